// Stand-in (remplaçant) : net.minecraft.sounds.SoundEvents de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** Sons vanilla utilisés, inscrits dans BuiltInRegistries.SOUND_EVENT. */
public class SoundEvents {
	public static final SoundEvent ANVIL_USE = son("block.anvil.use"), BELL_BLOCK = son("block.bell.use"), BELL_RESONATE = son("block.bell.resonate"),
		BOAT_PADDLE_WATER = son("entity.boat.paddle_water"), CHAIN_BREAK = son("block.chain.break"), CHAIN_PLACE = son("block.chain.place"),
		COPPER_BULB_TURN_OFF = son("block.copper_bulb.turn_off"), COPPER_BULB_TURN_ON = son("block.copper_bulb.turn_on"),
		ENCHANTMENT_TABLE_USE = son("block.enchantment_table.use"), FIRE_AMBIENT = son("block.fire.ambient"),
		FIRE_EXTINGUISH = son("block.fire.extinguish"), FLINTANDSTEEL_USE = son("item.flintandsteel.use"), ITEM_PICKUP = son("entity.item.pickup"),
		LEASH_KNOT_BREAK = son("entity.leash_knot.break"), LEASH_KNOT_PLACE = son("entity.leash_knot.place"), LEVER_CLICK = son("block.lever.click"),
		METAL_PLACE = son("block.metal.place"), PLAYER_ATTACK_CRIT = son("entity.player.attack.crit"), SAND_PLACE = son("block.sand.place"),
		STONE_PLACE = son("block.stone.place"), WOODEN_TRAPDOOR_CLOSE = son("block.wooden_trapdoor.close"),
		WOODEN_TRAPDOOR_OPEN = son("block.wooden_trapdoor.open"), WOOD_BREAK = son("block.wood.break"), WOOD_PLACE = son("block.wood.place"),
		WOOL_PLACE = son("block.wool.place"), FENCE_GATE_CLOSE = son("block.fence_gate.close"), FENCE_GATE_OPEN = son("block.fence_gate.open"),
		IRON_DOOR_CLOSE = son("block.iron_door.close"), IRON_DOOR_OPEN = son("block.iron_door.open"),
		IRON_TRAPDOOR_CLOSE = son("block.iron_trapdoor.close"), IRON_TRAPDOOR_OPEN = son("block.iron_trapdoor.open"),
		STONE_BUTTON_CLICK_OFF = son("block.stone_button.click_off"), STONE_BUTTON_CLICK_ON = son("block.stone_button.click_on"),
		WOODEN_BUTTON_CLICK_OFF = son("block.wooden_button.click_off"), WOODEN_BUTTON_CLICK_ON = son("block.wooden_button.click_on"),
		WOODEN_DOOR_CLOSE = son("block.wooden_door.close"), WOODEN_DOOR_OPEN = son("block.wooden_door.open");
	public static final Holder.Reference<SoundEvent> ARMOR_EQUIP_CHAIN = holder("item.armor.equip_chain"),
		GENERIC_EXPLODE = holder("entity.generic.explode"), UI_BUTTON_CLICK = holder("ui.button.click"), NOTE_BLOCK_HARP = holder("block.note_block.harp"),
		NOTE_BLOCK_BASEDRUM = holder("block.note_block.basedrum"), NOTE_BLOCK_BASS = holder("block.note_block.bass");

	private static SoundEvent son(String nom) { return holder(nom).value(); }

	private static Holder.Reference<SoundEvent> holder(String nom) {
		ResourceLocation id = ResourceLocation.withDefaultNamespace(nom);
		// In this stub the SoundEvent made here ignores the id it is given and keeps no location
		// or range, unlike Minecraft, where createVariableRangeEvent stores that location with a
		// variable range.
		return Registry.registerForHolder(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
	}
}
