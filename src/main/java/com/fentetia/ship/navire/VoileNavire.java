package com.fentetia.ship.navire;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * UNE voile du navire : une bande continue de toile orientée le long d'un seul axe (X ou Z).
 *
 * <p>Chaque colonne le long de l'axe a son propre pied de toile ; le sommet est la vergue,
 * commune à toute la voile. Une colonne peut avoir une vergue basse juste sous son pied.
 */
public final class VoileNavire {

    private final Direction.Axis axe;
    /** Coordonnée de cette voile sur l'axe perpendiculaire. */
    private final int plan;
    /** Position le long de l'axe de la première colonne. */
    private final int debut;
    /** Hauteur des vergues, commune à toute la voile. */
    private final int vergueHaut;
    /** Pied de la toile, par colonne. */
    private final int[] bas;
    /** Colonnes qui ont une vergue basse sous la toile. */
    private final boolean[] chaussee;
    /** Blocs de toile encore posés sur la voile entière. Sert à calculer l'intégrité. */
    private final int toileIntacte;

    /**
     * One command moves the target by a quarter, so four commands go from furled to fully out.
     */
    public static final float CRAN = 0.25f;
    /** Intégrité minimale en dessous de laquelle la voile ne porte plus rien. 0..1. */
    public static final float INTEGRITE_MINIMALE = 0.75f;
    private static final String CLE_DEPLOIEMENT = "deploiement";
    /** Variation du déploiement à chaque tick de manœuvre. */
    private static final float PAS_MANOEUVRE = 0.017f;

    private float deploiement;
    /** Fraction de déploiement où l'on veut aller. */
    private float cible;

    /** La voile brûle-t-elle ? */
    private boolean enFeu;
    /** Délai avant la prochaine braise. */
    private int prochaineBraise;
    private static final int TICKS_PAR_BRAISE = 40;

    private static final String CLE_CIBLE = "cible";
    private static final String CLE_FEU = "feu";

    VoileNavire(Direction.Axis axe, int plan, int debut, int vergueHaut,
                int[] bas, boolean[] chaussee, int toileIntacte) {
        this.axe = axe;
        this.plan = plan;
        this.debut = debut;
        this.vergueHaut = vergueHaut;
        this.bas = bas;
        this.chaussee = chaussee;
        this.toileIntacte = toileIntacte;
    }

    /** L'axe LE LONG duquel la voile court. */
    public Direction.Axis axe() {
        return axe;
    }

    /** Position le long de l'axe de la première colonne. */
    public int debut() {
        return debut;
    }

    /** Position le long de l'axe de la dernière colonne. */
    public int fin() {
        return debut + bas.length - 1;
    }

    /** Nombre de colonnes que la voile couvre. */
    public int largeur() {
        return bas.length;
    }

    public int vergueHaut() {
        return vergueHaut;
    }

    /** Pied de la toile au-dessus de la colonne donnée de l'axe long. */
    public int basDeColonne(int longAxe) {
        return bas[index(longAxe)];
    }

    /** Hauteur de la toile au-dessus de la colonne donnée de l'axe long. */
    public int hauteurDeColonne(int longAxe) {
        // The top yard row is not counted. Example: yard 10, foot 6 gives 4 cloth blocks, y 6 to
        // 9.
        return vergueHaut - basDeColonne(longAxe);
    }

    /** Y a-t-il une vergue basse sous cette colonne ? */
    public boolean estChaussee(int longAxe) {
        return chaussee[index(longAxe)];
    }

    /** La plus haute des colonnes : la toile déployée y monte de ce nombre de blocs. */
    public int hauteurMax() {
        int max = 0;
        for (int i = debut; i <= fin(); i++) max = Math.max(max, hauteurDeColonne(i));
        return max;
    }

    /** Surface totale en blocs si tout était tendu. */
    public int surface() {
        int s = 0;
        for (int i = debut; i <= fin(); i++) s += hauteurDeColonne(i);
        return s;
    }

    /** Le haut de la première colonne, à hauteur de vergue. */
    public BlockPos ancre() {
        return offset(debut, vergueHaut);
    }

    /** Le point (axe long, Y) en décalage dans le repère du navire. */
    public BlockPos offset(int longAxe, int y) {
        return axe == Direction.Axis.X ? new BlockPos(longAxe, y, plan) : new BlockPos(plan, y, longAxe);
    }

    // ------------------------------------------------------------------
    //  Géométrie : à qui ce bloc appartient-il ?
    // ------------------------------------------------------------------

    /** Le bloc fait-il partie de cette voile (vergue haute, toile ou vergue basse) ? */
    public boolean contient(BlockPos p) {
        if (perpendiculaire(p) != plan) return false;
        int i = surLAxe(p);
        if (i < debut || i > fin()) return false;
        int y = p.getY();
        // The top yard row belongs to every column, whatever its foot.
        if (y == vergueHaut) return true;
        int bas = basDeColonne(i);
        if (y >= bas && y < vergueHaut) return true;
        // The lower yard is one block under the foot, and only in a column marked chaussee.
        return estChaussee(i) && y == bas - 1;
    }

