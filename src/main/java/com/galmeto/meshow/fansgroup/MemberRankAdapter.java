/*
 * Shows fan-club members in a RecyclerView, one row each with portrait, nickname, nameplate
 * fan-club name and an intimacy value or expired label. setData replaces the list and stores the
 * URL prefix joined to each image path, and addMembers appends; both rebind every row.
 * onBindViewHolder stores each row's position as a view tag, and the click listener attached in
 * onCreateViewHolder reads it back to find the member and pass its userId to the registered
 * callback. The isSelf flag, fixed at construction, picks between two color schemes.
 */
package com.galmeto.meshow.fansgroup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.kkbasiclib.callbacks.Callback1;
import com.galmeto.kkcommon.listener.OnActivityStateListener;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.struct.FanClubMemberInfo;

import java.util.ArrayList;
import java.util.List;

public class MemberRankAdapter extends RecyclerView.Adapter<MemberRankAdapter.RankItem> implements OnActivityStateListener {
    private final String tag = MemberRankAdapter.class.getSimpleName();

    /**
     * Owned by the adapter and created in the constructor: setData clears and refills it and
     * addMembers appends, copying element references from the caller's list rather than keeping
     * that list.
     */
    private ArrayList<FanClubMemberInfo> members;
    /**
     * When false, rows get the primary text color and item background, and the intimacy color
     * depends on expiry.
     */
    private boolean isSelf;
    private Context context;
    /**
     * Prefix for the relative portrait and nameplate paths; setData turns null into an empty
     * string.
     */
    private String imageBaseUrl;

    public MemberRankAdapter(Context context, boolean isSelf) {
        this.context = context;
        this.members = new ArrayList<>();
        this.isSelf = isSelf;

    }

