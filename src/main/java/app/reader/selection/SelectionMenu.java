/*
 * Runs the floating action menu shown over a text selection in the reader: it places the menu near
 * the selection handles, collects the selected text and its per-paragraph ranges, and sends them
 * to search, copy, share, note, citation, plan, mark, translate, collection or highlight
 * formatting. The buttons are wired lazily by setupButtons on the first positionMenu call, and
 * several methods depend on that having happened. The actionTaken flag ties the listeners to
 * finishAction, which only hides the menu and clears the format markers when no action has flagged
 * it. A separate date-converter bar shares only the activity with the menu.
 */
package app.reader.selection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.analytics.DebugLog;
import app.citation.CitationHelper;
import app.core.AppUtils;
import app.core.TranslateHelper;
import app.habits.HabitPlanManager;
import app.mark.MarkDialog;
import app.messages.DialogHelper;
import app.notes2.NoteDialog;
import highlights.HighlightStore;
import styles.UnderlineStyle;
import ui.cookie.CookieBar;
import ui.cookie.DialogCallback;
import tutorial.TotalingTutorial;

import java.util.ArrayList;
import java.util.List;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.extension.oku.aktivite.ReadBookActivity;
import org.galmera.risale_inur.extension.oku.views.ReadPageView;

import reader.ChapterData;
import reader.HighlightType;
import reader.NodeFormatting;
import reader.ReadRange;

public class SelectionMenu {


    /**
     * Created lazily by applyFormatting on the first formatting click and reused after that.
     */
    HighlightStore highlightStore;
    /**
     * Set by long clicks and by formatting clicks so that the next finishAction call keeps the
     * menu open; finishAction clears it again in every case.
     */
    boolean actionTaken = false;
    /**
     * Mode shown with the heart icon in updateModeIcons; restored from preference "secimbtnm" (1
     * to 4) and rewritten by long clicks on the four style buttons.
     */
    public UnderlineStyle selectionMode;
    private Context appContext;
    /**
     * Formatting of the selection being edited; null means none, and resetHighlightColors then
     * marks no option.
     */
    public NodeFormatting formatState;
    private ReadBookActivity readerActivity;
    public Button noteButton;
    public Button clearHighlightButton;
    /**
     * Grows by one entry for each citation request; only the empty-or-not check in the click
     * handler reads it here.
     */
    public ArrayList<ChapterData> savedNotes;
    public ConstraintLayout menuLayout;
    /**
     * Becomes true in setupButtons; resetHighlightColors returns early until then because its
     * views and buttons have not been looked up.
     */
    private boolean initialized = false;
    // measured height of the menu layout
    private int menuOffset = 0;

    /**
     * Picks the default selection mode from preferences, measures the menu once and hides it until
     * positionMenu shows it.
     */
    public SelectionMenu(ReadBookActivity readerActivity) {

        this.readerActivity = readerActivity;
        appContext = readerActivity.getBaseContext();
        // Preference values 1 to 4 map to the four styles; any other stored value matches no case
        // and leaves selectionMode null, so no mode icon gets the heart variant.
        int mode = readerActivity.settings.preferences.getInt("secimbtnm", 1);
        switch (mode) {
            case 1:
                selectionMode = UnderlineStyle.ARKA;
                break;
            case 2:
                selectionMode = UnderlineStyle.ALTCIZGI;
                break;
            case 3:
                selectionMode = UnderlineStyle.ALTCIZGI_OZEL;
                break;
            case 4:
                selectionMode = UnderlineStyle.RENKLIMETIN;
                break;
        }
        // The view is looked up and measured before it is hidden; measuring after setting GONE
        // could give no usable height.
        menuLayout = readerActivity.findViewById(R.id.llSecimMenusu);
        // Index 1 of the measured size is the height, used by positionMenu to keep the menu clear
        // of the selection.
        menuOffset = readerActivity.appUtils.measureView(menuLayout)[1];
        menuLayout.setVisibility(View.GONE);
    }

    /**
     * Clears the marker background on every color, half-color and style option, then marks only
     * the options whose view ids are stored in formatState.
     */
    private void resetHighlightColors() {
        if (!initialized)
            return;
        /**
         * renk ve biçimlendirme seceneklerinin isaretlerini temizle
         */
        LinearLayout llStil = readerActivity.findViewById(R.id.llstil);
        LinearLayout llrengikalplileriyarisi = readerActivity.findViewById(R.id.llRenkHaflari);
        LinearLayout llrenkler = readerActivity.findViewById(R.id.llrenkler);

        // All children of the three option rows go back to the normal ripple background, so no
        // marker from an earlier selection survives.
        for (int i = 0; i < llrenkler.getChildCount(); i++) {
            View item = llrenkler.getChildAt(i);
            item.setBackgroundResource(R.drawable.dr_fon_normal_ripple);
        }
        for (int i = 0; i < llrengikalplileriyarisi.getChildCount(); i++) {
            View item = llrengikalplileriyarisi.getChildAt(i);
            item.setBackgroundResource(R.drawable.dr_fon_normal_ripple);
        }
        for (int i = 0; i < llStil.getChildCount(); i++) {
            View item = llStil.getChildAt(i);
            item.setBackgroundResource(R.drawable.dr_fon_normal_ripple);
        }

        // Each stored id counts only when greater than zero, so options that were never chosen
        // stay unmarked.
        if (formatState != null) {

            if (formatState.colorViewId > 0)
                readerActivity.findViewById(formatState.colorViewId).setBackgroundResource(R.color.blue_grey_300);
            if (formatState.altUnderlineViewId > 0)
                readerActivity.findViewById(formatState.altUnderlineViewId).setBackgroundResource(R.color.blue_grey_300);
            if (formatState.boldViewId > 0)
                readerActivity.findViewById(formatState.boldViewId).setBackgroundResource(R.color.blue_grey_300);
            if (formatState.italicViewId > 0)
                readerActivity.findViewById(formatState.italicViewId).setBackgroundResource(R.color.blue_grey_300);
            if (formatState.underlineViewId > 0)
                readerActivity.findViewById(formatState.underlineViewId).setBackgroundResource(R.color.blue_grey_300);
        }

    }

