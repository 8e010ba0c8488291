/*
 * Mirrors stored notification flags from MeshowSetting and CommonSetting onto switches and writes
 * user changes back. bindViews reads the flags into boolean fields, sets each switch, and only
 * then attaches listeners. The ring and vibrate listeners store the switch state directly. The
 * other six route through toggle handlers that flip their field, apply it to the switch again and
 * call saveSettings, which writes those six flags together. The manager entry appears only for
 * non-visitors, and the disable-all button unchecks every switch and queues an edit request.
 */
package com.galmeto.meshow.main.more;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.activity.impl.BaseActivityCallback;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.widget.SwitchButton;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.R;
import com.galmeto.meshow.room.sns.req.EditFollowPushReq;

public class NotifySettingActivity extends BaseActivity {

	private SwitchButton ringSwitch;
	private SwitchButton vibrateSwitch;
	private SwitchButton msgSwitch;
	private SwitchButton followSwitch;
	private SwitchButton detailSwitch;
	/**
	 * Group holding the notice-manager row; on each resume it is hidden for visitors and shown
	 * otherwise.
	 */
	private View managerEntry;
	
	/**直播开关 */
	private SwitchButton liveSwitch;

	/**
	 * Both rows are hidden while the detail switch is on and shown while it is off; see
	 * setDetailVisible.
	 */
	private View detailRowB;
	private View detailRowA;
	/**
	 * The toggle handlers flip these fields instead of reading the switch, so each field and its
	 * switch must start equal, which bindViews ensures by setting each switch from the field it
	 * just loaded.
	 */
	private boolean followEnabled;
	private boolean detailEnabled;

	private boolean msgEnabled;

	private boolean liveEnabled;

	private boolean vibrateEnabled;

	private boolean imRingEnabled;
	