    /** Ce bloc est-il la toile elle-même ? */
    public boolean estToile(BlockPos p) {
        if (perpendiculaire(p) != plan) return false;
        int i = surLAxe(p);
        if (i < debut || i > fin()) return false;
        int y = p.getY();
        return y >= basDeColonne(i) && y < vergueHaut;
    }

    /** Ce bloc est-il la vergue basse, juste sous le pied de la toile ? */
    public boolean estVergueBasse(BlockPos p) {
        if (perpendiculaire(p) != plan) return false;
        int i = surLAxe(p);
        if (i < debut || i > fin()) return false;
        return estChaussee(i) && p.getY() == basDeColonne(i) - 1;
    }

    /** Où tombe une position le long de l'axe long (X ou Z). */
    public int longAxe(int x, int z) {
        return axe == Direction.Axis.X ? x : z;
    }

    /** Le pied de la toile selon le déploiement actuel. */
    public double basDeLaToileDehors(int longAxe) {
        // Example: yard 10, column height 4, deployment 0.5 gives 8.
        return vergueHaut - deploiement * hauteurDeColonne(longAxe);
    }

    public boolean enPartieSerree() {
        // The margin absorbs float error, so a deployment that is almost 1 still counts as fully
        // out.
        return deploiement < 0.9999f;
    }

    /** La boîte de la vergue basse d'une colonne, levée d'autant que la toile est serrée. */
    public AABB boiteDeVergueBasse(int longAxe) {
        // Worked example: foot 5, height 4, deployment 0.25 gives y = 4 + 0.75 × 4 = 7. At 0 the
        // yard sits just under the top yard, and at 1 it sits at its own block.
        double y = basDeColonne(longAxe) - 1 + (1.0 - deploiement) * hauteurDeColonne(longAxe);
        return axe == Direction.Axis.X
                ? new AABB(longAxe, y, plan, longAxe + 1, y + 1, plan + 1)
                : new AABB(plan, y, longAxe, plan + 1, y + 1, longAxe + 1);
    }

    /** Ajoute à la sortie les vergues basses levées qui croisent la zone. */
    public void verguesBassesLevees(AABB boiteDeChute, List<VoxelShape> sortie) {
        double avant = axe == Direction.Axis.X ? boiteDeChute.minZ : boiteDeChute.minX;
        double arriere = axe == Direction.Axis.X ? boiteDeChute.maxZ : boiteDeChute.maxX;
        // When fully out, the lower yards sit at their blocks, so nothing is added. A box that
        // misses the plane band [plan, plan + 1] on the crosswise axis is rejected before the
        // loop.
        if (!enPartieSerree() || arriere < plan || avant > plan + 1) return;
        for (int i = debut; i <= fin(); i++) {
            if (!estChaussee(i)) continue;
            AABB cube = boiteDeVergueBasse(i);
            if (cube.intersects(boiteDeChute)) sortie.add(Shapes.create(cube));
        }
    }

    /** La vergue basse levée qui contient ce point, ou null. */
    @Nullable
    public BlockPos vergueBasseLeveeSous(Vec3 p) {
        // The point's crosswise coordinate must floor to the sail's plane.
        if (!enPartieSerree() || Mth.floor(axe == Direction.Axis.X ? p.z : p.x) != plan) return null;
        int i = Mth.floor(axe == Direction.Axis.X ? p.x : p.z);
        if (i < debut || i > fin() || !estChaussee(i)) return null;
        // Returns the yard's block position, not the raised spot where the point was found.
        return boiteDeVergueBasse(i).contains(p) ? offset(i, basDeColonne(i) - 1) : null;
    }

    private int index(int longAxe) {
        // Positions outside the sail read the nearest edge column instead of throwing, so callers
        // must range-check first, as contient and estToile do.
        return Mth.clamp(longAxe - debut, 0, bas.length - 1);
    }

    private int surLAxe(BlockPos p) {
        return axe == Direction.Axis.X ? p.getX() : p.getZ();
    }

    private int perpendiculaire(BlockPos p) {
        return axe == Direction.Axis.X ? p.getZ() : p.getX();
    }

    // ------------------------------------------------------------------
    //  Déploiement
    // ------------------------------------------------------------------

    public float deploiement() {
        return deploiement;
    }

    /** La fraction de déploiement vers laquelle la manœuvre tend. */
    public float cible() {
        return cible;
    }

    /** Au-dessus de la moitié, la voile est considérée déployée. */
    public boolean estDeployee() {
        // This reads the target, not the current deployment, so it changes as soon as a command is
        // given.
        return cible > 0.5f;
    }

