// Stand-in for FloatingSearchView 2.1.x (com.arlib.floatingsearchview.FloatingSearchView), written from the
// app's callers: a floating search bar (left hamburger/back action, query field, progress, clear button and an
// overflow menu) over a list of suggestions that shows while the bar has focus.
package com.arlib.floatingsearchview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arlib.floatingsearchview.suggestions.SearchSuggestionsAdapter;
import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;

import org.galmera.risale_inur.R;

import java.util.List;

/**
 * Builds the search bar, suggestion list and buttons in code and keeps one focused flag that
 * decides the left icon, the clear and overflow buttons, the keyboard and whether suggestions
 * show. Typing, the search key, a suggestion click, the left action and an outside touch all
 * change focus through setSearchFocusedInternal. Unlike the library, it has no animations and no
 * dimmed background layer, so everything shows and hides at once.
 */
public class FloatingSearchView extends FrameLayout {

    public static final int LEFT_ACTION_MODE_SHOW_HAMBURGER = 1;
    public static final int LEFT_ACTION_MODE_SHOW_SEARCH = 2;
    public static final int LEFT_ACTION_MODE_SHOW_HOME = 3;
    public static final int LEFT_ACTION_MODE_NO_LEFT_ACTION = 4;

    public interface OnQueryChangeListener {
        void onSearchTextChanged(String oldQuery, String newQuery);
    }

    public interface OnSearchListener {
        void onSuggestionClicked(SearchSuggestion searchSuggestion);

        void onSearchAction(String currentQuery);
    }

    public interface OnFocusChangeListener {
        void onFocus();

        void onFocusCleared();
    }

    public interface OnMenuItemClickListener {
        void onActionMenuItemSelected(MenuItem item);
    }

    public interface OnHomeActionClickListener {
        void onHomeClicked();
    }

    public interface OnLeftMenuClickListener {
        void onMenuOpened();

        void onMenuClosed();
    }

    public interface OnSuggestionsListHeightChanged {
        void onSuggestionsListHeightChanged(float newHeight);
    }

    public interface OnClearSearchActionListener {
        void onClearSearchClicked();
    }

    private final LinearLayout searchBar;
    private final ImageView leftAction;
    private final DrawerArrowDrawable menuArrow;
    private final EditText queryField;
    private final ProgressBar progress;
    private final ImageView clearButton;
    private final ImageView overflowButton;
    private final RecyclerView suggestionsList;
    private final SearchSuggestionsAdapter suggestionsAdapter;

    private int leftActionMode = LEFT_ACTION_MODE_SHOW_HAMBURGER;
    private boolean menuOpen;
    private boolean focused;
    private boolean skipTextChangeEvent;
    private boolean dismissOnOutsideTouch = true;
    private String oldQuery = "";
    private PopupMenu overflowMenu;
    private float lastSuggestionsHeight = -1;

    private OnQueryChangeListener queryListener;
    private OnSearchListener searchListener;
    private OnFocusChangeListener focusChangeListener;
    private OnMenuItemClickListener menuItemClickListener;
    private OnHomeActionClickListener homeActionClickListener;
    private OnLeftMenuClickListener leftMenuClickListener;
    private OnSuggestionsListHeightChanged suggestionsListHeightChanged;
    private OnClearSearchActionListener clearSearchActionListener;

    public FloatingSearchView(Context context) {
        this(context, null);
    }

    public FloatingSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        int barHeight = (int) (48 * density);
        int iconSize = (int) (48 * density);
        int iconPad = (int) (12 * density);

        suggestionsList = new RecyclerView(context);
        suggestionsList.setLayoutManager(new LinearLayoutManager(context));
        GradientDrawable listBg = new GradientDrawable();
        listBg.setColor(Color.WHITE);
        listBg.setCornerRadius(2 * density);
        suggestionsList.setBackground(listBg);
        suggestionsList.setVisibility(GONE);
        suggestionsAdapter = new SearchSuggestionsAdapter(context, new SearchSuggestionsAdapter.Listener() {
            @Override
            public void onItemSelected(SearchSuggestion item) {
                if (searchListener != null) searchListener.onSuggestionClicked(item);
                setSearchFocusedInternal(false);
            }
        });
        suggestionsList.setAdapter(suggestionsAdapter);

