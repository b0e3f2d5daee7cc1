// Part of the stand-in for the game (Minecraft 1.21.1): the base entity (id, UUID, position, box, motion, fire, data).
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.*;

public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final EntityType<?> type;
    private final Level level;
    private final int id = NEXT_ID.getAndIncrement();
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private Vec3 deltaMovement = Vec3.ZERO;
    public float yRot, xRot, fallDistance;
    public int tickCount, invulnerableTime;
    public boolean hurtMarked;
    private int remainingFireTicks, airSupply = 300;
    private boolean removed;
    /** State the host sets (the stand-in does no movement physics for walkers). */
    public boolean onGround, sprinting, shiftKeyDown, underWater;
    protected final RandomSource random = RandomSource.create();
    private final CompoundTag persistentData = new CompoundTag();

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public int getId() { return id; }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public RandomSource getRandom() { return random; }
    public CompoundTag getPersistentData() { return persistentData; }
    public DamageSources damageSources() { return level.damageSources(); }
    public MinecraftServer getServer() { return level.getServer(); }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public Vec3 position() { return new Vec3(x, y, z); }
    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public void moveTo(double x, double y, double z) { setPos(x, y, z); }
    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }
    /**
     * Always 0.85 of the type's height, so a player's eyes sit at 1.53 here, not at the game's
     * 1.62.
     */
    public Vec3 getEyePosition() { return new Vec3(x, y + type.height * 0.85, z); }

    public Vec3 getLookAngle() {
        double p = Math.toRadians(xRot), w = Math.toRadians(-yRot);
        return new Vec3(Math.sin(w) * Math.cos(p), -Math.sin(p), Math.cos(w) * Math.cos(p));
    }

    public AABB getBoundingBox() {
        double hw = type.width / 2.0;
        return new AABB(x - hw, y, z - hw, x + hw, y + type.height, z + hw);
    }

    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 v) { deltaMovement = v; }
    public void setDeltaMovement(double dx, double dy, double dz) { deltaMovement = new Vec3(dx, dy, dz); }
    public double distanceToSqr(Entity e) { return position().distanceToSqr(e.position()); }
    public float distanceTo(Entity e) { return (float) Math.sqrt(distanceToSqr(e)); }

    public boolean isAlive() { return !removed; }
    public boolean isRemoved() { return removed; }
    public void discard() { removed = true; }

    public void igniteForSeconds(float seconds) { remainingFireTicks = Math.max(remainingFireTicks, (int) (seconds * 20)); }
    public int getRemainingFireTicks() { return remainingFireTicks; }
    public boolean isOnFire() { return remainingFireTicks > 0; }

    public boolean onGround() { return onGround; }
    public boolean isSprinting() { return sprinting; }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public boolean isUnderWater() { return underWater; }
    public int getAirSupply() { return airSupply; }
    public void setAirSupply(int air) { airSupply = air; }
    public int getMaxAirSupply() { return 300; }

    /**
     * Unlike the game, this also spawns on the client side and sets no pickup delay on the dropped
     * item.
     */
    public ItemEntity spawnAtLocation(ItemStack stack) {
        if (stack.isEmpty()) return null;
        ItemEntity ie = new ItemEntity(level, x, y, z, stack);
        level.addFreshEntity(ie);
        return ie;
    }

    /** The first non-air block entered walking from→from+delta in small steps (with the face entered), or null. */
    protected BlockHitResult traceBlock(Vec3 from, Vec3 delta) {
        // Not a game method; the game traces blocks with Level.clip, which tests block shapes
        // rather than whole non-air cells.
        int n = (int) Math.ceil(delta.length() / 0.05) + 1;
        BlockPos prev = BlockPos.containing(from.x, from.y, from.z);
        for (int i = 0; i <= n; i++) {
            Vec3 p = from.add(delta.scale((double) i / n));
            BlockPos bp = BlockPos.containing(p.x, p.y, p.z);
            if (!bp.equals(prev) && !level.getBlockState(bp).isAir()) {
                Direction face = bp.getX() != prev.getX() ? (bp.getX() > prev.getX() ? Direction.WEST : Direction.EAST)
                        : bp.getY() != prev.getY() ? (bp.getY() > prev.getY() ? Direction.DOWN : Direction.UP)
                        : bp.getZ() > prev.getZ() ? Direction.NORTH : Direction.SOUTH;
                return new BlockHitResult(p, face, bp, false);
            }
            prev = bp;
        }
        return null;
    }

    /**
     * Only counts ticks and burns fire down; the game's tick also puts fire out in water and
     * handles lava and portals.
     */
    public void tick() {
        tickCount++;
        if (remainingFireTicks > 0) remainingFireTicks--;
    }
}
