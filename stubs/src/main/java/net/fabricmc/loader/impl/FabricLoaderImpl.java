// Stand-in for Fabric Loader: finds the mods on the class path, applies their mixins through the
// real Mixin library, calls their client entrypoints and starts the stand-in Minecraft client.
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class FabricLoaderImpl implements FabricLoader {
	public static final FabricLoaderImpl INSTANCE = new FabricLoaderImpl();

	private Path gameDir;
	private ClassLoader gameLoader;
	private final Map<String, List<String>> entrypoints = new HashMap<>();

	private FabricLoaderImpl() {
	}

	/** Starts the client: the first argument is the game directory, the current one by default. */
	public static void main(String[] args) throws Exception {
		ClassLoader loader = boot(Path.of(args.length > 0 ? args[0] : ""));
		Thread.currentThread().setContextClassLoader(loader);
		Class.forName("net.minecraft.client.main.Main", true, loader).getMethod("main", String[].class)
				.invoke(null, (Object) new String[0]);
	}

	/** Loads the mods once per JVM and returns the class loader the game runs in. */
	public static synchronized ClassLoader boot(Path gameDir) {
		if (INSTANCE.gameLoader != null) {
			return INSTANCE.gameLoader;
		}
		INSTANCE.gameDir = gameDir.toAbsolutePath().normalize();
		List<String> owned = new ArrayList<>(List.of("net.minecraft.", "com.terraformersmc."));
		ClassLoader parent = FabricLoaderImpl.class.getClassLoader();
		MixinBootstrap.init();
		MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
		try {
			for (URL url : Collections.list(parent.getResources("fabric.mod.json"))) {
				JsonObject mod;
				try (InputStream in = url.openStream()) {
					mod = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
				}
				if (mod.has("mixins")) {
					for (JsonElement config : mod.getAsJsonArray("mixins")) {
						// Each mixins entry is read as a config name string; Fabric Loader also
						// accepts an object giving a config and an environment, which this stub
						// cannot read.
						Mixins.addConfiguration(config.getAsString());
					}
				}
				if (mod.has("entrypoints")) {
					for (Map.Entry<String, JsonElement> key : mod.getAsJsonObject("entrypoints").entrySet()) {
						for (JsonElement entry : key.getValue().getAsJsonArray()) {
							// Each entrypoint entry is read as a plain class name string; Fabric
							// Loader also accepts an object with adapter and value fields, which
							// this stub cannot read.
							String name = entry.getAsString();
							INSTANCE.entrypoints.computeIfAbsent(key.getKey(), k -> new ArrayList<>()).add(name);
							// The mod's own package is loaded through the transformer like the game's.
							owned.add(name.substring(0, name.lastIndexOf('.') + 1));
						}
					}
				}
			}
			Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
			gotoPhase.setAccessible(true);
			gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
			gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
		} catch (IOException exception) {
			throw new UncheckedIOException(exception);
		} catch (ReflectiveOperationException exception) {
			throw new IllegalStateException("Could not start Mixin", exception);
		}
		INSTANCE.gameLoader = new GameClassLoader(parent, owned);
		for (ClientModInitializer initializer : INSTANCE.getEntrypoints("client", ClientModInitializer.class)) {
			initializer.onInitializeClient();
		}
		return INSTANCE.gameLoader;
	}

	ClassLoader gameLoader() {
		return this.gameLoader;
	}

	@Override
	public Path getGameDir() {
		return this.gameDir;
	}

	@Override
	public Path getConfigDir() {
		return this.gameDir.resolve("config");
	}

	@Override
	public <T> List<T> getEntrypoints(String key, Class<T> type) {
		List<T> instances = new ArrayList<>();
		for (String name : this.entrypoints.getOrDefault(key, List.of())) {
			try {
				// Only the public no-argument constructor is used here; Fabric's default adapter
				// also takes a Class::member reference to a static field or method.
				instances.add(type.cast(Class.forName(name, true, this.gameLoader).getConstructor().newInstance()));
			} catch (ReflectiveOperationException exception) {
				throw new IllegalStateException("Could not create entrypoint " + name, exception);
			}
		}
		return instances;
	}

	/** Defines the game's and the mods' classes itself, each passed through the Mixin transformer. */
	private static final class GameClassLoader extends ClassLoader {
		static {
			registerAsParallelCapable();
		}

		private final List<String> owned;

		GameClassLoader(ClassLoader parent, List<String> owned) {
			super("game", parent);
			this.owned = owned;
		}

		@Override
		protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
			synchronized (getClassLoadingLock(name)) {
				Class<?> type = findLoadedClass(name);
				if (type == null && this.owned.stream().anyMatch(name::startsWith)) {
					byte[] bytes = StandInMixinService.readClass(name);
					if (bytes != null) {
						bytes = StandInMixinService.transformer().transformClassBytes(name, name, bytes);
						type = defineClass(name, bytes, 0, bytes.length);
					}
				}
				if (type == null) {
					type = getParent().loadClass(name);
				}
				if (resolve) {
					resolveClass(type);
				}
				return type;
			}
		}
	}
}
