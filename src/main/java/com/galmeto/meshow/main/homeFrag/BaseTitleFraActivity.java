/*
 * Base activity that passes lifecycle steps, content changes, results, back presses and finish to
 * an IActivityCallback made by createActivityCallback, mostly before the matching super call. It
 * also resets resources to a default configuration on every fetch, wraps the base context, lets
 * GrayFrameLayout build content views and can hide the soft keyboard when a touch lands outside
 * the focused EditText. After state is saved, it uses reflection to mark the fragment state
 * unsaved, caching the found object and method. Title helpers wire a title bar, and nested classes
 * fan keyboard changes out to registered listeners and show the keyboard popup.
 */
package com.galmeto.meshow.main.homeFrag;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.galmeto.complib.service.AutowiredService;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.activity.IActivityCallback;
import com.galmeto.kkcommon.activity.IBaseActivity;
import com.galmeto.kkcommon.activity.KKBaseContext;
import com.galmeto.kkcommon.activity.impl.BaseActivityCallback;
import com.galmeto.kkcommon.struct.StatusBarConfig;
import com.galmeto.kkcommon.util.KeyboardPopWindow;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.widget.GrayFrameLayout;
import com.galmeto.kkcommon.widget.KeyboardPopLayout;
import com.galmeto.meshow.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class BaseTitleFraActivity extends AppCompatActivity implements IBaseActivity {

    public static final String TAG = BaseTitleFraActivity.class.getSimpleName();

    /**
     * When true, dispatchTouchEvent hides the soft keyboard on a down event outside the focused
     * EditText.
     */
    protected boolean touchHideKeyboard = false;

    protected IActivityCallback activityCallback;

    KeyboardPopWindow keyboardPopWindow;

    /**
     * Cached after the first successful lookup so that later saves skip the reflective search.
     */
    private Method noteStateNotSavedMethod;
    // 反射管理Fragment 的类
    private Object fragments;
    /**
     * Simple class names at which the superclass walk stops; whichever is met first wins.
     */
    private String[] activityClassNames = { "Activity", "FragmentActivity" };

    public BaseTitleFraActivity() {
        // This runs in the constructor, so an override of createActivityCallback runs before the
        // subclass's own field initializers.
        activityCallback = createActivityCallback();
    }

    /**
     * Notified by KeyboardChangeDispatcher and cleared in onDestroy.
     */
    List<KeyboardListener> keyboardListeners = new ArrayList<>();



    @Override
    protected void onNewIntent(Intent intent) {
        // The callback sees the intent before super and is then told the content view is current
        // again.
        activityCallback.onNewIntent(intent);
        super.onNewIntent(intent);
        activityCallback.onContentViewSet();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.logNetwork("hsw","LeakCheck: " + getClass().getSimpleName() +" init "  + this);
        // The callback runs first, then field injection, then super. A failed injection is only
        // logged and creation goes on.
        activityCallback.onCreate(savedInstanceState);

        try {
            AutowiredService.Factory.getInstance().create().autowire(this);
        } catch (Exception e) {
            Log.logDebug("hsw", "is a no autowired value activity");
        }

        super.onCreate(savedInstanceState);
    }

    // 当内容替换变化的时候调用。
    @Override
    public void setContentView(int layoutResID) {
        // Each setContentView and addContentView variant tells the callback after super, so it
        // sees the new views.
        super.setContentView(layoutResID);
        activityCallback.onContentViewSet();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        activityCallback.onContentViewSet();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        activityCallback.onContentViewSet();
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        super.addContentView(view, params);
        activityCallback.onContentViewSet();
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Called after super so the fragment state is marked unsaved once saving has finished.
        notifyFragmentStateNotSaved();
    }

        /**
         *  通过反射调用 mFragments 的 noteStateNotSaved()
         */
    private void notifyFragmentStateNotSaved() {
        // The reflection path is skipped below API 11.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return;
        }
        try {
            // Fast path once both cached values are set.
            if (noteStateNotSavedMethod!=null && fragments!=null) {
                noteStateNotSavedMethod.invoke(fragments);
                return;
            }
            Class cls = getClass();
            // Climbs from the direct superclass until the simple name is Activity or
            // FragmentActivity; with AppCompatActivity in the chain, FragmentActivity is met
            // first. If neither appears, cls becomes null and the resulting exception is swallowed
            // below.
            do {
                cls = cls.getSuperclass();
            } while (!activityClassNames[0].equals(cls.getSimpleName())
                    && !activityClassNames[1].equals(cls.getSimpleName()));

           // Only fields declared on that exact class are searched; a missing field throws and
           // silently ends the attempt.
           Field fragmentMgrField = getAccessibleField(cls, "mFragments");
            if (fragmentMgrField != null) {
                fragments = fragmentMgrField.get(this);
                noteStateNotSavedMethod = findDeclaredMethod(fragments, "noteStateNotSaved");
                if (noteStateNotSavedMethod != null) {
                    noteStateNotSavedMethod.invoke(fragments);
                }
            }
        } catch (Exception ex) {
        }
    }


    @Override
    protected void onDestroy() {
        // Callback teardown, popup dismissal and listener clearing run before super. The callback
        // release runs after super and only when finishing.
        activityCallback.onDestroy();
        if (keyboardPopWindow != null) {
            keyboardPopWindow.dismiss();
        }

        keyboardListeners.clear();
        super.onDestroy();

        // onStop also calls this, so a finishing activity can reach activityCallback.onStop twice.
        finishIfFinishing();
    }

    @Override
    protected void onPause() {
        activityCallback.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        activityCallback.onResume();
        super.onResume();
        Log.logNetwork("hsw", "recycleBySystem onResume " + getClass().getSimpleName() +" " + KKCommonApplication.debugEnabled);
        // Until Loading has run (the process was recycled), every resume restarts MainActivity and
        // finishes this activity.
        if (KKCommonApplication.debugEnabled) {
            startMainActivity();
        }
    }

    protected void startMainActivity() {
        try {
            // The class is loaded by name. If it is missing, the stack trace is printed and this
            // activity still finishes. CLEAR_TOP removes activities above an existing instance.
            Intent intent = new Intent(this, Class.forName("com.galmeto.meshow.main.MainActivity"));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.logNetwork("hsw","base onStop "+getClass().getSimpleName()+" " + isFinishing());
        // Releases the callback as soon as the activity stops while finishing.
        finishIfFinishing();
    }


    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    // 如果 返回不为空。xml就不起作用了
    @Nullable
    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // A non-null view from GrayFrameLayout replaces the default inflation for that tag name.
        View customView = GrayFrameLayout.createGrayContentLayout(name, context, attrs);
        if (customView != null) {
            return customView;
        }
        return super.onCreateView(name, context, attrs);
    }

    // 使用默认配置，内容大小不随系统字体变化。
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // A fresh default Configuration, with fontScale 1 among other defaults, is applied on
        // every call, so system font changes are overwritten each time resources are fetched.
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics() );
        return resources;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(new KKBaseContext(newBase));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The callback gets the result before super forwards it to fragments.
        activityCallback.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        try {
            // If the callback throws, super is skipped; no Exception from either call escapes this
            // method.
            activityCallback.onBackPressed();
            super.onBackPressed();
        } catch (Exception ignored){
        }
    }


    private void finishIfFinishing() {
        // The callback is released only when finishing, so a plain stop keeps it alive.
        if (isFinishing()) {
            releaseCallback();
        };
    }

    public void releaseCallback() {
        // Release maps to the callback's onStop.
        activityCallback.onStop();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        Log.logNetwork("hsw","LeakCheck: " + getClass().getSimpleName() + " has been recycled! "+this );
    }

    @Override
    public void finish() {
        // The callback is told before super.finish, so it runs before the framework marks the
        // activity finishing.
        activityCallback.onFinish();
        super.finish();
    }

    @Override
    public StatusBarConfig getStatusBarConfig() {
        // White status bar unless a subclass overrides this.
        return new StatusBarConfig().setColor(Color.WHITE);
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only down events are checked, and every event is still passed to super whether or not
        // the keyboard was hidden.
        if (event.getAction() == MotionEvent.ACTION_DOWN && touchHideKeyboard) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, event)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(event);
    }

    // 判断触摸点是否落在获得焦点的输入框之外。
    private boolean isTouchOutsideEditText(View v, MotionEvent event) {
        // Example: an EditText at window position (20,100) sized 300x50 spans x 20..320 and y
        // 100..150. A touch at (10,120) is outside and returns true. The comparisons are strict,
        // so a touch exactly on an edge counts as outside, and a focus that is not an EditText
        // gives false.
        if ((v != null) && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    private Field getAccessibleField(Class<?> clz, String fieldName) throws NoSuchFieldException {
        // A null class throws NoSuchFieldException. Otherwise only fields declared on clz itself
        // are found, with access checks turned off.
        if (clz == null) {
            throw new NoSuchFieldException();
        }

        try {
            Field field = clz.getDeclaredField(fieldName);
            field.setAccessible(true);
            return field;
        } finally {
            clz = clz.getSuperclass();
        }
    }

    private Method findDeclaredMethod(Object object, String name, Class<?>... parameterTypes) {
        // Searches declared methods, private ones included, from the object's class up to but not
        // including Object, and returns null if none match.
        Class<?> cls = object.getClass();
        while (cls != Object.class) {
            try {
                return cls.getDeclaredMethod(name, parameterTypes);
            } catch (Exception e) {
                cls = cls.getSuperclass();
            }
        }
        return null;
    }

    /**
     * 隐藏虚拟键盘
     */
    private void hideSoftInput(IBinder binder) {
        if (binder != null) {
            InputMethodManager mInputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves open a keyboard that was shown with SHOW_FORCED.
            mInputMethodManager.hideSoftInputFromWindow(binder, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    protected BaseActivityCallback createActivityCallback() {
        // Override point for a custom callback; it is called from the constructor.
        return new BaseActivityCallback(this);
    }

    public void setTitleWithBack(CharSequence title) {
        setTitleAndActions(title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only for a BaseActivityCallback, the back press is flagged as coming from the
                // title bar before onBackPressed runs.
                if(activityCallback instanceof  BaseActivityCallback){
                    ((BaseActivityCallback) activityCallback).actionTriggered.set(true);
                }
                onBackPressed();
            }
        }, null);
    }

    public void setTitleAndActions(CharSequence title, View.OnClickListener back, View.OnClickListener right) {
        ((TextView) findViewById(R.id.title)).setText(title);

        if (back != null) {
            findViewById(R.id.back_panel).setOnClickListener(back);
        }
        if (right != null) {
            findViewById(R.id.right_btn).setOnClickListener(right);
        }
    }



    public BaseTitleFraActivity withTitle(String title) {
        // Returns this so calls can be chained.
        setTitleWithBack(title);
        return this;
    }
    public interface KeyboardListener {
        /**
         * Listeners may throw; the dispatcher swallows each failure so the remaining listeners
         * still run.
         */
        void onKeyboardShown(int keyboardHeight) throws  Exception;

        void onKeyboardHidden() throws  Exception;

    }

    static class KeyboardChangeDispatcher implements KeyboardPopLayout.Listener {
        /**
         * Remembers the last reported state so that a hide is sent only after a show.
         */
        private boolean keyboardVisible;

        BaseTitleFraActivity activity;

        KeyboardChangeDispatcher(BaseTitleFraActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onKeyboardChanged(boolean isVisible, int keyboardHeight) {
            // Shown events go out on every visible report, repeats included, and the list size is
            // reread on each pass.
            if(isVisible) {
                keyboardVisible =  true;
                for (int i = 0; i < activity.keyboardListeners.size(); i++) {
                    try {
                        activity.keyboardListeners.get(i).onKeyboardShown(keyboardHeight);
                    } catch (Exception ignored) {

                    };

                }
            } else {
                // A hide with no prior show is ignored, so listeners get at most one hide per
                // show.
                if(!keyboardVisible) {
                    return;
                }

                keyboardVisible = false;
                for (int i = 0; i < activity.keyboardListeners.size(); i++) {
                    try {
                        activity.keyboardListeners.get(i).onKeyboardHidden();
                    } catch (Exception ignored) {}

                }
            }
        }
    }

    static class ShowKeyboardPopRunnable implements Runnable {
        View view;

        BaseTitleFraActivity activity;

        ShowKeyboardPopRunnable(BaseTitleFraActivity activity, View view) {
            this.view = view;
            this.activity = activity;
        }

        @Override
        public void run() {
            // keyboardPopWindow must already be set when this runs; the view is passed to
            // showAtBottom.
            activity.keyboardPopWindow.showAtBottom(view);
        }
    }
}
