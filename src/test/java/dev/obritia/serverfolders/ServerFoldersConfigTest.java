/*
 * Checks ServerFoldersConfig's static rules directly, without the client: loadConfig writes the
 * given JSON as the config file (none for null), reloads it and clears the selection and drag
 * state, so no test sees another's folders. Folders are keyed by server address, and itemOrder
 * names a folder as F:name and a standalone server as S:address.
 */
package dev.obritia.serverfolders;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;
import java.util.Set;

import net.minecraft.class_642;

import org.junit.jupiter.api.Test;

/** The folder rules that the list, the folder screen and the settings rest on. */
class ServerFoldersConfigTest {
	private static final class_642 ALPHA = new class_642("Alpha", "a.net");
	private static final class_642 BETA = new class_642("Beta", "b.net");
	private static final class_642 GAMMA = new class_642("Gamma", "c.net");

	private static void loadConfig(String json) throws Exception {
		ClientSession.start(json);
	}

	@Test
	void emptyMalformedAndNullFilledFilesStartFromNoFolders() throws Exception {
		// Empty, unparsable and all-null files must each load as no folders and still take a new
		// assignment.
		for (String json : new String[]{"", "{not json", "{\"serverFolders\":null,\"collapsedFolders\":null,\"folderOrder\":null,\"itemOrder\":null}"}) {
			loadConfig(json);
			assertEquals(Set.of(), ServerFoldersConfig.knownFolders(), json);
			assertEquals("Unsorted", ServerFoldersConfig.getFolder(ALPHA), json);
			ServerFoldersConfig.setFolder(ALPHA, "Fun");
			assertEquals("Fun", ServerFoldersConfig.getFolder(ALPHA), json);
		}
	}

	@Test
	void folderNamesMatchInAnyCaseAndUnsortedOrBlankMeansNone() throws Exception {
		loadConfig(null);
		// The address is trimmed and matched in any case, so this assigns ALPHA; the folder name
		// is trimmed to PvP.
		ServerFoldersConfig.setFolder(new class_642("Alpha", " A.NET "), "  PvP ");
		assertEquals("PvP", ServerFoldersConfig.getFolder(ALPHA));
		ServerFoldersConfig.setFolder(BETA, "pvp");
		// pvp names the existing PvP folder, so no second folder appears.
		assertEquals(1, ServerFoldersConfig.knownFolders().size());
		// Unsorted in any case means no folder, which the folder screen's field shows as empty.
		ServerFoldersConfig.setFolder(GAMMA, "uNsOrTeD");
		assertEquals("", ServerFoldersConfig.getEditableFolder(GAMMA));
		ServerFoldersConfig.setFolder(BETA, "   ");
		assertEquals("Unsorted", ServerFoldersConfig.getFolder(BETA));
		ServerFoldersConfig.deleteFolder("Unsorted");
		assertEquals("PvP", ServerFoldersConfig.getFolder(ALPHA));
		ServerFoldersConfig.setFolder(BETA, "pvp");
		ServerFoldersConfig.deleteFolder("PVP");
		assertEquals(Set.of(), ServerFoldersConfig.knownFolders());
		// No F: folder token is left in the saved file.
		assertFalse(Files.readString(ClientSession.configFile()).contains("F:"));
	}

	@Test
	void orderedItemsKeepSavedTokensDropStaleOnesAndAppendUnseen() throws Exception {
		loadConfig("{\"serverFolders\":{\"a.net\":\"Zeta\",\"b.net\":\"Mid\",\"c.net\":\"alpha\"},"
				+ "\"folderOrder\":[\"Mid\",\"Zeta\"],\"itemOrder\":[\"F:Mid\",\"S:Gone.net\",\"S:D.net\",\"F:Old\"]}");
		// F:Mid and S:D.net keep their saved places, the latter in lower case; S:Gone.net and
		// F:Old name nothing given and are dropped; Zeta and alpha follow, then e.net and f.net in
		// lower case, and Unsorted gets no token.
		assertEquals(List.of("F:Mid", "S:d.net", "F:Zeta", "F:alpha", "S:e.net", "S:f.net"),
				ServerFoldersConfig.orderedItems(Set.of("Zeta", "Mid", "alpha", "Unsorted"), Set.of("f.net", "d.net", "E.net")));
	}

	@Test
	void movingAFolderBeforeOrAfterShiftsPastTheRemovedSource() throws Exception {
		String json = "{\"serverFolders\":{\"a\":\"A\",\"b\":\"B\",\"c\":\"C\",\"d\":\"D\"},\"folderOrder\":[\"A\",\"B\",\"C\",\"D\"]}";
		loadConfig(json);
		// A is taken out of A,B,C,D first, leaving B,C,D, and is then put just before C.
		assertTrue(ServerFoldersConfig.moveFolderBefore("A", "C"));
		assertEquals(List.of("B", "A", "C", "D"), ServerFoldersConfig.orderedFolders(ServerFoldersConfig.knownFolders()));
		loadConfig(json);
		assertTrue(ServerFoldersConfig.moveFolderAfter("A", "C"));
		assertEquals(List.of("B", "C", "A", "D"), ServerFoldersConfig.orderedFolders(ServerFoldersConfig.knownFolders()));
		// A folder cannot move next to itself, even named in another case, nor next to Unsorted.
		assertFalse(ServerFoldersConfig.moveFolderAfter("A", "a"));
		assertFalse(ServerFoldersConfig.moveFolderBefore("A", "Unsorted"));
	}

	@Test
	void foldersCanMoveOnlyWithinTheList() throws Exception {
		loadConfig("{\"serverFolders\":{\"a\":\"A\",\"b\":\"B\",\"c\":\"C\"},\"folderOrder\":[\"A\",\"B\",\"C\"]}");
		// A is first, so it cannot go up; C is last, so it cannot go down.
		assertFalse(ServerFoldersConfig.canMoveFolder("A", -1));
		assertTrue(ServerFoldersConfig.canMoveFolder("a", 1));
		assertTrue(ServerFoldersConfig.canMoveFolder("C", -1));
		assertFalse(ServerFoldersConfig.canMoveFolder("C", 1));
		assertFalse(ServerFoldersConfig.canMoveFolder("Unsorted", -1));
		assertFalse(ServerFoldersConfig.canMoveFolder("Missing", 1));
		assertFalse(ServerFoldersConfig.canMoveFolder(null, 1));
		assertFalse(ServerFoldersConfig.moveFolder("C", 1));
	}

	@Test
	void resetFolderOrderSortsCaseSensitivelyAndDropsStandalonePositions() throws Exception {
		loadConfig("{\"serverFolders\":{\"a.net\":\"alpha\",\"b.net\":\"Zeta\"},\"itemOrder\":[\"S:c.net\",\"F:alpha\",\"F:Zeta\"]}");
		assertTrue(ServerFoldersConfig.isStandalone(GAMMA));
		ServerFoldersConfig.resetFolderOrder();
		assertFalse(ServerFoldersConfig.isStandalone(GAMMA));
		// The reset sorts case-sensitively, capitals first, so Zeta precedes alpha, and c.net, no
		// longer placed, goes last.
		assertEquals(List.of("F:Zeta", "F:alpha", "S:c.net"),
				ServerFoldersConfig.orderedItems(Set.of("alpha", "Zeta"), Set.of("c.net")));
	}
}
