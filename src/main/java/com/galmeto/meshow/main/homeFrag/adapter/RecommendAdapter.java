/*
 * Adapts a list of column items into list rows; each item's type picks the row layout. getView
 * first lets the base class build the row and only handles types 0 to 6 itself: a grid of trump
 * rooms through the nested TrumpAdapter, an endless ad carousel through MyPagerAdapter, a header,
 * and loading or end rows. notifyDataSetChanged sorts the columns by type, then removes and
 * re-inserts the ad column before the list redraws. The ad pages, the ad count, the trump adapter
 * and the current holder are fields, so the ad carousel and the trump grid both rely on state that
 * getView sets.
 */
package com.galmeto.meshow.main.homeFrag.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galmeto.kkbasiclib.struct.RoomNode;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.struct.ActivityInfo;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.CustomIndicator;
import com.galmeto.meshow.R;
import com.galmeto.meshow.room.UI.base.MyBaseAdapter;
import com.galmeto.meshow.room.struct.ColumnItem;
import com.galmeto.meshow.room.widget.CustomViewPager;
import com.galmeto.meshow.util.widget.CornerImageView;
import com.galmeto.meshow.util.widget.PinnedSectionListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RecommendAdapter extends BaseTwoLineAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    private final static String TAG = RecommendAdapter.class.getSimpleName();

    protected RecommendAdapter() {
        super(null);
    }

    protected TrumpAdapter trumpAdapter;
    protected OnTrumpRoomClickListener trumpRoomClickListener;
    protected Context context9;
    protected ArrayList<ColumnItem> columnList;
    protected ArrayList<RoomNode> roomList;
    protected ArrayList<RoomNode> trumpRoomList;
    protected int leadingCount;

    private ColumnItemComparator comparator = new ColumnItemComparator();

    protected MyPagerAdapter pagerAdapter;
    private ArrayList<ActivityInfo> adList; // ADs

    protected int adCount;
    protected View.OnClickListener clickListener;
    protected List<View> adViews;

    /**
     * Returns true for types 0 to 6, the types whose rows this class inflates in getView.
     */
    private boolean isSpecialViewType(int type) {
        int[] types = {0, 1, 2, 3, 4, 5, 6};
        for (int i = 0; i < types.length; i++) {
            if (type == types[i]) {
                return true;
            }
        }
        return false;
    }

    /**
     * The cast means the view must sit inside a RelativeLayout, or a ClassCastException is thrown.
     */
    private void setViewLayout(View view, int marginLeft, int marginTop, int width, int height) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.leftMargin = marginLeft;
        layoutParams.topMargin = marginTop;
        view.setLayoutParams(layoutParams);
    }

    /**
     * 添加右下角的标签，不同的图标对应不同的样式
     * @param textView  需要改变样式的文字
     * @param roomNode  数据实体
     * @param position  房间图标类型
     */
    @Override
    protected void bindSideLabel(TextView textView, RoomNode roomNode, int position) {
        // The branches run in priority order and only the first match applies: an icon URL, then a
        // red label when the colour is 2 and there is text, then code 6, then a yellow label for
        // any other text. If none match, the view is left as it was, so TrumpAdapter hides it
        // before calling this.
        if (!TextUtils.isEmpty(roomNode.sideLabelIcon)) {
            GlideUtil.loadBackgroundUrl(textView, roomNode.sideLabelIcon);
            textView.setVisibility(View.VISIBLE);
            // An icon label is shown as an image of fixed size (80 by 25 dp, with 5 dp left and
            // top margins), so the text is cleared to leave only the image.
            setViewLayout(textView, Util.dpToPxDensity(5.0F), Util.dpToPxDensity(5.0F), Util.dpToPxDensity(80.0F), Util.dpToPxDensity(25.0F));
            textView.setText("");
        } else if (roomNode.sideLabelColor == 2 && !TextUtils.isEmpty(roomNode.sideLabelContent)) {
            textView.setBackgroundResource(R.drawable.kk_hotlabel_red);
            textView.setVisibility(View.VISIBLE);
            setViewLayout(textView, 0, Util.dpToPxDensity(8.0F), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setText(roomNode.sideLabelContent);
        } else if (position == 6) {
            textView.setBackgroundResource(R.drawable.kk_hotlabel_red);
            textView.setVisibility(View.VISIBLE);
            setViewLayout(textView, 0, Util.dpToPxDensity(8.0F), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setText(R.string.kk_ranktext_mike_order);
        } else if (!TextUtils.isEmpty(roomNode.sideLabelContent)) {
            textView.setBackgroundResource(R.drawable.kk_hotlabel_yellow);
            textView.setVisibility(View.VISIBLE);
            setViewLayout(textView, 0, Util.dpToPxDensity(8.0F), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setText(roomNode.sideLabelContent);
        }
    }

    @Override
    protected List<Long> collectUserIds() {
        // Trump room ids are put at the front of the base list, and only when both lists exist.
        // Example: base [7, 8] and trump [3] gives [3, 7, 8]. If either list is null, the base
        // list comes back unchanged.
        List<Long> userIds = super.collectUserIds();
        if (null != trumpAdapter) {
            List<Long> trumpIds = trumpAdapter.collectShownUserIds();
            if (null != userIds && null != trumpIds) {
                userIds.addAll(0, trumpIds);
            }
        }
        return userIds;
    }

    @Override
    public int getCount() {
        if (null == columnList) {
            return 0;
        }

        return columnList.size();
    }

    @Override
    public int getViewTypeCount() {
        // ListView requires every value from getItemViewType to be below this count, so column
        // types must stay in the range 0 to 10.
        return 11;
    }

    @Override
    public int getItemViewType(int position) {

        // With no columns, or a position past the end, this logs and falls back to type 0 instead
        // of reading the list.
        if (columnList == null || columnList.size() == 0 || position > columnList.size()) {
            Log.logWarning(TAG, "getItemViewType position = " + position
                    + ", mColumnList is null!!!");
            return 0;
        }

        return columnList.get(position).getType();
    }

    @Override
    protected int[] getSpecialViewTypes() {
        return new int[]{3};
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Locks on the class object, the same lock removeColumnsOfType takes, so column removal
        // and row building don't interleave.
        synchronized (RecommendAdapter.class) {
            // The base class gets the first chance; a non-null view means it built the row and
            // this method stops.
            View view = super.getView(position, convertView, parent);
            if (view != null) {
                return view;
            }

            int type = getItemViewType(position);
            // Types this class doesn't know return null, so the base class must cover every other
            // type in use.
            if (!isSpecialViewType(type)) {
                return null;
            }

            if (convertView == null) {
                // One holder class serves all row types, so only the fields for the inflated type
                // are set; the rest stay null, which is why later steps check them.
                currentHolder = new ViewHolder();
                switch (type) {
                    case 0:
                        convertView = LayoutInflater.from(context9).inflate(R.layout.kk_trump_container, parent, false);
                        currentHolder.trumpGrid = (GridView) convertView.findViewById(R.id.kk_trump_grid);
                        currentHolder.trumpEmptyView = convertView.findViewById(R.id.kk_list_empty);
                        // A new TrumpAdapter replaces the field each time a grid row is inflated,
                        // so collectUserIds reads from the newest grid.
                        trumpAdapter = new TrumpAdapter(context9);
                        currentHolder.trumpGrid.setAdapter(trumpAdapter);
                        if (null != trumpAdapter) {
                            currentHolder.trumpEmptyView.setVisibility(View.GONE);
                            trumpAdapter.updateItems(trumpRoomList, true);
                            trumpAdapter.refreshData();
                        }
                        break;
                    case 1:
                        convertView = LayoutInflater.from(context9).inflate(R.layout.live_room_view_pager, parent, false);
                        currentHolder.adLayout = (RelativeLayout) convertView.findViewById(R.id.ad_layout);
                        currentHolder.adBackground = convertView.findViewById(R.id.ad_background);
                        currentHolder.adPager = (CustomViewPager) convertView.findViewById(R.id.fixed_ad_pager);
                        currentHolder.adIndicator = (CustomIndicator) convertView.findViewById(R.id.ad_indicator);
                        currentHolder.lineLayout = (RelativeLayout) convertView.findViewById(R.id.line);
                        currentHolder.adLayout.setVisibility(View.GONE);
                        currentHolder.lineLayout.setVisibility(View.VISIBLE);
                        currentHolder.adPager.setOnClickListener(clickListener);
                        // adViews must exist before an ad row is built; it is cleared here and
                        // refilled with one view per ad, and MyPagerAdapter reads it by index.
                        adViews.clear();
                        List<ActivityInfo> mADList = null;
                        // The column's data is only used as ads when it is an ArrayList; otherwise
                        // mADList stays null and the else branch logs a warning.
                        if (columnList.size() > 0 && null != columnList.get(position) && null != columnList.get(position).getData()
                                && columnList.get(position).getData() instanceof ArrayList) {
                            mADList = (ArrayList<ActivityInfo>) columnList.get(position).getData();
                        }
                        if (null != mADList) {
                            if (mADList.size() > 0) {
                                currentHolder.adLayout.setVisibility(View.VISIBLE);
                            } else {
                                currentHolder.adLayout.setVisibility(View.GONE);
                            }
                            if (mADList.size() == 1) {
                                currentHolder.adIndicator.setCount(1);
                                currentHolder.adIndicator.setVisibility(View.GONE);
                            } else if (mADList.size() == 2) {
                                // With exactly two ads, both are appended again, so four pages
                                // cycle (A, B, A, B) while the indicator shows two dots. The
                                // append changes the list stored in the column.
                                mADList.add(mADList.get(0));
                                mADList.add(mADList.get(1));
                                currentHolder.adIndicator.setCount(2);
                                currentHolder.adIndicator.setVisibility(View.VISIBLE);
                            } else {
                                currentHolder.adIndicator.setCount(mADList.size());
                                currentHolder.adIndicator.setVisibility(View.VISIBLE);
                            }
                            // The count is taken after any duplication, so MyPagerAdapter wraps
                            // over every view that was built.
                            adCount = mADList.size();
                            int width = Global.windowWidth;
                            // The banner keeps a 720:190 ratio of the window width; for example, a
                            // width of 1080 gives a height of 1080 * 190 / 720 = 285.
                            int height = width * 190 / 720;
                            RelativeLayout.LayoutParams relayoutparace = (RelativeLayout.LayoutParams) currentHolder.adBackground.getLayoutParams();
                            relayoutparace.height = height;
                            relayoutparace.width = width;
                            currentHolder.adBackground.setLayoutParams(relayoutparace);
                            currentHolder.adBackground.setVisibility(View.VISIBLE);
                            for (int i = 0; i < adCount; i++) {
                                CornerImageView adView = new CornerImageView(context9);
                                adView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
                                adView.setScaleType(ImageView.ScaleType.FIT_XY);
                                adView.setShadeBackground(R.drawable.bg_placeholder);
                                adView.getPictureView().setBackgroundColor(context9.getResources().getColor(R.color.kk_dcdcdc));
                                String path = mADList.get(i).topMobileURL;

                                GlideUtil.loadWithModifier(adView.getPictureView(), path, builder -> builder.setSize(Global.windowWidth - Util.dpToPxDensity(10.0F), width * 190 / 720));

                                adView.setTag(mADList.get(i));
                                // Besides the ActivityInfo tag, a second tag under a fixed key
                                // holds the activity id, so the click listener can read either
                                // one.
                                adView.setTag(2131827546, Integer.valueOf(mADList.get(i).activityId));
                                adView.setOnClickListener(clickListener);
                                adViews.add(adView);
                            }
                            // A single pager adapter is kept and reused, because it reads adCount
                            // and adViews from the outer adapter instead of holding its own
                            // copies.
                            if (null == pagerAdapter) {
                                pagerAdapter = new MyPagerAdapter();
                            }
                            currentHolder.adPager.setAdapter(pagerAdapter);
                            currentHolder.adPager.setTag(currentHolder.adIndicator);
                            currentHolder.adPager.setCustomPageChangeListener(new CustomViewPager.OnCustomPageChangeListener() {
                                @Override
                                public void onCustomPageSelected(CustomViewPager viewPager, int position) {
                                    if (((CustomIndicator) viewPager.getTag()).getCount() == 0) {
                                        return;
                                    }
                                    ((CustomIndicator) viewPager.getTag()).setCurrentPosition(position % ((CustomIndicator) viewPager.getTag()).getCount());
                                }
                            });
                            // Starting at adCount * 100 (300 for three ads) lands on the first ad,
                            // since 300 % 3 is 0, and leaves plenty of pages to swipe back
                            // through.
                            currentHolder.adPager.setCurrentItem(adCount * 100);
                            currentHolder.adPager.setViewCount(adCount);
                            currentHolder.adPager.setAutoStartSwitch(true);
                        } else {
                            Log.logWarning(TAG, "getView ColumnItem.ITEM_TYPE_ADVIEW  mADList is null!!!");
                        }
                        break;
                    case 6:
                        // 加载的进度条
                        convertView = LayoutInflater.from(context9).inflate(R.layout.kk_bottom_loading_item,
                                parent, false);
                        currentHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.loadingbar);
                        currentHolder.loadingText = (TextView) convertView.findViewById(R.id.progress_text);
                        break;
                    case 5:
                        convertView = LayoutInflater.from(context9).inflate(R.layout.kkonly_loading_end, parent, false);
                        break;
                    case 4:
                        convertView = LayoutInflater.from(context9).inflate(R.layout.kk_bottom_loading_item, parent, false);
                        currentHolder.loadingBar = (ProgressBar) convertView.findViewById(R.id.loadingbar);
                        currentHolder.progressText = (TextView) convertView.findViewById(R.id.progress_text);
                        break;
                    case 2:
                        convertView = LayoutInflater.from(context9).inflate(R.layout.kk_index_header, parent, false);
                        currentHolder.footerView = convertView.findViewById(R.id.footer_view);
                        break;
                }

                // The holder is stored as the tag so a recycled row can get its views back without
                // calling findViewById again.
                convertView.setTag(currentHolder);
            } else {
                // For a recycled row, the holder stored on the view becomes the current holder.
                currentHolder = (ViewHolder) convertView.getTag();
            }

            // Both load-more widgets are hidden first; only a type 4 row shows them again below.
            if (currentHolder.loadingBar != null && currentHolder.progressText != null) {
                currentHolder.loadingBar.setVisibility(View.GONE);
                currentHolder.progressText.setVisibility(View.GONE);
            }

            switch (type) {
                case 0:
                    // An empty trump list clears the grid adapter instead of passing it an empty
                    // list.
                    if (trumpRoomList.size() == 0) {
                        if (null != trumpAdapter) {
                            trumpAdapter.clearItems();
                            trumpAdapter.refreshData();
                        }
                        currentHolder.trumpEmptyView.setVisibility(View.GONE);
                    } else {
                        if (null != trumpAdapter && currentHolder != null) {
                            currentHolder.trumpEmptyView.setVisibility(View.GONE);
                            trumpAdapter.updateItems(trumpRoomList, true);
                            trumpAdapter.refreshData();
                        }
                    }
                    break;
                case 2:
                    if (currentHolder.footerView != null) {
                        // The header's footer spacer is hidden when the header is the first row,
                        // so nothing sits above the top of the list.
                        currentHolder.footerView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                    }
                    break;
                case 6:
                    currentHolder.progressBar.setVisibility(View.GONE);
                    currentHolder.loadingText.setVisibility(View.VISIBLE);
                    currentHolder.loadingText.setText(R.string.more_loading);
                    break;
                case 4:
                    currentHolder.loadingBar.setVisibility(View.VISIBLE);
                    currentHolder.progressText.setVisibility(View.VISIBLE);
                    currentHolder.progressText.setText(R.string.kk_loading);
                    //自动加载更多
                    tryLoadMore();
                    break;
            }

            return convertView;
        }
    }

    @Override
    protected int getRoomIndex(RoomNode room) {
        // Returns -1 for a room that isn't listed, and 0 when there is no room list.
        return null != roomList ? roomList.indexOf(room) : 0;
    }

    @Override
    public void notifyDataSetChanged() {
        // Collections.sort is stable, so columns of equal type keep their relative order.
        Collections.sort(columnList, comparator);
        // 广告需要根据其他数据的情况是否显示(无数据 || 数据量小于 8时不显示)
        removeColumnsOfType(1);
        // The ad column is added only when at least 8 rooms and at least one ad are loaded.
        if (roomList != null && roomList.size() >= 8 && adList != null && adList.size() > 0) {
            ColumnItem item = new ColumnItem();
            item.setType(1);
            item.setStatus(1);
            item.setData(adList);
            // The ad goes at index 6 when trump rooms are present and at index 5 otherwise. The
            // list must already hold that many columns, and trumpRoomList must be non-null.
            if (trumpRoomList.size() > 0) {
                columnList.add(6, item);
            } else {
                columnList.add(5, item);
            }
        }
        super.notifyDataSetChanged();
    }

    @Override
    protected List<RoomNode> getRooms() {
        return this.roomList;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return false;
    }

    @Override
    protected void onItemBound(int mode, View convertView, View firstView,
                               View secondView) {
    }

    public void onRecycleView(View view) {

    }

    @Override
    public int getPinnedHeaderCount() {
        return 0;
    }

    protected void removeColumnsOfType(int type) {
        synchronized (RecommendAdapter.class) {
            // The index only moves forward when nothing is removed, because a removal shifts the
            // next item into the current slot.
            for (int i = 0; i < columnList.size(); ) {
                ColumnItem item = columnList.get(i);
                if (item.getStatus() == type) {
                    columnList.remove(item);
                } else {
                    i++;
                }
            }
        }
    }

    @Override
    protected RoomNode getLeftItem(int mode) {
        // The argument is used as a column index; that column's data must be a list of rooms, with
        // the left item first.
        if (mode < columnList.size()) {
            List<RoomNode> rooms = (ArrayList<RoomNode>) columnList.get(mode).getData();
            return rooms.size() >= 1 ? rooms.get(0) : null;
        }
        return null;
    }

    @Override
    protected RoomNode getRightItem(int mode) {
        if (mode < columnList.size()) {
            List<RoomNode> rooms = (ArrayList<RoomNode>) columnList.get(mode).getData();
            // The right cell is filled only when the column holds exactly two rooms.
            return (rooms.size() == 2) ? rooms.get(1) : null;
        }
        return null;

    }

    @Override
    public int getRequestId() {
        // Returns the number of loaded rooms, or 0 when none are loaded.
        return roomList == null ? 0 : roomList.size();
    }

    @Override
    public int getMaxId() {
        // Returns leadingCount unchanged.
        return leadingCount;
    }

    /**
     * Holds the views of one trump grid cell; the picture gets a round placeholder once, when the
     * cell is created.
     */
    private static class Trump {
        CornerImageView picture;
        TextView nameText;
        LinearLayout container;
        TextView labelText;

        Trump(View view) {
            picture = (CornerImageView) view.findViewById(R.id.trump_picture);
            picture.setShadeBackground(R.drawable.bg_placeholder_round);
            nameText = (TextView) view.findViewById(R.id.trump_name);
            container = (LinearLayout) view.findViewById(R.id.trump_container);
            labelText = (TextView) view.findViewById(R.id.trump_label);
        }
    }

    // 头部放推荐主播
    protected class TrumpAdapter extends MyBaseAdapter<RoomNode> {
        /**
         * The highest position bound so far; it never decreases, so it covers every cell that has
         * been shown.
         */
        private int maxPosition = 0;

        public TrumpAdapter(Context context) {
            super(context);
        }

        public List<Long> collectShownUserIds() {
            List<Long> userIds = null;
            // Ids are collected only while maxPosition is still a valid index. For example,
            // maxPosition 3 with five items gives the ids at positions 0 to 3, skipping null
            // rooms. If the list has shrunk to three items or fewer, or there are no items, the
            // result is null.
            if (null != items && maxPosition < items.size()) {
                userIds = new ArrayList<>();
                for (int i = 0; i <= maxPosition; i++) {
                    RoomNode room = items.get(i);
                    if (null != room) {
                        userIds.add(room.userId);
                    }
                }
            }
            return userIds;
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            Trump trump;
            if (null == convertView) {
                convertView = inflater.inflate(R.layout.kk_trump_item, parent, false);
                trump = new Trump(convertView);
                convertView.setTag(trump);
            } else {
                trump = (Trump) convertView.getTag();
            }

            if (items != null && items.size() > 0) {
                // Records the furthest cell drawn, which collectShownUserIds reads.
                if (position > maxPosition) {
                    maxPosition = position;
                }
                final RoomNode room = (RoomNode) getItem(position);

                // Uses the static GIF frame when there is one and falls back to the small
                // thumbnail otherwise.
                String pictureUrl = TextUtils.isEmpty(room.room_gif_static) ? room.roomThumb_small : room.room_gif_static;
                GlideUtil.loadWithWrap(trump.picture.getPictureView(), pictureUrl,
                        builder -> builder.setSize(118, 116),
                        wrap -> GlideUtil.applyCrossFade(wrap).error(R.drawable.kk_avatar_default).placeholder(R.drawable.kk_avatar_default));
                trump.nameText.setText(room.roomName);
                // The listener holds this cell's room and position, so a recycled view always
                // reports the room it currently shows.
                trump.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (null != trumpRoomClickListener) {
                            trumpRoomClickListener.onTrumpRoomClick(room, position);
                        }
                    }
                });
                int labelIcon = room.roomIcon;
                // Hidden first because bindSideLabel leaves the view as it was when no label case
                // applies.
                trump.labelText.setVisibility(View.GONE);
                bindSideLabel(trump.labelText, room, labelIcon);
            }
            return convertView;
        }
    }

    /**
     * Only the fields for the row type that was inflated are set.
     */
    class ViewHolder {
        // 推荐主播
        GridView trumpGrid;  // 推荐主播
        View trumpEmptyView; // 推荐主播

        ProgressBar progressBar;    // 加载时候的进度
        TextView loadingText;       //  正在加载中...
        View footerView;            // 占位布局

        ProgressBar loadingBar;     // 加载更多的进度
        TextView progressText;      //  正在加载中...加载更多

        RelativeLayout adLayout;    //运营位内容
        View adBackground;
        CustomViewPager adPager;   //广告栏
        CustomIndicator adIndicator;  //广告栏指示器

        RelativeLayout lineLayout;  //最底部分界线
    }

    /**
     * Orders columns by type ascending, so, for example, a type 0 grid sorts before a type 2
     * header.
     */
    class ColumnItemComparator implements Comparator<ColumnItem> {

        @Override
        public int compare(ColumnItem clumn1, ColumnItem column2) {
            if (clumn1.getType() == column2.getType()) {
                return 0;
            } else if (clumn1.getType() > column2.getType()) {
                return 1;
            } else {
                return -1;
            }
        }

    }

    /**
     * The holder of the row getView last built or reused; it is shared with the binding steps in
     * getView.
     */
    protected ViewHolder currentHolder;

    protected class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // A single ad gives one fixed page; otherwise the count is Integer.MAX_VALUE so
            // swiping seems endless.
            if (adCount == 1) {
                return 1;
            }
            return Integer.MAX_VALUE;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            int itemPosition = 0;
            if (adCount == 0) {
                return null;
            }

            if (adCount > 0) {
                // Each of the many pages maps onto one of the adCount views by position modulo
                // adCount; for example, position 301 with 3 ads uses view 2.
                itemPosition = position % adCount;
            }
            try {
                ((ViewPager) container).removeView(adViews.get(itemPosition));
                CornerImageView corView = (CornerImageView) adViews.get(itemPosition);
                ((ViewPager) container).addView(corView, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return adViews.get(itemPosition);
        }


        /**
         * Nothing is removed here; views stay attached and are moved by instantiateItem when their
         * page comes back.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are the ad views themselves, so identity is the match.
            return view == object;
        }
    }

    /**
     * Called with the room and its grid position when a trump cell's container is tapped.
     */
    public interface OnTrumpRoomClickListener {
        void onTrumpRoomClick(RoomNode room, int position);
    }
}
