/*
 * Extends the comment item view of a news post with a praise counter, a comment counter and a more
 * menu offering share, delete or report. Clicks pass login and phone-binding gates before
 * enqueuing requests on HttpTaskManager, and most actions also log a page event chosen by
 * fromType. The news object and fromType come from the parent view; news.publishTime is passed to
 * the praise and delete requests and used as the report time. Reporting first fetches report info,
 * then shows a second menu whose items each submit one status code.
 */
package com.galmeto.meshow.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.kkbasiclib.callbacks.Callback0;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.sns.http.parser.KKParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetReportInfo;
import com.galmeto.kkcommon.struct.CommitReportV2;
import com.galmeto.kkcommon.struct.NewsComment;
import com.galmeto.kkcommon.struct.ReportInfoBean;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.kkcommon.util.KKDialog;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.ReportContextMenu;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.R;
import com.galmeto.meshow.room.sns.req.AddNewsPraiseReq;
import com.galmeto.meshow.room.sns.req.CancelNewsPraiseReq;
import com.galmeto.meshow.room.sns.req.DeleteNewsReq;
import com.galmeto.meshow.room.sns.req.UserReportReq;

public class DynamicContentCommentMoreView extends DynamicContentCommentView {
    private RelativeLayout praiseLayout;
    private ImageView praiseIcon;
    private TextView praiseCountText;

    private RelativeLayout commentLayout;
    private ImageView shareIcon;
    private TextView commentCountText;

    private ImageView moreIcon;

    /**
     * Public, and also settable through setShareDynamicListener; the share menu item calls it with
     * the bound news.
     */
    public IShareDynamicListener shareListener;

    /**
     * Cached from the last report-info response; a value of 2 blocks reporting.
     */
    private int reportStatus = 0;

    public DynamicContentCommentMoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DynamicContentCommentMoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void bindNews(UserNews news, int pos) {
        super.bindNews(news, pos);
        // Redraws the counters after the parent binds the new item, without animation.
        updateCountViews(false);
    }

    @Override
    public void addComment(NewsComment comment, boolean order) {
        super.addComment(comment, order);
        // The counters are redrawn after the parent has added the comment.
        updateCountViews(false);
    }

    @Override
    protected void initViews() {
        super.initViews();

        praiseLayout = (RelativeLayout) findViewById(R.id.praise_layout);
        praiseIcon = (ImageView) findViewById(R.id.praise_icon);
        praiseCountText = (TextView) findViewById(R.id.praise_count);

        commentLayout = (RelativeLayout) findViewById(R.id.comment_layout);
        shareIcon = (ImageView) findViewById(R.id.share_icon);
        commentCountText = (TextView) findViewById(R.id.comment_count);

        moreIcon = (ImageView) findViewById(R.id.dynamic_more_icon);

        praiseIcon.setBackgroundResource(R.drawable.kk_dynamic_praise_selector);
        praiseCountText.setTextColor(context.getResources().getColor(R.color.kk_dynamic_praise_color));

        shareIcon.setBackgroundResource(R.drawable.kk_dynamic_share_icon);
        commentCountText.setTextColor(context.getResources().getColor(R.color.kk_dynamic_praise_color));

        // While news is still null the counts fall back to 0, so the placeholder labels show.
        updateCountViews(false);

        praiseLayout.setOnClickListener(v -> onPraiseClicked(v));
        commentLayout.setOnClickListener(v -> onCommentClicked(v));
        moreIcon.setOnClickListener(v -> trackMoreClick(v));
    }

    private void trackMoreClick(View view) {
        showMoreMenu();

        // Only fromType 4 and 1 are logged here; other sources just open the menu.
        if (fromType == 4) {
            MeshowUtilActionEvent.insertNormalPage(context, getPagePosition(fromType), "19806");
        } else if (fromType == 1) {
            MeshowUtilActionEvent.insertNormalPage(context, getPagePosition(fromType), "19610");
        }
    }

    private void onPraiseClicked(View view) {
        togglePraise();
    }

