/*
 * Checks that an incoming push message with title and body extras ends as a posted notification
 * whose tap starts Splash. The message is built from a Bundle, handed straight to the service's
 * onMessageReceived, and the result is read back from the shadow NotificationManager of the
 * application that StartChain.app() returns.
 */
package org.galmera.risale_inur.service;

import static org.galmera.risale_inur.ui.activity.splash.StartChain.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.galmera.risale_inur.ui.activity.splash.Splash;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A push message with a title and a body shows a notification that opens Splash. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "tr-rTR")
public class MyFirebaseMessagingServiceTest {

    @Test
    public void messageShowsANotificationThatOpensSplash() {
        // The message carries only the two data keys; the body is sent but only the title and the
        // target screen are asserted below.
        Bundle data = new Bundle();
        data.putString("title", "Yeni kitap");
        data.putString("body", "Bahar sayısı kütüphanede");
        // Robolectric.setupService creates the service, so onMessageReceived runs as it would
        // after delivery.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
        NotificationManager nm = app().getSystemService(NotificationManager.class);
        assertFalse(shadowOf(nm).getAllNotifications().isEmpty());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Yeni kitap", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The content intent is a PendingIntent; its shadow keeps the Intent it wraps, whose
        // component must name Splash.
        assertEquals(Splash.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
