/*
 * Base class for the app's screen tests. It starts one StubServer for the whole JVM, publishes its
 * URL in a system property, and resets the server's data and the static login fields before each
 * test. The helpers walk the app the way a user does: tapping tiles, typing, clicking and opening
 * the screen an activity started. Every step that may send a request ends in settle(), which
 * alternates running the main looper with waiting for unnamed worker threads to end. Robolectric
 * hands out each started intent only once, so next() and open(from, ...) must come after the tap
 * that started the screen and read it a single time.
 */
package com.velrovio.kuaixiubang;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Runs the app against the stub server on loopback, with the seed data fresh for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class StubServerTest {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            server = StubServer.start(0);
            // Set only once, together with the start of the server whose URL it holds, before any
            // test builds an activity.
            System.setProperty("kuaixiubang.server", server.url());
        }
    }

    @Before
    public void freshState() {
        // Gives each test the seed data again, so changes such as emptied guide pages or new users
        // do not reach the next test.
        server.reset();
        // These static fields would otherwise keep one test's login in the next; zeroing them
        // starts every test logged out, with coordinates "0" and "0".
        information.LOGIN_STATE = 0;
        information.uid = 0;
        information.roles = 0;
        information.businessId = 0;
        MyApplication.x = "0";
        MyApplication.y = "0";
    }

    /** Moves the device: the location service reports this place. */
    protected static void locate(double lng, double lat) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(lng);
        location.setLatitude(lat);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(location);
    }

    /**
     * Logs in the way a user does, from the home screen's member tile, and returns the intent
     * that the login screen starts.
     */
    protected static Intent login(String telephone, String pwd) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.lin7).performClick();
        // The login screen is built from the intent the home screen started, so it gets whatever
        // extras the tile put there.
        Activity denglu = Robolectric.buildActivity(DengLuActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        type(denglu, R.id.edt_user_name, telephone);
        type(denglu, R.id.edt_pwd, pwd);
        denglu.findViewById(R.id.btn_denglu).performClick();
        // Lets the login request's worker finish and its result run on the main thread before the
        // started intent is read; the result is null if login started nothing.
        settle();
        return shadowOf(denglu).getNextStartedActivity();
    }

    /** Logs in and opens the member centre that the login screen starts. */
    protected static HuiYuanZhongXinActivity member(String telephone, String pwd) {
        Intent intent = login(telephone, pwd);
        // Fails the test unless the login screen went on to the member centre.
        assertEquals(HuiYuanZhongXinActivity.class.getName(), intent.getComponent().getClassName());
        return open(HuiYuanZhongXinActivity.class, intent);
    }

    /** Logs in, taps this member centre entry and opens the screen it starts. */
    protected static <T extends Activity> T memberEntry(String telephone, String pwd, int entry, Class<T> screen) {
        HuiYuanZhongXinActivity member = member(telephone, pwd);
        click(member, entry);
        return open(member, screen);
    }

    /** The device has no network. */
    protected static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how ConnectivityManager reports no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** The intent the activity started last, after checking which screen it starts. */
    protected static Intent next(Activity from, Class<?> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // When nothing was started the intent is null, and the test errors here instead of failing
        // the assertion.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Creates and shows the screen for this intent and lets its first requests finish. */
    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() runs create, start, postCreate, resume and visible, so requests sent from any of
        // these are finished by the settle() that follows.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    /** Opens the screen the activity started last, after checking which it is. */
    protected static <T extends Activity> T open(Activity from, Class<T> screen) {
        return open(screen, next(from, screen));
    }

    /** Taps a home-screen tile and opens the screen it starts. */
    protected static <T extends Activity> T fromHome(int tile, Class<T> screen) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(tile).performClick();
        return open(main, screen);
    }

    /**
     * Taps the view and settles. The server holds back its answer until the tap's handler has
     * returned, as a real network would: ZhuCe's worker dismisses a dialog that the handler
     * assigns after starting it.
     */
    protected static void click(Activity a, int id) {
        // The monitor is held only while performClick runs; settle() starts after it is released,
        // so the server can answer then.
        synchronized (server) {
            a.findViewById(id).performClick();
        }
        settle();
    }

    /** Types the text into the field. */
    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The text of the TextView with this id below the view. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the activity's TextView with this id. */
    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The text of the latest toast. */
    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The latest popup window. */
    protected static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The number of data rows of the list, without its load-more footer. */
    protected static int rows(ListView list) {
        // For example, an adapter count of 11 with one load-more footer gives 10 rows.
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    /** A fresh view of the list's row. */
    protected static View row(ListView list, int i) {
        // A null convertView makes the adapter build a new row view, not reuse one already on
        // screen.
        return list.getAdapter().getView(i, null, list);
    }

    /** Taps the list's row and settles. */
    protected static void tapRow(ListView list, int i) {
        // The index serves as both position and row id.
        list.performItemClick(row(list, i), i, i);
        settle();
    }

    /** The text of one view in each data row of the list. */
    protected static List<String> column(ListView list, int textId) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows(list); i++) {
            out.add(text(row(list, i), textId));
        }
        return out;
    }

    /** Lets the screens' worker threads finish and runs what they post to the main thread. */
    protected static void settle() {
        // 500 rounds with 10 ms sleeps cap the wait near 5 s plus the work itself; after that it
        // returns without failing, and later assertions show what was not done.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!workerRunning()) {
                // A second idle runs what a worker posted just before it ended; only two quiet
                // checks in a row end the wait.
                shadowOf(Looper.getMainLooper()).idle();
                if (!workerRunning()) {
                    return;
                }
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static boolean workerRunning() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // "Thread-" plus digits is the JDK's default name for a thread created without a name,
            // so any such live thread in the JVM counts as a worker, and a named thread is never
            // waited for.
            if (t.isAlive() && t.getName().matches("Thread-\\d+")) {
                return true;
            }
        }
        return false;
    }
}
