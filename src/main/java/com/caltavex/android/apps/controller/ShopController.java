package com.caltavex.android.apps.controller;

/**
 * The link to the store's billing. Billing is a stand-in here: nothing is for sale and no purchase
 * was ever made, so it answers unpaid.
 */
public class ShopController
{
	private static ShopController instance;

	/** Set only by a completed purchase, which the stand-in never reports. */
	private boolean purchasedCredits = false;

	public static void instantiate()
	{
		if (instance == null)
			instance = new ShopController();
	}

	public static ShopController getInstance()
	{
		return instance;
	}

	public boolean hasPurchasedCredits()
	{
		return purchasedCredits;
	}
}
