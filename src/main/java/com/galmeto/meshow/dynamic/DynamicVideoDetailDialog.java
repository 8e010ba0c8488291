/*
 * Runs a detail dialog that shows one UserNews at a time from newsList, with its header, video
 * adapter, comments and comment input. Swiping calls onSwipeNavigate, which moves currentIndex and
 * passes the chosen item to setCurrentNews; that refreshes the header, the adapter and the comment
 * view and reloads comments from offset 0. Requests go through HttpTaskManager. Some have inline
 * callbacks, while the rest report back through this object's onResponse, which branches on the
 * parser's expected code. Keyboard events resize a spacer and turn swipe-to-back off and on
 * through the pulling flag. release() nulls the handler, list and views, and sets released so
 * later keyboard events return early.
 */
package com.galmeto.meshow.dynamic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.kkbasiclib.callbacks.Callback0;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.dialog.BaseDialog;
import com.galmeto.kkcommon.pop.RoomPoper;
import com.galmeto.kkcommon.pop.ShareTypePop;
import com.galmeto.kkcommon.room.online.AudioManagerHelper;
import com.galmeto.kkcommon.sns.http.parser.AppMsgParser;
import com.galmeto.kkcommon.sns.http.parser.CancelFollowParser;
import com.galmeto.kkcommon.sns.http.parser.FollowParser;
import com.galmeto.kkcommon.sns.http.parser.KKParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.http.parser.UserNewParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.sns.httpnew.reqtask.FollowReq;
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetReportInfo;
import com.galmeto.kkcommon.struct.CommitReportV2;
import com.galmeto.kkcommon.struct.NewsComment;
import com.galmeto.kkcommon.struct.NewsMediaSource;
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
import com.galmeto.kkcommon.widget.IosContextMenu;
import com.galmeto.kkcommon.widget.ReportContextMenu;
import com.galmeto.kkcommon.widget.SwipeBackLayout;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.account.UserLogin;
import com.galmeto.meshow.discovery.DynamicPublishManager;
import com.galmeto.meshow.dynamic.adapter.DynamicVideoRecyclerAdapter;
import com.galmeto.meshow.room.sns.httpparser.AddPraiseParser;
import com.galmeto.meshow.room.sns.httpparser.HotNewsListParser;
import com.galmeto.meshow.room.sns.httpparser.NewsCommentListParser;
import com.galmeto.meshow.room.sns.req.AddNewsPraiseReq;
import com.galmeto.meshow.room.sns.req.AddPraiseReq;
import com.galmeto.meshow.room.sns.req.CancelNewsPraiseReq;
import com.galmeto.meshow.room.sns.req.CancelPraiseReq;
import com.galmeto.meshow.room.sns.req.DeleteNewsCommentReq;
import com.galmeto.meshow.room.sns.req.DeleteNewsReq;
import com.galmeto.meshow.room.sns.req.GetHotNewsReq;
import com.galmeto.meshow.room.sns.req.GetNewsCommentReq;
import com.galmeto.meshow.room.sns.req.GetNewsInfoByNewsIdReq;
import com.galmeto.meshow.room.sns.req.UserReportReq;
import com.galmeto.meshow.widget.AddCommentView;

import java.util.ArrayList;
import java.util.List;

public class DynamicVideoDetailDialog implements IHttpCallback, BaseActivity.KeyboardListener {

    public static final String TAG = "DynamicVideoDetailDialog";
    /**
     * Checked in reloadComments; loadingComments is marked in flight only when this is true.
     */
    private boolean hasMore;
    /**
     * Number of comments added to the adapter for the current news. It is passed as the page
     * argument of loadComments and is reset to 0 in setCurrentNews.
     */
    private int commentOffset = 0;
    /**
     * Page size that reloadComments passes to loadComments.
     */
    private int commentPageSize;
    Handler handler;
    private RecyclerView recyclerView;
    BaseDialog dialog;
    /**
     * Last report status read by showReportMenu; a value of 2 stops the menu from opening.
     */
    private int reportStatus;
    AddCommentView commentView;
    String requestTag;
    List<UserNews> newsList;
    /**
     * Set by reloadComments and cleared at the end of every loadComments response.
     */
    private boolean loadingComments;
    /**
     * Running total of news and topic entries received by handleHotNews, used as the offset of the
     * next loadHotNews call.
     */
    private int loadedCount;
    UserNews currentNews;
    /**
     * Set by release(). The keyboard callbacks check it first because handler is null afterwards.
     */
    private boolean released;
    /**
     * Chosen from the news source in updateHeader; it selects the header colours and is passed to
     * adapter.updateNews.
     */
    boolean lightBackground;
    /**
     * Set by a more-menu item just before the dialog is dismissed; release() clears it.
     */
    boolean pendingDelete;
    /**
     * True while the keyboard spacer is expanded. Each keyboard callback acts only on a real
     * transition of this flag, and setCurrentNews resets it.
     */
    boolean pulling;
    private RoomPoper popper;
    private View spacerView;
    /**
     * Fetched from spacerView on the first keyboard event and reused by both keyboard callbacks.
     */
    private RelativeLayout.LayoutParams spacerLayoutParams;
    private ImageView loadingView;
    private TextView followView;
    LinearLayout headerLayout;
    ImageView closeButton;
    TextView nicknameView;
    TextView timeView;
    private ImageView avatarView;
    /**
     * Position of currentNews in newsList, set from indexOfNews and moved by onSwipeNavigate.
     */
    int currentIndex;
    private SequenceAnimation loadingAnimation;
    Context context;
    /**
     * Passed to adapter.updateNews; reset to 0 when navigating or when the list is reset.
     */
    private long newsPosition;
    SwipeBackLayout swipeBackLayout;
    RelativeLayout titleLayout;
    /**
     * Set when scrollToPosition targets an item below the visible range, so the smooth scroll
     * alone may not finish the alignment.
     */
    boolean pendingScroll;
    DynamicVideoRecyclerAdapter adapter;
    LinearLayoutManager layoutManager;
    DynamicVideoPlayerListener playerListener;
    DismissListener dismissListener;

