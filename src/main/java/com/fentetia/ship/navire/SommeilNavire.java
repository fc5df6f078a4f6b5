package com.fentetia.ship.navire;

import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.CanContinueSleepingEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerWakeUpEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Sommeil à bord des navires.
 *
 * <p>Un joueur couché dans un lit du navire est suivi : à chaque tick serveur, il est
 * replacé sur son lit, qui se déplace avec la coque. S'il n'y a plus de lit ou plus de
 * navire, il est réveillé.
 */
@EventBusSubscriber(modid = "fentetia_ship")
public final class SommeilNavire {

    /** Un couchage suivi : quel navire, quelle case. */
    private record Couchage(UUID navire, BlockPos offset) {
    }

    /** Joueurs couchés dans un lit à bord, par UUID de joueur. */
    private static final Map<UUID, Couchage> COUCHAGES = new ConcurrentHashMap<>();

    private SommeilNavire() {
    }

    /** Consigne qu'un joueur s'est allongé sur ce navire — et l'y pose tout de suite. */
    static void noter(ServerPlayer joueur, NavireEntity navire, BlockPos offset) {
        // Copied with immutable() so that a mutable position passed in cannot change the stored
        // case later.
        COUCHAGES.put(joueur.getUUID(), new Couchage(navire.getUUID(), offset.immutable()));
        poser(joueur, navire, offset);
    }

    /** Un dormeur suivi a son lit à bord : la vanille ne doit pas le caler sur le monde. */
    public static boolean empecherSnapDuLit(LivingEntity entite, BlockPos pos) {
        // Any tracked sleeper counts, whatever the bed position passed in.
        return COUCHAGES.containsKey(entite.getUUID());
    }

    /** Chaque dormeur suit son lit ; plus de navire ou plus de lit, il se réveille. */
    @SubscribeEvent
    public static void apresTick(ServerTickEvent.Post event) {
        // The concurrent map's iterator tolerates entries being removed during the loop, for
        // example by the wake-up handler.
        Iterator<Map.Entry<UUID, Couchage>> suivis = COUCHAGES.entrySet().iterator();
        while (suivis.hasNext()) {
            Map.Entry<UUID, Couchage> suivi = suivis.next();
            ServerPlayer joueur = event.getServer().getPlayerList().getPlayer(suivi.getKey());
            // A player who is offline or already awake is dropped without another wake call.
            if (joueur == null || !joueur.isSleeping()) {
                suivis.remove();
                continue;
            }
            Couchage couchage = suivi.getValue();
            NavireEntity navire = RegistreNavires.parUuid(joueur.level(), couchage.navire());
            // The ship is gone or the bed was broken. The entry is removed before the wake call,
            // so the wake-up handler finds nothing left to remove.
            if (navire == null || !(navire.structure().bloc(couchage.offset()).getBlock() instanceof BedBlock)) {
                suivis.remove();
                joueur.stopSleepInBed(true, true);
                continue;
            }
            poser(joueur, navire, couchage.offset());
        }
    }

    /** Il n'y a pas de lit dans le monde sous un dormeur du bord : il peut continuer. */
    @SubscribeEvent
    public static void peutContinuer(CanContinueSleepingEvent event) {
        // Only the "not possible here" problem is overridden, and only for tracked sleepers. Any
        // other problem still wakes the player.
        if (event.getProblem() == Player.BedSleepingProblem.NOT_POSSIBLE_HERE
                && COUCHAGES.containsKey(event.getEntity().getUUID())) {
            event.setContinueSleeping(true);
        }
    }

    @SubscribeEvent
    public static void auReveil(PlayerWakeUpEvent event) {
        COUCHAGES.remove(event.getEntity().getUUID());
    }

    @SubscribeEvent
    public static void aLaDeconnexion(PlayerEvent.PlayerLoggedOutEvent event) {
        COUCHAGES.remove(event.getEntity().getUUID());
    }

    /** Allonge le joueur sur son lit, là où la coque l'a mené. */
    private static void poser(ServerPlayer joueur, NavireEntity navire, BlockPos offset) {
        // Centred on the bed case and raised 0.6875 block (11/16), then converted through the
        // ship's pose into world coordinates.
        Vec3 lit = navire.pointMonde(new Vec3(offset.getX() + 0.5, offset.getY() + 0.6875, offset.getZ() + 0.5));
        // A teleport is sent only when the player has drifted more than 0.01 block (squared
        // distance over 1e-4). This avoids a packet every tick while the ship is still.
        if (joueur.position().distanceToSqr(lit) > 1.0E-4) {
            joueur.connection.teleport(lit.x, lit.y, lit.z, joueur.getYRot(), joueur.getXRot());
        }
    }
}
