/*
 * Paged cargo menu that shows a ship's container in pages of up to 54 slots. The constructor adds
 * every cargo slot first, at indices 0 to slotsSoute-1, and then the 27 main inventory slots and
 * the 9 hotbar slots. Slots on different pages share the same screen positions, and each
 * `CaseDeSoute` is active only while `page` matches its own page. `page` is the one piece of
 * changing state: `clickMenuButton` or `changerDePage` sets it, and `isActive`, `rangeesDeLaPage`
 * and shift-click storage all read it.
 */
package com.fentetia.ship.navire;

import com.fentetia.ship.ModRegistry;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * Soute pagée de {@value #PAR_PAGE} cases (6 rangées de 9).
 *
 * <p>Le {@linkplain #page() numéro de page} vit dans le menu, pas dans
 * l'écran : {@link #clickMenuButton} le change.
 *
 * <p>Le client reçoit la taille de la soute et l'id d'entité du navire ;
 * {@link #stillValid} retrouve le navire par cet id quand il n'est pas connu.
 */
public class NavireMenu extends AbstractContainerMenu {

    public static final int COLONNES = 9;
    public static final int RANGEES_PAR_PAGE = 6;
    /**
     * 9 × 6 = 54 slots per page.
     */
    public static final int PAR_PAGE = COLONNES * RANGEES_PAR_PAGE;

    /**
     * On the server this is the ship's own container; on the client it is an empty
     * `SimpleContainer` of the same size.
     */
    private final Container soute;
    private final int slotsSoute;
    private final int rangees;
    private final int pages;
    private final int entityId;
    @Nullable
    private final NavireEntity navire;
    /**
     * Starts at 0, the first page.
     */
    private int page;

    /** Fabrique client : lit nombre de slots + id d'entité. */
    public NavireMenu(int containerId, Inventory inventaire, FriendlyByteBuf donnees) {
        // Java evaluates the arguments left to right, so the buffer must hold the slot count first
        // and then the entity id. The client has no ship reference and passes null.
        this(containerId, inventaire, new SimpleContainer(donnees.readVarInt()), donnees.readVarInt(), null);
    }

    /** Fabrique serveur : la soute et l'entité viennent du navire. */
    public NavireMenu(int containerId, Inventory inventaire, NavireEntity navire) {
        this(containerId, inventaire, navire.soute(), navire.getId(), navire);
    }

    private NavireMenu(
            int containerId,
            Inventory inventaire,
            Container soute,
            int entityId,
            @Nullable NavireEntity navire) {
        super(ModRegistry.NAVIRE_MENU.get(), containerId);
        this.soute = soute;
        this.slotsSoute = soute.getContainerSize();
        // Rows needed is ceil(slots / 9), kept between 1 and 6: 30 slots gives 4 rows, 100 slots
        // gives 12 and is capped at 6, and 0 slots still gives 1.
        this.rangees = Math.min(RANGEES_PAR_PAGE, Math.max(1, (slotsSoute + COLONNES - 1) / COLONNES));
        // ceil(slots / 54), at least 1: 100 slots gives 2 pages.
        this.pages = Math.max(1, (slotsSoute + PAR_PAGE - 1) / PAR_PAGE);
        this.entityId = entityId;
        this.navire = navire;

        // Paired with `stopOpen` in `removed`.
        soute.startOpen(inventaire.player);

        for (int caseSoute = 0; caseSoute < slotsSoute; caseSoute++) {
            // The position depends only on the index within its page: slot 60 is index 6 on page
            // 1, so it sits at x = 116, y = 18, on the same spot as slot 6 on page 0.
            int surLaPage = caseSoute % PAR_PAGE;
            addSlot(new CaseDeSoute(soute, caseSoute, 8 + surLaPage % COLONNES * 18, 18 + surLaPage / COLONNES * 18));
        }

        // The player inventory starts below the displayed cargo rows: 6 rows give 140.
        int hautInventaire = 32 + rangees * 18;
        for (int rangee = 0; rangee < 3; rangee++) {
            for (int colonne = 0; colonne < COLONNES; colonne++) {
                // Container indices 9 to 35 are the three main inventory rows.
                addSlot(new Slot(inventaire, colonne + rangee * COLONNES + COLONNES, 8 + colonne * 18,
                        hautInventaire + rangee * 18));
            }
        }
        for (int colonne = 0; colonne < COLONNES; colonne++) {
            // The hotbar, indices 0 to 8, sits 58 below the top of the inventory: three rows of 18
            // plus a 4-pixel gap.
            addSlot(new Slot(inventaire, colonne, 8 + colonne * 18, hautInventaire + 58));
        }
    }

    public int rangees() {
        return rangees;
    }

    public int rangeesDeLaPage() {
        // Rows actually filled on the current page: with 60 slots, page 1 has 6 slots left and
        // shows 1 row.
        int restantes = slotsSoute - page * PAR_PAGE;
        return Math.min(rangees, Math.max(0, (restantes + COLONNES - 1) / COLONNES));
    }

    public int pages() {
        return pages;
    }

    public int page() {
        return page;
    }

    public void changerDePage(int nouvelle) {
        // Clamps out-of-range values into [0, pages-1], whereas `clickMenuButton` rejects them.
        page = Math.max(0, Math.min(pages - 1, nouvelle));
    }

    public int entityId() {
        return entityId;
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        // The button id is the target page number.
        if (id < 0 || id >= pages) {
            return false;
        }
        page = id;
        return true;
    }

    @Override
    public boolean stillValid(Player player) {
        NavireEntity cible = navire;
        // On the client `navire` is null, so the ship is looked up by id on every check.
        if (cible == null && player.level().getEntity(entityId) instanceof NavireEntity trouve) {
            cible = trouve;
        }
        // The player must be riding the ship or have their eyes within its bounding box grown by 4
        // blocks.
        return cible != null
                && cible.isAlive()
                && (player.getVehicle() == cible || cible.getBoundingBox().inflate(4.0D).contains(player.getEyePosition()));
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack pile = slot.getItem();
        ItemStack copie = pile.copy();
        // A cargo slot sends the stack to the player slots, filling from the end (hotbar first); a
        // player slot sends it into the cargo.
        boolean deplace = index < slotsSoute
                ? moveItemStackTo(pile, slotsSoute, slots.size(), true)
                : rangerDansLaSoute(pile);
        if (!deplace) {
            return ItemStack.EMPTY;
        }
        // Clears the slot once everything has moved; otherwise it only marks the remainder
        // changed.
        if (pile.isEmpty()) {
            slot.set(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        return copie;
    }

    /** La page affichée d'abord, le reste de la soute ensuite. */
    private boolean rangerDansLaSoute(ItemStack pile) {
        // With 100 slots on page 1, slots 54 to 99 are tried first, then 0 to 99 for whatever
        // remains.
        int debut = page * PAR_PAGE;
        boolean deplace = moveItemStackTo(pile, debut, Math.min(slotsSoute, debut + PAR_PAGE), false);
        if (!pile.isEmpty()) {
            deplace |= moveItemStackTo(pile, 0, slotsSoute, false);
        }
        return deplace;
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        soute.stopOpen(player);
    }

    /** Case de la soute, active seulement quand sa page est affichée. */
    private final class CaseDeSoute extends Slot {

        CaseDeSoute(Container soute, int caseSoute, int x, int y) {
            super(soute, caseSoute, x, y);
        }

        @Override
        public boolean isActive() {
            // The inner class reads the menu's current `page`: slot 60 is active only while page 1
            // is shown.
            return getContainerSlot() / PAR_PAGE == page;
        }
    }
}
