// Stand-in (remplaçant) : net.minecraft.world.effect.MobEffectCategory de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.effect;

public enum MobEffectCategory {
	NEUTRAL
}
