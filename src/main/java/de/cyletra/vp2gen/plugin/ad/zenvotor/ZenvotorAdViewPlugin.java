/*
 * Connects a Zenvotor SDK ad view to the player fragment. On execute it finds the ad container and
 * ad view in the player layout, sets the SDK's static options and registers itself as listener. It
 * then queues a preroll, starts a midroll controller that polls the player position, or does both.
 * SDK callbacks pause the player when an ad starts and show the container when a slot starts; on
 * end or capping they hide the container and restart the player, with the player view shrunk to
 * 1x1 during the ad on Fire TV. Click-throughs go through a confirmation dialog, terminate stops
 * the midroll ticks, and destroy unregisters the listener.
 */
package de.cyletra.vp2gen.plugin.ad.zenvotor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import de.cyletra.vp2gen.R;
import de.cyletra.vp2gen.core.CutlistController;
import de.cyletra.vp2gen.core.VideoPlayer;
import de.cyletra.vp2gen.exeption.InvalidPluginConfigurationException;
import de.cyletra.vp2gen.model.ZenvotorAdCallBuilder;
import de.cyletra.vp2gen.model.meta.State;
import de.cyletra.vp2gen.plugin.AbstractPlugin;
import de.cyletra.vp2gen.ui.PlayerFragment;
import de.zenvotor.mobileSDK.ScAdInfo;
import de.zenvotor.mobileSDK.ScAdSequencingController;
import de.zenvotor.mobileSDK.ScAdVariants;
import de.zenvotor.mobileSDK.ScAdVariantsSupplier;
import de.zenvotor.mobileSDK.ScAdView;
import de.zenvotor.mobileSDK.ScConfigurator;
import de.zenvotor.mobileSDK.ScListener;
import de.zenvotor.mobileSDK.ScSdkCacheConfigurator;
import de.zenvotor.mobileSDK.ScSequencePositionSupplier;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;

/**
 * Instances can only be created through the nested Builder, because the constructor is private.
 */
