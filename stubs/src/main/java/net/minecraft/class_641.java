// Stand-in for Minecraft's saved server list, kept in servers.txt in the game directory:
// one server a line, the address, a space, then the name.
package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * Stored as plain text in servers.txt, not the game's binary servers.dat; a line with no name
 * takes its address as the name.
 */
public class class_641 {
	private final Path file;
	private final List<class_642> servers = new ArrayList<>();

	public class_641(class_310 client) {
		this.file = client.runDirectory.resolve("servers.txt");
	}

	public void method_2981() {
		this.servers.clear();
		try {
			if (Files.exists(this.file)) {
				for (String line : Files.readAllLines(this.file)) {
					String[] parts = line.trim().split(" ", 2);
					if (!parts[0].isEmpty()) {
						this.servers.add(new class_642(parts.length > 1 ? parts[1] : parts[0], parts[0]));
					}
				}
			}
		} catch (IOException exception) {
			throw new UncheckedIOException(exception);
		}
	}

	public void method_2987() {
		List<String> lines = new ArrayList<>();
		for (class_642 server : this.servers) {
			lines.add(server.field_3761 + " " + server.field_3752);
		}
		try {
			Files.write(this.file, lines);
		} catch (IOException exception) {
			throw new UncheckedIOException(exception);
		}
	}

	public int method_2984() {
		return this.servers.size();
	}

	public class_642 method_2982(int index) {
		return this.servers.get(index);
	}

	public void method_2980(int index, class_642 server) {
		this.servers.set(index, server);
	}
}
