/*
 * Lets the user pick one of four ways of closing an alarm and hands the choice back to the
 * activity that started this one for a result. The four option rows and the back label share one
 * click handler. A row click writes an Action constant into the launching intent and finishes with
 * RESULT_OK, while back finishes without setting a result.
 */
package evrania.rock.com.evrania.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import evrania.rock.com.evrania.Model.Action;
import evrania.rock.com.evrania.R;

public class ActionListActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout sharkLL,blowLL,mathLL,numLL;//关闭闹钟的方式
    private TextView backTV;//返回
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_list);
        sharkLL=findViewById(R.id.sharkLL);
        blowLL=findViewById(R.id.blowLL);
        mathLL=findViewById(R.id.mathLL);
        numLL=findViewById(R.id.numLL);
        backTV=findViewById(R.id.backTV);

        sharkLL.setOnClickListener(this);
        blowLL.setOnClickListener(this);
        mathLL.setOnClickListener(this);
        numLL.setOnClickListener(this);
        backTV.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if(backTV==v){
            finish( ) ;
        }else{
            // SHARK is the default, so a click from any view not matched below still returns a
            // valid constant.
            int action = Action.SHARK;
            // The result reuses the intent that launched this screen, so extras the caller put on
            // it travel back with the chosen action.
            Intent intent= getIntent();
            if(v==sharkLL){
                Log.e("sharkLL","sharkLL");
                action=Action.SHARK;
            }else if(v==blowLL){
                action=Action.BLOW;
            }else if(v==mathLL){
                action=Action.MATH;
            }else if(v==numLL){
                action=Action.NUM;
            }
           intent.putExtra(Action.NAME,action);
           setResult(RESULT_OK,intent);
           finish();
        }
    }
}
