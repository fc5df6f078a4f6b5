package com.fentetia.ship.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BellBlockEntity;

/** Côté client : animation du battant des cloches du navire. */
public final class ClocheClient {

    /** Durée d'une volée, en ticks. */
    private static final int DUREE_VOLEE = 50;

    private ClocheClient() {}

    private record Volee(long debut, Direction sens) {}

    /** Coups de cloche en cours, par navire, par position de la cloche dans le navire. */
    private static final Map<Integer, Map<BlockPos, Volee>> VOLEES = new HashMap<>();

    /** Un coup de cloche, suivant le navire par son identifiant. */
    public static void sonner(int navireId, BlockPos offset, Direction sens) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null) return;

        long maintenant = minecraft.level.getGameTime();
        Map<BlockPos, Volee> volees = VOLEES.computeIfAbsent(navireId, id -> new HashMap<>());
        // Finished swings are dropped on each strike so the map stays bounded. A new strike at the
        // same offset replaces the old one.
        volees.values().removeIf(volee -> maintenant - volee.debut() >= DUREE_VOLEE);
        // Stored as an immutable copy, because the caller's position may be mutable.
        volees.put(offset.immutable(), new Volee(maintenant, sens));
    }

    /**
     * Règle l'état de vibration de la cloche avant son rendu, d'après le coup en cours
     * pour cette position du navire ; une volée terminée est oubliée.
     */
    public static void balancer(int navireId, BlockPos offset, BellBlockEntity cloche) {
        Minecraft minecraft = Minecraft.getInstance();
        Map<BlockPos, Volee> volees = VOLEES.get(navireId);
        Volee volee = volees == null ? null : volees.get(offset);
        // A missing swing or a missing level counts as a finished swing.
        long ecoule = volee != null && minecraft.level != null ? minecraft.level.getGameTime() - volee.debut() : DUREE_VOLEE;

        // A negative elapsed time also counts as finished.
        if (ecoule < DUREE_VOLEE && ecoule >= 0L) {
            cloche.shaking = true;
            // The vanilla bell renderer animates from ticks and clickDirection.
            cloche.ticks = (int) ecoule;
            cloche.clickDirection = volee.sens();
        } else {
            cloche.shaking = false;
            cloche.ticks = 0;
            // Forgets the swing and removes the ship's map once it is empty.
            if (volee != null) {
                volees.remove(offset);
                if (volees.isEmpty()) {
                    VOLEES.remove(navireId);
                }
            }
        }
    }
}
