/*
 * Runs the fuse, firing, recoil and cooling cycle shared by block cannons and ship cannons, plus
 * the aiming maths and gunner placement for both. Each tick method burns the fuse while it is
 * above zero, fires on the tick it reaches zero, then counts down recoil and emits cooling smoke
 * while the cannon is hot. Firing takes one ammunition stack and builds a direction from the
 * stored aim, with NaN meaning no aim so the facing is used. It then spawns a projectile ahead of
 * the muzzle and starts the recoil and cooling timers. Ship variants map local block coordinates
 * to the world through the ship and cap traverse at ±12.5°.
 */
package com.fentetia.ship.navire;

import com.fentetia.ship.block.CanonBlock;
import com.fentetia.ship.block.CanonBlockEntity;
import com.fentetia.ship.block.CanonPartie;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Logique partagée des canons : canon posé en bloc et canon de navire.
 */
public final class CanonLogique {
    /**
     * Durations in ticks. TICKS_RECUL is what both firing paths pass to lancerLeRecul.
     */
    public static final int TICKS_MECHE = 28;
    public static final int TICKS_RECUL = 16;

    /** Refroidissement après un tir. */
    public static final int TICKS_REFROIDISSEMENT = 110;

    /**
     * Degrees of traverse allowed either side of a ship cannon's fixed axis, enforced by
     * traverseNavire and yawTirNavire.
     */
    public static final float TRAVERSE_NAVIRE = 12.5f;

    /** 55° vers le ciel — débattement du tube. */
    public static final float HAUSSE_MAX = 55.0f;

    /** 15° vers le sol. */
    public static final float PIQUE_MAX = 15.0f;

    /**
     * Strength passed to encaisserRecul, together with the shot direction, on every ship shot.
     */
    private static final double RECUL_NAVIRE = 0.12;
    /**
     * Cosine threshold for estDerriereCulasse: 0.55 accepts a horizontal bearing up to about 56.6°
     * off straight behind the breech.
     */
    private static final double DOT_MIN_DERRIERE = 0.55;
    private static final double PORTEE_DERRIERE = 4.0;
    /**
     * Blocks from the raised breech centre to the projectile spawn point along the shot, applied
     * after the HAUTEUR_AXE lift.
     */
    private static final double SORTIE_DE_BOUCHE = 1.85;
    private static final double HAUTEUR_AXE = 0.125;

    private CanonLogique() {}

    /** Cardinale vers yaw (+Z = 0°). */
    public static float yawPourDirection(Direction visee) {
        // Follows Minecraft's yaw convention, where south is 0 and yaw grows clockwise seen from
        // above. UP and DOWN fall back to 0.
        return switch (visee) {
            case SOUTH -> 0.0f;
            case WEST -> 90.0f;
            case NORTH -> 180.0f;
            case EAST -> -90.0f;
            default -> 0.0f;
        };
    }

    /** Direction de tir monde quand aucune traverse n'est fixée. */
    public static float yawMondeNavire(NavireEntity navire, Direction visee) {
        // Example: ship yaw 170 with facing WEST gives 260, which wraps to -100.
        return Mth.wrapDegrees(navire.getYRot() + yawPourDirection(visee));
    }

    /**
     * Oriente l’artilleur embarqué : derrière la culasse, regard dans l’axe du canon.
     */
    public static void orienterArtilleurEmbarque(
            net.minecraft.server.level.ServerPlayer joueur, NavireEntity navire, BlockPos culasse) {
        // The facing is read from the ship's own structure, so culasse is a ship-local position,
        // not a world one.
        BlockState etat = navire.structure().bloc(culasse);
        Direction visee = etat.getValue(CanonBlock.FACING);
        // The feet go 0.82 blocks behind the breech centre and 0.05 up in ship space, then are
        // rotated and offset into the world.
        Vec3 pieds = navire.position().add(navire.localVersMonde(posteDerriereLocal(culasse, visee)));

        CanonNavire canon = navire.canons().get(culasse);
        // With no stored cannon, or a NaN traverse, the gunner looks straight along the cannon
        // axis at level pitch. Otherwise the stored traverse and pitch are used.
        float yaw = yawTirNavire(navire, visee, canon != null ? canon.traverse() : Float.NaN);
        float pitch = canon != null && !Float.isNaN(canon.traverse()) ? canon.viseePitch() : 0f;

        // The rotations are set on the server entity and also sent with the teleport, so the
        // client ends up with the same view.
        joueur.setYRot(yaw);
        joueur.setYHeadRot(yaw);
        joueur.setXRot(pitch);
        joueur.connection.teleport(pieds.x, pieds.y, pieds.z, yaw, pitch);
    }

