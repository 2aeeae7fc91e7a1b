/*
 * Stand-in for Fabric Loader's launcher (not the real loader). It reads every fabric.mod.json on
 * the class path, hands their mixin configs to the real Mixin library through LaunchService, and
 * starts the client's main through a class loader that passes game and mod classes through Mixin's
 * transformer.
 */
package net.fabricmc.loader.launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.service.MixinService;

public final class Launcher {
    private static final Map<String, List<String>> ENTRYPOINTS = new LinkedHashMap<>();
    private static final List<String> MOD_IDS = new ArrayList<>();

    private Launcher() {
    }

    public static void main(String[] args) throws Throwable {
        List<String> mixinConfigs = new ArrayList<>();
        for (URL url : Collections.list(Launcher.class.getClassLoader().getResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
                MOD_IDS.add(mod.get("id").getAsString());
                if (mod.has("entrypoints")) {
                    for (Map.Entry<String, JsonElement> entry : mod.getAsJsonObject("entrypoints").entrySet()) {
                        for (JsonElement name : entry.getValue().getAsJsonArray()) {
                            ENTRYPOINTS.computeIfAbsent(entry.getKey(), key -> new ArrayList<>()).add(name.getAsString());
                        }
                    }
                }
                if (mod.has("mixins")) {
                    mod.getAsJsonArray("mixins").forEach(config -> mixinConfigs.add(config.getAsString()));
                }
            }
        }

        MixinBootstrap.init();
        mixinConfigs.forEach(Mixins::addConfiguration);
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        ((LaunchService) MixinService.getService()).enterDefaultPhase();

        Thread.currentThread().setContextClassLoader(LaunchService.GAME_LOADER);
        try {
            Class.forName("net.minecraft.client.main.Main", true, LaunchService.GAME_LOADER)
                    .getMethod("main", String[].class).invoke(null, (Object) args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    /** The ids of the mods found, in class path order. */
    public static List<String> modIds() {
        return MOD_IDS;
    }

    /** Creates the entrypoints of one kind ("client", "modmenu") that the mods name. */
    public static <T> List<T> entrypoints(String key, Class<T> type) {
        List<T> instances = new ArrayList<>();
        for (String name : ENTRYPOINTS.getOrDefault(key, List.of())) {
            try {
                instances.add(type.cast(Class.forName(name, true, type.getClassLoader()).getConstructor().newInstance()));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create entrypoint " + name, e);
            }
        }
        return instances;
    }
}
