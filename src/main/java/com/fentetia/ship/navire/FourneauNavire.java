package com.fentetia.ship.navire;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.inventory.BlastFurnaceMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.FurnaceMenu;
import net.minecraft.world.inventory.SmokerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BlastFurnaceBlock;
import net.minecraft.world.level.block.FurnaceBlock;
import net.minecraft.world.level.block.SmokerBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Un fourneau embarqué (four, fumoir ou haut-fourneau) et sa <b>cuisson réelle</b> : il lit les
 * recettes de cuisson, consomme le combustible, compte le temps cuit et accumule l'expérience,
 * puisqu'un navire n'a pas de bloc à faire tourner.
 */
public final class FourneauNavire {
	/** Indices dans le {@link #contenu()} — la disposition que les écrans de fourneau attendent. */
	public static final int ENTREE = 0;
	public static final int COMBUSTIBLE = 1;
	public static final int SORTIE = 2;

	/** Temps de cuisson vanilla (en ticks), à défaut de recette disant autre chose. */
	private static final int CUISSON_DEFAUT = 200;

	private static final String CLE_POS = "pos";
	private static final String CLE_DONNEES = "donnees";

	private final RecipeType<? extends AbstractCookingRecipe> recette;
	private final SimpleContainer contenu = new SimpleContainer(3);

	private int tempsCombustion; // ticks de braise restants (si positif, cuit)
	private int dureeCombustion; // durée initiale du combustible consommé (pour l'indicateur de l'UI)
	private int cuisson; // progression de la cuisson en cours
	private int cuissonTotale;
	private float experience; // accumulée, retirée par points entiers

	private FourneauNavire(RecipeType<? extends AbstractCookingRecipe> recette) {
		this.recette = recette;
	}

	/**
	 * Un nouveau fourneau, à froid, du type qui correspond au bloc, ou {@code null} si le bloc
	 * n'est ni fumoir, ni haut-fourneau, ni four.
	 */
	@Nullable
	public static FourneauNavire pour(BlockState etat) {
		if (etat.getBlock() instanceof SmokerBlock) return new FourneauNavire(RecipeType.SMOKING);
		if (etat.getBlock() instanceof BlastFurnaceBlock) return new FourneauNavire(RecipeType.BLASTING);
		if (etat.getBlock() instanceof FurnaceBlock) return new FourneauNavire(RecipeType.SMELTING);
		return null;
	}

	/** L'inventaire de trois cases que {@link #ENTREE}, {@link #COMBUSTIBLE} et {@link #SORTIE} visent. */
	public Container contenu() {
		return contenu;
	}

	/** Des braises en cours ? */
	public boolean allume() {
		return tempsCombustion > 0;
	}

	/**
	 * Un tick de cuisson : on brûle, puis on cuit si l'on peut (ou l'on refroidit, si l'on ne le
	 * peut pas). Rend vrai si l'état des braises a basculé.
	 */
	public boolean tick(Level niveau) {
		boolean allumeAvant = allume();
		// Embers burn down every tick, even when nothing can cook, so a lit furnace keeps using up
		// its current fuel.
		if (allume()) tempsCombustion--;

		ItemStack entree = contenu.getItem(ENTREE);
		ItemStack combustible = contenu.getItem(COMBUSTIBLE);
		// This reads as "lit, or both input and fuel present", because && binds tighter than ||. A
		// cold furnace with an empty slot skips the recipe lookup entirely.
		if (allume() || !entree.isEmpty() && !combustible.isEmpty()) {
			RecipeHolder<? extends AbstractCookingRecipe> trouvee = recetteDe(niveau, entree);
			boolean cuisable = peutCuire(niveau.registryAccess(), trouvee);

			// Fuel is only used up when the input can really be cooked, so a jammed output or an
			// unknown item never burns fuel.
			if (!allume() && cuisable) allumer(combustible);
			if (allume() && cuisable) {
				// The total is read from the recipe every tick, so swapping the input changes it
				// at once. A recipe giving zero or less falls back to 200 ticks.
				cuissonTotale = trouvee.value().getCookingTime();
				if (cuissonTotale <= 0) cuissonTotale = CUISSON_DEFAUT;
				// With a 200-tick recipe, the item is produced on the 200th lit tick and progress
				// restarts at zero.
				if (++cuisson >= cuissonTotale) {
					cuisson = 0;
					cuire(niveau.registryAccess(), trouvee);
				}
			} else {
				// Lit but unable to cook, the progress is dropped at once rather than cooling
				// down.
				cuisson = 0;
			}
		} else if (cuisson > 0) {
			// Éteint, sans entrée ou sans combustible : ce qui a été entamé refroidit, plus vite que ça n'a chauffé.
			cuisson = Mth.clamp(cuisson - 2, 0, cuissonTotale);
		}
		// True only on a change: the last ember used, or fresh fuel lit.
		return allumeAvant != allume();
	}

