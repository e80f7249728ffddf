/*
 * Checks login, registration and the terms link through LoginForm and RegisterForm. Results are
 * judged by the alert text, the keys stored in Hawk, and which activity is started next. Refusals
 * that the form can decide itself are asserted at once, while those that need the server are
 * awaited with waitForText or waitForServer. The last test replaces API's static retrofit field
 * through reflection, using a client with an OkHttp interceptor that records every request URL,
 * and restores the field in a finally block.
 */
package calnevel.net.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import calnevel.net.Home.API;
import calnevel.net.Policy;
import calnevel.net.R;
import calnevel.net.StandInTest;

import com.orhanobut.hawk.Hawk;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import retrofit2.Retrofit;

/** Login, register and the terms, from the account tab. */
public class LoginFormTest extends StandInTest {

    @Test
    public void loginStoresTheUserAndOpensTheDashboard() throws Exception {
        LoginForm form = Robolectric.buildActivity(LoginForm.class).setup().get();
        type(form, R.id.username, "sara");
        type(form, R.id.password, "sara1234");
        click(form, R.id.btnLogin);
        waitForText((TextView) form.findViewById(R.id.loginAlert), "ورود شما موفقیت آمیز بود");
        // A successful login stores these Hawk keys. id and userlevel are kept as strings, here
        // "101" and "2".
        assertEquals(true, Hawk.get("login"));
        assertEquals("101", Hawk.get("id"));
        assertEquals(true, Hawk.get("user_exist"));
        assertEquals("sara", Hawk.get("user_login"));
        assertEquals("2", Hawk.get("userlevel"));
        // Success shows the dashboard link and starts UserProfileDashboard, which next consumes.
        assertEquals(View.VISIBLE, form.findViewById(R.id.gotoDashboard).getVisibility());
        next(UserProfileDashboard.class);
        // the account tab again: the stored login goes straight to the dashboard
        Robolectric.buildActivity(LoginForm.class).setup();
        next(UserProfileDashboard.class);
    }

    @Test
    public void loginRefusesEmptyFieldsAndAWrongPassword() throws Exception {
        LoginForm form = Robolectric.buildActivity(LoginForm.class).setup().get();
        TextView alert = form.findViewById(R.id.loginAlert);
        type(form, R.id.username, "sara");
        // With the password empty, the form refuses locally without a server call, so the alert is
        // read right away.
        click(form, R.id.btnLogin);
        assertEquals("نام کاربری و یا پسورد خالی میباشد", alert.getText().toString());
        type(form, R.id.password, "wrong");
        click(form, R.id.btnLogin);
        // A wrong password is only known once the server answers, hence the wait.
        waitForText(alert, "نام کاربری یا رمز عبور شما اشتباه است");
        assertFalse(Hawk.contains("login"));
        // A failed login starts no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void registerMakesTheAccountAndOpensTheDashboard() throws Exception {
        // Reaches RegisterForm through LoginForm's register button rather than building it
        // directly.
        RegisterForm form = open(Robolectric.buildActivity(LoginForm.class).setup().get(), R.id.gotoRegisterForm,
                RegisterForm.class);
        // The server keeps accounts between tests, so System.nanoTime makes the username unique.
        String name = "new" + System.nanoTime();
        UserProfileDashboard dashboard = signUp(form, name);
        assertEquals("ثبت نام شما با موفقیت انجام شد", ((TextView) form.findViewById(R.id.loginAlert)).getText().toString());
        assertEquals(true, Hawk.get("user_exist"));
        // A fresh account's level shows as a named level, while sara's level "2" shows as the bare
        // number on the dashboard.
        assertEquals("آی دی حساب کاربری شما در صرافی نمونه: " + Hawk.get("id") + " \nنام کاربری: " + name + " | کاربر برنزی",
                ((TextView) dashboard.findViewById(R.id.yourID)).getText().toString());
        // the account is on the server: its username and password log in
        logIn(name, "pass1234");
    }

