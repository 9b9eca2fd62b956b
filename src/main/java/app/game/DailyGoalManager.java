/*
 * Tracks daily reading minutes for a reading-goal game and turns them into reminders, rewards and
 * server updates. startReading registers a per-minute TIME_TICK receiver that drives onTimeTick.
 * onTimeTick counts session minutes, rolls the record over at midnight and asks every 29 counted
 * minutes whether the user is still reading. finishReading must follow a startReading on the same
 * activity: it unregisters the receiver, adds the unsaved minutes to today's record, marks earned
 * or missed diamonds for the month and posts the totals. The same instance also builds the goal
 * notification and daily alarm, and downloads and reads the per-category map files.
 */
package app.game;

import network.HttpRequestBuilder;
import errors.RequestError;
import network.priority.RequestPriority;
import network.callback.JsonCallback;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.galmera.risale_inur.MyApplication;
import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.jsonModel.model.OyunSayfamJSON;
import org.galmera.risale_inur.data.local.activeandroid.ActiveAndroid;
import org.galmera.risale_inur.data.local.dao.OyunElmasRecord;
import org.galmera.risale_inur.data.local.dao.OyunGecmisiRecord;
import org.galmera.risale_inur.data.local.dao.OyunYarisRecord;
import org.galmera.risale_inur.extension.oku.aktivite.ReadBookActivity;
import org.galmera.risale_inur.extension.oyun.notifikasyon.AlarmNotificationReceiver;
import org.galmera.risale_inur.ui.activity.splash.Splash;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.LanguageManager;
import app.core.PrefsManager;
import app.core.RewardPopup;
import app.core.RewardType;
import core.ApiUrls;
import app.core.AppUtils;
import app.analytics.DebugLog;
import app.events.DailyTaskUpdater;
import app.garden.TaskGardenManager;
import membership.AccountManager;
import membership.MembershipEvent;
import reader.BookEntry;
import io.progress.FileProgressListener;
import filecache.FileCacheManager;
import util.DateUtils;
import download.DownloadItem;
import util.FileUtils;
import tasks.TaskType;
import com.afollestad.materialdialogs.MaterialDialog;

public class DailyGoalManager
{

    /**
     * Minutes counted by time ticks in the current session; includes minutes already written to
     * dailyRecord, which lastSavedMinutes tracks.
     */
    private int sessionMinutes = 0;
    /**
     * Counted minutes between "still reading?" prompts; the prompt fires at one less than this.
     */
    private final int sessionLimit = 30;
    private CountDownTimer dialogTimer;
    /**
     * Minutes stored in today's record when it was loaded; reset to 0 at a day rollover and not
     * updated by finishReading.
     */
    private int todayReadMinutes;
    private Context context;
    private TimeTickReceiver timeTickReceiver;
    /**
     * Portion of sessionMinutes already added to dailyRecord, so later flushes add only
     * sessionMinutes minus this value.
     */
    private int lastSavedMinutes = 0;
    private OyunGecmisiRecord dailyRecord;
    private final PrefsManager prefs = PrefsManager.getInstance();
    private final AccountManager user = AccountManager.getInstance();


    private final String notificationChannel = "gunlukhedeftakip";

    /**
     * Value of sessionMinutes when the user last confirmed the prompt; onTimeTick measures the
     * next 29-minute window from here.
     */
    private int pausedAtMinutes = 0;

    public void markPaused() {
        this.pausedAtMinutes = this.sessionMinutes;
    }





    public DailyGoalManager(Context context) {
        this.context = context;
        // Same id in both constructors so cancelReminder removes the notification that
        // showGoalNotification posts.
        this.notificationId = 52;
        loadTodayRecord();
    }
    public DailyGoalManager() {
        this.context = MyApplication.context;
        this.notificationId = 52;
        loadTodayRecord();
    }
    private void loadTodayRecord() {
        dailyRecord = OyunGecmisiRecord.bugununKaydiniVer();
        todayReadMinutes = dailyRecord.getDk();
    }

