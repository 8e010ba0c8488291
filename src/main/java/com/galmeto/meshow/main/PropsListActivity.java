/*
 * Lists a user's props, medals, stealth item, ID tickets and lucky IDs in one grid, and on the
 * signed-in user's own page lets them use, cancel or renew items. reloadProps clears the shared
 * PropsAdapter and fires several presenter requests; each show callback appends its results to
 * that adapter, and updateEmptyState then chooses between the grid and the empty view. Clicks on
 * grid items go through onItemClick and onBuyClick, which dispatch on Prop.type to presenter calls
 * or shop pages. Presenter callbacks then patch adapter entries and the lucky-ID, money and car
 * values in MeshowSetting. Renewing a lucky ID opens the nested ContinueLuckIdWindow, which prices
 * the renewal for the chosen multiple and pay method and reports the choice back through its
 * listener.
 */
package com.galmeto.meshow.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.kkbasiclib.struct.UserMedal;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.WebViewBuilder;
import com.galmeto.kkcommon.activity.BaseMvpActivity;
import com.galmeto.kkcommon.activity.impl.BaseActivityCallback;
import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.struct.NameCardInfo;
import com.galmeto.kkcommon.ui.Mvp;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.R;
import com.galmeto.meshow.room.sns.httpparser.ContinueLuckIdParser;
import com.galmeto.meshow.room.sns.httpparser.OperatorUserActivityMedalParser;
import com.galmeto.meshow.room.struct.IdTicketCount;
import com.galmeto.meshow.room.struct.OperateUserDressUpResultInfo;
import com.galmeto.meshow.room.struct.Prop;
import com.galmeto.meshow.room.struct.UserVirtualIds;
import com.galmeto.meshow.struct.UserDressUpDetailInfo;
import com.galmeto.meshow.struct.UserDressUpInfo;

import java.util.ArrayList;
import java.util.List;

