/*
 * Reacts to server-side entity events to apply a relic weapon's projectile traits and to give mobs
 * their ranks. When a player's arrow or trident spawns from a relic weapon, onJoin stores a
 * snapshot of the weapon under the SHOT tag in the projectile's persistent data. onTick and
 * onImpact act only on projectiles carrying that tag, rebuilding the traits through
 * TraitSource.fromProjectile. Because the traits are read from the snapshot, later changes to the
 * weapon do not affect arrows already in flight. Mobs are ranked as they join a level, and onTrack
 * sends each non-normal rank to players who start tracking the mob.
 */
package fr.jalrinor.relicbonds.event;

import fr.jalrinor.relicbonds.Kind;
import fr.jalrinor.relicbonds.MobRanks;
import fr.jalrinor.relicbonds.net.RankPayload;
import fr.jalrinor.relicbonds.trait.Traits;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.SpectralArrow;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Traits des projectiles tirés : instantané de l'arme capté au spawn,
 * VOLÉE, RETOUR, guidage (léger), TROU_NOIR à l'impact.
 */
@EventBusSubscriber(modid = "relic_bonds", bus = EventBusSubscriber.Bus.GAME)
public final class ProjectileEvents {

    /**
     * The key is taken from TraitSource, so the snapshot written here is under the same key that
     * TraitSource.fromProjectile reads.
     */
    private static final String SHOT = TraitSource.SHOT_TAG;
    /**
     * Marks a volley copy so that a copy never rolls its own volley.
     */
    private static final String EXTRA = "relic_bonds_extra";

    private ProjectileEvents() {
    }

    @SubscribeEvent
    public static void onJoin(EntityJoinLevelEvent e) {
        if (!(e.getLevel() instanceof ServerLevel level)) return;
        Entity ent = e.getEntity();
        // Mobs are handled before the loadedFromDisk check, so roll runs both for fresh spawns and
        // for mobs loaded from saved chunks. Arrows are processed only when freshly fired.
        if (ent instanceof Mob mob) {
            MobRanks.roll(mob, level);
            return;
        }
        if (e.loadedFromDisk()) return;
        if (!(ent instanceof AbstractArrow arrow)) return;
        if (!(arrow.getOwner() instanceof Player player)) return;
        // A volley copy already carries SHOT when it is added, so it returns here and never takes
        // a second snapshot.
        if (arrow.getPersistentData().contains(SHOT)) return;

        // L'arme est déduite de la main qui la tient, jamais demandée au lanceur.
        ItemStack weapon;
        int slot;
        if (arrow instanceof ThrownTrident) {
            weapon = arrow.getWeaponItem(); // le trident lui-même
            slot = -1;
            if (weapon == null || weapon.isEmpty()) return;
        } else {
            weapon = arrow.getWeaponItem(); // l'arme qui a tiré
            if (weapon == null || weapon.isEmpty()) return;
            // Matching is by item type only, and the main hand is checked first. If both hands
            // hold the same kind of bow, the main-hand slot is recorded.
            if (player.getMainHandItem().is(weapon.getItem())) {
                slot = player.getInventory().selected;
            } else if (player.getOffhandItem().is(weapon.getItem())) {
                slot = Inventory.SLOT_OFFHAND;
            } else {
                slot = -1; // slot non déductible
            }
        }
        if (!Kind.isRelic(weapon)) return; // armes ordinaires intactes
        CompoundTag snap = TraitSource.snapshot(player, weapon, slot);
        if (snap == null) return;
        arrow.getPersistentData().put(SHOT, snap);

        TraitSource ts = TraitSource.fromProjectile(arrow);
        // Trims the launch speed by 15%; for example, a speed of 3.0 becomes 2.55.
        if (ts.has(Traits.HEAVY_SHOT)) {
            arrow.setDeltaMovement(arrow.getDeltaMovement().scale(0.85D));
        }
        // VOLÉE : chaque flèche de l'arc peut en ouvrir une seconde,
        // jamais en cascade (drapeau EXTRA).
        if (ts.has(Traits.VOLLEY) && arrow instanceof Arrow && !arrow.getPersistentData().getBoolean(EXTRA)) {
            // The trait value is a probability compared against a roll in [0, 1); a value of 0.25
            // gives a copy on about a quarter of shots.
            if (player.getRandom().nextDouble() < ts.v(Traits.VOLLEY, 0)) {
                Arrow second = new Arrow(level, player, new ItemStack(Items.ARROW), weapon.copy());
                second.setPos(arrow.getX(), arrow.getY(), arrow.getZ());
                Vec3 mv = arrow.getDeltaMovement();
                // The copy starts at the same point along the same direction and speed. The
                // inaccuracy of 6 spreads it away from the first arrow's path.
                second.shoot(mv.x, mv.y, mv.z, (float) mv.length(), 6f);
                second.pickup = AbstractArrow.Pickup.CREATIVE_ONLY; // un seul projectile rendu au joueur
                second.setCritArrow(arrow.isCritArrow());
                second.getPersistentData().put(SHOT, snap.copy());
                second.getPersistentData().putBoolean(EXTRA, true);
                level.addFreshEntity(second);
            }
        }
    }

