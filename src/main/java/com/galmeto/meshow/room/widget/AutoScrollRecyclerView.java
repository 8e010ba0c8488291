/*
 * Shows items in a horizontal list that takes every touch away from its items. The constructor
 * reads a scrollSpeed attribute, installs a horizontal LinearLayoutManager and adds an item-touch
 * listener that intercepts all events. scrollListener watches the first visible position and, once
 * it reaches itemCount, detaches itself, saves the offset and shifts the list back by
 * adjustScroll. setHeaderWidth must be called before setItemCount, because the count gains one
 * slot only if a header width is already set.
 */
package com.galmeto.meshow.room.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.meshow.room.R;

/**
 * 横向RecyclerView，拦截所有列表项的触摸事件
 */
public class AutoScrollRecyclerView extends RecyclerView {

    static class RecyclerViewTouch implements OnItemTouchListener {
        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            // Intercepting every event sends it to this listener's empty onTouchEvent, so items
            // never get touches.
            return true;
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }

    private int scrollSpeed = 1;
    private ValueAnimator animator;
    private int itemCount;
    private int currentOffset;
    private int savedOffset;
    private int headerWidth;

    /**
     * Scrolls by headerWidth minus currentOffset and records headerWidth as the new offset; with
     * currentOffset 300 and headerWidth 100 this is scrollBy(-200, 0).
     */
    private void adjustScroll() {
        scrollBy(-currentOffset + headerWidth, 0);
        currentOffset = headerWidth;
    }

    private OnScrollListener scrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager != null) {
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                // Reaching itemCount as the first visible position means the list has moved past
                // the counted items, including a header slot when there is one.
                if (itemCount == firstVisibleItemPosition) {
                    // Detaches the listener before scrolling so the adjustScroll call does not
                    // trigger this check again.
                    setOnScrollListener(null);
                    savedOffset = currentOffset;
                    adjustScroll();
                }
            }
        }
    };

    public AutoScrollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, R.attr.recyclerViewStyle);
    }

    public AutoScrollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray attributes = context.getResources().obtainAttributes(attrs, R.styleable.AutoScrollRecyclerView);
        // Defaults to 1 when the attribute is absent.
        scrollSpeed = attributes.getInt(R.styleable.AutoScrollRecyclerView_scrollSpeed, 1);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        addOnItemTouchListener(new RecyclerViewTouch());
    }


    public void setHeaderWidth(int width) {
        headerWidth = width;
    }

    public void setItemCount(int count) {
        itemCount = count;
        // The header counts as one more item; 5 items with a header width set give itemCount 6.
        if (headerWidth > 0) {
            itemCount = itemCount + 1;
        }
    }

    @Override
    public void stopScroll() {
        if (animator != null) {
            animator.cancel();
        }
        // Also clears the listener, so a stopped list no longer snaps back when it reaches
        // itemCount.
        setOnScrollListener(null);
    }
}
