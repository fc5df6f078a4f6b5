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
    public static boolean estCoucheABordPlaceholder() {
        return false;
    }
}
