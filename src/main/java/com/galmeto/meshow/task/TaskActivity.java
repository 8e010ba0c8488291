/*
 * Shows a list of reward tasks fetched from the server and drives each task's next step: doing it,
 * claiming its reward, or opening a weekly check-in dialog. Requests go out through a
 * RequestSender, and replies come back as AppEvent objects to onEvent. onEvent filters the
 * returned TaskItem lists by app version code, stores them in taskData and tells TaskAdapter to
 * redraw. A Handler switches the screen between loading, list and retry states. The adapter's rows
 * and dialogs share the taskData, progressDialog, nameDialog and marketReturnState fields, and
 * onDestroy tears these down after unregistering from the EventBus.
 */
package com.galmeto.meshow.task;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.event.AppEvent;
import com.galmeto.kkcommon.event.EventBus;
import com.galmeto.kkcommon.net.ErrorCodes;
import com.galmeto.kkcommon.net.Request;
import com.galmeto.kkcommon.state.StateView;
import com.galmeto.kkcommon.struct.ActorChangeInfo;
import com.galmeto.kkcommon.struct.ActorInfo;
import com.galmeto.kkcommon.struct.TaskData;
import com.galmeto.kkcommon.struct.TaskItem;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.kkcommon.util.StatUtils;
import com.galmeto.kkcommon.util.ToastUtil;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.kkcommon.widget.EditInputLayout;
import com.galmeto.meshow.ActionWebview;
import com.galmeto.meshow.UserConfig;
import com.galmeto.meshow.retrievepw.ForgotPassWordActivity;
import com.galmeto.meshow.room.sns.RequestSender;
import com.galmeto.meshow.room.sns.SnsRequestManager;
import com.galmeto.meshow.room.util.RoomUtil;
import com.galmeto.meshow.room.widget.GuideWindow;
import com.galmeto.meshow.util.DailyCheckDialog;
import com.galmeto.studio.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sensitive.word.filter.WordFilter;

/**
 * Registers itself as an EventBus listener in onCreate and removes itself in onDestroy; every
 * server reply this screen reacts to arrives through onEvent on that registration.
 */
public class TaskActivity extends BaseActivity implements EventBus.EventListener {
	private final static String TAG = TaskActivity.class.getSimpleName();
	/**
	 * Created on first use by showCheckInDialog and reused afterwards; onResume refreshes it while
	 * it is showing.
	 */
	DailyCheckDialog checkInDialog;
	private int appVersionCode;
	/**
	 * Compiled once in onCreate by initKeywordPattern and used by the nickname dialog to reject
	 * names that contain any listed keyword.
	 */
	private Pattern sensitivePattern;
	
	private ListView taskList;
	private TaskAdapter adapter;
	private AnimProgressBar loadingProgress;
	/**
	 * Id returned by EventBus.addListener; onDestroy passes it back to removeListener.
	 */
	private String callbackId;
	/**
	 * Shared by the follow, phone-verification and nickname flows; dismissProgressDialog hides it
	 * and drops the reference, so the next flow builds a fresh one.
	 */
	private ProgressDialog progressDialog;
	private int taskFlag;
	
	/**
	 * Message codes handled by the Handler built in onCreate: loading shows the spinner, loaded
	 * shows the list, and retry shows an error text with a reload click.
	 */
	private final int msgLoading = 1;
	private final int msgLoaded = 2;
	private final int msgRetry = 3;
	private final String recommendUrl = "http://www.recommend.example/m/recommend/android.php";
	/**
	 * Moves from 0 to 1 when the market page is launched for task 10000006, and from 1 to 2 in
	 * onStop. In onResume a value of 2 triggers a state check for that task, while any other value
	 * is reset to 0.
	 */
	private int marketReturnState;	// 跳转应用市场评论的状态
	/**
	 * Kept so the 10005002 success branch of onEvent can close the nickname dialog.
	 */
	private Dialog nameDialog;
	/**
	 * Replaced by the completeCounts of each new task list in onEvent; cleared and nulled in
	 * onDestroy.
	 */
	private SparseIntArray taskCompleteCounts = new SparseIntArray();
	/**
	 * Shared by onEvent, onResume, the adapter and the check-in dialog; the adapter's getCount
	 * dereferences taskData.tasks, so it must be non-null while the adapter is attached.
	 */
	private TaskData taskData;
	private StateView stateView;
	private boolean pendingGodEyeWindow;	 //[godeye], try to show createWindow when returning from other activity
	private Handler handler;
	/**
	 * Created in the constructor so it exists before any request is sent and is still there for
	 * cancelAll in onDestroy.
	 */
	private RequestSender requestHandler;

	public TaskActivity() {
		requestHandler = new RequestSender();
	}
	
