/*
 * Integration tests that build hulls with Chantier, launch them by their rudder and drive the
 * shared client and server tick by tick. They check sinking, reconnection on board, geyser pushes,
 * a change of level, sea currents, slow-tick logging, rendering, mob spawning and projectile hits.
 * Each test builds in its own z band, 100 blocks from the next, so one test's sea and hull never
 * overlap another's. Player, client and server are shared, so travail52 returns the player to the
 * overworld, travail10 takes back its rope and travail48 discards the zombie it kept.
 */
package com.fentetia.ship.navire;

import static com.fentetia.ship.Chantier.joueur;
import static com.fentetia.ship.Chantier.mc;
import static com.fentetia.ship.Chantier.monde;
import static com.fentetia.ship.Chantier.ticks;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fentetia.ship.Chantier;
import com.fentetia.ship.ModMain;
import com.fentetia.ship.ModRegistry;
import com.fentetia.ship.entity.BouletCanonEntity;
import com.fentetia.ship.karman.api.KarmanEvent;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.model.ModelBakery;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Property;
import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;

/** Travaux 7, 10, 48 à 52, 55 et 56 : naufrage, rendu, apparitions, projectiles, équipage, Kármán, courants, ticks lents. */
class BordEtEquipageTest {

    /**
     * A 14 × 8 hull with two ranks of planking is bombarded until navire.sombre() reports it
     * sinking, with at most 40 shots of eight ticks each. Afterwards the entity must be gone on
     * both the server and the client.
     */
    @Test
    void travail07_leNavireCouleSeBriseEtSePoseAuFond() {
        NavireEntity navire = lancer(Chantier.coque(20000, 20000, 14, 8, 2, Blocks.OAK_PLANKS, true));
        int blocs = navire.blocsALaMiseALEau();
        // Des boulets de TNT plongeant sur le fond, comme d'un canon en surplomb, jusqu'au naufrage.
        for (int tir = 0; tir < 40 && !navire.sombre(); tir++) {
            // The cell list is rebuilt every shot because hits remove blocks. tir * 7 modulo its
            // size spreads the targets; for example, shot 3 on 90 cells aims at cell 21.
            List<BlockPos> cases = new ArrayList<>();
            navire.structure().parcourir((x, y, z, etat) -> cases.add(new BlockPos(x, y, z)));
            Vec3 fond = navire.centreMonde(cases.get(tir * 7 % cases.size()));
            // Each TNT ball starts 6 blocks above the chosen cell's world centre and is thrown
            // straight down.
            BouletCanonEntity boulet = new BouletCanonEntity(monde(), fond.add(0, 6, 0), new ItemStack(Items.TNT));
            boulet.lancer(new Vec3(0, -1, 0));
            monde().addFreshEntity(boulet);
            ticks(8);
        }
        assertTrue(navire.sombre());
        ticks(80);
        assertTrue(navire.isRemoved());
        assertNull(mc().level.getEntity(navire.getId()));
        // L'épave : moins de planches qu'à la mise à l'eau, toutes au fond, un morceau posé sur la pierre ; la
        // cargaison est rendue.
        int planches = 0;
        int surLeFond = 0;
        int cargaison = 0;
        // The box encloses the sea Chantier laid for this hull, from x 19994 to 20019 and z 19994
        // to 20013. It spans y 45, below the stone at 49, up to 66.
        for (BlockPos pos : BlockPos.betweenClosed(19985, 45, 19985, 20030, 66, 20025)) {
            if (monde().getBlockState(pos).is(Blocks.OAK_PLANKS)) {
                planches++;
                // Below y 57 means at least four blocks under the top water layer at 61.
                assertTrue(pos.getY() < Chantier.MER - 4);
                if (monde().getBlockState(pos.below()).is(Blocks.STONE)) surLeFond++;
            }
            // Planks are summed inside any container block, such as the chest from Chantier, and
            // then among dropped item entities, so the chest's 32 are found whichever form they
            // took.
            if (monde().getBlockEntity(pos) instanceof Container coffre) {
                for (int i = 0; i < coffre.getContainerSize(); i++) {
                    if (coffre.getItem(i).is(Items.OAK_PLANKS)) cargaison += coffre.getItem(i).getCount();
                }
            }
        }
        assertTrue(planches < blocs && surLeFond > 0);
        for (ItemEntity objet : monde().getEntitiesOfClass(ItemEntity.class, new AABB(19980, 40, 19980, 20030, 70, 20030), e -> true)) {
            if (objet.getItem().is(Items.OAK_PLANKS)) cargaison += objet.getItem().getCount();
        }
        assertEquals(32, cargaison);
    }

