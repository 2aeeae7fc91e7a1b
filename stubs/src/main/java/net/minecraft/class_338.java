/*
 * Stand-in for Minecraft's ChatHud: the main chat. Every incoming line passes through method_44811,
 * which logs it as "[CHAT] ..." and keeps it; the HUD draws the newest VISIBLE lines.
 */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_338 {
    private static final int VISIBLE = 10;
    private static final int BOTTOM = 230;

    private final List<class_2561> lines = new ArrayList<>();

    public void method_1812(class_2561 message) {
        method_44811(message, null, null);
    }

    public void method_44811(class_2561 message, class_7469 signature, class_7591 indicator) {
        System.out.println("[CHAT] " + message.getString());
        lines.add(message);
    }

    void render(class_332 context, class_327 textRenderer) {
        int y = BOTTOM;
        for (int i = lines.size() - 1; i >= Math.max(0, lines.size() - VISIBLE); i--) {
            y -= textRenderer.field_2000;
            context.method_51433(textRenderer, lines.get(i).getString(), 4, y, 0xFFFFFFFF, true);
        }
    }
}
