/*
 * Runs a lucky-wheel popup that is pushed onto a room pop stack and shown at the bottom. It shows
 * a scrolling winner marquee, a wheel built from server config, a draw button, a result overlay
 * with an animation, and an odds page. Opening goes through show or onChargeChecked, which push
 * the popup and call resetLayout to fetch the wheel config and winner list, while checkCharge (or
 * the visitor branch) sets lotteryState and the button. A tap in state 1 sends the lottery
 * request; handleLotteryResult stores wonPrize and spins the wheel, and the wheel's rotate
 * callback then shows the won prize and refreshes the gold balance. The gift id, name and image
 * arrays are parallel per wheel slot and are shared by wheel setup, spin targeting and result
 * display.
 */
package com.galmeto.kkcommon.pop;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galmeto.kkbasiclib.callbacks.Callback1;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.listener.RotateListener;
import com.galmeto.kkcommon.pop.adapter.LuckyDrawPanRuleAdapter;
import com.galmeto.kkcommon.pop.newpop.RoomPopStack;
import com.galmeto.kkcommon.sns.http.parser.DataListParser;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.http.parser.SingleValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetLotteryPrizeListReq;
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetLuckyDrawPanConfigReq;
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetLuckyDrawPanOddsReq;
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetUserGoldCoinReq;
import com.galmeto.kkcommon.sns.httpnew.reqtask.IsChargeLotteryDrawReq;
import com.galmeto.kkcommon.sns.httpnew.reqtask.LotteryReq;
import com.galmeto.kkcommon.struct.LotteryPrizeInfo;
import com.galmeto.kkcommon.struct.LotteryPrizeList;
import com.galmeto.kkcommon.struct.LuckyDrawPanOddsInfo;
import com.galmeto.kkcommon.struct.LuckyDrawPanStruct;
import com.galmeto.kkcommon.util.AnimatorEndListener;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.VertScrollTextView;
import com.galmeto.kkcommon.widget.WheelSurfView;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 幸运转盘弹窗
 */
public class LuckyDrawPanPop extends RoomPopableWithWindow implements IParentReshowFresh {
    /**
     * Stack that pushes and shows this popup; every show path calls setPushOptions(true, false) on
     * it before showing at the bottom.
     */
    private RoomPopStack popStack;
    private View rootView;
    private Context context;
    /**
     * Last built wheel configuration, rebuilt by setupWheel each time a full set of gift images
     * has settled.
     */
    private WheelSurfView.Builder wheelBuilder;
    private ImageView closeButton;
    private View dismissArea;
    private TextView actionButton;
    private TextView ruleText;
    private RelativeLayout prizeOverlay;
    private RelativeLayout resultLayout;
    private TextView prizeNameText;
    private TextView hintText;
    private RelativeLayout panelLayout;
    private ImageView backButton;
    private NestedScrollView ruleScrollView;
    private RecyclerView recordList;
    private VertScrollTextView marqueeText;
    private WheelSurfView wheelView;
    private TextView recordButton;
    private ImageView pointerImage;
    private SVGAImageView effectView;
    private ImageView prizeImage;
    private LuckyDrawPanRuleAdapter ruleAdapter;

    /**
     * Slot colors parsed from the config's color strings with Color.parseColor; kept at the
     * previous value when the config has no colors.
     */
    private Integer[] wheelColors;
    /**
     * Gift ids, names and image urls from the first wheel config entry; one index refers to one
     * slot, so a prize id found at index i selects name i and image i.
     */
    private Integer[] giftIds;
    private String[] giftNames;
    private String[] giftImages;
    /**
     * Recent winners from the last prize list response, used only to build marquee lines.
     */
    private ArrayList<LotteryPrizeInfo> prizeList;
    /**
     * Cached odds rows; once a non-empty list is loaded, loadOdds skips further requests.
     */
    private ArrayList<LuckyDrawPanOddsInfo> oddsList;
    /**
     * Wheel icons in the same order as giftImages, including default-drawable bitmaps for images
     * that failed to load.
     */
    private ArrayList<Bitmap> prizeBitmaps;
    /**
     * Draw state from the server or set locally: 0 shows the recharge label, 1 the start label, 2
     * the drawn label with the pointer visible and the button not clickable.
     */
    private int lotteryState;
    /**
     * Prize from the last successful lottery request; onRotateChanged does nothing while it is
     * null.
     */
    private LotteryPrizeInfo wonPrize;
    private ILuckyDrawPanPopListener listener;

