package com.fentetia.ship;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fentetia.ship.navire.NavireEntity;
import com.fentetia.ship.navire.RegistreNavires;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import com.fentetia.ship.block.GouvernailBlock;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

/** Le chantier des tests : la partie de l'hôte, une mer posée à la main, une petite coque, et les gestes du joueur. */
public final class Chantier {

    /** La couche d'eau du haut : la surface est à 62. */
    public static final int MER = 61;

    private Chantier() {}

    public static Minecraft mc() {
        return Main.demarrer();
    }

    public static ServerLevel monde() {
        return mc().getSingleplayerServer().overworld();
    }

    public static ServerPlayer joueur() {
        return mc().joueurServeur();
    }

    public static void ticks(int n) {
        for (int i = 0; i < n; i++) mc().tick();
    }

    /** Une mer sur fond de pierre, de (x0, z0) à (x1, z1). */
    public static void mer(int x0, int z0, int x1, int z1) {
        for (int x = x0; x <= x1; x++) for (int z = z0; z <= z1; z++) {
            // Flag 18 is 2 + 16: clients are told, but neighbours get no update, so the water
            // stays still and nothing placed here reacts to what is set next to it.
            monde().setBlock(new BlockPos(x, 49, z), Blocks.STONE.defaultBlockState(), 18);
            // Water fills y 50 to MER (61) over the stone at 49, so the surface is at 62.
            for (int y = 50; y <= MER; y++) monde().setBlock(new BlockPos(x, y, z), Blocks.WATER.defaultBlockState(), 18);
        }
    }

    /**
     * Une coque de 9 × 5 posée sur la mer : fond en y 60, bordé en y 61, un gouvernail tourné vers l'est, un coffre de
     * 32 planches, et un safran si demandé. Rend la position du gouvernail.
     */
    public static BlockPos coque(int x0, int z0, Block bois, boolean safran) {
        return coque(x0, z0, 9, 5, 1, bois, safran);
    }

    /** La même, de longueur × largeur, à pont ouvert et à autant de rangs de bordé au-dessus du fond. */
    public static BlockPos coque(int x0, int z0, int longueur, int largeur, int rangs, Block bois, boolean safran) {
        // The sea reaches six blocks past the hull on every side: the last hull block is at x0 +
        // longueur - 1 and the sea ends at x0 + longueur + 5.
        mer(x0 - 6, z0 - 6, x0 + longueur + 5, z0 + largeur + 5);
        for (int x = x0; x < x0 + longueur; x++) for (int z = z0; z < z0 + largeur; z++) {
            boolean bord = x == x0 || x == x0 + longueur - 1 || z == z0 || z == z0 + largeur - 1;
            monde().setBlock(new BlockPos(x, 60, z), bois.defaultBlockState(), 18);
            for (int y = 61; y <= 60 + rangs; y++) {
                // Inside the edges, each rank is set to air, which clears the water that mer just
                // put there.
                monde().setBlock(new BlockPos(x, y, z), bord ? bois.defaultBlockState() : Blocks.AIR.defaultBlockState(), 18);
            }
        }
        // The rudder goes one block west of the hull, at the stern of a wheel facing east; largeur
        // / 2 rounds down, so a width of 5 gives z0 + 2.
        if (safran) monde().setBlock(new BlockPos(x0 - 1, 61, z0 + largeur / 2), ModRegistry.SAFRAN.get().defaultBlockState(), 18);
        BlockPos barre = gouvernail(new BlockPos(x0 + 2, 61, z0 + largeur / 2));
        BlockPos coffre = new BlockPos(x0 + 1, 61, z0 + 1);
        monde().setBlock(coffre, Blocks.CHEST.defaultBlockState(), 18);
        ((Container) monde().getBlockEntity(coffre)).setItem(0, new ItemStack(Items.OAK_PLANKS, 32));
        return barre;
    }

    /** Un gouvernail debout, tourné vers l'est. */
    public static BlockPos gouvernail(BlockPos barre) {
        BlockState gouvernail = ModRegistry.GOUVERNAIL.get().defaultBlockState().setValue(HorizontalDirectionalBlock.FACING, Direction.EAST);
        // Both halves go in with flag 18, so the lower half is not dropped for lacking its upper
        // half before that one is set.
        monde().setBlock(barre, gouvernail.setValue(GouvernailBlock.HALF, DoubleBlockHalf.LOWER), 18);
        monde().setBlock(barre.above(), gouvernail.setValue(GouvernailBlock.HALF, DoubleBlockHalf.UPPER), 18);
        return barre;
    }

    /** Le joueur, main vide, se place près du bloc et l'utilise, comme le client le ferait. */
    public static void utiliser(BlockPos pos) {
        joueur().setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        // The player stands 1.5 blocks north, 2 above, with yaw 0 (south) and pitch 45 (down),
        // which matches the NORTH face of the hit.
        joueur().teleportTo(monde(), pos.getX() + 0.5, pos.getY() + 2, pos.getZ() - 1.5, 0, 45);
        ticks(1);
        mc().gameMode.useItemOn(mc().player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.NORTH, pos, false));
    }

    /** Le joueur met la coque à l'eau par son gouvernail ; rend le navire né là. */
    public static NavireEntity mettreALEau(BlockPos barre) {
        utiliser(barre);
        ticks(2);
        return navirePres(barre);
    }

    /** Le seul navire à huit blocs au plus de ce point. */
    public static NavireEntity navirePres(BlockPos pos) {
        // The box is the point grown by 8 each way, 17 blocks wide.
        List<NavireEntity> navires = RegistreNavires.dans(monde(), new AABB(Vec3.atCenterOf(pos), Vec3.atCenterOf(pos)).inflate(8));
        assertEquals(1, navires.size());
        return navires.get(0);
    }

    /** La copie cliente du navire. */
    public static NavireEntity copie(NavireEntity navire) {
        return (NavireEntity) mc().level.getEntity(navire.getId());
    }

    /** Le joueur regarde le point et interagit avec la copie cliente de l'entité. */
    public static void interagir(Entity cible, Vec3 point) {
        Vec3 ecart = point.subtract(joueur().getEyePosition());
        // Yaw 0 faces +z and yaw 90 faces -x, so a point due east gives atan2(-1, 0) = -90°.
        joueur().setYRot((float) Math.toDegrees(Math.atan2(-ecart.x, ecart.z)));
        // Pitch is negative when looking up.
        joueur().setXRot((float) -Math.toDegrees(Math.atan2(ecart.y, ecart.horizontalDistance())));
        ticks(1);
        mc().gameMode.interact(mc().player, mc().level.getEntity(cible.getId()), InteractionHand.MAIN_HAND);
    }

    /** Les messages de discussion reçus par le client, traduits. */
    public static List<String> chat() {
        return mc().gui.getChat().messages.stream().map(Component::getString).toList();
    }
}