    /** La manœuvre est-elle à faire ? False si la voile est déjà au but. */
    public boolean manoeuvre() {
        return Math.abs(cible - deploiement) > 1e-4f;
    }

    /** Vise une fraction précise des voiles. */
    public void viser(float fraction) {
        cible = Mth.clamp(fraction, 0f, 1f);
    }

    /** Commande UNE manœuvre sur CETTE voile : un cran de plus ou de moins. */
    public boolean commander(boolean larguer) {
        float voulue = Mth.clamp(cible + (larguer ? CRAN : -CRAN), 0f, 1f);
        // Returns false when the clamp leaves the target unchanged, for example a further release
        // at 1.0. From 0.9, a release still moves the target to 1.0.
        if (Math.abs(cible - voulue) < 1e-4f) return false;
        viser(voulue);
        return true;
    }

    public int pourcentageVise() {
        return Math.round(cible * 100);
    }

    public void definirDeploiement(float valeur) {
        deploiement = Mth.clamp(valeur, 0f, 1f);
    }

    /** Rapproche le déploiement de la cible d'un pas ; retourne false quand plus rien ne bouge. */
    public boolean avancer() {
        if (!manoeuvre()) return false;
        // Min and max stop the step exactly on the target. Going from 0 to 1 takes 59 ticks (1 /
        // 0.017 ≈ 58.8).
        deploiement = cible > deploiement
                ? Math.min(cible, deploiement + PAS_MANOEUVRE)
                : Math.max(cible, deploiement - PAS_MANOEUVRE);
        return true;
    }

    // ------------------------------------------------------------------
    //  Intégrité
    // ------------------------------------------------------------------

    public float integrite() {
        int s = surface();
        // A zero surface gives 0 instead of dividing by zero. The clamp keeps the result in 0..1.
        return s <= 0 ? 0f : Mth.clamp(toileIntacte / (float) s, 0f, 1f);
    }

    public int toileIntacte() {
        return toileIntacte;
    }

    /** La voile tient-elle encore son rôle ? Au-dessous du minimum, elle ne sert plus à rien. */
    public boolean porte() {
        return integrite() >= INTEGRITE_MINIMALE;
    }

    /** La part de cette voile qui pousse le navire. Nulle si la voile ne porte plus. */
    public double surfaceActive() {
        // Example: surface 20, deployment 0.5, integrity 0.8 gives 8. Below 0.75 the thrust drops
        // straight to 0 rather than fading.
        return porte() ? surface() * deploiement * integrite() : 0d;
    }

    // ------------------------------------------------------------------
    //  Incendie
    // ------------------------------------------------------------------

    public boolean brule() {
        return enFeu;
    }

    /** Met le feu à la voile, si elle ne brûle pas déjà. */
    public void enflammer() {
        // Igniting a sail that already burns keeps its current countdown.
        if (enFeu) return;
        enFeu = true;
        prochaineBraise = TICKS_PAR_BRAISE;
    }

    /** On étouffe le feu. */
    public void eteindre() {
        enFeu = false;
        prochaineBraise = 0;
    }

    /** Un tick de combustion. Vrai quand une braise tombe, tous les {@link #TICKS_PAR_BRAISE} ticks. */
    public boolean attiserLeFeu() {
        if (!enFeu) return false;
        // Pre-decrement, so the first ember falls on the 40th call after enflammer.
        if (--prochaineBraise > 0) return false;
        prochaineBraise = TICKS_PAR_BRAISE;
        return true;
    }

    /** Reprend le déploiement, la cible et le feu d'une voile déjà connue.
     *  L'intégrité, elle, appartient à la géométrie et ne se reprend pas. */
    void reprendreDe(VoileNavire autre) {
        // Geometry and intact cloth stay those of this sail. Only manoeuvre and fire state come
        // from the other.
        deploiement = autre.deploiement;
        cible = autre.cible;
        enFeu = autre.enFeu;
        prochaineBraise = autre.prochaineBraise;
    }

    CompoundTag versNbt() {
        CompoundTag t = new CompoundTag();
        t.putFloat(CLE_DEPLOIEMENT, deploiement);
        t.putFloat(CLE_CIBLE, cible);
        // The fire key is written only while burning. The ember countdown is never saved.
        if (enFeu) t.putBoolean(CLE_FEU, true);
        return t;
    }

    void reprendre(CompoundTag t) {
        // A missing key reads as 0, which loads as a furled sail aiming to stay furled.
        deploiement = Mth.clamp(t.getFloat(CLE_DEPLOIEMENT), 0f, 1f);
        cible = Mth.clamp(t.getFloat(CLE_CIBLE), 0f, 1f);
        // Ignition goes through enflammer, so a loaded fire restarts its countdown at
        // TICKS_PAR_BRAISE.
        if (t.getBoolean(CLE_FEU)) enflammer();
    }
}
