/*
 * Runs the home screen against the test server and checks its timed jobs and navigation. Prices
 * load into five rows and refresh on a ten-second tick, but only while the home is resumed; icons
 * and colours show the direction of each change. Trade buttons follow the hour. The update screen
 * opens once when the server's version changes, and server errors leave prices as they were. The
 * about icon and each bottom tab open their screens. editData changes the server's answers, and
 * each test runs the returned undo in finally so later tests see the original data.
 */
package calnevel.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import calnevel.net.Blog.BlogActivity;
import calnevel.net.Shop.MainShop;
import calnevel.net.Transaction.UserDashboardTransaction;
import calnevel.net.User.LoginForm;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Prices, update check, about, navigation and the plain screens. */
public class HomeJobsTest extends StandInTest {

    @Test
    public void pricesFollowTheServerEveryTenSeconds() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The updated-at label ends with the Shamsi date in Helper.getCurrentShamsidate's padded
        // form.
        assertTrue(((TextView) activity.findViewById(R.id.updatedCurrencyData)).getText().toString()
                .endsWith(" - " + Helper.getCurrentShamsidate()));
        final RecyclerView prices = waitForRows((RecyclerView) activity.findViewById(R.id.rvPrice), 5);
        assertEquals("USDT - تتر", text(prices, 1, R.id.currency_label_2));
        // Prices are grouped by thousands and followed by the toman unit; on the first load the
        // row shows the minus icon.
        assertEquals("58,500 تومان", text(prices, 1, R.id.price_buy));
        assertEquals(R.drawable.minus, icon(prices, 1, R.id.price_buy_icon));

