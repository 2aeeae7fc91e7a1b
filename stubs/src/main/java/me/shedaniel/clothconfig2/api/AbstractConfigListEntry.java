/*
 * Stand-in for Cloth Config's config entries and their builders, in one class: the start* calls
 * of ConfigEntryBuilder give one, its setters return it, and build() gives it to its category. It
 * holds the value being edited, or the refused text and its error.
 */
package me.shedaniel.clothconfig2.api;

import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.class_2561;

public class AbstractConfigListEntry<T> {
    public final class_2561 label;
    public class_2561 tooltip;
    private final Function<String, T> parser;
    private T value;
    private T defaultValue;
    private String text;
    private String error;
    private Consumer<T> saveConsumer = value -> { };

    AbstractConfigListEntry(class_2561 label, T value, Function<String, T> parser) {
        this.label = label;
        this.value = value;
        this.parser = parser;
        this.text = String.valueOf(value);
    }

    public AbstractConfigListEntry<T> setDefaultValue(T defaultValue) {
        this.defaultValue = defaultValue;
        return this;
    }

    public AbstractConfigListEntry<T> setTooltip(class_2561 tooltip) {
        this.tooltip = tooltip;
        return this;
    }

    public AbstractConfigListEntry<T> setSaveConsumer(Consumer<T> saveConsumer) {
        this.saveConsumer = saveConsumer;
        return this;
    }

    public AbstractConfigListEntry<T> build() {
        return this;
    }

    /** Takes typed text; text the entry refuses stays shown with its error, and blocks saving. */
    public void setText(String text) {
        try {
            value = parser.apply(text);
            this.text = String.valueOf(value);
            error = null;
        } catch (IllegalArgumentException e) {
            this.text = text;
            error = e.getMessage();
        }
    }

    /** Puts the default value back, where the entry has one. */
    public void reset() {
        if (defaultValue != null) setText(String.valueOf(defaultValue));
    }

    public String getText() {
        return text;
    }

    public String getError() {
        return error;
    }

    public void save() {
        saveConsumer.accept(value);
    }
}
