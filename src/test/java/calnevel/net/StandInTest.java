package calnevel.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import calnevel.net.Home.API;
import calnevel.net.User.LoginForm;
import calnevel.net.User.RegisterForm;
import calnevel.net.User.UserProfileDashboard;

import com.orhanobut.hawk.Hawk;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Retrofit;

import standin.ExchangeStandIn;

/**
 * The job tests run the app under Robolectric against the exchange stand-in. It is started once
 * per JVM on a copy of stubs/exchange (so a test may edit its data file), unless the property
 * exchange.base.url already names a running server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {

    protected static File data;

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

    private final TimeZone zone = TimeZone.getDefault();
    /** The app's own client while serverAnswers has put another in its place. */
    private static Retrofit app;

    @Before
    public void forgetStoredLogin() {
        Hawk.init(RuntimeEnvironment.getApplication()).build();
        Hawk.deleteAll();
    }

    @After
    public void restoreTimeZoneAndServer() throws Exception {
        TimeZone.setDefault(zone);
        if (app != null) {
            retrofit().set(null, app);
            app = null;
        }
    }

    private static Field retrofit() throws Exception {
        Field field = API.class.getDeclaredField("retrofit");
        field.setAccessible(true);
        return field;
    }

    /**
     * From now until the test ends, the app's requests of this task get this HTTP status and body
     * instead of the stand-in's answer, or, for status 0, fail as when the network is down.
     */
    protected static void serverAnswers(final String task, final int status, final String body) throws Exception {
        if (app == null) {
            app = API.getClient();
        }
        OkHttpClient client = ((OkHttpClient) API.getClient().callFactory()).newBuilder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                if (!task.equals(request.url().queryParameter("task"))) {
                    return chain.proceed(request);
                }
                if (status == 0) {
                    throw new IOException("the network is down");
                }
                return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(status).message("answer")
                        .body(ResponseBody.create(MediaType.parse("application/json"), body)).build();
            }
        }).build();
        retrofit().set(null, API.getClient().newBuilder().client(client).build());
    }

    /** MainActivity's price rows, the app's start, when the clock shows this hour of the day. */
    protected static RecyclerView pricesAtHour(int hour) throws Exception {
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        int offset = (hour - utcHour + 24) % 24;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset > 12 ? offset - 24 : offset)));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return waitForRows((RecyclerView) activity.findViewById(R.id.rvPrice), 5);
    }

    /** BuyCurrency opened from a price row's buy or sell button, with its first refresh in. */
    protected static BuyCurrency trade(int row, int button) throws Exception {
        pricesAtHour(12).getChildAt(row).findViewById(button).performClick();
        BuyCurrency trade = next(BuyCurrency.class);
        waitForServer();
        return trade;
    }

    /** ReviewOrder opened from BuyCurrency for this amount. */
    protected static ReviewOrder review(int row, int button, String amount) throws Exception {
        BuyCurrency trade = trade(row, button);
        type(trade, R.id.numberOfUserWant, amount);
        click(trade, R.id.seeOrderReview);
        return next(ReviewOrder.class);
    }

    /** Edits the stand-in's data file (it is read again on each request); returns the undo. */
    protected static Runnable editData(final String from, final String to) throws Exception {
        final String before = new String(Files.readAllBytes(data.toPath()), "UTF-8");
        assertTrue(before.contains(from));
        Files.write(data.toPath(), before.replace(from, to).getBytes("UTF-8"));
        return new Runnable() {
            @Override
            public void run() {
                try {
                    Files.write(data.toPath(), before.getBytes("UTF-8"));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        };
    }

    /** Runs the main looper, through which the server's answers arrive, until the condition holds. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("the screen did not change in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Waits until the app has no request pending and has handled the answers, also those of the
     * requests that handling an answer sent.
     */
    protected static void waitForServer() throws Exception {
        final OkHttpClient client = (OkHttpClient) API.getClient().callFactory();
        do {
            waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return client.dispatcher().runningCallsCount() == 0;
                }
            });
            shadowOf(Looper.getMainLooper()).idle();
        } while (client.dispatcher().runningCallsCount() > 0);
    }

    /** Waits until the view shows this text. */
    protected static void waitForText(final TextView view, final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(view.getText().toString());
            }
        });
    }

    /**
     * Waits until Glide, which empties the view when it starts a load without a placeholder, has
     * put the image fetched from the server into it.
     */
    protected static void waitForImage(final ImageView view) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.getDrawable() instanceof BitmapDrawable;
            }
        });
    }

    /** Waits until the list holds this many rows, then lays it out tall enough to show them all. */
    protected static RecyclerView waitForRows(final RecyclerView list, final int rows) throws Exception {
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

    /** The text a view of this screen or row shows. */
    protected static String shown(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static String shown(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Binds every item of the adapter to a row of its own, as the list first shows them. */
    protected static <H extends RecyclerView.ViewHolder> List<View> bind(RecyclerView.Adapter<H> adapter) {
        FrameLayout parent = new FrameLayout(Robolectric.buildActivity(Activity.class).setup().get());
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            H holder = adapter.createViewHolder(parent, 0);
            adapter.bindViewHolder(holder, i);
            rows.add(holder.itemView);
        }
        return rows;
    }

    /** A text shown in a row of a list. */
    protected static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** The next screen the app started, checked to be of this type and brought up as the app would. */
    protected static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps a row or button and answers the screen it opened. */
    protected static <T extends Activity> T open(Activity from, int id, Class<T> type) {
        click(from, id);
        return next(type);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Logs in through the account tab's form, as a user would; the form opens the dashboard. */
    protected static void logIn(String username, String password) throws Exception {
        LoginForm form = Robolectric.buildActivity(LoginForm.class).setup().get();
        type(form, R.id.username, username);
        type(form, R.id.password, password);
        click(form, R.id.btnLogin);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Hawk.contains("login");
            }
        });
        Intent dashboard = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserProfileDashboard.class.getName(), dashboard.getComponent().getClassName());
    }

    /** Logs in through the form and brings up the dashboard the form opened. */
    protected static UserProfileDashboard dashboard(String user, String password) throws Exception {
        logIn(user, password);
        return Robolectric.buildActivity(UserProfileDashboard.class).setup().get();
    }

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

    /**
     * Plays the gallery's part after the app asked it for an image: the picked image's content
     * Uri, whose path and type the media provider answers with those of a real image file.
     */
    protected static void pickImageFromGallery(Activity activity) throws Exception {
        Gallery.image = File.createTempFile("picked", ".jpg");
        Files.copy(Paths.get("stubs/exchange/files/planb/Intro_Course/Course_Cover.jpg"), Gallery.image.toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        Robolectric.setupContentProvider(Gallery.class, "media");
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, request.getAction());
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
    }

    /**
     * Plays the gallery's part as on newer systems: the picked image's Uri has no file path in the
     * media provider's answer, only its content.
     */
    protected static void pickImageWithoutPathFromGallery(Activity activity) throws Exception {
        Uri picked = Uri.parse("content://nopath/images/1");
        Robolectric.setupContentProvider(NoPathGallery.class, "nopath");
        final byte[] image = Files.readAllBytes(Paths.get("stubs/exchange/files/planb/Intro_Course/Course_Cover.jpg"));
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(image));
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, request.getAction());
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(picked));
    }

    /** A gallery whose media rows carry no file path (DATA is null). */
    public static class NoPathGallery extends Gallery {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {null});
            return cursor;
        }
    }

    public static class Gallery extends ContentProvider {
        static File image;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {image.getPath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
