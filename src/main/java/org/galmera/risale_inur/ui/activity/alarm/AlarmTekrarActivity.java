/*
 * Shows a full-screen reminder of records to repeat, read from the node_tekrar table in db.db. For
 * each of eight intervals (today, and 1, 3, 7, 30, 90, 210 and 450 days ago) it adds a heading and
 * one tappable row per record saved on that date. Tapping a row opens the book reader at the
 * stored position. The bulbul sound starts 100 ms after opening. When the "otomatik" extra is 1,
 * an empty list closes the screen at once and a non-empty one also plays the default notification
 * sound. Buttons close the screen, snooze it by one minute through AlarmGenelReceiver, or open
 * MainActivity, and two labels toggle the "tekhatirlat" preference.
 */
package org.galmera.risale_inur.ui.activity.alarm;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.analytics.DebugLog;
import app.core.AppUtils;
import app.database.DatabaseHelper;

import actions.IntentActions;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.dao.BookRecord;
import org.galmera.risale_inur.extension.alarm.AlarmGenelReceiver;
import org.galmera.risale_inur.ui.activity.main.MainActivity;

public class AlarmTekrarActivity extends Activity {
    /**
     * Holds this activity and serves as the Context the listeners use for intents, preferences and
     * toasts.
     */
    Context context = this;
    LinearLayout lltekrarlistesi;
    Button btntekrarladim, btnertele;
    TextView ivacik, ivkapali;
    ImageView ivUygulama;
    MediaPlayer mediaPlayer;
    DatabaseHelper myDbHelper;
    SQLiteDatabase myDataBase;
    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, where Android still accepts window features;
        // acquireWakeLock requests the same feature again.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        acquireWakeLock();
        setContentView(R.layout.widget_tekrar_lliste);
        // A transparent window background means only the layout's own views are drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The posted task cannot run until onCreate returns, so scheduling it before the views are
        // bound is harmless.
        playAlarmSoundDelayed();
        bindViews();
        setupListeners();

