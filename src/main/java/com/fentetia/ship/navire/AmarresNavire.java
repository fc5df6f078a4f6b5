package com.fentetia.ship.navire;

import com.fentetia.ship.block.AnneauBlock;
import com.fentetia.ship.item.AmarreItem;
import com.fentetia.ship.network.payload.SyncAmarresPayload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

/**
 * L'état vivant des amarres côté serveur : qui tient quel bout d'un filin, la pose et le largage des
 * amarres entre deux anneaux, et leur diffusion aux clients.
 */
@EventBusSubscriber(modid = "fentetia_ship")
public final class AmarresNavire {

    /** Le filin le plus long du monde. */
    public static final double LONGUEUR_MAX = 32.0;

    /** Longueur minimale d'une amarre posée. */
    private static final double LONGUEUR_MIN = 2.0;

    /** Mou ajouté à la distance entre les deux anneaux à la pose. */
    private static final double MOU_A_LA_POSE = 0.5;

    /** Distance maximale entre le marin et l'anneau du bout qu'il tient. */
    private static final double PORTEE_DU_BOUT = 40.0;

    /** Au-delà de cette durée (en ticks), le bout tenu s'échappe. */
    private static final long DUREE_DU_BOUT = 1200L;

    /** Portée des messages de rupture ou de forçage d'une amarre. */
    private static final double PORTEE_DES_CRIS = 24.0;

    /**
     * Les bouts que les marins tiennent en main : joueur → premier anneau cliqué. On peut commencer
     * un fil sur la terre et le finir sur la coque.
     */
    private static final Map<UUID, Bout> BOUTS = new HashMap<>();

    private record Bout(AmarreNavire.Filin filin, @Nullable UUID navire, BlockPos anneau,
            ResourceKey<Level> monde, long depuis) {}

    /** Une amarre et le navire qui la porte. */
    private record Tenue(NavireEntity porteur, AmarreNavire amarre) {}

    private AmarresNavire() {
    }

    // ==================== les cliquages : le cœur du geste ====================

    /** Un clic droit sur l'anneau du bord d'un navire. */
    public static boolean cliquerAnneauDuBord(NavireEntity navire, ServerPlayer marin, BlockPos anneau,
            ItemStack enMain) {
        // On the client this returns false without doing anything.
        return navire.level() instanceof ServerLevel monde
                && cliquer(monde, navire, anneau, marin, enMain);
    }

    /** Un clic droit sur un anneau du monde. */
    public static boolean cliquerAnneauDuQuai(ServerLevel monde, BlockPos pos, ServerPlayer marin,
            ItemStack enMain) {
        return cliquer(monde, null, pos, marin, enMain);
    }

    /**
     * @param navire porteur de l'anneau, ou {@code null} s'il s'agit d'un anneau posé dans le monde
     */
    private static boolean cliquer(ServerLevel monde, @Nullable NavireEntity navire, BlockPos anneau,
            ServerPlayer marin, ItemStack enMain) {
        Tenue tenue = trouver(monde, navire, anneau);

        if (enMain.getItem() instanceof AmarreItem objet) {
            if (tenue != null) {
                dire(marin, Component.translatable("navire.fentetia_ship.amarre.occupe"));
                return true;
            }
            Bout bout = BOUTS.get(marin.getUUID());
            // A new end is started when none is held, when the held line is a different filin, or
            // when it was taken in another dimension. Any earlier end is replaced.
            if (bout == null || bout.filin() != objet.filin() || !bout.monde().equals(monde.dimension())) {
                prendreLeBout(monde, marin, objet.filin(), navire, anneau, bout);
                return true;
            }
            // Clicking the ring where the end was taken again puts it back down.
            if (memeAnneau(bout, navire, anneau)) {
                lacherLeBout(monde, marin.getUUID());
                dire(marin, Component.translatable("navire.fentetia_ship.amarre.bout_repris"));
                return true;
            }
            relier(monde, marin, bout, navire, anneau, enMain);
            return true;
        }
        if (enMain.isEmpty() && tenue != null) {
            larguer(monde, tenue, marin);
            return true;
        }
        // This returns false when the click neither holds a filin nor frees a mooring.
        return false;
    }

