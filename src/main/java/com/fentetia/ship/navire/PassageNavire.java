package com.fentetia.ship.navire;

import com.fentetia.ship.karman.api.KarmanEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.jetbrains.annotations.Nullable;

/**
 * Passage des navires et de leurs marins d'une dimension à l'autre, par les
 * événements Kármán.
 *
 * <p>Quand un navire passe ({@link KarmanEvent.Passage}), les joueurs debout
 * sur son pont le suivent à la fin du tick.
 */
@EventBusSubscriber(modid = "fentetia_ship")
public final class PassageNavire {

    /** Hauteur sous les pieds dans laquelle un joueur compte comme à bord. */
    private static final float PORTEE_DU_PONT = 3.0F;

    /** Les marins à faire suivre leur navire à la fin du tick serveur. */
    private static final List<Embarque> A_FAIRE_PASSER = new ArrayList<>();

    private PassageNavire() {
    }

    /** Le navire porte-t-il sur ce fluide ? */
    public static boolean porteLaCoque(FluidState fluide) {
        return fluide.is(FluidTags.WATER) || NavireFluides.estNuage(fluide);
    }

    /** Le bloc de la mer pour ce fluide : l'eau, le nuage, ou {@code null}. */
    @Nullable
    public static BlockState blocDeLaMer(FluidState fluide) {
        if (fluide.is(FluidTags.WATER)) {
            return Blocks.WATER.defaultBlockState();
        }
        BlockState nuage = NavireFluides.blocNuage();
        if (nuage != null && NavireFluides.estNuage(fluide)) {
            return nuage;
        }
        return null;
    }

    @SubscribeEvent
    public static void surPoussee(KarmanEvent.Poussee event) {
        Entity entity = event.entity();
        if (entity instanceof NavireEntity navire) {
            // The ship applies the geyser lift itself and takes charge of the event.
            navire.souleverParGeyser(event.vitesseVoulue(navire.getDeltaMovement().y));
            event.prendreEnCharge();
            return;
        }
        // A player standing on a deck is not pushed separately.
        if (aBord(entity)) {
            // Son navire le soulève déjà.
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void surDepart(KarmanEvent.Depart event) {
        // Un marin à bord part avec son navire (ci-dessous), pas seul ; seuls les joueurs le suivent.
        if (event.entity() instanceof ServerPlayer && aBord(event.entity())) {
            // Only server players aboard are held back. Other entities on the deck still leave on
            // their own.
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void surPassage(KarmanEvent.Passage event) {
        if (!(event.entity() instanceof NavireEntity navire) || !(navire.level() instanceof ServerLevel monde)) {
            return;
        }
        DimensionTransition transition = event.transition();
        for (ServerPlayer marin : monde.players()) {
            // Riders are skipped, as are players whose ship below, within 3 blocks, is a different
            // one.
            if (marin.isPassenger() || NavireCollisions.navireSous(marin, PORTEE_DU_PONT) != navire) {
                continue;
            }
            // The offset from the ship is kept, so the player lands at the same place relative to
            // the ship's arrival point.
            Vec3 ecart = marin.position().subtract(navire.position());
            A_FAIRE_PASSER.add(new Embarque(
                    marin.getUUID(),
                    navire.getUUID(),
                    navire.pointLocal(marin.position()),
                    transition.newLevel().dimension(),
                    transition.pos().add(ecart)));
        }
    }

    /** Le passage terminé : les marins suivent, tenus jusqu'à l'arrivée de leur navire. */
    @SubscribeEvent
    public static void apresTick(ServerTickEvent.Post event) {
        if (A_FAIRE_PASSER.isEmpty()) {
            return;
        }
        MinecraftServer serveur = event.getServer();
        for (Embarque embarque : A_FAIRE_PASSER) {
            ServerPlayer marin = serveur.getPlayerList().getPlayer(embarque.marin());
            ServerLevel arrivee = serveur.getLevel(embarque.monde());
            // An entry is dropped if the player logged out, the dimension is missing, or the
            // player is already there.
            if (marin == null || arrivee == null || marin.level() == arrivee) {
                continue;
            }
            Vec3 ou = embarque.ou();
            // The player is placed one block above the computed point.
            marin.teleportTo(arrivee, ou.x, ou.y + 1.0D, ou.z, marin.getYRot(), marin.getXRot());
            RembarquementNavire.attendreSonNavire(marin, embarque.navire(), embarque.surLePont());
        }
        // Every entry is cleared, including skipped ones, so none is retried on a later tick.
        A_FAIRE_PASSER.clear();
    }

    /** Debout sur le pont d'un navire, sans être assis sur quoi que ce soit. */
    private static boolean aBord(Entity entity) {
        return !(entity instanceof NavireEntity)
                && !entity.isPassenger()
                && NavireCollisions.navireSous(entity, PORTEE_DU_PONT) != null;
    }

    /** Un marin à faire passer, son navire, sa place sur le pont et son point d'arrivée. */
    private record Embarque(UUID marin, UUID navire, Vec3 surLePont, ResourceKey<Level> monde, Vec3 ou) {
    }
}
