/*
 * Shows a full-screen reward CookieBar for one of the RewardType values, optionally with a sound.
 * showReward posts a RewardRunnable after 400 ms, which builds the bar. The bar's RewardViewBinder
 * fills texts and animations by type once the layout is inflated, and the runnable then plays the
 * sound when the "kompatisessiz" preference is true. The nested listeners reach the shared
 * preferences and the activity back through the binder-to-runnable-to-popup chain.
 */
package app.core;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;

import app.analytics.DebugLog;
import app.game.DailyGoalManager;
import ui.cookie.CookieBar;

import org.galmera.risale_inur.R;

public class RewardPopup {

    /**
     * Preference access shared by the runnable and the listeners for reading and writing
     * "kompatisessiz".
     */
    PrefsManager prefs;

    /**
     * Singleton instance.
     */
    private static volatile RewardPopup INSTANCE = new RewardPopup();

    public static RewardPopup getInstance() {
        return INSTANCE;
    }

    /**
     * Private constructor — dışarıdan new ile oluşturulamaz.
     */
    private RewardPopup() {
        // The instance is built eagerly with the class, so prefs is taken from PrefsManager at
        // that point.
        this.prefs = PrefsManager.getInstance();
    }


    public void showReward(final AppCompatActivity activity, RewardType rewardType, int adet) {
        // The no-argument Handler uses the calling thread's Looper, so showReward must be called
        // from a thread that has one, normally the main thread.
        new Handler().postDelayed(new RewardRunnable(this, activity, rewardType, adet), 400);
    }

    /**
     * Holds the arguments of showReward until the delayed run; the view binder reads them through
     * its runnable field.
     */
    class RewardRunnable implements Runnable {
        final RewardPopup popup;
        final AppCompatActivity activity;
        final RewardType type;
        final int amount;

        RewardRunnable(RewardPopup popup, AppCompatActivity activity,
                       RewardType type, int amount) {
            this.popup = popup;
            this.activity = activity;
            this.type = type;
            this.amount = amount;
        }

        @Override
        public void run() {
            // The bar is shown before the sound starts, and the binder fills its contents once the
            // layout is inflated.
            CookieBar.build(activity)
                    .setLayout(R.layout.mesaj_kompati)
                    .setViewInflatedCallback(new RewardViewBinder(this))
                    .setDismissOnTouchOutside(false)
                    .setBackgroundColor(R.color.black_ac)
                    .setEnterAnimation(R.anim.anim_fade_in, R.anim.anim_fade_in)
                    .setExitAnimation(R.anim.anim_fade_out, R.anim.anim_fade_out)
                    .show();

            // Sound plays only while "kompatisessiz" is true, which is also the default when the
            // key was never written.
            if (popup.prefs.preferences.getBoolean("kompatisessiz", true)) {
                try {
                    // MediaPlayer.create returns null when the resource cannot be prepared; the
                    // next call then throws, and the catch swallows it, so the popup still shows
                    // without sound.
                    final MediaPlayer mediaPlayer = MediaPlayer.create(activity, R.raw.magic1);
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.setLooping(false);
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // Releasing on completion frees the player once the one-shot sound
                            // ends, since no other reference to it is kept.
                            mp.release();
                        }
                    });
                    mediaPlayer.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        class RewardViewBinder implements CookieBar.ViewInflatedCallback {
            final RewardRunnable runnable;

            RewardViewBinder(RewardRunnable runnable) {
                this.runnable = runnable;
            }

            @Override
            public void onViewInflated(View view) {
                LinearLayout llcerceve = view.findViewById(R.id.llcerceve);
                TextView tvhedef = view.findViewById(R.id.tvhedef);
                TextView tvdk = view.findViewById(R.id.tvdk);
                TextView tvmesajim = view.findViewById(R.id.tvmesajim);
                final LottieAnimationView lav1 = view.findViewById(R.id.animation_view1);
                LottieAnimationView animation_view = view.findViewById(R.id.ivcik);
                AppCompatCheckBox cbsessiz = view.findViewById(R.id.cbsessiz);

                // Height is set to the full display height so the bar covers the screen.
                view.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        AppUtils.getInstance().getDisplaySize(runnable.activity).y));

