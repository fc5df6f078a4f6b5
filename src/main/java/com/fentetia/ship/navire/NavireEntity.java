package com.fentetia.ship.navire;

import com.fentetia.ship.block.AncreBlock;
import com.fentetia.ship.block.AnneauBlock;
import com.fentetia.ship.block.GouvernailBlock;
import com.fentetia.ship.item.MarteauReparationItem;
import com.fentetia.ship.network.payload.ClicNavirePayload;
import com.fentetia.ship.network.payload.DemandeCoqueNavirePayload;
import com.fentetia.ship.network.payload.MajBlocNavirePayload;
import com.fentetia.ship.network.payload.SyncBrechesNavirePayload;
import com.fentetia.ship.network.payload.SyncCoqueNavirePayload;
import com.fentetia.ship.network.payload.SyncFissuresNavirePayload;

import io.netty.buffer.Unpooled;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.OptionalDouble;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BrewingStandBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.entity.IEntityWithComplexSpawn;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

/**
 * Le navire à flot : une {@link StructureNavire} hors du monde, portée par une entité. Elle tient
 * l'état vivant du bord et le confie aux aides du paquet ; elle n'écrit que la géométrie, la route
 * et l'aiguillage des clics.
 * <p>
 * Repère : la position est le coin bas de la case {@code (0,0,0)} ; du local au monde, on tourne du
 * lacet ({@code v.yRot(-lacet)}) puis on ajoute la position. Gîte et tangage ne sont que dessinés.
 * <p>
 * Le client reçoit la coque avec l'entité, ou par fragments pour les grandes coques ; il envoie les
 * clics du joueur ({@link ClicNavirePayload}) et redemande la coque qui lui manque.
 */
public class NavireEntity extends Entity implements IEntityWithComplexSpawn {

    /** Portée d'un clic, de l'œil au centre de la case visée. */
    private static final double PORTEE_CLIC = 6.0;
    /** Pas du rayon de visée côté client. */
    private static final double PAS_VISEE = 0.05;
    /** Taille d'un fragment de coque envoyé au client. */
    private static final int TAILLE_FRAGMENT = 30_000;
    /** Délai entre deux demandes de coque d'un client qui l'attend. */
    private static final int ATTENTE_COQUE = 40;

    /** Rappel de la flottaison vers la ligne d'eau, et amortissement du pilonnement. */
    private static final double RAPPEL_FLOTTAISON = 0.1;
    /**
     * Each tick the vertical speed keeps 70 % after the pull toward the waterline, which damps
     * bobbing.
     */
    private static final double AMORTI_FLOTTAISON = 0.7;
    private static final double GRAVITE = 0.04;
    /** Accélération et freinage de la route, en blocs par tick². */
    private static final double ACCELERATION = 0.004;
    /**
     * Braking is five times the acceleration: speeding up from 0 to 0.2 blocks per tick takes 50
     * ticks, stopping takes 10.
     */
    private static final double FREINAGE = 0.02;
    /** Ce qui reste de la dérive latérale d'un tick à l'autre : la quille la tient. */
    private static final double TENUE_DE_QUILLE = 0.85;
    /** Giration maximale, en degrés par tick, à maniabilité pleine. */
    private static final float GIRATION = 2.0f;
    /** Vitesse de chute au-delà de laquelle un atterrissage blesse. */
    private static final double CHUTE_BLESSANTE = 0.3;

    /** Durée minimale d'un naufrage avant le dépôt de l'épave, en ticks. */
    private static final int DUREE_NAUFRAGE = 60;
    /** Portée de l'annonce d'un naufrage. */
    private static final double PORTEE_ANNONCE = 48.0;
    /** Au-delà de tant d'échantillons de bordure, on n'en teste qu'une partie. */
    private static final int ECHANTILLONS_MAX = 6000;

    private static final BlockState AIR = Blocks.AIR.defaultBlockState();

    // ---- état du navire ----

    private StructureNavire structure = StructureNavire.VIDE;
    /**
     * Null until a fiche is installed or read. Speed, handling, hit points and the summary then
     * fall back to zero or the block count.
     */
    @Nullable private FicheNavire fiche;
    /**
     * Insertion-ordered maps, so furnaces, stills and canons tick and save in a stable order.
     */
    private Map<BlockPos, FourneauNavire> fourneaux = new LinkedHashMap<>();
    private Map<BlockPos, AlambicNavire> alambics = new LinkedHashMap<>();
    private Map<BlockPos, CanonNavire> canons = new LinkedHashMap<>();
    private Map<BlockPos, VoileNavire> voiles = new LinkedHashMap<>();
    /** Chaque case de toile ou de vergue basse, rangée sous sa voile. */
    private Map<BlockPos, VoileNavire> casesDeVoile = new HashMap<>();
    private Map<BlockPos, AncreNavire> ancres = new HashMap<>();
    private final List<AmarreNavire> amarres = new ArrayList<>();
    private List<AmarreNavire.Vue> amarresVues = List.of();
    private SimpleContainer soute = new SimpleContainer(9);

    private int pointsVie, blocsALaMiseALEau;
    /** Flottabilité de la coque intacte, jaugée hors du monde à la mise à flot. */
    private double flottabiliteInitiale;
    private boolean sombre;

    /** Brèches : case → matière d'origine. Fissures : case → étape 0..9. */
    private final Map<BlockPos, BlockState> breches = new LinkedHashMap<>();
    private final Map<BlockPos, Byte> fissures = new LinkedHashMap<>();
    private boolean brechesChangees, fissuresChangees;

    /** Culasse → artilleur en visée. */
    private final Map<BlockPos, UUID> artilleurs = new HashMap<>();
    /** Boutons pressés → ticks avant leur relâchement. */
    private final Map<BlockPos, Integer> relaches = new HashMap<>();
    /** La redstone du bord est à repropager (une fois par tick, jamais en pleine pose). */
    private boolean redstoneSale = true;
    /** Amarres qui ont déjà crié sous l'effort. */
    private final Set<AmarreNavire> forcees = new HashSet<>();

    /** Dernière version de la structure envoyée aux clients. */
    private int versionDiffusee;

    // ---- route ----

    /** Vitesse de giration, en degrés par tick. */
    private float giration;
    /** Le rappel des chaînes et des filins tendus : un déplacement de ce tick, pas un élan. */
    private Vec3 rappel = Vec3.ZERO;
    /** Ticks pendant lesquels une poussée de geyser l'emporte sur la flottaison. */
    private int ticksGeyser;
    /** Points de la coque testés contre le décor, en local ; null à recalculer. */
    @Nullable private List<Vec3> echantillons;

    // ---- naufrage ----

    @Nullable private Deque<BlockPos> rupture;
    /**
     * rupture is null until the first sinking tick plans the breakup; rupturesParTick is fixed at
     * that moment.
     */
    private int rupturesParTick, ticksNaufrage;

    // ---- côté client ----

    private boolean coquePrete;
    /**
     * One slot per fragment index, null until every slot is filled.
     */
    @Nullable private byte[][] fragments;
    private int ageClient;
    /**
     * The ...O fields hold the previous tick's values for interpolation by partialTick.
     */
    private float roulis, roulisO, tangage, tangageO, lacetVu;
    private double hauteurVue;

    public NavireEntity(EntityType<? extends NavireEntity> type, Level level) {
        super(type, level);
    }

    // ---- Mise à flot, structure et meubles ----

    /**
     * Installe la coque à la mise à flot : structure, fiche et meubles gardés par
     * {@link AssemblageNavire}, soute à la taille des conteneurs, points de vie de la fiche.
     */
    public void installer(StructureNavire structure, FicheNavire fiche, Map<BlockPos, FourneauNavire> fourneaux,
            Map<BlockPos, AlambicNavire> alambics, Map<BlockPos, CanonNavire> canons) {
        this.fiche = fiche;
        this.fourneaux = new LinkedHashMap<>(fourneaux);
        this.alambics = new LinkedHashMap<>(alambics);
        this.canons = new LinkedHashMap<>(canons);
        // At least 9 slots, as in readAdditionalSaveData, so a small fiche never shrinks the hold
        // below the default.
        this.soute = new SimpleContainer(Math.max(9, fiche.emplacementsStockage()));
        this.pointsVie = fiche.pointsVie();
        this.blocsALaMiseALEau = structure.nombreDeBlocs();
        // 0.0 means the gauge could not measure this hull; flottabiliteActuelle then relies on the
        // fiche alone.
        this.flottabiliteInitiale = AnalyseNavire.jaugerFlottabilite(structure).orElse(0.0);
        // Called after the maps are copied, so the canons kept by the assembly survive the rebuild
        // keyed by position.
        installerCoque(structure);
        // The version sent with the spawn data counts as already broadcast, so the first tick does
        // not resend the whole hull.
        this.versionDiffusee = structure.version();
    }

    /**
     * Pose une coque (mise à flot, sauvegarde relue, coque reçue par le client) et remet à jour
     * ce qui s'en déduit : voiles, ancres, canons et boîte.
     */
    private void installerCoque(StructureNavire nouvelle) {
        this.structure = nouvelle;
        redetecterLesVoiles();
        Map<BlockPos, AncreNavire> bossoirs = new HashMap<>();
        Map<BlockPos, CanonNavire> culasses = new LinkedHashMap<>();
        // Anchors and canons are rebuilt from the blocks. An entry at the same offset keeps its
        // state, new ones start fresh, and entries without a matching block are dropped.
        nouvelle.parcourir((x, y, z, etat) -> {
            if (etat.getBlock() instanceof AncreBlock) {
                BlockPos pos = new BlockPos(x, y, z);
                bossoirs.put(pos, ancres.getOrDefault(pos, new AncreNavire()));
            } else if (InteractionsCanon.estCulasse(etat)) {
                BlockPos pos = new BlockPos(x, y, z);
                culasses.put(pos, canons.getOrDefault(pos, new CanonNavire()));
            }
        });
        this.ancres = bossoirs;
        this.canons = culasses;
        this.echantillons = null;
        // setPos rebuilds the bounding box through makeBoundingBox for the new hull.
        setPos(getX(), getY(), getZ());
    }

    /** Redécouvre les voiles en gardant les réglages de celles qui restent à la même ancre. */
    private void redetecterLesVoiles() {
        Map<BlockPos, VoileNavire> nouvelles = GreementNavire.detecter(structure);
        // Settings are carried over before the new map replaces the old one, while both are still
        // at hand.
        GreementNavire.reporterReglages(voiles, nouvelles);
        this.voiles = nouvelles;
        Map<BlockPos, VoileNavire> cases = new HashMap<>();
        for (VoileNavire voile : nouvelles.values()) {
            for (int c = voile.debut(); c <= voile.fin(); c++) {
                // Starts one below the column bottom to include the lower yard, and stops under
                // the top yard.
                for (int y = voile.basDeColonne(c) - 1; y < voile.vergueHaut(); y++) {
                    BlockPos pos = voile.offset(c, y);
                    if (voile.estToile(pos) || voile.estVergueBasse(pos)) {
                        cases.put(pos, voile);
                    }
                }
            }
        }
        this.casesDeVoile = cases;
    }

