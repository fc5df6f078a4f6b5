// Stand-in (remplaçant) : net.minecraft.stats.Stats de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.stats;

import net.minecraft.resources.ResourceLocation;

public class Stats {
	public static final ResourceLocation ENCHANT_ITEM = ResourceLocation.withDefaultNamespace("enchant_item");
	public static final ResourceLocation TUNE_NOTEBLOCK = ResourceLocation.withDefaultNamespace("tune_noteblock");
	public static final ResourceLocation BELL_RING = ResourceLocation.withDefaultNamespace("bell_ring");
}
