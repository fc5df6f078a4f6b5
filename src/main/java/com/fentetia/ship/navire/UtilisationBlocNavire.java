package com.fentetia.ship.navire;

import com.fentetia.ship.mixin.FenceGateBlockAccessor;
import com.fentetia.ship.mixin.TrapDoorBlockAccessor;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.stats.Stats;
import net.minecraft.world.Container;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AnvilBlock;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.BellBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.CartographyTableBlock;
import net.minecraft.world.level.block.CraftingTableBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.EnchantingTableBlock;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.GrindstoneBlock;
import net.minecraft.world.level.block.LeverBlock;
import net.minecraft.world.level.block.LoomBlock;
import net.minecraft.world.level.block.NoteBlock;
import net.minecraft.world.level.block.RepeaterBlock;
import net.minecraft.world.level.block.SmithingTableBlock;
import net.minecraft.world.level.block.StonecutterBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Clic droit sur un bloc de la structure du navire : lits, portes, trappes et portillons, commandes de
 * redstone, table d'enchantement, fourneaux, alambics, ateliers et conteneurs.
 *
 * @see RedstoneNavire
 */
public final class UtilisationBlocNavire {
    // Zone autour du lit où un monstre empêche de dormir, comme en vanilla.
    private static final double PORTEE_MONSTRES = 8.0;
    /**
     * Vertical half-height of the monster box.
     */
    private static final double HAUTEUR_MONSTRES = 5.0;

    private UtilisationBlocNavire() {}

    /** Indique si un clic droit sur ce bloc a un usage à bord. */
    public static boolean estUtilisable(BlockState etat) {
        return etat.getBlock() instanceof BedBlock
            || etat.getBlock() instanceof EnchantingTableBlock
            || estBascule(etat)
            || estUneCommande(etat)
            || estUnPosteDeTravail(etat)
            || estConteneur(etat);
    }

    /**
     * Order matters: furnaces and stills are looked up by offset before the generic container
     * test, which would otherwise send them to the ship's hold. Returns false when the block has
     * no use on board.
     */
    public static boolean utiliser(NavireEntity navire, ServerPlayer joueur, BlockPos offset, BlockState etat) {
        if (etat.getBlock() instanceof BedBlock) {
            return dormir(navire, joueur, offset);
        }
        if (estBascule(etat)) {
            return basculer(navire, offset, etat);
        }
        if (estUneCommande(etat)) {
            return commander(navire, joueur, offset, etat);
        }
        // La puissance de la table se lit parmi les étagères du navire, pas autour de sa position dans le monde.
        if (etat.getBlock() instanceof EnchantingTableBlock) {
            return enchanter(navire, joueur, offset, etat);
        }
        FourneauNavire fourneau = navire.fourneaux().get(offset);
        if (fourneau != null) {
            // L'expérience accumulée par le fourneau revient au joueur à l'ouverture.
            joueur.giveExperiencePoints(fourneau.retirerExperience());
            joueur.openMenu(fourneau.menu(etat.getBlock().getName()));
            return true;
        }
        AlambicNavire alambic = navire.alambics().get(offset);
        if (alambic != null) {
            // L'alambic ne rend pas d'expérience.
            joueur.openMenu(alambic.menu(etat.getBlock().getName()));
            return true;
        }
        MenuProvider atelier = AteliersNavire.menu(navire, offset, etat);
        if (atelier != null) {
            joueur.openMenu(atelier);
            return true;
        }
        if (estConteneur(etat)) {
            // Tout autre conteneur ouvre la soute du navire.
            navire.ouvrirSoute(joueur);
            return true;
        }
        return false;
    }

    /**
     * Ouvre une {@link TableEnchantementNavire} dont la puissance vient des étagères de ce navire, avec
     * l'accès fourni par {@link AteliersNavire}.
     */
    private static boolean enchanter(NavireEntity navire, ServerPlayer joueur, BlockPos offset, BlockState etat) {
        // The power is computed once, at opening.
        float puissance = TableEnchantementNavire.puissanceDe(navire, offset);
        joueur.openMenu(new SimpleMenuProvider(
            (id, inventaire, passager) -> new TableEnchantementNavire(id, inventaire, navire, puissance,
                AteliersNavire.acces(navire, offset)),
            etat.getBlock().getName()
        ));
        return true;
    }

