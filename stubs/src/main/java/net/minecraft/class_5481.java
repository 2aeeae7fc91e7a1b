/*
 * Stand-in for Minecraft's OrderedText: one line of characters, each with its style.
 */
package net.minecraft;

import java.util.Arrays;

public class class_5481 {
    public final String string;
    final class_2583[] styles;

    class_5481(String string, class_2583[] styles) {
        this.string = string;
        this.styles = styles;
    }

    class_5481 sub(int start, int end) {
        return new class_5481(string.substring(start, end), Arrays.copyOfRange(styles, start, end));
    }
}
