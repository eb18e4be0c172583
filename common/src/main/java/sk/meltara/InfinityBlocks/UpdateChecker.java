package sk.meltara.InfinityBlocks;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

/**
 * Reads the plugin's files feed (RSS): its first item is the newest file, whose title names the
 * version (as in "InfinityBlocks v1.1.1") and whose link is where to get it.
 */
public class UpdateChecker
{
	protected InfinityBlocks plugin;
	private String url;
	private String version = InfinityBlocks.version;
	private String link;

	public UpdateChecker(InfinityBlocks plugin, String url)
	{
		this.plugin = plugin;
		this.url = url;
	}

	/**
	 * True when the feed's newest version differs from the running one; false, with one console
	 * line, when the feed can't be read.
	 */
	public boolean UpdateNeeded()
	{
		try
		{
			URLConnection connection = new URL(url).openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			InputStream feed = connection.getInputStream();
			Element item = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(feed).getElementsByTagName("item").item(0);
			feed.close();
			// A feed with no item, title or link throws a NullPointerException here or on the next
			// line, which the catch below takes.
			String title = item.getElementsByTagName("title").item(0).getTextContent();
			link = item.getElementsByTagName("link").item(0).getTextContent().trim();
			// Takes the first run of dot-separated digits: "InfinityBlocks v1.1.1" gives 1.1.1,
			// and a title with no digits is compared whole.
			Matcher number = Pattern.compile("\\d+(\\.\\d+)*").matcher(title);
			version = number.find() ? number.group() : title.trim();
			return !version.equals(InfinityBlocks.version);
		}
		catch (Exception exc)
		{
			// Reset so a failed check never reports the version from an earlier read.
			version = InfinityBlocks.version;
			InfinityBlocks.ConsoleMsg("Failed Check Update: " + exc.toString());
			return false;
		}
	}

	public String GetVersion()
	{
		return version;
	}

	public String GetLink()
	{
		return link;
	}
}
