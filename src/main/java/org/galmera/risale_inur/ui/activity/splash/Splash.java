/*
 * Launch screen that records the launch, sets the default language, initialises CookieBar, then
 * picks exactly one next screen in routeNextScreen. The checks run in a fixed order: the welcome
 * wizard, the shelf manager announcement, first-time shelf selection, a book named in the "intent"
 * extra, a notification stored less than an hour ago, and otherwise the main screen. Each branch
 * starts an activity and finishes the splash. The book and main branches first wait 200 ms through
 * a Handler. Notifications are cancelled on every onStart, and the back key is swallowed so the
 * user cannot back out while routing runs.
 */
package org.galmera.risale_inur.ui.activity.splash;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import ui.cookie.CookieBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import membership.AccountManager;

import org.galmera.risale_inur.MyApplication;
import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.dao.BookRecord;
import org.galmera.risale_inur.ui.activity.BaseActivity;
import org.galmera.risale_inur.ui.activity.appintro.GiristeYardim;
import org.galmera.risale_inur.ui.activity.main.MainActivity;
import org.galmera.risale_inur.ui.activity.mujde.Mujde1Activity;
import org.galmera.risale_inur.ui.activity.notification.BildirimActivity;
import org.galmera.risale_inur.ui.activity.shelfmanager.RafYoneticisiActivity;

import app.core.AppUtils;
import app.core.PrefsManager;

public class Splash extends BaseActivity {

    @BindView(R.id.ikonanimasyonu)
    ImageView ikonanimasyonu;
    @BindView(R.id.yazi)
    TextView metin;

    /**
     * Shared PrefsManager singleton; reads go through its preferences field and writes through its
     * editor field.
     */
    private PrefsManager prefs = PrefsManager.getInstance();

    private void openIntro() {
        // commit writes degisgostr6 synchronously, so the value is stored before the intro
        // activity starts.
        prefs.editor.putBoolean("degisgostr6",false).commit();
        Intent intent = new Intent(this, GiristeYardim.class);
        startActivity(intent);
        finish();
    }

    private void openBookFromIntent() {
        // Kitap başlat
        String gelen = getIntent().getExtras().getString("intent");
        // A null record means the string matched no book, so the user goes to addToShelf instead
        // of the reader.
        BookRecord bt = BookRecord.file1leSatiriVer(gelen);
        if (bt != null) {
            Intent intent = new Intent(Splash.this, AppUtils.getInstance().getReadBookActivityClass());
            intent.putExtra("booknid", bt.getNid());
            startActivity(intent);
        } else {
            AppUtils.getInstance().addToShelf(Splash.this);
        }
        // The splash finishes in both branches, so it never stays under the reader or the shelf
        // screen.
        finish();
    }

    private void openMain() {
        Intent intent = new Intent(Splash.this, MainActivity.class);
        //Bildirim tıklandıysa yapılacak işlemi mainactivity'e gönder
        if (getIntent().getExtras() != null) {
            if(getIntent().getExtras().getInt("gorev",0)>0) {
                intent.putExtra("gorev", getIntent().getExtras().getInt("gorev", 0));
            }
        }

        // Any data URI of the launch intent is passed on, so MainActivity receives the same data.
        if(getIntent().getData()!=null){
            intent.setData(getIntent().getData());
        }

        startActivity(intent);
        overridePendingTransition(R.anim.intent_fade_in,R.anim.intent_fade_out);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        ButterKnife.bind(this);

        // Runs on every onCreate, including when the activity is recreated, so each creation
        // counts as a launch.
        AppUtils.getInstance().incrementLaunchCount();

        MyApplication.appHelper.initDefaultLanguage();
        CookieBar.init();

        // Routing runs last, after the layout is bound and the language and CookieBar are set up.
        routeNextScreen();
    }

    private void cancelNotifications() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // cancelAll runs only on API 23 (M) and above; on older devices posted notifications stay.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && notificationManager != null) {
            notificationManager.cancelAll();
        }
    }


    private void routeNextScreen() {
        // Seconds since the epoch, compared with the stored bildrmacklamatime, which is also in
        // seconds. With a stored value of 1000, a current time of 4000 gives 3000 < 3600 and opens
        // the notification screen, while 5000 gives 4000 and falls through to the main screen. A
        // stored 0 gives a difference far above 3600.
        long suan = System.currentTimeMillis() / 1000;
        long kacilis = PrefsManager.getInstance().preferences.getLong("bildrmacklamatime", 0);
        if (!prefs.preferences.getBoolean("yardimilkacilis6", false)) {
            // Karşılama yardım sihirbazı
            openIntro();
        } else if (!prefs.preferences.getBoolean("rafsorldumu2", false)) {
            // Raf yöneticisi tercih müjdesi
            Intent in = new Intent(Splash.this, Mujde1Activity.class);
            startActivity(in);
            overridePendingTransition(R.anim.trans1, R.anim.trans2);
            finish();
        } else if (!AppUtils.getInstance().hasSavedShelves()) {
            // Rafları önceden ilk defa seçmemişse yönlendir
            Intent in1 = new Intent(Splash.this, RafYoneticisiActivity.class).putExtra("s2yeyonlenddir", true);
            startActivity(in1);
            overridePendingTransition(R.anim.trans1, R.anim.trans2);
            finish();
        } else if (getIntent().getExtras() != null && getIntent().getExtras().getString("intent") != null &&
                getIntent().getExtras().getString("intent").length() > 0) {
            // Kısa bir süre bekle ve kitabı aç
            new Handler().postDelayed(Splash.this::openBookFromIntent, 200);
        } else if (AccountManager.getInstance().getNotificationFlag().length() > 0 && suan - kacilis < 3600) {
            // Bildirimi sunmak için Bildirim ekranına yönlendir
            PrefsManager.getInstance().editor.putBoolean("bildrmaccikla", true).apply();
            Intent in = new Intent(Splash.this, BildirimActivity.class);
            startActivity(in);
            overridePendingTransition(R.anim.trans1, R.anim.trans2);
            finish();
        } else {
            // Bildirim süresi içinde sunulamadığı için görev iptal edilir
            PrefsManager.getInstance().editor.putString("bildrmacklama", "").apply();
            // Together with clearing bildrmacklama just above, resetting the stored time to 0
            // keeps a later launch from reaching the notification branch for the same entry.
            PrefsManager.getInstance().editor.putLong("bildrmacklamatime", 0).apply();
            new Handler().postDelayed(Splash.this::openMain, 200);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        cancelNotifications();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so nothing happens while the splash decides
            // where to go.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


}
