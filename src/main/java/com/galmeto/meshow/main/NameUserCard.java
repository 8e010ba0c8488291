/*
 * Shows one user's profile card: a header with avatar, badges, ID, photos, follow counts and a
 * playback strip, above a pinned list that switches between a full news feed and an image and
 * video grid. onCreate and onNewIntent read the user id, build the views, register with
 * HttpMessageDump and queue the profile, props, posters, news and playback requests. Requests that
 * carry no callback of their own are answered through onResponse, which dispatches on parser type
 * and expected code. Header redraws after results are posted through MyHandler message codes.
 * State such as nameCard, propCount and each list's saved scroll position is rebuilt on every
 * reload and released in onDestroy.
 */
package com.galmeto.meshow.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galmeto.basic.util.KKNullCheck;
import com.galmeto.kkbasiclib.struct.UserMedal;
import com.galmeto.kkbasiclib.struct.UserPropBean;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.activity.IActivityCallback;
import com.galmeto.kkcommon.activity.impl.BaseActivityCallback;
import com.galmeto.kkcommon.pop.RoomPoper;
import com.galmeto.kkcommon.room.ExclusiveBenefitsManager;
import com.galmeto.kkcommon.sns.ErrorCode;
import com.galmeto.kkcommon.sns.filetrans.UploadTask;
import com.galmeto.kkcommon.sns.filetrans.Uploadmanager;
import com.galmeto.kkcommon.sns.http.parser.AppMsgParser;
import com.galmeto.kkcommon.sns.http.parser.CancelFollowParser;
import com.galmeto.kkcommon.sns.http.parser.FollowParser;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.http.parser.UserDynamicListParser;
import com.galmeto.kkcommon.sns.http.parser.UserProfileParser;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.sns.httpnew.reqtask.CancelFollowReq;
import com.galmeto.kkcommon.sns.httpnew.reqtask.FollowReq;
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetUserNewsListReq;
import com.galmeto.kkcommon.struct.CommitReportV2;
import com.galmeto.kkcommon.struct.NameCardInfo;
import com.galmeto.kkcommon.struct.NewsComment;
import com.galmeto.kkcommon.struct.NewsPicInfo;
import com.galmeto.kkcommon.struct.PhotoNode;
import com.galmeto.kkcommon.struct.UserImageNews;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.kkcommon.struct.UserNewsComment;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkcommon.util.CameraUtil;
import com.galmeto.kkcommon.util.FileUtils;
import com.galmeto.kkcommon.util.ImageUtils;
import com.galmeto.kkcommon.util.KKDialog;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.CustomProgressDialog;
import com.galmeto.kkcommon.widget.IosContextMenu;
import com.galmeto.kkcommon.widget.KKRecyclerView;
import com.galmeto.kkcommon.widget.ReportContextMenu;
import com.galmeto.kkcommon.widget.WearAvatarView;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.discovery.DynamicPublishManager;
import com.galmeto.meshow.dynamic.DynamicFatherActivityCallback;
import com.galmeto.meshow.dynamic.DynamicItemT;
import com.galmeto.meshow.dynamic.DynamicLimit;
import com.galmeto.meshow.dynamic.DynamicVideoPlayerManager;
import com.galmeto.meshow.dynamic.adapter.LoadMoreAdapter;
import com.galmeto.meshow.family.FamilyInfoActivity;
import com.galmeto.meshow.http.DeletePhotoReq;
import com.galmeto.meshow.imageviewer.NewPhotoViewer;
import com.galmeto.meshow.main.liveroom.PullToRefresh;
import com.galmeto.meshow.main.myfollow.FansOrFollows;
import com.galmeto.meshow.main.mynamecard.BasePlayBackRecyclerAdapter;
import com.galmeto.meshow.main.mynamecard.MyNameCardEdit;
import com.galmeto.meshow.main.mynamecard.PhotoScroller;
import com.galmeto.meshow.main.mynamecard.PlayBackActivity;
import com.galmeto.meshow.main.mynamecard.PlayBackHRecyclerAdapter;
import com.galmeto.meshow.room.sns.httpparser.PraiseParser;
import com.galmeto.meshow.room.sns.req.GetNewsListByNewsTypeReq;
import com.galmeto.meshow.room.sns.req.ViewIdTicketReq;
import com.galmeto.meshow.room.sns.req.ViewLuckIdReq;
import com.galmeto.meshow.room.sns.req.ViewNameCardReq;
import com.galmeto.meshow.room.sns.req.ViewPostersReq;
import com.galmeto.meshow.room.sns.req.ViewPropsReq;
import com.galmeto.meshow.room.struct.IdTicketCount;
import com.galmeto.meshow.room.struct.Prop;
import com.galmeto.meshow.room.struct.UserAssetInfo;
import com.galmeto.meshow.room.struct.UserPosters;
import com.galmeto.meshow.room.struct.UserVirtualIds;
import com.galmeto.meshow.room.util.MeshowUtil;
import com.galmeto.meshow.util.widget.PinnedSectionListView;
import com.galmeto.meshow.util.widget.PublishDialog;
import com.galmeto.meshow.widget.AddCommentPop;
import com.galmeto.meshow.widget.AddCommentView;
import com.galmeto.meshow.widget.DynamicContentCommentMoreView;
import com.galmeto.meshow.widget.DynamicContentCommentView;
import com.galmeto.upload.MeshowUploadWrapper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 用户详情
 *
 */

@Deprecated
public class NameUserCard extends BaseActivity implements IHttpCallback<Parser> , DynamicPublishManager.FileUploadStat {

    private final String logTag = NameUserCard.class.getSimpleName();

    private final int initialState = 0;

    private ImageView blurAvatarView;

    private TextView topGuideView;

    private View rootView;

    private CustomProgressDialog progressDialog;

    private WearAvatarView avatarView;

    private TextView cityView;

    private TextView idText;

    private ImageView actorLevelIcon;

    private ImageView richLevelIcon;

    private TextView statusText;

    private PhotoScroller photoScroller;

    private TextView photoCountView;

    private ImageView backButton;

    private ImageView editButton;

    private View fansCountLayout;

    private View fansLayout;

    private TextView fansCountView;

    private View fansEntryLayout;

    private TextView fansCountView2;

    private TextView followsCountView;

    private View followSection;

    private View followArea;

    private View bottomView;

    /**
     * Next scheduled start time in milliseconds, copied from the card by refreshUserView. A
     * nonzero value still in the future, together with a nonzero liveEndTime, makes the status
     * line show formatted time from it; onNewIntent resets it to 0.
     */
    private long nextStartTime;

    /**
     * Time of the last live end in milliseconds; when nonzero and already past, and no future
     * start applies, the status line shows the time elapsed since it.
     */
    private long liveEndTime;

    /**
     * Poster refresh flag: 18 means nothing is pending. onActivityResult sets 17 when a child
     * screen returns result code 17, and onResume then calls loadPosters once and puts it back to
     * 18.
     */
    private int refreshCode = 18;

    /**
     * Play state copied from the card. Any nonzero value selects the live branches of the status
     * line in refreshUserView; 0 falls through to the time-based branches.
     */
    private int playState;

    /**
     * Profile of the displayed user, stored as a clone by handleUserProfile. It is null until the
     * first successful profile response and again after onNewIntent switches users, so most
     * readers check it for null first.
     */
    private NameCardInfo nameCard;

    /**
     * Id of the displayed user from the userId extra; -1 means the extra was missing and the
     * screen shows an error and finishes.
     */
    private long userId;

    private TextView nicknameView;

    private TextView familyTag;

    /**
     * Recycled and cleared in onDestroy if it was ever set.
     */
    private Bitmap cachedBitmap;

    private ImageView genderIcon;

    private ImageView nobilityIcon;

    private TextView followButton;

    private ImageView vipIcon;

    private TextView titleNameView;

    private ImageView moreIcon;

    private ImageView statusIcon;

    private ExclusiveBenefitsManager benefitsManager;

    private RoomPoper roomPopper;

    private CustomProgressDialog loadingDialog;

    /**
     * camera file temp name
     */
    private File cameraFile;

    /**
     * photo upload loading dialog
     */
    private CustomProgressDialog uploadDialog;

    /**
     * Count shown in tabTitleView as (N). reloadUserInfo zeroes it, then separate results add to
     * it: the props list size, 1 for an own card with mysType above 0, countable medals, virtual
     * ids and id tickets. With 3 props, 2 medals and 1 virtual id the title reads (6). Each
     * addition is followed by message 5 to redraw the title.
     */
    private int propCount = 0;

    private TextView tabTitleView;

    private TextView sectionTitleView;

    /**
     * Poster total for the own actor card, shown as (N/9) by updateNewsTitle after
     * handlePostersResult posts message 7.
     */
    private int posterCount = 0;

    /**
     * True while the full news adapter is on the list and false while the image adapter is; the
     * section tab listeners flip it, and refreshListAdapters and the scroll listener read it.
     */
    private boolean showNormalList = true;

    private PullToRefresh pullToRefresh;
    private PinnedSectionListView listView;
    private View headerView;
    private NameUserCardNomalAdapter normalAdapter;
    private NameUserCardImageAdapter imageAdapter;

    /**
     * Only cleared and nulled in onNewIntent.
     */
    private List<UserImageNews> imageNewsList;

    /**
     * Saved first visible row and its top offset for each adapter. The scroll listener writes
     * them, refreshListAdapters uses them to restore or align the position when tabs switch, and a
     * title double tap zeroes all four.
     */
    private int normalFirstPosition = 0;
    private int imageFirstPosition = 0;
    private int imageScrollTop = 0;
    private int normalScrollTop = 0;
    /**
     * Times in milliseconds of the previous and the latest title tap, compared by
     * onTitleDoubleTap.
     */
    private long prevTapTime = 0;
    private long lastTapTime = 0;

    /**
     * Horizontal playback strip in the header, filled page by page from loadNews.
     */
    private PlayBackHRecyclerAdapter playBackAdapter;
    private KKRecyclerView playBackRecycler;
    private RelativeLayout playBackEntry;
    private TextView playBackLabel;
    private TextView playBackCountView;

    private RelativeLayout dynamicLayout;

    /**
     * Photo count shown as (N) next to the strip; set from the card's photo list and moved by one
     * on each upload or delete.
     */
    private int photoCount = 0;

    private boolean fromRoom;

    /**
     * Avatar URL handed in by the caller, loaded at once so the avatar can appear before the
     * profile request returns.
     */
    private String headUrl;

    /**
     * Posts header redraws by message code. It is created in onCreate only after the user id
     * checks pass and is emptied and nulled in onDestroy, which is why every sender checks it for
     * null.
     */
    private MyHandler handler;

    /**
     * Key returned by HttpMessageDump registration; onDestroy needs it to unregister.
     */
    private String messageDumpId;

    /**
     * Media entries for the image tab in load order: one entry per video news with selected true
     * and one per picture. onImageItemClick indexes it with the clicked view's int tag; a
     * first-page load replaces its contents and a load-more appends.
     */
    private ArrayList<UserImageNews> imageNewsItems;

    /**
     * True when the displayed user is the logged-in user. It decides the edit and follow controls,
     * which counts are visible, and whether results are written into the local settings.
     */
    private boolean isSelf = false;

    /**
     * Created on the first add-comment action and reused afterwards, with its news and callback
     * replaced each time.
     */
    private AddCommentPop addCommentPop;

    /**
     * Runs header updates posted by the response handlers on the main thread. A WeakReference to
     * the activity keeps queued messages from holding a closed screen alive. Codes: 1 scrolls the
     * photo strip to its end, 4 redraws the user header, 5 the prop count, 7 the poster count, 8
     * shows an error dialog, 9 redraws the ID line.
     */
    private static class MyHandler extends Handler {

        private WeakReference<NameUserCard> activityRef;

        public MyHandler(NameUserCard activity) {
            activityRef = new WeakReference<NameUserCard>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Nothing to do once the activity has been collected.
            NameUserCard activity = activityRef.get();
            if (activity == null)
                return;
            switch (msg.what) {
                case 1:
                    activity.photoScroller.scrollToEnd();
                    break;
                case 4:
                    activity.refreshUserView();
                    break;
                case 5:
                    activity.updatePropCount();
                    break;
                case 7:
                    activity.updateNewsTitle();
                    break;
                case 8:
                    // msg.obj must hold the Long result code; handleUserProfile sends this message
                    // after a failed profile request.
                    Util.showErrorDialog(activity, ErrorCode.getErrorMessage((Long) msg.obj));
                    break;
                case 9:
                    activity.refreshLuckId();
                    break;
            }
        }
    }

