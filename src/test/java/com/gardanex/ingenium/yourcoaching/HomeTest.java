/*
 * Drives the app's start, sign-in, password, account-creation and home screens under Robolectric,
 * seeding and reading the `backend.store` tables and checking the shared preferences the screens
 * write. Each flow is a chain: open a screen with an intent, type into fields, click, then follow
 * the intent that screen started to the next screen with `next`, which also checks the target
 * class. `texts()` must run before any screen that reads the stored UI text map, and `signIn(n)`
 * seeds a session before the home-screen tests. `pendingUser`, `user` and `withRole` add or read
 * rows of the users table, so assertions compare what a screen shows or saves with the stored
 * data.
 */
package com.gardanex.ingenium.yourcoaching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityClientAd;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityCreateAccountUniqueID;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityCreateAccountUsernamePassword;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityHello;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityHomePage;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityOTPVerification;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityWelcomePage;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityNoticeBoard;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.local.QuestionModel;
import com.gardanex.ingenium.yourcoaching.Model.response.loginNumber.UserInfo;
import com.gardanex.ingenium.yourcoaching.View.ActivityCreatePassword;
import com.gardanex.ingenium.yourcoaching.View.ActivityCreateUserProfile;
import com.gardanex.ingenium.yourcoaching.View.ActivityLoginByNumber;
import com.gardanex.ingenium.yourcoaching.View.ActivityMyDisplayPage;
import com.gardanex.ingenium.yourcoaching.View.ActivitySelectUser;
import com.gardanex.ingenium.yourcoaching.View.ActivityVerifyOtp;
import com.gardanex.ingenium.yourcoaching.View.ActivityVerifyUser;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Start, sign-in and the home screen, through the app's own screens against the backend stand-in. */
public class HomeTest extends ScreenTestBase {

