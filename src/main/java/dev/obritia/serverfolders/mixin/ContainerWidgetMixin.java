/*
 * Hooks three pointer handlers of class_9017 and acts only when the instance is a class_4267,
 * turning presses, drags and releases into server and folder moves. A left press on a server entry
 * records that server in ServerFolderDragState, and each left drag reports its offsets. The
 * release reads back the dragged server, dragged folder or clicked folder from that shared state.
 * It then updates ServerFoldersConfig and regroups through ServerFoldersListAccess. Every path
 * through the release clears the drag state, and the original handler is cancelled with true
 * whenever the mixin acted.
 */
package dev.obritia.serverfolders.mixin;

import dev.obritia.serverfolders.ServerFolderDragState;
import dev.obritia.serverfolders.ServerFoldersConfig;
import dev.obritia.serverfolders.access.ServerFoldersListAccess;

import java.util.Optional;

import net.minecraft.class_11909;
import net.minecraft.class_364;
import net.minecraft.class_4267;
import net.minecraft.class_642;
import net.minecraft.class_9017;
import net.minecraft.client.gui.screen.multiplayer.ServerFolderEntry;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_9017.class)
public abstract class ContainerWidgetMixin {
	@Inject(method = "method_25402(Lnet/minecraft/class_11909;Z)Z", at = @At("HEAD"))
	private void serverfolders$beginServerDrag(class_11909 click, boolean doubled, CallbackInfoReturnable<Boolean> cir) {
		// A left press on a server row may begin a drag; markDragging decides once the pointer moves.
		if ((Object) this instanceof class_4267 list && click.method_74245() == 0
				&& list.method_19355(click.comp_4798(), click.comp_4799()).orElse(null) instanceof class_4267.class_4270 entry) {
			ServerFolderDragState.begin(entry.method_20133());
		}
	}

	@Inject(method = "method_25403(Lnet/minecraft/class_11909;DD)Z", at = @At("HEAD"))
	private void serverfolders$markServerDrag(class_11909 click, double offsetX, double offsetY, CallbackInfoReturnable<Boolean> cir) {
		// Only button 0 is forwarded, so drags with other buttons leave the recorded press as it
		// is.
		if ((Object) this instanceof class_4267 && click.method_74245() == 0) {
			ServerFolderDragState.markDragging(offsetX, offsetY);
		}
	}

	@Inject(method = "method_25406(Lnet/minecraft/class_11909;)Z", at = @At("HEAD"), cancellable = true)
	private void serverfolders$dropServerIntoFolder(class_11909 click, CallbackInfoReturnable<Boolean> cir) {
		// All class_9017 subclasses share this handler, so any other widget passes through
		// untouched.
		if (!((Object) this instanceof class_4267 list)) {
			return;
		}

		// The drop target is the row under the release point, not the row that was pressed.
		Optional<class_364> hovered = list.method_19355(click.comp_4798(), click.comp_4799());
		ServerFoldersListAccess access = (ServerFoldersListAccess) list;
		class_642 draggedServer = ServerFolderDragState.draggedServer();
		String draggedFolder = ServerFolderDragState.draggedFolder();

		// For a server dropped on a folder row, the release y picks the action: a negative zone
		// calls moveServerNearFolder with false, a positive one calls it with true, and zero puts
		// the server into that folder through setFolder.
		if (draggedServer != null && hovered.isPresent() && hovered.get() instanceof ServerFolderEntry folderEntry) {
			int zone = folderEntry.serverfolders$dropZone(click.comp_4799());
			if (zone < 0) {
				ServerFoldersConfig.moveServerNearFolder(draggedServer, folderEntry.serverfolders$getFolderName(), false);
			} else if (zone > 0) {
				ServerFoldersConfig.moveServerNearFolder(draggedServer, folderEntry.serverfolders$getFolderName(), true);
			} else {
				ServerFoldersConfig.setFolder(draggedServer, folderEntry.serverfolders$getFolderName());
			}
			access.serverfolders$refreshGrouping();
			ServerFolderDragState.clear();
			cir.setReturnValue(true);
			return;
		}

		String clickedFolder;
		// For a server dropped on a server row, the dragged server first takes the target's
		// folder. moveServerBefore then reloads the rows, and that reload regroups them, so
		// refreshGrouping is not called on this path.
		if (draggedServer != null && hovered.isPresent() && hovered.get() instanceof class_4267.class_4270 targetEntry) {
			class_642 targetServer = targetEntry.method_20133();
			ServerFoldersConfig.setFolder(draggedServer, ServerFoldersConfig.getFolder(targetServer));
			access.serverfolders$moveServerBefore(draggedServer, targetServer);
			ServerFolderDragState.clear();
			cir.setReturnValue(true);
		} else if (draggedFolder != null && hovered.isPresent() && hovered.get() instanceof ServerFolderEntry targetFolder) {
			// For a folder dropped on a folder row, the lower half of the target places the
			// dragged folder after it and the upper half places it before.
			if (targetFolder.serverfolders$isLowerHalf(click.comp_4799())) {
				ServerFoldersConfig.moveFolderAfter(draggedFolder, targetFolder.serverfolders$getFolderName());
			} else {
				ServerFoldersConfig.moveFolderBefore(draggedFolder, targetFolder.serverfolders$getFolderName());
			}
			access.serverfolders$refreshGrouping();
			ServerFolderDragState.clear();
			cir.setReturnValue(true);
		} else if ((clickedFolder = ServerFolderDragState.clickedFolder()) != null) {
			ServerFoldersConfig.toggleCollapsed(clickedFolder);
			access.serverfolders$refreshGrouping();
			ServerFolderDragState.clear();
			cir.setReturnValue(true);
		} else {
			// Even with no match the state is cleared, so an old press can't carry over to the
			// next one. The event is not cancelled here.
			ServerFolderDragState.clear();
		}
	}
}
