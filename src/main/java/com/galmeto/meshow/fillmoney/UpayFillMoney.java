/*
 * Starts a recharge through the Upay SDK on behalf of a host screen, which is a ChatRoom or a
 * ChoiceSong. The constructor checks the network and registers with CallbackManager for replies.
 * If no Upay instance exists yet, it initializes one and retries through the handler after 3 s.
 * startFillMoney picks a pay amount from the balance shortfall and may request an order. onMsg
 * hands an order reply to upay.pay with payCallback, and reports balance replies to the host or
 * offers a single refresh before giving up. payFinish and balance success post msgRefreshMoney,
 * which calls UPayResutl on the host.
 */
package com.galmeto.meshow.fillmoney;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.net.TaskFactory;
import com.galmeto.meshow.net.HttpTask;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.room.ChoiceSong;
import com.galmeto.meshow.util.AppUtil;
import com.galmeto.meshow.util.CallbackManager;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.widget.AlertDialogBuilder;
import com.galmeto.meshow.widget.LoadingDialog;
import com.galmeto.studio.R;
import com.upay.billing.sdk.Upay;
import com.upay.billing.sdk.UpayCallback;

public class UpayFillMoney implements MessageListener {
	// 119: refresh not offered yet, 120: refresh already offered
	private int payState = 119;
	public final int msgFirst = 4369;
    public final int msgSecond = 4370;
	final private int msgInitUpay = 11;
	final private int msgTimeout = 12;
	final private int msgHide = 13;
	final private int msgRefreshMoney = 14;
	long roomId;
	long requiredMoney;
	int rechargeType;
	Context context;
	String callbackKey;
	/**
	 * Copied from the rechargeType argument in startFillMoney and handed back to the host in
	 * UPayResutl.
	 */
	private int resultArg;
	/**
	 * Copied from payMode; besides being handed back to the host, onMsg uses the values 1092 and
	 * 1911 to decide which host type to cast context to.
	 */
	private int sourceType;
	private int payAmount;
    long callbackParam;
    private String tradeNo;
	Upay upay;
	int payMode;
	LoadingDialog progressDialog = null;

	/**
	 * Created with the default constructor, so messages run on the thread that built this object;
	 * payCallback and onMsg post to it.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Notifies the host by its runtime type; any other context type gets nothing.
			case msgRefreshMoney:
				if (context != null) {
					if (context instanceof ChatRoom)
						((ChatRoom) context).UPayResutl(resultArg, sourceType);
					else if (context instanceof ChoiceSong)
						((ChoiceSong) context).UPayResutl(resultArg, sourceType);
				}
				break;
			case msgInitUpay:
				// Retry after Upay.initInstance, done only for a logged-in user; if the instance
				// is still missing, the loading dialog closes with an error toast. The arguments
				// come from the fields the constructor saved.
				if (context != null && UserManager.getInstance().getUserId() > 0) {
					upay = Upay.getInstance("");
					if (upay != null) {
						startFillMoney(requiredMoney, rechargeType, payMode,
								callbackParam);
					} else {
						dismissDialog();
						AppUtil.showToast(context, R.string.payment_unknown_error);
					}
				}

				break;
			default:
				break;
			}
		}
	};

	final void dismissDialog() {
		// Swallows any exception from dismiss; the field is cleared only after a dismiss that
		// returns normally, so repeated calls are no-ops.
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void unregisterCallback() {
		// The key is left set, so a second call unregisters again with the same key.
		if (callbackKey != null) {
			CallbackManager.getInstance().unregister(callbackKey);
		}
	}

	/**
	 * @param context
	 *            调用者
	 */
	public UpayFillMoney(Context context, long requiredMoney, int rechargeType,
			int payMode, long callbackParam) {
		// A null context or no network returns before registration and leaves context null; the
		// handler and the dialog code check context for this.
		if (context == null) {
			return;
		}
		if (AppUtil.getNetworkType(context) == 0) {
			AppUtil.showToast(context, R.string.kk_error_no_network);
			return;
		}
		this.context = context;
		this.callbackKey = CallbackManager.getInstance().register(this);

		// Exceptions from getInstance are ignored and treated like a null instance.
		try {
			upay = Upay.getInstance("");
		} catch (Exception e) {
		}

		// The arguments are saved in fields only on this path, because the delayed msgInitUpay
		// handling calls startFillMoney with them after 3000 ms.
		if (upay == null) {
			this.requiredMoney = requiredMoney;
			this.rechargeType = rechargeType;
			this.payMode = payMode;
			this.callbackParam = callbackParam;
			progressDialog = AppUtil.showLoadingDialog(this.context,
					this.context.getString(R.string.upay_params_init), false);

			Upay.initInstance(this.context, "", "",
					UserManager.getInstance().getUserId(), null);
			handler.sendEmptyMessageDelayed(msgInitUpay, 3000);
		} else
			startFillMoney(requiredMoney, rechargeType, payMode, callbackParam);
	}

