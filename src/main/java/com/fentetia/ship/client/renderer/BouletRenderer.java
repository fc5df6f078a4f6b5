/*
 * Draws the cannonball entity as its ammunition item stack in the GROUND display context. The pose
 * is rotated to the camera orientation so the item always faces the viewer. pushPose and popPose
 * keep that rotation from reaching the base render.
 */
package com.fentetia.ship.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.fentetia.ship.entity.BouletCanonEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;

/** Le boulet en vol : sa munition, dessinée face à la caméra comme un objet lancé. */
public class BouletRenderer extends EntityRenderer<BouletCanonEntity> {

    private final ItemRenderer objets;

    public BouletRenderer(EntityRendererProvider.Context contexte) {
        super(contexte);
        objets = contexte.getItemRenderer();
    }

    @Override
    public void render(BouletCanonEntity boulet, float yaw, float partialTick, PoseStack pose,
                       MultiBufferSource buffer, int lumiere) {
        pose.pushPose();
        // Multiplying by the camera orientation makes the flat item face the viewer from every
        // angle.
        pose.mulPose(entityRenderDispatcher.cameraOrientation());
        objets.renderStatic(boulet.munition(), ItemDisplayContext.GROUND, lumiere, OverlayTexture.NO_OVERLAY,
                pose, buffer, boulet.level(), boulet.getId());
        // Popping before super.render means the base entity rendering uses the unrotated pose.
        pose.popPose();
        super.render(boulet, yaw, partialTick, pose, buffer, lumiere);
    }

    @Override
    public ResourceLocation getTextureLocation(BouletCanonEntity boulet) {
        // Returns the block atlas. The item itself is drawn through the item renderer with its own
        // render types.
        return TextureAtlas.LOCATION_BLOCKS;
    }
}
