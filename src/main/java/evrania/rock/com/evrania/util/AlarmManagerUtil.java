/*
 * setAlarm works out the next trigger time and interval for one weekday and packs the ring
 * settings into extras. setAlarmTime then hands the intent to AlarmManager and records its request
 * code in shared preferences. cancelAlarm reads those codes back and cancels each one, rebuilding
 * the same broadcast intent so the system matches it. For this reason every alarm must be set
 * through setAlarmTime, or cancelAlarm cannot find it.
 */
package evrania.rock.com.evrania.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import evrania.rock.com.evrania.Receiver.AlarmReceiver;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

/**
 * Schedules alarms as broadcasts to AlarmReceiver. The request codes in use are kept in the
 * preferences file "AlarmManagerUtil", so that cancelAlarm can remove them all.
 */
public class AlarmManagerUtil {
    private static final String ALARM_ACTION = "alarm.broadcastreceiver";
    private static final String IDS = "ids";

    /**
     * Schedules (again) the intent AlarmReceiver received at timeInMillis, under its "id" extra as
     * request code, so it replaces the alarm it came from.
     */
    public static void setAlarmTime(Context context, long timeInMillis, Intent intent) {
        int id = intent.getIntExtra("id", 0);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing pending intent with the same
        // request code and intent. Setting the same id again therefore moves that alarm instead of
        // adding a second one.
        PendingIntent sender = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // RTC_WAKEUP uses wall-clock time and wakes the device. setExact fires once; any repeat
        // comes from scheduling again.
        am.setExact(AlarmManager.RTC_WAKEUP, timeInMillis, sender);
        SharedPreferences preferences = context.getSharedPreferences("AlarmManagerUtil", Context.MODE_PRIVATE);
        // The code copies into a new set because the set getStringSet returns must not be
        // modified. The request code is stored as text, e.g. 201 as "201".
        Set<String> ids = new HashSet<>(preferences.getStringSet(IDS, new HashSet<String>()));
        ids.add(id + "");
        // commit writes synchronously, so the code is on disk before this method returns.
        preferences.edit().putStringSet(IDS, ids).commit();
    }

    /**
     * Cancels every alarm set through this class. MainActivity passes "" and 0 and then sets the
     * open alarms again.
     */
    public static void cancelAlarm(Context context, String action, int id) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        SharedPreferences preferences = context.getSharedPreferences("AlarmManagerUtil", Context.MODE_PRIVATE);
        for (String requestCode : preferences.getStringSet(IDS, new HashSet<String>())) {
            // PendingIntents match on request code, action and component, not extras. A bare
            // alarmIntent therefore finds the alarm whatever extras it carried.
            PendingIntent pi = PendingIntent.getBroadcast(context, Integer.parseInt(requestCode), alarmIntent(context), 0);
            am.cancel(pi);
            pi.cancel();
        }
        // Dropping the record after cancelling keeps it in step with what is scheduled.
        preferences.edit().remove(IDS).commit();
    }

    /**
     * @param flag 0 rings once, 1 every day, 2 every week
     * @param week 1 is Monday and 7 Sunday; the alarm rings at the next such day at hour:minute:00
     * @param soundOrVibrator 1 vibrates, 0 doesn't
     * @param ringId an R.raw id
     * @param action an Action code
     */
    public static void setAlarm(Context context, int flag, int hour, int minute, int id, int week, String tips,
                                int soundOrVibrator, int ringId, int action) {
        Calendar calendar = Calendar.getInstance();
        long now = calendar.getTimeInMillis();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Calendar counts Sunday as 1 and Monday as 2.
        int days = (week % 7 + 1 - calendar.get(Calendar.DAY_OF_WEEK) + 7) % 7;
        calendar.add(Calendar.DAY_OF_MONTH, days);
        // When the day is today and hour:minute has already passed or is exactly now, the alarm
        // moves a week on. The trigger thus lies after now and at most seven days ahead.
        if (calendar.getTimeInMillis() <= now) {
            calendar.add(Calendar.DAY_OF_MONTH, 7);
        }
        // flag 0, or any value other than 1 and 2, leaves the interval extra at 0.
        long intervalMillis = 0;
        if (flag == 1) {
            intervalMillis = AlarmManager.INTERVAL_DAY;
        } else if (flag == 2) {
            intervalMillis = AlarmManager.INTERVAL_DAY * 7;
        }
        Intent intent = alarmIntent(context);
        intent.putExtra("msg", tips);
        intent.putExtra("vib", soundOrVibrator);
        intent.putExtra("soundId", ringId);
        intent.putExtra("id", id);
        intent.putExtra("action", action);
        intent.putExtra("intervalMillis", intervalMillis);
        // The id extra becomes the request code. Each weekday of an alarm needs its own id, or the
        // weekdays overwrite one another.
        setAlarmTime(context, calendar.getTimeInMillis(), intent);
    }

    /**
     * The broadcast every alarm sends, AlarmInfoSave's too; cancelAlarm finds the alarms by it and
     * their request codes.
     */
    static Intent alarmIntent(Context context) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction(ALARM_ACTION);
        return intent;
    }
}