        // Raises the buy price and lowers the sell price on the server, so the next refresh must
        // show one change in each direction.
        Runnable undo = editData("\"price_buy\": 58500, \"price_sell\": 57900", "\"price_buy\": 59000, \"price_sell\": 57000");
        try {
            // Advancing the main looper ten seconds fires one refresh. waitUntil then polls
            // because the new answer arrives asynchronously.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    return "59,000 تومان".equals(text(waitForRows(prices, 5), 1, R.id.price_buy));
                }
            });
        } finally {
            undo.run();
        }
        TextView buy = (TextView) prices.getChildAt(1).findViewById(R.id.price_buy);
        TextView sell = (TextView) prices.getChildAt(1).findViewById(R.id.price_sell);
        // A rise shows the up icon with teal text, and a fall shows the down icon with red text.
        assertEquals(R.drawable.up, icon(prices, 1, R.id.price_buy_icon));
        assertEquals(Color.parseColor("#009688"), buy.getCurrentTextColor());
        assertEquals("57,000 تومان", sell.getText().toString());
        assertEquals(R.drawable.down, icon(prices, 1, R.id.price_sell_icon));
        assertEquals(Color.RED, sell.getCurrentTextColor());
    }

    @Test
    public void tradeButtonsFollowTheHourAndTheCurrency() throws Exception {
        // At hour 12 the closed-hours notice is hidden and the buy button is offered.
        RecyclerView day = pricesAtHour(12);
        assertEquals(View.GONE, day.getChildAt(0).findViewById(R.id.alertTime).getVisibility());
        assertEquals(View.VISIBLE, day.getChildAt(0).findViewById(R.id.currency_buy_btn).getVisibility());
        // Dogecoin takes no orders (active_order "0")
        assertEquals(View.GONE, day.getChildAt(4).findViewById(R.id.currency_buy_btn).getVisibility());
        assertEquals(View.GONE, day.getChildAt(4).findViewById(R.id.currency_sell_btn).getVisibility());

        // Hours 1 and 8 both fall inside the closed window and hour 9 is open again, so the window
        // ends between 8 and 9.
        for (int hour : new int[] {1, 8}) {
            RecyclerView night = pricesAtHour(hour);
            assertEquals(View.VISIBLE, night.getChildAt(0).findViewById(R.id.alertTime).getVisibility());
            assertEquals(View.GONE, night.getChildAt(0).findViewById(R.id.currency_buy_btn).getVisibility());
            assertEquals(View.GONE, night.getChildAt(0).findViewById(R.id.currency_sell_btn).getVisibility());
        }
        assertEquals(View.GONE, pricesAtHour(9).getChildAt(0).findViewById(R.id.alertTime).getVisibility());
    }

    @Test
    public void updateScreenOpensOnlyForAnotherVersion() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        waitForServer();
        // With the server's version unchanged, no activity is started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        Runnable undo = editData("\"current_version\": \"430\"", "\"current_version\": \"431\"");
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            // Uses peek rather than get, so the update intent is left for next to read.
            waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
                }
            });
        } finally {
            undo.run();
        }
        UpdateActivity update = next(UpdateActivity.class);
        click(update, R.id.aboutUs);
        next(AboutUs.class);
    }

    @Test
    public void pricesRefreshOnlyWhileTheHomeIsShown() throws Exception {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView prices = waitForRows((RecyclerView) home.get().findViewById(R.id.rvPrice), 5);
        // Pausing and stopping the home must halt the tick, so the changed price is not fetched.
        home.pause().stop();
        Runnable undo = editData("\"price_buy\": 58500", "\"price_buy\": 59000");
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            waitForServer();
            assertEquals("58,500 تومان", text(waitForRows(prices, 5), 1, R.id.price_buy));
            // After restart and resume the tick runs again and picks up the change.
            home.restart().resume();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            waitForServer();
            assertEquals("59,000 تومان", text(waitForRows(prices, 5), 1, R.id.price_buy));
        } finally {
            undo.run();
        }
    }

    @Test
    public void updateScreenOpensOnceAndServerErrorsLeaveTheHomeAsItWas() throws Exception {
        MainActivity home;
        Runnable undo = editData("\"current_version\": \"430\"", "\"current_version\": \"431\"");
        try {
            home = Robolectric.buildActivity(MainActivity.class).setup().get();
            waitForRows((RecyclerView) home.findViewById(R.id.rvPrice), 5);
            waitForServer();
            // The update screen opens once; the tick that follows must not start it again, though
            // prices keep refreshing.
            next(UpdateActivity.class);
            // the user came back to the home, which keeps refreshing
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            waitForServer();
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        } finally {
            undo.run();
        }
        // With both the version check and the price list failing, the next tick leaves the list
        // showing the last good price.
        serverAnswers("check_version", 500, "{}");
        serverAnswers("get_currency_prices", 500, "{}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitForServer();
        assertEquals("58,500 تومان", text(waitForRows((RecyclerView) home.findViewById(R.id.rvPrice), 5), 1, R.id.price_buy));
    }

    @Test
    public void aboutIconAndEveryLabelledTabOfTheBottomNavigationOpenTheirScreens() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(activity, R.id.aboutUs);
        AboutUs about = next(AboutUs.class);
        assertEquals("درباره ما", ((TextView) about.findViewById(R.id.header_title)).getText().toString());

        BottomNavigationView navigation = activity.findViewById(R.id.bottom_navigation);
        int green = activity.getResources().getColor(R.color.main_green_color);
        // Only the selected first tab uses the large label and the green colour; all five labels
        // stay visible and match their menu titles.
        for (int i = 0; i < 5; i++) {
            View tab = ((ViewGroup) navigation.getChildAt(0)).getChildAt(i);
            TextView label = tab.findViewById(i == 0 ? R.id.largeLabel : R.id.smallLabel);
            assertEquals(View.VISIBLE, label.getVisibility());
            assertEquals(navigation.getMenu().getItem(i).getTitle(), label.getText());
            assertEquals(i == 0, label.getCurrentTextColor() == green);
        }
        // Each tab opens its own screen. Page 1 comes last, after another tab is selected, and
        // reopens the home screen.
        int[] pages = {R.id.page_2, R.id.page_3, R.id.page_4, R.id.page_5, R.id.page_1};
        Class<?>[] screens = {UserDashboardTransaction.class, BlogActivity.class, LoginForm.class, MainShop.class,
            MainActivity.class};
        for (int i = 0; i < pages.length; i++) {
            navigation.setSelectedItemId(pages[i]);
            assertEquals(screens[i].getName(), shadowOf(RuntimeEnvironment.getApplication())
                    .getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void plainScreensOpen() {
        // Both screens must set up without error; the update screen shows the about icon that the
        // update test above taps.
        Robolectric.buildActivity(SellCurrency.class).setup();
        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class).setup().get();
        assertEquals(View.VISIBLE, update.findViewById(R.id.aboutUs).getVisibility());
    }

    /**
     * Returns the drawable resource that the row's ImageView was created from, so icons can be
     * compared by resource id.
     */
    private static int icon(RecyclerView list, int row, int id) {
        return shadowOf(((ImageView) list.getChildAt(row).findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
