/*
 * Manages citations, which link a selected passage in one book to a passage in another and are
 * stored as rows of the local node_atif table. drawMarkers queries the rows whose stored ranges
 * start at a page view's anchorOffset and places a star icon at the right edge of each matching
 * line. Tapping a star fills activity.atifMenu with one label per citation ending on that line,
 * and tapping a label opens showDetailDialog for that row. showCreateDialog turns the two
 * selections in activity.extraPanel.savedNotes into a new row through saveCitation, while
 * CitationSyncTask posts a move or delete request to the server and drops the local row when it
 * succeeds. The outer methods each open a fresh DatabaseHelper into the shared database fields and
 * close it when done, so these open/close pairs must not interleave.
 */
package app.citation;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Layout;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.network.BasicNameValuePair;

import membership.AccountManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.dao.BookRecord;
import org.galmera.risale_inur.extension.oku.aktivite.ReadBookActivity;
import org.galmera.risale_inur.extension.oku.views.ReadPageView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.network.JsonHttpClient;

import reader.ActionRequest;
import reader.ChapterData;
import reader.ReadRange;

import app.analytics.DebugLog;
import app.analytics.HighlightSpan;

import app.atif.ui.AtifFragment;

import core.ApiUrls;
import app.core.AppUtils;

import app.database.DatabaseHelper;

import app.highlight.HighlightManager;

import ui.cookie.CookieBar;
import ui.cookie.DialogCallback;

/**
 * Two constructors select the host: a ReadBookActivity for reading pages, or an AtifFragment whose
 * tab bar is refreshed after a server sync.
 */
public class CitationManager {
    private Context context;
    private DatabaseHelper dbHelper;
    private SQLiteDatabase database = null;
    private JsonHttpClient apiClient = new JsonHttpClient();
    /**
     * Copy of the "atifyon" preference, read once in each constructor; it chooses between server
     * sync and local deletion and controls how unconfirmed rows are labelled.
     */
    private boolean citationEnabled = false;
    /**
     * Row id of the citation whose label was last tapped; showDetailDialog and its delete and move
     * buttons act on this row.
     */
    private int activeCitationId = 0;
    private String createUrl = ApiUrls.BASE_URL + "atif/atif-olustur";
    private String moveUrl= ApiUrls.BASE_URL +"atif/atif-tasi";
    private JSONArray jsonCache = null;
    ArrayList<HashMap<String, String>> citationRows = new ArrayList<HashMap<String, String>>();
    /**
     * Line start offsets that already carry a star during the current drawMarkers pass, so a line
     * gets at most one icon even if several citations end on it.
     */
    private ArrayList<Integer> markedLines;//çizgi çizilen satirları tutmak için
    private String listUrl = ApiUrls.BASE_URL +"atif/atiflari-goster";
    private JsonHttpClient requestClient = new JsonHttpClient();
    private AccountManager sessionHelper = AccountManager.getInstance();
    private AtifFragment sourceBook = null;

    private LinearLayout memberLayout;
    private TextView loginButton;
    private TextView registerButton;
    private TextView userNameView;
    /**
     * Screen y coordinate of the star that opened the current citation menu.
     */
    private int scrollY = 0;
    /**
     * Set by a label's long press so that the click which follows the release skips the detail
     * dialog; each click resets it.
     */
    boolean suppressClick = false;
    /**
     * Bound to the share checkbox in showCreateDialog; when true, saveCitation writes paylasilsin
     * = 1, and when false it leaves that column out of the insert.
     */
    private boolean shareWithAll = true;
    /**
     * Note stored with a new citation: either the chosen spinner entry or the typed free text.
     */
    private String noteText = "";

    private ReadBookActivity activity;

    /**
     * Activity-based constructor, needed by every method that draws markers, reads the current
     * page or shows dialogs.
     */
    public CitationManager(Context context, ReadBookActivity activity) {
        this.context=context;
        this.activity=activity;
        citationEnabled= PreferenceManager.getDefaultSharedPreferences(context).getBoolean("atifyon",false);
    }


