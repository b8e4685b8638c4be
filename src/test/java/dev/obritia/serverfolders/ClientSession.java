package dev.obritia.serverfolders;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.main.Main;

/**
 * Test helper: a fresh game directory state and the stand-in client, driven by its own commands.
 * List rows are 24 pixels high from y=36, so row i is pressed at y = 48 + 24 * i.
 */
final class ClientSession {
	final Main client;

	private ClientSession(Main client) {
		this.client = client;
	}

	/** Writes servers.txt and the config file (none when null), loads the config and opens the client. */
	static ClientSession start(String config, String... servers) throws IOException {
		Files.write(gameFile("servers.txt"), List.of(servers));
		Files.createDirectories(configFile().getParent());
		Files.deleteIfExists(configFile());
		if (config != null) {
			Files.writeString(configFile(), config);
		}
		ServerFoldersConfig.load();
		ServerFolderSelectionState.clear();
		ServerFolderDragState.clear();
		return new ClientSession(new Main());
	}

	/** Opens a new client on the same files, as a new start of the game does. */
	static ClientSession reopen() {
		return new ClientSession(new Main());
	}

	static Path gameFile(String name) {
		return FabricLoader.getInstance().getGameDir().resolve(name);
	}

	static Path configFile() {
		return FabricLoader.getInstance().getConfigDir().resolve("serverfolders.json");
	}

	static int row(int index) {
		return 48 + 24 * index;
	}

	ClientSession run(String... commands) {
		for (String command : commands) {
			this.client.run(command);
		}
		return this;
	}

	/** Drags with the left button from one point to another in moves of 10 pixels. */
	ClientSession drag(int fromY, int toY) {
		this.run("press 100 " + fromY);
		for (int y = fromY; y != toY; ) {
			y += Math.max(-10, Math.min(10, toY - y));
			this.run("drag 100 " + y);
		}
		return this.run("release 100 " + toY);
	}

	/** Selects a row, opens the folder screen, types a name and saves. */
	ClientSession assign(int row, String folder) {
		return this.run("click 100 " + row(row), "click 300 15", "type " + folder, "click 50 280");
	}

	/** The drawn texts of the open screen, without positions, top to bottom. */
	List<String> texts() {
		List<String> texts = new ArrayList<>();
		for (String line : this.client.render().split("\n")) {
			if (!line.startsWith("==")) {
				texts.add(line.substring(11).trim());
			}
		}
		return texts;
	}

	/** The list rows of the multiplayer screen, top to bottom; "> " marks the selected one. */
	List<String> rows() {
		List<String> rows = new ArrayList<>();
		boolean selected = false;
		for (String line : this.client.render().split("\n")) {
			if (!line.startsWith("==") && Integer.parseInt(line.substring(5, 9).trim()) >= 36) {
				String text = line.substring(11).trim();
				if (text.equals(">")) {
					selected = true;
				} else {
					rows.add(selected ? "> " + text : text);
					selected = false;
				}
			}
		}
		return rows;
	}
}
