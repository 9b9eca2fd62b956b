/*
 * Lists atif records from the node_atif table in a view pager whose pages are rebuilt whenever a
 * tab of the NavigationTabBar is chosen. onActivityCreated reads the atifyon preference, builds
 * the index recycler and the pager, shows either the book named in the gidenAdres argument or all
 * rows, and only then builds the tab bar, which needs atifEnabled and addressParts to be set. Each
 * show method resets pageViews and keepPageCount, fills atifList through loadAtifs and gives the
 * pager a fresh ViewPagerAdapter. Tapping a row appends a detail page after the first
 * keepPageCount pages. loadAtifs remembers its book and onay so that a deletion can reload the
 * same list through refreshAtifs.
 */
package app.atif.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;

import devlight.io.library.ntb.NavigationTabBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.activeandroid.Model;
import org.galmera.risale_inur.data.local.activeandroid.query.Select;
import org.galmera.risale_inur.data.local.activeandroid.util.SQLiteUtils;
import org.galmera.risale_inur.data.local.dao.AtifRecord;
import org.galmera.risale_inur.data.local.dao.BookRecord;
import org.galmera.risale_inur.extension.atif.AtifAdapter;
import org.galmera.risale_inur.extension.atif.KategoriAdapter;
import org.galmera.risale_inur.extension.planci.okumaplanlari.ViewPagerCustomDuration;

import reader.ReadRange;

import app.analytics.DebugLog;
import app.messages.DialogHelper;
import app.core.AppUtils;
import app.core.ViewPagerAdapter;
import app.citation.CitationManager;

import base.BaseFragment;

public class AtifFragment extends BaseFragment {
    RecyclerView atifRecycler;
    RecyclerView indexRecycler;
    ViewPagerCustomDuration viewPager;

    /**
     * One map per BookRecord with name, file1 and sayac, the count of atif rows whose kitap1 is
     * that file1; filled by loadBookList and read by position in the index click handler.
     */
    private ArrayList<HashMap<String, String>> bookList;
    /**
     * Rows built by loadAtifs as string maps for AtifAdapter; each loadAtifs call replaces it with
     * a new list.
     */
    private ArrayList<HashMap<String, String>> atifList;
    /**
     * Pages given to the current ViewPagerAdapter, in order; row and index clicks trim and append
     * to this same list and then call notifyDataSetChanged on pagerAdapter.
     */
    ArrayList<View> pageViews;
    ViewPagerAdapter pagerAdapter;

    AtifAdapter atifAdapter;
    /**
     * The gidenAdres argument split on the pipe character, so "a|b" gives [a, b]; element 0 is the
     * file1 filter for showBookAtifs and element 1 is the first tab's title.
     */
    String[] addressParts;
    /**
     * How many leading pages survive when a row is tapped, which is also the index the new detail
     * page lands at: 1 for the list tabs, 2 for the index tab (book list plus that book's atif
     * list).
     */
    int keepPageCount;
    /**
     * file1 and onay of the latest loadAtifs call, reused by refreshAtifs; an empty file1 means no
     * book filter.
     */
    private String shownFile1 = "";
    private int shownOnay = 1;

    protected String selectedBookFile;
    /**
     * Read from the atifyon preference; when true it adds the onaysizatiflar tab and shows the sil
     * and onay buttons on detail pages of rows with onay 0.
     */
    boolean atifEnabled = false;

    public NavigationTabBar tabBar;
    /**
     * Index of the last started tab selection; the branches below do not use it because indices
     * shift with the optional book tab.
     */
    public int selectedTab = 0;

