/*
 * Lets the user choose one of three shelf display styles by swiping a ViewPager of preview images,
 * and offers maintenance controls when auto-login is enabled. onCreateView inflates the layout
 * into rootView and binds the fields, and onActivityCreated then sets up the pager, selects the
 * page for the stored "kturu1" style and wires the maintenance buttons. Each page selection writes
 * its style string to preferences at once. onStop posts a sticky BookEntry through EventBus when
 * the current style differs from the one read during setup. The maintenance controls drop and
 * recreate the database tables, clear the "fontlar" or "kitaplar" cache directories or Glide's
 * disk cache, refetch fonts, and toggle the "servistest" flag.
 */
package org.galmera.risale_inur.extension.rafyoneticisi.tablitarz;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import app.core.PrefsManager;
import app.core.ShelfSync;

import app.database.DatabaseHelper;

import membership.AccountManager;

import filecache.FileCacheManager;

import java.io.IOException;

import app.messages.DialogHelper;

import org.galmera.risale_inur.R;
import org.greenrobot.eventbus.EventBus;

import app.cover.pager.CoverPagerAdapter;
import app.cover.pager.DepthPageTransformer;

import reader.BookEntry;

public class FragmentGorunumTarzi extends Fragment {

    @BindView(R.id.btnsifirla)
    Button btnSifirla;
    @BindView(R.id.viewpagerTop)
    ViewPager viewpagerTop;
    @BindView(R.id.dots)
    WormDotsIndicator dots;


    /**
     * Preview images in page order. Indexes 0, 1 and 2 match the style strings in onPageSelected
     * and in the switch at the end of initPagerAndDots, so reordering this array means updating
     * both switches.
     */
    private int[] pagerImages = new int[]{R.drawable.raf2, R.drawable.raf1, R.drawable.raf3};
    /**
     * currentStyle follows the latest selection, and savedStyle keeps the value read in
     * initPagerAndDots so onStop can tell whether the user changed it.
     */
    String currentStyle = "", savedStyle = "";
    PrefsManager preferences = PrefsManager.getInstance();

