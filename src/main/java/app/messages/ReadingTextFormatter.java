/*
 * Turns book text into styled Android spannable text through two public entry points that share
 * the same settings. formatMarkup rewrites marker characters in raw text into spaces plus
 * typeface, size, alignment and color spans, and splices in restyled blocks taken from between ~
 * and @ or ﹛ and ﹜, which can carry a click span that posts an EventBus event. format overlays
 * reader data on a builder: supplied or generated sentence highlights, saved emphasis, notes and
 * one-character markers read from the local database for the current book file and chapter. format
 * stores its SpannableEditor in the spans field, which every apply method writes through, so those
 * methods depend on format having set it first. Colors and sizes come from the host fragment's
 * reader settings.
 */
package app.messages;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout.Alignment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.core.graphics.ColorUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.analytics.DebugLog;
import app.analytics.NoUnderlineLinkSpan;
import app.analytics.MarkerSpan;
import app.bookmarks.ReaderFragment;
import app.core.MealSync;
import app.core.PrefsManager;
import app.events.TextItem;
import gb.Footnote;
import reader.Location;
import reader.NodeFormatting;
import reader.ReadRange;
import markup.EmphasisSpan;
import app.analytics.HighlightSpan;
import markup.NoteSpan;
import markup.SimpleUnderlineSpan;
import styles.UnderlineStyle;

import org.galmera.risale_inur.data.local.activeandroid.Model;
import org.galmera.risale_inur.data.local.activeandroid.query.Select;
import org.galmera.risale_inur.data.local.dao.BookRecord;
import org.galmera.risale_inur.data.local.dao.NotRecord;
import org.galmera.risale_inur.data.local.dao.VurguRecord;
import org.galmera.risale_inur.data.local.dao.isaretRecord;
import org.greenrobot.eventbus.EventBus;

/**
 * Applies inline markup tags and overlay spans (highlights, emphasis, notes,
 * markers) to book text for rendering.
 */
public class ReadingTextFormatter {

    /**
     * Color for the inserted ~…@ and ﹛…﹜ blocks, chosen once by initTextColor.
     */
    private int textColor;
    /**
     * Editor over the builder that format was given; applyHighlights, applyNotes, applyEmphasis
     * and applyMarkers all write through it. formatMarkup declares its own local editor with the
     * same name and leaves this field alone.
     */
    private SpannableEditor spans;
    private PrefsManager preferences = PrefsManager.getInstance();
    /**
     * Scratch color for applyHighlights; being a field, its last value carries over between calls,
     * but each sentence assigns it before it is read.
     */
    int argbTemp = 0;
    private Context context;
    private BookRecord book;
    private ReaderSettings style;
    /**
     * Copied once at construction, so later changes to appUtils.textSize are not seen here.
     */
    public int textSize;
    private ReaderFragment host;

    /**
     * Captures context, book, settings and size from the fragment. initTextColor runs last because
     * it reads book and style, which must already be assigned.
     */
    public ReadingTextFormatter(ReaderFragment parent) {
        context = parent.getContext();
        book = parent.book;
        style = parent.readActivity.textSettings;
        textSize = parent.readActivity.appUtils.textSize;
        host = parent;
        initTextColor();
    }

    /**
     * Applies sentence highlights when they are enabled, then the saved
     * emphasis of the given text node.
     */
    private void applyAnnotations(int chapter, ArrayList<Location> highlights) {
        // Highlights are applied only while settingsChanged is true; emphasis always runs and
        // comes after them, so its spans are added later on the same builder.
        if (host.readActivity.textSettings.settingsChanged) {
            applyHighlights(highlights);
        }

        applyEmphasis(chapter);
    }


    /**
     * Loads the emphasis record whose id equals the chapter argument, with no filter on book file,
     * and returns its coklush string as stored.
     */
    public String loadEmphasisText(int chapter) {
        VurguRecord recordVurgu = Model.load(VurguRecord.class, chapter);
        String coklusunan = recordVurgu.getCoklush();
        return coklusunan;
    }


