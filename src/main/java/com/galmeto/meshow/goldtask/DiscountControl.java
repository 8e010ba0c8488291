/*
 * Drives a sign-in and discount-box panel inside an existing view. The constructor looks up the
 * child views, wires the close and retry buttons, and sends two requests through HttpTaskManager.
 * The sign-info response goes to renderSignState, which sets the progress bar, both box states and
 * a single shared countdown. The odds response fills two lists, each with its own header. A
 * Handler ticks the countdown once a second and reloads both requests when it runs out, and a -121
 * message from HttpMessageDump also reloads them. Subclasses supply onClose and onRetry, and the
 * owner must call release to stop ticks and unregister.
 */
package com.galmeto.meshow.goldtask;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.galmeto.kkcommon.sns.http.parser.AppMsgParser;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.sns.req.GetDiscountOddsReq;
import com.galmeto.meshow.room.sns.req.GetSignInfoReq;
import com.galmeto.meshow.struct.DiscountOddsRangeInfo;
import com.galmeto.meshow.struct.DiscountOddsRangeList;
import com.galmeto.meshow.struct.DiscountOddsTypeInfo;
import com.galmeto.meshow.struct.SignBean;

import java.util.ArrayList;

/**
 * Also registered as an HttpMessageDump callback, so onResponse receives messages posted there
 * until release unregisters it.
 */
public abstract class DiscountControl implements IHttpCallback {
    /**
     * Read only in the constructor, where it selects the flag "0" (true) or "1" (false) sent with
     * the tracking event.
     */
    private boolean entryMode;
    /**
     * Created without an explicit Looper, so messages run on the looper of the thread that builds
     * this object, the same thread that touches the views. Each message 17 stands for one second:
     * it counts down, refreshes the display and reschedules itself only while time remains. Only
     * one chain runs, because every restart first clears the pending messages.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 17:
                    remainingSeconds--;
                    updateCountdown();
                    // When the count reaches 0 no further tick is scheduled, and updateCountdown
                    // has already started a reload in that case.
                    if (remainingSeconds > 0) {
                        countdownHandler.sendEmptyMessageDelayed(17, 1000L);
                    }
                    break;
            }
        }
    };
    private Context context;
    private View rootView;
    private TextView signStatus;

    /**
     * 普通宝箱相关ui
     */
    private ImageView primaryBoxIcon;
    private TextView primaryButton;

    /**
     * 高级宝箱相关ui
     */
    private ImageView seniorBoxIcon;
    private TextView seniorBoxStatus;

    /**
     * 倒计时相关ui
     */
    private LinearLayout timerLayout;
    private ImageView timerIcon;
    private TextView overTimeLabel;
    // 倒计时：以秒为单位的剩余时间
    private long remainingSeconds;
    private TextView actionButton;

    /**
     * Key returned by registration; release passes it back to unregister this instance.
     */
    private String dumpKey;
    private TextView countdownText;
    private TextView ruleText;
    private ProgressBar progressBar;
    private TextView signTimesText;
    // 普通宝箱概率ui
    private ImageView primaryArrow;
    private RecyclerView primaryRecycler;
    private DiscountAdapter primaryAdapter;
    // 高级宝箱概率ui
    private ImageView seniorArrow;
    private RecyclerView seniorRecycler;
    private DiscountAdapter seniorAdapter;

    /**
     * Order matters: views must be found before listeners are set and before loadData, because the
     * response callbacks write straight into these fields.
     */
    public DiscountControl(View view, Context context, boolean entryMode) {
        rootView = view;
        this.context = context;
        dumpKey = HttpMessageDump.getInstance().registerCallbackReturnKey(this);
        this.entryMode = entryMode;
        // Records one tracking event per construction, and the last argument tells the two entry
        // modes apart.
        if (entryMode) {
            MeshowUtilActionEvent.insertFilteredParams("630", "63007", "0");
        } else {
            MeshowUtilActionEvent.insertFilteredParams("630", "63007", "1");
        }
        initViews();
        bindListeners();
        loadData();
    }

