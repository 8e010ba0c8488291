/*
 * Compares the length of the event's x, y, z vector with a fixed threshold. Past it, the listener
 * adds a heart to the room's fluttering_heart layout. lastShake holds the time of the last
 * accepted shake and starts at zero, so the first strong reading always counts.
 */
package com.galmeto.meshow.room;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.galmeto.meshow.R;
import com.galmeto.meshow.widget.HeartFlowLayout;

/**
 * A shake of the phone in the room sends a heart up the room's heart layout; shakes closer than
 * a second apart count once.
 */
class ShakeListener implements SensorEventListener {

    private static final float SHAKE_ACCELERATION = 19f;
    private static final long SHAKE_GAP = 1000;

    private final ChatRoom room;
    private long lastShake;

    ShakeListener(ChatRoom room) {
        this.room = room;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        long now = System.currentTimeMillis();
        // Both tests must pass. For example, values (12, 12, 9) give a length of about 19.2, which
        // is above 19, but they count only if more than 1000 ms have passed since the last
        // accepted shake.
        if (Math.sqrt(x * x + y * y + z * z) > SHAKE_ACCELERATION && now - lastShake > SHAKE_GAP) {
            lastShake = now;
            // The view is looked up on each shake. Without it, the shake's time is still recorded.
            HeartFlowLayout hearts = (HeartFlowLayout) room.findViewById(R.id.fluttering_heart);
            if (hearts != null) {
                hearts.addHeart();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
