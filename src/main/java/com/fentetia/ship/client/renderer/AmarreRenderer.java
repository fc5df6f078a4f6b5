package com.fentetia.ship.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.fentetia.ship.block.AnneauBlock;
import com.fentetia.ship.navire.AmarreNavire;
import com.fentetia.ship.navire.NavireEntity;

import java.util.List;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.model.data.ModelData;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Dessine les amarres d'un navire : selon le filin, une corde en poutre
 * {@link RenderType#leash()} ou une chaîne de maillons.
 *
 * <p>Une corde compte de 8 à 64 segments selon sa longueur.
 */
final class AmarreRenderer {

    /** Le maillon : un bloc comme un autre. L'étirer sur sa longueur est toute la recette. */
    private static final BlockState MAILLON = Blocks.CHAIN.defaultBlockState();

    /** Demi-largeur de la poutre d'une corde. */
    private static final float DEMI_EPAISSEUR = 0.045F;

    // La teinte de la corde.
    private static final float ROUGE = 0.66F;
    private static final float VERT  = 0.53F;
    private static final float BLEU  = 0.34F;

    /** Quand un marin tient le bout en main, creux à mi-chemin, en fraction de la distance. */
    private static final double CREUX_EN_MAIN = 0.12;

    private AmarreRenderer() {}

    /**
     * Coordinates sent to the pose are relative to the ship's interpolated position. The attach
     * points already carry the hull's yaw and tilt, so they must not be rotated again here.
     */
    static void dessiner(NavireEntity navire, float partialTick, PoseStack pose,
                         MultiBufferSource buffer, BlockRenderDispatcher rendu) {
        List<AmarreNavire.Vue> vues = navire.amarresVues();
        if (vues.isEmpty()) return;

        Level monde = navire.level();
        Vec3 origine = navire.getPosition(partialTick);

        for (AmarreNavire.Vue vue : vues) {
            Vec3 depart = accrocheDessinee(navire, vue.anneau(), partialTick);
            Vec3 arrivee = autreBout(monde, vue, partialTick);

            // An end is missing when the other entity is not loaded, is not of the expected kind,
            // or the block has no attach point. That mooring is then skipped for this frame.
            if (depart == null || arrivee == null) continue;

            double distance = depart.distanceTo(arrivee);
            // le bout est tenu par un joueur
            double creux = vue.genre() == AmarreNavire.Vue.EN_MAIN
                    ? distance * CREUX_EN_MAIN : creux(distance, vue.longueur());
            Vec3 haut = depart.subtract(origine);
            Vec3 bas = arrivee.subtract(origine);

            // The rope type is compared by ordinal, so any value other than the chain draws a
            // rope.
            if (vue.filin() == AmarreNavire.Filin.CHAINE.ordinal()) {
                dessinerChaine(monde, pose, buffer, rendu, origine, haut, bas, creux);
            } else {
                dessinerCorde(monde, pose, buffer, origine, haut, bas, creux);
            }
        }
    }

    /**
     * Flèche d'un câble entre deux points à {@code portee} l'un de l'autre, câble long de
     * {@code longueur}.
     */
    private static double creux(double portee, double longueur) {
        // A taut or overstretched cable (length not above span) gets no sag at all.
        double mou = longueur - portee;
        if (mou <= 0) return 0;

        // jamais plus de la moitié de la longueur du câble
        return Math.min(longueur * 0.5, Math.sqrt(3 * portee * mou / 8));
    }

    /**
     * Position dans le monde de l'accroche d'un anneau du navire, tournée et inclinée comme
     * la coque est dessinée. Nulle si le bloc n'offre pas d'accroche.
     */
    @Nullable
    private static Vec3 accrocheDessinee(NavireEntity navire, BlockPos anneau, float partialTick) {
        Vec3 local = AnneauBlock.accrocheLocale(navire.structure().bloc(anneau), anneau);
        if (local == null) return null;

        // This must use the same yaw then tilt as the hull drawing, or the rope end drifts away
        // from the drawn ring as the ship turns or heels.
        PoseStack repere = new PoseStack();
        repere.mulPose(Axis.YP.rotationDegrees(
                -Mth.lerp(partialTick, navire.yRotO, navire.getYRot())));
        NavireRenderer.incliner(navire, repere, partialTick);

        Vector3f point = repere.last().pose().transformPosition(
                (float) local.x, (float) local.y, (float) local.z,
                new Vector3f());

        // The rotated offset is added to the interpolated position, so this point is in world
        // space.
        return navire.getPosition(partialTick).add(point.x(), point.y(), point.z());
    }

    /** L'autre bout de l'amarre : un autre navire, un quai ou un joueur. Nul s'il est introuvable. */
    @Nullable
    private static Vec3 autreBout(Level monde, AmarreNavire.Vue vue, float partialTick) {
        return switch (vue.genre()) {
            case AmarreNavire.Vue.VERS_NAVIRE -> {
                // This yields null when the id is unloaded or is not a ship.
                if (!(monde.getEntity(vue.autreId()) instanceof NavireEntity autre)) yield null;
                yield accrocheDessinee(autre, vue.autre(), partialTick);
            }
            case AmarreNavire.Vue.VERS_QUAI ->
                    AnneauBlock.accrocheDuQuai(monde.getBlockState(vue.autre()), vue.autre());
            case AmarreNavire.Vue.EN_MAIN ->
                    monde.getEntity(vue.autreId()) instanceof Player marin
                            ? marin.getRopeHoldPosition(partialTick) : null;
            // An unknown kind gives no end, so the mooring is not drawn.
            default -> null;
        };
    }

    /**
     * Le point {@code t} le long de l'amarre : la droite de {@code haut} à {@code bas},
     * abaissée d'une parabole de flèche {@code creux}.
     */
    private static Vec3 pointDeLAmarre(Vec3 haut, Vec3 bas, double creux, double t) {
        // The dip is 4·c·t·(1−t): zero at both ends and exactly c at t = 0.5. At t = 0.25 it is
        // 0.75·c.
        return new Vec3(
                Mth.lerp(t, haut.x, bas.x),
                Mth.lerp(t, haut.y, bas.y) - 4 * creux * t * (1 - t),
                Mth.lerp(t, haut.z, bas.z));
    }

    private static void dessinerCorde(Level monde, PoseStack pose, MultiBufferSource buffer,
                                      Vec3 origine, Vec3 haut, Vec3 bas, double creux) {
        Vec3 trajet = bas.subtract(haut);
        // Two segments per block, kept within 8..64. A 2-block line gets 8, 10 blocks get 20, and
        // 40 blocks get 64.
        int segments = Mth.clamp(Mth.ceil(trajet.length() * 2), 8, 64);

        int lumiereHaut = LevelRenderer.getLightColor(monde, BlockPos.containing(origine.add(haut)));
        int lumiereBas = LevelRenderer.getLightColor(monde, BlockPos.containing(origine.add(bas)));

        // La largeur de la poutre se prend à l'horizontale, en travers du câble : en
        // vertical, il n'y a plus de "côté" et l'on se rabat sur l'axe X.
        double horizontale = Math.sqrt(trajet.x * trajet.x + trajet.z * trajet.z);
        // The width runs along (z, −x) normalised, which is horizontal and perpendicular to the
        // line. A near-vertical line has no such side and falls back to X.
        float largeurX = horizontale < 1.0E-4 ? DEMI_EPAISSEUR : (float) (trajet.z / horizontale) * DEMI_EPAISSEUR;
        float largeurZ = horizontale < 1.0E-4 ? 0 : (float) (-trajet.x / horizontale) * DEMI_EPAISSEUR;

        VertexConsumer trace = buffer.getBuffer(RenderType.leash());
        Matrix4f matrice = pose.last().pose();

        // The first band is flat, with horizontal width, from top to bottom. The second band is
        // upright and walked back from bottom to top, so the beam looks solid from any side.
        for (int i = 0; i <= segments; i++) {
            sommets(trace, matrice, haut, bas, creux, i, segments,
                    largeurX, 0, largeurZ, lumiereHaut, lumiereBas, false);
        }
        for (int i = segments; i >= 0; i--) {
            sommets(trace, matrice, haut, bas, creux, i, segments,
                    0, DEMI_EPAISSEUR, 0, lumiereHaut, lumiereBas, true);
        }
    }

    /**
     * Les deux sommets de la poutre au point {@code i}. {@code retour} décale l'alternance
     * des teintes pour la seconde bande, parcourue en sens inverse.
     */
    private static void sommets(VertexConsumer trace, Matrix4f matrice,
                                Vec3 haut, Vec3 bas, double creux, int i, int segments,
                                float largeurX, float largeurY, float largeurZ,
                                int lumiereHaut, int lumiereBas, boolean retour) {
        float t = (float) i / segments;
        Vec3 point = pointDeLAmarre(haut, bas, creux, t);

        // Lumière interpolée entre les deux bouts.
        int bloc = (int) Mth.lerp(t, LightTexture.block(lumiereHaut), LightTexture.block(lumiereBas));
        int ciel = (int) Mth.lerp(t, LightTexture.sky(lumiereHaut), LightTexture.sky(lumiereBas));
        int lumiere = LightTexture.pack(bloc, ciel);

        // Un segment sur deux plus sombre.
        float teinte = i % 2 == (retour ? 1 : 0) ? 0.7F : 1.0F;
        float r = ROUGE * teinte;
        float g = VERT * teinte;
        float b = BLEU * teinte;

        float x = (float) point.x;
        float y = (float) point.y;
        float z = (float) point.z;

        trace.addVertex(matrice, x - largeurX, y - largeurY, z - largeurZ)
                .setColor(r, g, b, 1).setLight(lumiere);
        trace.addVertex(matrice, x + largeurX, y + largeurY, z + largeurZ)
                .setColor(r, g, b, 1).setLight(lumiere);
    }

    private static void dessinerChaine(Level monde, PoseStack pose, MultiBufferSource buffer,
                                       BlockRenderDispatcher rendu, Vec3 origine,
                                       Vec3 haut, Vec3 bas, double creux) {
        // Links cover the straight distance plus the sag, with at least one. For example, 5.2
        // apart with 0.8 sag gives 6 links. Each link is stretched to its own chord, so links vary
        // slightly in length.
        int maillons = Math.max(1, Mth.ceil(haut.distanceTo(bas) + creux));

        Vec3 precedent = haut;
        for (int i = 1; i <= maillons; i++) {
            // t runs from 1/n to 1, so the last link ends exactly on the far point.
            Vec3 suivant = pointDeLAmarre(haut, bas, creux, (double) i / maillons);
            maillon(monde, pose, buffer, rendu, origine, precedent, suivant);
            precedent = suivant;
        }
    }

    /**
     * Un maillon : le bloc de chaîne tourné de {@code debut} vers {@code fin} et étiré à
     * leur distance.
     */
    private static void maillon(Level monde, PoseStack pose, MultiBufferSource buffer,
                                BlockRenderDispatcher rendu, Vec3 origine,
                                Vec3 debut, Vec3 fin) {
        Vec3 trajet = fin.subtract(debut);
        double longueur = trajet.length();
        // This skips near-zero links, whose direction cannot be normalised.
        if (longueur < 1.0E-3) return;

        // Le bas du modèle (-Y) est tourné vers l'axe du maillon.
        Vec3 axe = trajet.scale(1 / longueur);
        Quaternionf couchee = new Quaternionf().rotationTo(0, -1, 0,
                (float) axe.x, (float) axe.y, (float) axe.z);

        int lumiere = LevelRenderer.getLightColor(monde, BlockPos.containing(
                origine.add(debut.add(fin).scale(0.5))));

        // Transforms apply to the model in reverse order. The model is hung with its top centre at
        // the origin, stretched along Y to the link's length, turned so −Y follows the axis, then
        // placed at the start point.
        pose.pushPose();
        pose.translate(debut.x, debut.y, debut.z);
        pose.mulPose(couchee);
        pose.scale(1, (float) longueur, 1);
        pose.translate(-0.5, -1, -0.5); // centré en x-z, debout en y
        rendu.renderSingleBlock(MAILLON, pose, buffer, lumiere,
                OverlayTexture.NO_OVERLAY, ModelData.EMPTY, null);
        pose.popPose();
    }
}
