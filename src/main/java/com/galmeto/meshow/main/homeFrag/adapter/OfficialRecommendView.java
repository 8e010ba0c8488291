/*
 * Builds a recommendation card: a title, a count, a level icon, up to three host avatars and a
 * paged carousel of room thumbnails. The card auto-scrolls through a shared Handler every 3000 ms
 * and loops without a visible jump. fillPages surrounds the real pages with two copies: the last
 * room at index 0 and the first room at index pageCount+1. onPageScrollStateChanged then snaps
 * from either copy to the matching real page. Call setup first, so the adapter and handler exist,
 * then bindViews, then setData. Touches pause the carousel, and the attach state of the outer
 * frame starts and stops it.
 */
package com.galmeto.meshow.main.homeFrag.adapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galmeto.basic.util.KKNullCheck;
import com.galmeto.kkbasiclib.struct.RoomNode;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.CircleImageView;
import com.galmeto.kkcommon.widget.KKLottieView;
import com.galmeto.kkcommon.widget.banner.BannerScroller;
import com.galmeto.kkcommon.widget.banner.view.BannerViewPager;
import com.galmeto.meshow.R;
import com.galmeto.meshow.main.homeFrag.SectionRoomListActivity;
import com.galmeto.meshow.room.struct.SubCata;
import com.galmeto.meshow.struct.RecRoomNode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 推荐位父容器，拥有轮播功能
 */
public class OfficialRecommendView extends RelativeLayout implements ViewPager.OnPageChangeListener {
    private Context context;
    private CircleImageView avatar1, avatar2, avatar3;
    private TextView titleText, countText;
    private KKLottieView onlineAnim;
    private BannerViewPager viewPager;
    private OfficialPagerAdapter pagerAdapter;
    /**
     * Shared by reference with pagerAdapter, whose page count is this list's size. Views are kept
     * and rebound on later setData calls instead of being inflated again.
     */
    private List<View> pageViews = new ArrayList<>();
    private View itemRoot;
    private RecRoomNode recNode;

    /**
     * ViewPager index including the two copies, so the real rooms sit at 1..pageCount.
     */
    private int currentPage;
    private int pageCount = 0; // item总数，viewPager的item总数为pageCount+2

    private ImageView levelImage;
    private Handler handler;
    /**
     * Indexed by RecRoomNode.type in setData, so type must be 0, 1 or 2.
     */
    private static int[] levelIcons = new int[]{R.drawable.kk_official_recommend_level_default,
            R.drawable.kk_official_recommend_level_orange, R.drawable.kk_official_recommend_level_purple};

    private int itemWidth, itemHeight;
    private int sourceType;
    
