/*
 * Shows a pull-to-refresh list of user dynamics and lets the user open, delete, play, comment on
 * or reward them. List pages, delete results and reward results come back through onMsg, which
 * this activity receives after registering with CallbackManager. onMsg turns list pages and reward
 * successes into Handler messages, and the handler updates the shared DynamicAdapter and the
 * DynamicPlayer. Click listeners record the tapped row in position and currentClickType, and
 * onActivityResult uses those fields to patch that row when the detail screen returns. onPause and
 * onDestroy stop or release the player and adapter.
 */
package com.galmeto.meshow.discovery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.meshow.net.TaskFactory;
import com.galmeto.meshow.net.TaskManager;
import com.galmeto.meshow.dynamic.DynamicPlayer;
import com.galmeto.meshow.model.UserDynamic;
import com.galmeto.meshow.main.liveroom.PullToRefresh;
import com.galmeto.meshow.room.mode.DynamicUploadTask;
import com.galmeto.meshow.room.mode.UploadTaskManager;
import com.galmeto.meshow.util.AppUtil;
import com.galmeto.meshow.util.CallbackManager;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.widget.AlertDialogBuilder;
import com.galmeto.meshow.widget.AnimProgressBar;
import com.galmeto.meshow.widget.PublishDialog;
import com.galmeto.meshow.widget.ActionSheet;
import com.galmeto.meshow.widget.pick.GiftPickDialog;
import com.galmeto.studio.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/***
 * 广场视频列表界面
 * 
 */
public class DynamicActivity extends Activity implements MessageListener {
	final String TAG = DynamicActivity.class.getSimpleName();
	/**
	 * What codes for mHandler: INITUI does nothing, DYNAMIC_DIS_DATA carries a list page (obj
	 * list, arg1 total, arg2 cursor), and DYNAMIC_REWARD carries reward animation data.
	 */
	private final int INITUI = 0, DYNAMIC_DIS_DATA = 1, DYNAMIC_REWARD = 5;

	int miCurrentIndex = 0;

	/**
	 * initViews fills these: count holds the reward counts from UserManager, right is a one-row
	 * table of labels built from count, and left is a single empty label.
	 */
	String[] count;
	String[] left;
	String[][] right;

	private ImageView mIvTitleLeft;
	private ImageView mIvTitleRight;
	private TextView mTvText;

	ListView mListView_attention;
	private PullToRefresh mPullDown_attention;
	View mLoadingView_attention;
	AnimProgressBar mProgress_attention;
	ImageView mNoneView_attention;

	int rewarding = 0; // 礼物打赏中标记{0:未进行打赏  1:正在进行打赏}

	/**
	 * Non-null from the time a gift picker is built until its hideDialog callback clears it; a
	 * reward tap while it is set builds no second picker.
	 */
	GiftPickDialog mPickDialog;

	/**
	 * The rows shown so far: replaced when a page arrives with cursor 0 and appended to for later
	 * cursors, then handed to the adapter as a whole.
	 */
	ArrayList attentionList;
	/*** 请求数据集合 */
	TaskManager taskManager = new TaskManager();

	
	
	Handler mHandler;

	/*** 回调KEY */
	private String mCallbackKey;

	/** 适配器 模板 */
	DynamicAdapter mDynamicAdapter;

	/**
	 * When set, it receives every successful activity result whose request code is not 61441.
	 */
	PublishDialog publishDialog;