    // Postes de travail vanilla, ouverts par les ateliers du navire.
    private static boolean estUnPosteDeTravail(BlockState etat) {
        Block bloc = etat.getBlock();
        return bloc instanceof CraftingTableBlock
            || bloc instanceof AnvilBlock
            || bloc instanceof SmithingTableBlock
            || bloc instanceof GrindstoneBlock
            || bloc instanceof StonecutterBlock
            || bloc instanceof LoomBlock
            || bloc instanceof CartographyTableBlock;
    }

    /** Bloc dont l'entité de bloc est un conteneur. */
    private static boolean estConteneur(BlockState etat) {
        // Builds a throwaway block entity at the origin only to test its type; a block that
        // returns none is not a container.
        return etat.getBlock() instanceof EntityBlock bloc
            && bloc.newBlockEntity(BlockPos.ZERO, etat) instanceof Container;
    }

    private static boolean estUneCommande(BlockState etat) {
        Block bloc = etat.getBlock();
        return bloc instanceof LeverBlock
            || bloc instanceof ButtonBlock
            || bloc instanceof RepeaterBlock
            || bloc instanceof NoteBlock
            || bloc instanceof BellBlock;
    }

    /**
     * Leviers, boutons, répéteurs, blocs musicaux et cloches, passés à la logique de redstone du navire ;
     * les statistiques du joueur sont comptées comme en vanilla.
     */
    private static boolean commander(NavireEntity navire, ServerPlayer joueur, BlockPos offset, BlockState etat) {
        Block bloc = etat.getBlock();
        if (bloc instanceof LeverBlock) {
            return RedstoneNavire.actionnerLevier(navire, offset, etat);
        }
        if (bloc instanceof ButtonBlock) {
            return RedstoneNavire.presserBouton(navire, offset, etat);
        }
        if (bloc instanceof RepeaterBlock) {
            // Cycles the delay 1, 2, 3, 4 and back to 1.
            navire.remplacerBloc(offset, etat.cycle(RepeaterBlock.DELAY));
            return true;
        }
        if (bloc instanceof NoteBlock) {
            joueur.awardStat(Stats.TUNE_NOTEBLOCK);
            return RedstoneNavire.accorder(navire, offset, etat);
        }
        // Reste la cloche : elle sonne du côté visé par le joueur.
        RedstoneNavire.sonner(navire, offset, faceVisee(navire, joueur));
        joueur.awardStat(Stats.BELL_RING);
        return true;
    }

    /** La face de la cloche vers celui qui la frappe, dans le repère du navire. */
    private static Direction faceVisee(NavireEntity navire, ServerPlayer joueur) {
        Vec3 oeil = joueur.getEyePosition();
        // Eye and eye plus look vector are both taken into the ship frame and subtracted, so the
        // direction follows the ship's rotation; the vertical part is then dropped.
        Vec3 regard = navire.pointLocal(oeil.add(joueur.getLookAngle())).subtract(navire.pointLocal(oeil));
        // Opposite of the look direction: the face turned toward the player.
        return Direction.getNearest(regard.x, 0, regard.z).getOpposite();
    }

    // Portes et trappes ouvrables à la main, et portillons.
    private static boolean estBascule(BlockState etat) {
        Block bloc = etat.getBlock();
        if (bloc instanceof DoorBlock porte) {
            // Doors whose type cannot be opened by hand are not toggled here.
            return porte.type().canOpenByHand();
        }
        if (bloc instanceof TrapDoorBlock) {
            return ((TrapDoorBlockAccessor) bloc).fentetia_ship$matiere().canOpenByHand();
        }
        return bloc instanceof FenceGateBlock;
    }

    private static boolean basculer(NavireEntity navire, BlockPos offset, BlockState etat) {
        // The new state is the inverse of the current one.
        boolean ouvert = !etat.getValue(BlockStateProperties.OPEN);
        navire.remplacerBloc(offset, etat.setValue(BlockStateProperties.OPEN, ouvert));
        if (etat.getBlock() instanceof DoorBlock) {
            // Une porte bascule tout entière : l'autre moitié suit.
            BlockPos autreMoitie = etat.getValue(DoorBlock.HALF) == DoubleBlockHalf.LOWER
                ? offset.above() : offset.below();
            BlockState voisine = navire.structure().bloc(autreMoitie);
            // Only a matching door half is updated; setValue on a state without OPEN would throw.
            if (voisine.getBlock() == etat.getBlock()) {
                navire.remplacerBloc(autreMoitie, voisine.setValue(BlockStateProperties.OPEN, ouvert));
            }
        }
        navire.jouerSon(offset, sonDeBascule(etat, ouvert), 1.0F, 0.95F);
        return true;
    }

