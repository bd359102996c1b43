/*
 * Feeds a RecyclerView grid with video teasers, optionally preceded by a header slot that shows
 * the currently selected video. The owner sets header, thumbnail shape, span count and dimension
 * mode through the setters before views are created, because onCreateViewHolder reads them to size
 * thumbnails. getItemAt turns adapter positions into list indices, and getItemViewType,
 * onBindViewHolder and activateItem all use that mapping. activateItem records the selected video
 * and refreshes position 0, so the header and the now-playing badges follow the selection. The
 * context captured in onCreateViewHolder is reused later during binding.
 */
package com.seltato.clipfish.adapter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v4.widget.TextViewCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.du.android.recyclerview.RecyclerViewAdapter
import com.seltato.clipfish.R
import com.seltato.clipfish.adapter.viewholder.VideoItemViewHolder
import com.seltato.clipfish.api.model.VideoItem
import com.seltato.clipfish.util.StringUtils
import com.seltato.clipfish.util.TeaserDimension

class VideoItemListAdapter(private val items: List<VideoItem>) : RecyclerViewAdapter<VideoItem, VideoItemViewHolder>() {

    companion object {
        /**
         * HEADER is returned for positions that resolve to no item and is inflated with the
         * ordinary list_item layout; TOP_ITEM marks the header slot.
         */
        private const val HEADER = 0
        private const val ITEM_SQUARE = 1
        private const val ITEM = 2
        private const val TOP_ITEM = 3
    }

    private var context: Context? = null
    /**
     * Set only by activateItem; it fills the header slot and decides which row shows the
     * now-playing badge.
     */
    private var selectedItem: VideoItem? = null
    private var showPosition: Boolean = false
    private var hasHeader: Boolean = false
    private var squareThumbnails: Boolean = false
    private var dimensionMode: Int = 0
    /**
     * Read when views are created: it is passed to the width calculation, and a value of 1 leaves
     * thumbnails at their layout size and gives the header half the header padding.
     */
    private var spanCount: Int = 2

    fun getItems(): List<VideoItem> {
        return items
    }

    fun setShowPosition(show: Boolean) {
        this.showPosition = show
    }

    fun setHasHeader(hasHeader: Boolean) {
        this.hasHeader = hasHeader
    }

    fun getHasHeader(): Boolean {
        return hasHeader
    }

    fun setSquareThumbnails(squareThumbnails: Boolean) {
        this.squareThumbnails = squareThumbnails
    }

    fun setDimensionMode(mode: Int) {
        this.dimensionMode = mode
    }

    fun getSpanCount(): Int {
        return spanCount
    }

    fun setSpanCount(count: Int) {
        this.spanCount = count
    }

