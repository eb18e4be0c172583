package sk.meltara.InfinityBlocks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

/** What 1.1.0 alone does: config.yml in plugins/InfinityBlocks/, and the update in its console about. */
public class InfinityBlocksTest
{
	static final Path CONFIG = Paths.get("plugins/InfinityBlocks/config.yml");

	@BeforeEach
	public void Clean() throws Exception
	{
		new JobsTest().Clean();
	}

	@Test
	public void ConfigIsWrittenWithDefaults() throws Exception
	{
		JobsTest.Start();
		String config = new String(Files.readAllBytes(CONFIG), "UTF-8");
		// The file is key=value lines ended by CRLF, so each default is matched as its exact line.
		assertTrue(config.contains("DefaultReplaceDelay=1\r\n") && config.contains("SelectionItemID=280\r\n"));
	}

	@Test
	public void ConfigIsReadAtEnableAndAtLoad() throws Exception
	{
		Files.createDirectories(CONFIG.getParent());
		Files.write(CONFIG, "SelectionItemID=369\r\nDefaultReplaceDelay=40\r\n".getBytes("UTF-8"));
		// With SelectionItemID=369 the first click, made holding the stick, prints nothing; only
		// the click holding 369 selects, and the add takes delay 40.
		String out = JobsTest.Start("op Steve", "give Steve 280", "block 1 2 3 1", "click Steve 1 2 3", "give Steve 369", "click Steve 1 2 3", "as Steve iblock add");
		assertEquals(1, JobsTest.Count(out, "[Steve] You selected block §b{IN: §aNO§b, X: 1, Y: 2, Z: 3, ID: 1:0, D: 1}"));
		assertTrue(out.contains("[Steve] Added §b[0] {X: 1, Y: 2, Z: 3, ID: 1:0, D: 40}"));
		Files.write(CONFIG, "SelectionItemID=280\r\nDefaultReplaceDelay=7\r\n".getBytes("UTF-8"));
		// No restart here: iblock load rereads the file, so the stick selects again and the new
		// add gets D: 7.
		out = JobsTest.Type("iblock load", "give Steve 280", "click Steve 1 2 3", "as Steve iblock add");
		assertTrue(out.contains("[Steve] Added §b[0] {X: 1, Y: 2, Z: 3, ID: 1:0, D: 7}"));
	}

	@Test
	public void BadConfigValuesFallBack() throws Exception
	{
		Files.createDirectories(CONFIG.getParent());
		Files.write(CONFIG, "DefaultReplaceDelay=0\r\nSelectionItemID=1\r\n".getBytes("UTF-8"));
		String out = JobsTest.Start("op Steve", "give Steve 280", "block 1 2 3 1", "click Steve 1 2 3", "as Steve iblock add");
		assertTrue(out.contains("Default Replace Delay too small. Using DefaultReplaceDelay=1 instead."));
		assertTrue(out.contains("You specify bad SelectionItemID. Using SelectionItemID=280 instead."));
		assertTrue(out.contains("[Steve] Added §b[0] {X: 1, Y: 2, Z: 3, ID: 1:0, D: 1}"));
	}

	@Test
	public void ConsoleAboutShowsNewerVersion() throws Exception
	{
		String out = JobsTest.Start();
		// The server was started before this feed existed, so only the about command's own check
		// sees 9.9.9.
		HttpServer feed = JobsTest.Feed("9.9.9");
		try
		{
			out = JobsTest.Type("iblock about");
		}
		finally
		{
			feed.stop(0);
		}
		assertTrue(out.contains("§7Version: §c1.1.0\n§7WEB: §awww.blockdev.example\n§cA new version is avaible: 9.9.9\n§cGet it from: §7http://files.test/9.9.9\n"));
	}
}
