/*
 * Runs the client in a child JVM over a fresh temporary game folder whose config enables window 1
 * for lines holding [Guild], then drives the chat screen with typed commands: t opens it, click,
 * drag and release move the mouse, and scroll turns the wheel. Each test checks either the draw
 * calls the client printed or the window position saved to the config file after the run.
 */
package cn.brironex.xymultichat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.brironex.xymultichat.config.ChatSplitConfig;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** In the chat screen: drag a window, scroll its lines, click its links. Window 1 is at 10,10. */
public class ChatScreenTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Path gameDir;

    @Before
    public void windowOne() throws Exception {
        gameDir = folder.getRoot().toPath();
        ClientRun.writeConfig(gameDir, ClientRun.windowOne("[Guild]"));
    }

    @Test
    public void dragMovesWindowAndSavesAtRelease() throws Exception {
        // Without a release the drag is not saved: the window was dragged by 100,50 from a point
        // inside it, yet the file still holds x 10.
        ClientRun.run(gameDir, "t", "click 40 20", "drag 140 70");
        assertEquals(10, ClientRun.readConfig(gameDir).windows.get(0).x);

        // The first press at 300,200 lies outside the window's area of 10..230 by 10..130, so its
        // drag moves nothing. The second press moves the window by 100,50, giving 10+100=110 and
        // 10+50=60, which are saved at its release.
        String output = ClientRun.run(gameDir, "t", "click 300 200", "drag 400 300", "release 400 300",
                "click 40 20", "drag 140 70", "release 140 70", "render");
        ChatSplitConfig.WindowData moved = ClientRun.readConfig(gameDir).windows.get(0);
        assertEquals(110, moved.x);
        assertEquals(60, moved.y);
        // The border is drawn at the new corner with width 220 and height 120, and the title sits
        // 2 right of that corner and 10 above it, at 112,50.
        assertTrue(output, output.contains("border 110 60 220 120 #FFFFFFFF\ntext 112 50 #00FFFFFF Window 1\n"));
    }

    @Test
    public void scrollBringsOlderLinesIntoViewAndNewLineSnapsBack() throws Exception {
        // Frame 1 follows one notch up inside the window, frame 2 a scroll at 400,200 outside it,
        // and frame 3 a half notch down followed by a new line.
        String[] frames = chatScreenFrames(ClientRun.run(gameDir, thirtyLinesThen("scroll 50 50 1", "render",
                "scroll 400 200 -1", "render", "scroll 50 50 -0.5", "chat [Guild] line 31", "render")));
        assertTrue(frames[1], frames[1].contains("text 14 119 #FFFFFFFF [Guild] line 29\n"));
        assertTrue(frames[2], frames[2].contains("text 14 119 #FFFFFFFF [Guild] line 29\n"));
        assertTrue(frames[3], frames[3].contains("text 14 115 #FFFFFFFF [Guild] line 31\n"));
    }

    @Test
    public void scrollStopsAtZeroAndAtContentHeightLessWindowHeightPlusTen() throws Exception {
        String[] frames = chatScreenFrames(ClientRun.run(gameDir, thirtyLinesThen("scroll 50 50 100", "render",
                "scroll 50 50 -100", "render")));
        assertTrue(frames[1], frames[1].contains("text 14 115 #FFFFFFFF [Guild] line 10\n"));
        assertTrue(frames[1], frames[1].endsWith("text 14 16 #FFFFFFFF [Guild] line 1\n"));
        assertTrue(frames[2], frames[2].contains("text 14 115 #FFFFFFFF [Guild] line 30\n"));
    }

    @Test
    public void clickOnLinkOpensItAndStartsNoDrag() throws Exception {
        // The press at 100,118 falls on the link and opens it, and its drag leaves the window in
        // place. The press at 20,118 falls on the line's plain text, and its drag of 10,10 moves
        // the window to x 20.
        String output = ClientRun.run(gameDir, "chat [Guild] see https://example.org", "render", "t",
                "click 100 118", "drag 200 218", "release 200 218", "click 20 118", "drag 30 128", "release 30 128");
        assertTrue(output, output.contains("Opening link: https://example.org"));
        assertEquals(20, ClientRun.readConfig(gameDir).windows.get(0).x);
    }

    /** The frames drawn while the chat screen is open, from 1; each starts at window 1's border. */
    private static String[] chatScreenFrames(String output) {
        return output.split("border 10 10 220 120 #FFFFFFFF\n");
    }

    /**
     * The render before t is drawn without the chat screen, so it lands ahead of the first
     * numbered frame.
     */
    private static String[] thirtyLinesThen(String... commands) {
        List<String> all = new ArrayList<>();
        for (int i = 1; i <= 30; i++) all.add("chat [Guild] line " + i);
        all.addAll(List.of("render", "t"));
        all.addAll(List.of(commands));
        return all.toArray(String[]::new);
    }
}
