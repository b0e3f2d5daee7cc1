// Part of the stand-in for the game (Minecraft 1.21.1): a player (inventory, creative flag, permissions, food, XP, messages).
package net.minecraft.world.entity.player;

import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.*;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.CriticalHitEvent;
import net.neoforged.neoforge.event.entity.player.PlayerXpEvent;

public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory;
    /** The server player a client-side copy mirrors (same inventory, UUID, game mode), else null. */
    private final Player mirrored;
    private boolean creative;
    private int permissionLevel;
    public float exhaustion;
    public int totalExperience;
    /** Every message given to displayClientMessage, oldest first. */
    public final List<Component> messages = new ArrayList<>();
    public AbstractContainerMenu containerMenu;

    protected Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
        this.inventory = new Inventory(this);
        this.mirrored = null;
    }

    protected Player(Level level, Player server) {
        super(EntityType.PLAYER, level);
        this.name = server.name;
        this.inventory = server.inventory;
        this.mirrored = server;
        setUUID(server.getUUID());
    }

    public Inventory getInventory() { return inventory; }
    public boolean isCreative() { return mirrored != null ? mirrored.isCreative() : creative; }
    public void setCreative(boolean b) { creative = b; }
    public int getPermissionLevel() { return permissionLevel; }
    public void setPermissionLevel(int level) { permissionLevel = level; }
    @Override public boolean isInvulnerableTo(DamageSource src) { return isCreative() && !src.is(DamageTypeTags.BYPASSES_INVULNERABILITY); }
    public void causeFoodExhaustion(float amount) { if (!isCreative()) exhaustion += amount; }
    /**
     * The actionBar flag is ignored here: the message is only recorded. The game sends the message
     * to the client, and shows it above the hotbar when the flag is true.
     */
    public void displayClientMessage(Component message, boolean actionBar) { messages.add(message); }
    public double blockInteractionRange() { return getAttributeValue(Attributes.BLOCK_INTERACTION_RANGE); }
    public OptionalInt openMenu(MenuProvider provider) { return OptionalInt.empty(); }

    /** Closes the open menu: it gets removed(this) (giving its items back) and none is open. */
    public void closeContainer() {
        if (containerMenu == null) return;
        containerMenu.removed(this);
        containerMenu = null;
    }

    public void giveExperiencePoints(int amount) {
        PlayerXpEvent.XpChange e = NeoForge.EVENT_BUS.post(new PlayerXpEvent.XpChange(this, amount));
        // Only the total changes here. The game also updates experienceLevel and
        // experienceProgress, and it clamps the total at Integer.MAX_VALUE.
        if (!e.isCanceled()) totalExperience = Math.max(0, totalExperience + e.getAmount());
    }

    /**
     * A melee swing: ATTACK_DAMAGE, ×1.5 if CriticalHitEvent says crit (vanilla: falling, off the ground, not
     * sprinting), the target hurt by this player, the weapon worn by 1.
     */
    public boolean attack(Entity target) {
        if (!(target instanceof LivingEntity le) || target == this) return false;
        // The damage here is the attribute value alone. The game's attack also scales by attack
        // cooldown and adds enchantment damage, knockback and sweep.
        float dmg = (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
        boolean vanilla = fallDistance > 0 && !onGround() && !isSprinting();
        if (NeoForge.EVENT_BUS.post(new CriticalHitEvent(this, target, vanilla)).isCriticalHit()) dmg *= 1.5F;
        if (!le.hurt(damageSources().playerAttack(this), dmg)) return false;
        if (getMainHandItem().isDamageableItem()) getMainHandItem().hurtAndBreak(1, this, EquipmentSlot.MAINHAND);
        causeFoodExhaustion(0.1F);
        return true;
    }

    private int slotIndex(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.selected;
            case OFFHAND -> Inventory.SLOT_OFFHAND;
            default -> Inventory.INVENTORY_SIZE + slot.getIndex();
        };
    }

    @Override public ItemStack getItemBySlot(EquipmentSlot slot) { return inventory.getItem(slotIndex(slot)); }
    @Override public void setItemSlot(EquipmentSlot slot, ItemStack stack) { inventory.setItem(slotIndex(slot), stack); }

    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        if (stack.isEmpty()) return null;
        Vec3 eye = getEyePosition();
        // The includeThrowerName argument is ignored here, and no pickup delay or thrower is set.
        // The game gives a thrown item a 40-tick pickup delay and records the thrower.
        ItemEntity ie = new ItemEntity(level(), eye.x, eye.y - 0.3, eye.z, stack);
        ie.setDeltaMovement(getLookAngle().scale(0.3));
        level().addFreshEntity(ie);
        return ie;
    }

    /** The first block along the look within range (face entered), else a miss at the end of the reach. */
    public HitResult pick(double range, float partialTicks, boolean fluids) {
        Vec3 eye = getEyePosition(), end = eye.add(getLookAngle().scale(range));
        // The fluids and partialTicks arguments are ignored here, so fluids never stop the trace,
        // and a miss always reports the UP face. In the game, a miss reports the face nearest the
        // look direction.
        HitResult hit = traceBlock(eye, getLookAngle().scale(range));
        return hit != null ? hit : BlockHitResult.miss(end, Direction.UP, BlockPos.containing(end.x, end.y, end.z));
    }

    @Override protected List<ItemStack> deathDrops() {
        List<ItemStack> out = new ArrayList<>();
        for (int i = 0; i < inventory.getContainerSize(); i++) out.add(inventory.removeItemNoUpdate(i));
        return out;
    }

    @Override protected void onDeath() {}
}
