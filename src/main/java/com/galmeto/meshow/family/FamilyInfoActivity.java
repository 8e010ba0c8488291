/*
 * Shows one family's page. It reads a family id from the launching intent, then requests the
 * family's details, its first page of rooms and the signed-in user's profile through
 * HttpTaskManager, and feeds the results into a FamilyInfoAdapter behind the list. A Handler
 * created in createHandler switches the content layout, list, progress/retry layer and floating
 * enter button between the loading, loaded and error states. Membership values held in the
 * MeshowSetting singleton (family id, pending selection, saved index, actor tag) decide which
 * header controls and menus appear and which FamilyWindow mode opens. The activity registers
 * itself with HttpMessageDump and also acts as an IHttpCallback. Its onResponse branches on each
 * parser's expected code to handle user-family, join, quit and medal results, and writes them back
 * into MeshowSetting.
 */
package com.galmeto.meshow.family;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bun.miitmdid.R;
import com.galmeto.kkbasiclib.struct.RoomNode;
import com.galmeto.kkbasiclib.struct.UserMedal;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.apply.ApplyLiveHelper;
import com.galmeto.kkcommon.pop.RoomPoper;
import com.galmeto.kkcommon.sns.ErrorCode;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.http.parser.ProfileParser;
import com.galmeto.kkcommon.sns.http.parser.RoomParser;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetPersonInfoReq;
import com.galmeto.kkcommon.struct.FillMoneyInfo;
import com.galmeto.kkcommon.struct.NameCardInfo;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.kkcommon.widget.IosContextMenu;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.http.ApplyJoinFamilyReq;
import com.galmeto.meshow.http.GetFamilyInfoReq;
import com.galmeto.meshow.room.roomdata.RoomDataCollection;
import com.galmeto.meshow.room.sns.req.GetFamilyRoomsReq;
import com.galmeto.meshow.room.sns.req.GetUserFamilyReq;
import com.galmeto.meshow.room.struct.UserFamilyInfo;
import com.galmeto.meshow.struct.FamilySpecificInfo;

import java.util.ArrayList;

/**
 * Also acts as the IHttpCallback passed to ApplyJoinFamilyReq, so the join result comes back
 * through onResponse below rather than through an inline callback.
 */
public class FamilyInfoActivity extends BaseActivity implements IHttpCallback<Parser>{

	private final String logTag = FamilyInfoActivity.class.getSimpleName();

    /**
     * Lets the adapter hand back room pages that it loads itself. initViews routes them to
     * onFamilyRoomsLoaded, which drops any page whose family id no longer matches familyId.
     */
    public interface IFamilyListener{
        void onFamilyRoomsPage(RoomParser parser, int familyId);
    }

    private View contentLayout;
    private TextView rightTextView;
    private ImageView retryImageView;

    private ImageView actionImageView;


    private ListView listView;
    private View floatButton;

	private AnimProgressBar progressBar;
	private Handler handler;
    private FamilyInfoAdapter adapter;
    private FamilyWindow familyWindow;

	/**
	 * These codes are read only by the Handler built in createHandler. They just need to be
	 * distinct from one another within that handler.
	 */
	private final int MSG_LOADING = 1;
	private final int MSG_LOADED = 2;
	private final int MSG_ERROR = 3;
	private final int MSG_HIDE_RIGHT_TEXT = 7;
	private final int MSG_SHOW_RIGHT_TEXT = 16;
	private final int MSG_SHOW_RIGHT_TEXT_FAILED = 17;

    private final int MSG_HIDE_FLOAT_BUTTON = 19;

    /**
     * Starts true so that a profile response arriving before the first onResume is still applied.
     * onPause and onDestroy clear it, and onPersonInfoLoaded ignores profiles while it is false.
     */
    private boolean isResumed = true;

    /**
     * Non-null while a medal dialog is open, which blocks a second one. Its dismiss listener
     * resets it to null.
     */
    private FamilyBuyMedalDialog buyMedalDialog;
    private FamilySpecificInfo familyInfo;
	private int familyId;
    //家族房间信息
    private int familyRoomId;
    /**
     * Filled from the family info response. While familyRoomId is 0 or less, the floating enter
     * button is hidden and MSG_LOADED will not reveal it.
     */
    private int familyRoomSource;
    private int familyRoomStreamType;

    private RoomPoper roomPoper;

