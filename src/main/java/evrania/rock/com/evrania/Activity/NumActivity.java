/*
 * Alarm-closing quiz that asks for the sum of two random four-digit numbers and stops the ringing
 * only when the matching option is tapped. onCreate draws the first sum, then starts
 * WakeUpRingService with the sound and vibration extras from the launching intent. A wrong answer
 * draws a fresh sum, the right one stops that service and finishes, and the back key is swallowed.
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

import java.util.Random;

public class NumActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView button1,button2,button3,button4;//答案选项
    private int result;//正确答案
    private TextView resultTV;//题目
    Intent serviceIntent;//响铃服务
    private int soundId;//哪一个声音
    private int vib;//是否震动
    private Context context;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_num);
        resultTV=findViewById(R.id.resultTV);
        button1=findViewById(R.id.button1);
        button2=findViewById(R.id.button2);
        button3=findViewById(R.id.button3);
        button4=findViewById(R.id.button4);
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
        button4.setOnClickListener(this);

        setRandNum();
        // Vibration defaults to 1 and sound to 0 when the launching intent lacks these extras.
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
    public void onClick(View v) {
        if(v==button1||v==button2||v==button3||v==button4){
            TextView button=(TextView)v;
            Log.e("aaaaa","bbbb");
            // Option texts are integers written by setRandNum, and a miss replaces the whole
            // question rather than just the wrong option.
            int i=Integer.parseInt(button.getText().toString());
            if(i==result){
                context.stopService(serviceIntent);
                finish();
            }else{
             setRandNum();
            }

        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            // Consuming back keeps the quiz up until the right answer is tapped; other keys get
            // the default handling.
            return true; //Do nothing!
        }
        return super.onKeyDown(keyCode, event);
    }



    //随机出一道加法题，并把正确答案放在不同的选项位置
    private void setRandNum(){
        int begin = 1119;
        int end = 9999;
        Random random = new Random();
        // nextInt(9999) gives 0 to 9998, the modulo by 8881 folds that to 0 to 8880, and adding
        // 1119 yields 1119 to 9999; a draw of 9000 becomes 119 and then 1238.
        int num1=random.nextInt(end) % (end - begin + 1) + begin;
        int num2=random.nextInt(end) % (end - begin + 1) + begin;
        // The sum lies between 2238 and 19998, well within int range.
        result=num1+num2;
        resultTV.setText(""+num1+" + "+num2);

        // The sum mod 4 picks the button holding the answer and the others get fixed offsets; 1238
        // + 2000 = 3238 leaves 2, so the options read 3108, 3698, 3238 and 3528.
        if((num1+num2)%4==0){
            button1.setText(""+(num1+num2));
            button2.setText(""+(num1+num2-180));
            button3.setText(""+(num1+num2-260));
            button4.setText(""+(num1+num2+340));
        }else if((num1+num2)%4==1){
            button1.setText(""+(num1+num2-230));
            button2.setText(""+(num1+num2));
            button3.setText(""+(num1+num2-220));
            button4.setText(""+(num1+num2+150));
        }else if((num1+num2)%4==2){
            button1.setText(""+(num1+num2-130));
            button2.setText(""+(num1+num2+460));
            button3.setText(""+(num1+num2));
            button4.setText(""+(num1+num2+290));
        }else if((num1+num2)%4==3){
            button1.setText(""+(num1+num2-330));
            button2.setText(""+(num1+num2+650));
            button3.setText(""+(num1+num2+370));
            button4.setText(""+(num1+num2));
        }

    }

}
