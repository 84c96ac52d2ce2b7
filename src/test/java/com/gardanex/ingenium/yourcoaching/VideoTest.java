/*
 * Drives the app's video library and live-class screens end to end under Robolectric, acting as
 * user 2, the teacher, or user 3, the student, and checking both what each screen shows and what
 * lands in the backend's in-memory tables. Each test builds activities by hand, clicks views,
 * reads the Intent a screen starts next and feeds it into the next activity, so a chain of screens
 * is walked one step at a time. The helpers row, firstRow and tab wait with idleUntil until
 * asynchronous loads have bound rows, and schedule fills the scheduling form's date and time
 * dialogs. Ids are compared as 3.0 and 1.0 because the store keeps numbers as doubles.
 */
package com.gardanex.ingenium.yourcoaching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityBBBStream;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityStartLiveStream;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityVideoAnalysis;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.PlayYouTubeVideoLiveStream;
import com.gardanex.ingenium.yourcoaching.Activity.Student.ActivityVideoStudent;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityLiveClassRecording;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityLiveClassSchedule;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivitySelectBatchLiveClass;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityUploadVideo;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityVideoTeacher;
import com.gardanex.ingenium.yourcoaching.Helper.Socket1;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import android.Manifest;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityHomePage;

/**
 * Several tests switch users with a second signIn, so that one user's action is checked from the
 * other user's screen against the same store.
 */
public class VideoTest extends ScreenTestBase {

    /** The first row of the list once it shows a row. */
    private static RecyclerView.ViewHolder firstRow(Activity a, int list) {
        // Finds the list by id and hands it to row with position 0, so it returns only once at
        // least one item is bound; tests also use it just as a wait before reading screenText.
        return row(a.findViewById(list), 0);
    }

