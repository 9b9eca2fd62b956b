/*
 * Shows a book as a vertical RecyclerView with one item per book page, and turns taps, double
 * taps, long presses, two-finger touches and swipes into scrolling, selection, zoom and menu
 * actions. onActivityCreated reads the book record and arguments, binds views and wires the touch
 * and scroll listeners; BookLoadTask then loads the content off the main thread and calls
 * showPage. showPage installs a fresh PageAdapter, jumps to the page and, after the next layout
 * pass, picks a pixel offset from the one-shot fields searchText, pendingOffset, pageCharOffset,
 * zipAmount and savedPosition before resetting them. Scroll-idle events rebuild the chapter marks,
 * update the heading and persist the reading position.
 */
package app.bookmarks;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.galmera.risale_inur.MyApplication;
import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.dao.BookRecord;
import org.galmera.risale_inur.data.local.dao.GunlukGorevRecord;
import org.galmera.risale_inur.data.local.dao.SonOkunanlarRecord;
import org.galmera.risale_inur.extension.altpanel.SlidingUpPanelLayout;
import org.galmera.risale_inur.extension.diger.CustomLinearLayoutManager;
import org.galmera.risale_inur.extension.kuran.QuranAudioPlayer;
import org.galmera.risale_inur.extension.oku.aktivite.ReadBookActivity;
import org.galmera.risale_inur.extension.oku.views.ReadPageView;
import org.galmera.risale_inur.extension.sayfakaydirma.SwipyRefreshLayout;
import org.galmera.risale_inur.extension.sayfakaydirma.SwipyRefreshLayoutDirection;
import org.galmera.risale_inur.ui.activity.shelfmanager.RafYoneticisiActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.analytics.DebugLog;
import core.ApiUrls;
import app.core.AppUtils;
import app.core.BookSection;
import app.core.ShelfSync;
import app.core.SpanRange;
import app.events.ServiceEvent;
import app.game.ActionEvent;
import app.habits.HabitPlanManager;
import app.messages.AutoScrollController;
import app.messages.DialogHelper;
import app.messages.FontLoader;
import app.messages.PageScrollHelper;
import app.messages.ReadingTextFormatter;
import app.messages.SpannableEditor;
import androidx.recyclerview.widget.DividerItemDecoration;
import reader.HighlightType;
import reader.Location;
import reader.NodeFormatting;
import reader.ReadRange;
import reader.TextStyle;
import reader.ThemeSettings;
import markup.EmphasisSpan;
import markup.FootnoteSpan;
import app.analytics.HighlightSpan;
import markup.NoteSpan;
import selection.SelectionController;
import selection.ZoomOverlayView;
import ui.cookie.CookieBar;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Adapter position and book page number differ by firstPageNumber throughout: position = page -
 * firstPageNumber. The fragment passes itself to PageScrollHelper, ReadingTextFormatter,
 * SelectionController, SpanRenderTask and each bound ReadPageView, so those objects work against
 * this instance's public fields.
 */
public class ReaderFragment extends Fragment implements SwipyRefreshLayout.OnRefreshListener {
    /**
     * Replaced by a new PageAdapter on every showPage call. onRefreshRequest and the config-change
     * reload set it to null first, and reloadAfterConfigChange only schedules a reload while it is
     * non-null.
     */
    private PageAdapter adapter;

    /**
     * Built with orientation 1, which is LinearLayoutManager.VERTICAL, and not reversed. Pixel
     * jumps use scrollToPositionWithOffset(pos, -n), which puts pixel row n of the anchor item at
     * the list top.
     */
    public CustomLinearLayoutManager layoutManager;

    public PageScrollHelper pageLayoutHelper;
    /**
     * A book page number, not an adapter position. showPage sets it from the requested page, and
     * updateChapterMarks overwrites it with the page PageScrollHelper reports, so it follows the
     * scroll.
     */
    public int currentPage;
    /**
     * Fihrist indexes of the current heading followed by its parent entries, rebuilt from scratch
     * in updateCurrentChapter each time the heading changes.
     */
    public ArrayList<Integer> selectedIndexes;
    /**
     * Scratch builder used only inside bindPage while one page is formatted; it is set to null
     * once the text is on the view.
     */
    protected SpannableStringBuilder pageText;
    private SwipyRefreshLayout swipeRefresh;
    public QuranAudioPlayer kuranHelper;

    public FontLoader fontHelper;
    public LinearLayout coverLayout;
    public ProgressBar downloadProgress;
    public ReadingTextFormatter textFormatter;
    public Context context;
    public TextView bookInfoView;
    /**
     * Written by onInfoTouch on ACTION_UP. That listener returns false, so the click listener runs
     * afterwards and reads this x to pick the left, middle or right key.
     */
    private int infoTouchX;
    public TextView timerView;
    public ProgressBar taskProgress;
    public LinearLayout bottomBar;
    public TextView lineCompleteView;
    HabitPlanManager pageCache;
    /**
     * Page view that gestures act on. onInterceptTouchEvent sets it to the page under the finger,
     * but onBindViewHolder also sets it to each newly bound page, so it holds whichever of the two
     * happened last.
     */
    public ReadPageView currentPageView;

    public ConstraintLayout readerRoot;

    private GestureDetector gestureDetector;
    private ImageView coverImage;
    public BookRecord book;
    public SelectionController selectionHandler;
    private RelativeLayout currentItemLayout;
    public RecyclerView pageList;
    public ReadBookActivity readActivity;
    private View rootView;
    /**
     * Range from the book record; showPage sends any request outside
     * firstPageNumber..lastPageNumber, both inclusive, to the first page.
     */
    public int firstPageNumber;
    private int lastPageNumber;

    Drawable mealIcon;
    Drawable separatorIcon;
    /**
     * Reset to GorevYok by onDown at the start of every gesture. onDoubleTap and
     * onSingleTapConfirmed choose a value from the tap zone, and onSingleTapConfirmed computes a
     * zone only while it is still GorevYok.
     */
    private ScrollAction scrollAction = ScrollAction.GorevYok;
    /**
     * One-shot search term: showPage's layout listener scrolls to its first case-insensitive match
     * on the target page, then sets it to null.
     */
    private String searchText = "";
    /**
     * When true, bindPage marks one random line on the next page it binds and clears the flag; it
     * also stops loadBookData and onPause from saving the book to the recent list.
     */
    private boolean tefeulVar = false;
    /**
     * Character offset to restore on the next showPage layout pass, placed getLength() lines below
     * the top. The two-finger zoom and onConfigurationChanged set it from the first visible page;
     * the layout listener resets it to 0.
     */
    public int zipAmount = 0;
    /**
     * Filled in onResume from Settings.System. brightnessMode 0 is the system's manual mode, and
     * then savedBrightness holds the 0-255 level that onDestroy restores; the default 1 is
     * automatic mode.
     */
    private float savedBrightness = 0;
    private float brightnessMode = 1;
    /**
     * Index into lineMarks last applied to the heading. resetFihristState sets -1, which no
     * computed position equals, so the next updateCurrentChapter does not return early and
     * rebuilds the heading.
     */
    public int fihristIndex = 0;
    public String currentHeading = "";
    /**
     * Y value of the last lineMarks entry that updateCurrentChapter compared against the scroll
     * offset.
     */
    private int scrollY = 0;
    private int fihristPosition = 0;
    public HighlightType colorMode = HighlightType.RENK_YOK;
    public boolean contentLoaded = false;
    /**
     * Page saved by onConfigurationChanged and restored by the one-shot layout listener in
     * reloadAfterConfigChange, which then sets it back to 0.
     */
    private int pendingPage = 0;
    /**
     * Set while a rotation is handled so a nested onConfigurationChanged call skips the save and
     * reload steps; cleared at the end of reloadAfterConfigChange, before the deferred reload has
     * actually run.
     */
    private boolean configChanging = false;
    /**
     * Background-highlight cache keyed by adapter position. Each Location reuses chapter for the
     * span start, paragraph for the span end and offset for the colour. cacheHighlights only adds
     * entries, and bindPage hands the entry for a position to ReadingTextFormatter.format.
     */
    private HashMap<Integer, ArrayList<Location>> pageHighlights = new HashMap<>();
    public int selectionStart = 0;
    /**
     * Character offset that showPage scrolls to, three line heights below the top, while the
     * search panel is open; reset to 0 after each layout pass.
     */
    public int pendingOffset = 0;
    /**
     * Daily task loaded from the "intentgorevz" argument; its kacdk is used as the progress
     * maximum and yapilankisim as the progress so far.
     */
    GunlukGorevRecord dailyTask = null;
    /**
     * True from the second-finger touch that opens the zoom overlay until the next ACTION_DOWN;
     * while set, the gesture detector is not fed and long presses are ignored.
     */
    private boolean pinching = false;
    public int touchedPageIndex = 0;
    /**
     * Character offset of the random line marked by bindPage. showPage's layout listener scrolls
     * to it once, two line heights below the top, and resets it to 0; bindPage adds to it, so it
     * must be 0 before a new line is picked.
     */
    private int pageCharOffset = 0;
    /**
     * Position before the latest jump, recorded by rememberPage and passed to
     * menuLayer.updatePageHistory at the end of showPage.
     */
    private int savedScrollPos = 0;
    private int savedPage = 0;
    public int lastPage = 0;
    public ArrayList<TextStyle> pageHistory = new ArrayList<>();
    /**
     * Stored character offset of the book, restored by showPage when no other target applies;
     * reset to 0 after the first layout pass.
     */
    private int savedPosition = 0;
    /**
     * Page index that lineMarks was last built for. The start value 9999 lets the first
     * updateChapterMarks call do its work unless the helper reports that same index.
     */
    private int lastLayoutPage = 9999;
    /**
     * Heading positions for the current page as string maps with "index" (a fihrist index) and "y"
     * (a pixel row); built by updateChapterMarks in ascending index order and parsed back by
     * updateCurrentChapter.
     */
    public List<HashMap<String, String>> lineMarks = null;
    /**
     * Page for which the heading text was last built; the title shows this number, and
     * updateCurrentChapter compares it with currentPage to detect a page change.
     */
    private int lastTitlePage = 0;
    /**
     * Divider decoration added in onResume when the line preference is on; kept here so it is
     * added only once and can be removed when the preference is turned off.
     */
    private DividerItemDecoration lineDivider = null;

    /**
     * Remembers the character offset and page shown before {@link #currentPage}
     * is changed for the given event.
     */
    private void rememberPage(TextStyle event) {
        // The offset comes from the current scroll position. When the requested page is the one
        // already shown, the list sits at offset 0 and a stored position exists, the stored
        // position is kept instead; e.g. currentPage 12, event page 12, offset 0 and savedPosition
        // 340 record 340.
        int flag = getCurrentCharOffset();
        if (currentPage == event.getStyleId() && flag == 0 && savedPosition > 0) {
            flag = savedPosition;
        }
        savedScrollPos = flag;
        savedPage = currentPage;
    }

