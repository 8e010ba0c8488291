/*
 * A NavigationTab subclass that keeps the parent's two constructors and overrides updateBadge only
 * to call the parent's version unchanged.
 */
package com.galmeto.meshow.tab;

import android.content.Context;
import android.util.AttributeSet;

public class NewsNavigationTab extends NavigationTab {
    public NewsNavigationTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void updateBadge(int flag) {
        super.updateBadge(flag);
    }

    public NewsNavigationTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
