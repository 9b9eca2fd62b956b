/*
 * Connects a FloatingSearchView to a SuggestionsManager and to the host's SearchCallback. Typing
 * goes through onQueryChanged to a delayed background search, whose results are swapped into the
 * view on the UI thread. Clicking a suggestion, submitting or choosing a menu item forwards a
 * search or menu action to the callback. Two flags link these events: suppressQuery makes the
 * query change caused by filling in a clicked suggestion clear the list instead of searching
 * again, and queryFromSuggestion decides whether losing focus shows history. Gaining and losing
 * focus fade the background in and out.
 */
package search2;

import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;
import com.arlib.floatingsearchview.util.Util;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.speech.RecognizerIntent;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.arlib.floatingsearchview.FloatingSearchView;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.galmera.risale_inur.R;

public class SearchController {
    private final FloatingSearchView searchView;
    private final AppCompatActivity activity;
    private final SearchCallback callback;
    private SuggestionsManager suggestionsManager;
    private final String LOG_TAG = "Tavsiye";
    /**
     * Set by any search or menu action and reset when focus is gained; while it is true, losing
     * focus does not show history.
     */
    private boolean queryFromSuggestion = false;
    /**
     * Set when a suggestion is clicked, so that the query change caused by setSearchText clears
     * the suggestions instead of starting a new search.
     */
    private Boolean suppressQuery = false;
    private View animatedView;

    public SearchController(AppCompatActivity activity, FloatingSearchView searchView, SearchCallback callback) {
        this.searchView = searchView;
        this.activity = activity;
        this.callback = callback;
        initListeners();
    }

    /**
     * Receives the alpha values produced by animateBackground.
     */
    private ColorDrawable backgroundDrawable;

    private void updateAlpha(ValueAnimator valueAnimator) {
        // The cast to Integer holds because the animator is built with ofInt.
        int alpha = (Integer) valueAnimator.getAnimatedValue();
        backgroundDrawable.setAlpha(alpha);
    }

    /**
     * Animates an alpha value from from to to over 350 ms, pushing each frame into
     * backgroundDrawable; this does nothing unless animatedView is non-null. The optional listener
     * receives the animator's start and end events.
     */
    public void animateBackground(int from, int to, Animator.AnimatorListener listener) {
        if (animatedView != null) {
            ValueAnimator colorAnimation = ValueAnimator.ofInt(from, to);
            colorAnimation.addUpdateListener(valueAnimator -> {
                updateAlpha(valueAnimator);
            });

            if (listener != null) {
                colorAnimation.addListener(listener);
            }
            colorAnimation.setDuration(350);
            colorAnimation.start();
        }
    }

    private void onQueryChanged(String oldQuery, String newQuery) {
        // Clears the list when the query has just become empty (for example "ab" to "") or when
        // the change was suppressed; any other change asks for at most 7 suggestions after a 250
        // ms delay.
        if (!oldQuery.equals("") && newQuery.equals("") || suppressQuery) {
            searchView.clearSuggestions();
        } else {
            suggestionsManager.searchDelayed(newQuery,7,250,list -> {showSuggestions(list);});
        }
        // Reset on every change, so a suppression covers exactly one query change.
        suppressQuery = false;
    }

    private void onMenuItemClicked(MenuItem item) {
        // Marks an action so that the following focus loss does not show history.
        queryFromSuggestion = true;
        callback.onMenuItem(item);
    }

    private void onHomeClicked2() {
        Log.d(LOG_TAG, "onHomeClicked()");
    }

    private void onClearSearchClicked2() {
        Log.d(LOG_TAG, "onClearSearchClicked()");
    }

    private static void onSuggestionsHeightChanged(float newHeight) {
    }

