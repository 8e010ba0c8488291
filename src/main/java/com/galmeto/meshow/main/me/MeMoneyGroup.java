/*
 * Drives the wallet part of the "me" screen: it shows the balance, a nobility label, a badge, a
 * hint and three entry points. The constructor looks up the views first, then queues a
 * nobility-state request and a data-perfection request through HttpTaskManager. The nobility
 * callback writes isNobility and the status label. Balance text comes from the money stored in
 * MeshowSetting or from an app message, and it always passes through updateBalance. Clicks on the
 * four wired views go to one onClick, which sends visitors to login and signed-in users to the
 * matching page.
 */
package com.galmeto.meshow.main.me;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.WebViewBuilder;
import com.galmeto.kkcommon.cfg.AppConfig;
import com.galmeto.kkcommon.protect.TeenagerManager;
import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.AppMsgParser;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.R;
import com.galmeto.meshow.account.UserLogin;
import com.galmeto.meshow.http.GetDataPerfectionReq;
import com.galmeto.meshow.http.GetNobilityStateReq;
import com.galmeto.meshow.main.more.MyMoneyActivity;
import com.galmeto.meshow.struct.NobilityState;
import com.galmeto.meshow.welfare.WelfareActivity;

class MeMoneyGroup implements View.OnClickListener, TeenagerManager.TeenagerState {
    private Context context;
    private TextView hintText;
    TextView statusText;
    private TextView balanceText;
    private View rootView;
    private ImageView badgeImage;
    private View extraView;
    /**
     * Set from the nobility response and cleared by reset. Other classes in the package can read
     * or write it.
     */
    boolean isNobility = false;

    /**
     * initViews must run before the requests are queued, because the nobility callback and the
     * update methods use statusText and balanceText.
     */
    MeMoneyGroup(Context context, View view) {
        this.context = context;
        this.rootView = view;
        initViews();
        loadNobilityState();
        loadDataPerfection();
    }

    private void loadDataPerfection() {
        // The callback only evaluates parser.isSuccess(). This class stores nothing from the
        // response.
        GetDataPerfectionReq req = new GetDataPerfectionReq(context, parser -> parser.isSuccess());
        HttpTaskManager.getInstance().enqueueTask(req);
    }
    private void loadNobilityState() {
        // Visitors get no request, so the status label keeps its current text. updateVisitorState
        // sets the buy label for them instead.
        if (CommonSetting.getInstance().isVisitor()) {
            return;
        }
        GetNobilityStateReq req = new GetNobilityStateReq(context, new IHttpCallback<ObjectValueParser<NobilityState>>() {
            @Override
            public void onResponse(ObjectValueParser<NobilityState> response) throws Exception {
                if (response.isSuccess()) {
                    // Any positive nobilityState counts as nobility. For example, 2 selects
                    // kk_nobility_card, while 0 or a negative value selects kk_nobility_buy.
                    if (response.getValue().nobilityState > 0) {
                        isNobility = true;
                    } else {
                        isNobility = false;
                    }
                    // The label changes only on a successful response. After a failure, the
                    // previous text stays.
                    statusText.setText(isNobility ? R.string.kk_nobility_card : R.string.kk_nobility_buy);
                }
            }
        });
        HttpTaskManager.getInstance().enqueueTask(req);
    }
    private void initViews() {
        RelativeLayout vipLayout = (RelativeLayout) rootView.findViewById(R.id.vip_layout);
        hintText = (TextView) rootView.findViewById(R.id.hint);
        balanceText = (TextView) rootView.findViewById(R.id.balance);
        extraView = rootView.findViewById(R.id.extra);
        RelativeLayout coupIcon = (RelativeLayout) rootView.findViewById(R.id.coupon_icon);
        RelativeLayout welfareLayout = (RelativeLayout)rootView.findViewById(R.id.welfare_icon);
        statusText = (TextView) rootView.findViewById(R.id.status_text);

        // The welfare entry is visible only when the config status is exactly 1. Any other value
        // removes it from the layout with GONE.
        if (AppConfig.getInstance().getConfig().getStatus() == 1) {
            welfareLayout.setVisibility(View.VISIBLE);
        } else {
            welfareLayout.setVisibility(View.GONE);
        }

        badgeImage = (ImageView) rootView.findViewById(R.id.badge);
        // The badge starts hidden. Only setBadgeVisible turns it on.
        badgeImage.setVisibility(View.GONE);

        // This object listens for all four views, and onClick tells them apart by view id.
        rootView.findViewById(R.id.status).setOnClickListener(this);
        vipLayout.setOnClickListener(this);
        coupIcon.setOnClickListener(this);
        welfareLayout.setOnClickListener(this);
    }

