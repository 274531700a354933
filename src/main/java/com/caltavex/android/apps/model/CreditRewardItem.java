package com.caltavex.android.apps.model;

/**
 * Credits the server grants for an action; this app is offered none.
 */
public class CreditRewardItem
{
}
