package com.fentetia.ship.navire;

import com.fentetia.ship.ModRegistry;
import com.fentetia.ship.block.CanonBlock;
import com.fentetia.ship.block.CanonBlockEntity;
import com.fentetia.ship.block.CanonPartie;
import com.fentetia.ship.network.payload.SyncCanonOrientationPayload;
import com.fentetia.ship.network.payload.SyncViseeCanonPayload;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

/**
 * Les gestes de l'artilleur sur un canon : le charger, l'allumer, le viser et le décharger.
 * Que la culasse soit un canon du navire ou une pièce posée au sol, la logique est la même ;
 * seuls changent l'endroit où la pièce vit et la façon de jouer les sons. Les verbes restent
 * donc partagés, les lieux distingués.
 */
public final class InteractionsCanon {

    /** Distance maximale entre l'artilleur et un canon au sol pendant la visée. */
    private static final double PORTEE_POSTE_SOL = 6.0;

    private InteractionsCanon() {}

    /** Vrai si cet état est la culasse d'un canon. */
    public static boolean estCulasse(BlockState etat) {
        // The block type is tested first because reading PARTIE from a state that lacks that
        // property throws.
        return etat.getBlock() instanceof CanonBlock && etat.getValue(CanonBlock.PARTIE) == CanonPartie.CULASSE;
    }

    /**
     * La position de la culasse du canon auquel appartient le bloc visé de la structure. Un bloc
     * de culasse se désigne lui-même ; l'autre partie ramène à la culasse derrière elle. Un bloc
     * qui n'est pas un canon ne désigne rien.
     */
    @Nullable
    public static BlockPos offsetCulasse(StructureNavire structure, BlockPos vise) {
        BlockState etat = structure.bloc(vise);
        // Same guard: only a cannon state can be asked for its breech.
        if (!(etat.getBlock() instanceof CanonBlock)) {
            return null;
        }
        return CanonBlock.culasse(etat, vise);
    }

    /**
     * Le marin a cliqué la culasse d'un canon du navire. Son outil en main (ou rien) lui dit quoi
     * faire.
     */
    public static boolean interagirNavire(
            NavireEntity navire, BlockPos culasse, ServerPlayer marin,
            InteractionHand main, ItemStack enMain
    ) {
        CanonNavire piece = navire.canons().get(culasse);
        if (piece == null) {
            return false;
        }
        if (enMain.isEmpty()) {
            return viserOuDechargerNavire(navire, culasse, piece, marin);
        }
        Direction orientation = navire.structure().bloc(culasse).getValue(CanonBlock.FACING);
        // A lighter used from anywhere but behind the breech is refused. The click is still
        // consumed, so nothing else acts on it.
        if (CanonLogique.estBriquet(enMain)
                && !CanonLogique.estDerriereCulasse(
                    navire, orientation, Vec3.atCenterOf(culasse), marin.getEyePosition())) {
            marin.displayClientMessage(Component.translatable("canon.fentetia_ship.pas_derriere"), true);
            return true;
        }
        return servirNavire(navire, culasse, piece, marin, main, enMain);
    }

    /**
     * Le joueur a cliqué une case du bloc du canon. Cette case est d'abord raccordée à sa culasse
     * — le reste suit la logique commune, sur la pièce au sol.
     */
    public static boolean interagirBloc(
            Level monde, BlockPos position, BlockState etat, ServerPlayer marin,
            InteractionHand main, ItemStack enMain
    ) {
        BlockPos culasse = CanonBlock.culasse(etat, position);
        // The block entity lives at the breech, not on the part that was clicked.
        if (!(monde.getBlockEntity(culasse) instanceof CanonBlockEntity canon)) {
            // Pas de canon à la culasse : rien à faire ici.
            return false;
        }
        // Orientation is read from the breech state, which may differ from the clicked part's
        // state.
        Direction orientation = monde.getBlockState(culasse).getValue(CanonBlock.FACING);
        if (enMain.isEmpty()) {
            return viserOuDechargerBloc(monde, culasse, canon, marin, orientation);
        }
        if (CanonLogique.estBriquet(enMain)
                && !CanonLogique.estDerriereCulasse(
                    orientation, Vec3.atCenterOf(culasse), marin.getEyePosition())) {
            marin.displayClientMessage(Component.translatable("canon.fentetia_ship.pas_derriere"), true);
            return true;
        }
        return servirBloc(monde, culasse, canon, marin, main, enMain);
    }

