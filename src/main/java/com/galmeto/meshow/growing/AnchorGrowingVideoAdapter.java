/*
 * Shows anchor growth videos as grid cells. replaceVideos loads a first page and appendVideos adds
 * later pages, and each call redraws the whole list. onBindViewHolder hands each cell to
 * bindVideo, which loads the cover, sets the title, hit count and optional tag, and attaches a
 * click handler. A click raises the in-memory hit count, opens the player, queues a hit report and
 * redraws so the new count shows at once. The adapter keeps its own list and copies callers' items
 * into it.
 */
package com.galmeto.meshow.growing;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.R;
import com.galmeto.meshow.http.ActorGrowUpHitVideoReq;
import com.galmeto.meshow.room.util.MeshowUtil;
import com.galmeto.meshow.struct.ActorGrowUpVideoInfo;
import com.galmeto.meshow.util.widget.CornerImageView;

import java.util.ArrayList;

public class AnchorGrowingVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Created empty in the constructor and only cleared or added to, so item positions follow the
     * order the pages arrived in.
     */
    private ArrayList<ActorGrowUpVideoInfo> videoList;
    private Context context;

    public AnchorGrowingVideoAdapter(Context context) {
        this.context = context;
        videoList = new ArrayList<>();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private CornerImageView cover;
        private TextView titleView;
        private TextView hitsView;
        private TextView tagView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            cover = (CornerImageView) itemView.findViewById(R.id.cover);
            cover.setShadeBackground(2131232134);
            titleView = (TextView) itemView.findViewById(R.id.title);
            hitsView = (TextView) itemView.findViewById(R.id.hits);
            tagView = (TextView) itemView.findViewById(R.id.tag);
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(2131493339, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only ItemViewHolder cells are bound; any other holder type is left as it is.
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder item = (ItemViewHolder) holder;
            bindVideo(item, videoList.get(position), position);
        }
    }

    private void bindVideo(ItemViewHolder view, final ActorGrowUpVideoInfo video, int position) {
        // The cover request is sized to 118 by 116 and uses the same drawable as both placeholder
        // and error image.
        GlideUtil.loadWithWrap(view.cover.getPictureView(), video.coverUrl,
                (requestManager -> requestManager.setSize(118, 116)),
                (wrap -> wrap.error(2131232918).placeholder(2131232918)));
        // An empty title leaves whatever text the recycled view already holds.
        if (!TextUtils.isEmpty(video.title)) {
            view.titleView.setText(video.title);
        }
        // The hit count goes through Util.formatLargeNumber and follows a label string and a
        // space.
        String s = context.getString(2131821110) + " " + Util.formatLargeNumber(video.hits);
        view.hitsView.setText(s);
        // The tag view is set to GONE when there is no tag, so a recycled cell never shows an
        // earlier cell's tag.
        if (!TextUtils.isEmpty(video.tag)) {
            view.tagView.setVisibility(View.VISIBLE);
            view.tagView.setText(video.tag);
        } else {
            view.tagView.setVisibility(View.GONE);
        }
        view.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the same object held in videoList, so the increment survives the redraw
                // below and the rebound cell shows the new total.
                ++video.hits;
                MeshowUtil.openNewsVideoPlayer(context, 0, video.videoUrl, null, 3);
                HttpTaskManager.getInstance().enqueueTask(new ActorGrowUpHitVideoReq(video.videoId));
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return videoList == null ? 0 : videoList.size();
    }

    /**
     * A null list is ignored, while an empty one clears the grid; for example, replaceVideos with
     * an empty list leaves getItemCount at 0.
     */
    public void replaceVideos(ArrayList<ActorGrowUpVideoInfo> videos) {
        if (videos == null) {
            return;
        }
        if (videoList == null) {
            videoList = new ArrayList<>();
        }
        videoList.clear();
        videoList.addAll(videos);
        notifyDataSetChanged();
    }

    public int getVideoCount() {
        return videoList != null ? videoList.size() : 0;
    }

    /**
     * Null or empty pages are ignored, so a page that brings nothing causes no redraw.
     */
    public void appendVideos(ArrayList<ActorGrowUpVideoInfo> videos) {
        if (videos == null || videos.size() == 0) {
            return;
        }
        if (videoList == null) {
            videoList = new ArrayList<>();
        }
        videoList.addAll(videos);
        notifyDataSetChanged();
    }
}