    private void onCommentClicked(View view) {
        // The gates run in order. If config disables comments, a popup shows; a visitor is sent to
        // login; an account needing phone binding gets a prompt. Tracking only happens once all
        // three pass.
        if (MeshowSetting.getInstance().getMeshowAppConfig().getAddComment() == 0) {
            showPopupDialog(context);
            return;
        }

        if (CommonSetting.getInstance().isVisitor()) {
            Util.startLoginDefault(context);
            return;
        }

        if (Util.needsPhoneBinding()) {
            Util.showForgotPasswordPrompt(context);
            return;
        }


        // The listener receives this view and the bound news; no request is sent from here.
        if (addCommentListener != null) {
            addCommentListener.onCommentAdded(this, news);
        }

        if (fromType == 4) {
            MeshowUtilActionEvent.insertNormalPage(context, getPagePosition(this.fromType), "19805");
        } else if (fromType == 0) {
            MeshowUtilActionEvent.insertNormalPage(context, getPagePosition(this.fromType), "19507");
        } else if (fromType == 1) {
            MeshowUtilActionEvent.insertNormalPage(context, getPagePosition(fromType), "19608");
        }
    }

    private void updateCountViews(boolean animate) {
        // These defaults apply when no news is bound: zero counts and not praised.
        int praiseCount = 0;
        int commentCount = 0;
        boolean amIClick = false;

        if (news != null) {
            // The praise count is read from reportCount, the praised flag from read, and the
            // comment count from viewCountOld.
            praiseCount = news.reportCount;
            amIClick = news.read;
            commentCount = news.viewCountOld;
        }

        if (amIClick) {
            praiseIcon.setBackgroundResource(R.drawable.kk_dynamic_praise_selected);
            // The zoom plays only when asked for and not for fromType 2. Both axes scale together
            // through 1, 1.7, 1, 1.3, 1 over 800 ms.
            if (animate && fromType != 2) {
                ObjectAnimator zoomX = ObjectAnimator.ofFloat(praiseIcon, "scaleX", 1F, 1.7F, 1F, 1.3F, 1F);
                ObjectAnimator zoomY = ObjectAnimator.ofFloat(praiseIcon, "scaleY", 1F, 1.7F, 1F, 1.3F, 1F);
                AnimatorSet zoomSet = new AnimatorSet();
                zoomSet.setDuration(800);
                zoomSet.play(zoomX).with(zoomY);
                zoomSet.start();
            }
            praiseCountText.setTextColor(context.getResources().getColor(R.color.kk_white));
        } else {
            praiseIcon.setBackgroundResource(R.drawable.kk_dynamic_praise_selector);
            praiseCountText.setTextColor(context.getResources().getColor(R.color.kk_dynamic_praise_color));
        }

        // A zero count shows the label text instead of the digit 0; the comment count follows the
        // same rule below.
        if (praiseCount == 0) {
            praiseCountText.setText(context.getString(R.string.kk_dynamic_like));
        } else {
            praiseCountText.setText(String.valueOf(praiseCount));
        }

        if (commentCount == 0) {
            commentCountText.setText(context.getString(R.string.kk_dynamic_comment));
        } else {
            commentCountText.setText(String.valueOf(commentCount));
        }
    }


    public void setShareDynamicListener(IShareDynamicListener listener) {
        shareListener = listener;
    }

    /**
     * 点赞或则取消点赞
     */
    private void togglePraise() {
        if (CommonSetting.getInstance().isVisitor()) {
            Util.startLoginDefault(context);
            return;
        }

        if (Util.needsPhoneBinding()) {
            Util.showForgotPasswordPrompt(context);
            return;
        }


        // news must already be bound, because nothing checks it for null. A praised post gets a
        // cancel request and any other post an add, both keyed by publishTime.
        if (news.read) {
            // 取消点赞
            CancelNewsPraiseReq req = new CancelNewsPraiseReq(context, news.publishTime);
            HttpTaskManager.getInstance().enqueueTask(req);
        } else {
            // 点赞
            AddNewsPraiseReq req = new AddNewsPraiseReq(context, news.publishTime);
            HttpTaskManager.getInstance().enqueueTask(req);
        }

        // news.read is not changed in this method, so the event id reflects the state before the
        // toggle.
        if (fromType == 4) {
            MeshowUtilActionEvent.insertNormalPage(context, getPagePosition(fromType), news.read ?
                    "19808" : "19804");
        } else if (fromType == 0) {
            MeshowUtilActionEvent.insertNormalPage(context, getPagePosition(fromType), news.read ?
                    "19510" : "19505");
        } else if (fromType == 1) {
            MeshowUtilActionEvent.insertNormalPage(context, getPagePosition(fromType), news.read ?
                    "19605" : "19604");
        }
    }

