/*
 * Holds the reader's theme colours, line spacing, margins and font sizes, and pushes them onto the
 * reader's pages. Theme values are read from preferences into cached fields by applyTheme, and the
 * getters and applyColorsToPage use those cached fields. Font sizes live in the slot fields of a
 * PreferenceHelper: applyFontSize derives all of them from the saved base size, and
 * changeFontScale saves a new base size and then redraws the current page.
 */
package app.messages;

import android.view.View;

import app.bookmarks.ReaderFragment;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.dao.kategori.FontKategoriRecord;
import org.galmera.risale_inur.extension.oku.aktivite.ReadBookActivity;

import app.core.AppUtils;
import app.core.PrefsManager;
import app.core.PreferenceHelper;
import reader.TextStyle;

public class ReaderSettings {

    /**
     * Its slotC field is the base font size; applyFontSize derives slotA, slotB, slotD and slotE
     * from it.
     */
    public PreferenceHelper fontSettings;
    public boolean settingsChanged = false;
    /**
     * True while changeFontScale is applying a new size.
     */
    public boolean changing = false;
    /**
     * A multiplier on slotC, used only when changeFontScale is called with 0.
     */
    public float fontScale = 1;
    private ReadBookActivity activity;

    private int panelColor = 0, bookmarkColor = 0;
    private int dividerColor = 0, highlightColor = 0, iconColor = 0, accentColor = 0;
    private int textColor = 0, backgroundColor = 0;
    private PrefsManager prefs = PrefsManager.getInstance();
    private int lineLimit = 40;
    private float lineSpacing = 1.1f;

    private int marginSize = 10;

    /**
     * applyTheme can run first because it does not touch fontSettings. fontSettings must exist
     * before applyFontSize, which writes its slots.
     */
    public ReaderSettings(ReadBookActivity activity) {
        this.activity = activity;
        applyTheme();
        fontSettings = new PreferenceHelper(activity);
        applyFontSize();
    }

    /**
     * Falls back to 1.8 when record 251 is missing. applyFontSize truncates the result to an int.
     */
    private float getDefaultFontSize() {
        FontKategoriRecord kategoriRecord = FontKategoriRecord.suNidleFontkategoriVer(251);
        if (kategoriRecord == null)
            return 1.8f; else
            return kategoriRecord.getFontSize(fontSettings.slotC);
    }

