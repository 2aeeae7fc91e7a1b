/*
 * Stand-in for Minecraft's client (MinecraftClient). It runs the mods' `client` entrypoints from
 * its constructor, as Fabric Loader does, then takes typed commands one a line (see the README)
 * and runs one tick after each, calling the END_CLIENT_TICK listeners.
 */
package net.minecraft;

import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.File;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.launch.Launcher;

public class class_310 {
    private static class_310 instance;

    public final File field_1697;
    public final class_315 field_1690 = new class_315();
    public final class_327 field_1772 = new class_327();
    public final class_329 field_1705 = new class_329();
    public class_437 field_1755;
    private final class_340 debugHud = new class_340();
    private final class_1041 window = new class_1041();
    private double mouseX;
    private double mouseY;

    public class_310(File runDirectory) {
        instance = this;
        field_1697 = runDirectory;
        Launcher.entrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_340 method_53526() {
        return debugHud;
    }

    public class_1041 method_22683() {
        return window;
    }

    /** Runs one typed command; answers false at `quit`. */
    public boolean run(String line) {
        String[] words = line.split(" ");
        String rest = line.substring(words[0].length()).trim();
        switch (words[0]) {
            case "quit" -> {
                return false;
            }
            case "" -> { }
            case "chat" -> field_1705.method_1743().method_1812(chatLine(rest));
            case "render" -> {
                class_332 context = new class_332();
                field_1705.method_1753(context, new class_9779());
                if (field_1755 != null) field_1755.method_25394(context, (int) mouseX, (int) mouseY, 0);
            }
            case "f1" -> field_1690.field_1842 = !field_1690.field_1842;
            case "f3" -> debugHud.shown = !debugHud.shown;
            case "t" -> field_1755 = new class_408("");
            case "esc" -> {
                if (field_1755 != null) field_1755.close();
            }
            case "click", "drag", "release", "scroll" -> mouse(words);
            case "modmenu" -> {
                for (ModMenuApi api : Launcher.entrypoints("modmenu", ModMenuApi.class)) {
                    field_1755 = api.getModConfigScreenFactory().create(field_1755);
                }
            }
            default -> {
                if (field_1755 == null || !field_1755.command(line)) System.out.println("Unknown command: " + line);
            }
        }
        return true;
    }

    public void tick() {
        ClientTickEvents.END_CLIENT_TICK.listeners().forEach(listener -> listener.onEndTick(this));
    }

    /** Left-button mouse events on the open screen; a drag passes its deltas from the last position. */
    private void mouse(String[] words) {
        double x = Double.parseDouble(words[1]);
        double y = Double.parseDouble(words[2]);
        class_437 screen = field_1755;
        if (screen != null) {
            switch (words[0]) {
                case "click" -> screen.method_25402(x, y, 0);
                case "drag" -> screen.method_25403(x, y, 0, x - mouseX, y - mouseY);
                case "release" -> screen.method_25406(x, y, 0);
                default -> screen.method_25401(x, y, 0, Double.parseDouble(words[3]));
            }
        }
        mouseX = x;
        mouseY = y;
    }

    /** A chat line from the server: words starting with http:// or https:// open their link when clicked. */
    private static class_2561 chatLine(String line) {
        class_2561 text = class_2561.method_43470("");
        for (String word : line.split("(?<= )")) {
            boolean link = word.startsWith("http://") || word.startsWith("https://");
            text.append(word, link ? new class_2583(word.trim()) : class_2583.EMPTY);
        }
        return text;
    }
}
