/*
 * Home screen that shows the current time, animates its decoration, opens the add, list and
 * settings screens and loads a banner ad. A Handler runnable re-posts itself each second to
 * refresh the clock text until onDestroy removes it. On each onResume it reads all saved alarms
 * from AlarmInfoSave, calls cancelAlarm and then schedules every enabled alarm once per repeat
 * weekday, so edits made on other screens take effect on return here.
 */
package evrania.rock.com.evrania.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import evrania.rock.com.evrania.Model.AlarmInfo;
import evrania.rock.com.evrania.R;
import evrania.rock.com.evrania.util.AlarmInfoSave;
import evrania.rock.com.evrania.util.AlarmManagerUtil;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView maincycleIV,clockListIV,settingIV;
    private Button setClockBtn;//增加
    private TextView timeTV;//时间TV
    private Boolean updateTimeFlag = false;
    //日历
    private Calendar calendar = null;
    /**
     * Created with the activity on the main thread, so the runnable may update timeTV directly.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                // handler自带方法实现定时器
                handler.postDelayed(this, 1000);
                getCurrTime();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The first tick comes a second from now; the direct getCurrTime call below fills the text
        // at once so it is not blank until then.
        handler.postDelayed(runnable, 1000);
        maincycleIV=findViewById(R.id.maincycleIV);
        setClockBtn=findViewById(R.id.setClockBtn);
        clockListIV=findViewById(R.id.clockListIV);
        settingIV=findViewById(R.id.settingIV);
        timeTV=findViewById(R.id.timeTV);


        setClockBtn.setOnClickListener(this);
        clockListIV.setOnClickListener(this);
        settingIV.setOnClickListener(this);
        rotateCycle();
        getCurrTime();
        startAlphaAnimation(timeTV);



        MobileAds.initialize(this,"ca-app-pub-0000000000000000~0000000000");

        AdView mAdView=findViewById(R.id.bannerView);
        mAdView.setBackgroundColor(Color.BLACK);
        AdRequest adRequest= new AdRequest.Builder().build();
        // These callbacks only log or defer to the base class; nothing on screen reacts to the
        // ad's state.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                Log.e("aaaaaaaaaaaaaaaaaaaaa","load fail :"+i);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                Log.e("bbbbbbbbbbbbbbb","onAdOpened");
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                Log.e("cccccccccccccccccc","onAdLoaded" );
                super.onAdLoaded();
            }

            @Override
            public void onAdClicked() {
                Log.e("ddddddddddddddd","onAdLoaded" );
                super.onAdClicked();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }
        });
        mAdView.loadAd(adRequest);

    }


    @Override
    protected void onResume() {
        super.onResume();
        resetAlarm();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the clock refresh that onCreate started.
        handler.removeCallbacks(runnable);
    }

    /**
     * 启动闹钟
     */
    private void resetAlarm(){
        List<AlarmInfo>  alarmList=AlarmInfoSave.getAlarmInfo(this);
        // Called once before any setAlarm, so each resume cancels first and then schedules from
        // the saved list.
        AlarmManagerUtil.cancelAlarm(this,"",0);
        for(AlarmInfo alarmInfo:alarmList){
            if(alarmInfo.isOpen()){
                // time is read as "HH:mm": characters 0-1 are the hour and 3-4 the minute, so
                // "07:30" gives hour 7 and minute 30; any other layout makes substring or parseInt
                // throw.
                String hourStr=alarmInfo.time.substring(0,2);
                String minStr=alarmInfo.time.substring(3,5);
                int hour=Integer.parseInt(hourStr);
                int min=Integer.parseInt(minStr);
                Log.e("hourStr",hourStr+"  "+minStr);
                //判断周几
                for(int i=0;i<=6;i++){
                    // repeats holds seven flags; each set flag i gets request id alarmId+i and
                    // weekday value i+1, so alarm "100" repeating at i=0 and i=2 registers ids 100
                    // and 102 with days 1 and 3.
                    if(alarmInfo.repeats[i]){
                        AlarmManagerUtil.setAlarm(this, 2,hour,min,Integer.parseInt(alarmInfo.getAlarmId())+i,i+1,alarmInfo.getName(),alarmInfo.getVib(),alarmInfo.getRingId(),alarmInfo.getAction());
                    }
                }
            }
        }

    }

    //循环
    private void rotateCycle(){
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.maincyclerotate);
        // 设置线性旋转    LinearInterpolator 线性旋转
        LinearInterpolator lin = new LinearInterpolator();
        // LinearInterpolator keeps the spin at constant speed instead of easing at each loop.
        animation.setInterpolator(lin);
        if(animation!=null){
            maincycleIV.startAnimation(animation);
        }
    }

    @Override
    public void onClick(View v) {
        if(v==setClockBtn){//添加闹钟跳转
            Intent intent=new Intent(this,SetClockActivity.class);
            // "add" marks a new alarm; AlarmListActivity opens the same screen with "modify" and
            // an AlarmInfo instead.
            intent.putExtra("add",true);
            startActivity(intent);
        }else if(v==clockListIV){
            Intent intent=new Intent(this,AlarmListActivity.class);
            startActivity(intent);
        }else if(v==settingIV){
            Intent intent=new Intent(this,SettingActivity.class);
            startActivity(intent);
        }
    }


    private void getCurrTime(){
        calendar = Calendar.getInstance();
        // Fixes the clock to GMT+8 whatever the device zone is; the format pads both fields, so
        // 9:03 there prints "09:03".
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        timeTV.setText(String.format("%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)));
    }

    //文字闪烁
    public  void startAlphaAnimation (TextView timeTV)
    {
        // Fades from 0.9 to 0.1 opacity over 1.5 seconds and, with REVERSE and INFINITE, back
        // again without end, so the time pulses.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.9F, 0.1F);
        alphaAnimation.setDuration(1500L);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        timeTV.startAnimation(alphaAnimation);
    }





}
