/*
 * Lists audio programs in a RecyclerView, with an optional banner row at position 0 whenever
 * activityList is non-empty. Program rows show a picture, title and play count; tapping one
 * converts it to a UserNews and opens a DynamicShortVideoDialog that pages through userNewsList.
 * The banner row rebuilds one image view per activity into adViewList and sets adCount.
 * MyPagerAdapter reads both of these shared fields and maps its very large page range back onto
 * them by modulo, so the pager can scroll endlessly. Banner clicks go to
 * ProgramBannerClickListener, which reads context and channel back from this adapter.
 */
package com.galmeto.meshow.main.playtogether.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.struct.ActivityInfo;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.CustomIndicator;
import com.galmeto.meshow.dynamic.DynamicShortVideoDialog;
import com.galmeto.meshow.dynamic.DynamicVideoPlayerListener;
import com.galmeto.meshow.room.struct.AudioListBean;
import com.galmeto.meshow.room.widget.CustomViewPager;
import com.galmeto.meshow.util.widget.CornerImageView;
import com.noober.background.R;

import java.util.ArrayList;
import java.util.List;

public class AudioProgramAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    private List<AudioListBean.NewsListBean> newsList;
    private List<ActivityInfo> activityList;
    private List<UserNews> userNewsList;
    /**
     * Written by bindAdItem and read by MyPagerAdapter; adCount is the size of this list,
     * including any duplicated banners.
     */
    protected List<View> adViewList;
    protected int adCount;
    /**
     * Read by ProgramBannerClickListener for its event key, the enterFrom value and the "$channel"
     * URL placeholder.
     */
    int channel;
    protected View.OnClickListener itemClickListener;
    protected MyPagerAdapter pagerAdapter;
    private DynamicShortVideoDialog shortVideoDialog;
    private DynamicVideoPlayerListener videoPlayerListener;


    /**
     * Builds a UserNews with contentType 2, publishTime taken from the news id, and the news title
     * and content. A null bean gives null, which makes the click handler open no dialog.
     */
    private UserNews convertToUserNews(AudioListBean.NewsListBean newsBean) {
        if (null == newsBean) {
            return null;
        }

        UserNews userNews = new UserNews();

        userNews.contentType = 2;
        userNews.publishTime = newsBean.getNewsId();
        userNews.title = newsBean.getNewsTitle();
        userNews.content = newsBean.getContent();
        return userNews;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private CornerImageView pictureView;
        private TextView titleView;
        private TextView playTimesView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            pictureView = itemView.findViewById(2131298074);
            pictureView.setShadeBackground(2131232134);
            titleView = itemView.findViewById(2131301457);
            playTimesView = itemView.findViewById(2131301369);
        }
    }

    class AdItemViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout indicatorContainer;
        private View bannerView;
        private CustomViewPager bannerPager;
        private CustomIndicator bannerIndicator;
        private RelativeLayout rootLayout;

        public AdItemViewHolder(View itemView) {
            super(itemView);
            indicatorContainer = itemView.findViewById(2131298744);
            bannerView = itemView.findViewById(2131296388);
            bannerPager = itemView.findViewById(2131301689);
            bannerIndicator = itemView.findViewById(2131297952);
            rootLayout = itemView.findViewById(R.id.line);
        }
    }

    /**
     * The banner click listener keeps a back-reference to this adapter, and the dialog gets a
     * listener that has no video player.
     */
    public AudioProgramAdapter(Context context) {
        this.context = context;
        itemClickListener = new ProgramBannerClickListener(this);
        videoPlayerListener = new NoOpVideoPlayerListener();
        adViewList = new ArrayList<>();
    }

    /**
     * Sets the programs shown, the activities of the banner row and the news the dialog pages
     * through when a program is tapped.
     */
    public void setData(List<AudioListBean.NewsListBean> newsList, List<ActivityInfo> activityList, ArrayList<UserNews> userNewsList) {
        this.newsList = newsList;
        this.activityList = activityList;
        this.userNewsList = userNewsList;
        // Rebinds every row, which also rebuilds the banner's image views.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Example: 5 programs and 3 activities give 6 rows, because all activities share a single
        // banner row. Activities with no programs still give 1 row.
        int itemCount = 0;
        if (newsList != null && newsList.size() >= 1) {
            itemCount += newsList.size();
        }

        if (activityList != null && activityList.size() >= 1) {
            itemCount += 1;
        }
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the banner and type 1 is a program. This test must match headCount in
        // onBindViewHolder and the layout choice in onCreateViewHolder.
        if (null != activityList && !activityList.isEmpty() && position == 0) {
            return 0;
        }
        return 1;
    }

    private void bindItem(ItemViewHolder viewHolder, AudioListBean.NewsListBean itemBean, int position) {
        GlideUtil.loadWithWrap(viewHolder.pictureView.getPictureView(), itemBean.getImageUrl(),
                modifier -> modifier.setSize(118, 116),
                wrap -> GlideUtil.applyCrossFade(wrap).error(2131232918).placeholder(2131232918));
        String title = itemBean.getNewsTitle();
        // An empty or null title leaves whatever text the view already holds.
        if (!TextUtils.isEmpty(title)) {
            viewHolder.titleView.setText(title);
        }
        // A localized label, then the play count formatted by Util.formatLargeNumber.
        viewHolder.playTimesView.setText(context.getString(2131821110) + " " + com.galmeto.kkcommon.util.Util.formatLargeNumber(itemBean.getPlayTimes()));

        // 音频音频点击
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 打开动态页详情
                UserNews userNews = convertToUserNews(itemBean);
                if (userNews != null) {
                    // A new dialog is created on every tap and replaces the stored reference.
                    shortVideoDialog = new DynamicShortVideoDialog(context, videoPlayerListener);
                    // The dialog opens on the tapped news within the whole userNewsList.
                    shortVideoDialog.show2((ArrayList) userNewsList, userNews, 0).showNewsDialog();
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            // Skips the banner row. Example: with a banner, adapter position 3 binds newsList
            // index 2.
            int headCount = (null == activityList || activityList.isEmpty()) ? 0 : 1;
            bindItem(viewHolder, newsList.get(position - headCount), position - headCount);
        } else if (holder instanceof AdItemViewHolder) {
            AdItemViewHolder viewHolder = (AdItemViewHolder) holder;
            bindAdItem(viewHolder, position);
        }
    }

    private void bindAdItem(AdItemViewHolder adItemViewHolder, int position) {
        adItemViewHolder.indicatorContainer.setVisibility(View.GONE);
        adItemViewHolder.rootLayout.setVisibility(View.VISIBLE);

        adItemViewHolder.bannerPager.setOnClickListener(itemClickListener);
        // Cleared so each bind starts from fresh views instead of appending to the old ones.
        adViewList.clear();
        List<ActivityInfo> bannerList = new ArrayList<>();
        // A copy, so duplicating entries below never changes activityList.
        bannerList.addAll(activityList);

        if (bannerList.size() > 0) {
            adItemViewHolder.indicatorContainer.setVisibility(View.VISIBLE);
        } else {
            adItemViewHolder.indicatorContainer.setVisibility(View.GONE);
        }

        if (bannerList.size() == 1) {
            // 只有一张图时，不显示小圆点
            adItemViewHolder.bannerIndicator.setCount(1);
            adItemViewHolder.bannerIndicator.setVisibility(View.GONE);
        } else if (bannerList.size() == 2) {
            // banner数量为2时，再追加一遍
            bannerList.add(bannerList.get(0));
            bannerList.add(bannerList.get(1));
            adItemViewHolder.bannerIndicator.setCount(2);
            adItemViewHolder.bannerIndicator.setVisibility(View.VISIBLE);
        } else {
            adItemViewHolder.bannerIndicator.setCount(bannerList.size());
            adItemViewHolder.bannerIndicator.setVisibility(View.VISIBLE);
        }

        // Example: 2 activities give adCount 4; 3 activities give 3.
        adCount = bannerList.size();
        int width = Global.windowWidth;
        // Keeps a 720:190 aspect ratio. Example: a width of 1080 gives a height of 285.
        int height = width * 190 / 720;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) adItemViewHolder.bannerView.getLayoutParams();
        lp.height = height;
        lp.width = width;
        adItemViewHolder.bannerView.setLayoutParams(lp);
        adItemViewHolder.bannerView.setVisibility(View.VISIBLE);
        for (int i = 0; i < adCount; i++) {
            CornerImageView iv = new CornerImageView(context);
            iv.setLayoutParams(new ViewGroup.LayoutParams(width, height));
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setShadeBackground(2131231073);
            iv.getPictureView().setBackgroundColor(context.getResources().getColor(2131100417));
            String imageUrl = bannerList.get(i).topMobileURL;
            GlideUtil.loadWithModifier(iv.getPictureView(), imageUrl,
                    modifier -> modifier.setSize(Global.windowWidth, width * 190 / 720));
            // ProgramBannerClickListener reads the ActivityInfo from the plain tag and the
            // activityId from the keyed tag.
            iv.setTag(bannerList.get(i));
            iv.setTag(2131827546, bannerList.get(i).activityId);
            iv.setOnClickListener(itemClickListener);
            adViewList.add(iv);
        }
        // Created once and reused across binds. It reads adCount and adViewList when pages are
        // instantiated, so it always sees the latest bind.
        if (pagerAdapter == null) {
            pagerAdapter = new MyPagerAdapter();
        }
        adItemViewHolder.bannerPager.setAdapter(pagerAdapter);
        // The indicator is stored on the pager so the page listener can reach it without holding
        // the view holder.
        adItemViewHolder.bannerPager.setTag(adItemViewHolder.bannerIndicator);
        adItemViewHolder.bannerPager.setCustomPageChangeListener(new CustomViewPager.OnCustomPageChangeListener() {
            @Override
            public void onCustomPageSelected(CustomViewPager pager, int position) {
                // Avoids a modulo by zero when the indicator has no count.
                if (((CustomIndicator) pager.getTag()).getCount() == 0) {
                    return;
                }
                ((CustomIndicator) pager.getTag()).setCurrentPosition(position % ((CustomIndicator) pager.getTag()).getCount());
            }
        });
        // Starts far from page 0 so the user can also swipe backwards. adCount*100 is a multiple
        // of adCount, so it maps to the first banner, e.g. 300 % 3 = 0.
        adItemViewHolder.bannerPager.setCurrentItem(adCount * 100);
        adItemViewHolder.bannerPager.setViewCount(adCount);
        adItemViewHolder.bannerPager.setAutoStartSwitch(true);
    }

    protected class MyPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // A single banner gives one page and no endless scrolling.
            if (adCount == 1) {
                return 1;
            } else {
                return Integer.MAX_VALUE;
            }
        }

        /**
         * Each page object is the view itself, as returned by instantiateItem.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Views stay attached here; instantiateItem detaches and re-adds them when they are
         * reused.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // With no banners there is no view to return.
            if (adCount == 0)
                return null;

            if (adCount > 0)
                position = position % adCount;

            // The view is removed before being added, because the same view serves every page that
            // maps to its index. Any exception is printed, and the view is returned anyway.
            try {
                ((ViewPager) container).removeView(adViewList.get(position));
                CornerImageView child = (CornerImageView) adViewList.get(position);
                ((ViewPager) container).addView(child, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return adViewList.get(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 inflates the banner layout; any other type inflates the program layout.
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(2131493423, parent, false);
            return new AdItemViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(2131493339, parent, false);
            return new ItemViewHolder(view);
        }
    }

}
