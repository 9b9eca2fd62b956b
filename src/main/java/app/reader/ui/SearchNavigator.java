/*
 * Drives the in-book search bar of ReadBookActivity. start fills the shared SearchHelper session
 * with the query and schedules the search to open; in auto-start mode it also inflates the bar and
 * posts a sticky service event. The previous and next buttons move the session's saved position,
 * refresh the counter and call highlightMatches, which recolours match spans, moves to the page
 * holding the hit and scrolls it into view. updateTabVisibility swaps the bar with the tab title,
 * and hideBar tears the bar down.
 */
package app.reader.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.analytics.DebugLog;
import app.bookmarks.ReaderFragment;
import app.events.ServiceEvent;
import app.messages.SpannableEditor;
import reader.TextStyle;
import habit.search.settings.MatchScope;
import habit.search.settings.SearchHit;
import habit.search.settings.SearchRequest;
import search.SearchHelper;

import java.util.regex.Matcher;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.extension.altpanel.SlidingUpPanelLayout;
import org.galmera.risale_inur.extension.oku.aktivite.ReadBookActivity;
import org.galmera.risale_inur.extension.oku.views.ReadPageView;
import org.greenrobot.eventbus.EventBus;

public class SearchNavigator {

    private final ReadBookActivity activity;

    public boolean enabled = true;

    public LinearLayout bar;
    private TextView counterView;

    private String startPage = null;
    private final String searchQuery;
    /**
     * Null until start runs; the methods that read it directly expect start to have happened.
     */
    public SearchHelper session = null;
    public boolean barInflated = false;
    public boolean autoStart = false;
    /**
     * Set by start so that startOrResume starts only once.
     */
    boolean started = false;

    /**
     * The query comes from the launching intent, and autoStart makes start inflate the bar and
     * post the sticky event.
     */
    public SearchNavigator(ReadBookActivity activity) {
        this.activity = activity;

        searchQuery = activity.getIntent().getStringExtra("extra_aranan");
        autoStart = true;
    }

    /**
     * Restores the query from a saved bundle; autoStart stays false, so start neither shows the
     * bar nor posts the event.
     */
    public SearchNavigator(ReadBookActivity activity, Bundle bundle) {
        this.activity = activity;

        searchQuery = bundle.getString("arananmetin");
    }

    private void onPreviousClick(View v) {
        // Stops at the first hit, since position 0 has no predecessor.
        if (session.getSavedPosition()> 0) {
            // Saves the page's pending offset as the fallback that highlightMatches restores if it
            // fails.
            activity.getCurrentPage().selectionStart = activity.getCurrentPage().pendingOffset;
            session.setPosition(session.getActiveBook().getFile1(), session.getSavedPosition()-1);
            updateCounter();
            // Null text makes highlightMatches read the first visible page; true lets it change
            // page or scroll to the hit.
            activity.searchSession.highlightMatches(activity.getCurrentPage(), null, true);
            session.notifyContentAdapter();
        }
    }

    private void onNextClick(View v) {
        // With 5 results at position 4, 4+1 < 5 fails, so the last hit is the end.
        if (session.getSavedPosition()+1 < session.matchedResults.size()){

            activity.getCurrentPage().selectionStart = activity.getCurrentPage().pendingOffset;
            session.setPosition(session.getActiveBook().getFile1(), session.getSavedPosition()+1);
            updateCounter();

            activity.searchSession.highlightMatches(activity.getCurrentPage(), null, true);
            session.notifyContentAdapter();
        }
    }

    public SearchHit currentItem() {
        int pos = session.getSavedPosition();
        // Null for a negative or past-the-end position; otherwise the hit info for the saved
        // result.
        return pos < 0 || session.matchedResults.size() <= pos ? null : session.buildResultInfo(session.matchedResults.get(pos));
    }

    public void updateCounter() {
        // Shows the total, then the 1-based position, with the book name on the next line; for
        // example, 12 results at position 4 gives 12/5. Skipped until showBar has found the
        // counter view.
        if (counterView != null)
            counterView.setText(Html.fromHtml(
                    "<b>"+session.matchedResults.size()+"/"+(session.getSavedPosition()+1)+"</b>"+"<br>" + session.getActiveBook().getName()));
    }

    public void hideBar() {
        // Auto-started sessions are kept rather than reset.
        if (session != null && !autoStart) {
            session.reset();
        }

        activity.settings.editor.putBoolean("aranan_bukitap", false).commit();
        if (bar != null)
            bar.setVisibility(View.GONE);
        ((LinearLayout) activity.findViewById(R.id.llek)).removeAllViews();
        activity.hidePanel();
    }

