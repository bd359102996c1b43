/*
 * Shows the specials of one metachannel in a grid and loads more of them from the server as the
 * user scrolls down. onViewCreated reads the SpecialList from the "Content" argument, sets up the
 * adapter, grid and scroll listener, then asks for page 1. After that, the scroll listener
 * advances requestPage and calls loadSpecials again whenever the list nears its end. The loading
 * flag and requestPage are shared by the listener and the network callbacks: loading blocks
 * overlapping requests and is cleared in both callbacks. A click on a special either opens it
 * through MainActivity or fetches its videos and plays the first one.
 */
package com.seltato.clipfish.ui

import android.content.res.Configuration
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.du.android.recyclerview.ItemTouchListenerAdapter
import com.seltato.clipfish.FlavorConfig
import com.seltato.clipfish.R
import com.seltato.clipfish.adapter.VerticalItemListItemAdapter
import com.seltato.clipfish.api.DevApi
import com.seltato.clipfish.api.model.ItemList
import com.seltato.clipfish.api.model.ItemListItem
import com.seltato.clipfish.api.model.MetachannelSpecial
import com.seltato.clipfish.api.model.SpecialList
import com.seltato.clipfish.api.model.VideoItem
import com.seltato.clipfish.interfaces.ItemListItemClickedListener
import com.seltato.clipfish.ui.itemdecorators.SpacesItemDecoration
import com.seltato.clipfish.util.Session
import com.seltato.clipfish.util.TeaserDimension
import com.seltato.clipfish.util.Utils
import de.seltato.reporting.ReportingManager
import de.seltato.reporting.interfaces.AgofReportable
import de.seltato.reporting.interfaces.AnalyticsScreenReportable
import de.seltato.reporting.interfaces.Reportable
import kotlinx.android.synthetic.main.category_fragment.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class CategoryFragment : BaseFragment(), ItemTouchListenerAdapter.RecyclerViewOnItemClickListener,
        ItemListItemClickedListener, AgofReportable, AnalyticsScreenReportable {
    private var specialList: SpecialList? = null
    /**
     * Set before a page request and cleared when the request answers or fails, so the scroll
     * listener does not start another page while one is pending.
     */
    private var loading = false;
    /**
     * Backing list shared with itemAdapter. Page 1 replaces its contents, later pages append to
     * it, and onItemClick indexes into it by adapter position.
     */
    private val items = ArrayList<ItemListItem>()
    /**
     * One-based page number sent to the metachannel call; the scroll listener advances it before
     * each further load.
     */
    private var requestPage = 1

    private val devApi: DevApi by lazy { DevApi(Session.getApiKey(), FlavorConfig.getServerUrl()) }

    /**
     * Built over items, so the adapter and the fragment work on the same list.
     */
    val itemAdapter: VerticalItemListItemAdapter by lazy { VerticalItemListItemAdapter(items) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.category_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setHasOptionsMenu(true)
        // May stay null; then loadSpecials requests nothing and the title and reporting values
        // fall back to null or empty.
        specialList = arguments?.getParcelable("Content")

        val spaceLinear = context?.resources?.getDimension(R.dimen.item_layout_margin)?.toInt() ?: 0
        recyclerview.addItemDecoration(SpacesItemDecoration(spaceLinear))

        recyclerview.adapter = itemAdapter
        recyclerview.setHasFixedSize(true)
        recyclerview.addOnItemTouchListener(
                ItemTouchListenerAdapter(recyclerview, this@CategoryFragment))

        val spanCount = columnCount()
        val layoutManager = GridLayoutManager(activity, spanCount)
        // The teaser width comes from the same span count as the grid, so each teaser fits one
        // column.
        itemAdapter.setItemWidth(TeaserDimension.calculateTeaserWidthForColumns(context!!, spanCount))
        recyclerview.layoutManager = layoutManager
        recyclerview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only downward scrolls can reach the end of the list, so upward and still scrolls
                // are ignored.
                if (dy > 0)
                {
                    val visibleItemCount: Int = layoutManager.childCount
                    val totalItemCount: Int = layoutManager.getItemCount()
                    val pastVisibleItems: Int = layoutManager.findFirstVisibleItemPosition()
                    
                    // The end is reached when first visible position plus visible count reaches
                    // the total; for example, first visible 46 with 4 visible out of 50 gives 50
                    // >= 50 and loads the next page.
                    if (!loading && (visibleItemCount + pastVisibleItems) >= totalItemCount)
                    {
                        loading = true
                        // Advanced before the request so loadSpecials sends the new page number.
                        requestPage++
                        loadSpecials()
                    }
                }
            }
        })

        // First load for page 1, with loading still false.
        loadSpecials()
    }

    /**
     * Phones get 2 columns; tablets get 3 in portrait and 4 in landscape.
     */
    private fun columnCount(): Int {
        val session = Session.getInstance(context)
        var columnCount = 2
        if (session.isTablet()) {
            columnCount = 3
            if (Session.getOrientation(activity!!) == Configuration.ORIENTATION_LANDSCAPE) {
                columnCount = 4
            }
        }
        return columnCount
    }

    private fun loadSpecials() {
        if (!Utils.isNetworkConnected(activity!!)) {
            Utils.showErrorDialog(activity)
            // The scroll listener set loading and advanced the page; undo both so the page is
            // asked for again once connected.
            if (loading) {
                requestPage--
                loading = false
            }
            return
        }

        // Set here as well so the first load, which the scroll listener did not start, also keeps
        // the listener from requesting.
        loading = true
        val specialId = specialList?.id

        // Nothing is requested when the argument held no special id.
        specialId?.let {
            progressWrapper?.visibility = View.VISIBLE
            // Asks for the current page with 50 entries per page; nothing is enqueued when
            // request() yields null.
            val callSpecialList = devApi.request()?.metachannel(it, requestPage, 50)
            callSpecialList?.enqueue(object : Callback<ItemList<SpecialList>> {
                override fun onResponse(call: Call<ItemList<SpecialList>>, response: Response<ItemList<SpecialList>>) {
                    progressWrapper?.visibility = View.GONE
                    // Only the first entry of the response holds the specials.
                    response.body()?.items?.firstOrNull()?.let { theSpecials ->
                        if (requestPage == 1) {
                            items.clear()
                        }
                        items.addAll(theSpecials.specials)
                        itemAdapter.notifyDataSetChanged()
                    }
                    // Cleared even when the body is empty, so a later scroll can request again.
                    loading = false
                }

                override fun onFailure(call: Call<ItemList<SpecialList>>, t: Throwable) {
                    progressWrapper?.visibility = View.GONE
                    // Only the flag is reset on failure; requestPage keeps the value the scroll
                    // listener gave it.
                    loading = false
                }
            })
        }
    }

    // Long clicks are not handled.
    override fun onItemLongClick(recyclerView: RecyclerView, view: View, position: Int) {
    }

    override fun onItemClick(recyclerView: RecyclerView, view: View, position: Int) {
        val item = items[position]
        // Clicks on items of any other type do nothing.
        if (item is MetachannelSpecial) {
            // Series open their own page, other specials play their first video
            if (item.category == "serie") {
                (activity as MainActivity).showSpecial(item)
            } else {
                loadSpecialVideos(item)
            }
        }
    }

    private fun loadSpecialVideos(item: ItemListItem) {
        // The cast throws for items that are not a MetachannelSpecial; onItemClick only passes
        // such items.
        val specialId = (item as MetachannelSpecial).contentID
        val callSpecialVideos = devApi.request()?.specialVideos(specialId)
        callSpecialVideos?.enqueue(object : Callback<ItemList<VideoItem>> {
            override fun onResponse(call: Call<ItemList<VideoItem>>, response: Response<ItemList<VideoItem>>) {
                // Unsuccessful responses and empty lists are dropped without a message, and only
                // the first video is played.
                if (response.isSuccessful) {
                    response.body()?.let {
                        if (it.hasItems()) {
                            playVideo(it.items[0])
                        }
                    }
                }
            }

            override fun onFailure(call: Call<ItemList<VideoItem>>, throwable: Throwable) {
                Timber.w("Error by getting video from special %s", throwable.message)
                Utils.showMessageDialog(activity, null)
            }
        })
    }

    /**
     * The as? cast turns this into a no-op when the fragment has no MainActivity host.
     */
    private fun playVideo(item: VideoItem) {
        (activity as? MainActivity)?.playVideo(item, item.videoStartIvw, item.agofCode)
    }

    override fun onItemListItemClicked(itemListItem: ItemListItem) {
        (activity as MainActivity).showSpecial(itemListItem as MetachannelSpecial)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Empty when there is no special list or parent metachannel.
     */
    override fun getAgofCategory(): String = specialList?.parentMetachannel?.agofCode ?: ""

    override fun getTrackedScreenName(): String {
        val ivwTag = specialList?.parentMetachannel?.ivwTag
        // Empty when no special list is set or buildIvwPixelUrl returns null.
        return Utils.buildIvwPixelUrl(context, ivwTag) ?: ""
    }

    /**
     * The action bar title is set from the special list read in onViewCreated, with an up button.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (context as AppCompatActivity).supportActionBar?.let { actionBar ->
            actionBar.title = specialList?.title
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun reportScreen() {
        ReportingManager.report(this)
    }

    companion object
}
