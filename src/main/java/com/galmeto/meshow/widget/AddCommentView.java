/*
 * Comment input bar for a news item that expands into a panel with an editor, a send button and a
 * two-line strip of preset comment labels. The panel opens when the KeyboardLayout reports the
 * keyboard shown or when the user touches the input, each time after visitor and account-binding
 * checks. It closes 100 ms after the keyboard hides or after close or send is tapped. Sending
 * trims the text, posts it with AddNewsCommentReq and reports the outcome through
 * ICommentCallBack; ShowFlowListener hears each open and close. Subclasses can swap the layout,
 * lock sending and change how the panel itself is shown or hidden.
 */
package com.galmeto.meshow.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.struct.NewsComment;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.FlowLineLayout;
import com.galmeto.kkcommon.widget.KeyboardLayout;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.account.UserLogin;
import com.galmeto.meshow.dynamic.DynamicCommentCache;
import com.galmeto.meshow.room.sns.httpparser.AddNewsCommentParser;
import com.galmeto.meshow.room.sns.req.AddNewsCommentReq;

import java.util.ArrayList;
import java.util.List;

public class AddCommentView extends FrameLayout implements View.OnClickListener, KeyboardLayout.onSizeChangedListener {
    private static final String TAG = AddCommentView.class.getSimpleName();

    public ImageView clearButton;
    public CommentaryFlowNoAddLayout flowLayout;
    public EditText commentInput;
    public View closeView;
    /**
     * Must be set through setUserNews before sending; sendComment returns without a request while
     * it is null.
     */
    public UserNews userNews;

    private List<String> contentLabels = new ArrayList<>();
    private ICommentCallBack commentCallBack;
    private Context context;
    private View inputContainer;
    protected Button sendButton;
    protected LinearLayout commentPanel;

    /**
     * Mirrors the last keyboard state from onSizeChangedListener; while it is true, the input's
     * touch listener steps aside.
     */
    private boolean keyboardShown = false;
    private ShowFlowListener showFlowListener;
    @Override
    public void onSizeChangedListener(boolean shown) {
        // Shown keyboard: the binding check comes first, then the panel opens after a visitor
        // check. Hidden keyboard: the panel closes after 100 ms.
        keyboardShown = shown;
        if (!shown) {
            hidePanelDelayed();
        } else {
            if (Util.needsAccountBinding()) {
                Util.showForgotPasswordDialog(context, R.string.kk_account_unbound_notify_comment);
            } else {
                showPanelWithLogin();
            }
        }
    }

    private void loadCommentLabels(long updateTime) {
        // A null label list leaves the current labels in place.
        DynamicCommentCache.getInstance().fetchComments(updateTime, new DynamicCommentCache.CommentGotCallback() {
            @Override
            public void onCommentsGot(List<String> comments) {
                if (comments != null) {
                    flowLayout.setContentLabelStr(comments);
                }
            }
        });
    }

    public AddCommentView(Context context, AttributeSet attrs) {
        // The three-argument constructor already stores context and inflates the views.
        this(context, attrs, 0);
        this.context = context;
    }

    public AddCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    protected int getLayoutRes() {
        return R.layout.mutual_follow_add_comment_outer_layout;
    }

    protected boolean isCommentLocked() {
        return false;
    }

