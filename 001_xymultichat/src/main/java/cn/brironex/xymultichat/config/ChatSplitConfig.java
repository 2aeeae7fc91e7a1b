/*
 * Holds the chat-split settings in one mutable static ConfigData, keeps them as pretty-printed
 * JSON under the game's config/XYMod folder, and builds a Cloth Config screen that edits them.
 * load replaces DATA from disk, or writes the defaults when no file exists. The screen's save
 * consumers write straight into the current DATA objects, and its saving runnable then calls save.
 * Other code reads DATA directly and expects at least five windows in its list.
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

import net.minecraft.client.MinecraftClient;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.text.Text;

public class ChatSplitConfig {
    /**
     * Resolved when the class loads, from the client's run directory, so the client instance must
     * exist before this class is first used.
     */
    private static final File CONFIG_DIR = new File(MinecraftClient.getInstance().runDirectory, "config/XYMod");
    private static final File CONFIG_FILE = new File(CONFIG_DIR, "xymultichat.json");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Live state shared with the manager and renderer; load can swap in a new object, so read DATA
     * each time instead of holding on to it.
     */
    public static ConfigData DATA = new ConfigData();

    /**
     * Gson builds this through the no-arg constructor, so fields absent from the JSON keep these
     * defaults, while a windows array in the file replaces the five default windows.
     */
    public static class ConfigData {
        public boolean globalEnabled = true;
        public int globalWidth = 220;
        public int globalHeight = 120;
        public List<WindowData> windows = new ArrayList<>();

        public ConfigData() {
            // Exactly five windows, because the screen and the manager index 0 to 4.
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
         * 0 gives the most opaque background and 100 none at all; the screen's slider keeps it in
         * that range.
         */
        public int transparency = 50;
        public int x = 10;
        public int y = 10;

        public WindowData(String name) {
            this.name = name;
        }
    }

    /**
     * A parse that yields null, such as an empty file, leaves DATA as it was, and a read or parse
     * exception is only printed; with no file, the defaults are written out.
     */
    public static void load() {
        if (CONFIG_FILE.exists()) {
            try (FileReader reader = new FileReader(CONFIG_FILE)) {
                ConfigData loaded = GSON.fromJson(reader, ConfigData.class);
                if (loaded != null) DATA = loaded;
                // Pads a short list, e.g. two saved windows gain Window 3 to Window 5, so lookups
                // by index 0 to 4 find an entry.
                while (DATA.windows.size() < 5) {
                    DATA.windows.add(new WindowData("Window " + (DATA.windows.size() + 1)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            save();
        }
    }

    /**
     * Creates the folder on first use and overwrites the whole file with the current DATA;
     * failures are only printed.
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
     * Each entry starts from the current value, and its save consumer writes back into the DATA
     * objects captured here, but only when the user saves.
     */
    public static Screen createConfigScreen(Screen parent) {
        ConfigBuilder builder = ConfigBuilder.create()
                .setParentScreen(parent)
                .setTitle(Text.translatable("config.xymultichat.title"));

        ConfigEntryBuilder entryBuilder = builder.entryBuilder();

        // General Category
        ConfigCategory general = builder.getOrCreateCategory(Text.translatable("config.xymultichat.category.general"));
        general.addEntry(entryBuilder.startBooleanToggle(Text.translatable("config.xymultichat.enabled"), DATA.globalEnabled)
                .setDefaultValue(true)
                .setSaveConsumer(newValue -> DATA.globalEnabled = newValue)
                .build());
        general.addEntry(entryBuilder.startIntField(Text.translatable("config.xymultichat.global_width"), DATA.globalWidth)
                .setDefaultValue(220)
                .setSaveConsumer(newValue -> DATA.globalWidth = newValue)
                .build());
        general.addEntry(entryBuilder.startIntField(Text.translatable("config.xymultichat.global_height"), DATA.globalHeight)
                .setDefaultValue(120)
                .setSaveConsumer(newValue -> DATA.globalHeight = newValue)
                .build());

        // Window Categories
        for (int i = 0; i < 5; i++) {
            int index = i;
            // Relies on DATA holding five windows, which the constructor and the padding in load
            // provide; index + 1 is the translation argument for the category title.
            WindowData win = DATA.windows.get(index);
            ConfigCategory winCat = builder.getOrCreateCategory(Text.translatable("config.xymultichat.category.window", index + 1));

            winCat.addEntry(entryBuilder.startBooleanToggle(Text.translatable("config.xymultichat.window_enabled"), win.enabled)
                    .setDefaultValue(false).setSaveConsumer(v -> win.enabled = v).build());
            winCat.addEntry(entryBuilder.startStrField(Text.translatable("config.xymultichat.match_rule"), win.matchRule)
                    .setDefaultValue("")
                    .setTooltip(Text.translatable("config.xymultichat.match_rule.tooltip"))
                    .setSaveConsumer(v -> win.matchRule = v).build());
            winCat.addEntry(entryBuilder.startIntSlider(Text.translatable("config.xymultichat.transparency"), win.transparency, 0, 100)
                    .setDefaultValue(50).setSaveConsumer(v -> win.transparency = v).build());
            winCat.addEntry(entryBuilder.startIntField(Text.translatable("config.xymultichat.x"), win.x)
                    .setSaveConsumer(v -> win.x = v).build());
            winCat.addEntry(entryBuilder.startIntField(Text.translatable("config.xymultichat.y"), win.y)
                    .setSaveConsumer(v -> win.y = v).build());
        }

        // Persists the edited DATA to disk when the screen is saved.
        builder.setSavingRunnable(ChatSplitConfig::save);
        return builder.build();
    }
}
