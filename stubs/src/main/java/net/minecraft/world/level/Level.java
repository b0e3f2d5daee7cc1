// Part of the stand-in for the game (Minecraft 1.21.1): a world: blocks by position, entities, time, weather, climate.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Level {
    private static final ResourceKey<Registry<Level>> DIMENSION =
            ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("dimension"));
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"));
    public static final ResourceKey<Level> END = ResourceKey.create(DIMENSION, ResourceLocation.withDefaultNamespace("the_end"));

    /** A sound played in the world, kept for the host to read. */
    public record PlayedSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}

    private final ResourceKey<Level> dimension;
    private final DimensionType dimensionType;
    private final boolean isClientSide;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    private final DamageSources damageSources = new DamageSources();
    public final List<PlayedSound> sounds = new ArrayList<>();
    protected long gameTime;
    protected long dayTime;
    private boolean raining;
    private Difficulty difficulty = Difficulty.NORMAL;
    private BlockPos spawnPos = BlockPos.ZERO;
    private Holder<Biome> biome;

    /** The nether and the end have a fixed time and no rain; the overworld is temperate (0.8). */
    public Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
        boolean overworld = dimension.equals(OVERWORLD);
        this.dimensionType = new DimensionType(!overworld);
        this.biome = Holder.direct(new Biome(dimension.equals(NETHER) ? 2.0F : overworld ? 0.8F : 0.5F, overworld));
    }

    public boolean isClientSide() { return isClientSide; }

    public ResourceKey<Level> dimension() { return dimension; }

    public DimensionType dimensionType() { return dimensionType; }

    /** Null here; a server level knows its server. */
    public MinecraftServer getServer() { return null; }

    public DamageSources damageSources() { return damageSources; }

    public RegistryAccess registryAccess() { return RegistryAccess.BUILT_IN; }

    // ---- blocks ----

    public BlockState getBlockState(BlockPos pos) {
        BlockState s = blocks.get(pos);
        return s != null ? s : Blocks.AIR.defaultBlockState();
    }

    /** Places a state (air clears the position). The flags (1 = update neighbours, 2 = send) change nothing here. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (state.isAir()) return blocks.remove(pos) != null;
        return blocks.put(pos.immutable(), state) != state;
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    /** No solid block above the position in its column. */
    private boolean canSeeSky(BlockPos pos) {
        for (BlockPos p : blocks.keySet())
            if (p.getX() == pos.getX() && p.getZ() == pos.getZ() && p.getY() > pos.getY()) return false;
        return true;
    }

    // ---- entities ----

    /** Adds the entity unless a listener cancels its {@link EntityJoinLevelEvent}. */
    public boolean addFreshEntity(Entity entity) {
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this)).isCanceled()) return false;
        if (!entities.contains(entity)) entities.add(entity);
        return true;
    }

    /** Entities still in the world. */
    public List<Entity> getAllEntities() {
        entities.removeIf(Entity::isRemoved);
        return new ArrayList<>(entities);
    }

    public List<Entity> getEntities(Entity except, AABB box) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : getAllEntities())
            if (e != except && e.getBoundingBox().intersects(box)) out.add(e);
        return out;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : getAllEntities())
            if (type.isInstance(e) && e.getBoundingBox().intersects(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        return out;
    }

    // ---- time, weather, climate ----

    public long getGameTime() { return gameTime; }

    public long getDayTime() { return dayTime; }

    public void setDayTime(long time) { dayTime = time; }

    /** Daylight from dawn (tick 0 of the day) to dusk (tick 13000), never in a fixed-time dimension. */
    public boolean isDay() {
        return !dimensionType.hasFixedTime() && Math.floorMod(dayTime, 24000L) < 13000L;
    }

    public void setRaining(boolean raining) { this.raining = raining; }

    /** Rain falls here: it rains, the sky is open above and the biome is wet but not cold enough to snow. */
    public boolean isRainingAt(BlockPos pos) {
        Biome b = biome.value();
        return raining && canSeeSky(pos) && b.hasPrecipitation() && !b.coldEnoughToSnow(pos);
    }

    /** One biome covers the whole level. */
    public Holder<Biome> getBiome(BlockPos pos) { return biome; }

    public void setBiome(Biome b) { biome = Holder.direct(b); }

    public Difficulty getDifficulty() { return difficulty; }

    public void setDifficulty(Difficulty d) { difficulty = d; }

    public BlockPos getSharedSpawnPos() { return spawnPos; }

    public void setDefaultSpawnPos(BlockPos pos) { spawnPos = pos.immutable(); }

    // ---- sounds ----

    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new PlayedSound(except, pos.immutable(), sound, source, volume, pitch));
    }
}