    /**
     * Sert, depuis le poste de visée, la pièce que le joueur vise, avec l'objet qu'il tient. Sans
     * session de visée, rien ne se passe.
     */
    public static void servirDepuisLePoste(ServerPlayer marin) {
        CanonViseeSessions.Session visee = CanonViseeSessions.session(marin);
        if (visee == null) {
            return;
        }
        // The main hand wins unless it is empty. An item held only in the off hand is therefore
        // served from there, and with both hands empty the empty off-hand stack makes the post
        // report the cannon's state.
        InteractionHand main = marin.getMainHandItem().isEmpty()
                ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
        ItemStack enMain = marin.getItemInHand(main);
        BlockPos culasse = visee.culasse();

        if (visee.navire()) {
            // The ship may no longer exist under that id, or may not count this player as its
            // gunner. In both cases the request is dropped without closing the session.
            if (!(marin.level().getEntity(visee.navireId()) instanceof NavireEntity navire)
                    || !navire.artilleurEnVisée(marin)) {
                return;
            }
            CanonNavire piece = navire.canons().get(culasse);
            if (piece == null) {
                return;
            }
            if (enMain.isEmpty()) {
                // Une main vide ne sert rien : le poste rappelle simplement où en est le canon.
                annoncerEtat(marin, piece.aMunition(), piece.aPoudre(),
                        piece.mecheRestante(), piece.refroidissementRestant());
            } else {
                // From the aiming post the lighter is not checked against standing behind the
                // breech. That check only guards a direct click on the breech.
                servirNavire(navire, culasse, piece, marin, main, enMain);
            }
        } else {
            Level monde = marin.level();
            if (!(monde.getBlockEntity(culasse) instanceof CanonBlockEntity canon)) {
                return;
            }
            // Walking more than six blocks from a ground cannon ends the aiming instead of serving
            // it.
            if (tropLoinDuCanonAuSol(marin, culasse)) {
                quitterViséeBloc(monde, culasse, marin);
                return;
            }
            if (enMain.isEmpty()) {
                annoncerEtat(marin, canon.aMunition(), canon.aPoudre(),
                        canon.mecheRestante(), canon.refroidissementRestant());
            } else {
                servirBloc(monde, culasse, canon, marin, main, enMain);
            }
        }
    }

    /**
     * Le joueur quitte sa visée. Si le navire de la session n'est plus trouvé, la session est
     * close comme pour un canon au sol.
     */
    public static void quitterVisée(ServerPlayer marin) {
        CanonViseeSessions.Session visee = CanonViseeSessions.session(marin);
        if (visee == null) {
            return;
        }
        // A ship that can no longer be found is closed like a ground cannon. The client then
        // receives the -1 ship id.
        if (visee.navire() && marin.level().getEntity(visee.navireId()) instanceof NavireEntity navire) {
            quitterViséeNavire(navire, visee.culasse(), marin);
            return;
        }
        quitterViséeBloc(marin.level(), visee.culasse(), marin);
    }

    /**
     * Ferme la session de visée du joueur si elle porte sur ce navire, et en avertit son client.
     */
    static void oublierLaVisée(ServerPlayer marin, NavireEntity navire) {
        CanonViseeSessions.Session visee = CanonViseeSessions.session(marin);
        // The id check keeps a session on another ship, or on a ground cannon, open.
        if (visee != null && visee.navire() && visee.navireId() == navire.getId()) {
            CanonViseeSessions.quitter(marin);
            envoyerSyncVisée(marin, false, navire, visee.culasse());
        }
    }