    /**
     * Inserts one node_atif row built from the two selections in savedNotes; both index 0 and
     * index 1 must exist, or get throws before anything is written.
     */
    private void saveCitation() {
        try {
            openDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The member name comes from the "uyemail" preference and is an empty string when nobody
        // is logged in.
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        String uyemail = settings.getString("uyemail", "");
        // Item 0 supplies every kitap1 column and item 1 every kitap2 column, so the order of the
        // two selections decides which side counts as the source when markers are drawn.
        ChapterData oneitem = activity.extraPanel.savedNotes.get(0);
        ChapterData twoitem = activity.extraPanel.savedNotes.get(1);

        ContentValues cv = new ContentValues();
        cv.put("atif_notu", noteText);
        cv.put("kitap1", oneitem.content);
        cv.put("kitap2", twoitem.content);
        cv.put("kitap1_ismi", oneitem.path);
        cv.put("kitap2_ismi", twoitem.path);
        cv.put("kitap1_fihristmetin", oneitem.color);
        cv.put("kitap2_fihristmetin", twoitem.color);
        cv.put("paragrafNo1", oneitem.pagePosition);
        cv.put("paragrafNo2", twoitem.pagePosition);
        cv.put("kitap1_paragraf_secilen", oneitem.title);
        cv.put("kitap2_paragraf_secilen", twoitem.title);
        // The ranges are stored in ReadRange's "|a,b,c" text form; the marker queries match on
        // this text with LIKE, so its format must stay stable.
        cv.put("coklushktb1", ReadRange.serialize(oneitem.ranges));
        cv.put("coklushktb2", ReadRange.serialize(twoitem.ranges));
        cv.put("uyeadi", uyemail);
        cv.put("gonderildi", 0);
        cv.put("seviye", 1);
        cv.put("onay", 1);
        // New local rows start with gonderildi 0 and onay 1.
        if (shareWithAll) {
            cv.put("paylasilsin", 1);
        }
        // database is null if openDatabase failed, in which case this insert throws.
        database.insert("node_atif", null, cv);

        try {
            closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Places a star for each citation whose first kitap1 range starts at this view's anchorOffset,
     * at the line containing that range's second number.
     */
    private void drawForwardMarkers(final ReadPageView readPageView) {
        try {
            openDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        /// markers pozisyon bilgisi kontrolünü yaptığımız var...
        String sorguStr = "SELECT * FROM node_atif WHERE kitap1 = ? AND coklushktb1 LIKE ?";
        // The LIKE pattern only matches the first block of the stored string, e.g. anchorOffset 7
        // gives "|7,%" and matches "|7,120,3|..." but not "|2,5,1|7,120,3".
        Cursor c = this.database.rawQuery(sorguStr, new String[]{
                String.valueOf(activity.getCurrentPage().book.getFile1()),
                "|" + readPageView.anchorOffset + ",%"});
        if (c.moveToFirst()) {
            do {
                String oncekiCoklusht = c.getString(c.getColumnIndex("coklushktb1"));
                // Splitting "|7,120,3" on "|" gives an empty first element, so the first block is
                // at index 1; its second number, 120 here, is the character offset used below.
                String bloklar[] = oncekiCoklusht.split("\\|");
                String degerler = bloklar[1];
                bloklar = degerler.split(",");
                int bitis = Integer.parseInt(bloklar[1]);
                DebugLog.logError("ATIF start", ":" + bitis);
                try {
                    Layout layout = readPageView.getLayout();
                    // Converts the character offset to a layout line; getLayout can return null
                    // before the view has been laid out, and the catch below then skips that row.
                    final int line = layout.getLineForOffset(bitis);
                    final int lineTop = layout.getLineTop(line);
                    float x1 = layout.getLineLeft(line);
                    int kurasHeight = layout.getLineAscent(line);

                    final int total_line_count = layout.getLineCount();
                    final int line_start_x = layout.getLineStart(line);
                    final int line_end_x = layout.getLineEnd(line);
                    // A line is identified by its start offset, so citations ending on the same
                    // line share one star.
                    boolean daha_once_cizildimi = false;
                    for (int y = 0; y < markedLines.size(); y++) {
                        if (markedLines.get(y) == line_start_x) {
                            daha_once_cizildimi = true;
                            break;
                        }
                    }
                    if (!daha_once_cizildimi) {
                        markedLines.add(line_start_x);
                        ImageView imageViewyildizcizgi = new ImageView(context);
                        imageViewyildizcizgi.setImageResource(R.drawable.ic_atifyildizi);

                        imageViewyildizcizgi.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // pendingSetting is set before the popup is built; its meaning
                                // belongs to ReadBookActivity.
                                activity.pendingSetting = true;
                                // The tapped line's start and end offsets are passed on, so the
                                // popup lists only citations whose end offset falls inside
                                // [line_start_x, line_end_x).
                                showCitationPopup(v, line, lineTop, total_line_count, line_start_x, line_end_x, readPageView);

                            }
                        });
                        // The icon is a square of about 1.5 times the line ascent, using integer
                        // arithmetic: ascent -20 gives 40 - 10 = 30 pixels, and ascent -15 gives
                        // 30 - 7 = 23.
                        int imgWidthHeight=Math.abs(kurasHeight)*2 - Math.abs(kurasHeight)*1/2;
                        // The margins set next pin the icon to the right screen edge and centre it
                        // on the line top, e.g. screenWidth 1080, size 30 and lineTop 200 give
                        // left 1050 and top 185.
                        readPageView.relativeLayout.addView(imageViewyildizcizgi, new ViewGroup.LayoutParams(imgWidthHeight, imgWidthHeight));
                        ((ViewGroup.MarginLayoutParams) imageViewyildizcizgi.getLayoutParams()).setMargins(activity.appUtils.screenWidth - imgWidthHeight, lineTop- imgWidthHeight / 2, 0, 0);
                        imageViewyildizcizgi.requestLayout();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
            while (c.moveToNext());
        }
        // The cursor is closed before the database so the helper can be released.
        c.close();
        try {
            closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the connection and the helper and then calls release on it; it does nothing if no
     * database was ever opened.
     */
    private void closeDatabase() throws Exception {
        if (database != null) {
            DebugLog.logError("VTKAPANIYOR i\u015faret", "kapand\u0131");
            database.close();
            dbHelper.close();
            dbHelper.release();
        }
    }

    /**
     * Builds a new DatabaseHelper over "db.db" on each call and replaces both shared fields.
     */
    private void openDatabase() throws Exception {
        try {
            // If the constructor throws IOException, dbHelper keeps its earlier value and the
            // following getReadableDatabase call works with that value.
            dbHelper = new DatabaseHelper(context, "db.db");
        } catch (IOException e) {
            e.printStackTrace();
        }
        database = dbHelper.getReadableDatabase();
    }


    /**
     * Mirror of drawForwardMarkers for citations whose kitap2 side is the current book, so a
     * passage shows a star whether it was selected first or second.
     */
    private void drawReverseMarkers(final ReadPageView readPageView) {
        try {
            openDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        /// markers pozisyon bilgisi kontrolünü yaptığımız var...
        String sorguStr = "SELECT * FROM node_atif WHERE kitap2 = ? AND coklushktb2 LIKE ?";
        // As in the forward pass, SQL only matches rows whose first coklushktb2 block starts at
        // anchorOffset; the loop below then re-reads the blocks.
        Cursor c = this.database.rawQuery(sorguStr, new String[]{
                String.valueOf(activity.getCurrentPage().book.getFile1()),
                "|" + readPageView.anchorOffset + ",%"});
        if (c.moveToFirst()) {
            do {
                String oncekiCtob2 = c.getString(c.getColumnIndex("coklushktb2"));
                String bloklar[] = oncekiCtob2.split("\\|");
                // An offset of 0 doubles as "not found", so a range that starts at character 0
                // gets no star.
                int baslangic=0;
                // Scans the blocks from index 1, past the empty element before the leading "|",
                // and takes the second number of the first block whose first number equals
                // anchorOffset, e.g. "|7,45,2|9,3,1" with anchorOffset 7 gives 45.
                for (int t = 1; t < bloklar.length; t++) {
                    String degerler = bloklar[t];
                    String bloklarx[] = degerler.split(",");
                    int baslangicimiz = Integer.parseInt(bloklarx[0]);
                    if (baslangicimiz == readPageView.anchorOffset) {
                        baslangic = Integer.parseInt(bloklarx[1]);
                        break;
                    }
                }
                if (baslangic != 0) {
                    try {
                        Layout layout = readPageView.getLayout();
                        final int line = layout.getLineForOffset(baslangic);
                        final int lineTop = layout.getLineTop(line);
                        float x1 = layout.getLineLeft(line);
                        int kurasHeight = layout.getLineAscent(line);

                        final int total_line_count = layout.getLineCount();
                        final int line_start_x = layout.getLineStart(line);
                        final int line_end_x = layout.getLineEnd(line);
                        boolean daha_once_cizildimi = false;
                        // markedLines is shared with the forward pass, so a line already starred
                        // there is not starred again.
                        for (int y = 0; y < markedLines.size(); y++) {
                            if (markedLines.get(y) == line_start_x) {
                                daha_once_cizildimi = true;
                                break;
                            }
                        }
                        if (!daha_once_cizildimi) {
                            markedLines.add(line_start_x);
                            ImageView imageViewyildizcizgi = new ImageView(context);

                            imageViewyildizcizgi.setImageResource(R.drawable.ic_atifyildizi);

                            imageViewyildizcizgi.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    activity.pendingSetting = true;
                                    showCitationPopup(v, line, lineTop, total_line_count, line_start_x, line_end_x, readPageView);

                                }
                            });
                            // Same sizing and right-edge placement as the forward markers.
                            int imgWidthHeight=Math.abs(kurasHeight)*2 - Math.abs(kurasHeight)*1/2;
                            readPageView.relativeLayout.addView(imageViewyildizcizgi, new ViewGroup.LayoutParams(imgWidthHeight, imgWidthHeight));
                            ((ViewGroup.MarginLayoutParams) imageViewyildizcizgi.getLayoutParams()).setMargins(activity.appUtils.screenWidth - imgWidthHeight, lineTop- imgWidthHeight / 2, 0, 0);
                            imageViewyildizcizgi.requestLayout();
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            }
            while (c.moveToNext());
        }
        c.close();
        try {
            closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds activity.atifMenu with one label per citation on the tapped line, forward ones
     * first and reverse ones with a "-" prefix, and positions the menu beside the tapped star.
     */
    protected void showCitationPopup(View earlyView, final int line, final int lineTop, int lineCount, int line_start_x, int line_end_x, final ReadPageView readPageView) {
        // Clears highlights from a previous selection before the menu is refilled.
        removeHighlightSpans();
        activity.atifMenu.removeAllViews();

        // Filled with the star's on-screen position, which sets the menu's top margin further
        // down.
        int[] location = new int[2];
        earlyView.getLocationOnScreen(location);
        try {
            openDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both queries share one open connection, which is closed only after the reverse query.
        String sorguStr = "SELECT * FROM node_atif WHERE kitap1 = ? AND coklushktb1 LIKE ?";
        Cursor c = this.database.rawQuery(sorguStr, new String[]{
                String.valueOf(activity.getCurrentPage().book.getFile1()),
                "|" + readPageView.anchorOffset + ",%"});
        DebugLog.logDebug("atif sayac : ", c.getCount() + "");
        // Width in pixels of the widest label text, used to keep the whole menu on screen.
        int enuzuntext=0;
        if (c.moveToFirst()) {
            do {
                String oncekiCoklusht = c.getString(c.getColumnIndex("coklushktb1"));
                final String oncekiCtob2 = c.getString(c.getColumnIndex("coklushktb2"));
                ReadRange readRange1= ReadRange.deserialize(oncekiCoklusht).get(0);
                int bitis = readRange1.end;
                // A citation appears only if its first range starts at this view's anchorOffset
                // and its end offset lies on the tapped line, e.g. line offsets 300 to 360 accept
                // an end of 300 or 359 but not 360.
                if ((readRange1.start == readPageView.anchorOffset) && (bitis >= line_start_x) && (bitis < line_end_x)) {
                    final ReadRange readRange2= ReadRange.deserialize(oncekiCtob2).get(0);
                    final int rowid = c.getInt(c.getColumnIndex("id"));
                    final String kitaptipi = c.getString(c.getColumnIndex("kitap2"));
                    int onay = c.getInt(c.getColumnIndex("onay"));
                    int paragrafno2 = c.getInt(c.getColumnIndex("paragrafNo2"));
                    final TextView tvatiph = new TextView(context);
                    tvatiph.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.atifsatirlari));
                    BookRecord kitaptip = BookRecord.file1leSatiriVer(kitaptipi);
                    // With "atifyon" off, only rows with onay 1 get text; with it on, rows with
                    // onay 0 are shown in red. In the remaining case the label is still added but
                    // stays empty.
                    if ((citationEnabled== false && onay==1)) {
                        tvatiph.setText(Html.fromHtml("" + kitaptip.getName() + "." + readRange2.start
                                + "<sub><small><small>" + paragrafno2 + "</small></small></sub>"));
                    } else if (citationEnabled== true) {
                        if (onay==0) {
                            tvatiph.setText(Html.fromHtml("<font color='red'>" + kitaptip.getName() + "." + readRange2.start
                                    + "<sub><small><small>" + paragrafno2 + "</small></small></sub></font>"));
                        } else {
                            tvatiph.setText(Html.fromHtml("" + kitaptip.getName() + "." + readRange2.start
                                    + "<sub><small><small>" + paragrafno2 + "</small></small></sub>"));
                        }
                    }
                    // Text colour and padding are set after the HTML, so the white colour applies
                    // everywhere except where a font tag sets red.
                    tvatiph.setTextColor(Color.WHITE);
                    tvatiph.setPadding(15, 0, 15, 0);
                    Rect bounds = new Rect();
                    Paint textPaint = tvatiph.getPaint();
                    // Measures the label's plain text with its own Paint so that enuzuntext
                    // follows the widest entry.
                    textPaint.getTextBounds(tvatiph.getText().toString(), 0, tvatiph.getText().length(), bounds);
                    int width = bounds.width();
                    if (enuzuntext<width) {
                        enuzuntext = width;
                    }
                    // A click highlights the citation in the atifzemini colour for the other book,
                    // records rowid as activeCitationId and opens the detail dialog, unless a long
                    // press has just set suppressClick.
                    tvatiph.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Animation anim = AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.anim_fade_in);
                                    tvatiph.startAnimation(anim);
                                    if (suppressClick == false) {
                                        HighlightManager highlighter = new HighlightManager();
                                        ArrayList<ActionRequest> hlist = new ArrayList<ActionRequest>();
                                        hlist.add(new ActionRequest(new HighlightSpan(
                                                context.getResources().getColor(R.color.atifzemini)),
                                                ActionRequest.ChangeType.EKLE));

                                        highlighter.applyChanges(activity.getCurrentPage(), hlist, kitaptipi);//atif secildiğinde highlighter yakalıyor, parametre olarak tipi yolluyoruz
                                        // showDetailDialog reads activeCitationId, so it has to be
                                        // set before the call below.
                                        activeCitationId = rowid;
                                        showDetailDialog();//  highlight atama işlemi bitince atifdetay gösteriyoruz
                                    }
                                    // Reset after every click so that only the click straight
                                    // after a long press is skipped.
                                    suppressClick = false;
                                }
                            }
                    );
                    // A long press jumps to the other passage instead: it stores that passage's
                    // serialized ranges in activity.pendingHighlight, moves to its start and end,
                    // and hides the menu.
                    tvatiph.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            DebugLog.logError("uzun", "uzun");
                            suppressClick = true;
                            activity.pendingHighlight = oncekiCtob2;
                            activity.goToPosition(kitaptipi, readRange2.start, readRange2.end);
                            activity.atifMenu.setVisibility(View.GONE);
                            // Returning false leaves the long press unconsumed, so a click follows
                            // on release; suppressClick keeps that click from opening the dialog.
                            return false;
                        }
                    });
                    activity.atifMenu.addView(tvatiph);
                }
            } while (c.moveToNext());
        }


        // The forward cursor is closed before the reverse query opens a second one on the same
        // connection.
        c.close();
        DebugLog.logError("Ters at\u0131f", "ba\u015fl\u0131yor");
        // Reverse pass: citations whose kitap2 side is the current book, labelled with the kitap1
        // book and position.
        String sorgux = "SELECT * FROM node_atif WHERE kitap2 = ? AND coklushktb2 LIKE ?";
        DebugLog.logError("sorgu", sorgux);
        Cursor cx = this.database.rawQuery(sorgux, new String[]{
                String.valueOf(activity.getCurrentPage().book.getFile1()),
                "|" + readPageView.anchorOffset + ",%"});
        DebugLog.logDebug("ters atif sayac : ", ":" + cx.getCount());
        if (cx.moveToFirst()) {
            do {

                final String oncekiCoklusht = cx.getString(cx.getColumnIndex("coklushktb1"));
                String oncekiCtob2 = cx.getString(cx.getColumnIndex("coklushktb2"));
                // Here readRange1 holds the kitap2 side, the one on this page, and is tested
                // against the tapped line; readRange2 holds the kitap1 side used in the label and
                // as the jump target.
                ReadRange readRange1= ReadRange.deserialize(oncekiCtob2).get(0);
                int bitis = readRange1.end;
                if ((readRange1.start == readPageView.anchorOffset) && (bitis >= line_start_x) && (bitis < line_end_x)) {
                    final ReadRange readRange2= ReadRange.deserialize(oncekiCoklusht).get(0);
                    final int rowid = cx.getInt(cx.getColumnIndex("id"));
                    final String kitaptipi = cx.getString(cx.getColumnIndex("kitap1"));
                    int onay = cx.getInt(cx.getColumnIndex("onay"));
                    // Despite the variable name, the subscript here shows paragrafNo1, the
                    // paragraph of the kitap1 side.
                    int paragrafno2 = cx.getInt(cx.getColumnIndex("paragrafNo1"));

                    final TextView tvatiph = new TextView(context);
                    tvatiph.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.atifsatirlari));
                    BookRecord kitaptip = BookRecord.file1leSatiriVer(kitaptipi);
                    // Same visibility rules as the forward labels, with a leading "-" to mark the
                    // reverse direction.
                    if (citationEnabled== false && onay==1) {
                        tvatiph.setText(Html.fromHtml("-" + kitaptip.getName() + "." + readRange2.start
                                + "<sub><small><small>" + paragrafno2 + "</small></small></sub>"));
                    } else if (citationEnabled== true) {
                        if (onay==0) {
                            tvatiph.setText(Html.fromHtml("<font color='red'>-" + kitaptip.getName() + "." + readRange2.start
                                    + "<sub><small><small>" + paragrafno2 + "</small></small></sub></font>"));
                        } else {
                            tvatiph.setText(Html.fromHtml("-" + kitaptip.getName() + "." + readRange2.start
                                    + "<sub><small><small>" + paragrafno2 + "</small></small></sub>"));
                        }
                    }
                    tvatiph.setTextColor(Color.WHITE);
                    // Reverse labels get wider and taller padding than forward ones; only the
                    // measured text width counts toward enuzuntext.
                    tvatiph.setPadding(30, 10, 30, 10);
                    Rect bounds = new Rect();
                    Paint textPaint = tvatiph.getPaint();
                    textPaint.getTextBounds(tvatiph.getText().toString(), 0, tvatiph.getText().length(), bounds);
                    int height = bounds.height();

                    int width = bounds.width();
                    if (enuzuntext<width) {
                        enuzuntext = width;
                    }

                    tvatiph.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Animation anim = AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.anim_fade_in);
                                    tvatiph.startAnimation(anim);
                                    if (suppressClick == false) {
                                        HighlightManager highlighter = new HighlightManager();
                                        ArrayList<ActionRequest> hlist = new ArrayList<ActionRequest>();
                                        hlist.add(new ActionRequest(new HighlightSpan(
                                                context.getResources().getColor(R.color.atifzemini)),
                                                ActionRequest.ChangeType.EKLE));
                                        highlighter.applyChanges(activity.getCurrentPage(), hlist, kitaptipi);//atif secildiğinde highlighter yakalıyor, parametre olarak tipi yolluyoruz
                                        activeCitationId = rowid;
                                        showDetailDialog();//  highlight atama işlemi bitince atifdetay gösteriyoruz
                                    }
                                    suppressClick = false;
                                }
                            }
                    );
                    // Long press on a reverse label stores the kitap1 ranges as pendingHighlight
                    // and jumps to the kitap1 passage.
                    tvatiph.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            suppressClick = true;
                            activity.pendingHighlight = oncekiCoklusht;
                            activity.goToPosition(kitaptipi, readRange2.start, readRange2.end);
                            activity.atifMenu.setVisibility(View.GONE);
                            return false;
                        }
                    });
                    activity.atifMenu.addView(tvatiph);
                }
            } while (cx.moveToNext());
        }
        // Closing here ends the connection opened at the start of the method, after both cursors
        // have been closed.
        cx.close();
        try {
            closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }

        scrollY = location[1];
        // The menu is shown and then given a left margin of screenWidth - star width - widest
        // label - star width / 3 and a top margin 40 pixels below the star, e.g. 1080 - 30 - 200 -
        // 10 = 840.
        activity.atifMenu.setVisibility(View.VISIBLE);

        ((ViewGroup.MarginLayoutParams) activity.atifMenu.getLayoutParams()).setMargins(activity.appUtils.screenWidth
                - earlyView.getWidth()-enuzuntext-earlyView.getWidth()/3
                , location[1] + 40, 0, 0);


        // requestLayout makes the new margins take effect; getWidth on the next line may still
        // give the size from before this layout.
        activity.atifMenu.requestLayout();

        DebugLog.logError("geni\u015flik", ":" + activity.atifMenu.getWidth());
    }

    /**
     * Entry point for one page view; both marker passes need markedLines, which only this method
     * creates.
     */
    public void drawMarkers(ReadPageView readPageView)
    {
        // A new list for each page view keeps stars on one page from blocking stars on the same
        // line offsets of another page.
        markedLines = new ArrayList<Integer>();
        drawForwardMarkers(readPageView);//çizimleri yapıyoruz
        drawReverseMarkers(readPageView);
    }

    /**
     * @param bookName The name of book to attach citation data to.
     */
    public void addCitation(String bookName) {
        // Applies an EKLE request with a citation-coloured HighlightSpan to the current page
        // through HighlightManager, passing the book name along.
        HighlightManager spanner = new HighlightManager();
        ArrayList<ActionRequest> hlist = new ArrayList<ActionRequest>();
        hlist.add(new ActionRequest(new HighlightSpan(
                context.getResources().getColor(R.color.atifzemini)),
                ActionRequest.ChangeType.EKLE));

        spanner.applyChanges(activity.getCurrentPage(), hlist, bookName);
    }

    /**
     * @return Whether any highlights were found and removed or not.
     */
    public boolean removeHighlightSpans() {
        // Returns false without touching anything when there is no activity, current page or page
        // list, which is the case with the fragment constructor.
        if (activity == null || activity.getCurrentPage() == null || activity.getCurrentPage().pageList == null) {
            return false;
        }
        if (activity.getCurrentPage().pageList.getChildCount() == 0)
            return false;
        boolean removed = false;
        try {
            // Each pageList child is expected to be a RelativeLayout with the ReadPageView at
            // index 0; a child of another type throws, and the catch ends the loop for the
            // remaining children.
            for (int R2 = 0; R2 < activity.getCurrentPage().pageList.getChildCount(); R2++) {
                // Only HighlightSpan objects are removed, so other spans on the text stay in
                // place.
                ReadPageView v = (ReadPageView) ((RelativeLayout) activity.getCurrentPage().pageList.getChildAt(R2)).getChildAt(0);
                Spannable spans = (Spannable) v.getText();
                Object[] removableSpans = spans.getSpans(0, spans.length(),
                        HighlightSpan.class);
                if (removableSpans.length > 0) {
                    for (int i = 0; i < removableSpans.length; i++) {
                        spans.removeSpan(removableSpans[i]);
                    }
                    removed = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // True if at least one page had a highlight removed before the loop ended.
        return removed;
    }

    /**
     * Highlights, in the citation colour, the ranges ("|page,start,end") lying on the pages now
     * shown, e.g. the other passage of a citation just jumped to.
     */
    public void showHighlight(String ranges) {
        // Returns quietly when no page is shown, so callers need not check first.
        if (activity == null || activity.getCurrentPage() == null || activity.getCurrentPage().pageList == null) return;
        ArrayList<ReadRange> list = ReadRange.deserialize(ranges);
        for (int i = 0; i < activity.getCurrentPage().pageList.getChildCount(); i++) {
            View child = activity.getCurrentPage().pageList.getChildAt(i);
            // Children that are not a RelativeLayout wrapping a ReadPageView are skipped instead
            // of failing as they would in removeHighlightSpans.
            if (!(child instanceof RelativeLayout) || !(((RelativeLayout) child).getChildAt(0) instanceof ReadPageView)) continue;
            ReadPageView v = (ReadPageView) ((RelativeLayout) child).getChildAt(0);
            if (!(v.getText() instanceof Spannable)) continue;
            Spannable spans = (Spannable) v.getText();
            // ReadRange.start holds the page, end and page the character offsets.
            for (ReadRange r : list) {
                // A range is applied only to the view whose anchorOffset matches and only if 0 <=
                // end < page <= text length, e.g. "|3,10,25" on the view with anchorOffset 3 and
                // 400 characters highlights characters 10 to 24.
                if (r.start == v.anchorOffset && r.end >= 0 && r.end < r.page && r.page <= spans.length())
                    spans.setSpan(new HighlightSpan(context.getResources().getColor(R.color.atifzemini)), r.end, r.page, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Sends one citation to the server for moving or deleting and removes the local row on
     * success; it keeps its own database fields instead of the outer ones.
     */
    class CitationSyncTask extends AsyncTask<String, String, String> {
        /**
         * Opened in onPreExecute, used in doInBackground and closed in onPostExecute, so the task
         * needs the normal AsyncTask call order.
         */
        SQLiteDatabase database = null;
        DatabaseHelper dbHelper;
        /**
         * Number of server responses with success 1 or 5; onPostExecute reports this count.
         */
        int successCount = 0;
        int citationId;
        boolean moveMode;
        /**
         * success code of the last response read; it stays 0 if the request returned null or a
         * JSON error was thrown before it was set.
         */
        int resultCode;

        /**
         * moveMode true sends tasi=tasi (move), false sends tasi=sil (delete).
         */
        public CitationSyncTask(int citationId, boolean moveMode) {
            this.citationId = citationId;
            this.moveMode = moveMode;
        }

        private void closeDatabase() throws Exception {
            if (database != null) {
                DebugLog.logError("VTKAPANIYOR i\u015faret", "kapand\u0131");
                database.close();
                dbHelper.close();
                dbHelper.release();
            }
        }

        private void openDatabase() throws Exception
        {
            try {
                dbHelper = new DatabaseHelper(context, "db.db");
            } catch (IOException e) {
                e.printStackTrace();
            }
            database = dbHelper.getReadableDatabase();
        }

        @Override
        protected String doInBackground(String... uriMarkers) {
            // The id is concatenated into the SQL and quoted; since it is an int, the query text
            // is always a plain number.
            String sorguStr = "SELECT * FROM node_atif WHERE id = '" + this.citationId + "'";
            Cursor c = database.rawQuery(sorguStr, null);
            DebugLog.logError("gonder sayac", ":" + c.getCount() + " sorgu:" + sorguStr);
            // The loop handles each returned row; with id as the key this is normally a single
            // row.
            if (c.moveToFirst()) {
                do {
                    int id = c.getInt(c.getColumnIndex("id"));
                    List params = new ArrayList();
                    params.add(new BasicNameValuePair("sunucuatifid", c.getInt(c.getColumnIndex("sunucuatifid")) + ""));
                    // Sends the current "atifyon" setting as 1 or 0, together with the row's
                    // sunucuatifid and a fixed seviye of 1.
                    int sw=citationEnabled? 1 : 0;
                    params.add(new BasicNameValuePair("atifyon", sw + ""));
                    params.add(new BasicNameValuePair("seviye", "1"));
                    if (moveMode) {
                        params.add(new BasicNameValuePair("tasi", "tasi"));
                    } else {
                        params.add(new BasicNameValuePair("tasi", "sil"));
                    }

                    try {
                        // makeHttpRequest runs on the background thread here; a null result is
                        // skipped and leaves resultCode and successCount unchanged.
                        JSONObject object = apiClient.makeHttpRequest(moveUrl, "POST", params);
                        if (object != null) {
                            DebugLog.logDebug("Ta\u015f\u0131n\u0131yor", "" + object.toString());
                            resultCode = object.getInt("success");
                            // 1 and 5 count as success, and only then is the local row deleted;
                            // any other code keeps the row so the action can be retried.
                            if (resultCode == 1 || resultCode == 5) {
                                this.successCount++;
                                database.delete("node_atif", "id = " + id, null);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                while (c.moveToNext());
            }
            c.close();
            // The return value is not used; onPostExecute relies on the fields set above.
            return null;
        }


        @Override
        protected void onPostExecute(String xyz) {

            // The database is closed first, before any toast or reload, on the UI thread.
            try {
                closeDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // On success the toast combines the count with atiftasindi for code 1 or
            // sunucudansilindi for code 5, and then the view is refreshed.
            if (successCount > 0) {
                if (resultCode == 1) {
                    Toast.makeText(context, successCount + " " + context.getText(R.string.atiftasindi), Toast.LENGTH_LONG).show();
                    // With the fragment constructor the selected tab is reloaded; otherwise the
                    // reading page is reloaded.
                    if (sourceBook != null) {
                        sourceBook.tabBar.setModelIndex(sourceBook.selectedTab, true);
                    } else if (activity != null) {
                        activity.getCurrentPage().reloadBook();
                    }
                }
                if (resultCode == 5) {
                    Toast.makeText(context, successCount + " " + context.getText(R.string.sunucudansilindi), Toast.LENGTH_LONG).show();
                    if (sourceBook != null) {
                        sourceBook.tabBar.setModelIndex(sourceBook.selectedTab, true);
                    } else if (activity != null) {
                        activity.getCurrentPage().reloadBook();
                    }
                }
            } else {
                // On failure only codes 0, 4 and 2 produce a message; any other code ends without
                // one.
                if (resultCode == 0) {
                    Toast.makeText(context, context.getText(R.string.atiftasinamadi), Toast.LENGTH_LONG).show();
                }

                if (resultCode == 4) {
                    Toast.makeText(context, context.getText(R.string.sunucudansilinemedi), Toast.LENGTH_LONG).show();
                }
                if (resultCode == 2) {
                    Toast.makeText(context, context.getText(R.string.eksikbilgi), Toast.LENGTH_LONG).show();
                }
            }
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Opens the database on the UI thread before doInBackground runs; if this fails,
            // database stays null and the query in doInBackground throws.
            try {
                openDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Asks for confirmation and then deletes the citation from the local table only, with no
     * server request.
     */
    protected void confirmDelete(final int rowid) {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive and negative buttons are handled; any other value of which
                // does nothing.
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        //Yes button clicked
                        try {
                            openDatabase();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The row id is an int concatenated into the where clause.
                        database.delete("node_atif", "id = " + rowid, null);
                        try {
                            closeDatabase();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // After deleting, the detail bar and the citation menu are closed and the
                        // page is reloaded so that its star disappears.
                        CookieBar.dismiss(activity);
                        activity.atifMenu.setVisibility(View.GONE);
                        activity.getCurrentPage().reloadBook();
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        //No button clicked
                        dialog.dismiss();
                        break;
                }
            }
        };

        // The dialog is built on the activity, so this needs the activity-based constructor.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(activity.getText(R.string.silmekistediginizden)).setPositiveButton(activity.getText(R.string.evet), dialogClickListener)
                .setNegativeButton(activity.getText(R.string.vazgec), dialogClickListener).show();
    }

    /**
     * Shows a bottom bar with the note and both passages of the row activeCitationId, with buttons
     * to delete it and, for unconfirmed rows, to move it on the server.
     */
    public void showDetailDialog() {
        // setAutoDismiss(false) keeps the bar open until the close action or a delete closes it.
        CookieBar.build(activity).setLayout(R.layout.mesaj_atifdetay).setViewInflatedCallback(new CookieBar.ViewInflatedCallback() {
            @Override
            public void onViewInflated(View view) {
                final TextView txtmsg = (TextView) view.findViewById(R.id.tvNoktainazar);
                final TextView txtatif1Isim = (TextView) view.findViewById(R.id.txtAtif1Isim);
                final TextView txtatif1Sec = (TextView) view.findViewById(R.id.txtAtif1Secilen);
                final TextView txtatif2Isim = (TextView) view.findViewById(R.id.txtAtif2Isim);
                final TextView txtatif2Sec = (TextView) view.findViewById(R.id.txtAtif2Secilen);
                TextView btnSil = (TextView) view.findViewById(R.id.btn_negatif);
                TextView btnTasi = (TextView) view.findViewById(R.id.btn_neutral);
                LinearLayout ll1kitap = (LinearLayout) view.findViewById(R.id.ll1kitap);
                LinearLayout ll2kitap = (LinearLayout) view.findViewById(R.id.ll2kitap);

                // Delete goes through the server when "atifyon" is on and through a local
                // confirmation otherwise; highlights are cleared in both cases.
                btnSil.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(citationEnabled){
                            new CitationSyncTask(activeCitationId, false).execute();
                        }else{
                            confirmDelete(activeCitationId);
                        }
                        removeHighlightSpans();

                    }
                });

                try {
                    openDatabase();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Loaded inside the inflation callback, so the fields are filled only after the
                // layout exists; activeCitationId is concatenated as an int.
                String sorguStr = "SELECT * FROM node_atif WHERE id = '" + activeCitationId + "'";
                Cursor c = database.rawQuery(sorguStr, null);
                DebugLog.logDebug("atif sayac : ", c.getCount() + " aktifAtifid:" + activeCitationId);
                // Starts at 1 so that the move button stays hidden when no row is found.
                int onayli=1;
                if (c.moveToFirst()) {
                    int kitap1_konum=c.getInt(c.getColumnIndex("kitap1_konum"));
                    int kitap2_konum=c.getInt(c.getColumnIndex("kitap2_konum"));
                    int kitap1_metinsh=c.getInt(c.getColumnIndex("kitap1_sh"));
                    int kitap2_metinsh=c.getInt(c.getColumnIndex("kitap2_sh"));

                    String oncekiCoklusht=c.getString(c.getColumnIndex("coklushktb1"));
                    final String oncekiCtob2 = c.getString(c.getColumnIndex("coklushktb2"));

                    String metin1 = c.getString(c.getColumnIndex("kitap1_paragraf_secilen"));
                    String metin2 = c.getString(c.getColumnIndex("kitap2_paragraf_secilen"));
                    ReadRange readRange1;
                    ReadRange readRange2;
                    // If both kitap1_sh and kitap2_sh are 0, the ranges are parsed from the first
                    // block of the coklushktb strings, e.g. "|7,120,3" gives 7, 120 and 3.
                    if((kitap1_metinsh==0 && kitap2_metinsh==0)){
                        String bloklar[] = oncekiCoklusht.split("\\|");
                        String degerler = bloklar[1];
                        String benzersizler[] = degerler.split(",");
                        int basla = Integer.parseInt(benzersizler[0]);
                        int bitis = Integer.parseInt(benzersizler[1]);
                        int paraNo = Integer.parseInt(benzersizler[2]);
                        readRange1=new ReadRange(basla,bitis,paraNo);

                        bloklar = oncekiCtob2.split("\\|");
                        degerler = bloklar[1];
                        benzersizler = degerler.split(",");
                         basla = Integer.parseInt(benzersizler[0]);
                         bitis = Integer.parseInt(benzersizler[1]);
                         paraNo = Integer.parseInt(benzersizler[2]);
                        readRange2=new ReadRange(basla,bitis,paraNo);
                    }else{
                        // Otherwise each range is built from the _sh value, the _konum position
                        // and that position plus the selected text's length, e.g. konum 120 and a
                        // 35-character selection give 120 and 155.
                        readRange1=new ReadRange(kitap1_metinsh,kitap1_konum,kitap1_konum + metin1.length());
                        readRange2=new ReadRange(kitap2_metinsh,kitap2_konum,kitap2_konum + metin2.length());
                    }
                    final String kitap1isim = c.getString(c.getColumnIndex("kitap1"));
                    final String kitap2isim = c.getString(c.getColumnIndex("kitap2"));
                    // onay 0 marks an unconfirmed row, which gets the move button below.
                    onayli = c.getInt(c.getColumnIndex("onay"));
                    int paragrafno1 = c.getInt(c.getColumnIndex("paragrafNo1"));
                    int paragrafno2 = c.getInt(c.getColumnIndex("paragrafNo2"));

                    BookRecord ofis1 = BookRecord.file1leSatiriVer(kitap1isim);
                    BookRecord ofis2 = BookRecord.file1leSatiriVer(kitap2isim);

                    txtmsg.setText(c.getString(c.getColumnIndex("atif_notu")));
                    txtatif1Isim.setText(Html.fromHtml("" + ofis1.getName() + "  " + readRange1.start
                            + "<sub><small><small>" + paragrafno1 + "</small></small></sub>"));
                    txtatif1Sec.setText(c.getString(c.getColumnIndex("kitap1_paragraf_secilen")));
                    txtatif2Isim.setText(Html.fromHtml("" + ofis2.getName() + "  " + readRange2.start
                            + "<sub><small><small>" + paragrafno2 + "</small></small></sub>"));
                    txtatif2Sec.setText(c.getString(c.getColumnIndex("kitap2_paragraf_secilen")));

                    // Effectively final copies let the click listeners capture the ranges chosen
                    // in the if/else above.
                    final ReadRange finalReadRange2 = readRange2;
                    ll2kitap.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping a book block stores that side's serialized ranges in
                            // pendingHighlight and moves the reader to that book at the range's
                            // start and end.
                            activity.pendingHighlight =oncekiCtob2;
                            activity.goToPosition(kitap2isim, finalReadRange2.start, finalReadRange2.end);
                        }
                    });
                    final String finalOncekiCoklusht = oncekiCoklusht;
                    final ReadRange finalReadRange1 = readRange1;
                    ll1kitap.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.pendingHighlight =finalOncekiCoklusht;
                            activity.goToPosition(kitap1isim, finalReadRange1.start, finalReadRange1.end);
                        }
                    });
                }
                c.close();
                // Only unconfirmed rows can be moved; the button starts a CitationSyncTask with
                // moveMode true for the current activeCitationId.
                if (onayli==0) {
                    btnTasi.setVisibility(View.VISIBLE);
                    btnTasi.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new CitationSyncTask(activeCitationId, true).execute();

                            removeHighlightSpans();

                        }
                    });
                }
                // Closed inside the callback after all reads, since the cursor data has already
                // been copied into the views.
                try {
                    closeDatabase();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).setAutoDismiss(false)
                .setActionColor(R.color.default_action_color).setBackgroundColor(R.color.white).setTitleColor(R.color.black)
                .setGravity(Gravity.BOTTOM).setAction(R.string.kapat, new DialogCallback() {
            // The close action is the only path that dismisses the bar without deleting.
            @Override
            public void onClick() {
                // Dismisses the bar for this activity.
                CookieBar.dismiss(activity);
        }}).show();
    }

    /**
     * Shows a bottom bar for creating a citation from the two saved selections, with a note chosen
     * from a list or typed, a share option and login/register controls.
     */
    public void showCreateDialog() {
        // Everything is wired in the inflation callback, because the views exist only once the
        // layout has been inflated.
        CookieBar.build(activity).setLayout(R.layout.mesaj_atifyap).setActionColor(R.color.default_action_color).setViewInflatedCallback(new CookieBar.ViewInflatedCallback() {
            @Override
            public void onViewInflated(View view) {
                final TextView btnAntrenor = (TextView) view.findViewById(R.id.txtAtif1Isim);
                final TextView btnAtifHoca = (TextView) view.findViewById(R.id.txtAtif2Isim);
                final TextView txtAtif1 = (TextView) view.findViewById(R.id.txtAtif1Secilen);
                final TextView txtAtif2 = (TextView) view.findViewById(R.id.txtAtif2Secilen);
                final Spinner spMsjNoktaIN = (Spinner) view.findViewById(R.id.spAtifNoktainazar);
                final CheckBox cbeveniltim = (CheckBox) view.findViewById(R.id.cbHerkeslePaylas);

                // These views are kept in fields, not locals, because the long-press handler below
                // changes them after the callback has returned.
                registerButton = (TextView) view.findViewById(R.id.btnKayit);
                loginButton = (TextView) view.findViewById(R.id.btnGiris);
                userNameView = (TextView) view.findViewById(R.id.txtUyeadi);
                final TextView tvsayac = (TextView) view.findViewById(R.id.tvSayac);
                final TextView btnNotu = (TextView) view.findViewById(R.id.btn_neutral);
                final TextView buttonApply = (TextView) view.findViewById(R.id.btn_action);
                ImageView ivyardim = (ImageView) view.findViewById(R.id.ivyardim);
                final EditText kendimyaz = (EditText) view.findViewById(R.id.edKendimYazayim);
                LinearLayout ll1kitap = (LinearLayout) view.findViewById(R.id.ll1kitap);
                LinearLayout ll2kitap = (LinearLayout) view.findViewById(R.id.ll2kitap);

                // The member area is shown instead of the login and register buttons when a member
                // name is stored.
                memberLayout = (LinearLayout) view.findViewById(R.id.lluyelikalani);


                ivyardim.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.getInstance().openNoteOrHelp(24, true);
                    }
                });
                // A long press on the member name logs out locally: it clears "uyemail" and shows
                // the login and register buttons again.
                userNameView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // commit writes the empty name synchronously before the views change.
                        activity.settings.preferences.edit()
                                .putString("uyemail","").commit();
                        userNameView.setText("");
                        memberLayout.setVisibility(View.GONE);
                        registerButton.setVisibility(View.VISIBLE);
                        loginButton.setVisibility(View.VISIBLE);

                        return false;
                    }
                });

                // The filter caps input at 100 characters, which keeps the counter below at 0 or
                // above.
                kendimyaz.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
                kendimyaz.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Shows the characters left, e.g. 37 typed gives 63.
                        tvsayac.setText("" + (100 - s.length()));
                    }
                });
                // The stored member name decides which controls are visible when the bar opens.
                if (activity.settings.preferences.getString("uyemail", "")
                        .equals("")) {
                    registerButton.setVisibility(View.VISIBLE);
                    loginButton.setVisibility(View.VISIBLE);
                    memberLayout.setVisibility(View.GONE);
                } else {
                    DebugLog.logError("ÜYEADI", activity.settings.preferences.getString("uyemail", ""));
                    registerButton.setVisibility(View.GONE);
                    loginButton.setVisibility(View.GONE);
                    memberLayout.setVisibility(View.VISIBLE);
                    userNameView.setText(activity.settings.preferences.getString("uyemail", ""));
                }
                // Login and register need a connection; hasInternetOrToast is checked first, and
                // the dialogs come from AccountManager.
                loginButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (activity.appUtils.hasInternetOrToast()) {
                            sessionHelper.showLoginDialog(activity);
                        }
                    }
                });
                registerButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (activity.appUtils.hasInternetOrToast()) {
                            sessionHelper.showRegisterDialog(activity);
                        }
                    }
                });

                // The note options come from the atifsecenekleri array; position 0 stands for
                // typing one's own note.
                ArrayAdapter spMsjNoktaINAdapter1 = new ArrayAdapter(context, R.layout.spinner_item,
                        context.getResources().getStringArray(R.array.atifsecenekleri));
                spMsjNoktaINAdapter1
                        .setDropDownViewResource(android.R.layout.simple_list_item_1);
                spMsjNoktaIN.setAdapter(spMsjNoktaINAdapter1);
                // Position 1 is preselected, so the note comes from the array unless the user
                // picks position 0.
                spMsjNoktaIN.setSelection(1);
                spMsjNoktaIN.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int pos, long arg3) {
                        // Any entry other than 0 becomes noteText and hides the text field;
                        // position 0 shows the field and counter and focuses the field.
                        if (pos != 0) {
                            noteText = arg0.getItemAtPosition(
                                    pos).toString();
                            if (kendimyaz.getVisibility() == View.VISIBLE) {
                                kendimyaz.setVisibility(View.GONE);
                                tvsayac.setVisibility(View.GONE);
                            }
                        } else {
                            kendimyaz.setVisibility(View.VISIBLE);
                            tvsayac.setVisibility(View.VISIBLE);
                            kendimyaz.requestFocus();
                        }
                        DebugLog.logError("pos", arg0
                                .getItemAtPosition(pos).toString());
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });

                // The checkbox only updates shareWithAll; saveCitation reads the value at save
                // time.
                cbeveniltim.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                           @Override
                                                           public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                               shareWithAll = isChecked;
                                                           }
                                                       }
                );

                // Both selections must be present when the bar opens; the views and listeners
                // below use their first ranges.
                final ChapterData oneitem = activity.extraPanel.savedNotes.get(0);
                final ChapterData twoitem = activity.extraPanel.savedNotes.get(1);

                // Only the first range of each selection is shown and used as the jump target,
                // while the full lists are serialized on save.
                final ReadRange readRange1 = oneitem.ranges.get(0);
                final ReadRange readRange2 = twoitem.ranges.get(0);

                txtAtif1.setText(oneitem.title);
                txtAtif2.setText(twoitem.title);

                // Labels show the selection's path, its first range's start and pagePosition as a
                // subscript.
                btnAntrenor.setText(Html.fromHtml("" + oneitem.path + " " + readRange1.start
                                + "<sub><small><small>" + oneitem.pagePosition + "</small></small></sub>"));
                btnAtifHoca.setText(Html.fromHtml("" + twoitem.path + " " + readRange2.start
                        + "<sub><small><small>" + twoitem.pagePosition + "</small></small></sub>"));

                // Tapping a side previews it: its serialized ranges go to pendingHighlight and the
                // reader moves to that passage before the citation is saved.
                ll2kitap.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.pendingHighlight =ReadRange.serialize(twoitem.ranges);
                        activity.goToPosition(twoitem.content, readRange2.start, readRange2.end);
                    }
                });
                ll1kitap.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.pendingHighlight =ReadRange.serialize(oneitem.ranges);
                        activity.goToPosition(oneitem.content, readRange1.start, readRange1.end);
                    }
                });

                // Saves the citation and closes the bar, or shows atifkaydedilemedi if the typed
                // note is invalid.
                buttonApply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Accepted when the free-text field is hidden, or when it holds 1 to 100
                        // characters; an empty visible field is rejected.
                        if (kendimyaz.getVisibility() != View.VISIBLE
                                || (kendimyaz.getText().length() > 0 && kendimyaz
                                .getText().length() <= 100)) {
                            // Typed text replaces the spinner choice only while the field is
                            // visible.
                            if (kendimyaz.getVisibility() == View.VISIBLE)
                                noteText = kendimyaz
                                        .getText().toString();


                            // saveCitation reads savedNotes, so it must run before savedNotes is
                            // set to null a few lines below.
                            saveCitation();

                            Toast.makeText(context, context.getText(R.string.atifyapilmistir),
                                    Toast.LENGTH_SHORT).show();

                            ChapterData oneitem = activity.extraPanel.savedNotes.get(0);
                            // Clearing savedNotes ends the pending selection; a new citation needs
                            // two new selections.
                            activity.extraPanel.savedNotes = null;

                            CookieBar.dismiss(activity);
                            // The reload is delayed by 400 ms so that the bar can finish
                            // dismissing before the page is rebuilt and its stars are drawn.
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {

                                    activity.getCurrentPage().reloadBook();

                                }
                            }, 400);

                            if (shareWithAll && AppUtils.getInstance().isNetworkAvailable()) {
                                activity.settings.preferences.getString("uyemail", "").equals("");
                            }

                        } else {
                            Toast.makeText(context, context.getText(R.string.atifkaydedilemedi),
                                    Toast.LENGTH_LONG).show();
                        }

                    }
                });

                // The neutral button cancels: it drops both selections without saving and closes
                // the bar.
                btnNotu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Setting savedNotes to null discards the two selections, the same as
                        // after a save.
                        activity.extraPanel.savedNotes = null;
                        CookieBar.dismiss(activity);
                    }
                });
            }
        })
                .setAutoDismiss(false)
                .setBackgroundColor(R.color.white).setTitleColor(R.color.black)
                .setGravity(Gravity.BOTTOM)
                .show();
    }

    /**
     * Fragment-based constructor; activity stays null, so only the sync path, whose refresh goes
     * through the fragment's tab bar, is meant for this form.
     */
    public CitationManager(Context context, AtifFragment bookFragment)
    {
        this.context = context;
        citationEnabled =  PreferenceManager.getDefaultSharedPreferences(context).getBoolean("atifyon",false);
        // A non-null sourceBook makes onPostExecute reload the fragment's selected tab instead of
        // a reading page.
        this.sourceBook = bookFragment;
    }

    /**
     * Synchronise local citation with remote.
     * @param citationId Local row id of the citation.
     * @param moveMode The action to use on the server: either relocate or delete entry on the remote end.
     */
    public void syncCitation(int citationId, boolean moveMode) {

        // Runs the request asynchronously and returns at once; the outcome is reported by a toast
        // from onPostExecute.
        new CitationSyncTask(citationId, moveMode).execute();
    }
}
