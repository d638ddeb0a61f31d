// Stand-in for SmartRefreshLayout 1.x (not served): its RefreshLayout interface, handing on to the
// served refresh-layout-kernel 3.0, whose RefreshLayout holds every member (finishRefresh, ...).
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {
}