	/**
	 * Attached as the progress bar's retry action after a failed load; it asks again for page 1
	 * with the current user id and token.
	 */
	private OnClickListener mAttentionRetryClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			TaskFactory.getInstance().requestDynamicList( UserManager.getInstance().getUserId(), 1,
					UserManager.getInstance().getToken());
		}
	};

	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		setContentView(R.layout.kk_activity_dynamic);
		
		// initViews reads the reward counts and texts, so UserManager must already hold them here.
		initViews();
		mCallbackKey = CallbackManager.getInstance().register(this);
		initsHandler();
		
		initAttentionViews();
		// The first request goes out only after mHandler and mDynamicAdapter exist, because the
		// list result posts to mHandler and the handler writes into the adapter.
		TaskFactory.getInstance().requestDynamicList(UserManager.getInstance().getUserId(), 1, UserManager.getInstance().getToken());

	}

	private void initViews() {
		count = UserManager.getInstance().getRewardCounts();
		String[] rewards = UserManager.getInstance().getRewardTexts();

		// Builds one label per reward count, e.g. count "10" with text "Nice" gives "♥x10  Nice";
		// rewards must be at least as long as count or the loop throws.
		right = new String[1][count.length];
		left = new String[] { "" };

		for (int i = 0; i < count.length; i++) {
			right[0][i] = "♥x" + count[i] + "  " + rewards[i];
		}
		
		mIvTitleLeft = (ImageView) findViewById(R.id.left_bt);
		mIvTitleRight = (ImageView) findViewById(R.id.right_bt);
		mTvText = (TextView) findViewById(R.id.kk_title_text);
		mIvTitleLeft.setVisibility(View.VISIBLE);
		mIvTitleRight.setVisibility(View.VISIBLE);
		mIvTitleRight.setImageResource(R.drawable.kk_dynamic_publish_icon_selector);
		mTvText.setText(R.string.kk_discovery_dynamic);
		
		// Back arrow: reports RESULT_OK to the caller before closing.
		mIvTitleLeft.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DynamicActivity.this.setResult(RESULT_OK);
				finish();
			}
		});
		
		// Publish button: logged-in users go to DynamicPublishActivity for a result, and guests
		// get the login dialog instead.
		mIvTitleRight.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (UserManager.getInstance().isLogin()) {
					Intent intent = new Intent(DynamicActivity.this, DynamicPublishActivity.class);
					startActivityForResult(intent, RoomManager.REQUEST_PUBLISH_DYNAMIC_ACTIVITY);
				} else {
					AppUtil.showLoginDialog(DynamicActivity.this);
				}
			}
		});
	}
	
	@SuppressLint("HandlerLeak")
	private void initsHandler() {
		// Runs on the main thread, so list and adapter changes made here never race the UI; every
		// message, handled or not, ends with notifyDataSetChanged.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case INITUI:
					break;
				case DYNAMIC_DIS_DATA:
					// The first page arriving swaps the loading view for the list.
					mListView_attention.setVisibility(View.VISIBLE);
					mLoadingView_attention.setVisibility(View.GONE);
					int total = msg.arg1;
					int cursor = msg.arg2;
					com.galmeto.meshow.util.Logger.debug(TAG, "total->" + total + "_cursor->" + cursor + "_size->" + mDynamicAdapter.getCount());

					// Cursor 0 means a fresh first page, so earlier rows are dropped; later
					// cursors append to attentionList.
					if (cursor == 0) {
						attentionList = (ArrayList) msg.obj;
						mDynamicAdapter.getItems().clear();
						
					} else {
						// Removes the trailing entry, where the previous page put its
						// LoadingFooter while more rows were pending.
						mDynamicAdapter.getItems().remove(mDynamicAdapter.getItems().size() - 1);
						if (null != (ArrayList) msg.obj)
							attentionList.addAll((ArrayList) msg.obj);
					}
					
					mDynamicAdapter.setDynamicList(attentionList);
					// Adds a footer while more rows remain, e.g. total 20: cursor 2 gives 16 < 20
					// and adds a footer, while cursor 3 gives 24 and adds none.
					if (cursor * 8 < total) {
						mDynamicAdapter.getItems().add(new LoadingFooter());
					}
					if (mDynamicAdapter.getItems() != null && mDynamicAdapter.getItems().size() > 0) {
						mNoneView_attention.setVisibility(View.GONE);
					}
					mDynamicAdapter.refresh();
					break;
				case DYNAMIC_REWARD:
					// Values packed by onMsg for a successful reward: arg1 money, arg2 sex/age
					// value, obj the user icon string.
					int sexAge = msg.arg2;
					int rewardMoney = msg.arg1;
					String userIcon = (String) msg.obj;
					play.showRewardAnimation(mDynamicAdapter, sexAge, rewardMoney, userIcon);
					if (Global.DEBUG) {
						Logger.debug(TAG, "dynamic reward" + rewardMoney);
					}
					break;
				}

				// 更新
				if (mDynamicAdapter != null)
					mDynamicAdapter.notifyDataSetChanged();
				super.handleMessage(msg);
			}
		};
	}

	/**
	 * The dynamic last chosen for deletion in DynamicDetailPop; onMsg removes this object from the
	 * adapter when the delete succeeds.
	 */
	UserDynamic userDynamicDelete;

	/**
	 * Confirmation dialog for deleting a dynamic; the parameters shadow the mHandler and
	 * userDynamicDelete fields inside this method.
	 */
	@SuppressLint("ResourceAsColor")
	final void DiscoveryDynamicDlg(final Handler mHandler,final UserDynamic userDynamicDelete) {
		AlertDialogBuilder builder = new AlertDialogBuilder(this);
		builder.setMessage(R.string.delete_dynamic_info);
		builder.setPositiveButtonColor(R.color.kk_custom_dialog_btn_stake_color);
		builder.setPositiveButton(R.string.kk_delete_dynamic, 
				new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog,
					int which) {
				dialog.dismiss();
				// Only sends the delete request; the list changes later, when onMsg receives a
				// successful result.
				TaskFactory.getInstance()
				.deleteDynamic(userDynamicDelete);
				mHandler.obtainMessage(); 
			}
		});
		builder.setNegativeButton(R.string.kk_cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog,
					int which) {
				dialog.dismiss();
			}
		});
		builder.setCancelable(true);
		Dialog temDlg = builder.create();
		temDlg.show();
	}

	/**
	 * Offered when the gift picker reports MONEY_EXCEED; the positive button opens
	 * GetMoneyActivity.
	 */
	final void moneyNotEnough() {
		AlertDialogBuilder builder = new AlertDialogBuilder(this);
		builder.setTitle(getString(R.string.app_name))
				.setMessage(getString(R.string.kk_not_enough_money))
				.setPositiveButton(R.string.kk_give_money, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						Intent getMoneyIntent = new Intent(DynamicActivity.this,
								GetMoneyActivity.class);
						startActivity(getMoneyIntent);
						dialog.dismiss();
					}
				}).setNegativeButton(R.string.kk_cancel, null);
		builder.setCancelable(false);
		// The dialog ignores outside-touch cancel, but Back still dismisses it; returning false
		// leaves the key event unconsumed.
		builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.dismiss();
				}
				return false;
			}
		});
		final Dialog dialog = builder.create();
		dialog.show();
	}

	final void DynamicDetailPop(final UserDynamic userDynamicDelete) {
		// Stored before the sheet opens so the later delete result can find which row to remove.
		this.userDynamicDelete = userDynamicDelete;
		final ActionSheet actionSheet = new ActionSheet(DynamicActivity.this);
		actionSheet.addItem(R.string.kk_photo_operation_delete,R.color.kk_remove_red_tip,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						actionSheet.dismiss();
						// The adapter's handler is passed on, not this activity's mHandler.
						DiscoveryDynamicDlg(mDynamicAdapter.getmHandler(), userDynamicDelete);
					}
				});
		actionSheet.show();
	}

	final void showLoginPop() {
		AppUtil.showLoginDialog(DynamicActivity.this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			
			// Result of the detail screen opened by the item and comment listeners;
			// positionDetailed indexes the adapter's dynamics list, and -1 means no row to update.
			case 61441:
				int position = data.getIntExtra("positionDetailed", -1);
				if (position != -1) {
					boolean delete = data.getBooleanExtra("deleteDetailed", false);

					if (delete) {
						// The deleted row is removed whether the detail screen was opened for
						// another user's dynamic or for the user's own dynamic.
						if (currentClickType == CLICK_TYPE_OTHERS_INFO || currentClickType == CLICK_TYPE_MINE_INFO) {
							mDynamicAdapter.getDynamics().remove(position);
							mDynamicAdapter.refresh();
						}
					} else {
						// Zero for both rewards and comment means nothing changed, so the method
						// returns without refreshing.
						int rewards = data.getIntExtra("rewards", 0);
						int comment = data.getIntExtra("comment", 0);

						if (rewards == 0 && comment == 0) {
							return;
						} else {
							// New counts are written into the row only when the detail screen was
							// opened for another user's dynamic.
							if (rewards != 0) {
								if (currentClickType == CLICK_TYPE_OTHERS_INFO) {
									((UserDynamic) mDynamicAdapter.getDynamics().get(
											position)).setRewardCount(rewards);
									mDynamicAdapter.refresh();
								} else if (currentClickType == CLICK_TYPE_MINE_INFO) {

								}
							}

							if (comment != 0) {
								if (currentClickType == CLICK_TYPE_OTHERS_INFO) {
									((UserDynamic) mDynamicAdapter.getDynamics().get(
											position)).setCommentCount(comment);
									mDynamicAdapter.refresh();
								} else if (currentClickType == CLICK_TYPE_MINE_INFO) {

								}
							}
						}
					}

				}
				break;
			
			default :
				// Any other request code goes to the publish dialog when one exists.
				if (publishDialog != null)
					publishDialog.handleActivityResult(requestCode, resultCode, data);
				break;
			}
		}
	}

	@SuppressLint("NewApi")
	private void initAttentionViews() {
		// 下拉刷新布局
		mPullDown_attention = (PullToRefresh) findViewById(R.id.refresh_root);
		// A pull resets the adapter and reattaches it before asking for page 1, so the reply
		// arrives with cursor 0 and replaces the whole list.
		mPullDown_attention.setPullDownListener(new PullDownListener() {
			@Override
			public void onPullDown(PullToRefresh view) {
				mDynamicAdapter.init();
				mListView_attention.setAdapter(mDynamicAdapter);
				TaskFactory.getInstance().requestDynamicList( UserManager.getInstance().getUserId(), 1, UserManager.getInstance().getToken());
			}
		});

		mLoadingView_attention = findViewById(R.id.loading_view);
		// The loading view starts visible and the list hidden until the first page reaches the
		// handler.
		mLoadingView_attention.setVisibility(View.VISIBLE);
		mProgress_attention = (AnimProgressBar) mLoadingView_attention.findViewById(R.id.progress);
		mNoneView_attention = (ImageView) findViewById(R.id.none_view);
		mNoneView_attention.setImageResource(R.drawable.kk_attention_none_prompt);
		mListView_attention = (ListView) findViewById(R.id.list);
		mListView_attention.setVisibility(View.GONE);
		mListView_attention.setDivider(null);
		//广场list信息适配器
		mDynamicAdapter = new DynamicAdapter(this, mListView_attention, mNoneView_attention);
		
		mDynamicAdapter.init();
		mListView_attention.setAdapter(mDynamicAdapter);
		// These listeners are the class fields below; the adapter attaches them to each row and
		// its buttons.
		mDynamicAdapter.setItemClickListener(itemClickListener);
		mDynamicAdapter.setItemLongClickListener(itemLongClickListener);
		mDynamicAdapter.setImageClickListener(imageClickListener);
		mDynamicAdapter.setMediaClickListener(mediaClickListener);
		mDynamicAdapter.setRewardClickListener(rewardClickListener);
		mDynamicAdapter.setCommentClickListener(commentClickListener);

		// Stops one multi-touch gesture being split across two rows; the call exists only from
		// Honeycomb on, hence the version check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			mListView_attention.setMotionEventSplittingEnabled(false);

		// One player for the whole list; onPause and onDestroy release it.
		play = new DynamicPlayer(null);
	}

	DynamicPlayer play;

	/**
	 * Values of currentClickType, telling whose dynamic the detail screen shows; -1 means none was
	 * opened from a row click yet.
	 */
	private static final int CLICK_TYPE_OTHERS_INFO = 0;
	private static final int CLICK_TYPE_MINE_INFO = 1;

	int currentClickType = -1;
	/**
	 * Opens the detail screen for the tapped row, sending its index and ClickType 1 for the user's
	 * own dynamic or 0 for someone else's; guests get KKVisitorActivity instead.
	 */
	private OnClickListener itemClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			UserDynamic dd = (UserDynamic) v.getTag();
			Intent intent = new Intent(DynamicActivity.this, DynamicDetailedInfo.class);
			intent.putExtra("dynamicInfo", dd);
			// indexOf gives -1 when the row is not in the dynamics list, and onActivityResult then
			// skips the update.
			position = mDynamicAdapter.getDynamics().indexOf(dd);
			intent.putExtra("position", position);

			if (UserManager.getInstance().isLogin()) {
				if (dd.getUser().getUserId() == (UserManager.getInstance().getUserId())) {
					currentClickType = CLICK_TYPE_MINE_INFO;
					intent.putExtra("ClickType", 1);
				} else {
					currentClickType = CLICK_TYPE_OTHERS_INFO;
					intent.putExtra("ClickType", 0);
				}
				DynamicActivity.this.startActivityForResult(intent,
						61441);
			} else {
				Intent otherIntent = new Intent(DynamicActivity.this,
						KKVisitorActivity.class);
				startActivity(otherIntent);
			}
		}
	};

	/**
	 * Only a logged-in user's own dynamic offers the delete sheet.
	 */
	private OnLongClickListener itemLongClickListener = new OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			UserDynamic dd = (UserDynamic) v.getTag();
			if (dd.getUser() != null) {
				if (UserManager.getInstance().isLogin()) {
					if (dd.getUser().getUserId() == (UserManager.getInstance().getUserId())) {
						DynamicDetailPop(dd);
					}
				}
			}
			// Returns true even when no sheet is shown, so the long press is always consumed.
			return true;
		}
	};

	/**
	 * Tapping the avatar pauses playback, then opens the user's own profile with a slide animation
	 * or another user's info page.
	 */
	private OnClickListener imageClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			UserDynamic dd = (UserDynamic) v.getTag();
			play.pause();
			if (dd.getUser() != null) {
				// 是自己
				if (UserManager.getInstance().getUserId().intValue() == dd.getUser()
						.getUserId()) {
					Intent intent = new Intent(DynamicActivity.this, KKMeActivityone.class);
					startActivity(intent);
					overridePendingTransition(R.anim.kk_push_left_in, R.anim.kk_push_left_out);
				} else {
					// 不是自己
					AppUtil.jumpPersonInfo(DynamicActivity.this, dd.getUser().getUserId());
				}
			}
		}
	};

	/**
	 * Plays the last media item of the row, e.g. with three items it plays index 2; nothing
	 * happens while DynamicPlayer.isFavorite is set.
	 */
	private OnClickListener mediaClickListener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			UserDynamic bean = (UserDynamic) view.getTag();
			if (null == bean || null == bean.getMediaList()) {
				return;
			}
			
			if (!DynamicPlayer.isFavorite) {
				int lastPosition = bean.getMediaList() == null ? 0 : bean
						.getMediaList().size() - 1;

				// The eye-count view only starts playback; any other media view also becomes the
				// play view and gets the indicator.
				if (view.getId() == R.id.iv_EyeNum) {
					play.play(bean.getMediaList().get(lastPosition).getPlayUrl());
				} else {
					if (view.getTag() instanceof UserDynamic) {
						view.setTag(bean);
						play.setPlayView(view);
					} else {
						play.setPlayView(view);
					}

					play.play(bean.getMediaList().get(lastPosition).getPlayUrl());
					// The tapped view must be an ImageView for the indicator cast to work.
					play.getPlayIndicator().attach((ImageView) view);

					// Starts a download for each media file and non-empty cover not in the cache
					// yet.
					CacheManager cache = CacheManager.getInstance();
					for (int i = 0; i < bean.getMediaList().size(); i++) {
						Media media = bean.getMediaList().get(i);
						if (cache.getFile(media.getMediaUrl()) == null) {
							TaskFactory.getInstance().downloadMedia(media.getMediaUrl(), media.getWidth(),media.getHeight());
						}
						if (media.getCoverUrl() != null && media.getCoverUrl().length() != 0
								&& cache.getFile(media.getCoverUrl()) == null) {
							TaskFactory.getInstance().downloadImage(media.getCoverUrl());
						}
					}
				}
			}

		}
	};

	/**
	 * Opens the gift picker for the row stored under the kk_btn_gift tag key.
	 */
	private OnClickListener rewardClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// rewarding is 1 between this tap and one of the resets below; taps in between return
			// at once.
			if (rewarding == 1) {
				return;
			} else {
				rewarding = 1;
			}
			if (UserManager.getInstance().isLogin()) {
				final UserDynamic msg = (UserDynamic) v.getTag(R.drawable.kk_btn_gift);
				if (null != mPickDialog) {
					Logger.debug(TAG, "dialog showing disable to reward");
				} else {

					// Sends one gift of giftId for msg with the returned handler, and reports
					// failure through TaskFactory when sending fails.
					final GiftPickDialog.Callback rewardDialog = new GiftPickDialog.Callback() {
						@Override
						public void OnSelectGift(int giftId) {
							Logger.debug(TAG, "on select gift ok receive");
							// Records the row so later code can find which dynamic was rewarded.
							DynamicActivity.this.position = mDynamicAdapter.getDynamics().indexOf(msg);
							boolean sendRoomGift = false;
							if (msg != null) {
								DynamicRewardInfo dynamicRewardInfo = new DynamicRewardInfo();
								dynamicRewardInfo.setReceiverName(msg.getUser().getNickname());
								dynamicRewardInfo.setContentId(msg.getId());
								dynamicRewardInfo.setId(giftId);
								dynamicRewardInfo.setAmount(1);
								dynamicRewardInfo.setReceiverId(msg.getUser().getUserId());
								dynamicRewardInfo.setSwfHeight(0);
								dynamicRewardInfo.setSwfWidth(0);
								dynamicRewardInfo.setWindowId(0);
								dynamicRewardInfo.setGiftId(giftId);
								// Fixed values for a list reward: amount 1, zero sizes and window,
								// and the count from Constant.GiftCount[1].
								dynamicRewardInfo.setCount(Constant.GiftCount[1]);

								//礼物打赏 10006013
								sendRoomGift = TaskFactory.getInstance()
										.sendDynamicReward(dynamicRewardInfo, mHandler);
								//判断点击的ItemPosition
								DynamicActivity.this.position = mDynamicAdapter.getDynamics().indexOf(msg);
								this.setCurrentDynamicPosition(position);

								if (!sendRoomGift) {
									TaskFactory.getInstance().notifySendFailed();
								} 
							}
						}

						// For the user's own dynamic the picker is forced to the MYSELF tab and no
						// picker reference is kept.
						@Override
						public void showTabIndex(int index) {
							if (msg.isOwn()) {
								index = GiftPickDialog.MYSELF;
								setPickDialog(null);
							}else{
								setPickDialog(DynamicActivity.this.mPickDialog);
							}
							super.showTabIndex(index);
						}
					};
					
					// The second setCallback wraps the first: gift selection is forwarded to
					// rewardDialog, hideDialog clears mPickDialog, and tab codes trigger the money
					// or login screens.
					DynamicActivity.this.mPickDialog = DoubleChoiceDialogFactory
							.create((UserManager.getInstance().isLogin() ? GiftPickDialog.MYSELF : GiftPickDialog.GuestS))
							.setCallback(rewardDialog)
							.setCancelable(true)
							.setShowTabs(true)
							.setCallback(new GiftPickDialog.Callback() {

								@Override
								public void OnSelectGift(int giftId) {
									rewardDialog.OnSelectGift(giftId);
								}

								@Override
								public void hideDialog() {
									DynamicActivity.this.mPickDialog = null;
									super.hideDialog();
								}

								@Override
								public void showTabIndex(int index) {
									// Any tab signal ends the reward guard; MONEY_EXCEED opens
									// moneyNotEnough and NO_LOGIN opens the visitor screen.
									rewarding = 0;
									if (index == GiftPickDialog.MONEY_EXCEED) {
										moneyNotEnough();
									} else if (index == GiftPickDialog.NO_LOGIN) {
										Intent otherIntent_ = new Intent(DynamicActivity.this,
												KKVisitorActivity.class);
										startActivity(otherIntent_);
									}
								}
							}).build();
					// Cleared once the picker is built, so a new tap is accepted whenever
					// mPickDialog is null again.
					rewarding = 0;
				}
			} else {
				showLoginPop();
				rewarding = 0;
			}
		}
	};

	/**
	 * Like the item click, but the detail screen opens with jumpToInput set; the row comes from
	 * the dynamic_reward_tip tag key, and currentClickType is not changed.
	 */
	private OnClickListener commentClickListener = new OnClickListener() {
		public void onClick(View v) {
			UserDynamic dynamicDetailedInfo = (UserDynamic) v.getTag(R.id.dynamic_reward_tip);
			Intent detailedIntent = new Intent(DynamicActivity.this,
					DynamicDetailedInfo.class);

			detailedIntent.putExtra("jumpToInput", true);
			detailedIntent.putExtra("dynamicInfo", dynamicDetailedInfo);

			position = mDynamicAdapter.getDynamics().indexOf(
					dynamicDetailedInfo);
			detailedIntent.putExtra("position", position);
			if (dynamicDetailedInfo.getUser().getUserId() == UserManager
					.getInstance().getUserId()) {
				detailedIntent.putExtra("ClickType", 1);
			} else {
				detailedIntent.putExtra("ClickType", 0);
			}

			DynamicActivity.this.startActivityForResult(detailedIntent,
					61441);
		}
	};

	/**
	 * Index of the dynamic last opened or rewarded in the adapter's dynamics list; -1 when none is
	 * known.
	 */
	int position = -1;

	@Override
	public void onDestroy() {
		super.onDestroy();

		// callback unregister
		CallbackManager.getInstance().unregister(mCallbackKey);
		mCallbackKey = null;

		// handler remove all messages
		if (mHandler != null) {
			// Removes pending list and reward messages so none run after destruction.
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		
		if (play != null) {
			play.release();
			play = null;
		}
		if (mDynamicAdapter != null) {
			mDynamicAdapter.destroy();
		}
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onMsg(MessageEvent event) {
		Logger.debug(TAG, "onMsg->" + event.getMsgType());
		Logger.debug(TAG, "listRc->" + event.getRc());
		switch (event.getMsgType()) {
		case 10006003:
			if (event.getRc() == 0) {
				AppUtil.showToast(DynamicActivity.this, R.string.kk_news_delete_success);
				// Marks the dynamics as changed in UserManager before the row is removed.
				UserManager.getInstance().setDynamicChanged(true);
				if (mDynamicAdapter.getItems().size() == 0) {
					mNoneView_attention.setVisibility(View.VISIBLE);
				}
				mDynamicAdapter.getItems().remove(userDynamicDelete);
				mDynamicAdapter.refresh();
			} else {
				AppUtil.showToast(DynamicActivity.this, R.string.kk_news_deltet_fail);
			}
			break;
		// A successful reward is repacked for the handler; every failure code shows the same
		// toast.
		case 10006013:
			if (event.getRc() == 0) {
				Message msg = mHandler.obtainMessage();
				msg.what = DYNAMIC_REWARD;
				msg.obj = event.getObject();
				msg.arg1 = event.getIntParam();
				// extraParam must be a decimal string here, or parseInt throws.
				msg.arg2 = Integer.parseInt(event.getExtraParam());
				mHandler.sendMessage(msg);				
			} else if (event.getRc() == 103) {
				AppUtil.showToast(DynamicActivity.this, R.string.kk_dynamic_reward_failed);
			} else {
				AppUtil.showToast(DynamicActivity.this, R.string.kk_dynamic_reward_failed);
			}
			break;
		case 10006014:
			// total stays 0 when the server sends no count, which turns off the next-page footer
			// below.
			int total = 0;
			// total stays 0 when the server sends no count, which turns off the next page
			// footer below.
			if (event.getStrParam() != null) {
				total = Integer.parseInt(event.getStrParam());
			}
			int cursor = event.getIntParam();
			int isNew = 0;
			// The pull-to-refresh header gets the current hour and minute even when the load
			// failed.
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
			String updateTime = sdf.format(System.currentTimeMillis());
			mPullDown_attention.setUpdateTime(getString(R.string.last_update, updateTime));
			if (event.getRc() == 0) {
				if (event.getObject() != null) {
					ArrayList list = (ArrayList) event.getObject();
					String isNewStr = event.getExtraParam();
					// isNew is 1 only when extraParam parses to exactly 1; null or empty leaves it
					// 0.
					if (isNewStr != null && !isNewStr.equalsIgnoreCase("")
							&& Integer.parseInt(isNewStr) == 1) {
						isNew = 1;
					}
					if (isNew == 1 && total > 0) {
						mDynamicAdapter.reset();

						// On a fresh list, each pending DynamicUploadTask is bound to the adapter
						// and its dynamic inserted at index 0, so tasks A then B leave the list
						// starting with B, A.
						List sendList = UploadTaskManager.getInstance().getTasks();
						for (int i = 0; i < sendList.size(); i++) {
							if (sendList.get(i) instanceof DynamicUploadTask) {
								((DynamicUploadTask) sendList.get(i)).setAdapter(mDynamicAdapter);
								list.add(0, ((DynamicUploadTask) sendList.get(i)).getDynamic());
							}
						}
					}
					// The page goes to mHandler with total in arg1 and cursor in arg2, so the
					// handler updates the list on the main thread.
					Message msg = mHandler.obtainMessage();
					msg.what = DYNAMIC_DIS_DATA;
					msg.obj = list;
					msg.arg1 = total;
					msg.arg2 = cursor;
					mHandler.sendMessage(msg);
				}
			} else {
				AppUtil.showToast(this ,this.getString(R.string.kk_load_failed));
				// The error and retry prompt appear only when the adapter holds at most one row; a
				// longer list keeps its rows after the toast.
				if (mDynamicAdapter == null || (mDynamicAdapter != null && mDynamicAdapter.getCount() <= 1)) {
					mLoadingView_attention.setVisibility(View.VISIBLE);
					mProgress_attention.showErrorMessage(getString(R.string.kk_load_failed));
					mProgress_attention.setRetryListener(mAttentionRetryClickListener);
				}
			}
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		
		// Pauses and stops the indicator if playing, then releases a prepared player so no media
		// keeps playing in the background.
		if (play != null) {
			if (play.isPlaying()) {
				play.pause();
				if (play.getPlayIndicator() != null) {
					play.getPlayIndicator().stop();
				}
			}
			if (play.isPrepared()) {
				play.release();
			}
		}
		if (mDynamicAdapter != null) {
			mDynamicAdapter.pauseAll();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Lets the adapter resume whatever pauseAll stopped in onPause.
		if (mDynamicAdapter != null) {
			mDynamicAdapter.resumeAll();
		}
	}

}
