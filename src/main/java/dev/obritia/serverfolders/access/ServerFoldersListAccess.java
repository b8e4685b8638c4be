/*
 * Lets other code ask a mixed-in class_4267 to regroup its rows or move a server before another.
 */
package dev.obritia.serverfolders.access;

import net.minecraft.class_642;

public interface ServerFoldersListAccess {
	void serverfolders$refreshGrouping();

	void serverfolders$moveServerBefore(class_642 draggedServer, class_642 targetServer);
}