    /**
     * oldScale keeps the original argument, so the later check can tell whether the size came from
     * the zero path.
     */
    public void changeFontScale(float newSize) {
        activity.scrollDelay = 200;
        float oldScale = newSize;
        try {
            // zero means: derive the size from the current scale, clamped to 5..90
            if (newSize == 0) {
                changing = true;
                // The clamp uses the product computed before any change. For example, fontScale 2
                // with slotC 50 gives 100, fontScale becomes 1.8, and newSize becomes 90.
                float scaledSize = fontScale * fontSettings.slotC;
                if (scaledSize > 90)
                    fontScale = 90 / (float) fontSettings.slotC;
                if (scaledSize < 5)
                    fontScale = 5 / (float) fontSettings.slotC;
                newSize = fontScale * fontSettings.slotC;
            } else if (newSize < 90 || newSize > 5) {
                changing = true;
            } else
                newSize = 0;

            if (newSize != 0) {
                // The size is stored as an int under fontbyk3, and applyFontSize reads it back
                // into slotC.
                fontSettings.saveFloatAsInt("fontbyk3", newSize);

                applyFontSize();
                // During auto-scroll the control panel is forced visible so the user sees the size
                // change.
                if (activity.pageTurner.scrolling) {
                    activity.pageTurner.controlPanel.setVisibility(View.VISIBLE);
                    activity.pageTurner.panelShown = true;
                }
                // Redraws the current page with a TextStyle built from its current page, so the
                // new slot sizes take effect.
                activity.getCurrentPage().showPage(new TextStyle(activity.getCurrentPage().currentPage));
                // Only the zero-argument path removes the menu dialog from the page root and
                // clears its reference.
                if (oldScale == 0) {
                    activity.getCurrentPage().readerRoot.removeView(activity.menuDialog);
                    activity.menuDialog = null;
                }
                changing = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The base size defaults to the ilkfontsize dimension. For slotC 40, slotB is 100, slotD is 58
     * and slotE is 48.
     */
    public void applyFontSize() {
        fontSettings.slotC = fontSettings.getInt("fontbyk3", activity
                .getResources().getDimensionPixelOffset(R.dimen.ilkfontsize));
        fontSettings.slotA = (int) getDefaultFontSize();
        fontSettings.slotB = (int) (fontSettings.slotC * 2.5f);
        fontSettings.slotD = (int) (fontSettings.slotC * 1.45f);
        fontSettings.slotE = (int) (fontSettings.slotC * 1.2f);
    }

    /**
     * Resets lineLimit to 40; themes 3, 4 and 5 lower it to 23, 25 and 20. Unknown ids use tema1.
     * Each colour array needs at least eight entries, in the order text, background, accent,
     * divider, highlight, bookmark, icon, panel.
     */
    public void applyTheme() {
        int themeId = getThemeId();
        int[] colors;
        setLineLimit(40);
        switch (themeId) {
            case 1:
                colors = activity.getResources().getIntArray(R.array.tema1);
                break;
            case 2:
                colors = activity.getResources().getIntArray(R.array.tema2);
                break;
            case 3:
                setLineLimit(23);
                colors = activity.getResources().getIntArray(R.array.tema3);
                break;
            case 4:
                setLineLimit(25);
                colors = activity.getResources().getIntArray(R.array.tema4);
                break;
            case 5:
                setLineLimit(20);
                colors = activity.getResources().getIntArray(R.array.tema5);
                break;
            case 6:
                colors = activity.getResources().getIntArray(R.array.tema6);
                break;
            case 7:
                colors = activity.getResources().getIntArray(R.array.tema7);
                break;
            case 8:
                colors = activity.getResources().getIntArray(R.array.tema8);
                break;
            case 9:
                colors = activity.getResources().getIntArray(R.array.tema9);
                break;
            case 10:
                colors = activity.getResources().getIntArray(R.array.tema10);
                break;
            default:
                colors = activity.getResources().getIntArray(R.array.tema1);
                break;
        }
        textColor = colors[0];
        backgroundColor = colors[1];
        accentColor = colors[2];
        dividerColor = colors[3];
        highlightColor = colors[4];
        bookmarkColor = colors[5];

        iconColor = colors[6];
        panelColor = colors[7];


        // The stored index must be 0, 1 or 2. The default of 1 gives a spacing of 1.1.
        int lineSpacing = prefs.preferences
                .getInt("satirbosin", 1);

        this.lineSpacing =  (new Float[]{1f, 1.1f, 1.3f})[lineSpacing];

        // Index 0 (the default) gives 10 dp, which dpToPx then converts to pixels.
        int marginSize = prefs.preferences
                .getInt("yanbosin1", 0);

        this.marginSize = AppUtils.getInstance().dpToPx((new Integer[]{10, 20, 34})
                [marginSize]);

        // Matches the system navigation bar to the page background.
        activity.getWindow().setNavigationBarColor(backgroundColor);
    }

    /**
     * With a page given, only that page is styled. Otherwise every page in activity.pages that is
     * resumed is styled.
     */
    public void applyColorsToPages(boolean reload, ReaderFragment currentPage) {

        if (currentPage != null) {
            applyColorsToPage(reload, currentPage);
        } else {
            for (ReaderFragment page : activity.pages) {
                if (page.isResumed())
                    applyColorsToPage(reload, page);
            }
        }
    }

    /**
     * Uses the cached colours, so applyTheme must run first for a theme change to show. Fonts and
     * text colour are also refreshed, and reload additionally reloads the book.
     */
    public void applyColorsToPage(boolean reload, ReaderFragment page) {
        final AutoScrollController pager = page.readActivity.pageTurner;
        if (pager.controlPanel != null)
            pager.controlPanel.setBackgroundColor(getPanelColor());

        page.readerRoot.setBackgroundColor(getBackgroundColor());
        page.bottomBar.setBackgroundColor(getBackgroundColor());
        page.bookInfoView.setTextColor(getTextColor());
        page.timerView.setTextColor(getTextColor());
        page.lineCompleteView.setBackgroundColor(getBackgroundColor());
        page.fontHelper.loadFonts();
        page.textFormatter.initTextColor();
        if (reload)
            page.reloadBook();
    }

    public int getAccentColor() {
        return accentColor;
    }

    public int getHighlightColor() {
        return highlightColor;
    }

    public int getDividerColor() {
        return dividerColor;
    }

    public int getIconColor() {
        return iconColor;
    }

    public int getTextColor() {
        return textColor;
    }

    /**
     * These are the same three themes that lower the line limit in applyTheme.
     */
    public boolean isDarkTheme() {
        return getThemeId() == 3 || getThemeId() == 4 || getThemeId() == 5;
    }

    public int getLineLimit() {
        return lineLimit;
    }

    public int getPanelColor() {
        return panelColor;
    }

    public float getLineSpacing() {
        return lineSpacing;
    }

    public int getBookmarkColor() {
        return bookmarkColor;
    }

    /**
     * Reads the preference on every call, so it can differ from the colours cached by the last
     * applyTheme.
     */
    public int getThemeId() {
        return prefs.preferences.getInt("temaid1", 1);
    }

    public int getMarginSize() {
        return marginSize;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setLineLimit(int lineLimit) {
        this.lineLimit = lineLimit;
    }

}
