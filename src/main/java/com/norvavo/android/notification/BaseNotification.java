package com.norvavo.android.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.norvavo.android.R;
import com.norvavo.android.common.AppInfo;
import com.norvavo.android.util.Utils;

import ext.javax.inject.Inject;

/**
 * A notification of the host app whose actions come back to this receiver while it is shown.
 */
public abstract class BaseNotification extends BroadcastReceiver {
    /**
     * Shared by every SDK notification, upload included. A new id makes a new channel, and the old
     * one stays in the system settings.
     */
    static final String CHANNEL_ID = "applause";

    @Inject Context context;
    @Inject AppInfo appInfo;

    /**
     * Whether this receiver is registered. It is set on the first show and cleared on cancel, so
     * the receiver is registered at most once and unregistered only if registered.
     */
    boolean shown;

    abstract int getId();

    /**
     * The actions this notification sends back when tapped; the first is the tap on its body.
     */
    abstract String[] getActions();

    abstract Notification.Builder build(Notification.Builder builder);

    /**
     * Can be called again to refresh the notification; only the first call after a cancel
     * registers the receiver.
     */
    public void show() {
        if (!shown) {
            IntentFilter filter = new IntentFilter();
            for (String action : getActions()) {
                filter.addAction(action);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // From API 33 this flag keeps other apps from delivering these actions to the
                // receiver.
                context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(this, filter);
            }
            shown = true;
        }
        // getActions() must not be empty, or the index 0 read throws.
        Notification.Builder builder = newBuilder(context)
                .setContentTitle(appInfo.getName())
                .setContentIntent(actionIntent(getActions()[0]))
                .setOngoing(true);
        // notify with the same id replaces the shown notification instead of adding a second one.
        getManager(context).notify(getId(), build(builder).build());
    }

    /**
     * Also works when nothing is shown: the receiver is unregistered only if show registered it.
     */
    public void cancel() {
        getManager(context).cancel(getId());
        if (shown) {
            Utils.unregisterReceiverSafely(context, this);
            shown = false;
        }
    }

    PendingIntent actionIntent(String action) {
        // Limited to the host package, so the broadcast is not delivered to other apps.
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        // All actions share getId() as the request code. They still get distinct PendingIntents
        // because their actions differ. UPDATE_CURRENT refreshes the extras of an existing one.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
        return PendingIntent.getBroadcast(context, getId(), intent, flags | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    static NotificationManager getManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * A builder on the SDK's own channel, which is made on first use where the platform has
     * channels.
     */
    static Notification.Builder newBuilder(Context context) {
        // Creating a channel that already exists only updates its name; importance set earlier is
        // kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getManager(context).createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.applause_notification_channel), NotificationManager.IMPORTANCE_LOW));
            return new Notification.Builder(context, CHANNEL_ID);
        }
        return new Notification.Builder(context);
    }
}
