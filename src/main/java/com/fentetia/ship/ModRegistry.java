/*
 * Declares every block, item, block entity type, entity type and menu type of the mod in five
 * DeferredRegisters, which ModMain binds to the mod event bus. All holders are assigned in one
 * static initializer. The suppliers given to register run later, during registry events, so a
 * BlockItem supplier can call GOUVERNAIL.get() and CANON_BE can call CANON.get(); this relies on
 * the block registry being filled before items and block entity types. The hammers form a map with
 * one item per MarteauVariant, read through marteau(), while the two mooring items share
 * AmarreItem and differ only by their Filin.
 */
package com.fentetia.ship;

import com.fentetia.ship.block.AncreBlock;
import com.fentetia.ship.block.AnneauBlock;
import com.fentetia.ship.block.CanonBlock;
import com.fentetia.ship.block.CanonBlockEntity;
import com.fentetia.ship.block.GouvernailBlock;
import com.fentetia.ship.block.SafranBlock;
import com.fentetia.ship.entity.BouletCanonEntity;
import com.fentetia.ship.item.AmarreItem;
import com.fentetia.ship.item.MarteauReparationItem;
import com.fentetia.ship.item.MarteauVariant;
import com.fentetia.ship.navire.AmarreNavire;
import com.fentetia.ship.navire.NavireEntity;
import com.fentetia.ship.navire.NavireMenu;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Registre centralise des items, blocs, entites, menus et BlockEntityType du mod.
 */
public class ModRegistry {

