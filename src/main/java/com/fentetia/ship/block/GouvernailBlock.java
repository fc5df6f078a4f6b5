/*
 * Describes a helm block that either stands on two cells, a lower foot and an upper wheel linked
 * by HALF, or hangs as a single wall cell. Placement picks the wall form when a side face is
 * clicked. For any other face it places the foot only if the cell above is free, and setPlacedBy
 * then writes the wheel above it. updateShape turns a standing half into air once its partner is
 * gone. On the server, using the helm runs the hull analysis from this position, shows either the
 * error or the sheet lines, and assembles the ship when the sheet says it floats.
 */
package com.fentetia.ship.block;

import com.mojang.serialization.MapCodec;
import com.fentetia.ship.navire.AnalyseNavire;
import com.fentetia.ship.navire.AssemblageNavire;
import com.fentetia.ship.navire.FicheNavire;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * La barre : debout sur deux cases (pied et roue) ou murale sur une. {@link #FACING} est le regard
 * du barreur. L'utiliser affiche la fiche de la coque et la met à flot si elle flotte.
 */
public class GouvernailBlock extends HorizontalDirectionalBlock {

    public static final MapCodec<GouvernailBlock> CODEC = simpleCodec(GouvernailBlock::new);
    public static final BooleanProperty WALL = BooleanProperty.create("wall");
    /**
     * HALF only matters when WALL is false. Wall states keep the default LOWER.
     */
    public static final EnumProperty<DoubleBlockHalf> HALF = BlockStateProperties.DOUBLE_BLOCK_HALF;

    /**
     * The foot box is centred on the cell (5 to 11 on X and Z), so it needs no rotation per
     * facing.
     */
    private static final VoxelShape PIED = Block.box(5, 0, 5, 11, 16, 11);
    private static final Map<Direction, VoxelShape> ROUES = new EnumMap<>(Direction.class);
    private static final Map<Direction, VoxelShape> MURALES = new EnumMap<>(Direction.class);

    public GouvernailBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(WALL, Boolean.FALSE)
                .setValue(HALF, DoubleBlockHalf.LOWER));
    }

    @Override
    protected MapCodec<GouvernailBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, WALL, HALF);
    }

    /** Contre le flanc d'un bloc : mural ; dessus : debout, s'il a la place. */
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        Direction face = context.getClickedFace();
        if (face.getAxis().isHorizontal()) {
            // The helm faces away from the clicked wall. Clicking the north face of a block gives
            // face NORTH and FACING SOUTH.
            return defaultBlockState().setValue(FACING, face.getOpposite()).setValue(WALL, Boolean.TRUE);
        }
        // Clicks on a top or bottom face both reach this path. The cell above the future foot must
        // hold the wheel.
        BlockPos haut = context.getClickedPos().above();
        Level level = context.getLevel();
        // Returning null cancels placement when the wheel would sit at or above the build limit,
        // or on a cell that cannot be replaced.
        if (haut.getY() >= level.getMaxBuildHeight() || !level.getBlockState(haut).canBeReplaced()) {
            return null;
        }
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection());
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placeur, ItemStack pile) {
        if (!state.getValue(WALL)) {
            // The upper half copies FACING and WALL from the placed state. Flag 3 updates
            // neighbours and sends the change to clients.
            level.setBlock(pos.above(), state.setValue(HALF, DoubleBlockHalf.UPPER), 3);
        }
    }

    /** Une moitié sans l'autre disparaît. */
    @Override
    protected BlockState updateShape(
            BlockState state,
            Direction direction,
            BlockState voisin,
            LevelAccessor level,
            BlockPos pos,
            BlockPos posVoisin) {
        // A lower half only looks up and an upper half only looks down. The cell survives only if
        // that neighbour is this block, standing, with the opposite HALF. Breaking the wheel gives
        // the foot an UP update with air, so the foot becomes air too.
        boolean bas = state.getValue(HALF) == DoubleBlockHalf.LOWER;
        if (!state.getValue(WALL)
                && direction == (bas ? Direction.UP : Direction.DOWN)
                && !(voisin.is(this) && !voisin.getValue(WALL) && voisin.getValue(HALF) != state.getValue(HALF))) {
            return Blocks.AIR.defaultBlockState();
        }
        return super.updateShape(state, direction, voisin, level, pos, posVoisin);
    }

    @Override
    protected InteractionResult useWithoutItem(
            BlockState state, Level level, BlockPos pos, Player joueur, BlockHitResult touche) {
        // The analysis runs only on the server. The client just reports success.
        if (level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        AnalyseNavire.Resultat resultat = AnalyseNavire.analyser(level, pos);
        if (!resultat.estReussi()) {
            joueur.displayClientMessage(resultat.erreur(), false);
            // A failed analysis still consumes the click after showing the error.
            return InteractionResult.CONSUME;
        }
        FicheNavire fiche = resultat.fiche();
        for (Component ligne : fiche.lignes()) {
            joueur.displayClientMessage(ligne, false);
        }
        // The sheet lines are always shown on success, but assembly only happens when the hull
        // floats.
        if (fiche.flotte()) {
            AssemblageNavire.assembler(level, resultat.coque(), fiche);
        }
        return InteractionResult.CONSUME;
    }

    @Override
    protected VoxelShape getShape(
            BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        if (state.getValue(WALL)) {
            return MURALES.get(state.getValue(FACING));
        }
        // A standing lower half gets the foot shape, and the upper half gets the wheel shape for
        // its facing.
        return state.getValue(HALF) == DoubleBlockHalf.LOWER ? PIED : ROUES.get(state.getValue(FACING));
    }

    static {
        // Fills both maps for the four horizontal directions, so getShape finds a shape for every
        // state.
        for (Direction regard : Direction.Plane.HORIZONTAL) {
            ROUES.put(regard, BlockShapes.orient(regard, 1, 0, 6, 15, 14, 10));
            MURALES.put(regard, BlockShapes.orient(regard, 1, 1, 0, 15, 15, 6));
        }
    }
}
