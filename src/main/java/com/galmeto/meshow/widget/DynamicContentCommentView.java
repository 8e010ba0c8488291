/*
 * A news-item view that shows a row of comment labels in a flow layout and reacts to taps on them.
 * bindNews points commentList at the bound news item's own comment list, so later edits through
 * addComment change that same list, and then redraws the labels. A tap on a label can show a
 * popup, send a visitor to login, hand off to an outside listener to add a comment, or toggle a
 * praise. Toggling sends an asynchronous add or cancel request and flips the label on the UI
 * thread once the reply succeeds. Several branches also log tracking events chosen by fromType.
 */
package com.galmeto.meshow.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.struct.NewsComment;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.FlowLineLayout;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.R;
import com.galmeto.meshow.dynamic.DynamicVideoDetailDialog;
import com.galmeto.meshow.room.sns.httpparser.AddPraiseParser;
import com.galmeto.meshow.room.sns.req.AddPraiseReq;
import com.galmeto.meshow.room.sns.req.CancelPraiseReq;

import java.util.ArrayList;
import java.util.List;

public class DynamicContentCommentView extends DynamicContentView {

    /**
     * After bindNews this is the same list object as the bound news item's comments; it stays null
     * until bindNews or addComment runs.
     */
    protected List<NewsComment> commentList;

    /**
     * Called when a tap on a liked label asks for a new comment; if it is null, such taps stop
     * after the checks before it.
     */
    public IAddCommentListener addCommentListener;

    private DynamicVideoDetailDialog videoDetailDialog;

    protected CommentaryFlowNoAddLayout commentFlowLayout;

    public DynamicContentCommentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicContentCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void inflateLayout() {
        // The layout is attached to this view, so findViewById in initViews can find its children.
        LayoutInflater.from(getContext()).inflate(R.layout.kk_dynamic_video_detail_can_bind, this, true);
    }

    @Override
    protected void initViews() {
        // The parent setup runs before the comment views held by the inflated layout are looked
        // up.
        super.initViews();

        RelativeLayout animationBase = (RelativeLayout)findViewById(R.id.dynamic_video_content_detail_comment_ll);
        commentFlowLayout = (CommentaryFlowNoAddLayout) findViewById(R.id.commentAryByFlowLayout);
        // The relative layout is handed to the flow layout as the base for its animations.
        commentFlowLayout.setAnimationBase(animationBase);

        commentFlowLayout.setOnFlowClickListener(new FlowLineLayout.OnFlowClickListener() {
            @Override
            public void onFlowClick(final NewsComment comment) {
                if (comment == null) {
                    return;
                }
                // A liked label while the app config's add-comment value is zero shows the praise
                // popup and stops here, before the visitor check.
                if (comment.liked && MeshowSetting.getInstance().getMeshowAppConfig().getAddComment() == 0) {
                    showPopupDialog(context);
                    return;
                }
                // Visitors are sent to login and nothing else happens.
                if (CommonSetting.getInstance().isVisitor()) { //游客状态
                    Util.startLoginDefault(context);
                } else if (comment.liked) {
                    // Accounts that need binding get a phone-binding prompt instead of the
                    // listener call.
                    if (Util.needsAccountBinding()) {
                        Util.showForgotPasswordDialog(context, R.string.kk_use_phone_bind);
                        return;
                    }
                    if (addCommentListener != null) {
                        addCommentListener.onCommentAdded(DynamicContentCommentView.this, news);
                    }
                } else {
                    // A status of 1 marks the comment as already praised, so the tap cancels the
                    // praise; any other status sends a new praise.
                    if (comment.status == 1) {            //取消赞了的评论
                        HttpTaskManager.getInstance().enqueueTask(new CancelPraiseReq(comment.newsId, new IHttpCallback<AddPraiseParser>() {
                            @Override
                            public void onResponse(AddPraiseParser addPraiseParser) throws Exception {
                                // Result codes 0 and 6190002 both toggle the label, and any other
                                // code leaves it unchanged. The toggle is posted so it runs on the
                                // view's UI thread.
                                if (addPraiseParser.getResultCode() == 0 || addPraiseParser.getResultCode() == 6190002) {
                                    post(new Runnable() {
                                        @Override
                                        public void run() {
                                            commentFlowLayout.toggleSelection(comment);
                                        }
                                    });
                                }
                            }
                        }));
                    } else {
                        HttpTaskManager.getInstance().enqueueTask(new AddPraiseReq(context, comment.newsId, new IHttpCallback<AddPraiseParser>() {
                            @Override
                            public void onResponse(AddPraiseParser addPraiseParser) {
                                if (addPraiseParser.getResultCode() == 0 || addPraiseParser.getResultCode() == 6190002) {
                                    post(new Runnable() {
                                        @Override
                                        public void run() {
                                            commentFlowLayout.toggleSelection(comment);
                                        }
                                    });
                                    //点赞成功
                                    if (MeshowUtilActionEvent.resolvePageName("80") == "130") {
                                        // When the resolved page name matches the literal, a fixed
                                        // page and code are logged; otherwise the resolved page
                                        // gets one of two codes, depending on which success code
                                        // came back.
                                        MeshowUtilActionEvent.insertNormalPage(context, "130", "11519");
                                    } else {
                                        MeshowUtilActionEvent.insertNormalPage(context, MeshowUtilActionEvent.resolvePageName("80"), addPraiseParser.getResultCode() == 6190002 ? "8009" : "8008");
                                    }
                                }
                            }
                        }));
                    }
                    // This runs right after the request is queued, before any reply, so it records
                    // the tap and not the outcome. status still holds its value from before the
                    // tap and selects the cancel or add code. fromType values other than 0, 4 and
                    // 1 log nothing.
                    switch (fromType) {
                        case 0:
                            MeshowUtilActionEvent.insertNormalPage(context, getPagePosition(fromType), comment.status == 1 ? "19511" : "19506");
                            break;
                        case 4:
                            MeshowUtilActionEvent.insertNormalPage(context, getPagePosition(fromType), comment.status == 1 ? "19810" : "19809");
                            break;
                        case 1:
                            MeshowUtilActionEvent.insertNormalPage(context, getPagePosition(fromType), comment.status == 1 ? "19607" : "19606");
                            break;
                    }
                }
            }
        });
    }

