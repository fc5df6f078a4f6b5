/*
 * Builds the mod's own creative tab and also adds the mod's items to two vanilla creative tabs.
 * ModMain's constructor attaches CREATIVE_TABS and the addToVanillaTabs listener to the mod event
 * bus. Both the custom tab and the vanilla-tab listener read their items from ModRegistry holders,
 * so those registers must be bound before tab contents are built. Both item lists walk every
 * MarteauVariant, so a new hammer variant appears in both places without changes here.
 */
package com.fentetia.ship;

import com.fentetia.ship.item.MarteauVariant;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModCreativeTabs {
    /**
     * Holds no tab until ModMain calls register(modEventBus); the builder supplier below runs only
     * during registration.
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, ModMain.MODID);

    /**
     * The icon is passed as a supplier, so GOUVERNAIL_ITEM is resolved when the icon is needed,
     * not when this class loads.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> FENTETIA_SHIP_TAB =
            CREATIVE_TABS.register("fentetia_ship", () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.fentetia_ship"))
                    .icon(() -> new ItemStack(ModRegistry.GOUVERNAIL_ITEM.get())) // L'icône de votre onglet
                    .displayItems((params, output) -> {
                        // OUBLIE PAS DE MAJ CA SINON TU VERRAS RIEN
                        output.accept(ModRegistry.GOUVERNAIL_ITEM.get());
                        output.accept(ModRegistry.SAFRAN_ITEM.get());
                        output.accept(ModRegistry.CANON_ITEM.get());
                        output.accept(ModRegistry.POUDRE_CANON.get());
                        output.accept(ModRegistry.ANCRE.get());
                        output.accept(ModRegistry.ANCRE_NAVIRE_ITEM.get());
                        output.accept(ModRegistry.ANNEAU_AMARRAGE_ITEM.get());
                        output.accept(ModRegistry.CORDE_AMARRAGE.get());
                        output.accept(ModRegistry.CHAINE_ENROULEE.get());
                        // Enum order decides display order, and MARTEAUX has an entry for every
                        // variant, so marteau() always finds a holder here.
                        for (final MarteauVariant variant : MarteauVariant.values()) {
                            output.accept(ModRegistry.marteau(variant).get());
                        }

                    })
                    .build());

    /**
     * Only static members are used, so no instance is ever made.
     */
    private ModCreativeTabs() {
    }

    /**
     * Ajoute des objets du mod aux onglets de vanille :
     * - Gouvernail, Safran, Canon, Poudre, Ancre, Ancre navire, Anneau d'amarrage -> onglet "Blocs fonctionnels"
     * - Corde, Chaine, Marteaux -> onglet "Outils et utilitaires"
     */
    public static void addToVanillaTabs(final BuildCreativeModeTabContentsEvent event) {
        // The two checks test different tab keys, so one event fills at most one of the two
        // vanilla tabs.
        if (event.getTabKey() == CreativeModeTabs.FUNCTIONAL_BLOCKS) {
            event.accept(ModRegistry.GOUVERNAIL_ITEM.get());
            event.accept(ModRegistry.SAFRAN_ITEM.get());
            event.accept(ModRegistry.CANON_ITEM.get());
            event.accept(ModRegistry.POUDRE_CANON.get());
            event.accept(ModRegistry.ANCRE.get());
            event.accept(ModRegistry.ANCRE_NAVIRE_ITEM.get());
            event.accept(ModRegistry.ANNEAU_AMARRAGE_ITEM.get());
        }
        // The mooring items and every hammer variant go here, the same set that ends the custom
        // tab's list.
        if (event.getTabKey() == CreativeModeTabs.TOOLS_AND_UTILITIES) {
            event.accept(ModRegistry.CORDE_AMARRAGE.get());
            event.accept(ModRegistry.CHAINE_ENROULEE.get());
            for (final MarteauVariant variant : MarteauVariant.values()) {
                event.accept(ModRegistry.marteau(variant).get());
            }
        }
    }
}