    override fun getItemViewType(position: Int): Int {
        // Position 0 is the header slot whenever a header is enabled; any later position that maps
        // past the list falls back to HEADER.
        if (position == 0 && hasHeader)
            return TOP_ITEM
        else if (getItemAt(position) != null)
            return if (squareThumbnails) ITEM_SQUARE else ITEM
        else
            return HEADER
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoItemViewHolder {
        context = parent.context

        val layoutId: Int
        when(viewType) {
            ITEM -> layoutId = R.layout.list_item
            ITEM_SQUARE -> layoutId = R.layout.list_item_square
            TOP_ITEM -> layoutId = R.layout.list_item_top_item
            else -> layoutId = R.layout.list_item
        }

        // The width is truncated to whole pixels first, so the derived height is computed from the
        // same value the view is given.
        var width = TeaserDimension.calculateTeaserWidthForSpan(context!!, spanCount, dimensionMode).toInt().toFloat()
        var height: Float = 0f
        // Square mode uses a fixed ratio that makes the thumbnail taller than it is wide;
        // otherwise the height is 16:9, so a width of 320 gives a height of 180.
        if (squareThumbnails)
            height = width * 1.4708029f
        else
            height = width / 16 * 9

        val view = LayoutInflater.from(context).inflate(layoutId, parent, false)
        val viewHolder = VideoItemViewHolder(view)

        viewHolder.thumbnail?.apply {
            // With a single column the thumbnail keeps the size from its layout file.
            if (spanCount != 1) {
                val params = this.layoutParams

                params.width = width.toInt()
                params.height = height.toInt()
            }
        }

        return viewHolder
    }

    override fun onBindViewHolder(viewHolder: VideoItemViewHolder, position: Int) {
        val viewType = getItemViewType(position)

        if (viewType == TOP_ITEM) {
            // The header slot is given full width and wrapped height, and it only gets content
            // once a video has been selected.
            val layoutParams = GridLayoutManager.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            viewHolder.itemView.layoutParams = layoutParams
        }

        if (viewType == TOP_ITEM && selectedItem != null) {
            // Header
            if (spanCount == 1) {
                val padding = TeaserDimension.convertDimensionToDp(context!!, R.dimen.header_padding) / 2
                viewHolder.itemView.setPadding(padding, padding, padding, padding)
            }
            viewHolder.itemView.tag = true

            viewHolder.itemView.visibility = if (hasHeader) View.VISIBLE else View.GONE

            viewHolder.titleView.text = Html.fromHtml(selectedItem?.title ?: "")

            viewHolder.headerDescription?.text = selectedItem?.description ?: ""

            viewHolder.videoLength.text = StringUtils.formatDuration(context, selectedItem?.durationInSeconds ?: 0)

            // Tapping the header toggles the description between two lines and unlimited lines;
            // any other limit is reset to two.
            viewHolder.headerWrapper?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    viewHolder.headerDescription?.apply {
                        val lines = TextViewCompat.getMaxLines(this)
                        this.maxLines = if (lines == 2) Integer.MAX_VALUE else 2
                    }
                }
            })
        } else if (viewType != TOP_ITEM) {
            val item = getItemAt(position)
            item?.let { item ->
                viewHolder.videoGenre.text = item.genre

                viewHolder.titleView.text = Html.fromHtml(item.title)

                viewHolder.videoLength.text = StringUtils.formatDuration(context, item.durationInSeconds)

                viewHolder.nowPlayingBadge?.visibility = if (item == selectedItem) View.VISIBLE else View.GONE

                var imageUrl = item.imageUrl
                // Square tiles prefer the poster unless it is empty or the text "null" in any
                // letter case, and otherwise fall back to the teaser image.
                if (viewType == ITEM_SQUARE) {
                    val poster = item.posterUrl
                    if (poster.isNotEmpty() && !poster.equals("null", true))
                        imageUrl = item.posterUrl
                }
                // The displayed number is 1-based either way: without a header, position 0 shows
                // 1; with a header, the first item sits at position 1 and shows 1.
                var pos = position
                if (!hasHeader) pos++

                viewHolder.thumbnail?.let {

                    Glide.with(context!!)
                            .load(imageUrl)
                            .apply(RequestOptions().centerCrop().dontAnimate()
                                    .placeholder(ContextCompat.getDrawable(context!!, R.drawable.black_opacity_50)))
                            .into(it)
                }

                viewHolder.position?.apply {
                    if (showPosition) {
                        this.text = pos.toString()
                        this.visibility = View.VISIBLE
                    } else {
                        this.visibility = View.GONE
                    }
                }
            }
        }
    }

    override fun activateItem(position: Int) {
        // The base class runs first, then the item is looked up with the same header offset that
        // binding uses.
        super.activateItem(position)
        selectedItem = getItemAt(position)
        // "Reload" header since it actually is not part of the list
        if (selectedItem != null) {
            // Rebinding position 0 refreshes the header slot with the new selection.
            notifyItemChanged(0)
        }
    }

    private fun getItemAt(position: Int): VideoItem? {
        // With a header, positions above 0 are shifted down by one, so position 3 reads items[2],
        // while position 0 is left unchanged; indices outside the list give null.
        val pos = if (hasHeader && position > 0) position - 1 else position
        return if (pos > -1 && items.size > pos) items.get(pos) else null
    }

    override fun getItemCount(): Int {
        // An empty list yields no rows at all, so the header slot is not shown either.
        if (items.isEmpty())
            return 0

        return if (hasHeader) items.size + 1 else items.size
    }
}
