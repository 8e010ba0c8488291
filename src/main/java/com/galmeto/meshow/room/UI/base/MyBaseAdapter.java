/*
 * Keeps the backing list lazily: items stays null until the first updateItems, and every reader
 * treats null as empty. getView delegates straight to the subclass's getItemView, and item ids are
 * simply the row positions.
 */
package com.galmeto.meshow.room.UI.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a list of items; subclasses draw each row in getItemView. Changes to the items
 * show after refreshData.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> items;

    public MyBaseAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /** Adds the given items; with clear the old ones are dropped first. */
    public void updateItems(List<T> newItems, boolean clear) {
        // On the first call the list is created, so clear has nothing to drop; later calls either
        // replace the items or append to them.
        if (items == null) {
            items = new ArrayList<>();
        } else if (clear) {
            items.clear();
        }
        if (newItems != null) {
            items.addAll(newItems);
        }
    }

    public void clearItems() {
        if (items != null) {
            items.clear();
        }
    }

    public List<T> getItems() {
        // Returns the live list, not a copy, so changes made through it also need refreshData
        // before they show.
        return items;
    }

    public void refreshData() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // A position at or past the end gives null rather than throwing. For example, position 3
        // with 3 items returns null.
        return items == null || position >= items.size() ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }

    public abstract View getItemView(int position, View convertView, ViewGroup parent);
}
