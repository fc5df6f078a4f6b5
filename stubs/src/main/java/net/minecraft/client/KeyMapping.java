// Stand-in (remplaçant) : net.minecraft.client.KeyMapping de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.*;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

/** Touche nommée : compte les appuis (consumeClick) et sait si elle est tenue. */
public class KeyMapping {
    private static final Map<String, KeyMapping> ALL = new LinkedHashMap<>();
    private final String name;
    private final InputConstants.Key key;
    private boolean isDown;
    private int clickCount;

    /**
     * The category argument is ignored here; vanilla keeps it to group the binding on the controls
     * screen.
     */
    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.key = type.getOrCreate(keyCode);
        ALL.put(name, this);
    }

    public static void click(InputConstants.Key key) { ALL.values().stream().filter(m -> m.key == key).forEach(m -> m.clickCount++); }
    public static void set(InputConstants.Key key, boolean held) { ALL.values().stream().filter(m -> m.key == key).forEach(m -> m.isDown = held); }

    public static void releaseAll() {
        for (KeyMapping m : ALL.values()) {
            m.clickCount = 0;
            m.isDown = false;
        }
    }

    public static Supplier<Component> createNameSupplier(String key) {
        KeyMapping m = ALL.get(key);
        return m == null ? () -> Component.translatable(key) : m::getTranslatedKeyMessage;
    }

    public boolean isDown() { return isDown; }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public boolean matches(int keysym, int scancode) {
        return keysym == -1 ? key.getType() == InputConstants.Type.SCANCODE && key.getValue() == scancode
                : key.getType() == InputConstants.Type.KEYSYM && key.getValue() == keysym;
    }

    public String getName() { return name; }
    public InputConstants.Key getKey() { return key; }
    public Component getTranslatedKeyMessage() { return key.getDisplayName(); }
}
