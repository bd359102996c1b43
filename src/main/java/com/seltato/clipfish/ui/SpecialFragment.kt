/*
 * Shows the video list for one Content item passed in the fragment arguments, with the item's id
 * used as the list url. The action bar title comes from the "title" argument. Reporting, the AGOF
 * category and the tracked screen name apply only when the content is a ReportableItem; otherwise
 * the last two return null.
 */
package com.seltato.clipfish.ui

import android.os.Bundle
import android.os.Parcelable
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import com.seltato.clipfish.R
import com.seltato.clipfish.api.model.Content
import com.seltato.clipfish.api.model.ReportableItem
import com.seltato.clipfish.ui.itemdecorators.BottomItemDecoration
import com.seltato.clipfish.ui.itemdecorators.SpacesItemDecoration
import com.seltato.clipfish.util.Utils
import de.seltato.reporting.ReportingManager
import de.seltato.reporting.interfaces.AgofReportable
import de.seltato.reporting.interfaces.AnalyticsScreenReportable

class SpecialFragment : VideoItemListFragment(), AgofReportable, AnalyticsScreenReportable {
    // The content object passed in the fragment arguments.
    private var content: Content? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Requires a Content parcelable under the "Content" key, because the non-null cast throws
        // when it is absent.
        content = arguments?.getParcelable<Parcelable>("Content") as Content

        // Both branches set url to the content id; only the ReportableItem branch also reports the
        // screen at creation.
        url = if (content is ReportableItem) {
            ReportingManager.report(this)
            content?.id.toString()
        } else {
            content?.id.toString()
        }
    }

    override fun setupGallery() {
        super.setupGallery()

        val allPosters = allPostersPresent
        // When all posters are present, only a 24px bottom margin is added; otherwise card spacing
        // decorates every item.
        if (allPosters) {
            this.view!!.findViewById<RecyclerView>(R.id.videoGallery)!!
                .addItemDecoration(BottomItemDecoration(context!!.resources.getDimension(R.dimen.margin_24_px).toInt()))
        } else if (!allPosters) {
            this.view!!.findViewById<RecyclerView>(R.id.videoGallery)!!
                .addItemDecoration(SpacesItemDecoration(context!!.resources.getDimension(R.dimen.card_decoration_padding).toInt()))
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val actionBar = (activity as AppCompatActivity).supportActionBar
        actionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowTitleEnabled(true)
            // A null "title" argument leaves the title null.
            it.title = arguments?.getString("title")
        }
    }

    override fun getAgofCategory(): String? = (content as? ReportableItem)?.getAgofCode()

    override fun getTrackedScreenName(): String? {
        return if (content is ReportableItem) {
            Utils.prepareIvw(context, content?.ivwTag)
        } else {
            null
        }
    }

    companion object
}
