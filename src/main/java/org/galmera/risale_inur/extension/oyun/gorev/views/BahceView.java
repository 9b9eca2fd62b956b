/*
 * Draws the reader's task garden and keeps it in step with the chosen period. populate picks one
 * of two modes: the reader's own garden, or another reader's garden. In the own mode, the object
 * grid is built from stored garden records inside dateRange. In the other mode, it is built from
 * opponentObjects, which setObjectsFromJson fills. The segment control and the date arrows replace
 * or shift dateRange, then relabel the date and rebuild the grid. Task rows feed claimReward,
 * which marks the row as sending and posts the claim to the task server.
 */
package org.galmera.risale_inur.extension.oyun.gorev.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sevenheaven.segmentcontrol.SegmentControl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.jsonModel.GorevDurumDegisJSON;
import org.galmera.risale_inur.data.local.dao.GorevBahcemRecord;
import org.galmera.risale_inur.data.local.dao.GunlukGorevRecord;
import org.galmera.risale_inur.ui.activity.alisveris.AlisverisYapActivity;
import org.galmera.risale_inur.ui.fragment.task.GorevFragment;
import org.galmera.risale_inur.ui.fragment.task.GorevlerAdapter;

import app.core.AppUtils;
import app.core.PrefsManager;
import app.garden.TaskGardenManager;
import butterknife.ButterKnife;
import core.ApiUrls;
import membership.AccountManager;
import network.HttpRequestBuilder;
import network.priority.RequestPriority;
import task.TaskStatus;

/**
 * The reading garden: the objects bought in the shown period (day, week, month or year, picked on
 * the segment control and stepped with the arrows) laid out on a grid, today's tasks under it, the
 * gem count, and the share/shop/join actions. On another reader's profile (populate with no
 * fragment) it shows only that reader's objects.
 */
public class BahceView extends FrameLayout {

    /**
     * Null in the other-reader mode. updateJoinVisibility relies on this to leave the tasks frame
     * hidden.
     */
    public GorevFragment fragment;

    LinearLayout viewGorevlerCerceve;
    ConstraintLayout cerceveView;
    RecyclerView recyclerView;
    ImageButton btnPaylas;
    ZoomLinearLayout scrollView;
    ConstraintLayout parentView;
    public TextView lblCevher;
    TextView lblPaylasAltbilgi;
    TextView lblTarih;
    TextView lblPaylasAd;
    TextView lblPaylasRutbeadi;
    TextView lblGunlukGorevler;
    ImageView ivTarihGeri;
    ImageView ivPaylasAvatar;
    ImageView ivPaylasRutbe;
    ImageView ivPaylasAppIcon;
    public ProgressBar progressGorevCekiliyor;
    SegmentControl segmentGorevKontrol;
    LinearLayout viewAltMenu;
    public LinearLayout viewNetYok;
    public LinearLayout viewPaylasBilgisi;
    LinearLayout viewKatilTavsiyeCerceve;
    LinearLayout viewKarsiProfilCekiliyor;
    ConstraintLayout viewMarketCerceve;
    ConstraintLayout viewPaylasCerceve;
    Button btnAdminYenile;

    /**
     * Kept in the segment control's order, so the clicked index 0..3 maps straight to day, week,
     * month, year.
     */
    private static final PeriodUnit[] UNITS = {PeriodUnit.gun, PeriodUnit.hafta, PeriodUnit.ay, PeriodUnit.yil};

    private GorevlerAdapter adapter;
    private DateRange dateRange;
    private PeriodUnit unit = PeriodUnit.gun;
    /**
     * Grid width in cells and the divisor for cellSize, so it must be above zero.
     */
    private int columns = 5;
    /**
     * Pixel side of one grid cell. Zero means it has not been measured yet.
     */
    private int cellSize;
    /** Objects of another reader's garden; null for the reader's own garden. */
    private List<Integer> opponentObjects;

