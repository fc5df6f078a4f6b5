// Stand-in (remplaçant) : net.minecraft.world.entity.projectile.ThrowableProjectile de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.*;
import net.neoforged.neoforge.event.EventHooks;

public abstract class ThrowableProjectile extends Projectile {
	protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, Level level) { super(type, level); }
	protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, double x, double y, double z, Level level) { this(type, level); setPos(x, y, z); }

	/** Ce qu'il touche sur sa route ; NeoForge poste ProjectileImpactEvent avant l'impact (hitTargetOrDeflectSelf, sans déviation ici). */
	@Override
	public void tick() {
		super.tick();
		HitResult hit = ProjectileUtil.getHitResultOnMoveVector(this, this::canHitEntity);
		if (hit.getType() != HitResult.Type.MISS && !EventHooks.onProjectileImpact(this, hit)) onHit(hit);
		Vec3 v = getDeltaMovement();
		double x = getX() + v.x, y = getY() + v.y, z = getZ() + v.z;
		setDeltaMovement(v.scale(isInWater() ? 0.8 : 0.99));
		if (!isNoGravity()) setDeltaMovement(getDeltaMovement().add(0.0, -0.03, 0.0));
		setPos(x, y, z);
	}
}
