// Stand-in (remplaçant) : net.minecraft.world.item.crafting.RecipeType de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.item.crafting;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public interface RecipeType<T extends Recipe<?>> {
	RecipeType<SmeltingRecipe> SMELTING = register("smelting");
	RecipeType<BlastingRecipe> BLASTING = register("blasting");
	RecipeType<SmokingRecipe> SMOKING = register("smoking");
	/**
	 * Going through simple makes toString give "minecraft:smelting"; vanilla register gives the
	 * bare "smelting".
	 */
	static <T extends Recipe<?>> RecipeType<T> register(String id) { return simple(ResourceLocation.withDefaultNamespace(id)); }

	static <T extends Recipe<?>> RecipeType<T> simple(ResourceLocation id) {
		return Registry.register(BuiltInRegistries.RECIPE_TYPE, id, new RecipeType<T>() {
			@Override
			public String toString() { return id.toString(); }
		});
	}
}
