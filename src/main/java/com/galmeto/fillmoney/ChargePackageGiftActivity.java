/*
 * Lets the user pick a charge package and passes the chosen amount on. showPackages shows nothing
 * without a charge config, fetches packages when the config has none, and otherwise fills the
 * list. After a successful fetch the packages are stored in the shared ConfigManager config, and
 * showPackages runs again and now finds them. A click either opens PaymentMethods for the current
 * room or returns the amount to the caller.
 */
package com.galmeto.fillmoney;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.FromWhereActivity;
import com.galmeto.kkcommon.cfg.ChargeConfig;
import com.galmeto.kkcommon.cfg.ChargePackageInfo;
import com.galmeto.kkcommon.cfg.ConfigManager;
import com.galmeto.kkcommon.net.task.RequestDispatcher;
import com.galmeto.kkcommon.net.task.ResponseListener;
import com.galmeto.kkcommon.util.ToastUtil;
import com.galmeto.kkcommon.widget.LoadingDialog;
import com.galmeto.kkfillmoney.R;
import com.galmeto.meshow.fillmoney.PaymentMethods;
import com.galmeto.pay.parser.ChargePackageParser;
import com.galmeto.pay.request.ChargePackageReq;

public class ChargePackageGiftActivity extends FromWhereActivity {

    ListView packageList;
    PackageAdapter adapter;

    protected LoadingDialog loadingDialog;

    /**
     * Room from the PaymentMethods.roomid extra; 0 means no room, so a pick is returned as a
     * result instead of starting payment.
     */
    private long roomId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        roomId = getIntent().getLongExtra("PaymentMethods.roomid", 0);
        setContentView(R.layout.kk_charge_package);
        initViews();
        showPackages();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void showPackages() {
        ChargeConfig packageConfig = ConfigManager.getInstance().getChargeConfig();
        if (packageConfig == null) {
            return;
        }

        // Missing packages trigger a fetch. onPackagesLoaded calls back here only after success,
        // so a failed fetch shows a toast and does not repeat.
        if (packageConfig.getPackages() == null) {
            fetchPackages();
            return;
        }

        //显示列表
        adapter = new PackageAdapter(this);
        packageList.setAdapter(adapter);
        // The click relies on each row's view tag holding its amount as an Integer, which the cast
        // unboxes.
        adapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a room, open PaymentMethods with the amount and close; without one, hand
                // the amount back under the money extra.
                if (roomId > 0) {
                    Intent intent = new Intent(ChargePackageGiftActivity.this, PaymentMethods.class);
                    intent.putExtra("PaymentMethods.roomid", roomId);
                    intent.putExtra("money", (int) view.getTag());
                    startActivity(intent);
                    finish();
                } else {
                    Intent data = new Intent();
                    data.putExtra("money", (int) view.getTag());
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
    }

    private void fetchPackages() {
        showLoading();
        RequestDispatcher.getInstance().addTask(new ChargePackageReq(new ResponseListener<ChargePackageParser>() {
            @Override
            public void onResponse(ChargePackageParser result) throws Exception {
                if (result.getErrorCode() == 0) {
                    ChargePackageInfo packageConfig = result.packages;
                    ConfigManager packageConfigService = ConfigManager.getInstance();
                    ChargeConfig packageDetails = packageConfigService.getChargeConfig();
                    // Writes into the shared config, so later opens find the packages without
                    // fetching.
                    packageDetails.setPackages(packageConfig);
                    onPackagesLoaded(true);
                } else {
                    onPackagesLoaded(false);
                }
            }
        }));
    }

    /**
     * Reuses one LoadingDialog, dismissing it if it is showing before showing it again.
     */
    private void showLoading() {
        dismissLoading();
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    protected void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }
    private void initViews() {
        TextView mTitleTextView = (TextView) findViewById(R.id.kk_title_text);
        mTitleTextView.setText(R.string.kk_charge_title);
        findViewById(R.id.left_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        packageList = (ListView) findViewById(R.id.packageList);
    }

    public void onPackagesLoaded(boolean success) {
        dismissLoading();
        if (success) {
            showPackages();
        } else {
            ToastUtil.showToast(ChargePackageGiftActivity.this, R.string.kk_load_failed);
        }
    }

}
