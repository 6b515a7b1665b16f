package com.game.bb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The game's jobs, driven tick by tick as run() drives them: updateN() then doDrawN() for the
 * screen in val. Touches go through IndexPage.onTouchEvent, tilts through BbActivity's listener.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IndexPageTest {
    private BbActivity activity;
    private IndexPage page;
    private IndexPage.IndexPageThread thread;
    private final List<String> texts = new ArrayList<>();
    private final Canvas canvas = new Canvas(Host.screen) {
        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
        }
    };

    @Before
    public void launch() {
        activity = Host.launch().get();
        page = (IndexPage) activity.findViewById(R.id.indexPage);
        thread = page.getThread();
        Host.sized(page);
    }

    private void tick(int n) throws Exception {
        for (int i = 0; i < n; i++) {
            if (val() == 5) thread.loop(sound());
            IndexPage.IndexPageThread.class.getMethod("update" + val()).invoke(thread);
            IndexPage.IndexPageThread.class.getMethod("doDraw" + val(), Canvas.class).invoke(thread, canvas);
        }
    }

    /** A touch at a logical point of the 320x480 field. */
    private void touch(int action, int x, int y) {
        page.onTouchEvent(MotionEvent.obtain(0, 0, action, (float) (x * Host.SCALE), (float) (Host.TOP + y * Host.SCALE), 0));
    }

    private void tilt(float x) {
        SensorManager sensors = (SensorManager) activity.getSystemService(SensorManager.class);
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(Host.accelerometer, new float[] {x, 0f, 9.8f}).build());
    }

    private int val() {
        return (int) Host.get(thread, "val");
    }

    private int field(String name) {
        return (int) Host.get(thread, name);
    }

    private MediaPlayer sound() {
        return (MediaPlayer) Host.get(thread, "sound");
    }

    private int[][] rows(String name) {
        return (int[][]) Host.get(thread, name);
    }

    /** From the menu, START and the level screen's 51 ticks load level 0; the player lands. */
    private void play() throws Exception {
        Host.set(thread, "val", 1);
        touch(MotionEvent.ACTION_DOWN, 50, 400);
        tick(1 + 51 + 20);
    }

    /** Puts the row under the player (at x 150), above the ground; play runs until it lands. */
    private void landOn(int[] row) throws Exception {
        row[0] = 140;
        row[1] = 290;
        Host.set(thread, "spY", 200);
        for (int i = 0; i < 30 && val() == 5; i++) tick(1);
    }

    @Test
    public void menuMusicTogglesTheTrackOffButtonsDoNothingAndStartOpensTheLevelScreen() throws Exception {
        Host.set(thread, "val", 1);
        ShadowMediaPlayer player = shadowOf(sound());
        touch(MotionEvent.ACTION_DOWN, 160, 400);
        tick(1);
        assertEquals(0f, player.getLeftVolume(), 0f);
        touch(MotionEvent.ACTION_DOWN, 160, 400);
        tick(1);
        assertEquals(1f, player.getLeftVolume(), 0f);
        touch(MotionEvent.ACTION_DOWN, 260, 400);
        touch(MotionEvent.ACTION_DOWN, 50, 200);
        tick(1);
        assertEquals(1, val());
        assertEquals(1f, player.getLeftVolume(), 0f);
        touch(MotionEvent.ACTION_DOWN, 50, 400);
        tick(1);
        assertEquals(2, val());
    }

    @Test
    public void finishingLevel3CompletesTheGameThenTheMenuAndANewGameHasThreeLives() throws Exception {
        play();
        Host.set(thread, "bana", 2);
        Host.set(thread, "val", 2);
        tick(52);
        assertEquals(3, field("bana"));
        Host.set(thread, "life", 2);
        Host.set(thread, "deadEn", 4);
        // Level 3's first moving platform rises and falls at the player's x: move it aside.
        rows("hinderArr")[15][0] = 400;
        landOn(rows("hinderArr")[23]);
        assertEquals(3, val());
        tick(51);
        assertEquals(1, val());
        touch(MotionEvent.ACTION_DOWN, 50, 400);
        tick(53);
        assertEquals(5, val());
        assertEquals(0, field("bana"));
        assertTrue(texts.contains("Life=3 Zombies=0"));
    }
}
