/*
 * Shows a settings page of four stacked, centred buttons. Three of them call static actions on
 * ServerFoldersConfig at once: expand all folders, collapse all folders and reset the folder
 * order. The fourth, Back, calls method_25419, which hands the stored parent to
 * field_22787.method_1507. The screen keeps no state apart from parent.
 */
package dev.obritia.serverfolders;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public final class ServerFoldersSettingsScreen extends class_437 {
	private final class_437 parent;

	public ServerFoldersSettingsScreen(class_437 parent) {
		super(class_2561.method_43470("Server Folders Settings"));
		this.parent = parent;
	}

	@Override
	protected void method_25426() {
		// Buttons are at most 240 wide and leave at least 20 pixels on each side. The rows are 24
		// apart, and Back sits at y+84, 12 pixels further down than the row spacing alone would
		// put it.
		int width = Math.min(240, this.field_22789 - 40);
		int x = (this.field_22789 - width) / 2;
		int y = this.field_22790 / 2 - 48;

		this.method_37063(class_4185.method_46430(class_2561.method_43470("Expand all folders"), button -> ServerFoldersConfig.expandAllFolders())
				.method_46434(x, y, width, 20)
				.method_46431());
		this.method_37063(class_4185.method_46430(class_2561.method_43470("Collapse all folders"), button -> ServerFoldersConfig.collapseAllFolders())
				.method_46434(x, y + 24, width, 20)
				.method_46431());
		this.method_37063(class_4185.method_46430(class_2561.method_43470("Reset folder order"), button -> ServerFoldersConfig.resetFolderOrder())
				.method_46434(x, y + 48, width, 20)
				.method_46431());
		this.method_37063(class_4185.method_46430(class_2561.method_43470("Back"), button -> this.method_25419())
				.method_46434(x, y + 84, width, 20)
				.method_46431());
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float deltaTicks) {
		super.method_25394(context, mouseX, mouseY, deltaTicks);
		// The title and subtitle are drawn 84 and 68 above the middle, so they sit above the first
		// button, which is 48 above the middle.
		context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, this.field_22790 / 2 - 84, 0xFFFFFFFF);
		context.method_27534(this.field_22793, class_2561.method_43470("Lightweight config actions. No background scanning."), this.field_22789 / 2, this.field_22790 / 2 - 68, 0xFFA0A0A0);
	}

	@Override
	public void method_25419() {
		this.field_22787.method_1507(this.parent);
	}
}
