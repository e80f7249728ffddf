/*
 * Shows one product's page in a WebView and sets up a purchase button whose text and action depend
 * on which product it is and on the login state held in Hawk storage. Every input comes from the
 * launching intent as a string extra: product_url is the page to display, product_price the amount
 * on the button label, and product_page the external link the button opens. The page is blanked on
 * pause and on back, and onResume reloads it from the intent. The bottom bar repeats the shop
 * screen's navigation.
 */
package calnevel.net.Shop;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import calnevel.net.Blog.BlogActivity;
import calnevel.net.Helper;
import calnevel.net.MainActivity;
import calnevel.net.R;
import calnevel.net.Transaction.UserDashboardTransaction;
import calnevel.net.User.LoginForm;

import com.orhanobut.hawk.Hawk;

public class ShopSingleProduct extends AppCompatActivity {

    BottomNavigationView bottomNavigationView;
    private WebView webView;
    TextView buyProductLink;

    ImageView aboutUs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_single_product);
        Intent getProductInfo = getIntent();

        String product_url   = getProductInfo.getStringExtra("product_url");
        String product_price = getProductInfo.getStringExtra("product_price");
        String product_page  = getProductInfo.getStringExtra("product_page");


        buyProductLink = findViewById(R.id.buyProductLink);

        // Hawk must be initialised before contains or get are called below.
        Hawk.init(this).build();

        // This product needs a logged-in user; the user id is appended to its page link
        if ("https://shop.example/cli/app_shop/?id=6000".equals(product_url)) {
            // Both keys must exist; if either is missing, the else branch shows the login prompt
            // instead.
            if (Hawk.contains("user_exist") && Hawk.contains("login")) {
                // Stored values count as true only when their text is "true" in any letter case.
                // If both keys exist but either is not true, neither branch sets the button, so it
                // keeps its layout defaults and has no click action.
                if (Boolean.parseBoolean(Hawk.get("user_exist").toString()) && Boolean.parseBoolean(Hawk.get("login").toString())) {
                    // product_price must be a whole-number decimal string; for example "250000"
                    // parses to 250000 before being passed to Helper.splitDigits.
                    buyProductLink.setText(Helper.splitDigits(Long.parseLong(product_price), 1.0) + " تومان - اطلاعات بیشتر و خرید");
                    buyProductLink.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The text of the stored "id" value is joined onto product_page with
                            // no separator; for example, a page ending in "=" with id 42 gives a
                            // link ending "=42".
                            Uri uri = Uri.parse(product_page + Hawk.get("id").toString());
                            Intent in = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(in);
                        }
                    });
                }
            } else {
                buyProductLink.setText("جهت خرید این محصول ابتدا وارد حساب کاربری خود شوید.");
                // The grey background marks the button as a login prompt rather than a purchase
                // link.
                buyProductLink.setBackgroundResource(R.color.mdtp_dark_gray);
                buyProductLink.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent accountPage = new Intent(getApplicationContext(), LoginForm.class);
                        accountPage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(accountPage);
                    }
                });
            }
        } else {
            // Every other product shows the price label and opens product_page unchanged, with no
            // login check.
            buyProductLink.setText(Helper.splitDigits(Long.parseLong(product_price), 1.0) + " تومان - اطلاعات بیشتر و خرید");
            buyProductLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Uri uri = Uri.parse(product_page);
                    Intent in = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(in);
                }
            });
        }

        webView = findViewById(R.id.webView1);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        // With the wide viewport off, the page is laid out at the WebView's own width.
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setJavaScriptEnabled(true);

        // onResume runs after onCreate and loads the same URL again.
        webView.loadUrl(product_url);

        aboutUs             = findViewById(R.id.aboutUs);
        Helper.aboutUsFnc(aboutUs, getBaseContext());

        bottomNavigationView = findViewById(R.id.bottom_navigation);
        bottomNavigationView.setSelectedItemId(R.id.page_5);
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.
                OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.page_1:
                        Intent intent1 = new Intent(getBaseContext(), MainActivity.class);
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
                return true;
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
        // After the default back handling and finish, the page is replaced with a blank one so its
        // content stops running.
        webView.loadUrl("about:blank");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Blanking on pause stops page scripts and media while hidden; onResume loads the page
        // again.
        webView.loadUrl("about:blank");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page is reloaded from the intent extra, so any navigation made inside the WebView
        // before the pause is not restored.
        webView.loadUrl(getIntent().getStringExtra("product_url"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key blanks the page and finishes here, and the event is still passed to the
        // default handler afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            webView.loadUrl("about:blank");
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
