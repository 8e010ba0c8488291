/*
 * Shows a two-column staggered feed of topic and video entries that a VideoModel fills through
 * page results, pull-to-refresh, retry clicks and the first listener setup. Page results arrive in
 * setItems, which either appends to the adapter or replaces its list and ends any refresh in
 * progress. Follow, unfollow and like responses come through onResponse and change the adapter's
 * entries in place. Each bound position is sent back to the model so it can decide when to load
 * the next page. Item clicks open a detail dialog, one shared short video dialog, or a topic
 * screen, and that dialog is paused or dismissed with the fragment's lifecycle while it is
 * user-visible.
 */
package com.galmeto.meshow.main.homeFrag.v;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.aspsine.irecyclerview.IRecyclerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bun.miitmdid.R;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.sns.http.parser.AppMsgParser;
import com.galmeto.kkcommon.sns.http.parser.CancelFollowParser;
import com.galmeto.kkcommon.sns.http.parser.FollowParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.struct.NewsMediaSource;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.kkcommon.struct.UserNewsComment;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.kkcommon.widget.CircleImageView;
import com.galmeto.kkcommon.widget.KKLottieView;
import com.galmeto.kkcommon.widget.KKRefreshHeaderViewWhite;
import com.galmeto.meshow.dynamic.DynamicDetailDialog;
import com.galmeto.meshow.dynamic.DynamicItemT;
import com.galmeto.meshow.dynamic.DynamicShortVideoDialog;
import com.galmeto.meshow.dynamic.DynamicVideoPlayerListener;
import com.galmeto.meshow.dynamic.HotTopicListActivity;
import com.galmeto.meshow.room.screencapture.TextureVideoPlayer;
import com.galmeto.meshow.dynamic.TopicActivity;
import com.galmeto.meshow.dynamic.VideoDynamicUi;
import com.galmeto.meshow.main.homeFrag.BaseHomeSonFragment;
import com.galmeto.meshow.main.homeFrag.i.VideoInterface;
import com.galmeto.meshow.main.homeFrag.m.VideoModel;
import com.galmeto.meshow.struct.NewsTopic;
import com.galmeto.meshow.util.widget.CornerImageView;

import java.util.ArrayList;
import java.util.List;

public class VideoFragment extends BaseHomeSonFragment<VideoModel> implements VideoInterface.IView {
    /**
     * Created in initRecyclerView and kept hidden until finishRefresh runs after a refresh result;
     * hidden again on load error and on retry.
     */
    IRecyclerView recyclerView;
    private AnimProgressBar progressBar;
    private MyRecyclerAdapter adapter;
    /**
     * News entries kept apart from the adapter's items: filled only by updateNewsList and handed
     * to the short video dialog as its list on each video click.
     */
    private List<UserNews> newsList = new ArrayList<>();

    /**
     * Set to refreshing only by pull-to-refresh; finishRefresh and onRefreshTimeout each clear it,
     * and whichever runs first stops the header spinner, so the other then does nothing.
     */
    RefreshState refreshState = RefreshState.none;

    /**
     * Passed to each newly created short video dialog; it reports no player, position 0, always
     * playable and never buffering, and ignores progress and stop callbacks.
     */
    private DynamicVideoPlayerListener playerListener = new DynamicVideoPlayerListener() {
        @Override
        public TextureVideoPlayer getVideoPlayer() {
            return null;
        }

        @Override
        public long getCurrentPosition() {
            return 0;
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
        public void onPlayProgress(TextureVideoPlayer videoPlayer, long offset) { }

        @Override
        public void onStop() { }
    };

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(2131493251, null);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // While hasAutoPlayed is false the model refreshes at once; otherwise the refresh is
        // posted on the root view with a 2000 ms delay.
        if (!hasAutoPlayed) {
            getModel().refresh();
        } else {
            getView().postDelayed(this::refreshModel, 2000L);
        }
    }

