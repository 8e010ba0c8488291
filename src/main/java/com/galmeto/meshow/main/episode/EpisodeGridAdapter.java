/*
 * Supplies the episode-number cells of the detail grid and tracks which episode is highlighted.
 * highlightedInfo decides the highlight: getView marks a cell selected exactly when its episode
 * equals it. highlightedView points at the selected visible TextView, so highlightEpisode can move
 * the highlight between on-screen cells without rebinding the grid. The first bind of position 0
 * seeds the highlight to match the activity's default selection.
 */
package com.galmeto.meshow.main.episode;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.struct.EpisodeInfo;

import java.util.ArrayList;
import java.util.List;

public class EpisodeGridAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<EpisodeInfo> episodes;
    /**
     * The number TextView currently drawn as selected; getView clears this pointer when its view
     * is recycled for another episode.
     */
    private View highlightedView;
    /**
     * The episode that should appear selected, and the value every rebind compares against.
     */
    private EpisodeInfo highlightedInfo;
    private GridView gridView;


    private boolean hasSelectedFirst;

    public EpisodeGridAdapter(Context context, GridView gridView) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        episodes = new ArrayList<>();
        this.gridView = gridView;
    }

    /**
     * The episode is remembered as highlighted; a cell that is not a current child of the grid
     * takes the highlight when it is next bound.
     */
    public void highlightEpisode(EpisodeInfo info) {
        // Nothing changes before setEpisodes has supplied data.
        if (info == null || episodes.size() <= 0) {
            return;
        }

        // indexOf uses equals, so with duplicate entries the first match decides the visible cell.
        int index = episodes.indexOf(info);

        if (index < 0) {
            return;
        }
        highlightedInfo = info;

        // getChildAt counts visible children, so the data position is offset by the first
        // visible position.
        View view = gridView.getChildAt(index - gridView.getFirstVisiblePosition());
        // An off-screen position has no child; the stored highlightedInfo is applied when that
        // cell is next bound.
        if (view == null) {
            return;
        }

        Object tag = view.getTag();
        if (!(tag instanceof ViewHolder)) {
            return;
        }


        ViewHolder holder = (ViewHolder) tag;

        if (holder != null && holder.numberText != null) {
            // Re-highlighting the cell that is already selected does nothing.
            if (holder.numberText.equals(highlightedView)) {
                return;
            }
            if (highlightedView != null) {
                highlightedView.setSelected(false);
            }
            holder.numberText.setSelected(true);
            highlightedView = holder.numberText;
        }
    }

    @Override
    public int getCount() {
        return episodes.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View itemView;
        // The holder is stored as the default tag so recycled views skip findViewById; the episode
        // uses a separate keyed tag.
        if (convertView == null) {
            holder = new ViewHolder();
            itemView = inflater.inflate(R.layout.episode_number_item, parent, false);
            holder.numberText = itemView.findViewById(R.id.number);
            itemView.setTag(holder);
        } else {
            itemView = convertView;
            holder = (ViewHolder) itemView.getTag();
        }


        EpisodeInfo info = episodes.get(position);

        if (info != null) {
            // Shows the episode's sortOrder as its number.
            holder.numberText.setText(info.sortOrder + "");
            itemView.setTag(R.id.episode, info);
            // The first cell is highlighted once to match the default selection made by the
            // activity; the flag is never reset, so this default is applied only once.
            if (!hasSelectedFirst && position == 0) {
                hasSelectedFirst = true;
                highlightedInfo = info;
            }
            boolean selected = info.equals(highlightedInfo);
            holder.numberText.setSelected(selected);
            if (selected) {
                highlightedView = holder.numberText;
            } else if (holder.numberText == highlightedView) {
                highlightedView = null;
            }
        }

        return itemView;
    }

    public void setEpisodes(List<EpisodeInfo> infos) {

        // A null list is ignored and the previous episodes stay.
        if (infos != null) {
            episodes.clear();
            episodes.addAll(infos);
            notifyDataSetChanged();
        }
    }

    static class ViewHolder {
        TextView numberText;
    }
}
