/*
 * Stand-in for Minecraft's Window: the game window, which the client always has.
 */
package net.minecraft;

public class class_1041 {
}
