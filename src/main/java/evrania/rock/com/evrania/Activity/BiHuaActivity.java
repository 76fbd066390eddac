/*
 * Alarm-closing quiz that shows a phrase and four numbers and stops the ringing only when the
 * number stored for that phrase in its built-in table is tapped. onCreate fills the table, draws a
 * first question and then starts WakeUpRingService with the sound and vibration values from the
 * launching intent. A wrong tap draws a new question, while the right one stops the service and
 * finishes. The back key is swallowed, so the screen cannot be dismissed that way.
 */
package evrania.rock.com.evrania.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import evrania.rock.com.evrania.R;
import evrania.rock.com.evrania.Service.WakeUpRingService;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class BiHuaActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView button1,button2,button3,button4;//答案选项
    /**
     * Set by setRandNum and compared with the tapped option's text in onClick.
     */
    private int result;//正确答案
    private TextView resultTV;//题目
    private Map<String,Integer> map;//题库
    private Context context;
    /**
     * Kept so onClick can stop the same service that onCreate started.
     */
    Intent serviceIntent;//响铃服务
    private int soundId;//哪一个声音
    private int vib;//是否震动
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bihua);
        resultTV=findViewById(R.id.resultTV);
        button1=findViewById(R.id.button1);
        button2=findViewById(R.id.button2);
        button3=findViewById(R.id.button3);
        button4=findViewById(R.id.button4);

        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
        button4.setOnClickListener(this);

        initData();

        //随机出一道题
        setRandNum();
        // When the launching intent lacks these extras, vibration defaults to 1 and sound to 0;
        // both are forwarded unchanged to the service.
        vib=getIntent().getIntExtra("vib",1);
        soundId=getIntent().getIntExtra("soundId",0);
        context=this;
        serviceIntent=new Intent();
        serviceIntent.setClass(this,WakeUpRingService.class);
        serviceIntent.putExtra("soundId",soundId);
        serviceIntent.putExtra("vib",vib);
        startService(serviceIntent);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            // Consuming the back press keeps the alarm screen up; all other keys get the default
            // handling.
            return true; //Do nothing!
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        if(v==button1||v==button2||v==button3||v==button4){
            TextView button=(TextView)v;
            Log.e("aaaaa","bbbb");
            // Parsing relies on setRandNum having written a plain integer into each option before
            // any click can arrive.
            int i=Integer.parseInt(button.getText().toString());
            if(i==result){
                context.stopService(serviceIntent);
                finish();
            }else{
                setRandNum();
            }
        }
    }
    //初始化所有的题目及笔画数
    private void initData(){
        // Phrase keys map to their stored answer; a HashMap has no fixed order, so setRandNum
        // picks a position in whatever order keySet returns.
        map=new HashMap<>();
        map.put("上海迪士尼",new Integer(29));
        map.put("中国移动",new Integer(29));
        map.put( "张江高科",new Integer(32));
        map.put("陆联村",new Integer(26));
        map.put( "景树园",new Integer(28));
        map.put("玉兰香苑",new Integer(27));
        map.put("张江交友",new Integer(23));
        map.put("地铁二号线",new Integer(32));
        map.put("故事大全",new Integer(26));
        map.put("天道酬勤",new Integer(42));
        map.put("海宁中学",new Integer(27));
        map.put("台州学院",new Integer(28));
        map.put("江南长城",new Integer(28));
        map.put("张江中学",new Integer(25));
        map.put("单程机票",new Integer(37));
        map.put("美女拼图",new Integer(29));
        map.put("康熙王朝",new Integer(41));
        map.put("江元通信",new Integer(29));
        map.put("野狼软件",new Integer(35));
        map.put("海宁皮革城",new Integer(38));
        map.put("智联招聘",new Integer(45));
        map.put("最强大脑",new Integer(37));
        map.put("刘德华",new Integer(27));
        map.put("张江动起来",new Integer(36));
        map.put("林晓峰",new Integer(28));
        map.put("日本电影",new Integer(29));
        map.put("碧波路",new Integer(35));
        map.put("中兴通信",new Integer(29));
        map.put("周王庙",new Integer(20));
        map.put("中国",new Integer(12));
        map.put("上海",new Integer(13));
        map.put("浙江",new Integer(16));
        map.put("电脑",new Integer(15));
        map.put("申城",new Integer(14));
        map.put("市民",new Integer(10));
        map.put("王海",new Integer(14));
        map.put("工具",new Integer(11));
        map.put("大饼",new Integer(12));

    }
    //随机出题，并把正确答案放在不同的选项位置
    private void setRandNum(){
        // nextInt(end) yields 0 to end-1, the modulo by end-begin+1 (which equals end) leaves it
        // unchanged, and adding begin gives a position from 1 to size-1; with the 38 entries here
        // that is 1 to 37.
        int begin = 1;
        int end = map.size()-1;
        Random random = new Random();
        int num1=random.nextInt(end) % (end - begin + 1) + begin;
        int index=0;
        // Walks the keys, counting, until the counter reaches num1, then uses that entry and
        // breaks.
        for (String key : map.keySet()) {
            if(index!=num1){
                index++;
                continue;
            }
           int value = map.get(key);
            result=value;
            resultTV.setText(key);
            // The value mod 4 decides which button holds the answer (0 for button1, 1 for button2,
            // 2 for button3, 3 for button4), and the others get fixed nonzero offsets; for example
            // 29 leaves 1, giving 27, 29, 24 and 36.
            if(value%4==0){
                button1.setText(""+value);
                button2.setText(""+(value-3));
                button3.setText(""+(value-4));
                button4.setText(""+(value+5));
            }else if(value%4==1){
                button1.setText(""+(value-2));
                button2.setText(""+value);
                button3.setText(""+(value-5));
                button4.setText(""+(value+7));
            }else if(value%4==2) {
                button1.setText("" + (value-2));
                button2.setText("" + (value + 6));
                button3.setText("" + value);
                button4.setText("" + (value + 1));
            } else if(value%4==3){
                button1.setText(""+(value-4));
                button2.setText(""+(value+6));
                button3.setText(""+(value+7));
                button4.setText(""+value);
            }

            break;
        }
    }
}
