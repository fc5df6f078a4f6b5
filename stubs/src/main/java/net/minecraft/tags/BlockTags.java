// Stand-in (remplaçant) : net.minecraft.tags.BlockTags de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public class BlockTags {
	public static final TagKey<Block> WOOL = create("wool");
	public static final TagKey<Block> LEAVES = create("leaves");
	public static final TagKey<Block> MINEABLE_WITH_AXE = create("mineable/axe");
	public static final TagKey<Block> MINEABLE_WITH_PICKAXE = create("mineable/pickaxe");
	public static final TagKey<Block> CLIMBABLE = create("climbable");
	public static final TagKey<Block> ICE = create("ice");
	public static final TagKey<Block> SAND = create("sand");
	public static final TagKey<Block> ENCHANTMENT_POWER_TRANSMITTER = create("enchantment_power_transmitter");

	private static TagKey<Block> create(String nom) { return TagKey.create(Registries.BLOCK, ResourceLocation.withDefaultNamespace(nom)); }
}
