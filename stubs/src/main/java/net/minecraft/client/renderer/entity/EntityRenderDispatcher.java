// Stand-in (remplaçant) : net.minecraft.client.renderer.entity.EntityRenderDispatcher de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.*;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.*;

import org.joml.Quaternionf;

public class EntityRenderDispatcher {
    public Camera camera;
    final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();

    public EntityRenderDispatcher(Camera camera) { this.camera = camera; }

    public Quaternionf cameraOrientation() {
        return new Quaternionf().rotationYXZ((float) Math.toRadians(-camera.getYRot()), (float) Math.toRadians(camera.getXRot()), 0F);
    }

    /**
     * Looks up players by entity type like any entity, while the real dispatcher picks a player
     * renderer by skin model.
     */
    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) { return (EntityRenderer<? super T>) renderers.get(entity.getType()); }

    /** Le dessin d'une entité, à (x, y, z) de la caméra (LevelRenderer.renderEntity) ; ombres et feu en moins. */
    public <E extends Entity> void render(E entity, double x, double y, double z, float rotationYaw, float partialTicks,
            PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        poseStack.pushPose();
        // Unlike the real method, the renderer's render offset is not added.
        poseStack.translate(x, y, z);
        getRenderer(entity).render(entity, rotationYaw, partialTicks, poseStack, buffer, packedLight);
        poseStack.popPose();
    }

    public void creerRendus(Map<EntityType<?>, EntityRendererProvider<?>> fabriques, EntityRendererProvider.Context contexte) {
        renderers.clear();
        fabriques.forEach((type, fabrique) -> renderers.put(type, fabrique.create(contexte)));
    }
}
