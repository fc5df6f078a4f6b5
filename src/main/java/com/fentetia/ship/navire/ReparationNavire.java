package com.fentetia.ship.navire;

import com.fentetia.ship.item.MarteauVariant;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Réparation d'un navire sur place, au marteau.
 *
 * <p>Chaque frappe rebouche d'abord les brèches proches du point visé avec la matière
 * d'origine, prise dans l'inventaire du joueur puis dans la soute, puis rend des points de
 * vie et referme les fissures autour du coup.
 *
 * <p><strong>Pas de PV sans planche.</strong> Le rendu est plafonné par les brèches encore
 * ouvertes : il faut d'abord reboucher. Le marteau signale la matière manquante plutôt que
 * de refuser en silence.
 */
public final class ReparationNavire {

    /** Rayon, en blocs, autour du point visé pour les brèches et les fissures. */
    private static final int RAYON_FOUILLE = 5;
    /** Nombre maximal de blocs rebouchés par frappe. */
    private static final int BLOCS_MAX_PAR_COUP = 24;
    /** Délai de récupération du marteau, en ticks. */
    private static final int REPOS_ENTRE_COUPS = 5;

    private ReparationNavire() {
    }

    /** Reste-t-il quelque chose à réparer sur cette coque ? */
    public static boolean aReparer(NavireEntity navire) {
        var fiche = navire.fiche();
        if (fiche == null || navire.sombre() || navire.structure().estVide()) return false;
        return navire.pointsVie() < fiche.pointsVie()
                || !navire.breches().isEmpty()
                || !navire.fissures().isEmpty();
    }

    /**
     * Un coup de marteau sur la coque.
     *
     * @return vrai si l'action est prise en charge (frappe, marteau au repos ou matière
     *         manquante signalée), faux s'il n'y avait rien à faire.
     */
    public static boolean frapper(NavireEntity navire, ServerPlayer joueur, BlockPos vise,
            ItemStack marteau, MarteauVariant variant, InteractionHand main) {
        var fiche = navire.fiche();
        if (fiche == null || !aReparer(navire)) return false;
        // On cooldown the click still counts as handled, so it returns true, but nothing is
        // repaired.
        if (joueur.getCooldowns().isOnCooldown(marteau.getItem())) return true;

        int pvMax = fiche.pointsVie();
        int etalon = navire.blocsALaMiseALEau();
        // Guards the division below.
        if (pvMax <= 0 || etalon <= 0) return false;
        // Valeur d'un bloc en PV, rapportée au nombre de blocs à la mise à l'eau.
        double pvParBloc = (double) pvMax / etalon;
        // Example: pvMax 200 and 100 blocks at launch give 2.0 HP per block. A hammer giving 10 HP
        // per hit then gets a budget of ceil(10 / 2.0) = 5 blocks, always clamped to 1..24.
        int pvParCoup = variant.pvParCoup(pvMax);

        // Planches d'abord : sans pont, pas de PV à rendre.
        int budget = Math.min(BLOCS_MAX_PAR_COUP, Math.max(1, (int) Math.ceil(pvParCoup / pvParBloc)));
        Chantier chantier = reboucher(navire, joueur, vise, budget);
        // Les PV viennent après les planches, plafonnés par les brèches restantes.
        int pvRendus = Math.min(pvParCoup, pvAutorises(navire, pvMax, pvParBloc));
        // Les fissures autour du coup.
        int fendues = navire.reparerFissuresAutour(vise, RAYON_FOUILLE);
        // Nothing changed. A missing material is still reported and puts the hammer on cooldown,
        // but costs no durability.
        if (chantier.rebouchees == 0 && pvRendus <= 0 && fendues == 0) {
            if (chantier.manquant() == null) return false; // rien à faire
            joueur.displayClientMessage(Component.translatable(
                    "navire.fentetia_ship.reparation.manque", chantier.manquant().getHoverName()), true);
            joueur.getCooldowns().addCooldown(marteau.getItem(), REPOS_ENTRE_COUPS);
            return true;
        }
        navire.reparerPointsVie(pvRendus);
        // Durability is spent only when a hit actually repaired something.
        marteau.hurtAndBreak(1, joueur,
                main == InteractionHand.OFF_HAND ? EquipmentSlot.OFFHAND : EquipmentSlot.MAINHAND);
        joueur.getCooldowns().addCooldown(marteau.getItem(), REPOS_ENTRE_COUPS);

        navire.jouerSon(vise, SoundEvents.ANVIL_USE, 0.45f, 1.5f);
        // The plank count is shown only when planks went in but no HP came back. Otherwise current
        // and maximum HP are shown.
        joueur.displayClientMessage(pvRendus <= 0 && chantier.rebouchees != 0
                ? Component.translatable("navire.fentetia_ship.reparation.planches", chantier.rebouchees)
                : Component.translatable("navire.fentetia_ship.reparation.progres",
                        navire.pointsVie(), pvMax), true);
        return true;
    }

