package com.caltavex.android.apps.model;

/**
 * A pack of credits for sale in the store; the store sells none.
 */
public class CreditStoreItem
{
}
