/*
 * Feeds gift-ranking rows to a list through LoadMoreAdapter, where each row is a GiftRankItemT
 * whose info is a GiftRankInfo. getView first lets the superclass supply a view for the position.
 * Otherwise it binds the gift name, the gift icon and up to three ranked user avatars from
 * info.rankList. When a row is inflated, the parent's context is kept in context11. The row click
 * uses that context to open RankGiftDetailActivity through a class looked up by name, and the
 * avatar clicks use it through openUserProfile. rankType chooses between showing only the top user
 * and showing the top three.
 */
package com.galmeto.meshow.main.rank;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.kkbasiclib.struct.RoomNode;
import com.galmeto.kkcommon.listener.OnActivityStateListener;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.CircleImageView;
import com.galmeto.meshow.R;
import com.galmeto.meshow.dynamic.adapter.LoadMoreAdapter;
import com.galmeto.meshow.struct.GiftRankInfo;

/**
 * 礼物榜加载更多
 */
public class GiftAdapter extends LoadMoreAdapter<GiftRankItemT> implements OnActivityStateListener {
    /**
     * Read in getView: the value 1 shows only the top-ranked user, and any other value shows up to
     * three avatars.
     */
    private int rankType;
    /**
     * Context of the list's parent, taken when a type-0 row is inflated; the row click handler and
     * openUserProfile start activities or call Util.noOp with it.
     */
    private Context context11;

    /**
     * View holder stored as each inflated row's tag, so a recycled row skips the findViewById
     * lookups.
     */
    static class RankItem {
        LinearLayout container;
        ImageView giftIcon;
        TextView nameText;
        CircleImageView thirdAvatar;
        CircleImageView secondAvatar;
        CircleImageView firstAvatar;
    }

    /**
     * Constants reported to the LoadMoreAdapter superclass: page size 10, start offset 1, and 1
     * from getLoadMoreViewType.
     */
    @Override
    public int getPageSize() {
        return 10;
    }

    @Override
    public int getStartOffset() {
        return 1;
    }

    @Override
    public int getLoadMoreViewType() {
        return 1;
    }

    /**
     * No item object or stable id is exposed; rows are read directly from items by position.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * 获取元素类型，父类返回 -1 时取数据项自身的类型
     */
    public int getItemViewType(int position) {
        int itemViewType = super.getItemViewType(position);
        return itemViewType == -1 ? items.get(position).type : itemViewType;
    }

