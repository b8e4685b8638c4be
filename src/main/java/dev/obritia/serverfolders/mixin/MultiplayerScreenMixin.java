/*
 * Adds a row of four buttons at the top right of the class_500 screen: up and down arrows that
 * move the selected folder, a ? button that opens ServerFoldersHelpScreen, and a Folder... button
 * whose action depends on the selection. With a folder selected, that button deletes the folder,
 * but refuses for UNCATEGORIZED. Otherwise it opens ServerFolderScreen for the selected server
 * row. When it does not open a screen it shows a hint label for 80 ticks. The method_20121 hook
 * keeps the labels and the arrows' active flags in line with ServerFolderSelectionState, and the
 * tick hook restores the label once the hint runs out.
 */
package dev.obritia.serverfolders.mixin;

import dev.obritia.serverfolders.ServerFolderScreen;
import dev.obritia.serverfolders.ServerFolderSelectionState;
import dev.obritia.serverfolders.ServerFoldersConfig;
import dev.obritia.serverfolders.ServerFoldersHelpScreen;
import dev.obritia.serverfolders.access.ServerFoldersMultiplayerScreenAccess;

import net.minecraft.class_2561;
import net.minecraft.class_4185;
import net.minecraft.class_4267;
import net.minecraft.class_437;
import net.minecraft.class_500;
import net.minecraft.class_641;
import net.minecraft.class_642;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_500.class)
public abstract class MultiplayerScreenMixin extends class_437 implements ServerFoldersMultiplayerScreenAccess {
	@Shadow
	protected class_4267 field_3043;
	@Unique
	private class_4185 serverfolders$folderButton;
	@Unique
	private class_4185 serverfolders$helpButton;
	@Unique
	private class_4185 serverfolders$moveUpButton;
	@Unique
	private class_4185 serverfolders$moveDownButton;
	/**
	 * Ticks left before the hint label is replaced; every hint sets it to 80.
	 */
	@Unique
	private int serverfolders$hintTicks;

	protected MultiplayerScreenMixin(class_2561 title) {
		super(title);
	}

	@Shadow
	public abstract class_641 method_2529();

	@Inject(method = "method_25426()V", at = @At("TAIL"))
	private void serverfolders$addFolderButton(CallbackInfo ci) {
		// The folder selection is checked first, so a selected folder wins over any selected
		// server row.
		this.serverfolders$folderButton = this.method_37063(class_4185.method_46430(class_2561.method_43470("Folder..."), button -> {
			String selectedFolder = ServerFolderSelectionState.selectedFolder();
			if (selectedFolder != null) {
				if (ServerFoldersConfig.UNCATEGORIZED.equals(selectedFolder)) {
					serverfolders$hintTicks = 80;
					this.serverfolders$folderButton.method_25355(class_2561.method_43470("Can't delete"));
					return;
				}

				ServerFoldersConfig.deleteFolder(selectedFolder);
				// The selection is cleared before the reload so the button no longer names the
				// deleted folder, and the arrows go inactive.
				ServerFolderSelectionState.clear();
				this.serverfolders$refreshServerFolders();
				this.serverfolders$updateMoveButtons();
				serverfolders$hintTicks = 80;
				this.serverfolders$folderButton.method_25355(class_2561.method_43470("Deleted"));
				return;
			}

			class_642 selectedServer = this.serverfolders$getSelectedServer();
			if (selectedServer == null) {
				serverfolders$hintTicks = 80;
				this.serverfolders$folderButton.method_25355(class_2561.method_43470("Select row"));
				return;
			}

			// Reached only with no folder selected and a server row selected; this screen is
			// passed on as the class_500 parent.
			this.field_22787.method_1507(new ServerFolderScreen((class_500) (Object) this, selectedServer));
		}).method_46434(this.field_22789 - 106, 8, 98, 20).method_46431());
		this.serverfolders$helpButton = this.method_37063(class_4185.method_46430(class_2561.method_43470("?"), button -> this.field_22787.method_1507(new ServerFoldersHelpScreen((class_500) (Object) this)))
				.method_46434(this.field_22789 - 130, 8, 20, 20)
				.method_46431());
		// Measured from the right edge, the buttons sit at offsets 178, 154, 130 and 106, 24
		// apart, all at y 8. The Folder... button is 98 wide and the others 20.
		this.serverfolders$moveDownButton = this.method_37063(class_4185.method_46430(class_2561.method_43470("v"), button -> this.serverfolders$moveSelectedFolder(1))
				.method_46434(this.field_22789 - 154, 8, 20, 20)
				.method_46431());
		this.serverfolders$moveUpButton = this.method_37063(class_4185.method_46430(class_2561.method_43470("^"), button -> this.serverfolders$moveSelectedFolder(-1))
				.method_46434(this.field_22789 - 178, 8, 20, 20)
				.method_46431());
		// Settings may have changed the folders while another screen was open, and the new buttons
		// take their labels and arrow states from the current selection.
		this.serverfolders$refreshServerFolders();
		((class_500) (Object) this).method_20121();
	}

