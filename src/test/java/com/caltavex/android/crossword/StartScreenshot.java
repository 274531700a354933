package com.caltavex.android.crossword;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;

import com.caltavex.android.crossword.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app as a user starts it: the launcher intent opens the splash screen, whose loading opens
 * the home screen. Prints each screen reached and leaves its screenshot in target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreenshot
{
	@Test
	public void startToHome() throws Exception
	{
		TestSupport.resetApp();
		Activity start = TestSupport.launch();
		TestSupport.idle(500);
		screenshot(start);

		TestSupport.idle(3000);
		Activity home = TestSupport.next(start);
		screenshot(home);
		assertTrue(home instanceof MainActivity);
	}

	/** Prints the screen reached and draws it to target/screens/NAME.png. */
	public static void screenshot(Activity activity) throws Exception
	{
		Bitmap bitmap = TestSupport.render(activity);
		File file = new File("target/screens/" + activity.getClass().getSimpleName() + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("reached " + activity.getClass().getSimpleName() + ", screenshot " + file.getPath());
	}
}
