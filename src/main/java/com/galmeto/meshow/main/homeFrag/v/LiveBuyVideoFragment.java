/*
 * Shows a two-column feed of short-video posts, with an optional header item and an activity
 * banner spliced into the list, and sends taps to a short-video dialog, a detail dialog, a web
 * page or a list screen. Paging goes through getModel(): pull-to-refresh, the load-more footer,
 * the retry view and every bound position each ask the model for data. Data comes in through
 * public methods such as setVideoList, setHeaderItem, setHasMore and updateNewsList.
 * MyRecyclerAdapter merges the header, data and banner into one items list, and each entry's
 * DynamicItemT.position value picks both the view type and the span size. Server replies to
 * onResponse change like and follow fields in place on the UserNews objects already on screen,
 * then redraw the list.
 */
package com.galmeto.meshow.main.homeFrag.v;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.aspsine.irecyclerview.IRecyclerView;
import com.galmeto.kkbasiclib.struct.RoomNode;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.WebViewBuilder;
import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.AppMsgParser;
import com.galmeto.kkcommon.sns.http.parser.CancelFollowParser;
import com.galmeto.kkcommon.sns.http.parser.FollowParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.struct.ActivityInfo;
import com.galmeto.kkcommon.struct.NewsMediaSource;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.kkcommon.struct.UserNewsComment;
import com.galmeto.kkcommon.util.EnterFromManager;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.kkcommon.widget.CircleImageView;
import com.galmeto.kkcommon.widget.CornerView;
import com.galmeto.kkcommon.widget.CustomIndicator;
import com.galmeto.kkcommon.widget.KKLottieView;
import com.galmeto.kkcommon.widget.KKRefreshHeaderViewWhite;
import com.galmeto.kkcommon.widget.banner.Banner;
import com.galmeto.kkcommon.widget.banner.loader.ImageLoaderInterface;
import com.galmeto.meshow.dynamic.DynamicDetailDialog;
import com.galmeto.meshow.dynamic.DynamicItemT;
import com.galmeto.meshow.dynamic.DynamicShortVideoDialog;
import com.galmeto.meshow.dynamic.DynamicVideoPlayerListener;
import com.galmeto.meshow.room.screencapture.TextureVideoPlayer;
import com.galmeto.meshow.main.episode.EpisodeListActivity;
import com.galmeto.meshow.main.homeFrag.BaseHomeSonFragment;
import com.galmeto.meshow.main.homeFrag.i.VideoInterface;
import com.galmeto.meshow.main.homeFrag.m.LiveBuyVideoModel;
import com.galmeto.meshow.room.widget.CircleViewPager;
import com.galmeto.meshow.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter field is only assigned in initRecyclerView, so setHeaderItem, setVideoList and
 * onResponse depend on the views having been initialised first.
 */
public class LiveBuyVideoFragment extends BaseHomeSonFragment<LiveBuyVideoModel> implements VideoInterface.ILiveBuyView {
    private AnimProgressBar progressBar;
    /**
     * Both sizes are computed once, when the class loads, from Global.windowWidth at that moment.
     * Integer math keeps a 710:130 aspect; for example, a 1080px window with 20dp at 60px gives a
     * width of 1020 and a height of 1020*130/710 = 186.
     */
    private static int itemWidth = Global.windowWidth - Util.dpToPxDensity(20);
    private static int itemHeight = itemWidth * 130/710;

    IRecyclerView recyclerView;
    MyRecyclerAdapter adapter;
    /**
     * Created on the first tap of a news item that has a media source, and set back to null when
     * it is dismissed or the fragment is destroyed.
     */
    DynamicShortVideoDialog shortVideoDialog;


    /**
     * Marks a pull-to-refresh in flight, so finishLoading and onRefreshTimeout stop the header
     * spinner only once per refresh.
     */
    enum RefreshState {
        none,
        refreshing
    }

    /**
     * The playlist passed whole to the short-video dialog. It is filled only by updateNewsList and
     * is separate from the adapter's items.
     */
    List<UserNews> newsList = new ArrayList<>();
    RefreshState refreshState = RefreshState.none;

    /**
     * Hides the list and shows the loading animation before asking the model to refresh;
     * finishLoading or showRetryView later switches the views back.
     */
    private void onRetryClick(View v) {
        recyclerView.setVisibility(View.GONE);
        progressBar.showLoading();
        requestRefresh();
    }

    /**
     * Pull-to-refresh entry point. It marks the refresh as pending and posts a 5000 ms timeout
     * that only has an effect if no result has cleared the state by then.
     */
    private void refreshData() {
        requestRefresh();
        refreshState = RefreshState.refreshing;
        mainHandler.postDelayed(this::onRefreshTimeout, 5000);
    }

    /**
     * Called for every non-append result. It hides the progress bar and shows the list, and it
     * stops the refresh header only when a pull-to-refresh was pending.
     */
    private void finishLoading() {
        progressBar.hideAll();
        recyclerView.setVisibility(View.VISIBLE);
        if (refreshState == RefreshState.refreshing) {
            refreshState = RefreshState.none;
            recyclerView.setRefreshing(false);
        }
    }

    private void loadMore() {
        getModel().loadNextPage();
    }

