/*
 * Horizontally scrolling AdapterView that attaches child views only for the items covering its
 * width. Drags change scrollOffset directly and flings start the Scroller; both then request
 * layout. onLayout clamps the offset and works out how far it moved since the previous pass. It
 * then recycles children that leave the screen, fills gaps from the adapter on both sides, and
 * lays every child out again. firstPosition is the item index before the first child and
 * lastPosition the index after the last, so child i shows item firstPosition + 1 + i.
 */
package com.galmeto.basic.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

public class HorizontalListView extends AdapterView<ListAdapter> {

	/**
	 * In Pixels
	 */
	protected int scrollOffset;
	public boolean scrollingEnabled = true;

	/**
	 * The offset the last layout applied. Its difference from scrollOffset is how far the children
	 * must move.
	 */
	protected int previousScrollOffset;
	private int firstPosition = -1;
	private int lastPosition = 0;
	/**
	 * Unknown until the last adapter item has been measured, so it starts unbounded.
	 */
	private int maxScrollOffset = Integer.MAX_VALUE;
	/**
	 * Left coordinate of the first child. shiftChildren places all children from this point.
	 */
	private int layoutOffset = 0;
	/**
	 * Holds views removed from the layout, reused as convertView for the next item the adapter
	 * builds.
	 */
	private Queue<View> recycler = new LinkedList<View>();

	private boolean dataChanged = false;
	private DataSetObserver dataSetObserver = new DataSetObserver() {

		@Override
		public void onChanged() {
			synchronized (HorizontalListView.this){
				dataChanged = true;
			}
			invalidate();
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			resetViews();
			invalidate();
			requestLayout();
		}
	};

	protected Scroller scroller;
	private OnItemLongClickListener onItemLongClickListener;
	private OnItemClickListener onItemClickListener;
	private GestureDetector gestureDetector;
	private OnItemSelectedListener onItemSelectedListener;


	public HorizontalListView(Context context , AttributeSet attrs ) {
		super( context , attrs );
		reset();
	}

	/**
	 * Builds a new Scroller and GestureDetector, so any fling in progress is dropped.
	 */
	private synchronized void reset() {
		firstPosition = -1;
		lastPosition = 0;
		layoutOffset = 0;
		previousScrollOffset = 0;
		scrollOffset = 0;
		maxScrollOffset = Integer.MAX_VALUE;
		scroller = new Scroller( getContext() );
		gestureDetector = new GestureDetector( getContext() , gestureListener );
	}

	/**
	 * Children sit edge to edge starting at layoutOffset. For example, layoutOffset -10 with
	 * widths 100 and 80 places them at -10..90 and 90..170.
	 */
	private void shiftChildren(int scrollDiff) {
		if( getChildCount() > 0){
			layoutOffset += scrollDiff;
			int offset = layoutOffset;
			for( int i = 0 ; i < getChildCount() ; i++ ){
				View child = getChildAt( i );
				final int childw = child.getMeasuredWidth();
				child.layout( offset , 0 , offset + childw , child.getMeasuredHeight() );
				offset += childw;
			}
		}
	}

	private void recycleOffscreenViews(int scrollDiff) {
		// Remove left items
		View child = getChildAt(0);
		// The test adds scrollDiff, so it checks where each child will be after this pass.
		// Advancing layoutOffset by a removed child's width keeps the remaining children in place.
		while( child != null && ( child.getRight() + scrollDiff ) <= 0 ){
			layoutOffset += child.getMeasuredWidth();		
			recycler.offer( child );
			removeViewInLayout( child );
			firstPosition++;
			child = getChildAt( 0 );
		}

		// Remove right items
		child = getChildAt( getChildCount() - 1 );
		while( child != null && ( child.getLeft() + scrollDiff ) >= getWidth() ){
			recycler.offer( child );
			removeViewInLayout( child );
			lastPosition--;
			child = getChildAt(getChildCount() - 1);
		}
	}

