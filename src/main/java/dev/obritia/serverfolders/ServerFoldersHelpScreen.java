/*
 * Shows a fixed help page with a heading, three bordered text panels and two buttons along the
 * bottom. method_25426 adds a Settings button and a Back button. Settings passes a new
 * ServerFoldersSettingsScreen, with this screen as its parent, to field_22787.method_1507. Back
 * calls method_25419, which hands the stored parent to that same call. method_25394 lets the
 * superclass draw first, then works the layout out again from field_22789 and field_22790 on every
 * frame.
 */
package dev.obritia.serverfolders;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public final class ServerFoldersHelpScreen extends class_437 {
	private final class_437 parent;

	public ServerFoldersHelpScreen(class_437 parent) {
		super(class_2561.method_43470("Server Folders Help"));
		this.parent = parent;
	}

	@Override
	protected void method_25426() {
		// Both buttons are 100 wide with a 10-pixel gap at the centre: Settings spans centre-105
		// to centre-5, Back spans centre+5 to centre+105, and both sit 34 pixels above the bottom
		// edge.
		this.method_37063(class_4185.method_46430(class_2561.method_43470("Settings"), button -> this.field_22787.method_1507(new ServerFoldersSettingsScreen(this)))
				.method_46434(this.field_22789 / 2 - 105, this.field_22790 - 34, 100, 20)
				.method_46431());
		this.method_37063(class_4185.method_46430(class_2561.method_43470("Back"), button -> this.method_25419())
				.method_46434(this.field_22789 / 2 + 5, this.field_22790 - 34, 100, 20)
				.method_46431());
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float deltaTicks) {
		super.method_25394(context, mouseX, mouseY, deltaTicks);

		int centerX = this.field_22789 / 2;
		// The width is capped at 440 and otherwise leaves 24 pixels on each side; with field_22789
		// at 300 it is 252.
		int panelWidth = Math.min(440, this.field_22789 - 48);
		int x = centerX - panelWidth / 2;
		// The top sits 118 above the middle but never higher than 28; with field_22790 at 240 that
		// is max(28, 2) = 28.
		int y = Math.max(28, this.field_22790 / 2 - 118);

		context.method_27534(this.field_22793, class_2561.method_43470("Server Folders"), centerX, y, 0xFFFFFFFF);
		// The panels start at y+20, y+76 and y+146. A two-line panel is 52 high, ending at y+72,
		// and a three-line panel is 65 high, so the gaps are 4 and 5 pixels.
		drawPanel(context, x, y + 20, panelWidth, "Create and assign",
			"Select a server, click Folder..., then save a new name.",
			"Or pick an existing folder from the scrollable list.");
		drawPanel(context, x, y + 76, panelWidth, "Drag and drop",
			"Server -> folder middle: put it inside that folder.",
			"Server -> folder top/bottom: place it between folders.",
			"Server -> server: reorder it in the visible list.");
		drawPanel(context, x, y + 146, panelWidth, "Folders and cleanup",
			"Drag folder rows onto other folder rows to reorder them.",
			"Click a folder row, including Unsorted, to collapse it.",
			"Delete folder moves its servers back to Unsorted.");
	}

	private void drawPanel(class_332 context, int x, int y, int width, String title, String... lines) {
		// The height is an 18-pixel title band, 13 per text line and 8 of bottom padding; for
		// three lines that is 18+39+8 = 65.
		int height = 18 + lines.length * 13 + 8;
		context.method_25294(x, y, x + width, y + height, 0xAA000000);
		context.method_51738(x, x + width, y, 0xFFFFFFFF);
		context.method_51738(x, x + width, y + height, 0xFFFFFFFF);
		context.method_51742(x, y, y + height, 0xFFFFFFFF);
		context.method_51742(x + width, y, y + height, 0xFFFFFFFF);
		context.method_27535(this.field_22793, class_2561.method_43470(title), x + 10, y + 7, 0xFFFFD966);
		int lineY = y + 21;
		for (String line : lines) {
			// width - 20 is the space left inside the 10-pixel text margin on both sides.
			String trimmed = this.field_22793.method_27523(line, width - 20);
			context.method_27535(this.field_22793, class_2561.method_43470(trimmed), x + 10, lineY, 0xFFD0D0D0);
			lineY += 13;
		}
	}

	@Override
	public void method_25419() {
		this.field_22787.method_1507(this.parent);
	}
}
