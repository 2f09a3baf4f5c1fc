// Stand-in for recyclerview-stickyheaders written for this app: the group headers a list adapter provides.
package com.eowise.recyclerview.stickyheaders;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public interface StickyHeadersAdapter<HeaderViewHolder extends RecyclerView.ViewHolder> {
    HeaderViewHolder onCreateViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(HeaderViewHolder holder, int position);

    /** Items with equal ids form one group under one header. */
    long getHeaderId(int position);
}
