// Stand-in for recyclerview-stickyheaders written for this app: draws each group's header above its first item and keeps the current one at the top.
package com.eowise.recyclerview.stickyheaders;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public class StickyHeadersItemDecoration extends RecyclerView.ItemDecoration {
    private final StickyHeadersAdapter<RecyclerView.ViewHolder> headers;
    private final RecyclerView recyclerView;
    /** One header holder per header id, rebound before each use. */
    private final Map<Long, RecyclerView.ViewHolder> holders = new HashMap<>();

    @SuppressWarnings("unchecked")
    StickyHeadersItemDecoration(RecyclerView.Adapter adapter, RecyclerView recyclerView) {
        this.headers = (StickyHeadersAdapter<RecyclerView.ViewHolder>) adapter;
        this.recyclerView = recyclerView;
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                holders.clear();
            }
        });
    }

    private boolean firstInGroup(int position) {
        return position == 0 || headers.getHeaderId(position) != headers.getHeaderId(position - 1);
    }

    private View header(int position) {
        long id = headers.getHeaderId(position);
        RecyclerView.ViewHolder holder = holders.get(id);
        if (holder == null) {
            holder = headers.onCreateViewHolder(recyclerView);
            holders.put(id, holder);
        }
        headers.onBindHeaderViewHolder(holder, position);
        View v = holder.itemView;
        int width = recyclerView.getWidth() - recyclerView.getPaddingLeft() - recyclerView.getPaddingRight();
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        v.measure(width > 0 ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY) : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                lp != null && lp.height > 0 ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY) : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        return v;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && firstInGroup(position)) {
            outRect.top = header(position).getHeight();
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || (i > 0 && !firstInGroup(position))) continue;
            int height = header(position).getHeight();
            int y = child.getTop() - height;
            if (i == 0) {
                // The top group's header sticks, and the next group's header pushes it up.
                y = Math.max(parent.getPaddingTop(), y);
                for (int j = 1; j < parent.getChildCount(); j++) {
                    View next = parent.getChildAt(j);
                    int p = parent.getChildAdapterPosition(next);
                    if (p != RecyclerView.NO_POSITION && firstInGroup(p)) {
                        y = Math.min(y, next.getTop() - header(p).getHeight() - height);
                        break;
                    }
                }
            }
            View v = header(position);
            canvas.save();
            canvas.translate(parent.getPaddingLeft(), y);
            v.draw(canvas);
            canvas.restore();
        }
    }
}
