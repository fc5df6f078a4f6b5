/*
 * Entry point of the mod: the loader builds it with the mod event bus, and the constructor
 * attaches each deferred register and event listener to that bus. It also holds the namespace
 * MODID and the id() helper that the registers and tabs use. Client-only listeners are added only
 * on the physical client, so those client classes are not touched on a dedicated server.
 */
package com.fentetia.ship;

import com.fentetia.ship.client.CameraBarreClient;
import com.fentetia.ship.client.ModClientSetup;
import com.fentetia.ship.network.ModNetworking;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(ModMain.MODID)
public class ModMain {
    public static final String MODID = "fentetia_ship";
    public static final Logger LOGGER = LogManager.getLogger();

    /**
     * Crée un ResourceLocation dans le namespace du mod.
     */
    public static ResourceLocation id(final String path) {
        // For example, id("canon") gives the location fentetia_ship:canon.
        return ResourceLocation.fromNamespaceAndPath(MODID, path);
    }

    public ModMain(final IEventBus modEventBus, final ModContainer modContainer) {
        // Enregistrement des registres
        ModRegistry.BLOCKS.register(modEventBus);
        // A register left out of this list would never be bound to the bus, and its holders would
        // never receive a value.
        ModRegistry.ITEMS.register(modEventBus);
        ModRegistry.TILE_ENTITIES.register(modEventBus);
        ModRegistry.ENTITIES.register(modEventBus);
        ModRegistry.MENUS.register(modEventBus);
        ModCreativeTabs.CREATIVE_TABS.register(modEventBus);
        modEventBus.addListener(ModNetworking::register);
        modEventBus.addListener(ModCreativeTabs::addToVanillaTabs);
        // Tests the physical side, so a dedicated server skips renderers, screens and key bindings
        // entirely.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            modEventBus.addListener(ModClientSetup::registerCanonModels);
            modEventBus.addListener(ModClientSetup::registerBlockEntityRenderers);
            modEventBus.addListener(ModClientSetup::registerEntityRenderers);
            modEventBus.addListener(ModClientSetup::registerMenuScreens);
            modEventBus.addListener(CameraBarreClient::enregistrerTouche);
        }
    }
}
