/*
 * Checks UserProfileDashboard: its five status flags, the profile line, the plan-B row, every
 * row's target screen, and logout. opens clicks a row and consumes the next started activity, so
 * each call sees only the screen its own click started. changeStatusTextViewsFlag is also called
 * directly on a throwaway TextView to check each status value's text and colours.
 */
package calnevel.net.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import calnevel.net.Bankcart.UserBankCartActivity;
import calnevel.net.Bankcart.UserMyBankCards;
import calnevel.net.Policy;
import calnevel.net.R;
import calnevel.net.StandInTest;
import calnevel.net.Wallets.WalletsActivity;

import com.orhanobut.hawk.Hawk;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The dashboard. */
public class UserProfileDashboardTest extends StandInTest {

    /**
     * The five status TextViews, which are all checked the same way.
     */
    private static final int[] FLAGS = {R.id.phoneNumberFlag, R.id.phoneNumberSabetFlag, R.id.personalInformationFlag,
        R.id.bankCardInformationFlag, R.id.selfiImageFlag};

    @Test
    public void dashboardShowsTheProfileAndOpensEachScreen() throws Exception {
        final UserProfileDashboard dashboard = dashboard("sara", "sara1234");
        for (int flag : FLAGS) {
            // Every flag of sara's account reads as approved once the server has answered.
            waitForText((TextView) dashboard.findViewById(flag), "تایید شده");
        }
        // sara's level "2" is shown as the bare number.
        assertEquals("آی دی حساب کاربری شما در صرافی نمونه: 101 \nنام کاربری: sara | کاربر 2",
                ((TextView) dashboard.findViewById(R.id.yourID)).getText().toString());
        // The plan-B row starts hidden and shows only after the server lists plan-B items. The
        // logout test shows that an empty list keeps it hidden.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dashboard.findViewById(R.id.planBLnr).getVisibility() == View.VISIBLE;
            }
        });
        opens(dashboard, R.id.phoneNumber, UserProfileMobilePhoneNumber.class);
        opens(dashboard, R.id.phoneNumberSabet, UserProfileHomePhoneNumber.class);
        opens(dashboard, R.id.personalInformation, UserProfilePI.class);
        opens(dashboard, R.id.bankCardInformation, UserBankCartActivity.class);
        opens(dashboard, R.id.selfiImage, UserProfileAxSelfi.class);
        opens(dashboard, R.id.myBankCardsLnr, UserMyBankCards.class);
        opens(dashboard, R.id.walletsLnr, WalletsActivity.class);
        opens(dashboard, R.id.policyLnr, Policy.class);
        opens(dashboard, R.id.planBLnr, UserProfilePlanBDirectories.class);
        opens(dashboard, R.id.learnHowToUse, HowToUseApp.class);
        // Logout starts LoginForm and removes both login and id from Hawk.
        opens(dashboard, R.id.btnLogout, LoginForm.class);
        assertFalse(Hawk.contains("login"));
        assertFalse(Hawk.contains("id"));
        // logged out, the account tab stays on the form
        Robolectric.buildActivity(LoginForm.class).setup();
        // Nothing is started, so the form no longer finds a stored login.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void statusFlagsShowApprovedWaitingOrNeedsCorrection() throws Exception {
        UserProfileDashboard dashboard = signUp();
        // The new account's flags are only final after the server has answered.
        waitForServer();
        for (int flag : FLAGS) {
            assertEquals("نیاز به اصلاح", ((TextView) dashboard.findViewById(flag)).getText().toString());
        }
        assertEquals(View.GONE, dashboard.findViewById(R.id.planBLnr).getVisibility());
        TextView flag = new TextView(dashboard);
        // "1" gives the approved text on a green background.
        dashboard.changeStatusTextViewsFlag("1", flag);
        assertFlag("تایید شده", Color.GREEN, flag);
        // "2" changes only the text
        dashboard.changeStatusTextViewsFlag("2", flag);
        assertFlag("منتظر تایید مدیر", Color.GREEN, flag);
        // Any other value, including "", the literal "null" and "3", gives the needs-correction
        // text in white on red.
        for (String other : new String[] {"0", "", "null", "3"}) {
            dashboard.changeStatusTextViewsFlag(other, flag);
            assertFlag("نیاز به اصلاح", Color.RED, flag);
            assertEquals(Color.WHITE, flag.getCurrentTextColor());
        }
    }

    @Test
    public void logoutClosesTheDashboardAndNeitherNoPlanBEntryNorNoStoredIdCrashesIt() throws Exception {
        // An empty plan-B list must keep the plan-B row hidden.
        serverAnswers("get_planb_items", 200, "[]");
        UserProfileDashboard dashboard = dashboard("sara", "sara1234");
        waitForServer();
        assertEquals(View.GONE, dashboard.findViewById(R.id.planBLnr).getVisibility());
        opens(dashboard, R.id.btnLogout, LoginForm.class);
        // Logout finishes the dashboard as well as starting LoginForm.
        assertTrue(dashboard.isFinishing());
        // opened again with no stored id, as when it is recreated
        dashboard = Robolectric.buildActivity(UserProfileDashboard.class).setup().get();
        waitForServer();
        // A reached header title shows that the screen finished creating after its load, with no
        // crash.
        assertEquals("داشبورد", shown(dashboard, R.id.header_title));
    }

    private static void opens(UserProfileDashboard dashboard, int row, Class<?> screen) {
        click(dashboard, row);
        assertEquals(screen.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    private static void assertFlag(String text, int background, TextView flag) {
        assertEquals(text, flag.getText().toString());
        // The background is cast to ColorDrawable, so a flag's background must be a plain colour.
        assertEquals(background, ((ColorDrawable) flag.getBackground()).getColor());
    }
}
