/*
 * Binds rows of a PK ranking list, each showing a rank, avatar, shortened nickname, integral and
 * game dan icon, and lets one row at a time expand to show that user's winning contributors.
 * Tapping a row's expand icon moves selectedPosition to that row and asks the server for the
 * user's contribution list, unless a non-null result is already cached. Each successful response
 * is stored in contributionCache by userId and rebinds the whole list, so the expanded row then
 * fills up to three contributor slots from the cache. Taps on a row or on a contributor slot go to
 * the listener with the user id and a portrait URL built from a path prefix.
 */
package com.galmeto.kkcommon.room.pkrank;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetWinningContributionList;
import com.galmeto.kkcommon.struct.ContributionInfo;
import com.galmeto.kkcommon.struct.UserRankMatchInfo;
import com.galmeto.kkcommon.struct.WinningContribution;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PKRankRecyclerAdapter extends BaseQuickAdapter<UserRankMatchInfo, PKRankRecyclerAdapter.ViewHolder> {

    /**
     * Used to inflate contributor slots and to resolve strings and colors, so it must stay valid
     * while the adapter binds rows.
     */
    public Context context;
    /**
     * Adapter position of the one expanded row, or -1 when no row is expanded.
     */
    private int selectedPosition;

    private IPKRankRecyckerAdapterListen listener;

    public interface IPKRankRecyckerAdapterListen {
        /**
         * 点击头像
         * @param userid - 用户 id
         * @param portraitUrl - 用户头像 url
         */
        public void onUserAvatarClick(long userid, String portraitUrl);

    }

    /**
     * Maps a userId to its last successful contribution response; loadContributions writes it and
     * convert reads it, and nothing shown removes entries.
     */
    private Map<Long, ContributionInfo> contributionCache;

    /**
     * @param context      - 上下文对象
     * @param itemLayoutId - 列表 Item 布局
     */
    public PKRankRecyclerAdapter(Context context, int itemLayoutId) {
        super(itemLayoutId);
        this.context = context;
        this.selectedPosition = -1;
        this.contributionCache = new HashMap<>();
    }

    /**
     * 创建PK贡献Item布局
     * @return - PK贡献Item
     */
    protected View createContributionItemView() {
        // Inflated with no parent; bindContributions attaches the view to the slot layout itself.
        return LayoutInflater.from(context).inflate(R.layout.item_pk_contribution, null);
    }

    @Override
    protected void convert(@NonNull PKRankRecyclerAdapter.ViewHolder viewHolder, UserRankMatchInfo userRankMatchInfo) {
        // Position is looked up from the data item and is also captured by the expand-icon click
        // closure, so the toggle compares against the row's position at bind time.
        int position = this.getItemPosition(userRankMatchInfo);
        if (position == getItemCount() - 1) {
            viewHolder.divider.setVisibility(View.GONE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }

        // 切换主题
        applyDividerBackground(viewHolder.divider);
        // Collapsed first so a recycled holder bound to a null item never stays expanded from an
        // earlier row.
        viewHolder.expandLayout.setVisibility(View.GONE);
        if (userRankMatchInfo != null) {
            // 展开贡献
            viewHolder.expandIcon.setOnClickListener((View v) -> onItemClicked(position, userRankMatchInfo, v));
            if (selectedPosition == position) {
                viewHolder.expandLayout.setVisibility(View.VISIBLE);
                viewHolder.expandIcon.setImageResource(getSelectedIconRes());
                // The cache entry is null until the response arrives; bindContributions then shows
                // blank default slots, and the rebind after the response fills them.
                bindContributions(contributionCache.get(userRankMatchInfo.userId), viewHolder.contributionLayout);
            } else {
                viewHolder.expandLayout.setVisibility(View.GONE);
                viewHolder.expandIcon.setImageResource(getNormalIconRes());
            }

            // Item
            viewHolder.container.setOnClickListener((View v) -> onUserAvatarClicked(userRankMatchInfo, v));
            // 排名
            viewHolder.rankText.setVisibility(View.VISIBLE);
            // Text shown and icon hidden up front so the "99+" and "--" cases display text even if
            // this holder last showed a top-three badge.
            viewHolder.rankIcon.setVisibility(View.GONE);
            // Example: ranking 150 shows "99+", ranking 0 with time 0 shows "--", ranking 2 shows
            // the second-place badge and ranking 12 shows "12".
            int ranking = userRankMatchInfo.ranking;
            if (ranking > 99) {
                viewHolder.rankText.setText("99+");
            } else if (ranking == 0 && userRankMatchInfo.time == 0) {
                viewHolder.rankText.setText("--");
            } else {
                bindRanking(ranking, viewHolder.rankText, viewHolder.rankIcon);
            }
            // 头像
            Glide.with(KKCommonApplication.getInstance()).clear(viewHolder.avatar);
            viewHolder.avatar.setImageResource(ResourceUtil.getGenderIconRes(userRankMatchInfo.gender));
            if (!TextUtils.isEmpty(userRankMatchInfo.portrait)) {
                // Loads the portrait string as given, with no path prefix added.
                Glide.with(KKCommonApplication.getInstance()).asBitmap()
                        .load(userRankMatchInfo.portrait)
                        .error(ResourceUtil.getGenderIconRes(userRankMatchInfo.gender))
                        .placeholder(ResourceUtil.getGenderIconRes(userRankMatchInfo.gender))
                        .into(viewHolder.avatar);
            }
            // 昵称
            viewHolder.nicknameText.setText("");
            if (!TextUtils.isEmpty(userRankMatchInfo.nickname)) {
                // Nickname is passed through Util.limitText with a limit of 7 before display.
                String nickname = Util.limitText(userRankMatchInfo.nickname, 7);
                viewHolder.nicknameText.setText(nickname);
            }
            // 积分
            viewHolder.integralText.setText(context.getString(R.string.pk_rank_integral, Util.formatCount(Long.valueOf(userRankMatchInfo.integral))));
            // 段位
            if (userRankMatchInfo.gameDan > 0) {
                // The dan icon is chosen from the dan level with 2 as the second argument to
                // Util.getGameDanIcon.
                viewHolder.gameDanIcon.setVisibility(View.VISIBLE);
                viewHolder.gameDanIcon.setBackgroundResource(Util.getGameDanIcon(userRankMatchInfo.gameDan, 2));
            } else {
                // INVISIBLE rather than GONE keeps the icon's space, so rows with and without a
                // dan line up alike.
                viewHolder.gameDanIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

    /*=============================== Click Handler ===============================*/

    /**
     * Item 点击
     * @param position - 点击位置
     * @param userRankMatchInfo - 数据
     * @param v - view
     */
    private void onItemClicked(int position, UserRankMatchInfo userRankMatchInfo, View v) {
        // Tapping the expanded row collapses it; tapping any other row moves the expansion there
        // and starts loading its contributions.
        if (selectedPosition == position) {
            selectedPosition = -1;
        } else {
            selectedPosition = position;
            // 请求PK贡献榜
            loadContributions(userRankMatchInfo.userId);
        }
        // A full rebind is needed because the previously expanded row must collapse as well as the
        // new one expand.
        notifyDataSetChanged();
    }

    /**
     * 点击头像
     * @param userRankMatchInfo - 用户信息
     */
    private void onUserAvatarClicked(UserRankMatchInfo userRankMatchInfo, View v) {
        if (listener != null) {
            // The URL is null when the portrait is empty, otherwise pathPrefix + portrait.
            String portraitUrl = TextUtils.isEmpty(userRankMatchInfo.portrait) ? null : userRankMatchInfo.pathPrefix + userRankMatchInfo.portrait;
            listener.onUserAvatarClick(userRankMatchInfo.userId, portraitUrl);
        }
    }

    /*=============================== Data ===============================*/

    /**
     * 请求PK贡献榜
     * @param userId - 用户所属的 userId
     */
    private void loadContributions(long userId) {
        // Recreates the map if it is null, so the cache lookup below cannot fail.
        if (contributionCache == null) {
            contributionCache = new HashMap<>();
        }
        // 避免重复请求
        if (!contributionCache.containsKey(userId) || contributionCache.get(userId) == null) {
            // Requests with page argument 1; a failed or empty response stores nothing, so the
            // next expand of this user sends the request again.
            HttpTaskManager.getInstance().enqueueTask(new GetWinningContributionList(context, 1, userId, parser -> {
                if (parser.isSuccess()) {
                    ContributionInfo contributionInfo = parser.getValue();
                    if (contributionCache != null && contributionInfo != null) {
                        contributionCache.put(userId, contributionInfo);
                        // Rebinds so the expanded row picks up the new data; this runs even if the
                        // user has since collapsed or moved the expansion.
                        notifyDataSetChanged();
                    }
                }
            }));
        }
    }

    /**
     * 绑定战绩信息
     * @param layout - 战绩布局
     * @param info - 数据
     */
    private void bindContributions(ContributionInfo info, LinearLayout layout) {
        // Without a slot container there is nothing to bind.
        if (layout == null) {
            return;
        }

        // 确保有三个布局
        final int tagItemCount = 3;
        // Slots persist on the holder's layout, so this loop adds views only on the first bind;
        // example: 0 children leads to three inflated slots.
        while (layout.getChildCount() < tagItemCount) {
            // safe check
            View tagItemView = createContributionItemView();
            if (tagItemView == null) {
                break;
            }
            layout.addView(tagItemView);
            // 默认头像
            CircleImageView avatarView = tagItemView.findViewById(R.id.contribution_avatar);
            avatarView.setImageResource(R.drawable.contribution_default_avatar);
            View tagItemDivider = tagItemView.findViewById(R.id.contribution_divider);
            // The slot that brings the count to three is the last one and has its divider hidden.
            if (layout.getChildCount() == tagItemCount) {
                tagItemDivider.setVisibility(View.GONE);
            }
        }
        // Can be below three if createContributionItemView returned null, so all later loops use
        // this count.
        int tagItemViewsCount = layout.getChildCount();
        // Clear every slot so a recycled row shows only this bind's entries.
        for (int i = 0; i < tagItemViewsCount; i++) {
            // Removes the click handler, pending image load, name and win count left by a previous
            // bind.
            View slot = layout.getChildAt(i);
            slot.setOnClickListener(null);
            CircleImageView slotAvatar = slot.findViewById(R.id.contribution_avatar);
            Glide.with(KKCommonApplication.getInstance()).clear(slotAvatar);
            slotAvatar.setImageResource(R.drawable.contribution_default_avatar);
            ((TextView) slot.findViewById(R.id.contribution_name)).setText("");
            ((TextView) slot.findViewById(R.id.contribution_win_num)).setText("");
        }
        // With no data, the slots stay blank with the default avatar and no click handler.
        if (info == null) {
            return;
        }

        String pathPrefix = info.pathPrefix;
        ArrayList<WinningContribution> contributions = info.winningContributionList;
        if (contributions != null && contributions.size() > 0) {
            for (int i = 0; i < contributions.size(); i++) {
                WinningContribution contribution = contributions.get(i);
                // Entries past the slot count are ignored and null entries leave their slot blank;
                // example: five contributors fill only the first three slots.
                if (contribution != null && i < tagItemViewsCount) {
                    View tagItemView = layout.getChildAt(i);
                    if (tagItemView != null) {
                        tagItemView.setOnClickListener( v -> onContributionClicked(contribution, pathPrefix, v));
                        CircleImageView avatarView = tagItemView.findViewById(R.id.contribution_avatar);
                        TextView nameView = tagItemView.findViewById(R.id.contribution_name);
                        TextView levelView = tagItemView.findViewById(R.id.contribution_win_num);

                        // The gender icon stays unless both the prefix and the portrait are
                        // non-empty.
                        avatarView.setImageResource(ResourceUtil.getGenderIconRes(contribution.gender));
                        if (!TextUtils.isEmpty(pathPrefix) && !TextUtils.isEmpty(contribution.portrait)) {
                            Glide.with(KKCommonApplication.getInstance()).asBitmap().load(pathPrefix + contribution.portrait).into(avatarView);
                        }
                        // An empty nickname leaves the slot's name blank.
                        if (!TextUtils.isEmpty(contribution.nickname)) {
                            nameView.setText(contribution.nickname);
                        }
                        // Win count is formatted with Util.formatCount into the
                        // pk_contribution_win_num string.
                        levelView.setText(context.getString(R.string.pk_contribution_win_num, Util.formatCount(contribution.contributionWinNum)));
                    }
                }
            }
        }
    }

    /**
     * 点击贡献头像
     * @param contribution - 用户数据
     * @param selectPathPrefix - 头像的前缀
     * @param view - 点击的 view
     */
    private void onContributionClicked(WinningContribution contribution, String selectPathPrefix, View view) {
        if (listener != null) {
            // Uses the prefix from the contribution response; the URL is null when the portrait is
            // empty.
            String portraitUrl = TextUtils.isEmpty(contribution.portrait) ? null : selectPathPrefix + contribution.portrait;
            listener.onUserAvatarClick(contribution.userId, portraitUrl);
        }
    }

    /*=============================== UI ===============================*/

    public static class ViewHolder extends BaseViewHolder {

        RelativeLayout container;
        TextView rankText;
        ImageView rankIcon;
        CircleImageView avatar;
        TextView nicknameText;
        TextView integralText;
        ImageView gameDanIcon;
        View divider;
        ImageView expandIcon;
        RelativeLayout expandLayout;
        LinearLayout contributionLayout;

        /**
         * Looks up each child view once per holder; the avatar draws no background and the dan
         * icon stays hidden until convert shows it.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.rank_item_container);
            rankText = itemView.findViewById(R.id.rank_text);
            rankIcon = itemView.findViewById(R.id.rank_icon);
            avatar = itemView.findViewById(R.id.rank_avatar);
            avatar.setDrawBackground(false);

            nicknameText = itemView.findViewById(R.id.rank_nickname);
            integralText = itemView.findViewById(R.id.rank_integral);
            gameDanIcon = itemView.findViewById(R.id.rank_game_dan);
            gameDanIcon.setVisibility(View.INVISIBLE);

            divider = itemView.findViewById(R.id.rank_divider);
            expandIcon = itemView.findViewById(R.id.rank_expand_icon);
            expandLayout = itemView.findViewById(R.id.rank_expand_layout);
            contributionLayout = itemView.findViewById(R.id.rank_contribution_layout);
        }
    }

    /**
     * 绑定排名
     * @param ranking - 排名
     * @param rankTextView - 排名文本
     * @param rankImageView - 排名背景
     */
    protected  void bindRanking(int ranking, TextView rankTextView, ImageView rankImageView) {
        // Ranks 1 to 3 get a badge image instead of text; example: 3 shows the third-place badge
        // and 4 shows the text "4".
        if (ranking <= 3 ) {
            rankTextView.setVisibility(View.GONE);
            rankImageView.setVisibility(View.VISIBLE);
            if (ranking == 1) {
                rankImageView.setBackgroundResource(R.drawable.pk_rank_first);
            } else if (ranking == 2) {
                rankImageView.setBackgroundResource(R.drawable.pk_rank_second);
            } else if (ranking == 3) {
                rankImageView.setBackgroundResource(R.drawable.pk_rank_third);
            }
        } else {
            rankTextView.setVisibility(View.VISIBLE);
            rankImageView.setVisibility(View.GONE);
            rankTextView.setText(String.valueOf(ranking));
        }
    }

    /*=============================== Theme ===============================*/

    /**
     * 获得 Item 选中后的图标
     * @return - Item icon
     */
    protected int getSelectedIconRes() {
        // Protected so subclasses can swap the expand icon for another theme.
        return R.drawable.pk_rank_expand_selected;
    }

    /**
     *  获得 Item 默认的图标
     * @return - Item icon
     */
    protected int getNormalIconRes() {
        // Paired with getSelectedIconRes; convert picks between them by comparing
        // selectedPosition.
        return R.drawable.pk_rank_expand_normal;
    }

    /**
     * 切换分割线主题样式
     */
    protected void applyDividerBackground(View dividerView) {
        // Called on every bind, so a subclass override recolors recycled dividers too.
        dividerView.setBackgroundColor(ContextCompat.getColor(this.context, R.color.pk_rank_divider));
    }

    /*=============================== Listener ===============================*/

    public void setListener(IPKRankRecyckerAdapterListen listener) {
        // Until this is set, avatar and contributor taps do nothing.
        this.listener = listener;
    }
}
