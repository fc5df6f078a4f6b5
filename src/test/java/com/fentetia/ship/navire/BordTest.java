/*
 * Checks that blocks carried on a floating hull answer a bare-handed right-click as they would on
 * land. Containers open their menus and close once the player moves away, furnaces and brewing
 * stands keep working as ticks pass, and doors, redstone parts, bells and beds change state. Each
 * test builds its own hull with navire at a separate z so ships don't overlap. It then finds a
 * block's cell with caseDe, clicks it with cliquer, advances ticks and checks the ship structure,
 * the player's open menu, or the copy that copie returns.
 */
package com.fentetia.ship.navire;

import static com.fentetia.ship.Chantier.copie;
import static com.fentetia.ship.Chantier.joueur;
import static com.fentetia.ship.Chantier.mc;
import static com.fentetia.ship.Chantier.monde;
import static com.fentetia.ship.Chantier.ticks;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fentetia.ship.Chantier;
import com.fentetia.ship.client.ClocheClient;
import com.fentetia.ship.client.NavireScreen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.inventory.SmithingMenu;
import net.minecraft.world.inventory.BlastFurnaceMenu;
import net.minecraft.world.inventory.BrewingStandMenu;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.LeverBlock;
import net.minecraft.world.level.block.NoteBlock;
import net.minecraft.world.level.block.RedstoneLampBlock;
import net.minecraft.world.level.block.RepeaterBlock;
import net.minecraft.world.level.block.entity.BellBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

import org.junit.jupiter.api.Test;

/** Travaux 35 à 47 : ce que le joueur utilise à bord d'un navire à flot, d'un clic droit sur la coque. */
class BordTest {

    /** Une coque à flot en (18000, z) portant ces blocs posés sur son fond (x et z relatifs au coin de la coque). */
    private static NavireEntity navire(int z, Object... blocs) {
        // The blocks must be set between coque and mettreALEau, while the hull is still in the
        // world, so they are part of the ship once it floats.
        BlockPos barre = Chantier.coque(18000, z, Blocks.OAK_PLANKS, true);
        // blocs alternates a position and a state, hence the step of two. An odd count fails on
        // the last position, and swapping the order fails the casts.
        for (int i = 0; i < blocs.length; i += 2) {
            // Callers give coordinates relative to the hull corner: with z = 18000, p(1, 61, 3)
            // lands at (18001, 61, 18003). Flag 18 is UPDATE_CLIENTS plus UPDATE_KNOWN_SHAPE, so
            // neighbours don't reshape the states given here.
            monde().setBlock(((BlockPos) blocs[i]).offset(18000, 0, z), (BlockState) blocs[i + 1], 18);
        }
        return Chantier.mettreALEau(barre);
    }

    /** La case du navire qui porte ce bloc. */
    private static BlockPos caseDe(NavireEntity navire, Block bloc) {
        List<BlockPos> cases = new ArrayList<>();
        // parcourir visits every cell of the structure with its state, and each cell holding the
        // block is collected.
        navire.structure().parcourir((x, y, z, etat) -> { if (etat.is(bloc)) cases.add(new BlockPos(x, y, z)); });
        // The lowest cell wins, so for a door this is the lower half. If the block is not aboard,
        // orElseThrow fails the test.
        return cases.stream().min((a, b) -> Integer.compare(a.getY(), b.getY())).orElseThrow();
    }

    /** Clic droit, main vide, sur la case du navire. */
    private static void cliquer(NavireEntity navire, BlockPos offset) {
        // An empty main hand makes the click use the block rather than an item.
        joueur().setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        // centreMonde turns the ship-local cell into the world point that interagir targets.
        Chantier.interagir(navire, navire.centreMonde(offset));
    }

    /**
     * The cell is looked up again on each call, so this always reads the current state.
     */
    private static BlockState etat(NavireEntity navire, Block bloc) {
        return navire.structure().bloc(caseDe(navire, bloc));
    }

    private static BlockPos p(int x, int y, int z) {
        return new BlockPos(x, y, z);
    }

