/*
 * Checks the match rules in this JVM, without mixins, by calling processMessage directly. The
 * takes helper writes a config with window 1 enabled under a given rule into ChatSplitConfig.DATA
 * and reports whether any window took the line. The cases cover head/ and not/ parts, empty parts,
 * case, the switches that turn matching off, and the 500-line cap of a runtime window.
 */
package cn.brironex.xymultichat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.brironex.xymultichat.config.ChatSplitConfig;
import cn.brironex.xymultichat.manager.ChatSplitManager;

import net.minecraft.class_2561;

import org.junit.BeforeClass;
import org.junit.Test;

/** The match rules of ChatSplitManager, and a window's line cap. */
public class MatchRuleTest {
    private static final ChatSplitManager MANAGER = ChatSplitManager.getInstance();

    @BeforeClass
    public static void startManager() throws Exception {
        ClientRun.inProcessGameDir();
        // Runs init only while the shared manager has no runtime windows, so a manager already set
        // up in this JVM is not set up again.
        if (MANAGER.runtimeWindows.isEmpty()) MANAGER.init();
    }

    private static boolean takes(String rule, String line) {
        // The whole config is replaced on each call, so one case's rule cannot carry over into the
        // next.
        ChatSplitConfig.DATA = ClientRun.windowOne(rule);
        return MANAGER.processMessage(class_2561.method_43470(line));
    }

    @Test
    public void headMatchesOnlyAtTheStartAndPlainPartsAnywhere() {
        assertTrue(takes("head/[Guild]", "[Guild] hi"));
        assertFalse(takes("head/[Guild]", "hi [Guild]"));
        assertTrue(takes("trade", "selling trade goods"));
    }

    @Test
    public void notWinsWhereverItStands() {
        assertFalse(takes("trade|not/spam", "trade spam"));
        assertFalse(takes("not/spam|trade", "trade spam"));
        assertTrue(takes("not/spam|trade", "trade goods"));
        // A rule made only of a not part takes nothing, even a line without spam.
        assertFalse(takes("not/spam", "anything"));
    }

    @Test
    public void bareNotExcludesNothingAndBareHeadTakesEverything() {
        // "not/" with nothing after it excludes no line, and "head/" alone takes any line.
        assertTrue(takes("not/|trade", "trade"));
        assertTrue(takes("head/", "anything"));
    }

    @Test
    public void emptySegmentsAreSkipped() {
        // The empty part between the two bars neither matches nor blocks a line.
        assertTrue(takes("a||b", "b only"));
        assertFalse(takes("a||b", "c only"));
    }

    @Test
    public void matchingIsCaseSensitive() {
        assertFalse(takes("trade", "TRADE"));
    }

    @Test
    public void disabledWindowEmptyRuleAndGlobalSwitchTakeNothing() {
        ChatSplitConfig.DATA = ClientRun.windowOne("trade");
        ChatSplitConfig.DATA.windows.get(0).enabled = false;
        assertFalse(MANAGER.processMessage(class_2561.method_43470("trade")));
        // A rule of a single space counts as empty and takes nothing.
        assertFalse(takes(" ", "trade"));
        ChatSplitConfig.DATA = ClientRun.windowOne("trade");
        ChatSplitConfig.DATA.globalEnabled = false;
        assertFalse(MANAGER.processMessage(class_2561.method_43470("trade")));
    }

    @Test
    public void windowKeepsTheNewest500Lines() {
        ChatSplitManager.RuntimeWindow window = new ChatSplitManager.RuntimeWindow(0);
        for (int i = 1; i <= 501; i++) window.addMessage(class_2561.method_43470("line " + i));
        assertEquals(500, window.messages.size());
        assertEquals("line 2", window.messages.get(0).message.getString());
    }
}
