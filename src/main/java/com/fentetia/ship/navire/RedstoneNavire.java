package com.fentetia.ship.navire;

import com.fentetia.ship.ModMain;
import com.fentetia.ship.mixin.ButtonBlockAccessor;
import com.fentetia.ship.network.payload.SonnerClochePayload;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.SignalGetter;
import net.minecraft.world.level.block.BellBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.CopperBulbBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.LeverBlock;
import net.minecraft.world.level.block.NoteBlock;
import net.minecraft.world.level.block.RedStoneWireBlock;
import net.minecraft.world.level.block.RedstoneLampBlock;
import net.minecraft.world.level.block.RedstoneTorchBlock;
import net.minecraft.world.level.block.RedstoneWallTorchBlock;
import net.minecraft.world.level.block.RepeaterBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

/**
 * La redstone à bord d'un navire, dans son repère local.
 *
 * <ul>
 *   <li>Les blocs actionnables — <b>leviers, boutons, blocs de notes, cloches</b> — sont gérés par
 *       {@link #actionnerLevier}, {@link #presserBouton}, {@link #accorder} et {@link #sonner}.</li>
 *   <li>Les poudres, torches et répéteurs posés sur le navire forment un circuit résolu par
 *       {@link #propager}, dont le résultat agit sur les lampes, portes, trappes, portillons,
 *       ampoules de cuivre, blocs de notes et cloches du bord.</li>
 * </ul>
 *
 * <p>Le circuit est simulé à part, sans toucher au monde : seuls les états finaux des blocs sont
 * ensuite posés dans le navire.</p>
 */
public final class RedstoneNavire {

	/** Plafond du nombre de bascules de composants par propagation, contre les boucles instables. */
	private static final int BASCULES_MAX = 256;

	/** Rayon, en blocs, où les pillards sont révélés par la cloche. */
	private static final double PORTEE_PILLARDS = 48.0;
	/** Rayon, en blocs, où les créatures entendent la cloche. */
	private static final double PORTEE_VILLAGEOIS = 32.0;
	/** Durée de la lueur d'un pillard révélé, en ticks. */
	private static final int LUEUR_PILLARDS = 60;

	/**
	 * This flag is shared by all ships: after the first failure on any ship, later failures are
	 * not logged.
	 */
	private static boolean avertiDUnEchec;

	private RedstoneNavire() {}

	/* --------------------------------------------------------------- sur l'atelier */

	/** Bascule un levier du bord. */
	static boolean actionnerLevier(NavireEntity navire, BlockPos offset, BlockState etat) {
		// The pitch is 0.6 when the lever turns on and 0.5 when it turns off.
		BlockState bascule = etat.cycle(LeverBlock.POWERED);
		navire.remplacerBloc(offset, bascule);
		navire.jouerSon(
			offset,
			SoundEvents.LEVER_CLICK,
			0.3f,
			bascule.getValue(LeverBlock.POWERED) ? 0.6f : 0.5f
		);
		return true;
	}

	/** Presse un bouton du bord et programme son relâchement. */
	static boolean presserBouton(NavireEntity navire, BlockPos offset, BlockState etat) {
		// A button already pressed keeps its pending release, with no sound and no new scheduling.
		if (etat.getValue(ButtonBlock.POWERED)) return true;
		// The block must be a button carrying the mixin accessor, or the cast fails.
		ButtonBlockAccessor bouton = (ButtonBlockAccessor) etat.getBlock();

		navire.remplacerBloc(offset, etat.setValue(ButtonBlock.POWERED, true));
		navire.jouerSon(offset, bouton.fentetia_ship$son(true), 1f, 1f);
		navire.programmerRelache(offset, bouton.fentetia_ship$course());
		return true;
	}

	/** Relâche un bouton du bord, s'il est encore pressé. */
	static void relacherBouton(NavireEntity navire, BlockPos offset) {
		// The block is reread at release time. If it was replaced or is no longer pressed, nothing
		// happens.
		BlockState etat = navire.structure().bloc(offset);
		if (!(etat.getBlock() instanceof ButtonBlock) || !etat.getValue(ButtonBlock.POWERED)) return;

		navire.remplacerBloc(offset, etat.setValue(ButtonBlock.POWERED, false));
		navire.jouerSon(offset, ((ButtonBlockAccessor) etat.getBlock()).fentetia_ship$son(false), 1f, 1f);
	}

	/** Avance un bloc de note et joue sa note, comme un clic droit. */
	static boolean accorder(NavireEntity navire, BlockPos offset, BlockState etat) {
		// NOTE wraps from 24 back to 0.
		BlockState accorde = etat.cycle(NoteBlock.NOTE);
		navire.remplacerBloc(offset, accorde);
		jouerNote(navire, offset, accorde);
		return true;
	}

