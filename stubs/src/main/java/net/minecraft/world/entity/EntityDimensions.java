// Stand-in (remplaçant) : net.minecraft.world.entity.EntityDimensions de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.entity;

import net.minecraft.world.phys.*;

/** Dimensions d'un type d'entité (les points d'attache vanilla et la distinction fixe/extensible sont omis). */
public record EntityDimensions(float width, float height, float eyeHeight) {
	public static EntityDimensions scalable(float width, float height) { return new EntityDimensions(width, height, height * 0.85F); }
	public static EntityDimensions fixed(float width, float height) { return new EntityDimensions(width, height, height * 0.85F); }
	public AABB makeBoundingBox(Vec3 pos) { return makeBoundingBox(pos.x, pos.y, pos.z); }
	public AABB makeBoundingBox(double x, double y, double z) { float w = width / 2.0F; return new AABB(x - w, y, z - w, x + w, y + height, z + w); }
	public EntityDimensions withEyeHeight(float eyeHeight) { return new EntityDimensions(width, height, eyeHeight); }
}
