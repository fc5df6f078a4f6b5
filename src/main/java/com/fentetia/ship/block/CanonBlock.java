/*
 * Models a cannon that fills two cells: placement checks that the cell ahead is replaceable, then
 * setPlacedBy writes the BOUCHE state there with the same FACING. updateShape keeps the pair
 * linked by turning a cell into air once its partner stops matching. The static culasse() maps
 * either cell back to the breech, which holds the only block entity. On the server, item and
 * bare-hand uses both go to InteractionsCanon.interagirBloc, and the server ticker hands each
 * breech entity to CanonLogique.tickBloc.
 */
package com.fentetia.ship.block;

import com.mojang.serialization.MapCodec;
import com.fentetia.ship.ModRegistry;
import com.fentetia.ship.navire.CanonLogique;
import com.fentetia.ship.navire.InteractionsCanon;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/** Le canon posé : la culasse, qui porte l'état, et la bouche devant elle dans le sens de tir. */
public class CanonBlock extends HorizontalDirectionalBlock implements EntityBlock {

    public static final MapCodec<CanonBlock> CODEC = simpleCodec(CanonBlock::new);
    /**
     * The default state uses CULASSE, so the placed block is the breech and setPlacedBy adds the
     * mouth afterwards.
     */
    public static final EnumProperty<CanonPartie> PARTIE = EnumProperty.create("partie", CanonPartie.class);

    private static final Map<Direction, VoxelShape> AFFUTS = new EnumMap<>(Direction.class);
    private static final Map<Direction, VoxelShape> TUBES = new EnumMap<>(Direction.class);

    public CanonBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(PARTIE, CanonPartie.CULASSE));
    }

    @Override
    protected MapCodec<CanonBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, PARTIE);
    }

    /**
     * The mouth sits one step along FACING from the breech, so stepping back the opposite way
     * finds the breech. For example, with FACING east, a mouth at (5,64,3) gives (4,64,3).
     */
    public static BlockPos culasse(BlockState etat, BlockPos pos) {
        if (etat.getValue(PARTIE) == CanonPartie.CULASSE) {
            return pos;
        }
        return pos.relative(etat.getValue(FACING).getOpposite());
    }

    /** Tire dans le sens du regard du joueur ; la bouche se pose devant. */
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        Direction visee = context.getHorizontalDirection();
        BlockPos bouche = context.getClickedPos().relative(visee);
        // Returning null cancels placement, so a breech is never placed without room for its
        // mouth.
        if (!context.getLevel().getBlockState(bouche).canBeReplaced()) {
            return null;
        }
        return defaultBlockState().setValue(FACING, visee);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placeur, ItemStack pile) {
        // Flag 3 both notifies neighbours and sends the change to clients; the mouth keeps the
        // breech's FACING.
        level.setBlock(pos.relative(state.getValue(FACING)), state.setValue(PARTIE, CanonPartie.BOUCHE), 3);
    }

    /** Casser une case emporte l'autre. */
    @Override
    protected BlockState updateShape(
            BlockState state,
            Direction direction,
            BlockState voisin,
            LevelAccessor level,
            BlockPos pos,
            BlockPos posVoisin) {
        Direction visee = state.getValue(FACING);
        boolean culasse = state.getValue(PARTIE) == CanonPartie.CULASSE;
        // The partner lies along FACING from the breech and opposite FACING from the mouth. If the
        // neighbour there is not this block with the same FACING and the other part, this cell
        // becomes air. Example: after a north-facing breech is broken, its mouth sees air to the
        // south and vanishes too.
        if (direction == (culasse ? visee : visee.getOpposite())
                && !(voisin.is(this)
                        && voisin.getValue(FACING) == visee
                        && voisin.getValue(PARTIE) != state.getValue(PARTIE))) {
            return Blocks.AIR.defaultBlockState();
        }
        return super.updateShape(state, direction, voisin, level, pos, posVoisin);
    }

    @Override
    protected ItemInteractionResult useItemOn(
            ItemStack enMain,
            BlockState state,
            Level level,
            BlockPos pos,
            Player joueur,
            InteractionHand main,
            BlockHitResult touche) {
        // An empty hand falls through to useWithoutItem.
        if (enMain.isEmpty()) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        // When interagirBloc returns false, SKIP_DEFAULT_BLOCK_INTERACTION keeps useWithoutItem
        // from also running while an item is held; the client side just reports success.
        if (level instanceof ServerLevel && joueur instanceof ServerPlayer marin) {
            return InteractionsCanon.interagirBloc(level, pos, state, marin, main, enMain)
                    ? ItemInteractionResult.CONSUME : ItemInteractionResult.SKIP_DEFAULT_BLOCK_INTERACTION;
        }
        return ItemInteractionResult.sidedSuccess(level.isClientSide());
    }

    @Override
    protected InteractionResult useWithoutItem(
            BlockState state, Level level, BlockPos pos, Player joueur, BlockHitResult touche) {
        if (level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        // The bare-hand path reuses the same routine, passing the main hand and an empty stack.
        if (joueur instanceof ServerPlayer marin
                && InteractionsCanon.interagirBloc(level, pos, state, marin, InteractionHand.MAIN_HAND, ItemStack.EMPTY)) {
            return InteractionResult.CONSUME;
        }
        return InteractionResult.PASS;
    }

    /** Seule la culasse a un BlockEntity. */
    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // The mouth has no block entity, so callers needing state must first resolve the breech
        // with culasse().
        return state.getValue(PARTIE) == CanonPartie.CULASSE ? new CanonBlockEntity(pos, state) : null;
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(
            Level level, BlockState state, BlockEntityType<T> type) {
        // The ticker exists only on the server and only for CANON_BE, which is what makes the cast
        // in the lambda hold.
        if (level.isClientSide() || type != ModRegistry.CANON_BE.get()) {
            return null;
        }
        return (monde, pos, etat, canon) -> CanonLogique.tickBloc((CanonBlockEntity) canon);
    }

    @Override
    protected VoxelShape getShape(
            BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        Direction visee = state.getValue(FACING);
        // The breech gets the wide carriage box and the mouth the narrow tube box.
        return state.getValue(PARTIE) == CanonPartie.CULASSE ? AFFUTS.get(visee) : TUBES.get(visee);
    }

    static {
        // Builds one shape per horizontal direction at class load, so getShape is a plain map
        // lookup; FACING only takes these four values.
        for (Direction visee : Direction.Plane.HORIZONTAL) {
            AFFUTS.put(visee, BlockShapes.orient(visee, 2, 0, 0, 14, 13, 16));
            TUBES.put(visee, BlockShapes.orient(visee, 5, 6, 0, 11, 12, 16));
        }
    }
}
