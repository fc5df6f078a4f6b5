// Stand-in (remplaçant) : net.minecraft.client.Camera de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.CalculateDetachedCameraDistanceEvent;
import net.neoforged.neoforge.common.NeoForge;

/** Détachée, la caméra recule de la distance rendue par CalculateDetachedCameraDistanceEvent (4 par défaut). */
public class Camera {
    private Entity entity;
    private Vec3 position = Vec3.ZERO;
    private float yRot;
    private float xRot;

    public void setup(BlockGetter level, Entity entity, boolean detached, boolean thirdPersonReverse, float partialTick) {
        this.entity = entity;
        yRot = entity.getYRot() + (thirdPersonReverse ? 180F : 0F);
        xRot = thirdPersonReverse ? -entity.getXRot() : entity.getXRot();
        // The level is ignored: vanilla shortens this distance when a block stands behind the eye,
        // while here the camera always backs off the full distance.
        float distance = detached ? NeoForge.EVENT_BUS.post(new CalculateDetachedCameraDistanceEvent(this, thirdPersonReverse, 1F, 4F)).getDistance() : 0F;
        position = entity.getEyePosition(partialTick).subtract(Vec3.directionFromRotation(xRot, yRot).scale(distance));
    }

    public Entity getEntity() { return entity; }
    public Vec3 getPosition() { return position; }
    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
}
