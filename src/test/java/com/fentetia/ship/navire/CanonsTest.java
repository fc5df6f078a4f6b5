/*
 * Checks cannons aboard ships and on the ground. The tests load a projectile and cannon powder,
 * light the fuse, fire after a delay with recoil, unload while sneaking, take the firing post to
 * aim, and follow the ball's flight and impact. Each test sets up either an armed ship with
 * navireArme or a stone floor with a cannon from terrain and canonAuSol, at its own coordinates.
 * Clicks go through clicNavire on ships and clicBloc on the ground, and barre reads each outcome
 * from the action-bar message. Tests that leave the player at the post end by calling
 * quitterVisée.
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
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fentetia.ship.Chantier;
import com.fentetia.ship.ModRegistry;
import com.fentetia.ship.block.CanonBlock;
import com.fentetia.ship.block.CanonBlockEntity;
import com.fentetia.ship.block.CanonPartie;
import com.fentetia.ship.client.CanonReculClient;
import com.fentetia.ship.entity.BouletCanonEntity;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Travaux 22 à 27 : charger, tirer, décharger et viser un canon, à bord ou au sol ; le vol du boulet. */
class CanonsTest {

    @Test
    void travail22_chargerEtTirerUnCanonDeNavire() {
        NavireEntity navire = navireArme(14000, 14000);
        // navireArme places one cannon, so the first key of canons() is its breech.
        BlockPos culasse = navire.canons().keySet().iterator().next();
        CanonNavire piece = navire.canons().get(culasse);
        // Commands are given from the cell behind the breech.
        derriere(navire, culasse);
        assertTrue(clicNavire(navire, culasse, new ItemStack(Items.STONE, 2)).startsWith("Chargé : "));
        // Plain gunpowder is refused; only the mod's POUDRE_CANON loads.
        assertEquals("La poudre brute ne se charge pas : il faut de la poudre à canon.",
                clicNavire(navire, culasse, new ItemStack(Items.GUNPOWDER)));
        assertFalse(piece.aPoudre());
        assertEquals("Poudre chargée.", clicNavire(navire, culasse, new ItemStack(ModRegistry.POUDRE_CANON.get())));
        assertEquals("Mèche allumée !", clicNavire(navire, culasse, new ItemStack(Items.FLINT_AND_STEEL)));
        // Still loaded after 27 ticks and empty after the 28th, so the fuse burns 28 ticks.
        ticks(27);
        assertTrue(piece.aMunition());
        // The velocity is taken before the shot, so the change the shot causes can be measured.
        Vec3 avant = navire.getDeltaMovement();
        ticks(1);
        assertFalse(piece.aMunition());
        // The ball is sought within six blocks of the ship's box, and the client level must know
        // it too.
        BouletCanonEntity boulet = boulets(navire.getBoundingBox().inflate(6)).get(0);
        assertTrue(boulet.munition().is(Items.STONE));
        assertNotNull(mc().level.getEntity(boulet.getId()));
        // Le navire part à l'opposé du tir, le tube recule chez le client.
        assertTrue(navire.getDeltaMovement().subtract(avant).dot(boulet.getDeltaMovement()) < 0);
        // At partial tick 0, the client shows the tube recoiling.
        assertTrue(CanonReculClient.recul(navire.getId(), culasse, 0F) > 0F);
        ticks(3);
        // Firing does not breach the ship's own hull.
        assertTrue(navire.breches().isEmpty());
        // Three ticks after firing, the tube is still hot, and the message gives the time left.
        assertTrue(clicNavire(navire, culasse, new ItemStack(Items.FLINT_AND_STEEL)).startsWith("Le tube est trop chaud : encore 5"));
    }