    @Test
    void travail35_unCoffreDuBordOuvreLaSouteEnPages() {
        // Two chests give a hold of 81 slots. With 54 slots a page, that makes two pages: 54, then
        // 27.
        NavireEntity navire = navire(18000, p(1, 61, 3), Blocks.CHEST.defaultBlockState(), p(7, 61, 1), Blocks.CHEST.defaultBlockState());
        assertEquals(81, navire.soute().getContainerSize());
        cliquer(navire, caseDe(navire, Blocks.CHEST));
        NavireScreen ecran = assertInstanceOf(NavireScreen.class, mc().screen);
        NavireMenu menu = (NavireMenu) joueur().containerMenu;
        // This reads the client player's menu, so the page count has reached the client.
        assertEquals(2, ((NavireMenu) mc().player.containerMenu).pages());
        assertFalse(menu.slots.get(54).isActive());
        // Pressing the button labelled ">" moves both the server and client menus to page 1.
        ecran.renderables.stream().filter(b -> ((AbstractWidget) b).getMessage().getString().equals(">"))
                .map(b -> (Button) b).findFirst().orElseThrow().onPress();
        assertEquals(1, menu.page());
        assertEquals(1, ((NavireMenu) mc().player.containerMenu).page());
        // Slot 54, the first slot of page 1, is now active, and slot 0 of page 0 is not.
        assertTrue(menu.slots.get(54).isActive() && !menu.slots.get(0).isActive());
        // Another button click, id 2, still leaves the menu on page 1.
        mc().gameMode.handleInventoryButtonClick(menu.containerId, 2);
        assertEquals(1, menu.page());
        // Un maj-clic range d'abord dans la page affichée.
        joueur().getInventory().setItem(0, new ItemStack(Items.COBBLESTONE, 5));
        // The index size minus 9 is the slot showing inventory slot 0, where the cobblestone sits.
        // With page 1 shown, the stack lands at hold index 54 rather than 0.
        menu.quickMoveStack(joueur(), menu.slots.size() - 9);
        assertEquals(5, navire.soute().getItem(54).getCount());
        // Loin du navire, le menu se ferme.
        joueur().teleportTo(monde(), navire.getX(), navire.getY() + 30, navire.getZ(), 0, 0);
        ticks(1);
        assertSame(joueur().inventoryMenu, joueur().containerMenu);
    }

    @Test
    void travail36_lEtabliDuBordOuvreSonMenuEtRendSesObjets() {
        NavireEntity navire = navire(18100, p(4, 61, 2), Blocks.CRAFTING_TABLE.defaultBlockState());
        cliquer(navire, caseDe(navire, Blocks.CRAFTING_TABLE));
        CraftingMenu menu = assertInstanceOf(CraftingMenu.class, joueur().containerMenu);
        menu.slots.get(0).set(new ItemStack(Items.OAK_PLANKS, 3));
        // After five ticks near the ship, the crafting menu is still open.
        ticks(5);
        assertSame(menu, joueur().containerMenu);
        joueur().teleportTo(monde(), navire.getX(), navire.getY() + 30, navire.getZ(), 0, 0);
        ticks(1);
        assertSame(joueur().inventoryMenu, joueur().containerMenu);
        // Closing the menu from afar puts the grid's planks back in the player's inventory.
        assertTrue(joueur().getInventory().items.stream().anyMatch(s -> s.is(Items.OAK_PLANKS)));
    }

    @Test
    void travail36_laTableDeForgeronDuBordOuvreLaForge() {
        NavireEntity navire = navire(18150, p(4, 61, 2), Blocks.SMITHING_TABLE.defaultBlockState());
        cliquer(navire, caseDe(navire, Blocks.SMITHING_TABLE));
        assertInstanceOf(SmithingMenu.class, joueur().containerMenu);
        // Closing here leaves the shared player without an open menu for later tests.
        joueur().closeContainer();
    }

