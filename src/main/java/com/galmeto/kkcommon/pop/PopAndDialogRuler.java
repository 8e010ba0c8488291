/*
 * Gates deferred callbacks behind popup activity. onPopShow and onPopDismiss keep a count of
 * showing pops, and each dismiss schedules one delayed attempt on the main thread. That attempt
 * runs the next pending callback once nothing is showing and the room pop stack is empty.
 */
package com.galmeto.kkcommon.pop;

import android.os.Handler;
import android.os.Looper;

import com.galmeto.kkbasiclib.callbacks.Callback0;
import com.galmeto.kkcommon.pop.newpop.RoomPopStack;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.RandomUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

public class PopAndDialogRuler {

    static WeakReference<RoomPopStack> popStackRef;

    /**
     * Show and dismiss calls must pair up. An extra dismiss drives the count below zero and blocks
     * dispatch until a later show brings it back to zero.
     */
    static AtomicInteger activePopCount = new AtomicInteger(0);

    /**
     * Held weakly, so a callback referenced nowhere else can be collected and is then skipped.
     */
    static ArrayList<WeakReference<Callback0>> pendingCallbacks = new ArrayList<>();

    public static boolean isSuspended = false;

    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs the first still-alive pending callback once no pop is showing and the room pop stack is empty.
     */
    private static void dispatchNextCallback(){
        if (isSuspended) {
            return;
        }
        // A missing or collected stack reference also blocks dispatch.
        if (activePopCount.get() == 0 && popStackRef != null && popStackRef.get() != null && popStackRef.get().getStackSize() == 0) {
            Iterator<WeakReference<Callback0>> iterator = pendingCallbacks.iterator();
            while (iterator.hasNext()) {
                Callback0 cb0 = iterator.next().get();
                if (cb0 != null) {
                    cb0.invoke();
                    // Only the invoked entry is removed and the loop stops, so one callback runs
                    // per dismiss. Cleared references ahead of it stay in the list.
                    iterator.remove();
                    break;
                }
            }
        }
    }

    public static void onPopDismiss(){
        activePopCount.decrementAndGet();
        Log.logNetwork("hsw", "popDismiss ="+ activePopCount.get());
        // dispatch after a random delay of 1 to 3 seconds
        mainHandler.postDelayed(PopAndDialogRuler::dispatchNextCallback, 1000 + RandomUtil.nextInt(2000));
    }

    public static void onPopShow(){
        activePopCount.incrementAndGet();
        Log.logNetwork("hsw", "popShow ="+ activePopCount.get());
    }
}
