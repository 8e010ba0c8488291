/*
 * Shows sport matches in a RecyclerView behind one fixed leading slot at position 0. replaceData
 * and addData change the items list and refresh everything; getItemViewType and onCreateViewHolder
 * give position 0 the empty layout and every later position a match card, which onBindViewHolder
 * fills from items shifted by one.
 */
package com.galmeto.meshow.main.homeFrag.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.R;
import com.galmeto.meshow.struct.SportAdvanceBean;

import java.util.ArrayList;
import java.util.List;

public class SportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Assigned only in the constructor, so it is never null here.
     */
    private List<SportAdvanceBean> items;
    private Context context;
    public SportAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    /**
     * Clears before adding, so the adapter shows exactly the given list; an empty list makes
     * getItemCount return 0, hiding the leading slot too.
     */
    public void replaceData(List<SportAdvanceBean> list) {
        Log.logTaskMessage("SportAdapter", "list = " + list.toString());
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Counts matches only, without the leading slot; bindItem uses it to choose the card width.
     */
    public int getSportCount() {
        return null != items ? items.size() : 0;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        TextView matchNameText;
        TextView startTimeText;
        TextView firstParticipantText;
        TextView secondParticipantText;
        LinearLayout statusLayout;
        ImageView vsImage;

        public ItemViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.container);
            matchNameText = view.findViewById(R.id.matchNameText);
            startTimeText = view.findViewById(R.id.startTimeText);
            firstParticipantText = view.findViewById(R.id.firstParticipantText);
            secondParticipantText = view.findViewById(R.id.secondParticipantText);
            statusLayout = view.findViewById(R.id.statusLayout);
            vsImage = view.findViewById(R.id.vs);
        }
    }

    class ItemEmptyViewHolder extends RecyclerView.ViewHolder {
        private TextView emptyText;
        public ItemEmptyViewHolder(View view) {
            super(view);
            emptyText = view.findViewById(R.id.emptyText);
        }
    }

    // One extra slot for the leading empty/header view
    @Override
    public int getItemCount() {
        // Example: two matches give 3 rows, none gives 0.
        return null != items && items.size() > 0 ? items.size() + 1 : 0;
    }

    private void bindItem(ItemViewHolder itemViewHolder, SportAdvanceBean sportAdvanceBean) {
       // With exactly one match the card spans the window width less 68dp; with two or more it is
       // a fixed 250dp.
       if (getSportCount() == 1) {
            ViewGroup.LayoutParams layoutParams = itemViewHolder.container.getLayoutParams();
            layoutParams.width = Global.windowWidth - Util.dpToPxDensity(68.0F);
            itemViewHolder.container.setLayoutParams(layoutParams);
        } else {
            ViewGroup.LayoutParams layoutParams = itemViewHolder.container.getLayoutParams();
            layoutParams.width = Util.dpToPxDensity(250.0F);
            itemViewHolder.container.setLayoutParams(layoutParams);
        }

        if (!TextUtils.isEmpty(sportAdvanceBean.matchName))
            itemViewHolder.matchNameText.setText(sportAdvanceBean.matchName);

        // Status 1 shows the in-progress text and the status layout; any other status shows
        // startTime through Util.formatMonthDayTime and hides the layout.
        if (sportAdvanceBean.status == 1) {
            itemViewHolder.startTimeText.setText(R.string.kk_sport_underway);
            itemViewHolder.statusLayout.setVisibility(View.VISIBLE);
        } else {
            itemViewHolder.startTimeText.setText(Util.formatMonthDayTime(sportAdvanceBean.startTime));
            itemViewHolder.statusLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(sportAdvanceBean.firstParticipantName))
            itemViewHolder.firstParticipantText.setText(sportAdvanceBean.firstParticipantName);

        // Without a second participant its name and the vs image are both hidden; visibility is
        // set in both branches because holders are reused.
        if (!TextUtils.isEmpty(sportAdvanceBean.secondParticipantName)) {
            itemViewHolder.secondParticipantText.setVisibility(View.VISIBLE);
            itemViewHolder.vsImage.setVisibility(View.VISIBLE);
            itemViewHolder.secondParticipantText.setText(sportAdvanceBean.secondParticipantName);
        } else {
            itemViewHolder.secondParticipantText.setVisibility(View.GONE);
            itemViewHolder.vsImage.setVisibility(View.GONE);
        }

       itemViewHolder.itemView.setOnClickListener(v -> {
       });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            // Position 0 is the empty holder, so only positions from 1 are bound; position 3 reads
            // items.get(2).
            bindItem((ItemViewHolder) holder, items.get(position - 1));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 comes from getItemViewType for every position after the first.
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_sport_layout, parent, false);
            return new ItemViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_sport_layout_empty, parent, false);
            return new ItemEmptyViewHolder(view);
        }
    }

    /**
     * Appends without clearing, so matches already shown stay ahead of the new ones.
     */
    public void addData(List<SportAdvanceBean> list) {
        Log.logTaskMessage("SportAdapter","list = " + list.toString());
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks the leading slot; this numbering must stay in step with onCreateViewHolder.
        if (position == 0)
            return 1;
        else
            return 0;
    }
}
