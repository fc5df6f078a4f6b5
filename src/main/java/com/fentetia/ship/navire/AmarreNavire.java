package com.fentetia.ship.navire;

import com.fentetia.ship.ModRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Une amarre tendue entre un anneau de ce navire et l'autre bout : soit l'anneau d'un autre navire,
 * soit un quai.
 * <p>
 * Pour un navire partenaire, l'amarre garde son UUID ({@link #navire}) et sa dernière position vue
 * ({@link #derniereVue}). Si cette position est chargée et que ses entités tiquent sans que le
 * partenaire soit revu pendant plus de {@link #ABSENCES_MAX} vérifications, il est tenu pour perdu.
 */
public final class AmarreNavire {

    /** Nombre de vérifications sans partenaire, sur terrain chargé, avant de le tenir pour perdu. */
    private static final int ABSENCES_MAX = 100;
    /** Poids de l'ancienne charge dans le lissage de l'effort de traction. */
    private static final double LISSAGE_EFFORT = 0.6;

    /** Matériaux de filin et leurs propriétés. */
    public enum Filin {
        CORDE(15, 0.2, 0.12),
        CHAINE(150, 0.35, 0.25);

        private final double resistance;
        private final double souplesse;
        private final double rappel;

        Filin(double resistance, double souplesse, double rappel) {
            this.resistance = resistance;
            this.souplesse = souplesse;
            this.rappel = rappel;
        }

        public double resistance() {
            return resistance;
        }

        public double souplesse() {
            return souplesse;
        }

        public double rappel() {
            return rappel;
        }

        public Item objet() {
            // Every material other than CORDE yields the chain item.
            return this == CORDE ? ModRegistry.CORDE_AMARRAGE.get() : ModRegistry.CHAINE_ENROULEE.get();
        }

        /** Filin d'un rang enregistré ; un rang hors bornes est ramené dans la liste. */
        static Filin depuis(int rang) {
            Filin[] valeurs = values();
            // The stored byte is signed and may be out of range: rank -1 gives CHAINE and rank 2
            // gives CORDE.
            return valeurs[Math.floorMod(rang, valeurs.length)];
        }
    }

    /**
     * Instantané d'une amarre envoyé au client. {@code genre} dit si l'autre bout est un navire
     * (d'id {@code autreId}) ou un quai (en {@code autre}).
     */
    public record Vue(BlockPos anneau, int filin, float longueur, int genre, int autreId, BlockPos autre) {

        /** L'autre bout tient un navire, d'id diffusé {@code autreId}. */
        public static final int VERS_NAVIRE = 0;
        /** L'autre bout tient un quai en {@code autre}. */
        public static final int VERS_QUAI = 1;
        public static final int EN_MAIN = 2;

        /**
         * Position de l'autre bout : le centre du quai, ou la position actuelle du navire partenaire.
         * {@code null} si ce navire n'est pas chargé dans ce monde.
         */
        @Nullable
        public Vec3 boutApproche(Level monde) {
            // Any genre other than VERS_QUAI looks up autreId as an entity id.
            if (genre == VERS_QUAI) {
                return Vec3.atCenterOf(autre);
            }
            Entity entite = monde.getEntity(autreId);
            return entite == null ? null : entite.position();
        }
    }

    private final BlockPos anneau;
    private final Filin filin;
    private final double longueur;
    /** UUID persistant du navire partenaire, ou {@code null} si l'amarre va à un quai. */
    @Nullable
    private final UUID navire;
    /** Position de l'anneau chez le partenaire, ou du quai. */
    private final BlockPos anneauAutre;

    /** Dernier point connu du partenaire : centre du quai, ou position du navire la dernière fois vu. */
    private Vec3 derniereVue;
    private int absences;
    /** Id entité du partenaire lors de la dernière diffusion, {@code -1} s'il n'était pas chargé. */
    private int idDiffuse = -1;
    /** Effort de traction lissé ({@link #LISSAGE_EFFORT}). */
    private double charge;

    private AmarreNavire(BlockPos anneau, Filin filin, double longueur, @Nullable UUID navire, BlockPos anneauAutre, Vec3 derniereVue) {
        // Immutable copies, so a mutable position passed in cannot move the ring afterwards.
        this.anneau = anneau.immutable();
        this.filin = filin;
        this.longueur = longueur;
        this.navire = navire;
        this.anneauAutre = anneauAutre.immutable();
        this.derniereVue = derniereVue;
    }

    /** Amarre entre deux navires ; la dernière vue est la position actuelle du partenaire. */
    static AmarreNavire versNavire(BlockPos anneau, Filin filin, double longueur, NavireEntity autre, BlockPos anneauAutre) {
        return new AmarreNavire(anneau, filin, longueur, autre.getUUID(), anneauAutre, autre.position());
    }

    /** Amarre à un quai : pas de navire partenaire, l'autre bout est le bloc du quai. */
    static AmarreNavire versQuai(BlockPos anneau, Filin filin, double longueur, BlockPos quai) {
        return new AmarreNavire(anneau, filin, longueur, null, quai, Vec3.atCenterOf(quai));
    }

    /** Position de l'anneau sur ce navire. */
    public BlockPos anneau() {
        return anneau;
    }

    /** Matériau du filin. */
    public Filin filin() {
        return filin;
    }

    /** Longueur de l'amarre. */
    public double longueur() {
        return longueur;
    }

    /** L'autre bout est attaché à un quai. */
    public boolean versUnQuai() {
        return navire == null;
    }

    /** UUID persistant du navire partenaire, ou {@code null} si l'amarre va à un quai. */
    @Nullable
    public UUID navire() {
        return navire;
    }

    /** Position de l'anneau du partenaire (navire ou quai). */
    public BlockPos anneauAutre() {
        return anneauAutre;
    }

    /** Vrai si l'amarre tient l'anneau {@code offset} du navire {@code autreNavire}. */
    boolean tientAnneauDe(UUID autreNavire, BlockPos offset) {
        // equals is called on the argument, so a quay mooring (navire null) never matches.
        return autreNavire.equals(navire) && anneauAutre.equals(offset);
    }

    /** Vrai si l'amarre est attachée au quai {@code quai}. */
    boolean tientAnneauDuQuai(BlockPos quai) {
        return navire == null && anneauAutre.equals(quai);
    }

    /**
     * Le partenaire est chargé : mémorise sa position et remet le compteur d'absences à zéro.
     * Retourne {@code true} si son id diffère de celui diffusé en dernier.
     */
    boolean revoir(NavireEntity autre) {
        this.derniereVue = autre.position();
        this.absences = 0;
        // idDiffuse starts at -1, so any loaded partner reports a change until vue records its
        // current id; the caller can use this to resend the snapshot.
        return autre.getId() != idDiffuse;
    }

    /**
     * Compte une absence du partenaire si sa dernière position est chargée et que ses entités
     * tiquent ; retourne {@code true} au-delà de {@link #ABSENCES_MAX} absences. Hors terrain
     * chargé, le compteur repart à zéro.
     */
    boolean partenairePerdu(ServerLevel monde) {
        BlockPos place = BlockPos.containing(derniereVue);
        // Both checks are needed. A ticking position whose chunk entities are not loaded yet would
        // count absences for a partner that simply has not appeared.
        boolean terrainCharge = monde.isPositionEntityTicking(place) && monde.areEntitiesLoaded(ChunkPos.asLong(place));
        if (terrainCharge) {
            // Pre-increment: the first true comes on the 101st consecutive absence on loaded
            // terrain, and every later check stays true until revoir resets the counter.
            return ++absences > ABSENCES_MAX;
        }
        // An unloaded spot proves nothing about the partner, so absences only count in a row while
        // its last position is really ticking.
        this.absences = 0;
        return false;
    }

    /** Lisse l'effort de traction de ce tique et retourne la charge lissée. */
    double charger(double effort) {
        // Exponential smoothing with weight 0.6 on the old charge: from 0 with a steady effort of
        // 10 it gives 4, then 6.4, then 7.84, tending towards 10.
        charge = charge * LISSAGE_EFFORT + effort * (1.0 - LISSAGE_EFFORT);
        return charge;
    }

    /** Instantané de cette amarre pour l'envoi au client ; retient l'id diffusé du partenaire. */
    Vue vue(ServerLevel monde) {
        if (navire == null) {
            // A quay has no entity, so autreId is -1 and the quay position travels in "autre".
            return new Vue(anneau, filin.ordinal(), (float) longueur, Vue.VERS_QUAI, -1, anneauAutre);
        }
        NavireEntity autre = RegistreNavires.parUuid(monde, navire);
        // Remembered so that revoir can detect a new entity id for the same UUID; -1 while the
        // partner is not found.
        this.idDiffuse = autre != null ? autre.getId() : -1;
        return new Vue(anneau, filin.ordinal(), (float) longueur, Vue.VERS_NAVIRE, idDiffuse, anneauAutre);
    }

    // --- Persistance ---

    static ListTag ecrireToutes(List<AmarreNavire> amarres) {
        ListTag liste = new ListTag();
        for (AmarreNavire amarre : amarres) {
            CompoundTag tag = new CompoundTag();
            tag.putLong("anneau", amarre.anneau.asLong());
            // Stored by ordinal, so reordering or inserting Filin constants changes the material
            // of saved moorings.
            tag.putByte("filin", (byte) amarre.filin.ordinal());
            tag.putDouble("longueur", amarre.longueur);
            tag.putLong("autre", amarre.anneauAutre.asLong());
            // The last view is only written for a ship partner; a quay's is rebuilt from its block
            // centre on load.
            if (amarre.navire != null) {
                tag.putUUID("navire", amarre.navire);
                tag.putDouble("vue_x", amarre.derniereVue.x);
                tag.putDouble("vue_y", amarre.derniereVue.y);
                tag.putDouble("vue_z", amarre.derniereVue.z);
            }
            liste.add(tag);
        }
        return liste;
    }

    static List<AmarreNavire> lireToutes(ListTag liste) {
        List<AmarreNavire> amarres = new ArrayList<>();
        for (Tag element : liste) {
            if (element instanceof CompoundTag tag) {
                BlockPos anneau = BlockPos.of(tag.getLong("anneau"));
                Filin filin = Filin.depuis(tag.getByte("filin"));
                double longueur = tag.getDouble("longueur");
                BlockPos autre = BlockPos.of(tag.getLong("autre"));
                // The UUID's presence alone decides the kind; without it the mooring is read back
                // as a quay at "autre".
                if (tag.hasUUID("navire")) {
                    Vec3 vue = new Vec3(tag.getDouble("vue_x"), tag.getDouble("vue_y"), tag.getDouble("vue_z"));
                    amarres.add(new AmarreNavire(anneau, filin, longueur, tag.getUUID("navire"), autre, vue));
                } else {
                    amarres.add(versQuai(anneau, filin, longueur, autre));
                }
            }
        }
        return amarres;
    }
}