    /** Le premier clic : le marin prend le bout à cet anneau. */
    private static void prendreLeBout(ServerLevel monde, ServerPlayer marin, AmarreNavire.Filin filin,
            @Nullable NavireEntity navire, BlockPos anneau, @Nullable Bout ancien) {
        // put replaces any earlier end this player held. The position is made immutable because it
        // is kept across ticks.
        BOUTS.put(marin.getUUID(), new Bout(filin, navire == null ? null : navire.getUUID(),
                anneau.immutable(), monde.dimension(), monde.getGameTime()));
        if (ancien != null) {
            // The old end is refreshed only after put has replaced it, so its ship sends a view
            // without it.
            rafraichir(monde, ancien); // l'ancien bout ne s'affiche plus
        }
        if (navire != null) {
            diffuser(navire);
        }
        Vec3 accroche = accroche(monde, navire, anneau);
        if (accroche != null) {
            jouer(monde, accroche, filin == AmarreNavire.Filin.CORDE
                            ? SoundEvents.LEASH_KNOT_PLACE : SoundEvents.CHAIN_PLACE, 0.8F, 1.0F);
        }
        dire(marin, Component.translatable("navire.fentetia_ship.amarre.bout_frappe",
                (int) LONGUEUR_MAX));
    }

    /** Le second clic : relie le bout tenu à cet anneau. */
    private static void relier(ServerLevel monde, ServerPlayer marin, Bout bout,
            @Nullable NavireEntity navire, BlockPos anneau, ItemStack enMain) {
        NavireEntity premier = bout.navire() == null ? null : RegistreNavires.parUuid(monde, bout.navire());
        // There is no start point when the first ship is gone or its ring no longer resolves. In
        // that case the held end is dropped instead of kept.
        Vec3 depart = bout.navire() != null && premier == null ? null : accroche(monde, premier, bout.anneau());
        if (depart == null) {
            lacherLeBout(monde, marin.getUUID());
            dire(marin, Component.translatable("navire.fentetia_ship.amarre.premier_perdu"));
            return;
        }
        // These refusals leave the held end in hand so the player can click another ring.
        if (premier == null && navire == null) {
            dire(marin, Component.translatable("navire.fentetia_ship.amarre.deux_quais"));
            return;
        }
        if (premier != null && premier == navire) {
            dire(marin, Component.translatable("navire.fentetia_ship.amarre.meme_navire"));
            return;
        }
        // Only the second ring was checked for an existing mooring before this call. The first
        // ring is checked again here, because another mooring may have taken it since.
        if (trouver(monde, premier, bout.anneau()) != null) {
            lacherLeBout(monde, marin.getUUID());
            dire(marin, Component.translatable("navire.fentetia_ship.amarre.occupe")); // le premier anneau a été pris entre-temps
            return;
        }

        Vec3 arrivee = accroche(monde, navire, anneau);
        if (arrivee == null) {
            return; // rien sous l'anneau cliqué : le bout attend
        }
        double distance = depart.distanceTo(arrivee);
        if (distance > LONGUEUR_MAX) {
            dire(marin, Component.translatable("navire.fentetia_ship.amarre.trop_loin",
                    Mth.ceil(distance), (int) LONGUEUR_MAX));
            return;
        }

        AmarreNavire.Filin filin = bout.filin();
        // The length is the ring distance plus half a block of slack, kept between 2 and 32: a
        // distance of 10.0 gives 10.5, 0.8 gives 2.0, and 31.8 gives 32.0. Distances above 32 were
        // already refused, so the clamp only trims the slack.
        double longueur = Mth.clamp(distance + MOU_A_LA_POSE, LONGUEUR_MIN, LONGUEUR_MAX);
        NavireEntity porteur;
        AmarreNavire amarre;
        // A mooring always lives on a ship. When the first ring was on land, the ship clicked
        // second carries it. navire cannot be null here, because two land rings were refused
        // above.
        if (premier == null) { // le bout a pris naissance sur la terre : on relie terre-navire
            porteur = navire;
            amarre = AmarreNavire.versQuai(anneau, filin, longueur, bout.anneau());
        } else {
            porteur = premier;
            amarre = navire == null
                    ? AmarreNavire.versQuai(bout.anneau(), filin, longueur, anneau)
                    : AmarreNavire.versNavire(bout.anneau(), filin, longueur, navire, anneau);
        }
        porteur.amarres().add(amarre);
        if (!marin.getAbilities().instabuild) {
            enMain.shrink(1); // le filin est consommé
        }
        // The held end is cleared before diffuser, so the same packet both adds the new mooring
        // and drops the in-hand view.
        BOUTS.remove(marin.getUUID());

        diffuser(porteur);
        SoundEvent son = filin == AmarreNavire.Filin.CORDE
                ? SoundEvents.LEASH_KNOT_PLACE : SoundEvents.CHAIN_PLACE;
        jouer(monde, depart, son, 1.0F, 0.9F);
        jouer(monde, arrivee, son, 1.0F, 0.9F);
        dire(marin, Component.translatable("navire.fentetia_ship.amarre.frappee", Mth.ceil(longueur)));
    }

