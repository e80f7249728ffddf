/*
 * Checks two Helper rules: when checkUserIsLogin sends the user to the login form, judged by the
 * Hawk keys login and user_exist, and that compareTwoStrings matches only identical strings.
 */
package calnevel.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import calnevel.net.User.LoginForm;

import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The rules the account screens rest on. */
public class HelperTest extends StandInTest {

    @Test
    public void checkUserIsLoginSendsAStoredLogoutToTheForm() {
        // Nothing starts with no keys, with only login true, or with both true; setting login to
        // false then opens the form.
        assertNull(loginFormOpened());
        Hawk.put("login", true);
        assertNull(loginFormOpened());
        Hawk.put("user_exist", true);
        assertNull(loginFormOpened());
        Hawk.put("login", false);
        Intent form = loginFormOpened();
        assertEquals(LoginForm.class.getName(), form.getComponent().getClassName());
        // The form is started from the application context, so Android requires
        // FLAG_ACTIVITY_NEW_TASK on it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, form.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        Hawk.put("login", "true");
        Hawk.put("user_exist", "no");
        assertEquals(LoginForm.class.getName(), loginFormOpened().getComponent().getClassName());
    }

    @Test
    public void compareTwoStringsIsTrueOnlyForTheSameCharacters() {
        assertTrue(Helper.compareTwoStrings("09121234567", "09121234567"));
        assertTrue(Helper.compareTwoStrings("", ""));
        assertFalse(Helper.compareTwoStrings("09121234567", "09121234568"));
        // A length difference fails in both directions, even when one string is a prefix of the
        // other.
        assertFalse(Helper.compareTwoStrings("0912123456", "09121234567"));
        assertFalse(Helper.compareTwoStrings("09121234567", "0912123456"));
    }

    /**
     * Each call consumes the started intent, so the next call sees only what its own check opened;
     * null means nothing started.
     */
    private static Intent loginFormOpened() {
        new Helper().checkUserIsLogin(RuntimeEnvironment.getApplication());
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
