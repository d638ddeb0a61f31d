// Stand-in for SmartRefreshLayout 1.x (not served): a refresh footer is a 3.0 kernel RefreshFooter.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends com.scwang.smart.refresh.layout.api.RefreshFooter {
}