    public void showBar() {
        LayoutInflater li = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout llarapaneli = (LinearLayout) activity.findViewById(R.id.llek);

        View v = li.inflate(R.layout.oku_alt_arapaneli, llarapaneli, false);
        llarapaneli.addView(v);

        bar = (LinearLayout) v.findViewById(R.id.llarapaneli);
        barInflated = true;
        // Starts hidden; updateTabVisibility fades it in.
        bar.setVisibility(View.GONE);

        ImageButton ustAra = (ImageButton) v.findViewById(R.id.btnUst);
        ImageButton altAra = (ImageButton) v.findViewById(R.id.btnAlt);
        counterView = (TextView) v.findViewById(R.id.tvBulunanSira);

        updateCounter();

        ustAra.setOnClickListener(this::onPreviousClick);
        altAra.setOnClickListener(this::onNextClick);
    }


    /**
     * Recolours search matches in the page text and returns the edited builder. It returns null
     * after switching to another page, and returns ssb unchanged if no builder could be made.
     */
    public SpannableStringBuilder highlightMatches(ReaderFragment f, SpannableStringBuilder ssb, boolean gotoItem) {
        System.gc();

        SpannableEditor spannableEditor = null;
        ReadPageView readPageView;
        int scrollTo = 0;

        try {
            readPageView = f.currentPageView;

            if (ssb != null)
                spannableEditor = new SpannableEditor(ssb);
            else {
                // Without given text, the first visible page's text is used and the fragment's
                // current page index is synced, so the page comparison below uses fresh values.
                readPageView = f.pageLayoutHelper.getFirstVisiblePage();
                spannableEditor = new SpannableEditor(new SpannableStringBuilder(readPageView.getText()));
                f.currentPage = f.pageLayoutHelper.getCurrentPageIndex();
            }

            SearchHit matchedHit = activity.searchSession.currentItem();
            SearchRequest matchedResult = activity.searchSession.session.matchedResults.get(activity.searchSession.session.getSavedPosition());

            if (gotoItem) {
                // A hit on another page only triggers showPage and returns null, without
                // highlighting.
                if (matchedHit.startIndex != f.currentPage) {
                    try {
                        f.showPage(new TextStyle(matchedHit.startIndex));
                    } catch (Exception e) {
                        e.printStackTrace();
                    } return null;
                }

            }

            // The word count picks the branch: one word highlights whole matches, while several
            // words highlight parts inside each match.
            String[] _kelimeler_ = activity.searchSession.session.query.split(" ");

            Matcher matcher = activity.searchSession.session.patternModel.wholePattern.matcher(spannableEditor.getBuilder());

            // In the single-word branch, only matches starting after this offset can become the
            // active one.
            int totalRemaining = matchedResult.entry.start - matchedHit.endIndex;

            while (matcher.find()) {
                int bir = matcher.start();
                int iki = matcher.end();

                DebugLog.logError("saido", readPageView.anchorOffset + " - " + "(" + bir + " - " + iki + ")"
                        + " a : " +
                        "(" + (matchedResult.entry.start - matchedHit.endIndex) + " - " + (matchedResult.entry.end - matchedHit.endIndex) + ")"
                );

                if (_kelimeler_.length == 1) {
                    spannableEditor.clearSpans(bir, iki);

                    // Only the first qualifying match on the hit's page gets the active colour and
                    // sets scrollTo; every other match gets the padded plain highlight.
                    if (matchedHit.startIndex == readPageView.anchorOffset && totalRemaining < bir && scrollTo == 0) {
                        spannableEditor.setBackgroundColor(bir, iki, f.getResources().getColor(R.color.bulunankelimeaktif));
                        scrollTo = bir;
                    } else {
                        spannableEditor.addPaddedSpan(bir, iki, f.getResources().getColor(R.color.bulunankelime));
                    }
                } else {

                    // Sentence scope: each match is split at periods and the whole pattern is run
                    // again on each sentence, taking every capture group as a word.
                    if (activity.searchSession.session.getMatchMode().getScope() == MatchScope.sentence) {
                        String _tumcumle = matcher.group();

                        String[] cumleler = _tumcumle.split("\\.");

                        // offset of the current sentence inside the whole match
                        int toplam = 0;
                        for (String cumle : cumleler) {

                            if (!cumle.isEmpty()) {
                                Matcher matt = activity.searchSession.session.patternModel.wholePattern.matcher(cumle);

                                while (matt.find()) {
                                    for (int i = 1; i <= matt.groupCount(); i++) {
                                        // Maps group offsets back to the page: for a match at 100
                                        // whose first sentence has length 3, the second sentence
                                        // starts at 104, so a group at 2 lands at 106.
                                        int start = matt.start(i) + toplam + bir;
                                        int end = matt.end(i) + toplam + bir;

                                        spannableEditor.clearSpans(start, end);

                                        if (start >= bir && end <= iki && readPageView.anchorOffset == matchedHit.startIndex) {
                                            spannableEditor.setBackgroundColor(start, end, f.getResources().getColor(R.color.bulunankelimeaktif));
                                            if (scrollTo == 0)
                                                scrollTo = start;
                                        } else {
                                            spannableEditor.addPaddedSpan(start, end, f.getResources().getColor(R.color.bulunankelime));
                                        }
                                    }
                                }
                            }
                            // Plus one for the period that split removed.
                            toplam += cumle.length() + 1;
                        }

                    } else {
                        // Other scopes: every partial-pattern hit in the whole text is recoloured,
                        // and only those inside the current match on the hit's page become active.
                        Matcher kelimeMatcher = activity.searchSession.session.patternModel.partialPattern.matcher(spannableEditor.getBuilder());
                        while (kelimeMatcher.find()) {
                            int start = kelimeMatcher.start();
                            int end = kelimeMatcher.end();
                            spannableEditor.clearSpans(start, end);

                            if (start >= bir && end <= iki && readPageView.anchorOffset == matchedHit.startIndex) {
                                spannableEditor.setBackgroundColor(start, end, f.getResources().getColor(R.color.bulunankelimeaktif));
                                if (scrollTo == 0)
                                    scrollTo = start;
                            } else {
                                spannableEditor.addPaddedSpan(start, end, f.getResources().getColor(R.color.bulunankelime));
                            }
                        }
                    }

                }
            }

            // Zero means no active match was found, so the pending offset is left as it was.
            if (scrollTo > 0)
                f.pendingOffset = scrollTo;

            if (gotoItem) {
                readPageView.setText(spannableEditor.getBuilder(), TextView.BufferType.SPANNABLE);

                final int scrollYi = f.getBaselineY(scrollTo);
                final int visibleTop = f.pageLayoutHelper.getScrollOffset(false);
                // Scrolls only when the target baseline lies outside the visible window, which
                // runs from the scroll offset down by the screen height minus intToPx(75).
                if (!(scrollYi >= visibleTop && scrollYi <= visibleTop + activity.appUtils.screenHeight - activity.appUtils.intToPx(75)))
                    f.scrollToY(scrollYi - activity.minMarginPx, true, 0);
            }


        } catch (Exception e) {
            // On any failure, the offset saved before navigation is restored.
            f.pendingOffset = f.selectionStart;
            e.printStackTrace();
        }

        return spannableEditor != null ? spannableEditor.getBuilder() : ssb;
    }