    /** A row of the list, scrolled to once the list has it. */
    private static RecyclerView.ViewHolder row(RecyclerView rv, int position) {
        // The adapter can still be null or empty while the screen loads, so both checks are
        // needed; for position 1 this waits until there are at least two items.
        idleUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > position);
        // A holder exists only for laid-out positions, so scrolling first lets a row beyond the
        // visible area be found, and the second wait covers the layout pass that follows the
        // scroll.
        rv.scrollToPosition(position);
        idleUntil(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void studentWatchesAVideoOfHisBatchAndTheTeacherSeesItInTheAnalysis() {
        signIn(3);
        // The library is opened the way the student's home card opens it, with fromWhere set to
        // video.
        Intent open = new Intent(app(), ActivityVideoStudent.class).putExtra("fromWhere", "video");
        ActivityVideoStudent library = Robolectric.buildActivity(ActivityVideoStudent.class, open).setup().get();
        // Tapping the row's container starts the player with the video's id and key as extras and
        // records a view in the background, which is why the view table is polled rather than read
        // at once.
        firstRow(library, R.id.rv_video).itemView.findViewById(R.id.ll_object).performClick();
        Intent play = shadowOf(library).getNextStartedActivity();
        assertEquals(PlayYouTubeVideoLiveStream.class.getName(), play.getComponent().getClassName());
        assertEquals("M7lc1UVf-VE", play.getStringExtra("videoId"));
        assertEquals("stand-in-youtube-data-key", play.getStringExtra("KEY"));
        idleUntil(() -> !backend.store.table("video_views").isEmpty());
        // The viewer is stored as 3.0, the signed-in student's id as a double.
        assertEquals(3.0, backend.store.table("video_views").get(0).get("client_user_id"));

        signIn(2);
        ActivityVideoTeacher teacher = Robolectric.buildActivity(ActivityVideoTeacher.class).setup().get();
        // The teacher's row has a view-analysis link; its Intent names the video by database id as
        // the string 1.0, since the id is a double.
        firstRow(teacher, R.id.rv_video).itemView.findViewById(R.id.tv_view_analysis).performClick();
        Intent analysis = shadowOf(teacher).getNextStartedActivity();
        assertEquals("1.0", analysis.getStringExtra("video_id_database"));
        ActivityVideoAnalysis a = Robolectric.buildActivity(ActivityVideoAnalysis.class, analysis).setup().get();
        // Waiting for the first student row makes sure the analysis list has loaded before its
        // text is searched; the assert message prints the whole screen text on failure.
        firstRow(a, R.id.rv_students);
        assertTrue(screenText(a), screenText(a).contains("Sita Student\n"));
        assertTrue(screenText(a), screenText(a).contains("Watched\n"));
    }

    @Test
    public void teacherPlaysWithoutBeingCountedAndDeletesAVideo() {
        signIn(2);
        ActivityVideoTeacher teacher = Robolectric.buildActivity(ActivityVideoTeacher.class).setup().get();
        RecyclerView.ViewHolder row = firstRow(teacher, R.id.rv_video);
        assertTrue(screenText(teacher).contains("Algebra basics"));
        // For the teacher a tap still starts the player with the same video id.
        row.itemView.findViewById(R.id.ll_object).performClick();
        assertEquals("M7lc1UVf-VE", shadowOf(teacher).getNextStartedActivity().getStringExtra("videoId"));
        // The long press opens an AlertDialog whose positive button sends the delete; the toast is
        // awaited because the request completes asynchronously.
        row.itemView.findViewById(R.id.ll_object).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> "Video deleted".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(backend.store.table("videos").isEmpty());
        assertTrue(backend.store.table("video_views").isEmpty());
    }

    @Test
    public void teacherUploadsAYoutubeLinkForABatchAndTheLibraryShowsIt() {
        signIn(2);
        // The library is opened before the upload screen so the test can check that a finished
        // upload closes it and starts a fresh one.
        ActivityVideoTeacher library = Robolectric.buildActivity(ActivityVideoTeacher.class).setup().get();
        Intent open = new Intent(app(), ActivityUploadVideo.class).putExtra("fromWhere", "ActivityVideoStudent");
        ActivityUploadVideo upload = Robolectric.buildActivity(ActivityUploadVideo.class, open).setup().get();
        LinearLayout batches = upload.findViewById(R.id.ll_batches);
        // One checkbox is added per batch after a load; the teacher has one batch here, so the
        // wait is for a single child.
        idleUntil(() -> batches.getChildCount() == 1);
        // With both fields empty the click stops at the link check, so the link is validated
        // first.
        upload.findViewById(R.id.tv_upload).performClick();
        assertEquals("Enter the YouTube link of the video", ShadowToast.getTextOfLatestToast());
        ((EditText) upload.findViewById(R.id.et_video_link)).setText("https://www.youtube.com/watch?v=aqz-KE-bpKQ&t=3");
        ((EditText) upload.findViewById(R.id.et_video_name)).setText("Light and shadows");
        // The link carries a trailing time parameter; with link and name filled the click now
        // stops at the batch check, and nothing is stored, so videos still holds only its one
        // earlier row.
        upload.findViewById(R.id.tv_upload).performClick();
        assertEquals("Select at least one batch", ShadowToast.getTextOfLatestToast());
        assertEquals(1, backend.store.table("videos").size());
        ((CheckBox) batches.getChildAt(0)).setChecked(true);
        // Ticking the only checkbox lets the upload go through; the screen finishes once the
        // backend has stored the video, hence the wait on isFinishing.
        upload.findViewById(R.id.tv_upload).performClick();
        idleUntil(upload::isFinishing);
        // Only the video id is stored: from the watch link the value of v is kept and the t
        // parameter dropped, so the row is found by aqz-KE-bpKQ.
        Map<String, Object> video = backend.store.one("videos", "video_link", "aqz-KE-bpKQ");
        assertEquals("Light and shadows", video.get("video_name"));
        // The chosen batch is saved as a list of double ids, here batch 1.
        assertEquals(List.of(1.0), video.get("batch_array"));
        assertTrue(library.isFinishing());
        // The upload replaces the old library: that one was finished and a new teacher library was
        // started.
        assertEquals(ActivityVideoTeacher.class.getName(), shadowOf(upload).getNextStartedActivity().getComponent().getClassName());
        signIn(3);
        ActivityVideoStudent student = Robolectric.buildActivity(ActivityVideoStudent.class).setup().get();
        firstRow(student, R.id.rv_video);
        // The student, a member of batch 1, sees the new video as the first row right under the
        // Videos title.
        assertTrue(screenText(student).startsWith("Videos\nLight and shadows\n"));
    }

    @Test
    public void aStudentSeesOnlyHisBatchesVideosAndAnExpiredSessionSignsOut() {
        // Removing every batch_users row of user 3 leaves the student in no batch; the id is
        // compared as a Double because an Integer 3 would never equal the stored 3.0.
        backend.store.table("batch_users").removeIf(m -> Double.valueOf(3).equals(m.get("client_user_id")));
        signIn(3);
        Utility.setIs_logged_out();
        ActivityVideoStudent student = Robolectric.buildActivity(ActivityVideoStudent.class).setup().get();
        // With no batch there are no videos, so the empty-list message becomes visible.
        idleUntil(() -> student.findViewById(R.id.tv_no_videos).isShown());
        // Replacing the saved token makes the next request fail as an expired session.
        prefs().edit().putString("token", "expired").commit();
        ActivityVideoStudent again = Robolectric.buildActivity(ActivityVideoStudent.class).setup().get();
        // The sign-out happens after a request returns, so the test waits for the started activity
        // before reading it.
        idleUntil(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_MAIN, shadowOf(again).getNextStartedActivity().getAction());
        // The expired session started an ACTION_MAIN intent and removed the token, and no video
        // title reached the screen.
        assertNull(prefs().getString("token", null));
        assertFalse(screenText(again).contains("Algebra"));
    }

    /** An active class of the teacher for batch 1, as the platform's start leaves it. */
    private Map<String, Object> liveClass(String type, Map<String, Object> more) {
        // Times are seconds since the epoch as strings; start and started_at both set to now, with
        // status active, make the row a class in progress.
        String now = String.valueOf(System.currentTimeMillis() / 1000);
        // Map.of gives an immutable map, so it is copied into a HashMap to let putAll add the
        // platform's own fields, which override defaults with the same key.
        Map<String, Object> r = new HashMap<>(Map.of("stream_type", type, "client_client_id", 1.0, "client_user_id", 2.0, "batch_ids", List.of(1.0),
                "topic", "Optics", "frequency", "do_not_repeat", "stream_status", "active", "stream_start_time", now, "started_at", now, "duration", "43200000"));
        r.putAll(more);
        // The store fills the stream_id column and returns the row, which callers read the new id
        // from.
        return backend.store.insert("live_streams", "stream_id", r);
    }

    /** The list of the live classes' tab (Live, Schedule or Others) once it shows rows. */
    private static RecyclerView tab(ActivityStartLiveStream a, String name) {
        // The screen holds three fragments, one per tab, each naming itself in its name1 argument;
        // the wait covers their creation.
        idleUntil(() -> a.getSupportFragmentManager().getFragments().size() == 3);
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (name.equals(f.getArguments().getString("name1"))) {
                RecyclerView rv = f.getView().findViewById(R.id.rv_live_classes);
                // Either an empty list or a bound first row ends the wait, so callers can assert a
                // count of zero as well as read row 0.
                idleUntil(() -> rv.getAdapter().getItemCount() == 0 || rv.findViewHolderForAdapterPosition(0) != null);
                return rv;
            }
        }
        // Reached only when no fragment carries the name, failing with that name as the message.
        throw new AssertionError(name);
    }