    /**
     * Fades out and removes the splash-screen cover overlay.
     * Called after the first page has been rendered.
     */
    private void fadeOutCover() {
        // Set before the animation starts so later layout passes in showPage do not call this
        // method again.
        contentLoaded = true;

        try {
            coverLayout.animate()
                    .alpha(0.0f)
                    .setStartDelay(300L)
                    .setDuration(400L)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationCancel(Animator animator) {
                            // A cancelled fade still removes the cover one second later, unless
                            // the activity is finishing by then.
                            new Handler().postDelayed(() -> {
                                if (!requireActivity().isFinishing()) {
                                    removeCover();
                                }
                            }, 1000);
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            // removeCover is synchronized and null-checks coverLayout, so an end
                            // callback and a delayed cancel callback can both run without removing
                            // the view twice.
                            removeCover();
                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {
                        }

                        @Override
                        public void onAnimationStart(Animator animator) {
                        }
                    });
        } catch (Exception e) {
            // Any exception while starting the animation falls back to removal after one second
            // through safeRemoveCover.
            new Handler().postDelayed(() -> safeRemoveCover(), 1000);
        }
        clearPending();
    }

    private void clearPending() {
    }

    /**
     * Removes the cover overlay from the view hierarchy.
     */
    private synchronized void removeCover() {
        // The click listener is cleared and the reference dropped, so the loading notice set in
        // initViews no longer triggers; a second call finds null and only refreshes the side view.
        if (coverLayout != null) {
            coverLayout.setOnClickListener(null);
            if (this.readerRoot != null) {
                this.readerRoot.removeView(this.coverLayout);
            }
            coverLayout = null;
        }
        // contentLoaded is true by now, so updateSideView may show the audio bar it kept hidden
        // while the cover was up.
        updateSideView();
    }

    /**
     * Scrolls by the given offset from the top of the target item.
     *
     * @param delta             pixel offset (positive = scroll up)
     * @param targetItemIndex   adapter position to scroll to (0 = first visible)
     * @param forward           passed to the activity's overlay update
     */
    private void scrollByOffset(int delta, int targetItemIndex, boolean forward) {
        // The overlay is updated before the jump, and the position is then saved from the same
        // delta.
        readActivity.updateOverlay(forward);

        // Index 0 is read as first visible, so adapter position 0 can only be targeted when it is
        // already the first visible item. Example: delta 600 and target 0 with page 4 first
        // visible put pixel row 600 of page 4 at the list top.
        int pos = targetItemIndex == 0
                ? layoutManager.findFirstVisibleItemPosition()
                : targetItemIndex;

        layoutManager.scrollToPositionWithOffset(pos, -delta);
        saveReadPosition(delta);
    }

    private void initViews() {
        this.readerRoot = this.rootView.findViewById(R.id.rl_okuyucu);
        this.coverLayout = this.rootView.findViewById(R.id.llAcilisKoruyucuKatman);
        this.coverImage = this.rootView.findViewById(R.id.ivAcilisKitap);
        // The cover image is raised above its siblings so it stays visible over the page list
        // until removeCover runs.
        this.readerRoot.bringChildToFront(this.coverImage);
        // Taps on the cover while the book loads only show a long notice; removeCover unregisters
        // this listener.
        this.coverLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.getInstance().showLongNotice(ReaderFragment.this.getString(R.string.kitapaciliyor));
            }
        });
        this.pageList = this.rootView.findViewById(R.id.my_recycler_view);
        this.pageList.setHasFixedSize(true);
        this.layoutManager = new CustomLinearLayoutManager(getContext(), 1, false);
        this.pageList.setLayoutManager(this.layoutManager);
        DefaultItemAnimator fade = new DefaultItemAnimator();
        this.pageList.setItemAnimator(fade);

        // The helper shares this list and layout manager; most first and last visible page and
        // offset lookups in this class go through it.
        this.pageLayoutHelper = new PageScrollHelper(this, this.pageList, this.layoutManager);
        this.bookInfoView = this.rootView.findViewById(R.id.tv_kitapbilgi);
        this.timerView = this.rootView.findViewById(R.id.tvOyunzaman);
        this.taskProgress = this.rootView.findViewById(R.id.progresGorev);
        this.bottomBar = this.rootView.findViewById(R.id.llaltbilgi);
        this.lineCompleteView = this.rootView.findViewById(R.id.tvsatirtamamlayici);
        this.bookInfoView.setTypeface(this.fontHelper.getRegularFont());
        this.timerView.setTypeface(this.fontHelper.getArialFont());
        this.bookInfoView.setTypeface(this.fontHelper.getArialFont());
        // seekInfo starts with the requested page; updateTitle later replaces it with
        // lastTitlePage.
        this.readActivity.seekInfo.setText("" + this.currentPage);
        // The task bar shows only when a task was loaded from the arguments; onOyunGorevEvent
        // advances it and turns the tint green on completion.
        if (this.dailyTask != null) {
            this.taskProgress.setVisibility(View.VISIBLE);
            this.taskProgress.setMax(this.dailyTask.kacdk);
            this.taskProgress.setProgress(this.dailyTask.yapilankisim);
            this.taskProgress.setProgressTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.md_deep_orange_400)));
        } else {
            this.taskProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Returning false leaves the event unconsumed, so bookInfoView's click listener still fires
     * and uses the x recorded here.
     */
    private boolean onInfoTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            DebugLog.logError("Bilgi touch", ":" + motionEvent.getX());
            this.infoTouchX = (int) motionEvent.getX();
        }
        return false;
    }

    private void safeRemoveCover() {
        try {
            // Used from delayed callbacks where the fragment may be detached; requireActivity
            // throws in that case, and the exception is printed instead of propagating.
            if (requireActivity() != null && !requireActivity().isFinishing()) {
                removeCover();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopSwipeRefresh() {
        if (this.swipeRefresh != null) {
            this.swipeRefresh.setRefreshing(false);
            this.swipeRefresh.clearAnimation();
            this.swipeRefresh.clearDisappearingChildren();
            this.swipeRefresh.clearFocus();
        }
    }

    /**
     * Writes the id into the caller's Bundle under "index" and uses that same Bundle as the
     * arguments, so the caller's Bundle is changed and must already hold the other keys
     * loadBookData reads.
     */
    public static ReaderFragment newInstance(int bookNid, Bundle extraData) {
        ReaderFragment fragment = new ReaderFragment();
        extraData.putInt("index", bookNid);
        fragment.setArguments(extraData);
        return fragment;
    }

    /**
     * Only non-default values are written, so an absent key reads back as 0 or null in
     * loadBookData; e.g. pageOverride 0 leaves "extra_fihristziplash" unset and the book's stored
     * page is used. searchLabel must not be null because equals is called on it.
     */
    public static ReaderFragment newInstanceWithArgs(int bookNid, Bundle extraData, int pageOverride, String searchLabel, int zipOffset, int[] anchorPageRange) {
        ReaderFragment fragment = new ReaderFragment();
        extraData.putInt("index", bookNid);
        if (pageOverride != 0) {
            extraData.putInt("extra_fihristziplash", pageOverride);
        }
        if (!searchLabel.equals("")) {
            extraData.putString("extra_fihristziplametin", searchLabel);
        }
        if (zipOffset != 0) {
            extraData.putInt("extra_ziplatoplama", zipOffset);
        }
        if (anchorPageRange != null) {
            extraData.putIntArray("atifkordinat", anchorPageRange);
        }
        fragment.setArguments(extraData);
        return fragment;
    }

    /**
     * Scrolls the first visible page so that the line at the top edge of the
     * list moves just above the viewport.
     */
    private void scrollToLineBottom() {
        try {
            // The line crossing the list top is found from the first visible page's scroll offset;
            // scrolling to its bottom pushes that whole line above the viewport. Failures, such as
            // no visible page or no layout yet, are printed and ignored.
            TextView currentPage = this.pageLayoutHelper.getFirstVisiblePage();
            int line = currentPage.getLayout().getLineForVertical(this.pageLayoutHelper.getFirstVisibleOffset());
            int nextTop = currentPage.getLayout().getLineBottom(line) + 0;
            scrollToY(nextTop, false, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scrolls the first visible page so that the line at the top edge of the
     * list starts exactly at the viewport top.
     * This is the counterpart to {@link #scrollToLineBottom}.
     */
    private void scrollToLineTop() {
        try {
            // Same lookup as scrollToLineBottom, but scrolling to the line's top keeps a line cut
            // by the list top fully in view. Used before a pinch snapshot and before a rotation.
            TextView currentPage = this.pageLayoutHelper.getFirstVisiblePage();
            int line = currentPage.getLayout().getLineForVertical(this.pageLayoutHelper.getFirstVisibleOffset());
            int prevTop = currentPage.getLayout().getLineTop(line);
            scrollToY(prevTop + 0, false, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * x and y are touch coordinates; flag reports whether the extra menu was visible, and
     * longPress starts a draggable selection. The result is one or more ReadRange entries handed
     * to a new SelectionController, followed by menu placement chosen from colorMode.
     */
    private void handleTapSelection(int x, int y, boolean flag, boolean longPress) {
        DebugLog.logError("onSingleTapConfirmed", "15");
        // The y coordinate is turned into a vertical offset inside the touched page, then into the
        // character left of x.
        int vertical = this.pageLayoutHelper.getOffsetAtY(y);
        int charStart = this.currentPageView.getOffsetLeftOf(x, vertical);
        DebugLog.logError("secilenmetinstart", "" + charStart);
        int charEnd = charStart;
        this.colorMode = HighlightType.RENK_YOK;
        ArrayList<ReadRange> bookmarks = new ArrayList<>();
        // Only a plain tap looks at spans. They are checked from the last returned to the first;
        // the first NoteSpan or EmphasisSpan found sets colorMode, and its bounds replace the
        // tapped point.
        if (!longPress) {
            Spannable spannable = (Spannable) this.currentPageView.getText();
            Object[] spans = spannable.getSpans(charStart, charStart, Object.class);
            int i = spans.length - 1;
            while (i >= 0) {
                Object span = spans[i];
                int spanStart = spannable.getSpanStart(span);
                int spanEnd = spannable.getSpanEnd(span);
                DebugLog.logError("spannn", spanStart + " - " + spanEnd);
                if (span instanceof NoteSpan) {
                    this.colorMode = HighlightType.NOT_VAR;
                } else if (span instanceof EmphasisSpan) {
                    this.colorMode = HighlightType.VURGU_VAR;
                    EmphasisSpan emphasis = (EmphasisSpan) span;
                    // An emphasis can cover several pages. Each stored range's start is a book
                    // page number and becomes an adapter position; only ranges whose page is
                    // currently laid out get a view and, as label, the text between their end and
                    // page fields; the others stay as deserialized.
                    bookmarks = ReadRange.deserialize(this.textFormatter.loadEmphasisText(emphasis.id));
                    for (int n = 0; n < bookmarks.size(); n++) {
                        ReadRange snippet = bookmarks.get(n);
                        int idx = snippet.start - this.book.getBaslangicSh();
                        PageAdapter.PageViewHolder vh = (PageAdapter.PageViewHolder) this.pageList.findViewHolderForAdapterPosition(idx);
                        if (vh != null && vh.pageView != null) {
                            snippet.pageView = vh.pageView;
                            snippet.label = vh.pageView.getText().subSequence(snippet.end, snippet.page).toString();
                            bookmarks.set(n, snippet);
                        }
                    }
                    // formatState is created once from this emphasis id and kept while it is
                    // non-null.
                    if (this.readActivity.extraPanel.formatState == null) {
                        this.readActivity.extraPanel.formatState = new NodeFormatting(getContext(), emphasis.id);
                    }
                }
                // colorMode still RENK_YOK means this span is of another type, so the next one is
                // tried; otherwise the span bounds are taken and the loop stops.
                if (this.colorMode.equals(HighlightType.RENK_YOK)) {
                    i--;
                } else {
                    charEnd = spanEnd;
                    charStart = spanStart;
                    break;
                }
            }
        }
        // With no note or emphasis found, or on a long press, the whole word under the touch is
        // selected. A null range means the touch hit only whitespace, so the extra panel is closed
        // and nothing is selected.
        if (this.colorMode == HighlightType.RENK_YOK) {
            Integer[] range = findWordRange(x, y);
            if (range != null) {
                charStart = range[0];
                charEnd = range[1];
            } else {
                this.readActivity.extraPanel.finishAction();
                return;
            }
        }
        DebugLog.logError("onSingleTapConfirmed", "17");
        // ReadRange fields are used as they stand: end receives the first character, page the end
        // character and start the book page of the view, matching how the emphasis ranges above
        // are read.
        if (bookmarks.size() == 0) {
            ReadRange singleSelection = new ReadRange();
            singleSelection.end = charStart;
            singleSelection.page = charEnd;
            singleSelection.start = this.currentPageView.anchorOffset;
            singleSelection.label = this.currentPageView.getText().toString().substring(charStart, charEnd);
            singleSelection.pageView = this.currentPageView;
            bookmarks.add(singleSelection);
        }
        // A new controller replaces any earlier one and listens for touch-mode changes on the
        // page's view tree.
        this.selectionHandler = new SelectionController(this);
        DebugLog.logError("onSingleTapConfirmed", "18");
        ViewTreeObserver observer = this.currentPageView.getViewTreeObserver();
        if (observer != null) {
            observer.addOnTouchModeChangeListener(this.selectionHandler);
        }
        this.selectionHandler.restoreSelection(bookmarks);
        this.readActivity.extraPanel.positionMenu(true);
        this.readActivity.extraPanel.toggleHighlightButton(this.colorMode == HighlightType.VURGU_VAR);
        DebugLog.logError("renklendirmeTuru", ":" + this.colorMode);
        // The menu is placed a second time with false only for an emphasis tap made while the menu
        // was hidden, that is colorMode VURGU_VAR and flag false.
        if (!(this.colorMode == HighlightType.RENK_YOK || this.colorMode == HighlightType.NOT_VAR || flag)) {
            this.readActivity.extraPanel.positionMenu(false);
        }
        // A note tap closes the extra panel and opens the note through its button instead of
        // leaving a selection menu.
        if (this.colorMode == HighlightType.NOT_VAR) {
            this.readActivity.extraPanel.finishAction();
            this.readActivity.extraPanel.noteButton.performClick();
        }
        // A long-press selection stays locked, so the following move events are intercepted and
        // extend it through the end handle in onTouchEvent.
        this.selectionHandler.selectionLocked = longPress;
    }

    /**
     * Returns the start and end character of the word under the touch, or null for whitespace, and
     * asks the activity to look the word up as a side effect.
     */
    private Integer[] findWordRange(int x, int y) {
        Integer[] offsets = new Integer[2];
        int vertical = this.pageLayoutHelper.getOffsetAtY(y);
        int charStart = this.currentPageView.getOffsetLeftOf(x, vertical);
        boolean isSplit = false;
        int charEnd = 0;
        // Walk back to the word start, joining words split by a hyphen at a line end
        while (charStart > 0) {
            char prev = this.currentPageView.getText().charAt(charStart - 1);
            if (prev != ' ' && prev != '\n') {
                charStart--;
                continue;
            }
            // A space or newline before charStart ends the word unless a '-' sits three or four
            // characters back. Example: for text ab-, a space, a newline, cd, a touch on d walks
            // back to 5, sees the newline at 4 and finds '-' at 2, so charEnd becomes 5, charStart
            // 2, and the walk goes on back to 0.
            if (charStart < 3 || (this.currentPageView.getText().charAt(charStart - 3) != '-'
                    && (charStart < 4 || this.currentPageView.getText().charAt(charStart - 4) != '-'))) {
                break;
            }
            charEnd = charStart;
            charStart -= 3;
            isSplit = true;
        }
        // Without a split the forward scan starts at the word start; after a split it starts at
        // the second fragment, where charEnd already points.
        if (!isSplit) {
            charEnd = charStart;
        }
        while (true) {
            if (charEnd >= this.currentPageView.getText().length()) {
                break;
            }
            char current = this.currentPageView.getText().charAt(charEnd);
            // The forward scan stops at the end of the text or at the first space or newline that
            // has no '-' two or three characters before it.
            if ((current == ' ' || current == '\n')
                    && (charEnd < 2 || this.currentPageView.getText().charAt(charEnd - 2) != '-')
                    && (charEnd < 3 || this.currentPageView.getText().charAt(charEnd - 3) != '-')) {
                break;
            }
            charEnd++;
        }
        // Newlines are removed and the edges trimmed before the emptiness check, so a range of
        // only whitespace yields null.
        String wordText = this.currentPageView.getText().subSequence(charStart, charEnd).toString().replace("\n", "").trim();
        if (wordText.length() <= 0) {
            return null;
        }
        // The lookup runs before the offsets are returned, so every non-null result also updates
        // the activity's word lookup.
        this.readActivity.lookupWord(wordText, true);
        offsets[0] = charStart;
        offsets[1] = charEnd;
        return offsets;
    }

    /**
     * Only laid-out children are read, and each is expected to be a RelativeLayout with the
     * ReadPageView at index 0. A page already in pageHighlights is skipped, and a page with no
     * HighlightSpan gets no entry, so it is scanned again on the next call.
     */
    private void cacheHighlights() {
        for (int j = 0; j < this.pageList.getChildCount(); j++) {
            ReadPageView pageView = (ReadPageView) ((RelativeLayout) this.pageList.getChildAt(j)).getChildAt(0);
            if (this.pageHighlights.get(pageView.focusOffset) == null) {
                ArrayList<Location> highlights = new ArrayList<>();
                Spannable spannable = (Spannable) pageView.getText();
                HighlightSpan[] spans = (HighlightSpan[]) spannable.getSpans(0, spannable.length(), HighlightSpan.class);
                if (spans.length > 0) {
                    for (int i2 = 0; i2 < spans.length; i2++) {
                        int spanStart = spannable.getSpanStart(spans[i2]);
                        int spanEnd = spannable.getSpanEnd(spans[i2]);
                        Location highlight = new Location();
                        highlight.chapter = spanStart;
                        highlight.paragraph = spanEnd;
                        highlight.offset = spans[i2].getBackgroundColor();
                        highlights.add(highlight);
                    }
                }
                if (highlights.size() > 0) {
                    this.pageHighlights.put(pageView.focusOffset, highlights);
                }
            }
        }
    }

    private void loadBookData() {
        // The record is looked up by the "booknid" argument; without a record the user gets a
        // notice, the shelf manager opens and the reading activity finishes.
        this.book = BookRecord.nidleSatiriVer(getArguments().getInt("booknid"));
        if (this.book == null) {
            DialogHelper.getInstance().showLongNotice(getString(R.string.kitapindir1));
            startActivity(new Intent(requireActivity(), RafYoneticisiActivity.class));
            this.readActivity.finish();
            return;
        }
        // Fonts, and for the "kuran" file the Quran player, depend on the record, so they are set
        // up here before initViews uses fontHelper.
        this.fontHelper = new FontLoader(getContext(), this.book.getTid());
        if (this.book.getFile1().equals("kuran")) {
            this.kuranHelper = new QuranAudioPlayer(this.readActivity);
        }
        this.textFormatter = new ReadingTextFormatter(this);
        this.gestureDetector = new GestureDetector(this.context, this.gestureListener);
        this.searchText = getArguments().getString("extra_fihristziplametin");
        // A missing "extra_fihristziplash" reads as 0 and falls back to the book's stored page
        // below.
        this.currentPage = getArguments().getInt("extra_fihristziplash");
        boolean isNotification = getArguments().getBoolean("INTENT_EXTRA_ZIPLATAN_PROGRAM", false);
        int taskId = getArguments().getInt("intentgorevz", 0);
        if (taskId > 0) {
            this.dailyTask = GunlukGorevRecord.gorevIdileGorevVer(taskId);
        }
        this.zipAmount = getArguments().getInt("extra_ziplatoplama");
        this.tefeulVar = getArguments().getBoolean("extra_tefeulvar", false);
        if (this.currentPage == 0) {
            this.currentPage = this.book.getCurrentPage();
        }
        // The stored character offset is restored when a search session exists, or when there is
        // no search text and the fragment was not opened with "INTENT_EXTRA_ZIPLATAN_PROGRAM";
        // otherwise it stays 0 and showPage picks another target.
        if (this.readActivity.searchSession != null) {
            this.savedPosition = this.book.getCurrentPosition();
        } else if (this.searchText == null && !isNotification) {
            this.savedPosition = this.book.getCurrentPosition();
        }
        this.firstPageNumber = this.book.getBaslangicSh();
        this.lastPageNumber = this.book.getBitisSh();
        this.mealIcon = getResources().getDrawable(R.drawable.ic_mealicon);
        this.separatorIcon = getResources().getDrawable(R.drawable.ayrac);
        DebugLog.logError("ACILAN", this.book.getName() + " - " + this.readActivity.isSearchOpen());
        if (this.readActivity.isSearchOpen()) {
            this.readActivity.textSettings.settingsChanged = false;
        }
        this.pageCache = new HabitPlanManager(this.context);
        // Skipped when "extra_tefeulvar" was set, so that kind of opening neither enters the
        // recent list nor refreshes widgets.
        if (!this.tefeulVar) {
            SonOkunanlarRecord.sonOkunanlaraKaydet(this.book);
            AppUtils.getInstance().updateAllWidgets();
        }
    }

    /**
     * Persists the current reading position to the database.
     *
     * @param scrollDelta vertical offset within the first visible page
     */
    private void saveReadPosition(int scrollDelta) {
        // The offset is the character at x 0 and the given y of the first visible page, stored
        // with currentPage, which updateChapterMarks keeps in step with the scroll. Without a
        // visible page nothing is saved, and any exception is printed.
        try {
            ReadPageView page = this.pageLayoutHelper.getFirstVisiblePage();
            if (page != null) {
                int charOffset = page.getOffsetLeftOf(0, scrollDelta);
                this.book.saveCurrentPosition(this.currentPage, charOffset);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateTitle() {
        try {
            String juzInfo;
            // Juz numbers apply to both Quran files up to page 604: pages 601 to 604 are juz 30,
            // others ((page - 1) / 20) + 1; e.g. page 20 gives 1, page 21 gives 2 and page 600
            // gives 30.
            if ((this.book.getFile1().equals("kuran") && this.currentPage <= 604) || (this.book.getFile1().equals("kuranmeal") && this.currentPage <= 604)) {
                int juzNumber;
                if (this.currentPage > 600) {
                    juzNumber = 30;
                } else {
                    juzNumber = ((this.currentPage - 1) / 20) + 1;
                }
                juzInfo = "&nbsp;<b>Cüz : " + juzNumber + "</b>";
            } else {
                juzInfo = "";
            }
            // With a heading the title shows the book name, lastTitlePage and the heading path;
            // without one only the page number. Html.fromHtml turns the nbsp entity and bold tags
            // into spans.
            Spanned displayText = Html.fromHtml(this.currentHeading.length() > 0
                    ? "&nbsp;<b>" + this.book.getName() + " " + this.lastTitlePage + "</b> - " + this.currentHeading + juzInfo
                    : "&nbsp;<b>Sh: " + this.currentPage + "</b>");
            this.bookInfoView.setText(displayText);
            this.readActivity.seekInfo.setText("" + this.lastTitlePage);
            // Page history follows the scroll only while the bottom menu is visible; any exception
            // here leaves the previous title in place.
            if (this.readActivity.menuLayer.llAltmenu.getVisibility() == View.VISIBLE) {
                this.readActivity.menuLayer.updatePageHistory(this.currentPage, getCurrentCharOffset(), false);
            }
        } catch (Exception e) {
        }
    }

    private void resetFihristState() {
        this.fihristIndex = -1;
        this.scrollY = 0;
        this.fihristPosition = 0;
    }

    private void updateCurrentChapter() {
        // Picks the last mark whose y is at or above the scroll offset. The loop compares indexes
        // from the last down to 1; index 0 is the fallback. Example: y values 0, 120 and 900 with
        // scroll offset 500 give position 1.
        if (this.lineMarks != null && this.lineMarks.size() != 0) {
            int size = this.lineMarks.size();
            int lastIndex = size - 1;
            int scrollOffset = this.pageLayoutHelper.getScrollOffset(false);
            this.fihristPosition = 0;
            int i = lastIndex;
            while (true) {
                if (i <= 0) {
                    break;
                }
                this.scrollY = Integer.valueOf(this.lineMarks.get(i).get("y"));
                if (scrollOffset >= this.scrollY) {
                    this.fihristPosition = i;
                    break;
                }
                i--;
            }
            // Nothing changes when both the mark and the page are the same as last time.
            if (this.fihristIndex == this.fihristPosition && this.lastTitlePage == this.currentPage) return;
            if (this.lineMarks.size() <= 0) return;
            // On a page change, and only when atif is enabled, the drawer checkbox shows the label
            // and stored state for the new page.
            if (this.lastTitlePage != this.currentPage) {
                if (this.readActivity.atifEnabled) {
                    this.readActivity.drawerCheckBox.setText(this.readActivity.atifHelper.codeToLabel(this.currentPage));
                    this.readActivity.drawerCheckBox.setChecked(this.readActivity.atifHelper.hasRecord(this.context, this.book.getFile1(), this.currentPage));
                }
            }
            this.fihristIndex = this.fihristPosition;
            try {
                // The mark's "index" string is the fihrist entry; every selected flag is cleared
                // and then set again for the entry and its parents.
                int bookmarkIndex = Integer.valueOf(this.lineMarks.get(this.fihristIndex).get("index"));

                this.currentHeading = book.getFihrist().get(bookmarkIndex).title;
                selectedIndexes = new ArrayList<>();
                selectedIndexes.add(bookmarkIndex);
                int Size = book.getFihrist().size();
                for (int k = 0; k < Size; k++) {
                    book.getFihrist().get(k).selected = false;
                }
                book.getFihrist().get(bookmarkIndex).selected = true;
                // Prefix the heading with its parent entries up to the top level
                if (book.getFihrist().get(bookmarkIndex).level != 1) {
                    // Each pass of the outer loop climbs one level: the inner scan walks back from
                    // the entry to the nearest earlier entry with a lower level and prefixes its
                    // title. Example: levels 1, 2, 3 at indexes 5, 6, 7 with entry 7 titled C give
                    // B/C after the first pass and A/B/C after the second.
                    long oncekiAlt = book.getFihrist().get(bookmarkIndex).level;
                    for (int i4 = 1; i4 < book.getFihrist().get(bookmarkIndex).level; i4++) {
                        int j = 0;
                        while (j < book.getFihrist().size()) {
                            if (book.getFihrist().get(bookmarkIndex - j).level < oncekiAlt) {
                                selectedIndexes.add(bookmarkIndex - j);
                                book.getFihrist().get(bookmarkIndex - j).selected = true;

                                currentHeading = book.getFihrist().get(bookmarkIndex - j).title + "/" + currentHeading;

                                oncekiAlt = book.getFihrist().get(bookmarkIndex - j).level;
                                break;
                            }
                            j++;
                        }
                    }
                }
                DebugLog.logError("gercekindex ÇALIŞANNN", bookmarkIndex + " - " + book.getFihrist().get(bookmarkIndex).title);
                // lastTitlePage is updated before updateTitle so the title shows the page the
                // heading was computed for.
                this.lastTitlePage = this.currentPage;
                updateTitle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void updateSideView() {
        try {
            // The audio bar stays hidden while the cover is up, when there is no Quran player, or
            // when the "dinlepanl" preference is off.
            if (this.kuranHelper == null || !this.readActivity.settings.preferences.getBoolean("dinlepanl", true) || !this.contentLoaded) {
                this.readActivity.audioBar.setVisibility(View.GONE);
            } else {
                this.kuranHelper.audioBar.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean hasHighlightAt(int charIndex) throws Exception {
        try {
            // True when an EmphasisSpan or NoteSpan covers the offset; any exception, such as a
            // missing page view, yields false.
            boolean foundHighlight = ((EmphasisSpan[]) ((Spannable) this.currentPageView.getText()).getSpans(charIndex, charIndex, EmphasisSpan.class)).length > 0
                    || ((NoteSpan[]) ((Spannable) this.currentPageView.getText()).getSpans(charIndex, charIndex, NoteSpan.class)).length > 0;
            return foundHighlight;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean handleSpecialSpan(int charIndex) throws Exception {
        try {
            FootnoteSpan[] footnotes = (FootnoteSpan[]) ((Spannable) this.currentPageView.getText()).getSpans(charIndex, charIndex, FootnoteSpan.class);
            // A footnote span at the tap offset rebuilds the pages through reloadBook and reports
            // the tap as handled.
            if (footnotes.length > 0) {
                reloadBook();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Fed only from onInterceptTouchEvent below. SimpleOnGestureListener also implements the
     * double-tap listener, so the GestureDetector built in loadBookData delivers
     * onSingleTapConfirmed only after the double-tap timeout and not for a double tap.
     */
    @SuppressLint("NewApi")
    private final GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        // Copied from the activity on each onDown and read by onSingleTapConfirmed, so a dialog
        // open at touch down swallows the tap; it starts true until the first onDown.
        boolean dialogShowing = true;

        public void onShowPress(MotionEvent motionEvent) {
            DebugLog.logDebug("Gestures", "onShowPress: " + motionEvent.toString());
        }

        public boolean onSingleTapUp(MotionEvent motionEvent) {
            DebugLog.logDebug("Gestures", "onSingleTapUp: " + motionEvent.toString());
            return true;
        }

        @SuppressLint({"NewApi"})
        public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
            return true;
        }

        public void onLongPress(MotionEvent motionEvent) {
            DebugLog.logDebug("Gestures", "onLongPress: " + motionEvent.toString());
            // Ignored while a two-finger zoom is active. In audio bar mode 3 a long press resets
            // the player position instead of selecting text.
            if (!ReaderFragment.this.pinching) {
                try {
                    if (ReaderFragment.this.readActivity.getCurrentPage().kuranHelper != null
                            && ReaderFragment.this.readActivity.getCurrentPage().kuranHelper.audioBar.getCurrentMode() == 3) {
                        ReaderFragment.this.readActivity.getCurrentPage().kuranHelper.resetPosition();
                        return;
                    }
                    // The extra menu's visibility is read again after hideMenu; that second
                    // reading tells handleTapSelection whether the menu is still visible.
                    ReaderFragment.this.readActivity.extraPanel.hideMenu(
                            ReaderFragment.this.readActivity.extraPanel.menuLayout.getVisibility() == View.VISIBLE);
                    ReaderFragment.this.handleTapSelection((int) motionEvent.getX(), (int) motionEvent.getY(),
                            ReaderFragment.this.readActivity.extraPanel.menuLayout.getVisibility() == View.VISIBLE, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
            DebugLog.logVerbose("Gestures", "Flinged.");
            return false;
        }

        public boolean onDown(MotionEvent motionEvent) {
            // Each new gesture refreshes an active selection's layout, releases a locked
            // selection, clears the word lookup and resets scrollAction so tap zones are computed
            // afresh.
            if (ReaderFragment.this.selectionHandler != null) {
                if (ReaderFragment.this.selectionHandler.isActive()) {
                    ReaderFragment.this.selectionHandler.onLayoutChanged();
                }
                if (ReaderFragment.this.selectionHandler.selectionLocked) {
                    ReaderFragment.this.selectionHandler.selectionLocked = false;
                }
            }
            this.dialogShowing = ReaderFragment.this.readActivity.dialogShowing;
            ReaderFragment.this.readActivity.lookupWord("", false);
            ReaderFragment.this.scrollAction = ScrollAction.GorevYok;
            ReaderFragment.this.readActivity.adsHelper.markPaused();
            return true;
        }

        public boolean onDoubleTap(MotionEvent motionEvent) {
            DebugLog.logDebug("Gestures", "onDoubleTap: " + motionEvent.toString());
            // Double taps use fifths of the screen width: with width 1000, x below 200 opens the
            // previous page, x above 800 the next page, and anything between toggles the bottom
            // menu unless auto-scroll is running. showPage sends page numbers outside the book to
            // the first page.
            if (motionEvent.getX() < ReaderFragment.this.readActivity.appUtils.screenWidth / 5) {
                ReaderFragment.this.scrollAction = ScrollAction.OncekiSayfayaGit;
            } else if (motionEvent.getX() > (ReaderFragment.this.readActivity.appUtils.screenWidth / 5) * 4) {
                ReaderFragment.this.scrollAction = ScrollAction.SonrakiSayfayaGit;
            } else {
                ReaderFragment.this.scrollAction = ScrollAction.OrtaMenu;
            }
            try {
                switch (ReaderFragment.this.scrollAction) {
                    case SonrakiSayfayaGit:
                        ReaderFragment.this.showPage(new TextStyle(ReaderFragment.this.currentPage + 1));
                        break;
                    case OncekiSayfayaGit:
                        ReaderFragment.this.showPage(new TextStyle(ReaderFragment.this.currentPage - 1));
                        break;
                    case OrtaMenu:
                        if (!ReaderFragment.this.readActivity.pageTurner.scrolling) {
                            ReaderFragment.this.readActivity.toggleBottomMenu();
                            break;
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        public boolean onDoubleTapEvent(MotionEvent motionEvent) {
            DebugLog.logDebug("Gestures", "onDoubleTapEvent: " + motionEvent.toString());
            return true;
        }

        /**
         * Handles a confirmed single tap.  The screen is divided into three zones:
         * <ul>
         *   <li>Left 1/5  – scroll one screen up</li>
         *   <li>Right 1/5 – scroll one screen down</li>
         *   <li>Centre    – toggle bottom menu</li>
         * </ul>
         * Taps on text that contains a highlight or a special span (e.g. footnote)
         * are intercepted before the zone logic runs.
         *
         * @param motionEvent the raw touch event
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
            // The checks below run in order and each returns, so only the first matching state
            // handles the tap; page scrolling is reached only when no panel, dialog, menu, audio
            // mode or span claims it.
            DebugLog.logDebug("Gestures", "onSingleTapConfirmed: ");
            try {
                // 1. Close search panel if expanded
                if (ReaderFragment.this.readActivity.isSearchOpen()
                        && (ReaderFragment.this.readActivity.slidingPanel.getPanelState()
                        == SlidingUpPanelLayout.PanelState.EXPANDED
                        || ReaderFragment.this.readActivity.slidingPanel.getPanelState()
                        == SlidingUpPanelLayout.PanelState.ANCHORED)) {
                    ReaderFragment.this.readActivity.slidingPanel.setPanelState(
                            SlidingUpPanelLayout.PanelState.COLLAPSED);
                    // The return value goes back to the GestureDetector, whose result
                    // onInterceptTouchEvent ignores, so it does not change how the list treats the
                    // touch.
                    return false;
                }

                // 2. Handle pending settings touch target
                if (ReaderFragment.this.readActivity.pendingSetting) {
                    ReaderFragment.this.readActivity.pendingSetting = false;
                    return true;
                }

                // 3. Audio playback active → close the extra panel
                if (ReaderFragment.this.pageLayoutHelper.isAudioPlaying()) {
                    ReaderFragment.this.readActivity.extraPanel.finishAction();
                    return true;
                }

                // 4. A dialog is showing → ignore
                if (this.dialogShowing) {
                    return true;
                }

                // 5. Recommendation view visible → dismiss
                if (ReaderFragment.this.readActivity.menuLayer.araTavsiyeView.getVisibility() == View.VISIBLE) {
                    ReaderFragment.this.readActivity.menuLayer.closeSearch();
                    return true;
                }

                // 6. Highlight edit menu open → close it
                if (ReaderFragment.this.readActivity.highlightManager.removeHighlightSpans()) {
                    CookieBar.dismiss(ReaderFragment.this.readActivity);
                    ReaderFragment.this.readActivity.atifMenu.setVisibility(View.GONE);
                    return true;
                }

                // 7. Atıf menu open → close it
                if (ReaderFragment.this.readActivity.atifMenu.getVisibility() == View.VISIBLE) {
                    ReaderFragment.this.readActivity.atifMenu.setVisibility(View.GONE);
                    return true;
                }

                // 8. Bottom menu open → close it
                if (ReaderFragment.this.readActivity.menuLayer.llAltmenu.getVisibility() == View.VISIBLE) {
                    ReaderFragment.this.readActivity.menuLayer.hideAltMenu();
                    return true;
                }

                // 9. Quran audio mode → pass the tapped offset to the player
                if (ReaderFragment.this.readActivity.getCurrentPage().kuranHelper != null
                        && ReaderFragment.this.readActivity.getCurrentPage().kuranHelper.audioBar.getCurrentMode() == 3) {

                    // The tapped character offset and the page's adapter position go to the
                    // player, which handles taps in this mode.
                    int tapOffset = ReaderFragment.this.currentPageView.getOffsetLeftOf(
                            (int) motionEvent.getX(),
                            ReaderFragment.this.pageLayoutHelper.getOffsetAtY((int) motionEvent.getY()));

                    ReaderFragment.this.readActivity.getCurrentPage().kuranHelper.onTextTapped(
                            ReaderFragment.this.currentPageView.focusOffset, tapOffset);
                    return true;
                }

                // 10. Character offset under the tap
                int tapPos = -1;
                // If the offset cannot be computed, the tap is consumed without any action.
                try {
                    int lineOffset = ReaderFragment.this.pageLayoutHelper.getOffsetAtY((int) motionEvent.getY());
                    tapPos = ReaderFragment.this.currentPageView.getOffsetLeftOf((int) motionEvent.getX(), lineOffset);
                } catch (Exception e) {
                    e.printStackTrace();
                    return true;
                }

                // 11. Highlight span tap → show highlight editor
                if (ReaderFragment.this.hasHighlightAt(tapPos)) {
                    ReaderFragment.this.readActivity.extraPanel.finishAction();
                    ReaderFragment.this.onLongTap(
                            (int) motionEvent.getX(),
                            (int) motionEvent.getY());
                    return true;
                }

                // 12. Footnote span tap → reload the pages
                if (ReaderFragment.this.readActivity.collectionState != null
                        && ReaderFragment.this.handleSpecialSpan(tapPos)) {
                    return true;
                }

                // 13. Locked state → ignore the tap
                if (CookieBar.isShowing()) {
                    return true;
                }

                // 14. Auto-scroll is running → hide its controls
                AutoScrollController autoScrollController =
                        ReaderFragment.this.readActivity.pageTurner;

                if (autoScrollController.scrolling) {
                    autoScrollController.hideControlPanel();
                    return true;
                }

                // 15. Determine scroll zone based on tap-x position
                if (ReaderFragment.this.scrollAction == ScrollAction.GorevYok) {
                    // scrollAction is normally GorevYok here after onDown. Zones are fifths of the
                    // width, e.g. width 1080 gives left below 216 and right above 864, with the
                    // centre toggling the menu.
                    float tapX = motionEvent.getX();
                    boolean inLeftZone = tapX < ReaderFragment.this.readActivity.appUtils.screenWidth / 5;
                    boolean inRightZone = tapX > (ReaderFragment.this.readActivity.appUtils.screenWidth / 5) * 4;
                    if (inLeftZone) {
                        ReaderFragment.this.scrollAction = ScrollAction.BirEkranYukari;
                    } else if (inRightZone) {
                        ReaderFragment.this.scrollAction = ScrollAction.BirEkranAssagi;
                    } else {
                        ReaderFragment.this.scrollAction = ScrollAction.OrtaMenu;
                    }
                }

                // 16. Bottom panel collapsed → always show menu
                if (ReaderFragment.this.readActivity.slidingPanel.getPanelState()
                        == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    ReaderFragment.this.scrollAction = ScrollAction.OrtaMenu;
                }

                // 17. Execute scroll action
                switch (ReaderFragment.this.scrollAction) {
                    case OrtaMenu:
                        // The menu toggle is posted so it runs after the current touch handling
                        // finishes; mealShown is reset at the same time.
                        Handler handler = new Handler();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                ReaderFragment.this.readActivity.toggleBottomMenu();
                            }
                        });
                        ReaderFragment.this.readActivity.mealShown = false;
                        break;
                    case BirEkranAssagi:
                        // BirEkranAssagi scrolls toward the end of the book (scrollUp false) and
                        // BirEkranYukari toward the start.
                        ReaderFragment.this.scrollByPage(false);
                        break;
                    case BirEkranYukari:
                        ReaderFragment.this.scrollByPage(true);
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Falls through to false after a handled zone action or a caught exception.
            return false;
        }
    };

    private void setupRecyclerListeners() {
        // Returning false leaves flings to the RecyclerView's default handling.
        this.pageList.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int i, int i2) {
                return false;
            }
        });
        this.pageList.stopScroll();
        this.pageList.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {
                // Every intercepted event records the page under the finger; between pages the
                // previous view is kept. touchedPageIndex receives that page's adapter position.
                ReaderFragment.this.currentItemLayout = (RelativeLayout) ReaderFragment.this.pageList.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                if (ReaderFragment.this.currentItemLayout != null) {
                    ReaderFragment.this.currentPageView = (ReadPageView) ReaderFragment.this.currentItemLayout.getChildAt(0);
                    ReaderFragment.this.touchedPageIndex = ReaderFragment.this.currentPageView.focusOffset;
                }
                boolean juKayit = false;
                // While the auto-scroll control panel is shown, gesture handling is skipped and
                // the touch goes to the list unchanged.
                if ((ReaderFragment.this.readActivity.pageTurner.controlPanel == null || ReaderFragment.this.readActivity.pageTurner.controlPanel.getVisibility() == View.GONE)) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            ReaderFragment.this.pinching = false;
                            break;
                        // ACTION_POINTER_2_DOWN is the raw action of a second pointer going down.
                        // With exactly two pointers the reader aligns to a line top, records the
                        // character at the top in zipAmount, snapshots readerRoot into a new
                        // ZoomOverlayView and forwards this event so the overlay can follow the
                        // pinch.
                        case MotionEvent.ACTION_POINTER_2_DOWN:
                            // Second finger down: show a zoomable snapshot of the reader
                            if (motionEvent.getPointerCount() == 2) {
                                ReaderFragment.this.scrollToLineTop();
                                System.gc();
                                ReaderFragment.this.readActivity.textSettings.changing = false;
                                ReaderFragment.this.readActivity.menuDialog = null;
                                ReaderFragment.this.readActivity.menuDialog = new ZoomOverlayView(
                                        ReaderFragment.this.context, ReaderFragment.this.readActivity);
                                try {
                                    ReadPageView firstPage = ReaderFragment.this.pageLayoutHelper.getFirstVisiblePage();
                                    if (firstPage != null) {
                                        // zipAmount keeps the character at the top so a later
                                        // showPage can return to the same text.
                                        ReaderFragment.this.zipAmount =
                                                firstPage.getOffsetLeftOf(0, ReaderFragment.this.pageLayoutHelper.getScrollOffset(false));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                ReaderFragment.this.readActivity.menuDialog.setBackgroundColor(
                                        ReaderFragment.this.readActivity.textSettings.getBackgroundColor());
                                ReaderFragment.this.readerRoot.bringChildToFront(ReaderFragment.this.readActivity.menuDialog);
                                ReaderFragment.this.readerRoot.addView(ReaderFragment.this.readActivity.menuDialog);
                                ReaderFragment.this.readActivity.menuDialog.setImageBitmap(
                                        ReaderFragment.this.readActivity.appUtils.createBitmapFromView(
                                                ReaderFragment.this.readerRoot,
                                                ReaderFragment.this.readerRoot.getWidth(),
                                                ReaderFragment.this.readerRoot.getHeight()));
                                ReaderFragment.this.readActivity.menuDialog.dispatchTouchEvent(motionEvent);
                                // Tapping the overlay removes it and clears the activity's
                                // reference.
                                ReaderFragment.this.readActivity.menuDialog.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        ReaderFragment.this.readerRoot.removeView(ReaderFragment.this.readActivity.menuDialog);
                                        ReaderFragment.this.readActivity.menuDialog = null;
                                    }
                                });
                                ReaderFragment.this.pinching = true;
                                ReaderFragment.this.readActivity.extraPanel.finishAction();
                            } else {
                                ReaderFragment.this.pinching = false;
                            }
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // During a pinch, moves go to the overlay. With a locked selection the
                            // move is intercepted by returning true, which routes the rest of the
                            // gesture to onTouchEvent below.
                            if (ReaderFragment.this.pinching && ReaderFragment.this.readActivity.menuDialog != null) {
                                ReaderFragment.this.readActivity.menuDialog.dispatchTouchEvent(motionEvent);
                            }
                            if (ReaderFragment.this.selectionHandler != null && ReaderFragment.this.selectionHandler.selectionLocked) {
                                juKayit = true;
                            }
                            if (juKayit) {
                                return true;
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            // On lift, a locked selection gets its menu placed if the menu is
                            // hidden; if a zoom overlay exists and no text change is in progress,
                            // changeFontScale(0.0f) is called.
                            if (ReaderFragment.this.selectionHandler != null
                                    && ReaderFragment.this.readActivity.extraPanel.menuLayout.getVisibility() == View.GONE) {
                                if (ReaderFragment.this.selectionHandler.selectionLocked) {
                                    ReaderFragment.this.readActivity.extraPanel.positionMenu(false);
                                }
                            }
                            if (ReaderFragment.this.readActivity.menuDialog != null && !ReaderFragment.this.readActivity.textSettings.changing) {
                                ReaderFragment.this.readActivity.textSettings.changeFontScale(0.0f);
                                break;
                            }
                            break;
                    }
                    // While pinching the detector is not fed, so no tap, long press or double tap
                    // fires from the two-finger touch.
                    if (ReaderFragment.this.pinching) {
                        return false;
                    }
                    ReaderFragment.this.gestureDetector.onTouchEvent(motionEvent);
                }
                // Returning false keeps normal list scrolling; only the locked-selection move
                // above intercepts.
                return false;
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean z) {
                DebugLog.logError("touchisi", "5");
            }

            @Override
            public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
                DebugLog.logError("uzunntik", "-" + ReaderFragment.this.selectionHandler.selectionLocked);
                // Reached only after onInterceptTouchEvent returned true, which needs a locked
                // selection. Lift or cancel ends the drag and passes the event to the end handle.
                if (ReaderFragment.this.selectionHandler == null || !ReaderFragment.this.selectionHandler.selectionLocked) return;
                int action = motionEvent.getAction();
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    DebugLog.logError("uzunntik", "A");
                    ReaderFragment.this.selectionHandler.selectionLocked = false;
                    ReaderFragment.this.selectionHandler.dragging = false;
                    ReaderFragment.this.selectionHandler.endHandle.dispatchTouchEvent(motionEvent);
                } else if (action == 2) {
                    DebugLog.logError("uzunntik", "B");
                    if (!ReaderFragment.this.selectionHandler.dragging) {
                        DebugLog.logError("uzunntik", "C");
                        int[] pageLoc = new int[2];
                        recyclerView.getLocationOnScreen(pageLoc);
                        int tapOffset = ReaderFragment.this.currentPageView.getOffsetLeftOf(
                                (int) motionEvent.getX(), ReaderFragment.this.pageLayoutHelper.getOffsetAtY(motionEvent.getY()));
                        SpanRange currentSel = ReaderFragment.this.currentPageView.selection;
                        if (currentSel != null) {
                            int selStart = currentSel.getStart();
                            int selEnd = ReaderFragment.this.currentPageView.selection.getEnd();
                            if (tapOffset >= selStart && tapOffset <= selEnd) return;
                            // Simulate a down touch on the end handle to start dragging
                            MotionEvent fakeDown = MotionEvent.obtain(
                                    0L, 0L, MotionEvent.ACTION_DOWN,
                                    pageLoc[0] + ReaderFragment.this.selectionHandler.endHandle.lastX, pageLoc[1], 0);
                            ReaderFragment.this.selectionHandler.endHandle.dispatchTouchEvent(fakeDown);
                        }
                    } else if (ReaderFragment.this.selectionHandler.selectionLocked) {
                        DebugLog.logError("uzunntik", "D");
                        ReaderFragment.this.selectionHandler.endHandle.dispatchTouchEvent(motionEvent);
                    }
                }
            }
        });
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            this.pageList.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int i, int i2, int i3, int i4) {
                }
            });
        }
        this.pageList.addOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int i) {
                        super.onScrollStateChanged(recyclerView, i);
                        DebugLog.logError("RECYCL onScrollStateChanged", " - " + i);
                        switch (i) {
                            // Idle is where the position is persisted: marks and heading are
                            // rebuilt, auto-scroll may resume, the character offset at the top is
                            // saved and selection handles are redrawn.
                            case RecyclerView.SCROLL_STATE_IDLE:
                                ReaderFragment.this.updateChapterMarks();
                                ReaderFragment.this.updateCurrentChapter();
                                ReaderFragment.this.readActivity.pageTurner.resumeScrolling();
                                ReaderFragment.this.saveReadPosition(ReaderFragment.this.pageLayoutHelper.getScrollOffset(false));
                                if (ReaderFragment.this.selectionHandler != null && ReaderFragment.this.selectionHandler.isActive()) {
                                    ReaderFragment.this.selectionHandler.refreshHandles();
                                }
                                ReaderFragment.this.onScrollIdle();
                                if (ReaderFragment.this.kuranHelper != null) {
                                    ReaderFragment.this.kuranHelper.onScrollChanged(false);
                                }
                                return;
                            case RecyclerView.SCROLL_STATE_DRAGGING:
                                // A drag lets auto-scroll resume later, hides the line filler left
                                // by scrollByPage and tells the Quran player a scroll is in
                                // progress.
                                ReaderFragment.this.readActivity.pageTurner.resumeAllowed = true;
                                if (ReaderFragment.this.lineCompleteView.getVisibility() == View.VISIBLE) {
                                    ReaderFragment.this.lineCompleteView.setVisibility(View.GONE);
                                }
                                if (ReaderFragment.this.kuranHelper != null) {
                                    ReaderFragment.this.kuranHelper.onScrollChanged(true);
                                }
                                ReaderFragment.this.updateChapterMarks();
                                ReaderFragment.this.updateCurrentChapter();
                                return;
                            case RecyclerView.SCROLL_STATE_SETTLING:
                                ReaderFragment.this.updateChapterMarks();
                                ReaderFragment.this.updateCurrentChapter();
                                return;
                            default:
                                return;
                        }
                    }
                }
        );
        this.bookInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DebugLog.logError("Bilgipaneli", "tıklandı");
                // The info bar is split in thirds using the x from onInfoTouch: with width 900, x
                // below 300 sends the left key code, above 600 the right one, otherwise the middle
                // one.
                if (ReaderFragment.this.infoTouchX < ReaderFragment.this.readActivity.appUtils.screenWidth / 3) {
                    try {
                        ReaderFragment.this.readActivity.handleKeyCode(ReaderFragment.this.readActivity.keyCodeMiniLeft);
                    } catch (Exception exc) {
                        exc.printStackTrace();
                    }
                } else if (ReaderFragment.this.infoTouchX > (ReaderFragment.this.readActivity.appUtils.screenWidth * 2) / 3) {
                    try {
                        ReaderFragment.this.readActivity.handleKeyCode(ReaderFragment.this.readActivity.keyCodeMiniRight);
                    } catch (Exception exc) {
                        exc.printStackTrace();
                    }
                } else {
                    try {
                        ReaderFragment.this.readActivity.handleKeyCode(ReaderFragment.this.readActivity.keyCodeMiniMiddle);
                    } catch (Exception exc) {
                        exc.printStackTrace();
                    }
                }
            }
        });
        this.bookInfoView.setOnTouchListener(
                (view, motionEvent) -> ReaderFragment.this.onInfoTouch(view, motionEvent)
        );
    }

    private void reloadAfterConfigChange() {
        // The reload waits for the next global layout so the pages are measured at the new size.
        if (this.pageList != null && this.adapter != null) {
            this.pageList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    try {
                        // Removed first so the reload runs once.
                        ReaderFragment.this.pageList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ReaderFragment.this.currentPage = ReaderFragment.this.pendingPage;
                    try {
                        // adapter is cleared and showPage builds a new one; zipAmount, set in
                        // onConfigurationChanged, is still pending and picks the offset unless an
                        // earlier target in showPage's order applies.
                        ReaderFragment.this.adapter = null;
                        ReaderFragment.this.showPage(new TextStyle(ReaderFragment.this.pendingPage));
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    ReaderFragment.this.pendingPage = 0;
                }
            });
            clearPending();
        }
        // Cleared straight away, before the deferred reload has run.
        this.configChanging = false;
    }

    private void onScrollIdle() {
    }

    /**
     * Scrolls the list by about one screen-height in the requested direction,
     * aligning the result to a line boundary.
     * <p>
     * After the layout pass a one-shot {@link ViewTreeObserver.OnGlobalLayoutListener}
     * updates the chapter markers and shows or hides the "line-complete" filler.
     *
     * @param scrollUp  {@code true} to scroll toward the beginning of the book
     * @throws Exception if {@link #pageLayoutHelper} cannot locate the first/last page
     */
    public void scrollByPage(boolean scrollUp) throws Exception {
        // The math works in pixels of the first or last visible page, keeping the bottom bar's
        // height clear at the bottom; each branch jumps through scrollByOffset, which also saves
        // the position.
        boolean touchedBoundary = false;
        ReadPageView firstPage;
        TextView lastPage;
        this.readActivity.adsHelper.markPaused();
        if (scrollUp) {
            firstPage = this.pageLayoutHelper.getFirstVisiblePage();
            int offset = this.pageLayoutHelper.getFirstVisibleOffset();
            // Scrolling up inside a long page: the new top is one list height above, moved down by
            // the bar height and snapped to a line bottom. Example: offset 2500, height 1000, bar
            // 60 give y 1560; if that line ends at 1590, row 1590 becomes the top.
            if (offset > this.pageList.getHeight()) {
                int scrollTarget = offset - this.layoutManager.getHeight();
                int clampBottom = scrollTarget + this.bottomBar.getHeight();
                int lineBottom = firstPage.getLayout().getLineBottom(firstPage.getLayout().getLineForVertical(clampBottom));
                scrollByOffset(lineBottom, 0, scrollUp);
            } else {
                // Near the top of a page there is less than a screen above, so the page's top is
                // pushed down by height minus offset minus bar, showing the end of the previous
                // page; e.g. height 1000, offset 300, bar 60 give 640. The layout listener then
                // aligns with scrollToLineBottom.
                touchedBoundary = true;
                int scrollUpPx = this.pageList.getHeight() - offset - this.bottomBar.getHeight();
                scrollByOffset(-scrollUpPx, 0, scrollUp);
            }
        } else {
            lastPage = this.pageLayoutHelper.getLastVisiblePage();
            touchedBoundary = false;
            int offset = this.pageLayoutHelper.getLastVisibleOffset();
            // A positive offset means the last visible page's top is above the list top; the line
            // found at offset plus height minus bar is measured in that page, and its top is
            // applied to the first visible item. Example: offset 400, height 1000, bar 60 give y
            // 1340.
            if (offset > 0) {
                int scrollTarget = offset + this.layoutManager.getHeight();
                int clampBottom = scrollTarget - this.bottomBar.getHeight();
                int lineBottom = lastPage.getLayout().getLineForVertical(clampBottom);
                lineBottom = lastPage.getLayout().getLineTop(lineBottom);
                scrollByOffset(lineBottom, 0, scrollUp);
            } else {
                // Otherwise the last page starts inside the screen; the line at height minus bar
                // minus the distance to that page gives the new top, anchored on the last visible
                // position. Example: height 1000, bar 60, offset -700 give y 240.
                int preScroll = this.layoutManager.getHeight() - this.bottomBar.getHeight() - Math.abs(offset);
                int lineBottom = lastPage.getLayout().getLineForVertical(preScroll);
                // Align to line top
                lineBottom = lastPage.getLayout().getLineTop(lineBottom);
                int lastVisible = this.layoutManager.findLastVisibleItemPosition();
                scrollByOffset(lineBottom, lastVisible, scrollUp);
            }
        }
        // During auto-scroll the one-shot filler and chapter update are skipped.
        if (!this.readActivity.pageTurner.scrolling) {
            final boolean finalTouchedBoundary = touchedBoundary;
            this.pageList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ReaderFragment.this.pageList.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    if (scrollUp) {
                        if (finalTouchedBoundary) {
                            ReaderFragment.this.scrollToLineBottom();
                        }
                    }
                    TextView page = ReaderFragment.this.pageLayoutHelper.getLastVisiblePage();
                    if (page != null) {
                        int offset = ReaderFragment.this.pageLayoutHelper.getLastVisibleOffset();
                        Layout layout = page.getLayout();
                        int lineIndex;
                        int remaining;
                        // remaining is the gap between the top of the line at the usable bottom
                        // edge and that edge. Example: height 1000, bar 60, offset 0 give an edge
                        // at 940; a line starting at 920 leaves 20 px.
                        if (offset >= 0) {
                            int scrollTarget = ReaderFragment.this.layoutManager.getHeight() + offset;
                            scrollTarget -= ReaderFragment.this.bottomBar.getHeight();
                            lineIndex = page.getLayout().getLineForVertical(scrollTarget);
                            int scrollTarget2 = ReaderFragment.this.layoutManager.getHeight() + offset;
                            scrollTarget2 -= ReaderFragment.this.bottomBar.getHeight();
                            remaining = scrollTarget2 - layout.getLineTop(lineIndex);
                        } else {
                            int scrollTarget = ReaderFragment.this.layoutManager.getHeight();
                            scrollTarget -= ReaderFragment.this.bottomBar.getHeight();
                            scrollTarget -= Math.abs(offset);
                            lineIndex = page.getLayout().getLineForVertical(scrollTarget);
                            if (!scrollUp) {
                                remaining = ((ReaderFragment.this.layoutManager.getHeight() - ReaderFragment.this.bottomBar
                                        .getHeight()) - Math.abs(offset)) - layout.getLineTop(lineIndex);
                            } else {
                                // Scrolling up with the page starting inside the screen uses the
                                // full height without subtracting the bar and adds back the line's
                                // descent.
                                remaining = (ReaderFragment.this.layoutManager.getHeight())
                                        - (Math.abs(offset) + layout.getLineTop(lineIndex)
                                        - layout.getLineDescent(lineIndex));
                            }
                        }

                        // Cover a partly visible last line
                        if (remaining < Math.abs(layout.getLineAscent(lineIndex))) {
                            // A gap smaller than the line's ascent means the line is cut, so
                            // lineCompleteView is sized to the gap; with ascent -30 the 20 px gap
                            // from the example above gets covered.
                            ReaderFragment.this.lineCompleteView.setVisibility(View.VISIBLE);
                            ReaderFragment.this.lineCompleteView.setHeight(remaining);
                        } else {
                            ReaderFragment.this.lineCompleteView.setVisibility(View.GONE);
                            ReaderFragment.this.lineCompleteView.setHeight(0);
                        }
                    }
                    ReaderFragment.this.updateChapterMarks();
                    ReaderFragment.this.updateCurrentChapter();
                }
            });
        }
    }

    /**
     * Builds the list of chapter-header positions for the currently visible
     * page.  Each entry in {@link #lineMarks} stores:
     * <ul>
     *   <li>"index" – the index into the fihrist array</li>
     *   <li>"y"     – the top of the heading line, 40dp higher</li>
     * </ul>
     * <p>
     * The first entry is found by walking back from the current page to the
     * nearest page that starts a fihrist entry; the last one is the last entry
     * that starts on or before the current page.
     */
    public void updateChapterMarks() {
        int SizeTum;
        int firstIndex;
        int lastIndex;
        boolean notPlus;
        try {
            // The walk is skipped while the list stays on the page it was last built for;
            // lastLayoutPage is set inside the second loop below.
            if (this.lastLayoutPage == this.pageLayoutHelper.getCurrentPageIndex()) {
                return;
            }
            this.currentPage = this.pageLayoutHelper.getCurrentPageIndex();
            this.lineMarks = null;
            this.lineMarks = new ArrayList<>();
            resetFihristState();
            int page = this.currentPage;
            // A book without fihrist data finishes the hosting activity.
            if (this.book.getFihrist() == null) {
                requireActivity().finish();
                return;
            }
            SizeTum = this.book.getFihrist().size();
            firstIndex = 0;
            lastIndex = 0;
            // Walks back one page at a time, at most once per fihrist entry, to the nearest page
            // that starts an entry, taking the first entry on that page. An entry at index 0 does
            // not stop the walk because firstIndex stays 0. Example: entry pages 1, 5 and 9 with
            // current page 7 stop at page 5, index 1.
            for (int i = 0; i < SizeTum; i++) {
                for (int t = 0; t < SizeTum; t++) {
                    if (this.book.getFihrist().get(t).page == page) {
                        firstIndex = t;
                        lastIndex = firstIndex;
                        break;
                    }
                }
                if (firstIndex > 0) {
                    break;
                }
                page--;
            }
            // notPlus marks that an earlier entry exists, so the loop below first adds a mark for
            // the entry before firstIndex at y 0.
            notPlus = firstIndex > 0;
            // lastIndex is the last entry starting on or before the current page; in the example
            // above entry 2 (page 9) is skipped and lastIndex stays 1.
            for (int k = SizeTum - 1; k >= firstIndex; k--) {
                if (this.book.getFihrist().get(k).page <= this.currentPage) {
                    lastIndex = k;
                    break;
                }
            }
            if (lastIndex == 0) {
                lastIndex = firstIndex;
            }
            DebugLog.logError("basindex-sonindex", ":" + firstIndex + " - " + lastIndex);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            // Each entry from firstIndex to lastIndex is located by its name in the first visible
            // page's text and marked at the top of that line.
            while (firstIndex < lastIndex + 1 && firstIndex < SizeTum) {
                BookSection fihrist = this.book.getFihrist().get(firstIndex);
                ReadPageView firstPageLayout;
                try {
                    firstPageLayout = this.pageLayoutHelper.getFirstVisiblePage();
                    this.lastLayoutPage = this.pageLayoutHelper.getCurrentPageIndex();
                    if (firstPageLayout == null) return;
                } catch (Exception e) {
                    return;
                }
                int offset = firstPageLayout.getText().toString().indexOf(fihrist.name);
                Layout layout = firstPageLayout.getLayout();
                int chapterY = layout.getLineTop(layout.getLineForOffset(offset));
                // With firstIndex 1 this gives a mark for index 0 at y 0, then index 1 at its line
                // top minus 40 dp, so text above the first heading belongs to the previous entry.
                if (notPlus) {
                    HashMap<String, String> previousIndex = new HashMap<>();
                    previousIndex.put("index", String.valueOf(firstIndex - 1));
                    previousIndex.put("y", String.valueOf(0));
                    this.lineMarks.add(previousIndex);
                    notPlus = false;
                }
                if (firstIndex == 0) {
                    chapterY = 0;
                }
                HashMap<String, String> mark = new HashMap<>();
                mark.put("index", String.valueOf(firstIndex));
                // The 40 dp lead lets a heading become current shortly before its line reaches the
                // list top; y can be negative, as index 0 gets 0 minus 40 dp. Values are stored as
                // strings and parsed back with Integer.valueOf.
                mark.put("y", String.valueOf(chapterY - this.readActivity.appUtils.intToPx(40)));
                this.lineMarks.add(mark);
                firstIndex++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the top of the text (baseline plus ascent) of the line that
     * contains the given character offset within the first visible page.
     *
     * @param offset character offset in the page text
     * @return y in pixels, or 0 on any exception
     */
    public int getBaselineY(int offset) {
        int ret = 0;
        try {
            Layout rl = this.pageLayoutHelper.getFirstVisiblePage().getLayout();
            int lineNum = rl.getLineForOffset(offset);
            // Ascent is negative, so adding it to the baseline gives the top of the glyphs; e.g.
            // baseline 500 and ascent -30 give 470.
            ret = rl.getLineBaseline(lineNum) + rl.getLineAscent(lineNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Scrolls the anchor item so that its pixel row {@code scrollY} is at the
     * top of the list and saves the reading position.
     *
     * @param scrollY     target scroll position in pixels
     * @param smooth      not used
     * @param offsetItem  adapter index to use as the anchor, or 0 for first visible
     */
    public void scrollToY(int scrollY, boolean smooth, int offsetItem) {
        int pos = offsetItem == 0
                ? this.layoutManager.findFirstVisibleItemPosition()
                : offsetItem;

        this.layoutManager.scrollToPositionWithOffset(pos, -scrollY);
        saveReadPosition(scrollY);
    }

    public void applyPageText(ReadPageView target) throws Exception {
        Spannable buffered = (Spannable) target.getText();
        // The span work is posted to the view's queue, so it runs after the current bind;
        // SpanRenderTask receives the Spannable the view holds now.
        target.post(new SpanRenderTask(this, target, buffered));
    }

    public void goToPage(int page) {
        // The page must fall within the book's first and last page, both inclusive; otherwise a
        // long toast shows the range, e.g. 1-300 followed by the range message.
        if (String.valueOf(page).length() > 0 && this.book != null) {
            int start = this.book.getBaslangicSh();
            int end = this.book.getBitisSh();
            if (page >= start && page <= end) {
                try {
                    showPage(new TextStyle(page));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
        try {
            if (this.book != null) {
                Toast.makeText(this.context, this.book.getBaslangicSh() + "-" + this.book.getBitisSh() + " " + getText(R.string.araligindasayi), 1).show();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public void showPage(TextStyle event) {
        System.gc();
        // An empty content array or a destroyed list only shows a generic notice.
        if (this.book.bookContentArray.length == 0 || this.pageList == null) {
            DialogHelper.getInstance().showLongNotice(getString(R.string.birsorunolustu));
            return;
        }
        try {
            // Out-of-range pages are redirected to the book's first page.
            if (event.getStyleId() < this.firstPageNumber || event.getStyleId() > this.lastPageNumber) {
                showPage(new TextStyle(this.book.getBaslangicSh()));
                return;
            }
            // rememberPage must run before currentPage changes, because it records the page being
            // left.
            rememberPage(event);
            this.currentPage = event.getStyleId();
            // A non-zero start and a non-empty label from the event become zipAmount and
            // searchText for the layout listener.
            if (event.getStart() != 0) {
                this.zipAmount = event.getStart();
            }
            if (!event.getLabel().equals("")) {
                this.searchText = event.getLabel();
            }

            this.readActivity.updateFadeOverlay(true);

            // A new adapter over the whole content array rebinds the pages; the list jumps to the
            // position, and the final offset is applied after layout, once page layouts exist.
            this.adapter = new PageAdapter(this.book.bookContentArray);
            this.pageList.setAdapter(this.adapter);
            final int position = event.getStyleId() - this.firstPageNumber;


            this.layoutManager.scrollToPosition(position);
            this.pageList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (ReaderFragment.this.readActivity != null) {
                        ReadPageView targetPage;
                        // Removed first so this runs for one layout pass only.
                        ReaderFragment.this.pageList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        try {
                            // findViewByPosition returns null when the page is not laid out; the
                            // exception is caught, no offset is applied, and marks and the fade
                            // overlay are still updated.
                            targetPage = (ReadPageView) ((RelativeLayout) ReaderFragment.this.layoutManager.findViewByPosition(position)).getChildAt(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                            targetPage = null;
                        }
                        int zip2 = 1;
                        if (targetPage != null) {
                            Layout l = targetPage.getLayout();
                            int offset;
                            if (l != null) {
                                // Targets are tried in this order: pending search offset, search
                                // text, event end, marked random line, pending highlight,
                                // collection label, zipAmount and finally savedPosition. Most
                                // place the target line a few line heights below the top; here
                                // line top 900 and line height 45 give 900 - 3 * 45 = 765.
                                if (ReaderFragment.this.readActivity.isSearchOpen() && ReaderFragment.this.pendingOffset > 0) {
                                    int line = l.getLineForOffset(ReaderFragment.this.pendingOffset);
                                    int lineTop = l.getLineTop(line);
                                    offset = lineTop - (l.getLineBottom(line) - lineTop) * 3;
                                } else if (ReaderFragment.this.searchText != null && ReaderFragment.this.searchText.length() > 0) {
                                    // A match in the first two lines scrolls to offset 1;
                                    // otherwise the match line sits getLength() line heights below
                                    // the top.
                                    int line = l.getLineForOffset(targetPage.getText().toString().toLowerCase().indexOf(ReaderFragment.this.searchText.toLowerCase(), 0));
                                    int lineTop = l.getLineTop(line);
                                    int lineHeight = l.getLineBottom(line) - lineTop;
                                    if (line <= 1) {
                                        offset = 1;
                                    } else {
                                        offset = lineTop - event.getLength() * lineHeight;
                                    }
                                } else if (event.getEnd() > 0) {
                                    // event.getEnd() is used as a pixel offset just as given.
                                    offset = event.getEnd();
                                } else if (ReaderFragment.this.pageCharOffset > 0) {
                                    int line = l.getLineForOffset(ReaderFragment.this.pageCharOffset);
                                    int lineTop = l.getLineTop(line);
                                    offset = lineTop - (l.getLineBottom(line) - lineTop) * 2;
                                    ReaderFragment.this.pageCharOffset = 0;
                                } else if (ReaderFragment.this.readActivity.highlightManager != null && ReaderFragment.this.readActivity.pendingHighlight != null) {
                                    int line = l.getLineForOffset(ReadRange.deserialize(ReaderFragment.this.readActivity.pendingHighlight).get(0).end);
                                    int lineTop = l.getLineTop(line);
                                    offset = lineTop - (l.getLineBottom(line) - lineTop) * 2;
                                    // The highlight is shown 600 ms later, and pendingHighlight is
                                    // cleared so it is shown only once.
                                    ReaderFragment.this.pageList.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (ReaderFragment.this.readActivity.pendingHighlight != null) {
                                                ReaderFragment.this.readActivity.highlightManager.showHighlight(ReaderFragment.this.readActivity.pendingHighlight);
                                            }
                                            ReaderFragment.this.readActivity.pendingHighlight = null;
                                        }
                                    }, 600);
                                } else if (ReaderFragment.this.readActivity.collectionState != null && ReaderFragment.this.readActivity.collectionState.label != null) {
                                    int line = l.getLineForOffset(ReadRange.deserialize(ReaderFragment.this.readActivity.collectionState.label).get(0).end);
                                    int lineTop = l.getLineTop(line);
                                    offset = lineTop - (l.getLineBottom(line) - lineTop) * 2;
                                    // Same pattern for a collection label: the add menu opens
                                    // after 600 ms and the label is then cleared.
                                    ReaderFragment.this.pageList.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (ReaderFragment.this.readActivity != null && ReaderFragment.this.readActivity.collectionState != null) {
                                                if (ReaderFragment.this.readActivity.collectionState.label != null) {
                                                    ReaderFragment.this.readActivity.collectionState.showAddMenu(ReaderFragment.this.readActivity.collectionState.label);
                                                }
                                                ReaderFragment.this.readActivity.collectionState.label = null;
                                            }
                                        }
                                    }, 600);
                                } else if (ReaderFragment.this.zipAmount != 0) {
                                    // zipAmount is placed getLength() line heights below the top,
                                    // the same shape as the search case.
                                    int line = l.getLineForOffset(ReaderFragment.this.zipAmount);
                                    int lineTop = l.getLineTop(line);
                                    offset = lineTop - (event.getLength() * (l.getLineBottom(line) - lineTop));
                                } else {
                                    try {
                                        offset = l.getLineTop(l.getLineForOffset(ReaderFragment.this.savedPosition));
                                    } catch (Exception e2) {
                                        e2.printStackTrace();
                                        offset = 0;
                                    }
                                }
                            } else {
                                offset = 0;
                            }
                            // A computed offset of 0 is replaced by zip2, which is 1, before the
                            // jump.
                            if (offset == 0) {
                                offset = zip2;
                            }
                            ReaderFragment.this.layoutManager.scrollToPositionWithOffset(position, -offset);
                        }

                        ReaderFragment.this.updateChapterMarks();
                        ReaderFragment.this.updateCurrentChapter();

                        ReaderFragment.this.readActivity.updateFadeOverlay(false);
                    }
                    // These one-shot targets are reset after every layout pass, even when the
                    // activity reference is gone.
                    ReaderFragment.this.searchText = null;
                    ReaderFragment.this.zipAmount = 0;
                    ReaderFragment.this.savedPosition = 0;
                    ReaderFragment.this.pendingOffset = 0;

                    // The first successful display fades out the cover; contentLoaded, set in
                    // fadeOutCover, stops repeats until BookLoadTask clears it.
                    if (!ReaderFragment.this.contentLoaded) {
                        ReaderFragment.this.fadeOutCover();
                    }
                }
            });
            // History receives the page and offset recorded by rememberPage, that is, where the
            // reader was before this jump.
            this.readActivity.menuLayer.updatePageHistory(this.savedPage, this.savedScrollPos, true);
            this.readActivity.extraPanel.finishAction();

        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Rebuilds all page views for the current page.  The current scroll
     * offset is passed on so {@link #showPage} can restore it, and the adapter
     * is cleared first.
     * <p>
     * For {@code TEFEKKUR_RENGINI_KORU} and {@code DEKORUKAPAT_RENGIKORU} the
     * background highlight colours are cached before the rebuild.  For
     * {@code DEKORUKAPAT_RENGIKORU} and {@code DEKORU_KAPAT} the activity's
     * fullscreen mode is turned off after a short delay.
     *
     * @param themeSettings describes how to handle the refresh
     */
    public void onRefreshRequest(ThemeSettings themeSettings) {
        if (this.adapter != null) {
            if (themeSettings.getDecorationMode() == ThemeSettings.DecorationMode.TEFEKKUR_RENGINI_KORU
                    || themeSettings.getDecorationMode() == ThemeSettings.DecorationMode.DEKORUKAPAT_RENGIKORU) {
                cacheHighlights();
            }

            this.adapter = null;
            // The offset is read before the rebuild; the old adapter is still attached to the list
            // here, so it reflects what is on screen.
            final int scrollPos = this.pageLayoutHelper.getScrollOffset(false);
            try {
                showPage(new TextStyle(this.currentPage, scrollPos));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (themeSettings.getDecorationMode() == ThemeSettings.DecorationMode.DEKORUKAPAT_RENGIKORU
                    || themeSettings.getDecorationMode() == ThemeSettings.DecorationMode.DEKORU_KAPAT) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (ReaderFragment.this.readActivity != null) {
                            ReaderFragment.this.readActivity.setFullscreen(false);
                        }
                    }
                }, 500);
            }
        }
    }

    /**
     * Handles a tap on highlighted text by delegating to
     * {@link #handleTapSelection(int, int, boolean, boolean)} with
     * {@code longPress = false}, which selects the highlight or note under the tap.
     */
    public void onLongTap(int x, int y) {
        try {
            handleTapSelection(x, y, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the character offset at the top of the first visible page, or 0
     * when it cannot be determined.
     */
    public int getCurrentCharOffset() {
        int scrollY = this.pageLayoutHelper.getScrollOffset(false);
        int pageIndex = 0;
        try {
            ReadPageView currentPage = this.pageLayoutHelper.getFirstVisiblePage();
            if (currentPage == null) return 0;
            pageIndex = currentPage.getOffsetLeftOf(0, scrollY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pageIndex;
    }

    /**
     * Toggles tefekkür (contemplation) mode, stores the choice in the
     * "tfkkurmodu" preference and reloads the pages.  When the mode is turned
     * off, the current highlight colours are cached first.
     * <p>
     * Books whose xml name is "booke" do not support the mode.
     */
    public void toggleTefekkurMode() {
        // The mode flag is textSettings.settingsChanged; the preference is written with commit, so
        // it is stored before the reload starts.
        if (this.book == null || this.book.getXmladi() == null
                || !this.book.getXmladi().equals("booke")) {
            if (this.readActivity.textSettings.settingsChanged) {
                cacheHighlights();
                this.readActivity.settings.editor.putBoolean("tfkkurmodu", false).commit();
                this.readActivity.textSettings.settingsChanged = false;
            } else {
                this.readActivity.settings.editor.putBoolean("tfkkurmodu", true).commit();
                this.readActivity.textSettings.settingsChanged = true;
            }
            onRefreshRequest(new ThemeSettings(ThemeSettings.DecorationMode.NORMAL_YENILE));
        } else {
            Toast.makeText(this.context,
                    getText(R.string.tefekkurevradlardagecerlidegil),
                    0).show();
            this.readActivity.textSettings.settingsChanged = false;
        }
    }

    // ── Swipe-to-refresh ────────────────────────────────────────────

    /**
     * Called by the swipe-to-refresh gesture.  Swiping at the top jumps to the
     * previous page and swiping at the bottom jumps to the next one.
     *
     * @param direction whether the user swiped at the top or the bottom
     */
    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        try {
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                // A swipe at the top opens the previous page with 9999 as the second TextStyle
                // argument; page numbers outside the book fall back to the first page in showPage.
                showPage(new TextStyle(this.currentPage - 1, 9999));
            } else {
                showPage(new TextStyle(this.currentPage + 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The spinner is stopped 100 ms later on the UI thread.
        new Handler().postDelayed(() -> refreshAfterDelay(), 100);
    }

    private void refreshAfterDelay() {
        requireActivity().runOnUiThread(() -> stopSwipeRefresh());
    }

    // ── Lifecycle ──────────────────────────────────────────────────

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        // context and readActivity must be set before loadBookData, and loadBookData must run
        // before initViews, which uses fontHelper and dailyTask.
        this.context = requireActivity();
        this.readActivity = (ReadBookActivity) requireActivity();
        loadBookData();
        initViews();
        // If the activity's current page fragment has no book yet, the activity opens this book
        // itself and this instance skips listeners and loading.
        if (this.readActivity.getCurrentPage().book == null) {
            this.readActivity.openBook(this.book);
            return;
        }
        setupRecyclerListeners();
        startBookLoad();
        MyApplication.scheduleNotification(this.book.getNid(), this.book.getVersiyon());
    }

    /**
     * Handles orientation changes.
     * <p>
     * Because the RecyclerView computes page boundaries in pixels, the page content
     * must be re-laid-out after a screen rotation.  This method:
     * <ol>
     *   <li>Saves the current scroll pixel and first visible page reference.</li>
     *   <li>Calls {@link #scrollToLineTop()} so the user stays on the line
     *       they were reading before the rotation.</li>
     *   <li>Stores the current page index in {@link #pendingPage}.</li>
     *   <li>After the rotation completes, {@link #reloadAfterConfigChange()}
     *       re-creates the adapter and scrolls back to that page.</li>
     * </ol>
     * The {@link #configChanging} flag prevents re-entrant calls while the
     * reload is in progress.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (!this.configChanging) {
            // Nothing is saved before the views and helper exist.
            if (this.pageLayoutHelper == null) return;
            this.configChanging = true;
            this.readActivity.pageTurner.stopScroll();
            int scrollPos = this.pageLayoutHelper.getScrollOffset(false);
            ReadPageView firstView = null;
            try {
                firstView = this.pageLayoutHelper.getFirstVisiblePage();
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.currentPageView = firstView;
            scrollToLineTop();
            try {
                // The offset uses scrollPos read before scrollToLineTop, so zipAmount names the
                // character that was at the top before alignment.
                this.zipAmount = this.pageLayoutHelper.getFirstVisiblePage().getOffsetLeftOf(0, scrollPos);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.pendingPage = this.currentPage;
            DebugLog.logError("ekranDonuyor", "ekranDonuyor" + this.book.getFile1());
            super.onConfigurationChanged(newConfig);
            reloadAfterConfigChange();
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Releases all resources held by this fragment.
     * <ol>
     *   <li>Stops any Quran audio playback.</li>
     *   <li>Restores the window brightness when the system used manual
     *       brightness, otherwise switches the system back to automatic mode.</li>
     *   <li>Starts a sync when the user is signed in and sync is enabled.</li>
     *   <li>Clears the reference fields.</li>
     * </ol>
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.kuranHelper != null) {
            this.kuranHelper.cancelPlayback();
        }
        if (this.brightnessMode == 0) {
            // Manual mode: the window brightness goes back to the saved system level, scaled from
            // 0-255 to 0-1; e.g. 128 gives about 0.5.
            WindowManager.LayoutParams lp = requireActivity().getWindow().getAttributes();
            lp.screenBrightness = this.savedBrightness / 255f;
            requireActivity().getWindow().setAttributes(lp);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.System.canWrite(this.context)) {
            Settings.System.putInt(requireActivity().getContentResolver(), "screen_brightness_mode", 1);
        }
        // Sync starts only when the user is signed in, sync is enabled and the network is
        // available.
        if (this.readActivity.settings.preferences.getBoolean("uyegirdimi", false) && this.readActivity.settings.preferences.getBoolean("senkronize", false) && this.readActivity.appUtils.isNetworkAvailable()) {
            MyApplication.scheduler.syncAll();
        }
        // References are dropped so the destroyed fragment does not keep views, the activity or
        // the book reachable.
        this.lineCompleteView = null;
        this.pageText = null;
        this.adapter = null;
        this.context = null;
        this.bookInfoView = null;
        this.currentPageView = null;
        this.readerRoot = null;
        this.gestureDetector = null;
        this.coverImage = null;
        this.book = null;
        this.currentItemLayout = null;
        this.pageList = null;
        this.lineDivider = null;
        this.readActivity = null;
        this.rootView = null;
        this.searchText = null;
        this.mealIcon = null;
        this.separatorIcon = null;
        this.layoutManager = null;
        this.pageLayoutHelper = null;
        this.selectedIndexes = null;
        this.swipeRefresh = null;
        System.gc();
    }

    /**
     * EventBus handler for search-service connection events.
     * When the service connects and the search session is flagged, the pages
     * are reloaded.
     *
     * @param event the service-connection event from the search layer
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventAraservisBaglandi(ServiceEvent event) {
        DebugLog.logError("EventAraservisBaglandi", "Oku Fragment");
        switch (event.getKind()) {
            case serviseBaglandi:
                // The event is sticky, so it also arrives on registration in onStart; removing it
                // afterwards stops a repeat on the next registration.
                if (this.readActivity.searchSession.enabled) {
                    this.readActivity.searchSession.enabled = false;
                    reloadBook();
                    DebugLog.logError("yenileme", "evet");
                }
                EventBus.getDefault().removeStickyEvent(event);
                break;
        }
    }

    /**
     * EventBus handler for game/task events.
     * <p>
     * Responds to the "zamaniguncelle" (time-update) action.  Updates the time
     * display and, if a daily task is active and has not yet been completed,
     * advances the progress bar.  Once the task is finished a green tint
     * appears on the progress bar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOyunGorevEvent(ActionEvent event) {
        switch (event.getAction()) {
            case "zamaniguncelle":
                this.timerView.setText(this.readActivity.adsHelper.getTodayReadText());
                // Each update event adds one to yapilankisim until it reaches kacdk; reaching it
                // shows the notice and turns the bar green. Example: kacdk 10 and yapilankisim 9
                // become 10 and complete the task.
                if (this.dailyTask != null && this.dailyTask.yapilankisim < this.dailyTask.kacdk) {
                    this.dailyTask.yapilankisim++;
                    this.taskProgress.setProgress(this.dailyTask.yapilankisim);
                    if (this.dailyTask.yapilankisim == this.dailyTask.kacdk) {
                        DialogHelper.getInstance().showLongNotice(getString(R.string.tebriklergorevtamamlandi));
                        this.taskProgress.setProgressTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.green_500)));
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onPause() {
        // context is null after onDestroy; otherwise the position at the top is saved and the
        // extra panel closed, with errors printed.
        if (this.context != null) {
            try {
                int scrollPos = this.pageLayoutHelper.getScrollOffset(false);
                saveReadPosition(scrollPos);
                this.readActivity.extraPanel.finishAction();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onPause();
        // Recent-list sync is skipped for "extra_tefeulvar" openings, matching loadBookData.
        if (!this.tefeulVar) {
            SonOkunanlarRecord.sonOkunanlaraaEkleneniSenkronizeEtKaydet(this.book);
        }
        if (this.kuranHelper != null) {
            this.kuranHelper.onScreenStateChanged();
        }
        System.gc();
    }

    /**
     * Called when the fragment becomes visible.
     * <p>
     * Re-applies the reader settings (scroll mode, line dividers, colours),
     * remembers the system brightness settings and refreshes the timer text.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (this.book == null) return;
        updateSideView();
        // seekBarEnabled is true only for the "kayma_dokunmatik" value of "s3hizturu", which is
        // also the default.
        this.readActivity.pageTurner.seekBarEnabled = this.readActivity.settings.preferences.getString("s3hizturu", "kayma_dokunmatik").equals("kayma_dokunmatik");
        if (this.readActivity.settings.preferences.getBoolean("PREF_RECYCLER_SATIRCIZGISI", true)) {
            // The divider is created once and kept in lineDivider; turning the preference off
            // removes it.
            if (this.lineDivider == null) {
                this.lineDivider = new DividerItemDecoration(this.context, 1);
                this.pageList.addItemDecoration(this.lineDivider);
            }
        } else if (this.pageList != null && this.lineDivider != null) {
            this.pageList.removeItemDecoration(this.lineDivider);
            this.lineDivider = null;
        }
        this.readActivity.textSettings.applyColorsToPages(false, this);
        try {
            // Mode 0 means manual brightness; only then is the current level saved for onDestroy.
            this.brightnessMode = (float) Settings.System.getInt(requireActivity().getContentResolver(), "screen_brightness_mode");
            if (this.brightnessMode == 0) {
                this.savedBrightness = (float) Settings.System.getInt(requireActivity().getContentResolver(), "screen_brightness");
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        this.timerView.setText(this.readActivity.adsHelper.getTodayReadText());
    }

    /**
     * Registers this fragment with the EventBus and, for the "tesbihat" book,
     * opens the menu panel after a short delay.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Registration here pairs with unregister in onStop.
        EventBus.getDefault().register(this);
        // Only for the "tesbihat" file, the radial menu opens one second after start if the
        // activity is still attached.
        if (this.book != null && this.book.getFile1().equals("tesbihat")) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (ReaderFragment.this.readActivity != null) {
                            ReaderFragment.this.readActivity.menuLayer.openRadialMenu(1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1000);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Loads the book content asynchronously via {@link BookLoadTask}.
     */
    public void startBookLoad() {
        new BookLoadTask().execute(new String[0]);
    }

    /**
     * Reloads all page views while keeping the highlight colours
     * ({@code DEKORUKAPAT_RENGIKORU}).
     */
    public void reloadBook() {
        onRefreshRequest(new ThemeSettings(ThemeSettings.DecorationMode.DEKORUKAPAT_RENGIKORU));
    }

    /**
     * Constructs the fragment view (inflates the "oku_fragment_v2" layout)
     * and returns the root view.
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.oku_fragment_v2, container, false);
        return this.rootView;
    }

    /**
     * Item count comes from the content array, while each item's text is read from the book record
     * through suSayfayiSuzVer with the adapter position.
     */
    class PageAdapter extends RecyclerView.Adapter<PageAdapter.PageViewHolder> {
        String[] pages;

        public PageAdapter(String[] contentArray) {
            this.pages = contentArray;
        }

        public PageViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            return new PageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.benim_edittextview_v2, parent, false));
        }

        @SuppressLint("WrongConstant")
        public void onBindViewHolder(PageViewHolder holder, int position) {
            // Text settings are applied on every bind because holders are reused. The badge size
            // is 70 percent of slotA, e.g. 20 gives 14.
            holder.badgeView.setTextSize((int) (0.7f * ((float) ReaderFragment.this.readActivity.textSettings.fontSettings.slotA)));
            holder.pageView.setRvOkuyucu(ReaderFragment.this.readerRoot);
            holder.pageView.textView = holder.badgeView;
            holder.pageView.relativeLayout = holder.pageContainer;
            holder.pageView.setSeviye3_txtActivity(ReaderFragment.this);
            holder.pageView.setLineSpacing(1.0f, ReaderFragment.this.readActivity.textSettings.getLineSpacing());
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.pageView.getLayoutParams();
            params.setMargins(ReaderFragment.this.readActivity.textSettings.getMarginSize(), 0, ReaderFragment.this.readActivity.textSettings.getMarginSize(), 0);
            holder.pageView.setLayoutParams(params);
            holder.pageView.setDefaultSelectionColor(ReaderFragment.this.readActivity.textSettings.getBookmarkColor());
            holder.pageView.setTextSize(ReaderFragment.this.fontHelper.scaledSize(ReaderFragment.this.readActivity.textSettings.fontSettings.slotA));
            holder.pageView.setMovementMethod(new LinkMovementMethod());
            holder.pageView.setTextColor(ReaderFragment.this.readActivity.textSettings.getTextColor());
            holder.badgeView.setTextColor(ReaderFragment.this.readActivity.textSettings.getTextColor());
            holder.pageView.setTypeface(ReaderFragment.this.fontHelper.getRegularFont());
            if (ReaderFragment.this.readActivity.showStatusBar) {
                holder.badgeView.setVisibility(View.VISIBLE);
            } else {
                holder.badgeView.setVisibility(View.GONE);
            }
            // focusOffset holds the adapter position and anchorOffset the book page; gesture,
            // highlight and selection code in this class read both.
            holder.position = position;
            holder.pageView.setTag(Integer.valueOf(position));
            holder.pageView.focusOffset = position;
            holder.pageView.anchorOffset = ReaderFragment.this.firstPageNumber + position;
            // The last bound page becomes currentPageView until a touch picks another.
            ReaderFragment.this.currentPageView = holder.pageView;
            ReaderFragment.this.currentItemLayout = holder.pageContainer;
            try {
                // Bind errors are printed, leaving the item with whatever it showed before.
                bindPage(position + ReaderFragment.this.firstPageNumber, holder.pageView, holder.pageContainer);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        public int getItemCount() {
            return this.pages.length;
        }

        /**
         * Renders a single page of the book into the given {@link ReadPageView}.
         * <p>
         * The raw page text is formatted, then either the search matches or the
         * stored highlights and margin-note links are applied.  When the fragment
         * was opened with "extra_tefeulvar", one random line is marked once.
         * The text is then set on the view, the page-number badge is filled in and
         * the remaining span work is posted through
         * {@link ReaderFragment#applyPageText}.
         *
         * @param pageNumber the book's page number
         * @param pageView   the {@link ReadPageView} designated to show the page text
         * @param container  the {@link RelativeLayout} hosting pageView + badge
         */
        void bindPage(int pageNumber, ReadPageView pageView, RelativeLayout container) throws Exception {
            ReaderFragment.this.pageText = ReaderFragment.this.textFormatter.formatMarkup(
                    ReaderFragment.this.book.suSayfayiSuzVer(pageNumber - ReaderFragment.this.firstPageNumber));

            // With an open search session the matches are highlighted, and the stored highlights
            // and note links are not applied.
            if (ReaderFragment.this.readActivity.isSearchOpen() && ReaderFragment.this.readActivity.searchSession.session != null) {
                ReaderFragment.this.readActivity.searchSession.enabled = false;
                ReaderFragment.this.pageText = ReaderFragment.this.readActivity.searchSession.highlightMatches(
                        ReaderFragment.this,
                        ReaderFragment.this.pageText,
                        false
                );
            } else {
                // Cached colours from pageHighlights for this position are passed in; the entry is
                // null when the page has none.
                ReaderFragment.this.pageText = ReaderFragment.this.textFormatter.format(
                        pageNumber,
                        ReaderFragment.this.pageText,
                        (ArrayList<Location>) ReaderFragment.this.pageHighlights.get(pageView.focusOffset)
                );
                ReaderFragment.this.pageText = ReaderFragment.this.textFormatter.addMarginNoteLinks(pageNumber, ReaderFragment.this.pageText);
            }

            // Runs for one bind only, because the flag is cleared first.
            if (ReaderFragment.this.tefeulVar) {
                ReaderFragment.this.tefeulVar = false;
                // Pick a random line of at least 10 characters (not line 1), at most 11 tries
                String[] lines = ReaderFragment.this.pageText.toString().split("\\n");
                int attempts = 0;
                Random random = new Random();
                int rawIndex;
                int candidateIndex;
                int lineLength;
                do {
                    // A line is accepted when its trimmed length is at least 10 and it is not
                    // index 1; after the last try the drawn line is used anyway.
                    rawIndex = random.nextInt(lines.length);
                    candidateIndex = rawIndex;
                    lineLength = lines[rawIndex].length();
                    attempts++;
                } while ((lines[rawIndex].trim().length() < 10 || rawIndex == 1) && attempts <= 10);

                // The start is the sum of the earlier line lengths plus one per newline; e.g.
                // lines of 5, 0 and 30 characters with index 2 give start 7 and end 37. It is
                // added to pageCharOffset, which showPage resets after use.
                for (int lineNum = 0; lineNum < candidateIndex; lineNum++) {
                    ReaderFragment.this.pageCharOffset += lines[lineNum].length();
                    ReaderFragment.this.pageCharOffset++;
                }

                int pageCharStart = ReaderFragment.this.pageCharOffset;
                int pageCharEnd = pageCharStart + lineLength;

                SpannableEditor editor2 = new SpannableEditor(ReaderFragment.this.pageText);
                editor2.setItalic(pageCharStart, pageCharEnd).setQuote(pageCharStart, pageCharEnd, -65536);
                ReaderFragment.this.pageText = editor2.getBuilder();
            }

            // Set as SPANNABLE so later span work can change the text in place; pageText is then
            // released.
            pageView.setText(ReaderFragment.this.pageText, TextView.BufferType.SPANNABLE);
            pageView.textView.setText(pageNumber + "");
            ReaderFragment.this.pageText = null;
            ReaderFragment.this.applyPageText(pageView);
            // the plans' start and end markers of this page; a reused container drops those of its last page
            for (int i = container.getChildCount() - 1; i >= 0; i--)
                if (container.getChildAt(i) instanceof ImageView) container.removeViewAt(i);
            ReaderFragment.this.pageCache.addPageMarkers(ReaderFragment.this.book, container, pageNumber);
        }

        public final class PageViewHolder extends RecyclerView.ViewHolder {
            int position = 0;
            RelativeLayout pageContainer;
            ReadPageView pageView;
            TextView badgeView;

            public PageViewHolder(View view) {
                super(view);
                this.pageContainer = (RelativeLayout) view.findViewById(R.id.rv_kitapscroll);
                this.pageView = (ReadPageView) view.findViewById(R.id.ev_ktbicerik);
                this.badgeView = (TextView) view.findViewById(R.id.badgesh);
            }
        }
    }

    /**
     * Loads the book content, index and footnotes in the background, then
     * shows the current page or offers to download the book when data is missing.
     */
    private class BookLoadTask extends AsyncTask<String, Void, String> {
        boolean failed = false;

        @Override
        protected String doInBackground(String... params) {
            try {
                // Content, fihrist and hasiye are loaded on a background thread; any exception
                // sets failed, which onPostExecute reads.
                ReaderFragment.this.book.getOnylyThisBookContent(ReaderFragment.this.book.getFile1());
                ReaderFragment.this.book.sadeceFihristiCek(ReaderFragment.this.book.getFile1());
                ReaderFragment.this.book.sadeceHasiyeyiCek(ReaderFragment.this.book.getFile1());
            } catch (Exception e) {
                e.printStackTrace();
                this.failed = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String args) {
            // Missing data is checked before failed, so a failed load that left data missing
            // offers the download dialog rather than the error notice.
            if (ReaderFragment.this.book == null || ReaderFragment.this.book.bookContentArray == null || ReaderFragment.this.book.bookContentArray.length == 0 || ReaderFragment.this.book.getFihrist() == null || ReaderFragment.this.book.getFihrist().size() == 0 || ReaderFragment.this.book.hasiye == null) {
                if (ReaderFragment.this.book == null) {
                    MyApplication.cancelNotifications();
                }
                try {
                    if (ReaderFragment.this.getContext() != null && ReaderFragment.this.requireActivity() != null) {
                        new MaterialDialog.Builder(ReaderFragment.this.requireActivity())
                                .title(R.string.kitabiindir)
                                .content(R.string.bukitabiindirmelisin)
                                .positiveText(R.string.indir)
                                .negativeText(R.string.dahasonra)
                                .onAny(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                        switch (which) {
                                            case POSITIVE:
                                                // Without internet the activity finishes; otherwise
                                                // the record is looked up again if needed and
                                                // ShelfSync starts updating the book.
                                                if (!AppUtils.getInstance().hasInternetOrToast()) {
                                                    ReaderFragment.this.requireActivity().finish();
                                                    return;
                                                }
                                                if (ReaderFragment.this.book == null) {
                                                    ReaderFragment.this.book = BookRecord.nidleSatiriVer(ReaderFragment.this.getArguments().getInt("booknid"));
                                                    if (ReaderFragment.this.book == null) {
                                                        MyApplication.cancelNotifications();
                                                    }
                                                }
                                                if (ReaderFragment.this.book != null) {
                                                    ReaderFragment.this.downloadProgress = (ProgressBar) ReaderFragment.this.rootView.findViewById(R.id.pbRafIndir);
                                                    new ShelfSync(ReaderFragment.this.getContext()).updateBook(ReaderFragment.this.book.getNid(), null);
                                                    return;
                                                }
                                                return;
                                            case NEGATIVE:
                                                dialog.dismiss();
                                                ReaderFragment.this.requireActivity().finish();
                                                return;
                                            default:
                                                return;
                                        }
                                    }
                                }).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (this.failed) {
                DialogHelper.getInstance().showLongNotice(ReaderFragment.this.getString(R.string.birsorunolustu));
                ReaderFragment.this.requireActivity().finish();
            } else if (!ReaderFragment.this.requireActivity().isFinishing()) {
                // The page count must equal last page minus first page plus one, e.g. pages 1 to
                // 300 need 300 entries; on a mismatch a notification is scheduled with the version
                // lowered by one, and admins also see a notice.
                if (ReaderFragment.this.book.bookContentArray.length != (ReaderFragment.this.book.getBitisSh() - ReaderFragment.this.book.getBaslangicSh()) + 1) {
                    if (ApiUrls.adminMode) {
                        DialogHelper.getInstance().showLongNotice("dosya ya tam inmemiş, yada sayfa düzenini gözden geçirmelisin,Dikkat: bu mesaj sadece yöneticiye görünür\n icerikDizi.length:" + ReaderFragment.this.book.bookContentArray.length + "- son-bas" + (ReaderFragment.this.book.getBitisSh() - ReaderFragment.this.book.getBaslangicSh()));
                    }
                    MyApplication.scheduleNotification(ReaderFragment.this.book.getNid(), ReaderFragment.this.book.getVersiyon() - 1);
                }
                // contentLoaded is cleared so the first showPage layout pass fades out the cover.
                ReaderFragment.this.contentLoaded = false;
                ReaderFragment.this.showPage(new TextStyle(ReaderFragment.this.currentPage));
            }
        }

        @Override
        protected void onPreExecute() {
            // A cached cover file is used when present; otherwise the image is fetched from the
            // URL with a generated placeholder showing the book name, and saved to a file once it
            // loads.
            if (ReaderFragment.this.book.getResimFile().exists()) {
                Glide.with(ReaderFragment.this.getContext()).load(ReaderFragment.this.book.getResimFile()).centerCrop().into(ReaderFragment.this.coverImage);
            } else {
                Glide.with(ReaderFragment.this.getContext()).load(ReaderFragment.this.book.getResimurl()).placeholder(AppUtils.getInstance().drawTextOnBitmap(R.drawable.soluk_kitap3, ReaderFragment.this.book.getName())).centerCrop().listener(
                        new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // Returning false lets Glide still put the image on the target.
                                ReaderFragment.this.book.resimDosyasiniKaydet(ReaderFragment.this.getContext());
                                return false;
                            }
                        }
                ).into(ReaderFragment.this.coverImage);
            }
            // The cover's background is removed whenever the activity does not hold exactly one
            // page.
            if (ReaderFragment.this.readActivity.pages.size() != 1) {
                ReaderFragment.this.coverLayout.setBackground(null);
            }
        }
    }

    /**
     * GorevYok is the value restored on every touch down and means no action has been chosen yet
     * for the current gesture.
     */
    enum ScrollAction {
        GorevYok,
        BirEkranYukari,
        BirEkranAssagi,
        OrtaMenu,
        SonrakiSayfayaGit,
        OncekiSayfayaGit
    }

}
