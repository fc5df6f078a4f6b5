/*
 * Holds a ship brewing stand's state apart from any world block entity. That state is a five-slot
 * container, a brew countdown, fuel charges and the ingredient the current brew started with.
 * `tick` consumes fuel, counts down and calls `distiller`, which reproduces vanilla brewing
 * through `PotionBrewing` and the NeoForge brew events. `menu` opens the vanilla brewing screen
 * over the same container and counters. `ecrireTous`/`lireTous` store every stand keyed by
 * position, using the vanilla tag names "BrewTime" and "Fuel".
 */
package com.fentetia.ship.navire;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.inventory.BrewingStandMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionBrewing;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BrewingStandBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.event.EventHooks;

import org.jetbrains.annotations.Nullable;

/**
 * L'état mutable d'un alambic du navire : ses emplacements, et la distillation en cours (un
 * compte à rebours plus un combustible, comme l'alambic du monde). Le calcul suit la mécanique
 * vanilla de {@code BrewingStandBlockEntity}, déroulée sur un conteneur autonome.
 */
public final class AlambicNavire {
    /** Les fioles — les trois emplacements latéraux. */
    public static final int FIOLES = 3;
    /** L'ingrédient central. */
    public static final int INGREDIENT = 3;
    /** La poudre de blaze : le combustible. */
    public static final int POUDRE = 4;

    /**
     * Ticks one brew takes once started.
     */
    private static final int DUREE_DISTILLATION = 400;
    /**
     * Brews paid for by one blaze powder; `tick` takes one charge per brew started, so one powder
     * covers 20 brews.
     */
    private static final int CHARGES_PAR_POUDRE = 20;

    private static final String CLE_POS = "pos";

    private static final String CLE_DONNEES = "donnees";

    /**
     * Slots 0–2 are vials, slot 3 the ingredient and slot 4 the powder, the same layout
     * `BrewingStandMenu` and the vanilla save format expect.
     */
    private final SimpleContainer contenu = new SimpleContainer(5);
    /**
     * Ticks left in the current brew; 0 means idle.
     */
    private int distillation;
    private int charges;
    /**
     * The ingredient item present when the brew started; if it changes, the brew is abandoned.
     */
    @Nullable
    private Item ingredientEnCours;

    private AlambicNavire() {}

    /**
     * Un nouvel alambic si ce bloc est un alambic, sinon {@code null}.
     */
    @Nullable
    public static AlambicNavire pour(BlockState etat) {
        return etat.getBlock() instanceof BrewingStandBlock ? new AlambicNavire() : null;
    }

    public Container contenu() {
        return contenu;
    }

    /** Les emplacements de fiole occupés. */
    public boolean[] fioles() {
        boolean[] posees = new boolean[FIOLES];
        for (int i = 0; i < FIOLES; i++) {
            posees[i] = !contenu.getItem(i).isEmpty();
        }
        return posees;
    }

    public void tick(Level niveau, BlockPos ou) {
        var poudre = contenu.getItem(POUDRE);
        // Refuels only once charges are used up, taking one powder from the stack held in the
        // container.
        if (charges <= 0 && poudre.is(Items.BLAZE_POWDER)) {
            charges = CHARGES_PAR_POUDRE;
            poudre.shrink(1);
        }
        var alchimie = niveau.potionBrewing();
        boolean distillable = distillable(alchimie);
        var ingredient = contenu.getItem(INGREDIENT);
        // While a brew runs, each tick counts down; reaching 0 brews only if a valid mix still
        // exists, otherwise losing the mix or swapping the ingredient resets the countdown to 0.
        if (distillation > 0) {
            distillation--;
            if (distillation == 0 && distillable) {
                distiller(niveau, ou, alchimie);
            } else if (!distillable || !ingredient.is(ingredientEnCours)) {
                distillation = 0;
            }
        } else if (distillable && charges > 0) {
            charges--;
            distillation = DUREE_DISTILLATION;
            ingredientEnCours = ingredient.getItem();
        }
    }

    private boolean distillable(PotionBrewing alchimie) {
        var ingredient = contenu.getItem(INGREDIENT);
        // Valid only when the ingredient is known to `PotionBrewing` and at least one non-empty
        // vial has a mix with it.
        if (ingredient.isEmpty() || !alchimie.isIngredient(ingredient)) {
            return false;
        }
        for (int i = 0; i < FIOLES; i++) {
            var fiole = contenu.getItem(i);
            if (!fiole.isEmpty() && alchimie.hasMix(fiole, ingredient)) {
                return true;
            }
        }
        return false;
    }

