/*
 * Checks what reaches Robolectric's shadow AlarmManager. It covers which stored alarms get
 * scheduled when MainActivity starts or AlarmInfoSave.reSetAlarm runs, at what time and with which
 * extras, and what follows when one fires. Alarms come from Alarms.store, so each rings at 07:30
 * with the ssre ring and vibration. Times are checked against the real clock, so the bounds hold
 * on any day and at any time.
 */
package evrania.rock.com.evrania;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import evrania.rock.com.evrania.Activity.AlarmListActivity;
import evrania.rock.com.evrania.Activity.BiHuaActivity;
import evrania.rock.com.evrania.Activity.BlewActivity;
import evrania.rock.com.evrania.Activity.MainActivity;
import evrania.rock.com.evrania.Activity.NumActivity;
import evrania.rock.com.evrania.Activity.ShakeActivity;
import evrania.rock.com.evrania.Model.Action;
import evrania.rock.com.evrania.Model.AlarmInfo;
import evrania.rock.com.evrania.util.AlarmInfoSave;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlarmScheduleTest {
    /**
     * One week in milliseconds, the interval every repeating weekday alarm carries.
     */
    private static final long WEEK = 7 * AlarmManager.INTERVAL_DAY;

    private Application app;
    private ShadowAlarmManager alarmManager;

    @Before
    public void setUp() {
        Alarms.reset();
        app = RuntimeEnvironment.getApplication();
        alarmManager = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
    }

    @Test
    public void schedulesOpenAlarmsOnTheirNextDaysUntilSwitchedOff() {
        Alarms.store(app, "100", "上班", true, Action.MATH, 0, 2);
        // This alarm is closed, so it must not be scheduled; only the open alarm's two days count.
        Alarms.store(app, "200", "关着", false, Action.NUM, 1);
        long now = System.currentTimeMillis();
        // Setting up MainActivity is what schedules the stored open alarms.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();

        List<ScheduledAlarm> alarms = alarmManager.getScheduledAlarms();
        assertEquals(2, alarms.size());
        Set<Integer> days = new HashSet<>();
        for (ScheduledAlarm alarm : alarms) {
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.getTriggerAtMs());
            days.add(at.get(Calendar.DAY_OF_WEEK));
            assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
            assertEquals(30, at.get(Calendar.MINUTE));
            // A whole number of minutes since the epoch shows that seconds and milliseconds were
            // cleared.
            assertEquals(0, at.getTimeInMillis() % 60000);
            // The next ring lies after now and at most one week ahead.
            assertTrue(at.getTimeInMillis() > now && at.getTimeInMillis() <= now + WEEK);
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            assertEquals("上班", intent.getStringExtra("msg"));
            assertEquals(1, intent.getIntExtra("vib", 0));
            assertEquals(R.raw.ssre, intent.getIntExtra("soundId", 0));
            assertEquals(Action.MATH, intent.getIntExtra("action", -1));
            // Even a Monday-and-Wednesday alarm repeats weekly, because each day is its own alarm
            // with a seven-day interval.
            assertEquals(WEEK, intent.getLongExtra("intervalMillis", 0));
        }
        Set<Integer> mondayAndWednesday = new HashSet<>();
        mondayAndWednesday.add(Calendar.MONDAY);
        mondayAndWednesday.add(Calendar.WEDNESDAY);
        assertEquals(mondayAndWednesday, days);

        // Switching the alarm off in the list and then resuming MainActivity cancels everything
        // and reschedules only open alarms, which leaves none.
        main.get().findViewById(R.id.clockListIV).performClick();
        AlarmListActivity list = Robolectric.buildActivity(AlarmListActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup().get();
        ((ListView) list.findViewById(R.id.listView)).getChildAt(0).findViewById(R.id.openSwitch).performClick();
        main.pause().resume();
        assertEquals(0, alarmManager.getScheduledAlarms().size());
    }

    @Test
    public void aFiredAlarmComesAgainNextWeekAndOpensTheScreenOfItsAction() {
        int[] actions = {Action.SHARK, Action.MATH, Action.NUM, Action.BLOW};
        Class<?>[] screens = {ShakeActivity.class, BiHuaActivity.class, NumActivity.class, BlewActivity.class};
        for (int i = 0; i < actions.length; i++) {
            // Alarm i has id (i+1)*100 and only day i; for example, i = 2 gives id "300" on
            // Wednesday.
            Alarms.store(app, (i + 1) * 100 + "", "闹钟" + i, true, actions[i], i);
        }
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(4, alarmManager.getScheduledAlarms().size());

        for (int i = 0; i < actions.length; i++) {
            // The request code is the id plus the day index, so i = 2 gives 300 + 2 = 302.
            int requestCode = (i + 1) * 100 + i;
            ScheduledAlarm alarm = scheduled(requestCode);
            long firedAt = System.currentTimeMillis();
            // fireAlarm sends the broadcast, and idling lets AlarmReceiver run and start the
            // screen for the alarm's action.
            alarmManager.fireAlarm(alarm);
            shadowOf(Looper.getMainLooper()).idle();

            Intent screen = shadowOf(app).getNextStartedActivity();
            assertEquals(screens[i].getName(), screen.getComponent().getClassName());
            assertEquals(R.raw.ssre, screen.getIntExtra("soundId", 0));
            assertEquals(1, screen.getIntExtra("vib", 0));
            // By the time the screen is set up, next week's alarm is in place under the same
            // request code. It must fire at least a week after this one and keep the same action.
            Robolectric.buildActivity(screens[i].asSubclass(Activity.class), screen).setup();
            ScheduledAlarm again = scheduled(requestCode);
            assertTrue(again.getTriggerAtMs() >= firedAt + WEEK && again.getTriggerAtMs() <= System.currentTimeMillis() + WEEK);
            assertEquals(actions[i], shadowOf(again.operation).getSavedIntent().getIntExtra("action", -1));
        }
    }

    @Test
    public void reSetAlarmSchedulesEachDayOfEachOpenAlarmAWeekApartAndDropsDeletedOnes() {
        AlarmInfo everyDay = Alarms.store(app, "100", "每天", true, Action.NUM, 0, 1, 2, 3, 4, 5, 6);
        Alarms.store(app, "200", "周一", true, Action.MATH, 0);
        long now = System.currentTimeMillis();
        AlarmInfoSave.reSetAlarm(app);

        // The everyday alarm's seven days plus the Monday alarm's one day give 8 alarms.
        assertEquals(8, alarmManager.getScheduledAlarms().size());
        Set<Integer> days = new HashSet<>();
        for (ScheduledAlarm alarm : alarmManager.getScheduledAlarms()) {
            assertTrue(alarm.getTriggerAtMs() > now && alarm.getTriggerAtMs() <= now + WEEK);
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            assertEquals(WEEK, intent.getLongExtra("intervalMillis", 0));
            if (intent.getIntExtra("action", -1) == Action.NUM) {
                Calendar at = Calendar.getInstance();
                at.setTimeInMillis(alarm.getTriggerAtMs());
                days.add(at.get(Calendar.DAY_OF_WEEK));
            }
        }
        // Only the everyday alarm's trigger days are collected; seven distinct days show one alarm
        // per weekday.
        assertEquals(7, days.size());

        AlarmInfoSave.removeAlarmInfo(app, everyDay);
        // After the deletion, reSetAlarm must also cancel the deleted alarm's seven alarms, not
        // merely skip them.
        AlarmInfoSave.reSetAlarm(app);
        List<ScheduledAlarm> left = alarmManager.getScheduledAlarms();
        assertEquals(1, left.size());
        assertEquals(Action.MATH, shadowOf(left.get(0).operation).getSavedIntent().getIntExtra("action", -1));
    }

    /**
     * Finds a scheduled alarm by its pending intent's request code and fails the test with that
     * code if none matches.
     */
    private ScheduledAlarm scheduled(int requestCode) {
        for (ScheduledAlarm alarm : alarmManager.getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getRequestCode() == requestCode) {
                return alarm;
            }
        }
        throw new AssertionError("no alarm " + requestCode);
    }
}
