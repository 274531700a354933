package com.caltavex.android.apps;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.caltavex.android.apps.client.HDDClient;
import com.caltavex.android.apps.controller.ShopController;
import com.caltavex.android.apps.general.Helper;
import com.caltavex.android.apps.general.Settings;
import com.caltavex.android.apps.listener.AppListener;
import com.caltavex.android.apps.model.Achievement;
import com.caltavex.android.apps.model.Puzzle;
import com.caltavex.android.apps.model.PuzzleHeader;
import com.caltavex.android.apps.model.StatisticsData;
import com.caltavex.android.apps.model.UserData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import framework.util.UserLog;
import gameserver.GameServer;

/**
 * The app's state and its link to the game's server. Every load runs asynchronously and answers
 * through the AppListener callbacks on the main thread; ActionFailed when it could not be done.
 * Answers of the server are kept on the device, so a registered device also starts offline.
 */
public class App
{
	private static final String DEVICE_KEY = "devicekey";
	private static final String ACHIEVED = "achieved";
	private static final String CURRENT_ITEM = "currentitem";
	private static final String USER_DATA_FILE = "userdata";
	private static final String STOCK_FILE = "stock";
	private static final String FREE_STOCK_FILE = "freestock";
	private static final String ACHIEVEMENTS_FILE = "achievements";
	private static final String PUZZLE_FILE = "puzzle_";
	/** A failed load is reported after this delay, so that its retry does not spin. */
	private static final int RETRY_DELAY = 1000;

	private static Activity context;
	/** While set, StartActivity finishes instead of loading, and clears it. */
	public static boolean isAppClosing = false;
	private static int mainViewId;
	private static final ArrayList<AppListener> appListeners = new ArrayList<AppListener>();
	private static final Set<String> pendingLoads = new HashSet<String>();

	private static UserData userData;
	private static ArrayList<PuzzleHeader> stock;
	private static ArrayList<PuzzleHeader> freeStock;
	private static ArrayList<Achievement> achievements;
	private static boolean storeLoaded = false;
	private static Map<String, Long> globalAverages = new HashMap<String, Long>();

	public static Activity context()
	{
		return context;
	}

	public static void setContext(Activity activity)
	{
		context = activity;
	}

	/** The id of the view that the screens add their content and dialogs to. */
	public static void init(int mainViewId)
	{
		App.mainViewId = mainViewId;
	}

	public static int getMainViewId()
	{
		return mainViewId;
	}

	public static void setAppListener(AppListener listener)
	{
		if (!appListeners.contains(listener))
			appListeners.add(listener);
	}

	public static void removeAppListener(AppListener listener)
	{
		appListeners.remove(listener);
	}

	/*
	 * LOADS
	 */
	public static boolean isDeviceRegistered()
	{
		return getDeviceKey() != null;
	}

	public static void registerDevice()
	{
		load("register", new Runnable()
		{
			@Override
			public void run()
			{
				if (!Helper.internetConnectionActive())
				{
					failed();
					return;
				}
				hdd().getPreferencesEditor().putString(DEVICE_KEY, GameServer.registerDevice()).apply();
				dispatch("DeviceKeyReceived");
			}
		});
	}

	public static boolean hasUserData()
	{
		return userData != null;
	}

	public static UserData getUserData()
	{
		return userData;
	}

	/** The copy on the device, or on a first start the account the server holds for this device. */
	public static void loadUserData()
	{
		load("userdata", new Runnable()
		{
			@Override
			public void run()
			{
				UserData stored = (UserData) hdd().readObject(USER_DATA_FILE);
				if (stored == null)
				{
					String[] account = Helper.internetConnectionActive() ? GameServer.userData(getDeviceKey()) : null;
					if (account == null)
					{
						failed();
						return;
					}
					stored = new UserData(account[0], Integer.parseInt(account[1]));
				}
				userData = stored;
				saveUserData();
				dispatch("UserDataReceived");
			}
		});
	}

	public static void saveUserData()
	{
		hdd().writeObject(USER_DATA_FILE, userData);
	}

	/** Offers the puzzles in the device's language first, when the server has them, else English. */
	public static void setDefaultContentLanguage()
	{
		if (!Settings.contentLanguage.isEmpty())
			return;

		String language = Settings.getLocale().getLanguage();
		Settings.contentLanguage = "en";
		for (PuzzleHeader item : stock == null ? new ArrayList<PuzzleHeader>() : stock)
		{
			if (item.getLanguage().equalsIgnoreCase(language))
				Settings.contentLanguage = item.getLanguage();
		}
		Settings.addSettingsToPreferences(hdd().getPreferencesEditor()).apply();
	}

	public static boolean isStoreLoaded()
	{
		return storeLoaded;
	}

