/*
 * Exercises the trade flow under Robolectric against the exchange server from StandInTest. A price
 * row's buy or sell button opens BuyCurrency, which checks the typed amount and passes it in
 * Intent extras to ReviewOrder. ReviewOrder then needs a logged-in user to list wallets and cards
 * and send the order on. Base-class helpers open each screen at a fixed hour, wait for every
 * pending request and its answers, and can edit the server's data file or make one task fail.
 * Several tests drive an activity's lifecycle through its controller to check that price refreshes
 * run only while the screen is shown.
 */
package calnevel.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import calnevel.net.Home.API;
import calnevel.net.Home.PricesApiInterface;

import com.orhanobut.hawk.Hawk;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Buy and sell from a price row, then the order review. */
public class TradeJobsTest extends StandInTest {

    /**
     * These are row indices in MainActivity's price list, in the server's order. MainActivityTest
     * shows row 0 as Bitcoin and row 3 priced at 0.92 toman.
     */
    static final int BITCOIN = 0, TETHER = 1, RIPPLE = 2, SHIBA = 3;

    @Test
    public void buyChecksTheAmountThenOpensTheReview() throws Exception {
        BuyCurrency buy = trade(TETHER, R.id.currency_buy_btn);
        type(buy, R.id.numberOfUserWant, "2");
        // The result is amount times buy price: 2 × 58,500 = 117,000, where 58,500 is Tether's
        // price in the data file, as the edits below show.
        assertEquals("117,000 تومان", shown(buy, R.id.userResualtView));
        // Zero, an amount under the minimum of 10, and one above the available stock are each
        // refused on the same screen.
        assertRefused(buy, "0", "تعداد ارز درخواستی معتبر نیست");
        assertRefused(buy, "5", "حداقل خرید : 10");
        assertRefused(buy, "25001", "تعداد خواسته شده از موجودی ارز مدرن بیشتر میباشد");

        type(buy, R.id.numberOfUserWant, "20");
        click(buy, R.id.seeOrderReview);
        // Only an accepted amount starts ReviewOrder, and next() fails if another screen was
        // started.
        Intent review = next(ReviewOrder.class).getIntent();
        assertEquals("buy", review.getStringExtra("buy_sell"));
        assertEquals("2", review.getStringExtra("currencyID"));
        assertEquals("20", review.getStringExtra("numberOfUserWant"));
        // The price extra arrives already formatted (20 × 58,500 = 1,170,000), while the fee extra
        // is a bare number.
        assertEquals("1,170,000 تومان", review.getStringExtra("currencyPriceBuy"));
        assertEquals("30000", review.getStringExtra("currencyKarmozd"));
    }

    @Test
    public void sellChecksTheAmountThenOpensTheReview() throws Exception {
        BuyCurrency sell = trade(RIPPLE, R.id.currency_sell_btn);
        assertEquals("مبلغ دریافتی شما:", shown(sell, R.id.userResualtViewTitle));
        // On a sell the result title changes and the available-stock view is gone.
        assertEquals(View.GONE, sell.findViewById(R.id.currency_available).getVisibility());
        type(sell, R.id.numberOfUserWant, "20");
        // 20 units giving 620,000 puts Ripple's sell price at 31,000.
        assertEquals("620,000 تومان", shown(sell, R.id.userResualtView));
        assertRefused(sell, "0", "تعداد ارز درخواستی معتبر نیست");
        assertRefused(sell, "19", "حداقل فروش : 20");

        type(sell, R.id.numberOfUserWant, "20");
        click(sell, R.id.seeOrderReview);
        Intent review = next(ReviewOrder.class).getIntent();
        assertEquals("sell", review.getStringExtra("buy_sell"));
        // A sell carries the exchange's wallet address and tag to the review, which offers them
        // for copying, as a later test checks.
        assertEquals("rStandInxrp", review.getStringExtra("OurWalletAddress"));
        assertEquals("104857", review.getStringExtra("WalletTAGAddress"));
    }

