// Stand-in (remplaçant) : net.minecraft.client.renderer.entity.EntityRenderDispatcher de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.client.renderer.entity;

import java.util.*;

import net.minecraft.client.Camera;
import net.minecraft.world.entity.*;

import org.joml.Quaternionf;

public class EntityRenderDispatcher {
    public Camera camera;
    final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();

    public EntityRenderDispatcher(Camera camera) { this.camera = camera; }

    public Quaternionf cameraOrientation() {
        return new Quaternionf().rotationYXZ((float) Math.toRadians(-camera.getYRot()), (float) Math.toRadians(camera.getXRot()), 0F);
    }

    public void creerRendus(Map<EntityType<?>, EntityRendererProvider<?>> fabriques, EntityRendererProvider.Context contexte) {
        renderers.clear();
        fabriques.forEach((type, fabrique) -> renderers.put(type, fabrique.create(contexte)));
    }
}
