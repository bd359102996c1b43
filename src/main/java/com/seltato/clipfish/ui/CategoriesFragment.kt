package com.seltato.clipfish.ui

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.seltato.clipfish.FlavorConfig
import com.seltato.clipfish.R
import com.seltato.clipfish.adapter.BandAdapter
import com.seltato.clipfish.api.DevApi
import com.seltato.clipfish.api.model.ItemList
import com.seltato.clipfish.api.model.ItemListItem
import com.seltato.clipfish.api.model.Metachannel
import com.seltato.clipfish.api.model.MetachannelSpecial
import com.seltato.clipfish.api.model.SpecialList
import com.seltato.clipfish.api.model.VideoItem
import com.seltato.clipfish.interfaces.ItemListItemClickedListener
import com.seltato.clipfish.util.Session
import com.seltato.clipfish.util.TeaserDimension
import com.seltato.clipfish.util.Utils

import de.seltato.reporting.ReportingManager
import de.seltato.reporting.interfaces.AgofReportable
import de.seltato.reporting.interfaces.AnalyticsScreenReportable

import kotlinx.android.synthetic.main.plugin_category_list.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

class CategoriesFragment : BaseFragment(), BandAdapter.BandClickListener, ItemListItemClickedListener,
        AgofReportable, AnalyticsScreenReportable {

    /**
     * The reporting manager reads the IVW and AGOF categories from getTrackedScreenName and getAgofCategory.
     */
    override fun reportScreen() {
        ReportingManager.report(this)
    }

    private var adapter: BandAdapter? = null

    private var pendingRequests = 0
    private val items = java.util.ArrayList<ItemList<out ItemListItem>>()
    private val bandPositions = java.util.IdentityHashMap<ItemList<out ItemListItem>, Int>()


    private val devApi: DevApi by lazy {
        DevApi(Session.getApiKey(), FlavorConfig.getServerUrl())
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.plugin_category_list, container, false)
    }

    fun getAdapter(): BandAdapter? {
        return adapter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Retrieve a reference to this fragment if it has already been created
        val fragment = fragmentManager?.findFragmentByTag("CategoriesFragment")

        // The adapter and items survive view recreation. Metachannels are only fetched the first
        // time, and a recreated view just reattaches the existing adapter.
        if (adapter == null) {

            // Create a new adapter passing it the listeners and the previously created fragment
            adapter = BandAdapter(items, this, true, this, fragment)

            // Set size of the band adapter elements
            adapter?.setItemWidth(
                    TeaserDimension.calculateTeaserWidthFromFraction(context!!, R.dimen.teaser_8column))

            // Is network connected
            if (!Utils.isNetworkConnected(activity!!)) {
                Utils.showErrorDialog(activity)
            } else {

                // Show progress bar and initiate the download of metachannel list
                progressWrapper?.visibility = View.VISIBLE

                // Each callback touches progressWrapper through the view. A response that arrives
                // after the view is gone finds it null, and the safe call skips it.
                devApi.request().metachannels().enqueue(object : Callback<ItemList<Metachannel>> {
                    override fun onResponse(call: Call<ItemList<Metachannel>>?, response: Response<ItemList<Metachannel>>?) {

                        // An error status, an empty body or an empty list hides the progress bar,
                        // as a failure does, and loads nothing.
                        val channelList = response?.body()?.items
                        if (channelList == null || channelList.isEmpty()) {
                            progressWrapper?.visibility = View.GONE
                            return
                        }

                        // We received some valid metachannels, show them in a band view_main (one for each metachannel)
                        pendingRequests = channelList.size

                        for (j in 0 until channelList.size) {
                            // Retrieve all specials for this metachannel and place it in the band adapter
                            loadSpecialsOf(channelList[j], j) // For each metachannel load contained specials
                        }
                    }

                    override fun onFailure(call: Call<ItemList<Metachannel>>, t: Throwable) {
                        // An error occurred downloading metachannels
                        progressWrapper?.visibility = View.GONE
                    }

                })
            }
        }

        // Attach the adapter to the recycler view_main
        recyclerview.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)

        recyclerview.adapter = adapter

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity as AppCompatActivity).supportActionBar?.title = getString(R.string.categories_title)
    }

    /**
     * This returns the IVW category of the menu screen from the session's application config,
     * prepared for the current context.
     */
    override fun getTrackedScreenName(): String {
        val context = context

        val session = Session.getInstance(context)
        val config = session.config

        // IVW category of the menu screen
        val ivwMenu = config.getItems().getReporting().getIvwMenu()
        return Utils.prepareIvw(context, ivwMenu.category)
    }

    /**
     * This returns the AGOF category of the menu screen unchanged.
     */
    override fun getAgofCategory(): String {
        var session = Session.getInstance(context)
        val config = session.config

        // AGOF category of the menu screen
        val agofMenu = config.getItems().getReporting().getAgofMenu()
        return agofMenu.category
    }


    private fun loadSpecialsOf(metachannel: Metachannel, position: Int) {
        devApi.request().metachannel(metachannel.id).enqueue(object : Callback<ItemList<SpecialList>> {
            override fun onResponse(call: Call<ItemList<SpecialList>>, response: Response<ItemList<SpecialList>>) {
                // The progress bar is hidden on the first response of any metachannel, not after
                // all of them have returned.
                progressWrapper?.visibility = View.GONE

                val list = response.body()
                if (list != null && !list.items.isEmpty()) {

                    // Add the first downloaded special to the adapter
                    val adapterSpecial = list.items[0]

                    // The special takes the metachannel id as its specialId and keeps a link back
                    // to its parent metachannel.
                    adapterSpecial.setSpecialId(metachannel.id)
                    adapterSpecial.parentMetachannel = metachannel


                    // Add additional properties to include in the special
                    adapterSpecial.totalResults = list.totalResults
                    adapterSpecial.itemsPerPage = list.itemsPerPage
                    adapterSpecial.startIndex = list.startIndex

                    // Specials arrive in any order, so each is inserted after the bands of the
                    // metachannels before its own, which keeps the metachannels' order.
                    bandPositions[adapterSpecial] = position
                    items.add(items.count { bandPositions.getValue(it) < position }, adapterSpecial)

                    adapter?.notifyDataSetChanged()

                    // The count is lowered only when a non-empty special arrives. An empty or null
                    // body leaves it unchanged.
                    pendingRequests --
                }
            }

            override fun onFailure(call: Call<ItemList<SpecialList>>, t: Throwable) {
                Timber.e(t, "Error")
                progressWrapper?.visibility = View.GONE
                pendingRequests --

            }

        })
    }

    override fun onItemListItemClicked(itemListItem: ItemListItem) {
        if (!Utils.isNetworkConnected(activity)) {
            Utils.showErrorDialog(activity)
        } else {
            if (itemListItem is MetachannelSpecial) {
                // Only the category "serie" opens the special screen. Every other category plays
                // the first video of the special directly.
                val isSeries = itemListItem.getCategory() == "serie"

                if (isSeries) {
                    (activity as MainActivity).showSpecial(itemListItem)
                } else if (!isSeries) {
                    // We hit something which isn't a series, play first video from it
                    playFirstSpecialVideo(itemListItem)
                }
            }
        }
    }

    private fun playFirstSpecialVideo(item: ItemListItem?) {
        // Get the content id from the special
        val contentID = (item as MetachannelSpecial).getContentID()

        // Start an async download of the special content
        try {
            // Invoke service and register callback
            devApi.request().specialVideos(contentID).enqueue(object : Callback<ItemList<VideoItem>> {
                override fun onResponse(call: Call<ItemList<VideoItem>>, response: Response<ItemList<VideoItem>>) {
                    // Response codes between 200 and 300
                    if (response.isSuccessful) {
                        val itemList = response.body()


                        // A successful response with no items does nothing. No dialog is shown in
                        // that case.
                        if (itemList != null && itemList.hasItems()) {

                            // The first item of the returned list is the one that is played.
                            val videoItem = itemList.items[0] as VideoItem
                            playVideo(videoItem)

                        }
                    }
                }

                // A network failure logs the message and shows a message dialog with no text.
                override fun onFailure(call: Call<ItemList<VideoItem>>, throwable: Throwable) {
                    Timber.w("Error by getting the video from special%s", throwable.message)
                    Utils.showMessageDialog(activity, null)
                }
            })
        } catch (e: Exception) {
            Timber.w("Error by getting the video from special%s", e.message)
        }

    }

    /**
     * The video is started with its own IVW and AGOF values so that playback is reported.
     */
    private fun playVideo(item: ItemListItem?) {
        // Start the playback of the video
        if (item != null) {
            (activity as? MainActivity)?.playVideo(item as VideoItem, item.videoStartIvw, item.agofCode)
        }
    }

    override fun onBandItemClicked(itemList: ItemList<out ItemListItem>) {
        // Only SpecialList bands open a category. Any other band type is ignored.
        val specialList = (itemList as? SpecialList) ?: return
        (activity as MainActivity).showCategory(specialList)
    }

    /**
     * A long click behaves exactly like a normal click.
     */
    override fun onBandItemLongClicked(itemList: ItemList<out ItemListItem>) {
        val specialList = (itemList as? SpecialList) ?: return
        (activity as MainActivity).showCategory(specialList)
    }




    override fun onDestroyView() {


        super.onDestroyView()
    }



    companion object
}
