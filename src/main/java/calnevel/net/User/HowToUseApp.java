/*
 * Shows a help page from a remote address inside a WebView, next to the shared about-us image and
 * a five-item bottom bar that opens the app's other screens. onCreate sets up the WebView, the
 * image and the bar. The back key path and onBackPressed both blank and destroy the WebView before
 * finishing. After either of them has run, the webView field must not be used again.
 */
package calnevel.net.User;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import calnevel.net.Blog.BlogActivity;
import calnevel.net.Helper;
import calnevel.net.MainActivity;
import calnevel.net.R;
import calnevel.net.Shop.MainShop;
import calnevel.net.Transaction.UserDashboardTransaction;

public class HowToUseApp extends AppCompatActivity {
    private WebView webView;
    BottomNavigationView bottomNavigationView;
    ImageView aboutUs;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to_use_app);

        webView = findViewById(R.id.webView1);
        // A plain WebViewClient keeps link taps inside this WebView. Without a client, WebView
        // hands them to an outside browser.
        webView.setWebViewClient(new WebViewClient());
        // With the wide viewport off, the page lays out to the WebView's own width and ignores the
        // page's viewport meta tag.
        webView.getSettings().setUseWideViewPort(false);
        WebSettings webSettings = webView.getSettings();
        // WebView keeps JavaScript off by default, so the page's scripts run only because of this
        // setting.
        webSettings.setJavaScriptEnabled(true);
        webView.loadUrl("https://rates-portal.example/cli/app_news/learn.php");

        aboutUs = findViewById(R.id.aboutUs);
        Helper.aboutUsFnc(aboutUs,getBaseContext());

        bottomNavigationView = findViewById(R.id.bottom_navigation);


        // The item is selected before the listener is attached, so marking this screen's tab does
        // not fire a navigation.
        bottomNavigationView.setSelectedItemId(R.id.page_4);
        bottomNavigationView.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {


                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

                        switch (item.getItemId()) {
                            case R.id.page_1:
                                Intent intent1 = new Intent(getBaseContext(), MainActivity.class);
                                // NEW_TASK is required here because the activity is started from
                                // the base context, not from an Activity context.
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getBaseContext().startActivity(intent1);
                                break;
                            case R.id.page_2:
                                Intent intent2 = new Intent(getBaseContext(), UserDashboardTransaction.class);
                                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getBaseContext().startActivity(intent2);

                                break;
                            case R.id.page_3:
                                Intent intent3 = new Intent(getBaseContext(), BlogActivity.class);
                                intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getBaseContext().startActivity(intent3);
                                break;
                            case R.id.page_4:
                                Intent intent4 = new Intent(getBaseContext(), LoginForm.class);
                                intent4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getBaseContext().startActivity(intent4);
                                break;
                            case R.id.page_5:
                                Intent intent5 = new Intent(getBaseContext(), MainShop.class);
                                intent5.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getBaseContext().startActivity(intent5);
                                break;
                        }
                        // Returning true shows the tapped item as selected. This also happens for
                        // an id that none of the cases match.
                        return true;
                    }
                });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Loading an empty URL clears the current page before destroy releases the WebView. finish
        // then closes the screen.
        webView.loadUrl("");
        webView.destroy();
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key tears down the WebView and finishes the screen; it is consumed here,
        // so onBackPressed does not touch the destroyed WebView again. Other keys go to default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            webView.loadUrl("");
            webView.destroy();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
