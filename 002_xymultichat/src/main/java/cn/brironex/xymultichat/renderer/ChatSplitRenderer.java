/*
 * Draws each configured chat window as a translucent box of wrapped messages anchored to its
 * bottom edge, and maps mouse positions back to the text style under the cursor. The render pass
 * wraps every message to the shared window width and caches the wrapped lines on the message
 * entry; the style lookup reads only those cached lines. A message is therefore hit-testable only
 * after a render pass has wrapped it at the current width. Both passes share one layout: newest
 * line at the bottom, scrollOffset shifting lines downward, each line one font height plus two
 * pixels tall.
 */
package cn.brironex.xymultichat.renderer;

import cn.brironex.xymultichat.config.ChatSplitConfig;
import cn.brironex.xymultichat.manager.ChatSplitManager;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2583;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_408;
import net.minecraft.class_5481;

public class ChatSplitRenderer {
    private static final int PADDING = 4;

    public static class RenderLine {
        final class_5481 text;

        public RenderLine(class_5481 text) {
            this.text = text;
        }
    }

    /**
     * Does nothing when the global switch is off; otherwise each runtime window is drawn in list
     * order, so later windows paint over earlier ones where they overlap.
     */
    public static void render(class_332 context) {
        if (!ChatSplitConfig.DATA.globalEnabled) return;

        class_310 client = class_310.method_1551();
        // Hidden while the HUD is hidden or the debug overlay is shown
        if (client.field_1690.field_1842 || client.method_53526().method_53536()) {
            return;
        }

        // While the chat screen is open, windows get an outline, a title and a minimum opacity.
        boolean isChatOpen = client.field_1755 instanceof class_408;

        for (ChatSplitManager.RuntimeWindow window : ChatSplitManager.getInstance().runtimeWindows) {
            renderWindow(context, window, isChatOpen);
        }
    }

    private static void renderWindow(class_332 context, ChatSplitManager.RuntimeWindow window, boolean isChatOpen) {
        ChatSplitConfig.WindowData config = window.getConfig();

        if (!config.enabled) return;

        int width = ChatSplitConfig.DATA.globalWidth;
        int height = ChatSplitConfig.DATA.globalHeight;

        // Maps transparency 0..100 to alpha 180..0, for example 50 gives 90 and 100 gives 0; with
        // chat open the max below raises 90 to 100.
        int alphaValue = (int) (((100 - config.transparency) / 100.0f) * 180);

        if (isChatOpen) {
            alphaValue = Math.max(alphaValue, 100);
            context.method_49601(config.x, config.y, width, height, 0xFFFFFFFF);
            context.method_51433(class_310.method_1551().field_1772, config.name, config.x + 2, config.y - 10, 0xFFFFFF, true);
        }

        int backgroundColor = (alphaValue << 24) | 0x000000;
        // Fully transparent windows skip the fill.
        if (alphaValue > 0) {
            context.method_25294(config.x, config.y, config.x + width, config.y + height, backgroundColor);
        }

        class_310 client = class_310.method_1551();
        class_327 textRenderer = client.field_1772;
        final int lineHeight = textRenderer.field_2000 + 2;

        int currentTextOffset = PADDING;
        // Text width is the window width minus padding on both sides, e.g. 200 becomes 192.
        int textWidth = width - currentTextOffset - PADDING;

        List<RenderLine> allRenderLines = new ArrayList<>();

        for (ChatSplitManager.ChatMessageEntry entry : window.messages) {
            // Rewraps only when the cache is missing or the width changed, so a width change
            // rewraps every message on the next frame.
            if (entry.cachedWrappedLines == null || entry.lastCachedWidth != textWidth || entry.cachedRenderLines == null) {
                entry.cachedWrappedLines = textRenderer.method_1728(entry.message, textWidth);
                entry.lastCachedWidth = textWidth;

                List<RenderLine> renderLines = new ArrayList<>();
                for (class_5481 orderedText : entry.cachedWrappedLines) {
                    renderLines.add(new RenderLine(orderedText));
                }
                entry.cachedRenderLines = renderLines;
            }

            allRenderLines.addAll((List<RenderLine>) entry.cachedRenderLines);
        }

        // Height of all wrapped lines in pixels.
        window.totalContentHeight = allRenderLines.size() * lineHeight;

        // Clip to the window so partly visible top and bottom lines are cut at its edges; the
        // region is released after the loop.
        context.method_44379(config.x, config.y, config.x + width, config.y + height);

        int bottomBase = config.y + height - PADDING;
        // With y 10, height 100, a 9-pixel font and scrollOffset 0, bottomBase is 106 and the
        // newest line is drawn at 95, then 84 and upward.
        int currentDrawY = bottomBase + window.scrollOffset - lineHeight;

        for (int i = allRenderLines.size() - 1; i >= 0; i--) {
            // Lines are walked newest first, so once a line is wholly above the top no older line
            // can show.
            if (currentDrawY < config.y - lineHeight) break;

            // A positive scrollOffset pushes newer lines below the bottom edge; they are skipped
            // but still use up their slot.
            if (currentDrawY > config.y + height) {
                currentDrawY -= lineHeight;
                continue;
            }

            RenderLine line = allRenderLines.get(i);
            context.method_51430(textRenderer, line.text, config.x + currentTextOffset, currentDrawY, -1, true);

            currentDrawY -= lineHeight;
        }

        context.method_44380();
    }

    /**
     * Returns null when no line under the cursor matches or when the cursor is left of the text
     * start.
     */
    public static class_2583 getStyleAt(double mouseX, double mouseY) {
        if (!ChatSplitConfig.DATA.globalEnabled) return null;

        class_310 client = class_310.method_1551();
        class_327 textRenderer = client.field_1772;
        final int lineHeight = textRenderer.field_2000 + 2;
        int width = ChatSplitConfig.DATA.globalWidth;
        int height = ChatSplitConfig.DATA.globalHeight;

        for (ChatSplitManager.RuntimeWindow window : ChatSplitManager.getInstance().runtimeWindows) {
            ChatSplitConfig.WindowData config = window.getConfig();
            // Windows are tested in list order and the first matching line wins, unlike drawing
            // where the last window is on top.
            if (!config.enabled) continue;

            if (isMouseOver(config, mouseX, mouseY, width, height)) {
                int currentTextOffset = PADDING;
                int bottomBase = config.y + height - PADDING;
                int currentDrawY = bottomBase + window.scrollOffset - lineHeight;

                for (int i = window.messages.size() - 1; i >= 0; i--) {
                    ChatSplitManager.ChatMessageEntry entry = window.messages.get(i);

                    // Entries not yet wrapped are skipped and take no vertical space here.
                    if (entry.cachedWrappedLines != null) {
                        for (int j = entry.cachedWrappedLines.size() - 1; j >= 0; j--) {
                            if (mouseY >= currentDrawY && mouseY < currentDrawY + lineHeight) {
                                int xInLine = (int) (mouseX - (config.x + currentTextOffset));
                                if (xInLine >= 0) {
                                    return textRenderer.method_27527().method_30876(entry.cachedWrappedLines.get(j), xInLine);
                                }
                            }
                            currentDrawY -= lineHeight;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Both edges are inclusive, so a point exactly on the right or bottom border counts as inside.
     */
    public static boolean isMouseOver(ChatSplitConfig.WindowData config, double mouseX, double mouseY, int w, int h) {
        return mouseX >= config.x && mouseX <= config.x + w &&
                mouseY >= config.y && mouseY <= config.y + h;
    }
}
