/*
 * Shows saved passages in a ViewPager controlled by a four-tab NavigationTabBar. One tab lists
 * every entry, one lists work titles, and two list concept titles. After the view is created,
 * findViews builds the ListViews in code and finds the pager, setupListeners wires them, showAll
 * fills the first page, and setupTabBar installs the tabs. Each tab rebuilds the shared views list
 * and a fresh pager adapter, and picking a work or topic appends a second, filtered page. The
 * entries field is shared between the page builders and the passage click handler, which sends the
 * tapped entry to PaylasResimListesiActivity.
 */
package app.notes;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import app.analytics.DebugLog;
import base.BaseFragment;
import app.catalog.TitleCatalog;
import app.catalog.VerseAdapter;
import app.core.AppUtils;
import app.core.ViewPagerAdapter;

import devlight.io.library.ntb.NavigationTabBar;

import java.util.ArrayList;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.ui.activity.shareimage.PaylasResimListesiActivity;

public class NotesFragment extends BaseFragment {

    /**
     * Entries currently bound to verseList: all entries after showAll, or the subset left by
     * filterByBook or filterByTopic. The passage click handler indexes into it by row position, so
     * it must be replaced together with noteAdapter.
     */
    ArrayList<TitleCatalog.Entry> entries;
    VerseAdapter noteAdapter;
    /**
     * Kept as a field, unlike the other name adapters, so onResume can refresh it.
     */
    NameListAdapter indexAdapter;
    private ViewPager viewPager;
    private ListView verseList;
    private ListView bookList;
    private ListView topicList;
    private ListView indexList;

    /**
     * Pages handed to the pager adapter: index 0 is the tab's own list, and index 1, when present,
     * is the filtered result page.
     */
    private ArrayList<View> views;
    private ViewPagerAdapter pagerAdapter;
    private NavigationTabBar tabBar;
    int tabIndex;

    /**
     * The tab bar and the pager are looked up in this fragment's root view: while sections are
     * swapped the outgoing section's views, with the same ids, may still be in the activity.
     */
    private void setupTabBar() {
        tabBar = (NavigationTabBar) requireView().findViewById(R.id.ntb_horizontal);

        final ArrayList<NavigationTabBar.Model> controlTabs = new ArrayList<>();
        controlTabs.add(new NavigationTabBar.Model.Builder(
                        ContextCompat.getDrawable(requireActivity(), R.drawable.ic_toplama),
                        ContextCompat.getColor(getContext(), R.color.navigationaktifrenk))
                        .title((String) getText(R.string.tumu))
                        .build()
        );
        controlTabs.add(new NavigationTabBar.Model.Builder(
                        ContextCompat.getDrawable(requireActivity(), R.drawable.ic_kategoriler),
                        ContextCompat.getColor(getContext(), R.color.navigationaktifrenk))
                        .title((String) getText(R.string.konular))
                        .build()
        );
        controlTabs.add(new NavigationTabBar.Model.Builder(
                        ContextCompat.getDrawable(requireActivity(), R.drawable.ic_fihrist),
                        ContextCompat.getColor(getContext(), R.color.navigationaktifrenk))
                        .title((String) getText(R.string.fihrist))
                        .build()
        );
        controlTabs.add(new NavigationTabBar.Model.Builder(
                        ContextCompat.getDrawable(requireActivity(), R.drawable.ic_resimikon),
                        ContextCompat.getColor(getContext(), R.color.navigationaktifrenk))
                        .title((String) getText(R.string.hazirlar))
                        .build()
        );

        tabBar.setModels(controlTabs);
        // Selects the first tab, which matches the page that showAll has already put in the pager.
        tabBar.setModelIndex(0, false);
        tabBar.setOnTabBarSelectedIndexListener(new NavigationTabBar.OnTabBarSelectedIndexListener() {
            @Override
            public void onStartTabSelected(NavigationTabBar.Model model, int index) {
                DebugLog.logError("tabend", ":" + index);
                // Tabs are told apart by comparing their titles with string resources, so the
                // titles set above must stay equal to these. The fihrist tab opens the work list
                // and the hazirlar tab opens the index list.
                if (model.getTitle().equals(getString(R.string.tumu))) {
                    showAll();
                } else if (model.getTitle().equals(getString(R.string.fihrist))) {
                    showBooks();
                } else if (model.getTitle().equals(getString(R.string.konular))) {
                    showTopics();
                } else if (model.getTitle().equals(getString(R.string.hazirlar))) {
                    showIndex();
                }
            }

            @Override
            public void onEndTabSelected(NavigationTabBar.Model model, int index) {
            }
        });
    }