        // list the records saved on each repetition day
        int sonuc = 0;
        try {
            openDataBase();
            // Query i selects rows whose tarih equals today minus the offset. SQLite's date('now',
            // ...) returns a YYYY-MM-DD string in UTC, so a record matches only if its tarih is
            // stored in that form.
            String hatirlaticikontrol[] = new String[]{
                    "SELECT * FROM node_tekrar WHERE tarih = date('now', '-0 days')",
                    "SELECT * FROM node_tekrar WHERE tarih = date('now', '-1 days')",
                    "SELECT * FROM node_tekrar WHERE tarih = date('now', '-3 days')",
                    "SELECT * FROM node_tekrar WHERE tarih = date('now', '-7 days')",
                    "SELECT * FROM node_tekrar WHERE tarih = date('now', '-30 days')",
                    "SELECT * FROM node_tekrar WHERE tarih = date('now', '-90 days')",
                    "SELECT * FROM node_tekrar WHERE tarih = date('now', '-210 days')",
                    "SELECT * FROM node_tekrar WHERE tarih = date('now', '-450 days')",};

            // Headings are read with the same index i as the queries, so this array needs at least
            // as many entries as there are queries.
            String[] kayitevvellistesi = getResources().getStringArray(R.array.kayitevvellistesi);

            for (int i = 0; i < hatirlaticikontrol.length; i++) {
                String sql = hatirlaticikontrol[i];
                Cursor cursor = myDataBase.rawQuery(sql, null);
                DebugLog.logDebug("sayac tekrar: ", "" + cursor.getCount());
                // An interval with no rows adds nothing, not even its heading.
                if (cursor.moveToFirst()) {
                    LinearLayout.LayoutParams lltparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    TextView lbl1 = new TextView(this.context);
                    lbl1.setLayoutParams(lltparams);
                    lbl1.setGravity(Gravity.RIGHT);
                    lbl1.setText(kayitevvellistesi[i]);
                    lbl1.setTextSize(18);
                    lbl1.setTextColor(getResources().getColor(R.color.kayitevvel));
                    lltekrarlistesi.addView(lbl1);
                    // Headings with index above zero get a 20 pixel top margin, even when no
                    // index-zero heading was shown. For example, a record saved 7 days ago falls
                    // under heading index 3 with that margin. The cast works because
                    // LinearLayout's params extend MarginLayoutParams.
                    if (i > 0) {
                        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) lbl1.getLayoutParams();
                        lp.setMargins(0, 20, 0, 0);
                        lbl1.requestLayout();
                    }

                    do {
                        final String katagori = cursor.getString(cursor.getColumnIndex("kategori"));
                        final String yazi = cursor.getString(cursor.getColumnIndex("mesaj"));
                        // Each row is inflated without a parent and then appended below its
                        // heading.
                        LinearLayout hatirlaticiview = (LinearLayout) ((LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.tekrar_hatirlaticiliste_item, null);
                        TextView lblYazi = (TextView) hatirlaticiview.findViewById(R.id.tvFihrist);

                        lblYazi.setText(yazi + "(" + katagori + ")");
                        lblYazi.setTextSize(17);

                        // A failure while reading sh, start or file1 is caught here, so the row is
                        // still shown and counted, just without a click handler.
                        try {
                            final Integer sh = cursor.getInt(cursor.getColumnIndex("sh"));
                            final Integer start = cursor.getInt(cursor.getColumnIndex("start"));

                            String veri = cursor.getString(cursor.getColumnIndex("file1"));
                            // file1leSatiriVer turns the stored file1 text into the BookRecord
                            // whose nid the reader needs.
                            final BookRecord bookRecord = BookRecord.file1leSatiriVer(veri);

                            lblYazi.setOnClickListener(new OnClickListener() {
                                public void onClick(View v) {
                                    // sh, start and the book nid are captured as finals, so a tap
                                    // opens the reader class supplied by AppUtils at the stored
                                    // position.
                                    Intent myIntent = new Intent(AlarmTekrarActivity.this.context, AppUtils.getInstance().getReadBookActivityClass());
                                    myIntent.putExtra("extra_fihristziplash", sh);
                                    myIntent.putExtra("extra_ziplatoplama", start);
                                    myIntent.putExtra("booknid", bookRecord.getNid());
                                    startActivity(myIntent);
                                }
                            });

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        //textview i linearlayoutun icine koyduk
                        lltekrarlistesi.addView(hatirlaticiview);

                        // Counted whether or not the click handler was attached.
                        sonuc++;
                    } while (cursor.moveToNext());
                }

            }


        } catch (Exception e) {
            // A failure anywhere in the loop keeps the rows already added and the count reached so
            // far.
            e.printStackTrace();
        }

        try {
            // Closing sits outside the query try, so it still runs after a query failure.
            closeDataBase();
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // getInt returns 0 when the key is absent. With nothing to show, otomatik equal to 1
        // closes the screen, and any other value shows the tkayitgir placeholder row instead.
        if (sonuc == 0 && (this.getIntent().getExtras().getInt("otomatik") == 1)) finish();
        else if (sonuc == 0) {
            LinearLayout hatirlaticiview = (LinearLayout) ((LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.tekrar_hatirlaticiliste_item, null);
            TextView lblYazi = (TextView) hatirlaticiview.findViewById(R.id.tvFihrist);

            lblYazi.setText(this.context.getText(R.string.tkayitgir));
            lblYazi.setTextSize(17);

            //textview i linearlayoutun icine koyduk
            lltekrarlistesi.addView(hatirlaticiview);
        }

        try {
            // Only an automatic launch with at least one record adds the default notification
            // sound. That player releases itself when playback completes.
            if (sonuc > 0 && (this.getIntent().getExtras().getInt("otomatik") == 1)) {
                Uri alert;
                alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                MediaPlayer m = MediaPlayer.create(getApplicationContext(), alert);
                m.setOnCompletionListener(MediaPlayer::release);
                m.start();
            }
        } catch (Exception ex1) {
            ex1.printStackTrace();
        }

        // The tehzib layout is always appended last, after either the records or the placeholder.
        LinearLayout hatirlaticiview = (LinearLayout) ((LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.tehzib, null);
        lltekrarlistesi.addView(hatirlaticiview);


    }

    private void setupListeners() {
        // Only closes the screen; onStop then stops the sound.
        btntekrarladim.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnertele.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // c and cal both hold the current time, so the hour stays the same and only the
                // minute and seconds change.
                Date today = new Date();
                Calendar c = GregorianCalendar.getInstance();
                c.setTime(today);
                Intent createIntent;
                // Request code 0 with the same receiver and action yields an equal PendingIntent,
                // so a new snooze replaces any pending one instead of adding a second.
                createIntent = new Intent(context, AlarmGenelReceiver.class).setAction(IntentActions.REPEAT_REMINDER);
                PendingIntent pending_intent;
                // From Android 12 onward a PendingIntent must declare its mutability, which is why
                // FLAG_IMMUTABLE is used there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    pending_intent = PendingIntent.getBroadcast(context, 0, createIntent, PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pending_intent = PendingIntent.getBroadcast(context, 0, createIntent, 0);
                }

                AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);

                Calendar cal = Calendar.getInstance();

                // su anki zamana bir dakika eklenir.
                cal.setTimeInMillis(System.currentTimeMillis());
                cal.set(Calendar.HOUR_OF_DAY, c.get(Calendar.HOUR_OF_DAY));
                // Calendar is lenient by default, so minute 60 rolls into the next hour. At
                // 14:59:40 the alarm is set for about 15:00:00, 20 seconds away; at 14:30:10 it is
                // about 14:31:00, 50 seconds away.
                cal.set(Calendar.MINUTE, c.get(Calendar.MINUTE) + 1);
                cal.set(Calendar.SECOND, 0);

                // RTC_WAKEUP wakes the device at that wall-clock time to deliver the broadcast.
                am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pending_intent);

                Toast.makeText(context, context.getText(R.string.ertelendi), Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        // The starting colours reflect the saved preference, which defaults to on.
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("tekhatirlat", true)) {

            ivacik.setBackgroundColor(getResources().getColor(R.color.tacikb));
            ivacik.setTextColor(getResources().getColor(R.color.taciky));
            ivkapali.setBackgroundColor(getResources().getColor(R.color.tkapalib));
            ivkapali.setTextColor(getResources().getColor(R.color.tkapaliy));

        } else {

            ivacik.setBackgroundColor(getResources().getColor(R.color.tkapalib));
            ivacik.setTextColor(getResources().getColor(R.color.tkapaliy));
            ivkapali.setBackgroundColor(getResources().getColor(R.color.tkapalikb));
            ivkapali.setTextColor(getResources().getColor(R.color.taciky));

        }

        ivacik.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                ivacik.setBackgroundColor(getResources().getColor(R.color.tacikb));
                ivacik.setTextColor(getResources().getColor(R.color.taciky));
                ivkapali.setBackgroundColor(getResources().getColor(R.color.tkapalib));
                ivkapali.setTextColor(getResources().getColor(R.color.tkapaliy));
                // commit writes synchronously, so the choice is stored before the click handler
                // returns.
                PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("tekhatirlat", true).commit();
            }
        });
        ivkapali.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                ivacik.setBackgroundColor(getResources().getColor(R.color.tkapalib));
                ivacik.setTextColor(getResources().getColor(R.color.tkapaliy));
                ivkapali.setBackgroundColor(getResources().getColor(R.color.tkapalikb));
                ivkapali.setTextColor(getResources().getColor(R.color.taciky));
                // Mirrors the on handler: it swaps the colours and stores false.
                PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("tekhatirlat", false).commit();
            }
        });

        ivUygulama.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent ana = new Intent(context, MainActivity.class);
                // Opens MainActivity in a new task and then closes the reminder.
                ana.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(ana);
                finish();
            }
        });
    }

    private void acquireWakeLock() {
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, this.getClass().getSimpleName());
        // The wake lock is released in onDestroy, or after ten minutes if the screen is left
        // without being finished.
        wakeLock.acquire(10 * 60 * 1000L);

        // This is a full screen activity...
        // Show when screen is off, lock screen, and below keyguard...
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                LayoutParams.FLAG_FULLSCREEN | LayoutParams.FLAG_SHOW_WHEN_LOCKED | LayoutParams.FLAG_TURN_SCREEN_ON | LayoutParams.FLAG_DISMISS_KEYGUARD,
                LayoutParams.FLAG_FULLSCREEN | LayoutParams.FLAG_SHOW_WHEN_LOCKED | LayoutParams.FLAG_TURN_SCREEN_ON | LayoutParams.FLAG_DISMISS_KEYGUARD);

    }

    private void bindViews() {
        lltekrarlistesi = (LinearLayout) findViewById(R.id.lltekrarlistesi);
        btntekrarladim = (Button) findViewById(R.id.btntekrarladim);
        btnertele = (Button) findViewById(R.id.btnertele);

        ivUygulama = (ImageView) findViewById(R.id.ivUygulama);

        ivacik = (TextView) findViewById(R.id.tvacik);
        ivkapali = (TextView) findViewById(R.id.tvkapali);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the wake lock is released here; the bulbul player is stopped in onStop.
        if (wakeLock != null) wakeLock.release();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mediaPlayer != null) mediaPlayer.stop();
    }

    private void openDataBase() throws Exception {
        // Each call creates a new helper for db.db and opens it for reading; closeDataBase undoes
        // both.
        myDbHelper = new DatabaseHelper(context, "db.db");
        myDataBase = myDbHelper.getReadableDatabase();
    }

    private void closeDataBase() throws Exception {
        // Skipped when opening failed before the database was assigned; otherwise it closes the
        // database and the helper, then calls release on the helper.
        if (myDataBase != null) {
            myDataBase.close();
            myDbHelper.close();
            myDbHelper.release();
        }
    }

    private void playAlarmSoundDelayed() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A screen already closing plays nothing, since its onStop may have run before this.
                if (isFinishing()) return;
                mediaPlayer = MediaPlayer.create(getBaseContext(), R.raw.bulbul);
                mediaPlayer.start();
                mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
                    public void onCompletion(MediaPlayer mp) {
                    }
                });
            }
        }, 100);
    }
}
