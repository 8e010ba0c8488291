/*
 * Lists mobile JiFen goods from the server in a two-column grid and lets a logged-in user order
 * one. The user first confirms an exchange in MobileJiFenDialog, which supplies payAccount,
 * balance and remark; until payAccount is set, tapping a goods card reopens that dialog. A goods
 * click is checked against balance and then placed with GetMobileJiFenPlaceOrderReq. A returned
 * checkout URL opens in a web view with request code 1. When that page finishes with RESULT_OK,
 * onActivityResult subtracts pendingMobile from balance and asks the server for the current money.
 * Visitors are sent to UserLogin before any click action.
 */
package com.galmeto.meshow.main.more;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.galmeto.kkannotation.Route;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.WebViewBuilder;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.sns.ErrorCode;
import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.http.parser.RefreshMoneyParser;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.sns.httpnew.reqtask.RefreshMoneyReq;
import com.galmeto.kkcommon.util.KKDialog;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.R;
import com.galmeto.meshow.account.UserLogin;
import com.galmeto.meshow.http.GetMobileJiFenGoodsReq;
import com.galmeto.meshow.http.GetMobileJiFenPlaceOrderReq;
import com.galmeto.meshow.struct.MobileJiFenGoods;
import com.galmeto.meshow.struct.MobileJiFenInfo;
import com.galmeto.meshow.widget.MobileJiFenDialog;

import java.io.Serializable;

/**
 * Registered under the route path /mobileCredit.
 */
