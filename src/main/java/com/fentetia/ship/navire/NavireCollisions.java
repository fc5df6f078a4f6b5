package com.fentetia.ship.navire;

import it.unimi.dsi.fastutil.doubles.DoubleListIterator;
import it.unimi.dsi.fastutil.floats.FloatArraySet;
import it.unimi.dsi.fastutil.floats.FloatArrays;
import it.unimi.dsi.fastutil.floats.FloatSet;

import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * Collisions des entités avec la coque des navires.
 *
 * <p>Tout passe par le registre des navires : hors de portée d'un navire,
 * le coût est un appel et une recherche dans une AABB vide.
 */
public final class NavireCollisions {

    private NavireCollisions() {
    }

    /**
     * Mouvement réel d'{@code entity} après la coque des navires proches.
     *
     * <p>La boîte de l'entité est balayée sur sa trajectoire avant d'être
     * élargie.
     */
    public static Vec3 borner(Entity entity, Vec3 mouvement) {
        // This applies only on the client, and only to the local player while a re-boarding holds
        // them. Any requested motion becomes zero.
        if (entity.level().isClientSide()
                && entity instanceof Player joueur
                && joueur.isLocalPlayer()
                && RembarquementNavire.retient(joueur)) {
            // Le joueur attend son navire : il ne bouge pas.
            return Vec3.ZERO;
        }
        // Au repos, une requête ne coûte qu'un test de vecteur nul.
        if (mouvement.lengthSqr() < 1.0e-9D) {
            return mouvement;
        }
        // The box is swept along the whole motion, then grown by half a block, so ships near the
        // end point are found too.
        AABB zone = entity.getBoundingBox().expandTowards(mouvement).inflate(0.5D);
        List<NavireEntity> navires = RegistreNavires.dans(entity.level(), zone);
        if (navires.isEmpty()) {
            return mouvement;
        }
        Vec3 borne = mouvement;
        // Each ship clamps what the previous ships left. The entity's own ship and the vehicle it
        // rides never block it.
        for (NavireEntity navire : navires) {
            if (navire != entity && entity.getVehicle() != navire) {
                borne = navire.bornerMouvement(entity, borne);
            }
        }
        return borne;
    }

