/*
 * Binds a ranked list of RoomNode entries, where the first three rows use a larger, bold layout
 * and later rows a compact one. getCount reports the count field while getView reads nodes by
 * position, so count must not exceed nodes.size(). Each row shows a 1-based rank, a rank badge
 * sized to the rank, the room name and a formatted amount. Tapping a row passes the user to
 * Util.noOp when the live-state rule allows it. Avatar URLs get avatarPrefix prepended when
 * useAvatarPrefix is set.
 */
package com.galmeto.meshow.main.rank;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.kkbasiclib.struct.RoomNode;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.listener.OnActivityStateListener;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.CircleImageView;
import com.galmeto.meshow.R;

import java.util.ArrayList;

/**
 * PopWindow 榜单列表
 */
public class PopAdapter extends BaseAdapter implements OnActivityStateListener {
	private ArrayList<RoomNode> nodes;
	private Context context;
	private int count;// 榜单大小
	/**
	 * The value 4 selects view type 0 and any other value type 1; the value 5 also lets a row be
	 * tapped through even when its user is not live.
	 */
	private int listType;
	private String avatarPrefix;
	/**
	 * When true, avatarPrefix is prepended to node.avatar; if the prefix is null, the load is
	 * skipped and the gender icon stays.
	 */
	private boolean useAvatarPrefix = false;

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * Both types inflate the same layout, and both values stay within the 2 types declared by
	 * getViewTypeCount, as ListView requires.
	 */
	public int getItemViewType(int position) {
		return listType == 4 ? 0 : 1;
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		RankItem viewItem = null;
		if(v==null){
			viewItem = new RankItem();
			v = LayoutInflater.from(context).inflate(R.layout.kk_rank_pop_item, parent, false);
			viewItem.headerView = v.findViewById(R.id.rank_pop_header);
			viewItem.smallAvatar = (CircleImageView)v.findViewById(R.id.rank_pop_small_avatar);
			viewItem.nameText = (TextView) v.findViewById(R.id.rank_pop_name_text);
			viewItem.badgeImage = (ImageView)v.findViewById(R.id.rank_pop_badge);
			viewItem.clickView = v.findViewById(R.id.rank_pop_click_view);
			viewItem.rankBadge = (ImageView)v.findViewById(R.id.rank_pop_img);
			viewItem.rankText = (TextView)v.findViewById(R.id.rank_pop_rank);
			viewItem.infoLayout = (LinearLayout)v.findViewById(R.id.rank_pop_amount_layout);
			viewItem.extraText = (TextView)v.findViewById(R.id.rank_pop_amount_extra);
			viewItem.topLayout = (RelativeLayout)v.findViewById(R.id.rank_pop_top);
			viewItem.bigAvatar = (CircleImageView)v.findViewById(R.id.rank_pop_big_avatar);
			viewItem.medalImage = (ImageView)v.findViewById(R.id.rank_pop_medal_img);
			viewItem.normalLayout = (RelativeLayout)v.findViewById(R.id.rank_pop_normal);
			viewItem.ribbonImage = (ImageView)v.findViewById(R.id.rank_pop_ribbon_img);
			viewItem.titleText = (TextView)v.findViewById(R.id.rank_pop_title_text);
			viewItem.amountText = (TextView)v.findViewById(R.id.rank_pop_amount_text);
			viewItem.flagImage = (ImageView)v.findViewById(R.id.rank_pop_flag_img);
			viewItem.badgeFrame = (FrameLayout)v.findViewById(R.id.rank_pop_badge_frame);
			viewItem.crownImage = (ImageView)v.findViewById(R.id.rank_pop_crown_img);
			// Created once per inflated row; the current position comes from the click view's tag,
			// which is set on every bind because recycled rows change position.
			viewItem.clickView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int rankPos = (int) v.getTag(2131825035);
					if (rankPos < 0 || rankPos >= nodes.size()) {
						return;
					}
					RoomNode t = nodes.get(rankPos);
					if (t == null)
						return;
					/*
					 * 主播在线，非回放状态下，才可进入房间；listType 为 5 时总可进入
					 * */
					if (t.playState != 0 || t.isPlaybackActor == 1) {
						// Example: playState 1 with listType 3 returns here, while the same node
						// with listType 5 falls through to Util.noOp.
						if (listType != 5) {
							return;
						}
					}
					// 看秀
					long userId = t.userId;
					Util.noOp(context, userId, false, false, t.avatar, t.isActor());
				}
			});
			v.setTag(viewItem);
		} else{
			viewItem = (RankItem)v.getTag();
		}
		viewItem.clickView.setTag(2131825035, position);

		// These two views are hidden on every bind and never shown here. Everything else below is
		// set only for a non-null node, so a null node leaves the recycled row's other content
		// unchanged.
		viewItem.infoLayout.setVisibility(View.GONE);
		viewItem.ribbonImage.setVisibility(View.GONE);
		RoomNode node = nodes.get(position);
		if (node != null) {
			int sexId = ResourceUtil.getGenderIconRes(node.sex);
			CircleImageView avatar;
			int avatarSize;
			// Positions 0 to 2 use the top layout with the 60-size big avatar and a bold name;
			// from position 3 on, rows use the normal layout with the 40-size small avatar.
			if (position < 3) {
				viewItem.nameText.setTypeface(null, Typeface.BOLD);
				viewItem.topLayout.setVisibility(View.VISIBLE);
				viewItem.normalLayout.setVisibility(View.GONE);
				avatar = viewItem.bigAvatar;
				avatarSize = 60;
			} else {
				viewItem.nameText.setTypeface(null, Typeface.NORMAL);
				viewItem.topLayout.setVisibility(View.GONE);
				viewItem.normalLayout.setVisibility(View.VISIBLE);
				avatar = viewItem.smallAvatar;
				avatarSize = 40;
			}
			avatar.setDrawBackground(false);
			// The gender icon shows at once, and it stays when node.avatar is empty or when a
			// prefix is required but null.
			avatar.setImageResource(sexId);
			if (!TextUtils.isEmpty(node.avatar)) {
				if (useAvatarPrefix) {
					if(avatarPrefix != null) {
						GlideUtil.loadWithWrap(avatar, avatarPrefix + node.avatar, (modifier ->
							modifier.setSize(avatarSize)
						), (wrap -> wrap.error(sexId).placeholder(R.drawable.kk_person_avatar_default)));
					}
				} else {
					GlideUtil.loadWithWrap(avatar, node.avatar, (modifier ->
						modifier.setSize(avatarSize)
					), (wrap -> wrap.error(sexId).placeholder(R.drawable.kk_person_avatar_default)));
				}
			}
			viewItem.nameText.setText(" " + node.roomName);
			// Medal and crown images are set only for positions 0 to 2; other positions leave them
			// as they were.
			switch (position) {
			case 0:
				viewItem.medalImage.setImageResource(R.drawable.kk_ranking_list_pop_gold);
				viewItem.crownImage.setImageResource(R.drawable.kk_ranking_list_pop_flag_1);
				break;
			case 1:
				viewItem.medalImage.setImageResource(R.drawable.kk_ranking_list_pop_sliver);
				viewItem.crownImage.setImageResource(R.drawable.kk_ranking_list_pop_flag_2);
				break;
			case 2:
				viewItem.medalImage.setImageResource(R.drawable.kk_ranking_list_pop_bronze);
				viewItem.crownImage.setImageResource(R.drawable.kk_ranking_list_pop_flag_3);
				break;
			}
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewItem.badgeFrame.getLayoutParams();
			// Positions 0 to 8 show ranks 1 to 9 in a 16x16 dp badge, and from position 9 (rank
			// 10) the badge widens to 22x16 dp. At displayDensity 1.5 that gives 24x24 px versus
			// 33x24 px, with the int cast dropping any fraction.
			if (position < 9) {
				lp.width = (int) (16 * Global.displayDensity);
				lp.height = (int) (16 * Global.displayDensity);
				viewItem.rankBadge.setBackgroundResource(R.drawable.kk_ranking_list_pop_badge);
			} else {
				lp.width = (int) (22 * Global.displayDensity);
				lp.height = (int) (16 * Global.displayDensity);
				viewItem.rankBadge.setBackgroundResource(R.drawable.kk_ranking_list_pop_rank_badge);
			}
			// Setting the changed params back on the frame makes the new size take effect on the
			// recycled view.
			viewItem.badgeFrame.setLayoutParams(lp);
			viewItem.rankText.setText((position + 1) + "");
			viewItem.titleText.setVisibility(View.VISIBLE);
			viewItem.amountText.setVisibility(View.VISIBLE);
			// node.amount is formatted by Util.formatNumberLocale and placed into the
			// kk_rank_gift_tips string.
			viewItem.amountText.setText(context.getString(R.string.kk_rank_gift_tips,
					Util.formatNumberLocale(node.amount)));
		}
		return v;
	}
	
	/**
	 * View holder kept as the row's tag, so recycled rows reuse the views found at inflation.
	 */
	class RankItem {
		View clickView;
		View headerView;
		TextView rankText;
		TextView extraText;
		TextView nameText;
		ImageView medalImage;
		ImageView badgeImage;
		ImageView ribbonImage;
		TextView titleText;
		ImageView flagImage;
		ImageView rankBadge;
		FrameLayout badgeFrame;
		CircleImageView smallAvatar;
		CircleImageView bigAvatar;
		ImageView crownImage;
		RelativeLayout topLayout;
		RelativeLayout normalLayout;
		TextView amountText;
		LinearLayout infoLayout;
		
	}
}
