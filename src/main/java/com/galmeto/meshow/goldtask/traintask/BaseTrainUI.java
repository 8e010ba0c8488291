/*
 * Drives a pet-training page: it binds the layout's views, loads the target user's profile, pet
 * info and food list through queued HTTP requests, and repeats that load every 30 seconds through
 * handler messages. Food is shown in five floating bubbles. On their own page a user collects
 * food, which flies into the pet and adds experience; other viewers rub it instead. The pet plays
 * a looping SVGA clip, and a tap plays a one-shot clip, shows a chat line, then returns to the
 * loop. Subclasses supply the skill, play, feed, recall and join actions, and onReset stops
 * timers, animations and the global response callback.
 */
package com.galmeto.meshow.goldtask.traintask;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.sns.http.parser.AppMsgParser;
import com.galmeto.kkcommon.sns.http.parser.FollowParser;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.http.parser.ProfileParser;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.sns.httpnew.reqtask.FollowReq;
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetPersonInfoReq;
import com.galmeto.kkcommon.util.AnimatorEndListener;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.CircleImageView;
import com.galmeto.kkcommon.widget.VerticalProgressBar;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.goldtask.BasePageUI;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.sns.req.CollectFodderReq;
import com.galmeto.meshow.room.sns.req.GetChatContent;
import com.galmeto.meshow.room.sns.req.GetTrainFodderReq;
import com.galmeto.meshow.room.sns.req.GetTrainLevelAward;
import com.galmeto.meshow.room.sns.req.RubFodderReq;
import com.galmeto.meshow.room.sns.req.TrainPetInfoReq;
import com.galmeto.meshow.room.sns.req.TrainTaskReq;
import com.galmeto.meshow.room.struct.ChatContentBean;
import com.galmeto.meshow.room.struct.TrainCollectBean;
import com.galmeto.meshow.room.struct.TrainFodderBean;
import com.galmeto.meshow.room.struct.TrainLevelAwardBean;
import com.galmeto.meshow.room.struct.TrainPetInfoBean;
import com.galmeto.meshow.room.struct.TrainRubBean;
import com.galmeto.meshow.room.struct.TrainTaskBean;
import com.galmeto.meshow.room.widget.BubbleLayout;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Base page for the training screen; it is also a global HTTP callback so follow responses sent to
 * HttpMessageDump reach onResponse.
 */
public abstract class BaseTrainUI extends BasePageUI implements IHttpCallback{

    protected Context pageContext;
    private View rootView;
    private boolean fullBg;
    protected boolean isActor;

    protected CircleImageView avatarImage;
    protected ImageView awardButton;
    protected RelativeLayout recallLayout;//召回伙伴
    protected ImageView doneIcon;//done标识
    protected LinearLayout bottomLayout;//底部布局
    protected ImageView playButton;//试听主播
    protected ImageView skillButton;//技能按钮
    protected ImageView feedButton;//喂养按钮
    protected TextView nickNameText;//昵称
    protected TextView expAddText;
    protected TextView expText;
    protected TextView levelText;//等级
    protected VerticalProgressBar expProgressBar;//经验
    protected TextView chatContentText;//聊天内容
    protected TextView followText;//关注
    protected SVGAImageView petSvgaView;//宠物图片
    protected LinearLayout joinLayout;//参与按钮
    /**
     * Next-level experience of the pet, or -1 once handlePetInfo sees the top level;
     * playCollectAnimation reads a negative value as a sign to reload pet info.
     */
    private long maxExp;
    /**
     * Experience within the current level, kept locally so a collect can update the bar without a
     * new request.
     */
    private long currentExp;

    /**
     * Holds five bubbles in layout order, matched by index to bubbleAnimators and to the first
     * five entries of fodderList; each bubble's tag is a Boolean saying whether its float animator
     * is running.
     */
    private List<BubbleLayout> bubbleLayouts = new ArrayList<>();//气泡控件列表
    private List<ObjectAnimator> bubbleAnimators = new ArrayList<>();
    /**
     * Food shown in the bubbles, in slot order; a collected entry can become null, which keeps its
     * slot empty until handleFodderList fills it again.
     */
    protected List<TrainFodderBean.FodderListBean> fodderList = new ArrayList<>();
    protected long targetUserId;
    /**
     * Key returned when registering with HttpMessageDump; onReset uses it to unregister and then
     * sets it to null.
     */
    private String httpDumpKey;
    /**
     * Handles message 273 (load chat, hide it 3 s later), 272 (hide chat) and 257 (periodic
     * reload); onReset sets it to null.
     */
    Handler handler;
    /**
     * Starts at 0, so the first pet info response always counts as a level change and starts the
     * normal SVGA.
     */
    protected int petLevel;
    protected boolean isSelf;
    protected TrainPetInfoBean petInfo;
    protected TrainSellDialog sellDialog;//出售弹框
    /**
     * Makes setVisible schedule the first chat bubble only on the first time the page is shown.
     */
    protected boolean firstShow;