    @Override
    protected void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.kk_dynamic_content_item_more, this, true);
    }

    public interface IShareDynamicListener {
        public void onShare(UserNews news);
    }

    @Override
    protected void notifyDoubleTap() {
        super.notifyDoubleTap();
        // A double tap acts like a praise tap, so on an already praised post it sends the cancel
        // request.
        togglePraise();
    }

    private void showMoreMenu() {
        // The post counts as the user's own when newsId equals the logged-in user id.
        boolean myNews = news.newsId == MeshowSetting.getInstance().getUserId();
        ReportContextMenu popView = new ReportContextMenu(context);

        // Share is offered only while the application reports itself in the foreground.
        if (KKCommonApplication.getInstance().getForeground()) {
            popView.addColoredItem(R.string.kk_share, R.color.kk_dynamic_menu_item_normal, v -> onShareMenuItem(popView, v),
                    2131297317);
        }
        if (myNews) {
            // Own posts get a delete item only when likeCount equals UserNews.maxPicCount;
            // otherwise the menu has no delete entry.
            if (news.likeCount == UserNews.maxPicCount) {
                popView.addColoredItem(com.galmeto.kkcommon.R.string.kk_delete, R.color.kk_white, v -> onDeleteMenuItem(popView, v),
                        2131297318);
            }
        } else {
            // Other users' posts get a report item instead of delete.
            popView.addColoredItem(R.string.kk_room_report, R.color.kk_guardian_next_btn_bg, v -> onReportMenuItem(popView, v),
                    2131297320);
            popView.bindConfirmAction(1);
        }
        popView.show();
    }

    private void onShareMenuItem(ReportContextMenu popView, View v) {
        // The phone-binding check returns before dismiss, so the menu stays open behind the
        // prompt.
        if (Util.needsPhoneBinding()) {
            Util.showForgotPasswordPrompt(context);
            return;
        }

        if (shareListener != null) {
            shareListener.onShare(news);
        }
        popView.dismiss();
    }

    private void onReportMenuItem(ReportContextMenu popView, View v) {
        // Visitors are sent to login and the menu closes; the report flow does not start.
        if (CommonSetting.getInstance().isVisitor()) {
            Util.startLoginDefault(context);
            popView.dismiss();
            return;
        }

        MeshowUtilActionEvent.insertNormalPage(context, "202", "20201");
        fetchReportInfo();
        popView.dismiss();
    }

    private void fetchReportInfo() {
        GetReportInfo getReportInfo = new GetReportInfo(context, this::onReportInfoLoaded);
        HttpTaskManager.getInstance().enqueueTask(getReportInfo);
    }

    private void onReportInfoLoaded(KKParser httpParser) throws Exception {
        // The data is cast without a type check, so the response must carry a ReportInfoBean.
        ReportInfoBean reportInfoBean = (ReportInfoBean) httpParser.getData();

        reportStatus = reportInfoBean.reportStatus;

        // Status 2 ends here with a toast; any other value opens the reason menu.
        if (reportStatus == 2) {
            // 已经受过处罚, 不能举报
            Util.showShortToastRes(R.string.kk_report_has_been_punished);
        } else {
            ReportContextMenu reportPopupView = new ReportContextMenu(context);
            // Handler names don't match the status they send; what counts is the reportOptionN
            // method each one calls. For example, this type9 item submits 3 and the type10 item
            // below submits 6.
            reportPopupView.addItem(R.string.kk_room_report_type9, v -> onReportOption3Click(reportPopupView, v));
            reportPopupView.addItem(R.string.kk_room_report_type10, v -> onReportOption5Click(reportPopupView, v));
            reportPopupView.addItem(R.string.kk_room_mod_report_flood, v -> onReportOption2Click(reportPopupView, v));
            reportPopupView.addItem(R.string.kk_room_report_type5, v -> onReportOption7Click(reportPopupView, v));
            reportPopupView.addItem(R.string.kk_room_report_type8, v -> onReportOption9ClickAlt(reportPopupView, v));
            reportPopupView.addItem(R.string.kk_room_report_type4, v -> onReportOption1Click(reportPopupView, v));
            reportPopupView.addItem(R.string.kk_room_report_type7, v -> onReportOption9Click(reportPopupView, v));
            reportPopupView.addItem(R.string.kk_room_report_type6, v -> onReportOption8Click(reportPopupView, v));
            reportPopupView.showReportLayout();
            reportPopupView.showTip();
            reportPopupView.show();
            // Here the confirm action is bound after show, while the first menu binds it before
            // show.
            reportPopupView.bindConfirmAction(1);
        }
    }

    private void onReportOption1Click(ReportContextMenu rpv, View v) {
        runCallback(() -> reportOption1(rpv));
    }

    /**
     * Invokes the callback at once on the calling thread, with no delay or scheduling.
     */
    private void runCallback(Callback0 callback) {
        callback.invoke();
    }

    private void reportOption1(ReportContextMenu rpv) {
        submitReport(1);
        rpv.dismiss();
    }

    private void onReportOption2Click(ReportContextMenu rpv, View v) {
        runCallback(() -> reportOption2(rpv));
    }

    private void reportOption2(ReportContextMenu rpv) {
        submitReport(2);
        rpv.dismiss();
    }

    private void onReportOption3Click(ReportContextMenu rpv, View v) {
        runCallback(() -> reportOption3(rpv));
    }

    private void reportOption3(ReportContextMenu rpv) {
        submitReport(3);
        rpv.dismiss();
    }

    private void onReportOption5Click(ReportContextMenu rpv, View v) {
        runCallback(() -> reportOption6(rpv));
    }

    private void reportOption6(ReportContextMenu rpv) {
        submitReport(6);
        rpv.dismiss();
    }

    private void onReportOption7Click(ReportContextMenu rpv, View v) {
        runCallback(() -> reportOption7(rpv));
    }

    private void reportOption7(ReportContextMenu rpv) {
        submitReport(7);
        rpv.dismiss();
    }

    private void onReportOption8Click(ReportContextMenu rpv, View v) {
        runCallback(() -> reportOption4(rpv));
    }

    private void reportOption4(ReportContextMenu rpv) {
        submitReport(4);
        rpv.dismiss();
    }

    private void onReportOption9Click(ReportContextMenu rpv, View v) {
        runCallback(() -> reportOption8(rpv));
    }

    private void reportOption8(ReportContextMenu rpv) {
        submitReport(8);
        rpv.dismiss();
    }

    private void onReportOption9ClickAlt(ReportContextMenu rpv, View v) {
        runCallback(() -> reportOption9(rpv));
    }

    private void reportOption9(ReportContextMenu rpv) {
        submitReport(9);
        rpv.dismiss();
    }

    private void submitReport(int status) {
        CommitReportV2 reportInfo = new CommitReportV2();
        // Every report from this view uses report type 3; only the status varies with the chosen
        // reason.
        reportInfo.setReportType(3);
        // The room id is set only for a positive newsId, and the extra info only for a non-empty
        // sourceName. Otherwise those fields keep the CommitReportV2 defaults.
        if (news.newsId > 0) {
            reportInfo.setRoomId(news.newsId);
        }
        if (!TextUtils.isEmpty(news.sourceName)) {
            reportInfo.setExtraInfo(news.sourceName);
        }
        reportInfo.reportTime = news.publishTime;
        reportInfo.setStatus(status);

        // The callback captures reportInfo so the success path can log by the status that was
        // submitted.
        UserReportReq req = new UserReportReq(context, reportInfo, parser -> onReportCommitted(reportInfo, parser));
        HttpTaskManager.getInstance().enqueueTask(req);
    }

    private void onReportCommitted(CommitReportV2 reportInfo, RcParser parser) throws Exception {
        // Failures show nothing to the user; only success logs the event and shows a toast.
        if (parser.isSuccess()) {
            Util.logActionEventByIndex(context, reportInfo.getStatus());
            Util.showShortToastRes(R.string.kk_user_report_message);
        }
    }

    private void onDeleteMenuItem(ReportContextMenu popView, View v) {
        // contentType 3 selects a different confirmation text.
        String msg = news.contentType == 3 ? context.getString(R.string.kk_delete_dynamic_hint) : context.getString(R.string.kk_delete_dynamic_content_hint);
        new KKDialog.Builder(context)
                .setSubMessage(msg)
                .setFirstButtonRes(com.galmeto.kkcommon.R.string.kk_delete, dialog -> deleteNews(dialog))
                .create2().show();
        // The menu closes at once, and deletion only happens if the dialog's delete button is
        // pressed.
        popView.dismiss();
    }

    private void deleteNews(KKDialog dialog) {
        // An anonymous subclass replaces the parser so that the response carries a newsId extra
        // holding the post's publishTime.
        DeleteNewsReq req = new DeleteNewsReq(context, news.publishTime) {
            @Override
            public Parser createParser() {
                Parser partner = new RcParser();
                partner.putExtra("newsId", DynamicContentCommentMoreView.this.news.publishTime);
                return partner;
            }
        };
        HttpTaskManager.getInstance().enqueueTask(req);
    }
}
