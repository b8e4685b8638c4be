/*
 * Drives the client through ClientSession and checks the drawn rows, the drawn texts or the files
 * on disk. row(i) presses the middle of list row i; in the top bar x 300 is the folder button, 280
 * help and 230 the up arrow; on the folder screen y 280 holds Save at x 50, Unsorted at x 150 and
 * Cancel at x 300. Square brackets mark an arrow that can be pressed, round ones one that cannot.
 * Each test begins with ClientSession.start, which reloads the config and clears the selection and
 * drag state.
 */
package dev.obritia.serverfolders;

import static dev.obritia.serverfolders.ClientSession.row;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.Test;

/** One test for each thing a user does, driving the stand-in client with the mod loaded as Fabric loads it. */
class UserActionsTest {
	/**
	 * Each servers.txt line is an address then a name; rows draw them as name then address.
	 */
	private static final String[] SERVERS = {"a.net Alpha", "b.net Beta", "c.net Gamma"};
	private static final String SCANNING = "Scanning for games on your local network";

	@Test
	void startLoadsTheConfigThroughTheClientEntrypoint() throws Exception {
		ClientSession.start(null, SERVERS);
		// Written after start has loaded the config, so only the entrypoint's own load can bring
		// in PvP.
		Files.writeString(ClientSession.configFile(), "{\"serverFolders\":{\"b.net\":\"PvP\"}}");
		FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
		ClientSession session = ClientSession.reopen();
		assertEquals(List.of("[-] PvP (1)", "Beta  b.net", "[-] Unsorted (2)", "Alpha  a.net", "Gamma  c.net", SCANNING), session.rows());
	}

	@Test
	void listGroupsFoldersStandaloneServersUnsortedThenLan() throws Exception {
		ClientSession session = ClientSession.start("{\"serverFolders\":{\"a.net\":\"Zeta\",\"b.net\":\"Mid\"},"
				+ "\"itemOrder\":[\"F:Zeta\",\"S:d.net\",\"F:Mid\"]}", "a.net Alpha", "b.net Beta", "c.net Gamma", "d.net Delta");
		session.run("size 400 400", "lan Friends lan.local:5000");
		// itemOrder puts Delta standalone between Zeta and Mid; Gamma has neither folder nor
		// place, so it falls into Unsorted, and the LAN world comes after the scanning row.
		assertEquals(List.of("[-] Zeta (1)", "Alpha  a.net", "Delta  d.net", "[-] Mid (1)", "Beta  b.net",
				"[-] Unsorted (1)", "Gamma  c.net", SCANNING, "LAN World  Friends  lan.local:5000"), session.rows());
	}

	@Test
	void assignOpensTheFolderScreenForTheSelectedServerAndRegroups() throws Exception {
		ClientSession session = ClientSession.start(null, SERVERS);
		session.run("click 300 15");
		assertTrue(session.texts().contains("[Select row]"));
		// The Select row hint lasts 80 ticks: still shown after 79, gone after one more.
		session.run("tick 79");
		assertTrue(session.texts().contains("[Select row]"));
		session.run("tick 1");
		assertTrue(session.texts().contains("[Folder...]"));

		// With no folders, Unsorted's header is row 0, so row 2 is Beta.
		session.run("click 100 " + row(2), "click 300 15");
		List<String> screen = session.texts();
		assertTrue(screen.containsAll(List.of("Folder for Beta", "b.net", "e.g. PvP, Fun, Minigames", "[Unsorted]")), screen.toString());
		session.run("type Fun", "click 50 280");
		assertEquals(List.of("[-] Fun (1)", "Beta  b.net", "[-] Unsorted (2)", "Alpha  a.net", "Gamma  c.net", SCANNING), session.rows());
		assertTrue(Files.readString(ClientSession.configFile()).contains("\"b.net\": \"Fun\""));
	}

	@Test
	void removeReturnsTheServerToUnsortedAndCancelChangesNothing() throws Exception {
		ClientSession session = ClientSession.start(null, SERVERS).assign(1, "Fun");
		List<String> grouped = session.rows();
		// Row 1 is Alpha, now under Fun's header, and the field opens with Fun.
		session.run("click 100 " + row(1), "click 300 15");
		assertTrue(session.texts().contains("Fun"));
		session.run("type Other", "click 300 280");
		assertEquals(grouped, session.rows());
		session.run("click 100 " + row(1), "click 300 15", "click 150 280");
		// Removing the server empties Fun, and an empty folder is not shown.
		assertEquals(List.of("[-] Unsorted (3)", "Alpha  a.net", "Beta  b.net", "Gamma  c.net", SCANNING), session.rows());
	}

