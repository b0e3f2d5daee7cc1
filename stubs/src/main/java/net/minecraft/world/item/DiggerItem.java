// Part of the stand-in for the game (Minecraft 1.21.1): a tool that mines the blocks of one "mineable" tag, if its tier is high enough.
package net.minecraft.world.item;

import net.minecraft.world.item.component.ItemAttributeModifiers;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class DiggerItem extends TieredItem {
    private static final TagKey<Block> NEEDS_STONE = tag("needs_stone_tool");
    private static final TagKey<Block> NEEDS_IRON = tag("needs_iron_tool");
    private static final TagKey<Block> NEEDS_DIAMOND = tag("needs_diamond_tool");
    private final TagKey<Block> blocks;

    public DiggerItem(Tier tier, TagKey<Block> blocks, Properties p) {
        super(tier, p);
        this.blocks = blocks;
    }

    static TagKey<Block> tag(String path) {
        return TagKey.create(Registries.BLOCK, ResourceLocation.withDefaultNamespace(path));
    }

    /** Attack damage (tier bonus + damage, on top of the player's 1) and speed (on top of 4) in the main hand. */
    public static ItemAttributeModifiers createAttributes(Tier tier, float damage, float speed) {
        EquipmentSlotGroup hand = EquipmentSlotGroup.MAINHAND;
        return ItemAttributeModifiers.EMPTY
                .withModifierAdded(Attributes.ATTACK_DAMAGE, new AttributeModifier(ResourceLocation.withDefaultNamespace("base_attack_damage"),
                        damage + tier.getAttackDamageBonus(), AttributeModifier.Operation.ADD_VALUE), hand)
                .withModifierAdded(Attributes.ATTACK_SPEED, new AttributeModifier(ResourceLocation.withDefaultNamespace("base_attack_speed"),
                        speed, AttributeModifier.Operation.ADD_VALUE), hand);
    }

    @Override public float getDestroySpeed(ItemStack stack, BlockState state) {
        return state.is(blocks) ? getTier().getSpeed() : 1f;
    }

    @Override public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) {
        // Ranks the needs tags as 1 to 3 against the tier's level, so a level-2 tier on a
        // needs_diamond_tool block gets false; the game instead tests the tier's
        // incorrect-for-drops block tag.
        int need = state.is(NEEDS_DIAMOND) ? 3 : state.is(NEEDS_IRON) ? 2 : state.is(NEEDS_STONE) ? 1 : 0;
        return state.is(blocks) && getTier().getLevel() >= need;
    }
}
