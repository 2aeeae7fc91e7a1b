/*
 * Stand-in for Cloth Config's ConfigEntryBuilder: starts the four kinds of entry the mod uses.
 */
package me.shedaniel.clothconfig2.api;

import net.minecraft.class_2561;
import net.minecraft.class_3532;

public class ConfigEntryBuilder {
    public AbstractConfigListEntry<Boolean> startBooleanToggle(class_2561 label, boolean value) {
        // This stub refuses any text but true or false, with an error that blocks saving; Cloth
        // Config's toggle is a button and never holds an invalid value.
        return new AbstractConfigListEntry<>(label, value, text -> switch (text) {
            case "true" -> true;
            case "false" -> false;
            default -> throw new IllegalArgumentException("Not true or false");
        });
    }

    public AbstractConfigListEntry<Integer> startIntField(class_2561 label, int value) {
        return new AbstractConfigListEntry<>(label, value, ConfigEntryBuilder::wholeNumber);
    }

    public AbstractConfigListEntry<String> startStrField(class_2561 label, String value) {
        return new AbstractConfigListEntry<>(label, value, text -> text);
    }

    /** A slider keeps its value within its bounds. */
    public AbstractConfigListEntry<Integer> startIntSlider(class_2561 label, int value, int min, int max) {
        return new AbstractConfigListEntry<>(label, value, text -> class_3532.method_15340(wholeNumber(text), min, max));
    }

    private static int wholeNumber(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Not a whole number");
        }
    }
}
