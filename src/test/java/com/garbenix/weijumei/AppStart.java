/*
 * Drives the whole app under Robolectric as a user would, printing each activity started, the tab
 * fragments seen and the final screen. A loop advances the main looper 40 times by 250 ms, ten
 * simulated seconds, and opens every activity the current one starts; when nothing new was started
 * and the welcome screen is showing, it presses the start button. If the last activity is a
 * FragmentActivity, each tab is clicked and given a simulated second. The window is then drawn
 * into a PNG.
 */
package com.garbenix.weijumei;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * 程序的启动（README 的启动命令，不在测试集中）：像 Android 一样从桌面图标启动，
 * 让启动页走完，首次启动时翻过引导页进入主界面，依次打开五个标签，打印到达的界面并保存截图到 target/。
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        // The launcher intent from the package manager, the same one a home screen tap would send.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity current = open(launcher);
        for (int step = 0; step < 40; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            // Pops the next intent queued by startActivity; each one becomes the new current
            // activity.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                current = open(next);
            } else if (current.getClass().getSimpleName().equals("WelcomeActivity")) {
                // 首次启动：用户点“开始体验”
                current.findViewById(R.id.welcome_start_button).performClick();
            }
        }
        System.out.println("screen reached: " + current.getClass().getName());
        if (current instanceof FragmentActivity) {
            int[] tabs = {R.id.recommend_linear, R.id.game_linear, R.id.find_linear, R.id.message_linear, R.id.personal_linear};
            for (int tab : tabs) {
                View v = current.findViewById(tab);
                // Tabs absent from this layout are skipped.
                if (v == null) {
                    continue;
                }
                v.performClick();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                Fragment shown = ((FragmentActivity) current).getSupportFragmentManager().findFragmentById(R.id.fragment_layout);
                // The container's fragment is the default, replaced by any visible fragment, with
                // the last one found winning.
                for (Fragment f : ((FragmentActivity) current).getSupportFragmentManager().getFragments()) {
                    if (f != null && f.isVisible()) {
                        shown = f;
                    }
                }
                System.out.println("tab " + app.getResources().getResourceEntryName(tab) + " -> "
                        + (shown == null ? "none" : shown.getClass().getSimpleName()));
            }
            // Returns to the first tab and lets it settle before the screenshot.
            current.findViewById(R.id.recommend_linear).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        File png = new File("target/start-screen.png");
        View root = current.getWindow().getDecorView();
        // Math.max keeps the size at least 1x1, because createBitmap rejects zero sizes, e.g.
        // before layout.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + png.getAbsolutePath());
    }

    private static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start and resume and makes the activity visible, so its views can be
        // clicked.
        Activity a = Robolectric.buildActivity(cls, intent).setup().get();
        System.out.println("started: " + cls.getName());
        return a;
    }
}