    /** Picks the day and 17:30 in the schedule form's date and time dialogs. */
    private static void schedule(ActivityLiveClassSchedule form, LocalDate day) {
        form.findViewById(R.id.tv_date).performClick();
        // Each dialog appears after its click and is read back as the latest dialog; idling lets
        // the dialog show and the picked date apply before the time dialog opens.
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so the month value is lowered by one: a day in March
        // is set as month 2.
        date.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.tv_time).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Half past five in 24-hour form; the listing later shows it as 05:30 PM.
        time.updateTime(17, 30);
        time.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ActivityStartLiveStream liveClasses(String fromWhere) {
        // The role goes in fromWhere, teacher or student, and the tabs list different rows for
        // each.
        return Robolectric.buildActivity(ActivityStartLiveStream.class, new Intent(app(), ActivityStartLiveStream.class).putExtra("fromWhere", fromWhere)).setup().get();
    }

    @Test
    public void teacherGoesLiveOnAlphaForABatchThenEndsTheClass() {
        signIn(2);
        // the institute's platforms, as the home screen keeps them
        prefs().edit().putString("alpha", "true").putString("beta", "true").putString("zoom", "false").putString("meet", "false").commit();
        // With alpha and beta on and zoom and meet off, the Live tab lists two platforms, Alpha
        // first.
        ActivityStartLiveStream home = liveClasses("teacher");
        RecyclerView live = tab(home, "Live");
        assertEquals(2, live.getAdapter().getItemCount());
        assertTrue(screenText(home).contains("Alpha Live"));
        // The Alpha card starts the batch picker with the platform id jitsi.
        live.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cv_live_platform).performClick();
        Intent select = shadowOf(home).getNextStartedActivity();
        assertEquals("jitsi", select.getStringExtra("id"));
        ActivitySelectBatchLiveClass batches = Robolectric.buildActivity(ActivitySelectBatchLiveClass.class, select).setup().get();
        // Next with no batch ticked only shows a toast.
        batches.findViewById(R.id.tv_next).performClick();
        assertEquals("Select at least one batch", ShadowToast.getTextOfLatestToast());
        LinearLayout ll = batches.findViewById(R.id.ll_batches);
        idleUntil(() -> ll.getChildCount() == 1);
        ((CheckBox) ll.getChildAt(0)).setChecked(true);
        batches.findViewById(R.id.tv_next).performClick();
        Intent schedule = shadowOf(batches).getNextStartedActivity();
        // The chosen ids reach the form as a text list, here [1.0].
        assertEquals("[1.0]", schedule.getStringExtra("id_array"));
        ActivityLiveClassSchedule start = Robolectric.buildActivity(ActivityLiveClassSchedule.class, schedule).setup().get();
        // Going live at once stores the stream and then starts the meeting screen, so the test
        // waits for the started Intent.
        start.findViewById(R.id.go_live_now).performClick();
        idleUntil(() -> shadowOf(start).peekNextStartedActivity() != null);
        Intent room = shadowOf(start).getNextStartedActivity();
        Map<String, Object> stream = backend.store.table("live_streams").get(0);
        // The meeting URL is the Jitsi room named by the stored stream_link, followed by the
        // teacher's display name and config flags turning off kicking, deep linking and the
        // prejoin page.
        assertEquals("https://meet.jit.si/" + stream.get("stream_link") + "#userInfo.displayName=\"Tarun Teacher\"&config.remoteVideoMenu.disableKick=true"
                + "&config.disableDeepLinking=true&config.prejoinPageEnabled=false", room.getStringExtra("serverUrl"));
        // Starting the class closes both the form and the batch picker.
        assertTrue(start.isFinishing() && batches.isFinishing());
        ActivityBBBStream web = Robolectric.buildActivity(ActivityBBBStream.class, room).setup().get();
        // The web screen loads the received serverUrl unchanged into its WebView.
        assertEquals(room.getStringExtra("serverUrl"), shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());

