/*
 * Stand-in for Minecraft's TextRenderer: every character is CHAR_WIDTH pixels wide and lines are
 * field_2000 pixels high. method_1728 wraps a text at a pixel width, breaking at a space where it
 * can and inside a word where it must, and keeps each character's style.
 */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_327 {
    public static final int CHAR_WIDTH = 6;

    public final int field_2000 = 9;
    private final class_5225 textHandler = new class_5225();

    public int width(String string) {
        return string.length() * CHAR_WIDTH;
    }

    public List<class_5481> method_1728(class_2561 text, int width) {
        class_5481 whole = text.toOrderedText();
        String string = whole.string;
        int perLine = Math.max(1, width / CHAR_WIDTH);
        List<class_5481> lines = new ArrayList<>();
        int start = 0;
        while (string.length() - start > perLine) {
            int space = string.lastIndexOf(' ', start + perLine);
            if (space > start) {
                lines.add(whole.sub(start, space));
                start = space + 1;
            } else {
                lines.add(whole.sub(start, start + perLine));
                start += perLine;
            }
        }
        lines.add(whole.sub(start, string.length()));
        return lines;
    }

    public class_5225 method_27527() {
        return textHandler;
    }
}
