package com.caltavex.android.apps.general;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltavex.android.apps.App;

public class Helper
{
	/** Text sizes: N normal, B bold, by size step. */
	public enum FontType
	{
		N6(6, false), N8(8, false), B4(4, true), B8(8, true);

		private final int step;
		private final boolean bold;

		FontType(int step, boolean bold)
		{
			this.step = step;
			this.bold = bold;
		}
	}

	private static Point screenSize = new Point(0, 0);

	public static Point getScreenSize()
	{
		return screenSize;
	}

	public static void setScreenSize(Point size)
	{
		screenSize = size;
	}

	/** Pixels, scaled with the screen width: step 8 is 4.8% of it, 52 px on a 1080 px screen. */
	public static float getFontSize(FontType type)
	{
		return screenSize.x * type.step * 0.006f;
	}

	/** A text view of the app's typeface and a text size of that type (bold for the B types). */
	public static TextView createTextView(Context context, CharSequence text, int color, FontType fontType)
	{
		TextView textView = new TextView(context);
		textView.setText(text);
		textView.setTextColor(color);
		textView.setTypeface(fontType.bold ? CaltavexResourceManager.getBoldFont() : CaltavexResourceManager.getDefaultFont());
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(fontType));
		return textView;
	}

	/** A colour written as rrggbb. */
	public static int getColor(String rrggbb)
	{
		return Color.parseColor("#" + rrggbb);
	}

	public static boolean internetConnectionActive()
	{
		ConnectivityManager manager = (ConnectivityManager) App.context().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager.getActiveNetworkInfo();
		return network != null && network.isConnected();
	}

	/** A user is registered once the account has an e-mail address. */
	public static boolean isUserRegistered()
	{
		return App.getUserData() != null && App.getUserData().getEmail() != null;
	}

	public static String GetResourceString(Context context, String name)
	{
		return context.getString(GetResourceStringID(context, name));
	}

	public static int GetResourceStringID(Context context, String name)
	{
		return context.getResources().getIdentifier(name, "string", context.getPackageName());
	}

	public static int GetResourceDrawableID(Context context, String name)
	{
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	public static int GetResourceRawID(Context context, String name)
	{
		return context.getResources().getIdentifier(name, "raw", context.getPackageName());
	}

	/** The size a text view takes for its text, unbounded. */
	public static Point GetTextViewSize(TextView textView)
	{
		textView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		return new Point(textView.getMeasuredWidth(), textView.getMeasuredHeight());
	}

	public static void bringViewToFront(View view)
	{
		view.bringToFront();
		if (view.getParent() instanceof ViewGroup)
			((ViewGroup) view.getParent()).invalidate();
	}

	/** Shares a text and link, with its title, through the apps on the device that take them. */
	public static void FacebookAction(String text, String title, String url, String imageUrl)
	{
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, text + " " + url + " " + imageUrl);
		App.context().startActivity(Intent.createChooser(intent, title));
	}

	public static void TwitterAction(String text, String url)
	{
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text + " " + url);
		App.context().startActivity(Intent.createChooser(intent, null));
	}
}
