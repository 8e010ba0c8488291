/*
 * Shows the comments of one news item in a full-screen popup with paged loading, praising,
 * deleting and adding of comments. getView inflates the layout once and creates the
 * CommentAdapter. On every call it resets paging and reloads the first page, so setUserNews should
 * run before it. Network work goes through HttpTaskManager. Changed or added comments are also
 * dispatched as app messages through HttpMessageDump. The displayed count (commentCount) is shared
 * between the pop and the adapter, and userNews.viewCountOld is adjusted by the adapter as items
 * come and go.
 */
package com.galmeto.meshow.dynamic;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.galmeto.kkbasiclib.pop.RoomPopable;
import com.galmeto.kkbasiclib.pop.PopableChecks;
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
import com.galmeto.kkcommon.util.KKDialog;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.IosContextMenu;
import com.galmeto.meshow.R;
import com.galmeto.meshow.main.NameUserCard;
import com.galmeto.meshow.room.sns.httpparser.AddPraiseParser;
import com.galmeto.meshow.room.sns.httpparser.NewsCommentListParser;
import com.galmeto.meshow.room.sns.req.AddPraiseReq;
import com.galmeto.meshow.room.sns.req.CancelPraiseReq;
import com.galmeto.meshow.room.sns.req.DeleteNewsCommentReq;
import com.galmeto.meshow.room.sns.req.GetNewsCommentReq;
import com.galmeto.meshow.widget.AddCommentView;
import com.galmeto.meshow.widget.ShortVideoAddCommentView;

import java.util.ArrayList;
import java.util.List;

/**
 * A pop for the room popup system; the host reads its size, gravity and modality from the
 * overrides below and asks for its view through getView.
 */
public class DynamicCommentPop implements RoomPopable {
    private Context context;
    private View rootView;
    private RelativeLayout closeLayout;
    private IRecyclerView recyclerView;
    private CommentAdapter adapter;
    private TextView commentCountView;
    /**
     * Count shown in the header; seeded from userNews.viewCountOld, raised to the adapter size
     * when that is larger, and stepped by addComment and removeComment.
     */
    private int commentCount = 0;
    private UserNews userNews;
    private View emptyView;
    private IDynamicCommentPopListener listener;
    private ShortVideoAddCommentView addCommentView;
    /**
     * Offset of the next page to request; getView sets it to 0 and loadComments advances it only
     * after a full page of 20.
     */
    private int loadOffset = 0;

