// Stand-in for Minecraft's multiplayer server list: saved servers, the LAN scanning row, then LAN servers.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_4267 extends class_350<class_4267.class_504> {
	private final class_500 field_19108;
	private final List<class_4270> field_19109 = new ArrayList<>();
	private final class_504 field_19110 = new class_4268();
	private final List<class_4269> field_19111 = new ArrayList<>();

	public class_4267(class_500 screen, class_310 client, int width, int height, int top, int itemHeight) {
		super(width, height, top, itemHeight);
		this.field_19108 = screen;
	}

	public void method_20125(class_641 servers) {
		this.field_19109.clear();
		for (int i = 0; i < servers.method_2984(); i++) {
			this.field_19109.add(new class_4270(servers.method_2982(i)));
		}
		this.updateEntries();
	}

	public void method_20126(List<class_1131> lanServers) {
		this.field_19111.clear();
		for (class_1131 server : lanServers) {
			this.field_19111.add(new class_4269(server));
		}
		this.updateEntries();
	}

	private void updateEntries() {
		List<class_504> entries = new ArrayList<>(this.field_19109);
		entries.add(this.field_19110);
		entries.addAll(this.field_19111);
		this.method_25314(entries);
	}

	@Override
	public void method_25313(class_504 entry) {
		super.method_25313(entry);
		this.field_19108.method_20121();
	}

	public abstract static class class_504 extends class_350.class_351<class_504> {
		protected void drawText(class_332 context, String text, int color) {
			context.method_27535(null, class_2561.method_43470(text), this.method_46426() + 4, this.method_46427() + 1, color);
		}
	}

	public static class class_4270 extends class_504 {
		private final class_642 server;

		public class_4270(class_642 server) {
			this.server = server;
		}

		public class_642 method_20133() {
			return this.server;
		}

		/**
		 * Claims the press and does nothing more; the game's entry joins the server on a double
		 * click.
		 */
		@Override
		public boolean method_25402(class_11909 click, boolean doubled) {
			return true;
		}

		@Override
		public void method_25343(class_332 context, int mouseX, int mouseY, boolean hovered, float deltaTicks) {
			// Draws only the name and address, with no icon, status line or ping as in the game.
			this.drawText(context, "    " + this.server.field_3752 + "  " + this.server.field_3761, 0xFFFFFFFF);
		}
	}

	public static class class_4268 extends class_504 {
		@Override
		public void method_25343(class_332 context, int mouseX, int mouseY, boolean hovered, float deltaTicks) {
			// Fixed text, without the game's animated dots.
			this.drawText(context, "Scanning for games on your local network", 0xFFFFFFFF);
		}
	}

	public static class class_4269 extends class_504 {
		private final class_1131 server;

		public class_4269(class_1131 server) {
			this.server = server;
		}

		@Override
		public boolean method_25402(class_11909 click, boolean doubled) {
			return true;
		}

		@Override
		public void method_25343(class_332 context, int mouseX, int mouseY, boolean hovered, float deltaTicks) {
			this.drawText(context, "LAN World  " + this.server.motd() + "  " + this.server.address(), 0xFFFFFFFF);
		}
	}
}
