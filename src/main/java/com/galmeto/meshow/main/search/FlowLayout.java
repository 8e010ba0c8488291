/*
 * Arranges child views left to right and wraps them onto a new row when the next one would pass
 * the container's width, the way text wraps. setWords fills it with one text view per word.
 * onMeasure measures the children and totals the rows to report a size for wrap_content. onLayout
 * then repeats the same wrapping on the measured sizes to place each child, and both passes count
 * a child's margins as part of its width and height.
 */
package com.galmeto.meshow.main.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galmeto.studio.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FlowLayout extends ViewGroup {

	/**
	 * Lists of child views, one per row, rebuilt on every layout pass; entry i of rowHeights is
	 * the height of row i, which is its tallest child plus that child's vertical margins.
	 */
	private List rows = new ArrayList();
	private List rowHeights = new ArrayList();
	LayoutInflater inflater;
	/**
	 * Copied into each word only when setWords creates it, so it must be set before setWords for
	 * those words to get it.
	 */
	private FillMoneyCardTypeListener clickListener;

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater = LayoutInflater.from(getContext());
	}
	public final void setClickListener(
			FillMoneyCardTypeListener clickListener) {
		this.clickListener = clickListener;
	}

	/*
	 * 初始化页面词汇
	 */
	public final void setWords(List mWords) {
		// A null list adds nothing; new words are appended after any children already present.
		if (mWords != null) {
			Iterator iterator = mWords.iterator();
			while (iterator.hasNext()) {
				String s = (String) iterator.next();
				View view = inflater.inflate(R.layout.search_word_recommend,
						null);

				SearchWordTextView word = (SearchWordTextView) view
						.findViewById(R.id.search_tv_rc);
				word.setText(s);
				word.setListener(clickListener);

				((LinearLayout) view).removeAllViews();
				addView(word);
			}

			invalidate();

		}
	}

	/**
	 * onMeasure and onLayout cast every child's layout params to MarginLayoutParams, so all three
	 * overrides make the params this group creates of that type.
	 */
	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attr) {
		return new MarginLayoutParams(getContext(), attr);
	}

	@Override
	protected LayoutParams generateLayoutParams(LayoutParams p) {
		return new MarginLayoutParams(p);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		rows.clear();
		rowHeights.clear();

		// how many rows total, and the views per row
		int width = getWidth();
		int eachLineHeight = 0;
		int eachLineWidth = 0;
		List lineViews = new ArrayList();
		int cCount = getChildCount();

		// A child breaks onto a new row when its width plus margins would push the row past the
		// container width. Example: with width 300 and children 120, 120 and 100 wide including
		// margins, the first two share a row at 240, and the third starts a second row because 340
		// exceeds 300. A child wider than the container ends up alone on a row.
		for (int j = 0; j < cCount; j++) {
			View child = getChildAt(j);
			MarginLayoutParams lp = (MarginLayoutParams) child
					.getLayoutParams();
			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();

			if (childWidth + lp.leftMargin + lp.rightMargin + eachLineWidth > width) {
				rowHeights.add(eachLineHeight);
				rows.add(lineViews);
				lineViews = new ArrayList();
				eachLineWidth = 0;
				eachLineHeight = 0;
			}
			eachLineHeight = Math.max(eachLineHeight, childHeight + lp.topMargin + lp.bottomMargin);
			eachLineWidth += childWidth + lp.leftMargin + lp.rightMargin;
			lineViews.add(child);
		}
		// The last row never reaches the overflow check, so it is closed here after the loop; with
		// no children this adds one empty row of height 0.
		rowHeights.add(eachLineHeight);
		rows.add(lineViews);


		// set top, left position of children
		int left0 = 0;
		int top0 = 0;
		for (int i = 0, rowsize = rows.size(); i < rowsize; i++) {
			lineViews = (List) rows.get(i);
			eachLineHeight = (Integer) rowHeights.get(i);
			for (int j = 0; j < lineViews.size(); j++) {
				View child = (View) lineViews.get(j);
				// Gone children are skipped when placing, but the first loop still counted their
				// measured size when breaking rows.
				if (child.getVisibility() == View.GONE)
					continue;

				MarginLayoutParams lp = (MarginLayoutParams) child
						.getLayoutParams();

				int lc = left0 + lp.leftMargin;
				int tc = top0 + lp.topMargin;
				int rc = lc + child.getMeasuredWidth();
				int bc = tc + child.getMeasuredHeight();
				child.layout(lc, tc, rc, bc);
				// Moves the x position past this child and both its margins; once the row is done,
				// top0 grows by that row's full height.
				left0 += child.getMeasuredWidth() + lp.rightMargin
						+ lp.leftMargin;
			}
			left0 = 0;
			top0 += eachLineHeight;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// super.onMeasure only stores a provisional size; the real size is set by
		// setMeasuredDimension at the end.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
		int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		int width = 0;// 自己会根据ViewGroup的内容却确定高度和宽度
		int height = 0;

		int cCount = getChildCount();

		int cWidth = 0;
		int cHeight = 0;
		MarginLayoutParams cParams = null;

		// width and height of the current line
		int lineWidth = 0;
		int lineHeight = 0;

		/**
		 * 根据childView计算的出的宽和高，以及设置的margin计算容器的宽和高，主要用于容器是warp_content时
		 */
		for (int i = 0; i < cCount; i++) {
			View childView = getChildAt(i);
			// Each child is measured against this container's own specs, so its measured size is
			// ready when onLayout runs.
			measureChild(childView, widthMeasureSpec, heightMeasureSpec);
			cParams = (MarginLayoutParams) childView.getLayoutParams();
			cWidth = childView.getMeasuredWidth() + cParams.leftMargin + cParams.rightMargin;
			cHeight = childView.getMeasuredHeight() + cParams.topMargin + cParams.bottomMargin;

			// On overflow the child begins a new line: the previous line's height is added to the
			// total, and cWidth and cHeight keep the child's own size as the start of that line.
			if (lineWidth + cWidth > sizeWidth) {
				// the child starts a new line
				width = Math.max(lineWidth, cWidth);
				height += lineHeight;
			} else {
				// the child stays on the current line, cWidth/cHeight now hold the line's size
				cWidth += lineWidth;
				cHeight = Math.max(lineHeight, cHeight);
			}

			// The last line is never closed by an overflow, so its size is added here. Example:
			// widths 120, 120 and 100 in a 300 wide spec give a reported width of 240 and a height
			// equal to the sum of both line heights. An EXACTLY spec keeps the parent's size
			// instead of these totals.
			if (i == cCount - 1) {
				width = Math.max(width, cWidth);
				height += cHeight;
			}

			// cWidth and cHeight now describe the current line and carry into the next child's
			// step.
			lineHeight = cHeight;
			lineWidth = cWidth;
		}

		/**
		 * 如果是wrap_content设置为我们计算的值 否则：直接设置为父容器计算的值
		 */
		setMeasuredDimension(
				(widthMode == MeasureSpec.EXACTLY) ? sizeWidth : width,
				(heightMode == MeasureSpec.EXACTLY) ? sizeHeight : height);

	}
}
