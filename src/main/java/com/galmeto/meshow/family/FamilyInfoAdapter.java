/*
 * Feeds a ListView that shows one family's page. The rows are a header banner, a row of manager
 * avatars, a rank and honor row for the signed-in user's own family only, a medal panel, a grid of
 * rooms three per row, and a load-more footer. The constructor decides once, from MeshowSetting,
 * whether the family is the user's own. That flag fixes both the row layout and how many banner
 * pages exist. The host pushes data in through the setters and appendRooms, most of which call
 * notifyDataSetChanged. Binding the footer row fires a room-page request whose parsed result goes
 * to the IFamilyListener with the family id. loadingMore, refreshRooms and retryPending coordinate
 * that paging cycle between getView and appendRooms.
 */
package com.galmeto.meshow.family;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galmeto.kkbasiclib.struct.RoomNode;
import com.galmeto.kkbasiclib.struct.UserMedal;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.listener.OnActivityStateListener;
import com.galmeto.kkcommon.sns.http.parser.RoomParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.CustomIndicator;
import com.galmeto.meshow.widget.RoundAngleImageView;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.R;
import com.galmeto.meshow.main.rank.FamilyRankList;
import com.galmeto.meshow.room.sns.req.GetFamilyRoomsReq;
import com.galmeto.meshow.room.util.MeshowUtil;
import com.galmeto.meshow.room.widget.CustomViewPager;
import com.galmeto.meshow.struct.FamilyMemberInfo;
import com.galmeto.meshow.struct.FamilySpecificInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Rows are not backed by getItem. Each position is drawn straight from the fields below, so a
 * position maps to content only through getItemViewType.
 */
public class FamilyInfoAdapter extends BaseAdapter implements OnActivityStateListener {
    private final String logTag = FamilyInfoAdapter.class.getSimpleName();
    /**
     * Last value computed by getCount. It is only logged and reset to zero in release.
     */
    private int itemCount;
    private Context context;
    private int familyId;
    /**
     * True from the moment the footer fires a room request until appendRooms or showRetry clears
     * it. Without it, every rebind of the footer would send another request.
     */
    private boolean loadingMore;
    /**
     * When set, the next non-empty appendRooms clears the loaded rooms before adding, replacing
     * the list instead of extending it. Any appendRooms call resets it, even one with an empty
     * list.
     */
    private boolean refreshRooms;
    /**
     * Set by showRetry so the next footer bind shows the waiting text instead of requesting. That
     * bind resets it, so the bind after it requests again.
     */
    private boolean retryPending;

    // 顶部Banner
    private boolean isSameFamily;
    /**
     * Banner pages inflated once in initPageViews and shared by every header row and pager
     * adapter. Page 0 holds the family info; page 1, the notice, exists only for the user's own
     * family.
     */
    private List<View> pageViews;
    /**
     * Number of banner pages, either 2 or 1 (other families). It is the modulo base for indicator
     * and pager positions and must stay above zero.
     */
    private int pageCount = 2;
    /**
     * Passed to CustomViewPager.setMaxSwitch. It follows pageCount: 2 for the own family, 1
     * otherwise.
     */
    private int maxAutoSwitch = 2;
    private FamilySpecificInfo specificInfo;
    private ArrayList<FamilyMemberInfo> managers;
    private ArrayList<RoomNode> rooms;
    private UserMedal userMedal;
    /**
     * Total room count given through setRoomTotal. appendRooms compares the loaded size against it
     * to decide whether the last page has arrived.
     */
    private int roomTotal;
    /**
     * While false, and at least one room is loaded, getCount adds the footer row after the room
     * rows.
     */
    private boolean reachedLastRoomPage;
    /**
     * Rows of three rooms, ceil(loaded rooms / 3), set only in appendRooms. For example, 16 rooms
     * give 6 rows, the last with one cell filled.
     */
    private int roomRowCount;
    private int imageWidth;
    private int imageHeight;
    private View.OnClickListener medalButtonListener;
    /**
     * When true, the medal row shows a progress bar in place of the apply button.
     */
    private boolean medalApplied;

    /**
     * These are used as indexes for ListView recycling, so they must stay within 0 to
     * getViewTypeCount() - 1, which is 0 to 5.
     */
    private final int viewTypeHeader = 0, viewTypeManagers = 1, viewTypeRank = 2, viewTypeMedal = 3,
            viewTypeRooms = 4, viewTypeLoading = 5;
    /**
     * Attached to each room cell only when a rooms row is inflated. Set it before rows are
     * created, since recycled rows keep the listener they were built with.
     */
    private View.OnClickListener roomClickListener;

