// Stand-in for SmartRefreshLayout, written for this app: the layout as handed to the listeners.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
