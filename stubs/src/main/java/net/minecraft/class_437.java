/*
 * Stand-in for Minecraft's Screen: mouse events answer false unless a subclass takes them;
 * method_25430 (handleTextClick) prints the link of an open-url style and answers true.
 */
package net.minecraft;

public class class_437 {
    protected final class_2561 title;

    public class_437(class_2561 title) {
        this.title = title;
    }

    public boolean method_25402(double mouseX, double mouseY, int button) {
        return false;
    }

    public boolean method_25406(double mouseX, double mouseY, int button) {
        return false;
    }

    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        return false;
    }

    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        return false;
    }

    public boolean method_25430(class_2583 style) {
        if (style == null || style.openUrl == null) return false;
        System.out.println("Opening link: " + style.openUrl);
        return true;
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
    }

    /** Takes a typed line the client does not know; false when this screen does not know it either. */
    public boolean command(String line) {
        return false;
    }

    /** The `esc` key. */
    public void close() {
        class_310.method_1551().field_1755 = null;
    }
}