    /**
     * Names only need to be unique within one register, so "gouvernail" or "canon" can be both a
     * block and an item or block entity type.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(BuiltInRegistries.ITEM, ModMain.MODID);
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(BuiltInRegistries.BLOCK, ModMain.MODID);
    public static final DeferredRegister<BlockEntityType<?>> TILE_ENTITIES = DeferredRegister.create(BuiltInRegistries.BLOCK_ENTITY_TYPE, ModMain.MODID);
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(BuiltInRegistries.ENTITY_TYPE, ModMain.MODID);
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(BuiltInRegistries.MENU, ModMain.MODID);

    // Les marteaux, un par variante - meme classe, caractere donne par la variante.
    public static final Map<MarteauVariant, DeferredHolder<Item, Item>> MARTEAUX;

    public static final DeferredHolder<Block, Block> GOUVERNAIL;
    public static final DeferredHolder<Item, Item> GOUVERNAIL_ITEM;
    public static final DeferredHolder<Block, Block> SAFRAN;
    public static final DeferredHolder<Item, Item> SAFRAN_ITEM;
    public static final DeferredHolder<Block, Block> CANON;
    public static final DeferredHolder<Item, Item> CANON_ITEM;
    public static final DeferredHolder<Item, Item> POUDRE_CANON;
    public static final DeferredHolder<Item, Item> ANCRE;
    public static final DeferredHolder<Block, Block> ANCRE_NAVIRE;
    public static final DeferredHolder<Item, Item> ANCRE_NAVIRE_ITEM;
    public static final DeferredHolder<Block, Block> ANNEAU_AMARRAGE;
    public static final DeferredHolder<Item, Item> ANNEAU_AMARRAGE_ITEM;
    // Les deux filins : meme AmarreItem, nature donnee par le Filin.
    public static final DeferredHolder<Item, Item> CORDE_AMARRAGE;
    public static final DeferredHolder<Item, Item> CHAINE_ENROULEE;

    /**
     * This type is valid only for the CANON block.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<CanonBlockEntity>> CANON_BE;

    public static final DeferredHolder<EntityType<?>, EntityType<NavireEntity>> NAVIRE;

    public static final DeferredHolder<EntityType<?>, EntityType<BouletCanonEntity>> BOULET_CANON;

    public static final DeferredHolder<MenuType<?>, MenuType<NavireMenu>> NAVIRE_MENU;

    static {
        // EnumMap keeps keys in enum declaration order; each variant's name comes from
        // variant.id(), so those ids must be unique and must not match another item name in ITEMS.
        final EnumMap<MarteauVariant, DeferredHolder<Item, Item>> map = new EnumMap<>(MarteauVariant.class);
        for (final MarteauVariant variant : MarteauVariant.values()) {
            // The loop variable is effectively final per pass, so each supplier builds an item
            // bound to its own variant.
            map.put(variant, ITEMS.register(variant.id(), () -> new MarteauReparationItem(variant)));
        }
        // The map is wrapped only after it is filled, so callers can read it but cannot add or
        // replace variants.
        MARTEAUX = Collections.unmodifiableMap(map);

        // strength(2.0F) sets hardness and blast resistance both to 2.0; PushReaction.DESTROY
        // breaks the block when a piston pushes it, and noOcclusion keeps neighbouring faces drawn
        // around its shape.
        GOUVERNAIL = BLOCKS.register("gouvernail",
                () -> new GouvernailBlock(BlockBehaviour.Properties.of()
                        .mapColor(MapColor.WOOD)
                        .instrument(NoteBlockInstrument.BASS)
                        .strength(2.0F)
                        .sound(SoundType.WOOD)
                        .noOcclusion()
                        .pushReaction(PushReaction.DESTROY)
                        .ignitedByLava()));
        // GOUVERNAIL.get() sits inside the supplier, because at class-init time the block holder
        // has no value yet.
        GOUVERNAIL_ITEM = ITEMS.register("gouvernail",
                () -> new BlockItem(GOUVERNAIL.get(), new Item.Properties()));

        // Unlike the gouvernail, no pushReaction is set, so pistons treat it with the default
        // behaviour.
        SAFRAN = BLOCKS.register("safran",
                () -> new SafranBlock(BlockBehaviour.Properties.of()
                        .mapColor(MapColor.WOOD)
                        .instrument(NoteBlockInstrument.BASS)
                        .strength(2.5F)
                        .sound(SoundType.WOOD)
                        .noOcclusion()
                        .ignitedByLava()));
        SAFRAN_ITEM = ITEMS.register("safran",
                () -> new BlockItem(SAFRAN.get(), new Item.Properties()));

        // The cannon is made of metal and, unlike the wooden blocks, is not set to catch fire from
        // lava.
        CANON = BLOCKS.register("canon",
                () -> new CanonBlock(BlockBehaviour.Properties.of()
                        .mapColor(MapColor.METAL)
                        .instrument(NoteBlockInstrument.BASEDRUM)
                        .strength(3.5F)
                        .sound(SoundType.METAL)
                        .noOcclusion()));
        CANON_ITEM = ITEMS.register("canon",
                () -> new BlockItem(CANON.get(), new Item.Properties()));

        // This is a plain item with no behaviour of its own here.
        POUDRE_CANON = ITEMS.register("poudre_canon",
                () -> new Item(new Item.Properties()));

        // ANCRE is an item only, separate from the ANCRE_NAVIRE block below, and both stack to 16.
        ANCRE = ITEMS.register("ancre",
                () -> new Item(new Item.Properties().stacksTo(16)));

        // Hardness is 5.0 and blast resistance 6.0; requiresCorrectToolForDrops means it drops
        // nothing when mined without a suitable tool.
        ANCRE_NAVIRE = BLOCKS.register("ancre_navire",
                () -> new AncreBlock(BlockBehaviour.Properties.of()
                        .mapColor(MapColor.METAL)
                        .strength(5.0F, 6.0F)
                        .requiresCorrectToolForDrops()
                        .sound(SoundType.CHAIN)
                        .noOcclusion()));
        ANCRE_NAVIRE_ITEM = ITEMS.register("ancre_navire",
                () -> new BlockItem(ANCRE_NAVIRE.get(), new Item.Properties().stacksTo(16)));

        // It matches the ship anchor except for a lower hardness of 3.0.
        ANNEAU_AMARRAGE = BLOCKS.register("anneau_amarrage",
                () -> new AnneauBlock(BlockBehaviour.Properties.of()
                        .mapColor(MapColor.METAL)
                        .strength(3.0F, 6.0F)
                        .requiresCorrectToolForDrops()
                        .sound(SoundType.CHAIN)
                        .noOcclusion()));
        ANNEAU_AMARRAGE_ITEM = ITEMS.register("anneau_amarrage",
                () -> new BlockItem(ANNEAU_AMARRAGE.get(), new Item.Properties()));

        // The same AmarreItem class serves both ropes; the Filin value passed in is the only
        // difference, and both stack to 16.
        CORDE_AMARRAGE = ITEMS.register("corde_amarrage",
                () -> new AmarreItem(AmarreNavire.Filin.CORDE, new Item.Properties().stacksTo(16)));
        CHAINE_ENROULEE = ITEMS.register("chaine_enroulee",
                () -> new AmarreItem(AmarreNavire.Filin.CHAINE, new Item.Properties().stacksTo(16)));

        // build(null) supplies no data-fixer type for the block entity.
        CANON_BE = TILE_ENTITIES.register("canon",
                () -> BlockEntityType.Builder.of(CanonBlockEntity::new, CANON.get()).build(null));


        // The entity uses a 1×1 box and is tracked within 16 chunks; an updateInterval of 1 sends
        // its position every tick.
        NAVIRE = ENTITIES.register("navire",
                () -> EntityType.Builder.of(NavireEntity::new, MobCategory.MISC)
                        .sized(1.0f, 1.0f)
                        .clientTrackingRange(16)
                        .updateInterval(1)
                        .build("navire")
        );

        // Its tracking range of 96 chunks is six times the ship's, and fireImmune keeps it from
        // burning.
        BOULET_CANON = ENTITIES.register("boulet_canon",
                () -> EntityType.Builder.<BouletCanonEntity>of(BouletCanonEntity::new, MobCategory.MISC)
                        .sized(0.65F, 0.65F)
                        .clientTrackingRange(96)
                        .updateInterval(1)
                        .fireImmune()
                        .build("boulet_canon")
        );

        // IMenuTypeExtension.create expects a factory taking the window id, the player inventory
        // and the extra data buffer sent on opening, so NavireMenu::new must match that shape.
        NAVIRE_MENU = MENUS.register("navire",
                () -> IMenuTypeExtension.create(NavireMenu::new)
        );
    }

    /** Le marteau de cette variante. */
    public static DeferredHolder<Item, Item> marteau(final MarteauVariant variant) {
        // It never returns null for a real variant, because the static block maps all of them; a
        // null variant gives null.
        return MARTEAUX.get(variant);
    }
}
