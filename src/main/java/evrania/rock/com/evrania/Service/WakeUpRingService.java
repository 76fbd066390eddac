/*
 * A started service that makes sound. onStartCommand builds a looping player and, when asked, a
 * repeating vibration; stopRing tears both down. onDestroy calls stopRing, so stopping the service
 * silences it. It does not bind, so only start and stop control it.
 */
package evrania.rock.com.evrania.Service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.Vibrator;

/**
 * Rings while a dismissal screen is open: plays the "soundId" ring over and over and, when "vib"
 * is 1, vibrates in a repeating pattern. Stopping the service stops both.
 */
public class WakeUpRingService extends Service {
    private MediaPlayer mediaPlayer;
    private Vibrator vibrator;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A second start while ringing first releases the old player and vibration, so only one
        // ring plays at a time.
        stopRing();
        mediaPlayer = MediaPlayer.create(this, intent.getIntExtra("soundId", 0));
        mediaPlayer.setLooping(true);
        mediaPlayer.start();
        if (intent.getIntExtra("vib", 0) == 1) {
            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            // Off 500 ms, on 1000 ms, repeated from index 0.
            vibrator.vibrate(new long[]{500, 1000}, 0);
        }
        // START_NOT_STICKY means the system does not restart the service after the process is
        // killed, so no ring resumes by itself.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        stopRing();
        super.onDestroy();
    }

    private void stopRing() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            // The field is nulled after release so that a later stopRing or start never touches a
            // released player.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }
}
