/*
 * Shows one news post in a full-screen dialog: the post, its comments, a comment input, and menus
 * for praising, sharing, reporting and deleting. createDialog inflates the views and binds a copy
 * of the post, then showCurrentNews or showNewsById opens the dialog, registers this object with
 * HttpMessageDump and fetches the post and its comments through HttpTaskManager. Some results come
 * back through per-request callbacks. The rest reach onResponse, which picks a branch by the
 * parser's expected code and updates the shared userNews and the adapter. On dismiss the
 * registration and keyboard listener are removed and releaseViews drops the context, views and
 * post, so createDialog must run before the next show.
 */
package com.galmeto.meshow.dynamic;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.basic.util.KKNullCheck;
import com.galmeto.kkbasiclib.callbacks.Callback0;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.dialog.BaseDialog;
import com.galmeto.kkcommon.ijkplayer.FloatVideoManager;
import com.galmeto.kkcommon.pop.RoomPoper;
import com.galmeto.kkcommon.pop.ShareTypePop;
import com.galmeto.kkcommon.sns.http.parser.AppMsgParser;
import com.galmeto.kkcommon.sns.http.parser.CancelFollowParser;
import com.galmeto.kkcommon.sns.http.parser.FollowParser;
import com.galmeto.kkcommon.sns.http.parser.KKParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.http.parser.UserNewParser;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.sns.httpnew.reqtask.AppMsgReq;
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetReportInfo;
import com.galmeto.kkcommon.struct.CommitReportV2;
import com.galmeto.kkcommon.struct.NewsComment;
import com.galmeto.kkcommon.struct.ReportInfoBean;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.kkcommon.struct.UserNewsComment;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.KKDialog;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.SequenceAnimation;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.util.fix.FixAndroidBugUtil;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.kkcommon.widget.IosContextMenu;
import com.galmeto.kkcommon.widget.KeyboardLayout;
import com.galmeto.kkcommon.widget.ReportContextMenu;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.R;
import com.galmeto.meshow.account.UserLogin;
import com.galmeto.meshow.discovery.DynamicPublishManager;
import com.galmeto.meshow.dynamic.adapter.DynamicDetailRecyclerAdapter;
import com.galmeto.meshow.room.sns.httpparser.AddPraiseParser;
import com.galmeto.meshow.room.sns.httpparser.NewsCommentListParser;
import com.galmeto.meshow.room.sns.httpparser.NewsStateParser;
import com.galmeto.meshow.room.sns.req.AddNewsPraiseReq;
import com.galmeto.meshow.room.sns.req.AddPraiseReq;
import com.galmeto.meshow.room.sns.req.CancelNewsPraiseReq;
import com.galmeto.meshow.room.sns.req.CancelPraiseReq;
import com.galmeto.meshow.room.sns.req.DeleteNewsReq;
import com.galmeto.meshow.room.sns.req.GetNewsCommentReq;
import com.galmeto.meshow.room.sns.req.GetNewsInfoByNewsIdReq;
import com.galmeto.meshow.room.sns.req.GetStateByNewIdReq;
import com.galmeto.meshow.room.sns.req.UserReportReq;
import com.galmeto.meshow.struct.NewsState;
import com.galmeto.meshow.widget.AddCommentView;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态详情弹窗页面
 */
public class DynamicDetailDialog implements IHttpCallback, BaseActivity.KeyboardListener {

    private static final String TAG = "DynamicDetailDialog";

    /**
     * Cast to Activity in createDialog and used by every request and dialog built here; set to
     * null by releaseViews.
     */
    private Context context;
    /**
     * Passed to the adapter so post media can report to the caller; may be null when the
     * one-argument constructor is used.
     */
    private DynamicVideoPlayerListener videoPlayerListener;

    /**
     * Created once in createDialog; runs the keyboard layout changes and the delayed hiding of the
     * praise animation. releaseViews clears its queue and drops it.
     */
    private Handler handler;

    /**
     * Created once and reused by later createDialog calls, which only swap in a fresh content
     * view; releaseViews nulls it after a dismiss.
     */
    private BaseDialog dialog;
    /**
     * Key from HttpMessageDump.registerCallbackReturnKey; non-empty means this object is
     * registered for dispatched responses, and the dismiss listener unregisters it and sets it
     * back to null.
     */
    private String dumpId;
    /**
     * The bound post. It starts as a clone from createDialog and is replaced by the server copy
     * once loading succeeds; praise responses change its read flag and reportCount in place.
     */
    private UserNews userNews;

    private ImageView zanView;
    /**
     * Built only when null, so later createDialog calls keep the first animation object.
     */
    private SequenceAnimation zanAnimation;

    private RecyclerView recyclerView;
    private DynamicDetailRecyclerAdapter adapter;

    private RelativeLayout loadingLayout;
    private AnimProgressBar progressBar;

    private View detailContainer;
    /**
     * Cached from detailContainer on the first keyboard event and then edited in place to resize
     * the container.
     */
    private RelativeLayout.LayoutParams containerLayoutParams;

    private AddCommentView commentView;

    /**
     * Popup host over the content view, used by showSharePopup.
     */
    private RoomPoper poper;

    /**
     * Total comment count taken from userNews.viewCountOld in bindNews; loadComments compares the
     * loaded count with it to decide whether a load-more row stays.
     */
    private int commentCount;

    private DismissListener dismissListener;

    /**
     * Report status from the last report-info response; showReportMenu stops at 2 and shows a
     * "processing" toast instead of the menu.
     */
    private int reportStatus = 0;

    /**
     * True while a comment page request is in flight, so repeated scroll events or bindNews calls
     * do not queue duplicate requests; cleared in the response callback.
     */
    private boolean loadingComments;


