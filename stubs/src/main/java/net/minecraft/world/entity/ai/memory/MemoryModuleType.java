// Stand-in (remplaçant) : net.minecraft.world.entity.ai.memory.MemoryModuleType de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.entity.ai.memory;

public class MemoryModuleType<U> {
	public static final MemoryModuleType<Long> HEARD_BELL_TIME = new MemoryModuleType<>();
}
