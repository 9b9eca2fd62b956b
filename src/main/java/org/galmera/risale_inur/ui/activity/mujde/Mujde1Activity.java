/*
 * Runs a one-time shelf download. Tapping the confirm button while online swaps the question panel
 * for a waiting panel. While the screen is started it listens on the default EventBus. A
 * SectionList event gathers the book records and version ids of six folders and passes them to
 * ShelfSync.downloadBooks. BookEntry events then move the progress bar forward, and the finish
 * event stores a flag and opens Mujde2Activity. The back key is consumed, so the screen cannot be
 * left that way.
 */
package org.galmera.risale_inur.ui.activity.mujde;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.galmera.risale_inur.MyApplication;
import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.dao.BookRecord;
import org.galmera.risale_inur.ui.activity.BaseActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.core.AppUtils;
import app.core.LanguageManager;
import app.core.PrefsManager;
import app.core.ShelfSync;
import app.events.SectionList;
import reader.BookEntry;

public class Mujde1Activity extends BaseActivity {

    /**
     * Shared preferences wrapper; used here only to store the finished flag once the download
     * ends.
     */
    PrefsManager preferences = PrefsManager.getInstance();

    /**
     * These three views are assigned by Mujde1Activity_ViewBinding during ButterKnife.bind in
     * onCreate and set back to null by its unbind.
     */
    @BindView(R.id.llsoru)
    LinearLayout llsoru;
    @BindView(R.id.llbekle)
    LinearLayout llbekle;
    @BindView(R.id.pbRafIndir)
    ProgressBar progressBarRafindir;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_guncelle_raf_secimi);

        // Must come after setContentView, because the binding looks the views up in the inflated
        // layout.
        ButterKnife.bind(this);

        LanguageManager lm = new LanguageManager(getBaseContext());
        // The net dialog is shown only when the language manager reports English.
        if (lm.isEnglish()) LanguageManager.showNetDialog(this);

        MyApplication.cancelNotifications();
    }

    /**
     * The SectionList payload is never read; its arrival alone starts the download. It is
     * delivered only between onStart and onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJsonCekildiEvent(SectionList sectionObject) {
        // Collect the records and version ids of every shelf, then start the download
        String[] folders = {"bookb", "bookk", "bookbo", "bookby", "booke", "bookd"};
        // Records from every folder are concatenated in folder order. versions gets exactly one
        // entry per folder, six in all, so versions[i] belongs to folders[i].
        List<BookRecord> all = new ArrayList<>();
        List<Integer> versions = new ArrayList<>();
        for (String folder : folders) {
            List<BookRecord> records = BookRecord.suXmlileVer(folder);
            // The version id is added even when the folder has no records, which keeps versions
            // aligned with folders.
            versions.add(BookRecord.suXmlileTidiVer(folder));
            for (BookRecord record : records) {
                all.add(record);
            }
        }
        ShelfSync app = new ShelfSync(getBaseContext());
        app.downloadBooks(getBaseContext(), all, versions);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e) {
        // Returning true marks the back key as handled, so the default back behaviour never runs
        // here.
        if (e.getKeyCode() == KeyEvent.KEYCODE_BACK) return true;
        return super.onKeyDown(keyCode, e);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMenuGorevEvent(BookEntry event) {
        // Titles other than these two fall through and are ignored.
        switch (event.title) {
            case "rafindirprogressguncelle":
                // Progress only moves forward. If 55 is shown and a later event carries 40, that
                // event is dropped.
                if (event.position > progressBarRafindir.getProgress()) {
                    progressBarRafindir.setProgress(event.position);
                }
                break;
            case "rafindirmebitti":
                // apply() writes asynchronously. The flag is queued before Mujde2Activity is
                // started.
                preferences.editor.putBoolean("rafsorldumu2", true).apply();
                Intent intent = new Intent(this, Mujde2Activity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.trans1, R.anim.trans2);
                // Finishing removes this screen from the back stack.
                finish();
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with unregister in onStop, so greenrobot EventBus never sees this
        // object registered twice. Events posted while the screen is stopped are not received.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.btnTamam)
    void tamam() {
        // The panels change only when the check returns true. The download itself is started
        // elsewhere, by the SectionList event.
        if (AppUtils.getInstance().hasInternetOrToast()) {
            llsoru.setVisibility(View.GONE);
            llbekle.setVisibility(View.VISIBLE);
            MyApplication.cancelNotifications();
        }
    }

}