    @Override
    public void scrollToTopDelayed() {
        // Does nothing until initRecyclerView has created the list.
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    public void setLoadMoreState(boolean load) {
        if (recyclerView == null) return;
        // true disables load-more and swaps in one footer layout; false re-enables it with the
        // same footer that initRecyclerView installs.
        if (load) {
            recyclerView.setLoadMoreEnabled(false);
            recyclerView.setLoadMoreFooterView(2131493252);
        }else {
            recyclerView.setLoadMoreEnabled(true);
            recyclerView.setLoadMoreFooterView(2131493870);
        }

    }

    @Override
    public void initViews(View fragmentContentView, @Nullable Bundle savedInstanceState) {
        super.initViews(fragmentContentView, savedInstanceState);
        initRecyclerView();
    }

    /**
     * Replacing clears first, so the list ends up holding exactly pageData; with 10 entries and a
     * page of 5, append gives 15 and replace gives 5.
     */
    public void updateNewsList(List<UserNews> pageData, boolean append) {
        if (append) newsList.addAll(pageData);
        else {
            newsList.clear();
            newsList.addAll(pageData);
        }
    }

    @Override
    protected void scheduleRetry(int code) {
        super.scheduleRetry(code);
    }

    public void showLoadError() {
        progressBar.setRetryView(2131823325);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * A load-more page is appended without touching refresh state. A refresh result first ends the
     * refresh; null items then show the error view only when the adapter is empty, so a failed
     * refresh keeps a list already on screen, and an empty list also leaves existing items in
     * place.
     */
    public void setItems(List<DynamicItemT> items, boolean loadMore) {
        if (loadMore) {
            adapter.appendItems(items);
        }else {
            finishRefresh();
            if (items == null) {
                if (adapter.getItemCount() == 0) {
                    showLoadError();
                }
                return;
            }
            if (items.size() > 0) {
                adapter.setDatas(items);
            }
        }
    }

    /**
     * Always stops the progress animation and reveals the list; the header spinner is stopped only
     * when a pull-to-refresh is in progress.
     */
    private void finishRefresh() {
        progressBar.stopAnimation();
        recyclerView.setVisibility(View.VISIBLE);
        if (refreshState == RefreshState.refreshing) {
            refreshState = RefreshState.none;
            recyclerView.setRefreshing(false);
        }
    }

    /**
     * Posted 5000 ms after a pull-to-refresh; if setItems has not ended the refresh by then, it
     * stops the spinner and shows a short toast.
     */
    private void onRefreshTimeout() {
        if (refreshState == RefreshState.refreshing) {
            refreshState = RefreshState.none;
            recyclerView.setRefreshing(false);
            Util.showShortToastRes(2131822950);
        }
    }

    protected void initRecyclerView() {
        progressBar = (AnimProgressBar) findRootViewById(R.id.progress_bar);
        progressBar.setRetryClickListener(this::onRetryClick);
        recyclerView = (IRecyclerView) findRootViewById(R.id.recyclerView);
        DefaultItemAnimator anim = (DefaultItemAnimator) recyclerView.getItemAnimator();
        anim.setSupportsChangeAnimations(false);
        // The list starts hidden so only the progress bar shows until the first result arrives.
        recyclerView.setVisibility(View.GONE);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setOnRefreshListener(this::onRefresh);
        KKRefreshHeaderViewWhite header = new KKRefreshHeaderViewWhite(getContext());
        // Refresh header spans the full width and is 80 dp tall, converted to pixels with the
        // device density.
        header.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dpToPxDensity(80.0F)));
        recyclerView.setRefreshHeaderView(header);
        recyclerView.setRefreshEnabled(true);
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setLoadMoreFooterView(2131493870);
        recyclerView.setOnLoadMoreListener(this::loadMore);
        // Cards in the two columns differ in height because onBindViewHolder sizes each video card
        // from its source values.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // With no view cache every item scrolled back into view is bound again, which also reports
        // its position to the model.
        recyclerView.setItemViewCacheSize(0);
        adapter = new MyRecyclerAdapter(getContext());
        recyclerView.setIAdapter(adapter);
        adapter.setPositionListener(this::onPositionChanged);
        adapter.setOnItemClickListener(this::onItemClick);
    }

