/*
 * Runs the app from its launcher intent under Robolectric as a JUnit test, callable from main, and
 * prints every screen's visible text. The shared sign-in walk is driven with a tap that clicks a
 * control and then shows whatever screen that click starts. The base class's hooks open the
 * backend before the test and close it after.
 */
package com.gardanex.ingenium.yourcoaching;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

import java.time.Duration;

/**
 * The README's start command: the app on Robolectric (its host here) against the backend stand-in. Opens the
 * manifest's launcher, prints what each screen shows, and follows the seeded admin's sign-in to the home screen.
 */
public class AppLauncher extends ScreenTestBase {

    /**
     * The exit code is 0 only when every test passed; each failure's trace is printed first.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppLauncher.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private static Activity show(Intent intent) throws Exception {
        Activity screen = start(intent);
        // Advancing the looper clock three seconds runs delayed posts; the fifty idles with 20 ms
        // sleeps give about a second for answers from other threads to be posted and run before
        // printing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println("\n=== " + screen.getClass().getSimpleName() + " ===\n" + screenText(screen));
        return screen;
    }

    private static Activity follow(Activity from) throws Exception {
        return show(nextIntent(from));
    }

    private static Activity tap(Activity screen, int id) throws Exception {
        screen.findViewById(id).performClick();
        return follow(screen);
    }

    @Test
    public void run() throws Exception {
        // The launcher screen starts the next screen by itself, so it is followed without a tap.
        signInByTheScreens(follow(show(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()))), AppLauncher::tap);
    }
}
