/*
 * Grid adapter for a list of medals, each shown with its icon, title and a day count. setMedals
 * replaces the whole list and refreshes the grid. isEnabled returns false for every row, so rows
 * cannot be clicked.
 */
package com.galmeto.meshow.main.mynamecard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.kkbasiclib.struct.UserMedal;
import com.galmeto.meshow.R;

import java.util.ArrayList;
import java.util.List;

public class HonourAdapter extends BaseAdapter {

    /**
     * Cached in each row view's tag, so recycled rows skip findViewById.
     */
    static class MediaHolder {
        public ImageView icon;
        public TextView nameText;
        public TextView durationText;
    }

    private Context context;
    /**
     * Never reassigned after construction, so it is never null. setMedals copies the elements into
     * it rather than keeping the caller's list.
     */
    private List<UserMedal> medals;

    public HonourAdapter(Context context) {
        this.context = context;
        medals = new ArrayList<>();
    }

    /**
     * items must not be null, since addAll would throw.
     */
    public void setMedals(List<UserMedal> items) {
        medals.clear();
        medals.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public int getCount() {
        if (medals != null) {
            return medals.size();
        }
        return 0;
    }

    @Override
    public UserMedal getItem(int position) {
        if (medals != null) {
            return medals.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MediaHolder holder;
        View view;
        if (convertView == null) {
            holder = new MediaHolder();
            view = LayoutInflater.from(context).inflate(R.layout.kk_honor_item, null);
            holder.icon = view.findViewById(R.id.medal_icon);
            holder.nameText = view.findViewById(R.id.medal_name);
            holder.durationText = view.findViewById(R.id.medal_duration);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (MediaHolder) convertView.getTag();
        }

        UserMedal medal = getItem(position);
        if (medal != null) {
            Glide.with(context.getApplicationContext()).load(medal.getIconUrl()).into(holder.icon);
            holder.nameText.setText(medal.getTitle());
            // A value of -1 hides the day count. Otherwise the value is read as milliseconds and
            // rounded up to whole days: 90,000,000 ms is 1.04 days, shown as 2. Results of 0 or
            // below, including other negative values, show 1.
            if (medal.getStartTime() == -1) {
                holder.durationText.setVisibility(View.GONE);
            } else {
                holder.durationText.setVisibility(View.VISIBLE);
                int days = (int) Math.ceil((double) medal.getStartTime() / (double) (24 * 60 * 60 * 1000));
                if (days > 0) {
                    holder.durationText.setText(context.getString(R.string.kk_user_hornor_tip, days));
                } else {
                    holder.durationText.setText(context.getString(R.string.kk_user_hornor_tip, 1));
                }
            }
        }
        return view;
    }

    public void clearMedals() {
        if (medals != null) {
            medals.clear();
        }
    }
}