@Mvp
public class PropsListActivity extends BaseMvpActivity<PropsListViewImp, PropsListPresenter>
        implements PropsListViewImp {

    private final String TAG = PropsListActivity.class.getSimpleName();

    /**
     * Whose props are shown; read from the "userid" extra, and -1 when that extra is absent.
     */
    private long userId;
    /**
     * Source of the stealth and medal items. On the own page it comes from settings; otherwise
     * showPersonInfo fills it. A non-null value lets reloadProps build those items without a new
     * request.
     */
    private NameCardInfo nameCard;
    /**
     * Number of failed requests since the last reloadProps; showLoadFailed compares it with a
     * threshold.
     */
    private int loadCount = 0;
    int pageIndex = 0;

    private GridView gridView;
    private PropsAdapter adapter;
    private TextView statusText;
    private ProgressBar loadingBar;
    private View emptyView;
    private TextView emptyTitle;
    private View vipButton;
    /**
     * True only when userId equals the signed-in user's id. Both click handlers return early when
     * it is false, so other users' pages are read-only.
     */
    private boolean isOwnProfile = false;
    /**
     * ID-ticket balance, taken in showIdTicket from the entry with idTicketId 1. It is passed into
     * each renewal window and lowered after a ticket-paid renewal.
     */
    private int ticketCount = 0;

    /**
     * item click. use or unuse props
     */
    private View.OnClickListener itemClickListener = view -> onItemClick(view);

    /**
     * Reads the Prop stored as the clicked view's tag and dispatches on its type. Types 1, 6 and 7
     * are accepted but do nothing. Views without a tag, and any click on another user's page, are
     * ignored.
     */
    private void onItemClick(View view) {
        Prop prop = (Prop) view.getTag();
        if (prop == null || !isOwnProfile) return;
        switch (prop.type) {
            case 2:
                presenter.toggleStealth();
                break;
            case 1:
            case 6:
            case 7:
                break;
            // Cars with leftTime 0 can't be toggled. propState 2 makes this car, by ucId, the
            // default; propState 1 sends -1, which onDefaultCarSet treats as unsetting the car.
            case 5:
                if (prop.leftTime == 0) return;
                if (prop.propState == 2) {
                    presenter.setDefaultCar(prop.ucId);
                } else if (prop.propState == 1) {
                    presenter.setDefaultCar(-1);
                }
                break;
            // Medals with medalType 2 are not sent. Others go to the presenter with medalId, which
            // the medal builders fill from the medal's expire time.
            case 4:
                if (prop.medalType == 2) {
                    break;
                }
                presenter.operateActivityMedal(prop.medalId);
                break;
            case 3:
                usePropItem(prop);
                break;
            default:
                // luck ids: switch the lit state
                if (prop.luckIsLight == 1) {
                    // A lit ID (luckIsLight 1) is sent with 0; any other value is sent with 1.
                    presenter.operateProp(prop.luckId, prop.type, 0);
                } else {
                    presenter.operateProp(prop.luckId, prop.type, 1);
                }
                break;
        }
    }

    /**
     * renew click. buy props
     */
    private View.OnClickListener buyClickListener = view -> onBuyClick(view);

    /**
     * Handles the renew button. A car opens the car shop with carId appended, but only when
     * isRenew is 1. A VIP prop opens the VIP shop with propId appended, and type 3 opens the
     * renewal window; other types do nothing. Pages started with start(1) come back through
     * onActivityResult, which reloads the list.
     */
    private void onBuyClick(View view) {
        Prop prop = (Prop) view.getTag();
        if (prop == null || !isOwnProfile) return;
        switch (prop.type) {
            case 5:
                if (prop.isRenew == 1) {
                    new WebViewBuilder().setContext(this).setUrl(MeshowServerConfig.KK_SHOP_BUY_CAR.getUrl() + prop.carId)
                            .setTitle(getString(R.string.kk_purchase_article)).start(1);
                }
                break;
            case 3:
                showContinueLuckWindow(prop);
                break;
            case 1:
                new WebViewBuilder().setContext(this).setUrl(MeshowServerConfig.KK_SHOP_BUY_VIP.getUrl() + prop.propId)
                        .setTitle(getString(R.string.kk_purchase_article)).start(1);
                break;
        }

    }

    /**
     * Only props with a positive luckId and luckNewIdType 1, 3 or 4 can be renewed here; the same
     * three types decide whether the window draws a lucky icon. The window gets the current
     * ticketCount as a snapshot, and its confirm callback is forwarded to onContinueLuckConfirm.
     */
    private void showContinueLuckWindow(Prop prop) {
        if (prop == null || prop.luckId <= 0) return;
        if (prop.luckNewIdType != 1
                && prop.luckNewIdType != 3
                && prop.luckNewIdType != 4) {
            return;
        }
        ContinueLuckIdWindow window = new ContinueLuckIdWindow(this, prop, ticketCount);
        window.setListener((luckId, multi, isMoney) -> {
            onContinueLuckConfirm(prop, luckId, multi, isMoney);
        });
        if (!window.isShowing()) {
            window.showAtBottom(findViewById(R.id.main_container));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the one passed to start(1) for the shop pages, so returning from a
        // purchase page reloads every list.
        switch (requestCode) {
            case 1:
                reloadProps();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_props_activity);
        // own props page or another user's
        userId = getIntent().getLongExtra("userid", -1L);
        // The extra defaults to -1 before it is compared with the signed-in id. A match uses the
        // cached name card; otherwise nameCard stays null, so reloadProps requests it.
        if (userId == MeshowSetting.getInstance().getUserId()) {
            isOwnProfile = true;
            nameCard = MeshowSetting.getInstance().getNameCard();
            title(R.string.kk_my_props_title);
        } else {
            isOwnProfile = false;
            nameCard = null;
            title(R.string.kk_others_props);
        }
        initViews();
    }

    /**
     * Binds views, hands both click listeners to the adapter and shows the loading state. The
     * adapter must exist before reloadProps runs, because that method and its callbacks append to
     * it.
     */
    private void initViews() {
        emptyView = findViewById(R.id.props_empty_view);
        emptyTitle = findViewById(R.id.props_empty_title);
        vipButton = findViewById(R.id.vip_button);
        vipButton.setOnClickListener(view -> onShopClick(view));

        gridView = (GridView) findViewById(R.id.grid);
        adapter = new PropsAdapter(this, userId);
        adapter.setItemClickListener(itemClickListener);
        adapter.setRenewClickListener(buyClickListener);
        gridView.setAdapter(adapter);
        loadingBar = (ProgressBar) findViewById(R.id.loading_view);
        statusText = (TextView) findViewById(R.id.status);
        statusText.setText(R.string.kk_loadingData);
        loadingBar.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.VISIBLE);
        reloadProps();
    }

    /**
     * Shows the failure text only when loadCount equals the threshold: 3 on the own page and 4 on
     * others'. Because the test is equality, later failures leave the screen as it is. Example: on
     * the own page the third onRequestFailed hides the grid and the loader.
     */
    private void showLoadFailed() {
        int count = isOwnProfile ? 3 : 4;
        if (loadCount == count) {
            statusText.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
            gridView.setVisibility(View.GONE);
            statusText.setText(R.string.kk_loadingFailed);
        }
    }

    /**
     * use or unuse other props
     */
    private void usePropItem(Prop prop) {
        // propState 2 asks the presenter to make this lucky ID the default, and 1 asks it to
        // cancel that; other states do nothing.
        if (prop.propState == 2) {
            presenter.setDefaultLuckIn(prop);
        } else if (prop.propState == 1) {
            presenter.cancelDefaultLuckIn(prop);
        }
    }

    /**
     * Opens the VIP shop with open() rather than start(1), so onActivityResult is not triggered
     * and the list is not reloaded on return.
     */
    private void onShopClick(View view) {
        new WebViewBuilder().setContext(this).setUrl(MeshowServerConfig.KK_SHOP_VIP_URL.getUrl())
                .setTitle(getString(R.string.kk_purchase_article)).open();
    }

    /**
     * Restarts loading from scratch. It resets the counters and clears the adapter, then either
     * requests the name card or builds the stealth and medal items from the cached one at once.
     * The props, lucky-ID and (own page only) ID-ticket requests follow. Each callback appends to
     * the adapter, so items are added in the order the responses arrive.
     */
    private void reloadProps() {
        loadCount = 0;
        pageIndex = 0;
        // Guarded because onDestroy sets adapter to null.
        if (adapter != null) {
            adapter.clearProps();
        }
        if (nameCard == null) {
            presenter.requestPersonInfo(userId);
        } else {
            List<Prop> otherProps = new ArrayList<>();
            addMysProp(otherProps);
            addMyMedals(otherProps);
            if (!otherProps.isEmpty()) {
                loadingBar.setVisibility(View.GONE);
                statusText.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
                adapter.appendData(otherProps);
            }
            updateEmptyState();
        }
        presenter.requestProps(userId);
        if (isOwnProfile) {
            presenter.requestIdTicket(userId);
        }
        presenter.viewLuckId(userId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.clear();
            adapter = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        BaseActivityCallback.pageId = "134";
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onRequestFailed() {
        ++loadCount;
        showLoadFailed();
    }

    @Override
    public void onLuckPropCancelled(Prop prop) {
        if (isOwnProfile) {
            Util.showShortToastAsync(getString(R.string.kk_prop_remove, String.valueOf(prop.luckId)));
            MeshowSetting.getInstance().setLuckyId(0);
            MeshowSetting.getInstance().setLuckyNewIdType(0);
            MeshowSetting.getInstance().setLuckyIconType(0);
            adapter.updateLuckPropStates(0, 0);
        }
    }

    /**
     * Turns the medals in a medal-operation result into type-4 props, worn medals first, and adds
     * them to medals. A medal whose expire time equals expireTime gets a toast chosen by its
     * quantity: 1 gives the lit text, anything else the other text. Fields are copied as in
     * addMyMedals, and nothing happens when parser is null.
     */
    private void addMedalProps(List<Prop> medals, OperatorUserActivityMedalParser parser, long expireTime) {
        if (parser == null) {
            return;
        }

        List<UserMedal> activityMedals = new ArrayList<>();
        if (parser.wearMedals != null && parser.wearMedals.size() > 0) {
            activityMedals.addAll(parser.wearMedals);
        }
        if (parser.noWearMedals != null && parser.noWearMedals.size() > 0) {
            activityMedals.addAll(parser.noWearMedals);
        }

        if (!activityMedals.isEmpty()) {
            for (UserMedal um : activityMedals) {

                if (um.getExpireTime() == expireTime) {
                    if (um.getQuantity() == 1) {
                        Util.showShortToastAsync(getString(R.string.medal_light_toast));
                    } else {
                        Util.showShortToastAsync(getString(R.string.medal_lighted_toast));
                    }
                }
                // medals of type 1 are not listed
                if (um.getMedalId() != 1) {
                    Prop p = new Prop(4); // medal icon
                    p.name = um.getTitle();
                    p.thumbUrl = um.getIconUrl();
                    p.leftTime = um.getStartTime();
                    p.medalType = um.getMedalId();
                    p.medalId = um.getExpireTime();
                    p.lightState = um.getQuantity();
                    medals.add(p);
                }
            }
        }
    }

    @Override
    public void showPropOperated(ArrayList<Prop> updateProps, int luckyIdAction, int updateNum, String updateTitle) {
        if (updateProps != null && updateProps.size() > 0) {
            if (adapter != null) {
                if (updateNum == 0) {
                    Util.showShortToastAsync(Util.getStringWithArgs(R.string.kk_prop_is_being_used, updateTitle));
                } else {
                    Util.showShortToastAsync(Util.getStringWithArgs(R.string.kk_prop_is_being_canceled, updateTitle));
                }
                adapter.replaceByType(updateProps, luckyIdAction);
                HttpMessageDump.getInstance().sendImmediate(-212);
            }
        }
    }

    @Override
    public void onLuckPropSet(Prop prop) {
        int luckId = prop.luckId;
        Util.showShortToastAsync(getString(R.string.kk_prop_put, String.valueOf(luckId)));
        MeshowSetting.getInstance().setLuckyId(prop.luckId);
        MeshowSetting.getInstance().setLuckyNewIdType(prop.luckNewIdType);
        MeshowSetting.getInstance().setLuckyIconType(prop.iconType);
        adapter.updateLuckPropStates(luckId, 0);
    }

    @Override
    public void showPersonInfo(NameCardInfo nameCardInfo) {
        nameCard = nameCardInfo;
        List<Prop> nonUseProps = new ArrayList<>();
        addMysProp(nonUseProps);    // add mys props
        addMyMedals(nonUseProps);
        if (!nonUseProps.isEmpty()) {
            loadingBar.setVisibility(View.GONE);
            statusText.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            adapter.appendData(nonUseProps);
        }
        updateEmptyState();
    }

    @Override
    public void showMedalResult(OperatorUserActivityMedalParser parser, long medalId) {
        if (parser.getResultCode() == 0 && adapter != null) {
            List<Prop> medals = new ArrayList<>();
            addMedalProps(medals, parser, medalId);
            if (!medals.isEmpty()) {
                adapter.replaceType4Props(medals);
            }
        }
    }


    @Override
    public void showIdTicket(ObjectValueParser<IdTicketCount> parser) {
        IdTicketCount idTicketCount = parser.getValue();
        if (idTicketCount == null) {
            return;
        }
        List<Prop> props = idTicketCount.propList;
        gridView.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
        statusText.setVisibility(View.GONE);

        if (isOwnProfile) {
            for (Prop prop : props) {
                if (prop.idTicketId == 1) {
                    ticketCount = prop.idTicketCount;
                    break;
                }
            }
            adapter.appendData(props);
            updateEmptyState();
        }
    }

    /**
     * With an empty adapter, swaps the grid and loader for the empty view; the own page also shows
     * the shop button, which leads to onShopClick. Otherwise it shows the grid and hides the empty
     * view.
     */
    private void updateEmptyState() {
        // 设置是否显示空视图
        if (adapter.getCount() == 0) {
            statusText.setVisibility(View.GONE);
            loadingBar.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);

            if (isOwnProfile) {
                emptyTitle.setText(R.string.kkgoods_noplaymode);
                vipButton.setVisibility(View.VISIBLE);
            } else {
                emptyTitle.setText(R.string.kk_others_noplaymode);
                vipButton.setVisibility(View.GONE);
            }
        } else {
            gridView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds type-4 props from the name card's worn medals and then its unworn ones, skipping null
     * entries. leftTime takes the start time, medalType takes getMedalId, medalId takes the expire
     * time and lightState takes the quantity.
     */
    private void addMyMedals(List<Prop> medals) {
        if (nameCard == null) {
            return;
        }
        List<UserMedal> activityMedals = new ArrayList<>();
        if (nameCard.getMedalList() != null && nameCard.getMedalList().size() > 0) {
            activityMedals.addAll(nameCard.getMedalList());
        }
        if (nameCard.getNoWearMedalList() != null && nameCard.getNoWearMedalList().size() > 0) {
            activityMedals.addAll(nameCard.getNoWearMedalList());
        }

        if (!activityMedals.isEmpty()) {
            for (UserMedal um : activityMedals) {
                // medals of type 1 are not listed
                if (um != null && um.getMedalId() != 1) {
                    Prop p = new Prop(4); // medal icon
                    p.name = um.getTitle();
                    p.thumbUrl = um.getIconUrl();
                    p.leftTime = um.getStartTime();
                    p.medalType = um.getMedalId();
                    p.medalId = um.getExpireTime();
                    p.lightState = um.getQuantity();
                    medals.add(p);
                }
            }
        }
    }

    /**
     * The luckId from the window is not used; prop.luckId is sent instead. The boolean becomes pay
     * type 1 for money and 0 for tickets, the same codes onContinueLuckIdSet branches on.
     */
    private void onContinueLuckConfirm(Prop prop, long luckId, int multi, boolean isMoneyPay) {
        presenter.setContinueLuckId(prop.luckId, multi, isMoneyPay ? 1 : 0);
    }

    /**
     * Adds one type-2 item, which onItemClick turns into a stealth toggle. It is added only on the
     * own page when the name card's mys type is non-zero, and its leftTime comes from the name
     * card.
     */
    private void addMysProp(List<Prop> otherProps) {
        if (nameCard == null || !isOwnProfile || nameCard.getMysType() == 0) {
            return;
        }

        Prop mysProp = new Prop(2);
        mysProp.leftTime = nameCard.getMysLeftTime();
        otherProps.add(mysProp);
    }

    @Override
    public void showPropList(ArrayList<Prop> list) {
        if (list == null) {
            Log.logWarning(TAG, "get my props failed->on error data");
            Util.showShortToastRes(R.string.kk_loadingFailed);
            statusText.setText(R.string.kk_loadingFailed);
            return;
        }

        if (list.size() > 0) {
            statusText.setVisibility(View.GONE);
            loadingBar.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            if (isOwnProfile) {
                adapter.appendData(list);
            } else {
                List<Prop> others = new ArrayList<>();
                for (Prop prop : list) {
                    if (prop != null && prop.type != 7) {
                        others.add(prop);
                    }
                }
                adapter.appendData(others);
            }
        }
        updateEmptyState();
    }

    @Override
    public void onContinueLuckIdSet(int luckId, int luckMulti, int payType, ContinueLuckIdParser parser) {
        try {
            if (payType == 0) {
                // paid with tickets
                long endTime = parser.endTime;
                if (adapter != null) {
                    adapter.updateLuckState(luckId, endTime, luckMulti, 0);
                }
                ticketCount -= 4 * luckMulti;
                parser.releaseJson();
            } else if (payType == 1) {
                // paid with money
                long endTime = parser.endTime;
                long money = parser.showMoney;
                MeshowSetting.getInstance().setMoney(money);
                if (adapter != null) {
                    adapter.updateLuckState(luckId, endTime, luckMulti, 1);
                }
                parser.releaseJson();
            }
            Util.showShortToastRes(R.string.purchase_success);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showLuckIds(ObjectValueParser<UserVirtualIds> parser) {
        UserVirtualIds idInfo = parser.getValue();
        if (idInfo == null) {
            return;
        }
        List<Prop> ids = idInfo.idList;
        if (ids != null && ids.size() > 0) {
            gridView.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
            statusText.setVisibility(View.GONE);
            adapter.appendData(ids);
        } else {
            if (isOwnProfile && MeshowSetting.getInstance().getLuckId() > 0) {
                MeshowSetting.getInstance().setLuckyId(0);
            }
        }
        updateEmptyState();
    }

    @Override
    public void onDefaultCarSet(long ucId) {
        adapter.updateCarPropStates(ucId, 0);
        Util.showShortToastRes(ucId == -1 ? R.string.kk_car_change_finished : R.string.kk_car_setting_finished);
    }

    @Override
    public void onDressUpOperated(UserDressUpDetailInfo dressUpDetail, OperateUserDressUpResultInfo operateResultInfo) {

    }

    @Override
    public void showDressUpInfo(UserDressUpInfo dressUpInfo) {

    }

    @Override
    public void onStealthChanged() {
        if (MeshowSetting.getInstance().isStealth()) {
            Util.showShortToastRes(CommonSetting.getInstance().isSuperMys()
                    ? R.string.kk_stealth_status_supermys : R.string.kk_stealth_status_mys);
        } else {
            Util.showShortToastRes(CommonSetting.getInstance().isSuperMys()
                    ? R.string.kk_stealth_off_status_supermys : R.string.kk_stealth_off_status_mys);
        }
        adapter.refreshAndDismissDialog();
    }

    /**
     * Bottom popup for renewing a lucky ID. It holds the chosen multiple (1, 3, 6 or 12) and the
     * pay method, and recomputes the price text and action button on every change. Confirming
     * reports the final choice through the listener and dismisses the popup.
     */
    static class ContinueLuckIdWindow {

        public interface ContinueLuckIdListener {
            void onConfirm(long id, int multi, boolean isMoneyPay);
        }

        /**
         * Renewal multiple; it starts at 1 and is changed only by the four tab handlers.
         */
        private int multiple;
        /**
         * Ticket balance copied at construction; it is not updated while the popup is open.
         */
        private int ticketCount;
        private Context context;
        /**
         * True for money and false for tickets; refreshPrice forces it to true when the tickets
         * don't cover the renewal.
         */
        private boolean isMoneyPay;
        private Prop prop;

        PopupWindow popupWindow;
        ContinueLuckIdListener listener;

        private View contentView;

        /**
         * initView must run first because the PopupWindow is built around the inflated
         * contentView.
         */
        public ContinueLuckIdWindow(Context context, Prop prop, int ticketCount) {
            this.context = context;
            this.prop = prop;
            this.ticketCount = ticketCount;
            initView();
            // Passing true makes the window focusable, so outside touches and back can close it.
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setOutsideTouchable(true);

        }

        /**
         * Inflates the layout, selects the 1x tab and money payment, draws the ID with its icon
         * and wires every control. The views are captured by the click lambdas rather than stored
         * in fields, so each handler receives them as parameters. The final refreshPrice brings
         * the price, checks and button into line with that starting state.
         */
        private void initView() {
            contentView = LayoutInflater.from(context).inflate(R.layout.kk_continue_luck_window, null);
            View dismissView = contentView.findViewById(R.id.advert_dismiss_btn);
            dismissView.setOnClickListener(view -> onDismissClick(view));
            contentView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView idTextView = contentView.findViewById(R.id.kk_id);
            // renewal multiples
            TextView multiple1TextView = contentView.findViewById(R.id.continue_btn_multi_1);
            TextView multiple3TextView = contentView.findViewById(R.id.continue_btn_multi_3);
            TextView multiple6TextView = contentView.findViewById(R.id.continue_btn_multi_6);
            TextView multiple12TextView = contentView.findViewById(R.id.continue_btn_multi_12);
            setTabSelected(multiple1TextView, true);
            this.multiple = 1;
            multiple3TextView.setSelected(false);
            multiple6TextView.setSelected(false);
            multiple12TextView.setSelected(false);

            // 支付信息
            TextView priceTextView = contentView.findViewById(R.id.price_tv);
            TextView money = contentView.findViewById(R.id.current_money);
            ImageView moneyCheck = contentView.findViewById(R.id.money_check);
            isMoneyPay = true;
            setCheckIcon(moneyCheck, isMoneyPay);


            TextView coinTextView = contentView.findViewById(R.id.coin_tv);
            TextView currentCoin = contentView.findViewById(R.id.balance_coin);
            ImageView coinCheck = contentView.findViewById(R.id.balance_check);
            setCheckIcon(coinCheck, !isMoneyPay);

            Button actionButton = contentView.findViewById(R.id.action_btn);

            // luck id icon
            Drawable drawable = ResourceUtil.getDrawable2(R.drawable.kk_lucky_none);
            int resId = R.drawable.kk_lucky_none;
            // Icons are drawn only for new-id types 1, 3 and 4. iconType 1 to 3 choose gold,
            // silver and copper; 4 and any other value keep the none icon and its resource id.
            if (prop.luckNewIdType == 1
                    || prop.luckNewIdType == 3
                    || prop.luckNewIdType == 4) {
                switch (prop.iconType) {
                    case 1:
                        drawable = ResourceUtil.getDrawable2(R.drawable.kk_lucky_icon_gold);
                        resId = R.drawable.kk_lucky_icon_gold;
                        break;
                    case 2:
                        drawable = ResourceUtil.getDrawable2(R.drawable.kk_lucky_icon_silver);
                        resId = R.drawable.kk_lucky_icon_silver;
                        break;
                    case 3:
                        drawable = ResourceUtil.getDrawable2(R.drawable.kk_lucky_icon_copper);
                        resId = R.drawable.kk_lucky_icon_copper;
                        break;
                    case 4:
                        drawable = ResourceUtil.getDrawable2(R.drawable.kk_lucky_none);
                        break;
                }
                // A lit ID uses the resource id as its background with the normal text color. An
                // unlit one gets a grayscaled drawable and gray text. setBackground exists only
                // from API 16, so older systems use setBackgroundDrawable.
                if (drawable != null) {
                    if (prop.luckIsLight == 1) {
                        // 点亮
                        idTextView.setTextColor(ResourceUtil.getColor2(R.color.kk_id_text));
                        idTextView.setBackgroundResource(resId);
                    } else {
                        // 灰色
                        Util.applyGrayscale(drawable);
                        idTextView.setTextColor(ResourceUtil.getColor2(R.color.kk_star_gray));
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            idTextView.setBackgroundDrawable(drawable);
                        } else {
                            idTextView.setBackground(drawable);
                        }
                    }
                }
            }
            idTextView.setText(String.valueOf(prop.luckId));
            multiple1TextView.setOnClickListener(view ->
                    selectMulti1(multiple1TextView, multiple3TextView, multiple6TextView, multiple12TextView, priceTextView, coinTextView, actionButton, moneyCheck, coinCheck, view));
            multiple3TextView.setOnClickListener(view ->
                    selectMulti3(multiple1TextView, multiple3TextView, multiple6TextView, multiple12TextView, priceTextView, coinTextView, actionButton, moneyCheck, coinCheck, view));
            multiple6TextView.setOnClickListener(view ->
                    selectMulti6(multiple1TextView, multiple3TextView, multiple6TextView, multiple12TextView, priceTextView, coinTextView, actionButton, moneyCheck, coinCheck, view));
            multiple12TextView.setOnClickListener(view ->
                    selectMulti12(multiple1TextView, multiple3TextView, multiple6TextView, multiple12TextView, priceTextView, coinTextView, actionButton, moneyCheck, coinCheck, view));
            money.setText(ResourceUtil.getFormattedString(R.string.kk_balance_cash, MeshowSetting.getInstance().getMoney()));
            currentCoin.setText(ResourceUtil.getFormattedString(R.string.kk_balance_coin, ticketCount));
            moneyCheck.setOnClickListener(v -> onMoneyPayClick(priceTextView, coinTextView, actionButton, moneyCheck, coinCheck, v));
            coinCheck.setOnClickListener(v -> onCoinPayClick(priceTextView, coinTextView, actionButton, moneyCheck, coinCheck, v));

            refreshPrice(priceTextView, coinTextView, actionButton, moneyCheck, coinCheck);
        }

        /**
         * Choosing money is never overridden; refreshPrice then updates the texts and the button.
         */
        private void onMoneyPayClick(TextView priceTextView, TextView coinTextView, Button actionButton, ImageView moneyCheck, ImageView coinCheck, View view) {
            Log.logNetwork("luckpay", "payType money=" + true);
            isMoneyPay = true;
            refreshPrice(priceTextView, coinTextView, actionButton, moneyCheck, coinCheck);
        }

        /**
         * refreshPrice switches back to money when ticketCount is below the ticket cost for the
         * current multiple.
         */
        private void onCoinPayClick(TextView priceTextView, TextView coinTextView, Button actionButton, ImageView moneyCheck, ImageView coinCheck, View view) {
            Log.logNetwork("luckpay", "payType money=" + false);
            isMoneyPay = false;
            refreshPrice(priceTextView, coinTextView, actionButton, moneyCheck, coinCheck);
        }

        /**
         * Recomputes the display for the current multiple. When tickets are short, money is forced
         * and the ticket line is shown in the loss color. Example: 10 tickets with luckReletTecket
         * 4 and multiple 3 need 12, so money is forced. Otherwise the chosen method sets the
         * checks and texts. Costs are luckReletPrice × multiple and luckReletTecket × multiple.
         * The button is updated last because it depends on the final isMoneyPay.
         */
        private void refreshPrice(TextView priceTextView, TextView coinTextView, Button actionButton, ImageView moneyCheck, ImageView coinCheck) {
            if (ticketCount < multiple * prop.luckReletTecket) {
                isMoneyPay = true;
                priceTextView.setText(Html.fromHtml(ResourceUtil.getFormattedString(R.string.kk_price_comsume_cash, String.valueOf(prop.luckReletPrice * multiple))));
                coinTextView.setText(ResourceUtil.getFormattedString(R.string.kk_money_to_coin_info, String.valueOf(prop.luckReletTecket * multiple)));
                coinTextView.setTextColor(context.getResources().getColor(R.color.loss));
                setCheckIcon(moneyCheck, true);
                setCheckIcon(coinCheck, false);
            } else {
                if (isMoneyPay) {
                    priceTextView.setText(Html.fromHtml(ResourceUtil.getFormattedString(R.string.kk_price_comsume_cash, String.valueOf(prop.luckReletPrice * multiple))));
                    coinTextView.setText(ResourceUtil.getFormattedString(R.string.kk_money_to_coin_info, String.valueOf(prop.luckReletTecket * multiple)));
                    coinTextView.setTextColor(context.getResources().getColor(R.color.kk_change));
                    setCheckIcon(moneyCheck, true);
                    setCheckIcon(coinCheck, false);
                } else {
                    priceTextView.setText(ResourceUtil.getFormattedString(R.string.kk_price_comsume_coin, String.valueOf(prop.luckReletPrice * multiple)));
                    coinTextView.setText(Html.fromHtml(ResourceUtil.getFormattedString(R.string.kk_coin_to_money_info, String.valueOf(prop.luckReletTecket * multiple))));
                    setCheckIcon(moneyCheck, false);
                    setCheckIcon(coinCheck, true);
                }
            }
            updateButton(actionButton);
        }

        /**
         * Money pay compares the stored balance with luckReletPrice × multiple. Example: price 100
         * and multiple 6 need 600, so a balance of 500 turns the button into a recharge button.
         * Ticket pay always offers buying, since refreshPrice has already forced money when
         * tickets are short. Each call replaces the button's click listener.
         */
        private void updateButton(Button actionButton) {
            if (isMoneyPay) {
                if (MeshowSetting.getInstance().getMoney() >= prop.luckReletPrice * multiple) {
                    actionButton.setText(ResourceUtil.getStringById(R.string.kk_buy));
                    actionButton.setOnClickListener(v -> onConfirmClick(v));
                } else {
                    actionButton.setText(ResourceUtil.getStringById(R.string.kk_balance_btn_recharge));
                    actionButton.setOnClickListener(v -> onRechargeClick(v));
                }
            } else {
                actionButton.setText(ResourceUtil.getStringById(R.string.kk_buy));
                actionButton.setOnClickListener(v -> onBalanceConfirmClick(v));
            }
        }

        /**
         * With a payment password set, this starts the default login flow. Otherwise it sets the
         * recharge page code and opens payment outside a room.
         */
        private void onRechargeClick(View view) {
            if (MeshowSetting.getInstance().hasPaymentPassword()) {
                Util.startLoginDefault(context);
            } else {
                CommonSetting.getInstance().setRechargePage("100");
                Util.startPaymentWithoutRoom(context);
            }

        }

        /**
         * Passes the current id, multiple and pay method to the listener if one is set, then
         * dismisses the popup.
         */
        private void onConfirmClick(View v) {
            if (listener != null) {
                listener.onConfirm(prop.luckId, multiple, isMoneyPay);
            }
            popupWindow.dismiss();
        }

        /**
         * Same as onConfirmClick; updateButton binds it when tickets are the pay method.
         */
        private void onBalanceConfirmClick(View v) {
            if (listener != null) {
                listener.onConfirm(prop.luckId, multiple, isMoneyPay);
            }
            popupWindow.dismiss();
        }

        private void onDismissClick(View view) {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }

        /**
         * Keeps the view's selected flag and its checkbox image in step.
         */
        private void setCheckIcon(ImageView imageView, boolean selected) {
            if (selected) {
                imageView.setSelected(true);
                imageView.setImageResource(R.drawable.kk_checkbox_selected);
            } else {
                imageView.setSelected(false);
                imageView.setImageResource(R.drawable.kk_checkbox_unselected);
            }
        }

        /**
         * Each multiple handler selects its own tab, clears the other three, stores its multiple
         * and reprices; only the stored value differs between them.
         */
        private void selectMulti1(TextView multiple1TextView, TextView multiple3TextView, TextView multiple6TextView, TextView multiple12TextView, TextView priceTextView, TextView coinTextView, Button actionButton, ImageView moneyCheck, ImageView coinCheck, View view) {
            setTabSelected(multiple1TextView, true);
            setTabSelected(multiple3TextView, false);
            setTabSelected(multiple6TextView, false);
            setTabSelected(multiple12TextView, false);
            this.multiple = 1;
            refreshPrice(priceTextView, coinTextView, actionButton, moneyCheck, coinCheck);
        }

        private void selectMulti3(TextView multiple1TextView, TextView multiple3TextView, TextView multiple6TextView, TextView multiple12TextView,
                                  TextView priceTextView, TextView coinTextView, Button actionButton, ImageView moneyCheck, ImageView coinCheck, View view) {
            setTabSelected(multiple1TextView, false);
            setTabSelected(multiple3TextView, true);
            setTabSelected(multiple6TextView, false);
            setTabSelected(multiple12TextView, false);
            this.multiple = 3;
            refreshPrice(priceTextView, coinTextView, actionButton, moneyCheck, coinCheck);
        }

        private void selectMulti6(TextView multiple1TextView, TextView multiple3TextView, TextView multiple6TextView, TextView multiple12TextView, TextView priceTextView, TextView coinTextView, Button actionButton, ImageView moneyCheck, ImageView coinCheck, View view) {
            setTabSelected(multiple1TextView, false);
            setTabSelected(multiple3TextView, false);
            setTabSelected(multiple6TextView, true);
            setTabSelected(multiple12TextView, false);
            this.multiple = 6;
            refreshPrice(priceTextView, coinTextView, actionButton, moneyCheck, coinCheck);
        }

        private void selectMulti12(TextView multiple1TextView, TextView multiple3TextView, TextView multiple6TextView, TextView multiple12TextView,
                                   TextView priceTextView, TextView coinTextView, Button actionButton, ImageView moneyCheck, ImageView coinCheck, View view) {
            setTabSelected(multiple1TextView, false);
            setTabSelected(multiple3TextView, false);
            setTabSelected(multiple6TextView, false);
            setTabSelected(multiple12TextView, true);
            this.multiple = 12;
            refreshPrice(priceTextView, coinTextView, actionButton, moneyCheck, coinCheck);
        }

        /**
         * Selected tabs get opaque white text and the selected background; unselected tabs get the
         * unselected color and the plain item background.
         */
        public void setTabSelected(TextView tabTextView, boolean selected) {
            if (selected) {
                tabTextView.setSelected(true);
                tabTextView.setTextColor(0xFFFFFFFF);
                tabTextView.setBackground(ResourceUtil.getDrawable2(R.drawable.kk_continue_selected_item_bg));
            } else {
                tabTextView.setSelected(false);
                tabTextView.setTextColor(ResourceUtil.getColor2(R.color.kk_continue_unselected_item));
                tabTextView.setBackground(ResourceUtil.getDrawable2(R.drawable.kk_id_continue_item));
            }
        }


        public void setListener(ContinueLuckIdListener listener) {
            this.listener = listener;
        }

        public boolean isShowing() {
            if (popupWindow != null) {
                return popupWindow.isShowing();
            }
            return false;
        }

        /**
         * Anchors the popup to the bottom of switchView's window, with a y offset of minus the
         * content view's height. A view that has not been laid out yet reports a height of 0,
         * which gives no offset.
         */
        public void showAtBottom(View switchView) {
            popupWindow.showAtLocation(switchView, Gravity.BOTTOM, 0, -popupWindow.getContentView().getHeight());
        }
    }
}
