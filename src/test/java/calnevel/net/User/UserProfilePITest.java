/*
 * Checks UserProfilePI, the personal information screen: it submits the form, requests a
 * verification code, confirms it, and reloads what the server kept. fill and pickToday enter the
 * fields and birthday. Local refusals are read right away, while server answers and 500 errors set
 * with serverAnswers are awaited. assertHttpError waits for the server, then expects the exception
 * text in the message and the loading dialog dismissed.
 */
package calnevel.net.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import calnevel.net.R;
import calnevel.net.StandInTest;

import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.ExchangeStandIn;

/** Personal information, its verification code and its refusals. */
public class UserProfilePITest extends StandInTest {

    @Test
    public void personalInformationIsSentAndVerifiedByCode() throws Exception {
        // mina's account has a mobile number, 09351112233, so a code can be sent to it.
        UserProfileDashboard dashboard = dashboard("mina", "mina1234");
        final UserProfilePI pi = open(dashboard, R.id.personalInformation, UserProfilePI.class);
        TextView message = pi.findViewById(R.id.message);
        fill(pi, "0012345679");
        click(pi, R.id.genderFamle);
        String today = pickToday(pi);
        click(pi, R.id.btnAddData);
        waitForText(message, "اطلاعات شما با موفقیت ارسال شد");
        // Once the data is sent, its submit button is hidden.
        assertEquals(View.GONE, pi.findViewById(R.id.btnAddData).getVisibility());
        // Requesting verification must show the code entry row before a code can be typed.
        click(pi, R.id.btnRequestEhrazHoviyat);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pi.findViewById(R.id.linearPhoneCodeReq).getVisibility() == View.VISIBLE;
            }
        });
        // "1" is a wrong code and must be refused.
        type(pi, R.id.phonenumberCode, "1");
        click(pi, R.id.btnGetCode);
        waitForText(message, "کد تایید اشتباه هست ، دوباره تلاش کنید");
        // lastCodeSentTo gives the code the server sent to mina's number, which must be accepted.
        type(pi, R.id.phonenumberCode, ExchangeStandIn.lastCodeSentTo("09351112233"));
        click(pi, R.id.btnGetCode);
        waitForText(message, "اطلاعات به سمت مدیریت ارسال شد ، منتظر تایید ایشان بمانید");
        // reopened, the screen shows what the server kept
        UserProfilePI again = open(dashboard, R.id.personalInformation, UserProfilePI.class);
        waitForText((TextView) again.findViewById(R.id.firstname), "مینا");
        assertEquals("0012345679", ((TextView) again.findViewById(R.id.user_national_code)).getText().toString());
        // The birthday must come back exactly as pickToday showed it.
        assertEquals(today, ((TextView) again.findViewById(R.id.birthdayText)).getText().toString());
        assertTrue(((RadioButton) again.findViewById(R.id.genderFamle)).isChecked());
    }

    @Test
    public void personalInformationRefusesEmptyFieldsNoDateAShortCodeAndNoMobile() throws Exception {
        UserProfilePI pi = open(signUp(), R.id.personalInformation, UserProfilePI.class);
        TextView message = pi.findViewById(R.id.message);
        click(pi, R.id.genderMale);
        // An empty national code is refused locally, with the message read immediately.
        fill(pi, "");
        click(pi, R.id.btnAddData);
        assertEquals("مقادیر خالی وجود دارد", message.getText().toString());
        // With no birthday picked yet, the empty-values message still wins over the length check.
        fill(pi, "12345");
        click(pi, R.id.btnAddData);
        assertEquals("مقادیر خالی وجود دارد", message.getText().toString());
        pickToday(pi);
        click(pi, R.id.btnAddData);
        // Once a date is set, a five-digit code fails the ten-digit rule.
        assertEquals("کد ملی شامل 10 رقم میباشد", message.getText().toString());
        fill(pi, "0012345680");
        click(pi, R.id.btnAddData);
        waitForText(message, "اطلاعات شما با موفقیت ارسال شد");
        // verification needs a verified mobile, which a new user lacks
        click(pi, R.id.btnRequestEhrazHoviyat);
        waitForText(message, "فیلد شماره همراه خالی هست");
        // A refused request leaves the code entry row hidden.
        assertEquals(View.GONE, pi.findViewById(R.id.linearPhoneCodeReq).getVisibility());
    }

    @Test
    public void approvedPersonalInformationIsShownLocked() throws Exception {
        // sara's information is approved, so the screen shows it locked: the national code can't
        // take focus, and the submit and birthday buttons are hidden.
        UserProfilePI pi = open(dashboard("sara", "sara1234"), R.id.personalInformation, UserProfilePI.class);
        waitForText((TextView) pi.findViewById(R.id.message), "اطلاعات حساب شما توسط شرکت نمونه مورد تایید میباشد");
        assertEquals("سارا", ((TextView) pi.findViewById(R.id.firstname)).getText().toString());
        // The birthday is a Persian date without zero padding.
        assertEquals("1368/4/12", ((TextView) pi.findViewById(R.id.birthdayText)).getText().toString());
        assertFalse(pi.findViewById(R.id.user_national_code).isFocusable());
        assertEquals(View.GONE, pi.findViewById(R.id.btnAddData).getVisibility());
        assertEquals(View.GONE, pi.findViewById(R.id.selectBirthdayBtn).getVisibility());
    }

    @Test
    public void httpErrorStatusesAreShownAndHideTheDialog() throws Exception {
        UserProfileDashboard dashboard = dashboard("mina", "mina1234");
        UserProfilePI pi = open(dashboard, R.id.personalInformation, UserProfilePI.class);
        TextView message = pi.findViewById(R.id.message);
        // The screen's first load finishes before the fields are typed.
        waitForServer();
        fill(pi, "0012345679");
        click(pi, R.id.genderFamle);
        pickToday(pi);
        click(pi, R.id.btnAddData);
        waitForText(message, "اطلاعات شما با موفقیت ارسال شد");
        click(pi, R.id.btnRequestEhrazHoviyat);
        // A working verification request leaves the message empty.
        waitForText(message, "");
        // Each task is made to fail just before the action that calls it, so the earlier steps
        // still succeed.
        serverAnswers("personal_information_authorization_with_otp_code", 500, "{}");
        type(pi, R.id.phonenumberCode, "1");
        click(pi, R.id.btnGetCode);
        assertHttpError(message);
        serverAnswers("personal_information_authorization", 500, "{}");
        click(pi, R.id.btnRequestEhrazHoviyat);
        assertHttpError(message);
        serverAnswers("set_personal_information", 500, "{}");
        // The screen is reopened with submit failing. The fields still load from the server, then
        // a picked date and submit hit the 500.
        UserProfilePI again = open(dashboard, R.id.personalInformation, UserProfilePI.class);
        waitForText((TextView) again.findViewById(R.id.firstname), "مینا");
        pickToday(again);
        click(again, R.id.btnAddData);
        assertHttpError((TextView) again.findViewById(R.id.message));
    }

    private static void assertHttpError(TextView message) throws Exception {
        waitForServer();
        assertEquals("retrofit2.HttpException: HTTP 500 answer", message.getText().toString());
        // The error must also dismiss the loading dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private static void fill(UserProfilePI pi, String nationalCode) {
        type(pi, R.id.firstname, "مینا");
        type(pi, R.id.lastname, "رضایی");
        type(pi, R.id.fathername, "حسن");
        // Only the national code varies between calls, and the name fields are always the same.
        type(pi, R.id.user_national_code, nationalCode);
    }

    /** Picks the date the Persian date picker offers, today; answers it as the screen shows it. */
    private static String pickToday(UserProfilePI pi) {
        click(pi, R.id.selectBirthdayBtn);
        // Lets the click's dialog fragment attach so it can be found by its tag "tpd".
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment picker = (DialogFragment) pi.getFragmentManager().findFragmentByTag("tpd");
        ((AlertDialog) picker.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the date callback that writes birthdayText.
        shadowOf(Looper.getMainLooper()).idle();
        PersianCalendar today = new PersianCalendar();
        // The month is zero-based, hence +1, and no part is padded. A month index of 3 and day 12
        // give "…/4/12".
        String date = today.getPersianYear() + "/" + (today.getPersianMonth() + 1) + "/" + today.getPersianDay();
        assertEquals(date, ((TextView) pi.findViewById(R.id.birthdayText)).getText().toString());
        return date;
    }
}
