/*
 * Shows a summary screen once a live broadcast ends: stream length, today's total stream time,
 * audience, xiubi, share and gift counts, plus the broadcaster's avatar and up to three top fans.
 * The user id comes from the intent extra "user_id", or from AppConfig when the extra is missing
 * or not positive. initViews binds every field before LiveFinishReq is sent, because the response
 * callback writes to those views. On result code 0 the values are posted through the activity's
 * Handler and applied on the main thread, and the background image is loaded after them.
 */
package com.galmeto.meshow.push.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.bangim.BangImConfig;
import com.galmeto.bangim.app.common.ImHelper;
import com.galmeto.kkcommon.KKSettings;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.cfg.RoomConfig;
import com.galmeto.kkcommon.net.http.RequestDispatcher;
import com.galmeto.kkcommon.net.http.ResponseListener;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.util.BitmapLoader;
import com.galmeto.kkcommon.util.ToastUtil;
import com.galmeto.kkcommon.widget.CircleImageView;
import com.galmeto.kkpush.AppConfig;
import com.galmeto.meshow.im.MeshowIMDetailActivity;
import com.galmeto.meshow.im.model.ChatEntrance;
import com.galmeto.meshow.push.R;
import com.galmeto.meshow.push.net.live.parser.LiveFinishInfo;
import com.galmeto.meshow.push.net.live.request.LiveFinishReq;
import com.galmeto.meshow.push.widgets.CircleDownloadImageView;
import com.galmeto.meshow.room.sns.ResponseHandler;

import java.util.ArrayList;

public class LiveFinishActivity extends BaseActivity {

	private TextView timeValue;
	private TextView timeUnit;
	private TextView hourValue;
	private TextView hourUnit;
	private TextView dayValue;
	private TextView dayUnit;
	private TextView dayHourValue;
	private TextView dayHourUnit;
	private TextView audienceCount;
	private TextView xiubiCount;
	private TextView shareCount;
	private TextView giftCount;
	private ImageView backgroundImage;
	private View networkErrLayout;
	private BitmapLoader imageLoader;

	private ResponseHandler snsHelper = new ResponseHandler();

