// Stand-in for the game's server, which is not rebuilt here. It answers App's calls in-process
// from the data files beside it (stock.txt, achievements.txt, puzzles/<id>.xml) and keeps what
// devices send it (registrations, results, user logs) in memory. No credits are for sale.
package gameserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class GameServer
{
	private static final Map<String, String[]> users = new HashMap<String, String[]>();
	private static final Map<String, long[]> results = new HashMap<String, long[]>();
	private static final List<String> userLog = new ArrayList<String>();

	/** Registers a device and returns its key. */
	public static synchronized String registerDevice()
	{
		String key = UUID.randomUUID().toString();
		// email (none until the user signs in), credits
		users.put(key, new String[] { null, "0" });
		return key;
	}

	/** The user record of a device: email (null when not signed in) and credits; null for an unknown key. */
	public static synchronized String[] userData(String key)
	{
		String[] user = users.get(key);
		return user == null ? null : user.clone();
	}

	/** The puzzle catalogue: id, language, level. */
	public static List<String[]> stock()
	{
		return rows("stock.txt");
	}

	/** The puzzles a device may play without paying: the store sells nothing, so all of them. */
	public static List<String[]> freeStock(String key)
	{
		return users.containsKey(key) ? stock() : null;
	}

	/** The achievement list: id, name, credits on unlock. */
	public static List<String[]> achievements()
	{
		return rows("achievements.txt");
	}

	/** The XML of a puzzle, or null for an unknown id. */
	public static String puzzleXml(int id)
	{
		try
		{
			return read("puzzles/" + id + ".xml");
		}
		catch (IllegalArgumentException e)
		{
			return null;
		}
	}

	/** Records a solve time (ms) for the global averages of its level and mode. */
	public static synchronized void submitResult(int level, boolean timed, long timePlayed)
	{
		long[] sum = results.get(level + ";" + timed);
		if (sum == null)
			results.put(level + ";" + timed, sum = new long[2]);
		sum[0] += timePlayed;
		sum[1]++;
	}

	/** Average solve time (ms) of all devices, keyed "level;timed". */
	public static synchronized Map<String, Long> globalAverages()
	{
		Map<String, Long> averages = new HashMap<String, Long>();
		for (Map.Entry<String, long[]> e : results.entrySet())
			averages.put(e.getKey(), e.getValue()[0] / e.getValue()[1]);
		return averages;
	}

	/** Stores the log lines a device sends and returns how many it holds in all. */
	public static synchronized int syncUserLog(String key, List<String> lines)
	{
		for (String line : lines)
			userLog.add(key + " " + line);
		return userLog.size();
	}

	private static List<String[]> rows(String name)
	{
		List<String[]> rows = new ArrayList<String[]>();
		for (String line : read(name).split("\n"))
		{
			if (!line.trim().isEmpty())
				rows.add(line.trim().split(";"));
		}
		return rows;
	}

	private static String read(String name)
	{
		try (InputStream in = GameServer.class.getResourceAsStream(name))
		{
			if (in == null)
				throw new IllegalArgumentException("no such file: " + name);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;)
				out.write(buffer, 0, n);
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		}
		catch (IOException e)
		{
			throw new IllegalArgumentException(e);
		}
	}
}