    /**
     * Posting scheduleSearchOpen through a new Handler defers it until after this call returns on
     * the current thread's looper.
     */
    public void start() {
        started = true;

        session = SearchHelper.Companion.getInstance();
        session.query = searchQuery;
        session.selectedFile = startPage;

        new Handler().post(activity::scheduleSearchOpen);
        if (autoStart) {
            showBar();
        }

        if (autoStart) {
            EventBus.getDefault().postSticky(new ServiceEvent(ServiceEvent.Kind.serviseBaglandi));
        }
    }

    /**
     * Starts the search on the first call, afterwards only reopens it.
     */
    public void startOrResume() {
        if (started) activity.scheduleSearchOpen();
        else start();
    }

    public void updateTabVisibility(String file) {
        // Does nothing without a session, or while the sliding panel is not collapsed.
        if (session == null || activity.slidingPanel.getPanelState() != SlidingUpPanelLayout.PanelState.COLLAPSED) return;

        if (file.equals(session.getActiveBook().getFile1())) {
            // In the active book, the bar replaces the tab title, but only when the bar is hidden
            // and there is more than one result.
            if (bar.getVisibility() == View.GONE && session.matchedResults.size() > 1) {
                activity.fadeAnimator.animateView(true, bar, R.anim.anim_fade_in, 500);
                activity.fadeAnimator.animateView(false, activity.findViewById(R.id.tvTabismi), R.anim.anim_fade_out, 500);
            }
        } else {
            // In another book, the tab title returns and the bar fades out, if the title is
            // currently hidden.
            if (activity.findViewById(R.id.tvTabismi).getVisibility() == View.GONE) {

                activity.fadeAnimator.animateView(true, activity.findViewById(R.id.tvTabismi), R.anim.anim_fade_in, 500);
                activity.fadeAnimator.animateView(false, bar, R.anim.anim_fade_out, 500);
            }
        }
    }

}
