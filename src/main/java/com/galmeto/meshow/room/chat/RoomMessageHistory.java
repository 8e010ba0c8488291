/*
 * Shows the room's message history in a list, sending the request over the socket on creation and
 * receiving results through static callbacks. Nearly all state is static, so onPrivateMessage and
 * onPublicMessage work without an activity reference. They attach a name click listener to each
 * message and post the list to HistoryHandler as MSG_ADD_MSG. setSocketMessageManager must run
 * before onCreate, which sends the request, while onDestroy clears the static views and messages
 * under lock, and resetTimeTag marks which messages show a timestamp.
 */
package com.galmeto.meshow.room.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.meshow.DrawableRes;
import com.galmeto.meshow.IdRes;
import com.galmeto.meshow.LayoutRes;
import com.galmeto.meshow.StringRes;
import com.galmeto.meshow.ColorRes;
import com.galmeto.meshow.net.socket.MessageManager;
import com.galmeto.meshow.net.socket.MessageUtil;
import com.galmeto.kkcommon.room.flyway.NameClickListener;
import com.galmeto.meshow.room.poplayout.MenuItemListener;
import com.galmeto.meshow.util.CallbackManager;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.widget.AlertDialogBuilder;

import java.util.ArrayList;
import java.util.Date;

public class RoomMessageHistory extends Activity {
    static final String TAG = RoomMessageHistory.class.getSimpleName();
    private static final int MSG_ADD_MSG = 1;
    private static final int PRE_MESSAGE_COUNT = 30;
    private static final int TEXT_COLOR = Color.parseColor("#6B6B6B");
    public static final String KEY_TAB = "tab";
    public static final String KEY_START = "start";
    public static final String KEY_NICKNAME = "nickname";
    static boolean isHD;
    /**
     * Holds the live activity from onCreate until onDestroy sets it to null.
     */
    static Activity context;
    static int tabIdx;
    static int count;
    /**
     * Shared message list, cleared in onCreate and released and cleared in onDestroy.
     */
    static ArrayList msgList = new ArrayList();
    static boolean loadingMore;
    /**
     * Guards the teardown in onDestroy.
     */
    static Object lock = new Object();
    private static TabClickListener adapter;
    static ListView listview;
    static ProgressBar loadProgress;
    static TextView loadTxtview;
    static MessageManager msgMgr;
    static ImageView rightBtn;

    /**
     * Static, so posts from the static callbacks do not depend on any one activity; onDestroy
     * removes pending MSG_ADD_MSG posts.
     */
    private static Handler handler = new HistoryHandler();

    private static NameClickListener nameClickListener = new HistoryNameClickListener();

    static MenuItemListener menuListener = new RoomClickListener();
    private long start = -1;

    @SuppressLint("ResourceAsColor")
	final void PopupClearHistoryDlg(){

    	// The nickname is passed as the format argument and the result is parsed as HTML.
    	Spanned msg = Html.fromHtml(getString(StringRes.clear_history_confirm ,mNickName));
    	AlertDialogBuilder builder = new AlertDialogBuilder(this);
    	builder.setTitleVisible(false);
    	builder.setMessageColor(ColorRes.dialog_message);
    	builder.setMessage(msg);
    	builder.setPositiveButton(StringRes.confirm, new ClearConfirmListener(this));
    	builder.setNegativeButton(StringRes.cancel , new ClearCancelListener(this));
    	builder.setCancelable(true);
		builder.create().show();
    }
	private String mNickName;



    public static void setSocketMessageManager(MessageManager tmp)
    {
        msgMgr = tmp;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Tab index defaults to 0, start to -1 and the ishd flag to false.
		tabIdx = getIntent().getIntExtra(KEY_TAB, 0);
		start = getIntent().getLongExtra(KEY_START, -1);
		isHD = getIntent().getBooleanExtra("ishd", false);
		mNickName = getIntent().getStringExtra(KEY_NICKNAME);
		// A missing nickname is replaced so the clear dialog's format never gets null.
		if(mNickName == null){
			mNickName = "";
		}
		context = this;
		Logger.debug(TAG, ">>onCreate tabIdx = " + tabIdx + ",start = " + start);
		setContentView(LayoutRes.room_message_history);
		listview = (ListView) findViewById(IdRes.history_list);
		loadProgress = (ProgressBar) findViewById(IdRes.load_progress);
		loadTxtview = (TextView) findViewById(IdRes.load_text);
		// The list stays hidden behind the progress bar and loading text until history arrives.
		listview.setVisibility(View.GONE);
		loadProgress.setVisibility(View.VISIBLE);
		loadTxtview.setVisibility(View.VISIBLE);
		adapter = new TabClickListener(this, context);
		// Messages left by an earlier instance are dropped before the adapter is attached.
		msgList.clear();
		listview.setAdapter(adapter);
		ImageView hisback = (ImageView) findViewById(IdRes.back_button);
		hisback.setOnClickListener(new BackClickListener(this));

		TextView title = (TextView) findViewById(IdRes.title_text);
		title.setText(StringRes.message_history_title);
		View tabseparator = findViewById(IdRes.tab_separator);
		tabseparator.setVisibility(View.GONE);
		rightBtn = (ImageView) findViewById(IdRes.right_button);
		rightBtn.setImageResource(DrawableRes.title_right_icon);
		rightBtn.setOnClickListener(new RightButtonClickListener(this));
		rightBtn.setVisibility(View.GONE);

		// Requests 30 messages from start through msgMgr, which must already be set.
		getMessage(start, 30);
	}

