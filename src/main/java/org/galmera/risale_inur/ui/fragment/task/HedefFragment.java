/*
 * Shows the daily reading goal as a ring, minute labels, a goal chart and a shortcut to reading
 * history. onActivityCreated creates a DailyGoalManager and calls setupListeners, which wires the
 * ring and edit icon and refreshes the labels. It then builds GoalChart over the chart card,
 * passing the same manager. Picking a new goal in the dialog stores it, updates the chart, re-runs
 * setupListeners and reschedules the reminder. While the fragment is started, a sticky
 * MembershipEvent "okumakapatildi" replaces the manager and refreshes the views and, when a goal
 * is set, the chart.
 */
package org.galmera.risale_inur.ui.fragment.task;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;

import membership.AccountManager;
import membership.MembershipEvent;

import app.game.DailyGoalManager;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.extension.uyelik.oyun.ColorfulRingProgressView;
import org.galmera.risale_inur.ui.activity.readhistory.OkumaGecmisiActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import app.analytics.DebugLog;

import charts.GoalChart;

public class HedefFragment extends Fragment {
    @BindView(R.id.chart_card1)
    ConstraintLayout chartCardGunlukHedef;
    @BindView(R.id.tvdk)
    TextView tvdk;
    @BindView(R.id.ivhedefduzenle_ilk)
    ImageView ivilkhedef;
    @BindView(R.id.tvhedef)
    TextView tvhedef;
    @BindView(R.id.ivhedefduzenle)
    ImageView ivhedefduzenle;
    @BindView(R.id.crpv)
    ColorfulRingProgressView yuvarlak;
    @BindView(R.id.animation_view)
    LottieAnimationView lvCheck;
    private AccountManager settings;
    /**
     * Replaced on "okumakapatildi"; the chart is handed the new instance through setGoalManager.
     */
    private DailyGoalManager goal;
    GoalChart chart;

    public HedefFragment() {
        settings = AccountManager.getInstance();
    }

    /**
     * Can run more than once, after a goal change. Each setOnClickListener call replaces the
     * previous listener, so clicks are not handled twice.
     */
    private void setupListeners() {
        yuvarlak.setStrokeWidth(40);
        yuvarlak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no goal set (0), tapping the ring opens the goal picker. Otherwise the tap
                // replays the fill from 0 to the current percent over one second.
                if (goal.getDailyGoal() == 0) {
                    showGoalDialog();
                } else {
                    ObjectAnimator objectAnimator =
                            ObjectAnimator.ofFloat(view, "percent", 0,
                                    ((ColorfulRingProgressView) view).getPercent());
                    objectAnimator.setInterpolator(new LinearInterpolator());
                    objectAnimator.setDuration(1000);
                    objectAnimator.start();
                }
            }
        });
        ivhedefduzenle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showGoalDialog();
            }
        });
        updateViews();
    }

    private void updateViews() {
        // With a goal of 0, setProgress(0) takes the value >= goal branch, so it never divides by
        // zero. The ring is set to 100, but the check stays hidden because value is 0.
        if (goal.getDailyGoal() == 0) {
            setProgress(0);
            tvdk.setText(getString(R.string.gunlukhedefnedir));
            ivilkhedef.setVisibility(View.VISIBLE);
            tvhedef.setVisibility(View.GONE);
            ivhedefduzenle.setVisibility(View.GONE);
        } else {
            setProgress(goal.getTodayMinutes());
            tvdk.setText(getString(R.string.bugun_dk_okundu, goal.getTodayMinutes()));
            tvhedef.setText(getString(R.string.gunluk_hedef_dk, goal.getDailyGoal()));
            ivilkhedef.setVisibility(View.GONE);
            tvhedef.setVisibility(View.VISIBLE);
            ivhedefduzenle.setVisibility(View.VISIBLE);
        }
    }

    private void showGoalDialog() {
        // Position of the current goal in R.array.gunlukhedefler
        final int suandaki;
        // Maps goal minutes to the preselected list index: 15→1, 30→2, 45→3, 60→4, 90→5, 120→6.
        // Any other value, including 0, maps to 0.
        switch (goal.getDailyGoal()) {
            case 15:
                suandaki = 1;
                break;
            case 30:
                suandaki = 2;
                break;
            case 45:
                suandaki = 3;
                break;
            case 60:
                suandaki = 4;
                break;
            case 90:
                suandaki = 5;
                break;
            case 120:
                suandaki = 6;
                break;
            default:
                suandaki = 0;
                break;
        }

        new MaterialDialog.Builder(requireActivity())
                .title(R.string.gunlukhedefsec)
                .items(R.array.gunlukhedefler)
                .itemsCallbackSingleChoice(suandaki, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                        DebugLog.logError("gggg", String.valueOf(i));
                        return false;
                    }
                })
                .positiveText(R.string.tamam)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        DebugLog.logError("gggg", String.valueOf(materialDialog.getSelectedIndex()));
                        // Nothing changes when no item is selected (-1) or when the selection
                        // equals the preselected index.
                        if (materialDialog.getSelectedIndex() > -1 && suandaki != materialDialog.getSelectedIndex()) {
                            // The selected index is passed as-is, and the chart is then given the
                            // value read back from getDailyGoal.
                            goal.setDailyGoal(materialDialog.getSelectedIndex());
                            chart.updateGoal(goal.getDailyGoal());
                            // setupListeners is called again so the labels and ring reflect the
                            // new goal.
                            setupListeners();
                            goal.rescheduleReminder();
                        }
                    }

                })
                .show();
    }

    private void setProgress(int value) {
        if (value >= goal.getDailyGoal()) {
            yuvarlak.setPercent(100f);
        } else {
            // Integer arithmetic truncates the percent: 20 of 30 minutes gives 2000/30 = 66.
            // Reaching or passing the goal is capped at 100.
            yuvarlak.setPercent((value * 100) / goal.getDailyGoal());
        }
        // When the goal is reached with some reading, the check is made INVISIBLE so it keeps its
        // space, and it appears after 800 ms. In every other case it is GONE.
        if (yuvarlak.getPercent() == 100f && value > 0) {
            lvCheck.setVisibility(View.INVISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    lvCheck.setVisibility(View.VISIBLE);
                }
            }, 800);
        } else {
            lvCheck.setVisibility(View.GONE);
        }
    }

    /**
     * goal must exist before setupListeners and GoalChart use it. The chart is created afterwards,
     * and only the goal dialog, opened later by a click, needs it.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        goal = new DailyGoalManager();
        setupListeners();
        chart = new GoalChart(chartCardGunlukHedef, getContext(), goal);
        chart.initChart();
        DebugLog.logError("tamamdirr", "açıldı");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.sayfam_hedef_fragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUyelikEvent(MembershipEvent event) {
        // Only "okumakapatildi" is handled and removed from the sticky store; other actions stay
        // sticky.
        switch (event.getAction()) {
            case "okumakapatildi":
                goal=new DailyGoalManager();
                updateViews();
                // The chart is refreshed only when a goal is set.
                if(goal.getDailyGoal()>0) {
                    chart.setGoalManager(goal);
                    chart.refresh();
                }
                EventBus.getDefault().removeStickyEvent(event);
                break;
        }
        // This runs for every MembershipEvent, whatever its action.
        requireActivity().invalidateOptionsMenu();
    }

    @OnClick(R.id.ivgecmis)
    void btnGecmis() {
        Intent intent = new Intent(requireActivity(), OkumaGecmisiActivity.class);
        startActivity(intent);
    }

    public static Fragment newInstance() {
        return new HedefFragment();
    }
}
