/*
 * Drives the profile's two phone screens against ExchangeStandIn through StandInTest's helpers.
 * Each test signs up a fresh user, opens a screen from the dashboard and reads its alert text.
 * verify and askForCode hold the shared flow (number first, then code), and assertLocked checks a
 * screen reopened after success. survivesHttpErrors reuses askForCode to reach the code box before
 * it arranges failing answers. The codes typed in come from ExchangeStandIn.lastCodeSentTo, which
 * keys them by number, so each test builds its own number from System.nanoTime.
 */
package calnevel.net.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import calnevel.net.R;
import calnevel.net.StandInTest;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.ExchangeStandIn;

/** The mobile number by SMS code, the landline by voice-call code. */
public class UserProfilePhoneNumbersTest extends StandInTest {

    @Test
    public void mobileNumberIsVerifiedByAnSmsCode() throws Exception {
        UserProfileDashboard dashboard = signUp();
        // A four-digit prefix plus seven clock digits gives 11 digits, the length
        // set_mobile_number_of_user accepts; a remainder of 42 gives "09120000042".
        // ExchangeStandIn keeps sent codes per number for as long as it runs, so a number unlikely
        // to repeat keeps lastCodeSentTo from handing back a code sent in another test.
        String number = String.format("0912%07d", Math.floorMod(System.nanoTime(), 10000000L));
        UserProfileMobilePhoneNumber screen = open(dashboard, R.id.phoneNumber, UserProfileMobilePhoneNumber.class);
        verify(screen, number, "شماره همراه شما با موفقیت ثبت شد");
        // After success the code entry section is hidden again.
        assertEquals(View.GONE, screen.findViewById(R.id.linearPhoneCodeReq).getVisibility());
        // A second screen opened from the same dashboard must start in the approved state and show
        // the verified number read-only.
        assertLocked(open(dashboard, R.id.phoneNumber, UserProfileMobilePhoneNumber.class), number,
                "شماره همراه شما از طرف ارز مدرن تایید شده میباشد");
    }

    @Test
    public void landlineIsVerifiedByAVoiceCallCode() throws Exception {
        UserProfileDashboard dashboard = signUp();
        // "021" plus eight clock digits also makes 11 digits; ExchangeStandIn checks only that a
        // landline is not empty.
        String number = String.format("021%08d", Math.floorMod(System.nanoTime(), 100000000L));
        UserProfileHomePhoneNumber screen = open(dashboard, R.id.phoneNumberSabet, UserProfileHomePhoneNumber.class);
        verify(screen, number, "شماره ثابت شما با موفقیت ثبت شد");
        assertLocked(open(dashboard, R.id.phoneNumberSabet, UserProfileHomePhoneNumber.class), number,
                "تلفن ثابت شما توسط ارز مدرن تایید شده است");
    }

    @Test
    public void numbersTheServerRefusesShowItsMessage() throws Exception {
        UserProfileDashboard dashboard = signUp();
        UserProfileMobilePhoneNumber mobile = open(dashboard, R.id.phoneNumber, UserProfileMobilePhoneNumber.class);
        TextView alert = mobile.findViewById(R.id.alert);
        // With the field still empty, the click must bring up the empty-number message.
        click(mobile, R.id.btnCheckPhoneNumber);
        waitForText(alert, "شماره همراه خالی است");
        // Ten digits, one short of the 11 that ExchangeStandIn requires, so the length message is
        // expected next.
        type(mobile, R.id.phonenumber, "0912123456");
        click(mobile, R.id.btnCheckPhoneNumber);
        waitForText(alert, "شماره همراه باید 11 رقم باشد");
        // Neither refusal may open the code section.
        assertEquals(View.GONE, mobile.findViewById(R.id.linearPhoneCodeReq).getVisibility());
        UserProfileHomePhoneNumber landline = open(dashboard, R.id.phoneNumberSabet, UserProfileHomePhoneNumber.class);
        click(landline, R.id.btnCheckPhoneNumber);
        waitForText((TextView) landline.findViewById(R.id.alert), "فیلد شماره تلفن خالی هست");
        assertEquals(View.GONE, landline.findViewById(R.id.linearPhoneCodeReq).getVisibility());
    }

