/*
 * Runs a two-column staggered feed page of topic tiles and short-video news tiles, loaded through
 * a VideoDynamicPage and its model, and applies follow, unfollow and like responses to the shown
 * rows. The model sends results back through onNewsList, which keeps a flat UserNews list for the
 * short-video dialog, and onItemsLoaded, which fills MyRecyclerAdapter, whose items choose a view
 * holder by their position field. Pull-to-refresh, retry and load-more go through page.reload or
 * page.model, and binding each row also reports its position so the model can load ahead. setPage
 * must be called before any refresh, load-more or bind, since those paths use page without a null
 * check.
 */
package com.galmeto.meshow.dynamic;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.aspsine.irecyclerview.IRecyclerView;
import com.bun.miitmdid.R;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.sns.http.parser.AppMsgParser;
import com.galmeto.kkcommon.sns.http.parser.CancelFollowParser;
import com.galmeto.kkcommon.sns.http.parser.FollowParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.struct.NewsMediaSource;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.kkcommon.struct.UserNewsComment;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.kkcommon.widget.CircleImageView;
import com.galmeto.kkcommon.widget.KKRefreshHeaderViewWhite;
import com.galmeto.meshow.goldtask.BasePageUI;
import com.galmeto.meshow.struct.NewsTopic;
import com.galmeto.meshow.util.widget.CornerImageView;

import java.util.ArrayList;
import java.util.List;
import com.galmeto.meshow.room.screencapture.TextureVideoPlayer;

/**
 * Acts as both the model callback that receives loaded pages and the HTTP callback that receives
 * parsed responses, so all list updates arrive through this one object.
 */
public class VideoDynamicUi extends BasePageUI implements VideoDynamicModel.IVideoDynamicModelCallback, IHttpCallback {
    IRecyclerView recyclerView;
    private AnimProgressBar progressBar;
    private MyRecyclerAdapter adapter;
    private VideoDynamicPage page;
    /**
     * Created on the first click of a news item that has a source and reused after that; its
     * dismiss listener sets it back to null so the next click builds a fresh dialog.
     */
    private DynamicShortVideoDialog shortVideoDialog;
    /**
     * Holds the same news entries as the adapter's video rows, kept by onNewsList, and is passed
     * whole to the short-video dialog so it can page through them.
     */
    private List<UserNews> newsList = new ArrayList<>();

    /**
     * Set to refreshing by startRefresh and back to none by finishRefresh or the refresh timeout,
     * whichever runs first.
     */
    RefreshState refreshState = RefreshState.none;
    /**
     * Key returned when this object registers itself with HttpMessageDump in the constructor.
     */
    private String requestTag;


    /**
     * Registration happens before initViews, so the callback is in place by the time views and the
     * adapter exist.
     */
    public VideoDynamicUi(Context context, View view) {
        super(context, view);
        this.requestTag = HttpMessageDump.getInstance().registerCallbackReturnKey(this);
        initViews();
    }


    /**
     * Gives the short-video dialog fixed answers: no player, always playable, never buffering and
     * position 0, with progress and stop calls ignored.
     */
    private DynamicVideoPlayerListener playerListener = new DynamicVideoPlayerListener() {
        @Override
        public TextureVideoPlayer getVideoPlayer() {
            return null;
        }

        @Override
        public boolean isPlayable() {
            return true;
        }

        @Override
        public void onPlayProgress(TextureVideoPlayer player, long position) {
        }

        @Override
        public boolean isBuffering() {
            return false;
        }

        @Override
        public long getCurrentPosition() {
            return 0;
        }

        @Override
        public void onStop() {
        }
    };

