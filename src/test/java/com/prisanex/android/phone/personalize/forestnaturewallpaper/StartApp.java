/*
 * A Robolectric run that drives the app to its first screen and captures it. It has no server rule
 * of its own, so StandInServer's server must already be running. NATIVE graphics mode makes
 * drawing produce real pixels for the PNG.
 */
package com.prisanex.android.phone.personalize.forestnaturewallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisanex.android.phone.personalize.forestnaturewallpaper.activity.MainActivity;
import com.prisanex.android.phone.personalize.forestnaturewallpaper.activity.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start command runs this (it is no test of its own): it starts MainActivity as a
 * user would, lets the thumbnails load from the stand-in server, prints the toolbar title and the
 * texts on screen, and writes the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The result is ignored, so a screen without thumbnails is still printed and saved.
        StartTest.waitForThumbnails(activity.findViewById(R.id.recycler_view));
        // Picasso fades the images in.
        for (int i = 0; i < 8; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        View screen = activity.getWindow().getDecorView();
        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        printTexts(screen);

        // The bitmap matches the laid-out size of the decor view, so the whole window, toolbar
        // included, is drawn.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/screen.png");
    }

    private static void printTexts(View view) {
        // Hidden views and their children are skipped, so only visible texts print, in depth-first
        // order.
        if (!view.isShown())
            return;
        if (view instanceof TextView)
            System.out.println("Text: " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
