/*
 * Creates a new alarm or edits an existing one and saves it. onCreate picks the mode from the
 * launching intent: "add" builds a default AlarmInfo with a fresh id, and "modify" takes a
 * serialized AlarmInfo. initViews copies that object into the views and registers this activity as
 * click handler. onClick changes the object's fields directly (time through a picker, weekday
 * toggles, vibration) or starts ActionListActivity or RingListActivity. Their results come back
 * through onActivityResult. Saving copies the name and time from the views and passes the object
 * to AlarmInfoSave.SetAlarmInfo.
 */
package evrania.rock.com.evrania.Activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import evrania.rock.com.evrania.Model.Action;
import evrania.rock.com.evrania.Model.AlarmInfo;
import evrania.rock.com.evrania.R;
import evrania.rock.com.evrania.util.AlarmInfoSave;

import java.util.Calendar;
import java.util.Locale;

public class SetClockActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView backIV,saveIV;
    private EditText nameET;
    private TextView timeTV,actionTV,ringTV;
    private ImageView day_1_IV,day_2_IV,day_3_IV,day_4_IV,day_5_IV,day_6_IV,day_7_IV,vibIV;
    /**
     * Request codes that onActivityResult uses to tell the action picker's result from the ring
     * picker's.
     */
    private static int ACTION = 0,RING=1;

    private boolean bAdd=false;
    private AlarmInfo alarmInfo=null;

    /**
     * The cast applies to the millisecond value before string concatenation, so only its low 32
     * bits survive and the id can be negative. For example, 2^32 + 5 ms gives "5".
     */
    private String getCurAlarmId(){
        long t= System.currentTimeMillis();
        return (int) t+"";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_clock);

        Intent it = getIntent();
        // "add" is checked first and wins if both extras are present. With neither, alarmInfo
        // stays null and initViews closes the screen.
        if(it.hasExtra("add")){
            bAdd=true;
            alarmInfo = new AlarmInfo();
            alarmInfo.name = "起床闹钟";
            alarmInfo.time = "07:30";
            alarmInfo.actionName = "摇一摇";
            alarmInfo.ring = "声声入耳";
            alarmInfo.ringId = R.raw.ssre;
            alarmInfo.alarmId = getCurAlarmId();
            alarmInfo.open = true;
            alarmInfo.vib = 1;
        }else if(it.hasExtra("modify")){
            alarmInfo = (AlarmInfo)it.getSerializableExtra("alarmInfo");
        }
        initViews();
    }

    private void initViews(){
        // Guard against a missing alarm: finish before touching any view.
        if(alarmInfo == null){
            finish();
        }else {
            backIV = findViewById(R.id.backIV);
            saveIV = findViewById(R.id.saveIV);
            nameET = findViewById(R.id.nameET);
            timeTV = findViewById(R.id.timeTV);
            day_1_IV = findViewById(R.id.day_1_IV);
            day_2_IV = findViewById(R.id.day_2_IV);
            day_3_IV = findViewById(R.id.day_3_IV);
            day_4_IV = findViewById(R.id.day_4_IV);
            day_5_IV = findViewById(R.id.day_5_IV);
            day_6_IV = findViewById(R.id.day_6_IV);
            day_7_IV = findViewById(R.id.day_7_IV);
            actionTV = findViewById(R.id.actionTV);
            vibIV = findViewById(R.id.vibIV);
            ringTV = findViewById(R.id.ringTV);

            nameET.setText(alarmInfo.getName());
            timeTV.setText(alarmInfo.getTime());
            actionTV.setText(alarmInfo.getActionName());
            ringTV.setText(alarmInfo.getRing());
            // A vib value of 1 means on; any other value shows the off icon.
            vibIV.setImageResource(alarmInfo.getVib()==1?R.mipmap.vibon:R.mipmap.viboff);

            // repeats[0..6] map to day_1..day_7. Only selected days get the highlighted image, and
            // the others keep the image from the layout.
            if(alarmInfo.repeats[0])day_1_IV.setImageResource(R.mipmap.day_1s);
            if(alarmInfo.repeats[1])day_2_IV.setImageResource(R.mipmap.day_2s);
            if(alarmInfo.repeats[2])day_3_IV.setImageResource(R.mipmap.day_3s);
            if(alarmInfo.repeats[3])day_4_IV.setImageResource(R.mipmap.day_4s);
            if(alarmInfo.repeats[4])day_5_IV.setImageResource(R.mipmap.day_5s);
            if(alarmInfo.repeats[5])day_6_IV.setImageResource(R.mipmap.day_6s);
            if(alarmInfo.repeats[6])day_7_IV.setImageResource(R.mipmap.day_7s);

            backIV.setOnClickListener(this);
            saveIV.setOnClickListener(this);
            timeTV.setOnClickListener(this);
            day_1_IV.setOnClickListener(this);
            day_2_IV.setOnClickListener(this);
            day_3_IV.setOnClickListener(this);
            day_4_IV.setOnClickListener(this);
            day_5_IV.setOnClickListener(this);
            day_6_IV.setOnClickListener(this);
            day_7_IV.setOnClickListener(this);
            actionTV.setOnClickListener(this);
            vibIV.setOnClickListener(this);
            ringTV.setOnClickListener(this);
        }
    }

    /**
     * Gets a wake-up alarm that repeats daily. It moves today's calendar to Friday of the current
     * week at 18:14:00.000, which may already be in the past. FLAG_CANCEL_CURRENT replaces any
     * earlier pending broadcast with the same action and request code 0.
     */
    private void sendAlarmEveryday(Context context){
        AlarmManager alarmManager=(AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Calendar m_calendar=Calendar.getInstance(Locale.getDefault());
        m_calendar.setTimeInMillis(System.currentTimeMillis());
        m_calendar.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
        m_calendar.set(Calendar.HOUR_OF_DAY, 18);
        m_calendar.set(Calendar.MINUTE, 14);
        m_calendar.set(Calendar.SECOND, 0);
        m_calendar.set(Calendar.MILLISECOND, 0);
        Intent intent = new Intent();
        intent.setAction("alarm.broadcastreceiver");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // 设置定时多久执行
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, m_calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    @Override
    public void onClick(View v) {

        if(v==timeTV){
            // The picker's starting values come from the "HH:mm" text: "07:30" parses to hour 7
            // and minute 30. Any other format would throw here.
            String t = timeTV.getText().toString();
            TimePickerDialog dialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    // Zero padding keeps the "HH:mm" shape the parsing above relies on. For
                    // example, hour 7, minute 5 becomes "07:05".
                    String h = String.format("%02d",hourOfDay);
                    String m = String.format("%02d", minute);
                    String ss = h+":"+m;
                    SetClockActivity.this.timeTV.setText(h + ":" + m);
                    alarmInfo.time = ss;
                }
            },Integer.parseInt(t.substring(0, 2)) ,   Integer.parseInt(t.substring(3, 5)) , true);
            dialog.show();

        }else if(v==actionTV){
            Intent it = new Intent(this,ActionListActivity.class);
            // The chosen action comes back through onActivityResult with request code ACTION.
            startActivityForResult(it,ACTION);
        }else if(v==ringTV){
            Intent it = new Intent(this,RingListActivity.class);
            startActivityForResult(it,RING);
        }else if(v==backIV){

            finish();
        }else if(v==saveIV){

            // An empty name shows a prompt and keeps the screen open. Nothing is saved.
            if(nameET.getText().toString().length()==0){
                Toast.makeText(this,"请输入闹钟名称!",Toast.LENGTH_SHORT).show();
            }else {
                alarmInfo.name = nameET.getText().toString();
                alarmInfo.time = timeTV.getText().toString();
                Toast.makeText(this,"保存成功！",Toast.LENGTH_SHORT).show();
                // The alarm is saved and the screen finishes without setResult.
                AlarmInfoSave.SetAlarmInfo(this,alarmInfo);
                finish();
            }
        }else if(v==day_1_IV){
            // The image is chosen from the old flag and the flag is flipped after. The same
            // pattern repeats for each weekday, with index n-1 for day n.
            if(alarmInfo.repeats[0]){
                day_1_IV.setImageResource(R.mipmap.day_1);
            }else{
                day_1_IV.setImageResource(R.mipmap.day_1s);
            }
            alarmInfo.repeats[0]=!alarmInfo.repeats[0];
        }else if(v==day_2_IV){
            if(alarmInfo.repeats[1]){
                day_2_IV.setImageResource(R.mipmap.day_2);
            }else{
                day_2_IV.setImageResource(R.mipmap.day_2s);
            }
            alarmInfo.repeats[1]=!alarmInfo.repeats[1];
        }else if(v==day_3_IV){
            if(alarmInfo.repeats[2]){
                day_3_IV.setImageResource(R.mipmap.day_3);
            }else{
                day_3_IV.setImageResource(R.mipmap.day_3s);
            }
            alarmInfo.repeats[2]=!alarmInfo.repeats[2];
        }else if(v==day_4_IV){
            if(alarmInfo.repeats[3]){
                day_4_IV.setImageResource(R.mipmap.day_4);
            }else{
                day_4_IV.setImageResource(R.mipmap.day_4s);
            }
            alarmInfo.repeats[3]=!alarmInfo.repeats[3];
        }else if(v==day_5_IV){
            if(alarmInfo.repeats[4]){
                day_5_IV.setImageResource(R.mipmap.day_5);
            }else{
                day_5_IV.setImageResource(R.mipmap.day_5s);
            }
            alarmInfo.repeats[4]=!alarmInfo.repeats[4];
        }else if(v==day_6_IV){
            if(alarmInfo.repeats[5]){
                day_6_IV.setImageResource(R.mipmap.day_6);
            }else{
                day_6_IV.setImageResource(R.mipmap.day_6s);
            }
            alarmInfo.repeats[5]=!alarmInfo.repeats[5];
        }else if(v==day_7_IV){
            if(alarmInfo.repeats[6]){
                day_7_IV.setImageResource(R.mipmap.day_7);
            }else{
                day_7_IV.setImageResource(R.mipmap.day_7s);
            }
            alarmInfo.repeats[6]=!alarmInfo.repeats[6];
        }else if(v==vibIV){
            // Toggles between 1 and 0. Any value other than 1 becomes 1.
            alarmInfo.setVib(alarmInfo.getVib()==1?0:1);
            vibIV.setImageResource(alarmInfo.getVib()==1?R.mipmap.vibon:R.mipmap.viboff);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both branches act only on RESULT_OK. A cancelled picker leaves the alarm unchanged.
        if(requestCode==ACTION && resultCode == RESULT_OK){
            Bundle bundle = data.getExtras();
            int action = bundle.getInt(Action.NAME);
            // An action code that matches none of the four constants leaves the label null, but
            // the raw code is still stored.
            String actionName = null;
            if(action==Action.SHARK){
                actionName = "摇一摇";
            }else if(action==Action.BLOW){
                actionName = "吹一吹";
            }else if(action==Action.MATH){
                actionName = "算一算";
            }else if(action==Action.NUM){
                actionName = "数一数";
            }
            actionTV.setText(actionName);
            alarmInfo.actionName = actionName;
            alarmInfo.action = action;
        }else if(requestCode==RING && resultCode == RESULT_OK){
            Bundle bundle = data.getExtras();
            String name = bundle.getString("name");
            // Read as an int to match how RingListActivity puts the "music" extra.
            int id = bundle.getInt("music");
            ringTV.setText(name);
            alarmInfo.ring = name;
            alarmInfo.ringId = id;
        }
    }
}
