package de.cyletra.vp2gen.broker;

import android.app.Activity;
import android.util.Log;

import de.cyletra.vp2gen.PluginBroker;
import de.cyletra.vp2gen.broker.trigger.ContentFinished;
import de.cyletra.vp2gen.broker.trigger.DwellSecond;
import de.cyletra.vp2gen.broker.trigger.EverySecond;
import de.cyletra.vp2gen.broker.trigger.NSATrigger;
import de.cyletra.vp2gen.broker.trigger.OnKeyDown;
import de.cyletra.vp2gen.broker.trigger.OnKeyUp;
import de.cyletra.vp2gen.broker.trigger.Percent;
import de.cyletra.vp2gen.broker.trigger.PlayerStopped;
import de.cyletra.vp2gen.broker.trigger.Prepare;
import de.cyletra.vp2gen.broker.trigger.Second;
import de.cyletra.vp2gen.broker.trigger.SecondsLeft;
import de.cyletra.vp2gen.broker.trigger.SurfacChanged;
import de.cyletra.vp2gen.broker.trigger.SurfaceClicked;
import de.cyletra.vp2gen.broker.trigger.VideoChanged;
import de.cyletra.vp2gen.broker.trigger.VideoFinished;
import de.cyletra.vp2gen.broker.trigger.VideoPlayerError;
import de.cyletra.vp2gen.broker.trigger.VideoSizeChanged;
import de.cyletra.vp2gen.core.CutlistController;
import de.cyletra.vp2gen.core.VideoPlayer;
import de.cyletra.vp2gen.model.meta.State;
import de.cyletra.vp2gen.ui.PlayerFragment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Static entry points that forward player events to the plugin broker, each tagged with a trigger
 * type and a BEFORE, ON or AFTER timing.
 */
public class EventDispatcher {

    private static final String TAG = "EventDispatcher";

    /**
     * Holds only static methods, so it is never instantiated.
     */
    private EventDispatcher() {

    }

    /**
     * Passes termination straight to the broker; nothing else is released here.
     */
    public static void terminate(PluginBroker broker) {

        broker.terminate();
    }

    /**
     * Dispatch "beforeVideoSizeChanged" event.
     *
     * @param broker Broker
     * @param player Player
     * @param cutlistController Cutlist Controller
     * @param playerState Player State
     */
    public static void dispatchBeforeVideoSizeChanged(PluginBroker broker,
            VideoPlayer player, CutlistController cutlistController, State playerState) {

        // BEFORE and AFTER share the VideoSizeChanged trigger, so plugins tell them apart by
        // timing alone.
        broker.execute(PluginBroker.When.ConditionTime.BEFORE, new VideoSizeChanged(), player,
                cutlistController, playerState);
    }

    /**
     * Dispatch "videoSizeChanged" event.
     *
     * @param broker Broker
     * @param player Player
     * @param cutlistController Cutlist Controller
     * @param playerState Player State
     */
    public static void dispatchVideoSizeChanged(PluginBroker broker,
            VideoPlayer player, CutlistController cutlistController, State playerState) {

        broker.execute(PluginBroker.When.ConditionTime.AFTER, new VideoSizeChanged(), player,
                cutlistController, playerState);
    }

    /**
     * Dispatch "tick" event.
     *
     * @param broker Broker
     * @param player Player
     * @param cutlistController Cutlist Controller
     * @param playerState Player State
     */
    public static void dispatchTick(PluginBroker broker, VideoPlayer player,
            CutlistController cutlistController, State playerState) {

        // One tick fans out to five trigger types in a fixed order: EverySecond, Percent, Second,
        // DwellSecond, SecondsLeft. Plugins that depend on one another's effects within a tick
        // rely on this order.
        broker.execute(PluginBroker.When.ConditionTime.ON,
                new EverySecond(), player, cutlistController, playerState);

        broker.execute(PluginBroker.When.ConditionTime.ON,
                new Percent(), player, cutlistController, playerState);
        broker.execute(PluginBroker.When.ConditionTime.ON,
                new Second(), player, cutlistController, playerState);
        broker.execute(PluginBroker.When.ConditionTime.ON,
                new DwellSecond(), player, cutlistController, playerState);
        broker.execute(PluginBroker.When.ConditionTime.ON,
                new SecondsLeft(), player, cutlistController, playerState);
    }

