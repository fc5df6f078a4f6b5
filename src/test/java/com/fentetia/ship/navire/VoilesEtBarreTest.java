/*
 * Checks steering and sail handling on a small launched hull, driven through simulated GLFW key
 * presses, a mouse scroll and Chantier.interagir. Each test calls lancer at x 10000 with its own
 * z, optionally rigging a 3 × 3 wool sail under a plank yard before the launch. Results are read
 * on the server entity, on its client copy taken from mc().level.getEntity, and in the action-bar
 * or chat text. prendreLaBarre boards the player at the helm station, and the arrow keys and C
 * only act while the player rides.
 */
package com.fentetia.ship.navire;

import static com.fentetia.ship.Chantier.chat;
import static com.fentetia.ship.Chantier.joueur;
import static com.fentetia.ship.Chantier.mc;
import static com.fentetia.ship.Chantier.monde;
import static com.fentetia.ship.Chantier.ticks;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fentetia.ship.Chantier;

import net.minecraft.client.CameraType;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Travaux 11 à 15 : pilotage, voiles aux flèches et à la main, feu des voiles, caméra du barreur. */
class VoilesEtBarreTest {

    @Test
    void travail11_leBarreurMeneLeNavireALaFlottaisonEtLePontSuit() {
        // Lays open water over a wide area, since this ship sails east more than twelve blocks
        // from its start.
        Chantier.mer(9994, 9986, 10044, 10018);
        NavireEntity navire = lancer(10000, true);
        // A crate dropped on the deck with no speed, used to check that the deck carries it along.
        ItemEntity caisse = new ItemEntity(monde(), 0, 0, 0, new ItemStack(Items.OAK_LOG));
        Vec3 pont = navire.pointMonde(new Vec3(4.5, 0.05, 1.5));
        caisse.setPos(pont.x, pont.y, pont.z);
        caisse.setDeltaMovement(Vec3.ZERO);
        monde().addFreshEntity(caisse);
        prendreLaBarre(navire);
        assertSame(joueur(), navire.getControllingPassenger());
        double x0 = navire.getX();
        // Four presses of DOWN at 25 % each, as travail12 shows, set the sail fully out.
        touche(GLFW.GLFW_KEY_DOWN, 4);
        ticks(60);
        Vec3 caisseLocale = navire.pointLocal(caisse.position());
        BlockPos large = new BlockPos(9996, Chantier.MER, 10000);
        // The expected waterline is sea level plus the fluid height at an open-water spot, minus
        // the hull draft.
        double flottaison = Chantier.MER + monde().getFluidState(large).getHeight(monde(), large) - navire.structure().tirant();
        assertTrue(navire.getX() > x0 + 5);
        // A tenue : la barre à gauche, le lacet décroît ; la caisse reste à sa place sur le pont.
        mc().keyboardHandler.keyPress(0L, GLFW.GLFW_KEY_A, 0, GLFW.GLFW_PRESS, 0);
        ticks(40);
        mc().keyboardHandler.keyPress(0L, GLFW.GLFW_KEY_A, 0, GLFW.GLFW_RELEASE, 0);
        assertTrue(navire.getYRot() < -10F);
        assertTrue(navire.getX() > x0 + 12);
        assertEquals(flottaison, navire.getY(), 0.05);
        // The crate must stay within 0.3 blocks of its starting local position, so the deck moved
        // it with the hull.
        assertTrue(navire.pointLocal(caisse.position()).distanceTo(caisseLocale) < 0.3);
        assertSame(navire, joueur().getVehicle());
        assertTrue(navire.getBoundingBox().contains(joueur().position()));
        // The client copy must match the server position and yaw closely.
        NavireEntity copie = (NavireEntity) mc().level.getEntity(navire.getId());
        assertEquals(navire.getX(), copie.getX(), 1e-6);
        assertEquals(navire.getYRot(), copie.getYRot(), 1e-4);
    }

    @Test
    void travail12_lesFlechesReglentLaGrandVoileJusquAuClient() {
        NavireEntity navire = lancer(10100, true);
        prendreLaBarre(navire);
        touche(GLFW.GLFW_KEY_DOWN, 1);
        // One press of DOWN raises the target by a quarter.
        assertEquals("Grand-voile établie à 25 %", mc().gui.messageDeBarre().getString());
        assertEquals(0.25F, voile(navire).cible());
        NavireEntity copie = (NavireEntity) mc().level.getEntity(navire.getId());
        // The target must already be on the client copy with no tick in between.
        assertEquals(0.25F, voile(copie).cible());
        ticks(10);
        // The unfurled fraction lags behind the target: ten ticks after a 0.25 target it reads
        // 0.17.
        assertEquals(0.17F, voile(navire).deploiement(), 1e-4);
        assertEquals(voile(navire).deploiement(), voile(copie).deploiement(), 1e-4);
        touche(GLFW.GLFW_KEY_UP, 1);
        // UP takes the target back down by a quarter, to zero.
        assertEquals("Grand-voile établie à 0 %", mc().gui.messageDeBarre().getString());
        assertEquals(0F, voile(copie).cible());
    }

