/*
 * Checks the user's transactions tab end to end and its row adapter on its own. The end-to-end
 * tests log in, place real orders through MainActivity and ReviewOrder with the order helper, then
 * open the tab through MainActivity's page_2 button and read the RecyclerView rows. The adapter
 * tests parse TransactionsDatum arrays with Gson, hand them to a TransactionAdapter on a bare
 * Activity, and bind rows without a RecyclerView. Dialogs opened by a row, and the loading dialog,
 * are found through ShadowDialog's latest dialog, so each check reads it right after the action
 * that should have opened or closed one.
 */
package calnevel.net.Transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import calnevel.net.MainActivity;
import calnevel.net.R;
import calnevel.net.ReviewOrder;
import calnevel.net.StandInTest;
import calnevel.net.User.LoginForm;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class UserDashboardTransactionTest extends StandInTest {

    @Test
    public void transactionsTabListsTheBuysAndSellsMadeThroughTheReviewOrderScreen() throws Exception {
        // Orders and the transactions list belong to the logged-in user, so the login must come
        // before either order.
        logIn("sara", "sara1234");
        // The buy is placed before the sell. The checks below expect the later sell at row 0 and
        // the earlier buy at row 1, so the list must show the newest first.
        String bought = order(1, "10", true);
        String sold = order(2, "20", false);

        RecyclerView rows = (RecyclerView) transactionsTab().findViewById(R.id.rvTranscations);
        // Waits for at least three items, but only the first two rows are checked.
        waitUntil(() -> rows.getAdapter().getItemCount() >= 3);
        // getChildAt below needs each item laid out as a child view, so this waits for rows up to
        // the full item count.
        waitForRows(rows, rows.getAdapter().getItemCount());
        // The sell was paid directly and awaits review. Its paid column must equal the total
        // ReviewOrder showed before the order was sent.
        assertRow(rows, 0, "فروش", "Ripple", "20", "مستقیم", "در انتظار بررسی", sold);
        assertRow(rows, 1, "خرید", "Tether", "10", "پرداخت آنلاین", "در انتظار پرداخت", bought);
        // Only the buy carries the wallet that was chosen in ReviewOrder.
        assertEquals("0xsarausdt", text(rows, 1, R.id.walletNumberV));
        // The online buy has no uploaded receipt, so its whole receipt section is hidden, not just
        // the image.
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.tarakoneshTasvirLnr).getVisibility());
        // The sell's receipt image must finish loading before tapping it can be checked.
        waitForImage((ImageView) rows.getChildAt(0).findViewById(R.id.tarakoneshTasvirV));
        assertReceiptOpens(rows.getChildAt(0));
        // The dialog opened by the tap shows its own image, which must load too.
        waitForImage((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.custom_loading_imageView));
    }

    @Test
    public void aLoggedOutUserIsAskedToLogInAndAUserWithoutTransactionsIsToldSo() throws Exception {
        // Built directly with no login, so the screen takes its logged-out branch.
        UserDashboardTransaction screen = Robolectric.buildActivity(UserDashboardTransaction.class).setup().get();
        TextView result = (TextView) screen.findViewById(R.id.transactionResualt);
        assertEquals("ابتدا وارد حساب کاربری خود شوید", result.getText().toString());
        // While the message is shown, the list is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.rvTranscations).getVisibility());
        // Tapping the message must start LoginForm. getNextStartedActivity also consumes that
        // start.
        result.performClick();
        assertEquals(LoginForm.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // A brand-new account has no transactions, so the tab shows the empty-list message instead
        // of rows.
        signUp();
        waitForText((TextView) transactionsTab().findViewById(R.id.transactionResualt), "شما تراکنشی انجام نداده اید");
    }

    @Test
    public void rowsShowTheTypeMethodWalletAndReceiptImageOfEachTransaction() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // The three items cover an online buy with an empty wallet and empty snapImage, a card
        // sell whose receipt is in transImg, and a direct buy with both a wallet and a snapImage.
        // The amount "615000.0" must show as "615,000", so the decimal part is dropped and
        // thousands are grouped.
        TransactionAdapter adapter = new TransactionAdapter(screen, Arrays.asList(new Gson().fromJson("["
                + "{'sourceType':'buy','paymentType':'online','walletNumber':'','amount':'615000.0','snapImage':''},"
                + "{'sourceType':'sell','paymentType':'card','walletNumber':'rSaraxrp','amount':'620000',"
                + "'transImg':'/files/uploads/r.jpg'},"
                + "{'sourceType':'buy','paymentType':'direct','walletNumber':'0xsarausdt','amount':'2955000',"
                + "'snapImage':'/files/s.jpg'}]", TransactionsDatum[].class)));
        List<View> rows = bind(adapter);
        View online = rows.get(0), sell = rows.get(1), direct = rows.get(2);
        // An empty wallet number shows as "-".
        assertEquals("-", shown(online, R.id.walletNumberV));
        assertEquals("615,000 تومان", shown(online, R.id.pardakhtiV));
        assertEquals("پرداخت آنلاین", shown(online, R.id.raveshPardakhtV));
        // An empty snapImage hides the receipt section, while the online buy still shows its
        // wallet address section.
        assertEquals(View.GONE, online.findViewById(R.id.tarakoneshTasvirLnr).getVisibility());
        assertEquals(View.VISIBLE, online.findViewById(R.id.addressKifPolLnr).getVisibility());

        assertEquals("فروش", shown(sell, R.id.typeV));
        // Card payment shows the same method label as direct payment.
        assertEquals("مستقیم", shown(sell, R.id.raveshPardakhtV));
        // Sell rows hide both wallet sections.
        assertEquals(View.GONE, sell.findViewById(R.id.addressKifPolLnr).getVisibility());
        assertEquals(View.GONE, sell.findViewById(R.id.addressTagKifPolLnr).getVisibility());
        // For a sell, the receipt comes from transImg rather than snapImage.
        assertReceiptOpens(sell);

        assertEquals("خرید", shown(direct, R.id.typeV));
        assertEquals("مستقیم", shown(direct, R.id.raveshPardakhtV));
        assertEquals("0xsarausdt", shown(direct, R.id.walletNumberV));
    }

    @Test
    public void anErrorAnswerHidesTheLoadingDialog() throws Exception {
        logIn("sara", "sara1234");
        // Only the transactions task answers 500, so login and other calls still work.
        serverAnswers("get_transactions_of_user", 500, "{}");
        transactionsTab();
        waitForServer();
        // The error path must dismiss the loading dialog the tab opened.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aRowReusedForAnotherTransactionShowsThatTransactionsParts() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Each item turns a different section on or off, so rebinding one holder shows whether a
        // bind leaves visibility set by the previous bind.
        TransactionAdapter adapter = new TransactionAdapter(screen, Arrays.asList(new Gson().fromJson("["
                + "{'sourceType':'buy','paymentType':'online','amount':'1','snapImage':'/files/s.jpg'},"
                + "{'sourceType':'sell','paymentType':'card','amount':'1','transImg':'/files/r.jpg'},"
                + "{'sourceType':'buy','paymentType':'online','amount':'1','snapImage':''}]",
                TransactionsDatum[].class)));
        // A single holder is created with view type 0 on a throwaway FrameLayout parent and reused
        // for every bind below.
        TransactionAdapter.ViewHolder row = adapter.createViewHolder(new FrameLayout(screen), 0);
        adapter.bindViewHolder(row, 0);
        assertReceiptOpens(row.itemView);
        adapter.bindViewHolder(row, 1);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.addressKifPolLnr).getVisibility());
        // Item 2 must show again the wallet sections that item 1 hid, and hide the receipt that
        // item 0 showed.
        adapter.bindViewHolder(row, 2);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.tarakoneshTasvirLnr).getVisibility());
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.addressKifPolLnr).getVisibility());
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.addressTagKifPolLnr).getVisibility());
        // Rebinding the sell after item 2 hid the receipt must show the receipt again.
        adapter.bindViewHolder(row, 1);
        assertReceiptOpens(row.itemView);
    }

    /** The row shows its receipt image, and a tap opens it in a new PopUpImage dialog. */
    private static void assertReceiptOpens(View row) {
        View image = row.findViewById(R.id.tarakoneshTasvirV);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tarakoneshTasvirLnr).getVisibility());
        assertEquals(View.VISIBLE, image.getVisibility());
        // Kept so that assertNotSame proves the tap opened a new dialog, not that an older one is
        // still the latest.
        Dialog before = ShadowDialog.getLatestDialog();
        image.performClick();
        assertNotSame(before, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Checks one row's fields by reading its TextViews.
     */
    private static void assertRow(RecyclerView rows, int row, String type, String currency, String amount,
            String method, String status, String paid) {
        assertEquals(type, text(rows, row, R.id.typeV));
        assertEquals(currency, text(rows, row, R.id.arzMabdaV));
        assertEquals(amount, text(rows, row, R.id.meghdarArz));
        assertEquals(method, text(rows, row, R.id.raveshPardakhtV));
        assertEquals(status, text(rows, row, R.id.vazeyatV));
        assertEquals(paid, text(rows, row, R.id.pardakhtiV));
        // The tracking code and creation time come from the server and cannot be known ahead, so
        // only their shape is checked: eight digits, and yyyy-MM-dd HH:mm:ss.
        assertTrue(text(rows, row, R.id.codePeygiriV).matches("\\d{8}"));
        assertTrue(text(rows, row, R.id.tarikhEjadV).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }

    /** Orders through MainActivity's price row, BuyCurrency and ReviewOrder; answers the total shown. */
    private static String order(int currency, String amount, boolean buy) throws Exception {
        ReviewOrder review = review(currency, buy ? R.id.currency_buy_btn : R.id.currency_sell_btn, amount);
        Spinner cards = (Spinner) review.findViewById(R.id.spnrBankCardsID);
        Spinner wallets = (Spinner) review.findViewById(R.id.spnrWalletID);
        // Position 0 of each spinner is not a real entry, so the wait needs more than one item. A
        // wallet is only needed for a buy.
        waitUntil(() -> cards.getAdapter().getCount() > 1 && (!buy || wallets.getAdapter().getCount() > 1));
        cards.setSelection(1);
        // The total is read after the card is chosen and before submitting, and it is what the
        // transactions row must later show as paid.
        String total = ((TextView) review.findViewById(R.id.totalPrice)).getText().toString();
        if (buy) {
            wallets.setSelection(1);
            // A buy goes to the payment gateway: the started intent's data URL must contain
            // /gateway?transaction=.
            click(review, R.id.btnCheckDataForDargah);
            waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            Intent gateway = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertTrue(gateway.getDataString().contains("/gateway?transaction="));
        } else {
            // A sell needs a transaction id. System.nanoTime keeps each one distinct across tests
            // and runs.
            type(review, R.id.transId, "TX-" + System.nanoTime());
            click(review, R.id.button);
            // A sell is only complete once its receipt image has uploaded and the success message
            // is shown.
            pickImageFromGallery(review);
            waitForText((TextView) review.findViewById(R.id.message),
                    "فایل رسید شما با موفقیت در صرافی نمونه آپلود شد.");
        }
        return total;
    }

    private static UserDashboardTransaction transactionsTab() {
        // A fresh MainActivity is used each time. Its page_2 button starts
        // UserDashboardTransaction, which next returns.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.page_2);
        return next(UserDashboardTransaction.class);
    }
}