    @Test
    void travail37_leHautFourneauCuitEnMerEtRendSonExperience() {
        NavireEntity navire = navire(18200, p(4, 61, 2), Blocks.BLAST_FURNACE.defaultBlockState());
        BlockPos four = caseDe(navire, Blocks.BLAST_FURNACE);
        cliquer(navire, four);
        BlastFurnaceMenu menu = assertInstanceOf(BlastFurnaceMenu.class, joueur().containerMenu);
        // Slot 0 takes the two raw iron and slot 1 takes the planks as fuel.
        menu.slots.get(0).set(new ItemStack(Items.RAW_IRON, 2));
        menu.slots.get(1).set(new ItemStack(Items.OAK_PLANKS));
        ticks(2);
        // The LIT state is written into the ship's structure, not into a world block.
        assertTrue(navire.structure().bloc(four).getValue(BlockStateProperties.LIT));
        ticks(320);
        assertTrue(menu.slots.get(2).getItem().is(Items.IRON_INGOT));
        assertEquals(2, menu.slots.get(2).getItem().getCount());
        // After 320 ticks both ingots are out, and the copy shows the furnace unlit again.
        assertFalse(copie(navire).structure().bloc(four).getValue(BlockStateProperties.LIT));
        int avant = joueur().totalExperience;
        // A second click on the furnace pays out the smelting experience, one point here.
        cliquer(navire, four);
        assertEquals(avant + 1, joueur().totalExperience);
    }

    @Test
    void travail38_lAlambicDuBordDistille() {
        NavireEntity navire = navire(18300, p(4, 61, 2), Blocks.BREWING_STAND.defaultBlockState());
        cliquer(navire, caseDe(navire, Blocks.BREWING_STAND));
        BrewingStandMenu menu = assertInstanceOf(BrewingStandMenu.class, joueur().containerMenu);
        // Slot 0 holds a bottle, slot 3 the ingredient and slot 4 the fuel.
        menu.slots.get(0).set(new ItemStack(Items.POTION));
        menu.slots.get(3).set(new ItemStack(Items.GUNPOWDER));
        menu.slots.get(4).set(new ItemStack(Items.BLAZE_POWDER));
        ticks(2);
        // Within two ticks the blaze powder is used up as fuel, and the stand's HAS_BOTTLE_0 state
        // shows the bottle.
        assertTrue(menu.slots.get(4).getItem().isEmpty());
        assertTrue(etat(navire, Blocks.BREWING_STAND).getValue(BlockStateProperties.HAS_BOTTLE_0));
        // The 400 ticks cover a full brewing run: gunpowder turns the potion into a splash potion
        // and is used up.
        ticks(400);
        assertTrue(menu.slots.get(0).getItem().is(Items.SPLASH_POTION));
        assertTrue(menu.slots.get(3).getItem().isEmpty());
    }

    @Test
    void travail39_laTableDuBordCompteLesEtageresDuNavire() {
        // Cinq étagères derrière de l'air ; une sixième, derrière une planche, ne compte pas.
        List<Object> blocs = new ArrayList<>(List.of(p(5, 61, 2), Blocks.ENCHANTING_TABLE.defaultBlockState(),
                p(5, 62, 0), Blocks.BOOKSHELF.defaultBlockState(), p(5, 62, 1), Blocks.OAK_PLANKS.defaultBlockState()));
        // The table stands at (5, 61, 2) and the shelves at x 3 to 7, y 62, z 4, with air at z 3
        // between them. The shelf at z 0 has a plank at z 1 in the way, so the power is 5.
        for (int x = 3; x <= 7; x++) blocs.addAll(List.of(p(x, 62, 4), Blocks.BOOKSHELF.defaultBlockState()));
        NavireEntity navire = navire(18400, blocs.toArray());
        assertEquals(5F, TableEnchantementNavire.puissanceDe(navire, caseDe(navire, Blocks.ENCHANTING_TABLE)));
        // Thirty levels are enough for the third offer: it costs 3 levels and 3 lapis, so 30 goes
        // to 27 and the lapis slot empties.
        joueur().giveExperienceLevels(30);
        cliquer(navire, caseDe(navire, Blocks.ENCHANTING_TABLE));
        EnchantmentMenu menu = assertInstanceOf(EnchantmentMenu.class, joueur().containerMenu);
        menu.slots.get(0).set(new ItemStack(Items.IRON_PICKAXE));
        menu.slots.get(1).set(new ItemStack(Items.LAPIS_LAZULI, 3));
        assertTrue(menu.costs[2] > 0);
        mc().gameMode.handleInventoryButtonClick(menu.containerId, 2);
        // An enchanted pickaxe is no longer enchantable, which shows the enchantment took.
        assertFalse(menu.slots.get(0).getItem().isEnchantable());
        assertEquals(27, joueur().experienceLevel);
        assertTrue(menu.slots.get(1).getItem().isEmpty());
    }

