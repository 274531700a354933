/*
 * A screen registers through App.setAppListener, and the same listener is added only once, until
 * removeAppListener drops it. App's dispatch calls the matching method on each registered
 * listener, and ActionFailed comes one second after a failed load.
 */
package com.caltavex.android.apps.listener;

import com.caltavex.android.apps.model.CreditRewardItem;
import com.caltavex.android.apps.model.CreditStoreItem;

/**
 * Answers of App's asynchronous loads. Every callback runs on the main thread.
 */
public interface AppListener
{
	void UserDataReceived();
	void AchievementsChanged();
	void FreeStockReceived();
	void StockReceived();
	void DeviceKeyReceived();
	void CreditRewardItemsReceived(CreditRewardItem[] itemList);
	void CreditStoreItemsReceived(CreditStoreItem[] itemList);
	void StoreItemsReceived();
	void ActionFailed();
	void AchievementsReceived();
	void NewStockItemTypeReceived();
	void UserItemsChanged();
	void WeeklyPuzzleReceived();
}