    /** Vrai si le joueur est trop loin du canon au sol pour continuer de faire semblant d'y être. */
    public static boolean tropLoinDuCanonAuSol(ServerPlayer marin, BlockPos culasse) {
        // Squared distances avoid a square root. Six blocks gives a limit of 36.
        return marin.distanceToSqr(Vec3.atCenterOf(culasse)) > PORTEE_POSTE_SOL * PORTEE_POSTE_SOL;
    }

    // ------------------------------------------------------------------
    //  Le service : le même rituel, servi sur une pièce du navire …
    // ------------------------------------------------------------------

    private static boolean servirNavire(
            NavireEntity navire, BlockPos culasse, CanonNavire piece,
            ServerPlayer marin, InteractionHand main, ItemStack enMain
    ) {
        // The tests run in a fixed order: lighter, cannon powder, raw powder. Any other non-empty
        // item falls through and is loaded as the projectile, so a new kind of tool must be tested
        // above the loading step.
        if (CanonLogique.estBriquet(enMain)) {
            if (avertirSiPasPret(marin, piece.aMunition(), piece.aPoudre(),
                    piece.mecheRestante(), piece.refroidissementRestant())) {
                return true; // pas prêt : le marin a reçu la raison
            }
            // The fuse is lit only once the piece is loaded, primed and cool. Lighting does not
            // consume the charge here.
            piece.allumerMeche(CanonLogique.TICKS_MECHE);
            // Passing the slot of the hand that holds the lighter makes a lighter that breaks
            // vanish from that hand.
            enMain.hurtAndBreak(1, marin, emplacement(main)); // l'étincelle coûte à l'outil, pas au joueur
            navire.jouerSon(culasse, SoundEvents.FLINTANDSTEEL_USE, 1.0F, 1.0F);
            marin.displayClientMessage(Component.translatable("canon.fentetia_ship.meche"), true);
            return true;
        }
        if (CanonLogique.estPoudreCanon(enMain)) {
            if (piece.aPoudre()) {
                marin.displayClientMessage(Component.translatable("canon.fentetia_ship.deja_poudre"), true);
                return true;
            }
            piece.chargerPoudre();
            enMain.shrink(1);
            navire.jouerSon(culasse, SoundEvents.SAND_PLACE, 0.6F, 0.7F);
            marin.displayClientMessage(Component.translatable("canon.fentetia_ship.poudre"), true);
            return true;
        }
        if (CanonLogique.estPoudreBrute(enMain)) {
            // La poudre brute ne se charge pas telle quelle.
            marin.displayClientMessage(Component.translatable("canon.fentetia_ship.poudre_brute"), true);
            return true;
        }
        if (piece.aMunition()) {
            // The message names the item already in the barrel, not the one offered.
            marin.displayClientMessage(Component.translatable(
                    "canon.fentetia_ship.deja_charge", piece.munition().getHoverName()), true);
            return true;
        }
        // split(1) takes one item off the held stack, so a stack of 16 leaves 15 in hand and a
        // one-item stack is loaded.
        piece.chargerMunition(enMain.split(1));
        navire.jouerSon(culasse, SoundEvents.ARMOR_EQUIP_CHAIN.value(), 0.7F, 0.8F);
        marin.displayClientMessage(Component.translatable(
                "canon.fentetia_ship.charge", piece.munition().getHoverName()), true);
        return true;
    }

    // ------------------------------------------------------------------
    //  … et sur une pièce au sol : mêmes gestes, sons joués par le monde.
    // ------------------------------------------------------------------

