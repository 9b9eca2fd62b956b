/*
 * Runs a four-slide first-launch intro. Its second slide, the shelf choice, blocks forward swiping
 * and hides skip until an event titled "rafindirmebitti" arrives on the EventBus, which the
 * activity listens to only between onStart and onStop. Skip, done and getStarted all end in
 * completeIntro. That method sets the yardimilkacilis6 flag and opens the main screen when shelves
 * are saved, or the shelf manager otherwise.
 */
package org.galmera.risale_inur.ui.activity.appintro;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.github.paolorotolo.appintro.AppIntro;

import org.galmera.risale_inur.MyApplication;
import org.galmera.risale_inur.R;
import org.galmera.risale_inur.ui.activity.main.MainActivity;
import org.galmera.risale_inur.ui.activity.shelfmanager.RafYoneticisiActivity;
import org.galmera.risale_inur.ui.fragment.girisyardim.SlideRafsecimi;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.analytics.DebugLog;
import app.core.AppUtils;
import app.core.LanguageManager;
import app.core.PrefsManager;
import reader.BookEntry;

import intro.IntroSlideFinal;
import intro.IntroSlideInfo;
import intro.IntroSlideWelcome;

public final class GiristeYardim extends AppIntro {


    /**
     * Set only by the download event; the page listener reads it to decide the lock.
     */
    boolean rafDownloaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A limit of 5 covers all four slides, so none is destroyed while paging.
        pager.setOffscreenPageLimit(5);
        setBarColor(Color.parseColor("#b8595959"));
        setSeparatorColor(Color.parseColor("#ec494949"));

        // Skip stays hidden until the shelf download event shows it.
        showSkipButton(false);
        setSkipText(getString(R.string.atla));

        addSlide(new IntroSlideWelcome());

        addSlide(new SlideRafsecimi());

        IntroSlideInfo introSlideRemoteWarning = new IntroSlideInfo();

        addSlide(introSlideRemoteWarning);

        addSlide(new IntroSlideFinal());

        LanguageManager languageManager = new LanguageManager(getBaseContext());
        if (languageManager.isEnglish()) {
            LanguageManager.showNetDialog(GiristeYardim.this);
        }

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

                DebugLog.logError("pagee", "" + position);

                // The shelf selection page stays locked until the shelf download finishes
                if (position == 1) {
                    setNextPageSwipeLock(!rafDownloaded);
                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Written every time this activity is created, without waiting for the intro to finish.
        PrefsManager.getInstance().editor.putBoolean("resmonbel3", true).apply();

    }

    void completeIntro() {

        // commit writes synchronously, so the flag is stored before the next activity starts.
        PrefsManager.getInstance().editor.putBoolean("yardimilkacilis6", true).commit();
        if (AppUtils.getInstance().hasSavedShelves()) {
            Intent i = new Intent(this, MainActivity.class);
            // CLEAR_TOP removes any activities stacked above an existing instance of the target.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        } else {
            Intent i = new Intent(this, RafYoneticisiActivity.class).putExtra("s2yeyonlenddir", true);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }

        // Applied right after startActivity so the custom animation is used for this switch.
        overridePendingTransition(R.anim.trans1, R.anim.trans2);


        finish();
    }


    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);
        completeIntro();
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);

        DebugLog.logError("ilerle", currentFragment.getClass().getName());

        completeIntro();
    }

    public void getStarted(View v) {
        completeIntro();
    }

    /**
     * Left empty, so the back key does nothing and the intro can be left only through
     * completeIntro.
     */
    @Override
    public void onBackPressed() {
    }


    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJsonCekildiEvent(BookEntry postEvent) {
        // Other titles are ignored. This one unlocks swiping and shows skip at once, whichever
        // page is showing.
        switch (postEvent.title) {
            case "rafindirmebitti": {
                rafDownloaded = true;
                setNextPageSwipeLock(!rafDownloaded);
                showSkipButton(true);
                break;
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The activity's resources, including the slide strings, come from the context returned by
        // wrapContext.
        super.attachBaseContext(MyApplication.appHelper.wrapContext(newBase));
    }

}
