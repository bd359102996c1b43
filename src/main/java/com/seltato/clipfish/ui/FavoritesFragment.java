package com.seltato.clipfish.ui;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import com.seltato.clipfish.R;
import com.seltato.clipfish.api.model.config.Config;
import com.seltato.clipfish.util.Session;
import com.seltato.clipfish.util.Utils;
import com.seltato.clipfish.video.VideoItemTable;

/**
 * The favourites: the videos stored in the favourites table (added on the player screen).
 */
public class FavoritesFragment extends PersistentVideoListFragment {
    public static final String TAG = "FavoritesFragment";

    public FavoritesFragment() {
        // The two string resources go to the shared list screen as its message after clearing and
        // its question before clearing.
        super(R.string.favorites_cleared, R.string.favorites_clear_question);
    }

    @Override
    protected VideoItemTable getVideoItemTable() {
        return VideoItemTable.FAVORITES;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires an AppCompatActivity host; without an action bar the title is simply
        // left unset.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.nav_favorites);
        }
    }

    @Override
    public String getTrackedScreenName() {
        return Utils.prepareIvw(getContext(), getReporting().getIvwMenu().getFavorites());
    }

    @Override
    public String getAgofCategory() {
        return getReporting().getAgofMenu().getFavorites();
    }

    private Config.ConfigItems.ConfigReporting getReporting() {
        // The config is read from the session on every call, so a config set later is picked up.
        return Session.getInstance(getContext()).getConfig().getItems().getReporting();
    }
}
