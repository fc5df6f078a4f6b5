package com.fentetia.ship.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.SheetedDecalTextureGenerator;
import com.mojang.math.Axis;
import com.fentetia.ship.block.AncreBlock;
import com.fentetia.ship.block.CanonBlock;
import com.fentetia.ship.block.CanonPartie;
import com.fentetia.ship.client.CanonReculClient;
import com.fentetia.ship.client.ClocheClient;
import com.fentetia.ship.navire.CanonLogique;
import com.fentetia.ship.navire.CanonNavire;
import com.fentetia.ship.navire.NavireEntity;
import com.fentetia.ship.navire.VoileNavire;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.resources.model.ModelBakery;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.BellBlock;
import net.minecraft.world.level.block.entity.BellBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.model.data.ModelData;

/**
 * Dessine un navire : ses blocs dans le repère de la coque, tournée et inclinée, avec ses
 * voiles au déploiement courant, ses cloches, ses tubes de canon, ses ancres et ses amarres.
 */
public class NavireRenderer extends EntityRenderer<NavireEntity> {

    /** Au-delà de cette distance de l'œil, les ancres ne sont pas dessinées. */
    private static final double PORTEE_ANCRES = 128.0;

    private final BlockRenderDispatcher blocs;

    public NavireRenderer(EntityRendererProvider.Context contexte) {
        super(contexte);
        blocs = contexte.getBlockRenderDispatcher();
    }

    @Override
    public void render(NavireEntity navire, float yaw, float partialTick, PoseStack pose,
                       MultiBufferSource buffer, int lumiere) {
        // Les amarres se tracent dans le repère du monde, posé sur l'origine du navire.
        AmarreRenderer.dessiner(navire, partialTick, pose, buffer, blocs);

        float cap = Mth.lerp(partialTick, navire.yRotO, navire.getYRot());
        float capRadians = cap * Mth.DEG_TO_RAD;
        Vec3 oeil = entityRenderDispatcher.camera.getPosition()
                .subtract(navire.getPosition(partialTick)).yRot(capRadians);

        pose.pushPose();
        pose.mulPose(Axis.YP.rotationDegrees(-cap));
        // Une ancre jetée pend à la verticale : repère tourné, pas incliné.
        AncreRenderer.dessinerAuLarge(navire, pose, buffer, blocs, partialTick, capRadians, oeil, PORTEE_ANCRES);
        incliner(navire, pose, partialTick);
        AncreRenderer.dessinerHissees(navire, pose, buffer, blocs, oeil, PORTEE_ANCRES);
        navire.structure().parcourir((x, y, z, etat) ->
                dessinerCase(navire, new BlockPos(x, y, z), etat, partialTick, pose, buffer));
        pose.popPose();

        super.render(navire, yaw, partialTick, pose, buffer, lumiere);
    }

    /** Incline le repère comme la coque : roulis autour de son axe Z, puis tangage autour de X. */
    static void incliner(NavireEntity navire, PoseStack pose, float partialTick) {
        pose.mulPose(Axis.ZP.rotationDegrees(navire.roulis(partialTick)));
        pose.mulPose(Axis.XP.rotationDegrees(navire.tangage(partialTick)));
    }

    /** Une case de la coque ; les ancres sont laissées à {@link AncreRenderer}. */
    private void dessinerCase(NavireEntity navire, BlockPos offset, BlockState etat, float partialTick,
                              PoseStack pose, MultiBufferSource buffer) {
        if (etat.getBlock() instanceof AncreBlock) return;

        // Une toile serrée ne montre que sa part déployée sous la vergue ; la vergue basse
        // remonte avec elle.
        double bas = offset.getY();
        float hauteur = 1F;
        for (VoileNavire voile : navire.voiles().values()) {
            int longAxe = voile.longAxe(offset.getX(), offset.getZ());
            if (voile.estToile(offset)) {
                hauteur = (float) Math.min(1.0, offset.getY() + 1 - voile.basDeLaToileDehors(longAxe));
                if (hauteur <= 0F) return;
                bas = offset.getY() + 1 - hauteur;
                break;
            }
            if (voile.estVergueBasse(offset)) {
                bas = voile.boiteDeVergueBasse(longAxe).minY;
                break;
            }
        }

        int lumiere = LevelRenderer.getLightColor(navire.level(), navire.positionMonde(offset));
        pose.pushPose();
        pose.translate(offset.getX(), bas, offset.getZ());
        pose.scale(1F, hauteur, 1F);
        blocs.renderSingleBlock(etat, pose, buffer, lumiere, OverlayTexture.NO_OVERLAY, ModelData.EMPTY, null);
        Byte fissure = navire.fissures().get(offset);
        if (fissure != null) { // la case fendue, redessinée sous le calque de son degré comme un bloc qu'on mine
            blocs.renderBreakingTexture(etat, navire.positionMonde(offset), navire.level(), pose, new SheetedDecalTextureGenerator(
                    buffer.getBuffer(ModelBakery.DESTROY_TYPES.get(fissure)), pose.last(), 1F));
        }

        if (etat.getBlock() instanceof BellBlock) {
            BellBlockEntity cloche = new BellBlockEntity(offset, etat);
            ClocheClient.balancer(navire.getId(), offset, cloche);
            BlockEntityRenderer<BellBlockEntity> rendu =
                    Minecraft.getInstance().getBlockEntityRenderDispatcher().getRenderer(cloche);
            if (rendu != null) {
                rendu.render(cloche, partialTick, pose, buffer, lumiere, OverlayTexture.NO_OVERLAY);
            }
        } else if (etat.getBlock() instanceof CanonBlock && etat.getValue(CanonBlock.PARTIE) == CanonPartie.CULASSE) {
            CanonNavire canon = navire.canons().get(offset);
            boolean pointe = canon != null && !Float.isNaN(canon.traverse());
            CanonRenderer.dessinerTube(pose, buffer,
                    CanonLogique.yawPourDirection(etat.getValue(CanonBlock.FACING)) + (pointe ? canon.traverse() : 0F),
                    pointe ? canon.viseePitch() : 0F,
                    CanonReculClient.recul(navire.getId(), offset, partialTick), lumiere);
        }
        pose.popPose();
    }

    @Override
    public ResourceLocation getTextureLocation(NavireEntity navire) {
        return TextureAtlas.LOCATION_BLOCKS;
    }
}
