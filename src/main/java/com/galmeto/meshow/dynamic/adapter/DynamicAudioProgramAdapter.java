/*
 * Recycler adapter that shows audio programs as cards with a picture, a title and a formatted play
 * count, and opens a short-video dialog when a card is tapped. setData supplies both the programs
 * and the news list the dialog receives. A tap turns the tapped program into a minimal UserNews
 * through toUserNews and passes it, with that list, to a freshly built dialog. The nested
 * MyPagerAdapter loops over pageViews using pageCount, and the dialog is given a player listener
 * that reports no player.
 */
package com.galmeto.meshow.dynamic.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.R;
import com.galmeto.meshow.dynamic.DynamicShortVideoDialog;
import com.galmeto.meshow.dynamic.DynamicVideoPlayerListener;
import com.galmeto.meshow.room.screencapture.TextureVideoPlayer;
import com.galmeto.meshow.room.struct.AudioListBean;
import com.galmeto.meshow.util.widget.CornerImageView;

import java.util.ArrayList;
import java.util.List;

public class DynamicAudioProgramAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<AudioListBean.NewsListBean> programBeans;
    /**
     * Read only by MyPagerAdapter, which expects both to be set, with pageViews holding
     * CornerImageView items, before the pager asks for pages.
     */
    protected List<View> pageViews;
    protected int pageCount;
    private DynamicShortVideoDialog videoDialog;
    private List<UserNews> newsList;
    private DynamicVideoPlayerListener playerListener;

    public DynamicAudioProgramAdapter(Context context) {
        this.context = context;
        // The dialog always gets this listener, so it sees no video player, nothing playable and a
        // position of 0.
        this.playerListener = new NoOpPlayerListener();
    }

    /**
     * Sets the programs shown and the news the dialog pages through when one is tapped.
     */
    public void setData(List<AudioListBean.NewsListBean> programBeans, ArrayList<UserNews> newsList) {
        this.programBeans = programBeans;
        this.newsList = newsList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.kk_fragment_dynamic_audio_program_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            // Called only for positions under getItemCount, which is 0 while programBeans is null,
            // so get never runs on a null list.
            AudioListBean.NewsListBean bean = programBeans.get(position);
            bindItemView(((ItemViewHolder) holder), bean, position);
        }
    }

    @Override
    public int getItemCount() {
        return programBeans == null ? 0 : programBeans.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        private CornerImageView pictureView;
        private TextView titleView;
        private TextView playTimesView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            pictureView = itemView.findViewById(R.id.picture);
            pictureView.setShadeBackground(R.drawable.kk_shape_dynamic_square_picture_mask);
            titleView = itemView.findViewById(R.id.title);
            playTimesView = itemView.findViewById(R.id.play_times_tv);
        }

    }

    private void bindItemView(ItemViewHolder holder, AudioListBean.NewsListBean bean, int position) {
        // Requests the image at 118 by 116 with a cross-fade, showing the square default picture
        // while loading and on error.
        GlideUtil.loadWithWrap(holder.pictureView.getPictureView(), bean.getImageUrl(), modifier -> modifier.setSize(118, 116),
                wrap -> GlideUtil.applyCrossFade(wrap).error(R
                .drawable.default_picture_1_1).placeholder(R.drawable.default_picture_1_1));
        String title = bean.getNewsTitle();
        // A null or empty title skips setText, so the view keeps whatever text it held before.
        if (!TextUtils.isEmpty(title)) {
            holder.titleView.setText(title);
        }
        // The label is the tag string, a space, then the count as formatted by
        // Util.formatLargeNumber.
        holder.playTimesView.setText(context.getString(R.string.kk_dynamic_square_play_times_tag) + " " + Util.formatLargeNumber(bean.getPlayTimes()));
        // Set again on every bind so the listener captures the bean now shown in this holder.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserNews news = toUserNews(bean);
                if (news != null) {
                    // A new dialog replaces videoDialog on each tap. show2 gets the whole news
                    // list, the tapped item and 0, and the cast back to ArrayList holds because
                    // setData only accepts an ArrayList.
                    videoDialog = new DynamicShortVideoDialog(context, playerListener);
                    videoDialog.show2((ArrayList<UserNews>) newsList, news, 0)
                            .showNewsDialog();
                }
            }
        });
    }

    /**
     * Builds a minimal UserNews with contentType 2 and only id, title and content set; every other
     * field keeps its default. The news id goes in publishTime, where the dialog reads it, and
     * newsId (the author) stays 0, so the dialog fetches the full item.
     */
    private UserNews toUserNews(AudioListBean.NewsListBean bean) {
        // A null bean yields null, and the click handler then opens nothing.
        if (bean == null) {
            return null;
        }
        UserNews bean2 = new UserNews();
        bean2.contentType = 2;
        bean2.publishTime = bean.getNewsId();
        bean2.title = bean.getNewsTitle();
        bean2.content = bean.getContent();
        return bean2;
    }

    protected class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Exactly one page gives a count of 1; any other pageCount gives Integer.MAX_VALUE, so
            // the pager can keep scrolling and wrap.
            return pageCount == 1 ? 1 : Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(@NonNull View container, int position) {

            int index = 0;

            if (pageCount == 0) {
                return null;
            } else {
                // Maps the endless position onto a real page: with pageCount 3, position 7 uses
                // index 1.
                index = pageCount > 0 ? (position % pageCount) : 0;
            }

            // Detaching first lets the same view be added again, because addView rejects a view
            // that already has a parent. Errors are printed and dropped, and the view is still
            // returned.
            try {
                ((ViewPager) container).removeView(pageViews.get(index));
                CornerImageView picture = (CornerImageView) pageViews.get(index);
                ((ViewPager) container).addView(picture, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return pageViews.get(index);
        }

        /**
         * Left empty: page views stay attached and are moved by instantiateItem instead of being
         * removed here.
         */
        @Override
        public void destroyItem(@NonNull View container, int position, @NonNull Object object) {

        }
    }

    static class NoOpPlayerListener implements DynamicVideoPlayerListener {
        NoOpPlayerListener() {
        }

        @Override // com.galmeto.meshow.dynamic.DynamicVideoPlayerListener
        public TextureVideoPlayer getVideoPlayer() {
            return null;
        }

        @Override // com.galmeto.meshow.dynamic.DynamicVideoPlayerListener
        public boolean isPlayable() {
            return false;
        }

        @Override // com.galmeto.meshow.dynamic.DynamicVideoPlayerListener
        public boolean isBuffering() {
            return false;
        }

        @Override // com.galmeto.meshow.dynamic.DynamicVideoPlayerListener
        public void onPlayProgress(TextureVideoPlayer textureVideoPlayer, long duration) {
        }

        @Override // com.galmeto.meshow.dynamic.DynamicVideoPlayerListener
        public long getCurrentPosition() {
            return 0L;
        }

        @Override // com.galmeto.meshow.dynamic.DynamicVideoPlayerListener
        public void onStop() {
        }
    }
}