                cbsessiz.setChecked(runnable.popup.prefs.preferences.getBoolean("kompatisessiz", true));
                // Toggling writes the preference at once; it is read again when the next popup
                // decides whether to play the sound.
                cbsessiz.setOnCheckedChangeListener(new CompatCheckListener(this));

                // Each type sets the headline, counter text, message and animation; the default
                // case leaves the layout's own texts.
                switch (runnable.type) {
                    // The goal and today's minutes come from a new DailyGoalManager; amount is not
                    // shown for this type.
                    case GUNLUKHEDEF: {
                        DailyGoalManager dailyGoalManager = new DailyGoalManager();
                        tvhedef.setText(runnable.activity.getString(
                                R.string.gunluk_hedef_dk, dailyGoalManager.getDailyGoal()));
                        tvdk.setText(runnable.activity.getString(
                                R.string.bugun_dk_okundu, dailyGoalManager.getTodayMinutes()));
                        lav1.setAnimation(R.raw.check_782);
                        lav1.loop(false);
                        tvmesajim.setText(R.string.gunlukokumahedeftmm);
                        break;
                    }
                    case ELMAS: {
                        // Repeat count is set before the animation resource, so this animation
                        // loops forever while the daily-goal check plays once.
                        lav1.setRepeatCount(LottieDrawable.INFINITE);
                        tvhedef.setText(R.string.elmaskazanildi);
                        tvdk.setText(runnable.activity.getString(R.string.sayiliadet, runnable.amount));
                        lav1.setAnimation(R.raw.diamond_8214);
                        tvmesajim.setText(R.string.tebriklerelmaskazandin);
                        break;
                    }
                    case CEVHERALDIN: {
                        tvhedef.setText(runnable.activity.getString(R.string.cevher_kazanildi));
                        // amount is formatted into the count string, as in the ELMAS case.
                        tvdk.setText(runnable.activity.getString(R.string.adetres, runnable.amount));
                        lav1.setAnimation(R.raw.diamant_19968);
                        tvmesajim.setText(R.string.gorevitamamladincevheraldin);
                        break;
                    }
                    default:
                        break;
                }

                // The second animation view is made visible one second after inflation, and
                // tapping it closes the popup.
                new Handler().postDelayed(new ShowLottieRunnable(this, animation_view), 1000);
                animation_view.setOnClickListener(new ReplayClickListener(this));
                llcerceve.setOnClickListener(new EmptyClickListener(this));
            }

            class CompatCheckListener implements CompoundButton.OnCheckedChangeListener {
                final RewardViewBinder binder;

                CompatCheckListener(RewardViewBinder binder) {
                    this.binder = binder;
                }

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // commit writes synchronously on the calling thread, so the value is stored
                    // before the log line runs.
                    binder.runnable.popup.prefs.editor.putBoolean("kompatisessiz", isChecked).commit();
                    DebugLog.logError("yenidurum", isChecked + "");
                }
            }

            class ShowLottieRunnable implements Runnable {
                final LottieAnimationView animationView;

                ShowLottieRunnable(RewardViewBinder binder, LottieAnimationView lav) {
                    this.animationView = lav;
                }

                @Override
                public void run() {
                    animationView.setVisibility(View.VISIBLE);
                }
            }

            class ReplayClickListener implements View.OnClickListener {
                final RewardViewBinder binder;

                ReplayClickListener(RewardViewBinder binder) {
                    this.binder = binder;
                }

                @Override
                public void onClick(View view) {
                    // Dismisses the CookieBar shown for this activity.
                    CookieBar.dismiss(binder.runnable.activity);
                }
            }

            class EmptyClickListener implements View.OnClickListener {
                final RewardViewBinder binder;

                EmptyClickListener(RewardViewBinder binder) {
                    this.binder = binder;
                }

                @Override
                public void onClick(View view) {
                } // Boş dinleyici; görünümü tıklanabilir yapar
            }
        }
    }
}