    protected void initViews() {
        // In the layout editor nothing is inflated, and every view field stays null.
        if (isInEditMode()) {
            return;
        }
        // Inflates with attachToRoot true, so the views found below are children of this
        // FrameLayout.
        LayoutInflater.from(getContext()).inflate(getLayoutRes(), AddCommentView.this, true);
        commentInput = findViewById(R.id.comment_input);
        closeView = findViewById(R.id.close_view);
        closeView.setOnClickListener(this);
        commentPanel = findViewById(R.id.panel_layout);
        // The panel, clear button and send button start hidden; showPanel and updateClearButton
        // reveal them.
        commentPanel.setVisibility(GONE);
        clearButton = findViewById(R.id.button_clear);
        clearButton.setVisibility(GONE);
        clearButton.setOnClickListener(this);
        sendButton = findViewById(R.id.button_send);
        sendButton.setVisibility(GONE);
        sendButton.setOnClickListener(this);
        inputContainer = findViewById(R.id.input_container);
        flowLayout = (CommentaryFlowNoAddLayout) findViewById(R.id.flow_layout);
        flowLayout.setLineNum(2);
        flowLayout.setOnFlowClickListener(new FlowLineLayout.OnFlowClickListener() {
            @Override
            public void onFlowClick(NewsComment comment) {
                // Tapping a label sends its text as a comment at once, bypassing the editor;
                // visitors are sent to login instead.
                if (MeshowSetting.getInstance().isVisitor()) {
                    UserLogin.launch(context);
                } else {
                    if (comment != null) {
                        Util.hideSoftInputFromEdit(getContext(), commentInput);
                        sendComment(comment.content);
                    }
                }
            }
        });
        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including setText("") from clear and send, so the clear
                // button tracks whether the input is empty.
                updateClearButton(s);
            }
        });
        commentInput.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Once the keyboard is up, returning false lets the EditText handle touches
                // normally, such as moving the cursor.
                if (keyboardShown) {
                    return false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Checks run in order: an addComment config value of 0 shows the tip
                        // dialog, then a visitor goes to login, then an unbound account gets the
                        // binding dialog; otherwise the panel opens.
                        if (MeshowSetting.getInstance().getMeshowAppConfig().getAddComment() == 0) {
                            showTipDialog(context);
                            makePanelFocusable();
                        } else if (MeshowSetting.getInstance().isVisitor()) {
                            UserLogin.launch(context);
                        } else if (Util.needsAccountBinding()) {
                            Util.showForgotPasswordDialog(context, R.string.kk_account_unbound_notify_comment);
                        } else {
                            showPanelWithLogin();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // The keyboard toggles on release only when addComment is 1 and no binding
                        // is needed, so a visitor with addComment 1 still reaches this toggle.
                        if (MeshowSetting.getInstance().getMeshowAppConfig().getAddComment() == 1 && !Util.needsAccountBinding()) {
                            Util.toggleSoftKeyboard(getContext());
                        }
                        break;
                    default:
                        break;
                }
                // Consuming every event while the keyboard is down keeps the EditText's own touch
                // handling from running.
                return true;
            }
        });
        // With addComment 0, the panel is made focusable from the start, as it is on each touch in
        // that mode.
        if (MeshowSetting.getInstance().getMeshowAppConfig().getAddComment() == 0) {
            makePanelFocusable();
        }
    }

    private void makePanelFocusable() {
        commentPanel.setFocusable(true);
        commentPanel.setFocusableInTouchMode(true);
    }

    private void showTipDialog(Context context) {
        // Any exception while building or showing the tip dialog is swallowed, leaving the view
        // unchanged.
        try {
            Dialog dialog = new Dialog(context, R.style.AlertDialogStyle);
            View dialogView = LayoutInflater.from(context).inflate(R.layout.mutual_follow_add_comment_tip_layout, null);
            dialog.setTitle(null);
            // Tapping anywhere on dialog_layout dismisses the dialog.
            dialogView.findViewById(R.id.dialog_layout).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setContentView(dialogView);
            dialog.show();
        } catch (Exception e) {

        }

    }

    public void showPanelWithLogin() {
        if (MeshowSetting.getInstance().isVisitor()) {
            UserLogin.launch(context);
            return;
        }
        // The panel appears 200 ms later on the UI thread; openCommentInput toggles the keyboard
        // before this runs.
        postDelayed(() -> showPanel(), 200);
    }

    private void showPanel() {
        if (showFlowListener != null) {
            showFlowListener.onFlowVisibilityChanged(true);
        }
        // Labels are fetched with the news item's editTime, or 0 when no news item is set.
        loadCommentLabels(userNews == null ? 0 : userNews.editTime);
        inputContainer.setVisibility(VISIBLE);
        flowLayout.setVisibility(VISIBLE);
        // A locked subclass keeps the send button hidden.
        if (!isCommentLocked()) {
            sendButton.setVisibility(VISIBLE);
        }
        closeView.setVisibility(VISIBLE);
        commentInput.requestFocus();
        showPanelView();
    }

    /**
     * Hook for subclasses to change how the panel itself appears; hidePanelView is its
     * counterpart.
     */
    protected void showPanelView() {
        commentPanel.setVisibility(VISIBLE);
    }

    private void hidePanel() {
        if (showFlowListener != null) {
            showFlowListener.onFlowVisibilityChanged(false);
        }
        // Reverses showPanel, except for the clear button, which follows the text alone.
        commentInput.clearFocus();
        inputContainer.setVisibility(GONE);
        flowLayout.setVisibility(GONE);
        sendButton.setVisibility(GONE);
        closeView.setVisibility(GONE);
        hidePanelView();
    }

    protected void hidePanelView() {
        commentPanel.setVisibility(GONE);
    }

    public void openCommentInput() {
        // Visitors only get the login screen; others also get the keyboard toggled at once, before
        // the delayed panel shows.
        showPanelWithLogin();
        if (!MeshowSetting.getInstance().isVisitor()) {
            Util.toggleSoftKeyboard(context);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_view:
                hidePanelDelayed();
                Util.hideSoftInputFromEdit(getContext(), commentInput);
                break;
            case R.id.button_clear:
                commentInput.setText("");
                break;
            case R.id.button_send:
                if (MeshowSetting.getInstance().isVisitor()) {
                    UserLogin.launch(context);
                } else {
                    // The text is read before the input is cleared; the request keeps its own
                    // String.
                    Util.hideSoftInputFromEdit(getContext(), commentInput);
                    hidePanelDelayed();
                    sendComment(commentInput.getText().toString());
                    commentInput.setText("");
                }
                break;
        }
    }

    public void hidePanelDelayed() {
        // Posted on this view with a 100 ms delay, so close, send and the keyboard-hide callback
        // can each queue a hidePanel; running it twice gives the same result.
        postDelayed(() -> {
            hidePanel();
        }, 100L);
    }


    private void sendComment(String content) {
        if (userNews == null) {
            return;
        }
        // Empty or whitespace-only content sends nothing. The binding check comes only after this,
        // so blank input shows no dialog.
        if (!TextUtils.isEmpty(content.trim())) {
            if (Util.needsAccountBinding()) {
                Util.showForgotPasswordDialog(context, R.string.kk_account_unbound_notify_comment);
                return;
            }
            // The request carries the news item's publishTime and newsId along with the trimmed
            // text.
            HttpTaskManager.getInstance().enqueueTask(new AddNewsCommentReq(getContext(), userNews
                    .publishTime, userNews.newsId, content.trim(), new IHttpCallback<AddNewsCommentParser>() {
                @Override
                public void onResponse(AddNewsCommentParser parser) {
                    // Result 0 builds a local NewsComment from the trimmed text, the returned
                    // commentId and the current user's settings, with commentId set to the current
                    // time in milliseconds, and hands it to onCommentAdded.
                    if (parser.getResultCode() == 0) {
                        NewsComment comment = new NewsComment();
                        comment.content = content.trim();
                        comment.newsId = parser.commentId;
                        comment.parentId = CommonSetting.getInstance().getUserId();
                        comment.portrait = CommonSetting.getInstance().getNickName();
                        comment.nickName = CommonSetting.getInstance().getAvatarUrl();
                        comment.commentId = System.currentTimeMillis();
                        if (commentCallBack != null) {
                            commentCallBack.onCommentAdded(comment);
                        }
                        Log.logTaskMessage(TAG, "comment comment success rc = " + parser.getResultCode());
                    } else if (parser.getResultCode() == 6050007L) {
                        NewsComment comment = new NewsComment();
                        comment.content = content.trim();
                        comment.newsId = parser.commentId;
                        if (commentCallBack != null) {
                            commentCallBack.onCommentRejected(comment);
                        }
                    } else {
                        Log.logWarning(TAG, "comment failed rc = " + parser.getResultCode());
                    }
                }
            }) {
                @Override
                public long[] getIgnoredErrorCodes() {
                    // Lists the two codes handled in onResponse as ignored error codes for this
                    // request.
                    return new long[]{0, 6050007L};
                }
            });
        }
    }

    public void setCommentCallBack(ICommentCallBack callBack) {
        this.commentCallBack = callBack;
    }

    public void setShowFlowListener(ShowFlowListener showFlowListener) {
        this.showFlowListener = showFlowListener;
    }

    public void setUserNews(UserNews userNews) {
        this.userNews = userNews;
    }

    public void clearInput() {
        if (commentInput != null) {
            commentInput.setText("");
        }
    }

    protected void updateClearButton(Editable s) {
        // The clear button shows for any non-empty text, even whitespace only.
        if (s.length() > 0) {
            clearButton.setVisibility(VISIBLE);
        } else {
            clearButton.setVisibility(GONE);
        }
    }

    /**
     * onCommentAdded fires on result 0 and onCommentRejected on 6050007, both from the request's
     * callback.
     */
    public interface ICommentCallBack {
        void onCommentAdded(NewsComment comment);

        void onCommentRejected(NewsComment comment);
    }

    /**
     * Told true when the panel opens and false when it closes.
     */
    public interface ShowFlowListener {
        void onFlowVisibilityChanged(boolean shown);
    }
}