	/**
	 * offset is the right edge of the last child. When the final item is added, maxScrollOffset =
	 * previousScrollOffset + offset - width. For example, 0 + 1500 - 1000 gives 500; content
	 * narrower than the view gives a negative value, which becomes 0.
	 */
	private void fillRight(int offset, int scrollDiff) {
		while( ( offset + scrollDiff ) < getWidth() && lastPosition < adapter.getCount() ){
			View child = adapter.getView( lastPosition , recycler.poll() , this );
			addAndMeasure( child , -1 );
			offset += child.getMeasuredWidth();

			if( lastPosition == adapter.getCount() - 1 ){
				maxScrollOffset = previousScrollOffset + offset - getWidth();
			}

			if( maxScrollOffset < 0 ){
				maxScrollOffset = 0;
			}
			
			lastPosition++;
		}
	}

	/**
	 * Children without layout params get MATCH_PARENT in both directions. They are measured
	 * AT_MOST this view's size, so no child is measured larger than the view.
	 */
	private void addAndMeasure(View child, int index) {
		LayoutParams params = child.getLayoutParams();
		if( params == null ){
			params = new ViewGroup.LayoutParams( LayoutParams.MATCH_PARENT , LayoutParams.MATCH_PARENT );
		}

		addViewInLayout( child , index , params , true );
		final int childWidthSpec = MeasureSpec.makeMeasureSpec( getWidth() , MeasureSpec.AT_MOST );
		final int childHeightSpec = MeasureSpec.makeMeasureSpec( getHeight() , MeasureSpec.AT_MOST );
		child.measure( childWidthSpec , childHeightSpec );
	}

	/**
	 * Both edges are read before the shift. With no children, both sides start filling from 0.
	 */
	private void fillBothSides(int scrollDiff) {
		View rightChild = getChildAt(getChildCount() - 1);
		int rightEdge = (rightChild != null) ? rightChild.getRight() : 0;
		fillRight(rightEdge, scrollDiff);

		View leftChild = getChildAt( 0 );
		int leftEdge = (leftChild != null) ? leftChild.getLeft() : 0;
		fillLeft( leftEdge , scrollDiff );
	}

	/**
	 * Each new view is inserted at index 0, and layoutOffset moves left by its width so it sits
	 * before the old first child. Filling stops after item 0, when firstPosition reaches -1.
	 */
	private void fillLeft(int offset, int scrollDiff) {
		int currentOffset = offset;

		while( ( currentOffset + scrollDiff ) > 0 && firstPosition >= 0 ){
			View fillerView = adapter.getView( firstPosition , recycler.poll() , this);
			addAndMeasure(fillerView , 0);
			currentOffset -= fillerView.getMeasuredWidth();
			firstPosition--;
			layoutOffset -= fillerView.getMeasuredWidth();
		}		
	}

	protected boolean handleFling(MotionEvent e1 , MotionEvent e2 , float velocityX , float velocityY) {

		synchronized (HorizontalListView.this){
			// The velocity is negated so that swiping left, which gives a negative velocityX,
			// increases the offset. The fling is bounded to 0..maxScrollOffset, and later layout
			// passes read its position.
			scroller.fling( scrollOffset , 0 , (int)-velocityX , 0 , 0 , maxScrollOffset , 0 , 0 );
		}

		requestLayout();
		return true;
	}

	@Override
	public boolean dispatchTouchEvent( MotionEvent ev ){
		// Children receive the event first, but the gesture detector still sees every event, so a
		// child handling a touch does not block scrolling.
		boolean handled = super.dispatchTouchEvent( ev );
		handled |= gestureDetector.onTouchEvent(ev);
		return handled;
	}

	@Override
	protected synchronized void onLayout(boolean changed, int l , int t , int r , int b ){
		super.onLayout( changed , l , t , r , b);

		if(adapter == null){
			return;
		}

		// A data change rebuilds all children but keeps the previous offset.
		if( dataChanged ){
			int oldCurrentX = previousScrollOffset;
			reset();
			removeAllViewsInLayout();
			scrollOffset = oldCurrentX;
			dataChanged = false;
		}

		if( scroller.computeScrollOffset() ){
			scrollOffset = scroller.getCurrX();
		}

		if( scrollOffset <= 0 ){
			scrollOffset = 0;
			scroller.forceFinished( true );
		}
		if( scrollOffset >= maxScrollOffset ){
			scrollOffset = maxScrollOffset;
			scroller.forceFinished( true );
		}

		// Positive when scrolling back toward the start. For example, 300 then 250 gives +50,
		// moving the children 50 pixels right.
		int scrollDiff = previousScrollOffset - scrollOffset;

		// Recycling runs before filling so the freed views can be reused for the new items.
		recycleOffscreenViews( scrollDiff );
		fillBothSides(scrollDiff);
		shiftChildren(scrollDiff);


		previousScrollOffset = scrollOffset;
		// Posting another layout for each frame animates the fling until the Scroller finishes.
		if( ! scroller.isFinished() ){			
			post(new Runnable() {				
				@Override
				public void run() {
					requestLayout();
				}
			});
		}	
	}

