// Stand-in for recyclerview-stickyheaders written for this app: builds the header decoration for an adapter that is also a StickyHeadersAdapter.
package com.eowise.recyclerview.stickyheaders;

import android.support.v7.widget.RecyclerView;

public class StickyHeadersBuilder {
    private RecyclerView.Adapter adapter;
    private RecyclerView recyclerView;

    public StickyHeadersBuilder setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        return this;
    }

    public StickyHeadersBuilder setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        return this;
    }

    /** Hands the adapter to the RecyclerView (the app never sets it there itself) and builds the header decoration. */
    public StickyHeadersItemDecoration build() {
        if (recyclerView.getAdapter() != adapter) recyclerView.setAdapter(adapter);
        return new StickyHeadersItemDecoration(adapter, recyclerView);
    }
}
