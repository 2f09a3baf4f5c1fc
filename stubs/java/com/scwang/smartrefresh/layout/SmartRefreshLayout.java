// Stand-in for SmartRefreshLayout, written for this app: the support SwipeRefreshLayout for pull-down refresh, plus load-more when a list inside is scrolled to its end.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {
    private OnRefreshLoadMoreListener listener;
    private boolean loadingMore;
    private final List<View> hooked = new ArrayList<>();

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (listener != null) listener.onRefresh(SmartRefreshLayout.this);
            }
        });
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
    }

    public void finishRefresh() {
        setRefreshing(false);
    }

    /**
     * No loading footer is shown while load-more runs here, unlike SmartRefreshLayout, which shows
     * its footer until this is called.
     */
    public void finishLoadMore() {
        loadingMore = false;
    }

    // Pull-down starts only when the list on screen is at its top.
    @Override
    public boolean canChildScrollUp() {
        View list = visibleList(this);
        return list != null ? list.canScrollVertically(-1) : super.canChildScrollUp();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        hookLists(this);
    }

    private void loadMoreAtEnd(View list) {
        if (!loadingMore && listener != null && !list.canScrollVertically(1)) {
            loadingMore = true;
            listener.onLoadMore(this);
        }
    }

    private void hookLists(View v) {
        if (hooked.contains(v)) return;
        if (v instanceof RecyclerView) {
            hooked.add(v);
            ((RecyclerView) v).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView rv, int dx, int dy) {
                    if (dy > 0) loadMoreAtEnd(rv);
                }
            });
        } else if (v instanceof AbsListView) {
            hooked.add(v);
            ((AbsListView) v).setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int state) {
                }

                @Override
                public void onScroll(AbsListView view, int first, int visible, int total) {
                    if (total > 0 && first + visible >= total && view.canScrollVertically(-1)) loadMoreAtEnd(view);
                }
            });
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) hookLists(((ViewGroup) v).getChildAt(i));
        }
    }

    private static View visibleList(View v) {
        if (v.getVisibility() != VISIBLE) return null;
        if (v instanceof RecyclerView || v instanceof AbsListView) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = visibleList(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
