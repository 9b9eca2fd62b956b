/*
 * Shows a two-page pager: page 0 lists the collections loaded from a CollectionManager, and page 1
 * is added when one of them is opened and lists its rows, with rename, delete, reorder and export
 * actions. The shared state is pages, collections, selectedId and currentPosition. showPacket sets
 * the last two and rebuilds page 1, while reloadPages throws every page away and rebuilds page 0
 * alone. The fragment runs standalone with its own manager from onViewCreated, or switches once
 * into reading mode when a sticky ReaderRequest hands a manager to attachManager. EventBus Label
 * events keep the pages in step, and a list refresh that arrives while page 1 is showing is held
 * in needsRefresh until the pager settles on page 0.
 */
package app.bookmarks;

import ui.cookie.CookieBar;
import ui.cookie.DialogCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import app.analytics.DebugLog;
import app.core.PrefsManager;
import app.core.AppUtils;
import app.core.ViewPagerAdapter;
import app.events.Label;
import app.events.ReaderRequest;
import app.messages.DialogHelper;
import collection.CollectionManager;
import model.FileRecord;
import model.NumberedText;
import reader.BookEntry;
import reader.ReadRange;
import content.ContentItem;
import tutorial.PrintTutorial;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import base.BaseFragment;

import java.util.ArrayList;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.activeandroid.ActiveAndroid;
import org.galmera.risale_inur.data.local.activeandroid.Model;
import org.galmera.risale_inur.data.local.dao.BookRecord;
import org.galmera.risale_inur.data.local.dao.kategori.ToplamaKategorisiRecord;
import org.galmera.risale_inur.extension.oku.secimmenusu.toplama.ToplamaPaketAdapter;
import org.galmera.risale_inur.extension.planci.okumaplanlari.ViewPagerCustomDuration;
import org.galmera.risale_inur.extension.planci.okumaplanlari.library.DragSortListView;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment that lists the collections and the rows of an opened one
 */
public class CollectionFragment extends BaseFragment {

