/*
 * Lets the user choose a shelf style by swiping through three preview images. The selected page
 * index is saved as a string under the key "kturu1". On setup the fragment reads that saved value
 * back and opens the pager on the matching page. The views are bound in onCreateView, and then in
 * onActivityCreated setupPager sets the paging look before setupViewPager attaches the adapter,
 * listener and indicator.
 */
package org.galmera.risale_inur.ui.fragment.shelftype;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import org.galmera.risale_inur.R;

import app.cover.pager.DepthPageTransformer;
import app.cover.pager.CoverPagerAdapter;

import app.core.PrefsManager;

public class FragmentRafTarziSecimi extends Fragment {

   /**
    * The array order must match the index-to-value mapping in onPageSelected and in the restore
    * switch: 0 is "yatayrenkli", 1 is "yatay" and 2 is "dik".
    */
   private int[] shelfImages = {
                    R.drawable.raf2,
                    R.drawable.raf1,
                    R.drawable.raf3
            };
    @BindView(R.id.dots)
    WormDotsIndicator dots;
    @BindView(R.id.viewpagerTop)
    ViewPager viewpagerTop;
     /**
      * Its editor is used to save the choice and its preferences to read it back.
      */
     PrefsManager prefs;
    public FragmentRafTarziSecimi() {
        this.prefs = PrefsManager.getInstance();
    }


        private void setupPager(){
            // Sayfa ayarları
            viewpagerTop.setClipChildren(false); // Sayfa kaydırmada taşmaya izin ver
            viewpagerTop.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.pager_margin));
            // A limit of 3 covers every page of the three-image array, so no page is dropped while
            // swiping.
            viewpagerTop.setOffscreenPageLimit(3); // Komşu sayfaları pre-load et
            // PageTransformer ekle
            viewpagerTop.setPageTransformer(false, new DepthPageTransformer(getContext()));
        }
    private void setupViewPager(){
        // The same image array drives both the pages and the index mapping below.
        CoverPagerAdapter adapter = new CoverPagerAdapter(getContext(), shelfImages, 1);
        viewpagerTop.setAdapter(adapter);
        viewpagerTop.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private  int lastPosition = 0;
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Seçilen sayfaya göre raf türünü kaydet
            @Override
            public void onPageSelected(int position) {
                lastPosition = position;
                // A position outside 0 to 2 saves nothing.
                switch (position) {
                    case 0:
                        prefs.editor.putString("kturu1","yatayrenkli").apply();

                        break;
                    case 1:
                        prefs.editor.putString("kturu1","yatay").apply();
                        break;
                    case 2:
                        prefs.editor.putString("kturu1","dik").apply();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });

        // Attached after the adapter is set, so the indicator shows one dot per image.
        dots.setViewPager(viewpagerTop);
        // With no saved value the default "yatayrenkli" selects page 0, and an unrecognised value
        // leaves the pager where it is. Because the listener is already attached, moving to
        // another page saves the same value again; for example, a saved "dik" calls
        // setCurrentItem(2), and onPageSelected(2) writes "dik" back.
        switch (prefs.preferences.getString("kturu1","yatayrenkli")) {
            case "yatayrenkli":
                viewpagerTop.setCurrentItem(0);
                break;
            case "yatay":
                viewpagerTop.setCurrentItem(1);
                break;
            case "dik":
                viewpagerTop.setCurrentItem(2);
                break;
        }

    }

     @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         View view = inflater.inflate(R.layout.fragment_raftarz_secimi, container, false);
         ButterKnife.bind(this, view);

         return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The paging settings are applied before the adapter is attached in setupViewPager.
        setupPager();
        setupViewPager();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

}
