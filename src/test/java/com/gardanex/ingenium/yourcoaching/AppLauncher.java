package com.gardanex.ingenium.yourcoaching;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.robolectric.Robolectric;

import java.time.Duration;

/**
 * The README's start command: the app on Robolectric (its host here) against the backend stand-in. Opens the
 * manifest's launcher, prints what each screen shows, and follows the seeded admin's sign-in to the home screen.
 */
public class AppLauncher extends ScreenTestBase {

    /**
     * Running through JUnitCore brings in the Robolectric runner. The exit code is 0 only if every
     * test passed.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppLauncher.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @SuppressWarnings("unchecked")
    private static Activity show(Intent intent) throws Exception {
        Activity screen = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        // The 3-second idle runs delayed main-thread work. Then 50 rounds of idle plus a 20 ms
        // sleep give background calls about one real second to post their results back.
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
        // This opens the launcher activity, then whatever screen it starts next.
        Activity screen = follow(show(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName())));
        screen = tap(screen, R.id.button_sign_in);
        ((EditText) screen.findViewById(R.id.et_mobile_number)).setText("9000000001");
        screen = tap(screen, R.id.button_next);
        ((EditText) screen.findViewById(R.id.txt_pin_entry)).setText(backend.store.otp("9000000001"));
        screen = tap(screen, R.id.button_verify_otp);
        ((EditText) screen.findViewById(R.id.etPassword)).setText((String) backend.store.one("users", "client_user_id", "1").get("password"));
        tap(screen, R.id.ivNext);
    }
}
