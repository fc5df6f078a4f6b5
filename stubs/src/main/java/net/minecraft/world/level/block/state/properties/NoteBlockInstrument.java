// Stand-in (remplaçant) : net.minecraft.world.level.block.state.properties.NoteBlockInstrument de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.level.block.state.properties;
import java.util.*;
import net.minecraft.core.*;
import net.minecraft.sounds.*;
import net.minecraft.util.*;
/** Instruments du bloc de note employés par le mod ; CUSTOM_HEAD a un son personnalisé. */
public enum NoteBlockInstrument implements StringRepresentable {
	/**
	 * Only four of Minecraft's instruments exist here, so values() and the ordinals differ from
	 * the real enum.
	 */
	HARP(SoundEvents.NOTE_BLOCK_HARP), BASEDRUM(SoundEvents.NOTE_BLOCK_BASEDRUM), BASS(SoundEvents.NOTE_BLOCK_BASS), CUSTOM_HEAD(SoundEvents.UI_BUTTON_CLICK);
	private final Holder<SoundEvent> soundEvent;
	NoteBlockInstrument(Holder<SoundEvent> soundEvent) { this.soundEvent = soundEvent; }
	public String getSerializedName() { return name().toLowerCase(Locale.ROOT); }
	public Holder<SoundEvent> getSoundEvent() { return soundEvent; }
	public boolean isTunable() { return this != CUSTOM_HEAD; }
	public boolean hasCustomSound() { return this == CUSTOM_HEAD; }
	public boolean worksAboveNoteBlock() { return this == CUSTOM_HEAD; }
}
