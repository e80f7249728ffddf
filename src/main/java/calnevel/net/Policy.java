/*
 * Shows the purchase terms and conditions screen and lets the user move to the app's other
 * sections from a bottom navigation bar. onCreate loads the layout, attaches the shared about-us
 * handler to its icon and sets a fixed header text. It then marks the fourth tab as current and
 * registers a listener that maps each of the five tab ids to an activity. The listener starts that
 * activity from the base context.
 */
package calnevel.net;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import calnevel.net.Blog.BlogActivity;
import calnevel.net.Shop.MainShop;
import calnevel.net.Transaction.UserDashboardTransaction;
import calnevel.net.User.LoginForm;

public class Policy extends AppCompatActivity {
    ImageView aboutUs;
    BottomNavigationView bottomNavigationView;
    TextView header_title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);

        aboutUs = findViewById(R.id.aboutUs);
        // Helper.aboutUsFnc is given the base context rather than the activity, matching how the
        // tab handlers below start activities.
        Helper.aboutUsFnc(aboutUs, getBaseContext());

        header_title = findViewById(R.id.header_title);
        header_title.setText("قوانین و شرایط خرید از ارز مدرن");

        bottomNavigationView = findViewById(R.id.bottom_navigation);
        // The tab is selected before the listener is attached, so this initial selection does not
        // launch LoginForm, which page_4 opens when tapped.
        bottomNavigationView.setSelectedItemId(R.id.page_4);
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.page_1:{
                        Intent intent = new Intent(Policy.this.getBaseContext(), MainActivity.class);
                        // The activity is started from the base context, not from an Activity, so
                        // Android requires FLAG_ACTIVITY_NEW_TASK for the launch to be allowed.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getBaseContext().startActivity(intent);
                        break;
                    }
                    case R.id.page_2:{
                        Intent intent = new Intent(Policy.this.getBaseContext(), UserDashboardTransaction.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getBaseContext().startActivity(intent);
                        break;
                    }
                    case R.id.page_3:{
                        Intent intent = new Intent(Policy.this.getBaseContext(), BlogActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getBaseContext().startActivity(intent);
                        break;
                    }
                    case R.id.page_4:{
                        Intent intent = new Intent(Policy.this.getBaseContext(), LoginForm.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getBaseContext().startActivity(intent);
                        break;
                    }
                    case R.id.page_5:{
                        Intent intent = new Intent(Policy.this.getBaseContext(), MainShop.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getBaseContext().startActivity(intent);
                        break;
                    }
                }
                // Returning true lets the bar show the tapped item as selected, even for an id
                // that matches no case and launches nothing.
                return true;
            }
        });
    }
}
