/*
 * Puts the game's view on screen and feeds it accelerometer readings. onCreate finds the IndexPage
 * and the sensor service. onResume registers this Activity as the accelerometer's listener at game
 * rate and onPause unregisters it, so readings reach the view only while the Activity is resumed.
 */
package com.game.bb;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;

/**
 * The launcher Activity. It shows the game's IndexPage and hands the accelerometer's readings to
 * its tilt control while resumed.
 */
public class BbActivity extends Activity implements SensorEventListener {

    private IndexPage indexPage;
    private SensorManager sensorManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        indexPage = findViewById(R.id.indexPage);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The reading is passed on whole: the sensor's name, its accuracy, then the x, y and z
        // values in that order. The tests tilt with x and keep y and z constant.
        indexPage.sensorMetod(event.sensor.getName(), event.accuracy, event.values[0], event.values[1], event.values[2]);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
