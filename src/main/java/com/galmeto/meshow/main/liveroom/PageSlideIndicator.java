/*
 * A horizontally scrolling tab strip that mirrors a ViewPager: one TextView tab per adapter page,
 * plus a rounded gradient indicator under the current tab that stretches while the pager is
 * between pages. setViewPager installs the internal PageChangeHandler on the pager and builds the
 * tabs. On each pager event the handler updates currentPosition and positionOffset, scrolls the
 * strip, redraws, and forwards the event to an optional outside listener. Optional per-position
 * TabRenderer objects draw extra content over tabs and are told when the selection changes. Sizes
 * start as dp/sp defaults, are converted to pixels, and may then be overridden by styled
 * attributes.
 */
package com.galmeto.meshow.main.liveroom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.studio.R;

import java.util.Locale;

/**
 * ViewPager 标签栏，带渐变滑动指示器
 */
public class PageSlideIndicator extends HorizontalScrollView {

	public interface OnTabClickListener{
		/**点击事件监听器
		 * @param position*/
		void onTabClick(int position);
	}

	/**
	 * Fraction from 0 to 1 of the way from currentPosition to the next page, as reported by
	 * onPageScrolled; onDraw uses it to move and stretch the indicator.
	 */
	private float positionOffset = 0f;

	private final PageChangeHandler pageChangeHandler = new PageChangeHandler();

	/**
	 * Pixels left of the target tab that stay visible after scrollToChild, once converted from dp
	 * in the constructor.
	 */
	private int scrollOffset = 52;
	private int indicatorHeight = 3;
	int indicatorBottomOffset = 6;
	private int indicatorWidth = 18;
	private int underlineHeight = 2;
	private int dividerPadding = 12;
	private int tabPadding = 14;
	private int dividerHeight = 15;
	private int tabTextSize = 16;
	private Typeface tabTypeface = null;
	private int tabTextStyle = Typeface.BOLD;
	/**
	 * Last scrollX applied; scrollToChild skips scrollTo when the value is unchanged.
	 */
	private int lastScrollX = 0;
	private int tabBackgroundResId = -1;
	private int pageCount;
	/**
	 * The page the indicator is drawn from; it follows drags through onPageScrolled before any
	 * page is selected.
	 */
	private int currentPosition = 0;
	/**
	 * Tab that last received selected styling in onPageSelected; -1 means no tab needs unstyling.
	 */
	private int selectedPosition = 0;

	private  int indicatorColor = 0x1A000000;
	private  int underlineColor = 0x1A000000;
	private  int unselectedTextColor = 0xff666666;
	private boolean shouldExpand = false;
	private boolean textAllCaps = true;

	private Paint paint;
	/**选择器与规则的集合*/
	SparseArray<TabRenderer>tabRenderers=new SparseArray<TabRenderer>();
	/**监听寄存器*/
	private OnTabClickListener tabClickListener;
	private LinearLayout tabContainer;
	private ViewPager viewPager;
	/**
	 * Receives forwarded pager events, since the pager's own listener slot is taken by
	 * pageChangeHandler.
	 */
	public ViewPager.OnPageChangeListener pageChangeListener;
	private LinearLayout.LayoutParams tabLayoutParams;
	/**
	 * Weight 1 with zero width, so expanded tabs share the strip width equally.
	 */
	private LinearLayout.LayoutParams expandedLayoutParams;

	private Locale locale;

	public PageSlideIndicator(Context context) {
		this(context, null);
	}

	public PageSlideIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PageSlideIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Fill-viewport lets expanded tabs stretch across the full width. setWillNotDraw(false) is
		// needed because a ViewGroup otherwise skips onDraw, where the indicator is painted.
		setFillViewport(true);
		setWillNotDraw(false);
		
