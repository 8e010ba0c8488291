// Stand-in for IRecyclerView (com.aspsine.irecyclerview), not served here.
package com.aspsine.irecyclerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.List;

/**
 * A RecyclerView whose adapter (setIAdapter) is wrapped with a refresh header at position 0, a
 * header row at 1 and a load-more footer at the last position. Pulling down at the top opens the
 * refresh header and, past its height, starts a refresh; scrolling to the footer asks for more.
 */
public class IRecyclerView extends RecyclerView {

    private static final int TYPE_REFRESH_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_HEADER = Integer.MIN_VALUE + 1;
    private static final int TYPE_LOAD_MORE_FOOTER = Integer.MIN_VALUE + 2;
    private static final int SPECIAL_COUNT = 3;

    private final FrameLayout mRefreshHeaderContainer;
    private final LinearLayout mHeaderViewContainer;
    private final FrameLayout mLoadMoreFooterContainer;
    private View mRefreshHeaderView;
    private boolean mRefreshEnabled;
    private boolean mLoadMoreEnabled;
    private boolean mRefreshing;
    private OnRefreshListener mOnRefreshListener;
    private OnLoadMoreListener mOnLoadMoreListener;
    private float mLastY = -1;
    private boolean mPulling;
    private ValueAnimator mAnimator;

