/*
 * Binds search results held as SearchInterestBean items into list rows. Subclasses choose the row
 * layout through getItemLayout: 0 selects the built-in rank item layout, and any other value is
 * inflated as a layout resource. getView reuses rows through a ViewHolder kept in the view tag. It
 * then fills in the name, live or last-seen state, level icon, fans count and avatar, plus a flow
 * of comment texts when showComments is set. Subclasses fill the protected items list, and
 * clearItems empties it and refreshes the list.
 */
package com.galmeto.meshow.main.search.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.listener.OnActivityStateListener;
import com.galmeto.kkcommon.ui.BasePresenter;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.R;
import com.galmeto.meshow.room.sns.httpparser.SearchInterestBean;
import com.galmeto.meshow.room.util.MeshowUtil;
import com.galmeto.meshow.widget.SearchInterestFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class SearchResultBaseAdapter extends BaseAdapter implements OnActivityStateListener {
    protected Context context;
    /**
     * Backing list for getCount and getItem; subclasses append to it and must call
     * notifyDataSetChanged afterwards so the list redraws.
     */
    protected List<SearchInterestBean> items;
    private String placeholderUrl = "";
    private BasePresenter presenter;
    /**
     * Must be set before rows are first inflated, because the comment view is looked up only when
     * a new row is created; rows made while it was false keep a null commentsLayout.
     */
    protected boolean showComments = false;

    public SearchResultBaseAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * With layout 0, or when the bean has no small room thumbnail, the URL is built from
     * placeholderUrl and the 48 px portrait path; otherwise the thumbnail is used. The size is 90
     * dp for custom layouts and 45 dp for layout 0, so at density 2.0 it is 180 or 90 pixels.
     */
    protected void loadAvatar(ImageView avatarImageView, SearchInterestBean interestBean) {
        String url = getItemLayout() == 0 || TextUtils.isEmpty(interestBean.roomThumb_small) ? Util.buildImageUrl(placeholderUrl, interestBean.portrait_path_48) : interestBean.roomThumb_small;
        int sizeImagePx = (int)((getItemLayout() != 0 ? 90 : 45) * Global.displayDensity);
        GlideUtil.loadWithPlaceholderSized(
                avatarImageView.getContext(),
                interestBean.gender,
                sizeImagePx,
                url,
                avatarImageView
        );
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A row is inflated only when no recycled view is passed in; the holder caches its child
        // views so later binds skip the findViewById calls.
        if (view == null) {
            if (getItemLayout() == 0) {
                view = LayoutInflater.from(context).inflate(R.layout.kk_search_result_rank_item, viewGroup, false);
            } else {
                view = LayoutInflater.from(context).inflate(getItemLayout(), viewGroup, false);
            }
            holder = new ViewHolder();
            holder.avatar = view.findViewById(R.id.avatar_img);
            holder.levelIcon = view.findViewById(R.id.level_image);
            holder.nickname = view.findViewById(R.id.nick_name);
            holder.liveIcon = view.findViewById(R.id.playing_img);
            holder.onlineText = view.findViewById(R.id.guest_num);
            holder.fansText = view.findViewById(R.id.fans_text);
            holder.lastTimeText = view.findViewById(R.id.last_time);
            holder.divider = view.findViewById(R.id.divider);
            if (showComments) {
                holder.commentsLayout = view.findViewById(R.id.item_comment);

            }
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        SearchInterestBean bean = (SearchInterestBean) getItem(i);
        // A null bean leaves the recycled row showing whatever it showed before.
        if (bean == null)
            return view;
        holder.nickname.setText(bean.nickname);
        // Only anchors (actorTag 1) show live state. A positive liveType shows the online count
        // and the animated live icon, and liveType 0 shows how long ago the room was live. A
        // negative liveType changes none of these views, while non-anchors hide all three.
        if (bean.actorTag == 1) {
            if (bean.liveType > 0) {
                holder.lastTimeText.setVisibility(View.GONE);
                holder.onlineText.setVisibility(View.VISIBLE);
                holder.liveIcon.setVisibility(View.VISIBLE);

                // The animation drawable is fetched on every bind and started at once.
                // setBackgroundDrawable covers API levels up to 15, where setBackground is not
                // available.
                AnimationDrawable anim = (AnimationDrawable) context.getResources().getDrawable(R.drawable.ic_live_anim);
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    holder.liveIcon.setBackgroundDrawable(anim);
                } else {
                    holder.liveIcon.setBackground(anim);
                }
                anim.start();
            } else if (bean.liveType == 0) {
                String timeText = MeshowUtil.formatElapsedTime(context, bean.lastTime);
                if (!TextUtils.isEmpty(timeText)) {
                    holder.lastTimeText.setVisibility(View.VISIBLE);
                    holder.lastTimeText.setText(String.format(Locale.US, context.getString(R.string.kk_last_time), timeText));

                } else {
                    holder.lastTimeText.setVisibility(View.GONE);
                }
                holder.onlineText.setVisibility(View.GONE);
                holder.liveIcon.setVisibility(View.GONE);
            }
        } else {
            holder.lastTimeText.setVisibility(View.GONE);
            holder.onlineText.setVisibility(View.GONE);
            holder.liveIcon.setVisibility(View.GONE);
        }

        // Anchors get an actor level icon; other users go through ResourceUtil.showRichLevel with
        // their rich level and user id, which sets the same view.
        if (bean.actorTag == 1) {
            int resId = Util.getActorLevelIcon(bean.actorLevel);
            holder.levelIcon.setVisibility(View.VISIBLE);
            holder.levelIcon.setImageResource(resId);
        } else {
            ResourceUtil.showRichLevel(bean.richLevel, bean.userId, holder.levelIcon);
        }
        holder.onlineText.setText(String.valueOf(bean.onlineCount));
        // The fans line is shown only when the count is non-zero and the room is live, for example
        // 12 fans with liveType 1; otherwise it is hidden.
        if (bean.fansCount == 0) {
            holder.fansText.setVisibility(View.GONE);
        } else {
            if (bean.liveType > 0) {
                holder.fansText.setVisibility(View.VISIBLE);
                holder.fansText.setText(String.format(Locale.US, context.getString(R.string.kk_search_fans_format), "" + bean.fansCount));
            } else {
                holder.fansText.setVisibility(View.GONE);
            }
        }
        loadAvatar(holder.avatar, bean);

        if (showComments) {
            List<SearchInterestBean.CommentsBean> commentsList = bean.comments;
            // Each comment's text becomes one entry of the flow layout; a null or empty comment
            // list hides the layout instead.
            if (commentsList != null && commentsList.size() > 0) {
                List<String> datas = new ArrayList<>();
                datas.clear();
                for (int j = 0; j < bean.comments.size(); j++) {
                    datas.add(bean.comments.get(j).comment);
                }
                holder.commentsLayout.setVisibility(View.VISIBLE);
                holder.commentsLayout.setInterests(datas, null);
            } else {
                holder.commentsLayout.setVisibility(View.GONE);
            }
        }
        // The last row hides its divider and every other row shows it, so recycled rows are reset
        // whichever position they land on.
        if (i == getCount() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        return view;
    }

    public void setPresenter(BasePresenter presenter) {
        this.presenter = presenter;
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();

    }

    /**
     * Returns 0 for the rank item layout, otherwise a layout resource id; the layout must contain
     * every view id that getView looks up.
     */
    abstract int getItemLayout();

    class ViewHolder {
        ImageView avatar;
        ImageView levelIcon;
        TextView nickname;
        ImageView liveIcon;
        TextView onlineText;
        TextView fansText;
        TextView lastTimeText;
        ImageView divider;
        SearchInterestFlowLayout commentsLayout;
    }

}