    /** Artilleur au sol — regard restauré depuis le canon. */
    public static void orienterArtilleurAuSol(
            net.minecraft.server.level.ServerPlayer joueur, BlockPos culasse, Direction visee,
            float yawActuel, float pitchActuel) {
        Vec3 culot = Vec3.atBottomCenterOf(culasse);
        // The feet go 0.85 blocks behind the bottom centre of the breech, opposite its facing.
        Vec3 derriere = culot.add(Vec3.atLowerCornerOf(visee.getOpposite().getNormal()).scale(0.85));

        // A NaN yaw means no stored aim, giving the facing's yaw and level pitch. pitchActuel is
        // read only when a yaw is set, and it is clamped.
        float yaw = Float.isNaN(yawActuel) ? yawPourDirection(visee) : yawActuel;
        float pitch = Float.isNaN(yawActuel) ? 0f : pitchVisée(pitchActuel);

        joueur.setYRot(yaw);
        joueur.setYHeadRot(yaw);
        joueur.setXRot(pitch);
        joueur.connection.teleport(derriere.x, derriere.y, derriere.z, yaw, pitch);
    }

    /** Yaw absolu de la visée. */
    public static float yawViséeNavire(NavireEntity navire, Direction visee, float yawJoueur) {
        // Example: ship yaw 0, facing SOUTH and player yaw 30 give 0 + 12.5 = 12.5.
        return yawMondeNavire(navire, visee) + traverseNavire(navire, visee, yawJoueur);
    }

    /** Traverse relative à l’axe du canon sur le navire. */
    public static float traverseNavire(NavireEntity navire, Direction visee, float yawJoueur) {
        float avant = yawMondeNavire(navire, visee);
        // Wrapping first takes the short way round the circle. With an axis of 170 and a player
        // yaw of -170, the raw -340 becomes 20, which clamps to 12.5.
        return Mth.clamp(Mth.wrapDegrees(yawJoueur - avant), -TRAVERSE_NAVIRE, TRAVERSE_NAVIRE);
    }

    public static float yawTirNavire(NavireEntity navire, Direction visee, float traverse) {
        float base = yawMondeNavire(navire, visee);
        // Clamping again keeps any stored traverse, whatever its source, within ±12.5 of the axis.
        return Float.isNaN(traverse) ? base : base + Mth.clamp(traverse, -TRAVERSE_NAVIRE, TRAVERSE_NAVIRE);
    }

    /**
     * Ground cannons take the player's yaw unchanged; only pitch is limited.
     */
    public static float yawViséeSol(float yawJoueur) {
        return yawJoueur;
    }

    public static float pitchVisée(float pitchJoueur) {
        // Minecraft pitch is negative upward, so [-55, 15] allows 55° up and 15° down. A pitch of
        // -70 becomes -55.
        return Mth.clamp(pitchJoueur, -HAUSSE_MAX, PIQUE_MAX);
    }

    /** Inclinaison du tube (radians). */
    public static float inclinaisonDuTube(float pitchDeg) {
        // Example: -55° becomes about -0.96 rad.
        return pitchVisée(pitchDeg) * Mth.DEG_TO_RAD;
    }

    private static Vec3 posteDerriereLocal(BlockPos culasse, Direction visee) {
        // The horizontal centre of the block at floor level, in ship-local space. Example: breech
        // (2,1,3) facing NORTH gives (2.5, 1.05, 3.82).
        Vec3 centre = new Vec3(culasse.getX() + 0.5, culasse.getY(), culasse.getZ() + 0.5);
        Direction derriere = visee.getOpposite();
        return centre.add(derriere.getStepX() * 0.82, 0.05, derriere.getStepZ() * 0.82);
    }

    // === Bloc — CanonBlockEntity ===

