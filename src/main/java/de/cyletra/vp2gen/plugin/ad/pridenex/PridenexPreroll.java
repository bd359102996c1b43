package de.cyletra.vp2gen.plugin.ad.pridenex;

import android.content.Context;
import android.util.Log;

import de.cyletra.vp2gen.core.CutlistController;
import de.cyletra.vp2gen.core.VideoPlayer;
import de.cyletra.vp2gen.exeption.InvalidConfigurationException;
import de.cyletra.vp2gen.model.AdVideo;
import de.cyletra.vp2gen.model.meta.State;

import java.util.List;

import se.pridenex.kit.adrequestor.AdRequestor;
import se.pridenex.kit.adrequestor.RequestSettings;
import se.pridenex.kit.model.Ad;

/**
 * Requests preroll ads and adds them in order, with an optional bumper before the first sponsor ad
 * and an optional content bumper after all ads.
 */
public class PridenexPreroll extends Pridenex implements AdRequestor.OnInfoListener {

    private static final String TAG = "PridenexPrerollPlugin";

    private boolean bumperConsumed = false;

    private final AdVideo bumper;
    private final AdVideo contentBumper;

    protected PridenexPreroll(Pridenex.Builder builder) {
        super(builder);

        Builder prerollBuilder = (Builder) builder;
        bumper = prerollBuilder.bumper;
        contentBumper = prerollBuilder.contentBumper;
    }

    @Override
    public void execute(VideoPlayer player, final CutlistController cutlistController, final State state) {
        RequestSettings requestSettings = getRequestSettings("p");

        adRequestor.setInfoListener(PridenexPreroll.this);
        adRequestor.requestAds(createContentMetadata(), requestSettings, new AdRequestor.AdRequestListener() {
            @Override
            public void onComplete(List<Ad> list) {
                Log.d(TAG, "Got " + list.size() + " Prerolls");

                for (Ad ad : list) {

                    // The bumper is added at most once per plugin instance, since bumperConsumed
                    // is never reset, and only ahead of the first ad whose getVariant() is "sponsor".
                    if (!bumperConsumed && bumper != null) {
                        if (ad.getVariant() != null && ad.getVariant().equals("sponsor")) {
                            cutlistController.addPreroll(bumper);
                            bumperConsumed = true;
                        }
                    }

                    PridenexAdVideo adVideo = createAdVideo(ad, AdVideo.AdType.PREROLL);
                    cutlistController.addPreroll(adVideo);
                }

                // The content bumper is queued last, so it plays between the prerolls and the
                // content.
                if (shouldAddPreContentBumper(list)) {
                    Log.e(TAG, "shouldAddPreContentBumper true");
                    cutlistController.addPreroll(contentBumper);
                } else {
                    Log.e(TAG, "shouldAddPreContentBumper false");
                }

                finished();
            }
        }, true);
    }

    /**
     * True only when a content bumper is set and at least one ad has getVariant() equal to "spot_standard"
     * or "normal".
     */
    private boolean shouldAddPreContentBumper(List<Ad> adList) {
        if (contentBumper == null) {
            return false;
        }
        for (Ad ad : adList) {
            if (ad.getVariant() != null && (ad.getVariant().equals("spot_standard") || ad.getVariant().equals("normal"))) {
                return true;
            }
        }
        return false;
    }

    public static class Builder extends Pridenex.Builder<Builder> {
        private AdVideo bumper;
        private AdVideo contentBumper;

        public Builder(Context context) {
            super(context);
        }

        public Pridenex build() {
            return new PridenexPreroll(this);
        }

        /**
         * The {@link AdVideo} that will be played at the beginning of the first ad cluster.
         * @param bumper ({@link AdVideo})
         * @return This
         */
        public Builder setBumper(AdVideo bumper) {
            if (!AdVideo.Characteristic.BUMPER.equals(bumper.getCharacteristic())) {
                throw new InvalidConfigurationException("Bumpers keep bumpin'...");
            }
            this.bumper = bumper;
            return this;
        }

        /**
         * The {@link AdVideo} that will be played at the beginning of the content video.
         * @param contentBumper ({@link AdVideo})
         * @return This
         */
        public Builder setContentBumper(AdVideo contentBumper) {
            if (!AdVideo.Characteristic.BUMPER.equals(contentBumper.getCharacteristic())) {
                throw new InvalidConfigurationException("Bumpers keep bumpin'...");
            }
            this.contentBumper = contentBumper;
            return this;
        }

        @Override
        protected Builder getThis() {
            return this;
        }
    }
}