    @SubscribeEvent
    public static void onTick(EntityTickEvent.Post e) {
        if (!(e.getEntity() instanceof AbstractArrow arrow)) return;
        if (arrow.level().isClientSide()) return;
        if (!arrow.getPersistentData().contains(SHOT)) return;
        Vec3 vel = arrow.getDeltaMovement();
        // Steering stops once speed falls below 0.2 blocks per tick (squared length 0.04) or after
        // 100 ticks of flight.
        if (vel.lengthSqr() < 0.04 || arrow.tickCount > 100) return;

        TraitSource ts = TraitSource.fromProjectile(arrow);
        if (!ts.has(Traits.HOMING)) return;
        LivingEntity best = null;
        double bestD = 64;
        // Candidates are live enemies within the bounding box grown by 8 blocks and in front of
        // the arrow (positive dot product). The nearest one closer than 8 blocks (squared distance
        // 64) wins.
        for (LivingEntity le : arrow.level().getEntitiesOfClass(LivingEntity.class,
                arrow.getBoundingBox().inflate(8), le -> le instanceof Enemy && le.isAlive())) {
            Vec3 to = le.getEyePosition().subtract(arrow.position());
            if (to.dot(vel) <= 0) continue;
            double d = to.lengthSqr();
            if (d < bestD) {
                bestD = d;
                best = le;
            }
        }
        if (best == null) return;
        Vec3 want = best.getEyePosition().subtract(arrow.position()).normalize().scale(vel.length());
        double k = Math.min(0.5D, ts.v(Traits.HOMING, 0)); // lissé : jamais de virage brutal
        // Blends the velocity a fraction k of the way toward the target direction at the same
        // speed. For example, with k 0.2, vel (1,0,0) and want (0,0,1), the new velocity is
        // (0.8,0,0.2).
        arrow.setDeltaMovement(vel.add(want.subtract(vel).scale(k)));
    }

    @SubscribeEvent
    public static void onImpact(ProjectileImpactEvent e) {
        if (!(e.getProjectile() instanceof AbstractArrow arrow)) return;
        if (!(arrow.level() instanceof ServerLevel level)) return;
        if (!arrow.getPersistentData().contains(SHOT)) return;

        TraitSource ts = TraitSource.fromProjectile(arrow);
        HitResult res = e.getRayTraceResult();

        // RETOUR : rend une flèche au tireur quand elle touche une entité.
        if (res instanceof EntityHitResult && ts.has(Traits.RECOVERY)
                && arrow.pickup == AbstractArrow.Pickup.ALLOWED
                && arrow.getOwner() instanceof Player player
                && !(arrow instanceof ThrownTrident)
                && player.getRandom().nextDouble() < ts.v(Traits.RECOVERY, 0)) {
            ItemStack back = new ItemStack(arrow instanceof SpectralArrow ? Items.SPECTRAL_ARROW : Items.ARROW);
            // Whatever the inventory cannot take is dropped at the player's feet instead.
            if (!back.isEmpty() && !player.getInventory().add(back)) {
                player.drop(back, false);
            }
        }

        // TROU_NOIR : aspire les ennemis proches vers le point d'impact.
        if (ts.has(Traits.BLACK_HOLE)) {
            Vec3 c = res.getLocation();
            // The trait value is used as the half-size of a cube around the hit point, not as a
            // sphere radius.
            double r = ts.v(Traits.BLACK_HOLE, 0);
            for (LivingEntity le : level.getEntitiesOfClass(LivingEntity.class,
                    new AABB(c, c).inflate(r), le -> le instanceof Enemy && le.isAlive())) {
                // Each enemy gets a horizontal push of 0.9 toward the impact plus a lift of 0.3.
                // Setting hurtMarked makes the server send the new motion to clients.
                Vec3 pull = c.subtract(le.position()).normalize().scale(0.9);
                le.setDeltaMovement(le.getDeltaMovement().add(pull.x, 0.3, pull.z));
                le.hurtMarked = true;
            }
            level.sendParticles(ParticleTypes.REVERSE_PORTAL, c.x, c.y + 0.5, c.z, 60, r / 3, 0.5, r / 3, 0.2);
        }
    }

    // rangs des mobs : le rang est envoyé au joueur qui commence à suivre le mob
    // (client).
    @SubscribeEvent
    public static void onTrack(PlayerEvent.StartTracking e) {
        if (!(e.getTarget() instanceof LivingEntity le)) return;
        if (!(e.getEntity() instanceof ServerPlayer sp)) return;
        MobRanks.Rank r = MobRanks.of(le);
        if (r != MobRanks.Rank.NORMAL) {
            // Only the ordinal is sent, so the order of the Rank constants must be the same on the
            // client that decodes it. Normal mobs send nothing.
            PacketDistributor.sendToPlayer(sp, new RankPayload(le.getId(), r.ordinal()));
        }
    }
}
