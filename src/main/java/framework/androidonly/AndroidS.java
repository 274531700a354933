package framework.androidonly;

import android.content.Context;

/**
 * The context that platform-neutral framework code reaches Android through.
 */
public class AndroidS
{
	public static Context context;
}
