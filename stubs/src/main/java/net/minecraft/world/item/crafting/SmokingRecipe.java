// Stand-in (remplaçant) : net.minecraft.world.item.crafting.SmokingRecipe de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;

public class SmokingRecipe extends AbstractCookingRecipe {
	public SmokingRecipe(String group, Ingredient ingredient, ItemStack result, float experience, int cookingTime) {
		super(RecipeType.SMOKING, group, ingredient, result, experience, cookingTime);
	}
}
