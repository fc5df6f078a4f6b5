// Stand-in (remplaçant) : net.minecraft.world.level.block.state.BlockBehaviour de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.level.block.state;
import java.util.*;
import java.util.function.*;
import com.mojang.serialization.*;
import org.jetbrains.annotations.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.tags.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.context.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.properties.*;
import net.minecraft.world.level.material.*;
import net.minecraft.world.phys.*;
import net.minecraft.world.phys.shapes.*;
/** Comportement par défaut d'un bloc ; ses états y délèguent, comme dans le jeu. */
public abstract class BlockBehaviour {
	protected final Properties properties;
	protected final SoundType soundType;
	protected BlockBehaviour(Properties properties) { this.properties = properties; soundType = properties.soundType; }
	protected abstract MapCodec<? extends Block> codec();
	/**
	 * Unlike the game, which encodes and decodes the block's properties, this codec carries no
	 * data and decodes to a block built from default properties.
	 */
	protected static <B extends Block> MapCodec<B> simpleCodec(Function<Properties, B> factory) { return MapCodec.unit(() -> factory.apply(Properties.of())); }
	protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) { return true; }
	protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) { return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION; }
	protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) { return InteractionResult.PASS; }
	protected FluidState getFluidState(BlockState state) { return Fluids.EMPTY.defaultFluidState(); }
	protected BlockState updateShape(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) { return state; }
	protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {}
	protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
		if (state.hasBlockEntity() && !state.is(newState.getBlock())) level.removeBlockEntity(pos);
	}
	protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return Shapes.block(); }
	protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return properties.hasCollision ? state.getShape(level, pos) : Shapes.empty(); }
	protected BlockState rotate(BlockState state, Rotation rotation) { return state; }
	protected BlockState mirror(BlockState state, Mirror mirror) { return state; }
	protected boolean canBeReplaced(BlockState state, BlockPlaceContext context) {
		ItemStack main = context.getItemInHand();
		return properties.replaceable && (main.isEmpty() || !main.is(((Block) this).asItem()));
	}
	protected boolean isSignalSource(BlockState state) { return false; }
	protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) { return 0; }
	protected int getDirectSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) { return 0; }
	public interface StatePredicate { boolean test(BlockState state, BlockGetter level, BlockPos pos); }
	/** Réglages d'un bloc ; couleur, occlusion, poussée et inflammabilité ne sont pas simulées. */
	public static class Properties {
		boolean hasCollision = true, isAir, replaceable;
		float destroyTime;
		SoundType soundType = SoundType.STONE;
		StatePredicate isRedstoneConductor = (s, l, p) -> s.isCollisionShapeFullBlock(l, p);
		public static Properties of() { return new Properties(); }
		public Properties mapColor(MapColor color) { return this; }
		public Properties noCollission() { hasCollision = false; return this; }
		public Properties noOcclusion() { return this; }
		public Properties sound(SoundType type) { soundType = type; return this; }
		/**
		 * Explosion resistance is dropped here. The game stores it for explosions.
		 */
		public Properties strength(float destroy, float explosion) { destroyTime = destroy; return this; }
		public Properties strength(float strength) { return strength(strength, strength); }
		public Properties instabreak() { return strength(0f); }
		/**
		 * Ignored here. In the game it makes the block drop nothing unless it is mined with the
		 * proper tool.
		 */
		public Properties requiresCorrectToolForDrops() { return this; }
		public Properties air() { isAir = true; return this; }
		public Properties ignitedByLava() { return this; }
		public Properties replaceable() { replaceable = true; return this; }
		public Properties pushReaction(PushReaction reaction) { return this; }
		/**
		 * Ignored here. The game stores it for note blocks placed above.
		 */
		public Properties instrument(NoteBlockInstrument i) { return this; }
		public Properties isRedstoneConductor(StatePredicate p) { isRedstoneConductor = p; return this; }
	}
	public abstract static class BlockStateBase extends StateHolder<Block, BlockState> {
		protected BlockStateBase(Block owner, Map<Property<?>, Comparable<?>> values) { super(owner, values); }
		protected abstract BlockState asState();
		public Block getBlock() { return owner; }
		public boolean is(Block block) { return owner == block; }
		public boolean is(TagKey<Block> tag) { return BuiltInRegistries.BLOCK.wrapAsHolder(owner).is(tag); }
		public boolean isAir() { return owner.properties.isAir; }
		public boolean canBeReplaced() { return owner.properties.replaceable; }
		public boolean canBeReplaced(BlockPlaceContext context) { return owner.canBeReplaced(asState(), context); }
		public FluidState getFluidState() { return owner.getFluidState(asState()); }
		public boolean canSurvive(LevelReader level, BlockPos pos) { return owner.canSurvive(asState(), level, pos); }
		public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction face) { return Block.isFaceFull(getCollisionShape(level, pos), face); }
		public BlockState rotate(Rotation rotation) { return owner.rotate(asState(), rotation); }
		public float getDestroySpeed(BlockGetter level, BlockPos pos) { return owner.properties.destroyTime; }
		public VoxelShape getShape(BlockGetter level, BlockPos pos) { return getShape(level, pos, CollisionContext.empty()); }
		public VoxelShape getShape(BlockGetter level, BlockPos pos, CollisionContext context) { return owner.getShape(asState(), level, pos, context); }
		public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) { return getCollisionShape(level, pos, CollisionContext.empty()); }
		public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos, CollisionContext context) { return owner.getCollisionShape(asState(), level, pos, context); }
		public boolean isCollisionShapeFullBlock(BlockGetter level, BlockPos pos) { return Block.isShapeFullBlock(getCollisionShape(level, pos)); }
		public boolean isRedstoneConductor(BlockGetter level, BlockPos pos) { return owner.properties.isRedstoneConductor.test(asState(), level, pos); }
		public boolean isSignalSource() { return owner.isSignalSource(asState()); }
		public int getSignal(BlockGetter level, BlockPos pos, Direction direction) { return owner.getSignal(asState(), level, pos, direction); }
		public int getDirectSignal(BlockGetter level, BlockPos pos, Direction direction) { return owner.getDirectSignal(asState(), level, pos, direction); }
		public ItemInteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hit) { return owner.useItemOn(stack, asState(), level, hit.getBlockPos(), player, hand, hit); }
		public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) { return owner.useWithoutItem(asState(), level, hit.getBlockPos(), player, hit); }
		public BlockState updateShape(Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) { return owner.updateShape(asState(), direction, neighborState, level, pos, neighborPos); }
		public void onPlace(Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) { owner.onPlace(asState(), level, pos, oldState, movedByPiston); }
		public void onRemove(Level level, BlockPos pos, BlockState newState, boolean movedByPiston) { owner.onRemove(asState(), level, pos, newState, movedByPiston); }
		public boolean hasBlockEntity() { return owner instanceof EntityBlock; }
		@Nullable public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockEntityType<T> type) { return owner instanceof EntityBlock eb ? eb.getTicker(level, asState(), type) : null; }
		public SoundType getSoundType() { return owner.getSoundType(asState()); }
	}
}
