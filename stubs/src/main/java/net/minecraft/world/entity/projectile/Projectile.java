// Stand-in (remplaçant) : net.minecraft.world.entity.projectile.Projectile de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.*;
import org.jetbrains.annotations.Nullable;

/** Projectile ; personne ne lui donne de tireur dans le mod, getOwner reste donc vide. */
public abstract class Projectile extends Entity {
	protected Projectile(EntityType<? extends Projectile> type, Level level) { super(type, level); }
	@Nullable
	public Entity getOwner() { return null; }
	protected void onHit(HitResult result) {}
	protected boolean canHitEntity(Entity target) { return target.canBeHitByProjectile(); } // sans tireur : rien à épargner

	public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
		double e = 0.0172275 * inaccuracy;
		Vec3 v = new Vec3(x, y, z).normalize().add(random.triangle(0.0, e), random.triangle(0.0, e), random.triangle(0.0, e)).scale(velocity);
		setDeltaMovement(v);
		hasImpulse = true;
		setYRot((float) Math.toDegrees(Mth.atan2(v.x, v.z)));
		setXRot((float) Math.toDegrees(Mth.atan2(v.y, v.horizontalDistance())));
		yRotO = getYRot();
	}
	@Override
	protected void addAdditionalSaveData(CompoundTag tag) {}
	@Override
	protected void readAdditionalSaveData(CompoundTag tag) {}
}
