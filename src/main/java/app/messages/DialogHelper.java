package app.messages;

import android.widget.Toast;

import androidx.appcompat.app.d_2;

import org.galmera.risale_inur.MyApplication;
import org.galmera.risale_inur.R;

public class DialogHelper {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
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
     * Behaves exactly like showLongToast and shows through the application context, so no activity
     * is needed.
     */
    public void showLongNotice(String message) {
        Toast.makeText(MyApplication.context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Uses fixed button labels R.string.evet and R.string.vazgec. Title and message are string
     * resource ids.
     */
    public void showConfirmDialog(d_2 activity, final DialogCallback callback,
                                  int title, int message) {
        showDialog(activity, callback, title, message, R.string.evet, R.string.vazgec);
    }

    public void showDialog(d_2 activity, final DialogCallback callback,
                           int title, int message, int positive, int negative) {
        new w0.f_2.d_2(activity)
                .J(title)
                .g(message)
                .F(positive)
                .x(negative)
                .B(new w0.f_2.l_2() {
                    @Override
                    public void a(w0.f_2 any, w0.b_2 click) {
                        // Every click is passed on unchanged, whichever button it was. A null
                        // callback fails here on the click, not when the dialog is built.
                        callback.onResult(click);
                    }
                })
                .H();
    }

    public interface DialogCallback {
         void onResult(w0.b_2 click);
    }
}
