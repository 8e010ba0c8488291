/*
 * Backs a RecyclerView with plain TextView rows, each showing its record's String.valueOf text.
 * updateData is the only way the rows change, and it always redraws the whole list.
 */
package com.galmeto.meshow.main.more;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.meshow.struct.ChargeHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the charge history; updateData replaces the rows, or appends a further page.
 */
class ChargeHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * Entries are copied in by addAll, so later changes to the caller's list do not change the
     * rows.
     */
    private final List<ChargeHistory> records = new ArrayList<>();

    ChargeHistoryAdapter(Context context) {
        this.context = context;
    }

    void updateData(List<ChargeHistory> list, boolean append) {
        // With append false, the old rows go even when list is null, which empties the view.
        if (!append) {
            records.clear();
        }
        if (list != null) {
            records.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(context);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass around the row.
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(String.valueOf(records.get(position)));
    }

    @Override
    public int getItemCount() {
        return records.size();
    }
}
