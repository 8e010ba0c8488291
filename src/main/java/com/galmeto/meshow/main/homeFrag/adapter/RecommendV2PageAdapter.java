/*
 * Turns room lists into rows for a recommendation channel list and binds each row type to its
 * views. appendRooms stores the rooms and their index-aligned recommendation nodes, and
 * buildColumns rebuilds them as columns: an optional pinned room, two-room rows that may hold
 * carousels, and one closing footer or type 6 row. setHeadlines adds a headline row, and
 * sortColumns orders rows by status. The adapter registers as an HTTP callback at construction, so
 * release() must be called to unregister it. pauseScrolling and resumeScrolling drive the headline
 * loop view and carousel views through weak references.
 */
package com.galmeto.meshow.main.homeFrag.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galmeto.kkbasiclib.struct.RoomNode;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.listener.OnActivityStateListener;
import com.galmeto.kkcommon.sns.http.parser.AppMsgParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.struct.ActivityInfo;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.UrlChecker;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.LoopView;
import com.galmeto.kkcommon.widget.banner.Banner;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.headline.HeadlineDetailWebView;
import com.galmeto.meshow.headline.HeadlineListActivity;
import com.galmeto.meshow.main.homeFrag.statistic.HallStatisticManager;
import com.galmeto.meshow.room.ChargeBannerManager;
import com.galmeto.meshow.room.struct.ColumnItem;
import com.galmeto.meshow.struct.HeadLine;
import com.galmeto.meshow.struct.RecRoomNode;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class RecommendV2PageAdapter extends CommonChannelPageAdapter implements OnActivityStateListener, IHttpCallback {
    private final String TAG = RecommendV2PageAdapter.class.getSimpleName();
    /**
     * Kept index-aligned with roomList: buildColumns reads recRooms.get(k) for the room at
     * rooms.get(k), so both lists must be filled together, as appendRooms does.
     */
    private List<RecRoomNode> recRoomNodes = new ArrayList<>();
    private final int defaultType = 4;
    /**
     * Titles of headlines with non-empty titles, in list order; onHeadlineClick relies on this
     * same filtering to map a loop position back to a headline.
     */
    private List<CharSequence> bannerTitles;

    /**
     * Points at the most recently inflated headline loop view, the one pauseScrolling and
     * resumeScrolling stop and start.
     */
    private WeakReference<LoopView> loopViewRef;
    /**
     * Created lazily by the first carousel row and then shared by every carousel view set up
     * afterwards.
     */
    protected Handler handler;

    /**
     * Page number from the last appendRooms call; getRequestId reports pageNo + 1 as the next
     * page.
     */
    protected int pageNo = 0;
    /**
     * Set by appendRooms when the small-room list is null or shorter than 20; it forces the footer
     * row and makes getMaxId equal the request id.
     */
    protected boolean noMore = false;

    /**
     * Activity ids already reported for banner page selection; cleared whenever new ad data
     * arrives, so each batch is reported afresh.
     */
    private ArrayList<Integer> reportedActivityIds;
    /**
     * Ads from the last appendAdData call, indexed by banner page position in onPageSelected.
     */
    private ArrayList<ActivityInfo> adActivities;

    public RecommendV2PageAdapter(Context context) {
        super(context);

        bannerTitles = new ArrayList<>();
        reportedActivityIds = new ArrayList<>();
        adActivities = new ArrayList<>();
        // The key is kept in callbackKey so release() can unregister this adapter later.
        callbackKey = HttpMessageDump.getInstance().registerCallbackReturnKey(this);
    }

    private void openHeadlineList(View view) {
        Intent intent = new Intent(context, HeadlineListActivity.class);
        context.startActivity(intent);
    }

    private void onAppMsg(AppMsgParser parser) {
        // A null flag reaches handleBannerState, which then leaves the banner unchanged.
        Boolean isShowBanner = parser.isFlag();
        handleBannerState(isShowBanner);
    }

    private void openHeadlineDetail(HeadLine news, String url) {
        // The intent carries the headline's own url, title, share image and msgid (converted to a
        // string), so the detail page gets all its share fields from the headline object.
        Intent intent = new Intent(context, HeadlineDetailWebView.class);
        intent.putExtra("ActionWebview.url", news.url);
        intent.putExtra("mark_from", 2);
        intent.putExtra("ActionWebview.title", context.getString(2131822935));
        intent.putExtra("com.galmeto.meshow.ActionWebview.shareContent", news.title);
        intent.putExtra("com.galmeto.meshow.ActionWebview.shareUrl", news.url);
        intent.putExtra("com.galmeto.meshow.ActionWebview.shareImageUrl", news.shareimgurl);
        intent.putExtra("s_param", news.msgid + "");

        context.startActivity(intent);
    }

    private void onHeadlineClick(List<HeadLine> newsList, RecViewHolder holder, View view) {
        if (newsList == null || newsList.isEmpty()) return;
        // The loop view's position indexes the titles, which skip headlines with blank titles, so
        // it is looked up among the headlines that have a title.
        int position = holder.loopView.getPosition();
        List<HeadLine> titled = new ArrayList<>();
        for (HeadLine item : newsList) {
            if (item != null && item.title != null && !item.title.isEmpty()) titled.add(item);
        }
        // Example: headlines A, B (blank title), C give titled = [A, C]; loop position 1 opens C,
        // and position 2 or beyond does nothing.
        if (position >= titled.size()) return;

        HeadLine news = titled.get(position);
        if (news == null) return;

        if (TextUtils.isEmpty(news.url)) return;

        // The detail page is opened only from the url checker's callback.
        UrlChecker.INSTANCE.checkUrl(news.url, null, null, (url) -> openHeadlineDetail(news, url));

        // The click event is recorded for every click that gets this far, independent of the url
        // checker's callback.
        MeshowUtilActionEvent.insertFilteredParams("7116", "1605", news.msgid + "");

    }

    /**
     * Builds one statistics string of room ids for the row at pos and stores it under pageSource.
     * Only status 5 or 9 rows contribute rooms. In a type 10 row, a carousel slot is replaced by
     * all rooms of its recommendation node, while a plain slot adds its own room.
     */
    private void reportColumnRooms(int pos, ColumnItem columnItem) {
        List<RoomNode> roomList = new ArrayList<>();
        // bit 4: the left slot is a carousel; low bits: number of rooms taken from carousels
        int count = 0;
        if (columnItem.getStatus() == 5
                || columnItem.getStatus() == 9) {
            if (columnItem.getType() == 10) {
                RecRoomNodeMix recRoomNodeMix = (RecRoomNodeMix) columnItem.getData();
                if (recRoomNodeMix != null && recRoomNodeMix.roomNodes != null) {
                    for (int i = 0; i < recRoomNodeMix.roomNodes.size(); i++) {
                        RoomNode cur = recRoomNodeMix.roomNodes.get(i);
                        if (cur.isCarousel) {
                            if (recRoomNodeMix.recNodes != null && recRoomNodeMix.recNodes.get(i) != null && recRoomNodeMix.recNodes.get(i).roomList != null) {
                                roomList.addAll(recRoomNodeMix.recNodes.get(i).roomList);
                                if (i == 0)
                                    count |= 1 << 4;
                                count |= recRoomNodeMix.recNodes.get(i).roomList.size();
                            }
                        } else {
                            roomList.add(cur);
                        }
                    }
                }
            } else {
                ArrayList<RoomNode> roomNodes = (ArrayList<RoomNode>) columnItem.getData();
                if (roomNodes != null) {
                    roomList.addAll(roomNodes);
                }
            }
        }

        StringBuilder builder = new StringBuilder();
        // Example: a left carousel with 3 rooms beside a plain right room gives count = 16 | 3 =
        // 19, so isCarousel is true and leftCount = 19 % 16 = 3. The text is then "l-", the three
        // ids joined by commas, then "r-" and the remaining id.
        boolean isCarousel = ((count >> 4) & 1) == 1;
        if (isCarousel) {
            builder.append("l-");

            int leftCount = count % 16;
            for (int i = 0; i < leftCount; i++) {
                RoomNode cur = roomList.get(i);
                HallStatisticManager.appendRoomId(builder, cur);
                if (i != leftCount - 1)
                    builder.append(",");
            }

            builder.append("r-");
            for (int i = leftCount; i < roomList.size(); i++) {
                RoomNode cur = roomList.get(i);
                HallStatisticManager.appendRoomId(builder, cur);
                if (i != roomList.size() - 1) builder.append(",");
            }
        } else {
            // Taken for rows without a left carousel, including a carousel only on the right. The
            // first room goes after "l=", and every later room, with its carousel rooms expanded,
            // follows "r=".
            for (int i = 0; i < roomList.size(); i++) {
                RoomNode cur = roomList.get(i);
                if (i == 0) {
                    builder.append("l=");
                    HallStatisticManager.appendRoomId(builder, cur);
                    builder.append("r=");
                } else {
                    HallStatisticManager.appendRoomId(builder, cur);

                    if (i != roomList.size() - 1)
                        builder.append(",");
                }
            }
        }

        // Rows with any other status leave builder empty, so an empty string is stored for them.
        HallStatisticManager.putValue(pageSource, pos, builder.toString());
    }

    /**
     * Rebuilds room rows from roomList and recRoomNodes, then replaces the closing row. Room
     * columns of the types built here are removed first, so repeated calls do not duplicate rows;
     * the headline column (type 11) is not among those removed.
     */
    private void buildColumns() {
        if (roomList == null || recRoomNodes == null || columnList == null) return;

        removeColumnsOfType(9);
        removeColumnsOfType(5);
        removeColumnsOfType(10);
        removeColumnsOfType(4);

        List<RoomNode> rooms = new ArrayList<>();
        List<RecRoomNode> recRooms = new ArrayList<>();

        // If either list is empty, no room rows are built and only the closing row is added.
        if (roomList.size() > 0 && recRoomNodes.size() > 0) {
            RoomNode roomNode0 = roomList.get(0);
            // The first room is pinned as its own status 4 column only when all of these hold: the
            // config enables it, the user is not a visitor, the room has specialRecommendTop set,
            // registration was today, and the room is not a carousel.
            if (MeshowSetting.getInstance().getMeshowAppConfig().isRecommendedTop() && !CommonSetting.getInstance().isVisitor()
                    && roomNode0 != null && roomNode0.specialRecommendTop && Util.isSameDay(System.currentTimeMillis(), CommonSetting.getInstance().getRegisterTime()) && !roomNode0.isCarousel) {
                ColumnItem columnItem = new ColumnItem();
                columnItem.setStatus(4);
                columnItem.setType(4);
                columnItem.setData(roomNode0);
                columnList.add(columnItem);
                // With a pinned room, the rest are paired only if both lists have more than one
                // entry; otherwise the pinned room is the only room row.
                if (roomList.size() > 1 && recRoomNodes.size() > 1) {
                    rooms.addAll(roomList.subList(1, roomList.size()));

                    recRooms.addAll(recRoomNodes.subList(1, recRoomNodes.size()));
                }
            } else {
                rooms.addAll(roomList);
                recRooms.addAll(recRoomNodes);
            }
        }

        // Rounds up: 5 rooms give 2 full pairs plus 1 single row, so groupCount is 3.
        int groupCount = rooms.size() / 2;
        if (rooms.size() % 2 > 0) {
            groupCount++;
        }

        for (int i = 0; i < groupCount; i++) {
            if ((i + 1) * 2 <= rooms.size()) {
                RoomNode roomLeft = rooms.get(i * 2);
                // pos is written onto the shared RoomNode objects and counts positions among the
                // paired rooms, after any pinned room was taken out.
                roomLeft.pos = i * 2;
                RoomNode roomRight = rooms.get(i * 2 + 1);
                roomRight.pos = i * 2 + 1;

                List<RoomNode> datas = new ArrayList<>(2);
                datas.add(roomLeft);
                datas.add(roomRight);

                ColumnItem columnItem = new ColumnItem();
                // The first three rows get status 9, which sortColumns ranks ahead of the headline
                // and the pinned room; later rows get status 5.
                if (i < 3) {
                    columnItem.setStatus(9);
                } else {
                    columnItem.setStatus(5);
                }
                // If either side is a carousel, the row becomes type 10 and holds both rooms plus
                // the recommendation nodes at the same indices. That makes recRooms at least as
                // long as rooms for these rows.
                boolean isCarousel = roomLeft.isCarousel || roomRight.isCarousel;
                if (!isCarousel) {
                    columnItem.setType(5);
                    columnItem.setData(datas);
                } else {
                    columnItem.setType(10);
                    RecRoomNodeMix mix = new RecRoomNodeMix();
                    mix.roomNodes = datas;
                    List<RecRoomNode> malDatas = new ArrayList<>(2);
                    RecRoomNode recLeft = recRooms.get(i * 2);
                    RecRoomNode recRight = recRooms.get(i * 2 + 1);
                    malDatas.add(recLeft);
                    malDatas.add(recRight);
                    mix.recNodes = malDatas;
                    columnItem.setData(mix);
                }

                columnList.add(columnItem);

            } else if (i * 2 + 1 <= rooms.size()) {
                RoomNode roomLeft = rooms.get(i * 2);
                roomLeft.pos = i * 2;
                List<RoomNode> datas = new ArrayList<>(1);
                datas.add(roomLeft);

                ColumnItem columnItem = new ColumnItem();

                if (i < 3) {
                    columnItem.setStatus(9);
                } else {
                    columnItem.setStatus(5);
                }
                if (!roomLeft.isCarousel) {
                    columnItem.setType(5);
                    columnItem.setData(datas);
                } else {
                    columnItem.setType(10);
                    RecRoomNodeMix mix = new RecRoomNodeMix();
                    mix.roomNodes = datas;
                    List<RecRoomNode> malDatas = new ArrayList<>(1);
                    RecRoomNode recLeft = recRooms.get(i * 2);
                    malDatas.add(recLeft);
                    mix.recNodes = malDatas;
                    columnItem.setData(mix);

                }
                columnList.add(columnItem);
            }
        }

        // Exactly one closing row is added. Example: noMore false, roomTotal 45, pageNo 1 gives
        // requestId 2 and maxId 4, so a type 6 row is added; once requestId reaches 4 it becomes
        // the type 7 footer.
        removeColumnsOfType(8);
        removeColumnsOfType(6);
        removeColumnsOfType(7);

        if (noMore || getRequestId() >= getMaxId()) {
            ColumnItem footerItem = new ColumnItem();
            footerItem.setType(7);
            footerItem.setStatus(7);
            columnList.add(footerItem);
        } else {
            ColumnItem adItem = new ColumnItem();
            adItem.setType(6);
            adItem.setStatus(6);
            columnList.add(adItem);
        }
    }

    @Override
    public void sortColumns(List<ColumnItem> columnItems) {
        if (columnItems == null) return;
        Collections.sort(columnItems, (feed1, feed2) -> {
            float type1 = feed1.getStatus(), type2 = feed2.getStatus();
            if (type1 == 9) {
                type1 = 3.1f;
            } else if (type1 == 11) {
                type1 = 3.2f;
            }

            if (type2 == 9) {
                type2 = 3.1f;
            } else if (type2 == 11) {
                type2 = 3.2f;
            }

            return type1 - type2 > 0 ? 1 : (type1 == type2 ? 0 : -1);
        });
    }

    protected RoomNode getRoomAt(int position) {
        RoomNode room = null;
        if (position < columnList.size()) {
            // The cast fits only columns whose data is a single RoomNode, such as the pinned type
            // 4 column that getView looks up here.
            room = (RoomNode) columnList.get(position).getData();
        }
        return room;
    }

    @Override
    protected List<Long> collectUserIds() {
        if (lastUserId <= 0) return null;
        List<Long> userIds = new ArrayList<>();

        List<RoomNode> roomList = new ArrayList<>();

        for (int j = 0; j < columnList.size(); j++) {
            ColumnItem columnItem = columnList.get(j);
            if (columnItem.getStatus() == 5 || columnItem.getStatus() == 9) {
                if (columnItem.getType() == 10) {
                    RecRoomNodeMix recRoomNodeMix = (RecRoomNodeMix) columnItem.getData();
                    if (recRoomNodeMix != null && recRoomNodeMix.roomNodes != null) {
                        for (int i = 0; i < recRoomNodeMix.roomNodes.size(); i++) {
                            RoomNode cur = recRoomNodeMix.roomNodes.get(i);
                            if (cur.isCarousel) {
                                if (recRoomNodeMix.recNodes != null && recRoomNodeMix.recNodes.get(i) != null && recRoomNodeMix.recNodes.get(i).roomList != null) {
                                    roomList.addAll(recRoomNodeMix.recNodes.get(i).roomList);
                                }
                            } else {
                                roomList.add(cur);
                            }
                        }
                    }
                } else {
                    ArrayList<RoomNode> roomNodes = (ArrayList<RoomNode>) columnItem.getData();
                    if (roomNodes != null) {
                        roomList.addAll(roomNodes);
                    }
                }
            }
        }

        for (int i = 0; i < roomList.size(); i++) {
            long userId = roomList.get(i).roomId;
            userIds.add(userId);
            if (userId == lastUserId) break;
        }
        return userIds;
    }

    public void pauseScrolling() {
        if (loopViewRef != null) {
            LoopView loopView = loopViewRef.get();
            if (loopView != null) {
                loopView.stopFlipping();
            }
        }

        if (recViews != null) {
            // Cleared weak references are pruned while stopping, so the list does not keep growing
            // with dead entries.
            Iterator<WeakReference<OfficialRecommendView>> iterator = recViews.iterator();
            while (iterator.hasNext()) {
                WeakReference<OfficialRecommendView> v = iterator.next();
                OfficialRecommendView recV = v.get();
                if (recV != null) {
                    recV.stopAutoScroll();
                } else {
                    iterator.remove();
                }
            }
        }
    }

    @Override
    public void onResponse(Parser parser) throws Exception {
        // app message -110 toggles the charge banner
        parser.callIfAppMsg(-110, appMsgParser -> onAppMsg(appMsgParser));
        // Both codes lead to the same rebuild and refresh of the list.
        if (parser.matchesCode(-65501)) {
            buildColumns();
            notifyDataSetChanged();
        } else if (parser.matchesCode(-65516)) {
            buildColumns();
            notifyDataSetChanged();
        }
    }

    // ------- for recycle ------
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The superclass builds the row types it handles itself; a non-null result from it is
        // returned untouched.
        View v = super.getView(position, convertView, parent);
        if (v != null) {
            return v;
        }
        View targetView = convertView;
        try {
            int itemType = getItemViewType(position);
            Log.logTaskMessage(TAG, "getView position=" + position + ",itemType=" + itemType + " mColumnList.size() = " + columnList.size());
            RecViewHolder holder = (convertView != null && convertView.getTag() instanceof RecViewHolder)
                    ? (RecViewHolder) convertView.getTag() : null;
            // A recycled view is reused only if its holder was made for the same view type;
            // otherwise a new view is inflated.
            if (holder != null && holder.viewType != itemType)
                holder = null;
            if (holder == null) {
                holder = new RecViewHolder();
                switch (itemType) {
                    case 4: {
                        View view = LayoutInflater.from(context).inflate(2131493857, parent, false);
                        targetView = view;
                        holder.containerView = view.findViewById(2131300498);
                        holder.overlayView = view.findViewById(2131300501);
                        // Example: a 1080 px window with 20 dp = 60 px at density 3 gives width
                        // 1020 and height 1020 / 1.111… = 918, which is 0.9 of the width.
                        int pixList = Global.windowWidth - Util.dpToPxDensity(20);
                        initHolderViews(holder, pixList, (int) (pixList / 1.1111111111111112), 0, 0);
                        break;
                    }
                    case 10: {
                        View view = LayoutInflater.from(context).inflate(2131493861, parent, false);
                        targetView = view;
                        if (handler == null) {
                            handler = new Handler();
                        }
                        holder.leftRecView = view.findViewById(2131300862);
                        holder.rightRecView = view.findViewById(2131300863);
                        // Both carousel views share the same click listener and the handler
                        // created above.
                        holder.leftRecView.setup(roomClickListener, handler);
                        holder.rightRecView.setup(roomClickListener, handler);
                        holder.leftRecView.bindViews(view, view.findViewById(2131300499));
                        holder.rightRecView.bindViews(view, view.findViewById(2131300500));
                        holder.containerView = view.findViewById(2131300498);
                        holder.overlayView = view.findViewById(2131300501);

                        initHolderViews(holder, itemWidth, itemHeight, itemWidth, itemHeight);
                        // Registered weakly so pauseScrolling and resumeScrolling can reach them
                        // without keeping recycled rows alive.
                        if (recViews == null) recViews = new ArrayList<>();
                        recViews.add(new WeakReference<>(holder.leftRecView));
                        recViews.add(new WeakReference<>(holder.rightRecView));
                        break;
                    }
                    case 11: {
                        View view = LayoutInflater.from(context).inflate(2131493371, parent, false);
                        targetView = view;
                        holder.headlineView = view;
                        holder.moreView = view.findViewById(2131297820);
                        holder.loopView = view.findViewById(com.bun.miitmdid.R.id.content);
                        holder.loopView.setDelayTime(3000);
                        // A newly inflated headline view has no texts or listeners yet, so the
                        // next bind must set them.
                        needBindLoop = true;
                        loopViewRef = new WeakReference<>(holder.loopView);
                        break;
                    }
                    default: {
                        targetView = convertView;
                        break;
                    }
                }

                holder.viewType = itemType;
                // The holder is stored on the view so a later recycled convertView can be matched
                // by viewType.
                targetView.setTag(holder);
            } else {
                targetView = convertView;
            }

            if (position < columnList.size()) {
                ColumnItem columnItem = columnList.get(position);
                if (columnItem == null) return targetView;
                switch (itemType) {
                    case 10: {
                        RecRoomNodeMix mix = (RecRoomNodeMix) columnItem.getData();
                        if (mix != null) {
                            // A single-room type 10 row exists only when that room is a carousel,
                            // so just the left carousel is shown and the plain-room views are
                            // hidden.
                            if (mix.roomNodes.size() == 1) {
                                holder.containerView.setVisibility(View.GONE);
                                holder.rightRecView.setItemVisibility(View.GONE);
                                holder.leftRecView.setItemVisibility(View.VISIBLE);
                                holder.overlayView.setVisibility(View.INVISIBLE);
                                holder.leftRecView.setData(mix.recNodes.get(0), mix.roomNodes.get(0).pos);
                            } else {
                                // Each side shows either its carousel view or the plain room
                                // views; the left plain room is bound with left = true and the
                                // right with false.
                                if (mix.roomNodes.get(0).isCarousel) {
                                    holder.leftRecView.setItemVisibility(View.VISIBLE);
                                    holder.containerView.setVisibility(View.GONE);
                                    holder.leftRecView.setData(mix.recNodes.get(0), mix.roomNodes.get(0).pos);
                                } else {
                                    holder.leftRecView.setItemVisibility(View.GONE);
                                    holder.containerView.setVisibility(View.VISIBLE);
                                    bindRoom(holder, mix.roomNodes.get(0), true, position);
                                }

                                if (mix.roomNodes.get(1).isCarousel) {
                                    holder.rightRecView.setItemVisibility(View.VISIBLE);
                                    holder.overlayView.setVisibility(View.GONE);
                                    holder.rightRecView.setData(mix.recNodes.get(1), mix.roomNodes.get(1).pos);
                                } else {
                                    holder.rightRecView.setItemVisibility(View.GONE);
                                    holder.overlayView.setVisibility(View.VISIBLE);
                                    bindRoom(holder, mix.roomNodes.get(1), false, position);
                                }
                            }

                            // Room ids are reported again each time the row is bound.
                            reportColumnRooms(position, columnItem);
                        }
                        break;
                    }
                    case 4: {
                        // The holder is reset before binding because a recycled type 4 view may
                        // still show the previous room.
                        holder.reset();
                        RoomNode roomNode = getRoomAt(position);
                        HallStatisticManager.recordLeftNode(pageSource, position, roomNode);
                        if (roomNode != null) {
                            bindRoom(holder, roomNode, true, position);
                        }
                        holder.updateRooms(roomNode, null);
                        break;
                    }
                    case 11: {
                        // needBindLoop keeps repeated getView calls from resetting the loop texts
                        // and listeners; setHeadlines and a fresh inflation turn it back on.
                        if (needBindLoop) {
                            needBindLoop = false;
                            holder.loopView.setTexts(bannerTitles);
                            List<HeadLine> newsList = (List<HeadLine>) columnItem.getData();
                            // A separate local is captured because holder is reassigned earlier in
                            // this method and cannot be used in the lambda.
                            RecViewHolder boundHolder = holder;
                            holder.headlineView.setOnClickListener(clickedView -> onHeadlineClick(newsList, boundHolder, clickedView));
                            holder.moreView.setOnClickListener(clickedView -> openHeadlineList(clickedView));
                        }

                        break;
                    }

                }

            }
            return targetView;
        } catch (Exception ex) {

        }

        // After an exception with a recycled view, building is retried once with no recycled
        // view. Without a recycled view, the method returns null instead.
        if (convertView != null) {
            return getView(position, null, parent);
        }

        return null;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    protected int[] getSpecialViewTypes() {
        return new int[]{5};
    }

    public void appendRooms(int roomTotal, int pageNo, ArrayList<RoomNode> recomRooms, ArrayList<RoomNode> samllRooms, List<RecRoomNode> recFeedNodes, boolean notifyDataSet) {
        // A null or empty room list is ignored and leaves all paging state unchanged.
        if (recomRooms == null || recomRooms.isEmpty()) {
            Log.logTaskMessage(TAG, "append RoomList is null ");
            return;
        }

        Log.logTaskMessage(TAG, "append RoomList for adapter ,size = " + recomRooms.size() + "  total = " + roomTotal);
        this.pageNo = pageNo;
        // Fewer than 20 small rooms marks the last page; for example, 12 small rooms set noMore,
        // and the footer is then shown.
        noMore = (samllRooms == null || samllRooms.size() < 20);
        this.roomTotal = roomTotal;
        // The lists are replaced, not extended, so each call rebuilds rows only from the rooms
        // passed in.
        roomList.clear();

        roomList.addAll(recomRooms);
        recRoomNodes.clear();
        recRoomNodes.addAll(recFeedNodes);
        buildColumns();
        notifying = notifyDataSet;
        notifyDataSetChanged();
    }

    public void handleBannerState(Boolean showPay) {
        // Nothing changes if the flag is null or there is no charge-banner activity to add or
        // remove.
        ActivityInfo info = ChargeBannerManager.getActivityInfo();
        if (showPay == null || info == null) {
            return;
        }

        if (showPay) {
            addActivityInfo(info);
        } else {
            removeActivityInfo(info);
        }

    }

    @Override
    public void appendAdData(ArrayList<ActivityInfo> activities) {
        super.appendAdData(activities);
        Log.logInfo("lzy", "RecommendV2---handAdData");
        if (adActivities == null) {
            adActivities = new ArrayList<>();
        } else {
            adActivities.clear();
        }
        if (activities != null && activities.size() > 0) {
            adActivities.addAll(activities);
        }
        // Clearing the reported ids lets every activity in the new batch be reported again when
        // its page is selected.
        if (reportedActivityIds != null) {
            reportedActivityIds.clear();
        }
    }

    @Override
    protected void bindRoom(com.galmeto.meshow.main.homeFrag.adapter.ViewHolder holder, RoomNode roomNode, boolean left, int position) {
        super.bindRoom(holder, roomNode, left, position);
        if (position > maxPosition) {
            lastUserId = roomNode.roomId;
            maxPosition = position;
        }

    }

    @Override
    public int getRequestId() {
        return pageNo + 1;
    }

    /**
     * Replaces any existing headline column with a new one and rebuilds bannerTitles, skipping
     * blank titles, so loop positions match the titled headlines used in onHeadlineClick. An empty
     * or null list removes the row and clears the titles.
     */
    public void setHeadlines(List<HeadLine> newsList) {
        needBindLoop = true;
        if (newsList == null || newsList.size() == 0) {
            removeColumnsOfType(11);
            notifyDataSetChanged();
            bannerTitles.clear();
            return;
        }

        removeColumnsOfType(11);
        ColumnItem columnItem = new ColumnItem();
        columnItem.setType(11);
        columnItem.setStatus(11);
        columnItem.setData(newsList);
        columnList.add(columnItem);
        notifyDataSetChanged();
        bannerTitles.clear();
        for (HeadLine news : newsList) {
            if (news.title != null && !news.title.isEmpty()) {
                bannerTitles.add(news.title);
            }
        }

    }

    @Override
    protected Banner.OnBannerPageChangeListener createPageChangeListener() {
        return new Banner.OnBannerPageChangeListener() {

            @Override
            public void onPageStateChanged(int state, boolean isFocus) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels, boolean isFocus) {
            }

            @Override
            public void onPageSelected(int i, boolean isFocus) {
                // Only focused selections are reported, each activity id at most once per ad
                // batch; positions beyond adActivities are ignored.
                if (isFocus) {
                    if (reportedActivityIds == null) {
                        reportedActivityIds = new ArrayList<>();
                    }

                    if (adActivities != null && i < adActivities.size() && !reportedActivityIds.contains(adActivities.get(i).activityId)) {
                        MeshowUtilActionEvent.insertFilteredParams("7116", "1620", String.valueOf(adActivities.get(i).activityId));
                        reportedActivityIds.add(adActivities.get(i).activityId);

                    }
                }
            }
        };
    }

    public void resumeScrolling() {
        if (loopViewRef != null) {
            LoopView loopView = loopViewRef.get();
            if (loopView != null) {
                loopView.startFlipping();
            }
        }
        if (recViews != null) {
            Iterator<WeakReference<OfficialRecommendView>> iterator = recViews.iterator();
            while (iterator.hasNext()) {
                WeakReference<OfficialRecommendView> v = iterator.next();
                OfficialRecommendView recV = v.get();
                if (recV != null) {
                    recV.startAutoScroll();
                } else {
                    iterator.remove();
                }
            }
        }
    }

    @Override
    protected void onItemBound(int position, View itemView, View coverView, View roomPropsView) {
    }

    @Override
    public int getViewTypeCount() {
        return 12;
    }

    @Override
    public int getMaxId() {
        if (noMore) {
            return getRequestId();
        }
        if (roomTotal % 20 == 0) return roomTotal / 20 + 1;
        return roomTotal / 20 + 2;
    }

    /**
     * viewType records which row type the holder was built for; getView uses it to reject
     * mismatched recycled views.
     */
    static class RecViewHolder extends com.galmeto.meshow.main.homeFrag.adapter.ViewHolder {
        View headlineView;
        LoopView loopView;
        View moreView;
        int viewType;
        OfficialRecommendView leftRecView, rightRecView;
    }

    /**
     * roomNodes and recNodes are index-aligned: the recommendation node at index k supplies the
     * carousel shown for the room at index k.
     */
    static class RecRoomNodeMix {
        List<RoomNode> roomNodes;
        List<RecRoomNode> recNodes;
    }

    /**
     * True while the headline loop view still needs its texts and click listeners bound.
     */
    private boolean needBindLoop;
    /**
     * Weak references to every carousel view inflated so far; dead entries are pruned during pause
     * and resume.
     */
    private List<WeakReference<OfficialRecommendView>> recViews;

    String callbackKey;

    /**
     * Must be called when the adapter is discarded, to unregister the HTTP callback made in the
     * constructor.
     */
    public void release() {
        HttpMessageDump.getInstance().unregisterCallbackAsync(callbackKey);
    }
}
