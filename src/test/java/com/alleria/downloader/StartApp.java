/*
 * Runs the app's start as a single Robolectric test with native graphics. It registers the media
 * store provider, launches Splash with a launcher intent and advances the main looper in 100 ms
 * steps until Splash starts another activity. It then builds that activity from the started intent
 * and lets it settle for 1 s. Finally it prints the activity's class, its action bar title and
 * every visible text, and draws its decor view into a 1080×1920 PNG.
 */
package com.alleria.downloader;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: launches Splash as the launcher would, runs its clock until the next
 * screen opens, prints that screen's visible texts and writes target/start-home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        TestHost.registerMediaStore();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Splash splash = Robolectric.buildActivity(Splash.class, launcher).setup().get();
        Intent next = null;
        // At most 100 steps of 100 ms, so the loop gives up after 10 s of looper time; it stops at
        // the first step where an intent has been started.
        for (int i = 0; i < 100 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = TestHost.next(splash);
        }
        assertNotNull("the splash opened no screen", next);
        // asSubclass throws ClassCastException if the started screen is not an AppCompatActivity;
        // buildActivity needs that concrete type.
        Class<? extends AppCompatActivity> type = Class.forName(next.getComponent().getClassName()).asSubclass(AppCompatActivity.class);
        AppCompatActivity screen = Robolectric.buildActivity(type, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View root = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        if (screen.getSupportActionBar() != null) System.out.println("Title: " + screen.getSupportActionBar().getTitle());
        for (String text : TestHost.texts(root)) System.out.println("Text: " + text);
        int width = 1080, height = 1920;
        // Measuring and laying out with EXACTLY specs gives the view tree its full size before
        // drawing; an unlaid-out decor view has no size and would draw nothing.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-home.png");
        // try-with-resources closes the stream even if compress throws; the target directory must
        // already exist or the FileOutputStream constructor fails.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }
}