    /**
     * Builds two to four tabs in this order: a book tab titled addressParts[1] only when arguments
     * exist, then tumu, then fihrist, then onaysizatiflar only when atifEnabled.
     */
    private void setupTabBar() {
        // Looked up in this fragment's view, like viewPager.
        tabBar = requireView().findViewById(R.id.ntb_horizontal);

        ArrayList<NavigationTabBar.Model> models = new ArrayList<>();
        if (getArguments() != null) {
            addressParts = getArguments().getString("gidenAdres").split("\\|");
            models.add(
                    new NavigationTabBar.Model.Builder(
                            ContextCompat.getDrawable(requireActivity(), R.drawable.ic_kitapekle),
                            ContextCompat.getColor(requireContext(), R.color.navigationaktifrenk))
                            .title(addressParts[1]).build()
            );

        }

        models.add(
                new NavigationTabBar.Model.Builder(
                        ContextCompat.getDrawable(requireActivity(), R.drawable.ic_atif),
                        ContextCompat.getColor(requireContext(), R.color.navigationaktifrenk))
                        .title((String) getText(R.string.tumu))
                        .build()
        );
        models.add(
                new NavigationTabBar.Model.Builder(
                        ContextCompat.getDrawable(requireActivity(), R.drawable.ic_fihrist),
                        ContextCompat.getColor(requireContext(), R.color.navigationaktifrenk))
                        .title((String) getText(R.string.fihrist))
                        .build()
        );
        
        if (atifEnabled) {
            models.add(
                    new NavigationTabBar.Model.Builder(
                            ContextCompat.getDrawable(requireActivity(), R.drawable.ic_gecmis),
                            ContextCompat.getColor(getContext(), R.color.navigationaktifrenk))
                            .title((String) getText(R.string.onaysizatiflar))
                            .build()
            );
        }
        
        tabBar.setModels(models);
        // Tab 0 is the book tab when arguments exist and tumu otherwise, matching what
        // onActivityCreated already showed; the listener is attached after this call, so this
        // selection runs none of the show methods.
        tabBar.setModelIndex(0, false);

        tabBar.setOnTabBarSelectedIndexListener(new NavigationTabBar.OnTabBarSelectedIndexListener() {
            @Override
            public void onStartTabSelected(NavigationTabBar.Model model, int index) {
                DebugLog.logError("tabend", ":" + index);
                selectedTab = index;
                try {
                    // The book tab exists only when arguments are given, so tab indices shift.
                    // Branches therefore compare model.getTitle() with string resources instead of using
                    // the index. Anything unmatched falls to showBookAtifs, and only when
                    // arguments exist.
                    if (model.getTitle().equals(getString(R.string.tumu))) {
                        showAllAtifs();
                    } else if (model.getTitle().equals(getString(R.string.senkronize))) {
                        // nothing to show for this tab
                    } else if (model.getTitle().equals(getString(R.string.fihrist))) {
                        showIndexTab();
                    } else if (model.getTitle().equals(getString(R.string.nasilyapilir))) {
                        // nothing to show for this tab
                    } else if (model.getTitle().equals(getString(R.string.nedir))) {
                        // nothing to show for this tab
                    } else if (model.getTitle().equals(getString(R.string.onaysizatiflar))) {
                        showUnapprovedAtifs();
                    } else if (getArguments() != null) {
                        showBookAtifs();
                    }


                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onEndTabSelected(NavigationTabBar.Model model, int index) {

            }
        });
    }

    /**
     * Page 0 becomes the index recycler listing every book with its count; keepPageCount 2 keeps
     * that page plus the per-book list that setupIndexClicks places at index 1, so a tapped row's
     * detail goes to index 2.
     */
    private void showIndexTab() {
        keepPageCount = 2;
        pageViews = new ArrayList<>();
        // countAtifs runs one query per book, so this costs one query for each BookRecord.
        loadBookList();
        KategoriAdapter kategoriAdapter = new KategoriAdapter(bookList);
        indexRecycler.setAdapter(kategoriAdapter);
        pageViews.add(indexRecycler);
        pagerAdapter = null;
        pagerAdapter = new ViewPagerAdapter(requireActivity(), pageViews);
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Creates a new RecyclerView on each call and stores it in atifRecycler and atifAdapter, so
     * refreshAtifs always updates the most recently built list; taps open a detail page and long
     * presses ask to delete.
     */
    private void buildAtifRecycler(ArrayList<HashMap<String, String>> atifs) {
        atifRecycler = new RecyclerView(requireActivity());
        atifRecycler.setHasFixedSize(true);
        atifRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        atifAdapter =  new AtifAdapter(atifs);
        atifRecycler.setAdapter(atifAdapter);

        atifRecycler.addOnItemTouchListener(new SimpleClickListener() {
            @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions index into the list the adapter currently holds.
                List<HashMap<String, String>> shownAtifs = adapter.getData();
                // The map stores id as a string, written by loadAtifs; it is parsed back to an int
                // to load the full record.
                int atifId = Integer.parseInt(shownAtifs.get(position).get("id"));

                String kitap1_sh = shownAtifs.get(position).get("kitap1_sh");
                DebugLog.logError("tikkla", "ndi");

                // Trims pageViews to keepPageCount so at most one detail page exists; with size 3
                // and keepPageCount 1, i=3 removes index 2 and i=2 removes index 1, leaving only
                // page 0.
                if(pageViews.size() > keepPageCount) {
                    for (int i = pageViews.size(); i > keepPageCount; i--) {
                        pageViews.remove(i - 1);
                    }
                }


                View atifPage = ((LayoutInflater)requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.atif_tab_gosterici, null);
                TextView tvNoktainazar = atifPage.findViewById(R.id.tvNoktainazar);

                TextView txtAtif1Isim = atifPage.findViewById(R.id.txtAtif1Isim);
                TextView txtAtif1Secilen = atifPage.findViewById(R.id.txtAtif1Secilen);

                TextView txtAtif2Isim = atifPage.findViewById(R.id.txtAtif2Isim);
                TextView txtAtif2Secilen = atifPage.findViewById(R.id.txtAtif2Secilen);

                LinearLayout ll1kitap = atifPage.findViewById(R.id.ll1kitap);
                LinearLayout ll2kitap = atifPage.findViewById(R.id.ll2kitap);


                ImageView btnGeri = atifPage.findViewById(R.id.btnvpgeriye);
                // The back arrow moves the pager one page to the left, back to the list.
                btnGeri.setOnClickListener(this::scrollPrevious);

                ImageView btnSilyolla = atifPage.findViewById(R.id.btnSilgitsin);
                // The trash icon goes through the same confirmation dialog as a long press.
                btnSilyolla.setOnClickListener(v -> deleteAtifAt(atifId, v));

                // The row map only holds display fields, so the whole record is loaded by id for
                // member name, paragraph numbers and serialized ranges.
                AtifRecord aRecord = Model.load(AtifRecord.class, atifId);


                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(requireActivity());
                String uyemail = sharedPref.getString("uyemail", "");

                final int getid = aRecord.getid();
                int paragrafNo1 = aRecord.getParagrafNo1();
                final int id = getid;
                String uyeadi = aRecord.getUyeadi();
                int paragrafNo2 = aRecord.getParagrafNo2();

                String coklushktb1 = aRecord.getCoklushktb1();
                String coklushktb2 = aRecord.getCoklushktb2();
                // Only the first ReadRange of each serialized list is used; its start is what
                // loadAtifs stores as kitap1_sh and kitap2_sh, and what the duplicate queries and
                // reader jumps below compare and pass.
                ReadRange reading1 = (ReadRange) ReadRange.deserialize(coklushktb1).get(0);
                ReadRange reading2 = (ReadRange) ReadRange.deserialize(coklushktb2).get(0);


                String kitap1_xmladi = aRecord.getKitap1_xmladi();
                String kitap1 = aRecord.getKitap1();

                String kitap2_xmladi = aRecord.getKitap2_xmladi();
                final String kitap2 = aRecord.getKitap2();


                BookRecord book1=BookRecord.file1leSatiriVer(kitap1);
                BookRecord book2 = BookRecord.file1leSatiriVer(kitap2);

                String atifiLinkliMetinEkle = aRecord.getAtif_notu();
                String baslik1 = aRecord.getKitap1_paragraf_secilen();
                String baslik2 = aRecord.getKitap2_paragraf_secilen();

                tvNoktainazar.setText(atifiLinkliMetinEkle);
                // Html.fromHtml renders the paragraph number as small subscript text after the
                // book name and the reading start.
                txtAtif1Isim.setText(Html.fromHtml(book1.getName() + reading1.start + "<sub><small><small>" + paragrafNo1 + "</small></small></sub>"));
                txtAtif1Secilen.setText(baslik1);

                txtAtif2Isim.setText(Html.fromHtml(book2.getName() + reading2.start + "<sub><small><small>" + paragrafNo2 + "</small></small></sub>"));
                txtAtif2Secilen.setText(baslik2);

                final int onay = aRecord.getOnay();

                String id2 = shownAtifs.get(position).get("id");


                // same link already stored under another id
                AtifRecord duplicateRecord = (AtifRecord) SQLiteUtils.rawQuerySingle(AtifRecord.class, "SELECT * FROM node_atif WHERE id != ? AND kitap1 = ? AND kitap1_sh = ? AND kitap2 = ? AND kitap2_sh = ?", new String[] {String.valueOf(id2), String.valueOf(kitap1), "" + reading1.start, String.valueOf(kitap2), "" + reading2.start});
                if(duplicateRecord != null) {
                    ll1kitap.setBackgroundColor(Color.RED);
                }

                // same link stored in the reverse direction
                duplicateRecord = (AtifRecord) SQLiteUtils.rawQuerySingle(AtifRecord.class, "SELECT * FROM node_atif WHERE kitap1 = ? AND kitap1_sh = ? AND kitap2 = ? AND kitap2_sh = ?", new String[] {String.valueOf(kitap2), "" + reading2.start, String.valueOf(kitap1), "" + reading1.start});
                // A row whose pair is stored with the two sides swapped colors the second book
                // panel red.
                if(duplicateRecord != null) {
                    ll2kitap.setBackgroundColor(Color.RED);
                }



                // Each panel opens the reading activity for its own side: the book's nid looked up
                // again from kitap2, the full serialized range list, and the first range's start
                // to jump to.
                ll2kitap.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final Intent intent = new Intent(requireActivity(), AppUtils.getInstance().getReadBookActivityClass());
                        intent.putExtra("booknid", BookRecord.file1leSatiriVer(kitap2).getNid());
                        intent.putExtra("atifcoklush", aRecord.getCoklushktb2());
                        intent.putExtra("extra_fihristziplash", reading2.start);
                        requireActivity().startActivity(intent);
                    }
                });

                ll1kitap.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final Intent intent = new Intent(requireActivity(), AppUtils.getInstance().getReadBookActivityClass());
                        intent.putExtra("booknid", BookRecord.file1leSatiriVer(kitap1).getNid());
                        intent.putExtra("atifcoklush", aRecord.getCoklushktb1());
                        intent.putExtra("extra_fihristziplash", reading1.start);
                        requireActivity().startActivity(intent);
                    }
                });



