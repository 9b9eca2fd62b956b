/*
 * Binds each shelf record to a checklist row that shows its title, an optional subtitle and a
 * checkbox. Each checkbox change is written straight back into that record's searchable flag.
 */
package org.galmera.risale_inur.ui.adapter;

import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.dao.RafRecord;

public class TefeulKitapSecAdapter extends BaseQuickAdapter<RafRecord, BaseViewHolder> {


    @Override
    protected void convert(final BaseViewHolder holder, final RafRecord record) {
        holder.setText(R.id.tvkitap, record.getBaslik());
        // setGone with true makes the subtitle visible. An empty subtitle hides its view so no
        // blank gap remains in the row.
        if (record.getAltbaslik().length() > 0) {
            holder.setGone(R.id.tvnesriyat, true);
            holder.setText(R.id.tvnesriyat, record.getAltbaslik());
        } else {
            holder.setGone(R.id.tvnesriyat, false);
        }
        // The previous listener is removed before the checked state is set. Otherwise a recycled
        // row would write this record's value into the record it showed before.
        holder.setOnCheckedChangeListener(R.id.cb, null);
        holder.setChecked(R.id.cb, record.getAranabilsin());
        holder.setOnCheckedChangeListener(R.id.cb, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                record.setAranabilsin(isChecked);
            }
        });
    }

    public TefeulKitapSecAdapter(final List<RafRecord> rafRecords) {
        super(R.layout.araseckitap_item, rafRecords);
    }
}
