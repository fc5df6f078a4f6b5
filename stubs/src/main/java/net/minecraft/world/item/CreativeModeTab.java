// Stand-in (remplaçant) : net.minecraft.world.item.CreativeModeTab de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.item;

import java.util.*;
import java.util.function.Supplier;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.network.chat.Component;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.event.EventHooks;
import org.jetbrains.annotations.Nullable;

/** Onglet créatif : titre, icône, et contenu produit par son générateur (buildContents). */
public class CreativeModeTab {
	private final Component displayName;
	private final Supplier<ItemStack> iconGenerator;
	private final DisplayItemsGenerator displayItemsGenerator;
	private final List<ItemStack> displayItems = new ArrayList<>();
	@Nullable
	private ItemStack iconItemStack;

	CreativeModeTab(Component displayName, Supplier<ItemStack> iconGenerator, DisplayItemsGenerator generator) {
		this.displayName = displayName;
		this.iconGenerator = iconGenerator;
		this.displayItemsGenerator = generator;
	}

	/** NeoForge : constructeur d'onglet sans rangée imposée. */
	public static Builder builder() { return new Builder(); }
	public Component getDisplayName() { return displayName; }

	/** Contenu du générateur puis de l'événement BuildCreativeModeTabContentsEvent (NeoForge). */
	public void buildContents(ItemDisplayParameters parameters) {
		displayItems.clear();
		ResourceKey<CreativeModeTab> key = BuiltInRegistries.CREATIVE_MODE_TAB.getResourceKey(this)
				.orElseThrow(() -> new IllegalStateException("Unregistered creative tab: " + this));
		EventHooks.onCreativeModeTabBuildContents(this, key, displayItemsGenerator, parameters, (stack, visibility) -> displayItems.add(stack));
	}

	public Collection<ItemStack> getDisplayItems() { return displayItems; }

	public static class Builder {
		private Component displayName = Component.empty();
		private Supplier<ItemStack> iconGenerator = () -> ItemStack.EMPTY;
		private DisplayItemsGenerator displayItemsGenerator = (params, output) -> { };

		public Builder title(Component title) { displayName = title; return this; }

		public Builder icon(Supplier<ItemStack> icon) { iconGenerator = icon; return this; }

		public Builder displayItems(DisplayItemsGenerator generator) { displayItemsGenerator = generator; return this; }

		public CreativeModeTab build() { return new CreativeModeTab(displayName, iconGenerator, displayItemsGenerator); }
	}

	@FunctionalInterface
	public interface DisplayItemsGenerator {
		void accept(ItemDisplayParameters parameters, Output output);
	}

	public record ItemDisplayParameters(FeatureFlagSet enabledFeatures, boolean hasPermissions, HolderLookup.Provider holders) {
	}

	public interface Output {
		void accept(ItemStack stack, TabVisibility visibility);

		default void accept(ItemStack stack) { accept(stack, TabVisibility.PARENT_AND_SEARCH_TABS); }
		default void accept(ItemLike item, TabVisibility visibility) { accept(new ItemStack(item), visibility); }
		default void accept(ItemLike item) { accept(new ItemStack(item)); }

		default void acceptAll(Collection<ItemStack> stacks) { stacks.forEach(this::accept); }
	}

	public enum TabVisibility {
		PARENT_AND_SEARCH_TABS, PARENT_TAB_ONLY, SEARCH_TAB_ONLY
	}
}
