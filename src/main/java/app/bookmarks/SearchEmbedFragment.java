/*
 * Runs the search panel embedded in ReadBookActivity, working on the session held in
 * readBookActivity.searchSession.session. A query is checked in onSearch, a spinner is shown, and
 * the session's search starts 300 ms later; results come back as sticky ServiceEvent posts that
 * rebuild the book list (updateResults), the match list (refreshContent) or just repaint the
 * adapter. Picking a book from the list, or swiping the refresh layout, goes through
 * onBookSelected, which stores lastIndex and lastFile1 and asks the session to load that book's
 * matches. The EventBus subscription lives between onStart and onStop, and onStop's skipRestore
 * flag makes the next restore pass and resume handling return early. Every view is looked up in
 * the host activity in onActivityCreated, so later calls need that to have run.
 */
package app.bookmarks;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.animation.AlphaInAnimation;
import com.chad.library.adapter.base.listener.SimpleClickListener;

import java.util.ArrayList;

import app.analytics.DebugLog;
import app.core.AppUtils;
import app.core.PrefsManager;
import app.events.ServiceEvent;
import tutorial.BookGuideTutorial;
import app.reader.ui.SearchNavigator;
import popup.DroppyMenuItem;
import popup.DroppyMenuPopup;

import habit.search.settings.SearchRequest;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.dao.BookRecord;
import org.galmera.risale_inur.extension.altpanel.SlidingUpPanelLayout;
import org.galmera.risale_inur.extension.ara.BookCategoryAdapter;
import org.galmera.risale_inur.extension.ara.SearchFoundAdapter;
import org.galmera.risale_inur.extension.oku.aktivite.ReadBookActivity;
import org.galmera.risale_inur.extension.paylasim.CustomViewFlipper;
import org.galmera.risale_inur.extension.sayfakaydirma.SwipyRefreshLayout;
import org.galmera.risale_inur.extension.sayfakaydirma.SwipyRefreshLayoutDirection;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import reader.BookEntry;

import search.SearchHelper;

import search2.SearchController;

import ui.cookie.CookieBar;

