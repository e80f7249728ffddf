/*
 * Drives the profile's bank-card screen end to end: open it from the dashboard, type a number,
 * look it up, approve it, and read the messages and fields that the server's answers produce. The
 * tests cover a save that survives reopening the screen. They cover refusals of empty, short and
 * unknown numbers, and the locked state of an already approved card. They also cover a logged-out
 * screen, where saving fails and server errors still close the progress dialog.
 */
package calnevel.net.Bankcart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import calnevel.net.R;
import calnevel.net.StandInTest;
import calnevel.net.User.UserProfileDashboard;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The profile's bank card. */
public class UserBankCartActivityTest extends StandInTest {

    @Test
    public void cardLookedUpAndApprovedIsSavedToTheProfile() throws Exception {
        UserProfileDashboard dashboard = signUp();
        UserBankCartActivity screen = open(dashboard, R.id.bankCardInformation, UserBankCartActivity.class);
        TextView message = screen.findViewById(R.id.message);
        type(screen, R.id.cartNumber, "6104337812345678");
        click(screen, R.id.btnGetCartData);
        // The lookup answers asynchronously, so the test waits for its message; the owner, masked
        // shaba and bank fields are filled from the same answer.
        waitForText(message, "اطلاعات حساب شما به شرح فوق میباشد");
        assertEquals("رضا کریمی", shown(screen, R.id.cartSahebHesab));
        assertEquals("IR1201***", shown(screen, R.id.cartShabNumber));
        assertEquals("بانک ملت", shown(screen, R.id.cartBankName));
        click(screen, R.id.btnApproveCartData);
        waitForText(message, "اطلاعات بانکی شما با موفقیت ذخیره شد");
        assertEquals(View.GONE, screen.findViewById(R.id.btnApproveCartData).getVisibility());
        // Reopening the screen shows the approved number was stored for this user, not only
        // displayed.
        UserBankCartActivity again = open(dashboard, R.id.bankCardInformation, UserBankCartActivity.class);
        waitForText((TextView) again.findViewById(R.id.cartNumber), "6104337812345678");
    }

    @Test
    public void cardLookupRefusesAnEmptyShortOrUnknownNumberAndAnApprovedCardIsLocked() throws Exception {
        UserBankCartActivity screen = open(dashboard("reza", "reza1234"), R.id.bankCardInformation,
                UserBankCartActivity.class);
        TextView message = screen.findViewById(R.id.message);
        click(screen, R.id.btnGetCartData);
        // Checked without waiting: an empty field is refused at once, before any request is sent.
        assertEquals("طالاعات فوق را تکمیل کنید", message.getText().toString());
        type(screen, R.id.cartNumber, "610433781234");
        click(screen, R.id.btnGetCartData);
        // Twelve digits fails the 16-digit rule. After each failed lookup the approve button stays
        // hidden.
        waitForText(message, "شماره کارت باید 16 رقم داشته باشد");
        type(screen, R.id.cartNumber, "6104337800000000");
        click(screen, R.id.btnGetCartData);
        waitForText(message, "این شماره کارت در سامانه بانکی یافت نشد");
        assertEquals(View.GONE, screen.findViewById(R.id.btnApproveCartData).getVisibility());
        UserBankCartActivity sara = open(dashboard("sara", "sara1234"), R.id.bankCardInformation,
                UserBankCartActivity.class);
        // A user whose card is already approved finds the screen locked: the number is shown but
        // not focusable, and the lookup button is gone.
        waitForText((TextView) sara.findViewById(R.id.message), "کارت بانکی شما توسط شرکت نمونه تایید شده است");
        assertEquals("6037991234567890", shown(sara, R.id.cartNumber));
        assertEquals("بانک ملی", shown(sara, R.id.cartBankName));
        assertFalse(sara.findViewById(R.id.cartNumber).isFocusable());
        assertEquals(View.GONE, sara.findViewById(R.id.btnGetCartData).getVisibility());
    }

    @Test
    public void screenOpensLoggedOutAndFailedLookupsOrSavesCloseTheDialog() throws Exception {
        // Built directly rather than from the dashboard, so no user is logged in. The lookup still
        // succeeds, but approving reports an empty user_id.
        UserBankCartActivity screen = Robolectric.buildActivity(UserBankCartActivity.class).setup().get();
        TextView message = screen.findViewById(R.id.message);
        type(screen, R.id.cartNumber, "6104337812345678");
        click(screen, R.id.btnGetCartData);
        waitForText(message, "اطلاعات حساب شما به شرح فوق میباشد");
        click(screen, R.id.btnApproveCartData);
        waitForText(message, "user_id خالی هست");
        // A forced HTTP 500 shows up as the exception's text in the message view, and the progress
        // dialog is dismissed on failure as on success.
        serverAnswers("submit_cardnumber_of_user_from_profile", 500, "{}");
        click(screen, R.id.btnApproveCartData);
        waitForText(message, "retrofit2.HttpException: HTTP 500 answer");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        serverAnswers("check_cardnumber_is_validate", 500, "{}");
        click(screen, R.id.btnGetCartData);
        waitForServer();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
