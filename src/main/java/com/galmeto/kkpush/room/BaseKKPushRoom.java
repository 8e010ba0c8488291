/*
 * Runs the broadcaster side of a live room as an activity. It owns the camera preview surface,
 * drives one of two push backends, hosts one PushRoomFragment per screen type through RoomManager,
 * and relays backend and server events to those fragments through roomListener. micMode picks the
 * backend: with 2 the backend calls go to AgoraPushManager, otherwise to NormalPushManager, and
 * releasePushManager must run while micMode still names the backend in use. Going live follows a
 * chain: a socket URL from the backend lets startPush obtain a push URL (reused for five minutes),
 * then socketManager connects, and a RoomEvent answer in onResponse calls callStartPush2 to start
 * the stream. Steps that wait for an asynchronous result park their continuation in
 * socketUrlCallback, pushUrlCallback or channelCallback, each run once and then cleared, and
 * socket-URL and push-URL requests each get three attempts before an error dialog appears and the
 * count resets.
 */
package com.galmeto.kkpush.room;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galmeto.kkcommon.AppConstants;
import com.galmeto.kkcommon.CommonRoom;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.KKSettings;
import com.galmeto.kkcommon.RoomModeHelper;
import com.galmeto.kkcommon.cfg.RoomSourceConfig;
import com.galmeto.kkcommon.net.listener.ListenerRegistry;
import com.galmeto.kkcommon.net.listener.RequestDispatcher;
import com.galmeto.kkcommon.net.listener.ResponseListener;
import com.galmeto.kkcommon.net.listener.adapter.RoomListenerAdapter;
import com.galmeto.kkcommon.net.message.model.BaseResponse2;
import com.galmeto.kkcommon.net.message.model.RoomEvent;
import com.galmeto.kkcommon.net.socket.SocketConnector;
import com.galmeto.kkcommon.net.socket.SocketManager;
import com.galmeto.kkcommon.net.socket.UserSession;
import com.galmeto.kkcommon.room.RoomBootstrap;
import com.galmeto.kkcommon.room.session.RoomSessionManager;
import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.StatUtils;
import com.galmeto.kkcommon.util.ThreadPool;
import com.galmeto.kkcommon.util.ToastUtil;
import com.galmeto.kkpush.AppConfig;
import com.galmeto.kkpush.R;
import com.galmeto.kkpush.agora.AgoraPushListener;
import com.galmeto.kkpush.agora.AgoraPushManager;
import com.galmeto.kkpush.monitor.PushMonitor;
import com.galmeto.kkpush.normal.NormalPushListener;
import com.galmeto.kkpush.normal.NormalPushManager;
import com.galmeto.kkpush.normal.TouchHandler;
import com.galmeto.kkpush.notification.live.LiveNotification;
import com.galmeto.kkpush.notification.live.LiveNotificationManager;
import com.galmeto.kkpush.room.callback.PushRoomListenerAdapter;
import com.galmeto.kkpush.socket.model.PushParams;

import io.agora.rtc.IRtcEngineEventHandler;

import java.io.File;

/**
 * 视频直播类
 */
public abstract class BaseKKPushRoom extends CommonRoom<PushRoomListener> implements ResponseListener<BaseResponse2> {

	private final static String TAG = BaseKKPushRoom.class.getSimpleName();
	/**
	 * Milliseconds from startTime to the socket's onCreated callback; zeroed in onCreate and
	 * onNewIntent before each new measurement.
	 */
	protected long socketCreateDuration;
	/**
	 * Shared SocketManager singleton assigned in initSocket; the push listeners check it for null
	 * before sending, and onDestroy destroys it.
	 */
	protected SocketManager socketManager;
	/**
	 * Key returned by ListenerRegistry.addObserver, which routes BaseResponse2 objects to
	 * onResponse; onDestroy removes the observer with it and nulls it so the removal happens once.
	 */
	private String observerKey;
	/**
	 * Created empty in initSocket and handed to every socketManager.connect call made by
	 * startPush.
	 */
	protected PushParams pushParams;
	private View containerView;
	private SurfaceView surfaceView;
	private ImageView focusIcon;
	private ScaleAnimation focusAnimation;
	/**
	 * Adapter built in onCreate that forwards push and room callbacks to a PushRoomFragment held
	 * by RoomManager; both backend listeners and onResponse report through it.
	 */
	PushRoomListener roomListener;
	/**
	 * Bound to the thread that constructs the activity; it carries the delayed steps such as
	 * fragment setup, the mic-mode switch, focus hiding, the orientation notice and finishing.
	 * onDestroy removes all its pending messages before nulling it, so none of those steps run
	 * after destruction.
	 */
	private Handler handler = new Handler();

	private long roomId;
	private RoomInfo roomInfo;
	/**
	 * Current screen type; it is the key used with RoomManager.getRoom and is mirrored into
	 * RoomManager and the active backend by changeScreenType. restoreState sets it from saved
	 * state or intent extras, defaulting to PORTRAIT.
	 */
	private int screenType = RoomModeHelper.ScreenType.PORTRAIT;
	/**
	 * Returned by getRoomType, stamped onto incoming RoomInfo as its room source and passed as the
	 * channel type to socketManager.connect.
	 */
	private int channelType = 9;
	/**
	 * True from the start of a tap-to-focus until hideFocusIcon runs; while true, further taps are
	 * ignored so the animation is not restarted midway.
	 */
	private boolean focusAnimating = false;
    /**
     * Together with pushUrlTime and a non-empty backend push URL this decides isPushUrlValid2;
     * both are set on onGetPushUrlSuccess and cleared on onGetPushUrlFailed.
     */
    private boolean pushUrlReady = false;
    private long pushUrlTime;
    /**
     * Sent with the start-live socket message in onStartPush.
     */
    private int anchorType = 4;
	/**
	 * Transaction opened by beginFragmentTransaction and committed by commitFragmentTransaction;
	 * every add, show, hide or remove must fall between those two calls, and a new begin replaces
	 * the reference to any transaction not yet committed.
	 */
	private FragmentTransaction fragmentTransaction;
	/**
	 * True between onPause and onResume; tap-to-focus is ignored while it is set.
	 */
	private boolean paused = false;
	/**
	 * Socket address reported by the backend; null until then and after onGetSocketUrlFailed, and
	 * startPush does nothing while it is null.
	 */
	private String socketUrl;
	private LiveNotificationManager liveNotification;
    // 2 is agora, 1 is normal mic
    private int micMode = 2;
    /**
     * Last channel passed to setMicChannel; onMicModeChange reapplies it after a backend switch so
     * the new backend gets the same channel.
     */
    private String micChannel;
	/**
	 * Set when the user confirms ending the live in goFinish and cleared in onResume; here it is
	 * only read for logging in onPause.
	 */
	private boolean finishClicked = false;
	/**
	 * Attempt counters for retryGetPushUrl and requestSocketUrl. Each call increments its counter
	 * until it reaches 3; the next call shows the error dialog and resets it to 0 instead of
	 * requesting, so a run of failures gives three requests and then one dialog. onPushSuccess in
	 * the normal listener resets both.
	 */
	private int pushUrlRetries = 0;
	private int socketRetries = 0;
	private NormalPushListener normalPushListener;
    private AgoraPushListener agoraPushListener;
	private TouchHandler touchHandler;
	/**
	 * Only one error dialog is tracked; each show dismisses the one still showing, and
	 * onPushSuccess in the normal listener dismisses it.
	 */
	private Dialog netErrorDialog;
	/**
	 * Start of the current socket timing window, set in onCreate and onNewIntent.
	 */
	private long startTime;
	/**
	 * Lets dismissLiveNotification cancel only after showLiveNotification has run.
	 */
	private boolean liveNotificationShown = false;
	private boolean initialized = false;
	boolean statusBarVisible = true;
	boolean skipStatusBarUpdate = true;

