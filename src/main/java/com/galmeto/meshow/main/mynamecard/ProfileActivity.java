/*
 * Shows one user's profile page and keeps it in step with the server. `initViews` sets up the
 * grayscale filters, the header fade driven by scrolling and the photo pager. `initListeners`
 * attaches the click handlers, registers with the dynamic publish manager and calls
 * `reloadProfile`. `reloadProfile` sends all the page's requests at once: profile, limit notice,
 * news, works, props, lucky id and honour wall, plus the id ticket request on the owner's own
 * page. Each answer fills its own section, and the profile answer goes through `bindNameCard`,
 * which uses `isSelf` to switch most views between the owner's view and a visitor's view. Several
 * answers add into the shared `propsCount`, which is reset before each full reload and redrawn
 * through `propsHandler`. Follow, unfollow, upload and similar results arrive in `onResponse`,
 * keyed by the parser's expected code.
 */
package com.galmeto.meshow.main.mynamecard;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.galmeto.complib.router.ui.UIRouter;
import com.galmeto.kkannotation.Autowired;
import com.galmeto.kkannotation.Bind;
import com.galmeto.kkannotation.Route;
import com.galmeto.kkbasiclib.callbacks.Callback0;
import com.galmeto.kkbasiclib.callbacks.Callback1;
import com.galmeto.kkbasiclib.struct.UserMedal;
import com.galmeto.kkbasiclib.struct.UserPropBean;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.OpenPlatformMagic;
import com.galmeto.kkcommon.activity.IActivityCallback;
import com.galmeto.kkcommon.activity.KKBaseActivity;
import com.galmeto.kkcommon.activity.impl.BaseActivityCallback;
import com.galmeto.kkcommon.pop.newpop.RoomPopStack;
import com.galmeto.kkcommon.sns.filetrans.UploadTask;
import com.galmeto.kkcommon.sns.filetrans.Uploadmanager;
import com.galmeto.kkcommon.sns.http.parser.AppMsgParser;
import com.galmeto.kkcommon.sns.http.parser.DataValueParser;
import com.galmeto.kkcommon.sns.http.parser.KKParser;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.http.parser.ProfileParser;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.http.parser.UserDynamicListParser;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.sns.httpnew.reqtask.CancelFollowReq;
import com.galmeto.kkcommon.sns.httpnew.reqtask.FollowReq;
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetPersonInfoReq;
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetReportInfo;
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetUserLimitInfoReq;
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetUserNewsListReq;
import com.galmeto.kkcommon.struct.CommitReportV2;
import com.galmeto.kkcommon.struct.LabelCityTag;
import com.galmeto.kkcommon.struct.NameCardInfo;
import com.galmeto.kkcommon.struct.NewsPicInfo;
import com.galmeto.kkcommon.struct.PhotoNode;
import com.galmeto.kkcommon.struct.ReportInfoBean;
import com.galmeto.kkcommon.struct.UserLimitInfo;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.KKDialog;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.util.YImagePickUtil;
import com.galmeto.kkcommon.widget.CircleImageView;
import com.galmeto.kkcommon.widget.CustomProgressDialog;
import com.galmeto.kkcommon.widget.ObservableScrollView;
import com.galmeto.kkcommon.widget.TagFlowLayout;
import com.galmeto.kkcommon.widget.WearAvatarView;
import com.galmeto.kkcommon.widget.roundedimage.RoundedImageView;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.discovery.DynamicPublishManager;
import com.galmeto.meshow.dynamic.DynamicDetailDialog;
import com.galmeto.meshow.dynamic.DynamicFatherActivityCallback;
import com.galmeto.meshow.dynamic.DynamicLimit;
import com.galmeto.meshow.family.FamilyInfoActivity;
import com.galmeto.meshow.http.CheckUserWorkReq;
import com.galmeto.meshow.http.GetDataPerfectionReq;
import com.galmeto.meshow.http.GetUserWorkReq;
import com.galmeto.meshow.imageviewer.NewPhotoViewer;
import com.galmeto.meshow.main.MainActivity;
import com.galmeto.meshow.main.PropsListActivity;
import com.galmeto.meshow.main.PropsListV2Activity;
import com.galmeto.meshow.main.myfollow.FansOrFollows;
import com.galmeto.meshow.room.sns.httpparser.GetRoomHonorWallParser;
import com.galmeto.meshow.room.sns.req.GetRoomHonorWallReq;
import com.galmeto.meshow.room.sns.req.ViewIdTicketReq;
import com.galmeto.meshow.room.sns.req.ViewLuckIdReq;
import com.galmeto.meshow.room.sns.req.ViewPropsReq;
import com.galmeto.meshow.room.struct.IdTicketCount;
import com.galmeto.meshow.room.struct.UserAssetInfo;
import com.galmeto.meshow.room.struct.UserVirtualIds;
import com.galmeto.meshow.struct.UserWorkInfo;
import com.galmeto.meshow.util.widget.PublishDialog;
import com.galmeto.meshow.widget.KKContextMenu;
import com.galmeto.meshow.widget.ProfileAvEntryView;
import com.galmeto.meshow.work.UserWorkActivity;
import com.galmeto.meshow.work.WorkShortVideoDialog;
import com.galmeto.upload.MeshowUploadWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * Activity opened by the route path "/profile". As an `IHttpCallback`, it receives HTTP messages
 * through its `HttpMessageDump` registration in `onResponse`. As a `FileUploadStat`, it hears
 * dynamic publish results, and `onPublished` reloads the page.
 */
@Route(desc = "个人主页", path = "/profile")
public class ProfileActivity extends KKBaseActivity implements IHttpCallback<Parser>, DynamicPublishManager.FileUploadStat {
    /**
     * Id of the user whose profile is shown, filled in by the `Autowired` injection. It is
     * compared with the signed-in user's id to decide `isSelf`, and it is sent with every profile
     * request.
     */
    @Autowired
    long userId;

    /**
     * Layout resource id for this screen; the `Bind` fields below refer to views inside it.
     */
    @Override
    protected int getLayoutId() {
        return 2131493004;
    }

    /**
     * Its vertical offset drives `updateHeaderAlpha`, through the listener set in `initViews`.
     */
    @Bind(2131300979)
    ObservableScrollView scrollView;
    /**
     * Collapsed header bar. It starts at alpha 0 and fades in once the scroll offset passes
     * `minScrollOffset`.
     */
    @Bind(2131298814)
    LinearLayout headerImage;
    /**
     * Menu button in the collapsed header. It fades in with the header and opens the report menu.
     */
    @Bind(2131298098)
    ImageView moreButton;
    /**
     * Menu icon over the top of the page. It fades out as the header fades in, is hidden on the
     * owner's own page and also opens the report menu.
     */
    @Bind(2131298081)
    ImageView collapseIcon;
    /**
     * Back icon over the top of the page; it fades opposite to the header and finishes the
     * activity.
     */
    @Bind(2131298050)
    ImageView backButton;
    /**
     * Close icon inside the collapsed header; it fades in with the header and finishes the
     * activity.
     */
    @Bind(2131298097)
    ImageView headerAlphaIcon;
    /**
     * Holds one thumbnail per work built by `showWorkThumbs`. `onWorkChecked` reads its child
     * count to choose between reloading the list and hiding the section.
     */
    @Bind(2131298823)
    LinearLayout workContainer;
    /**
     * Whole works section; hidden when the works answer has no items.
     */
    @Bind(2131298822)
    View workSectionView;
    /**
     * Banner shared by the limit notice and the live state. `updateLimitInfo` swaps its background
     * and its click handler depending on which one is shown.
     */
    @Bind(2131298798)
    LinearLayout limitInfoLayout;
    @Bind(2131298741)
    LinearLayout limitLayout;
    @Bind(2131301750)
    TextView limitText;
    /**
     * Animation that runs only while the profile's play state is above zero. `onDestroy` cancels
     * it.
     */
    @Bind(2131298569)
    LottieAnimationView playLottie;
    @Bind(2131301459)
    TextView liveStatusText;
    @Bind(2131298785)
    LinearLayout followsLayout;
    @Bind(2131298754)
    LinearLayout fansContainer;
    @Bind(2131298082)
    ImageView richIcon;
    @Bind(2131296934)
    WearAvatarView avatarView;
    @Bind(2131296948)
    ImageView avatarImage;
    @Bind(2131301361)
    TextView constellationText;
    @Bind(2131301536)
    TextView ownerOnlyText;
    @Bind(2131301381)
    TextView editCardText;
    @Bind(2131301537)
    TextView loginCheckText;
    /**
     * Entry view whose click goes to `openSettings`; `updateAvEntry` sets it gone, and `onDestroy`
     * releases it.
     */
    @Bind(2131301185)
    ProfileAvEntryView avEntryView;
    @Bind(2131298784)
    LinearLayout fansLayout;
    /**
     * Clicking opens the V2 props list, and a long click opens the other props list.
     */
    @Bind(2131298805)
    LinearLayout propsLayout;

