/*
 * Builds the rows of a list page that adds its own row kinds to those of CommonChannelPageAdapter:
 * a horizontal strip of sub-catalogue tabs, a paged room carousel and video cards laid out two per
 * row. appendVideoList and appendRoomList split their input into ColumnItems of one or two
 * entries, give each a status that sortColumns compares when ordering rows, and end the rows with
 * a footer column. mergedList puts the activity item, the videos and the advert item in one
 * sequence, and the like and share updates search that sequence. getView asks the superclass first
 * and builds a row itself only when the superclass returns null. Tapping a video opens a detail
 * dialog or a reused short-video dialog, and the host controls that dialog through the release,
 * pause and resume methods.
 */
package com.galmeto.meshow.main.homeFrag.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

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
import com.galmeto.kkcommon.widget.CustomIndicator;
import com.galmeto.meshow.dynamic.DynamicDetailDialog;
import com.galmeto.meshow.dynamic.DynamicItemT;
import com.galmeto.meshow.dynamic.DynamicShortVideoDialog;
import com.galmeto.meshow.dynamic.DynamicVideoPlayerListener;
import com.galmeto.meshow.room.screencapture.TextureVideoPlayer;
import com.galmeto.meshow.room.struct.ColumnItem;
import com.galmeto.meshow.room.struct.FlexibleLiveItem;
import com.galmeto.meshow.room.struct.SubCata;
import com.galmeto.meshow.room.widget.CircleViewPager;
import com.galmeto.meshow.util.widget.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播购物分购页面Adapter
 */