	/**
	 * Copies all launch extras into the saved state so that restoreState can read roomId and
	 * screenType when the activity is recreated.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			outState.putAll(extras);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.info(TAG, "roomlife onCreate()");
		Logger.info(TAG, "id=====>  " + this.getTaskId());
		// Saved state is applied before super.onCreate, and the intent extras are applied again
		// further down, so when the extras exist their values win; a screenType absent from them
		// falls back to PORTRAIT even if the saved state had one.
		if (savedInstanceState != null) {
			restoreState(savedInstanceState);
		}

		super.onCreate(savedInstanceState);

		// Marks the application as being inside a live room; onDestroy clears the flag.
		KKCommonApplication.getInstance().setInLiveRoom(true);
		// The notification manager is kept for the background-live notices posted by
		// showLiveNotification and withdrawn by dismissLiveNotification.
		liveNotification = LiveNotificationManager.getInstance(this).setIcon(ResourceUtil.getDrawableResOrDefault("app_icon"));

		// Registers, under the key BaseKKRoom, an adapter that overrides only getListenerType,
		// returning -65498.
		ListenerRegistry.getInstance().registerListener("BaseKKRoom", new RoomListenerAdapter() {
            @Override
            public int getListenerType() {
                return -65498;
            }
        });

		// Registers the decor-view listener that reports status-bar visibility changes to the
		// landscape fragment.
		setupSystemUiListener();

		observerKey = ListenerRegistry.getInstance().addObserver(this, "BaseKKPushRoom");
		// Two routing styles: the handlers for back, push result, reconnect, stop, star level and
		// room exit ask RoomManager for the fragment registered under the current screenType, the
		// other overridden handlers go to RoomManager.getCurrentRoom, and onFinishLive is sent to
		// every registered fragment.
		roomListener = new PushRoomListenerAdapter() {

			@Override
			public void onStartConnect() {
				super.onStartConnect();
			}

			@Override
			public boolean handleBackPressed(boolean disconnected) {
				return RoomManager.getInstance().getRoom(screenType).handleBackPressed(disconnected);
			}

			@Override
			public void onPushSuccess() {
				RoomManager.getInstance().getRoom(screenType).onPushSuccess();
			}

			@Override
			public void onPushFailed() {
				RoomManager.getInstance().getRoom(screenType).onPushFailed();
			}

			@Override
			public void onPushReconnect() {
				RoomManager.getInstance().getRoom(screenType).onPushReconnect();
			}

			@Override
			public void onStopPush() {
				RoomManager.getInstance().getRoom(screenType).onStopPush();
			}

			@Override
			public void onStarLevelUpdate(int starLevel, String flag) {
				RoomManager.getInstance().getRoom(screenType).onStarLevelUpdate(starLevel, flag);
			}

			@Override
			public void onRoomExit() {
				// Exceptions from the fragment call are printed and swallowed here, unlike in the
				// other forwarding handlers.
				try {
					RoomManager.getInstance().getRoom(screenType).onRoomExit();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFinishLive() {
				RoomManager.getInstance().forEach(new RoomManager.RoomVisitor() {
					@Override
					public void visit(int id, PushRoomFragment room) {
						room.onFinishLive();
					}
				});
			}

			@Override
			public void onSlide(float x, float y) {
				RoomManager.getInstance().getCurrentRoom().onSlide(x, y);
			}

			@Override
			public void onRichUpdate() {
				RoomManager.getInstance().getCurrentRoom().onRichUpdate();
			}

			@Override
			public void onDelayUpdate() {
				RoomManager.getInstance().getCurrentRoom().onDelayUpdate();
			}

			@Override
			public void onSwitchAudioMode(boolean isAudio) {
				RoomManager.getInstance().getCurrentRoom().onSwitchAudioMode(isAudio);
			}

			@Override
			public void onNetworkBad() {
				RoomManager.getInstance().getCurrentRoom().onNetworkBad();
			}

			@Override
			public void onNetworkGood() {
				RoomManager.getInstance().getCurrentRoom().onNetworkGood();
			}

			@Override
			public void onHardEncode() {
				RoomManager.getInstance().getCurrentRoom().onHardEncode();
			}

			@Override
			public void onSoftEncode() {
				RoomManager.getInstance().getCurrentRoom().onSoftEncode();
			}

			@Override
			public void onBeautyOn() {
				RoomManager.getInstance().getCurrentRoom().onBeautyOn();
			}

			@Override
			public void onBeautyOff() {
				RoomManager.getInstance().getCurrentRoom().onBeautyOff();
			}

			@Override
			public void onPreviewStarted() {
				RoomManager.getInstance().getCurrentRoom().onPreviewStarted();
			}

			@Override
			public void onPreviewStopped() {
				RoomManager.getInstance().getCurrentRoom().onPreviewStopped();
			}

			@Override
			public void onPushQuality(int quality) {
				RoomManager.getInstance().getCurrentRoom().onPushQuality(quality);
			}

			@Override
			public void onPushError(int error) {
				RoomManager.getInstance().getCurrentRoom().onPushError(error);
			}

			@Override
			public void onOrientationChanged() {
				RoomManager.getInstance().getCurrentRoom().onOrientationChanged();
			}

			@Override
			public void onRemoteVideoAdded(long uid, SurfaceView surfaceView) {
				RoomManager.getInstance().getCurrentRoom().onRemoteVideoAdded(uid, surfaceView);
			}

			@Override
			public void onMicEvent(String key, int values) {
				RoomManager.getInstance().getCurrentRoom().onMicEvent(key, values);
			}

			@Override
			public void onMicStatus(int status) {
				RoomManager.getInstance().getCurrentRoom().onMicStatus(status);
			}

			@Override
			public void onUserJoined(long from, int elapsed) {
				RoomManager.getInstance().getCurrentRoom().onUserJoined(from, elapsed);
			}

			@Override
			public void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {
				RoomManager.getInstance().getCurrentRoom().onAudioVolumeIndication(speakers, totalVolume);
			}

			@Override
			public void onMicError(int error) {
				RoomManager.getInstance().getCurrentRoom().onMicError(error);
			}

			@Override
			public void onJoinChannel() {
				RoomManager.getInstance().getCurrentRoom().onJoinChannel();
			}

			@Override
			public void onLeaveChannel() {
				RoomManager.getInstance().getCurrentRoom().onLeaveChannel();
			}

			@Override
			public void onConnectionLost() {
				RoomManager.getInstance().getCurrentRoom().onConnectionLost();
			}

			@Override
			public void onConnectionInterrupted() {
				RoomManager.getInstance().getCurrentRoom().onConnectionInterrupted();
			}

			@Override
			public void onRejoinChannel() {
				RoomManager.getInstance().getCurrentRoom().onRejoinChannel();
			}

			@Override
			public void onFirstLocalFrame() {
				RoomManager.getInstance().getCurrentRoom().onFirstLocalFrame();
			}
		};

		// micMode comes from AppConfig, where onMicModeChange persists the chosen mode, so a mode
		// that is only persisted takes effect at the next creation.
		restoreState(getIntent().getExtras());
		RoomSourceConfig.getInstance().setRoomSource(getRoomType());
		micMode = AppConfig.getInstance().getPushMicMode();

		socketCreateDuration = 0;

		// startTime is taken just before initSocket so socketCreateDuration covers socket setup
		// from this point.
		startTime = System.currentTimeMillis();
		initSocket();

		// Fragments are added before setupPushView, and onFragmentInited2 calls prepare(true) only
		// after setupPushView has initialised the selected backend.
		containerView = findViewById(getContainerId());
		setupRoomFragments();
		setupPushView();
		onFragmentInited2();

		startMonitor();
	}

	/**
	 * A null bundle changes nothing. A missing roomId keeps the current value, while a missing
	 * screenType falls back to PORTRAIT.
	 */
	protected void restoreState(Bundle savedInstanceState) {
		if(savedInstanceState != null) {
			roomId = savedInstanceState.getLong("roomId", roomId);
			screenType = savedInstanceState.getInt("screenType", RoomModeHelper.ScreenType.PORTRAIT);
		}
	}