    public void onVoiceResult(Intent speechIntent) {
        // Assumes the recognizer returned at least one result; the first result is trimmed and
        // lowercased, then used both as the visible text and as the search.
        String gelenSesSonucu = speechIntent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0).trim().toLowerCase();
        searchView.setSearchText(gelenSesSonucu);
        callback.onSearch(gelenSesSonucu);
    }

    private void bindSuggestion(View suggestionView, ImageView leftIcon, TextView textView, SearchSuggestion item, int position){
        // The cast holds only for items created as Suggestion, which is what SuggestionsManager
        // supplies.
        Suggestion suggestion = (Suggestion)item;

        // Selected items are the history entries from getHistory; they get a grey-tinted history
        // icon, while the rest get a different icon. Both use alpha 0.36.
        if (suggestion.isSelected()) {
            leftIcon.setImageDrawable(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_history_black_24dp, null));
            Util.setIconColor(leftIcon, Color.parseColor("#353535"));
            leftIcon.setAlpha(0.36F);
        } else {
            leftIcon.setAlpha(0.36F);
            leftIcon.setImageDrawable(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_aragri, null));
        }
        textView.setTextColor(Color.parseColor("#353535"));

        try {
            // the query is matched and inserted literally, not as a regex or replacement pattern
            textView.setText(Html.fromHtml(suggestion.getBody().trim().replaceFirst(Pattern.quote(searchView.getQuery().toLowerCase()), Matcher.quoteReplacement("<font color=\"#f97000\">" + searchView.getQuery() + "</font>"))));
        } catch (PatternSyntaxException pse) {
            // Falls back to a dash if the pattern cannot be compiled.
            textView.setText("-");
        }
    }

    private void initListeners() {
        // Created before any listener is set, because the query, suggestion and focus listeners
        // all use it.
        suggestionsManager = new SuggestionsManager(activity);
        searchView.setOnLeftMenuClickListener(new FloatingSearchView.OnLeftMenuClickListener() {
            @Override
            public void onMenuOpened() {
                // Tells the host the drawer's open state so it can keep its own state in step.
                callback.setDrawerOpen(Boolean.TRUE);
            }

            @Override
            public void onMenuClosed() {
                callback.setDrawerOpen(Boolean.FALSE);
            }
        });
        searchView.setOnQueryChangeListener((oldQuery,newQuery)->{onQueryChanged(oldQuery,newQuery);});
        searchView.setOnSearchListener(new FloatingSearchView.OnSearchListener() {
            @Override
            public void onSuggestionClicked(SearchSuggestion searchSuggestion) {
                // arama işlemi yapılıyor
                searchView.clearSuggestions();
                // Set before setSearchText, because that call triggers onQueryChanged.
                suppressQuery = true;
                final String yeniAramaMetni = searchSuggestion.getBody().trim();
                String gnsYeniAramaMetni = yeniAramaMetni;
                // An entry starting with ".." is a word for the last position of a multi-word
                // query, so the earlier words are put back in front. For example, prefixWords "big
                // red" and the suggestion "..car" give "big red car"; every ".." in the text is
                // removed.
                if(gnsYeniAramaMetni.startsWith("..")){ // eğer öneri cümleyse
                    gnsYeniAramaMetni = suggestionsManager.prefixWords+" "+gnsYeniAramaMetni.replace("..","").trim();
                }
                searchView.setSearchText(gnsYeniAramaMetni);
                queryFromSuggestion = true;
                callback.onSearch(gnsYeniAramaMetni);
            }

            @Override
            public void onSearchAction(String s) {
                queryFromSuggestion = true;
                // Searches with the typed text trimmed; unlike onVoiceResult, it is not
                // lowercased.
                callback.onSearch(s.trim());
            }
        });
        searchView.setOnFocusChangeListener(new FloatingSearchView.OnFocusChangeListener() {
            @Override
            public void onFocus() {
                //show suggestions when search bar gains focus (typically history suggestions)
                animateBackground(0,150,null);
                queryFromSuggestion = false;
                searchView.swapSuggestions(suggestionsManager.getHistory(3));
            }

            @Override
            public void onFocusCleared() {
                // Fades the background back out to alpha 0.
                animateBackground(150,0,null);

                // History is shown only when focus is lost with an empty query and no search or
                // menu action has happened since focus was gained.
                if(!queryFromSuggestion) {
                    if(searchView.getQuery().length()==0) {
                        callback.showHistory();
                    }
                }
            }
        });
        searchView.setOnMenuItemClickListener((item->{onMenuItemClicked(item);}));
        searchView.setOnHomeActionClickListener(() -> {onHomeClicked2();});
        searchView.setOnBindSuggestionCallback((suggestionView, leftIcon, textView, item, position)->{bindSuggestion(suggestionView, leftIcon, textView, item, position);});
        searchView.setOnSuggestionsListHeightChanged(height -> {onSuggestionsHeightChanged(height);});
        searchView.setOnClearSearchActionListener(() -> {onClearSearchClicked2();});
    }

    /**
     * Called from the UI thread, because SuggestionsManager posts its results through
     * runOnUiThread.
     */
    private void showSuggestions(List suggestions){
        searchView.swapSuggestions(suggestions);
    }


    /**
     * Host hooks for menu actions, searches, showing history and drawer state.
     */
    public interface SearchCallback {
        void onMenuItem(MenuItem item);
        void onSearch(String item);
        void showHistory();
        void setDrawerOpen(Boolean open);
    }
}