    /**
     * Last profile stored by `onProfileParsed`, and null until that first answer arrives. Clicks
     * can come earlier, so several handlers check it for null before use.
     */
    private NameCardInfo nameCard;
    /**
     * Request codes for `startActivityForResult`. `onActivityResult` reloads the whole profile for
     * the first three and only the works strip for `workRequest`. `onUserWorksParsed` passes the
     * literal 3036, which equals `workRequest`.
     */
    private final int editCardRequest = 3033;
    private final int tagRequest = 3034;
    private final int descRequest = 3035;
    private final int workRequest = 3036;
    /**
     * News preview block. `bindNews` fills it with the first news item and hides it when there is
     * none.
     */
    @Bind(2131298777)
    LinearLayout newsLayout;
    /**
     * Prompt that opens the publish flow; `bindNews` shows it only on the owner's page when there
     * is no news.
     */
    @Bind(2131298756)
    LinearLayout newsEmptyLayout;
    @Bind(2131296936)
    CircleImageView newsAvatar;
    @Bind(2131301380)
    TextView newsNameText;
    @Bind(2131297331)
    TextView newsContentText;
    @Bind(2131301451)
    TextView dynamicText;
    @Bind(2131301452)
    View dividerView;
    /**
     * Badge for the next rich level. `initViews` gives it the grayscale filter so the level not
     * yet reached looks gray.
     */
    @Bind(2131300328)
    ImageView richBadge;
    @Bind(2131300329)
    ImageView richLevelBadge;
    @Bind(2131300327)
    TextView maxRichText;
    @Bind(2131301388)
    TextView fansCountText;
    @Bind(2131301367)
    TextView copyIdText;
    @Bind(2131300430)
    RelativeLayout starLayout;
    /**
     * Percent from the current rich level towards the next one, or 100 when the top level is
     * reached.
     */
    @Bind(2131300336)
    ProgressBar richProgress;
    @Bind(2131296374)
    ImageView actorIcon;
    @Bind(2131301394)
    TextView followsCountText;
    @Bind(2131296383)
    TextView expText;
    /**
     * Next actor level icon, drawn gray through the filter set in `initViews`.
     */
    @Bind(2131296373)
    ImageView nextActorIcon;
    @Bind(2131301522)
    TextView introLabel;
    @Bind(2131301480)
    TextView editTitleText;
    @Bind(2131301327)
    TextView editIntroButton;
    @Bind(2131301538)
    TextView nicknameTitle;
    @Bind(2131301455)
    TextView nicknameText;
    @Bind(2131301334)
    TextView followButton;
    @Bind(2131301535)
    TextView followText;
    @Bind(2131301440)
    TextView introEditText;
    @Bind(2131301426)
    TextView introEditLabel;
    @Bind(2131301425)
    TextView introduceText;
    @Bind(2131301336)
    TextView profileHintText;
    @Bind(2131301383)
    TextView emptyInfoText;
    @Bind(2131300918)
    ImageView starIcon;
    @Bind(2131300916)
    ImageView starNextIcon;
    @Bind(2131301646)
    RelativeLayout starNextLayout;
    @Bind(2131300922)
    TextView starNeedText;
    @Bind(2131300921)
    ProgressBar starProgress;
    @Bind(2131300917)
    TextView starLevelText;
    @Bind(2131300337)
    TextView richNeedText;
    @Bind(2131296382)
    ProgressBar actorProgress;
    @Bind(2131298789)
    LinearLayout honourLayout;
    @Bind(2131298048)
    ImageView actorLevelIcon;
    @Bind(2131300171)
    ImageView nobilityIcon;
    @Bind(2131301709)
    ImageView vipIcon;
    @Bind(2131298071)
    ImageView nftIcon;
    @Bind(2131297986)
    TextView ipText;
    @Bind(2131298982)
    LinearLayout familyLayout;
    @Bind(2131298983)
    TextView familyNameText;
    @Bind(2131301419)
    TextView uidText;
    @Bind(2131301358)
    TextView cityText;
    /**
     * Photo pager fed by `ProfilePageAdapter`; it is only filled when the profile has photos and
     * the app parameter flag is off.
     */
    @Bind(2131299994)
    ViewPager photoPager;
    /**
     * Shows "position/count" for the pager, updated by `pageChangeListener`.
     */
    @Bind(2131301473)
    TextView photoCounterText;
    /**
     * Top area whose height `bindNameCard` sets to 210 dp with photos and 120 dp without.
     */
    @Bind(2131301260)
    View starMaxLayout;
    /**
     * Tags from the profile's label list, drawn by `addTags`. On the owner's page a tag click
     * opens the tag screen.
     */
    @Bind(2131301122)
    TagFlowLayout tagFlowLayout;
    @Bind(2131301521)
    TextView addTagText;
    /**
     * Anchor view handed to `RoomPopStack` in `initViews`; the limit pop is shown through that
     * stack.
     */
    @Bind(2131300516)
    View popAnchor;
    /**
     * Hidden when `onResponse` gets code -209.
     */
    @Bind(2131298380)
    TextView noticeText;
    // Bound by ProfileActivity$$ViewBind by these names.
    TextView chatText;
    TextView newsTitle;
    TextView newsSubtitle;
    TextView introTitle;
    TextView emptyTagText;
    TextView introCountText;
    TextView starText;
    View photoSectionView;
    TextView errorText;

    /**
     * Scroll offset up to which the page keeps its expanded, unscrolled look; `dpToPx` turns 50 dp
     * into pixels for the screen density.
     */
    private final int minScrollOffset = Util.dpToPx(50.0F);
    /**
     * Copied into `menuType` each time the photo menu opens.
     */
    private final int defaultMode = 2;

    /**
     * Shows the first medal's title. Its tag holds that medal's level, which `openFamily` reads as
     * the family id.
     */
    @Bind(2131297462)
    TextView medalText;
    /**
     * Redrawn only from `propsHandler` on message 5, with the current `propsCount`.
     */
    @Bind(2131301481)
    TextView propsCountText;
    /**
     * Number of medals on the honour wall, or 0 when the answer has none.
     */
    @Bind(2131301414)
    TextView honourCountText;
    @Bind(2131301379)
    TextView newsTimeText;
    @Bind(2131298778)
    LinearLayout newsPicContainer;
    @Bind(2131301328)
    TextView birthdayText;
    @Bind(2131301338)
    TextView birthdayDateText;
    @Bind(2131301410)
    TextView heightText;
    @Bind(2131301539)
    TextView tradeText;

    /**
     * Id text colors. `grayColor` is the fallback in `bindLuckId` when there is no lucky id, or
     * when the id type has no style of its own.
     */
    private int orangeColor = Color.parseColor("#e67200");
    private int grayColor = Color.parseColor("#999999");
    /**
     * True when the page shows the signed-in user. Set in `initViews` and again in `bindNameCard`,
     * it is read by most bindings to choose between the owner's controls and a visitor's controls.
     */
    private boolean isSelf = false;
    /**
     * Pager adapter created in `setupPager`. `bindNameCard` gives it the photo list, and
     * `onDestroy` releases it.
     */
    private ProfilePageAdapter pageAdapter;
    /**
     * Scroll offset at which the header becomes fully opaque. It starts at 100 dp; `bindNameCard`
     * sets it to 200 dp when photos are shown and 110 dp when they are not.
     */
    private int scrollThreshold = Util.dpToPx(100.0F);
    /**
     * Works from the last `loadUserWorks` answer, handed to the short video dialog together with
     * the chosen work.
     */
    private List<UserWorkInfo> workList;
    /**
     * Limit notice from `GetUserLimitInfoReq`; null until a successful answer, and a failed answer
     * keeps the earlier value.
     */
    private UserLimitInfo userLimitInfo;
    /**
     * Report status from the last report info answer. The value 2 blocks the report flow.
     */
    private int reportStatus = 0;

    /**
     * Asks the server for the report status. The answer goes to `onReportInfoParsed`, which runs
     * `onSuccess` only when the status is not 2, so the report flow starts after that answer
     * arrives.
     */
    private void fetchReportInfo(Callback0 onSuccess) {
        HttpTaskManager.getInstance().enqueueTask(new GetReportInfo(this, parser -> onReportInfoParsed(onSuccess, parser)));
    }

    @Override
    protected void initViews() {
        super.initViews();
        // A saturation of 0 makes the matrix grayscale. The same filter object is shared by the
        // three next-level icons.
        grayMatrix = new ColorMatrix();
        grayMatrix.setSaturation(0.0F);
        ColorMatrixColorFilter filter = grayFilter = new ColorMatrixColorFilter(grayMatrix);
        richBadge.setColorFilter(filter);
        nextActorIcon.setColorFilter(grayFilter);
        starNextIcon.setColorFilter(grayFilter);
        // Registers this activity for broadcast HTTP messages so they reach `onResponse`. The
        // returned key is kept because `onDestroy` needs it to unregister.
        dumpKey = HttpMessageDump.getInstance().registerCallbackReturnKey(this);
        // Pop stack anchored on `popAnchor`; `showLimitPop` returns early once `onDestroy` has set
        // it to null.
        popStack = new RoomPopStack(popAnchor);
        // Header controls start transparent, the same state `updateHeaderAlpha` sets for a scroll
        // offset at or below `minScrollOffset`.
        headerImage.setAlpha(0.0F);
        headerAlphaIcon.setAlpha(0.0F);
        moreButton.setAlpha(0.0F);
        // Both counters load the same font from assets; `createFromAsset` throws if the asset is
        // missing.
        fansCountText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/DIN-Condensed-Bold-2.ttf"));
        followsCountText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/DIN-Condensed-Bold-2.ttf"));
        scrollView.setOnObservableScrollViewListener((l, t, oldl, oldt) -> updateHeaderAlpha(l, t, oldl, oldt));
        // `isSelf` must be set here before `updateFollowButton` and the owner/visitor texts below.
        // `bindClickListeners` also reads it to decide whether the fan and follow lists can be
        // opened.
        isSelf = userId == MeshowSetting.getInstance().getUserId();
        updateFollowButton();
        setupPager();
        // The owner gets the photo edit button and owner-worded titles; visitors get the visitor
        // wording and no edit button.
        if (isSelf) {
            editIntroButton.setVisibility(View.VISIBLE);
            editTitleText.setText(2131824939);
            introLabel.setText(2131824893);
        } else {
            editIntroButton.setVisibility(View.GONE);
            editTitleText.setText(2131824953);
            introLabel.setText(2131824898);
        }
        // Runs only for the owner, so it depends on `isSelf` being set above.
        loadPerfection();
    }

    /**
     * `bindClickListeners` reads `isSelf`, so that field has to be set before this method runs.
     */
    @Override
    protected void initListeners() {
        super.initListeners();
        bindClickListeners();
        // Registers this activity as context and listener with the dynamic publish manager so
        // `onPublished` can reload the page; `onDestroy` removes the listener again.
        DynamicPublishManager.getInstance().pushContext(this).addStat(this);
        // Loads trade and tag names; `bindNameCard` later looks up the trade name through the same
        // manager.
        TradeAndTagManager.fetchAll(this);
        reloadProfile();
    }

    /**
     * Attaches handlers to views that exist from the layout. Views whose content comes from
     * answers get their handlers when that data arrives: work thumbnails, medal text, honour
     * layout and news block.
     */
    protected void bindClickListeners() {
        backButton.setOnClickListener(view -> onBackClicked(view));
        headerAlphaIcon.setOnClickListener(view -> onCloseClicked(view));
        ownerOnlyText.setOnClickListener(view -> onEditCardClicked(view));
        editCardText.setOnClickListener(view -> onEditIntroClicked(view));
        loginCheckText.setOnClickListener(view -> onHeaderClicked(view));
        avEntryView.setOnClickListener(view -> onAvEntryClicked(view));
        collapseIcon.setOnClickListener(view -> onMoreClicked(view));
        moreButton.setOnClickListener(view -> onMoreButtonClicked(view));
        copyIdText.setOnClickListener(view -> onCopyIdClicked(view));
        editIntroButton.setOnClickListener(view -> onAddPhotoClicked(view));
        newsEmptyLayout.setOnClickListener(view -> onDynamicPublishClicked(view));
        dynamicText.setOnClickListener(view -> openDynamic(view));
        introEditLabel.setOnClickListener(view -> onDescEditClicked(view));
        propsLayout.setOnLongClickListener(view -> onPropsLongClicked(view));
        propsLayout.setOnClickListener(view -> openPropsList(view));
        profileHintText.setOnClickListener(view -> onAddCardClicked(view));
        addTagText.setOnClickListener(view -> openTagActivity(view));
        // The fan and follow lists open only from the owner's own page; on a visitor's page these
        // layouts have no click handler from here.
        if (isSelf) {
            fansLayout.setOnClickListener(this::OnViewFans);
            followsLayout.setOnClickListener(this::onMyFollowsClick);
        }
    }

    /**
     * Copies the local follow cache into the selected state of both follow views and rebinds their
     * handlers. `onResponse` calls it again after a follow or unfollow succeeds, so the buttons
     * follow the server's answer.
     */
    private void updateFollowButton() {
        boolean followed = MeshowSetting.getInstance().hasInFollows(userId);
        followButton.setSelected(followed);
        followText.setSelected(followed);
        followButton.setOnClickListener(this::onFollowButtonClicked);
        followText.setOnClickListener(this::onFollowClicked);
    }

    private void onFollowButtonClicked(View v) {
        toggleFollow();
    }

