// Stand-in (remplaçant) : net.minecraft.world.item.ItemStack de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.item;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.nbt.*;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.*;
import net.minecraft.tags.TagKey;
import net.minecraft.world.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.*;
import org.jetbrains.annotations.Nullable;

/** Pile d'objets ; composants gardés : usure et enchantements. */
public final class ItemStack {
	public static final ItemStack EMPTY = new ItemStack((Item) null, 0);
	@Nullable
	private final Item item;
	private int count, damage;
	private final Map<Holder<Enchantment>, Integer> enchantments = new LinkedHashMap<>();
	public ItemStack(ItemLike item) { this(item, 1); }
	public ItemStack(ItemLike item, int count) { this.item = item == null ? null : item.asItem(); this.count = count; }
	public boolean isEmpty() { return item == null || item == Items.AIR || count <= 0; }
	public Item getItem() { return isEmpty() ? Items.AIR : item; }
	public int getCount() { return isEmpty() ? 0 : count; }
	public void setCount(int count) { this.count = count; }
	public void limitSize(int max) { if (getCount() > max) setCount(max); }
	public void grow(int n) { setCount(getCount() + n); }
	public void shrink(int n) { grow(-n); }
	public void consume(int n, @Nullable LivingEntity entity) { if (entity == null || !entity.hasInfiniteMaterials()) shrink(n); }
	public ItemStack split(int n) { ItemStack out = copyWithCount(Math.min(n, getCount())); shrink(out.getCount()); return out; }
	public ItemStack copy() { return transmuteCopy(getItem(), getCount()); }
	public ItemStack copyWithCount(int n) { return transmuteCopy(getItem(), n); }

	public ItemStack transmuteCopy(ItemLike other, int n) {
		if (isEmpty()) return EMPTY;
		ItemStack c = new ItemStack(other, n);
		c.damage = damage;
		c.enchantments.putAll(enchantments);
		return c;
	}

	public boolean is(@Nullable Item other) { return getItem() == other; }
	public boolean is(TagKey<Item> tag) { return BuiltInRegistries.ITEM.wrapAsHolder(getItem()).is(tag); }

	public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
		return a.is(b.getItem()) && (a.isEmpty() && b.isEmpty() || a.damage == b.damage && a.enchantments.equals(b.enchantments));
	}

	public static boolean matches(ItemStack a, ItemStack b) { return a == b || a.getCount() == b.getCount() && isSameItemSameComponents(a, b); }
	public int getMaxStackSize() { return getItem().getMaxStackSize(this); }
	public boolean isStackable() { return getMaxStackSize() > 1 && !isDamaged(); }
	public boolean isDamageableItem() { return getMaxDamage() > 0; }
	public boolean isDamaged() { return isDamageableItem() && damage > 0; }
	public int getDamageValue() { return damage; }
	public void setDamageValue(int d) { damage = Math.max(0, Math.min(d, getMaxDamage())); }
	public int getMaxDamage() { return getItem().getMaxDamage(this); }

	/** Le créatif n'use pas l'outil. */
	public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
		// Vanilla first lets the Unbreaking enchantment cancel part of the damage and triggers the
		// item durability criterion for players; this stub does neither, so enchanted tools wear
		// at the full rate here.
		if (!isDamageableItem() || entity.level().isClientSide() || entity.hasInfiniteMaterials() || amount <= 0) return;
		setDamageValue(damage + amount);
		if (damage >= getMaxDamage()) {
			Item it = getItem();
			shrink(1);
			entity.onEquippedItemBroken(it, slot);
		}
	}

	public Component getHoverName() { return getItem().getName(this); }

	/**
	 * Vanilla adds far more lines, such as enchantments, attribute modifiers and advanced-tooltip
	 * details; this stub lists only the name and the item's own hover text.
	 */
	public List<Component> getTooltipLines(Item.TooltipContext context, @Nullable Player player, TooltipFlag flag) {
		List<Component> lignes = new ArrayList<>(List.of(getHoverName()));
		getItem().appendHoverText(this, context, lignes, flag);
		return lignes;
	}
	public boolean isEnchantable() { return getItem().isEnchantable(this) && enchantments.isEmpty(); }
	public void enchant(Holder<Enchantment> enchantment, int level) { enchantments.merge(enchantment, level, Math::max); }
	public int getEnchantmentValue() { return getItem().getEnchantmentValue(); }
	public InteractionResult useOn(UseOnContext context) { return getItem().useOn(context); }
	public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) { return getItem().use(level, player, hand); }
	/**
	 * NeoForge passes this value through a furnace-fuel burn-time event that can change it; here
	 * the item's value is returned unchanged.
	 */
	public int getBurnTime(@Nullable RecipeType<?> recipeType) { return isEmpty() ? 0 : getItem().getBurnTime(this, recipeType); }
	public boolean hasCraftingRemainingItem() { return getItem().hasCraftingRemainingItem(this); }
	public ItemStack getCraftingRemainingItem() { return getItem().getCraftingRemainingItem(this); }
	public Tag save(HolderLookup.Provider registries) { return save(registries, new CompoundTag()); }

	public Tag save(HolderLookup.Provider registries, Tag prefix) {
		if (isEmpty()) throw new IllegalStateException("Cannot encode empty ItemStack");
		CompoundTag tag = (CompoundTag) prefix;
		tag.putString("id", BuiltInRegistries.ITEM.getKey(getItem()).toString());
		tag.putInt("count", getCount());
		CompoundTag comp = new CompoundTag();
		if (damage > 0) comp.putInt("minecraft:damage", damage);
		CompoundTag niveaux = new CompoundTag();
		enchantments.forEach((h, n) -> h.unwrapKey().ifPresent(k -> niveaux.putInt(k.location().toString(), n)));
		if (!niveaux.isEmpty()) {
			CompoundTag e = new CompoundTag();
			e.put("levels", niveaux);
			comp.put("minecraft:enchantments", e);
		}
		if (!comp.isEmpty()) tag.put("components", comp);
		return tag;
	}

	public static Optional<ItemStack> parse(HolderLookup.Provider registries, Tag tag) {
		if (!(tag instanceof CompoundTag t)) return Optional.empty();
		Optional<Item> item = BuiltInRegistries.ITEM.getOptional(ResourceLocation.tryParse(t.getString("id")));
		if (item.isEmpty() || item.get() == Items.AIR) return Optional.empty();
		ItemStack s = new ItemStack(item.get(), t.contains("count") ? t.getInt("count") : 1);
		CompoundTag comp = t.getCompound("components");
		s.damage = comp.getInt("minecraft:damage");
		CompoundTag niveaux = comp.getCompound("minecraft:enchantments").getCompound("levels");
		for (String cle : niveaux.getAllKeys()) {
			registries.lookupOrThrow(Registries.ENCHANTMENT).get(ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.parse(cle)))
					.ifPresent(h -> s.enchantments.put(h, niveaux.getInt(cle)));
		}
		return Optional.of(s);
	}
}
