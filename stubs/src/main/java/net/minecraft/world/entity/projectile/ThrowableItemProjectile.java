// Stand-in (remplaçant) : net.minecraft.world.entity.projectile.ThrowableItemProjectile de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.entity.projectile;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** L'objet montré en vol n'est pas tenu ici. */
public abstract class ThrowableItemProjectile extends ThrowableProjectile {
	protected ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, Level level) { super(type, level); }
	protected ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, double x, double y, double z, Level level) { super(type, x, y, z, level); }
	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {}
}
