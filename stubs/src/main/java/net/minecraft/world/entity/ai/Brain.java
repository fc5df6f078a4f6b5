// Stand-in (remplaçant) : net.minecraft.world.entity.ai.Brain de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.entity.ai;

import java.util.*;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import org.jetbrains.annotations.Nullable;

/** Mémoires d'une entité (sans comportements ni capteurs). */
public class Brain<E extends LivingEntity> {
	private final Map<MemoryModuleType<?>, Object> memories = new HashMap<>();

	public <U> void setMemory(MemoryModuleType<U> type, @Nullable U value) {
		if (value == null) memories.remove(type);
		else memories.put(type, value);
	}
}
