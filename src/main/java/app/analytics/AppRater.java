/*
 * Counts app launches in shared preferences and, once at least three launches have happened and
 * three days have passed since the first one, shows a rate-the-app dialog. countLaunchAndPrompt
 * stores the app name and package in static fields that showRateDialog reads, so it should run
 * first. The dialog's rate and no choices set a stored flag that stops all later prompts, while
 * later just closes it.
 */
package app.analytics;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.airbnb.lottie.LottieAnimationView;

import org.galmera.risale_inur.R;

public class AppRater {

    private static String appName = "App Name";

    private static String packageName = "com.example.name";

    public static void countLaunchAndPrompt(final Context context) {

        // These statics are refreshed on each call, so calling showRateDialog directly before this
        // method leaves the placeholder name and package in the title and store link.
        appName = (String) context.getText(R.string.app_name);
        packageName = context.getPackageName();
        // Mode 0 is private mode; all prompt state lives in the "apprater" file.
        final SharedPreferences prefs = context.getSharedPreferences("apprater", 0);
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }

        final SharedPreferences.Editor prefsEditor = prefs.edit();
        // The count goes up on every call, whether or not a dialog follows.
        final long launch_count = prefs.getLong("launch_count", 0) + 1;
        prefsEditor.putLong("launch_count", launch_count);

        // Get date of first launch
        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // A stored 0 means no first launch was recorded, so the current time becomes the first
        // launch.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            prefsEditor.putLong("date_firstlaunch", date_firstLaunch);
        }

        // Wait at least 3 days before opening
        if (launch_count >= 3) {
            // Three days is 259,200,000 ms, which still fits in an int. For a first launch at time
            // T, a third launch at T plus two days shows nothing, and the next launch after T plus
            // three days shows the dialog.
            if (System.currentTimeMillis() >= date_firstLaunch +
                    (3 * 24 * 60 * 60 * 1000)) {
                showRateDialog(context, prefsEditor);
            }
        }

        // The dialog buttons reuse this same editor, so their later commits also save anything
        // still pending in it.
        prefsEditor.commit();
    }

    public static void showRateDialog(final Context context, final SharedPreferences.Editor prefsEditor) {

        final Dialog dialog = new Dialog(context);
        dialog.setTitle("Rate " + appName);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.uygulamayi_puanla, null);


        Button rateButton = (Button) v.findViewById(R.id.btndegerlendir);

        LottieAnimationView animationView = (LottieAnimationView) v.findViewById(R.id.animation_view);

        View.OnClickListener rateButtonOnClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                // With a null editor the dialog still works, but no choice is remembered.
                if (prefsEditor != null) {
                    prefsEditor.putBoolean("dontshowagain", true);
                    prefsEditor.commit();
                }

                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                dialog.dismiss();
            }
        };
        rateButton.setOnClickListener(rateButtonOnClickListener);
        // Tapping the animation acts exactly like the rate button.
        animationView.setOnClickListener(rateButtonOnClickListener);
        // The animation starts one second after the dialog is set up, on the handler of the
        // calling thread.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (animationView != null)
                    animationView.playAnimation();
            }
        }, 1000);


        Button laterButton = (Button) v.findViewById(R.id.btndahasonra);
        // Later leaves the flag unset, so the next qualifying launch prompts again.
        laterButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button noButton = (Button) v.findViewById(R.id.btnhayir);
        noButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (prefsEditor != null) {
                    prefsEditor.putBoolean("dontshowagain", true);
                    prefsEditor.commit();
                }
                dialog.dismiss();
            }
        });


        dialog.setContentView(v);
        dialog.show();
    }
}
