/*
 * Builds a mixed scrolling feed for a list view: a strip of catalogue tabs, banner rows, rows of
 * rooms and short videos two per row, section titles and a footer row. Each append method turns
 * its data into ColumnItem rows in the inherited columnList. Each row gets an index, which getView
 * switches on as its view type. It also gets a status, the same value the method passes to
 * removeColumnsOfType to clear that group before re-adding it. Most groups are added only when
 * getListType() equals FlexibleLiveItem.getHotCode(). Tapping a video opens a detail or
 * short-video dialog, and the host's lifecycle calls are passed on to that dialog.
 */
package com.galmeto.meshow.main.homeFrag.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.kkbasiclib.struct.RoomNode;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.struct.ActivityInfo;
import com.galmeto.kkcommon.struct.NewsMediaSource;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.kkcommon.struct.UserNewsComment;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.CircleImageView;
import com.galmeto.meshow.R;
import com.galmeto.meshow.dynamic.DynamicDetailDialog;
import com.galmeto.meshow.dynamic.DynamicItemT;
import com.galmeto.meshow.dynamic.DynamicShortVideoDialog;
import com.galmeto.meshow.dynamic.DynamicVideoPlayerListener;
import com.galmeto.meshow.room.screencapture.TextureVideoPlayer;
import com.galmeto.meshow.room.struct.ColumnItem;
import com.galmeto.meshow.room.struct.FlexibleLiveItem;
import com.galmeto.meshow.room.struct.SubCata;
import com.galmeto.meshow.util.widget.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

