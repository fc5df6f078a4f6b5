// Stand-in (remplaçant) : net.minecraft.client.gui.screens.MenuScreens de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.*;

import org.jetbrains.annotations.Nullable;

/** L'écran de chaque type de menu, enregistré par RegisterMenuScreensEvent. */
public class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    public static void enregistrer(MenuType<?> type, ScreenConstructor<?, ?> constructeur) {
        if (SCREENS.put(type, constructeur) != null) throw new IllegalStateException("Duplicate registration for " + type);
    }

    /** L'écran de ce menu, ou null si son type n'en a pas. */
    @Nullable
    @SuppressWarnings("unchecked")
    public static <T extends AbstractContainerMenu> Screen creer(MenuType<?> type, T menu, Inventory inventory, Component title) {
        ScreenConstructor<T, ?> constructeur = (ScreenConstructor<T, ?>) SCREENS.get(type);
        return constructeur == null ? null : constructeur.create(menu, inventory, title);
    }

    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen & MenuAccess<T>> {
        U create(T menu, Inventory inventory, Component title);
    }
}
