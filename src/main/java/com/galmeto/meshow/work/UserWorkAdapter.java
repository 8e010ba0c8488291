/*
 * Adapts a list of UserWorkInfo to a pinned-section list. Position 0 is a pinned title header,
 * positions 1 to n are works, and position n+1 is the load-more footer from LoadMoreAdapter.
 * getView first lets the superclass build the rows it owns and only inflates the header and work
 * rows when it returns null. Each work row puts its UserWorkInfo on the tags of the cover and more
 * button, which is how the activity's click listeners find the work. Paging is fixed at 10 per
 * page from offset 0, and a shorter page counts as the last.
 */
package com.galmeto.meshow.work;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bun.miitmdid.R;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.dynamic.adapter.LoadMoreAdapter;
import com.galmeto.meshow.struct.UserWorkInfo;
import com.galmeto.meshow.util.widget.PinnedSectionListView;

import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;

public class UserWorkAdapter extends LoadMoreAdapter<UserWorkInfo>
        implements PinnedSectionListView.PinnedSectionListAdapter {
    private boolean isOwnWork = false;
    private String nickName; // 作品创建者名字
    private View.OnClickListener coverClickListener = null;
    private View.OnClickListener moreClickListener = null;

    public UserWorkAdapter(Context context, boolean isOwnWork, String nickName) {
        super(context);
        this.isOwnWork = isOwnWork;
        this.nickName = nickName;
    }

    @Override
    public int getCount() {
        // Also refreshes the shared itemCount that getItemViewType uses to place the footer. For
        // example, 3 works give 5 rows (header, 3 works, footer), while no works give only the
        // header.
        itemCount = items.size();
        return (itemCount > 0 ? itemCount + 2 : 1);
    }

    @Override
    public int getViewTypeCount() {
        // The types returned are 1, 2 and 3, all below this count, as ListView requires.
        return 5;
    }

    public int getPinnedHeaderHeight() {
        return Util.dpToPxContext(context, 40);
    }

    public void configurePinnedHeader(View v) {
    }

    // 1: 标题, 2: 作品
    @Override
    public int getItemViewType(int position) {
        int viewType;
        if (position == 0) {
            viewType = 1;
        } else if (position == itemCount + 1) {
            viewType = getLoadMoreViewType();
        } else {
            viewType = 2;
        }

        return viewType;
    }

    @Override
    public int getPageSize() {
        return 10;
    }

    @Override
    public int getStartOffset() {
        return 0;
    }

    /**
     * The header type is also the only pinned type; see isItemViewTypePinned.
     */
    protected boolean isHeaderType(int viewType) {
        return viewType == 1;
    }

    protected boolean isItemType(int viewType) {
        return viewType == 2;
    }

    @Override
    protected boolean isLastPage(List<UserWorkInfo> items, int pageSize) {
        // A page with fewer than getPageSize items, for example 7 of 10, means there are no more
        // pages.
        return items.size() < pageSize;
    }

    @Override
    protected int getFooterTextId() {
        return R.string.kk_no_work;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getLoadMoreViewType() {
        return 3;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return isHeaderType(viewType);
    }

    /**
     * 查找删除指定 workId 的作品
     */
    public void removeWork(long workId) {
        // Removes every entry with this id, not only the first, and skips null entries.
        Iterator<UserWorkInfo> iterator = items.iterator();
        boolean result = false;
        while (iterator.hasNext()) {
            UserWorkInfo next = iterator.next();
            if (next != null && next.id == workId) {
                iterator.remove();
                result = true;
            }
        }

        // Notifies the list only when something was removed.
        if (result) {
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the adapter's own list, so changes to it affect the rows shown.
     */
    public List<UserWorkInfo> getWorks() {
        return items;
    }

    public void setClickListeners(View.OnClickListener coverClickListener, View.OnClickListener moreClickListener) {
        this.coverClickListener = coverClickListener;
        this.moreClickListener = moreClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The superclass builds the rows it owns, such as the footer; a non-null result is used as
        // it is, with its background cleared.
        View view = super.getView(position, convertView, parent);
        if (view != null) {
            view.setBackground(null);
            return view;
        }

        final int viewType = getItemViewType(position);
        if (isItemType(viewType)) {

            ViewHolder holder;
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.kk_user_work_item, parent, false);
                holder = new ViewHolder();
                holder.coverImage = view.findViewById(R.id.cover);
                holder.title = view.findViewById(R.id.title);
                holder.time = view.findViewById(R.id.time);
                holder.moreButton = view.findViewById(R.id.more);
                // Visibility is set only when the row is inflated, so a recycled view keeps the
                // state it was inflated with.
                if (isOwnWork) {
                    holder.moreButton.setVisibility(View.VISIBLE);
                }
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            // Offset by one for the header at position 0.
            UserWorkInfo work = items.get(position - 1);
            ImageView coverImageView = holder.coverImage;
            // Tags and listeners are set again on every bind because views are recycled across
            // rows.
            coverImageView.setTag(work);
            coverImageView.setOnClickListener(coverClickListener);

            holder.moreButton.setTag(work);
            holder.moreButton.setOnClickListener(moreClickListener);

            GlideUtil.loadWithWrap(coverImageView, work == null ? null : work.videoImgUrl,
                    null,
                    wrap -> wrap
                            .placeholder(R.drawable.kk_work_cover_default)
                            .error(R.drawable.kk_work_cover_default));

            // Shows "song-nickname"; a null work gives "-nickname".
            holder.title.setText((work == null ? "" : work.song) + '-' + nickName); // 歌名-作者
            String date = null;
            try {
                if (work != null) {
                    // recommendTime is parsed by Util.parseDate and shown as year/month/day; a
                    // parse failure is logged and the time field stays empty.
                    date = work.recommendTime == null ? null : new SimpleDateFormat("yyyy/MM/dd").format(Util.parseDate(work.recommendTime));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.time.setText(date);
        } else if (isHeaderType(viewType)) {
            // The header is a plain TextView built in code and reused when it is recycled.
            if (convertView == null) {
                TextView txt = new TextView(context);
                txt.setTextSize(12);
                txt.setTextColor(ResourceUtil.getColor2(R.color.kk_4a4b56));
                txt.setPadding(Util.dpToPxDensity(15), Util.dpToPxDensity(15), Util.dpToPxDensity(15), Util.dpToPxDensity(10));
                txt.setText(R.string.kk_user_work);
                txt.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                view = txt;
            } else {
                view = convertView;
            }
        }
        return view;
    }

    private static class ViewHolder {
        ImageView coverImage;
        TextView title;
        TextView time;
        ImageView moreButton;
    }

    /**
     * Empties the list in place without notifying; callers must call notifyDataSetChanged, as
     * refreshWorks does.
     */
    public void clearWorks() {
        if (items != null) {
            items.clear();
        }
    }
}
