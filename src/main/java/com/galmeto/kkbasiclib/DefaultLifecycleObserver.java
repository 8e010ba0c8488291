/*
 * Lifecycle observer that turns each generic lifecycle event into its own callback. onStateChanged
 * hands the event to DefaultLifecycleObserverKt.dispatchLifecycleEvent, which calls the matching
 * method. onDestroy has no default and must be implemented. The other callbacks delegate to empty
 * static helpers, so an implementor overrides only the events it needs. The ON_CREATE event
 * arrives as onCreate2.
 */
package com.galmeto.kkbasiclib;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public interface DefaultLifecycleObserver extends LifecycleEventObserver {

    /**
     * @param owner the component, whose state was changed
     */
    void onDestroy(@NonNull LifecycleOwner owner);
    default void onStart(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserverKt.onStartDefault(this, owner);
    }
    default void onStop(@NonNull  LifecycleOwner owner) {
        DefaultLifecycleObserverKt.onStopDefault(this, owner);
    }
    /**
     * An override of this method receives ON_CREATE.
     */
    default void onCreate2(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserverKt.onCreateDefault(this, owner);
    }
    /**
     * @param owner the component, whose state was changed
     */
    default void onResume(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserverKt.onResumeDefault(this, owner);
    }

    /**
     * @param owner the component, whose state was changed
     */
    default void onPause(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserverKt.onPauseDefault(this, owner);
    }

    @Override
    default void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // An event with no matching case in the dispatcher, such as ON_ANY, reaches no callback.
        DefaultLifecycleObserverKt.dispatchLifecycleEvent(this, source, event);
    }
}
