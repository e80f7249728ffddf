/*
 * Shows one blog page in an embedded WebView, loading the address the launching Intent passes
 * under "category_url". It also sets up a five-item bottom navigation bar that starts the main,
 * transaction, blog list, login and shop screens. The Back key is caught in onKeyDown, which
 * empties and destroys the WebView and finishes the activity. onBackPressed does the same teardown
 * when it is reached some other way.
 */
package calnevel.net.Blog;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import calnevel.net.Helper;
import calnevel.net.MainActivity;
import calnevel.net.R;
import calnevel.net.Shop.MainShop;
import calnevel.net.Transaction.UserDashboardTransaction;
import calnevel.net.User.LoginForm;

public class BlogSingleItem extends AppCompatActivity {

    ImageView aboutUs;
    BottomNavigationView bottomNavigationView;
    /**
     * Kept as a field so both back handlers can tear down the same WebView that onCreate set up.
     */
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blog_single_item);

        String baseUrl = getIntent().getStringExtra("category_url");
        webView = findViewById(R.id.webView1);
        // A plain WebViewClient makes links the user follows load inside this WebView instead of
        // being handed to an external browser app.
        webView.setWebViewClient(new WebViewClient());
        // With wide viewport off, the page is laid out at the WebView's own width rather than at a
        // width the page asks for in a viewport meta tag.
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(baseUrl);

        aboutUs = findViewById(R.id.aboutUs);
        Helper.aboutUsFnc(aboutUs, getBaseContext());

        //bottom nav bar
        bottomNavigationView = findViewById(R.id.bottom_navigation);
        // The blog tab is marked as selected before the listener is attached, so this preselection
        // does not fire the listener and start BlogActivity again.
        bottomNavigationView.setSelectedItemId(R.id.page_3);
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                Intent intent;
                switch (item.getItemId()) {
                    case R.id.page_1:
                        intent = new Intent(getBaseContext(), MainActivity.class);
                        // The intent is started from the base context, not the activity, and
                        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a
                        // non-activity context; every branch below does the same.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getBaseContext().startActivity(intent);
                        break;
                    case R.id.page_2:
                        intent = new Intent(getBaseContext(), UserDashboardTransaction.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getBaseContext().startActivity(intent);
                        break;
                    case R.id.page_3:
                        // Tapping the blog tab that is already selected still starts BlogActivity,
                        // because the listener never checks the current selection.
                        intent = new Intent(getBaseContext(), BlogActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getBaseContext().startActivity(intent);
                        break;
                    case R.id.page_4:
                        intent = new Intent(getBaseContext(), LoginForm.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getBaseContext().startActivity(intent);
                        break;
                    case R.id.page_5:
                        intent = new Intent(getBaseContext(), MainShop.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getBaseContext().startActivity(intent);
                        break;
                }
                // Returning true tells the bar to show the tapped item as selected, even for an id
                // that no case matches.
                return true;
            }
        });

    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first; only after it is the WebView emptied and
        // destroyed, and then finish() is called.
        super.onBackPressed();
        webView.loadUrl("");
        webView.destroy();
        finish();
    }


    // back button function
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the Back key is consumed here; every other key goes on to the default handling
        // below.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            webView.loadUrl("");
            webView.destroy();
            finish();
            // Handled here, so the key does not go on to onBackPressed and the destroyed WebView.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