    /**
     * Called once per TIME_TICK. If the date differs from the loaded record's timestamp, the
     * unsaved minutes go to the old record first, then all counters restart on the new day's
     * record.
     */
    private void onTimeTick() {
        if (DateUtils.todayTimestamp() != dailyRecord.getTimestamp())
        {
            dailyRecord.setDk(dailyRecord.getDk() + sessionMinutes - lastSavedMinutes);
            dailyRecord.save();
            dailyRecord = OyunGecmisiRecord.timeStamplaKaydiVer(DateUtils.todayTimestamp());
            todayReadMinutes = 0;
            lastSavedMinutes = 0;
            sessionMinutes = 0;
        }

        sessionMinutes += 1;

        // Example: pausedAtMinutes 0, after 29 ticks effective is 29 and the prompt shows; if
        // nobody answers, the 30th tick gives effective 30 and sessionMinutes drops from 30 to 0.
        int effective = sessionMinutes - pausedAtMinutes;

        if (effective >= sessionLimit) {
            // limit reached: take one limit's worth of minutes off the session
            sessionMinutes -= sessionLimit;
        }

        // Uses effective from before the subtraction above, so the tick that reaches the limit
        // never prompts.
        if (effective == sessionLimit - 1) {
            showReadingPrompt();
        }
    }

    /**
     * A goal of 0 means reminders are off, so both the alarm and the notification are removed.
     */
    public void rescheduleReminder() {
        if (getDailyGoal() > 0)
        {
            scheduleDailyAlarm();
            showGoalNotification();
        }
        else
        {
            cancelReminder();
        }

    }

    /**
     * Like rescheduleReminder but leaves the alarm alone; only the notification is refreshed or
     * removed.
     */
    public void refreshReminder()
    {
        if (getDailyGoal() > 0)
        {
            showGoalNotification();
        } else {
            cancelReminder();
        }
    }

    /**
     * Runs one pending item per call. A timestamp set by finishReading for today means the goal
     * was just reached, so the reward popup shows once and the key is cleared; otherwise a
     * positive "oynelmaskom" count is only reset.
     */
    public void applyLegacyGoalCompat(AppCompatActivity activity) {
        if (PrefsManager.getInstance().preferences.getLong("oyngunlkkmp",0) == DateUtils.todayTimestamp())
        {
            PrefsManager.getInstance().editor.putLong("oyngunlkkmp",0).apply();

            RewardPopup.getInstance().showReward(activity, RewardType.GUNLUKHEDEF,0);
            EventBus.getDefault().post(new BookEntry("hedefkompati"));
        }
        else if (PrefsManager.getInstance().preferences.getInt("oynelmaskom", 0) > 0)

        {
            PrefsManager.getInstance().editor.putInt("oynelmaskom", 0).apply();
        }
    }

    /**
     * Queues seven files for the category into "oyun/<id>", including a message file for the
     * current language and a default one. When the listener reports progress equal to total, a
     * "haritadosyalariindi" event tells readers to retry.
     */
    public void downloadMapFiles(int kategoriid)
    {
        List<DownloadItem> imleriliste = new ArrayList<>();
        imleriliste.add(new DownloadItem(ApiUrls.GAME_FILES + kategoriid + "/kordinatlar.txt", "oyun/" + kategoriid, 1, false));
        imleriliste.add(new DownloadItem(ApiUrls.GAME_FILES + kategoriid + "/harita_tanitim.png", "oyun/" + kategoriid, 1, false));
        imleriliste.add(new DownloadItem(ApiUrls.GAME_FILES + kategoriid + "/zemin.jpg", "oyun/" + kategoriid, 1, false));
        imleriliste.add(new DownloadItem(ApiUrls.GAME_FILES + kategoriid + "/tamzemin.jpg", "oyun/" + kategoriid, 1, false));
        imleriliste.add(new DownloadItem(ApiUrls.GAME_FILES + kategoriid + "/harita.json", "oyun/" + kategoriid, 1, false));
        String dill = LanguageManager.getLanguageCode(context, LanguageManager.LocaleSource.AKTiViTE);
        imleriliste.add(new DownloadItem(ApiUrls.GAME_FILES + kategoriid + "/mesajlar_" + dill + ".txt", "oyun/" + kategoriid, 1, false));
        imleriliste.add(new DownloadItem(ApiUrls.GAME_FILES + kategoriid + "/mesajlar.txt", "oyun/" + kategoriid, 1, false));

        FileCacheManager.imageCache(context).
                setProgressListener(new FileProgressListener() {
                    @Override
                    public void onProgress(File file, int progress, int total) {
                        if (progress == total)
                        {
                            EventBus.getDefault().post(new ActionEvent("haritadosyalariindi"));
                        }
                    }
                }).download(imleriliste);
    }



