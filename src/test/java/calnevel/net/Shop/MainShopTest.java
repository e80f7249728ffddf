/*
 * Drives the app's shop tab under Robolectric against the exchange server that StandInTest sets
 * up. It opens MainActivity, taps the shop tab, and waits for the product list. It then taps a row
 * to open that product's page and taps the page's price link to read the Intent it starts. The
 * base class empties Hawk before each test, so a test that needs a user logs in itself.
 */
package calnevel.net.Shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import calnevel.net.MainActivity;
import calnevel.net.R;
import calnevel.net.StandInTest;
import calnevel.net.User.LoginForm;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class MainShopTest extends StandInTest {

    @Test
    public void shopTabShowsTheProductsAndAProductsPageWithItsPriceLink() throws Exception {
        RecyclerView products = shopTab();
        // Row 0 is the course, shown inside the app, and row 1 is the Ledger device, shipped
        // physically. The order follows the server's product list.
        assertEquals("دوره آموزشی پلن B", text(products, 0, R.id.productTitle));
        assertEquals("مشاهده در اپلیکیشن", text(products, 0, R.id.productType));
        assertEquals("Ledger Nano X", text(products, 1, R.id.productTitle));
        assertEquals("ارسال به صورت فیزیکی", text(products, 1, R.id.productType));

        ShopSingleProduct product = open(products, 1);
        // The page loads the product's shop page, keyed by the product id 6001, into its WebView.
        assertEquals("https://shop.example/cli/app_shop/?id=6001",
                shadowOf((WebView) product.findViewById(R.id.webView1)).getLastLoadedUrl());
        assertEquals("18,500,000 تومان - اطلاعات بیشتر و خرید", buyLink(product).getText().toString());
        assertEquals("https://shop.example/product/6001", follow(product).getDataString());
    }

    @Test
    public void theCourseAsksALoggedOutUserToLogInAndLinksTheLoggedInUsersId() throws Exception {
        ShopSingleProduct product = open(shopTab(), 0);
        // Logged out, the course's link is a white login prompt, and tapping it starts LoginForm
        // instead of a browser.
        assertEquals("جهت خرید این محصول ابتدا وارد حساب کاربری خود شوید.", buyLink(product).getText().toString());
        assertEquals(Color.WHITE, buyLink(product).getCurrentTextColor());
        assertEquals(LoginForm.class.getName(), follow(product).getComponent().getClassName());

        // The shop tab and page are opened again so that they read the login now stored in Hawk.
        logIn("sara", "sara1234");
        product = open(shopTab(), 0);
        assertEquals("2,900,000 تومان - اطلاعات بیشتر و خرید", buyLink(product).getText().toString());
        Intent link = follow(product);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // For the logged-in user the link becomes a view Intent on a URL other than the plain
        // product one.
        assertEquals("https://shop.example/product/6000101", link.getDataString());
    }

    @Test
    public void anErrorAnswerLeavesTheShopEmpty() throws Exception {
        // Only requests whose task parameter is this one get the 500. The base class puts the
        // app's own client back after the test.
        serverAnswers("get_ledgernano_selected_products_detail", 500, "{}");
        MainShop shop = Robolectric.buildActivity(MainShop.class).setup().get();
        // waitForRows would time out here because no rows ever arrive, so the test waits only for
        // the request and its answer.
        waitForServer();
        assertEquals(0, ((RecyclerView) shop.findViewById(R.id.rvShopProducts)).getAdapter().getItemCount());
    }

    @Test
    public void aProductsPageIsShownAgainWhenTheUserComesBackFromTheBrowser() throws Exception {
        shopTab().getChildAt(1).findViewById(R.id.productLnr).performClick();
        // The page is built through a controller rather than open() so the test can drive its
        // lifecycle, as leaving for the browser and coming back would.
        ActivityController<ShopSingleProduct> page = Robolectric.buildActivity(ShopSingleProduct.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        follow(page.get());
        // After the full stop and restart, the WebView must again hold the product page.
        page.pause().stop().restart().start().resume();
        assertEquals("https://shop.example/cli/app_shop/?id=6001",
                shadowOf((WebView) page.get().findViewById(R.id.webView1)).getLastLoadedUrl());
    }

    private static RecyclerView shopTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // page_5 is the tab that starts MainShop. next() checks that the started Intent names
        // MainShop before building it.
        click(main, R.id.page_5);
        MainShop shop = next(MainShop.class);
        // Exactly two products are expected. waitForRows lays the list out tall enough that both
        // rows exist as children.
        return waitForRows((RecyclerView) shop.findViewById(R.id.rvShopProducts), 2);
    }

    private static ShopSingleProduct open(RecyclerView products, int row) {
        // The row index is a child index, which is valid only because the list was laid out with
        // every row as a child.
        products.getChildAt(row).findViewById(R.id.productLnr).performClick();
        return next(ShopSingleProduct.class);
    }

    private static TextView buyLink(ShopSingleProduct product) {
        return (TextView) product.findViewById(R.id.buyProductLink);
    }

    /** Taps the price link and answers the intent it started. */
    private static Intent follow(ShopSingleProduct product) {
        buyLink(product).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