    /** Le décrochage : la main vide sur un anneau libère l'amarre qui y tient. */
    private static void larguer(ServerLevel monde, Tenue tenue, ServerPlayer marin) {
        tenue.porteur().amarres().remove(tenue.amarre());

        AmarreNavire.Filin filin = tenue.amarre().filin();
        ItemStack rendu = new ItemStack(filin.objet());
        // When the inventory is full, the returned item is dropped at the player's feet instead of
        // being lost.
        if (!marin.getInventory().add(rendu)) {
            marin.drop(rendu, false); // l'inventaire est plein : le fil tombe à ses pieds
        }

        diffuser(tenue.porteur());
        jouer(monde, marin.position(), filin == AmarreNavire.Filin.CORDE
                ? SoundEvents.LEASH_KNOT_BREAK : SoundEvents.CHAIN_BREAK, 0.8F, 1.2F);
        dire(marin, Component.translatable("navire.fentetia_ship.amarre.larguee"));
    }

    // ==================== ce qui se passe après ====================

    /** L'amarre rompt : sons, particules et message aux joueurs proches. */
    static void rompre(ServerLevel monde, AmarreNavire amarre, Vec3 bout, Vec3 autreBout) {
        boolean corde = amarre.filin() == AmarreNavire.Filin.CORDE;
        Vec3 milieu = bout.add(autreBout).scale(0.5);
        jouer(monde, bout, corde ? SoundEvents.LEASH_KNOT_BREAK : SoundEvents.CHAIN_BREAK, 1.5F, 0.6F);
        jouer(monde, autreBout, corde ? SoundEvents.LEASH_KNOT_BREAK : SoundEvents.CHAIN_BREAK, 1.5F, 0.6F);
        monde.sendParticles(new ItemParticleOption(ParticleTypes.ITEM, new ItemStack(amarre.filin().objet())),
                milieu.x, milieu.y, milieu.z, 16, 0.4, 0.2, 0.4, 0.1);
        annoncer(monde, Component.translatable(corde
                ? "navire.fentetia_ship.amarre.rompue_corde" : "navire.fentetia_ship.amarre.rompue_chaine"),
                bout, autreBout);
    }

    /** L'amarre force sans rompre : son et message aux joueurs proches. */
    static void forcer(ServerLevel monde, AmarreNavire amarre, Vec3 bout, Vec3 autreBout) {
        boolean corde = amarre.filin() == AmarreNavire.Filin.CORDE;
        // Under strain, a rope plays the knot-place sound while a chain plays its break sound.
        jouer(monde, bout, corde ? SoundEvents.LEASH_KNOT_PLACE : SoundEvents.CHAIN_BREAK, 1.0F, 0.5F);
        annoncer(monde, Component.translatable(corde
                ? "navire.fentetia_ship.amarre.force_corde" : "navire.fentetia_ship.amarre.force_chaine"),
                bout, autreBout);
    }

    /** Lâche le filin de l'amarre en objet au sol. */
    static void lacher(ServerLevel monde, AmarreNavire amarre, Vec3 ou) {
        Containers.dropItemStack(monde, ou.x, ou.y, ou.z, new ItemStack(amarre.filin().objet()));
        jouer(monde, ou, amarre.filin() == AmarreNavire.Filin.CORDE
                ? SoundEvents.LEASH_KNOT_BREAK : SoundEvents.CHAIN_PLACE, 0.8F, 1.0F);
    }