	/**
	 * payFinish always closes the loading dialog. OK shows a toast and posts msgRefreshMoney after
	 * 100 ms, PAY_WAIT posts it at once, and NO and CANCEL do nothing more.
	 */
	private UpayCallback payCallback = new UpayCallback() {
		@Override
		public void startPay(int result) {
			Logger.debug("Upay", "startPay(" + result + ")");
		}

		@Override
		public void payFinish(int result, String msg) {
			Logger.debug("Upay", "payFinish(" + UpayListener.fromCodeResult(result)
					+ ", " + msg + ")");
			dismissDialog();

			switch (result) {
			case UpayListener.OK:
				AppUtil.showToast(context, R.string.kk_fill_money_success);
				handler.sendEmptyMessageDelayed(msgRefreshMoney, 100);
				break;
			case UpayListener.NO:
				break;
			case UpayListener.CANCEL:
				break;
			case UpayListener.PAY_WAIT:
				Logger.debug("Upay", "wait pay!!!");
				handler.sendEmptyMessage(msgRefreshMoney);
				break;
			default:
				break;
			}
		}

		@Override
		public void init(int result, String msg) {
			Logger.debug("Upay", "init(" + UpayListener.fromCodeResult(result)
					+ ", " + msg + ")");
		}

		@Override
		public void result(int result, String msg) {
			Logger.debug("Upay", "result(" + UpayListener.fromCodeResult(result)
					+ ", " + msg + ")");
		}

		@Override
		public void noNetwork() {
			// Only closes the dialog; no message is shown.
			dismissDialog();
		}
	};

	public final void startFillMoney(long requiredMoney, int rechargeType,
			int payMode, long callbackParam) {
		long myMoney = UserManager.getInstance().getMoney();
		if ((requiredMoney > 0) || (myMoney > requiredMoney))
			return;
		// Pay amount tiers by shortfall: up to 400 gives 100, up to 800 gives 200, up to 2000
		// gives 500, up to 4000 gives 1000 and up to 8000 gives 2000; e.g. a shortfall of 650
		// picks 200. Above 8000, payAmount and tradeNo keep their previous values.
		long diff = requiredMoney - UserManager.getInstance().getMoney();
        if (diff <= 400) {
            payAmount = 100;
            tradeNo = "";
        } else if(diff <= 800) {
			payAmount = 200;
            tradeNo = "";
        } else if(diff <= 2000) {
			payAmount = 500;
            tradeNo = "";
        } else if(diff <= 4000) {
			payAmount = 1000;
            tradeNo = "";
        } else if(diff <= 8000) {
			payAmount = 2000;
            tradeNo = "";
        }

		this.resultArg = rechargeType;
		this.sourceType = payMode;
		// roomId takes callbackParam here; it is the id later passed to createFillMoneyTask.
		this.roomId = callbackParam;

        if (!TextUtils.isEmpty(tradeNo)) {
            if (context != null) {
                progressDialog = AppUtil.showLoadingDialog(context,
                        context.getString(R.string.payment_getting_order), false);
            }
            TaskFactory.getInstance().createFillMoneyTask(payAmount, roomId);
        }
	}

