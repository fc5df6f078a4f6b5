/*
 * Defines a ring block that hangs on a face of a sturdy neighbouring block, can hold still water,
 * and passes player clicks to the ship mooring logic in AmarresNavire. Placement takes the clicked
 * face as FACING, canSurvive checks the block behind the ring, and updateShape turns the ring into
 * air once that support stops being sturdy. Static helpers compute the ring's attach point inside
 * its block and shift it by a block position.
 */
package com.fentetia.ship.block;

import com.mojang.serialization.MapCodec;
import com.fentetia.ship.item.AmarreItem;
import com.fentetia.ship.navire.AmarresNavire;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public class AnneauBlock extends DirectionalBlock implements SimpleWaterloggedBlock {

    /**
     * Built by simpleCodec from the Properties constructor and handed back by codec().
     */
    public static final MapCodec<AnneauBlock> CODEC = simpleCodec(AnneauBlock::new);
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;

    /**
     * Distance, in block units, that the attach point moves from the block centre toward the
     * support; with FACING UP (stepY 1) accroche gives (0.5, 0.25, 0.5).
     */
    private static final double RETRAIT = 0.25;
    /**
     * Filled by the static block at the end of the class with all six directions, so the lookup in
     * getShape always finds a shape.
     */
    private static final Map<Direction, VoxelShape> FORMES = new EnumMap<>(Direction.class);

    public AnneauBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // FACING and WATERLOGGED can only be set here because createBlockStateDefinition adds both
        // to the state definition.
        registerDefaultState(stateDefinition.any()
                .setValue(FACING, Direction.UP)
                .setValue(WATERLOGGED, Boolean.FALSE));
    }

    @Override
    protected MapCodec<AnneauBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, WATERLOGGED);
    }

    @Nullable
    public static Vec3 accroche(BlockState etat) {
        // Any other block yields null, so callers can pass an arbitrary state and test the result.
        if (!(etat.getBlock() instanceof AnneauBlock)) {
            return null;
        }
        Direction face = etat.getValue(FACING);
        return new Vec3(
                0.5 - face.getStepX() * RETRAIT,
                0.5 - face.getStepY() * RETRAIT,
                0.5 - face.getStepZ() * RETRAIT);
    }

    @Nullable
    public static Vec3 accrocheLocale(BlockState etat, BlockPos offset) {
        Vec3 accroche = accroche(etat);
        // The offset is added component by component: an attach point of (0.5, 0.25, 0.5) with
        // offset (2, 0, -1) gives (2.5, 0.25, -0.5).
        return accroche == null ? null : accroche.add(offset.getX(), offset.getY(), offset.getZ());
    }

    @Nullable
    public static Vec3 accrocheDuQuai(BlockState etat, BlockPos pos) {
        // Same computation, with the block position itself as the offset, so the point is in the
        // same coordinates as pos.
        return accrocheLocale(etat, pos);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Only a still water source matches Fluids.WATER; flowing water has a different fluid type
        // and leaves the ring dry.
        boolean dansEau = context.getLevel().getFluidState(context.getClickedPos()).getType() == Fluids.WATER;
        BlockState etat = defaultBlockState()
                .setValue(FACING, context.getClickedFace())
                .setValue(WATERLOGGED, dansEau);
        // Returning null cancels placement when the block behind the clicked face cannot hold the
        // ring.
        return etat.canSurvive(context.getLevel(), context.getClickedPos()) ? etat : null;
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        Direction face = state.getValue(FACING);
        // The support sits opposite FACING, and its face turned toward the ring must be sturdy.
        BlockPos support = pos.relative(face.getOpposite());
        return level.getBlockState(support).isFaceSturdy(level, support, face);
    }

    @Override
    public void appendHoverText(ItemStack pile, Item.TooltipContext contexte, List<Component> lignes, TooltipFlag drapeau) {
        lignes.add(Component.translatable("block.fentetia_ship.anneau_amarrage.pose").withStyle(ChatFormatting.GRAY));
        lignes.add(Component.translatable("block.fentetia_ship.anneau_amarrage.usage").withStyle(ChatFormatting.GRAY));
        lignes.add(Component.translatable("block.fentetia_ship.anneau_amarrage.larguer").withStyle(ChatFormatting.GRAY));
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
        // Other items fall through to the default interaction, which can then reach
        // useWithoutItem.
        if (!(enMain.getItem() instanceof AmarreItem)) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        // The mooring change runs only on the server; the client still reports success so both
        // sides agree the click was used.
        if (level instanceof ServerLevel monde && joueur instanceof ServerPlayer marin) {
            AmarresNavire.cliquerAnneauDuQuai(monde, pos, marin, enMain);
        }
        return ItemInteractionResult.sidedSuccess(level.isClientSide());
    }

    @Override
    protected InteractionResult useWithoutItem(
            BlockState state, Level level, BlockPos pos, Player joueur, BlockHitResult touche) {
        // Any item in the main hand ends the empty-hand path here.
        if (!joueur.getMainHandItem().isEmpty()) {
            return InteractionResult.PASS;
        }
        if (level.isClientSide()) {
            // The client answers from its own view of the mooring, succeeding only when
            // quaiAmarreCoteClient reports true.
            return AmarresNavire.quaiAmarreCoteClient(level, pos) ? InteractionResult.SUCCESS : InteractionResult.PASS;
        }
        if (level instanceof ServerLevel monde
                && joueur instanceof ServerPlayer marin
                && AmarresNavire.cliquerAnneauDuQuai(monde, pos, marin, ItemStack.EMPTY)) {
            // The click is consumed only when cliquerAnneauDuQuai reports that it acted.
            return InteractionResult.CONSUME;
        }
        return InteractionResult.PASS;
    }

    @Override
    protected FluidState getFluidState(BlockState state) {
        return state.getValue(WATERLOGGED) ? Fluids.WATER.getSource(false) : super.getFluidState(state);
    }

    @Override
    protected BlockState updateShape(
            BlockState state,
            Direction direction,
            BlockState voisin,
            LevelAccessor level,
            BlockPos pos,
            BlockPos posVoisin) {
        if (state.getValue(WATERLOGGED)) {
            // A waterlogged ring schedules a water tick so the water can react to the neighbour
            // change.
            level.scheduleTick(pos, Fluids.WATER, Fluids.WATER.getTickDelay(level));
        }
        // Only a change on the support side can remove the ring, and only when the support can no
        // longer hold it.
        if (direction == state.getValue(FACING).getOpposite() && !state.canSurvive(level, pos)) {
            return Blocks.AIR.defaultBlockState();
        }
        return super.updateShape(state, direction, voisin, level, pos, posVoisin);
    }

    @Override
    protected VoxelShape getShape(
            BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return FORMES.get(state.getValue(FACING));
    }

    @Override
    protected BlockState rotate(BlockState state, Rotation rotation) {
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    protected BlockState mirror(BlockState state, Mirror mirror) {
        // Mirroring is turned into the rotation that the mirror gives for the current facing.
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }

    static {
        // Boxes are in sixteenths of a block: a 6 by 6 section, 7 deep, set against the support
        // face; for NORTH the support lies south, so the box reaches z 16.
        FORMES.put(Direction.NORTH, Block.box(5, 5, 9, 11, 11, 16));
        FORMES.put(Direction.SOUTH, Block.box(5, 5, 0, 11, 11, 7));
        FORMES.put(Direction.EAST, Block.box(0, 5, 5, 7, 11, 11));
        FORMES.put(Direction.WEST, Block.box(9, 5, 5, 16, 11, 11));
        FORMES.put(Direction.UP, Block.box(5, 0, 5, 11, 7, 11));
        FORMES.put(Direction.DOWN, Block.box(5, 9, 5, 11, 16, 11));
    }
}
