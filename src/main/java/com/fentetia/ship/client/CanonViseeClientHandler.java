package com.fentetia.ship.client;

import com.fentetia.ship.block.CanonBlock;
import com.fentetia.ship.navire.CanonLogique;
import com.fentetia.ship.navire.NavireEntity;
import com.fentetia.ship.network.payload.MajViseeCanonPayload;
import com.fentetia.ship.network.payload.ServirCanonPayload;
import com.fentetia.ship.network.payload.SortirViseeCanonPayload;
import com.fentetia.ship.network.payload.SyncViseeCanonPayload;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.lwjgl.glfw.GLFW;

/**
 * Côté client : le poste de visée d'un canon.
 *
 * <p>Tant que le serveur tient le joueur au poste, son regard pointe le canon ; la touche
 * « utiliser » sert la pièce, s'accroupir quitte le poste.
 */
@EventBusSubscriber(modid = "fentetia_ship", value = Dist.CLIENT)
public final class CanonViseeClientHandler {

    /** Sous cet écart, la visée n'est pas renvoyée. */
    private static final float ECART_SENSIBLE = 0.05F;

    private static boolean actif;
    /** Navire du canon, -1 pour un canon au sol. */
    private static int navireId = -1;
    /** Culasse : dans le navire, ou dans le monde au sol. */
    private static BlockPos culasse = BlockPos.ZERO;
    private static float yawEnvoye = Float.NaN;
    private static float pitchEnvoye = Float.NaN;

    private CanonViseeClientHandler() {}

    /** Le serveur ouvre ou ferme le poste. */
    public static void recevoir(SyncViseeCanonPayload payload) {
        actif = payload.actif();
        navireId = payload.navireId();
        culasse = new BlockPos(payload.culasseX(), payload.culasseY(), payload.culasseZ());
        yawEnvoye = Float.NaN;
        pitchEnvoye = Float.NaN;
    }

    /** Une partie quittée ou rejointe : aucun poste n'y est tenu. */
    @SubscribeEvent
    public static void quitter(ClientPlayerNetworkEvent.LoggingOut event) {
        actif = false;
    }

    @SubscribeEvent
    public static void rejoindre(ClientPlayerNetworkEvent.LoggingIn event) {
        actif = false;
    }

    /** Envoie la visée quand le regard a bougé : la traverse à bord, le yaw du joueur au sol. */
    @SubscribeEvent
    public static void apresTick(ClientTickEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        if (!actif || minecraft.player == null || minecraft.level == null) return;

        float yaw = minecraft.player.getYRot();
        float pitch = minecraft.player.getXRot();
        if (navireId != -1) {
            if (!(minecraft.level.getEntity(navireId) instanceof NavireEntity navire)) return;
            BlockState etat = navire.structure().bloc(culasse);
            if (!(etat.getBlock() instanceof CanonBlock)) return;
            yaw = CanonLogique.traverseNavire(navire, etat.getValue(CanonBlock.FACING), yaw);
        }

        if (!Float.isNaN(yawEnvoye)
                && Math.abs(yaw - yawEnvoye) < ECART_SENSIBLE && Math.abs(pitch - pitchEnvoye) < ECART_SENSIBLE) {
            return;
        }
        yawEnvoye = yaw;
        pitchEnvoye = pitch;
        PacketDistributor.sendToServer(new MajViseeCanonPayload(yaw, pitch));
    }

    /** Au poste, « utiliser » sert le canon au lieu d'agir sur le monde. */
    @SubscribeEvent
    public static void utiliser(InputEvent.InteractionKeyMappingTriggered event) {
        if (!actif || !event.isUseItem()) return;

        event.setCanceled(true);
        event.setSwingHand(false);
        PacketDistributor.sendToServer(new ServirCanonPayload());
    }

    /** S'accroupir quitte le poste. */
    @SubscribeEvent
    public static void surTouche(InputEvent.Key event) {
        Minecraft minecraft = Minecraft.getInstance();
        if (!actif || event.getAction() != GLFW.GLFW_PRESS || minecraft.screen != null) return;
        if (!minecraft.options.keyShift.matches(event.getKey(), event.getScanCode())) return;

        actif = false;
        PacketDistributor.sendToServer(new SortirViseeCanonPayload());
    }
}