    public StructureNavire structure() { return structure; }
    public @Nullable FicheNavire fiche() { return fiche; }
    public SimpleContainer soute() { return soute; }
    public Map<BlockPos, CanonNavire> canons() { return canons; }
    public Map<BlockPos, FourneauNavire> fourneaux() { return fourneaux; }
    public Map<BlockPos, AlambicNavire> alambics() { return alambics; }
    public Map<BlockPos, VoileNavire> voiles() { return voiles; }
    public Map<BlockPos, AncreNavire> ancresDuBord() { return ancres; }
    public List<AmarreNavire> amarres() { return amarres; }
    public List<AmarreNavire.Vue> amarresVues() { return amarresVues; }

    /** Côté client : applique l'état reçu du serveur aux amarres du navire. */
    public void recevoirAmarres(List<AmarreNavire.Vue> vues) {
        // A copy, so later changes to the caller's list do not show here.
        this.amarresVues = List.copyOf(vues);
    }

    /**
     * Change une case, des deux côtés, et ce qui en dépend. Le serveur diffuse en fin de tick ; la
     * redstone attend le tick suivant (propager repose des blocs par ici).
     */
    public void remplacerBloc(BlockPos offset, BlockState etat) {
        BlockState avant = structure.bloc(offset);
        // Block states are shared instances, so identity is enough to detect a no-op.
        if (avant == etat) return;
        structure.definir(offset, etat);
        // Sails are rescanned only when cloth is involved or a cell stops or starts being a yard.
        if (GreementNavire.estToile(avant) || GreementNavire.estToile(etat)
                || GreementNavire.estVergue(avant) != GreementNavire.estVergue(etat)) {
            redetecterLesVoiles();
        }
        // Furniture follows the block type only. A property change, such as a furnace lighting,
        // keeps its FourneauNavire.
        if (avant.getBlock() != etat.getBlock()) {
            BlockPos pos = offset.immutable();
            FourneauNavire fourneau = FourneauNavire.pour(etat);
            if (fourneau == null) fourneaux.remove(pos); else fourneaux.put(pos, fourneau);
            AlambicNavire alambic = AlambicNavire.pour(etat);
            if (alambic == null) alambics.remove(pos); else alambics.put(pos, alambic);
            // putIfAbsent keeps the loaded powder and ammo of an existing breech.
            if (InteractionsCanon.estCulasse(etat)) {
                canons.putIfAbsent(pos, new CanonNavire());
            } else if (canons.remove(pos) != null) {
                // A breech that disappears frees its gunner and closes that player's aim.
                UUID artilleur = artilleurs.remove(pos);
                ServerPlayer joueur = artilleur == null ? null : joueurEnLigne(artilleur);
                if (joueur != null) {
                    InteractionsCanon.oublierLaVisée(joueur, this);
                }
            }
            if (etat.getBlock() instanceof AncreBlock) ancres.putIfAbsent(pos, new AncreNavire()); else ancres.remove(pos);
        }
        echantillons = null;
        // Propagation runs next tick, not here, because propagating calls back into this method.
        redstoneSale = true;
    }

    /** Joue un son au centre d'une case, dans le monde. */
    public void jouerSon(BlockPos offset, SoundEvent son, float volume, float hauteur) {
        Vec3 centre = centreMonde(offset);
        level().playSound(null, centre.x, centre.y, centre.z, son, SoundSource.BLOCKS, volume, hauteur);
    }

    /** Retient un bouton pressé, relâché dans {@code ticks} ticks. */
    public void programmerRelache(BlockPos offset, int ticks) {
        // The remaining ticks count down in tickDuBord; 3 releases the button on the third tick.
        relaches.put(offset.immutable(), ticks);
    }

    /** Ouvre la soute : nombre de cases puis id du navire, dans l'ordre que lit {@link NavireMenu}. */
    public void ouvrirSoute(ServerPlayer joueur) {
        // The hold size is written first, then the entity id. NavireMenu must read them in this
        // order.
        joueur.openMenu(new SimpleMenuProvider((id, inventaire, p) -> new NavireMenu(id, inventaire, this),
                Component.translatable("container.fentetia_ship.soute")), buf -> {
                    buf.writeVarInt(soute.getContainerSize());
                    buf.writeVarInt(getId());
                });
    }

    // ---- Repère : du local au monde et retour ----

    private float lacetRadians() {
        return getYRot() * Mth.DEG_TO_RAD;
    }

    /** Rotation seule, du repère du navire au monde (offsets et directions). */
    public Vec3 localVersMonde(Vec3 local) {
        // The yaw is negated because Vec3.yRot turns the other way from entity yaw. Local +Z
        // points where the ship faces: at yaw 90, (0,0,1) becomes (-1,0,0).
        return local.yRot(-lacetRadians());
    }

    private Vec3 mondeVersLocal(Vec3 monde) {
        return monde.yRot(lacetRadians());
    }

    public Vec3 pointMonde(Vec3 local) {
        return position().add(localVersMonde(local));
    }

    /** Inverse exact de {@link #pointMonde}. */
    public Vec3 pointLocal(Vec3 monde) {
        return mondeVersLocal(monde.subtract(position()));
    }

    public Vec3 centreMonde(BlockPos offset) {
        return pointMonde(Vec3.atCenterOf(offset));
    }

    public BlockPos positionMonde(BlockPos offset) {
        // Taking the cell that holds the centre avoids rounding onto a neighbour at block edges.
        return BlockPos.containing(centreMonde(offset));
    }

    /** L'accroche d'un anneau du bord, dans le monde ; null si la case n'est pas un anneau. */
    @Nullable
    public Vec3 accrocheDuBord(BlockPos anneau) {
        Vec3 local = AnneauBlock.accrocheLocale(structure.bloc(anneau), anneau);
        return local == null ? null : pointMonde(local);
    }

    /**
     * Le pied de l'ancre à son bossoir, en local : le bas de la case, au milieu, poussé d'une
     * demi-case vers le large quand le bossoir est orienté.
     */
    public Vec3 piedLocalDeLAncre(BlockPos bossoir) {
        // The middle of the bossoir's bottom face; a HORIZONTAL_FACING pushes it half a block
        // outward.
        Vec3 pied = new Vec3(bossoir.getX() + 0.5, bossoir.getY(), bossoir.getZ() + 0.5);
        BlockState etat = structure.bloc(bossoir);
        if (etat.hasProperty(BlockStateProperties.HORIZONTAL_FACING)) {
            Direction large = etat.getValue(BlockStateProperties.HORIZONTAL_FACING);
            pied = pied.add(large.getStepX() * 0.5, 0.0, large.getStepZ() * 0.5);
        }
        return pied;
    }

    /** La boîte monde → locale qui la contient, tournée du lacet. */
    private AABB versLocal(AABB monde) {
        // The half-extents of a box turned by the yaw: ex = |cos|·dx + |sin|·dz. A 1×1 box at 45°
        // gives ex = ez ≈ 0.707, a 1.41-wide box that holds the turned square. Y is not rotated.
        Vec3 centre = pointLocal(new Vec3((monde.minX + monde.maxX) * 0.5, monde.minY, (monde.minZ + monde.maxZ) * 0.5));
        double cos = Math.abs(Mth.cos(lacetRadians()));
        double sin = Math.abs(Mth.sin(lacetRadians()));
        double dx = monde.getXsize() * 0.5;
        double dz = monde.getZsize() * 0.5;
        double ex = cos * dx + sin * dz;
        double ez = sin * dx + cos * dz;
        return new AABB(centre.x - ex, centre.y, centre.z - ez, centre.x + ex, centre.y + monde.getYsize(), centre.z + ez);
    }

    /** La boîte englobe toute la coque tournée : le registre et les collisions en dépendent. */
    @Override
    protected AABB makeBoundingBox() {
        if (structure == null) { // appelé par le constructeur d'Entity, avant nos champs
            return super.makeBoundingBox();
        }
        AABB enveloppe = structure.enveloppe();
        double minX = Double.POSITIVE_INFINITY;
        double minZ = Double.POSITIVE_INFINITY;
        double maxX = Double.NEGATIVE_INFINITY;
        double maxZ = Double.NEGATIVE_INFINITY;
        // Bits 0 and 1 of coin pick min or max X and Z, so the four corners of the footprint are
        // turned; the height comes straight from the envelope.
        for (int coin = 0; coin < 4; coin++) {
            Vec3 v = localVersMonde(new Vec3((coin & 1) == 0 ? enveloppe.minX : enveloppe.maxX, 0.0,
                    (coin & 2) == 0 ? enveloppe.minZ : enveloppe.maxZ));
            minX = Math.min(minX, v.x);
            minZ = Math.min(minZ, v.z);
            maxX = Math.max(maxX, v.x);
            maxZ = Math.max(maxZ, v.z);
        }
        return new AABB(getX() + minX, getY() + enveloppe.minY, getZ() + minZ,
                getX() + maxX, getY() + enveloppe.maxY, getZ() + maxZ);
    }

    // ---- Collisions et requêtes géométriques ----

    /**
     * Une case se montre-t-elle à sa place ? Une toile carguée au-dessus de son pied, ou une vergue
     * basse levée avec elle, n'y est plus.
     */
    private boolean aSaPlace(BlockPos pos) {
        VoileNavire voile = casesDeVoile.get(pos);
        if (voile == null) return true;
        if (voile.estVergueBasse(pos)) return !voile.enPartieSerree();
        // A cloth cell counts only when its top, y + 1, is above the bottom of the set cloth in
        // its column; furled cells above that fall away.
        return pos.getY() + 1 > voile.basDeLaToileDehors(voile.longAxe(pos.getX(), pos.getZ()));
    }

    /** Les formes de collision de la coque dans une zone locale, vergues basses levées comprises. */
    private List<VoxelShape> formesDans(AABB zone) {
        List<VoxelShape> formes = new ArrayList<>();
        // Quick exit when the zone misses the hull entirely.
        if (!zone.intersects(structure.enveloppe())) return formes;
        BlockPos.MutableBlockPos curseur = new BlockPos.MutableBlockPos();
        for (int x = Mth.floor(zone.minX); x <= Mth.floor(zone.maxX); x++) {
            for (int y = Mth.floor(zone.minY); y <= Mth.floor(zone.maxY); y++) {
                for (int z = Mth.floor(zone.minZ); z <= Mth.floor(zone.maxZ); z++) {
                    if (!structure.contient(x, y, z) || !aSaPlace(curseur.set(x, y, z))) continue;
                    // Shapes are taken without a world, so a shape that depends on neighbours sees
                    // none.
                    VoxelShape forme = structure.bloc(x, y, z).getCollisionShape(EmptyBlockGetter.INSTANCE, curseur);
                    if (!forme.isEmpty()) {
                        formes.add(forme.move(x, y, z));
                    }
                }
            }
        }
        for (VoileNavire voile : voiles.values()) {
            // Raised lower yards are no longer in their grid cell, so each sail adds them itself.
            voile.verguesBassesLevees(zone, formes);
        }
        return formes;
    }

