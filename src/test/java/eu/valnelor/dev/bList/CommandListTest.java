package eu.valnelor.dev.bList;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import proxy.StandInProxy;

/**
 * Runs /blist through the plug-in jar as the proxy stand-in loads it.
 */
class CommandListTest {

	static final Path FILE = Paths.get("target/bList/hiddenPlayers.yml");
	static final String[] USER = { "ac3.blist" };
	static final String[] ADMIN = { "ac3.blist", "ac3.blist.admin" };
	static byte[] firstFile;

	@BeforeAll
	static void start() throws IOException {
		// Deleting first makes enabling write the file fresh, so firstFile holds the plug-in's
		// default output.
		Files.deleteIfExists(FILE);
		// Lobby holds Steve, Alex (shown as Captain) and bob; staff is restricted, so Notch is
		// listed only for holders of bungeecord.server.staff.
		StandInProxy.start("lobby=Steve,Alex/Captain,bob", "+staff=Notch");
		firstFile = Files.readAllBytes(FILE);
	}

	@BeforeEach
	void emptyList() throws IOException {
		Files.write(FILE, firstFile);
		run("blist reload", ADMIN);
	}

	static List<String> run(String line, String... permissions) {
		List<String> out = new ArrayList<>();
		// Permissions are membership in the given list, and each sent message is appended to out
		// in order.
		StandInProxy.plugins.dispatchCommand(StandInProxy.sender(asList(permissions)::contains, out::add), line);
		return out;
	}

	@Test
	void enableWritesEmptyList() {
		assertEquals("# List of names not to be shown.\n# This is the list of usernames..\n# I could use UUID's but oh well.\nnames: []\n", new String(firstFile));
	}

	@Test
	void listShowsVisibleServersSortedWithoutHidden() {
		run("blist add Alex", ADMIN);
		// Hiding account Alex also hides its display name Captain. The total is 3 in both calls:
		// the 4 online minus Alex, whether or not staff is listed.
		assertEquals(asList("[lobby] (2): bob, Steve", "Total players online: 3"), run("glist", USER));
		assertEquals(asList("[lobby] (2): bob, Steve", "[staff] (1): Notch", "Total players online: 3"), run("blist", "ac3.blist", "bungeecord.server.staff"));
	}

	@Test
	void addHidesName() throws IOException {
		assertEquals(asList("Added \"Steve\" to the ignore list."), run("blist add Steve", ADMIN));
		assertTrue(new String(Files.readAllBytes(FILE)).endsWith("names:\n- Steve\n"));
		// Order ignores case: bob comes before Captain and Steve.
		assertEquals("[lobby] (2): bob, Captain", run("blist", USER).get(0));
		assertEquals(asList("That user is already \"invisible\"."), run("blist add Steve", ADMIN));
		assertEquals(asList("Incorrect usage!", "usage: /blist [add|del] [name]"), run("blist add", ADMIN));
	}

	@Test
	void delShowsNameAgain() {
		run("blist add Steve", ADMIN);
		assertEquals(asList("Removed \"Steve\" from the ignore list."), run("blist del Steve", ADMIN));
		assertEquals("[lobby] (3): bob, Captain, Steve", run("blist", USER).get(0));
		assertEquals(asList("That user isn't \"invisible\"."), run("blist del Steve", ADMIN));
	}

	@Test
	void reloadReadsFile() throws IOException {
		Files.write(FILE, "names:\n- bob\n".getBytes());
		assertEquals(asList("Reloaded \"hiddenPlayers.yml\"..."), run("blist reload", ADMIN));
		Files.write(FILE, "names: [\n".getBytes());
		assertEquals(asList("Your hiddenPlayers.yml is \"incorrect\".."), run("blist reload", ADMIN));
		// The malformed file was rejected, so bob from the last good reload stays hidden.
		assertEquals("[lobby] (2): Captain, Steve", run("blist", USER).get(0));
	}

	@Test
	void addWithoutAdminOnlyLists() throws IOException {
		// Without the admin permission, add just lists and leaves the file unchanged.
		assertEquals(run("blist", USER), run("blist add Steve", USER));
		assertArrayEquals(firstFile, Files.readAllBytes(FILE));
	}

	@Test
	void failedSaveIsReported() throws IOException {
		Files.delete(FILE);
		// A directory at the file's path makes the save fail.
		Files.createDirectory(FILE);
		try {
			assertEquals(asList("There was an error saving the file!"), run("blist add Steve", ADMIN));
		} finally {
			// The directory is removed so the next emptyList can write the file again.
			Files.delete(FILE);
		}
	}
}
