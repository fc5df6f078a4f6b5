// Stand-in (remplaçant) : net.minecraft.world.item.crafting.Recipe de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.item.crafting;

import net.minecraft.world.level.Level;

public interface Recipe<T extends RecipeInput> {
	boolean matches(T input, Level level);
	RecipeType<?> getType();
}
