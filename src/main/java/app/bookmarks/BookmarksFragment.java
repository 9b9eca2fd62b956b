/*
 * Fragment that lists saved reading marks under a tab bar and a pager. The user can browse all
 * marks, the open book's marks, or marks grouped by category or by book, open a mark in the
 * reader, and delete marks or categories. A book arrives either through the newInstance argument
 * read in onViewCreated or through a sticky ReaderRequest event; showBook then creates views once,
 * builds the tabs and selects index 0. Each tab handler rebuilds views as the pager's pages, and
 * clicking a category or book appends its marks as page 1. The fields marks, selectedTab,
 * selectedCategory and selectedFile are shared state that refreshMarks reads after a deletion.
 */
package app.bookmarks;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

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
import org.galmera.risale_inur.data.local.dao.isaretRecord;
import org.galmera.risale_inur.data.local.dao.kategori.IsaretDataRecord;
import org.galmera.risale_inur.data.local.dao.kategori.IsaretKategorisiRecord;
import org.galmera.risale_inur.extension.oku.secimmenusu.isaret.IsaretAdapter;
import org.galmera.risale_inur.extension.oku.secimmenusu.isaret.IsaretKategorilerAdapter;
import org.galmera.risale_inur.extension.oku.secimmenusu.isaret.IsaretKitaplarAdapter;
import org.galmera.risale_inur.extension.planci.okumaplanlari.ViewPagerCustomDuration;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.analytics.DebugLog;
import app.core.AppUtils;
import app.core.ViewPagerAdapter;
import reader.BookEntry;
import base.BaseFragment;

public class BookmarksFragment extends BaseFragment {
    /**
     * Recreated by each showMarkList call, and the newest instance is the one added to the pager.
     */
    private RecyclerView markList;
    private ViewPagerCustomDuration viewPager;
    private ViewPagerAdapter pagerAdapter;
    /**
     * Pages given to the pager. Page 0 is the tab's top list or an empty-state view, and a
     * category or book drill-down adds page 1.
     */
    private ArrayList<View> views;
    /**
     * Holds the last list loaded by loadMarks or loadCategoryMarks. The drill-down handlers and
     * refreshMarks read it right after loading.
     */
    List<isaretRecord> marks = new ArrayList<>();
    List<BookRecord> books = new ArrayList<>();
    List<IsaretKategorisiRecord> categories = new ArrayList<>();
    /**
     * Adapter of the newest markList. refreshMarks pushes reloaded data into it, so a mark list
     * must have been shown before a deletion.
     */
    private IsaretAdapter isaretAdapter;
    private RecyclerView categoryList,bookList;

    /**
     * Guards showBook so views are created and listeners attached only on the first call; a second
     * setupListeners would add another touch listener to each list.
     */
    private boolean loaded=false;
    /**
     * Book whose own tab is shown first. When it is null the tab bar has no book tab, and every
     * other tab index shifts down by one.
     */
    BookRecord book;
    /**
     * Chooses how a tapped mark is opened: false posts a BookEntry event, true starts the reader
     * activity with intent extras.
     */
    private boolean standalone=false;

    /**
     * Book file1 of the latest books drill-down; refreshMarks reloads it while the books tab is
     * selected.
     */
    private String selectedFile;
    /**
     * Category id of the latest categories drill-down, reloaded by refreshMarks while the
     * categories tab is selected.
     */
    private int selectedCategory;
    IsaretKategorilerAdapter categoryAdapter;
    View rootView;
    WormDotsIndicator dotsIndicator;
    protected NavigationTabBar tabBar;
    /**
     * Index last reported by the tab bar, read with the book-tab offset that setupTabs creates.
     */
    int selectedTab=0;