    /**
     * 幸运转盘弹窗监听
     */
    public interface ILuckyDrawPanPopListener {
        void onVisitorLogin();

        void onRecharge();
    }

    /**
     * Inflates the layout without a parent and wires all views at once; no data is requested until
     * a show or reload path runs.
     */
    public LuckyDrawPanPop(Context context, RoomPopStack popStack, ILuckyDrawPanPopListener listener) {
        this.context = context;
        this.popStack = popStack;
        this.listener = listener;
        rootView = LayoutInflater.from(context).inflate(R.layout.lucky_draw_pan_pop, null);
        initViews();
    }

    private void initViews() {
        dismissArea = rootView.findViewById(R.id.dismiss_area);
        dismissArea.setOnClickListener(this::onDismissClick);
        closeButton = rootView.findViewById(R.id.close_btn);
        closeButton.setOnClickListener(this::onCloseClick);
        panelLayout = rootView.findViewById(R.id.panel_layout);
        panelLayout.setVisibility(View.VISIBLE);
        marqueeText = rootView.findViewById(R.id.marquee_text);
        marqueeText.setTextStyle(12, ContextCompat.getColor(context, R.color.lucky_draw_pan_marquee_text));
        marqueeText.setPadding(0, Util.dpToPxDensity(7), 0, Util.dpToPxDensity(7));
        marqueeText.setTextStillTime(3000);
        marqueeText.setAnimTime(1000);
        wheelView = rootView.findViewById(R.id.wheel_view);
        // The listener reads actionButton, pointerImage and the other view fields when it runs, so
        // it can be registered before those fields are assigned further down.
        wheelView.setRotateListener(new RotateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
            }

            @Override
            public void onRotateChanged(int position, String txt) {
                // With no won prize set, a position change is ignored, so only a real lottery
                // result opens the overlay.
                if (wonPrize == null) {
                    return;
                }
                // Locks the button in the drawn state, matching what checkCharge shows for state
                // 2.
                lotteryState = 2;
                actionButton.setText(R.string.lucky_draw_pan_drawn);
                pointerImage.setVisibility(View.VISIBLE);
                actionButton.setClickable(false);

                prizeOverlay.setVisibility(View.VISIBLE);
                // The result card starts collapsed and grows over 300 ms: an animated value of 150
                // gives scale 0.5, and 300 gives full size.
                resultLayout.setScaleY(0);
                resultLayout.setScaleX(0);
                ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 300);
                valueAnimator.setDuration(300L);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                int value = (int) animation.getAnimatedValue();
                                if (resultLayout != null) {
                                    resultLayout.setScaleX(value / 300f);
                                    resultLayout.setScaleY(value / 300f);
                                }

                            }
                        }
                );
                // At the end the card is set to full scale, and only then does the prize animation
                // start, so it plays over a fully grown card.
                valueAnimator.addListener(new AnimatorEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        if (resultLayout != null) {
                            resultLayout.setScaleX(1);
                            resultLayout.setScaleY(1);
                        }
                        loadPrizeSvga();
                    }
                });
                valueAnimator.start();

                // An empty prize name leaves whatever text the label held from an earlier draw.
                if (!TextUtils.isEmpty(wonPrize.prizeName)) {
                    prizeNameText.setText(wonPrize.prizeName);
                }
                // Finds the won prize's slot and loads that slot's image at 165x120 dp; the loop
                // stops at the first match with a non-empty url, while a match with an empty url
                // keeps searching later slots.
                if (giftIds != null && giftIds.length > 0) {
                    for (int i = 0; i < giftIds.length; i++) {
                        if (giftIds[i] == wonPrize.prizeId) {
                            if (giftImages != null && i < giftImages.length) {
                                if (!TextUtils.isEmpty(giftImages[i])) {
                                    String imageUrl = giftImages[i];
                                    GlideUtil.loadWithModifier(prizeImage, imageUrl, modifier -> {
                                        modifier.setSize(Util.dpToPxDensity(165), Util.dpToPxDensity(120));
                                    });
                                    break;
                                }
                            }
                        }
                    }
                }

                // Ids above 100 get the high-prize hint: prizeId 101 shows it, while prizeId 100
                // shows the normal hint.
                if (wonPrize.prizeId > 100) {
                    hintText.setText(R.string.lucky_draw_pan_hint_high_prize);
                } else {
                    hintText.setText(R.string.lucky_draw_pan_hint_normal);
                }
                // Refetches the gold balance into CommonSetting once the result is on screen.
                refreshGold();
            }

            @Override
            public void onRotateImage(ImageView image) {

            }
        });
        recordButton = rootView.findViewById(R.id.record_btn);
        recordButton.setOnClickListener(this::showRecordPage);
        actionButton = rootView.findViewById(R.id.action_btn);
        // The action depends on the user and lotteryState: visitors are sent to login, state 0
        // opens recharge, state 1 draws, and state 2 does nothing.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonSetting.getInstance().isVisitor()) {
                    if (listener != null) {
                        listener.onVisitorLogin();
                    }
                } else if (lotteryState == 0) {
                    // The recharge source page and the tracking event are recorded only when a
                    // listener exists to handle the recharge.
                    if (listener != null) {
                        CommonSetting.getInstance().setRechargePage("721");
                        listener.onRecharge();
                        MeshowUtilActionEvent.insertEvent("721", "72101");
                    }
                } else if (lotteryState == 1) {
                    startLottery();
                }
            }
        });
        pointerImage = rootView.findViewById(R.id.pointer_image);
        ruleText = rootView.findViewById(R.id.rule_text);
        ruleText.setText(Html.fromHtml(context.getString(R.string.lucky_draw_pan_rule)));

        // The overlay and effect start hidden and the result card at scale 0; onRotateChanged
        // reveals and grows them.
        prizeOverlay = rootView.findViewById(R.id.prize_overlay);
        prizeOverlay.setOnClickListener(this::onPrizeOverlayClick);
        prizeOverlay.setVisibility(View.GONE);
        effectView = rootView.findViewById(R.id.effect_view);
        effectView.setVisibility(View.GONE);
        resultLayout = rootView.findViewById(R.id.result_layout);
        resultLayout.setScaleY(0);
        resultLayout.setScaleX(0);
        prizeNameText = rootView.findViewById(R.id.prize_name_text);
        prizeImage = rootView.findViewById(R.id.prize_image);
        hintText = rootView.findViewById(R.id.hint_text);

        // The odds page (back button plus scroll view) starts hidden; showRecordPage and
        // showPrizePage swap it with panelLayout.
        backButton = rootView.findViewById(R.id.back_btn);
        backButton.setVisibility(View.GONE);
        backButton.setOnClickListener(this::showPrizePage);
        ruleScrollView = rootView.findViewById(R.id.rule_scroll_view);
        ruleScrollView.setVisibility(View.GONE);
        recordList = rootView.findViewById(R.id.record_list);
        recordList.setLayoutManager(new LinearLayoutManager(context));
        recordList.setItemAnimator(new DefaultItemAnimator());
        ruleAdapter = new LuckyDrawPanRuleAdapter();
        // A header row is inflated from the item layout and restyled as column titles for the odds
        // table.
        View headerView = LayoutInflater.from(context).inflate(R.layout.lucky_draw_pan_rule_item, null);
        RelativeLayout headerLayout = headerView.findViewById(R.id.header_layout);
        headerLayout.setBackgroundResource(R.drawable.lucky_draw_pan_header_bg);
        TextView prizeNameHeaderText = headerView.findViewById(R.id.header_prize_name);
        prizeNameHeaderText.setText(R.string.lucky_draw_pan_prize_name);
        prizeNameHeaderText.setTextColor(ContextCompat.getColor(context, R.color.lucky_draw_pan_header_text));
        TextView oddsHeaderText = headerView.findViewById(R.id.header_odds);
        oddsHeaderText.setText(R.string.lucky_draw_pan_odds);
        oddsHeaderText.setTextColor(ContextCompat.getColor(context, R.color.lucky_draw_pan_header_text));
        View dividerLine = headerView.findViewById(R.id.divider_line);
        dividerLine.setBackgroundColor(ContextCompat.getColor(context, R.color.lucky_draw_pan_divider));
        ruleAdapter.setHeaderView(headerView);
        recordList.setAdapter(ruleAdapter);
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void release() {
        // Stops the marquee and the effect and drops the per-config arrays and the won prize, so a
        // later rotate callback is ignored until a new draw and resetLayout must reload the
        // config.
        super.release();
        if (marqueeText != null) {
            marqueeText.stopScroll();
        }
        releaseEffect();
        wheelColors = null;
        giftIds = null;
        giftNames = null;
        giftImages = null;
        prizeBitmaps = null;
        wonPrize = null;
    }

    @Override
    public Drawable getIcon() {
        return context.getResources().getDrawable(R.color.lucky_draw_pan_pop_bg);
    }

    @Override
    public boolean isFreshOnReshow() {
        // Same refresh as reload: refetches the marquee and draw state, then returns true.
        loadPrizeList();
        if (CommonSetting.getInstance().isVisitor()) {
            lotteryState = 0;
            actionButton.setText(R.string.lucky_draw_pan_recharge);
            pointerImage.setVisibility(View.GONE);
            actionButton.setClickable(true);
        } else {
            checkCharge(null);
        }
        return true;
    }

    @Override
    public int getOffsetX() {
        return R.style.LuckyDrawPanPopAnimation;
    }

    /**
     * 重新刷新，数据项重新请求
     */
    public void reload() {
        // Only the marquee and draw state are refreshed here; the wheel config is reloaded by
        // resetLayout alone.
        loadPrizeList();
        // Visitors skip the server check and get the recharge state directly.
        if (CommonSetting.getInstance().isVisitor()) {
            lotteryState = 0;
            actionButton.setText(R.string.lucky_draw_pan_recharge);
            pointerImage.setVisibility(View.GONE);
            actionButton.setClickable(true);
        } else {
            checkCharge(null);
        }
    }

    /**
     * 加载中奖动画
     */
    private void loadPrizeSvga() {
        // The asset is decoded again on each win; a decode error is ignored and no animation
        // plays.
        if (effectView != null) {
            SVGAParser svgaParser = new SVGAParser(context);
            svgaParser.decodeFromAssets("prize_result.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                    SVGADrawable svgaDrawable = new SVGADrawable(videoItem);
                    // effectView is checked again inside the callback before use, and made visible
                    // if an earlier reset hid it.
                    if (effectView != null) {
                        if (effectView.getVisibility() != View.VISIBLE) {
                            effectView.setVisibility(View.VISIBLE);
                        }
                        effectView.setImageDrawable(svgaDrawable);
                        effectView.startAnimation();
                    }
                }

                @Override
                public void onError() {
                }
            });
        }
    }

    /**
     * 关闭按钮点击
     */
    private void onCloseClick(View v) {
        // Close button and dismiss area both only dismiss an existing window; the popup's fields
        // and state are left as they are.
        if (getPopWindow() != null) {
            getPopWindow().dismiss();
        }
    }

    /**
     * 消失按钮点击
     */
    private void onDismissClick(View v) {
        if (getPopWindow() != null) {
            getPopWindow().dismiss();
        }
    }

    /**
     * 加载奖品列表
     */
    private void loadPrizeList() {
        HttpTaskManager.getInstance().enqueueTask(new GetLotteryPrizeListReq(context, 5,
                        new IHttpCallback<ObjectValueParser<LotteryPrizeList>>() {
                            @Override
                            public void onResponse(ObjectValueParser<LotteryPrizeList> response) throws Exception {
                                if (response.isSuccess()) {
                                    LotteryPrizeList lotteryPrizeInfoList = response.getValue();
                                    if (lotteryPrizeInfoList != null) {
                                        prizeList = lotteryPrizeInfoList.lotteryPrizeList;
                                        // Each entry with both a nickname and a prize name becomes
                                        // one formatted marquee line; other entries are skipped.
                                        if (prizeList != null && prizeList.size() > 0) {
                                            List<CharSequence> textList = new ArrayList<>();
                                            for (LotteryPrizeInfo prize : prizeList) {
                                                if (prize != null && !TextUtils.isEmpty(prize.nickName) && !TextUtils.isEmpty(prize.prizeName)) {
                                                    textList.add(Html.fromHtml(context.getString(R.string.lucky_draw_pan_winner_notice, prize.nickName, prize.prizeName)));
                                                }
                                            }
                                            // The marquee is restarted only when at least one line
                                            // was built, so an empty or unusable list keeps the
                                            // previous lines.
                                            if (textList.size() > 0) {
                                                marqueeText.stopScroll();
                                                marqueeText.setTextList(textList);
                                                marqueeText.setRepeatCount(1000);
                                                marqueeText.triggerScroll();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                )
        );

    }

    /**
     * 奖品遮罩点击
     */
    private void onPrizeOverlayClick(View v) {
        // Hiding the overlay leaves lotteryState at 2 and the button locked.
        prizeOverlay.setVisibility(View.GONE);
    }

    /**
     * 抽奖事件
     */
    private void startLottery() {
        // Logs the draw event, then sends the lottery request; the result arrives in
        // handleLotteryResult.
        MeshowUtilActionEvent.insertEvent("721", "72102");
        HttpTaskManager.getInstance().enqueueTask(
                new LotteryReq(context, this::handleLotteryResult));
    }

    /**
     * 处理抽奖结果
     */
    private void handleLotteryResult(ObjectValueParser objectValueParser) throws Exception {
        if (objectValueParser.isSuccess()) {
            wonPrize = (LotteryPrizeInfo) objectValueParser.getValue();
            if (wonPrize != null) {
                // State 2 and a non-clickable button are set before the spin starts, so further
                // taps during the spin fall through every branch of the click handler.
                lotteryState = 2;
                pointerImage.setVisibility(View.VISIBLE);
                actionButton.setClickable(false);
                if (wheelView != null && giftIds != null && giftIds.length > 0) {
                    for (int i = 0; i < giftIds.length; i++) {
                        if (giftIds[i] == wonPrize.prizeId) {
                            // Maps the slot index to the wheel's rotate position, counting
                            // backwards: with 8 slots, index 0 gives 1, index 3 gives 8 - 3 + 1 =
                            // 6 and index 7 gives 2. Index 0 is special-cased because the formula
                            // would give 9. If no slot matches the prize id, no rotation is
                            // started.
                            if (i == 0) {
                                wheelView.startRotate(i + 1);
                            } else {
                                wheelView.startRotate(giftIds.length - i + 1);
                            }
                            break;
                        }
                    }
                }
            }
        } else {
            // Two specific failure codes each show their own toast; any other failure shows
            // nothing.
            if (objectValueParser.getResultCode() == 5101030401L) {
                Util.showShortToastRes(R.string.lucky_draw_pan_lottery_error_0401);
            } else if (objectValueParser.getResultCode() == 5101030402L) {
                Util.showShortToastRes(R.string.lucky_draw_pan_lottery_error_0402);
            }
        }
    }

    /**
     * 显示记录页面
     */
    private void showRecordPage(View v) {
        // Switches to the odds page and requests odds unless they are already cached.
        backButton.setVisibility(View.VISIBLE);
        ruleScrollView.setVisibility(View.VISIBLE);
        panelLayout.setVisibility(View.GONE);
        loadOdds();
    }

    /**
     * 显示奖项页面
     */
    private void showPrizePage(View v) {
        // Returns to the wheel page without touching loaded data.
        backButton.setVisibility(View.GONE);
        ruleScrollView.setVisibility(View.GONE);
        panelLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 加载幸运转盘配置
     */
    private void loadWheelConfig() {
        HttpTaskManager.getInstance().enqueueTask(new GetLuckyDrawPanConfigReq(context,
                new IHttpCallback<ObjectValueParser<GetLuckyDrawPanConfigReq.Values>>() {
                    @Override
                    public void onResponse(ObjectValueParser<GetLuckyDrawPanConfigReq.Values> response) throws Exception {
                        if (response.isSuccess()) {
                            GetLuckyDrawPanConfigReq.Values panConfig = response.getValue();
                            // Only the first config entry is used; an empty or missing list leaves
                            // all wheel data unchanged.
                            if (panConfig != null && panConfig.value != null && panConfig.value.size() > 0) {
                                LuckyDrawPanStruct wheelConfig = panConfig.value.get(0);
                                if (wheelConfig != null) {
                                    // Any exception here, such as an unparseable color string,
                                    // abandons the rest of this block, so the gift arrays and
                                    // image loads keep their previous state.
                                    try {
                                        String[] colorArr = wheelConfig.color;
                                        if (colorArr != null && colorArr.length > 0) {
                                            wheelColors = new Integer[colorArr.length];
                                            for (int i = 0; i < colorArr.length; i++) {
                                                wheelColors[i] = Color.parseColor(colorArr[i]);
                                            }
                                        }
                                        giftIds = wheelConfig.giftId;
                                        giftNames = wheelConfig.giftName;
                                        giftImages = wheelConfig.image;
                                        // Without image urls the wheel is not set up from this
                                        // response, because setupWheel runs only from the image
                                        // callbacks.
                                        if (giftImages != null && giftImages.length > 0) {
                                            // Bitmaps are collected by slot index because Glide
                                            // loads finish in any order; the wheel is built when
                                            // the number of collected entries reaches the image
                                            // count.
                                            SparseArray<Bitmap> bitmapArray = new SparseArray<>();
                                            for (int i = 0; i < giftImages.length; i++) {
                                                String imageUrl = giftImages[i];
                                                // Copies the loop index into an effectively final
                                                // local so each callback stores its bitmap under its
                                                // own slot.
                                                int index = i;
                                                Glide.with(context).asBitmap().load(imageUrl).into(new CustomTarget<Bitmap>() {
                                                    @Override
                                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                                        if (bitmapArray != null) {
                                                            bitmapArray.put(index, resource);
                                                            // Example with 4 images: whichever callback arrives
                                                            // fourth, whatever its index, brings the size to 4
                                                            // and triggers setupWheel.
                                                            if (giftImages != null && bitmapArray.size() == giftImages.length) {
                                                                prizeBitmaps = toBitmapList(bitmapArray);
                                                                setupWheel();
                                                            }
                                                        }
                                                    }

                                                    @Override
                                                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                                        super.onLoadFailed(errorDrawable);
                                                        if (bitmapArray != null) {
                                                            // A failed image is replaced by the default gift
                                                            // drawable so the count still reaches the image
                                                            // count and the wheel is still built.
                                                            bitmapArray.put(index, BitmapFactory.decodeResource(context.getResources(), R.drawable.lucky_draw_pan_default_gift));
                                                            if (giftImages != null && bitmapArray.size() == giftImages.length) {
                                                                prizeBitmaps = toBitmapList(bitmapArray);
                                                                setupWheel();
                                                            }
                                                        }
                                                    }

                                                    @Override
                                                    public void onLoadCleared(@Nullable Drawable placeholder) {

                                                    }
                                                });
                                            }
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }
                    }
                }
        ));
    }

    /**
     * 转换图片列表
     */
    private ArrayList<Bitmap> toBitmapList(SparseArray<Bitmap> bitmapArray) {
        // SparseArray.valueAt walks keys in ascending order, so the list follows slot order:
        // entries put as 2, 0, 1 come out as 0, 1, 2. Null or empty input gives an empty list.
        ArrayList<Bitmap> bitmapList = new ArrayList<>();
        if (bitmapArray != null && bitmapArray.size() > 0) {
            for (int i = 0; i < bitmapArray.size(); i++) {
                bitmapList.add(bitmapArray.valueAt(i));
            }
        }
        return bitmapList;
    }

    /**
     * 配置转盘
     */
    private void setupWheel() {
        // Requires gift ids; the slot count given to the builder is giftIds.length, and names and
        // colors are passed as stored, even if null.
        if (giftIds != null && giftIds.length > 0) {
            WheelSurfView.Builder builder = new WheelSurfView.Builder()
                    .setTextColor(ContextCompat.getColor(context, R.color.lucky_draw_pan_wheel_text))
                    .setTextSize(Util.dpToPxDensity(10))
                    .setColors(wheelColors)
                    .setTexts(giftNames);
            // A null icon list is passed through as null rather than prepared.
            wheelBuilder = builder.setIcons(prizeBitmaps == null ? null : WheelSurfView.prepareIcons(prizeBitmaps))
                    .setType(1)
                    .setTypeNum(giftIds.length)
                    .build();
            wheelView.setConfig(wheelBuilder);
        }
    }

    /**
     * 检查充值抽奖状态
     */
    public void checkCharge(Callback1<Boolean> callback) {
        HttpTaskManager.getInstance().enqueueTask(
                new IsChargeLotteryDrawReq(context, new IHttpCallback<SingleValueParser<Integer>>() {
                    @Override
                    public void onResponse(SingleValueParser<Integer> response) throws Exception {
                        // The server value becomes lotteryState and drives the button; a value
                        // other than 0, 1 or 2 is stored without changing the button.
                        if (response.isSuccess() && response.getValue() != null) {
                            lotteryState = response.getValue();
                            if (lotteryState == 0) {
                                actionButton.setText(R.string.lucky_draw_pan_recharge);
                                pointerImage.setVisibility(View.GONE);
                                actionButton.setClickable(true);
                            } else if (lotteryState == 1) {
                                actionButton.setText(R.string.lucky_draw_pan_start);
                                pointerImage.setVisibility(View.GONE);
                                actionButton.setClickable(true);
                            } else if (lotteryState == 2) {
                                actionButton.setText(R.string.lucky_draw_pan_drawn);
                                pointerImage.setVisibility(View.VISIBLE);
                                actionButton.setClickable(false);
                            }
                        }
                        // The callback runs even when the request fails, using whatever
                        // lotteryState already held; it receives true unless the state is 2, so
                        // state 1 gives true and state 2 gives false.
                        if (callback != null) {
                            callback.accept(!(lotteryState == 2));
                        }
                    }
                })
        );
    }

    /**
     * 刷新金币
     */
    private void refreshGold() {
        // Stores the returned coin balance in CommonSetting only on success.
        HttpTaskManager.getInstance().enqueueTask(new GetUserGoldCoinReq(context, response -> {
            if (response.isSuccess()) {
                CommonSetting.getInstance().setGold(response.goldCoin);
            }
        }));
    }

    /**
     * 重置布局
     */
    public void resetLayout() {
        // Returns to the wheel page, hides result visuals and refetches the wheel config and
        // marquee; lotteryState is left for the caller to set.
        prizeOverlay.setVisibility(View.GONE);
        effectView.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
        ruleScrollView.setVisibility(View.GONE);
        panelLayout.setVisibility(View.VISIBLE);
        loadWheelConfig();
        loadPrizeList();
    }

    /**
     * 释放动画
     */
    private void releaseEffect() {
        // The view is always hidden, but the drawable is cleared only while an animation is
        // running.
        if (effectView != null) {
            effectView.setVisibility(View.GONE);
            if (effectView.isAnimating()) {
                effectView.stopAnimation();
                effectView.setImageDrawable(null);
            }
        }
    }

    /**
     * 加载奖品概率
     */
    private void loadOdds() {
        // Cached odds suppress the request; a failed or empty response leaves oddsList unset, so
        // the next opening asks again.
        if (oddsList != null && oddsList.size() != 0) {
            return;
        }
        HttpTaskManager.getInstance().enqueueTask(
                new GetLuckyDrawPanOddsReq(context, this::onOddsLoaded)
        );
    }

    /**
     * 奖品概率加载完成
     */
    private void onOddsLoaded(DataListParser dataListParser) throws Exception {
        if (dataListParser.isSuccess()) {
            if (dataListParser.getData() != null && dataListParser.getData().size() > 0) {
                // The data list is cast to ArrayList and handed to the adapter as is, and the list
                // view is made visible only once rows exist.
                oddsList = (ArrayList<LuckyDrawPanOddsInfo>) dataListParser.getData();
                recordList.setVisibility(View.VISIBLE);
                ruleAdapter.setList(oddsList);
            }
        }
    }

    /**
     * 显示弹窗
     */
    public void show(Callback1<Boolean> callback) {
        MeshowUtilActionEvent.insertEvent("721", "99");
        // With no callback the popup opens unless already showing; with a callback, non-visitors
        // open it only when checkCharge reports that the draw is not used.
        if (callback == null) {
            if (getPopWindow() != null && getPopWindow().isShowing()) {
                return;
            }
            // The popup is pushed and shown before resetLayout, and the draw state is set
            // afterwards.
            popStack.setPushOptions(true, false).show(this).showAtGravity(Gravity.BOTTOM);
            resetLayout();

            if (CommonSetting.getInstance().isVisitor()) {
                lotteryState = 0;
                actionButton.setText(R.string.lucky_draw_pan_recharge);
                pointerImage.setVisibility(View.GONE);
                actionButton.setClickable(true);
            } else {
                checkCharge(null);
            }
        } else {
            // Visitors report true at once and open unless already showing, since they get the
            // recharge state without a server check.
            if (CommonSetting.getInstance().isVisitor()) {
                callback.accept(true);
                if (getPopWindow() != null && getPopWindow().isShowing()) {
                    return;
                }
                popStack.setPushOptions(true, false).show(this).showAtGravity(Gravity.BOTTOM);
                resetLayout();

                lotteryState = 0;
                actionButton.setText(R.string.lucky_draw_pan_recharge);
                pointerImage.setVisibility(View.GONE);
                actionButton.setClickable(true);
            } else {
                // Opening waits for the charge check; onChargeChecked decides whether to show.
                checkCharge(isCharged -> {
                    onChargeChecked(callback, isCharged);
                });
            }
        }
    }

    /**
     * Reports the charge result to the caller first, then opens the popup only when the draw is
     * still available and the window is not already showing; checkCharge has already set the
     * button, so it is not set again here.
     */
    private void onChargeChecked(Callback1<Boolean> callback, Boolean isCharged) {
        if (callback != null) {
            callback.accept(isCharged);
        }
        if (isCharged) {
            if (getPopWindow() != null && getPopWindow().isShowing()) {
                return;
            }
            popStack.setPushOptions(true, false).show(this).showAtGravity(Gravity.BOTTOM);
            resetLayout();
        }
    }

    @Override
    public int getGravity() {
        return Gravity.NO_GRAVITY;
    }

    @Override
    public int getWidth() {
        return FrameLayout.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getHeight() {
        return FrameLayout.LayoutParams.MATCH_PARENT;
    }

    @Override
    public boolean isModal() {
        // Modal and full size in both dimensions; the show paths position it with
        // showAtGravity(Gravity.BOTTOM).
        return true;
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public String getTag() {
        return null;
    }
}
