// Part of the stand-in for NeoForge: the host's loader, doing FML's part (as a client with an integrated server).
package net.neoforged.fml;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.nio.file.*;
import java.util.*;
import java.util.jar.*;
import java.util.stream.Stream;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.*;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.*;
import net.neoforged.fml.common.*;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.*;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.loot.LootModifierManager;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.*;

public final class ModLoader {
    /** Registered once: loading the mod again must not double its game-bus handlers. */
    private static final Set<Class<?>> GAME_SUBSCRIBERS = new HashSet<>();
    private static CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();

    /** Loads the @Mod class with configDir as CONFIGDIR; returns the mod instance. */
    public static Object load(Class<?> modClass, Path configDir) throws Exception {
        FMLPaths.CONFIGDIR.set(Files.createDirectories(configDir));
        String modId = modClass.getAnnotation(Mod.class).value();
        ModList.get().add(modId);
        IEventBus bus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        Object mod = modClass.getConstructor(IEventBus.class).newInstance(bus);
        for (Class<?> c : subscribers(modClass)) {
            EventBusSubscriber s = c.getAnnotation(EventBusSubscriber.class);
            if (!(s.modid().isEmpty() || s.modid().equals(modId)) || !Arrays.asList(s.value()).contains(Dist.CLIENT)) continue;
            if (s.bus() == EventBusSubscriber.Bus.MOD) bus.register(c);
            else if (GAME_SUBSCRIBERS.add(c)) NeoForge.EVENT_BUS.register(c);
        }
        // Blocks before items (item suppliers read blocks), then every other registry a DeferredRegister fills.
        List<ResourceKey<? extends Registry<?>>> order = new ArrayList<>(List.of(Registries.BLOCK, Registries.ITEM));
        DeferredRegister.TARGETS.stream().filter(k -> !order.contains(k)).forEach(order::add);
        NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.key(); // initialised, it joins BuiltInRegistries
        for (ResourceKey<? extends Registry<?>> key : order) bus.post(new RegisterEvent(key, BuiltInRegistries.byKey(cast(key))));
        for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB) tab.buildContents(new CreativeModeTab.ItemDisplayParameters(true));
        bus.post(new RegisterPayloadHandlersEvent());
        bus.post(new RegisterKeyMappingsEvent());
        bus.post(new RegisterGuiLayersEvent());
        bus.post(new RegisterMenuScreensEvent());
        LootModifierManager.load();
        commands = new CommandDispatcher<>();
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands));
        return mod;
    }

    /** The server's command dispatcher, filled by RegisterCommandsEvent at the last load. */
    public static CommandDispatcher<CommandSourceStack> commands() { return commands; }

    /** Runs a typed command (slash optional) as the game does: a syntax error goes to source as a failure, giving 0. */
    public static int runCommand(String command, CommandSourceStack source) {
        try {
            return commands.execute(command.startsWith("/") ? command.substring(1) : command, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(e.getRawMessage() instanceof Component c ? c : Component.literal(e.getMessage()));
            return 0;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> ResourceKey<Registry<T>> cast(ResourceKey<?> key) { return (ResourceKey<Registry<T>>) key; }

    /** The @EventBusSubscriber classes in modClass's package and below, read from its folder or jar. */
    private static List<Class<?>> subscribers(Class<?> modClass) throws Exception {
        String pkg = modClass.getPackageName().replace('.', '/') + "/";
        Path src = Path.of(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
        Set<String> files = new TreeSet<>();
        if (Files.isDirectory(src)) {
            try (Stream<Path> walk = Files.walk(src.resolve(pkg))) {
                walk.forEach(p -> files.add(src.relativize(p).toString().replace('\\', '/')));
            }
        } else {
            try (JarFile jar = new JarFile(src.toFile())) {
                jar.stream().map(JarEntry::getName).forEach(files::add);
            }
        }
        List<Class<?>> out = new ArrayList<>();
        for (String f : files) {
            if (!f.startsWith(pkg) || !f.endsWith(".class")) continue;
            Class<?> c = Class.forName(f.substring(0, f.length() - 6).replace('/', '.'), false, modClass.getClassLoader());
            if (c.isAnnotationPresent(EventBusSubscriber.class)) out.add(c);
        }
        return out;
    }
}
