/*
 * Shows the page after an application has passed, in one of two modes chosen from the apply_status
 * extra. Pass mode offers starting as a free streamer or applying to a family, and family mode
 * shows a pending family request with a cancel button. joinStatus selects the mode and
 * refreshViews redraws for it; the request callbacks change joinStatus and redraw. The handler
 * only delays a back press and is cleared in onDestroy so that nothing runs after the page is
 * gone.
 */
package com.galmeto.meshow.push.apply;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.kkcommon.KKSettings;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.net.response.base.BaseResponse;
import com.galmeto.kkcommon.net.request.ListenerRegistry;
import com.galmeto.kkcommon.net.request.RequestDispatcher;
import com.galmeto.kkcommon.net.request.ResponseListener;
import com.galmeto.kkcommon.net.request.callback.ListenerCallback;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.ToastUtil;
import com.galmeto.kkcommon.widget.LoadingDialog;
import com.galmeto.meshow.push.R;
import com.galmeto.meshow.push.apply.request.ApplyStatusRequest;
import com.galmeto.meshow.push.apply.request.ApplyFamilyActorRequest;
import com.galmeto.meshow.push.apply.request.CancelFamilyRequest;
import com.galmeto.meshow.push.apply.request.response.ApplyStatusResponse;

/**申请通过页面*/
public class ApplyPassActivity extends BaseActivity {

	private int applyStatus = 1;
	private int joinStatus = 0; // 申请家族的状态
	private LoadingDialog progressDialog;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.kk_activity_apply_pass);

		// Mapping: 3 gives joinStatus 2, 2 gives 1, and anything else (default 1) leaves 0, which
		// is pass mode.
		applyStatus = getIntent().getIntExtra("apply_status", 1);
		if (applyStatus == 3) {
			joinStatus = 2;
		} else if (applyStatus == 2) {
			joinStatus = 1;
		}
		
		handler = new Handler();
		refreshViews();
	}

	@Override
	protected void onDestroy() {
		if (handler != null) {
			// Removing all callbacks drops a pending delayed back press; nulling handler stops
			// later responses from posting one.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
	}

	private void refreshViews() {
		// Modes 1 and 2 share the family layout; 2 shows the applying tip together with tip 3,
		// while 1 hides tip 1 and shows tip 2 parsed as HTML.
		if (joinStatus == 1
				|| joinStatus == 2) {
			initTitleBar(ResourceUtil.getStringById(R.string.kk_request_join_family));
			((ImageView) findViewById(R.id.status_img)).setImageResource(R.drawable.kk_apply_family_actor);
			((TextView) findViewById(R.id.free_btn)).setText(R.string.kk_appling_family_cancel);

			findViewById(R.id.family_btn).setVisibility(View.GONE);
			findViewById(R.id.tip_family).setVisibility(View.GONE);
			if(joinStatus == 2) {
				((TextView) findViewById(R.id.main_tip_1)).setText(R.string.kk_appling_family_applying);
				TextView tip3 = (TextView) findViewById(R.id.main_tip_3);
				tip3.setText(R.string.kk_appling_family_tip1);
				tip3.setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.main_tip_1).setVisibility(View.GONE);
				TextView tip2 = (TextView) findViewById(R.id.main_tip_2);
				tip2.setText(Html.fromHtml(getString(R.string.kk_appling_family_tip2)));
				tip2.setVisibility(View.VISIBLE);
			}
		} else {
			// Pass mode brings back the family button and hint that family mode hid.
			initTitleBar(ResourceUtil.getStringById(R.string.main_apply_live_title));
			((ImageView) findViewById(R.id.status_img)).setImageResource(R.drawable.kk_apply_pass_icon);
			((TextView) findViewById(R.id.free_btn)).setText(R.string.kk_apply_become_free_actor);

			findViewById(R.id.family_btn).setVisibility(View.VISIBLE);
			findViewById(R.id.tip_family).setVisibility(View.VISIBLE);

			((TextView) findViewById(R.id.main_tip_1)).setText(R.string.main_apply_pass);
			findViewById(R.id.main_tip_2).setVisibility(View.GONE);
			findViewById(R.id.main_tip_3).setVisibility(View.GONE);
		}
		// 覆盖标题栏背景为透明
		findViewById(R.id.title_bar).setBackgroundColor(Color.TRANSPARENT);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	public void startLive(View vew) {

		showLoading(0);
		// The same button cancels the family request in family mode and starts live in pass mode.
		if (joinStatus == 1
				|| joinStatus == 2) {
			RequestDispatcher.getInstance().execute(new CancelFamilyRequest(ApplyPassActivity.this, new ResponseListener<BaseResponse>() {

				@Override
				public void onResponse(BaseResponse response) {
					dismissLoading();
					
					// After a cancel the page switches back to pass mode; error code 10070001
					// shows a toast and goes back after 2000 ms through the base back handling.
					if(response.isSuccess()) {
						ToastUtil.showToast(ApplyPassActivity.this,R.string.kk_appling_family_cancel_done);
						joinStatus = 0;
						refreshViews();
					} else if(response.getErrorCode() == 10070001) {
						ToastUtil.showToast(ApplyPassActivity.this,R.string.kk_appling_family_already_done);
						if(handler != null) {
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									ApplyPassActivity.super.onBackPressed();
								}
							}, 2000);
						}
					}
				}
			}) {
				@Override
				public int[] getSuccessCodes() {
					// The request reports 0 and 10070001 as its success codes.
					return new int[] {0, 10070001};
				}
			});
		} else {
			// On success a callback is registered under the key "-65527", and when its getCode
			// runs it sets the open room state to 1; the page then finishes. On failure the page
			// stays open.
			RequestDispatcher.getInstance().execute(new ApplyStatusRequest(this, 11222, new ResponseListener<ApplyStatusResponse>() {
                public void onResponse(ApplyStatusResponse response){
                	dismissLoading();
					if(!response.isSuccess())
						return;
					
					ListenerRegistry.getInstance().addCallback("-65527", new ListenerCallback() {
						public int getCode(){
							KKSettings.getInstance().setOpenRoomState(1);
							return -65527;
						}
					});
					finish();
                }
            }));
		} 
	}

	/**申请公会*/
	public void applyFamilyActorTag(View view) {

		showLoading(0);
		RequestDispatcher.getInstance().execute(new ApplyFamilyActorRequest(ApplyPassActivity.this, new ResponseListener<BaseResponse>() {

			@Override
			public void onResponse(BaseResponse response) {
				dismissLoading();
				// A successful family application switches the page to family mode 1.
				if(response.isSuccess()) {
					joinStatus = 1;
					refreshViews();
				}
			}
		}));
	}
	
	private void showLoading(int msgId) {
		if(progressDialog == null) {
			progressDialog = new LoadingDialog(this);
			// A msgId of 0 falls back to the sending text; the message is set only when the dialog
			// is first created.
			progressDialog.setMessage(getString(msgId > 0 ? msgId : R.string.kk_main_apply_sending));
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(true);
		}
		if(!progressDialog.isShowing())
			progressDialog.show();
	}
	
	private void dismissLoading() {
		if(progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