    private void setupListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position,
                                       float positionOffset, int positionOffsetPixels) {
                DebugLog.logError("onPageScrolled", ":" + position);
                DebugLog.logError("onPageScrolled", ":" + positionOffset);
                DebugLog.logError("onPageScrolled", ":" + positionOffsetPixels);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                DebugLog.logError("onPageScrollStateChanged", ":" + state);
            }

            @Override
            public void onPageSelected(final int position) {
                DebugLog.logError("onPageSelected", ":" + position);
            }

        });
        // The position indexes entries, which is valid only while entries is the list the current
        // VerseAdapter was built from.
        verseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View view,
                                    int position, long id) {

                TitleCatalog.Entry entry = entries.get(position);
                // Share text is the passage, a blank line, then in parentheses the title of its
                // work, looked up by the entry's book number, and the collection name.
                String message = entry.text + "\n\n(" + TitleCatalog.getWorkTitles().get(Integer.valueOf(entry.book)) + ", Risale-i Nur)";
                Intent intentPaylas = new Intent(requireActivity(), PaylasResimListesiActivity.class);
                intentPaylas.putExtra("mesaj", message);
                // The position travels as a string extra, while kategori and kitap carry the
                // entry's own ids.
                intentPaylas.putExtra("pozisyon", position + "");
                intentPaylas.putExtra("kategori", entry.category);
                intentPaylas.putExtra("kitap", entry.book);
                startActivity(intentPaylas);
                // Rows are in multiple-choice mode, so the tapped row is unchecked to keep it from
                // staying checked after returning.
                verseList.setItemChecked(position, false);
            }
        });
        bookList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View view,
                                    final int position, long id) {
                // keep only the first page before adding the filtered one
                if (views.size() > 1) {
                    // Removing from the end keeps the indexes valid. With three pages, i runs 3
                    // then 2, removing index 2 then 1 and leaving only the work list.
                    for (int i = views.size(); i > 1; i--) {
                        views.remove(i - 1);
                    }
                }
                // Replaces entries, so later taps on verseList resolve against the filtered list.
                filterByBook(position);

                if (entries.size() > 0) {
                    noteAdapter = new VerseAdapter(requireActivity(), entries);
                    verseList.setAdapter(noteAdapter);
                    views.add(verseList);
                } else {
                    TextView text = new TextView(requireActivity());
                    text.setPadding(AppUtils.getInstance().dpToPx(10), AppUtils.getInstance().dpToPx(10), AppUtils.getInstance().dpToPx(10), AppUtils.getInstance().dpToPx(10));
                    text.setText(getText(R.string.kayityok));
                    views.add(text);
                }
                // The pager adapter wraps this same views list, so it is notified after the change
                // and then moved to page 1 to show the result.
                pagerAdapter.notifyDataSetChanged();
                viewPager.setCurrentItem(1);
            }
        });
        topicList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View view,
                                    final int position, long id) {

                // keep only the first page before adding the filtered one
                if (views.size() > 1) {
                    for (int i = views.size(); i > 1; i--) {
                        views.remove(i - 1);
                    }
                }
                // Same flow as the work list, but the position is matched against each entry's
                // category.
                filterByTopic(position);

                if (entries.size() > 0) {
                    noteAdapter = new VerseAdapter(requireActivity(), entries);
                    verseList.setAdapter(noteAdapter);
                    views.add(verseList);
                } else {
                    TextView text = new TextView(requireActivity());
                    text.setPadding(AppUtils.getInstance().dpToPx(10), AppUtils.getInstance().dpToPx(10), AppUtils.getInstance().dpToPx(10), AppUtils.getInstance().dpToPx(10));
                    text.setText(getText(R.string.kayityok));
                    views.add(text);
                }
                pagerAdapter.notifyDataSetChanged();
                viewPager.setCurrentItem(1);
            }
        });
        indexList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                // Only the tapped position is sent, as a string under tidpozisyon; no message or
                // entry fields go with it.
                Intent intentPaylas = new Intent(requireActivity(), PaylasResimListesiActivity.class);
                intentPaylas.putExtra("tidpozisyon", position + "");
                startActivity(intentPaylas);
                indexList.setItemChecked(position, false);
            }
        });
    }

    private void showBooks() {
        tabIndex = 2;
        // Each show method discards the previous page list and pager adapter and installs fresh
        // ones, which also drops any filtered second page.
        views = new ArrayList<>();
        // Row positions in this list are later used as book ids by filterByBook.
        NameListAdapter adapter = new NameListAdapter(requireActivity(), TitleCatalog.getWorkTitles());
        bookList.setAdapter(adapter);
        views.add(bookList);

        pagerAdapter = null;
        pagerAdapter = new ViewPagerAdapter(requireActivity(), views);
        viewPager.setAdapter(pagerAdapter);
    }

    private void showIndex() {
        tabIndex = 3;
        views = new ArrayList<>();
        // The index tab and the topics tab both list concept titles; this one opens the share
        // screen on tap rather than filtering.
        indexAdapter = new NameListAdapter(requireActivity(), TitleCatalog.getConceptTitles());
        indexList.setAdapter(indexAdapter);
        views.add(indexList);

        pagerAdapter = null;
        pagerAdapter = new ViewPagerAdapter(requireActivity(), views);
        viewPager.setAdapter(pagerAdapter);
    }

    private void showTopics() {
        tabIndex = 1;
        views = new ArrayList<>();
        NameListAdapter adapter = new NameListAdapter(requireActivity(), TitleCatalog.getConceptTitles());
        topicList.setAdapter(adapter);
        views.add(topicList);

        pagerAdapter = null;
        pagerAdapter = new ViewPagerAdapter(requireActivity(), views);
        viewPager.setAdapter(pagerAdapter);
    }

    private void findViews() {
        // The lists are built in code rather than found in the layout, and they are reused as
        // pager pages across tab switches.
        verseList = new ListView(requireActivity());
        verseList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        verseList.setItemsCanFocus(true);
        verseList.setFastScrollEnabled(true);

        topicList = new ListView(requireActivity());
        topicList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        topicList.setItemsCanFocus(true);
        topicList.setFastScrollEnabled(true);

        indexList = new ListView(requireActivity());
        indexList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        indexList.setItemsCanFocus(true);
        indexList.setFastScrollEnabled(true);

        // The work list keeps the default choice mode and settings.
        bookList = new ListView(requireActivity());

        // Needs the root view, so this must run from onViewCreated or later.
        viewPager = (ViewPager) requireView().findViewById(R.id.vpNotlarSonEklenenler);
    }

    private void showAll() {
        tabIndex = 1;
        views = new ArrayList<>();
        // Reloads the full catalog each time this tab is shown.
        entries = TitleCatalog.getAllEntries();

        if (entries.size() > 0) {
            noteAdapter = new VerseAdapter(requireActivity(), entries);
            verseList.setAdapter(noteAdapter);
            views.add(verseList);
        } else {
            TextView text = new TextView(requireActivity());
            text.setPadding(AppUtils.getInstance().dpToPx(10), AppUtils.getInstance().dpToPx(10), AppUtils.getInstance().dpToPx(10), AppUtils.getInstance().dpToPx(10));
            text.setTextColor(Color.BLACK);
            text.setText(getText(R.string.kayityok));
            views.add(text);
        }

        pagerAdapter = null;
        pagerAdapter = new ViewPagerAdapter(requireActivity(), views);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching; the tab bar and pager are looked up later, in onViewCreated.
        View rootView = inflater.inflate(
                R.layout.vecizeler, container, false);

        return rootView;
    }

    /**
     * Keeps entries whose book field equals the decimal text of the list position. Position 3
     * keeps entries with book "3", and an empty result makes the caller show the no-records page.
     */
    private void filterByBook(int bookId) {
        entries = new ArrayList<>();
        String bookp = String.valueOf(bookId);
        for (TitleCatalog.Entry e : TitleCatalog.getAllEntries()) {
            if (e.book.equals(bookp)) {
                entries.add(e);
            }
        }
    }

    /**
     * Same rule as filterByBook, applied to the category field: position 5 keeps entries whose
     * category is "5".
     */
    private void filterByTopic(int topicId) {
        entries = new ArrayList<>();
        String topicp = String.valueOf(topicId);
        for (TitleCatalog.Entry e : TitleCatalog.getAllEntries()) {
            if (e.category.equals(topicp)) {
                entries.add(e);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The lists and pager must exist before listeners are attached and before showAll sets the
        // first page; the tabs are installed last.
        findViews();
        setupListeners();
        showAll();
        setupTabBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The index adapter exists only after the index tab has been opened once; refreshing it on
        // return redraws its rows.
        if (indexAdapter != null) indexAdapter.notifyDataSetChanged();
    }

    /**
     * Renders each name as one text row, reusing the recycled row view when one is passed in.
     */
    public class NameListAdapter extends BaseAdapter {

        private FragmentActivity activity;
        private ArrayList<String> names;
        private LayoutInflater inflater = null;

        public NameListAdapter(FragmentActivity fragmentActivity, ArrayList<String> names) {
            activity = fragmentActivity;
            this.names = names;
            inflater = (LayoutInflater) fragmentActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return names.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the name; the click handlers work from positions.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            // Rows are inflated only when no recycled view is given; inflating with a null parent
            // ignores the row layout's own layout params.
            if (vi == null)
                vi = inflater.inflate(R.layout.vecizeler_kitap_row, null);

            TextView tvNotKitapadi = vi.findViewById(R.id.tvNotKitapadi);
            tvNotKitapadi.setText(names.get(position));
            return vi;
        }
    }
}
