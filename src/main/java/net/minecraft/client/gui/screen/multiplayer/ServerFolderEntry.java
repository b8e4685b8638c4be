package net.minecraft.client.gui.screen.multiplayer;

import dev.obritia.serverfolders.ServerFolderDragState;
import dev.obritia.serverfolders.ServerFolderSelectionState;
import dev.obritia.serverfolders.ServerFoldersConfig;

import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4267;

/** Folder header row of the multiplayer server list: its name, server count and collapsed state. */
public final class ServerFolderEntry extends class_4267.class_504 {
	private final class_4267 list;
	private final String folderName;
	private final int serverCount;

	public ServerFolderEntry(class_4267 list, String folderName, int serverCount) {
		this.list = list;
		this.folderName = folderName;
		this.serverCount = serverCount;
	}

	public String serverfolders$getFolderName() {
		return this.folderName;
	}

	/** Below 0 on the row's top quarter, above 0 on its bottom quarter, 0 between. */
	public int serverfolders$dropZone(double mouseY) {
		double offset = mouseY - this.method_46427();
		double quarter = this.method_25364() / 4.0;
		if (offset < quarter) {
			return -1;
		}
		return offset >= this.method_25364() - quarter ? 1 : 0;
	}

	public boolean serverfolders$isLowerHalf(double mouseY) {
		return mouseY >= this.method_46427() + this.method_25364() / 2.0;
	}

	@Override
	public void method_25343(class_332 context, int mouseX, int mouseY, boolean hovered, float deltaTicks) {
		String marker = ServerFoldersConfig.isCollapsed(this.folderName) ? "[+] " : "[-] ";
		context.method_27535(class_310.method_1551().field_1772,
				class_2561.method_43470(marker + this.folderName + " (" + this.serverCount + ")"),
				this.method_46426() + 4, this.method_46427() + 1, 0xFFFFD966);
	}

	/**
	 * A left press selects this row and its folder, and may begin a folder drag; the list's release
	 * handler then toggles the folder on a click or moves it on a drag.
	 */
	@Override
	public boolean method_25402(class_11909 click, boolean doubled) {
		if (click.method_74245() != 0) {
			return false;
		}
		// The folder is selected first so the screen's button update sees it.
		ServerFolderSelectionState.selectFolder(this.folderName);
		this.list.method_25313(this);
		ServerFolderDragState.beginFolder(this.folderName);
		return true;
	}
}
