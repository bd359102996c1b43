package de.seltato.notification;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RTLiNotificationTest {

    @Test
    public void showPostsOneNotificationThatReplacesTheLast() {
        Context context = RuntimeEnvironment.getApplication();
        // This first notification must be replaced, not joined: the size of 1 below proves it.
        new RTLiNotification.Builder(context).setTitle("first").setText("old").show();
        new RTLiNotification.Builder(context).setTitle("New video").setText("Watch it now")
                .setSmallIcon(android.R.drawable.ic_dialog_info).setBigText().setAutoCancel(true).show();

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        Notification shown = shadowOf(manager).getNotification(0);
        assertEquals("New video", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Watch it now", shown.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        // Only the auto-cancel bit is checked, since other flags may be set too.
        assertEquals(Notification.FLAG_AUTO_CANCEL, shown.flags & Notification.FLAG_AUTO_CANCEL);
    }
}
