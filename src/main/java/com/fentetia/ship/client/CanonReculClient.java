package com.fentetia.ship.client;

import com.fentetia.ship.navire.CanonLogique;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;

/** Côté client : recul des tubes de canon après un tir. */
public final class CanonReculClient {

    private CanonReculClient() {}

    /** Un canon : son navire (-1 au sol) et sa culasse (dans le navire, ou dans le monde au sol). */
    private record Piece(int navireId, BlockPos culasse) {}

    /** Départ des coups en cours, en temps de jeu. */
    private static final Map<Piece, Long> TIRS = new HashMap<>();

    /** Un canon vient de partir. */
    public static void noterTir(int navireId, BlockPos culasse) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null) return;

        TIRS.put(new Piece(navireId, culasse.immutable()), minecraft.level.getGameTime());
    }

    /**
     * Recul du tube pour le rendu : 1 au départ du coup, 0 une fois revenu en batterie ;
     * un recul terminé est oublié.
     */
    public static float recul(int navireId, BlockPos culasse, float partialTick) {
        Minecraft minecraft = Minecraft.getInstance();
        Piece piece = new Piece(navireId, culasse);
        Long depart = TIRS.get(piece);
        if (depart == null || minecraft.level == null) return 0F;

        float ecoule = minecraft.level.getGameTime() - depart + partialTick;
        if (ecoule >= CanonLogique.TICKS_RECUL) {
            TIRS.remove(piece);
            return 0F;
        }
        return 1F - Math.max(0F, ecoule) / CanonLogique.TICKS_RECUL;
    }
}
