// Stand-in (remplaçant) : net.minecraft.world.entity.ai.Brain de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.entity.ai;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import org.jetbrains.annotations.Nullable;

/** Cerveau d'une entité : sans comportements ni capteurs, rien ne relit ses mémoires. */
public class Brain<E extends LivingEntity> {
	/**
	 * Discards the value; vanilla Brain stores it.
	 */
	public <U> void setMemory(MemoryModuleType<U> type, @Nullable U value) {}
}
