/*
 * Builds the rows of a hot feed list. Each row goes first to DynamicTypeAdapter.getView, and only
 * when that returns null does this class build a row itself. Type 0 is a horizontal strip of at
 * most eight topics, shown by the inner TopicAdapter. Type 2 is a flow of comment tags. Topic,
 * "more" and tag-label clicks go to the IHotDynamicCallBack given through setCallBack, while a
 * tapped tag logs an event and opens ShortCommentActivity directly. One topicAdapter field serves
 * every type 0 row, and the overrides at the end set the offset, page size and view-type numbering
 * that paging relies on.
 */
package com.galmeto.meshow.dynamic.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.kkcommon.struct.NewsComment;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.FlowLineLayout;
import com.galmeto.meshow.dynamic.DynamicItemT;
import com.galmeto.meshow.dynamic.ShortCommentActivity;
import com.galmeto.meshow.room.util.MeshowUtil;
import com.galmeto.meshow.struct.NewsTopic;
import com.galmeto.meshow.widget.CommentaryFlowNoAddLayout;
import com.galmeto.meshow.widget.HomeHorizontalListView;

import java.util.ArrayList;
import java.util.List;

public class DynamicHotAdapter extends DynamicTypeAdapter {

    /**
     * Holds the views of both row kinds. Only the pair that matches the inflated layout is filled:
     * the topic views for type 0 and the comment views for type 2.
     */
    static class ViewHolder {

        public CommentaryFlowNoAddLayout commentLabels;

        public View commentMoreView;

        public HomeHorizontalListView topicList;

        public View topicMoreView;
    }

    /**
     * onTopicClick receives the topic and its index in the horizontal strip, which is 0 to 7
     * because TopicAdapter keeps at most eight topics.
     */
    public interface IHotDynamicCallBack extends DynamicTypeAdapter.IDynamicCallBack {
        void onCommentTagClick(CommentaryFlowNoAddLayout commentaryFlowNoAddLayout);

        void onMoreClick();

        void onTopicClick(NewsTopic topic, int index);
    }

    public DynamicHotAdapter(Context context, ListView listView) {
        super(context, listView);
    }

    // view type 0: hot topic row, view type 2: comment tag row
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A non-null result means the base class built this row, for example a header or load-more
        // row, so nothing here applies to it.
        View result = super.getView(position, convertView, parent);
        if (result != null) {
            return result;
        }
        int viewType = this.getItemViewType(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            if (viewType == 0) {
                // The topic adapter is created when a type 0 row is inflated with a non-empty list,
                // or else at bind time. A recycled view reuses the single shared topicAdapter field.
                convertView = LayoutInflater.from(parent.getContext()).inflate(2131493381, parent, false);
                holder.topicMoreView = convertView.findViewById(2131297869);
                holder.topicList = convertView.findViewById(2131297863);
                // The cast assumes that every type 0 item carries a List<NewsTopic> in its item
                // field.
                if (position < items.size()) {
                    List<NewsTopic> topics = (List<NewsTopic>) items.get(position).item;
                    int topicCount = topics.size();
                    if (topicCount > 0) {
                        topicAdapter = new TopicAdapter(context);
                        holder.topicList.setAdapter(topicAdapter);
                        topicAdapter.setTopics(topics, topicCount);
                    }
                }
            } else if (viewType == 2) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(2131493993, parent, false);
                holder.commentMoreView = convertView.findViewById(2131300228);
                holder.commentLabels = convertView.findViewById(2131297007);
            }


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // This is checked on every bind because a recycled view may have been shown at position 0
        // before; when hideFirstItem is set, the view is hidden only for row 0.
        final View firstView = convertView.findViewById(2131301265);
        if (firstView != null) {
            firstView.setVisibility(position == 0 && hideFirstItem ? View.GONE : View.VISIBLE);
        }

        // A recycled view whose tag is null yields a null holder, and it is returned without
        // binding.
        if (holder == null) {
            return convertView;
        }

        DynamicItemT dynamicItem = items.get(position);

