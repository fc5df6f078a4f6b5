package com.fentetia.ship.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.fentetia.ship.ModMain;
import com.fentetia.ship.block.CanonBlock;
import com.fentetia.ship.block.CanonBlockEntity;
import com.fentetia.ship.block.CanonPartie;
import com.fentetia.ship.client.CanonReculClient;
import com.fentetia.ship.navire.CanonLogique;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Le tube d'un canon posé : tourné vers la visée gardée par le canon (son sens de tir tant
 * qu'il n'a jamais été pointé), incliné de sa hausse, et reculé au départ du coup.
 */
public class CanonRenderer implements BlockEntityRenderer<CanonBlockEntity> {

    /** Le tube : modèle à part, posé sur l'affût dessiné avec le bloc. */
    public static final ModelResourceLocation TUBE = ModelResourceLocation.standalone(ModMain.id("block/canon_tube"));

    /** Course du tube au recul, en blocs. */
    private static final float COURSE_RECUL = 0.3F;

    public CanonRenderer(BlockEntityRendererProvider.Context contexte) {}

    @Override
    public void render(CanonBlockEntity canon, float partialTick, PoseStack pose, MultiBufferSource buffer,
                       int lumiere, int overlay) {
        BlockState etat = canon.getBlockState();
        if (etat.getValue(CanonBlock.PARTIE) != CanonPartie.CULASSE) return;

        boolean pointe = !Float.isNaN(canon.viseeYaw());
        dessinerTube(pose, buffer,
                pointe ? canon.viseeYaw() : CanonLogique.yawPourDirection(etat.getValue(CanonBlock.FACING)),
                pointe ? canon.viseePitch() : 0F,
                CanonReculClient.recul(-1, canon.getBlockPos(), partialTick), lumiere);
    }

    /**
     * Le tube sur la culasse dont le coin est à l'origine de {@code pose} : {@code yaw} en degrés
     * dans ce repère (0 vers +Z), {@code pitch} la hausse du joueur, {@code recul} de 0 à 1.
     */
    static void dessinerTube(PoseStack pose, MultiBufferSource buffer, float yaw, float pitch, float recul,
                             int lumiere) {
        Minecraft minecraft = Minecraft.getInstance();
        pose.pushPose();
        pose.translate(0.5, 0.5, 0.5);
        pose.mulPose(Axis.YP.rotationDegrees(-yaw));
        pose.mulPose(Axis.XP.rotation(CanonLogique.inclinaisonDuTube(pitch)));
        pose.translate(-0.5, -0.5, -0.5 - COURSE_RECUL * recul);
        minecraft.getBlockRenderer().getModelRenderer().renderModel(pose.last(), buffer.getBuffer(RenderType.solid()),
                null, minecraft.getModelManager().getModel(TUBE), 1F, 1F, 1F, lumiere, OverlayTexture.NO_OVERLAY);
        pose.popPose();
    }
}
