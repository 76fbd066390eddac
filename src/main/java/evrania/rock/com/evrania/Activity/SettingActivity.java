/*
 * Shows the settings layout; its only wired control, backTV, closes the screen.
 */
package evrania.rock.com.evrania.Activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import evrania.rock.com.evrania.R;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener {
    TextView backTV;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        backTV = findViewById(R.id.backTV);
        backTV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any other view routed to this listener does nothing.
        if(v==backTV){
            finish();
        }
    }
}