    private void distiller(Level niveau, BlockPos ou, PotionBrewing alchimie) {
        // Builds the list form of the slots that the NeoForge brew events take.
        NonNullList<ItemStack> piles = NonNullList.withSize(contenu.getContainerSize(), ItemStack.EMPTY);
        for (int slot = 0; slot < piles.size(); slot++) {
            piles.set(slot, contenu.getItem(slot));
        }
        // A listener can cancel the brew through this event; the slots are then left untouched.
        if (EventHooks.onPotionAttemptBrew(piles)) {
            return;
        }
        var ingredient = piles.get(INGREDIENT);
        for (int i = 0; i < FIOLES; i++) {
            piles.set(i, alchimie.mix(ingredient, piles.get(i)));
        }
        EventHooks.onPotionBrewed(piles);
        // Items with a crafting remainder leave it behind. It takes the ingredient slot if the
        // stack is used up, otherwise it is dropped at the block's centre (+0.5 on each axis).
        if (ingredient.hasCraftingRemainingItem()) {
            var reste = ingredient.getCraftingRemainingItem();
            ingredient.shrink(1);
            if (ingredient.isEmpty()) {
                ingredient = reste;
            } else {
                Containers.dropItemStack(niveau, ou.getX() + 0.5, ou.getY() + 0.5, ou.getZ() + 0.5, reste);
            }
        } else {
            ingredient.shrink(1);
        }
        piles.set(INGREDIENT, ingredient);
        // The results are only written back to the container at the end, after the events have
        // run.
        for (int slot = 0; slot < piles.size(); slot++) {
            contenu.setItem(slot, piles.get(slot));
        }
        niveau.levelEvent(1035, ou, 0); // BREWING_STAND_BREW
    }

    /**
     * L'écran vanilla de l'alambic, branché sur ce conteneur et ses données de distillation.
     */
    public MenuProvider menu(Component nom) {
        // The same container and live counters are passed in, so changes made in the screen act
        // directly on this stand.
        return new SimpleMenuProvider((id, inventaire, joueur) -> new BrewingStandMenu(id, inventaire, contenu, donnees()), nom);
    }

    private ContainerData donnees() {
        return new ContainerData() {
            @Override
            public int get(int index) {
                // Index 0 is the brew time and 1 the fuel, the order the vanilla brewing menu
                // reads for its progress arrow and fuel bar; any other index reads 0.
                return index == 0 ? distillation : index == 1 ? charges : 0;
            }

            @Override
            public void set(int index, int valeur) {
                // Writes to other indices are ignored.
                if (index == 0) {
                    distillation = valeur;
                } else if (index == 1) {
                    charges = valeur;
                }
            }

            @Override
            public int getCount() {
                return 2;
            }
        };
    }

    /** Reprend l'état depuis un tag au format de {@code BrewingStandBlockEntity}. */
    public void reprendre(CompoundTag donnees, HolderLookup.Provider registres) {
        NonNullList<ItemStack> piles = NonNullList.withSize(contenu.getContainerSize(), ItemStack.EMPTY);
        ContainerHelper.loadAllItems(donnees, piles, registres);
        for (int slot = 0; slot < piles.size(); slot++) {
            contenu.setItem(slot, piles.get(slot));
        }
        distillation = donnees.getShort("BrewTime");
        charges = donnees.getByte("Fuel");
        // Resets the tracked ingredient to the one loaded, so a reloaded brew is not abandoned on
        // its first tick by the ingredient-change check.
        ingredientEnCours = contenu.getItem(INGREDIENT).isEmpty() ? null : contenu.getItem(INGREDIENT).getItem();
    }

    /** Recopie les emplacements dans le conteneur d'un alambic du monde. */
    public void rendre(Container alambic) {
        // Copies only up to the smaller container's size. Each stack is copied so the two
        // containers never share an instance.
        for (int slot = 0; slot < contenu.getContainerSize() && slot < alambic.getContainerSize(); slot++) {
            alambic.setItem(slot, contenu.getItem(slot).copy());
        }
    }

    public static ListTag ecrireTous(Map<BlockPos, AlambicNavire> alambics, HolderLookup.Provider registres) {
        ListTag liste = new ListTag();
        for (var entree : alambics.entrySet()) {
            // One tag per stand, holding its position key and its data.
            CompoundTag ligne = new CompoundTag();
            ligne.put(CLE_POS, NbtUtils.writeBlockPos(entree.getKey()));
            ligne.put(CLE_DONNEES, entree.getValue().versNbt(registres));
            liste.add(ligne);
        }
        return liste;
    }

    /** Relit les alambics : seules les positions encore alambic en comptent. */
    public static Map<BlockPos, AlambicNavire> lireTous(ListTag liste, StructureNavire structure, HolderLookup.Provider registres) {
        // `LinkedHashMap` keeps the stands in the saved list order.
        Map<BlockPos, AlambicNavire> alambics = new LinkedHashMap<>();
        for (int i = 0; i < liste.size(); i++) {
            CompoundTag ligne = liste.getCompound(i);
            BlockPos offset = NbtUtils.readBlockPos(ligne, CLE_POS).orElse(null);
            // Entries without a readable position, or whose block in the structure is no longer a
            // brewing stand, are dropped.
            AlambicNavire alambic = offset == null ? null : pour(structure.bloc(offset));
            if (alambic != null) {
                alambic.reprendre(ligne.getCompound(CLE_DONNEES), registres);
                alambics.put(offset, alambic);
            }
        }
        return alambics;
    }

    private CompoundTag versNbt(HolderLookup.Provider registres) {
        CompoundTag tag = new CompoundTag();
        NonNullList<ItemStack> piles = NonNullList.withSize(contenu.getContainerSize(), ItemStack.EMPTY);
        for (int slot = 0; slot < piles.size(); slot++) {
            piles.set(slot, contenu.getItem(slot));
        }
        ContainerHelper.saveAllItems(tag, piles, registres);
        // The countdown is stored as a short and the charges as a byte; the values this class sets
        // (at most 400 and 20) fit both.
        tag.putShort("BrewTime", (short) distillation);
        tag.putByte("Fuel", (byte) charges);
        return tag;
    }
}
