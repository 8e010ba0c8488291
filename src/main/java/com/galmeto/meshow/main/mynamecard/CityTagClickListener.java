/*
 * Carries one city tag's data (the tag text, a list, an index and a TextView) and, when a view is
 * clicked, passes them with the clicked view to the owning CityTagFlowLayout's onTagClick.
 */
package com.galmeto.meshow.main.mynamecard;

import android.view.View;
import android.widget.TextView;

import java.util.List;

/**
 * 城市标签点击事件监听对象。
 */
public final class CityTagClickListener implements View.OnClickListener {

    public final CityTagFlowLayout layout;
    public final String tag;
    public final List list;
    public final int index;
    public final TextView textView;

    /**
     * Stores the arguments unchanged; the same values reach onTagClick on every click.
     */
    public CityTagClickListener(CityTagFlowLayout layout, String tag, List list, int index, TextView textView) {
        this.layout = layout;
        this.tag = tag;
        this.list = list;
        this.index = index;
        this.textView = textView;
    }

    @Override
    public final void onClick(View view) {
        layout.onTagClick(this.tag, this.list, this.index, this.textView, view);
    }
}
