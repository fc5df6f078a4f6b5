// Stand-in (remplaçant) : net.minecraft.tags.FluidTags de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;

public class FluidTags {
	public static final TagKey<Fluid> WATER = create("water");

	private static TagKey<Fluid> create(String nom) { return TagKey.create(Registries.FLUID, ResourceLocation.withDefaultNamespace(nom)); }
}
