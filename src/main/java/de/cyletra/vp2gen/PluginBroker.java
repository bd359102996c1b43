package de.cyletra.vp2gen;

import de.cyletra.vp2gen.broker.condition.AbstractCondition;
import de.cyletra.vp2gen.broker.trigger.NSATrigger;
import de.cyletra.vp2gen.broker.trigger.StateTrigger;
import de.cyletra.vp2gen.broker.trigger.Trigger;
import de.cyletra.vp2gen.core.CutlistController;
import de.cyletra.vp2gen.core.VideoPlayer;
import de.cyletra.vp2gen.model.meta.State;
import de.cyletra.vp2gen.plugin.AbstractPlugin;
import de.cyletra.vp2gen.plugin.PluginError;
import de.cyletra.vp2gen.ui.PlayerFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Registers plugins with specific conditions and executes them when those are met.
 */
public final class PluginBroker {
    private static final String TAG = "PluginBroker";
    private final List<Executor> registeredExecutor;
    private PlayerFragment playerFragment;

    public PluginBroker() {
        registeredExecutor = new ArrayList<>();
    }

    /**
     * Schedules the plugin for the execution when preconditions are met.
     *
     * @param plugin the plugin which should be registered
     * @return Executor see {@link Executor}
     */
    public Executor schedule(AbstractPlugin plugin) {
        Executor executor = new Executor(plugin);
        synchronized (registeredExecutor) {
            registeredExecutor.add(executor);
        }
        return executor;
    }

