/*
 * Stand-in for Minecraft's DebugHud: the debug overlay, toggled by the `f3` command.
 */
package net.minecraft;

public class class_340 {
    boolean shown;

    public boolean method_53536() {
        return shown;
    }
}
