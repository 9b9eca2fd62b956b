/*
 * Acts only on push messages that carry a data payload. It logs the map and raises a notification
 * when both the title and body entries are non-empty. Separately, when islem equals diyalogac, it
 * saves the veri entry under bildrmacklama in preferences. The two checks are independent, so one
 * message can trigger both actions.
 */
package org.galmera.risale_inur.service.servis;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.core.AppUtils;
import app.core.PrefsManager;

import app.data2.Logger;

public class MyFirebaseMessagingService extends FirebaseMessagingService{
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // only data messages are handled here
        if (remoteMessage.getData().size() > 0) {

            Logger.logError("MyFirebaseMsgService", "Mesaj data: " + remoteMessage.getData());
            String tpBaslik = remoteMessage.getData().get("title");
            String tpHaber = remoteMessage.getData().get("body");
            //bildirim gönder
            if (tpBaslik != null && tpBaslik.length() > 0 && tpHaber != null && tpHaber.length() > 0) {
                // Both strings are known to be non-empty here, and the whole message is passed
                // along with them.
                AppUtils.getInstance().showNotification(remoteMessage.getData().get("title"), remoteMessage.getData().get("body"), remoteMessage);
            }

            // store the text to be shown in a dialog later
            if ("diyalogac".equals(remoteMessage.getData().get("islem"))) {
                PrefsManager.getInstance().editor.putString("bildrmacklama", remoteMessage.getData().get("veri")).apply();
            }
        }
    }
}
