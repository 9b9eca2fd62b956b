/*
 * Shows the daily-task garden screen and keeps it in step with task events published on EventBus.
 * onCreateView inflates the layout and binds the garden view and root layout, and
 * onActivityCreated then styles the root. While the fragment is started it is registered on the
 * bus, and sticky events posted in the meantime arrive on the next registration. A
 * DailyTaskUpdater event reloads today's tasks through TaskGardenManager, with reading events
 * filtered first. A BookEntry titled "bahceyiyerlestir" attaches this fragment to
 * TaskGardenManager after a 500 ms delay.
 */
package org.galmera.risale_inur.ui.fragment.task;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import membership.MembershipEvent;

import app.garden.TaskGardenManager;

import tasks.TaskType;

import app.events.DailyTaskUpdater;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.dao.BookRecord;
import org.galmera.risale_inur.data.local.dao.GunlukGorevRecord;
import org.galmera.risale_inur.extension.oyun.gorev.views.BahceView;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import reader.BookEntry;

public class GorevFragment extends Fragment {

    //Garden

    @BindView(R.id.viewBahcecik)
    BahceView viewBahce;
    @BindView(R.id.llgenel)
    LinearLayout llgenel;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The gradient background is set only on API 24 and above; older versions keep whatever
        // background the layout declares.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            llgenel.setBackgroundResource(R.drawable.yesil_gradient_background_vector);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.sayfam_gorev_fragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(DailyTaskUpdater e) {
        // The sticky copy is removed first, so the same update is not delivered again when onStart
        // registers the fragment on a later start.
        EventBus.getDefault().removeStickyEvent(e);
        boolean guncelle=true;
        // A reading event refreshes the tasks only when it matches one of today's reading tasks
        if (e.taskType== TaskType.okuma){
            // For reading events the default flips to no refresh, and only a matching task below
            // turns it back on.
            guncelle = false;
            BookRecord kitap = e.book;
            String turu = kitap.getOrtakTur();
            for (GunlukGorevRecord gr: GunlukGorevRecord.bugununGorevleriniTureGoreVer(TaskType.okuma)) {
                // A book whose getOrtakTur is "risale" matches any reading task of type "risale".
                // Any other book must have getFile1 equal to the task's kitapturu to match.
                if (turu.equals("risale") && gr.kitapturu.equals("risale")) {
                    guncelle = true;
                    break;
                }
                if (kitap.getFile1().equals(gr.kitapturu)) {
                    guncelle = true;
                    break;
                }
            }
        }
        // Non-reading task types keep guncelle true, so they always reload the daily tasks.
        if (guncelle) TaskGardenManager.getInstance().loadDailyTasks();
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
    public void onEvent(final BookEntry event) {
        // BookEntry events with any other title are neither handled nor removed, so they stay
        // sticky on the bus.
        if (event.title.equals("bahceyiyerlestir")) {
            EventBus.getDefault().removeStickyEvent(event);
            // The Handler is created on the main thread (ThreadMode.MAIN), so the attach runs
            // there 500 ms later.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    TaskGardenManager.getInstance().attachFragment(GorevFragment.this);
                }
            }, 500);
        }
    }

    public static Fragment newInstance() {
        return new GorevFragment();
    }

    /**
     * The event is posted non-sticky, so only subscribers registered at that moment receive the
     * "uyelikpaneliniguncelle" action.
     */
    public void updateMembershipPanel() {
        MembershipEvent mp = new MembershipEvent("uyelikpaneliniguncelle");
        EventBus.getDefault().post(mp);
    }
}
