/*
 * Feeds a ListView with one header row describing the red packet, followed by one row per share in
 * its list of receivers. setData copies the receiver list and sets the row count to its size plus
 * one. getView chooses the header or the record layout by position and fills it from detailInfo.
 * release drops the context, sets the count to zero and detaches the adapter from its list view.
 */
package com.galmeto.kkcommon.room.redpackage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.cfg.ReleaseConfig;
import com.galmeto.kkcommon.listener.OnActivityStateListener;
import com.galmeto.kkcommon.struct.RedPacketDetailInfo;
import com.galmeto.kkcommon.struct.RedPacketGetInfo;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.CircleImageView;

import java.util.ArrayList;

public class RedPacketDetailsAdapter extends BaseAdapter implements OnActivityStateListener {
    private Context context;
    private ArrayList<RedPacketGetInfo> getInfoList;
    /**
     * Starts at 1, so before setData the list has only a header slot. For example, 3 receivers
     * give a count of 4: the header at 0 and records at 1 to 3.
     */
    private int count = 1;
    private final int TYPE_HEADER = 0;
    private final int TYPE_ITEM = 1;
    private RedPacketDetailInfo detailInfo;
    private ListView listView;

    public RedPacketDetailsAdapter(Context context, ListView listView) {
        this.context = context;
        this.listView = listView;
        this.getInfoList = new ArrayList<>();
    }

    /**
     * After this, getCount returns 0 and the list view no longer holds the adapter, so it stops
     * asking for rows.
     */
    public void release(){
        context = null;
        count = 0;
        listView.setAdapter(null);
        detailInfo = null;
    }

    @Override
    public int getCount() {
        return count;
    }