    /**
     * ListView requires every getItemViewType result to lie in 0..1 here, so both an item's own
     * type and the superclass's type must be 0 or 1; only type 0 rows are bound below.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A non-null view from the superclass is returned untouched, so nothing below runs for
        // that position.
        View more = super.getView(position, convertView, parent);
        if (more != null)
            return more;

        final int type = getItemViewType(position);
        View v = convertView;
        RankItem viewItem = null;

        // A new row is inflated and wired only for type 0; otherwise the holder is taken back from
        // the recycled view's tag.
        if (v == null) {

            viewItem = new RankItem();
            if (type == 0) {
                context11 = parent.getContext();
                v = LayoutInflater.from(context11).inflate(R.layout.kk_regal_item, parent, false);
                viewItem.container = (LinearLayout) v.findViewById(R.id.rank_gift_container);
                viewItem.giftIcon = (ImageView) v.findViewById(R.id.rank_gift_image);
                viewItem.nameText = (TextView) v.findViewById(R.id.rank_name);
                viewItem.thirdAvatar = (CircleImageView) v.findViewById(R.id.third_avatar);
                viewItem.secondAvatar = (CircleImageView) v.findViewById(R.id.second_avatar);
                viewItem.firstAvatar = (CircleImageView) v.findViewById(R.id.first_avatar);

                // The listener is attached once per inflated row, but rows are recycled across
                // positions. It therefore reads the current position from the container's tag
                // under key 2131825035, which is written on every bind below, instead of capturing
                // it.
                viewItem.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int rankPos = (int) v.getTag(2131825035);
                        // Guards against a stale tag after items changed: an out-of-range
                        // position, a non-type-0 position, or a null item or info does nothing.
                        if (rankPos < 0 || rankPos >= items.size() || getItemViewType(rankPos) != 0) {
                            return;
                        }
                        GiftRankItemT t = items.get(rankPos);
                        if (t == null)
                            return;
                        GiftRankInfo info = (GiftRankInfo) t.info;
                        if (info == null)
                            return;
                        try {
                            // The detail activity is resolved by class name at run time, and if
                            // the class cannot be loaded the exception is only printed and no
                            // screen opens. The GiftRankInfo goes in the "GiftRankInfo" extra, so
                            // putExtra needs it to be Serializable or Parcelable.
                            Intent intent = new Intent(context11, Class.forName("com.galmeto.meshow.main.rank.RankGiftDetailActivity"));
                            intent.putExtra("GiftRankInfo", info);
                            context11.startActivity(intent);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                });
                v.setTag(viewItem);
            }
        } else {
            viewItem = (RankItem) v.getTag();
        }

        // Refreshes the position the click listener will read; it must run on every bind,
        // including binds of recycled rows.
        viewItem.container.setTag(2131825035, position);

        if (type == 0) {
            GiftRankItemT t = items.get(position);
            if (t == null)
                return v;
            final GiftRankInfo info = (GiftRankInfo) t.info;

            if (info == null)
                return v;
            // 名字
            viewItem.nameText.setText(info.name);

            // 礼物图标
            if (!TextUtils.isEmpty(info.portrait)) {
                // The gift icon loads at 45x45 with kk_default_gift on error. An empty portrait
                // sets that default directly, so a recycled row never keeps the previous gift
                // image.
                GlideUtil.loadWithWrap(viewItem.giftIcon, info.portrait, (modifier ->
                        modifier.setSize(45, 45)), (wrap -> wrap.error(R.drawable.kk_default_gift)));
            } else
                viewItem.giftIcon.setImageResource(R.drawable.kk_default_gift);

            // rankType 为 1 时只显示第一名
            if (rankType == 1) {
                // In this mode the top-ranked user goes into the third avatar slot and the other
                // two stay hidden. A shown avatar is set visible again on every bind, so a
                // recycled row does not keep an avatar hidden earlier.
                viewItem.firstAvatar.setVisibility(View.GONE);
                viewItem.secondAvatar.setVisibility(View.GONE);
                if (info.rankList.size() > 0 && info.rankList.get(0) != null) {
                    // sexId is the gender icon used as the error image. Here the placeholder is
                    // the generic person avatar, whereas the three-avatar branch uses sexId for
                    // both.
                    int sexId = ResourceUtil.getGenderIconRes(info.rankList.get(0).sex);

                    viewItem.thirdAvatar.setVisibility(View.VISIBLE);
                    GlideUtil.loadWithWrap(viewItem.thirdAvatar, info.rankList.get(0).avatar,
                            (modifier ->
                                modifier.setSize(40)), (wrap -> wrap.error(sexId).placeholder(R.drawable.kk_person_avatar_default)));

                    // Avatar listeners are replaced on every bind and capture this bind's info and
                    // position, so a recycled row opens the right user.
                    viewItem.thirdAvatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openUserProfile(info.rankList.get(0), position, info.rankValue);
                        }
                    });
                } else
                    viewItem.thirdAvatar.setVisibility(View.GONE);
            } else {
                // Slots fill by rank: rankList index 0 goes to firstAvatar, 1 to secondAvatar and
                // 2 to thirdAvatar. Each slot is hidden when the list is too short or the entry is
                // null; for example, a list of size 2 shows first and second and hides third.
                if (info.rankList.size() > 0 && info.rankList.get(0) != null) {
                    int sexId = ResourceUtil.getGenderIconRes(info.rankList.get(0).sex);
                    viewItem.firstAvatar.setVisibility(View.VISIBLE);
                    GlideUtil.loadWithWrap(viewItem.firstAvatar, info.rankList.get(0).avatar, (modifier ->
                            modifier.setSize(40)), (wrap -> wrap.error(sexId).placeholder(sexId)));
                    viewItem.firstAvatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openUserProfile(info.rankList.get(0), position, info.rankValue);
                        }
                    });
                } else
                    viewItem.firstAvatar.setVisibility(View.GONE);

                if (info.rankList.size() > 1 && info.rankList.get(1) != null) {
                    int sexId = ResourceUtil.getGenderIconRes(info.rankList.get(1).sex);
                    viewItem.secondAvatar.setVisibility(View.VISIBLE);
                    GlideUtil.loadWithWrap(viewItem.secondAvatar, info.rankList.get(1).avatar, (modifier ->
                            modifier.setSize(40)), (wrap -> wrap.error(sexId).placeholder(sexId)));
                    viewItem.secondAvatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openUserProfile(info.rankList.get(1), position, info.rankValue);
                        }
                    });
                } else
                    viewItem.secondAvatar.setVisibility(View.GONE);

                if (info.rankList.size() > 2 && info.rankList.get(2) != null) {
                    int sexId = ResourceUtil.getGenderIconRes(info.rankList.get(2).sex);
                    viewItem.thirdAvatar.setVisibility(View.VISIBLE);
                    GlideUtil.loadWithWrap(viewItem.thirdAvatar, info.rankList.get(2).avatar, (modifier ->
                            modifier.setSize(40)), (wrap -> wrap.error(sexId).placeholder(sexId)));

                    viewItem.thirdAvatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openUserProfile(info.rankList.get(2), position, info.rankValue);
                        }
                    });
                } else
                    viewItem.thirdAvatar.setVisibility(View.GONE);
            }
        }
        return v;
    }

    /**
     * Passes null to the LoadMoreAdapter constructor; because this constructor is protected,
     * instances come only from this package or from subclasses.
     */
    protected GiftAdapter() {
        super(null);
    }

    /**
     * Acts only when playState is 0 and isPlaybackActor is not 1. For example, playState 0 with
     * isPlaybackActor 1 returns without calling Util.noOp.
     */
    private void openUserProfile(RoomNode info, int position, long rankValue) {
        /*
         * 主播在线，非回放状态下，才可进入房间
         * */
        if (info.playState != 0 || info.isPlaybackActor == 1) {
            return;
        } else {
            // 看秀
            long userId = info.userId;
            Util.noOp(context11, userId, false, false, info.avatar, info.isActor());
        }

    }

}
