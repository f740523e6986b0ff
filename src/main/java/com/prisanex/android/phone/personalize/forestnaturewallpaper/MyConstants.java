/*
 * Constants shared across the app: preference keys, the default slideshow interval and the ID
 * lists for the normal and new wallpaper groups.
 */
package com.prisanex.android.phone.personalize.forestnaturewallpaper;

/**
 * Preference keys and the app's wallpaper IDs, which name the images on the image server.
 */
public class MyConstants {

    /**
     * Holds a time in minutes as a long. AlarmReceiverTest moves it back by 48 * 60 so that
     * MainActivity schedules another alarm.
     */
    public static final String MyLocalNotificationTimeKey = "MyLocalNotificationTimeKey";
    /**
     * Seconds between pages of the slideshow, chosen on the Settings screen.
     */
    public static final String SlideshowIntervalKey = "SlideshowIntervalKey";
    /**
     * In seconds; used whenever no interval has been saved.
     */
    public static final int DefaultSlideshowInterval = 5;

    public static final int[] allNormalWallpapers = {
            1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20
    };

    /**
     * The first 6 are available from the first run; the alarm makes more available later.
     */
    public static final int[] allNewWallpapers = {
            101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 114, 115, 116
    };
}