	/** Joue la note et l'instrument d'un bloc de note du bord. */
	static void jouerNote(NavireEntity navire, BlockPos offset, BlockState etat) {
		NoteBlockInstrument instrument = etat.getValue(NoteBlock.INSTRUMENT);
		// Un instrument qui ne joue pas sous un bloc se tait si le dessus n'est pas vide.
		if (!instrument.worksAboveNoteBlock() && !navire.structure().bloc(offset.above()).isAir()) return;
		// Les instruments à son personnalisé ne sont pas joués ici.
		if (instrument.hasCustomSound()) return;

		Level niveau = navire.level();
		int note = etat.getValue(NoteBlock.NOTE);
		// Instruments that cannot be tuned always play at pitch 1.
		float hauteur = instrument.isTunable() ? NoteBlock.getPitchFromNote(note) : 1f;
		Vec3 centre = navire.centreMonde(offset);

		niveau.playSeededSound(
			null, centre.x, centre.y, centre.z,
			instrument.getSoundEvent(), SoundSource.RECORDS,
			3f, hauteur, niveau.getRandom().nextLong()
		);

		if (instrument.isTunable() && niveau instanceof ServerLevel serveur) {
			// The point sits 1.2 blocks above the block's base in the ship's frame and is then
			// converted to world coordinates.
			Vec3 dessus = navire.pointMonde(new Vec3(offset.getX() + 0.5, offset.getY() + 1.2, offset.getZ() + 0.5));
			// With a count of 0, the first offset goes to the particle as a value instead of a
			// spread. For NOTE it sets the colour: note 12 gives 0.5.
			serveur.sendParticles(
				ParticleTypes.NOTE,
				dessus.x, dessus.y, dessus.z,
				0, note / 24.0, 0.0, 0.0, 1.0
			);
		}
	}

	/**
	 * Fait sonner une cloche du bord.
	 *
	 * <p>Joue le son, prévient les joueurs qui suivent le navire, marque les créatures proches comme
	 * ayant entendu la cloche et fait luire les pillards à portée.</p>
	 */
	static void sonner(NavireEntity navire, BlockPos offset, Direction sens) {
		navire.jouerSon(offset, SoundEvents.BELL_BLOCK, 2f, 1f);
		PacketDistributor.sendToPlayersTrackingEntity(
			navire,
			new SonnerClochePayload(navire.getId(), offset, sens)
		);

		Level niveau = navire.level();
		Vec3 centre = navire.centreMonde(offset);
		long maintenant = niveau.getGameTime();
		boolean pillards = false;

		// The search box is a cube of side 96. The distance tests below cut it down to spheres,
		// since a corner lies about 83 blocks away.
		for (LivingEntity vivant : niveau.getEntitiesOfClass(
			LivingEntity.class,
			new AABB(centre, centre).inflate(PORTEE_PILLARDS),
			LivingEntity::isAlive
		)) {
			double distance = vivant.position().distanceTo(centre);

			if (distance <= PORTEE_VILLAGEOIS) {
				vivant.getBrain().setMemory(MemoryModuleType.HEARD_BELL_TIME, maintenant);
			}
			if (distance <= PORTEE_PILLARDS && vivant.getType().is(EntityTypeTags.RAIDERS)) {
				vivant.addEffect(new MobEffectInstance(MobEffects.GLOWING, LUEUR_PILLARDS));
				pillards = true;
			}
		}

		// La résonance ne sonne que si un pillard a été révélé.
		if (pillards) navire.jouerSon(offset, SoundEvents.BELL_RESONATE, 1f, 1f);
	}

	/* ----------------------------------------------------- sur le pont */

	/**
	 * Propage la redstone du bord : résout le circuit du navire et en pose le résultat.
	 *
	 * <p>Un échec n'est journalisé qu'une seule fois.</p>
	 */
	static void propager(NavireEntity navire) {
		// Resolution only fills the overlay, so an exception before appliquer leaves the ship
		// unchanged.
		try {
			Circuit circuit = new Circuit(navire.structure());
			if (circuit.estVide()) return;
			circuit.resoudre();
			circuit.appliquer(navire);
		} catch (RuntimeException e) {
			if (!avertiDUnEchec) {
				avertiDUnEchec = true;
				ModMain.LOGGER.warn("[Navire] Redstone de bord abandonnée sur le navire #{}", navire.getId(), e);
			}
		}
	}