    /**
     * 启动
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first, since every lookup below reads views from this layout.
        setContentView(2131493480);
        rootView = findViewById(2131300516);
        roomPopper = new RoomPoper(rootView);
        RelativeLayout benefitsArea = rootView.findViewById(2131296625);
        ImageView benefitsIcon = rootView.findViewById(2131296624);
        // The benefits area starts invisible and is handed to ExclusiveBenefitsManager, which
        // loads data for userId further down; the icon opens the benefits view.
        benefitsArea.setVisibility(View.INVISIBLE);
        benefitsManager = new ExclusiveBenefitsManager(this, benefitsArea, false);
        benefitsIcon.setOnClickListener(this::onBenefitsClick);
        // Registers this screen with the publish manager as context and as upload and publish
        // listener; onDestroy releases both, and onPublished reloads the feeds.
        DynamicPublishManager.getInstance().pushContext(this).addStat(this);

        Intent i = getIntent();
        userId = i.getLongExtra("userId", -1);
        fromRoom = i.getBooleanExtra("isRoomIn", false);
        // headUrl is optional; when present the avatar loads from it before the profile arrives.
        headUrl = i.getStringExtra("headUrl");
        // A missing user id or no network ends the screen before any request is queued, so the
        // handler, views and dump registration below are never set up in that case.
        if (userId == -1) {
            Util.showErrorAndFinish(this, 2131824124);
            return;
        } else if (Util.getNetworkState(this) == 0) {
            Util.showErrorAndFinish(this, 2131822245);
            return;
        }

        if (userId == MeshowSetting.getInstance().getUserId())
            isSelf = true;

        handler = new MyHandler(this);

        // initViews creates progressDialog, so it must run before the dialog gets its message and
        // is shown below.
        initViews();

        // 注册HTTP DUMP
        messageDumpId = HttpMessageDump.getInstance().registerCallbackReturnKey(this);

        // Shown while a follow or unfollow request runs and dismissed by the follow result
        // handlers.
        loadingDialog = new CustomProgressDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);

        progressDialog.setMessage(getString(2131823328));
        // Closed by handleUserProfile or handleProfileUpdate; cancelling it finishes the activity.
        progressDialog.show();

        // Initial loads: profile and props, benefits, posters (own actor card only), the first
        // page of both feed lists and the first playback page of 5.
        reloadUserInfo();
        if (benefitsManager != null) {
            benefitsManager.load(userId, false);
        }
        loadPosters();
        reloadAllData();
        loadNews(0);

        // nameCard is still null here, so loadAvatar always takes its Glide branch at this point,
        // even for an empty URL.
        loadAvatar(headUrl);
    }

    /**
     * Handles a luck id result routed from onResponse and ignores it for other users' cards. On
     * success the luck id is stored in settings; only when the new id type is above 0 are the type
     * and icon type also stored and copied into nameCard, which refreshLuckId then reads to style
     * the ID line.
     */
    private void handleLuckIdParser(Parser parser) {
        if (!isSelf)
            return;
        if (parser.isSuccess()) {
            Prop prop = (Prop) parser.getExtra("prop");
            MeshowSetting.getInstance().setLuckId(prop.luckId);
            int type = prop.luckNewIdType;
            if (type > 0) {
                MeshowSetting.getInstance().setLuckNewIdType(type);
                MeshowSetting.getInstance().setLuckIconType(prop.iconType);
                // With no card yet the settings above still keep the new values; only the card
                // update and redraw are skipped.
                if (nameCard == null)
                    return;
                nameCard.setLuckNewIdType(type);
                nameCard.setLuckId(prop.luckId);
                nameCard.setIconType(prop.iconType);
            }
            refreshLuckId();
        }

    }

    /**
     * On success zeroes the stored luck id, id type and icon type in settings and on the card, so
     * refreshLuckId falls back to showing the plain user id.
     */
    private void handleLuckClear(Parser parser) {
        if (parser.isSuccess()) {
            MeshowSetting.getInstance().setLuckId(0);
            MeshowSetting.getInstance().setLuckNewIdType(0);
            MeshowSetting.getInstance().setLuckIconType(0);
            if (nameCard == null)
                return;
            nameCard.setLuckNewIdType(0);
            nameCard.setLuckId(0);
            nameCard.setIconType(0);
            refreshLuckId();
        }
    }

    @Override
    public void onUploadSuccess(JSONObject job) {

    }

    @Override
    public void onPublished(Long id) {
        // A finished publish reloads both feed lists from offset 0.
        reloadAllData();
    }

    @Override
    public void onUploadFailed(Throwable e, JSONObject job) {

    }

    @Override
    public void onPublishFailed(Long id) {

    }