    private void requestRefresh() {
        getModel().refresh();
    }

    /**
     * Runs 5 seconds after refreshData. If the refresh is still pending, it stops the header and
     * shows a timeout toast; otherwise it does nothing.
     */
    private void onRefreshTimeout() {
        if (refreshState == RefreshState.refreshing) {
            refreshState = RefreshState.none;
            recyclerView.setRefreshing(false);
            Util.showShortToastRes(R.string.kk_refresh_timeout);
        }
    }

    /**
     * Receives each adapter position as it is bound, so the fragment can trigger paging based on
     * how far the user has scrolled.
     */
    interface PositionListener {
        void onPositionChanged(int position);
    }

    /**
     * Every bind reports its position here, and the model decides from it whether to load the next
     * page.
     */
    private void onPositionSelected(int position) {
        getModel().loadMoreIfNeeded(position);
    }

    /**
     * Both branches change the same list object, so a dialog that already holds newsList sees the
     * new contents. A non-append call replaces everything.
     */
    public void updateNewsList(List<UserNews> list, boolean isAppend){
        if(isAppend) {
            newsList.addAll(list);
        } else {
            newsList.clear();
            newsList.addAll(list);
        }
    }

    /**
     * Swaps the progress bar into its retry state with a failure message; tapping retry calls
     * onRetryClick.
     */
    public void showRetryView() {
        progressBar.setRetryView(R.string.kk_request_fail);
        recyclerView.setVisibility(View.GONE);
    }


    /**
     * Routes replies by expected code. The first code carries a UserNewsComment as its extra and
     * updates the like state. The other two codes update follow state, but only when the reply
     * succeeded and the parser has the expected type.
     */
    @Override
    public void onResponse(Parser parser) {
        if (parser.getExpectedCode() == -65481) {
            UserNewsComment comment = (UserNewsComment) ((AppMsgParser) parser).getExtra();
            if (comment != null && adapter != null) {
                adapter.updateLikeState(comment);
            }
        } else if (parser.getExpectedCode() == 10003001) {
            if (parser.isSuccess() && parser instanceof FollowParser) {
                Util.showShortToastRes(R.string.have_attention);
                // Only a successful follow shows a toast; an unfollow updates the list silently.
                adapter.onFollowed(((FollowParser) parser).getFollowId());
            }
        } else if (parser.getExpectedCode() == 10003002) {
            if (parser.isSuccess() && parser instanceof CancelFollowParser) {
                adapter.onUnfollowed(((CancelFollowParser) parser).getFollowId());
            }
        }
    }

    public void setHeaderItem(DynamicItemT item){
        adapter.setHeaderItem(item);
    }

    /**
     * Keeps the caller's data list plus an optional header and banner, and rebuilds them into
     * items, the one list that all counts, view types, binds and clicks read from.
     */
    public static class MyRecyclerAdapter extends RecyclerView.Adapter<BaseViewHolder> {
        private OnItemClickListener itemClickListener;
        /**
         * Holds the list given to setDatas itself, not a copy, so appendItems adds to the caller's
         * list.
         */
        private List<DynamicItemT> dataList;
        private Context context;
        PositionListener positionListener;
        private List<DynamicItemT> items;
        private DynamicItemT headerItem;

        public MyRecyclerAdapter(Context context) {
            this.context = context;
            items = new ArrayList<>();
        }

        /**
         * Order is header first, then data, then the banner inserted at index 3 when there is a
         * header or index 2 when there is not, or at the end if the list is too short. For
         * example, a header plus 5 data items puts the banner after the header and two data items.
         * With no header and 1 data item, the banner is appended as the second entry.
         */
        private void rebuildItems() {
            items.clear();
            if (headerItem != null) {
                items.add(0, headerItem);
            }

            if (dataList != null && dataList.size() > 0) {
                items.addAll(dataList);
            }

            if (bannerItem != null) {
                if (headerItem != null) {
                    if (items.size() <= 3) {
                        items.add(bannerItem);
                    } else {
                        items.add(3, bannerItem);
                    }
                } else {
                    if (items.size() <= 2) {
                        items.add(bannerItem);
                    } else {
                        items.add(2, bannerItem);
                    }
                }
            }
        }

