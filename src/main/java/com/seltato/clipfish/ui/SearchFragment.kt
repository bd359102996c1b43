/*
 * Turns the inherited video list into a search screen. When the view is built, it takes the
 * session's default sort and switches the list into search mode. It then shows an already expanded
 * search field in the options menu. A query of at least two characters, once typing pauses for a
 * second, resets paging to page 1, becomes url and is passed to loadVideos. The one live
 * subscription sits in searchDisposable: it is replaced whenever the menu is rebuilt and is
 * disposed with the view.
 */
package com.seltato.clipfish.ui

import android.app.SearchManager
import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.jakewharton.rxbinding2.support.v7.widget.queryTextChangeEvents
import com.seltato.clipfish.R
import com.seltato.clipfish.util.Session
import com.seltato.clipfish.util.Utils
import de.seltato.reporting.ReportingManager
import de.seltato.reporting.interfaces.AgofReportable
import de.seltato.reporting.interfaces.AnalyticsScreenReportable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class SearchFragment : VideoItemListFragment(), AgofReportable, AnalyticsScreenReportable {

    private var searchView: SearchView? = null

    private var searchDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        val session = Session.getInstance(activity)
        sort = session.defaultSort

        enableSearchMode()

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only downward scrolls (dy > 0) take focus from the field, so the user can browse results
        // without the field holding focus; upward scrolls leave it as it is.
        view.findViewById<RecyclerView>(R.id.videoGallery)!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                if (dy > 0) {
                    searchView?.clearFocus()
                }
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        inflater?.inflate(R.menu.activity_search, menu)

        val searchManager = context!!.getSystemService(Context.SEARCH_SERVICE) as SearchManager

        val searchMenuItem = menu?.findItem(R.id.action_search_view)
        searchMenuItem?.isVisible = true

        searchView = searchMenuItem?.actionView as SearchView
        searchView?.let {
            val searchableInfo = searchManager.getSearchableInfo(activity!!.componentName)
            it.setSearchableInfo(searchableInfo)
        }
        // Un-iconifying expands the field at once, so the user can type without tapping an icon
        // first.
        searchView?.isIconified = false

        // The separate search icon is hidden because the expanded field takes its place.
        val searchIcon = menu!!.findItem(R.id.action_search_icon)
        searchIcon.isVisible = false

        // Disposing the old subscription first means a menu rebuild leaves one listener, not two,
        // so each query loads only once.
        searchDisposable?.dispose()
        searchDisposable = searchViewViewHandler()?.observeOn(AndroidSchedulers.mainThread())?.subscribe {
            // Every new query restarts at page 1, and the raw query text is used as the url for
            // loadVideos.
            requestPage = 1
            url = it?.queryText().toString()

            loadVideos(url, requestPage, requestItemsQuantity)
        }
    }

    /**
     * Handle if the seachfield received a change.
     */
    private fun searchViewViewHandler() = searchView?.queryTextChangeEvents()?.filter {
        // Queries shorter than two characters are dropped, so "a" emits nothing and "ab" passes.
        // debounce then waits one quiet second, so typing "abc" quickly gives one load, for "abc".
        // debounce emits on a background scheduler, which is why the subscriber observes on the
        // main thread.
        it.queryText().length >= 2
    }?.debounce(1, TimeUnit.SECONDS)

    /**
     * Up/home finishes the whole hosting activity.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean = when (item?.itemId) {
        android.R.id.home -> {
            activity?.finish()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val actionBar = (activity as AppCompatActivity).supportActionBar
        actionBar?.title = getString(R.string.title_activity_search)
    }

    override fun getTrackedScreenName(): String {
        val session = Session.getInstance(activity)
        return Utils.prepareIvw(activity, session.config.items.reporting.ivwMenu.search)
    }

    override fun getAgofCategory(): String {
        val session = Session.getInstance(context)
        return session.config.items.reporting.agofMenu.search
    }

    override fun onDataReset() {
        ReportingManager.report(this)
    }

    override fun onDestroyView() {
        // The subscription is disposed before super, so no pending debounced query can call
        // loadVideos after the view is gone.
        searchDisposable?.dispose()
        searchDisposable = null
        super.onDestroyView()
    }

    companion object
}