    private void onItemClick(View view, int position, DynamicItemT t) {

        // The item's position field is its view type: 0 is a topic tile, 1 is a news tile.
        if (t.position == 0) {
            NewsTopic item = (NewsTopic) t.item;
            // A topicId of -1 opens the hot topic list; any other topic opens its own page with
            // the NewsTopic passed under "key_data".
            if (item.topicId == -1) {
                Intent intent = new Intent(context, HotTopicListActivity.class);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, TopicActivity.class);
                intent.putExtra("key_data", item);
                context.startActivity(intent);
            }
        } else if (t.position == 1) {

            UserNews news = (UserNews) t.item;
            // News without a media source opens in the detail dialog instead of the short-video
            // dialog.
            if (news.source == null) {
                new DynamicDetailDialog(context)
                        .createDialog(news)
                        .showCurrentNews();
                return;
            }
            if (null == shortVideoDialog) {
                shortVideoDialog = new DynamicShortVideoDialog(context, playerListener);
                shortVideoDialog.setDismissListener(() -> clearShortVideoDialog());
            }
            // The cast holds because newsList is always created as an ArrayList; the clicked item
            // and the adapter's row count are passed along with it.
            shortVideoDialog.showAt(
                    (ArrayList<UserNews>) newsList,
                    (UserNews) t.item,
                    adapter.getItemCount())
                    .showNewsDialog();
            MeshowUtilActionEvent.insertNewsRemark(context, "194", "19401", news.publishTime);

        }
    }

    /**
     * Called by the list's load-more footer; the model decides what the next page is.
     */
    private void onLoadMore() {
        page.model.loadNextPage();
    }

    /**
     * Runs for every non-append load, so it also ends the initial loading state; the refresh
     * spinner is only turned off when a pull-to-refresh is in progress.
     */
    private void finishRefresh() {
        progressBar.hideAll();
        recyclerView.setVisibility(View.VISIBLE);
        if (refreshState == RefreshState.refreshing) {
            refreshState = RefreshState.none;
            recyclerView.setRefreshing(false);
        }
    }

    /**
     * The state is set after reload is called, so a result delivered synchronously inside reload
     * would see the old state and leave the spinner running until the timeout.
     */
    private void startRefresh() {
        page.reload();
        refreshState = RefreshState.refreshing;

        // After 5000 ms the timeout checks the state; if a result has already arrived and
        // finishRefresh reset it, the timeout does nothing.
        new Handler(context.getMainLooper()).postDelayed(() -> onRefreshTimeout(), 5000);

    }

    /**
     * Hides the list and shows the loading animation until onItemsLoaded calls finishRefresh or
     * showLoadError shows the retry view again.
     */
    private void onRetryClick(View view) {
        recyclerView.setVisibility(View.GONE);
        progressBar.showLoading();
        if (page != null) {
            page.reload();
        }
    }

    /**
     * Each bound row reports its position here, letting the model start the next page before the
     * user reaches the end.
     */
    private void onPositionChanged(int position) {
        page.model.loadMoreIfNeeded(position);
    }


    private void clearShortVideoDialog() {
        shortVideoDialog = null;
    }

    /**
     * Only acts if no result has reset the state within the delay; it stops the spinner and shows
     * a "no more data" toast.
     */
    private void onRefreshTimeout() {
        if (refreshState == RefreshState.refreshing) {
            refreshState = RefreshState.none;
            recyclerView.setRefreshing(false);
            Util.showShortToastRes(R.string.no_more_data_try_later);
        }
    }

    protected void initViews() {
        progressBar = (AnimProgressBar) findView(R.id.progress_bar);
        progressBar.setRetryClickListener(this::onRetryClick);


        recyclerView = (IRecyclerView) findView(R.id.i_recyclerview);
        // Stays hidden behind the progress bar until the first load finishes.
        recyclerView.setVisibility(View.GONE);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.setOnRefreshListener(this::startRefresh);
        RelativeLayout relativeLayout = new KKRefreshHeaderViewWhite(context);
        // Full width, and the header is 80dp tall.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dpToPxDensity(80f));
        relativeLayout.setLayoutParams(params);
        recyclerView.setRefreshHeaderView(relativeLayout);
        recyclerView.setRefreshEnabled(true);
        // Load-more starts enabled with the loading footer; onNoMoreChanged later swaps between
        // this footer and the complete footer.
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setLoadMoreFooterView(R.layout.dynamic_load_more_footer);
        recyclerView.setOnLoadMoreListener(this::onLoadMore);


        // 瀑布流布局
        StaggeredGridLayoutManager inflowManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // Two vertical columns, so tiles of differing heights fill each column independently.
        recyclerView.setLayoutManager(inflowManager);

        adapter = new MyRecyclerAdapter(context);
        recyclerView.setIAdapter(adapter);

        // Both listeners are lambdas into this UI, so the adapter never holds the page or model
        // directly.
        adapter.setPositionListener(position -> onPositionChanged(position));

        adapter.setOnItemClickListener((view, position, t) -> onItemClick(view, position, t));


    }

    public void setPage(VideoDynamicPage videoDynamicPage) {
        page = videoDynamicPage;
    }

    /**
     * Cases are chosen by the parser's expected code; codes not listed, and unsuccessful follow or
     * unfollow responses, change nothing.
     */
    @Override
    public void onResponse(Parser parser) {
        switch (parser.getExpectedCode()) {
            case -65518:
                break;
            // The extra is cast to a UserNewsComment and applied only when present and the adapter
            // exists.
            case -65481: {
                UserNewsComment comment = (UserNewsComment) ((AppMsgParser) parser).getExtra();
                if (comment != null && adapter != null) {
                    adapter.updateLikeFromComment(comment);
                }
            }
            break;
            // A successful FollowParser result shows a toast and marks the matching row; a
            // different parser type with this code is ignored.
            case 10003001: {
                if (parser.isSuccess()) {

                    if (parser instanceof FollowParser) {
                        FollowParser item = (FollowParser) parser;
                        Util.showShortToastRes(R.string.kk_follow_succeed);
                        adapter.markUserFollowed(item.getFollowId());
                    }
                }
                break;
            }
            // Unfollow shows no toast, only reverts the matching row.
            case 10003002: {
                if (parser.isSuccess()) {
                    if (parser instanceof CancelFollowParser) {
                        CancelFollowParser item = (CancelFollowParser) parser;
                        adapter.markUserUnfollowed(item.getFollowId());
                    }
                }
            }
            break;
        }
    }

    /**
     * Replaces the loading view with a retry view using the load-failed message; tapping it goes
     * to onRetryClick.
     */
    public void showLoadError() {
        progressBar.setRetryView(R.string.kk_load_failed);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * A non-append result replaces the whole list, so it matches a fresh adapter set; an append
     * adds to the end, matching appendItems.
     */
    @Override
    public void onNewsList(List<UserNews> data, boolean append) {
        if (append) {
            newsList.addAll(data);
        } else {
            newsList.clear();
            newsList.addAll(data);
        }
    }

    /**
     * Append results go straight to the adapter without touching the refresh state; only a first
     * page or reload ends refreshing.
     */
    @Override
    public void onItemsLoaded(List<DynamicItemT> data, boolean append) {
        if (append) {
            adapter.appendItems(data);
        } else {

            finishRefresh();
            // A null first page shows the error view only when nothing is on screen, so a failed
            // refresh keeps the old rows.
            if (data == null) {
                if (adapter.getItemCount() == 0) {
                    this.showLoadError();
                }
                return;
            }
            // An empty first page leaves the current rows in place rather than clearing them.
            if (data.size() > 0) {
                adapter.setDatas(data);
            }


        }
    }


    /**
     * With no more pages, load-more is turned off and the footer shows the complete view;
     * otherwise the loading footer returns.
     */
    @Override
    public void onNoMoreChanged(boolean noMore) {
        if (recyclerView != null) {
            if (noMore) {
                recyclerView.setLoadMoreEnabled(false);
                recyclerView.setLoadMoreFooterView(R.layout.irecyclerview_load_more_complete_view);
            } else {
                recyclerView.setLoadMoreEnabled(true);
                recyclerView.setLoadMoreFooterView(R.layout.dynamic_load_more_footer);
            }
        }
    }

    /**
     * Topic tile holder; adds a topic title text on top of the shared cover and title.
     */
    static class TopicViewHolder extends BaseViewHolder {

        TextView titleText;

        public TopicViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.title_text);
        }

        @Override
        public void reset() {
            super.reset();
            titleText.setText("");
        }
    }

    /**
     * News tile holder; adds avatar, content text and a badge, all hidden or defaulted by reset
     * until bind shows them.
     */
    static class VideoViewHolder extends BaseViewHolder {

        CircleImageView avatar;
        TextView contentText;
        View badgeView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            avatar = (CircleImageView) itemView.findViewById(R.id.avatar);
            contentText = (TextView) itemView.findViewById(R.id.content);
            badgeView = itemView.findViewById(R.id.badge);
        }

        @Override
        public void reset() {
            super.reset();
            avatar.setImageResource(R.drawable.kk_default_boy);
            badgeView.setVisibility(View.GONE);
            contentText.setVisibility(View.GONE);
            contentText.setText("");
        }


    }

    /**
     * Shared cover and title views used by both tile types; rootView is the tile itself, whose
     * height and click listener are set in bind.
     */
    static class BaseViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        CornerImageView cover;
        TextView titleView;

        public BaseViewHolder(View itemView) {
            super(itemView);

            rootView = itemView;

            cover = (CornerImageView) itemView.findViewById(R.id.cover);
            titleView = (TextView) itemView.findViewById(R.id.title);
        }

        /**
         * Recycled holders keep their last content, so bind calls this first to put back the
         * placeholder cover scaled to 270 by 360 and an empty title.
         */
        public void reset() {
            cover.setShadeBackground(R.drawable.shape_topic);
            GlideUtil.loadResourceBackground(cover.getPictureView(), R.drawable.video_placeholder,
                    modifier -> GlideUtil.applyScaledSize(modifier, 270, 360));
            titleView.setText("");
        }
    }

    /**
     * Keeps a list of DynamicItemT whose position field is the view type; rows are updated in
     * place and redrawn with notifyDataSetChanged.
     */
    public static class MyRecyclerAdapter extends RecyclerView.Adapter<BaseViewHolder> {

        private Context context;

        /**
         * Null until the first setDatas or appendItems; getItemCount treats null as zero rows.
         */
        private List<DynamicItemT> items;
        PositionListener positionListener;


        private OnItemClickListener itemClickListener;

        public MyRecyclerAdapter(Context context) {
            this.context = context;
        }

        /**
         * Hands the item at the bound position to the click listener, if one is set.
         */
        private void dispatchItemClick(int position, View view) {
            if (itemClickListener != null)
                itemClickListener.onItemClick(view, position, items.get(position));
        }

        /**
         * Reports the position first, then resets the holder, then fills it by type; the click
         * listener is attached last for both types.
         */
        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            if (positionListener != null) {
                positionListener.onPositionChanged(position);
            }
            holder.reset();
            if (holder instanceof VideoViewHolder) {
                VideoViewHolder h = (VideoViewHolder) holder;
                UserNews news = (UserNews) items.get(position).item;
                NewsMediaSource mediaSource = news.source;
                if (mediaSource != null) {
                    int width = Util.dpToPxDensity(180f);
                    // Width is 180dp; if sourceType is greater than mediaType, height is width
                    // times 4/3, else width times sourceType over mediaType, e.g. width 540 px
                    // with sourceType 3 and mediaType 4 gives 540*3/4 = 405 px.
                    int height = mediaSource.sourceType > mediaSource.mediaType ? width * 4 / 3 : width * mediaSource.sourceType / mediaSource.mediaType;
                    h.rootView.getLayoutParams().height = height;
                    GlideUtil.loadWithWrap(h.cover.getPictureView(), mediaSource.pageUrl,
                            null, modifier -> modifier.error(R.drawable.video_placeholder));
                } else {
                    // Without a media source the tile is a fixed 180dp tall and keeps the
                    // placeholder cover set by reset.
                    h.rootView.getLayoutParams().height = Util.dpToPxDensity(180f);
                }
                h.titleView.setText("" + news.reportCount);

                // The gender icon chosen from news.layout is shown if the avatar image fails to
                // load.
                int defaultRes = ResourceUtil.getGenderIconRes(news.layout);
                GlideUtil.loadWithWrap(h.avatar, news.avatarUrl, null, modifier -> modifier.error(defaultRes));

                // reset already hid the content text, so empty content leaves it hidden.
                if (!TextUtils.isEmpty(news.content)) {
                    h.contentText.setVisibility(View.VISIBLE);
                    h.contentText.setText(news.content);
                }
                // The badge shows only when categoryId is 1; reset hides it again for reused
                // holders.
                if (news.categoryId == 1) {
                    h.badgeView.setVisibility(View.VISIBLE);
                    h.badgeView.setOnClickListener(b -> {
                        Global.retryCount = 9;
                    });
                }
            } else if (holder instanceof TopicViewHolder) {
                TopicViewHolder h = (TopicViewHolder) holder;
                NewsTopic topic = (NewsTopic)items.get(position).item;

                // The topic title is cut by Util.truncateText with a limit of 8 before display.
                h.titleText.setText(Util.truncateText(topic.title, 8));
                // The subtitle is the topic's status followed by the subtitle string resource.
                h.titleView.setText(topic.status + ResourceUtil.getStringById(R.string.kk_topic_item_subtitle));
                GlideUtil.loadWithModifier(h.cover.getPictureView(), topic.content,
                        modifier -> GlideUtil.applyScaledSize(modifier, 270, 360).placeholder(R.drawable.video_placeholder));
            }

            holder.rootView.setOnClickListener(v -> dispatchItemClick(position, v));
        }

        /**
         * Inflates the topic layout for type 0 and the video layout for type 1.
         */
        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder holder = null;
            if (viewType == 0) {
                View topicView = LayoutInflater.from(context).inflate(R.layout.dynamic_topic_item, parent, false);
                holder = new TopicViewHolder(topicView);
            } else if (viewType == 1){
                View videoView = LayoutInflater.from(context).inflate(R.layout.dynamic_video_item, parent, false);
                holder = new VideoViewHolder(videoView);
            }
            return holder;
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        /**
         * Reads the type from the item itself, so callers control the tile kind through
         * DynamicItemT.position.
         */
        @Override
        public int getItemViewType(int position) {
            return items.get(position).position;
        }

        public void setOnItemClickListener(OnItemClickListener listener){
            this.itemClickListener = listener;
        }

        public interface OnItemClickListener {
            void onItemClick(View view, int position, DynamicItemT item);
        }

        public void setPositionListener(PositionListener listener) {
            this.positionListener = listener;
        }

        /**
         * Keeps the passed list itself as the backing list and redraws everything.
         */
        public void setDatas(List<DynamicItemT> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        /**
         * Rows match on newsId, and only a row whose shareCount is 0 is set to 1; a redraw happens
         * only if at least one row changed, so duplicate responses cost nothing.
         */
        public void markUserFollowed(long followId) {
            boolean ret = false;
            // Nothing is done if items is still null, meaning a follow response arrived before
            // any data was set.
            if (items == null) {
                return;
            }
            for (DynamicItemT item : items) {
                if (item.item != null && item.item instanceof UserNews) {
                    UserNews userNews = (UserNews) item.item;
                    if (userNews.newsId == followId && userNews.shareCount == 0) {
                        userNews.shareCount = 1;
                        ret = true;
                    }
                }
            }
            if (ret) {
                notifyDataSetChanged();
            }
        }

        /**
         * Mirror of markUserFollowed: matching rows go from shareCount 1 to 0, and nothing is
         * redrawn when no row changed.
         */
        public void markUserUnfollowed(long followId) {
            boolean ret = false;
            if (items == null) {
                return;
            }
            for (DynamicItemT item : items) {
                if (item.item != null && item.item instanceof UserNews) {
                    UserNews userNews = (UserNews) item.item;
                    if (userNews.newsId == followId && userNews.shareCount == 1) {
                        userNews.shareCount = 0;
                        ret = true;
                    }
                }
            }
            if (ret) {
                notifyDataSetChanged();
            }
        }

        /**
         * Rows match when publishTime equals the comment's commentId; reportCount is the number
         * shown in the tile's title.
         */
        public void updateLikeFromComment(UserNewsComment comment) {
            if (comment == null || items == null) {
                return;
            }
            for (int i = 0; i < items.size(); i++) {
                DynamicItemT item = items.get(i);
                if (item.item!= null && item.item instanceof UserNews) {
                    UserNews userNews = (UserNews) item.item;
                    if (userNews.publishTime == comment.commentId) {
                        // A row already in the comment's selected state stops the whole scan;
                        // otherwise, e.g. read false, reportCount 5 and selected true gives read
                        // true and reportCount 6.
                        if (userNews.read == comment.selected) {
                            return;
                        }
                        userNews.read = comment.selected;
                        if (comment.selected) {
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
         * With no items yet, the passed list becomes the backing list; later pages are added to
         * its end.
         */
        public void appendItems(List<DynamicItemT> data) {
            if (items == null) {
                items = data;
            } else {
                this.items.addAll(data);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Receives each position as it is bound, used to trigger loading ahead.
     */
    interface PositionListener {
        void onPositionChanged(int position);
    }

    /**
     * Two states are enough because only pull-to-refresh needs tracking; first loads and retries
     * use the progress bar instead.
     */
    enum RefreshState {
        none,
        refreshing
    }

}
