/*
 * Stand-in for Minecraft's GameOptions: field_1842 is hudHidden, toggled by the `f1` command.
 */
package net.minecraft;

public class class_315 {
    public boolean field_1842;
}