    /**
     * Caches the row's views once per holder; the constructor hides the rank and intimacy views
     * and shows the fan-club name.
     */
    static class RankItem extends RecyclerView.ViewHolder {
        private TextView rankView;
        private ImageView portraitView;
        private TextView nicknameView;
        private TextView fanClubView;
        private TextView intimacyView;
        RankItem(@NonNull View itemView) {
            super(itemView);
            rankView = itemView.findViewById(R.id.rank_num);
            portraitView = itemView.findViewById(R.id.avatar);
            nicknameView = itemView.findViewById(R.id.nickname);
            fanClubView = itemView.findViewById(R.id.fan_club_name);
            intimacyView = itemView.findViewById(R.id.rank_value);
            rankView.setVisibility(View.GONE);
            intimacyView.setVisibility(View.GONE);
            fanClubView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs once per created holder, not per bind, so it only holds styling that does not depend on
     * the bound member.
     */
    private void styleItem(RankItem item) {
        if (!isSelf) {
            item.nicknameView.setTextColor(ResourceUtil.getColor2(R.color.rank_text_primary));
            item.itemView.setBackgroundResource(R.drawable.rank_item_bg);
        }
    }

    @NonNull
    @Override
    public RankItem onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        RankItem item = new RankItem(LayoutInflater.from(context).inflate(R.layout.fans_rank_item, parent, false));
        styleItem(item);
        // Set once per holder, so the position is read from the tag at click time rather than
        // captured, since a recycled holder shows different positions.
        item.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the adapter position is stored as a view tag in onBindViewHolder
                int position = (int) v.getTag(R.string.tag_position);
                // Guards against a tag left from an earlier bind after the list shrank, e.g. a tag
                // of 5 while only 3 members remain.
                if (position < 0 || position >= members.size()) {
                    return;
                }
                FanClubMemberInfo info = members.get(position);
                if (info == null) return;
                Log.logNetwork(tag, "onClcik");
                if (itemClickCallback != null) {
                    itemClickCallback.accept(info.userId);
                }
            }
        });
        return item;
    }

    @Override
    public void onBindViewHolder(@NonNull RankItem holder, int position) {
        // Set before the null check below, so even a row whose member is null carries the tag the
        // click listener reads.
        holder.itemView.setTag(R.string.tag_position, position) ;
        FanClubMemberInfo fTMItem= members.get(position);
        if (fTMItem == null) return;
        ImageView protrait =  holder.portraitView;
        // Replacing null with "" stops the concatenation below from producing the text "null";
        // this writes into the shared member object.
        if (fTMItem.portrait_path_original == null) {
            fTMItem.portrait_path_original = "";
        }
        // The placeholder is chosen by gender, and the 45dp size is converted to pixels for the
        // current density.
        GlideUtil.loadWithPlaceholderSized(context.getApplicationContext(), fTMItem.gender, Util.dpToPxDensity(45.0F), imageBaseUrl + fTMItem.portrait_path_original, protrait);
        // The nameplate background is only loaded when a URL exists. A recycled row with no URL
        // has its previous background cleared.
        if (!TextUtils.isEmpty(fTMItem.ascriptionNameplateAppURL)) {
            GlideUtil.loadBackgroundUrl(holder.fanClubView, imageBaseUrl + fTMItem.ascriptionNameplateAppURL);
        } else {
            holder.fanClubView.setBackground(null);
        }
        if (TextUtils.isEmpty(fTMItem.ascriptionFanClubName)) {
            holder.fanClubView.setText("");
        } else {
            holder.fanClubView.setText(fTMItem.ascriptionFanClubName);
        }
        // Text color comes from FansGroupUtil based on the nameplate URL, with a fixed fallback
        // when it returns nothing.
        String color = FansGroupUtil.nameplateColor(fTMItem.ascriptionNameplateAppURL);
        if (TextUtils.isEmpty(color)) {
            color = "#e8e8e8";
        }
        holder.fanClubView.setTextColor(Color.parseColor(color));
        if (TextUtils.isEmpty(fTMItem.nickname)) {
            holder.nicknameView.setText("");
        } else {
            holder.nicknameView.setText(fTMItem.nickname);
        }
        // expireTime is compared with the current time in milliseconds; self mode uses one color
        // regardless of expiry.
        if (isSelf) {
            holder.intimacyView.setTextColor(ContextCompat.getColor(context, R.color.rank_text_self));
        } else {
            if(fTMItem.expireTime < System.currentTimeMillis()) {
                holder.intimacyView.setTextColor(ContextCompat.getColor(context, R.color.rank_text_expired));
            } else {
                holder.intimacyView.setTextColor(ContextCompat.getColor(context, R.color.rank_text_primary));
            }
        }
        // Expiry also decides content: expired rows show a plain-weight label, others the bold
        // comma-formatted intimacy.
        if(fTMItem.expireTime < System.currentTimeMillis()) {
            holder.intimacyView.setTypeface(Typeface.DEFAULT);
            holder.intimacyView.setText(R.string.fans_member_expired);
        } else {
            holder.intimacyView.setTypeface(Typeface.DEFAULT_BOLD);
            holder.intimacyView.setText(Util.formatIntWithComma(fTMItem.intimacy));
        }
    }
    /**
     * Receives the clicked member's userId; while null, clicks pass the checks but do nothing.
     */
    private Callback1<Long> itemClickCallback;
    public void setItemClickCallback(Callback1<Long> itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
    }

    /**
     * A null or empty list leaves the adapter empty; the base URL is replaced on every call.
     */
    public void setData(List<FanClubMemberInfo> list, String baseUrl) {
        this.imageBaseUrl = baseUrl;
        if (imageBaseUrl == null) imageBaseUrl = "";
        members.clear();
        if (list != null && list.size() > 0) {
            members.addAll(list);
        }
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return members == null ? 0 : members.size();
    }

    /**
     * Keeps the current base URL and notifies even when nothing was appended.
     */
    public void addMembers(List<FanClubMemberInfo> list) {
        if (list != null && list.size() > 0) {
            members.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }
}