    public interface DismissListener {
        void onDismiss();
    }

    /**
     * Returns true after sending a visitor to the login screen, so callers can return without
     * sending a request.
     */
    private boolean requireLogin() {
        if (MeshowSetting.getInstance().isVisitor()) {
            UserLogin.launch(context);
            return true;
        }
        return false;
    }

    private void hideLoading() {
        // Runs from the handler after the animation's full length, which showLoadingAnimation
        // schedules.
        loadingAnimation.stop();
        loadingView.setVisibility(View.GONE);
    }

    private void loadComments(int pageIndex, int pageSize) {
        // The server response is filtered against comments already held by the adapter, using the
        // comment's equals. For example, if 10 arrive and 3 are present, 7 are added and
        // commentOffset grows by 7. Without an adapter, all of them count toward the offset.
        HttpTaskManager.getInstance().enqueueTask(new GetNewsCommentReq(context, currentNews.publishTime, pageIndex, pageSize, new IHttpCallback<NewsCommentListParser>() {
            public void onResponse(NewsCommentListParser newsCommentListParser) {
                if (newsCommentListParser.getResultCode() == 0) {
                    List<NewsComment> comments = newsCommentListParser.comments;
                    if (comments != null) {
                        List<NewsComment> newComments = new ArrayList<>();
                        for (NewsComment comment : comments) {
                            if (adapter == null || !adapter.getData().contains(comment)) {
                                newComments.add(comment);
                            }
                        }
                        if (adapter != null) {
                            adapter.addComments(newComments);
                        }
                        commentOffset += newComments.size();
                    }
                } else if (newsCommentListParser.getResultCode() == 6070006) {
                    if (adapter != null) {
                        adapter.addComments(new ArrayList<>());
                    }
                    Log.logTaskMessage(TAG, "get comment fail " + newsCommentListParser.getResultCode());
                }
                // Cleared after every response, whichever branch ran, so the next reloadComments
                // may proceed.
                loadingComments = false;
            }
        }) {
            // Overrides the request's ignored error codes with the two codes that onResponse above
            // handles itself.
            public long[] getIgnoredErrorCodes() {
                return new long[]{0, 6070006};
            }
        });
    }

    /**
     * Matches items by publishTime, not by identity. A null argument or an item missing from the
     * list yields 0, so setCurrentNews then treats it as the first entry.
     */
    private int indexOfNews(UserNews userNews) {
        if (userNews != null) {
            for (int i = 0; i < newsList.size(); i++) {
                UserNews userNews2 = newsList.get(i);
                if (userNews.publishTime == userNews2.publishTime) {
                    return i;
                }
            }
            return 0;
        }
        return 0;
    }

    /**
     * Confirm-button handler from showDeleteCommentConfirm. It forwards the comment and its
     * adapter position to deleteComment.
     */
    private void onDeleteCommentConfirmed(NewsComment newsComment, int i, KKDialog kKDialog) {
        deleteComment(newsComment, i);
    }

    /**
     * The request is keyed by publishTime and carries no inline callback.
     */
    private void deleteNews(KKDialog kKDialog) {
        HttpTaskManager.getInstance().enqueueTask(new DeleteNewsReq(context, currentNews.publishTime));
    }

    /**
     * Second button of showCommentOptions. It shows the input panel, toggles the soft keyboard and
     * opens the comment input.
     */
    private void onCommentActionCancel(KKDialog kKDialog) {
        commentView.showPanelWithLogin();
        Util.toggleSoftKeyboard(context);
        commentView.openCommentInput();
    }

    /**
     * When a comment already has status 1 and an adapter exists, only a toast is shown. Otherwise
     * a praise request is sent, and result 0 or 6190002 both update the adapter's copy found by
     * findComment.
     */
    private void praiseComment(NewsComment newsComment, KKDialog kKDialog) {
        if (adapter != null && newsComment.status == 1) {
            Util.showShortToastRes(2131822916);
        } else {
            HttpTaskManager.getInstance().enqueueTask(new AddPraiseReq(context, newsComment.newsId, new IHttpCallback<AddPraiseParser>() {
                public void onResponse(AddPraiseParser addPraiseParser) {
                    long resultCode = addPraiseParser.getResultCode();
                    if ((resultCode == 0 || resultCode == 6190002) && newsComment != null) {
                        if (adapter != null) {
                            NewsComment comment = adapter.findComment(newsComment);
                            if (comment != null) {
                                // The adapter's own instance gets status 1 and replyType is
                                // incremented before likeComment redraws it. The input is then
                                // cleared and the keyboard hidden.
                                comment.status = 1;
                                comment.replyType++;
                                adapter.likeComment(comment);
                                MeshowUtilActionEvent.insertEvent("197", "19710");
                            }
                        }
                        if (commentView != null) {
                            Util.hideSoftInputFromEdit(context, commentView.commentInput);
                            commentView.clearInput();
                        }
                    }
                }
            }) {
                // Same two codes that the inline onResponse above accepts.
                public long[] getIgnoredErrorCodes() {
                    return new long[]{0, 6190002};
                }
            });
        }
    }

    /**
     * Invokes the callback immediately on the calling thread.
     */
    private void runCallback(Callback0 callback0) {
        callback0.invoke();
    }