    ///////////////////////// 列表操作 ///////////////////////////
    @Override
    public void onResponse(Parser p) {
        // Responses are dispatched on expected code: -65518 is ignored, -65481 hands the comment
        // carried as the parser's extra to updateLikeFromComment, and the two follow codes change
        // the adapter only for a successful parser of the matching type.
        if (p.getExpectedCode() != -65518) {
            if (p.getExpectedCode() == -65481) {
                UserNewsComment comment = (UserNewsComment) ((AppMsgParser) p).getExtra();
                if (comment != null) {
                    if (adapter != null) adapter.updateLikeFromComment(comment);
                }
            } else if (p.getExpectedCode() == 10003001) {
                if (p.isSuccess() && p instanceof FollowParser) {
                    Util.showShortToastRes(2131822525);
                    // The toast is shown before the entries are flipped, whether or not any entry
                    // matches the id.
                    adapter.markFollowed(((FollowParser) p).getFollowId());
                }
            } else if (p.getExpectedCode() == 10003002 && p.isSuccess() && p instanceof CancelFollowParser) {
                adapter.markUnfollowed(((CancelFollowParser) p).getFollowId());
            }
        }
    }

    /**
     * Runs on every bind, so the model sees each position as the user scrolls.
     */
    private void onPositionChanged(int position) {
        getModel().loadMoreIfNeeded(position);
    }

    private void onItemClick(View v, int position, DynamicItemT topicOrMedia) {
        // The item's position field holds its kind, 1 for a news entry and 0 for a topic;
        // getItemViewType reads the same value.
        int itemType = topicOrMedia.position;
        if (1 == itemType) {
            UserNews userNews = (UserNews) topicOrMedia.item;
            // News with no media source opens in a detail dialog instead of the video dialog.
            if (userNews.source == null) {
                DynamicDetailDialog dynamicDetailDialog = new DynamicDetailDialog(getContext());
                DynamicDetailDialog dialog = dynamicDetailDialog.createDialog(userNews);
                dialog.showCurrentNews();
                return;
            }

            // One video dialog is reused across clicks; its dismiss listener clears the field so
            // the next click builds a fresh one.
            if (null == shortVideoDialog) {
                shortVideoDialog = new DynamicShortVideoDialog(getContext(), playerListener);
                shortVideoDialog.setDismissListener(this::clearShortVideoDialog);
            }
            // newsList is created as an ArrayList, so the cast holds; the clicked entry and the
            // adapter's item count go along with it.
            shortVideoDialog.showAt((ArrayList) newsList, (UserNews) topicOrMedia.item, adapter.getItemCount()).showNewsDialog();
            MeshowUtilActionEvent.insertNewsRemark(getContext(), "194", "19401", userNews.publishTime);
        } else if (0 == itemType) {
            NewsTopic topic = (NewsTopic) topicOrMedia.item;
            // topicId -1 marks the entry that opens the hot topic list with "from" set to "1"; any
            // other id opens its topic screen with the topic under "key_data".
            if (topic.topicId == -1) {
                Intent hotTopic = new Intent(getContext(), HotTopicListActivity.class);
                hotTopic.putExtra("from", "1");
                getContext().startActivity(hotTopic);
                MeshowUtilActionEvent.insertFilteredParams("194", "19403", "701");
            } else {
                Intent intent = new Intent(getContext(), TopicActivity.class);
                intent.putExtra("key_data", topic);
                getContext().startActivity(intent);
                MeshowUtilActionEvent.insertFilteredParams("194", "19402",
                        String.valueOf(topic.topicId), "2");
            }
        }
    }

    private void refreshModel() {
        getModel().refresh();
    }

    /**
     * Called by the recycler's load-more listener.
     */
    private void loadMore() {
        getModel().loadNextPage();
    }

    /**
     * Null whenever no dialog exists; set in onItemClick and cleared on dismissal and in
     * onDestroy.
     */
    private DynamicShortVideoDialog shortVideoDialog;

