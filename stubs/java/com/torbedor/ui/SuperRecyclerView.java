/*
 * Stand-in for the host's load-more list: a RecyclerView that shows a footer view after the
 * adapter's rows and asks its LoadMoreListener for more once the user scrolls to the end, while
 * it is not already loading and more data is left.
 */
package com.torbedor.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SuperRecyclerView extends RecyclerView {

    public interface LoadMoreListener {
        void onLoadMore();
    }

    private View footerView;
    private LoadMoreListener loadMoreListener;
    private boolean loadingMore;
    private boolean noMoreData;

    public SuperRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addFooterView(View footer) {
        footerView = footer;
        if (footer.getLayoutParams() == null) {
            footer.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setIsNoMoreData(boolean noMore) {
        noMoreData = noMore;
    }

    public boolean getLoadingMore() {
        return loadingMore;
    }

    public void setLoadingMore(boolean loading) {
        loadingMore = loading;
    }

    /** Ends a load-more round: the new rows show, and with no more data none is asked for. */
    public void notifyMoreFinish(boolean hasMore) {
        loadingMore = false;
        noMoreData = noMoreData || !hasMore;
        Adapter<?> adapter = getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter == null ? null : new FooterAdapter(adapter));
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dy > 0 && !loadingMore && !noMoreData && loadMoreListener != null
                && !canScrollVertically(1)) {
            loadingMore = true;
            loadMoreListener.onLoadMore();
        }
    }

    /** The given adapter's rows, then the footer; changes of the given adapter pass through. */
    private final class FooterAdapter extends Adapter<ViewHolder> {
        private static final int TYPE_FOOTER = Integer.MIN_VALUE;
        private final Adapter<ViewHolder> rows;

        @SuppressWarnings("unchecked")
        FooterAdapter(Adapter<?> rows) {
            this.rows = (Adapter<ViewHolder>) rows;
            rows.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start, count);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start, count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start, count);
                }
            });
        }

        @Override
        public int getItemCount() {
            return rows.getItemCount() + (footerView == null ? 0 : 1);
        }

        @Override
        public int getItemViewType(int position) {
            return position < rows.getItemCount() ? rows.getItemViewType(position) : TYPE_FOOTER;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                return new ViewHolder(footerView) {
                };
            }
            return rows.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (position < rows.getItemCount()) {
                rows.onBindViewHolder(holder, position);
            }
        }
    }
}
