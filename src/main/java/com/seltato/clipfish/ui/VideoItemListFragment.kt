/*
 * Shows a grid of videos loaded page by page from the server, either as search results or as the
 * videos of a special looked up by url. A load shows the progress view and enqueues a Retrofit
 * call; for a special, the special is fetched first to learn its sort type, and then its videos
 * are requested with this fragment as the callback. onResponse hands a body to appendItems, which
 * adds the items and builds the grid once through setupGallery. The grid's endless scroll listener
 * calls loadVideos for each next page, and clicks go to the host's VideoItemListener.
 */
package com.seltato.clipfish.ui

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.du.android.recyclerview.ItemTouchListenerAdapter
import com.evernote.android.state.State
import com.seltato.clipfish.FlavorConfig
import com.seltato.clipfish.R
import com.seltato.clipfish.adapter.VideoItemListAdapter
import com.seltato.clipfish.api.DevApi
import com.seltato.clipfish.api.enums.ApiKey
import com.seltato.clipfish.api.model.ItemList
import com.seltato.clipfish.api.model.SpecialById
import com.seltato.clipfish.api.model.VideoItem
import com.seltato.clipfish.interfaces.VideoItemListener
import com.seltato.clipfish.util.Session

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

open class VideoItemListFragment : BaseFragment(), ItemTouchListenerAdapter.RecyclerViewOnItemClickListener, Callback<ItemList<VideoItem>> {

    @State
    var forcePosters = false

    /**
     * True once setupGallery has run for the current view; onDestroyView clears it so the next
     * view gets its grid built again.
     */
    private var gridInitialized = false

    @State
    var isTablet = false
    private var listener: VideoItemListener? = null
    /**
     * Once set, hasPosters returns the cached allPostersPresent without scanning again; nothing in
     * this class clears it, so the first scan's answer holds from then on.
     */
    private var postersChecked = false

    /**
     * Page size sent with every request, read from a resource in onCreate.
     */
    @State
    var requestItemsQuantity: Int = 0

    /**
     * Backing list shared with listAdapter; appendItems adds to it and a page-1 search clears it,
     * so the adapter needs notifyDataSetChanged after each change.
     */
    protected val items: ArrayList<VideoItem> = ArrayList()

    /**
     * When true, onViewCreated starts no load, loadVideos requests search results, and hasPosters
     * may scan items; only enableSearchMode sets it.
     */
    private var searchMode = false

    private val apiKey: ApiKey by lazy { Session.getApiKey() }

    /**
     * Built on first use from the session's API key and the flavor's server URL, so Session must
     * be ready before the first load.
     */
    private val devApi: DevApi by lazy {
        DevApi(
                apiKey,
                FlavorConfig.getServerUrl())
    }

    private val listAdapter: VideoItemListAdapter by lazy { VideoItemListAdapter(items) }

    private var scrollListener: EndlessRecyclerOnScrollListener? = null
    private var portraitWidth = 0

    /**
     * A value of 0 means no width has been taken yet, and setupGallery then reads it from the
     * gallery.
     */
    @State
    var measuredWidth = 0

    /**
     * Page of the latest request, starting at 1; appendItems treats page 1 as a fresh listing when
     * deciding to show the empty view.
     */
    @State
    var requestPage = 1

    @State
    var specialId = -1

    @State
    var sort = ""

    @State
    var url = ""

