package sk.meltara.InfinityBlocks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Comparator;
import java.util.stream.Stream;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * The jobs that both releases do alike, typed at the stand-in server as a person would. Each test
 * runs in target/run with no plugins folder; "start" starts a new server with the plug-in.
 */
public class JobsTest
{
	static Server server;
	/**
	 * Makes Steve an op holding the stick (280), sets block 1 2 3 to 1:2 and clicks it, so later
	 * lines start with that block selected.
	 */
	static final String[] SELECT = { "op Steve", "give Steve 280", "block 1 2 3 1 2", "click Steve 1 2 3" };
	/**
	 * The block at 1 2 3 as printed, cut off before its delay, which each test appends together
	 * with the closing brace.
	 */
	static final String BLOCK = "{X: 1, Y: 2, Z: 3, ID: 1:2, D: ";

	@BeforeEach
	public void Clean() throws Exception
	{
		if (new File("plugins").exists())
		{
			try (Stream<Path> files = Files.walk(new File("plugins").toPath()))
			{
				// Reverse order deletes each file before the folder holding it, so every folder is
				// already empty when its turn comes.
				files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
			}
		}
		// The update check reaches a closed port on this machine, unless a test serves a feed.
		try (ServerSocket closed = new ServerSocket(0))
		{
			// Port 0 takes any free port; the socket closes when the try ends, so nothing answers
			// there.
			Proxy(closed.getLocalPort());
		}
	}

