// Stand-in (remplaçant) : net.minecraft.world.level.block.Blocks de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.level.block;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.sounds.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.properties.*;
import net.minecraft.world.level.material.*;
/** Les blocs du jeu présents dans le remplaçant (ceux du mod, des tests et des coques d'essai). */
public class Blocks {
	/**
	 * Unlike the game, CHAIN and LADDER are plain blocks here (a full cube and a collision-free
	 * one), and REDSTONE_WIRE takes 0.5 hardness instead of breaking instantly.
	 */
	public static final Block AIR = new Block(Properties.of().replaceable().noCollission().air()),
			STONE = new Block(pierre(1.5f, 6f)),
			COBBLESTONE = new Block(pierre(2f, 6f)),
			BEDROCK = new Block(pierre(-1f, 3600000f)),
			OBSIDIAN = new Block(pierre(50f, 1200f)),
			TUFF = new Block(pierre(1.5f, 6f)),
			MAGMA_BLOCK = new Block(pierre(0.5f, 0.5f)),
			TNT = new Block(Properties.of().instabreak()),
			OAK_PLANKS = new Block(bois(2f)),
			SPRUCE_PLANKS = new Block(bois(2f)),
			OAK_LOG = new Block(bois(2f)),
			SPRUCE_LOG = new Block(bois(2f)),
			WHITE_WOOL = new Block(Properties.of().strength(0.8f).sound(SoundType.WOOL)),
			RED_WOOL = new Block(Properties.of().strength(0.8f).sound(SoundType.WOOL)),
			BOOKSHELF = new Block(bois(1.5f)),
			CHAIN = new Block(metal(5f).sound(SoundType.CHAIN)),
			LADDER = new Block(accroche()),
			CHEST = new ChestBlock(bois(2.5f)),
			CRAFTING_TABLE = new CraftingTableBlock(bois(2.5f)),
			FURNACE = new FurnaceBlock(pierre(3.5f, 3.5f)),
			SMOKER = new SmokerBlock(pierre(3.5f, 3.5f)),
			BLAST_FURNACE = new BlastFurnaceBlock(pierre(3.5f, 3.5f)),
			BREWING_STAND = new BrewingStandBlock(metal(0.5f)),
			ENCHANTING_TABLE = new EnchantingTableBlock(pierre(5f, 1200f)),
			SMITHING_TABLE = new SmithingTableBlock(bois(2.5f)),
			STONECUTTER = new StonecutterBlock(pierre(3.5f, 3.5f)),
			GRINDSTONE = new GrindstoneBlock(pierre(2f, 6f)),
			LOOM = new LoomBlock(bois(2.5f)),
			CARTOGRAPHY_TABLE = new CartographyTableBlock(bois(2.5f)),
			RED_BED = new BedBlock(bois(0.2f)),
			BELL = new BellBlock(metal(5f)),
			LEVER = new LeverBlock(accroche()),
			OAK_BUTTON = new ButtonBlock(BlockSetType.OAK, 30, accroche()),
			OAK_DOOR = new DoorBlock(BlockSetType.OAK, bois(3f)),
			IRON_DOOR = new DoorBlock(BlockSetType.IRON, metal(5f)),
			OAK_TRAPDOOR = new TrapDoorBlock(BlockSetType.OAK, bois(3f)),
			OAK_FENCE_GATE = new FenceGateBlock(bois(2f), SoundEvents.FENCE_GATE_OPEN, SoundEvents.FENCE_GATE_CLOSE),
			NOTE_BLOCK = new NoteBlock(bois(0.8f)),
			REDSTONE_WIRE = new RedStoneWireBlock(accroche()),
			REPEATER = new RepeaterBlock(Properties.of().instabreak()),
			REDSTONE_LAMP = new RedstoneLampBlock(Properties.of().strength(0.3f)),
			REDSTONE_BLOCK = new Block(metal(5f).isRedstoneConductor((s, l, p) -> false)) {
		// Bloc de redstone (PoweredBlock du jeu) : signal 15 de toutes parts.
		protected boolean isSignalSource(BlockState state) { return true; }
		protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) { return 15; }
	},
			WATER = new LiquidBlock(Fluids.WATER, liquide().strength(100f)),
			BUBBLE_COLUMN = new BubbleColumnBlock(liquide());
	static {
		// Inscription dans l'ordre de déclaration, sous le nom du champ en minuscules.
		for (java.lang.reflect.Field f : Blocks.class.getFields()) {
			try {
				// The game registers each block under a name written out in its declaration, not
				// one read from the field name by reflection.
				Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(f.getName().toLowerCase(java.util.Locale.ROOT)), (Block) f.get(null));
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}
	private static Properties pierre(float durete, float resistance) { return Properties.of().requiresCorrectToolForDrops().strength(durete, resistance); }
	/**
	 * One value serves as both hardness and blast resistance, so planks get 2 here where the game
	 * gives them 3.
	 */
	private static Properties bois(float durete) { return Properties.of().strength(durete).sound(SoundType.WOOD); }
	private static Properties metal(float durete) { return Properties.of().strength(durete, 6f).sound(SoundType.METAL).requiresCorrectToolForDrops(); }
	private static Properties accroche() { return Properties.of().noCollission().strength(0.5f); }
	private static Properties liquide() { return Properties.of().replaceable().noCollission(); }
}
