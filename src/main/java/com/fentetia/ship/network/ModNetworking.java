package com.fentetia.ship.network;

import com.fentetia.ship.network.payload.AttenteNavirePayload;
import com.fentetia.ship.network.payload.ClicNavirePayload;
import com.fentetia.ship.network.payload.DemandeCoqueNavirePayload;
import com.fentetia.ship.network.payload.DemonterNavirePayload;
import com.fentetia.ship.network.payload.MajBlocNavirePayload;
import com.fentetia.ship.network.payload.MajViseeCanonPayload;
import com.fentetia.ship.network.payload.OpenNavireMenuPayload;
import com.fentetia.ship.network.payload.ReglerVoilesPayload;
import com.fentetia.ship.network.payload.ServirCanonPayload;
import com.fentetia.ship.network.payload.SonnerClochePayload;
import com.fentetia.ship.network.payload.SortirViseeCanonPayload;
import com.fentetia.ship.network.payload.SyncAmarresPayload;
import com.fentetia.ship.network.payload.SyncAncrePayload;
import com.fentetia.ship.network.payload.SyncBrechesNavirePayload;
import com.fentetia.ship.network.payload.SyncCanonOrientationPayload;
import com.fentetia.ship.network.payload.SyncCoqueNavirePayload;
import com.fentetia.ship.network.payload.SyncFissuresNavirePayload;
import com.fentetia.ship.network.payload.SyncViseeCanonPayload;
import com.fentetia.ship.network.payload.SyncVoilePayload;
import com.fentetia.ship.network.payload.TirCanonPayload;

import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Unique point d'enregistrement des paquets réseau, via l'évènement RegisterPayloadHandlersEvent.
 */
public final class ModNetworking {

    /**
     * Static-only holder. register runs once, inside the payload registration event. Each handler
     * runs on the receiving side: playToServer handlers take data sent by clients, and
     * playToClient handlers take data sent by the server. Both ends register under protocol
     * version "4".
     */
    private ModNetworking() { }

    /** Rappel d'enregistrement des types de paquets. Appelé par NeoForge. */
    public static void register(RegisterPayloadHandlersEvent e) {
        // "4" = version du protocole.
        PayloadRegistrar registrar = e.registrar("4");

        // Serveur → client : mise à jour d'un bloc du navire.
        registrar.playToClient(
                MajBlocNavirePayload.TYPE,
                MajBlocNavirePayload.STREAM_CODEC,
                MajBlocNavirePayload::handleOnClient);

        // Serveur → client : état de la coque du navire.
        registrar.playToClient(
                SyncCoqueNavirePayload.TYPE,
                SyncCoqueNavirePayload.STREAM_CODEC,
                SyncCoqueNavirePayload::handleOnClient);

        // Serveur → client : positions des brèches d'une coque.
        registrar.playToClient(
                SyncBrechesNavirePayload.TYPE,
                SyncBrechesNavirePayload.STREAM_CODEC,
                SyncBrechesNavirePayload::handleOnClient);

        // Client → serveur : demande d'ouverture du menu navire.
        registrar.playToServer(
                OpenNavireMenuPayload.TYPE,
                OpenNavireMenuPayload.STREAM_CODEC,
                OpenNavireMenuPayload::handleOnServer);

        // Client → serveur : demande de démontage du navire.
        registrar.playToServer(
                DemonterNavirePayload.TYPE,
                DemonterNavirePayload.STREAM_CODEC,
                DemonterNavirePayload::handleOnServer);

        // Client → serveur : demande de la coque du navire.
        registrar.playToServer(
                DemandeCoqueNavirePayload.TYPE,
                DemandeCoqueNavirePayload.STREAM_CODEC,
                DemandeCoqueNavirePayload::handleOnServer);

        // Serveur → client : visée d'un canon.
        registrar.playToClient(
                SyncViseeCanonPayload.TYPE,
                SyncViseeCanonPayload.STREAM_CODEC,
                SyncViseeCanonPayload::handleOnClient);

        // Client → serveur : clic sur un point du navire.
        registrar.playToServer(ClicNavirePayload.TYPE, ClicNavirePayload.STREAM_CODEC,
                ClicNavirePayload::handleOnServer);

        // Serveur → client : orientation des canons du navire.
        registrar.playToClient(
                SyncCanonOrientationPayload.TYPE,
                SyncCanonOrientationPayload.STREAM_CODEC,
                SyncCanonOrientationPayload::handleOnClient);

        // Client → serveur : mise à jour de la visée d'un canon.
        registrar.playToServer(
                MajViseeCanonPayload.TYPE,
                MajViseeCanonPayload.STREAM_CODEC,
                MajViseeCanonPayload::handleOnServer);

        // Serveur → client : décharge d'un canon.
        registrar.playToClient(
                TirCanonPayload.TYPE,
                TirCanonPayload.STREAM_CODEC,
                TirCanonPayload::handleOnClient);

        // Client → serveur : sortie de la visée d'un canon.
        registrar.playToServer(
                SortirViseeCanonPayload.TYPE,
                SortirViseeCanonPayload.STREAM_CODEC,
                SortirViseeCanonPayload::handleOnServer);

        // Client → serveur : servir un canon.
        registrar.playToServer(
                ServirCanonPayload.TYPE,
                ServirCanonPayload.STREAM_CODEC,
                ServirCanonPayload::handleOnServer);

        // Serveur → client : déploiement des voiles d'un navire.
        registrar.playToClient(
                SyncVoilePayload.TYPE,
                SyncVoilePayload.STREAM_CODEC,
                SyncVoilePayload::handleOnClient);

        // Client -> serveur : les manoeuvres sur les voiles.
        registrar.playToServer(
                ReglerVoilesPayload.TYPE,
                ReglerVoilesPayload.STREAM_CODEC,
                ReglerVoilesPayload::handleOnServer);

        // Serveur -> client : état des ancres.
        registrar.playToClient(
                SyncAncrePayload.TYPE,
                SyncAncrePayload.STREAM_CODEC,
                SyncAncrePayload::handleOnClient);

        // Serveur -> client : attente d'un navire.
        registrar.playToClient(
                AttenteNavirePayload.TYPE,
                AttenteNavirePayload.STREAM_CODEC,
                AttenteNavirePayload::handleOnClient);

        // Serveur -> client : un coup de cloche.
        registrar.playToClient(
                SonnerClochePayload.TYPE,
                SonnerClochePayload.STREAM_CODEC,
                SonnerClochePayload::handleOnClient);

        // Serveur -> client : les amarres d'un navire.
        registrar.playToClient(
                SyncAmarresPayload.TYPE,
                SyncAmarresPayload.STREAM_CODEC,
                SyncAmarresPayload::handleOnClient);

        // Serveur -> client : les fissures dans la coque d'un navire.
        registrar.playToClient(
                SyncFissuresNavirePayload.TYPE,
                SyncFissuresNavirePayload.STREAM_CODEC,
                SyncFissuresNavirePayload::handleOnClient);
    }
}
