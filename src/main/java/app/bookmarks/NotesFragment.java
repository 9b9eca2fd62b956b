/*
 * Shows the user's saved notes in a tab bar above a paged view. There are tabs for the current
 * book's notes (present only when a book is set), for all notes, for note categories and for the
 * books that have notes. Each tab handler rebuilds the `views` page list and gives the pager a new
 * adapter. Picking a category or book appends a note list page, and tapping a note appends an
 * editor page at index `baseCount` that saves on every edit. `showBook` must run first, from the
 * fragment arguments in `onViewCreated` or from a sticky `ReaderRequest`, because it creates the
 * lists and attaches their listeners once.
 */
package app.bookmarks;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import devlight.io.library.ntb.NavigationTabBar;

import app.events.ReaderRequest;

import java.util.ArrayList;
import java.util.List;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.dao.BookRecord;
import org.galmera.risale_inur.data.local.dao.NotRecord;
import org.galmera.risale_inur.data.local.dao.kategori.NotDataRecord;
import org.galmera.risale_inur.data.local.dao.kategori.NotKategorisiRecord;
import org.galmera.risale_inur.extension.oku.secimmenusu.isaret.IsaretKitaplarAdapter;
import org.galmera.risale_inur.extension.oku.secimmenusu.notlar.NotAdaptr;
import org.galmera.risale_inur.extension.oku.secimmenusu.notlar.NotKategorilerAdapter;
import org.galmera.risale_inur.extension.planci.okumaplanlari.ViewPagerCustomDuration;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import reader.BookEntry;
import reader.ReadRange;

import app.analytics.DebugLog;
import app.core.AppUtils;
import app.core.ViewPagerAdapter;
import base.BaseFragment;

public class NotesFragment extends BaseFragment {
    /**
     * Index last reported by the tab bar. Its meaning depends on whether the book tab exists, so
     * `refreshNotes` shifts it by one when `book` is null.
     */
    int tabsecenek = 0;

    protected NavigationTabBar tabBar;
    /**
     * Filled by `loadNotes` and `loadNotesForCategory`, which replace the list rather than add to
     * it, and read by the click handlers right after loading.
     */
    List<NotRecord> notes = new ArrayList<>();
    List<BookRecord> books = new ArrayList<>();

    List<NotKategorisiRecord> kategoriler = new ArrayList<>();
    View rootView;
    /**
     * Book whose notes get their own first tab. When it is null, `setupTabs` leaves that tab out
     * and every other tab index moves down by one.
     */
    BookRecord book;

    private RecyclerView listeKitaplar, listeKategoriler;
    private ViewPagerAdapter pagerAdapter;
    /**
     * Pages of the pager. The first `baseCount` entries are the tab's own pages, and any later
     * entries are drill-in pages that the click handlers trim before adding a new one.
     */
    private ArrayList<View> views;

    private ViewPagerCustomDuration pager;

    private RecyclerView listeNotlar;

    WormDotsIndicator indicator;
    /**
     * Keeps `initViews` and `setupListeners` to a single run, so repeated `showBook` calls don't
     * stack touch listeners on the same lists.
     */
    private boolean initialized = false;
    /**
     * file1 of the book last picked in the books tab. `refreshNotes` reloads it after a delete.
     */
    private String secilenKitapIslem;
    /**
     * id of the category last picked in the categories tab. `refreshNotes` uses it to reload that
     * category's notes.
     */
    private int secilenKategori;
    private NotAdaptr notAdapteri;
    /**
     * When true, the editor's go button starts the reader activity instead of posting a
     * `BookEntry` event. It is set by a non-empty `gidenAdres` argument or by a request that has
     * no book.
     */
    private boolean disardanGeldi = false;
    /**
     * Number of pages kept when a note is opened: 1 in the note tabs (only the list) and 2 in the
     * category and book tabs (the picker plus its note list). For example, in the categories tab
     * `views` is [categories, notes], so the editor goes to index 2.
     */
    int baseCount;
    NotKategorilerAdapter categoriesAdapter;

