/*
 * Base list adapter that inflates the subclass's layout only when no recycled row is supplied,
 * attaches a ViewHolder as the row's tag, and lets subclasses fill the row in bindView. Subclasses
 * must set context and items before the list asks for rows. The holder caches child-view lookups
 * by id.
 */
package com.galmeto.meshow.main;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class SimpleBaseAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> items;


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the end yield null instead of throwing.
        return position >= items.size() ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, getLayoutId(), null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            // Reused rows are assumed to carry the holder tag that is set when a row is inflated.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        return bindView(position, convertView, viewHolder);
    }

    public abstract View bindView(int position, View convertView, ViewHolder viewHolder);

    public abstract int getLayoutId();

    public class ViewHolder {


        /**
         * Caches findViewById results by id. An id that isn't found stores null, which reads back
         * as missing, so it is looked up again on the next call.
         */
        private SparseArray<View> views = new SparseArray<>();

        private View root;


        public ViewHolder(View root) {
            this.root = root;
        }


        @SuppressWarnings("unchecked")
        public <E extends View> E findView(int id) {
            View view = views.get(id);
            if (view == null) {
                view = root.findViewById(id);
                views.put(id, view);
            }
            return (E) view;
        }
    }
}
