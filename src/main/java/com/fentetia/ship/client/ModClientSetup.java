package com.fentetia.ship.client;

import com.fentetia.ship.ModRegistry;
import com.fentetia.ship.client.renderer.BouletRenderer;
import com.fentetia.ship.client.renderer.CanonRenderer;
import com.fentetia.ship.client.renderer.NavireRenderer;

import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

/**
 * Côté client : modèles, rendus et écrans du mod, branchés sur le bus du mod par
 * {@link com.fentetia.ship.ModMain}.
 */
public final class ModClientSetup {

    private ModClientSetup() {}

    /** Le tube du canon, modèle à part que son rendu oriente. */
    public static void registerCanonModels(ModelEvent.RegisterAdditional event) {
        event.register(CanonRenderer.TUBE);
    }

    public static void registerBlockEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerBlockEntityRenderer(ModRegistry.CANON_BE.get(), CanonRenderer::new);
    }

    public static void registerEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ModRegistry.NAVIRE.get(), NavireRenderer::new);
        event.registerEntityRenderer(ModRegistry.BOULET_CANON.get(), BouletRenderer::new);
    }

    public static void registerMenuScreens(RegisterMenuScreensEvent event) {
        event.register(ModRegistry.NAVIRE_MENU.get(), NavireScreen::new);
    }
}
