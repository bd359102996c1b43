/*
 * Watches memory and locale changes while hooked and sends each one to the abstract client as a
 * small delta under the "system" key. A runnable on the main looper reads MemTotal and MemFree
 * from /proc/meminfo and compares them with the previous reading. It reports only the values that
 * changed, then reposts itself. A broadcast receiver reports the new locale name whenever the
 * locale changes. unhook unregisters the receiver and removes pending memory checks.
 */
package com.norvavo.android.conditions.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.protocol.JsonUtils;
import com.norvavo.android.protocol.model.BootstrapConfiguration;
import com.norvavo.android.util.Files;
import com.norvavo.android.util.Utils;

import java.io.File;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class SystemConditionWatcher {
    /**
     * Delay between memory polls in milliseconds, as passed to postDelayed.
     */
    public static final int MEMORY_PROBE_SYNC =  5*1000;

    Context context;

    Handler handler;

    MemoryInfoProvider memoryInfoProvider;
    MemoryInfo lastMemoryInfo;

    /**
     * Create a new instance with the specified context.
     *
     * @param context the context to use for calls that require it (can be the application context)
     */
    public SystemConditionWatcher(Context context) {
        this.context = context;
        // Bound to the main looper, so memory polls run on the main thread.
        handler = new Handler(Looper.getMainLooper());
        memoryInfoProvider = new MemoryInfoProvider();

        // Starts with empty strings, so the first poll differs from real readings and reports both
        // total and free.
        lastMemoryInfo = new MemoryInfo();
    }

    public void hook() {
        // schedule memory check
        handler.postDelayed(memoryChecker, 1000);
        context.registerReceiver(systemBroadcastReceiver, new IntentFilter(Intent.ACTION_LOCALE_CHANGED));
    }

    public void unhook() {
        Utils.unregisterReceiverSafely(context, systemBroadcastReceiver);
        // Removing the pending callback ends the polling loop, because each run continues only by
        // posting itself again.
        handler.removeCallbacks(memoryChecker);
    }

    /**
     * Polls memory state periodically
     */
    Runnable memoryChecker = new Runnable() {
        @Override
        public void run() {

            MemoryInfo memoryInfo = memoryInfoProvider.getMemoryInfo();
            JSONObject memoryTotals = new JSONObject();

            // Only changed fields enter the delta; e.g. if MemFree moves from "1000 kB" to "900
            // kB" and MemTotal stays the same, only free is sent.
            if (!lastMemoryInfo.free.equals(memoryInfo.free)) {
                JsonUtils.safePut(memoryTotals, "free", memoryInfo.free);
            }

            if (!lastMemoryInfo.total.equals(memoryInfo.total)) {
                JsonUtils.safePut(memoryTotals, "total", memoryInfo.total);
            }

            lastMemoryInfo = memoryInfo;

            // update the memory count
            if (memoryTotals.length() != 0) {
                JSONObject conditionJson = new JSONObject();
                JsonUtils.safePut(conditionJson, "memory", memoryTotals);

                JSONObject delta = new JSONObject();
                // The delta takes the shape {"system": {"memory": {...}}}, matching the "memory"
                // key used by SystemCondition.
                JsonUtils.safePut(delta, "system", conditionJson);
                DaggerInjector.get().getAbstractClient().putCondition(delta, BootstrapConfiguration.Filter.SYSTEM);
            }

            // reschedule
            handler.postDelayed(memoryChecker, MEMORY_PROBE_SYNC);
        }
    };

    /**
     * System Event Broadcast Receiver
     * Listens to ACTION_LOCALE_CHANGED
     */
    BroadcastReceiver systemBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the locale action is registered, but the action is checked again before the
            // delta {"system": {"locale": ...}} is built.
            if (intent.getAction().equals(Intent.ACTION_LOCALE_CHANGED)) {
                JSONObject conditionJson = new JSONObject();
                JsonUtils.safePut(conditionJson, "locale", Locale.getDefault().getDisplayName());

                JSONObject delta = new JSONObject();
                JsonUtils.safePut(delta, "system", conditionJson);
                DaggerInjector.get().getAbstractClient().putCondition(delta, BootstrapConfiguration.Filter.SYSTEM);
            }
        }
    };

    /**
     * Acquires the memory information from the system
     */
    static class MemoryInfoProvider {
        public MemoryInfo getMemoryInfo() {
            // Reads the file again on each call; a key absent from the map leaves that field null.
            Map<String, String> meminfo = Files.readMap(new File("/proc/meminfo"));

            MemoryInfo memoryInfo = new MemoryInfo();
            memoryInfo.total = meminfo.get("MemTotal");
            memoryInfo.free = meminfo.get("MemFree");

            return memoryInfo;
        }
    }

    static class MemoryInfo {
        public String total = "";
        public String free = "";
    }
}
