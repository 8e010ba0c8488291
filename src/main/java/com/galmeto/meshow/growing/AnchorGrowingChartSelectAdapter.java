/*
 * Shows five fixed chart titles as selectable items, with the first one selected at the start.
 * When a title is tapped, it becomes the selection and its index is passed to the callback given
 * at construction. The selected entry gets the selected background colour and all others get the
 * unselected one.
 */
package com.galmeto.meshow.growing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.kkbasiclib.callbacks.Callback1;
import com.galmeto.meshow.R;

public class AnchorGrowingChartSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    /**
     * Index into titleResIds. It starts at the first title and changes only through a click.
     */
    private int selectedPosition = 0;

    private int[] titleResIds;
    private Callback1<Integer> callback;

    public AnchorGrowingChartSelectAdapter(Context context, Callback1<Integer> callback) {
        this.context = context;
        this.callback = callback;
        // The callback receives positions in this array, so reordering it changes which chart each
        // index stands for.
        this.titleResIds = new int[]{R.string.kk_popular, R.string.kk_avg_heat, R.string.kk_actor_growing_gift_sent,
                R.string.kk_actor_growing_income, R.string.kk_actor_growing_public_chat};
    }

    @Override
    public int getItemCount() {
        return titleResIds.length;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The click listener captures the bound position. The title list is fixed, so positions
        // never shift after binding.
        if (position == selectedPosition) {
            ((ItemViewHolder)holder).textView.setBackgroundResource(R.color.kk_actor_growing_chart_selected);
        } else {
            ((ItemViewHolder)holder).textView.setBackgroundResource(R.color.kk_actor_growing_chart_unselected);
        }
        ((ItemViewHolder)holder).textView.setText(context.getString(titleResIds[position]));
        ((ItemViewHolder)holder).textView.setOnClickListener(v -> onItemClicked(position, v));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.kk_actor_growing_chart_select_item, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * Rebinds every row so the old selection loses its highlight, then passes on the new index.
     * Tapping the current selection still redraws and calls back, and a null callback only skips
     * the call.
     */
    private void onItemClicked(int position, View v) {
        selectedPosition = position;
        notifyDataSetChanged();
        if (callback != null) {
            callback.accept(selectedPosition);
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.content);
        }
    }
}