    /**
     * Mouvement réel d'une entité après la coque, glissé dans le repère du navire (marche comprise) ;
     * sans obstacle, le mouvement reçu est rendu tel quel.
     */
    public Vec3 bornerMouvement(Entity entite, Vec3 mouvement) {
        AABB boite = entite.getBoundingBox();
        Vec3 centre = pointLocal(new Vec3((boite.minX + boite.maxX) * 0.5, boite.minY, (boite.minZ + boite.maxZ) * 0.5));
        // The entity box is squared on its larger half-width, so turning into the ship's frame
        // cannot shrink it.
        double demi = Math.max(boite.getXsize(), boite.getZsize()) * 0.5;
        AABB locale = new AABB(centre.x - demi, centre.y, centre.z - demi,
                centre.x + demi, centre.y + boite.getYsize(), centre.z + demi);
        Vec3 voulu = mondeVersLocal(mouvement);
        List<VoxelShape> obstacles = formesDans(locale.expandTowards(voulu)
                .expandTowards(0.0, Math.max(0.0, entite.maxUpStep()), 0.0).inflate(1.0e-7));
        if (obstacles.isEmpty()) return mouvement;
        Vec3 glisse = NavireCollisions.glisser(voulu, locale, obstacles);
        glisse = NavireCollisions.monterLaMarche(entite, voulu, glisse, locale, obstacles);
        // The untouched world vector is returned when nothing changed, which avoids rotation
        // round-off.
        return glisse.equals(voulu) ? mouvement : localVersMonde(glisse);
    }

    /** Une forme de la coque croise-t-elle cette boîte du monde ? */
    public boolean occupe(AABB zone) {
        AABB locale = versLocal(zone);
        for (VoxelShape forme : formesDans(locale)) {
            for (AABB morceau : forme.toAabbs()) {
                if (morceau.intersects(locale)) return true;
            }
        }
        return false;
    }

    /** L'entité est-elle dans une case grimpable de la coque (échelle, liane…) ? */
    public boolean grimpeSur(LivingEntity entite) {
        BlockPos pieds = BlockPos.containing(pointLocal(entite.position()));
        return structure.bloc(pieds).is(BlockTags.CLIMBABLE);
    }

    /**
     * Le joueur accroupi s'arrête au bord du pont comme au bord du décor : le mouvement recule par
     * pas de 0,05 tant qu'il mènerait au-dessus du vide (ni coque ni décor sous lui).
     */
    public Vec3 retenirAuBord(Player joueur, Vec3 mouvement, float marche) {
        double dx = mouvement.x;
        double dz = mouvement.z;
        double pasX = Math.signum(dx) * 0.05;
        double pasZ = Math.signum(dz) * 0.05;
        // X alone, then Z alone, then both together, each in 0.05 steps toward zero. dx = 0.12
        // goes 0.07, then 0.02, then 0.
        while (dx != 0.0 && peutTomber(joueur, dx, 0.0, marche)) {
            dx = Math.abs(dx) <= 0.05 ? 0.0 : dx - pasX;
        }
        while (dz != 0.0 && peutTomber(joueur, 0.0, dz, marche)) {
            dz = Math.abs(dz) <= 0.05 ? 0.0 : dz - pasZ;
        }
        while (dx != 0.0 && dz != 0.0 && peutTomber(joueur, dx, dz, marche)) {
            dx = Math.abs(dx) <= 0.05 ? 0.0 : dx - pasX;
            dz = Math.abs(dz) <= 0.05 ? 0.0 : dz - pasZ;
        }
        return new Vec3(dx, mouvement.y, dz);
    }

    private boolean peutTomber(Player joueur, double dx, double dz, float marche) {
        AABB boite = joueur.getBoundingBox();
        // The box is shrunk by 0.001 on each side so that only touching an edge does not count,
        // and it reaches down by the step height under the feet.
        AABB dessous = new AABB(boite.minX + 0.001 + dx, boite.minY - marche - 1.0e-5, boite.minZ + 0.001 + dz,
                boite.maxX - 0.001 + dx, boite.minY, boite.maxZ - 0.001 + dz);
        // A fall needs empty space in both the hull and the world.
        return !occupe(dessous) && level().noCollision(joueur, dessous);
    }

    /** La boîte entière d'un mob tombe-t-elle dans l'emprise de la coque ? */
    public boolean couvreLApparition(AABB boiteDuMob) {
        AABB locale = versLocal(boiteDuMob);
        AABB enveloppe = structure.enveloppe();
        // Y is widened by one block, so a mob standing just above the envelope still counts.
        if (!locale.intersects(enveloppe.inflate(0.0, 1.0, 0.0))) return false;
        for (int x = Mth.floor(locale.minX); x <= Mth.floor(locale.maxX); x++) {
            for (int z = Mth.floor(locale.minZ); z <= Mth.floor(locale.maxZ); z++) {
                // Integer.MAX_VALUE from quille is taken as no hull in that column.
                if (structure.quille(x, z) != Integer.MAX_VALUE) return true;
            }
        }
        return false;
    }

    public boolean contientPointMonde(Vec3 point) {
        Vec3 local = pointLocal(point);
        return structure.contient(Mth.floor(local.x), Mth.floor(local.y), Mth.floor(local.z));
    }

    /** Le premier point du trajet qui tombe dans une case de la coque, par pas de {@code pas}. */
    @Nullable
    public Vec3 premierContact(Vec3 depart, Vec3 arrivee, double pas) {
        Vec3 trajet = arrivee.subtract(depart);
        // At least one step, and both ends are tested: a length of 1.0 with pas 0.3 gives n = 4
        // and five points.
        int n = Math.max(1, Mth.ceil(trajet.length() / pas));
        for (int i = 0; i <= n; i++) {
            Vec3 point = depart.add(trajet.scale((double) i / n));
            if (contientPointMonde(point)) return point;
        }
        return null;
    }

    /** La case sous le rayon (vergues basses levées comprises), ou null. */
    @Nullable private BlockPos caseSousLeRayon(Vec3 depart, Vec3 arrivee) {
        Vec3 a = pointLocal(depart);
        Vec3 trajet = pointLocal(arrivee).subtract(a);
        // At 0.05 per step, the 6-block reach makes 120 steps.
        int n = Math.max(1, Mth.ceil(trajet.length() / PAS_VISEE));
        for (int i = 0; i <= n; i++) {
            Vec3 point = a.add(trajet.scale((double) i / n));
            BlockPos cellule = BlockPos.containing(point);
            if (structure.contient(cellule.getX(), cellule.getY(), cellule.getZ()) && aSaPlace(cellule)) {
                return cellule;
            }
            for (VoileNavire voile : voiles.values()) {
                BlockPos vergue = voile.vergueBasseLeveeSous(point);
                if (vergue != null) return vergue;
            }
        }
        return null;
    }

    @Override
    public boolean isPickable() {
        return !isRemoved();
    }

    // ---- Pilotage et passagers ----

    /** Le navire que porte ce joueur (celui qu'il pilote), des deux côtés ; null sinon. */
    @Nullable
    public static NavireEntity porteurDe(Player joueur) {
        return joueur.getVehicle() instanceof NavireEntity navire ? navire : null;
    }

    /** Le pilote : le joueur assis au poste de barre. */
    @Override
    @Nullable
    public LivingEntity getControllingPassenger() {
        return getFirstPassenger() instanceof Player pilote ? pilote : null;
    }

    /** Le navire est mené par le serveur ; sa copie cliente suit, même sous la main du pilote. */
    @Override
    public boolean isControlledByLocalInstance() {
        // False on the client, so only the server moves the ship, even under the pilot.
        return !level().isClientSide();
    }

    @Override
    protected boolean canAddPassenger(Entity passager) {
        // One passenger only, and only a player, on a ship with a helm that has not sunk.
        return getPassengers().isEmpty() && passager instanceof Player && structure.posteDeBarre() != null && !sombre;
    }

    /** Le sens de la barre : celui du gouvernail quand il est orienté, +Z sinon. */
    private Direction capDeLaBarre() {
        BlockPos poste = structure.posteDeBarre();
        BlockState barre = poste == null ? AIR : structure.bloc(poste);
        return barre.hasProperty(BlockStateProperties.HORIZONTAL_FACING)
                ? barre.getValue(BlockStateProperties.HORIZONTAL_FACING) : Direction.SOUTH;
    }

    /** La place du pilote, en local : la case derrière la roue, pieds au niveau du poste. */
    private Vec3 placeDuPilote() {
        BlockPos poste = structure.posteDeBarre();
        if (poste == null) return Vec3.ZERO;
        Direction cap = capDeLaBarre();
        // The cell behind the wheel, one step against its facing, with the feet at the helm's
        // height.
        return new Vec3(poste.getX() + 0.5 - cap.getStepX(), poste.getY(), poste.getZ() + 0.5 - cap.getStepZ());
    }

    @Override
    protected void positionRider(Entity passager, Entity.MoveFunction deplacer) {
        if (!hasPassenger(passager)) return;
        Vec3 place = pointMonde(placeDuPilote());
        deplacer.accept(passager, place.x, place.y, place.z);
    }

    @Override
    public Vec3 getDismountLocationForPassenger(LivingEntity passager) {
        return pointMonde(placeDuPilote());
    }

    /** Le joueur prend la barre, et reçoit la fiche abrégée du navire. */
    private void prendreLaBarre(ServerPlayer joueur) {
        // Sneaking skips boarding but still shows the summary.
        if (!joueur.isShiftKeyDown()) {
            LivingEntity pilote = getControllingPassenger();
            if (pilote != null && pilote != joueur) {
                joueur.displayClientMessage(Component.translatable("navire.fentetia_ship.barre.occupee"), true);
                return;
            }
            // startRiding can fail through canAddPassenger, for example when there is no helm or
            // the ship has sunk.
            if (pilote == null && !joueur.startRiding(this)) return;
        }
        if (fiche != null) {
            for (Component ligne : fiche.resume(pointsVie, flottabiliteActuelle())) {
                joueur.displayClientMessage(ligne, false);
            }
        }
    }

    /**
     * Flottabilité du moment : celle de la fiche, tant que la jauge hors du monde ne dit pas moins.
     * La jauge compte aussi l'air d'un pont ouvert sous la flottaison, que la fiche laisse : une
     * brèche qui le noie ne fait sombrer que si ce qui reste ne porte plus.
     */
    private double flottabiliteActuelle() {
        OptionalDouble jauge = AnalyseNavire.jaugerFlottabilite(structure);
        if (fiche == null) return jauge.orElse(1.0);
        // A non-positive gauge at launch means the hull was too large to measure, so the fiche
        // value is used alone.
        if (flottabiliteInitiale <= 0.0 || jauge.isEmpty()) { // coque trop vaste pour la jauge
            return fiche.flottabilite();
        }
        // The lower of the two: a breach can bring buoyancy down, but the gauge can never raise
        // it.
        return Math.min(fiche.flottabilite(), jauge.getAsDouble());
    }

    private double masse() {
        // At least 1, since recoil and mooring loads divide or scale by the mass.
        return fiche != null ? Math.max(1.0, fiche.masse()) : Math.max(1, structure.nombreDeBlocs());
    }

