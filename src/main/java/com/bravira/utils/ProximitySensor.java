/*
 * Switches audio output by the proximity sensor while a voice plays. start registers for readings,
 * each reading sets the audio mode and speakerphone, and stop unregisters and puts audio back in
 * normal mode on the speaker, so every start needs a matching stop.
 */
package com.bravira.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;

/**
 * While a voice plays, routes it to the earpiece when the phone is held to the ear and back to
 * the speaker when it is taken away.
 */
public class ProximitySensor implements SensorEventListener {

	private SensorManager sensorManager;
	private AudioManager audioManager;
	private Sensor sensor;

	public ProximitySensor(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
	}

	public void start() {
		sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
	}

	public void stop() {
		sensorManager.unregisterListener(this);
		audioManager.setMode(AudioManager.MODE_NORMAL);
		audioManager.setSpeakerphoneOn(true);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// 靠近耳朵时用听筒播放
		boolean near = event.values[0] < sensor.getMaximumRange();
		// A reading below the sensor's maximum range counts as near, which also fits sensors that
		// report only two values; near selects communication mode with the speaker off.
		audioManager.setMode(near ? AudioManager.MODE_IN_COMMUNICATION : AudioManager.MODE_NORMAL);
		audioManager.setSpeakerphoneOn(!near);
	}

	@Override
	public void onAccuracyChanged(Sensor s, int accuracy) {
	}
}
