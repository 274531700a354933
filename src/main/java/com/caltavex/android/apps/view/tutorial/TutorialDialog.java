package com.caltavex.android.apps.view.tutorial;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltavex.android.apps.App;
import com.caltavex.android.apps.R;
import com.caltavex.android.apps.activity.DrawerActivity;
import com.caltavex.android.apps.general.Helper;
import com.caltavex.android.apps.view.dialog.BaseDialog;

/**
 * Shows the selected tutorial section page by page: a swipe to the left or the next button goes
 * on, a swipe to the right or the previous button goes back. Closing it tells the screen through
 * closedTutorial.
 */
public class TutorialDialog extends BaseDialog
{
	/** The section to show, an index of the app's tutorial sections. */
	public static int selectedTutorial = 0;
	public static boolean tutorialOpen = false;

	protected final TutorialDataGetter tutorialGetter;
	protected final TutorialDescriptionView descriptionView;
	protected int currentPageIndex = 0;
	private final ImageView imageView;
	private final TextView pageView;
	private float touchDownX;

	public TutorialDialog(TutorialDataGetter tutorialGetter)
	{
		super(R.string.tutorial_title, R.string.tutorial_swipe);
		this.tutorialGetter = tutorialGetter;
		tutorialOpen = true;

		((TextView) panel.getChildAt(0)).setText(tutorialGetter.getTutorialTitle(selectedTutorial));

		int width = Math.round(Helper.getScreenSize().x * 0.75f);
		imageView = new ImageView(getContext());
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		panel.addView(imageView, new LinearLayout.LayoutParams(width, width * 2 / 3));

		descriptionView = new TutorialDescriptionView(getContext());
		descriptionView.button.setText(Helper.GetResourceString(getContext(), tutorialGetter.getCTAKey()));
		descriptionView.button.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				callToAction();
			}
		});
		panel.addView(descriptionView);

		pageView = new TextView(getContext());
		panel.addView(pageView);

		addButton(R.string.tutorial_next, null).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showPage(currentPageIndex + 1);
			}
		});
		addButton(R.string.tutorial_previous, null).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showPage(currentPageIndex - 1);
			}
		});
		addButton(R.string.dialog_close, null);

		setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (event.getAction() == MotionEvent.ACTION_DOWN)
					touchDownX = event.getX();
				else if (event.getAction() == MotionEvent.ACTION_UP)
				{
					float delta = event.getX() - touchDownX;
					if (Math.abs(delta) > Helper.getScreenSize().x * 0.1f)
						showPage(delta < 0 ? currentPageIndex + 1 : currentPageIndex - 1);
				}
				return true;
			}
		});

		updateOnSwipeComplete();
	}

	/** Goes to a page of the section; past the last page the tutorial closes. */
	private void showPage(int index)
	{
		if (index >= tutorialGetter.getTutorialTexts(selectedTutorial).length)
		{
			close();
			return;
		}
		currentPageIndex = Math.max(0, index);
		updateOnSwipeComplete();
	}

	/** Shows the current page. */
	public void updateOnSwipeComplete()
	{
		String[] texts = tutorialGetter.getTutorialTexts(selectedTutorial);
		String[] subHeaders = tutorialGetter.getTutorialSubHeaders(selectedTutorial);
		String[] images = tutorialGetter.getTutorialImages(selectedTutorial);

		descriptionView.subHeaderView.setText(Helper.GetResourceString(getContext(), subHeaders[currentPageIndex]));
		descriptionView.textView.setText(Helper.GetResourceString(getContext(), texts[currentPageIndex]));
		imageView.setImageResource(Helper.GetResourceDrawableID(getContext(), images[currentPageIndex]));
		pageView.setText((currentPageIndex + 1) + " / " + texts.length);
	}

	/** The call-to-action button closes the tutorial; a screen's tutorial may do more. */
	protected void callToAction()
	{
		close();
	}

	@Override
	public void close()
	{
		super.close();
		tutorialOpen = false;
		((DrawerActivity) App.context()).closedTutorial();
	}
}
