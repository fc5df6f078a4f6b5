/*
 * Checks, after the client has been started through Chantier.mc(), what the mod has put into the
 * game's shared registries: blocks, items, entity and block-entity types, a menu, network entries,
 * a key mapping, creative tabs and item tooltips. Each test reads global registries or builds a
 * throwaway ItemStack, so none depends on world state left by another. The helpers objets and
 * infobulle turn a tab or an item into plain lists that the assertions compare directly.
 */
package com.fentetia.ship;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fentetia.ship.item.MarteauVariant;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

import org.junit.jupiter.api.Test;

/** Travaux 1 à 3 : le mod démarré par le lanceur, ses onglets et ses infobulles. */
class DemarrageTest {

    /**
     * Counts filter on ModMain.MODID, so vanilla or other mods' entries never change them: exactly
     * 15 items and 20 network entries must carry the mod's namespace.
     */
    @Test
    void travail01_leModEnregistreSonContenuSesPaquetsEtSaTouche() {
        Chantier.mc();
        for (String bloc : List.of("gouvernail", "safran", "canon", "ancre_navire", "anneau_amarrage")) {
            assertTrue(BuiltInRegistries.BLOCK.containsKey(ModMain.id(bloc)), bloc);
        }
        assertEquals(15, BuiltInRegistries.ITEM.keySet().stream().filter(id -> id.getNamespace().equals(ModMain.MODID)).count());
        assertTrue(BuiltInRegistries.ENTITY_TYPE.containsKey(ModMain.id("navire")));
        assertTrue(BuiltInRegistries.ENTITY_TYPE.containsKey(ModMain.id("boulet_canon")));
        assertTrue(BuiltInRegistries.BLOCK_ENTITY_TYPE.containsKey(ModMain.id("canon")));
        assertTrue(BuiltInRegistries.MENU.containsKey(ModMain.id("navire")));
        assertEquals(20, NetworkRegistry.entrees().stream().filter(e -> e.type().id().getNamespace().equals(ModMain.MODID)).count());
        List<String> touches = new ArrayList<>();
        // The key is matched by its translation name from the client options, not by the key it is
        // bound to.
        for (KeyMapping touche : Chantier.mc().options.keyMappings) touches.add(touche.getName());
        assertTrue(touches.contains("key.fentetia_ship.camera_barre"));
    }

    /**
     * The mod's own tab must list all 15 items, and the functional-blocks tab must hold the mod's
     * entries in exactly this order, since List.equals compares position by position.
     */
    @Test
    void travail02_lesOngletsListentLesObjetsDuMod() {
        Chantier.mc();
        assertEquals(15, objets(BuiltInRegistries.CREATIVE_MODE_TAB.get(ModMain.id("fentetia_ship"))).size());
        List<ResourceLocation> fonctionnels = objets(BuiltInRegistries.CREATIVE_MODE_TAB.get(CreativeModeTabs.FUNCTIONAL_BLOCKS));
        assertEquals(List.of("gouvernail", "safran", "canon", "poudre_canon", "ancre", "ancre_navire", "anneau_amarrage"),
                fonctionnels.stream().filter(id -> id.getNamespace().equals(ModMain.MODID)).map(ResourceLocation::getPath).toList());
        List<ResourceLocation> outils = objets(BuiltInRegistries.CREATIVE_MODE_TAB.get(CreativeModeTabs.TOOLS_AND_UTILITIES));
        // The tools tab must hold two mod items plus one per hammer variant.
        assertEquals(2 + MarteauVariant.values().length, outils.stream().filter(id -> id.getNamespace().equals(ModMain.MODID)).count());
    }

    @Test
    void travail03_lesInfobullesDeLAnneauDuFilinEtDuMarteau() {
        Chantier.mc();
        assertEquals(List.of("Se pose sur la face solide d'un bloc, à quai ou à bord.",
                "Corde ou chaîne en main : frappez un bout ici, puis sur un autre anneau.",
                "Main vide : larguez l'amarre qui y tient."), infobulle(ModRegistry.ANNEAU_AMARRAGE_ITEM.get()));
        assertEquals(List.of("Relie deux anneaux à 32 blocs au plus.", "Raide et dix fois plus solide."),
                infobulle(ModRegistry.CHAINE_ENROULEE.get()));
        // Only index 1, the second added line of the rope tooltip, is pinned; its first line is
        // left unchecked.
        assertEquals("Souple, mais rompt vite.", infobulle(ModRegistry.CORDE_AMARRAGE.get()).get(1));
        assertEquals(3, infobulle(ModRegistry.marteau(MarteauVariant.values()[0]).get()).size());
    }

    /**
     * Maps each stack the tab displays to its registry id, keeping display order and any
     * duplicates.
     */
    private static List<ResourceLocation> objets(CreativeModeTab onglet) {
        return onglet.getDisplayItems().stream().map(pile -> BuiltInRegistries.ITEM.getKey(pile.getItem())).toList();
    }

    /** Les lignes que le client ajoute sous le nom de l'objet survolé. */
    private static List<String> infobulle(Item objet) {
        List<Component> lignes = new ItemStack(objet).getTooltipLines(Item.TooltipContext.EMPTY, Chantier.mc().player, TooltipFlag.NORMAL);
        // subList(1, …) skips index 0, so a tooltip of four components gives three strings, the
        // count asserted for the first hammer variant.
        return lignes.subList(1, lignes.size()).stream().map(Component::getString).toList();
    }
}
