/*
 * Stand-in for Cloth Config's config screen. It draws the title, the categories as tabs and each
 * entry of the selected tab with its label, value and tooltip, and takes the typed words
 * `tab N`, `set N VALUE`, `reset N`, `save` and `cancel` (N counts from 1). Saving runs every
 * entry's save consumer, then the saving runnable, and returns to the parent; cancelling, or
 * `esc`, returns without saving.
 */
package me.shedaniel.clothconfig2.gui;

import java.util.List;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_437;

public class ClothConfigScreen extends class_437 {
    private final class_437 parent;
    private final List<ConfigCategory> categories;
    private final Runnable savingRunnable;
    private int selected;

    public ClothConfigScreen(class_2561 title, class_437 parent, List<ConfigCategory> categories, Runnable savingRunnable) {
        super(title);
        this.parent = parent;
        this.categories = categories;
        this.savingRunnable = savingRunnable;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        class_327 textRenderer = class_310.method_1551().field_1772;
        context.method_51433(textRenderer, title.getString(), 10, 8, 0xFFFFFFFF, true);
        int x = 10;
        for (int i = 0; i < categories.size(); i++) {
            String name = categories.get(i).name.getString();
            x = context.method_51433(textRenderer, i == selected ? "[" + name + "]" : name, x, 24, i == selected ? 0xFFFFFF55 : 0xFFAAAAAA, true) + 8;
        }
        int y = 44;
        List<AbstractConfigListEntry<?>> entries = categories.get(selected).entries;
        for (int i = 0; i < entries.size(); i++) {
            AbstractConfigListEntry<?> entry = entries.get(i);
            context.method_51433(textRenderer, (i + 1) + ". " + entry.label.getString() + ": " + entry.getText(), 10, y, 0xFFFFFFFF, true);
            if (entry.getError() != null) context.method_51433(textRenderer, entry.getError(), 20, y += 10, 0xFFFF5555, true);
            if (entry.tooltip != null) context.method_51433(textRenderer, entry.tooltip.getString(), 20, y += 10, 0xFFAAAAAA, true);
            y += 14;
        }
    }

    /**
     * Typed commands stand in for Cloth Config's mouse and keyboard widgets. An unknown first word
     * gives false, and a bad or missing N throws.
     */
    @Override
    public boolean command(String line) {
        String[] words = line.split(" ", 3);
        List<AbstractConfigListEntry<?>> entries = categories.get(selected).entries;
        switch (words[0]) {
            case "tab" -> selected = Math.floorMod(Integer.parseInt(words[1]) - 1, categories.size());
            case "set" -> entries.get(Integer.parseInt(words[1]) - 1).setText(words.length > 2 ? words[2] : "");
            case "reset" -> entries.get(Integer.parseInt(words[1]) - 1).reset();
            case "save" -> save();
            case "cancel" -> close();
            default -> {
                return false;
            }
        }
        return true;
    }

    /**
     * This stub prints the first entry error and stays open without saving anything; Cloth Config
     * instead keeps its save button inactive while an entry shows an error.
     */
    private void save() {
        for (ConfigCategory category : categories) {
            for (AbstractConfigListEntry<?> entry : category.entries) {
                if (entry.getError() != null) {
                    System.out.println("Cannot save: " + entry.label.getString() + ": " + entry.getError());
                    return;
                }
            }
        }
        categories.forEach(category -> category.entries.forEach(AbstractConfigListEntry::save));
        savingRunnable.run();
        close();
    }

    @Override
    public void close() {
        class_310.method_1551().field_1755 = parent;
    }
}
