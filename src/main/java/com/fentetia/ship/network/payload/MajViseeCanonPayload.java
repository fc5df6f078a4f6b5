/*
 * Applies a client's cannon aiming update on the server. Non-finite angles and players without a
 * session in CanonViseeSessions are rejected, and pitch is normalised through CanonLogique. On
 * board, the handler checks the ship, the gunner and the cannon block, clamps the yaw and stores
 * and broadcasts only changes above a small threshold. On the ground, it ends the session when the
 * player is too far, and otherwise writes the aim into the cannon's block entity.
 */
package com.fentetia.ship.network.payload;

import com.fentetia.ship.block.CanonBlock;
import com.fentetia.ship.block.CanonBlockEntity;
import com.fentetia.ship.navire.CanonLogique;
import com.fentetia.ship.navire.CanonNavire;
import com.fentetia.ship.navire.CanonViseeSessions;
import com.fentetia.ship.navire.InteractionsCanon;
import com.fentetia.ship.navire.NavireEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Une mise a jour de visee du canon que le joueur pointe. Le serveur verifie la
 * session de visee, borne les angles et ignore les ecarts insensibles.
 */
public record MajViseeCanonPayload(float yaw, float pitch) implements CustomPacketPayload {

    /** Sous ce seuil, une mise a jour est consideree comme inchangee. */
    private static final float ECART_SENSIBLE = 0.05f;

    public static final Type<MajViseeCanonPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("fentetia_ship", "maj_visee_canon"));

    public static final StreamCodec<RegistryFriendlyByteBuf, MajViseeCanonPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.FLOAT, MajViseeCanonPayload::yaw,
            ByteBufCodecs.FLOAT, MajViseeCanonPayload::pitch,
            MajViseeCanonPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handleOnServer(MajViseeCanonPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            // Network floats may be NaN or infinite, and this check keeps such values out of the
            // stored aim and the comparisons below.
            if (!(context.player() instanceof ServerPlayer joueur)
                    || !Float.isFinite(payload.yaw()) || !Float.isFinite(payload.pitch())) {
                return;
            }
            // Without a session the player is not aiming any cannon, so the update is discarded.
            CanonViseeSessions.Session session = CanonViseeSessions.session(joueur);
            if (session == null) {
                return;
            }
            float pitch = CanonLogique.pitchVisée(payload.pitch());
            BlockPos culasse = session.culasse();

            if (session.navire()) {
                // A bord : le joueur doit etre l'artilleur du navire et la culasse
                // un canon de sa structure.
                if (!(joueur.level().getEntity(session.navireId()) instanceof NavireEntity navire)
                        || !navire.artilleurEnVisée(joueur)
                        || !(navire.structure().bloc(culasse).getBlock() instanceof CanonBlock)) {
                    return;
                }
                CanonNavire canon = navire.canons().get(culasse);
                if (canon == null) {
                    return;
                }
                // Yaw is kept within plus or minus TRAVERSE_NAVIRE, and any larger request is
                // stored as the limit itself.
                float traverse = Mth.clamp(payload.yaw(), -CanonLogique.TRAVERSE_NAVIRE, CanonLogique.TRAVERSE_NAVIRE);
                // A NaN traverse on the cannon never counts as unchanged, so the first update is
                // always applied. Example: with a stored traverse of 10.00 and pitch of 5.00, an
                // incoming 10.03 and 5.04 differ by less than 0.05 on both, so nothing is sent,
                // while 10.06 is applied and broadcast.
                boolean inchange = !Float.isNaN(canon.traverse())
                        && Math.abs(canon.traverse() - traverse) < ECART_SENSIBLE
                        && Math.abs(canon.viseePitch() - pitch) < ECART_SENSIBLE;
                if (!inchange) {
                    canon.definirVisée(traverse, pitch);
                    // Diffuse le nouveau pointage aux clients.
                    InteractionsCanon.diffuserPointage(navire, culasse, canon);
                }
                return;
            }

            // Au sol : trop loin du canon, le joueur quitte la visee.
            if (InteractionsCanon.tropLoinDuCanonAuSol(joueur, culasse)) {
                InteractionsCanon.quitterVisée(joueur);
                return;
            }
            // Both the block and the block entity are checked, so a cannon broken or replaced
            // since the session began is skipped without closing the session.
            BlockState etat = joueur.level().getBlockState(culasse);
            if (!(etat.getBlock() instanceof CanonBlock)
                    || !(joueur.level().getBlockEntity(culasse) instanceof CanonBlockEntity canon)) {
                return;
            }
            canon.definirVisée(
                    CanonLogique.yawViséeSol(payload.yaw()),
                    pitch
            );
        });
    }
}
