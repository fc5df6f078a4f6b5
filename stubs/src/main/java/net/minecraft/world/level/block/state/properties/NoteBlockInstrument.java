// Stand-in (remplaçant) : net.minecraft.world.level.block.state.properties.NoteBlockInstrument de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.level.block.state.properties;
import java.util.*;
import net.minecraft.core.*;
import net.minecraft.sounds.*;
import net.minecraft.util.*;
/** Instruments du bloc de note (sans les têtes de mob) ; CUSTOM_HEAD a un son personnalisé. */
public enum NoteBlockInstrument implements StringRepresentable {
	HARP(SoundEvents.NOTE_BLOCK_HARP), BASEDRUM(SoundEvents.NOTE_BLOCK_BASEDRUM), SNARE(SoundEvents.NOTE_BLOCK_SNARE), HAT(SoundEvents.NOTE_BLOCK_HAT),
	BASS(SoundEvents.NOTE_BLOCK_BASS), FLUTE(SoundEvents.NOTE_BLOCK_FLUTE), BELL(SoundEvents.NOTE_BLOCK_BELL), GUITAR(SoundEvents.NOTE_BLOCK_GUITAR),
	CHIME(SoundEvents.NOTE_BLOCK_CHIME), XYLOPHONE(SoundEvents.NOTE_BLOCK_XYLOPHONE), IRON_XYLOPHONE(SoundEvents.NOTE_BLOCK_IRON_XYLOPHONE),
	COW_BELL(SoundEvents.NOTE_BLOCK_COW_BELL), DIDGERIDOO(SoundEvents.NOTE_BLOCK_DIDGERIDOO), BIT(SoundEvents.NOTE_BLOCK_BIT),
	BANJO(SoundEvents.NOTE_BLOCK_BANJO), PLING(SoundEvents.NOTE_BLOCK_PLING), CUSTOM_HEAD(SoundEvents.UI_BUTTON_CLICK);
	private final Holder<SoundEvent> soundEvent;
	NoteBlockInstrument(Holder<SoundEvent> soundEvent) { this.soundEvent = soundEvent; }
	public String getSerializedName() { return name().toLowerCase(Locale.ROOT); }
	public Holder<SoundEvent> getSoundEvent() { return soundEvent; }
	public boolean isTunable() { return this != CUSTOM_HEAD; }
	public boolean hasCustomSound() { return this == CUSTOM_HEAD; }
	public boolean worksAboveNoteBlock() { return this == CUSTOM_HEAD; }
}
