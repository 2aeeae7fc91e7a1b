/*
 * Stand-in for Minecraft's Style: the style of a run of text; openUrl is its open-url click, if any.
 */
package net.minecraft;

public class class_2583 {
    public static final class_2583 EMPTY = new class_2583(null);

    public final String openUrl;

    public class_2583(String openUrl) {
        this.openUrl = openUrl;
    }
}
