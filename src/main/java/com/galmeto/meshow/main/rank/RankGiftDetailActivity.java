/*
 * Shows one gift's ranking as a list. The activity reads a GiftRankInfo from the launching Intent,
 * counts the leading run of actor entries, sets up the title bar, and binds the entries through an
 * inner adapter. The list has an actor section followed by a non-actor section. Section headers,
 * dividers and the top-three rank icons all come from each entry's actorTag and the shared
 * actorCount. Actor rows that are playing show an animation, and tapping a row can open the user's
 * profile.
 */
package com.galmeto.meshow.main.rank;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.kkbasiclib.struct.RoomNode;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.struct.AnchorRankInfo;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.CircleImageView;
import com.galmeto.meshow.struct.GiftRankInfo;

import java.util.ArrayList;
import java.util.Iterator;

public class RankGiftDetailActivity extends BaseActivity
{
    private GiftRankInfo giftRankInfo;
    private ListView listView;
    private RankGiftDetailAdapter adapter;
    private ArrayList<AnchorRankInfo> rankList;
    // number of leading entries whose actorTag is non-zero
    private int actorCount;

    /**
     * Sets the title to the gift's name when it has one; otherwise the layout's text stays. It
     * also hides one title-bar view, sets a background on the ranking header, and makes the back
     * control finish the activity.
     */
    private void initTitleBar3()
    {
        TextView tv = (TextView) findViewById(2131298506);
        if (!TextUtils.isEmpty(giftRankInfo.name))
        {
            tv.setText(giftRankInfo.name);
        }
        findViewById(2131298504).setVisibility(View.GONE);
        RelativeLayout rankingView = findViewById(2131301186);
        rankingView.setBackgroundResource(2131100466);
        findViewById(2131298602).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }

    private void initListView()
    {
        listView = (ListView) findViewById(2131300120);
        adapter = new RankGiftDetailAdapter(this);
        listView.setAdapter(adapter);
    }