    /**
     * Shows a praise popup with a close button; any exception while building or showing it is
     * swallowed and the method just returns.
     */
    protected void showPopupDialog(final Context context) {

        try {
            final Dialog dialog = new Dialog(context, R.style.Dialog);
            View view = LayoutInflater.from(context).inflate(R.layout.galmeto_popwiw_live_room_praise, null);
            dialog.setTitle(null);

            view.findViewById(R.id.iv_dialog_close).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.setContentView(view);

            dialog.show();

        } catch (Exception e) {
            return;
        }
    }

    /**
     * Puts a comment at the front of the list and redraws the labels, matching entries by newsId.
     * If an entry with the same id already has status 1, a toast is shown and nothing changes.
     * Otherwise that entry is taken out and reused in place of the passed one, so the id appears
     * only once. Example: with [A(id 5, status 0), B], adding id 5 with isPraised true removes A,
     * sets its status to 1, raises its replyType by one, and gives [A, B].
     */
    public void addComment(final NewsComment comment, boolean isPraised) {
        if (comment == null)
            return;
        if (commentList == null)
            commentList = new ArrayList<>();

        NewsComment newsComment = comment;
        for (int i = 0; i < commentList.size(); i++) {
            if (newsComment.newsId == commentList.get(i).newsId) {
                if (commentList.get(i).status == 1) {     //已赞
                    Util.showShortToastRes(R.string.kk_dy_praised);
                    return;
                } else {
                    newsComment = commentList.get(i);
                    commentList.remove(i);
                    // The loop stops after the removal, so only the first matching entry is
                    // handled and the shifted indexes are never read.
                    break;
                }
            }
        }
        if (isPraised) {                  //如果点赞了
            newsComment.status = 1;
            newsComment.replyType ++;

            switch (fromType) {
                case 0:
                    MeshowUtilActionEvent.insertNormalPage(context, getPagePosition(fromType), "19506");
                    break;
                case 4:
                    MeshowUtilActionEvent.insertNormalPage(context, getPagePosition(fromType), "19809");
                    break;
                case 1:
                    MeshowUtilActionEvent.insertNormalPage(context, getPagePosition(fromType), "19606");
                    break;
            }
        }
        commentList.add(0, newsComment);

        // viewCountOld rises by one on every call that gets this far, whether or not it was
        // praised.
        news.viewCountOld ++;
        //显示我的点赞
        if (commentFlowLayout != null) {
            commentFlowLayout.setContentLabels(commentList);
        }

    }

    public interface IAddCommentListener {
        void onCommentAdded(final DynamicContentCommentView contentView, final UserNews news);
    }

    public List<NewsComment> getCommentList() {
        return commentList;
    }

    /**
     * Returns true only when some entry with the same newsId has status 1; a null comment or a
     * null list gives false.
     */
    public boolean isPraised(NewsComment comment) {
        if (comment == null || commentList == null)
            return false;
        for (int i = 0; i < commentList.size(); i++) {
            if (comment.newsId == commentList.get(i).newsId) {    //这个人点过赞
                if (commentList.get(i).status == 1)    //点过赞
                    return true;
            }
        }
        return false;
    }

    @Override
    public void bindNews(UserNews news, int dynamicsPosition) {
        super.bindNews(news, dynamicsPosition);
        // An empty list is created so that commentList is never null after binding and later adds
        // land in news.comments.
        if (news.comments == null) {
            news.comments = new ArrayList<>();
        }
        commentList = news.comments;
        commentFlowLayout.setContentLabels(commentList);
    }

    public void setAddCommentListener(IAddCommentListener addCommentListener) {
        this.addCommentListener = addCommentListener;
    }

    /**
     * The dialog is only stored here.
     */
    public void setDynamicVideoDetailDialog (DynamicVideoDetailDialog dialog) {
        videoDetailDialog = dialog;
    }
}