    /**
     * Entry point for showing notes, with a null `book` meaning no book tab. It rebuilds the tabs
     * and resets the selection to the first tab on every call.
     */
    public void showBook(final BookRecord book) {
        if (!this.initialized) {
            this.initialized = true;
            this.initViews();
            this.setupListeners();
        }

        // The book is replaced when none is set yet, or when a non-null book with a different
        // file1 arrives. Passing null while a book is set keeps the old one, and a book with the
        // same file1 keeps the existing object.
        if (this.book == null ||
                book != null && !this.book.getFile1().equals(book.getFile1())) {
            this.book = book;
        }

        this.setupTabs();
        this.tabBar.setTitleSize(this.getResources().getDimension(R.dimen.navigationtextsize));
        this.tabBar.setVisibility(View.VISIBLE);
        // Resets the stored index to match `setModelIndex(0, ...)` below.
        tabsecenek = 0;
        this.tabBar.setModelIndex(0, false);
    }

    protected void setupTabs() {
        // The model list is rebuilt on each call, so the tab count follows the current `book`:
        // four tabs with a book, three without.
        tabBar = rootView.findViewById(R.id.ntb_horizontalnotlar);
        final ArrayList<NavigationTabBar.Model> models = new ArrayList<>();

        if (this.book != null) {
            models.add(
                    new NavigationTabBar.Model.Builder(
                            ContextCompat.getDrawable(this.requireActivity(), R.drawable.ic_kitapicon),
                            ContextCompat.getColor(this.requireActivity(),R.color.navigationaktifrenk)
                    ).title(this.book.getKisaad()).build()
            );
        }
        models.add(
                new NavigationTabBar.Model.Builder(
                        ContextCompat.getDrawable(this.requireActivity(), R.drawable.ic_notlar),
                        ContextCompat.getColor(this.requireActivity(),R.color.navigationaktifrenk)
                ).title((String) requireActivity().getText(R.string.tumu)).build()
        );
        models.add(
                new NavigationTabBar.Model.Builder(
                        ContextCompat.getDrawable(this.requireActivity(), R.drawable.ic_kategoriler),
                        ContextCompat.getColor(this.requireActivity(),R.color.navigationaktifrenk)
                ).title((String) requireActivity().getText(R.string.kategoriler)).build()
        );
        models.add(
                new NavigationTabBar.Model.Builder(
                        ContextCompat.getDrawable(this.requireActivity(), R.drawable.ic_fihrist),
                        ContextCompat.getColor(this.requireActivity(),R.color.navigationaktifrenk)
                ).title((String) requireActivity().getText(R.string.fihrist)).build()
        );
        tabBar.setModels(models);
        tabBar.setOnTabBarSelectedIndexListener(new NavigationTabBar.OnTabBarSelectedIndexListener() {
            @Override
            public void onStartTabSelected(NavigationTabBar.Model model, int index) {
                // Stored so that `refreshNotes` can reload the same tab's data after a note is
                // deleted.
                NotesFragment.this.tabsecenek = index;
                // With a book, index 0 is the book tab and the rest follow it. Without one, the
                // same pages start at index 0.
                if (NotesFragment.this.book != null) {
                    switch (index) {
                        case 0:
                            NotesFragment.this.showBookNotes();
                            break;
                        case 1:
                            NotesFragment.this.showAllNotes();

                            break;
                        case 2:
                            showCategoriesPage();
                            break;
                        case 3:
                            NotesFragment.this.showBooksPage();
                            break;
                    }
                } else {
                    switch (index) {
                        case 0:
                            NotesFragment.this.showAllNotes();
                            break;
                        case 1:
                            showCategoriesPage();
                            break;
                        case 2:
                            NotesFragment.this.showBooksPage();
                            break;
                    }
                }
            }

            @Override
            public void onEndTabSelected(NavigationTabBar.Model model, int index) { }
        });
    }

    private void loadNotes(String filename) {
        // Precondition: `filename` is non-null. An empty string loads every note, and any other
        // value loads only the notes of that file.
        if (filename.length() > 0)
            this.notes = NotRecord.file1leNotlariVer(filename);
        else
            this.notes = NotRecord.getAllRecords();
    }

