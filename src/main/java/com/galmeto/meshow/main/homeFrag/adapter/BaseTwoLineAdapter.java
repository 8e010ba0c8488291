/*
 * Lays out list rows that each hold two room cards, the left and right halves of one inflated
 * two-column layout. getView first runs the parent's paging check. For the subclass's special view
 * types it then reuses or inflates a ViewHolder, fills both halves through bindRoom and records
 * the pair for hall statistics. It also tracks the furthest row bound and that row's last user id,
 * which collectUserIds and getUserIdsJson use to report the users shown so far. Subclasses supply
 * the room list, the left and right node of each row, the special view types, the index used for
 * clicks and a hook run after each row is bound.
 */
package com.galmeto.meshow.main.homeFrag.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galmeto.kkbasiclib.struct.RoomNode;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.room.chat.IChatMessage;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.R;
import com.galmeto.meshow.main.homeFrag.statistic.HallStatisticManager;
import com.galmeto.meshow.util.widget.CornerImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public abstract class BaseTwoLineAdapter<T extends RoomNode> extends BaseRefreshAdapter {

    public Context context;
    protected LayoutInflater inflater;
    /**
     * Card size in pixels, set once by initItemSize in the constructor and applied to both halves'
     * cover images.
     */
    protected int itemWidth;
    protected int itemHeight;
    /**
     * Stays -1 until setListType; values 42 and 1156 make the status text show the city instead of
     * the member count.
     */
    private int listType = -1;
    protected Handler mainHandler;
    public OnRoomClickListener roomClickListener;
    int pageSource = 0;
    /**
     * Highest row position bound so far, -1 before any. It only grows, so scrolling back up never
     * changes lastUserId.
     */
    protected int maxPosition = -1;
    /**
     * True only while notifyDataSetChangedSafely's synchronous notify call runs.
     */
    protected boolean notifying = false;
    int animDelay = 700;

    /**
     * User id of the last card in the furthest row bound; 0 means no row bound yet, and
     * collectUserIds then returns null.
     */
    protected long lastUserId;

    /**
     * Limits the exception retry in getView to one nested call.
     */
    private boolean retrying = false;

    public BaseTwoLineAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // getSpecialViewTypes and initItemSize run from this constructor, before any subclass
        // field initializers, so overrides must not depend on subclass instance fields.
        itemViewTypes = getSpecialViewTypes();
        initItemSize();
        // Handler bound to the context's main looper, usable for posting refreshRunnable to the UI
        // thread.
        mainHandler = new Handler(context.getMainLooper());
    }

    /**
     * Linear scan of the types read in the constructor; a null array matches nothing, so every row
     * then gets a null view.
     */
    private boolean isSpecialViewType(int viewType) {
        if (itemViewTypes != null) {
            for (int special : itemViewTypes) {
                if (viewType == special) {
                    return true;
                }
            }
        }
        return false;
    }

    private int[] itemViewTypes;

    protected abstract int[] getSpecialViewTypes();

    private void loadBroadcastIcon(final ImageView iv, RoomNode data) {
        // Hidden first so a recycled view never shows the previous room's icon; it becomes visible
        // only once the drawable arrives.
        iv.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(data.broadcastModelPath)) {
            Glide.with(KKCommonApplication.getInstance())
                    .load(data.broadcastModelPath)
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            iv.setBackground(resource);
                            iv.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });
            // Margins are applied right away, before the asynchronous image load completes.
            setLayoutMargins(iv, Util.dpToPxDensity(5.0F), Util.dpToPxDensity(5.0F));
        }
    }

    /**
     * The cast requires the view's parent to be a RelativeLayout. The view is set to wrap content
     * with only left and top margins changed.
     */
    private void setLayoutMargins(View view, int hor, int ver) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.leftMargin = hor;
        params.topMargin = ver;
        view.setLayoutParams(params);
    }

    protected abstract List<RoomNode> getRooms();

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

    }

    private void notifyDataSetChangedSafely() {
        notifying = true;
        animDelay = 700;
        notifyDataSetChanged();
        notifying = false;
    }

    /**
     * Wraps the safe notify so a refresh can be posted to a Handler, such as mainHandler.
     */
    Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            notifyDataSetChangedSafely();
        }
    };


    public void setListType(int listType) {
        this.listType = listType;
    }

    /**
     * Returns null whenever collectUserIds does; otherwise a JSON array text such as [5,8,9].
     */
    public String getUserIdsJson() {
        List<Long> userIds = collectUserIds();
        if (userIds != null) {
            JSONArray jsonArray = new JSONArray();
            for (Long id : userIds) {
                jsonArray.put(id);
            }
            return jsonArray.toString();
        }
        return null;
    }

    /**
     * Walks the rooms in order and stops after the first node whose user id equals lastUserId,
     * e.g. users 5, 8, 9, 12 with lastUserId 9 give [5, 8, 9]. If no node matches, every id is
     * returned. The result is null before any row is bound or when getRooms returns null.
     */
    protected List<Long> collectUserIds() {
        if (lastUserId <= 0) {
            return null;
        }
        List<RoomNode> rooms = getRooms();
        if (rooms != null) {
            List<Long> userIds = new ArrayList<>();
            for (RoomNode node : rooms) {
                long userId = node.userId;
                if (userId == lastUserId) {
                    userIds.add(userId);
                    break;
                }
                userIds.add(userId);
            }
            return userIds;
        }
        return null;
    }

    protected void initItemSize() {
        // Two equal columns after removing 6 dp of spacing; height is width / 1.111…, i.e. 90% of
        // it. If the window is 1080 px and 6 dp is 18 px, width = 531 and height = 477 after
        // truncation.
        itemWidth = (Global.windowWidth - Util.dpToPxContext(context, 6.0F)) / 2;
        itemHeight = (int) (itemWidth / 1.1111111111111112);
    }

    protected abstract T getLeftItem(int position);

    protected abstract T getRightItem(int position);

    protected abstract int getRoomIndex(T node);

    /**
     * Both halves contain the same child ids, so each lookup is scoped to containerView for the
     * left card and overlayView for the right. The cover and the two icons stacked on it are sized
     * to the given width and height, and both scrolling texts get the same style, 4000 ms still
     * time and 500 ms animation.
     */
    protected void initHolderViews(ViewHolder holder, int ivWidth, int ivHeight, int iv2Width, int iv2Height) {
        // 左侧div
        holder.roomNameText = holder.containerView.findViewById(R.id.role_text);
        holder.nameText = holder.containerView.findViewById(R.id.role_name);
        holder.onlineText = holder.containerView.findViewById(R.id.people_num);
        holder.coverImage = holder.containerView.findViewById(R.id.image);
        holder.closeIcon = holder.containerView.findViewById(R.id.left_top_style);
        holder.fullIcon = holder.containerView.findViewById(R.id.right_top_style);
        holder.backIcon = holder.containerView.findViewById(R.id.right_leading_style);
        holder.userNameText = holder.containerView.findViewById(R.id.name_text);
        holder.shadowIcon = holder.containerView.findViewById(R.id.left_leading_style);
        holder.playIcon = holder.containerView.findViewById(R.id.play_icon);
        holder.titleText = holder.containerView.findViewById(R.id.right_text);
        holder.firstVideoView = holder.containerView.findViewById(R.id.simple_video_view);
        ViewGroup.LayoutParams params1 = holder.coverImage.getLayoutParams();
        params1.width = ivWidth;
        params1.height = ivHeight;
        holder.coverImage.setLayoutParams(params1);
        holder.coverImage.setShadeBackground(2131232134);
        ViewGroup.LayoutParams params2 = holder.closeIcon.getLayoutParams();
        params2.width = ivWidth;
        params2.height = ivHeight;
        holder.closeIcon.setLayoutParams(params2);
        ViewGroup.LayoutParams params3 = holder.fullIcon.getLayoutParams();
        params3.width = ivWidth;
        params3.height = ivHeight;
        holder.fullIcon.setLayoutParams(params3);
        // 右侧div
        holder.countText = holder.overlayView.findViewById(R.id.role_text);
        holder.descText = holder.overlayView.findViewById(R.id.role_name);
        holder.subtitleText = holder.overlayView.findViewById(R.id.people_num);
        holder.priceText = holder.overlayView.findViewById(R.id.right_text);
        holder.secondCoverImage = holder.overlayView.findViewById(R.id.image);
        holder.muteIcon = holder.overlayView.findViewById(R.id.left_top_style);
        holder.leftIcon = holder.overlayView.findViewById(R.id.right_top_style);
        holder.rightIcon = holder.overlayView.findViewById(R.id.right_leading_style);
        holder.tagText = holder.overlayView.findViewById(R.id.name_text);
        holder.avatarImage = holder.overlayView.findViewById(R.id.left_leading_style);
        holder.moreIcon = holder.overlayView.findViewById(R.id.play_icon);
        holder.secondVideoView = holder.overlayView.findViewById(R.id.simple_video_view);

        holder.footerLayout = holder.overlayView.findViewById(R.id.ll_bottom_div);
        holder.badgeImage = holder.overlayView.findViewById(R.id.iv_bottom_bgpic);
        holder.secondScrollText = holder.overlayView.findViewById(R.id.btv_bottom_text);
        holder.secondScrollText.setTextStyle(11f, ContextCompat.getColor(context, R.color.kk_ffffff));
        holder.secondScrollText.setTextStillTime(4000L);
        holder.secondScrollText.setAnimTime(500L);
        holder.levelText = holder.overlayView.findViewById(R.id.tv_bottom_level);

        holder.bottomLayout = holder.containerView.findViewById(R.id.ll_bottom_div);
        holder.imageOne = holder.containerView.findViewById(R.id.iv_bottom_bgpic);
        holder.firstScrollText = holder.containerView.findViewById(R.id.btv_bottom_text);
        holder.firstScrollText.setTextStyle(11f, ContextCompat.getColor(context, R.color.kk_ffffff));
        holder.firstScrollText.setTextStillTime(4000L);
        holder.firstScrollText.setAnimTime(500L);
        holder.hotText = holder.containerView.findViewById(R.id.tv_bottom_level);
        ViewGroup.LayoutParams params4 = holder.secondCoverImage.getLayoutParams();
        params4.width = iv2Width;
        params4.height = iv2Height;
        holder.secondCoverImage.setLayoutParams(params4);
        holder.secondCoverImage.setShadeBackground(2131232134);
        ViewGroup.LayoutParams params5 = holder.muteIcon.getLayoutParams();
        params5.width = iv2Width;
        params5.height = iv2Height;
        holder.muteIcon.setLayoutParams(params5);
        ViewGroup.LayoutParams params6 = holder.leftIcon.getLayoutParams();
        params6.width = iv2Width;
        params6.height = iv2Height;
        holder.leftIcon.setLayoutParams(params6);
    }

    /**
     * Picks one label in priority order: remote icon, then color 2 with content, then tag 6, then
     * plain content; otherwise the label is hidden.
     */
    protected void bindSideLabel(TextView tv, RoomNode node, int tag) {
        setLayoutMargins(tv, Util.dpToPxDensity(5.0F), Util.dpToPxDensity(5.0F));
        if (!TextUtils.isEmpty(node.sideLabelIcon)) {
            GlideUtil.loadBackgroundUrl(tv, node.sideLabelIcon);
            tv.setVisibility(View.VISIBLE);
            // Text is cleared so the loaded background icon shows on its own.
            tv.setText("");
        } else if (node.sideLabelColor == 2 && !TextUtils.isEmpty(node.sideLabelContent)) {
            // Color 2 shares the background that the tag 6 hot-episode label uses.
            tv.setBackgroundResource(com.galmeto.meshow.room.R.drawable.kk_hall_four_bg);
            tv.setVisibility(View.VISIBLE);
            tv.setText(node.sideLabelContent);
        } else if (tag == 6) {
            tv.setBackgroundResource(com.galmeto.meshow.room.R.drawable.kk_hall_four_bg);
            tv.setVisibility(View.VISIBLE);
            tv.setText(com.galmeto.meshow.room.R.string.kk_hot_episode);
        } else if (!TextUtils.isEmpty(node.sideLabelContent)) {
            tv.setBackgroundResource(com.galmeto.meshow.room.R.drawable.kk_hall_three_bg);
            tv.setVisibility(View.VISIBLE);
            tv.setText(node.sideLabelContent);
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // Runs only the parent's load-more check; its returned view is ignored.
        super.getView(position, view, parent);
        try {
            int type = getItemViewType(position);
            if (isSpecialViewType(type)) {
                ViewHolder holder = null;
                // A recycled view whose tag is not a ViewHolder makes the cast fail; the exception
                // is swallowed so a fresh row is inflated instead.
                try {
                    if (view != null) {
                        holder = (ViewHolder) view.getTag();
                    }
                } catch (Exception ignored) {
                }
                if (null == holder) {
                    holder = new ViewHolder();
                    view = inflater.inflate(R.layout.kk_home_item_two_line, parent, false);

                    holder.controlLayout = (LinearLayout) view.findViewById(R.id.control_layout);
                    holder.containerView = view.findViewById(R.id.two_image_left_div);
                    holder.overlayView = view.findViewById(R.id.two_image_right_div);

                    initHolderViews(holder, itemWidth, itemHeight, itemWidth, itemHeight);

                    view.setTag(holder);
                }

                holder.reset();
                T leftItem = getLeftItem(position);
                T rightItem = getRightItem(position);
                // Recorded on every bind, including rebinds of rows already shown.
                HallStatisticManager.recordNodePair(pageSource, position, leftItem, rightItem);

                // holder 2 room left
                if (leftItem != null) {
                    bindRoom(holder, leftItem, true, position);
                }

                //holder 2 room right
                if (rightItem != null) {
                    bindRoom(holder, rightItem, false, position);
                    holder.overlayView.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the right half's layout space when the row
                    // has only a left card.
                    holder.overlayView.setVisibility(View.INVISIBLE);
                }

                holder.updateRooms(leftItem, rightItem);

                // Only a row further down than any before updates lastUserId, preferring the right
                // card as the row's last one.
                if (position > maxPosition) {
                    if (rightItem != null) {
                        lastUserId = rightItem.userId;
                    } else if (leftItem != null) {
                        lastUserId = leftItem.userId;
                    }
                    maxPosition = position;
                }

                onItemBound(position, view, holder.containerView, holder.overlayView);
            } else {
                // Rows that are not special types are given no view by this adapter.
                view = null;
            }
        } catch (Exception e) {
            if (view != null && !retrying) {
                retrying = true;
                try {
                    view = getView(position, null, parent);
                } finally {
                    retrying = false;
                }
            }
        }

        return view;
    }

    /**
     * One method serves both halves; leftSection picks which group of holder views the node is
     * written into.
     */
    protected void bindRoom(ViewHolder holder, T item, boolean leftSection, int position) {
        final T data = item;
        // roomIcon is passed to bindSideLabel, where 6 selects the hot-episode label.
        final int tag = data.roomIcon;
        final View containerView = leftSection ? holder.containerView : holder.overlayView;
        final TextView sideLabelTextView = leftSection ? holder.userNameText : holder.tagText;
        final ImageView sideLabelImageView = leftSection ? holder.shadowIcon : holder.avatarImage;
        final ImageView vipIconImageView = leftSection ? holder.playIcon : holder.moreIcon;
        final CornerImageView coverImageView = leftSection ? holder.coverImage : holder.secondCoverImage;
        final ImageView wallpaperModeImageView = leftSection ? holder.backIcon : holder.rightIcon;
        final TextView roomStatusTextView = leftSection ? holder.onlineText : holder.subtitleText;
        final TextView roomStartTimeTextView = leftSection ? holder.titleText : holder.priceText;
        final TextView roomNameTextView = leftSection ? holder.roomNameText : holder.countText;
        final TextView roomThemeTextView = leftSection ? holder.nameText : holder.descText;

        // The side label stays hidden whenever a privilege label is present, because bindSideLabel
        // runs only in the branch without one.
        sideLabelTextView.setVisibility(View.GONE);
        loadBroadcastIcon(sideLabelImageView, data);

        if (TextUtils.isEmpty(data.privilegeLabelPath)) {
            vipIconImageView.setVisibility(View.GONE);
            bindSideLabel(sideLabelTextView, data, tag);
        } else {
            vipIconImageView.setVisibility(View.VISIBLE);
            GlideUtil.loadImage(vipIconImageView, data.privilegeLabelPath);
        }

        if (TextUtils.isEmpty(data.modeLabelPath)) {
            wallpaperModeImageView.setVisibility(View.GONE);
        } else {
            wallpaperModeImageView.setVisibility(View.VISIBLE);
            GlideUtil.loadBackgroundUrl(wallpaperModeImageView, data.modeLabelPath);
        }

        // Tags the cover with its node so the asynchronous callback can tell whether the recycled
        // view still shows this room.
        coverImageView.setTag(R.id.image, data);
        if (!TextUtils.isEmpty(data.room_gif)) {
            // The still frame is room_gif_static if set, otherwise the small thumbnail.
            String url1 = TextUtils.isEmpty(data.room_gif_static) ? data.roomThumb_small : data.room_gif_static;
            final String url2 = data.room_gif;
            Glide.with(context.getApplicationContext())
                    .asBitmap()
                    .load(url1)
                    .placeholder(R.drawable.kk_ban_listbg)
                    .error(R.drawable.kk_ban_listbg)
                    .override(GlideUtil.scaleResize(272), GlideUtil.scaleSize(272))
                    .centerCrop()
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // Drops the result if the view has since been rebound to another node,
                            // so a late load cannot overwrite the newer room.
                            if (coverImageView.getTag(R.id.image) != data) {
                                return;
                            }
                            // first set the static bg
                            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), resource);
                            Glide.with(context.getApplicationContext())
                                    .asGif()
                                    .load(url2)
                                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                                    .placeholder(drawable)
                                    .error(drawable)
                                    .override(GlideUtil.scaleResize(272), GlideUtil.scaleSize(272))
                                    .centerCrop()
                                    .into(coverImageView.getPictureView());
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });
        } else {
            GlideUtil.loadWithWrap(coverImageView.getPictureView(), data.roomThumb_small,
                    modifiers -> modifiers.setSize(GlideUtil.scaleResize(272), GlideUtil.scaleSize(272)),
                    scope -> scope.error(R.drawable.kk_ban_listbg)
                            .placeholder(R.drawable.kk_ban_listbg)
                            .noTransition()
                            .transition(GlideUtil.crossFadeOptions()));
        }

        // A room with playState 0 shows a rest or playback text instead of its status;
        // isPlaybackActor 1 selects the playback string.
        if (data.playState == 0) {
            roomStartTimeTextView.setText(data.isPlaybackActor == 1 ? R.string.kk_hall_playback_card_str : R.string.kk_hall_rest_room_str);
            roomStartTimeTextView.setVisibility(View.VISIBLE);
            roomStatusTextView.setVisibility(View.GONE);
        } else {
            roomStartTimeTextView.setVisibility(View.GONE);
            roomStatusTextView.setVisibility(View.VISIBLE);
        }
        // Episodes hide this text even when the room is not playing.
        if (data.isEpisode) {
            // 不显示任何文字
            roomStartTimeTextView.setVisibility(View.GONE);
        }

        // For list types 42 and 1156 the status shows the city, or the local string, in bold
        // without an icon. Other lists show the compact member count with the hot icon, but only
        // while playing; with playState 0 the status view was already hidden above.
        if (listType != 42 && listType != 1156) {
            if (data.playState == 0) {
                // 不显示任何东西
            } else {
                String text = Util.formatCountCompact(data.curMembers);
                // When the count ends with the thousand or ten-thousand unit string, only its last
                // character is shrunk: for a four-character text, characters 0–2 use 14 dp and
                // character 3 uses 10 dp.
                if (text.endsWith(ResourceUtil.getStringById(R.string.kk_hall_thousand)) || text.endsWith(ResourceUtil.getStringById(R.string.kk_hall_ten_thousand))) {
                    int length = text.length();
                    SpannableStringBuilder builder = new SpannableStringBuilder(text);
                    AbsoluteSizeSpan defaultSizeSpan = new AbsoluteSizeSpan(Util.dpToPxDensity(14.0F));
                    builder.setSpan(defaultSizeSpan, 0, length - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    AbsoluteSizeSpan smallerSpan = new AbsoluteSizeSpan(Util.dpToPxDensity(10.0F));
                    builder.setSpan(smallerSpan, length - 1, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    roomStatusTextView.setText(builder);
                } else {
                    roomStatusTextView.setText(text);
                }
                // The font is created from the bundled asset on each bind of a playing room.
                roomStatusTextView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/DIN-Condensed-Bold-2.ttf"));

                Drawable drawable = ResourceUtil.getDrawable2(com.galmeto.kkcommon.R.drawable.icon_hot_degree);
                // setCompoundDrawables draws nothing without bounds, so they are set to the
                // drawable's minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                roomStatusTextView.setCompoundDrawables(drawable, null, null, null);
            }
        } else {
            String city = data.cityName;
            if (!TextUtils.isEmpty(city)) {
                roomStatusTextView.setText(city);
            } else {
                roomStatusTextView.setText(context.getResources().getString(R.string.kk_local));
            }
            roomStatusTextView.setTypeface(Typeface.DEFAULT_BOLD);
            roomStatusTextView.setCompoundDrawables(null, null, null, null);
        }

        if (TextUtils.isEmpty(data.roomTheme)) {
            roomThemeTextView.setVisibility(View.GONE);
        } else {
            roomThemeTextView.setVisibility(View.VISIBLE);
            roomThemeTextView.setText(data.roomTheme);
        }

        String roomName = data.roomName;
        // Names longer than 16 bytes, as counted by Util.getByteLength, are shortened with
        // MessageFormat.ellipsize at 7; shorter, empty or null names are set as they are.
        if (!TextUtils.isEmpty(roomName)
                && Util.getByteLength(roomName) > 16) {
            String rn = IChatMessage.MessageFormat.ellipsize(roomName, 7);
            roomNameTextView.setText(rn);
        } else {
            roomNameTextView.setText(roomName);
        }

        // The listener is replaced on every bind so it holds the current node. getRoomIndex turns
        // that node into the position reported to the click listener, and nothing happens when no
        // listener is set.
        containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (roomClickListener != null) {
                    int realPosition = getRoomIndex(data);
                    roomClickListener.onRoomClick(data, realPosition);
                }
            }
        });

    }

    /**
     * Called after both halves are bound and before the row view is returned.
     */
    protected abstract void onItemBound(int position, View view, View containerView, View overlayView);

    public int getListType() {
        return listType;
    }

    /**
     * Declared generic but stored as a raw type, so callers receive the node as whatever T they
     * declare.
     */
    public interface OnRoomClickListener<T> {
        void onRoomClick(T node, int position);
    }

    public void setOnRoomClickListener(OnRoomClickListener listener) {
        roomClickListener = listener;
    }

    /**
     * Besides storing the source used by recordNodePair, this initializes hall statistics for it.
     */
    public void setPageSource(int pageSource) {
        this.pageSource = pageSource;
        HallStatisticManager.initHall(pageSource);
    }


}
