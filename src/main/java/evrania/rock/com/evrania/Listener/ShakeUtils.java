/*
 * Turns accelerometer readings into shake callbacks. onResume registers this object with the
 * sensor service at the normal rate, onSensorChanged tests each reading, and onPause unregisters
 * it. Set the listener before onResume, because every qualifying reading calls it.
 */
package evrania.rock.com.evrania.Listener;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Listens to the accelerometer between onResume and onPause, and calls onShake for each reading
 * well beyond gravity on any axis.
 */
public class ShakeUtils implements SensorEventListener {
    /**
     * m/s² on one axis; gravity alone gives about 9.8.
     */
    private static final float SHAKE_THRESHOLD = 15;

    private SensorManager mSensorManager;
    private OnShakeListener mOnShakeListener;

    public ShakeUtils(Context context) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setOnShakeListener(OnShakeListener onShakeListener) {
        mOnShakeListener = onShakeListener;
    }

    public void onResume() {
        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * Stops listening; calling it again does nothing.
     */
    public void onPause() {
        mSensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Any single axis counts, and the sign does not matter. A reading of (2, -16.1, 3) fires
        // because 16.1 > 15, while gravity alone, (0, 0, 9.8), does not. The return makes one
        // reading fire onShake at most once, however many axes pass.
        for (float value : event.values) {
            if (Math.abs(value) > SHAKE_THRESHOLD) {
                mOnShakeListener.onShake();
                return;
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface OnShakeListener {
        void onShake();
    }
}
