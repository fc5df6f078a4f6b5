// Stand-in (remplaçant) : net.minecraft.core.registries.Registries de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.material.Fluid;

/** Clés des registres. */
public class Registries {
	public static final ResourceKey<Registry<Block>> BLOCK = cle("block");
	public static final ResourceKey<Registry<BlockEntityType<?>>> BLOCK_ENTITY_TYPE = cle("block_entity_type");
	public static final ResourceKey<Registry<CreativeModeTab>> CREATIVE_MODE_TAB = cle("creative_mode_tab");
	public static final ResourceKey<Registry<DamageType>> DAMAGE_TYPE = cle("damage_type");
	public static final ResourceKey<Registry<Level>> DIMENSION = cle("dimension");
	public static final ResourceKey<Registry<Enchantment>> ENCHANTMENT = cle("enchantment");
	public static final ResourceKey<Registry<EntityType<?>>> ENTITY_TYPE = cle("entity_type");
	public static final ResourceKey<Registry<Fluid>> FLUID = cle("fluid");
	public static final ResourceKey<Registry<Item>> ITEM = cle("item");
	public static final ResourceKey<Registry<MenuType<?>>> MENU = cle("menu");
	public static final ResourceKey<Registry<MobEffect>> MOB_EFFECT = cle("mob_effect");
	public static final ResourceKey<Registry<ParticleType<?>>> PARTICLE_TYPE = cle("particle_type");
	public static final ResourceKey<Registry<RecipeType<?>>> RECIPE_TYPE = cle("recipe_type");
	public static final ResourceKey<Registry<SoundEvent>> SOUND_EVENT = cle("sound_event");

	private static <T> ResourceKey<Registry<T>> cle(String nom) { return ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace(nom)); }
}