    public IRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public IRecyclerView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IRecyclerView(@NonNull Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRefreshHeaderContainer = new FrameLayout(context);
        mRefreshHeaderContainer.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        mHeaderViewContainer = new LinearLayout(context);
        mHeaderViewContainer.setOrientation(LinearLayout.VERTICAL);
        mHeaderViewContainer.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mLoadMoreFooterContainer = new FrameLayout(context);
        mLoadMoreFooterContainer.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mLoadMoreFooterContainer.setVisibility(GONE);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    loadMoreIfAtFooter();
                }
            }
        });
    }

    /** Shows the adapter's items between the headers and the load-more footer. */
    public void setIAdapter(Adapter adapter) {
        setAdapter(adapter == null ? null : new WrapperAdapter(adapter));
    }

    public void setRefreshEnabled(boolean enabled) {
        mRefreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
        mLoadMoreFooterContainer.setVisibility(enabled ? VISIBLE : GONE);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    /** The view that the pull-down opens; its height is the pull that starts a refresh. */
    public void setRefreshHeaderView(View refreshHeaderView) {
        // This stub only resizes the header; IRecyclerView also tells a header that implements
        // RefreshTrigger when a pull starts, moves, is released and completes.
        mRefreshHeaderContainer.removeAllViews();
        mRefreshHeaderView = refreshHeaderView;
        if (refreshHeaderView != null) {
            mRefreshHeaderContainer.addView(refreshHeaderView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM));
        }
    }

    public void setLoadMoreFooterView(View loadMoreFooterView) {
        mLoadMoreFooterContainer.removeAllViews();
        if (loadMoreFooterView != null) {
            mLoadMoreFooterContainer.addView(loadMoreFooterView);
        }
    }

    public void setLoadMoreFooterView(int layoutRes) {
        setLoadMoreFooterView(LayoutInflater.from(getContext()).inflate(layoutRes, mLoadMoreFooterContainer, false));
    }

    /** Adds a view to the header row, below those added before. */
    public void addHeaderView(View headerView) {
        mHeaderViewContainer.addView(headerView);
        Adapter adapter = getAdapter();
        if (adapter != null) {
            adapter.notifyItemChanged(1);
        }
    }

    /** Same as addHeaderView. */
    public void Oo(View headerView) {
        addHeaderView(headerView);
    }

    /** true opens the refresh header and starts a refresh; false closes it. */
    public void setRefreshing(boolean refreshing) {
        if (refreshing && !mRefreshing && mRefreshEnabled) {
            mRefreshing = true;
            animateHeaderTo(refreshHeight(), true);
        } else if (!refreshing) {
            mRefreshing = false;
            animateHeaderTo(0, false);
        }
    }

    private int refreshHeight() {
        if (mRefreshHeaderView == null) {
            return 0;
        }
        ViewGroup.LayoutParams lp = mRefreshHeaderView.getLayoutParams();
        if (lp != null && lp.height > 0) {
            return lp.height;
        }
        if (mRefreshHeaderView.getMeasuredHeight() == 0) {
            mRefreshHeaderView.measure(MeasureSpec.makeMeasureSpec(Math.max(0, getWidth()), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        return mRefreshHeaderView.getMeasuredHeight();
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mRefreshHeaderContainer.getLayoutParams();
        if (lp.height != height) {
            lp.height = height;
            mRefreshHeaderContainer.setLayoutParams(lp);
        }
    }

    private void animateHeaderTo(int height, final boolean thenRefresh) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mRefreshHeaderContainer.getLayoutParams().height, height);
        mAnimator.setDuration(300);
        mAnimator.addUpdateListener(animation -> setHeaderHeight((Integer) animation.getAnimatedValue()));
        if (thenRefresh) {
            mAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(android.animation.Animator animation) {
                    if (mRefreshing && mOnRefreshListener != null) {
                        mOnRefreshListener.onRefresh();
                    }
                }
            });
        }
        mAnimator.start();
    }

    private boolean isAtTop() {
        return mRefreshHeaderContainer.getParent() != null && mRefreshHeaderContainer.getTop() >= 0
                && !canScrollVertically(-1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!mRefreshEnabled || mRefreshing || mRefreshHeaderView == null) {
            return super.onTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE: {
                if (mLastY < 0) {
                    mLastY = e.getRawY();
                }
                float dy = e.getRawY() - mLastY;
                mLastY = e.getRawY();
                int current = mRefreshHeaderContainer.getLayoutParams().height;
                if (isAtTop() && (dy > 0 || current > 0)) {
                    mPulling = true;
                    setHeaderHeight(Math.max(0, current + (int) (dy / 2)));
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                if (mPulling) {
                    mPulling = false;
                    if (mRefreshHeaderContainer.getLayoutParams().height >= refreshHeight() && refreshHeight() > 0) {
                        mRefreshing = true;
                        animateHeaderTo(refreshHeight(), true);
                    } else {
                        animateHeaderTo(0, false);
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(e);
    }

    private void loadMoreIfAtFooter() {
        Adapter adapter = getAdapter();
        LayoutManager layoutManager = getLayoutManager();
        if (!mLoadMoreEnabled || mRefreshing || mOnLoadMoreListener == null || adapter == null
                || layoutManager == null || layoutManager.getChildCount() == 0) {
            return;
        }
        View last = layoutManager.getChildAt(layoutManager.getChildCount() - 1);
        if (last != null && getChildAdapterPosition(last) == adapter.getItemCount() - 1
                && adapter.getItemCount() > SPECIAL_COUNT) {
            mOnLoadMoreListener.onLoadMore();
        }
    }

    /** Places the app's adapter after the two header rows and before the footer. */
    private class WrapperAdapter extends Adapter<ViewHolder> {

        private final Adapter<ViewHolder> mAdapter;

        @SuppressWarnings("unchecked")
        WrapperAdapter(Adapter<?> adapter) {
            mAdapter = (Adapter<ViewHolder>) adapter;
            mAdapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + 2, itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart + 2, itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + 2, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + 2, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return mAdapter.getItemCount() + SPECIAL_COUNT;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            } else if (position == 1) {
                return TYPE_HEADER;
            } else if (position == getItemCount() - 1) {
                return TYPE_LOAD_MORE_FOOTER;
            }
            return mAdapter.getItemViewType(position - 2);
        }

        @Override
        public long getItemId(int position) {
            int type = getItemViewType(position);
            return type <= TYPE_LOAD_MORE_FOOTER ? type : mAdapter.getItemId(position - 2);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                return new SpecialHolder(mRefreshHeaderContainer);
            } else if (viewType == TYPE_HEADER) {
                return new SpecialHolder(mHeaderViewContainer);
            } else if (viewType == TYPE_LOAD_MORE_FOOTER) {
                return new SpecialHolder(mLoadMoreFooterContainer);
            }
            return mAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (!(holder instanceof SpecialHolder)) {
                mAdapter.onBindViewHolder(holder, position - 2);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            if (!(holder instanceof SpecialHolder)) {
                mAdapter.onBindViewHolder(holder, position - 2, payloads);
            }
        }

        @Override
        public void onViewRecycled(@NonNull ViewHolder holder) {
            if (!(holder instanceof SpecialHolder)) {
                mAdapter.onViewRecycled(holder);
            }
        }

        @Override
        public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
            if (holder instanceof SpecialHolder) {
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
                }
            } else {
                mAdapter.onViewAttachedToWindow(holder);
            }
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
            if (!(holder instanceof SpecialHolder)) {
                mAdapter.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                final GridLayoutManager grid = (GridLayoutManager) layoutManager;
                final GridLayoutManager.SpanSizeLookup original = grid.getSpanSizeLookup();
                grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        int type = getItemViewType(position);
                        if (type == TYPE_REFRESH_HEADER || type == TYPE_HEADER || type == TYPE_LOAD_MORE_FOOTER) {
                            return grid.getSpanCount();
                        }
                        return original == null ? 1 : original.getSpanSize(position - 2);
                    }
                });
            }
            mAdapter.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
            mAdapter.onDetachedFromRecyclerView(recyclerView);
        }
    }

    /** Holds one of the three containers. */
    private static class SpecialHolder extends ViewHolder {
        SpecialHolder(View itemView) {
            super(itemView);
        }
    }
}