    /**
     * Attached once, from the first `showBook`, because `listeKategoriler` and `listeKitaplar` are
     * created only once in `initViews`.
     */
    protected void setupListeners() {
        listeKategoriler.addOnItemTouchListener(
                new SimpleClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                    }

                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Trims `views` back to the picker page, so that repeated picks replace
                        // the note page instead of stacking pages. The loop removes from the end:
                        // with a size of 3 it removes index 2, then index 1, and leaves one page.
                        if (views.size() > 1) {
                            for (int i = views.size(); i > 1; i--) {
                                views.remove(i - 1);
                            }
                        }
                        // Stored so that a later delete can reload this category through
                        // `refreshNotes`.
                        secilenKategori = kategoriler.get(position).getid();
                        loadNotesForCategory(secilenKategori);
                        if (notes.size() > 0) {
                            showNotes(notes);
                            views.add(listeNotlar);
                        } else {
                            // Placeholder page whose message names the empty category.
                            View hicnotyok = getLayoutInflater().inflate(R.layout.hic_not_yok, null);
                            TextView tv = hicnotyok.findViewById(R.id.tv);
                            tv.setText(requireActivity().getString(R.string.kategorisiicinhicnotyok, kategoriler.get(position).getIsim()));
                            views.add(hicnotyok);
                        }
                        // The adapter must learn of the changed list before the pager moves to
                        // page 1, which is the page just appended.
                        pagerAdapter.notifyDataSetChanged();
                        pager.setCurrentItem(1);
                        updateDots();
                    }

