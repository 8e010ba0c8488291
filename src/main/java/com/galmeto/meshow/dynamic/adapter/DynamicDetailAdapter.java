/*
 * List adapter for a news detail page. A row whose item position field is 0 shows the news itself,
 * a row with 1 shows a comment, and LoadMoreAdapter supplies the load-more row. Binding the news
 * row stores newsInfo and ownerId, which comment rows and praise callbacks then read, so those
 * values are only filled once that row has been bound. Tapping a comment praises it through
 * AddPraiseReq; on success the comment is updated locally, the list refreshes and the change is
 * broadcast through HttpMessageDump, while a long press by the news owner or the comment's
 * parentId user hands the comment to removeListener.
 */
package com.galmeto.meshow.dynamic.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.sns.http.parser.AppMsgParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.sns.httpnew.reqtask.AppMsgReq;
import com.galmeto.kkcommon.struct.NewsComment;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.kkcommon.struct.UserNewsComment;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.util.YouPaiUtil;
import com.galmeto.kkcommon.widget.CircleImageView;
import com.galmeto.meshow.R;
import com.galmeto.meshow.dynamic.DynamicItemT;
import com.galmeto.meshow.room.sns.httpparser.AddPraiseParser;
import com.galmeto.meshow.room.sns.req.AddPraiseReq;
import com.galmeto.meshow.room.sns.req.DeleteNewsCommentReq;
import com.galmeto.meshow.widget.DynamicContentView;

public class DynamicDetailAdapter extends LoadMoreAdapter<DynamicItemT> {

    private long ownerId;
    private UserNews newsInfo;
    private IShowRemoveView removeListener;
    private IAddPraiseListen praiseListener;