    /**
     * Un navire disparaît : ses amarres et celles qui vont vers lui sont lâchées au sol et retirées,
     * et les bouts tenus depuis ses anneaux sont oubliés.
     */
    static void surDisparition(NavireEntity navire) {
        if (!(navire.level() instanceof ServerLevel monde)) {
            return;
        }
        // The ship's own moorings are dropped first and the list is cleared only after the loop.
        // Removing during the for-each would throw.
        for (AmarreNavire amarre : navire.amarres()) { // ses propres amarres
            Vec3 accroche = navire.accrocheDuBord(amarre.anneau());
            lacher(monde, amarre, accroche != null ? accroche : navire.position());
        }
        navire.amarres().clear();

        UUID uuid = navire.getUUID();
        for (NavireEntity porteur : RegistreNavires.tous(monde)) {
            if (porteur == navire) {
                continue;
            }
            boolean changees = false;
            // An explicit iterator is used so moorings aimed at the vanished ship can be removed
            // while scanning.
            Iterator<AmarreNavire> amarres = porteur.amarres().iterator();
            while (amarres.hasNext()) {
                AmarreNavire amarre = amarres.next();
                if (!amarre.versUnQuai() && uuid.equals(amarre.navire())) {
                    // le filin tombe à l'anneau du navire qui disparaît
                    Vec3 accroche = navire.accrocheDuBord(amarre.anneauAutre());
                    lacher(monde, amarre, accroche != null ? accroche : navire.position());
                    amarres.remove();
                    changees = true;
                }
            }
            if (changees) {
                diffuser(porteur);
            }
        }
        // The ship is gone, so these held ends are forgotten without a message or a refresh.
        BOUTS.values().removeIf(bout -> uuid.equals(bout.navire()));
    }

    // ==================== le battement du port ====================

    @SubscribeEvent
    public static void apresTick(ServerTickEvent.Post event) {
        MinecraftServer serveur = event.getServer();
        // The check runs every 10 ticks, so an end can outlive its time or reach by up to 9 ticks.
        if (BOUTS.isEmpty() || serveur.getTickCount() % 10 != 0) {
            return;
        }
        // Escaped ends are collected first and removed afterwards. Removing inside the loop would
        // break the iteration over BOUTS, and rafraichir reads BOUTS again through vues.
        List<Map.Entry<UUID, Bout>> echappes = new ArrayList<>();
        for (Map.Entry<UUID, Bout> entree : BOUTS.entrySet()) {
            Bout bout = entree.getValue();
            ServerPlayer marin = serveur.getPlayerList().getPlayer(entree.getKey());
            ServerLevel monde = serveur.getLevel(bout.monde());
            Vec3 accroche = monde == null ? null : accroche(monde, bout);
            // The held end stays only while the player is online, both worlds are the same and
            // loaded, the first ring still resolves, it has been held at most 1200 ticks, and the
            // player is within 40 blocks. That reach is longer than the longest line.
            boolean tenu = marin != null && monde != null && accroche != null
                    && marin.level() == monde
                    && monde.getGameTime() - bout.depuis() <= DUREE_DU_BOUT
                    && marin.position().distanceTo(accroche) <= PORTEE_DU_BOUT;
            if (!tenu) {
                echappes.add(entree);
            }
        }
        for (Map.Entry<UUID, Bout> entree : echappes) {
            // The entry is removed before rafraichir, so the refreshed view no longer shows the
            // end in hand.
            BOUTS.remove(entree.getKey());
            ServerPlayer marin = serveur.getPlayerList().getPlayer(entree.getKey());
            if (marin != null) {
                dire(marin, Component.translatable("navire.fentetia_ship.amarre.echappe"));
            }
            // le navire d'où partait le bout ne le montre plus
            ServerLevel monde = serveur.getLevel(entree.getValue().monde());
            if (monde != null) {
                rafraichir(monde, entree.getValue());
            }
        }
    }