    public OfficialRecommendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OfficialRecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Half the window width minus a 6dp gap, with height at 0.9 of width. For example, a
        // 1080px window at density 3 gives (1080 - 18) / 2 = 531 wide and 477 high.
        itemWidth = (Global.windowWidth - Util.dpToPxContext(context, 6)) / 2;
        itemHeight = (int) (itemWidth / 1.1111111111111112d);
    }

    /**
     * Must run before bindViews, which hands pagerAdapter to the ViewPager. Every scroll method
     * posts to this handler.
     */
    public void setup(BaseTwoLineAdapter.OnRoomClickListener listener, Handler handler) {
        this.handler = handler;
        pagerAdapter = new OfficialPagerAdapter(pageViews, listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Pausing on ACTION_DOWN and resuming on release stops the timer from moving the page
        // during a user drag. The event is still dispatched normally afterwards.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stopAutoScroll();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                startAutoScroll();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // removeCallbacksAndMessages(null) clears everything queued on this handler, not only
        // autoScrollTask.
        KKNullCheck.ifNotNull(handler, h -> h.removeCallbacksAndMessages(null));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // With 3 rooms the pages are 0..4. Coming to rest on 4, a copy of the first room, jumps
        // without animation to 1. Coming to rest on 0 jumps to 3.
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                // 判断当前页面
                if (currentPage == 0) {
                    viewPager.setCurrentItem(pageCount, false);
                } else if (currentPage == pageCount + 1) {
                    viewPager.setCurrentItem(1, false);
                }
                break;
            // Snapping at drag start means a swipe that begins on a copy continues from the real
            // page, so the user never reaches the pager's end.
            case ViewPager.SCROLL_STATE_DRAGGING:
                if (currentPage == pageCount + 1) { //正在滑动，若果当前页面为最后一页，则无缝的滑到第一页
                    viewPager.setCurrentItem(1, false);
                } else if (currentPage == 0) {
                    viewPager.setCurrentItem(pageCount, false);
                }
                break;
            default:
                break;
        }
    }

    // 自动轮播
    private final Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            try {
                // With zero or one room nothing is reposted, so the loop stops.
                if (pageCount > 1) {
                    currentPage = (currentPage % (pageCount + 1)) + 1;
                    if (currentPage == 1) {
                        viewPager.setCurrentItem(currentPage, false);
                        handler.post(autoScrollTask);
                    } else {
                        viewPager.setCurrentItem(currentPage);
                        handler.postDelayed(autoScrollTask, 3000);
                    }
                    pagerAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * Removing any pending task first keeps a single task queued, however often touch, attach and
     * setView call this. It does nothing before bindViews sets itemRoot or with fewer than two
     * rooms.
     */
    public void startAutoScroll() {
        handler.removeCallbacks(autoScrollTask);
        if (pageCount > 1 && itemRoot != null) {
            handler.postDelayed(autoScrollTask, 3000);
        }
    }

    public void stopAutoScroll() {
        handler.removeCallbacks(autoScrollTask);
    }

    // 是否显示
    public void setItemVisibility(int visibility) {
        if (itemRoot != null) {
            itemRoot.setVisibility(visibility);
        }
    }

    // 设置view所展示的数据
    public void setData(RecRoomNode roomNode, int sourceType) {
        this.sourceType = sourceType;
        this.recNode = roomNode;
        pageCount = roomNode == null || roomNode.roomList == null ? 0 : roomNode.roomList.size();
        levelImage.setImageResource(roomNode == null ? levelIcons[0] : levelIcons[roomNode.type]);
        fillPages(roomNode == null ? null : roomNode.roomList);
        pagerAdapter.setRooms(roomNode != null ? roomNode.roomList : null, sourceType);
        pagerAdapter.notifyDataSetChanged();
        currentPage = 1;
        viewPager.setCurrentItem(1, false); // 设置默认首页为第一页
        setView(true); // 设置view的数据
    }

    // 填充viewPager的children views
    private void fillPages(List<RoomNode> rooms) {
        if (rooms == null || rooms.isEmpty()) {
            return;
        }
        int size = rooms.size();
        for (int i = 0; i <= size + 1; i++) {

            RoomNode roomNode;

            // 拿到相应的roomNode
            if (i == 0) {
                roomNode = rooms.get(size - 1); // 如果是第一个item，则为最后一个node
            } else if (i == size + 1) {
                roomNode = rooms.get(0); // 如果是最后一个item，则为第一个node
            } else {
                roomNode = rooms.get(i - 1);
            }
            
            ViewHolder viewHolder;
            if (i < pageViews.size()) {
                // pageViews中复用已有的view
                viewHolder = (ViewHolder) pageViews.get(i).getTag();
            } else {
                // 没有可用的view，则自己创建
                View itemView = LayoutInflater.from
                        (context).inflate(R.layout.kk_recommend_official_view, null);
                viewHolder = new ViewHolder();
                viewHolder.thumbView = itemView.findViewById(R.id.thumb_view);
                viewHolder.sideLabel = itemView.findViewById(R.id.side_label_view);
                viewHolder.broadcastView = itemView.findViewById(R.id.iv_broadcast);
                itemView.setTag(viewHolder);
                pageViews.add(itemView);
            }
            // The node is kept on the holder so a click on the page can find its room.
            viewHolder.node = roomNode;

            GlideUtil.loadWithWrap(viewHolder.thumbView, roomNode.roomThumb_small,
                    modifier -> modifier.setSize(272),
                    r -> GlideUtil.applyCrossFade(r).error(R.drawable.kk_square_room_bg).placeholder(R.drawable.kk_square_room_bg).noTransition());

            int roomIcon = roomNode.roomIcon;
            // Reset before binding because reused views may still show the previous room's badge.
            viewHolder.sideLabel.setVisibility(GONE);
            bindSideLabel(viewHolder.sideLabel, roomNode, roomIcon);
            loadBroadcastModel(viewHolder.broadcastView, roomNode);
        }
    }

    /**
     * The cast needs the target to carry RelativeLayout.LayoutParams, the nested LayoutParams this
     * class inherits. It also forces both dimensions to wrap_content.
     */
    private void setMargins(View target, int leftMargin, int topMargin) {
        LayoutParams layoutParams = (LayoutParams) target.getLayoutParams();
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        layoutParams.leftMargin = leftMargin;
        layoutParams.topMargin = topMargin;
        target.setLayoutParams(layoutParams);
    }

    // 绑定侧面角标
    private void bindSideLabel(TextView sideLabel, RoomNode roomNode, int roomIcon) {
        setMargins(sideLabel, Util.dpToPxDensity(5), Util.dpToPxDensity(5));
        if (!TextUtils.isEmpty(roomNode.sideLabelIcon)) {
            // 角标图片的优先级最高，使用SideLabelIcon动态角标
            GlideUtil.loadBackgroundUrl(sideLabel, roomNode.sideLabelIcon); // 加载动态角标
            sideLabel.setVisibility(VISIBLE);
            // Text is cleared so only the loaded image shows.
            sideLabel.setText("");
        } else if (roomNode.sideLabelColor == 2
                && !TextUtils.isEmpty(roomNode.sideLabelContent)) { // 内容不为空
            sideLabel.setBackgroundResource(R.drawable.kk_rec_label_competition); // 比赛角标
            sideLabel.setVisibility(VISIBLE);
            sideLabel.setText(roomNode.sideLabelContent);
        } else if (roomIcon == 6) {
            sideLabel.setBackgroundResource(R.drawable.kk_rec_label_competition); // 比赛角标
            sideLabel.setVisibility(VISIBLE);
            sideLabel.setText(R.string.kk_vcroom_icon_myboss);
        } else if (!TextUtils.isEmpty(roomNode.sideLabelContent)) {
            sideLabel.setBackgroundResource(R.drawable.kk_2017_og_squarelist_party); // 派对角标
            sideLabel.setVisibility(VISIBLE);
            sideLabel.setText(roomNode.sideLabelContent);
        } else {
            sideLabel.setVisibility(GONE);
        }
    }

    // 初始化viewPager滑动速度
    private BannerScroller scroller;

    private void initScroller() { // 设置viewPager滑动速度
        // Replaces ViewPager's private mScroller by reflection with a BannerScroller lasting 800
        // ms, slowing each animated page change. If the field can't be set, the failure is only
        // logged and the default speed stays.
        if (viewPager == null) return;
        try {
            Class viewpager = ViewPager.class;
            Field scroller = viewpager.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            this.scroller = new BannerScroller(viewPager.getContext());
            this.scroller.setDuration(800);
            scroller.set(viewPager, this.scroller);
        } catch (Exception e) {
            Log.logWarning("OfficialRecommendItem", e.getMessage());
        }
    }

    // 设置view的数据
    private void setView(boolean isListMode) {
        if (itemRoot == null) return;
        titleText.setText(recNode == null ? null : recNode.title);
        // The count comes from recNode.index, not from the number of rooms.
        countText.setText(ResourceUtil.getFormattedString(R.string.kk_official_recommend_item_count, recNode == null ? 0 : recNode.index));
        if (isListMode) {
            startAutoScroll(); // 开始轮播
        }
        if (pageCount > 0) { // 至少有一个房间
            if (!onlineAnim.isAnimating()) {
                onlineAnim.playAnimation(); // 播放动画
            }
            // Avatars come from the first three rooms. avatar1's visibility is never changed here,
            // while avatar2 and avatar3 hide when there are too few rooms.
            GlideUtil.loadWithSizeAndPlaceholder(KKCommonApplication.getInstance().getApplicationContext(),
                    Util.dpToPxDensity(25), Util.dpToPxDensity(25), recNode.roomList.get(0).avatar, avatar1);
            if (pageCount > 1) {
                avatar2.setVisibility(VISIBLE);
                GlideUtil.loadWithSizeAndPlaceholder(KKCommonApplication.getInstance().getApplicationContext(),
                        Util.dpToPxDensity(25), Util.dpToPxDensity(25), recNode.roomList.get(1).avatar, avatar2);
            } else {
                avatar2.setVisibility(GONE);
            }
            if (pageCount > 2) {
                avatar3.setVisibility(VISIBLE);
                GlideUtil.loadWithSizeAndPlaceholder(KKCommonApplication.getInstance().getApplicationContext(),
                        Util.dpToPxDensity(25), Util.dpToPxDensity(25), recNode.roomList.get(2).avatar, avatar3);
            } else {
                avatar3.setVisibility(GONE);
            }
        }
    }

    // 点击事件
    private OnClickListener itemClickListener = new OnClickListener() {
        // Opens SectionRoomListActivity with a SubCata built from recNode.count and title, then
        // logs the tap with sourceType. It is attached to the header views in bindViews, while
        // taps on pages go through the adapter's listener instead.
        @Override
        public void onClick(View view) {
            if (recNode == null) return;
            Intent mIntent = new Intent(context,
                    SectionRoomListActivity.class);
            SubCata subCata = new SubCata();
            subCata.cataId = recNode.count;
            subCata.cataName = recNode.title;
            mIntent.putExtra("cata", subCata);
            context.startActivity(mIntent);
            MeshowUtilActionEvent.insertPosCateRemark(
                    "7116",
                    "1604",
                    sourceType, subCata.cataId);
        }
    };

    private void loadBroadcastModel(final ImageView imageView, RoomNode roomNode) {
        // Hidden when there is no path. Otherwise it shows only once Glide delivers the drawable
        // as a background. The load is tied to the application, not to this view's lifecycle.
        if (TextUtils.isEmpty(roomNode.broadcastModelPath)) {
            imageView.setVisibility(GONE);
        } else {
            Glide
                    .with(KKCommonApplication.getInstance())
                    .load(roomNode.broadcastModelPath)
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            imageView.setBackground(resource);
                            imageView.setVisibility(VISIBLE);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
            // Margins are applied right away, before the image arrives.
            setMargins(imageView, Util.dpToPxDensity(5), Util.dpToPxDensity(5));
        }
    }

    // viewHolder持有的数据
    static class ViewHolder {
        ImageView thumbView, broadcastView;
        RoomNode node;
        TextView sideLabel;
    }

    /**
     * Serves the prebuilt views in the shared list, one fixed view per position. getCount is the
     * list size, which already includes the two copies.
     */
    static class OfficialPagerAdapter extends PagerAdapter {

        private List<View> views;
        private BaseTwoLineAdapter.OnRoomClickListener listener;
        private List<RoomNode> rooms = new ArrayList<>();

        OfficialPagerAdapter(List<View> views, BaseTwoLineAdapter.OnRoomClickListener listener) {
            this.views = views;
            this.listener = listener;
        }

        /**
         * Reads the room from the holder tag. A page with no node is ignored, and a missing
         * listener makes the tap a no-op.
         */
        private void onRoomClick(View view) {
            ViewHolder viewHolder = (ViewHolder) view.getTag();
            RoomNode roomNode = viewHolder.node;
            if (roomNode == null) return;
            if (listener != null) {
                listener.onRoomClick(roomNode, sourceType);
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view lets instantiateItem add the same instance again when the position
            // comes back.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // An identity check is enough because instantiateItem returns the page view itself.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            View view = views.get(position);
            // The listener passes the adapter's sourceType, which setRooms refreshes on each
            // setData.
            view.setOnClickListener(v -> OfficialPagerAdapter.this.onRoomClick(v));
            return view;
        }

        private int sourceType;

        /**
         * Copies into the adapter's own list after clearing it, so a null or empty input leaves it
         * empty.
         */
        public void setRooms(List<RoomNode> rooms, int sourceType) {
            this.sourceType = sourceType;
            this.rooms.clear();
            if (rooms == null || rooms.isEmpty()) return;
            this.rooms.addAll(rooms);
        }
    }

    /**
     * Needs setup to have run, since the adapter is attached here, and needs this view to already
     * have layout params, which are resized to itemWidth × itemHeight. The frame's attach listener
     * keeps scrolling tied to whether the card is on screen.
     */
    public void bindViews(View frameView, View itemRoot) {
        frameView.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                startAutoScroll(); // attach到window后开始自动轮播
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                stopAutoScroll(); // detach
            }
        });
        this.itemRoot = itemRoot;
        titleText = findViewById(R.id.title_txt);
        countText = findViewById(R.id.count_txt);
        levelImage = findViewById(R.id.level_img);
        onlineAnim = findViewById(R.id.online_ani);
        onlineAnim.setAnimation("kktv/anim/kk_online_anim.json");
        // The online animation loops forever once setView starts it.
        onlineAnim.setRepeatCount(ValueAnimator.INFINITE);
        avatar1 = findViewById(R.id.avatar1);
        avatar2 = findViewById(R.id.avatar2);
        avatar3 = findViewById(R.id.avatar3);
        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(pagerAdapter);
        // This view's page callbacks do the looping jumps, and onPageSelected keeps currentPage in
        // step for the auto-scroll task.
        viewPager.addOnPageChangeListener(this); // 添加viewPager滑动监听器，做无缝轮播
        initScroller(); // 初始化viewPager滑动速度
        ViewGroup.LayoutParams lmp = getLayoutParams();
        lmp.width = itemWidth;
        lmp.height = itemHeight;
        setLayoutParams(lmp);
        setView(true); // 初始化数据
        findViewById(R.id.online_avatar_container).setOnClickListener(itemClickListener);
        titleText.setOnClickListener(itemClickListener);
        countText.setOnClickListener(itemClickListener);
        onlineAnim.setOnClickListener(itemClickListener);
    }
    
}