    /**
     * The order matters: the handler must exist before reload, which uses it, and isSelf must be
     * set before bindViews, which chooses the visible buttons from it; views are bound before
     * listeners are set and before any response can touch them.
     */
    public BaseTrainUI(Context context, View rootView, long targetUserId, boolean isFullBg) {
        super(context, rootView);
        this.pageContext = context;
        this.rootView = rootView;
        this.fullBg = isFullBg;
        this.targetUserId = targetUserId;
        this.isActor = true;

        // Registers this page so global responses, such as follow results, come to onResponse.
        if (httpDumpKey == null) {
            httpDumpKey = HttpMessageDump.getInstance().registerCallbackReturnKey(this);
        }
        if (handler == null) {
            handler = createHandler();
        }

        // True only when the signed-in user is viewing their own pet.
        isSelf = MeshowSetting.getInstance().getUserId() == targetUserId;

        // Uses pet type 1 until handlePetInfo loads the background again with the real type.
        loadBackground(isFullBg, 1);
        bindViews();
        bindClickListeners();
        // Starts the first data load and the 30-second refresh cycle.
        reload();
        loadTrainTask();
        updateFollowVisibility();
        firstShow = true;
    }




    /**
     * 加载背景图（根据是否全屏区分）
     * isFullBg               是否是全屏
     */
    public void loadBackground(boolean isFullBg, int petType) {
        // The URL is base + pet type + file name + version query; for pet type 1 on a full page it
        // ends in "1/full_bg.png?version=" plus the version, so a new version number forces a
        // fresh image.
        String baseUrl = MeshowSetting.getInstance().getPetPathUrl();
        long version = MeshowSetting.getInstance().getPetPathVersion();
        if (isFullBg) {
            String fullBgUrl = baseUrl + petType + "/full_bg.png" + "?version=" + version;
            Log.logTaskMessage("BaseTrainUI", "bg url full =" + fullBgUrl);
            // Full pages scale the image to 750x1334, half pages to 750x720.
            GlideUtil.loadBackgroundUrl(rootView, fullBgUrl, requestOptions -> GlideUtil.applyScaledSize(requestOptions, 750, 1334));
        } else {
            String halfBgUrl = baseUrl + petType + "/half_bg.png" + "?version=" + version;
            Log.logTaskMessage("BaseTrainUI", "bg url half =" + halfBgUrl);
            GlideUtil.loadBackgroundUrl(rootView, halfBgUrl, requestOptions -> GlideUtil.applyScaledSize(requestOptions, 750, 720));
        }
    }

    /**
     * 绑定按钮点击事件
     */
    private void bindClickListeners() {
        // The join button is not set here; bindViews gives it a listener only when the page
        // belongs to someone else.
        followText.setOnClickListener(v -> onFollowClick(v));

        // 普通按钮的点击事件
        awardButton.setOnClickListener(view -> onAwardClick(view));
        skillButton.setOnClickListener(v -> onSkillClick(v));
        feedButton.setOnClickListener(v -> onFeedClick(v));
        recallLayout.setOnClickListener(v -> onRecallClick(v));
        playButton.setOnClickListener(v -> onPlayClick(v));
    }

    /**
     * Called from handlePetInfo, so the pet takes taps only after pet info has arrived and petInfo
     * can build the click clip URL.
     */
    private void bindSvgaClick() {
        // SVGA动画的点击事件
        if (petSvgaView != null) {
            petSvgaView.setOnClickListener(v -> onPetSvgaClick(v));
        }
    }


    private void onAwardClick(View view) {
        // requestLevelAward checks the level itself before sending anything.
        requestLevelAward();
    }


    private void onRecallClick(View view) {
        onRecallAction();
        // Each owner button also logs an action event with its own code after running the subclass
        // action.
        MeshowUtilActionEvent.insertFilteredParams("629", "62906");
    }

    private void onSkillClick(View view) {
        onSkillAction();
        MeshowUtilActionEvent.insertFilteredParams("629", "62907");
    }

    private void onPlayClick(View view) {
        onPlayAction();
        MeshowUtilActionEvent.insertFilteredParams("629", "62904");
    }

    private void onFeedClick(View view) {
        onFeedAction();
        MeshowUtilActionEvent.insertFilteredParams("629", "62905");
    }
    protected abstract void onSkillAction();

    protected abstract void onPlayAction();

    protected abstract void onFeedAction();

    /**
     * 召回按钮点击
     */
    protected abstract void onRecallAction();

    /**
     * 参与按钮点击，子类按需覆盖
     */
    protected void onGuestAction() {

    }

    private void onFollowClick(View view) {
        followPet(targetUserId);
        // Logs the follow tap with the target id even when followPet opens login instead of
        // following.
        MeshowUtilActionEvent.insertFilteredParams("627", "62702", "" + targetUserId);
    }