    /** Le son d'ouverture ou de fermeture propre au bloc. */
    static SoundEvent sonDeBascule(BlockState etat, boolean ouvert) {
        Block bloc = etat.getBlock();
        if (bloc instanceof DoorBlock porte) {
            return ouvert ? porte.type().doorOpen() : porte.type().doorClose();
        }
        if (bloc instanceof FenceGateBlock) {
            FenceGateBlockAccessor portillon = (FenceGateBlockAccessor) bloc;
            return ouvert ? portillon.fentetia_ship$sonOuverture() : portillon.fentetia_ship$sonFermeture();
        }
        if (bloc instanceof TrapDoorBlock) {
            BlockSetType matiere = ((TrapDoorBlockAccessor) bloc).fentetia_ship$matiere();
            return ouvert ? matiere.trapdoorOpen() : matiere.trapdoorClose();
        }
        // Other toggled blocks fall back to the wooden trapdoor sounds.
        return ouvert ? SoundEvents.WOODEN_TRAPDOOR_OPEN : SoundEvents.WOODEN_TRAPDOOR_CLOSE;
    }

    /**
     * Couchage à bord : refusé hors d'une dimension naturelle ; sinon le point de réapparition est posé à
     * la position du lit dans le monde, puis le sommeil est refusé le jour, ou si un monstre est proche
     * (sauf en créatif).
     */
    private static boolean dormir(NavireEntity navire, ServerPlayer joueur, BlockPos offset) {
        Level niveau = joueur.level();
        if (!niveau.dimensionType().natural()) {
            return refuser(joueur, Player.BedSleepingProblem.NOT_POSSIBLE_HERE);
        }
        BlockPos couchage = navire.positionMonde(offset);
        // The spawn point is set before the day and monster checks, so a refused sleep still moves
        // it.
        joueur.setRespawnPosition(niveau.dimension(), couchage, joueur.getYRot(), false, true);

        if (niveau.isDay()) {
            return refuser(joueur, Player.BedSleepingProblem.NOT_POSSIBLE_NOW);
        }
        // Creative players skip the monster check.
        if (!joueur.isCreative() && veilleursProches(joueur, couchage)) {
            return refuser(joueur, Player.BedSleepingProblem.NOT_SAFE);
        }

        // When sleep fails, the problem's message is shown; the click counts as handled either
        // way.
        joueur.startSleepInBed(couchage).ifLeft(probleme -> refuser(joueur, probleme));
        // Le lit à bord est noté auprès de SommeilNavire.
        if (joueur.isSleeping()) {
            SommeilNavire.noter(joueur, navire, offset);
        }
        return true;
    }

    /**
     * Always true so the click is consumed; a problem without a message shows nothing.
     */
    private static boolean refuser(ServerPlayer joueur, Player.BedSleepingProblem probleme) {
        Component message = probleme.getMessage();
        if (message != null) {
            joueur.displayClientMessage(message, true);
        }
        return true;
    }

    private static boolean veilleursProches(ServerPlayer joueur, BlockPos couchage) {
        // The box is centred on the bottom centre of the bed block, with half-sizes 8, 5 and 8, so
        // it spans 16 by 10 by 16 blocks.
        Vec3 centre = Vec3.atBottomCenterOf(couchage);
        AABB veille = new AABB(
            centre.x - PORTEE_MONSTRES, centre.y - HAUTEUR_MONSTRES, centre.z - PORTEE_MONSTRES,
            centre.x + PORTEE_MONSTRES, centre.y + HAUTEUR_MONSTRES, centre.z + PORTEE_MONSTRES
        );
        List<Monster> monstres = joueur.level().getEntitiesOfClass(Monster.class, veille,
            monstre -> monstre.isPreventingPlayerRest(joueur));
        return !monstres.isEmpty();
    }
}