    @Test
    public void registerRefusesEmptyFieldsABadEmailAndATakenName() throws Exception {
        RegisterForm form = Robolectric.buildActivity(RegisterForm.class).setup().get();
        TextView alert = form.findViewById(R.id.loginAlert);
        type(form, R.id.name_family, "سارا");
        type(form, R.id.email, "sara2@example.com");
        type(form, R.id.password, "sara1234");
        // The username is still empty here. After the server has had time to answer, the alert
        // must still be empty.
        click(form, R.id.btnLogin);
        waitForServer();
        assertEquals("", alert.getText().toString());
        type(form, R.id.username, "sara");
        // An address with no dot in its domain is refused by the form itself, with no wait.
        type(form, R.id.email, "sara@example");
        click(form, R.id.btnLogin);
        assertEquals("آدرس ایمیل شما مجاز نمی باشد", alert.getText().toString());
        type(form, R.id.email, "sara2@example.com");
        click(form, R.id.btnLogin);
        // "sara" already exists on the server, so only the server can refuse it.
        waitForText(alert, "این نام کاربری قبلا ثبت شده است");
        assertFalse(Hawk.contains("login"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void loginShowsAnHttpErrorStatus() throws Exception {
        // Set before the form is opened, so the login call meets the 500.
        serverAnswers("loginJoomlaUser", 500, "{}");
        LoginForm form = Robolectric.buildActivity(LoginForm.class).setup().get();
        type(form, R.id.username, "sara");
        type(form, R.id.password, "sara1234");
        click(form, R.id.btnLogin);
        waitForServer();
        // The alert shows the exception's text, and the loading dialog must be dismissed.
        assertEquals("retrofit2.HttpException: HTTP 500 answer", shown(form, R.id.loginAlert));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(Hawk.contains("login"));
    }

    @Test
    public void registerTakesAnEmailWithSubdomainDigitsHyphenAndCapitalsAndSurvivesAnHttpErrorStatus() throws Exception {
        RegisterForm form = Robolectric.buildActivity(RegisterForm.class).setup().get();
        String name = "mail" + System.nanoTime();
        type(form, R.id.name_family, "کاربر تازه");
        // The address mixes a subdomain, digits, a hyphen and capitals, and the form must accept
        // it.
        type(form, R.id.email, name + "@Mail.my-host2.example.com");
        type(form, R.id.username, name);
        type(form, R.id.password, "pass1234");
        click(form, R.id.btnLogin);
        waitForText((TextView) form.findViewById(R.id.loginAlert), "ثبت نام شما با موفقیت انجام شد");
        next(UserProfileDashboard.class);
        // The same form is reused after a successful register. Only the register task now fails,
        // with a new username so a taken name isn't the cause.
        serverAnswers("addJoomlaUser", 500, "{}");
        type(form, R.id.username, name + "b");
        click(form, R.id.btnLogin);
        waitForServer();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(Hawk.contains("login"));
    }

    @Test
    public void termsLinkOpensThePolicy() throws Exception {
        // The terms text on RegisterForm must start Policy with its title set.
        Policy policy = open(Robolectric.buildActivity(RegisterForm.class).setup().get(), R.id.policyPrivacyText, Policy.class);
        assertEquals("قوانین و شرایط خرید از ارز مدرن", ((TextView) policy.findViewById(R.id.header_title)).getText().toString());
    }

    @Test
    public void registerAndLoginSendThePasswordOutsideTheUrl() throws Exception {
        final List<String> urls = new ArrayList<>();
        // setAccessible lets the test write the static field whatever its declared access.
        Field field = API.class.getDeclaredField("retrofit");
        field.setAccessible(true);
        Retrofit app = API.getClient();
        // newBuilder keeps the existing client's settings and only adds an interceptor that
        // records each request's full URL.
        OkHttpClient client = ((OkHttpClient) app.callFactory()).newBuilder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        urls.add(chain.request().url().toString());
                        return chain.proceed(chain.request());
                    }
                }).build();
        // The Retrofit that API hands out is replaced for the register and login below.
        field.set(null, app.newBuilder().client(client).build());
        try {
            String name = "form" + System.nanoTime();
            signUp(Robolectric.buildActivity(RegisterForm.class).setup().get(), name);
            logIn(name, "pass1234");
            assertEquals(name, Hawk.get("user_login"));
        } finally {
            // Restored even when the body fails, so later tests get the original client.
            field.set(null, app);
        }
        String sent = urls.toString();
        // The URLs must show that both tasks were called, yet contain neither the password value
        // nor the word password.
        assertTrue(sent, sent.contains("task=addJoomlaUser") && sent.contains("task=loginJoomlaUser"));
        assertFalse(sent, sent.contains("pass1234") || sent.contains("password"));
    }
}