    public DynamicCommentPop(Context context, IDynamicCommentPopListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public boolean isShowing2() {
        return PopableChecks.isDismissable(this);
    }

    @Override
    public boolean isFullScreen() {
        return PopableChecks.isPopable(this);
    }

    @Override
    public String getTag() {
        return null;
    }

    /**
     * Resets the count to zero before taking viewCountOld, so a null news shows 0; views are only
     * updated if getView already inflated them, otherwise getView applies userNews itself.
     * Comments are not reloaded here.
     */
    public void setUserNews(UserNews userNews) {
        this.userNews = userNews;
        commentCount = 0;
        if (userNews != null) {
            commentCount = userNews.viewCountOld;
        }
        if (commentCountView != null) {
            commentCountView.setText(context.getString(2131824169, String.valueOf(commentCount)));
        }
        if (addCommentView != null) {
            addCommentView.setUserNews(userNews);
        }
    }

    /**
     * Does nothing before getView has created the adapter. The count adopts the list size when the
     * list outgrew it, else just steps by one: with commentCount 5 and 3 loaded items, inserting a
     * new one gives 4 items, not above 5, so the count becomes 6.
     */
    public void addComment(NewsComment comment) {
        if (adapter != null) {
            adapter.addComment(comment);
            if (adapter.getItemCount() > commentCount) {
                commentCount = adapter.getItemCount();
            } else {
                commentCount = commentCount + 1;
            }
            if (commentCountView != null) {
                commentCountView.setText(context.getString(2131824169, String.valueOf(commentCount)));
            }
        }
    }

    /**
     * Same reconciliation as addComment in reverse: with commentCount 5 and 4 items left after
     * removal, 4 is not above 5 so the count drops to 4; the field itself may go below zero.
     */
    public void removeComment(NewsComment comment) {
        if (adapter != null) {
            adapter.removeComment(comment);
            if (adapter.getItemCount() > commentCount) {
                commentCount = adapter.getItemCount();
            } else {
                commentCount = commentCount - 1;
            }
            if (commentCountView != null) {
                // the shown count never goes below zero
                commentCountView.setText(context.getString(2131824169,
                        String.valueOf(commentCount < 0 ? 0 : commentCount)));
            }
        }
    }

    /**
     * Replaces or inserts the comment locally and also dispatches it as an app message, through
     * broadcastComment.
     */
    public void updateComment(NewsComment comment) {
        if (adapter != null) {
            adapter.broadcastComment(comment);
        }
    }

    /**
     * The pop never closes itself; closing is left to the host listener.
     */
    private void onCloseClick(View v) {
        if (listener != null) {
            listener.dismiss();
        }
    }


    /**
     * Returns null until getView has inflated the input view.
     */
    public EditText getEditText() {
        if (addCommentView == null) {
            return null;
        }
        return addCommentView.commentInput;
    }

    public void hideCommentInput() {
        setInputMode(0);
        if (addCommentView != null) {
            addCommentView.hidePanelView();
        }
    }


    /**
     * Inner (non-static) adapter, so it reads the pop's userNews, listener and recyclerView
     * directly; recyclerView must be set before any insert scrolls it.
     */
    class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {

        private Context context;
        private List<NewsComment> comments;

        public CommentAdapter(Context context) {
            this.context = context;
            comments = new ArrayList<NewsComment>();
        }

        @NonNull
        @Override
        public CommentAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(context).inflate(2131493996, viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull CommentAdapter.ViewHolder h, int position) {
            // Final so the click lambdas below keep this bind's comment even after the holder is
            // recycled.
            final NewsComment comment = comments.get(position);
            h.nameText.setText(comment.portrait);
            h.contentText.setText(comment.content);
            GlideUtil.loadWithWrap(h.avatarView, comment.nickName, null, wrap -> wrap.error(2131232731));

            // Shows replyType as the praise count when positive, otherwise a fixed string
            // resource.
            h.praiseCountText.setText(String.valueOf(comment.replyType > 0 ? comment.replyType : context.getString(2131827683)));
            // Status 1 is treated throughout as already praised: togglePraise cancels it and
            // praiseComment refuses to praise again.
            if (comment.status == 1) {
                h.praiseIcon.setImageDrawable(context.getResources().getDrawable(2131234483));
            } else {
                h.praiseIcon.setImageDrawable(context.getResources().getDrawable(2131234484));
            }
            h.timeText.setText(Util.formatRelativeTime(comment.commentId));

            int locationCode = comment.level;
            // Visibility is reset on every bind because recycled holders carry the previous item's
            // state.
            h.locationText.setVisibility(View.VISIBLE);
            if (locationCode != 0) {
                h.locationText.setText(Util.getCityNameById(locationCode));
            } else {
                h.locationText.setText(2131826607);
            }

            h.praiseIcon.setOnClickListener(v -> togglePraise(comment, v));
            // The position is captured at bind time; list changes call notifyDataSetChanged or
            // notifyItemChanged, so holders are rebound and this index kept in step.
            h.itemView.setOnLongClickListener(v -> onCommentLongClick(comment, position, v));
            h.avatarView.setOnClickListener(v -> openUserCard(comment, v));

        }

        /**
         * Returns false after showing the menu and true for users who get no menu, so the
         * long-click result differs between the two cases.
         */
        private boolean onCommentLongClick(NewsComment comment, int position, View v) {
            // only the news owner or the comment author gets the delete menu
            if ((userNews != null && userNews.newsId == CommonSetting.getInstance().getUserId()) || comment.parentId == CommonSetting.getInstance().getUserId()) {
                NewsComment newsComment = comments.get(position);
                if (userNews != null) {
                    // Stamps the comment with the news publishTime before the menu, so the delete
                    // path carries it.
                    newsComment.toUserId = userNews.publishTime;
                }
                showContextMenu(newsComment, position);
                return false;
            }
            return true;
        }

        /**
         * Ignored while the host intercepts dismissal. Both directions hand the comment to an
         * AddPraiseParser and list 0 and 6190002 as ignored error codes; the local status is not
         * changed here, and each direction logs its own event code.
         */
        private void togglePraise(NewsComment comment, View v) {
            if (listener != null && listener.isDismissIntercepted()) {
                return;
            }
            if (comment.status == 1) {
                HttpTaskManager.getInstance().enqueueTask(new CancelPraiseReq(context, comment.newsId) {

                    @Override
                    public long[] getIgnoredErrorCodes() {
                        return new long[]{0, 6190002};
                    }

                    @Override
                    public Parser createParser() {
                        return new AddPraiseParser(comment);
                    }
                });
                MeshowUtilActionEvent.insertEvent("197", "19707");
            } else {
                HttpTaskManager.getInstance().enqueueTask(new AddPraiseReq(context, comment.newsId) {

                    @Override
                    public long[] getIgnoredErrorCodes() {
                        return new long[]{0, 6190002};
                    }

                    @Override
                    public Parser createParser() {
                        return new AddPraiseParser(comment);
                    }

                });
                MeshowUtilActionEvent.insertEvent("197", "19710");
            }
        }

        /**
         * Builds a single delete entry whose click opens a confirmation dialog instead of deleting
         * at once.
         */
        private void showContextMenu(NewsComment comment, int position) {
            IosContextMenu menu = new IosContextMenu(context);
            menu.setCancelItemIndex(1);
            menu.addItem(2131821957,
                    2131101054,
                    v -> showDeleteDialog(comment, position, menu, v),
                    R.id.delete_item);

            menu.showMenu();
        }

        /**
         * The menu is dismissed right after the dialog is shown, leaving only the dialog on
         * screen.
         */
        private void showDeleteDialog(NewsComment comment, int position, IosContextMenu menu, View v) {
            new KKDialog.Builder(context)
                    .setSubMessageRes(2131822169)
                    .setFirstButtonRes(2131821957, dialog -> deleteComment(comment, position, dialog))
                    .create2()
                    .show();
            menu.dismiss();
        }


        /**
         * The list is not changed here; the comment and its position travel with the RcParser
         * under the keys NewsComment and position for whoever handles the result.
         */
        private void deleteComment(NewsComment comment, int position, KKDialog dialog) {
            HttpTaskManager.getInstance().enqueueTask(new DeleteNewsCommentReq(context, comment.newsId) {
                @Override
                public Parser createParser() {
                    Parser parser = new RcParser();
                    parser.putExtra("NewsComment", comment);
                    parser.putExtra("position", position);
                    return parser;
                }
            });
        }

        /**
         * Skipped when the context is itself a NameUserCard; otherwise passes the author's
         * parentId and nickName to Util.noOp.
         */
        private void openUserCard(NewsComment comment, View v) {
            if (!(context instanceof NameUserCard)) {
                Util.noOp(context, comment.parentId, false, false, comment.nickName, false);
            }
        }

        @Override
        public int getItemCount() {
            // Null-safe, though the constructor and setComments always leave a list in place.
            return comments == null ? 0 : comments.size();
        }


        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView avatarView;
            TextView nameText;
            ImageView praiseIcon;
            TextView praiseCountText;
            TextView contentText;
            TextView timeText;
            TextView locationText;

            public ViewHolder(View itemView) {
                super(itemView);
                avatarView = itemView.findViewById(R.id.avatar);
                praiseIcon = itemView.findViewById(R.id.praise_icon);
                contentText = itemView.findViewById(R.id.content);
                nameText = itemView.findViewById(R.id.name);
                praiseCountText = itemView.findViewById(R.id.praise_count);
                timeText = itemView.findViewById(R.id.time);
                locationText = itemView.findViewById(R.id.location);

            }
        }


        /**
         * Clears in place rather than replacing the list, then copies the new items; passing null
         * or an empty list just empties it, which getView relies on. The contains filter uses
         * NewsComment.equals, unlike insertComment, which matches on newsId.
         */
        public void setComments(List<NewsComment> comments) {
            if (this.comments == null) {
                this.comments = new ArrayList<>();
            } else {
                this.comments.clear();
            }
            if (comments != null && comments.size() > 0) {
                List<NewsComment> newList = new ArrayList<>();
                for (NewsComment comment : comments) {
                    if (!this.comments.contains(comment)) {
                        newList.add(comment);
                    }
                }
                this.comments.addAll(newList);
            }
            notifyDataSetChanged();
        }

        // replaces a comment with the same id in place, otherwise puts it at the top
        public void insertComment(NewsComment comment) {
            boolean add = true;
            // Stays -1 unless an existing item with the same newsId was replaced; it selects a
            // single-item refresh over a full one.
            int position = -1;
            for (int i = 0; i < comments.size(); i++) {
                NewsComment c = comments.get(i);
                if (c.newsId == comment.newsId) {
                    comments.remove(c);
                    comments.add(i, comment);
                    add = false;
                    position = i;
                    break;
                }
            }
            // Only a truly new comment bumps viewCountOld and scrolls to the top. Example: with
            // [A(id 7), B(id 9)], inserting id 9 replaces B at index 1 and refreshes only that
            // row; inserting id 3 gives [C, A, B] and scrolls to 0.
            if (add) {
                comments.add(0, comment);
                if (userNews != null) {
                    userNews.viewCountOld++;
                }
            }
            if (position >= 0) {
                notifyItemChanged(position);
            } else {
                notifyDataSetChanged();
            }
            if (add) {
                recyclerView.smoothScrollToPosition(0);
            }
        }

        public void addComment(NewsComment comment) {
            insertComment(comment);
        }

        /**
         * Keeps existing items and adds only those not already present by equals; the refresh
         * happens whenever a non-empty page arrives, even if every item was a duplicate.
         */
        public void appendComments(List<NewsComment> comments) {
            if (this.comments == null) {
                this.comments = new ArrayList<>();
            }
            if (comments != null && comments.size() > 0) {
                List<NewsComment> newList = new ArrayList<>();
                for (NewsComment comment : comments) {
                    if (!this.comments.contains(comment)) {
                        newList.add(comment);
                    }
                }
                this.comments.addAll(newList);
                notifyDataSetChanged();
            }
        }

        /**
         * After the local insert, wraps the comment with the news publishTime as commentId and
         * dispatches it as request type -65518, so other listeners of that type see the change;
         * newly added comments use -65519 in getView.
         */
        public void broadcastComment(NewsComment comment) {
            insertComment(comment);

            UserNewsComment userNewsComment = new UserNewsComment();
            if (userNews != null) {
                userNewsComment.commentId = userNews.publishTime;
            }
            userNewsComment.newsComment = comment;
            AppMsgReq req = new AppMsgReq() {

                @Override
                public AppMsgParser createParser() {
                    AppMsgParser parser = new AppMsgParser();
                    parser.setExtra(userNewsComment);
                    return parser;
                }

                @Override
                public int getRequestType() {
                    return -65518;
                }
            };
            HttpMessageDump.getInstance().dispatch(req);
        }

        /**
         * Matches on newsId and returns the adapter's own instance, so changing the result changes
         * the displayed item.
         */
        public NewsComment findComment(NewsComment comment) {
            if (comments == null) {
                return null;
            }
            for (int i = 0; i < comments.size(); i++) {
                NewsComment c = comments.get(i);
                if (c.newsId == comment.newsId) {
                    return c;
                }
            }
            return null;
        }

        /**
         * Removes by equals; viewCountOld is decremented whether or not remove found the item, and
         * all rows are rebound so the captured positions stay current.
         */
        public void removeComment(NewsComment comment) {
            if (comments != null) {
                comments.remove(comment);
                if (userNews != null) {
                    userNews.viewCountOld--;
                }
                notifyDataSetChanged();
            }
        }
    }


