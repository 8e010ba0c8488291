/*
 * A ListView that works out how far its content has scrolled vertically. It is its own scroll
 * listener: on each scroll it stores the height and top of whichever item is first visible, under
 * that item's position. getScrollDistance then adds up the stored heights of the items above the
 * current first one and adds the hidden part of that first item.
 */
package com.galmeto.meshow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class ScrollDistanceListView extends ListView implements AbsListView.OnScrollListener {

    // 记录item的高度和位置
    class ItemRecord {
        int height = 0;
        int top = 0;
    }
    
    private int firstVisibleItem = 0;

    // 记录item的高度和位置
    private SparseArray itemRecords = new SparseArray<>(0);
    public ScrollDistanceListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOnScrollListener(this);
    }
    
    // 计算滚动了多少
    public int getScrollDistance() {
        int scrollTotalDis = 0;
        // Sums the heights of the items above the first visible one; positions never recorded as
        // the first visible item add nothing to the total.
        for (int i = 0; i < firstVisibleItem; ++i) {
            ItemRecord itemRecord = (ItemRecord) itemRecords.get(i);
            if (null != itemRecord) {
                scrollTotalDis += itemRecord.height;
            }
        }
        ItemRecord item = (ItemRecord) itemRecords.get(firstVisibleItem);
        if (null == item) {
            item = new ItemRecord();
        }
        // top is zero or negative once the first item is partly scrolled off, so subtracting it
        // adds the hidden part: stored heights 100 and 120 above and a top of -30 give 250.
        return scrollTotalDis - item.top;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        //当ListView的滚动状态改变（开始滚动、惯性滚动、停止滚动）时回调
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        //当滚动时回调的方法
        this.firstVisibleItem = firstVisibleItem;
        
        View item = view.getChildAt(0);
        
        if (null != item) {
         // 记录第一条可见item的高度，用于计算第一条item顶部离ListView顶部高度
            ItemRecord itemRecord = (ItemRecord) itemRecords.get(firstVisibleItem);
            if (null == itemRecord) {
                itemRecord = new ItemRecord();
            }
    
            itemRecord.height = item.getHeight();
            // item顶部离ListView顶部高度
            itemRecord.top = item.getTop();
            itemRecords.append(firstVisibleItem, itemRecord);
        }
    }
}
