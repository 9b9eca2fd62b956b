/*
 * Drives a home-screen list widget whose rows come from ResimliListeDataProvider and are drawn
 * through ResimliListeWidgetService. onUpdate builds each instance's views: a remote list adapter,
 * a click template for list items, and four button broadcasts that all come back into onReceive.
 * The three tab buttons post a rebuild to one shared worker thread. Each rebuild recolors the
 * tabs, rewrites the existing provider rows with packed book ids or bookmark strings, and then
 * asks the list to reload. During a rebuild the shared content observer is detached and then
 * attached again before one explicit reload request. A list-item click opens the reader directly
 * from a book nid, or first looks the entry up in the local node_isaret table.
 */
package org.galmera.risale_inur.widget.resimliliste;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.widget.RemoteViews;

import java.util.List;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.dao.BookRecord;
import org.galmera.risale_inur.data.local.dao.SonOkunanlarRecord;
import org.galmera.risale_inur.ui.activity.main.MainActivity;
import org.galmera.risale_inur.ui.activity.shelfmanager.RafYoneticisiActivity;

import app.analytics.DebugLog;
import app.core.AppUtils;
import app.database.DatabaseHelper;

public class ResimliListeWidgetProvider extends AppWidgetProvider {

    /**
     * Shared by every provider object in the process, because the system may create a new receiver
     * object for each broadcast. All tab rebuilds, observer callbacks and delayed scroll resets
     * run on this one thread, in the order they were posted.
     */
    private static Handler workerHandler;
    private static HandlerThread workerThread;
    /**
     * The single observer on ResimliListeDataProvider.CONTENT_URI, created in onEnabled and
     * cleared in onDisabled. The tab rebuilds unregister it while they write rows and register it
     * again afterwards.
     */
    private static WidgetChangeObserver contentObserver;
    /**
     * Actions of the broadcasts sent back to this provider by the list click template and the four
     * buttons. onReceive compares each incoming action against these strings.
     */
    public static String clickAction = "org.galmera.risale_inur.CLICK";
    public static String uygulamaAction = "org.galmera.risale_inur.UYGULAMA";
    public static String refreshAction = "org.galmera.risale_inur.REFRESH";
    public static String sonOkunanlarAction = "org.galmera.risale_inur.SONOKUNANLAR";
    public static String sonIsaretlerAction = "org.galmera.risale_inur.SONISARETLER";

    /**
     * Fill-in extra read on a list click: a book nid as a string. It is passed to
     * Integer.parseInt, so a non-numeric value throws.
     */
    public static String dayExtra = "org.galmera.risale_inur.day";
    public static String isaretExtra = "org.galmera.risale_inur.extension.oku.oku_v1.isaret";
    /**
     * Set by openDatabase and released by closeDatabase. Each open replaces both fields, so every
     * open has to be paired with a close.
     */
    SQLiteDatabase database;
    DatabaseHelper dbHelper;
    /**
     * Holds the views built by the latest buildRemoteViews call on this object.
     */
    RemoteViews remoteViews;

    /**
     * Creates the worker thread only once. Later provider objects see the non-null static field
     * and reuse the same thread and handler.
     */
    public ResimliListeWidgetProvider()
    {
        if (workerThread == null) {
            workerThread = new HandlerThread("ResimliListeDataProvider-worker");
            workerThread.start();
            workerHandler = new Handler(workerThread.getLooper());
        }
    }

