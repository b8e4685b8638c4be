/*
 * Lets code ask the class_500 mixin to reload its server rows.
 */
package dev.obritia.serverfolders.access;

public interface ServerFoldersMultiplayerScreenAccess {
	void serverfolders$refreshServerFolders();
}
