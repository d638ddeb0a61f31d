// Stand-in for SmartRefreshLayout 1.x (not served): the 1.x refresh and load-more callbacks in
// one listener, which receive the 1.x RefreshLayout. The 1.x SmartRefreshLayout adapts it to the
// 3.0 kernel's listener.
package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshLoadMoreListener {

    void onRefresh(@NonNull RefreshLayout refreshLayout);

    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
