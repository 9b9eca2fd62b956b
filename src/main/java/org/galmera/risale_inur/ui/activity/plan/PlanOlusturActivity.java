package org.galmera.risale_inur.ui.activity.plan;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.github.paolorotolo.appintro.AppIntro2;

import java.util.ArrayList;
import java.util.List;

import org.galmera.risale_inur.MyApplication;
import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.dao.BookRecord;
import org.galmera.risale_inur.data.local.dao.RafRecord;
import org.galmera.risale_inur.extension.planci.okumaplanlari.fragment.Adim1_PlanSec;
import org.galmera.risale_inur.extension.planci.okumaplanlari.fragment.Adim2_KitapSec;
import org.galmera.risale_inur.extension.planci.okumaplanlari.fragment.Adim3_Ayrintilar;
import org.greenrobot.eventbus.EventBus;

import app.analytics.DebugLog;
import app.core.PrefsManager;
import plan.PlanChangeEvent;
import plan.PlanDraft;

/**
 * Okuma planı sihirbazını barındıran Activity.
 * <p>
 * 3 adımlı bir AppIntro akışıyla kullanıcıya yol gösterir:
 * <ol>
 *   <li><b>Adım 1 — Plan Seçimi</b></li>
 *   <li><b>Adım 2 — Kitap Seçimi:</b> En az 1 kitap seçilene kadar ileri butonu gizlenir.</li>
 *   <li><b>Adım 3 — Ayrıntılar</b></li>
 * </ol>
 * Son adımda "Tamamla" basılınca {@link PlanChangeEvent} gönderilir.
 * <p>
 * Dil seçimi için {@link org.galmera.risale_inur.MyApplication#appHelper} sarmalaması kullanılır.
 */

public class PlanOlusturActivity extends AppIntro2 {

    /**
     * Shared with the step fragments, which add chosen books to planBuilder.books;
     * updateNextButton() reads that list.
     */
    public PrefsManager settings = PrefsManager.getInstance();
    public RafRecord rafRecord;
    public PlanDraft planBuilder = new PlanDraft();
    public List<BookRecord> books = new ArrayList<>();
    /**
     * Üçüncü sayfaya geçişte olayın yalnızca bir kez gönderilmesi için kullanılan bayrak.
     */
    public boolean canPostPageEvent = true;
    public boolean planSaved = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addSlide(new Adim1_PlanSec());
        addSlide(new Adim2_KitapSec());
        addSlide(new Adim3_Ayrintilar());
        // Swiping forward stays locked and the progress buttons stay hidden until onPlanChosen()
        // turns them on.
        setNextPageSwipeLock(true);
        setProgressButtonEnabled(false);
        setupPageListener();
        // With three slides, a limit of 3 keeps every step fragment alive, so choices made in
        // earlier steps are not lost when the user moves between them.
        pager.setOffscreenPageLimit(3);

        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.dr_instagrambackground_mavi);
        FrameLayout.LayoutParams llParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(llParam);
        setBackgroundView(imageView);

        showSkipButton(true);

    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        // The done flag (true) tells listeners the plan is finished at step 3, unlike the plain
        // step-3 event from the page listener.
        EventBus.getDefault().post(new PlanChangeEvent(3, true));
    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);
        finish();
    }

    /**
     * Always returns true. It turns on the progress buttons that onCreate hid and moves listeners
     * to step 2.
     */
    public boolean onPlanChosen() {
        setProgressButtonEnabled(true);
        EventBus.getDefault().post(new PlanChangeEvent(2));
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context makes the app's chosen language apply to this wizard's
        // resources.
        super.attachBaseContext(MyApplication.appHelper.wrapContext(newBase));
    }

    /**
     * En az bir kitap seçilmişse ileri butonunu gösterir ve ileri kaydırmayı açar,
     * yoksa butonu gizler ve ileri kaydırmayı kapatır.
     */
    public void updateNextButton() {
        // An empty selection hides the next button and blocks forward swiping, so step 3 cannot be
        // reached without a book.
        if (planBuilder.books.size() > 0) {
            nextButton.setVisibility(View.VISIBLE);
            pager.setNextPagingEnabled(true);
        } else {
            nextButton.setVisibility(View.GONE);
            pager.setNextPagingEnabled(false);
        }
    }

    private void setupPageListener() {
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                DebugLog.logError("onPageScrolled arg0",":"+arg0);
                DebugLog.logError("onPageScrolled arg1",":"+arg1);
                DebugLog.logError("onPageScrolled arg2",":"+arg2);
                // While scrolling, arg0 is the left-hand page. Position 1 with current item 2
                // means the move from book selection to details has started.
                if(arg0==1 && pager.getCurrentItem()==2){
                    if(canPostPageEvent && planBuilder.books.size()>0){
                        // Cleared before posting, so later scroll callbacks during the same swipe
                        // cannot send the event again. Nothing in this class sets it back to true.
                        canPostPageEvent = false;
                        EventBus.getDefault().post(new PlanChangeEvent(3));
                    }
                }
            }

            @Override
            public void onPageSelected(int arg0) {
                DebugLog.logError("onPageSelected",":"+arg0);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                DebugLog.logError("onPageScrollStateChanged",":"+arg0);
                // kaydırma durduğunda kitap seçimi sayfasındaysa ileri butonunu güncelle
                if(arg0==0 && pager.getCurrentItem()==1){
                    updateNextButton();
                }
            }
        });
    }

}