    @Test
    void travail40_portesTrappesEtPortillonsBasculentMaisPasLeFer() {
        // Both halves face south and are placed one above the other, lower half first.
        BlockState porte = Blocks.OAK_DOOR.defaultBlockState().setValue(HorizontalDirectionalBlock.FACING, Direction.SOUTH);
        NavireEntity navire = navire(18500,
                p(4, 61, 2), porte, p(4, 62, 2), porte.setValue(BlockStateProperties.DOUBLE_BLOCK_HALF, DoubleBlockHalf.UPPER),
                p(6, 61, 2), Blocks.OAK_FENCE_GATE.defaultBlockState(),
                p(5, 61, 1), Blocks.OAK_TRAPDOOR.defaultBlockState(),
                p(3, 61, 3), Blocks.IRON_DOOR.defaultBlockState());
        BlockPos bas = caseDe(navire, Blocks.OAK_DOOR);
        // The click goes to the upper half, yet the lower half opens, and the copy shows the upper
        // half open too.
        cliquer(navire, bas.above());
        ticks(1);
        assertTrue(navire.structure().bloc(bas).getValue(BlockStateProperties.OPEN));
        assertTrue(copie(navire).structure().bloc(bas.above()).getValue(BlockStateProperties.OPEN));
        cliquer(navire, caseDe(navire, Blocks.OAK_FENCE_GATE));
        cliquer(navire, caseDe(navire, Blocks.OAK_TRAPDOOR));
        // An iron door ignores a hand click, so it stays closed while the wooden blocks open.
        cliquer(navire, caseDe(navire, Blocks.IRON_DOOR));
        assertTrue(etat(navire, Blocks.OAK_FENCE_GATE).getValue(BlockStateProperties.OPEN));
        assertTrue(etat(navire, Blocks.OAK_TRAPDOOR).getValue(BlockStateProperties.OPEN));
        assertFalse(etat(navire, Blocks.IRON_DOOR).getValue(BlockStateProperties.OPEN));
    }

    @Test
    void travail41_46_leLevierDuBordAllumeLaLampeParLaRedstone() {
        // The lever, two wires and the lamp sit in a row along x on the hull bottom.
        NavireEntity navire = navire(18600,
                p(4, 61, 2), Blocks.LEVER.defaultBlockState(),
                p(5, 61, 2), Blocks.REDSTONE_WIRE.defaultBlockState(),
                p(6, 61, 2), Blocks.REDSTONE_WIRE.defaultBlockState(),
                p(7, 61, 2), Blocks.REDSTONE_LAMP.defaultBlockState());
        cliquer(navire, caseDe(navire, Blocks.LEVER));
        assertTrue(etat(navire, Blocks.LEVER).getValue(LeverBlock.POWERED));
        // Two ticks let the signal travel through the wire, and the copy shows the lamp lit as
        // well.
        ticks(2);
        assertTrue(etat(navire, Blocks.REDSTONE_LAMP).getValue(RedstoneLampBlock.LIT));
        assertTrue(copie(navire).structure().bloc(caseDe(navire, Blocks.REDSTONE_LAMP)).getValue(RedstoneLampBlock.LIT));
        // A second click switches the lever off, and two ticks later the lamp is out.
        cliquer(navire, caseDe(navire, Blocks.LEVER));
        ticks(2);
        assertFalse(etat(navire, Blocks.REDSTONE_LAMP).getValue(RedstoneLampBlock.LIT));
    }