    /**
     * rootView is set in onCreateView and must exist before initViews, which looks up the dots
     * indicator and the pager inside it; packetView is built by initPacketView the first time a
     * collection is opened.
     */
    View rootView, packetView;
    /**
     * A new instance is created on every reloadPages; showPacket only notifies it after removing
     * or adding the second page.
     */
    ViewPagerAdapter pagerAdapter;
    WormDotsIndicator dotsIndicator;
    /**
     * Holds the code of the open collection, taken from NumberedText.code, and is set back to -1
     * whenever the pager settles on page 0.
     */
    int selectedId = -1; // hangi toplamayı okuyoruz
    ViewPagerCustomDuration viewPager;
    /**
     * Backing list for the pager: index 0 is listLayout, and index 1 is packetView only while a
     * collection is open, so its size stays 1 or 2.
     */
    ArrayList<View> pages;
    /**
     * Filled by reloadPages; positions reported by the recycler view index straight into it, so it
     * must come from the same load as the adapter last set there.
     */
    ArrayList<NumberedText> collections;
    /**
     * Set once by attachManager and never cleared. It decides whether a row click posts an event
     * or starts the reader, whether the list footer shows, and which banner createPacket shows.
     */
    public boolean readingMode = false;
    DragSortListView listView;
    LinearLayout emptyLayout;
    ConstraintLayout listLayout, packetLayout;
    /**
     * Replaced on each showPacket that finds rows; the drop and remove listeners act on it.
     */
    CollectionRowAdapter rowAdapter;
    CollectionManager manager;
    /**
     * Per-instance flag, so the tutorial opens at most once for this fragment object.
     */
    boolean hintShown = false;
    TextView titleView;
    TextView emptyView;
    RecyclerView recyclerView;
    /**
     * Index into collections of the open packet, kept so refreshes and deletes can reopen the same
     * packet through showPacket.
     */
    int currentPosition = 0;
    // drag listener
    private DragSortListView.DropListener dropListener = new DragSortListView.DropListener() {
        // Moves the dragged row in the adapter, then renumbers every row. Example: rows A,B,C
        // dragged from 0 to 2 become B,C,A, so updateOrder is called with (B.position,0),
        // (C.position,1) and (A.position,2).
        @Override
        public void drop(int from, int to) {
            DebugLog.logVerbose("drop dış", "from:" + from + " - to:" + to);
            // Equal indices skip both the list change and the database writes.
            if (from != to) {
                DebugLog.logVerbose("drop iç", "from:" + from + " - to:" + to);
                FileRecord item = rowAdapter.getItem(from);
                rowAdapter.remove(item);
                rowAdapter.insert(item, to);
                // moveCheckState keeps the list view's check marks on the same rows after the
                // move.
                listView.moveCheckState(from, to);

                // setTransactionSuccessful is reached only after every updateOrder call has
                // returned, and the finally block ends the transaction even when one of them
                // throws.
                ActiveAndroid.beginTransaction();
                try {
                    for (int i = 0; i < rowAdapter.getCount(); i++) {
                        FileRecord record = rowAdapter.getItem(i);
                        // The row's own stored position value is passed as the key and i as its
                        // new index.
                        manager.updateOrder(record.position, i);
                    }
                    ActiveAndroid.setTransactionSuccessful();
                } finally {
                    ActiveAndroid.endTransaction();
                }
            }
        }
    };
    // remove listener
    private DragSortListView.RemoveListener removeListener = new DragSortListView.RemoveListener() {
        @Override
        public void remove(int which) {
            // Takes the row out of the adapter and out of the list view's check state; no manager
            // call is made in this listener.
            FileRecord item = rowAdapter.getItem(which);
            rowAdapter.remove(item);
            listView.removeCheckState(which);
        }
    };
    /**
     * Toggled by the sort button; while it is true, each row shows its drag handle.
     */
    Boolean sortLocked = false;
    PrefsManager preferences = PrefsManager.getInstance();
    /**
     * Set when a collection-level Label arrives while page 1 is showing; the page-change listener
     * acts on it once the pager settles on page 0, and reloadPages clears it.
     */
    boolean needsRefresh = false;
    // click callback
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // All five packet-page buttons share this listener and are told apart by view id.
            switch (v.getId()) {
                case R.id.btnListeyeDon:
                    // Page 1 is not removed here; selectedId is reset by the page-change listener
                    // once scrolling stops on page 0.
                    viewPager.setCurrentItem(0);
                    break;
                case R.id.btnSil:
                    confirmDeletePacket(selectedId);
                    break;
                case R.id.btnsirala:
                    ImageView sort = packetView.findViewById(R.id.btnsirala);
                    // Flips sortLocked and swaps the icon, then notifyDataSetChanged redraws the
                    // rows so getView shows or hides each drag handle to match.
                    if (sortLocked) {
                        sort.setImageDrawable(getResources().getDrawable(R.drawable.ic_kilitli));
                        sortLocked = false;
                    } else {
                        sort.setImageDrawable(getResources().getDrawable(R.drawable.ic_kilitacik));
                        sortLocked = true;
                    }
                    rowAdapter.notifyDataSetChanged();
                    break;
                case R.id.btncikti:
                    // Builds the export item from the open collection's name and the text returned
                    // by loadCollectionItems, with an empty subtitle.
                    final ContentItem item = new ContentItem();
                    item.title = manager.getCategoryName(selectedId);
                    item.subtitle = "";
                    item.text = manager.loadCollectionItems(selectedId);
                    // hasUntitled is read right after loadCollectionItems; when it is set, the
                    // user must confirm before the editor opens, otherwise the editor opens at
                    // once.
                    if (manager.hasUntitled) {
                        // zaten eski toplama var
                        new MaterialDialog.Builder(getContext())
                                .content(R.string.eskitoplamavar)
                                .positiveText(R.string.tamam)
                                .negativeText(R.string.vazgec)
                                .neutralText(R.string.menu_yardim)
                                .onAny((dialog, which) -> {
                                    // Buttons are told apart by enum constant name; the neutral
                                    // button falls into the last branch and opens help entry 25,
                                    // the same entry as the help icon on the list page.
                                    if (which.name().equals("POSITIVE")) {
                                        AppUtils.getInstance().openRichEditor(requireActivity(), item);
                                    } else if (which.name().equals("NEGATIVE")) {
                                        // vazgeç
                                    } else {
                                        // yardım
                                        AppUtils.getInstance().openNoteOrHelp(25, true);
                                    }
                                })
                                .show();

                    } else {
                        AppUtils.getInstance().openRichEditor(requireActivity(), item);
                    }
                    // The flag is cleared as soon as the dialog is shown, before it is answered;
                    // the item is already captured, so the editor still receives it.
                    manager.hasUntitled = false;
                    break;
                case R.id.btnduzenle:
                    // Loads the open collection's record by selectedId; the input below is
                    // prefilled with its name, or with an empty string when the load returns null.
                    final ToplamaKategorisiRecord toplama = Model.load(ToplamaKategorisiRecord.class, selectedId);

                    new MaterialDialog.Builder(requireActivity())
                            .title(R.string.duzenle)
                            .content(R.string.toplamaadi)
                            .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME | InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                            .positiveText(R.string.kaydet)
                            .inputRange(1, 50)
                            .negativeText(R.string.vazgec)
                            .onAny((dialog, which) -> {
                                switch (which) {
                                    case POSITIVE:
                                        // inputRange(1, 50) bounds the length the dialog accepts,
                                        // and this length check skips saving on empty text.
                                        String adi = dialog.getInputEditText().getText().toString();
                                        if (adi.length() > 0) {
                                            toplama.setIsim(adi);
                                            toplama.save();
                                            // This Label also reaches this fragment's own
                                            // subscriber; because page 1 is showing, that only
                                            // sets needsRefresh, so the new name reaches the list
                                            // when the user returns to page 0.
                                            EventBus.getDefault().post(new Label("toplamapaketi"));
                                            // The title on the open page is set directly, because
                                            // page 1 is not rebuilt after a rename.
                                            titleView.setText(dialog.getInputEditText().getText().toString());
                                            DialogHelper.getInstance().showLongNotice(getString(R.string.kaydedildi));
                                        }
                                        break;
                                    case NEGATIVE:
                                        dialog.dismiss();
                                }

                            })
                            .input(getString(R.string.toplamaadi), toplama != null ? toplama.getIsim() : "", false, (dialog, input) -> {

                            })
                            .show();
                    break;
            }

        }
    };

    /**
     * Silecek mi diye sorar
     */
    protected void confirmDeletePacket(int nid) {
        // The name is shown in parentheses after the R.string.bupaketi text so the user sees which
        // collection is meant.
        String paketAdi = manager.getCategoryName(nid);

        new MaterialDialog.Builder(getContext())
                .content(requireActivity().getResources().getString(R.string.bupaketi) + " (" + paketAdi + ")")
                .title(R.string.sil)
                .iconRes(R.drawable.ic_carpiisaretikirmizi)
                .positiveText(R.string.evet)
                .negativeText(R.string.vazgec)
                .onAny(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Only the positive button deletes; the negative one just dismisses.
                        switch (which) {
                            case POSITIVE:
                                deleteItem(nid);
                                break;
                            case NEGATIVE:
                                dialog.dismiss();
                                break;
                        }

                    }
                })
                .show();
    }

    /****
     * Pakete ait bütün toplanmış satırları siler
     */
    private void deleteItem(int nid) {
        // reloadPages drops page 1 and rebuilds the list, so after a delete the pager holds only
        // the list page, whichever page was showing.
        manager.deleteCollection(nid);
        // herşey değişti yeniden yükle
        reloadPages();
        Toast.makeText(requireActivity(), requireActivity().getText(R.string.silindi), Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs on every text change because createPacket uses alwaysCallInputCallback; "" disables the
     * create button and "A" enables it.
     */
    private static void validateNameInput(MaterialDialog dlg, CharSequence text) {
        if (text.toString().length() > 0) {
            dlg.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        } else {
            dlg.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        }
    }

    private void updatePageIndicator() {
        // Rebinding after each adapter or page-count change keeps the dots in step; they show only
        // with two pages, that is while a collection is open.
        dotsIndicator.setViewPager(viewPager);
        if (pages.size() > 1)
            dotsIndicator.setVisibility(View.VISIBLE);
        else
            dotsIndicator.setVisibility(View.GONE);
    }

    /****
     * Liste üzerinde tıkalayıp bir paketi açar
     */
    private void showPacket(int position) {
        // position indexes collections; callers pass a recycler position, the saved
        // currentPosition, or 0 after a new collection is created.
        currentPosition = position;
        selectedId = collections.get(position).code;
        // Drops the previous page 1 so pages never grows past two; it is added back at the end
        // once refilled.
        if (pages.size() == 2)
            pages.remove(1);

        // packetView and its children are built only on the first open and reused afterwards; a
        // null listView marks that first time.
        if (listView == null)
            initPacketView();
        titleView.setText(manager.getCategoryName(selectedId));
        // The click and long-click listeners set below read rows from this list by index.
        final ArrayList<FileRecord> entries = manager.loadCollectionEntries(selectedId);
        if (entries.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // click callback
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    FileRecord readingListEntry = entries.get(i);
                    // In reading mode the row's coverUrl and url are joined with "-" into a
                    // BookEntry event; otherwise the book is looked up by url and the reader
                    // activity is started with its nid.
                    if (readingMode) {
                        // okumanın içindeyiz
                        EventBus.getDefault().post(new BookEntry("toplamayagit", readingListEntry.coverUrl + "-" + readingListEntry.url));
                    } else {
                        // okumanın dışındayız
                        BookRecord record = BookRecord.file1leSatiriVer(readingListEntry.url);
                        Intent intent = new Intent(requireActivity(), AppUtils.getInstance().getReadBookActivityClass());
                        intent.putExtra("booknid", record.getNid());
                        ArrayList<ReadRange> ranges = ReadRange.deserialize(readingListEntry.coverUrl);
                        // Uses the start of the first range, so coverUrl must deserialize into at
                        // least one range; the whole coverUrl is passed along as a second extra.
                        intent.putExtra("extra_fihristziplash", ranges.get(0).start);
                        intent.putExtra("extra_ziplatoplamacoklu", readingListEntry.coverUrl);
                        startActivity(intent);
                    }

                }
            });
            // long click listener
            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                    FileRecord readingListEntry = entries.get(i);
                    // The row's stored position field, not the list index i, is what the delete
                    // confirmation receives.
                    confirmDeleteItem(readingListEntry.position);
                    return true;
                }
            });

            // A fresh adapter is built over the newly loaded entries, and the drag and remove
            // listeners are set on the list again.
            rowAdapter = new CollectionRowAdapter(requireActivity(), entries);
            listView.setAdapter(rowAdapter);
            listView.setDropListener(dropListener);
            listView.setRemoveListener(removeListener);
            packetView.findViewById(R.id.btnsirala).setEnabled(true);
            packetView.findViewById(R.id.btncikti).setEnabled(true);
        } else {
            // An empty collection shows the empty message instead of the list and disables the
            // sort and export buttons.
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            packetView.findViewById(R.id.btnsirala).setEnabled(false);
            packetView.findViewById(R.id.btncikti).setEnabled(false);
        }
        // The page is added only after its content is filled, and the adapter is notified before
        // setCurrentItem so the pager knows of page 1 when it is moved there.
        pages.add(packetView);
        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(1);
        updatePageIndicator();
    }


    /***
     * Seçili satırları listeleyen sayfadaki bütün bielşenleri hafızaya alır
     */
    private void initPacketView() {
        // listview kısmını inflate et
        packetView = requireActivity().getLayoutInflater().inflate(R.layout.toplama_liste_paket_sekmedeki, null);
        packetLayout = packetView.findViewById(R.id.llToplamaGecisIc);
        // Every action button routes through the shared clickListener.
        packetView.findViewById(R.id.btnListeyeDon).setOnClickListener(clickListener);
        packetView.findViewById(R.id.btnSil).setOnClickListener(clickListener);
        packetView.findViewById(R.id.btncikti).setOnClickListener(clickListener);
        packetView.findViewById(R.id.btnsirala).setOnClickListener(clickListener);
        packetView.findViewById(R.id.btnduzenle).setOnClickListener(clickListener);
        // The title, list and empty-message views found here are the fields showPacket fills on
        // every open.
        titleView = packetView.findViewById(R.id.tvTopadi);
        listView = packetView.findViewById(R.id.llsatirlar);
        emptyView = packetView.findViewById(R.id.hicsayfaeklememis);
    }

    /**
     * Delete a row from the open collection
     */
    protected void deleteAndRefresh(int position) {
        // The manager deletes by the row's stored position, then showPacket reloads the same
        // collection, so the row disappears and the empty state shows if it was the last one.
        manager.deleteItem(position);
        showPacket(currentPosition);
        Toast.makeText(requireActivity(), requireActivity().getText(R.string.silindi), Toast.LENGTH_SHORT).show();
    }

    /**
     * Must run after initViews, because it attaches listeners to the viewPager and recyclerView
     * that initViews looks up.
     */
    protected void setupListeners() {

        // when the pager settles, reset the selection or show the hint
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {


            @Override
            public void onPageScrollStateChanged(int state) {
                DebugLog.logVerbose("onPageScrollStateChanged", ":" + state);

                // 0 is ViewPager.SCROLL_STATE_IDLE, so this runs only once a swipe or a
                // setCurrentItem call has settled.
                if (state == 0) {
                    if (viewPager.getCurrentItem() == 0) {
                        // liste sayfasındayız
                        selectedId = -1;
                        // A collection change that arrived while page 1 was open is applied now
                        // that the list is visible.
                        if (needsRefresh) {
                            reloadPages();
                        }
                    } else {
                        // The tutorial is anchored on packetView, which exists once any collection
                        // has been opened, and appears only when the manager's itemCount is above
                        // zero.
                        if (manager.itemCount > 0 && !hintShown) {
                            // bu şekilde bir daha gözükmez, gözüktürmemek de perfect
                            hintShown = true;
                            new PrintTutorial(requireActivity(), packetView);
                        }
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

                // onPageScrolled and onPageSelected only log.
                DebugLog.logVerbose("onPageScrolled", ":" + position);
                DebugLog.logVerbose("onPageScrolled", ":" + positionOffset);
                DebugLog.logVerbose("onPageScrolled", ":" + positionOffsetPixels);

            }

            @Override
            public void onPageSelected(int arg0) {

                DebugLog.logVerbose("onPageSelected", ":" + arg0);

            }
        });


        // add click listener for opening a packet from liste tab
        recyclerView.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap opens that collection as page 1.
                showPacket(position);
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

                // A long press opens a rename dialog for the pressed collection, with a neutral
                // button that leads to the delete confirmation; a save reloads the list directly
                // because page 0 is showing.
                final ToplamaKategorisiRecord toplama = Model.load(ToplamaKategorisiRecord.class, collections.get(position).code);

                new MaterialDialog.Builder(requireActivity())
                        .title(R.string.duzenle)
                        .content(R.string.toplamaadi)
                        .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME | InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                        .positiveText(R.string.kaydet)
                        .neutralText(R.string.sil)
                        .inputRange(1, 50)
                        .negativeText(R.string.vazgec)
                        .onAny((dialog, which) -> {
                            switch (which) {
                                case POSITIVE:
                                    String adi = dialog.getInputEditText().getText().toString();
                                    if (adi.length() > 0) {
                                        toplama.setIsim(adi);
                                        toplama.save();
                                        reloadPages();
                                        DialogHelper.getInstance().showLongNotice(getString(R.string.kaydedildi));
                                    }
                                    break;
                                case NEUTRAL:
                                    // The code is read from collections again at click time, by
                                    // the same position.
                                    confirmDeletePacket(collections.get(position).code);
                                    break;
                                case NEGATIVE:
                                    dialog.dismiss();
                            }

                        })
                        .input(getString(R.string.toplamaadi), toplama.getIsim(), false, (dialog, input) -> {

                        })
                        .show();
            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
    }

    /***
     * Paket Listesi
     */
    public void initViews() {

        // A manager is built only when none is set, so the one given by attachManager is kept.
        if (manager == null)
            manager = new CollectionManager(getContext());

        // listLayout is inflated anew on each call and becomes page 0 in reloadPages.
        listLayout = (ConstraintLayout) ((LayoutInflater) requireActivity().getSystemService(requireActivity().LAYOUT_INFLATER_SERVICE)).inflate(R.layout.toplama_oku2_liste, null);
        recyclerView = listLayout.findViewById(R.id.listview);
        ConstraintLayout footerLayout = listLayout.findViewById(R.id.llmenu);

        // The footer layout is hidden outside reading mode.
        if (!readingMode) {
            footerLayout.setVisibility(View.GONE);
        }

        // Fixed Size
        recyclerView.setHasFixedSize(true);

        // LayoutManager
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // find empty message layout
        emptyLayout = listLayout.findViewById(R.id.lltoplamayok);

        // help button
        ImageView yardim = listLayout.findViewById(R.id.ivyardim);
        yardim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the same help entry 25 as the neutral button of the export dialog.
                AppUtils.getInstance().openNoteOrHelp(25, true);
            }
        });

        // new collection button
        Button newList = listLayout.findViewById(R.id.yenitoplama);
        newList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createPacket();
            }
        });

        // The dots and the pager come from the fragment's own layout, so onCreateView must have
        // run before this.
        dotsIndicator = rootView.findViewById(R.id.dots);
        // custom dürün view pager
        viewPager = rootView.findViewById(R.id.vpNotlarSonEklenenler);

    }

    // Opened on its own (from the main screen) no ReaderRequest attaches a manager, so the list is
    // built here with one of its own; a later attachManager still switches to reading mode.
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!readingMode) {
            initViews();
            setupListeners();
            reloadPages();
        }
    }

    /**
     * Runs its setup only once, because readingMode is set on the first call; it rebuilds the list
     * page with the supplied manager in place of the standalone one built in onViewCreated.
     */
    public void attachManager(CollectionManager mgr) {
        if (!readingMode) {
            readingMode = true;
            manager = mgr;
            initViews();
            setupListeners();
            reloadPages();
        }
    }

    /***
     * Bütün sayfaları yeniden yükler
     */
    protected void reloadPages() {

        // Starts pages from scratch with only the list page, so any open collection page is
        // dropped and the pager gets a new adapter on page 0.
        pages = new ArrayList<>();
        collections = manager.loadCategories();
        // With no collections the recycler view is hidden and the empty layout shown; the recycler
        // keeps whatever adapter it had before.
        if (collections.size() > 0) {
            ToplamaPaketAdapter toplamaPaketAdapter = new ToplamaPaketAdapter(collections);
            recyclerView.setAdapter(toplamaPaketAdapter);
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
        pages.add(listLayout);
        pagerAdapter = null;
        pagerAdapter = new ViewPagerAdapter(requireActivity(), pages);
        viewPager.setAdapter(pagerAdapter);
        updatePageIndicator();
        // Cleared on every reload, so a deferred refresh is used up by any reload, not only by the
        // one the page listener starts.
        needsRefresh = false;
    }

    /***
     * Bu item silinsin mi diye sorar, silince refreshler
     * @param position
     */
    protected void confirmDeleteItem(final int position) {
        // open dialog
        // delete
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(requireActivity());
        // position is the row's stored position field and is passed unchanged to deleteAndRefresh;
        // the cancel button does nothing.
        alertDialog.setTitle(requireActivity().getResources().getString(R.string.sil))
                .setMessage(requireActivity().getResources().getString(R.string.busatiri))
                .setIcon(R.drawable.ic_carpiisareti);

        alertDialog.setPositiveButton(requireActivity().getResources().getString(R.string.sil),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        deleteAndRefresh(position);

                    }
                });
        alertDialog.setNegativeButton(requireActivity().getResources().getString(R.string.vazgec),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // vazgeç
                    }
                });

        AlertDialog _dialog = alertDialog.create();
        _dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        _dialog.show();

    }

    protected void createPacket() {

        // The create button stays disabled while the name is empty, through validateNameInput; on
        // create the category is added and the list is reloaded before any banner shows.
        new MaterialDialog.Builder(getContext())
                .title(R.string.yenitoplama)
                .iconRes(R.drawable.ic_toplama)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME | InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                .positiveText(R.string.olustur)
                .negativeText(R.string.vazgec)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        String adi = dialog.getInputEditText().getText().toString();
                        if (adi.length() > 0) {
                            manager.createCategory(adi);
                            reloadPages();
                            // In reading mode the banner is delayed by 1500 ms, and showPacket(0)
                            // opens whichever collection loadCategories returned first;
                            // standalone, the banner shows at once and the list stays on page 0.
                            if (readingMode) {
                                // A Handler built without a looper uses the current thread's
                                // looper; this click runs on the UI thread, so the banner is
                                // posted there.
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Each mode uses its own don't-show-again key, topol1 here
                                        // and topol2 below, so the setting for one banner does not
                                        // apply to the other.
                                        CookieBar.build(requireActivity())
                                                .setTitle(R.string.toplamaolusturuldu)
                                                .setIcon(R.drawable.ic_toplama)
                                                .setDontShowAgainKey("topol1")
                                                .setAutoDismiss(false)
                                                .setMessage(R.string.isimlitoplamaolusturuldu2)
                                                .setBackgroundColor(R.color.green_800)
                                                .setActionColor(R.color.white)
                                                .setGravity(Gravity.TOP)
                                                .setAction(R.string.tamam, new DialogCallback() {
                                                    @Override
                                                    public void onClick() {
                                                        CookieBar.dismiss(requireActivity());
                                                    }
                                                })
                                                .show();
                                    }
                                }, 1500);
                                // Runs right away, before the delayed banner appears.
                                showPacket(0);
                            } else {
                                CookieBar.build(requireActivity())
                                        .setTitle(R.string.toplamaolusturuldu)
                                        .setIcon(R.drawable.ic_toplama)
                                        .setAutoDismiss(false)
                                        .setDontShowAgainKey("topol2")
                                        .setMessage(R.string.isimlitoplamaolusturuldu3)
                                        .setBackgroundColor(R.color.green_800)
                                        .setActionColor(R.color.white)
                                        .setGravity(Gravity.TOP)
                                        .setAction(R.string.tamam, new DialogCallback() {
                                            @Override
                                            public void onClick() {
                                                CookieBar.dismiss(requireActivity());
                                            }
                                        })
                                        .show();
                            }

                        }
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                    }
                }).alwaysCallInputCallback().input(R.string.toplamaadi, 0, false, (dialog, input) -> validateNameInput(dialog, input))
                .show();
    }

    /**
     * A sticky subscription receives a ReaderRequest posted before registration as soon as onStart
     * registers; only the Toplama kind is handled.
     */
    @Subscribe(sticky = true)
    public void onEvent(ReaderRequest event) {
        if (event.kind == ReaderRequest.Tool.Toplama) {
            attachManager(event.extra);
            // Removing the sticky event stops it from being delivered again at the next
            // registration, such as after onStop and onStart.
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop, so Label events posted while the fragment is
        // stopped are not received here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onToplmaListeGuncelleEvent(Label event) {
        // A row-level change reopens the current packet only while page 1 is showing; on page 0 it
        // is skipped, since the packet is reloaded when it is next opened.
        if (event.text.equals("toplamasatiri") && viewPager.getCurrentItem() == 1) {
            showPacket(currentPosition);
        } else if (event.text.equals("toplamapaketi")) {
            // A collection-level change reloads at once on page 0 and is otherwise deferred
            // through needsRefresh, because reloadPages would drop the open page 1.
            if (viewPager.getCurrentItem() == 0) {
                reloadPages();
            } else {
                needsRefresh = true;
            }
        }

    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment CollectionFragment.
     */
    public static CollectionFragment newInstance() {
        // Takes no arguments and sets nothing on the new fragment.
        CollectionFragment fragment = new CollectionFragment();

        return fragment;
    }

    /**
     * The public no-argument constructor lets the framework recreate the fragment.
     */
    public CollectionFragment() {


    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.toplamalar, container, false);


        // The inflated view is kept in rootView because initViews later reads the pager and dots
        // from it.
        return rootView;

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    // custom array adapter

    public class CollectionRowAdapter extends ArrayAdapter<FileRecord> {


        /**
         * Resource id 0 is passed because getView inflates item_toplama_satiri itself and never
         * uses ArrayAdapter's default view.
         */
        public CollectionRowAdapter(Context context, ArrayList<FileRecord> lessonRoutines) {
            super(context, 0, lessonRoutines);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Get the data item for this position
            FileRecord readingListEntry = getItem(position);

            // Check if an existing view is being reused, otherwise inflate the view
            if (convertView == null) {
                // A view is inflated only when no recycled one is offered; every field below is
                // set on each call, so a reused row keeps no stale text or visibility.
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_toplama_satiri, parent, false);
            }

            // Lookup view for data population
            ImageView satirNo = (ImageView) convertView.findViewById(R.id.drag_handle);
            TextView satir = (TextView) convertView.findViewById(R.id.tvKitap);
            TextView kitap = (TextView) convertView.findViewById(R.id.tvnot);


            // Populate the data into the template view using the data object
            ArrayList<ReadRange> ranges = ReadRange.deserialize(readingListEntry.coverUrl);
            // The label is "-", the title, " sh:" and the start of the first deserialized range; a
            // title "Alpha" with start 12 gives "-Alpha sh:12".
            satir.setText("-" + readingListEntry.title + " sh:" + ranges.get(0).start);
            // An empty author hides the second text view instead of leaving a blank line.
            if (readingListEntry.author.length() > 0) {
                kitap.setVisibility(View.VISIBLE);
                kitap.setText(readingListEntry.author);
            } else kitap.setVisibility(View.GONE);

            // The handle follows sortLocked, and the sort button calls notifyDataSetChanged so
            // every row is redrawn when it flips.
            if (sortLocked) {
                satirNo.setVisibility(View.VISIBLE);
            } else {
                satirNo.setVisibility(View.GONE);
            }


            // Return the completed view to render on screen
            return convertView;
        }


    }


}
