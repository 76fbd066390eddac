/*
 * Helpers shared by the Robolectric tests. reset clears AlarmInfoSave's static cache, and store
 * builds and saves an AlarmInfo with a fixed time, ring and vibration. ring takes AlarmManager's
 * place by sending an alarm broadcast directly.
 */
package evrania.rock.com.evrania;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import evrania.rock.com.evrania.Model.AlarmInfo;
import evrania.rock.com.evrania.Receiver.AlarmReceiver;
import evrania.rock.com.evrania.util.AlarmInfoSave;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stores alarms as SetClockActivity would, for the tests that start from a list of alarms.
 */
class Alarms {
    /**
     * AlarmInfoSave caches the preferences of the first context it sees; each test has a new one.
     */
    static void reset() {
        // Clearing both fields makes the next AlarmInfoSave call open the preferences of whatever
        // context it is given.
        AlarmInfoSave.sharedPreferences = null;
        AlarmInfoSave.editor = null;
    }

    /**
     * @param days 0 is Monday and 6 Sunday
     */
    static AlarmInfo store(Context context, String id, String name, boolean open, int action, int... days) {
        AlarmInfo alarm = new AlarmInfo();
        alarm.alarmId = id;
        alarm.name = name;
        alarm.time = "07:30";
        alarm.ring = "声声入耳";
        alarm.ringId = R.raw.ssre;
        alarm.open = open;
        alarm.vib = 1;
        alarm.action = action;
        // Only the named days are set; the rest stay false, as AlarmInfo creates them.
        for (int day : days) {
            alarm.repeats[day] = true;
        }
        AlarmInfoSave.SetAlarmInfo(context, alarm);
        return alarm;
    }

    /**
     * Sends an alarm's broadcast as AlarmManager would, ringing R.raw.dlb, and returns the intent
     * of the screen that AlarmReceiver opens.
     */
    static Intent ring(Context context, int action, int vib) {
        Intent alarm = new Intent(context, AlarmReceiver.class);
        alarm.putExtra("action", action);
        alarm.putExtra("soundId", R.raw.dlb);
        alarm.putExtra("vib", vib);
        // The intent names its component explicitly, so it reaches AlarmReceiver without the
        // action string the scheduled alarms carry.
        context.sendBroadcast(alarm);
        // Delivery happens on the main looper, so idling runs the receiver before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
