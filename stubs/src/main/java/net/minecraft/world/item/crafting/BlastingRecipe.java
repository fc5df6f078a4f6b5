// Stand-in (remplaçant) : net.minecraft.world.item.crafting.BlastingRecipe de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;

public class BlastingRecipe extends AbstractCookingRecipe {
	public BlastingRecipe(String group, Ingredient ingredient, ItemStack result, float experience, int cookingTime) {
		super(RecipeType.BLASTING, group, ingredient, result, experience, cookingTime);
	}
}