    private static boolean servirBloc(
            Level monde, BlockPos culasse, CanonBlockEntity canon,
            ServerPlayer marin, InteractionHand main, ItemStack enMain
    ) {
        if (CanonLogique.estBriquet(enMain)) {
            if (avertirSiPasPret(marin, canon.aMunition(), canon.aPoudre(),
                    canon.mecheRestante(), canon.refroidissementRestant())) {
                return true;
            }
            canon.allumerMeche(CanonLogique.TICKS_MECHE);
            enMain.hurtAndBreak(1, marin, emplacement(main));
            monde.playSound(null, culasse, SoundEvents.FLINTANDSTEEL_USE, SoundSource.BLOCKS, 1.0F, 1.0F);
            marin.displayClientMessage(Component.translatable("canon.fentetia_ship.meche"), true);
            return true;
        }
        if (CanonLogique.estPoudreCanon(enMain)) {
            if (canon.aPoudre()) {
                marin.displayClientMessage(Component.translatable("canon.fentetia_ship.deja_poudre"), true);
                return true;
            }
            canon.chargerPoudre();
            enMain.shrink(1);
            monde.playSound(null, culasse, SoundEvents.SAND_PLACE, SoundSource.BLOCKS, 0.6F, 0.7F);
            marin.displayClientMessage(Component.translatable("canon.fentetia_ship.poudre"), true);
            return true;
        }
        if (CanonLogique.estPoudreBrute(enMain)) {
            // La poudre brute ne se charge pas telle quelle.
            marin.displayClientMessage(Component.translatable("canon.fentetia_ship.poudre_brute"), true);
            return true;
        }
        if (canon.aMunition()) {
            marin.displayClientMessage(Component.translatable(
                    "canon.fentetia_ship.deja_charge", canon.munition().getHoverName()), true);
            return true;
        }
        canon.chargerMunition(enMain.split(1));
        monde.playSound(null, culasse, SoundEvents.ARMOR_EQUIP_CHAIN.value(), SoundSource.BLOCKS, 0.7F, 0.8F);
        marin.displayClientMessage(Component.translatable(
                "canon.fentetia_ship.charge", canon.munition().getHoverName()), true);
        return true;
    }

    // ------------------------------------------------------------------
    //  Les annonces : ce que le tube sait de lui-même.
    // ------------------------------------------------------------------

    /**
     * Annonce pourquoi le tube n'est pas prêt et renvoie vrai dans ce cas. Une pièce prête ne dit
     * rien et renvoie faux.
     */
    private static boolean avertirSiPasPret(
            ServerPlayer marin, boolean munition, boolean poudre, int meche, int refroidissement
    ) {
        boolean prêtAFaire;
        String message;
        // Only one reason is ever given, in this priority: fuse already burning, then tube still
        // hot, then empty, then missing projectile, then missing powder.
        if (meche > 0) {
            prêtAFaire = false;
            message = "canon.fentetia_ship.meche_en_cours";
        } else if (refroidissement > 0) {
            // Le message dit les secondes qu'il reste.
            avertirTubeChaud(marin, refroidissement);
            return true;
        } else if (!munition && !poudre) {
            prêtAFaire = false;
            message = "canon.fentetia_ship.vide";
        } else if (!munition) {
            prêtAFaire = false;
            message = "canon.fentetia_ship.manque_projectile";
        } else if (!poudre) {
            prêtAFaire = false;
            message = "canon.fentetia_ship.manque_poudre";
        } else {
            prêtAFaire = true;
            message = null;
        }
        if (!prêtAFaire) {
            marin.displayClientMessage(Component.translatable(message), true);
        }
        return !prêtAFaire;
    }

    /**
     * Dit au marin où en est le tube : prêt, déjà allumé, encore chaud, vide, ou à qui il manque
     * une charge.
     */
    private static void annoncerEtat(
            ServerPlayer marin, boolean munition, boolean poudre, int meche, int refroidissement
    ) {
        // A piece ready to fire is the only case that prints the ready message.
        if (!avertirSiPasPret(marin, munition, poudre, meche, refroidissement)) {
            marin.displayClientMessage(Component.translatable("canon.fentetia_ship.pret"), true);
        }
    }

    // ------------------------------------------------------------------
    //  Viser, se désengager, ressortir le projectile et la poudre.
    // ------------------------------------------------------------------

