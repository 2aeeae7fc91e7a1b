/*
 * Checks loading of the config file in two ways. The first starts a client in a child JVM on an
 * empty folder, which must write the default config. The second calls ChatSplitConfig.load in this
 * JVM on hand-written files: a short file is padded to five windows, an unparsable one is left on
 * disk while DATA keeps its defaults, and a blank one still leaves five windows.
 */
package cn.brironex.xymultichat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.brironex.xymultichat.config.ChatSplitConfig;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StartupTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void modLoadsAndWritesDefaultConfigIntoEmptyGameFolder() throws Exception {
        Path gameDir = folder.getRoot().toPath();
        // quit alone ends the client right after it starts.
        String output = ClientRun.run(gameDir, "quit");

        assertTrue(output, output.contains("[XYMultiChat] Loaded successfully!"));
        ChatSplitConfig.ConfigData data = ClientRun.readConfig(gameDir);
        assertTrue(data.globalEnabled);
        assertEquals(220, data.globalWidth);
        assertEquals(120, data.globalHeight);
        assertEquals(5, data.windows.size());
        for (int i = 0; i < 5; i++) assertEquals("Window " + (i + 1), data.windows.get(i).name);
    }

    @Test
    public void loadPadsShortFileAndLeavesBadFileAlone() throws Exception {
        Path gameDir = ClientRun.inProcessGameDir();
        Path file = ClientRun.configFile(gameDir);

        ChatSplitConfig.ConfigData two = new ChatSplitConfig.ConfigData();
        // Keeps only windows 1 and 2, with window 1 renamed and enabled.
        two.windows.subList(2, 5).clear();
        two.windows.get(0).name = "Guild";
        two.windows.get(0).enabled = true;
        ClientRun.writeConfig(gameDir, two);
        ChatSplitConfig.load();
        assertEquals(5, ChatSplitConfig.DATA.windows.size());
        assertEquals("Guild", ChatSplitConfig.DATA.windows.get(0).name);
        assertTrue(ChatSplitConfig.DATA.windows.get(0).enabled);
        assertEquals("Window 2", ChatSplitConfig.DATA.windows.get(1).name);
        assertEquals("Window 5", ChatSplitConfig.DATA.windows.get(4).name);

        // DATA is reset first, so the checks below show that load left the defaults in place
        // rather than keeping the Guild window from the previous load.
        ChatSplitConfig.DATA = new ChatSplitConfig.ConfigData();
        Files.writeString(file, "not json {");
        ChatSplitConfig.load();
        // The unparsable file is not overwritten with defaults.
        assertEquals("not json {", Files.readString(file));
        assertEquals("Window 1", ChatSplitConfig.DATA.windows.get(0).name);
        assertEquals(5, ChatSplitConfig.DATA.windows.size());

        // Gson reads blank text as null rather than failing, which is a separate path from the bad
        // JSON above.
        Files.writeString(file, " \n");
        ChatSplitConfig.load();
        assertEquals(5, ChatSplitConfig.DATA.windows.size());
    }
}
