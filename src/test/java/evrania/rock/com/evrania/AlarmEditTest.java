/*
 * Robolectric tests that drive the alarm screens by clicks and check what AlarmInfoSave ends up
 * storing. The first builds a new alarm in SetClockActivity, feeding it ActionListActivity's
 * results by hand. The second starts from two stored alarms and exercises AlarmListActivity's
 * switch, edit and delete. Each screen is built from the intent the previous screen started, as
 * the system would.
 */
package evrania.rock.com.evrania;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import evrania.rock.com.evrania.Activity.ActionListActivity;
import evrania.rock.com.evrania.Activity.AlarmListActivity;
import evrania.rock.com.evrania.Activity.MainActivity;
import evrania.rock.com.evrania.Activity.SetClockActivity;
import evrania.rock.com.evrania.Model.Action;
import evrania.rock.com.evrania.Model.AlarmInfo;
import evrania.rock.com.evrania.util.AlarmInfoSave;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlarmEditTest {

    @Before
    public void setUp() {
        // Clears AlarmInfoSave's cached preferences so each test reads its new application's
        // storage rather than the last test's.
        Alarms.reset();
    }

    @Test
    public void addsAnAlarmWithItsNameTimeDaysVibrationAndAction() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.setClockBtn).performClick();
        SetClockActivity set = Robolectric.buildActivity(SetClockActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        EditText name = set.findViewById(R.id.nameET);
        // An empty name must show the toast and block saving: the screen stays open and nothing is
        // stored.
        name.setText("");
        set.findViewById(R.id.saveIV).performClick();
        assertEquals("请输入闹钟名称!", ShadowToast.getTextOfLatestToast());
        assertFalse(set.isFinishing());
        assertTrue(AlarmInfoSave.getAlarmInfo(set).isEmpty());

        name.setText("上班");
        set.findViewById(R.id.timeTV).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime followed by the positive button stands in for the user. The label shows
        // zero-padded hours and minutes, so 6:5 appears as "06:05".
        picker.updateTime(6, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("06:05", ((TextView) set.findViewById(R.id.timeTV)).getText().toString());

        // Day buttons toggle. Day 1 goes on, day 3 goes on then off, and day 5 goes on, so the
        // saved repeats are true at indexes 0 and 4. A selected day shows its "s" image.
        set.findViewById(R.id.day_1_IV).performClick();
        set.findViewById(R.id.day_3_IV).performClick();
        set.findViewById(R.id.day_3_IV).performClick();
        set.findViewById(R.id.day_5_IV).performClick();
        assertEquals(R.mipmap.day_1s, shadowOf(((ImageView) set.findViewById(R.id.day_1_IV)).getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.day_3, shadowOf(((ImageView) set.findViewById(R.id.day_3_IV)).getDrawable()).getCreatedFromResId());
        // One tap on vibIV leaves the saved alarm with vib 0.
        set.findViewById(R.id.vibIV).performClick();

        int[] rows = {R.id.sharkLL, R.id.blowLL, R.id.mathLL, R.id.numLL};
        int[] codes = {Action.SHARK, Action.BLOW, Action.MATH, Action.NUM};
        String[] names = {"摇一摇", "吹一吹", "算一算", "数一数"};
        // Each pass opens the action picker, taps one row and delivers its result back. The label
        // follows every pick, so only the last pick, NUM, is saved.
        for (int i = 0; i < rows.length; i++) {
            set.findViewById(R.id.actionTV).performClick();
            Intent pick = shadowOf(set).getNextStartedActivityForResult().intent;
            ActionListActivity actions = Robolectric.buildActivity(ActionListActivity.class, pick).setup().get();
            actions.findViewById(rows[i]).performClick();
            assertTrue(actions.isFinishing());
            // Robolectric does not pass results between activities itself, so the finished
            // picker's result code and intent go to receiveResult by hand.
            shadowOf(set).receiveResult(pick, shadowOf(actions).getResultCode(), shadowOf(actions).getResultIntent());
            assertEquals(names[i], ((TextView) set.findViewById(R.id.actionTV)).getText().toString());
        }

        set.findViewById(R.id.saveIV).performClick();
        assertTrue(set.isFinishing());
        List<AlarmInfo> saved = AlarmInfoSave.getAlarmInfo(set);
        assertEquals(1, saved.size());
        AlarmInfo alarm = saved.get(0);
        assertEquals("上班", alarm.getName());
        assertEquals("06:05", alarm.getTime());
        assertArrayEquals(new boolean[]{true, false, false, false, true, false, false}, alarm.getRepeats());
        assertEquals(0, alarm.getVib());
        assertEquals(Action.NUM, alarm.getAction());
        assertEquals("数一数", alarm.getActionName());
        // No ring was picked, so the default R.raw.ssre is saved, and a new alarm is saved open.
        assertEquals(R.raw.ssre, alarm.getRingId());
        assertTrue(alarm.isOpen());
    }

    @Test
    public void theListSwitchesEditsInPlaceAndDeletes() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Days 0 and 2 are Monday and Wednesday. Alarms.store gives every alarm the time 07:30 and
        // the ssre ring.
        AlarmInfo first = Alarms.store(main, "1", "起床", true, Action.MATH, 0, 2);
        Alarms.store(main, "2", "午睡", true, Action.SHARK, 6);
        main.findViewById(R.id.clockListIV).performClick();
        ActivityController<AlarmListActivity> controller = Robolectric.buildActivity(AlarmListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        AlarmListActivity list = controller.get();
        ListView listView = list.findViewById(R.id.listView);

        // Row 0 is the first stored alarm. Its days label reads "一三" for days 0 and 2, and the
        // MATH action shows the suan image.
        View row = listView.getChildAt(0);
        assertEquals("07:30", ((TextView) row.findViewById(R.id.timeTV)).getText().toString());
        assertEquals("起床", ((TextView) row.findViewById(R.id.nameTV)).getText().toString());
        assertEquals("声声入耳", ((TextView) row.findViewById(R.id.musicTV)).getText().toString());
        assertEquals("一三", ((TextView) row.findViewById(R.id.daysTV)).getText().toString());
        assertEquals(R.mipmap.suan, shadowOf(((ImageView) row.findViewById(R.id.actionImgView)).getDrawable()).getCreatedFromResId());

        SwitchCompat openSwitch = row.findViewById(R.id.openSwitch);
        assertTrue(openSwitch.isChecked());
        // Each tap of the switch is written to storage at once, which the test checks by reading
        // it back.
        openSwitch.performClick();
        assertFalse(AlarmInfoSave.getAlarmInfo(list).get(0).isOpen());
        openSwitch.performClick();
        assertTrue(AlarmInfoSave.getAlarmInfo(list).get(0).isOpen());

        // Clicking a row opens SetClockActivity with modify set to true and the alarm's fields
        // filled in.
        listView.performItemClick(row, 0, 0);
        Intent modify = shadowOf(list).getNextStartedActivity();
        assertTrue(modify.getBooleanExtra("modify", false));
        SetClockActivity set = Robolectric.buildActivity(SetClockActivity.class, modify).setup().get();
        assertEquals("起床", ((EditText) set.findViewById(R.id.nameET)).getText().toString());
        ((EditText) set.findViewById(R.id.nameET)).setText("早起");
        set.findViewById(R.id.saveIV).performClick();
        List<AlarmInfo> saved = AlarmInfoSave.getAlarmInfo(list);
        // Saving an edit replaces the alarm in place. Two alarms remain, and index 0 keeps its id
        // with the new name.
        assertEquals(2, saved.size());
        assertEquals(first.getAlarmId(), saved.get(0).getAlarmId());
        assertEquals("早起", saved.get(0).getName());

        // Pause and resume make the list reload from storage, and idling runs what it posts, so
        // the row shows the new name.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        row = listView.getChildAt(0);
        assertEquals("早起", ((TextView) row.findViewById(R.id.nameTV)).getText().toString());
        row.performLongClick();
        // In the long-click dialog, item 1 leaves the alarm alone and item 0 deletes it. Both
        // storage and the adapter then drop to one alarm.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        assertEquals(2, AlarmInfoSave.getAlarmInfo(list).size());
        row.performLongClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        saved = AlarmInfoSave.getAlarmInfo(list);
        assertEquals(1, saved.size());
        assertEquals("午睡", saved.get(0).getName());
        assertEquals(1, listView.getAdapter().getCount());
    }
}
