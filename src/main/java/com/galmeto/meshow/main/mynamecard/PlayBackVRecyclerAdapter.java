/*
 * Binds user posts to grid cells that show a cover, a shortened title and a duration, using
 * newsList, context and playerListener from BasePlayBackRecyclerAdapter. Each cover shows a
 * placeholder before Glide loads the post's cover URL. Tapping a cover opens a short-video dialog
 * held in this adapter's own field and logs a page event.
 */
package com.galmeto.meshow.main.mynamecard;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.R;
import com.galmeto.meshow.dynamic.DynamicShortVideoDialog;

public class PlayBackVRecyclerAdapter extends BasePlayBackRecyclerAdapter {
    /**
     * Created on the first cover tap and reused for every later tap in this adapter.
     */
    private DynamicShortVideoDialog shortVideoDialog;

    public PlayBackVRecyclerAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        if (newsList == null) {
            return 0;
        }
        return newsList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base class's bind runs first, before the null check.
        super.onBindViewHolder(holder, position);
        if (newsList == null) {
            return;
        }
        if (holder instanceof PlayBackViewHolder) {
            final UserNews news = newsList.get(position);
            if (news != null) {
                PlayBackViewHolder viewHolder = (PlayBackViewHolder) holder;

                // The placeholder is set before the click listener and the load, so a recycled
                // cell never shows the previous post's cover when the new post has no URL.
                viewHolder.cover.setImageResource(2131233242);
                viewHolder.cover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (shortVideoDialog == null) {
                            shortVideoDialog = new DynamicShortVideoDialog(context, playerListener);
                        }
                        // Opening only when not showing keeps repeated taps from stacking dialogs.
                        if (!shortVideoDialog.isShowing()) {
                            shortVideoDialog.show2(newsList, news, 0L).showNewsDialog();
                        }
                        MeshowUtilActionEvent.insertNormalPage(context, "212", "21201");
                    }
                });

                if (news.source != null && !TextUtils.isEmpty(news.source.cover)) {
                    // Loading through the application instance ties the request to the
                    // application's lifetime rather than to this screen's.
                    Glide.with(KKCommonApplication.getInstance()).asBitmap().load(news.source.cover).into(viewHolder.cover);
                }

                // 帖子标题
                viewHolder.titleView.setText(Util.truncateText(news.content, 7));
                // The time label is set only when a source exists; otherwise the cell keeps
                // whatever text it last held.
                if (news.source != null) {
                    viewHolder.timeView.setText(Util.formatDurationCompact(news.source.mediaId * 1000));
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(2131493500, parent, false);
        return new PlayBackViewHolder(view);
    }

    class PlayBackViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView titleView;
        TextView timeView;

        public PlayBackViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.play_back_img);
            titleView = (TextView) itemView.findViewById(R.id.play_back_title);
            timeView = (TextView) itemView.findViewById(R.id.play_back_time);
        }
    }
}
