// Stand-in (remplaçant) : net.minecraft.world.item.CreativeModeTab de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.item;

import java.util.*;
import java.util.function.Supplier;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.event.EventHooks;

/** Onglet créatif : contenu (buildContents) ; ni titre ni icône. */
public class CreativeModeTab {
	private final DisplayItemsGenerator displayItemsGenerator;
	private final List<ItemStack> displayItems = new ArrayList<>();

	CreativeModeTab(DisplayItemsGenerator generator) { this.displayItemsGenerator = generator; }

	public static Builder builder() { return new Builder(); }

	/** Générateur puis BuildCreativeModeTabContentsEvent (NeoForge). */
	public void buildContents(ItemDisplayParameters parameters) {
		displayItems.clear();
		EventHooks.onCreativeModeTabBuildContents(this, BuiltInRegistries.CREATIVE_MODE_TAB.getResourceKey(this).orElseThrow(), displayItemsGenerator, parameters,
				(stack, visibility) -> displayItems.add(stack));
	}

	public Collection<ItemStack> getDisplayItems() { return displayItems; }

	public static class Builder {
		private DisplayItemsGenerator displayItemsGenerator = (params, output) -> { };
		/**
		 * The title and icon are ignored here, whereas the public builder stores both and the tab
		 * shows them in its header.
		 */
		public Builder title(Component title) { return this; }
		public Builder icon(Supplier<ItemStack> icon) { return this; }
		public Builder displayItems(DisplayItemsGenerator generator) { displayItemsGenerator = generator; return this; }
		public CreativeModeTab build() { return new CreativeModeTab(displayItemsGenerator); }
	}

	@FunctionalInterface
	public interface DisplayItemsGenerator {
		void accept(ItemDisplayParameters parameters, Output output);
	}

	public record ItemDisplayParameters(FeatureFlagSet enabledFeatures, boolean hasPermissions, HolderLookup.Provider holders) {}

	public interface Output {
		void accept(ItemStack stack, TabVisibility visibility);
		default void accept(ItemStack stack) { accept(stack, TabVisibility.PARENT_AND_SEARCH_TABS); }
		default void accept(ItemLike item) { accept(new ItemStack(item)); }
	}

	public enum TabVisibility { PARENT_AND_SEARCH_TABS, SEARCH_TAB_ONLY }
}
