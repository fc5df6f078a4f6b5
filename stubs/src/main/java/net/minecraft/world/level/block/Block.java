// Stand-in (remplaçant) : net.minecraft.world.level.block.Block de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.level.block;
import java.util.*;
import com.mojang.serialization.*;
import org.jetbrains.annotations.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.network.chat.*;
import net.minecraft.resources.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.item.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.context.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.phys.*;
import net.minecraft.world.phys.shapes.*;
public class Block extends BlockBehaviour implements ItemLike {
	public static final MapCodec<Block> CODEC = simpleCodec(Block::new);
	/** Ids des états, attribués à la construction du bloc (même ordre des deux côtés). */
	public static final IdMapper<BlockState> BLOCK_STATE_REGISTRY = new IdMapper<>();
	public static final int UPDATE_CLIENTS = 2;
	protected final StateDefinition<Block, BlockState> stateDefinition;
	private BlockState defaultBlockState;
	public Block(BlockBehaviour.Properties properties) {
		super(properties);
		StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
		createBlockStateDefinition(builder);
		stateDefinition = builder.create(Block::defaultBlockState, BlockState::new);
		registerDefaultState(stateDefinition.any());
		stateDefinition.getPossibleStates().forEach(BLOCK_STATE_REGISTRY::add);
	}
	protected MapCodec<? extends Block> codec() { return CODEC; }
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {}
	public StateDefinition<Block, BlockState> getStateDefinition() { return stateDefinition; }
	protected final void registerDefaultState(BlockState state) { defaultBlockState = state; }
	public final BlockState defaultBlockState() { return defaultBlockState; }
	@Nullable public BlockState getStateForPlacement(BlockPlaceContext context) { return defaultBlockState(); }
	public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {}
	public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {}
	public Item asItem() { return Item.BY_BLOCK.getOrDefault(this, Items.AIR); }
	public String getDescriptionId() {
		ResourceLocation id = BuiltInRegistries.BLOCK.getKey(this);
		// An unregistered block gives block.unregistered here, while the game's id ends in
		// unregistered_sadface; the game also caches the id after the first call.
		return id == null ? "block.unregistered" : "block." + id.getNamespace() + "." + id.getPath().replace('/', '.');
	}
	public MutableComponent getName() { return Component.translatable(getDescriptionId()); }
	public SoundType getSoundType(BlockState state) { return soundType; }
	/** Extension NeoForge : une bibliothèque apporte 1 à la table d'enchantement. */
	public float getEnchantPowerBonus(BlockState state, LevelReader level, BlockPos pos) { return state.is(Blocks.BOOKSHELF) ? 1f : 0f; }
	public static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) { return Shapes.box(x1 / 16, y1 / 16, z1 / 16, x2 / 16, y2 / 16, z2 / 16); }
	public static int getId(@Nullable BlockState state) { return state == null ? 0 : Math.max(0, BLOCK_STATE_REGISTRY.getId(state)); }
	public static BlockState stateById(int id) { return Objects.requireNonNullElse(BLOCK_STATE_REGISTRY.byId(id), Blocks.AIR.defaultBlockState()); }
	/** Boîtes (supposées disjointes) couvrant le cube, ou la face donnée (face == null : volume). */
	private static boolean plein(VoxelShape shape, @Nullable Direction face) {
		// The game compares shapes exactly with the full cube or face; here volumes or areas are
		// summed, so overlapping boxes count twice and any total within 1e-6 of one passes.
		double total = 0;
		for (AABB b : shape.toAabbs()) {
			double dx = ecart(b.minX, b.maxX), dy = ecart(b.minY, b.maxY), dz = ecart(b.minZ, b.maxZ);
			if (face == null) total += dx * dy * dz;
			else if (face.getStepX() + face.getStepY() + face.getStepZ() > 0 ? face.getAxis().choose(b.maxX, b.maxY, b.maxZ) >= 1 - 1e-7 : face.getAxis().choose(b.minX, b.minY, b.minZ) <= 1e-7)
				total += face.getAxis().choose(dy * dz, dx * dz, dx * dy);
		}
		return total >= 1 - 1e-6;
	}
	public static boolean isShapeFullBlock(VoxelShape shape) { return plein(shape, null); }
	public static boolean isFaceFull(VoxelShape shape, Direction face) { return plein(shape, face); }
	private static double ecart(double min, double max) { return Math.max(0, Math.min(1, max) - Math.max(0, min)); }
	/** Butin simplifié : l'objet du bloc, en entité au centre (pas de tables de butin). */
	public static void dropResources(BlockState state, Level level, BlockPos pos) {
		Item item = state.getBlock().asItem();
		if (level.isClientSide() || item == Items.AIR) return;
		ItemEntity e = new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, new ItemStack(item));
		e.setDefaultPickUpDelay();
		level.addFreshEntity(e);
	}
	public String toString() { return "Block{" + BuiltInRegistries.BLOCK.getKey(this) + "}"; }
}