        searchBar = new LinearLayout(context);
        searchBar.setOrientation(LinearLayout.HORIZONTAL);
        searchBar.setGravity(Gravity.CENTER_VERTICAL);
        GradientDrawable barBg = new GradientDrawable();
        barBg.setColor(Color.WHITE);
        barBg.setCornerRadius(2 * density);
        searchBar.setBackground(barBg);
        searchBar.setElevation(4 * density);

        menuArrow = new DrawerArrowDrawable(context);
        menuArrow.setColor(0xFF5B5B5B);
        leftAction = new ImageView(context);
        leftAction.setImageDrawable(menuArrow);
        leftAction.setScaleType(ImageView.ScaleType.CENTER);
        leftAction.setPadding(iconPad, iconPad, iconPad, iconPad);
        searchBar.addView(leftAction, new LinearLayout.LayoutParams(iconSize, iconSize));

        queryField = new EditText(context);
        queryField.setBackground(null);
        queryField.setSingleLine(true);
        queryField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        queryField.setTextColor(0xFF000000);
        queryField.setHintTextColor(0xFF9E9E9E);
        queryField.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        queryField.setInputType(android.text.InputType.TYPE_CLASS_TEXT);
        searchBar.addView(queryField, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        progress = new ProgressBar(context);
        progress.setIndeterminate(true);
        progress.setVisibility(GONE);
        LinearLayout.LayoutParams progressLp = new LinearLayout.LayoutParams((int) (24 * density), (int) (24 * density));
        progressLp.leftMargin = progressLp.rightMargin = iconPad;
        searchBar.addView(progress, progressLp);

        clearButton = new ImageView(context);
        clearButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        clearButton.setScaleType(ImageView.ScaleType.CENTER);
        clearButton.setVisibility(GONE);
        searchBar.addView(clearButton, new LinearLayout.LayoutParams(iconSize, iconSize));

        overflowButton = new ImageView(context);
        overflowButton.setImageResource(android.R.drawable.ic_menu_more);
        overflowButton.setScaleType(ImageView.ScaleType.CENTER);
        overflowButton.setVisibility(GONE);
        searchBar.addView(overflowButton, new LinearLayout.LayoutParams(iconSize, iconSize));

        int margin = (int) (8 * density);
        int marginLeft = margin, marginTop = margin, marginRight = margin;
        int menuRes = 0;
        CharSequence hint = null;
        boolean showSearchKey = true;
        if (attrs != null) {
            // Only the hint, left action mode, menu, search key, outside-touch dismissal and the
            // left, top and right margins are read here; any other attribute the library accepts,
            // such as colours, has no effect in this stub.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FloatingSearchView);
            try {
                hint = a.getText(R.styleable.FloatingSearchView_floatingSearch_searchHint);
                leftActionMode = a.getInt(R.styleable.FloatingSearchView_floatingSearch_leftActionMode, leftActionMode);
                menuRes = a.getResourceId(R.styleable.FloatingSearchView_floatingSearch_menu, 0);
                showSearchKey = a.getBoolean(R.styleable.FloatingSearchView_floatingSearch_showSearchKey, true);
                dismissOnOutsideTouch = a.getBoolean(R.styleable.FloatingSearchView_floatingSearch_dismissOnOutsideTouch, true);
                marginLeft = a.getDimensionPixelSize(R.styleable.FloatingSearchView_floatingSearch_searchBarMarginLeft, margin);
                marginTop = a.getDimensionPixelSize(R.styleable.FloatingSearchView_floatingSearch_searchBarMarginTop, margin);
                marginRight = a.getDimensionPixelSize(R.styleable.FloatingSearchView_floatingSearch_searchBarMarginRight, margin);
            } finally {
                a.recycle();
            }
        }
        if (hint != null) queryField.setHint(hint);
        if (!showSearchKey) queryField.setImeOptions(EditorInfo.IME_ACTION_NONE);

        FrameLayout.LayoutParams listLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        listLp.setMargins(marginLeft, marginTop + barHeight, marginRight, 0);
        addView(suggestionsList, listLp);
        FrameLayout.LayoutParams barLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                barHeight, Gravity.TOP);
        barLp.setMargins(marginLeft, marginTop, marginRight, 0);
        addView(searchBar, barLp);