    /**
     * Method used to unregister the given plugin represented by executor from PluginBroker.
     *
     * @param plugin the plugin which should be removed
     */
    public void removeExecutor(AbstractPlugin plugin) {
        synchronized (registeredExecutor) {
            Iterator<Executor> iterator = registeredExecutor.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getPlugin() == plugin) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Every executor skipped for time, trigger or a failed condition counts the latch down once.
     * Every executed plugin counts it down once through its finished or aborted callback. A latch
     * sized to the executor count therefore reaches zero once all have been handled. One path
     * breaks this: a missing When or a null conditionTime skips the executor without
     * counting down.
     */
    private void internalExecute(CountDownLatch executionLatchTracker, When.ConditionTime conditionTime,
                                 Trigger trigger,
                                 VideoPlayer player,
                                 CutlistController cutlistController,
                                 State state)
    {
        List<Executor> hasToBeRemoved = new ArrayList<>();
        List<PluginError> errors = new ArrayList<>();

        synchronized (registeredExecutor) {
            executorLoop:
            for (Executor executor : registeredExecutor) {
                When when = executor.getWhen();
                // An executor whose once() or recurring() result was never configured has no time
                // and is ignored. Its When itself is null if neither method was called, and it is
                // ignored as well.
                if (when == null || when.conditionTime == null) {
                    continue;
                }

                if (!conditionTime.equals(when.conditionTime)) {
                    if (executionLatchTracker != null) {
                        executionLatchTracker.countDown();
                    }
                    continue;
                }

                Trigger registeredTrigger = when.getTrigger();

                // NSATriggers pass regardless of the given trigger
                if (!registeredTrigger.equals(trigger) && (!(registeredTrigger instanceof NSATrigger))) {
                    if (executionLatchTracker != null) {
                        executionLatchTracker.countDown();
                    }
                    continue;
                }

                // State and conditions are only checked when a player is given
                if (player != null && registeredTrigger instanceof StateTrigger) {
                    if (!((StateTrigger) registeredTrigger).match(state)) {
                        if (executionLatchTracker != null) {
                            executionLatchTracker.countDown();
                        }
                        continue;
                    }
                }

                if (player != null) {
                    Conditioner conditioner = when.getConditioner();
                    List<AbstractCondition> conditions = conditioner.getConditions();
                    for (AbstractCondition condition : conditions) {
                        if (!condition.isMet(state)) {
                            if (executionLatchTracker != null) {
                                executionLatchTracker.countDown();
                            }

                            continue executorLoop;
                        }
                    }
                }

                AbstractPlugin plugin = executor.getPlugin();
                if (executionLatchTracker != null) {
                    // The callback replaces any earlier one on the plugin. A plugin that never
                    // reports finished or aborted leaves the latch short by one.
                    plugin.setPluginExecutionCallback(new AbstractPlugin.PluginExecutionCallback() {
                        @Override
                        public void finished() {
                            executionLatchTracker.countDown();
                        }

                        @Override
                        public void aborted() {
                            executionLatchTracker.countDown();
                        }
                    });
                }

                // Plugins execute synchronously while the lock is held. A plugin that calls
                // schedule or removeExecutor from another thread blocks until this loop ends, and
                // one that modifies the list on this thread causes a
                // ConcurrentModificationException.
                plugin.execute(player, cutlistController, state);
                errors.addAll(plugin.consumeErrors());

                if (executor.isSingleExecutor()) {
                    hasToBeRemoved.add(executor);
                }
            }

            // Removal is deferred until after the loop because removing inside the for-each would
            // throw ConcurrentModificationException.
            for (Executor removeMe : hasToBeRemoved) {
                registeredExecutor.remove(removeMe);
            }

            for (PluginError error : errors) {
                // Collected errors are not handled yet
            }
        }
    }

    /**
     * Executes all registered plugins whose condition time, trigger and conditions match
     * the given arguments.
     *
     * @param executionLatchTracker CountDownLatch counted down for skipped and finished plugins
     * @param conditionTime        BEFORE, ON, AFTER
     * @param trigger              which Trigger occured e.g. StateTrigger.READY
     * @param player               the player itself. When triggered ON,BEFORE,AFTER
     *                             a plugin can access methods as seek().
     * @param cutlistController       over controlling the cutlist
     * @param state                the current state occurred
     */
    public void execute(CountDownLatch executionLatchTracker,
                        When.ConditionTime conditionTime,
                        Trigger trigger,
                        VideoPlayer player,
                        CutlistController cutlistController,
                        State state)
    {
        internalExecute(executionLatchTracker, conditionTime, trigger, player, cutlistController, state);
    }

    /**
     * Non CountDownLatch dependent case.
     *
     * @param conditionTime   BEFORE, ON, AFTER
     * @param trigger          which Trigger occured e.g. StateTrigger.READY
     * @param player          the player itself. When triggered ON,BEFORE,AFTER
     *                        a plugin can access methods as seek().
     * @param cutlistController  over controlling the cutlist
     * @param state           the current state occurred
     */
    public void execute(When.ConditionTime conditionTime, Trigger trigger,
                        VideoPlayer player,
                        CutlistController cutlistController,
                        State state) {
        internalExecute(null, conditionTime, trigger, player, cutlistController, state);
    }

    public PlayerFragment getPlayerFragment() {
        return playerFragment;
    }

    public void setPlayerFragment(PlayerFragment playerFragment) {
        this.playerFragment = playerFragment;
    }

    /**
     * Method used to determine if plugins are registered.
     *
     * @return the count of all registered executors. If a plugin is registered twice, the count = 2
     */
    public int getRegisteredExecutorsCount() {
        // Reads size without the lock, so the value may be stale while another thread schedules or
        // removes.
        return registeredExecutor != null ? registeredExecutor.size() : 0;
    }

    /**
     * Method used to force termination of all registered plugins.
     */
    public void terminate() {
        synchronized (registeredExecutor) {
            for (Executor executor : registeredExecutor) {
                final AbstractPlugin plugin = executor.getPlugin();
                if (plugin != null) {
                    plugin.terminate();
                }
            }
        }
    }

    /**
     * @return the currently registered executors.
     */
    List<Executor> getRegisteredExecutor() {
        // Returns the live list rather than a copy; callers must synchronize on it as this class
        // does.
        return registeredExecutor;
    }

    /**
     * Added Conditions are checked on BEFORE/ON/AFTER state of the given trigger.
     * If more than one condition is added, all of them must be met to execute the plugin.
     */
    public static final class Conditioner {
        private final List<AbstractCondition> conditions;

        private Conditioner() {
            conditions = new ArrayList<>();
        }

        /**
         * Repeated calls accumulate conditions rather than replacing them; calling with no
         * arguments adds nothing.
         */
        public void onlyIf(AbstractCondition... conditions) {
            Collections.addAll(this.conditions, conditions);
        }

        List<AbstractCondition> getConditions() {
            return conditions;
        }
    }

    public static final class When {
        private ConditionTime conditionTime;
        private Trigger trigger;
        private Conditioner conditioner;

        private When() { }

        /**
         * Each of on, before and after overwrites the trigger and time and starts a fresh
         * Conditioner, so only the last call takes effect and earlier conditions are dropped.
         */
        public Conditioner on(Trigger trigger) {
            this.trigger = trigger;
            conditionTime = ConditionTime.ON;
            conditioner = new Conditioner();
            return conditioner;
        }

        public Trigger getTrigger() {
            return trigger;
        }

        public Conditioner before(Trigger trigger) {
            this.trigger = trigger;
            conditionTime = ConditionTime.BEFORE;
            conditioner = new Conditioner();
            return conditioner;
        }

        public Conditioner after(Trigger trigger) {
            this.trigger = trigger;
            conditionTime = ConditionTime.AFTER;
            conditioner = new Conditioner();
            return conditioner;
        }

        ConditionTime getConditionTime() {
            return conditionTime;
        }

        Conditioner getConditioner() {
            return conditioner;
        }

        public enum ConditionTime {BEFORE, ON, AFTER}
    }

    public static final class Executor {
        private final AbstractPlugin plugin;
        private boolean executeOne = false;
        private When when;

        private Executor(AbstractPlugin plugin) {
            this.plugin = plugin;
        }

        /**
         * The executor is removed after its first execution in internalExecute. Calling
         * recurring() afterwards replaces the When but leaves executeOne true.
         */
        public When once() {
            executeOne = true;
            when = new When();
            return when;
        }


        public When recurring() {
            when = new When();
            return when;
        }

        boolean isSingleExecutor() {
            return executeOne;
        }

        When getWhen() {
            return when;
        }

        AbstractPlugin getPlugin() {
            return plugin;
        }
    }
}