    public SpannableStringBuilder addMarginNoteLinks(int chapter, SpannableStringBuilder builderFindHighlights) {
        // Walks the footnote list in order and stops at the first entry whose chapter is past the
        // requested one, so the list must be sorted by chapter ascending; an out-of-order entry
        // for this chapter would be missed.
        for (int i = 0; i < host.book.hasiye.size(); i++) {
            // A final copy is needed for the anonymous span, and it holds the index in the whole
            // hasiye list, not a position within the chapter.
            final int hasiyeindex = i;
            Footnote hs = host.book.hasiye.get(i);
            if (hs.chapter > chapter) {
                break;
            }
            if (hs.chapter == chapter) {
                // Only the first occurrence is linked. Text not found (-1) is skipped.
                int start = builderFindHighlights.toString().indexOf(hs.text);
                if (start >= 0) {
                    builderFindHighlights.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            // The click is not handled here; it posts a TextItem tagged
                            // "hasiyeyetiklandi" with the footnote's list index for an EventBus
                            // subscriber.
                            EventBus.getDefault().post(new TextItem("hasiyeyetiklandi", hasiyeindex));
                        }
                    }, start, start + hs.text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        // Returns the same builder it received, with the click spans added in place.
        return builderFindHighlights;
    }

    public void initTextColor() {
        // Books whose getXmladi is "booke" use the settings text color; every other book uses the
        // accent color.
        if (book.getXmladi().equals("booke")) {
            textColor = style.getTextColor();
        } else {
            textColor = style.getAccentColor();
        }
    }

    /**
     * Applies the given highlight ranges, or when there are none, a
     * semi-transparent randomly colored background span per sentence.
     * Very short sentences reuse the color of the previous one.
     */
    private void applyHighlights(ArrayList<Location> vurgular) {
        // Supplied locations win outright: each Location's chapter and paragraph fields serve as
        // the span start and end, and its offset as the HighlightSpan argument. The generated
        // colors below run only when the list is null or empty.
        if (vurgular != null && vurgular.size() > 0) {
            for (Location mahir : vurgular) {
                spans.setSpan(mahir.chapter, mahir.paragraph, new HighlightSpan(mahir.offset));
            }

        } else {
            // Matches each line without its newline. The pattern also yields empty matches, for
            // example at each newline position, and those are dropped by the empty-trim check
            // below.
            Matcher mcCuml = Pattern.compile("([^\n]*)", Pattern.MULTILINE)
                    .matcher(spans.getBuilder());
            DebugLog.logError("renkoran", "1-" + host.readActivity.textSettings.getLineLimit());
            int rsrc = host.readActivity.textSettings.getAccentColor();
            // The alpha is twice the line limit; a limit of 40 gives alpha 80 for every generated
            // color in this call.
            int alpha = host.readActivity.textSettings.getLineLimit() * 2;
            // Declared outside the line loop, so a short sentence at the start of a line reuses
            // the color from the end of the previous line; before any long sentence it is 0, a
            // fully transparent color.
            int color = 0;
            while (mcCuml.find()) {
                int start = mcCuml.start();
                int end = mcCuml.end();
                String satir = spans.getBuilder().subSequence(start, end).toString();

                // Check whether the line should be highlighted.
                ForegroundColorSpan[] fgc = spans.getBuilder().getSpans(start, start, ForegroundColorSpan.class);
                // Reads the ForegroundColorSpan at the line's first character; a line is skipped
                // only when that first span's color equals the accent color.
                boolean highlight = fgc.length <= 0 || fgc[0].getForegroundColor() != rsrc;

                String trimmed = satir.replace("\n", "").trim();
                // Lines that start with # or *, or that are blank after trimming, are never
                // highlighted.
                if (trimmed.startsWith("#")
                        || trimmed.startsWith("*")
                        || trimmed.length() == 0) {
                    highlight = false;
                }
                if (highlight) {
                    // Each two-character sequence becomes two spaces, so positions in satir still
                    // match the builder. It also removes the terminator, so a quote that ends a
                    // sentence does not split it.
                    satir = satir.replace("?\"", "  ");
                    satir = satir.replace("!\"", "  ");
                    satir = satir.replace(".\"", "  ");
                    boolean drk = host.readActivity.textSettings.isDarkTheme();
                    // A run of non-terminators plus any one following character. "Hi there. Ok"
                    // yields "Hi there." and " Ok", where the final "k" satisfies the dot; a
                    // single trailing character with nothing before it is not matched.
                    Matcher mc = Pattern.compile("[^.!?]+.", Pattern.MULTILINE)
                            .matcher(satir);
                    while (mc.find()) {
                        // Match positions are relative to the line, so the line's start in the
                        // builder is added to place the span.
                        int startCum = mc.start() + start;
                        int endCum = mc.end() + start;
                        String cumle = satir.subSequence(mc.start(), mc.end()).toString();
                        if (cumle.trim().length() == 0) {
                            continue;
                        }
                        Random rand = new Random();

                        if (drk) {
                            // In dark theme the random channel lies in 80..164 and the other two
                            // share one value in 80..199, which keeps colors mid-toned.
                            int colorr = rand.nextInt(85) + 80;
                            int colorg = rand.nextInt(120) + 80;
                            int rndkk = rand.nextInt(3);

                            // rndkk picks which channel gets colorr; the other two always get the
                            // same colorg value.
                            switch (rndkk) {
                                case 0:
                                    argbTemp = Color.argb(alpha, colorr, colorg, colorg);
                                    break;
                                case 1:
                                    argbTemp = Color.argb(alpha, colorg, colorr, colorg);
                                    break;
                                case 2:
                                    argbTemp = Color.argb(alpha, colorg, colorg, colorr);
                                    break;
                            }
                        } else {
                            // nextInt(255) gives 0..254, so in light theme each channel is fully
                            // random below 255.
                            argbTemp = Color.argb(alpha, rand.nextInt(255), rand.nextInt(255), rand.nextInt(255));
                        }

                        // Sentences of at most three characters take the previous color. For "Go
                        // on now. Ok. Next step.", "Ok." with its leading space is four characters
                        // and gets a new color; a bare "Ok." would reuse the first sentence's
                        // color.
                        if (cumle.length() <= 3) {
                            argbTemp = color;
                        } else {
                            color = argbTemp;
                        }
                        // A failing span is only logged; the loop continues with the next
                        // sentence.
                        try {
                            spans.setSpan(startCum, endCum, new HighlightSpan(color));
                        } catch (Exception bf) {
                            bf.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    private void applyNotes(int chapter) {
        // The pipe before and the comma after the chapter number delimit it, so chapter 5 matches
        // "|5," but not "|15," or "|50,".
        List<NotRecord> records = new Select().from(NotRecord.class)
                .where("file1 = '" + host.book.getFile1() + "' AND coklush LIKE '%|" + chapter + ",%'")
                .orderBy("sh")
                .execute();
        for (NotRecord not : records) {
            // range.end is used as the span start and range.page as its end; the span is applied
            // only when the start is non-negative and the end fits in the text.
            ReadRange range = ReadRange.findByStart(not.getCoklush(), chapter);
            if (range.end >= 0 && range.page <= spans.length()) {
                spans.setSpan(range.end, range.page,
                        new NoteSpan(not.getid(), not.getRenk()));
            }
        }

    }

    private void applyEmphasis(int chapter) {
        // Same book-file and delimited-chapter filter as applyNotes, ordered by sh.
        List<VurguRecord> records = new Select().from(VurguRecord.class)
                .where("file1 = '" + host.book.getFile1() + "' AND coklush LIKE '%|" + chapter + ",%'")
                .orderBy("sh")
                .execute();
        for (VurguRecord vurgu : records) {
            String thisid = vurgu.getCoklush();
            String fhr = vurgu.getFihristmetin();
            int rsrsr = vurgu.getRenk();
            int thisid1 = vurgu.getid();

            ReadRange range = ReadRange.findByStart(thisid, chapter);
            if (range.end >= 0 && range.page <= spans.length()) {
                // Colors of 0 fall back to gray. The background copy gets alpha 150 and the text
                // copy alpha 255; for a record color 0xFF3366CC, bgColor is 0x963366CC and fColor
                // stays 0xFF3366CC.
                int bgColor = rsrsr == 0 ? ColorUtils.setAlphaComponent(Color.GRAY, 150)
                        : ColorUtils.setAlphaComponent(rsrsr, 150);
                int fColor = rsrsr == 0 ? ColorUtils.setAlphaComponent(Color.GRAY, 255)
                        : ColorUtils.setAlphaComponent(rsrsr, 255);

                // Apply the formatting options stored with the emphasis.
                if (fhr == null || fhr.length() == 0) {
                    // With no stored format the raw record color goes to the span, not the
                    // 150-alpha bgColor.
                    spans.setSpan(range.end, range.page,
                            new EmphasisSpan(thisid1, rsrsr));
                } else {
                    NodeFormatting ff = new NodeFormatting();
                    ff.parseFormat(fhr);
                    // Stays true only where an EmphasisSpan with bgColor is added below, which
                    // decides whether the transparent fallback span is also added.
                    boolean handled = true;
                    // Bold and italic together take one combined call instead of two separate
                    // ones.
                    if (ff.boldViewId == 1 && ff.italicViewId == 1)
                        spans.setBoldItalicOrTypeface(range.end, range.page, host.fontHelper);
                    else {
                        if (ff.boldViewId == 1)
                            spans.setBoldOrTypeface(range.end, range.page, host.fontHelper);
                        if (ff.italicViewId == 1)
                            spans.setItalicOrTypeface(range.end, range.page, host.fontHelper);
                    }
                    // When underlineViewId is 1, setStrikethrough is applied over the range.
                    if (ff.underlineViewId == 1)
                        spans.setStrikethrough(range.end, range.page);

                    // colorViewId chooses the color treatment: 0 follows the panel's selection
                    // mode, 1 a background, 2 an underline, 3 a quote, 4 a text color, anything
                    // else none.
                    switch (ff.colorViewId) {
                        case 0:
                            // A colorless record that already has bold, italic or underline gets
                            // no colored span, only the transparent fallback.
                            if (rsrsr == 0 && (ff.boldViewId == 1 || ff.italicViewId == 1 || ff.underlineViewId == 1)) {
                                handled = false;
                                break;
                            }
                            // The mode is read from extraPanel on each call, so changing it
                            // affects only text formatted afterwards.
                            UnderlineStyle vsit = host.readActivity.extraPanel.selectionMode;
                            if (vsit == UnderlineStyle.ARKA) {
                                spans.setSpan(range.end, range.page,
                                        new EmphasisSpan(thisid1, bgColor));
                            } else {
                                if (vsit == UnderlineStyle.ALTCIZGI) {
                                    spans.setSpan(range.end, range.page,
                                            new SimpleUnderlineSpan(bgColor));
                                } else if (vsit == UnderlineStyle.ALTCIZGI_OZEL) {
                                    spans.setQuote(range.end, range.page, Color.RED);
                                } else if (vsit == UnderlineStyle.RENKLIMETIN) {
                                    spans.setForegroundColor(range.end, range.page, fColor);
                                }
                                // Every mode except ARKA leaves handled false, including a mode
                                // matching none of the branches above.
                                handled = false;
                            }
                            break;
                        case 1:
                            spans.setSpan(range.end, range.page,
                                    new EmphasisSpan(thisid1, bgColor));
                            break;
                        case 2:
                            spans.setSpan(range.end, range.page,
                                    new SimpleUnderlineSpan(bgColor));
                            handled = false;
                            break;
                        case 3:
                            spans.setQuote(range.end, range.page, fColor);
                            handled = false;
                            break;
                        case 4:
                            spans.setForegroundColor(range.end, range.page, fColor);
                            handled = false;
                            break;
                        default:
                            handled = false;
                    }
                    // Ranges without a background still get a transparent emphasis span.
                    if (!handled) {
                        // Together with the branches above, every record that passes the range
                        // check ends up with exactly one EmphasisSpan carrying its id.
                        spans.setSpan(range.end, range.page,
                                new EmphasisSpan(thisid1, 0));
                    }

                }
            }
        }

    }

    private void applyMarkers(int chapter) {
        // Markers are matched on sh equal to the chapter, not on the coklush pattern used for
        // notes and emphasis.
        List<isaretRecord> records = new Select().from(isaretRecord.class)
                .where("file1 = '" + host.book.getFile1() + "' AND sh = " + chapter)
                .orderBy("sh")
                .execute();
        for (isaretRecord isaret : records) {
            int reprId = isaret.getStart();
            // Each marker covers exactly one character, from its start to start + 1.
            int page = reprId + 1;
            // A fresh anonymous span object is made for each record, so no two ranges share one
            // span instance.
            MarkerSpan span = new MarkerSpan() {
            };
            if (reprId >= 0 && page <= spans.length()) {
                spans.setSpan(reprId, page,
                        span);
            }
        }
    }

    /**
     * Wraps the given builder and applies annotations, then notes, then markers, each pass adding
     * spans over the same text.
     */
    public SpannableStringBuilder format(int chapter, SpannableStringBuilder formattedText,
                                         ArrayList<Location> highlights) {
        spans = new SpannableEditor(formattedText);

        this.applyAnnotations(chapter, highlights);
        this.applyNotes(chapter);
        this.applyMarkers(chapter);

        return spans.getBuilder();
    }

    /**
     * Converts marker characters in raw text into spans in a fixed series of passes; an exception
     * in any pass is caught at the end and the text is returned as processed so far.
     */
    public SpannableStringBuilder formatMarkup(StringBuffer formattedText) {

        SpannableEditor spans = new SpannableEditor(new SpannableStringBuilder(formattedText));
        // The passes run in a fixed order on the same builder. Each later pattern sees the spaces
        // left by earlier passes, not the original markers. Each matcher reads a copy of the text
        // as it stood when the pass began (as Android's does), so the edits a pass makes leave its
        // own matching alone.
        try {

            // Inline form: from ∫ to the first following >, anywhere in a line.
            Matcher mM = Pattern.compile("\\∫[^\\>]+\\>",
                    Pattern.MULTILINE).matcher(spans.getBuilder().toString());

            while (mM.find()) {
                int ss = mM.start();
                int mc = mM.end();
                // Swapping one marker character for one space keeps the text length, so positions
                // from the snapshot matcher stay valid without an offset until the ~…@ pass.
                spans.replaceText(ss, ss + 1, " ");
                spans.replaceText(mc - 1, mc, " ");

                spans.setItalicOrTypeface(ss, mc, host.fontHelper);
            }

            // A backslash, optional letters or digits, at least one character that is neither >
            // nor newline, then one more character. For "\ab>" the match ends on the > and becomes
            // " ab " with bold from the a; with no > it ends on the last character before the
            // newline.
            Matcher mM1 = Pattern.compile("\\\\[a-zA-Z0-9]*[^\\>\\n]+.",
                    Pattern.MULTILINE).matcher(spans.getBuilder().toString());
            while (mM1.find()) {
                int ss = mM1.start();
                int mc = mM1.end();
                StringBuffer sb = new StringBuffer(spans.getBuilder().subSequence(ss, mc).toString());
                sb.replace(0, 1, " ");
                // The last character is blanked only when it is >; otherwise it is kept.
                if (sb.subSequence(sb.length() - 1, sb.length()).equals(">")) {
                    sb.replace(sb.length() - 1, sb.length(), " ");
                }
                spans.replaceBuffer(ss, mc, sb);
                // Bold starts one past the blanked backslash.
                ss = ss + 1;
                spans.setBoldOrTypeface(ss, mc, host.fontHelper);
            }

            // A line starting with an ASCII letter and holding a > is made bold up to its last >
            // on that line, since .* is greedy; > marks already blanked by earlier passes no
            // longer count.
            Matcher mM2 = Pattern.compile("^[a-zA-Z].*\\>",
                    Pattern.MULTILINE).matcher(spans.getBuilder().toString());

            while (mM2.find()) {
                int ss = mM2.start();
                int mc = mM2.end();

                StringBuffer sb = new StringBuffer(spans.getBuilder().subSequence(ss, mc).toString());
                // The pattern always ends in >, so this test always holds here.
                if (sb.subSequence(sb.length() - 1, sb.length()).equals(">")) {
                    sb.replace(sb.length() - 1, sb.length(), " ");
                }
                spans.replaceBuffer(ss, mc, sb);
                spans.setBoldOrTypeface(ss, mc, host.fontHelper);
            }

            // Lines from < to their last > become centered bold.
            Matcher mM3 = Pattern.compile("^\\<.*\\>",
                    Pattern.MULTILINE).matcher(spans.getBuilder().toString());

            while (mM3.find()) {
                int ss = mM3.start();
                int mc = mM3.end();
                spans.replaceText(ss, ss + 1, " ");
                spans.replaceText(mc - 1, mc, " ");

                spans.setAlignment(ss, mc, Alignment.ALIGN_CENTER);
                spans.setBoldOrTypeface(ss, mc, host.fontHelper);
            }

            // Lines from & to their last > become centered, in the alternate typeface, at size
            // slotB.
            Matcher mM4 = Pattern.compile("^\\&.*\\>",
                    Pattern.MULTILINE).matcher(spans.getBuilder().toString());

            while (mM4.find()) {
                int ss = mM4.start();
                int mc = mM4.end();
                spans.replaceText(ss, ss + 1, " ");
                spans.replaceText(mc - 1, mc, " ");

                spans.setAlignment(ss, mc, Alignment.ALIGN_CENTER);
                spans.setTypeface(ss, mc, host.fontHelper.getAlternateTypeface());
                spans.setAbsoluteSize(ss, mc, this.style.fontSettings.slotB);
            }

            // Lines from ÷ to their last > get opposite alignment and no other styling.
            Matcher mM5 = Pattern.compile("^\\÷.*\\>",
                    Pattern.MULTILINE).matcher(spans.getBuilder().toString());

            while (mM5.find()) {
                int ss = mM5.start();
                int mc = mM5.end();
                spans.replaceText(ss, ss + 1, " ");
                spans.replaceText(mc - 1, mc, " ");
                spans.setAlignment(ss, mc, Alignment.ALIGN_OPPOSITE);
            }

            // Lines from ∑ to their last > become centered bold at size slotD.
            Matcher mM6 = Pattern.compile("^\\∑.*\\>",
                    Pattern.MULTILINE).matcher(spans.getBuilder().toString());
            while (mM6.find()) {
                int ss = mM6.start();
                int mc = mM6.end();
                spans.replaceText(ss, ss + 1, " ");
                spans.replaceText(mc - 1, mc, " ");
                spans.setAlignment(ss, mc, Alignment.ALIGN_CENTER);
                spans.setAbsoluteSize(ss, mc, this.style.fontSettings.slotD);
                spans.setBoldOrTypeface(ss, mc, host.fontHelper);
            }

            // Lines from € to their last > become centered bold at size slotE.
            Matcher mM10 = Pattern.compile("^\\€.*\\>",
                    Pattern.MULTILINE).matcher(spans.getBuilder().toString());

            while (mM10.find()) {
                int ss = mM10.start();
                int mc = mM10.end();
                spans.replaceText(ss, ss + 1, " ");
                spans.replaceText(mc - 1, mc, " ");
                spans.setAlignment(ss, mc, Alignment.ALIGN_CENTER);
                spans.setAbsoluteSize(ss, mc, this.style.fontSettings.slotE);
                spans.setBoldOrTypeface(ss, mc, host.fontHelper);
            }

            // Lines from § to their last > get opposite alignment and bold.
            Matcher mM11 = Pattern.compile("^\\§.*\\>",
                    Pattern.MULTILINE).matcher(spans.getBuilder().toString());

            while (mM11.find()) {
                int ss = mM11.start();
                int mc = mM11.end();
                spans.replaceText(ss, ss + 1, " ");
                spans.replaceText(mc - 1, mc, " ");
                spans.setAlignment(ss, mc, Alignment.ALIGN_OPPOSITE);
                spans.setBoldOrTypeface(ss, mc, host.fontHelper);
            }

            // Needs at least one character between the comma and the >, so ",>" stays as is.
            Matcher mM7 = Pattern.compile("^\\,.+\\>",
                    Pattern.MULTILINE).matcher(spans.getBuilder().toString());

            while (mM7.find()) {
                int ss = mM7.start();
                int mc = mM7.end();
                spans.replaceText(ss, ss + 1, " ");
                spans.replaceText(mc - 1, mc, " ");
                spans.setAlignment(ss, mc, Alignment.ALIGN_CENTER);
            }

            // Not anchored, so a backtick anywhere starts a bold, normally aligned range to the
            // last > on the line.
            Matcher mM9 = Pattern.compile("\\`.*\\>",
                    Pattern.MULTILINE).matcher(spans.getBuilder().toString());

            while (mM9.find()) {
                int ss = mM9.start();
                int mc = mM9.end();
                spans.replaceText(ss, ss + 1, " ");
                spans.replaceText(mc - 1, mc, " ");
                spans.setAlignment(ss, mc, Alignment.ALIGN_NORMAL);
                spans.setBoldOrTypeface(ss, mc, host.fontHelper);
            }

            // Not anchored either: from any # through the newline the text turns transparent, and
            // the newline becomes a space, so the hidden text runs into the next line.
            Matcher mM8 = Pattern.compile("\\#.+\n", Pattern.MULTILINE)
                    .matcher(spans.getBuilder().toString());
            while (mM8.find()) {
                int ss = mM8.start();
                int mc = mM8.end();
                spans.setForegroundColor(ss + 0, mc, Color.TRANSPARENT);
                spans.replaceText(mc - 1, mc, " ");
            }

            // Braces are kept in the text. The negated class already crosses newlines, so a brace
            // block can span lines.
            Matcher mM12 = Pattern.compile("\\{[^\\}]*\\}",
                    Pattern.DOTALL).matcher(spans.getBuilder().toString());

            while (mM12.find()) {
                int ss = mM12.start();
                int mc = mM12.end();
                spans.setItalicOrTypeface(ss, mc, host.fontHelper);

                // The icon color is added only while settingsChanged is false; otherwise the block
                // is italic only.
                if (!this.style.settingsChanged) {
                    spans.setForegroundColor(ss, mc, this.style.getIconColor());
                }
            }

            // [^>] also matches newlines, so a £ block can run over several lines up to the next
            // >.
            Matcher mM13 = Pattern.compile("^\\£[^>]*\\>",
                    Pattern.MULTILINE).matcher(spans.getBuilder().toString());

            while (mM13.find()) {
                int ss = mM13.start();
                int mc = mM13.end();
                spans.replaceText(ss, ss + 1, " ");
                spans.replaceText(mc - 1, mc, " ");

                spans.setItalicOrTypeface(ss, mc, host.fontHelper);
                // Integer division: slotC 27 gives 27 / 5 = 5, then 20, so sizes round down to a
                // multiple of four.
                spans.setAbsoluteSize(ss, mc, this.style.fontSettings.slotC / 5 * 4);
                spans.setAlignment(ss, mc, Alignment.ALIGN_CENTER);

                if (!this.style.settingsChanged) {
                    spans.setForegroundColor(ss, mc, this.style.getIconColor());
                }
            }

            // From ~ at a line start to the last @ on that line. This pass changes the text
            // length, so positions must be corrected.
            Matcher mM0 = Pattern.compile("^\\~.*\\@",
                    Pattern.MULTILINE).matcher(spans.getBuilder().toString());

            // Running length change since the snapshot: removing a 30-character block gives -30,
            // inserting its 20-character replacement gives -10, so a later snapshot match at 200
            // lands at 190.
            int offset = 0;
            while (mM0.find()) {
                int xstart = mM0.start() + offset;
                int xend = mM0.end() + offset;

                spans.replaceText(xstart, xstart + 1, " ");
                spans.replaceText(xend - 1, xend, " ");

                // Read after blanking, so the text starts and ends with a space where ~ and @
                // were.
                String appdetail2 = spans.getBuilder().subSequence(xstart, xend).toString();
                // A trailing empty part is dropped by split, so "text|" yields one element and
                // gets no link.
                String[] mealparts = appdetail2.split("\\|");
                spans.replaceText(xstart, xend, "");
                offset = offset + (xstart - xend);

                // The text before the first |, including the leading space left by the blanked ~.
                String metin = mealparts[0].toString();

                SpannableEditor spi = new SpannableEditor(new SpannableStringBuilder(metin));
                int length = spi.length();
                spi.setForegroundColor(0, length, textColor);
                spi.setTypeface(0, length, host.fontHelper.getArabicTypeface());
                spi.setAlignment(0, length, Alignment.ALIGN_CENTER);
                spi.setAbsoluteSize(0, length, this.style.fontSettings.slotA);

                // The click span is added only for non-"booke" books, non-empty text and exactly
                // one | in the block.
                if (length > 0 && !book.getXmladi().equals("booke") && mealparts.length == 2) {
                    final String mealName = mealparts[1].trim();
                    spi.setSpan(0, length, new NoUnderlineLinkSpan() {

                        @Override
                        public void onClick(View widget) {
                            super.onClick(widget);
                            // A click with a null widget does nothing.
                            if (widget != null) {
                                if (mealName.length() > 0) {
                                    MealSync ms = new MealSync(host.getContext());
                                    // Looks up the text by the trimmed name after the |; a null
                                    // result posts "mealeklenmedi" instead of the text.
                                    String mealtxt = ms.getMealText(mealName);
                                    if (mealtxt != null) {
                                        EventBus.getDefault().post(new TextItem("mealetiklandi", mealtxt));
                                    } else {
                                        EventBus.getDefault().post(new TextItem("mealeklenmedi"));
                                    }
                                } else {
                                    EventBus.getDefault().post(new TextItem("mealeklenmedi"));
                                }
                            }
                        }
                    });
                }

                Matcher mC1 = Pattern.compile(
                        Character.toString('\uFD3F') + "[٠١٢٣٤٥٦٧٨٩]+" + Character.toString('\uFD3E'),
                        Pattern.MULTILINE).matcher(spi.getBuilder());

                while (mC1.find()) {
                    spi.setForegroundColor(mC1.start(), mC1.end(), this.style.getHighlightColor());
                    // Integer division again: slotA 36 gives 36 / 10 * 8 = 24, not 28.8.
                    spi.setAbsoluteSize(mC1.start(), mC1.end(), this.style.fontSettings.slotA / 10 * 8);
                }
                // The coloring passes below apply only to "booke" books and act on the inserted
                // block, not the main text.
                if (book.getXmladi().equals("booke")) {
                    // Each alternative in this word list gets the accent color, matched as
                    // written.
                    Matcher mC2 = Pattern.compile(
                            "\u0641\u064e\u0644\u0650\u0644\u0651\u0670\u0647\u0650|\u0628\u0650\u0627\u0644\u0644\u0651\u0670\u0647.\u06dc|\u0644\u0650\u0644\u0651\u0670\u0647.\u06dc|\u0627\u0644\u0644\u0651\u0670\u0647.\u06dc|\u0627\u0644\u0644\u0651\u0670\u0647\u0650|\u0644\u0650\u0644\u0651\u0670\u0647\u0650|\u0627\u0644\u0644\u0651\u0670\u0647\u064e|\u0628\u0650\u0627\u0644\u0644\u0651\u0670\u0647\u0650|\u0627\u0644\u0644\u0651\u0670\u0647\u064f\\s|\u0628\u0650\u0633\u0652\u0645\u0650 \u0627\u0644\u0644\u0651\u0670\u0647\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0652\u0645\u0670\u0646\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u06ea\u064a\u0645\u0650|\u0644\u064e\u0653\u0627 \u0627\u0650\u0644\u0670\u0647\u064e \u0627\u0650\u0644\u0651\u064e\u0627\\s+\u0627\u0644\u0644\u0651\u0670\u0647\u064f",
                            Pattern.MULTILINE).matcher(spi.getBuilder());

                    while (mC2.find()) {
                        spi.setForegroundColor(mC2.start(), mC2.end(), this.style.getAccentColor());
                    }

                    Matcher mC3 = Pattern.compile("(?<!\u06ed)[\u069a\u069b\u069c\u069d\u069e\u069f\u06ec\u06e8\u06d4\u06eb\u06d6*\u06d9\u066d\u06da\u06db\u06d8\u06d7\u06dd\u06de\u06df\u06e0\u06e1\u06e2]",
                            Pattern.MULTILINE).matcher(spi.getBuilder());

                    while (mC3.find()) {
                        spi.setForegroundColor(mC3.start(), mC3.end(), this.style.getDividerColor());
                    }

                    Matcher mC6 = Pattern.compile("(?<!\u0651.)\u06dc",
                            Pattern.MULTILINE).matcher(spi.getBuilder());

                    while (mC6.find()) {
                        spi.setForegroundColor(mC6.start(), mC6.end(), this.style.getDividerColor());
                    }

                    if (book.getFile1().equals("tesbihat")) {
                        Matcher mC5 = Pattern.compile(
                                Character.toString('\uFD3F') + "[^\uFD3E]*\uFD3E",
                                Pattern.MULTILINE).matcher(spi.getBuilder());
                        while (mC5.find()) {
                            spi.setForegroundColor(mC5.start(), mC5.end(), this.style.getAccentColor());
                        }
                    }
                    if (book.getFile1().equals("cevsen")
                            || book.getFile1().equals("hizbulhakaik")
                            || book.getFile1().equals("tesbihat")) {
                        // Anchored to a line end through $ in MULTILINE mode; the greedy .*
                        // extends the match to the latest alternative ending on that line.
                        Matcher mx5 = Pattern.compile(
                                "\u0633\u064f\u0628\u0652\u062d\u064e\u0627\u0646\u064e\u0643\u064e .* (\u0645\u0650\u0646\u064e \u0627\u0644\u0646\u0651\u064e\u0627\u0631\u0650|\u0645\u0650\u0646\u064e \u0627\u0644\u0646\u0651\u064e\u0627\u0631\u0650.\ufd3f.*\ufd3e)$",
                                Pattern.MULTILINE).matcher(spi.getBuilder());
                        while (mx5.find()) {
                            spi.setForegroundColor(mx5.start(), mx5.end(), this.style.getAccentColor());
                        }

                        // Each parenthesized group that contains no closing parenthesis inside
                        // gets the accent color.
                        Matcher mx6 = Pattern.compile("\\([^\\)]*\\)",
                                Pattern.MULTILINE).matcher(spi.getBuilder());
                        while (mx6.find()) {
                            spi.setForegroundColor(mx6.start(), mx6.end(), this.style.getAccentColor());
                        }

                        // A star or any of the listed dingbat characters gets the highlight color
                        // at 80 percent of slotA, rounded down.
                        Matcher mC7 = Pattern.compile(
                                "[\\*\u2741\u2743\u273e\u2740]",
                                Pattern.MULTILINE).matcher(spi.getBuilder());
                        while (mC7.find()) {
                            spi.setForegroundColor(mC7.start(), mC7.end(), this.style.getHighlightColor());
                            spi.setAbsoluteSize(mC7.start(), mC7.end(), this.style.fontSettings.slotA / 10 * 8);
                        }
                    }

                    Matcher mC4 = Pattern.compile(
                            Character.toString('\uFD3F') + "حزب",
                            Pattern.MULTILINE).matcher(spi.getBuilder());
                    while (mC4.find()) {
                        spi.setForegroundColor(mC4.start(), mC4.end(), this.style.getAccentColor());
                    }
                }

                // The preference defaults to true, so blocks are hidden only after "mealayetgor"
                // is explicitly set to false.
                if (book.getFile1().equals("kuranmeal")
                        && !preferences.preferences.getBoolean("mealayetgor", true)) {
                    spi.setAbsoluteSize(0, spi.length(), 0);
                    // The hidden block is set to size 0, and the two characters before it are
                    // overwritten with spaces. Near the start only the characters that exist are
                    // overwritten.
                    int blankFrom = Math.max(0, xstart - 2);
                    // At xstart 1, blankFrom is 0 and substring(1) supplies one space for one
                    // character; at xstart 0 an empty string replaces an empty range. The text
                    // length never changes here.
                    spans.replaceText(blankFrom, xstart, "  ".substring(2 - (xstart - blankFrom)));
                }

                // Inserted at the corrected position, which the removal has just emptied.
                spans.insertText(xstart, spi.getBuilder());
                // Adds the inserted length back, completing the net change for this block.
                offset = offset + spi.length();
            }

            // Same removal and re-insert scheme as the ~…@ pass, between ﹛ and ﹜, with the offset
            // reset for the new snapshot and no alignment span.
            Matcher mM14 = Pattern.compile("\\﹛[^﹜]*\\﹜",
                    Pattern.MULTILINE).matcher(spans.getBuilder().toString());
            offset = 0;
            while (mM14.find()) {
                int ss = mM14.start() + offset;
                int mc = mM14.end() + offset;
                spans.replaceText(ss, ss + 1, " ");
                spans.replaceText(mc - 1, mc, " ");

                String appdetail2 = spans.getBuilder().subSequence(ss, mc).toString();
                String[] mealparts = appdetail2.split("\\|");
                spans.replaceText(ss, mc, "");
                offset = offset + (ss - mc);

                String metin = mealparts[0].toString();
                // Length before any direction marks are added; it becomes the end of the styled
                // range.
                int length = metin.length();
                int textStart = 0;
                // Direction marks are considered only for books whose text direction is
                // SOLDANSAGA.
                if (host.book.getMetinyonu().equals(BookRecord.MetinYonu.SOLDANSAGA)) {
                    // The left window starts at index 10, or at 0 when ss is 10 or less, and runs
                    // to ss; sl keeps only what follows its last newline, trimmed, or stays
                    // untrimmed when there is none.
                    int iss = 10;
                    if (ss <= iss) {
                        iss = 0;
                    }
                    String sl = spans.getBuilder().subSequence(iss, ss).toString();
                    int index = sl.lastIndexOf('\n');
                    if (index > -1) {
                        sl = sl.substring(index).trim();
                    }

                    // The right window covers up to 10 characters from ss, clamped to the text
                    // end; parenthesized groups are removed and it is cut and trimmed at the first
                    // newline.
                    iss = ss + 10;
                    if (iss > spans.getBuilder().length()) {
                        iss = spans.getBuilder().length();
                    }
                    String sg = spans.getBuilder().subSequence(ss, iss).toString();
                    sg = sg.replaceAll("\\([^)]*\\)", "");
                    index = sg.indexOf('\n');
                    if (index > -1) {
                        sg = sg.substring(0, index).trim();
                    }

                    // Text on the same line: wrap the inserted part in left-to-right marks.
                    if (sl.length() > 0 || sg.length() > 0) {
                        metin = metin + "\u200e";
                        metin = "\u200e" + metin;
                        length = length + 1;
                        textStart = 1;
                    }
                }
                // length1 counts the marks, so the click span covers the whole inserted block,
                // marks included.
                SpannableEditor spi = new SpannableEditor(new SpannableStringBuilder(metin));
                int length1 = spi.length();
                // textStart..length skips the marks, and without marks it covers the whole text
                // from 0.
                spi.setForegroundColor(textStart, length, textColor);
                spi.setTypeface(textStart, length, host.fontHelper.getArabicTypeface());
                spi.setAbsoluteSize(textStart, length, this.style.fontSettings.slotA);

                // Same link rule as the ~…@ blocks: non-"booke" books, non-empty text and exactly
                // one |.
                if (length1 > 0 && !book.getXmladi().equals("booke") && mealparts.length == 2) {
                    final String mealName = mealparts[1].trim();
                    spi.setSpan(0, length1, new NoUnderlineLinkSpan() {

                        @Override
                        public void onClick(View widget) {
                            super.onClick(widget);
                            if (widget != null) {
                                if (mealName.length() > 0) {
                                    MealSync ms = new MealSync(host.getContext());
                                    String mealtxt = ms.getMealText(mealName);
                                    if (mealtxt != null) {
                                        EventBus.getDefault().post(new TextItem("mealetiklandi", mealtxt));
                                    } else {
                                        EventBus.getDefault().post(new TextItem("mealeklenmedi"));
                                    }
                                } else {
                                    EventBus.getDefault().post(new TextItem("mealeklenmedi"));
                                }
                            }
                        }
                    });
                }
                // Inserted where the block was removed; the offset then grows by the inserted
                // length.
                spans.insertText(ss, spi.getBuilder());
                offset = offset + spi.length();

            }

        } catch (Exception lex) {
            // Any exception ends all remaining passes; it is only logged, and the builder is
            // returned with the edits made so far.
            lex.printStackTrace();
        }

        // Returns the builder of the local editor, not the spans field.
        return spans.getBuilder();
    }
}