public class SearchEmbedFragment extends Fragment implements
        BookCategoryAdapter.BookSelectListener,
        SearchController.SearchCallback,
        SwipyRefreshLayout.OnRefreshListener {

    /**
     * Set in onActivityCreated; used as the context for every toast.
     */
    Context context;
    TextView titleView;
    /**
     * File path of the book last chosen in onBookSelected; stays empty until the first choice, and
     * onResume compares it with the session's active book.
     */
    private String lastFile1 = "";
    ImageView booksImageView;
    private CustomViewFlipper settingsFlipper;
    private SwipyRefreshLayout refreshLayout;
    RecyclerView categoryRecyclerView;
    RecyclerView resultRecyclerView;
    BookCategoryAdapter categoryAdapter;
    SearchFoundAdapter searchAdapter;
    PrefsManager prefs = PrefsManager.getInstance();
    AppUtils dialogHelper = AppUtils.getInstance();
    ProgressBar progressBar;
    ReadBookActivity readBookActivity;
    View rootView;
    /**
     * Read by isAttached to decide whether service events may touch the views; set true by
     * reloadSearch and onBookSelected, false on pause and resume.
     */
    boolean active = true;
    boolean firstLoad = true;
    /**
     * Set in onStop; it makes onResume return at once and is consumed (reset) by the next
     * restoreState call, which then does nothing.
     */
    boolean skipRestore = false;
    /**
     * Set once restoreState finds a live session and is only ever set to true, so the open-panel
     * event restores the lists at most once per fragment instance.
     */
    boolean restored = false;

    /**
     * Dereferences readBookActivity directly, so it must not run before onActivityCreated has set
     * it.
     */
    private void setActive(boolean value) {
        this.active = value;
        // Turning the fragment off also clears searchActive on the session's helper, when a
        // navigator and helper exist; turning it on touches only the local flag.
        if (!value) {
            SearchNavigator searchNavigator = readBookActivity.searchSession;
            if (searchNavigator == null)
                return;
            SearchHelper searchHelper = searchNavigator.session;
            if (searchHelper != null) {
                searchHelper.searchActive = false;
            }
        }
    }

    /**
     * The spinner is shown now and reloadSearch runs 300 ms later on a Handler tied to the calling
     * (main) thread's looper.
     */
    private void showProgressAndLoad() {
        this.progressBar.setVisibility(View.VISIBLE);
        new Handler().postDelayed(this::reloadSearch, 300L);
    }

    private void bindListeners() {
        // Tapping this header hides the keyboard and steps the settings flipper back one child.
        requireActivity().findViewById(R.id.linearLayout6).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SearchEmbedFragment.this.hideKeyboard();
                SearchEmbedFragment.this.settingsFlipper.showPrevious();
            }
        });
        // The handler only dismisses a showing CookieBar and returns false, so the list still
        // receives and handles the touch.
        resultRecyclerView.setOnTouchListener(this::onTouchHideKeyboard);
    }

    /**
     * Does nothing without a session; otherwise shows the active book's name and, while the
     * flipper is on child 0, posts a flip to the next child through the sliding panel's queue.
     */
    private void refreshContent() {
        if (readBookActivity.searchSession.session != null) {
            if (readBookActivity.searchSession.session.matchedResults.size() > 0) {
                titleView.setText(readBookActivity.searchSession.session.getActiveBook().getName());
                if (SearchEmbedFragment.this.settingsFlipper.getDisplayedChild() == 0)
                    SearchEmbedFragment.this.readBookActivity.slidingPanel.post(SearchEmbedFragment.this::showNextPage);
            }
            resultRecyclerView.scrollToPosition(0);
            // The match list is always scrolled to the top and given the session's matches
            // together with currentPage, the selected match.
            searchAdapter.updateResults(readBookActivity.searchSession.session.matchedResults, readBookActivity.searchSession.session.currentPage);
            if (readBookActivity.searchSession.autoStart && this.firstLoad){
                this.firstLoad = false;
            }

            // Swipe directions follow the position in the book list: with 3 books, lastIndex 0
            // allows BOTTOM only (next book), lastIndex 2 gives 2+1==3 so TOP only (previous
            // book), lastIndex 1 allows BOTH; with one book or no adapter swiping is turned off
            // with null.
            if(categoryRecyclerView.getAdapter() != null && categoryRecyclerView.getAdapter().getItemCount() >1){
                if(readBookActivity.searchSession.session.lastIndex == 0)
                    refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTTOM);
                else if (readBookActivity.searchSession.session.lastIndex + 1 == categoryRecyclerView.getAdapter().getItemCount())
                    refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                else
                    refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
            }
            else
                refreshLayout.setDirection(null);

            if(categoryAdapter!=null)
                categoryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A fresh adapter is built on each call from the current session, with this fragment as its
     * BookSelectListener, so the list reflects the latest results.
     */
    private void createCategoryAdapter() {
        categoryAdapter = new BookCategoryAdapter(this, readBookActivity.searchSession.session);
        categoryRecyclerView.setAdapter(categoryAdapter);
    }

    private void initViews() {
        // These ids are looked up in the activity rather than in rootView, so the activity's
        // layout has to contain them.
        settingsFlipper = requireActivity().findViewById(R.id.settingsFlipper);
        progressBar = requireActivity().findViewById(R.id.progressBar);
        booksImageView = requireActivity().findViewById(R.id.ivkitaplar);
        categoryRecyclerView = requireActivity().findViewById(R.id.rvktb);
        categoryRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        categoryRecyclerView.setHasFixedSize(true);
        titleView = requireActivity().findViewById(R.id.tv_kitap);
        refreshLayout = requireActivity().findViewById(R.id.swipyrefreshlayout);
        refreshLayout.setOnRefreshListener(this);
        // Swiping stays off until updateResults finds at least one result.
        refreshLayout.setEnabled(false);
        resultRecyclerView = requireActivity().findViewById(R.id.listView1);
        resultRecyclerView.setHasFixedSize(true);
        resultRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Starts empty; refreshContent later hands it the session's matches.
        searchAdapter = new SearchFoundAdapter(new ArrayList<>());
        resultRecyclerView.setAdapter(searchAdapter);
        searchAdapter.openLoadAnimation(new AlphaInAnimation());
        resultRecyclerView.setOnTouchListener((view, event) -> onTouchHideKeyboard(view, event));
        resultRecyclerView.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Only the child with id ivdahafazla reacts, opening the detail card for that
                // match.
                if(view.getId()== R.id.ivdahafazla){
                    showDictionary(position);
                }
            }

            @Override // com.chad.library.adapter.base.listener.SimpleClickListener
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The bounds check keeps a stale position from indexing past the adapter.
                if(position>=0 && position<searchAdapter.getItemCount()) {
                    searchAdapter.updateSelectedPosition(position);
                    // The session's active book is looked up as a BookRecord by its file path;
                    // currentPage is set before the position is saved, and the saved offset is the
                    // startIndex of the tapped match.
                    BookRecord book = BookRecord.file1leSatiriVer(readBookActivity.searchSession.session.getActiveBook().getFile1());
                    readBookActivity.searchSession.updateCounter();
                    readBookActivity.searchSession.session.currentPage = position;
                    readBookActivity.saveBookPosition(book,position,readBookActivity.searchSession.session.buildResultInfo(readBookActivity.searchSession.session.matchedResults.get(position)).startIndex);
                }

            }

            @Override
            public void onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
            }
        });

    }

    /**
     * Runs on a delay, so it first checks that the fragment is still added and the activity is not
     * finishing.
     */
    private void reloadSearch() {
        if (!isAdded() || requireActivity().isFinishing())
            return;
        // Reactivating first lets the result events that the search posts pass isAttached.
        setActive(true);
        // Searches with the query stored by onSearch or left on the session.
        readBookActivity.searchSession.session.search(readBookActivity.searchSession.session.query);
    }

    private void hideProgress() {
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the book list after a search pass; when results exist and selectedFile is set, the
     * first book (lastIndex 0) is selected straight away.
     */
    private void updateResults() {
        try {
            createCategoryAdapter();
            titleView.setText("");
            if (readBookActivity.searchSession.session.results.size() > 0) {
                refreshLayout.setEnabled(true);
                if (readBookActivity.searchSession.session.selectedFile != null) {
                    readBookActivity.searchSession.session.lastIndex = 0;
                    onBookSelected(0);
                    categoryAdapter.notifyDataSetChanged();
                }
            } else {
                refreshLayout.setEnabled(false);
            }
            // Feedback is given only once the session marks the search as done.
            if (readBookActivity.searchSession.session.searchDone) {
                if (readBookActivity.searchSession.session.totalCount > 0) {
                    CustomViewFlipper customViewFlipper = settingsFlipper;
                    // A flipper already showing its next child is stepped back before the count
                    // toast, whose duration 1 equals Toast.LENGTH_LONG.
                    if (customViewFlipper.showingNext == 1) {
                        customViewFlipper.showPrevious();
                    }
                    Toast.makeText(context, getString(R.string.sonucbulundu, readBookActivity.searchSession.session.totalCount), 1).show();
                    // Outside auto-start mode a result set also hides the menu's loading bar and
                    // expands the sliding panel.
                    if (!readBookActivity.searchSession.autoStart) {
                        readBookActivity.menuLayer.hideLoadingBar();
                        readBookActivity.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                    }
                } else {
                    // The no-result message depends on the saved preference
                    // "aranan_btnvarsayilan".
                    if (this.prefs.preferences.getBoolean("aranan_btnvarsayilan", false))
                        Toast.makeText(context, getString(R.string.hicsonucbulunamadiayarsifirla), Toast.LENGTH_LONG).show();
                    else
                        Toast.makeText(context, getString(R.string.hicsonucbulunamadi), Toast.LENGTH_LONG).show();

                    // Outside auto-start mode, no result hands the query to the menu layer's
                    // searchFor and closes the search panel.
                    if (!readBookActivity.searchSession.autoStart) {
                        readBookActivity.menuLayer.searchFor(readBookActivity.searchSession.session.query);
                        readBookActivity.closeSearch();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A spinner that is still visible is hidden one second later.
        if (progressBar != null && progressBar.getVisibility() == View.VISIBLE)
            new Handler().postDelayed(this::hideProgress, 1000);
    }

    /**
     * Despite its name it leaves the keyboard alone: a press dismisses an open CookieBar, and
     * false is returned so the touch is not consumed.
     */
    private boolean onTouchHideKeyboard(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && CookieBar.isShowing())
            CookieBar.dismiss(requireActivity());
        return false;
    }

    /**
     * Same guard as reloadSearch, because this also runs after a delay.
     */
    private void searchDelayed() {
        if (!isAdded() || requireActivity().isFinishing())
            return;
        onSearch(readBookActivity.searchSession.session.query);
    }

    private void stopRefresh() {
        if (refreshLayout != null)
            refreshLayout.setRefreshing(false);
    }

    /**
     * Position 0 copies the text with an empty label, 1 shares it, and any other item (the
     * separator or the cancel entry) does nothing.
     */
    private void onPopupItemSelected(TextView textView, View view, int position) {
        if (position != 0) {
            if (position == 1)
                this.dialogHelper.shareTextInApp(textView.getText().toString());
        } else {
            this.dialogHelper.copyToClipboard("", textView.getText().toString());
        }
    }

    /**
     * The menu can't be dismissed by tapping outside; one of its items has to be chosen.
     */
    private void showPopupMenu(TextView textView, View anchor) {
        DroppyMenuPopup.Builder builder = new DroppyMenuPopup.Builder(requireActivity(), anchor);
        builder.addMenuItem(new DroppyMenuItem(getString(R.string.menu_kopyala)))
                .addMenuItem(new DroppyMenuItem(getString(R.string.paylas)))
                .addSeparator()
                .addMenuItem(new DroppyMenuItem(getString(R.string.vazgec)))
                .setOnDismissCallback(SearchEmbedFragment::noop)
                .setOnClick((view2, position) -> SearchEmbedFragment.this.onPopupItemSelected(textView, view2, position))
                .setCancelable(false);
        builder.build().show();
    }

    /**
     * Wires the inflated card's close button and its more button, which opens the copy and share
     * menu for the card's message text.
     */
    private void bindMessageView(View view) {
        view.findViewById(R.id.ibkapat).setOnClickListener(view1 -> closeMessage(view1));
        TextView textView = view.findViewById(R.id.tv_message);
        view.findViewById(R.id.ibdahafazla).setOnClickListener(view2 -> showPopupMenu(textView, view2));
    }

    /**
     * Called only from the open-panel event; a pending skipRestore uses up the call.
     */
    private void restoreState() {
        if (skipRestore){
            skipRestore = false;
            return;
        }

        if(readBookActivity!=null && readBookActivity.searchSession!=null && readBookActivity.searchSession.session!=null) {
            restored = true;
            // In auto-start mode refreshOnUi runs updateResults right away because this is already
            // the UI thread, then the matches are filled and scrolled back to the saved match.
            if (readBookActivity.searchSession.autoStart) {
                refreshOnUi();
                refreshContent();
                resultRecyclerView.scrollToPosition(readBookActivity.searchSession.session.currentPage);
            } else if (!readBookActivity.searchSession.session.query.equals(""))
                new Handler().postDelayed(this::searchDelayed, 500);

        }
    }

    /**
     * Takes the text line of the tapped match, highlights it through the session, and shows it in
     * a CookieBar that stays until it is swiped away or closed.
     */
    private void showDictionary(int position) {
        SearchRequest result = readBookActivity.searchSession.session.matchedResults.get(position);
        String rawTitle = readBookActivity.searchSession.session.getLineText(result.entry.getPosition());
        Spanned styledTitle = readBookActivity.searchSession.session.highlight(requireContext(), rawTitle);

        CookieBar.build(requireActivity())
                .setLayout(R.layout.mesaj_genis_lugat)
                .setSwipeToDismiss(true)
                .setBackgroundColor(R.color.default_action_color)
                .setViewInflatedCallback(SearchEmbedFragment.this::bindMessageView)
                .setAutoDismiss(false)
                .setMessage(styledTitle)
                .setTitleColor(R.color.white)
                .setMessageColor(R.color.grey_600)
                .setGravity(48)
                .show();
    }

    @Override
    public void setDrawerOpen(Boolean value) {
        // Acts only when the drawer opens and the last search found something.
        if (value && readBookActivity.searchSession.session.totalCount > 0){
            hideKeyboard();
            settingsFlipper.showPrevious();
        }
    }

    @Override
    public void onMenuItem(MenuItem menuItem) {
    }

    protected void hideKeyboard() {
        ((InputMethodManager) requireActivity().getSystemService("input_method")).hideSoftInputFromWindow(categoryRecyclerView.getWindowToken(), 0);
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        try {
            // İlk kitaptayken yukarı çekme de bir sonraki kitaba geçer.
            if (direction == SwipyRefreshLayoutDirection.TOP && readBookActivity.searchSession.session.lastIndex != 0) {
                readBookActivity.searchSession.session.lastIndex--;
                onBookSelected(readBookActivity.searchSession.session.lastIndex);
                categoryAdapter.notifyDataSetChanged();
            } else if (readBookActivity.searchSession.session.lastIndex < categoryRecyclerView.getAdapter().getItemCount() - 1) {
                onBookSelected(++readBookActivity.searchSession.session.lastIndex);
                categoryAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The refresh indicator is stopped 200 ms later whether or not the book changed.
        new Handler().postDelayed(this::scheduleRefresh, 200L);
    }

    @Override
    public void showHistory() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView =  inflater.inflate(R.layout.ara_fragmenttablet_v2, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        context = getContext();
        readBookActivity = (ReadBookActivity) requireActivity();
        initViews();
        bindListeners();
    }

    /**
     * Sticky, so a ServiceEvent posted before onStart registers the fragment is still delivered on
     * registration, on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventAraservisBaglandi(ServiceEvent event) {
        DebugLog.logError("EventAraservisBaglandi", "EmbedAra : " + event.getKind());
        switch (event.getKind()) {
            case kitapListesiniGuncelleCallBack:
                // The three update kinds act only while isAttached holds.
                if (isAttached())
                    this.refreshOnUi();
                break;
            case icerikListesindeAdapteriGuncelleCallBack:
                if (isAttached())
                    this.searchAdapter.notifyDataSetChanged();
                break;
            case icerikListesiniGuncelleCallBack:
                if (isAttached())
                    this.refreshContent();
                break;
            case fragmentEmbedAcildigindaListeyiDose:
                // The open-panel event is removed so later registrations don't receive it again.
                EventBus.getDefault().removeStickyEvent(event);
                if(!restored)
                    restoreState();
                break;
             default:
                 break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMenuGorevEvent(BookEntry req) {
        // Only the request titled "araembedrehberiniac" starts the tutorial, shown over this
        // fragment's root view.
        if(req.title.equals("araembedrehberiniac")){
            new BookGuideTutorial(readBookActivity, rootView);
        }
    }

    @Override
    public void onPause() {
        setActive(false);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Returns early while an onStop has left skipRestore set and no restore pass has reset it.
        if(skipRestore)return;

        setActive(false);
        // Runs only if a book was chosen before and the session now has a different active file;
        // the book at lastIndex is then selected again.
        if(readBookActivity!=null && readBookActivity.searchSession!=null && readBookActivity.searchSession.session!=null && !lastFile1.equals("")) {
            if (!readBookActivity.searchSession.session.getActiveBook().getFile1().equals(lastFile1)) {
                onBookSelected(readBookActivity.searchSession.session.lastIndex);
                categoryAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        // Set after unregistering, so the next onResume and restore pass are skipped.
        skipRestore = true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onSearch(String query) {
        // lastIndex is reset to -1 even when the query is rejected below.
        readBookActivity.searchSession.session.lastIndex = -1;
        try {
            // Queries under two characters are refused with a toast: null, "" and "a" stop here,
            // "ab" goes on.
            if (query == null || query.length() < 2) {
                Toast.makeText(context, getResources().getString(R.string.enazikiharf), Toast.LENGTH_SHORT).show();
            }
            else {
                readBookActivity.searchSession.session.query = query;
                hideKeyboard();
                showProgressAndLoad();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBookSelected(int position) {
        setActive(true);
        // A position is used only if it is below the result count; with 2 results, position 2 is
        // ignored.
        if(readBookActivity.searchSession!=null && readBookActivity.searchSession.session!=null
                && !readBookActivity.searchSession.session.results.isEmpty()
                && readBookActivity.searchSession.session.results.size()>position) {
            lastFile1 = readBookActivity.searchSession.session.results.get(position).getPath();
            BookRecord book = null;
            // Linear search for the book record whose file path matches; if none matches, book
            // stays null and that null is passed to loadFoundBook.
            for (int i = 0; i < readBookActivity.searchSession.session.books.size(); i++) {
                if (readBookActivity.searchSession.session.books.get(i).getFile1().equals(lastFile1)) {
                    book = readBookActivity.searchSession.session.books.get(i);
                    break;
                }
            }
            DebugLog.logError("tag", ":" + lastFile1);
            readBookActivity.searchSession.session.lastIndex = position;
            readBookActivity.searchSession.session.loadFoundBook(book);
        }
    }

    private boolean isAttached() {
        // Event updates touch the views only while active is set and the activity exists and is
        // not finishing.
        return this.active && readBookActivity != null && !readBookActivity.isFinishing();
    }

    private void refreshOnUi() {
        readBookActivity.runOnUiThread(() -> updateResults());
    }

    private void showNextPage() {
        CustomViewFlipper flipper = settingsFlipper;
        flipper.showNext();
    }

    private void scheduleRefresh() {
        // Stops the swipe refresh indicator on the UI thread; it is scheduled from onRefresh.
        requireActivity().runOnUiThread(this::stopRefresh);
    }

    private void closeMessage(View view) {
        CookieBar.dismiss(requireActivity());
    }

    private static void noop() {
    }

}
