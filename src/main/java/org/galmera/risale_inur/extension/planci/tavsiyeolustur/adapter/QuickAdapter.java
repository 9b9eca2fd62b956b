/*
 * Binds each PlanStep to an item_plantavsiye row, showing its title and an optional
 * position-and-file line. Clicks on the row's ivsil view are posted to the default EventBus as a
 * RowEvent tagged satirisil.
 */
package org.galmera.risale_inur.extension.planci.tavsiyeolustur.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

import org.galmera.risale_inur.R;
import org.greenrobot.eventbus.EventBus;

import app.planner.PlanStep;
import event.RowEvent;

public class QuickAdapter extends BaseQuickAdapter<PlanStep, BaseViewHolder> {

    public QuickAdapter(ArrayList<PlanStep> data) {
        super(R.layout.item_plantavsiye, data);
    }

    @Override
    protected void convert(final BaseViewHolder holder, PlanStep step) {//plan satırlarının doldurulması


        holder.setText(R.id.tvadi, step.title);
        // A position of 0 or less blanks the second line; position 12 with file f shows "12 f".
        if (step.position > 0)
            holder.setText(R.id.tvsh, step.position + " " + step.file);
        else
            holder.setText(R.id.tvsh, "");
        holder.setOnClickListener(R.id.ivsil, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter position is read at click time, not bind time, so the event carries
                // the row's current index even after other rows were removed or moved.
                EventBus.getDefault().post(new RowEvent("satirisil", holder.getAdapterPosition()));
            }
        });
    }
}
