/*
 * Rebuilds the rows of class_4267 into folder groups after every server-list or LAN-list load.
 * Entries from field_19109 are split into standalone servers, keyed by keyFor, and folder groups,
 * keyed by getFolder in a case-insensitive map. ServerFoldersConfig.orderedItems then decides the
 * order in which those are emitted. The UNCATEGORIZED group, field_19110 and the field_19111
 * entries follow, and the whole list is swapped in through a reflected method. The
 * ServerFoldersListAccess side lets drops regroup the rows and rewrite the stored server order.
 */
package dev.obritia.serverfolders.mixin;

import dev.obritia.serverfolders.ServerFoldersConfig;
import dev.obritia.serverfolders.access.ServerFoldersListAccess;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.class_1131;
import net.minecraft.class_4267;
import net.minecraft.class_500;
import net.minecraft.class_641;
import net.minecraft.class_642;
import net.minecraft.client.gui.screen.multiplayer.ServerFolderEntry;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_4267.class)
public abstract class MultiplayerServerListWidgetMixin implements ServerFoldersListAccess {
	@Shadow
	private List<class_4267.class_4270> field_19109;
	@Shadow
	private class_4267.class_504 field_19110;
	@Shadow
	private List<class_4267.class_4269> field_19111;
	@Shadow
	private class_500 field_19108;
	/**
	 * Stops a nested applyGrouping from running while one is already under way. It is reset in
	 * finally so that an exception can't leave grouping switched off.
	 */
	@Unique
	private boolean serverfolders$grouping;

	@Inject(method = "method_20125(Lnet/minecraft/class_641;)V", at = @At("TAIL"))
	private void serverfolders$groupAfterServerLoad(class_641 serverList, CallbackInfo ci) {
		this.serverfolders$applyGrouping();
	}

	@Inject(method = "method_20126(Ljava/util/List;)V", at = @At("TAIL"))
	private void serverfolders$groupAfterLanLoad(List<class_1131> lanServers, CallbackInfo ci) {
		this.serverfolders$applyGrouping();
	}

	@Unique
	private void serverfolders$applyGrouping() {
		if (this.serverfolders$grouping) {
			return;
		}

		this.serverfolders$grouping = true;
		try {
			List<class_4267.class_504> groupedEntries = new ArrayList<>();
			// Folder names that differ only in case share one group, keyed by the first spelling
			// met, and the lookup by name later is case-insensitive too.
			Map<String, List<class_4267.class_4270>> folders = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
			// Standalone entries are keyed by keyFor. Entries sharing a key are shown together.
			Map<String, List<class_4267.class_4270>> standaloneServers = new HashMap<>();

			for (class_4267.class_4270 entry : this.field_19109) {
				if (ServerFoldersConfig.isStandalone(entry.method_20133())) {
					standaloneServers.computeIfAbsent(ServerFoldersConfig.keyFor(entry.method_20133()), key -> new ArrayList<>()).add(entry);
				} else {
					folders.computeIfAbsent(ServerFoldersConfig.getFolder(entry.method_20133()), key -> new ArrayList<>()).add(entry);
				}
			}

			// An item whose folder or server has no entries in this load is skipped, so it
			// produces no empty header.
			for (String item : ServerFoldersConfig.orderedItems(folders.keySet(), standaloneServers.keySet())) {
				if (ServerFoldersConfig.isFolderItem(item)) {
					String name = ServerFoldersConfig.itemValue(item);
					List<class_4267.class_4270> folderEntries = folders.get(name);
					if (folderEntries != null) {
						this.serverfolders$addFolder(groupedEntries, name, folderEntries);
					}
				} else if (ServerFoldersConfig.isServerItem(item)) {
					List<class_4267.class_4270> serverEntries = standaloneServers.get(ServerFoldersConfig.itemValue(item));
					if (serverEntries != null) {
						groupedEntries.addAll(serverEntries);
					}
				}
			}

			List<class_4267.class_4270> uncategorized = folders.get(ServerFoldersConfig.UNCATEGORIZED);
			if (uncategorized != null) {
				this.serverfolders$addFolder(groupedEntries, ServerFoldersConfig.UNCATEGORIZED, uncategorized);
			}

			// field_19110 and the field_19111 entries are always placed after every folder group
			// and standalone server.
			groupedEntries.add(this.field_19110);
			groupedEntries.addAll(this.field_19111);
			this.serverfolders$replaceEntries(groupedEntries);
		} finally {
			this.serverfolders$grouping = false;
		}
	}