    /**
     * Kept from onCreateView so onActivityCreated can look up the maintenance views, which are not
     * bound fields.
     */
    View rootView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        configureViewPager();
        initPagerAndDots();
        AccountManager accountManager = AccountManager.getInstance();
        // The maintenance panel is made visible and its listeners attached only on this branch;
        // without auto-login none of these buttons get a click handler here.
        if (accountManager.isAutoLoginEnabled()) {
            LinearLayout llYonetici = rootView.findViewById(R.id.llYonetici);
            llYonetici.setVisibility(View.VISIBLE);
            Button btnSifirla = rootView.findViewById(R.id.btnsifirla);
            Button btnSil = rootView.findViewById(R.id.btnktbsil);
            Button btnResimSil = rootView.findViewById(R.id.btnresimsil);
            Button btnFontSil = rootView.findViewById(R.id.btnfontsil);
            Button btnFontIndir = rootView.findViewById(R.id.btnfontindir);
            btnSifirla.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Drops every table through the helper, rebuilds it with createAndMigrate,
                        // closes the database and the helper, then calls completeSetup. If any of
                        // these calls throws IOException, the trace is printed and no notice is
                        // shown.
                        DatabaseHelper rafEntityDatabaseHelper = new DatabaseHelper(getContext(), "db.db");
                        SQLiteDatabase db = rafEntityDatabaseHelper.getReadableDatabase();
                        rafEntityDatabaseHelper.dropTables(db);
                        rafEntityDatabaseHelper.createAndMigrate(db);
                        db.close();
                        rafEntityDatabaseHelper.close();
                        rafEntityDatabaseHelper.completeSetup();
                        DialogHelper.getInstance().showLongNotice("Sıfırlandı, uygulamayı kapatıp aç ki önbellek sıfırlansın");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });

            btnFontSil.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Empties the "fontlar" directory of the download cache. Any exception is
                        // only printed, so a failure gives the user no feedback.
                        FileCacheManager.downloadCache(getContext()).directory("fontlar", 1).clear();
                        DialogHelper.getInstance().showLongNotice(getString(R.string.silindi));
                    } catch (Exception exp) {
                        exp.printStackTrace();
                    }
                }
            });
            btnFontIndir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A fresh ShelfSync is created on each click to refetch fonts; this handler
                    // shows no notice.
                    ShelfSync downloadManager = new ShelfSync(getContext());
                    downloadManager.redownloadFonts();
                }
            });
            btnResimSil.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Glide's clearDiskCache has to run off the main thread, so doInBackground
                    // clears the cache and onPostExecute shows the notice back on the UI thread.
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected void onPostExecute(Void aVoid) {
                            super.onPostExecute(aVoid);
                            DialogHelper.getInstance().showLongNotice(getString(R.string.silindi));
                        }

                        @Override
                        protected Void doInBackground(Void... voids) {
                            Glide.get(getContext()).clearDiskCache();
                            return null;
                        }
                    }.execute();
                }
            });
            btnSil.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Same pattern as the font button, but for the "kitaplar" cache directory.
                        FileCacheManager.downloadCache(getContext()).directory("kitaplar", 1).clear();
                        DialogHelper.getInstance().showLongNotice(getString(R.string.silindi));
                    } catch (Exception exp) {
                        exp.printStackTrace();
                    }
                }
            });
            CheckBox checkBox = rootView.findViewById(R.id.cbyayindaolmayan);
            // The box starts from "servistest", which defaults to false, and each toggle writes
            // the new value immediately with apply.
            checkBox.setChecked(preferences.preferences.getBoolean("servistest", false));
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    preferences.editor.putBoolean("servistest", b).apply();
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_gorunum_tarzi, container, false);

        ButterKnife.bind(this, rootView);


        return rootView;
    }


    /**
     * clipChildren false plus the page margin let neighbouring pages draw beside the current one.
     * An offscreen limit of 3 keeps all three pages alive, and DepthPageTransformer animates the
     * swipes without reversing the drawing order.
     */
    private void configureViewPager() {
        viewpagerTop.setClipChildren(false);
        viewpagerTop.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.pager_margin));
        viewpagerTop.setOffscreenPageLimit(3);
        viewpagerTop.setPageTransformer(false, new DepthPageTransformer(getContext()));
    }


    private void initPagerAndDots() {

        CoverPagerAdapter coverPagerAdapter = new CoverPagerAdapter(getContext(), pagerImages, 1);

        viewpagerTop.setAdapter(coverPagerAdapter);
        // The listener is added before the setCurrentItem call below. When the restored page
        // differs from the pager's current page, that call fires onPageSelected, which stores the
        // same style string again and leaves currentStyle equal to savedStyle.
        viewpagerTop.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private int selectedPage = 0;

            @Override
            public void onPageSelected(int position) {
                selectedPage = position;
                switch (selectedPage) {
                    case 0:
                        currentStyle = "yatayrenkli";
                        break;
                    case 1:
                        currentStyle = "yatay";
                        break;
                    case 2:
                        currentStyle = "dik";
                        break;
                }
                preferences.editor.putString("kturu1", currentStyle).apply();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        dots.setViewPager(viewpagerTop);

        // With nothing stored, the default "yatayrenkli" selects page 0. A stored string that
        // matches no case leaves the pager on its current page, while currentStyle keeps the
        // unmatched value.
        currentStyle = preferences.preferences.getString("kturu1", "yatayrenkli");
        savedStyle = currentStyle;
        switch (currentStyle) {
            case "yatay":
                viewpagerTop.setCurrentItem(1);
                break;
            case "dik":
                viewpagerTop.setCurrentItem(2);
                break;
            case "yatayrenkli":
                viewpagerTop.setCurrentItem(0);
                break;
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        //stili değiştirmissek
        if (!savedStyle.equals(currentStyle))
            EventBus.getDefault().postSticky(new BookEntry("kitaplikdegisti"));
    }
}
