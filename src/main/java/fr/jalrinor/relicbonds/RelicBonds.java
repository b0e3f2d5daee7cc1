/*
 * Mod entry point: the constructor loads the player config and initialises traits, then attaches
 * each deferred register to the mod event bus so the entries are created when the bus fires
 * registration. The static holders are lazy handles whose suppliers run only during registration,
 * which is why the item and tab suppliers can call BOND_FORGE.get() and BOND_FORGE_ITEM.get(). It
 * also registers three network payloads under protocol version "1": two sent from server to client
 * and one trait choice sent from client to server.
 */
package fr.jalrinor.relicbonds;

import com.mojang.serialization.MapCodec;

import fr.jalrinor.relicbonds.forge.BondForgeBlock;
import fr.jalrinor.relicbonds.forge.BondForgeMenu;
import fr.jalrinor.relicbonds.loot.RelicLootModifier;
import fr.jalrinor.relicbonds.net.ChooseTraitPayload;
import fr.jalrinor.relicbonds.net.LevelUpPayload;
import fr.jalrinor.relicbonds.net.RankPayload;
import fr.jalrinor.relicbonds.trait.Traits;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Point d'entrée du mod : charge la config, initialise les traits et enregistre composants,
 * blocs, objets, menus, onglet créatif, modificateurs de butin et paquets réseau.
 */
@Mod(RelicBonds.MOD_ID)
public class RelicBonds {
    public static final String MOD_ID = "relic_bonds";
    public static final Logger LOG = LoggerFactory.getLogger("RelicBonds");

    /**
     * Builds a resource location in this mod's namespace, e.g. id("relic") gives
     * relic_bonds:relic.
     */
    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }

    // --- data components -----------------------------------------------------------------------
    public static final DeferredRegister<DataComponentType<?>> COMPONENTS =
            DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, MOD_ID);
    /**
     * Persistent through RelicData.CODEC so the relic state is saved with the stack, and
     * network-synchronized through STREAM_CODEC so clients receive it on item stacks.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<RelicData>> RELIC =
            COMPONENTS.register("relic", () -> DataComponentType.<RelicData>builder()
                    .persistent(RelicData.CODEC)
                    .networkSynchronized(RelicData.STREAM_CODEC)
                    .build());

    // --- blocs / items / menus -----------------------------------------------------------------
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(MOD_ID);
    /**
     * Hardness 5 with blast resistance 1200; requiresCorrectToolForDrops means it drops nothing
     * unless mined with the proper tool, and the light function returns 7 for every state.
     */
    public static final DeferredBlock<BondForgeBlock> BOND_FORGE = BLOCKS.register("bond_forge",
            () -> new BondForgeBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_PURPLE).strength(5.0f, 1200.0f)
                    .requiresCorrectToolForDrops().sound(SoundType.ANVIL).lightLevel(s -> 7)));

    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MOD_ID);
    /**
     * BOND_FORGE.get() is only called inside the supplier, at item registration time; calling it
     * while the class initialises would fail because the block does not exist yet.
     */
    public static final DeferredItem<BlockItem> BOND_FORGE_ITEM = ITEMS.register("bond_forge",
            () -> new BlockItem(BOND_FORGE.get(), new Item.Properties().rarity(net.minecraft.world.item.Rarity.EPIC)));
    public static final DeferredItem<Item> MEMORY_SHARD = ITEMS.register("memory_shard",
            () -> new Item(new Item.Properties().rarity(net.minecraft.world.item.Rarity.UNCOMMON)));
    public static final DeferredItem<Item> BOND_FRAGMENT = ITEMS.register("bond_fragment",
            () -> new Item(new Item.Properties().rarity(net.minecraft.world.item.Rarity.RARE)));
    /**
     * Stacks to 16 and is fire resistant.
     */
    public static final DeferredItem<Item> ANCIENT_CORE = ITEMS.register("ancient_core",
            () -> new Item(new Item.Properties().rarity(net.minecraft.world.item.Rarity.EPIC).stacksTo(16).fireResistant()));

    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.MENU, MOD_ID);
    /**
     * BondForgeMenu::new is the factory the client uses to build the menu when the server opens
     * it.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<BondForgeMenu>> BOND_FORGE_MENU =
            MENUS.register("bond_forge", () -> new MenuType<>(BondForgeMenu::new, FeatureFlags.DEFAULT_FLAGS));

    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, MOD_ID);
    /**
     * The icon and display items are suppliers, so the item holders are only resolved once the tab
     * is built or shown.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> TAB = TABS.register("main",
            () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.relic_bonds"))
                    .icon(() -> BOND_FORGE_ITEM.get().getDefaultInstance())
                    .displayItems((params, out) -> {
                        out.accept(BOND_FORGE_ITEM.get());
                        out.accept(MEMORY_SHARD.get());
                        out.accept(BOND_FRAGMENT.get());
                        out.accept(ANCIENT_CORE.get());
                    }).build());

    /**
     * Registry of loot-modifier codecs; loot modifier data files select this codec by its
     * registered name relic_bonds:relic_loot.
     */
    public static final DeferredRegister<MapCodec<? extends IGlobalLootModifier>> LOOT_MODIFIERS =
            DeferredRegister.create(NeoForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, MOD_ID);
    public static final DeferredHolder<MapCodec<? extends IGlobalLootModifier>, MapCodec<RelicLootModifier>> RELIC_LOOT =
            LOOT_MODIFIERS.register("relic_loot", () -> RelicLootModifier.CODEC);

    /**
     * The config is loaded before Traits.init and before any register is attached, so anything
     * they read through RelicConfig.get() sees the file's values rather than the defaults.
     */
    public RelicBonds(IEventBus modBus) {
        RelicConfig.load();
        Traits.init();

        COMPONENTS.register(modBus);
        BLOCKS.register(modBus);
        ITEMS.register(modBus);
        MENUS.register(modBus);
        TABS.register(modBus);
        LOOT_MODIFIERS.register(modBus);

        // registerPayloads runs later, when the bus fires RegisterPayloadHandlersEvent.
        modBus.addListener(RelicBonds::registerPayloads);
    }

    /** Paquets réseau du mod (version de protocole « 1 »). */
    private static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // The version string is compared between client and server when they connect; changing a
        // payload codec without changing it lets mismatched builds exchange unreadable data.
        PayloadRegistrar r = event.registrar("1");
        // playToClient: only the server sends these, and the handler runs on the receiving client.
        r.playToClient(LevelUpPayload.TYPE, LevelUpPayload.STREAM_CODEC,
                (payload, context) -> LevelUpPayload.handle(payload, context));
        r.playToClient(RankPayload.TYPE, RankPayload.STREAM_CODEC,
                (payload, context) -> RankPayload.handle(payload, context));
        // playToServer: the trait choice comes from the client and is handled on the server.
        r.playToServer(ChooseTraitPayload.TYPE, ChooseTraitPayload.STREAM_CODEC,
                (payload, context) -> ChooseTraitPayload.handle(payload, context));
    }

}
