/*
 * Handles each alarm broadcast. When an interval is supplied, it first re-arms the same intent for
 * the next ring. It then opens the activity for the action code and passes on the sound, vibration
 * and action extras.
 */
package evrania.rock.com.evrania.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import evrania.rock.com.evrania.Activity.BiHuaActivity;
import evrania.rock.com.evrania.Activity.BlewActivity;
import evrania.rock.com.evrania.Activity.NumActivity;
import evrania.rock.com.evrania.Activity.ShakeActivity;
import evrania.rock.com.evrania.Model.Action;
import evrania.rock.com.evrania.util.AlarmManagerUtil;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("-------------", "===========");
        // When extras are missing: vib 1, soundId 0, and action SHARK.
        int vib = intent.getIntExtra("vib", 1);
        int soundId = intent.getIntExtra("soundId", 0);
        //解除闹钟的方式
        int action = intent.getIntExtra("action", Action.SHARK);
        //进行下次闹钟的时间
        long intervalMillis = intent.getLongExtra("intervalMillis", 0);

        // The next ring is measured from now, not from the scheduled time. With the 7-day interval
        // from sendAlarmEveryday, a ring delivered at Monday 07:01 is re-armed for the next Monday
        // 07:01.
        if(intervalMillis != 0 ){
            AlarmManagerUtil.setAlarmTime(context, System.currentTimeMillis()+intervalMillis, intent);
        }

        try {
            Intent actIntent = null;
            if (action == Action.SHARK) {
                actIntent = new Intent(context, ShakeActivity.class);
            } else if (action == Action.MATH) {
                actIntent = new Intent(context, BiHuaActivity.class);
            } else if (action == Action.NUM) {
                actIntent = new Intent(context, NumActivity.class);
            } else if (action == Action.BLOW) {
                actIntent = new Intent(context, BlewActivity.class);
            }
            // A receiver has no activity task, so starting an activity from its context needs
            // NEW_TASK.
            actIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            actIntent.putExtra("soundId", soundId);
            actIntent.putExtra("vib", vib);
            actIntent.putExtra("action", action);
            context.startActivity(actIntent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