    /**
     * 加载控件和初始化适配器
     */
    private void initViews() {

        // bindViews must run first: it binds the title bar views that refreshNickname and the
        // scroll listener below use.
        bindViews();

        commentAnchor = findViewById(2131296441);
        topGuideView = findViewById(2131301253);
        topGuideView.setVisibility(View.GONE);
        photoDialog = new DynamicPhotoDialog(this);

        pullToRefresh = findViewById(2131300232);
        // Pull to refresh reruns the same loads as onCreate, apart from benefits; the two list
        // responses end the refresh through completeRefresh.
        pullToRefresh.setUpdateHandle(new PullToRefresh.UpdateHandle() {

            @Override
            public void onStart() {
            }

            @Override
            public void onRelease() {
            }

            @Override
            public void onRefresh() {
                reloadUserInfo();
                loadPosters();
                reloadAllData();
                loadNews(0);
            }
        });
        moreIcon = findViewById(2131296740);
        moreIcon.setOnClickListener(v -> {
        });

        // 初始化列表
        listView = (PinnedSectionListView) findViewById(2131296683);
        // The header from createHeaderView sits at list position 0, so both adapters' items start
        // at position 1.
        listView.addHeaderView(createHeaderView());
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int firstVisible = 0;
            private int visibleItemCount;
            // 140 dp in pixels; the header's top offset is compared with it to fade the title bar
            // in.
            float scrollThreshold = Util.dip2px(NameUserCard.this, 140.0f);

            @Override
            public void onScroll(AbsListView view, int first, int numbers, int amount) {
                visibleItemCount = numbers;
                firstVisible = first;
                // Shows the top guide once the list scrolls past its fifth row, if it was never
                // shown before. After 3 seconds it is hidden again, and the shown flag is saved
                // only if it was still visible then.
                if (first > 4 && topGuideView != null && topGuideView.getVisibility() == View.GONE && !CommonSetting.getInstance().hasShowNameCardTopGuide()) {
                    topGuideView.setVisibility(View.VISIBLE);
                    topGuideView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (topGuideView.getVisibility() == View.VISIBLE) {
                                topGuideView.setVisibility(View.GONE);
                                CommonSetting.getInstance().setHasShowNameCardTopGuide(true);
                            }
                        }
                    }, 3000);
                }
                // While the header row is first and within the threshold, title alpha is its
                // scrolled distance over the threshold: at 3x density the threshold is 420 px, so
                // a top of -210 px gives 0.5. Above 0.7, here past 294 px, the back, edit and
                // report icons switch to their second image set. Further down the title is fully
                // opaque with the second set.
                if (view != null && view.getCount() > 0 && first == 0 && Math.abs(view.getChildAt(0).getTop()) < scrollThreshold) {
                    if (titleNameView != null && titleNameView.getBackground() != null) {
                        titleNameView.setAlpha(Math.abs(view.getChildAt(0).getTop()) / scrollThreshold);
                        if (backIcon != null) {
                            if (Math.abs(view.getChildAt(0).getTop()) / scrollThreshold > 0.7) {
                                backIcon.setImageResource(2131235115);
                            } else {
                                backIcon.setImageResource(2131235114);
                            }
                        }
                        if (editButton != null) {
                            if (Math.abs(view.getChildAt(0).getTop()) / scrollThreshold > 0.7) {
                                editButton.setImageResource(2131235113);
                            } else {
                                editButton.setImageResource(2131235112);
                            }
                        }
                        if(backButton != null) {
                            if (Math.abs(view.getChildAt(0).getTop()) / scrollThreshold > 0.7) {
                                backButton.setImageResource(2131235110);
                            } else {
                                backButton.setImageResource(2131235109);
                            }
                        }
                    }
                } else {
                    if (titleNameView != null && titleNameView.getBackground() != null) {
                        titleNameView.setAlpha(1.0f);
                        if (backIcon != null)
                            backIcon.setImageResource(2131235115);
                        if (editButton != null)
                            editButton.setImageResource(2131235113);
                        if(backButton != null)
                            backButton.setImageResource(2131235110);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Saves the position of whichever adapter is showing, so refreshListAdapters can
                // restore it on a tab switch.
                if (showNormalList) {
                    normalFirstPosition = firstVisible;
                    if (view.getChildCount() > 0) {
                        normalScrollTop = view.getChildAt(0).getTop();
                    }
                } else {
                    imageFirstPosition = firstVisible;
                    if (view.getChildCount() > 0) {
                        imageScrollTop = view.getChildAt(0).getTop();
                    }
                }

                // When scrolling stops and auto play is allowed, the most visible video among the
                // visible rows starts, using the full news adapter's player listener.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && Util.canAutoPlayVideo()) {
                    DynamicVideoPlayerManager.getInstance().playMostVisibleVideo(view, 0, visibleItemCount - 1, normalAdapter.getVideoPlayerListener());
                }
            }
        });

        refreshListAdapters();

        // Created last in initViews, replacing any dialog from an earlier call; onCreate and
        // onNewIntent show it right after initViews returns.
        progressDialog = new CustomProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        // Cancelling the loading dialog closes the whole screen.
        progressDialog.setOnCancelListener(this::onLoadingCancel);
    }

    private void onLoadingCancel(DialogInterface dialog) {
        finish();
    }

    /**
     * Full-screen viewer for the image tab; it is only ever given picture entries, through
     * copyPhotoNews.
     */
    private DynamicPhotoDialog photoDialog;
    // 动态图片
    private View.OnClickListener onImageItemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the entry's index in imageNewsItems; out-of-range or null entries are
            // ignored.
            int position = (int) v.getTag();
            if (imageNewsItems != null && imageNewsItems.size() > position && imageNewsItems.get(position) != null) {
                UserImageNews image = imageNewsItems.get(position);
                // selected marks a video entry, as set in loadUserImageNews; every other entry is
                // a picture.
                if (image.selected) {
                    // 点击“视频”: the parser (UserNewParser) keeps the media's address in source.nickname
                    if (imageNewsItems.get(position).mediaSource != null) {
                        MeshowUtil.openNewsVideoPlayer(NameUserCard.this, 0, imageNewsItems.get(position).mediaSource.nickname, imageNewsItems.get(position).mediaSource.cover, imageNewsItems.get(position).news.contentType);
                    }
                } else {
                    // 点击“图片”
                    if (photoDialog != null) {
                        // The viewer's list has no videos, so toRawPosition shifts the clicked
                        // index to count only the pictures before it.
                        photoDialog.showPhotos(copyPhotoNews(imageNewsItems), toRawPosition(imageNewsItems, position)).show();
                    }
                }
            }
        }
    };

    // position among the items that are not marked as selected (videos)
    private int toRawPosition(ArrayList<UserImageNews> targetlist, int selectedPosition) {
        // Subtracts the video entries found before selectedPosition. For [pic, video, pic, pic]
        // and position 3, one video comes earlier, so the result is 2, which is that same picture
        // in the copyPhotoNews list [pic, pic, pic]. A negative position or a null or empty list
        // gives 0; null entries are not subtracted.
        if (selectedPosition < 0) {
            return 0;
        }
        if (targetlist == null || targetlist.size() == 0) {
            return 0;
        }
        int length = targetlist.size();
        int count = 0;
        int newPosition = selectedPosition;
        // Bounding by length keeps a position past the end from reading beyond the list.
        while (count < length && count < selectedPosition) {
            if (targetlist.get(count) != null && targetlist.get(count).selected) {
                newPosition--;
            }
            count++;
        }

        return newPosition;
    }

    // 动态“发布”按钮点击
    private View.OnClickListener onPublishClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // DynamicLimit decides whether publishing is allowed: if so its own publish view opens
            // over rootView, otherwise a PublishDialog is shown.
            DynamicLimit.getInstance().loadLimit(new DynamicLimit.LimitCallback() {
                @Override
                public void onAllowed(DynamicLimit.Limit limit) {
                    DynamicLimit.getInstance().show(rootView);
                }

                @Override
                public void onBlocked() {
                    new PublishDialog(NameUserCard.this).asImagePreview().createDialog().show4();
                }
            });
        }
    };

    /**
     * Returns a new list with only the picture entries in their original order, by copying
     * everything and then removing selected (video) entries from the end backwards so each removal
     * leaves the indexes still to check unchanged. Null or empty input gives an empty list; null
     * entries stay in.
     */
    private ArrayList<UserImageNews> copyPhotoNews(ArrayList<UserImageNews> sourceNewItems) {
        ArrayList<UserImageNews> targetList = new ArrayList<>();
        if (sourceNewItems == null || sourceNewItems.size() == 0) {
            return targetList;
        }
        targetList.addAll(sourceNewItems);
        for (int i = targetList.size() - 1; i >= 0; i--) {
            if (targetList.get(i) != null && targetList.get(i).selected) {
                targetList.remove(i);
            }
        }
        return targetList;
    }

    /**
     * Builds each adapter once, since both stay non-null until onNewIntent discards them, then
     * attaches the one chosen by showNormalList and restores its scroll position. The tab
     * listeners on both adapters flip showNormalList and call back in here, so a tab switch only
     * swaps the adapter and re-positions the list.
     */
    private void refreshListAdapters() {
        if (listView == null)
            return;
        if (normalAdapter == null) {
            normalAdapter = new NameUserCardNomalAdapter(this, isSelf, listView);
            normalAdapter.setAddClickListener(onPublishClick);
            normalAdapter.setShareDynamicListener(new DynamicContentCommentMoreView.IShareDynamicListener() {
                @Override
                public void onShare(UserNews userNews) {
                    roomPopper.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            Util.setWindowAlpha(NameUserCard.this, 1.0f);
                        }
                    });
                    // Dims the window to half while the share popup is open; the dismiss listener
                    // set just before restores full alpha.
                    Util.shareDynamic(NameUserCard.this, roomPopper, userNews, 9);
                    Util.setWindowAlpha(NameUserCard.this, 0.5f);
                }
            });

            normalAdapter.setAddCommentListener(new DynamicContentCommentView.IAddCommentListener() {
                @Override
                public void onCommentAdded(DynamicContentCommentView commentView, UserNews news) {
                    // The popup is anchored to commentAnchor; later uses only swap its news and
                    // callback.
                    if (addCommentPop == null)
                        addCommentPop = new AddCommentPop(NameUserCard.this, commentAnchor, news);
                    addCommentPop.setUserNews(news);
                    addCommentPop.setCommentCallBack(new AddCommentView.ICommentCallBack() {
                        @Override
                        public void onCommentRejected(NewsComment comment) {
                            // A rejected comment reopens the comment dialog for the same comment
                            // view.
                            addCommentPop.showCommentDialog(comment, commentView);
                        }

                        @Override
                        public void onCommentAdded(NewsComment comment) {
                            commentView.addComment(comment, false);
                            addCommentPop.dismiss();
                        }
                    });
                    addCommentPop.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                    // Logs a page event for the comment action.
                    MeshowUtilActionEvent.insertNormalPage(NameUserCard.this, "130", "11520");
                }
            });
            normalAdapter.setSectionClickListener(new NameUserCardNomalAdapter.ISectionClickListener() {
                @Override
                public void onFirstTabClick() {
                    showNormalList = true;
                    refreshListAdapters();
                    MeshowUtilActionEvent.insertNormalPage(NameUserCard.this, "130", "11517");
                }

                @Override
                public void onSecondTabClick() {
                    showNormalList = false;
                    refreshListAdapters();
                    MeshowUtilActionEvent.insertNormalPage(NameUserCard.this, "130", "11518");
                }
            });
            normalAdapter.setLoadMoreListener(new LoadMoreAdapter.ILoadMoreListener() {
                @Override
                public void onLoadMore(int currentCount, int targetCount) {
                    // The full news list pages by the adapter's own count, since each news there
                    // is exactly one entry.
                    loadUserNews(currentCount, targetCount, true);
                }
            });
        }
        if (imageAdapter == null) {
            imageAdapter = new NameUserCardImageAdapter(this, isSelf);
            imageAdapter.setItemClickListener(onImageItemClick);
            imageAdapter.setAddClickListener(onPublishClick);
            imageAdapter.setSectionClickListener(new NameUserCardImageAdapter.ISectionClickListener() {
                @Override
                public void onFirstTabClick() {
                    showNormalList = true;
                    refreshListAdapters();
                    MeshowUtilActionEvent.insertNormalPage(NameUserCard.this, "130", "11517");
                }

                @Override
                public void onSecondTabClick() {
                    showNormalList = false;
                    refreshListAdapters();
                    MeshowUtilActionEvent.insertNormalPage(NameUserCard.this, "130", "11518");
                }
            });
            imageAdapter.setLoadMoreListener(new LoadMoreAdapter.ILoadMoreListener() {
                @Override
                public void onLoadMore(int currentCount, int targetCount) {
                    // The image list pages by newsLoadedCount, the number of news records received
                    // so far, not by its entry count: one news with three pictures becomes three
                    // entries, so currentCount would skip news on the server.
                    loadUserImageNews(newsLoadedCount, targetCount, true);
                }
            });
        }
        if (showNormalList) {
            listView.setAdapter(normalAdapter);
            // On Lollipop and later the pixel offset is restored too. If both lists are at row 0
            // the shown list takes the other's top offset, keeping the header where it was; if
            // only the other list is at row 0, its row and offset are copied; if only the shown
            // list is at row 0 and the list has more than two rows, it starts at row 1, 40 dp from
            // the top.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {  // Android5.0以上，
                if (normalFirstPosition == imageFirstPosition && normalFirstPosition == 0) {
                    normalScrollTop = imageScrollTop;
                } else if (imageFirstPosition == 0) {
                    normalFirstPosition = imageFirstPosition;
                    normalScrollTop = imageScrollTop;
                } else if (normalFirstPosition == 0 && listView.getCount() > 2) {
                    normalFirstPosition = 1;
                    normalScrollTop = Util.dip2px(this, 40.0f);
                }
                listView.setSelectionFromTop(normalFirstPosition, normalScrollTop);
            } else {
                // Older versions restore only the row. If the other list had scrolled (both at row
                // 0 with a nonzero top, or the other list past row 0) and there are more than two
                // rows, the shown list starts at row 1.
                if (normalFirstPosition == imageFirstPosition && normalFirstPosition == 0 && imageScrollTop != 0) {
                    if (listView.getCount() > 2) {
                        normalFirstPosition = 1;
                        imageFirstPosition = normalFirstPosition;
                    }
                } else if (normalFirstPosition == 0 && imageFirstPosition != normalFirstPosition && listView.getCount() > 2) {
                    normalFirstPosition = 1;
                }
                listView.setSelection(normalFirstPosition);
            }
        } else {
            listView.setAdapter(imageAdapter);
            // Same rules as above with the roles of the two lists swapped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (normalFirstPosition == imageFirstPosition && normalFirstPosition == 0) {
                    imageScrollTop = normalScrollTop;
                } else if (normalFirstPosition == 0) {
                    imageFirstPosition = normalFirstPosition;
                    imageScrollTop = normalScrollTop;
                } else if (imageFirstPosition == 0 && listView.getCount() > 2) {
                    imageFirstPosition = 1;
                    imageScrollTop = Util.dip2px(this, 40.0f);
                }
                listView.setSelectionFromTop(imageFirstPosition, imageScrollTop);
            } else {
                if (normalFirstPosition == imageFirstPosition && normalFirstPosition == 0 && normalScrollTop != 0) {
                    if (listView.getCount() > 2) {
                        normalFirstPosition = 1;
                        imageFirstPosition = normalFirstPosition;
                    }
                } else if (imageFirstPosition == 0 && imageFirstPosition != normalFirstPosition) {
                    imageFirstPosition = 1;
                }
                listView.setSelection(imageFirstPosition);
            }
        }
    }

    /**
     * Runs onEnterRoomClick; refreshUserView attaches it to a header view once the card is loaded.
     */
    private View.OnClickListener onRefreshClick = this::onEnterRoomClick;

    private View photoLayout;

    private View photoScrollLayout;

    private int highlightColor = Color.parseColor("#e67200");
    /**
     * Default ID text colour, used by refreshLuckId whenever no luck id style applies.
     */
    private int normalColorValue = Color.parseColor("#ffffff");  // 默认颜色

    /**
     * Anchor view passed to AddCommentPop.
     */
    private View commentAnchor;

    /**
     * Inflates the list header and binds every header field, so it must run before refreshUserView
     * or any response handler touches those fields. First visibility comes from isSelf and the
     * isActor extra; refreshUserView later redoes the follow section from the card's own actor
     * flag.
     */
    private View createHeaderView() {
        headerView = LayoutInflater.from(this).inflate(2131493482, null);
        //头像布局
        avatarView = headerView.findViewById(2131301770);
        blurAvatarView = headerView.findViewById(2131296521);
        //照片布局
        photoLayout = headerView.findViewById(2131300050);

        RelativeLayout propsLayout = headerView.findViewById(2131300035);
        TextView propsLabel = headerView.findViewById(2131300039);
        tabTitleView = headerView.findViewById(2131300025);
        RelativeLayout postersLayout = headerView.findViewById(2131299949);
        TextView postersLabel = headerView.findViewById(2131299950);
        sectionTitleView = headerView.findViewById(2131299944);
        // On the own card the props label uses the self text, and the posters entry is shown only
        // if the stored own profile has actor tag 1; for others the posters entry keeps the
        // layout's visibility.
        if (isSelf) {
            propsLabel.setText(2131824939);
            if (MeshowSetting.getInstance().getUserProfile().getActorTag() == 1) {
                postersLabel.setText(2131824778);
                postersLayout.setVisibility(View.VISIBLE);
            }
        } else {
            propsLabel.setText(2131824953);
        }
        propsLayout.setOnClickListener(onPropsClick);
        postersLayout.setOnClickListener(onPostersClick);
        genderIcon = headerView.findViewById(2131300731);
        familyTag = headerView.findViewById(2131297462);
        nobilityIcon = headerView.findViewById(2131300171);
        vipIcon = headerView.findViewById(2131301709);
        TextView nameTextView = headerView.findViewById(2131297353);    // 编辑按钮
        nameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNameCardEdit();
                MeshowUtilActionEvent.insertNormalPage(NameUserCard.this, "130", "11510");
            }
        });

        LinearLayout nonMyRelationLayout = headerView.findViewById(2131296493);

        // The own card shows the edit text and hides the follow block; other cards the reverse.
        // INVISIBLE keeps the layout space in both cases.
        if (isSelf) {
            nonMyRelationLayout.setVisibility(View.INVISIBLE);
            nameTextView.setVisibility(View.VISIBLE);
        } else {
            nonMyRelationLayout.setVisibility(View.VISIBLE);
            nameTextView.setVisibility(View.INVISIBLE);
        }
        followButton = headerView.findViewById(2131296491);
        headerView.findViewById(2131296892).setOnClickListener(this::onCheckBindClick);
        cityView = headerView.findViewById(2131296927);
        idText = headerView.findViewById(2131297888);
        nicknameView = headerView.findViewById(2131299301);
        actorLevelIcon = headerView.findViewById(2131296374);
        richLevelIcon = headerView.findViewById(2131300329);
        photoScrollLayout = headerView.findViewById(2131299773);
        photoScrollLayout.setVisibility(View.GONE);
        dynamicLayout = headerView.findViewById(2131299856);
        dynamicLayout.setVisibility(View.GONE);
        playBackEntry = headerView.findViewById(2131299858);

        playBackLabel = headerView.findViewById(2131299857);
        playBackEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NameUserCard.this, PlayBackActivity.class);
                intent.putExtra("key_userId", userId);
                startActivity(intent);
                MeshowUtilActionEvent.insertNormalPage(NameUserCard.this, "130", "13014");
            }
        });
        playBackCountView = headerView.findViewById(2131299855);
        playBackRecycler = headerView.findViewById(2131299859);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        playBackRecycler.setLayoutManager(layoutManager);
        // The first playback card gets a 15 dp left margin and every card a 5 dp right margin.
        playBackRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (parent.getChildLayoutPosition(view) == 0) {
                    outRect.left = Util.dpToPx(15.0f);
                }
                outRect.right = Util.dpToPx(5.0f);
            }
        });
        playBackAdapter = new PlayBackHRecyclerAdapter(this);
        playBackAdapter.setPositionListener(new BasePlayBackRecyclerAdapter.PositionListener() {
            @Override
            public void onPositionBound(int position) {
                // Once a card at position newsOffset + 2 or later is bound and the last page was
                // full, newsOffset moves on by 5, the playback page size; loadNews sets isNoMore
                // when a page brings fewer than 5.
                if (isNoMore)
                    return;
                if (position >= newsOffset + 2) {
                    newsOffset += 5;
                }
            }
        });
        playBackRecycler.setAdapter(playBackAdapter);

        statusText = headerView.findViewById(2131300482);
        statusIcon = headerView.findViewById(2131300481);

        photoScroller = photoScrollLayout.findViewById(2131299773).findViewById(2131299767);
        photoCountView = headerView.findViewById(2131299764);

        followSection = headerView.findViewById(2131297567);
        followArea = headerView.findViewById(2131298984);
        fansEntryLayout = headerView.findViewById(2131299085);
        fansCountLayout = headerView.findViewById(2131298990);
        fansLayout = headerView.findViewById(2131298989);
        fansCountView2 = headerView.findViewById(2131297479);
        fansCountView = headerView.findViewById(2131297480);

        followsCountView = headerView.findViewById(2131297581);

        // The isActor extra sets the follow section before the profile arrives.
        boolean isActor = getIntent().getBooleanExtra("isActor", false);

        // Actor: the own card hides the follow button area, other cards show it but hide the fan
        // count blocks. Non-actor: the section appears only on the own card.
        if (isActor) {
            followSection.setVisibility(View.VISIBLE);
            if (isSelf) {
                followArea.setVisibility(View.GONE);
            } else {
                followArea.setVisibility(View.VISIBLE);
                fansCountLayout.setVisibility(View.GONE);
                fansEntryLayout.setVisibility(View.GONE);
                fansLayout.setVisibility(View.GONE);
            }
        } else {
            if (isSelf) {
                followSection.setVisibility(View.VISIBLE);
            } else {
                followSection.setVisibility(View.GONE);
            }
            followArea.setVisibility(View.GONE);
        }

        // Fan and follow counts are tappable only on the own card, opening the fans or follows
        // lists.
        if (isSelf) {
            fansCountView.setVisibility(View.VISIBLE);
            fansCountView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OnViewFans(v);
                }
            });
        } else {
            fansCountView.setVisibility(View.GONE);
        }

        if (isSelf) {
            headerView.findViewById(2131298989).setVisibility(View.VISIBLE);
            followsCountView.setVisibility(View.VISIBLE);
            followsCountView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMyFollowsClick(v);
                }
            });
        }

        if (isSelf) {
            // The same format string is filled with 我 on the own card and TA for others.
            playBackLabel.setText(getResources().getString(2131823983, "我"));
        } else {
            playBackLabel.setText(getResources().getString(2131823983, "TA"));
        }

        bottomView = headerView.findViewById(2131301278);

        return headerView;
    }

    private void bindViews() {
        // backIcon opens the report menu here; on the own card refreshUserView switches it to
        // opening the editor, and refreshNickname hides it.
        backIcon = findViewById(2131300349);
        backIcon.setOnClickListener(this::onMoreClick);

        backButton = findViewById(2131298602);
        backButton.setOnClickListener(this::onBackClick);

        titleNameView = findViewById(2131298506);
        // Every title tap goes to onTitleDoubleTap, which reacts only to the second of two quick
        // taps.
        titleNameView.setOnClickListener(this::onTitleDoubleTap);

        editButton = findViewById(2131300348);
        editButton.setOnClickListener(this::onEditProfileClick);
        refreshNickname();
    }

    private ImageView backIcon;

    private void onBackClick(View v) {
        // Calls the superclass directly, so this class's onBackPressed override and its event 97
        // are skipped; event 98 is logged instead.
        super.onBackPressed();
        MeshowUtilActionEvent.insertNormalPage(this, "130", "98");
    }

    private void onMoreClick(View v) {
        MeshowUtilActionEvent.insertNormalPage(this, "130", "13013");
        showReportMenu();
    }

    private void onBenefitsClick(View view) {
        if (null != benefitsManager) {
            benefitsManager.showBenefits();
        }
    }

    private void refreshNickname() {
        // Shows a self or other default title and toggles backIcon, then replaces the title with
        // the card's nickname once nameCard is loaded.
        if (userId == MeshowSetting.getInstance().getUserId()) {
            titleNameView.setText(2131824588);
            backIcon.setVisibility(View.GONE);
        } else {
            titleNameView.setText(2131825616);
            backIcon.setVisibility(View.VISIBLE);
        }
        if (nameCard != null) {
            titleNameView.setText(nameCard.getNickName());
        }
    }

    private void showPhotoSourceMenu() {
        // Each failed check shows a toast and opens no menu: storage unavailable, no session
        // token, or no network.
        if (!Util.isStorageAvailable()) {
            Util.showToast(2131824121);
            return;
        } else if (MeshowSetting.getInstance().getSessionToken() == null) {
            Util.showToast(2131823347);
            return;
        } else if (Util.getNetworkState(this) == 0) {
            Util.showToast(2131822245);
            return;
        }

        // Tells onActivityResult to upload whatever the camera or gallery returns.
        pickAction = PICK_ACTION_UPLOAD;
        final IosContextMenu menu = new IosContextMenu(this);
        // Item index 1, the second item added, acts as the cancel item.
        menu.setCancelItemIndex(1);
        menu.addItem(2131826438, 2131101054, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
                menu.dismiss();
            }
        }, 2131297761).addItem(2131826439, 2131101054, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickPhotoFromGallery();
                menu.dismiss();
            }
        }, 2131297760).show();
    }

    /**
     * What to do with a picked or shot image; onActivityResult acts only on PICK_ACTION_UPLOAD,
     * which uploads with type 2.
     */
    private int pickAction = 0;

    private final int PICK_ACTION_UPLOAD = 2;

    /**
     * onActivityResult switches on the same literal numbers, so changing a code here means
     * changing the matching case as well.
     */
    private final int requestCodeCamera = 3023;

    private final int requestCodeGallery = 3021;

    private final int requestCodePosters = 3025;

    private final int requestCodeFamily = 3024;

    /**
     * take photo from camera
     */
    private void takePhoto() {
        Log.d(logTag, "doTakePhoto");
        // The file is kept in cameraFile because the camera result is read from that path, not
        // from the returned intent.
        cameraFile = new File(FileUtils.getExtraOutputDirectory(), buildPhotoFileName());
        CameraUtil.INSTANCE.openCamera(this, true, cameraFile, requestCodeCamera);
    }

    /**
     * pick photo from gallery
     */
    private void pickPhotoFromGallery() {
        Log.d(logTag, "doPickPhotoFromGallery");
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // With no app able to pick an image the exception is only logged and nothing is shown.
        try {
            startActivityForResult(intent, requestCodeGallery);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动activity回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK runs the gallery, camera and family cases. Other result codes are markers
        // from child screens: 15 or 16 go into resultCode, 17 or 18 into refreshCode, and onResume
        // acts on 15 by reloading the profile and on 17 by reloading posters.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 3021:
                    if (Util.getNetworkState(this) == 0) {
                        Util.showToast(2131822245);
                    } else if (data != null && data.getData() != null) {
                        String picPath = Util.getPathFromUri(this, data.getData());
                        Log.d(logTag, "get gallery imgpath->" + picPath);
                        // A URI that cannot be turned into a file path counts as a failed pick.
                        if (picPath == null) {
                            Util.showToast(2131822227);
                        } else {
                            switch (pickAction) {
                                case PICK_ACTION_UPLOAD:
                                    uploadPhotoFile(new File(picPath), 2);
                                    break;
                            }
                        }
                    } else {
                        Util.showToast(2131822227);
                    }
                    break;
                case 3023:
                    // camera
                    if (Util.getNetworkState(this) == 0) {
                        Util.showToast(2131822245);
                    } else {
                        switch (pickAction) {
                            case PICK_ACTION_UPLOAD:
                                uploadPhotoFile(cameraFile, 2);
                                break;
                        }
                    }
                    break;
                // Returning from the family screen with OK closes this card too.
                case 3024:
                    // 家族信息界面返回,结束名片页面
                    finish();
                    break;
            }
        } else if (resultCode == 15) {
            this.resultCode = 15;
        } else if (resultCode == 16) {
            this.resultCode = 16;
        } else if (resultCode == 17) {
            refreshCode = 17;
        } else if (resultCode == 18) {
            refreshCode = 18;
        }
        // Runs for every result, after the local handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private String buildPhotoFileName() {
        // Builds IMG_ plus local time as yyyyMMdd_HHmmss_SSS plus .jpg; Locale.US keeps the digits
        // ASCII, and the millisecond part keeps two shots in the same second apart.
        Date date = new Date(System.currentTimeMillis());
        return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(date) + ".jpg";
    }

    private void uploadPhotoFile(File f, int uploadType) {
        // A missing file is rejected with a toast. Otherwise the task takes uploadType (2 for card
        // photos here) and a cancellable horizontal progress dialog as its data, and is submitted;
        // handlePhotoUpload, reached through app message code 206, closes the dialog and adds the
        // photo.
        if (f == null || !f.exists()) {
            Util.showToast(2131822227);
            return;
        }

        UploadTask uploadtask = new UploadTask(f.getAbsolutePath(), uploadType);

        uploadDialog = new CustomProgressDialog(this);
        uploadDialog.setCanceledOnTouchOutside(false);
        uploadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        uploadDialog.setCancelable(true);
        uploadDialog.setMessage(getResources().getString(2131826626));
        // Cancelling the dialog asks Uploadmanager to cancel this task.
        uploadDialog.setOnCancelListener(dialog -> onUploadCancel(uploadtask, dialog));
        uploadtask.setContext(this);
        uploadtask.setData(uploadDialog);
        MeshowUploadWrapper.getInstance().submit(uploadtask);
        uploadDialog.show();
    }

    private void onCheckBindClick(View v) {
        // Visitors and users without a session token are sent to login.
        if (!MeshowSetting.getInstance().isVisitor() && !TextUtils.isEmpty(MeshowSetting.getInstance().getSessionToken())) {
            if (nameCard == null) return;
        } else {
            requestLogin();
        }
    }

    private void requestLogin() {
        Util.toLogin(this);
    }

    public void reloadAllData() {
        // Empties both adapters and requests page one of each list: 10 news for the full list and
        // 20 news for the image list. newsLoadedCount is zeroed before the image request is queued
        // so its paging restarts from 0.
        imageAdapter.clearItems();
        normalAdapter.clearItems();
        loadUserNews(0, 10, false);
        newsLoadedCount = 0;

        loadUserImageNews(0, 20, false);
    }

    /**
     * News records received by the image list since the last reload; the image adapter's load-more
     * sends it as the server offset.
     */
    public int newsLoadedCount;

    private void loadNews(int offset) {
        // Loads a playback page of 5 news from offset. Offset 0 is a fresh start: the end flag and
        // newsOffset reset now, and the adapter is cleared when the response arrives. The header
        // block is hidden when the total is 0, or when nothing is loaded and the request fails or
        // brings no list.
        if (offset == 0) {
            isNoMore = false;
            newsOffset = 0;
        }
        HttpTaskManager.getInstance().enqueueTask(new GetNewsListByNewsTypeReq(NameUserCard.this, userId, offset, 5, new IHttpCallback<UserDynamicListParser>() {
            @Override
            public void onResponse(UserDynamicListParser t) throws Exception {
                if (t.isSuccess()) {
                    if (offset == 0) {
                        playBackAdapter.clearNews();
                    }
                    // The total shows in brackets, for example (12); a page with fewer than 5 news
                    // marks the end of paging.
                    if (t.countTotal > 0) {
                        dynamicLayout.setVisibility(View.VISIBLE);
                        playBackCountView.setText("(" + t.countTotal + ")");
                        if (t.getNews() != null) {
                            playBackAdapter.addNews(t.getNews());
                            if (t.getNews().size() < 5) {
                                isNoMore = true;
                            }
                        } else {
                            if (playBackAdapter.getItemCount() == 0) {
                                dynamicLayout.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        dynamicLayout.setVisibility(View.GONE);
                    }
                } else {
                    if (playBackAdapter.getItemCount() == 0) {
                        dynamicLayout.setVisibility(View.GONE);
                    }
                }
            }
        }));
    }

    /**
     * Playback paging position, advanced in steps of 5 by the adapter's position listener and
     * reset by loadNews(0).
     */
    private int newsOffset = 0;

    private boolean isNoMore = false;

    /**
     * load user images news
     *
     * @param offset
     * @param targetCount
     */
    public void loadUserImageNews(int offset, int targetCount, boolean isMore) {
        // Requests targetCount news from offset and expands them into media entries: a news with a
        // source becomes one video entry with selected true, otherwise each picture becomes one
        // entry, and news with neither are skipped. A page with one video news and one
        // three-picture news adds four entries and raises newsLoadedCount by 2.
        HttpTaskManager.getInstance().enqueueTask(new GetUserNewsListReq(this, userId, offset, targetCount, new IHttpCallback<UserDynamicListParser>() {
            @Override
            public void onResponse(UserDynamicListParser result) {
                List<UserNews> newsList = null;
                ArrayList items = null;
                int targetPageCount = 0;
                ArrayList<UserImageNews> imageNewsItems = null;
                // Result code 0 is success; on any other code items stays null.
                if (result.getResultCode() == 0) {
                    if ((newsList = result.getNews()) != null) {
                        targetPageCount = newsList.size();
                        newsLoadedCount += newsList.size();
                        items = new ArrayList<>();
                        imageNewsItems = new ArrayList<>();
                        for (UserNews news : newsList) {
                            if(news == null){
                                continue;
                            }
                            if (news.source != null) {
                                UserImageNews imageNews = new UserImageNews();
                                imageNews.news = news;
                                imageNews.selected = true;
                                imageNews.mediaSource = news.source;
                                imageNewsItems.add(imageNews);
                                // add the video
                                items.add(new DynamicItemT(imageNews, 1));
                            } else if (news.pics != null && news.pics.size() > 0) {
                                for (NewsPicInfo info : news.pics) {
                                    UserImageNews imageNews = new UserImageNews();
                                    imageNews.news = news;
                                    imageNews.selected = false;
                                    imageNews.picInfo = info;
                                    imageNewsItems.add(imageNews);
                                    // add the pic
                                    items.add(new DynamicItemT(imageNews, 1));
                                }
                            }
                        }
                        if (NameUserCard.this.imageNewsItems == null) {
                            NameUserCard.this.imageNewsItems = new ArrayList<>();
                        }
                        // A first page replaces the shared entry list and a load-more appends to
                        // it; the local list here holds only this page.
                        if (!isMore) {
                            NameUserCard.this.imageNewsItems.clear();
                        }
                        NameUserCard.this.imageNewsItems.addAll(imageNewsItems);
                        // An open viewer gets the new picture list; the flag is true when a full
                        // page arrived, measured in news against the adapter's page size, so more
                        // may follow.
                        if (photoDialog.isShowing()) {
                            photoDialog.updatePhotos(copyPhotoNews(NameUserCard.this.imageNewsItems), targetPageCount >= imageAdapter.getPageSize());
                        }
                    }
                }
                // append the data list, and show
                if (isMore) {
                    imageAdapter.appendPage(items, targetPageCount);
                } else {
                    DynamicItemT emptyItem = new DynamicItemT<>(null, 0);
                    if (items == null) {
                        items = new ArrayList<>();
                    }
                    items.add(0, emptyItem);
                    imageAdapter.setItems(items, LoadMoreAdapter.unlimitedCount, items.size() - 1);
                }
                // Ends any running pull to refresh, showing the current hour and minute.
                String time = new SimpleDateFormat("HH:mm").format(System.currentTimeMillis());
                pullToRefresh.completeRefresh(getString(2131826918, time));
            }
        }));
    }

    public void loadUserNews(int offset, int targetCount, boolean isMore) {
        // Same paging as the image list, but each news becomes exactly one entry of type 1, so the
        // adapter's count can be the next offset.
        HttpTaskManager.getInstance().enqueueTask(new GetUserNewsListReq(this, userId, offset, targetCount, new IHttpCallback<UserDynamicListParser>() {
            @Override
            public void onResponse(UserDynamicListParser result) {
                List<UserNews> newsList = null;
                ArrayList items = null;
                if (result.getResultCode() == 0) {
                    if ((newsList = result.getNews()) != null) {
                        items = new ArrayList<>();
                        for (UserNews news : newsList) {
                            items.add(new DynamicItemT(news, 1));
                        }
                    }
                }
                if (isMore) {
                    normalAdapter.appendItems(items);
                } else {
                    DynamicItemT emptyItem = new DynamicItemT<>(null, 0);
                    if (items == null) {
                        items = new ArrayList<>();
                    }
                    items.add(0, emptyItem);
                    normalAdapter.setItems(items, LoadMoreAdapter.unlimitedCount, items.size() - 1);
                }
                String time = new SimpleDateFormat("HH:mm").format(System.currentTimeMillis());
                pullToRefresh.completeRefresh(getString(2131826918, time));
            }
        }));
    }

    private void handleAppMsg(Parser parser) {
        // Dispatches app messages by expected code: -65516 resets benefits and closes the screen
        // when no user is logged in; -65501 reruns every load and shows the progress dialog again;
        // -65496 closes the screen; -65481 syncs a like into the playback strip; 206 is a photo
        // upload result.
        switch (parser.getExpectedCode()) {
            case -65529:
                ((AppMsgParser) parser).getCode();
                break;
            case -65516:
                if (benefitsManager != null) {
                    benefitsManager.reset();
                }
                if (!Util.hasUserLogin()) {
                    finish();
                }
                break;
            case -65501:
                reloadUserInfo();
                if (benefitsManager != null) {
                    benefitsManager.load(userId, false);
                }
                loadPosters();
                reloadAllData();
                loadNews(0);
                if (progressDialog != null && !progressDialog.isShowing())
                    progressDialog.show();
                break;
            case -65496:
                finish();
                break;
            case -65481:
                UserNewsComment comment = (UserNewsComment) ((AppMsgParser) parser).getExtra();
                if (comment != null) {
                    if (playBackAdapter != null) {
                        playBackAdapter.syncLikeState(comment);
                    }
                }
                break;
            case 206:
                handlePhotoUpload((AppMsgParser) parser);
                break;
        }
    }

    private void handlePhotoUpload(AppMsgParser parser) {
        // While paused only a successful result is used, to reload the profile; the upload dialog
        // and strip are left as they are.
        if (isPaused) {
            if (parser.isSuccess() && parser.getCode() == 0) {
                reloadUserInfo();
            }
            return;
        }

        // The upload dialog is reset and closed before the result is read.
        if (uploadDialog != null && uploadDialog.isShowing()) {
            uploadDialog.setProgress(0);
            uploadDialog.dismiss();
        }
        Log.i(logTag, "uploadRc=" + parser.getResultCode());

        if (parser.isSuccess()) {
            Log.d(logTag, "upload success->");
            PhotoNode node = (PhotoNode) parser.getExtra();
            if (node == null) {
                Log.e(logTag, "no photo data");
                Util.showToast(2131826617);
            } else {
                Log.d(logTag, "uploadtask.getUploadType()=" + parser.getCode());
                // getCode carries the upload type, as the log above shows. For type 2 the new
                // photo is copied and added to the strip, the count, the stored photo list and the
                // card, and message 1 scrolls the strip to its end after 400 ms.
                if (2 == parser.getCode()) {
                    photoScrollLayout.setVisibility(View.VISIBLE);
                    PhotoNode newPhotoNode = new PhotoNode(node);
                    Log.d(logTag, "getnode " + newPhotoNode);
                    photoScroller.addPhoto(newPhotoNode);
                    photoCount++;
                    photoCountView.setText("(" + photoCount + ")");
                    MeshowSetting.getInstance().getPhotos().add(newPhotoNode);
                    // Without a card the stored settings keep the photo, but the card update,
                    // delayed scroll and profile reload are skipped.
                    if (nameCard == null) return;
                    nameCard.getPhotos().add(newPhotoNode);
                    if (handler != null) {
                        handler.sendEmptyMessageDelayed(1, 400);
                    }
                    reloadUserInfo();
                } else {
                    parser.getCode();
                }
            }

        } else if (parser.getResultCode() != 20001007L) {
            Util.showToastMessage(parser.getMessage2());
        }
    }

    private void onUploadCancel(UploadTask uploadtask, DialogInterface dialog) {
        Log.d(logTag, " ==>ProgressDialog onCancel");
        // The cancelled toast appears only when Uploadmanager reports that the task was cancelled.
        if (Uploadmanager.getInstance().cancelTask(uploadtask)) {
            Util.showToast(2131826615);
        }
    }

    private void onPhotoClick(View v) {
        Log.d(logTag, "photo-" + v.getTag() + " click");
        // A view with no tag is the add-photo slot: it opens the camera and gallery menu unless
        // uploads are forbidden. A tagged view holds its PhotoNode, which is looked up in the
        // card's photo list to open the viewer at that index.
        if (v.getTag() == null) {
            if (Util.isUploadForbidden()) {
                Util.showTipDialog(this, 2131821489);
                return;
            }
            showPhotoSourceMenu();
            MeshowUtilActionEvent.insertNormalPage(this, "116", "11516");
        } else {
            PhotoNode node = (PhotoNode) v.getTag();
            int nodeIndex = nameCard.getPhotos().indexOf(node);
            if (nodeIndex < 0) {
                Log.e(logTag, "can't find " + node + " in photoList");
                return;
            }
            Log.d(logTag, "photo-" + nodeIndex + " click");
            openPhotoViewer(nodeIndex);
            MeshowUtilActionEvent.insertNormalPage(this, "130", "13006");
        }
    }

    /**
     * Opens the avatar alone in NewPhotoViewer, preferring the 1280 portrait URL and falling back
     * to the normal one; with neither, or with no card, nothing opens. resultCode is set to 16
     * before these checks.
     */
    private View.OnClickListener onAvatarPhotoClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            resultCode = 16;
            ArrayList<PhotoNode> photos = new ArrayList<>();
            PhotoNode node = new PhotoNode();
            if (nameCard == null)
                return;
            if (!TextUtils.isEmpty(nameCard.getPortrait1280Url())) {
                node.photoUrl = nameCard.getPortrait1280Url();
            } else {
                if (!TextUtils.isEmpty(nameCard.getPortraitUrl())) {
                    node.photoUrl = nameCard.getPortraitUrl();
                } else {
                    return;
                }
            }

            photos.add(node);
            Intent in = new Intent(NameUserCard.this, NewPhotoViewer.class);
            in.putExtra("photos", photos);
            // The list holds a single node, so the start index is 0.
            in.putExtra("viewStart", photos.indexOf(node));
            in.putExtra("recycle", false);
            startActivity(in);
        }
    };

    /**
     * 查看照片
     *
     * @param index
     */
    private void openPhotoViewer(int index) {
        // Passes the card's whole photo list so the viewer can page from index to the rest.
        ArrayList<PhotoNode> photos = nameCard.getPhotos();
        Intent in = new Intent(NameUserCard.this, NewPhotoViewer.class);
        in.putExtra("photos", photos);
        in.putExtra("viewStart", index);
        startActivity(in);
    }

    private boolean onPhotoLongClick(View v) {
        // Every path returns true, so the long press is always consumed. Only the own card reacts,
        // and only for a tagged photo found in the card's list, with a confirm dialog that deletes
        // it.
        if (!isSelf)
            return true;
        if (v.getTag() == null) {
            return true;
        } else {
            final PhotoNode node = (PhotoNode) v.getTag();
            int nodeIndex = nameCard.getPhotos().indexOf(node);
            if (nodeIndex < 0) {
                Log.e(logTag, "can't find " + node + " in photoList");
                return true;
            }
            new KKDialog.Builder(this).setMessageRes(2131824617).setFirstButtonRes2(2131821957, dialog -> confirmDeletePhoto(node, dialog)).setSecondButtonRes(2131826520, null).create2().show();
            return true;
        }
    }

    private void confirmDeletePhoto(PhotoNode node, KKDialog dialog) {
        deletePhoto(node);
    }

    /**
     * delete photo
     *
     * @param photo
     */
    private void deletePhoto(final PhotoNode photo) {
        Log.d(logTag, "delete photo ->" + photo);
        // Deletes by photo id and URL. A result arriving while paused is dropped. On success the
        // photo leaves the strip and the count drops by one; on failure the toast adds the result
        // code.
        DeletePhotoReq task = new DeletePhotoReq(this, photo.photoId, photo.photoUrl, new IHttpCallback<RcParser>() {
            @Override
            public void onResponse(RcParser t) throws Exception {
                if (isPaused)
                    return;
                if (t.isSuccess()) {
                    Util.showToast(2131821961);
                    photoScroller.removePhoto(photo);
                    photoCount--;
                    photoCountView.setText("(" + photoCount + ")");
                } else {
                    Util.showToastMessage(getString(2131821960) + ":" + t.getResultCode());
                }
            }
        });
        HttpTaskManager.getInstance().enqueueTask(task);
    }

    private void onTitleDoubleTap(View v) {
        // Two taps less than 300 ms apart, for example at 1000 and 1250 ms, scroll the list to the
        // top and zero both lists' saved positions. Both timestamps are then cleared, so a third
        // quick tap starts a new pair instead of firing again.
        prevTapTime = lastTapTime;
        lastTapTime = System.currentTimeMillis();
        if (lastTapTime - prevTapTime < 300) {
            lastTapTime = 0;
            prevTapTime = 0;
            if (listView != null) {
                listView.setSelection(0);
                normalFirstPosition = 0;
                imageFirstPosition = 0;
                normalScrollTop = 0;
                imageScrollTop = 0;
            }
        }
    }

    private void refreshFollowButton() {
        // Styles the button from the stored follow state for userId and attaches the click that
        // follows or unfollows.
        if (MeshowSetting.getInstance().isFollowing(userId)) {
            followButton.setText(2131822918);
            followButton.setBackgroundResource(2131233437);
            followButton.setTextColor(getResources().getColor(2131100865));
        } else {
            followButton.setText(2131821075);
            followButton.setBackgroundResource(2131231698);
            followButton.setTextColor(getResources().getColor(2131101061));
        }
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFollowClick();

            }
        });
    }

    /**
     * 返回键监听
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        MeshowUtilActionEvent.insertNormalPage(this, "130", "97");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * 释放
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        Log.i(logTag, ">>>onDestroy");
        // Unregisters from HttpMessageDump, then releases dialogs, pending messages, benefits, the
        // photo strip, the card, the cached bitmap, the news adapter, the publish manager
        // registration and playback video. Header views are nulled so late handlers that check for
        // null skip them.
        HttpMessageDump.getInstance().unregisterCallbackAsync(messageDumpId);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;

        if (benefitsManager != null) {
            benefitsManager.release();
        }

        if (uploadDialog != null && uploadDialog.isShowing()) {
            uploadDialog.dismiss();

        }
        uploadDialog = null;
        if (handler != null) {
            // Drops queued redraws so none run against a destroyed screen.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();

            progressDialog = null;
        }
        genderIcon = null;
        nicknameView = null;
        cityView = null;
        idText = null;
        actorLevelIcon = null;
        richLevelIcon = null;
        if (photoScroller != null) {
            photoScroller.onActivityDestroy();
            photoScroller = null;
        }
        photoCount = 0;
        statusText = null;
        followsCountView = null;
        fansCountView = null;
        if (nameCard != null) nameCard.destroy();
        nameCard = null;
        if (cachedBitmap != null) {
            if (!cachedBitmap.isRecycled())
                cachedBitmap.recycle();
            cachedBitmap = null;
        }

        if (bottomView != null) {
            bottomView.setBackgroundResource(0);
            bottomView = null;
        }

        if (normalAdapter != null) {
            normalAdapter.release();
        }

        DynamicPublishManager.releaseContext(this);
        DynamicPublishManager.removeStat(this);

        if (playBackAdapter != null) {
            playBackAdapter.releaseVideo();
        }
    }

    /**
     * 停止
     */
    @Override
    protected void onStop() {
        super.onStop();

        // Marks the screen paused; upload, delete, follow, id ticket and poster results check this
        // flag to skip or reduce their UI work.
        isPaused = true;
        if (photoScroller != null) {
            photoScroller.onActivityPaused();
        }
    }

    /**
     * 暂停
     */
    @Override
    protected void onPause() {
        isPaused = true;
        super.onPause();
        // Also pauses playback in the news adapter.
        if (normalAdapter != null) {
            normalAdapter.pause();
        }
    }

    /**
     * True from onPause or onStop until onResume or onNewIntent.
     */
    private boolean isPaused;

    @Override
    protected void onResume() {
        super.onResume();

        isPaused = false;
        if (photoScroller != null) photoScroller.onActivityResumed();
        // resultCode 15 from a child screen means the profile changed: reload it once, then set it
        // back to 16.
        if (resultCode == 15) {
            // modify info
            reloadUserInfo();
            resultCode = 16;
        }

        if (normalAdapter != null) {
            normalAdapter.resume();
        }

        // refreshCode 17 reloads posters once and is then set back to 18.
        if (refreshCode == 17) {
            loadPosters();
            refreshCode = 18;
        }
        MeshowUtilActionEvent.insertNormalPage(this, "130", "99");
    }

    /**
     * load user's infomation <br>
     */
    private void reloadUserInfo() {
        // get user info
        propCount = 0;
        posterCount = 0;

        // Both counts restart at 0 because each response below adds to them. No callback is passed
        // to the name card request; onResponse routes a UserProfileParser with expected code
        // 10005001 to handleUserProfile. The props request carries its own callback.
        HttpTaskManager.getInstance().enqueueTask(new ViewNameCardReq(this, userId, false));
        HttpTaskManager.getInstance().enqueueTask(new ViewPropsReq(NameUserCard.this, userId, new IHttpCallback<ObjectValueParser<UserAssetInfo>>() {
            @Override
            public void onResponse(ObjectValueParser<UserAssetInfo> t) throws Exception {
                handlePropsResult(t);
            }
        }));
    }

    private boolean countMedals() {
        // Adds to propCount one per worn or unworn medal that is non-null, has an icon URL and has
        // a medal id other than 1. Worn [id 1, id 5] with unworn [id 7, no icon] adds 1. Returns
        // false only when there is no card.
        if (nameCard == null) return false;
        ArrayList<UserMedal> totalMedalList = new ArrayList<>();
        totalMedalList.addAll(nameCard.getMedalList());
        if (nameCard.getNoWearMedalList() != null && nameCard.getNoWearMedalList().size() > 0) {
            totalMedalList.addAll(nameCard.getNoWearMedalList());
        }
        if (!totalMedalList.isEmpty()) {
            for (UserMedal medal : totalMedalList) {
                if (medal == null) continue;
                if (TextUtils.isEmpty(medal.getIconUrl())) continue;
                if (medal.getMedalId() == 1) continue;
                propCount++;
            }
        }
        return true;
    }

    private void refreshLuckId() {
        // Styles the ID line. With a luck id above 0: id types 1, 3 and 4 take a colour and
        // drawable by icon type 1 to 4, where other icon types keep the style also used for 4;
        // types 40 to 45 use red and a separate drawable; any other type gets no drawable and the
        // default colour. The text is ID: plus the luck id. Without one, a prefix string and the
        // plain user id.
        if (nameCard == null) return;
        int lucId = nameCard.getLuckId();
        Drawable dra = null;
        int color = normalColorValue;
        if (lucId > 0) {
            int luckType = nameCard.getLuckNewIdType();
            switch (luckType) {
                case 1:
                case 3:
                case 4:
                    color = getResources().getColor(2131100849);
                    dra = getResources().getDrawable(2131232976);
                    if (nameCard.getIconType() == 1) {
                        color = getResources().getColor(2131100477);
                        dra = getResources().getDrawable(2131232974);
                    } else if (nameCard.getIconType() == 2) {
                        color = getResources().getColor(2131100312);
                        dra = getResources().getDrawable(2131232978);
                    } else if (nameCard.getIconType() == 3) {
                        color = getResources().getColor(2131100797);
                        dra = getResources().getDrawable(2131232980);
                    } else if (nameCard.getIconType() == 4) {
                        color = getResources().getColor(2131100849);
                        dra = getResources().getDrawable(2131232976);
                    }
                    break;

                case 40:
                case 41:
                case 42:
                case 43:
                case 44:
                case 45:
                    color = Color.RED;
                    dra = getResources().getDrawable(2131233053);
                    break;

            }
            idText.setCompoundDrawables(dra, null, null, null);
            idText.setTextColor(color);
            idText.setText("ID:" + lucId);
        } else {
            idText.setCompoundDrawables(null, null, null, null);
            idText.setText(getString(2131823574) + nameCard.getUserId());
            idText.setTextColor(normalColorValue);
        }
    }

    private void refreshUserView() {
        // Redraws the whole header from nameCard: avatar, name, gender, family tag, nobility,
        // city, vip, ID line, levels, follow counts, photo strip, live status and worn hat, and
        // attaches the header clicks that need a loaded card. It runs through message 4 after each
        // profile load and directly after a profile update.
        if (nameCard == null) return;
        nextStartTime = nameCard.getNextStartTime();
        liveEndTime = nameCard.getLiveEndTime();
        playState = nameCard.getPlayState();

        String header = nameCard.getPortraitUrl();
        Log.d(logTag, "avatarUrl=" + header);

        // 设置头像
        loadAvatar(header);

        nicknameView.setText(nameCard.getNickName());
        // 设置名字
        refreshNickname();

        // Sex 0 gets the woman icon and any other value the man icon.
        if (nameCard.getSex() == 0) {
            Drawable drawable = ResourceUtil.getDrawable2(ResourceUtil.getDrawableResOrDefault("kk_namecard_woman"));
            genderIcon.setImageDrawable(drawable);
        } else {
            Drawable drawable = ResourceUtil.getDrawable2(ResourceUtil.getDrawableResOrDefault("kk_namecard_man"));
            genderIcon.setImageDrawable(drawable);
        }
        // A medal found with 1 shows the family tag; its level is stored as the tag and sent as
        // the familyId extra when the tag is clicked.
        UserMedal ownFamilyMedal = UserMedal.findMedal(nameCard.getMedalList(), 1);
        if (ownFamilyMedal != null) {
            familyTag.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(ownFamilyMedal.getTitle())) familyTag.setText(ownFamilyMedal.getTitle());
            familyTag.setTag(ownFamilyMedal.getLevel());
            familyTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() == null)
                        return;
                    Intent intent = new Intent(NameUserCard.this, FamilyInfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("familyId", (int) v.getTag());
                    intent.putExtras(bundle);
                    startActivityForResult(intent, requestCodeFamily);
                    MeshowUtilActionEvent.insertFamilyRemark(NameUserCard.this, "130", "13005", (int) v.getTag());
                }
            });
        } else {
            familyTag.setVisibility(View.GONE);
        }
        // Other users always get the card's nobility level. The own card uses it when above 0,
        // otherwise falls back to an unworn medal found with 2, whose sort order builds the
        // drawable name, so sort order 3 gives kk_nobility_icon_lv3.
        if (!isSelf) {
            ResourceUtil.setNobilityIcon(nameCard.getNobalLevel(), nobilityIcon);
        } else if (nameCard.getNobalLevel() > 0) {
            ResourceUtil.setNobilityIcon(nameCard.getNobalLevel(), nobilityIcon);
        } else {
            UserMedal noblity = UserMedal.findMedal(nameCard.getNoWearMedalList(), 2);
            if (noblity != null) {
                nobilityIcon.setVisibility(View.VISIBLE);
                nobilityIcon.setImageResource(ResourceUtil.getDrawableResOrDefault("kk_nobility_icon_lv" + noblity.getSortOrder()));
            } else {
                nobilityIcon.setVisibility(View.GONE);
            }
        }
        int location = nameCard.getCityId();
        if (location != 0)
            cityView.setText(Util.getCityName(this, location, false));
        else
            cityView.setText("");

        int vip = nameCard.getVip();
        // Only these two vip values have icons; any other value hides the icon.
        if (vip == 100004) {
            vipIcon.setVisibility(View.VISIBLE);
            vipIcon.setImageResource(2131234597);
        } else if (vip == 100001) {
            vipIcon.setVisibility(View.VISIBLE);
            vipIcon.setImageResource(2131233543);
        } else {
            vipIcon.setVisibility(View.GONE);
        }
        refreshLuckId();
        final int actorIconRes = Util.getActorLevelIconRes(nameCard.actorLevel);
        // The actor level icon needs a resource other than -1, actor tag 1 and a card not marked
        // as another platform; otherwise it is hidden.
        if (actorIconRes != -1 && nameCard.getActorTag() == 1 && !nameCard.isOtherPlatform()) {
            actorLevelIcon.setImageResource(actorIconRes);
        } else
            actorLevelIcon.setVisibility(View.GONE);

        ResourceUtil.showRichLevel(nameCard.getRichLevel(), nameCard.getUserId(), richLevelIcon);

        // Same layout rules as createHeaderView, now decided by the card's actor flag and filled
        // with the counts.
        if (nameCard.isActor()) {
            followSection.setVisibility(View.VISIBLE);
            if (isSelf) {
                followArea.setVisibility(View.GONE);
                followsCountView.setText("" + nameCard.getFollowsCount());
                fansCountView.setText("" + nameCard.getFansCount());
            } else {
                followArea.setVisibility(View.VISIBLE);
                fansCountLayout.setVisibility(View.GONE);
                fansEntryLayout.setVisibility(View.GONE);
                fansLayout.setVisibility(View.GONE);
                fansCountView2.setText("" + nameCard.getFansCount());
            }
        } else {
            if (isSelf) {
                followSection.setVisibility(View.VISIBLE);
                fansCountView.setText("" + nameCard.getFansCount());
                followsCountView.setText("" + nameCard.getFollowsCount());
            } else {
                followSection.setVisibility(View.GONE);
            }
        }

        ArrayList<PhotoNode> photos = nameCard.getPhotos();
        // With no photos the own card still shows the strip with a count of 0, while other cards
        // hide the photo section. The listeners and list are then set again in every case, so the
        // count is always recomputed from the list.
        if (photos == null || photos.size() == 0) {
            if (isSelf) {
                photoLayout.setVisibility(View.VISIBLE);
                photoScrollLayout.setVisibility(View.VISIBLE);
                photoScroller.setPhotoList(photos, isSelf);
                photoCount = photos == null ? 0 : photos.size();
                photoCountView.setText("(" + photoCount + ")");
            } else {
                photoLayout.setVisibility(View.GONE);
            }
        } else {
            photoLayout.setVisibility(View.VISIBLE);
            photoScrollLayout.setVisibility(View.VISIBLE);
        }
        photoScroller.setPhotoCilckListener(v -> onPhotoClick(v));
        photoScroller.setPhotoLongClickListener(v -> onPhotoLongClick(v));
        photoScroller.setPhotoList(photos, isSelf);
        photoCount = photos == null ? 0 : photos.size();
        photoCountView.setText("(" + photoCount + ")");

        Log.d(logTag, "mNextPlaytime=" + nextStartTime);
        Log.d(logTag, "System.currentTimeMillis()=" + System.currentTimeMillis());
        // A nonzero play state shows the live text and icon, except when the state is neither 1
        // nor 2 and the card is the logged-in non-actor user with no bound phone, which shows
        // another text. With state 0: a future next start (with a nonzero live end) shows time
        // from that start, a past live end shows time since it, and otherwise the default text and
        // icon.
        if (playState != 0) {
            if (playState == 1) {
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(getString(2131823999));
                statusIcon.setImageResource(2131234255);
            } else if (playState == 2) {
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(getString(2131823999));
                statusIcon.setImageResource(2131234255);
            } else if (nameCard.getActorTag() == 0 && nameCard.getUserId() == MeshowSetting.getInstance().getUserId() && TextUtils.isEmpty(MeshowSetting.getInstance().getBindPhone())) {
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(getString(2131823992));
                statusIcon.setImageResource(2131234359);
            } else {
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(getString(2131823999));
                statusIcon.setImageResource(2131234255);
            }
        } else if (nextStartTime != 0 && nextStartTime > System.currentTimeMillis() && liveEndTime != 0) {
            String curStatus = getString(2131824002) + " : ";
            String str = MeshowUtil.formatElapsedTime(this, nextStartTime);
            statusText.setText(str);
            statusText.setVisibility(View.VISIBLE);
            statusIcon.setImageResource(2131234232);
        } else if (liveEndTime != 0 && liveEndTime < System.currentTimeMillis()) {
            String curStatus = getString(2131823998) + " : ";
            String str = MeshowUtil.formatElapsedTime(this, liveEndTime);
            statusText.setText(str);
            statusText.setVisibility(View.VISIBLE);
            statusIcon.setImageResource(2131234064);
        } else {
            statusText.setText(getString(2131823992));
            statusIcon.setImageResource(2131234359);
        }

        headerView.findViewById(2131299017).setOnClickListener(onRefreshClick);
        avatarView.getAvatarView().setOnClickListener(onAvatarPhotoClick);

        // On the own card backIcon opens the editor instead of the report menu; for other users
        // the follow button is styled.
        if (userId == MeshowSetting.getInstance().getUserId()) {
            backIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openNameCardEdit();
                    MeshowUtilActionEvent.insertNormalPage(NameUserCard.this, "130", "11502");
                }
            });
        } else {
            refreshFollowButton();
        }
        // Wears the first lit prop of type 8 that has a large image URL on the avatar; with none
        // the avatar decoration is reset.
        boolean hasHat = false;
        for (UserPropBean prop : nameCard.getUserPropList()) {
            if (prop.getType() == 8 && prop.getIsLight() == 1 && !TextUtils.isEmpty(prop.getLargeUrl())) {
                avatarView.setWear(prop.getImgType(), prop.getLargeUrl());
                hasHat = true;
                break;
            }
        }
        if (!hasHat)
            avatarView.reset();
        if (!MeshowSetting.getInstance().isVisitor() && TextUtils.isEmpty(MeshowSetting.getInstance().getSessionToken())) {
        }
    }

    private void loadPosters() {
        // Runs only for the own card of an actor. The callback passes -1 as total when the
        // response has no value, which handlePostersResult treats as bad data.
        if (userId != MeshowSetting.getInstance().getUserId() || !MeshowSetting.getInstance().getUserProfile().isActor())
            return;

        HttpTaskManager.getInstance().enqueueTask(new ViewPostersReq(NameUserCard.this, new IHttpCallback<ObjectValueParser<UserPosters>>() {
            @Override
            public void onResponse(ObjectValueParser<UserPosters> t) throws Exception {
                UserPosters posters = t.getValue();
                int total = -1;
                if (posters != null)
                    total = posters.total;

                handlePostersResult(t.getResultCode(), total);
            }
        }));
    }

    private void reportUser() {
        // Files the card's user id as the room id, its nickname as extra info and report type 5.
        if (nameCard == null) return;
        CommitReportV2 report = new CommitReportV2();
        report.setRoomId(nameCard.getUserId());
        report.setExtraInfo(nameCard.getNickName());
        report.setReportType(5);
        Util.openReport(this, report);
        MeshowUtilActionEvent.insertNormalPage(this, "130", "13011");
    }

    private void showReportMenu() {
        // A single-item menu: logged-in users report the card, others are sent to login.
        final ReportContextMenu menu = new ReportContextMenu(this);
        menu.addItem(2131826675, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MeshowSetting.getInstance().isVisitor() && !TextUtils.isEmpty(MeshowSetting.getInstance().getSessionToken())) {
                    MeshowUtilActionEvent.insertNormalPage(NameUserCard.this, "202", "20201");
                    reportUser();
                } else {
                    requestLogin();
                }
                menu.dismiss();

            }
        }).show();
        menu.bindConfirmAction(1);
    }

    /**
     * Child result marker, 16 by default; 15 makes onResume reload the profile.
     */
    private int resultCode = 16;

    private void onEnterRoomClick(View v) {
        resultCode = 16;
        enterRoom(false);
        MeshowUtilActionEvent.insertNormalPage(this, "130", "11511");
    }

    private void enterRoom(boolean fromCard) {
        // Needs network and a loaded card before doEnterRoom runs.
        if (Util.getNetworkState(this) == 0) {
            Util.showToast(2131822245);
            return;
        }
        if (nameCard == null) {
            return;
        }
        doEnterRoom(fromCard);
    }

    private void doEnterRoom(boolean fromCard) {
        // Does nothing for the own card when the stored live type is 0 or below and the room
        // source is not 29. Otherwise only the global current room id is set; with roomId 0 and
        // user id 500 it becomes 500.
        if (nameCard.getUserId() == MeshowSetting.getInstance().getUserId()
                && MeshowSetting.getInstance().getLiveType() <= 0 && nameCard.getRoomSource() != 29) {
            return;
        }
        long cardUserId = nameCard.getUserId();
        long roomId = nameCard.roomId;
        // prefer the room id, fall back to the user id
        Global.currentRoomId = roomId > 0L ? roomId : cardUserId;
    }

    private void onFollowClick() {
        // Logged-in users get an unfollow request when already following and a follow request
        // otherwise, with the loading dialog shown until the follow result handlers close it;
        // everyone else is sent to login.
        if (!MeshowSetting.getInstance().isVisitor() && !TextUtils.isEmpty(MeshowSetting.getInstance().getSessionToken())) {
            if (MeshowSetting.getInstance().isFollowing(userId)) {
                HttpTaskManager.getInstance().enqueueTask(new CancelFollowReq(this, userId));
                loadingDialog.setMessage(getString(2131821369));
                MeshowUtilActionEvent.insertNormalPage(this, "130", "11521");
            } else {
                loadingDialog.setMessage(getString(2131820905));
                HttpTaskManager.getInstance().enqueueTask(new FollowReq(this, userId, 0L));
                MeshowUtilActionEvent.insertNormalPage(this, "130", "11522");
            }
            loadingDialog.show();
        } else {
            requestLogin();
        }
    }

    private void handlePropsResult(ObjectValueParser<UserAssetInfo> parser) {
        // On success adds the prop list size to propCount and posts message 5. A missing list, or
        // one that is not an ArrayList, counts as bad data and shows an error toast; an empty list
        // changes nothing.
        if (parser.isSuccess()) {
            UserAssetInfo result = parser.getValue();
            List props = result != null ? result.propList : null;
            if (props == null || !(props instanceof ArrayList)) {
                Log.e(logTag, "get my props failed->on error data");
                Util.showToast(2131822731);
                return;
            }
            if (props != null && props.size() != 0) {
                propCount += props.size();
                if (handler != null) handler.sendEmptyMessage(5);

            } else {
                Log.d(logTag, "get my props none...");
            }


        } else {
            Log.e(logTag, "get my props failed->" + parser.getResultCode());
            Util.showToast(2131822731);
        }
    }

    private void handleIdTicket(ObjectValueParser<IdTicketCount> parser) {
        // Ignored while paused. Adds the ticket list size to propCount, posts message 5, then
        // empties the list.
        if (isPaused) return;
        if (parser.isSuccess()) {
            IdTicketCount arg = parser.getValue();
            if (arg != null) {
                List props = arg.propList;
                if (props != null && props.size() > 0) {
                    propCount += props.size();
                    if (handler != null) handler.sendEmptyMessage(5);
                    props.clear();
                }
            }
        } else {
            Log.e(logTag, "rc==" + parser.getResultCode());
            Util.showToast(2131822733);
        }
    }
    private void handleVirtualIds(ObjectValueParser<UserVirtualIds> parser) {
        // Adds the virtual id count to propCount. An empty list on the own card with a stored luck
        // id above 0 resets the stored id to 0 and posts message 9 to redraw the ID line.
        if (parser.isSuccess()) {
            UserVirtualIds arg = parser.getValue();
            if (arg != null) {
                List props = arg.idList;
                if (props != null && props.size() > 0) {
                    propCount += props.size();
                    if (handler != null) handler.sendEmptyMessage(5);
                    props.clear();
                } else {
                    if (isSelf && MeshowSetting.getInstance().getLuckId() > 0) {
                        MeshowSetting.getInstance().setLuckId(0);
                        if (handler != null) handler.sendEmptyMessage(9);
                    }
                }
            }
        } else {
            Log.e(logTag, "rc==" + parser.getResultCode());
            Util.showToast(2131822723);
        }
    }

    private void updatePropCount() {
        if (tabTitleView != null)
            tabTitleView.setText("(" + propCount + ")");
    }

    private void handlePostersResult(long rc, int total) {
        // Ignored while paused. A nonzero rc or a total of -1 shows an error; otherwise
        // posterCount takes the total and message 7 redraws it, so 4 shows (4/9).
        if (isPaused) return;

        if (rc != 0) {
            Log.e(logTag, "get my posters failed->" + rc);
            Util.showToast(2131822730);
        } else if (total == -1) {
            Log.e(logTag, "get my posters failed->on error data");
            Util.showToast(2131822730);
        } else {
            posterCount = total;

            if (handler != null) handler.sendEmptyMessage(7);
        }
    }

    private View.OnClickListener onPropsClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Passes the card's user id so the list shows that user's props.
            Intent in = new Intent(NameUserCard.this, PropsListActivity.class);
            in.putExtra("userid", userId);
            startActivity(in);

            MeshowUtilActionEvent.insertNormalPage(NameUserCard.this, "130", "11515");
        }
    };

    private View.OnClickListener onPostersClick = this::openPostersList;

    private void openPostersList(View v) {
        Intent in = new Intent(this, PostersListActivity.class);
        startActivityForResult(in, requestCodePosters);
    }

    private void updateNewsTitle() {
        if (sectionTitleView != null)
            sectionTitleView.setText("(" + posterCount + "/9)");
    }

    public void OnViewFans(View v) {
        // Opens the fans list with function tag 10003004, only when the card has more than 0 fans.
        if (nameCard == null || nameCard.getFansCount() <= 0) return;
        Intent in = new Intent(this, FansOrFollows.class);
        in.putExtra("functionTag", 10003004);
        in.putExtra("userid", userId);
        in.putExtra("count", nameCard.getFansCount());
        startActivity(in);
        MeshowUtilActionEvent.insertNormalPage(this, "130", "11513");
    }

    public void onMyFollowsClick(View v) {
        // Opens the follows list with function tag 10003003 unless the card's count is 0.
        if (nameCard == null || nameCard.getFollowsCount() == 0) return;
        Intent in = new Intent(this, FansOrFollows.class);
        in.putExtra("functionTag", 10003003);
        in.putExtra("userid", userId);
        in.putExtra("count", nameCard.getFollowsCount());
        startActivity(in);
        MeshowUtilActionEvent.insertNormalPage(this, "130", "11512");
    }

    private void openNameCardEdit() {
        // No case handles request code 1 in onActivityResult; on return only the non-OK result
        // code markers there take effect.
        Intent in = new Intent(this, MyNameCardEdit.class);
        startActivityForResult(in, 1);
    }

    @Override
    public void onResponse(Parser parser) {
        if (parser instanceof AppMsgParser) {
            handleAppMsg(parser);
        } else if (parser.getExpectedCode() == 10003001 && parser instanceof FollowParser) {
            handleFollowResult(parser);
        } else if (parser.getExpectedCode() == 10003002 && parser instanceof CancelFollowParser) {
            handleUnfollowResult(parser);
        } else if (parser.getExpectedCode() == 20006003) {
            handleDeleteNews(parser);
        } else if (10005046 == parser.getExpectedCode()) {
            handleLuckIdParser(parser);
        } else if (10005064 == parser.getExpectedCode()) {
            handleLuckClear(parser);
        } else if (parser.getExpectedCode() == -65518) {
            handleReplyComment(parser);
        } else if (parser.getExpectedCode() == -65519) {
            handleCommentParser(parser);
        } else if (parser.getExpectedCode() == 20006006) {
            handleNewsComment(parser);
        } else if (parser.getExpectedCode() == 20006026) {
            if (parser.isSuccess() && parser instanceof PraiseParser) {
                PraiseParser temp = (PraiseParser) parser;
                if (normalAdapter != null) normalAdapter.addLike(temp.praiseId);
                if (playBackAdapter != null) playBackAdapter.likeNews(temp.praiseId);
            }
        } else if (parser.getExpectedCode() == 20006027) {
            if (parser.isSuccess() && parser instanceof PraiseParser) {
                PraiseParser temp = (PraiseParser) parser;
                if (normalAdapter != null) normalAdapter.removeLike(temp.praiseId);
                if (playBackAdapter != null) playBackAdapter.unlikeNews(temp.praiseId);
            }
        } else if (parser.getExpectedCode() == 10005002) {
            handleProfileUpdate(parser);
        } else if (parser.getExpectedCode() == 10005001) {
            UserProfileParser uppar = (UserProfileParser) parser;
            handleUserProfile(uppar);
        }
    }

    private void handleCommentParser(Parser parser) {
        // Adds a new comment from an app message to the news list and the playback strip.
        if (parser instanceof AppMsgParser) {
            UserNewsComment comment = (UserNewsComment) ((AppMsgParser) parser).getExtra();
            if (comment != null) {
                if (normalAdapter != null) normalAdapter.addComment(comment);
                if (playBackAdapter != null) playBackAdapter.addComment(comment);
            }
        }
    }

    private void handleReplyComment(Parser parser) {
        // Replaces the matching comment in the news list and the playback strip.
        if (parser instanceof AppMsgParser) {
            UserNewsComment comment = (UserNewsComment) ((AppMsgParser) parser).getExtra();
            if (comment != null) {
                if (normalAdapter != null) normalAdapter.updateComment(comment);
                if (playBackAdapter != null) playBackAdapter.updateComment(comment);
            }
        }
    }

    private void handleFollowResult(Parser parser) {
        // The loading dialog is closed only when not paused, but a success is applied even while
        // paused: fan count plus 1, shown in the fan view for actor cards, the adapter told of the
        // follow, the button restyled and playback news marked pending.
        if (!isPaused && loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
        if (parser.isSuccess()) {
            Log.d(logTag, "follow success");
            if (!isPaused) Util.showToast(2131822525);
            if (nameCard != null) {
                int fansCount = nameCard.getFansCount();
                nameCard.setFansCount(fansCount + 1);
            }
            if (fansCountView != null) {
                if (nameCard != null && nameCard.isActor()) {
                    fansCountView.setText(Html.fromHtml(String.valueOf(nameCard.getFansCount())));
                }
            }
            if (nameCard != null) normalAdapter.notifyAttentionSuccess(nameCard.getUserId());
            refreshFollowButton();
            if (playBackAdapter != null) {
                playBackAdapter.markNewsPending();
            }
        }
    }

    private void handleUnfollowResult(Parser parser) {
        // An unfollow result arriving while paused is dropped completely. On success the fan count
        // drops by 1 and the same views as after a follow are updated in reverse.
        if (isPaused)
            return;
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
        if (parser.isSuccess()) {
            Util.showToast(2131823557);
            if (nameCard != null) {
                int fansCount = nameCard.getFansCount();
                nameCard.setFansCount(fansCount - 1);
            }
            if (fansCountView != null) {
                if (nameCard != null && nameCard.isActor()) {
                    fansCountView.setText(Html.fromHtml(String.valueOf(nameCard.getFansCount())));
                }
            }
            refreshFollowButton();
            if (nameCard != null) normalAdapter.onAttentionCancelled(nameCard.getUserId());
            if (playBackAdapter != null) {
                playBackAdapter.clearNewsPending();
            }
        }
    }

    private void handleDeleteNews(Parser parser) {
        // Removes the deleted news id from both adapters and every media entry of that news from
        // imageNewsItems, then refreshes an open photo viewer.
        if (parser.getResultCode() == 0) {
            if(normalAdapter != null){
                normalAdapter.removeNews((Long) parser.getExtra("newsId"));
            }
            if(imageAdapter != null){
                imageAdapter.removeNewsById((Long) parser.getExtra("newsId"));
            }
            if (imageNewsItems != null) {
                // Removing through the iterator drops all entries of the news, one per picture,
                // without a ConcurrentModificationException.
                for (Iterator<UserImageNews> iterator = imageNewsItems.iterator(); iterator.hasNext(); ) {
                    UserImageNews news = iterator.next();
                    if (news != null && news.news != null && news.news.newsId == ((Long) parser.getExtra("newsId")).longValue()) {
                        iterator.remove();
                    }
                }
            }
            if (photoDialog.isShowing()) {
                photoDialog.notifyDataChanged();
            }


        }
    }

    private void handleNewsComment(Parser parser) {
        // Removes a deleted comment from the news list and the playback strip when the extra is a
        // NewsComment.
        if (parser.getResultCode() == 0) {
            if (parser.getExtra("NewsComment") instanceof NewsComment) {
                NewsComment comment = (NewsComment) parser.getExtra("NewsComment");
                if (comment != null) {
                    if (normalAdapter != null) normalAdapter.deleteComment(comment);
                    if (playBackAdapter != null) playBackAdapter.removeComment(comment);
                }
            }
        }
    }

    private void handleUserProfile(UserProfileParser uppar) {
        // The progress dialog is closed before the result is checked, so it closes on success and
        // failure alike.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (uppar.isSuccess()) {
            // A result for a different user id is ignored.
            if (uppar.cardInfo != null && uppar.cardInfo.getUserId() != userId)
                return;
            // The card is kept as a clone; on the own card it also becomes the stored profile and
            // photo list, and a null card shows an error and finishes.
            nameCard = uppar.cardInfo != null ? uppar.cardInfo.clone() : null;
            if (isSelf && nameCard != null) {
                MeshowSetting.getInstance().setUserProfile(nameCard);
                MeshowSetting.getInstance().setPhotos(nameCard.getPhotos());
            }
            if (nameCard == null) {
                Util.showErrorAndFinish(NameUserCard.this, 2131824124);
            } else {
                editButton.setVisibility(nameCard.isOtherPlatform() ? View.GONE : View.VISIBLE);
                // The own card's mys type adds 1 to propCount before medals are counted; message 5
                // then shows the count and message 4 redraws the header.
                if (isSelf && nameCard.getMysType() > 0) propCount++;
                countMedals();
                if (handler != null) handler.sendEmptyMessage(5);
                if (handler != null) handler.sendEmptyMessage(4);
            }
            // Virtual ids are requested for every card and id tickets only for the own card; both
            // results add to propCount.
            HttpTaskManager.getInstance().enqueueTask(new ViewLuckIdReq(NameUserCard.this, userId, new IHttpCallback<ObjectValueParser<UserVirtualIds>>() {
                @Override
                public void onResponse(ObjectValueParser<UserVirtualIds> t) throws Exception {
                    handleVirtualIds(t);
                }
            }));
            if (userId == MeshowSetting.getInstance().getUserId()) {
                HttpTaskManager.getInstance().enqueueTask(new ViewIdTicketReq(NameUserCard.this, userId, new IHttpCallback<ObjectValueParser<IdTicketCount>>() {
                    @Override
                    public void onResponse(ObjectValueParser<IdTicketCount> t) throws Exception {
                        handleIdTicket(t);
                    }
                }));
            }
        } else {
            // Result code 30001005 fails silently; any other failure shows an error dialog through
            // message 8.
            if (uppar.getResultCode() != 30001005L) {
                Log.e(logTag, "view namecard failed ->" + uppar.getResultCode());
                if (handler != null) {
                    Message msg = new Message();
                    msg.what = 8;
                    msg.obj = uppar.getResultCode();
                    handler.sendMessage(msg);
                }
            }
        }
    }

    private void handleProfileUpdate(Parser parser) {
        // 自己的名片时更新本地缓存
        if (isSelf) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            long resultCode = parser.getResultCode();
            if (resultCode == 0 || resultCode == 30001047L) {
                // 更新此页面的信息
                reloadUserInfo();
                Log.d(logTag, "update namecard info success");
                UserProfile info = (UserProfile) parser.getExtra("profile");
                if (info == null) return;
                Log.d(logTag, "update name->" + info.getNickName());
                Log.d(logTag, "update sex->" + info.getSex());
                Log.d(logTag, "update city->" + info.getCityId());

                if (info.getSex() != -1) {
                    MeshowSetting.getInstance().setSex(info.getSex());
                    if (nameCard == null) return;
                    nameCard.setSex(info.getSex());
                }
                if (info.getCityId() > 0) {
                    MeshowSetting.getInstance().setCityId(info.getCityId());
                    if (nameCard == null) return;
                    nameCard.setCityId(info.getCityId());
                }
                if (resultCode == 0) {
                    String nickName = info.getNickName();
                    if (nickName != null) {
                        MeshowSetting.getInstance().setNickName(nickName);
                        if (nameCard == null) return;
                        nameCard.setNickName(nickName);
                    }
                }
                if (!TextUtils.isEmpty(info.getPortraitUrl())) {
                    MeshowSetting.getInstance().setAvatarUrl(info.getPortraitUrl());
                    if (nameCard == null) return;
                    nameCard.setPortraitUrl(info.getPortraitUrl());
                }
                refreshUserView();
            }
        }
    }

    private void onEditProfileClick(View v) {
        // Passes the user id and the current card, which may still be null.
        Intent intent = new Intent(this, UserInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("userid", userId);
        bundle.putSerializable("UserProfile", nameCard);
        intent.putExtras(bundle);
        startActivity(intent);
        MeshowUtilActionEvent.insertNormalPage(this, "130", "11509");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Same user: only the news list is refreshed. A different user tears down the card, both
        // adapters, the media lists and the list header, then reruns initViews and every load as
        // onCreate does; initViews rebuilds the nulled adapters and a new progressDialog before it
        // is shown.
        playState = 0;
        isPaused = false;
        // -1 when the extra is missing.
        long newUserId = intent.getLongExtra("userId", -1);
        if (userId == newUserId && normalAdapter != null) {
            normalAdapter.notifyDataSetChanged();
            return;
        }
        userId = newUserId;
        Log.d(logTag, "onNewIntent,userid=" + userId);
        if (userId == -1) {
            Util.showErrorAndFinish(this, 2131824124);
        }
        if (Util.getNetworkState(this) == 0) {
            Util.showErrorAndFinish(this, 2131822245);
            return;
        }

        // isSelf must be set before initViews, which builds the header from it.
        isSelf = userId == MeshowSetting.getInstance().getUserId();
        headUrl = intent.getStringExtra("headUrl");
        nextStartTime = 0;
        liveEndTime = 0;

        KKNullCheck.ifNotNull(photoScroller, p -> {
            p.smoothScrollTo(0, 0);
            p.clearPhotos();
        });

        if (nameCard != null) {
            nameCard.destroy();
        }
        nameCard = null;
        if (normalAdapter != null) {
            normalAdapter.clearItems();
            normalAdapter = null;
        }
        if (imageAdapter != null) {
            imageAdapter.clearItems();
            imageAdapter = null;
        }

        if (imageNewsList != null) {
            imageNewsList.clear();
            imageNewsList = null;
        }
        if (imageNewsItems != null) {
            imageNewsItems.clear();
            imageNewsItems = null;
        }

        if (null != listView && null != headerView) {
            listView.removeHeaderView(headerView);
            listView = null;
            headerView = null;
        }

        initViews();
        progressDialog.setMessage(getString(2131823328));
        progressDialog.show();

        reloadUserInfo();
        if (benefitsManager != null) {
            benefitsManager.load(userId, false);
        }
        loadPosters();
        reloadAllData();
        loadNews(0);
        loadAvatar(headUrl);
    }

    private void loadAvatar(String header) {
        // An empty URL with a loaded card shows the default avatar for the card's sex and clears
        // the blurred background. Otherwise Glide loads the bitmap with the application context,
        // so the request is not tied to this activity's lifecycle; the avatar gets the bitmap and
        // the background a blurred copy, and a cleared load falls back to the placeholder.
        if (TextUtils.isEmpty(header) && nameCard != null) {
            int defaultIconId = ResourceUtil.getDefaultAvatar(nameCard.getSex());
            avatarView.getAvatarView().setImageResource(defaultIconId);
            blurAvatarView.setImageBitmap(null);
        } else {
            Glide.with(KKCommonApplication.getInstance()).asBitmap().load(header).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    avatarView.getAvatarView().setImageBitmap(resource);
                    blurAvatarView.setImageBitmap(ImageUtils.blurBitmap(resource));
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                    avatarView.getAvatarView().setImageDrawable(placeholder);
                }
            });
        }
    }

    @Override
    public BaseActivityCallback initCallback() {
        // Supplies a DynamicFatherActivityCallback for this activity through initCallback_2.
        return initCallback_2();
    }

    public BaseActivityCallback initCallback_2() {
        return new DynamicFatherActivityCallback(this);
    }
}
