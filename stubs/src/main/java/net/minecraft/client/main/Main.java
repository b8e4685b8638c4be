// Stand-in for Minecraft's client main: opens the multiplayer screen in a 400x300 window and takes
// the user's input as commands, one a line, from standard input ("#" starts a comment).
package net.minecraft.client.main;

import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1131;
import net.minecraft.class_11909;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_500;

public final class Main {
	public static final String COMMANDS = "size W H | click X Y | press X Y | drag X Y | release X Y | scroll X Y AMOUNT"
			+ " | type TEXT | tick N | lan NAME ADDRESS | modmenu | esc | render";

	private final class_310 client = new class_310(FabricLoader.getInstance().getGameDir(), 400, 300);
	private final List<class_1131> lanServers = new ArrayList<>();
	private double mouseX;
	private double mouseY;

	public Main() {
		this.client.method_1507(new class_500(null));
	}

	/**
	 * Ignores its arguments and reads commands from standard input, unlike the game's main, which
	 * parses launch options and starts the game.
	 */
	public static void main(String[] args) throws IOException {
		Main main = new Main();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			String output = main.run(line);
			if (!output.isEmpty()) {
				System.out.println(output);
			}
		}
	}

	/** Runs one command line and returns what it prints. */
	public String run(String line) {
		int comment = line.indexOf('#');
		String command = (comment >= 0 ? line.substring(0, comment) : line).trim();
		if (command.isEmpty()) {
			return "";
		}
		String[] words = command.split("\\s+");
		class_437 screen = this.client.field_1755;
		if (screen == null && !words[0].equals("size") && !words[0].equals("render")) {
			return "no screen is open";
		}
		try {
			switch (words[0]) {
				case "size" -> this.client.resize(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
				case "click" -> {
					this.press(screen, words);
					screen.method_25406(this.click());
				}
				case "press" -> this.press(screen, words);
				case "drag" -> {
					double x = Double.parseDouble(words[1]);
					double y = Double.parseDouble(words[2]);
					double offsetX = x - this.mouseX;
					double offsetY = y - this.mouseY;
					this.mouseX = x;
					this.mouseY = y;
					screen.method_25403(this.click(), offsetX, offsetY);
				}
				case "release" -> {
					this.mouseX = Double.parseDouble(words[1]);
					this.mouseY = Double.parseDouble(words[2]);
					screen.method_25406(this.click());
				}
				case "scroll" -> screen.method_25401(Double.parseDouble(words[1]), Double.parseDouble(words[2]), 0,
						Double.parseDouble(words[3]));
				case "type" -> screen.type(command.substring(4).trim());
				case "tick" -> {
					for (int i = Integer.parseInt(words[1]); i > 0; i--) {
						screen.method_25393();
					}
				}
				case "lan" -> {
					this.lanServers.add(new class_1131(words[1], words[2]));
					if (screen instanceof class_500 multiplayer) {
						multiplayer.lanServersFound(new ArrayList<>(this.lanServers));
					}
				}
				case "modmenu" -> {
					// ModMenu's config button: the mod's factory makes a screen over the open one.
					for (ModMenuApi api : FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class)) {
						// With several config entrypoints, each opens its screen in turn, so the
						// last one stays open.
						this.client.method_1507(api.getModConfigScreenFactory().create(screen));
					}
				}
				case "esc" -> screen.method_25419();
				case "render" -> {
					return this.render();
				}
				default -> {
					return "unknown command: " + words[0] + " (commands: " + COMMANDS + ")";
				}
			}
		} catch (ArrayIndexOutOfBoundsException | NumberFormatException exception) {
			return "bad command: " + command + " (commands: " + COMMANDS + ")";
		}
		return "";
	}

	private void press(class_437 screen, String[] words) {
		this.mouseX = Double.parseDouble(words[1]);
		this.mouseY = Double.parseDouble(words[2]);
		screen.method_25402(this.click(), false);
	}

	private class_11909 click() {
		// Every simulated press uses the left button, button 0.
		return new class_11909(this.mouseX, this.mouseY, 0);
	}

	/** The open screen's drawn texts: buttons as [label], inactive ones as (label), ">" marks the selected row. */
	public String render() {
		class_437 screen = this.client.field_1755;
		if (screen == null) {
			return "== no screen";
		}
		class_332 context = new class_332();
		screen.method_25394(context, (int) this.mouseX, (int) this.mouseY, 0);
		return "== " + screen.getTitle().getString() + " (" + this.client.width + "x" + this.client.height + ")\n"
				+ String.join("\n", context.lines());
	}
}
