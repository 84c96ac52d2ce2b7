/*
 * Robolectric tests cover the notice board, the sent-to list, posting a notice to everyone, push
 * messages and the pending-form reminder service. Each test signs a user in by number and builds
 * the screen or service with Robolectric. It then reads the fake backend's tables through
 * backend.store, inherited from ScreenTestBase along with signIn, prefs, screenText and idleUntil.
 * Asynchronous work is awaited with idleUntil or by idling the main looper before asserting, so
 * checks never run ahead of loading, filtering or sign-out.
 */
package com.gardanex.ingenium.yourcoaching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityAddUser;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityHomePage;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityNoticeBoard;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityNoticeSentTo;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Service.MyFirebaseMessagingService;
import com.gardanex.ingenium.yourcoaching.Service.NotificationBroadcastReceiver;
import com.gardanex.ingenium.yourcoaching.Service.PendingFormNotificationBuilder;
import com.gardanex.ingenium.yourcoaching.View.ActivityLoginByNumber;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoticeTest extends ScreenTestBase {

    @Test
    public void boardShowsTheTeachersNoticesAndHandsANewPostOn() {
        // User 2 is the teacher, whose own notice is expected first in the list below.
        signIn(2);
        ActivityNoticeBoard board = Robolectric.buildActivity(ActivityNoticeBoard.class, new Intent(app(), ActivityNoticeBoard.class)).setup().get();
        // Notices arrive asynchronously after setup, so the board is polled for the older notice
        // before the full layout is matched.
        idleUntil(() -> screenText(board).contains("The institute is closed on Friday."));
        // newest first, under the write-post card; the sender and whom it went to head each notice
        assertTrue(screenText(board).matches("(?s).*Latest notices\\nTarun TeacherTo noticeSita StudentAnd1OthersNotice sent to\\n.+\\nBring your geometry box tomorrow\\.\\n"
                + "Asha AdminTo noticeNotice everyoneNotice sent to\\n.+\\nThe institute is closed on Friday\\.\\n.*"));
        // A prefix is enough because the header's sender and recipient texts run together on
        // screen; the extra holds the two recipients summarised as "Sita Student And1Others".
        clickText(board, "Tarun TeacherTo notice");
        Intent sentTo = shadowOf(board).getNextStartedActivity();
        assertEquals(ActivityNoticeSentTo.class.getName(), sentTo.getComponent().getClassName());
        assertEquals(2, ((List<?>) sentTo.getSerializableExtra("arrayListSentTo")).size());

        ((EditText) board.findViewById(R.id.et_your_post)).setText("Exam on Monday");
        ((CheckBox) board.findViewById(R.id.cb_sms)).setChecked(true);
        // The count label reacts to the SMS box, so it is read only after setChecked.
        assertEquals("Sms count1", ((TextView) board.findViewById(R.id.tv_sms_count)).getText().toString());
        // Sending does not post anything here; it hands the message to ActivityAddUser, and every
        // flag travels as the string "true" or "false", which is why getStringExtra is used.
        board.findViewById(R.id.tv_send_notice).performClick();
        Intent post = shadowOf(board).getNextStartedActivity();
        assertEquals(ActivityAddUser.class.getName(), post.getComponent().getClassName());
        assertEquals("notice", post.getStringExtra("fromWhere"));
        assertEquals("Exam on Monday", post.getStringExtra("notice_message"));
        assertEquals("true", post.getStringExtra("sendSMS"));
        assertEquals("false", post.getStringExtra("fromHomepage"));
    }

    @Test
    public void boardWithAnEndedSessionSignsOut() {
        signIn(3);
        // Ending user 3's sessions in the store plus the logged-out flag makes the next screen
        // open as a dead session.
        backend.store.endSessions(3.0);
        Utility.setIs_logged_out();
        Robolectric.buildActivity(ActivityNoticeBoard.class, new Intent(app(), ActivityNoticeBoard.class)).setup();
        // The only check is that opening the board wipes every stored preference.
        idleUntil(() -> prefs().getAll().isEmpty());
    }

    @Test
    public void postToEveryoneNeedsABatchTypeThenStoresTheNoticeAndItsSms() {
        // User 1 is the admin, who posts to everyone from the add-user screen in notice mode.
        signIn(1);
        ActivityAddUser a = Robolectric.buildActivity(ActivityAddUser.class, new Intent(app(), ActivityAddUser.class).putExtra("fromWhere", "notice")
                .putExtra("fromHomepage", "true").putExtra("sendSMS", "true").putExtra("notice_message", "Exam on Monday")).setup().get();
        a.findViewById(R.id.tv_notice_everyone).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_positive).performClick();
        // Confirming before a batch type is chosen shows the error and stores nothing; the notices
        // table keeps its two seeded rows.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_error).getVisibility());
        assertEquals(2, backend.store.table("notices").size());

        // Picking the paid type makes the second confirm succeed.
        dialog.findViewById(R.id.tv_paid).performClick();
        dialog.findViewById(R.id.tv_positive).performClick();
        idleUntil(() -> "Notice sent with SMS.".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> notice = backend.store.one("notices", "notice_text", "Exam on Monday");
        assertEquals("active", notice.get("user_type"));
        // Recipient ids come back as doubles, so three recipients give the list 2.0, 3.0, 4.0 and,
        // below, one SMS row each, three in all.
        assertEquals(List.of(2.0, 3.0, 4.0), notice.get("recipients"));
        assertEquals(3, backend.store.table("sms").size());
        assertEquals(ActivityNoticeBoard.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginAlertSignsThisDeviceOutOnlyWhenTheSignInWasElsewhere() {
        signIn(2);
        // The token saved by signIn identifies this device's session.
        String mine = prefs().getString("token", null);
        MyFirebaseMessagingService fcm = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        NotificationManager nm = app().getSystemService(NotificationManager.class);
        // An alert carrying this device's own token is still shown, and its tap opens the home
        // screen.
        fcm.onMessageReceived(loginAlert(mine));
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Login Alert", shadowOf(shown).getContentTitle());
        assertEquals(ActivityHomePage.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        // Idling first lets any queued sign-out run, so an unchanged token proves nothing was
        // cleared.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(mine, prefs().getString("token", null));

        // A second session for the same user yields a different token, standing for a sign-in on
        // another device.
        String other = backend.store.newSession(2.0);
        fcm.onMessageReceived(loginAlert(other));
        idleUntil(() -> prefs().getAll().isEmpty());
        assertEquals(ActivityLoginByNumber.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        // The store drops this device's session but keeps the new one, keyed to user "2.0".
        assertNull(backend.store.session(mine));
        assertEquals("2.0", backend.store.session(other));
    }

    @Test
    public void sentToListShowsTheRecipientsAndFiltersThemByName() {
        signIn(2);
        // Each entry is wrapped in HashMap and the list in ArrayList so the extra is Serializable.
        ArrayList<Map> sentTo = new ArrayList<>(List.of(new HashMap<>(Map.of("name", "Sita Student")), new HashMap<>(Map.of("name", "Pawan Parent"))));
        ActivityNoticeSentTo a = Robolectric.buildActivity(ActivityNoticeSentTo.class,
                new Intent(app(), ActivityNoticeSentTo.class).putExtra("arrayListSentTo", sentTo)).setup().get();
        assertTrue(screenText(a).contains("Sita Student\nPawan Parent"));
        ((EditText) a.findViewById(R.id.et_search)).setText("PAW");
        idleUntil(() -> !screenText(a).contains("Sita Student"));
        assertTrue(screenText(a).contains("Pawan Parent"));
    }

    @Test
    public void reminderLoopRemindsOnlyWhileTheAppIsInTheBackground() {
        NotificationManager nm = app().getSystemService(NotificationManager.class);
        // The process is reported as foreground before the loop starts, so its first tick must
        // stay silent.
        setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        ServiceController<PendingFormNotificationBuilder> loop = Robolectric.buildService(PendingFormNotificationBuilder.class,
                new Intent(app(), PendingFormNotificationBuilder.class).putExtra("INTENT_KEY", "1")).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        // Ten idle minutes pass with no notification.
        assertEquals(0, shadowOf(nm).size());

        // the receiver restarts the loop; the next delay is two hours, and now the app is in the background
        setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        new NotificationBroadcastReceiver().onReceive(app(), new Intent());
        // The restart keeps INTENT_KEY "1", the value the loop was first started with.
        Intent restart = shadowOf(app()).getNextStartedService();
        assertEquals("1", restart.getStringExtra("INTENT_KEY"));
        // The same controller is reused, so the restart reaches the existing service as start id
        // 2.
        loop.withIntent(restart).startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(119));
        assertEquals(0, shadowOf(nm).size());
        // Nothing is shown at 119 minutes and one reminder appears at 120, matching the two-hour
        // delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        Notification reminder = shadowOf(nm).getAllNotifications().get(0);
        assertEquals(app().getString(R.string.pending_form_reminder), shadowOf(reminder).getContentText());
        assertEquals(NotificationBroadcastReceiver.class.getName(),
                shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
        // Tapping the reminder broadcasts to NotificationBroadcastReceiver rather than opening a
        // screen, and that receiver starts the loop again as shown above.
        assertFalse(shadowOf(reminder.contentIntent).isActivityIntent());
    }

    /** An alert as FCM delivers a notification message with data (gcm.n.* is the notification part). */
    private static RemoteMessage loginAlert(String token) {
        // Title and body are repeated as plain data keys, the same keys a data-only push carries
        // in aPushWithDataOnlyIsShown.
        return new RemoteMessage.Builder("x").addData("gcm.n.e", "1").addData("gcm.n.title", "Login Alert")
                .addData("notification_type", "login_notification").addData("token", token)
                .addData("title", "Login Alert").addData("body", "You have been logged in from a new device.").build();
    }

    /**
     * Searches the view tree breadth first from the decor view and clicks the first TextView whose
     * text starts with the prefix, so a shallower match wins over a deeper one.
     */
    private static void clickText(android.app.Activity a, String prefix) {
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>(List.of(a.getWindow().getDecorView()));
        while (!views.isEmpty()) {
            View v = views.poll();
            if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(prefix)) {
                v.performClick();
                return;
            }
            if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) views.add(((android.view.ViewGroup) v).getChildAt(i));
            }
        }
        // Reaching this point means no TextView matched, so the test fails instead of clicking
        // nothing.
        throw new AssertionError("no text " + prefix);
    }

    /**
     * Replaces the shadow's process list with a single entry for this process id, so any
     * importance lookup for this process returns the given value.
     */
    private static void setImportance(int importance) {
        ActivityManager.RunningAppProcessInfo me = new ActivityManager.RunningAppProcessInfo();
        me.pid = Process.myPid();
        me.importance = importance;
        shadowOf(app().getSystemService(ActivityManager.class)).setProcesses(List.of(me));
    }

    // opening the admission form from a student's home starts the "form not complete" reminder loop; staff have no form
    @Test
    public void aStudentOpeningTheAdmissionFormStartsTheReminderLoop() {
        signIn(1);
        ActivityHomePage admin = Robolectric.buildActivity(ActivityHomePage.class, new Intent().putExtra("fromWhere", "chat")).setup().get();
        // Signed in as user 1, the admin, the home screen hides the form button.
        assertEquals(View.GONE, admin.findViewById(R.id.extended_fab).getVisibility());
        // Signing in again as user 3 within the same test switches to a student, whose home shows
        // the button.
        signIn(3);
        ActivityHomePage home = Robolectric.buildActivity(ActivityHomePage.class, new Intent().putExtra("fromWhere", "chat")).setup().get();
        home.findViewById(R.id.extended_fab).performClick();
        Intent loop = shadowOf(app()).getNextStartedService();
        assertEquals(PendingFormNotificationBuilder.class.getName(), loop.getComponent().getClassName());
        // The started service carries the same INTENT_KEY "1" that the reminder test relies on.
        assertEquals("1", loop.getStringExtra("INTENT_KEY"));
    }

    // tapping a pushed notification opens the home
    @Test
    public void tappingAPushedNoticeOpensTheHome() {
        signIn(3);
        MyFirebaseMessagingService fcm = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        fcm.onMessageReceived(new RemoteMessage.Builder("x").addData("gcm.n.e", "1").addData("gcm.n.title", "Notice")
                .addData("notification_type", "notice").addData("title", "Notice").addData("body", "Exam on Monday").build());
        // The content intent of the shown notification is replayed as the launch intent of the
        // home screen.
        Notification shown = shadowOf(app().getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        ActivityHomePage home = Robolectric.buildActivity(ActivityHomePage.class, shadowOf(shown.contentIntent).getSavedIntent()).setup().get();
        // Home content loads asynchronously, so the test waits for a name to appear.
        idleUntil(() -> screenText(home).contains("Sita"));
    }

    // a push with data only (no notification part) is shown as well
    @Test
    public void aPushWithDataOnlyIsShown() {
        signIn(3);
        // No gcm.n keys are added, so the message has no notification part and must still produce
        // a notification from its data keys.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage.Builder("x")
                .addData("notification_type", "notice").addData("title", "Notice").addData("body", "Exam on Monday").build());
        Notification shown = shadowOf(app().getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("Exam on Monday", shadowOf(shown).getContentText());
    }

    // a teacher's sign-in on a second device logs this one out
    @Test
    public void aTeachersSignInOnAnotherDeviceLogsThisOneOut() throws Exception {
        signIn(2);
        String mine = prefs().getString("token", null);
        // A real login call through the API client against the fake backend creates the second
        // session and returns its token.
        Map<?, ?> other = new com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient().getApiService(app())
                .logInUser("tarun", "teach123", app().getString(R.string.client_id)).execute().body().getResult();
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(loginAlert((String) other.get("token")));
        idleUntil(() -> prefs().getAll().isEmpty());
        assertEquals(ActivityLoginByNumber.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertNull(backend.store.session(mine));
        // After the alert, only the newer session remains, still mapped to user "2.0".
        assertEquals("2.0", backend.store.session((String) other.get("token")));
    }
}
