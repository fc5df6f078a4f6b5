package com.fentetia.ship.karman.api;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.portal.DimensionTransition;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/**
 * Les événements du passage de la ligne de Kármán, postés sur le bus d'événements NeoForge.
 */
public abstract class KarmanEvent extends Event {

    /** L'entité concernée par l'événement. */
    private final Entity entity;

    /** Le sens du passage. */
    public enum Sens {
        MONTEE,
        DESCENTE
    }

    protected KarmanEvent(Entity entity) {
        this.entity = entity;
    }

    public Entity entity() {
        return entity;
    }

    /**
     * L'entité est poussée vers le haut par un cœur. Un écouteur peut en prendre la charge.
     */
    public static final class Poussee extends KarmanEvent implements ICancellableEvent {

        /**
         * Example: current speed -1.0 gives 0.35, 1.0 gives 1.35, and 2.9 is capped at 3.0.
         */
        private static final double POUSSEE = 0.35;
        private static final double MONTEE_MAX = 3.0;

        private final BlockPos coeur;
        /**
         * Set only by prendreEnCharge and never cleared here. It is separate from cancellation,
         * which this class does not read.
         */
        private boolean priseEnCharge;

        public Poussee(Entity entity, BlockPos coeur) {
            super(entity);
            this.coeur = coeur;
        }

        public BlockPos coeur() {
            return coeur;
        }

        /** La vitesse de montée visée : la vitesse actuelle (au moins nulle) plus la poussée, bornée. */
        public double vitesseVoulue(double vitesseActuelle) {
            // A negative current speed counts as zero, so a falling entity restarts from the push
            // alone.
            return Math.min(MONTEE_MAX, Math.max(vitesseActuelle, 0.0) + POUSSEE);
        }

        public void prendreEnCharge() {
            priseEnCharge = true;
        }

        public boolean priseEnCharge() {
            return priseEnCharge;
        }
    }

    /**
     * L'entité s'apprête à franchir la ligne dans le sens donné.
     */
    public static final class Depart extends KarmanEvent implements ICancellableEvent {

        /**
         * Depart can be cancelled; Passage cannot, so a veto has to come at this stage.
         */
        private final Sens sens;

        public Depart(Entity entity, Sens sens) {
            super(entity);
            this.sens = sens;
        }

        public Sens sens() {
            return sens;
        }
    }

    /**
     * L'entité franchit la ligne, avec la transition de dimension qui l'emporte.
     */
    public static final class Passage extends KarmanEvent {

        /**
         * Passage carries the transition that moves the entity, with the same direction type as
         * Depart.
         */
        private final DimensionTransition transition;
        private final Sens sens;

        public Passage(Entity entity, DimensionTransition transition, Sens sens) {
            super(entity);
            this.transition = transition;
            this.sens = sens;
        }

        public DimensionTransition transition() {
            return transition;
        }

        public Sens sens() {
            return sens;
        }
    }
}
