/*
 * Shows an explanatory dialog asking the user to allow notifications, then either requests
 * POST_NOTIFICATIONS on API 33 and above or opens the app's details settings on older versions.
 * One shared instance records whether a dialog is up and which activity owns it, so repeated
 * requests do not stack dialogs. The flow is requestNotificationPermission, then a 250 ms delay,
 * then showPermissionDialog, then handleDialogClick for the pressed button.
 */
package app.core;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import org.galmera.risale_inur.R;

import java.lang.ref.WeakReference;

public class NotificationPermissionHelper {
    private static volatile NotificationPermissionHelper nphelper;
    boolean dialogShowing=false;
    /**
     * Held weakly so that a closed activity is not kept alive; it is used only to tell whether the
     * dialog's owner still exists.
     */
    private WeakReference<Activity> dialogActivity;

    private NotificationPermissionHelper() {}

    /**
     * The instance is created on first call and reused after that.
     */
    public static NotificationPermissionHelper getInstance() {
        if (nphelper == null) {
            nphelper = new NotificationPermissionHelper();
        }
        return nphelper;
    }

    /**
     * Returns early when notifications are already on. With hizlibaslat false, it asks only once
     * ever, because the "isnotirequest" flag is saved before the dialog appears, even if the
     * dialog never shows.
     */
    public void requestNotificationPermission(Activity activity,boolean hizlibaslat) {
        if (activity == null) return;

        boolean izinVar = NotificationManagerCompat.from(activity).areNotificationsEnabled();
        if (izinVar) return;

        // Eğer hızlı başlatma değilse ve daha önce istendiyse tekrar sorma
        if (!hizlibaslat &&
                PrefsManager.getInstance().preferences.getBoolean("isnotirequest", false)) {
            return;
        }

        PrefsManager.getInstance().editor.putBoolean("isnotirequest", true).apply();

        // The no-argument Handler posts to the calling thread's looper, so this is expected to be
        // called on the main thread.
        new Handler().postDelayed(() -> showDialogDelayed(activity), 250);
    }

    private void showPermissionDialog(Activity activity) {
        if (activity.isFinishing()) return;
        Activity owner = dialogActivity != null ? dialogActivity.get() : null;
        // Another dialog is blocked only while its owning activity is still alive; if that owner
        // is gone, a stale dialogShowing flag is overridden.
        if (dialogShowing && owner != null && !owner.isFinishing() && !owner.isDestroyed()) return;

        dialogShowing = true;
        dialogActivity = new WeakReference<>(activity);

        DialogInterface.OnClickListener clickListener = (dialog, which) -> handleDialogClick(activity, dialog, which);

        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.notipertitle))
                .setMessage(activity.getString(R.string.notiperdesc))
                .setPositiveButton(activity.getText(R.string.izinver), clickListener)
                .setNegativeButton(activity.getText(R.string.vazgec), clickListener)
                .setOnDismissListener(this::onDialogDismissed)
                .show();
    }

    /**
     * Button presses also dismiss the dialog, so this one reset covers every way it closes.
     */
    private void onDialogDismissed(DialogInterface dialog) {
        dialogShowing = false;
    }


    private static void handleDialogClick(Activity activity, DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // The request is made only while the permission is denied; the result goes to the
                // activity's permission callback with request code 1.
                if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1);
                }
            } else {
                // Android 13 altı için ayarlara yönlendir
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                activity.startActivity(intent);
            }
        }
        // which == BUTTON_NEGATIVE durumunda hiçbir şey yapma
    }

    private void showDialogDelayed(Activity activity) {
        showPermissionDialog(activity);
    }
}