        /**
         * The position is the one captured at bind time and indexes into items, which includes the
         * header and banner entries.
         */
        private void onItemClick(int position, View view) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(view, position, items.get(position));
            }
        }

        /**
         * Returns the live list, not a copy; the grid's span lookup reads it on every layout.
         */
        public List<DynamicItemT> getItems() {
            return items;
        }

        public void setHeaderItem(DynamicItemT item) {
            headerItem = item;
            rebuildItems();
            notifyDataSetChanged();
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            itemClickListener = listener;
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        /**
         * The view type is the item's position field: 0 is the banner, 1 is a video card and 2 is
         * the room carousel, matching onCreateViewHolder and the span lookup.
         */
        @Override
        public int getItemViewType(int position) {
            return items.get(position).position;
        }

        /**
         * Matches on newsId and flips shareCount from 1 back to 0 on every matching news item. It
         * redraws only if at least one item changed.
         */
        public void onUnfollowed(long followId) {
            boolean begin = false;
            for (DynamicItemT item : items) {
                if (item.item != null && item.item instanceof UserNews) {
                    UserNews news = (UserNews) item.item;
                    if (news.newsId == followId && news.shareCount == 1) {
                        news.shareCount = 0;
                        begin = true;
                    }
                }
            }
            if (begin) {
                notifyDataSetChanged();
            }
        }

        /**
         * Finds news whose publishTime equals the comment's commentId, stores the selected flag in
         * read and moves reportCount by one. On the first match whose read flag already equals
         * selected, it returns at once, so that case neither counts nor redraws.
         */
        public void updateLikeState(UserNewsComment comment) {
            if (comment == null) {
                return;
            }
            for (int i = 0; i < items.size(); i++) {
                Object item = items.get(i).item;
                if (item != null && item instanceof UserNews) {
                    UserNews news = (UserNews) item;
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

        /**
         * Replaces the data list and rebuilds items around the current header and banner; a full
         * notify redraws every row.
         */
        public void setDatas(List<DynamicItemT> datas) {
            dataList = datas;
            rebuildItems();
            notifyDataSetChanged();
        }

        /**
         * The first append with no prior data adopts the given list; later appends add to it. The
         * banner is placed again by position each time.
         */
        public void appendItems(List<DynamicItemT> datas) {
            if (dataList == null) {
                dataList = datas;
            } else {
                dataList.addAll(datas);
            }
            rebuildItems();
            notifyDataSetChanged();
        }

        /**
         * Banner entry spliced in by rebuildItems. It is only placed if set.
         */
        private DynamicItemT bannerItem;
        /**
         * Builds each banner page as a rounded CornerView sized like the banner itself. It tags
         * the view with its ActivityInfo and activity id so that onExtraClick can read both back.
         */
        private ImageLoaderInterface<ActivityInfo, CornerView> bannerLoader = new ImageLoaderInterface<ActivityInfo, CornerView>() {
            @Override
            public CornerView createImageView(Context context, ActivityInfo info, int crop) {
                if (info == null) {
                    return null;
                }
                CornerView imageView = new CornerView(context);
                // The crop argument is used as the corner radius.
                imageView.setRadius(crop);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, itemHeight));
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setBackgroundColor(context.getResources().getColor(R.color.kk_eeffffff));
                imageView.setTag(info);
                imageView.setTag(R.id.urlId, info.activityId);
                imageView.setOnClickListener(v -> onBannerClick(v));
                return imageView;
            }

            private void onBannerClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onExtraClick(v);
                }
            }

            @Override
            public void displayImage(Context context, ActivityInfo info, CornerView view) {
                if (info != null) {
                    // Loads the top image resized to the banner's pixel size; null info leaves the
                    // view blank.
                    GlideUtil.loadWithModifier(view, info.topMobileURL, r -> r.setSize(itemWidth, itemHeight));
                }
            }

        };

        /**
         * Resets the recycled holder, then fills it by holder class. It first reports the position
         * to the paging listener and finally sets the row click, so every row type is clickable
         * through its root view.
         */
        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            if (positionListener != null) {
                positionListener.onPositionChanged(position);
            }
            // Holders are reused across types and positions, so a video card's image, avatar, text
            // and online animation are cleared before any new data is applied.
            holder.reset();
            if (holder instanceof BannerViewHolder) {
                // For a banner row, the item payload is the list of ActivityInfo pages. The banner
                // is restarted with them on every bind.
                ArrayList<ActivityInfo> list = (ArrayList<ActivityInfo>) items.get(position).item;
                BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;
                bannerViewHolder.banner.setBannerStyle(7);
                bannerViewHolder.banner.setImageLoader(bannerLoader);
                bannerViewHolder.banner.setImages(list);
                bannerViewHolder.banner.start();
            } else if (holder instanceof VideoViewHolder) {
                VideoViewHolder viewHolder = (VideoViewHolder) holder;
                UserNews item = (UserNews) items.get(position).item;
                NewsMediaSource source = item.source;
                if (source != null) {
                    int tarW = Util.dpToPxDensity(175);
                    int tarH = Util.dpToPxDensity(235);
                    // Compares the ratio sourceType/mediaType with tarH/tarW, which is 235/175. A
                    // ratio below that fits the whole image; a larger one crops to fill. For
                    // example, 100 and 100 gives 100*tarW < 100*tarH, so FIT_CENTER.
                    if (source.sourceType * tarW < source.mediaType * tarH) {
                        viewHolder.coverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    } else {
                        viewHolder.coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }
                    ViewGroup.LayoutParams params = viewHolder.coverLayout.getLayoutParams();
                    // Half the width left after 25dp, scaled by 235/175. With a 1080px window and
                    // 25dp at 75px, that is 1005/2*235/175, or about 674px. The card adds 67dp
                    // below the cover.
                    params.height = (int) ((Global.windowWidth - Util.dpToPxDensity(25)) / 2.0f * tarH / tarW);
                    ViewGroup.LayoutParams params1 = viewHolder.contentView.getLayoutParams();
                    params1.height = (int) ((Global.windowWidth - Util.dpToPxDensity(25)) / 2.0f * tarH / tarW) + Util.dpToPxDensity(67);
                    GlideUtil.loadWithWrap(viewHolder.coverImage, source.pageUrl, r -> r.setSize(tarW, tarH), r -> r.error(R.drawable.kk_origin_banner_bg));
                } else {
                    // Without a media source, the cover is a square of the full width minus 25dp.
                    ViewGroup.LayoutParams params = viewHolder.coverLayout.getLayoutParams();
                    params.height = Global.windowWidth - Util.dpToPxDensity(25);
                    ViewGroup.LayoutParams params1 = viewHolder.contentView.getLayoutParams();
                    params1.height = Global.windowWidth - Util.dpToPxDensity(25) + Util.dpToPxDensity(67);
                }
                // The read flag, toggled by updateLikeState, picks the checked or unchecked like
                // icon.
                if (item.read) {
                    viewHolder.likeCount.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.kk_like_round_item_check), null, null, null);
                } else {
                    viewHolder.likeCount.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.kk_like_round_item_uncheck), null, null, null);
                }
                if (!TextUtils.isEmpty(item.sourceName)) {
                    viewHolder.titleText.setText(item.sourceName);
                } else {
                    viewHolder.titleText.setText("");
                }
                viewHolder.likeCount.setText(item.reportCount + "");
                int imgDef = ResourceUtil.getGenderIconRes(item.layout);
                GlideUtil.loadWithWrap(viewHolder.avatar, item.avatarUrl, null, r -> r.error(imgDef));
                if (!TextUtils.isEmpty(item.content)) {
                    viewHolder.contentText.setText(item.content);
                } else {
                    viewHolder.contentText.setText(R.string.kk_live_buy);
                }
                // Only category 1 shows the online or offline label and starts the looping
                // animation; reset hides this block for every other card.
                if (item.categoryId == 1) {
                    if (item.isOriginal()) {
                        viewHolder.statusText.setText(R.string.kk_online);
                    } else {
                        viewHolder.statusText.setText(R.string.kk_offline);
                    }
                    viewHolder.actionView.setVisibility(View.VISIBLE);
                    if (!viewHolder.onlineAnim.isAnimating()) {
                        viewHolder.onlineAnim.playAnimation();
                    }
                    viewHolder.actionView.setOnClickListener(v -> Global.retryCount = 9);
                }
            } else if (holder instanceof RoomNodeViewHolder) {
                ArrayList<RoomNode> list = (ArrayList<RoomNode>) items.get(position).item;
                ((RoomNodeViewHolder) holder).bindRooms(list);
            }
            // The lambda captures the bind-time position, which stays correct because every change
            // here calls notifyDataSetChanged and causes a full rebind.
            holder.contentView.setOnClickListener(v -> onItemClick(position, v));
        }

        /**
         * Any view type other than 0, 1 or 2 leaves the holder null.
         */
        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder holder = null;
            if (viewType == 0) {
                View view = LayoutInflater.from(context).inflate(R.layout.kk_live_buy_banner_item, parent, false);
                holder = new BannerViewHolder(view);
            } else if (viewType == 1) {
                View view = LayoutInflater.from(context).inflate(R.layout.kk_live_buy_video_item, parent, false);
                holder = new VideoViewHolder(view);
            } else if (viewType == 2) {
                View view = LayoutInflater.from(context).inflate(R.layout.kk_live_buy_room_item, parent, false);
                holder = new RoomNodeViewHolder(context, view);
            }
            return holder;
        }

        public void setPositionListener(PositionListener listener) {
            this.positionListener = listener;
        }

        public interface OnItemClickListener {
            void onItemClick(View view, int pos, DynamicItemT item);

            void onExtraClick(View view);
        }

        /**
         * Mirror of onUnfollowed. It sets shareCount from 0 to 1 on news whose newsId matches, and
         * redraws only if something changed.
         */
        public void onFollowed(long followId) {
            boolean begin = false;
            for (DynamicItemT item : items) {
                if (item.item != null && item.item instanceof UserNews) {
                    UserNews news = (UserNews) item.item;
                    if (news.newsId == followId && news.shareCount == 0) {
                        news.shareCount = 1;
                        begin = true;
                    }
                }
            }
            if (begin) {
                notifyDataSetChanged();
            }
        }

    }

    /**
     * Shows a list of rooms as an endlessly looping pager. The real pages are padded with a copy
     * of the last room in front and a copy of the first room behind. When the pager settles on a
     * copy, it jumps without animation to the real page.
     */
    static class RoomNodeViewHolder extends BaseViewHolder {
        CircleViewPager viewPager;
        CustomIndicator indicator;
        Context context;
        private List<View> pageViews;
        private RoomPagerAdapter pagerAdapter;
        private int currentPage;
        private int viewCount;
        private int realCount;
        /**
         * Backgrounds are cycled by real room index, so each padding copy gets the same background
         * as the room it duplicates.
         */
        private int[] bannerResIds = {R.drawable.kk_live_buy_room_banner_bg1, R.drawable.kk_live_buy_room_banner_bg2,
        R.drawable.kk_live_buy_room_banner_bg3};

        public RoomNodeViewHolder(Context context, View root) {
            super(root);
            this.context = context;
            viewPager = root.findViewById(R.id.bannerView);
            indicator = root.findViewById(R.id.indicator);
            pagerAdapter = new RoomPagerAdapter();
            // The indicator is stored as the pager's tag so the page-change listener can reach it
            // from the pager argument.
            viewPager.setDuration(3000L);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setTag(indicator);
            viewPager.setTouchToStop(true);
            viewPager.setAutoStartSwitch(true);
        }

        /**
         * An empty or null list keeps the previous pages. Otherwise the page views are rebuilt and
         * the pager is reset to the first real room.
         */
        public void bindRooms(ArrayList<RoomNode> list) {
            if (list == null || list.size() == 0) {
                return;
            }
            // realCount must be set before the loop, because getRealPosition divides by it when
            // picking each page's background.
            realCount = list.size();
            if (pageViews == null) {
                pageViews = new ArrayList<>();
            } else {
                pageViews.clear();
            }
            // Builds size + 2 pages. For rooms A, B and C, the pages are C, A, B, C, A, and real
            // indexes map back as 2, 0, 1, 2, 0.
            for (int i = 0; i <= list.size() + 1; i++) {
                RoomNode node = null;
                if (i == 0) {
                    node = list.get(list.size() - 1);
                } else if (i == list.size() + 1) {
                    node = list.get(0);
                } else {
                    node = list.get(i - 1);
                }
                if (node != null) {
                    View view = LayoutInflater.from(context).inflate(R.layout.kk_live_buy_room_list_item, null);
                    RelativeLayout img = view.findViewById(R.id.head_img);
                    GlideUtil.loadResourceBackground(img,  bannerResIds[getRealPosition(i) % bannerResIds.length],r -> r.setSize(355, 140));
                    ImageView cover = view.findViewById(R.id.live_cover);
                    LinearLayout onlineLayout = view.findViewById(R.id.online_layout);
                    CircleImageView avatar = view.findViewById(R.id.room_avatar);
                    TextView nameText = view.findViewById(R.id.nickname);
                    TextView count = view.findViewById(R.id.audience_count);
                    TextView description = view.findViewById(R.id.description);
                    LinearLayout root = view.findViewById(R.id.item_layout);

                    img.setTag(node);
                    // A positive playState shows the online badge on the page.
                    if (node.playState > 0) {
                        //Anim online
                        onlineLayout.setVisibility(View.VISIBLE);
                    } else {
                        onlineLayout.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(node.roomThumb_small)) {
                        GlideUtil.loadWithModifier(cover, node.roomThumb_small, r -> r.setSize(272, 272));
                    } else {
                        cover.setBackgroundResource(R.drawable.kk_live_buy_room_default);
                    }
                    GlideUtil.loadWithPlaceholderSized(context, node.sex, Util.dpToPxDensity(28), node.avatar, avatar);

                    if (!TextUtils.isEmpty(node.roomName)) {
                        nameText.setText(node.roomName);
                    }

                    // When the compact count ends with one of the two unit strings, every
                    // character except the last is drawn at 14dp and the last, the unit, at 10dp.
                    String text = Util.formatCountCompact(node.curMembers);
                    if (text.endsWith(ResourceUtil.getStringById(R.string.kk_ten_thousand))
                            || text.endsWith(ResourceUtil.getStringById(R.string.kk_hundred_million))) {
                        int len = text.length();
                        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
                        ssb.setSpan(new AbsoluteSizeSpan(Util.dpToPxDensity(14)), 0, len - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        ssb.setSpan(new AbsoluteSizeSpan(Util.dpToPxDensity(10)), len - 1, len, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        count.setText(ssb);
                    }else {
                        count.setText(text);
                    }
                    count.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/DIN-Condensed-Bold-2.ttf"));

                    if (!TextUtils.isEmpty(node.roomTheme)) {
                        description.setText(node.roomTheme);
                    }
                    pageViews.add(view);
                }
            }
            setupPager();
        }

        /**
         * Sets the adapter to every padded page and the indicator to the real count. It starts on
         * page 1, the first real room. With a single room, paging is turned off and the indicator
         * is hidden.
         */
        private void setupPager() {
            if (pageViews != null && pageViews.size() > 0) {
                viewCount = pageViews.size();
                pagerAdapter.setCount(viewCount);
                pagerAdapter.setViews(pageViews);
                indicator.setCount(realCount);
                viewPager.setCustomPageChangeListener(new CircleViewPager.OnCustomPageChangeListener() {
                    // Tracks the selected padded page and moves the indicator to its real index;
                    // it skips this while the indicator has no pages.
                    @Override
                    public void onPageSelected3(CircleViewPager circleViewPager, int position) {
                        currentPage = position;
                        if (circleViewPager.getTag() != null) {
                            if (((CustomIndicator) circleViewPager.getTag()).getCount() == 0) {
                                return;
                            }
                            CustomIndicator indicator = ((CustomIndicator) circleViewPager.getTag());
                            indicator.setCurrentPosition(getRealPosition(currentPage));
                        }
                    }

                    // When the pager settles or a drag starts on a padding page, it jumps to the
                    // matching real page without animation: page 0 goes to realCount, and page
                    // realCount + 1 goes to 1. The user never stops on a copy.
                    @Override
                    public void onPageScrollStateChanged(int state) {

                        if (state == ViewPager.SCROLL_STATE_IDLE) {
                            if (currentPage == 0) {
                                // 说明当前页位置已经到了最前面一页 要跳转到末尾
                                viewPager.setCurrentItem(realCount, false);
                            } else if (currentPage == realCount + 1) {
                                //说明当前页位置已经到了最后一页，要跳转到第一页
                                viewPager.setCurrentItem(1, false);
                            }

                        } else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                            if (currentPage == realCount + 1) {
                                viewPager.setCurrentItem(1, false);
                            } else if (currentPage == 0) {
                                viewPager.setCurrentItem(realCount, false);
                            }
                        }
                    }
                });
                if (viewCount > 0) {

                    currentPage = 1;
                    viewPager.setCurrentItem(1, false);
                }
                viewPager.setViewCount(viewCount);
                viewPager.setRealCount(realCount);
                if (realCount == 1) {
                    viewPager.setPageEnabled(false);
                } else {
                    viewPager.setPageEnabled(true);
                }
                if (realCount > 1) {
                    indicator.setVisibility(View.VISIBLE);
                } else {
                    indicator.setVisibility(View.GONE);
                }
            }

        }

        /**
         * Maps a padded page to a room index, with a negative remainder wrapped. With 3 rooms,
         * page 0 gives -1, which wraps to 2; page 4 gives 3 % 3, which is 0.
         */
        private int getRealPosition(int position) {
            int p = (position - 1) % realCount;
            if (p < 0) {
                p = p + realCount;
            }
            return p;
        }

        /**
         * Serves the already built page views by index instead of creating them.
         */
        class RoomPagerAdapter extends PagerAdapter {
            private List<View> views;
            private int count;

            public void setCount(int count) {
                this.count = count;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }


            @Override
            public int getCount() {
                return count;
            }


            /**
             * The same view objects come from views, so each one can be in the container only
             * while its page is alive; destroyItem removes it again.
             */
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = views.get(position);
                container.addView(view);
                return view;
            }


            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            public void setViews(List<View> views) {
                this.views = views;
                this.notifyDataSetChanged();
            }

            /**
             * POSITION_NONE makes the pager drop and re-add every page on notifyDataSetChanged, so
             * a new list from setViews replaces the old one fully.
             */
            @Override
            public int getItemPosition(@NonNull Object object) {
                return POSITION_NONE;
            }
        }
    }

    /**
     * Sizes the banner to itemWidth by itemHeight, the same size as the banner loader's page
     * views, and adds 2.5dp side margins to the bottom layout.
     */
    static class BannerViewHolder extends BaseViewHolder {
        RelativeLayout topLayout;
        RelativeLayout bottomLayout;
        RelativeLayout lineLayout;
        Banner banner;

        public BannerViewHolder(View root) {
            super(root);
            topLayout = root.findViewById(R.id.top_layout);
            lineLayout = root.findViewById(R.id.line);
            banner = root.findViewById(R.id.banner);
            banner.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, itemHeight));
            bottomLayout = root.findViewById(R.id.bottom_layout);
            ((RelativeLayout.LayoutParams) bottomLayout.getLayoutParams()).leftMargin = Util.dpToPxDensity(2.5f);
            ((RelativeLayout.LayoutParams) bottomLayout.getLayoutParams()).rightMargin = Util.dpToPxDensity(2.5f);
        }
    }

    /**
     * Caches the card's views and sets up the looping online animation once, when the holder is
     * created.
     */
    static class VideoViewHolder extends BaseViewHolder {
        ImageView coverImage;
        RelativeLayout coverLayout;
        TextView likeCount;
        TextView titleText;
        CircleImageView avatar;
        TextView contentText;
        TextView statusText;
        View actionView;
        KKLottieView onlineAnim;

        public VideoViewHolder(View root) {
            super(root);
            coverImage = root.findViewById(R.id.image_cover);
            GlideUtil.loadResourceBackground(coverImage, R.drawable.kk_live_buy_cover_bg, r -> r.setSize(525, 705));
            coverLayout = root.findViewById(R.id.cover_layout);
            likeCount = root.findViewById(R.id.like_cout);
            avatar = root.findViewById(R.id.avatar);
            titleText = root.findViewById(R.id.nickname);
            contentText = root.findViewById(com.bun.miitmdid.R.id.content);
            statusText = root.findViewById(R.id.on_off_line_tv);
            actionView = root.findViewById(R.id.online_layout);
            onlineAnim = root.findViewById(R.id.online_anim);
            onlineAnim.setAnimation("kktv/anim/kk_live_buy_online_anim.json");
            onlineAnim.setRepeatCount(ValueAnimator.INFINITE);
        }

        /**
         * Restores the placeholder cover and default avatar, hides the online block, and stops and
         * rewinds the animation, so a reused holder shows nothing from its last item.
         */
        @Override
        public void reset() {
            super.reset();
            GlideUtil.loadResourceBackground(coverImage, R.drawable.kk_live_buy_cover_bg, r -> r.setSize(525, 705));
            avatar.setImageResource(R.drawable.kk_avatar_boy);
            actionView.setVisibility(View.GONE);
            if (onlineAnim.isAnimating()) {
                onlineAnim.cancelAnimation();
                onlineAnim.setProgress(0);
            }
            contentText.setText("");
            likeCount.setText("");
        }
    }

    /**
     * contentView is the row's root view and gets the click listener. By default, reset does
     * nothing.
     */
    static class BaseViewHolder extends RecyclerView.ViewHolder {
        View contentView;

        public BaseViewHolder(View view) {
            super(view);
            contentView = view;
        }

        public void reset() {

        }
    }

    /**
     * Given to the short-video dialog. It reports no player, always playable, never buffering, and
     * a position of 0.
     */
    DynamicVideoPlayerListener playerListener = new DynamicVideoPlayerListener() {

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
        public void onStop() {
        }

        @Override
        public void onPlayProgress(TextureVideoPlayer player, long progress) {
        }

        @Override
        public long getCurrentPosition() {
            return 0;
        }
    };

    @Override
    protected String getCollectTag() {
        return null;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.kk_home_fragment_live_buy_video, null);
    }

    /**
     * Appends go straight to the adapter and leave the progress and refresh state as they are. A
     * replace first ends loading. A null list shows the retry view only when nothing is displayed
     * yet, and an empty list keeps the current rows.
     */
    public void setVideoList(List<DynamicItemT> list, boolean append) {
        if (append) {
            adapter.appendItems(list);
        } else {
            finishLoading();
            if (list == null) {
                if (adapter.getItemCount() == 0) {
                    showRetryView();
                }
                return;
            }
            if (list.size() > 0) {
                adapter.setDatas(list);
            }
        }
    }

    @Override
    public boolean shouldSkipInit() {
        return true;
    }

    /**
     * Requests data right away, or 2 seconds after the view exists when hasAutoPlayed is set.
     */
    @Override
    protected void initListeners() {
        super.initListeners();
        if (!hasAutoPlayed) {
            //请求数据
            requestRefresh();
        } else {
            getView().postDelayed(this::requestRefresh, 2000);
        }
    }

    @Override
    public void scrollToTopDelayed() {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * On a recreated view, it returns before setup, so the existing views and adapter are kept.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (viewRecreated) {
            return;
        }
        // Restores channelId from the saved state only when it is still 0.
        if (savedInstanceState != null && channelId == 0) {
            channelId = savedInstanceState.getInt("key_chanel");
        }
        initViews(view, savedInstanceState);
        initListeners();
    }

    /**
     * Dismisses the dialog only when the fragment is visible to the user, and always drops the
     * reference.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isUserVisible()) {
            if (shortVideoDialog != null && shortVideoDialog.isShowing()) {
                shortVideoDialog.dismiss2();
            }
        }
        shortVideoDialog = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isUserVisible()) {
            if (shortVideoDialog != null) {
                shortVideoDialog.onPlayerPause();
            }
        }
    }

    /**
     * Pauses the dialog's player only while the fragment is visible to the user.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (isUserVisible()) {
            if (shortVideoDialog != null) {
                shortVideoDialog.pauseForHost();
            }
        }
    }

    /**
     * The recycler and adapter must exist before the refresh request, because results go into the
     * adapter.
     */
    @Override
    public void initViews(View root, @Nullable Bundle savedInstanceState) {
        super.initViews(root, savedInstanceState);
        initRecyclerView();
        requestRefresh();
    }

    @Override
    protected void scheduleRetry(int time) {
        super.scheduleRetry(time);
    }

    /**
     * Load more is turned off and the "no more" footer is shown when hasMore is false. It is turned
     * back on with the loading footer when hasMore is true.
     */
    public void setHasMore(boolean hasMore) {
        if (recyclerView != null) {
            if (!hasMore) {
                recyclerView.setLoadMoreEnabled(false);
                recyclerView.setLoadMoreFooterView(R.layout.kk_ranklist_bottom_no_more);
            } else {
                recyclerView.setLoadMoreEnabled(true);
                recyclerView.setLoadMoreFooterView(R.layout.kk_view_recycler_load_more);
            }
        }
    }


    /**
     * Wires the progress bar's retry action, the pull-to-refresh header, the load-more footer, a
     * two-column grid, the adapter and its listeners. The list starts hidden until finishLoading
     * shows it.
     */
    protected void initRecyclerView() {
        progressBar = (AnimProgressBar) findRootViewById(R.id.anim_progress);
        progressBar.setRetryClickListener(this::onRetryClick);
        recyclerView = (IRecyclerView) findRootViewById(R.id.recycler);
        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setVisibility(View.GONE);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setOnRefreshListener(this::refreshData);
        KKRefreshHeaderViewWhite refreshHeader = new KKRefreshHeaderViewWhite(getContext());
        refreshHeader.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dpToPxDensity(80)));
        recyclerView.setRefreshHeaderView(refreshHeader);
        recyclerView.setRefreshEnabled(true);
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setLoadMoreFooterView(R.layout.kk_view_recycler_load_more);
        recyclerView.setOnLoadMoreListener(this::loadMore);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            // Banner and carousel rows (types 0 and 2) span both columns; video cards (type 1)
            // take one column each.
            @Override
            public int getSpanSize(int position) {
                List<DynamicItemT> list = adapter.getItems();
                if (list.get(position).position == 0) {
                    return 2;
                } else if (list.get(position).position == 1) {
                    return 1;
                } else if (list.get(position).position == 2) {
                    return 2;
                }
                return 0;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        // With no view cache, rows that scroll back are rebound, which reports their position to
        // the paging listener again.
        recyclerView.setItemViewCacheSize(0);
        adapter = new MyRecyclerAdapter(getContext());
        recyclerView.setIAdapter(adapter);
        adapter.setPositionListener(this::onPositionSelected);
        adapter.setOnItemClickListener(new MyRecyclerAdapter.OnItemClickListener() {
            // News with a media source opens the shared short-video dialog over the whole
            // newsList, starting at the tapped item, and records an event with its publishTime.
            // News without a source opens a detail dialog instead.
            @Override
            public void onItemClick(View view, int pos, DynamicItemT item) {
                if (item.item instanceof UserNews) {
                    UserNews news = (UserNews) item.item;
                    if (news.source != null) {
                        // The dismiss listener nulls the field, so the next tap builds a fresh
                        // dialog.
                        if (shortVideoDialog == null) {
                            shortVideoDialog = new DynamicShortVideoDialog(getContext(), playerListener);
                            shortVideoDialog.setDismissListener(() -> clearShortVideoDialog());
                        }
                        shortVideoDialog.showAt((ArrayList<UserNews>) newsList, (UserNews) item.item, adapter.getItemCount()).showNewsDialog();
                        MeshowUtilActionEvent.insertNewsRemark(getContext(), "194", "19401", news.publishTime);
                    } else {
                        DynamicDetailDialog detailDialog = new DynamicDetailDialog(getContext());
                        detailDialog.createDialog(news).showCurrentNews();
                    }
                }
            }


            // Handles banner page taps using the ActivityInfo tag set by the banner loader. A
            // list-style URL sends a request with the numeric id taken from it; one specific URL
            // opens the episode list; anything else opens a web view with share extras. Every case
            // then records an activity event.
            @Override
            public void onExtraClick(View view) {
                if (view.getTag() != null && view.getTag() instanceof ActivityInfo) {
                    ActivityInfo info = (ActivityInfo) view.getTag();
                    if(info != null && !TextUtils.isEmpty(info.activityURL)){
                        // Drops the 19-character prefix and any slashes, then parses the rest. For
                        // example, a tail of 123/ becomes 123. A non-numeric tail is ignored and
                        // sends nothing.
                        if (info.activityURL.startsWith("media.example/list/")) {
                            try {
                                String temp = info.activityURL.substring(19);
                                if (temp.endsWith("/")) {
                                    temp = temp.replace("/","");
                                }
                                int publish_time = Integer.parseInt(temp);
                                HttpMessageDump.getInstance().sendImmediate(-65454, new Integer[]{publish_time});
                            } catch (NumberFormatException e) {

                            }
                        } else if(TextUtils.equals(MeshowServerConfig.POSITIVE_ENERGY.getUrl(),info.activityURL)){
                            //正能量
                            Intent intent = new Intent(getContext(), EpisodeListActivity.class);
                            startActivity(intent);
                        }else {
                            // The title comes from a string resource. The enter-from value has its
                            // channel placeholder replaced by replaceChannel, and the share fields
                            // of info go into the intent.
                            new WebViewBuilder().setContext(getContext())
                                    .setUrl(info.activityURL)
                                    .setTitle(ResourceUtil.getStringById(R.string.kk_my_member_activity)).
                                    setEnterFrom(EnterFromManager.FromItem.Home_Banner_H5.setCallback(s -> replaceChannel(s)).getValue())
                                    .setIntentExtras(intent -> {
                                        intent.putExtra("com.galmeto.meshow.ActionWebview.shareTitle", info.activityTITLE);
                                        intent.putExtra("com.galmeto.meshow.ActionWebview.shareContent", info.shareContent);
                                        intent.putExtra("com.galmeto.meshow.ActionWebview.shareImageUrl", info.shareImage);
                                        intent.putExtra("com.galmeto.meshow.ActionWebview.shareUrl", info.shareUrl);
                                        intent.putExtra("inActivityFrom", 0);
                                        return null;
                                    })
                                    .open();
                            CommonSetting.getInstance().setRechargePage("221");
                        }
                        // Uses -1 when the id tag is missing or a single space; otherwise the tag
                        // is cast to int.
                        int activityID = (view.getTag(R.id.urlId) == null || view.getTag(R.id.urlId).equals(" ")) ? -1 : (int) view.getTag(R.id.urlId);
                        // The event tag is 71 followed by the channel id, or 00 when channelId is
                        // -1. For example, channel 5 gives 715.
                        MeshowUtilActionEvent.insertActivityRemark(getContext(), "71" + (channelId == -1 ? "00" : channelId), "92", activityID, info.activityURL);
                    }
                }
            }

            // Replaces every literal $channel in the enter-from value with the current channelId.
            private String replaceChannel(String s) {
                return s.replace("$channel", "" + channelId);
            }

        });
    }


    /**
     * Dismiss callback of the short-video dialog; the next item tap then creates a new dialog.
     */
    private void clearShortVideoDialog() {
        shortVideoDialog = null;
    }
}
