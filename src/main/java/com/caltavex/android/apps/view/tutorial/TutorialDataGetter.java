package com.caltavex.android.apps.view.tutorial;

/**
 * The app's tutorials: sections, each a list of pages of a sub-header, a text and an image. Texts,
 * sub-headers and images are given as resource names.
 */
public abstract class TutorialDataGetter
{
	public abstract int totalTutorials();

	/** The section's title, as text. */
	public abstract String getTutorialTitle(int index);

	public abstract String[] getTutorialTexts(int index);

	public abstract String[] getTutorialImages(int index);

	public abstract String[] getTutorialSubHeaders(int index);

	/** The call-to-action button's text, as a resource name. */
	public abstract String getCTAKey();

	protected abstract String[] getHomeScreenTexts();

	protected abstract String[] getHomeScreenSubHeaders();

	protected abstract String[] getHomeScreenImages();

	protected abstract String[] getNewPuzzleScreenTexts();

	protected abstract String[] getNewPuzzleScreenSubHeaders();

	protected abstract String[] getNewPuzzleScreenImages();

	protected abstract String[] getMyPuzzleScreenTexts();

	protected abstract String[] getMyPuzzleScreenSubHeaders();

	protected abstract String[] getMyPuzzleScreenImages();

	protected abstract String[] getCreditScreenTexts();

	protected abstract String[] getCreditScreenSubHeaders();

	protected abstract String[] getCreditScreenImages();
}
