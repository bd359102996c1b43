/*
 * Inflates the layout that shows video and keeps its root view and ExoPlayer PlayerView, which
 * PlayerFragment reads to attach the player and its click listener. Both are null until
 * onCreateView runs, and onDestroy drops the player view reference.
 */
package de.cyletra.vp2gen.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.exoplayer2.ui.PlayerView;

import de.cyletra.vp2gen.R;

public class PlayerViewFragment extends Fragment {
    public static final String TAG = "PlayerViewFragment";
    private PlayerView excaliburSimplePlayerView;

    private View videoRoot;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_player_view, container, false);
        videoRoot = view.findViewById(R.id.root);
        excaliburSimplePlayerView = (PlayerView) view.findViewById(R.id.player);
        return view;
    }

    public PlayerView getPlayerView() {
        return excaliburSimplePlayerView;
    }


    /**
     * The cast requires the view with id root to be a ViewGroup in the layout.
     */
    public ViewGroup getVideoRootView() {
        return (ViewGroup) videoRoot;
    }

    @Override
    public void onDestroy() {
        // Only the player view is cleared; videoRoot keeps its reference.
        excaliburSimplePlayerView = null;
        super.onDestroy();
    }

}