public class ZenvotorAdViewPlugin extends AbstractPlugin
        implements ScListener {
    private static final String TAG = "ZenvotorAdViewPlugin";

    private final boolean isLiveStream;
    private final List<AdType> adTypeList;
    private final String adHeaderText;
    private final String cssUri;
    private final ZenvotorAdCallBuilder adCallBuilder;
    private final EnumMap<AdSeparatorType,String> adSeparator;
    private final int[] midrollCutlist;
    private final PlayerFragment playerFragment;
    private final Context context;
    private final boolean isFireTV;
    private final boolean useExtendetClickThru;
    /**
     * Created with no arguments, so it binds to the Looper of the thread that constructs the
     * plugin; the preroll setup is posted to that thread.
     */
    private final Handler handler = new Handler();

    private ScAdView adView;
    private FrameLayout adContainer;
    private ScAdSequencingController sequencingController;

    /**
     * Checks the required parts in order (context, fragment, ad call builder, ad type list) and
     * throws on the first one that is missing. Missing optional parts get empty defaults, so no
     * later call sees null for them.
     */
    private ZenvotorAdViewPlugin(Builder builder)throws InvalidPluginConfigurationException {
        //noinspection ConstantConditions
        if(builder.context==null){
            throw new InvalidPluginConfigurationException("Context should not be null");
        }
        this.context = builder.context;
        if(builder.playerFragment==null){
            throw new InvalidPluginConfigurationException("PlayerFragment should not be null");
        }
        this.playerFragment = builder.playerFragment;
        if(builder.adCallBuilder==null){
            throw new InvalidPluginConfigurationException("AdCallBuilder should not be null");
        }
        this.adCallBuilder = builder.adCallBuilder;
        if(builder.adTypeList==null){
            throw new InvalidPluginConfigurationException("AdTypeList should not be null");
        }
        this.adTypeList = builder.adTypeList;
        if(builder.adHeaderText==null){
            this.adHeaderText = "";
        }else{
            this.adHeaderText = builder.adHeaderText;
        }
        if(builder.cssUri==null){
            this.cssUri = "";
        }else{
            this.cssUri = builder.cssUri;
        }
        if(builder.adSeperator==null){
            // With an empty map, every separator getter below returns null, so prerolls run
            // without a bumper and midrolls without an opener or closer.
            this.adSeparator = new EnumMap<>(AdSeparatorType.class);
        }else{
            this.adSeparator = builder.adSeperator;
        }
        if(builder.midrollCutlist==null){
            // An empty cutlist still starts a midroll controller if MIDROLL is requested, but with
            // an empty sequence map.
            this.midrollCutlist = new int[0];
        }else{
            this.midrollCutlist = builder.midrollCutlist;
        }
        this.isLiveStream = builder.isLiveStream;
        this.useExtendetClickThru = builder.useExtendetClickThru;
        this.isFireTV = builder.isFireTV;
    }

    @Override
    public void execute(@Nullable VideoPlayer player,
                        CutlistController cutlistController,
                        State state) {
        // This must run before the next line, which dereferences the adView assigned here. The
        // layout must therefore contain scAdView when execute is called.
        initAdView();
        adView.addListener(this);
        // The player may be null here; initMidroll only reads it later, whenever the sequencing
        // controller asks for a position.
        initAdvertising(player);

    }


    /**
     * Stops the midroll ticks, which would otherwise run on after the player is gone.
     */
    @Override
    public void terminate() {
        super.terminate();
        // The controller exists only if execute ran with MIDROLL in the list, so terminate may
        // come first or without one.
        if (sequencingController != null) {
            sequencingController.stop();
        }
    }

    private void initAdvertising(VideoPlayer player){
        // The two checks are independent, so a list with both types sets up both. POSTROLL is
        // accepted by the enum but causes nothing here.
        if (adTypeList.contains(AdType.PREROLL)) {
            initPrerolls(isLiveStream);
        }
        if (adTypeList.contains(AdType.MIDROLL)) {
            initMidroll(player);
        }
    }

    private void initAdView(){
        createAdContainer();
        createAdView(adHeaderText,cssUri,useExtendetClickThru);
    }

    private void createAdContainer(){
        // The cast assumes that adViewContainer in the video root view is a FrameLayout.
        adContainer = (FrameLayout) playerFragment
                .getPlayerViewFragment()
                .getVideoRootView()
                .findViewById(R.id.adViewContainer);
    }

    private void createAdView(String headerText,
                               String cssUri,
                               boolean useExtendetClickThru){

        // The search starts at the container's root view, so scAdView is found anywhere in that
        // hierarchy, not only inside the container.
        adView = (ScAdView) adContainer.getRootView().findViewById(R.id.scAdView);

        if(adView!=null){
            adView.setAdHeaderText(headerText);
        }

        setDebugLog();
        // These are static SDK calls, applied again on every execute before any ad URL is posted.
        ScSdkCacheConfigurator.setUseLocalSdk(true);
        ScConfigurator.setLayoutUri(Uri.parse(cssUri));
        ScConfigurator.setUseExtendedClickThru(useExtendetClickThru);

    }

    private void initPrerolls(boolean isLiveStream){

        final String adCall = adCallBuilder.getAdCall(AdType.PREROLL);
        final String bumperUrl = getBumperUrlFromMap();

        // Both branches post the same ad call. A live stream puts the bumper URL in the second
        // ScAdVariants slot, and on-demand playback puts it in the third; midrolls use the first
        // two slots for opener and closer.
        if(isLiveStream){
            // Posting delays the SDK call until after execute returns, so the listener is already
            // registered when the ad loads.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    adView.setAdUrlWithVariants(adCall, new ScAdVariants(null, bumperUrl, null));
                    Log.d(TAG,"Preroll started");
                }
            });

        }else{
            handler.post(new Runnable() {
                @Override
                public void run() {
                    adView.setAdUrlWithVariants(adCall, new ScAdVariants(null, null, bumperUrl));
                    Log.d(TAG,"Preroll started");
                }
            });
        }
    }

    @Nullable
    public String getBumperUrlFromMap() {
        // The method returns null both when the key is absent and when it is mapped to null, since
        // EnumMap allows null values.
        if (adSeparator.containsKey(AdSeparatorType.BUMPER_URL)) {
            return adSeparator.get(AdSeparatorType.BUMPER_URL);
        }else {
            return null;
        }
    }


    private void initMidroll(final VideoPlayer player){

        final String openerUrl = getOpenerFromMap();
        final String closerUrl = getCloserFromMap();
        final String adUrl = adCallBuilder.getAdCall(AdType.MIDROLL);

        // Cut positions are widened to long keys, and every one maps to the same midroll ad call.
        // Duplicates collapse: the cutlist {300, 600, 300} gives the two keys 300 and 600.
        HashMap<Long, String> seqMap = new HashMap<>();
        for (int seqPos : midrollCutlist) {
            seqMap.put((long) seqPos, adUrl);
        }
        sequencingController = new ScAdSequencingController(adView, seqMap, new ScAdVariantsSupplier() {
            @NonNull
            @Override
            public ScAdVariants getVariantForSecond(long second) {
                // Every midroll slot gets the same opener and closer, whatever second is
                // requested.
                return new ScAdVariants(openerUrl, closerUrl, null);
            }
        }, new ScSequencePositionSupplier() {
            @Override
            public long supplyPosition() {
                // The position is read anew on each call rather than captured once, so the
                // controller always compares against the player's current state.
                return player.getState().getPlayerState().getCurrentPosition();
            }
        }).start();



    }

    @Nullable
    public String getOpenerFromMap() {

        if (adSeparator.containsKey(AdSeparatorType.OPENER)) {
            return adSeparator.get(AdSeparatorType.OPENER);

        }else {
            return null;
        }

    }

    @Nullable
    public String getCloserFromMap() {

        if (adSeparator.containsKey(AdSeparatorType.CLOSER)) {
            return adSeparator.get(AdSeparatorType.CLOSER);

        }else {
            return null;
        }

    }


    // Intentionally empty: no debug logging is configured for the SDK.
    private static void setDebugLog(){
    }

    @Override
    public void onPrefetchComplete(@NonNull ScAdView scAdView) {
        Log.d(TAG, "ScListener: onPrefetchCompleteCallback: ");
    }

    @Override
    public void onStartCallback(@NonNull ScAdView scAdView) {
        Log.d(TAG, "ScListener: onStartCallback: ");

        // The content player is paused as soon as the SDK reports that an ad has started;
        // onEndCallback and onCappedCallback restart it.
        playerFragment.getVideoPlayerControl().pause();

        if(isFireTV){

            // On Fire TV the player view is shrunk to 1x1 for the whole ad. Both end paths restore
            // it to MATCH_PARENT.
            FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(1, 1);
            playerFragment.getPlayerViewFragment().getPlayerView().setLayoutParams(fl);

        }

    }

    @Override
    public void onEndCallback(@NonNull ScAdView scAdView) {
        Log.d(TAG, "ScListener: onEndCallback: ");
        // The container is hidden again here; it was made visible in onEventCallback when the slot
        // started.
        adContainer.setVisibility(View.INVISIBLE);

        if(isFireTV){

            FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            playerFragment.getPlayerViewFragment().getPlayerView().setLayoutParams(fl);

        }
        
        playerFragment.startPlayer();

    }

    @Override
    public boolean onClickThru(@NonNull ScAdView scAdView, @Nullable String destination) {
        // A missing destination is rejected at once, while a real one waits for the user's choice
        // in the dialog. Both cases return true.
        if(destination != null){
            showAdClickDialog(destination);
        }else{
            adView.rejectClickThru();
        }
        return true;
    }

    @Override
    public void onCappedCallback(@NonNull ScAdView scAdView) {
        Log.d(TAG, "ScListener: onCappedCallback: ");
        adContainer.setVisibility(View.INVISIBLE);

        if(isFireTV){

            FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            playerFragment.getPlayerViewFragment().getPlayerView().setLayoutParams(fl);

        }

        playerFragment.startPlayer();

    }

    @Override
    public void onEventCallback(@NonNull ScAdView scAdView, @NonNull ScAdInfo scAdInfo) {
        // The null check comes first because equals is called on the type. Only the slot-start
        // event changes visibility; every other event is just logged.
        if (scAdInfo.getType()!=null && scAdInfo.getType().equals(ScAdInfo.Type.ON_AD_SLOT_STARTED)){
            adContainer.setVisibility(View.VISIBLE);
        }
        Log.d(TAG, "ScListener: onEventCallback: ");
    }


    /**
     * Handling open website
     *
     * @param dest String with url of destination
     */
    private void showAdClickDialog(final String dest) {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(context);

        dialog.setMessage("Webseite öffnen?")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The SDK is told the click-thru is accepted before the browser intent is
                        // launched with the destination URL.
                        adView.acceptClickThru();
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(dest));
                        context.startActivity(browserIntent);
                    }
                })
                .setNegativeButton("Abbrechen", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancel rejects the click-thru in the SDK and then dismisses the dialog.
                        adView.rejectClickThru();
                        dialog.cancel();
                    }
                });
        // show dialog
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

    /**
     * Undoes the listener registration made in execute. The null check covers destroy being called
     * before execute. The midroll controller is not stopped here; that happens in terminate.
     */
    public void destroy() {
        //noinspection ConstantConditions
        if(adView!=null){
           adView.removeListener(this);
        }
    }

    /**
     * Package-private and null until execute has run.
     */
    ScAdView getAdView(){
        return adView;
    }

    /**
     * @return player ad container
     */
    public FrameLayout getAdContainer() {
        return adContainer;
    }


    /**
     * The setters only store values. All validation and defaulting happen when build calls the
     * plugin constructor.
     */
    public static class Builder {

        private final Context context;
        private PlayerFragment playerFragment;
        private ZenvotorAdCallBuilder adCallBuilder;
        private List<AdType> adTypeList;
        private boolean isLiveStream;
        private String adHeaderText;
        private String cssUri;
        private boolean useExtendetClickThru;
        private EnumMap<AdSeparatorType, String> adSeperator;
        private int[] midrollCutlist;
        private boolean isFireTV;

        /**
         * The context is the only value taken at construction; the other required parts must be
         * set before build.
         */
        public Builder(@NonNull Context context){
            this.context = context;
        }

        public Builder setFragment(@NonNull PlayerFragment playerFragment) {
            this.playerFragment = playerFragment;
            return this;
        }


        public Builder setAdHeaderText(String headerText){
            this.adHeaderText = headerText;
            return this;
        }

        public Builder setCssUri(String cssUri){
            this.cssUri = cssUri;
            return this;
        }

        public Builder setUseExtendetClickThru(boolean extendetClick){
            this.useExtendetClickThru = extendetClick;
            return this;
        }

        public Builder setAdTypes(@NonNull List<AdType> adTypeList) {
            this.adTypeList = adTypeList;
            return this;
        }

        public Builder isLiveStream(boolean isLiveStream){
            this.isLiveStream = isLiveStream;
            return this;
        }

        public Builder setAdSeparator(EnumMap<AdSeparatorType, String> adSeparator){
            this.adSeperator = adSeparator;
            return this;
        }

        public Builder setAdCallBuilder(@NonNull ZenvotorAdCallBuilder adCallBuilder){
            this.adCallBuilder = adCallBuilder;
            return this;
        }

        public Builder setMidrollCutlist(int[] midrollCutlist){
            this.midrollCutlist = midrollCutlist;
            return this;
        }

        public Builder isFireTV(boolean isFireTV){
            this.isFireTV = isFireTV;
            return this;
        }

        /**
         * Each call builds a new plugin that keeps references to the builder's current list, map
         * and array rather than copies. It throws InvalidPluginConfigurationException if a
         * required part is missing.
         */
        public ZenvotorAdViewPlugin build() throws InvalidPluginConfigurationException {
            return new ZenvotorAdViewPlugin(this);
        }
    }

    public enum AdType {
        PREROLL,
        MIDROLL,
        POSTROLL
    }

    /**
     * Keys of the separator map: initMidroll uses OPENER and CLOSER, and initPrerolls uses
     * BUMPER_URL.
     */
    public enum AdSeparatorType{
        OPENER,
        CLOSER,
        BUMPER_URL,
    }
}