    @Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.debug(TAG, ">>onDestroy tabIdx = " + tabIdx);
				msgMgr = null;
	        context = null;
	        mNickName = null;
	        msgMgr = null;
           // Detaching the adapter, removing pending posts and releasing every message happen
           // under lock, and the list is cleared only after release.
           synchronized (lock) {
        		listview.setAdapter(null);
        		handler.removeMessages(MSG_ADD_MSG);
        		count = 0;

                        for (ChatMessage aMsgList : (ArrayList<ChatMessage>) msgList) {
                            aMsgList.release();
                        }
        		msgList.clear();
        		listview = null;
        		loadProgress = null;
        		loadTxtview = null;
        		rightBtn = null;
        		adapter = null;
			}
	}

    @Override
    protected void onPause() {
        super.onPause();
         // An event with code 2000 is dispatched through CallbackManager only when the activity
         // pauses without finishing.
         if(!isFinishing()){
           	 MessageEvent msgEvent = new MessageEvent(2000,0, 0, null, null , null);
           	 CallbackManager.getInstance().dispatch(msgEvent);
        }
    }

    /**
     * Throws a NullPointerException if msgMgr was never set or was cleared by onDestroy.
     */
    final void getMessage(long start, int count) {
        Logger.debug(TAG, "getMessage " + start + "  " + count);
        msgMgr.sendMessage(MessageUtil.createHistoryRequest(start, count));
    }

    /**
     * Every element must be a ChatMessage; each gets the shared name click listener before the
     * whole list is posted as MSG_ADD_MSG.
     */
    public static void onPrivateMessage(ArrayList msgs) {
    	ChatMessage message = null;
    	int len = msgs.size();
    	for(int i = 0; i < len; i++){
    		message = (ChatMessage) msgs.get(i);
    		message.setNameClickListener(nameClickListener);
    	}
    	Message msg = handler.obtainMessage(MSG_ADD_MSG);
    	msg.obj = msgs;
    	handler.sendMessage(msg);
	}

    /**
     * Same steps as onPrivateMessage.
     */
    public static void onPublicMessage(ArrayList msgs) {
    	ChatMessage message = null;
    	int len = msgs.size();
    	for(int i = 0; i < len; i++){
    		message = (ChatMessage) msgs.get(i);
    		message.setNameClickListener(nameClickListener);
    	}
        Message msg = handler.obtainMessage(MSG_ADD_MSG);
    	msg.obj = msgs;
    	handler.sendMessage(msg);
    }

    /**
     * The first message always shows its time, and each later one shows it only when its month or
     * day of month differs from the last message that showed one. Three messages where the first
     * two share a month and day and the third falls on the next day get true, false, true. The
     * year is not compared.
     */
    static void resetTimeTag(ArrayList msgs) {
        Logger.debug(TAG, "resetTimeTag ");
        // Logs every message at verbose level before the flags are set.
        for (ChatMessage aMsgs : (ArrayList<ChatMessage>) msgs) {
            Logger.verbose(TAG, String.valueOf(aMsgs));
        }

        Date lastDate = null;
        for (ChatMessage entry : (ArrayList<ChatMessage>) msgs) {
            if (lastDate == null) {
                lastDate = new Date(entry.getTime());
                entry.setShowTime(true);
                continue;
            }
            Date curDate = new Date(entry.getTime());
            if (lastDate.getMonth() == curDate.getMonth()
                    && lastDate.getDate() == curDate.getDate()){
                entry.setShowTime(false);
            }else{
                entry.setShowTime(true);
                lastDate = curDate;
            }
        }
    }
}