    /** La vitesse de route que les voiles donnent, en blocs par tick. */
    private double vitesseDesVoiles() {
        if (fiche == null) return 0.0;
        // The fiche speed is taken per second, so /20 gives blocks per tick, scaled by the
        // percentage of sail set: 8 at 50 % gives 0.2.
        return fiche.vitesse() / 20.0 * ManoeuvresVoiles.pourcentageEtabli(this) / 100.0;
    }

    /** Le coup de canon repousse le navire, d'autant moins qu'il est lourd. */
    public void encaisserRecul(Vec3 direction, double force) {
        Vec3 horizontale = new Vec3(direction.x, 0.0, direction.z);
        if (horizontale.lengthSqr() < 1.0e-8) return;
        // The mass is floored at 20, so a light ship moves at most by the force itself: force 2 at
        // mass 100 gives 0.4.
        double elan = force * 20.0 / Math.max(20.0, masse());
        setDeltaMovement(getDeltaMovement().add(horizontale.normalize().scale(-elan)));
    }

    /** Un geyser soulève la coque à la vitesse voulue ; la flottaison attend qu'il retombe. */
    public void souleverParGeyser(double vitesseVoulue) {
        Vec3 v = getDeltaMovement();
        setDeltaMovement(v.x, vitesseVoulue, v.z);
        // Floating is skipped this tick and the next, unless the geyser pushes again.
        ticksGeyser = 2;
    }

    /** Une ligne pour le journal des ticks lents. */
    public String resumeDiagnostic() {
        return String.format(Locale.ROOT, "navire #%d (%d blocs, %d voiles, %d canons, %d amarres) en %.0f %.0f %.0f",
                getId(), structure.nombreDeBlocs(), voiles.size(), canons.size(), amarres.size(),
                getX(), getY(), getZ());
    }

    // ---- Le tick ----

    @Override
    public void tick() {
        long debut = System.nanoTime();
        super.tick();
        if (level().isClientSide()) {
            tickClient();
            return;
        }
        // An empty hull is removed at once, but not while sinking, so couler can finish and leave
        // the wreck.
        if (structure.estVide() && !sombre) {
            discard();
            return;
        }
        tickDuBord();
        if (sombre) {
            couler();
        } else {
            naviguer();
        }
        // Sinking can remove the entity this tick, and a removed ship broadcasts nothing.
        if (!isRemoved()) {
            diffuserLesChangements();
        }
        DiagnosticNavires.noter(this, System.nanoTime() - debut);
    }

    /** La vie du bord : boutons, redstone, fourneaux, alambics, canons, voiles et ancres. */
    private void tickDuBord() {
        if (!relaches.isEmpty()) {
            // Iterates a copy, because releasing a button can change relaches.
            for (Map.Entry<BlockPos, Integer> relache : List.copyOf(relaches.entrySet())) {
                if (relache.getValue() <= 1) {
                    relaches.remove(relache.getKey());
                    RedstoneNavire.relacherBouton(this, relache.getKey());
                } else {
                    relaches.put(relache.getKey(), relache.getValue() - 1);
                }
            }
        }
        if (redstoneSale) {
            // Cleared before propagating, so blocks changed by the propagation mark it again for
            // the next tick.
            redstoneSale = false;
            RedstoneNavire.propager(this);
        }
        // Copies are iterated here and below, because remplacerBloc edits these maps. A true
        // result from tick syncs the block's LIT property.
        for (Map.Entry<BlockPos, FourneauNavire> entree : List.copyOf(fourneaux.entrySet())) {
            if (entree.getValue().tick(level())) {
                BlockState etat = structure.bloc(entree.getKey());
                if (etat.hasProperty(BlockStateProperties.LIT)) {
                    remplacerBloc(entree.getKey(), etat.setValue(BlockStateProperties.LIT, entree.getValue().allume()));
                }
            }
        }
        for (Map.Entry<BlockPos, AlambicNavire> entree : List.copyOf(alambics.entrySet())) {
            entree.getValue().tick(level(), positionMonde(entree.getKey()));
            BlockState etat = structure.bloc(entree.getKey());
            boolean[] fioles = entree.getValue().fioles();
            BlockState garni = etat;
            // Bounded by both arrays, so a still with a different number of vials cannot overrun.
            for (int i = 0; i < fioles.length && i < BrewingStandBlock.HAS_BOTTLE.length; i++) {
                if (garni.hasProperty(BrewingStandBlock.HAS_BOTTLE[i])) {
                    garni = garni.setValue(BrewingStandBlock.HAS_BOTTLE[i], fioles[i]);
                }
            }
            // setValue returns the same instance when nothing changed, so the block is rewritten
            // only on a real change.
            if (garni != etat) {
                remplacerBloc(entree.getKey(), garni);
            }
        }
        for (Map.Entry<BlockPos, CanonNavire> entree : List.copyOf(canons.entrySet())) {
            CanonLogique.tickNavire(this, entree.getKey(), entree.getValue(), structure.bloc(entree.getKey()));
        }
        for (VoileNavire voile : List.copyOf(voiles.values())) {
            voile.avancer();
            if (voile.attiserLeFeu()) {
                bruler(voile);
            }
        }
        for (Map.Entry<BlockPos, AncreNavire> entree : ancres.entrySet()) {
            AncreNavire ancre = entree.getValue();
            AncreNavire.Evenement evenement = ancre.avancer(pointMonde(piedLocalDeLAncre(entree.getKey())), level());
            if (evenement != null) {
                AncreReseau.diffuser(this, entree.getKey(), ancre);
                ServerPlayer manoeuvrier = ancre.manoeuvrier() == null ? null : joueurEnLigne(ancre.manoeuvrier());
                if (manoeuvrier != null) {
                    manoeuvrier.displayClientMessage(switch (evenement) {
                        case AU_FOND -> Component.translatable("navire.fentetia_ship.ancre.au_fond",
                                Mth.ceil(ancre.longueur()));
                        case SANS_FOND -> Component.translatable("navire.fentetia_ship.ancre.sans_fond");
                        case HISSEE -> Component.translatable("navire.fentetia_ship.ancre.hissee");
                    }, true);
                }
            }
        }
    }

    /** Une braise tombe d'une voile en feu : une case de toile part en fumée. */
    private void bruler(VoileNavire voile) {
        List<BlockPos> toiles = new ArrayList<>();
        for (int c = voile.debut(); c <= voile.fin(); c++) {
            // Starts at basDeColonne: only cloth burns, not the lower yard, unlike the scan in
            // redetecterLesVoiles.
            for (int y = voile.basDeColonne(c); y < voile.vergueHaut(); y++) {
                BlockPos pos = voile.offset(c, y);
                if (GreementNavire.estToile(structure.bloc(pos))) {
                    toiles.add(pos);
                }
            }
        }
        // With no cloth left, the fire goes out.
        if (toiles.isEmpty()) {
            voile.eteindre();
            return;
        }
        BlockPos cendre = toiles.get(getRandom().nextInt(toiles.size()));
        remplacerBloc(cendre, AIR);
        Vec3 centre = centreMonde(cendre);
        if (level() instanceof ServerLevel monde) {
            monde.sendParticles(ParticleTypes.FLAME, centre.x, centre.y, centre.z, 6, 0.3, 0.3, 0.3, 0.02);
            monde.sendParticles(ParticleTypes.LARGE_SMOKE, centre.x, centre.y + 0.5, centre.z, 3, 0.2, 0.2, 0.2, 0.02);
        }
        jouerSon(cendre, SoundEvents.FIRE_AMBIENT, 1.0f, 1.0f);
    }

    /** Côté client : manœuvres des voiles et des ancres, gîte dessinée, coque à réclamer. */
    private void tickClient() {
        for (VoileNavire voile : voiles.values()) {
            voile.avancer();
        }
        for (Map.Entry<BlockPos, AncreNavire> entree : ancres.entrySet()) {
            entree.getValue().avancer(pointMonde(piedLocalDeLAncre(entree.getKey())), level());
        }
        // The first client tick seeds the previous yaw and height, so no spike comes from 0.
        if (ageClient++ == 0) {
            lacetVu = getYRot();
            hauteurVue = getY();
        }
        roulisO = roulis;
        tangageO = tangage;
        // Roll aims at three times the turn rate, clamped to ±6°, and eases 10 % per tick; a turn
        // of 2° per tick aims at the full 6°. Pitch aims at the climb × 30, clamped to ±4°.
        float virage = Mth.wrapDegrees(getYRot() - lacetVu);
        double montee = getY() - hauteurVue;
        lacetVu = getYRot();
        hauteurVue = getY();
        // la coque gîte dans le virage et pique du nez quand elle retombe
        roulis += (Mth.clamp(virage * 3.0f, -6.0f, 6.0f) - roulis) * 0.1f;
        tangage += (Mth.clamp((float) montee * 30.0f, -4.0f, 4.0f) - tangage) * 0.1f;
        // The hull is asked for on client ages 10, 50, 90 and so on, until it is complete.
        if (!coquePrete && ageClient % ATTENTE_COQUE == 10) {
            PacketDistributor.sendToServer(new DemandeCoqueNavirePayload(getId()));
        }
    }

    /** Gîte dessinée, en degrés. */
    public float roulis(float partialTick) {
        return Mth.lerp(partialTick, roulisO, roulis);
    }

    /** Tangage dessiné, en degrés. */
    public float tangage(float partialTick) {
        return Mth.lerp(partialTick, tangageO, tangage);
    }

    // ---- La route : flottaison, voiles, courants, ancres, amarres et décor ----

    /**
     * Un pas de route : flottaison au tirant (ou chute), voiles vers l'avant de la barre, dérive
     * tenue par la quille, barre, courant, ancres et amarres, puis le décor.
     */
    private void naviguer() {
        Vec3 v = getDeltaMovement();
        double surface = surfaceSous();
        boolean aFlot = !Double.isNaN(surface);
        double vy = v.y;
        if (ticksGeyser > 0) {
            ticksGeyser--;
        } else if (aFlot) {
            // A spring toward the waterline, surface − tirant. Half a block low with vy 0 gives (0
            // + 0.5 × 0.1) × 0.7 = 0.035.
            vy = (vy + (surface - structure.tirant() - getY()) * RAPPEL_FLOTTAISON) * AMORTI_FLOTTAISON;
        } else {
            vy -= GRAVITE;
        }
        // Clamped to ±2 blocks per tick, whatever a geyser or the spring asks.
        vy = Mth.clamp(vy, -2.0, 2.0);

        // la route : la part de l'avant vise la vitesse des voiles, la dérive s'éteint
        Direction cap = capDeLaBarre();
        // The horizontal speed is split into forward along the helm's axis and sideways; the
        // sideways part keeps 85 % each tick.
        Vec3 avant = localVersMonde(new Vec3(cap.getStepX(), 0.0, cap.getStepZ()));
        Vec3 horizontale = new Vec3(v.x, 0.0, v.z);
        double route = horizontale.dot(avant);
        Vec3 derive = horizontale.subtract(avant.scale(route)).scale(TENUE_DE_QUILLE);
        LivingEntity pilote = getControllingPassenger();
        // The sails drive only afloat, and only while the pilot is not pulling back; pulling back
        // aims the speed at 0.
        double voulue = aFlot && (pilote == null || pilote.zza >= 0.0f) ? vitesseDesVoiles() : 0.0;
        // The change per tick stays between −FREINAGE and +ACCELERATION.
        route += Mth.clamp(voulue - route, -FREINAGE, ACCELERATION);
        if (!aFlot) {
            route *= 0.5; // échoué : la coque frotte
        }
        horizontale = avant.scale(route).add(derive);

        // le pilote gouverne : gauche = lacet décroissant ; sans erre, le safran mord peu
        float barre = pilote == null ? 0.0f : Mth.clamp(pilote.xxa, -1.0f, 1.0f);
        double maniabilite = fiche == null ? 0.0 : fiche.maniabilite();
        // Steerage runs from 0.3 at a standstill up to 1.0 at a forward speed of 0.15 or more.
        double erre = 0.3 + 0.7 * Math.min(1.0, Math.abs(route) / 0.15);
        float voulueGiration = (float) (-barre * maniabilite * GIRATION * erre);
        // The turn rate eases 10 % per tick toward the target.
        giration += (voulueGiration - giration) * 0.1f;

        if (aFlot && level() instanceof ServerLevel monde) {
            // Only the 15 % the keel does not hold of the current reaches the ship.
            horizontale = horizontale.add(CourantsMarins.courantA(monde, getX(), getZ()).scale(1.0 - TENUE_DE_QUILLE));
        }
        horizontale = retenirParLesAmarres(retenirParLesAncres(horizontale));
        setDeltaMovement(horizontale.x, vy, horizontale.z);
        // rappel moves the ship this tick but is never stored in the velocity.
        deplacer(horizontale.x + rappel.x, vy, horizontale.z + rappel.z, giration);
        rappel = Vec3.ZERO; // après usage : un partenaire d'amarre a pu y mettre sa part avant ce tick
    }