@Route(desc = "", path = "/mobileCredit")
public class MobileJiFenGoodsActivity extends BaseActivity {
    private static final String TAG = MobileJiFenGoodsActivity.class.getSimpleName();
    private IRecyclerView goodsList;
    private TextView emptyView;
    private MobileJiFenGoodsAdapter goodsAdapter;
    private AnimProgressBar progressBar;
    private TextView moneyText;
    /**
     * Balance accepted in the exchange dialog. Goods whose mobile value exceeds it are refused,
     * and it drops by pendingMobile after a successful checkout.
     */
    private long balance;
    /**
     * Null or empty until the exchange dialog is confirmed. onGoodsClick uses this to choose
     * between opening the dialog and placing an order.
     */
    private String payAccount;
    /**
     * Message entered in the exchange dialog, sent along with every order.
     */
    private String remark;
    private TextView exchangeButton;
    /**
     * The mobile value of the goods whose checkout page was last opened, kept until
     * onActivityResult reads it.
     */
    private long pendingMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493586);
        // Views must exist before reload, which drives progressBar. showProgress and hideProgress
        // return early if it is still null.
        initViews();
        reload();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViews() {
        initTitleBar(getString(2131823778));
        ImageView imageView = findViewById(R.id.nav_right_button);
        imageView.setImageResource(2131233245);
        imageView.setPadding(0, 0, Util.dpToPxDensity(10), 0);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the FAQ page configured in MeshowServerConfig in the shared web view, with
                // a localized title.
                new WebViewBuilder().setContext(MobileJiFenGoodsActivity.this)
                        .setUrl(MeshowServerConfig.KK_MOBILE_JIFEN_FAQ.getUrl())
                        .setTitle(MobileJiFenGoodsActivity.this.getString(2131824128)).open();
            }
        });
        moneyText = findViewById(R.id.money);
        goodsList = findViewById(R.id.list);
        goodsList.setLayoutManager(new LinearLayoutManager(MobileJiFenGoodsActivity.this));
        goodsList.setLoadMoreEnabled(false);
        // Goods are laid out two per row.
        goodsList.setLayoutManager(new GridLayoutManager(MobileJiFenGoodsActivity.this, 2));
        goodsList.setRefreshEnabled(false);
        goodsList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Only adapter position 0 gets the 20dp top gap. Position 1 sits in the same first
                // row but gets no gap.
                if(parent.getChildAdapterPosition(view) == 0){
                    outRect.top = Util.dpToPxDensity(20);
                }
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
            }
        });
        emptyView = findViewById(R.id.empty);
        progressBar = findViewById(R.id.progress);
        goodsAdapter = new MobileJiFenGoodsAdapter(this);
        goodsList.setIAdapter(goodsAdapter);

        // One listener serves every card. The adapter tags each card with its MobileJiFenGoods,
        // and a view without a tag is ignored.
        goodsAdapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MeshowSetting.getInstance().isVisitor()) {
                    UserLogin.launch(MobileJiFenGoodsActivity.this);
                    return;
                }
                if (view.getTag() != null) {
                    onGoodsClick((MobileJiFenGoods) view.getTag());
                }
            }
        });

        exchangeButton = findViewById(R.id.exchange_button);
        exchangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MeshowSetting.getInstance().isVisitor()) {
                    UserLogin.launch(MobileJiFenGoodsActivity.this);
                    return;
                }
                showExchangeDialog();
            }
        });

        findViewById(R.id.order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MeshowSetting.getInstance().isVisitor()) {
                    UserLogin.launch(MobileJiFenGoodsActivity.this);
                    return;
                }
                startActivity(new Intent(MobileJiFenGoodsActivity.this, MobileJiFenOrdersActivity.class));
            }
        });
        // Starts from an empty list with neither the empty text nor the spinner showing. onCreate
        // then calls reload, which shows the spinner.
        resetGoodsList();
    }

    private void showExchangeDialog() {
        new MobileJiFenDialog.Builder(this)
                .setConfirmListener((payAccount1, balance1, message) -> onExchangeConfirmed(payAccount1, balance1, message))
                .create().show();
    }

    /**
     * Called by the dialog's confirm listener. The new account, balance and message overwrite any
     * earlier choice, so confirming again changes what later orders use. It then refreshes the
     * balance label and the exchange button text, and shows a notice with the same balance.
     */
    private void onExchangeConfirmed(String payAccount, long balance, String message) {
        this.payAccount = payAccount;
        this.balance = balance;
        this.remark = message;
        moneyText.setText(Html.fromHtml(ResourceUtil.getFormattedString(2131823806,
                Util.formatLargeCount(balance))));
        exchangeButton.setText(2131823800);
        KKDialog dialog = new KKDialog.Builder(this)
                .setSubMessage(Html.fromHtml(ResourceUtil.getFormattedString(2131823804,
                        Util.formatLargeCount(this.balance))))
                .setFirstButtonTextRes(2131823237)
                .setHideMessage().create2();

        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // request code 1 is the checkout page opened in placeOrder
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // Example: a balance of 5000 and a checkout for goods with mobile 1000 leave 4000 on
            // screen, before refreshMoney asks the server for the account money. Any other request
            // code, or a result other than RESULT_OK, leaves balance untouched.
            balance -= pendingMobile;
            moneyText.setText(Html.fromHtml(ResourceUtil.getFormattedString(2131823806,
                    Util.formatLargeCount(balance))));
            refreshMoney();
        }
    }

    /**
     * Used for the first load and again by the retry view, so a failed load can be repeated from
     * the same screen.
     */
    private void reload(){
        showProgress();
        loadGoods();
    }

    private void loadGoods() {
        HttpTaskManager.getInstance().enqueueTask(new GetMobileJiFenGoodsReq(this,
                new IHttpCallback<ObjectValueParser<GetMobileJiFenGoodsReq.MobileJiFenGoodsList>>() {
            @Override
            public void onResponse(ObjectValueParser<GetMobileJiFenGoodsReq.MobileJiFenGoodsList> objectValueParser) throws Exception {
                // The spinner is always hidden first. On failure the bar is shown again, this time
                // as a retry view with the error text for the result code.
                hideProgress();
                if (objectValueParser.isSuccess()) {
                    showGoods(objectValueParser.getValue());
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setRetryView(ErrorCode.getErrorMessage(objectValueParser.getResultCode()));
                    progressBar.setRetryClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            reload();
                        }
                    });
                }
            }
        }));
    }

    private void showProgress() {
        if (progressBar == null) return;
        progressBar.setVisibility(View.VISIBLE);
        progressBar.showLoading();
    }

    private void resetGoodsList() {
        if (goodsList == null) return;
        // Passing null with append set to false empties the adapter.
        goodsAdapter.setGoods(null, false);
        emptyView.setVisibility(View.GONE);
        hideProgress();
    }

    private void showGoods(GetMobileJiFenGoodsReq.MobileJiFenGoodsList goods) {
        if (goodsAdapter == null) return;
        // A null response, a null list or an empty list all show the empty text instead of goods.
        if (goods != null && goods.skuList != null && !goods.skuList.isEmpty()) {
            goodsAdapter.setGoods(goods.skuList, false);
        }else{
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgress() {
        if (progressBar == null) return;
        progressBar.hideAll();
        progressBar.setVisibility(View.GONE);
    }

    private void onGoodsClick(MobileJiFenGoods goods) {
        if (goods == null) return;
        // Without a pay account, the exchange dialog is shown instead and nothing is ordered.
        if (TextUtils.isEmpty(payAccount)) {
            showExchangeDialog();
        } else {
            // The check is strictly greater-than. With balance 800, goods with mobile 1000 show a
            // toast and stop, while goods with mobile 800 still go on to placeOrder.
            if (goods.mobile > balance) {
                Util.showShortToastRes(2131823790);
                return;
            }
            placeOrder(goods);
        }
    }

    /**
     * Sends the goods price and productId together with the stored payAccount and remark. The
     * progress bar stays up until the response arrives.
     */
    private void placeOrder(MobileJiFenGoods goods) {
        showProgress();
        HttpTaskManager.getInstance().enqueueTask(new GetMobileJiFenPlaceOrderReq(this,
                goods.price,
                goods.productId,
                payAccount,
                remark,
                new IHttpCallback<ObjectValueParser<MobileJiFenInfo>>() {
                    @Override
                    public void onResponse(ObjectValueParser<MobileJiFenInfo> objectValueParser) throws Exception {
                        hideProgress();
                        if (objectValueParser.isSuccess()) {
                            if (!TextUtils.isEmpty(objectValueParser.getValue().checkout)) {
                                // Recorded before the page opens so that onActivityResult knows
                                // how much to subtract. Request code 1 routes the web view's
                                // result back there.
                                pendingMobile = goods.mobile;
                                new WebViewBuilder().setContext(MobileJiFenGoodsActivity.this)
                                        .setUrl(objectValueParser.getValue().checkout)
                                        .setTitle(MobileJiFenGoodsActivity.this.getString(2131823778))
                                        .start(1);
                            } else if (!TextUtils.isEmpty(objectValueParser.getValue().message)) {
                                // A success without a checkout URL only shows the server message,
                                // if there is one. Nothing is subtracted from balance.
                                Util.showShortToastAsync(objectValueParser.getValue().message);
                            }
                        } else {
                            // On failure, a server message takes priority. Otherwise three
                            // specific result codes each map to their own toast, and any other
                            // code shows nothing.
                            if (!TextUtils.isEmpty(objectValueParser.getValue().message)) {
                                Util.showShortToastAsync(objectValueParser.getValue().message);
                            }else {
                                if (objectValueParser.getResultCode() == 30003033) {
                                    Util.showShortToastRes(2131827393);
                                } else if (objectValueParser.getResultCode() == 30001008) {
                                    Util.showShortToastRes(2131827392);
                                } else if (objectValueParser.getResultCode() == 20001008) {
                                    Util.showShortToastRes(2131827394);
                                }
                            }
                        }
                    }
                }
        ));
    }

    /**
     * Asks the server for the current money and hands the response to updateMoney. Called only
     * after a successful checkout.
     */
    private void refreshMoney() {
        HttpTaskManager.getInstance().enqueueTask(new RefreshMoneyReq(new IHttpCallback<RefreshMoneyParser>() {
            @Override
            public void onResponse(RefreshMoneyParser refreshMoneyParser) throws Exception {
                updateMoney(refreshMoneyParser);
            }
        }, 0L));
    }

    private void updateMoney(RefreshMoneyParser refreshMoneyParser) {
        long code = refreshMoneyParser.getResultCode();
        // These two result codes skip the update altogether. Of the remaining codes, only result
        // code 0 with a non-empty money string is used.
        if (code != 30001005L && code != 30001007L) {
            if (code == 0L && !TextUtils.isEmpty(refreshMoneyParser.money)) {
                try {
                    long money = Long.parseLong((refreshMoneyParser.money));
                    // Stored money is only ever raised. With 300 stored, a server value of "500"
                    // stores 500 and sends the dump message with that string and 0. With 800
                    // stored, the same "500" changes nothing.
                    if (CommonSetting.getInstance().getMoney() < money) {
                        CommonSetting.getInstance().setMoney(money);
                        // dump up money
                        HttpMessageDump.getInstance().sendImmediate(10005030,
                                new Serializable[]{refreshMoneyParser.money, 0});
                    }
                } catch (NumberFormatException e) {
                    // A money string that is not a whole number is logged as a warning and
                    // otherwise ignored.
                    Log.logWarning(TAG, e.getMessage());
                }
            }
        }

    }
}
