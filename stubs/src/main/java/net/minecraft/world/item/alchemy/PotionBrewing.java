// Stand-in (remplaçant) : net.minecraft.world.item.alchemy.PotionBrewing de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.item.alchemy;

import java.util.List;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.*;

/** Mélanges de contenants vanilla seulement (le contenu des potions n'est pas modélisé). */
public class PotionBrewing {
	private final List<Item[]> containerMixes;
	PotionBrewing(List<Item[]> containerMixes) { this.containerMixes = containerMixes; }

	public static PotionBrewing bootstrap(FeatureFlagSet enabledFeatures) {
		return new PotionBrewing(List.<Item[]>of(new Item[] {Items.POTION, Items.GUNPOWDER, Items.SPLASH_POTION},
				new Item[] {Items.SPLASH_POTION, Items.DRAGON_BREATH, Items.LINGERING_POTION}));
	}

	/**
	 * Only container-mix ingredients count here, so nether wart gives false. Vanilla also accepts
	 * the ingredients of potion-content mixes.
	 */
	public boolean isIngredient(ItemStack stack) { return containerMixes.stream().anyMatch(m -> stack.is(m[1])); }
	public boolean isContainer(ItemStack stack) { return stack.is(Items.POTION) || stack.is(Items.SPLASH_POTION) || stack.is(Items.LINGERING_POTION); }
	public boolean hasMix(ItemStack potion, ItemStack ingredient) { return containerMixes.stream().anyMatch(m -> potion.is(m[0]) && ingredient.is(m[1])); }

	public ItemStack mix(ItemStack ingredient, ItemStack potion) {
		for (Item[] m : containerMixes) if (potion.is(m[0]) && ingredient.is(m[1])) return potion.transmuteCopy(m[2], potion.getCount());
		return potion;
	}
}