    /** Robolectric installs the app unsigned; a device install always has its signing certificate (AppSignatureHelper). */
    @Before
    public void signThePackage() throws Exception {
        // The package info is edited in place, so for the rest of the test the app sees its own
        // package with a signature. The signature's value is arbitrary; only a non-empty signature
        // array matters here.
        PackageInfo info = shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName());
        info.signatures = new Signature[] {new Signature("0123456789abcdef")};
    }

    /** The UI texts, as ActivityHello leaves them for a signed-out user. */
    private void texts() {
        // `language_id` and `activity_map` are the two keys screens read for their texts. The map
        // is the `activity_text` config entry under key "1", serialised to JSON with Gson.
        // `commit()` writes synchronously, so a screen opened right after this call already finds
        // both keys.
        prefs().edit().putString("language_id", "1.0")
                .putString("activity_map", new Gson().toJson(((Map<?, ?>) backend.store.config("activity_text")).get("1"))).commit();
    }

    /** Waits for the screen to start another one and opens it with that intent. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        // Both this intent and the `assertEquals` class check run before opening. A screen that
        // started the wrong activity therefore fails on the class name rather than on the opened
        // screen.
        Intent intent = nextIntent(from);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return open(expected, intent);
    }

    /**
     * The text is set directly rather than typed key by key; text watchers on the field still see
     * the change.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** A tap, then the main looper runs what it posted (ButterKnife takes no second tap before that). */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Map<String, Object> user(String key, String value) {
        // Returns the single users row whose `key` equals `value`. Tests use it to read back the
        // password a screen saved.
        return backend.store.one("users", key, value);
    }

    /** A user the admin added (AdmissionApi): an account with a unique ID and no password yet. */
    private Map<String, Object> pendingUser(String firstName, String contact, double pin) {
        // Numbers are doubles because `withRole` matches roles with `List.contains`. That method
        // uses `equals`, so an Integer 1 would not match a stored 1.0. The username is the
        // lower-cased first name, which the shared-number tests type later. `pin` is the unique ID
        // typed on the unique-ID screen; for example, 100777 is entered as "100777".
        Map<String, Object> u = backend.store.insert("users", "client_user_id", Map.of("client_client_id", 1.0, "role_array", List.of(1.0),
                "first_name", firstName, "last_name", "New", "contact", contact, "country_code", "91", "username", firstName.toLowerCase(), "pin", pin));
        // Copies the generated `client_user_id` into `user_id`, so lookups by either key find the
        // new row.
        u.put("user_id", u.get("client_user_id"));
        return u;
    }

    private int withRole(double role) {
        // Counts users whose `role_array` holds `role`. The home test compares these counts with
        // the numbers the home screen shows, for 1.0 and 4.0.
        return backend.store.where("users", u -> ((List<?>) u.get("role_array")).contains(role)).size();
    }

    /**
     * The returned screen is passed to `next`, and the number decides the target. A known number
     * with one account leads to the OTP screen, a shared number to the account picker, and an
     * unknown number to the profile screen.
     */
    private ActivityLoginByNumber loginWith(String number) {
        texts();
        ActivityLoginByNumber login = open(ActivityLoginByNumber.class, new Intent().putExtra("fromWhere", "welcome"));
        type(login, R.id.et_mobile_number, number);
        click(login, R.id.button_next);
        return login;
    }

    @Test
    public void launcherLoadsTheTextsThenOpensTheWelcomePageWhoseButtonsLeadToSignInOrHome() {
        // The launcher intent comes from the manifest, so this check covers the launcher
        // declaration as well as the flow.
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(ActivityHello.class.getName(), launch.getComponent().getClassName());
        ActivityHello hello = open(ActivityHello.class, launch);
        // Hello stores `activity_map` only after it loads the texts. The 3-second looper advance
        // that follows then runs whatever Hello has posted with a delay before the next screen is
        // expected.
        idleUntil(() -> prefs().contains("activity_map"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(screenText(hello).contains("Hello"));
        ActivityWelcomePage welcome = next(hello, ActivityWelcomePage.class);
        click(welcome, R.id.button_sign_in);
        assertEquals("welcome", next(welcome, ActivityLoginByNumber.class).getIntent().getStringExtra("fromWhere"));
        // The welcome page is reused after starting sign-in. Its second started intent is read
        // separately to check that Skip leads to the institute page.
        click(welcome, R.id.button_skip);
        assertEquals(ActivityClientAd.class.getName(), nextIntent(welcome).getComponent().getClassName());
    }

    @Test
    public void adminSignsInWithNumberCodeAndPasswordAndGetsASession() {
        // This number belongs to the admin, whose account already has a password, so the password
        // screen is in "Enter password" mode.
        ActivityVerifyOtp otp = next(loginWith("9000000001"), ActivityVerifyOtp.class);
        type(otp, R.id.txt_pin_entry, backend.store.otp("9000000001"));
        click(otp, R.id.button_verify_otp);
        ActivityCreatePassword password = next(otp, ActivityCreatePassword.class);
        assertTrue(screenText(password).contains("Enter password"));
        type(password, R.id.etPassword, "admin123");
        click(password, R.id.ivNext);
        Intent home = nextIntent(password);
        assertEquals(ActivityHomePage.class.getName(), home.getComponent().getClassName());
        assertEquals("true", prefs().getString("isAdmin", ""));
        // The saved token must map to a session for user 1.0 in the store, not merely be
        // non-empty.
        assertEquals("1.0", backend.store.session(prefs().getString("token", "")));
        // The login notification is recorded after the home intent, so the test waits for it
        // instead of checking at once.
        idleUntil(() -> !backend.store.table("notifications").isEmpty());
        assertEquals("login_notification", backend.store.table("notifications").get(0).get("notification_type"));
    }

    @Test
    public void aWrongCodeOrPasswordIsShownAndGoesNoFurther() {
        ActivityVerifyOtp otp = next(loginWith("9000000002"), ActivityVerifyOtp.class);
        // A two-digit code is rejected on the screen itself, with an inline error and no request.
        type(otp, R.id.txt_pin_entry, "12");
        click(otp, R.id.button_verify_otp);
        assertEquals("Error enter otp", ((TextView) otp.findViewById(R.id.tv_otp_error)).getText().toString());
        // Picks whichever of "0000" and "1111" differs from the real code; for example, if the
        // stored code is "0000", "1111" is typed. The code is therefore always wrong.
        String wrong = backend.store.otp("9000000002").equals("0000") ? "1111" : "0000";
        type(otp, R.id.txt_pin_entry, wrong);
        click(otp, R.id.button_verify_otp);
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("wrong otp entered", ShadowToast.getTextOfLatestToast());
        // A rejected code must not start any screen.
        assertNull(shadowOf(otp).getNextStartedActivity());

        // Opened directly in login mode for user 2, so the wrong-password path is tested without a
        // new OTP.
        ActivityCreatePassword password = open(ActivityCreatePassword.class, new Intent().putExtra("from", "login")
                .putExtra("user_id", "2").putExtra("userName", "tarun").putExtra("userStatus", "active"));
        type(password, R.id.etPassword, "nope");
        click(password, R.id.ivNext);
        idleUntil(() -> ((EditText) password.findViewById(R.id.etPassword)).getError() != null);
        assertEquals("Error wrong password", ((EditText) password.findViewById(R.id.etPassword)).getError().toString());
        // A failed password leaves the `LoggedIn` preference unset.
        assertEquals("", prefs().getString("LoggedIn", ""));
    }

    @Test
    public void aNumberWithNoAccountGetsOneWithItsFirstPassword() {
        ActivityCreateUserProfile profile = next(loginWith("9000000099"), ActivityCreateUserProfile.class);
        click(profile, R.id.button_next);
        // Next with an empty first name only shows the name error and starts nothing.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.tv_error_name).getVisibility());
        type(profile, R.id.et_first_name, "Nina");
        click(profile, R.id.button_next);
        ActivityVerifyOtp otp = next(profile, ActivityVerifyOtp.class);
        type(otp, R.id.txt_pin_entry, backend.store.otp("9000000099"));
        click(otp, R.id.button_verify_otp);
        ActivityCreatePassword password = next(otp, ActivityCreatePassword.class);
        assertTrue(screenText(password).contains("Create password"));
        type(password, R.id.etPassword, "nina123");
        click(password, R.id.ivNext);
        // A new account leaves the password screen with `fromWhere` "create_password", not
        // "login".
        assertEquals("create_password", nextIntent(password).getStringExtra("fromWhere"));
        Map<String, Object> nina = user("first_name", "Nina");
        assertEquals("nina123", nina.get("password"));
        // The stored id is a double, so `String.valueOf` gives its saved form, for example "5.0".
        assertEquals(String.valueOf(nina.get("client_user_id")), prefs().getString("client_user_id", ""));
    }

    @Test
    public void onASharedNumberTheUserPicksTheAccountAndSetsItsFirstPassword() {
        // Adds a second account on a number the seed data already has, so the picker lists two
        // accounts.
        Map<String, Object> ravi = pendingUser("Ravi", "9000000003", 100501);
        ActivitySelectUser select = next(loginWith("9000000003"), ActivitySelectUser.class);
        RecyclerView list = select.findViewById(R.id.rvUserList);
        // The RecyclerView has no view holders until it is measured and laid out. Without this,
        // `findViewHolderForAdapterPosition` would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(2, list.getAdapter().getItemCount());
        // Position 1 is the added account; the final assertions check that its password and id
        // were the ones used.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        ActivityVerifyOtp otp = next(select, ActivityVerifyOtp.class);
        type(otp, R.id.txt_pin_entry, backend.store.otp("9000000003"));
        click(otp, R.id.button_verify_otp);
        ActivityCreatePassword password = next(otp, ActivityCreatePassword.class);
        type(password, R.id.etPassword, "ravi123");
        click(password, R.id.ivNext);
        assertEquals(ActivityHomePage.class.getName(), nextIntent(password).getComponent().getClassName());
        assertEquals("ravi123", ravi.get("password"));
        assertEquals(String.valueOf(ravi.get("client_user_id")), prefs().getString("client_user_id", ""));
    }

    @Test
    public void aForgottenPasswordIsResetWithACodeAndTheUserIsIn() {
        texts();
        ActivityCreatePassword password = open(ActivityCreatePassword.class, new Intent().putExtra("from", "login")
                .putExtra("user_id", "3").putExtra("userName", "sita").putExtra("userStatus", "active"));
        // Forgot password from a login-mode screen for user 3 sends the code to that account's
        // number, which is the one read back below.
        click(password, R.id.tvForgotPassword);
        ActivityVerifyOtp otp = next(password, ActivityVerifyOtp.class);
        type(otp, R.id.txt_pin_entry, backend.store.otp("9000000003"));
        click(otp, R.id.button_verify_otp);
        ActivityCreatePassword reset = next(otp, ActivityCreatePassword.class);
        // After the code, the same password screen opens in reset mode.
        assertTrue(screenText(reset).contains("Reset password"));
        type(reset, R.id.etPassword, "newsita1");
        click(reset, R.id.ivNext);
        assertEquals(ActivityHomePage.class.getName(), nextIntent(reset).getComponent().getClassName());
        assertEquals("newsita1", user("username", "sita").get("password"));
    }

    @Test
    public void aForgottenUsernameIsSentAndOnlyAUsernameOfTheNumberIsAccepted() {
        texts();
        // Gson builds the `UserInfo` the way the login response would, and the parcelable list
        // extra is what ActivityVerifyUser reads.
        UserInfo sita = new Gson().fromJson("{\"user_id\":3,\"username\":\"sita\",\"user_status\":\"active\"}", UserInfo.class);
        ActivityVerifyUser verify = open(ActivityVerifyUser.class, new Intent().putExtra("mobile", "9000000003")
                .putExtra("country_code", "91").putParcelableArrayListExtra("userList", new ArrayList<>(List.of(sita))));
        click(verify, R.id.tvForgotUserName);
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app().getString(R.string.username_sent_on_mobile_number), ShadowToast.getTextOfLatestToast());
        // A username that is not in the passed list is refused: no screen starts.
        type(verify, R.id.etName, "tarun");
        click(verify, R.id.ivNext);
        assertNull(shadowOf(verify).getNextStartedActivity());
        type(verify, R.id.etName, "sita");
        click(verify, R.id.ivNext);
        assertEquals("sita", nextIntent(verify).getStringExtra("userName"));
    }

    @Test
    public void theLoginScreensForgotPasswordFormsResetItWithACode() {
        texts();
        ActivityLoginByNumber login = open(ActivityLoginByNumber.class, new Intent());
        // The forgot-password form replaces views inside the same activity rather than opening a
        // new one. Each later step therefore waits for its view to exist.
        click(login, R.id.tv_forgot_password);
        shadowOf(Looper.getMainLooper()).idle();
        type(login, R.id.et_username, "nobody");
        click(login, R.id.button_request_otp);
        idleUntil(() -> login.findViewById(R.id.tv_error_username).getVisibility() == View.VISIBLE);
        // An unknown username shows an error under the field, and no code is sent.
        assertEquals("Error user does not exist", ((TextView) login.findViewById(R.id.tv_error_username)).getText().toString());
        type(login, R.id.et_username, "tarun");
        click(login, R.id.button_request_otp);
        idleUntil(() -> login.findViewById(R.id.txt_pin_entry) != null);
        type(login, R.id.txt_pin_entry, backend.store.otp("9000000002"));
        click(login, R.id.button_verify_otp);
        idleUntil(() -> login.findViewById(R.id.button_reset_password) != null);
        type(login, R.id.et_password, "teach456");
        type(login, R.id.et_confirm_password, "teach456");
        click(login, R.id.button_reset_password);
        // A finished reset sends the user back to the sign-in screen.
        next(login, ActivityLoginByNumber.class);
        assertEquals("teach456", user("username", "tarun").get("password"));
    }

    @Test
    public void aUniqueIdFromTheInstituteCreatesTheAccount() {
        texts();
        Map<String, Object> mira = pendingUser("Mira", "9000000077", 100777);
        ActivityCreateAccountUniqueID uniqueId = open(ActivityCreateAccountUniqueID.class, new Intent());
        // No user has this PIN, so the server's answer shows an error under the field.
        type(uniqueId, R.id.et_pin, "424242");
        click(uniqueId, R.id.button_create_account);
        idleUntil(() -> "Error wrong unique id".equals(((TextView) uniqueId.findViewById(R.id.tv_error_pin)).getText().toString()));
        type(uniqueId, R.id.et_pin, "100777");
        click(uniqueId, R.id.button_create_account);
        ActivityCreateAccountUsernamePassword account = next(uniqueId, ActivityCreateAccountUsernamePassword.class);
        type(account, R.id.et_username, "mira7");
        // The availability check runs as the username changes, and the message ends with "Username
        // is available" once the check passes.
        idleUntil(() -> ((TextView) account.findViewById(R.id.tv_error_username)).getText().toString().endsWith("Username is available"));
        type(account, R.id.et_password, "mira777");
        type(account, R.id.et_confirm_password, "mira777");
        click(account, R.id.button_continue);
        ActivityOTPVerification otp = next(account, ActivityOTPVerification.class);
        type(otp, R.id.txt_pin_entry, backend.store.otp("9000000077"));
        click(otp, R.id.button_verify_otp);
        // After the code, the password screen opens for the new username, and the password chosen
        // on the account screen is already stored.
        assertEquals("mira7", next(otp, ActivityCreatePassword.class).getIntent().getStringExtra("userName"));
        assertEquals("mira777", mira.get("password"));
    }

    @Test
    public void signedInAdminStartsOnAHomeOfTheInstitutesCountsWhoseCardsOpenTheirScreens() {
        // Seeds a session for the admin (user 1), so the launcher goes straight to home.
        signIn(1);
        // Adds a role-1.0 user, so the count shown must come from the current store and not from
        // seed data alone.
        pendingUser("Ravi", "9000000055", 100555);
        ActivityHello hello = open(ActivityHello.class, app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ActivityHomePage home = next(hello, ActivityHomePage.class);
        idleUntil(() -> ((TextView) home.findViewById(R.id.tv_students_count)).getText().length() > 0);
        // Both counts are checked against `withRole` over the same table. A change in seed data
        // therefore moves the expected value too.
        assertEquals(String.valueOf(withRole(1.0)), ((TextView) home.findViewById(R.id.tv_students_count)).getText().toString());
        assertEquals(String.valueOf(withRole(4.0)), ((TextView) home.findViewById(R.id.tv_admins_count)).getText().toString());
        assertTrue(screenText(home).contains("Asha"));
        // The currency preference is written by a later call, so the test waits for it.
        idleUntil(() -> prefs().contains("currency"));
        assertEquals("INR", prefs().getString("currency", ""));
        assertEquals(View.VISIBLE, home.findViewById(R.id.cv_admission).getVisibility());
        click(home, R.id.cv_notice);
        assertEquals(ActivityNoticeBoard.class.getName(), nextIntent(home).getComponent().getClassName());
    }

    @Test
    public void aStudentsHomeSendsAnUnsentTestHidesTheStaffCardsAndSignsOutWhenTheSessionEnded() {
        // Seeds a student session (user 3).
        signIn(3);
        Object testId = backend.store.insert("tests", "test_id", Map.of("client_id", 1.0, "test_name", "Algebra", "test_type", "test")).get("test_id");
        // Queues a locally saved, unsent answer set for the new test. The home screen finds the
        // queue and submits it.
        Utility.addQuestionToGson(app(), new QuestionModel("{\"1\":{\"answer\":\"4\"}}", String.valueOf(testId), "3.0", "test"));
        // `fromWhere` "chat" opens home directly rather than through Hello.
        ActivityHomePage home = open(ActivityHomePage.class, new Intent().putExtra("fromWhere", "chat"));
        assertEquals(View.GONE, home.findViewById(R.id.cv_admission).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.cv_assignment).getVisibility());
        // The queue empties only after the submission, so the stored attempt can be checked right
        // after.
        idleUntil(() -> Utility.getQuestionFromGson(app()).getJson().isEmpty());
        assertEquals("submitted", backend.store.one("test_attempts", "client_user_id", "3").get("status"));
        // the first home's lists are in before the session ends (signing out clears the texts they show)
        idleUntil(() -> ((RecyclerView) home.findViewById(R.id.rvSubscribedCourseList)).getAdapter() != null);
        // Ending user 3's sessions makes the next home screen's calls fail as signed out.
        backend.store.endSessions(3.0);
        ActivityHomePage again = open(ActivityHomePage.class, new Intent().putExtra("fromWhere", "chat"));
        // A home screen opened with an ended session sends the user to Hello and clears the saved
        // token.
        assertEquals(ActivityHello.class.getName(), nextIntent(again).getComponent().getClassName());
        assertEquals("", prefs().getString("token", ""));
    }

    // the sign-in screen's "Forgot username" takes a shared number's accounts to ActivityVerifyUser
    @Test
    public void forgotUsernameOnTheSignInScreenLetsASharedNumbersUserHaveItSentOrTypeIt() {
        // The seed data already has an account on this number; the added one makes the number
        // shared.
        pendingUser("Ravi", "9000000003", 100501);
        texts();
        ActivityLoginByNumber login = open(ActivityLoginByNumber.class, new Intent().putExtra("fromWhere", "welcome"));
        type(login, R.id.et_mobile_number, "9000000003");
        // Forgot username needs the number typed first; with more than one account on it, the
        // screen opens ActivityVerifyUser.
        click(login, R.id.tv_forgot_username);
        ActivityVerifyUser verify = next(login, ActivityVerifyUser.class);
        click(verify, R.id.tvForgotUserName);
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app().getString(R.string.username_sent_on_mobile_number), ShadowToast.getTextOfLatestToast());
        type(verify, R.id.etName, "ravi");
        click(verify, R.id.ivNext);
        assertEquals("ravi", nextIntent(verify).getStringExtra("userName"));
    }

    // Skip shows the institute's page, its sections and public tests; its Sign up opens the account by unique ID
    @Test
    public void skipShowsTheInstitutesPageAndItsPublicTestsAndItsSignUpOpensTheAccountByUniqueId() {
        texts();
        ActivityWelcomePage welcome = open(ActivityWelcomePage.class, new Intent());
        click(welcome, R.id.button_skip);
        ActivityClientAd page = next(welcome, ActivityClientAd.class);
        // Waits for the last section, the public tests, before reading the whole screen once.
        idleUntil(() -> screenText(page).contains("Olympiad mock test"));
        String shown = screenText(page);
        for (String s : new String[] {"Director message", "We teach every student to think, not to memorise.", "Results", "Class 10 boards 2025", "Sita Student",
                "97.4%", "Team", "Tarun Teacher", "Class 10 Morning", "Mathematics, Science", "Testimonial", "Sita's marks rose every term here.",
                "Address and contact", "12 MG Road, Pune", "office@ingenium.example", "Scholarship test"}) {
            assertTrue(s + " in\n" + shown, shown.contains(s));
        }
        // Checks order, not just presence: the director's message comes before results, and
        // testimonials before the contact section.
        assertTrue(shown.indexOf("Director message") < shown.indexOf("Results") && shown.indexOf("Testimonial") < shown.indexOf("Address and contact"));
        // `textView` finds the view showing "Sign up" anywhere in the window.
        textView(page.getWindow().getDecorView(), "Sign up").performClick();
        assertEquals(ActivityCreateAccountUniqueID.class.getName(), nextIntent(page).getComponent().getClassName());
    }

    // the admin's display page (the home's card) shows the same page's sections
    @Test
    public void theAdminsDisplayPageShowsTheInstitutesPage() {
        signIn(1);
        // The admin's home shows the display-page card.
        ActivityHomePage home = open(ActivityHomePage.class, new Intent().putExtra("fromWhere", "chat"));
        click(home, R.id.cv_display_page);
        ActivityMyDisplayPage page = next(home, ActivityMyDisplayPage.class);
        // The testimonial list is the one the test waits for; `idle()` then lets the other lists
        // finish before they are counted.
        idleUntil(() -> ((RecyclerView) page.findViewById(R.id.rvTestimonialList)).getAdapter() != null);
        idle();
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.rvBannerList)).getAdapter().getItemCount()); // the posters
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.rvStarPerformerList)).getAdapter().getItemCount()); // the results' toppers
        String shown = screenText(page);
        for (String s : new String[] {"Dr. Meera Kulkarni", "We teach every student to think, not to memorise.", "12 MG Road, Pune",
                "Sita Student", "97.4%", "Sita's marks rose every term here."}) {
            assertTrue(s + " in\n" + shown, shown.contains(s));
        }
    }

    // the role gate: each container the student's branch hides holds the admin's tools
    @Test
    public void aStudentsHomeShowsNoneOfTheAdminsTools() {
        signIn(3);
        ActivityHomePage home = open(ActivityHomePage.class, new Intent().putExtra("fromWhere", "chat"));
        String shown = screenText(home);
        // Each label belongs to a container that the student branch hides, so any one of them
        // showing means the gate failed.
        for (String tool : new String[] {"Add user", "Add batch", "Upload a video", "Write a post", "Lets go", "Go live now", "Attendance", "CRM"}) {
            assertFalse(tool, shown.contains(tool));
        }
        // The check also confirms the screen was drawn: the cards students keep must appear.
        assertTrue(shown.contains("Notice board") && shown.contains("Study Bin"));
    }
}
