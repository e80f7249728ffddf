/*
 * Tests the screen that lists a user's bank cards and adds new ones: a lookup fills the card
 * details, approval saves the card, and the list reloads from the server. It checks that a new
 * card appears with all five fields. It checks that an empty field and an already listed card are
 * refused. Failed list, save or lookup requests must leave an empty list, an error message and a
 * closed dialog.
 */
package calnevel.net.Bankcart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import calnevel.net.R;
import calnevel.net.StandInTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The user's bank cards. */
public class UserMyBankCardsTest extends StandInTest {

    @Test
    public void cardLookedUpAndAddedIsListed() throws Exception {
        UserMyBankCards screen = open(signUp(), R.id.myBankCardsLnr, UserMyBankCards.class);
        RecyclerView cards = screen.findViewById(R.id.rvBanksCard);
        waitForServer();
        // waitForServer lets the initial list request finish before the zero-row count is checked.
        waitForRows(cards, 0);
        type(screen, R.id.cartNumber, "5892101187654321");
        click(screen, R.id.btnGetCartData);
        waitForText((TextView) screen.findViewById(R.id.message), "اطلاعات حساب شما به شرح فوق میباشد");
        click(screen, R.id.btnApproveCartData);
        waitForText((TextView) screen.findViewById(R.id.message), "اطلاعات بانکی شما با موفقیت ذخیره شد");
        // The list grows to one row after the save, and each of the five card fields appears in
        // it.
        waitForRows(cards, 1);
        assertEquals("5892101187654321", text(cards, 0, R.id.cardNumber));
        assertEquals("مینا رضایی", text(cards, 0, R.id.sahebCardName));
        assertEquals("بانک سپه", text(cards, 0, R.id.bankName));
        assertEquals("187654321001", text(cards, 0, R.id.hesabNumber));
        assertEquals("IR150150000000187654321001", text(cards, 0, R.id.shabaNumber));
    }

    @Test
    public void cardsAreListedAndAnEmptyOrListedCardIsRefused() throws Exception {
        UserMyBankCards screen = open(dashboard("sara", "sara1234"), R.id.myBankCardsLnr, UserMyBankCards.class);
        RecyclerView cards = waitForRows((RecyclerView) screen.findViewById(R.id.rvBanksCard), 1);
        assertEquals("بانک ملی", text(cards, 0, R.id.bankName));
        TextView message = screen.findViewById(R.id.message);
        click(screen, R.id.btnGetCartData);
        // Empty input is refused at once, without a server round trip.
        assertEquals("طالاعات فوق را تکمیل کنید", message.getText().toString());
        type(screen, R.id.cartNumber, "6037991234567890");
        click(screen, R.id.btnGetCartData);
        waitForText(message, "اطلاعات حساب شما به شرح فوق میباشد");
        click(screen, R.id.btnApproveCartData);
        // Looking up an already listed card succeeds; only saving it is refused, with the
        // active-card message.
        waitForText(message, "شماره کارت فعال هست");
    }

    @Test
    public void screenOpensLoggedOutAndFailedListLookupOrSaveCloseTheDialog() throws Exception {
        // This forced 500 also stays in effect when the dashboard opens the screen below, which is
        // why that user's list shows zero rows instead of one.
        serverAnswers("get_cards_of_user", 500, "{}");
        Robolectric.buildActivity(UserMyBankCards.class).setup();
        waitForServer();
        UserMyBankCards screen = open(dashboard("sara", "sara1234"), R.id.myBankCardsLnr, UserMyBankCards.class);
        waitForServer();
        waitForRows((RecyclerView) screen.findViewById(R.id.rvBanksCard), 0);
        type(screen, R.id.cartNumber, "5892101187654321");
        click(screen, R.id.btnGetCartData);
        waitForText((TextView) screen.findViewById(R.id.message), "اطلاعات حساب شما به شرح فوق میباشد");
        serverAnswers("submit_cardnumber_of_user", 500, "{}");
        click(screen, R.id.btnApproveCartData);
        waitForText((TextView) screen.findViewById(R.id.message), "retrofit2.HttpException: HTTP 500 answer");
        serverAnswers("check_cardnumber_is_validate", 500, "{}");
        click(screen, R.id.btnGetCartData);
        waitForServer();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