    /**
     * Shown when the input view rejects a comment: the first button praises the comment, the
     * second reopens the comment input.
     */
    public void confirmPraise(final NewsComment comment) {
        new KKDialog.Builder(context).setSubMessageRes(2131822128)
                .setFirstButtonRes2(2131822130, dialog -> praiseComment(comment, dialog))
                .setSecondButtonRes(2131822129, this::dismissDialog)
                .create2()
                .show();
    }

    /**
     * Runs only from the dialog button. It reopens the panel with a login check, toggles the
     * keyboard and focuses the input, and needs addCommentView from getView.
     */
    private void dismissDialog(KKDialog dialog) {
        addCommentView.showPanelWithLogin();
        Util.toggleSoftKeyboard(context);
        addCommentView.openCommentInput();
    }

    /**
     * Refuses a second praise only while an adapter exists. On code 0 or 6190002 it edits the
     * adapter's own copy: status becomes 1 and replyType, shown as the count, grows by one, e.g. 4
     * to 5. It then rebroadcasts it, logs the event and clears the input.
     */
    private void praiseComment(final NewsComment comment, KKDialog dialog) {
        if (adapter != null && comment.status == 1) {
            Util.showShortToastRes(2131822916);
            return;
        }
        HttpTaskManager.getInstance().enqueueTask(new AddPraiseReq(context, comment.newsId, new IHttpCallback<AddPraiseParser>() {

            @Override
            public void onResponse(AddPraiseParser object) {
                long code = object.getResultCode();
                if ((code == 0 || code == 6190002) && comment != null) {
                    if (adapter != null) {
                        NewsComment data = adapter.findComment(comment);
                        if (data != null) {
                            data.status = 1;
                            data.replyType++;
                            adapter.broadcastComment(data);
                            MeshowUtilActionEvent.insertEvent("197", "19710");
                        }
                    }
                    if (addCommentView != null) {
                        Util.hideSoftInputFromEdit(context, addCommentView.commentInput);
                        addCommentView.clearInput();
                    }
                }
            }
        }) {

            @Override
            public long[] getIgnoredErrorCodes() {
                return new long[]{0, 6190002};
            }
        });

    }

