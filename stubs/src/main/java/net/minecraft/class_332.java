/*
 * Stand-in for Minecraft's DrawContext: prints each draw call that reaches the frame (kind,
 * position, colour in hex, string), and drops text or fills wholly outside an active scissor box.
 */
package net.minecraft;

public class class_332 {
    private int[] scissor;

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        if (visible(x1, y1, x2, y2)) print("fill", x1 + " " + y1 + " " + x2 + " " + y2, color, null);
    }

    public void method_49601(int x, int y, int width, int height, int color) {
        if (visible(x, y, x + width, y + height)) print("border", x + " " + y + " " + width + " " + height, color, null);
    }

    public int method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        if (visible(x, y, x + textRenderer.width(text), y + textRenderer.field_2000)) print("text", x + " " + y, color, text);
        return x + textRenderer.width(text);
    }

    public int method_51430(class_327 textRenderer, class_5481 text, int x, int y, int color, boolean shadow) {
        return method_51433(textRenderer, text.string, x, y, color, shadow);
    }

    /**
     * Keeps one box only: each call replaces the last and method_44380 clears it, unlike
     * Minecraft's DrawContext, which stacks nested boxes and intersects them.
     */
    public void method_44379(int x1, int y1, int x2, int y2) {
        scissor = new int[] {x1, y1, x2, y2};
    }

    public void method_44380() {
        scissor = null;
    }

    private boolean visible(int x1, int y1, int x2, int y2) {
        return scissor == null || (x2 > scissor[0] && x1 < scissor[2] && y2 > scissor[1] && y1 < scissor[3]);
    }

    private static void print(String kind, String position, int color, String text) {
        System.out.println(kind + " " + position + " #" + String.format("%08X", color) + (text == null ? "" : " " + text));
    }
}
