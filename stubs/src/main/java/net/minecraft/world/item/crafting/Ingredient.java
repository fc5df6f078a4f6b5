// Stand-in (remplaçant) : net.minecraft.world.item.crafting.Ingredient de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.item.crafting;

import java.util.List;
import java.util.function.Predicate;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import org.jetbrains.annotations.Nullable;

public final class Ingredient implements Predicate<ItemStack> {
	private final List<ItemLike> items;
	private Ingredient(List<ItemLike> items) { this.items = items; }
	public static Ingredient of(ItemLike... items) { return new Ingredient(List.of(items)); }
	@Override
	public boolean test(@Nullable ItemStack stack) { return stack != null && items.stream().anyMatch(i -> stack.is(i.asItem())); }
}
