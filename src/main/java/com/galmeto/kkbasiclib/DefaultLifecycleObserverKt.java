/*
 * Static helpers behind the default methods of DefaultLifecycleObserver. dispatchLifecycleEvent
 * maps a Lifecycle.Event to the observer's callback, and the on...Default methods are the empty
 * bodies that those defaults call. The observer is passed explicitly as $this.
 */
package com.galmeto.kkbasiclib;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

public final class DefaultLifecycleObserverKt {

    public static void dispatchLifecycleEvent(DefaultLifecycleObserver $this, LifecycleOwner owner, Lifecycle.Event event) {
        // A null event throws NullPointerException from the enum switch, and ON_ANY matches no
        // case.
        switch (event) {

            case ON_START: {
                $this.onStart(owner);
                break;
            }

            // This case calls onCreate2, so an implementor's own onCreate is never called from
            // here.
            case ON_CREATE: {
                $this.onCreate2(owner);
                break;
            }
            case ON_STOP: {
                $this.onStop(owner);
                break;
            }
            case ON_PAUSE: {
                $this.onPause(owner);
                break;
            }
            case ON_RESUME: {
                $this.onResume(owner);
                break;
            }

            // onDestroy has no default body, so this case always runs the implementor's own code.
            case ON_DESTROY: {
                $this.onDestroy(owner);
                break;
            }
        }
    }

    // Intentionally empty
    public static void onStartDefault(DefaultLifecycleObserver $this, LifecycleOwner owner) {
    }

    public static void onStopDefault(DefaultLifecycleObserver $this, LifecycleOwner owner) {
    }

    public static void onCreateDefault(DefaultLifecycleObserver $this, LifecycleOwner owner) {
    }

    public static void onResumeDefault(DefaultLifecycleObserver $this, LifecycleOwner owner) {
    }

    public static void onPauseDefault(DefaultLifecycleObserver $this, LifecycleOwner owner) {
    }
}
