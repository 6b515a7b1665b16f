/*
 * Launches the real Activity on Host's fake surface and lets the game's own thread run. It checks
 * that the thread reaches the menu with its sound playing, drawing onto the shared screen bitmap.
 * It also checks that pausing, stopping and destroying the surface unregisters the listener, ends
 * the thread and releases the intro player. The surface callbacks are called by hand in Android's
 * order: surfaceCreated, then surfaceChanged through Host.sized, then surfaceDestroyed.
 */
package com.game.bb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.view.WindowManager;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Start and leaving: the real game thread on the host's surface. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BbActivityTest {

    @Test
    public void startsFullScreenInPortraitAndRunsIntoTheMenu() throws Exception {
        BbActivity activity = Host.launch().get();
        // The AND with FLAG_FULLSCREEN is nonzero only when the window carries that flag.
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Orientation is read from the Activity's declared info, not from the current
        // configuration.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
                activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).screenOrientation);
        IndexPage page = activity.findViewById(R.id.indexPage);
        Object thread = page.getThread();
        // As on a phone: the thread starts on surfaceCreated, before the first size is known.
        page.surfaceCreated(page.getHolder());
        Host.sized(page);
        runsIntoTheMenu(thread);
        assertTrue(((MediaPlayer) Host.get(thread, "sound")).isPlaying());
        // The second test shows the thread is no longer alive after this call, so the pixels read
        // below are not being redrawn meanwhile.
        page.surfaceDestroyed(page.getHolder());
        // The PNG is only for a person to look at; the assertions read the bitmap itself, not the
        // file.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            Host.screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The menu art fills the field, scaled by 1.5 below a 40 pixel black bar.
        assertEquals(0xFF000000, Host.screen.getPixel(240, 20));
        assertEquals(0xFF203060, Host.screen.getPixel(240, 300));
    }

    @Test
    public void leavingStopsTheTiltReleasesTheSoundsAndEndsTheThread() throws Exception {
        ActivityController<BbActivity> controller = Host.launch();
        IndexPage page = controller.get().findViewById(R.id.indexPage);
        page.surfaceCreated(page.getHolder());
        Host.sized(page);
        MediaPlayer intro = (MediaPlayer) Host.get(page.getThread(), "sound");
        // pause() reaches onPause, which unregisters the listener whose absence is asserted below.
        controller.pause().stop();
        page.surfaceDestroyed(page.getHolder());
        assertFalse(shadowOf((SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE)).hasListener(controller.get()));
        assertFalse(page.getThread().isAlive());
        assertNull(Host.get(page.getThread(), "mp"));
        // END is the state a MediaPlayer enters once released, so the intro player read before
        // leaving must have been released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(intro).getState());
        // Coming back (restart, start, resume): the new surface starts a new thread, which runs the
        // intro into the menu.
        controller.restart().resume();
        page.surfaceCreated(page.getHolder());
        Host.sized(page);
        runsIntoTheMenu(page.getThread());
        page.surfaceDestroyed(page.getHolder());
    }

    /** Waits up to 30 s for the thread's intro to reach the menu (val 1). */
    private static void runsIntoTheMenu(Object thread) throws InterruptedException {
        // A wall-clock deadline rather than a tick count, because the real thread runs at its own
        // pace; polling every 20 ms ends the wait soon after val reaches 1.
        long end = System.currentTimeMillis() + 30000;
        while ((int) Host.get(thread, "val") != 1 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // Read once more after the loop, so a timeout fails here showing the last val rather than
        // passing silently.
        assertEquals(1, Host.get(thread, "val"));
    }
}
