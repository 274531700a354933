// Stand-in for AndroidX's DrawerLayout (served only by Google's repository): a small working drawer.
// The child laid out with layout_gravity start is the drawer; it is hidden until openDrawer shows it.
package androidx.drawerlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout
{
	public static final int LOCK_MODE_UNLOCKED = 0;
	public static final int LOCK_MODE_LOCKED_CLOSED = 1;

	public DrawerLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		View drawer = findDrawer();
		if (drawer != null)
			drawer.setVisibility(View.GONE);
	}

	/**
	 * LOCKED_CLOSED closes an open drawer; the drawer still opens through openDrawer.
	 */
	public void setDrawerLockMode(int lockMode)
	{
		if (lockMode == LOCK_MODE_LOCKED_CLOSED)
			closeDrawer(Gravity.START);
	}

	public void openDrawer(int gravity)
	{
		View drawer = findDrawer();
		if (drawer != null)
		{
			drawer.setVisibility(View.VISIBLE);
			drawer.bringToFront();
		}
	}

	public void closeDrawer(int gravity)
	{
		View drawer = findDrawer();
		if (drawer != null)
			drawer.setVisibility(View.GONE);
	}

	public boolean isDrawerOpen(int gravity)
	{
		View drawer = findDrawer();
		return drawer != null && drawer.getVisibility() == View.VISIBLE;
	}

	private View findDrawer()
	{
		for (int i = 0; i < getChildCount(); i++)
		{
			View child = getChildAt(i);
			int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
			if (gravity != LayoutParams.UNSPECIFIED_GRAVITY && (Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT)
				return child;
		}
		return null;
	}
}
