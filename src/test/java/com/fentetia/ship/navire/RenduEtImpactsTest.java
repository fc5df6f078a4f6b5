package com.fentetia.ship.navire;

import static com.fentetia.ship.Chantier.joueur;
import static com.fentetia.ship.Chantier.mc;
import static com.fentetia.ship.Chantier.monde;
import static com.fentetia.ship.Chantier.ticks;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fentetia.ship.Chantier;
import com.fentetia.ship.ModRegistry;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;

/** Travaux 10, 48 et 49 : dessin du navire, apparitions et projectiles. */
class RenduEtImpactsTest {

    @Test
    void travail10_leRenduDuNavirePasseParSesBlocsAncresAmarresEtCloches() {
        BlockPos barre = Chantier.coque(20000, 20600, Blocks.OAK_PLANKS, true);
        monde().setBlock(new BlockPos(20006, 62, 20600), ModRegistry.ANNEAU_AMARRAGE.get().defaultBlockState(), 18);
        monde().setBlock(new BlockPos(20005, 61, 20602), Blocks.BELL.defaultBlockState(), 18);
        monde().setBlock(new BlockPos(20008, 62, 20601),
                ModRegistry.ANCRE_NAVIRE.get().defaultBlockState().setValue(HorizontalDirectionalBlock.FACING, Direction.EAST), 18);
        NavireEntity navire = lancer(barre);
        Vec3 pont = navire.pointMonde(new Vec3(1.5, 0.01, -0.5));
        joueur().teleportTo(monde(), pont.x, pont.y, pont.z, 0, 0);
        // Le marin prend le bout de corde à l'anneau du bord, puis sonne la cloche.
        joueur().setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModRegistry.CORDE_AMARRAGE.get()));
        Chantier.interagir(navire, navire.centreMonde(new BlockPos(3, 1, -2)));
        joueur().setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        Chantier.interagir(navire, navire.centreMonde(new BlockPos(2, 0, 0)));
        ticks(2);
        NavireEntity copie = (NavireEntity) mc().level.getEntity(navire.getId());
        assertEquals(1, copie.amarresVues().size());
        assertEquals(1, copie.ancresDuBord().size());

        int[] sommets = new int[2];
        PoseStack pose = new PoseStack();
        Vec3 camera = mc().gameRenderer.getMainCamera().getPosition();
        mc().getEntityRenderDispatcher().render(copie, copie.getX() - camera.x, copie.getY() - camera.y, copie.getZ() - camera.z,
                copie.getYRot(), 0.5F, pose, type -> compteur(sommets, type == RenderType.leash() ? 0 : 1), LightTexture.FULL_BRIGHT);
        assertTrue(sommets[0] > 0, "la corde tenue en main n'est pas tracée");
        assertEquals(new Matrix4f(), pose.last().pose());
    }

    @Test
    void travail48_aucunMobNApparaitDansLEmpriseDuNavire() {
        NavireEntity navire = lancer(Chantier.coque(20000, 20700, Blocks.OAK_PLANKS, true));
        BlockPos pont = BlockPos.containing(navire.pointMonde(new Vec3(1.5, 0.01, 0.5)));
        EntityType.ZOMBIE.spawn(monde(), pont, MobSpawnType.NATURAL);
        EntityType.ZOMBIE.spawn(monde(), pont.offset(0, 0, 12), MobSpawnType.NATURAL);
        ticks(1);
        assertTrue(monde().getEntitiesOfClass(Zombie.class, navire.getBoundingBox().inflate(1), z -> true).isEmpty());
        List<Zombie> auLarge = monde().getEntitiesOfClass(Zombie.class, new AABB(Vec3.atLowerCornerOf(pont.offset(0, 0, 12)), Vec3.atLowerCornerOf(pont.offset(1, 2, 13))).inflate(1), z -> true);
        assertEquals(1, auLarge.size());
        assertNotNull(mc().level.getEntity(auLarge.get(0).getId()));
        auLarge.get(0).discard();
    }

    @Test
    void travail49_uneBouleDeNeigeTraverseLaBoiteDuNavireMaisPasSaCoque() {
        NavireEntity navire = lancer(Chantier.coque(20000, 20800, Blocks.OAK_PLANKS, true));
        joueur().teleportTo(monde(), navire.getX(), navire.getY() + 30, navire.getZ(), 0, 0);
        // Tirées en travers comme par un distributeur : l'une au-dessus du bordé, dans la boîte du navire ; l'autre dans le bordé.
        Snowball haute = boule(navire, 1.75);
        Snowball basse = boule(navire, 0.5);
        ticks(8);
        assertFalse(haute.isRemoved());
        assertTrue(navire.pointLocal(haute.position()).z > 3, "la boule haute s'est arrêtée en " + navire.pointLocal(haute.position()));
        assertTrue(basse.isRemoved());
        assertTrue(navire.pointLocal(basse.position()).z < -1);
    }

    private static Snowball boule(NavireEntity navire, double hauteur) {
        Vec3 depart = navire.pointMonde(new Vec3(1.5, hauteur, -6));
        Snowball boule = new Snowball(monde(), depart.x, depart.y, depart.z);
        Vec3 travers = navire.localVersMonde(new Vec3(0, 0, 1));
        boule.shoot(travers.x, travers.y, travers.z, 1.5F, 0F);
        monde().addFreshEntity(boule);
        return boule;
    }

    private static VertexConsumer compteur(int[] sommets, int i) {
        return new VertexConsumer() {
            public VertexConsumer addVertex(float x, float y, float z) { sommets[i]++; return this; }
            public VertexConsumer setColor(int r, int g, int b, int a) { return this; }
            public VertexConsumer setUv2(int u, int v) { return this; }
        };
    }

    private static NavireEntity lancer(BlockPos barre) {
        Chantier.utiliser(barre);
        ticks(2);
        List<NavireEntity> navires = RegistreNavires.dans(monde(), new AABB(Vec3.atLowerCornerOf(barre), Vec3.atLowerCornerOf(barre)).inflate(8));
        assertEquals(1, navires.size());
        return navires.get(0);
    }
}
