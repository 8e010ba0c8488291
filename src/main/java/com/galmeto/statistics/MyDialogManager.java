/*
 * Shows a draggable overlay window that lists Statistics entries as they arrive. createSmallWindow
 * inflates the layout, wires the toggle and close buttons, builds overlay layout parameters and
 * adds the view through the WindowManager. addStatistics then appends entries to the list adapter
 * and scrolls to the newest one. The toggle hides or shows the list, the close button empties it,
 * and dragging the view moves the window.
 */
package com.galmeto.statistics;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class MyDialogManager {
    private View floatView;
    private ListView listView;
    private TextView toggleButton;
    private TextView closeButton;
    private Context context;
    private Adapter adapter;
    private WindowManager.LayoutParams layoutParams;
    /**
     * Starts true to match the visible list; onToggleClicked flips it together with the list
     * visibility and the button label.
     */
    private boolean expanded = true;

    /**
     * Raw screen coordinates of the finger at ACTION_DOWN; every move measures its distance from
     * here.
     */
    private float touchDownX;
    private float touchDownY;
    private float lastX;
    private float lastY;

    /**
     * Window offset saved at ACTION_DOWN, so each move places the window at this start plus the
     * total finger travel rather than adding up small steps.
     */
    float windowStartX = 0;
    float windowStartY = 0;

    /**
     * Searches only inside the inflated overlay, so floatView must already be set.
     */
    private View findViewById(int id) {
        return floatView.findViewById(id);
    }

    /**
     * Only empties the list; the overlay window stays attached and visible.
     */
    private void onCloseClicked(View view) {
        adapter.clear();
    }

    private void onToggleClicked(View view) {
        if (expanded) {
            listView.setVisibility(View.GONE);
            expanded = false;
            toggleButton.setText(R.string.expandText);
        } else {
            listView.setVisibility(View.VISIBLE);
            expanded = true;
            toggleButton.setText(R.string.collapseText);
        }
    }

    /**
     * 创建悬浮窗
     */
    public void createSmallWindow(Context context) {
        // Repeated calls do nothing while a view exists.
        if (floatView == null) {
            this.context = context;
            android.util.Log.i("Answer_MyDialogManager", "创建 createSmallWindow");
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated with a null parent because the view becomes the root of its own window.
            floatView = inflater.inflate(R.layout.floatingWindowLayout, null);

            listView = (ListView) findViewById(R.id.listView);
            adapter = new Adapter(inflater);
            listView.setAdapter(adapter);

            toggleButton = (TextView) findViewById(R.id.toggleButton);
            toggleButton.setOnClickListener(this::onToggleClicked);

            closeButton = (TextView) findViewById(R.id.closeButton);
            closeButton.setOnClickListener(this::onCloseClicked);


            // Built once and reused if a later call creates the window again.
            if (layoutParams == null) {
                layoutParams = new WindowManager.LayoutParams();

                // Window type follows the API level: the application overlay type from O (API 26),
                // TYPE_PHONE from API 20 to 25, and TYPE_TOAST at KitKat (API 19) and below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else {
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                        layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                    } else {
                        layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                    }
                }

                // NOT_TOUCH_MODAL lets touches outside the window reach the screen below, and
                // NOT_FOCUSABLE keeps key input out of the window.
                layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

                // With top gravity, y is a downward offset from the top of the screen, and the
                // window spans the full width.
                layoutParams.gravity = Gravity.TOP;

                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.x = 0;
                layoutParams.y = Util.dpToPx(130.0F);

                layoutParams.format = PixelFormat.TRANSLUCENT;

            }

            floatView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    int action = motionEvent.getAction();
                    if (layoutParams == null){
                        return false;
                    }
                    float rawX = motionEvent.getRawX();
                    float rawY = motionEvent.getRawY();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            touchDownX = rawX;
                            touchDownY = rawY;

                            // Saves where the window was when the finger landed, so the drag moves
                            // it relative to that spot.
                            windowStartX = layoutParams.x;
                            windowStartY = layoutParams.y;
                            android.util.Log.i("Answer_MyDialogManager", "down  firstX => " + windowStartX + ", firstY => " + windowStartY);
                            break;
                        case MotionEvent.ACTION_UP:
                            touchDownX = 0;
                            touchDownY = 0;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // Example: down at rawY 500 with window y 300, then a move to rawY
                            // 560, gives gapY 60 and a new y of 360.
                            float gapX = rawX - touchDownX;
                            float gapY = rawY - touchDownY;
                            android.util.Log.i("Answer_MyDialogManager", "move  firstX => " + windowStartX + ", firstY => " + windowStartY);

                            layoutParams.x = (int) (windowStartX + gapX);
                            layoutParams.y = (int) (windowStartY + gapY);
                            // Applies the new offset at once; this needs the view attached, which
                            // holds once addView succeeded.
                            windowManager.updateViewLayout(floatView,layoutParams);

                            android.util.Log.i("wrn", "gapX = " + gapX + ", gapY = " + gapY + ", x = " + layoutParams.x + ", y = " + layoutParams.y);

                            lastX = rawX;
                            lastY = rawY;
                            break;
                    }
                    // Returning true claims the gesture, so MOVE and UP events keep arriving after
                    // DOWN.
                    return true;
                }
            });

            // If adding fails, floatView is cleared so a later call can try again, and a long
            // toast reports the failure.
            try {
                windowManager.addView(floatView,layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
                floatView = null;
                Toast.makeText(context, R.string.createFailedText, Toast.LENGTH_LONG).show();
            }


        }
    }

    /**
     * Ignored until createSmallWindow has built the adapter; after a failed addView the adapter
     * still exists, so entries are kept until the next call replaces it.
     */
    public void addStatistics(Statistics statistics) {
        if (adapter != null) {
            adapter.addItem(statistics);
            // Selects index count minus one, the last row, so the newest entry stays in view.
            listView.setSelection(adapter.getCount() - 1);
        }
    }

    /**
     * 适配器
     */
    private class Adapter extends BaseAdapter {
        /**
         * Stores entries in insertion order; getItem returns null and getItemId 0 for every row,
         * so the list relies on getCount and getView.
         */
        private LayoutInflater inflater;
        private List<Statistics> statistics;

        public Adapter(LayoutInflater inflater) {
            this.inflater = inflater;
            this.statistics = new ArrayList<Statistics>();
        }

        public void addItem(Statistics item) {
            // Null items are rejected so every stored row has text to show.
            if (item == null) {
                return;
            }
            this.statistics.add(item);
            // Makes the ListView query getCount and getView again, which shows the new row.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return statistics.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            Holder holder;
            // Inflates a row only when no recycled view is passed in; a recycled row reuses the
            // Holder kept in its tag and skips findViewById.
            if (view == null) {
                view = inflater.inflate(R.layout.itemLayout, viewGroup, false);
                holder = new Holder();
                holder.textView = view.findViewById(R.id.itemTextView);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }
            Statistics item = statistics.get(i);
            if (item == null) {
                return view;
            }
            String str = item.toString();
            SpannableStringBuilder ss = new SpannableStringBuilder(str);
            String mAction = item.getAction();
            if (!TextUtils.isEmpty(mAction)) {
                // A char plus a String concatenates, so this finds the first place the action
                // appears between two pipes, and the +1 skips the opening pipe; for text a|open|b
                // with action open, indexOf gives 1 and the span covers 2 to 6.
                int start = str.indexOf('|' + mAction + '|') + 1;
                int len = mAction.length();
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xffff0000);
                ss.setSpan(colorSpan, start, start + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            String mPage = item.getPage();
            if (!TextUtils.isEmpty(mPage)) {
                // The same pipe-bounded search is applied to the page.
                int start = str.indexOf('|' + mPage + '|') + 1;
                int len = mPage.length();
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xffff0000);
                ss.setSpan(colorSpan, start, start + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            String mRemark = item.getRemark();
            if (!TextUtils.isEmpty(mRemark)) {
                // And once more to the remark.
                int start = str.indexOf('|' + mRemark + '|') + 1;
                int len = mRemark.length();
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xffff0000);
                ss.setSpan(colorSpan, start, start + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.textView.setText(ss);
            return view;
        }

        /**
         * Empties the stored entries and refreshes the list, which then shows no rows.
         */
        public void clear() {
            statistics.clear();
            notifyDataSetChanged();
        }

        /**
         * Caches the row's TextView in the view tag so recycled rows avoid another lookup.
         */
        class Holder {
            TextView textView;
        }
    }
}
