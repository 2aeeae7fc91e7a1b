/*
 * Stand-in for Minecraft's TextHandler: finds the style of the character at an x position.
 */
package net.minecraft;

public class class_5225 {
    /** The style under x, or null past the end of the line. */
    public class_2583 method_30876(class_5481 line, int x) {
        int index = x / class_327.CHAR_WIDTH;
        return index < line.styles.length ? line.styles[index] : null;
    }
}