	/** Les blocs qui réagissent au signal sans en produire. */
	private static boolean estRecepteur(Block bloc) {
		return bloc instanceof RedstoneLampBlock
			|| bloc instanceof DoorBlock
			|| bloc instanceof TrapDoorBlock
			|| bloc instanceof FenceGateBlock
			|| bloc instanceof CopperBulbBlock
			|| bloc instanceof NoteBlock
			|| bloc instanceof BellBlock;
	}

	/**
	 * Circuit résolu à plat sur la structure du navire, sans effet de bord sur le monde : les états
	 * modifiés sont gardés dans {@code retouches} et ne sont posés qu'à la fin. Il implémente
	 * {@link SignalGetter} pour lire les signaux comme le jeu.
	 *
	 * <p>Les composants sont basculés un par un <b>tant qu'ils ne sont pas d'accord</b>, dans la
	 * limite de {@link #BASCULES_MAX} bascules.</p>
	 */
	private static final class Circuit implements SignalGetter {

		private final StructureNavire structure;
		private final Map<BlockPos, BlockState> retouches = new HashMap<>();

		private final List<BlockPos> poudres = new ArrayList<>();
		private final List<BlockPos> torches = new ArrayList<>();
		private final List<BlockPos> repeteurs = new ArrayList<>();
		private final List<BlockPos> recepteurs = new ArrayList<>();

		Circuit(StructureNavire structure) {
			this.structure = structure;
			// Each position goes into at most one list; the first matching test wins.
			structure.parcourir((x, y, z, etat) -> {
				Block bloc = etat.getBlock();
				if (bloc instanceof RedStoneWireBlock) poudres.add(new BlockPos(x, y, z));
				else if (bloc instanceof RedstoneTorchBlock) torches.add(new BlockPos(x, y, z));
				else if (bloc instanceof RepeaterBlock) repeteurs.add(new BlockPos(x, y, z));
				else if (estRecepteur(bloc)) recepteurs.add(new BlockPos(x, y, z));
			});
		}

		boolean estVide() {
			return poudres.isEmpty() && torches.isEmpty()
				&& repeteurs.isEmpty() && recepteurs.isEmpty();
		}

		/**
		 * There are at most BASCULES_MAX + 1 wire passes. An unstable circuit, such as a torch
		 * powering its own support, stops at the cap in whatever state it reached, and no error is
		 * raised.
		 */
		void resoudre() {
			int bascules = 0;
			while (true) {
				// La poudre d'abord : les torches et les répéteurs lisent son résultat.
				alimenterLaPoudre();
				// Un seul composant par tour de boucle ; après chacun, on repropage.
				if (bascules >= BASCULES_MAX || !basculerUnComposant()) return;
				bascules++;
			}
		}

		/* Propagation de la poudre, en largeur, la puissance baissant d'un par poudre. */

		private void alimenterLaPoudre() {
			if (poudres.isEmpty()) return;

			// Every wire is zeroed before seeding, so a wire's old power cannot feed back through
			// its neighbours. Only non-wire sources start the propagation, and a wire cut from its
			// source drops to 0 on this pass.
			for (BlockPos pos : poudres) {
				retouches.put(pos, getBlockState(pos).setValue(RedStoneWireBlock.POWER, 0));
			}

			Map<BlockPos, Integer> puissance = new HashMap<>();
			ArrayDeque<BlockPos> file = new ArrayDeque<>();

			for (BlockPos pos : poudres) {
				int entree = getBestNeighborSignal(pos);
				if (entree > 0) {
					puissance.put(pos, entree);
					file.add(pos);
				}
			}

			while (!file.isEmpty()) {
				BlockPos pos = file.poll();
				// Each wire passes on one less than it holds. A wire seeded at 15 gives 14, then
				// 13, and so on: the fifteenth wire along the line gets 1 and the next gets
				// nothing.
				int suivante = puissance.get(pos) - 1;
				if (suivante <= 0) continue;

				for (BlockPos voisine : poudresReliees(pos)) {
					// A wire is requeued only when a stronger path reaches it. Each wire therefore
					// ends at its best power from any source, and the loop ends because power only
					// rises.
					if (puissance.getOrDefault(voisine, 0) < suivante) {
						puissance.put(voisine, suivante);
						file.add(voisine);
					}
				}
			}

			for (BlockPos pos : poudres) {
				retouches.put(
					pos,
					getBlockState(pos).setValue(RedStoneWireBlock.POWER, puissance.getOrDefault(pos, 0))
				);
			}
		}