	/**
	 * Created on the thread that runs onCreate, so posted runnables run there. It applies the
	 * response data and schedules hiding the chat tip.
	 */
	private Handler handler = new Handler();
	private ImageView chatTip;
	/**
	 * Local copy of at most the first three fans from AppConfig, in their original order.
	 */
	ArrayList<RoomMember> fansList = new ArrayList<RoomMember>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.kk_meshow_push_live_finish_activity_layout);

		// 获取页面View
		initViews();

		// The default -1 falls through to the logged-in user from AppConfig; if that id is not
		// positive either, a toast is shown and finish() is called.
		long userId = getIntent().getLongExtra("user_id", -1);
		if (userId <= 0) {
			userId = AppConfig.getInstance().getUserId();
		}
		if (userId <= 0) {
			ToastUtil.showToast(this, R.string.kk_no_this_user);
			finish();
		}

		// 关播后显示本次播放视频的时长，默认是时间
		RequestDispatcher.getInstance().send(new LiveFinishReq(new ResponseListener<LiveFinishInfo>() {
			@Override
			public void onResponse(final LiveFinishInfo info) throws Exception {
				// Any nonzero result code shows the network error layout instead of filling in the
				// statistics.
				if (info.getResultCode() == 0) {
					final long sessionTime = info.getLiveTime();
					final long dayTime = info.getDayLiveTime();

					handler.post(new Runnable() {
						@Override
						public void run() {
							// The same formatter fills two separate rows: false writes the current
							// session's labels, true writes today's labels.
							showDuration(sessionTime, false);
							// 用户的今日直播时间
							showDuration(dayTime, true);
							audienceCount.setText(String.valueOf(info.getAudienceCount()));
							xiubiCount.setText(String.valueOf(info.getXiubiCount()));
							shareCount.setText(String.valueOf(info.getShareCount()));
							giftCount.setText(String.valueOf(info.getGiftCount()));
							// The background loads only after a successful response, not while the
							// views are set up.
							loadBackground();
						}
					});
				} else {
					networkErrLayout.setVisibility(View.VISIBLE);
				}
			}
		}, userId));

	}

	private void initViews() {
		// 获取自定义的View
		CircleImageView anchorHead = (CircleImageView) findViewById(R.id.live_finish_anchor_head);
		TextView anchorNameTxt = (TextView) findViewById(R.id.live_finish_anchor_name);
		timeValue = (TextView) findViewById(R.id.live_finish_time);
		timeUnit = (TextView) findViewById(R.id.live_finish_time_unit);

		hourValue = (TextView) findViewById(R.id.live_finish_time_hour);
		hourUnit = (TextView) findViewById(R.id.live_finish_time_hour_unit);

		dayValue = (TextView) findViewById(R.id.live_finish_day_time);
		dayUnit = (TextView) findViewById(R.id.live_finish_day_time_unit);

		dayHourValue = (TextView) findViewById(R.id.live_finish_day_time_hour);
		dayHourUnit = (TextView) findViewById(R.id.live_finish_day_time_hour_unit);

		audienceCount = (TextView) findViewById(R.id.live_finish_audience_count);
		xiubiCount = (TextView) findViewById(R.id.live_finish_xiubi_count);
		shareCount = (TextView) findViewById(R.id.live_finish_share_count);
		giftCount = (TextView) findViewById(R.id.live_finish_gift_count);


		imageLoader = new BitmapLoader(LiveFinishActivity.this);
		backgroundImage = (ImageView) findViewById(R.id.ivBackgroud);	

		// fan ranking ui
		View fansTop3Layout = findViewById(R.id.live_finish_fans_top_layout);
		View fans3Divider = findViewById(R.id.divider_4);
		chatTip = (ImageView) findViewById(R.id.live_finish_chat_tip);
		View fan1Layout = findViewById(R.id.live_finish_fans_1_layout);
		CircleDownloadImageView fanImg1 = (CircleDownloadImageView) findViewById(R.id.live_finish_fans_1);
		TextView fanName1 = (TextView) findViewById(R.id.live_finish_fans_1_name);
		View fan2Layout = findViewById(R.id.live_finish_fans_2_layout);
		CircleDownloadImageView fanImg2 = (CircleDownloadImageView) findViewById(R.id.live_finish_fans_2);
		TextView fanName2 = (TextView) findViewById(R.id.live_finish_fans_2_name);
		View fan3Layout = findViewById(R.id.live_finish_fans_3_layout);
		CircleDownloadImageView fanImg3 = (CircleDownloadImageView) findViewById(R.id.live_finish_fans_3);
		TextView fanName3 = (TextView) findViewById(R.id.live_finish_fans_3_name);

		Button RechargeBtn = (Button) findViewById(R.id.live_finish_relive_btn);
		// In plugin mode 1 the button reads as a back-home action; either way a tap just finishes
		// this activity.
		if(RoomConfig.pluginMode == 1)
			RechargeBtn.setText(getResources().getString(R.string.kk_plugin_finish_back_home));
		RechargeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 设置用户
		if (AppConfig.getInstance().getNickname() != null) {
			anchorNameTxt.setText(AppConfig.getInstance().getNickname());
		}
		if (!TextUtils.isEmpty(KKSettings.getInstance().getAvatarUrl())) {
			// The avatar is requested only for a non-empty URL, so the layout's own image stays in
			// place otherwise.
			Glide.with(getApplicationContext()).load(KKSettings.getInstance().getAvatarUrl()).centerCrop().placeholder(R.drawable.kk_head_avatar_nosex).into(anchorHead);
		}

		final ArrayList<RoomMember> fanList = AppConfig.getInstance().getFansList();
		if (null != fanList && 0 != fanList.size()) {
			// The i <= 2 bound caps the copy at three fans whatever the size of the source list.
			for (int i = 0; i < fanList.size() && i <= 2; i++)
				fansList.add(fanList.get(i));

			// The chat tip is shown only when IM is enabled, matching openFanChat, which opens a
			// chat only in that case.
			if(!BangImConfig.imEnabled) {
				chatTip.setVisibility(View.GONE);
			}

			// Each case fills slots from left to right and hides the slots it does not use, so two
			// fans hide slot 3 and one fan hides slots 2 and 3. A null entry skips its avatar,
			// name and click handler but leaves the slot visible.
			switch (fansList.size()) {
			case 3:
				final RoomMember fan1 = fansList.get(0);
				if (null != fan1) {
					fanImg1.setAvatar(fan1.portrait, fan1.sex, false, false);
					fanName1.setText(fan1.nickName);
					fan1Layout.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							openFanChat(fan1);
						}
					});
				}
				final RoomMember fan2 = fansList.get(1);
				if (null != fan2) {
					fanImg2.setAvatar(fan2.portrait, fan2.sex, false, false);
					fanName2.setText(fan2.nickName);
					fan2Layout.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							openFanChat(fan2);
						}
					});
				}
				final RoomMember fan3 = fansList.get(2);
				if (null != fan3) {
					fanImg3.setAvatar(fan3.portrait, fan3.sex, false, false);
					fanName3.setText(fan3.nickName);
					fan3Layout.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							openFanChat(fan3);
						}
					});
				}
				break;
			case 2:
				final RoomMember fan5 = fansList.get(0);
				if (null != fan5) {
					fanImg1.setAvatar(fan5.portrait, fan5.sex, false, false);
					fanName1.setText(fan5.nickName);
					fan1Layout.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							openFanChat(fan5);
						}
					});
				}
				final RoomMember fan6 = fansList.get(1);
				if (null != fan6) {
					fanImg2.setAvatar(fan6.portrait, fan6.sex, false, false);
					fanName2.setText(fan6.nickName);
					fan2Layout.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							openFanChat(fan6);
						}
					});
				}
				fan3Layout.setVisibility(View.GONE);
				break;
			case 1:
				final RoomMember fan4 = fansList.get(0);
				if (null != fan4) {
					fanImg1.setAvatar(fan4.portrait, fan4.sex, false, false);
					fanName1.setText(fan4.nickName);
					fan1Layout.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							openFanChat(fan4);
						}
					});
				}
				fan2Layout.setVisibility(View.GONE);
				fan3Layout.setVisibility(View.GONE);
				break;
			}

			// 3s延迟后消失chatTip
			handler.postDelayed(new Runnable() {
				public void run() {
					chatTip.setVisibility(View.GONE);
				}
			}, 3000);

		}else{
			// With no fans, the whole top-three row, its divider and the chat tip are hidden.
			fansTop3Layout.setVisibility(View.GONE);
			fans3Divider.setVisibility(View.GONE);
			chatTip.setVisibility(View.GONE);
		}
		
		// Looked up last but before onCreate sends the request, so the error branch of the
		// callback can use it.
		networkErrLayout = findViewById(R.id.live_finish_network_err_layout);
	}
	

	private void openFanChat(RoomMember user) {
		// Does nothing for a null fan or when IM is disabled, so fan slots are inert without IM.
		if(null != user && BangImConfig.imEnabled ) {
			MeshowIMDetailActivity.start(this,
					ImHelper.toIdentifier(user.userId),
					ChatEntrance.NAMECARD);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void loadBackground() {

		// The callback sets whatever bitmap the loader returns as the screen background.
		imageLoader.loadBitmap(KKSettings.getInstance().getBackgroundUrl(),
				new BitmapLoader.OnLoadListener() {

					@Override
					public void onLoaded(Bitmap bitmap, String imgUrl) {
						backgroundImage.setImageBitmap(bitmap);
					}
				});
	}

	private void showDuration(long time, boolean day) {
		// Times are in seconds. Under a minute the value is shown in seconds, and the hour views
		// keep their layout visibility.
		if (time < 60) {
			if (day) {
				dayValue.setText(String.valueOf(time));
				dayUnit.setText(getResources().getString(
						R.string.kk_time_second));
			} else {
				timeValue.setText(String.valueOf(time));
				timeUnit.setText(getResources().getString(
						R.string.kk_time_second));
			}
		} else if (time < 60 * 60) {
			if (day) {
				dayValue.setText(String.valueOf(time / 60));
				dayUnit.setText(getResources().getString(R.string.kk_minute));
			} else {
				timeValue.setText(String.valueOf(time / 60));
				timeUnit.setText(getResources().getString(R.string.kk_minute));
			}
		} else {
			// From one hour up the time is split into hours and leftover minutes, and the hour
			// views are made visible: 3725 seconds gives 1 hour and 2 minutes.
			int minute = (int) (time / 60 % 60);
			int hour = (int) (time / 3600);
			if (day) {
				dayHourValue.setText(String.valueOf(hour));
				dayHourUnit.setText(getResources().getString(
						R.string.kk_room_chat_online_time_h));
				dayHourValue.setVisibility(View.VISIBLE);
				dayHourUnit.setVisibility(View.VISIBLE);
				dayValue.setText(String.valueOf(minute));
				dayUnit.setText(getResources().getString(R.string.kk_minute));
			} else {
				hourValue.setText(String.valueOf(hour));
				hourUnit.setText(getResources().getString(
						R.string.kk_room_chat_online_time_h));
				hourValue.setVisibility(View.VISIBLE);
				hourUnit.setVisibility(View.VISIBLE);
				timeValue.setText(String.valueOf(minute));
				timeUnit.setText(getResources().getString(R.string.kk_minute));
			}
		}
	}
}