    /**
     * Starts as true, but hasPosters returns false without touching it for empty lists or outside
     * search mode.
     */
    protected var allPostersPresent = true
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestItemsQuantity = resources.getInteger(R.integer.content_item_list_request_quantity)
        readTabletSetting()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_videos_item_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // In search mode no request is made here; the load has to be started by another call to
        // loadVideos.
        if (searchMode) {
            return
        }
        // An empty list starts over at page 1, while items kept from a destroyed view are shown
        // again by rebuilding the grid without a request.
        if (items.isEmpty()) {
            requestPage = 1
            loadVideos(url = url,
                       page = requestPage,
                       quantity = requestItemsQuantity)
        } else {
            setupGallery()
        }
    }

    fun readTabletSetting() {
        val session = Session.getInstance(activity)
        isTablet = session.isTablet()
    }

    /**
     * Starts an asynchronous load of one page, with results arriving in onResponse or onFailure;
     * url is passed to searchResults as the query or to specialById as its key.
     */
    protected fun loadVideos(url: String, page: Int, quantity: Int) {
        val progressWrapper = view?.findViewById<RelativeLayout>(R.id.progressWrapper)
        if (progressWrapper != null) {
            progressWrapper.visibility = View.VISIBLE
        }

        if (searchMode) {
            // Page 1 of a search replaces the earlier results instead of adding to them.
            if (this.items.size != 0 && requestPage == 1) {
                this.items.clear()
            }
            // A new query pages from its start again, even where an empty last page ended paging.
            if (requestPage == 1) scrollListener?.let {
                it.currentPage = 1
                // Removing the listener before adding it keeps it from being registered twice, and
                // adding it back restores paging if appendItems removed it after an empty page.
                view?.findViewById<RecyclerView>(R.id.videoGallery)?.run { removeOnScrollListener(it); addOnScrollListener(it) }
            }
            devApi.request()
                ?.searchResults(
                        url,
                        sort,
                        page,
                        quantity)
                ?.enqueue(this)
        } else {
            // The special is fetched first because its sortType has to be sent with the video
            // request.
            devApi.request()?.specialById(url)?.enqueue(object : Callback<ItemList<SpecialById>> {
                override fun onResponse(call: Call<ItemList<SpecialById>>, response: Response<ItemList<SpecialById>>) {
                    val items = response.body()
                    // A null or empty special response hides the progress view and shows the empty
                    // view when nothing is listed yet.
                    if (items == null || !items.hasItems()) {
                        if (listAdapter.itemCount == 0) {
                            showEmptyView()
                        }
                        view?.findViewById<RelativeLayout>(R.id.progressWrapper)?.visibility = View.GONE
                        return
                    }

                    // Only the first special in the response is used; its sortType replaces the
                    // sort field, which is then saved with the state.
                    val item = items.items[0]
                    sort = item.sortType

                    // The video page is delivered to this fragment's onResponse, the same path as
                    // search results.
                    devApi
                        .request()
                        ?.specialVideos(
                                url,
                                sort,
                                page,
                                quantity)
                        ?.enqueue(this@VideoItemListFragment)
                }

                override fun onFailure(call: Call<ItemList<SpecialById>>, t: Throwable) {
                    if (listAdapter.itemCount == 0) {
                        showEmptyView()
                    }
                    val progressWrapper = view?.findViewById<RelativeLayout>(R.id.progressWrapper)
                    if (progressWrapper != null) {
                        progressWrapper.visibility = View.GONE
                    }
                }
            })
        }
    }

    /**
     * Builds the grid for the current view: column count, layout manager, the scroll listener that
     * drives paging, the adapter and the touch listener. It dereferences view with !!, so it must
     * only run while a view exists.
     */
    protected open fun setupGallery() {
        gridInitialized = true

        val spanCount = computeColumns(items)
        val layoutManager = GridLayoutManager(context, spanCount)
        listAdapter.setSpanCount(spanCount)
        listAdapter.setSquareThumbnails(hasPosters(items))

        view!!.findViewById<RecyclerView>(R.id.videoGallery)!!.layoutManager = layoutManager
        // onLoadMore stores the page it is given in requestPage before loading, so appendItems and
        // the saved state see the page being fetched.
        scrollListener =
                object : EndlessRecyclerOnScrollListener(layoutManager) {
                    override fun onLoadMore(currentPage: Int) {
                        requestPage = currentPage
                        loadVideos(
                                url = url,
                                page = currentPage,
                                quantity = requestItemsQuantity)
                    }
                }
        view!!.findViewById<RecyclerView>(R.id.videoGallery)!!.addOnScrollListener(scrollListener!!)

        view!!.findViewById<RecyclerView>(R.id.videoGallery)!!.adapter = listAdapter
        view!!.findViewById<RecyclerView>(R.id.videoGallery)!!
            .addOnItemTouchListener(
                    ItemTouchListenerAdapter(
                            view!!.findViewById<RecyclerView>(R.id.videoGallery), this))

        // Only the first call measures; a restored width is kept, and portraitWidth comes from
        // that first measurement or from the saved bundle.
        if (measuredWidth == 0) {
            measuredWidth = view!!.findViewById<RecyclerView>(R.id.videoGallery)!!.measuredWidth
            portraitWidth = measuredWidth
        }
        // For example, a first measurement of 720 in portrait gives portraitWidth 720; a turn to
        // landscape reads the current gallery width, say 1280, and turning back to portrait
        // restores 720.
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            measuredWidth = portraitWidth
        }
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            measuredWidth = view!!.findViewById<RecyclerView>(R.id.videoGallery)!!.measuredWidth
        }

        listAdapter.setDimensionMode(measuredWidth)
    }

    override fun onDataReset() {}

    override fun onDestroyView() {
        super.onDestroyView()
        // The old layout manager and listeners belong to the destroyed view, so the next view must
        // go through setupGallery again.
        gridInitialized = false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // portraitWidth is not handled by the state saver, so it is written here and read back in
        // onViewStateRestored.
        outState.putInt("mWidthPortrait", portraitWidth)
    }

    override fun onViewStateRestored(savedInstanceRestored: Bundle?) {
        super.onViewStateRestored(savedInstanceRestored)
        if (savedInstanceRestored != null) {
            portraitWidth = savedInstanceRestored.getInt("mWidthPortrait")
        }
    }

    /**
     * Tablets get 4 columns in landscape and 3 in portrait, whatever the items; phones get 2 when
     * hasPosters is true and 1 otherwise. For example, a phone showing search results where one
     * item has an empty posterUrl gets 1 column.
     */
    private fun computeColumns(items: ArrayList<VideoItem>): Int {
        val columns: Int = if (hasPosters(items)) {
            2
        } else {
            1
        }

        var spanCount: Int
        val session = Session.getInstance(activity)
        if (session.isTablet()) {
            if (Session.getOrientation(activity) == Configuration.ORIENTATION_LANDSCAPE) {
                spanCount = 4
            } else {
                spanCount = 3
            }
        } else {
            spanCount = columns
        }
        return spanCount
    }

    /**
     * Reports whether every item has a non-empty posterUrl, and only in search mode; empty lists
     * and special listings return false without caching, so a later call can still scan.
     */
    private fun hasPosters(items: ArrayList<VideoItem>): Boolean {
        if (postersChecked) {
            return allPostersPresent
        }

        if (items.isEmpty()) {
            return false
        }

        if (!searchMode) {
            return false
        }

        // Reset before the scan so that a single empty posterUrl is the only thing that turns it
        // false.
        allPostersPresent = true

        val itemIterator = this.items.iterator()
        while (itemIterator.hasNext()) {
            val item: VideoItem = itemIterator.next()
            if (item.posterUrl.isEmpty()) {
                allPostersPresent = false
                break
            }
        }

        postersChecked = true

        return allPostersPresent
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        try {
            // The host context must implement VideoItemListener; otherwise attaching fails with a
            // ClassCastException that names the context.
            listener = context as VideoItemListener
        } catch (e: ClassCastException) {
            val builder = StringBuilder()
            builder
                .append(context!!.toString())
                .append(" must implement VideoItemListener")
            throw ClassCastException(builder.toString())
        }
    }

    override fun onItemClick(parent: RecyclerView, clickedView: View, position: Int) {
        // Positions below 0 are ignored before the adapter's items are indexed.
        if (position <= -1) {
            return
        }

        val item: VideoItem = listAdapter.getItems()[position]
        listener?.playVideo(item,
                    item.videoStartIvw,
                    item.agofCode)
    }

    override fun onItemLongClick(parent: RecyclerView, clickedView: View, position: Int) {}

    /**
     * This has to be called before onViewCreated for that method to skip its automatic load.
     */
    protected fun enableSearchMode() {
        searchMode = true
    }

    /**
     * Receives the video pages of both searches and specials; the progress view is hidden for
     * every response.
     */
    override fun onResponse(call: Call<ItemList<VideoItem>>?, response: Response<ItemList<VideoItem>>?) {
        val progressWrapper = view?.findViewById<RelativeLayout>(R.id.progressWrapper)
        if (progressWrapper != null) {
            progressWrapper.visibility = View.GONE
        }

        val items = response?.body()
        // A null body skips the append; the loading flag is cleared and the empty view is shown
        // when nothing is listed yet.
        if (items is ItemList<*>) {
            hideEmptyView()
            appendItems(items as ItemList<VideoItem>)
        } else {
            scrollListener?.setLoading(false)
            if (listAdapter.itemCount == 0) {
                showEmptyView()
            }
        }
    }

    /**
     * Items already shown are kept; the empty view appears only while the list is still empty.
     */
    override fun onFailure(call: Call<ItemList<VideoItem>>?, t: Throwable?) {
        if (listAdapter.itemCount == 0) {
            showEmptyView()
        }
        val progressWrapper = view?.findViewById<RelativeLayout>(R.id.progressWrapper)
        if (progressWrapper != null) {
            progressWrapper.visibility = View.GONE
        }
    }

    /**
     * Results that arrive after the fragment is detached are dropped. An empty page removes the
     * scroll listener, so paging stops until a page-1 search adds it back. For example, with 40
     * items shown, an empty page 3 removes the listener and leaves the empty view hidden because
     * requestPage is 3.
     */
    private fun appendItems(items: ItemList<VideoItem>) {
        if (!isAdded) {
            return
        }

        if (items.hasItems()) {
            this.items.addAll(items.items)
        } else {
            scrollListener?.let { view?.findViewById<RecyclerView>(R.id.videoGallery)?.removeOnScrollListener(it) }
        }
        // The grid is built from the first page that arrives while a view exists, after the items
        // are added, so computeColumns and hasPosters see them.
        if (!gridInitialized && view != null) {
            setupGallery()
        }
        if (scrollListener != null) {
            scrollListener?.setLoading(false)
        }

        if (!items.hasItems() && requestPage == 1) {
            showEmptyView()
        }
        // The adapter holds the same list, so this refreshes it for both added and cleared items.
        listAdapter.notifyDataSetChanged()
    }

    fun showEmptyView() {
        val emptyview = view?.findViewById<TextView>(R.id.searchEmptyView)
        if (emptyview != null) {
            emptyview.visibility = View.VISIBLE
        }
    }

    fun hideEmptyView() {
        val emptyview = view?.findViewById<TextView>(R.id.searchEmptyView)
        if (emptyview != null) {
            // INVISIBLE keeps the empty view's layout space, unlike the GONE used for the progress
            // view.
            emptyview.visibility = View.INVISIBLE
        }
    }

    companion object

}
