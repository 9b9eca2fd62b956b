/*
 * Shows one month's reading race on a map. onCreate reads the "yil" and "ay" extras and loads that
 * month's OyunYarisRecord. It wraps the record, a DailyGoalManager and the AccountManager session
 * into MapGameData, which feeds the tickers, the map view and the diamond counter. Taps on the map
 * arrive as ActionEvent messages on EventBus while the screen is started, and each opens a bottom
 * CookieBar about the tapped item. The options menu opens the history, help, the daily goal
 * picker, the share image, or a confirmation that stops the race; Back closes an open CookieBar
 * before it closes the screen.
 */
package org.galmera.risale_inur.ui.activity.game;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.analytics.DebugLog;
import app.core.AppUtils;
import app.core.PrefsManager;
import app.game.ActionEvent;
import app.game.DailyGoalManager;
import app.messages.DialogHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import gamemap.MapGameData;

import membership.AccountManager;

import util.DateUtils;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.dao.OyunYarisRecord;
import org.galmera.risale_inur.extension.oyun.harita.views.KapsayiciView;
import com.robinhood.ticker.TickerView;
import org.galmera.risale_inur.ui.activity.BaseActivity;
import org.galmera.risale_inur.ui.activity.addlocation.OyunKonumEkleyici;
import org.galmera.risale_inur.ui.activity.sort.SiralamaActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ui.cookie.CookieBar;
import ui.cookie.DialogCallback;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class OyunHaritaActivity extends BaseActivity {

    /**
     * Built in onCreate from the record, the goal settings and the session. Every ticker and
     * dialog reads it, so it must exist before any event arrives; events can arrive only after
     * onStart, which follows onCreate.
     */
    MapGameData gameSummary;
    /**
     * The race record for the requested year and month. The stop action writes its status back and
     * saves it.
     */
    OyunYarisRecord yarisRecord;
    /**
     * Provides the daily goal, the district id, the intro image and the reminder scheduling. A
     * fresh instance is created in onCreate.
     */
    DailyGoalManager gameSettings;
    AccountManager userSession = AccountManager.getInstance();
    PrefsManager preferences = PrefsManager.getInstance();
    AppUtils appSettings = AppUtils.getInstance();

    /**
     * Request code that onRequestPermissionsResult reacts to. Results with any other code are
     * ignored.
     */
    private int REQUEST_CODE = 23;

    @BindView(R.id.include)
    Toolbar toolbar;
    @BindView(R.id.item)
    KapsayiciView viewHarita;
    @BindView(R.id.tickerKatilimci)
    TickerView tickerKatilimci;
    @BindView(R.id.tickerDakika)
    TickerView tickerDakika;
    @BindView(R.id.tickerSira)
    TickerView tickerSira;
    @BindView(R.id.tvpaylasisim)
    TextView tvpaylasisim;
    @BindView(R.id.tvbasarielmassayisi)
    TextView tvbasarielmassayisi;
    @BindView(R.id.llcerceve)
    LinearLayout llcerceve;
    @BindView(R.id.llpaylas)
    LinearLayout llpaylas;
    @BindView(R.id.ivkazanilanelmas)
    ImageView ivkazanilanelmas;
    @BindView(R.id.scrollview)
    ScrollView scrollview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oyun_activity);
        ButterKnife.bind(this);

        // If the extras are missing, both month and year default to 0.
        int month = getIntent().getIntExtra("ay", 0);
        int year = getIntent().getIntExtra("yil", 0);

        yarisRecord = OyunYarisRecord.verYilveAylaKayit(year, month);
        gameSettings = new DailyGoalManager();

        setSupportActionBar(toolbar);
        // The up arrow arrives in onOptionsItemSelected as android.R.id.home and finishes the
        // screen there.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Must run after yarisRecord and gameSettings are assigned, because MapGameData is built
        // from them.
        gameSummary = new MapGameData(gameSettings,userSession,yarisRecord);
        setTitle(gameSummary.getTitle());

        toolbar.setSubtitle(DateUtils.getMonthName(yarisRecord.getAy()));

        // Fills the tickers 500 ms after creation on the main thread. A non-participant sees "---"
        // for minutes and rank. If the network is available and no district is stored yet (id 0),
        // the location picker opens with request code 1.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                tickerKatilimci.setText(gameSummary.getParticipantCount() + "");
                tickerDakika.setText(gameSummary.isParticipating() ? gameSummary.getTotalMinutes() + "" : "---");
                tickerSira.setText(gameSummary.isParticipating() ? gameSummary.getRank() + "" : "---");

                if (AppUtils.getInstance().isNetworkAvailable() && gameSettings.getDistrictId() == 0) {
                    Intent intent = new Intent(getBaseContext(), OyunKonumEkleyici.class);
                    startActivityForResult(intent, 1);
                }
            }
        }, 500);

        // Posted to the map view, so setMapData runs only once the view is attached to a window
        // rather than during onCreate.
        viewHarita.post(new Runnable() {
            @Override
            public void run() {
                viewHarita.setMapData(gameSummary);
            }
        });

        // A non-zero diamond count switches the icon to the numbered flag. The count itself is
        // written either way, so 0 shows as "0".
        if (gameSummary.getDiamondCount()>0) {
            ivkazanilanelmas.setImageResource(R.drawable.oyun_bayrak_rakamli);
        }
        tvbasarielmassayisi.setText(gameSummary.getDiamondCount() + "");

        // A month that has not been joined yet is submitted as joined here.
        if (!gameSummary.isParticipating())
            gameSettings.submitMonthlyParticipation(year, month);

        //Hoşgeldin mesajı
        if (gameSummary.isParticipating() && !preferences.preferences.getBoolean("oynhosgl" + year + month, false)) {
            // The flag key joins "oynhosgl" with the year and month, so the message shows once per
            // such key. The flag is saved before the delayed show, so a new instance created
            // during the 600 ms wait finds it already set.
            preferences.editor.putBoolean("oynhosgl" + year + month, true).apply();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showWelcomeMessage();
                }
            }, 600);
        }

    }


    /**
     * Bottom CookieBar titled with the game title. Glide loads the month's intro image from
     * gameSettings.getIntroImageFile into it, the welcome text goes below, and its only action
     * dismisses it.
     */
    private void showWelcomeMessage() {
        CookieBar.build(this)
                .setLayout(R.layout.mesaj_oyun_hosgeldin)
                .setDismissOnTouchOutside(true)
                .setViewInflatedCallback(new CookieBar.ViewInflatedCallback() {
                    @Override
                    public void onViewInflated(View layout) {
                        TextView tvtitle = layout.findViewById(R.id.tv_title);
                        TextView tvmessage = layout.findViewById(R.id.tv_message);
                        ImageView iv = layout.findViewById(R.id.iv_icon);

                        tvtitle.setText(gameSummary.getTitle());
                        Glide.with(OyunHaritaActivity.this.getBaseContext())
                                .load(gameSettings.getIntroImageFile(yarisRecord.getAy()))
                                .into(iv);
                        tvmessage.setText(R.string.hosgeldinyarisa);

                    }
                }).setSwipeToDismiss(false)
                .setBackgroundColor(R.color.white)
                .setTextColor(R.color.black)
                .setGravity(Gravity.BOTTOM)
                .setActionColor(R.color.green_700)
                .setAction(R.string.tamam, new DialogCallback() {
                    @Override
                    public void onClick() {
                        CookieBar.dismiss(OyunHaritaActivity.this);
                    }
                }).show();

    }


    /**
     * Second half of the share flow. shareView receives llcerceve while the share header is still
     * visible and the toolbar hidden; only after that call does the normal screen come back.
     */
    private void restoreMapView() {
        appSettings.shareView(this, llcerceve);
        toolbar.setVisibility(View.VISIBLE);
        llpaylas.setVisibility(View.GONE);
    }

    /**
     * With kapat true, the bar shows tv_message formatted with sure and hides the achievements
     * list. With kapat false, it shows the achievements list under the elmaslarhakkinda title. In
     * both cases sure fills the sayivesaat format in tvsaat.
     */
    private void showTimerMessage(boolean kapat,int sure) {


        CookieBar.build(this)
                .setLayout(R.layout.mesaj_oyun_zamanlayici)
                .setDismissOnTouchOutside(true)
                .setViewInflatedCallback(new CookieBar.ViewInflatedCallback() {
                    @Override
                    public void onViewInflated(View layout) {
                        TextView tvtitle = layout.findViewById(R.id.tv_title);
                        TextView tvmessage = layout.findViewById(R.id.tv_message);
                        TextView tvsaat = layout.findViewById(R.id.tvsaat);
                        LinearLayout llBasarilar = layout.findViewById(R.id.llbasarilar);

                        tvsaat.setText(getString(R.string.sayivesaat, sure));

                        if (kapat) {

                            llBasarilar.setVisibility(View.GONE);
                            tvmessage.setText(getString(R.string.elmasgriyedonecek, sure));
                            tvmessage.setVisibility(View.VISIBLE);
                            tvtitle.setText(getString(R.string.zamanlayicibasladi));
                        } else {

                            // With no hours counted, the timer frame and its second message are
                            // hidden, leaving only the achievements list.
                            if (gameSummary.getSaatSayisi() == 0)
                            {
                                ConstraintLayout consCerceve = layout.findViewById(R.id.cercevezamanlayici);
                                TextView tvmessage1 = layout.findViewById(R.id.tv_message1);

                                consCerceve.setVisibility(View.GONE);
                                tvmessage1.setVisibility(View.GONE);
                            }

                            llBasarilar.setVisibility(View.VISIBLE);
                            tvmessage.setVisibility(View.GONE);
                            tvtitle.setText(getString(R.string.elmaslarhakkinda));
                        }


                    }
                }).setSwipeToDismiss(false)
                .setBackgroundColor(R.color.white)
                .setTextColor(R.color.black)
                .setGravity(Gravity.BOTTOM)
                .setActionColor(R.color.green_700)
                .setAction(R.string.tamam, new DialogCallback() {
                    @Override
                    public void onClick() {
                        CookieBar.dismiss(OyunHaritaActivity.this);
                    }
                }).show();

    }


    /**
     * Rankings open only for a participant. llbasarilar opens the achievements version of the
     * timer bar, passing the current getSaatSayisi as its count.
     */
    @OnClick({R.id.llsiralamalar, R.id.llpaylas, R.id.llbasarilar})
    void onStatClick(View view) {
        switch (view.getId()) {
            case R.id.llsiralamalar:

                if (gameSummary.isParticipating())
                    startActivity(new Intent(this, SiralamaActivity.class));


                break;
            case R.id.llbasarilar:
                showTimerMessage(false,gameSummary.getSaatSayisi());
                break;
        }
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.menu_gecmis:
                // The history screen receives the temporary user id as "ouid" and the menu label
                // as its title.
                Intent intent = new Intent(this, OyunOkuyucuGecmisiActivity.class);
                intent.putExtra("ouid", userSession.getTempUserId());
                intent.putExtra("title", getString(R.string.menu_gecmis));
                startActivity(intent);
                break;

            case R.id.menu_bilgi:
                AppUtils.getInstance().openNoteOrHelp(313, false);
                break;

            case R.id.menu_hizbelirleyici:
                showGoalPicker();
                break;

            case R.id.menu_paylas:
                showShareView();
                break;

            case R.id.menu_yarisidurdur:

                    // Confirmation in which the green action (vazgec) only dismisses the bar and
                    // the negative action stops the race.
                    CookieBar.build(this)
                            .setSwipeToDismiss(false)
                            .setTitle(R.string.kureselyarisdurdurulsunmu)
                            .setTextColor(R.color.grey_700)
                            .setMessageColor(R.color.grey_700)
                            .setBackgroundColor(R.color.white).setDismissOnTouchOutside(true)
                            .setMessage(R.string.kureselyarisdurdurulsunmuaciklama)
                            .setGravity(Gravity.BOTTOM)
                            .setActionColor(R.color.green_700)
                            .setAction(R.string.vazgec, new DialogCallback() {
                                @Override
                                public void onClick() {
                                    CookieBar.dismiss(OyunHaritaActivity.this);
                                }
                            }).setNegativeAction(R.string.yarisidurdur, new DialogCallback() {
                        @Override
                        public void onClick() {

                            // Kaydı kapat
                            yarisRecord.setDurum(OyunYarisRecord.YARIS_DURUMU.CIKTI);
                            // The record is marked CIKTI and saved before the bar is dismissed and
                            // the screen finished.
                            yarisRecord.save();
                            CookieBar.dismiss(OyunHaritaActivity.this);
                            finish();

                        }
                    })
                            .show();


                // Handled menu cases break and then still reach the superclass call at the end;
                // only home returns true directly.
                break;

            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Preselects the list entry for the current daily goal. Goals of 15, 30, 45, 60, 90 and 120
     * minutes map to indexes 1 to 6, and any other value maps to 0; for example, a 45-minute goal
     * preselects index 3.
     */
    private void showGoalPicker() {
        int i = 0;
        switch (gameSettings.getDailyGoal()) {
            case 15:
                i = 1;
                break;
            case 30:
                i = 2;
                break;
            case 45:
                i = 3;
                break;
            case 60:
                i = 4;
                break;
            case 90:
                i = 5;
                break;
            case 120:
                i = 6;
                break;
        }

        final int selected = i;

        new MaterialDialog.Builder(this).title(R.string.gunlukhedefsec)
                .items(R.array.gunlukhedefler)
                .itemsCallbackSingleChoice(selected, new MaterialDialog.ListCallbackSingleChoice() {
                    // Only logs the tapped index; the stored goal changes in onPositive below.
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        DebugLog.logError("gggg", which + "");
                        return false;
                    }
                })
                .positiveText(R.string.tamam)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        DebugLog.logError("gggg", dialog.getSelectedIndex() + "");
                        // Nothing changes when nothing is selected (-1) or when the choice equals
                        // the preselected index. Otherwise the selected index itself, not a minute
                        // value, goes to setDailyGoal, and the reminder is rescheduled.
                        if (dialog.getSelectedIndex() > -1 && selected != dialog.getSelectedIndex()) {
                            gameSettings.setDailyGoal(dialog.getSelectedIndex());
                            gameSettings.rescheduleReminder();
                        }
                    }
                }).show();
    }

    /**
     * First half of the share flow. It hides the toolbar and shows the share header with the game
     * title and month name. Permission results also call it again when the share permission is
     * granted.
     */
    public void showShareView() {

        //Resmi hazırla
        toolbar.setVisibility(View.GONE);
        llpaylas.setVisibility(View.VISIBLE);
        tvpaylasisim.setText(gameSummary.getTitle() + ", " + DateUtils.getMonthName(yarisRecord.getAy()));

        //Render tamamlandıktan sonra resmi hazırlamaya geçebiliriz
        new Handler().post(new Runnable() {
            @Override
            public void run() {

                // Runs on a later pass of the main loop than the visibility changes above, so the
                // share header is already in place when restoreMapView passes llcerceve on.
                restoreMapView();


            }
        });

    }

    /**
     * Receives map taps on the main thread while registered between onStart and onStop. The action
     * string chooses what to show, and unknown actions are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOyunEvent(ActionEvent event) {
        switch (event.getAction()) {
            case "haritadosyalariindi":
                // On "haritadosyalariindi" the map view only refreshes; no dialog is shown.
                viewHarita.updateMap();
                break;
            case "bayragatiklandi":
                // Flag dialog. Its settings icon reopens the goal picker, and the bonus minutes
                // are written into its ticker 700 ms after the layout is inflated.
                CookieBar.build(this)
                        .setLayout(R.layout.mesaj_oyun_bayrak)
                        .setDismissOnTouchOutside(true)
                        .setViewInflatedCallback(new CookieBar.ViewInflatedCallback() {
                            @Override
                            public void onViewInflated(View layout) {
                                ImageView ivayar = layout.findViewById(R.id.ivayar);
                                final TickerView b = (TickerView) layout.findViewById(R.id.tickerDakika);
                                ivayar.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showGoalPicker();
                                    }
                                });

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        b.setText(getString(R.string.sayivedk, gameSummary.getBonusMinutes()));
                                    }
                                }, 700);


                            }
                        }).setSwipeToDismiss(false)
                        .setBackgroundColor(R.color.white)
                        .setTextColor(R.color.black)
                        .setGravity(Gravity.BOTTOM)
                        .setActionColor(R.color.green_700)
                        .setAction(R.string.tamam, new DialogCallback() {
                            @Override
                            public void onClick() {
                                CookieBar.dismiss(OyunHaritaActivity.this);
                            }
                        }).show();
                break;
            case "zamanatiklandi":

                // The event's minutes become the sure value of the timer bar, shown with kapat
                // true.
                showTimerMessage(true,event.getMinutes());

                break;
            case "uyeyetiklandi":
                // Member dialog showing the avatar loaded by Glide with ic_uye as placeholder, the
                // user name, and the rank and total minutes filled after 700 ms. It has no action
                // button, so it closes by a touch outside or by Back.
                CookieBar.build(this)
                        .setLayout(R.layout.mesaj_oyun_uye)
                        .setDismissOnTouchOutside(true)
                        .setViewInflatedCallback(new CookieBar.ViewInflatedCallback() {
                            @Override
                            public void onViewInflated(View layout) {
                                TextView tvtitle = layout.findViewById(R.id.tv_title);
                                final TickerView t = (TickerView) layout.findViewById(R.id.tickerSiraniz);
                                final TickerView b = (TickerView) layout.findViewById(R.id.tickerDakika);
                                ImageView iv = layout.findViewById(R.id.iv_icon);
                                Glide.with(OyunHaritaActivity.this.getBaseContext())
                                        .load(userSession.getAvatarUrl())
                                        .placeholder(R.drawable.ic_uye)
                                        .into(iv);
                                tvtitle.setText(userSession.getUserName());

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        t.setText(gameSummary.getRank() + "");
                                        b.setText(gameSummary.getTotalMinutes() + "");
                                    }
                                }, 700);


                            }
                        }).setSwipeToDismiss(false)
                        .setBackgroundColor(R.color.white)
                        .setTextColor(R.color.black)
                        .setGravity(Gravity.BOTTOM)
                        .setActionColor(R.color.green_700)
                        .show();
                break;
            case "elmasatiklandi":
                CookieBar.build(this)
                        .setLayout(R.layout.mesaj_oyun_elmas)
                        .setDismissOnTouchOutside(true)
                        .setViewInflatedCallback(new CookieBar.ViewInflatedCallback() {
                            @Override
                            public void onViewInflated(View layout) {
                                TextView tvtitle = layout.findViewById(R.id.tv_title);
                                TextView tvmessage = layout.findViewById(R.id.tv_message);
                                ImageView iv = layout.findViewById(R.id.iv_icon);

                                int ivicon = 0, title = 0, message = 0;

                                // The tapped diamond's state picks the icon, title and message
                                // together: KACIRILMIS gives the grey flag, ALINABILIR the green
                                // flag and ALINMIS the framed flag.
                                switch (event.getDiamond().getDurum()) {
                                    case KACIRILMIS:
                                        ivicon = R.drawable.oyun_bayrak_gri;
                                        title = R.string.uzgunuz;
                                        message = R.string.elmaskactiaciklama;
                                        break;
                                    case ALINABILIR:
                                        ivicon = R.drawable.oyun_bayrak_yesil;
                                        title = R.string.elmasial;
                                        message = R.string.elmasialaciklama;
                                        break;
                                    case ALINMIS:
                                        ivicon = R.drawable.oyun_bayrak_cerceveli;
                                        title = R.string.elmaskazanildi;
                                        message = R.string.tebriklerelmaskazandin;
                                        break;
                                }


                                tvtitle.setText(title);
                                tvmessage.setText(message);
                                iv.setImageResource(ivicon);


                                // All three views are set visible after being filled.
                                tvtitle.setVisibility(View.VISIBLE);
                                tvmessage.setVisibility(View.VISIBLE);
                                iv.setVisibility(View.VISIBLE);
                            }
                        }).setSwipeToDismiss(false)
                        .setBackgroundColor(R.color.white)
                        .setTextColor(R.color.black)
                        .setGravity(Gravity.BOTTOM)
                        .setActionColor(R.color.green_900)
                        .setAction(R.string.tamam, new DialogCallback() {
                            @Override
                            public void onClick() {
                                CookieBar.dismiss(OyunHaritaActivity.this);
                            }
                        }).show();
                break;
            case "fuzeyetiklandi":


                // Shows a fixed title and message only; nothing from the event or from gameSummary
                // is read.
                CookieBar.build(this)
                        .setLayout(R.layout.mesaj_oyun_fuze)
                        .setDismissOnTouchOutside(true)
                        .setViewInflatedCallback(new CookieBar.ViewInflatedCallback() {
                            @Override
                            public void onViewInflated(View layout) {
                                TextView tvtitle = layout.findViewById(R.id.tv_title);
                                TextView tvmessage = layout.findViewById(R.id.tv_message);


                                tvtitle.setText(R.string.fuzesenibekliyorum);
                                tvmessage.setText(R.string.fuzesenibekliyorumaciklama);
                            }
                        }).setSwipeToDismiss(false)
                        .setBackgroundColor(R.color.white)
                        .setTextColor(R.color.black)
                        .setGravity(Gravity.BOTTOM)
                        .setActionColor(R.color.green_700)
                        .setAction(R.string.tamam, new DialogCallback() {
                            @Override
                            public void onClick() {
                                CookieBar.dismiss(OyunHaritaActivity.this);
                            }
                        }).show();
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_oyunharita, menu);
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop keep the pair balanced. EventBus rejects a
        // second registration of the same subscriber, and events posted while the screen is
        // stopped do not reach it.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Back first closes an open CookieBar dialog and consumes the key. The screen closes only
     * when no dialog is showing.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (CookieBar.isShowing())
                CookieBar.dismiss(OyunHaritaActivity.this);
            else
                return super.onKeyDown(keyCode, event);

            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only this request code is handled. A grant shows a notice and retries the share flow; an
        // empty result array, such as a cancelled request produces, counts as a denial and shows
        // the toast.
        if (requestCode == REQUEST_CODE) {

            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {

                DialogHelper.getInstance().showLongNotice(getString(R.string.isleminiziyapabilirsiniz));
                showShareView();
            } else {
                Toast.makeText(this, getText(R.string.izinlazim), Toast.LENGTH_LONG).show();
            }
        }
    }



}