    /**
     * Cross-fades the top icons against the collapsed header by scroll offset `t`. At or below
     * `minScrollOffset` the page looks unscrolled. Up to `scrollThreshold`, alpha is `t` divided
     * by the threshold: with a 100 dp threshold, `t` at 75 dp gives header alpha 0.75 and back
     * icon alpha 0.25. Past the threshold the header is fully shown.
     */
    private void updateHeaderAlpha(int l, int t, int oldl, int oldt) {
        if (t <= minScrollOffset) {
            backButton.setAlpha(1.0f);
            collapseIcon.setAlpha(1.0f);
            headerImage.setAlpha(0.0f);
            headerAlphaIcon.setAlpha(0.0f);
            moreButton.setAlpha(0.0f);
        } else if (t <= scrollThreshold) {
            // Multiplying by 1.0f makes this float division; integer division would give 0 for
            // every `t` below the threshold. Because the fade starts after `minScrollOffset`, the
            // first value is already about half, for example 0.51 at 51 dp with a 100 dp
            // threshold.
            float alpha = t * 1.0f / scrollThreshold;
            headerAlphaIcon.setAlpha(alpha);
            moreButton.setAlpha(alpha);
            headerImage.setAlpha(alpha);
            backButton.setAlpha(1.0f - alpha);
            collapseIcon.setAlpha(1.0f - alpha);
        } else {
            headerAlphaIcon.setAlpha(1.0f);
            headerImage.setAlpha(1.0f);
            moreButton.setAlpha(1.0f);
            backButton.setAlpha(0.0f);
            collapseIcon.setAlpha(0.0f);
        }
    }

    /**
     * Fills most of the page from one profile answer. It is only called by `onProfileParsed`,
     * right after `nameCard` is set. Many lines read the field `nameCard` instead of the
     * parameter, so both must hold the same object.
     */
    private void bindNameCard(NameCardInfo namecardInfo) {
        isSelf = userId == MeshowSetting.getInstance().getUserId();
        // The photo layout is used only when the app parameter flag is off and there is at least
        // one photo. It gets the taller top area, a 200 dp fade threshold and its own back and
        // menu icons; otherwise the 120 dp area and 110 dp threshold apply.
        if (!Global.isAppParamEnabled() && namecardInfo.getPhotos().size() > 0) {
            photoCounterText.setVisibility(View.VISIBLE);
            pageAdapter.setPhotoNodes(namecardInfo.getPhotos());
            // Goes back to the first page and calls `pauseVideos(0)`. The counter text is set
            // directly, so three photos show "1/3".
            photoPager.setCurrentItem(0);
            pageAdapter.pauseVideos(0);

            photoCounterText.setText("1/" + pageAdapter.getPhotoNodes().size());
            starMaxLayout.getLayoutParams().height = Util.dpToPx(210.0F);
            scrollThreshold = Util.dpToPx(200.0F);
            backButton.setImageResource(2131233743);
            collapseIcon.setImageResource(2131233734);
        } else {
            photoCounterText.setVisibility(View.GONE);
            scrollThreshold = Util.dpToPx(110.0F);
            starMaxLayout.getLayoutParams().height = Util.dpToPx(120.0F);
            backButton.setImageResource(2131233725);
            collapseIcon.setImageResource(2131233726);
        }
        nicknameText.setText(Util.nullToEmpty(namecardInfo.getNickName()));
        // The same portrait is loaded twice, at 38 dp for the collapsed header and 72 dp for the
        // main avatar, with a placeholder chosen by sex.
        GlideUtil.loadWithPlaceholder(namecardInfo.getSex(), Util.dpToPx(38.0F), namecardInfo.getPortraitUrl(), avatarImage);
        nicknameTitle.setText(Util.nullToEmpty(namecardInfo.getNickName()));
        // Tapping the avatar opens the largest available portrait in the photo viewer.
        avatarView.getAvatarView().setOnClickListener(avatarClickListener);
        GlideUtil.loadWithPlaceholder(namecardInfo.getSex(), Util.dpToPx(72.0F), namecardInfo.getPortraitUrl(), avatarView.getAvatarView());
        // Sex values 0 and 1 each get their own background with 15 dp left padding; any other
        // value gets the fallback background with 5 dp.
        if (namecardInfo.getSex() == 0) {
            birthdayText.setBackgroundResource(2131234740);
            birthdayText.setPadding(Util.dpToPx(15.0F), 0, Util.dpToPx(5.0F), 0);
        } else if (namecardInfo.getSex() == 1) {
            birthdayText.setBackgroundResource(2131234741);
            birthdayText.setPadding(Util.dpToPx(15.0F), 0, Util.dpToPx(5.0F), 0);
        } else {
            birthdayText.setBackgroundResource(2131233742);
            birthdayText.setPadding(Util.dpToPx(5.0F), 0, Util.dpToPx(5.0F), 0);
        }

        // Age text only when the birthday is present and valid; otherwise the badge is emptied so
        // old text from an earlier load can't remain.
        if (!TextUtils.isEmpty(namecardInfo.getBirthday()) && Util.isValidDate(namecardInfo.getBirthday())) {
            birthdayText.setText(Util.getAgeText(namecardInfo.getBirthday()));
        } else {
            birthdayText.setText("");
        }
        // Only sex 2 with no age hides the badge. For the other values it stays visible, possibly
        // empty, still showing its background.
        if (namecardInfo.getSex() == 2 && TextUtils.isEmpty(birthdayText.getText()))
            birthdayText.setVisibility(View.GONE);
        else
            birthdayText.setVisibility(View.VISIBLE);
        // This text is overwritten by `bindLuckId` further down.
        uidText.setText(getString(2131823003, String.valueOf(namecardInfo.getUserId())));

        ResourceUtil.showRichLevel(namecardInfo.getRichLevel(), namecardInfo.getUserId(), richIcon);
        if (namecardInfo.nftNum > 0) {
            nftIcon.setVisibility(View.VISIBLE);
        } else {
            nftIcon.setVisibility(View.GONE);
        }
        // Reads through the field. An attribution of 0 shows a fixed string inside the same format
        // instead of a looked-up name.
        int ipAttribution = nameCard.getIpAttribution();
        ipText.setVisibility(View.VISIBLE);
        if (ipAttribution != 0) {
            ipText.setText(getString(2131823166, Util.getIpAttributionName(ipAttribution)));
        } else {
            ipText.setText(getString(2131823166, getString(2131826607)));
        }
        // The family row is shown only when there is a family name; an empty or null name hides
        // it.
        String famliyName = nameCard.getFamilyName();
        if(!TextUtils.isEmpty(famliyName)){
            familyLayout.setVisibility(View.VISIBLE);
            familyNameText.setText(famliyName);
        }else{
            familyLayout.setVisibility(View.GONE);
        }
        // Only the two vip codes 100004 and 100001 have icons; any other value hides the icon.
        int vip = nameCard.getVip();
        if (vip == 100004) {
            vipIcon.setVisibility(View.VISIBLE);
            vipIcon.setImageResource(2131234597);
        } else if (vip == 100001) {
            vipIcon.setVisibility(View.VISIBLE);
            vipIcon.setImageResource(2131233543);
        } else {
            vipIcon.setVisibility(View.GONE);
        }
        // A visitor's page always goes through `showPlatformImage` with the nobility level. On the
        // owner's page with level 0, an unworn medal found by `findMedal(..., 2)` supplies the
        // icon, looked up as `kk_nobility_icon_lv` plus its sort order, so sort order 3 looks up
        // `kk_nobility_icon_lv3`.
        if(!isSelf){
            ResourceUtil.showPlatformImage(nameCard.getNobalLevel(), nobilityIcon);
        }else{
            if(nameCard.getNobalLevel() > 0) {
                ResourceUtil.showPlatformImage(nameCard.getNobalLevel(), nobilityIcon);
            }else{
                UserMedal nobilityMedal = UserMedal.findMedal(nameCard.getNoWearMedalList(),2);
                if(null != nobilityMedal){
                    nobilityIcon.setVisibility(View.VISIBLE);
                    nobilityIcon.setImageResource(ResourceUtil.getDrawableResOrDefault("kk_nobility_icon_lv"+nobilityMedal.getSortOrder()));
                }else{
                    nobilityIcon.setVisibility(View.GONE);
                }
            }
        }
        // Only the first medal drives this text. Its level is stored as an `Integer` tag because
        // `openFamily` reads the tag back as the family id.
        UserMedal userMedal = UserMedal.findFirstMedal(nameCard.getMedalList());
        if(null != userMedal){
            medalText.setVisibility(View.VISIBLE);
            // An empty title leaves whatever text the view already had.
            if(!TextUtils.isEmpty(userMedal.getTitle())){
                medalText.setText(userMedal.getTitle());
            }
            medalText.setTag(Integer.valueOf(userMedal.getLevel()));
            medalText.setOnClickListener(view -> openFamily(view));
        }else{
            medalText.setVisibility(View.GONE);
        }
        // Here -1 means no icon for the level and hides the icon; the later check on the same
        // value tests for greater than 0.
        int actorLevelIconRes = Util.getResourceColorValue(namecardInfo.actorLevel);
        if (actorLevelIconRes != -1) {
            actorLevelIcon.setVisibility(View.VISIBLE);
            actorLevelIcon.setImageResource(actorLevelIconRes);
        } else {
            actorLevelIcon.setVisibility(View.GONE);
        }
        // Goes through `formatFansCount`, so a visitor sees at most 9999.
        fansCountText.setText(formatFansCount(namecardInfo));
        followsCountText.setText(String.valueOf(namecardInfo.getFollowsCount()));
        // The owner sees both counters, and an actor's page shows fans but not follows. In the
        // last branch `followsLayout` keeps whatever visibility it had.
        if (isSelf) {
            fansContainer.setVisibility(View.VISIBLE);
            followsLayout.setVisibility(View.VISIBLE);
        } else if (namecardInfo.isActor()) {
            fansContainer.setVisibility(View.VISIBLE);
            followsLayout.setVisibility(View.GONE);
        } else {
            fansContainer.setVisibility(View.GONE);
        }
        int cityId = nameCard.getCityId();

        // stays true while none of city, birthday, height, trade or constellation is shown
        boolean isEmpty = true;
        // A city id of 0 means no city, so the view is hidden and `isEmpty` is left alone.
        if (cityId != 0) {
            cityText.setVisibility(View.VISIBLE);
            cityText.setText(Util.getCityName(this, cityId, false));
            isEmpty = false;
        } else {
            cityText.setVisibility(View.GONE);
        }

        // Shows month and day of the birthday. `Calendar.MONTH` is zero-based, hence the + 1, so a
        // birthday on 5 March gives 3 and 5.
        if (!TextUtils.isEmpty(namecardInfo.getBirthday()) && Util.isValidDate(namecardInfo.getBirthday())) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(Util.parseDate(namecardInfo.getBirthday()));
            birthdayDateText.setText(Util.getStringWithArgs(2131824860, Integer.valueOf(cal.get(Calendar.MONTH) + 1), Integer.valueOf(cal.get(Calendar.DATE))));
            birthdayDateText.setVisibility(View.VISIBLE);
            isEmpty = false;
        } else {
            birthdayDateText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(namecardInfo.height)) {
            heightText.setText(namecardInfo.height);
            heightText.setVisibility(View.VISIBLE);
            isEmpty = false;
        }else{
            heightText.setVisibility(View.GONE);
        }
        // The trade name arrives later through the callback to `setTradeText`, but the view is
        // made visible at once, so it can briefly show old or empty text.
        int tradeId = namecardInfo.trade;
        if (tradeId > 0) {
            TradeAndTagManager.fetchTradeName(this, tradeId, name ->
                    setTradeText(name));
            tradeText.setVisibility(View.VISIBLE);
            isEmpty = false;
        }else{
            tradeText.setVisibility(View.GONE);
        }