		/**
		 * Les poudres reliées à une poudre, de niveau ou d'une marche : une poudre couverte par un
		 * bloc conducteur ne monte pas sur un voisin conducteur.
		 */
		private List<BlockPos> poudresReliees(BlockPos pos) {
			List<BlockPos> reliees = new ArrayList<>(4);
			BlockPos dessus = pos.above();
			boolean couverte = getBlockState(dessus).isRedstoneConductor(this, dessus);

			for (Direction cote : Direction.Plane.HORIZONTAL) {
				BlockPos voisin = pos.relative(cote);
				BlockState etat = getBlockState(voisin);

				if (estPoudre(etat)) reliees.add(voisin);

				boolean conducteur = etat.isRedstoneConductor(this, voisin);
				BlockPos marche = conducteur ? voisin.above() : voisin.below();

				// A conducting neighbour is climbed onto unless this wire is covered by a
				// conductor. A non-conducting neighbour is always checked one step down.
				if (!conducteur || !couverte) {
					if (estPoudre(getBlockState(marche))) reliees.add(marche);
				}
			}
			return reliees;
		}

		private static boolean estPoudre(BlockState etat) {
			return etat.getBlock() instanceof RedStoneWireBlock;
		}

		/* Torches et répéteurs. */

		/** @return {@code true} si un composant a basculé : il faut repropager. */
		private boolean basculerUnComposant() {
			// Torches are tried before repeaters, each in structure traversal order. The first
			// component out of step is switched, and the wire is recomputed before the next check.
			for (BlockPos pos : torches) {
				BlockState torche = getBlockState(pos);
				boolean allumee = !supportAlimente(pos, torche);
				if (torche.getValue(RedstoneTorchBlock.LIT) != allumee) {
					retouches.put(pos, torche.setValue(RedstoneTorchBlock.LIT, allumee));
					return true;
				}
			}

			for (BlockPos pos : repeteurs) {
				BlockState repeteur = getBlockState(pos);
				// A locked repeater keeps its POWERED value; only its lock flag follows the side
				// inputs.
				boolean verrou = verrouille(pos, repeteur);
				BlockState voulu = repeteur.setValue(RepeaterBlock.LOCKED, verrou);
				// Le délai du répéteur n'est pas simulé : seule son entrée compte.
				if (!verrou) {
					voulu = voulu.setValue(RepeaterBlock.POWERED, entreeRepeteur(pos, repeteur) > 0);
				}
				// Block states are shared instances per property combination, so a reference
				// comparison tells whether any property differs.
				if (voulu != repeteur) {
					retouches.put(pos, voulu);
					return true;
				}
			}
			return false;
		}

		/** Une torche s'éteint quand son support est alimenté. */
		private boolean supportAlimente(BlockPos pos, BlockState torche) {
			// A wall torch depends on the block it hangs on, opposite its FACING; a standing torch
			// depends on the block below.
			if (torche.getBlock() instanceof RedstoneWallTorchBlock) {
				Direction versSupport = torche.getValue(RedstoneWallTorchBlock.FACING).getOpposite();
				return hasSignal(pos.relative(versSupport), versSupport);
			}
			return hasSignal(pos.below(), Direction.DOWN);
		}

		private int entreeRepeteur(BlockPos pos, BlockState repeteur) {
			Direction arriere = repeteur.getValue(RepeaterBlock.FACING);
			BlockPos source = pos.relative(arriere);
			int signal = getSignal(source, arriere);
			BlockState etat = getBlockState(source);
			// For a wire input, its POWER is also read directly, so a wire behind the repeater
			// counts even when getSignal reports less.
			return estPoudre(etat)
				? Math.max(signal, etat.getValue(RedStoneWireBlock.POWER))
				: signal;
		}

		private boolean verrouille(BlockPos pos, BlockState repeteur) {
			Direction face = repeteur.getValue(RepeaterBlock.FACING);
			Direction gauche = face.getClockWise();
			Direction droite = face.getCounterClockWise();
			// The third argument limits control inputs to diodes, so only a diode on either side
			// locks the repeater.
			return getControlInputSignal(pos.relative(gauche), gauche, true) > 0
				|| getControlInputSignal(pos.relative(droite), droite, true) > 0;
		}

		/** Pose ce que le réseau a appris et fait réagir les récepteurs. */
		void appliquer(NavireEntity navire) {
			// Only states that differ from the structure are written to the ship.
			for (Map.Entry<BlockPos, BlockState> retouche : retouches.entrySet()) {
				if (structure.bloc(retouche.getKey()) != retouche.getValue()) {
					navire.remplacerBloc(retouche.getKey(), retouche.getValue());
				}
			}
			// Receivers run after the components are written, so they react to the final circuit.
			for (BlockPos pos : recepteurs) {
				reagir(navire, pos, structure.bloc(pos));
			}
		}