public class LiveBuyV2CataloguePageAdapter extends CommonChannelPageAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
    private static final String logTag = LiveBuyV2CataloguePageAdapter.class.getSimpleName();

    /**
     * Tabs shown in the catalogue row. getView rebuilds the tab views only when their count
     * differs from this list's size.
     */
    public List<SubCata> subCataList;
    /**
     * The tab drawn as selected. getView sets it to the first tab the first time tabs are built,
     * and onCatalogueSelected moves it. It must be non-null before a tab is clicked.
     */
    private CatalogueViewHolder selectedCatalogueHolder;
    private onCatalogueClick catalogueClickListener;
    private PositionListener positionListener;
    /**
     * Feeds the short-video dialog in openDynamicItem, which receives this list and its size.
     */
    private List<UserNews> newsList = new ArrayList<>();
    private DynamicShortVideoDialog shortVideoDialog;
    /**
     * Full ad lists from the last accepted append calls. getView reads ad1List for the single
     * banner, and reads ad3List's size when working out the video offset.
     */
    private List<ActivityInfo> ad1List, ad3List;
    /**
     * Every video loaded so far. appendVideoList rebuilds all video rows from it, so its size also
     * feeds getRequestId.
     */
    private List<DynamicItemT> videoList;
    /**
     * Read by addFooterItems and getMaxId. Setting it does not rebuild the footer by itself; that
     * happens on the next append call.
     */
    private boolean noMoreData = false;
    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }
    /**
     * Rooms from appendRecommendRooms, kept apart from the inherited roomList filled by
     * appendRoomList.
     */
    private List<RoomNode> roomNodeList = new ArrayList<>();
    private String roomListTitle;

    /**
     * Listener handed to DynamicShortVideoDialog. It returns no player, is always playable, never
     * buffering, at position 0, and ignores progress and stop events.
     */
    private DynamicVideoPlayerListener videoPlayerListener = new DynamicVideoPlayerListener() {
        @Override
        public TextureVideoPlayer getVideoPlayer() {
            return null;
        }

        @Override
        public boolean isPlayable() {
            return true;
        }

        @Override
        public boolean isBuffering() {
            return false;
        }

        @Override
        public void onPlayProgress(TextureVideoPlayer player, long progress) {

        }

        @Override
        public long getCurrentPosition() {
            return 0;
        }

        @Override
        public void onStop() {

        }
    };

    public LiveBuyV2CataloguePageAdapter(Context context) {
        super(context);
    }

    /**
     * Title rows are built in code rather than inflated: 16 sp bold text with 10 dp left and top
     * padding and 5 dp bottom padding. getView's case 12 relies on the item view being a TextView
     * when it casts holder.itemView.
     */
    private TextView createTitleView(Context context) {
        TextView t = new TextView(context);
        t.setTextSize(16);
        t.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        t.setTextColor(context.getResources().getColor(2131099970));
        t.setPadding(Util.dpToPxContext(context, 10), Util.dpToPxContext(context, 10), 0, Util.dpToPxContext(context, 5));
        t.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return t;
    }

    /**
     * The old tab is reset and the listener told before the new tab is marked, so only one tab is
     * highlighted at a time. The strip then scrolls so the tab's centre sits at mid-screen.
     * Example: a tab with left 600 and width 200 has centre 700; with windowWidth 1080 it scrolls
     * to 700 - 540 = 160. A negative target is left to smoothScrollTo.
     */
    private void onCatalogueSelected(SubCata subCata, CatalogueViewHolder catalogueHolder, ViewHolder holder, int position, View view) {
        selectedCatalogueHolder.setNormalState();
        if (catalogueClickListener != null) {
            catalogueClickListener.onSubCataClick(subCata);
        }
        selectedCatalogueHolder = catalogueHolder;
        catalogueHolder.setSelectedState();
        // If the position is not a child of tabContainer, getChildAt returns null. The exception
        // is logged, and the selection change above still stands.
        try {
            View itemView = holder.tabContainer.getChildAt(position);
            int totalWidth = itemView.getLeft() + itemView.getMeasuredWidth() / 2;
            int scrollPoint = totalWidth - Global.windowWidth / 2;
            holder.tabScroll.smoothScrollTo(scrollPoint, 0);
        } catch (Exception e) {
            Log.logWarning(logTag, e.toString());
        }
    }

    @Override
    public int getViewTypeCount() {
        // getView's cases reach index 12, so 13 types cover the values 0 through 12.
        return 13;
    }

    @Override
    protected int[] getSpecialViewTypes() {
        // Index 5 is the one appendRecommendRooms and appendRoomList give to room rows, and
        // getView here has no case for it.
        return new int[]{5};
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A non-null view from the parent adapter is used as is, and none of the binding below
        // runs for it.
        View view = super.getView(position, convertView, parent);
        if (view != null) {
            return view;
        }
        View ret = convertView;
        int type = getItemViewType(position);
        try {
            BaseViewHolder holder;
            // A new view and holder are made only when there is no recycled view. Otherwise the
            // holder stored in the tag by an earlier call is reused, so each type must always pair
            // with the same holder class.
            if (convertView == null) {
                switch (type) {
                    case 3:
                        ret = LayoutInflater.from(parent.getContext()).inflate(2131493352, parent, false);
                        holder = new ViewHolder(ret);
                        break;
                    // Types 9 and 10 inflate the same layout. Banner1ViewHolder hides its right
                    // image, while Banner3ViewHolder fills both.
                    case 9:
                        ret = LayoutInflater.from(parent.getContext()).inflate(2131493422, parent, false);
                        holder = new Banner1ViewHolder(ret, itemClickListener);
                        break;
                    case 11:
                        ret = LayoutInflater.from(parent.getContext()).inflate(2131493233, parent, false);
                        holder = new VideoViewHolder2(ret);
                        break;
                    case 12:
                        ret = createTitleView(parent.getContext());
                        holder = new BaseViewHolder(ret);
                        break;
                    case 10:
                        ret = LayoutInflater.from(parent.getContext()).inflate(2131493422, parent, false);
                        holder = new Banner3ViewHolder(ret, itemClickListener);
                        break;
                    default:
                        holder = null;
                        break;
                }
                ret.setTag(holder);
            } else {
                holder = (BaseViewHolder) convertView.getTag();
            }
            // Reports the position relative to where the video rows start. Every room or ad3 row
            // holds two entries, so the entry count is halved. Example: 6 recommended rooms, 10
            // rooms and 4 ad3 entries give 20 / 2 = 10, and position 14 is reported as 4.
            if ((null != positionListener) && videoList != null && !videoList.isEmpty()) {
                int videoStartPos = roomNodeList.size() + roomList.size() + (null == ad3List ? 0 : ad3List.size());
                positionListener.onPositionChanged(position - (videoStartPos / 2));
            }
            // Clears what the last binding left on a recycled view before the new data is bound.
            holder.reset();
            // Positions past the end of columnList keep the cleared view.
            if (position >= columnList.size()) {
                return ret;
            }
            ColumnItem item = columnList.get(position);
            if (null == item) {
                return ret;
            }
            switch (type) {
                case 3:
                    ViewHolder viewHolder = (ViewHolder) holder;
                    if (subCataList != null && subCataList.size() > 0) { //归属二级栏目
                        // Tabs are rebuilt only when the count changes. Old children are removed
                        // first so tabs from an earlier list are not kept alongside the new ones.
                        if (viewHolder.tabContainer.getChildCount() != subCataList.size()) {
                            viewHolder.tabContainer.removeAllViews();
                            //先清除一次已遗留浮游子元素
                            for (int i = 0; i < subCataList.size(); i++) {
                                SubCata subCata = subCataList.get(i);
                                View itemView = LayoutInflater.from(parent.getContext())
                                        .inflate(2131493353, viewHolder.tabContainer, false);
                                CatalogueViewHolder catalogueViewHolder = new CatalogueViewHolder(itemView);
                                catalogueViewHolder.setTitle(subCata.cataName);
                                // Index i is the tab's child index in tabContainer, the same index
                                // onCatalogueSelected reads back with getChildAt to scroll to it.
                                itemView.setOnClickListener(new LiveBuyV2CatalogueClickListener(this,
                                        subCata, catalogueViewHolder, viewHolder, i));
                                viewHolder.tabContainer.addView(itemView);
                                // Only the first tab is selected, and only when nothing is
                                // selected yet, so a later rebuild keeps the earlier selection
                                // holder.
                                if (selectedCatalogueHolder == null && i == 0) {
                                    selectedCatalogueHolder = catalogueViewHolder;
                                    catalogueViewHolder.setSelectedState();
                                }
                            }
                        }
                    }
                    break;
                case 10:
                    Banner3ViewHolder banner3ViewHolder = (Banner3ViewHolder) holder;
                    // appendAd3Data always stores exactly two ads per row; the size check still
                    // keeps a one-entry list from failing.
                    List<ActivityInfo> ad3s = (List<ActivityInfo>) item.getData();
                    bindBannerImage(banner3ViewHolder.leftImage, ad3s.get(0));
                    if (ad3s.size() > 1) {
                        bindBannerImage(banner3ViewHolder.rightImage, ad3s.get(1));
                    }
                    break;
                case 9:
                    // The single banner is drawn from the cached ad1List, not from the row's data,
                    // and only its first entry is used.
                    if (ad1List == null || ad1List.isEmpty()) {
                        break;
                    }
                    Banner1ViewHolder banner1ViewHolder = (Banner1ViewHolder) holder;
                    bindBannerImage(banner1ViewHolder.leftImage, ad1List.get(0));
                    break;
                case 12:
                    TextView titleView = (TextView) holder.itemView;
                    titleView.setText((String) item.getData());
                    break;
                case 11:
                    VideoViewHolder2 videoViewHolder2 = (VideoViewHolder2) holder;
                    List<DynamicItemT> videos = (List<DynamicItemT>) item.getData();
                    // With one video in the row the right cell is made INVISIBLE rather than GONE,
                    // so it still takes up space and the left cell keeps its half width.
                    bindVideoItem(position, videoViewHolder2.leftVideo, videos.get(0));
                    if (videos.size() > 1) {
                        videoViewHolder2.rightVideo.itemView.setVisibility(View.VISIBLE);
                        bindVideoItem(position, videoViewHolder2.rightVideo, videos.get(1));
                    } else {
                        videoViewHolder2.rightVideo.itemView.setVisibility(View.INVISIBLE);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (convertView != null) {
                return getView(position, null, parent);
            }
        }
        return ret;
    }

    /**
     * With refresh true the given news is appended. With refresh false it replaces what was held.
     * No rows are rebuilt and notifyDataSetChanged is not called.
     */
    public void updateNewsList(List<UserNews> newsList, boolean refresh) {
        if (refresh) {
            this.newsList.addAll(newsList);
        } else {
            this.newsList.clear();
            this.newsList.addAll(newsList);
        }
    }

    /**
     * Status 5 ties the title to the room rows, so removeColumnsOfType(5) in appendRoomList and
     * clearRoomList removes it along with them.
     */
    private void addRoomListTitle() {
        ColumnItem titleItem = new ColumnItem();
        titleItem.setIndex(12);
        titleItem.setStatus(5);
        titleItem.setData(roomListTitle);
        columnList.add(titleItem);
    }

    /**
     * Stores the ActivityInfo as the view's tag and its activityId under
     * R.id.act_notice_imageview. This keeps that data on the view itself, since one
     * itemClickListener is shared by every banner image.
     */
    private void bindBannerImage(ImageView bannerImage, ActivityInfo activityInfo) {
        bannerImage.setTag(activityInfo);
        bannerImage.setTag(R.id.act_notice_imageview, activityInfo.activityId);
        GlideUtil.loadImage(bannerImage, activityInfo.topMobileURL);
        bannerImage.setOnClickListener(itemClickListener);
    }

    /**
     * Holder for the catalogue row: a horizontal scroller wrapping the container that holds one
     * child view per tab.
     */
    static class ViewHolder extends BaseViewHolder {
        HorizontalScrollView tabScroll;
        LinearLayout tabContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            tabScroll = (HorizontalScrollView) itemView.findViewById(R.id.catalogue_holder_item_scroll);
            tabContainer = (LinearLayout) itemView.findViewById(R.id.catalogue_holder_container);
        }
    }

    /**
     * Holder for a row of two video cells. The 7 dp padding goes on the outer side of each cell
     * only, leaving the gap between them to the layout.
     */
    static class VideoViewHolder2 extends BaseViewHolder {
        VideoViewHolder leftVideo;
        VideoViewHolder rightVideo;

        public VideoViewHolder2(View itemView) {
            super(itemView);
            View left = itemView.findViewById(R.id.live_room_left);
            int leftPadding = Util.dpToPxDensity(7);
            left.setPadding(leftPadding, 0, 0, 0);
            View right = itemView.findViewById(R.id.live_room_right);
            int rightPadding = Util.dpToPxDensity(7);
            right.setPadding(0, 0, rightPadding, 0);
            leftVideo = new VideoViewHolder(left);
            rightVideo = new VideoViewHolder(right);
        }

        /**
         * Both cells are reset, since the right one may have been hidden or bound to another
         * video.
         */
        @Override
        public void reset() {
            leftVideo.reset();
            rightVideo.reset();
        }
    }

    /**
     * Holder for one video cell. The play icon is hidden once when it is built, and the follow
     * icon is made visible.
     */
    static class VideoViewHolder extends BaseViewHolder {
        ImageView coverImage;
        CircleImageView avatarImage;
        TextView nicknameView;
        TextView likeCountView;
        TextView descriptionView;
        RelativeLayout contentLayout;
        View followContainer;
        TextView followTextView;
        ImageView followIconView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            View playIcon = itemView.findViewById(R.id.play_icon);
            coverImage = itemView.findViewById(R.id.cover_image);
            GlideUtil.loadResourceBackground(coverImage, 2131232909, b -> b.setSize(525, 705));
            contentLayout = itemView.findViewById(R.id.content_layout);
            likeCountView = itemView.findViewById(R.id.like_count);
            avatarImage = itemView.findViewById(R.id.avatar_image);
            nicknameView = itemView.findViewById(R.id.nickname);
            descriptionView = itemView.findViewById(R.id.content);
            followTextView = itemView.findViewById(R.id.follow_title);
            followContainer = itemView.findViewById(R.id.follow_container);
            playIcon.setVisibility(View.GONE);
            followIconView = itemView.findViewById(R.id.follow_icon);
            followIconView.setVisibility(View.VISIBLE);
        }

        /**
         * bindVideoItem shows the follow button only when categoryId is 1. Hiding it and dropping
         * its click listener here stops a recycled cell from keeping the button from an earlier
         * video. The cover and avatar go back to placeholders.
         */
        @Override
        public void reset() {
            super.reset();
            GlideUtil.loadResourceBackground(coverImage, 2131232909, b -> b.setSize(525, 705));
            avatarImage.setImageResource(2131232731);
            followContainer.setVisibility(View.GONE);
            followContainer.setOnClickListener(null);
            descriptionView.setText("");
            likeCountView.setText("");
        }
    }

    static class Banner1ViewHolder extends BaseViewHolder {
        ImageView leftImage;

        /**
         * Reuses the two-image banner layout as a single wide banner. The right image is hidden
         * and the left one loses its side margins and stretches with FIT_XY.
         */
        public Banner1ViewHolder(View convertView, View.OnClickListener listener) {
            super(convertView);
            leftImage = convertView.findViewById(R.id.left);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) leftImage.getLayoutParams();
            params.leftMargin = Util.dpToPxDensity(0);
            params.rightMargin = Util.dpToPxDensity(0);
            leftImage.setAdjustViewBounds(true);
            leftImage.setScaleType(ImageView.ScaleType.FIT_XY);
            leftImage.setLayoutParams(params);
            convertView.findViewById(R.id.right).setVisibility(View.GONE);
            leftImage.setOnClickListener(listener);
        }
    }

    static class Banner3ViewHolder extends BaseViewHolder {
        ImageView leftImage, rightImage;

        /**
         * Both images stretch with FIT_XY and share the one click listener, which tells them apart
         * through the tags set in bindBannerImage.
         */
        public Banner3ViewHolder(View convertView, View.OnClickListener listener) {
            super(convertView);
            leftImage = convertView.findViewById(R.id.left);
            rightImage = convertView.findViewById(R.id.right);

            leftImage.setAdjustViewBounds(true);
            leftImage.setScaleType(ImageView.ScaleType.FIT_XY);

            leftImage.setOnClickListener(listener);

            rightImage.setAdjustViewBounds(true);
            rightImage.setScaleType(ImageView.ScaleType.FIT_XY);

            rightImage.setOnClickListener(listener);
        }
    }

    /**
     * Common holder type stored in each row view's tag. Its reset does nothing; subclasses
     * override it to clear their views.
     */
    static class BaseViewHolder {
        View itemView;

        public BaseViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public void reset() {
        }
    }

    /**
     * Holder for a single tab inside the catalogue row, with normal and selected looks that differ
     * in background and text colour.
     */
    static class CatalogueViewHolder {
        public View itemView;
        public TextView titleView;

        public CatalogueViewHolder(View itemView) {
            this.itemView = itemView;
            titleView = itemView.findViewById(R.id.catalogue_holder_item_title);
        }

        public void setTitle(String title) {
            titleView.setText(title);
        }

        public void setNormalState() {
            itemView.setBackgroundResource(2131100466);
            titleView.setTextColor(ResourceUtil.getColor2(2131100155));
        }

        public void setSelectedState() {
            itemView.setBackgroundResource(2131231274);
            titleView.setTextColor(ResourceUtil.getColor2(2131099970));
        }
    }

    /**
     * Replaces any earlier catalogue row (status 0) with one row of index 3, then appends it to
     * columnList. The list is also kept in subCataList, which getView uses to build the tabs.
     */
    public void setCatalogue(ArrayList<SubCata> list) {
        subCataList = list;
        removeColumnsOfType(0);
        ColumnItem item = new ColumnItem();
        item.setIndex(3);
        item.setStatus(0);
        item.setData(list);
        columnList.add(item);
        Log.logTaskMessage(logTag, "append catalogue for adapter ,add ok ");
        notifyDataSetChanged();
    }

    @Override
    public void appendAdData(ArrayList<ActivityInfo> ad_list) {
        // An empty or null list returns early and leaves the existing ad row in place.
        if (ad_list == null || ad_list.size() == 0) {
            Log.logTaskMessage(logTag, "append AdData is null ");
            return;
        }
        Log.logTaskMessage(logTag, "append AdData for adapter ,size = " + ad_list.size());
        // The replacement row uses index 0 and status 3, and the list is also kept in the
        // inherited adList field.
        removeColumnsOfType(3);
        ColumnItem item = new ColumnItem();
        item.setIndex(0);
        item.setStatus(3);
        item.setData(ad_list);
        columnList.add(item);
        adList = ad_list;
        Log.logTaskMessage(logTag, "append AdData for adapter ,add ok ");
        notifyDataSetChanged();
    }

    public void appendAd1Data(List<ActivityInfo> ad_list) {
        // Only the hot list takes single banners. Anything else, or an empty list, leaves the
        // current status-2 row in place.
        if (ad_list == null || ad_list.size() == 0 || getListType() != FlexibleLiveItem.getHotCode()) {
            Log.logTaskMessage(logTag, "append AdData is null ");
            return;
        }
        Log.logTaskMessage(logTag, "append AdData for adapter ,size = " + ad_list.size());
        removeColumnsOfType(2);
        ColumnItem item = new ColumnItem();
        item.setIndex(9);
        item.setStatus(2);
        item.setData(ad_list);
        columnList.add(item);
        ad1List = ad_list;
        Log.logTaskMessage(logTag, "append Ad1Data for adapter ,add ok ");
        notifyDataSetChanged();
    }

    public void appendAd3Data(List<ActivityInfo> ad_list) {
        if (ad_list == null || ad_list.size() == 0 || getListType() != FlexibleLiveItem.getHotCode()) {
            Log.logTaskMessage(logTag, "append AdData is null ");
            return;
        }
        Log.logTaskMessage(logTag, "append AdData for adapter ,size = " + ad_list.size());
        // Ads are paired into rows of index 10. Example: 5 ads give 5 / 2 = 2 rows (ads 0-1 and
        // 2-3), and the fifth ad is not shown. The full list is still kept in ad3List.
        removeColumnsOfType(4);
        int size = ad_list.size();
        int chunkCount = size / 2;
        for (int i = 0; i < chunkCount; i++) {
            if ((i + 1) * 2 <= size) {
                ActivityInfo leftAd3 = ad_list.get(2 * i);
                ActivityInfo rightAd3 = ad_list.get(2 * i + 1);
                List<ActivityInfo> ad3List = new ArrayList<>(2);
                ad3List.add(leftAd3);
                ad3List.add(rightAd3);
                ColumnItem item = new ColumnItem();
                item.setStatus(4);
                item.setIndex(10);
                item.setData(ad3List);
                columnList.add(item);
            }
        }
        ad3List = ad_list;

        Log.logTaskMessage(logTag, "append Ad3Data for adapter ,add ok ");
        notifyDataSetChanged();
    }

    public void setPositionListener(PositionListener listener) {
        positionListener = listener;
    }

    /**
     * 是否设置过分类tab
     */
    public boolean hasCatalogue() {
        return subCataList != null && subCataList.size() > 0;
    }

    /**
     * Pairs the recommended rooms into rows of index 5 and status 1. Each room's pos is set to its
     * place in the list. Example: 5 rooms give count 3, with rows (0,1), (2,3) and (4) alone.
     * Passing null to addFooterItems means that in the hot list the footer follows noMoreData.
     */
    public void appendRecommendRooms(int roomTotal, ArrayList<RoomNode> rooms, ArrayList<RoomNode> hotRooms) {
        if (rooms == null || rooms.size() <= 0 || getListType() != FlexibleLiveItem.getHotCode()) {
            Log.logTaskMessage(logTag, "append RoomList is null ");
            return;
        }
        Log.logTaskMessage(logTag, "append RoomList for adapter ,size = " + rooms.size() + "  total = " + roomTotal);
        this.roomNodeList.clear();
        this.roomNodeList.addAll(rooms);
        removeColumnsOfType(1);
        int count = this.roomNodeList.size() / 2;
        if (this.roomNodeList.size() % 2 > 0) {
            // 如果有余数，整体加一
            count++;
        }
        for (int i = 0; i < count; i++) {
            if ((i + 1) * 2 <= this.roomNodeList.size()) {
                RoomNode left = this.roomNodeList.get(2 * i);
                left.pos = 2 * i;
                RoomNode right = this.roomNodeList.get(2 * i + 1);
                right.pos = 2 * i + 1;
                List<RoomNode> rooms2 = new ArrayList<>(2);
                rooms2.add(left);
                rooms2.add(right);
                ColumnItem item = new ColumnItem();
                item.setStatus(1);
                item.setIndex(5);
                item.setData(rooms2);
                columnList.add(item);
            } else if ((i * 2 + 1) <= this.roomNodeList.size()) {
                RoomNode singleRoom = this.roomNodeList.get(2 * i);
                singleRoom.pos = 2 * i;
                List<RoomNode> rooms2 = new ArrayList<>(2);
                rooms2.add(singleRoom);
                ColumnItem item = new ColumnItem();
                item.setStatus(1);
                item.setIndex(5);
                item.setData(rooms2);
                columnList.add(item);
            }
        }
        addFooterItems(null);
        notifyDataSetChanged();
    }

    public void appendRoomList(int roomTotal, ArrayList<RoomNode> rooms, ArrayList<RoomNode> hotRooms, String roomListTitle) {
        if (rooms == null || rooms.size() <= 0) {
            Log.logTaskMessage(logTag, "append RoomList is null ");
            return;
        }
        Log.logTaskMessage(logTag, "append RoomList for adapter ,size = " + rooms.size() + "  total = " + roomTotal);
        this.roomList.clear();
        this.roomList.addAll(rooms);
        // roomTotal is never less than the rooms held. Example: 30 rooms with a reported total of
        // 20 sets it to 30, so the non-hot footer shows the no-more row.
        this.roomTotal = roomList.size() > roomTotal ? roomList.size() : roomTotal;
        this.roomListTitle = roomListTitle;
        // The title row is removed too because it also has status 5. It is re-added first, only
        // for the hot list with a non-empty title, so it comes before the rows.
        removeColumnsOfType(5);
        if (getListType() == FlexibleLiveItem.getHotCode() && !TextUtils.isEmpty(this.roomListTitle)) {
            addRoomListTitle();
        }
        int count = roomList.size() / 2;
        if (roomList.size() % 2 > 0) {
            // 如果有余数，整体加一
            count++;
        }
        // Same pairing as appendRecommendRooms, but with status 5, over the inherited roomList.
        for (int i = 0; i < count; i++) {
            if ((i + 1) * 2 <= roomList.size()) {
                RoomNode left = roomList.get(2 * i);
                left.pos = 2 * i;
                RoomNode right = roomList.get(2 * i + 1);
                right.pos = 2 * i + 1;
                List<RoomNode> rooms2 = new ArrayList<>(2);
                rooms2.add(left);
                rooms2.add(right);
                ColumnItem item = new ColumnItem();
                item.setStatus(5);
                item.setIndex(5);
                item.setData(rooms2);
                columnList.add(item);
            } else if ((i * 2 + 1) <= roomList.size()) {
                RoomNode singleRoom = roomList.get(2 * i);
                singleRoom.pos = 2 * i;
                List<RoomNode> rooms2 = new ArrayList<>(2);
                rooms2.add(singleRoom);
                ColumnItem item = new ColumnItem();
                item.setStatus(5);
                item.setIndex(5);
                item.setData(rooms2);
                columnList.add(item);
            }
        }
        // hotRooms decides the non-hot footer in addFooterItems. When it is null, the footer falls
        // back to comparing roomTotal with roomList.
        addFooterItems(hotRooms);
        notifyDataSetChanged();
    }

    /**
     * Removes the room rows and the room title (both status 5) but leaves the footer row in place.
     */
    public void clearRoomList() {
        if (roomList != null) {
            roomList.clear();
        }
        removeColumnsOfType(5);
        notifyDataSetChanged();
    }

    /**
     * Video rows exist only in the hot list. An empty or null page with refresh false clears the
     * videos and their rows. With refresh true the current rows stay. In both cases the footer is
     * rebuilt.
     */
    public void appendVideoList(List<DynamicItemT> videos, boolean refresh) {
        if (getListType() != FlexibleLiveItem.getHotCode()) {
            return;
        }
        if (videos == null || videos.isEmpty()) {
            if (!refresh) {
                videoList = videos;
                removeColumnsOfType(6);
                notifyDataSetChanged();
            }
            addFooterItems(null);
            return;
        }
        Log.logTaskMessage(logTag, "append VideoList for adapter ,size = " + videos.size());
        // With refresh true the new page is added to the existing list; otherwise the given list
        // becomes videoList. Either way every row is rebuilt from the whole list.
        if (refresh) {
            if (videoList == null) {
                videoList = videos;
            } else {
                videoList.addAll(videos);
            }
        } else {
            videoList = videos;
        }
        removeColumnsOfType(6);
        // The title has status 6 like the rows, so the removeColumnsOfType(6) call above removes
        // the old title and only one is kept.
        addMoreTitle();
        int size = videoList.size();
        int count = size / 2;
        if (size % 2 > 0) {
            // 如果有余数，整体加一
            count++;
        }
        // Same ceiling pairing as the room methods. Example: 3 videos give rows (0,1) and (2), and
        // getView leaves the right cell of the last row invisible.
        for (int i = 0; i < count; i++) {
            if ((i + 1) * 2 <= videoList.size()) {
                DynamicItemT left = videoList.get(2 * i);
                DynamicItemT right = videoList.get(2 * i + 1);
                List<DynamicItemT> videos2 = new ArrayList<>(2);
                videos2.add(left);
                videos2.add(right);
                ColumnItem item = new ColumnItem();
                item.setStatus(6);
                item.setIndex(11);
                item.setData(videos2);
                columnList.add(item);
            } else if ((i * 2 + 1) <= videoList.size()) {
                DynamicItemT left = videoList.get(2 * i);
                List<DynamicItemT> videos2 = new ArrayList<>(1);
                videos2.add(left);
                ColumnItem item = new ColumnItem();
                item.setStatus(6);
                item.setIndex(11);
                item.setData(videos2);
                columnList.add(item);
            }
        }
        addFooterItems(null);
        notifyDataSetChanged();
    }

    /**
     * Removes any earlier footer rows and adds one new one. In the hot list it is index 7 with
     * status 8 when noMoreData is set, otherwise index 6 with status 7.
     */
    private void addFooterItems(List<RoomNode> hotRooms) {
        if (getListType() == FlexibleLiveItem.getHotCode()) {
            removeColumnsOfType(9);
            removeColumnsOfType(7);
            removeColumnsOfType(8);
            if (noMoreData) {
                ColumnItem item = new ColumnItem();
                item.setIndex(7);
                item.setStatus(8);
                columnList.add(item);
            } else {
                ColumnItem item = new ColumnItem();
                item.setIndex(6);
                item.setStatus(7);
                columnList.add(item);
            }
        } else {
            // Outside the hot list status 6 is also cleared here, the same status the hot list
            // gives to video rows and their title.
            removeColumnsOfType(6);
            removeColumnsOfType(9);
            removeColumnsOfType(7);
            removeColumnsOfType(8);
            // A hot-room page under 20 entries gets the index-7 footer, and 20 or more gets index
            // 6. Example: 12 rooms give index 7.
            if (hotRooms != null) {
                if (hotRooms.size() < 20) {
                    ColumnItem item = new ColumnItem();
                    item.setIndex(7);
                    item.setStatus(7);
                    columnList.add(item);
                } else {
                    ColumnItem item = new ColumnItem();
                    item.setIndex(6);
                    item.setStatus(6);
                    columnList.add(item);
                }
            } else {
                // With no hot rooms, index 6 is used while roomTotal exceeds the rooms held, and
                // index 7 once it does not. The two checks are exact opposites, so exactly one row
                // is added.
                if (roomTotal > roomList.size()) {
                    ColumnItem item = new ColumnItem();
                    item.setIndex(6);
                    item.setStatus(6);
                    columnList.add(item);
                }
                if (roomTotal <= roomList.size()) {
                    ColumnItem item = new ColumnItem();
                    item.setIndex(7);
                    item.setStatus(7);
                    columnList.add(item);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Title row shown above the videos, with text taken from a string resource.
     */
    private void addMoreTitle() {
        ColumnItem titleItem = new ColumnItem();
        titleItem.setIndex(12);
        titleItem.setStatus(6);
        titleItem.setData(ResourceUtil.getStringById(2131820704));
        columnList.add(titleItem);
    }

    private void onVideoClick(DynamicItemT item, View view) {
        openDynamicItem(item);
    }

    /**
     * News without a media source opens a new detail dialog on each tap. News with a source shares
     * one short-video dialog, made on first use; its dismiss listener clears the field so the next
     * tap builds a fresh one.
     */
    private void openDynamicItem(DynamicItemT item) {
        if (item.item instanceof UserNews) {
            UserNews news = (UserNews) item.item;
            if (news.source == null) {
                DynamicDetailDialog dynamicDetailDialog = new DynamicDetailDialog(context);
                dynamicDetailDialog.createDialog(news).showCurrentNews();
            } else {
                if (shortVideoDialog == null) {
                    shortVideoDialog = new DynamicShortVideoDialog(context, videoPlayerListener);
                    shortVideoDialog.setDismissListener(this::clearShortVideoDialog);
                }
                // The dialog gets the whole newsList, the tapped news item and the list's size; a
                // log event is then recorded with the news item's publishTime.
                shortVideoDialog.showAt((ArrayList) newsList,
                        news, newsList == null ? 0 : newsList.size()).showNewsDialog();
                MeshowUtilActionEvent.insertNewsRemark(context, "194", "19401", news.publishTime);
            }
        }
    }

    private void clearShortVideoDialog() {
        shortVideoDialog = null;
    }

    /**
     * Sets shareCount from 1 to 0 on every video whose newsId equals uid. The list is redrawn only
     * if at least one changed.
     */
    public void resetFollowState(long uid) {
        boolean hasChanged = false;
        for (DynamicItemT item : videoList) {
            if (item.item instanceof UserNews) {
                UserNews news = (UserNews) item.item;
                if (news.newsId == uid && news.shareCount == 1) {
                    hasChanged = true;
                    news.shareCount = 0;
                }
            }
        }
        if (hasChanged) {
            notifyDataSetChanged();
        }
    }

    /**
     * Sets shareCount from 0 to 1 on matching videos, the reverse of resetFollowState.
     */
    public void onVideoFollowed(long uid) {
        boolean hasChanged = false;
        for (DynamicItemT item : videoList) {
            if (item.item instanceof UserNews) {
                UserNews news = (UserNews) item.item;
                if (news.newsId == uid && news.shareCount == 0) {
                    hasChanged = true;
                    news.shareCount = 1;
                }
            }
        }
        if (hasChanged) {
            notifyDataSetChanged();
        }
    }

    /**
     * Acts only when isFirstResume is true and a short-video dialog exists; in that case it calls
     * onPlayerPause on the dialog.
     */
    public void resumeShortVideoDialog(boolean isFirstResume) {
        if (isFirstResume) {
            if (shortVideoDialog != null) {
                shortVideoDialog.onPlayerPause();
            }
        }
    }

    /**
     * Pauses the dialog for the host only on the last stop and only while a dialog exists.
     */
    public void pauseShortVideoDialog(boolean isLastStop) {
        if (isLastStop) {
            if (shortVideoDialog != null) {
                shortVideoDialog.pauseForHost();
            }
        }
    }

    /**
     * Dismisses the dialog only when the host is finishing and the dialog is showing. The
     * reference is always dropped, so the next video tap builds a new dialog.
     */
    public void releaseShortVideoDialog(boolean isFinishing) {
        if (isFinishing) {
            if (shortVideoDialog != null && shortVideoDialog.isShowing()) {
                shortVideoDialog.dismiss2();
            }
        }
        shortVideoDialog = null;
    }

    /**
     * Sizes and fills one video cell. With a media source the cover is 175 x 235 dp. If sourceType
     * / mediaType is narrower than that ratio the image fits inside; otherwise it is cropped.
     */
    private void bindVideoItem(int position, VideoViewHolder holder, DynamicItemT item) {
        final UserNews news = (UserNews) item.item;
        final NewsMediaSource mediaSource = news.source;
        int coverWidth = 0;
        int coverHeight = 0;
        if (mediaSource != null) {
            coverWidth = Util.dpToPxDensity(175);
            coverHeight = Util.dpToPxDensity(235);
            if (mediaSource.sourceType * coverWidth < mediaSource.mediaType * coverHeight) {
                holder.coverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else {
                holder.coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            ViewGroup.LayoutParams params = holder.contentLayout.getLayoutParams();
            // Scales the cover to half the screen width minus 25 dp. Example, at 3 px per dp with
            // windowWidth 1080: (1080 - 75) / 2 × 705 / 525 gives 674 px. The cell is then 674 +
            // 201 = 875 px tall, the extra 67 dp holding the text below the cover.
            params.height = (int) ((float) (Global.windowWidth - Util.dpToPxDensity(25)) / 2 * coverHeight / coverWidth);
            holder.itemView.getLayoutParams().height = params.height +
                    Util.dpToPxDensity(67);
            Glide.with(KKCommonApplication.getInstance())
                    .asBitmap()
                    .load(mediaSource.pageUrl)
                    .placeholder(2131233242)
                    .override(coverWidth, coverHeight)
                    .into(holder.coverImage);
        } else {
            // Without a media source the content area is square, with a side of the screen width
            // minus 25 dp. Nothing is loaded into the cover, so it keeps the placeholder set in
            // reset.
            coverWidth = Global.windowWidth - Util.dpToPxDensity(25);
            holder.contentLayout.getLayoutParams().height = coverWidth;
            holder.itemView.getLayoutParams().height = coverWidth + Util.dpToPxDensity(67);
        }
        // The read flag picks which of two drawables sits beside the count. onCommentUpdated flips
        // this flag and reportCount together.
        if (news.read) {
            holder.likeCountView.setCompoundDrawablesWithIntrinsicBounds(ResourceUtil.getResources2()
                    .getDrawable(2131234483), null, null, null);
        } else {
            holder.likeCountView.setCompoundDrawablesWithIntrinsicBounds(ResourceUtil.getResources2()
                    .getDrawable(2131232910), null, null, null);
        }

        String userName = "";
        if (!TextUtils.isEmpty(news.sourceName)) {
            userName = news.sourceName;
            holder.nicknameView.setText(userName);
        } else {
            holder.nicknameView.setText("");
        }
        holder.likeCountView.setText(news.reportCount + "");
        int maleRes = ResourceUtil.getGenderIconRes(news.layout);
        Glide.with(KKCommonApplication.getInstance()).asBitmap().load(news.avatarUrl).placeholder(maleRes).into(holder.avatarImage);
        if (!TextUtils.isEmpty(news.content)) {
            holder.descriptionView.setText(news.content);
        } else {
            holder.descriptionView.setText(2131826170);
        }
        // Only categoryId 1 shows the follow button, and isOriginal() picks its text and icon; the
        // reset in VideoViewHolder hides it again for the next binding.
        if (news.categoryId == 1) {
            if (news.isOriginal()) {
                holder.followTextView.setText(2131826187);
                holder.followIconView.setImageResource(2131232921);
            } else {
                holder.followTextView.setText(2131823324);
                holder.followIconView.setImageResource(2131232920);
            }
            holder.followContainer.setVisibility(View.VISIBLE);
            holder.followContainer.setOnClickListener((View v) -> {
                Global.retryCount = 9;
            });
        }
        holder.itemView.setOnClickListener((View v) -> {
            onVideoClick(item, v);
        });
    }

    @Override
    public int getRequestId() {
        // In the hot list this is the number of entries loaded so far across recommended rooms,
        // rooms and videos. Example: 6 + 10 + 8 gives 24.
        if (getListType() == FlexibleLiveItem.getHotCode()) {
            int infLiveSize = roomNodeList == null ? 0 : roomNodeList.size();
            int infColumnSize = roomList == null ? 0 : roomList.size();
            if (videoList != null) {
                return infColumnSize + infLiveSize + videoList.size();
            } else {
                return infColumnSize + infLiveSize;
            }
        }
        return super.getRequestId();
    }

    @Override
    public int getMaxId() {
        if (getListType() == FlexibleLiveItem.getHotCode()) {
            // In the hot list the value is 0 once noMoreData is set, and 0x0fffffff otherwise.
            return noMoreData ? 0 : 0x0fffffff;
        }
        return super.getMaxId();
    }

    /**
     * Finds videos whose publishTime equals the comment's commentId. If the read flag already
     * matches selected, the whole method returns at once. Otherwise it sets the flag and moves
     * reportCount by one, up when selected and down when not, then redraws.
     */
    public void onCommentUpdated(UserNewsComment comment) {
        if (comment == null) {
            return;
        }
        int videoSize = videoList.size();
        for (int i = 0; i < videoSize; i++) {
            DynamicItemT item = videoList.get(i);
            Object data = item.item;
            if (data == null) {
                continue;
            }
            if (data instanceof UserNews) {
                UserNews news = (UserNews) data;
                if (news.publishTime == comment.commentId) {
                    if (news.read == comment.selected) {
                        return;
                    }
                    news.read = comment.selected;
                    if (comment.selected) {
                        news.reportCount++;
                    } else {
                        news.reportCount--;
                    }
                    notifyDataSetChanged();
                }
            }
        }
    }

    public void onItemViewDetached(View view) {

    }

    public void setCatalogueClickListener(onCatalogueClick listener) {
        catalogueClickListener = listener;
    }

    /**
     * Clears every data list and resets noMoreData. Only the room, video, title and ad rows
     * (statuses 1 to 6) are removed, so the catalogue row (status 0) and any footer row stay.
     */
    public void clearAllData() {
        if (roomNodeList != null) {
            roomNodeList.clear();
        }
        if (roomList != null) {
            roomList.clear();
        }
        if (videoList != null) {
            videoList.clear();
        }
        if (newsList != null) {
            newsList.clear();
        }
        if (ad1List != null) {
            ad1List.clear();
        }
        if (adList != null) {
            adList.clear();
        }
        if (ad3List != null) {
            ad3List.clear();
        }
        setNoMoreData(false);
        removeColumnsOfType(1);
        removeColumnsOfType(5);
        removeColumnsOfType(6);
        removeColumnsOfType(2);
        removeColumnsOfType(3);
        removeColumnsOfType(4);
        notifyDataSetChanged();
    }

    @Override
    public int getPinnedHeaderCount() {
        return 0;
    }

    /**
     * Callback told which sub-category was picked, before the tab highlight moves.
     */
    public interface onCatalogueClick {
        void onSubCataClick(SubCata subCata);
    }

    /**
     * Entry point for a tab click. It passes straight to onCatalogueSelected, which needs a tab to
     * be selected already.
     */
    public void onCatalogueItemClick(SubCata subCata, CatalogueViewHolder catalogueHolder, ViewHolder holder, int position, View view) {
        onCatalogueSelected(subCata, catalogueHolder, holder, position, view);
    }

    /**
     * Receives the adjusted position worked out in getView. It is called on every getView call
     * while the listener is set and videos are loaded.
     */
    public interface PositionListener {
        void onPositionChanged(int position);
    }
}