    /**
     * 管理员列表条目点击事件
     */
    private View.OnClickListener managerListClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // managers starts as an empty list and setManagers ignores null, so an empty list
            // still opens the admin screen. The ArrayList travels through Intent's Serializable
            // overload.
            if (managers != null) {
                Intent managerAdminIntent = new Intent(context, FamilyAdmin.class);
                managerAdminIntent.putExtra("list", managers);
                managerAdminIntent.putExtras(new Bundle());
                context.startActivity(managerAdminIntent);
                // Records a page event under fixed event codes, one per section: 12302 for
                // managers, 12303 for rank, 12304 for honor.
                MeshowUtilActionEvent.insertNormalPage(context, "123", "12302");
            } else {
                Util.showShortToastRes(R.string.kk_family_load_error);
            }
        }
    };

    /**
     * 家族排行榜点击事件
     */
    private View.OnClickListener rankClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, FamilyRankList.class);
            // The rank screen reads the family id under this fully qualified key, so the key
            // string must match on both sides.
            intent.putExtra("com.galmeto.meshow.main.rank.FamilyRankList.familyId", familyId);
            context.startActivity(intent);
            MeshowUtilActionEvent.insertNormalPage(context, "123", "12303");
        }
    };

    /**
     * 家族荣誉点击事件
     */
    private View.OnClickListener honorClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // All six rank values come from specificInfo. Until setSpecificInfo has delivered, a
            // tap only shows the load-error toast.
            if (specificInfo == null) {
                Util.showShortToastRes(R.string.kk_family_load_error);
                return;
            }

            Intent intent = new Intent(context, FamilyHonor.class);
            intent.putExtra("consumeRank", specificInfo.getConsumeRank());
            intent.putExtra("medalRank", specificInfo.getMedalRank());
            intent.putExtra("popularityRank", specificInfo.getPopularityRank());
            intent.putExtra("totalLiveRank", specificInfo.getTotalLiveRank());
            intent.putExtra("crownCountRank",specificInfo.getCrownCountRank());
            intent.putExtra("diamondCountRank",specificInfo.getDiamondCountRank());
            context.startActivity(intent);
            MeshowUtilActionEvent.insertNormalPage(context, "123", "12304");
        }
    };

    private ListView listView;

    private FamilyInfoActivity.IFamilyListener familyListener;

    private void computeImageSize() {
        // Width is a third of the window minus 4 dp of spacing. With windowWidth 1080 and density
        // 3, that is 360 - 12 = 348 px.
        imageWidth = (int) (Global.windowWidth / 3 - 4 * Global.displayDensity);

        double ratio = (double) 4 / 3;
        // Height follows a 4:3 width-to-height ratio, so 348 / 1.333 gives 261 px.
        imageHeight = (int) (imageWidth / ratio);
    }

    /**
     * Glide modifier callback used by bindRoomItem so room thumbnails are sized to the grid cell.
     */
    private void applyImageSize(GlideUtil.Modifier m) {
        m.setSize(imageWidth, imageHeight);
    }

    /**
     * Type 0 yields the four-digit year with a trailing dash and type 1 yields two-digit month and
     * day; any other type yields an empty string. The header concatenates type 0 and type 1 to get
     * a full year-month-day text. SimpleDateFormat uses the device's default time zone here;
     * Locale.US only fixes the digits.
     */
    private String formatDate(Long date, int type) {
        SimpleDateFormat simpleDateFormat;
        String textString = "";
        if (type == 0) {
            Date d1 = new Date(date);
            simpleDateFormat = new SimpleDateFormat("yyyy-", Locale.US);
            textString = simpleDateFormat.format(d1);
        } else if (type == 1) {
            Date d1 = new Date(date);
            simpleDateFormat = new SimpleDateFormat("MM-dd", Locale.US);
            textString = simpleDateFormat.format(d1);
        }
        return textString;
    }

    /**
     * Asks for count rooms starting at offset start. The callback reads the familyId field when
     * the response arrives, so a setFamilyId call in between changes the id passed to the
     * listener.
     */
    private void requestRooms(int start, int count) {
        HttpTaskManager.getInstance().enqueueTask(new GetFamilyRoomsReq(context, familyId, start, count,
                new IHttpCallback<RoomParser>() {
                    @Override
                    public void onResponse(RoomParser resp) throws Exception {
                        if (familyListener != null) {
                            familyListener.onFamilyRoomsPage(resp, familyId);
                        }
                    }
                }) {
            @Override
            public boolean isDebugOnly() {
                return true;
            }
        });
    }

    public FamilyInfoAdapter(Context c, int familyId, ListView lv, FamilyInfoActivity.IFamilyListener listener) {
        // The fields must be assigned before initPageViews runs, because it compares familyId with
        // the stored setting and inflates views from context.
        this.context = c;
        this.familyId = familyId;
        this.listView = lv;
        this.familyListener = listener;

        initPageViews();
        computeImageSize();
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    /**
     * Attached to the medal button only when the medal row is inflated, so set it before the list
     * first draws that row.
     */
    public void setMedalButtonListener(View.OnClickListener medalButtonListener) {
        this.medalButtonListener = medalButtonListener;
    }

    public void setRoomClickListener(View.OnClickListener l) {
        roomClickListener = l;
    }

    /**
     * Called when a page load fails. The footer shows the waiting text on its next bind, and
     * loadingMore is cleared so a later bind can request again.
     */
    public void showRetry() {
        loadingMore = false;
        retryPending = true;
        notifyDataSetChanged();
    }

    /**
     * Only later requests and the medal check see the new id. isSameFamily, the banner pages and
     * the row layout keep what the constructor computed.
     */
    public void setFamilyId(int familyId) {
        this.familyId = familyId;
    }

    /**
     * One holder class serves all six row types; only the fields for the inflated type are filled.
     * Header fields point into the shared pageViews, not into the row's own view.
     */
    class ViewHolder {
        //Banner
        CustomViewPager bannerPager;
        CustomIndicator indicator;
        // 顶部家族信息,家族公告自己的家族才展示
        ImageView posterView;//图片
        TextView nameView;//家族名称
        TextView actorCountView;//演员总数
        TextView memberCountView;//成员总数
        TextView createTimeView;//创建时间
        TextView noticeView;//家族公告
        //家族管理员
        LinearLayout managerLayout;
        RoundAngleImageView avatar1, avatar2, avatar3, avatar4, avatar5, avatar6, avatar7;
        TextView managerNameView;

        // 家族勋章
        View medalPanel;
        TextView medalTitleView;
        TextView medalHintView;
        Button medalButton;
        ProgressBar medalProgress;
        View emptyManagersView;
        // 家族旗下直播间
        // room item1
        View roomItem1;
        ImageView thumb1;
        TextView roomBadge1;
        TextView count1;
        ImageView playIcon1;
        RelativeLayout roomPanel1;

        // room item2
        ImageView thumb2;
        TextView badge2;
        TextView count2;
        ImageView playIcon2;
        View roomItem2;
        RelativeLayout roomPanel2;

        // room item3
        View roomItem3;
        ImageView thumb3;
        TextView badge3;
        TextView count3;
        ImageView playIcon3;
        RelativeLayout roomPanel3;

        // 加载更多
        ProgressBar loadingProgress;
        TextView loadingText;


        RelativeLayout medalContainer;
    }

    @Override
    public int getCount() {

        if (isSameFamily) {
            // The own family gets four fixed rows plus room rows. For example, 15 loaded rooms of
            // 40 give 4 + 5 + 1 footer = 10 rows.
            itemCount = 4 + roomRowCount;
            // 直播间未全部加载完成
            if (rooms.size() != 0 && reachedLastRoomPage == false) {
                itemCount = itemCount + 1;
            }

            Log.logTaskMessage(logTag, "mCount -> " + itemCount);

            return itemCount;
        } else {
            // Other families get header, managers and medal only; rooms are never listed for them.
            return 3;
        }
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
    public int getViewTypeCount() {
        return 6;
    }

    @Override
    public int getItemViewType(int position) {
        // For the own family with 5 room rows and more pages pending, positions 4 to 8 are rooms
        // and 9 is the footer. Once reachedLastRoomPage is true, every position from 4 up is a
        // rooms row. For other families, positions past 2 give -1, but getCount never reaches
        // them.
        int ret_type;
        if (isSameFamily) {
            if (position == 0) {
                ret_type = viewTypeHeader;
            } else if (position == 1) {
                ret_type = viewTypeManagers;
            } else if (position == 2) {
                ret_type = viewTypeRank;
            } else if (position == 3) {
                ret_type = viewTypeMedal;
            } else if (position >= 4 + roomRowCount && reachedLastRoomPage == false) {
                ret_type = viewTypeLoading;
            } else {
                ret_type = viewTypeRooms;
            }
        } else {
            if (position == 0) {
                ret_type = viewTypeHeader;
            } else if (position == 1) {
                ret_type = viewTypeManagers;
            } else if (position == 2) {
                ret_type = viewTypeMedal;
            } else {
                ret_type = -1;
            }
        }

        return ret_type;
    }


    /**
     * Forces the avatar visible, then loads the portrait or falls back to the default medal
     * drawable when the path is null.
     */
    private void loadManagerAvatar(int i, ImageView imageView) {
        imageView.setVisibility(View.VISIBLE);
        if (managers.get(i).getPortraitPath() != null) {
            GlideUtil.loadImage(imageView, managers.get(i).getPortraitPath());
        } else {
            imageView.setImageResource(R.drawable.kk_medal_common1_normal);
        }
    }

    /**
     * Fills avatars in manager order. Only the first seven managers appear; extras are ignored.
     * The first avatar loads with an error fallback and keeps its visibility, while the others are
     * made visible. The name label appears once a second manager exists.
     */
    private void bindManagerAvatars(ImageView avatar1, TextView managerNameView,
                                    ImageView avatar2,
                                    ImageView avatar3,
                                    ImageView avatar4,
                                    ImageView avatar5,
                                    ImageView avatar6,
                                    ImageView avatar7) {
        if (managers == null) {
            return;
        }

        for (int i = 0; i < managers.size(); i++) {
            switch (i) {
                case 0:
                    if (managers.get(0).getPortraitPath() != null) {
                        GlideUtil.loadWithWrap(avatar1, managers.get(0).getPortraitPath(), null, m -> m.error(R.drawable.kk_medal_common1_normal));
                    }
                    break;
                case 1:
                    managerNameView.setVisibility(View.VISIBLE);
                    loadManagerAvatar(i, avatar2);
                    break;
                case 2:
                    loadManagerAvatar(i, avatar3);
                    break;
                case 3:
                    loadManagerAvatar(i, avatar4);
                    break;
                case 4:
                    loadManagerAvatar(i, avatar5);
                    break;
                case 5:
                    loadManagerAvatar(i, avatar6);
                    break;
                case 6:
                    loadManagerAvatar(i, avatar7);
                    break;
            }
        }
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // New rows are inflated and cached in a ViewHolder tag. Recycled rows reuse theirs, which
        // works because ListView hands back only a convertView of the same item type.
        ViewHolder holder = null;
        View view = convertView;

        int itemType = getItemViewType(position);
        Log.logTaskMessage(logTag, "getView position=" + position + ",itemType=" + itemType);

        if (convertView == null) {
            holder = new ViewHolder();

            switch (itemType) {
                case viewTypeHeader:
                    view = LayoutInflater.from(context).inflate(R.layout.kk_family_info_group, parent, false);
                    holder.bannerPager = (CustomViewPager) view.findViewById(R.id.user_customviewpager);
                    holder.indicator = (CustomIndicator) view.findViewById(R.id.pager_indicator);
                    // These views live in the shared page 0, so every header instance writes into
                    // the same widgets.
                    holder.posterView = (ImageView) pageViews.get(0).findViewById(R.id.family_portrait);
                    holder.nameView = (TextView) pageViews.get(0).findViewById(R.id.family_name);
                    holder.actorCountView = (TextView) pageViews.get(0).findViewById(R.id.kk_family_actor_count);
                    holder.memberCountView = (TextView) pageViews.get(0).findViewById(R.id.kk_family_member_count);
                    holder.createTimeView = (TextView) pageViews.get(0).findViewById(R.id.create_time);


                    // The notice page exists only for the own family; for others noticeView stays
                    // null.
                    if (isSameFamily) {
                        holder.noticeView = (TextView) pageViews.get(1).findViewById(R.id.kk_family_place_notice);
                    }

                    holder.bannerPager.setCustomPageChangeListener(new CustomViewPager.OnCustomPageChangeListener() {
                        @Override
                        public void onCustomPageSelected(CustomViewPager pager, int position) {
                            // The indicator is fetched from the pager's tag, set below. With 2
                            // pages, position 5 lights dot 5 % 2 = 1.
                            if (pageCount != 0)
                                ((CustomIndicator) pager.getTag()).setCurrentPosition(position % pageCount);
                        }
                    });
                    // 设置indicator图标数量
                    holder.indicator.setCount(pageCount);
                    // 利用触摸停止自动切换
                    holder.bannerPager.setTouchToStop(true);
                    holder.bannerPager.setMaxSwitch(maxAutoSwitch);
                    // Each inflated header gets its own adapter over the same shared pageViews.
                    holder.bannerPager.setAdapter(new MyPagerAdapter());
                    holder.bannerPager.setTag(holder.indicator);
                    holder.bannerPager.setViewCount(pageCount);
                    holder.bannerPager.setAutoStartSwitch(true);
                    // Started last, after the adapter, tag and view count are in place, since the
                    // switch cycles through them.
                    holder.bannerPager.startSwitch();
                    break;
                case viewTypeManagers:
                    view = LayoutInflater.from(context).inflate(R.layout.kk_family_admin_list, parent, false);
                    holder.managerLayout = (LinearLayout) view.findViewById(R.id.list_manger);
                    holder.avatar1 = (RoundAngleImageView) view.findViewById(R.id.avatar_1);
                    holder.managerNameView = (TextView) view.findViewById(R.id.mamager_name);
                    holder.avatar2 = (RoundAngleImageView) view.findViewById(R.id.avatar_2);
                    holder.avatar3 = (RoundAngleImageView) view.findViewById(R.id.avatar_3);
                    holder.avatar4 = (RoundAngleImageView) view.findViewById(R.id.avatar_4);
                    holder.avatar5 = (RoundAngleImageView) view.findViewById(R.id.avatar_5);
                    holder.avatar6 = (RoundAngleImageView) view.findViewById(R.id.avatar_6);
                    holder.avatar7 = (RoundAngleImageView) view.findViewById(R.id.avatar_7);
                    holder.managerLayout.setOnClickListener(managerListClickListener);
                    break;
                case viewTypeRank:
                    view = LayoutInflater.from(context).inflate(R.layout.kk_family_rank_honor, parent, false);
                    // This row holds no holder fields, so its bind case does nothing; the click
                    // listeners set here are all it needs.
                    View rankView = view.findViewById(R.id.item_rank);
                    View honorView = view.findViewById(R.id.item_honor);
                    rankView.setOnClickListener(rankClickListener);
                    honorView.setOnClickListener(honorClickListener);
                    break;
                case viewTypeMedal:
                    view = LayoutInflater.from(context).inflate(R.layout.kk_family_medal, parent, false);
                    holder.medalPanel = view.findViewById(R.id.medal_panel);
                    holder.medalTitleView = (TextView) view.findViewById(R.id.medal_title);
                    holder.medalHintView = (TextView) view.findViewById(R.id.hint_text);
                    holder.medalButton = (Button) view.findViewById(R.id.btn_get);
                    holder.medalProgress = (ProgressBar) view.findViewById(R.id.apply_medal_progress);
                    holder.emptyManagersView = view.findViewById(R.id.empty_managers);
                    holder.medalButton.setOnClickListener(medalButtonListener);
                    holder.medalContainer = (RelativeLayout) view.findViewById(R.id.medal_container);
                    break;
                case viewTypeRooms:
                    view = LayoutInflater.from(context).inflate(R.layout.kk_family_rooms_grid, parent, false);
                    //房间1
                    holder.roomItem1 = view.findViewById(R.id.room_item_1);
                    holder.roomPanel1 = (RelativeLayout) holder.roomItem1.findViewById(R.id.room_panel);
                    holder.count1 = (TextView) holder.roomItem1.findViewById(R.id.user_count);
                    holder.playIcon1 = (ImageView) holder.roomItem1.findViewById(R.id.play_icon);
                    holder.thumb1 = (ImageView) holder.roomItem1.findViewById(R.id.room_thumb);
                    holder.roomBadge1 = (TextView) holder.roomItem1.findViewById(R.id.room_badge_1);
                    holder.roomPanel1.setVisibility(View.GONE);
                    holder.roomItem1.findViewById(R.id.room_badge_bg).setVisibility(View.GONE);
                    // One LayoutParams instance sized from computeImageSize is shared by all three
                    // thumbnails, so they always have equal size.
                    ViewGroup.LayoutParams lp1 = holder.thumb1.getLayoutParams();
                    lp1.width = imageWidth;
                    lp1.height = imageHeight;
                    holder.thumb1.setLayoutParams(lp1);

                    //房间2
                    holder.roomItem2 = view.findViewById(R.id.room_item_2);
                    holder.roomPanel2 = (RelativeLayout) holder.roomItem2.findViewById(R.id.room_panel);
                    holder.count2 = (TextView) holder.roomItem2.findViewById(R.id.user_count);
                    holder.playIcon2 = (ImageView) holder.roomItem2.findViewById(R.id.play_icon);
                    holder.thumb2 = (ImageView) holder.roomItem2.findViewById(R.id.room_thumb);
                    holder.badge2 = (TextView) holder.roomItem2.findViewById(R.id.room_badge_2);
                    holder.roomPanel2.setVisibility(View.GONE);
                    holder.roomItem2.findViewById(R.id.room_badge_bg).setVisibility(View.GONE);
                    holder.thumb2.setLayoutParams(lp1);

                    //房间3
                    holder.roomItem3 = view.findViewById(R.id.room_item_3);
                    holder.roomPanel3 = (RelativeLayout) holder.roomItem3.findViewById(R.id.room_panel);
                    holder.count3 = (TextView) holder.roomItem3.findViewById(R.id.user_count);
                    holder.playIcon3 = (ImageView) holder.roomItem3.findViewById(R.id.play_icon);
                    holder.thumb3 = (ImageView) holder.roomItem3.findViewById(R.id.room_thumb);
                    holder.badge3 = (TextView) holder.roomItem3.findViewById(R.id.room_badge_3);
                    holder.roomPanel3.setVisibility(View.GONE);
                    holder.roomItem3.findViewById(R.id.room_badge_bg).setVisibility(View.GONE);
                    holder.thumb3.setLayoutParams(lp1);
                    // The room click listener finds the room through the family_room_node tag
                    // written during bind; an empty cell carries null there.
                    holder.roomItem1.findViewById(R.id.item_content).setOnClickListener(roomClickListener);
                    holder.roomItem2.findViewById(R.id.item_content).setOnClickListener(roomClickListener);
                    holder.roomItem3.findViewById(R.id.item_content).setOnClickListener(roomClickListener);
                    break;
                case viewTypeLoading:
                    view = LayoutInflater.from(context).inflate(R.layout.kk_load_more_footer, parent, false);
                    holder.loadingProgress = (ProgressBar) view.findViewById(R.id.loading_progress);
                    holder.loadingText = (TextView) view.findViewById(R.id.loading_text);
                    break;
            }

            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        switch (itemType) {
            case viewTypeHeader:
                // Header text changes only when specificInfo has arrived; empty name, poster or
                // time values leave what the widgets already show.
                if (specificInfo != null) {
                    if (!TextUtils.isEmpty(specificInfo.getFamilyPoster222())) {
                        GlideUtil.loadWithWrap(holder.posterView, specificInfo.getFamilyPoster222(), null, m -> m.error(R.drawable.kk_default_family_poster));
                    }
                    if (!TextUtils.isEmpty(specificInfo.getFamilyName())) {
                        holder.nameView.setText(specificInfo.getFamilyName());
                    }
                    holder.actorCountView.setText(context.getString(R.string.kk_family_actor_total, String.valueOf
                            (specificInfo.getActorCount())));
                    holder.memberCountView.setText(context.getString(R.string.kk_family_member_total, String.valueOf
                            (specificInfo.getMemberCount())));
                    if (!TextUtils.isEmpty(specificInfo.getCreateTime())) {
                        try {
                            // createTime must be a decimal millisecond string. A non-numeric value
                            // is caught, and the create-time text is left unchanged.
                            String strCreateTime = formatDate(Long.parseLong(specificInfo.getCreateTime()), 0) +
                                    formatDate(Long.parseLong(specificInfo.getCreateTime()), 1);
                            holder.createTimeView.setText(context.getString(R.string.kk_family_create_time, strCreateTime));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }

                    // The isSameFamily check guards noticeView, which is null for other families.
                    if (!TextUtils.isEmpty(specificInfo.getFamilyNotice()) && isSameFamily) {
                        holder.noticeView.setText(specificInfo.getFamilyNotice());
                    }
                }
                break;
            case viewTypeManagers:
                if (managers == null || managers.size() == 0) {
                    // An empty manager list keeps the row visible; bindManagerAvatars then loads
                    // nothing.
                    view.setVisibility(View.VISIBLE);
                }
                bindManagerAvatars(holder.avatar1, holder.managerNameView, holder.avatar2, holder.avatar3, holder.avatar4, holder.avatar5,
                        holder.avatar6, holder.avatar7);
                break;
            case viewTypeRank:
                break;
            case viewTypeMedal:
                // This view follows the room list, not the manager list: it shows only when no
                // rooms are loaded.
                if (rooms != null && rooms.size() > 0) {
                    holder.emptyManagersView.setVisibility(View.GONE);
                } else {
                    holder.emptyManagersView.setVisibility(View.VISIBLE);
                }

                // No medal title means no panel. The break skips every medal state below.
                if (specificInfo == null || specificInfo.getMedalTitle() == null) {
                    holder.medalPanel.setVisibility(View.GONE);
                    break;
                }

                if (isSameFamily) {
                    holder.medalContainer.setVisibility(View.VISIBLE);
                } else {
                    holder.medalContainer.setVisibility(View.GONE);
                }

                // The panel shows only for a logged-in user whose stored family matches this one
                // with pending selection 3. This is the same test as isSameFamily, but it is
                // re-read on every bind.
                if (!MeshowSetting.getInstance().isLoggedOut()) {
                    if (MeshowSetting.getInstance().getFamilyId() == familyId
                            && MeshowSetting.getInstance().getPendingSelection() == 3) {
                        holder.medalPanel.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(specificInfo.getMedalTitle())) {
                            holder.medalTitleView.setText(specificInfo.getMedalTitle());
                        }

                        // With no UserMedal delivered, startTime stays 0, which the branch below
                        // treats as not yet earned.
                        long startTime = 0;
                        if (userMedal != null) {
                            startTime = userMedal.getStartTime();
                        }
                        if (startTime >= 0) {
                            // Either stored flag puts the row into the owned state with no button,
                            // and the break leaves the rest untouched.
                            if (MeshowSetting.getInstance().getSavedIndex() == 2 ||
                                    MeshowSetting.getInstance().getFirstRechargeStatus() == 1) {
                                holder.medalButton.setVisibility(View.GONE);
                                holder.medalHintView.setText(context.getString(R.string.kk_family_medal_its_your));
                                holder.medalTitleView.setTextColor(context.getResources().getColor(R.color.kk_77cffd));
                                holder.medalTitleView.setTextSize(11);
                                break;
                            }
                            // The button's tag carries specificInfo so medalButtonListener can
                            // read the family data from the clicked view.
                            holder.medalButton.setTag(specificInfo);
                            if (medalApplied) {
                                holder.medalButton.setVisibility(View.GONE);
                                holder.medalProgress.setVisibility(View.VISIBLE);
                            } else {
                                holder.medalButton.setVisibility(View.VISIBLE);
                                holder.medalProgress.setVisibility(View.GONE);
                            }

                            long dayCount = MeshowUtil.toDayCount(startTime);
                            // A zero start time or zero day count shows the grey "need" state with
                            // a grayscaled badge. Otherwise the day count is shown with a "put on"
                            // button.
                            if (startTime == 0 || dayCount == 0) {
                                holder.medalHintView.setText(context.getString(R.string.kk_family_medal_need));
                                holder.medalButton.setText(context.getString(R.string.kk_family_get_medal));
                                Drawable d = context.getResources().getDrawable(R.drawable.kk_detail_title_lv_bg);
                                Util.applyGrayscale(d);
                                holder.medalTitleView.setBackgroundDrawable(d);
                                holder.medalTitleView.setTextColor(context.getResources().getColor(R.color.kk_bbbbbb));
                                holder.medalTitleView.setTextSize(11);
                            } else {
                                holder.medalHintView.setText(context.getString(R.string.kk_family_medal_need_put_on,
                                        String.valueOf(dayCount)));
                                holder.medalButton.setText(context.getString(R.string.kk_family_put_on));
                                holder.medalTitleView.setBackgroundDrawable(context.getResources().getDrawable
                                        (R.drawable.kk_detail_title_lv_bg));
                                holder.medalTitleView.setTextColor(context.getResources().getColor(R.color.kk_77cffd));
                                holder.medalTitleView.setTextSize(11);
                            }
                        } else {
                            // A negative start time shows the same owned state as the flags above.
                            holder.medalButton.setVisibility(View.GONE);
                            holder.medalHintView.setText(context.getString(R.string.kk_family_medal_its_your));
                            holder.medalTitleView.setTextColor(context.getResources().getColor(R.color.kk_77cffd));
                            holder.medalTitleView.setTextSize(11);
                        }
                    } else {
                        holder.medalPanel.setVisibility(View.GONE);
                    }
                } else {
                    holder.medalPanel.setVisibility(View.GONE);
                }
                break;
            case viewTypeRooms:
                // Room rows start at position 4 and hold three rooms each. Position 6 gives index
                // (6 - 4) * 3 = 6, so it shows rooms 6, 7 and 8.
                int index = (position - 4) * 3;
                Log.logTaskMessage(logTag, "getView_" + position + ",getStart = " + index);
                int rsize = rooms.size();
                RoomNode r1 = (index < rsize) ? rooms.get(index) : null;
                holder.roomItem1.findViewById(R.id.item_content).setTag(R.id.family_room_node, r1);
                // The flat room index is stored even for empty cells, alongside a null room tag.
                holder.roomItem1.findViewById(R.id.item_content).setTag(R.id.family_room_node_id, index);
                if (r1 != null) {
                    holder.roomItem1.setVisibility(View.VISIBLE);
                    bindRoomItem(holder.roomBadge1, holder.thumb1, holder.playIcon1, holder.count1, r1, itemType);
                } else {
                    Log.logWarning(logTag, "getStart = " + index + ",but size=" + rsize);
                    // Cells past the end become INVISIBLE rather than GONE, so the row keeps its
                    // three-column spacing.
                    holder.roomItem1.setVisibility(View.INVISIBLE);
                }

                RoomNode r2 = ((index + 1) < rsize) ? rooms.get(index + 1) : null;
                holder.roomItem2.findViewById(R.id.item_content).setTag(R.id.family_room_node, r2);
                holder.roomItem2.findViewById(R.id.item_content).setTag(R.id.family_room_node_id, index + 1);
                if (r2 != null) {
                    holder.roomItem2.setVisibility(View.VISIBLE);
                    bindRoomItem(holder.badge2, holder.thumb2, holder.playIcon2, holder.count2, r2, itemType);
                } else {
                    Log.logWarning(logTag, "getStart = " + (index + 1) + ",but size=" + rsize);
                    holder.roomItem2.setVisibility(View.INVISIBLE);
                }

                RoomNode r3 = ((index + 2) < rsize) ? rooms.get(index + 2) : null;
                holder.roomItem3.findViewById(R.id.item_content).setTag(R.id.family_room_node, r3);
                holder.roomItem3.findViewById(R.id.item_content).setTag(R.id.family_room_node_id, index + 2);
                if (r3 != null) {
                    holder.roomItem3.setVisibility(View.VISIBLE);
                    bindRoomItem(holder.badge3, holder.thumb3, holder.playIcon3, holder.count3, r3, itemType);
                } else {
                    Log.logWarning(logTag, "getStart = " + (index + 2) + ",but size=" + rsize);
                    holder.roomItem3.setVisibility(View.INVISIBLE);
                }
                break;
            case viewTypeLoading:
                // The retry text shows once; clearing the flag makes the next bind of this footer
                // request again.
                if (retryPending) {
                    holder.loadingProgress.setVisibility(View.GONE);
                    holder.loadingText.setVisibility(View.VISIBLE);
                    holder.loadingText.setText(R.string.kk_load_more_waiting);
                    retryPending = false;
                } else {
                    // A bind of the footer outside a retry sends a request for 15 rooms from the
                    // current end of the list, unless one is already in flight.
                    holder.loadingProgress.setVisibility(View.VISIBLE);
                    holder.loadingText.setVisibility(View.VISIBLE);
                    holder.loadingText.setText(R.string.kk_load_more_loading);

                    // The guard stops repeated binds from enqueuing more requests while one is
                    // outstanding.
                    if (!loadingMore) {
                        loadingMore = true;
                        // The offset is the number of rooms already loaded. The page size of 15
                        // matches the full-page threshold in appendRooms.
                        requestRooms(rooms.size(), 15);
                    }
                }
                break;
        }
        return view;
    }


    /**
     * When both flags are set, the week-star label wins because it is written second. playState 0
     * hides the icon and count, 1 shows the playing icon, and any other value shows the calling
     * icon. The thumbnail loads only for rooms rows with a small thumbnail path; otherwise it
     * shows the default image.
     */
    private void bindRoomItem(TextView badgeView, ImageView thumbView,
                              ImageView iconView, TextView countView,
                              RoomNode r, int itemType) {
        if (r == null) {
            badgeView.setVisibility(View.INVISIBLE);
            countView.setVisibility(View.INVISIBLE);
            iconView.setVisibility(View.INVISIBLE);
            return;
        } else if (r.isNewBeauty == 1 || r.isWeekStar == 1) {
            badgeView.setVisibility(View.VISIBLE);
            if (r.isNewBeauty == 1) {
                badgeView.setText(R.string.kk_new_beauty);
            }
            if (r.isWeekStar == 1) {
                badgeView.setText(R.string.kk_the_star);
            }
        } else {
            badgeView.setVisibility(View.INVISIBLE);
        }
        countView.setText(r.curMembers + "");
        iconView.setImageResource(R.drawable.kk_head_avatar_call_playing);
        if (r.playState == 0) {
            iconView.setVisibility(View.INVISIBLE);
            countView.setVisibility(View.INVISIBLE);
        } else {
            if (r.playState == 1) {
                iconView.setImageResource(R.drawable.kk_head_avatar_call_playing);
            } else {
                iconView.setImageResource(R.drawable.kk_head_avatar_call_calling);
            }
            iconView.setVisibility(View.VISIBLE);
            countView.setVisibility(View.VISIBLE);
        }

        boolean needtoLoad = (itemType == viewTypeRooms)
                && (r.roomThumb_small != null);

        if (needtoLoad) {
            GlideUtil.loadWithWrap(thumbView, r.roomThumb_small, sm -> applyImageSize(sm), mdf -> mdf.error(R.drawable.kk_rank_default));
        } else {
            thumbView.setImageResource(R.drawable.kk_rank_default);
        }
    }

    private void initPageViews() {
        // Computed once here. Later changes to the stored family or to setFamilyId do not change
        // the layout.
        isSameFamily = (MeshowSetting.getInstance().getFamilyId() == familyId &&
                MeshowSetting.getInstance().getPendingSelection() == 3);
        // Both lists start empty so getCount, getView and appendRooms can call size() and addAll
        // without null checks.
        managers = new ArrayList<FamilyMemberInfo>();
        rooms = new ArrayList<RoomNode>();

        pageViews = new ArrayList<View>();
        View view1 = View.inflate(context, R.layout.kk_family_info_view, null);
        pageViews.add(view1);
        if (isSameFamily) {
            View view2 = View.inflate(context, R.layout.kk_family_place_notice, null);
            pageViews.add(view2);
        } else {
            // Other families have only the info page, so the pager and indicator work with one
            // page.
            pageCount = 1;
            maxAutoSwitch = 1;
        }
    }

    /**
     * pager adapter
     *
     */
    private class MyPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Equals pageCount, since both are set together in initPageViews.
            return pageViews.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // The modulo keeps positions within the page list. With 2 pages, position 3 maps to
            // page 1.
            int realPosition = 0;
            if (pageCount >= 0)
                realPosition = position % pageCount;
            // The page is detached from this pager and then re-added, so the same shared view can
            // be attached again. If another header's pager still holds it, addView throws; that is
            // caught and printed, and the page is still returned.
            try {
                ((ViewPager) container).removeView(pageViews.get(realPosition));
                ((ViewPager) container).addView(pageViews.get(realPosition), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return pageViews.get(realPosition);
        }

        /**
         * Pages are never removed here; instantiateItem's removeView handles reattachment.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity comparison is enough.
            return view == object;
        }
    }

    public void appendRooms(ArrayList<RoomNode> list) {
        // An empty or null page only clears the loading and refresh flags. Existing rooms are
        // kept, even on a refresh, and no redraw is requested.
        if (list == null || list.size() == 0) {
            Log.logWarning(logTag, "append Pop Data is null ");
            loadingMore = false;
            refreshRooms = false;
            return;
        }

        if (refreshRooms) {
            rooms.clear();
        }

        Log.logTaskMessage(logTag, "append Room Data for adapter");
        loadingMore = false;
        refreshRooms = false;

        // Example with roomTotal 40: pages of 15 and 15 give 30 rooms, 10 rows, with more to come.
        // A final page of 10 makes 40 equal roomTotal, giving ceil(40 / 3) = 14 rows and the last
        // page reached.
        int roomSize = list.size();
        rooms.addAll(list);
        int totalRooms = rooms.size();

        // A full page of at least 15 updates the rows and marks the last page once the loaded
        // count reaches roomTotal.
        if (roomSize >= 15) {
            roomRowCount = (int) Math.ceil(totalRooms / 3.0);

            if (totalRooms < roomTotal) {
                reachedLastRoomPage = false;
            } else {
                reachedLastRoomPage = true;
            }
        } else if (roomSize != 0) {
            // A short page updates the rows only when it brings the count exactly to roomTotal;
            // otherwise roomRowCount and reachedLastRoomPage keep their old values.
            if (totalRooms == roomTotal) {
                roomRowCount = (int) Math.ceil(totalRooms / 3.0);
                reachedLastRoomPage = true;
            } else {
                Log.logWarning(logTag, "it's not the lastPage but get roomSize->" + roomSize);
            }
        } else {
            Log.logWarning(logTag, "get room data size 0");
        }

        notifyDataSetChanged();
    }


    public boolean isLoadingMore() {
        return loadingMore;
    }

    /**
     * Nothing is redrawn here; the new total takes effect at the next appendRooms.
     */
    public void setRoomTotal(int roomTotal) {
        Log.logTaskMessage(logTag, "setRoomTotal total = " + roomTotal);
        this.roomTotal = roomTotal;
    }

    /**
     * Set this before the appendRooms call whose page should replace the list.
     */
    public void setRefreshRooms(boolean refreshRooms) {
        this.refreshRooms = refreshRooms;
    }

    public void setSpecificInfo(FamilySpecificInfo specificInfo) {
        // A null argument leaves the previous info in place and skips the redraw; setUserMedal and
        // setManagers behave the same way.
        if (specificInfo == null) {
            Log.logWarning(logTag, "setSpecificInfo is null ");
            return;
        }

        this.specificInfo = specificInfo;
        notifyDataSetChanged();
    }

    public void setUserMedal(UserMedal userMedal) {
        if (userMedal == null) {
            Log.logWarning(logTag, "setUserMedal is null ");
            return;
        }
        this.userMedal = userMedal;
        notifyDataSetChanged();
    }

    public void setMedalApplied(boolean applied) {
        // Redraws so the medal row swaps between button and progress bar.
        this.medalApplied = applied;
        notifyDataSetChanged();
    }

    public void setManagers(ArrayList<FamilyMemberInfo> managers) {
        if (managers == null) {
            Log.logWarning(logTag, "setManager is null ");
            return;
        }

        // The caller's list is stored as is, so release clearing it also empties the caller's
        // list.
        this.managers = managers;
        notifyDataSetChanged();
    }

    /**
     * Call this only when the adapter is no longer used: context becomes null, and getView, the
     * click listeners and requestRooms all depend on it. The banner pages and listeners are left
     * as they are.
     */
    public void release() {
        context = null;
        itemCount = 0;
        roomRowCount = 0;

        if (specificInfo != null) {
            specificInfo = null;
        }

        if (managers != null) {
            managers.clear();
        }

        if (rooms != null) {
            rooms.clear();
        }
    }
}