    private static boolean viserOuDechargerNavire(
            NavireEntity navire, BlockPos culasse, CanonNavire piece, ServerPlayer marin
    ) {
        // Sneaking is checked before the session, so unloading still works while already aiming.
        if (marin.isShiftKeyDown()) {
            return dechargerNavire(navire, culasse, piece, marin);
        }
        // Returning false leaves the click unconsumed while this player already holds a post.
        if (CanonViseeSessions.estEnVisée(marin)) {
            return false; // déjà au poste
        }
        // The ship registers its gunner first. The session is opened only if the ship accepts, so
        // a refused player has no dangling session.
        if (!navire.entrerViséeCanon(marin, culasse)) {
            marin.displayClientMessage(Component.translatable("canon.fentetia_ship.visée_occupee"), true);
            return true;
        }
        CanonViseeSessions.entrer(marin, navire, culasse);
        envoyerSyncVisée(marin, true, navire, culasse);
        annoncerLaVisée(marin);
        return true;
    }

    private static void quitterViséeNavire(NavireEntity navire, BlockPos culasse, ServerPlayer marin) {
        // The session is dropped before the ship frees its gunner, and the client is told last.
        CanonViseeSessions.quitter(marin);
        navire.sortirViséeCanon(marin);
        envoyerSyncVisée(marin, false, navire, culasse);
        marin.displayClientMessage(Component.translatable("canon.fentetia_ship.visee_fin"), true);
    }

    private static boolean viserOuDechargerBloc(
            Level monde, BlockPos culasse, CanonBlockEntity canon,
            ServerPlayer marin, Direction orientation
    ) {
        if (marin.isShiftKeyDown()) {
            return dechargerBloc(monde, culasse, canon, marin);
        }
        if (CanonViseeSessions.estEnVisée(marin)) {
            return false;
        }
        // A ground cannon has no owner entity, so only the session table keeps a second gunner off
        // the same breech.
        if (CanonViseeSessions.canonAuSolPris(marin, culasse)) {
            marin.displayClientMessage(Component.translatable("canon.fentetia_ship.visée_occupee"), true);
            return true;
        }
        // Tourne l'artilleur vers la visée que le canon a gardée.
        CanonLogique.orienterArtilleurAuSol(marin, culasse, orientation,
                canon.viseeYaw(), canon.viseePitch());
        CanonViseeSessions.entrerBloc(marin, monde, culasse);
        envoyerSyncViséeBloc(marin, true, culasse);
        annoncerLaVisée(marin);
        return true;
    }

    private static void quitterViséeBloc(Level monde, BlockPos culasse, ServerPlayer marin) {
        CanonViseeSessions.quitter(marin);
        envoyerSyncViséeBloc(marin, false, culasse);
        marin.displayClientMessage(Component.translatable("canon.fentetia_ship.visee_fin"), true);
    }

    private static void annoncerLaVisée(ServerPlayer marin) {
        marin.displayClientMessage(Component.translatable(
                "canon.fentetia_ship.visee_debut",
                Component.keybind("key.use"), Component.keybind("key.sneak")), true);
    }

    private static boolean dechargerNavire(
            NavireEntity navire, BlockPos culasse, CanonNavire piece, ServerPlayer marin
    ) {
        // Powder comes out before the projectile, one per sneak-click. Unloading a full piece
        // takes two clicks. An empty piece returns false and leaves the click unconsumed.
        if (piece.aPoudre()) {
            piece.retirerPoudre();
            // Removed powder always comes back as one cannon-powder item, whatever was loaded.
            donnerOuLacher(marin, new ItemStack(ModRegistry.POUDRE_CANON.get()));
            navire.jouerSon(culasse, SoundEvents.ITEM_PICKUP, 0.7F, 0.9F);
            return true;
        }
        if (piece.aMunition()) {
            ItemStack rendue = piece.retirerMunition();
            donnerOuLacher(marin, rendue);
            navire.jouerSon(culasse, SoundEvents.ITEM_PICKUP, 0.7F, 0.9F);
            return true;
        }
        return false;
    }