	@Override
	public void serverfolders$refreshGrouping() {
		this.serverfolders$applyGrouping();
		// A drop can move the selected folder, so the screen's arrows are checked again.
		this.field_19108.method_20121();
	}

	@Override
	public void serverfolders$moveServerBefore(class_642 draggedServer, class_642 targetServer) {
		// Only the dragged entry itself is taken out, so a server sharing its address stays. It is
		// inserted before the first entry matching the target's field_3761, ignoring case, or at
		// the end if there is none. For example, [A, B, C] with C dropped on A becomes [C, A, B].
		class_641 serverList = this.field_19108.method_2529();
		List<class_642> ordered = new ArrayList<>();
		for (int i = 0; i < serverList.method_2984(); i++) {
			class_642 server = serverList.method_2982(i);
			if (server != draggedServer) {
				ordered.add(server);
			}
		}

		int targetIndex = 0;
		while (targetIndex < ordered.size() && !ordered.get(targetIndex).field_3761.equalsIgnoreCase(targetServer.field_3761)) {
			targetIndex++;
		}
		// For example, with [A, B, C] and B dropped on C, the list first becomes [A, C], then
		// targetIndex is 1, giving [A, B, C] again.
		ordered.add(Math.min(targetIndex, ordered.size()), draggedServer);

		for (int i = 0; i < ordered.size(); i++) {
			// Every slot is overwritten in the new order before method_2987 is called once.
			serverList.method_2980(i, ordered.get(i));
		}
		serverList.method_2987();
		// Reloading the rows from the saved order regroups them through the load hook.
		((class_4267) (Object) this).method_20125(serverList);
	}

	@Unique
	private void serverfolders$addFolder(List<class_4267.class_504> groupedEntries, String name, List<class_4267.class_4270> entries) {
		// The header always gets the full entry count, even when the folder is collapsed and its
		// entries are left out.
		groupedEntries.add(new ServerFolderEntry((class_4267) (Object) this, name, entries.size()));

		if (!ServerFoldersConfig.isCollapsed(name)) {
			groupedEntries.addAll(entries);
		}
	}

	@Unique
	private void serverfolders$replaceEntries(Collection<class_4267.class_504> entries) {
		try {
			serverfolders$getReplaceEntriesMethod().invoke(this, entries);
		} catch (IllegalAccessException | InvocationTargetException exception) {
			// Failures from the reflected call are rethrown unchecked, so a broken lookup surfaces
			// at once rather than leaving the rows as they were.
			throw new IllegalStateException("Could not rebuild the multiplayer server folder list", exception);
		}
	}

	@Unique
	private static Method serverfolders$replaceEntriesMethod;

	// Looked up by name under both the mapped and the intermediary name, walking up the class hierarchy.
	@Unique
	private static Method serverfolders$getReplaceEntriesMethod() {
		if (serverfolders$replaceEntriesMethod != null) {
			return serverfolders$replaceEntriesMethod;
		}

		// Each class from class_4267 upward is tried with both names before its superclass is
		// tried. The first method found taking a Collection is made accessible and cached.
		for (Class<?> type = class_4267.class; type != null; type = type.getSuperclass()) {
			for (String name : new String[]{"replaceEntries", "method_25314"}) {
				try {
					Method method = type.getDeclaredMethod(name, Collection.class);
					method.setAccessible(true);
					serverfolders$replaceEntriesMethod = method;
					return method;
				} catch (NoSuchMethodException ignored) {
				}
			}
		}

		throw new IllegalStateException("Could not find EntryListWidget.replaceEntries");
	}
}
