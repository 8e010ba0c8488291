/*
 * Wraps children into rows, left to right. onMeasure and onLayout walk the children in the same
 * order with the same fit test, so the rows they form agree. The test is the child's width plus
 * its margins plus getChildExtraWidth(child, true), checked against the width inside the padding.
 * GONE children are skipped. Once lineNum rows are full, measuring stops, and layout gives the
 * remaining children zero size. Subclasses can widen children through getChildExtraWidth. The
 * label listener and animationBase are held here for subclasses to use.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.galmeto.kkcommon.struct.NewsComment;

/**
 * Lays children out left to right, wrapping to a new row when the next one would overflow the
 * width; at most lineNum rows are shown, children beyond them are not placed. Label layouts tell
 * their listener which comment label was tapped.
 */
public class FlowLayout extends ViewGroup {

    public interface OnFlowClickListener {
        void onFlowClick(NewsComment comment);
    }

    protected LayoutInflater inflater;
    /**
     * Integer.MAX_VALUE means no row limit. setLineNum requests a new layout so the limit takes
     * effect at once.
     */
    protected int lineNum = Integer.MAX_VALUE;
    protected OnFlowClickListener flowClickListener;
    /**
     * The layout that label animations are drawn in.
     */
    protected RelativeLayout animationBase;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
    }

    public void setLineNum(int lineNum) {
        this.lineNum = lineNum;
        requestLayout();
    }

    public void setOnFlowClickListener(OnFlowClickListener flowClickListener) {
        this.flowClickListener = flowClickListener;
    }

    public void setAnimationBase(RelativeLayout animationBase) {
        this.animationBase = animationBase;
    }

    /**
     * Extra width a child needs beyond its own: when deciding whether it fits on the line
     * (isLine) and when placing it. None by default.
     */
    protected int getChildExtraWidth(View view, boolean isLine) {
        return 0;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    /**
     * Every child is forced onto MarginLayoutParams, so the casts in onMeasure and onLayout always
     * hold and XML margins are read.
     */
    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This is the row width available to children. Example: a width of 300 with 10 padding on
        // each side leaves 280.
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int width = 0, height = 0, lineWidth = 0, lineHeight = 0, lines = 1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The lineWidth > 0 check keeps a child that is wider than the whole row on a row of
            // its own, instead of leaving an empty row before it. Example: with 280 available and
            // children 120 wide, the first two make 240, and the third (240 + 120 > 280) starts
            // row 2.
            if (lineWidth > 0 && lineWidth + cw + getChildExtraWidth(child, true) > sizeWidth) {
                // When the last allowed row is full, the remaining children are not measured and
                // add nothing to the height.
                if (lines == lineNum) break;
                lines++;
                width = Math.max(width, lineWidth);
                height += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            // The extra width counted after a child is placed uses isLine false. It may differ
            // from the one used in the fit test.
            lineWidth += cw + getChildExtraWidth(child, false);
            lineHeight = Math.max(lineHeight, ch);
        }
        // The widest row is found only here and at each wrap, so the last row is compared as well.
        width = Math.max(width, lineWidth) + getPaddingLeft() + getPaddingRight();
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        // resolveSize keeps the result within an EXACTLY or AT_MOST limit from the parent.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // This is the right edge children may reach, in this view's own coordinates (r - l is the
        // width).
        int maxRight = r - l - getPaddingRight();
        int left = getPaddingLeft(), top = getPaddingTop(), lineHeight = 0, lines = 1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            // This must match the fit test in onMeasure, with left standing in for lineWidth. If
            // they differed, the laid-out rows would not match the measured height.
            if (left > getPaddingLeft() && left + cw + getChildExtraWidth(child, true) > maxRight) {
                // layout(0, 0, 0, 0) makes the children past the limit take no room and draw
                // nothing, even though they stay attached.
                if (lines == lineNum) {
                    // rows past lineNum are not shown
                    for (int j = i; j < getChildCount(); j++) getChildAt(j).layout(0, 0, 0, 0);
                    return;
                }
                lines++;
                left = getPaddingLeft();
                top += lineHeight;
                lineHeight = 0;
            }
            // The child is placed inside its margins, at its measured size.
            int cl = left + lp.leftMargin, ct = top + lp.topMargin;
            child.layout(cl, ct, cl + child.getMeasuredWidth(), ct + child.getMeasuredHeight());
            left += cw + getChildExtraWidth(child, false);
            // The row height includes vertical margins, so the next row starts below the tallest
            // child plus its margins.
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
    }
}
