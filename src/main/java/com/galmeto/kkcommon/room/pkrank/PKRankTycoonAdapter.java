/*
 * Binds rows of a spending ranking, each showing a rank, avatar, shortened nickname and consumed
 * amount with a money unit. Avatar URLs are built from a prefix supplied through
 * setPortraitPrefix, so rows bound before it is set keep the gender icon until they are bound
 * again. A row tap passes that row's RichInfo to the listener, and the top-three ranks get badge
 * images from bindRanking.
 */
package com.galmeto.kkcommon.room.pkrank;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.struct.RichInfo;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.CircleImageView;

public class PKRankTycoonAdapter extends BaseQuickAdapter<RichInfo, PKRankTycoonAdapter.ViewHolder> {

    protected Context context;
    /**
     * Null until setPortraitPrefix is called; while it is empty, no avatar is loaded from the
     * network.
     */
    private String portraitPrefix;

    /**
     * @param context      - 上下文对象
     * @param itemLayoutId - 列表 Item 布局
     */
    public PKRankTycoonAdapter(Context context, int itemLayoutId) {
        super(itemLayoutId);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull PKRankTycoonAdapter.ViewHolder viewHolder, RichInfo richInfo) {
        // Only used to hide the divider on the last row.
        int position = this.getItemPosition(richInfo);
        if (position == getItemCount() - 1) {
            viewHolder.divider.setVisibility(View.GONE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }

        // 切换主题
        applyDividerBackground(viewHolder.divider);
        // The badge view is always hidden; nothing in this adapter shows it.
        viewHolder.rankBadge.setVisibility(View.GONE);
        if (richInfo != null) {
            // Item
            viewHolder.container.setOnClickListener((View v) -> onItemClicked(richInfo, v));
            // 排名
            viewHolder.rankText.setVisibility(View.VISIBLE);
            // Reset so the "99+" and "--" cases show text even on a holder that last showed a
            // badge.
            viewHolder.rankIcon.setVisibility(View.GONE);
            // A zero rank or zero amount shows "--"; example: rank 5 with amount 0 shows "--",
            // rank 5 with amount 300 shows "5".
            int ranking = richInfo.ranking;
            if (ranking > 99) {
                viewHolder.rankText.setText("99+");
            } else if (ranking == 0 || richInfo.consumeShowMoneyNum == 0) {
                viewHolder.rankText.setText("--");
            } else {
                bindRanking(ranking, viewHolder.rankText, viewHolder.rankIcon);
            }
            // 头像
            Glide.with(KKCommonApplication.getInstance()).clear(viewHolder.avatar);
            viewHolder.avatar.setImageResource(ResourceUtil.getGenderIconRes(richInfo.gender));
            // Both the portrait and the prefix must be non-empty, and the URL is prefix +
            // portrait.
            if (!TextUtils.isEmpty(richInfo.portrait) && !TextUtils.isEmpty(portraitPrefix)) {
                Glide.with(KKCommonApplication.getInstance()).asBitmap()
                        .load(portraitPrefix + richInfo.portrait)
                        .error(ResourceUtil.getGenderIconRes(richInfo.gender))
                        .placeholder(ResourceUtil.getGenderIconRes(richInfo.gender))
                        .into(viewHolder.avatar);
            }
            // 昵称
            viewHolder.nicknameText.setText("");
            if (!TextUtils.isEmpty(richInfo.nickname)) {
                // Nickname is shortened with Util.limitText at a limit of 7.
                String nickname = Util.limitText(richInfo.nickname, 7);
                viewHolder.nicknameText.setText(nickname);
            }
            // 消费
            viewHolder.integralText.setText(Util.formatMoney(Long.valueOf(richInfo.consumeShowMoneyNum)) + context.getString(R.string.pk_rank_money_unit));
        }
    }

    /*=============================== Click Handler ===============================*/

    /**
     * Item 点击
     * @param richInfo - 用户信息
     * @param view - 点击的 view
     */
    private void onItemClicked(RichInfo richInfo, View view) {
        // Without a listener, row taps do nothing.
        if (listener != null) {
            listener.onItemClick(richInfo);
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
        View divider;
        ImageView rankBadge;

        /**
         * rankBadge reuses the layout's rank_expand_icon id, so item layouts shared with the other
         * PK rank adapter still bind here.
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
            divider = itemView.findViewById(R.id.rank_divider);
            rankBadge = itemView.findViewById(R.id.rank_expand_icon);
        }
    }

    /**
     * 绑定排名
     * @param ranking - 排名
     * @param rankTextView - 排名文本
     * @param rankImageView - 排名背景
     */
    protected  void bindRanking(int ranking, TextView rankTextView, ImageView rankImageView) {
        // Example: ranking 1 shows the first-place badge and 8 shows the text "8".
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
     * 切换分割线主题样式
     */
    protected void applyDividerBackground(View dividerView) {
        // Protected so a subclass can change the divider color; it is applied on every bind.
        dividerView.setBackgroundColor(ContextCompat.getColor(this.context, R.color.pk_rank_divider));
    }

    /*=============================== Listener ===============================*/

    public interface IPKRankTycoonAdapterListen {
        /**
         * 点击 Item
         * @param richInfo - 数据
         */
        void onItemClick(RichInfo richInfo);
    }

    /**
     * Set via setListener; it is null until then.
     */
    private IPKRankTycoonAdapterListen listener;

    public void setListener(IPKRankTycoonAdapterListen listener) {
        this.listener = listener;
    }

    /*=============================== Avatar ===============================*/

    /**
     * 设置头像路径前缀
     * @param pathPrefix - 头像路径前缀
     */
    public void setPortraitPrefix(String pathPrefix) {
        // Setting the prefix does not rebind rows already on screen; a notify call afterwards is
        // needed for their avatars to load.
        this.portraitPrefix = pathPrefix;
    }
}
