/*
 * Runs an enchanting menu for a table that is part of a ship's structure, with its power summed
 * once from the ship's own shelves by puissanceDe and passed to the constructor. slotsChanged
 * fills the three costs and clues, and clickMenuButton redraws the chosen offer, applies it and
 * charges the player. Both reseed the shared des from graine through tirage, so the enchantments
 * applied are drawn the same way as the clue that was shown. After each enchantment graine is
 * reread from the player and the offers are recomputed.
 */
package com.fentetia.ship.navire;

import java.util.List;

import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.IdMap;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.EnchantmentTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EnchantingTableBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.CommonHooks;
import net.neoforged.neoforge.event.EventHooks;

/**
 * Table d'enchantement à bord : un {@link net.minecraft.world.inventory.EnchantmentMenu} dont la puissance
 * ne se lit pas autour d'un bloc du monde, mais autour de la table telle qu'elle est placée dans la structure
 * du navire. Tirage et coûts suivent les règles de la table vanilla.
 */
public class TableEnchantementNavire extends EnchantmentMenu {
    /** Conteneur des casiers du menu : l'objet à enchanter et le lapis. */
    private final Container casiers;
    private final RandomSource des = RandomSource.create();
    /**
     * Fixed when the menu is built and cut to an int wherever it is used, so 14.9 counts as 14.
     */
    private final float puissance;
    private final NavireEntity navire;
    /** Accès à la table dans le monde, où sonne l'enchantement. */
    private final ContainerLevelAccess acces;
    /** Graine d'enchantement lue au joueur, relue après chaque enchantement. */
    private int graine;

    public TableEnchantementNavire(int id, Inventory inventaire, NavireEntity navire, float puissance, ContainerLevelAccess acces) {
        super(id, inventaire, acces);
        // Slot 0's container is the menu's own item-and-lapis container, kept so that slotsChanged
        // can ignore changes made to the player inventory.
        this.casiers = this.slots.get(0).container;
        this.navire = navire;
        this.acces = acces;
        this.puissance = puissance;
        this.graine = inventaire.player.getEnchantmentSeed();
    }

    /**
     * Puissance d'enchantement d'une table à bord : somme des bonus des étagères placées aux écarts vanilla,
     * lues dans la structure du navire, quand le bloc intermédiaire laisse passer la puissance.
     */
    public static float puissanceDe(NavireEntity navire, BlockPos table) {
        StructureNavire structure = navire.structure();
        float total = 0;
        for (BlockPos ecart : EnchantingTableBlock.BOOKSHELF_OFFSETS) {
            BlockState etagere = structure.bloc(table.offset(ecart));
            // The block checked sits halfway to the shelf, using Java integer division: offset
            // (-2, 1, 1) gives (-1, 1, 0), since -2/2 is -1 and 1/2 is 0.
            BlockState entreDeux = structure.bloc(table.offset(ecart.getX() / 2, ecart.getY(), ecart.getZ() / 2));
            if (entreDeux.is(BlockTags.ENCHANTMENT_POWER_TRANSMITTER)) {
                // The bonus is asked at the shelf's world position, because the level only knows
                // world coordinates, while the block state comes from the ship structure.
                total += etagere.getEnchantPowerBonus(navire.level(), navire.positionMonde(table.offset(ecart)));
            }
        }
        return total;
    }

    @Override
    public boolean stillValid(Player joueur) {
        // Valide tant que le joueur est à bord (cf. AteliersNavire).
        return AteliersNavire.aBord(navire, joueur);
    }

