/*
 * ListActivity base with the same callback forwarding, context wrapping, autowiring and post-save
 * noteStateNotSaved call as the fragment variant, but without keyboard handling, screen-value
 * refresh, activity-result forwarding or the recommendation check. The callback comes from
 * createCallback during field initialization. It is told of create, resume, pause, back press,
 * finish and destroy before the framework handles them, of content-view changes after them, and of
 * stop only when the activity is finishing.
 */
package com.galmeto.kkcommon.activity;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.galmeto.complib.service.AutowiredService;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.activity.impl.BaseActivityCallback;
import com.galmeto.kkcommon.activity.impl.ICallbackSupport;
import com.galmeto.kkcommon.struct.StatusBarConfig;
import com.galmeto.kkcommon.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class BaseListActivity extends ListActivity implements IBaseActivity, ICallbackSupport {
    /**
     * Assigned during field initialization, before any subclass field, so createCallback overrides
     * must not depend on subclass state.
     */
    protected IActivityCallback callback = createCallback();
    private Method noteStateNotSavedMethod;
    private Object fragmentManager;
    /**
     * Because ListActivity descends from Activity, the superclass walk in invokeNoteStateNotSaved
     * stops at the class named Activity.
     */
    private String[] classNames = {"Activity", "FragmentActivity"};


    private void stopIfFinishing() {
        if (isFinishing()) {
            releaseCallback();
        }
    }

    /**
     * Only fields declared directly on the given class are found; null or an absent field throws
     * NoSuchFieldException.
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

    /**
     * Returns the first method with this name and parameter types declared on the object's class
     * or a superclass below Object, or null.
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
        // Reflection exceptions are swallowed, and the lookup is retried on the next save until
        // both the method and its target are cached.
        try {
            if (noteStateNotSavedMethod != null && fragmentManager != null) {
                noteStateNotSavedMethod.invoke(fragmentManager);
                return;
            }
            Class cls = getClass();

            do {
                cls = cls.getSuperclass();
            } while (!classNames[0].equals(cls.getSimpleName()) && !classNames[1].equals(cls.getSimpleName()));

            Field e = findField(cls, "mFragments");
            if (e != null) {
                // mFragments is read from this activity as declared on the framework Activity
                // class; noteStateNotSaved is then looked up on whatever object it holds.
                fragmentManager = e.get(this);
                noteStateNotSavedMethod = findMethod(fragmentManager, "noteStateNotSaved", new Class[0]);
                if (noteStateNotSavedMethod != null) {
                    noteStateNotSavedMethod.invoke(fragmentManager, new Object[0]);
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        super.addContentView(view, params);
        callback.onContentViewSet();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The KKBaseContext wrapper is what KKBaseContext.isContextDestroyed finds through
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
    public void onBackPressed() {
        callback.onBackPressed();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            AutowiredService.Factory.getInstance().create().autowire(this);
        } catch (Exception e) {
            Log.logDebug("hsw", "is a no autowired value activity");
        }
        callback.onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // A non-null callback view replaces framework inflation for that name.
        View view = callback.onCreateView(name, context, attrs);
        if (view != null) {
            return view;
        } else {
            return super.onCreateView(name, context, attrs);
        }
    }

    @Override
    protected void onDestroy() {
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
        // With debugEnabled set, every resume redirects to the main activity and finishes this
        // one.
        if (KKCommonApplication.debugEnabled) {
            returnToMainActivity();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Called after the save completes, so noteStateNotSaved follows it.
        invokeNoteStateNotSaved();
    }


    @Override
    protected void onStop() {
        super.onStop();
        Log.logNetwork("hsw", "base onStop " + this.getClass().getSimpleName() + " " + isFinishing());
        // The callback's onStop runs only when this stop comes from finishing.
        stopIfFinishing();
    }


    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        callback.onContentViewSet();
    }

    /**
     * The main activity is resolved by name; CLEAR_TOP reuses an existing instance, and this
     * activity finishes even if the class is missing.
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

    /**
     * Overridable; returns the concrete callback type, narrower than the field's
     * IActivityCallback.
     */
    public BaseActivityCallback createCallback() {
        return new BaseActivityCallback(this);
    }

    public void releaseCallback() {
        callback.onStop();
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

}