    private void clearShortVideoDialog() {
        shortVideoDialog = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed only when the fragment is user-visible and the dialog is
        // showing, but the reference is dropped in every case.
        if (isUserVisible()) {
            if (null != shortVideoDialog && shortVideoDialog.isShowing()) {
                shortVideoDialog.dismiss2();
            }
        }
        shortVideoDialog = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only acts while the fragment is user-visible and a dialog exists.
        if (isUserVisible()) {
            if (null != shortVideoDialog) {
                shortVideoDialog.pauseForHost();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same gate as onPause: user-visible and a dialog present.
        if (isUserVisible()) {
            if (null != shortVideoDialog) {
                shortVideoDialog.onPlayerPause();
            }
        }
    }

    ////////////////// 下拉刷新 /////////////////
    private void onRefresh() {
        getModel().refresh();
        // The timeout posted on mainHandler only acts if setItems has not already cleared this
        // state.
        refreshState = RefreshState.refreshing;
        mainHandler.postDelayed(this::onRefreshTimeout, 5000L);
    }

    ///////////////// 重试 /////////////////////
    private void onRetryClick(View v) {
        // Started from the progress bar's retry view; setItems reveals the list again through
        // finishRefresh.
        recyclerView.setVisibility(View.GONE);
        progressBar.showLoading();
        getModel().refresh();
    }

    @Override
    protected String getCollectTag() {
        return null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Returning early on viewRecreated keeps views and listeners from being set up twice.
        // channelId comes from saved state under "key_chanel" only while it is still 0. initViews
        // must run before initListeners, because the refresh started there reports through
        // setItems, which uses the progress bar and adapter created in initViews.
        if (viewRecreated) return;
        if (savedInstanceState != null && channelId == 0) {
            channelId = savedInstanceState.getInt("key_chanel");
        }
        initViews(view, savedInstanceState);
        initListeners();
    }

    @Override
    public boolean shouldSkipInit() {
        return true;
    }

    /**
     * Holds DynamicItemT entries, choosing each view type from the item's position field; follow
     * and like updates change UserNews objects in place and then redraw the whole list.
     */
    public static class MyRecyclerAdapter extends RecyclerView.Adapter<BaseViewHolder>{
        private VideoDynamicUi.MyRecyclerAdapter.OnItemClickListener itemClickListener;
        PositionListener positionListener;
        private Context context;
        /**
         * Null until setDatas or appendItems; the list passed in is kept by reference, so
         * appendItems later adds into that same list object.
         */
        private List<DynamicItemT> items;

        public MyRecyclerAdapter(Context context) {
            this.context = context;
        }

        private void onItemClicked(int position, View view) {
            if (itemClickListener != null) {
                // Looks the item up by the position captured when the view was bound.
                itemClickListener.onItemClick(view, position, items.get(position));
            }
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder baseViewHolder = null;
            // View type 0 gets a topic holder and 1 a video holder, each inflated from its own
            // layout.
            if (0 == viewType) {
                View itemView = LayoutInflater.from(context).inflate(2131493243, parent, false);
                baseViewHolder = new TopicViewHolder(itemView);
            }else if (1 == viewType) {
                View itemView = LayoutInflater.from(context).inflate(2131493250, parent, false);
                baseViewHolder = new VideoViewHolder(itemView);
            }
            return baseViewHolder;
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            // Fires on every bind, before the views are filled.
            if (positionListener != null) {
                positionListener.onPositionChanged(position);
            }
            // Holders are recycled, so shared views are reset first; the content text and online
            // shade set only conditionally below would otherwise keep a previous item's state.
            holder.resetViews();
            if (holder instanceof VideoViewHolder) {
                VideoViewHolder videoHolder = (VideoViewHolder) holder;
                UserNews userNews = (UserNews) items.get(position).item;
                //图片
                NewsMediaSource source = userNews.source;
                if (source != null) {
                    int width = Util.dpToPxDensity(180.0F);
                    int fullHeight;
                    // Card width is fixed at 180 dp and height follows sourceType:mediaType,
                    // clamped between 3:4 and 4:3. With width 540 px: 300 and 500 give 1200 <
                    // 1500, so height 405 with center crop; 800 and 500 give 2400 > 2000, so
                    // height 720; 400 and 400 fall through to 400 * 540 / 400 = 540 with fit
                    // center.
                    if (source.sourceType * 4 < source.mediaType * 3) {
                        fullHeight = width * 3 / 4;
                        videoHolder.cornerImage.getPictureView().setScaleType(ImageView.ScaleType.CENTER_CROP);
                    } else if (source.sourceType * 3 > source.mediaType * 4) {
                        videoHolder.cornerImage.getPictureView().setScaleType(ImageView.ScaleType.CENTER_CROP);
                        fullHeight = width * 4 / 3;
                    }else {
                        videoHolder.cornerImage.getPictureView().setScaleType(ImageView.ScaleType.FIT_CENTER);
                        fullHeight = source.sourceType * width / source.mediaType;
                    }
                    // Height is written into the layout params before loading, and the bitmap is
                    // requested at the same card size.
                    videoHolder.itemRoot.getLayoutParams().height = fullHeight;
                    Glide.with(KKCommonApplication.getInstance()).asBitmap()
                            .load(source.pageUrl)
                            .placeholder(2131233242)
                            .override(width, fullHeight)
                            .into(videoHolder.cornerImage.getPictureView());
                }else {
                    // Without a source the card gets a fixed 180 dp height.
                    videoHolder.itemRoot.getLayoutParams().height = Util.dpToPxDensity(180.0F);
                }
                // read picks one of two drawables and reportCount is shown beside it;
                // updateLikeFromComment keeps the two in step.
                if (userNews.read) {
                    videoHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(2131234483), null, null, null);
                } else {
                    videoHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(2131234484), null, null, null);
                }
                videoHolder.titleView.setText("" + userNews.reportCount);

                // The avatar placeholder comes from ResourceUtil based on the entry's layout
                // value.
                int defaultAvatar = ResourceUtil.getGenderIconRes(userNews.layout);
                RequestBuilder requestBuilder = Glide.with(KKCommonApplication.getInstance()).asBitmap()
                        .load(userNews.avatarUrl)
                        .placeholder(defaultAvatar);
                requestBuilder.into(videoHolder.avatarView);

                if (!TextUtils.isEmpty(userNews.content)) {
                    videoHolder.contentView.setVisibility(View.VISIBLE);
                    videoHolder.contentView.setText(userNews.content);
                }
                // categoryId 1 shows the online shade and starts the looping animation unless it
                // already runs; resetViews hides and stops it for every other entry.
                if (userNews.categoryId == 1) {
                    videoHolder.shadeView.setVisibility(View.VISIBLE);
                    if (!videoHolder.onlineAnim.isAnimating()) {
                        videoHolder.onlineAnim.playAnimation();
                    }
                    videoHolder.shadeView.setOnClickListener(v -> Global.retryCount = 9);
                }

            }else if (holder instanceof TopicViewHolder) {
                TopicViewHolder topicHolder = (TopicViewHolder) holder;
                NewsTopic topic = (NewsTopic) items.get(position).item;
                // Titles are cut to 8 through Util.truncateText; topicId -1 gets a fixed image and
                // a plain title, others are wrapped by Util.wrapWithHash.
                if (topic.topicId == -1) {
                    topicHolder.topicTitle.setText(Util.truncateText(topic.title, 8));
                    topicHolder.cornerImage.getPictureView().setImageResource(2131234683);
                }else {
                    topicHolder.topicTitle.setText(Util.wrapWithHash(Util.truncateText(topic.title, 8)));
                    // Index is (minutes since epoch + topicId) % 3 + 1, so a topic's background
                    // changes each minute; minute 1000 with topicId 5 gives 1005 % 3 = 0, so
                    // kk_topic_bg_1.
                    topicHolder.cornerImage.getPictureView().setImageResource(ResourceUtil.getDrawableResOrDefault("kk_topic_bg_" + ((System.currentTimeMillis() / 60000 + topic.topicId) % 3 + 1)));
                }
            }
            // The listener keeps the position of this bind.
            holder.itemRoot.setOnClickListener(v -> onItemClicked(position, v));
        }

        /**
         * Every UserNews whose newsId equals the id and whose shareCount is 1 goes back to 0,
         * duplicates included; one full redraw follows only if something changed, and a null list
         * does nothing.
         */
        public void markUnfollowed(long userId) {
            boolean updated = false;
            if (items == null) {
                return;
            }
            for (DynamicItemT item : items) {
                Object o = item.item;
                if (o != null && o instanceof UserNews) {
                    UserNews userNews = (UserNews) o;
                    if (userNews.newsId == userId && userNews.shareCount == 1) {
                        userNews.shareCount = 0;
                        updated = true;
                    }
                }
            }
            if (updated) {
                notifyDataSetChanged();
            }
        }

        /**
         * 更新动态点赞
         */
        public void updateLikeFromComment(UserNewsComment comment) {
            // Entries match when publishTime equals commentId. If a match already has read equal
            // to selected, the method returns at once and skips later entries; otherwise read is
            // set and reportCount moves by one, 12 becoming 13 when selected is true, followed by
            // a redraw for each changed match.
            if (comment == null || items == null) return;
            for (int position = 0; position < items.size(); position++) {
                Object item = items.get(position).item;
                if (item != null && item instanceof UserNews) {
                    UserNews news = (UserNews) item;
                    if (news.publishTime == comment.commentId) {
                        if (news.read == comment.selected) return;
                        news.read = comment.selected;
                        if (news.read) {
                            news.reportCount++;
                        } else {
                            news.reportCount--;
                        }
                        notifyDataSetChanged();
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Only called for positions below getItemCount, which is 0 while items is null.
            return items.get(position).position;
        }

        /**
         * Mirror of markUnfollowed: matching entries with shareCount 0 become 1, with one redraw
         * only when any changed.
         */
        public void markFollowed(long userId) {
            boolean updated = false;
            if (items == null) {
                return;
            }
            for (DynamicItemT item : items) {
                Object o = item.item;
                if (o != null && o instanceof UserNews) {
                    UserNews userNews = (UserNews) o;
                    if (userNews.newsId == userId && userNews.shareCount == 0) {
                        userNews.shareCount = 1;
                        updated = true;
                    }
                }
            }
            if (updated) {
                notifyDataSetChanged();
            }
        }

        /**
         * Replaces the whole list by reference and redraws everything.
         */
        public void setDatas(List<DynamicItemT> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        public void setOnItemClickListener(VideoDynamicUi.MyRecyclerAdapter.OnItemClickListener onItemClickListener) {
            this.itemClickListener = onItemClickListener;
        }

        public void setPositionListener(PositionListener listener) {
            this.positionListener = listener;
        }

        public void appendItems(List<DynamicItemT> newPage) {
            // The first page is adopted as the list itself; later pages are added to it.
            if (items == null) {
                items = newPage;
            }else {
                items.addAll(newPage);
            }
            notifyDataSetChanged();
        }

        public interface OnItemClickListener {}
    }

    /**
     * itemRoot is the whole item view, used for card height and clicks; cornerImage is found by
     * the same id in both layouts.
     */
    static class BaseViewHolder extends RecyclerView.ViewHolder {
        View itemRoot;
        CornerImageView cornerImage;
        public BaseViewHolder(View itemView) {
            super(itemView);
            itemRoot = itemView;
            cornerImage = itemView.findViewById(R.id.cornerImage);
        }

        /**
         * Before every bind, restores the shade background and the placeholder image, loaded
         * through GlideUtil at a scaled size of 270 by 360.
         */
        public void resetViews() {
            cornerImage.setShadeBackground(2131232285);
            GlideUtil.loadResourceBackground(cornerImage.getPictureView(), 2131233242, modifier ->
                    GlideUtil.applyScaledSize(modifier, 270, 360));
        }
    }

    static class VideoViewHolder extends BaseViewHolder {
        CircleImageView avatarView;
        TextView titleView;
        TextView contentView;
        View shadeView;
        KKLottieView onlineAnim;
        public VideoViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(2131297101);
            avatarView = itemView.findViewById(R.id.avatar);
            contentView = itemView.findViewById(R.id.content);
            shadeView = itemView.findViewById(R.id.layout_online);
            onlineAnim = itemView.findViewById(R.id.online_anim);
            // The animation asset is set once per holder, when it is created.
            onlineAnim.setAnimation("kktv/anim/kk_online_anim.json");
            // repeat forever
            onlineAnim.setRepeatCount(ValueAnimator.INFINITE);
        }

        @Override
        public void resetViews() {
            super.resetViews();
            avatarView.setImageResource(2131232731);
            shadeView.setVisibility(View.GONE);
            // Cancelled and rewound to the start only when running, so a recycled card never shows
            // a half-played animation.
            if (onlineAnim.isAnimating()) {
                onlineAnim.cancelAnimation();
                onlineAnim.setProgress(0.0F);
            }
            contentView.setVisibility(View.GONE);
            contentView.setText("");
            titleView.setText("");
        }
    }

    /**
     * Adds the topic title to the shared reset; its image is set fully on each bind.
     */
    static class TopicViewHolder extends BaseViewHolder {
        TextView topicTitle;

        public TopicViewHolder(View itemView) {
            super(itemView);
            topicTitle = itemView.findViewById(2131301281);
        }

        @Override
        public void resetViews() {
            super.resetViews();
            topicTitle.setText("");
        }
    }
    /**
     * Tracks only whether a pull-to-refresh is waiting for a result.
     */
    enum RefreshState{none, refreshing}
    /**
     * Receives each adapter position as it is bound.
     */
    interface PositionListener {
        void onPositionChanged(int position);
    }
}
