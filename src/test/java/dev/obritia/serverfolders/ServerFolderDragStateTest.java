/*
 * Steps the static drag state by hand: a pressed folder or server becomes a drag only once the
 * moves given to markDragging reach five pixels in all, and until then a pressed folder counts as
 * a click.
 */
package dev.obritia.serverfolders;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_642;

import org.junit.jupiter.api.Test;

class ServerFolderDragStateTest {
	@Test
	void aDragStartsAfterFivePixelsAndAShorterMoveIsAClick() {
		ServerFolderDragState.clear();
		// Moving with nothing pressed starts no drag.
		ServerFolderDragState.markDragging(10, 10);
		assertFalse(ServerFolderDragState.isDragging());

		ServerFolderDragState.beginFolder("Fun");
		ServerFolderDragState.markDragging(2, -1);
		assertNull(ServerFolderDragState.draggedFolder());
		assertEquals("Fun", ServerFolderDragState.clickedFolder());
		// 2+1 and now 1+1 make five pixels, so the click turns into a folder drag.
		ServerFolderDragState.markDragging(1, 1);
		assertEquals("Fun", ServerFolderDragState.draggedFolder());
		assertNull(ServerFolderDragState.clickedFolder());

		class_642 server = new class_642("Alpha", "a.net");
		ServerFolderDragState.begin(server);
		assertNull(ServerFolderDragState.draggedServer());
		ServerFolderDragState.markDragging(0, 5);
		assertEquals(server, ServerFolderDragState.draggedServer());
		assertNull(ServerFolderDragState.draggedFolder());
		assertTrue(ServerFolderDragState.isDragging());
	}
}