        if (viewType == 0) {
            List<NewsTopic> newsTopics = (List<NewsTopic>) dynamicItem.item;
            final List<NewsTopic> tmpTopics = newsTopics;
            final int topicCount = newsTopics.size();
            // If the first type 0 row had an empty list, no inflate created topicAdapter, so it is
            // created here.
            if (topicAdapter == null) {
                topicAdapter = new TopicAdapter(context);
                holder.topicList.setAdapter(topicAdapter);
            }
            // setTopics returns early when the list equals the current one, so rebinding the same
            // data does not call notifyDataSetChanged again.
            topicAdapter.setTopics(newsTopics, topicCount);
            // The listener captures tmpTopics from this bind. The inner position is the index in
            // the strip, and it hides the row position; the bound of 8 matches the trim in
            // setTopics.
            holder.topicList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    TopicAdapter adapter = topicAdapter;
                    if (position < 8) {
                        NewsTopic newsTopic = tmpTopics.get(position);
                        if (callBack != null) {
                            callBack.onTopicClick(newsTopic, position);
                        }
                    }
                }
            });
            holder.topicMoreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (callBack != null) {
                        callBack.onMoreClick();
                    }
                }
            });
        } else if (viewType == 2) {
            // For type 2 rows the item is cast to a list of NewsComment; a null list leaves the
            // labels and their listener as they were last bound.
            List<NewsComment> newsComments = (List<NewsComment>) dynamicItem.item;
            if (newsComments != null) {
                holder.commentLabels.setContentLabels(newsComments);
                holder.commentLabels.setOnFlowClickListener(new FlowLineLayout.OnFlowClickListener() {
                    @Override
                    public void onFlowClick(NewsComment selectedData) {
                        // The click event is logged first, then the selected comment goes to
                        // ShortCommentActivity under "key_data".
                        MeshowUtilActionEvent.insertCommentRemark(context, "81", "8103", selectedData.newsId, selectedData.content);
                        Intent intent = new Intent(context, ShortCommentActivity.class);
                        intent.putExtra("key_data", selectedData);
                        context.startActivity(intent);
                    }
                });
            }
            // The row's own layout is captured so that onCommentTagClick receives the flow layout
            // of the row that was tapped.
            final CommentaryFlowNoAddLayout flowLayout = holder.commentLabels;
            holder.commentMoreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The page event is logged even when no callback is set.
                    MeshowUtilActionEvent.insertNormalPage(context, "81", "8902");
                    if (callBack != null) {
                        callBack.onCommentTagClick(flowLayout);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Shared by all type 0 rows and created lazily, either at inflate or at bind.
     */
    private TopicAdapter topicAdapter;

    private IHotDynamicCallBack callBack;

    public void setCallBack(IHotDynamicCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * LoadMoreAdapter.updateItems uses this as the starting value of loadedCount, so with 10 items
     * set the next request starts at 12.
     */
    @Override
    public int getStartOffset() {
        return 2;
    }

    @Override
    public int getLoadMoreViewType2() {
        return 6;
    }

    @Override
    public int getPageSize() {
        return 10;
    }

    /**
     * Types 0 to 6 are in use: 0 for topics, 2 for tags, 1, 3 and 4 for headers, 5 for load-more
     * and 6 for the second load-more type. ListView requires every type to be below this count.
     */
    @Override
    public int getViewTypeCount() {
        return 7;
    }

    @Override
    protected int getFeedType() {
        return 0;
    }

    @Override
    protected boolean isHeaderViewType(int viewType) {
        return viewType == 4 || viewType == 3 || viewType == 1;
    }

    @Override
    public int getLoadMoreViewType() {
        return 5;
    }

    class TopicAdapter extends BaseAdapter {

        private List<NewsTopic> topics = new ArrayList<>();
        private LayoutInflater inflater;
        private int avatarMargin;

        public TopicAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            // The 12dp divider margin for the first cell is converted to pixels once.
            avatarMargin = Util.dpToPxContext(context, 12.0F);
        }

        public void setTopics(List<NewsTopic> t, int totalTopicCount) {
            // List.equals compares element by element, so a new list with the same topics is also
            // skipped.
            if (t == null || topics.equals(t)) {
                return;
            }
            // keep at most 8 topics, trimming the given list itself
            if (t.size() > 8) {
                // This removes size minus 8 items from the end. For example, 11 topics lose the
                // last 3, which changes the row's own data list.
                for (int i = t.size() - 8; i > 0; i--) {
                    t.remove(t.size() - 1);
                }
            }
            topics.clear();
            topics.addAll(t);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return topics.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(2131494042, parent, false);
                holder.iconView = (ImageView) view.findViewById(2131301284);
                holder.nameView = (TextView) view.findViewById(2131301285);
                holder.divider = view.findViewById(2131301287);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // The left margin is reset to 0 for cells other than the first because a recycled cell
            // may have been at position 0. The cast assumes the divider sits in a FrameLayout.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.divider.getLayoutParams();
            if (position == 0) {
                params.leftMargin = avatarMargin;
            } else {
                params.leftMargin = 0;
            }
            holder.divider.setLayoutParams(params);
            NewsTopic topic = topics.get(position);
            // The topic's content field is loaded as the icon at size 90, with no transition and
            // an error drawable if loading fails.
            GlideUtil.loadWithWrap(holder.iconView, topic.content, modifier -> modifier.setSize(90),
                    requestBuilderWrap -> requestBuilderWrap.error(2131232917).noTransition());
            holder.nameView.setText(MeshowUtil.wrapWithHash2(topic.title));
            return view;
        }

        class ViewHolder {

            public View divider;

            public TextView nameView;

            public ImageView iconView;
        }
    }
}
