/*
 * Builds a list adapter whose rows are ColumnItem entries in columnList: a banner row, a sports
 * row, two-room rows built from roomList, and one footer row chosen by whether more rooms remain.
 * Each append method removes rows with the same status, adds new ones and usually notifies.
 * notifyDataSetChanged first sorts rows by status, so banner (0), sports (2), room pairs (5) and
 * footers (6, 7, 8) end up in that order. getView lets the base class render a row first;
 * otherwise it inflates or reuses a ViewHolder per view type. Showing footer type 6 calls
 * tryLoadMore, which drives paging.
 */
package com.galmeto.meshow.main.homeFrag.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.kkbasiclib.struct.RoomNode;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.struct.ActivityInfo;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.CornerView;
import com.galmeto.kkcommon.widget.banner.Banner;
import com.galmeto.kkcommon.widget.banner.loader.ImageLoaderInterface;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.R;
import com.galmeto.meshow.main.widget.ChannelZeroFunctionView;
import com.galmeto.meshow.room.struct.ColumnItem;
import com.galmeto.meshow.struct.SportAdvanceBean;
import com.galmeto.meshow.widget.PreviewSportView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class CommonChannelPageAdapter extends BaseTwoLineAdapter {
    private static final String TAG = CommonChannelPageAdapter.class.getSimpleName();
    protected ArrayList<ColumnItem> columnList;
    protected Context context8;

    //直播间
    protected ArrayList<RoomNode> roomList;

    protected int columnFlag = 0;


    //视窗宽度，banner图高度
    int itemWidth2 = Global.windowWidth;
    /**
     * Banner height keeps a 710:130 ratio to the window width; with integer math a 1080 px width
     * gives 1080*130/710 = 197.
     */
    int itemHeight2 = itemWidth2 * 130 / 710;


    //banner
    protected ArrayList<ActivityInfo> adList;
    /**
     * Copy of the ads last pushed into the banner, compared in getView so an unchanged list does
     * not restart the banner.
     */
    private List<ActivityInfo> lastAdList = new ArrayList<>();
    /**
     * Set whenever a banner view is newly inflated, so a fresh view is filled even when the ad
     * list equals lastAdList.
     */
    private boolean bannerDirty;

    //体育
    private List<SportAdvanceBean> sportList;
    /**
     * Same change-detection pair as lastAdList/bannerDirty, but for the sports row.
     */
    private List<SportAdvanceBean> lastSportList = new ArrayList();
    /**
     * Total passed to appendSportData, handed to the sport view as its title id when the row is
     * bound.
     */
    private int sportTotal;
    private boolean sportDirty;
    /**
     * Total room count given to appendRoomList; it decides which footer row is added and is
     * returned by getMaxId.
     */
    protected int roomTotal = 0; //直播间总数量
    protected int itemTypeFlag = 0;
    protected boolean adLoaded = false;//广告是否已加载


    private void initLists() {
        columnList = new ArrayList<>();
        roomList = new ArrayList<>();
    }

    /**
     * Bubble sort by status, ascending and in place. Swaps happen only on a strict greater-than,
     * so rows with equal status, such as room pairs, keep their order. The flag actually records
     * whether the last pass swapped anything, and the sort stops after a pass with no swaps.
     * Example: statuses [5,5,0] become [5,0,5] after the first pass and [0,5,5] after the second.
     * A null list is ignored.
     */
    public void sortColumns(List<ColumnItem> columns) {
        if (columns == null) return;
        boolean sorted = true;
        for (int i = 1; i < columns.size(); i++) {
            if (!sorted) break;
            sorted = false;
            for (int j = 0; j < columns.size() - i; j++) {
                if (columns.get(j).getStatus() > columns.get(j + 1).getStatus()) {
                    Collections.swap(columns, j, j + 1);
                    sorted = true;
                }
            }
        }
    }

    /**
     * View types this class renders itself once the base class declines; for any other type
     * getView returns null.
     */
    int[] handledViewTypes = {0, 5, 6, 7, 8, 2, 1};

    private boolean isSpecialViewType(int type) {
        if (handledViewTypes != null) {
            for (int handledType : handledViewTypes) {
                if (type == handledType) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Column and room lists are created here, so they are non-null from construction on; adList
     * stays null until appendAdData runs.
     */
    public CommonChannelPageAdapter(Context context) {
        super(context);
        context8 = context;
        initLists();
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    protected View.OnClickListener itemClickListener;


    @Override
    protected void onItemBound(int type, View itemView, View lineLayout, View flTag) {

    }

    /**
     * After the base reset, network status 0 drops the type-6 loading footer and refreshes.
     * Otherwise, when getLoadCount() is 4 or more, the footer is also dropped and a long toast is
     * shown. In every non-zero network case tryLoadMore is then called.
     */
    @Override
    public void reset() {
        super.reset();
        int networkStatus = Util.getNetworkStatus(context8);
        if (networkStatus == 0) {
            removeColumnsOfType(6);
            notifyDataSetChanged();
        } else {
            if (getLoadCount() >= 4) {
                removeColumnsOfType(6);
                notifyDataSetChanged();
                Util.showLongToastRes(2131822950);
            }
            tryLoadMore();
        }
    }

    /**
     * 添加体育数据
     */
    public void appendSportData(List<SportAdvanceBean> data, int sportTotal) {
        // Null or empty data is ignored and the old sports row is kept. Otherwise the sports row
        // is replaced and appended at the end, and sorting moves it ahead of the room rows.
        // Nothing is notified here, so the row only appears after the next notifyDataSetChanged.
        if (null == data || data.size() == 0) {
            Log.logTaskMessage(TAG, "append AdData is null ");
            return;
        }
        this.sportTotal = sportTotal;
        removeColumnsOfType(2);
        Log.logTaskMessage(TAG, "append sportData for adapter ,size = " + data.size());
        final ColumnItem parent = new ColumnItem();
        parent.setType(2);
        parent.setStatus(2);
        parent.setData(data);
        columnList.add(parent);
        sportList = data;
    }


    @Override
    public int getCount() {
        if (null == columnList) {
            return 0;
        }
        return columnList.size();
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
     * An empty list or an out-of-range position yields 0, the banner type, instead of throwing.
     */
    @Override
    public int getItemViewType(int position) {
        try {
            if (columnList != null && columnList.size() != 0) {
                return columnList.get(position).getType();
            }
            Log.e(TAG, "getItemViewType position = " + position + ", mColumnList is null!!!");
            return 0;
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Covers types 0 through 11, which are all the type values this adapter can report.
        return 12;
    }

    //特殊ViewType：直播间，广告banner
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Keeps the original convertView separate so the catch block can tell whether a recycled
        // view was involved.
        View rootView = convertView;

        // Any non-null view from the base class is returned as it is and skips all binding below.
        View roomView = super.getView(position, convertView, parent);
        if (roomView != null) {
            return roomView;
        } else {

            try {
                int viewType = getItemViewType(position);
                if (!isSpecialViewType(viewType)) {
                    return null;
                }

                ViewHolder holder = null;

                // A recycled view from another row type may carry a tag of a different class; the
                // cast failure is swallowed and holder stays null, so a new view is inflated.
                if (rootView != null) {
                    try {
                        holder = (ViewHolder) rootView.getTag();
                    } catch (Exception e) {
                        // tag is not a ViewHolder, inflate a new view
                    }
                }

                if (rootView == null || holder == null) {

                    holder = new ViewHolder();
                    switch (viewType) {
                        case 0: // banner
                            rootView = LayoutInflater.from(context8).inflate(2131493424, parent, false);
                            holder.bannerContainer = rootView.findViewById(R.id.banner_container);
                            holder.lineLayout = rootView.findViewById(R.id.line);

                            holder.banner = rootView.findViewById(R.id.banner);
                            // The banner is sized explicitly to the window width and the derived
                            // height, matching the size used when loading images.
                            holder.banner.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(itemWidth2, itemHeight2));
                            holder.banner.setOnPageChangeListener(createPageChangeListener());
                            //banner数据脏器标记
                            bannerDirty = true;
                            Log.logTaskMessage("ChargeBanner", "刷新banner");
                            break;

                        case 2: // 体育
                            rootView = LayoutInflater.from(context8).inflate(2131493354, parent, false);
                            holder.sportView = rootView.findViewById(R.id.sport_view);
                            sportDirty = true;
                            break;

                        // Types 8 and 6 inflate the same layout but keep its widgets in different
                        // holder fields. Because of this, the visibility reset below only touches
                        // type-6 holders.
                        case 8:
                            rootView = LayoutInflater.from(context8).inflate(2131493864, parent, false);
                            holder.spinner = rootView.findViewById(R.id.loading_view);
                            holder.hintText = rootView.findViewById(R.id.loading_hint);
                            break;
                        case 6:
                            rootView = LayoutInflater.from(context8).inflate(2131493864, parent, false);
                            holder.loadingBar = rootView.findViewById(R.id.loading_view);
                            holder.statusText = rootView.findViewById(R.id.loading_hint);
                            break;
                        case 7:
                            rootView = LayoutInflater.from(context8).inflate(2131493377, parent, false);
                            break;
                        case 11:
                            rootView = LayoutInflater.from(context8).inflate(2131493114, parent, false);
                            holder.functionView = rootView.findViewById(R.id.function_view);
                            holder.functionView.setRoomClickCallback((RoomNode room, Integer roomPosition) -> {
                                dispatchRoomClick(room, roomPosition);
                            });
                            break;
                        default:
                            holder = null;
                            break;
                    }
                    if (holder == null) {
                        return null;
                    } else {

                        rootView.setTag(holder);
                    }
                }

                // Type-6 widgets are hidden before binding and shown again only by the type-6
                // case, so a reused holder never shows stale state.
                if (holder.loadingBar != null && holder.statusText != null) {
                    holder.loadingBar.setVisibility(View.GONE);
                    holder.statusText.setVisibility(View.GONE);
                }


                switch (viewType) {
                    case 0:
                        if (adList == null) {
                            break;
                        }

                        // List.equals compares elements in order. lastAdList is a separate copy
                        // because adList can be changed in place by addActivityInfo and
                        // removeActivityInfo; comparing a list against itself would always look
                        // unchanged.
                        if (bannerDirty || adList == null || !adList.equals(lastAdList)) {
                            //更新广告信息
                            holder.bannerContainer.setBackground(ResourceUtil.getDrawableByName("kk_theme_banner_bg_" + MeshowSetting.getInstance().getConfigTheme()));
                            holder.banner.setBannerStyle(7);
                            holder.banner.setImageLoader(imageLoader);
                            holder.banner.setImages(adList);
                            holder.banner.start();
                            lastAdList.clear();
                            lastAdList.addAll(adList);
                            bannerDirty = false;
                        } else {
                            Log.logTaskMessage("ChargeBanner", "懒得刷了");
                        }
                        break;
                    case 2:
                        if (sportList == null) {
                            break;
                        }

                        if (sportDirty || sportList == null || !sportList.equals(lastSportList)) {
                            holder.sportView.setTitleId(sportTotal);
                            holder.sportView.setData(sportList);
                            lastSportList.clear();
                            lastSportList.addAll(sportList);
                            sportDirty = false;
                        } else {
                            Log.logTaskMessage("sport view", "懒得刷了");
                        }
                        break;
                    // Each time this footer is bound, the spinner and hint are shown and the next
                    // page is requested.
                    case 6:
                        holder.loadingBar.setVisibility(View.VISIBLE);
                        holder.statusText.setVisibility(View.VISIBLE);
                        holder.statusText.setText(2131823328);
                        tryLoadMore();
                        break;
                    // The type-8 footer shows only a text hint, with the spinner hidden.
                    case 8:
                        holder.spinner.setVisibility(View.GONE);
                        holder.hintText.setVisibility(View.VISIBLE);
                        holder.hintText.setText(2131823325);
                        break;
                    case 11:
                        //设置时把数据传进去
                        ColumnItem columnItem = columnList.get(position);
                        if (columnItem != null) {
                            List<RoomNode> nodes = (List<RoomNode>) columnItem.getData();
                            holder.functionView.setChannelData(columnItem.getDesc(), nodes);
                        }
                        break;
                }
                return rootView;
            } catch (Exception e) {
                if (convertView != null) {
                    return getView(position, null, parent);
                }
                return null;
            }
        }

    }

    /**
     * Forwards clicks from the function view to roomClickListener and does nothing while no
     * listener is set.
     */
    private void dispatchRoomClick(RoomNode room, Integer position) {
        if (null != roomClickListener)
            roomClickListener.onRoomClick(room, position);
    }


    @Override
    public void notifyDataSetChanged() {
        // Sorting happens before every notify, so the banner inserted at index 0, the sports row
        // and the appended footers are put in status order before the list redraws.
        sortColumns(this.columnList);
        super.notifyDataSetChanged();
    }

    @Override
    protected List<RoomNode> getRooms() {
        return roomList;
    }

    /**
     * 添加一项活动信息
     */

    protected void addActivityInfo(ActivityInfo activityInfo) {
        // Does nothing while no ad list exists yet, or when an equal item is already present. A
        // new item goes to the front, and appendAdData then rebuilds the banner row and notifies.
        if (adList == null || adList.contains(activityInfo)) {
            return;
        }

        adList.add(0, activityInfo);
        //刷新ListView
        appendAdData(adList);
        Log.logTaskMessage(TAG, "add activityInfo => " + activityInfo);
    }

    /**
     * 删除一项活动信息
     */
    protected void removeActivityInfo(ActivityInfo activityInfo) {
        // Only an item already in the list is removed; appendAdData then rebuilds the banner row
        // from the shortened list.
        if (adList == null || !adList.contains(activityInfo)) {
            return;
        }

        adList.remove(activityInfo);
        //刷新ListView
        appendAdData(adList);
        Log.logTaskMessage(TAG, "remove activityInfo => " + activityInfo);
    }

    /**
     * 添加直播间数据
     */
    public void appendRoomList(int total, ArrayList<RoomNode> data, final ArrayList<RoomNode> nextData, boolean requestLastPos) {
        // Replaces the whole room list rather than appending to it, rebuilds every pair row, then
        // sets up exactly one footer and notifies. Null or empty data leaves everything unchanged.
        if (data == null || data.size() <= 0) {
            Log.logTaskMessage(TAG, "append RoomList is null ");
            return;
        }
        Log.logTaskMessage(TAG, "append RoomList for adapter ,size = " + data.size() + "  total = " + total);

        roomTotal = total;
        roomList.clear();
        roomList.addAll(data);

        removeColumnsOfType(5);

        // Row count is the number of rooms divided by two, rounded up: 5 rooms give 2 + 1 = 3
        // rows, namely [0,1], [2,3] and [4].
        int col = roomList.size() / 2;
        if (roomList.size() % 2 > 0) {
            col++;
        }


        for (int i = 0; i < col; i++) {
            if (2 * (i + 1) <= roomList.size()) {
                RoomNode firstRoom = roomList.get(2 * i);
                // Each room's pos is set to its index in roomList, so a click can report its
                // position in the full list.
                firstRoom.pos = 2 * i;
                RoomNode secondRoom = roomList.get(2 * i + 1);
                secondRoom.pos = 2 * i + 1;
                List roomPair = new ArrayList(2);
                roomPair.add(firstRoom);
                roomPair.add(secondRoom);

                final ColumnItem child = new ColumnItem();
                child.setType(5);
                child.setStatus(5);
                child.setData(roomPair);
                columnList.add(child);
            } else if (2 * i + 1 <= roomList.size()) {
                RoomNode firstRoom = roomList.get(2 * i);
                firstRoom.pos = 2 * i;
                List roomPair = new ArrayList(2);
                roomPair.add(firstRoom);
                final ColumnItem child = new ColumnItem();
                child.setType(5);
                child.setStatus(5);
                child.setData(roomPair);
                columnList.add(child);
            }
        }

        // All footer kinds are cleared first. Each branch below adds exactly one footer, so
        // repeated calls never stack footers.
        removeColumnsOfType(8);
        removeColumnsOfType(6);
        removeColumnsOfType(7);
        // With nextData, fewer than 20 items gives the static type-7 row, and 20 or more gives the
        // type-6 row, which loads more. Without it, the total decides: total 50 with 40 loaded
        // gives type 6, and 40 of 40 gives type 7.
        if (nextData != null) {
            if (nextData.size() < 20) {
                final ColumnItem loadingViewColumn = new ColumnItem();
                loadingViewColumn.setType(7);
                loadingViewColumn.setStatus(7);
                columnList.add(loadingViewColumn);
            } else {
                final ColumnItem noUpdateViewColumn = new ColumnItem();
                noUpdateViewColumn.setType(6);
                noUpdateViewColumn.setStatus(6);
                columnList.add(noUpdateViewColumn);
            }
        } else {
            if (roomTotal > roomList.size()) {
                final ColumnItem noUpdateViewColumn = new ColumnItem();
                noUpdateViewColumn.setType(6);
                noUpdateViewColumn.setStatus(6);
                columnList.add(noUpdateViewColumn);
            }

            if (roomTotal <= roomList.size()) {
                final ColumnItem loadingViewColumn = new ColumnItem();
                loadingViewColumn.setType(7);
                loadingViewColumn.setStatus(7);
                columnList.add(loadingViewColumn);
            }
        }
        // The base-class notifying flag takes requestLastPos before the refresh it applies to.
        this.notifying = requestLastPos;
        notifyDataSetChanged();
    }

    /**
     * Matches on status rather than type; every row built in this class sets both to the same
     * value. The iterator's remove allows deleting while looping.
     */
    protected void removeColumnsOfType(int type) {
            synchronized (this) {
                for (Iterator<ColumnItem> iterator = columnList.iterator(); iterator.hasNext(); ) {
                    if (iterator.next().getStatus() == type) {
                        iterator.remove();
                    }
                }
            }
    }

    /**
     * 添加广告数据
     */
    public void appendAdData(ArrayList<ActivityInfo> data) {
        // Null or empty data is ignored, so the existing banner row stays. Otherwise the banner
        // row is rebuilt at index 0, and adList keeps the caller's list itself, so later in-place
        // edits are seen by getView's comparison.
        if (null == data || data.size() == 0) {
            Log.logTaskMessage(TAG, "append AdData is null ");
            return;
        }
        Log.logTaskMessage(TAG, "append AdData for adapter ,size = " + data.size());
        //刷新广告数据
        removeColumnsOfType(0);
        final ColumnItem parent = new ColumnItem();
        parent.setType(0);
        parent.setStatus(0);
        parent.setData(data);
        columnList.add(0, parent);
        adList = data;
        Log.logTaskMessage(TAG, "append AdData for adapter ,add ok ");
        notifyDataSetChanged();
    }

    @Override
    protected RoomNode getLeftItem(int position) {
        // Returns the first element of the row's data for an in-range position, or null past the
        // end.
        if (position < columnList.size()) {
            ArrayList<RoomNode> columItemData = (ArrayList<RoomNode>) columnList.get(position).getData();
            if (columItemData.size() >= 1) {
                return columItemData.get(0);
            }
        }
        return null;
    }

    @Override
    protected int getRoomIndex(RoomNode room) {
        // Uses equals-based indexOf, so a room that is not loaded gives -1.
        if (roomList != null) {
            return this.roomList.indexOf(room);
        }
        return 0;
    }

    @Override
    public int getRequestId() {
        // Reports how many rooms are currently loaded.
        if (this.roomList == null) {
            return 0;
        }
        return this.roomList.size();
    }

    @Override
    protected RoomNode getRightItem(int position) {
        if (position < columnList.size()) {
            ArrayList<RoomNode> columItemData = (ArrayList<RoomNode>) columnList.get(position).getData();
            // Only a full pair has a right item; the single-room last row returns null.
            if (columItemData.size() == 2) {
                return columItemData.get(1);
            }
        }
        return null;
    }

    @Override
    public int getMaxId() {
        return roomTotal;
    }


    /**
     * One holder class serves all row types; only the fields for the inflated type are set, and
     * the rest stay null.
     */
    class ViewHolder {
        PreviewSportView sportView;
        RelativeLayout bannerContainer;
        Banner banner;
        ProgressBar loadingBar;
        TextView statusText;
        ProgressBar spinner;
        TextView hintText;
        ChannelZeroFunctionView functionView;
        RelativeLayout lineLayout;
    }

    /**
     * Supplies banner pages. Each page view is sized like the banner and tagged both with its
     * ActivityInfo and with the activity id under a key, so the shared itemClickListener can tell
     * which ad was clicked. Images load from topMobileURL at banner size.
     */
    private ImageLoaderInterface<ActivityInfo, CornerView> imageLoader = new ImageLoaderInterface<ActivityInfo, CornerView>() {
        @Override
        public void displayImage(Context context, ActivityInfo path, CornerView imageView) {
            if (path != null) {
                GlideUtil.loadWithModifier(imageView,path.topMobileURL,(GlideUtil.Modifier mod) -> {
                    mod.setSize(new int[]{itemWidth2, itemHeight2});
                });
            }
        }

        @Override
        public CornerView createImageView(Context context, ActivityInfo path, int pos) {
            // A null item yields no page view, and displayImage likewise skips null items.
            if (path == null) {
                return null;
            }
            CornerView imageView = new CornerView(context8);
            imageView.setRadius(pos);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(itemWidth2, itemHeight2));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setBackgroundColor(context8.getResources().getColor(2131101236));
            imageView.setTag(path);
            imageView.setTag(R.id.activity_id, path.activityId);
            imageView.setOnClickListener(itemClickListener);

            return imageView;
        }
    };

    /**
     * 创建监听滚动的监听器.
     *
     * @return OnBannerPageChangeListener
     */
    protected Banner.OnBannerPageChangeListener createPageChangeListener() {

        // Returns null by default; the result is attached to each banner when it is inflated, so
        // overriding it is the way to receive page-change callbacks.
        return null;
    }

}
