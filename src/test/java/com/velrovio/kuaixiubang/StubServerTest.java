package com.velrovio.kuaixiubang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Runs the app against the stub server on loopback, with the seed data fresh for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class StubServerTest {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("kuaixiubang.server", server.url());
        }
    }

    @Before
    public void freshState() {
        server.reset();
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
        Activity denglu = Robolectric.buildActivity(DengLuActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        ((EditText) denglu.findViewById(R.id.edt_user_name)).setText(telephone);
        ((EditText) denglu.findViewById(R.id.edt_pwd)).setText(pwd);
        denglu.findViewById(R.id.btn_denglu).performClick();
        settle();
        return shadowOf(denglu).getNextStartedActivity();
    }

    /** Lets the screens' worker threads finish and runs what they post to the main thread. */
    protected static void settle() {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!workerRunning()) {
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
            if (t.isAlive() && t.getName().matches("Thread-\\d+")) {
                return true;
            }
        }
        return false;
    }
}
