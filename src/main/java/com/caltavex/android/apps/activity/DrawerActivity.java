package com.caltavex.android.apps.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.caltavex.android.apps.App;
import com.caltavex.android.apps.R;
import com.caltavex.android.apps.general.Helper;
import com.caltavex.android.apps.view.dialog.BaseDialog;
import com.caltavex.android.apps.view.dialog.ContactUsDialog;
import com.caltavex.android.apps.view.dialog.IOpinionDialogTarget;
import com.caltavex.android.apps.view.dialog.OpinionDialog;
import com.caltavex.android.apps.view.dialog.RateUsDialog;

/**
 * A screen of the app: its content and dialogs go into mainView, and the generic layout gives it
 * the side drawer with the menu.
 */
public class DrawerActivity extends Activity
{
	protected RelativeLayout mainView;
	private DrawerLayout drawerLayout;

	/** A good rating leads to the store's rating, a poor one to the contact form. */
	protected IOpinionDialogTarget ratingListener = new IOpinionDialogTarget()
	{
		@Override
		public void Rated(int stars)
		{
			if (stars >= 4)
				openRateUsDialog();
			else
				openContactDialog();
		}
	};

	@Override
	protected void onResume()
	{
		super.onResume();
		App.setContext(this);
	}

	/**
	 * False when the app lost its loaded state (its process was restarted); the app then starts
	 * again from its launcher screen and this screen closes.
	 */
	protected boolean checkState()
	{
		if (App.hasUserData())
			return true;

		startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		finish();
		return false;
	}

	/** Takes the screen size from the main view, once it is laid out. */
	protected void InitScreenSize()
	{
		Helper.setScreenSize(new Point(mainView.getWidth(), mainView.getHeight()));
	}

	/** Sets up the main view (the one App was given) and the drawer of the generic layout with the menu. */
	protected void checkLayout()
	{
		mainView = findViewById(App.getMainViewId());
		drawerLayout = findViewById(R.id.drawer_layout);
		LinearLayout menu = findViewById(R.id.drawer_menu);
		menu.removeAllViews();
		addMenuItems(menu);
	}

	protected void addMenuItems(LinearLayout menu)
	{
		addMenuItem(menu, R.string.menu_tutorial, new Runnable()
		{
			@Override
			public void run()
			{
				triggerTutorial();
			}
		});
		addMenuItem(menu, R.string.menu_opinion, new Runnable()
		{
			@Override
			public void run()
			{
				openOpinionDialog();
			}
		});
		addMenuItem(menu, R.string.menu_contact, new Runnable()
		{
			@Override
			public void run()
			{
				openContactDialog();
			}
		});
		addMenuItem(menu, R.string.menu_rateus, new Runnable()
		{
			@Override
			public void run()
			{
				openRateUsDialog();
			}
		});
	}

	/** A menu entry; choosing it closes the drawer before its action runs. */
	protected void addMenuItem(LinearLayout menu, int label, final Runnable action)
	{
		TextView item = Helper.createTextView(this, getText(label), Color.WHITE, Helper.FontType.B8);
		int padding = Math.round(Helper.getScreenSize().x * 0.04f);
		item.setPadding(padding, padding, padding, padding);
		item.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				closeDrawer();
				action.run();
			}
		});
		menu.addView(item);
	}

	public void openDrawer()
	{
		drawerLayout.openDrawer(Gravity.START);
	}

	public void closeDrawer()
	{
		drawerLayout.closeDrawer(Gravity.START);
	}

	public boolean isDrawerOpen()
	{
		return drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START);
	}

	public boolean isDialogOpen()
	{
		return getNewestDialog() != null;
	}

	public void closeNewestDialog()
	{
		BaseDialog dialog = getNewestDialog();
		if (dialog != null)
			dialog.close();
	}

	/** Raises the dialogs above views that were brought to the front after them. */
	public void MoveDialogsToTop()
	{
		for (int i = 0, count = mainView.getChildCount(); i < count; i++)
		{
			View child = mainView.getChildAt(i);
			if (child instanceof BaseDialog)
			{
				child.bringToFront();
				i--;
				count--;
			}
		}
	}

	private BaseDialog getNewestDialog()
	{
		BaseDialog newest = null;
		for (int i = 0; mainView != null && i < mainView.getChildCount(); i++)
		{
			if (mainView.getChildAt(i) instanceof BaseDialog)
				newest = (BaseDialog) mainView.getChildAt(i);
		}
		return newest;
	}

	/** Back closes the newest dialog, then the drawer, then the screen. */
	@Override
	public void onBackPressed()
	{
		if (isDialogOpen())
			closeNewestDialog();
		else if (isDrawerOpen())
			closeDrawer();
		else
			super.onBackPressed();
	}

	public void openOpinionDialog()
	{
		mainView.addView(new OpinionDialog(ratingListener));
	}

	public void openContactDialog()
	{
		mainView.addView(new ContactUsDialog());
	}

	public void openRateUsDialog()
	{
		mainView.addView(new RateUsDialog());
	}

	/** Shows the tutorial of this screen; screens without one show nothing. */
	public void triggerTutorial()
	{
	}

	/** Called when the tutorial closes. */
	public void closedTutorial()
	{
	}
}
