/*
 * Shows a modal, focusable popup holding a ListView of strings from one of two string-array
 * resources, picked by the constructor flag. getView inflates and caches the layout and creates
 * the adapter. The adapter's rows read selectedItem, listStyle and clickListener from the popup on
 * every bind, so those setters affect rows bound afterwards. Row clicks report the row position to
 * RankClickListener, and release detaches and clears everything so the next getView rebuilds it.
 */
package com.galmeto.kkcommon.pop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.kkbasiclib.pop.PopableChecks;
import com.galmeto.kkbasiclib.pop.RoomPopable;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.util.Log;

public class RankListPop implements RoomPopable {
    private static final String TAG = "RankListPop";
    private Context context;
    private View rootView;
    private ListView listView;
    private RankListAdapter adapter;
    private RankClickListener clickListener;
    /**
     * Default -1, returned unchanged by getGravity.
     */
    private int position = -1;
    /**
     * Default -1, returned unchanged by getPriority.
     */
    private int selectedIndex = -1;
    private boolean useSecondList = false;
    /**
     * Compared case-insensitively with each row's text; null or empty means no row is marked.
     */
    private String selectedItem;
    /**
     * Style 2 marks the selected row by text colour only; any other value also adds the highlight
     * background.
     */
    private int listStyle = 2;

    public void setSelectedItem(String value) {
        selectedItem = value;
    }

    public void setListStyle(int style) {
        listStyle = style;
    }

    public RankListPop(Context context, boolean useSecondList) {
        this.context = context;
        this.useSecondList = useSecondList;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView() {
        // Returns the cached view, so the list choice made in the constructor holds for the
        // lifetime of that view.
        if (rootView != null) {
            return rootView;
        }
        rootView = LayoutInflater.from(context).inflate(R.layout.kk_rank_list_pop, null);
        rootView.setFocusable(true);
        listView = rootView.findViewById(R.id.rank_list);
        adapter = new RankListAdapter(context, useSecondList);
        listView.setAdapter(adapter);
        return rootView;
    }

    public interface RankClickListener {
        void onRankClick(int index);
    }

    public void setRankClickListener(RankClickListener l) {
        clickListener = l;
    }

    @Override
    public boolean isShowing2() {
        return PopableChecks.isDismissable(this);
    }

    @Override
    public String getTag(){
        return "126";
    }

    @Override
    public void release() {
        if (listView != null) {
            // Detaching before clearing means the list never holds an adapter whose items array is
            // null.
            listView.setAdapter(null);
        }
        listView = null;
        // The adapter is only created in getView, so it may still be null here.
        if (adapter != null) {
            adapter.clear();
        }
        adapter = null;
        // Row click handlers read this field at click time, so clearing it silences rows that are
        // still attached somewhere.
        clickListener = null;
        rootView = null;
    }

    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public boolean isModal() {
        return true;
    }

    @Override
    public int getGravity() {
        return position;
    }

    @Override
    public int getPriority() {
        return selectedIndex;
    }

    @Override
    public Drawable getIcon() {
        // Returns the highlight colour as a drawable rather than an icon image.
        return context.getResources().getDrawable(R.color.rank_list_highlight);
    }

    @Override
    public int getOffsetX() {
        // Returns a style resource id, not a pixel offset.
        return R.style.RankListPopStyle;
    }


    @Override
    public boolean isFullScreen(){
        return PopableChecks.isPopable(this);
    }

    /**
     * An inner adapter, so row bindings see the popup's current selectedItem, listStyle and
     * clickListener.
     */
    private class RankListAdapter extends BaseAdapter {
        private String[] items;
        private int count;
        private Context context;
        private boolean useSecondList;

        RankListAdapter(Context context, boolean useSecondList) {
            this.useSecondList = useSecondList;
            this.context = context;
            // The array is loaded once per adapter, and count caches its length so clear can
            // report zero rows.
            if (useSecondList) {
                items = context.getResources().getStringArray(R.array.rank_list_second);
            } else {
                items = context.getResources().getStringArray(R.array.rank_list_first);
            }
            count = items.length;
        }

        void clear() {
            // With count at zero the list requests no rows, so the nulled items array is not read.
            count = 0;
            items = null;
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Object getItem(int index) {
            // Rows are addressed only by position; no item object or stable id is provided.
            return null;
        }

        @Override
        public long getItemId(int index) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            TextView tv = null;
            // Colours are chosen on every bind, so a recycled row shows its own state.
            if (convertView == null) {
                tv = new TextView(context);
                convertView = tv;
                // Size and layout parameters are set only for new rows, and recycled rows keep
                // them.
                tv.setTextSize(16);

                AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
                // A fixed row height of 48 scaled by Global.displayDensity, so at density 3.0 this
                // is 144 pixels.
                params.height = (int) (48 * Global.displayDensity);
                tv.setLayoutParams(params);
                tv.setGravity(Gravity.CENTER);
            } else {
                tv = (TextView) convertView;
            }
            if (TextUtils.isEmpty(selectedItem)) {
                tv.setTextColor(context.getResources().getColor(R.color.rank_item_text));
                tv.setBackgroundResource(android.R.color.transparent);
            } else if (selectedItem.equalsIgnoreCase(items[position])) {
                if (listStyle == 2) {
                    // This branch changes only the text colour, so the background stays whatever
                    // the row last had.
                    tv.setTextColor(Color.parseColor("#37a7e7"));
                } else {
                    tv.setTextColor(context.getResources().getColor(R.color.rank_item_text_selected));
                    tv.setBackgroundResource(R.color.rank_list_highlight);
                }
            } else {
                tv.setTextColor(context.getResources().getColor(R.color.rank_item_text));
                tv.setBackgroundResource(android.R.color.transparent);
            }
            tv.setText(items[position]);
            final TextView textView = tv;
            // A new listener is attached on each bind, so a recycled row reports its current
            // position.
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        // clickListener is read at click time, so a listener set or cleared later
                        // still applies.
                        clickListener.onRankClick(position);
                    }
                }

            });
            tv.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    Log.logInfo(TAG, "getAction " + action);
                    switch (action) {
                        case MotionEvent.ACTION_UP:
                            // Up and cancel both reset the background to transparent, whatever the
                            // row's selection state.
                            textView.setBackgroundResource(android.R.color.transparent);
                            break;
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_MOVE:
                            // Down and move show the highlight while the finger is on the row.
                            textView.setBackgroundResource(R.color.rank_list_highlight);
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            textView.setBackgroundResource(android.R.color.transparent);
                            break;
                        default:
                            break;
                    }
                    // Returning false leaves the event unconsumed, so the click listener still
                    // fires on release.
                    return false;
                }
            });

            return convertView;
        }
    }
}