        // The zodiac sign uses the same birthday check as the age and the date, so the three
        // appear and disappear together.
        if (!TextUtils.isEmpty(namecardInfo.getBirthday()) && Util.isValidDate(namecardInfo.getBirthday())) {
            constellationText.setVisibility(View.VISIBLE);
            constellationText.setText(Util.getZodiacSign(namecardInfo.getBirthday()));
            isEmpty = false;
        } else {
            constellationText.setVisibility(View.GONE);
        }
        // With nothing filled in, the owner sees a prompt, which opens the edit screen when
        // tapped. A visitor sees `emptyInfoText` instead.
        if (isSelf) {
            emptyInfoText.setVisibility(View.GONE);
            profileHintText.setVisibility(View.VISIBLE);
            if (isEmpty) {
                profileHintText.setText(2131823138);
            }else{
                profileHintText.setText("");
            }
        } else {
            profileHintText.setVisibility(View.GONE);
            if (isEmpty) {
                emptyInfoText.setVisibility(View.VISIBLE);
            }else{
                emptyInfoText.setVisibility(View.GONE);
            }
        }
        // Replaces the plain id text set above with the lucky id styling when there is one.
        bindLuckId();
        // The owner gets the edit entries and no follow, menu or login views; visitors get the
        // reverse.
        if (isSelf) {
            collapseIcon.setVisibility(View.GONE);
            moreButton.setVisibility(View.GONE);
            editCardText.setVisibility(View.VISIBLE);
            ownerOnlyText.setVisibility(View.VISIBLE);
            followText.setVisibility(View.GONE);
            followButton.setVisibility(View.GONE);
            loginCheckText.setVisibility(View.GONE);
        } else {
            collapseIcon.setVisibility(View.VISIBLE);
            moreButton.setVisibility(View.VISIBLE);
            editCardText.setVisibility(View.GONE);
            ownerOnlyText.setVisibility(View.GONE);
            followButton.setVisibility(View.VISIBLE);
            loginCheckText.setVisibility(View.VISIBLE);
        }

        // Runs again here because the banner depends on the play state, which only arrives with
        // this profile answer.
        updateLimitInfo();

