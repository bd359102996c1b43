/*
 * Builds and posts a system notification through a fluent Builder that collects title, text, icon,
 * tap intent and flags, then hands them all to NotificationCompat in show(). Each show() posts
 * under the fixed id 0, so a new notification replaces the one this class showed before. Entries
 * in the builder's action list become action buttons on the notification.
 */
package de.seltato.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.v4.app.NotificationCompat;

import java.util.ArrayList;
import java.util.List;

public class RTLiNotification {

    public static class Builder {


        private final Context context;

        @DrawableRes
        private int smallIconRes;
        private String title;
        private PendingIntent contentIntent;
        /**
         * Starts empty; show() turns each entry into one action button.
         */
        private List<NotificationAction> actions = new ArrayList<>();
        private String text;
        private boolean autoCancel;
        private boolean bigText;
        private boolean ongoing;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setSmallIcon(int smallIconRes) {
            this.smallIconRes = smallIconRes;
            return this;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            this.autoCancel = autoCancel;
            return this;
        }
        public Builder setContentIntent(PendingIntent intent) {
            contentIntent = intent;
            return this;
        }

        /**
         * Like setOngoing, this flag can only be switched on; a builder has no way to clear it
         * again.
         */
        public Builder setBigText() {
            bigText = true;
            return this;
        }

        public Builder setOngoing() {
            ongoing = true;
            return this;
        }

        public void show() {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setContentIntent(contentIntent)
                    .setAutoCancel(autoCancel)
                    .setOngoing(ongoing);

            if (smallIconRes != 0) {
                // Below Lollipop the same drawable is also decoded into a bitmap and set as the
                // large icon.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    Bitmap icon = BitmapFactory.decodeResource(context.getResources(),
                            smallIconRes);
                    builder.setLargeIcon(icon);
                }
                builder.setSmallIcon(smallIconRes);
            }


            for(NotificationAction action : actions) {
                builder.addAction(action.iconRes, action.title, action.intent);
            }

            // The big text style repeats the text so the full message shows when the notification
            // is expanded.
            if(bigText) {
                builder.setStyle(new NotificationCompat.BigTextStyle().bigText(text));
            }

            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // With the id fixed at 0, posting again updates the existing notification instead of
            // adding a second one.
            manager.notify(
                    0,
                    builder.build()
            );
        }
    }

    /**
     * Data read by show() for addAction: the button icon, its label and the intent fired when it
     * is tapped.
     */
    public class NotificationAction {
        @DrawableRes
        private int iconRes;
        private String title;
        private PendingIntent intent;
    }
}
