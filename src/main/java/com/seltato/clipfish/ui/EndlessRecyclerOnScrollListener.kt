/*
 * Abstract scroll listener that calls onLoadMore with the next page number once the grid's visible
 * rows reach the end of its items. loading starts true, so callers must call setLoading(false)
 * before the first page can trigger, and again after each page arrives.
 */
package com.seltato.clipfish.ui

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView

abstract class EndlessRecyclerOnScrollListener(private val gridLayoutManager: GridLayoutManager) : RecyclerView.OnScrollListener() {

    var currentPage = 1
    private var loading = true

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val visibleItemCount = gridLayoutManager.childCount
        val totalItemCount = gridLayoutManager.itemCount
        val pastVisibleItems = gridLayoutManager.findFirstVisibleItemPosition()

        if(! loading && (visibleItemCount + pastVisibleItems) >= totalItemCount) {
            loading = true
            // currentPage is advanced before the call, so page 2 is the first page requested.
            onLoadMore(++currentPage)
        }
    }

    abstract fun onLoadMore(page: Int)

    companion object {
        private val TAG = EndlessRecyclerOnScrollListener::class.java.simpleName
    }
}
