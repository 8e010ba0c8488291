/*
 * Shows a user's props in eleven tabbed pages, with a profile header that appears only when the
 * user is the logged-in account. onCreate reads the user id from the intent, sets isSelf, builds
 * the views and pages, then reloadData sends the presenter requests. Each presenter callback (the
 * showX and onX methods) turns its result into PropItem lists and passes them to every page or to
 * specific pages. Page clicks return through pageListener, which routes by prop type to presenter
 * calls and is gated by isSelf and stealth mode. userInfo, isMysMode and idTicketCount are shared
 * by the header binding, the click routing and the callbacks.
 */
package com.galmeto.meshow.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.galmeto.kkbasiclib.struct.UserMedal;
import com.galmeto.kkbasiclib.struct.UserPropBean;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.OpenPlatformMagic;
import com.galmeto.kkcommon.WebViewBuilder;
import com.galmeto.kkcommon.activity.BaseMvpActivity;
import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.struct.NameCardInfo;
import com.galmeto.kkcommon.ui.Mvp;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.WearAvatarView;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.R;
import com.galmeto.meshow.main.widget.ContinueLuckIdWindow;
import com.galmeto.meshow.room.sns.httpparser.ContinueLuckIdParser;
import com.galmeto.meshow.room.sns.httpparser.OperatorUserActivityMedalParser;
import com.galmeto.meshow.room.struct.IdTicketCount;
import com.galmeto.meshow.room.struct.OperateUserDressUpResultInfo;
import com.galmeto.meshow.room.struct.Prop;
import com.galmeto.meshow.room.struct.PropItem;
import com.galmeto.meshow.room.struct.UserVirtualIds;
import com.galmeto.meshow.struct.UserDressUpDetailInfo;
import com.galmeto.meshow.struct.UserDressUpInfo;
import com.galmeto.meshow.struct.UserDressUpPropInfo;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * Serves as the presenter's view and also as an HTTP callback, registered in onCreate and
 * unregistered in onDestroy.
 */
@Mvp
public class PropsListV2Activity extends BaseMvpActivity<PropsListViewImp, PropsListPresenter> implements PropsListViewImp, IHttpCallback {
    /**
     * True only when the intent's user id equals the stored own user id; it gates the header, the
     * id-ticket request and every action in pageListener except onDressUpToggle.
     */
    private boolean isSelf = false;
    /**
     * Recomputed in bindUserInfo as mys type == 2; while true, most prop clicks only show a toast.
     */
    private boolean isMysMode = false;
    /**
     * For the own account it is seeded in onCreate from the stored profile; for others it stays
     * null until showPersonInfo replaces it.
     */
    private NameCardInfo userInfo;
    private long userId;
    /**
     * Key returned when this activity is registered with HttpMessageDump; onDestroy needs it to
     * unregister.
     */
    private String messageDumpKey;

    /**
     * Each of the eleven constants is given to exactly one page in initViews; the tab order there
     * differs from this declaration order (CARD_TOP is tab 3, USER_IN tab 7).
     */
    public enum PropType {
        ALL,
        PRIVILEGE,
        LUCK_ID,
        MEDAL,
        BUBBLE,
        CAR,
        PENDANT,
        GIFT_COMBO,
        EXPERIENCE_OFFICER,
        // 卡片置顶
        CARD_TOP,
        // 用户入场特效
        USER_IN
    }

    /**
     * Reset to zero by reloadData and incremented by onRequestFailed.
     */
    private int refreshCount = 0;
    /**
     * Set from the showIdTicket entry with idTicketId 1, handed to ContinueLuckIdWindow, and
     * reduced by four per selected unit after a ticket-paid renewal.
     */
    private int idTicketCount = 0;

    /**
     * Resets the counter, lets every page run onPageShow, then sends the requests; their callbacks
     * can arrive in any order, and each one dispatches its own items independently.
     */
    private void reloadData() {
        refreshCount = 0;
        refreshPageStates();
        presenter.requestPersonInfo(userId);
        presenter.requestProps(userId);
        // Id tickets are requested only for the own account, and showIdTicket also ignores the
        // result for others.
        if (isSelf) {
            presenter.requestIdTicket(userId);
        }
        presenter.viewLuckId(userId);
        presenter.requestDressUp(userId);
    }

    /**
     * Adds one synthetic type-2 Prop for the own account whenever its mys type is nonzero;
     * onPropClick treats type 2 as the stealth toggle. The prop carries the remaining stealth
     * time.
     */
    private void addMysPropItem(List<PropItem> items) {
        if (userInfo != null && isSelf) {
            if (userInfo.getMysType() != 0) {
                Prop mysProp = new Prop(2);
                mysProp.leftTime = userInfo.getMysLeftTime();
                PropItem mysPropItem = new PropItem();
                mysPropItem.sortGroup = 2;
                mysPropItem.prop = mysProp;
                items.add(mysPropItem);
            }
        }
    }

    /**
     * Wraps each Prop in a PropItem with sortGroup 2, keeping the input order; an empty input
     * gives an empty list.
     */
    private List<PropItem> toPropItems(List<Prop> props) {
        List<PropItem> rets = new ArrayList<>();
        for (Prop prop : props) {
            PropItem item = new PropItem();
            item.sortGroup = 2;
            item.prop = prop;
            rets.add(item);
        }
        return rets;
    }

    /**
     * Moves the pager and calls loadData only on the page at pageIndex. It also runs from
     * onPageSelected, where setCurrentItem targets the page already current, so the listener does
     * not fire again.
     */
    private void selectPage(int pageIndex) {
        viewPager.setCurrentItem(pageIndex);

        List<BasePropListPage> pages = this.pages;
        for (int i = 0, size = pages.size(); i < size; i++) {
            BasePropListPage page = pages.get(i);
            if (i == pageIndex) {
                page.loadData();
            }
        }
    }

