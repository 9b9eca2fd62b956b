/*
 * Lets the user pick a shelf style by swiping among three cover pages. Selecting a page stores
 * "kturu1" as "yatayrenkli" for position 0, "yatay" for 1, or "dik" for 2. On opening, the stored
 * value picks the starting page, with "yatayrenkli" (page 0) as the default. btnSec clears the
 * task and opens MainActivity, and the back key is consumed.
 */
package org.galmera.risale_inur.ui.activity.mujde;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.ui.activity.BaseActivity;
import org.galmera.risale_inur.ui.activity.main.MainActivity;

import app.core.PrefsManager;
import app.cover.pager.CoverPagerAdapter;
import app.cover.pager.DepthPageTransformer;

public class Mujde2Activity extends BaseActivity {

    PrefsManager preferences = PrefsManager.getInstance();

    @BindView(R.id.viewpagerTop)
    ViewPager viewpagerTop;
    @BindView(R.id.dots)
    WormDotsIndicator dots;

    /**
     * The order of these images must match the position-to-value mapping in onPageSelected and in
     * the setCurrentItem switch. Reordering them would pair a preview with the wrong stored style.
     */
    private int[] pageDrawables = {
            R.drawable.raf2,
            R.drawable.raf1,
            R.drawable.raf3};

    private void init() {
        // With clipping off and a page margin set, neighbouring pages can be drawn outside the
        // pager's own child bounds while the transformer moves them.
        viewpagerTop.setClipChildren(false);
        viewpagerTop.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.pager_margin));
        // There are only three pages, so a limit of 3 keeps all of them alive and none are rebuilt
        // while swiping.
        viewpagerTop.setOffscreenPageLimit(3);
        viewpagerTop.setPageTransformer(false, new DepthPageTransformer(getBaseContext()));
    }

    private void setupPager() {
        CoverPagerAdapter adapter = new CoverPagerAdapter(getBaseContext(), pageDrawables, 1);
        viewpagerTop.setAdapter(adapter);
        viewpagerTop.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            private int currentPage = 0;

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                // Only positions 0 to 2 write a value; any other position leaves "kturu1"
                // unchanged.
                switch (currentPage) {
                    case 0:
                        preferences.editor.putString("kturu1", "yatayrenkli").apply();
                        break;
                    case 1:
                        preferences.editor.putString("kturu1", "yatay").apply();
                        break;
                    case 2:
                        preferences.editor.putString("kturu1", "dik").apply();
                        break;
                }
            }
        });
        // The adapter is already set at this point, so the indicator can take its page count from
        // the pager.
        dots.setViewPager(viewpagerTop);

        String kturu = preferences.preferences.getString("kturu1", "yatayrenkli");
        // A stored value other than these three leaves the pager on its first page.
        switch (kturu) {
            case "dik":
                viewpagerTop.setCurrentItem(2);
                break;
            case "yatay":
                viewpagerTop.setCurrentItem(1);
                break;
            case "yatayrenkli":
                viewpagerTop.setCurrentItem(0);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_raftarz_secimi2);

        ButterKnife.bind(this);

        // init runs first, so margin, offscreen limit and transformer are in place before
        // setupPager installs the adapter.
        init();
        setupPager();
    }

    @OnClick(R.id.btnSec)
    void sec() {
        Intent intent = new Intent(this, MainActivity.class);
        //Clear all activities and start new task
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Combined with the flags above, MainActivity becomes the root of a new task and earlier
        // screens are cleared.
        startActivity(intent);
        overridePendingTransition(R.anim.trans1, R.anim.trans2);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e) {
        // Back is swallowed, so btnSec is the only way to leave this screen.
        if (e.getKeyCode() == KeyEvent.KEYCODE_BACK) return true;
        return super.onKeyDown(keyCode, e);
    }

}
