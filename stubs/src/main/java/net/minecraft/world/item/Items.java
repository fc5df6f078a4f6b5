// Stand-in (remplaçant) : net.minecraft.world.item.Items de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.item;

import java.util.Set;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.*;

/** Objets vanilla cités ; chaque bloc vanilla reçoit un BlockItem de même id (Blocks.X.asItem()). */
public class Items {
	public static final Item AIR = registerBlock(Blocks.AIR);
	public static final Item STONE = registerBlock(Blocks.STONE);
	public static final Item COBBLESTONE = registerBlock(Blocks.COBBLESTONE);
	public static final Item TNT = registerBlock(Blocks.TNT);
	public static final Item OAK_PLANKS = registerBlock(Blocks.OAK_PLANKS);
	public static final Item SPRUCE_PLANKS = registerBlock(Blocks.SPRUCE_PLANKS);
	public static final Item OAK_LOG = registerBlock(Blocks.OAK_LOG);
	public static final Item SPRUCE_LOG = registerBlock(Blocks.SPRUCE_LOG);
	public static final Item WHITE_WOOL = registerBlock(Blocks.WHITE_WOOL);
	public static final Item RED_WOOL = registerBlock(Blocks.RED_WOOL);
	public static final Item CRAFTING_TABLE = registerBlock(Blocks.CRAFTING_TABLE);
	/**
	 * Sponge and wet sponge are plain items here and cannot place a block, whereas in vanilla both
	 * are block items for their blocks.
	 */
	public static final Item SPONGE = item("sponge");
	public static final Item WET_SPONGE = item("wet_sponge");
	public static final Item BUCKET = item("bucket", new Item(new Item.Properties().stacksTo(16)));
	public static final Item WATER_BUCKET = item("water_bucket", new Item(new Item.Properties().craftRemainder(BUCKET).stacksTo(1)));
	public static final Item LAVA_BUCKET = item("lava_bucket", new Item(new Item.Properties().craftRemainder(BUCKET).stacksTo(1)));
	public static final Item COAL = item("coal");
	public static final Item CHARCOAL = item("charcoal");
	public static final Item RAW_IRON = item("raw_iron");
	public static final Item IRON_INGOT = item("iron_ingot");
	public static final Item BEEF = item("beef");
	public static final Item COOKED_BEEF = item("cooked_beef");
	public static final Item GUNPOWDER = item("gunpowder");
	public static final Item BLAZE_POWDER = item("blaze_powder");
	/**
	 * Vanilla gives dragon's breath a glass-bottle crafting remainder and uncommon rarity; this
	 * stub leaves no remainder.
	 */
	public static final Item DRAGON_BREATH = item("dragon_breath", new Item(new Item.Properties()));
	public static final Item POTION = item("potion", new Item(new Item.Properties().stacksTo(1)));
	public static final Item SPLASH_POTION = item("splash_potion", new Item(new Item.Properties().stacksTo(1)));
	public static final Item LINGERING_POTION = item("lingering_potion", new Item(new Item.Properties().stacksTo(1)));
	public static final Item FIRE_CHARGE = item("fire_charge");
	/**
	 * A plain Item here, so using it on a block passes and lights nothing, unlike vanilla's flint
	 * and steel item.
	 */
	public static final Item FLINT_AND_STEEL = item("flint_and_steel", new Item(new Item.Properties().durability(64)));
	public static final Item LAPIS_LAZULI = item("lapis_lazuli");
	public static final Item BOOK = item("book", new Item(new Item.Properties()) {
		@Override
		public boolean isEnchantable(ItemStack stack) { return stack.getCount() == 1; }
		@Override
		public int getEnchantmentValue() { return 1; }
	});
	public static final Item ENCHANTED_BOOK = item("enchanted_book", new Item(new Item.Properties().stacksTo(1)));
	public static final Item IRON_PICKAXE = item("iron_pickaxe", new TieredItem(Tiers.IRON, new Item.Properties()));
	private static final Set<String> SANS_OBJET = Set.of("water", "lava", "bubble_column", "fire", "redstone_wire", "moving_piston");

	static {
		for (Block b : BuiltInRegistries.BLOCK) {
			ResourceLocation id = BuiltInRegistries.BLOCK.getKey(b);
			if (id.getNamespace().equals("minecraft") && !Item.BY_BLOCK.containsKey(b) && !SANS_OBJET.contains(id.getPath()) && !id.getPath().contains("wall_")) registerBlock(b);
		}
		// Only these ten items burn in this stub; NeoForge's furnace_fuels data map covers many
		// more, such as sticks and coal blocks.
		Item.COMBUSTION.putAll(java.util.Map.of(COAL, 1600, CHARCOAL, 1600, LAVA_BUCKET, 20000, OAK_PLANKS, 300, SPRUCE_PLANKS, 300, OAK_LOG, 300,
				SPRUCE_LOG, 300, CRAFTING_TABLE, 300, WHITE_WOOL, 100, RED_WOOL, 100));
	}
	public static Item registerBlock(Block block) { return registerBlock(new BlockItem(block, new Item.Properties())); }
	public static Item registerBlock(BlockItem item) { return registerItem(BuiltInRegistries.BLOCK.getKey(item.getBlock()), item); }
	private static Item item(String name) { return item(name, new Item(new Item.Properties())); }
	private static Item item(String name, Item item) { return registerItem(ResourceLocation.withDefaultNamespace(name), item); }

	public static Item registerItem(ResourceLocation id, Item item) {
		if (item instanceof BlockItem bi) bi.registerBlocks(Item.BY_BLOCK, item);
		return Registry.register(BuiltInRegistries.ITEM, id, item);
	}
}