    /** L'entité est-elle en collision avec la coque d'un navire ? */
    public static boolean coqueDans(Entity entity, AABB zone) {
        for (NavireEntity navire : RegistreNavires.dans(entity.level(), zone)) {
            if (navire != entity && entity.getVehicle() != navire && navire.occupe(zone)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Le navire dont la coque se trouve sous les pieds de l'entité, jusqu'à
     * {@code marche} blocs plus bas.
     */
    @Nullable
    public static NavireEntity navireSous(Entity entity, float marche) {
        AABB boite = entity.getBoundingBox();
        // The strip runs from the feet down to `marche` blocks below. The 1e-5 margin keeps a hull
        // lying exactly `marche` below inside the test.
        AABB dessous = new AABB(
                boite.minX, boite.minY - marche - 1.0e-5F, boite.minZ,
                boite.maxX, boite.minY, boite.maxZ);
        for (NavireEntity navire : RegistreNavires.dans(entity.level(), dessous)) {
            if (navire != entity
                    && entity.getVehicle() != navire
                    && navire.occupe(dessous)) {
                return navire;
            }
        }
        return null;
    }

    /** L'entité grimpe-t-elle sur la coque d'un navire proche ? */
    public static boolean grimpeSurUnNavire(LivingEntity entite) {
        for (NavireEntity navire : RegistreNavires.dans(entite.level(), entite.getBoundingBox())) {
            if (navire.grimpeSur(entite)) {
                return true;
            }
        }
        return false;
    }

    // ----------------------------------------------------------------
    // Moteur
    // ----------------------------------------------------------------

    /**
     * Collision axe par axe à la manière de {@code Entity.collide} : Y d'abord,
     * puis le plus grand des deux axes horizontaux, puis l'autre.
     */
    static Vec3 glisser(Vec3 mouvement, AABB boite, List<VoxelShape> obstacles) {
        // Axes with zero motion skip the shape query and leave the box where it is.
        double y = mouvement.y == 0.0D ? 0.0D : Shapes.collide(Direction.Axis.Y, boite, obstacles, mouvement.y);
        AABB apresY = y == 0.0D ? boite : boite.move(0.0D, y, 0.0D);
        double x;
        double z;
        // On a tie between the horizontal axes, X is resolved first.
        if (Math.abs(mouvement.x) >= Math.abs(mouvement.z)) {
            x = mouvement.x == 0.0D ? 0.0D : Shapes.collide(Direction.Axis.X, apresY, obstacles, mouvement.x);
            AABB apresX = x == 0.0D ? apresY : apresY.move(x, 0.0D, 0.0D);
            z = mouvement.z == 0.0D ? 0.0D : Shapes.collide(Direction.Axis.Z, apresX, obstacles, mouvement.z);
        } else {
            z = mouvement.z == 0.0D ? 0.0D : Shapes.collide(Direction.Axis.Z, apresY, obstacles, mouvement.z);
            AABB apresZ = z == 0.0D ? apresY : apresY.move(0.0D, 0.0D, z);
            x = mouvement.x == 0.0D ? 0.0D : Shapes.collide(Direction.Axis.X, apresZ, obstacles, mouvement.x);
        }
        return new Vec3(x, y, z);
    }

    /**
     * Monter de {@link Entity#maxUpStep} quand un obstacle bloque le mouvement
     * horizontal voulu, si l'entité est au sol ou atterrit.
     */
    static Vec3 monterLaMarche(
            Entity entity, Vec3 voulu, Vec3 glisse, AABB boite, List<VoxelShape> obstacles) {
        float marche = entity.maxUpStep();
        // "Blocked" means a horizontal component was shortened. "Landing" means a downward motion
        // was stopped.
        boolean bloque = voulu.x != glisse.x || voulu.z != glisse.z;
        boolean atterrit = voulu.y != glisse.y && voulu.y < 0.0D;
        if (marche <= 0.0F || !bloque || !(atterrit || entity.onGround())) {
            return glisse;
        }

        // Si l'entité atterrit, l'essai de remontée part de la boîte déjà descendue.
        AABB depart = atterrit ? boite.move(0.0D, glisse.y, 0.0D) : boite;
        // Heights come in ascending order. The first height that gains horizontal distance wins,
        // so the lowest useful step is taken.
        for (float hauteur : hauteursDeMarche(depart, obstacles, marche, (float) glisse.y)) {
            Vec3 essai = glisser(new Vec3(voulu.x, hauteur, voulu.z), depart, obstacles);
            if (essai.horizontalDistanceSqr() > glisse.horizontalDistanceSqr()) {
                // On ajoute la descente déjà faite avant la marche.
                return essai.add(0.0D, depart.minY - boite.minY, 0.0D);
            }
        }
        return glisse;
    }

    /** Hauteurs réellement utiles : la géométrie des formes est la seule source. */
    private static float[] hauteursDeMarche(
            AABB boite, List<VoxelShape> obstacles, float marche, float dejaFait) {
        // The set removes heights that several shapes share.
        FloatSet set = new FloatArraySet(4);
        for (VoxelShape forme : obstacles) {
            DoubleListIterator y = forme.getCoords(Direction.Axis.Y).iterator();
            while (y.hasNext()) {
                // Heights are measured from the bottom of the box. The height already covered by
                // the current motion is skipped.
                float hauteur = (float) (y.nextDouble() - boite.minY);
                if (hauteur < 0.0F || hauteur == dejaFait) {
                    continue;
                }
                // Shape coordinates come in ascending order, so every later one from this shape
                // would also be too high.
                if (hauteur > marche) {
                    break;
                }
                set.add(hauteur);
            }
        }
        float[] triees = set.toFloatArray();
        FloatArrays.unstableSort(triees);
        return triees;
    }
}
