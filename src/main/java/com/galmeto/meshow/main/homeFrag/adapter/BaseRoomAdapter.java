/*
 * Keeps the rows in a protected items list that subclasses fill. The count and getItem read that
 * list directly, and clear empties it and redraws. The item click listener is only stored in a
 * protected field.
 */
package com.galmeto.meshow.main.homeFrag.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over rows of one type; a tap on a row goes to its item click listener with the
 * row's item and position.
 */
public abstract class BaseRoomAdapter<T> extends BaseAdapter {

    public interface OnItemClickListener<T> {
        void onItemClick(T info, int position);
    }

    protected final List<T> items = new ArrayList<T>();

    protected OnItemClickListener<T> onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        onItemClickListener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever rows are inserted or removed.
        return position;
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }
}
