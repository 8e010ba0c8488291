/*
 * Binds user posts to cells that show only a cover image, using newsList and context from
 * BasePlayBackRecyclerAdapter. Each cover first shows a placeholder and then loads the post's
 * cover through GlideUtil when a URL exists. Tapping a cover opens a short-video dialog for that
 * post and logs a page event.
 */
package com.galmeto.meshow.main.mynamecard;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.meshow.R;
import com.galmeto.meshow.dynamic.DynamicShortVideoDialog;

public class PlayBackHRecyclerAdapter extends BasePlayBackRecyclerAdapter {

    public PlayBackHRecyclerAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, and onBindViewHolder returns early in the same case.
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

                // The placeholder is set first so a recycled cell doesn't keep the previous post's
                // cover when this post has none.
                viewHolder.cover.setImageResource(2131233242);
                if (news.source != null && !TextUtils.isEmpty(news.source.cover)) {
                    GlideUtil.loadImage(viewHolder.cover, news.source.cover);
                }
                viewHolder.cover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is created on the first tap and reused. It is opened only
                        // when not already showing, so repeated taps don't stack dialogs.
                        if (videoDialog == null) {
                            videoDialog = new DynamicShortVideoDialog(context, playerListener);
                        }
                        if (!videoDialog.isShowing()) {
                            videoDialog.show2(newsList, news, 0L).showNewsDialog();
                        }
                        MeshowUtilActionEvent.insertNormalPage(context, "130", "13015");
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(2131493484, parent, false);
        return new PlayBackViewHolder(view);
    }

    class PlayBackViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;

        public PlayBackViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.play_back_img);
        }
    }
}
