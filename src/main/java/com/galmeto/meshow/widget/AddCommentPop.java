/*
 * Shows a full-screen popup holding an AddCommentView for writing a comment on a news item, and
 * offers a praise-or-reply menu for an existing comment. Both show methods focus the input and
 * open the soft keyboard after 100 ms. Only after 500 ms can a keyboard-hide event from the
 * KeyboardLayout dismiss the popup, so the resize during opening cannot close it. Praise requests
 * go through HttpTaskManager and report back to the caller's DynamicContentCommentView.
 */
package com.galmeto.meshow.widget;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.struct.NewsComment;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.kkcommon.util.KKDialog;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.KeyboardLayout;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.sns.httpparser.AddPraiseParser;
import com.galmeto.meshow.room.sns.req.AddPraiseReq;

public class AddCommentPop extends PopupWindow {

    private KeyboardLayout keyboardLayout;
    private AddCommentView commentView;
    private Context context;
    private View anchorView;
    /**
     * Bound to the main looper, so the delayed keyboard toggle and the canDismiss update run on
     * the UI thread.
     */
    Handler handler;
    /**
     * False from each show until 500 ms later; while it is false, the keyboard closing leaves the
     * popup open.
     */
    private boolean canDismiss = false;

    public AddCommentPop(Context context, View anchorView, UserNews userNew) {
        // Chains to the view constructor first, so anchorView, context and handler are still null
        // while that constructor runs. The popup must not be shown until this constructor returns.
        this(LayoutInflater.from(context).inflate(R.layout.mutual_follow_add_comment_layout, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                true, userNew);
        this.anchorView = anchorView;
        this.context = context;
        this.handler = new Handler(this.context.getMainLooper());
    }

    private void showPopAtBottom(KKDialog kkDialog) {
        // Without an anchor, the reply choice does nothing.
        if (anchorView != null) {
            showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
        }
    }

    private void praiseComment(DynamicContentCommentView commentView, NewsComment comment, KKDialog kkDialog) {
        // An already praised comment only gets a toast. A null commentView skips this check, and
        // the request is then always sent.
        if (commentView != null && commentView.isPraised(comment)) {
            Util.showShortToastRes(R.string.kk_dynamic_has_clicked_praise);
        } else {
            HttpTaskManager.getInstance().enqueueTask(new AddPraiseReq(context, comment.newsId, new IHttpCallback<AddPraiseParser>() {
                @Override
                public void onResponse(AddPraiseParser parser) {
                    long result = parser.getResultCode();
                    // Codes 0 and 6190002 both update the view and log a page event; the event
                    // code is 8009 for 6190002 and 8008 otherwise.
                    if (result == 0 || result == 6190002) {
                        if (commentView != null) {
                            commentView.addComment(comment, true);
                        }
                        MeshowUtilActionEvent.insertNormalPage(context, MeshowUtilActionEvent.resolvePageName("80"), result == 6190002 ? "8009" : "8008");
                    }
                }
            }) {
                @Override
                public long[] getIgnoredErrorCodes() {
                    // Lists the two codes handled in onResponse as ignored error codes for this
                    // request.
                    return new long[]{0, 6190002};
                }
            });
        }
    }

    public void showCommentDialog(NewsComment comment, DynamicContentCommentView commentView) {
        // The first button praises the comment; the second shows this popup at the bottom of
        // anchorView for a reply.
        new KKDialog.Builder(context).setSubMessageRes(R.string.kk_dynamic_comment_menu_tip)
                .setFirstButtonRes2(R.string.kk_dynamic_comment_menu_praise, kkDialog -> praiseComment(commentView, comment, kkDialog))
                .setSecondButtonRes(R.string.kk_dynamic_comment_menu_reply, kkDialog -> showPopAtBottom(kkDialog)).create2().show();
    }

    public AddCommentPop(View view, int width, int height, boolean focusable, UserNews userNews) {
        super(view, width, height, focusable);
        // The inflated root must be a KeyboardLayout, or this cast throws ClassCastException.
        keyboardLayout = (KeyboardLayout) view;
        keyboardLayout.setInnerView(keyboardLayout.findViewById(R.id.inner_layout));
        commentView = view.findViewById(R.id.comment_view);
        // Resize mode lets the popup's window shrink when the keyboard opens.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setOutsideTouchable(true);
        keyboardLayout.setOnSizeChangedListener(new KeyboardLayout.onSizeChangedListener() {
            @Override
            public void onSizeChangedListener(boolean shown) {
                commentView.onSizeChangedListener(shown);
                // The view is told of every size change first; a keyboard hide after the 500 ms
                // guard then closes the popup.
                if (!shown && canDismiss) {
                    dismiss();
                }
            }
        });
        commentView.setUserNews(userNews);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void showAsDropDown(View anchor) {
        commentView.commentInput.requestFocus();
        commentView.closeView.setVisibility(View.VISIBLE);
        // Focus and the close button are set before showing, so the popup opens with the input
        // active.
        super.showAsDropDown(anchor);
        canDismiss = false;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Util.toggleSoftKeyboard(context);
            }
        }, 100);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                canDismiss = true;
            }
        }, 500);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Same sequence as showAsDropDown; showPopAtBottom reaches this method through the reply
        // menu.
        commentView.commentInput.requestFocus();
        commentView.closeView.setVisibility(View.VISIBLE);
        super.showAtLocation(parent, gravity, x, y);
        canDismiss = false;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Util.toggleSoftKeyboard(context);
            }
        }, 100);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                canDismiss = true;
            }
        }, 500);
    }

    public void setUserNews(UserNews userNews) {
        // The null check covers a layout without comment_view, in which case the setting is
        // dropped.
        if (commentView != null) {
            commentView.setUserNews(userNews);
        }
    }

    public void setCommentCallBack(AddCommentView.ICommentCallBack callBack) {
        if (commentView != null) {
            commentView.setCommentCallBack(callBack);
        }
    }
}
