/*
 * Recycler adapter for user cards built from DateDynamicBean, each showing an avatar, name, gender
 * icon, live badge, online dot, introduction, location with a last-seen time, and up to two
 * coloured tags. updateList replaces or extends the backing list and refreshes every row. Tapping
 * a card logs an event and opens the user's profile. The chat button logs an event and sends
 * visitors to login.
 */
package com.galmeto.meshow.dynamic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.CircleImageView;
import com.galmeto.meshow.R;
import com.galmeto.meshow.account.UserLogin;
import com.galmeto.meshow.room.struct.DateDynamicBean;
import com.galmeto.meshow.room.struct.DateDynamicTagBean;

import java.util.ArrayList;
import java.util.List;

public class DynamicDateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<DateDynamicBean> items;

    public DynamicDateAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.kk_dynamic_date_item, parent,
                false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            DynamicDateAdapter.ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            bindItemView(itemViewHolder, items.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * With isAdd false the list is replaced; with true it is appended to. list must be non-null,
     * since it is logged through toString and passed to addAll.
     */
    public void updateList(List<DateDynamicBean> list, boolean isAdd) {
        Log.logTaskMessage("DynamicDateAdapter", "list = " + list.toString());
        if (items == null) {
            items = new ArrayList<>();
        }
        if (!isAdd) {
            items.clear();
        }
        items.addAll(list);
        notifyDataSetChanged();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView avatarView;
        private View liveView;
        private ImageView genderView;
        /**
         * Two fixed slots, so any tag past the second is never shown.
         */
        private TextView[] tagViews = new TextView[2];
        private View onlineView;
        private TextView nameView;
        private TextView locationView;
        private TextView introView;
        private View chatButton;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.avatar_iv);
            liveView = itemView.findViewById(R.id.live_status_view);
            onlineView = itemView.findViewById(R.id.status_view);
            nameView = itemView.findViewById(R.id.name_tv);
            locationView = itemView.findViewById(R.id.distance_tv);
            genderView = itemView.findViewById(R.id.gender_iv);
            tagViews[0] = itemView.findViewById(R.id.user_tag_1);
            tagViews[1] = itemView.findViewById(R.id.user_tag_2);
            introView = itemView.findViewById(R.id.intro_tv);
            chatButton = itemView.findViewById(R.id.chat_iv);
        }
    }

    private void bindItemView(ItemViewHolder holder, DateDynamicBean bean, int position) {
        // Passes the gender value, a 60dp size converted to pixels, and the portrait URL to the
        // loader.
        GlideUtil.loadWithPlaceholderSized(context,
                bean.gender,
                Util.dpToPxDensity(60),
                bean.portrait,
                holder.avatarView);
        holder.nameView.setText(bean.nickName);
        // Only isLive 1 shows the badge and every other value hides it, which also resets recycled
        // holders.
        holder.liveView.setVisibility(bean.isLive == 1 ? View.VISIBLE : View.GONE);
        // Gender 1 picks the boy icon; any other value, including 0, picks the girl icon.
        holder.genderView.setImageResource(bean.gender == 1 ? R.drawable.kk_nearby_boy : R.drawable.kk_nearby_girl);
        holder.introView.setText(TextUtils.isEmpty(bean.introduction) ?
                ResourceUtil.getStringById(R.string.kk_nearby_no_intro) : bean.introduction);

        String location = (TextUtils.isEmpty(bean.displayAreaName) ? ResourceUtil.getStringById(R.string.kk_user_no_location) : bean.displayAreaName);
        // Place and time are joined with a middle dot. An empty area name with onlineStatus 1
        // gives the no-location text, a dot, then the online text; offline users get the time
        // since lastLogoutTime instead.
        String time = bean.onlineStatus == 1 ? ResourceUtil.getStringById(R.string.kk_nearby_time_online) : Util.formatTimeAgoWithPrefix(bean.lastLogoutTime);
        holder.locationView.setText(location + "·" + time);

        holder.onlineView.setVisibility(bean.onlineStatus == 1 ? View.VISIBLE : View.GONE);

        // Stays 0 when userTagS is null, so the size check below short-circuits before
        // userTagS.get is reached.
        int actualTagSize = 0;
        if (bean.userTagS != null) {
            actualTagSize = bean.userTagS.size();
        }

        for (int index = 0; index < 2; index++) {
            // Hides a slot that is past the list end or holds a null entry: with one tag, slot 0
            // shows it and slot 1 is hidden.
            if (index >= actualTagSize || bean.userTagS.get(index) == null) {
                holder.tagViews[index].setVisibility(View.GONE);
            } else {
                DateDynamicTagBean tagBean = bean.userTagS.get(index);
                holder.tagViews[index].setVisibility(View.VISIBLE);
                holder.tagViews[index].setText(tagBean.value);
                if (holder.tagViews[index].getBackground() instanceof GradientDrawable) {
                    // mutate keeps the colour change on this view's drawable rather than on every
                    // view sharing the same background. backgroundColor must parse with
                    // Color.parseColor, such as #RRGGBB, or it throws IllegalArgumentException.
                    GradientDrawable drawable = (GradientDrawable) holder.tagViews[index].getBackground().mutate();
                    drawable.setColor(Color.parseColor(tagBean.backgroundColor));
                    holder.tagViews[index].setBackground(drawable);
                }
            }
        }

        // Listeners are set again on each bind so they capture the current bean.
        holder.itemView.setOnClickListener(v -> openProfile(bean, v));
        // The empty listener makes the badge clickable, so taps on it are consumed and do not open
        // the profile.
        holder.liveView.setOnClickListener(v -> {

        });
        holder.chatButton.setOnClickListener(v -> onMessageClick(bean, v));
    }

    private void openProfile(DateDynamicBean bean, View v) {
        // Logs the profile event with the user id before opening the profile, which is marked as
        // an actor's when actorTag is 1.
        MeshowUtilActionEvent.insertProfileRemark(context, "714", "71402", bean.userId);
        Util.openUserProfile(context, bean.userId, false, false, bean.portrait, bean.actorTag == 1);
    }

    private void onMessageClick(DateDynamicBean bean, View v) {
        // The event is logged on every tap, before the visitor check.
        MeshowUtilActionEvent.insertParams("714", "71403", "actorId", String.valueOf(bean.userId));
        if (CommonSetting.getInstance().isVisitor()) {
            UserLogin.launch(context);
        }
    }
}
