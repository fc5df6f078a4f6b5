// Stand-in (remplaçant) : net.minecraft.world.phys.EntityHitResult de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.phys;

import net.minecraft.world.entity.Entity;

public class EntityHitResult extends HitResult {
	private final Entity entity;

	public EntityHitResult(Entity entity, Vec3 location) { super(location); this.entity = entity; }
	public Entity getEntity() { return entity; }
	@Override public Type getType() { return Type.ENTITY; }
}
