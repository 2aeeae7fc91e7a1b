/*
 * Hooks the TAIL of class_329's method_1753, so ChatSplitRenderer draws the split windows after
 * the rest of that method's drawing, with the same draw context, each time that method runs.
 */
package cn.brironex.xymultichat.mixin;

import cn.brironex.xymultichat.renderer.ChatSplitRenderer;

import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_329.class)
public class InGameHudMixin {
    @Inject(method = "method_1753", at = @At("TAIL"))
    private void onRender(class_332 context, class_9779 tickCounter, CallbackInfo ci) {
        ChatSplitRenderer.render(context);
    }
}
