/*
 * The first step of plan creation: choosing a shelf. It lists the downloaded-book shelves in a
 * single-choice list. A tap stores the shelf and its books on the hosting PlanOlusturActivity,
 * marks the row as checked and sets planSaved. It then calls the activity's onPlanChosen(). The
 * planSaved flag is later read by step 2 to reset the plan draft. The fragment is registered with
 * EventBus only between onStart and onStop.
 */
package org.galmera.risale_inur.extension.planci.okumaplanlari.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.SimpleClickListener;

import java.util.List;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.dao.BookRecord;
import org.galmera.risale_inur.data.local.dao.RafRecord;
import org.galmera.risale_inur.ui.activity.plan.PlanOlusturActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import plan.PlanChangeEvent;

public class Adim1_PlanSec extends Fragment {

    private PlanOlusturActivity activity;
    RecyclerView recyclerView;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = (PlanOlusturActivity) getActivity();
        // rootView is set in onCreateView, which the lifecycle runs before onActivityCreated.
        recyclerView = rootView.findViewById(R.id.recyclerView);
        final PlanRafSecAdapter planRafSecAdapter = new PlanRafSecAdapter(RafRecord.indirilmisKitapRaflariVer());

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(planRafSecAdapter);
        recyclerView.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The chosen shelf's books replace activity.books. Step 2 builds its checkable
                // list from those books.
                activity.rafRecord = planRafSecAdapter.getData().get(position);
                activity.books = BookRecord.tidleRafdakiKitaplariVer(planRafSecAdapter.getData().get(position).getTid());

                // Recording the position and then redrawing all rows moves the single check to the
                // tapped row.
                planRafSecAdapter.selectedPosition = position;
                planRafSecAdapter.notifyDataSetChanged();
                // Setting this flag tells step 2, when it next receives its page event, to discard
                // the current draft and start a new PlanDraft.
                activity.planSaved = true;
                activity.onPlanChosen();
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registration is paired with unregister in onStop. EventBus rejects registering the same
        // subscriber twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    View rootView;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_plan_sec, container, false);
        return rootView;
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(PlanChangeEvent event) {
        switch (event.step) {
        }
    }


    public class PlanRafSecAdapter extends BaseQuickAdapter<RafRecord, BaseViewHolder> {

        /**
         * A value of -1 means no row is checked, since adapter positions start at 0.
         */
        public int selectedPosition = -1;

        public PlanRafSecAdapter(List<RafRecord> data) {
            super(R.layout.programlar_choice_satir, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, RafRecord record) {
            holder.setText(R.id.text1, record.getBaslik());
            holder.setText(R.id.tvgurup, record.getAnakatadi());
            // A row is checked only when its adapter position equals the stored selection.
            holder.setChecked(R.id.text1, selectedPosition == holder.getAdapterPosition());
        }
    }
}