    /**
     * Each onReportXClicked handler wraps the matching reportX method, which submits that reason
     * number and then closes the menu.
     */
    private void onReportFourClicked(ReportContextMenu reportContextMenu, View view) {
        runCallback(() -> reportFour(reportContextMenu));
    }

    private void onReportTwoClicked(ReportContextMenu reportContextMenu, View view) {
        runCallback(() -> reportTwo(reportContextMenu));
    }

    private void onReportSevenClicked(ReportContextMenu reportContextMenu, View view) {
        runCallback(() -> reportSeven(reportContextMenu));
    }

    private void onReportNineClicked(ReportContextMenu reportContextMenu, View view) {
        runCallback(() -> reportNine(reportContextMenu));
    }

    private void onReportOneClicked(ReportContextMenu reportContextMenu, View view) {
        runCallback(() -> reportOne(reportContextMenu));
    }

    private void onReportEightClicked(ReportContextMenu reportContextMenu, View view) {
        runCallback(() -> reportEight(reportContextMenu));
    }

    private void onReportThreeClicked(ReportContextMenu reportContextMenu, View view) {
        runCallback(() -> reportThree(reportContextMenu));
    }

    private void onReportSixClicked(ReportContextMenu reportContextMenu, View view) {
        runCallback(() -> reportSix(reportContextMenu));
    }

    /**
     * Each reportX method sends its reason number through submitReport before dismissing the menu,
     * so the request is enqueued even though the menu closes.
     */
    private void reportFour(ReportContextMenu reportContextMenu) {
        submitReport(4);
        reportContextMenu.dismiss();
    }

    private void reportTwo(ReportContextMenu reportContextMenu) {
        submitReport(2);
        reportContextMenu.dismiss();
    }

    private void reportSeven(ReportContextMenu reportContextMenu) {
        submitReport(7);
        reportContextMenu.dismiss();
    }

    private void reportNine(ReportContextMenu reportContextMenu) {
        submitReport(9);
        reportContextMenu.dismiss();
    }

    private void reportOne(ReportContextMenu reportContextMenu) {
        submitReport(1);
        reportContextMenu.dismiss();
    }

    private void reportSix(ReportContextMenu reportContextMenu) {
        submitReport(6);
        reportContextMenu.dismiss();
    }

    private void reportThree(ReportContextMenu reportContextMenu) {
        submitReport(3);
        reportContextMenu.dismiss();
    }

    private void reportEight(ReportContextMenu reportContextMenu) {
        submitReport(8);
        reportContextMenu.dismiss();
    }

    /**
     * Rebinds the adapter after a praise result has changed currentNews; it does nothing after
     * release().
     */
    private void refreshAdapterNews() {
        DynamicVideoRecyclerAdapter adapter2 = adapter;
        if (adapter2 != null) {
            adapter2.bindNews(currentNews);
        }
    }

    /**
     * On result 0 the parsed news goes to setCurrentNews, which repeats the full refresh including
     * reloadComments. A null news there is ignored by setCurrentNews.
     */
    private void fetchNewsDetail() {
        HttpTaskManager.getInstance().enqueueTask(new GetNewsInfoByNewsIdReq(context, currentNews.publishTime, new IHttpCallback<UserNewParser>() {
            public void onResponse(UserNewParser userNewParser) {
                if (userNewParser.getResultCode() == 0) {
                    UserNews userNews = userNewParser.news;
                    setCurrentNews(userNews);
                }
            }
        }));
    }

    /**
     * The context menu is dismissed right after the confirm dialog is shown; the deletion itself
     * waits for that dialog's button.
     */
    private void showDeleteCommentConfirm(NewsComment newsComment, int i, IosContextMenu iosContextMenu, View view) {
        new KKDialog.Builder(context).setSubMessageRes(2131822169).setFirstButtonRes(2131821957, dialog -> onDeleteCommentConfirmed(newsComment, i, dialog)).create2().show();
        iosContextMenu.dismiss();
    }

    final void confirmDeleteNews() {
        // The message text depends on whether contentType is 3.
        new KKDialog.Builder(context).setSubMessage(currentNews.contentType == 3 ? context.getString(2131822168) : context.getString(2131822147)).setFirstButtonRes(2131821957, dialog -> deleteNews(dialog)).create2().show();
    }

    /**
     * Reads the report status from the parser's data. A status of 2 shows a toast instead of the
     * menu. Otherwise, eight items are added in the order 3, 6, 2, 7, 9, 1, 8, 4, each tied to the
     * reason number given to submitReport.
     */
    private void showReportMenu(KKParser kKParser) throws Exception {
        ReportInfoBean reportInfoBean = (ReportInfoBean) kKParser.getData();
        int i = reportInfoBean.reportStatus;
        this.reportStatus = i;
        if (i == 2) {
            Util.showShortToastRes(2131825213);
            return;
        }
        ReportContextMenu reportContextMenu = new ReportContextMenu(context);
        reportContextMenu.addItem(2131825200, view -> onReportThreeClicked(reportContextMenu, view));
        reportContextMenu.addItem(2131825194, view -> onReportSixClicked(reportContextMenu, view));
        reportContextMenu.addItem(2131825215, view -> onReportTwoClicked(reportContextMenu, view));
        reportContextMenu.addItem(2131825196, view -> onReportSevenClicked(reportContextMenu, view));
        reportContextMenu.addItem(2131825201, view -> onReportNineClicked(reportContextMenu, view));
        reportContextMenu.addItem(2131825205, view -> onReportOneClicked(reportContextMenu, view));
        reportContextMenu.addItem(2131825203, view -> onReportEightClicked(reportContextMenu, view));
        reportContextMenu.addItem(2131825204, view -> onReportFourClicked(reportContextMenu, view));
        reportContextMenu.showReportLayout();
        reportContextMenu.showTip();
        reportContextMenu.show();
        reportContextMenu.bindConfirmAction(1);
    }