public class LiveBuyCataloguePageAdapter extends CommonChannelPageAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    /**
     * Tag for the task and warning log messages written by this adapter.
     */
    private static final String TAG6 = LiveBuyCataloguePageAdapter.class.getSimpleName();

    /**
     * When true, the video list ends with footer 7 instead of footer 6, and getMaxId reports 0
     * for list type -3.
     */
    private boolean shortVideoMode = false;

    /**
     * Takes effect at the next addFooterItems call and the next getMaxId query; footer rows
     * already built keep their status.
     */
    public void setShortVideoMode(boolean mode) {
        this.shortVideoMode = mode;
    }

    /**
     * Fills mUserNews, the sequence handed to the short-video dialog; videoList and the rows are
     * left alone and no notify is sent. With isAppend false the old entries are dropped first.
     */
    public void addUserNews(List<UserNews> userNews, boolean isAppend) {
        if (isAppend) {
            mUserNews.addAll(userNews);
        } else {
            mUserNews.clear();
            mUserNews.addAll(userNews);
        }
    }


    /**
     * Fired from onCatalogueItemClicked with the tapped SubCata, after the old tab is reset to its
     * normal look but before the new tab is highlighted.
     */
    public interface onCatalogueClick {
        void onCatalogueSelected(SubCata subCata);
    }

    /**
     * A null listener is allowed; onCatalogueItemClicked then skips the callback.
     */
    public void setCatalogueClickListener(onCatalogueClick listener) {
        catalogueClickListener = listener;
    }

    private onCatalogueClick catalogueClickListener;

    /**
     * Read by appendVideoList to decide whether to call showAdvert with advertItem again;
     * showAdvert sets it back to false.
     */
    private boolean hasAdvert = false;
    /**
     * Set by appendAdData for list type -3, and placed first in mergedList when non-null.
     */
    private DynamicItemT activityItem;
    /**
     * When non-null, rebuildMergedList inserts it after the first two videos, or at the end of a
     * shorter list.
     */
    private DynamicItemT advertItem;

    /**
     * Told about each position that getView builds itself, new or recycled; positions the
     * superclass handles are not reported.
     */
    private PositionListener positionListener;


    public LiveBuyCataloguePageAdapter(Context context) {
        super(context);
    }

    /**
     * Read by getView to build the tab strip; a null or empty list leaves the strip with no tabs.
     */
    public ArrayList<SubCata> subCatas;

    /**
     * The tab that is currently highlighted. onCatalogueItemClicked uses it without checking,
     * which works because getView sets it on the first tab while it builds the tabs that carry the
     * click listeners.
     */
    private CatalogueViewHolder selectedCatalogueHolder;


    /**
     * Separate from videoList: only addUserNews fills it, and openVideoDetail passes it and its
     * size to the short-video dialog.
     */
    private List<UserNews> mUserNews = new ArrayList<>();

    /**
     * Returns the adapter's own list object, so a caller who changes it also changes what
     * getRequestId reports for list type -3.
     */
    public List<DynamicItemT> getVideoList() {
        return videoList;
    }

    /**
     * Null before the first load and after appendRoomList. A reset through appendVideoList stores
     * the caller's list itself, and later appends add to that same list.
     */
    private List<DynamicItemT> videoList;


    /**
     * Order after a rebuild, for example: with activity A, videos v1 to v4 and advert D it is [A,
     * v1, v2, D, v3, v4]; without A it is [v1, v2, D, v3, v4]; with A and one video D goes at the
     * end, [A, v1, D]. getView does not read this list.
     */
    private void rebuildMergedList() {
        mergedList.clear();
        if (null != activityItem) {
            mergedList.add(0, activityItem);
        }
        if (null != videoList && videoList.size() > 0) {
            mergedList.addAll(videoList);
        }

        if (null != advertItem) {
            if (null != activityItem) {
                if (mergedList.size() > 3) {
                    mergedList.add(3, advertItem);
                } else {
                    mergedList.add(advertItem);
                }
            } else {
                if (mergedList.size() > 2) {
                    mergedList.add(2, advertItem);
                } else {
                    mergedList.add(advertItem);
                }
            }
        }
    }

    /**
     * The three footer kinds are removed before one is added, so repeated calls leave a single
     * footer: status 7 in short-video mode, 6 otherwise. It ends with its own notify.
     */
    private void addFooterItems() {
        removeColumnsOfType(8);
        removeColumnsOfType(6);
        removeColumnsOfType(7);
        if (shortVideoMode) {
            ColumnItem col7 = new ColumnItem();
            col7.setIndex(7);
            col7.setStatus(7);
            columnList.add(col7);
        } else {
            ColumnItem col6 = new ColumnItem();
            col6.setIndex(6);
            col6.setStatus(6);
            columnList.add(col6);
        }
        notifyDataSetChanged();
    }

    /**
     * Each call rebuilds every video row from the whole videoList, so an append adds no duplicate
     * rows. For 5 videos: rows [v0, v1] with status 10, [v2, v3] with status 12 and [v4] with
     * status 12, all with index 12, followed by the footer.
     */
    public void appendVideoList(List<DynamicItemT> vList, boolean isAppend) {
        // Room rows (types 9 and 5) are removed so that video rows and room rows are not shown
        // together.
        removeColumnsOfType(9);
        removeColumnsOfType(5);

        if (hasAdvert) {
            showAdvert(advertItem);
        }

        // On an empty reset, videoList takes the empty value, rows of type 12 are removed and
        // merged data is rebuilt; on an empty append only the footer is refreshed.
        if (null == vList || vList.isEmpty()) {
            if (!isAppend) {
                // Keeps null or empty as it is, so getRequestId returns 0 for list type -3.
                videoList = vList;
                removeColumnsOfType(12);
                notifyDataSetChanged();
                // getView does not read mergedList, so rebuilding it after the notify does not
                // change the rows that are drawn.
                rebuildMergedList();
            }
            addFooterItems();
            return;
        }

        Log.logTaskMessage(TAG6, "append VideoList for adapter ,size = " + vList.size());


        // When videoList is null the caller's list is adopted; otherwise the new items are added
        // to the list held from earlier calls.
        if (isAppend) {
            if (null == videoList) {
                videoList = vList;
            } else {
                videoList.addAll(vList);
            }
        } else {
            videoList = vList;
        }

        // Rebuilt before the rows so that updateLikeState and setNewsState find the newly added
        // videos.
        rebuildMergedList();

        // Old first-row and later-row video columns are dropped so that the loop below recreates
        // them for the whole list.
        removeColumnsOfType(10);
        removeColumnsOfType(12);
        int index = 0;
        // Rounds up: 5 videos give 5 / 2 = 2, plus 1 for the remainder, so 3 rows.
        int pageCount = videoList.size() / 2;
        if (videoList.size() % 2 > 0) {
            pageCount++;
        }
        // index is 1-based inside the loop; row k covers videoList positions 2(k-1) and 2k-1.
        while (index++ < pageCount) {
            // A full pair exists when 2k is not past the size; with 5 videos, row 3 gives 6 > 5
            // and goes to the single-item branch at position 4.
            if (index * 2 <= videoList.size()) {
                DynamicItemT c1 = videoList.get(2 * (index - 1));
                DynamicItemT c2 = videoList.get(2 * (index - 1) + 1);

                List<DynamicItemT> list = new ArrayList<DynamicItemT>(2);
                list.add(c1);
                list.add(c2);

                ColumnItem col = new ColumnItem();
                // Only the first row gets status 10 and later rows get 12, so sortColumns can
                // place the advert (status 11) between them.
                if (index < 2) {
                    col.setStatus(10);
                } else {
                    col.setStatus(12);
                }
                col.setIndex(12);
                col.setData(list);
                columnList.add(col);
            } else if (2 * (index - 1) + 1 <= videoList.size()) {
                DynamicItemT c1 = videoList.get(2 * (index - 1));
                List<DynamicItemT> list = new ArrayList<DynamicItemT>(1);
                list.add(c1);

                ColumnItem col = new ColumnItem();
                if (index < 2) {
                    col.setStatus(10);
                } else {
                    col.setStatus(12);
                }
                col.setIndex(12);
                col.setData(list);
                columnList.add(col);
            }
        }
        // Adds the footer after all video rows, removing any earlier footer first.
        addFooterItems();
        notifyDataSetChanged();
    }

    /**
     * This is the room version of the same paging. It clears the video rows and videoList, so
     * getRequestId for type -3 falls back to 0. When roomNodes is empty it returns early, so the
     * existing room rows and footer stay.
     */
    @Override
    public void appendRoomList(int total,
                               ArrayList<RoomNode> roomNodes, ArrayList<RoomNode> rooms, boolean notifyChange) {
        // Video rows and videoList are cleared before the empty check, so even an empty room list
        // removes the videos.
        removeColumnsOfType(10);
        removeColumnsOfType(12);
        videoList = null;

        // roomList and roomTotal also keep their previous values on this path.
        if (null == roomNodes || roomNodes.size() <= 0) {
            Log.logTaskMessage(TAG6, "append RoomList is null ");
            return;
        }
        Log.logTaskMessage(TAG6, "append RoomList for adapter ,size = "
                + roomNodes.size() + "  total = " + total);

        // Each call replaces roomList with the full list given, and the room rows are rebuilt from
        // it.
        roomList.clear();
        roomList.addAll(roomNodes);

        // Takes the larger of the held count and total: 30 rooms with total 25 give 30, so
        // roomTotal is never below roomList.size().
        this.roomTotal = roomList.size() > total ? roomList.size() : total;

        // Old room rows are removed so that the loop below rebuilds them without duplicates.
        removeColumnsOfType(9);
        removeColumnsOfType(5);
        int i = 0;
        int pageCount = roomList.size() / 2;
        if (roomList.size() % 2 > 0) {
            pageCount++;
        }
        while (i++ < pageCount) {
            if (i * 2 <= roomList.size()) {
                RoomNode c1 = roomList.get(2 * (i - 1));
                // pos holds the room's index in roomList; it is written on the node itself, so it
                // travels with the row data.
                c1.pos = 2 * (i - 1);
                RoomNode c2 = roomList.get(2 * (i - 1) + 1);
                c2.pos = 2 * (i - 1) + 1;

                List<RoomNode> list = new ArrayList<RoomNode>(2);
                list.add(c1);
                list.add(c2);

                ColumnItem col = new ColumnItem();
                // The first room row gets status 9 and later ones get 5; all share index 5, the
                // type getSpecialViewTypes reports.
                if (i < 2) {
                    col.setStatus(9);
                } else {
                    col.setStatus(5);
                }
                col.setIndex(5);
                col.setData(list);
                columnList.add(col);

            } else if (2 * (i - 1) + 1 <= roomList.size()) {
                RoomNode c1 = roomList.get(2 * (i - 1));
                c1.pos = 2 * (i - 1);
                List<RoomNode> list = new ArrayList<RoomNode>(2);
                list.add(c1);

                ColumnItem col = new ColumnItem();
                if (i < 2) {
                    col.setStatus(9);
                } else {
                    col.setStatus(5);
                }
                col.setIndex(5);
                col.setData(list);
                columnList.add(col);
            }
        }

        // Old footers are cleared so that exactly one footer is added below.
        removeColumnsOfType(8);
        removeColumnsOfType(6);
        removeColumnsOfType(7);

        // When rooms is given, its size alone picks the footer: 12 rooms give status 7, 20 or more
        // give status 6.
        if (rooms != null) {
            if (rooms.size() < 20) {
                ColumnItem col7 = new ColumnItem();
                col7.setIndex(7);
                col7.setStatus(7);
                columnList.add(col7);
            } else {
                ColumnItem col6 = new ColumnItem();
                col6.setIndex(6);
                col6.setStatus(6);
                columnList.add(col6);
            }
        } else {
            // The two checks cover opposite cases, so one footer is added: total 40 with 20 rooms
            // held gives 6, and 20 of 20 gives 7.
            if (roomTotal > roomList.size()) {
                ColumnItem col6 = new ColumnItem();
                col6.setIndex(6);
                col6.setStatus(6);
                columnList.add(col6);
            }

            if (roomTotal <= roomList.size()) {
                ColumnItem col7 = new ColumnItem();
                col7.setIndex(7);
                col7.setStatus(7);
                columnList.add(col7);
            }
        }

        this.notifying = notifyChange;

        notifyDataSetChanged();
    }

    /**
     * A bubble sort with early exit: b stays false after a pass with no swap and the loop stops,
     * and each pass places one more row at its final spot. t = 1 means the adjacent pair is
     * swapped. Adjacent rows with equal status are never swapped, so for example the status-12
     * video rows keep the order in which they were appended.
     */
    @Override
    public void sortColumns(List<ColumnItem> columnItems) {
        boolean b = true;
        int t;
        for (int i = 1; i < columnItems.size() && b; i++) {
            b = false;
            for (int j = 0; j < columnItems.size() - i; j++) {
                int status = columnItems.get(j).getStatus();
                int nextStatus = columnItems.get(j + 1).getStatus();
                if (status > nextStatus) {
                    // the pair stays in place only for these combinations
                    boolean keep;
                    // Example: [12, 10] has 10 among the excluded statuses, so keep is false and
                    // the pair swaps to [10, 12]; [12, 7] keeps its order because 7 is not
                    // excluded.
                    if (status == 12 || status == 5) {
                        keep = nextStatus != 0 && nextStatus != 2 && nextStatus != 9
                                && nextStatus != 10 && nextStatus != 3 && nextStatus != 11;
                    } else if (status == 3) {
                        keep = nextStatus != 0 && nextStatus != 2;
                    } else if (status == 2) {
                        keep = nextStatus != 0;
                    } else if (status == 10 || status == 9) {
                        // Example: [11, 10] reaches the final branch, 10 is excluded, so the pair
                        // swaps; this, together with the case above, orders the rows 10, 11, 12.
                        keep = nextStatus != 0 && nextStatus != 2 && nextStatus != 3;
                    } else {
                        keep = status == 11 && nextStatus != 0 && nextStatus != 2 && nextStatus != 9
                                && nextStatus != 10 && nextStatus != 3;
                    }
                    t = keep ? 0 : 1;
                } else if (status >= nextStatus) {
                    t = 0;
                } else {
                    // Here status is below nextStatus and the pair normally stays. The checks
                    // below force a swap for some pairs: [6, 12] swaps to [12, 6] because 6 is not
                    // in the list, which moves the footer after the video rows, while [11, 12]
                    // stays.
                    t = nextStatus == 3 && status != 0 && status != 2 ? 1 : 0;
                    if (nextStatus == 2) {
                        t = status != 0 ? 1 : 0;
                    }
                    if (nextStatus == 10 || nextStatus == 9) {
                        t = status != 0 && status != 2 && status != 3 ? 1 : 0;
                    }
                    if (nextStatus == 11) {
                        t = status != 0 && status != 2 && status != 10 && status != 9
                                && status != 3 ? 1 : 0;
                    }
                    if (nextStatus == 12 || nextStatus == 5) {
                        if (status == 0 || status == 2 || status == 11 || status == 10
                                || status == 9 || status == 3) {
                            t = 0;
                        } else {
                            t = 1;
                        }
                    }
                }
                if (t == 1) {
                    ColumnItem temp = columnItems.get(j);
                    columnItems.set(j, columnItems.get(j + 1));
                    columnItems.set(j + 1, temp);
                    b = true;
                }
            }
        }
    }

    /**
     * 取翻页位置处理器
     */
    public interface PositionListener {
        /**
         * Called with the list position before that row is bound.
         */
        void onPositionChanged(int position);
    }

    public void setPositionListener(PositionListener positionListener) {
        this.positionListener = positionListener;
    }

    @Override
    public int getViewTypeCount() { // 获取类型数
        // 13 covers view types 0 through 12; ListView requires every getItemViewType result to be
        // below this count.
        return 13;
    }

    @Override
    protected int[] getSpecialViewTypes() {
        // Reports type 5, the index that room rows carry, to the superclass.
        return new int[]{5};
    }

    @Override
    public void onPinnedViewBound(View view) {
    }

    /**
     * No pinned sections: the count is 0, no view type is pinned and the bind callback does
     * nothing.
     */
    @Override
    public int getPinnedSectionCount() {
        return 0;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return false;
    }

    /**
     * 有子目录
     */
    public boolean hasSubCatas() {
        // True only when subCatas holds at least one entry.
        return subCatas != null && subCatas.size() > 0;
    }

    /**
     * 显示广告位
     */
    public void showAdvert(DynamicItemT item) {
        // Any earlier advert row is removed first, so at most one status-11 row exists. A null
        // item, or one whose payload is null, leaves no advert row. advertItem is not changed
        // here, so mergedList is unaffected.
        hasAdvert = false;
        if (null == item || item.item == null) {
            removeColumnsOfType(11);
            notifyDataSetChanged();
            return;
        }

        removeColumnsOfType(11);
        ColumnItem col = new ColumnItem();
        col.setIndex(11);
        col.setStatus(11);
        col.setData(item);
        columnList.add(col);
        notifyDataSetChanged();
    }

    /**
     * For list type -3 this is the number of videos loaded so far, for example 40 after two pages
     * of 20, or 0 when videoList is null.
     */
    @Override
    public int getRequestId() {
        if (getListType() == -3) {
            return videoList != null ? videoList.size() : 0;
        } else {
            return super.getRequestId();
        }
    }

    @Override
    public int getMaxId() {
        // For list type -3 it is 0 in short-video mode and Integer.MAX_VALUE / 8 = 268435455
        // otherwise.
        if (getListType() == -3) {
            return shortVideoMode ? 0 : Integer.MAX_VALUE / 8;
        } else {
            return super.getMaxId();
        }
    }

    @Override
    public void appendAdData(ArrayList<ActivityInfo> adDatas) {
        // The superclass handles the data first. For list type -3, a non-empty ad list is wrapped
        // into a single activityItem and mergedList is rebuilt; no notify is sent here.
        super.appendAdData(adDatas);
        if (getListType() == -3) {
            activityItem = adDatas != null && adDatas.size() > 0 ? new DynamicItemT<>(adDatas, 0) : null;
            rebuildMergedList();
        }
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        View retView = null;

        retView = super.getView(position, convertView, parent);

        if (null != retView) {
            // did adapter get the position
            return retView;
        }
        // Only view types 3, 11 and 12 are inflated below.
        final int viewType = getItemViewType(position);
        BaseViewHolder h = null;

        try {
            if (convertView == null) {
                switch (viewType) {
                    case 3:
                        retView = LayoutInflater.from(parent.getContext()).inflate(2131493352, parent, false);
                        h = new ViewHolder(retView);
                        break;
                    case 11: //绑定当前房间
                        retView = LayoutInflater.from(parent.getContext()).inflate(2131493421, parent, false);
                        h = new RoomNodeViewHolder(parent.getContext(), retView);
                        break;
                    case 12:
                        retView = LayoutInflater.from(parent.getContext()).inflate(2131493233, parent, false);
                        h = new VideoViewHolder2(retView);
                        break;
                }
                // The holder is stored as the view's tag so that a recycled convertView can be
                // bound again without looking up its children.
                retView.setTag(h);
            } else {
                retView = convertView;
                // ListView recycles views per view type, so the tag is taken to be a holder of the
                // type this position needs.
                h = (BaseViewHolder) convertView.getTag();
            }

            if (positionListener != null) {
                positionListener.onPositionChanged(position);
            }
            // a missing view or holder ends in the catch block below
            h.bind();

            // Guards against positions beyond columnList and null entries, returning the reset
            // view unbound.
            if (position >= columnList.size()) {
                return retView;
            }
            FlexibleLiveItem col = columnList.get(position);
            if (col == null) {// 防止越界
                return retView;
            }

            switch (viewType) {
                // The status-11 row made by showAdvert: its DynamicItemT payload is read as a list
                // of rooms for the carousel.
                case 11: { //绑定当前房间
                    final DynamicItemT item1 = (DynamicItemT) col.getData();
                    RoomNodeViewHolder h2 = (RoomNodeViewHolder) h;
                    ArrayList<RoomNode> list = (ArrayList<RoomNode>) item1.item;
                    h2.setRooms(list);
                    h.itemView.setOnClickListener(v -> onVideoItemClick(item1, v));
                    break;
                }
                // A row holds one or two videos; with one, the right half keeps the empty state
                // that bind() just set.
                case 12: {
                    VideoViewHolder2 holder2 = (VideoViewHolder2) h;
                    List<DynamicItemT> videoList2 = (List<DynamicItemT>) col.getData();
                    bindVideoItem(position, holder2.leftHolder, videoList2.get(0));
                    if (videoList2.size() > 1) {
                        bindVideoItem(position, holder2.rightHolder, videoList2.get(1));
                    }
                    break;
                }
                // The tabs are rebuilt only when the number of children differs from
                // subCatas.size(); when the counts match, the existing tabs, labels and listeners
                // are kept.
                case 3: {
                    ViewHolder h4 = (ViewHolder) h;
                    if (subCatas != null && subCatas.size() > 0 && h4.tabContainer.getChildCount() != subCatas.size()) {
                        h4.tabContainer.removeAllViews();
                        for (int i = 0; i < subCatas.size(); i++) {
                            SubCata cata = subCatas.get(i);
                            View catalogue = LayoutInflater.from(parent.getContext()).inflate(2131493353, h4.tabContainer, false);
                            CatalogueViewHolder holder2 = new CatalogueViewHolder(catalogue);
                            holder2.setLabel(cata.cataName);
                            // The loop index is captured so that the click handler can scroll that
                            // tab into view.
                            final int index = i;
                            catalogue.setOnClickListener(v -> onCatalogueItemClicked(cata, holder2, h4, index, v));
                            h4.tabContainer.addView(catalogue);

                            // The first tab is highlighted only when no tab has been selected yet,
                            // so a rebuild keeps the earlier selection.
                            if (selectedCatalogueHolder == null && i == 0) {
                                selectedCatalogueHolder = holder2;
                                selectedCatalogueHolder.setSelectedState();
                            }
                        }
                    }
                    break;
                }
            }
        } catch (Exception e) {
            // A failure while binding a recycled view is retried once with a freshly inflated
            // view; that retry passes null, so its own catch cannot recurse again.
            if (retView != null && convertView != null) {
                retView = getView(position, null, parent);
            }
        }
        return retView;
    }

    /**
     * item.item must be a UserNews. Sizes come from a 175 by 235 dp card, and the cover and item
     * heights are scaled from the window width so that two cards fit side by side.
     */
    private void bindVideoItem(int position, final VideoViewHolder holder, final DynamicItemT item) {
        final UserNews news = (UserNews) item.item;
        final NewsMediaSource source = news.source;
        if (source != null) {
            int w = Util.dpToPxDensity(175.0F);
            int h = Util.dpToPxDensity(235.0F);
            // Cross-multiplies to compare sourceType/mediaType with w/h without dividing: 720 and
            // 1280 give 0.5625, below 175/235 ≈ 0.745, so FIT_CENTER; a ratio at or above it gives
            // CENTER_CROP.
            if (source.sourceType * w < source.mediaType * h) {
                holder.cover.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else {
                holder.cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            ViewGroup.LayoutParams containLP = holder.container.getLayoutParams();
            // Half of the window width minus 25 dp, times h/w. For example, a width of 1080, 25 dp
            // = 75 and w/h = 525/705 give 1005 / 2 × 705 / 525 ≈ 674 px; the item adds 67 dp below
            // that.
            containLP.height = (int) ((Global.windowWidth - Util.dpToPxDensity(25.0F)) / 2.0F * (float) h / (float) w);
            holder.itemView.getLayoutParams().height = (int) ((Global.windowWidth - Util.dpToPxDensity(25.0F)) / 2.0F * (float) h / (float) w) + Util.dpToPxDensity(67.0F);

            // The page URL is loaded at w × h, with a placeholder shown until the image arrives.
            Glide.with(KKCommonApplication.getInstance()).asBitmap()
                    .load(source.pageUrl)
                    .placeholder(2131233242)
                    .override(w, h)
                    .into(holder.cover);
        } else {
            // Without a source the container is square, its side being the window width minus 25
            // dp.
            holder.container.getLayoutParams().height = Global.windowWidth - Util.dpToPxDensity(25.0F);
            holder.itemView.getLayoutParams().height = Global.windowWidth - Util.dpToPxDensity(25.0F) + Util.dpToPxDensity(67.0F);
        }


        // The read flag picks the icon beside the count; updateLikeState changes read and
        // reportCount together.
        if (news.read) {
            holder.likeCountView.setCompoundDrawablesWithIntrinsicBounds(ResourceUtil.getResources2().getDrawable(2131234483), null, null, null);
        } else {
            holder.likeCountView.setCompoundDrawablesWithIntrinsicBounds(ResourceUtil.getResources2().getDrawable(2131232910), null, null, null);
        }
        if (!TextUtils.isEmpty(news.sourceName)) {
            holder.titleView.setText(news.sourceName);
        } else {
            holder.titleView.setText("");
        }

        holder.likeCountView.setText(news.reportCount + "");
        // The avatar placeholder is chosen from news.layout and shows until avatarUrl loads.
        int sexResId = ResourceUtil.getDefaultAvatar(news.layout);
        Glide.with(KKCommonApplication.getInstance()).asBitmap()
                .load(news.avatarUrl)
                .placeholder(sexResId)
                .into(holder.avatar);
        // Empty content falls back to a string resource, so the field is never left blank.
        if (!TextUtils.isEmpty(news.content)) {
            holder.contentView.setText(news.content);
        } else {
            holder.contentView.setText(2131826170);
        }

        // Only categoryId 1 shows actionView; for other values it stays hidden after the reset in
        // VideoViewHolder.bind.
        if (news.categoryId == 1) {
            if (news.isOriginal()) {
                holder.statusView.setText(2131826187);
                holder.playIcon.setImageResource(2131232921);
            } else {
                holder.statusView.setText(2131823324);
                holder.playIcon.setImageResource(2131232920);
            }
            holder.actionView.setVisibility(View.VISIBLE);
            holder.actionView.setOnClickListener(v -> Global.retryCount = 9);
        }
        // A tap anywhere on the card opens the video detail.
        holder.itemView.setOnClickListener(v -> {
            onVideoCardClick(item, v);
        });
    }

    /**
     * Handler for the carousel row; it goes through the same detail path as a card tap.
     */
    private void onVideoItemClick(DynamicItemT item, View v) {
        openVideoDetail(item);
    }

    /**
     * Handler for a single video card.
     */
    private void onVideoCardClick(DynamicItemT item, View v) {
        openVideoDetail(item);
    }

    /**
     * Created on first use and reused; its dismiss listener or releaseShortVideoDialog sets it
     * back to null, so the next open creates a new one.
     */
    private DynamicShortVideoDialog shortVideoDialog;
    /**
     * Returns fixed answers: no player, playable, not buffering, position 0; progress and stop
     * events are ignored.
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
        public void onPlayProgress(TextureVideoPlayer videoPlayer, long progress) {

        }

        @Override
        public long getCurrentPosition() {
            return 0;
        }

        @Override
        public void onStop() {

        }
    };

    /**
     * Only UserNews items open anything. News without a source gets a new detail dialog on each
     * tap; news with a source is shown in the shared short-video dialog, which pages through
     * mUserNews rather than videoList, and an action event keyed by publishTime is recorded.
     */
    private void openVideoDetail(DynamicItemT item) {
        if (item.item instanceof UserNews) {
            UserNews userNews = (UserNews) item.item;
            if (userNews.source == null) {
                new DynamicDetailDialog(context8)
                        .createDialog(userNews)
                        .showCurrentNews();
            } else {
                if (null == shortVideoDialog) {
                    shortVideoDialog = new DynamicShortVideoDialog(context8, videoPlayerListener);
                    shortVideoDialog.setDismissListener(() -> clearShortVideoDialog());
                }
                // The cast holds because mUserNews starts as an ArrayList and addUserNews only
                // adds to it or clears it.
                shortVideoDialog.showAt((ArrayList) mUserNews, (UserNews) item.item, mUserNews == null ? 0 : mUserNews.size())
                        .showNewsDialog();
                MeshowUtilActionEvent.insertNewsRemark(context8, "194", "19401", userNews.publishTime);
            }
        }
    }

    /**
     * Run when the short-video dialog is dismissed, so the next open builds a new dialog.
     */
    private void clearShortVideoDialog() {
        shortVideoDialog = null;
    }

    /**
     * The reference is dropped in every case; the dialog is dismissed only when dismiss is true
     * and it is showing.
     */
    public void releaseShortVideoDialog(boolean dismiss) {
        if (dismiss) {
            if (shortVideoDialog != null && shortVideoDialog.isShowing()) {
                shortVideoDialog.dismiss2();
            }
        }
        shortVideoDialog = null;
    }

    /**
     * Does nothing when resume is false or no dialog exists; otherwise it calls the dialog's
     * onPlayerPause.
     */
    public void resumeShortVideo(boolean resume) {
        if (resume) {
            if (shortVideoDialog != null) {
                shortVideoDialog.onPlayerPause();
            }
        }
    }

    /**
     * Does nothing when pause is false or no dialog exists; otherwise it asks the dialog to pause
     * for the host.
     */
    public void pauseShortVideo(boolean pause) {
        if (pause) {
            if (shortVideoDialog != null) {
                shortVideoDialog.pauseForHost();
            }
        }
    }


    /**
     * Resets the old tab, notifies the listener, highlights the new tab and then scrolls so that
     * the tab's centre lines up with the screen centre: left 600 and width 200 on a 1080 px screen
     * give 700 - 540 = 160. A tab near the start gives a negative offset.
     */
    void onCatalogueItemClicked(SubCata cata, CatalogueViewHolder catalogueHolder, ViewHolder h4, int position, View catalogue) {
        selectedCatalogueHolder.setNormalState();

        if (null != catalogueClickListener) {
            catalogueClickListener.onCatalogueSelected(cata);
        }


        selectedCatalogueHolder = catalogueHolder;
        selectedCatalogueHolder.setSelectedState();

        try {
            View lastChild = h4.tabContainer.getChildAt(position);
            int left = lastChild.getLeft() + lastChild.getMeasuredWidth() / 2;
            int screenWidth = Global.windowWidth;
            int spaceLeft = left - screenWidth / 2;
            h4.scrollView.smoothScrollTo(spaceLeft, 0);
        } catch (Exception e) {
            Log.logWarning(TAG6, e.toString());
        }

    }

    /**
     * Only rows of type 5 are removed; the first room row (type 9) and the footer are left in
     * place.
     */
    public void clearRoomList() {
        if (roomList != null) {
            roomList.clear();
        }
        removeColumnsOfType(5);
        notifyDataSetChanged();
    }

    /**
     * Matches a news item by publishTime against commentId. The first match whose read flag
     * already equals selected ends the whole loop; otherwise read is set and reportCount moves by
     * one, for example 4 to 5 on a like.
     */
    public void updateLikeState(UserNewsComment comment) {
        if (comment == null) {
            return;
        }
        for (int i = 0; i < mergedList.size(); i++) {
            Object o = mergedList.get(i).item;
            if (o instanceof UserNews) {
                UserNews userNews = (UserNews) o;
                if (userNews.publishTime == comment.commentId) {
                    boolean liked = comment.selected;
                    if (userNews.read == liked) {
                        return;
                    }
                    userNews.read = liked;
                    if (liked) {
                        userNews.reportCount++;
                    } else {
                        userNews.reportCount--;
                    }
                    notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Sets shareCount from 0 to 1 on every item with this newsId and notifies once if any item
     * changed.
     */
    public void setNewsState(long newsId) {
        boolean notify = false;
        for (DynamicItemT item : mergedList) {
            if (item.item instanceof UserNews) {
                UserNews userNews = (UserNews) item.item;
                if (userNews.newsId == newsId && userNews.shareCount == 0) {
                    userNews.shareCount = 1;
                    notify = true;
                }
            }
        }
        if (notify) {
            notifyDataSetChanged();
        }
    }

    /**
     * The reverse of setNewsState: shareCount goes from 1 to 0 on every matching item, with one
     * notify if any item changed.
     */
    public void resetNewsState(long newsId) {
        boolean notify = false;
        for (DynamicItemT item : mergedList) {
            if (item.item instanceof UserNews) {
                UserNews userNews = (UserNews) item.item;
                if (userNews.newsId == newsId && userNews.shareCount == 1) {
                    userNews.shareCount = 0;
                    notify = true;
                }
            }
        }
        if (notify) {
            notifyDataSetChanged();
        }
    }

    // 在这个list进行合并
    private List<DynamicItemT> mergedList = new ArrayList<>();

    /**
     * Holder for the tab strip: the scroll view that onCatalogueItemClicked scrolls and the
     * container that holds the tab views.
     */
    static class ViewHolder extends BaseViewHolder {

        HorizontalScrollView scrollView;
        LinearLayout tabContainer;

        public ViewHolder(View v) {
            super(v);
            scrollView = v.findViewById(2131296844);
            tabContainer = v.findViewById(2131296843);
        }

    }


    /**
     * Base holder whose bind() getView calls before filling in data; subclasses override it to
     * clear leftovers from a recycled row.
     */
    static class BaseViewHolder {

        View itemView;

        public BaseViewHolder(View v) {
            itemView = v;
        }

        public void bind() {
        }
    }

    /**
     * Holder for one tab; setNormalState and setSelectedState switch its background and text
     * colour together.
     */
    static class CatalogueViewHolder {

        public View itemView;
        public TextView labelView;

        public CatalogueViewHolder(View v) {
            itemView = v;
            labelView = v.findViewById(2131296845);
        }

        public void setNormalState() {
            itemView.setBackgroundResource(2131100466);
            labelView.setTextColor(ResourceUtil.getColor2(2131100155));
        }

        public void setLabel(String label) {
            labelView.setText(label);
        }

        public void setSelectedState() {
            itemView.setBackgroundResource(2131231274);
            labelView.setTextColor(ResourceUtil.getColor2(2131099970));
        }
    }

    /**
     * Holds the two halves of a video row; bind() resets both halves, even when only one is filled
     * afterwards.
     */
    static class VideoViewHolder2 extends BaseViewHolder {

        VideoViewHolder leftHolder;
        VideoViewHolder rightHolder;

        public VideoViewHolder2(View v) {
            super(v);
            leftHolder = new VideoViewHolder(v.findViewById(2131297996));
            rightHolder = new VideoViewHolder(v.findViewById(2131297997));
        }

        @Override
        public void bind() {
            leftHolder.bind();
            rightHolder.bind();
        }
    }

    /**
     * Holder for one video card. The constructor hides the media view, shows the play icon and
     * loads the default cover background.
     */
    static class VideoViewHolder extends BaseViewHolder {

        ImageView cover;
        RelativeLayout container;
        TextView likeCountView;
        CircleImageView avatar;
        TextView titleView;
        TextView contentView;
        TextView statusView;
        View actionView;
        ImageView playIcon;

        public VideoViewHolder(View v) {
            super(v);
            cover = v.findViewById(2131297918);
            GlideUtil.loadResourceBackground(cover, 2131232909, modifier -> modifier.setSize(525, 705));
            container = v.findViewById(2131301683);
            likeCountView = v.findViewById(2131297101);
            avatar = v.findViewById(2131297804);
            titleView = v.findViewById(2131299326);
            contentView = v.findViewById(com.bun.miitmdid.R.id.content);
            statusView = v.findViewById(2131299537);
            actionView = v.findViewById(2131300934);
            View mediaView = v.findViewById(2131298708);
            mediaView.setVisibility(View.GONE);


            playIcon = v.findViewById(2131299532);
            playIcon.setVisibility(View.VISIBLE);
        }

        /**
         * Restores the empty card state: cover background, default avatar, hidden action view
         * without a listener, and blank content and count, so a half left unbound does not show
         * the previous video.
         */
        @Override
        public void bind() {
            super.bind();
            GlideUtil.loadResourceBackground(cover, 2131232909, modifier -> modifier.setSize(525, 705));

            avatar.setImageResource(2131232731);
            actionView.setVisibility(View.GONE);
            actionView.setOnClickListener(null);
            contentView.setText("");
            likeCountView.setText("");
        }
    }

    /**
     * Carousel of rooms whose page list is padded with one copy at each end, so that swiping past
     * either end can jump silently to the matching real page.
     */
    static class RoomNodeViewHolder extends BaseViewHolder {

        Context context;

        CircleViewPager pager;
        CustomIndicator indicator;

        private RoomPagerAdapter pageAdapter;
        private int pageCount;
        private int realCount;

        private List<View> views;
        private int currentPage;
        /**
         * Three backgrounds used in turn by room position modulo 3.
         */
        private int[] topicResources = new int[]{
                2131232911,
                2131232912,
                2131232913,
        };

        /**
         * The indicator is stored as the pager's tag so that the page listener can read it back
         * from the pager.
         */
        public RoomNodeViewHolder(Context context, View v) {
            super(v);
            this.context = context;

            this.pager = v.findViewById(2131298734);
            this.indicator = v.findViewById(2131298733);

            pageAdapter = new RoomPagerAdapter();
            pager.setDuration(3000L);
            pager.setAdapter(pageAdapter);

            pager.setTag(indicator);
            pager.setTouchToStop(true);
            pager.setAutoStartSwitch(true);

        }

        /**
         * Maps a padded page index to a room index; realCount must be above 0. With 3 rooms: 0
         * gives -1 % 3 = -1, plus 3 = 2 (the last room), 1 gives 0, and 4 gives 0 (the first room
         * again).
         */
        private int toRealPosition(int position) {
            int realPosition = (position - 1) % realCount;
            if (realPosition < 0)
                realPosition += realCount;

            return realPosition;
        }

        /**
         * After setRooms, views holds exactly rooms + 2 pages, so pageCount counts the padding
         * while the indicator uses realCount.
         */
        private void setupPager() {
            if (views != null && views.size() > 0) {
                pageCount = views.size();
                pageAdapter.setCount(pageCount);
                pageAdapter.setViews(views);

                indicator.setCount(realCount);

                pager.setCustomPageChangeListener(new CircleViewPager.OnCustomPageChangeListener() {
                    @Override
                    public void onPageSelected3(CircleViewPager pager, int position) {
                        currentPage = position;
                        // The indicator is updated only when it has a non-zero count.
                        if (pager.getTag() != null && ((CustomIndicator) pager.getTag()).getCount() != 0) {
                            ((CustomIndicator) pager.getTag()).setCurrentPosition(toRealPosition(currentPage));
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        // With 3 rooms the pages are 0 to 4: settling on 0 jumps to page 3, and
                        // settling on 4 jumps to page 1, without animation. A drag that starts on
                        // a padding page makes the same jump so that the user can keep swiping.
                        switch (state) {

                            case ViewPager.SCROLL_STATE_IDLE:
                                if (currentPage == 0) {
                                    pager.setCurrentItem(realCount, false);
                                } else if (currentPage == realCount + 1) {
                                    pager.setCurrentItem(1, false);
                                }
                                break;
                            case ViewPager.SCROLL_STATE_DRAGGING:
                                if (currentPage == realCount + 1) {
                                    pager.setCurrentItem(1, false);
                                } else if (currentPage == 0) {
                                    pager.setCurrentItem(realCount, false);
                                }
                                break;
                        }
                    }
                });

                // Starts on page 1, the first real room, and not on the padding copy at page 0.
                if (pageCount > 0) {
                    currentPage = 1;
                    pager.setCurrentItem(1, false);
                }

                pager.setViewCount(pageCount);
                pager.setRealCount(realCount);
                // With a single room, paging is turned off and the indicator is hidden.
                if (realCount == 1)
                    pager.setPageEnabled(false);
                else
                    pager.setPageEnabled(true);

                if (realCount > 1) {
                    indicator.setVisibility(View.VISIBLE);
                } else {
                    indicator.setVisibility(View.GONE);
                }
            }
        }


        /**
         * Serves prebuilt views. getCount comes from setCount, not from views.size(), so both must
         * be set together, as setupPager does.
         */
        static class RoomPagerAdapter extends PagerAdapter {

            public void setCount(int count) {
                this.count = count;
            }

            private int count;

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return count;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Adds the stored View itself to the pager; destroyItem removes that same object.
                View view = views.get(position);
                container.addView(view);
                return view;
            }

            private List<View> views;

            public void setViews(List<View> views) {
                this.views = views;
                notifyDataSetChanged();
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // POSITION_NONE makes the pager recreate every page after notifyDataSetChanged,
                // because setRooms rebinds or replaces the views.
                return POSITION_NONE;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        }

        /**
         * With rooms r0, r1, r2 the pages become [r2, r0, r1, r2, r0]. A null or empty list leaves
         * the carousel as it was.
         */
        public void setRooms(ArrayList<RoomNode> nodes) {
            if (null == nodes || nodes.size() == 0) {
                return;
            }

            int count = nodes.size() + 2;
            // Set before the loop because toRealPosition below divides by it.
            realCount = nodes.size();

            //避免多次new一个arrayList
            if (null == views) {
                views = new ArrayList<>();
            } else if (count < views.size()) {
                views.clear();
            }

            for (int i = 0; i < count; i++) {

                RoomNode room = null;
                if (i == 0) {//处理最后一页
                    room = nodes.get(nodes.size() - 1);
                } else if (i == (nodes.size() + 1)) {//处理第一页
                    room = nodes.get(0);
                } else {
                    room = nodes.get(i - 1);
                }

                if (null != room) {
                    View view;
                    if (i < views.size()) {
                        view = views.get(i);
                    } else {
                        view = LayoutInflater.from(context).inflate(2131493420, null);
                        views.add(view);
                    }

                    if (null != view) {
                        RelativeLayout vContent = view.findViewById(2131300516);
                        // Padding copies get the same background as the room they mirror: with 3
                        // rooms, pages 0 and 3 both map to room 2 and use the third resource.
                        GlideUtil.loadResourceBackground(vContent, topicResources[toRealPosition(i) % 3], modifier -> modifier.setSize(355, 140));

                        ImageView vThumb = view.findViewById(2131300485);
                        LinearLayout vPlayingLY = view.findViewById(2131300934);
                        CircleImageView vAvatar = view.findViewById(2131297816);
                        TextView vName = view.findViewById(2131299326);
                        TextView vOnlineCount = view.findViewById(2131297521);
                        TextView vTopic = view.findViewById(2131297066);
                        LinearLayout vState = view.findViewById(2131297729);

                        // The room is stored as the content view's tag.
                        vContent.setTag(room);

                        // The playing layout is shown only when playState is above 0.
                        if (room.playState > 0) {
                            vPlayingLY.setVisibility(View.VISIBLE);
                        } else {
                            vPlayingLY.setVisibility(View.GONE);
                        }

                        // Without a small thumbnail a fallback background is set instead.
                        if (!TextUtils.isEmpty(room.roomThumb_small)) {
                            GlideUtil.loadWithModifier(vThumb, room.roomThumb_small, modifier -> modifier
                                    .setSize(272, 272));
                        } else {
                            vThumb.setBackgroundResource(2131232916);
                        }
                        GlideUtil.loadWithPlaceholderSized(context, room.sex, Util.dpToPxDensity(28.0F), room.avatar, vAvatar);

                        if (!TextUtils.isEmpty(room.roomName)) {
                            vName.setText(room.roomName);
                        }

                        String ol = Util.formatCountCompact(room.curMembers);
                        // When the compact count ends with one of the two unit strings, every
                        // character but the last is drawn at 14 dp and the last at 10 dp; for a
                        // four-character result, three characters at 14 dp and one at 10 dp.
                        if (ol.endsWith(ResourceUtil.getStringById(2131825038))
                                || ol.endsWith(ResourceUtil.getStringById(2131825034))) {
                            int length = ol.length();
                            SpannableStringBuilder style = new SpannableStringBuilder(ol);
                            style.setSpan(new AbsoluteSizeSpan(Util.dpToPxDensity(14.0F)),
                                    0, length - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            style.setSpan(new AbsoluteSizeSpan(Util.dpToPxDensity(10.0F)),
                                    length - 1, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            vOnlineCount.setText(style);
                        } else {
                            vOnlineCount.setText(ol);
                        }
                        // The typeface is read from the app's assets each time a page is bound.
                        Typeface numberTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/DIN-Condensed-Bold-2.ttf");
                        vOnlineCount.setTypeface(numberTypeface);
                        // The topic is written only when roomTheme is not empty.
                        if (!TextUtils.isEmpty(room.roomTheme)) {
                            vTopic.setText(room.roomTheme);
                        }
                    }
                }
            }

            // Runs after every view is bound, so the adapter count, indicator and start page match
            // the new room list.
            setupPager();

        }
    }

}