    public static void tickBloc(CanonBlockEntity canon) {
        Level niveau = canon.getLevel();
        // Only the server runs the cycle, and only on the breech part, so a multi-block cannon
        // advances once per tick rather than once per part.
        if (niveau == null || niveau.isClientSide()) {
            return;
        }
        if (canon.getBlockState().getValue(CanonBlock.PARTIE) != CanonPartie.CULASSE) {
            return;
        }
        // The shot happens on the tick the fuse drops to 0, so it fires once per lighting. A fuse
        // already at 0 does nothing.
        if (canon.mecheRestante() > 0) {
            particulesMeche(niveau, canon.getBlockPos(), canon.getBlockState());
            canon.decompterMeche();
            if (canon.mecheRestante() == 0) {
                tirerBloc(niveau, canon);
            }
        }
        // Recoil and cooling count down every tick, whether or not the fuse is burning.
        canon.decompterLeRecul();
        if (canon.estChaud()) {
            fumeeDeRefroidissement(niveau,
                    positionBoucheMonde(niveau, canon.getBlockPos(), canon.getBlockState()),
                    canon.refroidissementRestant());
            canon.decompterLeRefroidissement();
        }
    }

    // === Navire — via NavireEntity ===

    public static void tickNavire(
            NavireEntity navire, BlockPos culasse, CanonNavire canon, BlockState etat) {
        // There is no client or part check here. The particle helpers skip non-server levels
        // themselves.
        if (canon.mecheRestante() > 0) {
            Vec3 culot = positionBouche(navire, culasse, etat);
            particulesMeche(navire.level(), culot, etat);
            canon.decompterMeche();
            if (canon.mecheRestante() == 0) {
                tirerNavire(navire, culasse, canon, etat);
            }
        }
        canon.decompterLeRecul();
        if (canon.estChaud()) {
            fumeeDeRefroidissement(navire.level(),
                    positionBouche(navire, culasse, etat),
                    canon.refroidissementRestant());
            canon.decompterLeRefroidissement();
        }
    }

    private static void fumeeDeRefroidissement(Level niveau, Vec3 bouche, int restant) {
        if (!(niveau instanceof ServerLevel serveur)) {
            return;
        }
        // Emits one puff 0.45 above the muzzle for each remaining count divisible by 6, roughly
        // every 6 ticks across the 110-tick cooldown.
        if (restant % 6 == 0) {
            serveur.sendParticles(ParticleTypes.SMOKE,
                    bouche.x, bouche.y + 0.45, bouche.z,
                    1, 0.12, 0.05, 0.12, 0.01);
        }
    }

    private static void particulesMeche(Level niveau, Vec3 culot, BlockState etat) {
        if (!(niveau instanceof ServerLevel serveur)) {
            return;
        }
        Direction visee = etat.getValue(CanonBlock.FACING);
        // The smoke sits 0.35 blocks back from the given point, opposite the facing, and 0.4 up.
        Vec3 fumee = culot.add(Vec3.atLowerCornerOf(visee.getOpposite().getNormal()).scale(0.35));
        serveur.sendParticles(ParticleTypes.SMOKE,
                fumee.x, fumee.y + 0.4, fumee.z,
                2, 0.05, 0.05, 0.05, 0.01);
    }

    private static void particulesMeche(Level niveau, BlockPos culasse, BlockState etat) {
        Direction visee = etat.getValue(CanonBlock.FACING);
        BlockPos bouche = culasse.relative(visee);
        // Starts at the muzzle block centre and steps 0.25 back toward the breech. The overload
        // then adds its own 0.35, so block cannons smoke 0.6 behind the muzzle centre.
        Vec3 culot = Vec3.atCenterOf(bouche).add(
                Vec3.atLowerCornerOf(visee.getOpposite().getNormal()).scale(0.25));
        particulesMeche(niveau, culot, etat);
    }

    // === Tirs ===