	static void Proxy(int port)
	{
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + port);
	}

	/** Serves a files feed whose newest item is the version, and points the update check at it. */
	static HttpServer Feed(String version) throws Exception
	{
		HttpServer feed = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		byte[] rss = ("<rss><channel><item><title>InfinityBlocks v" + version + "</title><link>http://files.test/" + version + "</link></item>"
				+ "<item><title>InfinityBlocks v1.0.0</title></item></channel></rss>").getBytes("UTF-8");
		// Context / matches any path, so whatever URL the checker asks for through the proxy gets
		// this feed.
		feed.createContext("/", exchange ->
		{
			exchange.sendResponseHeaders(200, rss.length);
			exchange.getResponseBody().write(rss);
			exchange.close();
		});
		feed.start();
		Proxy(feed.getAddress().getPort());
		return feed;
	}

	/** Types the lines at the console and gives back what it printed. */
	static String Type(String... lines) throws Exception
	{
		PrintStream console = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try
		{
			for (String line : lines)
			{
				// "start" is handled here, not by Server.run: the new Server becomes the one
				// Bukkit hands out, and the plug-in is loaded from the jar or folder that
				// InfinityBlocks' own classes came from.
				if (!line.equals("start")) server.run(line);
				else
				{
					server = new Server();
					server.getPluginManager().enablePlugin(server.load(new File(InfinityBlocks.class.getProtectionDomain().getCodeSource().getLocation().toURI())));
				}
			}
		}
		finally
		{
			System.setOut(console);
		}
		return out.toString("UTF-8");
	}

	static String Start(String... lines) throws Exception
	{
		return Type(Stream.concat(Stream.of("start"), Arrays.stream(lines)).toArray(String[]::new));
	}

	static String Selected(String... lines) throws Exception
	{
		return Start(Stream.concat(Arrays.stream(SELECT), Arrays.stream(lines)).toArray(String[]::new));
	}

	static long Count(String out, String line)
	{
		// Counts whole printed lines equal to the text, so the player prefix and colour codes must
		// match; text that appears only inside a longer line counts 0.
		return Arrays.stream(out.split("\n")).filter(line::equals).count();
	}

	@Test
	public void StartAndStop() throws Exception
	{
		String out = Start("stop");
		assertTrue(out.contains("Enabled !") && out.contains("Disabled !"));
		assertTrue(new File("plugins/InfinityBlocks/blocks.dat").exists());
		// A blocks.dat that can not be read is kept, not saved over with no blocks.
		Files.write(Paths.get("plugins/InfinityBlocks/blocks.dat"), "no blocks".getBytes("UTF-8"));
		// After the second stop, the unreadable bytes are expected intact in blocks.dat.bak.
		Start("stop");
		assertEquals("no blocks", new String(Files.readAllBytes(Paths.get("plugins/InfinityBlocks/blocks.dat.bak")), "UTF-8"));
	}

	@Test
	public void UpdateCheckTellsNewerVersion() throws Exception
	{
		// The feed must be up before Start, since the check runs while the plug-in enables.
		HttpServer feed = Feed("9.9.9");
		try
		{
			String out = Start();
			assertTrue(out.contains("§cA new version is avaible: 9.9.9\n"));
			assertTrue(out.contains("§cGet it from: §7http://files.test/9.9.9\n"));
		}
		finally
		{
			feed.stop(0);
		}
	}

	@Test
	public void NoUpdateForOwnVersionOrUnreadableFeed() throws Exception
	{
		UpdateChecker checker = new UpdateChecker(new InfinityBlocks(), "http://files.test/files.rss");
		HttpServer feed = Feed(InfinityBlocks.version);
		try
		{
			assertFalse(checker.UpdateNeeded());
		}
		finally
		{
			feed.stop(0);
		}
		// With the feed stopped the read fails, so the check answers false and resets its version
		// to the running one.
		assertFalse(checker.UpdateNeeded());
		assertEquals(InfinityBlocks.version, checker.GetVersion());
	}

	@Test
	public void SelectTellsTheBlock() throws Exception
	{
		// Holding item 1, the second click selects nothing, and Alex, with the stick in hand but
		// never opped, gets no line at all.
		String out = Selected("give Steve 1", "click Steve 1 2 3", "give Alex 280", "click Alex 1 2 3");
		assertEquals(1, Count(out, "[Steve] You selected block §b{IN: §aNO§b, X: 1, Y: 2, Z: 3, ID: 1:2, D: 1}"));
		assertFalse(out.contains("[Alex]"));
	}

	@Test
	public void AddRegistersTheSelection() throws Exception
	{
		String out = Selected("as Steve iblock add", "click Steve 1 2 3");
		assertTrue(out.contains("[Steve] Added §b[0] " + BLOCK + "1}"));
		assertTrue(out.contains("[Steve] You selected block §b{IN: §cYES§b, X: 1, Y: 2, Z: 3, ID: 1:2, D: 1}"));
	}

	@Test
	public void RemoveUnregisters() throws Exception
	{
		String out = Selected("as Steve iblock add", "click Steve 1 2 3", "as Steve iblock remove", "iblock list");
		assertTrue(out.contains("[Steve] Removed §b[0] " + BLOCK + "1}"));
		assertTrue(out.contains("§aBlocks is not specified please select with stick any block and then type /iblock add."));
	}

	@Test
	public void DelaySetsTheRegisteredBlock() throws Exception
	{
		String out = Selected("as Steve iblock add", "click Steve 1 2 3", "as Steve iblock delay 1000000");
		assertTrue(out.contains("[Steve] Modified §b[0] " + BLOCK + "1000000}"));
	}

	@Test
	public void DelayOutOfRangeShowsUsage() throws Exception
	{
		// Missing, 0, 1000001, 2.5 and x each show usage, so delay takes whole numbers from 1 to
		// 1000000, and the block keeps D: 1.
		String out = Selected("as Steve iblock add", "click Steve 1 2 3", "as Steve iblock delay", "as Steve iblock delay 0", "as Steve iblock delay 1000001", "as Steve iblock delay 2.5", "as Steve iblock delay x", "iblock list");
		assertEquals(5, Count(out, "[Steve] §aUsage: /iblock delay <value>   §720 = 1 sec"));
		assertEquals(1, Count(out, "§b[0] " + BLOCK + "1}"));
	}

	@Test
	public void ListShowsEveryBlock() throws Exception
	{
		String out = Selected("as Steve iblock add", "block 4 5 6 3", "click Steve 4 5 6", "as Steve iblock add", "iblock list", "as Steve iblock list");
		assertTrue(out.contains("§b[0] " + BLOCK + "1}\n§b[1] {X: 4, Y: 5, Z: 6, ID: 3:0, D: 1}\n"));
		assertTrue(out.contains("[Steve] Block §b[1] {X: 4, Y: 5, Z: 6, ID: 3:0, D: 1}"));
	}

	@Test
	public void RestoreComesAfterTheDelay() throws Exception
	{
		// Each block line prints the state after the ticks before it: broken after 5 ticks, still
		// air 20 ticks later, and restored one tick after that.
		String out = Selected("as Steve iblock add", "click Steve 1 2 3", "as Steve iblock delay 20", "tick 5", "block 1 2 3 0", "tick 20", "block 1 2 3", "tick 1", "block 1 2 3",
				// Broken again on a tick in step with the last restore, then after being put back by hand.
				"tick 19", "block 1 2 3 0", "tick 1", "block 1 2 3", "block 1 2 3 1 2", "tick 19", "block 1 2 3 0", "tick 1", "block 1 2 3");
		assertTrue(out.endsWith("1 2 3 0:0\n1 2 3 0:0\n1 2 3 1:2\n1 2 3 0:0\n1 2 3 0:0\n1 2 3 1:2\n1 2 3 0:0\n1 2 3 0:0\n"));
	}

	@Test
	public void BlocksLiveThroughSaveLoadReloadAndRestart() throws Exception
	{
		// list runs after load, after reload, and after a stop and fresh start; all three must
		// show D: 20.
		String out = Selected("as Steve iblock add", "click Steve 1 2 3", "as Steve iblock delay 20", "iblock save", "iblock load", "iblock list", "iblock reload", "iblock list", "stop", "start", "iblock list");
		assertEquals(3, Count(out, "§b[0] " + BLOCK + "20}"));
	}

	@Test
	public void InformationCommands() throws Exception
	{
		// Three ticks run before tc, whose TC line must then read 3.
		String out = Start("iblock", "iblock help", "iblock about", "tick 3", "iblock tc");
		assertTrue(out.contains("§bAll commands /iblock help\n§7About this plugin /iblock about\n"));
		assertTrue(out.contains("§a/iblock delay [value] §7place delay [1 = 0,1 sec]"));
		assertTrue(out.contains("§7Version: §a" + InfinityBlocks.version));
		assertTrue(out.contains("§eTC: 3"));
	}

	@Test
	public void RefusalsForConsoleNoPermissionAndNoSelection() throws Exception
	{
		// Expected: the console is refused for add, remove and delay; Alex, not opped, is refused
		// four times; opped Steve, with nothing selected, is told so for each of his three.
		String out = Start("iblock add", "iblock remove", "iblock delay", "as Alex iblock add", "as Alex iblock remove", "as Alex iblock delay 5", "as Alex iblock list", "op Steve", "as Steve iblock add", "as Steve iblock remove", "as Steve iblock delay 5");
		assertEquals(3, Count(out, "§cOnly for in game users !"));
		assertEquals(4, Count(out, "[Alex] §cYou dont have permissions, to use this command !"));
		assertEquals(3, Count(out, "[Steve] §aYou dont have selected any block, please select any block with stick."));
	}
}
