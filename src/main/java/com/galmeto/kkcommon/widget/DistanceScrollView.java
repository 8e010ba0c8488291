/*
 * Extends ScrollView to report each scroll change to two optional listeners. One is given only the
 * new vertical offset; the other is given the view and the raw new and old positions. Both are
 * called after the superclass has handled the change, the offset listener first and then the
 * change listener.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class DistanceScrollView extends ScrollView {
    /**
     * The last vertical offset read in onScrollChanged; it is only written there and passed on.
     */
    private int		scrollY;
    private OnScrollListener            scrollListener;

    public DistanceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DistanceScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Read from the view after super handles the change, so listeners get the current offset.
        scrollY = getScrollY();
        if(scrollListener!=null){
            scrollListener.onScroll(scrollY);
        }
        if(scrollChangeListener!=null){
            scrollChangeListener.onScrollChanged2(this, l, t, oldl, oldt);
        }
    }

    public void setOnScrollListener(OnScrollListener scrollListener){
        this.scrollListener=scrollListener;
    }

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }
    
    private OnScrollChangeListener		scrollChangeListener;
    public void setScrollChangeListener(OnScrollChangeListener changeListener){
        this.scrollChangeListener=changeListener;
    }
    public interface OnScrollChangeListener{
        void onScrollChanged2(ScrollView v, int l, int t, int oldl, int oldt);		
    }

}
