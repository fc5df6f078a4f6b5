// Stand-in (remplaçant) : net.minecraft.sounds.SoundEvent de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvent {
	private SoundEvent() {}
	public static SoundEvent createVariableRangeEvent(ResourceLocation id) { return new SoundEvent(); }
}
