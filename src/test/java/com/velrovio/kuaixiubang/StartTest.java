package com.velrovio.kuaixiubang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return welcome;
    }

    private static Intent next(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void firstStartPassesGuideToHome() {
        Activity welcome = launch();
        Intent guide = next(welcome, A_YinDaoActivity.class);
        assertEquals(1, guide.getIntExtra("yindao", 0));
        assertTrue(welcome.isFinishing());

        A_YinDaoActivity yindao = Robolectric.buildActivity(A_YinDaoActivity.class, guide).setup().get();
        settle();
        yindao.findViewById(R.id.yindaoye_01).performClick();
        yindao.findViewById(R.id.yindaoye_02).performClick();
        yindao.findViewById(R.id.btn_start).performClick();
        next(yindao, MainActivity.class);
        assertEquals(1, yindao.getSharedPreferences("test2", 0).getInt("yindao", 0));
    }

    @Test
    public void secondStartGoesStraightHome() {
        RuntimeEnvironment.getApplication().getSharedPreferences("test2", 0).edit().putInt("yindao", 1).commit();
        next(launch(), MainActivity.class);
    }

    @Test
    public void offlineStartToastsAndStillReachesHome() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity welcome = launch();
        assertEquals("连接失败，请检查网络！", ShadowToast.getTextOfLatestToast());
        next(welcome, MainActivity.class);
    }

    @Test
    public void memberTileOpensLoginAndBackClosesTheApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.lin7).performClick();
        Intent login = next(main, DengLuActivity.class);
        Robolectric.buildActivity(DengLuActivity.class, login).setup();
        assertEquals("请注册或者登陆才能使用哦.", ShadowToast.getTextOfLatestToast());

        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