    /**
     * La plus haute surface porteuse sous le milieu et les coins de la coque (un creux laissé par la
     * cale ne la fait pas couler) ; NaN si rien ne la porte.
     */
    private double surfaceSous() {
        AABB enveloppe = structure.enveloppe();
        double surface = Double.NaN;
        BlockPos.MutableBlockPos curseur = new BlockPos.MutableBlockPos();
        for (int point = 0; point < 5; point++) {
            // Points 0 to 3 are the footprint corners, inset half a block; point 4 is the centre.
            // All are taken at keel depth.
            double x = point == 4 ? (enveloppe.minX + enveloppe.maxX) * 0.5 : (point & 1) == 0 ? enveloppe.minX + 0.5 : enveloppe.maxX - 0.5;
            double z = point == 4 ? (enveloppe.minZ + enveloppe.maxZ) * 0.5 : (point & 2) == 0 ? enveloppe.minZ + 0.5 : enveloppe.maxZ - 0.5;
            Vec3 sonde = pointMonde(new Vec3(x, structure.tirant(), z));
            // Five cells are scanned from two above the probe downward; the first fluid that can
            // carry the hull gives that point's surface.
            int haut = Mth.floor(sonde.y) + 2;
            for (int y = haut; y >= haut - 4; y--) {
                FluidState fluide = level().getFluidState(curseur.set(Mth.floor(sonde.x), y, Mth.floor(sonde.z)));
                if (!fluide.isEmpty() && PassageNavire.porteLaCoque(fluide)) {
                    // The cell's y plus the fluid's own height.
                    double ici = y + fluide.getHeight(level(), curseur);
                    surface = Double.isNaN(surface) ? ici : Math.max(surface, ici);
                    break;
                }
            }
        }
        return surface;
    }

    /**
     * Une ancre au fond tient son bossoir à portée de chaîne : ce qui l'en éloignerait est retiré
     * du mouvement, et ce qui dépasse déjà est rappelé (dans {@link #rappel}).
     */
    private Vec3 retenirParLesAncres(Vec3 mouvement) {
        for (Map.Entry<BlockPos, AncreNavire> entree : ancres.entrySet()) {
            AncreNavire ancre = entree.getValue();
            if (ancre.etat() != AncreNavire.Etat.MOUILLEE) continue;
            // The bossoir as it will stand after this tick's move.
            Vec3 bossoir = pointMonde(piedLocalDeLAncre(entree.getKey())).add(mouvement);
            Vec3 versAncre = new Vec3(ancre.bout().x - bossoir.x, 0.0, ancre.bout().z - bossoir.z);
            double hauteur = bossoir.y - ancre.bout().y;
            // Horizontal reach of the chain, √(L² − h²): a length of 10 with a drop of 6 allows 8.
            // A drop longer than the chain gives 0.
            double portee = Math.sqrt(Math.max(0.0, ancre.longueur() * ancre.longueur() - hauteur * hauteur));
            double distance = versAncre.horizontalDistance();
            if (distance > portee && distance > 1.0e-6) {
                Vec3 dir = versAncre.scale(1.0 / distance);
                // Only the part of the motion heading away from the anchor is removed; moving
                // toward it stays.
                double fuite = Math.min(0.0, mouvement.dot(dir));
                mouvement = mouvement.subtract(dir.scale(fuite));
                // Half the overshoot is pulled back each tick.
                rappel = rappel.add(dir.scale((distance - portee) * 0.5));
            }
        }
        return mouvement;
    }

    /** Les amarres : partenaire revu ou perdu ; filin tendu qui rappelle, force, puis rompt. */
    private Vec3 retenirParLesAmarres(Vec3 mouvement) {
        if (amarres.isEmpty() || !(level() instanceof ServerLevel monde)) return mouvement;
        boolean changees = false;
        Iterator<AmarreNavire> suite = amarres.iterator();
        while (suite.hasNext()) {
            AmarreNavire amarre = suite.next();
            Vec3 ici = accrocheDuBord(amarre.anneau());
            NavireEntity autre = null;
            Vec3 la;
            if (amarre.versUnQuai()) {
                // A quay ring in an unloaded chunk is skipped for this tick; the line is not
                // dropped.
                if (!monde.isLoaded(amarre.anneauAutre())) continue;
                la = AnneauBlock.accrocheDuQuai(monde.getBlockState(amarre.anneauAutre()), amarre.anneauAutre());
            } else {
                autre = RegistreNavires.parUuid(monde, amarre.navire());
                if (autre == null) {
                    // A missing partner drops the line only once partenairePerdu says so; until
                    // then the line is kept.
                    if (amarre.partenairePerdu(monde)) {
                        AmarresNavire.lacher(monde, amarre, ici != null ? ici : position());
                        suite.remove();
                        changees = true;
                    }
                    continue;
                }
                changees |= amarre.revoir(autre);
                la = autre.accrocheDuBord(amarre.anneauAutre());
            }
            if (ici == null || la == null) { // un des anneaux a disparu : le filin tombe
                AmarresNavire.lacher(monde, amarre, ici != null ? ici : la != null ? la : position());
                suite.remove();
                changees = true;
                continue;
            }
            AmarreNavire.Filin filin = amarre.filin();
            double exces = ici.distanceTo(la) - amarre.longueur();
            // The load grows with the stretch over souplesse, times mass × 0.05. No stretch still
            // reports a load of 0 to charger.
            double charge = amarre.charger(exces > 0.0 ? exces / filin.souplesse() * masse() * 0.05 : 0.0);
            if (charge > filin.resistance()) {
                AmarresNavire.rompre(monde, amarre, ici, la);
                forcees.remove(amarre);
                suite.remove();
                changees = true;
                continue;
            }
            // Hysteresis: the line creaks once above 75 % of its strength and can creak again only
            // after dropping below 50 %.
            if (charge > filin.resistance() * 0.75) {
                if (forcees.add(amarre)) {
                    AmarresNavire.forcer(monde, amarre, ici, la);
                }
            } else if (charge < filin.resistance() * 0.5) {
                forcees.remove(amarre);
            }
            if (exces > 0.0) {
                Vec3 dir = new Vec3(la.x - ici.x, 0.0, la.z - ici.z);
                if (dir.lengthSqr() < 1.0e-8) continue;
                dir = dir.normalize();
                Vec3 tire = dir.scale(exces * filin.rappel());
                double fuite = Math.min(0.0, mouvement.dot(dir));
                if (autre == null) {
                    mouvement = mouvement.subtract(dir.scale(fuite));
                    rappel = rappel.add(tire);
                } else { // deux navires : chacun fait la moitié du chemin
                    mouvement = mouvement.subtract(dir.scale(fuite * 0.5));
                    rappel = rappel.add(tire.scale(0.5));
                    // The partner's half goes straight into its rappel and is used in its own
                    // naviguer call.
                    autre.rappel = autre.rappel.subtract(tire.scale(0.5));
                }
            }
        }
        if (changees) {
            AmarresNavire.diffuser(this);
        }
        return mouvement;
    }

    /** Les points de la coque qu'on teste contre le décor : le bord de chaque case pleine exposée. */
    private List<Vec3> echantillons() {
        if (echantillons == null) {
            List<Vec3> points = new ArrayList<>();
            BlockPos.MutableBlockPos curseur = new BlockPos.MutableBlockPos();
            structure.parcourir((x, y, z, etat) -> {
                // Cells without collision never touch the terrain.
                if (etat.getCollisionShape(EmptyBlockGetter.INSTANCE, curseur.set(x, y, z)).isEmpty()) return;
                boolean dessous = !structure.contient(x, y - 1, z);
                if (dessous || !structure.contient(x + 1, y, z) || !structure.contient(x - 1, y, z)
                        || !structure.contient(x, y, z + 1) || !structure.contient(x, y, z - 1)) {
                    // une case sans rien dessous touche le fond par sa face basse
                    points.add(new Vec3(x + 0.5, dessous ? y + 0.1 : y + 0.5, z + 0.5));
                }
            });
            // Thinned by a whole-number stride: 15 000 points gives a stride of 2 and 7 500 kept,
            // so the count can reach almost twice ECHANTILLONS_MAX.
            int pas = Math.max(1, points.size() / ECHANTILLONS_MAX);
            List<Vec3> retenus = new ArrayList<>(points.size() / pas + 1);
            for (int i = 0; i < points.size(); i += pas) {
                retenus.add(points.get(i));
            }
            echantillons = retenus;
        }
        return echantillons;
    }

    /** La coque posée en (x, y, z) au lacet donné heurterait-elle le décor ? */
    private boolean heurte(double x, double y, double z, float lacet) {
        BlockPos.MutableBlockPos curseur = new BlockPos.MutableBlockPos();
        // The same rotation as localVersMonde, but for a yaw that has not been applied yet.
        float radians = -lacet * Mth.DEG_TO_RAD;
        for (Vec3 point : echantillons()) {
            Vec3 monde = point.yRot(radians);
            curseur.set(Mth.floor(x + monde.x), Mth.floor(y + monde.y), Mth.floor(z + monde.z));
            if (!level().getBlockState(curseur).getCollisionShape(level(), curseur).isEmpty()) return true;
        }
        return false;
    }