	@Test
	void clickingAFolderHeaderCollapsesAndExpandsIt() throws Exception {
		ClientSession session = ClientSession.start(null, SERVERS).assign(1, "Fun");
		// A click on a header toggles it; collapsed, the count stays and its servers are hidden,
		// which moves Unsorted up to row 1.
		session.run("click 100 " + row(0));
		assertEquals(List.of("[+] Fun (1)", "[-] Unsorted (2)", "Beta  b.net", "Gamma  c.net", SCANNING), session.rows());
		session.run("click 100 " + row(1));
		assertEquals(List.of("[+] Fun (1)", "[+] Unsorted (2)", SCANNING), session.rows());
		session.run("click 100 " + row(0));
		assertEquals(List.of("[-] Fun (1)", "Alpha  a.net", "[+] Unsorted (2)", SCANNING), session.rows());
	}

	@Test
	void deleteFolderSendsItsServersBackAndUnsortedCannotBeDeleted() throws Exception {
		ClientSession session = ClientSession.start(null, SERVERS).assign(1, "Fun");
		// Selecting Fun also collapses it, so Beta is now at row 2.
		session.run("click 100 " + row(0));
		assertTrue(session.texts().contains("[Delete folder]"));
		// Selecting a server after a folder makes the button act on the server again.
		session.run("click 100 " + row(2));
		assertTrue(session.texts().contains("[Folder...]"));
		session.run("click 300 15");
		assertTrue(session.texts().contains("Folder for Beta"));
		// Esc closes the folder screen; clicking row 0 selects Fun again, and the button now
		// deletes it.
		session.run("esc", "click 100 " + row(0), "click 300 15");
		assertTrue(session.texts().contains("[Deleted]"));
		assertEquals(List.of("[-] Unsorted (3)", "Alpha  a.net", "Beta  b.net", "Gamma  c.net", SCANNING), session.rows());
		session.run("click 100 " + row(0), "click 300 15");
		assertTrue(session.texts().contains("[Can't delete]"));
	}

	@Test
	void arrowsMoveTheSelectedFolderInTheShownList() throws Exception {
		// Alpha goes to Zeta, then Beta, at row 3, to a folder named Alpha, which comes after
		// Zeta.
		ClientSession session = ClientSession.start(null, SERVERS).assign(1, "Zeta").assign(3, "Alpha");
		assertTrue(session.texts().containsAll(List.of("(^)", "(v)")));
		session.run("click 100 " + row(2));
		// Row 2 is the Alpha folder; selected, it can go up but not down, being the last folder
		// before Unsorted.
		assertTrue(session.texts().containsAll(List.of("[^]", "(v)")));
		session.run("click 230 15");
		assertEquals(List.of("[+] Alpha (1)", "[-] Zeta (1)", "Alpha  a.net", "[-] Unsorted (1)", "Gamma  c.net", SCANNING), session.rows());
		assertTrue(session.texts().containsAll(List.of("(^)", "[v]")));
		// Deleting the selected folder leaves nothing to move.
		session.run("click 300 15");
		assertTrue(session.texts().containsAll(List.of("[Deleted]", "(^)", "(v)")));
	}

	@Test
	void serverDroppedOnAFolderGoesIntoItOrBesideIt() throws Exception {
		ClientSession session = ClientSession.start(null, SERVERS).assign(1, "Fun");
		// Unsorted's Gamma onto the middle of the Fun header.
		session.drag(row(4), row(0));
		assertEquals(List.of("[-] Fun (2)", "Alpha  a.net", "> Gamma  c.net", "[-] Unsorted (1)", "Beta  b.net", SCANNING), session.rows());
		// Beta onto the top edge of the Fun header: a standalone row before it.
		session.drag(row(4), row(0) - 10);
		// row(0) - 10 is y 38, inside the header's top quarter (36 to 42), which gives a
		// standalone place; Unsorted, now empty, is not shown.
		assertEquals(List.of("> Beta  b.net", "[-] Fun (2)", "Alpha  a.net", "Gamma  c.net", SCANNING), session.rows());

		// Servers sharing an address share the standalone place, and both stay shown.
		session = ClientSession.start("{\"serverFolders\":{\"a.net\":\"Fun\"}}", "x.net One", "a.net Alpha", "x.net Two");
		// The list is Fun, Alpha, Unsorted, One, Two, so row 3 is One; its place is kept by
		// address, which Two shares.
		session.drag(row(3), row(0) - 10);
		assertEquals(List.of("> One  x.net", "Two  x.net", "[-] Fun (1)"), session.rows().subList(0, 3));
	}

	@Test
	void serverDroppedOnAServerTakesItsFolderAndPlace() throws Exception {
		ClientSession session = ClientSession.start(null, SERVERS).assign(1, "Fun");
		// Gamma at row 4 dropped on Alpha at row 1 joins Fun ahead of Alpha, and servers.txt is
		// rewritten in the new order.
		session.drag(row(4), row(1));
		assertEquals(List.of("[-] Fun (2)", "Gamma  c.net", "Alpha  a.net", "[-] Unsorted (1)", "Beta  b.net", SCANNING), session.rows());
		assertEquals(List.of("c.net Gamma", "a.net Alpha", "b.net Beta"), Files.readAllLines(ClientSession.gameFile("servers.txt")));

		// A server sharing the dragged one's address stays where it is.
		ClientSession.start(null, "x.net One", "a.net Alpha", "x.net Two").drag(row(3), row(2));
		assertEquals(List.of("x.net One", "x.net Two", "a.net Alpha"), Files.readAllLines(ClientSession.gameFile("servers.txt")));
	}

