package calnevel.net.User;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import calnevel.net.Home.API;
import calnevel.net.R;
import calnevel.net.StandInTest;

import com.orhanobut.hawk.Hawk;

import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;

import org.robolectric.Robolectric;

/** Support for the account jobs' tests: a new user, the dashboard, the screens it opens. */
public abstract class AccountTest extends StandInTest {

    /** Signs a new user up through the register form and answers the dashboard the form opens. */
    protected static UserProfileDashboard signUp() throws Exception {
        return signUp(Robolectric.buildActivity(RegisterForm.class).setup().get(), "user" + System.nanoTime());
    }

    /** Signs this name up, password "pass1234", through the form; answers the dashboard it opens. */
    protected static UserProfileDashboard signUp(RegisterForm form, String name) throws Exception {
        type(form, R.id.name_family, "کاربر تازه");
        type(form, R.id.email, name + "@example.com");
        type(form, R.id.username, name);
        type(form, R.id.password, "pass1234");
        click(form, R.id.btnLogin);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Hawk.contains("login");
            }
        });
        return next(UserProfileDashboard.class);
    }

    /** Logs in through the form and brings up the dashboard the form opened. */
    protected static UserProfileDashboard dashboard(String user, String password) throws Exception {
        logIn(user, password);
        return Robolectric.buildActivity(UserProfileDashboard.class).setup().get();
    }

    /** Taps a row or button and answers the screen it opened. */
    protected static <T extends Activity> T open(Activity from, int id, Class<T> type) {
        click(from, id);
        return next(type);
    }

    /** Waits until no request to the server is running and its answer has reached the screen. */
    protected static void settle() throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((OkHttpClient) API.getClient().callFactory()).dispatcher().runningCallsCount() == 0;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }
}