    public static void tirerBloc(Level niveau, CanonBlockEntity canon) {
        // An empty stack ends the shot before any timer, sound or notice, so a cannon lit without
        // ammunition just burns its fuse.
        ItemStack munition = canon.retirerMunition();
        if (munition.isEmpty()) {
            return;
        }
        BlockState etat = canon.getBlockState();
        BlockPos culasse = canon.getBlockPos();
        Vec3 direction = directionTir(etat, canon.viseeYaw(), canon.viseePitch());
        // The ball spawns at the breech centre raised 0.125 and moved 1.85 along the shot. Facing
        // north, that is 0.85 past the muzzle block centre.
        Vec3 depart = sortieDeBouche(Vec3.atCenterOf(culasse), direction);
        // Null here means the projectile has no ship to ignore.
        lancerProjectile(niveau, depart, direction, munition, null);
        canon.lancerLeRecul(TICKS_RECUL);
        canon.lancerLeRefroidissement(TICKS_REFROIDISSEMENT);
        detonation(niveau, depart, direction);
        niveau.playSound(null, culasse, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.BLOCKS,
                0.9f, 0.75f);
        CanonReseau.annoncerTir(niveau, null, culasse);
    }

    public static void tirerNavire(
            NavireEntity navire, BlockPos culasse, CanonNavire canon, BlockState etat) {
        ItemStack munition = canon.retirerMunition();
        if (munition.isEmpty()) {
            return;
        }
        Vec3 direction = directionTir(navire, etat, canon.traverse(), canon.viseePitch());
        // Stepping one block back from the muzzle centre lands on the breech centre along the shot
        // line. sortieDeBouche then adds 0.125 up and 1.85 forward, a net 0.85 past the muzzle
        // centre.
        Vec3 depart = sortieDeBouche(
                positionBouche(navire, culasse, etat).subtract(direction.normalize().scale(1.0)),
                direction);
        // The firing ship is handed to the projectile's ignorerNavire.
        lancerProjectile(navire.level(), depart, direction, munition, navire);
        canon.lancerLeRecul(TICKS_RECUL);
        canon.lancerLeRefroidissement(TICKS_REFROIDISSEMENT);
        detonation(navire.level(), depart, direction);
        navire.jouerSon(culasse, SoundEvents.GENERIC_EXPLODE.value(), 0.9f, 0.75f);
        // Both directionTir overloads return unit vectors, so each shot applies strength 0.12
        // along the shot direction.
        navire.encaisserRecul(direction, RECUL_NAVIRE);
        CanonReseau.annoncerTir(navire.level(), navire, culasse);
    }

    private static Vec3 sortieDeBouche(Vec3 centreCulasse, Vec3 direction) {
        // Normalising makes the 1.85 offset independent of the direction's length.
        return centreCulasse.add(0.0, HAUTEUR_AXE, 0.0).add(direction.normalize().scale(SORTIE_DE_BOUCHE));
    }

    private static void lancerProjectile(
            Level niveau, Vec3 depart, Vec3 direction, ItemStack munition, @Nullable NavireEntity navire) {
        com.fentetia.ship.entity.BouletCanonEntity boulet =
                new com.fentetia.ship.entity.BouletCanonEntity(niveau, depart, munition);
        // The ball is configured and launched before addFreshEntity, so it enters the level
        // already set up.
        boulet.ignorerNavire(navire);
        boulet.lancer(direction);
        niveau.addFreshEntity(boulet);
    }

    private static void detonation(Level niveau, Vec3 bouche, Vec3 direction) {
        if (!(niveau instanceof ServerLevel serveur)) {
            return;
        }
        // Flames burst at the spawn point, and heavier smoke sits 0.6 further along the shot.
        Vec3 souffle = direction.normalize();
        serveur.sendParticles(ParticleTypes.FLAME,
                bouche.x, bouche.y, bouche.z, 8, 0.1, 0.1, 0.1, 0.08);
        serveur.sendParticles(ParticleTypes.LARGE_SMOKE,
                bouche.x + souffle.x * 0.6,
                bouche.y + souffle.y * 0.6,
                bouche.z + souffle.z * 0.6,
                14, 0.22, 0.22, 0.22, 0.06);
    }

    // === Directions ===

    public static Vec3 directionTir(BlockState etat, float yaw, float pitch) {
        // A NaN yaw means no aim, so the shot follows the facing and pitch is ignored. Otherwise
        // pitch and yaw are used as given, with no clamping here.
        if (!Float.isNaN(yaw)) {
            return Vec3.directionFromRotation(pitch, yaw);
        }
        Direction visee = etat.getValue(CanonBlock.FACING);
        return Vec3.atLowerCornerOf(visee.getNormal());
    }

