// Stand-in (remplaçant) : net.minecraft.world.entity.Mob de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
	private boolean spawnCancelled;
	protected Mob(EntityType<? extends Mob> type, Level level) { super(type, level); }
	/** NeoForge : posé par FinalizeSpawnEvent#setSpawnCancelled ; l'apparition n'entre pas au monde. */
	public final boolean isSpawnCancelled() { return spawnCancelled; }
	public final void setSpawnCancelled(boolean cancel) { spawnCancelled = cancel; }
}