    private void updateFollowVisibility() {
        // The follow button shows only for a user that is not followed yet and is not the viewer;
        // handleFollowResult calls this again after a follow succeeds.
        if (!MeshowSetting.getInstance().isFollowing(targetUserId) && MeshowSetting.getInstance().getUserId() != targetUserId) {
            followText.setVisibility(View.VISIBLE);
        } else {
            followText.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定View
     */
    private void bindViews() {
        // Must run before bindClickListeners, which dereferences these fields.
        avatarImage = findView(R.id.O〇8O08OOo);
        nickNameText = findView(R.id.〇〇O〇o0800);
        followText = findView(R.id.O〇o〇〇);//关注按钮
        joinLayout = findView(R.id.O88);
        petSvgaView = findView(R.id.oo〇O);
        expProgressBar = findView(R.id.oo0〇);
        bottomLayout = findView(R.id.oOO00o00);
        awardButton = findView(R.id.〇OO0);//领赏按钮
        playButton = findView(R.id.o8o〇〇O〇8O);
        feedButton = findView(R.id.〇Oo80);
        expAddText = findView(R.id.O0);
        expText = findView(R.id.o〇OO0oOO0);
        recallLayout = findView(R.id.oO0o);//召回按钮
        doneIcon = findView(R.id.〇〇o〇808);//done标识
        // Hidden until handleTaskResult shows it.
        doneIcon.setVisibility(View.GONE);
        skillButton = findView(R.id.o0o0〇O〇〇〇);
        levelText = findView(R.id.oO0O0o);
        chatContentText = findView(R.id.O0〇O00);
        // Hidden until a chat reply arrives.
        chatContentText.setVisibility(View.GONE);
        // The order of these five adds fixes which fodderList index each bubble shows.
        bubbleLayouts.add(findView(R.id.Oo0));
        bubbleLayouts.add(findView(R.id.〇O));
        bubbleLayouts.add(findView(R.id.〇o〇0O〇0O));
        bubbleLayouts.add(findView(R.id.〇〇));
        bubbleLayouts.add(findView(R.id.〇00oOOo));
        for (int i = 0; i < bubbleLayouts.size(); i++) {
            BubbleLayout bubble = bubbleLayouts.get(i);
            // Bubbles stay hidden until refreshBubbles binds food to them.
            bubble.setVisibility(View.GONE);
            bubble.setTag(false);//浮动动画是否已启动
            bubble.setOnBubbleListener((view, data) -> {
                onBubbleClick(view, data);
            });
            // One animator per bubble, created now but started only by startBubbleAnimation.
            bubbleAnimators.add(createFloatAnimator(bubble, i));//气泡浮动动画
        }
        // Owners get the action buttons; visitors get only the join button, which handleProfile
        // may hide again.
        if (isSelf) {
            awardButton.setVisibility(View.VISIBLE);
            skillButton.setVisibility(View.VISIBLE);
            feedButton.setVisibility(View.VISIBLE);
            recallLayout.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.VISIBLE);
            joinLayout.setVisibility(View.GONE);
        } else {
            awardButton.setVisibility(View.GONE);
            skillButton.setVisibility(View.GONE);
            feedButton.setVisibility(View.GONE);
            recallLayout.setVisibility(View.GONE);
            playButton.setVisibility(View.GONE);
            joinLayout.setVisibility(View.VISIBLE);
            joinLayout.setOnClickListener(v -> onGuestClick(v));
        }
    }

    private void onBubbleClick(View view, TrainFodderBean.FodderListBean data) {
        // Sends the tapped bubble and its food to the server as a collect or a rub, based on
        // isSelf.
        collectOrRubFodder(view, targetUserId, data);
    }

    /**
     * 自己则拾取食物，否则对他人的食物进行 rub 操作
     */
    private void collectOrRubFodder(View view, long userId, TrainFodderBean.FodderListBean data) {
        // Collect requests send only the food id; rub requests also send the owner's id, because
        // the food belongs to another user.
        if (isSelf) {
            HttpTaskManager.getInstance().enqueueTask(new CollectFodderReq(pageContext, data.getFodderId(), httpCallbackBean -> {
                handleCollectResult(view, data, httpCallbackBean);
            }));
        } else {
            HttpTaskManager.getInstance().enqueueTask(new RubFodderReq(pageContext, userId, data.getFodderId(), httpCallbackBean -> {
                handleRubResult(view, data, httpCallbackBean);
            }));
        }

    }

    /**
     * On success the bubble shows the amount rubbed and the amount left; one failure code shows a
     * toast, and any other failure is silent. Both outcomes are logged, with "0" for success and
     * "1" for that code.
     */
    private void handleRubResult(View view, TrainFodderBean.FodderListBean data, ObjectValueParser<TrainRubBean> parser) throws Exception {
        if (parser.isSuccess()) {
            applyRubResult(view, data, parser.getValue().rubNumber, parser.getValue().residueNumber);
            MeshowUtilActionEvent.insertFilteredParams("627", "62703", "0");
        } else if (parser.getResultCode() == 20000017L) {
            Util.showShortToastAsync(ResourceUtil.getStringById(R.string.o80〇008));
            MeshowUtilActionEvent.insertFilteredParams("627", "62703", "1");
        }

    }

    /**
     * The view must be a BubbleLayout, since it is cast here. The rub status is cleared and the
     * count replaced by the server's remaining amount before rebinding, so the bubble shows the
     * new state.
     */
    private void applyRubResult(View view, TrainFodderBean.FodderListBean data, int rubNumber, int residueNumber) {
        BubbleLayout bubble = (BubbleLayout) view;
        bubble.showRubNumber(rubNumber);
        data.setRubStatus(0);
        data.setNumber(residueNumber);
        bubble.bindFodder(data, isSelf);
    }

    /**
     * On success the food flies to the pet and a floating "+exp" appears at once, while the bar
     * changes only when the flight ends. Two failure codes show different toasts, and others are
     * silent.
     */
    private void handleCollectResult(View view, TrainFodderBean.FodderListBean data, ObjectValueParser<TrainCollectBean> parser) throws Exception {
        if (parser.isSuccess()) {
            playCollectAnimation(view, data, parser.getValue().number, parser.getValue().upgradeTag == 1);
            showExpAdd(parser.getValue().number);
            // The ripe countdown is in milliseconds and is divided by 1000 to seconds before
            // formatting for the event log.
            MeshowUtilActionEvent.insertFilteredParams("629", "62901", "1", Util.formatDurationShort(data.getRipeCountdown() / 1000L), data.getSourceType(), String.valueOf(parser.getValue().number));
        } else if (parser.getResultCode() == 20000012L) {
            Util.showShortToastRes(R.string.〇088O);
        } else if (parser.getResultCode() == 20000021L) {
            Util.showShortToastAsync(ResourceUtil.getStringById(R.string.oo00o808));
        }

    }

    /**
     * 食物飞向宠物的动画，结束后更新经验；升级或已满级时重新拉取宠物信息
     */
    private void playCollectAnimation(View view, TrainFodderBean.FodderListBean fodder, int number, boolean upLevel) {
        // With no pet view, as after onReset, nothing runs: the food is not removed and experience
        // is not updated.
        if (petSvgaView != null) {
            AnimatorSet flyAnim = createFlyAnimator(view, petSvgaView);
            flyAnim.setDuration(1000);
            flyAnim.addListener(new AnimatorEndListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Frees the collected food's slot only after the flight, so the bubble stays
                    // in place while it animates.
                    replaceFodder(fodder);
                    // A level-up or the top level needs fresh level data from the server;
                    // otherwise the gain is added locally, for example 40 of 100 plus 15 gives
                    // "55/100".
                    if (upLevel || maxExp < 0) {
                        loadPetInfo();
                    } else {
                        currentExp = currentExp + number;
                        expText.setText(currentExp + "/" + maxExp);
                        expProgressBar.setCurrentCount(currentExp);
                    }
                }
            });
            flyAnim.start();
        }
    }

    /**
     * When more than five foods exist, the sixth moves into the collected food's slot:
     * [A,B,C,D,E,F,G] with B collected becomes [A,F,C,D,E,G]. Otherwise the slot becomes null and
     * its bubble is hidden. replaceAll matches by equals, so every equal entry is replaced.
     */
    private void replaceFodder(TrainFodderBean.FodderListBean fodder) {
        if (fodderList.size() > 5 && fodderList.get(5) != null) {
            Collections.replaceAll(fodderList, fodder, fodderList.get(5));
            fodderList.remove(5);
        } else {
            Collections.replaceAll(fodderList, fodder, null);
        }
        refreshBubbles();
    }

    private void loadTrainTask() {
        // The task status icon only matters on the owner's page, so visitors send no request.
        if (isSelf) {
            HttpTaskManager.getInstance().enqueueTask(new TrainTaskReq(pageContext, httpCallbackBean -> handleTaskResult(httpCallbackBean)));
        }
    }

    private void handleTaskResult(ObjectValueParser<TrainTaskBean> bean) throws Exception {
        if (bean.isSuccess() && doneIcon != null) {
            // The icon shows while the all-done flag is anything other than 1 and hides once it is
            // 1.
            if (bean.getValue().getIsAllDO() == 1) {
                doneIcon.setVisibility(View.GONE);
            } else {
                doneIcon.setVisibility(View.VISIBLE);
            }

        }
    }

    @NotNull
    private Handler createHandler() {
        // The no-argument Handler binds to the looper of the thread running the constructor, so
        // messages are handled on that thread.
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 273://请求聊天内容，3s后隐藏
                        // Schedules the hide before the request, so a chat line shows for at most
                        // about 3 seconds from this message.
                        handler.sendEmptyMessageDelayed(272, 3000);
                        loadChatContent();
                        break;
                    case 272://隐藏聊天内容
                        if (chatContentText != null) {
                            chatContentText.setVisibility(View.GONE);
                        }
                        break;
                    case 257://定时刷新
                        // reload sends the next 257 itself, which keeps the 30-second cycle going.
                        reload();
                        break;
                }
            }
        };
    }

    private void loadChatContent() {
        // Loads only for the owner and only while no chat line is on screen, so taps during a
        // shown line send no extra request.
        if (chatContentText != null && !chatContentText.isShown() && isSelf) {
            // Drops any pending first-show 273 so a tap and the delayed message do not both load a
            // chat line.
            handler.removeMessages(273);
            // The current petLevel is sent so the reply can depend on the level.
            HttpTaskManager.getInstance().enqueueTask(new GetChatContent(pageContext, 1, petLevel, httpCallbackBean -> handleChatContent(httpCallbackBean)));
        }
    }

    private void handleChatContent(ObjectValueParser<ChatContentBean> bean) throws Exception {
        // Empty replies change nothing; hiding is left to message 272.
        if (bean.isSuccess() && !TextUtils.isEmpty(bean.getValue().getChatContent())) {
            chatContentText.setText(bean.getValue().getChatContent());
            chatContentText.setVisibility(View.VISIBLE);
        }
    }


    private void followPet(Long targetUserId) {
        // Being logged out or holding no session token opens login instead of following.
        if (MeshowSetting.getInstance().isLoggedOut() || MeshowSetting.getInstance().getSessionToken() == null) {
            Util.startLoginDefault(pageContext);
        } else {
            HttpTaskManager.getInstance().enqueueTask(new FollowReq(pageContext, targetUserId, targetUserId));
        }
    }

    /**
     * Plays "<level>_c.svga" for the pet's type once. While it plays the view takes no taps, so it
     * cannot be restarted; when it ends, message 272 hides the chat line, taps are allowed again
     * and the looping clip returns. For type 2, level 3, the URL ends in "2/3_c.svga?version="
     * plus the version.
     */
    private void onPetSvgaClick(View view) {
        loadChatContent(); // 加载聊天内容
        // Visitor and owner taps log different event codes.
        if (!isSelf) {
            MeshowUtilActionEvent.insertFilteredParams("627", "62704");
        }else {
//        宠物点击上报
            MeshowUtilActionEvent.insertFilteredParams("629", "62902");
        }
        if (petSvgaView != null && petSvgaView.isAnimating()) {
            // Stops the looping clip before the click clip is loaded.
            petSvgaView.stopAnimation();
        }
        String baseUrl = MeshowSetting.getInstance().getPetPathUrl();
        long version = MeshowSetting.getInstance().getPetPathVersion();
        if (petSvgaView != null && petInfo != null) {
            if (!TextUtils.isEmpty(baseUrl)) {
                try {
                    String svgaUrlClick = baseUrl + petInfo.getPetType() + "/" + petInfo.getLevel() + "_c.svga" + "?version=" + version;
                    Log.logTaskMessage("BaseTrainUI", "svga click url = " + svgaUrlClick);
                    URL url = new URL(svgaUrlClick);
                    new SVGAParser(pageContext).parse(url, new SVGAParser.ParseCompletion() {
                        @Override
                        public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                            SVGADrawable drawable = new SVGADrawable(videoItem);
                            if (petSvgaView != null) {
                                petSvgaView.setImageDrawable(drawable);
                                petSvgaView.setCallback(new SVGACallback() {
                                    @Override
                                    public void onPause() {

                                    }

                                    @Override
                                    public void onFinished() {//播放完后切回常态动画
                                        handler.sendEmptyMessage(272);
                                        petSvgaView.setClickable(true);
                                        playNormalSvga();
                                    }

                                    @Override
                                    public void onRepeat() {

                                    }

                                    @Override
                                    public void onStep(int frame, double percentage) {

                                    }
                                });
                                // One loop, so onFinished fires after a single play.
                                petSvgaView.setLoops(1);
                                petSvgaView.setClickable(false);
                                petSvgaView.startAnimation();
                            }
                        }

                        @Override
                        public void onError() {

                        }
                    });
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    private void onGuestClick(View view) {
        onGuestAction();
    }

    /**
     * On the first time the page is shown, a chat line is requested 3 seconds later; later
     * visibility changes do not schedule it again.
     */
    @Override
    protected void setVisible(boolean visible) {
        super.setVisible(visible);
        if (visible) {
            if (firstShow) {
                handler.sendEmptyMessageDelayed(273, 3000);
                firstShow = false;
            }
        }

    }

    private void handleProfile(ProfileParser parser) throws Exception {
        if (parser.isSuccess()) {
            // Updates isActor, which decides whether the next reload requests the profile again.
            isActor = parser.profile.isActor();
            GlideUtil.loadWithPlaceholderSized(pageContext, parser.profile.getSex(), Util.dp2px(30.0f), parser.profile.getPortraitUrl(), avatarImage);
            if (!TextUtils.isEmpty(parser.profile.getNickName())) {
                // The nickname is passed to truncateText with a limit of 5.
                nickNameText.setText(Util.truncateText(parser.profile.getNickName(), 5));
            }
            // This replaces the join visibility set in bindViews: visitors see it only while the
            // profile's play state is above 0, and owners never see it.
            if (parser.profile.getPlayState() > 0 && !isSelf) {
                joinLayout.setVisibility(View.VISIBLE);
            } else {
                joinLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Stores the pet info for the click clip and the award dialog, reloads the background for the
     * real pet type and updates the level and experience display.
     */
    private void handlePetInfo(ObjectValueParser<TrainPetInfoBean> bean) throws Exception {
        if (bean.isSuccess()) {
            TrainPetInfoBean model = bean.getValue();
            petInfo = model;
            loadBackground(fullBg, model.getPetType());
            levelText.setText("LV" + model.getLevel());
            // A negative next-level value marks the top level: the bar is drawn full at 100 of
            // 100, and maxExp becomes -1 so later collects reload pet info instead of adding
            // locally.
            if (model.getNextLevelExp() < 0) {
                expProgressBar.setMaxCount(100);
                expProgressBar.setCurrentCount(100);
                expText.setText(R.string.〇〇o08);
                maxExp = -1;
            } else {
                expText.setText(model.getLevelExp() + "/" + model.getNextLevelExp());
                expProgressBar.setMaxCount(model.getNextLevelExp());
                expProgressBar.setCurrentCount(model.getLevelExp());
                currentExp = model.getLevelExp();
                maxExp = model.getNextLevelExp();
            }
            // The SVGA reloads and the tap listener is set only when the level changes, including
            // the first response after petLevel's starting 0.
            if (petLevel != model.getLevel()) {
                petLevel = model.getLevel();
                playNormalSvga();//等级变化时播放常态svga
                bindSvgaClick();
            }

        }

    }

    //宠物常态svga
    private void playNormalSvga() {
        // Loads "<level>_n.svga" for the pet's type and loops it without end;
        // setClearsAfterStop(false) keeps the last frame on screen when it is stopped.
        String baseUrl = MeshowSetting.getInstance().getPetPathUrl();
        long version = MeshowSetting.getInstance().getPetPathVersion();
        if (petSvgaView != null && petInfo != null) {
            if (!TextUtils.isEmpty(baseUrl)) {
                try {
                    String svgaUrlNor = baseUrl + petInfo.getPetType() + "/" + petInfo.getLevel() + "_n.svga" + "?version=" + version;
                    Log.logTaskMessage("BaseTrainUI", "svga normal url = " + svgaUrlNor);
                    URL url = new URL(svgaUrlNor);
                    new SVGAParser(pageContext).parse(url, new SVGAParser.ParseCompletion() {
                        @Override
                        public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                            SVGADrawable drawable = new SVGADrawable(videoItem);
                            if (petSvgaView != null) {
                                petSvgaView.setClearsAfterStop(false);
                                petSvgaView.setLoops(0);//循环播放
                                petSvgaView.setImageDrawable(drawable);
                                petSvgaView.setCallback(new SVGACallback() {
                                    @Override
                                    public void onPause() {

                                    }

                                    @Override
                                    public void onFinished() {

                                    }

                                    @Override
                                    public void onRepeat() {

                                    }

                                    @Override
                                    public void onStep(int frame, double percentage) {

                                    }
                                });
                                petSvgaView.startAnimation();
                            }
                        }

                        @Override
                        public void onError() {

                        }
                    });
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    @Override
    public void onResponse(Parser resp) throws Exception {
        // Only a FollowParser response with the follow code is handled here; AppMsgParser
        // responses and any other responses are ignored.
        if (!(resp instanceof AppMsgParser)) {
            if (resp.getExpectedCode() == 10003001 && resp instanceof FollowParser) {// 关注
                handleFollowResult(resp);
            }
        }
    }

    private void handleFollowResult(Parser parser) {
        // On success a toast shows and the follow button is hidden through updateFollowVisibility.
        if (parser.isSuccess()) {
            Log.logTaskMessage("BaseTrainUI", "follow success");
            Util.showShortToastRes(R.string.O〇0880);
            updateFollowVisibility();
        }
    }

    private ObjectAnimator createFloatAnimator(View view, int index) {
        // Even indexes move 7 to -7 to 7 pixels and odd indexes the opposite, so neighbouring
        // bubbles bob out of phase. Start and end values match, so RESTART repeats with no jump.
        float moveY = index % 2 == 0 ? 7f : -7f;
        ObjectAnimator floatAnimatorY = ObjectAnimator.ofFloat(view, "translationY", moveY, -moveY, moveY);
        floatAnimatorY.setDuration(2000);
        floatAnimatorY.setInterpolator(new LinearInterpolator());
        floatAnimatorY.setRepeatMode(ValueAnimator.RESTART);
        floatAnimatorY.setRepeatCount(ValueAnimator.INFINITE);
        return floatAnimatorY;
    }

    /**
     * 刷新资料、宠物信息与食物，30s后再次刷新
     */
    public void reload() {
        // Clears any pending refresh first, so calling reload from elsewhere, as onSellResult
        // does, does not create a second 30-second timer.
        handler.removeMessages(257);
        // The profile is requested only while isActor is true; it starts true and handleProfile
        // can change it.
        if (isActor) {
            HttpTaskManager.getInstance().enqueueTask(new GetPersonInfoReq(pageContext, targetUserId, httpCallbackBean -> handleProfile(httpCallbackBean)));
        }
        loadPetInfo();
        HttpTaskManager.getInstance().enqueueTask(new GetTrainFodderReq(pageContext, targetUserId, httpCallbackBean -> handleFodderList(httpCallbackBean)));
        // The next refresh, handled as message 257, calls reload again.
        handler.sendEmptyMessageDelayed(257, 30000);
    }

    private void loadPetInfo() {
        HttpTaskManager.getInstance().enqueueTask(new TrainPetInfoReq(pageContext, targetUserId, 1, httpCallbackBean -> handlePetInfo(httpCallbackBean)));
    }

    private void requestLevelAward() {
        // The award is requested only after pet info is loaded and the level is above 1; otherwise
        // a toast is shown.
        if (petInfo != null && petInfo.getLevel() > 1) {
            HttpTaskManager.getInstance().enqueueTask(new GetTrainLevelAward(pageContext, petInfo.getLevel(), 1, httpCallbackBean -> handleLevelAward(httpCallbackBean)));
        } else {
            Util.showShortToastRes(R.string.〇80〇O〇〇〇〇);
        }

    }

    private void handleLevelAward(ObjectValueParser<TrainLevelAwardBean> bean) throws Exception {
        if (bean.isSuccess()) {
            // The dialog is created once and reused; its callback calls onSellResult.
            if (sellDialog == null) {
                sellDialog = new TrainSellDialog(pageContext, integer -> onSellResult(integer));
            }
            sellDialog.show(petInfo, bean.getValue());
            MeshowUtilActionEvent.insertFilteredParams("629", "62903");
        }
    }

    private void onSellResult(Integer result) {
        // Reloads everything after a sale, because the pet and its level may have changed; a null
        // result is logged as "0".
        reload();
        MeshowUtilActionEvent.insertFilteredParams("629", "62908", result == null ? "0" : String.valueOf(result));
    }

    /**
     * 合并新返回的食物：已有的保持原位，新的填入空位或追加到末尾
     *
     * @param httpCallbackBean 食物信息
     */
    private void handleFodderList(ObjectValueParser<TrainFodderBean> httpCallbackBean) throws Exception {
        // Merges by equals: food already in the list keeps its slot, and new food fills empty
        // slots in order before appending. For example [A,null,C] with a reply [A,C,D,E] becomes
        // [A,D,C,E]. An empty list, as on the first load or after onReset, takes the reply as it
        // is.
        if (httpCallbackBean.isSuccess()) {
            if (fodderList.size() > 0) {
                for (TrainFodderBean.FodderListBean bean : httpCallbackBean.getValue().getFodderList()) {
                    if (!fodderList.contains(bean)) {
                        if (fodderList.contains(null)) {
                            // The bean fills only the first null slot; later beans fill the
                            // remaining empty slots before appending to the end.
                            fodderList.set(fodderList.indexOf(null), bean);
                        } else {
                            fodderList.add(bean);
                        }
                    }
                }
            } else {
                fodderList.addAll(httpCallbackBean.getValue().getFodderList());
            }
            refreshBubbles();
        }
    }

    /**
     * 按食物列表刷新前5个气泡
     */
    private void refreshBubbles() {
        // At most five bubbles exist, so only the first five entries are shown; with seven foods,
        // entries 0 to 4 are shown and the rest wait for replaceFodder.
        int count = fodderList.size() > 5 ? 5 : fodderList.size();
        for (int i = 0; i < 5; i++) {
            if (bubbleLayouts != null && i < bubbleLayouts.size()) {
                // Undoes any earlier fly animation on the bubble before it is reused.
                resetAnimation(bubbleLayouts.get(i));
                if (i < count && fodderList.get(i) != null) {
                    bubbleLayouts.get(i).bindFodder(fodderList.get(i), isSelf);
                    bubbleLayouts.get(i).setVisibility(View.VISIBLE);
                    startBubbleAnimation(i);
                } else {
                    stopBubbleAnimation(i);
                    // INVISIBLE keeps the empty bubble's space in the layout, unlike the GONE set
                    // in bindViews.
                    bubbleLayouts.get(i).setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * A 1 ms animation that puts translation back to 0 and scale back to 1, restoring a bubble
     * that createFlyAnimator shrank to nothing.
     */
    private void resetAnimation(View view) {
        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator fallAnimator = ObjectAnimator.ofFloat(view, "translationY", 0);
        ObjectAnimator xAnimator = ObjectAnimator.ofFloat(view, "translationX", 0);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1.0f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 1.0f);

        animatorSet.play(xAnimator).with(fallAnimator).with(scaleXAnimator).with(scaleYAnimator);
        animatorSet.setDuration(1);

        animatorSet.start();
    }

    /**
     * 食物气泡飞向目标View并缩小的动画
     */
    private AnimatorSet createFlyAnimator(View src, View des) {
        // Translation is the gap between the two views in screen coordinates, aimed at the pet's
        // horizontal centre and one third down from its top. With the bubble at (100,800) and a
        // 400x300 pet at (300,200), endX = 300-100+200 = 400 and endY = 200-800+100 = -500.
        int[] currentPosition = new int[2];
        int[] starPosition = new int[2];
        src.getLocationOnScreen(currentPosition);
        des.getLocationOnScreen(starPosition);

        int endX = starPosition[0] - currentPosition[0] + des.getWidth() / 2;
        int endY = starPosition[1] - currentPosition[1] + des.getHeight() / 3;
        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator fallAnimator = ObjectAnimator.ofFloat(src, "translationX", 0, endX);
        ObjectAnimator xAnimator = ObjectAnimator.ofFloat(src, "translationY", 0, endY);
        // Scaling to 0 as it moves makes the food shrink into the pet; the caller sets the
        // duration.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(src, "scaleX", 1.0f, 0);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(src, "scaleY", 1.0f, 0);

        animatorSet.play(xAnimator).with(fallAnimator).with(scaleXAnimator).with(scaleYAnimator);
        return animatorSet;
    }

    @Override
    public void onReset() {
        // After this no refresh or chat message runs, the page stops getting global responses,
        // bubbles and their countdowns are released and the pet view is dropped, so later collect
        // animations are skipped.
        super.onReset();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (httpDumpKey != null) {
            HttpMessageDump.getInstance().unregisterCallbackAsync(httpDumpKey);
            httpDumpKey = null;
        }
        if (bubbleLayouts != null && bubbleLayouts.size() > 0) {
            for (BubbleLayout bubbleLayout : bubbleLayouts) {
                bubbleLayout.cancelCountdown();
            }
            bubbleLayouts.clear();
        }
        if (bubbleAnimators != null && bubbleAnimators.size() > 0) {
            for (ObjectAnimator animator : bubbleAnimators) {
                animator.cancel();
            }
            bubbleAnimators.clear();
        }
        if (fodderList != null) {
            fodderList.clear();
        }

        if (petSvgaView != null) {
            petSvgaView.stopAnimation();
            petSvgaView.clearAnimation();
            petSvgaView = null;
        }
    }

    //启动气泡浮动动画（未启动时）
    private void startBubbleAnimation(int index) {
        // The tag check stops a running float animator from restarting on every refresh, which
        // would jump the bubble back to its start; the cast needs the Boolean tag set in
        // bindViews.
        if (index < bubbleLayouts.size() && index < bubbleAnimators.size() && !(boolean) bubbleLayouts.get(index).getTag()) {
            bubbleAnimators.get(index).start();
            bubbleLayouts.get(index).setTag(true);
        }
    }

    private void stopBubbleAnimation(int index) {
        if (index < bubbleLayouts.size() && index < bubbleAnimators.size()) {
            ObjectAnimator animator = bubbleAnimators.get(index);
            // Canceling leaves the bubble where the animator stopped; resetAnimation in
            // refreshBubbles moves it back.
            animator.cancel();
            bubbleLayouts.get(index).setTag(false);
        }
    }

    /**
     * 经验增加的浮动提示
     *
     * @param number 增加的经验值
     */
    private void showExpAdd(int number) {
        // The text rises 30 pixels and fades to alpha 0 over one second. It stays VISIBLE but
        // transparent, and the next call starts again from alpha 1 at its place.
        expAddText.setText(ResourceUtil.getFormattedString(R.string.〇o8〇0, number));
        expAddText.setVisibility(View.VISIBLE); // 确保浮动文本可见
        ObjectAnimator moveAnimator = ObjectAnimator.ofFloat(expAddText, "translationY", 0f, -30f);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(expAddText, "alpha", 1f, 0f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(moveAnimator).with(alphaAnimator);

        animatorSet.setDuration(1000);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.start();

    }
}