    @Test
    void voiles_lesFlechesNeValentQuABordEtLaVoileDechireeOuAbsenteSeDit() {
        NavireEntity navire = lancer(10200, true);
        // The player stands above the ship without riding it, so the arrow key must leave the sail
        // alone.
        joueur().teleportTo(monde(), navire.getX(), navire.getY() + 3, navire.getZ(), 0, 0);
        ticks(1);
        touche(GLFW.GLFW_KEY_DOWN, 1);
        assertEquals(0F, voile(navire).cible());
        // Trois cases de toile sur neuf arrachées : la voile ne porte plus, le pilote l'apprend.
        for (int x = 1; x <= 3; x++) navire.remplacerBloc(new BlockPos(x, 3, 0), Blocks.AIR.defaultBlockState());
        prendreLaBarre(navire);
        touche(GLFW.GLFW_KEY_DOWN, 1);
        assertTrue(chat().contains("Voile déchirée : 67 % de toile intacte."));
        // A torn sail gives zero active surface.
        assertEquals(0.0, navire.voiles().values().iterator().next().surfaceActive());

        NavireEntity nu = lancer(10250, false);
        prendreLaBarre(nu);
        touche(GLFW.GLFW_KEY_DOWN, 1);
        // A hull with no sail answers the key with a message only.
        assertEquals("Ce navire ne porte aucune voile.", mc().gui.messageDeBarre().getString());
    }

    @Test
    void travail13_unClicSurLaVoileLaLargueEtAccroupiLaCargue() {
        NavireEntity navire = lancer(10300, true);
        surLePont(navire, ItemStack.EMPTY);
        // Clicking the sail's anchor block with an empty hand raises it by a quarter, on the
        // server and on the client.
        Chantier.interagir(navire, navire.centreMonde(voile(navire).ancre()));
        assertEquals("Voile établie à 25 %", mc().gui.messageDeBarre().getString());
        assertEquals(0.25F, voile(navire).cible());
        assertEquals(0.25F, voile((NavireEntity) mc().level.getEntity(navire.getId())).cible());
        // Clicking while sneaking takes the target back to zero.
        mc().keyboardHandler.keyPress(0L, GLFW.GLFW_KEY_LEFT_SHIFT, 0, GLFW.GLFW_PRESS, 0);
        Chantier.interagir(navire, navire.centreMonde(voile(navire).ancre()));
        mc().keyboardHandler.keyPress(0L, GLFW.GLFW_KEY_LEFT_SHIFT, 0, GLFW.GLFW_RELEASE, 0);
        ticks(1);
        assertEquals("Voile établie à 0 %", mc().gui.messageDeBarre().getString());
        assertEquals(0F, voile(navire).cible());
    }