    /**
     * Key returned when onCreate registers this activity with HttpMessageDump. Null means not
     * registered, and onDestroy unregisters with it and nulls it.
     */
    private String messageDumpKey;

	/**
	 * The medal that UserMedal.findMedal returns for 1 from the user's medal list. The quit menu
	 * checks it to choose between the warning and plain quit dialogs.
	 */
	private UserMedal userMedal;

	/**
	 * Reads the RoomNode and its list position from two view tags keyed by resource ids. Views
	 * without the node tag are ignored.
	 */
	View.OnClickListener roomClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (v.getTag(R.id.meshow_familyroom_clicklistener) == null) {
                return;
            }

            RoomNode nodeInfo = (RoomNode)v.getTag(R.id.meshow_familyroom_clicklistener);
            Integer roomPosition = (Integer) v.getTag(R.id.meshow_familyroom_position);

            if (nodeInfo == null) {
                return;
            }

            // A room id of 0 or less is logged and the click stops here, before any global state
            // is touched.
            long clickRoomId = nodeInfo.roomId;

            if (clickRoomId <= 0) {
                Log.e(logTag, "roomId is invalid");
                return;
            }

            nodeInfo.enterFrom = Util.buildChannelEnterFrom(null, "Family.FamilyHome");

            //设置该房间的家族id
            RoomDataCollection.FAMILY.categoryId = familyId;
            RoomDataCollection.position = roomPosition;

            Global.retryCount = 5;
            // Reports RESULT_OK to whichever activity started this one for a result.
            setResult(RESULT_OK);