    private void requestReportInfo() {
        // The report-info response is handed straight to showReportMenu.
        HttpTaskManager.getInstance().enqueueTask(new GetReportInfo(context, parser -> showReportMenu(parser)));
    }

    /**
     * The avatar fallback image depends on layout: 0 and 1 each get their own image, and any other
     * value shares a third. The follow button and colour theme are recomputed here for each news
     * item.
     */
    private void updateHeader() {
        nicknameView.setText(currentNews.sourceName);
        UserNews userNews = currentNews;
        int i = userNews.layout;
        int i2 = i == 0 ? 2131232732 : i == 1 ? 2131232730 : 2131231838;
        GlideUtil.loadWithWrap(avatarView, userNews.avatarUrl, modifier -> modifier.setSize(32), wrap -> wrap.error(i2));
        timeView.setText(Util.getCityName(null, currentNews.status, false));
        // shareCount is reused as a followed flag, 1 when currentNews.newsId is in the follow
        // list. The button is hidden when followed or when newsId equals the current user id.
        currentNews.shareCount = CommonSetting.getInstance().hasInFollows(currentNews.newsId) ? 1 : 0;
        followView.setVisibility(currentNews.shareCount == 1 || currentNews.newsId == CommonSetting.getInstance().getUserId() ? View.GONE : View.VISIBLE);
        commentView.hidePanelDelayed();
        NewsMediaSource newsMediaSource = currentNews.source;
        // light stays true unless the source's sourceType is at most its mediaType; for example 3
        // and 5 give false. A null source leaves lightBackground at its previous value.
        boolean light = true;
        if (newsMediaSource != null) {
            if (newsMediaSource.sourceType <= newsMediaSource.mediaType) {
                light = false;
            }
            lightBackground = light;
        }
        // Without a light background, the title and header get a solid colour with dark close icon
        // and text. The light branch clears the title background and uses light text instead.
        if (!lightBackground) {
            titleLayout.setBackgroundColor(ColorUtils.setAlphaComponent(context.getResources().getColor(2131101073), 255));
            headerLayout.setBackgroundColor(context.getResources().getColor(2131101073));
            closeButton.setImageResource(ResourceUtil.getDrawableResOrDefault("kk_meshow_vert_top_close_black"));
            nicknameView.setTextColor(context.getResources().getColor(2131099970));
            timeView.setTextColor(context.getResources().getColor(2131099970));
        } else {
            titleLayout.setBackgroundDrawable(null);
            headerLayout.setBackgroundDrawable(ResourceUtil.getDrawableByName("kk_meshow_vert_top_avatar_backgound9"));
            closeButton.setImageResource(ResourceUtil.getDrawableResOrDefault("kk_meshow_vert_top_close"));
            nicknameView.setTextColor(context.getResources().getColor(2131101073));
            timeView.setTextColor(context.getResources().getColor(2131101073));
        }
        // The adapter's header view gets the same news after the dialog header is updated.
        DynamicVideoRecyclerAdapter adapter2 = adapter;
        if (adapter2 != null) {
            adapter2.updateHeaderNews(currentNews);
        }
    }

    /**
     * Builds a report of type 3 for the current news with reason i. roomId is set only when newsId
     * is positive, and extraInfo only when sourceName is non-empty. On success the reason number
     * selects the logged action event, and a toast is shown.
     */
    private void submitReport(int i) {
        CommitReportV2 commitReportV2 = new CommitReportV2();
        commitReportV2.setReportType(3);
        long j = currentNews.newsId;
        if (j > 0) {
            commitReportV2.setRoomId(j);
        }
        if (!TextUtils.isEmpty(currentNews.sourceName)) {
            commitReportV2.setExtraInfo(currentNews.sourceName);
        }
        commitReportV2.reportTime = currentNews.publishTime;
        commitReportV2.setStatus(i);
        HttpTaskManager.getInstance().enqueueTask(new UserReportReq(context, commitReportV2, new IHttpCallback<RcParser>() {
            public void onResponse(RcParser rcParser) throws Exception {
                if (rcParser.isSuccess()) {
                    Util.logActionEventByIndex(context, commitReportV2.getStatus());
                    Util.showShortToastRes(2131823022);
                }
            }
        }));
    }

    final void updateTitleTranslation() {
        // The comment view slides up as the list scrolls. Translation is 58 dp minus the scroll
        // offset, clamped between 0 and 58 dp. For example, with 58 dp equal to 174 px, an offset
        // of 20 px gives 154 px, and any offset past 174 px gives 0.
        float computeVerticalScrollOffset = recyclerView.computeVerticalScrollOffset();
        if (computeVerticalScrollOffset < 0.0f) {
            commentView.setTranslationY(Util.dpToPxContext(context, 58.0f));
        } else if (computeVerticalScrollOffset >= 0.0f && computeVerticalScrollOffset <= Util.dpToPxContext(context, 58.0f)) {
            commentView.setTranslationY(Util.dpToPxContext(context, 58.0f) - computeVerticalScrollOffset);
        } else {
            commentView.setTranslationY(0.0f);
        }
    }

