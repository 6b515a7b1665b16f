/*
 * Runs a side-scrolling platform game on an Android SurfaceView: the view passes surface
 * callbacks, touches and tilt readings to an inner thread that owns all game state. The thread
 * waits until setSurfaceSize has computed the scale, created the sound players and decoded the
 * bitmaps. After that, every pass locks the canvas, runs the update method for the current screen
 * value val at most once per 17 ms, and then draws that screen. Screens chain through val: intro
 * 0, menu 1, loading or level done 2, game completed 3, game over 4, play 5 and life lost 6. Game
 * logic works in a logical 320 by 480 space, and drawing multiplies by procPixel and adds the
 * letterbox margins. Touch handling runs on the UI thread and only sets plain fields that the next
 * tick reads.
 */
package com.game.bb;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;

/**
 * The view owns one IndexPageThread at a time. onTouchEvent and sensorMetod write that thread's
 * input fields directly, and the surface callbacks start, size and stop it.
 */
public class IndexPage extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Holds every piece of game state and does both logic and drawing on its own thread. The outer
     * view also reaches its fields through the thread reference, so input arrives as plain field
     * writes between ticks.
     */
    class IndexPageThread extends Thread {

        /**
         * Enemies killed since the last game over or game completion, shown as the Zombies count
         * on the play screen.
         */
        private int deadEn = 0;
        /**
         * Lives lost so far. The status line shows totLife minus this, so 3, 2, 1 and 0, and the
         * loss that takes it past totLife ends the game.
         */
        private int life = 0;
        private int totLife = 3;
        /**
         * musicOn is flipped by a menu touch, which also raises musicChange. update1 applies the
         * new volume once and clears the flag.
         */
        private boolean musicOn = true;
        private boolean musicChange = false;

        /**
         * Ticks since the animated obstacles last advanced a frame. They step each time this
         * reaches totNedRaknaHiInd, so every third tick.
         */
        private int nedRaknaHiInd = 0;
        private int totNedRaknaHiInd = 3;

        /**
         * The single background tile. Entries of bgArr index into this array.
         */
        private Bitmap[] bg = new Bitmap[1];
        /**
         * bgX is the logical x of the first tile and scrolls with the world each play tick. bgY is
         * never changed, so tiles are drawn at the top margin.
         */
        private int bgX = 0;
        private int bgY = 0;
        /**
         * Starting bgX for each of the four levels, copied by nyBana.
         */
        private int[] bgStartPosX = {-500, -500, -500, -500};
        /**
         * For each level, the bg index of twelve tiles laid side by side 320 logical units apart,
         * which gives 3840 units in all. Every entry starts at 0.
         */
        private int[][] bgArr = {new int[12], new int[12], new int[12], new int[12]};
        /**
         * The looping player used by loop and stopSound. setSurfaceSize points it at mp[0].
         */
        private MediaPlayer sound;
        /**
         * Players created from raw resources in setSurfaceSize. update5 plays slot 1 for a stomp,
         * slot 2 for a jump or for a kill by bat or shot, and slot 3 for a bat swing.
         */
        private MediaPlayer[] mp = new MediaPlayer[5];
        /**
         * Volatile, like the other two load flags, because run reads them on the game thread while
         * setSurfaceSize clears them from surfaceChanged.
         */
        private volatile boolean laddaMusik = true;
        /**
         * Eight intro frames, which doDraw0 picks according to introNr.
         */
        private Bitmap[] level0Intro = new Bitmap[8];
        /**
         * skott is the scaled shot bitmap. skottBredd and skottHojd keep its unscaled logical
         * size.
         */
        private Bitmap skott;
        private int skottBredd = 0;
        private int skottHojd = 0;

        /**
         * Live shots. update5 moves them, culls them and tests them against obstacles and live
         * enemies, and doDraw5 draws them. nyBana replaces the list with an empty one.
         */
        private ArrayList<Skott> skottList = new ArrayList<>();
        /**
         * Facing: 0 is right and 2 is left. Unlike riktning it survives ACTION_UP, and it chooses
         * the bat's side and frames.
         */
        private int forraRikt = 0;
        private volatile boolean laddaSkala = true;

        /**
         * Tick counter shared by the timed screens 2, 3, 4 and 6. Each screen leaves when the
         * counter passes totMellanBanaIndex, which takes 51 ticks or about 0.87 s at the 17 ms
         * step, and then sets it back to 0.
         */
        private int mellanBanaIndex = 0;
        private int totMellanBanaIndex = 50;

        /**
         * Cleared last in setSurfaceSize, after every bitmap has been decoded and scaled.
         */
        volatile boolean laddaBilder = true;
        private int menybild = 1;
        private int menyIndex = 0;
        private String test = "";

        /**
         * The level completed banner, shown on screen 2 between levels.
         */
        private Bitmap lc;

        /**
         * Control strip drawn over the bottom of the play screen. It is scaled to the full field
         * width and 130 logical units high and drawn at y 350.
         */
        private Bitmap styrdon;

        /**
         * Walk animation pacing. The frame flips each time this counter passes totSpAvstInd, so
         * every fifth tick while the player walks.
         */
        private int spAvstInd = 0;
        private int totSpAvstInd = 4;

        /**
         * Screen state that run dispatches on: 0 intro, 1 menu, 2 loading or level done, 3 game
         * completed, 4 game over, 5 play, 6 life lost.
         */
        private int val = 0;
        /**
         * Written with the canvas size in setSurfaceSize. Drawing reads mCanvasWidth and
         * mCanvasHeight.
         */
        private int cW = 0;
        private int cH = 0;
        /**
         * hoppa marks a jump in progress and turns gravity off. hoppaInt counts the jump's ticks,
         * and the jump ends once it passes totHoppaInt.
         */
        private boolean hoppa = false;
        private int hoppaInt = 0;
        private int totHoppaInt = 18;

        /**
         * fire is the jump input and fire2 the bat or menu-start input. Both are raised by touch
         * on the UI thread and consumed by the next tick. update5 clears both every tick, so a
         * press the tick cannot use is lost.
         */
        private boolean fire = false;
        private boolean fire2 = false;
        /**
         * Row index of the obstacle the player touched this tick, or -1. update5 resets it first,
         * then uses it for jumping, riding platforms and the deadly and goal obstacle types.
         */
        private int hinderKontakt = -1;
        /**
         * Nonzero once an enemy has touched the player without a stomp. update5 turns it into a
         * lost life, and only nyBana sets it back to 0.
         */
        private int spelareLever = 0;

        private int efterScen = 0;
        private int efterScenIndex = 0;
        private int efterScenTot = 100;

        private Paint pa = new Paint(Paint.ANTI_ALIAS_FLAG);

        /**
         * True until the first nyBana has filled widths and heights in both level tables from the
         * loaded bitmaps.
         */
        private boolean spelStart = true;

        /**
         * Screen pixels per logical unit. It is the smaller of width/320 and height/480, so the
         * whole 320 by 480 field fits on screen.
         */
        private double procPixel = 1;
        /**
         * Loop condition for run. The view sets it, and the game thread reads it.
         */
        private volatile boolean mRun = false;
        private SurfaceHolder mSurfaceHolder;
        private int mCanvasWidth = 0;
        private int mCanvasHeight = 0;

        /**
         * tidSkillnad is the time since the last update. forraTid moves only when an update
         * actually runs.
         */
        private long tidSkillnad = 0;
        /**
         * Screen-pixel left and right edges of the letterboxed field. They hold the logical 0 and
         * 320 until setSurfaceSize rewrites them.
         */
        private int marginalXinnan = 0;
        private int marginalXefter = 320;
        private long forraTid = 0;
        /**
         * Screen-pixel top and bottom edges of the field, rewritten the same way from 0 and 480.
         */
        private int marginalYinnan = 0;
        private int marginalYefter = 480;
        /**
         * Logical field edges, 0 to 320 and 0 to 480. The code tests obstacles, enemies and shots
         * against them to decide which are active or still alive.
         */
        private int marginalXinnanInnan = 0;
        private int marginalXefterInnan = 320;
        private int marginalYinnanInnan = 0;
        private int marginalYefterInnan = 480;
        /**
         * bakgrundBredd and bakgrundHojd are the logical field size and also the width of one
         * background tile. The XPP pair holds the same size in screen pixels.
         */
        private int bakgrundX = 0;
        private int bakgrundY = 0;
        private int bakgrundBredd = 320;
        private int bakgrundHojd = 480;
        private int bakgrundBreddXPP = 0;
        private int bakgrundHojdXPP = 0;
        private Resources mRes;
        /**
         * Time read at the start of the latest pass through run.
         */
        long nuTid = 0;

        /**
         * gc, go and lc are the game completed, game over and level completed banners.
         */
        private Bitmap gc;
        private Bitmap[] intro = new Bitmap[1];
        /**
         * Counts intro ticks. update0 moves to the menu once it reaches 100, and doDraw0 picks
         * frames from it.
         */
        private int introNr = 0;
        /**
         * Six bat frames: 0 to 2 face right and 3 to 5 face left. batBredd and batHojd keep their
         * unscaled sizes for hit tests.
         */
        private Bitmap bat[] = new Bitmap[6];
        private Bitmap go;
        private int batX = 0;
        private int batY = 0;
        /**
         * The bat frame is a float so the swing can pause. Through the int cast, 2.3 and 2.6 still
         * draw frame 2 and 5.5 draws frame 5, each for one tick, before the bat returns to rest at
         * 0 or 3.
         */
        private float batInd = 3f;
        private int[] batBredd = new int[6];
        private int[] batHojd = new int[6];

        /**
         * Level count. Finishing level antBanor-1 leads to the game completed screen.
         */
        private int antBanor = 4;
        /**
         * Current level, with -1 before the first one. nyBana adds one, so a lost life first
         * decrements it to replay the same level.
         */
        private int bana = -1;
        /**
         * Walking input: 0 is right, 1 is standing and 2 is left.
         */
        private int riktning = 1;
        private Bitmap spelare[] = new Bitmap[4];
        /**
         * Player frame: 0 and 1 walk right, 2 and 3 walk left.
         */
        private int ind = 1;

        /**
         * Player box in logical units. spBr and spHo are the unscaled sprite size, and spXorg is
         * the x that scrolling pins the player to every tick.
         */
        private int spX = 0;
        private int spY = 0;
        private int spBr = 0;
        private int spHo = 0;
        private int spXorg = 0;
        private int spYorg = 0;

        /**
         * Nine obstacle images. A row's column 4 plus its frame column 7 picks one, so an animated
         * row using image 7 alternates slots 7 and 8.
         */
        private int antHinder = 9;
        private Bitmap[] hinder = new Bitmap[antHinder];
        private int[] hinderBredd = new int[antHinder];
        private int[] hinderHojd = new int[antHinder];
        /**
         * Number of valid leading entries in hinderAktiv; entries past it are stale.
         */
        private int aktivaHinder = 0;
        /**
         * Points straight at one level's rows of the table below, so update5's moves change that
         * table in place. That is why nyBana restores columns 0, 1, 8 and 9 from columns 11 to 14
         * before every start.
         */
        private int[][] hinderArr;

        // 0=x, 1=y, 2=bredd, 3=hojd, 4=bild, 5=typ, 6=antal extra bilder, 7=bildindex,
        // 8/9=rörelsegränser, 10=rörelseriktning, 11-14=startvärden för 0, 1, 8, 9
        private int[][][] hinderArrTot = {
                //Bana0
                {
                        {0, 0, 0, 0, 6, 0, 0, 0, 0, 0, 0, -500, 320, 0, 0},
                        {0, 0, 0, 0, 6, 0, 0, 0, 0, 0, 0, 0, 320, 0, 0},
                        {0, 0, 0, 0, 6, 0, 0, 0, 0, 0, 0, 500, 320, 0, 0},
                        {0, 0, 0, 0, 6, 0, 0, 0, 0, 0, 0, 1000, 320, 0, 0},
                        {0, 0, 0, 0, 6, 0, 0, 0, 0, 0, 0, 1500, 320, 0, 0},
                        {0, 0, 0, 0, 6, 0, 0, 0, 0, 0, 0, 2000, 320, 0, 0},
                        {0, 0, 0, 0, 6, 2, 0, 0, 0, 0, 0, 2500, 320, 0, 0},
                        {0, 0, 0, 0, 5, 0, 0, 0, 0, 0, 0, -150, 170, 0, 0},
                        {0, 0, 0, 0, 5, 0, 0, 0, 0, 0, 0, 850, 170, 0, 0},
                        {0, 0, 0, 0, 5, 0, 0, 0, 0, 0, 0, 1200, 170, 0, 0},
                        {0, 0, 0, 0, 3, 0, 0, 0, 0, 0, 0, 500, 220, 0, 0},
                        {0, 0, 0, 0, 4, 0, 0, 0, 0, 0, 0, 200, 270, 230, 270},
                        {0, 0, 0, 0, 4, 0, 0, 0, 0, 0, 0, 200, 220, 0, 0},
                        {0, 0, 0, 0, 4, 0, 0, 0, 0, 0, 0, 300, 200, 250, 300},
                        {0, 0, 0, 0, 4, 0, 0, 0, 0, 0, 0, 400, 220, 0, 0},
                        {0, 0, 0, 0, 4, 0, 0, 0, 0, 0, 0, 1350, 200, 230, 270},
                        {0, 0, 0, 0, 4, 0, 0, 0, 0, 0, 0, 1450, 270, 0, 0},
                        {0, 0, 0, 0, 0, 3, 0, 0, 0, 0, 0, 775, 250, 150, 250},
                        {0, 0, 0, 0, 0, 3, 0, 0, 0, 0, 0, 1025, 250, 200, 280},
                        {0, 0, 0, 0, 0, 3, 0, 0, 0, 0, 0, 1125, 200, 170, 200},
                        {0, 0, 0, 0, 7, 1, 1, 0, 0, 0, 0, 750, 290, 0, 0},
                        {0, 0, 0, 0, 7, 1, 1, 0, 0, 0, 0, 1000, 290, 250, 300},
                        {0, 0, 0, 0, 7, 1, 1, 0, 0, 0, 0, 1100, 290, 0, 0},
                },
                //Bana1
                {
                        {0, 0, 0, 0, 6, 0, 0, 0, 0, 0, 0, 0, 320, 0, 0},
                        {0, 0, 0, 0, 6, 0, 0, 0, 0, 0, 0, 1000, 320, 0, 0},
                        {0, 0, 0, 0, 6, 0, 0, 0, 0, 0, 0, 1950, 170, 0, 0},
                        {0, 0, 0, 0, 6, 2, 0, 0, 0, 0, 0, 3150, 170, 0, 0},
                        {0, 0, 0, 0, 7, 1, 1, 0, 0, 0, 0, -400, 320, 0, 0},
                        {0, 0, 0, 0, 7, 1, 1, 0, 0, 0, 0, -300, 320, 0, 0},
                        {0, 0, 0, 0, 7, 1, 1, 0, 0, 0, 0, -200, 320, 0, 0},
                        {0, 0, 0, 0, 7, 1, 1, 0, 0, 0, 0, -100, 320, 0, 0},
                        {0, 0, 0, 0, 7, 1, 1, 0, 0, 0, 0, 500, 320, 0, 0},
                        {0, 0, 0, 0, 7, 1, 1, 0, 0, 0, 0, 600, 320, 0, 0},
                        {0, 0, 0, 0, 7, 1, 1, 0, 0, 0, 0, 700, 320, 0, 0},
                        {0, 0, 0, 0, 7, 1, 1, 0, 0, 0, 0, 800, 320, 230, 270},
                        {0, 0, 0, 0, 7, 1, 1, 0, 0, 0, 0, 900, 320, 0, 0},
                        {0, 0, 0, 0, 7, 1, 1, 0, 0, 0, 0, 1500, 320, 250, 300},
                        {0, 0, 0, 0, 7, 1, 1, 0, 0, 0, 0, 1600, 320, 0, 0},
                        {0, 0, 0, 0, 7, 1, 1, 0, 0, 0, 0, 1700, 320, 230, 270},
                        {0, 0, 0, 0, 7, 1, 1, 0, 0, 0, 0, 2700, 170, 0, 0},
                        {0, 0, 0, 0, 7, 1, 1, 0, 0, 0, 0, 2800, 170, 150, 250},
                        {0, 0, 0, 0, 7, 1, 1, 0, 0, 0, 0, 2900, 170, 200, 280},
                        {0, 0, 0, 0, 4, 0, 0, 0, 0, 0, 0, 200, 270, 170, 200},
                        {0, 0, 0, 0, 4, 0, 0, 0, 0, 0, 0, 200, 220, 0, 0},
                        {0, 0, 0, 0, 4, 0, 0, 0, 0, 0, 0, 1400, 245, 0, 0},
                        {0, 0, 0, 0, 0, 3, 0, 0, 0, 0, 0, 525, 220, 200, 250},
                        {0, 0, 0, 0, 0, 3, 0, 0, 0, 0, 0, 625, 240, 210, 260},
                        {0, 0, 0, 0, 0, 3, 0, 0, 0, 0, 0, 725, 230, 200, 240},
                        {0, 0, 0, 0, 0, 3, 0, 0, 0, 0, 0, 825, 250, 200, 250},
                        {0, 0, 0, 0, 0, 3, 0, 0, 0, 0, 0, 925, 220, 180, 260},
                        {0, 0, 0, 0, 0, 3, 0, 0, 0, 0, 0, 1525, 150, 150, 250},
                        {0, 0, 0, 0, 0, 3, 0, 0, 0, 0, 0, 1625, 200, 120, 270},
                        {0, 0, 0, 0, 0, 3, 0, 0, 0, 0, 0, 1725, 220, 160, 240},
                        {0, 0, 0, 0, 0, 3, 0, 0, 0, 0, 0, 2725, 120, 100, 150},
                        {0, 0, 0, 0, 0, 3, 0, 0, 0, 0, 0, 2825, 80, 80, 130},
                        {0, 0, 0, 0, 0, 3, 0, 0, 0, 0, 0, 2925, 110, 100, 150},
                        {0, 0, 0, 0, 5, 0, 0, 0, 0, 0, 0, 350, 170, 230, 270},
                        {0, 0, 0, 0, 5, 0, 0, 0, 0, 0, 0, 1250, 170, 0, 0},
                        {0, 0, 0, 0, 5, 0, 0, 0, 0, 0, 0, 1800, 170, 150, 250},
                        {0, 0, 0, 0, 5, 0, 0, 0, 0, 0, 0, 3000, 170, 200, 280},
                        {0, 0, 0, 0, 3, 0, 0, 0, 0, 0, 0, 1000, 220, 170, 200},
                        {0, 0, 0, 0, 3, 0, 0, 0, 0, 0, 0, 2450, 170, 0, 0},
                },
                //Bana2
                {
                        {0, 0, 0, 0, 7, 1, 1, 0, 0, 0, 0, -500, 320, 0, 0},
                        {0, 0, 0, 0, 7, 1, 1, 0, 0, 0, 0, -400, 320, 0, 0},
                        {0, 0, 0, 0, 7, 1, 1, 0, 0, 0, 0, -300, 320, 0, 0},
                        {0, 0, 0, 0, 7, 1, 1, 0, 0, 0, 0, -200, 320, 0, 0},
                        {0, 0, 0, 0, 7, 1, 1, 0, 0, 0, 0, -100, 320, 0, 0},
                        {0, 0, 0, 0, 7, 1, 1, 0, 0, 0, 0, 200, 300, 0, 0},
                        {0, 0, 0, 0, 7, 1, 1, 0, 0, 0, 0, 300, 270, 0, 0},
                        {0, 0, 0, 0, 7, 1, 1, 0, 0, 0, 0, 400, 240, 230, 270},
                        {0, 0, 0, 0, 7, 1, 1, 0, 0, 0, 0, 500, 210, 0, 0},
                        {0, 0, 0, 0, 7, 1, 1, 0, 0, 0, 0, 600, 240, 250, 300},
                        {0, 0, 0, 0, 7, 1, 1, 0, 0, 0, 0, 700, 270, 0, 0},
                        {0, 0, 0, 0, 7, 1, 1, 0, 0, 0, 0, 800, 300, 230, 270},
                        {0, 0, 0, 0, 7, 1, 1, 0, 0, 0, 0, 900, 300, 0, 0},
                        {0, 0, 0, 0, 7, 1, 1, 0, 0, 0, 0, 1000, 300, 150, 250},
                        {0, 0, 0, 0, 7, 1, 1, 0, 0, 0, 0, 1100, 300, 200, 280},
                        {0, 0, 0, 0, 7, 1, 1, 0, 0, 0, 0, 1600, 220, 150, 250},
                        {0, 0, 0, 0, 7, 1, 1, 0, 0, 0, 0, 1700, 220, 200, 280},
                        {0, 0, 0, 0, 1, 3, 0, 0, 0, 0, 0, 150, 270, 210, 270},
                        {0, 0, 0, 0, 1, 3, 0, 0, 0, 0, 0, 240, 280, 220, 280},
                        {0, 0, 0, 0, 0, 3, 0, 0, 0, 0, 0, 325, 250, 190, 250},
                        {0, 0, 0, 0, 1, 3, 0, 0, 0, 0, 0, 440, 220, 150, 220},
                        {0, 0, 0, 0, 0, 3, 0, 0, 0, 0, 0, 525, 190, 160, 190},
                        {0, 0, 0, 0, 1, 3, 0, 0, 0, 0, 0, 640, 220, 180, 220},
                        {0, 0, 0, 0, 0, 3, 0, 0, 0, 0, 0, 725, 250, 210, 250},
                        {0, 0, 0, 0, 1, 3, 0, 0, 0, 0, 0, 840, 280, 200, 280},
                        {0, 0, 0, 0, 1, 3, 0, 0, 0, 0, 0, 1015, 250, 200, 250},
                        {0, 0, 0, 0, 1, 3, 0, 0, 0, 0, 0, 1550, 160, 140, 160},
                        {0, 0, 0, 0, 1, 3, 0, 0, 0, 0, 0, 1640, 160, 130, 160},
                        {0, 0, 0, 0, 1, 3, 0, 0, 0, 0, 0, 1740, 180, 150, 180},
                        {0, 0, 0, 0, 4, 0, 0, 0, 0, 0, 0, 0, 320, 170, 200},
                        {0, 0, 0, 0, 4, 0, 0, 0, 0, 0, 0, 100, 320, 0, 0},
                        {0, 0, 0, 0, 4, 0, 0, 0, 0, 0, 0, 900, 200, 0, 0},
                        {0, 0, 0, 0, 4, 0, 0, 0, 0, 0, 0, 1060, 170, 0, 0},
                        {0, 0, 0, 0, 4, 0, 0, 0, 0, 0, 0, 1060, 220, 0, 0},
                        {0, 0, 0, 0, 4, 0, 0, 0, 0, 0, 0, 2050, 200, 170, 200},
                        {0, 0, 0, 0, 4, 0, 0, 0, 0, 0, 0, 2150, 200, 0, 0},
                        {0, 0, 0, 0, 6, 2, 0, 0, 0, 0, 0, 2250, 200, 0, 0},
                        {0, 0, 0, 0, 3, 0, 0, 0, 0, 0, 0, 1350, 200, 0, 0},
                        {0, 0, 0, 0, 3, 0, 0, 0, 0, 0, 0, 1800, 200, 0, 0},
                        {0, 0, 0, 0, 5, 0, 0, 0, 0, 0, 0, 1200, 150, 0, 0},
                },
                //Bana3
                {
                        {0, 0, 0, 0, 7, 1, 1, 0, 0, 0, 0, -500, 320, 0, 0},
                        {0, 0, 0, 0, 7, 1, 1, 0, 0, 0, 0, -400, 320, 0, 0},
                        {0, 0, 0, 0, 7, 1, 1, 0, 0, 0, 0, -300, 320, 0, 0},
                        {0, 0, 0, 0, 7, 1, 1, 0, 0, 0, 0, -200, 320, 0, 0},
                        {0, 0, 0, 0, 7, 1, 1, 0, 0, 0, 0, -100, 320, 0, 0},
                        {0, 0, 0, 0, 7, 1, 1, 0, 0, 0, 0, 350, 320, 0, 0},
                        {0, 0, 0, 0, 7, 1, 1, 0, 0, 0, 0, 450, 320, 0, 0},
                        {0, 0, 0, 0, 7, 1, 1, 0, 0, 0, 0, 550, 320, 230, 270},
                        {0, 0, 0, 0, 7, 1, 1, 0, 0, 0, 0, 650, 320, 0, 0},
                        {0, 0, 0, 0, 7, 1, 1, 0, 0, 0, 0, 750, 320, 250, 300},
                        {0, 0, 0, 0, 7, 1, 1, 0, 0, 0, 0, 850, 320, 0, 0},
                        {0, 0, 0, 0, 7, 1, 1, 0, 0, 0, 0, 950, 320, 230, 270},
                        {0, 0, 0, 0, 7, 1, 1, 0, 0, 0, 0, 1300, 320, 0, 0},
                        {0, 0, 0, 0, 7, 1, 1, 0, 0, 0, 0, 1400, 320, 150, 250},
                        {0, 0, 0, 0, 7, 1, 1, 0, 0, 0, 0, 1500, 320, 200, 280},
                        {0, 0, 0, 0, 1, 3, 0, 0, 0, 0, 0, 150, 270, 180, 270},
                        {0, 0, 0, 0, 1, 3, 0, 0, 0, 0, 0, 600, 290, 190, 290},
                        {0, 0, 0, 0, 1, 3, 0, 0, 0, 0, 0, 790, 250, 170, 250},
                        {0, 0, 0, 0, 1, 3, 0, 0, 0, 0, 0, 995, 250, 200, 250},
                        {0, 0, 0, 0, 1, 3, 0, 0, 0, 0, 0, 1340, 170, 170, 300},
                        {0, 0, 0, 0, 1, 3, 0, 0, 0, 0, 0, 1430, 310, 290, 310},
                        {0, 0, 0, 0, 1, 3, 0, 0, 0, 0, 0, 1510, 290, 290, 310},
                        {0, 0, 0, 0, 1, 3, 0, 0, 0, 0, 0, 1560, 220, 160, 290},
                        {0, 0, 0, 0, 6, 2, 0, 0, 0, 0, 0, 1750, 170, 200, 280},
                        {0, 0, 0, 0, 4, 0, 0, 0, 0, 0, 0, 350, 200, 200, 280},
                        {0, 0, 0, 0, 4, 0, 0, 0, 0, 0, 0, 450, 250, 200, 280},
                        {0, 0, 0, 0, 4, 0, 0, 0, 0, 0, 0, 650, 200, 200, 280},
                        {0, 0, 0, 0, 4, 0, 0, 0, 0, 0, 0, 850, 200, 200, 280},
                        {0, 0, 0, 0, 4, 0, 0, 0, 0, 0, 0, 0, 320, 200, 280},
                        {0, 0, 0, 0, 4, 0, 0, 0, 0, 0, 0, 100, 320, 200, 280},
                        {0, 0, 0, 0, 5, 0, 0, 0, 0, 0, 0, 200, 170, 200, 280},
                        {0, 0, 0, 0, 5, 0, 0, 0, 0, 0, 0, 1400, 20, 200, 280},
                        {0, 0, 0, 0, 5, 0, 0, 0, 0, 0, 0, 1600, 170, 200, 280},
                        {0, 0, 0, 0, 3, 0, 0, 0, 0, 0, 0, 1050, 220, 200, 280},
                },
        };

        //Enemy
        private int enAntAvst = 0;
        /**
         * Enemies step only on the tick when enAntAvst passes this value, and the counter then
         * resets. They therefore move every fourth tick: 4 units when patrolling and 6 when
         * chasing.
         */
        private int totEnAntAvst = 3;
        /**
         * Two enemy kinds, chosen by column 4 of a row, each with six frames. Frames 0 and 1 walk
         * left, 2 and 3 walk right, and 4 and 5 show the enemy dying.
         */
        private int antEnemy = 2;
        private int antBildEnemy = 6;
        private Bitmap[][] enemy = new Bitmap[antEnemy][antBildEnemy];
        /**
         * Unscaled size of each kind, which nyBana copies into columns 2 and 3 of every row.
         */
        private int[] enemyBredd = new int[antEnemy];
        private int[] enemyHojd = new int[antEnemy];
        private int aktivaEnemy = 0;
        /**
         * Aliased like hinderArr: it holds the current level's rows of the table below, moved in
         * place by every play tick.
         */
        private int[][] enemyArr;

        // 0=x, 1=y, 2=bredd, 3=hojd, 4=fiendetyp, 5=rikt, 6=dödräknare, 7=bildindex,
        // 8/9=x-gränser, 10=gångriktning, 11-14=startvärden för 0, 1, 8, 9
        private int[][][] enemyArrTot = {
                //Bana0
                {
                        {0, 0, 0, 0, 0, -1, 0, 3, 0, 0, 0, 400, 284, 0, 500},
                        {0, 0, 0, 0, 1, -1, 0, 3, 0, 0, 0, 300, 284, 0, 500},
                        {0, 0, 0, 0, 0, -1, 0, 3, 0, 0, 0, 1400, 284, 1350, 2000},
                        {0, 0, 0, 0, 1, -1, 0, 3, 0, 0, 0, 1450, 284, 1350, 2000},
                        {0, 0, 0, 0, 1, -1, 0, 3, 0, 0, 0, 1500, 284, 1350, 2000},
                        {0, 0, 0, 0, 0, -1, 0, 3, 0, 0, 0, 1600, 284, 1350, 2000},
                        {0, 0, 0, 0, 0, -1, 0, 3, 0, 0, 0, 1700, 284, 1350, 2000},
                        {0, 0, 0, 0, 0, -1, 0, 3, 0, 0, 0, 1800, 284, 1350, 2000},
                        {0, 0, 0, 0, 1, -1, 0, 3, 0, 0, 0, 1900, 284, 1350, 2000},

                        {0, 0, 0, 0, 0, -1, 0, 3, 0, 0, 0, 850, 134, 850, 1000},
                        {0, 0, 0, 0, 0, -1, 0, 3, 0, 0, 0, 950, 134, 850, 1000},

                        {0, 0, 0, 0, 0, -1, 0, 3, 0, 0, 0, 1200, 134, 1200, 1350},
                        {0, 0, 0, 0, 1, -1, 0, 3, 0, 0, 0, 1250, 134, 1200, 1350},
                        {0, 0, 0, 0, 0, -1, 0, 3, 0, 0, 0, 1300, 134, 1200, 1350},

                        {0, 0, 0, 0, 1, -1, 0, 3, 0, 0, 0, 500, 184, 500, 750},
                        {0, 0, 0, 0, 1, -1, 0, 3, 0, 0, 0, 600, 184, 500, 750},
                        {0, 0, 0, 0, 0, -1, 0, 3, 0, 0, 0, 700, 184, 500, 750},

                        {0, 0, 0, 0, 0, -1, 0, 3, 0, 0, 0, 200, 184, 200, 300},
                        {0, 0, 0, 0, 0, -1, 0, 3, 0, 0, 0, 250, 184, 200, 300},
                        {0, 0, 0, 0, 1, -1, 0, 3, 0, 0, 0, 200, 234, 200, 300},
                        {0, 0, 0, 0, 0, -1, 0, 3, 0, 0, 0, 250, 234, 200, 300},
                        {0, 0, 0, 0, 0, -1, 0, 3, 0, 0, 0, 300, 164, 300, 400},

                        {0, 0, 0, 0, 0, -1, 0, 3, 0, 0, 0, 400, 184, 400, 500},
                        {0, 0, 0, 0, 1, -1, 0, 3, 0, 0, 0, 450, 184, 400, 500},
                        {0, 0, 0, 0, 0, -1, 0, 3, 0, 0, 0, 1350, 164, 1350, 1450},
                        {0, 0, 0, 0, 1, -1, 0, 3, 0, 0, 0, 1450, 234, 1450, 1550},
                },
                //Bana1
                {
                        {0, 0, 0, 0, 0, -1, 0, 3, 0, 0, 0, 200, 234, 200, 300},
                        {0, 0, 0, 0, 1, -1, 0, 3, 0, 0, 0, 200, 184, 200, 300},
                        {0, 0, 0, 0, 0, -1, 0, 3, 0, 0, 0, 350, 134, 350, 500},
                        {0, 0, 0, 0, 1, -1, 0, 3, 0, 0, 0, 400, 134, 350, 500},

                        {0, 0, 0, 0, 1, -1, 0, 3, 0, 0, 0, 1000, 184, 1000, 1250},
                        {0, 0, 0, 0, 0, -1, 0, 3, 0, 0, 0, 1100, 184, 1000, 1250},
                        {0, 0, 0, 0, 0, -1, 0, 3, 0, 0, 0, 1200, 184, 1000, 1250},

                        {0, 0, 0, 0, 0, -1, 0, 3, 0, 0, 0, 1250, 134, 1250, 1400},
                        {0, 0, 0, 0, 1, -1, 0, 3, 0, 0, 0, 1400, 209, 1400, 1500},

                        {0, 0, 0, 0, 0, -1, 0, 3, 0, 0, 0, 1800, 134, 1800, 2700},
                        {0, 0, 0, 0, 0, -1, 0, 3, 0, 0, 0, 1900, 134, 1800, 2700},
                        {0, 0, 0, 0, 0, -1, 0, 3, 0, 0, 0, 2000, 134, 1800, 2700},
                        {0, 0, 0, 0, 1, -1, 0, 3, 0, 0, 0, 2100, 134, 1800, 2700},
                        {0, 0, 0, 0, 0, -1, 0, 3, 0, 0, 0, 2200, 134, 1800, 2700},
                        {0, 0, 0, 0, 1, -1, 0, 3, 0, 0, 0, 2300, 134, 1800, 2700},
                        {0, 0, 0, 0, 1, -1, 0, 3, 0, 0, 0, 2400, 134, 1800, 2700},

                        {0, 0, 0, 0, 0, -1, 0, 3, 0, 0, 0, 2500, 134, 1800, 2700},
                        {0, 0, 0, 0, 0, -1, 0, 3, 0, 0, 0, 2600, 134, 1800, 2700},

                        {0, 0, 0, 0, 0, -1, 0, 3, 0, 0, 0, 3000, 134, 3000, 3150},
                        {0, 0, 0, 0, 1, -1, 0, 3, 0, 0, 0, 3100, 134, 3000, 3150},
                        {0, 0, 0, 0, 0, -1, 0, 3, 0, 0, 0, 3150, 134, 3000, 3150},
                },
                //Bana2
                {
                        {0, 0, 0, 0, 0, -1, 0, 3, 0, 0, 0, 900, 164, 900, 1000},

                        {0, 0, 0, 0, 1, -1, 0, 3, 0, 0, 0, 1060, 184, 1060, 1160},
                        {0, 0, 0, 0, 0, -1, 0, 3, 0, 0, 0, 1060, 134, 1060, 1160},

                        {0, 0, 0, 0, 1, -1, 0, 3, 0, 0, 0, 1200, 114, 1200, 1350},
                        {0, 0, 0, 0, 1, -1, 0, 3, 0, 0, 0, 1270, 114, 1200, 1350},
                        {0, 0, 0, 0, 0, -1, 0, 3, 0, 0, 0, 1300, 114, 1200, 1350},

                        {0, 0, 0, 0, 0, -1, 0, 3, 0, 0, 0, 1350, 164, 1350, 1550},
                        {0, 0, 0, 0, 0, -1, 0, 3, 0, 0, 0, 1400, 164, 1350, 1550},
                        {0, 0, 0, 0, 1, -1, 0, 3, 0, 0, 0, 1450, 164, 1350, 1550},

                        {0, 0, 0, 0, 0, -1, 0, 3, 0, 0, 0, 1800, 164, 1800, 2300},
                        {0, 0, 0, 0, 0, -1, 0, 3, 0, 0, 0, 1900, 164, 1800, 2300},
                        {0, 0, 0, 0, 0, -1, 0, 3, 0, 0, 0, 2000, 164, 1800, 2300},
                        {0, 0, 0, 0, 1, -1, 0, 3, 0, 0, 0, 2100, 164, 1800, 2300},
                        {0, 0, 0, 0, 0, -1, 0, 3, 0, 0, 0, 2200, 164, 1800, 2300},
                },
                //Bana3
                {
                        {0, 0, 0, 0, 0, -1, 0, 3, 0, 0, 0, 200, 134, 200, 350},
                        {0, 0, 0, 0, 1, -1, 0, 3, 0, 0, 0, 250, 134, 200, 350},
                        {0, 0, 0, 0, 0, -1, 0, 3, 0, 0, 0, 350, 164, 350, 450},
                        {0, 0, 0, 0, 1, -1, 0, 3, 0, 0, 0, 400, 164, 350, 450},
                        {0, 0, 0, 0, 1, -1, 0, 3, 0, 0, 0, 450, 214, 450, 550},
                        {0, 0, 0, 0, 0, -1, 0, 3, 0, 0, 0, 500, 214, 450, 550},
                        {0, 0, 0, 0, 0, -1, 0, 3, 0, 0, 0, 650, 164, 650, 750},
                        {0, 0, 0, 0, 0, -1, 0, 3, 0, 0, 0, 700, 164, 650, 750},
                        {0, 0, 0, 0, 1, -1, 0, 3, 0, 0, 0, 850, 164, 850, 950},
                        {0, 0, 0, 0, 0, -1, 0, 3, 0, 0, 0, 900, 164, 850, 950},

                        {0, 0, 0, 0, 0, -1, 0, 3, 0, 0, 0, 1050, 184, 1050, 1300},
                        {0, 0, 0, 0, 0, -1, 0, 3, 0, 0, 0, 1100, 184, 1050, 1300},
                        {0, 0, 0, 0, 1, -1, 0, 3, 0, 0, 0, 1150, 184, 1050, 1300},
                        {0, 0, 0, 0, 0, -1, 0, 3, 0, 0, 0, 1200, 184, 1050, 1300},

                        {0, 0, 0, 0, 1, -1, 0, 3, 0, 0, 0, 1600, 134, 1600, 1750},
                        {0, 0, 0, 0, 1, -1, 0, 3, 0, 0, 0, 1650, 134, 1600, 1750},
                        {0, 0, 0, 0, 0, -1, 0, 3, 0, 0, 0, 1700, 134, 1600, 1750},
                        {0, 0, 0, 0, 0, -1, 0, 3, 0, 0, 0, 1750, 134, 1600, 1750},
                },
        };

        /**
         * Only stores handles and starts the clock. Nothing is loaded until setSurfaceSize runs.
         */
        public IndexPageThread(SurfaceHolder sh, Context ctx) {
            // get handles to some important objects
            mSurfaceHolder = sh;
            // Assigns the outer view's mContext, which setSurfaceSize later uses to create the
            // sound players.
            mContext = ctx;
            mRes = ctx.getResources();
            forraTid = System.currentTimeMillis();
        }

        /**
         * Loops without drawing until all three load flags are cleared. After that, each pass
         * draws the current screen, and the screen's update runs only when 17 ms or more have
         * passed. Exceptions from updates and from doDraw5 are caught and dropped, so the loop
         * keeps going.
         */
        @Override
        public void run() {
            while (mRun) {
                if (!laddaBilder && !laddaSkala && !laddaMusik) {
                    Canvas c = null;
                    try {
                        c = mSurfaceHolder.lockCanvas(null);
                        // setSurfaceSize takes the same holder lock, so sizes and bitmaps cannot
                        // change in the middle of a frame.
                        synchronized (mSurfaceHolder) {
                            nuTid = System.currentTimeMillis();
                            tidSkillnad = nuTid - forraTid;
                            // A slow pass runs one update, not several, so the game slows down
                            // rather than catching up. A pass that comes sooner than 17 ms only
                            // redraws.
                            if (tidSkillnad >= 17) {
                                forraTid = nuTid;
                                if (val == 0) {
                                    try {
                                        update0();
                                    } catch (Exception e) {
                                    }
                                } else if (val == 1) {
                                    try {
                                        update1();
                                    } catch (Exception e) {
                                    }
                                } else if (val == 2) {
                                    try {
                                        update2();
                                    } catch (Exception e) {
                                    }
                                } else if (val == 3) {
                                    try {
                                        update3();
                                    } catch (Exception e) {
                                    }
                                } else if (val == 4) {
                                    try {
                                        update4();
                                    } catch (Exception e) {
                                    }
                                } else if (val == 5) {
                                    // Play keeps the current player looping, which restarts the
                                    // music after stopSound has prepared it again.
                                    try {
                                        loop(sound);
                                        update5();
                                    } catch (Exception e) {
                                    }
                                } else if (val == 6) {
                                    try {
                                        update6();
                                    } catch (Exception e) {
                                    }
                                }
                            }
                            // Drawing follows the update and runs on every pass, so a screen
                            // change made this tick is drawn at once, and the same state is
                            // repainted between ticks.
                            if (val == 0) {
                                doDraw0(c);
                            }
                            if (val == 1) {
                                doDraw1(c);
                            }
                            if (val == 2) {
                                doDraw2(c);
                            }
                            if (val == 3) {
                                doDraw3(c);
                            }
                            if (val == 4) {
                                doDraw4(c);
                            }
                            if (val == 5) {
                                try {
                                    doDraw5(c);
                                } catch (Exception e) {
                                }
                            }
                            if (val == 6) {
                                doDraw6(c);
                            }
                        }
                    } finally {
                        // do this in a finally so that if an exception is thrown
                        // during the above, we don't leave the Surface in an
                        // inconsistent state
                        if (c != null) {
                            mSurfaceHolder.unlockCanvasAndPost(c);
                        }
                    }
                }
            }
        }

        private int[] hinderAktiv;
        /**
         * Counts intro ticks while the sound loops, then goes to the menu at 100 ticks, at least
         * 1.7 s. Any jump press made meanwhile is dropped.
         */
        public void update0() {
            if (fire) {
                fire = false;
            }
            if (introNr < 100) {
                loop(sound);
                introNr++;
            } else {
                val = 1;
            }
        }

        public void update1() {
            loop(sound);
            // Either start press leaves the menu for the loading screen, whose first level begins
            // from the current bana.
            if (fire2) {
                fire2 = false;
                val = 2;
            }
            if (fire) {
                fire = false;
                val = 2;
            }
            // A pending music toggle sets the player's volume to 0 or 1 once, and only while the
            // menu is showing.
            if (musicChange) {
                musicChange = false;
                if (!musicOn) {
                    sound.setVolume(0f, 0f);
                } else {
                    sound.setVolume(1f,1f);
                }
            }
        }

        /**
         * Waits 51 ticks and then starts the next level. nyBana(bana) begins level bana+1, so -1
         * after the menu starts level 0, and a finished level's index starts the one after it.
         */
        public void update2() {
            mellanBanaIndex++;
            if (bana == -1) {
                if (mellanBanaIndex > totMellanBanaIndex) {
                    mellanBanaIndex = 0;
                    val = 5;
                    nyBana(bana);
                }
            } else {
                if (mellanBanaIndex > totMellanBanaIndex) {
                    mellanBanaIndex = 0;
                    val = 5;
                    nyBana(bana);
                }
            }
        }

        /**
         * Game completed screen. After 51 ticks it returns to the menu, dropping jump presses in
         * the meantime.
         */
        public void update3() {
            mellanBanaIndex++;
            fire = false;
            if (mellanBanaIndex > totMellanBanaIndex) {
                mellanBanaIndex = 0;
                val = 1;
            }
        }

        /**
         * Game over screen, timed the same way back to the menu. bana was already set to -1, so
         * the next start begins at level 0.
         */
        public void update4() {
            mellanBanaIndex++;
            fire = false;
            if (mellanBanaIndex > totMellanBanaIndex) {
                mellanBanaIndex = 0;
                val = 1;
            }
        }

        /**
         * Life lost screen. bana was decremented when the life was lost, so nyBana(bana) replays
         * the same level after 51 ticks.
         */
        public void update6() {
            mellanBanaIndex++;
            if (mellanBanaIndex > totMellanBanaIndex) {
                mellanBanaIndex = 0;
                val = 5;
                nyBana(bana);
            }
        }

        private int[] enemyAktiv;
        /**
         * One play tick in a fixed order: pick the active obstacles and enemies, animate them,
         * move enemies and resolve stomps and hits, and move the player against obstacles. It then
         * carries platforms, handles jumping, swings the bat, moves shots, animates walking,
         * scrolls the world back around the player and applies the tick's outcome. Later steps
         * read flags set by earlier ones, such as hinderKontakt and testaHinder, so reordering
         * steps changes behavior.
         */
        public void update5() {
            hinderKontakt = -1;
            // The active list is rebuilt from current positions every tick, so objects scrolled
            // into or out of the field join or leave it on the next tick.
            hinderAktiv = new int[hinderArr.length];
            aktivaHinder = 0;
            for (int i=0; i < hinderArr.length; i++) {
                // Moving platforms (type 3) get a first test with columns 8 and 9 in the x and y
                // places. A row that fails it, like any other row, is still kept when its own box
                // overlaps the field.
                if (hinderArr[i][5] == 3 && hitTest(hinderArr[i][8], hinderArr[i][9], hinderArr[i][2], hinderArr[i][3], marginalXinnanInnan, marginalYinnanInnan, bakgrundBredd, bakgrundHojd)) {
                    hinderAktiv[aktivaHinder] = i;
                    aktivaHinder++;
                } else {
                    // The nested checks keep a row unless it lies wholly right of, left of, below
                    // or above the field. For example, a row at x 500 is skipped, while one at x
                    // -20 that is 40 wide reaches 20 and is kept.
                    if (hinderArr[i][0] > marginalXefterInnan) {
                        //do nothing
                    } else {
                        if (hinderArr[i][0] + hinderArr[i][2] < marginalXinnanInnan) {
                            //do nothing
                        } else {
                            if (hinderArr[i][1] > marginalYefterInnan) {
                                //do nothing
                            } else {
                                if (hinderArr[i][1] + hinderArr[i][3] < marginalYinnanInnan) {
                                    //do nothing
                                } else {
                                    hinderAktiv[aktivaHinder] = i;
                                    aktivaHinder++;
                                }
                            }
                        }
                    }
                }
            }
            // Advances the enemy step clock. It is reset after the enemy loop once it passes 3.
            enAntAvst++;
            enemyAktiv = new int[enemyArr.length];
            aktivaEnemy = 0;
            for (int i=0; i < enemyArr.length; i++) {
                // An enemy is active when its patrol stretch, from column 8 across to column 9
                // plus its width, overlaps the field at its height. Enemies therefore keep moving
                // for a while after leaving the view.
                if (!hitTest(enemyArr[i][8],enemyArr[i][1],enemyArr[i][9] - enemyArr[i][8] + enemyArr[i][2],enemyArr[i][3],marginalXinnanInnan,marginalYinnanInnan,bakgrundBredd,bakgrundHojd)) {
                    //do nothing
                } else {
                    enemyAktiv[aktivaEnemy] = i;
                    aktivaEnemy++;
                }
            }
            nedRaknaHiInd++;
            boolean handleHi = false;
            if (nedRaknaHiInd >= totNedRaknaHiInd) {
                nedRaknaHiInd = 0;
                handleHi = true;
            }
            for (int j=0; j < aktivaHinder; j++) {
                int i = hinderAktiv[j];
                if (handleHi) {
                    // Animated rows step column 7 through 0 up to column 6 and then wrap. With
                    // column 6 set to 1, the frame alternates between 0 and 1.
                    if (hinderArr[i][6] != 0) {
                        hinderArr[i][7]++;
                        if (hinderArr[i][7] > hinderArr[i][6]) {
                            hinderArr[i][7] = 0;
                        }
                    }
                }
            }
            for (int j=0; j < aktivaEnemy; j++) {
                int i = enemyAktiv[j];
                // Column 6 is 0 for a live enemy; any other value counts the ticks since it died.
                if (enemyArr[i][6] == 0) {
                    // While the enemy is inside its limits and the player overlaps its patrol
                    // stretch (columns 8 to 9) at its height, the enemy walks toward the player's
                    // center instead of patrolling.
                    if (enemyArr[i][0] >= enemyArr[i][8] && enemyArr[i][0] <= enemyArr[i][9] - enemyArr[i][2]
                            && hitTest(spX, spY, spBr, spHo, enemyArr[i][8], enemyArr[i][1], enemyArr[i][9] - enemyArr[i][8], enemyArr[i][3])) {
                        // Chasing compares centers and steps 6 units only on step ticks. Frames 2
                        // and 3 alternate when moving right and 0 and 1 when moving left, and
                        // equal centers leave the enemy standing.
                        if (enemyArr[i][0] + (enemyArr[i][2] / 2) < spX + spBr / 2) {
                            if (enAntAvst > totEnAntAvst) {
                                if (enemyArr[i][7] == 2) {
                                    enemyArr[i][7] = 3;
                                } else {
                                    enemyArr[i][7] = 2;
                                }
                                enemyArr[i][0] += 6;
                            }
                        } else if (enemyArr[i][0] + (enemyArr[i][2] / 2) > spX + spBr / 2) {
                            if (enAntAvst > totEnAntAvst) {
                                if (enemyArr[i][7] == 0) {
                                    enemyArr[i][7] = 1;
                                } else {
                                    enemyArr[i][7] = 0;
                                }
                                enemyArr[i][0] -= 6;
                            }
                        }
                    } else {
                        // Patrol: with column 10 at 0 the enemy walks left 4 units per step until
                        // x drops below column 8, then turns right with frame 3. With column 10 at
                        // 1 it walks right until x passes column 9 minus its width, then turns
                        // left with frame 0. The turning tick itself moves nothing.
                        if (enemyArr[i][10] == 0) {
                            if (enemyArr[i][0] < enemyArr[i][8]) {
                                enemyArr[i][10] = 1;
                                enemyArr[i][7] = 3;
                            } else {
                                if (enAntAvst > totEnAntAvst) {
                                    if (enemyArr[i][7] == 0) {
                                        enemyArr[i][7] = 1;
                                    } else {
                                        enemyArr[i][7] = 0;
                                    }
                                    enemyArr[i][0] -= 4;
                                }
                            }
                        } else if (enemyArr[i][10] == 1) {
                            if (enemyArr[i][0] > enemyArr[i][9] - enemyArr[i][2]) {
                                enemyArr[i][10] = 0;
                                enemyArr[i][7] = 0;
                            } else {
                                if (enAntAvst > totEnAntAvst) {
                                    if (enemyArr[i][7] == 3) {
                                        enemyArr[i][7] = 2;
                                    } else {
                                        enemyArr[i][7] = 3;
                                    }
                                    enemyArr[i][0] += 4;
                                }
                            }
                        }
                    }
                    // Both boxes shrink by a tenth of their width on each side, so grazing corners
                    // do not count. For example, a player 20 wide at x 150 is tested from 152 with
                    // width 16.
                    if (hitTest(spX + (spBr * 1 / 10), spY, spBr - (spBr * 2 / 10), spHo, enemyArr[i][0] + (enemyArr[i][2] * 1 / 10), enemyArr[i][1], enemyArr[i][2] - (enemyArr[i][2] * 2 / 10), enemyArr[i][3])) {
                        if (spY + spHo < enemyArr[i][1] + (enemyArr[i][3] * 4 / 10)) {
                            enemyArr[i][6]++;
                            enemyArr[i][7] = 6;
                            ljud(mp[1]);
                            hoppa = true;
                            hoppaInt = 7;
                            deadEn++;
                        } else {
                            spelareLever++;
                        }
                    }
                    // Live enemies also die from any shot that overlaps them. The loop walks
                    // backwards, so removing a shot does not skip the next one.
                    if (enemyArr[i][6] == 0) {
                        if (skottList != null) {
                            for (int k = skottList.size() - 1; k >= 0; k--) {
                                Skott s = skottList.get(k);
                                int x = s.getX();
                                int y = s.getY();
                                int bredd = s.getBredd();
                                int hojd = s.getHojd();
                                if (hitTest(x, y, bredd, hojd, enemyArr[i][0], enemyArr[i][1], enemyArr[i][2], enemyArr[i][3])) {
                                    skottList.remove(k);
                                    ljud(mp[2]);
                                    enemyArr[i][6]++;
                                    enemyArr[i][7] = 6;
                                    deadEn++;
                                }
                            }
                        }
                    }
                } else {
                    // A dying enemy's count rises only while it stays active. doDraw5 uses the
                    // count to choose its dying frames and stops drawing it at 5.
                    enemyArr[i][6]++;
                    enemyArr[i][7] = 6;
                }
            }
            // Reset here, after every enemy has seen the same step decision for this tick.
            if (enAntAvst > totEnAntAvst) enAntAvst = 0;
            // testaHinder says the player already overlaps an obstacle before moving. In that case
            // walking and gravity are skipped, and unless jumping the player is pushed down 3.
            boolean testaHinder = false;
            for (int j = 0; j < aktivaHinder; j++) {
                int i = hinderAktiv[j];
                if (hitTest(spX, spY, spBr, spHo, hinderArr[i][0], hinderArr[i][1], hinderArr[i][2], hinderArr[i][3])) {
                    testaHinder = true;
                }
            }
            if (testaHinder && !hoppa) {
                spY+=3;
            }
            // Walk 2 units, and step back again on collision. Touching a deadly or goal obstacle
            // (type 1 or 2) from the side records it in hinderKontakt.
            if (!testaHinder) {
                //Flyttar sp till höger
                if (riktning == 0) {
                    spX += 2;
                    //Flyttar sp till vänster
                } else if (riktning == 2) {
                    spX -= 2;
                }
                for (int j = 0; j < aktivaHinder; j++) {
                    int i = hinderAktiv[j];
                    if (hitTest(spX, spY, spBr, spHo, hinderArr[i][0], hinderArr[i][1], hinderArr[i][2], hinderArr[i][3])) {
                        //Flyttar sp tillbaka
                        if (riktning == 0) {
                            spX -= 2;
                        } else if (riktning == 2) {
                            spX += 2;
                        }
                        if (hinderArr[i][5] != 0 && hinderArr[i][5] != 3 && hinderArr[i][5] != 4) {
                            hinderKontakt = i;
                        }
                    }
                }
                // Gravity of 3 units per tick when not jumping. A collision undoes the fall and
                // records the obstacle as the one stood on, which allows a jump, lets a platform
                // carry the player, and lets a deadly or goal obstacle take effect.
                if (!hoppa) {
                    spY += 3;
                    for (int j = 0; j < aktivaHinder; j++) {
                        int i = hinderAktiv[j];
                        if (hitTest(spX, spY, spBr, spHo, hinderArr[i][0], hinderArr[i][1], hinderArr[i][2], hinderArr[i][3])) {
                            hinderKontakt = i;
                            spY -= 3;
                        }
                    }
                }
            }
            // Vertical platforms (type 3) move 2 units per tick between columns 8 and 9 and carry
            // a player standing on them by the same amount. Starting at y 250 with limits 150 and
            // 250, a platform rises to 148, turns and moves back to 150 on the same tick, sinks to
            // 252, and then spends one tick turning without moving.
            for (int j = 0; j < aktivaHinder; j++) {
                int i = hinderAktiv[j];
                if (hinderArr[i][5] == 3) {
                    if (hinderArr[i][10] == 0) {
                        if (hinderArr[i][1] < hinderArr[i][8]) {
                            hinderArr[i][10] = 1;
                        } else {
                            hinderArr[i][1] -= 2;
                            if (hinderKontakt == i && !testaHinder && !hoppa) {
                                spY -= 2;
                            }
                        }
                    }
                    if (hinderArr[i][10] == 1) {
                        if (hinderArr[i][1] > hinderArr[i][9]) {
                            hinderArr[i][10] = 0;
                        } else {
                            hinderArr[i][1] += 2;
                            if (hinderKontakt == i && !testaHinder && !hoppa) {
                                spY += 2;
                            }
                        }
                    }
                    // With no contact and no jump, a platform overlapping the player lifts it by 2
                    // on each tick the platform moves.
                    if (hinderKontakt == -1 && !testaHinder && !hoppa) {
                        if (hitTest(spX, spY, spBr, spHo, hinderArr[i][0], hinderArr[i][1], hinderArr[i][2], hinderArr[i][3])) {
                            spY -= 2;
                        }
                    }
                }
            }
            // A jump starts only from a standing contact, and only if fire was pressed on this
            // very tick.
            if (!hoppa) {
                if (hinderKontakt != -1) {
                    if (fire) {
                        hoppa = true;
                        ljud(mp[2]);
                    }
                }
            }
            fire = false;
            // Jump profile: ticks 1 to 3 rise 5 each, ticks 4 to 8 rise 4, ticks 9 to 18 rise 3,
            // and tick 19 rises 2 and ends the jump, for 67 units in all. Gravity is off
            // throughout.
            if (hoppa) {
                hoppaInt++;
                if (hoppaInt < 4) {
                    spY -= 5;
                } else if (hoppaInt < 9) {
                    spY -= 4;
                } else if (hoppaInt < 19) {
                    spY -= 3;
                } else {
                    spY -= 2;
                }
                if (hoppaInt > totHoppaInt) {
                    hoppa = false;
                    hoppaInt = 0;
                }
            }
            // Advances a swing one step per tick: 1, 2, 2.3, 2.6, then rest at 0 on the right, and
            // 4, 5, 5.5, then rest at 3 on the left. The exact float compares hold because each
            // value is assigned from the same float literal, and 5.5 is exact in both float and
            // double.
            if (batInd == 2) {
                batInd = 2.3f;
            } else if (batInd == 2.3f) {
                batInd = 2.6f;
            } else if (batInd == 2.6f) {
                batInd = 0f;
            } else if (batInd == 5) {
                batInd = 5.5f;
            } else if (batInd == 5.5) {
                batInd = 3f;
            } else if ((int)batInd == 1) {
                batInd++;
            } else if ((int)batInd == 4) {
                batInd++;
            }
            // A bat press starts a swing only from rest, at 0 or 3, jumping to the first frame on
            // the facing side and playing the swing sound.
            if (fire2) {
                if (batInd == 0 || batInd == 3) {
                    ljud(mp[3]);
                    if (forraRikt == 0) {
                        batInd = 1;
                    }
                    if (forraRikt == 2) {
                        batInd = 4;
                    }
                }
            }
            fire2 = false;
            // Facing picks the side, so turning resets the bat to that side's rest frame and
            // cancels a swing. Only the whole frame values set the bat's offset from the player;
            // on 2.3, 2.6 and 5.5 the bat stays where the last offset and the scroll put it.
            if (forraRikt == 0) {
                if (batInd >= 3) {
                    batInd = 0f;
                }
                if (batInd == 0) {
                    batX = spX;
                    batY = spY + 5;
                } else if (batInd == 1) {
                    batX = spX + 6;
                    batY = spY + 8;
                } else if (batInd == 2) {
                    batX = spX + 8;
                    batY = spY + 8;
                    // Only on the single tick at frame 2 does the bat kill. Any live active enemy
                    // overlapping the bat's unscaled frame box dies.
                    for (int j=0; j < aktivaEnemy; j++) {
                        int i = enemyAktiv[j];
                        if (enemyArr[i][6]==0) {
                            if (hitTest(batX, batY, batBredd[(int) batInd], batHojd[(int) batInd], enemyArr[i][0], enemyArr[i][1], enemyArr[i][2], enemyArr[i][3])) {
                                enemyArr[i][6]++;
                                enemyArr[i][7] = 6;
                                ljud(mp[2]);
                                deadEn++;
                            }
                        }
                    }
                }
            } else if (forraRikt == 2) {
                if (batInd < 3) {
                    batInd = 3f;
                }
                if (batInd == 3) {
                    batX = spX + 6;
                    batY = spY + 5;
                } else if (batInd == 4) {
                    batX = spX + 6;
                    batY = spY + 8;
                } else if (batInd == 5) {
                    // Frame 5 reaches out to the left, starting 21 units before the player's x.
                    batX = spX - 21;
                    batY = spY + 8;
                    for (int j=0; j < aktivaEnemy; j++) {
                        int i = enemyAktiv[j];
                        if (enemyArr[i][6]==0) {
                            if (hitTest(batX, batY, batBredd[(int) batInd], batHojd[(int) batInd], enemyArr[i][0], enemyArr[i][1], enemyArr[i][2], enemyArr[i][3])) {
                                enemyArr[i][6]++;
                                enemyArr[i][7] = 6;
                                ljud(mp[2]);
                                deadEn++;

                            }
                        }
                    }
                }
            }
            // Shots move 3 units per tick in their own direction. They are dropped when they leave
            // the field or touch an active obstacle.
            if (skottList != null) {
                for (int i = skottList.size() - 1; i >= 0; i--) {
                    Skott s = skottList.get(i);
                    int rikt = s.getRikt();
                    int x = s.getX();
                    int y = s.getY();
                    int bredd = s.getBredd();
                    int hojd = s.getHojd();
                    if (rikt == 0) {
                        x += 3;
                    }
                    if (rikt == 2) {
                        x -= 3;
                    }
                    s.setX(x);
                    if (x > marginalXefterInnan || x < marginalXinnanInnan) {
                        skottList.remove(i);
                    } else {
                        for (int m = 0; m < aktivaHinder; m++) {
                            int j = hinderAktiv[m];
                            if (hitTest(x, y, bredd, hojd, hinderArr[j][0], hinderArr[j][1], hinderArr[j][2], hinderArr[j][3])) {
                                skottList.remove(i);
                            }
                        }
                    }
                }
            }

            // Spelarens gånganimation
            if (riktning == 0) {
                // While walking, this counts five ticks and then swaps between the two frames for
                // that side. Standing keeps the last frame.
                spAvstInd++;
                if (spAvstInd > totSpAvstInd) {
                    spAvstInd = 0;
                    if (ind == 0) {
                        ind = 1;
                    } else {
                        ind = 0;
                    }
                }
            } else if (riktning == 2) {
                spAvstInd++;
                if (spAvstInd > totSpAvstInd) {
                    spAvstInd = 0;
                    if (ind == 2) {
                        ind = 3;
                    } else {
                        ind = 2;
                    }
                }
            }

            // Korrigera rutan efter sp position
            int avstX = spXorg - spX;
            int avstY = spYorg - spY;
            // The player is pinned at spXorg and the world moves instead. Walking right by 2 gives
            // avstX -2, which shifts obstacles, enemies with their patrol limits, the background
            // and the bat 2 units left. Only x scrolls; the player's y changes directly.
            spX = spXorg;
            batX += avstX;
            bgX += avstX;
            for (int i = 0; i < hinderArr.length; i++) {
                hinderArr[i][0] += avstX;
            }
            for (int i=0; i < enemyArr.length; i++) {
                enemyArr[i][8] += avstX;
                enemyArr[i][9] += avstX;
                enemyArr[i][0] += avstX;
            }

            // Obstacle contact: type 1 costs a life, which either replays the level or, past
            // totLife, goes to game over with bana reset to -1. Type 2 finishes the level, going
            // to loading for the next level or, after the last level, to game completed. For
            // example, with life at 3 a fourth loss makes it 4 and ends the game.
            if (hinderKontakt > -1) {
                if (hinderArr[hinderKontakt][5] == 1) {
                    life++;
                    if (life> totLife) {
                        life = 0;
                        bana = -1;
                        val = 4;
                        deadEn = 0;
                    } else {
                        val = 6;
                        bana--;
                    }
                    stopSound(sound);
                }
                if (hinderArr[hinderKontakt][5] == 2) {
                    stopSound(sound);
                    // With four levels, only finishing level 3 takes the game completed path and
                    // resets progress.
                    if (bana < antBanor - 1) {
                        val = 2;
                    } else {
                        val = 3;
                        deadEn = 0;
                        bana = -1;
                        life = 0;
                    }
                }
            }
            // Spelaren träffad av fiende
            // Only while val is still 5: a life lost or a level ended above on this tick is not
            // followed by a second loss.
            if (spelareLever != 0 && val == 5) {
                // The same life accounting as deadly obstacles, and it also stops the music so the
                // next screen starts it fresh.
                life++;
                if (life> totLife) {
                    life = 0;
                    bana = -1;
                    val = 4;
                    deadEn = 0;
                } else {
                    val = 6;
                    bana--;
                }
                stopSound(sound);
            }
        }


        /**
         * Tests box overlap one axis at a time. On x, it counts s reaching over e's left edge
         * (which also covers s containing e), s reaching over e's right edge, s strictly inside e,
         * and any shared left or right edge. On y, the shared cases are equal tops, equal bottoms
         * and s's top on e's bottom. For example, s at 0 with width 10 touches e at 10 on x
         * through sX+sB==eX.
         */
        public boolean hitTest(int sX, int sY, int sB, int sH, int eX, int eY, int eB, int eH) {
            boolean svar = false;
            if ((sX < eX && sX + sB > eX) ||
                    (sX < eX + eB && sX + sB > eX + eB) ||
                    (sX > eX && sX + sB < eX + eB) ||
                    (sX==eX) ||
                    (sX==eX+eB) ||
                    (sX+sB==eX) ||
                    (sX+sB==eX+eB)) {
                if ((sY < eY && sY + sH > eY) ||
                        (sY < eY + eH && sY + sH > eY + eH) ||
                        (sY > eY && sY + sH < eY + eH) ||
                        (sY==eY) ||
                        (sY==eY+eH) ||
                        (sY+sH==eY+eH)) {
                    svar = true;
                }
            }
            return svar;
        }

        /**
         * Called on every surfaceChanged, but each while loop below is a one-shot guard on its
         * flag. Scale, sound and bitmaps are therefore set up only on a thread's first call, and
         * later calls just keep the current sound looping. Holding the holder lock keeps run from
         * drawing with half-set values.
         */
        public void setSurfaceSize(int width, int height) {
            // synchronized to make sure these all change atomically
            synchronized (mSurfaceHolder) {
                // Runs at most once, because the body clears the flag at its end.
                while (laddaSkala) {
                    pa.setColor(Color.WHITE);

                    mCanvasWidth = width;
                    mCanvasHeight = height;
                    cW=width;
                    cH=height;
                    // Fits the 320 by 480 field. For example, 1080 by 1920 gives 3.375 and 4, so
                    // procPixel is 3.375, the x margins are 0 and 1080 and the y margins are 150
                    // and 1770.
                    double testX = (double)mCanvasWidth/marginalXefter;
                    double testY = (double)mCanvasHeight/marginalYefter;
                    if (testX <= testY) {
                        procPixel = testX;
                    } else {
                        procPixel = testY;
                    }
                    marginalXinnan = (int)((mCanvasWidth-(marginalXefter*procPixel))/2);
                    // marginalXefter and marginalYefter change here from logical size to screen
                    // edge. The laddaSkala flag keeps this from running twice, so later size
                    // changes keep the first scale.
                    marginalXefter = (int)(marginalXinnan + (marginalXefter*procPixel));
                    marginalYinnan = (int)((mCanvasHeight-(marginalYefter*procPixel))/2);
                    marginalYefter = (int)(marginalYinnan + (marginalYefter*procPixel));
                    bakgrundX = (int)(bakgrundX*procPixel);
                    bakgrundY = (int)(bakgrundY*procPixel);
                    // The screen-pixel field size, used below to size the control strip to the
                    // field's width.
                    bakgrundBreddXPP = (int)(bakgrundBredd*procPixel);
                    bakgrundHojdXPP = (int)(bakgrundHojd*procPixel);
                    laddaSkala = false;
                }
                // The flag clears even if a create throws, so sound setup is tried once per
                // thread.
                while (laddaMusik == true) {
                    try {
                        mp[0] = MediaPlayer.create(mContext, R.raw.intro);
                        mp[1] = MediaPlayer.create(mContext, R.raw.skott);
                        mp[2] = MediaPlayer.create(mContext, R.raw.skott1);
                        mp[3] = MediaPlayer.create(mContext, R.raw.skott2);
                        mp[4] = MediaPlayer.create(mContext, R.raw.spelmelodi);
                        sound = mp[0];
                    } catch (Exception e) {

                    }
                    laddaMusik = false;
                }
                // Runs on every size change, so the current music keeps playing or starts again.
                loop(sound);
                // Each image is decoded, its unscaled size is kept wherever the logic needs it,
                // and the image is then replaced by a copy scaled by procPixel. Logic works with
                // the unscaled sizes; drawing uses the scaled bitmaps.
                while (laddaBilder == true) {
                    styrdon = BitmapFactory.decodeResource(mRes, R.drawable.styrningnoll);
                    styrdon = Bitmap.createScaledBitmap(styrdon, bakgrundBreddXPP,(int) (130 * procPixel), true);
                    hinder[0] = BitmapFactory.decodeResource(mRes, R.drawable.hinder0);
                    hinderBredd[0] = hinder[0].getWidth();
                    hinderHojd[0] = hinder[0].getHeight();
                    // For example, a 40 by 20 image at procPixel 3.375 becomes 135 by 67, because
                    // the cast truncates 67.5.
                    hinder[0] = Bitmap.createScaledBitmap(hinder[0], (int) (hinder[0].getWidth() * procPixel), (int) (hinder[0].getHeight() * procPixel), true);
                    hinder[1] = BitmapFactory.decodeResource(mRes, R.drawable.hinder1);
                    hinderBredd[1] = hinder[1].getWidth();
                    hinderHojd[1] = hinder[1].getHeight();
                    hinder[1] = Bitmap.createScaledBitmap(hinder[1], (int) (hinder[1].getWidth() * procPixel), (int) (hinder[1].getHeight() * procPixel), true);
                    hinder[2] = BitmapFactory.decodeResource(mRes, R.drawable.hinder2);
                    hinderBredd[2] = hinder[2].getWidth();
                    hinderHojd[2] = hinder[2].getHeight();
                    hinder[2] = Bitmap.createScaledBitmap(hinder[2], (int) (hinder[2].getWidth() * procPixel), (int) (hinder[2].getHeight() * procPixel), true);
                    hinder[3] = BitmapFactory.decodeResource(mRes, R.drawable.hinder3);
                    hinderBredd[3] = hinder[3].getWidth();
                    hinderHojd[3] = hinder[3].getHeight();
                    hinder[3] = Bitmap.createScaledBitmap(hinder[3], (int) (hinder[3].getWidth() * procPixel), (int) (hinder[3].getHeight() * procPixel), true);
                    hinder[4] = BitmapFactory.decodeResource(mRes, R.drawable.hinder4);
                    hinderBredd[4] = hinder[4].getWidth();
                    hinderHojd[4] = hinder[4].getHeight();
                    hinder[4] = Bitmap.createScaledBitmap(hinder[4], (int) (hinder[4].getWidth() * procPixel), (int) (hinder[4].getHeight() * procPixel), true);
                    hinder[5] = BitmapFactory.decodeResource(mRes, R.drawable.hinder5);
                    hinderBredd[5] = hinder[5].getWidth();
                    hinderHojd[5] = hinder[5].getHeight();
                    hinder[5] = Bitmap.createScaledBitmap(hinder[5], (int) (hinder[5].getWidth() * procPixel), (int) (hinder[5].getHeight() * procPixel), true);
                    hinder[6] = BitmapFactory.decodeResource(mRes, R.drawable.hinder6);
                    hinderBredd[6] = hinder[6].getWidth();
                    hinderHojd[6] = hinder[6].getHeight();
                    hinder[6] = Bitmap.createScaledBitmap(hinder[6], (int) (hinder[6].getWidth() * procPixel), (int) (hinder[6].getHeight() * procPixel), true);
                    // Slots 7 and 8 are the two frames of the animated rows that use image 7.
                    // Those rows take their size from slot 7.
                    hinder[7] = BitmapFactory.decodeResource(mRes, R.drawable.hinder7a);
                    hinderBredd[7] = hinder[7].getWidth();
                    hinderHojd[7] = hinder[7].getHeight();
                    hinder[7] = Bitmap.createScaledBitmap(hinder[7], (int) (hinder[7].getWidth() * procPixel), (int) (hinder[7].getHeight() * procPixel), true);
                    hinder[8] = BitmapFactory.decodeResource(mRes, R.drawable.hinder7b);
                    hinderBredd[8] = hinder[8].getWidth();
                    hinderHojd[8] = hinder[8].getHeight();
                    hinder[8] = Bitmap.createScaledBitmap(hinder[8], (int) (hinder[8].getWidth() * procPixel), (int) (hinder[8].getHeight() * procPixel), true);

                    //Enemy
                    enemy[1][0] = BitmapFactory.decodeResource(mRes, R.drawable.en6);
                    // Only the first frame's size is recorded for each kind, and hit tests use it
                    // for all six frames.
                    enemyBredd[1] = enemy[1][0].getWidth();
                    enemyHojd[1] = enemy[1][0].getHeight();
                    enemy[1][0] = Bitmap.createScaledBitmap(enemy[1][0], (int) (enemy[1][0].getWidth() * procPixel), (int) (enemy[1][0].getHeight() * procPixel), true);
                    enemy[1][1] = BitmapFactory.decodeResource(mRes, R.drawable.en7);
                    enemy[1][1] = Bitmap.createScaledBitmap(enemy[1][1], (int) (enemy[1][1].getWidth() * procPixel), (int) (enemy[1][1].getHeight() * procPixel), true);
                    enemy[1][2] = BitmapFactory.decodeResource(mRes, R.drawable.en8);
                    enemy[1][2] = Bitmap.createScaledBitmap(enemy[1][2], (int) (enemy[1][2].getWidth() * procPixel), (int) (enemy[1][2].getHeight() * procPixel), true);
                    enemy[1][3] = BitmapFactory.decodeResource(mRes, R.drawable.en9);
                    enemy[1][3] = Bitmap.createScaledBitmap(enemy[1][3], (int) (enemy[1][3].getWidth() * procPixel), (int) (enemy[1][3].getHeight() * procPixel), true);
                    enemy[1][4] = BitmapFactory.decodeResource(mRes, R.drawable.en10);
                    enemy[1][4] = Bitmap.createScaledBitmap(enemy[1][4], (int) (enemy[1][4].getWidth() * procPixel), (int) (enemy[1][4].getHeight() * procPixel), true);
                    enemy[1][5] = BitmapFactory.decodeResource(mRes, R.drawable.en11);
                    enemy[1][5] = Bitmap.createScaledBitmap(enemy[1][5], (int) (enemy[1][5].getWidth() * procPixel), (int) (enemy[1][5].getHeight() * procPixel), true);
                    enemy[0][0] = BitmapFactory.decodeResource(mRes, R.drawable.en0);
                    enemyBredd[0] = enemy[0][0].getWidth();
                    enemyHojd[0] = enemy[0][0].getHeight();
                    enemy[0][0] = Bitmap.createScaledBitmap(enemy[0][0], (int) (enemy[0][0].getWidth() * procPixel), (int) (enemy[0][0].getHeight() * procPixel), true);
                    enemy[0][1] = BitmapFactory.decodeResource(mRes, R.drawable.en1);
                    enemy[0][1] = Bitmap.createScaledBitmap(enemy[0][1], (int) (enemy[0][1].getWidth() * procPixel), (int) (enemy[0][1].getHeight() * procPixel), true);
                    enemy[0][2] = BitmapFactory.decodeResource(mRes, R.drawable.en2);
                    enemy[0][2] = Bitmap.createScaledBitmap(enemy[0][2], (int) (enemy[0][2].getWidth() * procPixel), (int) (enemy[0][2].getHeight() * procPixel), true);
                    enemy[0][3] = BitmapFactory.decodeResource(mRes, R.drawable.en3);
                    enemy[0][3] = Bitmap.createScaledBitmap(enemy[0][3], (int) (enemy[0][3].getWidth() * procPixel), (int) (enemy[0][3].getHeight() * procPixel), true);
                    enemy[0][4] = BitmapFactory.decodeResource(mRes, R.drawable.en4);
                    enemy[0][4] = Bitmap.createScaledBitmap(enemy[0][4], (int) (enemy[0][4].getWidth() * procPixel), (int) (enemy[0][4].getHeight() * procPixel), true);
                    enemy[0][5] = BitmapFactory.decodeResource(mRes, R.drawable.en5);
                    enemy[0][5] = Bitmap.createScaledBitmap(enemy[0][5], (int) (enemy[0][5].getWidth() * procPixel), (int) (enemy[0][5].getHeight() * procPixel), true);

                    //Bat
                    bat[0] = BitmapFactory.decodeResource(mRes, R.drawable.bat0_0);
                    // Each bat frame keeps its own unscaled size, because the swing frames reach
                    // further than the rest frames.
                    batBredd[0] = bat[0].getWidth();
                    batHojd[0] = bat[0].getHeight();
                    bat[0] = Bitmap.createScaledBitmap(bat[0], (int) (bat[0].getWidth() * procPixel), (int) (bat[0].getHeight() * procPixel), true);
                    bat[1] = BitmapFactory.decodeResource(mRes, R.drawable.bat0_1);
                    batBredd[1] = bat[1].getWidth();
                    batHojd[1] = bat[1].getHeight();
                    bat[1] = Bitmap.createScaledBitmap(bat[1], (int) (bat[1].getWidth() * procPixel), (int) (bat[1].getHeight() * procPixel), true);
                    bat[2] = BitmapFactory.decodeResource(mRes, R.drawable.bat0_2);
                    batBredd[2] = bat[2].getWidth();
                    batHojd[2] = bat[2].getHeight();
                    bat[2] = Bitmap.createScaledBitmap(bat[2], (int) (bat[2].getWidth() * procPixel), (int) (bat[2].getHeight() * procPixel), true);
                    bat[3] = BitmapFactory.decodeResource(mRes, R.drawable.bat1_0);
                    batBredd[3] = bat[3].getWidth();
                    batHojd[3] = bat[3].getHeight();
                    bat[3] = Bitmap.createScaledBitmap(bat[3], (int) (bat[3].getWidth() * procPixel), (int) (bat[3].getHeight() * procPixel), true);
                    bat[4] = BitmapFactory.decodeResource(mRes, R.drawable.bat1_1);
                    batBredd[4] = bat[4].getWidth();
                    batHojd[4] = bat[4].getHeight();
                    bat[4] = Bitmap.createScaledBitmap(bat[4], (int) (bat[4].getWidth() * procPixel), (int) (bat[4].getHeight() * procPixel), true);
                    bat[5] = BitmapFactory.decodeResource(mRes, R.drawable.bat1_2);
                    batBredd[5] = bat[5].getWidth();
                    batHojd[5] = bat[5].getHeight();
                    bat[5] = Bitmap.createScaledBitmap(bat[5], (int) (bat[5].getWidth() * procPixel), (int) (bat[5].getHeight() * procPixel), true);

                    go = BitmapFactory.decodeResource(mRes, R.drawable.gameover);
                    go = Bitmap.createScaledBitmap(go, (int) (go.getWidth() * procPixel), (int) (go.getHeight() * procPixel), true);
                    lc = BitmapFactory.decodeResource(mRes, R.drawable.levelcompleted);
                    lc = Bitmap.createScaledBitmap(lc, (int) (lc.getWidth() * procPixel), (int) (lc.getHeight() * procPixel), true);
                    gc = BitmapFactory.decodeResource(mRes, R.drawable.gamecompleted);
                    gc = Bitmap.createScaledBitmap(gc, (int) (gc.getWidth() * procPixel), (int) (gc.getHeight() * procPixel), true);
                    bg[0] = BitmapFactory.decodeResource(mRes, R.drawable.b0);
                    bg[0] = Bitmap.createScaledBitmap(bg[0], (int) (bg[0].getWidth() * procPixel), (int) (bg[0].getHeight() * procPixel), true);
                    skott = BitmapFactory.decodeResource(mRes, R.drawable.skott);
                    skottBredd = skott.getWidth();
                    skottHojd = skott.getHeight();
                    skott = Bitmap.createScaledBitmap(skott, (int) (skott.getWidth() * procPixel), (int) (skott.getHeight() * procPixel), true);
                    spelare[0] = BitmapFactory.decodeResource(mRes, R.drawable.sp1);
                    // The player's logical size comes from the first frame and is used for every
                    // frame.
                    spBr = spelare[0].getWidth();
                    spHo = spelare[0].getHeight();
                    spelare[0] = Bitmap.createScaledBitmap(spelare[0], (int) (spelare[0].getWidth() * procPixel), (int) (spelare[0].getHeight() * procPixel), true);
                    spelare[1] = BitmapFactory.decodeResource(mRes, R.drawable.sp2);
                    spelare[1] = Bitmap.createScaledBitmap(spelare[1], (int) (spelare[1].getWidth() * procPixel), (int) (spelare[1].getHeight() * procPixel), true);
                    spelare[2] = BitmapFactory.decodeResource(mRes, R.drawable.sp3);
                    spelare[2] = Bitmap.createScaledBitmap(spelare[2], (int) (spelare[2].getWidth() * procPixel), (int) (spelare[2].getHeight() * procPixel), true);
                    spelare[3] = BitmapFactory.decodeResource(mRes, R.drawable.sp4);
                    spelare[3] = Bitmap.createScaledBitmap(spelare[3], (int) (spelare[3].getWidth() * procPixel), (int) (spelare[3].getHeight() * procPixel), true);

                    // The menu image that doDraw1 shows.
                    intro[0] = BitmapFactory.decodeResource(mRes, R.drawable.ab0);
                    intro[0] = Bitmap.createScaledBitmap(intro[0], (int) (intro[0].getWidth() * procPixel), (int) (intro[0].getHeight() * procPixel), true);

                    level0Intro[0] = BitmapFactory.decodeResource(mRes, R.drawable.intro0);
                    level0Intro[0] = Bitmap.createScaledBitmap(level0Intro[0], (int) (level0Intro[0].getWidth() * procPixel), (int) (level0Intro[0].getHeight() * procPixel), true);
                    level0Intro[1] = BitmapFactory.decodeResource(mRes, R.drawable.intro1);
                    level0Intro[1] = Bitmap.createScaledBitmap(level0Intro[1], (int) (level0Intro[1].getWidth() * procPixel), (int) (level0Intro[1].getHeight() * procPixel), true);
                    level0Intro[2] = BitmapFactory.decodeResource(mRes, R.drawable.intro2);
                    level0Intro[2] = Bitmap.createScaledBitmap(level0Intro[2], (int) (level0Intro[2].getWidth() * procPixel), (int) (level0Intro[2].getHeight() * procPixel), true);
                    level0Intro[3] = BitmapFactory.decodeResource(mRes, R.drawable.intro3);
                    level0Intro[3] = Bitmap.createScaledBitmap(level0Intro[3], (int) (level0Intro[3].getWidth() * procPixel), (int) (level0Intro[3].getHeight() * procPixel), true);
                    level0Intro[4] = BitmapFactory.decodeResource(mRes, R.drawable.intro4);
                    level0Intro[4] = Bitmap.createScaledBitmap(level0Intro[4], (int) (level0Intro[4].getWidth() * procPixel), (int) (level0Intro[4].getHeight() * procPixel), true);
                    level0Intro[5] = BitmapFactory.decodeResource(mRes, R.drawable.intro5);
                    level0Intro[5] = Bitmap.createScaledBitmap(level0Intro[5], (int) (level0Intro[5].getWidth() * procPixel), (int) (level0Intro[5].getHeight() * procPixel), true);
                    level0Intro[6] = BitmapFactory.decodeResource(mRes, R.drawable.intro6);
                    level0Intro[6] = Bitmap.createScaledBitmap(level0Intro[6], (int) (level0Intro[6].getWidth() * procPixel), (int) (level0Intro[6].getHeight() * procPixel), true);
                    level0Intro[7] = BitmapFactory.decodeResource(mRes, R.drawable.intro7);
                    level0Intro[7] = Bitmap.createScaledBitmap(level0Intro[7], (int) (level0Intro[7].getWidth() * procPixel), (int) (level0Intro[7].getHeight() * procPixel), true);


                    // Clearing this flag, together with laddaSkala and laddaMusik, is what lets
                    // run() start ticking.
                    laddaBilder = false;
                }
            }
        }

        /**
         * Intro screen. It picks frames from introNr: 0 below 25, the pair 1 and 6 at 25 and 26,
         * the pair 2 and 5 at 27 and 28, and the pair 3 and 4 up to 99. Frame 7 sits at y 190
         * until tick 45, then rises 3 units per tick and reaches 28 at tick 99.
         */
        public void doDraw0(Canvas canvas) {
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setColor(Color.BLACK);
            canvas.drawRect(0, 0, mCanvasWidth, mCanvasHeight, p);

            if (introNr < 25) {
                canvas.drawBitmap(level0Intro[0], (int) (marginalXinnan + (0 * procPixel)), (int) (marginalYinnan + (20 * procPixel)), null);
            } else if (introNr < 27) {
                canvas.drawBitmap(level0Intro[1], (int) (marginalXinnan + (0 * procPixel)), (int) (marginalYinnan + (20 * procPixel)), null);
                canvas.drawBitmap(level0Intro[6], (int) (marginalXinnan + (0 * procPixel)), (int) (marginalYinnan + (20 * procPixel)), null);
            } else if (introNr < 29) {
                canvas.drawBitmap(level0Intro[2], (int) (marginalXinnan + (0 * procPixel)), (int) (marginalYinnan + (20 * procPixel)), null);
                canvas.drawBitmap(level0Intro[5], (int) (marginalXinnan + (0 * procPixel)), (int) (marginalYinnan + (20 * procPixel)), null);
            } else if (introNr < 100) {
                canvas.drawBitmap(level0Intro[3], (int) (marginalXinnan + (0 * procPixel)), (int) (marginalYinnan + (20 * procPixel)), null);
                canvas.drawBitmap(level0Intro[4], (int) (marginalXinnan + (0 * procPixel)), (int) (marginalYinnan + (20 * procPixel)), null);
            }

            if (introNr < 45) {
                canvas.drawBitmap(level0Intro[7], (int) (marginalXinnan + (0 * procPixel)), (int) (marginalYinnan + (190 * procPixel)), null);
            } else {
                canvas.drawBitmap(level0Intro[7], (int) (marginalXinnan + (0 * procPixel)), (int) (marginalYinnan + ((190 - ((introNr - 45) * 3)) * procPixel)), null);
            }


            // Letterbox bars cover the top, bottom, right and left of the field. They are drawn
            // last so nothing spills outside it, and every screen ends the same way.
            Paint upp = new Paint(Paint.ANTI_ALIAS_FLAG);
            upp.setColor(Color.BLACK);
            canvas.drawRect(0, 0, mCanvasWidth, marginalYinnan, upp);
            Paint ner = new Paint(Paint.ANTI_ALIAS_FLAG);
            ner.setColor(Color.BLACK);
            canvas.drawRect(0, marginalYefter, mCanvasWidth, mCanvasHeight, ner);
            Paint hoger = new Paint(Paint.ANTI_ALIAS_FLAG);
            hoger.setColor(Color.BLACK);
            canvas.drawRect(marginalXefter, 0, mCanvasWidth, mCanvasHeight, hoger);
            Paint vanster = new Paint(Paint.ANTI_ALIAS_FLAG);
            vanster.setColor(Color.BLACK);
            canvas.drawRect(0, 0, marginalXinnan, mCanvasHeight, vanster);
        }

        /**
         * Menu screen: the menu image at the field's top left, then the bars.
         */
        public void doDraw1(Canvas canvas) {
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setColor(Color.BLACK);
            canvas.drawRect(0, 0, mCanvasWidth, mCanvasHeight, p);
            canvas.drawBitmap(intro[0], (int) (marginalXinnan + (0 * procPixel)), (int) (marginalYinnan + (0 * procPixel)), null);

            Paint upp = new Paint(Paint.ANTI_ALIAS_FLAG);
            upp.setColor(Color.BLACK);
            canvas.drawRect(0, 0, mCanvasWidth, marginalYinnan, upp);
            Paint ner = new Paint(Paint.ANTI_ALIAS_FLAG);
            ner.setColor(Color.BLACK);
            canvas.drawRect(0, marginalYefter, mCanvasWidth, mCanvasHeight, ner);
            Paint hoger = new Paint(Paint.ANTI_ALIAS_FLAG);
            hoger.setColor(Color.BLACK);
            canvas.drawRect(marginalXefter, 0, mCanvasWidth, mCanvasHeight, hoger);
            Paint vanster = new Paint(Paint.ANTI_ALIAS_FLAG);
            vanster.setColor(Color.BLACK);
            canvas.drawRect(0, 0, marginalXinnan, mCanvasHeight, vanster);
        }

        /**
         * Shows loading text before the first level and the level completed banner between levels,
         * both at logical (10, 110).
         */
        public void doDraw2(Canvas canvas) {
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setColor(Color.BLACK);
            canvas.drawRect(0, 0, mCanvasWidth, mCanvasHeight, p);
            if (bana == -1) {
                Paint testmb = new Paint(Paint.ANTI_ALIAS_FLAG);
                testmb.setColor(Color.RED);
                canvas.drawText("GAME IS LOADING...", (int) (marginalXinnan + (10 * procPixel)), (int) (marginalYinnan + (110 * procPixel)), testmb);
            } else {
                canvas.drawBitmap(lc, (int) (marginalXinnan + (10 * procPixel)), (int) (marginalYinnan + (110 * procPixel)), null);
            }

            Paint upp = new Paint(Paint.ANTI_ALIAS_FLAG);
            upp.setColor(Color.BLACK);
            canvas.drawRect(0, 0, mCanvasWidth, marginalYinnan, upp);
            Paint ner = new Paint(Paint.ANTI_ALIAS_FLAG);
            ner.setColor(Color.BLACK);
            canvas.drawRect(0, marginalYefter, mCanvasWidth, mCanvasHeight, ner);
            Paint hoger = new Paint(Paint.ANTI_ALIAS_FLAG);
            hoger.setColor(Color.BLACK);
            canvas.drawRect(marginalXefter, 0, mCanvasWidth, mCanvasHeight, hoger);
            Paint vanster = new Paint(Paint.ANTI_ALIAS_FLAG);
            vanster.setColor(Color.BLACK);
            canvas.drawRect(0, 0, marginalXinnan, mCanvasHeight, vanster);
        }

        /**
         * Game completed screen: the banner at logical (10, 110).
         */
        public void doDraw3(Canvas canvas) {
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setColor(Color.BLACK);
            canvas.drawRect(0, 0, mCanvasWidth, mCanvasHeight, p);
            canvas.drawBitmap(gc, (int) (marginalXinnan + (10 * procPixel)), (int) (marginalYinnan + (110 * procPixel)), null);

            Paint upp = new Paint(Paint.ANTI_ALIAS_FLAG);
            upp.setColor(Color.BLACK);
            canvas.drawRect(0, 0, mCanvasWidth, marginalYinnan, upp);
            Paint ner = new Paint(Paint.ANTI_ALIAS_FLAG);
            ner.setColor(Color.BLACK);
            canvas.drawRect(0, marginalYefter, mCanvasWidth, mCanvasHeight, ner);
            Paint hoger = new Paint(Paint.ANTI_ALIAS_FLAG);
            hoger.setColor(Color.BLACK);
            canvas.drawRect(marginalXefter, 0, mCanvasWidth, mCanvasHeight, hoger);
            Paint vanster = new Paint(Paint.ANTI_ALIAS_FLAG);
            vanster.setColor(Color.BLACK);
            canvas.drawRect(0, 0, marginalXinnan, mCanvasHeight, vanster);
        }

        /**
         * Game over screen: the banner at logical (10, 110).
         */
        public void doDraw4(Canvas canvas) {
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setColor(Color.BLACK);
            canvas.drawRect(0, 0, mCanvasWidth, mCanvasHeight, p);
            canvas.drawBitmap(go, (int) (marginalXinnan + (10 * procPixel)), (int) (marginalYinnan + (110 * procPixel)), null);

            Paint upp = new Paint(Paint.ANTI_ALIAS_FLAG);
            upp.setColor(Color.BLACK);
            canvas.drawRect(0, 0, mCanvasWidth, marginalYinnan, upp);
            Paint ner = new Paint(Paint.ANTI_ALIAS_FLAG);
            ner.setColor(Color.BLACK);
            canvas.drawRect(0, marginalYefter, mCanvasWidth, mCanvasHeight, ner);
            Paint hoger = new Paint(Paint.ANTI_ALIAS_FLAG);
            hoger.setColor(Color.BLACK);
            canvas.drawRect(marginalXefter, 0, mCanvasWidth, mCanvasHeight, hoger);
            Paint vanster = new Paint(Paint.ANTI_ALIAS_FLAG);
            vanster.setColor(Color.BLACK);
            canvas.drawRect(0, 0, marginalXinnan, mCanvasHeight, vanster);
        }

        /**
         * Life lost screen showing the remaining lives. For example, after the first loss it shows
         * Life=2.
         */
        public void doDraw6(Canvas canvas) {
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setColor(Color.BLACK);
            canvas.drawRect(0, 0, mCanvasWidth, mCanvasHeight, p);
            Paint testmb = new Paint(Paint.ANTI_ALIAS_FLAG);
            testmb.setColor(Color.RED);

            canvas.drawText("Life=" + String.valueOf(totLife - life), (int) (marginalXinnan + (10 * procPixel)), (int) (marginalYinnan + (110 * procPixel)), testmb);
            Paint upp = new Paint(Paint.ANTI_ALIAS_FLAG);
            upp.setColor(Color.BLACK);
            canvas.drawRect(0, 0, mCanvasWidth, marginalYinnan, upp);
            Paint ner = new Paint(Paint.ANTI_ALIAS_FLAG);
            ner.setColor(Color.BLACK);
            canvas.drawRect(0, marginalYefter, mCanvasWidth, mCanvasHeight, ner);
            Paint hoger = new Paint(Paint.ANTI_ALIAS_FLAG);
            hoger.setColor(Color.BLACK);
            canvas.drawRect(marginalXefter, 0, mCanvasWidth, mCanvasHeight, hoger);
            Paint vanster = new Paint(Paint.ANTI_ALIAS_FLAG);
            vanster.setColor(Color.BLACK);
            canvas.drawRect(0, 0, marginalXinnan, mCanvasHeight, vanster);
        }

        /**
         * Play screen, drawn back to front: background tiles, active obstacles, active enemies,
         * shots, control strip, player, bat and the status line, then the bars, and last the test
         * text.
         */
        public void doDraw5(Canvas canvas) {


            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setColor(Color.BLACK);
            canvas.drawRect(0, 0, mCanvasWidth, mCanvasHeight, p);

            // Only tiles that start within one tile width of the field's left edge are drawn. With
            // bgX at -500, tiles 1 and 2 at -180 and 140 are drawn, while tile 0 at -500 and tile
            // 3 at 460 are not.
            for (int i=0; i < bgArr[bana].length; i++) {
                int bX = bgX + (i*bakgrundBredd);
                if (bX == 0 || bX == bakgrundBredd || (bX > 0 && bX < bakgrundBredd) || (bX < 0 && bX > -bakgrundBredd)) {
                    try {
                        canvas.drawBitmap(bg[bgArr[bana][i]], (int) (marginalXinnan + (bX * procPixel)), (int) (marginalYinnan + (bgY * procPixel)), null);
                    } catch (Exception e) {

                    }
                }
            }

            if (aktivaHinder > 0) {
                for (int j=0; j < aktivaHinder; j++) {
                    int i = hinderAktiv[j];
                    // The image is column 4 plus the animation frame in column 7.
                    canvas.drawBitmap(hinder[hinderArr[i][4] + hinderArr[i][7]], (int) (marginalXinnan + (hinderArr[i][0] * procPixel)), (int) (marginalYinnan + (hinderArr[i][1] * procPixel)), null);

                }
            }
            if (aktivaEnemy > 0) {
                for (int j=0; j < aktivaEnemy; j++) {
                    int i = enemyAktiv[j];
                    // Live enemies draw their walk frame. Dying ones draw frame 4 at counts 1 and
                    // 2 and frame 5 at counts 3 and 4, and then disappear.
                    if (enemyArr[i][6] == 0) {
                        canvas.drawBitmap(enemy[enemyArr[i][4]][enemyArr[i][7]], (int) (marginalXinnan + (enemyArr[i][0] * procPixel)), (int) (marginalYinnan + (enemyArr[i][1] * procPixel)), null);
                    } else {
                        if (enemyArr[i][6] < 5) {
                            if (enemyArr[i][6] < 3) {
                                canvas.drawBitmap(enemy[enemyArr[i][4]][4], (int) (marginalXinnan + (enemyArr[i][0] * procPixel)), (int) (marginalYinnan + (enemyArr[i][1] * procPixel)), null);
                            }
                            if (enemyArr[i][6] > 2) {
                                canvas.drawBitmap(enemy[enemyArr[i][4]][5], (int) (marginalXinnan + (enemyArr[i][0] * procPixel)), (int) (marginalYinnan + (enemyArr[i][1] * procPixel)), null);
                            }
                        }
                    }
                }
            }
            if (skottList.size() > 0) {
                for (int i = 0; i < skottList.size(); i++) {
                    canvas.drawBitmap(skott, (int) (marginalXinnan + (skottList.get(i).getX() * procPixel)), (int) (marginalYinnan + (skottList.get(i).getY() * procPixel)), null);
                }
            }

            // The strip covers logical y 350 to 480, inside the bottom touch zones that start at
            // 340.
            canvas.drawBitmap(styrdon, (int) (marginalXinnan + (0 * procPixel)), (int) (marginalYinnan + (350 * procPixel)), null);

            canvas.drawBitmap(spelare[ind], (int) (marginalXinnan + (spX * procPixel)), (int) (marginalYinnan + (spY * procPixel)), null);

            // The int cast turns the pause values 2.3, 2.6 and 5.5 into frames 2 and 5.
            canvas.drawBitmap(bat[(int) batInd], (int) (marginalXinnan + (batX * procPixel)), (int) (marginalYinnan + (batY * procPixel)), null);

            Paint lifetext = new Paint(Paint.ANTI_ALIAS_FLAG);
            lifetext.setColor(Color.RED);
            canvas.drawText("Life=" + String.valueOf(totLife - life) + " Zombies=" + String.valueOf(deadEn), (int) (marginalXinnan + (10 * procPixel)), (int) (marginalYinnan + (20 * procPixel)), lifetext);

            Paint upp = new Paint(Paint.ANTI_ALIAS_FLAG);
            upp.setColor(Color.BLACK);
            canvas.drawRect(0, 0, mCanvasWidth, marginalYinnan, upp);
            Paint ner = new Paint(Paint.ANTI_ALIAS_FLAG);
            ner.setColor(Color.BLACK);
            canvas.drawRect(0, marginalYefter, mCanvasWidth, mCanvasHeight, ner);
            Paint hoger = new Paint(Paint.ANTI_ALIAS_FLAG);
            hoger.setColor(Color.BLACK);
            canvas.drawRect(marginalXefter, 0, mCanvasWidth, mCanvasHeight, hoger);
            Paint vanster = new Paint(Paint.ANTI_ALIAS_FLAG);
            vanster.setColor(Color.BLACK);
            canvas.drawRect(0, 0, marginalXinnan, mCanvasHeight, vanster);

            Paint test1 = new Paint(Paint.ANTI_ALIAS_FLAG);
            test1.setColor(Color.WHITE);
            // Drawn in raw canvas coordinates at (0, 20) after the bars, so it also shows inside
            // the letterbox.
            canvas.drawText(test,0,20,test1);
        }

        /**
         * Plays an effect. An effect that has finished plays again from the beginning when
         * started.
         */
        public void ljud(MediaPlayer snd) {
            snd.start();
        }

        /**
         * Starts the player whenever it is not playing. It is called every tick on the intro, menu
         * and play screens, which repeats the music.
         */
        public void loop(MediaPlayer snd) {
            if (!snd.isPlaying()) snd.start();
        }

        /**
         * A stopped MediaPlayer must be prepared before it can start again, so loop can resume it
         * on the next play tick. Errors from prepare are ignored.
         */
        public void stopSound(MediaPlayer snd) {
            snd.stop();
            try {
                snd.prepare();
            } catch (Exception e) {}
        }

        /**
         * Set to true before start and to false in surfaceDestroyed. run checks it once per pass.
         */
        public void setRunning(Boolean b) {
            this.mRun = b;
        }

        /**
         * Starts level i+1 with cleared input, jump and shots and the player at (150, 240). It
         * restores every level's rows from their start columns and revives all enemies. It then
         * points hinderArr and enemyArr at the new level and builds the first active lists, so the
         * first draw has something to show.
         */
        private void nyBana(int i) {
            fire = false;
            fire2 = false;
            hoppa = false;
            hoppaInt = 0;
            // bana must be taken from i here, because the loops below reuse i as their counter.
            bana = i;
            skottList = new ArrayList<>();
            // Runs only on the first call, once the bitmaps are loaded. It fills columns 2 and 3
            // of every row in both tables from the image chosen by column 4.
            if (spelStart) {
                for (i = 0; i < hinderArrTot.length; i++) {
                    for (int j = 0; j < hinderArrTot[i].length; j++) {
                        hinderArrTot[i][j][2] = hinderBredd[hinderArrTot[i][j][4]];
                        hinderArrTot[i][j][3] = hinderHojd[hinderArrTot[i][j][4]];
                    }
                }
                for (i=0; i < enemyArrTot.length; i++) {
                    for (int j=0; j < enemyArrTot[i].length; j++) {
                        enemyArrTot[i][j][2] = enemyBredd[enemyArrTot[i][j][4]];
                        enemyArrTot[i][j][3] = enemyHojd[enemyArrTot[i][j][4]];
                    }
                }
                spelStart = false;
            }

            // For example, after the menu bana is -1, so level 0 starts; after level 1 is
            // finished, update2 passes 1 and level 2 starts.
            bana++;
            bgX = bgStartPosX[bana];

            hinderKontakt = -1;
            forraRikt = 0;
            ind = 1;
            spX = 150;
            spY = 240;
            spXorg = spX;
            spYorg = spY;
            spelareLever = 0;
            efterScen = 0;
            efterScenIndex = 0;
            // Restores all levels, not just the new one, so a level always starts from its table
            // layout.
            for (i=0; i < hinderArrTot.length; i++) {
                for (int j=0; j < hinderArrTot[i].length; j++) {
                    hinderArrTot[i][j][0] = hinderArrTot[i][j][11];
                    hinderArrTot[i][j][1] = hinderArrTot[i][j][12];
                    hinderArrTot[i][j][8] = hinderArrTot[i][j][13];
                    hinderArrTot[i][j][9] = hinderArrTot[i][j][14];
                }
            }

            for (i=0; i < enemyArrTot.length; i++) {
                for (int j=0; j < enemyArrTot[i].length; j++) {
                    enemyArrTot[i][j][0] = enemyArrTot[i][j][11];
                    enemyArrTot[i][j][1] = enemyArrTot[i][j][12];
                    enemyArrTot[i][j][8] = enemyArrTot[i][j][13];
                    enemyArrTot[i][j][9] = enemyArrTot[i][j][14];
                    // Revived with frame 3, a walking-right frame.
                    enemyArrTot[i][j][6] = 0;
                    enemyArrTot[i][j][7] = 3;
                }
            }

            hinderArr = hinderArrTot[bana];
            hinderAktiv = new int[hinderArr.length];
            aktivaHinder = 0;
            // The same culling as at the start of update5.
            for (i=0; i < hinderArr.length; i++) {
                if (hinderArr[i][5] == 3 && hitTest(hinderArr[i][8], hinderArr[i][9], hinderArr[i][2], hinderArr[i][3], marginalXinnanInnan, marginalYinnanInnan, bakgrundBredd, bakgrundHojd)) {
                    hinderAktiv[aktivaHinder] = i;
                    aktivaHinder++;
                } else {
                    if (hinderArr[i][0] > marginalXefterInnan) {
                        //do nothing
                    } else {
                        if (hinderArr[i][0] + hinderArr[i][2] < marginalXinnanInnan) {
                            //do nothing
                        } else {
                            if (hinderArr[i][1] > marginalYefterInnan) {
                                //do nothing
                            } else {
                                if (hinderArr[i][1] + hinderArr[i][3] < marginalYinnanInnan) {
                                    //do nothing
                                } else {
                                    hinderAktiv[aktivaHinder] = i;
                                    aktivaHinder++;
                                }
                            }
                        }
                    }
                }
            }
            enemyArr = enemyArrTot[bana];
            enemyAktiv = new int[enemyArr.length];
            aktivaEnemy = 0;
            // Enemies are picked here by their own box, not by their patrol stretch as in update5.
            for (i=0; i < enemyArr.length; i++) {
                if (!(enemyArr[i][0] > marginalXefterInnan)) {
                    if (!(enemyArr[i][0]+ enemyArr[i][2] < marginalXinnanInnan)) {
                        if (!(enemyArr[i][1] > marginalYefterInnan)) {
                            if (!(enemyArr[i][1]+ enemyArr[i][3] < marginalYinnanInnan)) {
                                enemyAktiv[aktivaEnemy] = i;
                                aktivaEnemy++;
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Maps presses to the thread's input fields using logical zones converted to screen pixels. On
     * the menu, the bottom-left (x below 100, y above 340) starts play, and bottom x 120 to 200
     * toggles music. In play, the bottom-left swings the bat, the bottom-right past 220 jumps, the
     * upper-left walks left and the upper-right walks right. Moves repeat only the bottom zones.
     * For example, with procPixel 3.375 and a top margin of 150, the bottom row starts below y
     * 1297.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction()==MotionEvent.ACTION_DOWN) {
            if (thread.val==1) {
                if (event.getX() < (int)(thread.marginalXinnan + (100 * thread.procPixel))) {
                    if (event.getY() > (int)(thread.marginalYinnan + (340 * thread.procPixel))) {
                        thread.fire2 = true;
                    }
                } else if (event.getX() < (int)(thread.marginalXinnan + (200 * thread.procPixel))) {
                    if (event.getY() > (int)(thread.marginalYinnan + (340 * thread.procPixel))) {
                        // The else-if already limits x to 100 through 200; this narrows it to 120
                        // through 200 before flipping musicOn and raising musicChange for update1.
                        if (event.getX() > (int)(thread.marginalXinnan + (120 * thread.procPixel))) {
                            if (event.getY() > (int)(thread.marginalYinnan + (340 * thread.procPixel))) {
                                if (thread.musicOn) {
                                    thread.musicOn = false;
                                    thread.musicChange = true;
                                } else if (!thread.musicOn) {
                                    thread.musicOn = true;
                                    thread.musicChange = true;
                                }
                            }
                        }
                    }
                }
            }
            if (thread.val==5) {
                if (event.getX() < (int)(thread.marginalXinnan + (100 * thread.procPixel))) {
                    if (event.getY() > (int)(thread.marginalYinnan + (340 * thread.procPixel))) {
                        thread.fire2 = true;
                    }
                }
                if (event.getX() > (int)(thread.marginalXinnan + (220 * thread.procPixel))) {
                    if (event.getY() > (int)(thread.marginalYinnan + (340 * thread.procPixel))) {
                        thread.fire = true;
                    }
                }
                // A walk zone sets both walking and facing, so the bat turns with the player.
                if (event.getX() < (int)(thread.marginalXinnan + (100 * thread.procPixel))) {
                    if (event.getY() < (int)(thread.marginalYinnan + (340 * thread.procPixel))) {
                        thread.riktning = 2;
                        thread.forraRikt = 2;
                    }
                }

                if (event.getX() > (int)(thread.marginalXinnan + (220 * thread.procPixel))) {
                    if (event.getY() < (int)(thread.marginalYinnan + (340 * thread.procPixel))) {
                        thread.riktning = 0;
                        thread.forraRikt = 0;
                    }
                }
            }
        }
        if (event.getAction()==MotionEvent.ACTION_MOVE) {
            if (thread.val==1) {
                if (event.getX() < (int) (thread.marginalXinnan + (100 * thread.procPixel))) {
                    if (event.getY() > (int) (thread.marginalYinnan + (340 * thread.procPixel))) {
                        thread.fire2 = true;
                    }
                }
            }
            if (thread.val==5) {
                if (event.getX() < (int)(thread.marginalXinnan + (100 * thread.procPixel))) {
                    if (event.getY() > (int)(thread.marginalYinnan + (340 * thread.procPixel))) {
                        thread.fire2 = true;
                    }
                }
                if (event.getX() > (int)(thread.marginalXinnan + (220 * thread.procPixel))) {
                    if (event.getY() > (int)(thread.marginalYinnan + (340 * thread.procPixel))) {
                        thread.fire = true;
                    }
                }
            }
        }
        // Any finger up stops walking, whatever zone it started in; facing is kept.
        if (event.getAction()==MotionEvent.ACTION_UP) {
            thread.riktning = 1;
        }
        // Returning true consumes the gesture, so its move and up events keep arriving.
        return true;
    }

    /**
     * Registers for surface callbacks and creates the first thread, which is started only in
     * surfaceCreated.
     */
    public IndexPage(Context context, AttributeSet attrs) {
        super(context, attrs);

        SurfaceHolder holder = getHolder();
        holder.addCallback(this);

        this.thread = new IndexPageThread(holder, context);

    }

    /**
     * Set by the thread's constructor and used there to create the sound players.
     */
    private Context mContext;
    private IndexPageThread thread;

    public IndexPageThread getThread() {
        return this.thread;
    }

    /**
     * Strict point-in-box test: a point exactly on an edge does not count, so touchX equal to
     * testX is outside.
     */
    public boolean hits(int touchX, int touchY, int testX, int testY, int testBredd, int testHojd) {
        boolean t = false;
        if (touchX > testX) {
            if (touchX < testX+testBredd) {
                if (touchY > testY) {
                    if (touchY < testY+testHojd) {
                        t = true;
                    }
                }
            }
        }
        return t;
    }

    /**
     * Tilt steering, active only during play. gx above 2 walks left, below -2 walks right, and
     * anything in between stops; facing changes only on a walk.
     */
    public void sensorMetod(String s, int ax, float gx, float gy, float gz) {
        if (thread.val==5) {
            if (gx > 2f) {
                thread.riktning = 2;
                thread.forraRikt = 2;
            } else if (gx < -2f) {
                thread.riktning = 0;
                thread.forraRikt = 0;
            } else {
                thread.riktning = 1;
            }

        }
    }



    /* Callback invoked when the surface dimensions change. */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        // Every size change reaches setSurfaceSize, but only the first call on a given thread does
        // the setup.
        thread.setSurfaceSize(width, height);
    }

    /*
     * Callback invoked when the Surface has been created and is ready to be
     * used.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A Thread can be started only once, so when the surface comes back after leaving, a new
        // thread is made as the constructor does, and the game begins again from the intro.
        if (thread.getState() == Thread.State.TERMINATED) {
            thread = new IndexPageThread(holder, getContext());
        }
        // The new or first thread loads through the surfaceChanged call that Android makes after
        // creation.
        thread.setRunning(true);
        thread.start();
    }

    /*
     * Callback invoked when the Surface has been destroyed and must no longer
     * be touched. WARNING: after this method returns, the Surface/Canvas must
     * never be touched again!
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // we have to tell thread to shut down & wait for it to finish, or else
        // it might touch the Surface after we return and explode
        boolean retry = true;
        while (retry) {
            try {
                thread.setRunning(false);
                retry = false;
            } catch (Exception e) {
            }
        }
        retry = true;
        while (retry) {
            try {
                // join waits for run to exit, so no tick or draw can touch the surface or the
                // players after this.
                thread.join();
                retry = false;
            } catch (InterruptedException e) {
            }
        }
        retry = true;
        // The sound players are released once no tick can use them, and this retries until no
        // exception escapes.
        while (retry) {
            try {
                if (thread.sound != null) thread.sound.release();
                thread.sound = null;
                if (thread.mp[0] != null) thread.mp[0].release();
                if (thread.mp[1] != null) thread.mp[1].release();
                if (thread.mp[2] != null) thread.mp[2].release();
                if (thread.mp[3] != null) thread.mp[3].release();
                if (thread.mp[4] != null) thread.mp[4].release();
                // The thread's array reference is dropped after release, so these players cannot
                // be played again.
                thread.mp = null;
                retry = false;
            } catch (Exception e) {
            }
        }
    }
}