    /**
     * The ship is turned 90° and shifted by 6 and 3 blocks while the player is out of the player
     * list. After reconnecting, the stored local point, mapped through the ship's new pose, must
     * lie within 0.3 of the player, and the client's x must equal the server's.
     */
    @Test
    void travail50_deconnecteABordIlRembarqueALaConnexion() {
        NavireEntity navire = lancer(20000, 20100);
        surLePont(navire, 2.5, 0.5);
        // The position is kept in ship coordinates so it stays comparable after the ship moves and
        // turns.
        Vec3 local = navire.pointLocal(joueur().position());
        mc().getSingleplayerServer().getPlayerList().remove(joueur());
        navire.setYRot(90F);
        navire.setPos(navire.getX() + 6, navire.getY(), navire.getZ() + 3);
        ticks(2);
        mc().connecter();
        ticks(3);
        assertEquals(navire.pointMonde(local).distanceTo(joueur().position()), 0.0, 0.3);
        assertEquals(joueur().getX(), mc().player.getX(), 1e-6);
        // Le navire et sa coque sont là chez le client : il cesse de retenir le joueur.
        assertFalse(RembarquementNavire.retient(mc().player));
    }

    /**
     * The push on the ship is taken in charge and left uncancelled, while the same push and a
     * departure aimed at the player on deck are cancelled. As a result, the ship alone is pushed
     * and it carries the sailor.
     */
    @Test
    void travail51_laPousseeDuGeyserSouleveLeNavireEtPasLeMarinSeul() {
        NavireEntity navire = lancer(20000, 20200);
        surLePont(navire, 2.5, 0.5);
        double avant = navire.getY();
        double marin = joueur().getY();
        BlockPos coeur = BlockPos.containing(navire.position().subtract(0, 8, 0));
        // Le mod des geysers poste la poussée et ne pousse que si elle n'est ni annulée ni prise en charge.
        KarmanEvent.Poussee coque = NeoForge.EVENT_BUS.post(new KarmanEvent.Poussee(navire, coeur));
        assertTrue(coque.priseEnCharge());
        assertFalse(coque.isCanceled());
        assertTrue(NeoForge.EVENT_BUS.post(new KarmanEvent.Poussee(joueur(), coeur)).isCanceled());
        assertTrue(NeoForge.EVENT_BUS.post(new KarmanEvent.Depart(joueur(), KarmanEvent.Sens.MONTEE)).isCanceled());
        ticks(1);
        // After one tick the rise is at least 0.35, the speed vitesseVoulue gives from zero, and
        // the player rises by the same amount within 1e-6.
        assertTrue(navire.getY() - avant >= 0.35 - 1e-6);
        assertEquals(navire.getY() - avant, joueur().getY() - marin, 1e-6);
    }

    /**
     * changeDimension moves the ship to an added level at the same position and yaw. The old
     * entity must be removed and the player must arrive in the new level at the same local point.
     * The registry must find the new entity under the old UUID, and the client must switch levels
     * and hold a ready hull.
     */
    @Test
    void travail52_lEquipageDeboutSuitSonNavireParLePassage() {
        ServerLevel ciel = mc().getSingleplayerServer().ajouterMonde(
                ResourceKey.create(Registries.DIMENSION, ResourceLocation.fromNamespaceAndPath("fentetia", "ciel")));
        // Water from y 50 to 61 covers x 19990–20015 and z 20490–20512, around the 9 × 5 hull
        // launched at 20000, 20500; no stone is laid under it.
        for (int x = 19990; x <= 20015; x++) for (int z = 20490; z <= 20512; z++) {
            for (int y = 50; y <= Chantier.MER; y++) ciel.setBlock(new BlockPos(x, y, z), Blocks.WATER.defaultBlockState(), 18);
        }
        NavireEntity navire = lancer(20000, 20500);
        surLePont(navire, 2.5, 0.5);
        Vec3 local = navire.pointLocal(joueur().position());
        // Le mod de la ligne de Kármán : départ permis au navire, passage annoncé, puis transfert.
        assertFalse(NeoForge.EVENT_BUS.post(new KarmanEvent.Depart(navire, KarmanEvent.Sens.MONTEE)).isCanceled());
        DimensionTransition transition = new DimensionTransition(ciel, navire.position(), Vec3.ZERO, navire.getYRot(), 0F,
                DimensionTransition.DO_NOTHING);
        NeoForge.EVENT_BUS.post(new KarmanEvent.Passage(navire, transition, KarmanEvent.Sens.MONTEE));
        NavireEntity arrive = (NavireEntity) navire.changeDimension(transition);
        try {
            ticks(3);
            assertTrue(navire.isRemoved());
            assertSame(ciel, joueur().level());
            assertSame(arrive, RegistreNavires.parUuid(ciel, navire.getUUID()));
            assertEquals(0.0, arrive.pointMonde(local).distanceTo(joueur().position()), 0.3);
            assertEquals(ciel.dimension(), mc().level.dimension());
            assertTrue(((NavireEntity) mc().level.getEntity(arrive.getId())).coquePrete());
        } finally {
            joueur().teleportTo(monde(), 20000, 80, 20500, 0, 0);
            ticks(1);
        }
        assertEquals(monde().dimension(), mc().level.dimension());
    }