	@Override
	public void onMsg(MessageEvent msg) {
		switch (msg.getType()) {
		// Balance reply: hide stays true unless the parsed server balance is greater than the
		// local one.
		case 10005030:
			dismissDialog();
			boolean hide = true;
			if (msg.getResult() == 0) {
				String money = msg.getStringData();
				if (!TextUtils.isEmpty(money)) {
					try {
						long mm = Long.parseLong(money);
						if (UserManager.getInstance().getMoney() < mm) {
							hide = false;
							UserManager.getInstance().setMoney(mm);
							AppUtil.showToast(context, R.string.kk_fill_money_success);
							// The host is cast by sourceType, so context must be a ChatRoom for
							// 1092 and a ChoiceSong for 1911.
							switch (sourceType) {
							case 1092:
								((ChatRoom) context).UPayResutl(resultArg, sourceType);
								break;
							case 1911:
								((ChoiceSong) context).UPayResutl(resultArg, sourceType);
								break;
							default:
								break;
							}
                            handler.sendEmptyMessage(msgRefreshMoney);
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}

				}
			}

			// The first miss offers one refresh (payState 119 to 120). Its button queues a
			// user-info task on the host's task manager, which requires context to be a
			// BasicDialogActivity. A later miss shows the failure message instead, and its OK
			// button unregisters this object.
			if (hide && payState == 119) {
				payState = 120;
				AlertDialogBuilder mDialogBuilder = new AlertDialogBuilder(context);
				mDialogBuilder.setTitle(context.getResources().getString(
						(R.string.app_name)));
				mDialogBuilder.setMessage(context.getResources().getString(
						R.string.kk_fill_money_success));
				mDialogBuilder.setCancelable(false);
				mDialogBuilder.setNegativeButton(R.string.kk_fill_money_refresh,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								progressDialog = AppUtil.showLoadingDialog(context,
										context.getString(R.string.loading_data), false);
								HttpTask task = TaskFactory
										.getInstance().createGetUserInfoTask();
								if (task != null) {
									((BasicDialogActivity) context).mTaskManager.addTask(task);

									handler.sendEmptyMessageDelayed(msgTimeout, 30000);
								}
							}
						});
				mDialogBuilder.create().show();
			} else if (hide && payState == 120) {
				AlertDialogBuilder mDialogBuilder = new AlertDialogBuilder(context);
				mDialogBuilder.setTitle(context.getResources().getString(
						(R.string.app_name)));
				mDialogBuilder.setMessage(context.getResources().getString(
						(R.string.kk_get_meshow_money_failed)));
				mDialogBuilder.setNegativeButton(R.string.kk_ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								unregisterCallback();
							}
						});
				mDialogBuilder.create().show();
				return;
			}



			break;
		// Order reply: on success the returned string and tradeNo go to upay.pay with payCallback;
		// any exception, including one from a null upay, ends in the unknown-error toast. The
		// error codes map to the same messages as in onGetUnionPayOrder.
		case 416:
			dismissDialog();
			if (msg.getResult() == 0) {
				try {
					String tn = msg.getStringData();
					if (context != null) {
						upay.pay(tradeNo, tn, payCallback);
					}
				} catch (Exception e) {
					AppUtil.showToast(context, R.string.payment_unknown_error);
				}
			} else if (msg.getResult() == 5040150) {
				// atLimit
				AppUtil.showMessage(
						context,
						context.getString(
								R.string.payment_get_order_failed_limit_amount,
								msg.getIntData()));
			} else if (msg.getResult() == 5040151) {
				// actorLimit
				AppUtil.showMessage(context,
						context.getString(R.string.payment_get_order_failed_limit_actor));
			} else if (msg.getResult() == 103) {
				AppUtil.showToast(context,
						R.string.payment_get_order_failed);
			} else {
				AppUtil.showToast(context,
						R.string.payment_get_order_failed_network);
			}
			break;
		default:
			break;
		}
	}
}
