/*
 * Context wrapper that records whether its owner was destroyed, notifies and drops registered
 * destroy listeners, sends some system-service lookups to the application context, and offers
 * static helpers that find it as the base of a given ContextWrapper.
 */
package com.galmeto.kkcommon.activity;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.Display;

import androidx.annotation.Nullable;

import com.galmeto.basic.util.KKNullCheck;
import com.galmeto.kkbasiclib.callbacks.Callback1;
import com.galmeto.kkcommon.IKKContext;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.Vector;

public class KKBaseContext extends ContextWrapper implements IKKContext {
    public interface DestroyListener {
        void onDestroy();
    }
    boolean destroyed = false;

    /**
     * Vector synchronizes single add and remove calls.
     */
    Vector<DestroyListener> destroyListeners = new Vector<>();

    public KKBaseContext(Context base) {
        super(base);
    }

    /**
     * Runs only the first callback, and only when the context's immediate base is a KKBaseContext;
     * other contexts or an empty array do nothing.
     */
    public static void runWithKKContext(Context context, Callback1<KKBaseContext>... runnables) {
        if (context != null && context instanceof ContextWrapper) {
            ContextWrapper contextWrapper = (ContextWrapper) context;
            if (contextWrapper.getBaseContext() instanceof KKBaseContext) {
                KKBaseContext kkContext = (KKBaseContext)contextWrapper.getBaseContext();
                if (runnables!= null && runnables.length>0) {
                    KKNullCheck.ifNotNull(kkContext, runnables[0]);
                }
            }
        }
    }

    /**
     * Null counts as destroyed; a context whose immediate base is not a KKBaseContext counts as
     * alive.
     */
    public static boolean isContextDestroyed(Context context) {
        if (context == null) {
            return true;
        } else if (context != null && context instanceof ContextWrapper) {
            ContextWrapper contextWrapper = (ContextWrapper) context;
            if (contextWrapper.getBaseContext() instanceof KKBaseContext) {
                KKBaseContext kkContext = (KKBaseContext)contextWrapper.getBaseContext();
                return kkContext.isDestroyed();
            }
        }
        return false;
    }

    public void addDestroyListener(DestroyListener listener) {
        destroyListeners.add(listener);
    }


    /**
     * Each listener is called then removed, so it hears at most once per registration; if one
     * changes the list mid-loop, the caught exception ends the loop and later listeners stay
     * unnotified and registered.
     */
    public void notifyDestroy() {
        destroyed = true;
        try {
            for (Iterator<DestroyListener> iterator = destroyListeners.iterator(); iterator.hasNext(); ) {
                DestroyListener listener = iterator.next();
                if (listener != null) {
                    listener.onDestroy();
                }
                iterator.remove();
            }
        } catch (ConcurrentModificationException e) {
            e.toString();
        }
    }

    @Nullable
    @Override
    public Display getDisplay() {
        return super.getDisplay();
    }

    @Override
    public Object getSystemService(String name) {
        // These services come from the application context, so their managers are tied to it
        // rather than to the wrapped context.
        if(Context.AUDIO_SERVICE.equals(name) || "user".equals(name) || "activity".equals(name) || "media_projection".equals(name) || "wifi".equals(name)) {
            return getApplicationContext().getSystemService(name);
        }
        return super.getSystemService(name);
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void removeDestroyListener(DestroyListener listener) {
        destroyListeners.remove(listener);
    }
}