    @Test
    void travail14_leBriquetEnflammeLaVoileQuiBruleEtLeSeauLEteint() {
        NavireEntity navire = lancer(10400, true);
        surLePont(navire, new ItemStack(Items.FLINT_AND_STEEL));
        Chantier.interagir(navire, navire.centreMonde(voile(navire).ancre()));
        assertEquals("La voile prend feu !", mc().gui.messageDeBarre().getString());
        assertTrue(voile(navire).brule());
        // Lighting the sail costs the flint and steel one point of durability.
        assertEquals(1, joueur().getMainHandItem().getDamageValue());
        ticks(40);
        // After 40 ticks one of the nine wool blocks has burned, on both sides.
        assertEquals(8, laines(navire));
        assertEquals(8, laines((NavireEntity) mc().level.getEntity(navire.getId())));
        CompoundTag sauve = new CompoundTag();
        navire.save(sauve);
        // The burning state is kept through a save and reload.
        assertTrue(voile((NavireEntity) EntityType.create(sauve, monde()).orElseThrow()).brule());

        joueur().setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.WATER_BUCKET));
        Chantier.interagir(navire, navire.centreMonde(voile(navire).ancre()));
        assertEquals("Le feu de la voile est éteint.", mc().gui.messageDeBarre().getString());
        assertFalse(voile(navire).brule());
        // Putting out the fire turns the water bucket into an empty bucket.
        assertTrue(joueur().getMainHandItem().is(Items.BUCKET));
        ticks(80);
        // Eighty more ticks later the count is still 8, so no more wool burns once the fire is
        // out.
        assertEquals(8, laines(navire));
    }

    @Test
    void travail15_laToucheCReculeLaVueLaMoletteLaRegleEtDescendreLaRend() throws InterruptedException {
        NavireEntity navire = lancer(10500, true);
        prendreLaBarre(navire);
        // The selected hotbar slot is saved to show that the scroll moved the camera and not the
        // hotbar.
        int case0 = mc().player.getInventory().selected;
        touche(GLFW.GLFW_KEY_C, 1);
        ticks(1);
        assertEquals(CameraType.THIRD_PERSON_BACK, mc().options.getCameraType());
        assertEquals("Vue de la barre : molette pour reculer, C pour revenir.", mc().gui.messageDeBarre().getString());
        mc().mouseHandler.onScroll(0L, 0.0, 1.0);
        // One scroll step sets the camera distance to 10 blocks.
        assertEquals("Recul de la vue : 10 blocs", mc().gui.messageDeBarre().getString());
        assertEquals(case0, mc().player.getInventory().selected);
        // La vue suit en temps réel : au-delà d'un quart de seconde par image, elle fait 86 % du chemin.
        for (int i = 0; i < 3; i++) {
            // Each sleep is over a quarter second, so every frame takes the capped share of the
            // way described above.
            Thread.sleep(260);
            ticks(1);
        }
        Vec3 oeil = mc().player.getEyePosition(1F);
        // The camera must end 12 × 0.85 = 10.2 blocks from the eye, within 0.1.
        assertEquals(12 * 0.85, mc().gameRenderer.getMainCamera().getPosition().distanceTo(oeil), 0.1);
        mc().keyboardHandler.keyPress(0L, GLFW.GLFW_KEY_LEFT_SHIFT, 0, GLFW.GLFW_PRESS, 0);
        ticks(2);
        mc().keyboardHandler.keyPress(0L, GLFW.GLFW_KEY_LEFT_SHIFT, 0, GLFW.GLFW_RELEASE, 0);
        // Sneaking for two ticks dismounts the player, which also restores the first-person view.
        assertNull(mc().player.getVehicle());
        assertEquals(CameraType.FIRST_PERSON, mc().options.getCameraType());
        assertEquals("Vue normale.", mc().gui.messageDeBarre().getString());
    }

    /** La petite coque du chantier, avec (ou sans) une voile de 3 × 3 sous une vergue, mise à l'eau. */
    private static NavireEntity lancer(int z, boolean voile) {
        BlockPos barre = Chantier.coque(10000, z, Blocks.OAK_PLANKS, true);
        if (voile) {
            // The mast stands at x 10007 on row z + 2, and the yard runs along y 65 over x 10004
            // to 10006 above a 3 × 3 block of wool, nine blocks in all.
            for (int y = 61; y <= 65; y++) poser(10007, y, z + 2, Blocks.OAK_PLANKS);
            for (int x = 10004; x <= 10006; x++) {
                poser(x, 65, z + 2, Blocks.OAK_PLANKS);
                for (int y = 62; y <= 64; y++) poser(x, y, z + 2, Blocks.WHITE_WOOL);
            }
        }
        return Chantier.mettreALEau(barre);
    }

    private static void poser(int x, int y, int z, Block bloc) {
        monde().setBlock(new BlockPos(x, y, z), bloc.defaultBlockState(), 18);
    }

    /** Après une descente de monture, le joueur attend 60 ticks avant d'embarquer à nouveau. */
    private static void prendreLaBarre(NavireEntity navire) {
        ticks(60);
        Chantier.interagir(navire, navire.centreMonde(navire.structure().posteDeBarre()));
        // Boarding is asserted so that the key presses that follow act on this ship.
        assertSame(navire, joueur().getVehicle());
    }

    /** Le joueur debout sur le pont devant la voile, l'objet en main ; carguée, la voile se vise à sa vergue. */
    private static void surLePont(NavireEntity navire, ItemStack enMain) {
        // A local deck point turned into world coordinates, so the spot follows the ship's yaw.
        Vec3 ou = navire.pointMonde(new Vec3(2.5, 0.0, -0.5));
        joueur().teleportTo(monde(), ou.x, ou.y, ou.z, 0, 0);
        joueur().setItemInHand(InteractionHand.MAIN_HAND, enMain);
    }

    private static void touche(int touche, int fois) {
        // Only press events are sent, never a release, and each press counts as one step.
        for (int i = 0; i < fois; i++) mc().keyboardHandler.keyPress(0L, touche, 0, GLFW.GLFW_PRESS, 0);
    }

    private static VoileNavire voile(NavireEntity navire) {
        // Takes the first sail in the map; lancer builds at most one.
        return navire.voiles().values().iterator().next();
    }

    private static int laines(NavireEntity navire) {
        // A one-element array gives the lambda a counter it can change.
        int[] n = new int[1];
        // parcourir visits every stored block state of the structure, so the count covers the
        // whole hull.
        navire.structure().parcourir((x, y, z, etat) -> n[0] += etat.is(Blocks.WHITE_WOOL) ? 1 : 0);
        return n[0];
    }
}