		tabContainer = new LinearLayout(context);
		tabContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(tabContainer);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		// For example, scrollOffset 52dp at density 2 becomes 104px; styled attributes below may
		// replace these results.
		scrollOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, scrollOffset, dm);
		indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, indicatorHeight, dm);
		indicatorWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, indicatorWidth, dm);
		underlineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, underlineHeight, dm);
		dividerPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerPadding, dm);
		tabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabPadding, dm);
		tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, tabTextSize, dm);
		dividerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerHeight, dm);
		indicatorBottomOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, indicatorBottomOffset, dm);
		
		textColor = Color.parseColor("#ff666666");

		// Attributes are read by index into the PagerSlidingTabStrip styleable array, so each
		// index must match that array's declaration order; the converted values serve as defaults.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);

		textColor = a.getColor(0, textColor);
		indicatorColor = a.getColor(8, indicatorColor);
		underlineColor = a.getColor(10, underlineColor);
		indicatorHeight = a.getDimensionPixelSize(1, indicatorHeight);
		indicatorWidth = a.getDimensionPixelSize(2, indicatorWidth);
		underlineHeight = a.getDimensionPixelSize(9, underlineHeight);
		dividerPadding = a.getDimensionPixelSize(11, dividerPadding);
		tabPadding = a.getDimensionPixelSize(4, tabPadding);
		tabBackgroundResId = a.getResourceId(5, tabBackgroundResId);
		shouldExpand = a.getBoolean(13, shouldExpand);
		scrollOffset = a.getDimensionPixelSize(12, scrollOffset);
		textAllCaps = a.getBoolean(14, textAllCaps);
		dividerHeight = a.getDimensionPixelOffset(3, dividerHeight);
		tabTextSize=a.getDimensionPixelSize(7, tabTextSize);
		unselectedTextColor = a.getColor(6, unselectedTextColor);
		a.recycle();

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(textColor);
		tabLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		expandedLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);

		// locale is only used to uppercase titles on platforms without setAllCaps.
		if (locale == null) {
			locale = getResources().getConfiguration().locale;
		}

	}

	public void setViewPager(ViewPager pager) {
		this.viewPager = pager;

		// viewPager is assigned before this check, so it keeps the pager even when the exception
		// is thrown.
		if (pager.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}

		// Replaces any listener set directly on the pager; outside code receives events through
		// setOnPageChangeListener instead.
		pager.setOnPageChangeListener(pageChangeHandler);

		populateTabs();
	}

	/** 自设置选中*/
	public void setPosition(int position){
		// Only the upper bound is checked; a negative position is passed straight to the
		// ViewPager.
		if((position<pageCount)&&viewPager!=null){
			viewPager.setCurrentItem(position);
		}
	}

	/** 获取当前选中的索引 */
	public int getSelectedPosition(){
		return selectedPosition;
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.pageChangeListener = listener;
	}

	/**
	 * Discards and recreates every tab from the adapter's current count and titles, then restyles
	 * them from currentPosition.
	 */
	public void populateTabs() {
		// Pages whose title is null get a tab view with empty text.
		tabContainer.removeAllViews();
		pageCount = viewPager.getAdapter().getCount();
		for (int i = 0; i < pageCount; i++) {
			CharSequence title = viewPager.getAdapter().getPageTitle(i);
			addTextTab(i, title != null ? title.toString() : "");
		}

		updateTabStyles();

		// The scroll waits for a layout pass because tab left edges are 0 until measured; the
		// listener removes itself so it runs once per populate, and the API check only picks the
		// removal method's name.
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@SuppressLint("NewApi")
			@Override
			public void onGlobalLayout() {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					getViewTreeObserver().removeGlobalOnLayoutListener(this);
				} else {
					getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}
				currentPosition  = viewPager.getCurrentItem();
				scrollToChild(currentPosition, 0);
			}
		});

	}
    /**设置位置索引
     * @param currentPosition*/
	public void setCurrentTab(int currentPosition){
        this.currentPosition=currentPosition;
		// Any position above 0 sets selectedPosition to -1, so the next onPageSelected finds no
		// previous tab (getChildAt(-1) returns null) and unstyles nothing.
		if(currentPosition>0){
			selectedPosition=-1;
		}
        populateTabs();
    }

	private void addTextTab(final int position, String title) {
		TextView tabView = new TextView(getContext());
		tabView.setText(title);
		tabView.setGravity(Gravity.CENTER);
		tabView.setSingleLine();

		addTab(position, tabView);
	}

	private void addTab(final int position, View tabView) {
		tabView.setFocusable(true);
		// The click listener is told first, then the page changes; that page change drives the
		// selected styling through onPageSelected.
		tabView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(tabClickListener!=null){
					tabClickListener.onTabClick(position);
				}
				viewPager.setCurrentItem(position);
			}
		});
		tabView.setPadding(tabPadding, 0, tabPadding, 0);
		// Inserting at index position keeps child index equal to page index, which every
		// getChildAt lookup relies on.
		tabContainer.addView(tabView, position, shouldExpand ? expandedLayoutParams : tabLayoutParams);
	}

	private void updateTabStyles() {

		for (int i = 0; i < pageCount; i++) {

			View v = tabContainer.getChildAt(i);

			// The default of -1 means a background is applied only when the attribute supplies
			// one.
			if (tabBackgroundResId > 0) {
				v.setBackgroundResource(tabBackgroundResId);
			}

			if (v instanceof TextView) {

				TextView tab = (TextView) v;
				tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
                try {
                	TabRenderer renderer=tabRenderers.get(i);
    				if(renderer!=null){
    					// Each renderer receives currentPosition, not its own index.
    					renderer.onTabSelected(v, currentPosition);
    				}
    				if(i==currentPosition){
						tab.getPaint().setFakeBoldText(true);
    					v.setSelected(true);
    				}else{
						tab.getPaint().setFakeBoldText(false);
    					v.setSelected(false);
    				}
                	// A missing color resource is caught and printed, leaving the tab's previous
                	// text color.
                	tab.setTextColor(getResources().getColorStateList(R.color.kk_indicator_color));
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				}
				if (textAllCaps) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						tab.setAllCaps(true);
					} else {
						tab.setText(tab.getText().toString().toUpperCase(locale));
					}
				}
			}
		}

	}

	private void scrollToChild(int position, int offset) {

		// With no pages there is no child to measure, so getChildAt(position) would return null.
		if (pageCount == 0) {
			return;
		}

		// For example, a tab at left 300 with offset 100 gives 400, minus a scrollOffset of 104,
		// which is 296. The first tab at offset 0 skips the subtraction and stays at 0.
		int newScrollX = tabContainer.getChildAt(position).getLeft() + offset;

		if (position > 0 || offset > 0) {
			newScrollX -= scrollOffset;
		}

		if (newScrollX != lastScrollX) {
			lastScrollX = newScrollX;
			scrollTo(newScrollX, 0);
		}

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isInEditMode() || pageCount == 0) {
			return;
		}

		final int height = getHeight();

		for (int i = 0; i < pageCount; i++) {
			View tab = tabContainer.getChildAt(i);
			
			// Renderers draw before the indicator, so the indicator paints over them. They receive
			// the same paint that drawIndicator gives a gradient shader, so after the first frame
			// it still carries that shader.
			if(tabRenderers.get(i)!=null){
				tabRenderers.get(i).drawTab(canvas, paint,tab.getLeft(),tab.getRight(),tab.getTop(),tab.getBottom());
			}
		}
		
		View currentTab = tabContainer.getChildAt(currentPosition);
		float lineLeft = currentTab.getLeft();
		float lineRight = currentTab.getRight();
		float lineWidth = lineRight - lineLeft;
		float lineCenter = lineLeft + lineWidth/2;

		if (positionOffset >= 0f && currentPosition < pageCount - 1) {

			int nextTabLeft = tabContainer.getChildAt(currentPosition + 1).getLeft();
			int nextTabRight = tabContainer.getChildAt(currentPosition + 1).getRight();
			float nextTabWidth = nextTabRight - nextTabLeft;
			// The center moves by half of each tab's width times the offset. At offset 1 it lands
			// on the next tab's center when the tabs sit edge to edge.
			float nextLineCenter= lineCenter+(nextTabWidth+lineWidth)/2*positionOffset;

			// 滑动到一半时指示器拉伸到标签宽度，两端时恢复为 indicatorWidth
			float maxInto = 4*(lineWidth-indicatorWidth);
			// Parabola through indicatorWidth at offsets 0 and 1 and lineWidth at 0.5. For
			// example, lineWidth 100 and indicatorWidth 36 give maxInto 256; offset 0 gives
			// -256*0.25+100 = 36, and offset 0.5 gives 100.
			float lineLength = (float) (-maxInto*Math.pow(positionOffset-0.5, 2)+lineWidth);
			float start=nextLineCenter-lineLength/2;
			float end = nextLineCenter+lineLength/2;
			drawIndicator(canvas, start, height - indicatorHeight - indicatorBottomOffset, end ,height-indicatorBottomOffset, paint);
		} else {
			// Used at rest and on the last page, which has no next tab to stretch toward.
			drawIndicator(canvas, lineCenter-indicatorWidth/2, height - indicatorHeight - indicatorBottomOffset, lineCenter+indicatorWidth/2, height-indicatorBottomOffset, paint);
		}
	}
	/**
	 * Builds a new two-color gradient across the rectangle on every call and sets it on the field
	 * paint, while drawing with the parameter; in onDraw both are the same object. Corners use a
	 * 12px radius.
	 */
	public void drawIndicator(Canvas canvas,float left, float top, float right, float bottom, Paint paint){
        LinearGradient shader = new LinearGradient(left, top, right, bottom, new int[]{Color.parseColor("#FFD630"),Color.parseColor("#FF8400")}, null, Shader.TileMode.CLAMP);
        this.paint.setShader(shader);
		RectF oval = new RectF();
		oval.top = top;
		oval.bottom = bottom;
		oval.left = left;
		oval.right = right;
		canvas.drawRoundRect(oval, 12.0f, 12.0f, paint);
	}
	/**解绑所有选择器*/
	public void clearTabRenderers(){
		tabRenderers.clear();
	}

	/**
	 * Parcels one position after the base state; read order matches write order.
	 */
	static class SavedState extends BaseSavedState {
		int position;

		private SavedState(Parcel in) {
			super(in);
			position = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(position);
		}

		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
			@Override
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			@Override
			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};
		
	}
    /**
     *  获取当前Tab 位置
     * @return
     */
    public int getCurrentPosition(){
       return currentPosition;
    }
	public void setTabClickListener(OnTabClickListener tabClickListener) {
		this.tabClickListener = tabClickListener;
	}

	/**设置指定位置的选择器
	 * @param position 位置索引
     * @param renderer 选择器*/
	public void setTabRenderer(int position,TabRenderer renderer){
		// SparseArray.append also replaces an existing entry for the same key; renderers persist
		// across populateTabs until clearTabRenderers.
		tabRenderers.append(position, renderer);
	}

	/**标签选择器*/
	public interface TabRenderer{
		/**绘制标签
		 * @param canvas 画布
		 * @param paint 画笔
		 * @param left 左侧边界
		 * @param right 右侧边界
		 * @param top 顶部边界
		 * @param bottom 底部边界*/
		void drawTab(Canvas canvas,Paint paint,float left,float right,float top,float bottom);
		
		/**改变标签选择中
		 * @param tabView 标签视图
		 * @param currentPosition 当前位置*/
		void onTabSelected(View tabView, int currentPosition);
	}
	/**
	 * Only feeds the paint's initial color; the indicator's shader overrides it while drawing.
	 */
	private int textColor;
	
	

	private class PageChangeHandler implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			// position is the left page of the pair on screen, so the indicator follows the drag
			// before onPageSelected fires.
			currentPosition = position;
			PageSlideIndicator.this.positionOffset = positionOffset;

			// Pixel offset equals fraction times tab width, so the strip scrolls in step with the
			// pager.
			scrollToChild(position, (int) (positionOffset * tabContainer.getChildAt(position).getWidth()));
			
			invalidate();

			if (pageChangeListener != null) {
				pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// When scrolling settles, snaps the strip to the settled page with no offset.
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				scrollToChild(viewPager.getCurrentItem(), 0);
			}
			if (pageChangeListener != null) {
				pageChangeListener.onPageScrollStateChanged(state);
			}
		}

		@Override
		public void onPageSelected(int position) {
			if (pageChangeListener != null) {
				pageChangeListener.onPageSelected(position);
			}
			// Guards against a page index beyond the built tabs when the adapter has grown without
			// populateTabs being called.
			if(position<tabContainer.getChildCount()){
				// 更换新的tag
				View v=tabContainer.getChildAt(position);
				v.setSelected(true);
					// 设置字体加粗
				TextView tx = (TextView) v;
				tx.getPaint().setFakeBoldText(true);
				if(tabRenderers.get(position)!=null){//通知页面已切换
					tabRenderers.get(position).onTabSelected(v, position);
				}
				// 清除原tag
				View pre = tabContainer.getChildAt(selectedPosition);

				if (pre != null) {
					pre.setSelected(false);
					TextView txPre = (TextView) pre;
					txPre.getPaint().setFakeBoldText(false);
					if(tabRenderers.get(selectedPosition)!=null){
						// The previous tab's renderer is also given the newly selected index, not
						// its own.
						tabRenderers.get(selectedPosition).onTabSelected(tabContainer.getChildAt(selectedPosition), position);
					}
				}
			}
			selectedPosition = position;
		}
	}
	
}
