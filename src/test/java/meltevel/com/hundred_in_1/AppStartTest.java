/*
 * Tests the application's startup under Robolectric, where onCreate has already run before each
 * test method. One test checks that startup saved a user to the local Parse server and set up
 * Parse's datastore, the Facebook utilities, the event bus and the image loader. The other test
 * checks that exactly one notification alarm is scheduled, then fires it and reads the posted
 * notification. Teardown clears static state so that the next test's startup can initialize
 * everything again.
 */
package meltevel.com.hundred_in_1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.parse.LocalParse;
import com.parse.ParseUser;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import meltevel.com.hundred_in_1.Utils.NotificationReceiver;
import meltevel.com.hundred_in_1.Utils.Utility;

/** The app as Robolectric starts it from the manifest; running this class is the app's start. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Parse and ImageLoader keep static state that outlives the application object, so both
        // are torn down after each test.
        LocalParse.reset();
        ImageLoader.getInstance().destroy();
    }

    @Test
    public void onCreateStartsTheApp() throws Exception {
        // The user is saved asynchronously, so await pumps the main looper until the user has an
        // objectId. The method reference evaluates getCurrentUser once, right here, so a current
        // user must already exist or this line throws.
        String userId = LocalParse.await(ParseUser.getCurrentUser()::getObjectId);
        JSONObject saved = LocalParse.call("GET", "users/" + userId, null);
        // One start counts as one run and stores a single email entry.
        assertEquals(1, saved.getInt("RunCount"));
        assertEquals("[\"Hundred in 1\"]", saved.getJSONArray("EmailIDs").toString());
        assertTrue(LocalParse.isLocalDatastoreEnabled());
        assertTrue(LocalParse.isFacebookInitialized());
        assertNotNull(HundredIn1Application.getBus());
        assertTrue(ImageLoader.getInstance().isInited());
    }

    @Test
    public void notificationAlarmShowsTheNotification() {
        ShadowAlarmManager alarms = shadowOf(context.getSystemService(AlarmManager.class));
        // Startup has already scheduled one alarm. Calling startNotificationAlarm again must still
        // leave one, because the matching PendingIntent replaces the existing alarm.
        assertEquals(1, alarms.getScheduledAlarms().size());
        Utility.startNotificationAlarm(context);
        assertEquals(1, alarms.getScheduledAlarms().size());

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
        assertEquals(NotificationReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // fireAlarm sends the broadcast, and idling the main looper delivers it to
        // NotificationReceiver before the notification is read.
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();

        Notification notification = shadowOf(context.getSystemService(NotificationManager.class))
                .getAllNotifications().get(0);
        assertEquals(context.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
    }
}