    private static boolean dechargerBloc(
            Level monde, BlockPos culasse, CanonBlockEntity canon, ServerPlayer marin
    ) {
        if (canon.aPoudre()) {
            canon.retirerPoudre();
            donnerOuLacher(marin, new ItemStack(ModRegistry.POUDRE_CANON.get()));
            monde.playSound(null, culasse, SoundEvents.ITEM_PICKUP, SoundSource.BLOCKS, 0.7F, 0.9F);
            return true;
        }
        if (canon.aMunition()) {
            ItemStack rendue = canon.retirerMunition();
            donnerOuLacher(marin, rendue);
            monde.playSound(null, culasse, SoundEvents.ITEM_PICKUP, SoundSource.BLOCKS, 0.7F, 0.9F);
            return true;
        }
        return false;
    }

    // ------------------------------------------------------------------
    //  Utilitaires : diffuser un pointage, envoyer les pointages existants, donner ce qui se décharge.
    // ------------------------------------------------------------------

    /** Diffuse aux spectateurs du navire le pointage courant d'une pièce. */
    public static void diffuserPointage(NavireEntity navire, BlockPos culasse, CanonNavire piece) {
        // Goes to every player tracking the ship, not only the gunner.
        PacketDistributor.sendToPlayersTrackingEntity(navire, pointage(navire, culasse, piece));
    }

    /**
     * Envoie au joueur le pointage de chaque pièce du navire déjà orientée ; les pièces dont la
     * traverse n'est pas définie sont omises.
     */
    public static void offrirLesPointagesA(ServerPlayer marin, NavireEntity navire) {
        for (Map.Entry<BlockPos, CanonNavire> piece : navire.canons().entrySet()) {
            // A NaN traverse marks a piece never aimed, so no pointing is sent for it.
            if (!Float.isNaN(piece.getValue().traverse())) {
                PacketDistributor.sendToPlayer(marin, pointage(navire, piece.getKey(), piece.getValue()));
            }
        }
    }

    private static SyncCanonOrientationPayload pointage(
            NavireEntity navire, BlockPos culasse, CanonNavire piece
    ) {
        return new SyncCanonOrientationPayload(navire.getId(),
                culasse.getX(), culasse.getY(), culasse.getZ(),
                piece.traverse(), piece.viseePitch());
    }

    /** Annonce, en secondes, le temps qu'il reste au tube pour refroidir. */
    private static void avertirTubeChaud(ServerPlayer marin, int ticksRestants) {
        marin.displayClientMessage(Component.translatable(
                "canon.fentetia_ship.trop_chaud",
                String.format("%.1f", ticksRestants / 20.0F)), true);
    }

    private static EquipmentSlot emplacement(InteractionHand main) {
        // Any hand other than the off hand maps to the main-hand slot.
        return main == InteractionHand.OFF_HAND
                ? EquipmentSlot.OFFHAND : EquipmentSlot.MAINHAND;
    }

    /** Rend un objet au marin ; s'il n'a pas de place, l'objet tombe à ses pieds, jamais perdu. */
    private static void donnerOuLacher(Player marin, ItemStack pile) {
        if (!marin.getInventory().add(pile)) {
            marin.drop(pile, false);
        }
    }

    private static void envoyerSyncVisée(
            ServerPlayer marin, boolean actif, NavireEntity navire, BlockPos culasse
    ) {
        PacketDistributor.sendToPlayer(marin, new SyncViseeCanonPayload(
                actif, navire.getId(),
                culasse.getX(), culasse.getY(), culasse.getZ()));
    }

    /** Un canon au sol n'a pas de navire : l'id -1 en est le drapeau, lu de l'autre côté. */
    private static void envoyerSyncViséeBloc(ServerPlayer marin, boolean actif, BlockPos culasse) {
        PacketDistributor.sendToPlayer(marin, new SyncViseeCanonPayload(
                actif, -1,
                culasse.getX(), culasse.getY(), culasse.getZ()));
    }
}
