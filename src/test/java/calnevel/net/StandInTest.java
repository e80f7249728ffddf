package calnevel.net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ExchangeStandIn;

/**
 * The job tests run the app under Robolectric against the exchange stand-in. It is started once
 * per JVM on a copy of stubs/exchange (so a test may edit its data file), unless the property
 * exchange.base.url already names a running server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {

    static File data;

    static {
        if (System.getProperty("exchange.base.url") == null) {
            try {
                Path copy = Files.createTempDirectory("standin");
                try (Stream<Path> files = Files.walk(Paths.get("stubs/exchange"))) {
                    for (Path file : (Iterable<Path>) files::iterator) {
                        Files.copy(file, copy.resolve(Paths.get("stubs/exchange").relativize(file).toString()),
                                StandardCopyOption.REPLACE_EXISTING);
                    }
                }
                System.setProperty("standin.dir", copy.toString());
                data = copy.resolve("data.json").toFile();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            ExchangeStandIn.startForTests();
        }
    }

    @Before
    public void forgetStoredLogin() {
        Hawk.init(RuntimeEnvironment.getApplication()).build();
        Hawk.deleteAll();
    }

    /** Runs the main looper, through which the server's answers arrive, until the condition holds. */
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("the screen did not change in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Waits until the view shows this text. */
    static void waitForText(final TextView view, final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(view.getText().toString());
            }
        });
    }

    /** Waits until the list holds this many rows, then lays it out tall enough to show them all. */
    static RecyclerView waitForRows(final RecyclerView list, final int rows) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == rows;
            }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        assertEquals(rows, list.getChildCount());
        return list;
    }

    /** A text shown in a row of a list. */
    static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** The next screen the app started, checked to be of this type and brought up as the app would. */
    static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
    }
}
