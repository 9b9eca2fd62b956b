/*
 * The second step of plan creation: choosing and ordering the books. A drag-sortable, checkable
 * list shows activity.books. Each check, uncheck, drag, removal or bulk select/deselect rebuilds
 * activity.planBuilder.books from the checked ids and refreshes the activity's next button. It
 * also sets canPostPageEvent. When a step-2 PlanChangeEvent arrives, the list is rebuilt from the
 * current books. If step 1 has just chosen a shelf, the draft is reset.
 */
package org.galmera.risale_inur.extension.planci.okumaplanlari.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.habits.CheckableBookAdapter;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.dao.BookRecord;
import org.galmera.risale_inur.extension.planci.okumaplanlari.library.DragSortListView;
import org.galmera.risale_inur.ui.activity.plan.PlanOlusturActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import plan.PlanChangeEvent;
import plan.PlanDraft;

import app.analytics.DebugLog;

public class Adim2_KitapSec extends Fragment {
    private PlanOlusturActivity activity;

    CheckableBookAdapter adapter;
    @BindView(R.id.lvdrag)
    DragSortListView dragListe;
    /**
     * When a row is dropped in a new place, the row and its check state both move from position i
     * to i2, and the plan's book list is rebuilt. Dropping a row where it started does nothing.
     */
    private DragSortListView.DropListener dropListener = new DragSortListView.DropListener() {

        @Override
        public void drop(int i, int i2) {
            DebugLog.logError("drop dış", "from:" + i + " - to:" + i2);

            if (i != i2) {
                DebugLog.logError("drop iç", "from:" + i + " - to:" + i2);
                BookRecord record = adapter.getItem(i);

                adapter.remove(record);
                adapter.insert(record, i2);
                // The check states are kept by position in the list view, so they must be moved
                // along with the adapter item. Otherwise the checks would stay on the old
                // positions.
                dragListe.moveCheckState(i, i2);
                saveCheckedBooks();
                activity.canPostPageEvent = true;
            }
        }
    };

    /**
     * When a row is removed, its check state is dropped as well, so later checks stay aligned. The
     * plan's book list is then rebuilt.
     */
    private DragSortListView.RemoveListener removeListener =
            new DragSortListView.RemoveListener() {
                @Override
                public void remove(int which) {
                    BookRecord record = adapter.getItem(which);
                    adapter.remove(record);
                    dragListe.removeCheckState(which);
                    saveCheckedBooks();
                }
            };

    /**
     * This clears and refills the plan's books in the order getCheckItemIds returns. Each id is
     * cast to int and used as an adapter position.
     */
    protected void saveCheckedBooks() {
        activity.planBuilder.books.clear();
        long[] checkedids = dragListe.getCheckItemIds();

        for (int i = 0; i < checkedids.length; i++) {
            activity.planBuilder.books.add(adapter.getItem((int) checkedids[i]));
        }
        activity.updateNextButton();
    }

    /**
     * This unchecks rows 0 to activity.books.size() − 1 and rebuilds the plan after each one. With
     * an empty books list nothing happens, and canPostPageEvent stays unchanged.
     */
    @OnClick(R.id.tumSecimleriKaldir)
    void tumSecimleriKaldir(View view) {
        for (int i = 0; i < activity.books.size(); i++) {
            dragListe.setItemChecked(i, false);
            saveCheckedBooks();
            activity.canPostPageEvent = true;
        }

    }

    /**
     * This checks every row in the same way. With no books it does nothing.
     */
    @OnClick(R.id.btnTumunuSec)
    void btnTumunuSec(View view) {
        for (int i = 0; i < activity.books.size(); i++) {
            dragListe.setItemChecked(i, true);
            saveCheckedBooks();
            activity.canPostPageEvent = true;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (PlanOlusturActivity) getActivity();
        adapter = new CheckableBookAdapter(getContext(), activity.books);
        dragListe.setAdapter(adapter);
        dragListe.setDropListener(dropListener);
        dragListe.setRemoveListener(removeListener);
        dragListe.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                activity.canPostPageEvent = true;
                saveCheckedBooks();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The activity reference is read again on resume, so it points at the current host.
        activity = (PlanOlusturActivity) getActivity();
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

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_adim2__kitap_sec, container, false);
        ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(PlanChangeEvent event) {
        // For step 2, the adapter is rebuilt from activity.books, which step 1 may have replaced.
        // If step 1 set planSaved, the flag is cleared so the reset happens only once. A fresh
        // PlanDraft then drops any books chosen from the earlier shelf.
        switch (event.step) {
            case 2:
                adapter = new CheckableBookAdapter(getContext(), activity.books);
                dragListe.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                if (activity.planSaved) {
                    activity.planSaved = false;
                    activity.planBuilder = new PlanDraft();
                    activity.canPostPageEvent = true;
                }
                break;
        }
    }
}