    /**
     * Dispatch "beforePreparePlayer" event.
     *
     * @param pluginBroker Broker
     * @param player Player
     * @param cutlistController cutlistController
     * @param autoStart autoStart
     * @param playerState Player State
     */
    public static void dispatchBeforePreparePlayer(final PluginBroker pluginBroker,
            final VideoPlayer player, final CutlistController cutlistController,
            final boolean autoStart, final State playerState) {

        // Runs on a new thread because the wait below blocks for up to five seconds, which must
        // not happen on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int registeredExecutorsCount = pluginBroker.getRegisteredExecutorsCount();
                // With no registered executors, preparePlayer() is never called from here. The
                // caller must handle that case itself.
                if (registeredExecutorsCount > 0) {

                    // Create a shared CountdownLatch for all threads that will be executed. This
                    // way, when all threads done their work the preparePlayer() can be called.
                    final CountDownLatch latch = new CountDownLatch(registeredExecutorsCount);
                    // Every registered executor is expected to count the latch down once. If one
                    // does not, the wait runs to its full timeout.
                    pluginBroker.execute(latch, PluginBroker.When.ConditionTime.BEFORE,
                            new Prepare(), player, cutlistController, playerState);

                    // The return value of await is ignored, so preparation goes ahead after the
                    // timeout even if some plugins have not finished.
                    try {
                        // Wait at most 5 seconds for the plugins.
                        latch.await(5, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        Log.e(TAG, "ThreadInterrupt in CountDownLatch", e);
                        // Restore the interrupted status
                        Thread.currentThread().interrupt();
                    } finally {

                        // Runs in finally, so the player is prepared after a normal wait, a
                        // timeout or an interrupt alike.
                        final PlayerFragment videoFragment = pluginBroker.getPlayerFragment();
                        Activity activity = videoFragment.getActivity();
                        // The fragment may already be detached or its activity closing by the time
                        // the wait ends; in that case preparation is skipped.
                        if (activity != null && !activity.isFinishing()) {

                            // preparePlayer touches the player and its views, so it is posted back
                            // to the UI thread.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    videoFragment.preparePlayer(autoStart);
                                }
                            });
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Lets dispatch methods that get no explicit state read it from the player, tolerating a null
     * player.
     */
    private static State getStateFromPlayer(VideoPlayer player) {

        return (player != null ? player.getState() : null);
    }

    /**
     * Dispatch "videoChanged" event.
     *
     * @param broker Broker
     * @param player Player
     * @param cutlistController Cutlist Controller
     */
    public static void dispatchVideoChanged(PluginBroker broker,
            VideoPlayer player, CutlistController cutlistController) {

        // The state here is read from the player at dispatch time instead of being passed in by
        // the caller.
        broker.execute(PluginBroker.When.ConditionTime.ON, new VideoChanged(), player,
                cutlistController, getStateFromPlayer(player));
    }

    /**
     * Dispatch "surfaceClicked" event.
     *
     * @param broker Broker
     * @param player Player
     * @param cutlistController Cutlist Controller
     */
    public static void dispatchSurfaceClicked(PluginBroker broker,
            VideoPlayer player, CutlistController cutlistController) {

        broker.execute(PluginBroker.When.ConditionTime.ON, new SurfaceClicked(), player,
                cutlistController, getStateFromPlayer(player));
    }

    /**
     * Dispatch "onKeyUp" event.
     *
     * @param broker Broker
     * @param player Player
     * @param cutlistController Cutlist Controller
     */
    public static void dispatchOnKeyUp(PluginBroker broker,
            VideoPlayer player, CutlistController cutlistController) {

        broker.execute(PluginBroker.When.ConditionTime.ON, new OnKeyUp(), player,
                cutlistController, getStateFromPlayer(player));
    }

    /**
     * Dispatch "onKeyDown" event.
     *
     * @param broker Broker
     * @param player Player
     * @param cutlistController Cutlist Controller
     */
    public static void dispatchOnKeyDown(PluginBroker broker,
            VideoPlayer player, CutlistController cutlistController) {

        broker.execute(PluginBroker.When.ConditionTime.ON, new OnKeyDown(), player,
                cutlistController, getStateFromPlayer(player));
    }

    /**
     * Dispatch "contentFinishedEvent" event.
     *
     * @param broker Broker
     * @param player Player
     * @param cutlistController Cutlist Controller
     */
    public static void dispatchContentFinishedEvent(PluginBroker broker,
            VideoPlayer player, CutlistController cutlistController) {

        broker.execute(PluginBroker.When.ConditionTime.ON, new ContentFinished(), player,
                cutlistController, getStateFromPlayer(player));
    }

    /**
     * Dispatch "surfaceChanged" event.
     *
     * @param broker Broker
     * @param player Player
     * @param cutlistController Cutlist Controller
     */
    public static void dispatchSurfaceChanged(PluginBroker broker,
            VideoPlayer player, CutlistController cutlistController) {

        // The trigger class name is spelled SurfacChanged in the trigger package.
        broker.execute(PluginBroker.When.ConditionTime.ON, new SurfacChanged(), player,
                cutlistController, getStateFromPlayer(player));
    }

    /**
     * Dispatch "beforeVideoFinished" event.
     *
     * @param broker Broker
     * @param player Player
     * @param cutlistController Cutlist Controller
     * @param playerState Player State
     */
    public static void dispatchBeforeVideoFinished(PluginBroker broker,
            VideoPlayer player, CutlistController cutlistController, State playerState) {

        broker.execute(PluginBroker.When.ConditionTime.BEFORE, new VideoFinished(), player,
                cutlistController, playerState);
    }

    /**
     * Dispatch "Error" event.
     *
     * @param broker Broker
     * @param player Player
     * @param cutlistController Cutlist Controller
     * @param playerState Player State
     */
    public static void dispatchError(PluginBroker broker,
            VideoPlayer player, CutlistController cutlistController, State playerState) {

        broker.execute(PluginBroker.When.ConditionTime.ON, new VideoPlayerError(), player,
                cutlistController, playerState);
    }

    /**
     * Dispatch "NSA" event.
     *
     * @param broker Broker
     * @param player Player
     * @param cutlistController Cutlist Controller
     * @param playerState Player State
     */
    public static void dispatchNSA(PluginBroker broker,
            VideoPlayer player, CutlistController cutlistController, State playerState) {

        broker.execute(PluginBroker.When.ConditionTime.ON, new NSATrigger(), player,
                cutlistController, playerState);
    }

    /**
     * Dispatch "stopEvent" event.
     *
     * @param broker Broker
     * @param player Player
     * @param cutlistController Cutlist Controller
     */
    public static void dispatchStopEvent(PluginBroker broker,
            VideoPlayer player, CutlistController cutlistController) {

        // The same PlayerStopped trigger serves both the stop and the before-stop events, split by
        // AFTER and BEFORE.
        broker.execute(PluginBroker.When.ConditionTime.AFTER, new PlayerStopped(), player,
                cutlistController, getStateFromPlayer(player));
    }

    /**
     * Dispatch "beforeStopEvent" event.
     *
     * @param broker Broker
     * @param player Player
     * @param cutlistController Cutlist Controller
     */
    public static void dispatchBeforeStopEvent(PluginBroker broker,
            VideoPlayer player, CutlistController cutlistController) {

        broker.execute(PluginBroker.When.ConditionTime.BEFORE, new PlayerStopped(), player,
                cutlistController, getStateFromPlayer(player));
    }

    /**
     * Dispatch "afterPrepared" event.
     *
     * @param broker Broker
     * @param player Player
     * @param cutlistController Cutlist Controller
     * @param playerState Player State
     */
    public static void dispatchAfterPrepared(PluginBroker broker,
            VideoPlayer player, CutlistController cutlistController, State playerState) {

        // The AFTER counterpart of the latch-guarded BEFORE Prepare dispatch. It runs
        // synchronously with no latch.
        broker.execute(PluginBroker.When.ConditionTime.AFTER, new Prepare(), player,
                cutlistController, playerState);
    }

    /**
     * Dispatch "afterVideoFinished" event.
     *
     * @param broker Broker
     * @param player Player
     * @param cutlistController Cutlist Controller
     * @param playerState Player State
     */
    public static void dispatchAfterVideoFinished(PluginBroker broker,
            VideoPlayer player, CutlistController cutlistController, State playerState) {

        broker.execute(PluginBroker.When.ConditionTime.AFTER, new VideoFinished(), player,
                cutlistController, playerState);
    }
}
