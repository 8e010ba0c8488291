/*
 * Base activity that forwards lifecycle steps, content-view changes, back presses, finishing and
 * activity results to an IActivityCallback from createCallback, mostly before the framework
 * handles them. It wraps its base context in KKBaseContext, autowires and refreshes global screen
 * values on create, and after each state save reflectively calls noteStateNotSaved on the fragment
 * holder of its framework superclass. Keyboard listeners and a keyboard popup, used by the two
 * nested classes, are cleared and dismissed on destroy.
 */
package com.galmeto.kkcommon.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.galmeto.complib.service.AutowiredService;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.activity.impl.BaseActivityCallback;
import com.galmeto.kkcommon.activity.impl.ICallbackSupport;
import com.galmeto.kkcommon.room.NewUserRecommendManager;
import com.galmeto.kkcommon.struct.StatusBarConfig;
import com.galmeto.kkcommon.util.KeyboardPopWindow;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.widget.KeyboardPopLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class BaseFragmentActivity extends FragmentActivity implements IBaseActivity, ICallbackSupport {
    public final static String testMode = BaseFragmentActivity.class.getSimpleName();
    /**
     * Built during field initialization, so an overriding createCallback runs before the
     * subclass's own fields are assigned.
     */
    protected IActivityCallback callback = createCallback();
    List<BaseActivity.KeyboardListener> keyboardListeners = new ArrayList<>();
    KeyboardPopWindow keyboardPopWindow;

    /**
     * Cached after the first successful lookup so later saves skip the reflection; fragmentManager
     * is the object it is invoked on.
     */
    private Method noteStateNotSavedMethod;
    private Object fragmentManager;
    private String[] classNames = {"Activity", "FragmentActivity"};

    /**
     * getDeclaredField sees only fields declared on the given class itself; a null class or an
     * absent field throws NoSuchFieldException.
     */
    private Field findField(Class<?> originClazz, String name) throws NoSuchFieldException {
        Class<?> clazz = originClazz;
        if (clazz == null) {
            throw new NoSuchFieldException();
        }
        try {
            Field e = clazz.getDeclaredField(name);
            e.setAccessible(true);
            return e;
        } finally {
            clazz = clazz.getSuperclass();
        }
    }

    private void stopIfFinishing() {
        if (isFinishing()) {
            releaseCallback();
        }
    }

    /**
     * Returns the first method with this name and parameter types declared on the runtime class or
     * a superclass below Object, private ones included, or null when none declares it.
     */
    private Method findMethod(Object originObject, String name, Class<?>... parameterTypes) {
        Class<?> clazz = originObject.getClass();
        Method method = null;
        while (clazz != Object.class) {
            try {
                method = clazz.getDeclaredMethod(name, parameterTypes);
                return method;
            } catch (Exception e) {
                //异常不能抛出去，否则就不会继续到父类中查找
                clazz = clazz.getSuperclass();
            }
        }
        return method;
    }

    private void invokeNoteStateNotSaved() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return;
        }
        // Reflection exceptions are swallowed, so the save itself is unaffected, and the lookup
        // repeats on later saves until method and target are both cached.
        try {
            if (noteStateNotSavedMethod != null && fragmentManager != null) {
                noteStateNotSavedMethod.invoke(fragmentManager);
                return;
            }
            // The walk starts above the runtime class; for subclasses of this activity it stops at
            // FragmentActivity, which is reached before Activity.
            Class cls = getClass();

            do {
                cls = cls.getSuperclass();
            } while (!classNames[0].equals(cls.getSimpleName()) && !classNames[1].equals(cls.getSimpleName()));

            Field e = findField(cls, "mFragments");
            if (e != null) {
                fragmentManager = e.get(this);
                noteStateNotSavedMethod = findMethod(fragmentManager, "noteStateNotSaved", new Class[0]);
                if (noteStateNotSavedMethod != null) {
                    noteStateNotSavedMethod.invoke(fragmentManager, new Object[0]);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Resolving the main activity by name avoids a compile-time dependency; CLEAR_TOP removes
     * activities above an existing instance, and this one finishes even if the class is missing.
     */
    protected void returnToMainActivity() {
        Intent intent = null;
        try {
            intent = new Intent(this, Class.forName("com.galmeto.meshow.main.MainActivity"));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        finish();
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        super.addContentView(view, params);
        callback.onContentViewSet();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The wrapper is what KKBaseContext.isContextDestroyed and runWithKKContext find through
        // getBaseContext.
        super.attachBaseContext(new KKBaseContext(newBase));
    }

    @Override
    public void finish() {
        callback.onFinish();
        super.finish();
    }

    @Override
    public IActivityCallback getCallback() {
        return callback;
    }

    @Override
    public StatusBarConfig getStatusBarConfig() {
        return new StatusBarConfig().setColor(Color.WHITE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        callback.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        callback.onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // While a popup is set, its resize and input-method-needed modes are reapplied after each
        // configuration change.
        if (keyboardPopWindow != null) {
            keyboardPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            keyboardPopWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Autowiring runs first so injected fields are ready for the callback; any failure is only
        // logged.
        try {
            AutowiredService.Factory.getInstance().create().autowire(this);
        } catch (Exception e) {
            Log.logDebug("hsw", "is a no autowired value activity");
        }
        // Screen values are refreshed before the callback and super.onCreate so both see current
        // ones; the callback runs before the framework restores fragments.
        Global.refreshDensity();
        Global.refreshWindowWidth();
        callback.onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // A non-null view from the callback replaces framework inflation; null falls back.
        View view = callback.onCreateView(name, context, attrs);
        if (view != null) {
            return view;
        } else {
            return super.onCreateView(name, context, attrs);
        }
    }

    @Override
    protected void onDestroy() {
        keyboardListeners.clear();
        if (keyboardPopWindow != null) {
            keyboardPopWindow.dismiss();
        }
        callback.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        callback.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        callback.onResume();
        super.onResume();
        NewUserRecommendManager.getSharedInstance().checkAndShowRecommend();
        Log.logNetwork("hsw", "recycleBySystem onResume " + this.getClass().getSimpleName() + " " + KKCommonApplication.debugEnabled);
        // With debugEnabled set, every resume redirects to the main activity and finishes this
        // one.
        if (KKCommonApplication.debugEnabled) {
            returnToMainActivity();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Called after the save so that noteStateNotSaved follows it.
        invokeNoteStateNotSaved();
    }


    @Override
    protected void onStop() {
        super.onStop();
        Log.logNetwork("hsw", "base onStop " + this.getClass().getSimpleName() + " " + isFinishing());
        // callback.onStop runs only on the stop after finishing, not when the activity merely
        // leaves the screen.
        stopIfFinishing();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        callback.onContentViewSet();
    }

    public void releaseCallback() {
        callback.onStop();
    }

    public IActivityCallback createCallback() {
        return new BaseActivityCallback(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        callback.onContentViewSet();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        callback.onContentViewSet();
    }

    /**
     * Each shown event is forwarded with its height, but hidden is forwarded only after a shown:
     * shown(300), shown(320), hidden, hidden yields two onKeyboardShown calls and one
     * onKeyboardHidden. The activity field must be set before the first event.
     */
    static class KeyboardStateDispatcher implements KeyboardPopLayout.Listener {

        private boolean keyboardShown;
        BaseFragmentActivity activity;

        @Override
        public void onKeyboardChanged(boolean shown, int height) throws Exception {
            if (shown) {
                keyboardShown = true;
                for (int i = 0; i < activity.keyboardListeners.size(); i++) {
                    activity.keyboardListeners.get(i).onKeyboardShown(height);
                }
            } else if (keyboardShown) {
                keyboardShown = false;
                for (int i = 0; i < activity.keyboardListeners.size(); i++) {
                    activity.keyboardListeners.get(i).onKeyboardHidden();
                }
            }
        }
    }

    /**
     * Shows the activity's keyboard popup centered over the anchor view's window; any exception,
     * including a null popup, is swallowed.
     */
    static class ShowKeyboardPopRunnable implements Runnable {

        BaseFragmentActivity activity;
        View anchorView;


        @Override
        public void run() {
            try {
                activity.keyboardPopWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
            } catch (Exception e) {
            }
        }
    }

}
