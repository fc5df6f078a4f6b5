/*
 * Drives a cannonball whose flight and impacts are handled entirely on the server inside tick(),
 * not through vanilla projectile hit handling. Each server tick applies the ammunition profile's
 * gravity and drag, then sweeps the path: it checks block colliders first, then ship structures,
 * then other entities, and resolves the first hit in that priority order. The ammunition stack is
 * synchronized to clients, which rebuild the same profile from it and only show smoke. Callers set
 * the ammunition before lancer(), because the launch speed comes from the profile. Ammunition,
 * flight ticks and the source ship survive a save.
 */
package com.fentetia.ship.entity;

import com.fentetia.ship.ModRegistry;
import com.fentetia.ship.navire.MunitionCanon;
import com.fentetia.ship.navire.NavireEntity;

import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Projectile vanille-compatible avec une munition sérialisée dans l'ItemStack synchronisé.
 */
public class BouletCanonEntity extends Projectile {

    /**
     * Synchronized ammunition stack; the profile is always derived from it, on the server in
     * definirMunition and on clients in onSyncedDataUpdated.
     */
    private static final EntityDataAccessor<ItemStack> MUNITION =
            SynchedEntityData.defineId(BouletCanonEntity.class, EntityDataSerializers.ITEM_STACK);
    private static final String CLE_MUNITION = "munition";
    private static final String CLE_VOL = "vol";
    private static final String CLE_NAVIRE_SOURCE = "navire_source";
    /**
     * Lifetime cap: the counter is checked after incrementing, so the ball is discarded on the
     * tick it reaches 401. The counter is saved, so reloading does not reset it.
     */
    private static final int TICKS_VOL_MAX = 400;
    /**
     * Sampling step given to premierContact; the route test and frapperNavire pass the same step
     * and endpoints so they agree on the contact point.
     */
    private static final double PAS_DE_TRAJET = 0.35D;
    /**
     * In water this factor replaces the profile's drag: a speed of 2.0 becomes 1.44 after one
     * tick, before gravity.
     */
    private static final double TRAINEE_EAU = 0.72D;
    /**
     * The source ship is skipped while ticksDeVol is 3 or less, even if the ball has already left
     * its structure.
     */
    private static final int TICKS_FRANCHISE_SOURCE = 3;
    private static final double PORTEE_INCENDIE = 8.0D;
    /**
     * Length per tick below which the ball stops flying and lands where it is, e.g. 0.05 blocks
     * per tick.
     */
    private static final double VITESSE_MORTE = 0.08D;
    /** Réserve englobante avant le test exact de contact avec un navire. */
    private static final double MARGE_NAVIRES = 2.0D;

    /**
     * Defaults to the profile of an empty stack so it is never null before any ammunition is set.
     */
    private MunitionCanon profil = MunitionCanon.pour(ItemStack.EMPTY);
    /**
     * Only incremented on the server; clients return before the counter.
     */
    private int ticksDeVol;
    /** Navire d'où part le tir, ignoré au début du vol (null si aucun). */
    @Nullable
    private UUID navireSource;

    /**
     * Vanilla physics and gravity are off because tick() moves the ball itself and takes gravity
     * from the profile.
     */
    public BouletCanonEntity(final EntityType<? extends BouletCanonEntity> type, final Level niveau) {
        super(type, niveau);
        this.noPhysics = true;
        this.setNoGravity(true);
    }

    public BouletCanonEntity(
            final Level niveau,
            final Vec3 depart,
            final ItemStack munition) {
        // Ammunition is set here so that a later lancer() call already sees the right speed.
        this(ModRegistry.BOULET_CANON.get(), niveau);
        this.setPos(depart.x, depart.y, depart.z);
        this.definirMunition(munition);
    }

    @Override
    protected void defineSynchedData(final SynchedEntityData.Builder builder) {
        builder.define(MUNITION, ItemStack.EMPTY);
    }

    public ItemStack munition() {
        return this.entityData.get(MUNITION);
    }

    public MunitionCanon profil() {
        return this.profil;
    }

