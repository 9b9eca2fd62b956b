/*
 * Shows app-wide long toasts and two-button Material dialogs, reached through one shared instance.
 * The dialog methods build a MaterialDialog for the given activity. Whichever button is pressed is
 * passed to the caller's DialogCallback.
 */
package app.messages;

import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.galmera.risale_inur.MyApplication;
import org.galmera.risale_inur.R;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class DialogHelper {

    /**
     * The instance is created eagerly when the class loads, so getInstance never returns null and
     * needs no locking.
     */
    private static volatile DialogHelper instance = new DialogHelper();

    private DialogHelper() {
    }

    public static DialogHelper getInstance() {
        return instance;
    }

    public void showLongToast(String message) {
        Toast.makeText(MyApplication.context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Behaves exactly like showLongToast; both use the application context, so no activity is
     * needed.
     */
    public void showLongNotice(String message) {
        Toast.makeText(MyApplication.context, message, Toast.LENGTH_LONG).show();
    }

    public void showConfirmDialog(AppCompatActivity activity, final DialogCallback callback,
                                  int title, int message) {
        // Fills the button labels from the string resources evet and vazgec.
        showDialog(activity, callback, title, message, R.string.evet, R.string.vazgec);
    }

    public void showDialog(AppCompatActivity activity, final DialogCallback callback,
                           int title, int message, int positive, int negative) {
        // onAny sends the pressed DialogAction (positive, negative or neutral) to the callback.
        // The callback must therefore be non-null.
        new MaterialDialog.Builder(activity)
                .title(title)
                .content(message)
                .positiveText(positive)
                .negativeText(negative)
                .onAny(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog any, DialogAction click) {
                        callback.onResult(click);
                    }
                })
                .show();
    }

    /**
     * Receives the DialogAction of the pressed button, so one implementation can branch on which
     * button was pressed.
     */
    public interface DialogCallback {
         void onResult(DialogAction click);
    }
}
