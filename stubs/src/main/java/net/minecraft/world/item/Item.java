// Stand-in (remplaçant) : net.minecraft.world.item.Item de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.item;

import java.util.*;
import net.minecraft.Util;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.Block;
import org.jetbrains.annotations.Nullable;

public class Item implements ItemLike {
	public static final Map<Block, Item> BY_BLOCK = new HashMap<>();
	/** Combustibles (data map furnace_fuels de NeoForge), remplis par Items. */
	static final Map<Item, Integer> COMBUSTION = new HashMap<>();
	private final int maxStackSize, maxDamage;
	@Nullable
	private final Item craftingRemainingItem;

	public Item(Properties properties) {
		this.maxStackSize = properties.maxStackSize;
		this.maxDamage = properties.maxDamage;
		this.craftingRemainingItem = properties.craftingRemainingItem;
	}

	@Override
	public Item asItem() { return this; }
	public String getDescriptionId() { return Util.makeDescriptionId("item", BuiltInRegistries.ITEM.getKey(this)); }
	public Component getName(ItemStack stack) { return Component.translatable(getDescriptionId()); }
	public int getMaxStackSize(ItemStack stack) { return maxStackSize; }
	public int getMaxDamage(ItemStack stack) { return maxDamage; }
	public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) { return InteractionResultHolder.pass(player.getItemInHand(hand)); }
	public InteractionResult useOn(UseOnContext context) { return InteractionResult.PASS; }
	public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {}
	public boolean isEnchantable(ItemStack stack) { return stack.getMaxStackSize() == 1 && stack.isDamageableItem(); }
	public int getEnchantmentValue() { return 0; }

	/** NeoForge : un livre devient un livre enchanté. */
	public ItemStack applyEnchantments(ItemStack stack, List<EnchantmentInstance> enchantments) {
		ItemStack out = stack.is(Items.BOOK) ? stack.transmuteCopy(Items.ENCHANTED_BOOK, stack.getCount()) : stack;
		for (EnchantmentInstance e : enchantments) out.enchant(e.enchantment, e.level);
		return out;
	}

	/** NeoForge : reste de fabrication. */
	public boolean hasCraftingRemainingItem(ItemStack stack) { return craftingRemainingItem != null; }
	public ItemStack getCraftingRemainingItem(ItemStack stack) { return craftingRemainingItem == null ? ItemStack.EMPTY : new ItemStack(craftingRemainingItem); }
	/** NeoForge : durée de combustion (0 : non). */
	public int getBurnTime(ItemStack stack, @Nullable RecipeType<?> recipeType) { return COMBUSTION.getOrDefault(this, 0); }

	public static class Properties {
		int maxStackSize = 64, maxDamage;
		@Nullable
		Item craftingRemainingItem;

		public Properties stacksTo(int max) {
			if (maxDamage > 0) throw new RuntimeException("Unable to have damage AND stack.");
			maxStackSize = max;
			return this;
		}

		public Properties durability(int max) { maxDamage = max; maxStackSize = 1; return this; }
		public Properties craftRemainder(Item item) { craftingRemainingItem = item; return this; }
		/**
		 * This stub ignores the call, whereas the public method marks the item as fire resistant
		 * so its dropped entity survives fire and lava.
		 */
		public Properties fireResistant() { return this; }
	}

	public interface TooltipContext {
		TooltipContext EMPTY = new TooltipContext() {};
	}
}