    /** Un marin qui se déconnecte lâche le bout qu'il tenait. */
    @SubscribeEvent
    public static void surDeconnexion(PlayerEvent.PlayerLoggedOutEvent event) {
        Bout bout = BOUTS.remove(event.getEntity().getUUID());
        if (bout != null && event.getEntity().getServer() != null) {
            ServerLevel monde = event.getEntity().getServer().getLevel(bout.monde());
            if (monde != null) {
                rafraichir(monde, bout);
            }
        }
    }

    @SubscribeEvent
    public static void surArret(ServerStoppedEvent event) {
        // BOUTS is static and outlives a stopped server. It is cleared so held ends do not carry
        // over into the next world.
        BOUTS.clear();
    }

    // ==================== les bouts en vol ====================

    private static void lacherLeBout(ServerLevel monde, UUID marin) {
        Bout bout = BOUTS.remove(marin);
        if (bout != null) {
            rafraichir(monde, bout);
        }
    }

    private static boolean memeAnneau(Bout bout, @Nullable NavireEntity navire, BlockPos anneau) {
        UUID uuid = navire == null ? null : navire.getUUID();
        // Land rings carry a null UUID on both sides, so Objects.equals makes two land rings
        // compare equal.
        return Objects.equals(bout.navire(), uuid) && bout.anneau().equals(anneau);
    }

    /** Renvoie aux clients les amarres du navire d'où part le bout, s'il y en a un. */
    private static void rafraichir(ServerLevel monde, Bout bout) {
        // An end taken on land belongs to no ship, so there is nothing to resend.
        if (bout.navire() == null) {
            return;
        }
        NavireEntity navire = RegistreNavires.parUuid(monde, bout.navire());
        if (navire != null) {
            diffuser(navire);
        }
    }

    // ==================== tout le monde regarde la ligne ====================

    /** Ce qui pend au navire (et le bout de chaque marin encore dans les mains), vu du serveur. */
    static void diffuser(NavireEntity porteur) {
        if (porteur.level() instanceof ServerLevel monde) {
            PacketDistributor.sendToPlayersTrackingEntity(porteur,
                    new SyncAmarresPayload(porteur.getId(), vues(monde, porteur)));
        }
    }

    /** Ce qui pend au navire, envoyé à un seul joueur. */
    static void offrirA(ServerPlayer joueur, NavireEntity porteur) {
        if (!(porteur.level() instanceof ServerLevel monde)) {
            return;
        }
        List<AmarreNavire.Vue> vues = vues(monde, porteur);
        // A new viewer has nothing to clear, so an empty list is not sent. diffuser, by contrast,
        // always sends, even an empty list, so trackers drop removed moorings.
        if (!vues.isEmpty()) {
            PacketDistributor.sendToPlayer(joueur, new SyncAmarresPayload(porteur.getId(), vues));
        }
    }

    /** Les amarres du porteur, plus les bouts en vol partis de l'un de ses anneaux. */
    private static List<AmarreNavire.Vue> vues(ServerLevel monde, NavireEntity porteur) {
        List<AmarreNavire.Vue> vues = new ArrayList<>();
        for (AmarreNavire amarre : porteur.amarres()) {
            vues.add(amarre.vue(monde));
        }
        for (Map.Entry<UUID, Bout> entree : BOUTS.entrySet()) {
            Bout bout = entree.getValue();
            // Land-ring ends have a null ship UUID and never match, so they are never shown.
            if (!porteur.getUUID().equals(bout.navire())) {
                continue;
            }
            ServerPlayer marin = monde.getServer().getPlayerList().getPlayer(entree.getKey());
            if (marin != null) { // bout tenu en main par le marin
                // The filin travels as its ordinal, so the client must see Filin constants in the
                // same order.
                vues.add(new AmarreNavire.Vue(bout.anneau(), bout.filin().ordinal(),
                        0.0F, AmarreNavire.Vue.EN_MAIN, marin.getId(), BlockPos.ZERO));
            }
        }
        return vues;
    }

    // ==================== le côté qui peint ====================

