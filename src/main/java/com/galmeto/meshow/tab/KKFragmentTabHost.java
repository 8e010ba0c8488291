/*
 * A FragmentTabHost that, after the system restores its state, reports the restored tab's tag to
 * one listener. The listener has to be set before state restore runs, or that restore goes
 * unreported.
 */
package com.galmeto.meshow.tab;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;

import androidx.fragment.app.FragmentTabHost;

/**
 * The tab host of the home screen; after the system restores it, it tells which tab came back.
 */
public class KKFragmentTabHost extends FragmentTabHost {

    public interface OnRestoredTabListener {
        void onRestoredTab(String tag);
    }

    private OnRestoredTabListener restoredTabListener;

    public KKFragmentTabHost(Context context) {
        super(context);
    }

    public KKFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A single listener slot; setting a new one replaces the old one, and null turns reporting
     * off.
     */
    public void setOnRestoredTabListener(OnRestoredTabListener listener) {
        restoredTabListener = listener;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The super call comes first, so the current tab is already restored when its tag is read.
        super.onRestoreInstanceState(state);
        if (restoredTabListener != null) {
            restoredTabListener.onRestoredTab(getCurrentTabTag());
        }
    }
}
