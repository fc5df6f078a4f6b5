package com.fentetia.ship.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.fentetia.ship.block.AncreBlock;
import com.fentetia.ship.navire.AncreNavire;
import com.fentetia.ship.navire.NavireEntity;

import java.util.Map;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.model.data.ModelData;

import org.joml.Quaternionf;

/**
 * Montre les ancres d'un navire : hissées à leur bossoir, ou jetées au bout d'une chaîne.
 */
final class AncreRenderer {

    /** Hauteur, au-dessus du pied de l'ancre, où la chaîne s'accroche. */
    private static final double HAUTEUR_ORGANEAU = 1.0;

    /** Le maillon : un bloc comme un autre. L'étirer sur sa longueur est toute la recette. */
    private static final BlockState MAILLON = Blocks.CHAIN.defaultBlockState();

    private AncreRenderer() {}

    /**
     * Les ancres hissées, dessinées à leur bossoir dans le repère du navire, si l'œil est
     * à portée.
     */
    static void dessinerHissees(NavireEntity navire, PoseStack pose, MultiBufferSource buffer,
                                BlockRenderDispatcher rendu, Vec3 oeil, double portee) {
        // The pose is in the ship's block frame, since the anchor is drawn at its davit position
        // without any world offset.
        for (Map.Entry<BlockPos, AncreNavire> entree : navire.ancresDuBord().entrySet()) {
            BlockPos bossoir = entree.getKey();
            if (entree.getValue().etat() != AncreNavire.Etat.HISSEE) continue;
            // The eye is compared to block coordinates, so it must be given in that same ship
            // frame.
            if (loin(bossoir, oeil, portee)) continue;

            int lumiere = LevelRenderer.getLightColor(navire.level(), navire.positionMonde(bossoir));

            pose.pushPose();
            pose.translate(bossoir.getX(), bossoir.getY(), bossoir.getZ());
            rendu.renderSingleBlock(navire.structure().bloc(bossoir), pose, buffer, lumiere,
                    OverlayTexture.NO_OVERLAY, ModelData.EMPTY, null);
            pose.popPose();
        }
    }

    /**
     * Les ancres jetées : la chaîne depuis le bossoir, puis l'ancre à son bout, ramené de
     * sa position dans le monde au repère tourné du navire.
     */
    static void dessinerAuLarge(NavireEntity navire, PoseStack pose, MultiBufferSource buffer,
                                BlockRenderDispatcher rendu, float partialTick, float capRadians,
                                Vec3 oeil, double portee) {
        Vec3 pivot = navire.getPosition(partialTick);

        for (Map.Entry<BlockPos, AncreNavire> entree : navire.ancresDuBord().entrySet()) {
            AncreNavire ancre = entree.getValue();
            BlockPos bossoir = entree.getKey();
            BlockState etat = navire.structure().bloc(bossoir);

            if (ancre.etat() == AncreNavire.Etat.HISSEE) continue;
            // If the block at the davit is no longer an anchor, nothing is drawn, not even the
            // chain.
            if (!(etat.getBlock() instanceof AncreBlock)) continue;
            if (loin(bossoir, oeil, portee)) continue;

            Vec3 accroche = navire.piedLocalDeLAncre(bossoir);
            // The world end point is moved into the ship's turned frame by subtracting the pivot
            // and rotating by the heading.
            Vec3 pied = ancre.bout().subtract(pivot).yRot(capRadians);

            // Both chain ends are raised by the same height, so the chain meets the ring and not
            // the foot.
            dessinerChaine(navire.level(), pose, buffer, rendu,
                    accroche.add(0, HAUTEUR_ORGANEAU, 0),
                    pied.add(0, HAUTEUR_ORGANEAU, 0),
                    pivot, capRadians);

            // L'ancre se dessine au bout de la chaîne, décalée à l'horizontale comme son
            // pied l'est de son bossoir, et éclairée à sa place dans le monde.
            Vec3 decalage = accroche.subtract(bossoir.getX(), bossoir.getY(), bossoir.getZ());
            // Light is sampled just above the anchor's world end, not at its davit.
            int lumiere = LevelRenderer.getLightColor(navire.level(),
                    BlockPos.containing(ancre.bout().add(0, 0.5, 0)));

            pose.pushPose();
            // Only X and Z take the davit offset. Y sits on the foot's height directly.
            pose.translate(pied.x - decalage.x, pied.y, pied.z - decalage.z);
            rendu.renderSingleBlock(etat, pose, buffer, lumiere,
                    OverlayTexture.NO_OVERLAY, ModelData.EMPTY, null);
            pose.popPose();
        }
    }

    /**
     * La chaîne, de {@code haut} à {@code bas}, en maillons d'un bloc.
     * {@code pivot} et {@code capRadians} servent à retrouver la place de chaque maillon
     * dans le monde pour son éclairage.
     */
    private static void dessinerChaine(Level monde, PoseStack pose, MultiBufferSource buffer,
                                       BlockRenderDispatcher rendu, Vec3 haut, Vec3 bas,
                                       Vec3 pivot, float capRadians) {
        Vec3 trajet = bas.subtract(haut);
        double longueur = trajet.length();
        if (longueur < 1.0E-3) return;

        // Le bas du modèle (-Y) est tourné vers l'axe de la chaîne.
        Vec3 axe = trajet.scale(1 / longueur);
        Quaternionf couchee = new Quaternionf().rotationTo(0, -1, 0,
                (float) axe.x, (float) axe.y, (float) axe.z);

        // Full one-block links, with the remainder on the last, e.g. 3.4 gives 4 links with the
        // last 0.4 long.
        int maillons = Mth.ceil(longueur);
        for (int i = 0; i < maillons; i++) {
            Vec3 debut = haut.add(axe.scale(i));

            // Le dernier maillon est raccourci au reste de la longueur.
            double part = Math.min(1, longueur - i);
            Vec3 milieu = debut.add(axe.scale(part * 0.5));
            int lumiere = LevelRenderer.getLightColor(monde, BlockPos.containing(
                    pivot.add(milieu.yRot(-capRadians))));

            pose.pushPose();
            pose.translate(debut.x, debut.y, debut.z);
            pose.mulPose(couchee);
            pose.scale(1, (float) part, 1);
            pose.translate(-0.5, -1, -0.5); // centré en x-z, debout en y
            rendu.renderSingleBlock(MAILLON, pose, buffer, lumiere,
                    OverlayTexture.NO_OVERLAY, ModelData.EMPTY, null);
            pose.popPose();
        }
    }

    private static boolean loin(BlockPos bossoir, Vec3 oeil, double portee) {
        double dx = bossoir.getX() + 0.5 - oeil.x;
        double dy = bossoir.getY() + 0.5 - oeil.y;
        double dz = bossoir.getZ() + 0.5 - oeil.z;
        // Squared distances avoid a square root. A davit exactly at range still counts as near.
        return dx * dx + dy * dy + dz * dz > portee * portee;
    }
}