        ActivityStartLiveStream again = liveClasses("teacher");
        // Reopening the screen while the class is active shows a rejoin card naming the teacher
        // and the batch.
        idleUntil(() -> again.findViewById(R.id.cv_rejoin).isShown());
        assertTrue(screenText(again).contains("by Tarun Teacher\nwith Class 10 Morning\n"));
        again.findViewById(R.id.iv_delete).performClick();
        idleUntil(() -> "Live stream deleted.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(backend.store.table("live_streams").isEmpty());
        // After the delete the Live tab is still found and its list still binds.
        tab(again, "Live");
    }

    @Test
    public void teacherSchedulesABetaClassItIsListedAndDeleted() {
        signIn(2);
        // As in the later scheduling test, the batch step is built before the form.
        Robolectric.buildActivity(ActivitySelectBatchLiveClass.class, new Intent().putExtra("id", "big_blue_button")).setup();
        Intent open = new Intent(app(), ActivityLiveClassSchedule.class).putExtra("id", "big_blue_button").putExtra("id_array", "[1.0]");
        ActivityLiveClassSchedule form = Robolectric.buildActivity(ActivityLiveClassSchedule.class, open).setup().get();
        form.findViewById(R.id.schedule_button1).performClick();
        // A schedule click with no topic and no date shows both error labels.
        form.findViewById(R.id.tv_schedule).performClick();
        assertTrue(form.findViewById(R.id.tv_error_topic).isShown() && form.findViewById(R.id.tv_error_date).isShown());
        ((EditText) form.findViewById(R.id.et_topic)).setText("Optics revision");
        LocalDate day = LocalDate.now().plusDays(3);
        schedule(form, day);
        form.findViewById(R.id.tv_schedule).performClick();
        // The stream row appears asynchronously after the second click.
        idleUntil(() -> !backend.store.table("live_streams").isEmpty());
        Map<String, Object> stream = backend.store.table("live_streams").get(0);
        assertEquals("scheduled", stream.get("stream_status"));
        // The start time is the chosen day at 17:30 in the system default zone, converted to epoch
        // seconds and stored as a string.
        assertEquals(String.valueOf(day.atTime(17, 30).atZone(ZoneId.systemDefault()).toEpochSecond()), stream.get("stream_start_time"));

        ActivityStartLiveStream home = liveClasses("teacher");
        RecyclerView scheduled = tab(home, "Schedule");
        // The Schedule tab holds only this class; its row shows the topic followed by Starts @.
        assertEquals(1, scheduled.getAdapter().getItemCount());
        assertTrue(screenText(home).contains("Optics revision\nStarts @ "));
        scheduled.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_delete).performClick();
        // The delete icon opens a confirmation dialog, and its tv_assign view confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_assign).performClick();
        idleUntil(() -> backend.store.table("live_streams").isEmpty());
    }

    @Test
    public void studentAttendsZoomAndBetaClassesAndTheTeacherSeesWhoJoined() throws Exception {
        // Two active classes for batch 1: a Zoom one with meeting id and password, and a
        // BigBlueButton one with its server URL.
        Map<String, Object> zoom = liveClass("zoom", Map.of("meeting_id", "8123456789", "password", "xyz"));
        liveClass("big_blue_button", Map.of("meeting_url", "https://bbb.ingenium.example/"));
        signIn(3);
        ActivityStartLiveStream home = liveClasses("student");
        // The student's Live tab is empty, and both classes are listed under Others in insertion
        // order, Zoom first.
        assertEquals(0, tab(home, "Live").getAdapter().getItemCount());
        RecyclerView others = tab(home, "Others");
        assertEquals(2, others.getAdapter().getItemCount());
        row(others, 0).itemView.findViewById(R.id.tv_start_now).performClick();
        // The Zoom row opens a view Intent whose data is the join link with the meeting id in the
        // path and the password as pwd.
        assertEquals("https://zoom.us/j/8123456789?pwd=xyz", shadowOf(home).getNextStartedActivity().getDataString());
        row(others, 1).itemView.findViewById(R.id.tv_start_now).performClick();
        // The BigBlueButton row builds its link after a backend call, so the test waits for the
        // Intent.
        idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        String url = shadowOf(home).getNextStartedActivity().getStringExtra("serverUrl");
        Map<String, Object> bbb = backend.store.table("live_streams").get(1);
        // The query carries the student's full name encoded with %20, the stored meeting_id, the
        // user id as the double 3.0 and the stored attendee_password, in this order.
        String query = "fullName=Sita%20Student&meetingID=" + bbb.get("meeting_id") + "&userID=3.0&password=" + bbb.get("attendee_password")
                + "&allowStartStopRecording=true&redirect=true";
        // The checksum is the SHA-1 of the call name join, the query and the shared secret, taken
        // as ISO-8859-1 bytes.
        byte[] sha = MessageDigest.getInstance("SHA-1").digest(("join" + query + "stand-in-bbb-secret").getBytes("ISO-8859-1"));
        // BigInteger with signum 1 reads the digest as a positive number, and %040x pads it to 40
        // hex digits, so a digest whose first byte is zero still gives 40 characters, not 38.
        assertEquals("https://bbb.ingenium.example/bigbluebutton/api/join?" + query + "&checksum=" + String.format("%040x", new BigInteger(1, sha)), url);

        signIn(2);
        // Joining writes an attendance row in the background; waiting for it keeps the analysis
        // from loading before it exists.
        idleUntil(() -> !backend.store.table("live_attendance").isEmpty());
        Intent open = new Intent(app(), ActivityVideoAnalysis.class).putExtra("type", "live classes")
                .putExtra("stream_id", String.valueOf(zoom.get("stream_id"))).putExtra("stream_type", "zoom");
        ActivityVideoAnalysis a = Robolectric.buildActivity(ActivityVideoAnalysis.class, open).setup().get();
        firstRow(a, R.id.rv_students);
        // The Zoom class's analysis lists the student with the joined state.
        assertTrue(screenText(a), screenText(a).contains("Sita Student\nP\nStatus\n1.0\nJoined\n"));
    }

    @Test
    public void aYoutubeClassShowsItsChatAndNewCommentsArriveOverTheSocket() {
        // A YouTube class whose meeting_id is the video id, plus one earlier teacher comment
        // stored before the student opens the player.
        Map<String, Object> stream = liveClass("youtube", Map.of("meeting_id", "M7lc1UVf-VE"));
        String id = String.valueOf(stream.get("stream_id"));
        backend.store.insert("live_comments", "comment_id", new HashMap<>(Map.of("stream_id", stream.get("stream_id"), "client_user_id", 2.0,
                "first_name", "Tarun", "last_name", "Teacher", "profile_image", "", "chat_text", "Welcome all", "created_at", "1767225600")));
        signIn(3);
        // The player is opened directly with the class id and chat allowed.
        Intent open = new Intent(app(), PlayYouTubeVideoLiveStream.class).putExtra("videoId", "M7lc1UVf-VE").putExtra("stream_id", id).putExtra("chat_allowed", "true");
        PlayYouTubeVideoLiveStream player = Robolectric.buildActivity(PlayYouTubeVideoLiveStream.class, open).setup().get();
        // Waiting for the first chat row makes sure the stored comment has loaded.
        firstRow(player, R.id.rvChat);
        assertTrue(screenText(player).contains("Welcome all\n"));
        // Send with an empty message only shows a toast.
        player.findViewById(R.id.ivSend).performClick();
        assertEquals("Add a comment", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes clicks again once the looper ran
        ((EditText) player.findViewById(R.id.etMsg)).setText("Is this on the test?");
        // Socket1's shared socket must be connected before a comment can go over it.
        idleUntil(() -> Socket1.getInstance().connected());
        sleep(500); // once connected, the screen joins the class's room; its comments come from then on
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing toasts lets the check below see only a toast from this click.
        ShadowToast.reset();
        player.findViewById(R.id.ivSend).performClick();
        // If the room join has not finished, the send reports a connection attempt; one more wait
        // and click follows.
        if ("Trying to connect to socket".equals(ShadowToast.getTextOfLatestToast())) {
            sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            player.findViewById(R.id.ivSend).performClick();
        }
        RecyclerView chat = player.findViewById(R.id.rvChat);
        // The chat then holds the stored comment plus the new one, delivered back over the socket.
        idleUntil(() -> chat.getAdapter().getItemCount() == 2);
        // the student's own comment, on the right
        TextView mine = row(chat, 1).itemView.findViewById(R.id.chat_right_msg_text_view);
        assertEquals("Is this on the test?", mine.getText().toString());
        // The backend stored the comment under the student's id 3.0.
        assertEquals(3.0, backend.store.one("live_comments", "chat_text", "Is this on the test?").get("client_user_id"));
    }

    private static void sleep(long ms) {
        try {
            // An interrupt is rethrown as AssertionError, so the tests need not declare
            // InterruptedException.
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void teacherRenamesAndHidesARecordingStudentsThenDoNotSeeIt() {
        signIn(2);
        // Category 4 is the one the study bin test finds under the name Live Class Recordings.
        Intent open = new Intent(app(), ActivityLiveClassRecording.class).putExtra("category_id", "4").putExtra("category_name", "Live Class Recordings");
        ActivityLiveClassRecording rec = Robolectric.buildActivity(ActivityLiveClassRecording.class, open).setup().get();
        // Each file row holds a nested list of recordings, and the first of those is read with row
        // on the inner list.
        RecyclerView.ViewHolder row = firstRow(rec, R.id.rvFileList);
        assertTrue(screenText(rec), screenText(rec).contains("Recorded by: Tarun Teacher\n"));
        assertTrue(screenText(rec).contains("1 Recordings available\n"));
        row(row.itemView.findViewById(R.id.rvRecordingList), 0).itemView.findViewById(R.id.tv_watch).performClick();
        Intent watch = shadowOf(rec).getNextStartedActivity();
        // Watching a recording passes its playback URL on as serverUrl.
        assertEquals("https://bbb.ingenium.example/playback/presentation/2.3/meeting-1", watch.getStringExtra("serverUrl"));
        row.itemView.findViewById(R.id.ivMenu).performClick();
        // The row menu's rename and active/inactive items are found on the activity's own view
        // tree.
        rec.findViewById(R.id.ll_rename).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.et_your_post)).setText("Optics, part 1");
        rename.findViewById(R.id.tv_send_notice).performClick();
        // The rename applies after the backend answers, shown by the toast and the new name on
        // screen.
        idleUntil(() -> "Name Changed".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screenText(rec).contains("Optics, part 1\n"));
        row.itemView.findViewById(R.id.ivMenu).performClick();
        // Hiding asks for confirmation, after which the stored status becomes inactive.
        rec.findViewById(R.id.ll_active_inactive).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> "inactive".equals(backend.store.table("live_recordings").get(0).get("status")));

        signIn(3);
        ActivityLiveClassRecording student = Robolectric.buildActivity(ActivityLiveClassRecording.class, open).setup().get();
        idleUntil(() -> !student.findViewById(R.id.pbLoad).isShown());
        // For the student the list gets no adapter once loading ends, as the only recording is
        // inactive.
        assertNull(((RecyclerView) student.findViewById(R.id.rvFileList)).getAdapter());
    }

    private static Intent click(Activity home, int id) {
        // The looper is idled so posted click work runs before the started Intent is read; the
        // result is null if nothing was started.
        home.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void homeCardsOpenTheVideoLibraryUploadAndLiveClasses() {
        signIn(3);
        ActivityHomePage student = Robolectric.buildActivity(ActivityHomePage.class, new Intent().putExtra("fromWhere", "chat")).setup().get();
        Intent library = click(student, R.id.cv_video);
        assertEquals(ActivityVideoStudent.class.getName(), library.getComponent().getClassName());
        // The video card opens the student library with fromWhere video, the same Intent the first
        // test builds.
        assertEquals("video", library.getStringExtra("fromWhere"));

        signIn(2);
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ActivityHomePage teacher = Robolectric.buildActivity(ActivityHomePage.class, new Intent().putExtra("fromWhere", "chat")).setup().get();
        Intent live = click(teacher, R.id.cv_go_live);
        assertEquals(ActivityStartLiveStream.class.getName(), live.getComponent().getClassName());
        // Go live opens the live-classes screen in teacher mode.
        assertEquals("teacher", live.getStringExtra("fromWhere"));
        assertEquals(ActivityUploadVideo.class.getName(), click(teacher, R.id.tv_upload_a_video).getComponent().getClassName());
    }

    // a class scheduled for a time is listed at that time
    @Test
    public void aClassScheduledForHalfPastFiveIsListedAtHalfPastFive() {
        signIn(2);
        Robolectric.buildActivity(ActivitySelectBatchLiveClass.class, new Intent().putExtra("id", "jitsi")).setup(); // the batches' step before the form
        Intent open = new Intent(app(), ActivityLiveClassSchedule.class).putExtra("id", "jitsi").putExtra("id_array", "[1.0]");
        ActivityLiveClassSchedule form = Robolectric.buildActivity(ActivityLiveClassSchedule.class, open).setup().get();
        form.findViewById(R.id.schedule_button1).performClick();
        ((EditText) form.findViewById(R.id.et_topic)).setText("Waves");
        LocalDate day = LocalDate.now().plusDays(1);
        schedule(form, day);
        form.findViewById(R.id.tv_schedule).performClick();
        // The form finishes once the class is stored.
        idleUntil(form::isFinishing);
        ActivityStartLiveStream home = liveClasses("teacher");
        tab(home, "Schedule");
        // The listing shows the time in 12-hour form with AM or PM, then the day as two-digit day,
        // English short month and four-digit year.
        String on = day.format(java.time.format.DateTimeFormatter.ofPattern("dd MMM yyyy", java.util.Locale.ENGLISH));
        assertTrue(screenText(home), screenText(home).contains("Waves\nStarts @ 05:30 PM on " + on + "\n"));
    }

    // the study bin lists the document categories; the recordings' one opens the recordings, where one is renamed
    @Test
    public void theStudyBinLeadsTheTeacherToTheRecordingsWhereHeRenamesOne() {
        signIn(2);
        Intent bin = new Intent(app(), com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityStudyBinCopy.class).putExtra("folder_id", "homepage"); // as the home card opens it
        Activity studyBin = Robolectric.buildActivity(com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityStudyBinCopy.class, bin).setup().get();
        RecyclerView.ViewHolder category = firstRow(studyBin, R.id.rv_recent);
        // The first category is the recordings one, counting one file.
        assertEquals("Live Class Recordings", text(category.itemView, R.id.tvName));
        assertEquals("1 Files", text(category.itemView, R.id.tvDownloadSize));
        category.itemView.performClick();
        Intent open = shadowOf(studyBin).getNextStartedActivity();
        // The category tap passes id 4 to the recordings screen.
        assertEquals("4", open.getStringExtra("category_id"));
        ActivityLiveClassRecording rec = Robolectric.buildActivity(ActivityLiveClassRecording.class, open).setup().get();
        // The category name becomes the recordings screen's title.
        assertEquals("Live Class Recordings", text(rec, R.id.tv_title));
        firstRow(rec, R.id.rvFileList).itemView.findViewById(R.id.ivMenu).performClick();
        rec.findViewById(R.id.ll_rename).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.et_your_post)).setText("Waves, part 2");
        rename.findViewById(R.id.tv_send_notice).performClick();
        // The rename is checked in the stored stream_name, which the backend updates
        // asynchronously.
        idleUntil(() -> "Waves, part 2".equals(backend.store.table("live_recordings").get(0).get("stream_name")));
    }

    // the home keeps the institute's YouTube platform, so the live classes offer it and a teacher starts a YouTube class
    @Test
    public void theHomeKeepsTheYoutubePlatformAndATeacherStartsAYoutubeClass() {
        signIn(2);
        Robolectric.buildActivity(ActivityHomePage.class, new Intent().putExtra("fromWhere", "chat")).setup();
        // Opening the home stores the institute's platforms in preferences; the youtube key
        // appears once that load finishes.
        idleUntil(() -> prefs().contains("youtube"));
        ActivityStartLiveStream home = liveClasses("teacher");
        RecyclerView live = tab(home, "Live");
        // With youtube stored, the Live tab offers three platforms, YouTube at index 2.
        assertEquals(3, live.getAdapter().getItemCount());
        row(live, 2).itemView.findViewById(R.id.cv_live_platform).performClick();
        Intent select = shadowOf(home).getNextStartedActivity();
        assertEquals("youtube", select.getStringExtra("id"));
        ActivitySelectBatchLiveClass batches = Robolectric.buildActivity(ActivitySelectBatchLiveClass.class, select).setup().get();
        LinearLayout ll = batches.findViewById(R.id.ll_batches);
        idleUntil(() -> ll.getChildCount() == 1);
        ((CheckBox) ll.getChildAt(0)).setChecked(true);
        batches.findViewById(R.id.tv_next).performClick();
        ActivityLiveClassSchedule start = Robolectric.buildActivity(ActivityLiveClassSchedule.class, shadowOf(batches).getNextStartedActivity()).setup().get();
        // For YouTube, going live first asks for the video link in a dialog.
        start.findViewById(R.id.go_live_now).performClick();
        Dialog link = ShadowDialog.getLatestDialog();
        ((EditText) link.findViewById(R.id.etMeetingCode)).setText("https://www.youtube.com/watch?v=M7lc1UVf-VE");
        // On submit the class is stored with the id from the link as meeting_id, and the player is
        // started with the new stream id.
        link.findViewById(R.id.tvSubmit).performClick();
        idleUntil(() -> shadowOf(start).peekNextStartedActivity() != null);
        Intent player = shadowOf(start).getNextStartedActivity();
        assertEquals(PlayYouTubeVideoLiveStream.class.getName(), player.getComponent().getClassName());
        Map<String, Object> stream = backend.store.table("live_streams").get(0);
        assertEquals(List.of("youtube", "M7lc1UVf-VE"), List.of(stream.get("stream_type"), stream.get("meeting_id")));
        assertEquals(String.valueOf(stream.get("stream_id")), player.getStringExtra("stream_id"));
    }

    // the home connects the app's socket, so a YouTube class opens without a socket error and its first comment arrives
    @Test
    public void aStudentsFirstCommentInAYoutubeClassArrives() throws Exception {
        java.lang.reflect.Field made = Socket1.class.getDeclaredField("socket"); // no socket left by an earlier test
        made.setAccessible(true);
        io.socket.client.Socket left = (io.socket.client.Socket) made.get(null);
        if (left != null) {
            left.off(); // its screens' disconnect listeners would connect it again
            left.close();
        }
        // With the field null, getInstance builds a new socket, and only the home opened below
        // connects it.
        made.set(null, null);
        liveClass("youtube", Map.of("meeting_id", "M7lc1UVf-VE"));
        signIn(3);
        Robolectric.buildActivity(ActivityHomePage.class, new Intent().putExtra("fromWhere", "chat")).setup();
        idleUntil(() -> Socket1.getInstance().connected());
        ActivityStartLiveStream classes = liveClasses("student");
        // The class is opened from the Others tab as a student would.
        row(tab(classes, "Others"), 0).itemView.findViewById(R.id.tv_start_now).performClick();
        // Toasts are cleared so any toast raised while the player starts, such as a socket error,
        // would fail the null check.
        ShadowToast.reset();
        PlayYouTubeVideoLiveStream player = Robolectric.buildActivity(PlayYouTubeVideoLiveStream.class, shadowOf(classes).getNextStartedActivity()).setup().get();
        assertNull(ShadowToast.getTextOfLatestToast());
        ((EditText) player.findViewById(R.id.etMsg)).setText("Is this on the test?");
        // One send is enough here, with no retry as in the earlier chat test.
        player.findViewById(R.id.ivSend).performClick();
        RecyclerView chat = player.findViewById(R.id.rvChat);
        // No comment was stored beforehand, so the new one is the only row.
        idleUntil(() -> chat.getAdapter().getItemCount() == 1);
        assertEquals("Is this on the test?", ((TextView) row(chat, 0).itemView.findViewById(R.id.chat_right_msg_text_view)).getText().toString());
        assertEquals(3.0, backend.store.one("live_comments", "chat_text", "Is this on the test?").get("client_user_id"));
    }
}