    /**
     * Rebuilds the pager with a single page: the books that have marks, or an empty-state view
     * when none do. A new pager adapter is made each time, which also drops any drill-down page
     * left from before.
     */
    private void showBooksPage() {
        views = new ArrayList<>();
        loadBooks();

        IsaretKitaplarAdapter isaretKitaplarAdapter = new IsaretKitaplarAdapter(books);
        bookList.setAdapter(isaretKitaplarAdapter);

        if (books.size()>0) {
            views.add(bookList);
        }
        else {
            // If inflating or filling the empty-state view throws, the exception is printed and
            // views stays empty, so the pager gets no pages.
            try {
                View emptyState=getLayoutInflater().inflate(R.layout.hic_isaret_yok, null);
                ((TextView) emptyState.findViewById(R.id.tv)).setText(getText(R.string.henuzisaretkitapyok));
                views.add(emptyState);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        pagerAdapter = null;
        pagerAdapter = new ViewPagerAdapter(requireActivity(), views);
        viewPager.setAdapter(pagerAdapter);

        // Runs after the new adapter is set, so the indicator is attached to the pager with its
        // current pages.
        updateDots();

    }

    /**
     * Builds a fresh vertical RecyclerView for the given marks and stores it in markList and
     * isaretAdapter. Callers add markList to views themselves.
     */
    private void showMarkList(List<isaretRecord> markRecords) {
        markList = new RecyclerView(requireActivity());
        markList.setHasFixedSize(true);
        markList.setLayoutManager(new LinearLayoutManager(requireActivity()));
        isaretAdapter = new IsaretAdapter(markRecords);
        markList.setAdapter(isaretAdapter);

        markList.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // All three values come from the tapped record in the adapter's own data, so they
                // match the list on screen.
                int sh=((isaretRecord)adapter.getData().get(position)).getSh();
                String file1=((isaretRecord)adapter.getData().get(position)).getFile1();
                int sa=((isaretRecord)adapter.getData().get(position)).getStart();

                if (!standalone) {

                    // The target is packed as file1|sh|start. For example, file1 abc with sh 12
                    // and start 340 gives abc|12|340.
                    EventBus.getDefault().post(new BookEntry("sayfayagit_tam_konum",file1+"|"+sh+"|"+sa));

                }
                else {//bagimsiz okuma aktivitesindeyiz
                    // Standalone mode looks the book up by file1 to get the nid the reader
                    // activity needs.
                    BookRecord hedefbook=BookRecord.file1leSatiriVer(file1);
                    if (hedefbook!=null) {
                        Intent mIntent = new Intent(requireActivity(), AppUtils.getInstance().getReadBookActivityClass());
                        mIntent.putExtra("extra_fihristziplash", sh);
                        mIntent.putExtra("extra_ziplatoplama", sa);
                        mIntent.putExtra("booknid",hedefbook.getNid());
                        startActivity(mIntent);

                    }
                    else {
                        // No BookRecord matched file1, so addToShelf is called instead of starting
                        // the reader.
                        AppUtils.getInstance().addToShelf(requireActivity());
                    }


                }

            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // A long press asks for confirmation before deleting the mark by its id.
                confirmDeleteMark(((isaretRecord)adapter.getData().get(position)).getid());
            }

            // Child-view clicks and long clicks are not handled.
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
    }



    /**
     * Same single-page rebuild as showBooksPage, but for categories. deleteCategory also calls it
     * to show the list without the removed category.
     */
    private void showCategoriesPage() {
        views = new ArrayList<>();
        loadCategories();
        if (categories.size()>0) {
            categoryAdapter = new IsaretKategorilerAdapter(categories);
            categoryList.setAdapter(categoryAdapter);
            categoryAdapter.notifyDataSetChanged();
            views.add(categoryList);
        }
        else {
            try {
                View emptyState=getLayoutInflater().inflate(R.layout.hic_isaret_yok, null);
                ((TextView) emptyState.findViewById(R.id.tv)).setText(getText(R.string.hickategoriyok));
                views.add(emptyState);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        pagerAdapter = null;
        pagerAdapter = new ViewPagerAdapter(requireActivity(), views);
        viewPager.setAdapter(pagerAdapter);

        updateDots();

    }

    /**
     * Replaces categories with a new list. The click handlers index into it by position, so it
     * must match what categoryAdapter shows.
     */
    private void loadCategories() {
        categories= IsaretKategorisiRecord.kategorileriVer();

    }

    /**
     * Builds one book per distinct file1 that has marks, in first-seen order. For example, marks
     * in files A, B, A give books A then B. A file with no BookRecord is not added to the list.
     */
    private void loadBooks() {
         // Starts from a new list, so repeated visits to the books tab do not pile up entries.
         books=new ArrayList<>();
        List<isaretRecord> tumisaretler=isaretRecord.getAllRecords();
        List<String> kitaplar=new ArrayList<>();
        for (isaretRecord aTumisaretler : tumisaretler) {
            if (!kitaplar.contains(aTumisaretler.getFile1())) {
                kitaplar.add(aTumisaretler.getFile1());
            }
        }
        for (String kitap : kitaplar) {
            BookRecord kitapRecord=BookRecord.file1leSatiriVer(kitap);
            if (kitapRecord!=null) {
                books.add(kitapRecord);
            }
        }

    }

    /**
     * Stores the path under gidenAdres. onViewCreated reads it back and, when it is non-empty,
     * shows that book in standalone mode.
     */
    public static BookmarksFragment newInstance(String gidenAdres) {

        Bundle args = new Bundle();
        args.putString("gidenAdres",gidenAdres);
        BookmarksFragment fragment = new BookmarksFragment();

        fragment.setArguments(args);
        return fragment ;
    }

    /**
     * The dots show only when there is more than one page, which happens while a drill-down page
     * is present. A single top page hides them.
     */
    private void updateDots() {
        dotsIndicator.setViewPager(viewPager);
        DebugLog.logError("sizeee",""+views.size());
        if (views.size()>1) {
            dotsIndicator.setVisibility(View.VISIBLE);
        }
        else {
            dotsIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a confirm dialog with the category name appended to the message. Only the positive
     * button deletes; the negative one does nothing beyond closing the dialog.
     */
    private void confirmDeleteCategory(final int categoryId, String kategoriName) {


        AlertDialog.Builder builder
                = new AlertDialog.Builder(requireActivity());

        builder.setTitle(requireActivity().getResources().getString(R.string.sil))
                .setMessage(requireActivity().getResources().getString(R.string.silmekistediginizden)+" ("+kategoriName+")")
                .setIcon(R.drawable.ic_carpiisareti);
        builder.setPositiveButton(
                requireActivity().getResources().getString(R.string.sil),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        deleteCategory(categoryId);

                    }
                });

        builder.setNegativeButton(
                requireActivity().getResources().getString(R.string.vazgec),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {

                    }
                });

        AlertDialog alertDialog = builder.create();
        // Set on the built dialog's window before show, asking for the soft keyboard to stay
        // visible while the dialog is open.
        alertDialog.getWindow().setSoftInputMode(  WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        alertDialog.show();



    }

    /**
     * Deletes by the same category id in IsaretKategorisiRecord and IsaretDataRecord, then
     * rebuilds the categories page so the pager returns to the single category list.
     */
    private void deleteCategory(int categoryId) {

        IsaretKategorisiRecord.suTidleKategoriSil(categoryId);
        IsaretDataRecord.suTidleBaglantilariSil(categoryId);
        showCategoriesPage();

    }

    /**
     * Same dialog pattern as confirmDeleteCategory, but with no name in the message. The positive
     * button calls deleteMark with the captured id.
     */
    private void confirmDeleteMark(final int markId) {

        DebugLog.logError("markId",""+markId);


        AlertDialog.Builder builder
                = new AlertDialog.Builder(requireActivity());

        builder.setTitle(requireActivity().getString(R.string.sil))
                .setMessage(requireActivity().getResources().getString(R.string.silmekistediginizden))
                .setIcon(R.drawable.ic_carpiisareti);
        builder.setPositiveButton(
                requireActivity().getResources().getString(R.string.sil),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        deleteMark(markId);

                    }
                });

        builder.setNegativeButton(
                requireActivity().getResources().getString(R.string.vazgec),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {

                    }
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setSoftInputMode(  WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        alertDialog.show();

    }

    /**
     * Deletes by mark id in both isaretRecord and IsaretDataRecord. Category drill-downs also skip
     * any id whose mark no longer resolves.
     */
    private void deleteMark(int markId) {

        DebugLog.logError("markIdA",""+markId);
        isaretRecord.suNidleIsaretiSil(markId);
        IsaretDataRecord.suNidleBaglantilariSil(markId);
        // refreshMarks reloads the list for the selected tab before this line moves the pager back
        // to page 0.
        refreshMarks();
        viewPager.setCurrentItem(0);

    }

    /**
     * An empty file1 means every mark, and any other value filters by that book; for example,
     * refreshMarks passes an empty string for the all-marks tab. The result replaces marks rather
     * than being merged into it.
     */
    private void loadMarks(String file1) {

        if (file1.length()>0) {
            marks=isaretRecord.file1leIsaretleriVer(file1);
        }
       else {
            marks=isaretRecord.getAllRecords();
        }


    }

    /**
     * Reloads the marks of the selected tab: the open book's marks, the chosen category's or
     * book's marks in a drill-down, or all marks. The adapter is then given the new list.
     */
    private void refreshMarks() {
        // tumuTab is the index of the all-marks tab: 1 when a book tab sits in front, else 0.
        // Categories and books follow at +1 and +2, so with a book, selectedTab 3 reloads
        // selectedFile.
        int tumuTab=(book!=null) ? 1 : 0;
        if (book!=null && selectedTab==0) {
            loadMarks(book.getFile1());
        }
        else if (selectedTab==tumuTab+1) {
            loadCategoryMarks(selectedCategory);
        }
        else if (selectedTab==tumuTab+2) {
            loadMarks(selectedFile);
        }
        else {
            // Reached for the all-marks tab, and for any index the cases above do not match.
            loadMarks("");
        }

        // Only the adapter's data is replaced; the pager's pages stay as they are.
        isaretAdapter.setNewData(marks);

    }

    /**
     * Builds the tab models: a book tab titled with its short name when a book is set, then all,
     * categories and books. Because the book tab shifts the rest by one, the listener uses two
     * switches; index 2 opens categories with a book and books without one.
     */
    protected void setupTabs() {
        tabBar = (NavigationTabBar) rootView.findViewById(R.id.ntb_horizontalisaret);
        final ArrayList<NavigationTabBar.Model> models = new ArrayList<>();
        if (book!=null) {
            models.add(
                    new NavigationTabBar.Model.Builder(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_kitapicon), ContextCompat.getColor(requireActivity(), R.color.navigationaktifrenk)
                    )
                            .title(book.getKisaad())
                            .build()
            );
        }

               models.add(
                new NavigationTabBar.Model.Builder(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_isaretler),ContextCompat.getColor(requireActivity(), R.color.navigationaktifrenk))
                        .title((String) requireActivity().getText(R.string.tumu))
                        .build()
        );
        models.add(
                new NavigationTabBar.Model.Builder(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_kategoriler),ContextCompat.getColor(requireActivity(), R.color.navigationaktifrenk))
                        .title((String) requireActivity().getText(R.string.kategoriler))
                        .build()
        );
        models.add(
                new NavigationTabBar.Model.Builder(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_fihrist),ContextCompat.getColor(requireActivity(), R.color.navigationaktifrenk))
                        .title((String) requireActivity().getText(R.string.fihrist))
                        .build()
        );

