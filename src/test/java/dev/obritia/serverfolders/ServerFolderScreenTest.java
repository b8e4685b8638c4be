package dev.obritia.serverfolders;

import static dev.obritia.serverfolders.ClientSession.row;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The folder screen's existing-folder list and the folder row's drop zones, through the client. */
class ServerFolderScreenTest {
	@Test
	void theFolderListScrollsWithinItsBoundsAndNumbersItsRows() throws Exception {
		ClientSession session = ClientSession.start("{\"serverFolders\":{\"a\":\"A\",\"b\":\"B\",\"c\":\"C\",\"d\":\"D\",\"e\":\"E\"}}",
				"a A", "b B", "c C", "d D", "e E", "f F");
		// The picker is laid out again on a resize.
		session.run("size 400 400", "click 100 " + row(11), "click 300 15", "size 420 400");
		assertEquals(List.of("[A  [1/6]]", "[B  [2/6]]", "[C  [3/6]]", "[D  [4/6]]"), folderButtons(session));
		// Outside the panel, or scrolling up at the top, nothing moves.
		session.run("scroll 100 100 -1", "scroll 100 260 1");
		assertEquals("[A  [1/6]]", folderButtons(session).get(0));
		session.run("scroll 100 260 -10", "scroll 100 260 -1", "scroll 100 260 -1");
		assertEquals(List.of("[C  [3/6]]", "[D  [4/6]]", "[E  [5/6]]", "[Unsorted  [6/6]]"), folderButtons(session));
		session.run("click 100 270", "click 50 330");
		assertEquals("[-] E (2)", session.rows().get(8));
	}

	@Test
	void theFolderRowsEdgesPlaceAServerBesideItAndItsMiddleInsideIt() throws Exception {
		ClientSession session = ClientSession.start("{\"serverFolders\":{\"a.net\":\"Fun\"}}", "a.net Alpha", "b.net Beta", "c.net Gamma");
		// Rows are 24 pixels high, so each edge is 6 pixels; row(i) is a row's middle.
		session.drag(row(3), row(0) - 7);
		assertEquals("> Beta  b.net", session.rows().get(0));
		session.drag(row(4), row(1) + 6);
		assertEquals(List.of("Beta  b.net", "[-] Fun (1)", "Alpha  a.net", "> Gamma  c.net"), session.rows().subList(0, 4));
		session.drag(row(0), row(1) - 6);
		assertEquals(List.of("[-] Fun (2)", "Alpha  a.net", "> Beta  b.net", "Gamma  c.net"), session.rows().subList(0, 4));
	}

	private static List<String> folderButtons(ClientSession session) {
		return session.texts().stream().filter(text -> text.contains("/6]")).toList();
	}
}
