/*
 * Shows the activity_blew layout and nothing else; it reads no extras and sets no listeners.
 */
package evrania.rock.com.evrania.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import evrania.rock.com.evrania.R;

public class BlewActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blew);
    }
}
