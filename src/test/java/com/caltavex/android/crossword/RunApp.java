package com.caltavex.android.crossword;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app under Robolectric: runs the class named as the argument (by default
 * StartScreenshot) and prints its result. Robolectric leaves its main thread running, so this
 * exits by itself.
 */
public class RunApp
{
	public static void main(String[] args) throws Exception
	{
		Class<?> run = Class.forName(args.length > 0 ? args[0] : StartScreenshot.class.getName());
		Result result = JUnitCore.runClasses(run);
		for (Failure failure : result.getFailures())
			System.out.println(failure.getTrace());
		System.out.println((result.getRunCount() - result.getFailureCount()) + " passed, " + result.getFailureCount() + " failed");
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
