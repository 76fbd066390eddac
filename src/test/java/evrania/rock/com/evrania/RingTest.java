/*
 * Tests that involve sound: the ring picker's previews and result, and the two quiz screens that
 * keep WakeUpRingService ringing until answered. Every MediaPlayer created is recorded in order,
 * so a test reads a player's state by index. In the quiz tests index 0 is the service's ring; in
 * the picker test each index is one preview. Alarm screens open with the intent Alarms.ring gets
 * from AlarmReceiver, and the service is run by hand from the intent the screen started.
 */
package evrania.rock.com.evrania;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import evrania.rock.com.evrania.Activity.BiHuaActivity;
import evrania.rock.com.evrania.Activity.MainActivity;
import evrania.rock.com.evrania.Activity.NumActivity;
import evrania.rock.com.evrania.Activity.RingListActivity;
import evrania.rock.com.evrania.Activity.SetClockActivity;
import evrania.rock.com.evrania.Model.Action;
import evrania.rock.com.evrania.Model.AlarmInfo;
import evrania.rock.com.evrania.Service.WakeUpRingService;
import evrania.rock.com.evrania.util.AlarmInfoSave;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowVibrator;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RingTest {
    private Application app;
    /**
     * Every MediaPlayer created during a test, in creation order; state(i) reads the i-th one.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        Alarms.reset();
        app = RuntimeEnvironment.getApplication();
        // Every data source gets a 500 ms duration so that MediaPlayer.create can prepare under
        // Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @Test
    public void picksARingWithAPreviewAndSavesIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.setClockBtn).performClick();
        SetClockActivity set = Robolectric.buildActivity(SetClockActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        set.findViewById(R.id.ringTV).performClick();
        Intent pick = shadowOf(set).getNextStartedActivityForResult().intent;
        RingListActivity rings = Robolectric.buildActivity(RingListActivity.class, pick).setup().get();
        // Leaving by back returns RESULT_CANCELED, so the clock screen keeps its current ring.
        rings.findViewById(R.id.backTV).performClick();
        assertTrue(rings.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(rings).getResultCode());

        rings = Robolectric.buildActivity(RingListActivity.class, pick).setup().get();
        ListView listView = rings.findViewById(R.id.listView);
        // The picker lists 33 rings.
        assertEquals(33, listView.getAdapter().getCount());
        tap(listView, 2);
        assertEquals(State.STARTED, state(0));
        // A second tap releases the first preview (state END) and starts a new player. Only the
        // tapped row, 4, shows its check mark.
        tap(listView, 4);
        assertEquals(State.END, state(0));
        assertEquals(State.STARTED, state(1));
        for (int i = 0; i < listView.getChildCount(); i++) {
            int visibility = listView.getChildAt(i).findViewById(R.id.checkIV).getVisibility();
            assertEquals(i == 4 ? View.VISIBLE : View.INVISIBLE, visibility);
        }

        // Saving stops the preview and returns the chosen ring; row 4 is "水晶音乐", saved as
        // R.raw.sjyy.
        rings.findViewById(R.id.saveTV).performClick();
        assertEquals(State.END, state(1));
        shadowOf(set).receiveResult(pick, shadowOf(rings).getResultCode(), shadowOf(rings).getResultIntent());
        assertEquals("水晶音乐", ((TextView) set.findViewById(R.id.ringTV)).getText().toString());
        set.findViewById(R.id.saveIV).performClick();
        AlarmInfo saved = AlarmInfoSave.getAlarmInfo(set).get(0);
        assertEquals("水晶音乐", saved.getRing());
        assertEquals(R.raw.sjyy, saved.getRingId());

        rings = Robolectric.buildActivity(RingListActivity.class, pick).setup().get();
        // A preview played before leaving by back is stopped too, and the result stays cancelled.
        tap((ListView) rings.findViewById(R.id.listView), 0);
        rings.findViewById(R.id.backTV).performClick();
        assertEquals(State.END, state(2));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(rings).getResultCode());
    }

    @Test
    public void theSumScreenRingsAndVibratesUntilTheRightSumIsPicked() {
        // With vib 1 the service must vibrate with repeat index 0, since its pattern repeats from
        // the start.
        NumActivity quiz = Robolectric.buildActivity(NumActivity.class, Alarms.ring(app, Action.NUM, 1)).setup().get();
        ServiceController<WakeUpRingService> service = ringing();
        ShadowVibrator vibrator = shadowOf((Vibrator) app.getSystemService(Vibrator.class));
        assertTrue(vibrator.isVibrating());
        assertEquals(0, vibrator.getRepeat());
        // Back does not close an alarm screen, and the ring keeps going.
        pressBack(quiz);

        // The question reads "a + b". button1 is taken as the wrong answer unless it holds the
        // sum, in which case button2 is, assuming the answers differ.
        String[] terms = text(quiz, R.id.resultTV).split(" \\+ ");
        int sum = Integer.parseInt(terms[0]) + Integer.parseInt(terms[1]);
        int wrong = Integer.parseInt(text(quiz, R.id.button1)) == sum ? R.id.button2 : R.id.button1;
        quiz.findViewById(wrong).performClick();
        assertFalse(quiz.isFinishing());
        // A wrong answer keeps both the screen and the service.
        assertNull(shadowOf(app).getNextStoppedService());

        // The question is read again because a wrong pick may have replaced it; the button holding
        // the sum is clicked.
        terms = text(quiz, R.id.resultTV).split(" \\+ ");
        String answer = Integer.parseInt(terms[0]) + Integer.parseInt(terms[1]) + "";
        for (int id : new int[]{R.id.button1, R.id.button2, R.id.button3, R.id.button4}) {
            if (text(quiz, id).equals(answer)) {
                quiz.findViewById(id).performClick();
            }
        }
        assertTrue(quiz.isFinishing());
        assertStopped(service);
        // Stopping the service cancels the vibration through stopRing.
        assertFalse(vibrator.isVibrating());
    }

    @Test
    public void theStrokeCountScreenRingsUntilTheRightCountIsPicked() {
        BiHuaActivity quiz = Robolectric.buildActivity(BiHuaActivity.class, Alarms.ring(app, Action.MATH, 0)).setup().get();
        ServiceController<WakeUpRingService> service = ringing();
        // With vib 0 the service plays the ring without vibrating.
        assertFalse(shadowOf((Vibrator) app.getSystemService(Vibrator.class)).isVibrating());
        pressBack(quiz);

        // A wrong pick brings another question, so button1 is right sooner or later.
        for (int picks = 0; !quiz.isFinishing(); picks++) {
            assertNull(shadowOf(app).getNextStoppedService());
            // Bounds the loop so that a screen which never accepts button1 fails instead of
            // hanging.
            assertTrue(picks < 1000);
            quiz.findViewById(R.id.button1).performClick();
        }
        assertStopped(service);
    }

    private void tap(ListView listView, int position) {
        // Passes the row view, its position and an id; idling then runs any work the click posts.
        listView.performItemClick(listView.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the ring service with the intent the screen started, as the system would.
     */
    private ServiceController<WakeUpRingService> ringing() {
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(R.raw.dlb, started.getIntExtra("soundId", 0));
        // Calling create and then startCommand with flags 0 and start id 1 does what the system
        // does when the screen calls startService.
        ServiceController<WakeUpRingService> service =
                Robolectric.buildService(WakeUpRingService.class, started).create().startCommand(0, 1);
        assertEquals(State.STARTED, state(0));
        assertTrue(players.get(0).isLooping());
        return service;
    }

    private void pressBack(Activity quiz) {
        quiz.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        quiz.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(quiz.isFinishing());
    }

    private void assertStopped(ServiceController<WakeUpRingService> service) {
        // The screen itself must ask for the stop. destroy then plays the system's part and runs
        // onDestroy, whose stopRing ends the player.
        assertEquals(WakeUpRingService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        assertEquals(State.END, state(0));
    }

    private State state(int player) {
        return shadowOf(players.get(player)).getState();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