	protected boolean handleDown(MotionEvent e)
	{
		// A touch-down stops any running fling.
		scroller.forceFinished( true );
		return true;
	}


	private  GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener()
	{

		// Compares the event's raw screen coordinates with the child's screen bounds.
		private boolean isTouchInside(MotionEvent e,View v){
			Rect r = new Rect();
			int[] location = new int[2];
			v.getLocationOnScreen(location);
			r.set(location[0], location[1], location[0] + v.getWidth(), location[1] + v.getHeight());
			return r.contains((int)e.getRawX(), (int)e.getRawY());
		}

		@Override
		public boolean onDown(MotionEvent e)
		{
			return HorizontalListView.this.handleDown(e);
		}

		@Override
		public boolean onFling(MotionEvent e1 , MotionEvent e2 , float velocityX , float velocityY)
		{
			return HorizontalListView.this.handleFling(e1, e2, velocityX, velocityY);
		}

		@Override
		public boolean onScroll( MotionEvent e1 , MotionEvent e2 , float distanceX , float distanceY )
		{
			synchronized (HorizontalListView.this){
				// distanceX is positive when the finger moves left, which increases the offset.
				scrollOffset += (int) distanceX;
			}

			requestLayout();
			
			return true;
		}
		
		@Override
		public boolean onSingleTapConfirmed( MotionEvent e )
		{
			for( int i = 0 ; i < getChildCount() ; i++ )
			{
				View child = getChildAt( i );
				if(isTouchInside(e,child))
				{
					if( onItemClickListener != null )
					{
						// Adds 1 because firstPosition is the item before the first child.
						onItemClickListener.onItemClick( HorizontalListView.this , child , firstPosition +1 + i , adapter.getItemId( firstPosition +1 + i ) );
					}

					if( onItemSelectedListener != null )
					{
						onItemSelectedListener.onItemSelected(HorizontalListView.this , child , firstPosition +1 + i , adapter.getItemId( firstPosition +1 + i ) );
					}


					break;
				}
				
			}
			return true;
		}
		
		public void onLongPress( MotionEvent e )
		{

			for(int i=0;i<getChildCount();i++){
				View child = getChildAt( i );
				if(isTouchInside(e,child)){

					if(onItemLongClickListener!=null){
						onItemLongClickListener.onItemLongClick(HorizontalListView.this,child,firstPosition+1+i,adapter.getItemId(firstPosition+1+i));
					}

					break;
				}
			}

			
		}
	};
	


	@Override
	public void setOnItemClickListener( OnItemClickListener listener )
	{
		onItemClickListener = listener;
	}


	@Override
	public void setOnItemLongClickListener( OnItemLongClickListener listener )
	{
		onItemLongClickListener = listener;
	}


	@Override
	public void setOnItemSelectedListener( OnItemSelectedListener listener )
	{
		onItemSelectedListener = listener;
	}


	@Override
	public ListAdapter getAdapter()
	{
		return adapter;
	}


	@Override
	public View getSelectedView()
	{
		return null;
	}

	protected ListAdapter adapter;

	@Override
	public void setAdapter( ListAdapter adapter )
	{
		// The observer moves from the old adapter to the new one, so changes in the old adapter no
		// longer trigger layouts.
		if( this.adapter != null)
		{
			this.adapter.unregisterDataSetObserver( dataSetObserver );
		}
		this.adapter = adapter;
		if( this.adapter != null )
		{
			this.adapter.registerDataSetObserver( dataSetObserver );
		}
		resetViews();
	}

	private synchronized void resetViews() {
		reset();
		removeAllViewsInLayout();
		requestLayout();
	}


	@Override
	public void setSelection(int position)
	{
		
	}

}