    private SwitchButton commentSwitch;
    private SwitchButton praiseSwitch;
    private View disableAllButton;
    private boolean commentEnabled;
    private boolean praiseEnabled;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_notify_setting);
		bindViews();
	}
	
	@Override
	protected void onResume() {
		// Set before super.onResume() so the value is in place when the base resume runs; the
		// toggle handlers also read it when logging events.
		BaseActivityCallback.pageId = "144";
		super.onResume();
		// Visibility is decided again on every resume, so a change of visitor state while away
		// shows up on return.
		if (MeshowSetting.getInstance().isVisitor()) {
			managerEntry.setVisibility(View.GONE);
		} else {
			managerEntry.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
	}

	private void bindViews() {
		
		TextView title = (TextView)findViewById(R.id.title_text);
		title.setText(R.string.kk_notify_setting);
		
		ImageView backImg = (ImageView) findViewById(R.id.back_img);
		backImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				((BaseActivityCallback) NotifySettingActivity.this.callback).actionTriggered.set(true);
				onBackPressed();
				finish();
			}
		});
		
		View actionBtn = findViewById(R.id.title_action_btn);
		actionBtn.setVisibility(View.INVISIBLE);

		View managerButton = findViewById(R.id.layout_notice_manager);
		managerButton.setOnClickListener(v -> openNotifyManager(v));
		
		ringSwitch = (SwitchButton) findViewById(R.id.im_ring_switch); 
		vibrateSwitch = (SwitchButton) findViewById(R.id.im_vibrate_switch); 
		msgSwitch = (SwitchButton) findViewById(R.id.message_switch); 
		followSwitch = (SwitchButton) findViewById(R.id.follow_switch);
		detailSwitch = (SwitchButton) findViewById(R.id.comment_switch);
		
		//直播开播提醒
		liveSwitch = (SwitchButton) findViewById(R.id.live_switch);
		//动态
		commentSwitch = (SwitchButton)findViewById(R.id.comment_message_switch);
		praiseSwitch = (SwitchButton)findViewById(R.id.praise_message_switch);
		//gone
		managerEntry = findViewById(R.id.notice_manager_group);

		detailRowB = findViewById(R.id.comment_layout);
		detailRowA = findViewById(R.id.follow_switch_layout);
		disableAllButton = findViewById(R.id.disable_all);
		
		msgEnabled = MeshowSetting.getInstance().isMsgNotifyOpen();
		followEnabled = MeshowSetting.getInstance().isFollowNotifyOpen();
		detailEnabled = MeshowSetting.getInstance().isDetailNotifyOpen();

		liveEnabled = MeshowSetting.getInstance().isLiveNotifyOpen();
		vibrateEnabled = CommonSetting.getInstance().isIMVibrateOpen();
		imRingEnabled = CommonSetting.getInstance().isIMRingOpen();
		// These two are stored as states where only 1 counts as on, so any other stored value
		// loads as off.
		commentEnabled = CommonSetting.getInstance().getMsgComState()==1;
		praiseEnabled = CommonSetting.getInstance().getMsgPraiseState()==1;
		

		setRingChecked(imRingEnabled);
		setVibrateChecked(vibrateEnabled);
		setMsgChecked(msgEnabled);
		setFollowChecked(followEnabled);		
		setDetailVisible(detailEnabled);
		setLiveChecked(liveEnabled);
		setCommentChecked(commentEnabled);
		setPraiseChecked(praiseEnabled);
		
		// Listeners are attached after the initial setChecked calls, so loading the stored state
		// does not run the toggle handlers, save or log events.
		bindListeners();
	}
	
	

		

	private void setRingChecked(boolean imRingOpen) {
		if (imRingOpen) {
			ringSwitch.setChecked(true);
		} else {
			ringSwitch.setChecked(false);
		}
	}

	private void setVibrateChecked(boolean vibrateOpen) {
		if (vibrateOpen) {
			vibrateSwitch.setChecked(true);
		} else {
			vibrateSwitch.setChecked(false);
		}
	}

	private void setMsgChecked(boolean checked) {
		if (checked) {
			msgSwitch.setChecked(true);
		} else {
			msgSwitch.setChecked(false);
		}
	}

	private void setFollowChecked(boolean checked) {
		if (checked) {
			followSwitch.setChecked(true);
		} else {
			followSwitch.setChecked(false);
		}
	}
	
	private void setLiveChecked(boolean checked) {
		if (checked) {
			liveSwitch.setChecked(true);
		} else {
			liveSwitch.setChecked(false);
		}
	}
	
	private void setCommentChecked(boolean checked) {
		if (checked) {
			commentSwitch.setChecked(true);
		} else {
			commentSwitch.setChecked(false);
		}
	}
	
	private void setPraiseChecked(boolean checked) {
		if (checked) {
			praiseSwitch.setChecked(true);
		} else {
			praiseSwitch.setChecked(false);
		}
	}
	
	void bindListeners() {
		// Ring and vibrate write isChecked straight to CommonSetting and are not part of
		// saveSettings.
		ringSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				CommonSetting.getInstance().setIMRingOpen(isChecked);
			}
		});
		
		vibrateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				CommonSetting.getInstance().setIMVibrateOpen(isChecked);
			}
		});
		
		followSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				onFollowToggled();
			}
		});
       msgSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

		
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				onMsgToggled();				
			}
       });
       liveSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				onLiveToggled();				
			}
       });
       detailSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				onDetailToggled();				
			}
       });
       
       praiseSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				onPraiseToggled();				
			}
     });
        
       commentSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				onCommentToggled();				
			}
     });
	   disableAllButton.setOnClickListener(v -> disableAllPush(v));

	}
	
	/**
	 * Trace: followEnabled is false, the user checks the switch, the handler flips the field to
	 * true, sets the switch to true again and saves true along with the other five flags.
	 */
	public void onFollowToggled() {
		followEnabled = !followEnabled;
		setFollowChecked(followEnabled);

		saveSettings();
	}

    private void onCommentToggled() {
    	commentEnabled = !commentEnabled;
       setCommentChecked(commentEnabled);
       saveSettings();
		// The event is logged after saving, with a code chosen by the new state.
		if (commentEnabled) {
			MeshowUtilActionEvent.insertNormalPage(this, BaseActivityCallback.pageId, "14414");
		} else {
			MeshowUtilActionEvent.insertNormalPage(this, "144", "14415");
		}
      
  }

    private void onPraiseToggled() {
    	praiseEnabled = !praiseEnabled;
       setPraiseChecked(praiseEnabled);
       saveSettings();
		if (praiseEnabled) {
			MeshowUtilActionEvent.insertNormalPage(this, BaseActivityCallback.pageId, "14416");
		} else {
			MeshowUtilActionEvent.insertNormalPage(this, BaseActivityCallback.pageId, "14417");
		}
       
   }
	public void onMsgToggled() {
		msgEnabled = !msgEnabled;
		setMsgChecked(msgEnabled);
		saveSettings();
		if (msgEnabled) {
			MeshowUtilActionEvent.insertNormalPage(this, BaseActivityCallback.pageId, "14410");
		} else {
			MeshowUtilActionEvent.insertNormalPage(this, BaseActivityCallback.pageId, "14411");
		}
	}
	/**
	 * Turning detail on also hides the follow and comment rows through setDetailVisible, and
	 * turning it off shows them again.
	 */
	public void onDetailToggled() {
		detailEnabled = !detailEnabled;
		setDetailVisible(detailEnabled);
		if (detailEnabled) {
			MeshowUtilActionEvent.insertNormalPage(this, BaseActivityCallback.pageId, "14412");
		} else {
			MeshowUtilActionEvent.insertNormalPage(this, BaseActivityCallback.pageId, "14413");
		}

		saveSettings();
	}

	public void onLiveToggled() {
		liveEnabled = !liveEnabled;
		setLiveChecked(liveEnabled);
		
		saveSettings();
	}
	
	/**
	 * Besides the rows, this also sets the detail switch, and bindViews relies on that to apply
	 * the stored detail flag.
	 */
	private void setDetailVisible(boolean open) {
		if (open) {
			detailRowA.setVisibility(View.GONE);
			detailRowB.setVisibility(View.GONE);
			detailSwitch.setChecked(true);
		} else {
			detailRowA.setVisibility(View.VISIBLE);
			detailRowB.setVisibility(View.VISIBLE);
			detailSwitch.setChecked(false);
		}
	}

	/**
	 * Writes all four MeshowSetting flags and both dynamic flags on every call, so any single
	 * toggle also saves the rest from their current fields.
	 */
	private void saveSettings() {
		MeshowSetting.getInstance().setNotifySettings(msgEnabled, liveEnabled,
				detailEnabled, followEnabled);
		CommonSetting.getInstance().setDynamicNotify(commentEnabled, praiseEnabled);
	}

	private void openNotifyManager(View v) {
		Context ctx = this;
		// Visitors are sent to the login screen, whose class is loaded by name at runtime; if it
		// cannot be loaded, the error is printed and nothing opens.
		if (CommonSetting.getInstance().isVisitor()) {
			Intent intent = null;
			try {
				intent = new Intent(ctx, Class.forName("com.galmeto.meshow.account.UserLogin"));
			} catch (Exception e) {
				e.printStackTrace();
				return ;
			}
			startActivity(intent);
			return;
		}
		Intent intent = new Intent(ctx, NotifySettingManagerActivity.class);
		startActivity(intent);
	}
	private void disableAllPush(View v) {
		// Any listener these unchecks fire stores its change as described in bindListeners, so
		// stored settings follow the switches from there.
		ringSwitch.setChecked(false);
		vibrateSwitch.setChecked(false);
		msgSwitch.setChecked(false);
		followSwitch.setChecked(false);
		detailSwitch.setChecked(false);
		liveSwitch.setChecked(false);
		commentSwitch.setChecked(false);
		praiseSwitch.setChecked(false);
		
		// The request is queued with fixed arguments, whatever the switches stored, and the empty
		// callback ignores its response.
		HttpTaskManager.getInstance().enqueueTask(new EditFollowPushReq(this, 2, 0, 0L, new IHttpCallback<RcParser>() {

			@Override
			public void onResponse(RcParser t) throws Exception {
			}
			
		}));
	}

}
