/*
 * Declares a single callback for requesting more items to load.
 */
package com.zalrofen.utils;

public interface OnLoadMoreListener {
    void onLoadMore();
}
