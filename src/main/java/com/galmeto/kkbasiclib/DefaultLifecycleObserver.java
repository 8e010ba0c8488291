package com.galmeto.kkbasiclib;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Adds per-event callbacks on top of LifecycleEventObserver. The creation callback is onCreate2,
 * not onCreate.
 */
public interface DefaultLifecycleObserver extends LifecycleEventObserver {

    /**
     * @param owner the component, whose state was changed
     */
    void onDestroy(@NonNull LifecycleOwner owner);
    void onStart(@NonNull LifecycleOwner owner);
    void onStop(@NonNull  LifecycleOwner owner);
    void onCreate2(@NonNull LifecycleOwner owner);
    /**
     * @param owner the component, whose state was changed
     */
    void onResume(@NonNull LifecycleOwner owner);

    /**
     * @param owner the component, whose state was changed
     */
    void onPause(@NonNull LifecycleOwner owner);
}