                    @Override
                    public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

                    }

                    @Override
                    public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                        // A long press starts the delete of the whole category, after a
                        // confirmation dialog.
                        confirmDeleteCategory(kategoriler.get(position).getid(), kategoriler.get(position).getIsim());
                    }
                }
        );
        listeKitaplar.addOnItemTouchListener(
                new SimpleClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                    }

                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        if (views.size() > 1) {
                            for (int i = views.size(); i > 1; i--) {
                                views.remove(i - 1);
                            }
                        }

                        // The book's file1 doubles as the note filter and as the key
                        // `refreshNotes` uses later.
                        secilenKitapIslem = books.get(position).getFile1();
                        loadNotes(secilenKitapIslem);
                        if (notes.size() > 0) {
                            showNotes(notes);
                            views.add(listeNotlar);
                        } else {
                            View hicnotyok = getLayoutInflater().inflate(R.layout.hic_not_yok, null);
                            TextView tv = hicnotyok.findViewById(R.id.tv);
                            // Placeholder page whose message names the book that has no notes.
                            tv.setText(requireActivity().getString(R.string.kitabiicinnotyok, books.get(position).getName()));
                            views.add(hicnotyok);
                        }
                        pagerAdapter.notifyDataSetChanged();
                        pager.setCurrentItem(1);
                        updateDots();
                    }

                    @Override
                    public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

                    }

                    @Override
                    public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

                    }
                }
        );
    }

    protected void initViews() {
        // `rootView` must already exist, which means `onCreateView` has run, since the pager and
        // the dots come from it. The two picker lists are created in code rather than inflated.
        indicator = rootView.findViewById(R.id.dots);
        listeKategoriler = new RecyclerView(this.requireActivity());
        listeKategoriler.setHasFixedSize(true);
        listeKategoriler.setLayoutManager(new LinearLayoutManager(this.requireActivity()));
        listeKitaplar = new RecyclerView(this.requireActivity());
        listeKitaplar.setHasFixedSize(true);
        listeKitaplar.setLayoutManager(new LinearLayoutManager(this.requireActivity()));

        pager = rootView.findViewById(R.id.vpNotlarSonEklenenler);
    }

    private void loadCategories() {
        kategoriler = NotKategorisiRecord.kategorileriVer();
    }

    /**
     * Resolves the category's link records to notes by note id, keeping the link order. A link
     * whose note lookup returns null is skipped.
     */
    protected void loadNotesForCategory(int catid) {
        notes = new ArrayList<>();
        List<NotDataRecord> linkedNotes = NotDataRecord.suTidleBaglantilariVer(catid);
        for (NotDataRecord linkedNote : linkedNotes) {
            NotRecord note = NotRecord.suNidleNotuVer(linkedNote.getNid());
            if (note != null)
                notes.add(note);
        }
    }

    /**
     * Collects each distinct file1 in order of first appearance across all notes, then looks up
     * one book per file. For example, notes in files A, B, A give the books [A, B].
     */
    private void loadBooks() {
        books = new ArrayList<>();
        List<NotRecord> notlarim = NotRecord.getAllRecords();
        List<String> addedfiles = new ArrayList<>();
        for (NotRecord notum : notlarim) {
            if (!addedfiles.contains(notum.getFile1()))
                addedfiles.add(notum.getFile1());
        }
        for(String addedfile: addedfiles) {
            BookRecord book = BookRecord.file1leSatiriVer(addedfile);
            books.add(book);
        }
    }

    private void showCategoriesPage() {
        // Picker page plus note list page, so note editors open at index 2.
        this.baseCount = 2;
        views = new ArrayList<>();
        loadCategories();
        // An empty category table shows a placeholder page in place of the list.
        if (kategoriler.size()>0) {
            categoriesAdapter = new NotKategorilerAdapter(kategoriler);
            listeKategoriler.setAdapter(categoriesAdapter);
            categoriesAdapter.notifyDataSetChanged();
            views.add(listeKategoriler);
        } else {
            View hicnotyok = getLayoutInflater().inflate(R.layout.hic_not_yok, null);
            TextView tv = hicnotyok.findViewById(R.id.tv);
            tv.setText(getText(R.string.hickategoriyok));
            views.add(hicnotyok);
        }
        pagerAdapter = null;
        // A fresh adapter over the new `views` list makes the pager redraw from scratch, which
        // drops any drill-in pages from the previous tab.
        pagerAdapter = new ViewPagerAdapter(requireActivity(), views);

        pager.setAdapter(pagerAdapter);
        this.updateDots();
    }

    private void showBooksPage() {
        this.baseCount = 2;
        views = new ArrayList<>();
        loadBooks();
        // The adapter is set even when `books` is empty, but only the placeholder page is added to
        // the pager in that case.
        IsaretKitaplarAdapter adapterKitaplar = new IsaretKitaplarAdapter(books);
        listeKitaplar.setAdapter(adapterKitaplar);
        if (books.size()>0) {
            views.add(listeKitaplar);
        } else {
            View hicnotyok = getLayoutInflater().inflate(R.layout.hic_not_yok, null);
            TextView tv = hicnotyok.findViewById(R.id.tv);
            tv.setText(getText(R.string.henuznotkitapyok));
            views.add(hicnotyok);
        }
        pagerAdapter = null;
        pagerAdapter = new ViewPagerAdapter(requireActivity(),views);

        pager.setAdapter(pagerAdapter);
        this.updateDots();
    }

    protected void showAllNotes() {
        // Only the list page is kept, so a note editor opens at index 1.
        this.baseCount = 1;
        views = new ArrayList<>();
        this.loadNotes("");
        if (notes.size()>0) {
            this.showNotes(notes);
            views.add(listeNotlar);
        } else {
            View hicnotyok = getLayoutInflater().inflate(R.layout.hic_not_yok, null);
            TextView tv = hicnotyok.findViewById(R.id.tv);
            tv.setText(getText(R.string.henuznotyok));
            views.add(hicnotyok);
        }
        pagerAdapter = null;
        pagerAdapter = new ViewPagerAdapter(requireActivity(),views);

        pager.setAdapter(pagerAdapter);
        this.updateDots();
    }
    /**
     * Requires `book` to be non-null, and the tab that calls it exists only when one is set.
     */
    protected void showBookNotes() {
        this.baseCount = 1;
        views = new ArrayList<>();
        this.loadNotes(this.book.getFile1());
        if (notes.size()>0) {
            this.showNotes(notes);
            views.add(listeNotlar);
        } else if (isAdded()) {
            View hicnotyok = getLayoutInflater().inflate(R.layout.hic_not_yok, null);
            TextView tv = hicnotyok.findViewById(R.id.tv);
            tv.setText(getText(R.string.henuznotyok));
            views.add(hicnotyok);
        }
        pagerAdapter = null;
        pagerAdapter = new ViewPagerAdapter(requireActivity(),views);

        pager.setAdapter(pagerAdapter);
        this.updateDots();
    }
    /**
     * Each call creates a new RecyclerView and adapter, replacing listeNotlar and notAdapteri. The
     * click handlers read from the adapter's current data.
     */
    private void showNotes(final List<NotRecord> notlar) {
        // A new list per call means `listeNotlar` always refers to the page that was added to
        // `views` last.
        listeNotlar = new RecyclerView(this.requireActivity());
        listeNotlar.setHasFixedSize(true);
        listeNotlar.setLayoutManager(new LinearLayoutManager(this.requireActivity()));
        notAdapteri = new NotAdaptr(notlar);
        listeNotlar.setAdapter(notAdapteri);
        listeNotlar.addOnItemTouchListener(
                new SimpleClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                    }

                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        final NotRecord clicked = (NotRecord) adapter.getData().get(position);
                        // Only the id is captured, so each save below looks the note up again
                        // instead of writing a stale object.
                        final int noteId = clicked.getid();
                        DebugLog.logError("tikkkk", "landı");
                        // drop any previously opened note page beyond the base pages
                        if (views.size() > baseCount) {
                            for (int i = views.size(); i > baseCount; i--) {
                                views.remove(i - 1);
                            }
                        }

                        Context c = requireActivity();
                        LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        final View openNote = inflater.inflate(R.layout.notlarim_item, null);
                        // The back button steps the pager one page to the left, from the editor to
                        // the list that opened it.
                        openNote.findViewById(R.id.btnvpgeriye).setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        pager.setCurrentItem(pager.getCurrentItem() - 1);
                                    }
                                }
                        );
                        openNote.findViewById(R.id.btngit).setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        NotRecord note = clicked;
                                        // Only the first stored range is used, and its start and
                                        // end are passed on either as the `file|start|end` payload
                                        // or as intent extras.
                                        ReadRange range = ReadRange.deserialize(note.getCoklush()).get(0);
                                        // Inside the reader an event moves the open book. When the
                                        // fragment was opened from outside, the reader activity is
                                        // started with the book's nid and the range instead.
                                        if (!disardanGeldi) {
                                            EventBus.getDefault().post(new BookEntry("sayfayagit_tam_konum", note.getFile1() + "|" + range.start + "|" + range.end));
                                        } else {
                                            BookRecord kitap = BookRecord.file1leSatiriVer(clicked.getFile1());
                                            Intent intent = new Intent(requireActivity(), AppUtils.getInstance().getReadBookActivityClass());
                                            intent.putExtra("booknid", kitap.getNid());
                                            intent.putExtra("extra_fihristziplash", range.start);
                                            intent.putExtra("extra_ziplatoplama", range.end);
                                            startActivity(intent);
                                        }
                                    }
                                }
                        );
                        final TextView mBodyTV = (TextView) openNote.findViewById(R.id.etnotlar);
                        mBodyTV.setText(clicked.getYazilannot());
                        // Appended at index `baseCount`, because the trim above left exactly
                        // `baseCount` pages, and the pager then moves to it.
                        views.add(openNote);
                        pagerAdapter.notifyDataSetChanged();
                        pager.setCurrentItem(baseCount);

                        DebugLog.logError("tabsecenek", ":" + baseCount);
                        // The watcher is added after `setText`, so filling in the existing text
                        // doesn't trigger a save.
                        mBodyTV.addTextChangedListener(
                                new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {
                                        // Every text change reloads the note by id and saves its
                                        // whole text, so each keystroke is one database write.
                                        NotRecord duzenlenecekNot = NotRecord.suNidleNotuVer(noteId);
                                        duzenlenecekNot.setYazilannot(mBodyTV.getText().toString());
                                        duzenlenecekNot.save();
                                    }


                                }
                        );
                    }

                    @Override
                    public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

                    }

                    @Override
                    public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                        // A long press on a note asks for confirmation before `deleteNote` removes
                        // it.
                        confirmDeleteNote(((NotRecord) adapter.getData().get(position)).getid());
                    }
                }
        );
    }

    /**
     * An empty address means no book. `onViewCreated` reads this argument back.
     */
    public static NotesFragment newInstance(final String gidenAdres) {
        NotesFragment notesFragment = new NotesFragment();
        Bundle args = new Bundle();
        args.putString("gidenAdres", gidenAdres);
        notesFragment.setArguments(args);
        return notesFragment;
    }
    /**
     * Being sticky, a request posted before `onStart` registers this fragment is still delivered
     * on registration. It is removed after handling so that it isn't delivered again at the next
     * `onStart`.
     */
    @Subscribe(sticky = true)
    public void onEvent(final ReaderRequest request) {
        if (request.kind == ReaderRequest.Tool.Notlar) {
            // A request with no book counts as coming from outside the reader, so go actions start
            // the reader activity.
            if (request.book == null)
                disardanGeldi = true;
            this.showBook(request.book);
            EventBus.getDefault().removeStickyEvent(request);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events are received only between `onStart` and `onStop`.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // A non-empty address opens that book's notes and marks the fragment as opened from
        // outside. The flag is read only on a click, so setting it after `showBook` works.
        if (getArguments() != null)
            if (getArguments().getString("gidenAdres").length()>0) {
                this.showBook(BookRecord.file1leSatiriVer(getArguments().getString("gidenAdres")));
                disardanGeldi = true;
            }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because `showBook`, `initViews` and `setupTabs` all look up views
        // through it later.
        this.rootView = inflater.inflate(R.layout.notlar, container, false);
        return rootView;
    }

    private void updateDots() {
        // Rebound after each adapter change so that the dots match the current page count. They
        // are hidden when there is one page or none.
        indicator.setViewPager(pager);
        DebugLog.logError("sizeee", "" + views.size());
        if (views.size() > 1)
            indicator.setVisibility(View.VISIBLE);
        else
            indicator.setVisibility(View.GONE);
    }

    /**
     * Asks before deleting a category and shows its name in parentheses after the warning text.
     * Cancelling does nothing.
     */
    private void confirmDeleteCategory(final int markId, String isim) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setTitle(requireActivity().getResources().getString(R.string.sil))
                .setMessage(requireActivity().getResources().getString(R.string.silmekistediginizden) + " (" + isim + ")")
                .setIcon(R.drawable.ic_carpiisareti);
        builder.setPositiveButton(requireActivity().getResources().getString(R.string.sil),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        deleteCategory(markId);
                    }
                }
        );
        builder.setNegativeButton(requireActivity().getResources().getString(R.string.vazgec),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        // User cancelled the dialog
                    }
                }
        );
        final AlertDialog dialog = builder.create();

        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        dialog.show();
    }

    /**
     * Removes the category and its note links but not the notes themselves, then rebuilds the
     * categories tab, which drops any opened note pages.
     */
    private void deleteCategory(final int markId) {
        NotKategorisiRecord.suTidleKategoriSil(markId);
        NotDataRecord.suTidleBaglantilariSil(markId);
        showCategoriesPage();
    }

    /**
     * Asks before deleting the note with the given id. Only the positive button acts.
     */
    private void confirmDeleteNote(final int markId) {
        DebugLog.logError("markId", ""+markId);
        final AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setTitle(requireActivity().getString(R.string.sil))
                .setMessage(requireActivity().getResources().getString(R.string.silmekistediginizden))
                .setIcon(R.drawable.ic_carpiisareti);
        builder.setPositiveButton(requireActivity().getResources().getString(R.string.sil),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        deleteNote(markId);
                    }
                }
        );
        builder.setNegativeButton(requireActivity().getResources().getString(R.string.vazgec),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        // User cancelled the dialog
                    }
                }
        );
        final AlertDialog dialog = builder.create();

        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        dialog.show();
    }

    /**
     * refreshNotes reloads the current tab's notes before the pager is moved to page 0.
     */
    private void deleteNote(final int markId) {
        DebugLog.logError("markIdA", ""+markId);
        // The note and its category links are removed together, so `loadNotesForCategory` finds no
        // link to a deleted note.
        NotRecord.suNidleNotuSil(markId);
        NotDataRecord.suNidleBaglantilariSil(markId);
        refreshNotes();
        // Page 0 is the tab's first page: the note list in the note tabs, but the picker in the
        // category and book tabs.
        pager.setCurrentItem(0);
    }

    private void refreshNotes() {
        // Reloads the notes of the selected tab: the book's, the chosen category's, the chosen
        // book's, otherwise all notes.
        int tab = this.book != null ? tabsecenek : tabsecenek + 1;
        // Maps the stored index onto the layout that has a book tab. For example, with no book,
        // `tabsecenek` 1 (categories) becomes 2 and reloads `secilenKategori`.
        if (tab == 0)
            this.loadNotes(this.book.getFile1());
        else if (tab == 2)
            this.loadNotesForCategory(secilenKategori);
        else if (tab == 3)
            this.loadNotes(secilenKitapIslem);
        else
            this.loadNotes("");
        // Refreshes the adapter of the most recently built note list, which is the one on the
        // current note page.
        notAdapteri.setNewData(this.notes);
    }
}