    /**
     * Fills the header only for the own account. isMysMode is recomputed first because bindLuckId,
     * called below, reads it.
     */
    private void bindUserInfo() {
        if (userInfo == null || !isSelf) {
            return;
        }
        isMysMode = userInfo.getMysType() == 2;
        // Holds the portrait URL, which is the image source in the Glide load below.
        String nickname = userInfo.getPortraitUrl();
        if (!isMysMode) {
            int defaultPic = ResourceUtil.getDefaultAvatar(userInfo.getSex());
            // Loads through the application context with a sex-specific default avatar as both
            // placeholder and error image.
            Glide.with(KKCommonApplication.getInstance()).asBitmap().load(nickname).placeholder(defaultPic).error(defaultPic).into(avatarView.getAvatarView());
            nicknameView.setText(userInfo.getNickName());
        } else {
            // In stealth mode the avatar and nickname are replaced by fixed resources, and the
            // image depends on the super-mys flag.
            avatarView.getAvatarView().setImageResource(userInfo.isSuperMys() ? 2131234596 : 2131234348);
            nicknameView.setText(2131826329);
        }
        // 挂件
        boolean hasLightProp = false;
        // Applies every type-8 prop that is lit and has a large URL. If none qualify, reset() runs
        // instead, because bindUserInfo runs again after each stealth change and could otherwise
        // leave an earlier wear in place.
        List<UserPropBean> props = userInfo.getUserPropList();
        for (UserPropBean prop : props) {
            if (prop.getType() == 8) {
                if (prop.getIsLight() == 1 && !TextUtils.isEmpty(prop.getLargeUrl())) {
                    hasLightProp = true;
                    avatarView.setWear(prop.getImgType(), prop.getLargeUrl());
                }
            }
        }
        if (!hasLightProp) {
            avatarView.reset();
        }
        bindLuckId();
        ResourceUtil.showRichLevel(userInfo.getRichLevel(), userInfo.getUserId(), richLevelView);
        int actorLevelResId = Util.getActorLevelIcon(userInfo.actorLevel);
        boolean showActorLevel = false;
        // The actor level icon shows only for actors whose rich level OpenPlatformMagic does not
        // report as extended.
        if (userInfo.isActor() && !OpenPlatformMagic.isExtended(userInfo.getRichLevel())) {
            showActorLevel = true;
        }
        if (showActorLevel) {
            actorLevelView.setImageResource(actorLevelResId);
            actorLevelView.setVisibility(View.VISIBLE);
        } else {
            actorLevelView.setVisibility(View.GONE);
        }
        // Two VIP codes map to icons. Any other positive code, and any value of zero or below,
        // hides the VIP view.
        if (userInfo.getVip() > 0) {
            switch (userInfo.getVip()) {
                case 100001:
                    vipView.setImageResource(2131233543);
                    break;
                case 100004:
                    vipView.setImageResource(2131234597);
                    break;
                default:
                    vipView.setVisibility(View.GONE);
                    break;
            }
        } else {
            vipView.setVisibility(View.GONE);
        }
        // Medals are bound last, after all other header fields.
        bindMedals();

    }

    /**
     * Counts the failure, then runs touchSelfFlag.
     */
    @Override
    public void onRequestFailed() {
        refreshCount ++;
        touchSelfFlag();
    }

    private void touchSelfFlag() {
        if (this.isSelf) {
        } else {
        }
    }

    /**
     * Opens the renewal window only for a prop with a positive luckId and luckNewIdType 1, 3 or 4;
     * other props are ignored without a message. The window gets the current ticket count, and its
     * confirm callback forwards to onLuckIdWindowConfirm with the same prop.
     */
    private void showContinueLuckIdWindow(Prop prop) {
        if (prop != null && prop.luckId > 0 && (prop.luckNewIdType == 1 || prop.luckNewIdType == 3 || prop.luckNewIdType == 4)) {
            ContinueLuckIdWindow continueLuckIdWindow = new ContinueLuckIdWindow(this, prop, idTicketCount);
            continueLuckIdWindow.setListener((roomId, selectedTime, cost) -> {
                onLuckIdWindowConfirm(prop, roomId, selectedTime, cost);
            });
            if (!continueLuckIdWindow.isShowing()) {
                continueLuckIdWindow.show(findViewById(R.id.root_layout));
            }
        }
    }

    // 靓号
    private void switchLuckIn(Prop prop) {
        // propState 2 asks the presenter to make this luck id the default, and propState 1 asks it
        // to cancel that. Any other state does nothing.
        if (prop.propState == 2) {
            presenter.setDefaultLuckIn(prop);
        } else if (prop.propState == 1) {
            presenter.cancelDefaultLuckIn(prop);
        }
    }

