/*
 * Drives the app's start-up path under Robolectric against the stub server. Each test builds the
 * splash screen, lets its requests and its delayed start run out, then checks which screen it
 * started next and whether it is finishing. The tests cover the guide on a first start and the
 * direct jump home once "yindao" in the "test2" preferences is 1. They also cover offline starts,
 * failed start requests and an empty guide list, which all still reach home, and the home screen's
 * member tile and back key. Server data and login fields are reset before every test by
 * StubServerTest.
 */
package com.velrovio.kuaixiubang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonArray;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends StubServerTest {

    /** Starts the splash screen and lets its requests and its 2 s fade run out. */
    private static Activity launch() {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        settle();
        // Three seconds leaves a margin past the fade, so the delayed start has fired before
        // next() reads the started intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return welcome;
    }

    @Test
    public void firstStartPassesGuideToHome() {
        Activity welcome = launch();
        // Reading the extra with default 0 means a missing extra fails the test just as a wrong
        // value does.
        Intent guide = next(welcome, A_YinDaoActivity.class);
        assertEquals(1, guide.getIntExtra("yindao", 0));
        assertTrue(welcome.isFinishing());

        A_YinDaoActivity yindao = open(A_YinDaoActivity.class, guide);
        yindao.findViewById(R.id.yindaoye_01).performClick();
        yindao.findViewById(R.id.yindaoye_02).performClick();
        yindao.findViewById(R.id.btn_start).performClick();
        // Reaching MainActivity from btn_start must also store 1 under "yindao" in "test2", the
        // same preference that secondStartGoesStraightHome seeds directly.
        next(yindao, MainActivity.class);
        assertEquals(1, yindao.getSharedPreferences("test2", 0).getInt("yindao", 0));
    }

    @Test
    public void secondStartGoesStraightHome() {
        // commit() writes synchronously, so the splash screen built in launch() already sees the
        // guide as done.
        RuntimeEnvironment.getApplication().getSharedPreferences("test2", 0).edit().putInt("yindao", 1).commit();
        next(launch(), MainActivity.class);
    }

    @Test
    public void offlineStartToastsAndStillReachesHome() {
        offline();
        Activity welcome = launch();
        assertEquals("连接失败，请检查网络！", toast());
        next(welcome, MainActivity.class);
    }

    @Test
    public void memberTileOpensLoginAndBackClosesTheApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.lin7).performClick();
        // The toast is read only after the login screen is built, so the check holds whichever of
        // the two screens shows it.
        open(main, DengLuActivity.class);
        assertEquals("请注册或者登陆才能使用哦.", toast());

        // Back on the home screen finishes it rather than opening another screen.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void failedStartRequestsToastAndStillReachHome() {
        for (String action : new String[] { "getStartImage", "getNewGuidePages" }) {
            for (boolean drop : new boolean[] { true, false }) {
                // Restores the seed data and clears the previous round's failure, so each of the
                // four rounds starts alike.
                server.reset();
                server.fail(action, drop);
                // Without this, toast() could return the previous round's toast and pass even if
                // this round showed none.
                ShadowToast.reset();
                Activity welcome = launch();
                // The action is the assertion message, so a failure names the request that was
                // failed.
                assertEquals(action, "连接失败，请检查网络！", toast());
                next(welcome, MainActivity.class);
                assertTrue(welcome.isFinishing());
            }
        }
    }

    @Test
    public void emptyGuideListGoesStraightHome() {
        // The table is emptied in place for this test only; freshState's server reset brings the
        // pages back for the next one.
        JsonArray pages = server.table("guidePages");
        while (pages.size() > 0) {
            pages.remove(0);
        }
        Activity welcome = launch();
        next(welcome, MainActivity.class);
        assertTrue(welcome.isFinishing());
    }
}
