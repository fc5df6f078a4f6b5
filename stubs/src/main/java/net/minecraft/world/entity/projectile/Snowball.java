// Stand-in (remplaçant) : net.minecraft.world.entity.projectile.Snowball de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

public class Snowball extends ThrowableItemProjectile {
	public Snowball(EntityType<? extends Snowball> type, Level level) { super(type, level); }
	public Snowball(Level level, double x, double y, double z) { super(EntityType.SNOWBALL, x, y, z, level); }

	/** Vanilla : les particules (événement 3), puis la boule disparaît. */
	@Override
	protected void onHit(HitResult result) {
		super.onHit(result);
		if (!level().isClientSide()) discard();
	}
}
