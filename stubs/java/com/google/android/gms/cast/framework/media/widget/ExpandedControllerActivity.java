// Stand-in for the Cast framework's ExpandedControllerActivity (not served for this build): the full-screen controls
// of what the stand-in cast device plays: the media's title and subtitle, the device and position, and play/pause.
package com.google.android.gms.cast.framework.media.widget;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

public class ExpandedControllerActivity extends AppCompatActivity {

    private final RemoteMediaClient.Callback statusCallback = new RemoteMediaClient.Callback() {
        @Override
        public void onStatusUpdated() {
            showStatus();
        }
    };
    private TextView title;
    private TextView status;
    private Button playPause;
    private RemoteMediaClient client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(0xFF263238);
        title = new TextView(this);
        title.setTextColor(0xFFFFFFFF);
        title.setTextSize(20);
        status = new TextView(this);
        status.setTextColor(0xFFB0BEC5);
        playPause = new Button(this);
        playPause.setOnClickListener(v -> {
            if (client != null) {
                client.togglePlayback();
            }
        });
        root.addView(title);
        root.addView(status);
        root.addView(playPause);
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CastSession session = CastContext.getSharedInstance(this).getSessionManager().getCurrentCastSession();
        client = session == null ? null : session.getRemoteMediaClient();
        if (client != null) {
            client.registerCallback(statusCallback);
        }
        showStatus();
    }

    @Override
    protected void onPause() {
        if (client != null) {
            client.unregisterCallback(statusCallback);
        }
        super.onPause();
    }

    private void showStatus() {
        MediaInfo media = client == null ? null : client.getMediaInfo();
        if (media == null) {
            // Nothing plays on a device any more.
            finish();
            return;
        }
        MediaMetadata metadata = media.getMetadata();
        title.setText(metadata == null ? media.getContentId() : metadata.getString(MediaMetadata.KEY_TITLE));
        CastSession session = CastContext.getSharedInstance(this).getSessionManager().getCurrentCastSession();
        long seconds = client.getApproximateStreamPosition() / 1000;
        status.setText(String.format("%s · %d:%02d", session == null ? "" : session.getDeviceName(), seconds / 60, seconds % 60));
        playPause.setText(client.isPlaying() ? "Pause" : "Play");
    }
}
