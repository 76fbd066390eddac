/*
 * Runs ShakeActivity under Robolectric with a fake accelerometer and checks the whole
 * shake-to-dismiss path. Opening the activity from the ringing intent must start the ring service
 * with sound and vibration extras, and Back must not close it. Readings near rest must leave the
 * count alone, while each strong reading adds one on screen. The thirtieth must finish the
 * activity, stop the service and unregister every sensor listener.
 */
package evrania.rock.com.evrania;

import android.app.Application;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.KeyEvent;
import android.widget.TextView;

import evrania.rock.com.evrania.Activity.ShakeActivity;
import evrania.rock.com.evrania.Model.Action;
import evrania.rock.com.evrania.Service.WakeUpRingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShakeTest {

    @Test
    public void thirtyShakesStopTheRingAndCloseTheScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // The sensor is added before setup() runs the lifecycle, so a listener registered then can
        // receive events from sendSensorEventToListeners.
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(SensorManager.class));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);

        ActivityController<ShakeActivity> controller =
                Robolectric.buildActivity(ShakeActivity.class, Alarms.ring(app, Action.SHARK, 1)).setup();
        ShakeActivity shake = controller.get();
        // Takes the first queued started-service intent, which setup() caused.
        Intent ringing = shadowOf(app).getNextStartedService();
        assertEquals(R.raw.dlb, ringing.getIntExtra("soundId", 0));
        assertEquals(1, ringing.getIntExtra("vib", 0));
        // A full Back press, down then up, must not finish the activity.
        shake.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shake.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(shake.isFinishing());

        TextView count = shake.findViewById(R.id.sharkNumTV);
        for (int i = 0; i < 10; i++) {
            // Roughly gravity alone on the z axis, so these ten readings must not count as shakes.
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0.3f, -0.2f, 9.8f}).build());
        }
        assertEquals("0", count.getText().toString());
        for (int i = 1; i <= 30; i++) {
            assertFalse(shake.isFinishing());
            // Null here proves the ring service is not stopped before the thirtieth shake.
            assertNull(shadowOf(app).getNextStoppedService());
            // The y reading of -22 is far beyond gravity, so each event counts exactly one shake.
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{4f, -22f, 9.8f}).build());
            assertEquals(i + "", count.getText().toString());
        }
        assertTrue(shake.isFinishing());
        assertEquals(WakeUpRingService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(sensors.getListeners().isEmpty());
        controller.pause();
    }
}
