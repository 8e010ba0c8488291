/*
 * Turns a list of activity entries into RecyclerView cards with a title, description, cover image,
 * date range and a status badge worked out from the current time. setActivities replaces the
 * backing list and appendActivities extends it, and each then redraws the whole list.
 * onCreateViewHolder inflates one item layout, and onBindViewHolder hands the entry at that
 * position to bindItem. Tapping a card opens a web view on the entry's app URL, and the launching
 * intent carries share title, content, image and URL extras.
 */
package com.galmeto.meshow.main.more;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.WebViewBuilder;
import com.galmeto.kkcommon.struct.ActivityBean;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class ActivityListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Entries are copied into this adapter-owned list with addAll, so the adapter never holds the
     * caller's list object.
     */
    private List<ActivityBean.ActivityListBean> activityList;


    public ActivityListAdapter(Context context) {
        this.context = context;
        activityList = new ArrayList<>();
    }

    // Adds the share information of the activity to the web view intent
    static Unit putShareExtras(ActivityBean.ActivityListBean activityListBean, Intent intent) {
        intent.putExtra("com.galmeto.meshow.ActionWebview.shareTitle", activityListBean.getActivityTitle());
        intent.putExtra("com.galmeto.meshow.ActionWebview.shareContent", activityListBean.getActivityDesc());
        intent.putExtra("com.galmeto.meshow.ActionWebview.shareImageUrl", activityListBean.getImgURL());
        intent.putExtra("com.galmeto.meshow.ActionWebview.shareUrl", activityListBean.getAppActivityURL());
        intent.putExtra("inActivityFrom", 0);
        // The Unit return type lets this method serve as a Kotlin function-typed callback; it
        // returns null rather than a Unit value.
        return null;
    }

    /**
     * The entry's app URL is both the page to load and, through putShareExtras given as the
     * intent-extras callback, the share URL.
     */
    private void showActivityWebView(ActivityBean.ActivityListBean activityListBean, View view) {
        new WebViewBuilder()
                .setContext(context)
                .setUrl(activityListBean.getAppActivityURL())
                .setTitle(activityListBean.getActivityTitle())
                .setIntentExtras(intent -> putShareExtras(activityListBean, intent))
                .start();
    }

    private void bindItem(ItemViewHolder viewHolder, ActivityBean.ActivityListBean activityListBean) {
        // A text field is written only when its value is non-empty; on a null or empty value the
        // view keeps whatever text it already has.
        if(!TextUtils.isEmpty(activityListBean.getActivityTitle())){
            viewHolder.titleView.setText(activityListBean.getActivityTitle());
        }

        if(!TextUtils.isEmpty(activityListBean.getActivityDesc())){
            viewHolder.descView.setText(activityListBean.getActivityDesc());
        }

        // The cover is requested at the window width minus 20dp and a fixed height of 136dp.
        GlideUtil.loadWithSize(context, Global.windowWidth - Util.dpToPxDensity(20), Util.dpToPxDensity(136), activityListBean.getImgURL(), viewHolder.coverView);

        long startDate = activityListBean.getStartDate();
        long endDate = activityListBean.getEndDate();
        // Times are epoch milliseconds compared with System.currentTimeMillis(). The end bound
        // counts as finished: with start 1000, end 2000 and now 2000 the badge reads finished, at
        // now 1000 it reads ongoing, and at now 999 it reads waiting.
        if(System.currentTimeMillis() >= endDate){
            viewHolder.statusView.setText(R.string.kk_activity_status_finished);
            viewHolder.statusView.setBackgroundResource(R.drawable.kk_activity_status_finished);
        } else {
            if(System.currentTimeMillis() < startDate){
                viewHolder.statusView.setText(R.string.kk_activity_status_waiting);
                viewHolder.statusView.setBackgroundResource(R.drawable.kk_activity_status_waiting);
            } else {
                viewHolder.statusView.setText(R.string.kk_activity_status_ungoing);
                viewHolder.statusView.setBackgroundResource(R.drawable.kk_activity_status_ongoing);
            }
        }
        // DateFormat.format accepts a Number as epoch milliseconds, so the long values are
        // formatted directly, in the device's default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        viewHolder.dateView.setText(context.getString(R.string.kk_activity_date_range, simpleDateFormat.format(startDate), simpleDateFormat.format(endDate)));
        // The listener is set again on every bind, so a recycled card opens the entry it currently
        // shows.
        viewHolder.container.setOnClickListener(v -> showActivityWebView(activityListBean, v));
    }

    /**
     * The list must be non-null, because list.toString() runs before the clear and would throw on
     * null.
     */
    public void setActivities(List<ActivityBean.ActivityListBean> list) {
        Log.logTaskMessage("PlaySubAdapter", "list = " + list.toString());
        activityList.clear();
        activityList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return activityList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder always returns an ItemViewHolder, so this check passes for every
        // holder this adapter creates.
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            ActivityBean.ActivityListBean activityListBean = activityList.get(position);
            bindItem(itemViewHolder, activityListBean);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.kk_activity_item_layout, parent, false);
        return new ItemViewHolder(view);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        View container;
        TextView titleView, statusView, dateView, descView;
        ImageView coverView;

        public ItemViewHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.container);
            titleView = itemView.findViewById(R.id.activity_title);
            statusView = itemView.findViewById(R.id.activity_status);
            coverView = itemView.findViewById(R.id.cover);
            dateView = itemView.findViewById(R.id.activity_date);
            descView = itemView.findViewById(R.id.activity_desc);

        }

    }

    public void appendActivities(List<ActivityBean.ActivityListBean> list) {
        Log.logTaskMessage("PlaySubAdapter", "list = " + list.toString());
        // The constructor already creates the list; this check only recreates it if it is absent.
        if(activityList == null){
            activityList = new ArrayList<>();
        }
        activityList.addAll(list);
        notifyDataSetChanged();
    }
}
