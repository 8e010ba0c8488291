/*
 * Backs a two-column list of followed rooms, where each entry is a ColumnItem whose type picks the
 * row kind and whose status sets its place in the list. setPageData and updateList split room
 * lists into rows of one or two RoomNodes (types 1 and 6). The add methods and resetToOnlineItems
 * insert single top, header, notice and loading entries, first removing older entries of the same
 * status. Every notifyDataSetChanged call sorts items by status before the base refresh, so row
 * order follows status rather than insertion order. getView first takes the base adapter's view
 * and sets card backgrounds and badges on it; when the base returns nothing, it inflates the other
 * row kinds with a local ViewHolder. Binding the type 7 footer asks moreListener for the page held
 * in pageNo, which updateList advances.
 */
package com.galmeto.meshow.main.myfollow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.R;
import com.galmeto.meshow.main.homeFrag.adapter.BaseTwoLineAdapter;
import com.galmeto.meshow.room.struct.ColumnItem;
import com.galmeto.meshow.widget.RoundAngleImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FollowTwoLineAdapter extends BaseTwoLineAdapter {

    /**
     * Receives the notice-row click with the number of first-page rooms; while null, clicks do
     * nothing.
     */
    private IFollowTwoLineAdaterListener listener;
    /**
     * Page size given to setPageData; when fewer online rooms than this arrive and offline rooms
     * exist, the notice row is shown.
     */
    private int pageSize = 0;
    /**
     * Online rooms of the first page, laid out as type 1 rows by setPageData and counted by
     * onFooterClick.
     */
    private ArrayList<RoomNode> pageNodes;

    private int pendingType = 0;

    /**
     * Page number passed to moreListener when the type 7 footer binds; updateList sets it to 2 on
     * a non-refresh call and adds one on each refresh call.
     */
    private int pageNo = 1;

    /**
     * Gates refilling the extra container in getView; it is cleared after one refill so later
     * binds keep the views already added.
     */
    private boolean viewsPending = false;

    /**
     * Item types getView may inflate itself once the base adapter returns no view;
     * isSpecialViewType checks against this list.
     */
    int[] validViewTypes = {0, 1, 3, 2, 5, 6, 7, 8, 9};

    /**
     * Rooms given to updateList, laid out as type 6 rows and exposed to the base adapter through
     * getRooms, getRequestId and getRoomIndex.
     */
    private ArrayList<RoomNode> nodes;
    /**
     * Every list row; after the status sort, a ListView position is an index into this list.
     */
    private ArrayList<ColumnItem> items;
    /**
     * Views copied into the extra container when viewsPending is set.
     */
    private ArrayList<View> extraViews;

    /**
     * All lists are created here and are only cleared and refilled afterwards, never replaced.
     */
    public FollowTwoLineAdapter(Context context) {
        super(context);

        pageNodes = new ArrayList<>();
        nodes = new ArrayList<>();
        items = new ArrayList<>();
        extraViews = new ArrayList<>();
    }

    /**
     * Linear scan of validViewTypes; true as soon as the type is found.
     */
    private boolean isSpecialViewType(int itemViewType) {
        boolean specialViewType = false;
        if (validViewTypes != null) {
            for (int type : validViewTypes) {
                if (itemViewType == type) {
                    specialViewType = true;
                    break;
                }
            }
        }
        return specialViewType;

    }

    /**
     * Matches on status, not type; every item built in this class has equal type and status, so
     * removing by status also removes by type. The adapter lock is held for the whole pass.
     */
    protected void removeItemsOfType(int type) {
        synchronized (this) {
            Iterator<ColumnItem> iterator = this.items.iterator();
            while (iterator.hasNext()) {
                final ColumnItem item = iterator.next();
                if (item.getStatus() == type) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Status 0 sorts first, so the top row stays at the head of the list; removing before adding
     * keeps at most one.
     */
    public void addTopItem() {
        removeItemsOfType(0);
        ColumnItem topItem = new ColumnItem();
        topItem.setType(0);
        topItem.setStatus(0);
        items.add(topItem);
        notifyDataSetChanged();
    }

    /**
     * 按状态值对列表做升序冒泡排序
     */
    public void sortItems(List<ColumnItem> list) {
        // A null list is left alone.
        if (list == null)
            return;
        // Each pass bubbles the largest remaining status to the end, and a pass with no swaps ends
        // the sort early. Only strictly greater statuses swap, so rows with equal status keep
        // insertion order, which keeps card rows in room order. Example: statuses 6,0,1 become
        // 0,6,1 then 0,1,6 in the first pass; the second pass swaps nothing and breaks.
        for (int i = 1; i < list.size(); i++) {
            boolean flag = true;
            int k = 0;
            while (k < list.size() - i) {
                int status = list.get(k).getStatus();
                if (status > list.get(k + 1).getStatus()) {
                    ColumnItem temp = list.get(k);
                    list.set(k, list.get(k + 1));
                    list.set(k + 1, temp);
                    flag = false;
                }
                k++;
            }
            if (flag)
                break;
        }
    }

    /**
     * Status 5 places the loading row after the top, header and notice rows and before type 6 rows
     * and the footers.
     */
    public void addLoadingItem() {
        removeItemsOfType(5);
        ColumnItem loadingItem = new ColumnItem();
        loadingItem.setType(5);
        loadingItem.setStatus(5);
        items.add(loadingItem);
        notifyDataSetChanged();
    }

    /**
     * No per-row hook is used here; badges are set in getView instead.
     */
    @Override
    protected void onItemBound(int position, View column, View details, View pagination) {
    }

    @Override
    public void reset() {
        super.reset();
        // After the base reset, only the end footer (status 9) is dropped, then a toast from a
        // string resource is shown.
        removeItemsOfType(9);
        notifyDataSetChanged();
        Util.showToast(2131822950);
    }

    @Override
    public int getViewTypeCount() {
        // ListView needs every type from getItemViewType to be below this count; the types used
        // here run from 0 to 9.
        return 10;
    }

    @Override
    public void notifyDataSetChanged() {
        // Sorting here means every add or remove method that notifies leaves items in status order
        // before the ListView asks for rows.
        sortItems(items);
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (items == null)
            return 0;
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows are read from items directly, so getItem gives nothing.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list and an index past the end both fall back to type 0; the index exception is
        // caught and logged.
        try {
            if (items == null || items.size() == 0) {
                return 0;
            }
            return items.get(position).getType();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A non-null result means the base adapter built this row; its tag is the shared card
        // ViewHolder from the home fragment package.
        View result = super.getView(position, view, parent);
        if (result != null) {
            com.galmeto.meshow.main.homeFrag.adapter.ViewHolder viewHolder =
                    (com.galmeto.meshow.main.homeFrag.adapter.ViewHolder) result.getTag();
            // A type 1 row whose stored position is 0 gets the drawable background; other rows get
            // a plain color.
            if (getItemViewType(position) == 1) {
                if (items.get(position).getPosition() == 0) {
                    viewHolder.controlLayout.setBackgroundResource(2131232541);
                } else {
                    viewHolder.controlLayout.setBackgroundColor(ContextCompat.getColor(context, 2131100466));
                }

                // The right room is null when the row holds one room, because getRightItem reads a
                // second entry only from a two-room row.
                RoomNode lefNode = getLeftItem(position);
                RoomNode RightNode = getRightItem(position);

                //左列标签
                if (lefNode != null) {
                    // Badge precedence is guard days above zero, then room manager, then on
                    // microphone; with none of these, the bottom layout is hidden.
                    if (lefNode.guardRemainDays > 0) { //设置守护标签
                        viewHolder.bottomLayout.setVisibility(View.VISIBLE);
                        viewHolder.imageOne.setBackgroundResource(2131232534);
                        //不超过五天设置滚动文本
                        if (lefNode.guardRemainDays <= 5) {
                            // With 1 to 5 days left, the label scrolls between the guard text and
                            // a days string formatted with the count, for example 3; stopScroll
                            // runs before triggerScroll so a scroll from a previous bind is
                            // stopped first.
                            List<CharSequence> strings = new ArrayList<>();
                            String secrelt = context.getString(2131827301);
                            strings.add(secrelt);
                            String days = context.getString(2131825546, lefNode.guardRemainDays);
                            strings.add(days);
                            viewHolder.firstScrollText.setTextList(strings);
                            viewHolder.firstScrollText.stopScroll();
                            viewHolder.firstScrollText.triggerScroll();
                            viewHolder.hotText.setVisibility(View.GONE);
                        } else {
                            // Above 5 days the scroll is stopped and the static text shows the
                            // guard label instead.
                            viewHolder.firstScrollText.stopScroll();
                            viewHolder.hotText.setVisibility(View.VISIBLE);
                            String secrelt = context.getString(2131827301);
                            viewHolder.hotText.setText(secrelt);
                        }
                    } else {
                        // The manager and microphone flags count only when equal to 1.
                        if (lefNode.isManage == 1) { //设置房管标签
                            viewHolder.bottomLayout.setVisibility(View.VISIBLE);
                            viewHolder.imageOne.setBackgroundResource(2131232538);
                            viewHolder.firstScrollText.stopScroll();
                            viewHolder.hotText.setVisibility(View.VISIBLE);
                            String room_admin = context.getString(2131827302);
                            viewHolder.hotText.setText(room_admin);
                        } else if (lefNode.isOnMicrophone == 1) {//设置麦序标签
                            viewHolder.bottomLayout.setVisibility(View.VISIBLE);
                            viewHolder.imageOne.setBackgroundResource(2131232539);
                            viewHolder.firstScrollText.stopScroll();
                            viewHolder.hotText.setVisibility(View.VISIBLE);
                            String on_micro = context.getString(2131827304);
                            viewHolder.hotText.setText(on_micro);
                        } else {
                            // Even without a badge the scroll is stopped, so a recycled row does
                            // not keep scrolling old text.
                            viewHolder.bottomLayout.setVisibility(View.GONE);
                            viewHolder.firstScrollText.stopScroll();
                            viewHolder.hotText.setVisibility(View.GONE);
                        }
                    }
                }

                //右列标签
                if (RightNode != null) {
                    // The right column mirrors the left, using footerLayout, badgeImage,
                    // secondScrollText and levelText.
                    if (RightNode.guardRemainDays > 0) { //设置守护标签
                        viewHolder.footerLayout.setVisibility(View.VISIBLE);
                        viewHolder.badgeImage.setBackgroundResource(2131232534);
                        //不超过五天设置滚动文本
                        if (RightNode.guardRemainDays <= 5) {
                            List<CharSequence> strings = new ArrayList<>();
                            String secrelt = context.getString(2131827301);
                            strings.add(secrelt);
                            String days = context.getString(2131825546, RightNode.guardRemainDays);
                            strings.add(days);
                            viewHolder.secondScrollText.setTextList(strings);
                            viewHolder.secondScrollText.stopScroll();
                            viewHolder.secondScrollText.triggerScroll();
                            viewHolder.levelText.setVisibility(View.GONE);
                        } else {
                            viewHolder.secondScrollText.stopScroll();
                            viewHolder.levelText.setVisibility(View.VISIBLE);
                            String secrelt = context.getString(2131827301);
                            viewHolder.levelText.setText(secrelt);
                        }
                    } else {
                        if (RightNode.isManage == 1) { //设置房管标签
                            viewHolder.footerLayout.setVisibility(View.VISIBLE);
                            viewHolder.badgeImage.setBackgroundResource(2131232538);
                            viewHolder.secondScrollText.stopScroll();
                            viewHolder.levelText.setVisibility(View.VISIBLE);
                            String room_admin = context.getString(2131827302);
                            viewHolder.levelText.setText(room_admin);
                        } else if (RightNode.isOnMicrophone == 1) {//设置麦序标签
                            viewHolder.footerLayout.setVisibility(View.VISIBLE);
                            viewHolder.badgeImage.setBackgroundResource(2131232539);
                            viewHolder.secondScrollText.stopScroll();
                            viewHolder.levelText.setVisibility(View.VISIBLE);
                            String on_micro = context.getString(2131827304);
                            viewHolder.levelText.setText(on_micro);
                        } else {
                            viewHolder.footerLayout.setVisibility(View.GONE);
                            viewHolder.secondScrollText.stopScroll();
                            viewHolder.levelText.setVisibility(View.GONE);
                        }
                    }
                }
            } else if (getItemViewType(position) == 6) {
                // Type 6 rows use a different first-row drawable; getPosition here is the row
                // index set in updateList, so only the first type 6 row gets it.
                if (items.get(position).getPosition() == 0) {
                    viewHolder.controlLayout.setBackgroundResource(2131232535);
                } else {
                    viewHolder.controlLayout.setBackgroundColor(ContextCompat.getColor(context, 2131100466));
                }
            }
            return result;

        } else {
            // The base adapter returned no view, so only types listed in validViewTypes are
            // handled here; any other type gives null.
            View convertView = view;
            try {
                final int itemType = getItemViewType(position);
                if (isSpecialViewType(itemType)) {
                    ViewHolder holder = null;
                    // A recycled view whose tag is not this ViewHolder fails the cast, which is
                    // swallowed, leaving holder null so a new view is inflated.
                    try {
                        if (convertView != null) {
                            holder = (ViewHolder) convertView.getTag();
                        }
                    } catch (Exception e1) {
                    }
                    if (convertView == null || holder == null) {
                        holder = new ViewHolder();
                        // Each case inflates its layout and looks up only the views it binds; a
                        // type with no case here, such as 1 or 6, gets no holder and null is
                        // returned.
                        switch (itemType) {
                            case 0:
                                convertView = LayoutInflater.from(context).inflate(
                                        2131493820, parent, false);
                                break;
                            case 2:
                                convertView = LayoutInflater.from(context).inflate(
                                        2131493403, parent, false);
                                holder.titleText = convertView.findViewById(R.id.title_text);
                                break;
                            case 3:
                                convertView = LayoutInflater.from(context).inflate(
                                        2131493952, parent, false);
                                holder.noticeLayout = convertView.findViewById(R.id.notice_layout);
                                holder.noticeText = convertView.findViewById(R.id.notice_text);
                                break;
                            case 4:
                                convertView = LayoutInflater.from(context).inflate(
                                        2131493822, parent, false);
                                holder.extraContainer = convertView.findViewById(R.id.extra_container);
                                break;
                            case 5:
                                convertView = LayoutInflater.from(context).inflate(
                                        2131493819, parent, false);
                                break;
                            case 7:
                                convertView = LayoutInflater.from(context).inflate(
                                        2131493864, parent, false);
                                holder.loadingProgress = convertView.findViewById(R.id.loading_progress);
                                holder.loadingText = convertView.findViewById(R.id.loading_text);
                                break;
                            case 8:
                                convertView = LayoutInflater.from(context).inflate(
                                        2131493377, parent, false);
                                break;
                            case 9:
                                // Type 9 reuses the type 7 layout but stores its views in
                                // idleProgress and endText.
                                convertView = LayoutInflater.from(context).inflate(
                                        2131493864, parent, false);
                                holder.idleProgress = convertView.findViewById(R.id.loading_progress);
                                holder.endText = convertView.findViewById(R.id.loading_text);
                                break;
                            default:
                                holder = null;
                                break;
                        }
                        if (holder == null) {
                            return null;
                        }
                        convertView.setTag(holder);
                    }
                    // Only type 7 holders fill these two fields, so a recycled loading row starts
                    // hidden and case 7 shows it again.
                    if (holder.loadingProgress != null && holder.loadingText != null) {
                        holder.loadingProgress.setVisibility(View.GONE);
                        holder.loadingText.setVisibility(View.GONE);
                    }
                    switch (itemType) {
                        case 2:
                            // A blank followed-ids setting shows a plain title; otherwise
                            // characters 13 to 18 of the resource string are drawn as an image
                            // span.
                            String labels = MeshowSetting.getInstance().getFollowIds();
                            if (TextUtils.isEmpty(labels.trim())) {
                                holder.titleText.setText(2131822523);
                            } else {
                                ImageSpan span = new ImageSpan(context, 2131232533);
                                SpannableString mString = new SpannableString(context.getString(2131824095));
                                mString.setSpan(span, 13, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                holder.titleText.setText(mString);
                            }
                            break;
                        case 3:
                            holder.noticeText.setText(context.getString(2131824063));
                            // The click goes to onFooterClick, which reports the first-page room
                            // count to the listener.
                            holder.noticeText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    onFooterClick(v);
                                }
                            });
                            break;
                        case 7:
                            holder.loadingProgress.setVisibility(View.VISIBLE);
                            holder.loadingText.setVisibility(View.VISIBLE);
                            holder.loadingText.setText(2131823328);
                            // Binding this footer is the load-more trigger: each time the row is
                            // drawn, moreListener is asked for page pageNo.
                            if (moreListener != null) {
                                moreListener.onLoadMore(pageNo);
                            }
                            break;
                        case 4:
                            // The container is refilled only while viewsPending is set, and the
                            // flag then clears so rebinding keeps the same children.
                            if (viewsPending) {
                                holder.extraContainer.removeAllViews();
                                if (extraViews != null && extraViews.size() > 0) {
                                    for (View view1 : extraViews) {
                                        holder.extraContainer.addView(view1);
                                    }
                                }
                                viewsPending = false;
                            }
                            break;
                        case 9:
                            // End footer: the spinner is hidden and a fixed end text is shown.
                            holder.idleProgress.setVisibility(View.GONE);
                            holder.endText.setVisibility(View.VISIBLE);
                            holder.endText.setText(2131823325);
                            break;
                    }
                } else {
                    return null;
                }

                return convertView;
            } catch (Exception e) {
            }

            // Any failure while binding falls back to one more call with no recycled view, so a
            // fresh view is inflated; with no view given, null is returned.
            if (convertView != null) {
                return getView(position, null, parent);
            } else {
                return null;
            }
        }
    }

    /**
     * Holder for rows inflated by this adapter; each type sets only its own fields and the rest
     * stay null.
     */
    class ViewHolder {
        RelativeLayout noticeLayout;
        TextView noticeText;
        LinearLayout extraContainer;
        ProgressBar idleProgress, loadingProgress;
        TextView endText, titleText;
        TextView loadingText;
    }

    private void onFooterClick(View v) {
        // Does nothing until first-page rooms exist; the count sent is pageNodes.size(), not the
        // stored pageSize.
        if (listener != null && pageNodes != null && pageNodes.size() > 0) {
            listener.onMoreClicked(pageNodes.size());
        }
    }

    public void setListener(IFollowTwoLineAdaterListener listener) {
        this.listener = listener;
    }

    public interface IFollowTwoLineAdaterListener {
        /**
         * Called with the number of online rooms on the first page when the notice row is clicked.
         */
        void onMoreClicked(int pageSize);
    }

    @Override
    protected int getMaxId() {
        return 0;
    }

    @Override
    protected RoomNode getLeftItem(int position) {
        // Row data is the room list built by setPageData or updateList; the left room is its first
        // entry, and positions past the end give null.
        RoomNode item = null;

        if (position < items.size()) {
            ArrayList<RoomNode> itemData = (ArrayList<RoomNode>) items.get(position).getData();
            if (itemData.size() >= 1) {
                item = itemData.get(0);
            }
        }
        return item;
    }

    @Override
    protected RoomNode getRightItem(int position) {
        // A second room is returned only from a two-room row, so the single trailing row of an odd
        // room count gives null.
        RoomNode item = null;
        if (position < items.size()) {
            ArrayList<RoomNode> itemData = (ArrayList<RoomNode>) items.get(position).getData();
            if (itemData.size() == 2) {
                item = itemData.get(1);
            }
        }
        return item;
    }

    @Override
    protected int[] getSpecialViewTypes() {
        // Reports the two card-row types whose data is a list of rooms.
        return new int[]{1, 6};
    }

    @Override
    protected List<RoomNode> getRooms() {
        // Only the updateList rooms are exposed here; the first-page rooms in pageNodes are not.
        return nodes;
    }

    @Override
    protected int getRequestId() {
        // Equals the size of the last list passed to updateList, since nodes is cleared on each
        // call.
        int result = 0;
        if (nodes != null) {
            result = nodes.size();
        }
        return result;
    }

    @Override
    protected int getRoomIndex(RoomNode room) {
        if (nodes != null) {
            // indexOf gives -1 for a room that is not held.
            return nodes.indexOf(room);
        }
        return 0;
    }

    public void updateList(ArrayList<RoomNode> onLineLives, List<RoomNode> offLineLives, boolean isRefresh, boolean isShowLoading) {
        // A null or empty online list leaves everything unchanged, including pageNo.
        if (onLineLives == null || onLineLives.size() <= 0
        ) {
            return;
        }
        // A non-refresh call restarts at page 1 and the increment below makes it 2; each refresh
        // call adds one, so two refreshes after that give 3, then 4.
        if (isRefresh) {
        } else {
            pageNo = 1;
        }
        ++pageNo;
        nodes.clear();
        // addLoadingItem notifies once before the new rooms are laid out; the final notify below
        // shows the rows.
        addLoadingItem();
        nodes.addAll(onLineLives);

        removeItemsOfType(6);
        // The row count is the room count halved and rounded up; 5 rooms give 3 rows: rooms 0 and
        // 1, 2 and 3, then room 4 alone.
        int columnCount = nodes.size() / 2;
        if (nodes.size() % 2 > 0) {
            ++columnCount;
        }
        for (int index = 0; index < columnCount; index++) {
            if ((index + 1) * 2 <= nodes.size()) {
                //左列卡片
                final RoomNode node1 = nodes.get(index * 2);
                // pos records each room's index in the room list.
                node1.pos = index * 2;
                //右列卡片
                final RoomNode node2 = nodes.get(index * 2 + 1);
                node2.pos = index * 2 + 1;
                //holder存放这一行的左右两个节点
                final List<RoomNode> holder = new ArrayList<>(2);
                holder.add(node1);
                holder.add(node2);
                ColumnItem columnItem = new ColumnItem();
                // The row index drives getView's first-row background for type 6.
                columnItem.setPosition(index);
                columnItem.setType(6);
                columnItem.setStatus(6);
                columnItem.setData(holder);
                items.add(columnItem);
            } else if (index * 2 + 1 <= nodes.size()) {
                //左列卡片
                final RoomNode node1 = nodes.get(index * 2);
                node1.pos = index * 2;
                //holder存放这一行的左侧节点
                final List<RoomNode> holder = new ArrayList<>(2);
                holder.add(node1);

                ColumnItem columnItem = new ColumnItem();
                columnItem.setPosition(index);
                columnItem.setType(6);
                columnItem.setStatus(6);
                columnItem.setData(holder);
                items.add(columnItem);
            }

        }


        // All three footer kinds are removed first so exactly one, 7 or 8, ends the list;
        // isShowLoading picks the type 7 loader, which asks for more when drawn.
        removeItemsOfType(9);
        removeItemsOfType(7);
        removeItemsOfType(8);
        if (isShowLoading == false) {
            ColumnItem columnItem = new ColumnItem();
            columnItem.setType(8);
            columnItem.setStatus(8);
            items.add(columnItem);
        } else {
            ColumnItem columnItem = new ColumnItem();
            columnItem.setType(7);
            columnItem.setStatus(7);
            items.add(columnItem);
        }
        notifying = isRefresh;
        notifyDataSetChanged();

    }

    public void setPageData(int pageSize, ArrayList<RoomNode> onLineLives, List<RoomNode> offLineLives, boolean isShowMore) {
        if (onLineLives == null || onLineLives.size() <= 0) {
            return;
        }
        // Example: pageSize 10 with 4 online and 2 offline rooms adds the notice row; 10 online
        // rooms, or no offline ones, removes it.
        this.pageSize = pageSize;
        pageNodes.clear();
        addTopItem();
        if (onLineLives.size() < this.pageSize && offLineLives != null && offLineLives.size() > 0) {
            addNoticeItem();
        } else {
            removeItemsOfType(3);
        }
        pageNodes.addAll(onLineLives);

        // The online header (status 2) is dropped here too; resetToOnlineItems adds it back.
        removeItemsOfType(2);
        removeItemsOfType(1);
        // Same rounded-up halving as updateList, producing type 1 rows from the first-page rooms.
        int columnCount = pageNodes.size() / 2;
        if (pageNodes.size() % 2 > 0) {
            ++columnCount;
        }

        for (int index = 0; index < columnCount; index++) {
            if ((index + 1) * 2 <= pageNodes.size()) {
                //左列卡片
                final RoomNode node1 = pageNodes.get(index * 2);
                node1.pos = index * 2;
                //右列卡片
                final RoomNode node2 = pageNodes.get(index * 2 + 1);
                node2.pos = index * 2 + 1;
                //holder存放这一行的左右两个节点
                final List<RoomNode> holder = new ArrayList<>(2);
                holder.add(node1);
                holder.add(node2);
                ColumnItem columnItem = new ColumnItem();
                columnItem.setType(1);
                columnItem.setStatus(1);
                columnItem.setData(holder);
                items.add(columnItem);
            } else if (index * 2 + 1 <= pageNodes.size()) {
                //左列卡片
                final RoomNode node1 = pageNodes.get(index * 2);
                node1.pos = index * 2;
                //holder存放这一行的左侧节点
                final List<RoomNode> holder = new ArrayList<>(2);
                holder.add(node1);
                ColumnItem columnItem = new ColumnItem();
                columnItem.setType(1);
                columnItem.setStatus(1);
                columnItem.setData(holder);
                items.add(columnItem);
            }

        }
        notifyDataSetChanged();


    }

    /**
     * Status 3 puts the notice after the online header and before the loading row.
     */
    public void addNoticeItem() {
        removeItemsOfType(3);
        ColumnItem footerNoticeItem = new ColumnItem();
        footerNoticeItem.setType(3);
        footerNoticeItem.setStatus(3);
        items.add(footerNoticeItem);
        notifyDataSetChanged();

    }

    /**
     * Replaces the first-page rows and the notice with the online header; status 2 puts it right
     * after the top row.
     */
    public void resetToOnlineItems() {
        removeItemsOfType(3);
        removeItemsOfType(1);
        removeItemsOfType(2);
        ColumnItem onlineHeaderItem = new ColumnItem();
        onlineHeaderItem.setType(2);
        onlineHeaderItem.setStatus(2);
        items.add(onlineHeaderItem);
        notifyDataSetChanged();
    }

    /**
     * Forwards a room click to the inherited roomClickListener with -1 as the position; adapter
     * and node must be set before a click arrives.
     */
    static class RoomClickHandler implements View.OnClickListener {

        FollowTwoLineAdapter adapter;

        RoomNode node;

        @Override
        public void onClick(View v) {
            if (adapter.roomClickListener != null) {
                adapter.roomClickListener.onRoomClick(node, -1);
            }
        }
    }

    /**
     * Two-stage image: the still cover bitmap loaded into this target becomes the placeholder and
     * error image for a GIF load of node.room_gif into imageView, so the cover stays visible until
     * the GIF decodes, or if it fails.
     */
    static class CoverThenGifTarget extends CustomTarget<Bitmap> {
        RoundAngleImageView imageView;
        RoomNode node;
        FollowTwoLineAdapter adapter;
        @Override
        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
            BitmapDrawable d = new BitmapDrawable(adapter.context.getResources(), resource);
            // The request goes through the application context, so it is not tied to one screen's
            // lifecycle; the GIF is sized to GlideUtil.scaleResize(272) on both sides,
            // center-cropped, and its transformed result is disk cached.
            Glide.with(adapter.context.getApplicationContext())
                    .asGif()
                    .load(node.room_gif)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .placeholder(d).error(d)
                    .override( GlideUtil.scaleResize(272),  GlideUtil.scaleResize(272))
                    .centerCrop()
                    .into(imageView );
        }

        @Override
        public void onLoadCleared(@Nullable Drawable placeholder) {

        }
    }
}
