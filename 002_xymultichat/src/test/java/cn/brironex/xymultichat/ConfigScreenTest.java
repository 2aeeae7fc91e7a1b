/*
 * Runs the client in a child JVM and drives the config screen through typed commands: modmenu
 * opens it, tab picks a category, set N VALUE types into the Nth entry of that tab, and save and
 * cancel leave it. The checks look at the printed draw calls and error text, and at the config
 * file read back after the run.
 */
package cn.brironex.xymultichat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.brironex.xymultichat.config.ChatSplitConfig;

import java.nio.file.Path;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The config screen, opened as Mod Menu does, saved to the config file. */
public class ConfigScreenTest {
    /**
     * Tab 3 is window 2's tab, after General and Window 1. The slider entry is typed 120, and the
     * test expects it to be held at 100.
     */
    private static final String[] EDIT_WINDOW_TWO = {"modmenu", "tab 3", "set 1 true", "set 2 head/[Trade]", "set 3 120", "save"};

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void editSaveRefuseAndCancel() throws Exception {
        Path gameDir = folder.getRoot().toPath();
        String output = ClientRun.run(gameDir, "modmenu", "render", "esc");
        assertTrue(output, output.contains("text 10 8 #FFFFFFFF XYMultiChat Settings\ntext 10 24 #FFFFFF55 [General]\n"));
        assertTrue(output, output.contains(" Window 5\n"));

        ClientRun.run(gameDir, EDIT_WINDOW_TWO);
        ChatSplitConfig.WindowData two = ClientRun.readConfig(gameDir).windows.get(1);
        assertTrue(two.enabled);
        assertEquals("head/[Trade]", two.matchRule);
        assertEquals(100, two.transparency);

        // Window 2, saved by the first run, takes [Trade] lines, so no [CHAT] line appears while
        // its settings stand. On the General tab, abc is refused by Window Width, which blocks the
        // save, and cancel then drops the change to the global switch. On tab 3 the disabling is
        // cancelled too, so "stone" still goes to window 2.
        output = ClientRun.run(gameDir, "chat [Trade] wood", "modmenu", "set 1 false", "set 2 abc", "save", "cancel",
                "modmenu", "tab 3", "set 1 false", "cancel", "chat [Trade] stone");
        assertFalse(output, output.contains("[CHAT]"));
        assertTrue(output, output.contains("Cannot save: Window Width: Not a whole number"));
        ChatSplitConfig.ConfigData data = ClientRun.readConfig(gameDir);
        // None of the refused or cancelled edits reach the file.
        assertTrue(data.globalEnabled);
        assertEquals(220, data.globalWidth);
        assertTrue(data.windows.get(1).enabled);
    }

    @Test
    public void savedSettingsLastAfterRestart() throws Exception {
        Path gameDir = folder.getRoot().toPath();
        ClientRun.run(gameDir, EDIT_WINDOW_TWO);

        String output = ClientRun.run(gameDir, "chat [Trade] iron", "modmenu", "tab 3", "render");
        assertFalse(output, output.contains("[CHAT]"));
        assertTrue(output, output.contains("text 14 115 #FFFFFFFF [Trade] iron\n"));
        assertTrue(output, output.contains("1. Enabled: true\n"));
        assertTrue(output, output.contains("2. Match Rule: head/[Trade]\n"));
        assertTrue(output, output.contains("3. Transparency (0 to 100): 100\n"));
    }
}