    /**
     * Prévoit côté client si un clic sur cet anneau du bord sert à quelque chose : un filin en main,
     * ou la main vide sur un anneau qui tient une amarre.
     */
    public static boolean clicUtileCoteClient(NavireEntity navire, BlockPos anneau, ItemStack enMain) {
        // The server handles every click with a filin in hand, so the client always predicts it as
        // useful.
        if (enMain.getItem() instanceof AmarreItem) {
            return true;
        }
        if (!enMain.isEmpty()) {
            return false;
        }
        // This mirrors trouver on the server using the synced views: either a mooring starts at
        // this ring, or another ship's mooring ends at it.
        for (AmarreNavire.Vue vue : navire.amarresVues()) {
            if (vue.genre() != AmarreNavire.Vue.EN_MAIN && vue.anneau().equals(anneau)) {
                return true; // une amarre posée part de cet anneau
            }
        }
        for (NavireEntity porteur : RegistreNavires.tous(navire.level())) {
            for (AmarreNavire.Vue vue : porteur.amarresVues()) {
                // The views carry network entity ids, so the comparison uses getId rather than the
                // UUID.
                if (vue.genre() == AmarreNavire.Vue.VERS_NAVIRE && vue.autreId() == navire.getId()
                        && vue.autre().equals(anneau)) {
                    return true; // l'amarre d'un autre navire s'achève ici
                }
            }
        }
        return false;
    }

    /** Un anneau du monde tient-il une amarre ? */
    public static boolean quaiAmarreCoteClient(Level monde, BlockPos pos) {
        for (NavireEntity porteur : RegistreNavires.tous(monde)) {
            for (AmarreNavire.Vue vue : porteur.amarresVues()) {
                if (vue.genre() == AmarreNavire.Vue.VERS_QUAI && vue.autre().equals(pos)) {
                    return true;
                }
            }
        }
        return false;
    }

    // ==================== outils ====================

    @Nullable
    private static Tenue trouver(ServerLevel monde, @Nullable NavireEntity navire, BlockPos anneau) {
        // The scan covers every ship and every mooring and returns the first match. A land ring
        // matches the quay end, and a ship ring matches either end.
        for (NavireEntity porteur : RegistreNavires.tous(monde)) {
            for (AmarreNavire amarre : porteur.amarres()) {
                boolean ici = navire == null
                        ? amarre.tientAnneauDuQuai(anneau)
                        : (porteur == navire && amarre.anneau().equals(anneau))
                                || amarre.tientAnneauDe(navire.getUUID(), anneau);
                if (ici) {
                    return new Tenue(porteur, amarre);
                }
            }
        }
        return null;
    }

    @Nullable
    private static Vec3 accroche(ServerLevel monde, @Nullable NavireEntity navire, BlockPos anneau) {
        if (navire != null) {
            return navire.accrocheDuBord(anneau);
        }
        // A land ring is read only when its chunk is loaded, so this never forces a chunk load.
        // Otherwise it returns null.
        return monde.isLoaded(anneau) ? AnneauBlock.accrocheDuQuai(monde.getBlockState(anneau), anneau) : null;
    }

    @Nullable
    private static Vec3 accroche(ServerLevel monde, Bout bout) {
        if (bout.navire() == null) {
            return accroche(monde, null, bout.anneau());
        }
        NavireEntity navire = RegistreNavires.parUuid(monde, bout.navire());
        // If the ship cannot be found, the anchor is null, and the next tick check lets the end
        // escape.
        return navire == null ? null : navire.accrocheDuBord(bout.anneau());
    }

    private static void jouer(ServerLevel monde, Vec3 ou, SoundEvent son, float volume, float hauteur) {
        // With a null player, the sound also reaches the player who acted.
        monde.playSound(null, ou.x, ou.y, ou.z, son, SoundSource.BLOCKS, volume, hauteur);
    }

    private static void dire(ServerPlayer marin, Component message) {
        // With true, the message appears in the action bar, not in chat.
        marin.displayClientMessage(message, true);
    }

    /** Affiche le message aux joueurs proches de l'un des deux bouts. */
    private static void annoncer(ServerLevel monde, Component message, Vec3 bout, Vec3 autreBout) {
        // Squared distances avoid a square root: 24 blocks becomes 576.
        double portee = PORTEE_DES_CRIS * PORTEE_DES_CRIS;
        for (Player joueur : monde.players()) {
            if (joueur.distanceToSqr(bout) < portee || joueur.distanceToSqr(autreBout) < portee) {
                joueur.displayClientMessage(message, true);
            }
        }
    }
}
