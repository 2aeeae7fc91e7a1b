/*
 * Stand-in for Minecraft's InGameHud: method_1753 draws the main chat's recent lines unless the
 * HUD is hidden (mods inject into it to draw more).
 */
package net.minecraft;

public class class_329 {
    private final class_338 chatHud = new class_338();

    public class_338 method_1743() {
        return chatHud;
    }

    public void method_1753(class_332 context, class_9779 tickCounter) {
        class_310 client = class_310.method_1551();
        if (!client.field_1690.field_1842) {
            chatHud.render(context, client.field_1772);
        }
    }
}