    public void setBadgeVisible(boolean isVisible) {
        if (isVisible) {
            badgeImage.setVisibility(View.VISIBLE);
        } else {
            badgeImage.setVisibility(View.GONE);
        }
    }

    void updateBalance(long money) {
        // Guards calls that may arrive before balanceText is bound.
        if (balanceText == null) {
            return;
        }
        // Only a positive amount is shown as a number, formatted for the locale. A zero or
        // negative amount shows the kk_stay_tuned placeholder, so reset's updateBalance(0) ends up
        // here.
        if (money > 0) {
            balanceText.setText(Util.formatNumberLocale(money));
        } else {
            balanceText.setText(context.getString(R.string.kk_stay_tuned));
        }
    }

    void refreshBalance() {
        updateBalance(MeshowSetting.getInstance().getMoney());
    }

    void updateVisitorState() {
        // Visitors get both placeholders and no request. Signed-in users re-query the nobility
        // state, which updates the label when the response arrives.
        if (MeshowSetting.getInstance().isVisitor()) {
            balanceText.setText(context.getString(R.string.kk_stay_tuned));
            statusText.setText(R.string.kk_nobility_buy);
        } else {
            loadNobilityState();
        }
    }


    void onResume() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vip_layout: {
                if (MeshowSetting.getInstance().isVisitor()) {
                    UserLogin.launch(context);
                } else {
                    Intent i = new Intent(context, MyMoneyActivity.class);
                    context.startActivity(i);
                }
                // This event is logged for visitors and signed-in users alike. In the other cases,
                // visitors return before any event is logged.
                MeshowUtilActionEvent.insertFilteredParams("217", "21718");
                break;
            }
            case R.id.coupon_icon: {
                if(MeshowSetting.getInstance().isVisitor()) {
                    UserLogin.launch(context);
                    return;
                }
               // Opens the shop page in a web view, titled with the mall string.
               new WebViewBuilder()
                       .setContext(context)
                       .setUrl(MeshowServerConfig.KK_SHOP_VIP_URL.getUrl())
                       .setTitle(context.getString(R.string.kk_me_show_mall))
                       .open();

                MeshowUtilActionEvent.insertNormalPage(context, "217", "21707");
            }
            break;
            case R.id.welfare_icon: {
                if (MeshowSetting.getInstance().isVisitor()) {
                    UserLogin.launch(context);
                    return;
                }
                Intent intent = new Intent(context, WelfareActivity.class);
                context.startActivity(intent);
                MeshowUtilActionEvent.insertNormalPage(context, "217", "21706");
                break;
            }
            case R.id.status: {
                if (MeshowSetting.getInstance().isVisitor()) {
                    UserLogin.launch(context);
                    return;
                }
                Util.openNobilityPageDefault(context);
                MeshowUtilActionEvent.insertParams("217", "21713", "param", "0");
            }
            break;
        }
    }

    public void onStop() {
    }

    void onDestroy() {
    }

    void updateBalanceFromMsg(AppMsgParser appMsgParser) {
        try {
            // Long.parseLong throws NumberFormatException for null or non-numeric text. The catch
            // below then leaves both the stored money and the label unchanged.
            long money = Long.parseLong(appMsgParser.getMessage2());
            // The message carries the new balance: e.g. stored 500 and message 300 stores and
            // shows 300, while a message of 800 stores and shows 800.
            if (MeshowSetting.getInstance().getMoney() != money) {
                MeshowSetting.getInstance().setMoney(money);
                updateBalance(money);
            } else {
                // In this branch the stored value equals the parsed one, so the label is redrawn
                // without writing to the setting.
                updateBalance(MeshowSetting.getInstance().getMoney());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public void hideHint() {
        hintText.setVisibility(View.GONE);
    }

    public void hideView() {
        rootView.setVisibility(View.GONE);
    }

    void reloadPerfection() {
        loadDataPerfection();
    }

    void showBalance() {
        updateBalance(MeshowSetting.getInstance().getMoney());
    }

    void showTip() {
        hintText.setVisibility(View.VISIBLE);
    }

    void reset() {
        // Only the flag and the label are reset. The money stored in MeshowSetting is left as it
        // is, and the label shows the placeholder because 0 is not positive.
        isNobility = false;
        updateBalance(0);
    }

    void hideOptionalViews() {
        setOptionalVisibility(View.GONE);
    }

    void showOptionalViews() {
        setOptionalVisibility(View.VISIBLE);
    }

    /**
     * Looks the three entry containers up by id on every call. They are the same views initViews
     * wired for clicks.
     */
    private void setOptionalVisibility(int visibility) {
        rootView.findViewById(R.id.vip_layout).setVisibility(visibility);
        rootView.findViewById(R.id.coupon_icon).setVisibility(visibility);
        rootView.findViewById(R.id.welfare_icon).setVisibility(visibility);
    }
}
