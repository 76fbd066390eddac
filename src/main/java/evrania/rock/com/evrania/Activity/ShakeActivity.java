/*
 * Rings an alarm until the user shakes the device enough. onCreate starts WakeUpRingService with
 * the sound and vibration extras it was given, and each shake reported by ShakeUtils raises a
 * counter shown on screen. At thirty shakes the activity stops listening, stops that same service
 * and finishes. Shake listening follows the lifecycle through onResume and onPause, and the Back
 * key is swallowed so only shaking closes the screen.
 */
package evrania.rock.com.evrania.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.TextView;

import evrania.rock.com.evrania.Listener.ShakeUtils;
import evrania.rock.com.evrania.R;
import evrania.rock.com.evrania.Service.WakeUpRingService;

public class ShakeActivity extends AppCompatActivity {

    Intent serviceIntent;
    private TextView sharkTV;
    private ShakeUtils mShakeUtils = null;
    private int shakeNum = 0;
    private int vib;
    private int soundId;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_shake);

        sharkTV = findViewById(R.id.sharkNumTV);

        // Defaults of 1 and 0 apply when the extras are absent; both values are passed on to the
        // service unchanged.
        vib = getIntent().getIntExtra("vib", 1);
        soundId = getIntent().getIntExtra("soundId", 0);

        context = this;

        mShakeUtils = new ShakeUtils(this);
        mShakeUtils.setOnShakeListener(new ShakeUtils.OnShakeListener() {
            @Override
            public void onShake() {
                Log.e("AAAAAAA", "BBBBBB");
                shakeNum++;
                sharkTV.setText("" + shakeNum);
                // The thirtieth callback ends the screen. stopService uses serviceIntent, which is
                // assigned later in onCreate, so it targets the service started there.
                if (shakeNum >= 30) {
                    Log.e("AAAAAA", "BBBBBB");

                    mShakeUtils.onPause();
                    context.stopService(serviceIntent);
                    finish();
                }
            }
        });

        serviceIntent = new Intent();
        serviceIntent.setClass(this, WakeUpRingService.class);
        serviceIntent.putExtra("soundId", soundId);
        serviceIntent.putExtra("vib", vib);

        startService(serviceIntent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    protected void onResume() {
        super.onResume();

        mShakeUtils.onResume();

    }

    protected void onPause() {
        super.onPause();
        mShakeUtils.onPause();
    }
}