    @Override
    public int getItemViewType(int position) {
        // A result other than -1 is one of LoadMoreAdapter's own rows; otherwise the item's
        // position field becomes the type.
        int type = super.getItemViewType(position);
        if (type == -1) {
            type = items.get(position).position;
        }

        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A non-null view means the parent built one of its own rows, such as the load-more row.
        View view = super.getView(position, convertView, parent);
        if (view != null) {
            return view;
        }

        ViewHolder holder;
        int type = getItemViewType(position);
        if (convertView == null) {
            holder = new ViewHolder();
            switch (type) {
                case 0:
                    convertView = LayoutInflater.from(context).inflate(R.layout.kk_dynamic_details_contentview, parent, false);
                    holder.contentView = (DynamicContentView) convertView;

                    break;
                case 1:
                    convertView = LayoutInflater.from(context).inflate(R.layout.kk_dynamic_details_comment_header, parent, false);
                    holder.headerView = convertView.findViewById(R.id.user_header);
                    holder.avatarView = (CircleImageView) convertView.findViewById(R.id.avatar_iv);
                    holder.nameView = (TextView) convertView.findViewById(R.id.nickname_tv);

                    break;

            }

            // ListView recycles views per type, so a reused convertView already carries a holder
            // of the matching kind.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Stores the position under a separate key so the holder tag stays intact.
        convertView.setTag(2131827040, position);
        DynamicItemT item = items.get(position);
        switch (type) {
            case 0:
                UserNews newsInfoT = (UserNews) item.item;
                // Records the news and its author for the comment rows and the long-press owner
                // check.
                newsInfo = newsInfoT;
                if (newsInfo != null)
                    ownerId = newsInfo.userId;
                holder.contentView.bindNews(newsInfoT, 2);
                // Clears any click handler so taps on the content do nothing on this page.
                holder.contentView.setOnClickListener(null);
                break;
            case 1:
                final NewsComment comment = (NewsComment) item.item;
                if (comment != null) {
                    // The first three comment rows, right after the news row at 0, get a bordered
                    // avatar background. Other rows switch it off explicitly because views are
                    // recycled.
                    if (position == 1 || position == 2 || position == 3) {
                        holder.avatarView.setBorderColor(context.getResources().getColor(R.color.kk_fdf5f5));
                        holder.avatarView.setDrawBackground(true);

                    } else {
                        holder.avatarView.setDrawBackground(false);
                    }

                    // Comments only pick up the news id once the news row has been bound.
                    if (newsInfo != null)
                        comment.newsId = newsInfo.newsId;
                    GlideUtil.loadWithWrap(holder.avatarView,
                             YouPaiUtil.applySuffix(comment.portrait, YouPaiUtil.YouPaiType.TYPE_128_128), modifier -> modifier.setSize(27), wrap -> wrap.error(R.drawable
                            .kk_default_avatar));
                    // Status 0 uses the unpraised style and 1 the praised style; any other value
                    // keeps the previous styling.
                    if (comment.status == 0) {
                        holder.nameView.setTextColor(context.getResources().getColor(R.color.kk_white));
                        holder.nameView.setBackgroundResource(R.drawable.kk_dynamic_details_praise_round);
                    }
                    if (comment.status == 1) {
                        holder.nameView.setTextColor(context.getResources().getColor(R.color.kk_00c_e6a));
                        holder.nameView.setBackgroundResource(R.drawable.kk_dynamic_details_share_ly_normal);
                    }
                    String comm = "";
                    if (comment.content != null) {
                        // The text is the content, two spaces, then replyType, which a successful
                        // praise increments: content Nice with replyType 5 shows "Nice  5". Null
                        // content gives empty text.
                        comm = comment.content + "  " + comment.replyType;
                    }

                    holder.nameView.setText(comm);
                    holder.nameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only unpraised comments consult canPraise, and a false result stops
                            // here. Praised comments go straight to praiseComment, which shows a
                            // toast.
                            if (comment.status == 0 && praiseListener != null) {
                                if(!praiseListener.canPraise(v)){
                                    return;
                                }
                            }

                            praiseComment(comment);

                        }
                    });

                    // Acts when the current user owns the news or equals the comment's parentId.
                    // The long press is consumed either way, and the position passed on is the one
                    // captured at bind time.
                    holder.nameView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            //动态作者或评论作者可删除
                            if (ownerId == CommonSetting.getInstance().getUserId() ||
                                    comment.parentId == CommonSetting.getInstance().getUserId()) {
                                if (removeListener != null) {
                                    removeListener.onRemoveComment(comment, position);
                                }
                                return true;
                            }
                            return true;
                        }
                    });
                }
                break;
        }
        return convertView;
    }

    /**
     * Visitors are sent to login. Otherwise a null or liked comment is ignored, status 1 shows the
     * already-praised toast, and any other status sends a praise request.
     */
    public void praiseComment(final NewsComment newsComment) {
        if (CommonSetting.getInstance().isVisitor()) {
            Util.startLoginDefault(context);
        } else {

            if (newsComment == null) {
                return;
            }
            if (newsComment.liked) {
                return;
            }
            if (newsComment.status == 1) {
                Util.showShortToastRes(R.string.kk_toast_praised);
            } else {
                HttpTaskManager.getInstance().enqueueTask(new AddPraiseReq(context, newsComment.commentId, new IHttpCallback<AddPraiseParser>() {

                    @Override
                    public void onResponse(AddPraiseParser parser) {
                        long resultCode = parser.getResultCode();
                        // Both accepted codes apply the same local update and differ only in the
                        // event code logged.
                        if (resultCode == 0L || resultCode == 6190002L) {
                            // Updates the comment in place so the refresh shows the new count and
                            // the praised style without reloading.
                            newsComment.replyType++;
                            newsComment.status = 1;
                            notifyDataSetChanged();

                            // Here commentId carries the news id and newsComment carries the
                            // comment; sendImmediate dispatches the pair under a fixed message
                            // type.
                            UserNewsComment userComment = new UserNewsComment();
                            if (newsInfo != null) {
                                userComment.commentId = newsInfo.newsId;
                            }
                            userComment.newsComment = newsComment;
                            HttpMessageDump.getInstance().sendImmediate(-65518, userComment);

                            MeshowUtilActionEvent.insertNormalPage(context, MeshowUtilActionEvent.resolvePageName("80"),
                                    resultCode == 6190002L ? "8009" : "8008");
                        }
                    }

                }) {
                    @Override
                    public long[] getIgnoredErrorCodes() {
                        // Lists the same two codes that the callback treats as success.
                        return new long[]{0L, 6190002L};
                    }
                });

            }
        }
    }

    /**
     * Protected, so only subclasses and classes in this package can create one.
     */
    protected DynamicDetailAdapter() {
        super(null);
    }

    @Override
    public int getStartOffset() {
        return 0;
    }

    @Override
    public int getPageSize() {
        return 10;
    }

    /**
     * getView reads rows from items directly, not through getItem.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Three types: 0 for news, 1 for comments, and 2, the load-more type below.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getLoadMoreViewType() {
        return 2;
    }

    static class ViewHolder {
        View headerView;
        DynamicContentView contentView;
        CircleImageView avatarView;
        TextView nameView;
    }

    public interface IAddPraiseListen {
        boolean canPraise(View view);
    }

    public interface IShowRemoveView {
        void onRemoveComment(NewsComment comment, int position);
    }

    /**
     * Attaches a row position and a comment to its RcParser as extras, so they travel with the
     * response. Both fields must be set before createParser runs.
     */
    static class PositionedDeleteCommentReq extends DeleteNewsCommentReq {
        int position;
        NewsComment comment;

        protected PositionedDeleteCommentReq() {
            super(null, 0L);
        }

        @Override
        public Parser createParser() {
            RcParser rcParser = new RcParser();
            rcParser.putExtra("position", position);
            rcParser.putExtra("NewsComment", comment);

            return rcParser;
        }
    }

    /**
     * Hands its UserNewsComment to the parser as an extra and reports a fixed request type.
     */
    static class LocalCommentMsgReq extends AppMsgReq {
        UserNewsComment newsComment;

        @Override
        public AppMsgParser createParser() {
            AppMsgParser parser = new AppMsgParser();
            parser.setExtra(newsComment);
            return parser;
        }

        @Override
        public int getRequestType() {
            return -65519;
        }
    }
}
