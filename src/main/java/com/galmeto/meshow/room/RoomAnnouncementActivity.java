/*
 * Edits a room announcement against a 50-character count. onCreate demands a ROOM_ID extra and
 * prefills the box from ROOM_ANNOUNCEMENT; initViews wires the views, a text watcher and the close
 * and save listeners. modifyAnnouncement sends the text as a chat message through ChatRoom's
 * message manager only when it differs from the starting text, then closes with the keyboard
 * hidden.
 */
package com.galmeto.meshow.room;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.IdRes;
import com.galmeto.meshow.LayoutRes;
import com.galmeto.meshow.StringRes;
import com.galmeto.meshow.net.socket.MessageUtil;
import com.galmeto.meshow.util.AppUtil;

/**
 * 房间公告
 */
public class RoomAnnouncementActivity extends Activity {
	/** 房间id */
	public static final String ROOM_ID = "com.galmeto.meshow.room.RoomAannouncementActivity.roomId";
	/** 房间公告内容*/
	public static final String ROOM_ANNOUNCEMENT = "com.galmeto.meshow.room.RoomAannouncementActivity.roomAnnouncement";
	/** 房间公告最大字数*/
	private static final int MAX_ANNOUNCEMENT_LENGTH = 50;
	
	/** 公告内容 */
    private EditText mEditText;
    /** 还剩多少字 */
    TextView mLeftTextView;
    /**
     * Read only for the check in onCreate.
     */
    private long mRoomId;
    private String msAnnouncement;

    /**关闭当前Activity*/
    final void closeActivity() {
		AppUtil.hideSoftInput(this, mEditText);
		finish();
	}

	private void initViews() {
		mEditText = (EditText) findViewById(IdRes.announcement_edit);
		mLeftTextView = (TextView) findViewById(IdRes.left_count_text);
		int leftLength = MAX_ANNOUNCEMENT_LENGTH;
		if(!TextUtils.isEmpty(msAnnouncement)) {
			mEditText.setText(msAnnouncement);
			mEditText.setSelection(msAnnouncement.length());
			// The remaining count is clamped at 0, so a 60-character announcement shows 0 rather
			// than -10.
			leftLength = MAX_ANNOUNCEMENT_LENGTH - msAnnouncement.length();
			if(leftLength < 0 ) {
				leftLength = 0;
			}
		} 
		mLeftTextView.setText(getString(StringRes.announcement_left_count, leftLength));
		mEditText.addTextChangedListener(new AnnouncementTextWatcher(this));
		((ImageView) findViewById(IdRes.close_button)).setOnClickListener(new CloseClickListener(this));
		((ImageView) findViewById(IdRes.save_button)).setOnClickListener(new SaveClickListener2(this));
		((TextView) findViewById(IdRes.title_text)).setText(StringRes.announcement_title);
	}
	
	/** 是否需要修改 */
	private boolean needUpdate(String announcement) {
		// True exactly when the two texts differ, with null and empty treated alike: null to ""
		// gives false, "hi" to "hi" gives false, "hi" to "" gives true.
		return ( (TextUtils.isEmpty(msAnnouncement) && !TextUtils.isEmpty(announcement))
				|| (!TextUtils.isEmpty(msAnnouncement) && TextUtils.isEmpty(announcement))
				|| !(TextUtils.isEmpty(msAnnouncement) && TextUtils.isEmpty(announcement)) )
				&& 
				(TextUtils.isEmpty(msAnnouncement) || TextUtils.isEmpty(announcement) ||
				!(msAnnouncement.equals(announcement)));
	}
	
	/**修改公告*/
	public void modifyAnnouncement()
	{
		String announcement = mEditText.getText().toString();
		
		if(needUpdate(announcement))
		{
			String msg = MessageUtil.build(announcement);
			// Without a live ChatRoom nothing is sent, but the screen still closes.
			if (ChatRoom.instance != null)
			{
				((ChatRoom)ChatRoom.instance).getMessageMgr().sendMessage(msg);
			}
		}
		closeActivity();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.room_announcement);
		// A missing id reads as -1 and makes onCreate throw, so callers must always pass ROOM_ID.
		mRoomId = getIntent().getLongExtra(ROOM_ID, -1);
		if(mRoomId < 0) {
			throw new NullPointerException("please give roomid");
		}
		msAnnouncement = getIntent().getStringExtra(ROOM_ANNOUNCEMENT);
        initViews();
    }
}
