/*
 * Drives scroll-dependent behaviour of the video detail dialog's list on every onScrolled call.
 * The call runs three steps in order. First, it finishes a scroll to the comments that the host
 * marked through pendingScroll. Second, it asks the host for more comments whenever the load-more
 * row is the last visible row. Third, while row 0 is still on screen, it sets the comment bar and
 * the title colours from the scroll offset. It reads and writes many host fields, so host must be
 * set before the list scrolls.
 */
package com.galmeto.meshow.dynamic;

import android.view.View;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.dynamic.adapter.DynamicVideoRecyclerAdapter;

class DynamicVideoDetailScrollListener extends RecyclerView.OnScrollListener {
    DynamicVideoDetailDialog host;

    public void onScrollStateChanged(RecyclerView recyclerView, int i) {
        super.onScrollStateChanged(recyclerView, i);
    }

    /**
     * Completes a scroll deferred by scrollToPosition, triggers the next comment page when the
     * load-more row becomes visible, and on light backgrounds fades the title over scroll offsets
     * between one and two title heights.
     */
    public void onScrolled(RecyclerView recyclerView, int i, int i2) {
        super.onScrolled(recyclerView, i, i2);
        // Threshold height: the title's measured height plus Global.deviceLevel; the colour stages
        // below are multiples of it.
        float measuredHeight = this.host.titleLayout.getMeasuredHeight() + Global.deviceLevel;
        if (this.host.pendingScroll) {
            // Cleared first, so the deferred scroll runs once, on the first scroll event after the
            // flag is set.
            this.host.pendingScroll = false;
            // Converts adapter position 1 into a child index among the visible rows; the code
            // stops if that row is not among them.
            int findFirstVisibleItemPosition = 1 - this.host.layoutManager.findFirstVisibleItemPosition();
            if (findFirstVisibleItemPosition >= 0 && findFirstVisibleItemPosition < recyclerView.getChildCount()) {
                // Scrolls so that row 1 stops 30dp plus the threshold height below the top. For
                // example, a top of 800 px, 30dp of 90 px and a height of 150 give a scroll of 560
                // px.
                recyclerView.smoothScrollBy(0, recyclerView.getChildAt(findFirstVisibleItemPosition).getTop() - Util.dpToPxDensity(30.0f) - ((int) measuredHeight));
            }
        }
        if (this.host.adapter != null) {
            float computeVerticalScrollOffset = recyclerView.computeVerticalScrollOffset();
            int findFirstVisibleItemPosition2 = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            Log.logNetwork(DynamicVideoDetailDialog.TAG, "position = " + findFirstVisibleItemPosition2 + " offset = " + computeVerticalScrollOffset);
            int findLastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            Log.logNetwork(DynamicVideoDetailDialog.TAG, "endp = " + findLastVisibleItemPosition + "\t adapterp = " + this.host.adapter.getItemCount());
            // This check runs on every scroll event while the load-more row is visible, so
            // reloadComments can be called many times in a row and must cope with that.
            if (this.host.adapter.getItemViewType(findLastVisibleItemPosition) == DynamicVideoRecyclerAdapter.ItemType.ITEM_TYPE_LOAD_MORE.ordinal()) {
                this.host.reloadComments();
            }
            Log.logNetwork(DynamicVideoDetailDialog.TAG, "list height = " + recyclerView.getHeight() + " screenHeight = " + (Global.windowHeight - Global.deviceLevel));
            // The title and comment-bar logic runs only while row 0 is the first visible row; past
            // that point the last state applied stays.
            if (findFirstVisibleItemPosition2 == 0) {
                if (this.host.lightBackground) {
                    if (this.host.commentView.getVisibility() == View.GONE) {
                        this.host.commentView.setVisibility(View.VISIBLE);
                        // On its first appearance the bar starts 58dp down, matching the
                        // hidden-flow offset used by DynamicVideoDetailCommentFlowListener.
                        this.host.commentView.setTranslationY(Util.dpToPxContext(this.host.context, 58.0f));
                    }
                    this.host.updateTitleTranslation();
                    // Once the list is scrolled to its end, the bar is shown fully at 0.
                    if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange()) {
                        this.host.commentView.setTranslationY(0.0f);
                    }
                    // An offset of at least two threshold heights gives an opaque title, a dark
                    // close icon and dark text. With a height of 100, an offset of 250 lands here.
                    if (computeVerticalScrollOffset >= 2.0f * measuredHeight) {
                        this.host.titleLayout.setBackgroundColor(ColorUtils.setAlphaComponent(this.host.context.getResources().getColor(2131101073), 255));
                        this.host.headerLayout.setBackgroundColor(this.host.context.getResources().getColor(2131101073));
                        this.host.closeButton.setImageResource(ResourceUtil.getDrawableResOrDefault("kk_meshow_vert_top_close_black"));
                        this.host.nicknameView.setTextColor(this.host.context.getResources().getColor(2131099970));
                        this.host.timeView.setTextColor(this.host.context.getResources().getColor(2131099970));
                        return;
                    } else if (computeVerticalScrollOffset >= measuredHeight) {
                        // Alpha rises linearly from 0 to 255 between one and two title heights.
                        // For example, with a 100 px height and a 150 px offset, the alpha is 127.
                        int i3 = (int) ((computeVerticalScrollOffset - measuredHeight) / measuredHeight * 255.0f);
                        if (i3 >= 255) {
                            i3 = 255;
                        }
                        this.host.titleLayout.setBackgroundColor(ColorUtils.setAlphaComponent(this.host.context.getResources().getColor(2131101073), i3));
                        this.host.headerLayout.setBackgroundDrawable(ResourceUtil.getDrawableByName("kk_meshow_vert_top_avatar_backgound9"));
                        this.host.closeButton.setImageResource(ResourceUtil.getDrawableResOrDefault("kk_meshow_vert_top_close"));
                        this.host.nicknameView.setTextColor(this.host.context.getResources().getColor(2131101073));
                        this.host.timeView.setTextColor(this.host.context.getResources().getColor(2131101073));
                        return;
                    } else {
                        // Below one threshold height the title has no background and uses the
                        // light icon and text.
                        this.host.titleLayout.setBackgroundDrawable(null);
                        this.host.headerLayout.setBackgroundDrawable(ResourceUtil.getDrawableByName("kk_meshow_vert_top_avatar_backgound9"));
                        this.host.closeButton.setImageResource(ResourceUtil.getDrawableResOrDefault("kk_meshow_vert_top_close"));
                        this.host.nicknameView.setTextColor(this.host.context.getResources().getColor(2131101073));
                        this.host.timeView.setTextColor(this.host.context.getResources().getColor(2131101073));
                        return;
                    }
                }
                // Reached only when lightBackground is false, since every light-background path
                // returns above; there the bar always sits at 0.
                this.host.commentView.setTranslationY(0.0f);
            }
        }
    }
}
