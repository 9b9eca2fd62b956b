// Stand-in for AppIntro 4.x (com.github.paolorotolo.appintro.AppIntroBase): an activity that shows slide
// fragments in a pager above a bottom bar with skip, page dots, next and done; the subclass adds the slides in
// onCreate and hears skip/next/done through the overridable callbacks.
package com.github.paolorotolo.appintro;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public abstract class AppIntroBase extends AppCompatActivity {

    protected AppIntroViewPager pager;
    protected View nextButton;
    protected View doneButton;
    protected View skipButton;
    protected final List<Fragment> fragments = new ArrayList<>();

    protected FrameLayout backgroundFrame;
    protected LinearLayout bottomBar;
    protected View separator;
    private LinearLayout indicator;
    private FragmentPagerAdapter adapter;

    private boolean progressButtonEnabled = true;
    private boolean skipButtonEnabled = true;
    private boolean progressButtonBeforeLock = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) getSupportActionBar().hide();
        float density = getResources().getDisplayMetrics().density;

        // The screen is built in code here instead of being inflated from the library's layout
        // resource, so no layout or theme resource can restyle it.
        FrameLayout root = new FrameLayout(this);
        backgroundFrame = new FrameLayout(this);
        root.addView(backgroundFrame, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        int barHeight = (int) (56 * density);
        pager = new AppIntroViewPager(this);
        pager.setId(org.galmera.risale_inur.R.id.appintro_view_pager);
        FrameLayout.LayoutParams pagerLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        pagerLp.bottomMargin = barHeight;
        root.addView(pager, pagerLp);

        separator = new View(this);
        separator.setBackgroundColor(0x33FFFFFF);
        FrameLayout.LayoutParams sepLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Math.max(1, (int) density), Gravity.BOTTOM);
        sepLp.bottomMargin = barHeight;
        root.addView(separator, sepLp);

        bottomBar = new LinearLayout(this);
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        root.addView(bottomBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight, Gravity.BOTTOM));

        Button skip = new Button(this);
        // The skip and done labels are fixed English text in this stub, whereas AppIntro takes
        // them from its string resources.
        skip.setText("SKIP");
        skip.setTextColor(Color.WHITE);
        skip.setBackgroundColor(Color.TRANSPARENT);
        skipButton = skip;
        bottomBar.addView(skip, new LinearLayout.LayoutParams((int) (96 * density), ViewGroup.LayoutParams.MATCH_PARENT));

        indicator = new LinearLayout(this);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        indicator.setGravity(Gravity.CENTER);
        bottomBar.addView(indicator, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));

        FrameLayout buttons = new FrameLayout(this);
        bottomBar.addView(buttons, new LinearLayout.LayoutParams((int) (96 * density), ViewGroup.LayoutParams.MATCH_PARENT));
        ImageButton next = new ImageButton(this);
        next.setImageResource(android.R.drawable.ic_media_next);
        next.setBackgroundColor(Color.TRANSPARENT);
        nextButton = next;
        buttons.addView(next, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Button done = new Button(this);
        done.setText("DONE");
        done.setTextColor(Color.WHITE);
        done.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        done.setBackgroundColor(Color.TRANSPARENT);
        doneButton = done;
        buttons.addView(done, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        setContentView(root);

        adapter = new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateControls();
            }
        });

        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSkipPressed(currentSlide());
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap advances here with no check of the current slide, unlike AppIntro,
                // which first asks a slide implementing ISlidePolicy whether it may be left.
                onNextPressed();
                pager.setCurrentItem(pager.getCurrentItem() + 1, true);
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDonePressed(currentSlide());
            }
        });
        updateControls();
    }

    private Fragment currentSlide() {
        int i = pager.getCurrentItem();
        return i >= 0 && i < fragments.size() ? fragments.get(i) : null;
    }

    private void updateControls() {
        if (pager == null) return;
        int current = pager.getCurrentItem();
        boolean last = current >= fragments.size() - 1;
        nextButton.setVisibility(progressButtonEnabled && !last ? View.VISIBLE : View.GONE);
        doneButton.setVisibility(progressButtonEnabled && last ? View.VISIBLE : View.GONE);
        skipButton.setVisibility(skipButtonEnabled && !last ? View.VISIBLE : View.INVISIBLE);
        float density = getResources().getDisplayMetrics().density;
        indicator.removeAllViews();
        for (int i = 0; i < fragments.size(); i++) {
            View dot = new View(this);
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == current ? Color.WHITE : 0x80FFFFFF);
            dot.setBackground(shape);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (8 * density), (int) (8 * density));
            lp.leftMargin = lp.rightMargin = (int) (4 * density);
            indicator.addView(dot, lp);
        }
    }

    public void addSlide(Fragment fragment) {
        fragments.add(fragment);
        if (adapter != null) adapter.notifyDataSetChanged();
        updateControls();
    }

    public AppIntroViewPager getPager() {
        return pager;
    }

    public void showSkipButton(boolean showButton) {
        skipButtonEnabled = showButton;
        updateControls();
    }

    public void setSkipText(CharSequence text) {
        if (skipButton instanceof Button) ((Button) skipButton).setText(text);
    }

    public void setProgressButtonEnabled(boolean progressButtonEnabled) {
        this.progressButtonEnabled = progressButtonEnabled;
        updateControls();
    }

    /** Locks (or frees) swiping to the next slide; while locked the next/done button is hidden too. */
    public void setNextPageSwipeLock(boolean lockEnable) {
        if (lockEnable) {
            progressButtonBeforeLock = progressButtonEnabled;
            setProgressButtonEnabled(false);
        } else {
            setProgressButtonEnabled(progressButtonBeforeLock);
        }
        pager.setNextPagingEnabled(!lockEnable);
    }

    /** Locks (or frees) swiping in both directions. */
    public void setSwipeLock(boolean lockEnable) {
        pager.setPagingEnabled(!lockEnable);
    }

    public void onSkipPressed(Fragment currentFragment) {
    }

    public void onDonePressed(Fragment currentFragment) {
    }

    public void onNextPressed() {
    }
}