    // loads comments in pages of 20; a shorter page ends the load-more
    private void loadComments(int offset) {
        // Without a news item there is nothing to request, and paging stays as getView left it.
        if (userNews == null) {
            return;
        }
        HttpTaskManager.getInstance().enqueueTask(new GetNewsCommentReq(context, userNews.publishTime, offset, 20, new IHttpCallback<NewsCommentListParser>() {

            @Override
            public void onResponse(NewsCommentListParser object) {
                // The captured offset, not loadOffset, chooses replace or append: offset 0
                // replaces the list, any later page appends.
                if (object.getResultCode() == 0) {
                    List<NewsComment> comments = object.comments;
                    if (comments != null) {
                        // A short page ends paging without advancing: after a page of 20,
                        // loadOffset goes 0 to 20 and the next load-more asks from 20; a page of 7
                        // then disables load-more and swaps the footer.
                        if (comments.size() < 20) {
                            recyclerView.setLoadMoreEnabled(false);
                            recyclerView.setLoadMoreFooterView(2131493252);
                        } else {
                            loadOffset += comments.size();
                        }
                        if (adapter != null) {
                            if (offset == 0) {
                                adapter.setComments(comments);
                            } else {
                                adapter.appendComments(comments);
                            }
                            // Loading only raises the count to the list size; it never lowers it
                            // below the value from viewCountOld.
                            if (adapter.getItemCount() > commentCount) {
                                commentCount = adapter.getItemCount();
                            }
                            if (commentCountView != null) {
                                commentCountView.setText(context.getString(2131824169, String.valueOf(commentCount)));
                            }
                        }
                    } else {
                        recyclerView.setLoadMoreEnabled(false);
                        recyclerView.setLoadMoreFooterView(2131493252);
                    }
                } else if (object.getResultCode() == 6070006) {
                    recyclerView.setLoadMoreEnabled(false);
                    recyclerView.setLoadMoreFooterView(2131493252);
                }
            }
        }) {

            @Override
            public long[] getIgnoredErrorCodes() {
                return new long[]{0, 6070006};
            }
        });
    }

