/*
 * Draws each enabled window's messages on the HUD as wrapped lines stacked upward from the bottom
 * edge, over a black backdrop whose alpha comes from the window's transparency, and clipped to the
 * window's area. All windows share the global width and height, and each has its own position.
 * renderWindow fills the wrap caches on each ChatMessageEntry. getStyleAt replays the same layout
 * from those caches, so it can only find lines that a render has already wrapped.
 */
package cn.brironex.xymultichat.renderer;

import cn.brironex.xymultichat.config.ChatSplitConfig;
import cn.brironex.xymultichat.manager.ChatSplitManager;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.MinecraftClient;
import net.minecraft.client.font.TextRenderer;
import net.minecraft.client.gui.DrawContext;
import net.minecraft.client.gui.screen.ChatScreen;
import net.minecraft.text.OrderedText;
import net.minecraft.text.Style;

public class ChatSplitRenderer {
    private static final int PADDING = 4;

    public static class RenderLine {
        final OrderedText text;

        public RenderLine(OrderedText text) {
            this.text = text;
        }
    }

    /**
     * Draws nothing while the mod is off, the HUD is hidden or the debug screen is shown;
     * otherwise each window is handed on, and disabled ones skip themselves.
     */
    public static void render(DrawContext context) {
        if (!ChatSplitConfig.DATA.globalEnabled) return;

        MinecraftClient client = MinecraftClient.getInstance();
        if (client.options.hudHidden || client.getDebugHud().shouldShowDebugHud()) return;

        boolean isChatOpen = client.currentScreen instanceof ChatScreen;

        for (ChatSplitManager.RuntimeWindow window : ChatSplitManager.getInstance().runtimeWindows) {
            renderWindow(context, window, isChatOpen);
        }
    }

    private static void renderWindow(DrawContext context, ChatSplitManager.RuntimeWindow window, boolean isChatOpen) {
        ChatSplitConfig.WindowData config = window.getConfig();
        if (!config.enabled) return;

        int width = ChatSplitConfig.DATA.globalWidth;
        int height = ChatSplitConfig.DATA.globalHeight;

        // 百分比透明度 0(不透明) - 100(透明)
        int alphaSetting = config.transparency;
        // 最高不透明度为 180/255
        int alphaValue = (int) (( 100 - alphaSetting ) / 100.0f * 180);

        // 打开聊天栏时显示边框与窗口名（即便透明度设为100，也给一个底色）
        if (isChatOpen) {
            // Example: transparency 50 gives (50 / 100 * 180) = 90, raised here to 100 while chat
            // is open; transparency 100 gives 0, so the fill below is skipped unless chat is open.
            alphaValue = Math.max(alphaValue, 100); // 给一个基础可见度框
            context.drawBorder(config.x, config.y, width, height, 0xFFFFFFFF);
            // The name sits 10 pixels above the window's top edge, outside its area.
            context.drawText(MinecraftClient.getInstance().textRenderer, config.name, config.x + 2, config.y - 10, 0xFFFFFF, true);
        }

        // Puts the alpha in the top byte over black, e.g. 90 becomes 0x5A000000.
        int backgroundColor = (alphaValue << 24) | 0x000000;

        if (alphaValue > 0) {
            context.fill(config.x, config.y, config.x + width, config.y + height, backgroundColor);
        }

        MinecraftClient client = MinecraftClient.getInstance();
        TextRenderer textRenderer = client.textRenderer;
        int lineHeight = textRenderer.fontHeight + 2;
        int currentTextOffset = PADDING;
        // Leaves padding on both sides, e.g. 220 - 4 - 4 = 212.
        int textWidth = width - currentTextOffset - PADDING;

        List<RenderLine> allRenderLines = new ArrayList<>();
        for (ChatSplitManager.ChatMessageEntry entry : window.messages) {
            // Re-wraps only when the entry was never wrapped or the width has changed; getStyleAt
            // reads these same wrapped lines.
            if (entry.cachedWrappedLines == null || entry.lastCachedWidth != textWidth || entry.cachedRenderLines == null) {
                entry.cachedWrappedLines = textRenderer.wrapLines(entry.message, textWidth);
                entry.lastCachedWidth = textWidth;
                List<RenderLine> renderLines = new ArrayList<>();
                for (OrderedText line : entry.cachedWrappedLines) {
                    renderLines.add(new RenderLine(line));
                }
                entry.cachedRenderLines = renderLines;
            }
            allRenderLines.addAll((List<RenderLine>) entry.cachedRenderLines);
        }

        // Total pixel height of all lines, e.g. 30 lines at a line height of 11 give 330.
        window.totalContentHeight = allRenderLines.size() * lineHeight;
        // 使用 context 的裁剪（Scissor）把文字限制在窗口区域内
        context.enableScissor(config.x, config.y, config.x + width, config.y + height);

        int bottomBase = config.y + height - PADDING;
        // Lines go upward from the newest; with y 10, height 120, line height 11 and no scroll,
        // the first line sits at 10 + 120 - 4 - 11 = 115. A positive scrollOffset moves every line
        // down and brings older lines into view.
        int currentDrawY = bottomBase + window.scrollOffset - lineHeight;

        for (int i = allRenderLines.size() - 1; i >= 0; i--) {
            // Stops once a line would be wholly above the window; lines that scrolling pushes
            // below the bottom keep their slot but are not drawn.
            if (currentDrawY < config.y - lineHeight) break;
            if (currentDrawY > config.y + height) { currentDrawY -= lineHeight; continue; }

            RenderLine line = allRenderLines.get(i);
            context.drawText(textRenderer, line.text, config.x + currentTextOffset, currentDrawY, 0xFFFFFFFF, true);
            currentDrawY -= lineHeight;
        }
        
        // 记得结束裁剪，防止影响后续绘制
        context.disableScissor();
    }

