package framework.util;

import java.util.ArrayList;
import java.util.Date;

/**
 * Log lines kept on the device until they are synced to the server.
 */
public class UserLog
{
	public enum Catagory
	{
		SystemInfo, Puzzle, Store
	}

	private static final ArrayList<String> lines = new ArrayList<String>();

	public static synchronized void write(String text, Catagory catagory)
	{
		lines.add(new Date().getTime() + " " + catagory + " " + text);
	}

	/**
	 * Returns the lines written so far and forgets them.
	 */
	public static synchronized ArrayList<String> takeLines()
	{
		ArrayList<String> taken = new ArrayList<String>(lines);
		lines.clear();
		return taken;
	}
}
