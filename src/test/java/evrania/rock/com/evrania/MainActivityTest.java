/*
 * A single test of MainActivity. It checks that the clock shows the current time in GMT+8 and that
 * each of the three buttons starts the right screen. It also checks that the settings screen
 * closes from its back button and that the clock stops changing its text view once the activity is
 * destroyed.
 */
package evrania.rock.com.evrania;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import evrania.rock.com.evrania.Activity.AlarmListActivity;
import evrania.rock.com.evrania.Activity.MainActivity;
import evrania.rock.com.evrania.Activity.SetClockActivity;
import evrania.rock.com.evrania.Activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void showsTheTimeInGmt8AndOpensEachScreen() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();

        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        String shown = ((TextView) main.findViewById(R.id.timeTV)).getText().toString();
        // The minute may turn between drawing the clock and reading it, so either the current
        // minute or the one before passes. The shown text serves as the failure message.
        String before = format.format(new Date(System.currentTimeMillis() - 60000));
        String now = format.format(new Date());
        assertTrue(shown, shown.equals(now) || shown.equals(before));

        main.findViewById(R.id.setClockBtn).performClick();
        Intent add = shadowOf(main).getNextStartedActivity();
        assertEquals(SetClockActivity.class.getName(), add.getComponent().getClassName());
        // The add button marks its intent with add set to true.
        assertTrue(add.getBooleanExtra("add", false));

        main.findViewById(R.id.clockListIV).performClick();
        assertEquals(AlarmListActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.settingIV).performClick();
        Intent setting = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), setting.getComponent().getClassName());

        // The screen is built from the started intent, as the system would, to check that backTV
        // finishes it.
        SettingActivity settingActivity = Robolectric.buildActivity(SettingActivity.class, setting).setup().get();
        settingActivity.findViewById(R.id.backTV).performClick();
        assertTrue(settingActivity.isFinishing());

        // Once the screen is gone its clock no longer refreshes.
        TextView time = main.findViewById(R.id.timeTV);
        // The view is kept before destroy. Blanking it and idling two seconds would let any
        // refresh still running overwrite the text.
        controller.destroy();
        time.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("", time.getText().toString());
    }
}