    /** Déplace la coque contre le décor, emporte ce qui est sur le pont, bouscule ou écrase le reste. */
    private void deplacer(double dx, double dy, double dz, float dLacet) {
        // Skipped when both the move and the turn are negligible.
        if (dx * dx + dy * dy + dz * dz < 1.0e-10 && Math.abs(dLacet) < 1.0e-4f) return;
        float lacet = getYRot();
        boolean libre = !heurte(getX(), getY(), getZ(), lacet); // déjà pris dans le décor : on l'en laisse sortir
        // Turn first, then vertical, then horizontal; each test includes what was already allowed.
        if (libre && heurte(getX(), getY(), getZ(), lacet + dLacet)) {
            dLacet = 0.0f;
            giration = 0.0f;
        }
        if (libre && heurte(getX(), getY() + dy, getZ(), lacet + dLacet)) {
            dy = 0.0;
        }
        if (libre && heurte(getX() + dx, getY() + dy, getZ() + dz, lacet + dLacet)) {
            // A blocked diagonal first tries dropping Z, then X, and only then stops both.
            if (!heurte(getX() + dx, getY() + dy, getZ(), lacet + dLacet)) {
                dz = 0.0;
            } else if (!heurte(getX(), getY() + dy, getZ() + dz, lacet + dLacet)) {
                dx = 0.0;
            } else {
                dx = 0.0;
                dz = 0.0;
            }
        }
        Vec3 v = getDeltaMovement();
        // The speed on a blocked axis is zeroed so it does not build up against the terrain.
        setDeltaMovement(dx == 0.0 ? 0.0 : v.x, dy, dz == 0.0 ? 0.0 : v.z);

        // ce qui est à bord se relève dans l'ancien repère, avant de bouger
        List<Entity> voisins = level().getEntities(this, getBoundingBox().inflate(1.0, 2.0, 1.0),
                e -> !(e instanceof NavireEntity) && !e.isPassenger() && !e.noPhysics);
        Map<Entity, Vec3> aBord = new HashMap<>();
        List<Entity> surLaRoute = new ArrayList<>();
        for (Entity entite : voisins) {
            AABB boite = entite.getBoundingBox();
            // A thin slab from 0.25 below the feet to 0.01 above decides whether the entity stands
            // on the deck.
            if (occupe(new AABB(boite.minX, boite.minY - 0.25, boite.minZ, boite.maxX, boite.minY + 0.01, boite.maxZ))) {
                aBord.put(entite, pointLocal(entite.position()));
            } else if (entite instanceof LivingEntity) {
                surLaRoute.add(entite);
            }
        }
        Map<Entity, Vec3> avant = new HashMap<>();
        for (Entity entite : surLaRoute) {
            avant.put(entite, pointLocal(entite.position()));
        }

        // The ship moves first; everything on deck is then put back at its old local position.
        setYRot(lacet + dLacet);
        setPos(getX() + dx, getY() + dy, getZ() + dz);
        for (Entity passager : getPassengers()) {
            passager.setYRot(passager.getYRot() + dLacet);
        }

        for (Map.Entry<Entity, Vec3> entree : aBord.entrySet()) {
            Entity entite = entree.getKey();
            Vec3 ou = pointMonde(entree.getValue());
            if (entite instanceof ServerPlayer joueur) {
                // Players are teleported through their connection so the client follows; everyone
                // aboard turns with the ship.
                joueur.connection.teleport(ou.x, ou.y, ou.z, joueur.getYRot() + dLacet, joueur.getXRot());
            } else {
                entite.setPos(ou.x, ou.y, ou.z);
                entite.setYRot(entite.getYRot() + dLacet);
            }
        }
        for (Entity entite : surLaRoute) {
            if (!occupe(entite.getBoundingBox())) continue;
            // The push is the entity's old local position under the new pose, minus where it
            // stands now.
            Vec3 pousse = pointMonde(avant.get(entite)).subtract(entite.position());
            // A ship falling faster than 0.3 per tick hurts what it lands on. Crushing against a
            // wall is only dealt when not falling.
            if (dy < -CHUTE_BLESSANTE) {
                entite.hurt(damageSources().source(EcrasementNavire.CHUTE, this),
                        EcrasementNavire.degatsDeChute(masse(), dy));
            }
            if (level().noCollision(entite, entite.getBoundingBox().move(pousse.x, pousse.y, pousse.z))) {
                entite.setPos(entite.getX() + pousse.x, entite.getY() + pousse.y, entite.getZ() + pousse.z);
            } else if (dy >= -CHUTE_BLESSANTE) {
                entite.hurt(damageSources().source(EcrasementNavire.ECRASEMENT, this),
                        EcrasementNavire.degatsDEcrasement(masse(), pousse.length()));
            }
        }
    }

    // ---- Dégâts, naufrage et réparation ----

    /**
     * Un boulet : les cases au plus près de l'impact partent en brèche, les voisines se fendent, les
     * PV baissent ; sans PV ou sans flottabilité, le navire sombre.
     */
    public void encaisserTirDeCanon(Vec3 contact, int degatsCoque, Vec3 vitesseBoulet) {
        if (sombre || structure.estVide()) return;
        Vec3 impact = pointLocal(contact);
        // 20 hull damage gives a radius of 2.75 (reach 3), 4 cells blown out (20 / 5) and crack
        // steps of 1 + 20 / 8 = 3 on the rest.
        double rayon = 0.75 + degatsCoque / 10.0;
        int portee = Mth.ceil(rayon);
        List<BlockPos> proches = new ArrayList<>();
        BlockPos centre = BlockPos.containing(impact);
        for (BlockPos pos : BlockPos.betweenClosed(centre.offset(-portee, -portee, -portee), centre.offset(portee, portee, portee))) {
            // The helm cell is never breached or cracked.
            if (structure.contient(pos.getX(), pos.getY(), pos.getZ()) && !pos.equals(structure.posteDeBarre())
                    && Vec3.atCenterOf(pos).distanceTo(impact) <= rayon + 0.5) {
                proches.add(pos.immutable());
            }
        }
        // Nearest first, so the cells blown out are the closest to the impact.
        proches.sort((a, b) -> Double.compare(Vec3.atCenterOf(a).distanceToSqr(impact), Vec3.atCenterOf(b).distanceToSqr(impact)));
        int emportees = Math.min(proches.size(), degatsCoque / 5);
        for (int i = 0; i < proches.size(); i++) {
            BlockPos pos = proches.get(i);
            if (i < emportees) {
                breches.put(pos, structure.bloc(pos));
                fissures.remove(pos);
                remplacerBloc(pos, AIR);
            } else {
                // Cracks add up but stop at step 9.
                fissures.merge(pos, (byte) Math.min(9, 1 + degatsCoque / 8), (a, b) -> (byte) Math.min(9, a + b));
            }
        }
        brechesChangees |= emportees > 0;
        fissuresChangees = true;
        pointsVie = Math.max(0, pointsVie - degatsCoque);
        // Sinks on 0 hit points, an empty hull or buoyancy below 1.
        if (pointsVie <= 0 || structure.estVide() || flottabiliteActuelle() < 1.0) {
            sombrer();
        }
    }

    public int pointsVie() { return pointsVie; }

    public void reparerPointsVie(int pv) {
        int max = fiche == null ? pointsVie : fiche.pointsVie();
        // Negative repairs are ignored. Hit points above the fiche maximum stay, but repairs never
        // raise them past max(current, maximum).
        pointsVie = Mth.clamp(pointsVie + Math.max(0, pv), 0, Math.max(pointsVie, max));
    }

    public int blocsALaMiseALEau() { return blocsALaMiseALEau; }
    public Map<BlockPos, BlockState> breches() { return breches; }

    public void oublierBreche(BlockPos offset) {
        if (breches.remove(offset) != null) {
            brechesChangees = true;
        }
    }

    public Map<BlockPos, Byte> fissures() { return fissures; }

    /** Referme les fissures à {@code rayon} cases du coup ; rend leur nombre. */
    public int reparerFissuresAutour(BlockPos centre, int rayon) {
        int fendues = 0;
        for (Iterator<BlockPos> suite = fissures.keySet().iterator(); suite.hasNext(); ) {
            BlockPos pos = suite.next();
            if (Math.abs(pos.getX() - centre.getX()) <= rayon && Math.abs(pos.getY() - centre.getY()) <= rayon
                    && Math.abs(pos.getZ() - centre.getZ()) <= rayon) {
                suite.remove();
                fendues++;
            }
        }
        fissuresChangees |= fendues > 0;
        return fendues;
    }

    public boolean sombre() { return sombre; }

    /** Côté client : les brèches reçues, pour l'aperçu du marteau. */
    public void recevoirBreches(Map<BlockPos, BlockState> recues) {
        // The client replaces its map whole with each sync.
        breches.clear();
        breches.putAll(recues);
    }

    /** Côté client : les fissures reçues, pour leur calque. */
    public void recevoirFissures(Map<BlockPos, Byte> recues) {
        fissures.clear();
        fissures.putAll(recues);
    }

    /** Le navire sombre : l'équipage est débarqué, les artilleurs quittent leur poste. */
    private void sombrer() {
        // Only the first call ejects and warns; later calls do nothing.
        if (sombre) return;
        sombre = true;
        ejectPassengers();
        oublierLesArtilleurs();
        for (Player joueur : level().players()) {
            if (joueur.distanceToSqr(position()) < PORTEE_ANNONCE * PORTEE_ANNONCE) {
                joueur.displayClientMessage(Component.translatable("navire.fentetia_ship.naufrage"), true);
            }
        }
    }

    /**
     * Un tick de naufrage : la coque s'enfonce et se brise dans l'ordre de
     * {@link AssemblageNavire#planifierRupture} ; au bout, l'épave est déposée au fond.
     */
    private void couler() {
        if (rupture == null) {
            rupture = new ArrayDeque<>(AssemblageNavire.planifierRupture(this));
            // Sized to end in about DUREE_NAUFRAGE ticks: 300 blocks gives 6 per tick, 50 ticks.
            rupturesParTick = Math.max(1, rupture.size() / DUREE_NAUFRAGE + 1);
        }
        for (int i = 0; i < rupturesParTick && !rupture.isEmpty(); i++) {
            remplacerBloc(rupture.poll(), AIR);
        }
        // Sinks 0.05 per tick unless the hull would enter the terrain.
        if (!heurte(getX(), getY() - 0.05, getZ(), getYRot())) {
            setPos(getX(), getY() - 0.05, getZ());
        }
        setDeltaMovement(Vec3.ZERO);
        // The wreck is dropped only once the minimum time has passed and every planned block is
        // gone.
        if (++ticksNaufrage >= DUREE_NAUFRAGE && rupture.isEmpty()) {
            AssemblageNavire.deposerEpave(this);
        }
    }

