/*
 * Launches StartActivity with the package's launcher intent and checks where the splash leads: to
 * the guide on first launch, to the main screen once the guide's start button is tapped, and
 * straight to the main screen on later launches.
 */
package com.garbenix.weijumei.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.garbenix.weijumei.AppTest;
import com.garbenix.weijumei.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class StartTest extends AppTest {

    private static Intent launcher() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /**
     * Advances the main looper three seconds so the splash's delayed start fires, then returns the
     * intent it started.
     */
    private static Intent afterSplash() {
        launch(StartActivity.class, launcher());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return nextStarted();
    }

    @Test
    public void firstLaunchShowsGuideThenMainScreen() {
        Intent guide = afterSplash();
        assertEquals(WelcomeActivity.class.getName(), guide.getComponent().getClassName());
        WelcomeActivity welcome = launch(WelcomeActivity.class, guide);
        click(welcome, R.id.welcome_start_button);
        assertEquals(FrameMainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // 之后的启动不再显示引导页
        assertEquals(FrameMainActivity.class.getName(), afterSplash().getComponent().getClassName());
    }
}