    /**
     * Positions the normal-box icon and its button relative to the progress bar from measured
     * widths, so the margins mean something only once the views have been laid out. Example: a bar
     * width of 500, an icon layout width of 90 and a senior icon width of 80 give linePrecent 200.
     * The icon then gets a right margin of 200 + 30 - 80 = 150, and the button a right margin of
     * 30 + 200 = 230.
     */
    private void alignProgressMargins() {
        int progressWidth = progressBar.getWidth();
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) primaryBoxIcon.getLayoutParams();
        int linePrecent = progressWidth * 2 / 5;
        lp.rightMargin = linePrecent + 1 * lp.width / 3 - seniorBoxIcon.getWidth();
        primaryBoxIcon.setLayoutParams(lp);

        // 普通宝箱按钮居中
        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) primaryButton.getLayoutParams();
        lp1.rightMargin = 1 * lp.width / 3 + linePrecent;
        primaryButton.setLayoutParams(lp1);
    }

    /**
     * Callback for GetSignInfoReq; a failed response leaves the current UI unchanged and shows no
     * error.
     */
    private void handleSignInfo(ObjectValueParser<SignBean> httpParser) throws Exception {
        if (httpParser.isSuccess()) {
            renderSignState(httpParser.getValue());
        }
    }

    /**
     * Splits seconds into days, hours, minutes and seconds for the format string, and clamps
     * negatives to 0. Example: 90061 gives 90061 % 60 = 1 second, 1501 % 60 = 1 minute and 25
     * total hours, which is 1 hour and 1 day.
     */
    public static String formatCountdown(long totalSeconds) {
        if (totalSeconds < 0) {
            totalSeconds = 0;
        }
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        // 总小时数
        long totalHours = totalSeconds / 3600;
        long hours = totalHours % 24;
        long days = totalHours / 24;
        return Util.getStringWithArgs(R.string.discount_countdown_format, days, hours, minutes, seconds);
    }

    /**
     * Opens the purchase dialog for the senior box of the SignBean captured when the listener was
     * set, not of any later response.
     */
    private void onSeniorBoxClick(SignBean value, View view) {
        SignBean.BoxListBean boxBean = value.seniorBox;
        showBoxDialog(boxBean.boxId, boxBean.round);
    }

    private void initViews() {
        signStatus = rootView.findViewById(R.id.sign_status);
        primaryBoxIcon = rootView.findViewById(R.id.primary_box_icon);
        seniorBoxIcon = rootView.findViewById(R.id.senior_box_icon);
        primaryButton = rootView.findViewById(R.id.primary_box_button);
        seniorBoxStatus = rootView.findViewById(R.id.senior_box_status);
        timerLayout = rootView.findViewById(R.id.timer_layout);
        timerIcon = rootView.findViewById(R.id.timer_icon);
        overTimeLabel = rootView.findViewById(R.id.over_time_label);
        countdownText = rootView.findViewById(R.id.countdown_text);
        actionButton = rootView.findViewById(R.id.action_button);
        ruleText = rootView.findViewById(R.id.rule_text);
        progressBar = rootView.findViewById(R.id.sign_progress);
        // Progress maximum is 25; renderSignState passes signTimes straight in, so the bar is full
        // at 25 and ProgressBar caps any higher value.
        progressBar.setMax(5 * 5);
        signTimesText = rootView.findViewById(R.id.sign_times_text);

        // Html.fromHtml turns the rule string's markup into styled text.
        ruleText.setText(Html.fromHtml(Util.getString3(R.string.discount_rule_html)));
        primaryArrow = rootView.findViewById(R.id.primary_arrow);
        primaryRecycler = rootView.findViewById(R.id.primary_odds_list);
        primaryRecycler.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        primaryRecycler.setItemAnimator(new DefaultItemAnimator());
        // Each list gets its own header instance; the two headers differ only in background, title
        // and divider colour.
        View head = LayoutInflater.from(context).inflate(R.layout.discount_odds_header, null);
        head.findViewById(R.id.odds_header_bg).setBackgroundResource(R.drawable.primary_odds_header_bg);
        ((TextView) head.findViewById(R.id.odds_header_title)).setText(R.string.primary_box_odds_title);
        head.findViewById(R.id.odds_header_divider1).setBackgroundColor(ContextCompat.getColor(context, R.color.primary_odds_divider));
        ((TextView) head.findViewById(R.id.odds_header_column1)).setText(R.string.odds_column1);
        head.findViewById(R.id.odds_header_divider2).setBackgroundColor(ContextCompat.getColor(context, R.color.primary_odds_divider));
        ((TextView) head.findViewById(R.id.odds_header_column2)).setText(R.string.odds_column2);
        primaryAdapter = new DiscountAdapter(true);
        primaryAdapter.setHeaderView(head);
        primaryRecycler.setAdapter(primaryAdapter);

        seniorArrow = rootView.findViewById(R.id.senior_arrow);
        seniorRecycler = rootView.findViewById(R.id.senior_odds_list);
        seniorRecycler.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        seniorRecycler.setItemAnimator(new DefaultItemAnimator());
        View head1 = LayoutInflater.from(context).inflate(R.layout.discount_odds_header, null);
        head1.findViewById(R.id.odds_header_bg).setBackgroundResource(R.drawable.senior_odds_header_bg);
        ((TextView) head1.findViewById(R.id.odds_header_title)).setText(R.string.senior_box_odds_title);
        head1.findViewById(R.id.odds_header_divider1).setBackgroundColor(ContextCompat.getColor(context, R.color.senior_odds_divider));
        ((TextView) head1.findViewById(R.id.odds_header_column1)).setText(R.string.odds_column1);
        head1.findViewById(R.id.odds_header_divider2).setBackgroundColor(ContextCompat.getColor(context, R.color.senior_odds_divider));
        ((TextView) head1.findViewById(R.id.odds_header_column2)).setText(R.string.odds_column2);
        seniorAdapter = new DiscountAdapter(false);
        seniorAdapter.setHeaderView(head1);
        seniorRecycler.setAdapter(seniorAdapter);
    }

    /**
     * 普通宝箱「购买宝箱」按钮
     */
    private void onPrimaryBoxClick(SignBean value, View view) {
        SignBean.BoxListBean boxBean = value.primaryBox;
        showBoxDialog(boxBean.boxId, boxBean.round);
    }

    /**
     * Routes the odds entries by boxType: 1 fills the normal list, 2 fills the senior list, and
     * other types are ignored. If a type appears more than once, the last entry wins. A list and
     * its arrow become visible only when its range list is non-empty. Nothing here hides them
     * again, so an empty later response leaves the earlier rows on screen.
     */
    private void handleOddsInfo(ObjectValueParser<DiscountOddsRangeList> httpParser) throws Exception {
        if (!httpParser.isSuccess() || httpParser.getValue() == null) return;
        ArrayList<DiscountOddsTypeInfo> probList = httpParser.getValue().probList;
        if (probList == null || probList.size() <= 0) return;
        DiscountOddsTypeInfo info1 = null;
        DiscountOddsTypeInfo info2 = null;
        for (DiscountOddsTypeInfo value : probList) {
            if (value.boxType == 1) {
                info1 = value;
            } else if (value.boxType == 2) {
                info2 = value;
            }
        }
        if (info1 != null && info1.rangeList != null && info1.rangeList.size() > 0) {
            primaryArrow.setVisibility(View.VISIBLE);
            primaryRecycler.setVisibility(View.VISIBLE);
            primaryAdapter.setList(info1.rangeList);
        }
        if (info2 != null && info2.rangeList != null && info2.rangeList.size() > 0) {
            seniorArrow.setVisibility(View.VISIBLE);
            seniorRecycler.setVisibility(View.VISIBLE);
            seniorAdapter.setList(info2.rangeList);
        }

    }

    /**
     * Both buttons only forward to the abstract hooks; retry does not reload data by itself.
     */
    private void bindListeners() {
        rootView.findViewById(R.id.close_button).setOnClickListener(this::onCloseClick);
        rootView.findViewById(R.id.retry_button).setOnClickListener(this::onRetryClick);
    }

    /**
     * Every box click ends here. Each click creates a new DiscountDialog and records a tracking
     * event with the box id. When that dialog is dismissed it sends code -121, the code onResponse
     * reloads on.
     */
    private void showBoxDialog(int boxId, int round) {
        DiscountDialog discountDialog = new DiscountDialog(context, boxId, round);
        discountDialog.show();
        MeshowUtilActionEvent.insertFilteredParams("630", "63008", String.valueOf(boxId));
    }

    private void onRetryClick(View view) {
        onRetry();
    }

    public abstract void onRetry();

    /**
     * Called once per tick, after the decrement. At 0 or below it calls loadData instead of
     * showing the time, and the new sign-info response restarts the countdown if a box still has
     * time left.
     */
    private void updateCountdown() {
        if (remainingSeconds <= 0) {
            loadData();
        } else {
            countdownText.setText(formatCountdown(remainingSeconds));
        }
    }

    private void onPrimaryBoxLightClick(SignBean value, View view) {
        SignBean.BoxListBean boxBean = value.primaryBox;
        showBoxDialog(boxBean.boxId, boxBean.round);
    }

    private void onCloseClick(View view) {
        onClose();
    }

    public abstract void onClose();

    /**
     * 渲染签到界面
     */
    private void renderSignState(SignBean signBean) {
        // Margins are recomputed on each render from the widths measured at that moment.
        alignProgressMargins();
        // Each render starts from a reset state: the timer row is hidden and both boxes get their
        // normal icon and default text, so a box whose data is null keeps these defaults.
        timerLayout.setVisibility(View.GONE);
        signStatus.setText(signBean.sign ? R.string.sign_status_signed : R.string.sign_status_unsigned);
        // The sign-in count doubles as the progress value. The count label is updated only for
        // positive counts, so a count of 0 leaves any earlier text in place.
        progressBar.setProgress(signBean.signTimes);
        if (signBean.signTimes > 0) {
            signTimesText.setText(Util.getStringWithArgs(R.string.sign_times_format, signBean.signTimes));
        }

        primaryBoxIcon.setImageResource(R.drawable.primary_box_normal);
        seniorBoxIcon.setImageResource(R.drawable.senior_box_normal);
        primaryButton.setText(R.string.primary_box_default);
        primaryButton.setTextColor(Util.getColorById(R.color.box_status_normal));
        seniorBoxStatus.setText(R.string.senior_box_default);
        primaryButton.setTextColor(Util.getColorById(R.color.box_status_normal));
        // The normal box is handled before the senior box. Both share timerLayout,
        // remainingSeconds and actionButton, so when both need a timer the senior branch
        // overwrites the normal one and only the senior countdown runs.
        if (signBean.primaryBox != null) {
            if (signBean.isPrimaryLight) {
                primaryBoxIcon.setImageResource(R.drawable.primary_box_light);
                primaryButton.setText(R.string.box_status_light);
                primaryButton.setTextColor(Util.getColorById(R.color.box_status_light));
                timerLayout.setVisibility(View.VISIBLE);
                timerIcon.setImageResource(R.drawable.primary_timer_icon);
                overTimeLabel.setText(R.string.primary_over_time_label);
                // Clearing pending ticks before setting a new value keeps a single tick chain, so
                // a re-render does not make the countdown run faster.
                countdownHandler.removeCallbacksAndMessages(null);
                // overTime is in milliseconds, and integer division drops the remainder: 61999
                // becomes 61 seconds.
                remainingSeconds = signBean.primaryBox.overTime / 1000L;
                countdownText.setText(formatCountdown(remainingSeconds));
                if (remainingSeconds > 0) {
                    countdownHandler.sendEmptyMessageDelayed(17, 1000L);
                }
                // Captures this signBean, so the button opens the dialog for this response's box
                // and round.
                actionButton.setOnClickListener(view -> onPrimaryBoxLightClick(signBean, view));
            } else {
                primaryBoxIcon.setImageResource(R.drawable.primary_box_normal);
                primaryButton.setTextColor(Util.getColorById(R.color.box_status_normal));
                // Status for a normal box that is not lit. Bought in the current round shows the
                // bought text, and bought in another round shows the default. Unbought with no
                // time left shows available in the current round and the default otherwise.
                // Unbought with time left shows the timer row.
                SignBean.BoxListBean boxBean = signBean.primaryBox;
                if (boxBean.buy) {
                    if (boxBean.round == signBean.nowRound) {
                        primaryButton.setText(R.string.box_status_bought);
                    } else {
                        primaryButton.setText(R.string.primary_box_default);
                    }
                } else {
                    if (boxBean.overTime <= 0) {
                        if (boxBean.round == signBean.nowRound) {
                            primaryButton.setText(R.string.box_status_available);
                        } else {
                            primaryButton.setText(R.string.primary_box_default);
                        }
                    } else if (boxBean.overTime > 0) {
                        timerLayout.setVisibility(View.VISIBLE);
                        timerIcon.setImageResource(R.drawable.primary_timer_icon);
                        overTimeLabel.setText(R.string.primary_over_time_label);
                        countdownHandler.removeCallbacksAndMessages(null);
                        remainingSeconds = signBean.primaryBox.overTime / 1000L;
                        // Like the other branches, this path sets the text directly instead of
                        // calling updateCountdown, so it never reloads here even when the seconds
                        // round down to 0.
                        countdownText.setText(formatCountdown(remainingSeconds));
                        // Scheduled even when remainingSeconds is 0. With overTime 500 ms, the
                        // first tick makes the count -1, and updateCountdown then calls loadData.
                        countdownHandler.sendEmptyMessageDelayed(17, 1000L);
                        actionButton.setOnClickListener(view -> onPrimaryBoxClick(signBean, view));
                    } else {
                        timerLayout.setVisibility(View.GONE);
                    }
                }

            }
        }
        // The senior box follows the normal box except that it has no available text: an unbought
        // box with no time left keeps the default text set above and hides the timer row.
        if (signBean.seniorBox != null) {
            if (signBean.isSeniorLight) {
                seniorBoxIcon.setImageResource(R.drawable.senior_box_light);
                seniorBoxStatus.setText(R.string.box_status_light);
                seniorBoxStatus.setTextColor(Util.getColorById(R.color.box_status_light));
                timerLayout.setVisibility(View.VISIBLE);
                timerIcon.setImageResource(R.drawable.senior_timer_icon);
                overTimeLabel.setText(R.string.senior_over_time_label);
                countdownHandler.removeCallbacksAndMessages(null);
                remainingSeconds = signBean.seniorBox.overTime / 1000L;
                countdownText.setText(formatCountdown(remainingSeconds));
                if (remainingSeconds > 0) {
                    countdownHandler.sendEmptyMessageDelayed(17, 1000L);
                }
                actionButton.setOnClickListener(view -> onSeniorBoxClick(signBean, view));
            } else {
                seniorBoxIcon.setImageResource(R.drawable.senior_box_normal);
                seniorBoxStatus.setTextColor(Util.getColorById(R.color.box_status_normal));
                SignBean.BoxListBean boxBean = signBean.seniorBox;
                if (boxBean.buy) {
                    if (boxBean.round == signBean.nowRound) {
                        seniorBoxStatus.setText(R.string.box_status_bought);
                    } else {
                        seniorBoxStatus.setText(R.string.senior_box_default);
                    }
                } else {
                    if (boxBean.overTime > 0) {
                        timerLayout.setVisibility(View.VISIBLE);
                        timerIcon.setImageResource(R.drawable.senior_timer_icon);
                        overTimeLabel.setText(R.string.senior_over_time_label);
                        countdownHandler.removeCallbacksAndMessages(null);
                        remainingSeconds = signBean.seniorBox.overTime / 1000L;
                        countdownText.setText(formatCountdown(remainingSeconds));
                        if (remainingSeconds > 0) {
                            countdownHandler.sendEmptyMessageDelayed(17, 1000L);
                        }
                        // The action button now opens the senior dialog, replacing any listener
                        // set by the normal-box branch.
                        actionButton.setOnClickListener(view -> onSeniorBoxOverTimeClick(signBean, view));
                    } else {
                        // Hides the row even if the normal-box branch has just shown it.
                        timerLayout.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    private void onSeniorBoxOverTimeClick(SignBean value, View view) {
        SignBean.BoxListBean boxBean = value.seniorBox;
        showBoxDialog(boxBean.boxId, boxBean.round);
    }

    /**
     * The owner must call this when the panel goes away. Otherwise ticks keep firing and may call
     * loadData, and the callback stays registered with HttpMessageDump.
     */
    public void release() {
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
        }
        HttpMessageDump.getInstance().unregisterCallbackAsync(dumpKey);
    }

    /**
     * Only an AppMsgParser with expected code -121 triggers a refresh; all other messages are
     * ignored.
     */
    @Override
    public void onResponse(Parser httpParser) throws Exception {
        if (httpParser instanceof AppMsgParser && httpParser.getExpectedCode() == -121) {
            Log.logTaskMessage("DiscountControl", "refresh discount");
            loadData();
        }
    }

    /**
     * Sends both requests independently. They may complete in either order, and each callback
     * updates only its own part of the UI.
     */
    public void loadData() {
        HttpTaskManager.getInstance().enqueueTask(new GetSignInfoReq(context, httpParser -> handleSignInfo(httpParser)));
        HttpTaskManager.getInstance().enqueueTask(new GetDiscountOddsReq(context, httpParser -> handleOddsInfo(httpParser)));
    }
}
