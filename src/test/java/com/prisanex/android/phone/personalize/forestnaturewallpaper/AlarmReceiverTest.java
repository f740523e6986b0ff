/*
 * Robolectric tests of the new-wallpapers alarm, from scheduling to the opened screen. Each test
 * starts with a fresh WallpapersManager. MainActivity's setup schedules the alarm, the shadow
 * AlarmManager fires it into AlarmReceiver, and the notification's saved intent starts
 * MainActivity again. StandInServer runs for the whole class so that thumbnails can load.
 */
package com.prisanex.android.phone.personalize.forestnaturewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.prisanex.android.phone.personalize.forestnaturewallpaper.activity.MainActivity;
import com.prisanex.android.phone.personalize.forestnaturewallpaper.activity.StartTest;
import com.prisanex.android.phone.personalize.forestnaturewallpaper.model.WallpapersManager;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    private ShadowAlarmManager alarms;

    /**
     * As a ClassRule, the server starts once before the first test and stops after the last.
     */
    @ClassRule
    public static final StandInServer server = new StandInServer();

    @Before
    public void firstRun() {
        // The manager outlives each test's application; make it anew from this test's preferences.
        MyApplication.getInstance().wallpapersManager = new WallpapersManager();
        // The shadow records alarms instead of scheduling them, so the tests can inspect and fire
        // them.
        alarms = shadowOf(MyApplication.getInstance().getSystemService(AlarmManager.class));
    }

    @Test
    public void alarmNotificationOpensNewScreenWithThatManyMoreWallpapers() throws Exception {
        WallpapersManager wallpapersManager = MyApplication.getInstance().wallpapersManager;
        Robolectric.buildActivity(MainActivity.class).setup();
        // With a fresh manager only the first 6 new wallpapers are available.
        assertEquals(6, wallpapersManager.availableNewWallpapers.size());

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The alarm must fire 48 hours from now. toMinutes truncates and some time passes before
        // this check, so a delta of 1 minute is allowed.
        assertEquals(48 * 60, TimeUnit.MILLISECONDS.toMinutes(alarm.getTriggerAtMs() - System.currentTimeMillis()), 1);
        // The count the alarm carries is read before firing, so the checks below work for any
        // value.
        int more = shadowOf(alarm.operation).getSavedIntent().getIntExtra("KEY_NEW_WALLPAPERS", 0);
        alarms.fireAlarm(alarm);
        // Idling the main looper runs the receiver's onReceive.
        shadowOf(Looper.getMainLooper()).idle();

        Notification notification = shadowOf(MyApplication.getInstance().getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals(MyApplication.getInstance().getString(R.string.notification_new_title), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(MyApplication.getInstance().getString(R.string.notification_new_text), notification.extras.getString(Notification.EXTRA_TEXT));
        // This is the intent a tap on the notification would start.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        // Starting MainActivity with that intent stands for the tap: the count arrives as
        // KEY_NEW_WALLPAPERS.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.newThumbsFragment.isVisible());
        // The manager and the grid both grow from 6 to 6 + more; for example, an alarm carrying 4
        // would give 10.
        assertEquals(6 + more, wallpapersManager.availableNewWallpapers.size());
        RecyclerView grid = activity.newThumbsFragment.getView().findViewById(R.id.recycler_view);
        assertEquals(6 + more, grid.getAdapter().getItemCount());
        // Waits for the grid's images to load from the server, and fails if they don't.
        assertTrue(StartTest.waitForThumbnails(grid));
    }

    @Test
    public void noSecondAlarmWithin48Hours() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // getNextScheduledAlarm also removes the alarm from the shadow's list, so the count below
        // sees only alarms scheduled after this point.
        alarms.getNextScheduledAlarm();
        Robolectric.buildActivity(MainActivity.class).setup();
        // A second start within 48 hours schedules nothing, because the saved time is still
        // recent.
        assertEquals(0, alarms.getScheduledAlarms().size());

        long minutes = MyApplication.getInstance().sharedPreferences.getLong(MyConstants.MyLocalNotificationTimeKey, 0);
        // Moving the saved time back by 48 * 60 minutes makes it two days old, so the third start
        // schedules an alarm again.
        MyApplication.getInstance().sharedPreferences.edit().putLong(MyConstants.MyLocalNotificationTimeKey, minutes - 48 * 60).apply();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, alarms.getScheduledAlarms().size());
    }

    @Test
    public void noNewBatchRemainsOnceAllNewAreAvailable() {
        WallpapersManager wallpapersManager = MyApplication.getInstance().wallpapersManager;
        // With 6 of 16 available, more remain, so another alarm should be set.
        assertTrue(wallpapersManager.shouldSetNotificationForNew());
        // Adding 16 − 6 = 10 makes all of them available, after which no further alarm should be
        // set.
        wallpapersManager.addToAvailableNew(MyConstants.allNewWallpapers.length - 6);
        assertFalse(wallpapersManager.shouldSetNotificationForNew());
    }
}