    /**
     * Rows are identified only by position, so no item or stable id is exposed.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Position 0 is always the header, and every other position is a record.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return TYPE_HEADER;
        else
            return TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        // Two types make the ListView keep separate recycling pools, so a recycled view passed in
        // always has the holder kind that the casts below expect.
        return 2;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        // Only one of the two holders is filled on each call, chosen by the row type.
        ViewHolder viewHolder = null;
        ViewHolder topViewHolder = null;
        int type = getItemViewType(i);
        if (view == null) {
            if (type == TYPE_HEADER) {
                topViewHolder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.item_redpacket_details_header, parent, false);
                topViewHolder.avatar = view.findViewById(R.id.redpacket_avatar);
                topViewHolder.titleText = view.findViewById(R.id.redpacket_title);
                topViewHolder.timeText = view.findViewById(R.id.redpacket_time);
                topViewHolder.resultText = view.findViewById(R.id.redpacket_result);
                topViewHolder.summaryText = view.findViewById(R.id.redpacket_summary);
                view.setTag(topViewHolder);
            } else {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.item_redpacket_details_record, parent, false);
                viewHolder.rankText = view.findViewById(R.id.redpacket_rank);
                viewHolder.nameText = view.findViewById(R.id.redpacket_name);
                viewHolder.amountText = view.findViewById(R.id.redpacket_amount);
                view.setTag(viewHolder);
            }
        } else {
            if (type == TYPE_HEADER)
                topViewHolder = (ViewHolder) view.getTag();
            else
                viewHolder = (ViewHolder) view.getTag();
        }

        // With no detail info, the inflated or recycled view is returned without being filled.
        if (detailInfo != null) {
            if (type == TYPE_HEADER) {
                int defaultAvatar;
                // A version of 1 selects the men's default avatar, and any other value selects the
                // women's.
                if (detailInfo.version == 1) {
                    defaultAvatar = ResourceUtil.getDrawableResOrDefault("kk_head_avatar_men");
                } else {
                    defaultAvatar = ResourceUtil.getDrawableResOrDefault("kk_head_avatar_women");
                }
                // The image is requested at 45 dp in pixels, for example 90 by 90 at a density of
                // 2.0. The loaded bitmap goes into the avatar view captured here, and clearing the
                // load leaves the last image in place.
                if (!TextUtils.isEmpty(detailInfo.coverUrl)) {
                    CircleImageView avatarView = topViewHolder.avatar;
                    // The application context ties the Glide request to the application lifecycle
                    // rather than to the activity's.
                    Glide.with(context.getApplicationContext())
                            .asBitmap()
                            .load(detailInfo.coverUrl)
                            .error(defaultAvatar).placeholder(defaultAvatar)
                            .override((int) (45 * Global.displayDensity), (int) (45 * Global.displayDensity)).into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            avatarView.setImageBitmap(resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
                } else {
                    topViewHolder.avatar.setImageResource(defaultAvatar);
                }
                topViewHolder.titleText.setText(context.getResources().getString(R.string.redpacket_title_format, 
                        detailInfo.title));
                // The summary string gets amountType as text and the formatted expireTime, and it
                // is parsed as HTML so the format string can carry markup.
                topViewHolder.summaryText.setText(Html.fromHtml(context.getResources().getString(R.string.redpacket_summary_format, String.valueOf(detailInfo.amountType),
                        Util.formatNumber(detailInfo.expireTime))));
                topViewHolder.timeText.setText(Util.formatTime(detailInfo.receiveTime));
                boolean hasResult = false;
                // The fallback state is read from the detail's userId field: 1 gives the finished
                // text, 2 gives the none text, and anything else gives the default text.
                int receiveState = detailInfo.userId;
                // Show the current user's own share if they received one
                if (getInfoList != null && getInfoList.size() > 0) {
                    // The first non-null entry whose userId equals the current user's id wins, and
                    // its amount is shown in place of the state text.
                    for (RedPacketGetInfo info :
                            getInfoList) {
                        if (info != null && info.userId == CommonSetting.getInstance().getUserId()) {
                            topViewHolder.resultText.setText(context.getResources().getString(R.string.redpacket_result_got, Util.formatNumber(info.amount)));
                            hasResult = true;
                            break;
                        }
                    }
                }
                if (!hasResult) {
                    if (receiveState == 1) {
                        topViewHolder.resultText.setText(context.getResources().getString(R.string.redpacket_result_finished));
                    } else if (receiveState == 2) {
                        // For channel 1 the none text is looked up by resource name instead of by
                        // resource id.
                        if (ReleaseConfig.channelId == 1)
                            topViewHolder.resultText.setText(ResourceUtil.getStringByName("kk_meshow_redpacket_result_none"));
                        else
                            topViewHolder.resultText.setText(context.getResources().getString(R.string.redpacket_result_none));
                    } else {
                        topViewHolder.resultText.setText(context.getResources().getString(R.string.redpacket_result_default));
                    }
                }
            } else {
                // Row i shows list index i minus 1. Row 1 maps to index 0 and gets the first-rank
                // drawable with no text, while row 3 maps to index 2 and shows "3.".
                int position = i - 1;
                if (position < getInfoList.size()) {
                    if (position == 0) {
                        viewHolder.rankText.setText("");
                        viewHolder.rankText.setBackgroundResource(R.drawable.redpacket_rank_first);
                    } else {
                        viewHolder.rankText.setText(String.valueOf(position + 1) + ".");
                        viewHolder.rankText.setBackgroundResource(R.color.redpacket_rank_background);
                    }
                    viewHolder.nameText.setText(getInfoList.get(position).nickname);
                    viewHolder.amountText.setText(context.getResources().getString(R.string.redpacket_amount_format, Util.formatNumber(getInfoList.get(position).amount)));
                } else {
                    // Rows past the end of the list are blanked so that a recycled view shows no
                    // leftover data.
                    viewHolder.rankText.setText("");
                    viewHolder.rankText.setBackgroundResource(R.color.redpacket_rank_background);
                    viewHolder.nameText.setText("");
                    viewHolder.amountText.setText("");
                }
            }
        }
        return view;
    }

    /**
     * A null argument is replaced by an empty detail object, so getView can always read detailInfo
     * fields. The receiver entries are copied into the adapter's own list, so later changes to
     * detailInfo.getList are not seen until setData is called again.
     */
    public void setData(RedPacketDetailInfo info) {
        if (info == null) {
            detailInfo = new RedPacketDetailInfo();
        } else
            detailInfo = info;

        this.getInfoList.clear();
        if (detailInfo.getList != null)
            this.getInfoList.addAll(detailInfo.getList);
        count = this.getInfoList.size() + 1;
        // This makes the list view ask for the new count and redraw its rows.
        notifyDataSetChanged();
    }

    /**
     * One holder class serves both row kinds: headers use the first five fields and records use
     * the last three.
     */
    private class ViewHolder {
        CircleImageView avatar;
        TextView titleText;
        TextView summaryText;
        TextView timeText;
        TextView resultText;
        TextView rankText;
        TextView nameText;
        TextView amountText;
    }
}