    /** Plafond de PV du moment : la coque, les brèches ouvertes déduites. */
    private static int pvAutorises(NavireEntity navire, int pvMax, double pvParBloc) {
        // Example: 100 blocks at launch and 94 now gives 6 lost. With 8 recorded breaches, 6 are
        // held back. At 2.0 HP per block the ceiling is 200 - floor(12) = 188, so a hull at 180 HP
        // can regain at most 8.
        int perdues = Math.max(0, navire.blocsALaMiseALEau() - navire.structure().nombreDeBlocs());
        // Les brèches encore ouvertes ne rendent pas de PV : elles demandent des planches.
        int retenues = Math.min(navire.breches().size(), perdues);
        int plafond = pvMax - (int) Math.floor(retenues * pvParBloc);
        return Math.max(0, plafond - navire.pointsVie());
    }

    /** Résultat d'un rebouchage : blocs reposés et matière éventuellement manquante. */
    private record Chantier(int rebouchees, @Nullable ItemStack manquant) {
    }

    /**
     * Searches a cube of ±5 on each axis around the hit. The closest breaches are filled first, so
     * the budget is spent where the player struck.
     */
    private static Chantier reboucher(NavireEntity navire, ServerPlayer joueur, BlockPos vise, int budget) {
        if (budget <= 0 || navire.breches().isEmpty()) return new Chantier(0, null);
        // Brèches proches du coup porté, les plus proches d'abord.
        List<BlockPos> proches = new ArrayList<>();
        for (BlockPos offset : navire.breches().keySet()) {
            if (Math.abs(offset.getX() - vise.getX()) <= RAYON_FOUILLE
                    && Math.abs(offset.getY() - vise.getY()) <= RAYON_FOUILLE
                    && Math.abs(offset.getZ() - vise.getZ()) <= RAYON_FOUILLE) proches.add(offset);
        }
        proches.sort(Comparator.comparingDouble(offset -> offset.distSqr(vise)));

        int rebouchees = 0;
        ItemStack manquant = null;
        for (BlockPos offset : proches) {
            if (rebouchees >= budget) break;
            BlockState matiere = navire.breches().get(offset);
            // Brèche sans matière ou déjà occupée : on l'oublie.
            if (matiere == null || !navire.structure().bloc(offset).isAir()) {
                navire.oublierBreche(offset);
                continue;
            }
            Item planche = matiere.getBlock().asItem();
            // Creative players, and blocks with no item form, are refilled without consuming
            // anything.
            if (!joueur.isCreative() && planche != Items.AIR
                    && !prendreUneMatiere(joueur, navire, planche)) {
                // Matière absente : signalée en fin d'action.
                manquant = new ItemStack(planche);
                continue;
            }
            navire.remplacerBloc(offset, matiere);
            navire.oublierBreche(offset);
            rebouchees++;
        }
        return new Chantier(rebouchees, manquant);
    }

    /** Prend une unité de la matière, dans les poches du joueur puis dans la soute. */
    private static boolean prendreUneMatiere(ServerPlayer joueur, NavireEntity navire, Item matiere) {
        Inventory poches = joueur.getInventory();
        // Slots 0 to 35 are the hotbar and main inventory. Armour and the offhand are not
        // searched.
        for (int slot = 0; slot < 36; slot++) {
            ItemStack pile = poches.getItem(slot);
            if (pile.is(matiere)) {
                poches.removeItem(slot, 1);
                return true;
            }
        }
        SimpleContainer soute = navire.soute();
        for (int slot = 0; slot < soute.getContainerSize(); slot++) {
            ItemStack pile = soute.getItem(slot);
            if (pile.is(matiere)) {
                soute.removeItem(slot, 1);
                return true;
            }
        }
        return false;
    }
}
