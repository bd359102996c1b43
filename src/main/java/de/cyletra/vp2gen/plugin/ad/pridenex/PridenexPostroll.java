/*
 * Requests postroll ads with request type "po" through the shared AdRequestor. Each returned ad is
 * appended to the cutlist as a POSTROLL in the order the list gives, and then the plugin run is
 * finished.
 */
package de.cyletra.vp2gen.plugin.ad.pridenex;

import android.content.Context;
import android.util.Log;

import de.cyletra.vp2gen.core.CutlistController;
import de.cyletra.vp2gen.core.VideoPlayer;
import de.cyletra.vp2gen.model.AdVideo;
import de.cyletra.vp2gen.model.meta.State;

import java.util.List;

import se.pridenex.kit.adrequestor.AdRequestor;
import se.pridenex.kit.adrequestor.RequestSettings;
import se.pridenex.kit.model.Ad;

public class PridenexPostroll extends Pridenex {

    private static final String TAG = "VPPostrollPlugin";

    protected PridenexPostroll(Pridenex.Builder builder) {
        super(builder);
    }

    @Override
    public void execute(VideoPlayer player, final CutlistController cutlistController, State state) {

        // No insertion point is set; size and bitrate come from the base class.
        RequestSettings requestSettings = getRequestSettings("po");
        adRequestor.setInfoListener(PridenexPostroll.this);

        adRequestor.requestAds(createContentMetadata(), requestSettings, new AdRequestor.AdRequestListener() {
            @Override
            public void onComplete(List<Ad> list) {
                Log.d(TAG, "Got " + list.size() + " Postrolls");

                // Each ad is added even when its first creative is not linear and the video has no
                // URI.
                for (Ad ad : list) {
                    PridenexAdVideo adVideo = createAdVideo(ad, AdVideo.AdType.POSTROLL);
                    cutlistController.addPostroll(adVideo);
                }

                finished();
            }
        }, true);
    }

    public static class Builder extends Pridenex.Builder<Builder> {

        public Builder(Context context) {
            super(context);
        }

        /**
         * Sets no extra fields, so only the shared Pridenex settings apply.
         */
        public Pridenex build() {
            return new PridenexPostroll(this);
        }

        @Override
        protected Builder getThis() {
            return this;
        }
    }
}
