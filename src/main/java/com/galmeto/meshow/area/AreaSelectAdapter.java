/*
 * List adapter over its own copy of area entries. Each row shows the name, a figure formatted from
 * sortOrder and the actor count, plus a flag when the count is above zero. The row whose id
 * matches MeshowSetting's current area is highlighted and remembered in selectedView. A click
 * saves that area as selected, recolors the clicked and previous rows, then calls the listener
 * given to setItemClickListener, which must be set before any click.
 */
package com.galmeto.meshow.area;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.R;
import com.galmeto.meshow.struct.AreaActors;

import java.util.ArrayList;
import java.util.Locale;

public class AreaSelectAdapter extends BaseAdapter {
    /**
     * Owned by the adapter; setAreas copies into it, so callers may clear their own list
     * afterwards.
     */
    private ArrayList<AreaActors> areas = new ArrayList<AreaActors>();
    /**
     * The row view last highlighted by binding or a click; its background is reset when another
     * row is clicked.
     */
    private View selectedView;
    private Context context;
    private View.OnClickListener itemClickListener;
    public AreaSelectAdapter(Context context) {
        this.context = context;
    }
    
    /**
     * Replaces all contents and refreshes the list; passing an empty list clears it.
     */
    public void setAreas (ArrayList<AreaActors> areas) {
        this.areas.clear();
        this.areas.addAll(areas);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return areas.size();
    }

    @Override
    public Object getItem(int position) {
        return areas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as id, so ids follow list order and change when the list is replaced.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup group) {
        ViewItem viewItem;
        // A new row is inflated once and its child views are cached in the tag; recycled rows
        // reuse that tag instead of searching again.
        if (view == null) {
            viewItem = new ViewItem();
            view = LayoutInflater.from(context).inflate(R.layout.area_select_item, group, false);
            
            viewItem.nameText = (TextView)view.findViewById(R.id.citynametext);
            viewItem.populationText = (TextView)view.findViewById(R.id.TextViewpopulation);
            viewItem.statusText = (TextView)view.findViewById(R.id.TextViewstatus);
            viewItem.flagImage = (ImageView)view.findViewById(R.id.livingflag);
            view.setTag(viewItem);
        } else {
            viewItem = (ViewItem)view.getTag();
        }

        // Compares against the area id in MeshowSetting on every bind, so a rebind after a click
        // highlights the new choice.
        if(areas.get(position).getAreaId() == MeshowSetting.getInstance().getAreaId()) {
            view.setBackgroundColor(context.getResources().getColor(R.color.kk_ea4358));
            selectedView = view;
        } else {
            view.setBackgroundColor(context.getResources().getColor(R.color.kk_transparent));
        }
        
        viewItem.nameText.setText(areas.get(position).getAreaName());
        // Locale.US keeps the formatted numbers in ASCII digits whatever the device locale.
        viewItem.populationText.setText(String.format(Locale.US,ResourceUtil.getStringById(R.string.kk_city_default_population),areas.get(position).getSortOrder()));
        // Both branches set the same status text; only the flag's visibility depends on the actor
        // count being above zero.
        if(areas.get(position).getActorCount() > 0) {
            viewItem.statusText.setText(String.format(Locale.US,ResourceUtil.getStringById(R.string.kk_city_selecet_rank),areas.get(position).getActorCount()));
            viewItem.flagImage.setVisibility(View.VISIBLE);
        } else {
            viewItem.statusText.setText(String.format(Locale.US,ResourceUtil.getStringById(R.string.kk_city_selecet_rank),areas.get(position).getActorCount()));
            viewItem.flagImage.setVisibility(View.GONE);
        }
        
        // A new listener is made on each bind so it captures this row's current position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice is saved before the listener runs, because the activity's listener
                // reads the area id back from MeshowSetting.
                MeshowSetting.getInstance().setAreaId(areas.get(position).getAreaId());
                MeshowSetting.getInstance().setAreaSelected(true);
                v.setBackgroundColor(context.getResources().getColor(R.color.kk_EC657E));
                if (selectedView != null) {
                    selectedView.setBackgroundColor(context.getResources().getColor(R.color.kk_ffffff));
                }
                selectedView = v;
                itemClickListener.onClick(v);
            }
        });

        return view;
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    
    /**
     * Cached child views of one row, stored as that row's tag.
     */
    class ViewItem {
        TextView nameText;
        TextView populationText;
        TextView statusText;
        ImageView flagImage;
    }

}