    /**
     * Same as the two-argument form with no video listener.
     */
    public DynamicDetailDialog(Context mContext) {
        this(mContext, null);
    }


    public DynamicDetailDialog(Context mContext, DynamicVideoPlayerListener listener) {
        this.context = mContext;
        this.videoPlayerListener = listener;
    }


    /**
     * 生成dialog，只需生成一次
     * 每次显示绑定不同动态数据即可
     */
    public DynamicDetailDialog createDialog(UserNews news) {
        // A clone is bound, so later changes to userNews here do not touch the caller's object. If
        // cloning throws, the previously bound post stays.
        if (news != null) {
            try {
                userNews = (UserNews) news.clone();
            } catch (Exception e) {
            }
        }
        if (handler == null) {
            handler = new Handler();
        }

        // The dialog is kept, but its dismiss listener and content view are set again on every
        // call.
        if (dialog == null) {
            dialog = new BaseDialog(context, R.style.dialogNoDimNoAnim);
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOwnerActivity((Activity) context);
        // Dismissing first unregisters from HttpMessageDump and removes the keyboard listener, and
        // only then releases the views. Responses that arrive later are no longer dispatched here,
        // and the fields they would touch are null.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                FixAndroidBugUtil.applyFix();
                if (dumpId != null) {
                    HttpMessageDump.getInstance().unregisterCallbackAsync(dumpId);
                    dumpId = null;
                }
                if (dialog != null) {
                    dialog.removeKeyboardListener(DynamicDetailDialog.this);
                }
                releaseViews();
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
        // A new content view is inflated on each call. initViews rebinds every view field and
        // listener to it before it becomes the dialog's content.
        View contentView = LayoutInflater.from(context).inflate(R.layout.kk_dialog_dynamic_detail, null);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initViews(contentView);
        dialog.setContentView(contentView);
        // Registers this object so onKeyboardShown and onKeyboardHidden resize the spacer above
        // the comment input.
        dialog.attachKeyboard(contentView, this);

        return this;
    }


    public void setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }


    public boolean isDialogShowing() {
        if (dialog == null) {
            return false;
        }
        return dialog.isShowing();
    }


    /**
     * 显示所绑定的动态数据
     */
    public void showCurrentNews() {
        // Needs a post bound by createDialog; without one nothing is shown or requested.
        if (userNews == null) {
            return;
        }
        if (this.dialog != null) {
            // A dialog that has already been dismissed is not shown again, and nothing else is
            // loaded for it.
            if (this.dialog.dismissed) {
                return;
            }
            try {
                if (!this.dialog.isShowing()) {
                    this.dialog.show();
                    // The page event is logged only when the dialog goes from hidden to shown, not
                    // on every rebind.
                    MeshowUtilActionEvent.insertEvent("199", "99");
                }
            } catch (Exception e) {
            }
        }

        // Registers once per showing; onResponse then receives delete, praise, follow, local
        // comment and reload results.
        if (TextUtils.isEmpty(dumpId)) {
            dumpId = HttpMessageDump.getInstance().registerCallbackReturnKey(this);
        }
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        if (progressBar != null) {
            progressBar.showLoading();
        }
        // bindNews draws the cloned post at once and hides the loading layer it finds.
        // loadNewsInfo then fetches the server copy and binds it again.
        bindNews();
        loadNewsInfo();

        FloatVideoManager.getInstance().restorePlayer();
    }