    @Test
    public void httpErrorStatusesNeitherCrashNorKeepTheDialog() throws Exception {
        UserProfileDashboard dashboard = signUp();
        // The three task names are the save, the code request and the code check, in that order,
        // matching the parameters of survivesHttpErrors; the 0913 and 026 prefixes keep these
        // numbers apart from the other tests' numbers.
        survivesHttpErrors(open(dashboard, R.id.phoneNumber, UserProfileMobilePhoneNumber.class),
                String.format("0913%07d", Math.floorMod(System.nanoTime(), 10000000L)),
                "set_mobile_number_of_user", "send_sms_code_to_mobile", "verify_mobile_by_sms_code");
        survivesHttpErrors(open(dashboard, R.id.phoneNumberSabet, UserProfileHomePhoneNumber.class),
                String.format("026%08d", Math.floorMod(System.nanoTime(), 100000000L)),
                "set_tel_number_of_user", "send_voice_call_to_verify_tel", "verify_tel_by_send_code");
    }

    /**
     * Gets the code box up, then has the server answer HTTP 500 to the code check, to the code
     * request (its error is shown) and to the number; the loading dialog goes each time.
     */
    private static void survivesHttpErrors(Activity screen, String number, String save, String send, String check)
            throws Exception {
        // The code box must be up before a code check can be sent, and askForCode gets there with
        // normal answers.
        askForCode(screen, number);
        // Each failure is arranged just before the click that sends that task.
        serverAnswers(check, 500, "{}");
        type(screen, R.id.phonenumberCode, "1");
        click(screen, R.id.btnGetCodeAddToDB);
        waitForServer();
        // getLatestDialog is the last dialog Robolectric recorded, here the loading dialog; it
        // must be dismissed even though the request failed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        serverAnswers(send, 500, "{}");
        // Only the code request is made to fail here, so its exception text is what the alert must
        // show.
        click(screen, R.id.btnCheckPhoneNumber);
        waitForText((TextView) screen.findViewById(R.id.alert), "retrofit2.HttpException: HTTP 500 answer");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Last, the number's save task fails; only the dialog is checked this time, not the alert.
        serverAnswers(save, 500, "{}");
        click(screen, R.id.btnCheckPhoneNumber);
        waitForServer();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Sends the number and waits for the code box that then comes up. */
    private static void askForCode(final Activity screen, String number) throws Exception {
        type(screen, R.id.phonenumber, number);
        click(screen, R.id.btnCheckPhoneNumber);
        // waitUntil gets a condition rather than a value, so the button's visibility is read
        // afresh on each check.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.findViewById(R.id.btnGetCodeAddToDB).getVisibility() == View.VISIBLE;
            }
        });
    }

    /** Sends the number, then a wrong code, then the code the stand-in sent to it. */
    private static void verify(Activity screen, String number, String verified) throws Exception {
        askForCode(screen, number);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linearPhoneCodeReq).getVisibility());
        TextView alert = screen.findViewById(R.id.alert);
        // "1" can never match, because sendCode in ExchangeStandIn makes five-digit codes from
        // 10000 to 99999.
        type(screen, R.id.phonenumberCode, "1");
        click(screen, R.id.btnGetCodeAddToDB);
        waitForText(alert, "کد ارسالی اشتباه هست");
        // The wrong attempt left the real code pending: checkCode removes the key only when the
        // stored code equals the one sent, so this code still matches.
        type(screen, R.id.phonenumberCode, ExchangeStandIn.lastCodeSentTo(number));
        click(screen, R.id.btnGetCodeAddToDB);
        waitForText(alert, verified);
    }

    /**
     * Checks a screen opened after verification: the approved text, the saved number shown, the
     * field no longer focusable and the check button gone.
     */
    private static void assertLocked(Activity screen, String number, String approved) throws Exception {
        waitForText((TextView) screen.findViewById(R.id.alert), approved);
        assertEquals(number, ((TextView) screen.findViewById(R.id.phonenumber)).getText().toString());
        assertFalse(screen.findViewById(R.id.phonenumber).isFocusable());
        assertEquals(View.GONE, screen.findViewById(R.id.btnCheckPhoneNumber).getVisibility());
    }
}