    @Test
    void travail23_chargerEtTirerUnCanonAuSol() {
        BlockPos sol = terrain(14000, 14100);
        joueur().setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModRegistry.CANON.get().asItem()));
        joueur().teleportTo(monde(), sol.getX() + 0.5, 64, sol.getZ() + 2.5, 180, 30);
        ticks(1);
        // Placing the item while facing yaw 180, north, puts the breech on top of the floor and
        // the muzzle to the north.
        mc().gameMode.useItemOn(mc().player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(sol), Direction.UP, sol, false));
        BlockPos culasse = sol.above();
        assertEquals(CanonPartie.BOUCHE, monde().getBlockState(culasse.relative(Direction.NORTH)).getValue(CanonBlock.PARTIE));
        CanonBlockEntity canon = (CanonBlockEntity) monde().getBlockEntity(culasse);
        // La bouche cliquée ramène à la culasse.
        clicBloc(culasse.relative(Direction.NORTH), new ItemStack(Items.COBBLESTONE));
        clicBloc(culasse, new ItemStack(ModRegistry.POUDRE_CANON.get()));
        assertTrue(canon.aMunition() && canon.aPoudre());
        clicBloc(culasse, new ItemStack(Items.FLINT_AND_STEEL));
        assertEquals("Mèche allumée !", barre());
        ticks(28);
        assertFalse(canon.aMunition());
        assertTrue(canon.estChaud());
        BouletCanonEntity boulet = boulets(zone(culasse).inflate(6)).get(0);
        // A negative z velocity shows the ball flies north, where the muzzle points.
        assertTrue(boulet.getDeltaMovement().z < 0);
        // Ground cannons use entity id -1 in the recoil lookup.
        assertTrue(CanonReculClient.recul(-1, culasse, 0F) > 0F);
    }

    @Test
    void travail24_dechargerUnCanonAccroupi() {
        BlockPos culasse = canonAuSol(14000, 14200);
        CanonBlockEntity canon = (CanonBlockEntity) monde().getBlockEntity(culasse);
        canon.chargerMunition(new ItemStack(Items.COBBLESTONE));
        canon.chargerPoudre();
        // Clearing the inventory makes compter count only what unloading returns.
        joueur().getInventory().clearContent();
        // Holding left shift makes the player sneak. The first empty click takes out the powder,
        // and the second takes out the projectile.
        mc().keyboardHandler.keyPress(0L, GLFW.GLFW_KEY_LEFT_SHIFT, 0, GLFW.GLFW_PRESS, 0);
        clicBloc(culasse, ItemStack.EMPTY);
        assertFalse(canon.aPoudre());
        assertEquals(1, compter(ModRegistry.POUDRE_CANON.get()));
        assertTrue(canon.aMunition());
        clicBloc(culasse, ItemStack.EMPTY);
        mc().keyboardHandler.keyPress(0L, GLFW.GLFW_KEY_LEFT_SHIFT, 0, GLFW.GLFW_RELEASE, 0);
        assertFalse(canon.aMunition());
        assertEquals(1, compter(Items.COBBLESTONE));
    }

    @Test
    void travail25_prendreLePosteDuCanonDeNavireEtViser() {
        NavireEntity navire = navireArme(14000, 14300);
        BlockPos culasse = navire.canons().keySet().iterator().next();
        derriere(navire, culasse);
        assertTrue(clicNavire(navire, culasse, ItemStack.EMPTY).startsWith("Au poste de tir : "));
        // The empty-handed click has put the player at the post.
        assertTrue(navire.artilleurEnVisée(joueur()));
        float axe = joueur().getYRot();
        // Le joueur tourne la tête de 40° et lève les yeux au ciel : le tube suit dans ses butées.
        joueur().setYRot(axe + 40F);
        joueur().setXRot(-80F);
        ticks(2);
        CanonNavire piece = navire.canons().get(culasse);
        assertEquals(12.5F, piece.traverse());
        assertEquals(-55F, piece.viseePitch());
        // The copy has the same traverse, so the aim has reached the client.
        NavireEntity copie = Chantier.copie(navire);
        assertEquals(12.5F, copie.canons().get(culasse).traverse());
        // Pressing and releasing shift leaves the post and ends the session.
        mc().keyboardHandler.keyPress(0L, GLFW.GLFW_KEY_LEFT_SHIFT, 0, GLFW.GLFW_PRESS, 0);
        mc().keyboardHandler.keyPress(0L, GLFW.GLFW_KEY_LEFT_SHIFT, 0, GLFW.GLFW_RELEASE, 0);
        assertEquals("Vous quittez le poste de tir.", barre());
        assertFalse(navire.artilleurEnVisée(joueur()));
        assertNull(CanonViseeSessions.session(joueur()));
    }

    @Test
    void travail25_partiDuPosteEtRevenuLaToucheUtiliserReprendLePoste() {
        BlockPos culasse = canonAuSol(14000, 14600);
        clicBloc(culasse, ItemStack.EMPTY);
        // Dropping the player and reconnecting ends the aiming session.
        mc().getSingleplayerServer().getPlayerList().remove(joueur());
        mc().connecter();
        assertNull(CanonViseeSessions.session(joueur()));
        // De retour, la touche « utiliser » sur la culasse va au canon, comme avant de partir.
        mc().hitResult = new BlockHitResult(Vec3.atCenterOf(culasse), Direction.SOUTH, culasse, false);
        KeyMapping.click(InputConstants.Type.MOUSE.getOrCreate(GLFW.GLFW_MOUSE_BUTTON_RIGHT));
        ticks(1);
        mc().hitResult = null;
        assertNotNull(CanonViseeSessions.session(joueur()));
        InteractionsCanon.quitterVisée(joueur());
    }

    @Test
    void travail26_servirLeCanonDepuisLePoste() {
        BlockPos culasse = canonAuSol(14000, 14400);
        CanonBlockEntity canon = (CanonBlockEntity) monde().getBlockEntity(culasse);
        clicBloc(culasse, ItemStack.EMPTY);
        // Placé derrière la culasse, regard vers le nord.
        assertEquals(culasse.getZ() + 0.5 + 0.85, joueur().getZ(), 1e-6);
        assertEquals(180F, joueur().getYRot());
        assertEquals("Le canon est vide.", servir(ItemStack.EMPTY, ItemStack.EMPTY));
        // The wool in the main hand becomes the projectile. The powder in the off hand is loaded,
        // and the off hand empties.
        servir(new ItemStack(Items.WHITE_WOOL), ItemStack.EMPTY);
        assertEquals("Poudre chargée.", servir(ItemStack.EMPTY, new ItemStack(ModRegistry.POUDRE_CANON.get())));
        assertTrue(canon.munition().is(Items.WHITE_WOOL) && canon.aPoudre());
        assertTrue(joueur().getOffhandItem().isEmpty());
        // When loaded, the same empty click reports that the cannon is ready, and the session is
        // still open.
        assertEquals("Le canon est prêt.", servir(ItemStack.EMPTY, ItemStack.EMPTY));
        assertNotNull(CanonViseeSessions.session(joueur()));
        InteractionsCanon.quitterVisée(joueur());
    }

    @Test
    void travail27_volEtImpactDuBoulet() {
        NavireEntity navire = navireArme(14000, 14500);
        // The ship's health is read before the shots, so the damage can be measured.
        int pv = navire.pointsVie();
        // Un boulet de pierre plonge sur le pont depuis le nord, hors de l'eau ; un de pierre taillée creuse le sol ;
        // un autre frappe le joueur.
        Vec3 pont = navire.centreMonde(navire.canons().keySet().iterator().next());
        // The start point is six blocks above the deck and six ship-local blocks toward -z, turned
        // into world axes. The ball is aimed straight at the deck.
        Vec3 depart = pont.add(0, 6, 0).add(navire.localVersMonde(new Vec3(0, 0, -6)));
        tirer(depart, pont.subtract(depart), Items.STONE);
        BlockPos sol = terrain(14100, 14500);
        // Starting six west and three up from the floor centre, the ball heads east and down into
        // the stone.
        tirer(Vec3.atCenterOf(sol).add(-6, 3, 0), new Vec3(1, -0.4, 0), Items.COBBLESTONE);
        joueur().teleportTo(monde(), sol.getX() + 0.5, 64, sol.getZ() + 5.5, 0, 0);
        float vie = vie();
        // Five blocks west of the player at chest height, the ball flies straight east into the
        // player.
        tirer(joueur().position().add(-5, 1, 0), new Vec3(1, 0, 0), Items.COBBLESTONE);
        ticks(20);
        assertTrue(vie() < vie);
        // Health is restored to 20 so the last check can show that no damage was taken.
        joueur().setHealth(20F);
        assertTrue(navire.pointsVie() < pv);
        assertFalse(navire.breches().isEmpty());
        // No ball remains within 30 blocks of the floor, so each one is gone after its impact.
        assertTrue(boulets(zone(sol).inflate(30)).isEmpty());
        assertTrue(cratere(sol));
        // Un mur arrête le boulet avant le joueur qui est derrière, dans le même pas ; un tir en diagonale dont la
        // boîte balayée effleure le joueur sans que la route le traverse ne le touche pas.
        Vec3 pieds = joueur().position();
        // The wall stands one and a half blocks west of the player's feet, at body height.
        monde().setBlock(BlockPos.containing(pieds.x - 1.5, 65, pieds.z), Blocks.STONE.defaultBlockState(), 18);
        // Starting 1.6 west, the ball meets the wall before it reaches the player within the same
        // step.
        tirer(pieds.add(-1.6, 1.3, 0), new Vec3(1, 0, 0), Items.COBBLESTONE);
        // The diagonal starts 1.4 north and 0.3 east and heads south-east. Its path grazes the
        // player's box without crossing it.
        tirer(pieds.add(0.3, 1.3, -1.4), new Vec3(1, 0, 1), Items.COBBLESTONE);
        ticks(3);
        // After both shots, health is still 20, so neither hit.
        assertEquals(20F, vie());
    }

    @Test
    void regles_posteAuSolQuitteAuDelaDeSixBlocsEtTubeEnAttente() {
        BlockPos culasse = canonAuSol(14000, 14600);
        CanonBlockEntity canon = (CanonBlockEntity) monde().getBlockEntity(culasse);
        canon.chargerPoudre();
        clicBloc(culasse, new ItemStack(Items.FLINT_AND_STEEL));
        // Powder without a projectile refuses to light.
        assertEquals("Il manque un projectile.", barre());
        // Devant le tube, le briquet est refusé.
        canon.chargerMunition(new ItemStack(Items.COBBLESTONE));
        joueur().setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.FLINT_AND_STEEL));
        // Standing 2.5 blocks north is in front of the muzzle, so the lighter is refused and no
        // fuse starts.
        joueur().teleportTo(monde(), culasse.getX() + 0.5, culasse.getY(), culasse.getZ() - 2.5, 0, 30);
        ticks(1);
        mc().gameMode.useItemOn(mc().player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(culasse), Direction.NORTH, culasse, false));
        assertEquals("Placez-vous derrière la culasse.", barre());
        assertEquals(0, canon.mecheRestante());
        // Au poste, le regard pointe le tube ; à plus de six blocs, le joueur qui bouge la visée quitte le poste.
        clicBloc(culasse, ItemStack.EMPTY);
        joueur().setYRot(150F);
        ticks(2);
        // At the post, the cannon takes the player's yaw of 150, on the server and the client
        // alike.
        assertEquals(150F, canon.viseeYaw(), 1e-4);
        assertEquals(150F, ((CanonBlockEntity) mc().level.getBlockEntity(culasse)).viseeYaw(), 1e-4);
        // 8.5 blocks south is beyond six, and the yaw change to 160 makes the player leave the
        // post.
        joueur().teleportTo(monde(), culasse.getX() + 0.5, culasse.getY(), culasse.getZ() + 8.5, 160, 0);
        ticks(2);
        assertNull(CanonViseeSessions.session(joueur()));
        assertEquals("Vous quittez le poste de tir.", barre());
    }

    /** Un navire de 9 × 5 avec un canon tourné vers le nord au milieu du pont, mis à l'eau. */
    private static NavireEntity navireArme(int x0, int z0) {
        BlockPos barre = Chantier.coque(x0, z0, Blocks.OAK_PLANKS, true);
        BlockState canon = ModRegistry.CANON.get().defaultBlockState().setValue(HorizontalDirectionalBlock.FACING, Direction.NORTH);
        // Flag 18 sends the states to clients without reshaping neighbours. The breech is at (x0 +
        // 5, z0 + 2) and the muzzle one cell north of it.
        monde().setBlock(new BlockPos(x0 + 5, 61, z0 + 2), canon.setValue(CanonBlock.PARTIE, CanonPartie.CULASSE), 18);
        monde().setBlock(new BlockPos(x0 + 5, 61, z0 + 1), canon.setValue(CanonBlock.PARTIE, CanonPartie.BOUCHE), 18);
        return Chantier.mettreALEau(barre);
    }

    /** Le joueur debout sur le pont, juste derrière la culasse. */
    private static void derriere(NavireEntity navire, BlockPos culasse) {
        Direction visee = navire.structure().bloc(culasse).getValue(CanonBlock.FACING);
        // This is the cell opposite the facing, one step behind the breech.
        Vec3 poste = navire.centreMonde(culasse.relative(visee.getOpposite()));
        // Lowering by 0.5 from the cell centre puts the player's feet on the cell's floor.
        joueur().teleportTo(monde(), poste.x, poste.y - 0.5, poste.z, 0, 0);
    }

    /** Les points de vie du joueur, tels que la sauvegarde les garde. */
    private static float vie() {
        // Health is read back from the player's saved data.
        return joueur().saveWithoutId(new net.minecraft.nbt.CompoundTag()).getFloat("Health");
    }

    private static String barre() {
        return mc().gui.messageDeBarre().getString();
    }

    private static String clicNavire(NavireEntity navire, BlockPos culasse, ItemStack enMain) {
        joueur().setItemInHand(InteractionHand.MAIN_HAND, enMain);
        Chantier.interagir(navire, navire.centreMonde(culasse));
        return barre();
    }

    /** Un sol de pierre en y 63, le joueur et le canon posés dessus. */
    private static BlockPos terrain(int x, int z) {
        // Builds a 17 by 17 stone square at y 63, centred on (x, z).
        for (int dx = -8; dx <= 8; dx++) for (int dz = -8; dz <= 8; dz++) {
            monde().setBlock(new BlockPos(x + dx, 63, z + dz), Blocks.STONE.defaultBlockState(), 18);
        }
        return new BlockPos(x, 63, z);
    }

    /** Un canon tourné vers le nord sur le sol ; rend sa culasse. */
    private static BlockPos canonAuSol(int x, int z) {
        // The breech sits on the floor at y 64.
        BlockPos culasse = terrain(x, z).above();
        BlockState canon = ModRegistry.CANON.get().defaultBlockState().setValue(HorizontalDirectionalBlock.FACING, Direction.NORTH);
        monde().setBlock(culasse, canon, 18);
        monde().setBlock(culasse.relative(Direction.NORTH), canon.setValue(CanonBlock.PARTIE, CanonPartie.BOUCHE), 18);
        return culasse;
    }

    /** Le joueur, derrière la culasse au sol, utilise la case avec l'objet en main. */
    private static void clicBloc(BlockPos pos, ItemStack enMain) {
        joueur().setItemInHand(InteractionHand.MAIN_HAND, enMain);
        // Standing 2.5 blocks south and facing north puts the player behind a north-facing breech,
        // at yaw 180 and looking down 30 degrees.
        joueur().teleportTo(monde(), pos.getX() + 0.5, 64, pos.getZ() + 2.5, 180, 30);
        ticks(1);
        mc().gameMode.useItemOn(mc().player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(pos), Direction.SOUTH, pos, false));
    }

    /** Au poste, le clic droit de la souris, une main ou l'autre garnie. */
    private static String servir(ItemStack main, ItemStack autre) {
        joueur().setItemInHand(InteractionHand.MAIN_HAND, main);
        joueur().setItemInHand(InteractionHand.OFF_HAND, autre);
        // Clicking the right mouse binding counts as the use key, and one tick processes it.
        KeyMapping.click(InputConstants.Type.MOUSE.getOrCreate(GLFW.GLFW_MOUSE_BUTTON_RIGHT));
        ticks(1);
        return barre();
    }

    private static void tirer(Vec3 depart, Vec3 direction, net.minecraft.world.item.Item munition) {
        BouletCanonEntity boulet = new BouletCanonEntity(monde(), depart, new ItemStack(munition));
        // lancer sets the ball's flight along the direction before it is added to the world.
        boulet.lancer(direction);
        monde().addFreshEntity(boulet);
    }

    /** Un trou dans le sol de pierre, du côté où le boulet l'a frappé. */
    private static boolean cratere(BlockPos sol) {
        // Scans a 17 by 5 strip of the floor for a cell turned to air.
        for (int dx = -8; dx <= 8; dx++) for (int dz = -2; dz <= 2; dz++) {
            if (monde().getBlockState(sol.offset(dx, 0, dz)).isAir()) return true;
        }
        return false;
    }

    private static int compter(net.minecraft.world.item.Item objet) {
        // Adds up the counts of every matching stack in the main inventory list.
        return joueur().getInventory().items.stream().filter(p -> p.is(objet)).mapToInt(ItemStack::getCount).sum();
    }

    private static AABB zone(BlockPos pos) {
        // A box one block wide, exactly around the cell.
        return new AABB(Vec3.atLowerCornerOf(pos), Vec3.atLowerCornerOf(pos.offset(1, 1, 1)));
    }

    private static List<BouletCanonEntity> boulets(AABB zone) {
        // The filter accepts everything, so every ball in the box is returned.
        return monde().getEntitiesOfClass(BouletCanonEntity.class, zone, b -> true);
    }
}
