/*
 * Supplies what Robolectric leaves out so the game can run. A SurfaceView shadow's holder hands
 * out canvases on one shared 480x800 bitmap, and every sound gets a 2000 ms length. An
 * accelerometer is also added. launch must come before the Activity is built, because the sensor
 * has to exist when onResume registers for it; sized then reports the first surface size. get and
 * set reach private fields by reflection and turn a failed lookup into a test failure.
 */
package com.game.bb;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import java.lang.reflect.Field;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Test helper that plays the phone's part that Robolectric leaves out: a surface whose holder
 * gives a canvas (the screen, 480x800), the surface callbacks, a length for the sounds and an
 * accelerometer. It also reads and writes the game thread's fields for the tests.
 */
public class Host {
    static final int WIDTH = 480, HEIGHT = 800;
    /** The field is scaled by 1.5 and centred: 480x720 with a 40 pixel bar above and below. */
    static final double SCALE = 1.5;
    /**
     * Worked out: the 320x480 field scaled by 1.5 is 480x720, leaving 800 - 720 = 80 rows, half
     * above and half below, so TOP is 40.
     */
    static final int TOP = 40;
    /**
     * Nothing in this file clears the bitmap, so a pixel read shows whatever was drawn there last.
     */
    static Bitmap screen = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);

    /** SurfaceView's holder on this host: lockCanvas draws on the screen bitmap. */
    @Implements(SurfaceView.class)
    public static class ShadowScreenSurfaceView extends ShadowSurfaceView {
        private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
            @Override
            public Canvas lockCanvas(Rect dirty) {
                // Each lock wraps the same screen bitmap in a fresh Canvas, so drawing lands on it
                // directly; the dirty rectangle is ignored.
                return new Canvas(screen);
            }
        };

        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            // The same holder object is returned on every call, so the game's callbacks and locks
            // all refer to one holder.
            return holder;
        }
    }

    /** The accelerometer, added before the Activity registers for it. */
    static Sensor accelerometer;

    /** Launches BbActivity as the launcher does: created, started and resumed. */
    static ActivityController<BbActivity> launch() {
        // Every data source is given a 2000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        accelerometer = SensorBuilder.newBuilder().setType(Sensor.TYPE_ACCELEROMETER).build();
        Context context = RuntimeEnvironment.getApplication();
        // The sensor is added before buildActivity, so that onResume's getDefaultSensor call finds
        // it.
        shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).addSensor(accelerometer);
        // setup() drives the Activity through create, start and resume, which registers the
        // listener.
        return Robolectric.buildActivity(BbActivity.class).setup();
    }

    /** The first surface size, as Android reports it after surfaceCreated. */
    static void sized(IndexPage page) {
        // The tests' SCALE and TOP assume exactly this 480x800 size.
        page.surfaceChanged(page.getHolder(), 1, WIDTH, HEIGHT);
    }

    static Object get(Object o, String name) {
        try {
            // getDeclaredField looks only at the object's own class, so an inherited field is not
            // found and fails the test.
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            // A misspelt or renamed field becomes an AssertionError, so callers need no throws
            // clause.
            throw new AssertionError(e);
        }
    }

    static void set(Object o, String name, Object value) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            // Primitive fields take boxed values: an Integer unboxes into an int field. A wrong
            // type throws IllegalArgumentException, which is not caught here.
            f.set(o, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