    @Override
    public void slotsChanged(Container inventaire) {
        if (inventaire != this.casiers) {
            return;
        }
        ItemStack pose = inventaire.getItem(0);
        // With no item, or one that cannot be enchanted, every offer is cleared: cost 0 and clue
        // -1 mean nothing is offered.
        if (pose.isEmpty() || !pose.isEnchantable()) {
            for (int choix = 0; choix < 3; choix++) {
                this.costs[choix] = 0;
                this.enchantClue[choix] = -1;
                this.levelClue[choix] = -1;
            }
            return;
        }
        Level niveau = this.navire.level();
        IdMap<Holder<Enchantment>> table = niveau.registryAccess()
            .registryOrThrow(Registries.ENCHANTMENT)
            .asHolderIdMap();
        // Seeding before the cost loop makes the three costs repeat for as long as graine is
        // unchanged.
        this.des.setSeed(this.graine);
        for (int choix = 0; choix < 3; choix++) {
            this.costs[choix] = EnchantmentHelper.getEnchantmentCost(this.des, choix, (int) this.puissance, pose);
            this.enchantClue[choix] = -1;
            this.levelClue[choix] = -1;
            // A cost below its rank disables the offer: a cost of 2 in slot 2 needs at least 3, so
            // it becomes 0.
            if (this.costs[choix] < choix + 1) {
                this.costs[choix] = 0;
            }
            // The NeoForge event may replace the cost; the position passed is BlockPos.ZERO, not
            // the table's place.
            this.costs[choix] = EventHooks.onEnchantmentLevelSet(niveau, BlockPos.ZERO, choix, (int) this.puissance, pose, this.costs[choix]);
        }
        for (int choix = 0; choix < 3; choix++) {
            if (this.costs[choix] > 0) {
                List<EnchantmentInstance> propose = this.tirage(niveau.registryAccess(), pose, choix, this.costs[choix]);
                if (!propose.isEmpty()) {
                    // tirage has just reseeded des with graine + choix, so this pick of the single
                    // enchantment shown as a clue follows the same draw.
                    EnchantmentInstance choisi = propose.get(this.des.nextInt(propose.size()));
                    this.enchantClue[choix] = table.getId(choisi.enchantment);
                    this.levelClue[choix] = choisi.level;
                }
            }
        }
        this.broadcastChanges();
    }

    @Override
    public boolean clickMenuButton(Player joueur, int choix) {
        if (choix < 0 || choix >= this.costs.length) {
            return false;
        }
        ItemStack pose = this.casiers.getItem(0);
        ItemStack lapis = this.casiers.getItem(1);
        // Slot 0 takes 1 lapis and 1 level, slot 2 takes 3 of each. Slot 2 also needs costs[2]
        // levels to be unlocked.
        int tarif = choix + 1;
        if ((lapis.isEmpty() || lapis.getCount() < tarif) && !joueur.hasInfiniteMaterials()) {
            return false;
        }
        // Creative building skips the level checks, but the cost must still be positive and an
        // item must be in place.
        if (!(joueur.experienceLevel >= tarif && joueur.experienceLevel >= this.costs[choix] || joueur.getAbilities().instabuild)
            || this.costs[choix] <= 0
            || pose.isEmpty()) {
            return false;
        }
        Level niveau = this.navire.level();
        // Same seed as in slotsChanged, so the list drawn here matches the offer that was shown.
        List<EnchantmentInstance> tires = this.tirage(niveau.registryAccess(), pose, choix, this.costs[choix]);
        if (tires.isEmpty()) {
            return true;
        }
        joueur.onEnchantmentPerformed(pose, tarif);
        ItemStack enchante = pose.getItem().applyEnchantments(pose, tires);
        this.casiers.setItem(0, enchante);
        CommonHooks.onPlayerEnchantItem(joueur, enchante, tires);
        // Passing the player lets players with infinite materials keep their lapis.
        lapis.consume(tarif, joueur);
        if (lapis.isEmpty()) {
            this.casiers.setItem(1, ItemStack.EMPTY);
        }
        joueur.awardStat(Stats.ENCHANT_ITEM);
        if (joueur instanceof ServerPlayer joueurSrv) {
            CriteriaTriggers.ENCHANTED_ITEM.trigger(joueurSrv, enchante, tarif);
        }
        // Rereading the seed makes the next offers differ from the ones just used.
        this.graine = joueur.getEnchantmentSeed();
        this.casiers.setChanged();
        // Recomputes the three offers for the newly enchanted item.
        this.slotsChanged(this.casiers);
        // The pitch is random, between 0.9 and 1.0.
        this.acces.execute((monde, table) -> monde.playSound(null, table, SoundEvents.ENCHANTMENT_TABLE_USE, SoundSource.BLOCKS, 1.0F, monde.random.nextFloat() * 0.1F + 0.9F));
        return true;
    }

    /** Tirage pour la proposition {@code choix} ; un simple livre perd l'un des enchantements s'il en reçoit plusieurs. */
    private List<EnchantmentInstance> tirage(RegistryAccess registres, ItemStack pose, int choix, int cout) {
        // Each offer has its own seed: with graine 100, slot 1 draws from 101.
        this.des.setSeed(this.graine + choix);
        return registres.registryOrThrow(Registries.ENCHANTMENT)
            .getTag(EnchantmentTags.IN_ENCHANTING_TABLE)
            .map(possibles -> {
                List<EnchantmentInstance> tires = EnchantmentHelper.selectEnchantment(this.des, pose, cout, possibles.stream());
                // A plain book that draws several enchantments loses one of them, chosen at
                // random.
                if (pose.is(Items.BOOK) && tires.size() > 1) {
                    tires.remove(this.des.nextInt(tires.size()));
                }
                return tires;
            })
            .orElse(List.of());
    }
}
