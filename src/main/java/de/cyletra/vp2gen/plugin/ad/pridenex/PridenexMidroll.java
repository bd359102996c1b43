/*
 * Requests midroll ads each time execute runs at a content position that has not been handled
 * before. The content position is sent as the insertion point. Returned ads are inserted one
 * position after the player's current position. When any ad's inventory type is not "inventory",
 * the batch is wrapped in optional in and out bumpers. The alreadyExecuted list persists across
 * calls, so each position is requested at most once per plugin instance.
 */
package de.cyletra.vp2gen.plugin.ad.pridenex;

import android.content.Context;
import android.util.Log;

import de.cyletra.vp2gen.core.CutlistController;
import de.cyletra.vp2gen.core.VideoPlayer;
import de.cyletra.vp2gen.exeption.InvalidConfigurationException;
import de.cyletra.vp2gen.model.AdVideo;
import de.cyletra.vp2gen.model.meta.State;

import java.util.ArrayList;
import java.util.List;

import se.pridenex.kit.adrequestor.AdRequestor;
import se.pridenex.kit.adrequestor.RequestSettings;
import se.pridenex.kit.model.Ad;

public class PridenexMidroll extends Pridenex {

    private static final String TAG = "PridenexMidrollPlugin";

    private final AdVideo inBumper;
    private final AdVideo outBumper;
    /**
     * True while an in bumper has opened the current batch; reset once the out bumper is placed.
     */
    private boolean isInBumperAdded;

    /**
     * Positions for which a request was already issued.
     */
    private final List<Integer> alreadyExecuted = new ArrayList<>();

    PridenexMidroll(Pridenex.Builder builder) {
        super(builder);
        Builder midrollBuilder = (Builder) builder;
        inBumper = midrollBuilder.inBumper;
        outBumper = midrollBuilder.outBumper;
    }

    @Override
    public void execute(final VideoPlayer player, final CutlistController cutlistController, State state) {
        // Replaces the base-class contentVideo so the metadata describes the sequence now playing.
        contentVideo = cutlistController.getContentVideoSequence().getVideo();
        final int playerPosition = contentVideo.getPosition();

        if (alreadyExecuted.contains(playerPosition)) {
            return;
        }

        // Returns before the position is recorded, so a later call at the same position can still
        // request.
        if (player == null) return;

        RequestSettings requestSettings = getRequestSettings("m");
        // The int position is widened to double for the request.
        requestSettings.setInsertionPoint((double) playerPosition);

        adRequestor.setInfoListener(PridenexMidroll.this);

        adRequestor.requestAds(createContentMetadata(), requestSettings, new AdRequestor.AdRequestListener() {
            @Override
            public void onComplete(List<Ad> list) {
                Log.d(TAG, "Got " + list.size() + " Midrolls");

                if (!list.isEmpty()) {
                    addAdVideos(list, cutlistController, player, inBumper, outBumper);
                }

                // Runs whether or not any ads came back.
                finished();
            }
        }, true);

        // Recorded right after the request is issued, not in the completion callback.
        alreadyExecuted.add(playerPosition);
    }

    private void addBumper(CutlistController cutlistController, AdVideo bumper, int position) {
        if (bumper != null) {
            cutlistController.addMidroll(bumper, position);
        }
    }

    /**
     * The cast truncates the player position to int.
     */
    private int getCurrentPlayerposition(VideoPlayer player) {
        return (int) player.getState().getPlayerState().getCurrentPosition();
    }

    /**
     * Every insert uses the current player position plus 1. For example, the ads [sponsor,
     * inventory] are placed as in bumper, sponsor, inventory, out bumper; an inventory-only batch
     * gets no bumpers.
     */
    private void addAdVideos(List<Ad> ads, CutlistController cutlistController, VideoPlayer player, final AdVideo inBumper, final AdVideo outBumper) {
        // The bumpers are optional: addBumper skips a missing one.
        if (ads.isEmpty() || cutlistController == null || player == null) {
            return;
        }

        for (Ad ad : ads) {
            // The in bumper goes before the first non-inventory ad only; the flag blocks repeats
            // within the batch.
            if (!ad.getInventoryType().equals("inventory") && !isInBumperAdded) {
                addBumper(cutlistController, inBumper, getCurrentPlayerposition(player) + 1);
                isInBumperAdded = true;
            }
            cutlistController.addMidroll(createAdVideo(ad, AdVideo.AdType.MIDROLL), getCurrentPlayerposition(player) + 1);
            Log.d(TAG, "Adtype: " + ad.getInventoryType());
        }

        // The out bumper follows all ads; clearing the flag lets the next batch open with an in
        // bumper again.
        if (isInBumperAdded) {
            addBumper(cutlistController, outBumper, getCurrentPlayerposition(player) + 1);
            isInBumperAdded = false;
        }
    }

    public static class Builder extends Pridenex.Builder<Builder> {
        private AdVideo inBumper;
        private AdVideo outBumper;

        public Builder(Context context) {
            super(context);
        }

        /**
         * The {@link AdVideo} that will be played at the beginning of an ad cluster.
         * @param inBumper ({@link AdVideo})
         * @return This
         */
        public Builder setInBumper(AdVideo inBumper) {
            // The argument must be non-null and carry the BUMPER characteristic; otherwise
            // InvalidConfigurationException is thrown. The same rule holds for setOutBumper.
            if (!AdVideo.Characteristic.BUMPER.equals(inBumper.getCharacteristic())) {
                throw new InvalidConfigurationException("Bumpers keep bumpin'...");
            }
            this.inBumper = inBumper;
            return this;
        }

        /**
         * The {@link AdVideo} that will be played at the end of an ad cluster.
         * @param outBumper ({@link AdVideo})
         * @return This
         */
        public Builder setOutBumper(AdVideo outBumper) {
            if (!AdVideo.Characteristic.BUMPER.equals(outBumper.getCharacteristic())) {
                throw new InvalidConfigurationException("Bumpers keep bumpin'...");
            }
            this.outBumper = outBumper;
            return this;
        }

        /**
         * Returns the base type, so callers lose the midroll type unless they cast.
         */
        public Pridenex build() {
            return new PridenexMidroll(this);
        }

        @Override
        protected Builder getThis() {
            return this;
        }
    }
}