	@Inject(method = "method_48640()V", at = @At("TAIL"))
	private void serverfolders$moveFolderButton(CallbackInfo ci) {
		// After method_48640 the same offsets are set again, so the row follows the current
		// field_22789. Each null check keeps this from throwing if a button has not been created
		// yet.
		if (this.serverfolders$folderButton != null) {
			this.serverfolders$folderButton.method_46421(this.field_22789 - 106);
			this.serverfolders$folderButton.method_46419(8);
		}
		if (this.serverfolders$helpButton != null) {
			this.serverfolders$helpButton.method_46421(this.field_22789 - 130);
			this.serverfolders$helpButton.method_46419(8);
		}
		if (this.serverfolders$moveDownButton != null) {
			this.serverfolders$moveDownButton.method_46421(this.field_22789 - 154);
			this.serverfolders$moveDownButton.method_46419(8);
		}
		if (this.serverfolders$moveUpButton != null) {
			this.serverfolders$moveUpButton.method_46421(this.field_22789 - 178);
			this.serverfolders$moveUpButton.method_46419(8);
		}
	}

	@Inject(method = "method_20121()V", at = @At("TAIL"))
	private void serverfolders$updateFolderButton(CallbackInfo ci) {
		// Selecting a server row ends the folder selection, so the button acts on that server.
		if (this.serverfolders$getSelectedServer() != null) {
			ServerFolderSelectionState.clear();
		}
		if (this.serverfolders$folderButton != null) {
			// The button is made active on every call. With UNCATEGORIZED selected its label reads
			// Folder..., yet a click still takes the folder path and shows Can't delete.
			this.serverfolders$folderButton.field_22763 = true;
			String selectedFolder = ServerFolderSelectionState.selectedFolder();
			if (selectedFolder != null && !ServerFoldersConfig.UNCATEGORIZED.equals(selectedFolder)) {
				this.serverfolders$folderButton.method_25355(class_2561.method_43470("Delete folder"));
			} else {
				this.serverfolders$folderButton.method_25355(class_2561.method_43470("Folder..."));
			}
		}
		this.serverfolders$updateMoveButtons();
	}

	@Inject(method = "method_25393()V", at = @At("TAIL"))
	private void serverfolders$tickHint(CallbackInfo ci) {
		if (this.serverfolders$hintTicks > 0) {
			this.serverfolders$hintTicks--;
			// The label is reset only as the count reaches zero. method_20121 can replace it
			// earlier without touching the count, and the reset at zero then applies the current
			// selection again.
			if (this.serverfolders$hintTicks == 0 && this.serverfolders$folderButton != null) {
				if (ServerFolderSelectionState.selectedFolder() != null && !ServerFoldersConfig.UNCATEGORIZED.equals(ServerFolderSelectionState.selectedFolder())) {
					this.serverfolders$folderButton.method_25355(class_2561.method_43470("Delete folder"));
				} else {
					this.serverfolders$folderButton.method_25355(class_2561.method_43470("Folder..."));
				}
			}
		}
	}

	@Override
	public void serverfolders$refreshServerFolders() {
		if (this.field_3043 != null) {
			// method_20125 reloads the rows from method_2529's list, and its tail hook in the list
			// mixin regroups them.
			this.field_3043.method_20125(this.method_2529());
		}
	}

	@Unique
	private class_642 serverfolders$getSelectedServer() {
		if (this.field_3043 == null) {
			return null;
		}
		// Only a class_4267.class_4270 counts; any other entry type, or none, gives null.
		if (this.field_3043.method_25334() instanceof class_4267.class_4270 entry) {
			return entry.method_20133();
		}
		return null;
	}

	@Unique
	private void serverfolders$moveSelectedFolder(int offset) {
		String selectedFolder = ServerFolderSelectionState.selectedFolder();
		// Rows are reloaded and the arrows rechecked only when moveFolder reports a move; a null
		// selection is passed to it as is.
		if (ServerFoldersConfig.moveFolder(selectedFolder, offset)) {
			this.serverfolders$refreshServerFolders();
			this.serverfolders$updateMoveButtons();
		}
	}

	@Unique
	private void serverfolders$updateMoveButtons() {
		String selectedFolder = ServerFolderSelectionState.selectedFolder();
		if (this.serverfolders$moveUpButton != null) {
			// Each arrow is active only when canMoveFolder allows that direction for the current
			// selection, which may be null.
			this.serverfolders$moveUpButton.field_22763 = ServerFoldersConfig.canMoveFolder(selectedFolder, -1);
		}
		if (this.serverfolders$moveDownButton != null) {
			this.serverfolders$moveDownButton.field_22763 = ServerFoldersConfig.canMoveFolder(selectedFolder, 1);
		}
	}
}