    @Test
    void travail42_leBoutonDeChêneSeRelacheApresTrenteTicks() {
        // ATTACH_FACE FLOOR makes the button stand on the hull bottom.
        NavireEntity navire = navire(18700, p(4, 61, 2), Blocks.OAK_BUTTON.defaultBlockState()
                .setValue(BlockStateProperties.ATTACH_FACE, net.minecraft.world.level.block.state.properties.AttachFace.FLOOR));
        cliquer(navire, caseDe(navire, Blocks.OAK_BUTTON));
        assertTrue(etat(navire, Blocks.OAK_BUTTON).getValue(ButtonBlock.POWERED));
        // The oak button is still pressed after 28 ticks and released by tick 31, so it stays down
        // for 30 ticks.
        ticks(28);
        assertTrue(etat(navire, Blocks.OAK_BUTTON).getValue(ButtonBlock.POWERED));
        ticks(3);
        assertFalse(etat(navire, Blocks.OAK_BUTTON).getValue(ButtonBlock.POWERED));
    }

    @Test
    void travail43_44_leRepeteurChangeDeDelaiEtLeBlocDeNoteDeNote() {
        NavireEntity navire = navire(18800, p(4, 61, 2), Blocks.REPEATER.defaultBlockState(), p(6, 61, 2), Blocks.NOTE_BLOCK.defaultBlockState());
        // One click each moves the repeater's delay from 1 to 2 and the note block's note from 0
        // to 1.
        cliquer(navire, caseDe(navire, Blocks.REPEATER));
        cliquer(navire, caseDe(navire, Blocks.NOTE_BLOCK));
        assertEquals(2, etat(navire, Blocks.REPEATER).getValue(RepeaterBlock.DELAY));
        assertEquals(1, etat(navire, Blocks.NOTE_BLOCK).getValue(NoteBlock.NOTE));
    }

    @Test
    void travail45_laClocheDuBordSonneEtLeClientLaVoitBalancer() {
        NavireEntity navire = navire(18900, p(4, 61, 2), Blocks.BELL.defaultBlockState());
        BlockPos cloche = caseDe(navire, Blocks.BELL);
        cliquer(navire, cloche);
        ticks(10);
        // A fresh bell entity stands in for the client's. balancer copies onto it the swing of the
        // ship bell with this ship id and cell.
        BellBlockEntity rendue = new BellBlockEntity(cloche, Blocks.BELL.defaultBlockState());
        ClocheClient.balancer(navire.getId(), cloche, rendue);
        assertTrue(rendue.shaking);
        // Ten ticks after the click, the swing counter is within one of 10. Fifty ticks later the
        // swing has ended.
        assertEquals(10, rendue.ticks, 1);
        ticks(50);
        ClocheClient.balancer(navire.getId(), cloche, rendue);
        assertFalse(rendue.shaking);
    }

    @Test
    void travail47_dormirDansUnLitDuBordQuiAvance() {
        BlockState lit = Blocks.RED_BED.defaultBlockState().setValue(HorizontalDirectionalBlock.FACING, Direction.EAST);
        // Facing east, the head is at x 5 and the foot at x 4.
        NavireEntity navire = navire(19000, p(5, 61, 2), lit.setValue(BedBlock.PART, BedPart.HEAD), p(4, 61, 2), lit);
        // Day time 1000 is daytime, so sleep is refused and the reason shows in the action bar.
        // Day time 14000 is night.
        monde().setDayTime(1000);
        cliquer(navire, caseDe(navire, Blocks.RED_BED));
        assertFalse(joueur().isSleeping());
        assertEquals(Player.BedSleepingProblem.NOT_POSSIBLE_NOW.getMessage().getString(),
                mc().gui.messageDeBarre().getString());
        monde().setDayTime(14000);
        cliquer(navire, caseDe(navire, Blocks.RED_BED));
        assertTrue(joueur().isSleeping());
        // Moving the ship three blocks east carries the sleeper with the bed.
        navire.setPos(navire.getX() + 3, navire.getY(), navire.getZ());
        ticks(5);
        assertTrue(joueur().isSleeping());
        assertTrue(joueur().position().distanceTo(navire.centreMonde(caseDe(navire, Blocks.RED_BED))) < 1.5);
        // The respawn point stays where the bed was when the player lay down: the bed's current
        // world cell minus 3 on x.
        assertEquals(joueur().getRespawnPosition(), navire.positionMonde(caseDe(navire, Blocks.RED_BED)).offset(-3, 0, 0));
        // Waking the player ends the sleep before the next test.
        joueur().stopSleepInBed(true, true);
    }
}
