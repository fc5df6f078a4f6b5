package com.fentetia.ship.navire;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jetbrains.annotations.Nullable;

/**
 * Les gestes qu'on fait sur les voiles d'un navire : y mettre le feu ou l'éteindre, régler une
 * voile à la main, ou régler la grand-voile depuis les commandes.
 */
public final class ManoeuvresVoiles {

    private ManoeuvresVoiles() {}

    /**
     * Un briquet enflamme la voile ; un seau d'eau éteint une voile qui brûle et redevient un seau
     * vide hors du mode créatif. Renvoie faux si l'objet en main ne fait rien à la voile.
     */
    public static boolean tenterLeFeu(
            NavireEntity navire, ServerPlayer marin, BlockPos vise,
            VoileNavire voile, ItemStack enMain, InteractionHand main
    ) {
        if (enMain.is(Items.FLINT_AND_STEEL)) {
            voile.enflammer();
            enMain.hurtAndBreak(1, marin,
                    main == InteractionHand.OFF_HAND
                            ? EquipmentSlot.OFFHAND : EquipmentSlot.MAINHAND);
            navire.jouerSon(vise, SoundEvents.FLINTANDSTEEL_USE, 1.0F, 1.0F);
            marin.displayClientMessage(Component.translatable("navire.fentetia_ship.voile.enflammee"), true);
            return true;
        }
        // A water bucket on a sail that is not burning does nothing and returns false.
        if (enMain.is(Items.WATER_BUCKET) && voile.brule()) {
            voile.eteindre();
            if (!marin.isCreative()) {
                // Only that hand is changed; creative mode keeps the water bucket.
                marin.setItemInHand(main, new ItemStack(Items.BUCKET));
            }
            navire.jouerSon(vise, SoundEvents.FIRE_EXTINGUISH, 1.0F, 1.0F);
            marin.displayClientMessage(Component.translatable("navire.fentetia_ship.voile.eteinte"), true);
            return true;
        }
        return false;
    }

    /**
     * Règle une seule voile du bord : la voile reçoit l'ordre de se déployer ou de se carguer, et
     * son nouvel état est diffusé aux clients.
     */
    public static boolean reglerUneVoile(NavireEntity navire, ServerPlayer gabier, BlockPos vise,
                                         VoileNavire voile, boolean deployer) {
        // commander returns false when the sail already holds that order. The click is consumed
        // anyway.
        if (!voile.commander(deployer)) {
            return true; // rien à changer, mais le clic est tout de même consommé
        }
        GreementReseau.diffuser(navire, voile.ancre(), voile);
        // A higher pitch marks setting the sail and a lower one marks furling it.
        navire.jouerSon(vise, SoundEvents.WOOL_PLACE, 0.8F, deployer ? 1.1F : 0.85F);
        annoncerLeReglage(gabier, voile, "navire.fentetia_ship.voile.reglee");
        return true;
    }

    /** Dit au gabier où cette voile est désormais tenue, et la triste vérité si elle s'est déchirée. */
    private static void annoncerLeReglage(ServerPlayer marin, VoileNavire voile, String cle) {
        marin.displayClientMessage(
                Component.translatable(cle, voile.pourcentageVise()), true);
        // The tear notice goes to chat instead of the action bar, so it does not replace the
        // setting message. An integrity of 0.37 reads as 37.
        if (!voile.porte()) {
            // Une voile qui ne porte plus annonce son intégrité restante.
            marin.displayClientMessage(Component.translatable(
                            "navire.fentetia_ship.voile.dechiree",
                            Math.round(voile.integrite() * 100F)),
                    false);
        }
    }

    /**
     * Le pilote règle la {@linkplain #grandVoile grand-voile} du navire d'un geste. Renvoie faux
     * si le navire ne porte aucune voile.
     */
    public static boolean reglerGrandVoile(NavireEntity navire, ServerPlayer pilote, boolean deployer) {
        VoileNavire voile = grandVoile(navire);
        if (voile == null) {
            pilote.displayClientMessage(Component.translatable("navire.fentetia_ship.voile.aucune"), true);
            return false;
        }
        if (!voile.commander(deployer)) {
            return true;
        }
        // Diffusé et joué sous l'ancre de la voile elle-même.
        GreementReseau.diffuser(navire, voile.ancre(), voile);
        // No block was clicked, so the sound plays at the sail's anchor.
        navire.jouerSon(voile.ancre(), SoundEvents.WOOL_PLACE, 1.0F, deployer ? 1.1F : 0.85F);
        annoncerLeReglage(pilote, voile, "navire.fentetia_ship.voile.grand_voile");
        return true;
    }

    /**
     * La voile de plus grande surface du navire ; à surface égale, la première rencontrée.
     * Nulle s'il ne porte aucune toile.
     */
    @Nullable
    public static VoileNavire grandVoile(NavireEntity navire) {
        VoileNavire meilleure = null;
        for (VoileNavire candidate : navire.voiles().values()) {
            // The strict comparison keeps the first sail met on a tie, in the map's iteration
            // order.
            if (meilleure == null || candidate.surface() > meilleure.surface()) {
                meilleure = candidate;
            }
        }
        return meilleure;
    }

    /** Le réglage où tiennent ensemble toutes les voiles du navire, en pourcentage. */
    public static int pourcentageEtabli(NavireEntity navire) {
        // Moyenne pondérée par la surface de chaque voile.
        double déployé = 0;
        int surface = 0;
        for (VoileNavire voile : navire.voiles().values()) {
            surface += voile.surface();
            déployé += voile.surfaceActive();
        }
        // Surfaces of 10 and 30 with 10 and 15 deployed give 25 * 100 / 40 = 62.5, which rounds to
        // 63. A ship with no sail area reports 0 instead of dividing by zero.
        return surface == 0 ? 0 : Mth.clamp((int) Math.round(déployé * 100 / surface), 0, 100);
    }
}
