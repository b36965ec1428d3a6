package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the XRecyclerView library (com.jcodecraeer.xrecyclerview), written from the app's calls.
 * A RecyclerView whose adapter is wrapped with a refresh header row (position 0) and a load-more footer
 * row. Pulling the list down at its top calls {@link LoadingListener#onRefresh()}; scrolling to its end
 * calls {@link LoadingListener#onLoadMore()}. The rows show while the app's work runs and hide again on
 * {@link #refreshComplete()} / {@link #loadMoreComplete()}.
 */
public class XRecyclerView extends RecyclerView {

    private static final int TYPE_REFRESH_HEADER = -10001;
    private static final int TYPE_LOAD_MORE_FOOTER = -10002;
    /** Header colours by style: 0 the plain one, 1..4 the ones the tabs pick. */
    private static final int[] STYLE_COLORS = {Color.GRAY, 0xFFE91E63, 0xFF2196F3, 0xFF4CAF50, 0xFFFF9800};

    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private int headerStyle;
    private float downY = -1;
    private LoadingListener mLoadingListener;
    private WrapAdapter mWrapAdapter;
    /** The header and footer rows last bound, updated in place when the state changes. */
    private TextView headerRow;
    private TextView footerRow;

    public XRecyclerView(Context context) {
        super(context);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) {
            loadMoreComplete();
        }
    }

    /** Picks the refresh header's colour: 1..4 the styles the feed tabs use. */
    public void setmHeaderViewsRefreshStyle(int style) {
        headerStyle = style >= 0 && style < STYLE_COLORS.length ? style : 0;
        showRow(headerRow, refreshing);
    }

    /** true: the plain refresh header. */
    public void setmHeaderViewsRefreshStyle(boolean plain) {
        if (plain) {
            setmHeaderViewsRefreshStyle(0);
        }
    }

    /** Hides the refresh header after the app's onRefresh work has finished. */
    public void refreshComplete() {
        if (refreshing) {
            refreshing = false;
            showRow(headerRow, false);
        }
    }

    /** Hides the load-more footer after the app's onLoadMore work has finished. */
    public void loadMoreComplete() {
        if (loadingMore) {
            loadingMore = false;
            showRow(footerRow, false);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        mWrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // A pull of at least 60dp while the list already shows its top starts a refresh.
                float pull = ev.getRawY() - downY;
                // Here a refresh starts only on release after a pull of at least 60dp. In
                // XRecyclerView the refresh header grows under the finger as the list is dragged,
                // which this stub never does.
                if (downY >= 0 && pull > 60 * getResources().getDisplayMetrics().density && isAtTop()) {
                    startRefresh();
                }
                downY = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The first row on screen, at the top edge, is the header or (when the zero-high header was not laid
     * out) the first data row.
     */
    private boolean isAtTop() {
        View first = null;
        int firstPosition = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            int position = getChildAdapterPosition(getChildAt(i));
            if (position != NO_POSITION && position < firstPosition) {
                firstPosition = position;
                first = getChildAt(i);
            }
        }
        return first == null || (firstPosition <= 1 && first.getTop() >= getPaddingTop());
    }

    private void startRefresh() {
        if (!pullRefreshEnabled || refreshing || mLoadingListener == null) {
            return;
        }
        refreshing = true;
        showRow(headerRow, true);
        scrollToPosition(0); // brings the header back in where the zero-high one was not laid out
        mLoadingListener.onRefresh();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || mLoadingListener == null || !loadingMoreEnabled
                || loadingMore || refreshing || mWrapAdapter == null) {
            return;
        }
        int lastVisible = -1;
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            for (int position : ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null)) {
                lastVisible = Math.max(lastVisible, position);
            }
        }
        // The last data row (just before the footer) or the footer itself is on screen.
        int count = mWrapAdapter.getItemCount();
        if (count > 2 && lastVisible >= count - 2) {
            loadingMore = true;
            showRow(footerRow, true);
            mLoadingListener.onLoadMore();
        }
    }

    private void showRow(TextView row, boolean shown) {
        if (row == null) {
            return;
        }
        if (row == headerRow) {
            row.setTextColor(STYLE_COLORS[headerStyle]);
        }
        row.getLayoutParams().height = shown ? (int) (48 * getResources().getDisplayMetrics().density) : 0;
        row.setVisibility(shown ? VISIBLE : INVISIBLE);
        row.requestLayout();
    }

    private static class RowHolder extends ViewHolder {
        RowHolder(TextView view) {
            super(view);
        }
    }

    /** The app's adapter between the refresh header (position 0) and the load-more footer (last). */
    private class WrapAdapter extends Adapter<ViewHolder> {

        private final Adapter<ViewHolder> adapter;

        @SuppressWarnings("unchecked")
        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + 1, itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart + 1, itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + 1, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + 1, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return adapter.getItemCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position == getItemCount() - 1) {
                return TYPE_LOAD_MORE_FOOTER;
            }
            return adapter.getItemViewType(position - 1);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER || viewType == TYPE_LOAD_MORE_FOOTER) {
                TextView row = new TextView(parent.getContext());
                row.setGravity(Gravity.CENTER);
                row.setTextColor(Color.GRAY);
                row.setText(viewType == TYPE_REFRESH_HEADER ? "正在刷新..." : "正在加载...");
                if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, 0);
                    params.setFullSpan(true);
                    row.setLayoutParams(params);
                } else {
                    row.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
                }
                return new RowHolder(row);
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            int type = getItemViewType(position);
            if (type == TYPE_REFRESH_HEADER) {
                headerRow = (TextView) holder.itemView;
                showRow(headerRow, refreshing);
                return;
            }
            if (type == TYPE_LOAD_MORE_FOOTER) {
                footerRow = (TextView) holder.itemView;
                showRow(footerRow, loadingMore);
                return;
            }
            adapter.onBindViewHolder(holder, position - 1);
        }

        @Override
        public void onViewRecycled(ViewHolder holder) {
            if (!(holder instanceof RowHolder)) {
                adapter.onViewRecycled(holder);
            }
        }

        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            if (!(holder instanceof RowHolder)) {
                adapter.onViewAttachedToWindow(holder);
            }
        }

        @Override
        public void onViewDetachedFromWindow(ViewHolder holder) {
            if (!(holder instanceof RowHolder)) {
                adapter.onViewDetachedFromWindow(holder);
            }
        }
    }
}
