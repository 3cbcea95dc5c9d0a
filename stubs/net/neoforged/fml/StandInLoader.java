// Stand-in for FML's mod loading: loads the incrementalmining mod into a fresh stand-in game, as the loader does.
package net.neoforged.fml;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfigs;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class StandInLoader {
    public static final String MOD_ID = "incrementalmining";
    private static final String MOD_PACKAGE = "com/ixsanex/incrementalmining";

    private StandInLoader() {
    }

    // Each call starts over: new buses, no configs or payloads from an earlier load.
    public static synchronized ModContainer load(Dist dist, Path configDir, String... extraModIds) {
        FMLEnvironment.dist = dist;
        Set<String> loaded = new LinkedHashSet<>(List.of(MOD_ID, "minecraft", "neoforge"));
        loaded.addAll(Arrays.asList(extraModIds));
        ModList.get().setLoaded(loaded);
        FMLPaths.CONFIGDIR.set(configDir);
        // The game bus is swapped for a new one on each load, while NeoForge.EVENT_BUS in NeoForge
        // is a single final bus.
        NeoForge.EVENT_BUS = BusBuilder.builder().build();
        IEventBus modBus = BusBuilder.builder().build();
        ModConfigs.reset();
        PayloadRegistrar.reset();

        ModContainer container = new ModContainer(MOD_ID, modBus);
        List<Class<?>> classes = modClasses();
        Class<?> modClass = classes.stream()
                .filter(c -> c.isAnnotationPresent(Mod.class) && MOD_ID.equals(c.getAnnotation(Mod.class).value()))
                .findFirst()
                .orElseThrow(() -> new IllegalStateException("No @Mod(\"" + MOD_ID + "\") class under " + MOD_PACKAGE));
        construct(modClass, modBus, container, dist);

        // Every registered config is loaded here right after construction, whatever its type; FML
        // loads server configs only when a world's server starts.
        ModConfigs.loadAll(FMLPaths.CONFIGDIR.get());
        // This is the only event posted on the mod bus; FML also posts its setup events, such as
        // FMLCommonSetupEvent, which listeners never receive here.
        modBus.post(new RegisterPayloadHandlersEvent());

        for (Class<?> c : classes) {
            EventBusSubscriber subscriber = c.getAnnotation(EventBusSubscriber.class);
            if (subscriber == null || !(subscriber.modid().isEmpty() || subscriber.modid().equals(MOD_ID))) {
                continue;
            }
            Dist[] dists = subscriber.value();
            if (dists.length == 0 || Arrays.asList(dists).contains(dist)) {
                (subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(c);
            }
        }
        return container;
    }

    // Calls the constructor whose parameters are among (IEventBus, ModContainer, Dist), as FML does.
    private static void construct(Class<?> modClass, IEventBus modBus, ModContainer container, Dist dist) {
        for (Constructor<?> constructor : modClass.getConstructors()) {
            Class<?>[] types = constructor.getParameterTypes();
            Object[] args = new Object[types.length];
            boolean matches = true;
            for (int i = 0; i < types.length; i++) {
                if (types[i] == IEventBus.class) {
                    args[i] = modBus;
                } else if (types[i] == ModContainer.class) {
                    args[i] = container;
                } else if (types[i] == Dist.class) {
                    args[i] = dist;
                } else {
                    matches = false;
                }
            }
            if (matches) {
                try {
                    constructor.newInstance(args);
                    return;
                } catch (InvocationTargetException e) {
                    throw new IllegalStateException("The constructor of " + modClass.getName() + " failed", e.getCause());
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalStateException(modClass.getName() + " has no constructor taking (IEventBus, ModContainer, Dist)");
    }

    // The classes under the mod's package on the class path (directories or jars), by name; unloadable ones skipped.
    private static List<Class<?>> modClasses() {
        ClassLoader loader = StandInLoader.class.getClassLoader();
        Set<String> names = new TreeSet<>();
        try {
            Enumeration<URL> roots = loader.getResources(MOD_PACKAGE);
            for (URL root : Collections.list(roots)) {
                if (root.getProtocol().equals("file")) {
                    Path dir = Path.of(root.toURI());
                    Path base = dir;
                    for (int i = 0; i < MOD_PACKAGE.split("/").length; i++) {
                        base = base.getParent();
                    }
                    Path classRoot = base;
                    try (Stream<Path> files = Files.walk(dir)) {
                        files.filter(p -> p.toString().endsWith(".class"))
                                .forEach(p -> names.add(className(classRoot.relativize(p).toString().replace('\\', '/'))));
                    }
                } else if (root.getProtocol().equals("jar")) {
                    JarURLConnection connection = (JarURLConnection) root.openConnection();
                    connection.setUseCaches(false);
                    try (JarFile jar = connection.getJarFile()) {
                        for (JarEntry entry : Collections.list(jar.entries())) {
                            if (entry.getName().startsWith(MOD_PACKAGE + "/") && entry.getName().endsWith(".class")) {
                                names.add(className(entry.getName()));
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String name : names) {
            try {
                classes.add(Class.forName(name, false, loader));
            } catch (ClassNotFoundException | LinkageError e) {
                // e.g. a mixin whose target mod is absent; it cannot carry @Mod or @EventBusSubscriber for us
            }
        }
        return classes;
    }

    private static String className(String path) {
        return path.substring(0, path.length() - ".class".length()).replace('/', '.');
    }
}
