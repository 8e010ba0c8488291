/*
 * Relays Android lifecycle events to a replaceable IActivityCallback and mirrors them into a
 * LifecycleRegistry so the activity can serve as a LifecycleOwner. It also autowires fields from
 * intent extras on create and on new intents. In create, resume, pause, destroy, back and finish,
 * the callback hears of the event before the super call, while registry events are fired after
 * super. It adds chained title-bar helpers, a keyboard-visibility listener list fed by a popup
 * window, and soft-keyboard hiding when a touch lands outside the focused EditText. After state is
 * saved, it runs a reflective call on the fragment manager.
 */
package com.galmeto.kkcommon.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.galmeto.complib.service.AutowiredService;
import com.galmeto.kkbasiclib.callbacks.TCallback1;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.activity.impl.BaseActivityCallback;
import com.galmeto.kkcommon.activity.impl.ICallbackSupport;
import com.galmeto.kkcommon.room.NewUserRecommendManager;
import com.galmeto.kkcommon.struct.StatusBarConfig;
import com.galmeto.kkcommon.util.ActivityCore;
import com.galmeto.kkcommon.util.KeyboardPopWindow;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.widget.KeyboardPopLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends Activity implements IBaseActivity, LifecycleOwner, ICallbackSupport {

	public static final String TAG = BaseActivity.class.getSimpleName();
	/**
	 * This is the extra key under which startActivity records the class name of the target
	 * activity.
	 */
	public static final String TAG_TARGET = "target";
	
	private final LifecycleRegistry mLifecycleRegistry = new LifecycleRegistry(this);

	/**
	 * A field initializer sets this, so initCallback runs while BaseActivity is being constructed.
	 * That is before any subclass field initializer or constructor body, so an override of
	 * initCallback cannot rely on subclass fields.
	 */
	protected IActivityCallback callback = initCallback();

	/**
	 * These listeners are notified by the keyboard popup set up in addKeyboardListener. They are
	 * cleared in onDestroy.
	 */
	List<KeyboardListener> mKeyboardListeners = new ArrayList<>();

	protected boolean isKeyBoardAutoHide = false;

	/**
	 * The superclass walk in invokeFragmentManagerNoteStateNotSaved stops at these simple class
	 * names. Matching uses the simple name only.
	 */
	private String[] activityClassName = {"Activity", "FragmentActivity"};//持有mFragments字段的Activity类名
	private Method noteStateNotSavedMethod;
	private Object fragmentMgr;//FragmentManger对象
	private KeyboardPopWindow mkeyboardPop;

	/**
	 * Runs from both onStop and onDestroy but acts only while the activity is finishing. This is
	 * the only path that delivers callback.onStop, because onStop itself does not forward it.
	 */
	private void doRelease() {
		if (isFinishing()) {
			onRelease();
		}
	}

    @Override
	public StatusBarConfig getStatusBarConfig() {
		return new StatusBarConfig().setColor(Color.WHITE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && ActivityCore.isTranslucentOrFloating(this)) {
			// android 8.0 下对透明 Activity 修正屏幕方向
			boolean result = ActivityCore.fixOrientation(this);
			Log.logTaskMessage(TAG, "onCreate fixOrientation when Oreo, result = " + result);
		}
		Log.logNetwork("hsw", "LeakCheck: " + getClass().getSimpleName() + " init");
		// The callback sees onCreate before super.onCreate and before autowiring, so autowired
		// fields are not yet filled when it runs.
		callback.onCreate(savedInstanceState);
		// Autowiring errors are only logged, so activities with no autowired fields still start.
		try{
		AutowiredService.Factory.getInstance().create().autowire(this);
		}catch (Exception e){
			Log.logDebug("hsw", "is a no autowired value activity");
		}
		super.onCreate(savedInstanceState);
		mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);



	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(new KKBaseContext(newBase));
	}

	@Nullable
	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		// A null answer from the callback means it declined, and the framework creates the view as
		// usual.
		View view = callback.onCreateView(name, context, attrs);
		return view == null ? super.onCreateView(name, context, attrs) : view;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		callback.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		callback.onResume();
		super.onResume();
		NewUserRecommendManager.getSharedInstance().checkAndShowRecommend();
		mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
		Log.logNetwork("hsw", "recycleBySystem onResume " + getClass().getSimpleName() + " " + KKCommonApplication.debugEnabled);
		// Until Loading has run (the process was recycled by the system), every resume restarts the
		// main activity with CLEAR_TOP and finishes this one.
		if (KKCommonApplication.debugEnabled) {
			protectApp();
		}

	}

	@Override
	protected void onPause() {
		callback.onPause();
		super.onPause();

		mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
	}

	@Override
	protected void onStop() {
		super.onStop();
		mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
		Log.logNetwork("hsw", "base onStop " + getClass().getSimpleName() + " " + this.isFinishing());
		doRelease();

	}

	@Override
	protected void onStart() {
		super.onStart();
		mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
	}


	/**
	 * Looks up the main activity by name at run time and starts it with CLEAR_TOP, which removes
	 * activities above an existing instance of it in the task. This activity finishes even when
	 * that class cannot be found.
	 */
	protected void protectApp() {
		try {
			Class autoRestartActivity = Class.forName("com.galmeto.meshow.main.MainActivity");
			Intent mStartActivity = new Intent(this, autoRestartActivity);
			mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(mStartActivity);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		finish();
	}

	/**
	 * The keyboard popup is dismissed and the listeners dropped before super.onDestroy, so the
	 * popup does not outlive the activity. doRelease then delivers callback.onStop when the
	 * activity is finishing.
	 */
	protected void onDestroy() {
		callback.onDestroy();

		if (mkeyboardPop != null) {
			mkeyboardPop.dismiss();
		}
		mKeyboardListeners.clear();
		super.onDestroy();

		mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
		doRelease();
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		Log.logNetwork("hsw", "LeakCheck: " + getClass().getSimpleName() + " has been recycled!");
	}




	protected void onNewIntent(Intent intent) {
		callback.onNewIntent(intent);
		super.onNewIntent(intent);
		try{
		// Merges the new extras into the original intent rather than replacing it, then autowires
		// again. For example, an old extra id stays when the new intent brings only a name. Any
		// exception here is logged and ignored.
		getIntent().putExtras(intent.getExtras());
		AutowiredService.Factory.getInstance().create().autowire(this);
		}catch (Exception e) {
			Log.logDebug("hsw", "is a no autowired value activity");
		}
	}
	
	@Override
	public void onBackPressed() {
		// Exceptions are swallowed. If the callback throws, super.onBackPressed is skipped and the
		// back press has no effect.
		try {
			callback.onBackPressed();
			super.onBackPressed();
		} catch (Exception e) {
		}
	}

	/**
	 * An override that leaves out the super call stops callback.onStop from ever being delivered.
	 */
	public void onRelease() {
		callback.onStop();
	}

	@Override
	public void finish() {
		callback.onFinish();
		super.finish();
	}

	public interface KeyboardListener {
		//键盘隐藏回调
		void onKeyboardHidden() throws Exception;

		//键盘弹出回调
		void onKeyboardShown(int keyboardHeight) throws Exception;
	}

	@Override
	public void startActivity(Intent intent) {
		try {
			// Implicit intents have no component, so getComponent() returns null and the resulting
			// exception is caught. Such intents start without the target extra.
			intent.putExtra(TAG_TARGET, intent.getComponent().getClassName());
		} catch (Exception e) {

		}
		super.startActivity(intent);
	}

	@Override
	public Resources getResources() {
		// Resets the configuration to defaults on every call, so fontScale, for example, returns
		// to 1 and text sizes ignore the system font setting. The activity's own Resources object
		// is updated in place.
		Resources res = super.getResources();
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}

    @Override
    public IActivityCallback getCallback() {
        return callback;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
    	// Checked only on ACTION_DOWN and only when auto-hide is on. The event still goes to super
    	// afterwards, so hiding the keyboard does not consume the touch.
    	if (ev.getAction() == MotionEvent.ACTION_DOWN && isKeyBoardAutoHide){
    		View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
    	return super.dispatchTouchEvent(ev);
	}

	/**
	 * Returns true only when the focused view is an EditText and the touch is outside its bounds
	 * in the window. Example: an EditText at (100, 200) sized 300×80 spans x 100–400 and y
	 * 200–280. A touch at (150, 250) keeps the keyboard, and one at (50, 250) hides it. The
	 * comparisons are strict, so a touch exactly on an edge counts as outside.
	 */
	private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

	protected void setKeyBoardAutoHide(boolean isKeyBoardAutoHide){
		this.isKeyBoardAutoHide = isKeyBoardAutoHide;
	}

	@NonNull
	@Override
	public Lifecycle getLifecycle() {
		return mLifecycleRegistry;
	}

	/**
	 * Once super has written the state, the fragment manager is told that its state is not saved,
	 * so later fragment operations are not rejected as coming after the state was saved.
	 */
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		invokeFragmentManagerNoteStateNotSaved();
	}

	private void invokeFragmentManagerNoteStateNotSaved() {
		// 通过反射调用 mFragments 的 noteStateNotSaved
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			return;
		}
		try {
			// Later calls use the method and manager cached here and skip the search. All
			// reflective failures are ignored and leave the save itself unaffected.
			if (noteStateNotSavedMethod != null && fragmentMgr != null) {
				noteStateNotSavedMethod.invoke(fragmentMgr);
				return;
			}
			// Walks up from the runtime class to the first superclass named Activity or
			// FragmentActivity. If none matches, the walk reaches null and the catch below absorbs
			// the exception.
			Class cls = getClass();
			do {
				cls = cls.getSuperclass();
			} while (!activityClassName[0].equals(cls.getSimpleName()) && !activityClassName[1].equals(cls.getSimpleName()));

			Field fragmentMgrField = prepareField(cls, "mFragments");
			if (fragmentMgrField != null) {
				fragmentMgr = fragmentMgrField.get(this);
				noteStateNotSavedMethod = getDeclaredMethod(fragmentMgr, "noteStateNotSaved");
				if (noteStateNotSavedMethod != null) {
					noteStateNotSavedMethod.invoke(fragmentMgr);
				}
			}
		} catch (Exception e) {

		}
	}

	private Method getDeclaredMethod(Object object, String methodName, Class<?>... parameterTypes) {
		Method method = null;

		// Searches the object's class and its superclasses, stopping before Object, and returns
		// the first declared method with this name and parameter list. It returns null when none
		// has it.
		for (Class<?> clazz = object.getClass(); clazz != Object.class; clazz = clazz.getSuperclass()) {
			try {
				method = clazz.getDeclaredMethod(methodName, parameterTypes);
				return method;
			} catch (Exception e) {
				// 继续在父类中查找
			}
		}

		return null;
	}

	/**
	 * Looks only in the given class, not its superclasses, and makes the field accessible. A
	 * missing field or a null class ends in NoSuchFieldException, which the caller's catch
	 * absorbs.
	 */
	private Field prepareField(Class<?> cls, String fieldName) throws NoSuchFieldException {
		if (cls == null) {
			throw new NoSuchFieldException();
		}
		try {
			Field field = cls.getDeclaredField(fieldName);
			field.setAccessible(true);
			return field;
		} finally {
			cls.getSuperclass();
		}
	}

	public BaseActivityCallback initCallback() {

		return new BaseActivityCallback(this);
	}

	public BaseActivity title(String title) {
		initTitleBar(title);
		return this;
	}

	public BaseActivity title(@StringRes int title) {
		initTitleBar(title);
		return this;
	}

	public void initTitleBar(CharSequence title) {
		// A back click first tells the callback through onTitleBackClicked and then runs
		// onBackPressed.
		initTitleBar(title, v -> {
			callback.onTitleBackClicked();
			onBackPressed();
		}, null);
	}

	public void initTitleBar(@StringRes int title) {
		// This version does not call onTitleBackClicked. Instead it sets actionTriggered on a
		// BaseActivityCallback, then runs onBackPressed.
		initTitleBar(getString(title), v -> {
			if (callback instanceof BaseActivityCallback) {
				((BaseActivityCallback) callback).actionTriggered.set(true);
			}
			onBackPressed();
		}, null);

	}

	public BaseActivity right(String text) {
		// Null or empty text leaves the current label unchanged.
		if (!TextUtils.isEmpty(text))
			((TextView) findViewById(R.id.o8〇o8〇0〇)).setText(text);

		return this;
	}

	public BaseActivity rightListener(View.OnClickListener listener) {
		// The same listener goes on two title-bar views. A null listener leaves both unchanged.
		if (listener != null) {
			View view = findViewById(R.id.o0ooOoOo);
			View right = findViewById(R.id.o8〇o8〇0〇);
			view.setOnClickListener(listener);
			right.setOnClickListener(listener);
		}
		return this;
	}

	public BaseActivity right(@StringRes int text) {
		if (text > 0) {
			((TextView) findViewById(R.id.o8〇o8〇0〇)).setText(text);
		}

		return this;
	}

	/**
	 * Sets the title text and the optional listeners. It differs from the three-argument
	 * initTitleBar only in which view receives the right listener.
	 */
	public void initTitleBarRightText(CharSequence text, View.OnClickListener backListener, View.OnClickListener rightListener) {
		((TextView) findViewById(R.id.o8o〇〇O〇8O)).setText(text);
		if (backListener != null) {
			findViewById(R.id.〇〇o〇808).setOnClickListener(backListener);
		}
		if (rightListener != null) {
			findViewById(R.id.o8〇o8〇0〇).setOnClickListener(rightListener);
		}

	}

	/**
	 * In the case below, the call is dropped rather than deferred, so the requested orientation is
	 * never applied later.
	 */
	@Override
	public void setRequestedOrientation(int requestedOrientation) {
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && ActivityCore.isTranslucentOrFloating(this)) {
			// android 8.0 下透明 Activity 不设置屏幕方向
			Log.logTaskMessage(TAG, "avoid calling setRequestedOrientation when Oreo.");
			return;
		}
		super.setRequestedOrientation(requestedOrientation);
	}

    public void initTitleBar(CharSequence left, View.OnClickListener backListener, View.OnClickListener rightListener) {
        ((TextView) findViewById(R.id.o8o〇〇O〇8O)).setText(left);
        if (backListener != null) {
            findViewById(R.id.〇〇o〇808).setOnClickListener(backListener);
        }
        if (rightListener != null) {
            findViewById(R.id.o0ooOoOo).setOnClickListener(rightListener);
        }

    }

    public void addKeyboardListener(View view, KeyboardListener kl) {
		// A listener is added only once, even if it is registered repeatedly. The popup is created
		// only on the first call, so the view argument of later calls is unused.
		if (!mKeyboardListeners.contains(kl)) {
			mKeyboardListeners.add(kl);
		}
		if (mkeyboardPop == null) {
			mkeyboardPop = new KeyboardPopWindow(this);

			mkeyboardPop.getContentView().setKeyboardListener(new KeyboardPopLayout.Listener() {
				// Records whether a shown event was reported, so a hidden event is sent only after
				// a shown one and consecutive hidden events are reported once.
				private boolean isKeyboardShown;
				@Override
				public void onKeyboardChanged(boolean shown, int height) {
					if (shown) {
						isKeyboardShown = true;
						for (int i = 0; i < mKeyboardListeners.size(); i++) {
							// Each listener is called in its own try block, so one failing
							// listener does not stop the rest.
							try {
								mKeyboardListeners.get(i).onKeyboardShown(height);
							} catch (Exception e) {
							}
						}
					} else if (isKeyboardShown) {
						isKeyboardShown = false;
						for (int i = 0; i < mKeyboardListeners.size(); i++) {
							try {
								mKeyboardListeners.get(i).onKeyboardHidden();
							} catch (Exception e) {
							}
						}
					}
				}
			});

			view.postDelayed(new Runnable() {
				@Override
				public void run() {
					mkeyboardPop.showAtBottom(view);
				}
			},200);
		}
	}

	public void removeKeyboardListener(KeyboardListener kl) {
		mKeyboardListeners.remove(kl);
	}

	public void wrapCallback(TCallback1<IActivityCallback, IActivityCallback> factory) {
		// Replaces the callback with whatever the factory builds from it. For example, new
		// ActivityCallbackBuilder().withSecondCallback(current).build() keeps the old callback
		// receiving forwarded events. Events already delivered are not replayed, so wrapping after
		// onCreate means the new callback never sees onCreate.
		callback = factory.apply(callback);
	}

	@Override
	public void setContentView(@LayoutRes int layoutResID) {
		// The callback is notified only after the view hierarchy is in place, so it can look up
		// views. The other setContentView and addContentView variants do the same.
		super.setContentView(layoutResID);
		callback.onContentViewSet();
	}



	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		callback.onContentViewSet();
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		callback.onContentViewSet();
	}

	@Override
	public void addContentView(View view, ViewGroup.LayoutParams params) {
		super.addContentView(view, params);
		callback.onContentViewSet();
	}
}
