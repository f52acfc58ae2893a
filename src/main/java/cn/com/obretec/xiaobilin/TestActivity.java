/*
 * An activity that only shows the activity_test layout; it keeps no state and handles no input.
 */
package cn.com.obretec.xiaobilin;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;

public class TestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

    }

}