        // Runs on every showBook call, so the models always reflect the current book.
        tabBar.setModels(models);

        tabBar.setOnTabBarSelectedIndexListener(new NavigationTabBar.OnTabBarSelectedIndexListener() {
            @Override
            public void onStartTabSelected(NavigationTabBar.Model model, int index) {


                 // Stored before the page is rebuilt, so a later refreshMarks reloads the list
                 // that matches this tab.
                 selectedTab=index;



                 if (book!=null) {
                     switch (index) {

                         case 0:
                             showSelectedBookMarks();
                             break;
                         case 1:
                             showAllMarks();

                             break;
                         case 2:
                             showCategoriesPage();
                             break;
                         case 3:
                             showBooksPage();
                             break;


                     }


                 }

                 else {
                     switch (index) {


                         case 0:
                             showAllMarks();

                             break;
                         case 1:
                             showCategoriesPage();
                             break;
                         case 2:
                             showBooksPage();
                             break;


                     }

                 }

            }

            // Nothing happens here; the pages are already rebuilt in onStartTabSelected.
            @Override
            public void onEndTabSelected(NavigationTabBar.Model model, int index) {

            }
        });

    }

    /**
     * Attaches the drill-down handlers to categoryList and bookList. It needs findViews to have
     * created both lists, and it runs once through the loaded guard in showBook.
     */
    protected void setupListeners() {
    categoryList.addOnItemTouchListener(new SimpleClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            /* tiklayinca acacak*/
            if (views.size()>1) {
                // Trims views back to its first page. With 2 pages, for example, the loop removes
                // index 1 only and leaves the top list, so at most one drill-down page exists
                // after the next add.
                for (int i=views.size();i>1;i--) {
                    views.remove(i-1);
                }
            }

            // Kept in selectedCategory so refreshMarks can reload this category after a mark is
            // deleted.
            selectedCategory=categories.get(position).getid();
            loadCategoryMarks(selectedCategory);
            if (marks.size()>0) {

                showMarkList(marks);

                views.add(markList);

            }
            else {
                try {
                    View emptyState=getLayoutInflater().inflate(R.layout.hic_isaret_yok, null);
                    ((TextView) emptyState.findViewById(R.id.tv)).setText(requireActivity().getString(R.string.kategorisiicinhicisaretyok,categories.get(position).getIsim()));

                    views.add(emptyState);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }


            // The pager adapter is notified after views changes, then the pager moves to page 1,
            // which is the added marks or empty-state page.
            pagerAdapter.notifyDataSetChanged();
            viewPager.setCurrentItem(1);
            updateDots();


        }

        @Override
        public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
            // A long press offers to delete the category and passes its name for the dialog
            // message.
            confirmDeleteCategory(categories.get(position).getid(),categories.get(position).getIsim());

        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

        }
    });

    bookList.addOnItemTouchListener(new SimpleClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            if (views.size()>1) {
                for (int i=views.size();i>1;i--) {
                    views.remove(i-1);
                }
            }
           // Kept in selectedFile so refreshMarks reloads this book's marks while the books tab is
           // selected.
           selectedFile=books.get(position).getFile1();
            loadMarks(selectedFile);
            if (marks.size()>0) {

                showMarkList(marks);

                views.add(markList);

            }
            else {
                try {
                    View emptyState=getLayoutInflater().inflate(R.layout.hic_isaret_yok, null);
                    ((TextView) emptyState.findViewById(R.id.tv)).setText(requireActivity().getString(R.string.kitabiicinisaretyok,books.get(position).getName()));

                    views.add(emptyState);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }


            pagerAdapter.notifyDataSetChanged();
            viewPager.setCurrentItem(1);
            updateDots();


        }

        // Long presses on a book are ignored.
        @Override
        public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {


        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

        }
    });

    }

    /**
     * Gets the indicator and pager from rootView, and creates the category and book lists in code
     * with vertical layouts. rootView must already be set by onCreateView.
     */
    protected void findViews() {
        dotsIndicator=(WormDotsIndicator) rootView.findViewById(R.id.dots);
        categoryList = new RecyclerView(requireActivity());
        categoryList.setHasFixedSize(true);
        categoryList.setLayoutManager(new LinearLayoutManager(requireActivity()));
        bookList=new RecyclerView(requireActivity());
        bookList.setHasFixedSize(true);

        bookList.setLayoutManager(new LinearLayoutManager(requireActivity()));
        viewPager=(ViewPagerCustomDuration) rootView.findViewById(R.id.vpisaretSonEklenenler);
    }

    /**
     * Accepts null. With no current book, this.book stays null and the tabs are built without a
     * book tab. A non-null book replaces the current one only when its file1 differs, and a null
     * argument keeps a book already set. Tabs are rebuilt and index 0 is selected on every call.
     */
    public void showBook(BookRecord book) {
       if (!loaded) {
           loaded=true;
           findViews();
           setupListeners();

       }

        if (this.book==null) {

            this.book=book;
        }

        else {//daha onceden kitap acilmis
            if (book!=null) {
                if (!this.book.getFile1().equals(book.getFile1())) {
                    this.book=book;
                }
            }
        }

        setupTabs();
        tabBar.setTitleSize(getResources().getDimension(R.dimen.navigationtextsize));
        tabBar.setVisibility(View.VISIBLE);


        // Reset together with the tab bar index so refreshMarks and the tab bar agree.
        selectedTab=0;
        tabBar.setModelIndex(selectedTab, false);//ilk tab secili hale getiriliyor
    }

    /**
     * Rebuilds the pager with one page holding every mark, or an empty-state view when there are
     * none.
     */
    protected void showAllMarks() {
        views = new ArrayList<>();
        loadMarks("");
        if (marks.size()>0) {
            showMarkList(marks);
            views.add(markList);
        }
        else {
            try {
                View emptyState=getLayoutInflater().inflate(R.layout.hic_isaret_yok, null);
                ((TextView) emptyState.findViewById(R.id.tv)).setText(getText(R.string.henuzisaretyok));
                views.add(emptyState);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        pagerAdapter = null;
        pagerAdapter = new ViewPagerAdapter(requireActivity(), views);
        viewPager.setAdapter(pagerAdapter);

        updateDots();

    }

    /**
     * Needs book to be non-null, since it reads book.getFile1(). The pager is only updated while
     * the fragment is added, and this path uses getActivity rather than requireActivity.
     */
    protected void showSelectedBookMarks() {

        views = new ArrayList<>();
        loadMarks(book.getFile1());
        if (marks.size()>0) {
            showMarkList(marks);
            views.add(markList);
        }
        else {
            try {
                View emptyState=getLayoutInflater().inflate(R.layout.hic_isaret_yok, null);
                ((TextView) emptyState.findViewById(R.id.tv)).setText(getText(R.string.henuzisaretyok));
                views.add(emptyState);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        if (isAdded()) {
            pagerAdapter = new ViewPagerAdapter(getActivity(), views);
            viewPager.setAdapter(pagerAdapter);

            updateDots();
        }

    }

    /**
     * Looks up each link of the category and resolves it to its mark by nid, keeping link order. A
     * link whose mark is no longer found is skipped, so marks can be shorter than the link list.
     */
    protected void loadCategoryMarks(int categoryId) {
        marks=new ArrayList<>();
        List<IsaretDataRecord> baglantilar=IsaretDataRecord.suTidleBaglantilariVer(categoryId);
        for (IsaretDataRecord isaretDataRecord:baglantilar) {
            isaretRecord mIsaretRecord=isaretRecord.suNidleIsaretiVer(isaretDataRecord.getNid());
            if (mIsaretRecord!=null) {
                marks.add(mIsaretRecord);
            }
        }

    }

    /**
     * Sticky, so a ReaderRequest posted before registration in onStart is still delivered. Only
     * Isaret requests are handled, and a null book sets standalone before showBook runs. The event
     * is then removed so the next onStart does not handle it again.
     */
    @Subscribe(sticky = true)
    public void onEvent(ReaderRequest event) {

        if (event.kind== ReaderRequest.Tool.Isaret) {
            BookRecord gelenBook=event.book;
            if (gelenBook==null) { //referansiz kitap verildi (isaretten)
                standalone=true;
            }
            showBook(gelenBook);

            EventBus.getDefault().removeStickyEvent(event);


        }
    }

    @Override
    public void onStart() {

        super.onStart();
        // Registered on every start and unregistered in onStop, so events arrive only while the
        // fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {

        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A non-empty gidenAdres from newInstance opens that book. If no BookRecord matches,
        // showBook gets null and the tabs are built without a book tab; standalone is set right
        // after.
        if ((getArguments() != null) && (getArguments().getString("gidenAdres").length()>0)) {
           BookRecord burasi=BookRecord.file1leSatiriVer(getArguments().getString("gidenAdres"));
           showBook(burasi);
           standalone=true;


        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept because findViews and setupTabs later look up the pager, the indicator
        // and the tab bar in it.
        rootView=inflater.inflate(R.layout.isaretler, container, false);
        return rootView;
    }

}