	/** The store sells nothing; billing tells whether credits were ever bought. */
	public static void loadStoreItems()
	{
		load("store", new Runnable()
		{
			@Override
			public void run()
			{
				if (ShopController.getInstance().hasPurchasedCredits())
				{
					userData.getAchievementData().setPurchasedCredits(true);
					saveUserData();
				}
				storeLoaded = true;
				dispatch("StoreItemsReceived");
			}
		});
	}

	/** The whole puzzle catalogue. */
	public static ArrayList<PuzzleHeader> getStock()
	{
		return stock;
	}

	public static void loadStock()
	{
		load("stock", new Runnable()
		{
			@Override
			public void run()
			{
				stock = loadHeaders(STOCK_FILE, Helper.internetConnectionActive() ? GameServer.stock() : null);
				if (stock == null)
					failed();
				else
					dispatch("StockReceived");
			}
		});
	}

	public static boolean hasFreeStock()
	{
		return freeStock != null;
	}

	/** The puzzles this device may play, in the server's order. */
	public static ArrayList<PuzzleHeader> getFreeStock()
	{
		return freeStock;
	}

	public static void loadFreeStock()
	{
		load("freestock", new Runnable()
		{
			@Override
			public void run()
			{
				freeStock = loadHeaders(FREE_STOCK_FILE, Helper.internetConnectionActive() ? GameServer.freeStock(getDeviceKey()) : null);
				if (freeStock == null)
					failed();
				else
					dispatch("FreeStockReceived");
			}
		});
	}

	public static boolean hasAchievements()
	{
		return achievements != null;
	}

	public static ArrayList<Achievement> getAchievements()
	{
		return achievements;
	}

	/** The server's list, each marked as earned when the device has stored it so. */
	@SuppressWarnings("unchecked")
	public static void loadAchievements()
	{
		load("achievements", new Runnable()
		{
			@Override
			public void run()
			{
				List<String[]> rows = Helper.internetConnectionActive() ? GameServer.achievements() : null;
				if (rows != null)
					hdd().writeObject(ACHIEVEMENTS_FILE, new ArrayList<String[]>(rows));
				else
					rows = (List<String[]>) hdd().readObject(ACHIEVEMENTS_FILE);

				if (rows == null)
				{
					failed();
					return;
				}

				Set<String> achieved = hdd().getSharedPreferences().getStringSet(ACHIEVED, new HashSet<String>());
				ArrayList<Achievement> list = new ArrayList<Achievement>();
				for (String[] row : rows)
				{
					Achievement achievement = new Achievement(Integer.parseInt(row[0]), row[1], Integer.parseInt(row[2]));
					achievement.setAchievedByUser(achieved.contains(row[0]));
					list.add(achievement);
				}
				achievements = list;
				dispatch("AchievementsReceived");
			}
		});
	}

	/** Stores which achievements are earned, and the credits they brought. */
	public static void saveAchievements()
	{
		Set<String> achieved = new HashSet<String>();
		for (Achievement achievement : achievements)
		{
			if (achievement.isAchievedByUser())
				achieved.add(String.valueOf(achievement.getId()));
		}
		hdd().getPreferencesEditor().putStringSet(ACHIEVED, achieved).apply();
		saveUserData();
		dispatch("AchievementsChanged");
	}

	/** Sends the log lines written so far to the server, when online. */
	public static void checkUserLogSync()
	{
		if (Helper.internetConnectionActive() && isDeviceRegistered())
			GameServer.syncUserLog(getDeviceKey(), UserLog.takeLines());
	}

	public static void WriteLog(String text, UserLog.Catagory catagory)
	{
		UserLog.write(text, catagory);
	}

	/** Fetches the average solve times of all players, when online. */
	public static void GetGlobalAverages()
	{
		load("averages", new Runnable()
		{
			@Override
			public void run()
			{
				if (Helper.internetConnectionActive())
					globalAverages = GameServer.globalAverages();
			}
		});
	}

	/** Milliseconds; 0 while nobody solved one of that level and mode. */
	public static long getGlobalAverage(int level, boolean timed)
	{
		Long average = globalAverages.get(level + ";" + timed);
		return average == null ? 0 : average;
	}