        // The owner sees the edit label, which holds a prompt when there is no introduction.
        // Visitors always see the introduction view, with a fixed text when it is empty.
        if (isSelf) {
            introEditLabel.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(namecardInfo.getIntroduce())) {
                introEditLabel.setText("");
                introduceText.setText(namecardInfo.getIntroduce());
                introduceText.setVisibility(View.VISIBLE);
            } else {
                introduceText.setVisibility(View.GONE);
                introEditLabel.setText(2131823138);
            }
        } else {
            introEditLabel.setVisibility(View.GONE);
            introduceText.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(namecardInfo.getIntroduce())) {
                introduceText.setText(namecardInfo.getIntroduce());
            } else {
                introduceText.setText(2131824882);
            }
        }
        // Star progress is shown only on the owner's page. Level 9 or above counts as the top,
        // with just the level 9 icon. Below that, level 0 shows text instead of an icon, and the
        // bar and the points still needed are computed from `starMin` and `starMax`.
        if (isSelf) {
            starLayout.setVisibility(View.VISIBLE);
            long current = nameCard.getStarCurrent();
            long start = nameCard.getStarMin();
            long end = nameCard.getStarMax();
            int star = nameCard.getStarLevel();
            if (star >= 9) {
                starIcon.setImageResource(ResourceUtil.getStarLevelRes(9));
                starLevelText.setVisibility(View.GONE);
                starNextLayout.setVisibility(View.GONE);
                starNextIcon.setVisibility(View.GONE);
            } else {
                if (star < 1) {
                    starLevelText.setVisibility(View.VISIBLE);
                    starIcon.setVisibility(View.GONE);
                }else{
                    starLevelText.setVisibility(View.GONE);
                    starIcon.setVisibility(View.VISIBLE);
                    starIcon.setImageDrawable(getResources().getDrawable(ResourceUtil.getStarLevelRes(nameCard.getStarLevel())));
                }
                int nextStarRes = ResourceUtil.getStarLevelRes(nameCard.getStarLevel() + 1);
                if (nextStarRes > 0) {
                    Drawable starLevelIcon = getResources().getDrawable(nextStarRes);
                    starNextIcon.setImageDrawable(starLevelIcon);
                } else {
                    starNextIcon.setVisibility(View.GONE);
                }
                // Integer percent of the way from start to end. With start 1000, end 3000 and
                // current 2500, s / 100 is 20 and (2500 - 1000) / 20 gives 75. A span of 0 gives
                // 0.
                long s = end - start;
                int p = s != 0L ? (int) ((current - start) / (s / 100L)) : 0;
                starProgress.setProgress(p);
                // Points still needed are end minus current, formatted by `Util.formatCount`; 3000
                // and 2500 give 500.
                starNeedText.setText(getString(2131823533, Util.formatCount(end - current)));
            }
        } else {
            starLayout.setVisibility(View.GONE);
        }
        // Unlike the check above, these two tests treat any value not above 0 as no icon, making
        // the views invisible rather than gone so the layout keeps their space.
        int actorNextLevelIconRes = Util.getResourceColorValue(nameCard.actorLevel + 1);
        if (actorLevelIconRes > 0) {
            actorIcon.setImageResource(actorLevelIconRes);
        } else {
            actorIcon.setVisibility(View.INVISIBLE);
        }
        if (actorNextLevelIconRes > 0) {
            Drawable drawable = getResources().getDrawable(actorNextLevelIconRes);
            nextActorIcon.setImageDrawable(drawable);
        } else {
            nextActorIcon.setVisibility(View.INVISIBLE);
        }
        ResourceUtil.showRichLevel(nameCard.getRichLevel(), nameCard.getUserId(), richLevelBadge);
        // Actor level percent, computed the same way as the star percent. These boxed `Long`
        // values are unboxed for the arithmetic, and a span of 0 gives 0.
        Long schedueCurrent = nameCard.actorLevelCurrent();
        Long schedueStart = nameCard.actorLevelStart();
        Long schedueEnd = nameCard.actorLevelEnd();
        int schedue;
        if (schedueEnd.longValue() - schedueStart.longValue() != 0L) {
            schedue = (int) ((schedueCurrent - schedueStart) / ((schedueEnd - schedueStart) / 100L));
        } else {
            schedue = 0;
        }
        actorProgress.setProgress(schedue);
        if (isSelf) {
            // The points needed for the next actor level are only shown to the owner.
            expText.setText(getString(2131823533, Util.formatCount(schedueEnd.longValue() - schedueCurrent.longValue())));
        } else {
            expText.setText("");
        }
        // When the level from `OpenPlatformMagic.getLevel` reaches `maxRichLevel`, the bar is full
        // and the max text shows. Otherwise the next level's badge is drawn through the grayscale
        // filter set on `richBadge` in `initViews`.
        if (OpenPlatformMagic.getLevel(nameCard.getRichLevel()) >= nameCard.maxRichLevel)
            {
            richBadge.setVisibility(View.GONE);
            maxRichText.setVisibility(View.VISIBLE);
            richNeedText.setVisibility(View.GONE);
            richProgress.setProgress(100);
        } else {
            richNeedText.setVisibility(View.VISIBLE);
            maxRichText.setVisibility(View.GONE);
            ResourceUtil.showRichLevel(nameCard.getRichLevel() + 1, nameCard.getUserId(), richBadge);

            Long richCurrent = nameCard.getRicheLvCurrent();
            Long richStart = nameCard.getRicheLvStart();
            Long richEnd = nameCard.getRicheLvEnd();

            // Same percent formula as above. A zero span falls back to the actor percent `schedue`
            // computed earlier instead of 0.
            int richSchedue1 = richEnd.longValue() - richStart.longValue() != 0L
                    ? (int) ((richCurrent.longValue() - richStart.longValue()) / ((richEnd.longValue() - richStart.longValue()) / 100L)) : schedue;
            richProgress.setProgress(richSchedue1);
            if (isSelf) {
                richNeedText.setText(getString(2131823533, Util.formatCount(richEnd.longValue() - richCurrent.longValue())));
            } else {
                richNeedText.setText("");
            }
        }

        Log.logTaskMessage("ProfileActivity", "labelList size = " + nameCard.labelList.size());
        // On the owner's page a tag click goes to `onAddTagClicked`; `addTagText` is shown only
        // there too.
        tagFlowLayout.addTags(nameCard.labelList, view -> onAddTagClicked(view), isSelf, 10, 0);
        if (isSelf) {
            addTagText.setVisibility(View.VISIBLE);
        } else {
            addTagText.setVisibility(View.GONE);
        }
        // A positive `getMysType` on the owner's page counts as one more item in `propsCount`.
        NameCardInfo card = nameCard;
        if (card != null && isSelf && card.getMysType() > 0)
            {
            propsCount++;
            propsHandler.sendEmptyMessage(5);
        }
        // Adds the medals to the same running count that the props, lucky id and id ticket answers
        // add to.
        countMedalProps();
        // Clears any earlier wear before searching. The first prop of type 8 that is lit
        // (`isLight` 1) and has a large URL is drawn on the avatar; later matches are skipped by
        // the break.
        avatarView.reset();
        for (UserPropBean bean : nameCard.getUserPropList()) {
            if (bean.getType() == 8 && bean.getIsLight() == 1 && !TextUtils.isEmpty(bean.getLargeUrl())) {
                avatarView.setWear(bean.getImgType(), bean.getLargeUrl());
                break;
            }
        }
        // Both city fields are comma-separated city ids, with empty or "-1" meaning none. "12,34"
        // becomes two tags with ids 12 and 34 and their city names. `parseInt` throws
        // `NumberFormatException` on any item that is not a number.
        List<LabelCityTag> liveLabels = new ArrayList<>();
        List<LabelCityTag> wantLabels = new ArrayList<>();
        if(!TextUtils.isEmpty(nameCard.getOverCity()) && !nameCard.getOverCity().equals("-1")){
            String[] labelList = nameCard.getOverCity().split(",");
            for (String label : labelList) {
                LabelCityTag tag = new LabelCityTag();
                tag.labelId = Integer.parseInt(label);
                tag.labelName =Util.getCityName(this,Integer.parseInt(label), false);
                liveLabels.add(tag);
            }
        }
        if(!TextUtils.isEmpty(nameCard.getWantCity()) && !nameCard.getWantCity().equals("-1")){
            String[] labelList = nameCard.getWantCity().split(",");
            for (String label : labelList) {
                LabelCityTag tag = new LabelCityTag();
                tag.labelId = Integer.parseInt(label);
                tag.labelName =Util.getCityName(this,Integer.parseInt(label), false);
                wantLabels.add(tag);
            }
        }
        // Closes the loading dialog opened by `reloadProfile`; a failed profile answer closes it
        // in `onProfileParsed` instead.
        KKDialog.dismissCurrent();
    }

    /**
     * Keeps one page on each side in memory. A tap on a page passes its index to
     * `openPhotoViewer`.
     */
    private void setupPager() {
        photoPager.setOffscreenPageLimit(1);
        photoPager.addOnPageChangeListener(pageChangeListener);
        pageAdapter = new ProfilePageAdapter(this, photoPager);
        pageAdapter.setOnItemClickListener(i -> onPhotoPageSelected(i));
        photoPager.setAdapter(pageAdapter);
    }
    /**
     * Keeps the counter current. The position is zero-based, so selecting the third of five photos
     * shows "3/5"; with no photos the counter is hidden.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (pageAdapter != null && pageAdapter.getPhotoNodes().size() > 0) {
                photoCounterText.setVisibility(View.VISIBLE);
                photoCounterText.setText((position + 1) + "/" + pageAdapter.getPhotoNodes().size());
            } else {
                photoCounterText.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Opens the viewer with the 1280 portrait, or the normal portrait when that is empty. With no
     * profile or no URL it does nothing. The list holds one node, so `viewStart` is 0.
     */
    private View.OnClickListener avatarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ArrayList<PhotoNode> photos = new ArrayList<>();
            PhotoNode photoNode = new PhotoNode();
            if (nameCard == null) {
                return;
            }
            if (!TextUtils.isEmpty(nameCard.getPortrait1280Url())) {
                photoNode.photoUrl = nameCard.getPortrait1280Url();
            } else if (!TextUtils.isEmpty(nameCard.getPortraitUrl())) {
                photoNode.photoUrl = nameCard.getPortraitUrl();
            } else {
                return;
            }
            photos.add(photoNode);
            Intent intent = new Intent(ProfileActivity.this, NewPhotoViewer.class);
            intent.putExtra("photos", photos);
            intent.putExtra("viewStart", photos.indexOf(photoNode));
            intent.putExtra("recycle", false);
            startActivity(intent);
        }
    };
    private final int initialPage = 0;

    /**
     * Set to `defaultMode` when the photo menu opens.
     */
    private int menuType = 0;
    /**
     * Progress dialog for the running upload; `onUploadResult` or `onDestroy` dismisses it, and
     * cancelling it asks the upload manager to cancel the task.
     */
    private CustomProgressDialog uploadDialog;
    /**
     * Grayscale filter built in `initViews` from `grayMatrix` and shared by the next-level icons.
     */
    ColorMatrixColorFilter grayFilter;
    private ColorMatrix grayMatrix;
    /**
     * Handler bound to the looper of the thread that creates the activity. Each change to
     * `propsCount` sends message 5, and the text is set there.
     */
    @SuppressLint("HandlerLeak")
    private Handler propsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The null check keeps a message from failing if it arrives when the view is not
            // bound.
            if (msg.what == 5 && propsCountText != null) {
                Log.logTaskMessage("ProfileActivity", "propsCount = " + propsCount);
                propsCountText.setText(String.valueOf(propsCount));
            }
        }
    };
    /**
     * Running total from the mystery item, medals, props, lucky ids and id tickets.
     * `reloadProfile` resets it to 0 before the requests go out, so it only sums the latest load;
     * the answers may add in any order.
     */
    private int propsCount;
    /**
     * Key returned by the `HttpMessageDump` registration in `initViews`, used in `onDestroy` to
     * unregister.
     */
    private String dumpKey;
    private RoomPopStack popStack;
    /**
     * Created on first use by `showLimitPop` and reused afterwards.
     */
    private UserLimitPop limitPop;

    /**
     * Sent only for the owner; its callback here only calls `isSuccess`.
     */
    private void loadPerfection(){
        if(isSelf){
            HttpTaskManager.getInstance().enqueueTask(new GetDataPerfectionReq(this, parser -> parser.isSuccess()));
        }
    }

    /**
     * Starts every request for the page at once. No callback waits for another: each one fills its
     * own section, and several add to the shared `propsCount`.
     */
    private void reloadProfile() {
        propsCount = 0;
        // Loading dialog, closed by `bindNameCard` or by a failed profile answer.
        KKDialog.showAutoDismiss(this);
        // This anonymous subclass supplies a completion callback that finishes the activity, and
        // reports 3 as its response code. When that callback runs is decided by the request's base
        // class.
        HttpTaskManager.getInstance().enqueueTask(new GetPersonInfoReq(this, userId, parser -> onProfileParsed(parser)) {
            private void finishActivity() {
                ProfileActivity.this.finish();
            }

            @Override
            protected Callback0 getCompletionCallback() {
                return () -> finishActivity();
            }

            @Override
            public int getResponseCode() {
                return 3;
            }
        });
        HttpTaskManager.getInstance().enqueueTask(new GetUserLimitInfoReq(this, userId, parser -> onLimitInfoLoaded(parser)));
        // `bindNews` only shows the first item of this answer.
        HttpTaskManager.getInstance().enqueueTask(new GetUserNewsListReq(this, userId, 0, 10, parser -> onNewsParsed(parser)));
        loadUserWorks();
        HttpTaskManager.getInstance().enqueueTask(new ViewPropsReq(this, userId, parser -> onPropsViewed(parser)));
        HttpTaskManager.getInstance().enqueueTask(new ViewLuckIdReq(this, userId, parser -> onLuckIdParsed(parser)));
        HttpTaskManager.getInstance().enqueueTask(new GetRoomHonorWallReq(this, parser -> onHonourWallParsed(parser), userId));
        // Same test as `isSelf`, read fresh from the settings; only the owner's own id tickets are
        // counted.
        if (userId == MeshowSetting.getInstance().getUserId()) {
            HttpTaskManager.getInstance().enqueueTask(new ViewIdTicketReq(this, userId, parser -> onIdTicketParsed(parser)));
        }
        updateAvEntry();
    }

    /**
     * Stores the profile before `bindNameCard` runs, since that method reads the field as well as
     * its argument. On failure only the loading dialog closes, and the page keeps its earlier
     * content.
     */
    private void onProfileParsed(ProfileParser parser) throws Exception {
        if (parser.isSuccess()) {
            bindNameCard(nameCard = parser.profile);
        } else {
            KKDialog.dismissCurrent();
        }
    }

    /**
     * Requests works for the thumbnail strip. It also runs when the works screen returns and when
     * the short video dialog closes.
     */
    private void loadUserWorks() {
        HttpTaskManager.getInstance().enqueueTask(new GetUserWorkReq(this, userId, 1, 4, parser -> onUserWorksLoaded(parser)));
    }

    /**
     * Any missing level of the answer gives null, which `showWorkThumbs` treats as no works and
     * hides the section. `workList` is updated either way.
     */
    private void onUserWorksLoaded(ObjectValueParser parser) throws Exception {
        List<UserWorkInfo> items;
        if (parser.getValue() != null && ((GetUserWorkReq.UserWorkListData) parser.getValue()).data != null) {
            items = ((GetUserWorkReq.UserWorkListData) parser.getValue()).data.items;
        } else {
            items = null;
        }
        workList = items;
        showWorkThumbs(items);
    }

    /**
     * Logs the event, then asks for works again. `onUserWorksParsed` opens the works screen only
     * if that answer still has at least one item.
     */
    private void loadSingleWork() {
        MeshowUtilActionEvent.insertFilteredParams("730", "73002", String.valueOf(userId));
        HttpTaskManager.getInstance().enqueueTask(new GetUserWorkReq(this, userId, 1, 1, parser -> onUserWorksParsed(parser)));
    }

    private void updateAvEntry() {
        if (isSelf) {
            avEntryView.setVisibility(View.GONE);
        } else {
            avEntryView.setVisibility(View.GONE);
        }
    }

    /**
     * A new intent reloads the trade and tag names and the whole page.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        TradeAndTagManager.fetchAll(this);
        reloadProfile();
    }

    /**
     * Checks with the server before the work is played; `onWorkChecked` then chooses between
     * playing it and refreshing the list.
     */
    private void checkWork(UserWorkInfo workInfo) {
        MeshowUtilActionEvent.insertFilteredParams("730", "73001", String.valueOf(userId), workInfo.song);
        HttpTaskManager.getInstance().enqueueTask(new CheckUserWorkReq(this, workInfo.id, parser -> onWorkChecked(workInfo, parser)));
    }

    private WorkShortVideoDialog shortVideoDialog;

    /**
     * Does nothing after `onDestroy` has cleared `popStack`, or while the pop is already showing.
     * The pop is pushed onto the stack first, then given the current `userLimitInfo`.
     */
    private void showLimitPop() {
        if (popStack == null) {
            return;
        }
        if (limitPop == null) {
            limitPop = new UserLimitPop(this);
        }
        if (limitPop.getPopWindow() != null && limitPop.getPopWindow().isShowing()) {
            return;
        }
        popStack.show(limitPop).setPushOptions(false, false).showAtGravity(80);
        limitPop.showInfo(userLimitInfo);
    }

    /**
     * With no items left, the section is hidden. Otherwise `UserWorkActivity` opens with the
     * profile and request code 3036, which equals `workRequest`, so a successful return reloads
     * the works.
     */
    private void onUserWorksParsed(ObjectValueParser parser) throws Exception {
        if (parser.getValue() == null || ((GetUserWorkReq.UserWorkListData) parser.getValue()).data == null
                || ((GetUserWorkReq.UserWorkListData) parser.getValue()).data.items == null
                || ((GetUserWorkReq.UserWorkListData) parser.getValue()).data.items.isEmpty()) {
            showWorkThumbs(null);
        } else {
           Intent intent = new Intent(this, UserWorkActivity.class);
           intent.putExtra("profile", nameCard);
           startActivityForResult(intent, 3036);
        }
    }

    /**
     * Loads the posting limit first. `onAllowed` shows `DynamicLimit`'s own view over the scroll
     * view; `onBlocked` opens an image preview publish dialog and logs an event.
     */
    private void onDynamicPublishClicked(View view) {
        DynamicLimit.getInstance().loadLimit(new DynamicLimit.LimitCallback() {
            @Override
            public void onAllowed(DynamicLimit.Limit limit) {
                DynamicLimit.getInstance().show(scrollView);
            }
            @Override
            public void onBlocked() {
                new PublishDialog(ProfileActivity.this).asImagePreview().createDialog().show4();
                MeshowUtilActionEvent.insertFilteredParams("90", "99", String.valueOf(1));
            }
        });
    }

    /**
     * The answer's data is read as a `ReportInfoBean`. Status 2 shows a toast and stops; any other
     * status runs the callback that opens the report.
     */
    private void onReportInfoParsed(Callback0 onSuccess, KKParser parser) throws Exception {
        reportStatus = ((ReportInfoBean) parser.getData()).reportStatus;
        if (reportStatus == 2) {
            Util.showShortToastRes(2131825213);
            return;
        }
        onSuccess.invoke();
    }

    /**
     * The tag is the medal level `Integer` stored by `bindNameCard`. Only the medal text gets this
     * listener, and it is sent both in the intent bundle and in the logged event.
     */
    private void openFamily(View v){
        Intent intent = new Intent(this, FamilyInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("familyId", (Integer) v.getTag());
        intent.putExtras(bundle);
        startActivity(intent);
        MeshowUtilActionEvent.insertFamilyRemark(this, "130", "13005", ((Integer) v.getTag()).intValue());
    }

    private void onNewsParsed(UserDynamicListParser parser) throws Exception {
        bindNews(parser.news);
    }

    /**
     * A failed answer keeps the earlier limit info and leaves the banner as it was.
     */
    private void onLimitInfoLoaded(DataValueParser parser) throws Exception {
        if (parser.isSuccess()) {
            userLimitInfo = (UserLimitInfo) parser.getData();
            updateLimitInfo();
        }
    }

    /**
     * Visitors, and users without a token, are sent to login. The local follow cache decides the
     * direction. The answer comes back to `onResponse` as 10003001 or 10003002, which updates the
     * fan count and the buttons.
     */
    private void toggleFollow() {
        if (MeshowSetting.getInstance().isVisitor() || TextUtils.isEmpty(MeshowSetting.getInstance().getToken())) {
            showLoginPrompt();
            return;
        }
        if (MeshowSetting.getInstance().hasInFollows(userId)) {
            HttpTaskManager.getInstance().enqueueTask(new CancelFollowReq(this, userId));
            MeshowUtilActionEvent.insertNormalPage(this, "130", "11521");
        } else {
            HttpTaskManager.getInstance().enqueueTask(new FollowReq(this, userId, 0L));
            MeshowUtilActionEvent.insertNormalPage(this, "130", "11522");
        }
    }

    /**
     * On success the dialog is built once and reused, and closing it reloads the works.
     * `WORK_NOT_PUBLISHED_ERROR` with more than one thumbnail, or no container, reloads the list;
     * with one thumbnail or none it hides the section. Other failures change nothing.
     */
    private void onWorkChecked(UserWorkInfo workInfo, RcParser parser) throws Exception {
        if (parser.isSuccess()) {
            if (shortVideoDialog == null) {
                shortVideoDialog = new WorkShortVideoDialog(this, null);
                shortVideoDialog.setDismissListener(() -> loadUserWorks());
            }
            shortVideoDialog.setupDialog(workList, workInfo, nameCard).show5();
        } else if (parser.getResultCode() == WORK_NOT_PUBLISHED_ERROR) {
            if (workContainer == null || workContainer.getChildCount() > 1) {
                loadUserWorks();
            } else {
                showWorkThumbs(null);
            }
        }
    }

    private static final int WORK_NOT_PUBLISHED_ERROR = 40000002;

    /**
     * Checks storage, then token, then network, and shows a toast for the first that fails. Only
     * after all three pass does the menu open; its first item calls `pickAvatar`, its second
     * `pickImage`, and both feed `pickImageCallback`.
     */
    private void showPhotoMenu() {
        if (!Util.isSdCardMounted()) {
            Util.showShortToastRes(2131824121);
        } else {
            if (MeshowSetting.getInstance().getToken() == null) {
                Util.showShortToastRes(2131823347);
            } else if (Util.getNetworkStatus(this) == 0) {
                Util.showShortToastRes(2131822245);
            } else {
                menuType = defaultMode;
                KKContextMenu menu = new KKContextMenu(this);
                menu.addItem(2131826439, v -> onCameraMenuClick(menu, v))
                        .addItem(2131826438, v -> onGalleryMenuClick(menu, v)).show();
            }
        }
    }

    /**
     * Shows a toast when there is no network and does nothing before the profile has loaded.
     */
    private void tryFollow(boolean recommendDbSync) {
        if (Util.getNetworkStatus(this) == 0) {
            Util.showShortToastRes(2131822245);
            return;
        }
        if (nameCard == null)
            return;
        enterRoom(recommendDbSync);
    }

    private void enterRoom(boolean recommendDbSync) {
        UserProfile profile = nameCard;
        if (profile == null) {
            return;
        }
        profile.getUserId();
        // `roomType` is -1, 0 or 1 for a negative, zero or positive room id; room id 123 gives 1.
        long roomId = nameCard.roomId;
        // negative room ids mark mobile rooms
        int roomType = roomId < 0L ? -1 : roomId == 0L ? 0 : 1;
    }

    private void showReportMenu() {
        KKContextMenu menu = new KKContextMenu(this);
        menu.addItem(2131826675, v -> onReportMenuClick(menu, v)).show();
    }

    /**
     * The report opens only after `fetchReportInfo` has seen a status other than 2.
     */
    private void onReportMenuClick(KKContextMenu menu, View v) {
        fetchReportInfo(() -> reportUser(menu));
    }

    /**
     * Signed-in users go on to `commitReport` and others to login; the menu is dismissed on both
     * paths.
     */
    private void reportUser(KKContextMenu menu) {
        if (!MeshowSetting.getInstance().isVisitor() && !TextUtils.isEmpty(MeshowSetting.getInstance().getToken())) {
            MeshowUtilActionEvent.insertNormalPage(this, "202", "20201");
            commitReport();
        } else {
            showLoginPrompt();
        }
        menu.dismiss();
        menu.dismiss();
    }

    /**
     * Fills a report of type 5 with the profile's id and nickname, passes it to `Util.openReport`
     * and logs the event; nothing happens before the profile has loaded.
     */
    private void commitReport() {
        if (nameCard == null) {
            return;
        }
        CommitReportV2 report = new CommitReportV2();
        report.targetId = nameCard.getUserId();
        report.targetName = nameCard.getNickName();
        report.setReportType(5);
        Util.openReport(this, report);
        MeshowUtilActionEvent.insertNormalPage(this, "130", "13011");
    }

    private void showLoginPrompt() {
        Util.forwardLogin(this);
    }

    /**
     * Adds one to `propsCount` for each medal that has an icon URL and an id other than 1. Null
     * medals and medals without an icon are skipped. For medals with ids 1, 7 and 9, all with
     * icons, the count rises by 2. The handler message is sent even when nothing was added.
     */
    private void countMedalProps() {
        List<UserMedal> medals = new ArrayList<>();
        medals.addAll(nameCard.getMedalList());
        if(!medals.isEmpty()){
            for (UserMedal medal : medals) {
                if (medal == null || TextUtils.isEmpty(medal.getIconUrl()))
                    continue;
                if (medal.getMedalId() != 1)
                    propsCount++;
            }
        }
        propsHandler.sendEmptyMessage(5);
        Log.logTaskMessage("ProfileActivity", "ViewPropsReq =" + propsCount);
    }

    /**
     * Adds the size of the props list; an empty or missing list leaves the count unchanged and
     * only logs.
     */
    private void onPropsViewed(ObjectValueParser parser) throws Exception {
        List propList = ((UserAssetInfo) parser.getValue()).propList;
        if (propList != null && propList.size() != 0) {
            propsCount += propList.size();
            propsHandler.sendEmptyMessage(5);
            Log.logTaskMessage("ProfileActivity", "ViewPropsReq =" + propsCount);
        } else {
            Log.logTaskMessage("ProfileActivity", "get my props none...");
        }
    }

    /**
     * Adds one per virtual id, then clears that list inside the parsed value.
     */
    private void onLuckIdParsed(ObjectValueParser parser) throws Exception {
        UserVirtualIds ids = (UserVirtualIds) parser.getValue();
        if (ids != null) {
            List idList = ids.idList;
            if (idList != null && idList.size() > 0) {
                propsCount += idList.size();
                propsHandler.sendEmptyMessage(5);
                Log.logTaskMessage("ProfileActivity", "ViewPropsReq =" + propsCount);
                idList.clear();
            }
        }
    }

    /**
     * On someone else's page, 10000 or more fans shows as 9999, so 12345 shows "9999"; the owner,
     * matched through `CommonSetting`, sees the exact number. A null profile gives an empty
     * string.
     */
    private String formatFansCount(NameCardInfo nameCard) {
        if (nameCard == null) {
            return "";
        }
        int fansCount = nameCard.getFansCount();
        if (fansCount >= 10000 && nameCard.getUserId() != CommonSetting.getInstance().getUserId()) {
            return "9999";
        }
        return String.valueOf(fansCount);
    }

    /**
     * Shows the limit notice when there is one and the live state otherwise. It runs from
     * `onLimitInfoLoaded` and from `bindNameCard`, because it needs `userLimitInfo` and the
     * profile's play state, which arrive in separate answers.
     */
    private void updateLimitInfo() {
        if (userLimitInfo != null && !TextUtils.isEmpty(userLimitInfo.content)) {
            limitInfoLayout.setBackgroundResource(2131231344);
            limitLayout.setVisibility(View.GONE);
            limitText.setVisibility(View.VISIBLE);
            limitText.setText(userLimitInfo.content);
            // With a notice, a click opens the limit pop; without one, it goes to
            // `onPlayStateClicked`.
            limitInfoLayout.setOnClickListener(this::onLimitInfoClicked);
        } else {
            limitLayout.setVisibility(View.VISIBLE);
            limitText.setVisibility(View.GONE);
            limitInfoLayout.setOnClickListener(this::onPlayStateClicked);
            // A play state above zero counts as live: the animation runs, the status text hides
            // and the owner and visitors get different captions. Without a profile the not-live
            // branch is used.
            if(nameCard != null && nameCard.getPlayState() > 0){
                limitInfoLayout.setBackgroundResource(2131231343);
                playLottie.setVisibility(View.VISIBLE);
                playLottie.playAnimation();
                liveStatusText.setVisibility(View.GONE);
                if(isSelf){
                    introEditText.setText(2131824884);
                }else{
                    introEditText.setText(2131824891);
                }
            }else{
                limitInfoLayout.setBackgroundResource(2131231344);
                playLottie.setVisibility(View.GONE);
                liveStatusText.setVisibility(View.VISIBLE);
                if(isSelf) {
                    introEditText.setText(2131824885);
                }else{
                    introEditText.setText(2131824892);
                }
            }
        }
    }

    /**
     * The logged event value is 1 when the play state is above zero and 2 otherwise.
     */
    private void onPlayStateClicked(View v) {
        if (nameCard != null) {
            tryFollow(false);
            MeshowUtilActionEvent.insertFilteredParams("130", "11511",
                    String.valueOf(nameCard.getPlayState() <= 0 ? 2 : 1));
        }
    }

    /**
     * Uses `tagRequest`, so a successful return reloads the whole profile.
     */
    private void openTagActivity(View v) {
        Intent intent = new Intent(this, TagActivity.class);
        startActivityForResult(intent, tagRequest);
    }

    /**
     * Asks the picker for at most one image; the result goes to `pickImageCallback`.
     */
    private void pickAvatar() {
        YImagePickUtil.pickMultipleImagesWithLimit(this, true, 1, pickImageCallback);
    }

    private void onGalleryMenuClick(KKContextMenu menu, View v) {
        pickImage();
        menu.dismiss();
    }

    private void pickImage() {
        YImagePickUtil.pickImagesChecked(this, true, pickImageCallback);
    }

    /**
     * Shared by both pickers; `onImagePicked` uploads only the first path.
     */
    Callback1<List<String>> pickImageCallback = paths -> onImagePicked(paths);

    /**
     * A null or empty list, or an empty first path, shows the same toast as a missing file in
     * `uploadPhoto`.
     */
    private void onImagePicked(List<String> paths) {
        if (paths == null || paths.size() == 0) {
            Util.showShortToastRes(2131822227);
        } else {
            String path = paths.get(0);
            if (TextUtils.isEmpty(path)) {
                Util.showShortToastRes(2131822227);
            } else {
                uploadPhoto(new File(path));
            }
        }
    }

    /**
     * Builds an upload task of type 2, the value `onUploadResult` checks with `getCode` before
     * adding the photo. The dialog can be cancelled with the back key but not by touching outside
     * it. Cancelling asks `Uploadmanager` to cancel the task, with a toast only if that succeeds.
     * The dialog travels with the task through `setData`, and the result comes back to
     * `onResponse` as code 206.
     */
    private void uploadPhoto(File file) {
        if (file == null || !file.exists()) {
            Util.showShortToastRes(2131822227);
            return;
        }
        final UploadTask uploadTask = new UploadTask(file.getAbsolutePath(), 2);
        uploadDialog = new CustomProgressDialog(this);
        uploadDialog.setCanceledOnTouchOutside(false);
        uploadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        uploadDialog.setCancelable(true);
        uploadDialog.setMessage(getResources().getString(2131826626));
        uploadDialog.setOnCancelListener(dialog -> {
            Log.logTaskMessage("ProfileActivity", " ==>ProgressDialog onCancel");
            if (Uploadmanager.getInstance().cancelTask(uploadTask)) {
                Util.showShortToastRes(2131826615);
            }
        });
        uploadTask.setContext(this);
        uploadTask.setData(uploadDialog);
        MeshowUploadWrapper.getInstance().upload(uploadTask);
        uploadDialog.show();
    }

    private void onCameraMenuClick(KKContextMenu menu, View v) {
        pickAvatar();
        menu.dismiss();
    }

    /**
     * Closes the progress dialog first. On success with upload type 2, a copy of the returned node
     * is appended to the current profile's photos. Result code 20001007 suppresses the error
     * toast. Apart from the two early returns, every path ends by reloading the whole profile.
     */
    private void onUploadResult(AppMsgParser parser) {
        ProgressDialog dialog = uploadDialog;
        if (dialog != null && dialog.isShowing()) {
            uploadDialog.setProgress(0);
            uploadDialog.dismiss();
        }
        Log.logDebug("ProfileActivity", "uploadRc=" + parser.getResultCode());
        if (parser.isSuccess()) {
            Log.logTaskMessage("ProfileActivity", "upload success->");
            PhotoNode node = (PhotoNode) parser.getExtra();
            if (node == null) {
                Util.showShortToastRes(2131826617);
                return;
            }
            Log.logTaskMessage("ProfileActivity", "uploadtask.getUploadType()=" + parser.getCode());
            if (parser.getCode() == 2) {
                PhotoNode newNode = new PhotoNode(node);
                Log.logTaskMessage("ProfileActivity", "getnode " + newNode + "photo count =" + nameCard.getPhotos().size());
                NameCardInfo info = nameCard;
                if (info == null) {
                    return;
                }
                info.getPhotos().add(newNode);
                Util.showShortToastRes(2131826619);
            }
        } else if (parser.getResultCode() != 20001007L) {
            Util.showShortToast(parser.getMessage());
        }
        reloadProfile();
    }

    /**
     * Adds one per id ticket, then clears the list inside the parsed value; a failed answer logs
     * its result code and shows a toast.
     */
    private void onIdTicketParsed(ObjectValueParser<IdTicketCount> parser) {
        if (parser.isSuccess()) {
            IdTicketCount viewPropInfo = parser.getValue();
            if (viewPropInfo != null) {
                List propList = viewPropInfo.propList;
                if (propList != null && propList.size() > 0) {
                    propsCount += propList.size();
                    propsHandler.sendEmptyMessage(5);
                    Log.logTaskMessage("ProfileActivity", "ViewPropsReq =" + propsCount);
                    propList.clear();
                }
            }
        } else {
            Log.logWarning("ProfileActivity", "rc==" + parser.getResultCode());
            Util.showShortToastRes(2131822733);
        }
    }

    /**
     * The count is the number of medals. With none, the layout gets an empty listener, which
     * replaces any listener left from an earlier load; a failed answer changes nothing.
     */
    private void onHonourWallParsed(GetRoomHonorWallParser parser) throws Exception {
        if (parser.isSuccess()) {
            if (parser.getMedals() != null && parser.getMedals().size() > 0) {
                honourCountText.setText(String.valueOf(parser.getMedals().size()));
                honourLayout.setOnClickListener(v -> onHonourClick(v));
            } else {
                honourCountText.setText(String.valueOf(0));
                honourLayout.setOnClickListener(v -> {
                });
            }
        }
    }

    private void onAvEntryClicked(View v) {
        openSettings();
    }

    /**
     * Sets the page id before `super.onResume` runs and clears `MainActivity`'s refresh flag
     * without refreshing anything here.
     */
    @Override
    protected void onResume() {
        BaseActivityCallback.pageId = "130";
        super.onResume();
        if(MainActivity.shouldRefreshOnResume){
            MainActivity.shouldRefreshOnResume = false;
        }
    }

    /**
     * Only `RESULT_OK` results act. The tag and description screens trigger the same full reload
     * as the edit screen; the works screen reloads only the works strip.
     */
    @Override
    protected void onActivityResult(int reqCode, int resCode, Intent data) {
        if (resCode == RESULT_OK) {
            switch (reqCode) {
                case editCardRequest:
                case tagRequest:
                case descRequest:
                    propsCount = 0;
                    reloadProfile();
                    break;
                case workRequest:
                    loadUserWorks();
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(reqCode, resCode, data);
    }

    /**
     * Undoes what `initViews` and `initListeners` started: publish listener, upload dialog, HTTP
     * registration by `dumpKey`, pager adapter, animation, pending count messages and pops.
     * Removing the handler's messages keeps a late message from reaching views after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        DynamicPublishManager.removeStat(this);
        ProgressDialog dialog = uploadDialog;
        if (dialog != null && dialog.isShowing()) {
            uploadDialog.dismiss();
        }
        uploadDialog = null;
        HttpMessageDump.getInstance().unregisterCallbackAsync(dumpKey);
        ProfilePageAdapter adapter = pageAdapter;
        if (adapter != null) {
            adapter.release();
        }
        LottieAnimationView lottie = playLottie;
        if (lottie != null) {
            lottie.cancelAnimation();
        }
        Handler handler = propsHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        RoomPopStack stack = popStack;
        if (stack != null) {
            stack.clearAll();
            popStack = null;
        }
        avEntryView.release();
    }

    /**
     * Opens the follow list only when the profile has loaded and the count is not zero; only the
     * owner's page attaches this handler.
     */
    public void onMyFollowsClick(View v) {
        UserProfile profile = nameCard;
        if (profile != null && profile.getFollowsCount() != 0) {
            Intent intent = new Intent(this, FansOrFollows.class);
            intent.putExtra("functionTag", 10003003);
            intent.putExtra("userid", userId);
            intent.putExtra("count", nameCard.getFollowsCount());
            startActivity(intent);
            MeshowUtilActionEvent.insertNormalPage(this, "130", "11512");
        }
    }

    /**
     * Opens the fan list only for a loaded profile with at least one fan.
     */
    public void OnViewFans(View v) {
        UserProfile profile = nameCard;
        if (profile != null && profile.getFansCount() > 0) {
            Intent intent = new Intent(this, FansOrFollows.class);
            intent.putExtra("functionTag", 10003004);
            intent.putExtra("userid", userId);
            intent.putExtra("count", nameCard.getFansCount());
            startActivity(intent);
            MeshowUtilActionEvent.insertNormalPage(this, "130", "11513");
        }
    }

    /**
     * Dispatches on `getExpectedCode`. -65501 and -212 reload the page and -65496 closes it. -211
     * redraws the avatar from the signed-in user's settings, and -209 hides the notice. 206 is an
     * upload result, and 10003001 and 10003002 are the follow and unfollow answers. Any other code
     * is ignored.
     */
    @Override
    public void onResponse(Parser parser) throws Exception {
        switch (parser.getExpectedCode()) {
            case -65501:
            case -212:
                reloadProfile();
                break;
            case -65496:
                finish();
                break;
            case -211:
                GlideUtil.loadWithPlaceholder(CommonSetting.getInstance().getSex(), Util.dpToPx(72.0F),
                        CommonSetting.getInstance().getAvatarUrl(), avatarView.getAvatarView());
                break;
            case -209:
                noticeText.setVisibility(View.GONE);
                break;
            case 206:
                onUploadResult((AppMsgParser) parser);
                break;
            case 10003001:
                if (parser.isSuccess()) {
                    Log.logTaskMessage("ProfileActivity", "follow success");
                    Util.showShortToastRes(2131822525);
                    UserProfile profile = nameCard;
                    if (profile != null) {
                        int fansCount = profile.getFansCount();
                        // Changes the count locally instead of reloading; `formatFansCount`
                        // applies the 9999 cap again.
                        nameCard.setFansCount(fansCount + 1);
                        fansCountText.setText(formatFansCount(nameCard));
                    }
                    updateFollowButton();
                }
                break;
            case 10003002:
                if (parser.isSuccess()) {
                    Util.showShortToastRes(2131823557);
                    UserProfile profile = nameCard;
                    if (profile != null) {
                        int fansCount = profile.getFansCount();
                        nameCard.setFansCount(fansCount - 1);
                        fansCountText.setText(formatFansCount(nameCard));
                    }
                    updateFollowButton();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The base activity's callback here is a `DynamicFatherActivityCallback` built around this
     * activity.
     */
    @Override
    public BaseActivityCallback initCallback() {
        return initCallback_2();
    }

    public BaseActivityCallback initCallback_2() {
        return new DynamicFatherActivityCallback(this);
    }

    /**
     * A finished publish resets the count and reloads the whole page so the news block shows the
     * new item.
     */
    @Override
    public void onPublished(Long id) {
        propsCount = 0;
        reloadProfile();
    }

    /**
     * The other publish and upload events leave this page unchanged.
     */
    @Override
    public void onPublishFailed(Long id) {
    }

    @Override
    public void onUploadSuccess(JSONObject object) {
    }

    @Override
    public void onUploadFailed(Throwable e, JSONObject object) {
    }

    /**
     * Rebuilds the strip from scratch, so a reload never appends duplicates. Each item is a 72 dp
     * square with a 10 dp right margin, its cover cropped to fill and a 24 dp play icon centred on
     * top. Tapping an item checks that work; tapping the section asks for the full works list.
     */
    private void showWorkThumbs(List<UserWorkInfo> workList){
        if(workList == null || workList.isEmpty()) {
            workSectionView.setVisibility(View.GONE);
        }else{
            workSectionView.setVisibility(View.VISIBLE);
            workContainer.removeAllViews();
            for(UserWorkInfo work : workList) {
                RelativeLayout workItem = new RelativeLayout(this);
                LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(Util.dpToPxContext(this, 72.0F), Util.dpToPxContext(this, 72.0F));
                layout.setMargins(0,0,Util.dpToPx(10.0F),0);
                workItem.setLayoutParams(layout);
                RoundedImageView workImage = new RoundedImageView(this);
                workImage.setCornerRadius(Util.dpToPx(4.0F));
                workImage.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                workImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                GlideUtil.loadWithSizeAndPlaceholder(this, Util.dpToPx(72.0F), Util.dpToPx(72.0F), work.videoImgUrl, workImage);
                workItem.addView(workImage);
                ImageView playIcon = new ImageView(this);
                RelativeLayout.LayoutParams iconLayout = new RelativeLayout.LayoutParams(Util.dpToPx(24.0F), Util.dpToPx(24.0F));
                iconLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
                playIcon.setLayoutParams(iconLayout);
                playIcon.setImageResource(2131232317);
                workItem.addView(playIcon);
                workItem.setOnClickListener(v -> onWorkClicked(work, v));
                workContainer.addView(workItem);
            }
            workSectionView.setOnClickListener(this::onWorkSectionClicked);
        }
    }
    private void onWorkClicked(UserWorkInfo work,View v){
        checkWork(work);
    }
    private void onWorkSectionClicked(View v){
        loadSingleWork();
    }
    /**
     * Visitors are sent to login, and the event is logged either way.
     */
    private void openSettings(){
        if (MeshowSetting.getInstance().isVisitor()) {
            showLoginPrompt();
        }
        MeshowUtilActionEvent.insertFilteredParams("130", "13020");
    }
    /**
     * Opens the dynamics list for `userId`, whether or not it is the owner's page.
     */
    private void openDynamic(View v) {
        Intent intent = new Intent(this, DynamicActivity.class);
        intent.putExtra("key_user_id", userId);
        startActivity(intent);
        MeshowUtilActionEvent.insertEvent("130", "13007");
    }

    private void openPropsList(View v) {
        Intent intent = new Intent(this, PropsListV2Activity.class);
        intent.putExtra("userid", userId);
        startActivity(intent);
        MeshowUtilActionEvent.insertNormalPage(this, "130", "11515");
    }
    /**
     * Returning `true` consumes the long click, so the normal click handler does not also open the
     * V2 list.
     */
    private boolean onPropsLongClicked(View v) {
        Intent intent = new Intent(this, PropsListActivity.class);
        intent.putExtra("userid", userId);
        startActivity(intent);
        return true;
    }
    private void setTradeText(String trade) {
        tradeText.setText(trade);
    }

    /**
     * Shows only the newest item, at index 0, and needs a non-null list. With the app parameter
     * flag on, visitors never see the block. With no items, the empty prompt appears only on the
     * owner's page.
     */
    private void bindNews(ArrayList<UserNews> news){
        if(news.size() > 0){
            if (Global.isAppParamEnabled() && !isSelf)
                newsLayout.setVisibility(View.GONE);
            else
                newsLayout.setVisibility(View.VISIBLE);
            newsEmptyLayout.setVisibility(View.GONE);
            UserNews newsItem = news.get(0);
            GlideUtil.loadWithPlaceholder(newsItem.sex, Util.dpToPx(38.0F), newsItem.avatarUrl, newsAvatar);
            newsNameText.setText(newsItem.nickName);
            newsTimeText.setText(Util.formatRelativeTime(newsItem.createTime));
            if(!TextUtils.isEmpty(newsItem.content)){
                newsContentText.setVisibility(View.VISIBLE);
                newsContentText.setText(newsItem.content);
            }else{
                newsContentText.setVisibility(View.GONE);
            }
            // Pictures are rebuilt on every call. Each thumbnail is 44 dp with a 10 dp gap; an
            // item with a source gets one more 44 dp tile, with a 14 dp play icon, after the
            // pictures.
            newsPicContainer.removeAllViews();
            for(NewsPicInfo pic : newsItem.pics){
                RoundedImageView picImage = new RoundedImageView(this);
                picImage.setCornerRadius(Util.dpToPx(4.0F));
                picImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(Util.dpToPxContext(this, 44.0F), Util.dpToPxContext(this, 44.0F));
                layout.setMargins(0,0,Util.dpToPx(10.0F),0);
                picImage.setLayoutParams(layout);
                GlideUtil.loadSquare(this, Util.dpToPx(44.0F), pic.thumbUrl, picImage);
                newsPicContainer.addView(picImage);
            }
            if(newsItem.source != null){
                RelativeLayout videoContainer = new RelativeLayout(this);
                LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(Util.dpToPxContext(this, 44.0F), Util.dpToPxContext(this, 44.0F));
                layout.setMargins(0,0,Util.dpToPx(10.0F),0);
                videoContainer.setLayoutParams(layout);
                RoundedImageView workImage = new RoundedImageView(this);
                workImage.setCornerRadius(Util.dpToPx(4.0F));
                workImage.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                workImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                GlideUtil.loadWithSizeAndPlaceholder(this, Util.dpToPx(44.0F), Util.dpToPx(44.0F), newsItem.source.cover, workImage);
                videoContainer.addView(workImage);
                ImageView playIcon = new ImageView(this);
                RelativeLayout.LayoutParams iconLayout = new RelativeLayout.LayoutParams(Util.dpToPx(14.0F), Util.dpToPx(14.0F));
                iconLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
                playIcon.setLayoutParams(iconLayout);
                playIcon.setImageResource(2131232317);
                videoContainer.addView(playIcon);
                newsPicContainer.addView(videoContainer);
            }
            // The listener keeps this `newsItem`, so a later `bindNews` call replaces it with the
            // new first item.
            newsLayout.setOnClickListener(v -> onNewsClicked(newsItem, v));
        }else{
            newsLayout.setVisibility(View.GONE);
            if(isSelf){
                newsEmptyLayout.setVisibility(View.VISIBLE);
            }else{
                newsEmptyLayout.setVisibility(View.GONE);
            }
        }
    }

    private void onNewsClicked(UserNews newsItem, View v) {
        new DynamicDetailDialog(this).createDialog(newsItem).showCurrentNews();
        MeshowUtilActionEvent.insertEvent("199", "99");
    }

    /**
     * A lucky id above zero shows as "ID:" plus the id, styled by `getLuckNewIdType`. Types 1, 3
     * and 4 choose color and icon by `getIconType` 1 to 4, and other icon types keep the group's
     * first pair. Types 40 to 45 show red with one icon; any other type stays gray with no icon.
     * Without a lucky id, the plain user id is shown in gray.
     */
    private void bindLuckId(){
        UserProfile profile = nameCard;
        if(profile == null)
            return;
        int luckId = profile.getLuckId();
        if (luckId > 0) {
            Drawable tagIcon = null;
            int textColor = grayColor;
            switch (nameCard.getLuckNewIdType()) {
                case 1:
                case 3:
                case 4: {
                    textColor = getResources().getColor(2131100849);
                    tagIcon = getResources().getDrawable(2131232976);
                    if (nameCard.getIconType() == 1) {
                        textColor = getResources().getColor(2131100477);
                        tagIcon = getResources().getDrawable(2131232974);
                    } else if (nameCard.getIconType() == 2) {
                        textColor = getResources().getColor(2131100312);
                        tagIcon = getResources().getDrawable(2131232978);
                    } else if (nameCard.getIconType() == 3) {
                        textColor = getResources().getColor(2131100797);
                        tagIcon = getResources().getDrawable(2131232980);
                    } else if (nameCard.getIconType() == 4) {
                        textColor = getResources().getColor(2131100849);
                        tagIcon = getResources().getDrawable(2131232976);
                    }
                }
                break;
                case 40:
                case 41:
                case 42:
                case 43:
                case 44:
                case 45:
                    textColor = Color.RED;
                    tagIcon = getResources().getDrawable(2131233053);
                    break;
                default:
                    break;
            }

            uidText.setCompoundDrawables(tagIcon, null, null, null);
            uidText.setTextColor(textColor);
            uidText.setText("ID:" + luckId);
        } else {
            uidText.setCompoundDrawables(null, null, null, null);
            uidText.setText(getString(2131823574) + nameCard.getUserId());
            uidText.setTextColor(grayColor);
        }
    }

    /**
     * Same action as `onMoreButtonClicked`, for the icon shown before the header fades in.
     */
    private void onMoreClicked(View v) {
        MeshowUtilActionEvent.insertNormalPage(this, "130", "13013");
        showReportMenu();
    }
    private void onCloseClicked(View v){
        finish();
    }
    private void onBackClicked(View v){
        finish();
    }
    private void onPhotoPageSelected(int index){
        openPhotoViewer(index);
    }
    /**
     * Only reachable from pager pages, which exist only after `bindNameCard` has set the photos,
     * so `nameCard` is loaded by then.
     */
    private void openPhotoViewer(int index) {
        ArrayList<PhotoNode> photos = nameCard.getPhotos();
        Intent intent = new Intent(this, NewPhotoViewer.class);
        intent.putExtra("photos", photos);
        intent.putExtra("viewStart", index);
        startActivity(intent);
    }
    /**
     * Uses `editCardRequest`, so the result triggers the same full reload as `openTagActivity`.
     */
    private void onAddTagClicked(View v){
        Log.logTaskMessage("ProfileActivity", "add tag");
        Intent intent = new Intent(this, TagActivity.class);
        startActivityForResult(intent, editCardRequest);
    }

    /**
     * Shared by three owner-only views, and logs the event each time.
     */
    private void openEditCard() {
        startActivityForResult(new Intent(this, MyNameCardEdit.class), editCardRequest);
        MeshowUtilActionEvent.insertNormalPage(this, "130", "11510");
    }
    private void onEditCardClicked(View v){
        openEditCard();
    }
    private void onEditIntroClicked(View v){
        openEditCard();
    }
    private void onAddCardClicked(View v){
        openEditCard();
    }
    private void onAddPhotoClicked(View v) {
        showPhotoMenu();
    }

    private void onMoreButtonClicked(View v){
        MeshowUtilActionEvent.insertNormalPage(this, "130", "13013");
        showReportMenu();
    }
    /**
     * Copies the lucky id when there is one and `userId` otherwise: with lucky id 0 and `userId`
     * 42, it copies "42".
     */
    private void onCopyIdClicked(View v){
        UserProfile profile = nameCard;
        int id = profile != null ? profile.getLuckId() : 0;
        Util.copyToClipboard(id > 0 ? String.valueOf(id) : String.valueOf(userId));
        Util.showShortToastRes(2131821726);
    }
    private void onFollowClicked(View v){
        toggleFollow();
    }
    private void onHeaderClicked(View v){
        requireLogin();
    }
    /**
     * Returns at once for signed-in users with a token; only others are sent to login.
     */
    private void requireLogin() {
        if (!MeshowSetting.getInstance().isVisitor() && !TextUtils.isEmpty(MeshowSetting.getInstance().getToken())) {
            return;
        }
        showLoginPrompt();
    }
    private void onLimitInfoClicked(View v){
        showLimitPop();
    }

    /**
     * Accounts that need binding get a dialog instead. The current introduction goes in the desc
     * query of the URI, and the result returns under `descRequest`, which reloads the profile;
     * nothing happens before the profile has loaded.
     */
    private void onDescEditClicked(View v) {
        if (Util.needsAccountBinding()) {
            Util.showForgotPasswordDialog(this, 2131821491);
            return;
        }
        if (nameCard != null)
            UIRouter.getInstance().openUri(this, "KKComp://app/editMyDesc?desc=" + nameCard.getIntroduce(), null, Integer.valueOf(descRequest));
    }
    /**
     * Opens the honour wall for `userId` and logs the event with the parent activity as context.
     */
    private void onHonourClick(View v){
        Intent intent = new Intent(this, HonourActivity.class);
        intent.putExtra("key_userid", userId);
        startActivity(intent);
        MeshowUtilActionEvent.insertNormalPage(getParent(), "14", "1404");
    }
}