		private void reagir(NavireEntity navire, BlockPos pos, BlockState etat) {
			Block bloc = etat.getBlock();

			if (bloc instanceof DoorBlock) {
				// Seule la moitié basse est traitée ; elle met aussi à jour la moitié haute.
				if (etat.getValue(DoorBlock.HALF) == DoubleBlockHalf.LOWER) {
					ouvrirLaPorte(navire, pos, etat);
				}
				return;
			}

			boolean alimente = hasNeighborSignal(pos);

			if (bloc instanceof RedstoneLampBlock) {
				if (etat.getValue(RedstoneLampBlock.LIT) != alimente) {
					navire.remplacerBloc(pos, etat.setValue(RedstoneLampBlock.LIT, alimente));
				}
				return;
			}

			// Receivers react only to a change of POWERED. A note block, bell or copper bulb acts
			// once on a rising edge and stays quiet while the signal holds.
			if (etat.getValue(BlockStateProperties.POWERED) == alimente) return;
			BlockState nouveau = etat.setValue(BlockStateProperties.POWERED, alimente);

			if (bloc instanceof TrapDoorBlock || bloc instanceof FenceGateBlock) {
				nouveau = nouveau.setValue(BlockStateProperties.OPEN, alimente);
				// The sound plays only when OPEN really changes, for instance not when a trapdoor
				// already opened by hand becomes powered.
				if (etat.getValue(BlockStateProperties.OPEN) != alimente) {
					navire.jouerSon(pos, UtilisationBlocNavire.sonDeBascule(etat, alimente), 1f, 0.95f);
				}
			} else if (bloc instanceof CopperBulbBlock && alimente) {
				// Une ampoule de cuivre bascule sur un front montant.
				nouveau = nouveau.cycle(CopperBulbBlock.LIT);
				navire.jouerSon(
					pos,
					nouveau.getValue(CopperBulbBlock.LIT) ? SoundEvents.COPPER_BULB_TURN_ON : SoundEvents.COPPER_BULB_TURN_OFF,
					1f, 1f
				);
			} else if (bloc instanceof NoteBlock && alimente) {
				RedstoneNavire.jouerNote(navire, pos, etat);
			} else if (bloc instanceof BellBlock && alimente) {
				RedstoneNavire.sonner(navire, pos, etat.getValue(BellBlock.FACING));
			}

			// This is also written on falling edges, so POWERED returns to false and the next
			// rising edge is seen.
			navire.remplacerBloc(pos, nouveau);
		}

		private void ouvrirLaPorte(NavireEntity navire, BlockPos bas, BlockState etat) {
			BlockPos haut = bas.above();
			// A door opens when either half receives a signal.
			boolean alimente = hasNeighborSignal(bas) || hasNeighborSignal(haut);
			if (etat.getValue(DoorBlock.POWERED) == alimente) return;

			if (etat.getValue(DoorBlock.OPEN) != alimente) {
				navire.jouerSon(bas, UtilisationBlocNavire.sonDeBascule(etat, alimente), 1f, 0.95f);
			}

			navire.remplacerBloc(bas, etat
				.setValue(DoorBlock.POWERED, alimente)
				.setValue(DoorBlock.OPEN, alimente));

			BlockState moitieHaute = structure.bloc(haut);
			// The upper half is updated only when it is the same door block.
			if (moitieHaute.getBlock() == etat.getBlock()) {
				navire.remplacerBloc(haut, moitieHaute
					.setValue(DoorBlock.POWERED, alimente)
					.setValue(DoorBlock.OPEN, alimente));
			}
		}

		/* Ce que les propagateurs attendent du monde. */

		@Override
		public BlockState getBlockState(BlockPos pos) {
			// The overlay is read first, so every later signal read during resolution sees earlier
			// changes before anything is written to the ship.
			BlockState retouche = retouches.get(pos);
			return retouche != null ? retouche : structure.bloc(pos);
		}

		@Override
		public FluidState getFluidState(BlockPos pos) {
			return getBlockState(pos).getFluidState();
		}

		/**
		 * Any block that reads a block entity finds none here.
		 */
		@Nullable
		@Override
		public BlockEntity getBlockEntity(BlockPos pos) {
			// Aucune entité de bloc n'est simulée.
			return null;
		}

		@Override
		public int getHeight() {
			// With a minimum of -2048 and a height of 4096, local Y values from -2048 to 2047 are
			// inside the build range.
			return 4096;
		}

		@Override
		public int getMinBuildHeight() {
			return -2048;
		}
	}
}