    /** Le joueur veut démonter le navire : à l'arrêt, à flot, sur une place libre. */
    public void tenterDemontage(ServerPlayer joueur) {
        if (sombre) {
            joueur.displayClientMessage(Component.translatable("navire.fentetia_ship.demontage.sombre"), true);
            return;
        }
        // Refused while moving faster than 0.05 per tick or turning more than 0.2° per tick.
        if (getDeltaMovement().horizontalDistance() > 0.05 || Math.abs(giration) > 0.2f) {
            joueur.displayClientMessage(Component.translatable("navire.fentetia_ship.demontage.en_marche"), true);
            return;
        }
        // AssemblageNavire repose la case (x,y,z) en ancrage + (x,y,z) tournée du quart de tour :
        // l'ancrage est la case du monde où tombe le centre de la case (0,0,0)
        BlockPos ancrage = BlockPos.containing(pointMonde(new Vec3(0.5, 0.5, 0.5)));
        // Rounded to the nearest quarter turn: 100° gives CLOCKWISE_90, −100° gives
        // COUNTERCLOCKWISE_90, and −135° (−1.5 rounds to −1) also gives COUNTERCLOCKWISE_90.
        Rotation cap = quartDeTour(getYRot());
        // A one-cell array so the lambda can record the first cell in the way.
        BlockPos[] gene = new BlockPos[1];
        structure.parcourir((x, y, z, etat) -> {
            BlockPos pos = ancrage.offset(new BlockPos(x, y, z).rotate(cap));
            if (gene[0] == null && !level().getBlockState(pos).canBeReplaced()) {
                gene[0] = pos;
            }
        });
        if (gene[0] != null) {
            joueur.displayClientMessage(Component.translatable("navire.fentetia_ship.demontage.encombre",
                    gene[0].getX(), gene[0].getY(), gene[0].getZ()), true);
            return;
        }
        ejectPassengers();
        oublierLesArtilleurs();
        // The ship is snapped to the anchor cell before disassembly, so the blocks land where the
        // check above looked.
        setPos(ancrage.getX(), ancrage.getY(), ancrage.getZ());
        AssemblageNavire.desassembler(this);
    }

    private static Rotation quartDeTour(float lacet) {
        return switch (Math.round(Mth.wrapDegrees(lacet) / 90.0f) & 3) {
            case 1 -> Rotation.CLOCKWISE_90;
            case 2 -> Rotation.CLOCKWISE_180;
            case 3 -> Rotation.COUNTERCLOCKWISE_90;
            default -> Rotation.NONE;
        };
    }

    // ---- Voiles et canons ----

    /** Met le feu aux voiles dont une case est à {@code portee} du point (un boulet explosif). */
    public void enflammerVoilesPres(Vec3 point, double portee) {
        Vec3 local = pointLocal(point);
        double carre = portee * portee;
        for (Map.Entry<BlockPos, VoileNavire> entree : voiles.entrySet()) {
            VoileNavire voile = entree.getValue();
            boolean touchee = false;
            // The scan of a sail stops at its first cell within reach.
            for (int c = voile.debut(); c <= voile.fin() && !touchee; c++) {
                for (int y = voile.basDeColonne(c); y < voile.vergueHaut() && !touchee; y++) {
                    touchee = Vec3.atCenterOf(voile.offset(c, y)).distanceToSqr(local) <= carre;
                }
            }
            // A sail already burning is not relit or rebroadcast.
            if (touchee && !voile.brule()) {
                voile.enflammer();
                GreementReseau.diffuser(this, entree.getKey(), voile);
            }
        }
    }

