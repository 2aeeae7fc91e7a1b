/*
 * Runs the client in a child JVM with a config written beforehand and feeds it chat lines through
 * the chat command. It then reads two things back from the printed output: the lines that still
 * reach the main chat, which carry a [CHAT] prefix, and the fill and text draw calls of a render.
 * The second test also toggles f1 and f3 to check when the windows are left off the HUD.
 */
package cn.brironex.xymultichat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.brironex.xymultichat.config.ChatSplitConfig;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Chat lines reach the split windows, and the windows are drawn on the HUD. */
public class ChatWindowsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void chatLinesGoToTheWindowsWhoseRulesMatch() throws Exception {
        Path gameDir = folder.getRoot().toPath();
        // Window 1 takes lines starting with [Guild] or holding trade, but none holding spam.
        // Window 2 takes lines holding selling, window 3 stays disabled, and window 4 is enabled
        // with its default rule.
        ChatSplitConfig.ConfigData data = ClientRun.windowOne("head/[Guild]|trade|not/spam");
        data.windows.get(1).enabled = true;
        data.windows.get(1).matchRule = "selling";
        data.windows.get(1).x = 250;
        data.windows.get(2).matchRule = "hello";
        data.windows.get(3).enabled = true;
        ClientRun.writeConfig(gameDir, data);

        // "[Guild] hi" goes to window 1 only, and "selling trade goods" goes to windows 1 and 2
        // both. "trade spam" is refused by window 1's not part, and "hello" matches only the
        // disabled window 3, so these last two stay in the main chat.
        String output = ClientRun.run(gameDir, "chat [Guild] hi", "chat selling trade goods", "chat trade spam", "chat hello", "render");

        List<String> mainChat = output.lines().filter(line -> line.startsWith("[CHAT] ")).toList();
        assertEquals(List.of("[CHAT] trade spam", "[CHAT] hello"), mainChat);
        // Window 1 draws its newest line on the bottom row at y 115 and the older one 11 above it,
        // both 4 right of the window's x.
        assertTrue(output, output.contains("text 14 115 #FFFFFFFF selling trade goods\ntext 14 104 #FFFFFFFF [Guild] hi\n"));
        assertTrue(output, output.contains("text 254 115 #FFFFFFFF selling trade goods\n"));
        // Window 2 has taken only one line, so nothing is drawn on its second row.
        assertFalse(output, output.contains("text 254 104"));
    }

    @Test
    public void windowsAreDrawnOnTheHud() throws Exception {
        Path gameDir = folder.getRoot().toPath();
        ChatSplitConfig.ConfigData data = ClientRun.windowOne("[Guild]");
        data.windows.get(1).enabled = true;
        data.windows.get(1).matchRule = "two";
        data.windows.get(1).transparency = 0;
        data.windows.get(1).x = 250;
        data.windows.get(2).enabled = true;
        data.windows.get(2).matchRule = "three";
        data.windows.get(2).transparency = 100;
        data.windows.get(2).x = 500;
        data.windows.get(3).matchRule = "[Guild]";
        data.windows.get(3).x = 700;
        ClientRun.writeConfig(gameDir, data);
        List<String> commands = new ArrayList<>();
        for (int i = 1; i <= 13; i++) commands.add("chat [Guild] line " + i);
        commands.addAll(List.of("chat two abcdefghijabcdefghijabcdefghijabcdefghij", "chat three", "render"));

        String frame = ClientRun.run(gameDir, commands.toArray(String[]::new));
        assertTrue(frame, frame.contains("fill 10 10 230 130 #5A000000\ntext 14 115 #FFFFFFFF [Guild] line 13\n"));
        assertTrue(frame, frame.contains("text 14 5 #FFFFFFFF [Guild] line 3\n"));
        assertFalse(frame, frame.contains("line 2\n"));
        // With transparency 0 the fill alpha is 0xB4. The 40-character line is split into its
        // first 35 characters and the 5 left over, with the last piece on the bottom row and "two"
        // above both pieces.
        assertTrue(frame, frame.contains("fill 250 10 470 130 #B4000000\ntext 254 115 #FFFFFFFF fghij\n"
                + "text 254 104 #FFFFFFFF abcdefghijabcdefghijabcdefghijabcde\ntext 254 93 #FFFFFFFF two\n"));
        // Window 3, at transparency 100, gets no fill but still draws its text.
        assertFalse(frame, frame.contains("fill 500"));
        assertTrue(frame, frame.contains("text 504 115 #FFFFFFFF three\n"));
        // Window 4 matches [Guild] but is not enabled, so nothing is drawn at x 700.
        assertFalse(frame, frame.contains(" 700 "));

        // f1 hides the HUD and a second f1 shows it again; f3 then leaves the windows off as well,
        // so neither render draws a window.
        String hidden = ClientRun.run(gameDir, "f1", "render", "f1", "f3", "render");
        assertFalse(hidden, hidden.contains("text") || hidden.contains("fill"));
    }
}
