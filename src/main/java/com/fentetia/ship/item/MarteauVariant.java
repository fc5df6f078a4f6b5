package com.fentetia.ship.item;

import net.minecraft.world.item.Tier;
import net.minecraft.world.item.Tiers;

/**
 * Les marteaux de réparation, du bois au netherite. Chacun repose sur un rang d'outil vanilla,
 * dont il tire sa vitesse et sa durabilité.
 */
public enum MarteauVariant {
    BOIS("marteau_bois", Tiers.WOOD),
    PIERRE("marteau_pierre", Tiers.STONE),
    FER("marteau_fer", Tiers.IRON),
    OR("marteau_or", Tiers.GOLD),
    DIAMANT("marteau_diamant", Tiers.DIAMOND),
    NETHERITE("marteau_netherite", Tiers.NETHERITE);

    /** PV minimum rendus par coup, par unité de vitesse du rang. */
    private static final int PV_PAR_VITESSE = 10;

    /** Part des PV max de la coque rendue par coup, par unité de vitesse du rang. */
    private static final double PART_PAR_VITESSE = 0.0025;

    private final String id;
    private final Tier materiau;

    MarteauVariant(String id, Tier materiau) {
        this.id = id;
        this.materiau = materiau;
    }

    /** L'identifiant du marteau. */
    public String id() {
        return id;
    }

    /** La matière de l'outil qui le fonde (vitesse et durabilité s'en déduisent). */
    public Tier materiau() {
        return materiau;
    }

    /**
     * La réparation d'un coup sur une coque de {@code pvMax} PV : proportionnelle à la vitesse du
     * rang et à la taille de la coque, avec un plancher qui ne dépend que de la vitesse.
     */
    public int pvParCoup(int pvMax) {
        float vitesse = materiau.getSpeed();
        int plancher = Math.round(vitesse * PV_PAR_VITESSE);
        // Math.round on a double yields a long, hence the cast back to int.
        int part = (int) Math.round(pvMax * vitesse * PART_PAR_VITESSE);
        return Math.max(plancher, part);
    }
}
