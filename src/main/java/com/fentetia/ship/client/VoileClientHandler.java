package com.fentetia.ship.client;

import com.fentetia.ship.navire.NavireEntity;
import com.fentetia.ship.network.payload.OpenNavireMenuPayload;
import com.fentetia.ship.network.payload.ReglerVoilesPayload;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.lwjgl.glfw.GLFW;

/**
 * Côté client : lit les touches de réglage des voiles pendant le pilotage.
 * Rien n'est envoyé quand un écran est ouvert.
 */
@EventBusSubscriber(modid = "fentetia_ship", value = Dist.CLIENT)
public final class VoileClientHandler {

    private VoileClientHandler() {}

    @SubscribeEvent
    public static void surTouche(InputEvent.Key event) {
        // Only the initial press counts. Repeats and releases are ignored.
        if (event.getAction() != GLFW.GLFW_PRESS) return;

        Minecraft minecraft = Minecraft.getInstance();
        boolean soute = minecraft.options.keyInventory.matches(event.getKey(), event.getScanCode());
        // The down arrow deploys the sails. The up arrow sends false.
        boolean deployer = event.getKey() == GLFW.GLFW_KEY_DOWN;
        if (!soute && !deployer && event.getKey() != GLFW.GLFW_KEY_UP) return;

        // Nothing is sent while a screen is open or when the player is not aboard a ship.
        if (minecraft.player == null || minecraft.screen != null) return;
        if (NavireEntity.porteurDe(minecraft.player) == null) return;

        // À bord, la touche d'inventaire ouvre la soute : son appui est consommé avant la vanille.
        if (soute) while (minecraft.options.keyInventory.consumeClick());
        // Sends one payload per press.
        PacketDistributor.sendToServer(soute ? new OpenNavireMenuPayload() : new ReglerVoilesPayload(deployer));
    }
}
