// Stand-in (remplaçant) : net.minecraft.core.registries.BuiltInRegistries de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.core.registries;

import com.mojang.serialization.Lifecycle;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.material.Fluid;

/** Registres intégrés, dans l'ordre vanilla. */
public class BuiltInRegistries {
	private static final MappedRegistry<Registry<?>> WRITABLE_REGISTRY = new MappedRegistry<>(ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("root")), Lifecycle.stable());
	public static final Registry<? extends Registry<?>> REGISTRY = WRITABLE_REGISTRY;
	/**
	 * Each registry here is a plain MappedRegistry. In vanilla, BLOCK, ITEM, FLUID and ENTITY_TYPE
	 * are defaulted registries (air, air, empty, pig) that return that default for an unknown id
	 * or value.
	 */
	public static final Registry<SoundEvent> SOUND_EVENT = cree(Registries.SOUND_EVENT);
	public static final Registry<Fluid> FLUID = cree(Registries.FLUID);
	public static final Registry<MobEffect> MOB_EFFECT = cree(Registries.MOB_EFFECT);
	public static final Registry<Block> BLOCK = cree(Registries.BLOCK);
	public static final Registry<EntityType<?>> ENTITY_TYPE = cree(Registries.ENTITY_TYPE);
	public static final Registry<Item> ITEM = cree(Registries.ITEM);
	public static final Registry<ParticleType<?>> PARTICLE_TYPE = cree(Registries.PARTICLE_TYPE);
	public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = cree(Registries.BLOCK_ENTITY_TYPE);
	public static final Registry<MenuType<?>> MENU = cree(Registries.MENU);
	public static final Registry<RecipeType<?>> RECIPE_TYPE = cree(Registries.RECIPE_TYPE);
	public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = cree(Registries.CREATIVE_MODE_TAB);

	@SuppressWarnings("unchecked")
	private static <T> Registry<T> cree(ResourceKey<? extends Registry<T>> cle) {
		ResourceKey<Registry<?>> racine = (ResourceKey<Registry<?>>) (ResourceKey<?>) cle;
		return (Registry<T>) WRITABLE_REGISTRY.register(racine, new MappedRegistry<>(cle, Lifecycle.stable())).value();
	}
}
