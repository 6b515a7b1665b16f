/*
 * Tests each screen of the game by calling the thread's methods directly rather than letting it
 * run. Each test starts from a freshly launched Activity whose surface is only sized, never
 * created, so tick is what advances play. Touches are given in logical field points and mapped to
 * screen pixels, and tilts go through the Activity's registered listener. Game state is read and
 * forced with Host.get and Host.set. Outcomes are judged from val, the thread's fields, the
 * recorded strings and pixels of Host.screen.
 */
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
 * The game, driven tick by tick as run() drives it: updateN() then doDrawN() for the
 * screen in val. Touches go through IndexPage.onTouchEvent, tilts through BbActivity's listener.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IndexPageTest {
    private BbActivity activity;
    private IndexPage page;
    private IndexPage.IndexPageThread thread;
    private final List<String> texts = new ArrayList<>();
    /**
     * drawText does not call super, so strings never reach the bitmap but are kept for assertions;
     * every other drawing still lands on Host.screen.
     */
    private final Canvas canvas = new Canvas(Host.screen) {
        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
        }
    };

    @Before
    public void launch() {
        activity = Host.launch().get();
        page = activity.findViewById(R.id.indexPage);
        // The thread is fetched once; all later reflective reads and writes go to this object.
        thread = page.getThread();
        Host.sized(page);
    }

    private void tick(int n) throws Exception {
        for (int i = 0; i < n; i++) {
            // While val is 5, loop is given the current sound before the update, so play ticks
            // include it.
            if (val() == 5) thread.loop(sound());
            // val is read again for each call, so when an update changes it the draw is for the
            // new screen: the 51st level-screen tick runs update2, which sets 5, and then doDraw5.
            // getMethod finds only public methods, so every updateN and doDrawN must stay public.
            IndexPage.IndexPageThread.class.getMethod("update" + val()).invoke(thread);
            IndexPage.IndexPageThread.class.getMethod("doDraw" + val(), Canvas.class).invoke(thread, canvas);
        }
    }

    /** A touch at a logical point of the 320x480 field. */
    private void touch(int action, int x, int y) {
        // Example: logical (50, 400) lands at pixel (75, 640), since 50 * 1.5 = 75 and 40 + 400 *
        // 1.5 = 640.
        page.onTouchEvent(MotionEvent.obtain(0, 0, action, (float) (x * Host.SCALE), (float) (Host.TOP + y * Host.SCALE), 0));
    }

    private void tilt(float x) {
        SensorManager sensors = activity.getSystemService(SensorManager.class);
        // The event reaches BbActivity.onSensorChanged, so only x varies between tilts.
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
        // Setting val to 1 skips the intro's 101 ticks.
        Host.set(thread, "val", 1);
        touch(MotionEvent.ACTION_DOWN, 50, 400);
        // The jump test shows the player still falling after 52 ticks and resting at spY 282
        // twenty ticks later; the extra 20 cover that landing.
        tick(1 + 51 + 20);
    }

    /** Puts the row under the player (at x 150), above the ground; play runs until it lands. */
    private void landOn(int[] row) throws Exception {
        // Only the row's x and y change and its other entries stay as loaded, so what a landing
        // does depends on which row is passed.
        row[0] = 140;
        row[1] = 290;
        // spY 200 lifts the player above the moved row so that it falls onto it.
        Host.set(thread, "spY", 200);
        // The loop stops as soon as val leaves 5, with a 30-tick cap; the caller then asserts
        // which screen followed.
        for (int i = 0; i < 30 && val() == 5; i++) tick(1);
    }

    /** Moves enemy row 0 onto level 0's ground (top at y 320) at x. */
    private int[] enemyOnTheGroundAt(int x) {
        int[] enemy = rows("enemyArr")[0];
        enemy[0] = x;
        enemy[1] = 284;
        return enemy;
    }

    /** The enemy is dying, counted, and the player played on without losing a life. */
    private void assertKilledAndPlayGoesOn(int[] enemy) {
        assertTrue(enemy[6] > 0);
        assertEquals(1, field("deadEn"));
        assertEquals(5, val());
    }

    /** The end screen returns to the menu after 51 ticks; START then loads level 0 afresh. */
    private void menuThenANewGameWithThreeLives() throws Exception {
        // Both end screens, val 3 and val 4, go back to the menu after these ticks.
        tick(51);
        assertEquals(1, val());
        touch(MotionEvent.ACTION_DOWN, 50, 400);
        // 53 ticks: one to reach the level screen, 51 to load level 0, then one play tick.
        tick(53);
        assertEquals(5, val());
        assertEquals(0, field("bana"));
        // texts holds every string drawn since the test began, so this passes if any tick drew
        // that line.
        assertTrue(texts.contains("Life=3 Zombies=0"));
    }

    @Test
    public void introRunsAbout100TicksWithItsTrackIgnoringTapsThenShowsTheMenu() throws Exception {
        assertSame(((MediaPlayer[]) Host.get(thread, "mp"))[0], sound());
        touch(MotionEvent.ACTION_DOWN, 50, 400);
        // The tap before these ticks changes neither val nor fire2 during the intro; the 101st
        // tick is the one that moves to the menu.
        tick(100);
        assertEquals(0, val());
        assertTrue(sound().isPlaying());
        assertFalse((boolean) Host.get(thread, "fire2"));
        tick(1);
        assertEquals(1, val());
    }

    @Test
    public void menuMusicTogglesTheTrackOffButtonsDoNothingAndStartOpensTheLevelScreen() throws Exception {
        Host.set(thread, "val", 1);
        ShadowMediaPlayer player = shadowOf(sound());
        // Logical (160, 400) is the music button: each press, taken on the next update, switches
        // the volume between 0 and 1.
        touch(MotionEvent.ACTION_DOWN, 160, 400);
        tick(1);
        assertEquals(0f, player.getLeftVolume(), 0f);
        touch(MotionEvent.ACTION_DOWN, 160, 400);
        tick(1);
        assertEquals(1f, player.getLeftVolume(), 0f);
        // Two touches before a single tick; afterwards both the screen and the volume are
        // unchanged.
        touch(MotionEvent.ACTION_DOWN, 260, 400);
        touch(MotionEvent.ACTION_DOWN, 50, 200);
        tick(1);
        assertEquals(1, val());
        assertEquals(1f, player.getLeftVolume(), 0f);
        // (50, 400) is START: the next update moves val from 1 to 2.
        touch(MotionEvent.ACTION_DOWN, 50, 400);
        tick(1);
        assertEquals(2, val());
    }

    @Test
    public void levelScreenLoadsLevel0AfterItsTextAndTheNextLevelAfterItsImage() throws Exception {
        Host.set(thread, "val", 2);
        // During the first 50 ticks the loading text is drawn and val stays 2; the 51st update
        // loads level 0 and sets 5.
        tick(50);
        assertTrue(texts.contains("GAME IS LOADING..."));
        assertEquals(2, val());
        tick(1);
        assertEquals(5, val());
        assertEquals(0, field("bana"));
        // The end row of level 0 shows the level screen again, now with its image.
        Host.set(thread, "val", 2);
        texts.clear();
        tick(50);
        assertFalse(texts.contains("GAME IS LOADING..."));
        assertEquals(0xFF10A030, Host.screen.getPixel(240, 250));
        tick(1);
        assertEquals(5, val());
        assertEquals(1, field("bana"));
        assertEquals(0, rows("hinderArr")[0][0]);
    }

    @Test
    public void touchWalksUntilReleasedAndTiltWalksOutsideItsDeadZone() throws Exception {
        play();
        int bgX = field("bgX");
        // A held touch on the right scrolls bgX left by 2 per tick, so 10 ticks move it 20.
        touch(MotionEvent.ACTION_DOWN, 300, 100);
        tick(10);
        assertEquals(bgX - 20, field("bgX"));
        touch(MotionEvent.ACTION_UP, 300, 100);
        // After release, bgX stays put, so walking needs the touch held.
        tick(5);
        assertEquals(bgX - 20, field("bgX"));
        // A touch on the left scrolls the other way: 5 ticks at +2 bring bgX from bgX - 20 to bgX
        // - 10.
        touch(MotionEvent.ACTION_DOWN, 20, 100);
        tick(5);
        assertEquals(bgX - 10, field("bgX"));
        touch(MotionEvent.ACTION_UP, 20, 100);
        // Tilt -3 walks like the right-side touch (5 ticks, -10) and +3 like the left one (+10);
        // 1.5 lies inside the dead zone and leaves bgX still.
        tilt(-3f);
        tick(5);
        assertEquals(bgX - 20, field("bgX"));
        tilt(3f);
        tick(5);
        assertEquals(bgX - 10, field("bgX"));
        tilt(1.5f);
        tick(5);
        assertEquals(bgX - 10, field("bgX"));
    }

    @Test
    public void jumpStartsOnlyWhileStandingAndLandingOnAnEnemyKillsItAndBounces() throws Exception {
        Host.set(thread, "val", 1);
        touch(MotionEvent.ACTION_DOWN, 50, 400);
        // 52 ticks are START, the 51 loading ticks and one play tick, so the player is still in
        // the air.
        tick(52);
        // Still falling onto the ground: a jump tap is dropped.
        touch(MotionEvent.ACTION_DOWN, 300, 400);
        tick(1);
        assertFalse((boolean) Host.get(thread, "hoppa"));
        tick(20);
        // 282 is the player's resting spY on level 0's ground.
        assertEquals(282, field("spY"));
        // Standing, it rises 5, 5, 5, 4 (five ticks), 3 (ten ticks) and 2: 67 over 19 ticks.
        touch(MotionEvent.ACTION_DOWN, 300, 400);
        tick(1);
        // First rising tick: 282 - 5 = 277.
        assertEquals(277, field("spY"));
        tick(18);
        // After 1 + 18 = 19 ticks the rise is complete and hoppa is already false.
        assertEquals(282 - 67, field("spY"));
        assertFalse((boolean) Host.get(thread, "hoppa"));
        // These ticks bring the player back down before the stomp is set up.
        tick(30);
        // An enemy just below the player's feet: the player comes down on it.
        int[] enemy = enemyOnTheGroundAt(148);
        // spY 240 puts the player 42 above rest, directly over the enemy at x 148.
        Host.set(thread, "spY", 240);
        tick(5);
        assertKilledAndPlayGoesOn(enemy);
        // hoppa turning true again after the kill is the bounce.
        assertTrue((boolean) Host.get(thread, "hoppa"));
    }

    @Test
    public void batSwingsOnTheSideLastWalkedKillsAnEnemyInReachAndTheHudCountsIt() throws Exception {
        play();
        // A one-tick walk to the left makes left the side the bat swings on.
        touch(MotionEvent.ACTION_DOWN, 20, 100);
        tick(1);
        touch(MotionEvent.ACTION_UP, 20, 100);
        tick(1);
        // At x 118 the enemy stands to the left of the player.
        int[] enemy = enemyOnTheGroundAt(118);
        touch(MotionEvent.ACTION_DOWN, 50, 400);
        tick(1);
        // batInd reads 4 after the first swing tick; the kill shows on the next tick.
        assertEquals(4f, (float) Host.get(thread, "batInd"), 0f);
        tick(1);
        assertKilledAndPlayGoesOn(enemy);
        assertTrue(texts.contains("Life=3 Zombies=1"));
    }

    @Test
    public void anEnemysTouchCostsALifeAndReloadsTheSameLevel() throws Exception {
        play();
        // With no input the loop ends when val leaves 5 or after 200 ticks.
        for (int i = 0; i < 200 && val() == 5; i++) tick(1);
        assertEquals(6, val());
        // life counts losses while the screen shows what remains: 3 - 1 = 2, hence "Life=2" below.
        assertEquals(1, field("life"));
        tick(50);
        assertTrue(texts.contains("Life=2"));
        tick(1);
        assertEquals(5, val());
        assertEquals(0, field("bana"));
        assertEquals(240, field("spY"));
        // The reload restores level 0's starting positions: spY 240 and enemy row 0 at x 400.
        assertEquals(400, rows("enemyArr")[0][0]);
        // A deadly row under the feet and a zombie's touch on the same tick cost one life.
        int[] deadly = rows("hinderArr")[20];
        deadly[0] = 140;
        deadly[1] = 290;
        int[] enemy = rows("enemyArr")[0];
        enemy[0] = 150;
        enemy[1] = 254;
        Host.set(thread, "spY", 254);
        // Both hazards strike on this one tick, yet life goes only from 1 to 2.
        tick(1);
        assertEquals(2, field("life"));
        tick(51);
        assertEquals(5, val());
        assertEquals(0, field("bana"));
    }

    @Test
    public void obstaclesKillCarryAndFinish() throws Exception {
        play();
        // A deadly row under the player costs a life.
        landOn(rows("hinderArr")[20]);
        assertEquals(6, val());
        assertEquals(1, field("life"));
        // 51 ticks on the loss screen reload level 0, and one more is a play tick.
        tick(52);
        // A rising platform (row 17, limits 150 to 250) under the player carries it up.
        int[] platform = rows("hinderArr")[17];
        platform[0] = 140;
        platform[1] = 240;
        Host.set(thread, "spY", 200);
        // These ticks let the player settle on the platform before its top and spY are recorded.
        tick(3);
        int y = field("spY");
        int top = platform[1];
        // Both rise by 2 per tick: 10 ticks make the 20 asserted, so the player rides along.
        tick(10);
        assertEquals(top - 20, platform[1]);
        assertEquals(y - 20, field("spY"));
        // The end row finishes the level.
        landOn(rows("hinderArr")[6]);
        assertEquals(2, val());
        // bana is still 0 here; as in the level-screen test, the raise happens at the next load.
        assertEquals(0, field("bana"));
    }

    @Test
    public void theFourthLossIsGameOverThenTheMenuAndANewGameHasThreeLives() throws Exception {
        play();
        // With 3 losses already counted, this landing is the fourth.
        Host.set(thread, "life", 3);
        Host.set(thread, "deadEn", 4);
        landOn(rows("hinderArr")[20]);
        assertEquals(4, val());
        assertEquals(0xFFA01010, Host.screen.getPixel(240, 250));
        menuThenANewGameWithThreeLives();
    }

    @Test
    public void finishingLevel3CompletesTheGameThenTheMenuAndANewGameHasThreeLives() throws Exception {
        play();
        Host.set(thread, "bana", 2);
        Host.set(thread, "val", 2);
        // Entering the level screen with bana 2 counts as finishing level 2, so the load takes
        // bana to 3.
        tick(52);
        assertEquals(3, field("bana"));
        // life 2 means two losses so far, so the game is still on.
        Host.set(thread, "life", 2);
        Host.set(thread, "deadEn", 4);
        // Level 3's first moving platform rises and falls at the player's x: move it aside.
        rows("hinderArr")[15][0] = 400;
        landOn(rows("hinderArr")[23]);
        assertEquals(3, val());
        assertEquals(0xFFD0B000, Host.screen.getPixel(240, 250));
        menuThenANewGameWithThreeLives();
    }

    @Test
    public void hitTestCountsSharedEdgesOnXButNotABottomOnATop() {
        // Read as x, y, width and height for each box, the first case joins 10..30 with 30..40 at
        // x 30 and counts as a hit, while a width of 19 stops at 29 and misses. On y, a box 0..20
        // resting on 20..30 misses, yet one starting at 30 under a box ending at 30 hits.
        assertTrue(thread.hitTest(10, 0, 20, 10, 30, 0, 10, 10));
        assertTrue(thread.hitTest(40, 0, 20, 10, 30, 0, 10, 10));
        assertFalse(thread.hitTest(10, 0, 19, 10, 30, 0, 10, 10));
        assertFalse(thread.hitTest(0, 0, 10, 20, 0, 20, 10, 10));
        assertTrue(thread.hitTest(0, 30, 10, 20, 0, 20, 10, 10));
        assertTrue(thread.hitTest(0, 5, 10, 5, 0, 0, 10, 20));
    }

    @Test
    public void enemiesTurnAtTheirPatrolLimitsAndChaseThePlayerInTheirStretch() throws Exception {
        play();
        int[][] enemies = rows("enemyArr");
        // Row 9 patrols at y 134, above the player's reach: walking left past 100 turns it right.
        int[] patrol = enemies[9];
        // Index 0 is x, 8 and 9 are the stretch limits, and 10 is the direction, 0 for left and 1
        // for right; index 7 is checked after each turn.
        patrol[0] = 99;
        patrol[8] = 100;
        patrol[9] = 250;
        patrol[10] = 0;
        tick(1);
        assertEquals(1, patrol[10]);
        assertEquals(3, patrol[7]);
        // x 227 is enough to trigger the turn back at the 250 limit.
        patrol[0] = 227;
        tick(1);
        assertEquals(0, patrol[10]);
        assertEquals(0, patrol[7]);
        // Rows 0 and 1 share the player's ground and stretch (0 to 500): they close in by 6.
        enemies[0][0] = 300;
        enemies[1][0] = 50;
        // Coming from opposite sides, both move 6 toward the player in 4 ticks.
        tick(4);
        assertEquals(294, enemies[0][0]);
        assertEquals(56, enemies[1][0]);
        // Scrolled 300 to the left, row 0's stretch is -300 to 200: walking left, it turns to the player.
        enemies[0][8] = -300;
        enemies[0][9] = 200;
        enemies[0][0] = 60;
        enemies[0][10] = 0;
        tick(4);
        // The chase overrides the left-walking direction, so x rises from 60 to 66.
        assertEquals(66, enemies[0][0]);
    }
}