    /**
     * After 20 ticks, the current is sampled once at the starting point, and its horizontal speed
     * must lie in (0, VITESSE_MAX].
     */
    @Test
    void travail55_leNavireLaisseADeriveSuitLeCourant() {
        NavireEntity navire = lancer(20000, 20300);
        ticks(20);
        Vec3 depart = navire.position();
        Vec3 courant = CourantsMarins.courantA(monde(), depart.x, depart.z);
        assertTrue(courant.horizontalDistance() > 0 && courant.horizontalDistance() <= CourantsMarins.VITESSE_MAX + 1e-9);
        ticks(60);
        Vec3 derive = navire.position().subtract(depart);
        assertTrue(derive.horizontalDistance() > 0.01);
        // Over 60 ticks the drift can be no longer than 60 times the maximum speed. A positive dot
        // product with the sampled current means the ship moved with a component along the
        // current.
        assertTrue(derive.horizontalDistance() <= 60 * CourantsMarins.VITESSE_MAX);
        assertTrue(derive.x * courant.x + derive.z * courant.z > 0);
    }

    /**
     * A log4j appender collects formatted messages from ModMain.LOGGER. A highest-priority
     * listener on the end of the server tick sleeps 120 ms when lent is set, clearing the flag
     * first so that only one tick is slowed.
     */
    @Test
    void travail56_unTickLentLaisseUnAvertissementAvecLeNavireLePlusLourd() throws InterruptedException {
        NavireEntity navire = lancer(20000, 20400);
        List<String> journal = new CopyOnWriteArrayList<>();
        AbstractAppender lecteur = new AbstractAppender("T6", null, null, true, Property.EMPTY_ARRAY) {
            public void append(LogEvent e) { journal.add(e.getMessage().getFormattedMessage()); }
        };
        lecteur.start();
        ((Logger) ModMain.LOGGER).addAppender(lecteur);
        boolean[] lent = {false};
        // Un autre mod alourdit le tick ; au plus un avertissement toutes les 5 s, d'où la seconde chance.
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGHEST, ServerTickEvent.Post.class, e -> {
            if (lent[0]) {
                lent[0] = false;
                try { Thread.sleep(120); } catch (InterruptedException ex) { throw new IllegalStateException(ex); }
            }
        });
        try {
            // The loop stops as soon as a warning line appears, so the 5.1 s wait runs only if the
            // first slowed tick produced none.
            for (int essai = 0; essai < 2 && journal.stream().noneMatch(l -> l.startsWith("[Navire] Tick serveur lent")); essai++) {
                if (essai > 0) Thread.sleep(5100);
                lent[0] = true;
                ticks(1);
            }
        } finally {
            ((Logger) ModMain.LOGGER).removeAppender(lecteur);
        }
        // The warning must report one player and name the heaviest ship. No "Minute chargée" line
        // may appear, and the ship must survive.
        String ligne = journal.stream().filter(l -> l.startsWith("[Navire] Tick serveur lent")).findFirst().orElseThrow();
        assertTrue(ligne.contains("joueurs : 1"), ligne);
        assertTrue(ligne.contains("— le plus lourd : navire #"), ligne);
        assertTrue(journal.stream().noneMatch(l -> l.startsWith("[Navire] Minute chargée")));
        assertFalse(navire.isRemoved());
    }

    /**
     * The hull gets a mooring ring on its planking, a bell on deck and an anchor at its east end
     * facing east, and is then launched. The client copy must show one mooring and one anchor on
     * board. Rendering it must draw leash vertices and leave the pose stack as it was.
     */
    @Test
    void travail10_leRenduDuNavirePasseParSesBlocsAncresAmarresEtCloches() {
        BlockPos barre = Chantier.coque(20000, 20600, Blocks.OAK_PLANKS, true);
        monde().setBlock(new BlockPos(20006, 62, 20600), ModRegistry.ANNEAU_AMARRAGE.get().defaultBlockState(), 18);
        monde().setBlock(new BlockPos(20005, 61, 20602), Blocks.BELL.defaultBlockState(), 18);
        monde().setBlock(new BlockPos(20008, 62, 20601),
                ModRegistry.ANCRE_NAVIRE.get().defaultBlockState().setValue(HorizontalDirectionalBlock.FACING, Direction.EAST), 18);
        NavireEntity navire = lancer(barre);
        surLePont(navire, 1.5, -0.5);
        // Le marin prend le bout de corde à l'anneau du bord, puis sonne la cloche.
        joueur().setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModRegistry.CORDE_AMARRAGE.get()));
        Chantier.interagir(navire, navire.centreMonde(new BlockPos(3, 1, -2)));
        joueur().setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        Chantier.interagir(navire, navire.centreMonde(new BlockPos(2, 0, 0)));
        ticks(2);
        NavireEntity copie = Chantier.copie(navire);
        assertEquals(1, copie.amarresVues().size());
        assertEquals(1, copie.ancresDuBord().size());

        // compteur adds 1 per vertex only for RenderType.leash() buffers and 0 for all others, so
        // any count above zero comes from leash geometry.
        int[] sommets = {0};
        PoseStack pose = new PoseStack();
        Vec3 camera = mc().gameRenderer.getMainCamera().getPosition();
        // The entity is drawn at its offset from the camera, with partial tick 0.5.
        mc().getEntityRenderDispatcher().render(copie, copie.getX() - camera.x, copie.getY() - camera.y, copie.getZ() - camera.z,
                copie.getYRot(), 0.5F, pose, type -> compteur(sommets, type == RenderType.leash() ? 1 : 0), LightTexture.FULL_BRIGHT);
        assertTrue(sommets[0] > 0, "la corde tenue en main n'est pas tracée");
        // An identity matrix on top afterwards shows every push in the renderer was matched by a
        // pop.
        assertEquals(new Matrix4f(), pose.last().pose());
        // Le marin reprend son bout à l'anneau : il ne le garde pas pour la suite.
        joueur().setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModRegistry.CORDE_AMARRAGE.get()));
        Chantier.interagir(navire, navire.centreMonde(new BlockPos(3, 1, -2)));
    }

    /**
     * The hit of strength 12 lands 0.49 block before the centre of local cell (1, 0, −2),
     * travelling along +z. One tick later the client copy is rendered and every buffer type it
     * requests is recorded.
     */
    @Test
    void travail10_lesCasesFenduesSontRedessineesSousLeCalqueDeLeurDegre() {
        NavireEntity navire = lancer(20000, 20900);
        navire.encaisserTirDeCanon(navire.centreMonde(new BlockPos(1, 0, -2)).add(0, 0, -0.49), 12, new Vec3(0, 0, 1));
        ticks(1);
        NavireEntity copie = Chantier.copie(navire);
        List<RenderType> calques = new ArrayList<>();
        mc().getEntityRenderDispatcher().render(copie, 0, 0, 0, 0F, 0.5F, new PoseStack(),
                type -> { calques.add(type); return compteur(new int[1], 0); }, LightTexture.FULL_BRIGHT);
        // retainAll keeps only the block-breaking overlay types, in the order they were requested.
        calques.retainAll(ModelBakery.DESTROY_TYPES);
        // Un coup de 12 fend les voisines de la brèche au degré 2 : chacune a son calque.
        assertEquals(Set.of((byte) 2), Set.copyOf(copie.fissures().values()));
        // Each cracked cell must be drawn once under overlay 2, so the list equals one copy of
        // that type per crack.
        assertEquals(Collections.nCopies(copie.fissures().size(), ModelBakery.DESTROY_TYPES.get(2)), calques);
    }

    /**
     * One zombie is spawned naturally on the deck and another twelve blocks off along z. After one
     * tick, none may be inside the ship's box grown by one block, while the distant one exists and
     * is known to the client.
     */
    @Test
    void travail48_aucunMobNApparaitDansLEmpriseDuNavire() {
        NavireEntity navire = lancer(20000, 20700);
        BlockPos pont = BlockPos.containing(navire.pointMonde(new Vec3(1.5, 0.01, 0.5)));
        EntityType.ZOMBIE.spawn(monde(), pont, MobSpawnType.NATURAL);
        EntityType.ZOMBIE.spawn(monde(), pont.offset(0, 0, 12), MobSpawnType.NATURAL);
        ticks(1);
        assertTrue(monde().getEntitiesOfClass(Zombie.class, navire.getBoundingBox().inflate(1), z -> true).isEmpty());
        List<Zombie> auLarge = monde().getEntitiesOfClass(Zombie.class, navire.getBoundingBox().move(0, 0, 12), z -> true);
        assertEquals(1, auLarge.size());
        assertNotNull(mc().level.getEntity(auLarge.get(0).getId()));
        // Discarding it leaves no zombie in the shared level for later tests.
        auLarge.get(0).discard();
    }

    /**
     * The balls are shot along the ship's local +z from six blocks off its −z side. The high one
     * must cross and end beyond local z 3, while the low one must be removed before local z −1.
     */
    @Test
    void travail49_uneBouleDeNeigeTraverseLaBoiteDuNavireMaisPasSaCoque() {
        NavireEntity navire = lancer(20000, 20800);
        joueur().teleportTo(monde(), navire.getX(), navire.getY() + 30, navire.getZ(), 0, 0);
        // Tirées en travers comme par un distributeur : l'une au-dessus du bordé, dans la boîte du navire ; l'autre dans le bordé.
        Snowball haute = boule(navire, 1.75);
        Snowball basse = boule(navire, 0.5);
        ticks(8);
        assertFalse(haute.isRemoved());
        assertTrue(navire.pointLocal(haute.position()).z > 3);
        assertTrue(basse.isRemoved());
        assertTrue(navire.pointLocal(basse.position()).z < -1);
    }

    /**
     * The start point and the local +z axis are mapped to world space with the ship's pose. Each
     * ball is then shot at speed 1.5 with zero spread, so both balls differ only in height.
     */
    private static Snowball boule(NavireEntity navire, double hauteur) {
        Vec3 depart = navire.pointMonde(new Vec3(1.5, hauteur, -6));
        Snowball boule = new Snowball(monde(), depart.x, depart.y, depart.z);
        Vec3 travers = navire.localVersMonde(new Vec3(0, 0, 1));
        boule.shoot(travers.x, travers.y, travers.z, 1.5F, 0F);
        monde().addFreshEntity(boule);
        return boule;
    }

    /**
     * Adds pas to the shared one-element array for each vertex; the colour and lightmap calls only
     * return this so chained calls keep working.
     */
    private static VertexConsumer compteur(int[] sommets, int pas) {
        return new VertexConsumer() {
            public VertexConsumer addVertex(float x, float y, float z) { sommets[0] += pas; return this; }
            public VertexConsumer setColor(int r, int g, int b, int a) { return this; }
            public VertexConsumer setUv2(int u, int v) { return this; }
        };
    }

    /**
     * Places the player 0.01 above the local deck point and runs one tick so the move takes effect
     * before the test continues.
     */
    private static void surLePont(NavireEntity navire, double x, double z) {
        Vec3 place = navire.pointMonde(new Vec3(x, 0.01, z));
        joueur().teleportTo(monde(), place.x, place.y, place.z, 0, 0);
        ticks(1);
    }

    /**
     * Builds the default 9 × 5 oak hull with a safran at (x, z) and launches it from its rudder.
     */
    private static NavireEntity lancer(int x, int z) {
        return lancer(Chantier.coque(x, z, Blocks.OAK_PLANKS, true));
    }

    /** Le gouvernail met la coque à l'eau. */
    private static NavireEntity lancer(BlockPos barre) {
        return Chantier.mettreALEau(barre);
    }
}