	@Override
	@SuppressLint("HandlerLeak")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_meshow_task_activity);
		initKeywordPattern();
		// Registration happens before loadTaskList sends its request, so the reply to the first
		// list request finds this listener in place.
		callbackId = EventBus.getInstance().addListener(this);
		initViews();
		
		//按照不同消息状态刷新不同的layout
		handler = new Handler() {
			@Override
			public void dispatchMessage(Message msg) {
				switch (msg.what) {
				case msgLoading:
					loadingProgress.showLoading();
					taskList.setVisibility(View.GONE);
					break;
				case msgLoaded:
					loadingProgress.hideLoading();
					taskList.setVisibility(View.VISIBLE);
					break;
				case msgRetry:
					taskList.setVisibility(View.GONE);
					// msg.obj carries the error text passed to showErrorMessage.
					loadingProgress.setRetryView((String) msg.obj);
					loadingProgress.setRetryClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Retrying repeats the whole load, including the network check and the
							// loading state.
							loadTaskList();
						}
					});
					break;
				default:
					Logger.error(TAG, "undefine msg type->" + msg.what);
					break;
				}
			}
		};
		
		// Must come after the handler is built, because loadTaskList immediately obtains messages
		// from it.
		loadTaskList();
	}
	
	@Override
	protected void onStop() {
		// A value of 1 means the market page was just launched; reaching onStop means that page
		// covered this screen, so onResume can tell the user has come back from it.
		if (marketReturnState == 1){
			marketReturnState = 2;
		}
		super.onStop();
	}
	
	/**
	 * Only logs and defers to the base class; the list is not reloaded for a new intent.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		Logger.debug(TAG, ">>>>>>>>>>>>>>>>>>onNewIntent");
		super.onNewIntent(intent);
	}
	
	/**
	 * Builds a single alternation group from the comma-separated keywords. For keywords a and b
	 * the builder holds "(a|b|" after the loop, and replacing the last character gives "(a|b)".
	 * Pattern.compile gets no flags, so matching is case-sensitive.
	 */
	private void initKeywordPattern(){
		StringBuilder str = new StringBuilder();
		str.append("(");
		for(String keyword:"ZZ乐坊,官方,运营,代理,客服,星舞,小米,巡管,管理,zzlive,zzlive1,zzlive2,zzlive3,zzlive4,zzlive5,zzlive6,zzlive7,zzlive8,zzlive9,zz乐坊".split(",")){
			str.append(keyword + "|");
		}
		// Swaps the trailing "|" left by the loop for the closing parenthesis.
		str.replace(str.length()-1, str.length(), ")");
		sensitivePattern = Pattern.compile(str.toString());
	}
	
	/**
	 * The title-bar back button finishes the activity and reports a stat event, as onBackPressed
	 * does; the right button is hidden with INVISIBLE, so it still takes its space in the layout.
	 */
	private void initViews(){
		((ImageView) findViewById(com.galmeto.bangim.R.id.left_bt)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				StatUtils.report(TaskActivity.this, "104", "98");
			}
		});
		
		View rightBtn = findViewById(com.galmeto.kkpush.R.id.right_bt);
		rightBtn.setVisibility(View.INVISIBLE);
		
		TextView titleText = (TextView) findViewById(com.galmeto.kkpush.R.id.kk_title_text);
		titleText.setText(com.galmeto.bangim.R.string.task_title);

		// Created before the adapter is attached, since the adapter reads taskData from its first
		// layout pass.
		taskData = new TaskData();
		
		// Compared with each task's minVersion when replies are filtered in onEvent.
		appVersionCode = ToastUtil.getVersionCode();
		taskList = (ListView)findViewById(R.id.task_list);
		adapter = new TaskAdapter();
		taskList.setAdapter(adapter);
		// Stays hidden until a msgLoaded message arrives.
		taskList.setVisibility(View.GONE);
		
		loadingProgress = (AnimProgressBar) findViewById(R.id.loading_progress);
		stateView = new StateView(findViewById(com.galmeto.bangim.R.id.root_view));
	}
	
	/**
	 * Only starts a request when ToastUtil.getNetworkType reports a value above 0; otherwise the
	 * retry view is shown straight away. A null request from SnsRequestManager is not sent, and
	 * the loading state posted just before stays on screen.
	 */
	private void loadTaskList(){
		if (ToastUtil.getNetworkType(this) > 0) {
			Message msg = handler.obtainMessage(msgLoading);
			msg.arg1 = com.galmeto.bangim.R.string.task_loading;
			handler.sendMessage(msg);
			
			Request request = SnsRequestManager.getInstance().getTaskList(0);
			if (request != null) {
				requestHandler.send(request);
			}
		} else {
			showErrorMessage(getString(com.galmeto.kkpush.R.string.kk_error_no_network));
		}
	}
	
	/**
	 * Calls dispatchMessage directly instead of sending the message, so the retry view is set up
	 * at once on the calling thread rather than queued.
	 */
	private void showErrorMessage(String msgShow){
		Message msg = handler.obtainMessage(msgRetry);
		msg.what = msgRetry;
		msg.obj = msgShow;
		handler.dispatchMessage(msg);
	}
	
	/**
	 * Redraws the list on every return to the foreground, so task changes made by onEvent while
	 * another screen was in front appear.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		if(adapter != null) {
			adapter.notifyDataSetChanged();
		}
		
		// A value of 2 only arises from a market launch followed by onStop, so this state check
		// for task 10000006 runs when the user returns from the market page.
		if (marketReturnState == 2) {
			//检查下任务完成情况
			Request request = SnsRequestManager.getInstance().checkTaskState(10000006);
			if (request != null) {
				requestHandler.send(request);
			}
		} else {
			marketReturnState = 0;
		}
		
		// Set by the 10005030/10005017 branch of onEvent. If the guide window has still not been
		// shown (state 0) it is shown here and the state moves to 1; in either case the flag is
		// cleared and task 10000007 is switched to the status-1 row layout.
		if (pendingGodEyeWindow) {
			if (UserConfig.getInstance().getGodEyeState() == 0) {
				UserConfig.getInstance().setGodEyeState(1);
				if (!isFinishing()) {
					GuideWindow guideWindow = new GuideWindow(this, 1);
					guideWindow.show();

					Logger.info(TAG, "[godeye] TaskActivity onResume createWindow");
				}
			}
			pendingGodEyeWindow = false;
			// Without a loaded list there is no row to update, so the method returns here and also
			// skips the check-in refresh and stat report below.
			if (taskData == null || taskData.tasks == null) {
				return;
			}
			for (int i = 0; i < taskData.tasks.size(); i++) {
				if (taskData.tasks.get(i).id == 10000007) {
					taskData.tasks.get(i).status = 1;
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					break;
				}
			}
		}
		
		// Keeps an open check-in dialog in step with taskData, which onEvent may replace or edit.
		if(checkInDialog != null && checkInDialog.isShowing()){
			checkInDialog.refresh();
		}

		StatUtils.report(this, "104", "99");
	}
	
	/**
	 * Opens recommendUrl in ActionWebview under the recommend title, or shows the no-network toast
	 * when getNetworkType is not above 0.
	 */
	public void recommendClick(View v){
		if (ToastUtil.getNetworkType(this) > 0) {
			Intent intent = new Intent(this, ActionWebview.class);
			intent.putExtra("ActionWebview.url", recommendUrl);
			intent.putExtra("ActionWebview.title",
					getString(com.galmeto.bangim.R.string.more_recommend));
			startActivity(intent);
		} else {
			ToastUtil.showToast(this, com.galmeto.kkpush.R.string.kk_error_no_network);
		}
	}

	/**
	 * Works like recommendClick but with a URL from the caller; the row of task 10000014 passes
	 * its extraText here.
	 */
	public void openUrl(String url) {
		if (ToastUtil.getNetworkType(this) > 0) {
			Intent intent = new Intent(this, ActionWebview.class);
			intent.putExtra("ActionWebview.url", url);
			intent.putExtra("ActionWebview.title",
					getString(R.string.activity_notify));
			startActivity(intent);
		} else {
			ToastUtil.showToast(this, com.galmeto.kkpush.R.string.kk_error_no_network);
		}
	}
	
	/**
	 * Unregisters first, because onEvent dereferences handler and taskData, both nulled below. The
	 * adapter is detached before taskData is nulled, so getCount cannot read a null list. Queued
	 * handler messages are removed so none reaches the views after destruction, and
	 * requestHandler.cancelAll runs last.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getInstance().removeListener(callbackId);
		callbackId = null;
		
		if(taskList != null) {
			taskList.setAdapter(null);
		}
		
		if(taskCompleteCounts != null) {
			taskCompleteCounts.clear();
			taskCompleteCounts = null;
		}
		
		if(taskData != null) {
			taskData.release();
			taskData = null;
		}
		
		taskList = null;
		adapter = null;
		
		if(handler != null) {
			handler.removeMessages(msgLoading);
			handler.removeMessages(msgRetry);
			handler.removeMessages(msgLoaded);
			handler = null;
		}
		
		if (checkInDialog != null) {
			checkInDialog = null;
		}
		
		requestHandler.cancelAll();
	}
	
	/**
	 * Same effect as the title-bar back button, but reports stat code "97" instead of "98".
	 */
	@Override
	public void onBackPressed() {
		finish();
		StatUtils.report(this, "104", "97");
	}

	/**
	 * Dispatches on event type; within each type a result code of 0 is success, and any other code
	 * is turned into text by ErrorCodes.getErrorMessage.
	 */
	@Override
	public void onEvent(AppEvent event) {
		// Checked before the type, so an event of any type that carries one of these two codes
		// only raises the alert, and no type branch runs.
		if (event.getResultCode() == 30001005 || event.getResultCode() == 30001007) {	// token失效
			if(!isFinishing()) {
				ToastUtil.showAlertDialog(this, getString(com.galmeto.bangim.R.string.app_name),
						getString(com.galmeto.bangim.R.string.kk_error_http_invalid_token), false);
			}
		} else if (event.getType() == 10005020) {
			if(event.getResultCode() == 0){
				if (event.getData() != null) {

					if(taskData != null) {
						taskData.release();
					}
					
					// Type 10005020 replaces the whole list. With channel id "221", task 10000006
					// is dropped. Any task whose minVersion is above appVersionCode is dropped
					// too: minVersion 130 against appVersionCode 120 is left out. Task 10000007
					// seeds the godeye state from its status when none is set yet, and stores
					// taskData.extra unless that status is 2.
					taskData = (TaskData) event.getData();
					List<TaskItem> temp = new ArrayList<TaskItem>();
					for (int i = 0; i < taskData.tasks.size(); i++) {
						if(TextUtils.equals(UserConfig.getInstance().getChannelId(), "221") && taskData.tasks.get(i).id == 10000006){
							continue;
						}
						if (appVersionCode >= taskData.tasks.get(i).minVersion) {
							temp.add(taskData.tasks.get(i));
							
							if (taskData.tasks.get(i).id == 10000007 && !UserConfig.getInstance().isGodEyeStateSet()) {	// task for godeye windows
								UserConfig.getInstance().setGodEyeState(taskData.tasks.get(i).status);
								if (taskData.tasks.get(i).status != 2)
									UserConfig.getInstance().setTaskExtra(taskData.extra);
							}
						} else {
							Logger.info(TAG, "get version code ==" + taskData.tasks.get(i).minVersion);
						}
					}
					taskData.setTasks(temp);

					// Replaced only while the field is non-null, which stops being the case once
					// onDestroy has nulled it.
					if (taskCompleteCounts != null) {
						taskCompleteCounts = taskData.completeCounts;
					}

					taskFlag = taskData.flag;
					
					if(temp != null) {
						temp.clear();
					}

					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}

					// Shows the list and hides the spinner once the adapter has the new data.
					Message msg = handler.obtainMessage(msgLoaded);
					handler.sendMessage(msg);

				}else{
					// A success code with no data is shown as a socket error in the retry view.
					showErrorMessage(getString(com.galmeto.bangim.R.string.kk_error_socket));
				}

			} else {
				showErrorMessage(ErrorCodes.getErrorMessage(event.getResultCode()));
			}
			
		} else if (event.getType() == 10005022) {
			if(event.getResultCode() == 0){
				if (event.getData() != null) {
					if (taskData != null) {
						taskData.tasks.clear();
					}
					
					TaskData awardTask = (TaskData) event.getData();
					if (awardTask != null) {
						List<TaskItem> temp = new ArrayList<TaskItem>();
						long money = 0;
						for (int i = 0; i < awardTask.tasks.size(); i++) {
							if(TextUtils.equals(UserConfig.getInstance().getChannelId(), "221") && awardTask.tasks.get(i).id == 10000006){
								continue;
							}

							// The reward is read from the returned entry whose id matches the
							// claimed task; if none matches, money stays 0 and the balance is not
							// touched.
							if (awardTask.tasks.get(i).id == event.getIntParam()) {
								money = awardTask.tasks.get(i).reward;
							}

							if (appVersionCode >= awardTask.tasks.get(i).minVersion) {
								temp.add(awardTask.tasks.get(i));
							} else {
								Logger.info(TAG,
										"get version code =="
												+ awardTask.tasks.get(i).minVersion);
							}
						}

						// Assigns the list on the existing taskData object rather than replacing
						// the object, so the check-in dialog, which holds that object, sees the
						// new tasks.
						taskData.tasks = temp;

						// The local balance grows by the reward, except for tasks 10000007 and
						// 10000005: a balance of 1000 and a reward of 200 become 1200.
						if (money > 0 && event.getIntParam() != 10000007 && event.getIntParam() != 10000005) {
							money = UserConfig.getInstance().getMoney() + money;
							UserConfig.getInstance().setMoney(money);
						}
						
						// Claiming 10000007 moves the godeye state to 2 and shows no toast;
						// 10000005 also shows no toast.
						if (event.getIntParam() == 10000007) {
							UserConfig.getInstance().setGodEyeState(2);
						} else if (event.getIntParam() != 10000005) {	// login auto get award
							ToastUtil.showToast(getApplicationContext(),
									com.galmeto.bangim.R.string.kk_task_getmoney_success);
						}

						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					}

				}else{
					ToastUtil.showToast(getApplicationContext(), ErrorCodes.getErrorMessage(event.getResultCode()));
				}
				
			} else {
				// Failures for task 10000007 are silent.
				if(event.getIntParam() != 10000007)
					ToastUtil.showToast(getApplicationContext(), ErrorCodes.getErrorMessage(event.getResultCode()));
			}
		} else if (event.getType() == 10005002) {
			if (event.getResultCode() == 0) {
				SnsRequestManager snsRequestManager = SnsRequestManager.getInstance();
				Request request = snsRequestManager.checkTaskState(10000002);
				if (request != null) {
					requestHandler.send(request);
				}
				if (nameDialog != null && nameDialog.isShowing()) {
					nameDialog.dismiss();
					nameDialog = null;
				}

			} else {
				dismissProgressDialog();
				ToastUtil.showToast(getApplicationContext(), ErrorCodes.getErrorMessage(event.getResultCode()));
			}
			
		} else if (event.getType() == 10001018) {
			if (event.getResultCode() == 0) {
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(this);
				}
				progressDialog.setMessage(getString(R.string.loading));
				progressDialog.show();

				Request request = SnsRequestManager.getInstance().checkTaskState(10000009);
				if (request != null) {
					requestHandler.send(request);
				}

			} else {
				dismissProgressDialog();
				ToastUtil.showToast(getApplicationContext(), ErrorCodes.getErrorMessage(event.getResultCode()));
			}

		} else if (event.getType() == 10005021) {
			dismissProgressDialog();
			if (event.getResultCode() == 0) {
				if (event.getData() != null) {
					TaskData task = (TaskData) event.getData();
					
					if (taskData != null) {
						taskData.tasks.clear();
					}
					
					List<TaskItem> temp = new ArrayList<TaskItem>();
					
					for(int i = 0 ; i < task.tasks.size() ;  i++){
						if(appVersionCode >= task.tasks.get(i).minVersion ) {
							temp.add(task.tasks.get(i));
						} else{
							Logger.info(TAG, "get version code ==" + task.tasks.get(i).minVersion);
						}
					}
					taskData.tasks = temp;
					
					// Updates for tasks 10000006 and 10000015 are silent; any other task gets a
					// completion toast.
					if (10000006 != event.getIntParam() 
							&& 10000015 != event.getIntParam()) {
						ToastUtil.showToast(getApplicationContext(), com.galmeto.bangim.R.string.task_complete_hint);
					}
					
					// For 10000015, today is added to checkedDays if it is missing. While fewer
					// than 7 days are counted, the count becomes currentDay minus supplementDays:
					// day 5 with 1 supplement day gives 4.
					if (event.getIntParam() == 10000015) {
						taskData.weeklyState = task.weeklyState;
						if (taskData.checkedDays != null && !taskData.checkedDays.contains(taskData.currentDay)) {
							taskData.checkedDays.add(Integer.valueOf(taskData.currentDay));
						}
						if(taskData.checkedDayCount < 7){
							taskData.checkedDayCount = taskData.currentDay - taskData.supplementDays;
						}
					}

					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				} else {
					// Errors for task 10000006 are silent here, and that includes a success code
					// without data.
					if (10000006 != event.getIntParam()) {
						ToastUtil.showToast(getApplicationContext(), ErrorCodes.getErrorMessage(event.getResultCode()));
					}
				}
			} else {
				if (10000006 != event.getIntParam())
					ToastUtil.showToast(getApplicationContext(), ErrorCodes.getErrorMessage(event.getResultCode()));
			}
			
		} else if (event.getType() == 50005002) {
			dismissProgressDialog();
			if (event.getResultCode() == 0) {
				TaskData task = (TaskData) event.getData();
				if (event.getData() != null) {
					if (taskData != null) {
						taskData.tasks.clear();
					}

					List<TaskItem> temp = new ArrayList<TaskItem>();

					for (int i = 0; i < task.tasks.size(); i++) {
						if (appVersionCode >= task.tasks.get(i).minVersion) {
							temp.add(task.tasks.get(i));
						} else {
							Logger.info(
									TAG,
									"get version code ==" + task.tasks.get(i).minVersion);
						}
					}
					
					taskData.tasks = temp;
					if (event.getIntParam() == 10000015) {
						taskData.weeklyState = task.weeklyState;
						taskData.checkedDayCount += taskData.supplementDays;
						taskData.supplementDays = 0;
						taskData.lotteryCount = 0;
						// Stops before currentDay: with currentDay 4, days 1, 2 and 3 are added
						// when missing, and today is not.
						for (int i = 1; i < taskData.currentDay; i++){
							if (taskData.checkedDays != null && !taskData.checkedDays.contains(i)) {
								taskData.checkedDays.add(Integer.valueOf(i));
							}
						}
					}

					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				} else {
					if (10000006 != event.getIntParam())
						ToastUtil.showToast(getApplicationContext(), ErrorCodes.getErrorMessage(event.getResultCode()));
				}
			} else {
				if (10000006 != event.getIntParam())
					ToastUtil.showToast(getApplicationContext(), ErrorCodes.getErrorMessage(event.getResultCode()));
			}
		} else if (event.getType() == 10003015) {
			dismissProgressDialog();
			if (event.getResultCode() == 0) {
				if (event.getData() != null) {
					List<ActorInfo> recList = (List<ActorInfo>) event.getData();
					if (recList != null && recList.size() > 0) {
						int randomIndex;
						Random rand = new Random();
						// nextInt(size) returns a value from 0 to size-1, so the index is valid
						// for the list.
						randomIndex = rand.nextInt(recList.size());

						while(randomIndex >= recList.size()){
							randomIndex = rand.nextInt(recList.size());
						}
						
						ToastUtil.showFollowDialog(this, recList.get(randomIndex).nickname, false, true, recList.get(randomIndex).userId);
						recList.clear();
						StatUtils.report(this, "104", "10403");
					} else {
						ToastUtil.showToast(getApplicationContext(), com.galmeto.bangim.R.string.task_follow_none);
					}
				} else {
					ToastUtil.showToast(getApplicationContext(), ErrorCodes.getErrorMessage(event.getResultCode()));
				}
			} else {
				ToastUtil.showToast(getApplicationContext(), ErrorCodes.getErrorMessage(event.getResultCode()));
			}
		} else if (event.getType() == 10005030 || event.getType() == 10005017) {
			if (taskData != null && taskData.tasks != null && event.getResultCode() == 0) {
				Logger.info(TAG, "[godeye] TaskActivity fillMoney rc=0");
				
				pendingGodEyeWindow = true;
				
				// if top activity is not me, don't show window
				ActivityManager activityManager = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
				// getRunningTasks(1) asks for at most one task, the most recent, and its
				// topActivity is compared with this class below.
				List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
				ComponentName componentName = runningTaskInfos.get(0).topActivity;
				Logger.verbose(TAG, "[godeye] TaskActivity cls:" + componentName.getClassName());

				if (UserConfig.getInstance().getGodEyeState() == 0 && !isFinishing()) { //means not showed, show for once
					if (componentName.getClassName().equals(this.getClass().getName())) {
						GuideWindow guideWindow = new GuideWindow(this, 1);
						guideWindow.show();
					}

					UserConfig.getInstance().setGodEyeState(1);
					Logger.info(TAG, "[godeye] TaskActivity fillMoney createWindow");
					for (int i = 0; i < taskData.tasks.size(); i++) {
						if (taskData.tasks.get(i).id == 10000007) {
							taskData.tasks.get(i).status = 1;
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
							// Returns from onEvent at the first matching task, since only that one
							// row changes.
							return;
						}
					}
				}
			}
		} else if (event.getType() == 40001011 || event.getType() == 40000009 || event.getType() == 10001006
				|| event.getType() == 10001002 || event.getType() == 10001013) {
			if (event.getType() == 10001013) {
				UserConfig.getInstance().setTaskRefreshFlag(false);
			}
			loadTaskList();
		}
	}
	
	/**
	 * Exceptions from dismiss are printed and swallowed. progressDialog is nulled only when
	 * dismiss returns normally, so after a failure the old instance is kept and reused by the next
	 * flow.
	 */
	private void dismissProgressDialog(){
		try {
			if(progressDialog != null){
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Binds taskData.tasks to rows, and each getView call reads the current list, so callers
	 * change taskData first and then call notifyDataSetChanged.
	 */
	private class TaskAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return taskData.tasks.size();
		}
		@Override
		public Object getItem(int pos) {
			return pos;
		}
		@Override
		public long getItemId(int pos) {
			return pos;
		}
		
		@Override
		public View getView(final int position, View convertView,ViewGroup parent) {
			// A position past the end of the list returns the given convertView unchanged.
			if(taskData.tasks != null && position < taskData.tasks.size()) {
				final TaskViewHolder holder;
				
				if (convertView != null) {
					holder = (TaskViewHolder) convertView.getTag();
				} else {
					convertView = LayoutInflater.from(TaskActivity.this).inflate(R.layout.kk_task_list_item, parent,
							false);
					holder = new TaskViewHolder();
					holder.contentText = (TextView) convertView
							.findViewById(R.id.task_context);
					holder.goldText = (TextView) convertView
							.findViewById(R.id.task_gold);
					holder.completeText = (TextView) convertView
							.findViewById(R.id.task_complete);
					holder.moneyText = (TextView) convertView
							.findViewById(R.id.task_get_money);
					holder.actionButton = (Button) convertView
							.findViewById(R.id.task_to_finish);
					holder.icon = (ImageView) convertView
							.findViewById(R.id.task_icon);
					convertView.setTag(holder);
				}
				
				final TaskItem taskItem = taskData.tasks.get(position);
				if (taskItem != null) {
					setTaskIcon(holder.icon ,taskItem.id);
					
					if (!TextUtils.isEmpty(taskItem.description))
						holder.contentText.setText(taskItem.description);
					else
						holder.contentText.setText("");
					
					// For 10000014 the reward goes through formatMoney, and the button reloads the
					// list before opening extraText as a URL.
					if(taskItem.id == 10000014){
						holder.goldText.setText(formatMoney(taskItem.reward));
						holder.completeText
								.setText(com.galmeto.bangim.R.string.task_auto_todo);
						holder.completeText
								.setTextColor(getApplicationContext()
										.getResources()
										.getColor(
												com.galmeto.kkpush.R.color.kk_standard_pink));
						holder.actionButton
								.setText(com.galmeto.bangim.R.string.task_view_detail);
						holder.actionButton.setVisibility(View.VISIBLE);
						holder.moneyText.setVisibility(View.GONE);
						
						final String link = taskItem.extraText;
						holder.actionButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								loadTaskList();
								StatUtils.report(TaskActivity.this, "104", "10410"); 
								openUrl(link);
							}
						});
					}else if(taskItem.id == 10000015) {
						// The check-in row shows checkedDayCount and labels its button from status
						// 0 to 4; whatever the status, a click opens the check-in dialog.
						if (TextUtils.isEmpty(taskItem.extraText)) {
							holder.goldText.setText("");
						} else {
							holder.goldText.setText(taskItem.extraText);
						}
						holder.completeText
								.setText(getString(com.galmeto.bangim.R.string.kk_task_weekly_checked_days, String.valueOf(taskData.checkedDayCount)));
						holder.completeText
						.setTextColor(getApplicationContext()
								.getResources()
								.getColor(
										com.galmeto.bangim.R.color.kk_text_gray));
						holder.actionButton
								.setVisibility(View.VISIBLE);
						holder.moneyText.setVisibility(View.GONE);
						if (taskItem.status == 0) {
							holder.actionButton.setText(com.galmeto.bangim.R.string.kk_task_day_check);
						} else if (taskItem.status == 1 ||
								taskItem.status == 2) {
							holder.actionButton.setText(com.galmeto.bangim.R.string.task_view_detail);
						} else if (taskItem.status == 3) {
							holder.actionButton.setText(com.galmeto.bangim.R.string.kk_task_day_supplement);
						} else if (taskItem.status == 4) {
							holder.actionButton.setText(com.galmeto.bangim.R.string.kk_task_day_lottery);
						}
						holder.actionButton
						.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								showCheckInDialog();
							}
						});
					} else {
						if (TextUtils.isEmpty(taskItem.extraText)) {
							holder.goldText.setText("");
						} else {
							holder.goldText.setText(taskItem.extraText);
						}
					}

					// The status switch only covers tasks that have no layout of their own above.
					if(taskItem.id != 10000014 && taskItem.id != 10000015)
					switch (taskItem.status) {
					case 0:
						holder.completeText.setText(com.galmeto.bangim.R.string.task_todo);
						holder.completeText
								.setTextColor(getApplicationContext()
										.getResources()
										.getColor(
												com.galmeto.kkpush.R.color.kk_standard_pink));
						holder.moneyText.setVisibility(View.GONE);
						holder.actionButton
								.setVisibility(View.VISIBLE);
						holder.actionButton
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										Logger.info(TAG,
												"node.gettaskid=="
														+ taskItem.id
														+ ",position="
														+ position);
										// Every case except 10000001 acts only when a login token
										// exists; without one, gotoLogin runs unless stateView
										// reports loading. For 10000001, nothing happens when a
										// token exists.
										switch (taskItem.id) {
										case 10000001: // register
											if (TextUtils.isEmpty(UserConfig.getInstance().getToken())
													&& !stateView.isLoading()) {
												gotoLogin();
												StatUtils.report(TaskActivity.this, "104", "10412");
											}
											break;
										case 10000002: // edit name
											if(!TextUtils.isEmpty(UserConfig.getInstance().getToken())) {
												showEditNameDialog();
												StatUtils.report(TaskActivity.this, "104", "10402");
											}
											else if (!stateView.isLoading())
												gotoLogin();
											break;
										case 10000003: // follow
											if(!TextUtils.isEmpty(UserConfig.getInstance().getToken())) {
												// The 10003015 branch of onEvent closes this dialog
												// through dismissProgressDialog.
												if (progressDialog == null)
													progressDialog = new ProgressDialog(TaskActivity.this);
												progressDialog.setMessage(getString(com.galmeto.bangim.R.string.kk_loading));
												progressDialog.show();
												SnsRequestManager snsRequestManager = SnsRequestManager
														.getInstance();
												Request request = snsRequestManager.getRecommendList();
												if (request != null) {
													requestHandler.send(request);
												}
											}
											else if (!stateView.isLoading())
												gotoLogin();
											break;
										case 10000006: // good comment
											if(!TextUtils
													.isEmpty(UserConfig
															.getInstance().getToken())) {
											
												try {
													// Set before startActivity so that onStop can
													// advance it to 2. If startActivity throws, for
													// example because no app handles the market URI, it
													// is reset to 0 and a toast is shown.
													marketReturnState = 1; 
													Intent intent = new Intent(
															Intent.ACTION_VIEW);
													intent.setData(Uri.parse("market://details?id=" + getPackageName()));
													startActivity(intent);
													StatUtils.report(TaskActivity.this, "104", "10404");
												} catch (Exception e) {
													marketReturnState = 0;
													ToastUtil.showToast(
															getApplicationContext(),
															com.galmeto.bangim.R.string.task_shop_none);
												}
											} else if (!stateView.isLoading())
												gotoLogin();
											break;
										case 10000007: // godeye
											if (!TextUtils.isEmpty(UserConfig.getInstance().getToken())) {
												showWidgetWindow(0);
											} else if (!stateView.isLoading())
												gotoLogin();
											break;
										case 10000009:
											if (!TextUtils.isEmpty(UserConfig.getInstance().getToken())) {
												Intent intent =new Intent(TaskActivity.this,
														ForgotPassWordActivity.class);
												intent.putExtra("phoneSmsType", 10001018);
												intent.putExtra("backclass", TaskActivity.class.getSimpleName());
												startActivity(intent);
											} else if (!stateView.isLoading())
												gotoLogin();
											break;
										default:
											if (!TextUtils.isEmpty(UserConfig.getInstance().getToken())) {
												ToastUtil.showToast(getApplicationContext(),
														com.galmeto.bangim.R.string.task_wait);
											} else if (!stateView.isLoading())
												gotoLogin();
											break;
										}
									}
								});
						break;
					case 1:
						convertView.setOnClickListener(null);
						holder.completeText.setText(com.galmeto.bangim.R.string.task_complete);
						holder.completeText
								.setTextColor(getApplicationContext()
										.getResources()
										.getColor(
												com.galmeto.bangim.R.color.kk_text_gray));
						holder.actionButton.setVisibility(View.GONE);
						holder.moneyText.setVisibility(View.VISIBLE);
						holder.moneyText
								.setText(com.galmeto.bangim.R.string.task_must_get);
						holder.moneyText
								.setTextColor(getApplicationContext()
										.getResources()
										.getColor(
												com.galmeto.bangim.R.color.kk_btn_a1_selector));
						holder.moneyText
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// Task 10000007's reward goes through the guide window
										// with action type 1 rather than through a direct award
										// request.
										if(taskItem.id == 10000007){
											showWidgetWindow(1);
										}
										else {
											// Other tasks need a bound phone number; with no
											// profile or an empty number, the bind-phone dialog
											// appears and no request is sent.
											String phone = UserConfig.getInstance().getProfile() == null ? null : UserConfig.getInstance().getProfile().getPhoneNumber();
											if (TextUtils.isEmpty(phone)) {
												RoomUtil.showBindPhoneDialog(TaskActivity.this);
											} else {

												SnsRequestManager snsRequestManager = SnsRequestManager
														.getInstance();
												Request request = snsRequestManager
														.getTaskAward(taskItem.id,
																-1);
												if (request != null) {
													requestHandler.send(request);
												}

												// A stat code is reported for the four listed tasks;
												// other ids send the request without a report.
												switch (taskItem.id) {
												case 10000001: // register
													StatUtils
															.report(
																	TaskActivity.this,
																	"104",
																	"10405");
													break;
												case 10000002: // edit name
													StatUtils
															.report(
																	TaskActivity.this,
																	"104",
																	"10406");
													break;
												case 10000003: // follow
													StatUtils
															.report(
																	TaskActivity.this,
																	"104",
																	"10407");
													break;
												case 10000006: // good comment
													StatUtils
															.report(
																	TaskActivity.this,
																	"104",
																	"10409");
													break;
												default:
													break;
												}
											}
										}
									}
								});
						break;
					case 2:// 已领取奖励
						convertView.setOnClickListener(null);
						holder.completeText.setText(com.galmeto.bangim.R.string.task_complete);
						holder.completeText
								.setTextColor(getApplicationContext()
										.getResources()
										.getColor(
												com.galmeto.bangim.R.color.kk_text_gray));
						holder.actionButton.setVisibility(View.GONE);
						holder.moneyText.setVisibility(View.VISIBLE);
						holder.moneyText
								.setTextColor(getApplicationContext()
										.getResources()
										.getColor(
												com.galmeto.bangim.R.color.kk_text_gray));
						holder.moneyText
								.setOnClickListener(null);
						holder.moneyText
								.setText(com.galmeto.bangim.R.string.task_already_get_money);
						break;
					default:
						break;
					}
				}else {
					Logger.error(TAG, "get task list error node==null");
				}
			}
			return convertView;
		}

		class TaskViewHolder {
			TextView contentText;
			TextView moneyText;
			TextView completeText;
			TextView goldText;
			Button actionButton;
			ImageView icon;
		}
		
		/**
		 * Zero gives the no-limit text, and amounts up to 10000 are formatted as they are. Larger
		 * amounts are split into units of 10000 (w) and the thousands digit of the remainder:
		 * 25000 gives w 2 and w_a 5. For 30500 the remainder 500 is below 1000, so only w 3 is
		 * shown. Negative values fall into the plain branch.
		 */
		private String formatMoney(int money) {
			String result;
			if(money == 0) {
				result = getString(R.string.kk_no_up_limit);
				return result;
			}
			
			if(money <= 10000) {
				result = getString(com.galmeto.bangim.R.string.kk_task_invent_money, money);
			} else {
				int w_b = money % 10000, w = money / 10000;
				if(w_b < 1000) {
					result = getString(com.galmeto.bangim.R.string.kk_task_invent_money_w, w);
				} else {
					int w_a = w_b / 1000;
					result = getString(com.galmeto.bangim.R.string.kk_task_invent_money_w_2, w, w_a);
				}
			}
			return result;
		}
		
		/**
		 * Picks a drawable per task id; 10000005 and 10000015 share one image, and ids not listed
		 * set no image.
		 */
		private void setTaskIcon(ImageView icon, int taskId) {
			switch (taskId) {
			case 10000001:
				icon.setImageResource(R.drawable.kk_task_register);
				break;
			case 10000002:
				icon.setImageResource(R.drawable.kk_task_edit_name);
				break;
			case 10000003:
				icon.setImageResource(R.drawable.kk_task_follow);
				break;
			case 10000005:
			case 10000015:
				icon.setImageResource(R.drawable.kk_task_continues_login);
				break;
			case 10000006:
				icon.setImageResource(R.drawable.kk_task_good_comment);
				break;
			case 10000014:
				icon.setImageResource(R.drawable.kk_invent_friend);
				break;
			default:
				break;
			}
		}
		
		/**
		 * actionType is 0 from the to-do button and 1 from the claim text.
		 */
		private void showWidgetWindow(int actionType) {
			GuideWindow guideWindow = new GuideWindow(TaskActivity.this, actionType);
			guideWindow.show();
		}
		
		private void gotoLogin() {
			ToastUtil.startLogin(TaskActivity.this);
		}
		
		/**
		 * Requires a login token. The dialog is built once, but onEvent can replace taskData, so
		 * the current object is passed through setTaskData before each show. A dialog that is
		 * already showing is left alone.
		 */
		protected void showCheckInDialog() {
			if(!TextUtils.isEmpty(UserConfig.getInstance().getToken()))
			{
				if(checkInDialog == null || !checkInDialog.isShowing()){
					if(checkInDialog == null){
						checkInDialog = new DailyCheckDialog(TaskActivity.this, taskData, false);
					}
					checkInDialog.setTaskData(taskData);
					checkInDialog.show();	
					StatUtils.report(TaskActivity.this, "104", "10411");
				}
			} else if (!stateView.isLoading()) {
				gotoLogin();
			}
		}
		
		/**
		 * Users flagged by needCheckPhone get the phone check dialog instead. A new Dialog is
		 * built whenever none is showing, so a dismissed one is never reused.
		 */
		@SuppressLint({ "CutPasteId", "InflateParams" })
		private void showEditNameDialog() {
			if(ToastUtil.needCheckPhone()) {
				RoomUtil.showCheckPhoneDialog(TaskActivity.this, R.string.kk_chat_check_phone_profile);
			} else {
				if (nameDialog == null || !nameDialog.isShowing()) {
					nameDialog = new Dialog(TaskActivity.this,
							com.galmeto.bangim.R.style.Theme_KKDialog);
					nameDialog.setCanceledOnTouchOutside(true);
					final LayoutInflater inflater = LayoutInflater
							.from(TaskActivity.this);
					View alterDialogView = inflater.inflate(
							R.layout.kk_meshow_name_card_dialog, null);
					TextView title = (TextView) alterDialogView.findViewById(com.galmeto.bangim.R.id.title);
					title.setText(com.galmeto.bangim.R.string.kk_edit_name);
					EditInputLayout familyNameLayout = (EditInputLayout) alterDialogView
							.findViewById(R.id.name_card_old);
					final EditText nameView = (EditText) familyNameLayout
							.findViewById(com.galmeto.bangim.R.id.edt_input);
					nameView.setText(UserConfig.getInstance().getNickname());
					nameView.setSelectAllOnFocus(true);
					nameView.setHint(com.galmeto.bangim.R.string.kk_edit_name_hint);
					nameView.setSingleLine(true);
					nameView.setLines(1);
					InputFilter[] inputfilters = new InputFilter[1];
					// Input is capped at 10 characters, and the save handler needs at least 3
					// after trimming. Accepted names therefore have a trimmed length of 3 to 10,
					// and surrounding spaces count toward the cap.
					inputfilters[0] = new InputFilter.LengthFilter(10);
					nameView.setFilters(inputfilters);
					Button alertYesButton = (Button) alterDialogView
							.findViewById(com.galmeto.bangim.R.id.positive_button);
					alertYesButton.setText(com.galmeto.bangim.R.string.kk_save);
					alertYesButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The checks run in this order: blank input, fewer than 3 trimmed
							// characters, same as the current nickname, word dictionary plus
							// keyword pattern, then ToastUtil.isSeriesNumber. Only a name that
							// passes all of them is submitted, and it is submitted trimmed.
							String newNickName = nameView.getText()
									.toString();
							Logger.info(TAG, "change to ->"+newNickName);
							if (newNickName != null && !"".equals(newNickName.trim()))
							{
								if(newNickName.trim().length() < 3) {
									ToastUtil.showToast(TaskActivity.this, 
											getString(com.galmeto.bangim.R.string.kk_nick_name_length_min_tip, String.valueOf(3)));
								} else if (newNickName.trim().equals(UserConfig.getInstance().getNickname())){
									ToastUtil.showToast(TaskActivity.this,
											com.galmeto.bangim.R.string.task_name_diferent);
								}else{
									WordFilter f = new WordFilter();
									// The dictionary is loaded only when isLoaded() reports false,
									// so this new filter reads it from the assets.
									if (!f.isLoaded()) {
										try {
											f.load(getAssets().open("kktv/words.dict"));
										} catch (IOException e) {
											e.printStackTrace();
										}
									}
									String filteredNickName = f.filter(newNickName, '*').getResult();
									// The keyword pattern runs on the untrimmed input, and find()
									// rejects the name for a match at any position.
									Matcher matcher = sensitivePattern.matcher(newNickName);
									boolean isSensitiveword = matcher.find();
									// A name passes only when the filter result is null or empty
									// and no keyword matched.
									if (!isSensitiveword && (filteredNickName==null || filteredNickName.length()<=0)){
										if (ToastUtil.isSeriesNumber(newNickName)){ //名字是连续数字
											ToastUtil.showToast(TaskActivity.this, getString(com.galmeto.bangim.R.string.kk_name_series_number));
										}else{ 
											if (progressDialog == null) {
												progressDialog = new ProgressDialog(TaskActivity.this);
											}
									        progressDialog.setMessage(getString(com.galmeto.bangim.R.string.kk_modifying_nickname));
									        progressDialog.show();
									        
											// Only the trimmed nickname, the user id and the user
											// key are set on the change record.
											ActorChangeInfo oldNode = new ActorChangeInfo();
											oldNode.setNickname(newNickName.trim());
											oldNode.setUserId(UserConfig.getInstance().getUserId());
											oldNode.setUserKey(UserConfig.getInstance().getUserKey());
											SnsRequestManager requestManager = SnsRequestManager.getInstance();
											Request request = requestManager.submitEdit(oldNode);
											if (request != null) {
												requestHandler.send(request);
											}
										}
										
									} else{
										ToastUtil.showToast(TaskActivity.this, com.galmeto.bangim.R.string.kk_user_register_account_has_sensitive_sre);
									}
								}
							} else {
								ToastUtil.showToast(TaskActivity.this,
										com.galmeto.bangim.R.string.kk_name_cant_null);
							}
						}
					});

					nameDialog.setContentView(alterDialogView);
					nameDialog.show();
					// Together with setSelectAllOnFocus, taking focus selects the current
					// nickname, so typing replaces it.
					nameView.requestFocus();
				}
			}
		}
	}
}
