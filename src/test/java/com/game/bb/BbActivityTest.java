package com.game.bb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.view.WindowManager;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The start: the real game thread on the host's surface, from the intro into the menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BbActivityTest {

    @Test
    public void startsFullScreenInPortraitAndRunsIntoTheMenu() throws Exception {
        BbActivity activity = Host.launch().get();
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
                activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).screenOrientation);
        IndexPage page = (IndexPage) activity.findViewById(R.id.indexPage);
        Object thread = page.getThread();
        // As on a phone: the thread starts on surfaceCreated, before the first size is known.
        page.surfaceCreated(page.getHolder());
        Host.sized(page);
        long end = System.currentTimeMillis() + 30000;
        while ((int) Host.get(thread, "val") != 1 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(1, Host.get(thread, "val"));
        assertTrue(((MediaPlayer) Host.get(thread, "sound")).isPlaying());
        page.surfaceDestroyed(page.getHolder());
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            Host.screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The menu art fills the field, scaled by 1.5 below a 40 pixel black bar.
        assertEquals(0xFF000000, Host.screen.getPixel(240, 20));
        assertEquals(0xFF203060, Host.screen.getPixel(240, 300));
    }
}