	/**
	 * Builds the preview and starts it on the selected backend. In mode 2 on API levels above
	 * KITKAT the activity creates the GLSurfaceView itself; at KITKAT or below surfaceView may
	 * still be null when init runs, and the view handed back in onLocalVideoAdded is attached
	 * later. The normal path calls createSurfaceView unconditionally. setupFocusIcon does nothing
	 * while surfaceView is null.
	 */
	private void setupPushView() {
		if(isPushMicLine2()) {

			if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
				// 初始化 SurfaceView
				createSurfaceView();
			}
			createAgoraListener();
			AgoraPushManager.getInstance().init(roomId, true, (GLSurfaceView)surfaceView, screenType, agoraPushListener, 1);
			AgoraPushManager.getInstance().startPreview();
			if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
				setupFocusIcon();
			}

		} else {
			createSurfaceView();
			createNormalPushListener();
			NormalPushManager.getInstance().init(roomId,  (GLSurfaceView)surfaceView , screenType, normalPushListener );
			NormalPushManager.getInstance().startPreview();
			setupFocusIcon();
		}
		setupFocusIcon();
	}
	/**
	 * Backend selector used throughout the class: micMode 2 routes to AgoraPushManager, any other
	 * value to NormalPushManager.
	 */
	public boolean isPushMicLine2() {
		return micMode == 2;
	}


	/**
	 * Built once and reused across setupPushView calls; releasePushManager nulls it so a later
	 * setup builds a fresh one.
	 */
	private void createAgoraListener() {
	    if(agoraPushListener == null) {
            agoraPushListener = new AgoraPushListener() {
                @Override
                public void onGetSocketUrlStart() {
                    Logger.debug(TAG, "llll ---> onGetSocketUrlStart()");
                    roomListener.onGetSocketUrlStart();
                }

                @Override
                public void onGetSocketUrlFailed(int err) {
                    // A failed socket URL clears the stored one and asks again through
                    // requestSocketUrl, so repeated failures stop after three requests with the
                    // network error dialog.
                    Logger.debug(TAG, "llll ---> onGetSocketUrlFailed()");
                    roomListener.onGetSocketUrlFailed(err);
                    socketUrl = null;
                    requestSocketUrl();
                }

                @Override
                public void onGetSocketUrl(String socketUrl) {
                    Logger.debug(TAG, "llll ---> onGetSocketUrl()");
                    BaseKKPushRoom.this.socketUrl = socketUrl;
                    if (socketUrlCallback != null) {
                        socketUrlCallback.run2();
                        socketUrlCallback = null;
                    } else {
                        PushRoomFragment currRoom = RoomManager.getInstance().getCurrentRoom();
                        if (!RoomModeHelper.ScreenType.isPrepare(currRoom.getMode()) && currRoom.isLiving()) {
                            startPush();
                        }
                    }
                }

                @Override
                public void onGetPushUrlSuccess() {
                    Logger.debug(TAG, "llll ---> onGetPushUrlSuccess()");
                    pushUrlReady = true;
                    pushUrlTime = System.currentTimeMillis();
                    if(pushUrlCallback != null) {
                        pushUrlCallback.run2();
                        pushUrlCallback = null;
                    }
                }

                @Override
                public void onGetPushUrlFailed(int err) {
                    Logger.debug(TAG, "llll ---> onGetPushUrlFailed()");
                    pushUrlReady = false;
                    pushUrlTime = 0;
                    retryGetPushUrl();
                }

                @Override
                public void onStartPush() {
                    Logger.info(TAG, "onStartPush ---> send startlive  mSocketMgr = " + socketManager);
                    int screenType2 = screenType == RoomModeHelper.ScreenType.PREPARE ? RoomModeHelper.ScreenType.PORTRAIT : screenType;
                    if (socketManager != null) {
                        socketManager.send(UserSession.startLive(anchorType, screenType2));
                    }
                }

                @Override
                public void onStopPush() {
                    Logger.info(TAG, "onStopPush ---> send stoplive message");
                    if (socketManager != null && socketManager.isConnected()) {
                        socketManager.sendNow(UserSession.stopLive());
                    }
                    roomListener.onStopPush();
                }

                @Override
                public void onSwitchAudioMode(boolean isAudio) {
                    Logger.debug(TAG, "llll ---> onSwitchAudioMode() is socket connected = " + (socketManager.isConnected() ? "true" : "false"));
                    roomListener.onSwitchAudioMode(isAudio);
                    if (socketManager != null && socketManager.isConnected()) {
                        String message = UserSession.switchAudioMode(isAudio);
                        socketManager.send(message);
                    }
                }

                @Override
                public void onNetworkBad() {
                    roomListener.onNetworkBad();
                }

                @Override
                public void onNetworkGood() {
                    roomListener.onNetworkGood();
                }

                @Override
                public void onHardEncode() {
					// Encode and beauty choices are persisted in AppConfig before the fragment is
					// told: 1 for hard encoding or beauty on, 2 for soft encoding or beauty off.
					AppConfig.getInstance().setEncodeMode(1);
                    roomListener.onHardEncode();
                }

                @Override
                public void onSoftEncode() {
					AppConfig.getInstance().setEncodeMode(2);
                    roomListener.onSoftEncode();
                }

                @Override
                public void onBeautyOn() {
					AppConfig.getInstance().setBeautyMode(1);
                    roomListener.onBeautyOn();
                }

                @Override
                public void onBeautyOff() {
					AppConfig.getInstance().setBeautyMode(2);
                    roomListener.onBeautyOff();
                }

                @Override
                public void onPreviewStarted() {
                    roomListener.onPreviewStarted();
                }

                @Override
                public void onPreviewStopped() {
                    roomListener.onPreviewStopped();
                }

                @Override
                public void onPushQuality(int quality) {
                    roomListener.onPushQuality(quality);
                }

                @Override
                public void onPushError(int error) {
                    roomListener.onPushError(error);
                }

                @Override
                public void onRemoteVideoAdded(long uid, SurfaceView surfaceView) {
					roomListener.onRemoteVideoAdded(uid, surfaceView);
                }

                @Override
                public void onLocalVideoAdded(long uid, SurfaceView surfaceView) {
                    if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                        BaseKKPushRoom.this.surfaceView = surfaceView;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                createSurfaceView();
                                setupFocusIcon();
                            }
                        });
                    }
                }

                // The remaining callbacks pass straight through to roomListener.
                @Override
				public void onMicEvent(String key, int values) {
					roomListener.onMicEvent(key, values);
				}
                @Override
				public void onMicStatus(int status) {
					roomListener.onMicStatus(status);
				}
                @Override
				public void onUserJoined(long from, int elapsed) {
					roomListener.onUserJoined(from, elapsed);
				}
                @Override
				public void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {
					roomListener.onAudioVolumeIndication(speakers, totalVolume);
				}
                @Override
				public void onMicError(int error) {
					roomListener.onMicError(error);
				}
                @Override
				public void onJoinChannel() {
					roomListener.onJoinChannel();
				}
                @Override
				public void onLeaveChannel() {
					roomListener.onLeaveChannel();
				}
                @Override
				public void onConnectionLost() {
					roomListener.onConnectionLost();
				}
                @Override
				public void onConnectionInterrupted() {
					roomListener.onConnectionInterrupted();
				}
                @Override
				public void onRejoinChannel() {
					roomListener.onRejoinChannel();
				}
                @Override
				public void onFirstLocalFrame() {
					roomListener.onFirstLocalFrame();
				}


            };
        }
    }

	/**
	 * Mirrors createAgoraListener for the normal backend and adds camera-failure, disconnection
	 * and push-result handling; it is built once until releasePushManager nulls it.
	 */
	private void createNormalPushListener() {
        if(normalPushListener == null) {

            normalPushListener = new NormalPushListener() {
                @Override
                public void onGetSocketUrlStart() {
                    Logger.debug(TAG, "llll ---> onGetSocketUrlStart()");
                    roomListener.onGetSocketUrlStart();
                }

                @Override
                public void onGetSocketUrlFailed(int err) {
                    Logger.debug(TAG, "llll ---> onGetSocketUrlFailed()");
                    roomListener.onGetSocketUrlFailed(err);
                    socketUrl = null;
                    requestSocketUrl();
                }

                @Override
                public void onGetSocketUrl(String socketUrl) {
                    Logger.debug(TAG, "llll ---> onGetSocketUrl()");
                    BaseKKPushRoom.this.socketUrl = socketUrl;
                    if (socketUrlCallback != null) {
                        socketUrlCallback.run2();
                        socketUrlCallback = null;
                    } else {
                        PushRoomFragment currRoom = RoomManager.getInstance().getCurrentRoom();
                        if (!RoomModeHelper.ScreenType.isPrepare(currRoom.getMode()) && currRoom.isLiving()) {
                            startPush();
                        }
                    }
                }

                @Override
                public void onGetPushUrlSuccess() {
                    Logger.debug(TAG, "llll ---> onGetPushUrlSuccess()");
                    pushUrlReady = true;
                    pushUrlTime = System.currentTimeMillis();
                    if(pushUrlCallback != null) {
                        pushUrlCallback.run2();
                        pushUrlCallback = null;
                    }
                }

                @Override
                public void onGetPushUrlFailed(int err) {
                    Logger.debug(TAG, "llll ---> onGetPushUrlFailed()");
                    pushUrlReady = false;
                    pushUrlTime = 0;
                    retryGetPushUrl();
                }

                @Override
                public void onStartPush() {
                    Logger.info(TAG, "onStartPush ---> send startlive  mSocketMgr = " + socketManager);
                    int screenType2 = screenType == RoomModeHelper.ScreenType.PREPARE ? RoomModeHelper.ScreenType.PORTRAIT : screenType;
                    if (socketManager != null) {
                        socketManager.send(UserSession.startLive(anchorType, screenType2));
                    }
                }

                @Override
                public void onStopPush() {
                    Logger.info(TAG, "onStopPush ---> send stoplive message");
                    if (socketManager != null && socketManager.isConnected()) {
                        socketManager.sendNow(UserSession.stopLive());
                    }
                    roomListener.onStopPush();
                }

                @Override
                public void onOpenCameraFailed(int err) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(getApplicationContext(), R.string.kk_push_open_camera_failed);
                            goFinish();
                        }
                    });
                }

                @Override
                public void onPushDisconnected() {
                    roomListener.onPushReconnect();
                }

                @Override
                public void onPushReconnecting() {
                    roomListener.onPushReconnect();
                }

                @Override
                public void onPushFailed() {
					Logger.debug(TAG, "llll ---> onPushFailed()");
					roomListener.onPushFailed();
                }

                @Override
                public void onPushSuccess() {
					Logger.debug(TAG, "llll ---> onPushSuccess()");
					Logger.debug(TAG, "llll ---> netDlg isShow: " + ((netErrorDialog != null && netErrorDialog.isShowing()) ? "true": "false"));
					roomListener.onPushSuccess();
					resetPushRetries();
					if (netErrorDialog != null && netErrorDialog.isShowing()) {
						netErrorDialog.dismiss();
					}
                }

                @Override
                public void onSwitchAudioMode(boolean isAudio) {
                    Logger.debug(TAG, "llll ---> onSwitchAudioMode() is socket connected = " + (socketManager.isConnected() ? "true" : "false"));
                    roomListener.onSwitchAudioMode(isAudio);
                    if (socketManager != null && socketManager.isConnected()) {
                        String message = UserSession.switchAudioMode(isAudio);
                        socketManager.send(message);
                    }
                }

                @Override
                public void onNetworkBad() {
                    roomListener.onNetworkBad();
                }

                @Override
                public void onNetworkGood() {
                    roomListener.onNetworkGood();
                }

                @Override
                public void onHardEncode() {
					AppConfig.getInstance().setEncodeMode(1);
                    roomListener.onHardEncode();
                }

                @Override
                public void onSoftEncode() {
					AppConfig.getInstance().setEncodeMode(2);
                    roomListener.onSoftEncode();
                }

                @Override
                public void onBeautyOn() {
					AppConfig.getInstance().setBeautyMode(1);
                    roomListener.onBeautyOn();
                }

                @Override
                public void onBeautyOff() {
					AppConfig.getInstance().setBeautyMode(2);
                    roomListener.onBeautyOff();
                }

                @Override
                public void onPreviewStarted() {
                    roomListener.onPreviewStarted();
                }

                @Override
                public void onPreviewStopped() {
                    roomListener.onPreviewStopped();
                }

                @Override
                public void onPushQuality(int quality) {
                    roomListener.onPushQuality(quality);
                }

                @Override
                public void onPushError(int error) {
                    roomListener.onPushError(error);
                }
            };
        }
    }

	/**
	 * Called from onPushSuccess in the normal listener.
	 */
	private void resetPushRetries() {
		pushUrlRetries = 0;
		socketRetries = 0;
	}

	/**
	 * Idempotent: the view is created only if none exists and added only if it is not already a
	 * child of the preview layout. Index 0 puts it beneath the layout's other children, including
	 * the focus icon. A missing preview layout leaves everything unchanged.
	 */
	private void createSurfaceView() {
		RelativeLayout containerLayout = (RelativeLayout) findViewById(getPreviewLayoutId());
		if(containerLayout != null) {
			if(surfaceView == null || containerLayout.indexOfChild(surfaceView) < 0) {
				if (surfaceView == null) {
					surfaceView = new GLSurfaceView(this);
				}
				RelativeLayout.LayoutParams params = buildSurfaceLayoutParams();
				Logger.warn(TAG, "createAndResetSurfaceLayout --> surface "
						+ " width = " + params.width
						+ " height = " + params.height);
				surfaceView.setLayoutParams(params);
				containerLayout.addView(surfaceView, 0);
			}
		}
	}

	/**
	 * Drops the reference only when the view was actually attached, so a detached surface survives
	 * to be reattached by createSurfaceView.
	 */
	private void removeSurfaceView() {
		if(surfaceView != null) {
			RelativeLayout containerLayout = (RelativeLayout) findViewById(getPreviewLayoutId());
			if(containerLayout != null && containerLayout.indexOfChild(surfaceView) >= 0) {
				containerLayout.removeView(surfaceView);
				surfaceView = null;
			}
		}
	}

	/**
	 * Reapplies the aspect-fit parameters after a screen type change; does nothing before a
	 * surface exists.
	 */
	private void refreshSurfaceLayout() {
		if(surfaceView != null) {
			RelativeLayout.LayoutParams params = buildSurfaceLayoutParams();
			Logger.warn(TAG, "refreshSurFaceLayout --> surface "
					+ " width = " + params.width
					+ " height = " + params.height);
			surfaceView.setLayoutParams(params);
			surfaceView.requestLayout();
		}
	}

	/**
	 * Returns null when there is no surface, so callers check surfaceView first. Portrait uses
	 * screenWidth by screenWidth*16/9, centred with equal negative top and bottom margins when
	 * taller than the screen below the status bar: width 1080 gives 1920, and with screen height
	 * 1920 and status bar 60 each margin is (1860-1920)/2 = -30. Landscape passes width
	 * screenWidth*16/9 and height screenWidth, with equal negative left and right margins when
	 * that width exceeds screenHeight.
	 */
	private RelativeLayout.LayoutParams buildSurfaceLayoutParams() {
		RelativeLayout.LayoutParams params = null;
		if(surfaceView != null) {
			if (screenType == RoomModeHelper.ScreenType.LANDSCAPE) {
				// 横屏，把预览宽度修该成16:9
				int width = AppConstants.screenWidth;
				int height = AppConstants.screenWidth * 16/9;
				params = new RelativeLayout.LayoutParams(height, width);
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				if(height > AppConstants.screenHeight) {
					params.leftMargin = (AppConstants.screenHeight - height)/2;
					params.rightMargin = (AppConstants.screenHeight - height)/2;
				}
			} else {
				// 调整高度为9:16
				int height = AppConstants.screenWidth * 16/9;
				params = new RelativeLayout.LayoutParams(AppConstants.screenWidth, height);

				if(height > AppConstants.screenHeight - ToastUtil.getStatusBarHeight(this)) {
					params.addRule(RelativeLayout.CENTER_IN_PARENT);

					params.bottomMargin = (AppConstants.screenHeight - ToastUtil.getStatusBarHeight(this) - height) / 2;
					params.topMargin = (AppConstants.screenHeight - ToastUtil.getStatusBarHeight(this) - height) / 2;
				}
			}
		}
		return params;

	}

	/**
	 * Runs only with a surface present. The 100dp icon is made once, placed just above the surface
	 * in the preview layout and hidden, and the scale animation is also made once. A new
	 * TouchHandler wraps the current surface on every call, so a replaced surface gets its own
	 * touch handling.
	 */
	private void setupFocusIcon() {
		if(surfaceView != null) {
			if (focusIcon == null) {
				focusIcon = new ImageView(this);
				RelativeLayout.LayoutParams focusParams = new RelativeLayout.LayoutParams(ToastUtil.dp2px(this, 100), ToastUtil.dp2px(this, 100));
				focusParams.setMargins((AppConstants.screenWidth - ToastUtil.dp2px(this, 100)) / 2, (AppConstants.screenHeight - ToastUtil.dp2px(this, 100)) / 2, 0, 0);
				focusIcon.setLayoutParams(focusParams);
				focusIcon.setImageResource(R.drawable.kk_push_live_focus_icon);
				RelativeLayout containerLayout = (RelativeLayout) findViewById(getPreviewLayoutId());
				containerLayout.addView(focusIcon, containerLayout.indexOfChild(surfaceView) + 1);
				focusIcon.setVisibility(View.GONE);
			}

			if (focusAnimation == null) {
				// Shrinks the icon from full to half size about its centre in 500 ms and holds the
				// end state; 1000 ms after it ends hideFocusIcon runs, so a tap shows the icon for
				// about 1.5 s.
				focusAnimation = new ScaleAnimation((float) 1.0, (float) 0.5, (float) 1.0, (float) 0.5,
						Animation.RELATIVE_TO_SELF, (float) 0.5,
						Animation.RELATIVE_TO_SELF, (float) 0.5);
				focusAnimation.setDuration(500);
				focusAnimation.setFillAfter(true);
				focusAnimation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								hideFocusIcon();
							}
						}, 1000);
					}
				});
			}
			touchHandler = new TouchHandler(surfaceView);
			touchHandler.setTouchListener(new TouchHandler.TouchListener() {
				@Override
				public void onScale(float scale) {

				}

				@Override
				public void onSingleTap(MotionEvent ev) {
					// Taps are ignored while paused or while an earlier focus animation runs. Raw
					// coordinates are screen-absolute, so the status bar height is subtracted: a
					// tap at (540, 1000) with a 300 px icon and a 60 px status bar puts the icon's
					// top-left at (390, 790), centring it on the finger. The tap then goes to the
					// active backend for focusing.
					if (focusIcon != null && focusAnimation != null && !focusAnimating && !paused) {
						int halfIconSize = focusIcon.getWidth() / 2;
						RelativeLayout.LayoutParams focusParams = (RelativeLayout.LayoutParams) focusIcon.getLayoutParams();
						focusParams.setMargins((int) (ev.getRawX() - halfIconSize), (int) (ev.getRawY() - halfIconSize - AppConstants.statusBarHeight), 0, 0);
						focusIcon.setLayoutParams(focusParams);
						focusIcon.setVisibility(View.VISIBLE);
						focusAnimating = true;
						focusIcon.startAnimation(focusAnimation);
						if(isPushMicLine2()) {
						    AgoraPushManager.getInstance().onTouchFocus(ev);
						} else {
						    NormalPushManager.getInstance().onTouchFocus(ev);
                        }
					}
				}

				@Override
				public void onSlide(float x, float y) {
					if(roomListener != null)
						roomListener.onSlide(x, y);
				}
			});
		}
	}

	/**
	 * Clears focusAnimating even when the icon was not visible, which re-enables tapping; the
	 * backend focus is cancelled only on the normal path.
	 */
	public void hideFocusIcon() {
		if (focusIcon != null && focusIcon.getVisibility() == View.VISIBLE) {
			focusIcon.clearAnimation();
			focusIcon.setVisibility(View.GONE);
			if(!isPushMicLine2()) {
			    NormalPushManager.getInstance().cancelFocus();
            }
		}
		focusAnimating = false;
	}

	/**
	 * Adds the initial fragment at once and switches to PREPARE if there is one, else keeps
	 * screenType. One second later it adds the current fragment, adds the fallback fragment or,
	 * without one, removes the landscape fragment, and switches to PREPARE. addRoomFragment skips
	 * screen types already registered, so the repeat call from onNewIntent does not duplicate
	 * fragments.
	 */
	private void setupRoomFragments() {

		initialized = true;
		PushRoomFragment initialRoom = getInitialRoom();
		if (initialRoom != null) {
			addRoomFragment(initialRoom);
		}

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				PushRoomFragment currentRoom = BaseKKPushRoom.this.getCurrentRoom();
				addRoomFragment(currentRoom);

				PushRoomFragment fallbackRoom = BaseKKPushRoom.this.getFallbackRoom();
				if(fallbackRoom == null) {
					removeRoomFragment(RoomManager.getInstance().getRoom(RoomModeHelper.ScreenType.LANDSCAPE));
				} else {
					addRoomFragment(fallbackRoom);
				}
				BaseKKPushRoom.this.changeScreenType(RoomModeHelper.ScreenType.PREPARE);
			}
		}, 1000);

		changeScreenType(initialRoom == null ? screenType : RoomModeHelper.ScreenType.PREPARE);
	}

	/**
	 * Fragments are keyed by screen type; a second fragment for a type already registered is
	 * ignored. Registration in RoomManager happens after the commit.
	 */
	private void addRoomFragment(PushRoomFragment room) {
		if(!RoomManager.getInstance().contains(room.getScreenType())){
			beginFragmentTransaction();
			fragmentTransaction.add(getContainerId(), room);
			commitFragmentTransaction();
			Logger.debug("hsw", "fragment count =" + RoomManager.getInstance().size());
			RoomManager.getInstance().add(room);
		}
	}

	/**
	 * Stores the type in the activity, RoomManager and the active backend, then in one transaction
	 * shows each fragment whose screen type matches and hides the others. setCurrent compares the
	 * visitor id with the type.
	 */
	public void changeScreenType(int screenType) {
		beginFragmentTransaction();
		this.screenType = screenType;
		RoomManager.getInstance().setScreenType(screenType);
		if(isPushMicLine2()) {
		    AgoraPushManager.getInstance().setScreenType(screenType);
		} else {
		    NormalPushManager.getInstance().setScreenType(screenType);
        }
		RoomManager.getInstance().forEach(new RoomManager.RoomVisitor() {
			@Override
			public void visit(int id, PushRoomFragment room) {
				if (BaseKKPushRoom.this.screenType == room.getScreenType()) {
					fragmentTransaction.show(room);
				} else {
					fragmentTransaction.hide(room);
				}

				room.setCurrent(id == BaseKKPushRoom.this.screenType);
			}
		});
		commitFragmentTransaction();
	}

	/**
	 * Removes whichever fragment RoomManager holds under the argument's screen type, then drops
	 * that key; null is ignored.
	 */
	private void removeRoomFragment(PushRoomFragment room) {
		if (room != null) {
			beginFragmentTransaction();
			fragmentTransaction.remove(RoomManager.getInstance().getRoom(room.getScreenType()));
			commitFragmentTransaction();
			RoomManager.getInstance().remove(room.getScreenType());
		}
	}

	private FragmentTransaction beginFragmentTransaction() {
		fragmentTransaction = getSupportFragmentManager().beginTransaction();
		return fragmentTransaction;
	}

	/**
	 * commitAllowingStateLoss lets a commit after onSaveInstanceState proceed without an
	 * exception, at the cost that such a change may be lost if the activity state is restored.
	 */
	private void commitFragmentTransaction() {
		Logger.debug("hsw", "transaction commit soon!");
		fragmentTransaction.commitAllowingStateLoss();
	}

	@Override
	protected void onStart() {
		Logger.info(TAG, "=====>roomLife onStart");
		super.onStart();
	}

	@Override
	protected void onStop() {
		Logger.info(TAG, "=====>roomLife onStop");
		super.onStop();
	}

	/**
	 * Clears paused, withdraws any background-live notification, resets finishClicked, and resumes
	 * the session, the active backend and the socket.
	 */
	@Override
	protected void onResume() {
		Logger.info(TAG, "=====>roomlife onresume()");
		super.onResume();
		paused = false;
		dismissLiveNotification();
		RoomSessionManager.getInstance().resume();

		finishClicked = false;

		if(isPushMicLine2()) {
		    AgoraPushManager.getInstance().onResume();
		} else {
		    NormalPushManager.getInstance().onResume();
        }

		if (socketManager != null) {
			socketManager.resume();
		}
	}

	/**
	 * Hiding the focus icon here also unlocks tap focus for after resume; while still pushing, a
	 * background check may post the live notification.
	 */
	@Override
	protected void onPause() {
		Logger.info(TAG, "=====>roomlife  onPause() is finish btn click" + finishClicked);
		super.onPause();
		paused = true;
		hideFocusIcon();
		if(isPushMicLine2()) {
		    AgoraPushManager.getInstance().onPause();
		} else {
		    NormalPushManager.getInstance().onPause();
        }

		if(isPushMicLine2()? AgoraPushManager.getInstance().isPushing() : NormalPushManager.getInstance().isPushing()) {
			checkLiveEndInBackground();
		}
	}

	/**
	 * Re-reads room id and screen type from the new intent, restarts the socket timing window and
	 * reruns fragment setup; the socket and backend set up in onCreate are kept.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		restoreState(intent.getExtras());
		socketCreateDuration = 0;
		startTime = System.currentTimeMillis();
		setupRoomFragments();
		roomListener.onNewIntent(intent, true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		roomListener.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Undoes onCreate: bootstrap, live-room flag, pending requests tagged BaseKKPushRoom,
	 * observer, touch handling, notifications, backend, fragments, socket, handler and monitor.
	 * Clearing the handler's messages drops any delayed step still pending.
	 */
	@Override
	protected void onDestroy() {
		Logger.info(TAG, "onDestroy");
		super.onDestroy();
		RoomBootstrap.release();
		KKCommonApplication.getInstance().setInLiveRoom(false);
		RequestDispatcher.getInstance().cancel("BaseKKPushRoom");
		if(observerKey != null) {
			ListenerRegistry.getInstance().removeObserver(observerKey);
			observerKey = null;
		}
		if (touchHandler != null) {
			touchHandler.release();
			touchHandler = null;
		}
		focusIcon = null;
		focusAnimation = null;
		dismissLiveNotification();
		if (liveNotification != null) {
			LiveNotificationManager.release();
			liveNotification = null;
		}
		releasePushManager();
		RoomManager.getInstance().clear();
		surfaceView = null;
		if (socketManager != null) {
			socketManager.destroy();
		}
		if(handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		RoomSourceConfig.getInstance().reset();
		stopMonitor();
	}

	/**
	 * Releases only the backend that micMode currently selects and drops its listener, so it must
	 * run while micMode still names the backend in use, as onMicModeChange does.
	 */
	private void releasePushManager() {
        if(isPushMicLine2()) {
            agoraPushListener = null;
            AgoraPushManager.getInstance().release();
        } else {
            normalPushListener = null;
            NormalPushManager.getInstance().release();
        }
	}



	/**
	 * The fragment gets the first say through handleBackPressed(true); if it does not consume the
	 * key, goFinish runs and the fragment is asked again with false.
	 */
	@Override
	public void onBackPressed() {
		if (roomListener == null || !roomListener.handleBackPressed(true)) {
			goFinish();
			if (roomListener != null && roomListener.handleBackPressed(false)) {
				return;
			}
		}
	}

	/**
	 * On a pool thread, waits one second and posts the live notification only if the app is no
	 * longer in the foreground; an interrupt skips the check.
	 */
	private void checkLiveEndInBackground() {
		ThreadPool.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(1000);
					if (!ToastUtil.isAppForeground(BaseKKPushRoom.this)) {
						showLiveNotification();
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void dismissLiveNotification() {
		if (liveNotificationShown && liveNotification != null) {
			liveNotification.cancel();
			liveNotificationShown = false;
		}
	}

	/**
	 * Shows a live notice at once and asks the manager, after 120000 ms (two minutes), to run a
	 * ten-step countdown at 1000 ms per step. The countdown's onFinish clears the notice and calls
	 * stopAndFinish, ending the live and the activity.
	 */
	private void showLiveNotification() {
		liveNotificationShown = true;
		liveNotification.show(new LiveNotification(getString(R.string.onlive_liveing_tip), ResourceUtil.getStringByName("app_name"), getString(R.string.onlive_liveing_tip)));
		liveNotification.showDelayed(120000, new LiveNotification(getString(R.string.onlive_liveing_tip), ResourceUtil.getStringByName("app_name"), getString(R.string.onlive_liveing_tip)), new LiveNotificationManager.NotificationTimerListener() {
			@Override
			public void onTimeUp() {
				liveNotification.showCountdown(10, 1000, new LiveNotification(String.format(getString(R.string.kk_live_end_timetimer), 10), ResourceUtil.getStringByName("app_name"), String.format(getString(R.string.kk_live_end_timetimer), 10)), new LiveNotificationManager.NotificationTextProvider() {
					@Override
					public LiveNotification onTick(int progress, LiveNotification notification) {
						// Each tick writes the remaining count into the text; at progress 1 the
						// text becomes the live-ended title instead.
						notification.ticker = String.format(getString(R.string.kk_live_end_timetimer), progress);
						notification.content = notification.ticker;
						if (progress == 1) {
							notification.ticker = getString(R.string.kk_room_live_end_title);
							notification.content = notification.ticker;
						}
						return notification;
					}

					@Override
					public void onFinish() {
						dismissLiveNotification();
						stopAndFinish();
					}
				});
			}
		});
	}


	/**
	 * When the requested mode equals the current one, or the switch is from mode 2 to mode 1, only
	 * the persisted setting changes, so that switch takes effect at the next onCreate. Otherwise
	 * the current backend is released now, rebuilt 500 ms later with the new mode and the
	 * remembered channel, and 3500 ms later pushing resumes: a stale push URL parks callStartPush2
	 * in pushUrlCallback and calls prepare(false), while a valid one starts at once if the socket
	 * is connected.
	 */
	public void onMicModeChange(final boolean isAgoraMode) {
	    Logger.info("TEST", "BaseKKPushRoom *** onMicModeChange *** isMicMode = " + isAgoraMode + " *** isPushMicLine() + " + isPushMicLine2());
		//从声网转向普通或者串网错误切回
		if((isAgoraMode == isPushMicLine2()) || (isPushMicLine2() && !isAgoraMode)){
			AppConfig.getInstance().setPushMicMode(isAgoraMode ? 2 : 1);
		}else {
			releasePushManager();

			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					removeSurfaceView();
					micMode = isAgoraMode ? 2 : 1;
					//持久化存储
					AppConfig.getInstance().setPushMicMode(micMode);
					//改变连麦模式
					setupPushView();
					if(!TextUtils.isEmpty(micChannel)){
						setMicChannel(micChannel, "");
					}
				}
			}, 500);

			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					Logger.info("TEST", "BaseKKPushRoom *** onMicModeChange 2 *** mPushMicMode = " + micMode + " *** isPushUrlValid() = " + isPushUrlValid2());
					if(!isPushUrlValid2()) {
						pushUrlRetries = 0;
						// The parked start runs on the next onGetPushUrlSuccess and only over a
						// connected socket.
						pushUrlCallback = new PendingCallback() {
							@Override
							public void run2() {
								//推流地址获取成功
								if (isSocketConnected()) {
									Logger.info("TEST", "BaseKKPushRoom *** onMicModeChange 3 *** runAfterGetPushUrl callStartPush ");
									callStartPush2();
								}
							}
						};
						setPushEnabled(false);

					}else if(isSocketConnected()){
						Logger.info("TEST", "BaseKKPushRoom *** onMicModeChange 4 *** callStartPush ");
						//推流地址获取成功
						callStartPush2();
					}

				}
			}, 3500);
		}
	}

	public void switchToLandscape() {
		setScreenType(RoomModeHelper.ScreenType.LANDSCAPE);
	}

	public void switchToPortrait() {
		setScreenType(RoomModeHelper.ScreenType.PORTRAIT);
	}

	public void setVolume(int progress) {
		if(isPushMicLine2()) {
		    AgoraPushManager.getInstance().setVolume(progress);
		} else {
		    NormalPushManager.getInstance().setVolume(progress);
        }
	}

    /**
     * Remembers the channel for later backend switches, hands it to the Agora backend only in mode
     * 2, and runs once any channelCallback parked by callStartPush2.
     */
    public void setMicChannel(String channel, String key) {
	    Logger.info("TEST","setRoomMicGetChannel  **** isPushMicLine() = " + isPushMicLine2() + " *** runAfterGetChannelConfig = " + channelCallback);
	    this.micChannel = channel;

		if(isPushMicLine2()) {
			AgoraPushManager.getInstance().setChannel(channel, "");
		}
	    if (channelCallback != null) {
			channelCallback.run2();
			channelCallback = null;
		}
    }

    /**
     * Does nothing until a socket URL exists. With a push URL that is missing, unconfirmed or
     * older than five minutes, the retry counter is reset, the socket connection is parked in
     * pushUrlCallback and a fresh URL is requested; otherwise the socket connects at once.
     * Starting the stream itself waits for the server's RoomEvent in onResponse.
     */
    public void startPush() {
		Logger.info(TAG, "startPush ---> mSocketUrl = " + socketUrl + "  mIsGetPushUrlSuccess = " + pushUrlReady);
		if (socketUrl != null) {
			if (!isPushUrlValid2()) {
				pushUrlRetries = 0;
				pushUrlCallback = new PendingCallback() {
					@Override
					public void run2() {
						socketManager.connect(roomId, channelType, socketUrl, pushParams);
						roomListener.onStartConnect();
					}
				};
				retryGetPushUrl();
			} else {
				socketManager.connect(roomId, channelType, socketUrl, pushParams);
				roomListener.onStartConnect();
			}
		}
	}


	/**
	 * Stops the active backend first, then disconnects the socket.
	 */
	public void stopPushing() {
		if(isPushMicLine2()) {
			AgoraPushManager.getInstance().stopPush();
		} else {
			NormalPushManager.getInstance().stopPush();
        }
		if(socketManager != null) {
			socketManager.disconnect();
		}
	}

	/**
	 * Valid only after a success callback, with a non-empty URL in the active backend and less
	 * than 300000 ms (five minutes) elapsed: a URL obtained at time t is still valid at t+299999
	 * ms and stale at t+300000 ms.
	 */
	private boolean isPushUrlValid2() {
		return pushUrlReady && (isPushMicLine2() ? !TextUtils.isEmpty(AgoraPushManager.getInstance().getPushUrl()) : !TextUtils.isEmpty(NormalPushManager.getInstance().getPushUrl())) && (System.currentTimeMillis() - pushUrlTime < 300000);
	}

	/**
	 * The stream, flash, quality, filter and mirror calls below go to whichever backend micMode
	 * selects.
	 */
	public void stopStream() {
		if(isPushMicLine2()) AgoraPushManager.getInstance().stopStream();
		else NormalPushManager.getInstance().stopStream();
	}

	public void pauseStream() {
		if(isPushMicLine2()) AgoraPushManager.getInstance().pauseStream();
		else NormalPushManager.getInstance().pauseStream();
	}

	public void resumeStream() {
		if(isPushMicLine2()) AgoraPushManager.getInstance().resumeStream();
		else NormalPushManager.getInstance().resumeStream();
	}

	public void toggleFlash() {
		if(isPushMicLine2()) AgoraPushManager.getInstance().toggleFlash();
		else NormalPushManager.getInstance().toggleFlash();
	}

	public void setVideoQuality(int quality) {
		if(isPushMicLine2()) AgoraPushManager.getInstance().setVideoQuality(quality);
		else NormalPushManager.getInstance().setVideoQuality(quality);
	}

	public void setFilterMode(int mode) {
		if(isPushMicLine2()) AgoraPushManager.getInstance().setFilterMode(mode);
		else NormalPushManager.getInstance().setFilterMode(mode);
	}

	public void setMirrorMode(int mode) {
		if(isPushMicLine2()) AgoraPushManager.getInstance().setMirrorMode(mode);
		else NormalPushManager.getInstance().setMirrorMode(mode);
	}

	/**
	 * Applies the type, resets the backend preview unless the type is PREPARE, and resizes the
	 * surface for the new aspect.
	 */
	private void setScreenType(int screenType) {
		changeScreenType(screenType);
		if(this.screenType != RoomModeHelper.ScreenType.PREPARE) {
			if(isPushMicLine2()) {
				AgoraPushManager.getInstance().resetPreview();
			} else {
				NormalPushManager.getInstance().resetPreview();
			}
		}
		refreshSurfaceLayout();
	}

	/**
	 * The activity orientation is requested only when the type differs from the current one;
	 * PREPARE ends as PORTRAIT, and any other type changes nothing but still gets the delayed
	 * notice. Fragments hear of the change one second later through onOrientationChanged.
	 */
	public void switchScreenOrientation(int type) {
		if (type == RoomModeHelper.ScreenType.LANDSCAPE) {

			if (type != screenType)
				setLandscapeOrientation();
			switchToLandscape();
		} else if (type == RoomModeHelper.ScreenType.PORTRAIT || type == RoomModeHelper.ScreenType.PREPARE) {
			if (type != screenType)
				setPortraitOrientation();
			switchToPortrait();
		}
		// 延时1秒后通知方向变化
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (roomListener != null) {
					roomListener.onOrientationChanged();
				}
			}
		}, 1000);
	}

	/**
	 * Enables the selected backend once the fragments and the preview exist.
	 */
	private void onFragmentInited2() {
		Logger.debug(TAG, "BaseKKPushRoom onFragmentInited()");
		setPushEnabled(true);
	}

	/**
	 * Called with true at creation; onMicModeChange calls it with false while waiting for a new
	 * push URL.
	 */
	private void setPushEnabled(boolean enable) {
	    if(isPushMicLine2()) {
			AgoraPushManager.getInstance().prepare(enable);
		} else {
			NormalPushManager.getInstance().prepare(enable);
		}
	}

	public void goBack() {
		onBackPressed();
	}

	/**
	 * Empty or null messages and a missing socket manager are ignored.
	 */
	public void sendSocketMessage(String msgParam) {
		if(socketManager != null && !TextUtils.isEmpty(msgParam)) {
			socketManager.send(msgParam);
		}
	}

    /**
     * Has effect only in mode 2; the normal backend is not given regions here.
     */
    public void updateRegion(long uid, float xIndex, float yIndex, float widthRatio, float heightRatio) {
       if(isPushMicLine2()) {
           AgoraPushManager.getInstance().updateRegion(uid, xIndex, yIndex, widthRatio, heightRatio);
       }
    }

	public boolean isPushing() {
		return isPushMicLine2()? AgoraPushManager.getInstance().isPushing() : NormalPushManager.getInstance().isPushing();
	}

	public boolean isSocketConnected() {
		return socketManager.isConnected();
	}


	public PushRoomListener getRoomListener() {
		return roomListener;
	}

	/**
	 * Below Jelly Bean the window fullscreen flag hides the status bar; later versions use the
	 * system-UI helper.
	 */
	public void setLandscapeOrientation() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			hideSystemUi();
		}
	}

	/**
	 * Drops fullscreen and restores the system bars, clearing the translucent bar flags on KITKAT
	 * and later.
	 */
	public void setPortraitOrientation() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		showSystemUi();
	}

	public void hideSystemUi() {
		if (ToastUtil.getSdkVersion() >= 16) {
			statusBarVisible = true;
			ToastUtil.hideSystemBars(this);
		}
	}

	public void showSystemUi() {
		if (ToastUtil.getSdkVersion() >= 16) {
			ToastUtil.showSystemBars(this);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			}

		}
	}

	@Override
	public int getRoomType() {
		return channelType;
	}

	/**
	 * Bootstraps room services, which onDestroy releases, then configures the shared socket
	 * manager with a creation callback that records socketCreateDuration and with a
	 * PushMessageParser for incoming messages.
	 */
	private void initSocket() {
		RoomBootstrap.init();
		socketManager = SocketManager.getInstance();
		pushParams = new PushParams();
		socketManager.setConnectCallback(new SocketConnector.ConnectCallback() {
			@Override
			public void onCreated() {
				Logger.info(TAG, "socket created ---------- >>>>>> ");
				socketCreateDuration = System.currentTimeMillis() - startTime;
				onSocketCreated();
			}
		}).setMessageParser(new PushMessageParser());
	}

	private void onSocketCreated() {
	}

	/**
	 * Used for monitoring status bar.
	 */
	private void setupSystemUiListener() {
		// The status bar counts as shown when the FULLSCREEN bit is clear in the reported flags.
		// Only the fragment registered for LANDSCAPE is told; onStatusBarShown is also called
		// while skipStatusBarUpdate is true, otherwise the flag is just set back to true.
		getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
			@Override
			public void onSystemUiVisibilityChange(int visibility) {
				boolean onShown = (visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0;
				statusBarVisible = !onShown;
				Logger.debug("hsw", "on status bar shown=" + onShown);
				if (screenType == RoomModeHelper.ScreenType.LANDSCAPE) {
					RoomManager.getInstance().getRoom(screenType).onStatusBarChanged(onShown);
					if (skipStatusBarUpdate) {
						RoomManager.getInstance().getRoom(screenType).onStatusBarShown(onShown);
					} else {
						skipStatusBarUpdate = true;
					}
				}
			}
		});
	}

	public void updateView() {
	}

	/**
	 * Posted to the handler thread, replacing any error dialog still showing. One listener leaves
	 * through goFinish; the other shows an error toast when getNetworkType returns 0 and otherwise
	 * calls requestSocketUrl, whose counter was reset to 0 just before this dialog, giving three
	 * more attempts.
	 */
	private void showNetErrorDialog() {
		Logger.debug("llll", "showRec dlg");
		handler.post(new Runnable() {
			@Override
			public void run() {
				if(netErrorDialog != null && netErrorDialog.isShowing()) {
					netErrorDialog.dismiss();
				}
				netErrorDialog = ToastUtil.showRetryDialog(BaseKKPushRoom.this, getString(R.string.kk_room_force_exit_net_error),
						getString(R.string.kk_room_retry_push), getString(R.string.kk_room_leave_push),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								goFinish();
							}
						}, new ToastUtil.DialogClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// 网络断开error提示
								if (ToastUtil.getNetworkType(BaseKKPushRoom.this) == 0) {
									ToastUtil.showErrorToast(BaseKKPushRoom.this, R.string.kk_room_force_exit_1);
								} else {
									// retry request socket url
									requestSocketUrl();
								}
							}
						});
			}
		});
	}

	/**
	 * Same pattern for the push URL: leave through goFinish, or retry through retryGetPushUrl with
	 * a fresh counter unless getNetworkType returns 0.
	 */
	private void showPushUrlErrorDialog() {
		Logger.debug(TAG, "showRegetPushUrlErrorDialog ");
		handler.post(new Runnable() {
			@Override
			public void run() {
				if(netErrorDialog != null && netErrorDialog.isShowing()) {
					netErrorDialog.dismiss();
				}
				netErrorDialog = ToastUtil.showSingleButtonDialog(BaseKKPushRoom.this, getString(R.string.kk_push_force_exit_pushurl_error),
							getString(R.string.kk_leave), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									goFinish();
								}
							}, new ToastUtil.DialogClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
								// 网络断开error提示
								if (ToastUtil.getNetworkType(BaseKKPushRoom.this) == 0) {
									ToastUtil.showErrorToast(BaseKKPushRoom.this, R.string.kk_room_force_exit_net_error);
								} else {
									// retry get push url
									retryGetPushUrl();
								}
							}
						});
			}
		});
	}

	/**
	 * In prepare mode pending requests are cancelled and the activity finishes at once. Otherwise
	 * a confirmation dialog is posted; confirming records the click, sends onFinishLive to every
	 * fragment and stops through stopAndFinish.
	 */
	public void goFinish() {
		Logger.info("hsw", "=====> goFinish");
		if(RoomModeHelper.ScreenType.isPrepare(RoomManager.getInstance().getCurrentRoom().getMode())) {
			RequestDispatcher.getInstance().cancel("BaseKKPushRoom");
			finish();
		} else {
			handler.post(new Runnable() {
				@Override
				public void run() {

					ToastUtil.showConfirmDialog(BaseKKPushRoom.this, "", getString(R.string.kk_push_confirm_finish_video),
							getString(R.string.kk_push_finish_video),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									StatUtils.onEvent(getParent(), "300", "30002");
									finishClicked = true;
									roomListener.onFinishLive();
									stopAndFinish();
								}
							}, getString(R.string.kk_push_think_again), null, true);
				}
			});
		}
	}

	/**
	 * Stops the backend and disconnects the socket, cancels tagged requests, then 100 ms later on
	 * the handler destroys the socket manager and finishes.
	 */
	private void stopAndFinish() {

		stopPushing();
		RequestDispatcher.getInstance().cancel("BaseKKPushRoom");
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				socketManager.destroy();
				finish();
			}
		}, 100);

	}

	/**
	 * Synchronized on the activity, as restartPush is, so the check and update of pushUrlRetries
	 * happen as one step.
	 */
	private synchronized void retryGetPushUrl() {
		Logger.debug(TAG, "reGetPushUrl() --> ");
		if(pushUrlRetries >= 3) {
			showPushUrlErrorDialog();
			pushUrlRetries = 0;
		} else {
			pushUrlRetries ++;
			if(isPushMicLine2()) {
				AgoraPushManager.getInstance().requestPushUrl();
			} else {
                NormalPushManager.getInstance().requestPushUrl();
            }
		}
	}

	/**
	 * One-shot continuations: each is run at most once by the callback that fulfils it and then
	 * cleared, and a new assignment replaces one not yet run. socketUrlCallback waits for a socket
	 * URL, channelCallback for a mic channel, pushUrlCallback for a push URL.
	 */
	PendingCallback socketUrlCallback;
	PendingCallback channelCallback;
	PendingCallback pushUrlCallback;

	/**
	 * Stops pushing, then parks startPush in socketUrlCallback and reconnects the socket.
	 */
	public synchronized void restartPush() {
		Logger.debug(TAG, "llll restartPush");
		stopPushing();
		restartAfterSocket();
	}

	private void restartAfterSocket() {
		socketUrlCallback = new PendingCallback() {
			@Override
			public void run2() {
				startPush();
			}
		};
		connectSocket();
	}

	/**
	 * An already-created socket is reconnected directly; otherwise a socket URL is requested,
	 * which counts toward the three-attempt limit.
	 */
	public void connectSocket(){
		if(socketManager != null) {
			if(socketManager.isCreated()) {
				socketManager.reconnect(false);
			} else {
				requestSocketUrl();
			}
		}
	}

	/**
	 * Each request notifies the fragment and asks the active backend; the answer returns through
	 * onGetSocketUrl or onGetSocketUrlFailed.
	 */
	public void requestSocketUrl() {

		if (socketRetries >= 3) {
			showNetErrorDialog();
			socketRetries = 0;
		} else {
			socketRetries++;
			roomListener.onGetSocketUrlStart();
			Logger.debug(TAG,"==========1202 start requestSocket");
			if(isPushMicLine2()) {
			    AgoraPushManager.getInstance().requestSocketUrl();
			} else {
                NormalPushManager.getInstance().requestSocketUrl();
            }
		}

	}

	interface PendingCallback {
		void run2();
	}

	@Override
	public long getRoomId() {
		return roomId;
	}

	@Override
    public RoomInfo getRoomInfo() {
		return roomInfo;
	}

	public void setRoomInfo(RoomInfo roomInfo) {
		this.roomInfo = roomInfo;
	}

	/**
	 * In mode 2 the backend starts at once only when its config is initialised; otherwise the
	 * start is parked in channelCallback until setMicChannel runs it. The normal backend starts at
	 * once.
	 */
	private void callStartPush2() {
		Logger.info("TEST", "callStartPush() **** isPushMicLine() = " + isPushMicLine2());
		if(isPushMicLine2()) {
			Logger.info("TEST","callStartPush() **** AgoraPushManager.getInstance().isConfigInited() = " + AgoraPushManager.getInstance().isConfigInited());
			if(!AgoraPushManager.getInstance().isConfigInited()) {
				channelCallback = new PendingCallback() {
					@Override
					public void run2() {
						Logger.info("TEST","callStartPush agora **** runAfterGetChannelConfig");
						AgoraPushManager.getInstance().startPush();
					}
				};
			} else {
				Logger.info("TEST","callStartPush agora **** else ConfigInited");
				AgoraPushManager.getInstance().startPush();
			}
		} else {
			Logger.info("TEST","callStartPush normal");

			NormalPushManager.getInstance().startPush();
        }
	}

	/**
	 * Anything that is not a RoomEvent is ignored, and event types not listed in the switch are
	 * left unhandled.
	 */
	@Override
	public void onResponse(BaseResponse2 response) throws Exception {
		if (response != null && response instanceof RoomEvent) {
			RoomEvent event = (RoomEvent) response;
			switch (event.getType()) {
				// The event data is taken as the RoomInfo, stamped with channelType and stored.
				// For background type 1 the background image, and for type 2 the alternate one, is
				// fetched into the cache when its URL is non-empty; the owner is recorded in
				// settings before the fragment is told.
				case -65533: {
					Logger.debug(TAG, "BaseKKPushRoom onRoomInfoInted() 1");
					final RoomInfo roomInfo = (RoomInfo) event.getData();
					roomInfo.setRoomSource(channelType);
					setRoomInfo(roomInfo);
					// 改变活动背景
					if (roomInfo.getBackgroundType() == 1) {
						// 更换背景
						if (!TextUtils.isEmpty(roomInfo.backgroundUrl)) {
							new DownloadImageTask().execute(roomInfo.backgroundUrl);
						}
					} else if (roomInfo.getBackgroundType() == 2) {
						// 更换背景
						if (!TextUtils.isEmpty(roomInfo.altBackgroundUrl)) {
							new DownloadImageTask().execute(roomInfo.altBackgroundUrl);
						}
					}
					KKSettings.getInstance().setRoomOwner(roomInfo.getOwnerId(), roomInfo.getOwnerName());
					Logger.debug(TAG, "BaseKKPushRoom onRoomInfoInted() 2");
					roomListener.onRoomInfoInited();
					break;
				}
				case -65516:
					roomListener.onDelayUpdate();
					break;
                case -65514:
                    // Only logged; no room state changes for any of the three results.
                    switch (((RoomEvent) response).getIntResult()) {
                        case 0:
                            Logger.debug("hsw", "CALL_STATE_IDLE");
                            break;
                        case 1:
                            Logger.debug("hsw", "CALL_STATE_RINGING");
                            break;
                        case 2:
                            Logger.debug("hsw", "CALL_STATE_OFFHOOK");
                            break;
                    }
                    break;

				case -65501:
					roomListener.onRichUpdate();
					break;
                // A true result starts the stream through callStartPush2; a false result reports
                // the refusal to the active backend.
                case -65500:
                    Logger.info(TAG, "onResponse ----- > TYPE_START_PUSH ***  p.isBoolResult() = " + event.isBoolResult());
					if (event.isBoolResult()) {
						callStartPush2();
					} else {
					    if(isPushMicLine2()) {
					        AgoraPushManager.getInstance().onStartPushFailed();
                        } else {
					        NormalPushManager.getInstance().onStartPushFailed();
                        }
					}
					break;
				}
		}
	}


	/**
	 * Static, so it keeps no reference to the activity. The file name is the URL's hashCode under
	 * imageCacheDir, so a URL already downloaded is skipped; a failed download is only logged, and
	 * nothing is returned to the caller.
	 */
	private static class DownloadImageTask extends AsyncTask<String, Integer, Void> {

		@Override
		protected Void doInBackground(String... params) {
			String dlUrl = params[0];
			final String imgPath = AppConstants.imageCacheDir + dlUrl.hashCode();
			File imgFile = new File(imgPath);
			Logger.info(TAG, "DownLoadurl =" + dlUrl);
			Logger.info(TAG, "imgPath =" + imgPath);
			if (!imgFile.exists()) {
				int err = ToastUtil.downloadFile(dlUrl, imgPath);
				if (err != 0) {
					Logger.warn(TAG, "download failed:" + err);
				}
			}

			return null;
		}
	}

    /**
     * Both mode getters are fixed at 0 for this room.
     */
    @Override
    public int getRoomMode() {
        return 0;
    }

    @Override
    public int getLiveType() {
        return 0;
    }

	/**
	 * Layout that holds the preview surface and the focus icon.
	 */
	public abstract int getPreviewLayoutId();

	/**
	 * Fragment added at once by setupRoomFragments; null leaves the starting screen type unchanged
	 * there.
	 */
	public abstract PushRoomFragment getInitialRoom();

	/**
	 * Fragment added one second after fragment setup starts.
	 */
	public abstract PushRoomFragment getCurrentRoom();

	/**
	 * Optional second fragment; null makes setup remove the landscape fragment instead.
	 */
	public abstract PushRoomFragment getFallbackRoom();

	/**
	 * Container for the room fragments; onCreate also looks it up as containerView.
	 */
	protected abstract int getContainerId();

	public abstract int getDefaultScreenType();

	/**
	 * Started at the end of onCreate and stopped at the end of onDestroy.
	 */
	public void startMonitor(){
		PushMonitor.getInstance().start();
	}

	public void stopMonitor(){
		PushMonitor.getInstance().stop();
	}
}
