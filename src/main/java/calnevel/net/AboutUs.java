/*
 * Inflates the about-us layout, passes its icon view to Helper.aboutUsFnc with the base context,
 * and sets the shared header's title in code.
 */
package calnevel.net;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * About-us screen: a plain page with the shared about-us icon.
 */
public class AboutUs extends AppCompatActivity {
    ImageView aboutUs;
    TextView header_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        aboutUs = findViewById(R.id.aboutUs);
        Helper.aboutUsFnc(aboutUs, getBaseContext());

        header_title = findViewById(R.id.header_title);
        // HomeJobsTest checks this exact header text after the home screen's about icon is tapped.
        header_title.setText("درباره ما");
    }
}
