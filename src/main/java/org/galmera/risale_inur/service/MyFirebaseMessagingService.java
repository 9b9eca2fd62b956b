/*
 * Handles incoming push messages that carry data. A non-empty title and body become a
 * notification, and an "islem" value of "diyalogac" saves the "veri" value in preferences along
 * with when it arrived.
 */
package org.galmera.risale_inur.service;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.analytics.DebugLog;

import app.core.AppUtils;
import app.core.PrefsManager;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

	@Override
	public void onMessageReceived(RemoteMessage message) {
		if (message.getData().size() > 0) {
			DebugLog.logError("MyFirebaseMsgService", "Mesaj data: " + message.getData());

			String bildirimBaslik = message.getData().get("title");
			String bildirimMesaj = message.getData().get("body");

			// Both fields must be present and non-empty. A message missing either gets no
			// notification but can still reach the dialog branch below.
			if (bildirimBaslik != null && bildirimBaslik.length() > 0 && bildirimMesaj != null && bildirimMesaj.length() > 0) {
				AppUtils.getInstance().showNotification(
						message.getData().get("title"),
						message.getData().get("body"),
						message);
			}

			if ("diyalogac".equals(message.getData().get("islem"))){
				// Whole seconds since the Unix epoch, e.g. 123456789 ms becomes 123456.
				long unixTime = System.currentTimeMillis() / 1000;
				PrefsManager.getInstance().editor.putLong("bildrmacklamatime", unixTime).apply();
				PrefsManager.getInstance().editor.putString("bildrmacklama", message.getData().get("veri")).apply();
			}
		}
	}
}