        refreshLeftIcon();
        if (menuRes != 0) inflateOverflowMenu(menuRes);
        setupListeners();
    }

    private void setupListeners() {
        queryField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String newQuery = s.toString();
                refreshClearButton();
                if (skipTextChangeEvent) {
                    skipTextChangeEvent = false;
                } else if (queryListener != null && !newQuery.equals(oldQuery)) {
                    queryListener.onSearchTextChanged(oldQuery, newQuery);
                }
                oldQuery = newQuery;
            }
        });
        queryField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus != focused) setSearchFocusedInternal(hasFocus);
            }
        });
        queryField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN;
                if (actionId == EditorInfo.IME_ACTION_SEARCH || enter) {
                    if (searchListener != null) searchListener.onSearchAction(getQuery());
                    setSearchFocusedInternal(false);
                    return true;
                }
                return false;
            }
        });
        leftAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (focused) {
                    setSearchFocusedInternal(false);
                    return;
                }
                switch (leftActionMode) {
                    case LEFT_ACTION_MODE_SHOW_HAMBURGER:
                        if (menuOpen) closeMenu(true);
                        else openMenu(true);
                        break;
                    case LEFT_ACTION_MODE_SHOW_SEARCH:
                        setSearchFocused(true);
                        break;
                    case LEFT_ACTION_MODE_SHOW_HOME:
                        if (homeActionClickListener != null) homeActionClickListener.onHomeClicked();
                        break;
                }
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryField.setText("");
                if (clearSearchActionListener != null) clearSearchActionListener.onClearSearchClicked();
            }
        });
        overflowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (overflowMenu != null) overflowMenu.show();
            }
        });
        suggestionsList.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                float height = suggestionsList.getVisibility() == VISIBLE ? bottom - top : 0;
                if (height != lastSuggestionsHeight) {
                    lastSuggestionsHeight = height;
                    if (suggestionsListHeightChanged != null) {
                        suggestionsListHeightChanged.onSuggestionsListHeightChanged(height);
                    }
                }
            }
        });
    }

    private void refreshLeftIcon() {
        leftAction.setVisibility(leftActionMode == LEFT_ACTION_MODE_NO_LEFT_ACTION && !focused ? GONE : VISIBLE);
        if (focused) {
            leftAction.setImageDrawable(menuArrow);
            menuArrow.setProgress(1f);
        } else if (leftActionMode == LEFT_ACTION_MODE_SHOW_SEARCH) {
            leftAction.setImageResource(android.R.drawable.ic_menu_search);
        } else {
            leftAction.setImageDrawable(menuArrow);
            menuArrow.setProgress(leftActionMode == LEFT_ACTION_MODE_SHOW_HOME || menuOpen ? 1f : 0f);
        }
    }

    private void refreshClearButton() {
        boolean show = focused && queryField.getText().length() > 0 && progress.getVisibility() != VISIBLE;
        clearButton.setVisibility(show ? VISIBLE : GONE);
        overflowButton.setVisibility(overflowMenu != null && !focused ? VISIBLE : GONE);
    }

    private void refreshSuggestionsVisibility() {
        suggestionsList.setVisibility(focused && suggestionsAdapter.getItemCount() > 0 ? VISIBLE : GONE);
        if (suggestionsList.getVisibility() != VISIBLE && lastSuggestionsHeight != 0) {
            lastSuggestionsHeight = 0;
            if (suggestionsListHeightChanged != null) suggestionsListHeightChanged.onSuggestionsListHeightChanged(0);
        }
    }

    private void setSearchFocusedInternal(boolean focus) {
        if (focus == focused) return;
        focused = focus;
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus) {
            queryField.requestFocus();
            if (imm != null) imm.showSoftInput(queryField, InputMethodManager.SHOW_IMPLICIT);
            if (focusChangeListener != null) focusChangeListener.onFocus();
        } else {
            queryField.clearFocus();
            if (imm != null) imm.hideSoftInputFromWindow(queryField.getWindowToken(), 0);
            if (focusChangeListener != null) focusChangeListener.onFocusCleared();
        }
        refreshLeftIcon();
        refreshClearButton();
        refreshSuggestionsVisibility();
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent event) {
        // A touch outside the bar and the list (on the dim area of this view) ends the search.
        if (focused && dismissOnOutsideTouch && event.getAction() == android.view.MotionEvent.ACTION_UP) {
            setSearchFocusedInternal(false);
            return true;
        }
        return focused || super.onTouchEvent(event);
    }

    // ---- public API used by the app ----

    public void setSearchHint(String searchHint) {
        queryField.setHint(searchHint);
    }

    /** Tells the query listener of the change only while the bar has focus (as a typed change). */
    public void setSearchText(CharSequence text) {
        skipTextChangeEvent = !focused;
        queryField.setText(text);
        queryField.setSelection(queryField.getText().length());
    }

    public String getQuery() {
        return queryField.getText().toString();
    }

    public void clearQuery() {
        queryField.setText("");
    }

    public boolean setSearchFocused(boolean focused) {
        boolean changed = this.focused != focused;
        setSearchFocusedInternal(focused);
        return changed;
    }

    public boolean isSearchBarFocused() {
        return focused;
    }

    public void clearSearchFocus() {
        setSearchFocusedInternal(false);
    }

    public void swapSuggestions(List<? extends SearchSuggestion> newSearchSuggestions) {
        suggestionsAdapter.swapData(newSearchSuggestions);
        refreshSuggestionsVisibility();
    }

    public void clearSuggestions() {
        swapSuggestions(java.util.Collections.<SearchSuggestion>emptyList());
    }

    public void showProgress() {
        progress.setVisibility(VISIBLE);
        refreshClearButton();
    }

    public void hideProgress() {
        progress.setVisibility(GONE);
        refreshClearButton();
    }

    public void setLeftMenuOpen(boolean isOpen) {
        menuOpen = isOpen;
        refreshLeftIcon();
    }

    /**
     * withAnim is ignored here and the icon jumps straight to the arrow, where the library
     * animates the hamburger into the arrow when withAnim is true; the listener is still told that
     * the menu opened.
     */
    public void openMenu(boolean withAnim) {
        menuOpen = true;
        refreshLeftIcon();
        if (leftMenuClickListener != null) leftMenuClickListener.onMenuOpened();
    }

    /**
     * Likewise ignores withAnim and returns the icon to the hamburger at once.
     */
    public void closeMenu(boolean withAnim) {
        menuOpen = false;
        refreshLeftIcon();
        if (leftMenuClickListener != null) leftMenuClickListener.onMenuClosed();
    }

    public void inflateOverflowMenu(int menuId) {
        // Unlike the library, which shows menu items that have room as action icons in the bar,
        // this stub puts every item of the menu into one popup behind the overflow button, and
        // refreshClearButton shows that button only while the bar lacks focus.
        overflowMenu = new PopupMenu(getContext(), overflowButton);
        overflowMenu.inflate(menuId);
        overflowMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (menuItemClickListener != null) menuItemClickListener.onActionMenuItemSelected(item);
                return true;
            }
        });
        refreshClearButton();
    }


    public void setOnQueryChangeListener(OnQueryChangeListener listener) {
        queryListener = listener;
    }

    public void setOnSearchListener(OnSearchListener listener) {
        searchListener = listener;
    }

    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        focusChangeListener = listener;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    public void setOnHomeActionClickListener(OnHomeActionClickListener listener) {
        homeActionClickListener = listener;
    }

    public void setOnLeftMenuClickListener(OnLeftMenuClickListener listener) {
        leftMenuClickListener = listener;
    }

    public void setOnSuggestionsListHeightChanged(OnSuggestionsListHeightChanged listener) {
        suggestionsListHeightChanged = listener;
    }

    public void setOnClearSearchActionListener(OnClearSearchActionListener listener) {
        clearSearchActionListener = listener;
    }

    public void setOnBindSuggestionCallback(SearchSuggestionsAdapter.OnBindSuggestionCallback callback) {
        suggestionsAdapter.setOnBindSuggestionCallback(callback);
    }

    @Override
    public void clearFocus() {
        setSearchFocusedInternal(false);
        super.clearFocus();
    }

}
