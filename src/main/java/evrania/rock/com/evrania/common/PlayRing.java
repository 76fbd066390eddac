/*
 * One static MediaPlayer is shared by every caller. Starting a preview from any screen cuts off
 * the last one, and stopRing ends it from anywhere.
 */
package evrania.rock.com.evrania.common;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays one ring at a time as a preview for RingListActivity.
 */
public class PlayRing {
    private static MediaPlayer mediaPlayer;

    /**
     * Stops the preview still playing, then plays the R.raw ring ringId once.
     */
    public static void playRing(Context context, int ringId) throws IOException {
        stopRing();
        // create prepares the player at once and looping is never set. The preview stops after one
        // play, but the player stays held until stopRing.
        mediaPlayer = MediaPlayer.create(context, ringId);
        mediaPlayer.start();
    }

    /**
     * Stops and releases the preview; does nothing when none plays.
     */
    public static void stopRing() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
