// Stand-in (remplaçant) : net.minecraft.world.entity.projectile.Projectile de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import org.jetbrains.annotations.Nullable;

/** Projectile ; personne ne lui donne de tireur dans le mod, getOwner reste donc vide. */
public abstract class Projectile extends Entity {
	protected Projectile(EntityType<? extends Projectile> type, Level level) { super(type, level); }
	@Nullable
	public Entity getOwner() { return null; }
	protected void onHit(HitResult result) {}
	@Override
	protected void addAdditionalSaveData(CompoundTag tag) {}
	@Override
	protected void readAdditionalSaveData(CompoundTag tag) {}
}
