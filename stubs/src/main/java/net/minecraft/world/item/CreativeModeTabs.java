// Stand-in (remplaçant) : net.minecraft.world.item.CreativeModeTabs de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.*;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.*;

/** Les deux onglets vanilla où le mod range ses objets. */
public class CreativeModeTabs {
	public static final ResourceKey<CreativeModeTab> FUNCTIONAL_BLOCKS = register("functional_blocks", "functional", Items.CRAFTING_TABLE);
	public static final ResourceKey<CreativeModeTab> TOOLS_AND_UTILITIES = register("tools_and_utilities", "tools", Items.IRON_PICKAXE);

	private static ResourceKey<CreativeModeTab> register(String name, String titre, Item icone) {
		ResourceKey<CreativeModeTab> key = ResourceKey.create(Registries.CREATIVE_MODE_TAB, ResourceLocation.withDefaultNamespace(name));
		Registry.register(BuiltInRegistries.CREATIVE_MODE_TAB, key, CreativeModeTab.builder().title(Component.translatable("itemGroup." + titre)).displayItems((params, output) -> output.accept(icone)).build());
		return key;
	}
}