    /**
     * The target row is aligned below the title bar, offset by the title's measured height plus
     * Global.deviceLevel.
     */
    final void scrollToPosition(int i) {
        float measuredHeight = titleLayout.getMeasuredHeight() + Global.deviceLevel;
        int findFirstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int findLastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        // Targets at or above the first visible row use a plain smooth scroll.
        if (i <= findFirstVisibleItemPosition) {
            recyclerView.smoothScrollToPosition(i);
        } else if (i <= findLastVisibleItemPosition) {
            // For a visible target, getChildAt takes an index relative to the first visible row;
            // first 2 and target 4 read child 2. The list then scrolls by that row's top minus 30
            // dp and the title offset.
            int top = recyclerView.getChildAt(i - findFirstVisibleItemPosition).getTop();
            recyclerView.smoothScrollBy(0, top - Util.dpToPxDensity(30.0f) - (int) measuredHeight);
        } else {
            recyclerView.smoothScrollToPosition(i);
            pendingScroll = true;
        }
    }

    /**
     * Empties the list in place and disables swipe-to-back, since there is nothing to swipe to.
     * When the list is already null, only newsPosition is reset.
     */
    final void resetNewsList() {
        newsPosition = 0;
        List<UserNews> list = newsList;
        if (list != null) {
            list.clear();
            SwipeBackLayout swipeBackLayout2 = swipeBackLayout;
            if (swipeBackLayout2 != null) {
                swipeBackLayout2.setEnablePullToBack(false);
            }
        }
    }

    /**
     * Own news, meaning newsId equals the logged-in user id, gets only a delete item. Other news
     * gets an optional item when Util.hasUnreadNews is true, followed by a report item.
     */
    final void showMoreMenu() {
        if (context == null) {
            return;
        }
        Util.hideSoftInputFromEdit(context, commentView.commentInput);
        boolean isOwnNews = currentNews.newsId == MeshowSetting.getInstance().getUserId();
        ReportContextMenu reportContextMenu = new ReportContextMenu(context);
        if (isOwnNews) {
            reportContextMenu.addColoredItem(2131821957, 2131100865, new View.OnClickListener() {
                @SuppressLint("ResourceAsColor")
                public void onClick(View view) {
                    confirmDeleteNews();
                    reportContextMenu.dismiss();
                }
            }, 2131297318);
        } else {
            if (Util.hasUnreadNews(currentNews)) {
                reportContextMenu.addColoredItem(2131825691, 2131099970, new View.OnClickListener() {
                    public void onClick(View view) {
                        // Player states 4 and 7 block this action with a toast; otherwise
                        // pendingDelete is set and the whole dialog is dismissed.
                        if (adapter.getPlayerState() == 4 || adapter.getPlayerState() == 7) {
                            reportContextMenu.dismiss();
                            Util.showShortToastAsync(context.getString(2131821106));
                            return;
                        }
                        pendingDelete = true;
                        reportContextMenu.dismiss();
                        dialog.dismiss();
                    }
                }, 2131297319);
            }
            reportContextMenu.addColoredItem(2131826675, 2131099970, new View.OnClickListener() {
                public void onClick(View view) {
                    // Visitors are sent to login instead of fetching report info.
                    if (CommonSetting.getInstance().isVisitor()) {
                        Util.startLoginDefault(context);
                        reportContextMenu.dismiss();
                        return;
                    }
                    requestReportInfo();
                    reportContextMenu.dismiss();
                }
            }, 2131297320);
        }
        reportContextMenu.show();
    }

    /**
     * praise true sends a praise request and false cancels it. The result arrives in onResponse
     * under expected codes 20006026 and 20006027.
     */
    final void toggleNewsPraise(boolean praise) {
        Log.logNetwork(TAG, "zan boolean = " + praise);
        // Visitors go to login, and users who need phone binding get a prompt; neither path sends
        // a request.
        if (requireLogin()) {
            return;
        }
        if (Util.needsPhoneBinding()) {
            Util.showForgotPasswordPrompt(context);
        } else if (praise) {
            HttpTaskManager.getInstance().enqueueTask(new AddNewsPraiseReq(context, currentNews.publishTime));
            MeshowUtilActionEvent.insertEvent("197", "19702");
        } else {
            HttpTaskManager.getInstance().enqueueTask(new CancelNewsPraiseReq(context, currentNews.publishTime));
            MeshowUtilActionEvent.insertEvent("197", "19708");
        }
    }

