/*
 * Runs the plugin end to end on the stub server: each test feeds command lines to standard input,
 * calls Server.main and checks the captured output or the config file written. Worlds appear on
 * first mention with time 0, and the config is deleted before each test.
 */
package me.Newb.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.Before;
import org.junit.Test;

public class PercentageSleepTest {
	private static final File CONFIG = new File("plugins/PercentageSleep/config.yml");
	/**
	 * A, B and C share world w and D is alone in n, so in w two of three sleepers meet the default
	 * 66%.
	 */
	private static final String WORLDS = "join A w\njoin B w\njoin C w\njoin D n\n";

	@Before
	public void removeConfig() {
		CONFIG.delete();
	}

	private static String run(String lines) throws Exception {
		// System.in is replaced and not restored, so each run supplies its own input.
		System.setIn(new ByteArrayInputStream(lines.getBytes()));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			// main returns once the input runs out; the finally block restores stdout even if it
			// throws.
			Server.main(null);
		} finally {
			System.setOut(console);
		}
		return out.toString("UTF-8");
	}

	@Test
	public void startWritesAndKeepsSettings() throws Exception {
		run("");
		String config = new String(Files.readAllBytes(CONFIG.toPath()));
		assertTrue(config.startsWith("# Percentage must be between 0 and 100 \n# Change"));
		assertTrue(config.endsWith("\npercentage: 66\nmessage-enter: true\nmessage-exit: true\n"));

		Files.write(CONFIG.toPath(), "percentage: 100\nmessage-enter: false".getBytes());
		// At 100%, two of three sleepers leave w at 13000 after 100 ticks, and only the third
		// sleeper brings it to 0; with message-enter false no chat lines are printed.
		assertEquals("w time: 13000\nw time: 13000\nw time: 0\n", run(WORLDS + "time w 13000\nsleep A\nsleep B\nwait 100\ntime w\nsleep C\nwait 100\ntime w"));
	}

	@Test
	public void enterTellsTheWorld() throws Exception {
		String out = run(WORLDS + "sleep A\nsleep B");
		String message = "§lB§r§6 is now sleeping. (2/3) 2 players required.\n";
		assertTrue(out.endsWith("[A] " + message + "[B] " + message + "[C] " + message));
		assertFalse(out.contains("[D]"));
	}

	@Test
	public void nightSkipCountsEachWorldAlone() throws Exception {
		// The skip happens on tick 100, not 99, leaves n alone, and does not repeat once w is set
		// back to 13000.
		String out = run(WORLDS + "time w 13000\ntime n 13000\nsleep A\nsleep B\nwait 99\ntime w\nwait 1\ntime w\ntime n\ntime w 13000\nwait 100\ntime w");
		assertTrue(out.endsWith("w time: 13000\nw time: 0\nn time: 13000\nw time: 13000\nw time: 13000\n"));
	}

	@Test
	public void leaveAtNightStopsTheTimer() throws Exception {
		// The final wake A comes at time 1000 and prints nothing.
		String out = run("join A w\njoin B w\nsleep B\nwake B\ntime w 14000\nsleep A\nsleep B\nwake B\nwait 100\ntime w\ntime w 1000\nwake A");
		String message = "§lB§r§6 has left their bed. (1/2) 2 players required.\n";
		assertTrue(out.endsWith("[A] " + message + "[B] " + message + "w time: 14000\nw time: 1000\n"));
	}

	@Test
	public void requiredPlayersRoundsUp() throws Exception {
		// 66% of 9 is 5.94, which shows as 6.
		assertTrue(run(world(9)).contains("(1/9) 6 players required."));
		Files.write(CONFIG.toPath(), "percentage: 100".getBytes());
		assertTrue(run(world(29)).contains("(1/29) 29 players required."));
	}

	private static String world(int players) {
		String lines = "sleep P1";
		// Joins are prepended, so players=2 gives join P1 w, join P2 w, sleep P1.
		for (; players > 0; players--) {
			lines = "join P" + players + " w\n" + lines;
		}
		return lines;
	}
}
