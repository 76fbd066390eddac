/*
 * Base activity that swallows the back key so a screen built on it cannot be left that way; its
 * start and stop hooks for vibration and sound have empty bodies.
 */
package evrania.rock.com.evrania.Activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

public class CloseAlarmBaseActivity extends AppCompatActivity {
    private int vib;
    private int soundId;
    Intent serviceIntent;
    private Context context;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            return true; //Do nothing!
        }
        return super.onKeyDown(keyCode, event);
    }

    public  void startVibAndSound(){

    }
    public  void stopVibAndSound(){

    }



}
