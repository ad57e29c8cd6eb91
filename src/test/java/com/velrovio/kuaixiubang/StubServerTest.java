package com.velrovio.kuaixiubang;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