    /** Ce joueur tient-il un poste de visée de ce navire ? */
    public boolean artilleurEnVisée(ServerPlayer joueur) {
        for (Map.Entry<BlockPos, UUID> poste : artilleurs.entrySet()) {
            if (poste.getValue().equals(joueur.getUUID())
                    && CanonViseeSessions.estEnVisée(joueur, this, poste.getKey())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Le joueur prend le poste de cette culasse s'il est libre (un occupant parti ou sorti de sa
     * visée le libère) ; il est placé derrière la culasse, le regard dans l'axe du tube.
     */
    public boolean entrerViséeCanon(ServerPlayer joueur, BlockPos culasse) {
        UUID occupant = artilleurs.get(culasse);
        // The seat is refused only when its holder is online and still aiming at this exact
        // breech; otherwise it is taken over.
        if (occupant != null && !occupant.equals(joueur.getUUID())) {
            ServerPlayer autre = joueurEnLigne(occupant);
            if (autre != null && CanonViseeSessions.estEnVisée(autre, this, culasse)) return false;
        }
        // A player holds at most one seat on this ship; taking one frees the previous.
        artilleurs.values().remove(joueur.getUUID());
        artilleurs.put(culasse.immutable(), joueur.getUUID());
        CanonLogique.orienterArtilleurEmbarque(joueur, this, culasse);
        return true;
    }

    public void sortirViséeCanon(ServerPlayer joueur) {
        artilleurs.values().remove(joueur.getUUID());
    }

    /** Ferme la visée de tous les artilleurs du bord. */
    private void oublierLesArtilleurs() {
        // Iterates a copy, so the map may change while the loop runs.
        for (UUID artilleur : List.copyOf(artilleurs.values())) {
            ServerPlayer joueur = joueurEnLigne(artilleur);
            if (joueur != null) {
                InteractionsCanon.oublierLaVisée(joueur, this);
            }
        }
        artilleurs.clear();
    }

    @Nullable private ServerPlayer joueurEnLigne(UUID uuid) {
        // Null on the client and for players who are offline.
        return getServer() == null ? null : getServer().getPlayerList().getPlayer(uuid);
    }

    // ---- Les clics ----

    /**
     * Côté client, le joueur clique le navire : la case sous son regard part au serveur, s'il y a
     * quelque chose à y faire, avec l'état de la coque connue. Côté serveur, rien : le clic arrive
     * par {@link ClicNavirePayload}.
     */
    @Override
    public InteractionResult interact(Player joueur, InteractionHand main) {
        // The server ignores this; its clicks arrive through ClicNavirePayload.
        if (!level().isClientSide()) return InteractionResult.PASS;
        if (!coquePrete) {
            // Without the hull the client cannot aim, so it only tells the server the hull is
            // missing; the server resends it.
            PacketDistributor.sendToServer(new ClicNavirePayload(getId(), main, false, Optional.empty()));
            return InteractionResult.PASS;
        }
        Vec3 oeil = joueur.getEyePosition();
        BlockPos bloc = caseSousLeRayon(oeil, oeil.add(joueur.getLookAngle().scale(PORTEE_CLIC)));
        // Clicks the client predicts to be useless are not sent.
        if (bloc == null || !clicUtile(bloc, joueur.getItemInHand(main))) return InteractionResult.PASS;
        PacketDistributor.sendToServer(new ClicNavirePayload(getId(), main, true, Optional.of(bloc)));
        return InteractionResult.SUCCESS;
    }

    /** Prévision côté client : ce clic sur cette case fera-t-il quelque chose ? */
    private boolean clicUtile(BlockPos bloc, ItemStack enMain) {
        BlockState etat = structure.bloc(bloc);
        if (etat.getBlock() instanceof AnneauBlock) return AmarresNavire.clicUtileCoteClient(this, bloc, enMain);
        return enMain.getItem() instanceof MarteauReparationItem
                || InteractionsCanon.offsetCulasse(structure, bloc) != null
                || GreementNavire.voilePour(voiles, bloc) != null
                || etat.getBlock() instanceof AncreBlock
                || etat.getBlock() instanceof GouvernailBlock
                || UtilisationBlocNavire.estUtilisable(etat);
    }

    /**
     * Clic droit reçu du client sur une case du navire. La coque est renvoyée au client qui ne
     * l'a pas ; puis, à portée : marteau, canon, anneau, voile, ancre, barre, ou bloc utilisable.
     */
    public void traiterClic(ServerPlayer joueur, InteractionHand main, boolean coqueConnue, @Nullable BlockPos bloc) {
        // The hull is resent to a client missing it, and the click is still handled.
        if (!coqueConnue) {
            repondreDemandeCoque(joueur);
        }
        // Reach is checked again on the server, with the same 6 blocks from the eye to the cell
        // centre.
        if (bloc == null || sombre || !isAlive()
                || joueur.getEyePosition().distanceToSqr(centreMonde(bloc)) > PORTEE_CLIC * PORTEE_CLIC) {
            return;
        }
        BlockState etat = structure.bloc(bloc);
        ItemStack enMain = joueur.getItemInHand(main);

        // le marteau frappe s'il y a à réparer ; sinon le clic suit son cours
        if (enMain.getItem() instanceof MarteauReparationItem marteau
                && ReparationNavire.frapper(this, joueur, bloc, enMain, marteau.variant(), main)) {
            return;
        }
        // Any part of a canon is handled here, before rings and sails.
        BlockPos culasse = InteractionsCanon.offsetCulasse(structure, bloc);
        if (culasse != null) {
            InteractionsCanon.interagirNavire(this, culasse, joueur, main, enMain);
            return;
        }
        // A ring click that does nothing falls through to the checks below.
        if (etat.getBlock() instanceof AnneauBlock && AmarresNavire.cliquerAnneauDuBord(this, joueur, bloc, enMain)) {
            return;
        }
        VoileNavire voile = GreementNavire.voilePour(voiles, bloc);
        if (voile != null) {
            // le briquet ou le seau d'abord ; sinon un cran de plus, ou de moins accroupi
            if (!ManoeuvresVoiles.tenterLeFeu(this, joueur, bloc, voile, enMain, main)) {
                ManoeuvresVoiles.reglerUneVoile(this, joueur, bloc, voile, !joueur.isShiftKeyDown());
            }
            return;
        }
        if (etat.getBlock() instanceof AncreBlock) {
            manoeuvrerLAncre(joueur, bloc);
            return;
        }
        if (etat.getBlock() instanceof GouvernailBlock) {
            prendreLaBarre(joueur);
            return;
        }
        if (UtilisationBlocNavire.estUtilisable(etat)) {
            UtilisationBlocNavire.utiliser(this, joueur, bloc, etat);
        }
    }

    /** Une ancre hissée ou qui remonte est mouillée ; une ancre à l'eau est levée. */
    private void manoeuvrerLAncre(ServerPlayer joueur, BlockPos bossoir) {
        // The entry is created if missing, so a bossoir always gets an anchor state.
        AncreNavire ancre = ancres.computeIfAbsent(bossoir.immutable(), pos -> new AncreNavire());
        boolean mouiller = ancre.etat() == AncreNavire.Etat.HISSEE || ancre.etat() == AncreNavire.Etat.REMONTE;
        if (mouiller) {
            ancre.mouiller(pointMonde(piedLocalDeLAncre(bossoir)), joueur.getUUID());
        } else {
            ancre.lever(joueur.getUUID());
        }
        AncreReseau.diffuser(this, bossoir, ancre);
        jouerSon(bossoir, SoundEvents.CHAIN_PLACE, 1.0f, mouiller ? 0.8f : 1.1f);
        joueur.displayClientMessage(Component.translatable(mouiller
                ? "navire.fentetia_ship.ancre.mouillee" : "navire.fentetia_ship.ancre.levee"), true);
    }

    // ---- La coque chez les clients ----

    /** La coque en ligne dans les données d'apparition, sauf si elle doit venir par fragments. */
    @Override
    public void writeSpawnData(RegistryFriendlyByteBuf buf) {
        // Write order: hull flag, hull, fiche flag, fiche. readSpawnData reads in the same order.
        boolean enLigne = !structure.doitSyncFractionneePourSpawn();
        buf.writeBoolean(enLigne);
        if (enLigne) {
            structure.ecrire(buf);
        }
        buf.writeBoolean(fiche != null);
        if (fiche != null) {
            fiche.ecrire(buf);
        }
    }

    @Override
    public void readSpawnData(RegistryFriendlyByteBuf buf) {
        // Without an inline hull, coquePrete stays false and tickClient keeps asking for it.
        if (buf.readBoolean()) {
            installerCoque(StructureNavire.lire(buf));
            coquePrete = true;
        }
        fiche = buf.readBoolean() ? FicheNavire.lire(buf) : null;
    }

    /** Un nouveau spectateur reçoit la coque si elle n'est pas venue avec l'entité, puis l'état du bord. */
    @Override
    public void startSeenByPlayer(ServerPlayer joueur) {
        super.startSeenByPlayer(joueur);
        // A large hull comes as fragments followed by the ship state; a small one already came
        // with the spawn data, so only the state is sent.
        if (structure.doitSyncFractionneePourSpawn()) {
            repondreDemandeCoque(joueur);
        } else {
            offrirLEtatDuBord(joueur);
        }
    }

    /** Voiles, ancres, amarres, pointages, brèches et fissures, pour un seul joueur. */
    private void offrirLEtatDuBord(ServerPlayer joueur) {
        GreementReseau.offrirA(joueur, this);
        AncreReseau.offrirA(joueur, this);
        AmarresNavire.offrirA(joueur, this);
        InteractionsCanon.offrirLesPointagesA(joueur, this);
        if (!breches.isEmpty()) {
            PacketDistributor.sendToPlayer(joueur, SyncBrechesNavirePayload.de(this));
        }
        if (!fissures.isEmpty()) {
            PacketDistributor.sendToPlayer(joueur, SyncFissuresNavirePayload.de(this));
        }
    }

    /** Le client demande la coque : elle part en fragments, suivie de l'état du bord qu'elle porte. */
    public void repondreDemandeCoque(ServerPlayer joueur) {
        envoyerLaCoque(joueur);
        offrirLEtatDuBord(joueur);
    }

    /** La coque sérialisée, découpée en fragments, à un joueur ou (null) à tous ceux qui suivent. */
    private void envoyerLaCoque(@Nullable ServerPlayer joueur) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), registryAccess());
        structure.ecrire(buf);
        byte[] octets = new byte[buf.readableBytes()];
        buf.readBytes(octets);
        // Rounded-up division, and never fewer than one fragment: 65 000 bytes gives 30 000, 30
        // 000 and 5 000.
        int total = Math.max(1, (octets.length + TAILLE_FRAGMENT - 1) / TAILLE_FRAGMENT);
        for (int i = 0; i < total; i++) {
            int debut = i * TAILLE_FRAGMENT;
            byte[] fragment = Arrays.copyOfRange(octets, debut, Math.min(octets.length, debut + TAILLE_FRAGMENT));
            SyncCoqueNavirePayload paquet = new SyncCoqueNavirePayload(getId(), i, total, fragment);
            if (joueur == null) {
                PacketDistributor.sendToPlayersTrackingEntity(this, paquet);
            } else {
                PacketDistributor.sendToPlayer(joueur, paquet);
            }
        }
    }

    /** Côté client : range un fragment ; le dernier arrivé, la coque est relue et posée. */
    public void recevoirFragmentCoque(int index, int total, byte[] fragment) {
        // Out-of-range indices are dropped.
        if (total <= 0 || index < 0 || index >= total) return;
        // A different total starts a new buffer and discards any fragments already received.
        if (fragments == null || fragments.length != total) {
            fragments = new byte[total][];
        }
        fragments[index] = fragment;
        int taille = 0;
        for (byte[] morceau : fragments) {
            // Any slot still empty means not everything has arrived; wait for the next fragment.
            if (morceau == null) return;
            taille += morceau.length;
        }
        byte[] octets = new byte[taille];
        int ou = 0;
        for (byte[] morceau : fragments) {
            System.arraycopy(morceau, 0, octets, ou, morceau.length);
            ou += morceau.length;
        }
        // Cleared before installing, so the next send starts from empty.
        fragments = null;
        installerCoque(StructureNavire.lire(new RegistryFriendlyByteBuf(Unpooled.wrappedBuffer(octets), registryAccess())));
        coquePrete = true;
    }

    /** Le client possède-t-il toute la coque ? */
    public boolean coquePrete() { return coquePrete; }

    /**
     * Fin du tick serveur : les cases changées partent une à une (ou la coque entière si le journal
     * ne remonte plus assez loin), puis les brèches et les fissures si elles ont bougé.
     */
    private void diffuserLesChangements() {
        if (structure.version() != versionDiffusee) {
            List<BlockPos> changees = structure.changementsDepuis(versionDiffusee);
            // Null means the change log no longer goes back to versionDiffusee, so the whole hull
            // is sent to every tracker.
            if (changees == null) {
                envoyerLaCoque(null);
            } else {
                // Duplicates removed while keeping order: one packet per cell, carrying its
                // current state.
                for (BlockPos pos : new LinkedHashSet<>(changees)) {
                    PacketDistributor.sendToPlayersTrackingEntity(this,
                            new MajBlocNavirePayload(getId(), pos, Block.getId(structure.bloc(pos))));
                }
            }
            versionDiffusee = structure.version();
        }
        if (brechesChangees) {
            brechesChangees = false;
            PacketDistributor.sendToPlayersTrackingEntity(this, SyncBrechesNavirePayload.de(this));
        }
        if (fissuresChangees) {
            fissuresChangees = false;
            PacketDistributor.sendToPlayersTrackingEntity(this, SyncFissuresNavirePayload.de(this));
        }
    }

    // ---- Disparition, sauvegarde ----

    /** Un navire qui disparaît vraiment lâche ses amarres et libère ses artilleurs. */
    @Override
    public void remove(RemovalReason raison) {
        // Only a removal that destroys the ship drops its lines and frees its gunners; unloading
        // keeps them.
        if (raison.shouldDestroy() && level() instanceof ServerLevel) {
            AmarresNavire.surDisparition(this);
            oublierLesArtilleurs();
        }
        super.remove(raison);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        // tout passe par les données d'apparition et les paquets du navire
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        HolderLookup.Provider registres = registryAccess();
        tag.put("structure", structure.versNbt());
        if (fiche != null) {
            tag.put("fiche", fiche.versNbt());
        }
        tag.put("fourneaux", FourneauNavire.ecrireTous(fourneaux, registres));
        tag.put("alambics", AlambicNavire.ecrireTous(alambics, registres));
        tag.put("canons", CanonNavire.ecrireTous(canons, registres));
        tag.put("voiles", GreementNavire.ecrireTous(voiles));
        tag.put("ancres", AncreNavire.ecrireToutes(ancres));
        tag.put("amarres", AmarreNavire.ecrireToutes(amarres));
        // The size is saved on its own so the container can be rebuilt at that size before its
        // items are loaded.
        tag.putInt("soute_taille", soute.getContainerSize());
        tag.put("soute", ContainerHelper.saveAllItems(new CompoundTag(), soute.getItems(), registres));
        tag.putInt("points_vie", pointsVie);
        tag.putInt("blocs_mise_a_l_eau", blocsALaMiseALEau);
        tag.putDouble("flottabilite", flottabiliteInitiale);
        tag.putBoolean("sombre", sombre);
        ListTag listeBreches = new ListTag();
        breches.forEach((pos, matiere) -> {
            CompoundTag ligne = new CompoundTag();
            ligne.putLong("pos", pos.asLong());
            ligne.put("etat", NbtUtils.writeBlockState(matiere));
            listeBreches.add(ligne);
        });
        tag.put("breches", listeBreches);
        ListTag listeFissures = new ListTag();
        fissures.forEach((pos, etape) -> {
            CompoundTag ligne = new CompoundTag();
            ligne.putLong("pos", pos.asLong());
            ligne.putByte("etape", etape);
            listeFissures.add(ligne);
        });
        tag.put("fissures", listeFissures);
        ListTag listeRelaches = new ListTag();
        relaches.forEach((pos, ticks) -> {
            CompoundTag ligne = new CompoundTag();
            ligne.putLong("pos", pos.asLong());
            ligne.putInt("ticks", ticks);
            listeRelaches.add(ligne);
        });
        tag.put("relaches", listeRelaches);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        HolderLookup.Provider registres = registryAccess();
        // The structure is read first; furniture and sails are read against it.
        StructureNavire lue = StructureNavire.depuisNbt(tag.getCompound("structure"));
        fiche = tag.contains("fiche") ? FicheNavire.depuisNbt(tag.getCompound("fiche")) : null;
        fourneaux = FourneauNavire.lireTous(tag.getList("fourneaux", Tag.TAG_COMPOUND), lue, registres);
        alambics = AlambicNavire.lireTous(tag.getList("alambics", Tag.TAG_COMPOUND), lue, registres);
        canons = CanonNavire.lireTous(tag.getList("canons", Tag.TAG_COMPOUND), lue, registres);
        voiles = GreementNavire.reprendre(lue, tag.getList("voiles", Tag.TAG_COMPOUND));
        ancres = AncreNavire.lireToutes(tag.getList("ancres", Tag.TAG_COMPOUND));
        amarres.clear();
        amarres.addAll(AmarreNavire.lireToutes(tag.getList("amarres", Tag.TAG_COMPOUND)));
        // At least 9 slots, as in installer.
        soute = new SimpleContainer(Math.max(9, tag.getInt("soute_taille")));
        ContainerHelper.loadAllItems(tag.getCompound("soute"), soute.getItems(), registres);
        pointsVie = tag.getInt("points_vie");
        blocsALaMiseALEau = tag.getInt("blocs_mise_a_l_eau");
        flottabiliteInitiale = tag.getDouble("flottabilite");
        sombre = tag.getBoolean("sombre");
        breches.clear();
        for (Tag element : tag.getList("breches", Tag.TAG_COMPOUND)) {
            CompoundTag ligne = (CompoundTag) element;
            breches.put(BlockPos.of(ligne.getLong("pos")),
                    NbtUtils.readBlockState(BuiltInRegistries.BLOCK.asLookup(), ligne.getCompound("etat")));
        }
        fissures.clear();
        for (Tag element : tag.getList("fissures", Tag.TAG_COMPOUND)) {
            CompoundTag ligne = (CompoundTag) element;
            // Steps are clamped to 0..9, whatever the save holds.
            fissures.put(BlockPos.of(ligne.getLong("pos")), (byte) Mth.clamp(ligne.getByte("etape"), 0, 9));
        }
        relaches.clear();
        for (Tag element : tag.getList("relaches", Tag.TAG_COMPOUND)) {
            CompoundTag ligne = (CompoundTag) element;
            relaches.put(BlockPos.of(ligne.getLong("pos")), ligne.getInt("ticks"));
        }
        // Installed last: it keeps the anchors and canons read above by position, drops those
        // without a block, and rescans the sails, carrying the saved settings over.
        installerCoque(lue);
        // Nothing is rebroadcast after a load; clients get the hull through spawn data or their
        // own requests.
        versionDiffusee = structure.version();
        // The redstone is recomputed on the first tick after loading.
        redstoneSale = true;
    }
}