    /**
     * 按动态id加载并显示动态
     */
    public void showNewsById(long newsId) {
        // Unlike showCurrentNews this needs no bound post: the post is fetched by the given id,
        // and the loading layer is shown until the response arrives.
        if (this.dialog != null) {
            if (this.dialog.dismissed) {
                return;
            }
            try {
                if (!this.dialog.isShowing()) {
                    this.dialog.show();
                    MeshowUtilActionEvent.insertEvent("199", "99");
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(dumpId)) {
            dumpId = HttpMessageDump.getInstance().registerCallbackReturnKey(this);
        }
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        if (progressBar != null) {
            progressBar.showLoading();
        }
        // If no post is bound yet, bindNews only hides the loading layer and returns;
        // handleNewsInfo binds the fetched post later.
        bindNews();
        loadNewsInfoById(newsId);

        FloatVideoManager.getInstance().restorePlayer();
    }

    /**
     * 关闭弹窗
     */
    public void dismiss() {
        // Dismissing runs the listener set in createDialog, which unregisters callbacks and
        // releases everything.
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }


    /**
     * 弹窗关闭后释放持有的对象
     */
    private void releaseViews() {
        // Clears every reference the dialog holds into the Activity's views, so pending callbacks
        // that check for null do nothing.
        context = null;
        videoPlayerListener = null;
        if (handler != null) {
            // Drops any pending hide of the praise animation and any queued keyboard layout
            // change.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        dialog = null;
        userNews = null;
        zanView = null;
        recyclerView = null;
        adapter = null;
        loadingLayout = null;
        progressBar = null;
        detailContainer = null;
        commentView = null;
        poper = null;
    }


    private void initViews(View contentView) {
        zanView = contentView.findViewById(R.id.dynamic_zan_anim);
        // The first created animation is kept and reused even when a new zanView is inflated.
        if (zanAnimation == null) {
            zanAnimation = createZanAnimation(zanView);
        }
        zanView.setVisibility(View.GONE);

        initHeader(contentView);
        recyclerView = contentView.findViewById(R.id.rv_comments);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter renders the post header and the comment rows, and reports clicks back
        // through the listener below.
        adapter = new DynamicDetailRecyclerAdapter(context, recyclerView, videoPlayerListener);
        recyclerView.setAdapter(adapter);
        // Mapping of the adapter's callbacks as the code wires them: like toggles post praise,
        // comment toggles comment praise, share opens the comment input, follow opens the share
        // popup, and gift opens the author or report menu.
        adapter.setListener(new DynamicDetailRecyclerAdapter.Listener() {
            @Override
            public void onLikeClick() {
                if (userNews != null) {
                    // The read flag is used as "already praised"; passing its inverse sends a
                    // cancel for a praised post and an add for an unpraised one.
                    setNewsPraised(!userNews.read);
                }
            }

            @Override
            public void onCommentClick(NewsComment comment, int position) {
                toggleCommentPraise(comment, position);
            }

            @Override
            public void onShareClick() {
                // Login is checked before phone binding; either one stops the input from opening.
                if (requireLogin()) {
                    return;
                }
                if (Util.needsPhoneBinding()) {
                    Util.showForgotPasswordPrompt(context);
                    return;
                }
                if (commentView != null) {
                    commentView.openCommentInput();
                    MeshowUtilActionEvent.insertEvent("199", "19903");
                }
            }

            @Override
            public void onFollowClick() {
                showSharePopup();
            }

            @Override
            public void onGiftClick() {
                showNewsMenu();
                MeshowUtilActionEvent.insertEvent("199", "19905");
            }
        });

        adapter.setLongClickListener(new DynamicDetailRecyclerAdapter.OnLongClickListener() {
            @Override
            public void onCommentLongClick(NewsComment comment, int position) {
                showCommentMenu(comment, position);
            }
        });

        // Pages in more comments when the load-more row at the end of the list becomes visible.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // Only fires when the last visible position is the final item and that item is the
                // load-more row type; the loadingComments flag stops repeats while a request is
                // pending.
                if (null != adapter && lastVisibleItem == adapter.getItemCount() - 1 && adapter.getItemViewType(lastVisibleItem)
                        == DynamicDetailRecyclerAdapter.ItemType.ITEM_TYPE_LOAD_MORE.ordinal()) {
                    // Uses the count of comments already held as the start index, with a page size
                    // of 20.
                    loadComments(adapter.getCommentCount(), 20);
                }
            }
        });

        loadingLayout = contentView.findViewById(R.id.rl_loading);
        progressBar = contentView.findViewById(R.id.app_detail_pic_loading);
        // Retry reloads via loadNewsInfo, which uses the currently bound post's publishTime.
        progressBar.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadNewsInfo();
            }
        });

        detailContainer = contentView.findViewById(R.id.detail_container);

        commentView = contentView.findViewById(R.id.app_add_comment_view);
        commentView.setCommentCallBack(new AddCommentView.ICommentCallBack() {
            @Override
            public void onCommentAdded(NewsComment comment) {
                // Wraps the posted comment so it can travel back through HttpMessageDump as the
                // parser's extra.
                final UserNewsComment newsComment = new UserNewsComment();
                if (userNews != null) {
                    // The post's publishTime is the id the post is sent under in every request
                    // here, so it is stored as the wrapper's commentId.
                    newsComment.commentId = userNews.publishTime;
                }
                newsComment.newsComment = comment;
                // No network call is made: the request is dispatched locally with type -65519, and
                // onResponse's -65519 branch reads the wrapped comment from the AppMsgParser and
                // inserts it into the list.
                AppMsgReq request = new AppMsgReq() {
                    @Override
                    public int getRequestType() {
                        return -65519;
                    }

                    @Override
                    public AppMsgParser createParser() {
                        AppMsgParser parser = new AppMsgParser();
                        parser.setExtra(newsComment);
                        return parser;
                    }
                };
                HttpMessageDump.getInstance().dispatch(request);

            }

            @Override
            public void onCommentRejected(NewsComment comment) {
                // A rejected comment brings up the options dialog and closes the keyboard so the
                // dialog is not covered.
                showCommentOptions(comment);
                if (commentView != null) {
                    Util.hideSoftInputFromEdit(context, commentView.commentInput);
                }
            }
        });

        KeyboardLayout touchView = contentView.findViewById(R.id.touch_view_container);
        // Tapping the area outside the input closes the keyboard, which in turn triggers
        // onKeyboardHidden.
        touchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (commentView != null) {
                    Util.hideSoftInputFromEdit(context, commentView.commentInput);
                }
            }
        });

        poper = new RoomPoper(contentView);
    }


    /**
     * 检查是否需要登录
     *
     * @return 是否需要登录
     */
    private boolean requireLogin() {
        // Returns true after launching the login screen when the user must log in, so callers stop
        // right away.
        if (MeshowSetting.getInstance().isLoginRequired()) {
            UserLogin.launch(context);
            return true;
        }
        return false;
    }


    /**
     * Runs the callback at once on the calling thread; the report reason click handlers go through
     * it.
     */
    private void invokeCallback(Callback0 callback) {
        callback.invoke();
    }



    /**
     * 举报相关的menuItemClick回调放在下面
     */
    private void commitReport(int status) {
        // Report type 3 is fixed. The reason number from the menu becomes the status, and the
        // post's newsId, sourceName and publishTime fill the other fields.
        CommitReportV2 rpt = new CommitReportV2();
        rpt.setReportType(3);
        // Without a bound post or a context the report is not sent and no toast is shown.
        if (userNews != null && context != null) {
            if (userNews.newsId > 0) {
                rpt.setRoomId(userNews.newsId);
            }
            if (!TextUtils.isEmpty(userNews.sourceName)) {
                rpt.setExtraInfo(userNews.sourceName);
            }
            rpt.reportTime = userNews.publishTime;
            rpt.setStatus(status);
            // The task callback calls onReportCommitted with the same report object, so the logged
            // event matches the chosen reason.
            HttpTaskManager.getInstance().enqueueTask(new UserReportReq(context, rpt, parser -> onReportCommitted(rpt, parser)));
        }
    }


    /**
     * Logs the event for the reason index and shows the toast only on success; a failure gives no
     * feedback.
     */
    private void onReportCommitted(CommitReportV2 p, RcParser parser) throws Exception {
        if (parser.isSuccess()) {
            Util.logActionEventByIndex(context, p.getStatus());
            Util.showShortToastRes(R.string.kk_report_committed);
        }
    }

    /**
     * Each reason pair works the same way: the Clicked method is the menu item handler, and the
     * plain method sends its fixed status number and closes the menu.
     */
    private void reportReasonOne(ReportContextMenu menu) {
        commitReport(1);
        menu.dismiss();
    }

    private void reportReasonOneClicked(ReportContextMenu menu, View v) {
        invokeCallback(() -> reportReasonOne(menu));
    }

    private void reportReasonTwo(ReportContextMenu menu) {
        commitReport(2);
        menu.dismiss();
    }

    private void reportReasonTwoClicked(ReportContextMenu menu, View v) {
        invokeCallback(() -> reportReasonTwo(menu));
    }

    private void reportReasonThree(ReportContextMenu menu) {
        commitReport(3);
        menu.dismiss();
    }

    private void reportReasonThreeClicked(ReportContextMenu menu, View v) {
        invokeCallback(() -> reportReasonThree(menu));
    }

    private void reportReasonFour(ReportContextMenu menu) {
        commitReport(4);
        menu.dismiss();
    }

    private void reportReasonFourClicked(ReportContextMenu menu, View v) {
        invokeCallback(() -> reportReasonFour(menu));
    }

    private void reportReasonSix(ReportContextMenu menu) {
        commitReport(6);
        menu.dismiss();
    }

    private void reportReasonSixClicked(ReportContextMenu menu, View v) {
        invokeCallback(() -> reportReasonSix(menu));
    }

    private void reportReasonSeven(ReportContextMenu menu) {
        commitReport(7);
        menu.dismiss();
    }

    private void reportReasonSevenClicked(ReportContextMenu menu, View view) {
        invokeCallback(() -> reportReasonSeven(menu));
    }

    private void reportReasonEight(ReportContextMenu menu) {
        commitReport(8);
        menu.dismiss();
    }

    private void reportReasonEightClicked(ReportContextMenu menu, View v) {
        invokeCallback(() -> reportReasonEight(menu));
    }

    private void reportReasonNine(ReportContextMenu menu) {
        commitReport(9);
        menu.dismiss();
    }

    private void reportReasonNineClicked(ReportContextMenu menu, View v) {
        invokeCallback(() -> reportReasonNine(menu));
    }




    /**
     * Fetches the user's current report status first; showReportMenu decides from it whether the
     * reason menu opens.
     */
    private void requestReportInfo() {
        HttpTaskManager.getInstance().enqueueTask(new GetReportInfo(context, parser -> showReportMenu(parser)));
    }

    private void showReportMenu(KKParser parser) throws Exception {
        // Casts the parser data to ReportInfoBean, so this callback expects only the report-info
        // response.
        reportStatus = ((ReportInfoBean) parser.getData()).reportStatus;
        if (reportStatus == 2) {
            Util.showShortToastRes(R.string.kk_report_processing);
            return;
        }
        // Items are added in this order: three, six, two, seven, nine, one, eight, four. Each one
        // sends its own status through commitReport.
        ReportContextMenu menu = new ReportContextMenu(context).showReportLayout();
        menu.addItem(2131825200, item -> reportReasonThreeClicked(menu, item));
        menu.addItem(R.string.kk_report_reason_six, item -> reportReasonSixClicked(menu, item));
        menu.addItem(R.string.kk_report_reason_two, item -> reportReasonTwoClicked(menu, item));
        menu.addItem(R.string.kk_report_reason_seven, item -> reportReasonSevenClicked(menu, item));
        menu.addItem(R.string.kk_report_reason_nine, item -> reportReasonNineClicked(menu, item));
        menu.addItem(R.string.kk_report_reason_one, item -> reportReasonOneClicked(menu, item));
        menu.addItem(R.string.kk_report_reason_eight, item -> reportReasonEightClicked(menu, item));
        menu.addItem(R.string.kk_report_reason_four, item -> reportReasonFourClicked(menu, item));
        // After the items are added, the report layout is applied again, the tip is shown, the
        // menu is displayed and confirm action 1 is bound.
        menu.showReportLayout();
        menu.showTip();
        menu.show();
        menu.bindConfirmAction(1);
    }


    /**
     * Requested by bindNews only for the current user's own posts; the parser's first state entry
     * is read when present.
     */
    private void loadNewsState(long newsId) {
        HttpTaskManager.getInstance().enqueueTask(new GetStateByNewIdReq(context, "" + newsId, new IHttpCallback<NewsStateParser>() {
            @Override
            public void onResponse(NewsStateParser parser) {
                if (parser.isSuccess()) {
                    ArrayList<NewsState> states = parser.states;
                    // An empty or null state list, or a null first entry, ends the callback with
                    // nothing read.
                    if (states == null || states.size() <= 0 || states.get(0) == null) {
                        return;
                    }
                    int dynamicStatus = states.get(0).state;
                }
            }
        }));
    }



    /**
     * Fetches the server copy of the bound post by its publishTime; with no bound post nothing is
     * requested.
     */
    private void loadNewsInfo() {
        if (userNews == null) {
            return;
        }
        HttpTaskManager.getInstance().enqueueTask(new GetNewsInfoByNewsIdReq(context, userNews.publishTime, new IHttpCallback<UserNewParser>() {
            @Override
            public void onResponse(UserNewParser parser) {
                if (parser.getResultCode() == 0) {
                    if (loadingLayout != null) {
                        loadingLayout.setVisibility(View.GONE);
                    }
                    if (progressBar != null) {
                        progressBar.hideAll();
                    }

                    // The parsed post replaces the bound one without cloning. A null post, or any
                    // non-zero result code, shows the retry button over the loading layer.
                    userNews = parser.news;
                    if (userNews != null) {
                        bindNews();
                    } else {
                        if (loadingLayout != null) {
                            loadingLayout.setVisibility(View.VISIBLE);
                        }
                        if (progressBar != null) {
                            progressBar.showRetry();
                        }
                    }
                } else {
                    if (loadingLayout != null) {
                        loadingLayout.setVisibility(View.VISIBLE);
                    }
                    if (progressBar != null) {
                        progressBar.showRetry();
                    }
                }
            }
        }));
    }


    /**
     * Same fetch as loadNewsInfo but for an explicit id, used when no post is bound beforehand.
     */
    private void loadNewsInfoById(long newsId) {
        HttpTaskManager.getInstance().enqueueTask(new GetNewsInfoByNewsIdReq(context, newsId, parser -> handleNewsInfo(parser)));
    }

    /**
     * Same outcome rules as loadNewsInfo's callback: result 0 with a post binds it, and anything
     * else shows retry.
     */
    private void handleNewsInfo(UserNewParser parser) throws Exception {
        if (parser.getResultCode() == 0) {
            if (loadingLayout != null) {
                loadingLayout.setVisibility(View.GONE);
            }
            if (progressBar != null) {
                progressBar.hideAll();
            }

            userNews = parser.news;
            if (userNews != null) {
                bindNews();
            } else {
                if (loadingLayout != null) {
                    loadingLayout.setVisibility(View.VISIBLE);
                }
                if (progressBar != null) {
                    progressBar.showRetry();
                }
            }
        } else {
            if (loadingLayout != null) {
                loadingLayout.setVisibility(View.VISIBLE);
            }
            if (progressBar != null) {
                progressBar.showRetry();
            }
        }
    }

    /**
     * No callback is attached here; the response is handled in onResponse's 20006003 branch.
     */
    private void deleteNews(UserNews news, KKDialog dialog) {
        HttpTaskManager.getInstance().enqueueTask(new DeleteNewsReq(context, news.publishTime) {
            @Override
            public Parser createParser() {
                Parser parser = new RcParser();
                // The onResponse 20006003 branch reads this same "newsId" extra as a Long.
                parser.putExtra("newsId", news.publishTime);
                return parser;
            }
        });
    }

    /**
     * Appends a page of comments from fromIndex. Returns at once while a previous page is still
     * loading.
     */
    private void loadComments(int fromIndex, int pageSize) {
        if (loadingComments) {
            return;
        }
        loadingComments = true;
        // Requires a bound post, since its publishTime identifies the post whose comments are
        // fetched.
        HttpTaskManager.getInstance().enqueueTask(new GetNewsCommentReq(context, userNews.publishTime, fromIndex, pageSize, new IHttpCallback<NewsCommentListParser>() {
            @Override
            public void onResponse(NewsCommentListParser parser) {
                if (parser.getResultCode() == 0) {
                    List<NewsComment> comments = parser.comments;
                    if (comments != null) {
                        List<NewsComment> toAppend = new ArrayList<>();
                        if (adapter != null) {
                            for (NewsComment c : comments) {
                                // Comments the adapter already holds are skipped, so overlapping
                                // pages add no duplicates.
                                if (adapter.getData().contains(c)) {
                                    continue;
                                }
                                toAppend.add(c);
                            }

                            // Keeps the load-more row while fewer comments are held than the
                            // total. For example, 20 held, 15 new and commentCount 40 gives 35 <
                            // 40, so another page can load.
                            boolean needMore = toAppend.size() + adapter.getCommentCount() < commentCount;
                            adapter.appendComments(toAppend, needMore);
                        }
                    }
                } else {
                    Log.logTaskMessage(TAG, "get comment fail " + parser.getResultCode());
                }
                // Cleared whatever the result code, so a failed page can be asked for again by the
                // next scroll.
                loadingComments = false;
            }
        }) {
            // Codes 0 and 6070006 are returned as ignored for this request.
            @Override
            public long[] getIgnoredErrorCodes() {
                return new long[]{0L, 6070006L};
            }
        });
    }


    /**
     * Renders the bound post. Loading is hidden first, so a missing post leaves an empty view and
     * no loading layer.
     */
    private void bindNews() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
        if (progressBar != null) {
            progressBar.hideAll();
        }

        if (userNews == null) {
            return;
        }
        // The post's newsId is compared with the logged-in user id; on a match its state is
        // fetched by publishTime.
        if (userNews.newsId == CommonSetting.getInstance().getUserId()) {
            loadNewsState(userNews.publishTime);
        }

        if (commentView != null) {
            commentView.setUserNews(userNews);
        }

        // commentCount drives both whether comments are loaded here and the needMore test in
        // loadComments.
        commentCount = userNews.viewCountOld;
        if (adapter != null) {
            adapter.replaceNews(userNews);
            if (commentCount > 0) {
                // Passes the number of 20-comment pages already held, rounded up. For example, 25
                // held gives 25 % 20 = 5, so 25 / 20 + 1 = 2; 40 gives 2; 0 gives 0.
                loadComments(adapter.getCommentCount() % 20 == 0 ? adapter.getCommentCount() / 20 : adapter.getCommentCount() / 20 + 1, 20);
            }
        }
    }

    /**
     * Offers delete for the post's author and report for anyone else; nothing opens without a
     * bound post.
     */
    private void showNewsMenu() {
        if (userNews == null) {
            return;
        }
        // Authorship is decided by comparing the post's newsId with the MeshowSetting user id.
        boolean isAuthor = userNews.newsId == MeshowSetting.getInstance().getUserId();
        ReportContextMenu menu = new ReportContextMenu(context);


        if (isAuthor) {
            menu.addColoredItem(R.string.kk_delete, 2131100865, item -> onDeleteClicked(menu, item), 2131297318);
        } else {
            menu.addColoredItem(R.string.kk_report, R.color.orange, item -> onReportClicked(menu, item), 2131297320);
        }
        menu.show();
    }

    /**
     * Asks for confirmation against the bound post, if any, and closes the menu either way.
     */
    private void onDeleteClicked(ReportContextMenu menu, View item) {
        KKNullCheck.ifNotNull(userNews, news -> confirmDeleteNews(news));
        menu.dismiss();
    }

    private void onReportClicked(ReportContextMenu menu, View item) {
        // Visitors get a login prompt instead of the report flow.
        if (CommonSetting.getInstance().isVisitor()) {
            Util.showVisitorLoginPrompt(context);
            menu.dismiss();
            return;
        }
        requestReportInfo();
        menu.dismiss();
    }

    private void confirmDeleteNews(UserNews news) {
        // Posts with contentType 3 get the second delete warning text; all others get the first.
        String msg = news.contentType == 3 ? context.getString(R.string.kk_delete_news_tips2) : context.getString(R.string.kk_delete_news_tips);
        KKDialog dialog = new KKDialog.Builder(context)
                .setSubMessage(msg)
                .setFirstButtonRes(R.string.kk_delete, d -> deleteNews(news, d))
                .create2();
        dialog.show();
    }


    /**
     * Removes the comment from the adapter only; no request is sent from here.
     */
    private void removeComment(NewsComment comment, int position, KKDialog dialog) {
        if (adapter != null) {
            adapter.deleteComment(comment, position);
        }
    }


    private void showSharePopup() {
        // Does nothing if a share popup is already showing, so repeated taps do not stack popups.
        if (poper != null && poper.isShowing() && poper.getPopable() instanceof ShareTypePop) {
            return;
        }
        if (userNews == null) {
            return;
        }
        if (Util.needsPhoneBinding()) {
            Util.showForgotPasswordPrompt(context);
            return;
        }
        if (poper != null) {
            // The window is dimmed to half alpha while the popup shows, and restoreWindowAlpha
            // puts it back to full when the popup closes.
            poper.setOnDismissListener(this::restoreWindowAlpha);
            Util.showShareTypePop(context, poper, userNews, 9);
            Util.setWindowAlpha(context, 0.5f);
        }
        MeshowUtilActionEvent.insertEvent("199", "19904");
    }


    /**
     * Login and phone binding are checked before anything is sent. The post state changes only in
     * onResponse, on codes 20006026 and 20006027.
     */
    private void setNewsPraised(boolean praised) {
        if (requireLogin()) {
            return;
        }
        if (userNews == null) {
            return;
        }
        if (Util.needsPhoneBinding()) {
            Util.showForgotPasswordPrompt(context);
            return;
        }
        Log.logNetwork(TAG, "zan boolean = " + praised);
        // true sends an add-praise request and false a cancel, each with its own event id.
        if (praised) {
            HttpTaskManager.getInstance().enqueueTask(new AddNewsPraiseReq(context, userNews.publishTime));
            MeshowUtilActionEvent.insertEvent("199", "19902");
        } else {
            HttpTaskManager.getInstance().enqueueTask(new CancelNewsPraiseReq(context, userNews.publishTime));
            MeshowUtilActionEvent.insertEvent("199", "19908");
        }
    }


    /**
     * Builds a 21-frame animation at 50 ms per frame, with every frame loaded through Glide at
     * 263×263.
     */
    public static SequenceAnimation createZanAnimation(ImageView view) {
        Integer[] frames = new Integer[21];
        for (int i = 1; i <= 20; i++) {
            // Frame names use a two-digit suffix: i = 7 gives "...00007" and i = 12 gives
            // "...00012". A missing drawable falls back to ResourceUtil's default.
            frames[i - 1] = ResourceUtil.getDrawableResOrDefault("kk_dynamic_zan_xin_000" + (i < 10 ? "0" + i : i));
        }
        // A transparent last frame leaves the view blank when the sequence ends.
        frames[20] = R.drawable.kk_transparent;
        return new SequenceAnimation<Integer>(view, frames, 50) {
            @Override
            protected void loadFrame(ImageView target, Integer resId) {
                if (target == null || resId == null) {
                    return;
                }
                GlideUtil.loadResource(target, resId, options -> options.setSize(263, 263));
            }
        };
    }


    /**
     * Shows the praise animation and schedules its hide. Needs zanView and the handler from
     * createDialog.
     */
    private void showZanAnimation() {
        if (zanView == null) {
            return;
        }
        zanView.setVisibility(View.VISIBLE);
        zanAnimation.start();
        // Frame count times the 50 ms frame delay, so a 21-frame sequence is hidden after 1050 ms.
        int duration = zanAnimation.getFrameCount() * 50;

        handler.postDelayed(this::hideZanAnimation, duration);
    }


    /**
     * Stops the animation and hides the view again. releaseViews clears the handler queue, so this
     * does not run after a dismiss.
     */
    private void hideZanAnimation() {
        zanAnimation.stop();
        zanView.setVisibility(View.GONE);
    }


    /**
     * Redraws the post header from the updated userNews so praise state and count changes show.
     */
    private void refreshNewsHeader() {
        if (userNews == null) {
            return;
        }
        if (adapter != null) {
            adapter.bindNews(userNews);
        }
    }


    /**
     * Receives responses dispatched by HttpMessageDump while registered, and picks a branch by the
     * parser's expected code.
     */
    @Override
    public void onResponse(Parser parser) throws Exception {
        int expectedCode = parser.getExpectedCode();
        // Post deletion: on success the saved-draft check is run for the id, a toast is shown and
        // the dialog is closed.
        if (expectedCode == 20006003) {
            if (parser.getResultCode() == 0) {
                long newsId = (Long) parser.getExtra("newsId");
                DynamicPublishManager.getInstance().isSavedDynamic(newsId);
                Util.showShortToastRes(R.string.kk_delete_success);
                dismiss();
                MeshowUtilActionEvent.insertNormalPage(context, "84", "9102");
            } else {
                Util.showShortToastRes(R.string.kk_delete_fail);
                Log.logWarning("xxx", "delete fail rc = " + parser.getResultCode());
            }
        } else if (expectedCode == -65519) {
            // The local comment message from onCommentAdded: the wrapped comment is inserted and
            // the input is closed and cleared.
            if (parser instanceof AppMsgParser) {
                if (adapter != null) {
                    adapter.insertComment(((UserNewsComment) ((AppMsgParser) parser).getExtra()).newsComment);
                }
                if (commentView != null) {
                    Util.hideSoftInputFromEdit(context, commentView.commentInput);
                    commentView.clearInput();
                }
                MeshowUtilActionEvent.insertEvent("199", "19909");
            }
        } else if (expectedCode == 20006006) {
            if (parser.getResultCode() == 0) {
                // The comment to remove is carried in the parser's "NewsComment" extra.
                NewsComment comment = (NewsComment) parser.getExtra("NewsComment");
                if (adapter != null) {
                    adapter.removeComment(comment);
                }
            }
        } else if (expectedCode == 20006026) {
            // Post praise added: sets read, raises reportCount by one, plays the animation and
            // redraws the header. Any failure shows a toast.
            if (parser.isSuccess()) {
                Log.logNetwork(TAG, "zan on res true");
                if (userNews != null) {
                    userNews.read = true;
                    userNews.reportCount ++;
                }
                showZanAnimation();
                refreshNewsHeader();
            } else {
                Util.showShortToastAsync(context.getString(R.string.kk_zan_fail));
            }
        } else if (expectedCode == 20006027) {
            if (parser.isSuccess()) {
                Log.logNetwork(TAG, "zan on res false");
                // Praise cancel mirrors the add case: read is cleared and reportCount drops by
                // one, with no animation.
                if (userNews != null) {
                    userNews.read = false;
                    userNews.reportCount --;
                }
                refreshNewsHeader();
            } else {
                Util.showShortToastAsync(context.getString(R.string.kk_cancel_zan_fail));
            }
        } else if (expectedCode == 20006028) { //点赞评论-取消赞
            // Result code 6190002 is handled like success, matching the ignored codes set on the
            // comment praise requests.
            if (parser.getResultCode() == 0 || parser.getResultCode() == 6190002L) {

                AddPraiseParser parser1 = (AddPraiseParser) parser;
                // The parser's comment is cloned, so the status and replyType changes reach the
                // adapter only through likeComment.
                NewsComment comment = (NewsComment) parser1.comment.clone();
                comment.status = 0;
                comment.replyType -= 1;
                if (adapter != null) {
                    adapter.likeComment(comment);
                }
            }
        } else if (expectedCode == 20006019) { //点赞评论
            long resultCode = parser.getResultCode();
            if (resultCode == 0 || resultCode == 6190002L) {
                AddPraiseParser addPraiseParser = (AddPraiseParser) parser;
                // Adding a comment praise sets status 1, raises replyType by one and marks the
                // comment id as pending in the adapter before the row updates.
                NewsComment comment = (NewsComment) addPraiseParser.comment.clone();

                if (adapter != null) {
                    comment.status = 1;
                    comment.replyType += 1;
                    adapter.addPendingId(comment.newsId);
                    adapter.likeComment(comment);
                }
                if (commentView != null) {
                    Util.hideSoftInputFromEdit(context, commentView.commentInput);
                    commentView.clearInput();
                }
                // The logged page id tells apart a plain success (8008) from result code 6190002
                // (8009).
                MeshowUtilActionEvent.insertNormalPage(context, "84", resultCode == 6190002L ? "8009" : "8008");
            }
        } else if (expectedCode == 10003001) { //关注
            // Follow and unfollow results update the adapter by the follow id the parser carries.
            if (parser.isSuccess() && parser instanceof FollowParser) {
                Util.showShortToastRes(R.string.kk_discovery_follow_succ);
                if (adapter != null) {
                    adapter.markLiked(((FollowParser) parser).getFollowId());
                }
            }
        } else if (expectedCode == 10003002) { //取消关注
            if (parser.isSuccess() && parser instanceof CancelFollowParser) {
                if (adapter != null) {
                    adapter.cancelLike(((CancelFollowParser) parser).getFollowId());
                }
            }
        } else if (expectedCode == -65501) {
            // Expected code -65501 reloads the bound post from the server.
            loadNewsInfo();
        }
    }


    /**
     * Posted to the handler so the layout change runs in a later message on the handler's thread;
     * the container grows to the keyboard's height to keep the comment input above it.
     */
    @Override
    public void onKeyboardShown(int keyboardHeight) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (detailContainer != null) {
                    if (containerLayoutParams == null) {
                        // Layout params are fetched once and reused by both keyboard callbacks.
                        containerLayoutParams = (RelativeLayout.LayoutParams) detailContainer.getLayoutParams();
                    }
                    containerLayoutParams.height = keyboardHeight;
                    detailContainer.setLayoutParams(containerLayoutParams);
                }
                if (commentView != null) {
                    commentView.onSizeChangedListener(true);
                }
            }
        });
    }


    @Override
    public void onKeyboardHidden() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (detailContainer != null) {
                    if (containerLayoutParams == null) {
                        containerLayoutParams = (RelativeLayout.LayoutParams) detailContainer.getLayoutParams();
                    }
                    // Height 0 collapses the spacer once the keyboard is gone.
                    containerLayoutParams.height = 0;
                    detailContainer.setLayoutParams(containerLayoutParams);
                }
                if (commentView != null) {
                    commentView.onSizeChangedListener(false);
                }
            }
        });
    }

    /**
     * Toggles praise on one comment. Its status decides cancel or add, and the result is handled
     * in onResponse's 20006028 or 20006019 branch.
     */
    public void toggleCommentPraise(NewsComment comment, final int position) {
        if (requireLogin()) {
            return;
        }
        if (Util.needsPhoneBinding()) {
            Util.showForgotPasswordPrompt(context);
            return;
        }
        // Status 1 means the comment is praised, so a cancel is sent; any other status sends an
        // add.
        if (comment.status == 1) { //status 1: 已赞
            HttpTaskManager.getInstance().enqueueTask(new CancelPraiseReq(context, comment.newsId) {
                        @Override
                        public long[] getIgnoredErrorCodes() {
                            return new long[]{0L, 6190002L};
                        }

                        @Override
                        public Parser createParser() {
                            // The parser carries the clicked comment, which the response branch
                            // clones and updates.
                            return new AddPraiseParser(comment);
                        }
                    }
            );
            MeshowUtilActionEvent.insertEvent("199", "19907");
        } else {
            HttpTaskManager.getInstance().enqueueTask(new AddPraiseReq(context, comment.newsId) {
                        @Override
                        public long[] getIgnoredErrorCodes() {
                            return new long[]{0L, 6190002L};
                        }

                        @Override
                        public Parser createParser() {
                            return new AddPraiseParser(comment);
                        }
                    }
            );
            MeshowUtilActionEvent.insertEvent("199", "19910");
        }
    }


    /**
     * Shown when a comment is rejected. The first button praises the comment, and the second
     * reopens the comment input.
     */
    public void showCommentOptions(NewsComment comment) {
        KKDialog dialog = new KKDialog.Builder(context)
                .setSubMessageRes(R.string.kk_current_no_permission)
                .setFirstButtonRes2(R.string.kk_current_comment_praise, dialog1 -> praiseComment(comment, dialog1))
                .setSecondButtonRes(R.string.kk_answer_continue, d -> hideCommentInput(d))
                .create2();
        dialog.show();
    }


    /**
     * Reopens the comment input; the dialog argument is not used.
     */
    private void hideCommentInput(KKDialog d) {
        if (commentView != null) {
            commentView.openCommentInput();
        }
    }


    private void praiseComment(NewsComment comment, KKDialog dialog) {
        // A comment the adapter already reports as liked gets a toast and no request.
        if (adapter != null && adapter.isLikedComment(comment)) {
            Util.showShortToastRes(R.string.kk_aleady_zan);
            return;
        }

        HttpTaskManager.getInstance().enqueueTask(new AddPraiseReq(context, comment.newsId) {
                    @Override
                    public long[] getIgnoredErrorCodes() {
                        return new long[]{0L, 6190002L};
                    }

                    @Override
                    public Parser createParser() {
                        AddPraiseParser parser = new AddPraiseParser();
                        if (adapter != null) {
                            // The parser carries the adapter's own stored copy of the comment, so
                            // the 20006019 branch updates the row that is on screen.
                            parser.comment = adapter.findComment(comment);
                        }
                        return parser;
                    }
                }
        );
    }


    /**
     * Sets the title; the back button dismisses the dialog and logs a page event.
     */
    private void initHeader(View contentView) {
        TextView tvTitle = contentView.findViewById(R.id.dynamic_detail_title);
        tvTitle.setText(R.string.kk_dynamic_detail_title);
        ImageView ivBack = contentView.findViewById(R.id.dynamic_detail_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DynamicDetailDialog.this.dismiss();
                MeshowUtilActionEvent.insertNormalPage(context, "84", "98");
            }
        });
    }


    /**
     * Full alpha undoes the half-alpha dim set in showSharePopup.
     */
    private void restoreWindowAlpha() {
        Util.setWindowAlpha(context, 1f);
    }


    /**
     * Long-pressing a comment opens a menu with a delete item; cancel item index is set to 1.
     */
    private void showCommentMenu(NewsComment comment, int position) {
        IosContextMenu menu = new IosContextMenu(context);
        menu.setCancelItemIndex(1);

        menu.addItem(R.string.kk_delete, 2131101054, item -> confirmDeleteComment(comment, position, menu, item), 2131297317);
        menu.show();
    }


    /**
     * Deletion runs only after this second confirmation; the context menu closes as soon as the
     * dialog is shown.
     */
    private void confirmDeleteComment(NewsComment comment, int position, IosContextMenu menu, View item) {
        KKDialog dialog = new KKDialog.Builder(context)
                .setSubMessageRes(R.string.kk_current_cancel_comment_del)
                .setFirstButtonRes(R.string.kk_delete, d -> removeComment(comment, position, d))
                .create2();
        dialog.show();
        menu.dismiss();
    }

    /**
     * Called at the end of the dismiss listener, after all views and references have been
     * released.
     */
    public interface DismissListener {

        void onDismiss();
    }
}