    /**
     * Sets the single medal label from UserMedal.findFirstMedal, storing the medal level as its
     * tag, then rebuilds the row of small worn-activity-medal icons. The label is hidden only when
     * the medal list is null.
     */
    private void bindMedals() {
        if (userInfo == null) {
            return;
        }
        if (userInfo.getMedalList() != null) {
            UserMedal medalInfo = UserMedal.findFirstMedal(userInfo.getMedalList());
            if (medalInfo != null) {
                medalView.setVisibility(View.VISIBLE);
                medalView.setText(medalInfo.getTitle());
                medalView.setTag(medalInfo.getLevel());
            }
            // The container is cleared before it is refilled, because bindMedals runs again after
            // each medal operation and would otherwise repeat icons.
            if (userInfo != null && userInfo.getMedalList() != null&&userInfo.getMedalList().size()>0) {
                ArrayList<UserMedal> medals = userInfo.getMedalList();
                medalContainer.setVisibility(View.VISIBLE);
                medalContainer.removeAllViews();
                for (int j = 0; j < medals.size(); j++) {
                    UserMedal medal = medals.get(j);
                    // 佩戴活动勋章
                    if (medal != null && (medal.getMedalId() == 3 || medal.getMedalId() == 4 || medal.getMedalId() == 5) && medal.getQuantity() == 1) {
                        // The icon URL is taken from the description field, and both it and the
                        // title must be non-empty.
                        String iconUrl = medal.getDescription();
                        if (!TextUtils.isEmpty(iconUrl) && !TextUtils.isEmpty(medal.getTitle())) {
                            ImageView img = new ImageView(this);
                            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            medalContainer.addView(img);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            // Leaves a 5dp gap to the right of each icon.
                            layoutParams.rightMargin = Util.dp2px(5);
                            img.setLayoutParams(layoutParams);
                            // The image is scaled to a 16dp square in pixels; for example, at
                            // displayDensity 3.0 that is (int)(16 × 3.0) = 48px on each side.
                            Glide.with(getApplicationContext()).asBitmap().load(iconUrl).override((int)(16 * Global.displayDensity), (int)(16 * Global.displayDensity)).into(img);
                        }
                    }
                }
            }
        } else {
            medalView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the profile header only for the own account. It builds the tab navigator and the
     * eleven pages. The position of each page in the pages list must match the tabTitles index it
     * was built with, because the adapter reads pages.get(i) and tabTitles[i] for the same i.
     */
    private void initViews() {
        profileLayout = findViewById(R.id.profile_layout);
        if (isSelf) {
            profileLayout.setVisibility(View.VISIBLE);
        } else {
            profileLayout.setVisibility(View.GONE);
        }
        avatarView = findViewById(R.id.avatar_view);
        nicknameView = findViewById(R.id.nickname_view);
        luckIdView = findViewById(R.id.luck_id_view);
        richLevelView = findViewById(R.id.rich_level_view);
        actorLevelView = findViewById(R.id.actor_level_view);
        vipView = findViewById(R.id.vip_view);
        medalView = findViewById(R.id.medal_view);
        medalContainer = findViewById(R.id.medal_container);
        magicIndicator = findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count comes from tabTitles, while the pager count comes from
                // pages.size(), so the two arrays must stay the same length (eleven).
                return tabTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // The selected title is bold at 18sp, and the others are plain at 15sp.
                ColorTransitionPagerTitleView title = new ColorTransitionPagerTitleView(context) {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        getPaint().setFakeBoldText(true);
                        setTextSize(18);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        getPaint().setFakeBoldText(false);
                        setTextSize(15);
                    }
                };
                title.setPadding(Util.dp2px(13), 0, Util.dp2px(13), 0);
                title.setText(tabTitles[index]);
                title.setTextSize(15);
                title.getPaint().setFakeBoldText(false);
                title.setNormalColor(ContextCompat.getColor(PropsListV2Activity.this, 2131100400));
                title.setSelectedColor(ContextCompat.getColor(PropsListV2Activity.this, 2131099970));
                // A tap only moves the pager; onPageSelected then updates the indicator and loads
                // the page.
                title.setOnClickListener(v -> onTabClick(index, v));
                return title;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Uses a fixed-width line: 10dp wide, 3dp tall, with a 3dp corner radius.
                LinePagerIndicator indicator = new LinePagerIndicator(PropsListV2Activity.this);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(Util.dp2px(3));
                indicator.setLineWidth(Util.dp2px(10));
                indicator.setRoundRadius(Util.dp2px(3));
                indicator.setColors(ContextCompat.getColor(PropsListV2Activity.this, 2131100886));
                return indicator;
            }

            private void onTabClick(int index, View v) {
                viewPager.setCurrentItem(index);
            }
        });
        // The indicator is not tied to the ViewPager; the page-change listener below forwards
        // every scroll event to it.
        magicIndicator.setNavigator(commonNavigator);
        // 初始化页面
        allPage = new PropListPage(this,
                        userId,
                        PropType.ALL,
                        tabTitles[0],
                        pageListener
                );
        privilegePage = new PropListPage(this,
                        userId,
                        PropType.PRIVILEGE,
                        tabTitles[1],
                        pageListener
                );
        luckIdPage = new PropListPage(this,
                        userId,
                        PropType.LUCK_ID,
                        tabTitles[2],
                        pageListener
                );
        cardTopPage = new PropListPage(this,
                userId,
                PropType.CARD_TOP,
                tabTitles[3],
                pageListener
        );
        medalPage = new PropListPage(this,
                        userId,
                        PropType.MEDAL,
                        tabTitles[4],
                        pageListener
                );
        bubblePage = new PropListPage(this,
                        userId,
                        PropType.BUBBLE,
                        tabTitles[5],
                        pageListener
                );
        carPage = new PropListPage(this,
                        userId,
                        PropType.CAR,
                        tabTitles[6],
                        pageListener
                );
        userInPage = new PropListPage(this,
                userId,
                PropType.USER_IN,
                tabTitles[7],
                pageListener
        );
        pendantPage = new PropListPage(this,
                userId,
                PropType.PENDANT,
                tabTitles[8],
                pageListener
        );
        giftComboPage = new PropListPage(this,
                        userId,
                        PropType.GIFT_COMBO,
                        tabTitles[9],
                        pageListener
                );
        experienceOfficerPage = new PropListPage(this,
                        userId,
                        PropType.EXPERIENCE_OFFICER,
                        tabTitles[10],
                        pageListener
                );
        // The order of these adds sets each page's pager position. It matches the tabTitles index
        // each page was built with; for example, cardTopPage sits at position 3 and uses
        // tabTitles[3].
        pages.add(allPage);
        pages.add(privilegePage);
        pages.add(luckIdPage);
        pages.add(cardTopPage);
        pages.add(medalPage);
        pages.add(bubblePage);
        pages.add(carPage);
        pages.add(userInPage);
        pages.add(pendantPage);
        pages.add(giftComboPage);
        pages.add(experienceOfficerPage);
        // 加载viewpager
        viewPager = findViewById(R.id.viewpager);
        // The adapter reads the pages list, so this runs only after all eleven pages are added.
        viewPager.setAdapter(new PropsListV2Activity.MyPagerAdapter());
        // Forwards scroll events to the indicator and loads the data of whichever page becomes
        // selected.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
                selectPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
        // setCurrentItem to the index that is already current does not report a page selection, so
        // this explicit call is what loads the first tab.
        selectPage(0);
    }

    /**
     * Each page owns one view. instantiateItem adds that view and returns it as the key, so
     * isViewFromObject compares by identity, and destroyItem removes the same view.
     */
    class MyPagerAdapter extends PagerAdapter {

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            container.addView(pages.get(position).getView());
            return pages.get(position).getView();
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView(pages.get(position).getView());
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }

    /**
     * Merges the worn and unworn medal lists and turns each non-null medal whose id is not 1 into
     * a type-4 Prop. It has no isSelf check, so it also runs for other users.
     */
    private void addMysMedalItems(List<PropItem> items) {
        if (userInfo == null) {
            return;
        }
        ArrayList<UserMedal> medals = new ArrayList<>();
        if (userInfo.getMedalList() != null && userInfo.getMedalList().size() > 0) {
            medals.addAll(userInfo.getMedalList());
        }
        if (userInfo.getNoWearMedalList() != null && userInfo.getNoWearMedalList().size() > 0) {
            medals.addAll(userInfo.getNoWearMedalList());
        }
        if (!medals.isEmpty()) {
            for (UserMedal medal : medals) {
                // 活动勋章
                if (medal != null && medal.getMedalId() != 1) {
                    Prop prop = new Prop(4);
                    prop.name = medal.getTitle();
                    prop.thumbUrl = medal.getIconUrl();
                    prop.leftTime = medal.getStartTime();
                    prop.medalType = medal.getMedalId();
                    // prop.medalId receives the medal's expire-time value. onPropClick sends that
                    // value to operateActivityMedal, and addActivityMedals and onDressUpOperated
                    // match medals against the same value.
                    prop.medalId = medal.getExpireTime();
                    prop.lightState = medal.getQuantity();
                    PropItem medalPropItem = new PropItem();
                    medalPropItem.sortGroup = 2;
                    medalPropItem.prop = prop;
                    items.add(medalPropItem);
                }
            }
        }
    }

    /**
     * Runs after an activity-medal operation. A non-empty list from the parser replaces the
     * matching userInfo list, while an empty one leaves the old list unchanged. It then rebinds
     * the header medals, shows a toast for the operated medal and builds type-4 items as
     * addMysMedalItems does. userInfo must be non-null here.
     */
    private void addActivityMedals(List<PropItem> items, OperatorUserActivityMedalParser parser, long medalId) {
        if (parser == null) {
            return;
        }
        ArrayList<UserMedal> medals = new ArrayList<>();
        ArrayList<UserMedal> wearList = parser.wearMedals;
        if (wearList != null && wearList.size() > 0) {
            medals.addAll(parser.wearMedals);
            userInfo.setMedalList(parser.wearMedals);
        }
        ArrayList<UserMedal> noWearList = parser.noWearMedals;
        if (noWearList != null && noWearList.size() > 0) {
            medals.addAll(parser.noWearMedals);
            userInfo.setNoWearMedalList(parser.noWearMedals);
        }
        // 刷新头像互动区佩戴的勋章
        bindMedals();
        // The medal whose expire time equals medalId picks the toast: quantity 1 gives the first
        // message and any other quantity the second.
        if (!medals.isEmpty()) {
            for (UserMedal medal : medals) {
                if (medal.getExpireTime() == medalId) {
                    if (medal.getQuantity() == 1) {
                        Util.showToastMessage(getString(2131821072));
                    } else {
                        Util.showToastMessage(getString(2131821071));
                    }
                }
                // 活动勋章
                if (medal.getMedalId() != 1) {
                    Prop prop = new Prop(4);
                    prop.name = medal.getTitle();
                    prop.thumbUrl = medal.getIconUrl();
                    prop.leftTime = medal.getStartTime();
                    prop.medalType = medal.getMedalId();
                    prop.medalId = medal.getExpireTime();
                    prop.lightState = medal.getQuantity();
                    PropItem medalPropItem = new PropItem();
                    medalPropItem.sortGroup = 2;
                    medalPropItem.prop = prop;
                    items.add(medalPropItem);
                }
            }
        }
    }

    /**
     * Sends the luck id, the selected duration and the payment flag (true as 1, false as 0);
     * roomId is not forwarded.
     */
    private void onLuckIdWindowConfirm(Prop prop, long roomId, int selectedTime, boolean cost) {
        presenter.setContinueLuckId(prop.luckId, selectedTime, cost ? 1 : 0);
    }

    /**
     * Picks one of three displays: stealth mode shows an icon chosen by the super flag and no
     * number, a positive luck id shows the number with a type-specific icon and color, and no luck
     * id clears the icon and text.
     */
    private void bindLuckId() {
        if (userInfo == null) {
            return;
        }
        int luckId = userInfo.getLuckId();
        int txtColor = 0;
        Drawable icon = null;
        if (isMysMode) {
            icon = getResources().getDrawable(userInfo.isSuperMys() ? 2131234350 : 2131234349);
            icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
            luckIdView.setCompoundDrawables(icon, null, null, null);
            luckIdView.setText("");
            luckIdView.setTextColor(getResources().getColor(2131100345));
        } else if (luckId > 0) {
            txtColor = ContextCompat.getColor(this, 2131100303);
            // Types 1, 3 and 4 get an icon only when lit, and iconType 1 to 4 selects the pair;
            // other iconTypes keep the first pair assigned. Types 40 to 45 share one icon drawn in
            // red. Any other type shows the number in the default color with no icon.
            switch (userInfo.getLuckNewIdType()) {
                case 1:
                case 3:
                case 4:
                    // For example, type 3, lit, with iconType 2 gets the third color/icon pair. If
                    // the id is not lit, the icon stays null and only the number is drawn.
                    if (userInfo.getLuckidIslight() == 1) {
                        txtColor = getResources().getColor(2131100876);
                        icon = getResources().getDrawable(2131232976);
                        if (userInfo.iconType == 4) {
                            txtColor = getResources().getColor(2131100876);
                            icon = getResources().getDrawable(2131232976);
                        } else if (userInfo.iconType == 3) {
                            txtColor = getResources().getColor(2131100818);
                            icon = getResources().getDrawable(2131232980);
                        } else if (userInfo.iconType == 2) {
                            txtColor = getResources().getColor(2131100452);
                            icon = getResources().getDrawable(2131232978);
                        } else if (userInfo.iconType == 1) {
                            txtColor = getResources().getColor(2131100897);
                            icon = getResources().getDrawable(2131232974);
                        }
                        // setCompoundDrawables draws a drawable at its own bounds, so the bounds
                        // must be set to the intrinsic size first or the icon will not show.
                        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                    }
                    break;
                case 40:
                case 41:
                case 42:
                case 43:
                case 44:
                case 45:
                    icon = getResources().getDrawable(2131233053);
                    // Opaque red, used for types 40 to 45.
                    txtColor = Color.RED;
                    icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                    break;
                default:
                    break;
            }
            // The number is written as text after the icon and color are chosen.
            luckIdView.setCompoundDrawables(icon, null, null, null);
            luckIdView.setTextColor(txtColor);
            luckIdView.setText(String.valueOf(luckId));
        } else {
            luckIdView.setCompoundDrawables(null, null, null, null);
            luckIdView.setText("");
            luckIdView.setTextColor(ContextCompat.getColor(this, 2131100303));
        }
    }

    /**
     * Ignores a null or empty list; otherwise the same list instance goes to every page.
     */
    public void dispatchToPages(List<PropItem> props) {
        if (props == null || props.size() == 0) {
            return;
        }
        List<BasePropListPage> pages = this.pages;
        for (int i = 0, size = pages.size(); i < size; i ++) {
            BasePropListPage page = pages.get(i);
            page.showPropList(props);
        }
    }

    /**
     * A null list means the request failed, so an error is logged and shown. An empty list does
     * nothing. For other users, type-7 props and null entries are dropped; for the own account the
     * list is passed on unchanged.
     */
    @Override
    public void showPropList(ArrayList<Prop> props) {
        if (props == null) {
            Log.e(TAG, "get my props failed->on error data");
            Util.showToast(2131822731);
            return;
        }
        if (props.size() > 0) {
            ArrayList<Prop> newProps = new ArrayList<>();
            if (isSelf) {
                newProps.addAll(props);
            } else {
                for (Prop prop : props) {
                    if (prop != null && prop.type != 7) {
                        newProps.add(prop);
                    }
                }
            }
            List<PropItem> items = toPropItems(newProps);
            dispatchToPages(items);
        }
    }

    /**
     * Ignores a null or empty result. Result 0 selects the first toast and any other value the
     * second, each formatted with propName. Every page then gets the props and their source,
     * dress-up data is requested again, and HttpMessageDump is sent message -212.
     */
    @Override
    public void showPropOperated(ArrayList<Prop> prop, int source, int result, String propName) {
        if (prop == null || prop.size() <= 0) {
            return;
        }
        if (result == 0) {
            Util.showToastMessage(Util.formatResString(2131821338, propName));
        } else {
            Util.showToastMessage(Util.formatResString(2131821339, propName));
        }
        List<BasePropListPage> pages = this.pages;
        for (int i = 0, size = pages.size(); i < size; i ++) {
            BasePropListPage page = pages.get(i);
            // toPropItems runs once per page, so each page gets its own list that wraps the same
            // Prop objects.
            page.showProps(toPropItems(prop), source);
        }
        this.presenter.requestDressUp(userId);
        HttpMessageDump.getInstance().sendImmediate(-212);
    }

    /**
     * Runs only for the own account. It stores the new luck id, id type and icon type both in
     * MeshowSetting and in userInfo before rebinding, so the header and settings agree. It then
     * updates only the all and luck-id pages and requests dress-up data again.
     */
    @Override
    public void onLuckPropSet(Prop prop) {
        if (!isSelf) {
            return;
        }
        int newLuckId = prop.luckId;
        Util.showToastMessage(getString(2131823448, String.valueOf(newLuckId)));
        MeshowSetting.getInstance().setLuckId(prop.luckId);
        MeshowSetting.getInstance().setLuckNewIdType(prop.luckNewIdType);
        MeshowSetting.getInstance().setLuckIconType(prop.iconType);
        userInfo.setLuckId(newLuckId);
        userInfo.setLuckNewIdType(prop.luckNewIdType);
        userInfo.iconType = prop.iconType;
        bindLuckId();

        allPage.swapItems(newLuckId, 0);
        luckIdPage.swapItems(newLuckId, 0);

        presenter.requestDressUp(userId);
    }

    @Override
    public void onLuckPropCancelled(Prop prop) {
        if (!isSelf) {
            return;
        }
        // The old id appears in the toast, then every luck field is zeroed in both places.
        Util.showToastMessage(getString(2131823443, String.valueOf(prop.luckId)));
        // 1. refresh local user profile data and refresh ui
        MeshowSetting.getInstance().setLuckId(0);
        MeshowSetting.getInstance().setLuckNewIdType(0);
        MeshowSetting.getInstance().setLuckIconType(0);
        userInfo.setLuckId(0);
        userInfo.setLuckNewIdType(0);
        userInfo.iconType = 0;
        bindLuckId();

        // 2. refresh prop states
        allPage.swapItems(0, 0);
        luckIdPage.swapItems(0, 0);
        presenter.requestDressUp(userId);
    }

    /**
     * A null value is ignored. For the own account, the ticket count comes from the first prop
     * with idTicketId 1 (it stays unchanged if none has it), and all ticket props are sent to the
     * pages. For other users nothing happens.
     */
    @Override
    public void showIdTicket(ObjectValueParser<IdTicketCount> valueParser) {
        IdTicketCount value = valueParser.getValue();
        if (value == null) {
            return;
        }
        List<Prop> props = value.propList;
        if (isSelf) {
            for (Prop prop : props) {
                if (prop.idTicketId == 1) {
                    this.idTicketCount = prop.idTicketCount;
                    break;
                }
            }
            List<PropItem> items = toPropItems(props);
            dispatchToPages(items);
            return;
        }
    }

    /**
     * Calls onPageShow on every page; reloadData runs this before sending any request.
     */
    public void refreshPageStates() {
        List<BasePropListPage> pages = this.pages;
        for (BasePropListPage page : pages) {
            page.onPageShow();
        }
    }

    /**
     * Acts only on result code 0. addActivityMedals also updates the header and shows the toast;
     * its items are added to the all, privilege and medal pages.
     */
    @Override
    public void showMedalResult(OperatorUserActivityMedalParser valueParser, long medalId) {
        if (valueParser.getResultCode() == 0) {
            List<PropItem> items = new ArrayList<>();
            addActivityMedals(items, valueParser, medalId);
            if (!items.isEmpty()) {
                allPage.addProps(items);
                privilegePage.addProps(items);
                medalPage.addProps(items);
            }
            presenter.requestDressUp(userId);
        }
    }

    /**
     * carId -1 is what onPropClick sends when clearing the default car, and it selects the cleared
     * toast; any other id selects the set toast.
     */
    @Override
    public void onDefaultCarSet(long carId) {
        allPage.updateUserItem(carId, 0);
        carPage.updateUserItem(carId, 0);
        Util.showToast(carId == -1 ? 2131821396 : 2131821398);
        presenter.requestDressUp(userId);
    }

    /**
     * Reads the new stealth state from MeshowSetting and stores mys type 2 when on, 1 when off.
     * The following bindUserInfo turns that into isMysMode. userInfo must be non-null.
     */
    @Override
    public void onStealthChanged() {
        if (MeshowSetting.getInstance().isMysOn()) {
            Util.showToast(CommonSetting.getInstance().isSuperMys() ? 2131823467 : 2131823468);
            userInfo.setMysType(2);
        } else {
            Util.showToast(CommonSetting.getInstance().isSuperMys() ? 2131823471 : 2131823472);
            userInfo.setMysType(1);
        }
        allPage.refresh();
        privilegePage.refresh();
        bindUserInfo();
    }

    /**
     * Replaces userInfo and binds the header (own account only). It then dispatches the synthetic
     * stealth item, which is added only for the own account, together with the medal items, which
     * are added for any user.
     */
    @Override
    public void showPersonInfo(NameCardInfo info) {
        userInfo = info;
        bindUserInfo();

        ArrayList<PropItem> items = new ArrayList<>();
        addMysPropItem(items);
        addMysMedalItems(items);
        dispatchToPages(items);
    }

    @Override
    public void onContinueLuckIdSet(int result, int selectedTime, int payType, ContinueLuckIdParser parser) {
        try {
            if (payType == 0) {
                long endTime = parser.endTime;
                // 刷新ui
                allPage.updateItemState(result, endTime, selectedTime, 0);
                luckIdPage.updateItemState(result, endTime, selectedTime, 0);
                // Each selected unit costs four tickets; for example, selectedTime 3 with 20
                // tickets leaves 20 − 3 × 4 = 8.
                idTicketCount = idTicketCount - selectedTime * 4;
                parser.releaseJson();
            } else if (payType == 1) {
                long endTime = parser.endTime;
                long rmb = parser.showMoney; // 余额
                // 更新用户余额
                MeshowSetting.getInstance().setBalance(rmb);
                allPage.updateItemState(result, endTime, selectedTime, 1);
                luckIdPage.updateItemState(result, endTime, selectedTime, 1);
                parser.releaseJson();
            }
            Util.showToast(2131820751);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a non-empty id list to the pages. When the own account has no ids, a positive stored
     * luck id is reset to 0; userInfo is left unchanged.
     */
    @Override
    public void showLuckIds(ObjectValueParser<UserVirtualIds> valueParser) {
        UserVirtualIds value = valueParser.getValue();
        if (value == null) {
            return;
        }
        List<Prop> props = value.idList;
        if (props != null && props.size() > 0) {
            List<PropItem> items = toPropItems(props);
            dispatchToPages(items);
        } else if (isSelf) {
            if (MeshowSetting.getInstance().getLuckId() > 0) {
                MeshowSetting.getInstance().setLuckId(0);
            }
        }
    }

    /**
     * pages is created before initViews, which fills it. userId stays −1 when no intent is present
     * and falls back to −1 when the extra is missing; it is then compared with the own id to set
     * isSelf.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493731);
        messageDumpKey = HttpMessageDump.getInstance().registerCallbackReturnKey(this);
        pages = new ArrayList<>();
        Intent intent = getIntent();
        if (null != intent) {
            userId = intent.getLongExtra("userid", -1);
        }

        if (userId == MeshowSetting.getInstance().getUserId()) {
            isSelf = true;
            userInfo = MeshowSetting.getInstance().getUserProfile();
            title(2131823952);
        } else {
            isSelf = false;
            userInfo = null;
            title(2131823177);
        }

        initViews();

        reloadData();

    }

    /**
     * The same value 1 is passed to WebViewBuilder.start in onPropRenew; that request code reloads
     * all data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            reloadData();
        }
    }

    /**
     * Created in onCreate; index i is tab i.
     */
    private List<BasePropListPage> pages;
    private LinearLayout profileLayout;
    private WearAvatarView avatarView;
    private TextView nicknameView;
    private TextView luckIdView;
    private ImageView richLevelView;
    private ImageView actorLevelView;
    private ImageView vipView;
    private TextView medalView;
    private LinearLayout medalContainer;
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    /**
     * Eleven titles resolved when the activity is constructed; tabTitles[i] is the title of
     * pages.get(i).
     */
    private String[] tabTitles = new String[]{
            ResourceUtil.getStringById(2131824905),
            ResourceUtil.getStringById(2131824952),
            ResourceUtil.getStringById(2131824936),
            ResourceUtil.getStringById(2131824908),
            ResourceUtil.getStringById(2131824940),
            ResourceUtil.getStringById(2131824906),
            ResourceUtil.getStringById(2131824907),
            ResourceUtil.getStringById(2131824958),
            ResourceUtil.getStringById(2131824950),
            ResourceUtil.getStringById(2131824913),
            ResourceUtil.getStringById(2131824910)
    };
    private PropListPage allPage;
    private PropListPage privilegePage;
    private PropListPage luckIdPage;
    private PropListPage cardTopPage;
    private PropListPage medalPage;
    private PropListPage bubblePage;
    private PropListPage carPage;
    private PropListPage userInPage;
    private PropListPage pendantPage;
    private PropListPage giftComboPage;
    private PropListPage experienceOfficerPage;
    /**
     * Receives actions from the pages and routes them by prop type to the presenter.
     */
    private PropListPageAdapter.IPropListPageAdapterListener pageListener = new PropListPageAdapter.IPropListPageAdapterListener() {
        // URL clicks from pages cause no action.
        @Override
        public void onUrlClick(String url) {

        }

        // Only the own account can act, and a null prop is ignored. Types 1, 6 and 7 do nothing on
        // click.
        @Override
        public void onPropClick(Prop prop) {
            if (prop == null || !isSelf) {
                return;
            }
            switch (prop.type) {
                case 1:
                case 6:
                case 7:
                    break;
                // Type 2 is the synthetic item from addMysPropItem. It stays usable in stealth
                // mode, so stealth can be turned off again.
                case 2:
                    // 隐身
                    presenter.toggleStealth();
                    break;
                case 3:
                    if (isMysMode) {
                        Util.showToast(2131826330);
                        return;
                    }
                    switchLuckIn(prop);
                    break;
                // Medals with medalType 2 ignore clicks; onDressUpOperated always sets medal id 2
                // as worn.
                case 4:
                    if (prop.medalType == 2) {
                        return;
                    }
                    if (isMysMode) {
                        Util.showToast(2131826330);
                        return;
                    }
                    presenter.operateActivityMedal(prop.medalId);
                    break;
                // An expired car (leftTime 0) is ignored. State 2 makes this car the default, and
                // state 1 sends −1 to clear the default.
                case 5:
                    if (prop.leftTime == 0) {
                        return;
                    }
                    if (isMysMode) {
                        Util.showToast(2131826330);
                        return;
                    }
                    if (prop.propState == 2) {
                        presenter.setDefaultCar(prop.ucId);
                    } else if (prop.propState == 1) {
                        presenter.setDefaultCar(-1);
                    }
                    break;
                // Any other type toggles wearing: luckIsLight 1 sends 0 to take it off, and
                // anything else sends 1 to wear it.
                default:
                    if (isMysMode) {
                        Util.showToast(2131826330);
                        return;
                    }
                    if (prop.luckIsLight == 1) {
                        // 摘掉靓号
                        presenter.operateProp(prop.luckId, prop.type, 0); //操作道具(佩戴与释放)
                    } else {
                        // 佩戴靓号
                        presenter.operateProp(prop.luckId, prop.type, 1); //操作道具(佩戴与释放)
                    }
                    break;
            }
        }

        // Renewal is not blocked in stealth mode. Type 5 opens the car shop only when isRenew is
        // 1, type 3 opens the luck-id window, type 1 opens the VIP shop, and other types do
        // nothing.
        @Override
        public void onPropRenew(Prop prop) {
            if (prop == null || !isSelf) {
                return;
            }
            switch (prop.type) {
                case 5:
                    // 续费
                    if (prop.isRenew == 1) {
                        new WebViewBuilder().setContext(PropsListV2Activity.this)
                                .setUrl(MeshowServerConfig.KK_SHOP_BUY_CAR.getUrl() + prop.carId)
                                .setTitle(getString(2131823236))
                                .start(1);
                    }
                    break;
                case 3:
                    showContinueLuckIdWindow(prop);
                    break;
                case 1:
                    new WebViewBuilder().setContext(PropsListV2Activity.this)
                            .setUrl(MeshowServerConfig.KK_SHOP_BUY_VIP.getUrl() + prop.propId)
                            .setTitle(getString(2131823236))
                            .start(1);
                    break;
            }
        }

        // Stealth mode blocks this toggle. Unlike the other handlers, it has no isSelf check.
        @Override
        public void onDressUpToggle(UserDressUpDetailInfo dressUp) {
            if (isMysMode) {
                Util.showToast(2131826330);
                return;
            }
            if (presenter != null) {
                presenter.operateDressUp(dressUp);
            }
        }
    };

    /**
     * Unregisters once and clears the key, so a second pass does nothing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (messageDumpKey != null) {
            HttpMessageDump.getInstance().unregisterCallbackAsync(messageDumpKey);
            messageDumpKey = null;
        }
    }

    @Override
    public void onResponse(Parser parser) throws Exception {
    }

    /**
     * A null result is ignored; otherwise the collected suit list goes to every page.
     */
    @Override
    public void showDressUpInfo(UserDressUpInfo data) {
        if (data != null) {
            dispatchSuitList(data.collectSuitList);
        }
    }

    public void dispatchSuitList(List<UserDressUpDetailInfo> list) {
        List<BasePropListPage> pages = this.pages;
        for (int i = 0, size = pages.size(); i < size; i++) {
            BasePropListPage page = pages.get(i);
            page.showDetails(list);
        }
    }

    /**
     * Shows a toast chosen by takeEffect, then handles each prop in the suit. Cars are removed on
     * the all and car pages, using propId when taking effect and −1 otherwise. Medal and honour
     * types only set flags, and other types are sent as a selection, or null, to every page. The
     * flags are handled only when operationResult is present.
     */
    @Override
    public void onDressUpOperated(UserDressUpDetailInfo operatedSuitInfo, OperateUserDressUpResultInfo operationResult) {
        if (operatedSuitInfo == null) {
            return;
        }
        if (operatedSuitInfo.takeEffect == 1) {
            Util.showToast(2131820959);
        } else {
            Util.showToast(2131820951);
        }

        boolean refreshMedal = false;
        boolean refreshHonor = false;
        // handle single effect
        List<UserDressUpPropInfo> list = operatedSuitInfo.propList;
        for (UserDressUpPropInfo propInfo : list) {
            switch (propInfo.propType) {
                case 2:
                    allPage.removeItem(
                            operatedSuitInfo.takeEffect == 1 ? propInfo.propId : -1
                    );
                    carPage.removeItem(
                            operatedSuitInfo.takeEffect == 1 ? propInfo.propId : -1
                    );
                    break;
                case 103:
                    refreshHonor = true;
                    break;
                case 3:
                case 4:
                    refreshMedal = true;
                    break;
                default:
                    List<BasePropListPage> pages = this.pages;
                    for (int i = 0, size = pages.size(); i < size; i ++) {
                        BasePropListPage page = pages.get(i);
                        page.onPropSelected(operatedSuitInfo.takeEffect == 1 ?
                                propInfo : null, propInfo.propType
                        );
                    }
                    break;
            }
        }
        if (operationResult != null) {
            // multi effect
            if (refreshMedal) {
                ArrayList<UserMedal> mergeMedals = new ArrayList<>();
                if (userInfo.getMedalList() != null && userInfo.getMedalList().size() > 0) {
                    mergeMedals.addAll(userInfo.getMedalList());
                }
                if (userInfo.getNoWearMedalList() != null && userInfo.getNoWearMedalList().size() > 0) {
                    mergeMedals.addAll(userInfo.getNoWearMedalList());
                }

                ArrayList<UserMedal> setWears = new ArrayList<>();
                ArrayList<UserMedal> setUnwears = new ArrayList<>();
                // Medal id 2 is always set worn. Other medals are set worn when their expire time
                // is in wearActivityMedals, or unworn when it is in unWearActivityMedals; for
                // example, a medal with expire time 55 found in the wear list gets quantity 1. A
                // medal in neither list is dropped from both userInfo lists.
                for (UserMedal medal : mergeMedals) {
                    if (medal.getMedalId() == 2) {
                        medal.setQuantity(1);
                        setWears.add(medal);
                    } else {
                        ArrayList<Long> wearActivityMedals = operationResult.wearActivityMedals;
                        if (wearActivityMedals != null && wearActivityMedals.contains(medal.getExpireTime())) {
                            medal.setQuantity(1);
                            setWears.add(medal);
                            continue;
                        }
                        ArrayList<Long> unWearActivityMedals = operationResult.unWearActivityMedals;
                        if (unWearActivityMedals != null && unWearActivityMedals.contains(medal.getExpireTime())) {
                            medal.setQuantity(0);
                            setUnwears.add(medal);
                        }
                    }
                }
                // Both userInfo lists are replaced before bindMedals, so the header shows the new
                // worn set.
                userInfo.setMedalList(setWears);
                userInfo.setNoWearMedalList(setUnwears);
                bindMedals();
                // Items are rebuilt with worn medals first, then unworn ones. They are applied
                // with setProps, whereas showMedalResult uses addProps.
                mergeMedals.clear();
                mergeMedals.addAll(setWears);
                mergeMedals.addAll(setUnwears);
                List<PropItem> items = new ArrayList<>();
                if (!mergeMedals.isEmpty()) {
                    for (UserMedal medal : mergeMedals) {
                        // 活动勋章
                        if (medal != null && medal.getMedalId() != 1) {
                            Prop prop = new Prop(4);
                            prop.name = medal.getTitle();
                            prop.thumbUrl = medal.getIconUrl();
                            prop.leftTime = medal.getStartTime();
                            prop.medalType = medal.getMedalId();
                            prop.medalId = medal.getExpireTime();
                            prop.lightState = medal.getQuantity();
                            PropItem medalPropItem = new PropItem();
                            medalPropItem.sortGroup = 2;
                            medalPropItem.prop = prop;
                            items.add(medalPropItem);
                        }
                    }
                    if (!items.isEmpty()) {
                        allPage.setProps(items);
                        privilegePage.setProps(items);
                        medalPage.setProps(items);
                    }
                }
            }
            // Honour selections go only to the all and experience-officer pages, under prop type
            // 103.
            if (refreshHonor) {
                allPage.updateSelection(
                        operationResult.wearHonourMedals,
                        103
                );
                experienceOfficerPage.updateSelection(
                        operationResult.wearHonourMedals,
                        103
                );
            }
        }
        // Every page is told which suit was operated, whatever its prop types.
        List<BasePropListPage> pages = this.pages;
        for (BasePropListPage page : pages) {
            page.onDetailSelected(
                    operatedSuitInfo
            );
        }

        // Sends the same -212 message that showPropOperated sends.
        HttpMessageDump.getInstance().sendImmediate(-212);
    }
}