	@Test
	void folderDroppedOnAFolderGoesBeforeOrAfterIt() throws Exception {
		ClientSession session = ClientSession.start(null, SERVERS).assign(1, "One").assign(3, "Two").assign(5, "Three");
		// Collapsing the three folders one by one puts their headers at rows 0, 1 and 2.
		session.run("click 100 " + row(0), "click 100 " + row(1), "click 100 " + row(2));
		// Three onto the upper half of One, then One onto the lower half of Two.
		session.drag(row(2), row(0) - 4);
		// y 44 is above the middle of One's header (48), so Three goes before One.
		assertEquals(List.of("[+] Three (1)", "[+] One (1)", "[+] Two (1)", SCANNING), session.rows());
		session.drag(row(1), row(2) + 4);
		// y 100 is below the middle of row 2 (96), so One goes after Two.
		assertEquals(List.of("[+] Three (1)", "[+] Two (1)", "[+] One (1)", SCANNING), session.rows());
		// The dragged folder is selected, and now it can only move up.
		assertTrue(session.texts().containsAll(List.of("[^]", "(v)")));
	}

	@Test
	void helpLeadsToSettingsAndBackReturns() throws Exception {
		ClientSession session = ClientSession.start(null, SERVERS);
		// On help, 100 270 opens the settings, whose 100 190 button leads back, and 210 270
		// returns to the server list.
		session.run("click 280 15");
		assertTrue(session.texts().containsAll(List.of("Create and assign", "Drag and drop", "Folders and cleanup")));
		session.run("click 100 270");
		assertTrue(session.texts().contains("Server Folders Settings"));
		session.run("click 100 190");
		assertTrue(session.texts().contains("Drag and drop"));
		session.run("click 210 270");
		assertTrue(session.texts().contains("Play Multiplayer"));
	}

	@Test
	void settingsCollapseExpandAndResetTheFolderOrder() throws Exception {
		ClientSession session = ClientSession.start(null, "a.net Alpha", "b.net Beta", "c.net Gamma", "d.net Delta")
				.assign(1, "Zeta").assign(3, "Mid");
		session.drag(row(5), row(0) - 10);
		// The settings button at y 130 collapses every folder, while standalone Gamma stays shown.
		session.run("click 280 15", "click 100 270", "click 100 130", "click 100 190", "click 210 270");
		assertEquals(List.of("Gamma  c.net", "[+] Zeta (1)", "[+] Mid (1)", "[+] Unsorted (1)", SCANNING), session.rows());
		// The buttons at y 105 and 150 expand the folders and reset the order, which sorts Mid
		// before Zeta and sends Gamma back to Unsorted.
		session.run("click 280 15", "click 100 270", "click 100 105", "click 100 150", "click 100 190", "click 210 270",
				"size 400 400");
		assertEquals(List.of("[-] Mid (1)", "Beta  b.net", "[-] Zeta (1)", "Alpha  a.net", "[-] Unsorted (2)", "Gamma  c.net",
				"Delta  d.net", SCANNING), session.rows());
	}

	@Test
	void modMenuOpensTheSettingsOverItsScreen() throws Exception {
		ClientSession session = ClientSession.start(null, SERVERS);
		session.run("modmenu");
		assertTrue(session.texts().contains("[Collapse all folders]"));
		// The settings' 100 190 button leads back to the screen they were opened over.
		session.run("click 100 190");
		assertTrue(session.texts().contains("Play Multiplayer"));
	}

	@Test
	void aNewStartRestoresFoldersOrderAndCollapsedState() throws Exception {
		ClientSession session = ClientSession.start(null, SERVERS).assign(1, "Zeta").assign(3, "Alpha");
		// Row 2 is the Alpha folder: the click collapses and selects it, and the up arrow moves it
		// above Zeta.
		session.run("click 100 " + row(2), "click 230 15");
		List<String> before = session.rows();
		// Reloading the file and opening a new client must give the same rows, so order and
		// collapsed state are saved.
		ServerFoldersConfig.load();
		assertEquals(before, ClientSession.reopen().rows());
		assertEquals(List.of("[+] Alpha (1)", "[-] Zeta (1)", "Alpha  a.net", "[-] Unsorted (1)", "Gamma  c.net", SCANNING), before);
	}

	@Test
	void buttonsStayTopRightAfterAResize() throws Exception {
		ClientSession session = ClientSession.start(null, SERVERS);
		session.run("size 500 320");
		List<String> lines = List.of(session.client.render().split("\n"));
		// Each render line gives x, y and text; the four buttons sit 24 pixels apart at y 8.
		assertTrue(lines.containsAll(List.of(" 322    8  (^)", " 346    8  (v)", " 370    8  [?]", " 394    8  [Folder...]")), lines.toString());
	}
}