    public void definirMunition(final ItemStack munition) {
        // The count is forced to 1, so a stack of 16 shells still yields a single synchronized
        // shell.
        final ItemStack copie = munition.copyWithCount(1);
        this.entityData.set(MUNITION, copie);
        this.profil = MunitionCanon.pour(copie);
    }

    /**
     * Empêche une collision immédiate avec le navire qui a tiré le boulet.
     */
    public void ignorerNavire(@Nullable final NavireEntity navire) {
        // Only the UUID is kept, which lets it be saved and compared with nearby ships.
        this.navireSource = navire == null ? null : navire.getUUID();
    }

    public void lancer(final Vec3 direction) {
        // The direction is normalized, so its length does not matter; only the profile's speed
        // sets how fast the ball goes.
        final Vec3 vitesse = direction.normalize().scale(this.profil.vitesse());
        this.setDeltaMovement(vitesse);
        this.hasImpulse = true;
        // Orientation is set at launch, so the first rendered frame already faces the flight
        // direction.
        this.orienterSurLaRoute(vitesse);
    }

    @Override
    public void tick() {
        super.tick();
        // Clients stop here, so all collision, damage and removal happen only on the server.
        if (this.level().isClientSide()) {
            this.tickVisuel();
            return;
        }

        this.ticksDeVol++;
        if (this.ticksDeVol > TICKS_VOL_MAX) {
            this.discard();
            return;
        }

        // mouvementDuTick also writes the new velocity back, so the speed check and later impacts
        // use the value after drag.
        final Vec3 mouvement = this.mouvementDuTick();
        if (mouvement.length() < VITESSE_MORTE) {
            // Trop lent pour continuer : le boulet retombe sur place.
            this.toucherLeDecor(this.position(), null);
            return;
        }

        final Vec3 depart = this.position();
        final Vec3 finDuTick = depart.add(mouvement);
        // Fluids are ignored, so water surfaces do not stop the ball; only block colliders do.
        final BlockHitResult impact = this.level().clip(new ClipContext(
                depart, finDuTick,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                this));
        // Un mur arrête la route : ni navire ni entité derrière lui.
        final Vec3 arrivee = impact.getType() != HitResult.Type.MISS ? impact.getLocation() : finDuTick;
        // Ships are tested before ordinary entities and before the block hit, but only up to
        // arrivee, so nothing behind a wall is reached.
        final NavireEntity navire = this.premierNavireSurLaRoute(depart, arrivee);
        if (navire != null) {
            this.frapperNavire(navire, depart, arrivee);
            return;
        }

        final Entity cible = this.premiereEntiteSurLaRoute(depart, arrivee);
        if (cible != null) {
            this.frapperEntite(cible);
            return;
        }

        if (impact.getType() != HitResult.Type.MISS) {
            this.toucherLeDecor(impact.getLocation(), impact);
            return;
        }

        // The ball only moves when nothing was hit this tick; every hit branch returns before
        // this.
        this.setPos(arrivee.x, arrivee.y, arrivee.z);
        this.orienterSurLaRoute(mouvement);
        this.laisserUneTrainee();
    }

    private Vec3 mouvementDuTick() {
        // Gravity is added before drag: velocity (1, 0, 0) with gravity 0.05 and drag 0.99 becomes
        // (0.99, -0.0495, 0).
        Vec3 mouvement = this.getDeltaMovement().add(0.0D, -this.profil.gravite(), 0.0D);
        mouvement = mouvement.scale(this.isInWater() ? TRAINEE_EAU : this.profil.trainee());
        this.setDeltaMovement(mouvement);
        return mouvement;
    }

    private void orienterSurLaRoute(final Vec3 mouvement) {
        // A near-zero vector would give a meaningless angle, so the previous rotation is kept.
        if (mouvement.lengthSqr() < 1.0E-6D) {
            return;
        }
        // Yaw comes from atan2(x, z) and pitch from the vertical part against the horizontal
        // distance, both converted to degrees.
        this.setYRot((float) (Mth.atan2(mouvement.x, mouvement.z) * (180.0D / Math.PI)));
        this.setXRot((float) (Mth.atan2(mouvement.y, mouvement.horizontalDistance()) * (180.0D / Math.PI)));
    }

