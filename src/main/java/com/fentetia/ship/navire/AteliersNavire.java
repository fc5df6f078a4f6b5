/*
 * Builds the vanilla workstation menus for blocks carried on a ship, whose positions exist only
 * relative to the ship. menu picks a menu class from the block's type and fournir wraps it into a
 * MenuProvider titled with the block's name. Each menu gets a level access from acces that maps
 * the local offset to a world position on every use. Each subclass keeps the ship so that
 * stillValid is decided by aBord rather than by the inherited check.
 */
package com.fentetia.ship.navire;

import java.util.Optional;
import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.CartographyTableMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.GrindstoneMenu;
import net.minecraft.world.inventory.LoomMenu;
import net.minecraft.world.inventory.SmithingMenu;
import net.minecraft.world.inventory.StonecutterMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AnvilBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CartographyTableBlock;
import net.minecraft.world.level.block.CraftingTableBlock;
import net.minecraft.world.level.block.GrindstoneBlock;
import net.minecraft.world.level.block.LoomBlock;
import net.minecraft.world.level.block.SmithingTableBlock;
import net.minecraft.world.level.block.StonecutterBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Menus consultables à bord : table {@code SimpleMenuProvider} avec
 * {@link ContainerLevelAccess} sur le bloc virtuel du navire et contrôle de portée.
 */
public final class AteliersNavire {
    private AteliersNavire() {}

    /**
     * Builds a menu from the container id and the player's inventory. It lets each branch of menu
     * capture the access and the ship without repeating the provider setup.
     */
    @FunctionalInterface
    private interface Fabrique {
        AbstractContainerMenu creer(int id, Inventory inventaire);
    }

    /**
     * Returns null for any block that is not one of the seven handled workstations, so callers
     * must check before opening. The smithing test must stay ahead of the crafting test, or
     * smithing tables would open a crafting grid.
     */
    @Nullable
    public static MenuProvider menu(NavireEntity navire, BlockPos offset, BlockState etat) {
        Block bloc = etat.getBlock();
        // One access is built per call and shared by whichever menu is created, so positions
        // always resolve through this ship and offset.
        ContainerLevelAccess acces = acces(navire, offset);

        if (bloc instanceof SmithingTableBlock) { // une table de forgeron est aussi un établi
            return fournir(etat, (id, inv) -> new Forge(id, inv, acces, navire));
        }
        if (bloc instanceof CraftingTableBlock) {
            return fournir(etat, (id, inv) -> new Etabli(id, inv, acces, navire));
        }
        if (bloc instanceof AnvilBlock) {
            return fournir(etat, (id, inv) -> new Enclume(id, inv, acces, navire));
        }
        if (bloc instanceof GrindstoneBlock) {
            return fournir(etat, (id, inv) -> new Meule(id, inv, acces, navire));
        }
        if (bloc instanceof StonecutterBlock) {
            return fournir(etat, (id, inv) -> new Tailleuse(id, inv, acces, navire));
        }
        if (bloc instanceof LoomBlock) {
            return fournir(etat, (id, inv) -> new Metier(id, inv, acces, navire));
        }
        if (bloc instanceof CartographyTableBlock) {
            return fournir(etat, (id, inv) -> new Cartographie(id, inv, acces, navire));
        }
        return null;
    }

    /**
     * The provider's player argument is dropped because the constructors only need the id and the
     * inventory.
     */
    private static MenuProvider fournir(BlockState etat, Fabrique fabrique) {
        return new net.minecraft.world.SimpleMenuProvider(
                (id, inv, joueur) -> fabrique.creer(id, inv),
                etat.getBlock().getName());
    }

    /**
     * Each evaluate call recomputes the world position from the ship's current placement, so a
     * menu left open follows the ship as it moves. The result is always wrapped with Optional.of
     * and never empty, so a computation that returns null throws.
     */
    public static ContainerLevelAccess acces(NavireEntity navire, BlockPos offset) {
        return new ContainerLevelAccess() {
            @Override
            public <T> Optional<T> evaluate(BiFunction<Level, BlockPos, T> calcul) {
                return Optional.of(calcul.apply(navire.level(), navire.positionMonde(offset)));
            }
        };
    }

    /** En vie et à main portée de la coque (quelques blocs autour du navire). */
    static boolean aBord(NavireEntity navire, Player joueur) {
        // inflate(4.0) grows the box by 4 blocks on every side, so a hull 10 blocks long accepts
        // eye positions across 18 blocks. Only the eyes are tested, not the player's box.
        return navire.isAlive()
                && navire.getBoundingBox().inflate(4.0).contains(joueur.getEyePosition());
    }

    /**
     * Crafting menu whose validity depends only on the ship. The six classes below repeat this
     * pattern for their own vanilla bases, each keeping the ship solely for stillValid.
     */
    private static final class Etabli extends CraftingMenu {
        private final NavireEntity navire;

        Etabli(int id, Inventory inventaire, ContainerLevelAccess acces, NavireEntity navire) {
            super(id, inventaire, acces);
            this.navire = navire;
        }

        /**
         * Replaces the inherited check, which looks in the level at the access position where no
         * real block need exist. Validity is instead the ship being alive with the player in
         * reach.
         */
        @Override
        public boolean stillValid(Player joueur) {
            return aBord(navire, joueur);
        }
    }

    private static final class Enclume extends AnvilMenu {
        private final NavireEntity navire;

        Enclume(int id, Inventory inventaire, ContainerLevelAccess acces, NavireEntity navire) {
            super(id, inventaire, acces);
            this.navire = navire;
        }

        @Override
        public boolean stillValid(Player joueur) {
            return aBord(navire, joueur);
        }
    }

    private static final class Forge extends SmithingMenu {
        private final NavireEntity navire;

        Forge(int id, Inventory inventaire, ContainerLevelAccess acces, NavireEntity navire) {
            super(id, inventaire, acces);
            this.navire = navire;
        }

        @Override
        public boolean stillValid(Player joueur) {
            return aBord(navire, joueur);
        }
    }

    private static final class Meule extends GrindstoneMenu {
        private final NavireEntity navire;

        Meule(int id, Inventory inventaire, ContainerLevelAccess acces, NavireEntity navire) {
            super(id, inventaire, acces);
            this.navire = navire;
        }

        @Override
        public boolean stillValid(Player joueur) {
            return aBord(navire, joueur);
        }
    }

    private static final class Tailleuse extends StonecutterMenu {
        private final NavireEntity navire;

        Tailleuse(int id, Inventory inventaire, ContainerLevelAccess acces, NavireEntity navire) {
            super(id, inventaire, acces);
            this.navire = navire;
        }

        @Override
        public boolean stillValid(Player joueur) {
            return aBord(navire, joueur);
        }
    }

    private static final class Metier extends LoomMenu {
        private final NavireEntity navire;

        Metier(int id, Inventory inventaire, ContainerLevelAccess acces, NavireEntity navire) {
            super(id, inventaire, acces);
            this.navire = navire;
        }

        @Override
        public boolean stillValid(Player joueur) {
            return aBord(navire, joueur);
        }
    }

    private static final class Cartographie extends CartographyTableMenu {
        private final NavireEntity navire;

        Cartographie(int id, Inventory inventaire, ContainerLevelAccess acces, NavireEntity navire) {
            super(id, inventaire, acces);
            this.navire = navire;
        }

        @Override
        public boolean stillValid(Player joueur) {
            return aBord(navire, joueur);
        }
    }
}