    public static Vec3 directionTir(NavireEntity navire, BlockState etat, float traverse, float pitch) {
        Direction visee = etat.getValue(CanonBlock.FACING);
        // With a NaN traverse, the facing normal is turned into world space by the ship. Otherwise
        // the yaw is the ship axis plus the clamped traverse.
        if (Float.isNaN(traverse)) {
            return navire.localVersMonde(Vec3.atLowerCornerOf(visee.getNormal())).normalize();
        }
        return Vec3.directionFromRotation(pitch, yawTirNavire(navire, visee, traverse));
    }

    public static Vec3 positionBoucheMonde(Level niveau, BlockPos culasse, BlockState etat) {
        Direction visee = etat.getValue(CanonBlock.FACING);
        // Returns the world centre of the block one step ahead of the breech.
        return Vec3.atCenterOf(culasse.relative(visee));
    }

    public static Vec3 positionBouche(NavireEntity navire, BlockPos culasse, BlockState etat) {
        Direction visee = etat.getValue(CanonBlock.FACING);
        BlockPos bouche = culasse.relative(visee);
        // Uses the same muzzle block in ship-local coordinates, placed in the world by adding the
        // ship position to its rotated offset.
        return navire.position().add(
                navire.localVersMonde(new Vec3(bouche.getX() + 0.5, bouche.getY() + 0.5, bouche.getZ() + 0.5)));
    }

    // === Vérifications d’items ===

    public static boolean estBriquet(ItemStack pile) {
        return pile.is(Items.FLINT_AND_STEEL);
    }

    /**
     * Matches the mod's registered powder, while estPoudreBrute matches vanilla gunpowder, so the
     * two can be told apart.
     */
    public static boolean estPoudreCanon(ItemStack pile) {
        return pile.is(com.fentetia.ship.ModRegistry.POUDRE_CANON.get());
    }

    /** Poudre à canon vanilla. */
    public static boolean estPoudreBrute(ItemStack pile) {
        return pile.is(Items.GUNPOWDER);
    }

    public static boolean estDerriereCulasse(Direction visee, Vec3 centreCulasse, Vec3 yeux) {
        // Measured from the breech centre to the eyes. Beyond 4 blocks the player never counts as
        // behind.
        Vec3 versJoueur = yeux.subtract(centreCulasse);
        if (versJoueur.length() > PORTEE_DERRIERE) {
            return false;
        }
        Vec3 derriere = Vec3.atLowerCornerOf(visee.getOpposite().getNormal());
        Vec3 versH = new Vec3(versJoueur.x, 0, versJoueur.z);
        Vec3 arriereH = new Vec3(derriere.x, 0, derriere.z);
        double lenH = versH.length();
        double lenAr = arriereH.length();
        // A player within 0.35 blocks horizontally, almost over the breech, is rejected. The lenAr
        // guard matters for UP or DOWN facings, whose horizontal back vector is zero.
        if (lenH < 0.35 || lenAr < 1e-4) {
            return false;
        }
        // Example, facing NORTH with back (0,0,1): an eye offset of (1, 1.6, 1) gives a cosine of
        // 0.707 and counts as behind. An offset of (2, 1.6, 1) gives 0.447 and does not.
        return versH.scale(1.0 / lenH).dot(arriereH.scale(1.0 / lenAr)) >= DOT_MIN_DERRIERE;
    }

    public static boolean estDerriereCulasse(
            NavireEntity navire, Direction visee, Vec3 centreLocal, Vec3 yeux) {
        // The centre is ship-local and the back direction is rotated by the ship, so the test
        // holds whatever the ship's heading.
        Vec3 centreMonde = navire.position().add(navire.localVersMonde(centreLocal));
        Vec3 versJoueur = yeux.subtract(centreMonde);
        if (versJoueur.length() > PORTEE_DERRIERE) {
            return false;
        }
        Vec3 derriereMonde = navire.localVersMonde(
                Vec3.atLowerCornerOf(visee.getOpposite().getNormal()));
        Vec3 versH = new Vec3(versJoueur.x, 0, versJoueur.z);
        Vec3 arriereH = new Vec3(derriereMonde.x, 0, derriereMonde.z);
        double lenH = versH.length();
        double lenAr = arriereH.length();
        if (lenH < 0.35 || lenAr < 1e-4) {
            return false;
        }
        return versH.scale(1.0 / lenH).dot(arriereH.scale(1.0 / lenAr)) >= DOT_MIN_DERRIERE;
    }
}