	private void allumer(ItemStack combustible) {
		// A burn time of zero means the item is not fuel for this recipe type. The early return
		// below then leaves the stack untouched.
		tempsCombustion = combustible.getBurnTime(recette);
		dureeCombustion = tempsCombustion;
		if (!allume()) return; // Ce n'est pas un combustible

		// The remainder replaces the whole fuel stack instead of shrinking it.
		if (combustible.hasCraftingRemainingItem()) {
			// Un seau de lave, par exemple : le seau vide reste à sa place.
			contenu.setItem(COMBUSTIBLE, combustible.getCraftingRemainingItem());
		} else {
			combustible.shrink(1);
			// An emptied stack is replaced by EMPTY so the slot never holds a zero-count stack.
			if (combustible.isEmpty()) contenu.setItem(COMBUSTIBLE, ItemStack.EMPTY);
		}
	}

	@Nullable
	private RecipeHolder<? extends AbstractCookingRecipe> recetteDe(Level niveau, ItemStack entree) {
		if (entree.isEmpty()) return null;
		// La recette de ce fourneau-là, pas une autre : fumoir, haut-fourneau et four n'ont chacun les leurs.
		RecipeType<AbstractCookingRecipe> type = (RecipeType<AbstractCookingRecipe>) recette;
		return niveau.getRecipeManager().getRecipeFor(type, new SingleRecipeInput(entree), niveau).orElse(null);
	}

	private boolean peutCuire(RegistryAccess registres, @Nullable RecipeHolder<? extends AbstractCookingRecipe> trouvee) {
		if (trouvee == null || contenu.getItem(ENTREE).isEmpty()) return false;
		// The result is assembled only to test it; nothing is placed yet. An empty result means
		// the input cannot be cooked.
		ItemStack resultat = trouvee.value().assemble(new SingleRecipeInput(contenu.getItem(ENTREE)), registres);
		if (resultat.isEmpty()) return false;
		ItemStack sortie = contenu.getItem(SORTIE);
		if (sortie.isEmpty()) return true;
		// The output must be the same item with the same components and fit in one stack. For
		// example, 63 plus 1 fits a stack of 64, but 64 plus 1 does not.
		return ItemStack.isSameItemSameComponents(sortie, resultat) && sortie.getCount() + resultat.getCount() <= sortie.getMaxStackSize();
	}

	private void cuire(RegistryAccess registres, RecipeHolder<? extends AbstractCookingRecipe> trouvee) {
		ItemStack entree = contenu.getItem(ENTREE);
		ItemStack resultat = trouvee.value().assemble(new SingleRecipeInput(entree), registres);

		ItemStack sortie = contenu.getItem(SORTIE);
		if (sortie.isEmpty()) contenu.setItem(SORTIE, resultat.copy());
		else sortie.grow(resultat.getCount()); // "peutCuire" a déjà vérifié que ça tiendrait

		// This test must come before entree.shrink, because shrinking the last sponge would empty
		// the slot and make the check fail.
		if (entree.is(Items.WET_SPONGE) && contenu.getItem(COMBUSTIBLE).is(Items.BUCKET)) {
			contenu.setItem(COMBUSTIBLE, new ItemStack(Items.WATER_BUCKET)); // Ce qu'un four fait d'une éponge mouillée
		}
		entree.shrink(1);
		// Experience stays fractional here until retirerExperience takes the whole points.
		experience += trouvee.value().getExperience();
	}

	/**
	 * Les points entiers d'expérience accumulés, retirés du stock ; la fraction restante est
	 * gardée pour la suite.
	 */
	public int retirerExperience() {
		// Accumulating 2.1 returns 2 and leaves about 0.1 in store. Zero is returned while less
		// than one point has built up.
		int points = Mth.floor(experience);
		experience -= points;
		return points;
	}

	// =========================================================================
	// Affichage
	// =========================================================================
	/**
	 * La fenêtre du fourneau : un vrai menu Minecraft de fumoir, haut-fourneau ou four selon le
	 * type, sur le contenu et les compteurs de ce fourneau.
	 */
	public MenuProvider menu(Component nom) {
		return new SimpleMenuProvider((id, inventaire, joueur) -> {
			// A new view is made for each opened screen, but every view reads and writes the same
			// fields.
			ContainerData donnees = donnees();
			if (recette == RecipeType.SMOKING) return new SmokerMenu(id, inventaire, contenu, donnees);
			if (recette == RecipeType.BLASTING) return new BlastFurnaceMenu(id, inventaire, contenu, donnees);
			// SMELTING and any other type get the plain furnace menu.
			return new FurnaceMenu(id, inventaire, contenu, donnees);
		}, nom);
	}

	/**
	 * Les quatre compteurs animés par la barre de flamme et la flèche. Jamais stockés à part : les
	 * champs eux-mêmes, que {@link #tick} fait tourner — un écran ouvert suit donc la cuisson en temps
	 * réel, sans synchronisation maison.
	 */
	private ContainerData donnees() {
		return new ContainerData() {
			@Override
			public int get(int index) {
				return switch (index) {
					case 0 -> tempsCombustion;
					case 1 -> dureeCombustion;
					case 2 -> cuisson;
					case 3 -> cuissonTotale;
					// Unknown indices read as 0, and set ignores them.
					default -> 0;
				};
			}

			@Override
			public void set(int index, int valeur) {
				switch (index) {
					case 0 -> tempsCombustion = valeur;
					case 1 -> dureeCombustion = valeur;
					case 2 -> cuisson = valeur;
					case 3 -> cuissonTotale = valeur;
				}
			}

			@Override
			public int getCount() {
				// Vanilla furnace menus expect exactly four data slots, in the order 0 to 3 above.
				return 4;
			}
		};
	}