                // Moderation controls appear only when atifEnabled and this row has onay 0; both
                // buttons pass the record id to CitationManager.syncCitation, false for btnSil and
                // true for btnOnay.
                if (atifEnabled && onay == 0) {
                    atifPage.findViewById(R.id.llYonetici).setVisibility(View.VISIBLE);
                    Button btnSil = atifPage.findViewById(R.id.btnSil);
                    Button btnOnay = atifPage.findViewById(R.id.btnOnay);
                    TextView tvUyeadi = atifPage.findViewById(R.id.uyeadi);
                    tvUyeadi.setText(uyeadi);

                    btnSil.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new CitationManager(requireActivity(), AtifFragment.this).syncCitation(id, false);
                        }
                    });

                    btnOnay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new CitationManager(requireActivity(), AtifFragment.this).syncCitation(id, true);
                        }
                    });
                }

                // The detail page is appended after the kept pages, so moving to index
                // keepPageCount shows it.
                pageViews.add(atifPage);
                pagerAdapter.notifyDataSetChanged();
                viewPager.setCurrentItem(keepPageCount);



                DebugLog.logError("tabsecenek", ":" + keepPageCount);

            }

            @Override public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // A long press resolves the id from the adapter's current data in the same way a
                // tap does.
                int atifId = Integer.parseInt(((HashMap<String, String>) adapter.getData().get(position)).get("id"));

                confirmDelete(atifId);
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

            }

            private void scrollPrevious(View view) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
            };

            private void deleteAtifAt(int atifId, View v) {
                confirmDelete(atifId);
            }

        });

    }

    /**
     * Rebuilds bookList in the order BookRecord.kitapListeleriniCek returns, storing each count as
     * a string because the maps hold only strings.
     */
    private void loadBookList() {
        bookList = new ArrayList<>();
        List<BookRecord> bookTables = BookRecord.kitapListeleriniCek();


        for (BookRecord bookTable : bookTables) {
            HashMap<String, String> map = new HashMap<>();
            int sayac = countAtifs(bookTable.getFile1());
            map.put("name", bookTable.getName());
            map.put("file1", bookTable.getFile1());
            map.put("sayac", "" + sayac);
            bookList.add(map);
        }

    }

    /**
     * Must run before setupIndexClicks and before any show method, since they use indexRecycler
     * and viewPager.
     */
    private void setupViews() {
        indexRecycler = new RecyclerView(requireActivity());
        indexRecycler.setHasFixedSize(true);
        indexRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // Found in this fragment's own view: the outgoing section's pager, with the same id, may
        // still be in the activity's view tree.
        viewPager = requireView().findViewById(R.id.vpNotlarSonEklenenler);

    }

    /**
     * Loads rows with onay 0 from every book; loadAtifs also toasts how many were found for onay
     * 0.
     */
    private void showUnapprovedAtifs() {
        keepPageCount = 1;
        pageViews = new ArrayList<>();
        loadAtifs("", 0, 0);
        if ( atifList.size() > 0) {
            buildAtifRecycler(atifList);
            pageViews.add(atifRecycler);
        } else {
            // With no rows, a single placeholder page with the henuzatifyok text is shown instead
            // of a list.
            View noAtifs = getLayoutInflater().inflate(R.layout.hic_atif_yok, null);
            TextView tv = noAtifs.findViewById(R.id.tv);
            tv.setText(getText(R.string.henuzatifyok));
            pageViews.add(noAtifs);
        }
        pagerAdapter = null;
        pagerAdapter = new ViewPagerAdapter(requireActivity(), pageViews);
        viewPager.setAdapter(pagerAdapter);

    }

    /**
     * Maps each '%' to an apostrophe and each '&' to a double quote in stored headings, so x%y&z
     * becomes x'y"z.
     */
    private String decodeQuotes(String xml) {
        return xml.replace("%", "'").replace("&", "\"");
    }


    /**
     * Shows rows with onay 1 from every book, newest id first.
     */
    private void showAllAtifs() {
        keepPageCount = 1;
        pageViews = new ArrayList<>();
        loadAtifs("", 10, 1);
        if ( atifList.size() > 0) {
            buildAtifRecycler(atifList);
            pageViews.add(atifRecycler);
        } else {
            View noAtifs = getLayoutInflater().inflate(R.layout.hic_atif_yok, null);
            TextView tv = noAtifs.findViewById(R.id.tv);
            tv.setText(getText(R.string.henuzatifyok));
            pageViews.add(noAtifs);
        }
        pagerAdapter = null;
        pagerAdapter = new ViewPagerAdapter(requireActivity(), pageViews);
        viewPager.setAdapter(pagerAdapter);

    }

    /**
     * Shows onay 1 rows whose kitap1 equals addressParts[0], so it needs addressParts set, which
     * only happens when arguments exist.
     */
    private void showBookAtifs() {

        keepPageCount = 1;
        pageViews = new ArrayList<>();
        loadAtifs(addressParts[0], 10, 1);
        if ( atifList.size() > 0) {
            buildAtifRecycler(atifList);
            pageViews.add(atifRecycler);
        } else {
                // The empty message names the book through the kitabiicinatifyok format string,
                // using addressParts[0].
                View noAtifs = getLayoutInflater().inflate(R.layout.hic_atif_yok, null);
                TextView tv = noAtifs.findViewById(R.id.tv);
                tv.setText(getString(R.string.kitabiicinatifyok, addressParts[0]));
                pageViews.add(noAtifs);
        }

        pagerAdapter = null;
        pagerAdapter = new ViewPagerAdapter(requireActivity(), pageViews);
        viewPager.setAdapter(pagerAdapter);

    }

    /**
     * Queries node_atif newest id first; a non-empty file1 adds a kitap1 filter bound as an
     * argument, while onay is written into the SQL as a quoted literal. Each record becomes a
     * string map for AtifAdapter, with the starts of both first ranges, both book names and the
     * decoded kitap1 heading; tarih is always empty.
     */
    private void loadAtifs(String file1, int note, int onay) {
        atifList = new ArrayList<>();
        shownFile1 = file1;
        shownOnay = onay;

        String sorgu;
        String[] sorguArgs;

        if (file1.length() > 0) {
            sorgu = "SELECT * FROM node_atif WHERE kitap1 = ? AND onay = '" + onay + "' ORDER BY id DESC";
            sorguArgs = new String[] {file1};
        } else {
            sorgu =  "SELECT * FROM node_atif WHERE onay = '" + onay + "' ORDER BY id DESC";
            sorguArgs = new String[] {};
        }

        DebugLog.logError("sorgu", ":" + sorgu);


        List<AtifRecord> zimba = SQLiteUtils.rawQuery(AtifRecord.class, sorgu, sorguArgs);
        // The count toast appears only for the onay 0 list.
        if(onay == 0) {
            Toast.makeText(requireActivity(), zimba.size() + " adet", Toast.LENGTH_SHORT).show();
        }

        for (AtifRecord atifRecord: zimba) {
            String coklushktb1 = atifRecord.getCoklushktb1();
            String coklushktb2 = atifRecord.getCoklushktb2();

            ReadRange reading1 = (ReadRange) ReadRange.deserialize(coklushktb1).get(0);
            ReadRange reading2 = (ReadRange) ReadRange.deserialize(coklushktb2).get(0);


            final String kitap1 = atifRecord.getKitap1();
            final String kitap2 = atifRecord.getKitap2();

            // One BookRecord lookup per book per row, just to get display names.
            BookRecord book1=BookRecord.file1leSatiriVer(kitap1);
            BookRecord book2 = BookRecord.file1leSatiriVer(kitap2);

            HashMap<String, String> atifHash = new HashMap<>();
            atifHash.put("id", "" + atifRecord.getid());
            atifHash.put("gelenBaslik", decodeQuotes(atifRecord.getKitap1_paragraf_secilen()));
            atifHash.put("tarih", "");
            atifHash.put("kitap1", kitap1);
            atifHash.put("kitap1_ismi", book1.getName());
            atifHash.put("kitap1_sh", "" + reading1.start);
            atifHash.put("kitap2_ismi", book2.getName());
            atifHash.put("kitap2_sh", "" + reading2.start);
            atifHash.put("kitap1_fihristmetin", atifRecord.getKitap1_fihristmetin());
            atifHash.put("atif_notu", atifRecord.getAtif_notu());

            atifList.add(atifHash);


        }
    }

    /**
     * Reloads the rows of the book and onay that were last loaded.
     */
    private void refreshAtifs() {

            // Reuses the stored file1 and onay, then pushes the fresh list into the adapter of the
            // last built atif recycler.
            loadAtifs(shownFile1, 0, shownOnay);
            atifAdapter.setNewData(atifList);

    }

    /**
     * onAny receives every button press: the negative one only dismisses, the positive one deletes
     * through deleteAtif.
     */
    protected void confirmDelete(final int atifId) {
        new MaterialDialog.Builder(getContext())
                .content(R.string.silmekistediginizden)
                .title(R.string.sil)
                .iconRes(R.drawable.ic_carpiisaretikirmizi)
                .positiveText(R.string.evet)
                .negativeText(R.string.vazgec)
                .onAny(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        switch (which) {
                            case NEGATIVE:
                                dialog.dismiss();
                                break;
                            case POSITIVE:
                                AtifFragment.this.deleteAtif(atifId);
                                break;
                        }
                    }
                })
                .show();
    }

    /**
     * Deletes the row by id, reloads the same query into the current list, and if the pager is on
     * page 1 moves back to page 0 before showing the silindi notice.
     */
    protected void deleteAtif(int atifId) {

        Model.delete(AtifRecord.class, atifId);
        refreshAtifs();

        if (viewPager.getCurrentItem() == 1) {
            viewPager.setCurrentItem(0);
        }

        DialogHelper.getInstance().showLongNotice( getString(R.string.silindi));
    }



    /**
     * Order matters: atifEnabled is read before setupTabBar and any detail page uses it,
     * setupViews runs before the click wiring and show methods, addressParts is split before
     * showBookAtifs, and the tab bar is built last.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(requireActivity());
        atifEnabled = sharedPref.getBoolean("atifyon", false);
        setupViews();
        setupIndexClicks();
        if (getArguments() != null) {
            addressParts = getArguments().getString("gidenAdres").split("\\|");
            showBookAtifs();
        } else {
            showAllAtifs();
        }
        if (atifEnabled) {
            Toast.makeText(requireActivity(), getText(R.string.atifyon), Toast.LENGTH_SHORT).show();
        }
        setupTabBar();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu_atif, menu);
        super.onCreateOptionsMenu(menu, menuInflater);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item finishes the activity and the help item calls openNoteOrHelp; returning
        // false in every case still lets other handlers see the selection.
        switch (item.getItemId()) {
            case android.R.id.home:
                requireActivity().finish();
                break;
            case R.id.menu_atif_yardim:
                AppUtils.getInstance().openNoteOrHelp(24, true);
                break;
        }

        return false;
    }

    /**
     * Works on the index tab's pages: a tapped book keeps only page 0, loads that book's onay 1
     * rows as page 1 (a list or a placeholder naming the book), and moves the pager there.
     */
    private void setupIndexClicks() {
        indexRecycler.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (pageViews.size() > 1) {
                    for (int i = pageViews.size(); i > 1; i--) {
                        pageViews.remove(i - 1);
                    }
                }
                // Remembered in selectedBookFile; loadAtifs also stores it in shownFile1, so
                // deletions from this list reload the same book.
                selectedBookFile = bookList.get(position).get("file1");
                loadAtifs(selectedBookFile, 0, 1);
                if ( atifList.size() > 0) {
                    buildAtifRecycler(atifList);
                    pageViews.add(atifRecycler);
                } else {
                    View noAtifs = getLayoutInflater().inflate(R.layout.hic_atif_yok, null);
                    TextView tv = noAtifs.findViewById(R.id.tv);
                    tv.setText(getString(R.string.kitabiicinatifyok, bookList.get(position).get("name")));
                    pageViews.add(noAtifs);
                }


                pagerAdapter.notifyDataSetChanged();
                viewPager.setCurrentItem(1);

            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
    }

    /**
     * Counts every row whose kitap1 equals file1, of any onay, by loading the matching rows and
     * taking the list size.
     */
    private int countAtifs(String file1) {

        return new Select().from(AtifRecord.class).where("kitap1 = ?", file1).execute().size();
    }



    /**
     * Inflates the atiflar layout; its tab bar and pager are found later through requireView once
     * onActivityCreated runs.
     */
    @Nullable @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                                 Bundle savedInstanceState) {
        return inflater.inflate(R.layout.atiflar, container, false);
    }

    @Override public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

}
