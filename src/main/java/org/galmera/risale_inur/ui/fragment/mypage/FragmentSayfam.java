/*
 * Shows the signed-in user's profile page. It switches between a login/register prompt and the
 * user's name and avatar, and fills in the level progress, rank icon, achievement text,
 * reading-minute statistics and task statistics. A tabbed pager sits beneath all of this. The
 * views are bound in onCreateView and filled in onActivityCreated. Between onStart and onStop the
 * fragment subscribes to sticky membership events, which refresh the labels and rebuild the
 * options menu. The shared AccountManager singleton answers every login and profile question.
 */
package org.galmera.risale_inur.ui.fragment.mypage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;

import membership.AccountManager;
import membership.MembershipEvent;

import app.game.DailyGoalManager;

import base.BaseFragment;

import org.galmera.risale_inur.R;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.analytics.DebugLog;

import app.garden.TaskGardenManager;

import app.zalvavo.ZalvaVoAdapter;

import com.bumptech.glide.request.RequestOptions;

public class FragmentSayfam extends BaseFragment {

    @BindView(R.id.view_pagerhesap)
    ViewPager viewPager;
    /**
     * Taken from the singleton in the constructor, so it is available before any view exists;
     * every login check and dialog goes through it.
     */
    private AccountManager session;

    @BindView(R.id.ivAvatar)
    ImageView ivAvatar;
    @BindView(R.id.ivrutbe)
    ImageView ivrutbe;
    @BindView(R.id.tvuyeid)
    TextView tvuyeid;
    @BindView(R.id.llgiris)
    LinearLayout llgiris;

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.lblRutbe)
    TextView lblRutbe;
    @BindView(R.id.lblGecmisBasariRozetleri)
    TextView lblGecmisBasariRozetleri;

    @BindView(R.id.progresSeviye)
    ProgressBar progresSeviye;

    @BindView(R.id.lblistatikBugun)
    TextView lblistatikBugun;
    @BindView(R.id.lblistatistikBuay)
    TextView lblistatistikBuay;
    @BindView(R.id.lblistatistikGunlukort)
    TextView lblistatistikGunlukort;
    @BindView(R.id.lblistatistikBitengorev)
    TextView lblistatistikBitengorev;

    @BindView(R.id.lblistatistikPuan)
    TextView lblistatistikPuan;
    /**
     * Read by updateUserInfo for the minute labels, so it must be set before updateUserInfo first
     * runs.
     */
    private DailyGoalManager stats;
    /**
     * Kept so that onDestroyView can release the views bound in onCreateView.
     */
    private Unbinder unbinder;

    public FragmentSayfam() {
        this.session = AccountManager.getInstance();
    }

    /**
     * One handler serves both buttons and chooses the dialog from the clicked view's id.
     */
    @OnClick({ R.id.btnGiris, R.id.btnKayitol })
    void btnGirisYap(View v) {
        int id = v.getId();
        if (id == R.id.btnGiris) {
            session.showLoginDialog(requireActivity());
        } else if (id == R.id.btnKayitol) {
            session.showRegisterDialog(requireActivity());
        }
    }

    /**
     * A tap while logged out does nothing.
     */
    @OnClick(R.id.ivAvatar)
    public void avatarSec() {
        if (session.isUserLoggedIn()) {
            session.showProfileEdit(requireActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_fragment_hesabim, container, false);
        // Fills every @BindView field from the inflated root, so no view field may be touched
        // before this line.
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding throws if unbound twice, so it is cleared here and released only once per
        // view.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        // Created before updateUserInfo below, which reads its minute totals; reversing these
        // steps would dereference a null field.
        stats = new DailyGoalManager();
        stats.rescheduleReminder();
        
        updateUserInfo();
        setupViews();
        // Uses the child fragment manager because the pager's pages live inside this fragment.
        final ZalvaVoAdapter zalvaVoAdapter = new ZalvaVoAdapter(getContext(), getChildFragmentManager());
        viewPager.setAdapter(zalvaVoAdapter);
        // Called after the adapter is set, so the tabs are built from the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        DebugLog.logError("eeee",item.getItemId()+"");
        if (item.getItemId() == R.id.menu_duzenle) {
            session.showProfileEdit(requireActivity());
        }
        // Returns false even for the edit item, so the selection still goes on to any other
        // handler.
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the edit menu only for a logged-in user; the invalidateOptionsMenu call in
        // onUyelikEvent re-runs this after each login, logout or profile event.
        if (session.isUserLoggedIn()) {
            inflater.inflate(R.menu.menu_sayfam, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);

    }

    private void setupViews() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering replays the last sticky MembershipEvent at once, so the page catches up on
        // changes made while it was stopped.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, so it may update views directly. For login and registration the
     * labels refresh only when getResult() is true, while the task garden reloads whatever the
     * result. For example, a failed "girisbasarili" leaves the logged-out prompt but still calls
     * reload().
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUyelikEvent(MembershipEvent status) {
        switch (status.getAction()) {
            case "kayitbasarili":
            case "girisbasarili":
                if (status.getResult()) updateUserInfo();
                TaskGardenManager.getInstance().reload();
                break;
            case "cikisyapildi":
                updateUserInfo();
                TaskGardenManager.getInstance().reload();
                break;
            case "profilguncellendi":
            case "uyelikpaneliniguncelle":
                updateUserInfo();
                break;
            // Replaces the reading statistics without redrawing; the new figures appear on the
            // next updateUserInfo call.
            case "okumakapatildi":
                stats = new DailyGoalManager();
                break;
        }
        // Runs for every action, including unmatched ones, so the menu is re-evaluated against the
        // current login state.
        requireActivity().invalidateOptionsMenu();
    }

    /**
     * Called from onActivityCreated and from membership events. The login-dependent parts come
     * first; the level, rank and statistics below are drawn in both states.
     */
    public void updateUserInfo() {
        if (session.isUserLoggedIn()) {
            // Logged in
            tvuyeid.setVisibility(View.VISIBLE);
            llgiris.setVisibility(View.GONE);
            lblGecmisBasariRozetleri.setVisibility(View.VISIBLE);
            tvuyeid.setText(session.getUserName());
            Glide.with(getContext())
                    .load(session.getAvatarUrl())
                                        .apply(RequestOptions.circleCropTransform())
                                        .placeholder(R.drawable.ic_uyeprofil_48)
                                        .dontAnimate()
                                        .into(ivAvatar);
        } else {
            // Not logged in
            tvuyeid.setVisibility(View.GONE);
            llgiris.setVisibility(View.VISIBLE);
            ivAvatar.setImageResource(R.drawable.ic_uyeprofil_48);
            lblGecmisBasariRozetleri.setVisibility(View.GONE);
        }
        // Scales the level by ten, so level 4 gives progress 40.
        progresSeviye.setProgress(session.getLevelInfo().level * 10);
        lblGecmisBasariRozetleri.setText(session.getAchievementText());

        // The rank icon is loaded in both states, so a logged-out user still sees the current
        // level's icon.
        Glide.with(getContext())
                .load(session.getLevelInfo().getIconUrl())
                .into(ivrutbe);

        lblRutbe.setText(session.getLevelInfo().getName());
        // Okuma Verileri
        lblistatikBugun.setText(getString(R.string.sayivedk, stats.getTodayMinutes()));
        lblistatistikBuay.setText(getString(R.string.sayivedk, stats.getMonthReadMinutes()));
        lblistatistikGunlukort.setText(getString(R.string.sayivedk, stats.getMyAverage()));
        // Ödev Verileri
        lblistatistikBitengorev.setText(""+ TaskGardenManager.getInstance().getCompletedTaskCount());
        lblistatistikPuan.setText(""+ TaskGardenManager.getInstance().getTotalEarnings());
        // The task-mode check sets the final text: when it is off, both labels show "-" in place
        // of the numbers written just above.
        if (TaskGardenManager.getInstance().isTaskModeEnabled()) {
            lblistatistikBitengorev.setText(""+ TaskGardenManager.getInstance().getCompletedTaskCount());
            lblistatistikPuan.setText(""+ TaskGardenManager.getInstance().getTotalEarnings());
        } else {
            lblistatistikBitengorev.setText("-");
            lblistatistikPuan.setText("-");
        }
    }
}
