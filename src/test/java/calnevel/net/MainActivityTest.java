package calnevel.net;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * MainActivity, the app's start, shows the prices of the exchange it is pointed at. Run alone
 * against a running stand-in (see README) it also prints the rows it shows.
 */
public class MainActivityTest extends StandInTest {

    @Test
    public void mainActivityShowsTheExchangePrices() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView prices = waitForRows((RecyclerView) activity.findViewById(R.id.rvPrice), 5);
        for (int i = 0; i < prices.getChildCount(); i++) {
            System.out.println(text(prices, i, R.id.currency_name) + " | " + text(prices, i, R.id.currency_label_2)
                    + " | buy " + text(prices, i, R.id.price_buy) + " | sell " + text(prices, i, R.id.price_sell)
                    + " | available " + text(prices, i, R.id.currency_available));
        }
        assertEquals("Bitcoin", text(prices, 0, R.id.currency_name));
        assertEquals("2,150,000,000 تومان", text(prices, 0, R.id.price_buy));
        assertEquals("0.92 تومان", text(prices, 3, R.id.price_buy));
    }
}
