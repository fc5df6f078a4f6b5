// Stand-in (remplaçant) : net.minecraft.world.item.crafting.RecipeManager de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.item.crafting;

import java.util.*;
import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;

/** Recettes : une petite table vanilla de cuissons (four, haut-fourneau, fumoir). */
public class RecipeManager {
	private final Map<ResourceLocation, RecipeHolder<?>> byName = new LinkedHashMap<>();

	/**
	 * This is a fixed five-recipe table and the registries argument is ignored. Vanilla fills it
	 * from data packs on reload, so a birch log, for example, finds no smelting recipe here.
	 */
	public RecipeManager(HolderLookup.Provider registries) {
		ajouter("stone", new SmeltingRecipe("", Ingredient.of(Items.COBBLESTONE), new ItemStack(Items.STONE), 0.1F, 200));
		ajouter("charcoal", new SmeltingRecipe("", Ingredient.of(Items.OAK_LOG, Items.SPRUCE_LOG), new ItemStack(Items.CHARCOAL), 0.15F, 200));
		ajouter("sponge", new SmeltingRecipe("", Ingredient.of(Items.WET_SPONGE), new ItemStack(Items.SPONGE), 0.15F, 200));
		ajouter("iron_ingot_from_blasting_raw_iron", new BlastingRecipe("", Ingredient.of(Items.RAW_IRON), new ItemStack(Items.IRON_INGOT), 0.7F, 100));
		ajouter("cooked_beef_from_smoking", new SmokingRecipe("", Ingredient.of(Items.BEEF), new ItemStack(Items.COOKED_BEEF), 0.35F, 100));
	}

	private void ajouter(String nom, Recipe<?> recette) {
		ResourceLocation id = ResourceLocation.withDefaultNamespace(nom);
		byName.put(id, new RecipeHolder<>(id, recette));
	}

	@SuppressWarnings("unchecked")
	public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level) {
		if (input.isEmpty()) return Optional.empty();
		return byName.values().stream().filter(h -> h.value().getType() == type && ((T) h.value()).matches(input, level)).map(h -> (RecipeHolder<T>) h).findFirst();
	}
}
