/*
 * Hosts SearchFragment under a toolbar with an up button and plays the videos it is asked to play
 * in ExoPlayerActivity. onResume locks the screen to portrait when Session does not allow
 * rotation. playVideo starts the player only when Session does not block playback of that item.
 */
package com.seltato.clipfish.ui

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import com.seltato.clipfish.R
import com.seltato.clipfish.api.model.VideoItem
import com.seltato.clipfish.interfaces.VideoItemListener
import com.seltato.clipfish.util.Session
import kotlinx.android.synthetic.main.activity_search.*

class SearchActivity : BaseActivity(), VideoItemListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        setupToolbar()

        // replace keeps a single SearchFragment in the container under the "SearchFragment" tag.
        supportFragmentManager.beginTransaction()
                .replace(R.id.searchContainer, SearchFragment(), "SearchFragment").commit()
    }

    override fun onResume() {
        super.onResume()
        val session = Session.getInstance(this)
        // Checked on each resume, so a changed setting applies when the user returns to this
        // screen.
        if (!session.isRotationAllowed()) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }
    }

    override fun playVideo(videoItem: VideoItem, callerIvw: String, callerAgof: String) {
        if (!Session.getInstance(this).isPlaybackBlocked(this, videoItem)) {
            val videoIntent = Intent(applicationContext, ExoPlayerActivity::class.java)
            val extras = Bundle()
            extras.putString("callerIvw", callerIvw)
            extras.putString("callerAgof", callerAgof)
            // The video goes in the "VIDEO" extra, and the caller's tracking codes go in
            // "callerIvw" and "callerAgof".
            videoIntent.putExtra("VIDEO", videoItem)
            videoIntent.putExtras(extras)
            startActivity(videoIntent)
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
    }
}
