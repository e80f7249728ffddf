/*
 * Screen that loads the update layout and wires the about-us icon through the shared Helper
 * handler, using the base context.
 */
package calnevel.net;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

public class UpdateActivity extends AppCompatActivity {
    ImageView aboutUs;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        aboutUs = findViewById(R.id.aboutUs);
        Helper.aboutUsFnc(aboutUs, this.getBaseContext());
    }
}