	private final int notificationId;
	/**
	 * Uses only minutes already saved in dailyRecord, not the running session, and returns early
	 * on a goal of 0, which also guards the division below.
	 */
	public void showGoalNotification() {

        DebugLog.logError("otiiiiif","oldu");

		int goal = getDailyGoal();
		if (goal == 0)
			return;
		
		String message = null;
		int hedef_dk = goal;	
        int okunan_dk = dailyRecord.getDk();
        // Integer percent; for example 45 read against a goal of 30 gives 150.
        int percent = 100 * okunan_dk / hedef_dk;
        

		int dkbul = hedef_dk-okunan_dk;
		
        Bitmap bm = null;
		
        // Text choice, example goal 30: 20 read exceeds 15, so 10 minutes remain; 0 read gives the
        // start text; 10 read gives the goal text; 30 or more gives the percent text and the
        // active image.
        if (dkbul > 0) {
        	if (okunan_dk > hedef_dk/2)
        	{
        		message = context.getString(R.string.gunluk_hedef_dkkaldi, dkbul);
        		bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.hedef_bildirimi_pasif);
        	}
        	else if (okunan_dk == 0)
        	{
        		message = context.getString(R.string.gunluk_okuma_basla2, hedef_dk);
        		bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.hedef_bildirimi_pasif);
        	}
        	else
        	{
                message = context.getString(R.string.gunluk_okuma_hedef_dk, hedef_dk);

                bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.hedef_bildirimi_pasif);
        	}

        } else {
            message = context.getString(R.string.gunluk_hedef_yuzde, percent);
            bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.hedef_bildirimi);

        }

		Intent i = new Intent(context, Splash.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		i.putExtra("gorev", 1);
		PendingIntent pendingIntent = null;

        // From API 31 a PendingIntent must state its mutability, so this branch passes
        // FLAG_MUTABLE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
        {
            pendingIntent = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_MUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        }

		NotificationCompat.Builder noticeBuilder = new NotificationCompat.Builder(context, notificationChannel )
                .setSmallIcon(R.drawable.ic_kitapicon_noti)
				.setContentTitle(context.getString(R.string.bugun_dk_okundu, okunan_dk))
				.setContentText(message)
				.setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setSound(null)
                .setLargeIcon(bm)
                .setPriority(2)
                .setGroupSummary(false)
                .setOnlyAlertOnce(true);

		NotificationManager notificationManager = (NotificationManager)
				context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel has to exist on API 26 and later before notify.
        createNotificationChannel(context);

		notificationManager.notify(notificationId, noticeBuilder.build());
	}





    /**
     * The PendingIntent matches the one in scheduleDailyAlarm by target and request code 0, which
     * is what AlarmManager.cancel compares, so the flags may differ.
     */
    public void cancelReminder(){

        AlarmManager alarm_manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(context, AlarmNotificationReceiver.class);
        PendingIntent pendingIntent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
        {
            pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_MUTABLE);
        } else {
            pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }


        alarm_manager.cancel(pendingIntent);
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);


    }

    /**
     * Must follow startReading on the same activity, since unregisterReceiver throws for a
     * receiver that was never registered.
     */
    public void finishReading(ReadBookActivity context) {
        setReadingActive(false);
        context.unregisterReceiver(timeTickReceiver);
        int toplam_dk_db = dailyRecord.getDk();
        // Minutes counted since the last flush; lastSavedMinutes then advances so a later flush or
        // day rollover does not add them twice.
        int yeni_toplam_dk = sessionMinutes - lastSavedMinutes;
        int gunluk_kazanilan_dk = sessionMinutes - lastSavedMinutes;
        toplam_dk_db = toplam_dk_db + yeni_toplam_dk;
        lastSavedMinutes = sessionMinutes;
        OyunGecmisiRecord gecmis_kaydi = OyunGecmisiRecord.timeStamplaKaydiVer(dailyRecord.getTimestamp());
        // Writes only when the new total exceeds the dk stored for that timestamp, so a stored
        // total is never lowered here.
        if (toplam_dk_db > gecmis_kaydi.getDk()) {
            dailyRecord.setDk(toplam_dk_db);
            dailyRecord.save();
        }

        // Sets the reward flag only when this session crossed the goal. Example: goal 30, 20 at
        // load, 35 now; a goal already met at load (40) sets nothing.
        if (getDailyGoal() > 0 && getDailyGoal() <= dailyRecord.getDk()) {
            if (getDailyGoal() > getTodayMinutes())
                PrefsManager.getInstance().editor.putLong("oyngunlkkmp", DateUtils.todayTimestamp()).apply();
        }

        EventBus.getDefault().postSticky(new DailyTaskUpdater(TaskType.okuma, context.getCurrentPage().book, gunluk_kazanilan_dk));
        final int dakika = getMonthReadMinutes();
        final OyunYarisRecord bulunduğumuzayın_yarisi = OyunYarisRecord.verBulundugumuzAyinKaydini();


        if (bulunduğumuzayın_yarisi.getDurum().equals(OyunYarisRecord.YARIS_DURUMU.KATILDI)) {


            List<OyunElmasRecord> elmaslist = OyunElmasRecord.yil_ve_ay_ile_elmasKayitlariniVer(bulunduğumuzayın_yarisi);
            int kazanilan_elmas = 0;

            // The diamond updates run in one transaction; without setTransactionSuccessful,
            // endTransaction in the finally rolls the saves back.
            ActiveAndroid.beginTransaction();
            try {


                //Bugüne kadar beklenen dk: ayın günü * günlük hedef
                int beklenens_gunlukdk = DateUtils.now().get(Calendar.DATE) * bulunduğumuzayın_yarisi.getGunlukhedef();
                for (OyunElmasRecord elmas : elmaslist) {

                    if (elmas.getDk() < beklenens_gunlukdk && elmas.getDurum().equals(OyunElmasRecord.ELMAS_TURU.ALINABILIR)) {
                        elmas.setDurum(OyunElmasRecord.ELMAS_TURU.KACIRILMIS);
                        elmas.save();
                    }

                    if (elmas.getDurum().equals(OyunElmasRecord.ELMAS_TURU.ALINABILIR) && elmas.getDk() <= dakika) {
                        elmas.setDurum(OyunElmasRecord.ELMAS_TURU.ALINMIS);
                        elmas.save();


                        ++kazanilan_elmas;
                        TaskGardenManager.getInstance().addProgress(1);

                    }


                }

                if (kazanilan_elmas > 0) {
                    // Read later by applyLegacyGoalCompat, which resets it to 0.
                    PrefsManager.getInstance().editor.putInt("oynelmaskom", kazanilan_elmas).apply();

                }

                ActiveAndroid.setTransactionSuccessful();
            } finally {
                ActiveAndroid.endTransaction();
            }
        }

        // Skipped entirely when offline; local records are already saved above.
        if (AppUtils.getInstance().isNetworkAvailable()) {
            HttpRequestBuilder.post(ApiUrls.GAME_READING_UPDATE)
                    .addBodyParameter("sistem", "android")
                    .addBodyParameter("token", user.getTempToken() + "").addBodyParameter("fbtoken", user.getFirebaseToken() + "")
                    .addBodyParameter("katildi", bulunduğumuzayın_yarisi.getDurum().equals(OyunYarisRecord.YARIS_DURUMU.KATILDI) ? "1" : "0")
                    .addBodyParameter("ouid", user.getTempUserId() + "")
                    .addBodyParameter("gun", DateUtils.getDateValue(DateUtils.DateField.BULUNDUGUMUZ_GUN_NO) + "")
                    .addBodyParameter("ay", DateUtils.getDateValue(DateUtils.DateField.BULUNDUGUMUZ_AY_NO) + "")
                    .addBodyParameter("yil", DateUtils.getDateValue(DateUtils.DateField.BULUNDUGUMUZ_YIL_NO) + "")
                    .addBodyParameter("timestamp", DateUtils.todayTimestamp() + "")
                    .addBodyParameter("elmas", OyunElmasRecord.getBuAyKazandigimElmasSayisi(bulunduğumuzayın_yarisi.getYil(), bulunduğumuzayın_yarisi.getAy()) + "")
                    .addBodyParameter("yedigunort", OyunGecmisiRecord.getSon7GunlukOrtalamaOkudugumDk() + "")
                    .addBodyParameter("aytoplami", dakika + "")
                    .addBodyParameter("ulkeid", getCountryId() + "")
                    .addBodyParameter("sehirid", getCityId() + "")
                    .addBodyParameter("ilceid", getDistrictId() + "")
                    .addBodyParameter("seviyeatla", TaskGardenManager.getInstance().getProgress() + "")
                    .addBodyParameter("uid", user.getUserId() + "")
                    .addBodyParameter("versiyon", getVersionCode() + "")
                    .addBodyParameter("cihazidsi", user.getDeviceId()).setPriority(RequestPriority.MEDIUM)
                    .build().getAsJSONObject(new JsonCallback() {
                        @Override
                        public void onResponse(JSONObject response) {

                            try {
                                // Only a durum of 1 updates the stored temp user id, token and
                                // device count; errors and malformed responses are just printed.
                                if (response.getInt("durum") == 1) {


                                    user.setTempUserId(response.getInt("ouid"));
                                    user.setTempToken(response.getString("ouidtoken"));
                                    user.updateDeviceCount(response.getInt("cihazsayim"));




                                    TaskGardenManager.getInstance().addProgress(0);

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(RequestError anError) {
                            anError.printStackTrace();
                        }
                    });
        }

        EventBus.getDefault().postSticky(new MembershipEvent("okumakapatildi"));
        EventBus.getDefault().postSticky(new ActionEvent("okumakapatildi"));
        // Refreshes the notification so it shows the total saved above.
        rescheduleReminder();
        MyApplication.scheduler.uploadTodayGameRecord();
    }

    /**
     * The receiver is created once and reused across sessions; TIME_TICK arrives once a minute and
     * only to receivers registered at runtime.
     */
    public void startReading(ReadBookActivity activity) {
        if (timeTickReceiver == null) {
            timeTickReceiver = new TimeTickReceiver();
        }
        activity.registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        setReadingActive(true);
    }


    private void setReadingActive(boolean b) {
    }

    /**
     * Maps options 1 to 6 to 15, 30, 45, 60, 90 and 120 minutes; any other value stores 0, which
     * turns reminders off.
     */
    public void setDailyGoal(int mintgunum) {
        int toplamdk =0;
        switch (mintgunum) {
            case 1:
                toplamdk = 15;
                break;
            case 2:
                toplamdk = 30;
                break;
            case 3:
                toplamdk = 45;
                break;
            case 4:
                toplamdk = 60;
                break;
            case 5:
                toplamdk = 90;
                break;
            case 6:
                toplamdk = 120;
                break;
            default:
                toplamdk = 0;
                break;
        }
        PrefsManager.getInstance().editor.putInt("oyngunlukhedefdk10", toplamdk).apply();
        MyApplication.scheduler.syncDailyGoal();
    }

    /**
     * Only hour and minute are set, so the trigger is today at midnight, already in the past;
     * AlarmManager fires a past trigger right away and then repeats daily.
     */
    public void scheduleDailyAlarm(){

        AlarmManager alarm_manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar calendarNow = Calendar.getInstance(Locale.getDefault());
        Calendar calendarAlarm = (Calendar) calendarNow.clone();

        calendarAlarm.set(Calendar.HOUR_OF_DAY, 0);
        calendarAlarm.set(Calendar.MINUTE, 0);

        Intent intent = new Intent(context, AlarmNotificationReceiver.class);
        PendingIntent pendingIntent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
        {
            pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_MUTABLE);
        } else {
            pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        }

        alarm_manager.setRepeating(AlarmManager.RTC_WAKEUP, calendarAlarm.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);

    }



    /**
     * Below API 26 no channel is needed; above it the channel has no sound and no badge.
     */
    public void createNotificationChannel(Context appContext){

        NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(notificationChannel,appContext.getResources().getString(R.string.gunlukhedef), NotificationManager.IMPORTANCE_DEFAULT);
            channel.setSound(null, null);
            channel.setShowBadge(false);
            notificationManager.createNotificationChannel(channel);
        }
    }



    /**
     * Selects which of the three cached map files readMapFile reads.
     */
    public enum MapFileType {
        HARITAJSON,
        MESAJLAR,
        KORDINATLAR
    }



    /**
     * Returns an empty string when the file is missing or empty and starts the download, so
     * callers should read again after the "haritadosyalariindi" event. MESAJLAR reads the default
     * message file, not the language-specific one.
     */
    public String readMapFile(MapFileType type, int categoryId)
    {
        String filepath = "";
        switch (type)
        {
            case HARITAJSON: filepath = MyApplication.context.getFilesDir() + "/oyun/" + categoryId + "/harita.json"; break;
            case MESAJLAR: filepath = MyApplication.context.getFilesDir() + "/oyun/" + categoryId + "/mesajlar.txt"; break;
            case KORDINATLAR: filepath = MyApplication.context.getFilesDir() + "/oyun/" + categoryId + "/kordinatlar.txt"; break;
        }

        String str = FileUtils.readFile(filepath);

        if (str == null || str.length() == 0) {
            downloadMapFiles(categoryId);
            str = "";
        }

        return str;
    }



    /**
     * Reads the cached map JSON without the download fallback of readMapFile.
     */
    public static String loadMapJson(int categoryId)
    {
        return FileUtils.readFile(MyApplication.context.getFilesDir() + "/oyun/" + categoryId + "/harita.json");
    }

    /**
     * Returns the local path whether or not the file has been downloaded yet.
     */
    public File getGroundFile(int categoryId)
    {

        return new File(MyApplication.context.getFilesDir() + "/oyun/" + categoryId + "/zemin.jpg");
    }

    /**
     * Remote URL of the same image that getIntroImageFile points to once it is downloaded.
     */
    public String getIntroImagePath(int categoryId)
    {
        return ApiUrls.GAME_FILES + categoryId + "/harita_tanitim.png";
    }

    public File getIntroImageFile(int categoryId)
    {

        return new File(MyApplication.context.getFilesDir() + "/oyun/" + categoryId + "/harita_tanitim.png");
    }

    public String getFullTerrainPath(int categoryId)
    {
        return ApiUrls.GAME_FILES + categoryId + "/tamzemin.jpg";
    }

    public java.io.File getFullTerrainFile(int categoryId)
    {
        return new File(MyApplication.context.getFilesDir() + "/oyun/" + categoryId + "/tamzemin.jpg");
    }


    public void setTogetherActive(boolean b) {
        PrefsManager.getInstance().editor.putBoolean("birlkteaktif2", b).apply();
    }

    public boolean isTogetherActive() {
        return PrefsManager.getInstance().preferences.getBoolean("birlkteaktif2", false);
    }

    /**
     * Asks whether the user is still reading: "yes" moves the counting window forward, "no"
     * removes the last 29 counted minutes and posts an event to close reading, and no answer
     * within 60 seconds just dismisses, leaving the next tick to subtract the limit.
     */
    public void showReadingPrompt() {

        MaterialDialog readingDialog = new MaterialDialog.Builder(context)
                .title(R.string.atildakikakorumasibaslik)
                .iconRes(R.drawable.ic_kitapicon)
                .customView(R.layout.dialog_okumayadevammi,true)
                .build();
        readingDialog.show();


        TextView tvPositive=  readingDialog.getCustomView().findViewById(R.id.tvpositive);
        TextView tvNegative=  readingDialog.getCustomView().findViewById(R.id.tvnegative);

        tvNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogTimer != null)
                    dialogTimer.cancel();
                // Example: with pausedAtMinutes 0 and sessionMinutes 29, this drops the session
                // back to 0.
                sessionMinutes -= (sessionLimit - 1);
                readingDialog.dismiss();

                EventBus.getDefault().post(new BookEntry("okumayikapat"));
            }
        });


        tvPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogTimer != null)
                    dialogTimer.cancel();
                markPaused();

                readingDialog.dismiss();

            }
        });


        tvPositive.setText(context.getString(R.string.evetokuyorum, 60));

        // Ticks every second for 60 seconds to show the remaining seconds on the "yes" label;
        // onFinish dismisses the dialog without changing any counter.
        dialogTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onFinish() {

                if (!readingDialog.isCancelled()) {
                    try {   if (readingDialog.isShowing()) readingDialog.dismiss();  } catch (Exception ex) { ex.printStackTrace(); }
                }
            }
            @Override
            public void onTick(long millisUntilFinished) {
                if (readingDialog.isCancelled()) {
                    dialogTimer.cancel();
                    return;
                }
                final long seconds = millisUntilFinished / 1000;
                tvPositive.post(() -> updateLabel(tvPositive, seconds));
            }

            private void updateLabel(TextView btn, long seconds) {
                btn.setText(context.getString(R.string.evetokuyorum, seconds));
            }
        };

        dialogTimer.start();

        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            v.vibrate(500);
        }
    }

    public int getTodayMinutes() {
        return todayReadMinutes;
    }

    /**
     * Example: 20 loaded minutes plus 5 session minutes with a goal of 30 gives "25 / 30"; with no
     * goal just "25".
     */
    public String getTodayReadText() {
        String hedef;
        int okunan = todayReadMinutes + sessionMinutes;
        hedef = okunan+"";
        if (getDailyGoal() != 0) {
            hedef = okunan + " / " + getDailyGoal();
        } else {
            hedef = okunan+"";
        }
        return PrefsManager.getInstance().context.getString(R.string.bugunokunandk,hedef);
    }

    public int getDailyGoal() {
        return PrefsManager.getInstance().preferences.getInt("oyngunlukhedefdk10", 0);
    }

    /**
     * Months 1 to 12 map to localized names; any other number returns an empty string.
     */
    public String getMonthName(int monthNo) {
        String monthName = "";

        switch (monthNo) {
            case 1:
                monthName = context.getString(R.string.oyun_ocak);
                break;
            case 2:
                monthName = context.getString(R.string.oyun_subat);
                break;
            case 3:
                monthName = context.getString(R.string.oyun_mart);
                break;
            case 4:
                monthName = context.getString(R.string.oyun_nisan);
                break;
            case 5:
                monthName = context.getString(R.string.oyun_mayis);
                break;
            case 6:
                monthName = context.getString(R.string.oyun_haziran);
                break;
            case 7:
                monthName = context.getString(R.string.oyun_temmuz);
                break;
            case 8:
                monthName = context.getString(R.string.oyun_agustos);
                break;
            case 9:
                monthName = context.getString(R.string.oyun_eylul);
                break;
            case 10:
                monthName = context.getString(R.string.oyun_ekim);
                break;
            case 11:
                monthName = context.getString(R.string.oyun_kasim);
                break;
            case 12:
                monthName = context.getString(R.string.oyun_aralik);
                break;
            default:
                break;
        }
        return monthName;
    }

	/**
	 * Location ids default to 0 when none has been saved.
	 */
	public int getCountryId() {
		return PrefsManager.getInstance().preferences.getInt("oynulkeid", 0);
	}
	public int getCityId() {
		return PrefsManager.getInstance().preferences.getInt("oynsehirid", 0);
	}
	public String getCityName() {
		return PrefsManager.getInstance().preferences.getString("oynsehiradi", context.getString(R.string.sehirseciniz));
	}
	public int getDistrictId() {
		return PrefsManager.getInstance().preferences.getInt("oynilceid", 0);
	}

    public String getDistrictName() {
        return PrefsManager.getInstance().preferences.getString("oynilceadi", context.getString(R.string.ilceseciniz));
    }

    public int getMyAverage() {
        return PrefsManager.getInstance().preferences.getInt("oyunbenort",0);
    }

    public int getGeneralAverage() {
        return PrefsManager.getInstance().preferences.getInt("oyungenelort",0);
    }

    /**
     * Inner class so each tick can update the manager's counters; the posted "zamaniguncelle"
     * event lets screens refresh the minutes.
     */
    class TimeTickReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            onTimeTick();
            DebugLog.logError("oyundk",getSessionMinutes()+"");
            EventBus.getDefault().post(new ActionEvent("zamaniguncelle"));

        }
    }

    private int getSessionMinutes() {
        return sessionMinutes;
    }

    /**
     * Sends the join request only once per year and month: the pref key is set after a response
     * with durum 1, so failed attempts are retried on later calls.
     */
    public void submitMonthlyParticipation(final int yil, final int ay)
    {

        if (AppUtils.getInstance().isNetworkAvailable())
        {

           if (PrefsManager.getInstance().preferences.getString("oyunkat" + yil + ay, "").equals("")) {
               DebugLog.logError("katil","2");

                HttpRequestBuilder.post(ApiUrls.GAME_MONTH_JOIN)
                    .addBodyParameter("sistem", "android")
                    .addBodyParameter("yilay", yil + "" + ay + "")
                    .build().getAsJSONObject(new JsonCallback() {
                        @Override
                        public void onError(RequestError anError) {
                            DebugLog.logError("katil","4");

                            anError.printStackTrace();
                        }

                        @Override
                        public void onResponse(JSONObject response) {
                            DebugLog.logError("katil","3");

                            try {
                                if (response.getInt("durum") == 1) {
                                    PrefsManager.getInstance().editor.putString("oyunkat" + yil + ay, "bildirildi").apply();

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });


            }

        }
    }

    public int getVersionCode() {
        return PrefsManager.getInstance().preferences.getInt("surumkodu", 0);
    }

    public int getMonthReadMinutes() {
        return OyunGecmisiRecord.getBuAyOkunmusDk(DateUtils.getDateValue(DateUtils.DateField.BULUNDUGUMUZ_YIL_NO) , DateUtils.getDateValue(DateUtils.DateField.BULUNDUGUMUZ_AY_NO));
    }

    /**
     * The three puts share one editor, so the single apply commits them together.
     */
    public void saveGameSettings(OyunSayfamJSON oyunSayfam) {
        PrefsManager.getInstance().editor.putString("oyunshrsm3", oyunSayfam.getResimurl());
        PrefsManager.getInstance().editor.putInt("oyunbenort", oyunSayfam.getBenimortalamam());
        PrefsManager.getInstance().editor.putInt("oyungenelort", oyunSayfam.getGenelortalama());
        PrefsManager.getInstance().editor.apply();


    }
}