    // 根据 mouseX mouseY 获取窗口中对应文本位置的 Style（HoverEvent 等）
    public static Style getStyleAt(double mouseX, double mouseY) {
        // Checks enabled windows in index order and returns the style of the first row found under
        // the mouse, or null when the mod is off or no text row is hit.
        if (!ChatSplitConfig.DATA.globalEnabled) return null;
        MinecraftClient client = MinecraftClient.getInstance();
        TextRenderer textRenderer = client.textRenderer;
        int lineHeight = textRenderer.fontHeight + 2;
        int width = ChatSplitConfig.DATA.globalWidth;
        int height = ChatSplitConfig.DATA.globalHeight;

        for (ChatSplitManager.RuntimeWindow window : ChatSplitManager.getInstance().runtimeWindows) {
            ChatSplitConfig.WindowData config = window.getConfig();
            if (!config.enabled) continue;
            if (isMouseOver(config, mouseX, mouseY, width, height)) {
                // Recompute the line positions used when drawing the window.
                int currentTextOffset = PADDING;
                int bottomBase = config.y + height - PADDING;
                int currentDrawY = bottomBase + window.scrollOffset - lineHeight;

                // Walks newest entry first and, within it, last wrapped line first, stepping up
                // one line each time as drawing does; entries with no cached lines take no row.
                for (int i = window.messages.size() - 1; i >= 0; i--) {
                    ChatSplitManager.ChatMessageEntry entry = window.messages.get(i);
                    if (entry.cachedWrappedLines == null) continue;
                    for (int j = entry.cachedWrappedLines.size() - 1; j >= 0; j--) {
                        // Each row spans from its top up to, but not including, the next row's
                        // top.
                        if (mouseY >= currentDrawY && mouseY < currentDrawY + lineHeight) {
                            // Measured from where the text starts; inside the left padding it is
                            // negative and the row yields no style.
                            int xInLine = (int) (mouseX - (config.x + currentTextOffset));
                            if (xInLine >= 0) {
                                return textRenderer.getTextHandler().getStyleAt(entry.cachedWrappedLines.get(j), xInLine);
                            }
                        }
                        currentDrawY -= lineHeight;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Both edges count as inside, so a point on the right or bottom border is over the window.
     */
    public static boolean isMouseOver(ChatSplitConfig.WindowData config, double mouseX, double mouseY, int w, int h) {
        return mouseX >= config.x && mouseX <= config.x + w && mouseY >= config.y && mouseY <= config.y + h;
    }
}
