/*
 * Shows the outcome of a completed top-up: it reads the amount, an optional package, grade and two
 * activity records from the launching intent's extras, then reveals only the views whose data is
 * present. initViews must run before showPaySuccessInfo, because the latter writes into the view
 * fields the former looks up. The banner and the gift row each open an ActionWebview page for
 * their activity record and then close this screen. Every close goes through the overridden
 * finish, which reports RESULT_OK to the caller.
 */
package com.galmeto.fillmoney;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.image.load.ImageLoader;
import com.galmeto.kkcommon.activity.FromWhereActivity;
import com.galmeto.kkcommon.struct.ActivityInfo;
import com.galmeto.kkcommon.charge.GradeInfo;
import com.galmeto.kkcommon.charge.PackageInfo;
import com.galmeto.kkcommon.charge.GiftItem;
import com.galmeto.kkcommon.KKSettings;
import com.galmeto.kkcommon.util.ToastUtil;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.kkcommon.util.StatUtils;
import com.galmeto.kkfillmoney.R;
import com.galmeto.meshow.ActionWebview;

public class PaySuccessActivity extends FromWhereActivity {
	/**
	 * Read from the "xiubi" extra; it stays 0 when the intent has no extras, so the amount line
	 * then shows a formatted zero.
	 */
	private long xiubiAmount;

	private PackageInfo packageInfo;

	private GradeInfo gradeInfo;

	private TextView moneyNumView;
	private TextView contributionView;
	private TextView giftView;
	private TextView rightButtonText;

	private LinearLayout giftLayout;

	private ImageView bannerView;

	/**
	 * Source of the banner image and of the page the banner opens.
	 */
	private ActivityInfo otherActivity;

	private ActivityInfo firstChargeActivity;

	private View giftContainer;

	private final String tag = PaySuccessActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_charge_success_layout);

		// Order matters: showPaySuccessInfo dereferences moneyNumView, giftLayout and the other
		// views that initViews looks up.
		initViews();
		showPaySuccessInfo();
	}

	private void showPaySuccessInfo() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			xiubiAmount = bundle.getLong("xiubi");
			packageInfo = (PackageInfo) bundle.getSerializable("package");
			gradeInfo = (GradeInfo) bundle.getSerializable("grade");
			otherActivity = (ActivityInfo) bundle.getSerializable("mOtherActivity");
			firstChargeActivity = (ActivityInfo) bundle.getSerializable("mFirstChargeActivity");
		}

		moneyNumView.setText(ToastUtil.formatMoney(xiubiAmount));

		// The banner divider appears only when neither a package nor a grade came in.
		if (packageInfo == null && gradeInfo == null)
			findViewById(R.id.kk_pay_success_banner_line).setVisibility(View.VISIBLE);

		// 有贡献值、礼包，并且有首冲活动
		if (gradeInfo != null && packageInfo != null && firstChargeActivity != null) {
			findViewById(R.id.kk_pay_success_gift_view).setVisibility(View.VISIBLE);
		}

		// 有礼包并且有首冲活动
		if (packageInfo != null && firstChargeActivity != null) {
			Logger.log(tag, "" + packageInfo.name);
			giftLayout.setVisibility(View.VISIBLE);
			giftView.setText(getString(R.string.kk_pay_success_gift) + packageInfo.name
					+ getString(R.string.kk_pay_success_gift_package));
			// Opening the activity page also finishes this screen, so the caller receives
			// RESULT_OK through the overridden finish.
			giftLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(PaySuccessActivity.this, ActionWebview.class);
					intent.putExtra("ActionWebview.url", firstChargeActivity.url);
					intent.putExtra("ActionWebview.title", getString(R.string.activity_notify));
					intent.putExtra("com.galmeto.meshow.ActionWebview.shareContent", firstChargeActivity.shareContent);
					intent.putExtra("com.galmeto.meshow.ActionWebview.shareImageUrl", firstChargeActivity.shareImageUrl);
					intent.putExtra("com.galmeto.meshow.ActionWebview.shareUrl", firstChargeActivity.shareUrl);
					PaySuccessActivity.this.startActivity(intent);
					PaySuccessActivity.this.finish();
				}
			});

			// 更新本地保存的对应礼包状态
			for (GiftItem gi : KKSettings.getInstance().getGiftList()) {
				if (gi.id == packageInfo.id) {
					gi.state = 1;
				}
			}
		}

		if (gradeInfo != null) {
			contributionView.setVisibility(View.VISIBLE);
			findViewById(R.id.kk_pay_success_gift_line).setVisibility(View.VISIBLE);

			// Contribution is the amount times percent/100, cut toward zero by the long cast: 1000
			// at percent 5 gives 1000 × 0.05f = 50, and 333 at percent 3 gives 9.99, which becomes
			// 9.
			long contribution = (long) (xiubiAmount * (gradeInfo.percent / 100.0f));
			contributionView.setText(getString(R.string.kk_grade_plus) + ToastUtil.formatMoney(contribution)
					+ getString(R.string.kk_grade_money_arrive));
		}

		// The banner image loads only when an activity record is present; otherwise the view keeps
		// its layout content.
		if (otherActivity != null)
			ImageLoader.with(this).load(otherActivity.imageUrl).build().into(bannerView);
	}

	private void initViews() {
		// With the left button hidden, the right-hand finish text is the on-screen way out.
		findViewById(R.id.left_bt).setVisibility(View.GONE);
		((TextView) findViewById(R.id.kk_title_text)).setText(R.string.kk_charge_result);

		rightButtonText = (TextView) findViewById(R.id.right_bt_text);
		rightButtonText.setText(R.string.kk_finish);
		rightButtonText.setTextColor(getResources().getColor(R.color.kk_474747));
		rightButtonText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Routes the finish button through the same path as the system back key.
				onBackPressed();
			}
		});

		moneyNumView = (TextView) findViewById(R.id.kk_pay_success_money_num);
		contributionView = (TextView) findViewById(R.id.kk_pay_success_money_contribution);
		giftView = (TextView) findViewById(R.id.kk_pay_success_money_gift);
		giftLayout = (LinearLayout) findViewById(R.id.kk_pay_success_gift_ll);

		giftContainer = findViewById(R.id.kk_pay_success_gift_view);

		bannerView = (ImageView) findViewById(R.id.kk_pay_success_banner);
		bannerView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PaySuccessActivity.this, ActionWebview.class);
				intent.putExtra("ActionWebview.url", otherActivity.url);
				intent.putExtra("ActionWebview.title", getString(R.string.activity_notify));
				intent.putExtra("com.galmeto.meshow.ActionWebview.shareContent", otherActivity.shareContent);
				intent.putExtra("com.galmeto.meshow.ActionWebview.shareImageUrl", otherActivity.shareImageUrl);
				intent.putExtra("com.galmeto.meshow.ActionWebview.shareUrl", otherActivity.shareUrl);

                PaySuccessActivity.this.startActivity(intent);

                // The stat is reported after the page is started and before this screen closes.
                StatUtils.report(PaySuccessActivity.this,"67","6701");
                PaySuccessActivity.this.finish();
			}
		});
	}

	@Override
	public void finish() {
		// Setting RESULT_OK here marks every close of this screen as a success for the caller,
		// whichever button caused it.
		setResult(Activity.RESULT_OK);
		super.finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