    @Nullable
    private NavireEntity premierNavireSurLaRoute(final Vec3 depart, final Vec3 arrivee) {
        // The box is enlarged by MARGE_NAVIRES because a ship's structure can extend beyond its
        // own bounding box; ships with an empty structure are filtered out.
        final List<NavireEntity> voisins = this.level().getEntitiesOfClass(
                NavireEntity.class,
                new AABB(depart, arrivee).inflate(MARGE_NAVIRES),
                navire -> !navire.structure().estVide());
        if (voisins.isEmpty()) {
            return null;
        }

        // Nearest ships are tested first, measured from the ship entity's position rather than
        // from its hull.
        voisins.sort(Comparator.comparingDouble(navire -> navire.distanceToSqr(depart)));
        for (final NavireEntity navire : voisins) {
            // When navireSource is null, equals is false, so every ship is tested normally.
            if (navire.getUUID().equals(this.navireSource)) {
                // Le navire source est ignoré durant les premiers ticks et tant que le boulet reste dans sa structure.
                if (this.ticksDeVol <= TICKS_FRANCHISE_SOURCE || navire.contientPointMonde(depart)) {
                    continue;
                }
                // Sorti du navire source : il redevient une cible normale.
                this.navireSource = null;
            }
            // The first ship whose structure is crossed wins, even if a farther ship would be met
            // earlier along the route.
            if (navire.premierContact(depart, arrivee, PAS_DE_TRAJET) != null) {
                return navire;
            }
        }
        return null;
    }

    private void frapperNavire(
            final NavireEntity navire,
            final Vec3 depart,
            final Vec3 arrivee) {
        // Recomputed with the same arguments as in premierNavireSurLaRoute; if null, the method
        // returns without removing the ball.
        final Vec3 contact = navire.premierContact(depart, arrivee, PAS_DE_TRAJET);
        if (contact == null) {
            return;
        }
        // Déposer le boulet sur le point de contact : les dégâts, le feu et l'explosion agissent
        // au même point que le son et les particules.
        this.setPos(contact.x, contact.y, contact.z);
        // The ship receives the hull damage and the current velocity, which already includes this
        // tick's gravity and drag.
        navire.encaisserTirDeCanon(contact, this.profil.degatsCoque(), this.getDeltaMovement());
        if (this.level() instanceof final ServerLevel monde) {
            if (this.profil.explose()) {
                // Sails within PORTEE_INCENDIE blocks of the contact are set on fire only by
                // explosive ammunition.
                navire.enflammerVoilesPres(contact, PORTEE_INCENDIE);
                this.detoner(monde, contact);
            }
            this.bruitEtEclats(monde, contact, SoundEvents.WOOD_BREAK, 1.6F);
        }
        this.discard();
    }

    @Nullable
    private Entity premiereEntiteSurLaRoute(final Vec3 depart, final Vec3 arrivee) {
        // The swept box covers the whole move plus 0.3, which narrows the candidates before the
        // exact clip test.
        final AABB balayage = this.getBoundingBox()
                .expandTowards(arrivee.subtract(depart))
                .inflate(0.30D);
        // La boîte balayée dégrossit ; seule compte une entité que la route traverse (à 0,3 près, comme vanilla).
        final List<Entity> touchables = this.level().getEntities(this, balayage, entite -> this.peutEtreTouchee(entite)
                && entite.getBoundingBox().inflate(0.30D).clip(depart, arrivee).isPresent());
        if (touchables.isEmpty()) {
            return null;
        }
        // Among the entities crossed, the one whose position is nearest to the start of the move
        // is hit.
        touchables.sort(Comparator.comparingDouble(entite -> entite.distanceToSqr(depart)));
        return touchables.get(0);
    }

    private boolean peutEtreTouchee(final Entity entite) {
        // The shooter and ships are excluded; ships are handled by premierNavireSurLaRoute.
        if (!entite.isAlive() || entite == this.getOwner() || entite instanceof NavireEntity) {
            return false;
        }
        if (entite instanceof BouletCanonEntity) {
            return false;
        }
        return entite.isPickable() && !entite.isSpectator();
    }

