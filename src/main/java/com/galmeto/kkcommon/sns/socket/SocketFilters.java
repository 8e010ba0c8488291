/*
 * Keeps an ordered, duplicate-free list of message filters and publishes one manager through a
 * static weak reference. Callers that hold no manager can then walk the filters with
 * forEachFilter.
 */
package com.galmeto.kkcommon.sns.socket;

import com.galmeto.basic.util.KKNullCheck;
import com.galmeto.kkbasiclib.callbacks.TCallback1;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Filter manager
 */
public class SocketFilters {
    // Stops at the first filter for which the callback returns true
    public static void forEachFilter(TCallback1<Boolean, ISocketMsgFilter> callback) {
        KKNullCheck.ifRefNotNull(instance, it -> {
            // The null check runs on every pass, so a manager that has had no filter added visits
            // nothing.
            for (int i = 0; it.filters != null && i < it.filters.size(); i++) {
                if (callback.apply(it.filters.get(i)))
                    break;
            }
        });
    }

    /**
     * Weakly held: once nothing else strongly references the registered manager, it can be
     * collected, so its owner must keep its own reference.
     */
    static WeakReference<SocketFilters> instance;

    public static void setInstance(SocketFilters instance) {
        SocketFilters.instance = new WeakReference<>(instance);
    }

    List<ISocketMsgFilter> filters;

    /**
     * A filter that is already present by equals is ignored, so each filter is visited at most
     * once, in the order it was added.
     */
    public void addFilter(ISocketMsgFilter filter) {
        if (filters == null)
            filters = new ArrayList<>();
        if (filters.contains(filter))
            return;
        filters.add(filter);
    }

    public void removeFilter(ISocketMsgFilter filter) {
        if (filters == null)
            return;
        filters.remove(filter);
    }
}
