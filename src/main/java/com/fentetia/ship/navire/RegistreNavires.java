package com.fentetia.ship.navire;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;

import org.jetbrains.annotations.Nullable;

/**
 * Le registre des navires d'un monde : l'index où l'on demande « quels navires sont ici ».
 *
 * <p>Chaque navire s'inscrit à son {@link EntityJoinLevelEvent} et se radie à son
 * {@link EntityLeaveLevelEvent}, par monde. Le registre ne donne que les navires <b>vivants</b>
 * des mondes <b>chargés</b>.</p>
 *
 * <p>La table est synchronisée et à clés faibles : l'entrée d'un monde déchargé disparaît
 * d'elle-même.</p>
 */
@EventBusSubscriber(modid = "fentetia_ship")
public final class RegistreNavires {

    /**
     * The per-world sets are concurrent, so they can be iterated while ships join or leave without
     * a ConcurrentModificationException.
     */
    private static final Map<Level, Set<NavireEntity>> PAR_MONDE =
        Collections.synchronizedMap(new WeakHashMap<>());

    private RegistreNavires() {}

    @SubscribeEvent
    public static void surArrivee(EntityJoinLevelEvent event) {
        if (event.getEntity() instanceof NavireEntity navire) {
            // A ship that joins twice is kept once, because the per-world set holds no duplicates.
            PAR_MONDE.computeIfAbsent(event.getLevel(), monde -> ConcurrentHashMap.newKeySet()).add(navire);
        }
    }

    @SubscribeEvent
    public static void surDepart(EntityLeaveLevelEvent event) {
        if (event.getEntity() instanceof NavireEntity navire) {
            Set<NavireEntity> navires = PAR_MONDE.get(event.getLevel());
            // A leave with no earlier join in this world is ignored.
            if (navires != null) navires.remove(navire);
        }
    }

    /** Tous les navires vivants d'un monde chargé. */
    public static List<NavireEntity> tous(Level monde) {
        Set<NavireEntity> navires = PAR_MONDE.get(monde);
        // The empty result is an unmodifiable List.of, while the other is a fresh ArrayList, so
        // callers must treat both as read-only.
        if (navires == null || navires.isEmpty()) return List.of();

        List<NavireEntity> vivants = new ArrayList<>(navires.size());
        for (NavireEntity navire : navires) {
            // Dead ships are filtered out here but stay registered; only dans removes them.
            if (navire.isAlive()) vivants.add(navire);
        }
        return vivants;
    }

    /** Le navire vivant de cet UUID dans ce monde, ou {@code null}. */
    @Nullable
    public static NavireEntity parUuid(Level monde, UUID uuid) {
        Set<NavireEntity> navires = PAR_MONDE.get(monde);
        if (navires == null) return null;

        for (NavireEntity navire : navires) {
            if (navire.isAlive() && navire.getUUID().equals(uuid)) return navire;
        }
        return null;
    }

    /**
     * Les navires vivants dont la boîte croise {@code zone} ; les navires morts rencontrés sont
     * retirés du registre.
     */
    public static List<NavireEntity> dans(Level monde, AABB zone) {
        Set<NavireEntity> navires = PAR_MONDE.get(monde);
        if (navires == null || navires.isEmpty()) return List.of();

        List<NavireEntity> touches = null;
        for (NavireEntity navire : navires) {
            if (!navire.isAlive()) {
                // Removing during iteration is allowed because the set is concurrent.
                navires.remove(navire);
                continue;
            }
            if (navire.getBoundingBox().intersects(zone)) {
                if (touches == null) touches = new ArrayList<>(2);
                touches.add(navire);
            }
        }
        return touches == null ? List.of() : touches;
    }
}