    private void frapperEntite(final Entity cible) {
        // The impact point is placed at half the target's height, not at the exact crossing point.
        final Vec3 impact = cible.position().add(0.0D, cible.getBbHeight() * 0.5D, 0.0D);
        this.setPos(impact.x, impact.y, impact.z);

        final DamageSource source = this.damageSources().thrown(this, this.getOwner());
        cible.hurt(source, this.profil.degatsEntite());
        if (cible instanceof final LivingEntity vivant) {
            // Knockback is 0.45 along the flight direction with an upward component of at least
            // 0.15; hurtMarked makes the server send the new velocity to the client.
            final Vec3 poussee = this.getDeltaMovement().normalize().scale(0.45D);
            vivant.push(poussee.x, Math.max(0.15D, poussee.y), poussee.z);
            vivant.hurtMarked = true;
        }

        if (this.level() instanceof final ServerLevel monde) {
            if (this.profil.explose()) {
                this.detoner(monde, impact);
            }
            this.bruitEtEclats(monde, impact, SoundEvents.PLAYER_ATTACK_CRIT, 1.0F);
        }
        this.discard();
    }

    private void toucherLeDecor(
            final Vec3 point,
            @Nullable final BlockHitResult impact) {
        // Only reached outside a server level, where the ball is simply removed.
        if (!(this.level() instanceof final ServerLevel monde)) {
            this.discard();
            return;
        }

        this.setPos(point.x, point.y, point.z);
        // Explosive ammunition explodes and stops here, so it never digs a crater or places its
        // block.
        if (this.profil.explose()) {
            this.detoner(monde, point);
            this.discard();
            return;
        }

        if (this.profil.creuseLeTerrain()) {
            this.creuserUnCratere(monde, point);
        }
        if (this.profil.sePose()) {
            // After a block hit the block goes in the cell next to the face that was struck; after
            // a slow stop it goes in the cell containing the ball.
            final BlockPos cible = impact == null
                    ? BlockPos.containing(point)
                    : impact.getBlockPos().relative(impact.getDirection());
            this.deposerLaMunition(monde, cible);
        }
        this.bruitEtEclats(monde, point, SoundEvents.GENERIC_EXPLODE.value(), 0.9F);
        this.discard();
    }

    private void creuserUnCratere(final ServerLevel monde, final Vec3 point) {
        final float rayon = this.profil.rayonTerrain();
        // Hardness limit grows with the radius: a radius of 1.5 allows blocks up to hardness 10.
        final double dureteMax = 1.0D + rayon * 6.0D;
        final BlockPos centre = BlockPos.containing(point);
        // Scans a cube of side 2 * portee + 1 and keeps the blocks whose centre lies within the
        // radius, which gives a rough sphere.
        final int portee = Mth.ceil(rayon);
        for (int dx = -portee; dx <= portee; dx++) {
            for (int dy = -portee; dy <= portee; dy++) {
                for (int dz = -portee; dz <= portee; dz++) {
                    final BlockPos cible = centre.offset(dx, dy, dz);
                    if (cible.distToCenterSqr(point.x, point.y, point.z) > rayon * rayon) {
                        continue;
                    }
                    final BlockState etat = monde.getBlockState(cible);
                    // Air and any block holding fluid, waterlogged blocks included, are left as
                    // they are.
                    if (etat.isAir() || !etat.getFluidState().isEmpty()) {
                        continue;
                    }
                    final float durete = etat.getDestroySpeed(monde, cible);
                    // Negative hardness marks blocks that cannot be broken, so they are skipped
                    // along with blocks that are too hard.
                    if (durete < 0.0F || durete > dureteMax) {
                        continue;
                    }
                    // Passing false means the destroyed blocks drop nothing.
                    monde.destroyBlock(cible, false);
                }
            }
        }
    }

    private void deposerLaMunition(final ServerLevel monde, final BlockPos cible) {
        // Ammunition with no placeable block state places nothing.
        final BlockState pose = MunitionCanon.etatPose(this.munition());
        if (pose == null) {
            return;
        }
        // If the cell is occupied or the block could not stay there, one item is dropped at the
        // centre of the cell instead.
        if (!monde.getBlockState(cible).canBeReplaced() || !pose.canSurvive(monde, cible)) {
            final Vec3 chute = cible.getCenter();
            monde.addFreshEntity(new ItemEntity(
                    monde, chute.x, chute.y, chute.z, this.munition().copyWithCount(1)));
            return;
        }
        monde.setBlockAndUpdate(cible, pose);
    }