    /**
     * Builds the complete view set for one widget instance. The list is bound to
     * ResimliListeWidgetService, clicks on list items and on the four buttons become broadcasts to
     * this provider, and a scroll-to-top is queued for one second later.
     */
    private RemoteViews buildRemoteViews(Context context, int appWidgetId) {
        Intent serviceIntent = new Intent(context, ResimliListeWidgetService.class);
        serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Putting the intent's own URI into its data makes intents for different widget ids
        // unequal under Intent.filterEquals, which ignores extras. Without it, intents that differ
        // only by widget id would count as the same intent.
        serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));
        this.remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_kitapresimli_liste_layout);
        this.remoteViews.setRemoteAdapter(appWidgetId, R.id.weather_list, serviceIntent);

        // The runnable captures this same RemoteViews object, which the rest of the method keeps
        // changing after posting. When the runnable runs, the partial update resends whatever
        // actions the object holds by then, together with the scroll reset.
        final RemoteViews Rview = this.remoteViews;
        workerHandler.postDelayed(new Runnable() {
            public void run() {
                // Moves the list back to its first row. It is sent as a partial update, so the
                // adapter and intents already applied by onUpdate stay in place.
                Rview.setScrollPosition(R.id.weather_list, 0);

                final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                appWidgetManager.partiallyUpdateAppWidget(appWidgetId,  Rview);
            }
        }, 1000);


        this.remoteViews.setEmptyView(R.id.weather_list, R.id.empty_view);
        Intent clickIntent = new Intent(context, ResimliListeWidgetProvider.class);
        clickIntent.setAction(clickAction);
        clickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // The same URI step as above gives each widget instance its own template PendingIntent,
        // even though every instance uses request code 0.
        clickIntent.setData(Uri.parse(clickIntent.toUri(Intent.URI_INTENT_SCHEME)));
        PendingIntent clickPendingIntentTemplate = null;
        // On Android 12 and later the template must be mutable, so each row's fill-in intent can
        // add dayExtra or isaretExtra. Older versions use FLAG_UPDATE_CURRENT, which replaces the
        // extras of an existing matching PendingIntent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            clickPendingIntentTemplate =
                    PendingIntent.getBroadcast(context, 0, clickIntent, PendingIntent.FLAG_MUTABLE);
        } else {
            clickPendingIntentTemplate =
                    PendingIntent.getBroadcast(context, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        this.remoteViews.setPendingIntentTemplate(R.id.weather_list, clickPendingIntentTemplate);

        // Library tab button. The four button intents share request code 0 but differ by action,
        // so each one yields its own PendingIntent.
        Intent refreshIntent = new Intent(context, ResimliListeWidgetProvider.class);
        refreshIntent.setAction(refreshAction);
        PendingIntent refreshPendingIntent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            refreshPendingIntent =
                    PendingIntent.getBroadcast(context, 0, refreshIntent, PendingIntent.FLAG_MUTABLE);
        } else {
            refreshPendingIntent =
                    PendingIntent.getBroadcast(context, 0, refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        this.remoteViews.setOnClickPendingIntent(R.id.btnKutuphane, refreshPendingIntent);

        Intent sonokunanIntent = new Intent(context, ResimliListeWidgetProvider.class);
        sonokunanIntent.setAction(sonOkunanlarAction);
        PendingIntent sonokunanPendingIntent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            sonokunanPendingIntent =
                    PendingIntent.getBroadcast(context, 0, sonokunanIntent, PendingIntent.FLAG_MUTABLE);
        } else {
            sonokunanPendingIntent =
                    PendingIntent.getBroadcast(context, 0, sonokunanIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        this.remoteViews.setOnClickPendingIntent(R.id.btnSonokunanlar, sonokunanPendingIntent);


        Intent uygulamaIntent = new Intent(context, ResimliListeWidgetProvider.class);
        uygulamaIntent.setAction(uygulamaAction);
        PendingIntent uygulamaPendingIntent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            uygulamaPendingIntent =
                    PendingIntent.getBroadcast(context, 0, uygulamaIntent, PendingIntent.FLAG_MUTABLE);
        } else {
            uygulamaPendingIntent =
                    PendingIntent.getBroadcast(context, 0, uygulamaIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        this.remoteViews.setOnClickPendingIntent(R.id.ivUygulama, uygulamaPendingIntent);

        Intent sonisaretlerIntent = new Intent(context, ResimliListeWidgetProvider.class);
        sonisaretlerIntent.setAction(sonIsaretlerAction);
        PendingIntent sonisaretlerPendingIntent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            sonisaretlerPendingIntent =
                    PendingIntent.getBroadcast(context, 0, sonisaretlerIntent, PendingIntent.FLAG_MUTABLE);
        } else {
            sonisaretlerPendingIntent =
                    PendingIntent.getBroadcast(context, 0, sonisaretlerIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        this.remoteViews.setOnClickPendingIntent(R.id.btnSonisaretler, sonisaretlerPendingIntent);

        return this.remoteViews;
    }
    /**
     * Replaces every % with a single quote and every & with a double quote; for example a%b&c
     * becomes a'b"c. The argument must not be null, since replace is called on it.
     */
    private String sanitizeTitle(String title)
    {
        title = title.replace("%", "'");
        title = title.replace("&", "\"");
        return title;
    }

    /**
     * Applies remoteApp as a partial update to every instance of this widget. A partial update
     * merges its actions into what each instance already shows rather than replacing the layout,
     * so the adapter and click intents set in onUpdate survive a tab recolor.
     */
    public static void updateWidget(Context context, RemoteViews remoteApp) {

        ComponentName compName = new ComponentName(context, ResimliListeWidgetProvider.class);

        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        manager.partiallyUpdateAppWidget(manager.getAppWidgetIds(compName), remoteApp);
    }

    /**
     * Does nothing when no database has been opened. Otherwise it closes the database handle, then
     * the helper, and then calls release on the helper.
     */
    private void closeDatabase() throws Exception {
        if (database != null) {
            database.close();
            dbHelper.close();
            dbHelper.release();
        }
    }

    /**
     * Creates a new DatabaseHelper for db.db and keeps its readable database. Each call replaces
     * the previous helper and handle without closing them, which is why every open must be
     * followed by closeDatabase.
     */
    private void openDatabase(Context context) throws Exception {
        dbHelper = new DatabaseHelper(context, "db.db");

        database = dbHelper.getReadableDatabase();
    }

    /**
     * Runs when the first instance of this widget is placed. It registers the shared observer on
     * the provider URI and its descendants, with callbacks delivered on the worker thread, so a
     * row change makes all instances reload. The null check stops a second call from registering a
     * duplicate.
     */
    @Override
    public void onEnabled(Context context) {
        ContentResolver resolver = context.getContentResolver();
        if (contentObserver == null) {
            AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
            ComponentName componentName = new ComponentName(context, ResimliListeWidgetProvider.class);
            contentObserver = new WidgetChangeObserver(widgetManager, componentName, workerHandler);
            resolver.registerContentObserver(ResimliListeDataProvider.CONTENT_URI, true, contentObserver);
        }
    }

    /**
     * Runs when the last instance is removed. Clearing the field lets a later onEnabled register a
     * new observer.
     */
    @Override
    public void onDisabled(Context context) {
        if (contentObserver != null) {
            context.getContentResolver().unregisterContentObserver(contentObserver);
            contentObserver = null;
        }
    }

    @Override
    public void onReceive(final Context context, Intent intent) {

        final String action = intent.getAction();

        DebugLog.logDebug("sonokunanresimlitabli",action);

        if (action.equals(refreshAction)) {

            // Drops queued work on the worker handler whose message code is 0. Runnables posted
            // with post or postDelayed carry that code, so a tab switch that has not started yet
            // is discarded in favour of this one.
            workerHandler.removeMessages(0);
            workerHandler.post(new Runnable() {
                @Override
                public void run() {

                    ContentResolver resolver = context.getContentResolver();
                    // Row count taken before the rewrite. Rows from the last index written up to
                    // count minus one are blanked at the end.
                    Cursor countCursor = resolver.query(ResimliListeDataProvider.CONTENT_URI, null, null, null, null);
                    int count = countCursor.getCount();
                    countCursor.close();

                    try {
                        // Detached while rows are written, so change notifications raised by the
                        // updates below do not reach it one at a time; a single reload is
                        // requested explicitly at the end. The catch keeps a failure here from
                        // stopping the rebuild.
                        resolver.unregisterContentObserver(contentObserver);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // New views that carry only the tab colors: the library tab and tv1 are
                    // active, the other two tabs passive. They are pushed as a partial update
                    // before any row changes.
                    RemoteViews remoteViews2 = new RemoteViews(context.getPackageName(), R.layout.widget_kitapresimli_liste_layout);

                    remoteViews2.setInt(R.id.btnSonisaretler, "setBackgroundColor", context.getResources().getColor(R.color.widgetbtnpasifback));
                    remoteViews2.setInt(R.id.btnSonokunanlar, "setBackgroundColor", context.getResources().getColor(R.color.widgetbtnpasifback));
                    remoteViews2.setInt(R.id.btnKutuphane, "setBackgroundColor", context.getResources().getColor(R.color.widgetbtnaktifback));
                    remoteViews2.setInt(R.id.tv1, "setBackgroundColor", context.getResources().getColor(R.color.widgettxtaktifback));
                    remoteViews2.setInt(R.id.tv2, "setBackgroundColor", context.getResources().getColor(R.color.widgettxtpasifback));
                    remoteViews2.setInt(R.id.tv3, "setBackgroundColor", context.getResources().getColor(R.color.widgettxtpasifback));

                    remoteViews2.setInt(R.id.btnSonisaretler, "setTextColor", context.getResources().getColor(R.color.widgetbtnpasifyazi));
                    remoteViews2.setInt(R.id.btnSonokunanlar, "setTextColor", context.getResources().getColor(R.color.widgetbtnpasifyazi));
                    remoteViews2.setInt(R.id.btnKutuphane, "setTextColor", context.getResources().getColor(R.color.widgetbtnaktifyazi));

                    updateWidget(context, remoteViews2);

                    List<BookRecord> kitaplar = BookRecord.kitapListeleriniCek();

                    String kitapnidleri = "";
                    // artis counts the ids in the current row and dongu is the next row id. For
                    // example, with seven books whose nids are 11 to 17, rows 0 and 1 receive
                    // |11|12|13 and |14|15|16, the block below writes |17 to row 2, and dongu ends
                    // at 3.
                    int artis = 0;
                    int dongu = 0;

                    // three book ids are packed into each list row
                    for (int i = 0; i < kitaplar.size(); i++)
                    {
                        artis++;
                        String skitapnid = String.valueOf(kitaplar.get(i).getNid());
                        kitapnidleri = kitapnidleri + "|" + skitapnid;
                        if (artis == 3)
                        {
                            artis = 0;
                            Uri updateUri = ContentUris.withAppendedId(ResimliListeDataProvider.CONTENT_URI, dongu);
                            ContentValues values = new ContentValues();
                            values.put("temperature", kitapnidleri);
                            values.put("day", "");
                            resolver.update(updateUri, values, null, null);

                            DebugLog.logDebug("TÜMKİTAPLAR",kitapnidleri);

                            kitapnidleri = "";
                            dongu++;
                        }
                    }
                    // Writes a last row holding one or two ids when the book count is not a
                    // multiple of three. With zero books nothing is written here, and every
                    // existing row is blanked below.
                    if (kitapnidleri.length() > 0) {
                        Uri updateUri = ContentUris.withAppendedId(ResimliListeDataProvider.CONTENT_URI, dongu);
                        ContentValues values = new ContentValues();
                        values.put("temperature", kitapnidleri);
                        values.put("day", "");
                        resolver.update(updateUri, values, null, null);
                        dongu++;
                    }
                    // clear the rows left over from a longer previous tab, as the other tabs do
                    for (int i = dongu; i < count; i++) {
                        Uri updateUri = ContentUris.withAppendedId(ResimliListeDataProvider.CONTENT_URI, i);
                        ContentValues values = new ContentValues();
                        // A lone | marks an empty row in the book tabs. For example, with count 5
                        // and dongu 3, rows 3 and 4 are set to it.
                        values.put("temperature", "|");
                        values.put("day", "");
                        resolver.update(updateUri, values, null, null);
                    }
                    try {
                        // Attached again before the explicit notify, so later provider changes
                        // refresh the list as usual.
                        resolver.registerContentObserver(ResimliListeDataProvider.CONTENT_URI, true, contentObserver);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    AppWidgetManager manager = AppWidgetManager.getInstance(context);
                    // A single data-changed call covering every instance makes each list factory
                    // reload the rewritten rows.
                    manager.notifyAppWidgetViewDataChanged(manager.getAppWidgetIds(
                            new ComponentName(context, ResimliListeWidgetProvider.class)), R.id.weather_list);

                }
            });

            int appWidgetId =
                    intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);


        } else if (action.equals(clickAction)) {

            int appWidgetId =
                    intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);

            // A list row supplies one of these two extras through its fill-in intent. A book nid
            // takes priority over the isaret string, and when neither is present the click does
            // nothing.
            String nid = intent.getStringExtra(dayExtra);
            String isaretstr = intent.getStringExtra(isaretExtra);

            if (nid != null) {
                Intent intent2 = new Intent(context, AppUtils.getInstance().getReadBookActivityClass());
                // NEW_TASK is required because the activity is started from a receiver context
                // rather than from an activity.
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent2.putExtra("booknid", Integer.parseInt(nid));
                context.startActivity(intent2);
            }
            else if (isaretstr != null) {
                // The string starts with @, so splitting @42@7@Text gives "", 42, 7 and Text, and
                // index 1 is the nid. At least three parts are needed, because parse[2] is read
                // below.
                String[] parse = isaretstr.split("\\@");
                String nid1 = parse[1];

                try {
                    final Context contextt = context;
                    // This runs on the calling thread. A failure is only logged, and execution
                    // continues to the query.
                    openDatabase(contextt);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String query = "SELECT * FROM node_isaret WHERE nid = ?";
                Cursor cursor = this.database.rawQuery(query, new String[]{nid1});
                String xmladi = "";
                String file1 = "";
                String baslikk = "";
                // When several rows share the nid, the values from the last one are kept. When
                // none match, the three strings stay empty.
                if (cursor.moveToFirst()) {
                    do {
                        xmladi = cursor.getString(cursor.getColumnIndex("xmladi"));
                        file1 = cursor.getString(cursor.getColumnIndex("file1"));
                        baslikk = cursor.getString(cursor.getColumnIndex("baslik"));
                        baslikk = sanitizeTitle(baslikk);
                    } while (cursor.moveToNext());
                }
                cursor.close();
                try {
                    closeDatabase();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                DebugLog.logDebug("isaretegit", ":"+parse[2]+" - " + baslikk + " - " + xmladi + " - " + file1);

                // Looks up a book by the file1 value of the matched row. A non-null result opens
                // the reader on that book; null opens RafYoneticisiActivity instead.
                BookRecord tbl = BookRecord.file1leSatiriVer(file1);

                if (tbl != null) {
                    Intent intent2 = new Intent(context, AppUtils.getInstance().getReadBookActivityClass());
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // parse[2] must be an integer string, since Integer.parseInt reads it for
                    // extra_fihristziplash. The sanitized title is passed along with it.
                    intent2.putExtra("extra_fihristziplash", Integer.parseInt(parse[2]));
                    intent2.putExtra("extra_fihristziplametin", baslikk);

                    intent2.putExtra("booknid", tbl.getNid());

                    context.startActivity(intent2);
                } else {
                    Intent intent2 = new Intent(context, RafYoneticisiActivity.class);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent2);
                }

            }
        } else if (action.equals(uygulamaAction)) {

            // Opens MainActivity in a new task, again because the caller is not an activity.
            Intent launchIntent = new Intent(context, MainActivity.class);
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launchIntent);

        } else if (action.equals(sonOkunanlarAction)) {

            // Same rebuild as the library tab, but the source is SonOkunanlarRecord and the second
            // tab is highlighted. Observer handling, three-per-row packing and blanking with | all
            // work as in the refresh branch.
            workerHandler.removeMessages(0);
            workerHandler.post(new Runnable() {
                @Override
                public void run() {

                    ContentResolver resolver = context.getContentResolver();
                    Cursor countCursor = resolver.query(ResimliListeDataProvider.CONTENT_URI, null, null, null, null);
                    int count = countCursor.getCount();
                    countCursor.close();

                    try {
                        resolver.unregisterContentObserver(contentObserver);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    RemoteViews remoteViews2 = new RemoteViews(context.getPackageName(), R.layout.widget_kitapresimli_liste_layout);

                    // The second tab and tv2 are active; the library and bookmarks tabs are
                    // passive.
                    remoteViews2.setInt(R.id.btnSonokunanlar, "setBackgroundColor", context.getResources().getColor(R.color.widgetbtnaktifback));
                    remoteViews2.setInt(R.id.btnKutuphane, "setBackgroundColor", context.getResources().getColor(R.color.widgetbtnpasifback));
                    remoteViews2.setInt(R.id.btnSonisaretler, "setBackgroundColor", context.getResources().getColor(R.color.widgetbtnpasifback));
                    remoteViews2.setInt(R.id.tv1, "setBackgroundColor", context.getResources().getColor(R.color.widgettxtpasifback));
                    remoteViews2.setInt(R.id.tv2, "setBackgroundColor", context.getResources().getColor(R.color.widgettxtaktifback));
                    remoteViews2.setInt(R.id.tv3, "setBackgroundColor", context.getResources().getColor(R.color.widgettxtpasifback));

                    remoteViews2.setInt(R.id.btnSonokunanlar, "setTextColor", context.getResources().getColor(R.color.widgetbtnaktifyazi));
                    remoteViews2.setInt(R.id.btnKutuphane, "setTextColor", context.getResources().getColor(R.color.widgetbtnpasifyazi));
                    remoteViews2.setInt(R.id.btnSonisaretler, "setTextColor", context.getResources().getColor(R.color.widgetbtnpasifyazi));

                    updateWidget(context, remoteViews2);

                    // Entries are packed in the order tumunuVer returns them, three per row.
                    List<SonOkunanlarRecord> kitaplar = SonOkunanlarRecord.tumunuVer();

                    String kitapnidleri = "";
                    int artis = 0;
                    int dongu = 0;

                    for (int i = 0; i < kitaplar.size(); i++)
                    {
                        artis++;
                        String skitapnid = String.valueOf(kitaplar.get(i).getNid());
                        kitapnidleri = kitapnidleri + "|" + skitapnid;
                        if (artis == 3)
                        {
                            artis = 0;
                            Uri updateUri = ContentUris.withAppendedId(ResimliListeDataProvider.CONTENT_URI, dongu);
                            ContentValues values = new ContentValues();
                            values.put("temperature", kitapnidleri);
                            values.put("day", "");
                            resolver.update(updateUri, values, null, null);

                            dongu++;

                            DebugLog.logDebug("TÜMKİTAPLAR",kitapnidleri);

                            kitapnidleri = "";
                        }
                    }
                    if (kitapnidleri.length() > 0) {
                        Uri updateUri = ContentUris.withAppendedId(ResimliListeDataProvider.CONTENT_URI, dongu);
                        ContentValues values = new ContentValues();
                        values.put("temperature", kitapnidleri);
                        values.put("day", "");
                        resolver.update(updateUri, values, null, null);
                        dongu++;


                    }

                    // clear the rows left over from a longer previous list
                    for (int i = dongu; i < count; i++)
                    {

                        Uri updateUri = ContentUris.withAppendedId(ResimliListeDataProvider.CONTENT_URI, i);
                        ContentValues values = new ContentValues();
                        values.put("temperature", "|");
                        values.put("day", "");
                        resolver.update(updateUri, values, null, null);

                    }

                    try {
                        resolver.registerContentObserver(ResimliListeDataProvider.CONTENT_URI, true, contentObserver);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    AppWidgetManager manager = AppWidgetManager.getInstance(context);
                    manager.notifyAppWidgetViewDataChanged(manager.getAppWidgetIds(
                            new ComponentName(context, ResimliListeWidgetProvider.class)), R.id.weather_list);

                }
            });

            int appWidgetId =
                    intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);


        } else if (action.equals(sonIsaretlerAction)) {

            workerHandler.removeMessages(0);
            // Bookmarks tab. Instead of packed book ids, each row holds one bookmark string in the
            // day column, and the temperature column is emptied.
            workerHandler.post(new Runnable() {
                @Override
                public void run() {

                    ContentResolver resolver = context.getContentResolver();
                    Cursor countCursor = resolver.query(ResimliListeDataProvider.CONTENT_URI, null, null, null, null);
                    int count = countCursor.getCount();
                    countCursor.close();

                    try {
                        resolver.unregisterContentObserver(contentObserver);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    RemoteViews remoteViews2 = new RemoteViews(context.getPackageName(), R.layout.widget_kitapresimli_liste_layout);

                    remoteViews2.setInt(R.id.btnSonokunanlar, "setBackgroundColor", context.getResources().getColor(R.color.widgetbtnpasifback));
                    remoteViews2.setInt(R.id.btnKutuphane, "setBackgroundColor", context.getResources().getColor(R.color.widgetbtnpasifback));
                    remoteViews2.setInt(R.id.btnSonisaretler, "setBackgroundColor", context.getResources().getColor(R.color.widgetbtnaktifback));
                    remoteViews2.setInt(R.id.tv1, "setBackgroundColor", context.getResources().getColor(R.color.widgettxtpasifback));
                    remoteViews2.setInt(R.id.tv2, "setBackgroundColor", context.getResources().getColor(R.color.widgettxtpasifback));
                    // The third tab and tv3 are active; the other two tabs are passive.
                    remoteViews2.setInt(R.id.tv3, "setBackgroundColor", context.getResources().getColor(R.color.widgettxtaktifback));

                    remoteViews2.setInt(R.id.btnSonokunanlar, "setTextColor", context.getResources().getColor(R.color.widgetbtnpasifyazi));
                    remoteViews2.setInt(R.id.btnKutuphane, "setTextColor", context.getResources().getColor(R.color.widgetbtnpasifyazi));
                    remoteViews2.setInt(R.id.btnSonisaretler, "setTextColor", context.getResources().getColor(R.color.widgetbtnaktifyazi));

                    // Also points the list's empty view at empty_view, which is shown when the
                    // adapter reports no rows.
                    remoteViews2.setEmptyView(R.id.weather_list, R.id.empty_view);

                    updateWidget(context, remoteViews2);

                    try {
                        final Context contextt = context;
                        // Opened on the worker thread and used there until closeDatabase below. A
                        // failure is only logged, and the query still runs.
                        openDatabase(contextt);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Takes the twelve rows with the highest nid, so at most rows 0 to 11 are
                    // written.
                    String query = "SELECT * FROM node_isaret ORDER BY nid DESC LIMIT 12";
                    Cursor cursor = database.rawQuery(query, null);

                    String ext = "";
                    String nid1 = "";
                    String isaret = "";
                    String metin = "";

                    int dongu = 0;

                    if (cursor.moveToFirst()) {
                        do {
                            nid1 = cursor.getString(cursor.getColumnIndex("nid"));
                            isaret = cursor.getString(cursor.getColumnIndex("sh"));
                            metin = cursor.getString(cursor.getColumnIndex("fihristmetin"));
                            // Builds the @nid@sh@text string that the click branch splits; for nid
                            // 42, sh 7 and text Intro it gives @42@7@Intro. A null column shows up
                            // as the text null through string concatenation.
                            ext = "@" + nid1 + "@" + isaret + "@" + metin;

                            Uri updateUri = ContentUris.withAppendedId(ResimliListeDataProvider.CONTENT_URI, dongu);
                            ContentValues values = new ContentValues();
                            values.put("temperature", "");
                            values.put("day", ext);
                            resolver.update(updateUri, values, null, null);

                            dongu++;

                        } while (cursor.moveToNext());
                    }
                    // The cursor and the database are closed together. An exception from either is
                    // logged, and the rebuild continues.
                    try {
                        cursor.close();
                        closeDatabase();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    for (int i = dongu; i < count; i++)
                    {

                        Uri updateUri = ContentUris.withAppendedId(ResimliListeDataProvider.CONTENT_URI, i);
                        ContentValues values = new ContentValues();
                        // Leftover rows in this tab are blanked with both columns empty, not with
                        // the | used by the book tabs.
                        values.put("temperature", "");
                        values.put("day", "");
                        resolver.update(updateUri, values, null, null);

                    }

                    try {
                        resolver.registerContentObserver(ResimliListeDataProvider.CONTENT_URI, true, contentObserver);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    AppWidgetManager manager = AppWidgetManager.getInstance(context);
                    manager.notifyAppWidgetViewDataChanged(manager.getAppWidgetIds(
                            new ComponentName(context, ResimliListeWidgetProvider.class)), R.id.weather_list);

                }
            });

            int appWidgetId =
                    intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        super.onReceive(context, intent);
    }

    /**
     * Called for the instances the system asks to update. Each instance gets a newly built view
     * set through a full update, which replaces its whole layout. Each call also queues its own
     * one-second scroll reset.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {

        for (int i = 0; i < appWidgetIds.length; i++) {
            RemoteViews widget = buildRemoteViews(context, appWidgetIds[i]);
            appWidgetManager.updateAppWidget(appWidgetIds[i], widget);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
}