	// =========================================================================
	// Persistance
	// =========================================================================
	/**
	 * Reprend les piles, les braises et la cuisson depuis des données au format d'un fourneau de
	 * bloc ; la durée du combustible, absente de ce format, est estimée.
	 */
	public void reprendre(CompoundTag donnees, HolderLookup.Provider registres) {
		// Slots absent from the tag stay empty, so every loaded slot replaces the current one.
		NonNullList<ItemStack> piles = NonNullList.withSize(3, ItemStack.EMPTY);
		ContainerHelper.loadAllItems(donnees, piles, registres);
		for (int i = 0; i < piles.size(); i++) contenu.setItem(i, piles.get(i));

		tempsCombustion = donnees.getInt("BurnTime");
		cuisson = donnees.getInt("CookTime");
		cuissonTotale = donnees.getInt("CookTimeTotal");
		// For example, 50 embers left with coal in the fuel slot gives coal's burn time. With an
		// empty fuel slot this equals the embers, so the flame shows full.
		dureeCombustion = Math.max(tempsCombustion, contenu.getItem(COMBUSTIBLE).getBurnTime(recette));
	}

	/** Copie les piles de ce fourneau dans un fourneau de bloc, case à case. */
	public void rendre(Container fourneau) {
		// Only as many slots as both containers share are copied. The copies keep the block from
		// sharing stacks with the ship.
		for (int i = 0; i < contenu.getContainerSize() && i < fourneau.getContainerSize(); i++) {
			fourneau.setItem(i, contenu.getItem(i).copy());
		}
	}

	/** L'état de tous les fourneaux de la cale, encadré de l'offset du bloc qu'ils occupent. */
	public static ListTag ecrireTous(Map<BlockPos, FourneauNavire> fourneaux, HolderLookup.Provider registres) {
		ListTag liste = new ListTag();
		for (Map.Entry<BlockPos, FourneauNavire> entree : fourneaux.entrySet()) {
			CompoundTag ligne = new CompoundTag();
			ligne.put(CLE_POS, NbtUtils.writeBlockPos(entree.getKey()));
			ligne.put(CLE_DONNEES, entree.getValue().versNbt(registres));
			liste.add(ligne);
		}
		return liste;
	}

	/**
	 * Les fourneaux sauvegardés, avec leurs braises et leurs piles, pour les offsets dont le bloc
	 * est encore un fourneau dans la structure.
	 */
	public static Map<BlockPos, FourneauNavire> lireTous(ListTag liste, StructureNavire structure, HolderLookup.Provider registres) {
		Map<BlockPos, FourneauNavire> fourneaux = new LinkedHashMap<>();
		for (int i = 0; i < liste.size(); i++) {
			CompoundTag ligne = liste.getCompound(i);
			// An entry without a readable position is dropped.
			BlockPos offset = NbtUtils.readBlockPos(ligne, CLE_POS).orElse(null);
			// Un bloc devenu autre que fourneau entre-temps ne cuit plus : ses piles sont perdues
			FourneauNavire fourneau = offset == null ? null : FourneauNavire.pour(structure.bloc(offset));
			if (fourneau != null) {
				fourneau.lire(ligne.getCompound(CLE_DONNEES), registres);
				fourneaux.put(offset, fourneau);
			}
		}
		return fourneaux;
	}

	/** L'état d'un fourneau, rangé sous clés stables. */
	private CompoundTag versNbt(HolderLookup.Provider registres) {
		CompoundTag tag = new CompoundTag();
		NonNullList<ItemStack> piles = NonNullList.withSize(3, ItemStack.EMPTY);
		for (int i = 0; i < piles.size(); i++) piles.set(i, contenu.getItem(i));
		ContainerHelper.saveAllItems(tag, piles, registres);
		tag.putInt("BurnTime", tempsCombustion);
		// BurnDuration and Experience are not part of the block format; reprendre ignores them and
		// lire restores them.
		tag.putInt("BurnDuration", dureeCombustion);
		tag.putInt("CookTime", cuisson);
		tag.putInt("CookTimeTotal", cuissonTotale);
		tag.putFloat("Experience", experience);
		return tag;
	}

	/** Reçoit l'état d'un fourneau ; la durée du combustible ne descend jamais sous les braises restantes. */
	private void lire(CompoundTag tag, HolderLookup.Provider registres) {
		// reprendre must come first: it estimates the duration, and the saved value then overrides
		// that estimate.
		reprendre(tag, registres);
		dureeCombustion = Math.max(tag.getInt("BurnDuration"), tempsCombustion);
		// reprendre never touches experience, so it is restored here.
		experience = tag.getFloat("Experience");
	}
}
