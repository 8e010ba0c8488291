/*
 * Shows the user's coin balance screen and keeps it current from three sources. The first is the
 * cached money value in MeshowSetting. The second is requests queued on HttpTaskManager for the
 * mall balance, nobility points and invoice support. The third is pushed messages that
 * HttpMessageDump delivers to onResponse. onCreate builds the views and registers for pushes,
 * onResume requests the remote values again each time the screen returns, and onDestroy
 * unregisters. Request callbacks write straight into views bound in initViews, so initViews must
 * run before any request is queued.
 */
package com.galmeto.meshow.main.more;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.WebViewBuilder;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.cfg.AppConfig;
import com.galmeto.kkcommon.db.ConfigMapDatabase;
import com.galmeto.kkcommon.pop.LuckyDrawPanPop;
import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.AppMsgParser;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.http.parser.SingleValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.util.KKDialog;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.UrlChecker;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.R;
import com.galmeto.meshow.http.GetInvoiceSupportReq;
import com.galmeto.meshow.room.sns.req.GetKMoneyBalanceReq;
import com.galmeto.meshow.room.sns.req.GetUserNobilityReq;
import com.galmeto.meshow.room.struct.KMoneyBalanceInfo;
import com.galmeto.meshow.room.struct.KMoneyBanalceData;
import com.galmeto.meshow.room.struct.Nobility;

/**
 * Registers itself as the IHttpCallback<Parser> for pushed messages, so onResponse below handles
 * broadcasts, while the activity's own requests use separate callbacks.
 */
public class MyMoneyActivity extends BaseActivity implements View.OnClickListener, com.galmeto.kkcommon.sns.httpnew.IHttpCallback<Parser> {

	private static final String TAG=MyMoneyActivity.class.getSimpleName();
	private TextView balanceText;
	private View placeholderView;
	private TextView secondaryText;
	private TextView nobilityPointText;
	private KKDialog invoiceDialog;
	
	/**
	 * Becomes true once a coin-count push has been parsed without error.
	 */
	private boolean balanceChanged = false;
	/**
	 * Key returned by HttpMessageDump on registration, kept so onDestroy can unregister exactly
	 * this callback; null while not registered.
	 */
	private String httpDumpId;
    private LuckyDrawPanPop luckyDrawPop;
    
    /** 是否在回到前台后重新加载*/
    private boolean needsRefresh = false;
    protected void onCreate(android.os.Bundle bundle) {
    	super.onCreate(bundle);
        setContentView(R.layout.kk_my_money);
        initViews();
        // The cached value from MeshowSetting appears at once, before any network result; pushes
        // replace it later.
        refreshBalance();
        // Registers only when no key is held, so the activity is not subscribed twice.
        if (httpDumpId == null) {
			httpDumpId = HttpMessageDump.getInstance().registerCallbackReturnKey(this);
		}
    };
    
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
		// Unregistering and clearing the key stops pushes from reaching the finished activity, and
		// a repeat call then does nothing.
		if (null != httpDumpId) {
			HttpMessageDump.getInstance().unregisterCallbackAsync(httpDumpId);
			httpDumpId = null;
		}
		