    @Test
    public void reviewOfABuyAsksForALoginThenPaysThroughTheGateway() throws Exception {
        ReviewOrder loggedOut = review(TETHER, R.id.currency_buy_btn, "20");
        assertEquals("برای ادامه فرایند خرید ابتدا وارد حساب کاربری خود شوید", shown(loggedOut, R.id.checkLogin));
        // Logged out, the review shows a login prompt and hides the wallets section.
        assertEquals(View.GONE, loggedOut.findViewById(R.id.walletsLinear).getVisibility());

        // Hawk was cleared before the test, so the review is opened again to pick up the login.
        logIn("sara", "sara1234");
        ReviewOrder order = review(TETHER, R.id.currency_buy_btn, "20");
        waitForServer();
        assertEquals(View.VISIBLE, order.findViewById(R.id.netTypeLnr).getVisibility());
        // 1,200,000 is 1,170,000 for 20 units plus the 30,000 fee. Picking the BSC network lowers
        // the total to 1,175,000, which the test waits for rather than reading at once.
        assertEquals("1,200,000 تومان", shown(order, R.id.totalPrice));
        ((RadioGroup) order.findViewById(R.id.networkType)).check(R.id.bscNetwork);
        waitForText((TextView) order.findViewById(R.id.totalPrice), "1,175,000 تومان");

        Spinner wallets = order.findViewById(R.id.spnrWalletID);
        Spinner cards = order.findViewById(R.id.spnrBankCardsID);
        // Sara's saved wallet and card sit at position 1. While the default positions stay
        // selected, the order is refused, first for the card and then for the wallet.
        assertEquals("0xsarausdt", wallets.getItemAtPosition(1));
        assertEquals("6037991234567890", cards.getItemAtPosition(1));
        click(order, R.id.btnCheckDataForDargah);
        assertEquals("عابر بانک خود را انتخاب کنید", shown(order, R.id.message));
        cards.setSelection(1);
        click(order, R.id.btnCheckDataForDargah);
        assertEquals("کیف پول شما خالی می باشد", shown(order, R.id.message));

        wallets.setSelection(1);
        click(order, R.id.btnCheckDataForDargah);
        waitForServer();
        // The last step opens the payment gateway in a browser: a view Intent on the server's
        // gateway path with a transaction parameter.
        Intent gateway = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, gateway.getAction());
        assertTrue(gateway.getDataString().startsWith(API.BASE_URL + "gateway?transaction="));
    }

    @Test
    public void reviewOfABuyShowsTheServersRefusalAndTheUsersPaymentBan() throws Exception {
        // a new user's first buy may not exceed 5,000,000 toman
        signUp();
        // The new user's bank card is added through the API directly so that the card spinner has
        // an entry at position 1. The wallet is typed rather than picked.
        assertTrue(API.getClient().create(PricesApiInterface.class).addSomeCartBanksToDB(Hawk.get("id").toString(),
                "6104337812345678", "کاربر تازه", "IR000000000000000000000000", "1", "بانک ملت").execute().isSuccessful());
        // 100 × 58,500 = 5,850,000 plus the fee exceeds the first-buy limit named above, so the
        // server's refusal text appears in the message view.
        ReviewOrder order = review(TETHER, R.id.currency_buy_btn, "100");
        waitForServer();
        ((Spinner) order.findViewById(R.id.spnrBankCardsID)).setSelection(1);
        type(order, R.id.spnrWalletIDEditText, "0xnewwallet");
        click(order, R.id.btnCheckDataForDargah);
        waitForText((TextView) order.findViewById(R.id.message),
                "شما نمیتوانید در اولین خرید خود بیش از 5 میلیون تومان سفارش بدهید");

        // For reza the pay button is gone and the message turns red, which is what the test name
        // calls the user's payment ban.
        logIn("reza", "reza1234");
        ReviewOrder banned = review(TETHER, R.id.currency_buy_btn, "20");
        waitForServer();
        assertEquals(View.GONE, banned.findViewById(R.id.btnCheckDataForDargah).getVisibility());
        assertEquals(Color.RED, ((TextView) banned.findViewById(R.id.message)).getCurrentTextColor());
    }

    @Test
    public void reviewOfASellCopiesOurWalletAndUploadsTheReceipt() throws Exception {
        logIn("sara", "sara1234");
        ReviewOrder order = review(RIPPLE, R.id.currency_sell_btn, "20");
        waitForServer();
        ClipboardManager clipboard = (ClipboardManager) order.getSystemService(Context.CLIPBOARD_SERVICE);
        // Tapping either field puts its value in the clipboard as the first item of the primary
        // clip.
        click(order, R.id.sellOurWalletAddressEdt);
        assertEquals("rStandInxrp", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        click(order, R.id.sellOurWalletTAGAddressEdt);
        assertEquals("104857", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The upload button checks first for a transaction id and then for a card, each failure
        // showing a toast. Only after both pass does the app ask the gallery for an image.
        click(order, R.id.button);
        assertEquals("شناسه تراکنش خالی می باشد", ShadowToast.getTextOfLatestToast());
        type(order, R.id.transId, "tx-778899");
        click(order, R.id.button);
        assertEquals("عابر بانک خود را انتخاب کنید", ShadowToast.getTextOfLatestToast());

        ((Spinner) order.findViewById(R.id.spnrBankCardsID)).setSelection(1);
        click(order, R.id.button);
        // The base class answers the ACTION_PICK request with a content Uri whose media row gives
        // a real image file's path.
        pickImageFromGallery(order);
        waitForText((TextView) order.findViewById(R.id.message), "فایل رسید شما با موفقیت در صرافی نمونه آپلود شد.");
        // After a successful upload the transaction-id section and the upload button are both
        // hidden.
        assertEquals(View.GONE, order.findViewById(R.id.transIdLinear).getVisibility());
        assertEquals(View.GONE, order.findViewById(R.id.button).getVisibility());
    }

    @Test
    public void reviewTotalsAddTheFeeToABuyOnly() throws Exception {
        // a quantity under one is shown as typed; the fee is added to the price on a buy
        ReviewOrder bitcoin = review(BITCOIN, R.id.currency_buy_btn, "0.5");
        waitForServer();
        // An amount under one stays as typed, while whole amounts are grouped, as with 2,000,000
        // below. For the total, 0.5 × 2,150,000,000 = 1,075,000,000, plus a 45,000 fee gives
        // 1,075,045,000.
        assertEquals("0.5", shown(bitcoin, R.id.numberOfUserWant));
        assertEquals("1,075,045,000 تومان", shown(bitcoin, R.id.totalPrice));
        // a price under one toman
        ReviewOrder shiba = review(SHIBA, R.id.currency_buy_btn, "2000000");
        waitForServer();
        assertEquals("2,000,000", shown(shiba, R.id.numberOfUserWant));
        // 2,000,000 × 0.92 = 1,840,000, and adding a 20,000 fee gives 1,860,000.
        assertEquals("1,840,000 تومان", shown(shiba, R.id.currencyPriceBuy));
        assertEquals("1,860,000 تومان", shown(shiba, R.id.totalPrice));
        // a sell pays out the price alone
        ReviewOrder sell = review(TETHER, R.id.currency_sell_btn, "20");
        waitForServer();
        // 20 × 57,900 = 1,158,000, with the fee shown as 0.
        assertEquals("0", shown(sell, R.id.currencyBuyKarmozd));
        assertEquals("1,158,000 تومان", shown(sell, R.id.totalPrice));
    }

    @Test
    public void buyTakesALoneDecimalPointAndRefreshesOnlyWhileShown() throws Exception {
        pricesAtHour(12).getChildAt(TETHER).findViewById(R.id.currency_buy_btn).performClick();
        // A controller is used instead of trade() so the test can pause and resume the screen.
        ActivityController<BuyCurrency> trade = Robolectric.buildActivity(BuyCurrency.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        BuyCurrency buy = trade.get();
        waitForServer();
        type(buy, R.id.numberOfUserWant, ".");
        // A lone decimal point is read as zero.
        assertEquals("0", shown(buy, R.id.userResualtView));
        // While stopped, the screen must not refresh. Ten seconds of looper time later, with the
        // server now answering 59,000, it still shows 58,500.
        trade.pause().stop();
        Runnable undo = editData("\"price_buy\": 58500", "\"price_buy\": 59000");
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            waitForServer();
            assertEquals("58,500 تومان", shown(buy, R.id.currencyPriceBuy));
            // Once resumed, a refresh within ten seconds picks up the edited price.
            trade.restart().resume();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            waitForServer();
            assertEquals("59,000 تومان", shown(buy, R.id.currencyPriceBuy));
        } finally {
            // Restores the data file even when an assertion fails, because later tests expect
            // 58,500.
            undo.run();
        }
        // an error status leaves the last price
        serverAnswers("get_currency_prices", 500, "{}");
        // The file is back at 58,500 here, so any successful refresh would change the text. Only
        // the 500 answer keeps 59,000 on screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitForServer();
        assertEquals("59,000 تومان", shown(buy, R.id.currencyPriceBuy));
    }

    @Test
    public void reviewOfAFractionalBuyListsTheSavedCardsAndShowsAGatewayError() throws Exception {
        logIn("sara", "sara1234");
        ReviewOrder order = review(TETHER, R.id.currency_buy_btn, "12.5");
        waitForServer();
        // A fractional amount above one also stays as typed.
        assertEquals("12.5", shown(order, R.id.numberOfUserWant));
        Spinner wallets = order.findViewById(R.id.spnrWalletID);
        Spinner cards = order.findViewById(R.id.spnrBankCardsID);
        // Each spinner holds two entries, with sara's saved wallet or card at position 1.
        assertEquals(2, wallets.getCount());
        assertEquals(2, cards.getCount());
        wallets.setSelection(1);
        cards.setSelection(1);
        // The failure is set only after the review has loaded, so only the buy request gets the
        // 500.
        serverAnswers("transaction_buy", 500, "{}");
        click(order, R.id.btnCheckDataForDargah);
        waitForServer();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The progress dialog is closed, and the message shows the exception text built from the
        // 500 status and the "answer" message the base class gives.
        assertEquals("retrofit2.HttpException: HTTP 500 answer", shown(order, R.id.message));
    }

    @Test
    public void reviewRefreshesOnlyWhileShown() throws Exception {
        BuyCurrency buy = trade(TETHER, R.id.currency_buy_btn);
        type(buy, R.id.numberOfUserWant, "20");
        click(buy, R.id.seeOrderReview);
        ActivityController<ReviewOrder> review = Robolectric.buildActivity(ReviewOrder.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        waitForServer();
        // While stopped the total stays 20 × 58,500 + 30,000 = 1,200,000. Once resumed it becomes
        // 20 × 59,000 + 30,000 = 1,210,000.
        review.pause().stop();
        Runnable undo = editData("\"price_buy\": 58500", "\"price_buy\": 59000");
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            waitForServer();
            assertEquals("1,200,000 تومان", shown(review.get(), R.id.totalPrice));
            review.restart().resume();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            waitForServer();
            assertEquals("1,210,000 تومان", shown(review.get(), R.id.totalPrice));
        } finally {
            undo.run();
        }
    }

    @Test
    public void reviewOfASellUploadsAReceiptThatHasNoFilePath() throws Exception {
        logIn("sara", "sara1234");
        ReviewOrder order = review(RIPPLE, R.id.currency_sell_btn, "20");
        waitForServer();
        type(order, R.id.transId, "tx-112233");
        ((Spinner) order.findViewById(R.id.spnrBankCardsID)).setSelection(1);
        click(order, R.id.button);
        // This time the picked Uri's media row has a null DATA path and the image is readable only
        // as a stream, yet the upload still succeeds.
        pickImageWithoutPathFromGallery(order);
        waitForText((TextView) order.findViewById(R.id.message), "فایل رسید شما با موفقیت در صرافی نمونه آپلود شد.");
    }

    /**
     * Types the amount, taps the review button, and reads the refusal shown at the bottom of the
     * same screen.
     */
    private static void assertRefused(BuyCurrency trade, String amount, String message) {
        type(trade, R.id.numberOfUserWant, amount);
        click(trade, R.id.seeOrderReview);
        assertEquals(message, shown(trade, R.id.alertTouserBottom));
    }
}
