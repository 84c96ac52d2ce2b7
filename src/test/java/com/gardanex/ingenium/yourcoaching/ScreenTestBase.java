package com.gardanex.ingenium.yourcoaching;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.gardanex.ingenium.yourcoaching.backend.Backend;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Starts the backend stand-in on the port of root_url for each test; helpers to drive screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {
    /**
     * A new one is made before each test; subclasses read its store for seeded users, OTPs and
     * sessions.
     */
    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = new Backend(Uri.parse(app().getString(R.string.root_url)).getPort());
    }

    @After
    public void stopBackend() {
        backend.close();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static SharedPreferences prefs() {
        return app().getSharedPreferences("Mydata", Application.MODE_PRIVATE);
    }

    /** What the launcher and sign-in leave in "Mydata" for a seeded user (as ActivityHello and ActivityCreatePassword store it). */
    @SuppressWarnings("unchecked")
    protected Map<String, Object> signIn(int clientUserId) {
        // The roles come back as Double values, so they are matched as 4.0, 3.0 and 2.0 rather
        // than as ints.
        Map<String, Object> user = backend.store.one("users", "client_user_id", String.valueOf(clientUserId));
        java.util.List<Double> roles = (java.util.List<Double>) user.get("role_array");
        // Only the texts under language key "1" are stored, matching the "1.0" language_id written
        // below.
        Map<String, Object> texts = (Map<String, Object>) ((Map<String, Object>) backend.store.config("activity_text")).get("1");
        // role_role_id prefers the admin role: roles [3.0, 4.0] give "4.0", and [2.0, 3.0] give
        // "2.0". An empty role list throws at get(0).
        SharedPreferences.Editor editor = prefs().edit()
                .putString("language_id", "1.0")
                .putString("activity_map", new Gson().toJson(texts))
                .putString("LoggedIn", "true")
                .putString("role_role_id", String.valueOf(roles.contains(4.0) ? 4.0 : roles.get(0)))
                .putString("isAdmin", String.valueOf(roles.contains(4.0)))
                .putString("isTeacher", String.valueOf(roles.contains(3.0)))
                .putString("isParent", String.valueOf(roles.contains(2.0)))
                .putString("token", backend.store.newSession(user.get("client_user_id")))
                .putString("production_or_development", app().getString(R.string.production_or_development));
        // String.valueOf writes a field the user lacks as the text "null" rather than skipping it.
        for (String key : new String[] {"client_user_id", "client_client_id", "user_id", "first_name", "last_name", "contact",
                "country_code", "email", "username", "parent_name", "parent_contact", "parent_country_code"}) {
            editor.putString(key, String.valueOf(user.get(key)));
        }
        editor.putString("user_user_id", String.valueOf(user.get("user_id")));
        // commit writes before returning, so a screen started right after reads these values.
        editor.commit();
        return user;
    }

    /** Runs the main looper until the condition holds; Retrofit answers arrive from OkHttp's threads. */
    protected static void idleUntil(BooleanSupplier condition) {
        // Ten seconds, measured on the monotonic nanoTime clock; passing the deadline fails the
        // test.
        long deadline = System.nanoTime() + 10_000_000_000L;
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > deadline) throw new AssertionError("timed out waiting on the main looper");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep lets network threads post their callbacks before the next idle
                // runs them.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs what the main looper holds: dialog buttons' clicks, ButterKnife's re-enabling of clicks. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Builds and shows the activity that the intent names, as the system would start it. */
    @SuppressWarnings("unchecked")
    protected static Activity start(Intent intent) throws ClassNotFoundException {
        // The intent must name a component, or getComponent() is null; setup() takes the activity
        // through create, start and resume so its views are laid out.
        return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /** A tap on a screen's control that opens the next screen. */
    protected interface Tap {
        Activity on(Activity screen, int id) throws Exception;
    }

    /** The seeded admin's sign-in from the welcome screen: number, the OTP the stand-in made, password; the home screen. */
    protected Activity signInByTheScreens(Activity welcome, Tap tap) throws Exception {
        // Each tap returns the screen it opened, so the steps must run in this order: number, OTP,
        // password.
        Activity screen = tap.on(welcome, R.id.button_sign_in);
        ((EditText) screen.findViewById(R.id.et_mobile_number)).setText("9000000001");
        screen = tap.on(screen, R.id.button_next);
        ((EditText) screen.findViewById(R.id.txt_pin_entry)).setText(backend.store.otp("9000000001"));
        screen = tap.on(screen, R.id.button_verify_otp);
        ((EditText) screen.findViewById(R.id.etPassword)).setText((String) backend.store.one("users", "client_user_id", "1").get("password"));
        return tap.on(screen, R.id.ivNext);
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Unlike start, the class is set on the intent, replacing any component it named.
        return Robolectric.buildActivity(type, intent.setClass(app(), type)).setup().get();
    }

    /** Waits for the screen to start another one; the intent it started it with. */
    protected static Intent nextIntent(Activity from) {
        // Peeking does not consume the intent; getNextStartedActivity then removes it, so a later
        // call waits for the one after.
        idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The text view under v that shows exactly the text. */
    protected static View textView(View v, String text) {
        // Depth-first in child order: the first match wins, and null means no view under v shows
        // that text.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = textView(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The texts of the activity's text views, one line each. */
    protected static String screenText(Activity activity) {
        StringBuilder sb = new StringBuilder();
        collect(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // A view that is not VISIBLE hides its whole subtree, so none of its texts are printed.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    /** A photo in the phone's gallery: a small one-colour JPEG at content://gallery/images/{name}. */
    protected static Uri photo(String name, int color) {
        // The shadow content resolver answers reads of this uri with the stream registered below.
        Uri uri = Uri.parse("content://gallery/images/" + name);
        // A 40 by 30 bitmap in one colour, compressed at JPEG quality 100 so the colour stays near
        // its value.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
        shadowOf(app().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(jpeg.toByteArray()));
        return uri;
    }

    /** The colour of the photo that a link returns (the S3 stand-in's): "red", "blue" or "other". */
    protected static String colourAt(String link) throws IOException {
        try (InputStream in = new URL(link).openStream()) {
            // One pixel is sampled, and the thresholds leave room for JPEG drift: Color.RED gives
            // red 255 and blue 0, so "red".
            int pixel = BitmapFactory.decodeStream(in).getPixel(1, 1);
            return Color.red(pixel) > 200 && Color.blue(pixel) < 50 ? "red" : Color.blue(pixel) > 200 && Color.red(pixel) < 50 ? "blue" : "other";
        }
    }

    /** The phone's contacts for a test: a provider whose rows are the test's query; it takes no changes. */
    public abstract static class ContactsProvider extends ContentProvider {
        /**
         * Reports the provider as ready; each test supplies query, and inserts, deletes and
         * updates change nothing.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