    /**
     * Clears the typed text only; the panel stays as it is.
     */
    public void resetCommentInput() {
        if (addCommentView != null) {
            addCommentView.clearInput();
        }
    }

    /**
     * The panel is shown only once getView has inflated addCommentView.
     */
    public void showCommentInput(int softKeyboardMode) {
        setInputMode(softKeyboardMode);
        if (addCommentView != null) {
            addCommentView.showPanelView();
        }
    }

    @Override
    public boolean isModal() {
        return false;
    }

    @Override
    public Drawable getIcon() {
        return context.getResources().getDrawable(android.R.color.transparent);
    }

    @Override
    public int getGravity() {
        return Gravity.NO_GRAVITY;
    }

    @Override
    public int getWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getHeight() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public int getOffsetX() {
        return 2131886339;
    }

    /**
     * Views, listeners and the adapter are built once and reused; the adapter is created after
     * recyclerView because insertComment scrolls it.
     */
    @Override
    public View getView() {
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(2131493997, null);
            closeLayout = rootView.findViewById(R.id.close_layout);
            closeLayout.setOnClickListener(this::onCloseClick);
            emptyView = rootView.findViewById(R.id.dynamic_comment_dialog_area);
            addCommentView = rootView.findViewById(R.id.add_comment_view);
            // Applies a news item given by setUserNews before the view existed.
            if (userNews != null) {
                addCommentView.setUserNews(userNews);
            }
            // Rejected comments go to the praise confirmation. Added comments are only dispatched
            // as type -65519 here; this callback does not touch the adapter or the count.
            addCommentView.setCommentCallBack(new AddCommentView.ICommentCallBack() {
                @Override
                public void onCommentRejected(NewsComment comment) {
                    confirmPraise(comment);
                    Util.hideSoftInputFromEdit(context, addCommentView.commentInput);
                }

                @Override
                public void onCommentAdded(NewsComment comment) {
                    UserNewsComment userNewsComment = new UserNewsComment();
                    if (userNews != null) {
                        userNewsComment.commentId = userNews.publishTime;
                    }
                    userNewsComment.newsComment = comment;
                    AppMsgReq req = new AppMsgReq() {

                        @Override
                        public AppMsgParser createParser() {
                            AppMsgParser parser = new AppMsgParser();
                            parser.setExtra(userNewsComment);
                            return parser;
                        }

                        @Override
                        public int getRequestType() {
                            return -65519;
                        }
                    };
                    HttpMessageDump.getInstance().dispatch(req);
                }
            });

            commentCountView = rootView.findViewById(R.id.comments_count);
            recyclerView = rootView.findViewById(R.id.recycler);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setRefreshEnabled(false);
            recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    loadComments(loadOffset);
                }
            });
            adapter = new CommentAdapter(context);
            recyclerView.setIAdapter(adapter);
        }
        // Runs on every getView call: paging restarts at offset 0 with load-more on, the list is
        // emptied and the count redrawn before the first page is requested.
        loadOffset = 0;
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setLoadMoreFooterView(2131493870);
        adapter.setComments(null);
        commentCountView.setText(context.getString(2131824169, String.valueOf(commentCount)));
        loadComments(loadOffset);
        return rootView;
    }
    /**
     * Nothing is torn down; the inflated view and adapter are kept for the next getView.
     */
    @Override
    public void release() {

    }


    /**
     * Host hooks: dismiss closes the pop on the close button; isDismissIntercepted, when true,
     * blocks praise toggles.
     */
    public interface IDynamicCommentPopListener {
        void dismiss();

        boolean isDismissIntercepted();
    }

    public void setInputMode(int mode) {

    }
}