    private void detoner(final ServerLevel monde, final Vec3 point) {
        // The ball is the explosion source, with the same block interaction as TNT and the
        // strength taken from the profile.
        monde.explode(
                this,
                point.x, point.y, point.z,
                this.profil.explosion(),
                Level.ExplosionInteraction.TNT);
    }

    private void bruitEtEclats(
            final ServerLevel monde,
            final Vec3 point,
            final SoundEvent son,
            final float hauteur) {
        monde.playSound(null, point.x, point.y, point.z, son, SoundSource.BLOCKS, 1.1F, hauteur);
        // The debris particles use the ammunition's block state, or stone when it has none.
        final BlockState eclats = MunitionCanon.etatPose(this.munition());
        monde.sendParticles(
                new BlockParticleOption(
                        ParticleTypes.BLOCK,
                        eclats == null ? Blocks.STONE.defaultBlockState() : eclats),
                point.x, point.y, point.z,
                18, 0.35D, 0.35D, 0.35D, 0.12D);
    }

    private void tickVisuel() {
        final Vec3 mouvement = this.getDeltaMovement();
        // Threshold on the squared speed, that is a speed of 0.01 blocks per tick.
        if (mouvement.lengthSqr() < 1.0E-4D) {
            return;
        }
        // Smoke drifts backwards at 8 % of the velocity, leaving a trail behind the ball.
        this.level().addParticle(
                ParticleTypes.SMOKE,
                this.getX(), this.getY(), this.getZ(),
                -mouvement.x * 0.08D,
                -mouvement.y * 0.08D,
                -mouvement.z * 0.08D);
    }

    private void laisserUneTrainee() {
        // Smoke is sent only on even flight ticks, which halves the particle packets.
        if (!(this.level() instanceof final ServerLevel monde) || this.ticksDeVol % 2 != 0) {
            return;
        }
        monde.sendParticles(
                ParticleTypes.SMOKE,
                this.getX(), this.getY(), this.getZ(),
                1, 0.02D, 0.02D, 0.02D, 0.0D);
    }

    @Override
    protected void onHit(final HitResult resultat) {
        // Les impacts sont gérés directement dans tick().
    }

    @Override
    public boolean shouldRenderAtSqrDistance(final double distance) {
        // Renders up to 128 blocks away; the argument is already a squared distance.
        return distance < 128.0D * 128.0D;
    }

    @Override
    protected void addAdditionalSaveData(final CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // An empty stack is not written; on loading, the missing key leaves the default profile in
        // place.
        if (!this.munition().isEmpty()) {
            tag.put(CLE_MUNITION, this.munition().save(this.registryAccess()));
        }
        tag.putInt(CLE_VOL, this.ticksDeVol);
        if (this.navireSource != null) {
            tag.putUUID(CLE_NAVIRE_SOURCE, this.navireSource);
        }
    }

    @Override
    protected void readAdditionalSaveData(final CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.contains(CLE_MUNITION)) {
            // A stack that fails to parse becomes empty, and the profile is rebuilt from it.
            this.definirMunition(ItemStack.parse(this.registryAccess(), tag.getCompound(CLE_MUNITION))
                    .orElse(ItemStack.EMPTY));
        }
        this.ticksDeVol = tag.getInt(CLE_VOL);
        // Clears the source ship when the key is absent, so a stale UUID is not kept.
        this.navireSource = tag.hasUUID(CLE_NAVIRE_SOURCE) ? tag.getUUID(CLE_NAVIRE_SOURCE) : null;
    }

    @Override
    public void onSyncedDataUpdated(final EntityDataAccessor<?> cle) {
        super.onSyncedDataUpdated(cle);
        // Clients rebuild the profile when the synchronized stack arrives, so profil() matches the
        // server.
        if (MUNITION.equals(cle)) {
            this.profil = MunitionCanon.pour(this.munition());
        }
    }
}
