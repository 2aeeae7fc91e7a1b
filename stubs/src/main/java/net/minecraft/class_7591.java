/*
 * Stand-in for Minecraft's MessageIndicator: chat lines here carry none.
 */
package net.minecraft;

public class class_7591 {
}