    /**
     * Builds the parenthesised source line appended to copied and shared text; sh is the paragraph
     * index of the selection start and appears as "<sh>.sh".
     */
    private String buildSourceTag(int sh) {
        // The preference chooses which parts appear; with the default, a book named "X" at sh 12
        // gives "(X 12.sh)", with the risaleinur suffix added when the book qualifies.
        String secimsekli = readerActivity.settings.preferences.getString("paylasektarz", "secim_kitap_sh_kulliyat");
        StringBuilder sb = new StringBuilder().append("(");
        // The suffix is added only for books where getOrtakTur("risale") is true; otherwise it is
        // empty and the variants that include it match the plain ones.
        String kulliyat = readerActivity.getCurrentPage().book.getOrtakTur("risale") ?
                " - " + readerActivity.getString(R.string.risaleinur) : "";
        // An unknown preference value matches no case and the result is just "()".
        switch (secimsekli) {
            case "secim_kitap_kulliyat":
                sb.append(readerActivity.getCurrentPage().book.getName() + kulliyat);
                break;
            case "secim_kitap":
                sb.append(readerActivity.getCurrentPage().book.getName());
                break;
            case "secim_kitap_fihrist":
                sb.append(readerActivity.getCurrentPage().book.getName() + ", " + readerActivity.getCurrentPage().currentHeading);
                break;
            case "secim_kitap_fihrist_kulliyat":
                sb.append(readerActivity.getCurrentPage().book.getName() + ", " + readerActivity.getCurrentPage().currentHeading + kulliyat);
                break;
            case "secim_kitap_sh":
                sb.append(readerActivity.getCurrentPage().book.getName() + " " + sh + ".sh");
                break;
            case "secim_kitap_sh_kulliyat":
                sb.append(readerActivity.getCurrentPage().book.getName() + " " + sh + ".sh" + kulliyat);
                break;
            case "secim_kitap_sh_fihrist":
                sb.append(readerActivity.getCurrentPage().book.getName() + " " + sh + ".sh" + ", " + readerActivity.getCurrentPage().currentHeading);
                break;
            case "secim_kitap_sh_fihrist_kulliyat":
                sb.append(readerActivity.getCurrentPage().book.getName() + " " + sh + ".sh" + ", " + readerActivity.getCurrentPage().currentHeading + kulliyat);
                break;
        }
        sb.append(")");
        return sb.toString();
    }
    private ImageButton highlightButton;
    private ImageButton underlineButton;
    private ImageButton customUnderlineButton;
    private ImageButton textColorButton;
    /**
     * Resets all four style buttons to their plain icons and then gives only the current mode its
     * heart icon. It needs setupButtons to have looked up the buttons first.
     */
    private void updateModeIcons() {
        highlightButton.setImageResource(R.drawable.ic_renkli_zemin);
        underlineButton.setImageResource(R.drawable.ic_alticizili);
        customUnderlineButton.setImageResource(R.drawable.ic_alticizili_ozel);
        textColorButton.setImageResource(R.drawable.ic_metinirenklendir);
        // A null selectionMode matches no branch, so all four icons stay plain.
        if (selectionMode == UnderlineStyle.ARKA) {
            highlightButton.setImageResource(R.drawable.ic_renkli_zemin_kalp);
        } else if (selectionMode == UnderlineStyle.ALTCIZGI) {
            underlineButton.setImageResource(R.drawable.ic_alticizili_kalp);
        } else if (selectionMode == UnderlineStyle.ALTCIZGI_OZEL) {
            customUnderlineButton.setImageResource(R.drawable.ic_alticizili_ozel_kalp);
        } else if (selectionMode == UnderlineStyle.RENKLIMETIN) {
            textColorButton.setImageResource(R.drawable.ic_metinirenklendir_kalp);
        }

    }