	public static StatisticsData getStatistics(int level, boolean timed)
	{
		try
		{
			StatisticsData statistics = StatisticsData.classToUse.newInstance();
			statistics.calculate(level, timed);
			return statistics;
		}
		catch (InstantiationException | IllegalAccessException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/*
	 * PUZZLES
	 */
	public static int getCurrentItemId()
	{
		return hdd().getSharedPreferences().getInt(CURRENT_ITEM, 0);
	}

	public static void setCurrentItemId(int id)
	{
		hdd().getPreferencesEditor().putInt(CURRENT_ITEM, id).apply();
	}

	public static String getPuzzleXml(int id)
	{
		return GameServer.puzzleXml(id);
	}

	/** The saved puzzle, or null when it was never played. */
	public static Puzzle LoadPuzzle(int id)
	{
		return (Puzzle) hdd().readObject(PUZZLE_FILE + id);
	}

	/** A finished puzzle keeps its solved state; playing it again is not stored. */
	public static void SavePuzzle(Puzzle puzzle)
	{
		if (userData.getFinishedPuzzle(puzzle.getId()) == null)
			hdd().writeObject(PUZZLE_FILE + puzzle.getId(), puzzle);
	}

	/**
	 * Records the progress of a puzzle in progress: its header is made on the first save. When it is
	 * solved it moves to the finished puzzles, its solve is counted for the achievements and its time
	 * goes to the server's averages, which are fetched again.
	 */
	public static void saveProgress(Puzzle puzzle, int percentage, boolean solved)
	{
		PuzzleHeader header = userData.getCurrentPuzzle(puzzle.getId());
		if (header == null)
		{
			if (userData.getFinishedPuzzle(puzzle.getId()) != null)
				return;

			header = new PuzzleHeader(puzzle.getId(), getStockLanguage(puzzle.getId()), Integer.parseInt(puzzle.level));
			userData.addCurrentPuzzle(header);
		}

		userData.getAchievementData().addTimePlayed(Math.max(0, puzzle.getTimePlayed() - header.getTimePlayed()));
		header.setPercentage(percentage);
		header.setTimePlayed(puzzle.getTimePlayed());
		header.setHintsUsed(puzzle.getHintsUsedCount());
		header.setLastPlayedDate(new Date());

		if (solved)
		{
			userData.finishPuzzle(header);
			userData.getAchievementData().puzzleSolved(header);
			if (Helper.internetConnectionActive())
			{
				GameServer.submitResult(header.getLevel(), header.isTimed(), header.getTimePlayed());
				globalAverages = GameServer.globalAverages();
			}
		}
		saveUserData();
	}

	private static String getStockLanguage(int id)
	{
		for (PuzzleHeader item : freeStock)
		{
			if (item.getId() == id)
				return item.getLanguage();
		}
		return null;
	}

	/*
	 * SOUND AND TRACKING
	 */
	public static void playSound(int rawId)
	{
		MediaPlayer player = MediaPlayer.create(context, rawId);
		// create answers null when the device cannot play the sound
		if (player == null)
			return;

		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
		{
			@Override
			public void onCompletion(MediaPlayer mp)
			{
				mp.release();
			}
		});
		player.start();
	}

	public static void trackScreenName(String screenName)
	{
		Log.i("track", "screen " + screenName);
	}

	public static void trackAction(String category, String action)
	{
		Log.i("track", "action " + category + " " + action);
	}

	public static void trackCategory(String category)
	{
		Log.i("track", "category " + category);
	}

	/*
	 * INTERNALS
	 */
	private static HDDClient hdd()
	{
		return new HDDClient(context.getApplicationContext());
	}

	private static String getDeviceKey()
	{
		return hdd().getSharedPreferences().getString(DEVICE_KEY, null);
	}

	/** The server's rows (id, language, level) as headers, kept on the device; offline the kept ones. */
	@SuppressWarnings("unchecked")
	private static ArrayList<PuzzleHeader> loadHeaders(String file, List<String[]> rows)
	{
		if (rows == null)
			return (ArrayList<PuzzleHeader>) hdd().readObject(file);

		ArrayList<PuzzleHeader> headers = new ArrayList<PuzzleHeader>();
		for (String[] row : rows)
			headers.add(new PuzzleHeader(Integer.parseInt(row[0]), row[1], Integer.parseInt(row[2])));
		hdd().writeObject(file, headers);
		return headers;
	}

	/** Runs a load after the current message, unless the same load is already waiting. */
	private static void load(final String name, final Runnable work)
	{
		if (!pendingLoads.add(name))
			return;

		handler().post(new Runnable()
		{
			@Override
			public void run()
			{
				pendingLoads.remove(name);
				work.run();
			}
		});
	}

	private static void failed()
	{
		handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				dispatch("ActionFailed");
			}
		}, RETRY_DELAY);
	}

	private static void dispatch(String event)
	{
		for (AppListener listener : new ArrayList<AppListener>(appListeners))
		{
			switch (event)
			{
				case "DeviceKeyReceived": listener.DeviceKeyReceived(); break;
				case "UserDataReceived": listener.UserDataReceived(); break;
				case "StoreItemsReceived": listener.StoreItemsReceived(); break;
				case "StockReceived": listener.StockReceived(); break;
				case "FreeStockReceived": listener.FreeStockReceived(); break;
				case "AchievementsReceived": listener.AchievementsReceived(); break;
				case "AchievementsChanged": listener.AchievementsChanged(); break;
				case "ActionFailed": listener.ActionFailed(); break;
			}
		}
	}

	private static Handler handler()
	{
		return new Handler(Looper.getMainLooper());
	}
}