    /**
     * Counts only the unbroken run of entries from the start whose actorTag is non-zero, and stops
     * at the first zero, so actors later in the list are not counted. For actorTags [1,1,0,1] the
     * result is 2. A null or empty list leaves it at 0. getView uses this count to restart rank
     * numbering at the first non-actor entry.
     */
    private void countActorEntries()
    {
        // Reset first so that a recount never adds to an earlier total.
        actorCount = 0;
        if (rankList == null || rankList.size() == 0)
        {
            return;
        }
        for (AnchorRankInfo info : rankList)
        {
            if (info.actorTag != 0)
            {
                actorCount++;
            } else
            {
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null)
        {
            finish();
            return;
        }
        // The extra must be a Serializable GiftRankInfo under the key "GiftRankInfo". A missing
        // Intent or a missing extra closes the activity before any layout is set.
        giftRankInfo = (GiftRankInfo) intent.getSerializableExtra("GiftRankInfo");
        if (giftRankInfo == null)
        {
            finish();
            return;
        }
        setContentView(2131493743);
        rankList = new ArrayList<AnchorRankInfo>();
        // rankList is the GiftRankInfo's own list, and the adapter reads it directly, so rows
        // follow exactly these entries in this order.
        rankList = giftRankInfo.rankList;
        // Must run after rankList is set and before the adapter binds rows, because getView reads
        // actorCount to number ranks.
        countActorEntries();
        initTitleBar3();
        initListView();
    }

    /**
     * Binds rankList entries to rows. It holds no data of its own and reads rankList and
     * actorCount from the enclosing activity, so both must be ready before the ListView asks for
     * rows.
     */
    public class RankGiftDetailAdapter extends BaseAdapter
    {
        private Context context;

        public RankGiftDetailAdapter(Context context)
        {
            this.context = context;
        }

        /**
         * View holder stored as the row's tag, so a recycled row skips the findViewById lookups.
         */
        class RankItem
        {
            View animView;
            CircleImageView avatarImage;
            ImageView levelImage;
            ImageView frameImage;
            TextView roomNameText, tagText, typeLabel, amountText, secondaryText;
            CircleImageView badgeAvatar;
            ImageView badgeImage;
            ImageView rankIconImage;
            ImageView dividerImage;
            LinearLayout tagLayout;
            RelativeLayout rootLayout, placeholderLayout, bottomLayout;
            FrameLayout overlayLayout;
            View clickableArea;
        }

        @Override
        public int getCount()
        {
            return rankList.size();
        }

        @Override
        public Object getItem(int position)
        {
            return rankList.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        /**
         * Inflates a new row or reuses an old one, then sets every visibility the bind may have
         * changed. This matters because a recycled row still carries the state of the entry it
         * showed before.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            RankItem holder = null;
            if (convertView == null)
            {
                holder = new RankItem();
                convertView = LayoutInflater.from(context).inflate(2131493291, parent, false);
                holder.animView = convertView.findViewById(2131300481);
                holder.avatarImage = (CircleImageView) convertView.findViewById(2131296519);
                holder.roomNameText = (TextView) convertView.findViewById(2131299301);
                holder.levelImage = (ImageView) convertView.findViewById(2131298883);
                holder.clickableArea = convertView.findViewById(2131298006);
                holder.frameImage = (ImageView) convertView.findViewById(2131300113);
                holder.secondaryText = (TextView) convertView.findViewById(2131301567);
                holder.tagLayout = (LinearLayout) convertView.findViewById(2131301187);
                holder.tagText = (TextView) convertView.findViewById(2131301210);
                holder.placeholderLayout = (RelativeLayout) convertView.findViewById(2131296538);
                holder.badgeAvatar = (CircleImageView) convertView.findViewById(2131296522);
                holder.badgeImage = (ImageView) convertView.findViewById(2131300102);
                holder.bottomLayout = (RelativeLayout) convertView.findViewById(2131296533);
                holder.rankIconImage = (ImageView) convertView.findViewById(2131300115);
                holder.typeLabel = (TextView) convertView.findViewById(2131297652);
                holder.amountText = (TextView) convertView.findViewById(2131300968);
                holder.dividerImage = (ImageView) convertView.findViewById(2131298701);
                holder.overlayLayout = (FrameLayout) convertView.findViewById(2131300114);
                holder.rootLayout = (RelativeLayout) convertView.findViewById(2131298622);
                // The listener is attached once per inflated row, so it cannot capture the
                // position. Instead it reads the position stored in the view's tag at bind time,
                // which keeps a recycled row pointing at its current entry.
                holder.clickableArea.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        int position = (Integer) v.getTag(2131825035);
                        // The bounds check covers a stored position that falls outside the current
                        // list size.
                        if (position >= 0 && position < rankList.size())
                        {
                            // AnchorRankInfo entries are assignable to RoomNode, so the same list
                            // supplies the fields used here.
                            RoomNode roomNode = rankList.get(position);
                            if (roomNode == null)
                            {
                                return;
                            }
                            // The profile opens only when the entry's playState is 0 and it is not
                            // flagged as a playback actor; otherwise the tap does nothing. The
                            // event recorded afterwards carries the same user id.
                            if (roomNode.playState == 0 && roomNode.isPlaybackActor != 1)
                            {
                                long userId = roomNode.userId;
                                Util.openUserProfile(context, userId, false,
                                        false, roomNode.avatar, roomNode.isActor());
                                MeshowUtilActionEvent.insertProfileRemark(context,
                                        "51", "5102", userId);
                            }
                        }
                    }
                });
                convertView.setTag(holder);
            } else
            {
                holder = (RankItem) convertView.getTag();
            }
            // Cleared on every bind. Only an actor entry with a non-zero playState turns it back
            // on below.
            holder.animView.setVisibility(View.GONE);
            //记录当前位置
            holder.clickableArea.setTag(2131825035, position);

            final AnchorRankInfo info = rankList.get(position);
            if (info != null)
            {
                // A header shows above position 0 when the first entry is an actor, and above the
                // first non-actor entry that directly follows an actor. For actorTags [1,1,0],
                // headers appear at positions 0 and 2 with different texts, and position 1 has
                // none.
                if (position == 0 && info.actorTag == 1)
                {
                    holder.tagLayout.setVisibility(View.VISIBLE);
                    holder.tagText.setText(context.getString(2131827495));
                } else if (position > 0 && rankList.get(position - 1) != null
                        && rankList.get(position - 1).actorTag == 1 && info.actorTag == 0)
                {
                    holder.tagLayout.setVisibility(View.VISIBLE);
                    holder.tagText.setText(context.getString(2131827522));
                } else
                {
                    holder.tagLayout.setVisibility(View.GONE);
                }
                // The divider below a row is hidden on the last row and on an actor row whose next
                // entry is a non-actor, where the next row's header marks the break. Every other
                // row shows it placed right of the root layout.
                holder.placeholderLayout.setVisibility(View.GONE);
                holder.bottomLayout.setVisibility(View.VISIBLE);
                // 最后一项隐藏底部分割虚线
                if (position == rankList.size() - 1)
                {
                    holder.dividerImage.setVisibility(View.GONE);
                } else
                {
                    // 隐藏底部虚线类型区分分割线
                    if (position + 1 < rankList.size() && rankList.get(position + 1) != null
                            && rankList.get(position + 1).actorTag == 0
                            && info.actorTag == 1)
                    {
                        holder.dividerImage.setVisibility(View.GONE);
                    } else
                    {
                        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) holder.dividerImage.getLayoutParams();
                        param.addRule(RelativeLayout.RIGHT_OF, 2131298622);
                        holder.dividerImage.setVisibility(View.VISIBLE);
                    }

                }
                // The default avatar depends on sex and is set before loading, so a recycled row
                // never shows the previous user's picture. With a non-empty URL, Glide loads it at
                // size 40, keeping the default as placeholder and using a separate image on error.
                int defaultAvatarId = ResourceUtil.getDefaultAvatar(info.sex);
                // 用户头像
                holder.avatarImage.setDrawBackground(false);
                holder.avatarImage.setImageResource(defaultAvatarId);
                if (!TextUtils.isEmpty(info.avatar))
                {
                    GlideUtil.loadWithWrap(holder.avatarImage, info.avatar,
                            requestOptionsModifier -> {
                                requestOptionsModifier.setSize(40);
                            },
                            wrap -> {
                                wrap.placeholder(defaultAvatarId).error(2131232731);
                            });
                }
                // 房间名
                holder.roomNameText.setText(" " + info.roomName);

                // Actor rows show an actor-level icon, hidden when the lookup returns -1, and
                // start a frame animation when playState is non-zero. Non-actor rows show the
                // rich-level icon instead.
                if (info.actorTag == 1)
                {
                    int resId = Util.getActorLevelIcon(info.actorLevel);
                    if (resId != -1)
                    {
                        holder.levelImage.setVisibility(View.VISIBLE);
                        holder.levelImage.setImageResource(resId);
                    } else
                    {
                        holder.levelImage.setVisibility(View.GONE);
                    }
                    if (info.playState == 0)
                    {
                        holder.animView.setVisibility(View.GONE);
                    } else
                    {
                        holder.animView.setVisibility(View.VISIBLE);
                        // The drawable is fetched and started again on every bind of a playing
                        // actor row.
                        AnimationDrawable anim = (AnimationDrawable) getResources().getDrawable(2131233862);
                        holder.animView.setBackground(anim);
                        anim.start();
                    }
                } else
                {
                    // 富贵等级标识
                    ResourceUtil.showRichLevel(info.richLevel, info.userId, holder.levelImage);
                }
                holder.overlayLayout.setVisibility(View.GONE);
                holder.rankIconImage.setVisibility(View.VISIBLE);

                // The rank restarts within each section. With actorCount 2, positions 0 and 1 get
                // ranks 1 and 2, and position 2, the first non-actor, gets rank 1 again. Ranks 1
                // to 3 pick an icon; any higher rank hides the icon, so the resource set
                // afterwards is not seen.
                int type = position;
                if (position >= actorCount)
                {
                    type = position - actorCount;
                }
                int rankId = type + 1;             //排名
                int resId = 2131233877;
                switch (rankId)
                {
                    case 1:
                        resId = 2131233856;
                        break;
                    case 2:
                        resId = 2131233882;
                        break;
                    case 3:
                        resId = 2131233877;
                        break;
                    default:
                        holder.rankIconImage.setVisibility(View.GONE);
                        break;
                }
                holder.rankIconImage.setImageResource(resId);
                holder.typeLabel.setVisibility(View.VISIBLE);
                // The label text depends only on actorTag, so it matches the section the row is
                // in.
                if (info.actorTag == 1)
                {
                    holder.typeLabel.setText(context.getString(2131827496));
                } else
                {
                    holder.typeLabel.setText(context.getString(2131827498));
                }

                holder.amountText.setVisibility(View.VISIBLE);
                // The ranking value is formatted by Util.formatAmount and inserted into a string
                // resource template.
                holder.amountText.setText(context.getString(2131827519,
                        Util.formatAmount(info.rankValue)));
            }
            return convertView;
        }
    }
}
