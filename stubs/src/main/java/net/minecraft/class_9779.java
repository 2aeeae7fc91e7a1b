/*
 * Stand-in for Minecraft's RenderTickCounter: passed to the HUD render only.
 */
package net.minecraft;

public class class_9779 {
}