    /**
     * A long press on a style button makes that style the default and saves it; a long press on an
     * action button only shows its name as a notice.
     */
    View.OnLongClickListener menuLongClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View view) {
            // Buttons with no case (mark, clear highlight) still reach the shared steps after the
            // switch.
            switch (view.getId()) {
                case R.id.bSecimArkarenkli:
                    selectionMode = UnderlineStyle.ARKA;
                    readerActivity.settings.editor.putInt("secimbtnm", 1).apply();
                    break;
                case R.id.bSecimAlticizgili:
                    selectionMode = UnderlineStyle.ALTCIZGI;
                    readerActivity.settings.editor.putInt("secimbtnm", 2).apply();
                    break;
                case R.id.bSecimAltcizgiliOzel:
                    selectionMode = UnderlineStyle.ALTCIZGI_OZEL;
                    readerActivity.settings.editor.putInt("secimbtnm", 3).apply();
                    break;
                case R.id.bSecimMetinRenkli:
                    selectionMode = UnderlineStyle.RENKLIMETIN;
                    readerActivity.settings.editor.putInt("secimbtnm", 4).apply();
                    break;
                case R.id.bSecimAra:
                    DialogHelper.getInstance().showLongNotice(appContext.getString(R.string.ara));
                    break;
                case R.id.bSecimAtifyap:
                    DialogHelper.getInstance().showLongNotice(appContext.getString(R.string.atif));
                    break;
                case R.id.bSecimisaretle:
                    DialogHelper.getInstance().showLongNotice(appContext.getString(R.string.isaretle));

                    break;
                case R.id.bSecimKopyala:
                    DialogHelper.getInstance().showLongNotice(appContext.getString(R.string.menu_kopyala));
                    break;
                case R.id.bSecimNotyaz:
                    DialogHelper.getInstance().showLongNotice(appContext.getString(R.string.notyaz));
                    break;
                case R.id.bSecimPaylas:
                    DialogHelper.getInstance().showLongNotice(appContext.getString(R.string.paylas));

                    break;
                case R.id.bSecimCevirGoogle:
                    DialogHelper.getInstance().showLongNotice(appContext.getString(R.string.translate));

                    break;
                case R.id.bSecimPlan:
                    DialogHelper.getInstance().showLongNotice(appContext.getString(R.string.planaekle));
                    break;
                case R.id.btnToplamaYap:
                    DialogHelper.getInstance().showLongNotice(appContext.getString(R.string.toplama));

                    break;
                default:
            }
            // Every long press refreshes the icons, flags the action so the following finishAction
            // keeps the menu, and reloads the book.
            updateModeIcons();
            actionTaken = true;
            readerActivity.getCurrentPage().reloadBook();
            return true;
        }
    };

    /**
     * Hides the menu and clears the format markers only when no action was flagged since the last
     * call; the flag is reset either way, so two calls in a row always hide it the second time.
     */
    public void finishAction() {
        if (!actionTaken) {
            formatState = null;
            resetHighlightColors();
            hideMenu(false);
        }
        actionTaken = false;
    }
    /**
     * Supplies no overrides, so this class reacts to nothing the note dialog reports.
     */
    private NoteDialog.NoteCallback noteListener = new NoteDialog.NoteCallback() {
    };
    /**
     * Handles every short click on the menu: it gathers the selection first, then runs the action
     * for the clicked button.
     */
    private View.OnClickListener menuClickListener = new View.OnClickListener() {

        // Toggles the clicked style, color or decoration on formatState and saves it for the
        // selected ranges; the clear button instead removes the stored formatting and ends the
        // action.
        private void applyFormatting(View view, ArrayList<ReadRange> pages, String selectedText) {

            // Both objects are created on first use, so a first click with no earlier formatting
            // starts from an empty NodeFormatting.
            if (formatState == null)
                formatState = new NodeFormatting();
            if (highlightStore == null)
                highlightStore = new HighlightStore(readerActivity);
            // The four style buttons share one toggle that receives the clicked view; the seven
            // color swatches share another.
            switch (view.getId()) {
                case R.id.bSecimArkarenkli:
                case R.id.bSecimAlticizgili:
                case R.id.bSecimAltcizgiliOzel:
                case R.id.bSecimMetinRenkli:
                    formatState.toggleUnderlineStyle(view);
                    break;
                case R.id.bSecimBold:
                    formatState.toggleBold(view);
                    break;
                case R.id.bSecimItalic:
                    formatState.toggleItalic(view);
                    break;
                case R.id.bSecimOrtacizgili:
                    formatState.toggleUnderline(view);
                    break;
                case R.id.tvrenk1:
                case R.id.tvrenk2:
                case R.id.tvrenk3:
                case R.id.tvrenk4:
                case R.id.tvrenk5:
                case R.id.tvrenk6:
                case R.id.tvrenk7:
                    formatState.toggleColorSelection(view);
                    break;
                // Removes the formatting stored under formatState's node id, reloads the page and
                // finishes with no save, so the steps below are skipped.
                case R.id.bVurguSil:
                    highlightStore.removeFormatting(formatState.getNodeId());
                    readerActivity.getCurrentPage().reloadBook();
                    finishAction();
                    return;
            }
            // Markers are redrawn before the save, and actionTaken keeps the menu open through the
            // next finishAction.
            resetHighlightColors();
            actionTaken = true;
            highlightStore.saveHighlight(selectedText, pages, formatState);
            readerActivity.getCurrentPage().selectionHandler.clearSelection();
            // Shows the clear button while formatting remains; when none remains,
            // toggleHighlightButton(false) also sets formatState to null and clears the markers.
            if (formatState != null)
                toggleHighlightButton(formatState.hasFormatting());

        }

        // Returns at once when there is no page view, selection handler or start handle, so no
        // partial selection is ever read.
        @SuppressLint("NewApi")
        @Override
        public void onClick(View view) {
            if (readerActivity.getCurrentPage().currentPageView == null || readerActivity.getCurrentPage().selectionHandler == null ||
                    readerActivity.getCurrentPage().selectionHandler.startHandle == null)
                return;
            ArrayList<ReadRange> ranges = new ArrayList<>();
            int sh = readerActivity.getCurrentPage().selectionHandler.startHandle.getSh();
            int endsh = readerActivity.getCurrentPage().selectionHandler.endHandle.getSh();
            int position = 0;
            String selectedText = "";
            // Both handles in one paragraph: a single range is built from that text view's
            // selection, with the offsets ordered so that a selection dragged backwards still
            // gives lower then upper.
            if (sh == endsh) {
                selectedText = readerActivity.getCurrentPage().selectionHandler.startHandle.getTextview().getSelection().getText().toString();
                int secim1 = readerActivity.getCurrentPage().selectionHandler.startHandle.getTextview().getSelection().getStart();
                int secim2 = readerActivity.getCurrentPage().selectionHandler.startHandle.getTextview().getSelection().getEnd();
                // For a selection from 40 back to 12, position is 12, the range's end is 12 and
                // its page field is 40.
                position = Math.min(secim1, secim2);
                int r = Math.max(secim1, secim2);
                ReadRange e = new ReadRange();
                e.end = position;
                e.page = r;
                e.start = sh;
                e.label = selectedText;
                e.pageView = readerActivity.getCurrentPage().selectionHandler.startHandle.getTextview();
                ranges.add(e);
            } else {
                int end = 0;
                position = readerActivity.getCurrentPage().selectionHandler.startHandle.getTextview().getSelection().getStart();
                StringBuffer sb = new StringBuffer();
                // Each child of pageList is a RelativeLayout whose first child is the paragraph's
                // ReadPageView.
                for (int i = 0; i < readerActivity.getCurrentPage().pageList.getChildCount(); i++) {
                    RelativeLayout layout = (RelativeLayout) readerActivity.getCurrentPage().pageList.getChildAt(i);
                    ReadPageView v = (ReadPageView) layout.getChildAt(0);
                    // Views with no selection are skipped.
                    if (v.getSelection() != null && (v.anchorOffset >= sh || v.anchorOffset <= endsh)) {

                        String selectedSection = v.getSelection().getText().toString();

                        ReadRange e = new ReadRange();
                        e.start = v.anchorOffset;
                        e.label = v.getSelection().getText().toString();
                        e.pageView = v;


                        // The first paragraph runs from its selection start to the end of its
                        // text, the last from 0 to its selection end, and any middle one covers
                        // its whole text.
                        if (v.anchorOffset == sh) {
                            end = v.getSelection().getStart();
                            e.end = end;
                            e.page = v.getText().length();
                        } else if (v.anchorOffset == endsh) {
                            end = v.getSelection().getEnd();
                            e.end = 0;
                            e.page = end;
                        } else {
                            e.end = 0;
                            e.page = v.getText().length();
                        }
                        ranges.add(e);
                        String baslik = "";
                        // The first paragraph's selected text is appended unchanged; later
                        // paragraphs first have one line starting with "#" removed and are then
                        // joined.
                        if (v.anchorOffset == sh) {
                            sb.append(selectedSection);
                        } else {
                            // replaceFirst drops only the first "#" line that ends in a newline;
                            // text with no such line is kept as it is.
                            String alinacakmetin = selectedSection.replaceFirst("\\#.+\n", "");
                            String trimmed = alinacakmetin.trim();
                            if (trimmed.length()>0)
                                baslik = trimmed.substring(0, 1);
                            // An upper-case first character, a non-letter, or empty text (where
                            // the empty string equals its upper case) starts a new line; a
                            // lower-case start is treated as the same sentence continuing.
                            if (baslik.equals(baslik.toUpperCase())) {
                                sb.append("\n");
                                sb.append(alinacakmetin);
                            } else {
                                // The last two characters are cut and a space added if needed: a
                                // buffer holding "word\n\n" becomes "word " before the trimmed
                                // text follows. A buffer shorter than two characters throws, and
                                // the exception is swallowed so the text is still appended.
                                try {
                                    sb = new StringBuffer(sb.substring(0, sb.length() - 2));
                                    if (!sb.subSequence(sb.length() - 1, sb.length()).equals(" "))
                                        sb.append(" ");
                                } catch (Exception e1) {
                                }
                                sb.append(trimmed);
                            }

                        }

                    }
                }
                // selectedText now holds the joined text of all paragraphs; position is still the
                // start offset in the first paragraph.
                selectedText = sb.toString();

            }
            DebugLog.logError("gelentextview", selectedText);

            // Called with an empty word before every action that follows.
            readerActivity.lookupWord("", false);

            // Actions handled here end with finishAction; the formatting buttons and any unknown
            // id go to applyFormatting and return, so the menu stays open for more formatting.
            switch (view.getId()) {
                case R.id.bSecimAra:
                    readerActivity.startSearch(false, selectedText.trim());
                    break;
                case R.id.btnToplamaYap:
                    readerActivity.collectionState.showCollectionDialog(readerActivity.getCurrentPage().book, readerActivity.getCurrentPage().currentHeading, selectedText, ranges);
                    break;
                // Books flagged "kutubusitte" refuse copying with a notice and return without
                // finishAction, so the menu stays up.
                case R.id.bSecimKopyala:
                    boolean value = readerActivity.getCurrentPage().book.getOrtakTur("kutubusitte");
                    if (value) {
                        DialogHelper.getInstance().showLongNotice(readerActivity.getString(R.string.telifhakkikopyayok));
                        return;
                    } else {
                        try {
                            StringBuffer sb = new StringBuffer();
                            sb.append(selectedText + "\n");
                            String alinti = "";
                            // These four xml names get the full tag from buildSourceTag; any other
                            // book gets only its name as the source line.
                            if (readerActivity.getCurrentPage().book.getXmladi().equals("bookb") || readerActivity.getCurrentPage().book.getXmladi().equals("bookbo") || readerActivity.getCurrentPage().book.getXmladi().equals("bookby") ||
                                    readerActivity.getCurrentPage().book.getXmladi().equals("bookk"))
                                alinti = buildSourceTag(sh);
                            else
                                alinti = readerActivity.getCurrentPage().book.getName();
                            // The clipboard text is the selection, a blank line, then the source
                            // line; the source line is also the clip label.
                            sb.append("\n" + alinti);
                            AppUtils.getInstance().copyToClipboard(alinti, sb.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                // In NOT_VAR color mode the existing note is opened for editing; otherwise a new
                // note is created for the paragraph, heading and ranges.
                case R.id.bSecimNotyaz:
                    NoteDialog note = new NoteDialog(readerActivity, noteListener);
                    if (readerActivity.getCurrentPage().colorMode == HighlightType.NOT_VAR) {
                        note.showEditNoteDialog(readerActivity.getCurrentPage(), sh, selectedText, readerActivity.getCurrentPage().currentPageView, readerActivity.settings,ranges);
                    } else {
                        note.showNewNoteDialog(readerActivity.getCurrentPage().book, sh,
                                readerActivity.getCurrentPage().currentHeading, selectedText,
                                readerActivity.getCurrentPage().currentPageView,
                                readerActivity.settings, ranges);
                    }
                    break;
                // Sharing is refused for "kutubusitte" books the same way copying is; otherwise
                // the trimmed text, a blank line and the source tag are passed to the share
                // helper.
                case R.id.bSecimPaylas:
                    boolean value2 = readerActivity.getCurrentPage().book.getOrtakTur("kutubusitte");
                    if (value2) {
                        DialogHelper.getInstance().showLongNotice(readerActivity.getString(R.string.telifhakkikopyayok));
                        return;
                    }
                    StringBuffer sb1 = new StringBuffer().append(selectedText.trim() + "\n\n");
                    // A null book shows an error toast and finishes the whole activity.
                    if (readerActivity.getCurrentPage().book == null) {
                        Toast.makeText(appContext, R.string.birsorunolustu, Toast.LENGTH_LONG).show();
                        readerActivity.finish();
                        return;
                    }
                    sb1.append(buildSourceTag(sh));
                    readerActivity.appUtils.openBookShare(sb1.toString(), readerActivity.getCurrentPage().book.getFile1());
                    break;
                // Works out a position inside the paragraph from newline count: ranges.get(0).end
                // is the lower selection offset, and the newlines before it are counted in the
                // current page view.
                case R.id.bSecimAtifyap:

                    int icindesayisi = 0;
                    /**
                     * sh icindeki bölümlerin toplam sayısını bulalım
                     */
                    int s1i = ranges.get(0).end;
                    for (int i = 0; i < s1i; i++) {
                        if (readerActivity.getCurrentPage().currentPageView.getText().charAt(i) == '\n')
                            icindesayisi++;
                    }
                    // With 5 newlines before the selection, 5 / 2 = 2 in integer division, so pos
                    // is 3.
                    int pos = (icindesayisi / 2) + 1;
                    // The first citation entry creates a CitationHelper; later entries ask the
                    // highlight manager for its create dialog after a delay.
                    if (savedNotes == null) savedNotes = new ArrayList<>();
                    if (savedNotes.size() == 0) {

                        ChapterData en = new ChapterData();
                        en.title = selectedText;
                        en.ranges = ranges;
                        en.note = readerActivity.getCurrentPage().book.getXmladi();
                        en.content = readerActivity.getCurrentPage().book.getFile1();
                        en.path = readerActivity.getCurrentPage().book.getName();
                        en.pagePosition = pos;
                        en.color = readerActivity.getCurrentPage().currentHeading;
                        savedNotes.add(en);
                        new CitationHelper(readerActivity);

                    } else {
                        ChapterData en = new ChapterData();
                        en.title = selectedText;
                        en.ranges = ranges;
                        en.note = readerActivity.getCurrentPage().book.getXmladi();
                        en.content = readerActivity.getCurrentPage().book.getFile1();
                        en.path = readerActivity.getCurrentPage().book.getName();
                        en.pagePosition = pos;
                        en.color = readerActivity.getCurrentPage().currentHeading;
                        savedNotes.add(en);
                        // The dialog opens 1000 ms later on a Handler of the current thread, after
                        // finishAction below has already run.
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                            readerActivity.highlightManager.showCreateDialog();

                            }
                        }, 1000L);
                    }
                    break;

                // Plans and marks receive position, which is the start offset of the selection in
                // its first paragraph.
                case R.id.bSecimPlan:
                    new HabitPlanManager(readerActivity).showAddPlanDialog(readerActivity.getCurrentPage().book.getFile1(), sh, position);
                    break;
                case R.id.bSecimisaretle:
                    new MarkDialog(readerActivity).showMarkDialog(readerActivity.getCurrentPage().book, sh, readerActivity.getCurrentPage().currentHeading, selectedText, position);
                    break;
                case R.id.bSecimCevirGoogle:
                    new TranslateHelper().translate(readerActivity,selectedText);
                    break;
                case R.id.bSecimArkarenkli:
                case R.id.bSecimAlticizgili:
                case R.id.bSecimAltcizgiliOzel:
                case R.id.bSecimMetinRenkli:
                case R.id.bSecimBold:
                case R.id.bSecimItalic:
                case R.id.bSecimOrtacizgili:
                case R.id.tvrenk1:
                case R.id.tvrenk2:
                case R.id.tvrenk3:
                case R.id.tvrenk4:
                case R.id.tvrenk5:
                case R.id.tvrenk6:
                case R.id.tvrenk7:
                case R.id.bVurguSil:
                default:
                    // Returns here so finishAction is not called; applyFormatting has already set
                    // actionTaken or called finishAction itself.
                    applyFormatting(view, ranges, selectedText);
                    return;
            }
            // For every action handled in the switch, this hides the menu unless a long click
            // flagged an action since the last finish.
            finishAction();
        }
        ;
    };

    /**
     * Stops list scrolling and, when the menu is visible, clears any active selection; only a call
     * with animate false slides the menu out, a true call leaves it in place.
     */
    public void hideMenu(boolean animate) {
        try {
            readerActivity.getCurrentPage().pageList.stopScroll();
            if (menuLayout != null && menuLayout.getVisibility() == View.VISIBLE) {
                if (readerActivity.getCurrentPage().selectionHandler != null && readerActivity.getCurrentPage().selectionHandler.isActive()) {
                    readerActivity.getCurrentPage().selectionHandler.clearSelection();
                }
                if (!animate)
                    readerActivity.fadeAnimator.slideOut(menuLayout);
            }
            // The citation menu is hidden on every call, visible menu or not. Any exception is
            // printed and swallowed, so callers never see a failure.
            readerActivity.atifMenu.setVisibility(View.GONE);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Hides the menu at once with no slide animation and no selection clearing, then calls the
     * same empty word lookup as the click handler.
     */
    public void dismissMenu() {
        menuLayout.setVisibility(View.GONE);
        readerActivity.lookupWord("", false);
    }

    /**
     * With animate true, this only clears the selection and the format markers. With animate
     * false, it moves the menu above or below the selection handles and slides it in.
     */
    public void positionMenu(boolean animate) {

        try {
            // The first call wires all the buttons; later calls skip it.
            if (!initialized) {
                setupButtons();
            }
            // The selection is cleared here only when the extra panel has a menu layout.
            if (animate) {
                if (readerActivity.extraPanel.menuLayout != null) {
                    readerActivity.getCurrentPage().selectionHandler.clearSelection();
                }
                resetHighlightColors();
            } else if (readerActivity.getCurrentPage().currentPageView != null && !animate) {

                // Handle positions are window coordinates; the higher one is the selection's top,
                // the lower one its bottom.
                int startTop = readerActivity.getCurrentPage().selectionHandler.startHandle.windowY;
                int endTop = readerActivity.getCurrentPage().selectionHandler.endHandle.windowY;
                int topY = Math.min(startTop, endTop);

                int bottomY = Math.max(startTop, endTop);

                // p is half the start handle's measured height, kept as a gap between the menu and
                // the handles.
                int containerHeight = readerActivity.appUtils.measureView(readerActivity.getCurrentPage().selectionHandler.startHandle)[1];

                int p = (containerHeight / 2);

                // The page's color mode is read and then set to RENK_YOK, so it applies to this
                // one showing only; RENK_YOK also hides the clear highlight button.
                HighlightType marking = readerActivity.getCurrentPage().colorMode;
                if (marking == HighlightType.RENK_YOK) {
                    toggleHighlightButton(false);
                }
                readerActivity.getCurrentPage().colorMode = HighlightType.RENK_YOK;

                // The menu goes above the selection when it fits, else below, else centred. With
                // menuOffset 200 and p 30, a top of 500 gives 270; a top of 100 and a bottom of
                // 300 on a 2000 px screen gives 330.
                if ((menuOffset + p) < topY)
                    topY = topY - menuOffset - p;
                else if (readerActivity.appUtils.screenHeight - menuOffset - p > bottomY)
                    topY = bottomY + p;
                else if (topY < menuOffset)
                    topY = (readerActivity.appUtils.screenHeight / 2) - (menuOffset / 2);
                else
                    topY = (readerActivity.appUtils.screenHeight / 2) - (menuOffset / 2);
                // The menu is placed through its top margin, so its layout params must be
                // MarginLayoutParams.
                ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) menuLayout.getLayoutParams();
                margin.setMargins(0, topY, 0, 0);
                menuLayout.requestLayout();
                // The menu does not slide in when the page was in NOT_VAR mode.
                if (marking != HighlightType.NOT_VAR) {
                    readerActivity.fadeAnimator.slideIn(menuLayout, readerActivity);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * initialized is set first, so a failure while wiring cannot start a second setup on the next
     * positionMenu call.
     */
    private void setupButtons() {
        initialized = true;
        noteButton=readerActivity.findViewById(R.id.bSecimNotyaz);
        clearHighlightButton = readerActivity.findViewById(R.id.bVurguSil);
        readerActivity.findViewById(R.id.bSecimAra).setOnClickListener(menuClickListener);
        readerActivity.findViewById(R.id.bSecimKopyala).setOnClickListener(menuClickListener);
        readerActivity.findViewById(R.id.bSecimVurgula).setOnClickListener(menuClickListener);
        readerActivity.findViewById(R.id.bSecimNotyaz).setOnClickListener(menuClickListener);

        readerActivity.findViewById(R.id.bSecimPaylas).setOnClickListener(menuClickListener);
        clearHighlightButton.setOnClickListener(menuClickListener);
        readerActivity.findViewById(R.id.bSecimCevirGoogle).setOnClickListener(menuClickListener);
        readerActivity.findViewById(R.id.bSecimPlan).setOnClickListener(menuClickListener);
        readerActivity.findViewById(R.id.bSecimisaretle).setOnClickListener(menuClickListener);
        readerActivity.findViewById(R.id.bSecimAtifyap).setOnClickListener(menuClickListener);
        readerActivity.findViewById(R.id.btnToplamaYap).setOnClickListener(menuClickListener);
        readerActivity.findViewById(R.id.bSecimBold).setOnClickListener(menuClickListener);
        readerActivity.findViewById(R.id.bSecimItalic).setOnClickListener(menuClickListener);
        readerActivity.findViewById(R.id.bSecimOrtacizgili).setOnClickListener(menuClickListener);
        // The four style buttons are kept in fields because updateModeIcons changes their icons
        // later.
        highlightButton = (ImageButton) readerActivity.findViewById(R.id.bSecimArkarenkli);
        underlineButton = (ImageButton) readerActivity.findViewById(R.id.bSecimAlticizgili);
        customUnderlineButton = (ImageButton) readerActivity.findViewById(R.id.bSecimAltcizgiliOzel);
        textColorButton = (ImageButton) readerActivity.findViewById(R.id.bSecimMetinRenkli);

        highlightButton.setOnClickListener(menuClickListener);
        underlineButton.setOnClickListener(menuClickListener);
        customUnderlineButton.setOnClickListener(menuClickListener);
        textColorButton.setOnClickListener(menuClickListener);

        // Style buttons and action buttons share one long click listener; the color swatches get
        // click listeners only.
        highlightButton.setOnLongClickListener(menuLongClickListener);
        underlineButton.setOnLongClickListener(menuLongClickListener);
        customUnderlineButton.setOnLongClickListener(menuLongClickListener);
        textColorButton.setOnLongClickListener(menuLongClickListener);

        readerActivity.findViewById(R.id.bSecimAra).setOnLongClickListener(menuLongClickListener);
        readerActivity.findViewById(R.id.bSecimKopyala).setOnLongClickListener(menuLongClickListener);
        readerActivity.findViewById(R.id.bSecimVurgula).setOnLongClickListener(menuLongClickListener);
        readerActivity.findViewById(R.id.bSecimNotyaz).setOnLongClickListener(menuLongClickListener);

        readerActivity.findViewById(R.id.bSecimPaylas).setOnLongClickListener(menuLongClickListener);
        clearHighlightButton.setOnLongClickListener(menuLongClickListener);
        readerActivity.findViewById(R.id.bSecimCevirGoogle).setOnLongClickListener(menuLongClickListener);
        readerActivity.findViewById(R.id.bSecimPlan).setOnLongClickListener(menuLongClickListener);
        readerActivity.findViewById(R.id.bSecimisaretle).setOnLongClickListener(menuLongClickListener);
        readerActivity.findViewById(R.id.bSecimAtifyap).setOnLongClickListener(menuLongClickListener);
        readerActivity.findViewById(R.id.btnToplamaYap).setOnLongClickListener(menuLongClickListener);

        // The two listeners switch between the first and second button rows; opening the second
        // row also starts the TotalingTutorial.
        readerActivity.findViewById(R.id.bSecimDahafazla).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                readerActivity.findViewById(R.id.llSecimilkmenu).setVisibility(View.GONE);
                readerActivity.findViewById(R.id.llSecimikincimenu).setVisibility(View.VISIBLE);
                new TotalingTutorial(readerActivity);

            }
        });
        readerActivity.findViewById(R.id.bSecimGeri).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                readerActivity.findViewById(R.id.llSecimilkmenu).setVisibility(View.VISIBLE);
                readerActivity.findViewById(R.id.llSecimikincimenu).setVisibility(View.GONE);

            }
        });
        // The seven color swatches all use the same click listener, so they run the full selection
        // gathering before applyFormatting.
        readerActivity.findViewById(R.id.tvrenk1).setOnClickListener(menuClickListener);
        readerActivity.findViewById(R.id.tvrenk2).setOnClickListener(menuClickListener);
        readerActivity.findViewById(R.id.tvrenk3).setOnClickListener(menuClickListener);
        readerActivity.findViewById(R.id.tvrenk4).setOnClickListener(menuClickListener);
        readerActivity.findViewById(R.id.tvrenk5).setOnClickListener(menuClickListener);
        readerActivity.findViewById(R.id.tvrenk6).setOnClickListener(menuClickListener);
        readerActivity.findViewById(R.id.tvrenk7).setOnClickListener(menuClickListener);

        updateModeIcons();
    }

    /**
     * Show or hide the clear highlights button
     * 
     * @param visible Whether to show the clear highlights button
     */
    public void toggleHighlightButton(boolean visible) {
        // The show path animates the button in only while it is GONE, so repeated calls do not
        // replay the slide.
        if (visible) {
            if (clearHighlightButton.getVisibility() == View.GONE) {
                readerActivity.fadeAnimator.animateView(true,
                        clearHighlightButton, R.anim.slide_in_from_left, 500);
            }
        } else {
            // Hiding also drops formatState and clears the markers; clearHighlightButton must
            // already have been set by setupButtons.
            clearHighlightButton.setVisibility(View.GONE);
            formatState = null;
            resetHighlightColors();
        }
    }
    /**
     * Opens a top bar with a spinner and a number field, and fills two result fields as the number
     * changes. A non-null metinsel fills the field at once; null shows the keyboard instead.
     */
    public void showDateConverter(final Integer metinsel) {
        // The soft input mode is saved first so the X action can put it back after forcing the
        // keyboard visible.
        final int originalSoftInputMode = readerActivity.getWindow().getAttributes().softInputMode;
        CookieBar.build(readerActivity).setLayout(R.layout.mesaj_tarihdonusumu).setViewInflatedCallback(new CookieBar.ViewInflatedCallback() {
            @Override
            public void onViewInflated(final View view) {
                final Spinner s= view.findViewById(R.id.sTakvimler);
                final EditText e= view.findViewById(R.id.etTakvimGirilen);
                final TextView t1= view.findViewById(R.id.tvTakvim1);
                final TextView tr1= view.findViewById(R.id.tvTakvim1Sonuc);
                final TextView t2= view.findViewById(R.id.tvTakvim2);
                final TextView tr2= view.findViewById(R.id.tvTakvim2Sonuc);
                final String miladi = readerActivity.getResources().getText(R.string.miladi).toString();
                final String hicri = readerActivity.getResources().getText(R.string.hicri).toString();
                final String rumi = readerActivity.getResources().getText(R.string.rumi).toString();
                // Spinner item order is hicri, miladi, rumi; the same positions 0, 1 and 2 choose
                // the labels and the formula in the listeners below.
                List<String> list = new ArrayList<String>();
                list.add(hicri);
                list.add(miladi);
                list.add(rumi);
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(readerActivity,
                        android.R.layout.simple_spinner_item, list);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                s.setAdapter(dataAdapter);
                // A new spinner choice changes the two result labels and then reruns the
                // conversion for the number already typed.
                s.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View v, int i,
                            long id) {
                        String str1="";
                        String str2="";

                        switch (i) {
                            case 0:
                                str1=miladi;
                                str2=rumi;
                                break;
                            case 1:
                                str1=hicri;
                                str2=rumi;
                                break;
                            case 2:
                                str1=miladi;
                                str2=hicri;
                                break;
                        }
                        t1.setText(str1);
                        t2.setText(str2);
                        // Setting the text to metin plus "1" and then back to metin fires
                        // onTextChanged twice, so the results are recomputed for the new position
                        // even though the text ends up unchanged.
                        String metin=e.getText().toString();
                        e.setText(metin+"1");
                        tr1.setText("");tr2.setText("");
                        e.setText(metin);
                    } 
                    @Override
                    public void onNothingSelected(AdapterView<?> a) {
                    }
                });
                e.addTextChangedListener(new TextWatcher()   
                {
                @Override
                public void afterTextChanged(Editable s) 
                {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                int count, int after) 
                {
                }

                @Override
                public void onTextChanged(CharSequence text, int start,
                        int before, int count) 
                {
                // The spinner position chosen here decides the formula; any text that is not an
                // integer, including empty text, makes valueOf throw into the catch below.
                int sec = s.getSelectedItemPosition();
                    DebugLog.logError("text",":"+sec);
                    try {
                        Integer gelen = Integer.valueOf(text.toString());
                        String hicri_kamari="";
                        String rumi_ata="";
                        switch (sec) {
                        // Position 0: for 2000, 2000 / 33 is 60 with fraction .606, so a rounds up
                        // to 61; the first value is 2000 - 61 + 623 = 2562, since the input is at
                        // least 1667, and the second is 2562 - 584 = 1978.
                        case 0:
                        int a=gelen/33;
                        float aa=gelen/33f;
                            if((float)((float)aa-(float)a)>=0.5){a+=1;}
                        DebugLog.logError("a",":"+a);
                        DebugLog.logError("aa",":"+aa);
                        hicri_kamari = (gelen-a)+622+"";
                        
                        // Inputs from 1667 upward add 623 instead of 622.
                        if(gelen>=1667){
                        hicri_kamari=(gelen-a)+623+"";
                        }
                            
                        // The second result is computed from the first one, which is parsed back
                        // from its string.
                        rumi_ata=(Integer.valueOf(hicri_kamari)-584)+"";
                        break;
                        // Position 1 uses integer division with no rounding: 1900 gives 1316 for
                        // rumi_ata and 1279 + 38 = 1317 for hicri_kamari.
                        case 1:
                            rumi_ata = (gelen-584)+"";
                            hicri_kamari = (gelen-621)+(gelen-621)/33+"";
                            break;
                        // Position 2 rounds the divide by 33 up at a fraction of .5 or more: 1300
                        // gives 1884, then 1263 / 33 = 38.27 keeps a at 38, so rumi_ata is 1301.
                        case 2:
                            hicri_kamari = (gelen+584)+"";
                            // a was declared in case 0, but its scope is the whole switch block,
                            // so this case assigns it before using it.
                            a=(gelen+584-621)/33;
                            if((float)(((float)(gelen+584-621)/33f)-(float)((gelen+584-621)/33))>=0.5f){a+=1;}
                            rumi_ata=(gelen+584-621)+a+"";
                            break;
                        }
                        tr1.setText(hicri_kamari);
                        tr2.setText(rumi_ata);
                        }catch(Exception ex){
                            if(!text.toString().equals("")){
                            Toast.makeText(readerActivity, readerActivity.getResources().getText(R.string.hataligiris), Toast.LENGTH_SHORT).show();}
                            else{tr1.setText("");tr2.setText("");}
                            
                        }
                }

                });
                // A given number is written into the field, which fires the text listener and
                // fills both results right away.
                if (metinsel != null) {
                    e.setText(""+String.valueOf(metinsel));
                } else {
                    readerActivity.getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
                
                
            }
        }).setSwipeToDismiss(false).setBackgroundColor(R.color.grey_100).setTextColor(R.color.black).setActionColor(R.color.red).setGravity(Gravity.TOP).setAction("X", new DialogCallback() {

            // Swipe dismissal is turned off, so this X action is where the keyboard is hidden, the
            // saved soft input mode restored and the bar dismissed.
            @Override
            public void onClick() {
                AppUtils.getInstance().hideKeyboard(readerActivity);
                readerActivity.getWindow().setSoftInputMode(originalSoftInputMode);
                CookieBar.dismiss(readerActivity);

            }
        }).show();
    }

}
