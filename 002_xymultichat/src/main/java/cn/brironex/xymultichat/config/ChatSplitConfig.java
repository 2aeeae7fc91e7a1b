/*
 * Holds the chat-split settings as one static ConfigData, reads and writes it as pretty-printed
 * JSON in config/XYMod/xymultichat.json, and builds a settings screen over it. load replaces DATA
 * from disk, or writes the defaults when no file exists. Screen entries change DATA only through
 * their save consumers, and the screen's saving runnable then calls save. Other code reads DATA
 * directly, so every reader sees whichever object load last installed. Other code indexes windows
 * 0 to 4, which is why both the constructor and load keep at least five entries.
 */
package cn.brironex.xymultichat.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_437;

public class ChatSplitConfig {
    /**
     * Resolved once, when the class initializes, relative to the directory held in
     * class_310.method_1551().field_1697; CONFIG_FILE sits inside it.
     */
    private static final File CONFIG_DIR = new File(class_310.method_1551().field_1697, "config/XYMod");
    private static final File CONFIG_FILE = new File(CONFIG_DIR, "xymultichat.json");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    
    /**
     * Mutable shared state: load replaces it wholesale, while the screen and window dragging edit
     * it in place.
     */
    public static ConfigData DATA = new ConfigData();

    public static class ConfigData {
        public boolean globalEnabled = true;
        public int globalWidth = 220;
        public int globalHeight = 120;
        public List<WindowData> windows = new ArrayList<>();
        
        /**
         * Gson builds ConfigData through this no-argument constructor, so fields missing from the
         * file keep these defaults, but a windows array in the file replaces the five defaults
         * entirely.
         */
        public ConfigData() {
            for (int i = 0; i < 5; i++) {
                windows.add(new WindowData("Window " + (i + 1)));
            }
        }
    }

    public static class WindowData {
        public String name;
        public boolean enabled = false;
        public String matchRule = "";
        /**
         * The screen edits this with a slider limited to 0 through 100; x and y are the position
         * that dragging in the chat screen changes.
         */
        public int transparency = 50;
        public int x = 10;
        public int y = 10;

        public WindowData(String name) {
            this.name = name;
        }
    }

    /**
     * A null result, as from an empty file, keeps the current DATA, and a read or parse failure is
     * printed and also leaves DATA untouched.
     */
    public static void load() {
        if (CONFIG_FILE.exists()) {
            try (FileReader reader = new FileReader(CONFIG_FILE)) {
                ConfigData loaded = GSON.fromJson(reader, ConfigData.class);
                if (loaded != null) DATA = loaded;
                // A file listing only 3 windows gets "Window 4" and "Window 5" appended here, so
                // indexes 0 to 4 are valid for the rest of the program.
                while (DATA.windows.size() < 5) {
                    DATA.windows.add(new WindowData("Window " + (DATA.windows.size() + 1)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // With no file yet, the defaults are written so a file exists on the next start.
            save();
        }
    }

    /**
     * Creates the directory if needed and overwrites the whole file with DATA; failures are
     * printed and otherwise ignored, and the values in memory stay as they are.
     */
    public static void save() {
        try {
            if (!CONFIG_DIR.exists()) CONFIG_DIR.mkdirs();
            try (FileWriter writer = new FileWriter(CONFIG_FILE)) {
                GSON.toJson(DATA, writer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a Cloth Config screen with one general category followed by one category per window 0
     * to 4. Each entry starts from the current DATA value and writes back only when the user
     * saves, after which the saving runnable writes the file.
     */
    public static class_437 createConfigScreen(class_437 parent) {
        ConfigBuilder builder = ConfigBuilder.create()
                .setParentScreen(parent)
                .setTitle(class_2561.method_43471("config.xymultichat.title"));

        ConfigEntryBuilder entryBuilder = builder.entryBuilder();
        ConfigCategory general = builder.getOrCreateCategory(class_2561.method_43471("config.xymultichat.category.general"));

        general.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43471("config.xymultichat.enabled"), DATA.globalEnabled)
                .setDefaultValue(true)
                .setSaveConsumer(newValue -> DATA.globalEnabled = newValue)
                .build());

        general.addEntry(entryBuilder.startIntField(class_2561.method_43471("config.xymultichat.global_width"), DATA.globalWidth)
                .setDefaultValue(220)
                .setSaveConsumer(newValue -> DATA.globalWidth = newValue)
                .build());

        general.addEntry(entryBuilder.startIntField(class_2561.method_43471("config.xymultichat.global_height"), DATA.globalHeight)
                .setDefaultValue(120)
                .setSaveConsumer(newValue -> DATA.globalHeight = newValue)
                .build());

        for (int i = 0; i < 5; i++) {
            // Reads indexes 0 to 4 directly, relying on load having padded the list; each lambda
            // below captures this win object and writes into it.
            WindowData win = DATA.windows.get(i);
            // The tab number is 1-based, so the first window shows as 1.
            ConfigCategory winCat = builder.getOrCreateCategory(class_2561.method_43469("config.xymultichat.category.window", i + 1));

            winCat.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43471("config.xymultichat.window_enabled"), win.enabled)
                .setDefaultValue(false)
                .setSaveConsumer(v -> win.enabled = v)
                .build());
            
            winCat.addEntry(entryBuilder.startStrField(class_2561.method_43471("config.xymultichat.match_rule"), win.matchRule)
                .setDefaultValue("")
                .setTooltip(class_2561.method_43471("config.xymultichat.match_rule.tooltip"))
                .setSaveConsumer(v -> win.matchRule = v)
                .build());

            winCat.addEntry(entryBuilder.startIntSlider(class_2561.method_43471("config.xymultichat.transparency"), win.transparency, 0, 100)
                .setDefaultValue(50)
                .setSaveConsumer(v -> win.transparency = v)
                .build());

            winCat.addEntry(entryBuilder.startIntField(class_2561.method_43471("config.xymultichat.x"), win.x)
                .setSaveConsumer(v -> win.x = v)
                .build());

            winCat.addEntry(entryBuilder.startIntField(class_2561.method_43471("config.xymultichat.y"), win.y)
                .setSaveConsumer(v -> win.y = v)
                .build());
        }

        builder.setSavingRunnable(ChatSplitConfig::save);
        return builder.build();
    }
}
