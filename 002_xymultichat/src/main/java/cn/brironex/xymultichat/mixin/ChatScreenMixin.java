/*
 * Adds click, drag and scroll handling for the split windows to class_408. A left click first
 * tries a clickable style under the cursor via ChatSplitRenderer.getStyleAt, then starts a drag on
 * the first enabled window under the cursor. Dragging moves that window's config position by the
 * stored grab offset, and releasing saves the config. Wheel movement over an enabled window
 * scrolls it instead of the screen. Both injections return early when globalEnabled is off,
 * letting the original handler run.
 */
package cn.brironex.xymultichat.mixin;

import cn.brironex.xymultichat.config.ChatSplitConfig;
import cn.brironex.xymultichat.manager.ChatSplitManager;
import cn.brironex.xymultichat.renderer.ChatSplitRenderer;

import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_3532;
import net.minecraft.class_408;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_408.class)
public abstract class ChatScreenMixin extends class_437 {
    protected ChatScreenMixin(class_2561 title) {
        super(title);
    }

    @Unique
    private ChatSplitManager.RuntimeWindow draggingWindow = null;
    
    @Unique
    private int dragOffsetX = 0;

    @Unique
    private int dragOffsetY = 0;

    // 窗口拖拽响应
    @Inject(method = "method_25402", at = @At("HEAD"), cancellable = true)
    private void onMouseClicked(double mouseX, double mouseY, int button, CallbackInfoReturnable<Boolean> cir) {
        if (!ChatSplitConfig.DATA.globalEnabled) return;

        if (button == 0) { // Left click
            // 链接处理
            class_2583 style = ChatSplitRenderer.getStyleAt(mouseX, mouseY);
            // A handled style click ends processing here, so it does not also start a drag.
            if (style != null && this.method_25430(style)) {
                cir.setReturnValue(true);
                return;
            }

            int w = ChatSplitConfig.DATA.globalWidth;
            int h = ChatSplitConfig.DATA.globalHeight;

            // Windows are tested in index order, so where windows overlap the lowest index wins.
            for (ChatSplitManager.RuntimeWindow window : ChatSplitManager.getInstance().runtimeWindows) {
                ChatSplitConfig.WindowData config = window.getConfig();
                if (config.enabled && ChatSplitRenderer.isMouseOver(config, mouseX, mouseY, w, h)) {
                    draggingWindow = window;
                    // Clicking at (130, 60) on a window at (100, 50) stores offsets 30 and 10;
                    // dragging to (200, 90) then puts the window at (170, 80).
                    dragOffsetX = (int) mouseX - config.x;
                    dragOffsetY = (int) mouseY - config.y;
                    // Cancels the screen's own click handling for this click.
                    cir.setReturnValue(true);
                    return;
                }
            }
        }
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        // Saving once on release, rather than on every drag step, writes the new position to disk
        // a single time.
        if (button == 0 && draggingWindow != null) {
            ChatSplitConfig.save();
            draggingWindow = null;
        }
        return super.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        if (draggingWindow != null) {
            ChatSplitConfig.WindowData config = draggingWindow.getConfig();
            // Updates the shared config in place, so the next render draws the window at the new
            // spot; nothing is written to disk until release.
            config.x = (int) mouseX - dragOffsetX;
            config.y = (int) mouseY - dragOffsetY;
            return true;
        }
        return super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    // 消息滚动
    @Inject(method = "method_25401", at = @At("HEAD"), cancellable = true)
    private void onMouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount, CallbackInfoReturnable<Boolean> cir) {
        if (!ChatSplitConfig.DATA.globalEnabled) return;

        int w = ChatSplitConfig.DATA.globalWidth;
        int h = ChatSplitConfig.DATA.globalHeight;

        for (ChatSplitManager.RuntimeWindow window : ChatSplitManager.getInstance().runtimeWindows) {
            ChatSplitConfig.WindowData config = window.getConfig();
            if (config.enabled && ChatSplitRenderer.isMouseOver(config, mouseX, mouseY, w, h)) {
                
                int scrollSpeed = 15;
                // A verticalAmount of 1.0 adds 15 and negative amounts subtract; the int cast
                // truncates, so 0.5 adds 7.
                window.scrollOffset += (int)(verticalAmount * scrollSpeed);
                
                // 设置滚动的边界限制
                int maxScroll = Math.max(0, window.totalContentHeight - h + 10); 
                window.scrollOffset = class_3532.method_15340(window.scrollOffset, 0, maxScroll);
                
                // 拦截滚动，别让聊天框滚动
                cir.setReturnValue(true);
                return;
            }
        }
    }
}
