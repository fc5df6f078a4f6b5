// Stand-in (remplaçant) : net.minecraft.world.flag.FeatureFlags de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.flag;

public class FeatureFlags {
	public static final FeatureFlagSet VANILLA_SET = FeatureFlagSet.of();
	public static final FeatureFlagSet DEFAULT_FLAGS = VANILLA_SET;
}
