// Stand-in (remplaçant) : net.minecraft.world.item.crafting.RecipeHolder de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceLocation;

public record RecipeHolder<T extends Recipe<?>>(ResourceLocation id, T value) {
	@Override
	public String toString() { return id.toString(); }
}
