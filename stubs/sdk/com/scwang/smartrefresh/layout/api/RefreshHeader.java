// Stand-in for SmartRefreshLayout 1.x (not served): a refresh header is a 3.0 kernel RefreshHeader.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends com.scwang.smart.refresh.layout.api.RefreshHeader {
}
