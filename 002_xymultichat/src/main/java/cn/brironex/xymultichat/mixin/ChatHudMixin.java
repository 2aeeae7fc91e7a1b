package cn.brironex.xymultichat.mixin;

import cn.brironex.xymultichat.manager.ChatSplitManager;

import net.minecraft.class_2561;
import net.minecraft.class_338;
import net.minecraft.class_7469;
import net.minecraft.class_7591;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_338.class)
public class ChatHudMixin {
    /**
     * Every incoming chat line passes through method_44811; a line that an enabled window took
     * stays out of the main chat.
     */
    @Inject(method = "method_44811", at = @At("HEAD"), cancellable = true)
    private void onAddMessage(class_2561 message, class_7469 signature, class_7591 indicator, CallbackInfo ci) {
        if (ChatSplitManager.getInstance().processMessage(message)) {
            ci.cancel();
        }
    }
}
