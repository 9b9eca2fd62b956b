/*
 * Runs a two-slide wizard over a full-screen background image and relays its buttons as RowEvent
 * messages on the default EventBus. Each Next press posts "rehberigoster" after a 600 ms delay,
 * unless the activity is finishing by then, and Done posts "planolustukapan". The skip button is
 * hidden, though a skip still finishes the activity. Forward swiping is locked, so the pages
 * advance through the buttons.
 */
package org.galmera.risale_inur.ui.activity.plan;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.github.paolorotolo.appintro.AppIntro2;

import org.galmera.risale_inur.MyApplication;
import org.galmera.risale_inur.R;
import org.galmera.risale_inur.extension.planci.tavsiyeolustur.fragment.FragmentAdim1;
import org.galmera.risale_inur.extension.planci.tavsiyeolustur.fragment.FragmentAdim2;
import org.greenrobot.eventbus.EventBus;

import app.core.PrefsManager;
import event.RowEvent;

/**
 * Okuma tavsiyesi oluşturmak için açılan Activity.
 * <p>
 * AppIntro kullanarak 2 adımlık bir sihirbaz gösterir.
 * Her "ileri" basışından 600 ms sonra, Activity kapanmıyorsa
 * "rehberigoster" {@link RowEvent} eventi gönderilir.
 * <p>
 * "Tamamla" basılınca "planolustukapan" eventi gönderilir.
 */
public class PlanTavsiyeOlusturActivity extends AppIntro2 {

    public PrefsManager settings = PrefsManager.getInstance();
    public int minHours = 8;
    public int maxHours = 8;
    public int stepCount = 9;
    public int currentStep = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        addSlide(new FragmentAdim1());
        addSlide(new FragmentAdim2());

        showSkipButton(false);

        // With swiping locked, the next and done buttons enabled here are the way forward.
        setNextPageSwipeLock(true);
        setProgressButtonEnabled(true);//done, next butonu

        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.dr_instagrambackground);
        FrameLayout.LayoutParams llParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(llParam);
        setBackgroundView(imageView);

    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        EventBus.getDefault().post(new RowEvent("planolustukapan"));
    }

    @Override
    public void onNextPressed() {
        super.onNextPressed();
        // Logs the current page index after the superclass has handled the press.
        Log.e("aa", "aa " + pager.getCurrentItem());
        // The Handler binds to the calling thread's looper, here the main thread, so the event is
        // posted on the UI thread. The isFinishing check skips the post once the activity is
        // closing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!PlanTavsiyeOlusturActivity.this.isFinishing())
                    EventBus.getDefault().post(new RowEvent("rehberigoster"));
            }
        }, 600);
    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context before the superclass attaches it, so resources resolve through
        // MyApplication.appHelper.
        super.attachBaseContext(MyApplication.appHelper.wrapContext(newBase));
    }
}
