/*
 * Stand-in for Minecraft's Text: either runs of literal text, each with a style, or a translatable
 * key whose string comes from the mods' assets/<mod id>/lang/en_us.json files (the key itself where
 * none has it), with %s filled from its arguments.
 */
package net.minecraft;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.launch.Launcher;

public class class_2561 {
    private static Map<String, String> language;

    private final String key;
    private final Object[] args;
    private final List<String> runs = new ArrayList<>();
    private final List<class_2583> styles = new ArrayList<>();

    private class_2561(String key, Object[] args) {
        this.key = key;
        this.args = args;
    }

    public static class_2561 method_43470(String string) {
        return new class_2561(null, null).append(string, class_2583.EMPTY);
    }

    public static class_2561 method_43471(String key) {
        return new class_2561(key, new Object[0]);
    }

    public static class_2561 method_43469(String key, Object... args) {
        return new class_2561(key, args);
    }

    /** Adds a run of literal text with its style. */
    public class_2561 append(String string, class_2583 style) {
        runs.add(string);
        styles.add(style);
        return this;
    }

    public String getString() {
        if (key == null) return String.join("", runs);
        String format = language().get(key);
        return format == null ? key : String.format(format, args);
    }

    /** The whole text as one line of styled characters; a translated string has no style. */
    class_5481 toOrderedText() {
        String string = getString();
        class_2583[] each = new class_2583[string.length()];
        Arrays.fill(each, class_2583.EMPTY);
        int at = 0;
        for (int i = 0; i < runs.size(); i++) {
            Arrays.fill(each, at, at + runs.get(i).length(), styles.get(i));
            at += runs.get(i).length();
        }
        return new class_5481(string, each);
    }

    private static synchronized Map<String, String> language() {
        if (language == null) {
            language = new HashMap<>();
            try {
                for (String modId : Launcher.modIds()) {
                    String path = "assets/" + modId + "/lang/en_us.json";
                    for (URL url : Collections.list(class_2561.class.getClassLoader().getResources(path))) {
                        try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                            Map<?, ?> entries = new Gson().fromJson(reader, Map.class);
                            entries.forEach((k, v) -> language.put((String) k, (String) v));
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return language;
    }
}