    public BahceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attach is true, so the layout's views become children of this FrameLayout itself.
        LayoutInflater.from(context).inflate(R.layout.view_bahce, this, true);
        ButterKnife.bind(this);
    }

    /** Sets the view up for the task fragment, or (fragment null) for another reader's garden. */
    public void populate(GorevFragment fragment, int columns) {
        // Columns are stored before measuring, so the first cellSize uses the new column count.
        this.fragment = fragment;
        this.columns = columns;
        // The cell size is measured only while it is still zero. Later populate calls keep the
        // first size.
        if (cellSize == 0) refreshMetrics(null);
        if (fragment != null) {
            // A null opponentObjects is what makes showObjects read the reader's own stored
            // records.
            opponentObjects = null;
            adapter = new GorevlerAdapter(new ArrayList<GunlukGorevRecord>());
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(adapter);
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter a, View view, int position) {
                    claimReward(position);
                }
            });
            segmentGorevKontrol.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
                @Override
                public void onSegmentControlClick(int index) {
                    // Every segment click starts a fresh range for the new unit instead of
                    // carrying over the old offset.
                    unit = UNITS[index];
                    dateRange = new DateRange(unit);
                    updateDateLabel();
                    showObjects();
                }
            });
            viewKarsiProfilCekiliyor.setVisibility(GONE);
            viewGorevlerCerceve.setVisibility(VISIBLE);
            viewAltMenu.setVisibility(VISIBLE);
            btnAdminYenile.setVisibility(ApiUrls.DEBUG ? VISIBLE : GONE);
        } else {
            // A non-null, empty list makes the grid show no objects until setObjectsFromJson
            // delivers the other reader's ids.
            opponentObjects = new ArrayList<>();
            viewKarsiProfilCekiliyor.setVisibility(VISIBLE);
            viewGorevlerCerceve.setVisibility(GONE);
            viewAltMenu.setVisibility(GONE);
            viewKatilTavsiyeCerceve.setVisibility(GONE);
            btnAdminYenile.setVisibility(GONE);
        }
        viewPaylasBilgisi.setVisibility(GONE);
        viewNetYok.setVisibility(GONE);
        progressGorevCekiliyor.setVisibility(GONE);
        // Each populate resets the range to a fresh one for the current unit.
        dateRange = new DateRange(unit);
        updateDateLabel();
        updateJoinVisibility();
    }

    /** Cell size of the object grid from the screen width. */
    public void refreshMetrics(Activity activity) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Integer division leaves any remainder unused at the right edge. For example, 1080 px
        // over 7 columns gives 154 px cells, filling 1078 px.
        cellSize = metrics.widthPixels / columns;
    }

    public void setTasks(List<GunlukGorevRecord> tasks) {
        // There is no adapter in the other-reader mode or before populate, so the tasks are
        // ignored then.
        if (adapter == null) return;
        adapter.setNewData(tasks);
        int done = 0;
        for (GunlukGorevRecord task : tasks) {
            // Only tamamlandi counts as done. With 5 tasks of which 3 are tamamlandi, the label
            // gets 3 and 5.
            if (task.getGorevDurumu() == TaskStatus.tamamlandi) done++;
        }
        lblGunlukGorevler.setText(getContext().getString(R.string.gunlukgorevlersayi, done, tasks.size()));
    }

    /** The join prompt shows while the reader's task mode is off. */
    public void updateJoinVisibility() {
        // The other reader's profile keeps both frames as populate set them.
        if (fragment == null) return;
        boolean on = TaskGardenManager.getInstance().isTaskModeEnabled();
        viewKatilTavsiyeCerceve.setVisibility(on ? GONE : VISIBLE);
        viewGorevlerCerceve.setVisibility(on ? VISIBLE : GONE);
    }

    public void postRefresh() {
        // Defers the rebuild to the view's UI-thread queue instead of running it in the caller.
        post(new Runnable() {
            @Override
            public void run() {
                showObjects();
            }
        });
    }

    public void setObjectsFromJson(String json) {
        // {"gun": days, "nesne": [object ids]}: the other reader's garden objects
        com.google.gson.JsonObject garden = new Gson().fromJson(json, com.google.gson.JsonObject.class);
        // A null or empty json gives a null garden. A missing "nesne" makes Gson return null. Both
        // end as an empty list.
        List<Integer> ids = garden == null ? null : new Gson().fromJson(garden.get("nesne"), new TypeToken<List<Integer>>() {}.getType());
        opponentObjects = ids == null ? new ArrayList<Integer>() : ids;
        viewKarsiProfilCekiliyor.setVisibility(GONE);
        postRefresh();
    }

    private void showObjects() {
        List<Integer> ids = new ArrayList<>();
        // The other reader's ids take precedence over the own garden's records.
        if (opponentObjects != null) {
            ids.addAll(opponentObjects);
        } else if (dateRange != null) {
            // Each record's nesneler is a JSON array of ids, and the arrays are joined in record
            // order. Blank ones are skipped.
            for (GorevBahcemRecord record : GorevBahcemRecord.araligaGoreKayitlariVer(dateRange.startMillis, dateRange.endMillis)) {
                if (record.nesneler != null && record.nesneler.length() > 0) {
                    List<Integer> list = new Gson().fromJson(record.nesneler, new TypeToken<List<Integer>>() {}.getType());
                    ids.addAll(list);
                }
            }
        }
        // The whole grid is rebuilt each time, so old images never stay behind.
        cerceveView.removeAllViews();
        for (int i = 0; i < ids.size(); i++) {
            ImageView iv = new ImageView(getContext());
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(cellSize, cellSize);
            lp.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            // Row-major placement by margins. With 5 columns and 216 px cells, item 7 sits at left
            // 432 and top 216.
            lp.leftMargin = (i % columns) * cellSize;
            lp.topMargin = (i / columns) * cellSize;
            cerceveView.addView(iv, lp);
            // The image comes from the garden item that TaskGardenManager finds for the id.
            Glide.with(getContext()).load(TaskGardenManager.getInstance().findItem(ids.get(i)).getImage()).into(iv);
        }
    }

    private void updateDateLabel() {
        if (dateRange == null) return;
        SimpleDateFormat format = new SimpleDateFormat("d MMM yyyy", Locale.getDefault());
        String text = format.format(new Date(dateRange.startMillis));
        // A range longer than one day shows as "start - end". A single day shows only the start
        // date.
        if (dateRange.endMillis - dateRange.startMillis > 24L * 60 * 60 * 1000) {
            text += " - " + format.format(new Date(dateRange.endMillis));
        }
        lblTarih.setText(text);
        // The back arrow is hidden while the range is at its anchor.
        ivTarihGeri.setVisibility(dateRange.isAtAnchor() ? GONE : VISIBLE);
    }

    /** A done task's reward is asked from the task server; the reply is applied by TaskStatusCallback. */
    private void claimReward(int position) {
        GunlukGorevRecord record = adapter.getItem(position);
        // Only a task in state yapildi can be claimed. Other states and a missing row are ignored.
        if (record == null || record.getGorevDurumu() != TaskStatus.yapildi) return;
        if (!AppUtils.getInstance().hasInternetOrToast()) return;
        // The row is marked as sending before the request goes out, so it shows as sending while
        // the reply is awaited.
        record.gorevdurumu = TaskStatus.netegonderiliyor.name();
        adapter.notifyItemChanged(position);
        AccountManager user = AccountManager.getInstance();
        HttpRequestBuilder.post(ApiUrls.taskStatusUrl)
                .addBodyParameter("sistem", "android")
                .addBodyParameter("uid", "" + user.getUserId())
                .addBodyParameter("ouid", "" + user.getTempUserId())
                .addBodyParameter("token", "" + user.getTempToken())
                .addBodyParameter("gorevid", "" + record.gorevid)
                .addBodyParameter("gorevdurumu", TaskStatus.yapildi.name())
                .addBodyParameter("cihazidsi", user.getDeviceId())
                .setPriority(RequestPriority.HIGH)
                .build()
                .getAsObject(GorevDurumDegisJSON.class, new TaskStatusCallback(this, record, TaskStatus.yapildi.name(), adapter, position));
    }

    /** Shows the reader's name and rank on the garden, shares it as an image, then hides them again. */
    void btnPaylas() {
        AccountManager user = AccountManager.getInstance();
        lblPaylasAd.setText(user.getUserName());
        lblPaylasRutbeadi.setText(user.getLevelInfo().getName());
        Glide.with(getContext()).load(user.getAvatarUrl()).into(ivPaylasAvatar);
        Glide.with(getContext()).load(user.getLevelInfo().getIconUrl()).into(ivPaylasRutbe);
        viewPaylasBilgisi.setVisibility(VISIBLE);
        // The 500 ms delay lets the just-shown name, rank and images lay out before shareView
        // captures viewPaylasCerceve. The info is hidden 1000 ms later.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtils.getInstance().shareView(getContext(), viewPaylasCerceve);
                postDelayed(new ShareHideRunnable(BahceView.this), 1000);
            }
        }, 500);
    }

    void viewKatilTavsiyeCerceveClick() {
        actionKatil();
    }

    /** Drops today's stored tasks and fetches them again. */
    void actionGoreviSunucudanTekrarCek() {
        // Today's stored tasks are deleted first, so loadDailyTasks starts with none stored for
        // today.
        for (GunlukGorevRecord record : GunlukGorevRecord.bugununGorevleriniVer()) {
            record.delete();
        }
        TaskGardenManager.getInstance().loadDailyTasks();
    }

    void ibyardim() {
        AppUtils.getInstance().openNoteOrHelp(309, true);
    }

    void llalisverisyap() {
        getContext().startActivity(new Intent(getContext(), AlisverisYapActivity.class));
    }

    void actionTarihDegistir(View view) {
        if (dateRange == null) return;
        int id = view.getId();
        if (id == R.id.ivTarihDegisSol) {
            dateRange.shift(DateShift.birGeriye);
        } else if (id == R.id.ivTarihDegisSag) {
            // Stepping forward stops at the anchor. A click there changes nothing.
            if (dateRange.isAtAnchor()) return;
            dateRange.shift(DateShift.birIleriye);
        } else {
            // Any other view resets the range to a fresh one for the current unit.
            dateRange = new DateRange(unit);
        }
        updateDateLabel();
        showObjects();
    }

    void actionNeteBaglandi() {
        if (AppUtils.getInstance().hasInternetOrToast()) {
            // The no-network banner stays up unless a connection is present.
            viewNetYok.setVisibility(GONE);
            TaskGardenManager.getInstance().loadDailyTasks();
        }
    }

    /** Turns the reader's task mode on (pref gkatildi); a guest is asked to sign in first. */
    void actionKatil() {
        if (!AccountManager.getInstance().isLoggedIn()) {
            AccountManager.getInstance().showLoginRequired(getContext());
            return;
        }
        // The pref is written before updateJoinVisibility, so the join prompt gives way to the
        // tasks at once.
        PrefsManager.getInstance().editor.putBoolean("gkatildi", true).apply();
        updateJoinVisibility();
        TaskGardenManager.getInstance().reload();
    }
}
