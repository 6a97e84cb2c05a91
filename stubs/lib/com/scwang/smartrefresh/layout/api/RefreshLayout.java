// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh:SmartRefreshLayout): the refresh layout as handed to listeners and headers.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