		if (luckyDrawPop != null) {
			luckyDrawPop.release();
		}
    }

    protected void onResume() {
		super.onResume();
		// The lucky-draw popup is reloaded only while its window exists and is showing.
		if (luckyDrawPop != null && luckyDrawPop.getPopWindow() != null && luckyDrawPop.getPopWindow().isShowing()) {
			luckyDrawPop.reload();
		}
		// Each return to the foreground requests the mall balance and nobility points again, with
		// the two empty hooks in the same order that onResponse uses.
		loadKMoneyBalance();
		refreshExtraB();
		loadNobility();
		refreshExtraA();
		// The flag is cleared after the hook runs, so onPendingRefresh fires once each time the
		// flag is set.
		if (needsRefresh) {
			onPendingRefresh();
			needsRefresh = false;
		}
		// A missing or empty value shows the notice; the nobility_arrow click stores "true", which
		// hides it from the next resume on.
		String tips = ConfigMapDatabase.getInstance().getString2("nobility_tips");
		if (TextUtils.isEmpty(tips))
			findViewById(R.id.nobility_notice).setVisibility(View.VISIBLE);
		else 
			findViewById(R.id.nobility_notice).setVisibility(View.GONE);

    };

	/**
	 * Empty public hook, run from onResume or a refresh push only while needsRefresh is set.
	 */
	public void onPendingRefresh() {};

	private void refreshExtraA() {}

	private void refreshExtraB() {}

    @Override
    public void onClick(View view) {
    	switch(view.getId()){
    	case R.id.button_money_topup:
    		//我的余额返回充值页面
			CommonSetting.getInstance().setRechargePage("100");
			Util.openRecharge(this);
			MeshowUtilActionEvent.insertNormalPage(this, "217",  "21705");
    		break;
    	case R.id.buy_kcoin_num:
    		 Util.openBuyKCoin(this);
    		 break;
    	 case R.id.nobility_arrow:
    		  Util.openNobility(this);
    		  //不再提示
    		  ConfigMapDatabase.getInstance().putValue("nobility_tips", "true");
    		 break;
    	case R.id.records_detail:
    		Intent intent = new Intent(this,IncomeExpenditureDetailActivity.class);  
        	startActivity(intent);
        	break;
    	case R.id.records_mobile:
    		Intent intent2 = new Intent(this, MobileJiFenGoodsActivity.class);
    		startActivity(intent2);
    		break;
    	case R.id.records_charge:
    		Intent intent1 = new Intent(this, ChargeHistoryActivity.class);
    		startActivity(intent1);
    		break;
    		case R.id.button_invoice_apply:
    			// The click only queues the support check; whether a page or a dialog follows is
    			// decided in loadInvoiceSupport.
    			loadInvoiceSupport();
				break;
    		case R.id.button_invoice_history:
				// The history URL is the configured base URL with userId and token appended as
				// query parameters, the same pattern the invoice page uses.
				new WebViewBuilder().setContext(this)
						.setUrl(MeshowServerConfig.KK_INVOICE_HISTORY_URL.getUrl() + "?userId="
								+ MeshowSetting.getInstance().getUserId() + "&token=" + MeshowSetting.getInstance().getToken())
						.setTitle(ResourceUtil.getStringById(R.string.kk_invoice_history))
						.open();
			break;
	
    	}
    
    }

   /**
     * 初始化原生按钮
     */
    private void initViews(){

    	placeholderView = findViewById(R.id.placeholder);
    	// The title bar's back action closes the activity and records a page event.
    	initTitleBar(getString(R.string.kk_charge_balance),new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();	
				MeshowUtilActionEvent.insertNormalPage(MyMoneyActivity.this, "160", "98");				
			}
		}, null);
    	balanceText = (TextView) findViewById(R.id.kk_balance_number);
    	
    	// The mall entry starts hidden and becomes visible only after applyBalance receives a
    	// usable balance.
    	mallEntry = (RelativeLayout) findViewById(R.id.exchange_hlyj_layout);
    	mallEntry.setVisibility(View.GONE);
    	mallEntry.setOnClickListener(v -> openMall(v));
    	mallBalanceText = (TextView) findViewById(R.id.exchange_hlyj_num);

    	findViewById(R.id.button_money_topup).setOnClickListener(this);
    	findViewById(R.id.buy_kcoin_num).setOnClickListener(this);
    	secondaryText = (TextView) findViewById(R.id.kk_balance_non_number);
    	findViewById(R.id.nobility_arrow).setOnClickListener(this);
    	nobilityPointText = (TextView)findViewById(R.id.nobility_point);
    	findViewById(R.id.records_detail).setOnClickListener(this);
    	findViewById(R.id.records_mobile).setOnClickListener(this);
    	// The mobile points row follows the app config flag as read here at creation.
    	if (AppConfig.getInstance().getConfig().isMobileJiFenEnabled()) {
			findViewById(R.id.records_mobile).setVisibility(View.VISIBLE);
    	} else {
    		findViewById(R.id.records_mobile).setVisibility(View.GONE);
    	}
    	findViewById(R.id.records_charge).setOnClickListener(this);
		findViewById(R.id.button_invoice_apply).setOnClickListener(this);
		findViewById(R.id.button_invoice_history).setOnClickListener(this);

    }

    /**
     * The null guard covers calls made before initViews has bound the view.
     */
    private void showBalance(long number) {
    	TextView textView = balanceText;
        if (null == textView)
            return;
        textView.setText(Util.formatNumber(number));
    	
    }
    
    private void loadNobility() {
    	GetUserNobilityReq req = new GetUserNobilityReq(MyMoneyActivity.this, new IHttpCallback<ObjectValueParser<Nobility>>() {
			
			@Override
			public void onResponse(ObjectValueParser<Nobility> t) throws Exception {
				// A failed response leaves the previous points text in place, and showNobility
				// also ignores a null value.
				if(t.isSuccess()){
					showNobility(t.getValue());
				}				
			}
		});
    	HttpTaskManager.getInstance().enqueueTask(req);
    }
    
    private void showNobility(Nobility nobility) {
    	if (null == nobilityPointText || null == nobility)
    		return ;
    	nobilityPointText.setText(Util.formatNumber(nobility.userNobilityPoint));
    }

    private void loadInvoiceSupport() {
		GetInvoiceSupportReq req = new GetInvoiceSupportReq(MyMoneyActivity.this,
				new IHttpCallback<SingleValueParser<Boolean>>() {
					@Override
					public void onResponse(SingleValueParser<Boolean> parser) throws Exception {
						if (!parser.isSuccess()) {
							return;
						}
						// true opens the invoice web page with userId and token in the query, and
						// false shows the maintenance dialog; a failed request shows nothing.
						if (parser.getValue()) {
							new WebViewBuilder().setContext(MyMoneyActivity.this)
									.setUrl(MeshowServerConfig.KK_INVOICE_URL.getUrl() + "?userId="
											+ MeshowSetting.getInstance().getUserId() + "&token="
											+ MeshowSetting.getInstance().getToken())
									.setTitle(ResourceUtil.getStringById(R.string.kk_invoice_page))
									.open();
						} else {
							showInvoiceDialog();
						}
					}
				});
		HttpTaskManager.getInstance().enqueueTask(req);
	}

	private void showInvoiceDialog() {
		// A dialog that is still showing is dismissed before a new one is built, so repeated taps
		// do not stack two dialogs.
		if (null != invoiceDialog && invoiceDialog.isShowing()) {
			invoiceDialog.dismiss();
		}
		invoiceDialog = new KKDialog.Builder(this).setMessageRes(R.string.kk_invoice_system_maintaining).setFirstButtonTextRes(R.string.kk_i_know)
				.setHideMessage()
				.setCancelable(true).setCancelableOnTouchOutside(Boolean.TRUE)
				.create2();
		invoiceDialog.show();
	}

	@Override
	public void onResponse(Parser t) throws Exception {
		// Dispatches on the code of each pushed parser; codes not listed fall to default and are
		// ignored.
		switch ((t.getExpectedCode())) {
			// Shows the stored money again and repeats the same reload sequence that onResume
			// runs.
			case -65501:
				showBalance(MeshowSetting.getInstance().getMoney());
				//刷新k币余额
				loadKMoneyBalance();
				
				refreshExtraB();
				loadNobility();
				refreshExtraA();
				if (needsRefresh) {
					onPendingRefresh();
					needsRefresh = false;
				}
				break;
			
			// Closes the screen when a push with this code arrives.
			case -65516:
				finish();
				break;
			// The pushed value is the new coin count. The stored balance follows it either way:
			// a cached 500 with a push of 300 stores and shows 300, and a push of 800 stores and
			// shows 800.
			case 10005030:
				// The cast relies on pushes with this code arriving as AppMsgParser; a non-numeric
				// message is caught below and leaves the balance and balanceChanged as they were.
				AppMsgParser parser = (AppMsgParser)t;
				try {
					long coins = Long.parseLong(parser.getMessage2());
					if(MeshowSetting.getInstance().getMoney() != coins) {
						MeshowSetting.getInstance().setMoney(coins);
						showBalance(coins);
					}
					else
						showBalance(MeshowSetting.getInstance().getMoney());
					balanceChanged = true;
				} catch (NumberFormatException e) { e.printStackTrace(); }
				
				break;
			default:
				break;
		}
	}
	
	private String mallGoToUrl;
	private RelativeLayout mallEntry;
	private TextView mallBalanceText;
	/**获取 K+商城余额 */
	private void loadKMoneyBalance() {
		// Hiding the entry before each request means a failed or unusable response leaves it
		// hidden instead of showing an older balance.
		mallEntry.setVisibility(View.GONE);
		GetKMoneyBalanceReq req = new GetKMoneyBalanceReq(this, e -> applyBalance(e));
		HttpTaskManager.getInstance().enqueueTask(req);
	}

	private void applyBalance(ObjectValueParser e) throws Exception {
		if (!e.isSuccess() ){
			return;
		}

		try{

			KMoneyBalanceInfo mBalanceInfo = ((KMoneyBanalceData)e.getValue()).data;
			// All three checks must pass to show the entry: data present, kcoin above zero and a
			// non-empty mall URL. For example, kcoin 0 keeps the entry hidden even when a URL is
			// present. A null extraInfo throws inside the try and is swallowed, which also keeps
			// it hidden.
			if (mBalanceInfo != null && mBalanceInfo.kcoin > 0 && !TextUtils.isEmpty(mBalanceInfo.extraInfo.mallGoToUrl)) {
				mallEntry.setVisibility(View.VISIBLE);
				mallBalanceText.setText(Util.formatNumber(mBalanceInfo.kcoin));
				// The URL is stored only when the entry is made visible, so a visible entry always
				// has a URL from the response that showed it.
				mallGoToUrl = mBalanceInfo.extraInfo.mallGoToUrl;
			}

		} catch (Exception ignore) {

		}
	}

	private void openMall(View v) {
		// The stored URL is handed to UrlChecker, and the page opens through its callback with the
		// URL that callback receives.
		UrlChecker.INSTANCE.checkUrl(mallGoToUrl, null, null, url -> openExchangeWeb(url));
	}

	private void openExchangeWeb(String url) {
		// The exchange page gets an action button, titled from resources, that points at the
		// configured exchange URL.
		new WebViewBuilder().setContext(this).setUrl(url)
				.setActionTitle(ResourceUtil.getStringById(R.string.kk_exchange)).setActionUrl(MeshowServerConfig.K_MONEY_EXCHANGE_URL.getUrl())
				.open();
	}

	/**
	 * Shows the cached money value without making any request.
	 */
	private void refreshBalance() {
		showBalance(MeshowSetting.getInstance().getMoney());
	}

}
