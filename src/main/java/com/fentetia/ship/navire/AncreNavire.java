package com.fentetia.ship.navire;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * La mécanique d’une ancre de navire : son état, la position du bout de sa chaîne et la longueur
 * filée.
 */
public final class AncreNavire {

    /** Longueur maximale de la chaîne, en blocs. */
    public static final double LONGUEUR_MAX = 32.0;

    /** blocs par tick en descente */
    private static final double VITESSE_DESCENTE = 0.5;

    /** blocs par tick en remontée — on lève moins vite qu’on ne file */
    private static final double VITESSE_REMONTEE = 0.35;

    /** le mou posé au fond, en blocs */
    private static final double MOU = 2.0;

    /**
     * Ordinals are saved to NBT and sent over the network, so reordering these changes what stored
     * and received states mean.
     */
    public enum Etat {
        HISSEE,
        DESCEND,
        MOUILLEE,
        REMONTE
    }

    /** Ce qu’une avancée de l’ancre signale à l’appelant. */
    public enum Evenement {
        AU_FOND,
        SANS_FOND,
        HISSEE
    }

    private Etat etat = Etat.HISSEE;
    private Vec3 bout = Vec3.ZERO;
    private double longueur;
    /** Qui a lancé la dernière manœuvre. */
    @Nullable
    private UUID manoeuvrier;

    public Etat etat() {
        return etat;
    }

    /** Position du bout de la chaîne. */
    public Vec3 bout() {
        return bout;
    }

    public double longueur() {
        return longueur;
    }

    @Nullable
    public UUID manoeuvrier() {
        return manoeuvrier;
    }

    /** Fait descendre l’ancre ; une ancre hissée part du bossoir. */
    void mouiller(Vec3 bossoir, @Nullable UUID par) {
        // A descending, moored or rising anchor keeps its end and length and descends again from
        // there.
        if (etat == Etat.HISSEE) {
            bout = bossoir;
            longueur = 0.0;
        }
        etat = Etat.DESCEND;
        manoeuvrier = par;
    }

    /** Fait remonter l’ancre si elle n’est pas déjà hissée. */
    void lever(@Nullable UUID par) {
        // On a hoisted anchor nothing changes, not even the manoeuvrier.
        if (etat != Etat.HISSEE) {
            etat = Etat.REMONTE;
            manoeuvrier = par;
        }
    }

    /** Impose un état reçu tel quel. */
    public void appliquer(Etat etat, Vec3 bout, double longueur) {
        // The manoeuvrier is left as it was.
        this.etat = etat;
        this.bout = bout;
        this.longueur = longueur;
    }

    /** Avance la descente ou la remontée d’un tick ; rend l’événement éventuel. */
    @Nullable
    Evenement avancer(Vec3 bossoir, Level monde) {
        switch (etat) {
            case DESCEND:
                Vec3 suivant = bout.add(0, -VITESSE_DESCENTE, 0);
                double fond = fondEntre(monde, bout, suivant);
                if (!Double.isNaN(fond)) {
                    // Au fond : on laisse du mou, dans la limite de la longueur maximale.
                    bout = new Vec3(bout.x, fond, bout.z);
                    // A bottom 10 blocks below the davit gives 12; one 31 below gives 32, not 33.
                    longueur = Math.min(LONGUEUR_MAX, bossoir.distanceTo(bout) + MOU);
                    etat = Etat.MOUILLEE;
                    return Evenement.AU_FOND;
                }
                bout = suivant;
                longueur = bossoir.distanceTo(bout);
                // The distance is straight-line from the davit, so any offset of the davit counts
                // toward the limit along with depth.
                if (longueur >= LONGUEUR_MAX || bout.y < monde.getMinBuildHeight()) {
                    // Pas de fond à portée : on rembobine.
                    etat = Etat.REMONTE;
                    return Evenement.SANS_FOND;
                }
                return null;
            case REMONTE:
                Vec3 depuisLeBossoir = bout.subtract(bossoir);
                double distance = depuisLeBossoir.length();
                // Taking the smaller of length and distance drops any slack on the first tick, and
                // each tick then shortens by 0.35. A zero distance gives a negative rest, so the
                // division below never sees zero.
                double reste = Math.min(longueur, distance) - VITESSE_REMONTEE;
                if (reste <= 0) {
                    bout = bossoir;
                    longueur = 0;
                    etat = Etat.HISSEE;
                    return Evenement.HISSEE;
                }
                // This keeps the chain's direction. Distance 2.0 and rest 1.65 put the end 82.5%
                // of the way out.
                bout = bossoir.add(depuisLeBossoir.scale(reste / distance));
                longueur = reste;
                return null;
            default:
                return null;
        }
    }

    /**
     * Hauteur du premier dessus de bloc solide rencontré en descendant de {@code depuis} à
     * {@code vers}, sur la colonne de {@code vers} ; NaN s’il n’y en a pas.
     */
    private static double fondEntre(Level monde, Vec3 depuis, Vec3 vers) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        int x = Mth.floor(vers.x);
        int z = Mth.floor(vers.z);
        // Only the target's column is scanned, from the block holding the current end down to the
        // one holding the next.
        for (int y = Mth.floor(depuis.y); y >= Mth.floor(vers.y); y--) {
            pos.set(x, y, z);
            VoxelShape forme = monde.getBlockState(pos).getCollisionShape(monde, pos);
            if (!forme.isEmpty()) {
                double dessus = y + forme.max(Direction.Axis.Y);
                if (dessus >= vers.y) {
                    // The result is capped at the current height, so a shape rising above the end
                    // never lifts the anchor. An end at 64.3 over a top at 64.5 gives 64.3.
                    return Math.min(dessus, depuis.y);
                }
            }
        }
        return Double.NaN;
    }

    private CompoundTag versNbt() {
        CompoundTag tag = new CompoundTag();
        tag.putByte("etat", (byte) etat.ordinal());
        tag.putDouble("x", bout.x);
        tag.putDouble("y", bout.y);
        tag.putDouble("z", bout.z);
        tag.putDouble("longueur", longueur);
        return tag;
    }

    private static AncreNavire depuisNbt(CompoundTag tag) {
        AncreNavire ancre = new AncreNavire();
        Etat[] etats = Etat.values();
        // Out-of-range bytes are clamped, and a missing key reads as 0, which is HISSEE. The
        // manoeuvrier is not saved.
        ancre.etat = etats[Mth.clamp(tag.getByte("etat"), 0, etats.length - 1)];
        ancre.bout = new Vec3(tag.getDouble("x"), tag.getDouble("y"), tag.getDouble("z"));
        ancre.longueur = tag.getDouble("longueur");
        return ancre;
    }

    static ListTag ecrireToutes(Map<BlockPos, AncreNavire> ancres) {
        ListTag liste = new ListTag();
        for (Map.Entry<BlockPos, AncreNavire> e : ancres.entrySet()) {
            if (e.getValue().etat == Etat.HISSEE) {
                continue; // une ancre hissée n’a rien à sauver
            }
            CompoundTag tag = e.getValue().versNbt();
            tag.putLong("pos", e.getKey().asLong());
            liste.add(tag);
        }
        return liste;
    }

    static Map<BlockPos, AncreNavire> lireToutes(ListTag liste) {
        Map<BlockPos, AncreNavire> ancres = new HashMap<>();
        for (Tag tag : liste) {
            if (tag instanceof CompoundTag record) {
                // A later record for the same position replaces an earlier one.
                ancres.put(BlockPos.of(record.getLong("pos")), depuisNbt(record));
            }
        }
        return ancres;
    }
}
