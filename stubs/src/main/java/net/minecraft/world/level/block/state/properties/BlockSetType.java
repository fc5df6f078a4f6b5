// Stand-in (remplaçant) : net.minecraft.world.level.block.state.properties.BlockSetType de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.level.block.state.properties;
import net.minecraft.sounds.*;
/** Matière d'une porte, trappe ou bouton ; le remplaçant n'en déclare aucune (pas de tels blocs vanilla). */
public record BlockSetType(boolean canOpenByHand, SoundEvent doorClose, SoundEvent doorOpen,
		SoundEvent trapdoorClose, SoundEvent trapdoorOpen, SoundEvent buttonClickOff, SoundEvent buttonClickOn) {
}