            // The position is sent as text, so a room at position 3 is passed as "3".
            MeshowUtilActionEvent.insertRoomRemark(FamilyInfoActivity.this, "123", "12305", nodeInfo.roomId, null, roomPosition + "");
        }
    };

	View.OnClickListener enterRoomClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
            // Stays 0 if the family info response has not yet set familyRoomId, so the remark call
            // then carries room id 0.
            long roomId = 0;
            try {
                roomId = Long.valueOf(familyRoomId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Global.retryCount = 5;
            MeshowUtilActionEvent.insertRoomRemark(FamilyInfoActivity.this, "123", "12305", roomId, null, null);
		}
	};
	
	
	/**
	 * The tapped view's plain tag carries the FamilySpecificInfo used to build the dialog. A null
	 * tag, or a tap while a dialog is already open, does nothing.
	 */
	View.OnClickListener buyMedalClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			if (v.getTag() == null) {
				return;
			}
			FamilySpecificInfo medal = (FamilySpecificInfo)v.getTag();
			if (medal == null) {
				return;
			}
			if (buyMedalDialog == null) {
				buyMedalDialog = new FamilyBuyMedalDialog(FamilyInfoActivity.this,adapter,familyId, medal);
				buyMedalDialog.show3();
				buyMedalDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						buyMedalDialog = null;
					}
				});
			}
		}
	};

    /**
     * Header action button. It needs a network connection, and visitors are sent to login unless
     * the room popup is showing. A user counts as a member only when the stored family id equals
     * this family's, pending selection is 3 and saved index is not 2. For example, selection 3
     * with saved index 2 falls through to showJoinMenu, which adds its item only when family id or
     * saved index is 0 or less.
     */
    private View.OnClickListener familyActionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if (Util.getNetworkStatus(FamilyInfoActivity.this) == 0) {
                Util.showShortToastRes(2131822718);
                return;
            }

            if (MeshowSetting.getInstance().isVisitor()) {
                if (!roomPoper.isShowing()) {
                    gotoLiveRoom();
                }
                return;
            }

            boolean isJoinFamily = (MeshowSetting.getInstance().getFamilyId() == familyId)
                    && (MeshowSetting.getInstance().getPendingSelection() == 3)
                    && (MeshowSetting.getInstance().getSavedIndex() != 2);

            if (isJoinFamily) {
                showQuitMenu();
            } else {
                showJoinMenu();
            }
        }
    };

    /**
     * Header text button. The same network and visitor checks as the action button run first, then
     * applyState values 0 and 1 each stop the click with their own message dialog.
     */
    private View.OnClickListener rightTextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if (Util.getNetworkStatus(FamilyInfoActivity.this) == 0) {
                Util.showShortToastRes(2131822718);
                return;
            }

            if (MeshowSetting.getInstance().isVisitor()) {
                if (!roomPoper.isShowing()) {
                    gotoLiveRoom();
                }
                return;
            }

            if (ApplyLiveHelper.getInstance().applyState == 0) {
                Util.showMessageDialog(FamilyInfoActivity.this, 2131821059);
                return;
            }

            if (ApplyLiveHelper.getInstance().applyState == 1) {
                Util.showMessageDialog(FamilyInfoActivity.this, 2131821060);
                return;
            }

            handler.obtainMessage(MSG_HIDE_RIGHT_TEXT);

            // For this family, members get the quit dialog and pending applicants the repeat-apply
            // dialog. For another family, a pending application elsewhere or membership elsewhere
            // opens a dialog, and only states -1 or 0 send a new application.
            if (MeshowSetting.getInstance().getFamilyId() == familyId) {

                if ((MeshowSetting.getInstance().getPendingSelection() == 3)
                        && (MeshowSetting.getInstance().getSavedIndex() != 2)) {
                    //显示对话框
                    showFamilyDialog(DIALOG_TYPE.DIALOG_TYPE_QUIT_FAMILY);

                } else if (MeshowSetting.getInstance().getPendingSelection() == 1) {
                    showFamilyDialog(DIALOG_TYPE.DIALOG_TYPE_APPLY_REPEAT_FAMILY);
                }
            } else {

                if (MeshowSetting.getInstance().getPendingSelection() == 1) {
                    showFamilyDialog(DIALOG_TYPE.DIALOG_TYPE_APPLY_MULTI_FAMILY);

                } else if (MeshowSetting.getInstance().getPendingSelection() == 3) {
                    showFamilyDialog(DIALOG_TYPE.DIALOG_TYPE_JOINED_FAMILY);

                } else if ((MeshowSetting.getInstance().getPendingSelection() == -1)
                        || (MeshowSetting.getInstance().getPendingSelection() == 0)) {
                    applyJoinFamily();
                }
            }
        }
    };


    /**
     * Visitors have no family state to fetch. No callback is passed here, and the 10008006 branch
     * of onResponse is where a user-family result gets applied.
     */
    private void requestUserFamily() {
        if (MeshowSetting.getInstance().isVisitor()) {
            return;
        }
        HttpTaskManager.getInstance().enqueueTask(new GetUserFamilyReq());
    }

    /**
     * Returns silently when offline. Disabling the text button keeps repeat taps from enqueueing
     * duplicate applications while this one is in flight.
     */
    private void applyJoinFamily() {
        if (Util.getNetworkStatus(this) == 0) {
            return;
        }
        Log.logInfo(logTag, "apply join family");
        HttpTaskManager.getInstance().enqueueTask(new ApplyJoinFamilyReq(this, this.familyId));
        rightTextView.setEnabled(false);
    }

    /**
     * Allows only one FamilyWindow at a time. Each dialog type maps to a FamilyWindow mode: quit
     * 0, repeat apply 1, apply to another family 2, already joined 3, quit warning 6. The dismiss
     * listener clears the field so that a later call can open a new window.
     */
    private void showFamilyDialog(DIALOG_TYPE type) {
        if (familyWindow != null) {
            return;
        }

        switch (type) {
            case DIALOG_TYPE_QUIT_FAMILY:
                familyWindow = new FamilyWindow(this, familyId, 0);
                break;
            case DIALOG_TYPE_APPLY_MULTI_FAMILY:
                familyWindow = new FamilyWindow(this, familyId, 2);
                break;
            case DIALOG_TYPE_APPLY_REPEAT_FAMILY:
                familyWindow = new FamilyWindow(this, familyId, 1);
                break;
            case DIALOG_TYPE_JOINED_FAMILY:
                familyWindow = new FamilyWindow(this, familyId, 3);
                break;
            case DIALOG_TYPE_QUIT_FAMILY_WARN:
                familyWindow = new FamilyWindow(this, familyId, 6);
                break;
        }
        familyWindow.show();
        familyWindow.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                familyWindow = null;
            }
        });
    }
	
	/**
	 * Starts the default login flow. Both header click listeners call this for visitors.
	 */
	private void gotoLiveRoom() {
        Util.startLoginDefault(this);
    }

    /**
     * Must run after readFamilyIdFromIntent, because the adapter is built with familyId, and
     * before createHandler's messages arrive, because the handler touches these views.
     */
    private void initViews() {
		contentLayout = findViewById(R.id.layout_content);
        rightTextView = (TextView) findViewById(R.id.right);

        // The retry image is shown only after a failed user-family response, and tapping it asks
        // for that state again.
        retryImageView = (ImageView)findViewById(R.id.family_ex_menu_retry);
        retryImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestUserFamily();
            }
        });

        floatButton = findViewById(R.id.meshow_family_enter_btn);
        floatButton.setOnClickListener(enterRoomClickListener);

        actionImageView = (ImageView)findViewById(R.id.family_menu_action);
        rightTextView.setOnClickListener(rightTextClickListener);
        actionImageView.setOnClickListener(familyActionClickListener);

        roomPoper = new RoomPoper(findViewById(R.id.meshow_room_bottom_container));
        progressBar = (AnimProgressBar) findViewById(R.id.error_layer);
        listView = (ListView)findViewById(R.id.listview);
        // Rooms that the adapter pages in itself go through the same onFamilyRoomsLoaded path as
        // the first page.
        adapter = new FamilyInfoAdapter(this, familyId, listView, new IFamilyListener() {
            @Override
            public void onFamilyRoomsPage(RoomParser parser, int familyId) {
                FamilyInfoActivity.this.onFamilyRoomsLoaded(parser, familyId);
            }
        });

        adapter.setRoomClickListener(roomClickListener);
        adapter.setMedalButtonListener(buyMedalClickListener);
        listView.setAdapter(adapter);
	}

    /**
     * On result code 0, copies the value into a new FamilySpecificInfo, hands it to the adapter,
     * stores the family room fields and builds the manager list. Any other code goes through
     * showErrorMessage, which shows the retry layer.
     */
    private void requestFamilyInfo() {
        HttpTaskManager.getInstance().enqueueTask(new GetFamilyInfoReq(this, familyId, new IHttpCallback<ObjectValueParser<FamilySpecificInfo>>() {
            @Override
            public void onResponse(ObjectValueParser<FamilySpecificInfo> objectValueParser) throws Exception {
                //更新家族资料，和从id中获的家族族长
                long code = objectValueParser.getResultCode();

                if (code == 0) {

                    familyInfo = new FamilySpecificInfo();
                    familyInfo.copyFamilySpecificInfo(objectValueParser.getValue());

                    if (familyInfo == null) {
                        return;
                    }

                    adapter.setSpecificInfo(familyInfo);

                    // The leader is put in front of the deputies. Deputies [A, B] with leader L
                    // become [L, A, B]; with no deputy list, L alone gives [L]; with neither, the
                    // list is empty.
                    ArrayList managerList = familyInfo.getFamilyDeputyList();

                    //家族房间信息
                    familyRoomId = familyInfo.getFamilyRoomId();
                    familyRoomSource = familyInfo.getFamilyRoomSource();
                    familyRoomStreamType = familyInfo.getFamilyRoomStreamType();

                    if (familyRoomId <= 0) {
                        handler.sendEmptyMessage(MSG_HIDE_FLOAT_BUTTON);
                    }

                    if (managerList != null) {
                        if (familyInfo.getFamilyLeader() != null) {
                            //添加家族长
                            managerList.add(0, familyInfo.getFamilyLeader());
                        }
                        adapter.setManagers(managerList);
                    } else {
                        ArrayList list = new ArrayList<>();
                        if (familyInfo.getFamilyLeader() != null) {
                            list.add(familyInfo.getFamilyLeader());
                        }
                        adapter.setManagers(list);
                    }

                } else {
                    showErrorMessage(code);
                    Log.logWarning(logTag, "get family info error->" + code);
                }
            }
        }));
    }

	/**
	 * Switches the page to its loading state before enqueueing, so the list stays hidden until
	 * MSG_LOADED or MSG_ERROR arrives. The request is built with arguments 0 and 15, and this
	 * anonymous subclass returns true from isDebugOnly.
	 */
	private void requestFamilyRooms() {
        Message loadingMsg = handler.obtainMessage(MSG_LOADING);
        loadingMsg.arg1 = 2131820849;
        handler.sendMessage(loadingMsg);
        HttpTaskManager.getInstance().enqueueTask(new GetFamilyRoomsReq(this, familyId, 0, 15, new IHttpCallback<RoomParser>() {
            @Override
            public void onResponse(RoomParser roomParser) throws Exception {
                onFamilyRoomsLoaded(roomParser, familyId);
            }
        }) {
            @Override
            public boolean isDebugOnly() {
                return true;
            }
        });
	}

    //申请家族
	private void onJoinFamilyClick() {

        if (ApplyLiveHelper.getInstance().applyState == 0) {
            Util.showMessageDialog(this, 2131821059);
            return;
        }

        if (ApplyLiveHelper.getInstance().applyState == 1) {
            Util.showMessageDialog(this, 2131821060);
            return;
        }

        if (MeshowSetting.getInstance().getFamilyId() == familyId) {

            if (MeshowSetting.getInstance().getPendingSelection() == 1) {
                //显示对话框
                showFamilyDialog(DIALOG_TYPE.DIALOG_TYPE_APPLY_REPEAT_FAMILY);
            }
        } else {

            if (MeshowSetting.getInstance().getPendingSelection() == 1) {
                showFamilyDialog(DIALOG_TYPE.DIALOG_TYPE_APPLY_MULTI_FAMILY);
            } else if (MeshowSetting.getInstance().getPendingSelection() == 3) {
                showFamilyDialog(DIALOG_TYPE.DIALOG_TYPE_JOINED_FAMILY);
            } else if ((MeshowSetting.getInstance().getPendingSelection() == -1)
                    || (MeshowSetting.getInstance().getPendingSelection() == 0)) {
                applyJoinFamily();
            }
        }
    }

    /**
     * Falls back to 0 when the intent has no "familyId" extra.
     */
    private void readFamilyIdFromIntent( ) {
		familyId = Integer.valueOf(getIntent().getIntExtra("familyId", 0));
	}

	/**
	 * Calls dispatchMessage directly, so the error state is applied at once on the calling thread
	 * rather than queued. It does nothing once onDestroy has cleared the handler.
	 */
	private void showErrorMessage(long code) {
		if (handler == null) {
			return;
		}
		String message = ErrorCode.getErrorMessage(code);
		Message msg = handler.obtainMessage(MSG_ERROR);
		msg.what = MSG_ERROR;
		msg.obj = message;
		handler.dispatchMessage(msg);
	}

	/**
	 * Chooses which FamilyWindow mode showFamilyDialog builds.
	 */
	public enum DIALOG_TYPE {
        DIALOG_TYPE_QUIT_FAMILY,
        DIALOG_TYPE_QUIT_FAMILY_WARN,
        DIALOG_TYPE_APPLY_MULTI_FAMILY,
        DIALOG_TYPE_APPLY_REPEAT_FAMILY,
        DIALOG_TYPE_JOINED_FAMILY,
    }

    /**
     * Fetches the signed-in user's profile by the user id in MeshowSetting. The result feeds
     * userMedal.
     */
    private void requestPersonInfo() {
        HttpTaskManager.getInstance().enqueueTask(new GetPersonInfoReq(this, MeshowSetting.getInstance().getUserId(), new IHttpCallback<ProfileParser>() {
            @Override
            public void onResponse(ProfileParser parser) throws Exception {
                onPersonInfoLoaded(parser);
            }
        }));
    }

    /**
     * Acts only on a successful parse while isResumed is true. The profile is cloned before its
     * medal list is read.
     */
    private void onPersonInfoLoaded(ProfileParser parser) throws Exception {
        if (parser.isSuccess() && isResumed) {
            NameCardInfo profile = parser.profile;
            if (profile == null) {
                return;
            }
            profile = profile.clone();
            ArrayList<UserMedal> userMedalList = profile.getMedalList();
            FamilyInfoActivity.this.userMedal = UserMedal.findMedal(userMedalList, 1);
            if (adapter != null) {
                adapter.setUserMedal(userMedal);
            }
        }
    }

    // 未加入家族时的菜单：申请加入
    private void showJoinMenu() {
        final IosContextMenu menu = new IosContextMenu(this);
        menu.setCancelItemIndex(1);
        // The join item is added only when the user has no family or saved index is 0 or less, and
        // actor tag is not 1. Otherwise the menu is built but never shown.
        if ((MeshowSetting.getInstance().getFamilyId() <= 0 || MeshowSetting.getInstance().getSavedIndex() <= 0)
                && MeshowSetting.getInstance().getActorTAG() != 1) {
            menu.addItem(2131822339, 2131101054, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onJoinFamilyClick();
                    menu.dismiss();
                    MeshowUtilActionEvent.insertNormalPage(FamilyInfoActivity.this, "123", "12306");
                }
            }, 2131299589);
            menu.show();
        }
    }

    // 已加入家族时的菜单：退出家族
    private void showQuitMenu() {
        final IosContextMenu menu = new IosContextMenu(this);
        menu.setCancelItemIndex(1);
        // The quit item is hidden when the user has a family and is either actor tag 1 or saved
        // index above 1. For example, with a family, saved index 1 and actor tag 0, the item
        // appears.
        if (!(MeshowSetting.getInstance().getFamilyId() > 0
                && (MeshowSetting.getInstance().getActorTAG() == 1 || MeshowSetting.getInstance().getSavedIndex() > 1))) {
            menu.addItem(2131822380, 2131101054, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Chooses the warning dialog when the medal's expire time parses above 0,
                    // saved index is 2 or actor tag is 1. Otherwise it opens the plain quit
                    // dialog.
                    if ((userMedal != null && Util.parseLong(userMedal.getExpireTime()) > 0)
                            || MeshowSetting.getInstance().getSavedIndex() == 2
                            || MeshowSetting.getInstance().getActorTAG() == 1) {
                        showFamilyDialog(DIALOG_TYPE.DIALOG_TYPE_QUIT_FAMILY_WARN);
                    } else {
                        showFamilyDialog(DIALOG_TYPE.DIALOG_TYPE_QUIT_FAMILY);
                    }
                    menu.dismiss();
                }
            }, 2131299589);
            menu.show();
        }
    }

    /**
     * The override is on dispatchMessage, not handleMessage, so queued messages and
     * showErrorMessage's direct call both land in this switch. The no-argument Handler binds to
     * the looper of the thread that runs onCreate.
     */
    @SuppressLint("HandlerLeak")
	private void createHandler() {
		handler = new Handler() {
			@Override
			public void dispatchMessage(Message msg) {
				switch (msg.what) {
				case MSG_LOADING:
					contentLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
					progressBar.setLoadingView(msg.arg1);
					break;
				case MSG_LOADED:
					contentLayout.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    // The floating button fades in only if MSG_HIDE_FLOAT_BUTTON hid it earlier
                    // and a room id has since arrived, so it does not replay the animation on
                    // every load.
                    if (floatButton.getVisibility() == View.INVISIBLE && familyRoomId > 0) {
						Animation animation = AnimationUtils.loadAnimation(FamilyInfoActivity.this,2130772012);
						floatButton.setVisibility(View.VISIBLE);
						floatButton.startAnimation(animation);
					}
					break;
				case MSG_ERROR:
					contentLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
					progressBar.setVisibility(View.VISIBLE);
					String errString = (String) msg.obj;
					progressBar.setRetryView(errString);
					// The retry layer re-requests both family info and rooms, because either
					// failure can lead here.
					progressBar.setRetryClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							requestFamilyInfo();
                            requestFamilyRooms();
						}
					});
					break;
				// The success and failure variants both just reveal the text button again.
				case MSG_SHOW_RIGHT_TEXT:
					rightTextView.setVisibility(View.VISIBLE);
					break;
				case MSG_SHOW_RIGHT_TEXT_FAILED:
					rightTextView.setVisibility(View.VISIBLE);
					break;
				case MSG_HIDE_RIGHT_TEXT:
					rightTextView.setVisibility(View.GONE);
					break;
				case MSG_HIDE_FLOAT_BUTTON:
					floatButton.setVisibility(View.INVISIBLE);
					break;

				}
			}
		};
	}

    /**
     * Actor tag 1 always gets only the action image. Members of this family get the action image
     * without the text button. Everyone else, including visitors, sees the text button labelled
     * with the join string plus the action image.
     */
    @SuppressLint("HandlerLeak")
    private void updateMemberStateViews() {

        Log.logTaskMessage(logTag, "Family MemberState=" + MeshowSetting.getInstance().getPendingSelection()
                + "  (-1:\u672a\u77e5,0:\u672a\u7533\u8bf7 ,1:\u7533\u8bf7\u4e2d ,2:\u88ab\u62d2\u7edd ,3:\u88ab\u540c\u610f)");

        if (MeshowSetting.getInstance().getActorTAG() == 1) {
            rightTextView.setVisibility(View.GONE);
            actionImageView.setVisibility(View.VISIBLE);
            retryImageView.setVisibility(View.GONE);
            return;
        }

        boolean isJoinFamily = ((!MeshowSetting.getInstance().isVisitor()) && (MeshowSetting.getInstance().getFamilyId() == familyId)
            && (MeshowSetting.getInstance().getPendingSelection() == 3));

        if (isJoinFamily) {

            if (MeshowSetting.getInstance().getSavedIndex() == 2) {
                rightTextView.setVisibility(View.GONE);
                actionImageView.setVisibility(View.VISIBLE);
                retryImageView.setVisibility(View.GONE);
            } else {
                rightTextView.setVisibility(View.GONE);
                actionImageView.setVisibility(View.VISIBLE);
                retryImageView.setVisibility(View.GONE);
            }

            return;
        }

        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setText(2131822339);
        actionImageView.setVisibility(View.VISIBLE);
        retryImageView.setVisibility(View.GONE);
    }

	/**
	 * Drops pages for a negative id or an id that is not the current familyId, so late responses
	 * from before onNewIntent do nothing. On success it sets the total, appends the rooms and
	 * shows the loaded state.
	 */
	private void onFamilyRoomsLoaded(RoomParser parser, int roomCategoryId)
    {
        boolean loadMoreSuccess = parser.getResultCode() == 0;
		if (loadMoreSuccess) {
			if (roomCategoryId < 0) {
				return;
			}

			if (roomCategoryId != familyId) {
				return;
			}

			ArrayList<RoomNode> newData = parser.getRoomNodes();
			Log.logTaskMessage(logTag, "get familyRoom list size = " + newData.size());
            int total = parser.getRoomTotal();
            adapter.setRoomTotal(total);
            adapter.appendRooms(newData);
			handler.sendEmptyMessage(MSG_LOADED);
		} else {
			Log.logWarning(logTag, "load room list error->" +parser.getResultCode());
            // A failed extra page only shows a retry row in the list, while a failed first load
            // switches the whole page to the error layer.
            if (adapter.isLoadingMore()) {
                adapter.showRetry();
			}else{
				showErrorMessage(parser.getResultCode());
			}
            // Appending null after an error lets the adapter clear its in-progress load state.
            adapter.appendRooms(null);
		}
	}

    /**
     * Back button in the layout. It records page event "98", while the system back key records
     * "97".
     */
    public void onBackClick(View view){
        super.onBackPressed();
        finish();
        MeshowUtilActionEvent.insertNormalPage(this, "123", "98");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        //监听回退
        MeshowUtilActionEvent.insertNormalPage(this, "123", "97");
    }

	/**
	 * Order matters: the family id is read before the adapter is built, the views and handler
	 * exist before any request callback can use them, and member views are set from whatever
	 * MeshowSetting already holds.
	 */
	@Override
	protected void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		setContentView(2131493279);

        if (messageDumpKey == null) {
            messageDumpKey = HttpMessageDump.getInstance().registerCallbackReturnKey(this);
        }

		readFamilyIdFromIntent();
		initViews();
		createHandler();
        requestFamilyInfo();
        requestFamilyRooms();
        requestPersonInfo();
        updateMemberStateViews();
	}

	/**
	 * Unregisters from HttpMessageDump, releases the adapter, and drops queued messages before
	 * nulling the handler, so delayed messages do not reach destroyed views.
	 */
	@Override
	protected void onDestroy() {
		Log.logInfo(logTag, "onDestroy");
        isResumed = false;
        if (messageDumpKey != null) {
            HttpMessageDump.getInstance().unregisterCallbackAsync(messageDumpKey);
            messageDumpKey = null;
        }

        if (adapter != null) {
            adapter.release();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
		super.onDestroy();
	}
	
	/**
	 * Scrolls back to the top. The room list is reset and reloaded only when the new intent names
	 * a different family, while family info and the profile are always refreshed.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
        if (listView != null) {
            listView.setSelection(0);
        }
        if (intent.getIntExtra("familyId", 0) != familyId) {
            familyId = intent.getIntExtra("familyId", 0);
            if(null != adapter) {
                adapter.setFamilyId(familyId);
                adapter.setRefreshRooms(true);
            }
            requestFamilyRooms();
        }
        requestFamilyInfo();
        requestPersonInfo();

	}

	@Override
	protected void onPause() {
		super.onPause();
        isResumed = false;
        if (adapter != null) {
            adapter.onActivityPause();
        }
	}

	/**
	 * On each resume with a network connection, the user's own family refreshes the membership
	 * state, and any other family refreshes its info. The first resume therefore repeats the info
	 * request already sent in onCreate.
	 */
	@Override
	protected void onResume() {
		super.onResume();
        isResumed = true;
        //家族信息加个状态请求
        if (Util.getNetworkStatus(this) != 0) {
            if (MeshowSetting.getInstance().getFamilyId() == familyId) {
                requestUserFamily();
            } else {
                requestFamilyInfo();
            }
        }

        if (adapter != null) {
            adapter.onActivityResume();
        }

        MeshowUtilActionEvent.insertNormalPage(this, "123", "99");
	}

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Branches on the parser's expected code and casts to the value type each branch expects.
     */
    @Override
    public void onResponse(Parser parser) throws Exception {
        if (parser.getExpectedCode() == 10008006) {
            if (parser.isSuccess()) {
                UserFamilyInfo userFamilyInfo = ((ObjectValueParser<UserFamilyInfo>)parser).getValue();
                if (userFamilyInfo == null) return;
                int userFamilyId = userFamilyInfo.familyId;
                // Stores the membership state, and stores the member grade into saved index only
                // when that state is 3. Then it stores family id and name and redraws the header.
                // A failed response replaces the header controls with the retry image.
                MeshowSetting.getInstance().setPendingSelection(userFamilyInfo.memberState);
                if (MeshowSetting.getInstance().getPendingSelection() == 3) {
                    MeshowSetting.getInstance().setSavedIndex(userFamilyInfo.memberGrade);
                }
                MeshowSetting.getInstance().setFamilyId(userFamilyId);
                MeshowSetting.getInstance().setExtraInfo(userFamilyInfo.familyName);
                updateMemberStateViews();
            } else {
                Util.showShortToastRes(2131822718);
                rightTextView.setVisibility(View.GONE);
                actionImageView.setVisibility(View.GONE);
                retryImageView.setVisibility(View.VISIBLE);
            }
        } else if (parser.getExpectedCode() == 10008005) {
            // After a successful application, the user's family state is requested again so that
            // MeshowSetting picks up the new pending state.
            if (parser.isSuccess()) {
                Log.logTaskMessage(logTag, "apply join family >>> ok ");
                handler.sendEmptyMessage(MSG_SHOW_RIGHT_TEXT);

                Util.showShortToastRes(2131822343);
                HttpTaskManager.getInstance().enqueueTask(new GetUserFamilyReq());
            } else {
                Log.logTaskMessage(logTag, "apply join family >>> error ");
                handler.sendEmptyMessage(MSG_SHOW_RIGHT_TEXT_FAILED);
            }
            //退出家族
        } else if (parser.getExpectedCode() == 10008007) {
            // A successful quit resets MeshowSetting, sets pending selection to 0 and closes the
            // page.
            if (parser.isSuccess()) {
                MeshowSetting.getInstance().resetState();
                Log.logTaskMessage(logTag, "apply quit family >>> ok ");
                handler.sendEmptyMessage(MSG_SHOW_RIGHT_TEXT);
                Util.showShortToastRes(2131822382);
                MeshowSetting.getInstance().setPendingSelection(0);
                finish();
            } else {
                Log.logTaskMessage(logTag, "apply join family >>> error ");
                handler.sendEmptyMessage(MSG_SHOW_RIGHT_TEXT_FAILED);
            }
        } else if (parser.getExpectedCode() == 10008021) {
            // The applied flag is cleared whatever the result. Result 0 refreshes the profile, so
            // userMedal is updated, and stores the returned money. A result equal to 10008021
            // shows a long toast instead.
            if (null != adapter) {
                adapter.setMedalApplied(false);
            }

            if (parser.getResultCode() == 0L) {
                Util.showShortToastRes(2131822347);
                requestPersonInfo();
                ObjectValueParser<FillMoneyInfo> objectValueParser = (ObjectValueParser<FillMoneyInfo>) parser;
                FillMoneyInfo fillMoneyInfo = (FillMoneyInfo) objectValueParser.getValue();
                if (fillMoneyInfo != null) {
                    //更新自己金额
                    MeshowSetting.getInstance().setMoney(fillMoneyInfo.money);
                }

            } else if (parser.getResultCode() == 10008021L) {
                Util.showLongToastRes(2131822346);
            }
        }
    }
}