    final void showSharePopup() {
        RoomPoper roomPoper = popper;
        // Does nothing while a share popup is already showing, or without a popper or current
        // news.
        if (roomPoper == null || !roomPoper.isShowing() || !(popper.getPopable() instanceof ShareTypePop)) {
            if (currentNews != null && roomPoper != null) {
                if (Util.needsPhoneBinding()) {
                    Util.showForgotPasswordPrompt(context);
                    return;
                }
                // The window is dimmed to half alpha while the popup shows, and the dismiss
                // listener restores full alpha.
                popper.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    public void onDismiss() {
                        Util.setWindowAlpha(context, 1.0f);
                    }
                });
                Util.showShareTypePop(context, popper, currentNews, 11);
                Util.setWindowAlpha(context, 0.5f);
            }
        }
    }

    /**
     * l is unboxed, so it must not be null. The same value is passed as both ids to FollowReq. A
     * missing token sends the user to login, as being a visitor does.
     */
    final void followUser(Long l) {
        if (!MeshowSetting.getInstance().isVisitor() && MeshowSetting.getInstance().getToken() != null) {
            HttpTaskManager.getInstance().enqueueTask(new FollowReq(context, l.longValue(), l.longValue()));
        } else {
            UserLogin.launch(context);
        }
    }

    final void reloadComments() {
        // The flags only mark a load in flight when hasMore is set; loadComments is called in
        // every case from the current offset.
        if (hasMore && !loadingComments) {
            loadingComments = true;
        }
        loadComments(commentOffset, commentPageSize);
    }

    /**
     * The first button praises the comment and the second opens the comment input.
     */
    public void showCommentOptions(final NewsComment newsComment) {
        new KKDialog.Builder(context).setSubMessageRes(2131822128).setFirstButtonRes2(2131822130, dialog -> praiseComment(newsComment, dialog)).setSecondButtonRes(2131822129, dialog -> onCommentActionCancel(dialog)).create2().show();
    }

    /**
     * A single delete item is shown with cancel at index 1. i is the adapter position carried
     * through to deleteComment.
     */
    final void showCommentMenu(final NewsComment newsComment, final int i) {
        IosContextMenu iosContextMenu = new IosContextMenu(context);
        iosContextMenu.setCancelItemIndex(1);
        iosContextMenu.addItem(2131821957, 2131101054, view -> showDeleteCommentConfirm(newsComment, i, iosContextMenu, view), 2131297317);
        iosContextMenu.showMenu();
    }

    public void loadHotNews(int page, int size) {
        // page is used as an offset; onSwipeNavigate passes loadedCount.
        HttpTaskManager.getInstance().enqueueTask(GetHotNewsReq.ofSecondary(context, page, size, parser -> handleHotNews(parser)));
    }

    /**
     * News items are appended to newsList and enable swipe-to-back. Topics are not stored but
     * still count toward loadedCount; for example, 18 news and 2 topics raise it by 20, so the
     * next page starts after both.
     */
    private void handleHotNews(HotNewsListParser hotNewsListParser) throws Exception {
        if (hotNewsListParser.getResultCode() == 0) {
            List<UserNews> news = hotNewsListParser.getNews();
            List hotTopics = hotNewsListParser.getTopics();
            if (news != null && newsList != null) {
                newsList.addAll(news);
                loadedCount += news.size();
                if (newsList.size() > 0 && swipeBackLayout != null) {
                    swipeBackLayout.setEnablePullToBack(true);
                }
            }
            if (hotTopics != null) {
                loadedCount += hotTopics.size();
            }
        }
    }

    /**
     * Hides itself after the frame count times 50 ms, so 24 frames show for 1200 ms. Nothing
     * happens once loadingView is null.
     */
    private void showLoadingAnimation() {
        ImageView imageView = loadingView;
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
            loadingAnimation.start();
            handler.postDelayed(() -> hideLoading(), loadingAnimation.getFrameCount() * 50);
        }
    }

    final void setVideoPageFlag() {
        Global.retryCount = 9;
    }

    /**
     * Moves one item right or left in newsList. When within 5 of the end it prefetches 20 more.
     * Leaving the range keeps currentIndex at the nearest end and shows a toast, with no news change.
     */
    final void onSwipeNavigate(SwipeBackLayout.DragEdge dragEdge) {
        // The current video is released first, even when the move below fails.
        DynamicVideoRecyclerAdapter adapter2 = adapter;
        if (adapter2 != null) {
            adapter2.releaseVideo();
        }
        if (newsList == null || newsList.size() == 0) {
            Util.showShortToastAsync(context.getString(2131824104));
            return;
        }
        // The prefetch runs only when playerListener reports playable, and it happens before the
        // index moves.
        if (currentIndex >= newsList.size() - 5) {
            DynamicVideoPlayerListener dynamicVideoPlayerListener = playerListener;
            if (dynamicVideoPlayerListener != null && dynamicVideoPlayerListener.isPlayable()) {
                loadHotNews(loadedCount, 20);
            }
        }
        if (dragEdge == SwipeBackLayout.DragEdge.RIGHT) {
            currentIndex++;
        } else if (dragEdge == SwipeBackLayout.DragEdge.LEFT) {
            currentIndex--;
        }
        if (currentIndex >= newsList.size() || currentIndex < 0) {
            // For example, with 10 items at index 9, a right swipe reaches 10 and is set back to
            // 9.
            currentIndex = currentIndex < 0 ? 0 : newsList.size() - 1;
            Util.showShortToastAsync(context.getString(2131824104));
            return;
        }
        // setCurrentNews shows the list entry at once, and fetchNewsDetail then replaces it with
        // the server copy on success.
        newsPosition = 0;
        setCurrentNews(newsList.get(currentIndex));
        fetchNewsDetail();
        if (dragEdge == SwipeBackLayout.DragEdge.RIGHT) {
            MeshowUtilActionEvent.insertEvent("197", "19713");
        } else if (dragEdge == SwipeBackLayout.DragEdge.LEFT) {
            MeshowUtilActionEvent.insertEvent("197", "19714");
        }
    }

    final void release() {
        // Pending handler work is removed before fields are nulled, so a scheduled hideLoading
        // cannot run against a null loadingView.
        AudioManagerHelper.getInstance().releaseFocus();
        Handler handler2 = handler;
        if (handler2 != null) {
            handler2.removeCallbacksAndMessages(null);
        }
        // Set before the handler is dropped, so the keyboard callbacks can test it instead of
        // posting to a null handler.
        released = true;
        handler = null;
        List<UserNews> list = newsList;
        if (list != null) {
            list.clear();
            newsList = null;
        }
        currentIndex = 0;
        currentNews = null;
        dialog = null;
        swipeBackLayout = null;
        newsPosition = 0;
        loadingView = null;
        spacerView = null;
        commentView = null;
        recyclerView = null;
        titleLayout = null;
        headerLayout = null;
        nicknameView = null;
        timeView = null;
        avatarView = null;
        followView = null;
        closeButton = null;
        popper = null;
        layoutManager = null;
        adapter = null;
        pendingDelete = false;
    }

    public void setCurrentNews(UserNews userNews) {
        // A null argument is ignored. Pull-to-back is re-enabled only when the list has items.
        if (userNews != null) {
            pulling = false;
            if (swipeBackLayout != null && newsList != null && newsList.size() > 0) {
                swipeBackLayout.setEnablePullToBack(true);
            }
            // The list returns to the top before the new item is bound, so the header row is
            // visible.
            recyclerView.scrollToPosition(0);
            currentNews = userNews;
            currentIndex = indexOfNews(userNews);
            commentView.setUserNews(currentNews);
            // commentOffset is reset before reloadComments below, so comments for the new item
            // start from the beginning.
            commentOffset = 0;
            updateHeader();
            DynamicVideoRecyclerAdapter adapter2 = adapter;
            if (adapter2 != null) {
                // resumeOnBind is set before updateNews, and the player controller is pointed at
                // the same news.
                adapter2.resumeOnBind = true;
                adapter2.updateNews(userNews, newsPosition, lightBackground);
                adapter.setControllerNews(currentNews);
            }
            // Items without a positive newsId are completed by fetching their detail, which calls
            // back into this method.
            if (currentNews.newsId <= 0) {
                fetchNewsDetail();
            }
            reloadComments();
            Log.logNetwork(TAG, "item = " + userNews);
        }
    }

    /**
     * Status 1 sends a cancel request and any other status sends an add. Each request builds an
     * AddPraiseParser holding the comment, so onResponse can clone it and flip its status. Result
     * 6190002 is accepted alongside 0.
     */
    public void togglePraise(final NewsComment newsComment) {
        if (!requireLogin()) {
            if (Util.needsPhoneBinding()) {
                Util.showForgotPasswordPrompt(context);
            } else if (newsComment.status == 1) {
                HttpTaskManager.getInstance().enqueueTask(new CancelPraiseReq(context, newsComment.newsId) {
                    public long[] getIgnoredErrorCodes() {
                        return new long[]{0, 6190002};
                    }

                    public Parser createParser() {
                        return new AddPraiseParser(newsComment);
                    }
                });
                MeshowUtilActionEvent.insertEvent("197", "19707");
            } else {
                HttpTaskManager.getInstance().enqueueTask(new AddPraiseReq(context, newsComment.newsId) {
                    public long[] getIgnoredErrorCodes() {
                        return new long[]{0, 6190002};
                    }

                    public Parser createParser() {
                        return new AddPraiseParser(newsComment);
                    }
                });
                MeshowUtilActionEvent.insertEvent("197", "19710");
            }
        }
    }

    public void dismissDialog() {
        // Dismisses only a dialog that is still present and showing.
        BaseDialog baseDialog = dialog;
        if (baseDialog != null && baseDialog.isShowing()) {
            dialog.dismiss();
        }
    }

    // Collapses the keyboard spacer and lets the page swipe again.
    @Override
    public void onKeyboardHidden() {
        if (released) {
            return;
        }
        // Posted through the handler. It acts only if a shown event set pulling, so repeated
        // hidden events do nothing.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!pulling) {
                    return;
                }
                pulling = false;
                // Swipe-to-back returns only when there is something to swipe to.
                if (swipeBackLayout != null && newsList != null && newsList.size() > 0) {
                    swipeBackLayout.setEnablePullToBack(true);
                }
                if (spacerView != null) {
                    // The cached layout params are shared with onKeyboardShown.
                    if (spacerLayoutParams == null) {
                        spacerLayoutParams = (RelativeLayout.LayoutParams) spacerView.getLayoutParams();
                    }
                    spacerLayoutParams.height = 0;
                    spacerView.setLayoutParams(spacerLayoutParams);
                }
                if (commentView != null) {
                    commentView.onSizeChangedListener(false);
                }
            }
        });
    }

    // Grows the spacer to the keyboard height and blocks swiping while it is shown.
    @Override
    public void onKeyboardShown(int height) {
        if (released) {
            return;
        }
        // Repeated shown events are ignored while pulling is true, so a new height applies only
        // after a hidden event clears it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (pulling) {
                    return;
                }
                pulling = true;
                if (swipeBackLayout != null) {
                    swipeBackLayout.setEnablePullToBack(false);
                }
                if (spacerView != null) {
                    if (spacerLayoutParams == null) {
                        spacerLayoutParams = (RelativeLayout.LayoutParams) spacerView.getLayoutParams();
                    }
                    spacerLayoutParams.height = height;
                    spacerView.setLayoutParams(spacerLayoutParams);
                }
                if (commentView != null) {
                    commentView.onSizeChangedListener(true);
                }
            }
        });
    }

    public void deleteComment(NewsComment newsComment, int i) {
        // The parser carries the comment and its position as extras; onResponse reads the
        // NewsComment extra to remove it from the adapter.
        HttpTaskManager.getInstance().enqueueTask(new DeleteNewsCommentReq(context, newsComment.newsId) {
            public Parser createParser() {
                RcParser rcParser = new RcParser();
                rcParser.putExtra("NewsComment", newsComment);
                rcParser.putExtra("position", i);
                return rcParser;
            }
        });
    }

    /**
     * Handles results routed to this object by their expected code. Several branches read
     * currentNews or view fields and skip them when they are null.
     */
    public void onResponse(Parser parser) throws Exception {
        if (parser.getExpectedCode() == 20006003) {
            // Result 0 shows a toast, closes the dialog and logs a page event; any other result
            // shows a failure toast and is logged.
            if (parser.getResultCode() == 0) {
                long longValue = (Long) parser.getExtra("newsId");
                DynamicPublishManager.getInstance().isSavedDynamic(longValue);
                Util.showShortToastRes(2131824044);
                dismissDialog();
                MeshowUtilActionEvent.insertNormalPage(context, "84", "9102");
                return;
            }
            Util.showShortToastRes(2131824045);
            Log.logWarning("xxx", "delete fail rc = " + parser.getResultCode());
        } else if (parser.getExpectedCode() == -65519) {
            // The AppMsgParser extra holds a UserNewsComment, whose comment is inserted into the
            // adapter before the input is cleared.
            if (parser instanceof AppMsgParser) {
                if (adapter != null) {
                    UserNewsComment userNewsComment = (UserNewsComment) ((AppMsgParser) parser).getExtra();
                    adapter.insertComment(userNewsComment.newsComment);
                }
                if (commentView != null) {
                    Util.hideSoftInputFromEdit(context, commentView.commentInput);
                    commentView.clearInput();
                }
                MeshowUtilActionEvent.insertEvent("197", "19709");
            }
        } else if (parser.getExpectedCode() == 20006006) {
            // Only result 0 removes the comment, using the instance stored by deleteComment.
            if (parser.getResultCode() == 0) {
                NewsComment newsComment = (NewsComment) parser.getExtra("NewsComment");
                DynamicVideoRecyclerAdapter adapter2 = adapter;
                if (adapter2 != null) {
                    adapter2.removeComment(newsComment);
                }
            }
        } else if (parser.getExpectedCode() != 20006005) {
            if (parser.getExpectedCode() == 20006026) {
                // On success currentNews is marked read and reportCount goes up by one, and then
                // the animation plays and the adapter rebinds. Failure only shows a toast.
                if (parser.isSuccess()) {
                    Log.logNetwork(TAG, "zan on res true");
                    currentNews.read = true;
                    currentNews.reportCount++;
                    showLoadingAnimation();
                    refreshAdapterNews();
                } else {
                    Util.showShortToastAsync(context.getString(2131827684));
                }
            } else if (parser.getExpectedCode() == 20006027) {
                // The mirror of the branch above: read is cleared and reportCount goes down by
                // one, with no animation.
                if (parser.isSuccess()) {
                    Log.logNetwork(TAG, "zan on res false");
                    currentNews.read = false;
                    currentNews.reportCount--;
                    refreshAdapterNews();
                } else {
                    Util.showShortToastAsync(context.getString(2131827652));
                }
            } else if (parser.getExpectedCode() == 20006028) {
                // A clone of the comment carried by the parser gets status 0 and replyType
                // decremented, so likeComment gets a fresh object.
                if (parser.getResultCode() == 0 || parser.getResultCode() == 6190002) {
                    NewsComment newsComment2 = (NewsComment) ((AddPraiseParser) parser).comment.clone();
                    newsComment2.status = 0;
                    newsComment2.replyType--;
                    DynamicVideoRecyclerAdapter adapter3 = adapter;
                    if (adapter3 != null) {
                        adapter3.likeComment(newsComment2);
                    }
                }
            } else if (parser.getExpectedCode() == 20006019) {
                long resultCode = parser.getResultCode();
                // The clone gets status 1 and replyType incremented. Its id is passed to
                // addPendingId before likeComment. The page event id depends on whether the result
                // was 0 or 6190002.
                if (resultCode == 0 || resultCode == 6190002) {
                    NewsComment newsComment3 = (NewsComment) ((AddPraiseParser) parser).comment.clone();
                    DynamicVideoRecyclerAdapter adapter4 = adapter;
                    if (adapter4 != null) {
                        newsComment3.status = 1;
                        newsComment3.replyType++;
                        adapter4.addPendingId(newsComment3.newsId);
                        adapter.likeComment(newsComment3);
                    }
                    AddCommentView addCommentView = commentView;
                    if (addCommentView != null) {
                        Util.hideSoftInputFromEdit(context, addCommentView.commentInput);
                        commentView.clearInput();
                    }
                    MeshowUtilActionEvent.insertNormalPage(context, "84", resultCode == 6190002 ? "8009" : "8008");
                }
            } else if (parser.getExpectedCode() == 10003001) {
                // Only a follow of the current news's newsId sets shareCount to 1 and hides the
                // button.
                if (parser.isSuccess() && (parser instanceof FollowParser)) {
                    Util.showShortToastRes(2131822525);
                    long followId = ((FollowParser) parser).getFollowId();
                    if (currentNews.newsId == followId) {
                        currentNews.shareCount = 1;
                        if (followView != null) {
                            followView.setVisibility(View.GONE);
                        }
                    }
                }
            } else if (parser.getExpectedCode() == 10003002) {
                // Cancelling restores shareCount to 0. The button becomes visible again unless
                // newsId is the current user id.
                if (parser.isSuccess() && (parser instanceof CancelFollowParser)) {
                    long followId2 = ((CancelFollowParser) parser).getFollowId();
                    if (currentNews.newsId == followId2) {
                        currentNews.shareCount = 0;
                        if (followView != null) {
                            followView.setVisibility(currentNews.newsId == CommonSetting.getInstance().getUserId() ? View.GONE : View.VISIBLE);
                        }
                    }
                }
            } else if (parser.getExpectedCode() == -65501) {
                // This code only triggers a fresh detail fetch, which then calls setCurrentNews.
                fetchNewsDetail();
            } else if (parser instanceof AppMsgParser) {
                AppMsgParser appMsgParser = (AppMsgParser) parser;
                if (parser.getExpectedCode() == -65511) {
                    DynamicVideoRecyclerAdapter adapter5 = adapter;
                    if (adapter5 != null) {
                        adapter5.pauseVideo();
                    }
                } else if (parser.getExpectedCode() == -65416) {
                    DynamicVideoRecyclerAdapter adapter6 = adapter;
                    if (adapter6 != null && Util.hasUnreadNews(currentNews)) {
                        adapter6.resumeVideo();
                    }
                }
            }
        }
    }
}
