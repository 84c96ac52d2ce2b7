/*
 * Drives the chat list, group chat, post, group details, file list and story screens end to end
 * under Robolectric. Each test signs a user in, builds each next activity from the intent the
 * previous one started, and waits with idleUntil for screen text or for rows in backend.store,
 * whose tables it also seeds and checks. Some tests also connect a second, real socket.io client
 * as another member to send or receive messages. closeSocket runs after each test, so the static
 * socket that the screens share never carries over.
 */
package com.gardanex.ingenium.yourcoaching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityHomePage;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.AddStoryActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.StoryActivity;
import com.gardanex.ingenium.yourcoaching.Chat.activity.ActivityAllFilesList;
import com.gardanex.ingenium.yourcoaching.Chat.activity.ActivityChatList;
import com.gardanex.ingenium.yourcoaching.Chat.activity.ActivityCreateNewPost;
import com.gardanex.ingenium.yourcoaching.Chat.activity.ActivityGroupChat;
import com.gardanex.ingenium.yourcoaching.Chat.activity.ActivityGroupChatDetails;
import com.gardanex.ingenium.yourcoaching.Chat.activity.ActivityPostDetail;
import com.gardanex.ingenium.yourcoaching.Chat.fragment.FragmentPreviewImage;
import com.gardanex.ingenium.yourcoaching.Helper.Socket1;

import io.socket.client.IO;
import io.socket.client.Socket;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A tall screen, so that whole conversations are laid out. */
@Config(qualifiers = "w480dp-h8000dp")
public class ChatTest extends ScreenTestBase {

    /** The app keeps one socket in statics; each test starts without the last test's. */
    @After
    public void closeSocket() throws Exception {
        // off() with no arguments removes every listener before the socket is closed.
        if (ActivityChatList.socket != null) {
            ActivityChatList.socket.off(); // else the screens' disconnect listeners connect a new socket into the next test
            ActivityChatList.socket.close();
        }
        // Clears both statics that the screens check before they create or reuse a connection.
        ActivityChatList.socket = null;
        ActivityChatList.isSocketConnected = false;
        // Socket1 keeps its own private static; reflection nulls it so the next getInstance builds
        // a fresh socket.
        Field socket = Socket1.class.getDeclaredField("socket");
        socket.setAccessible(true);
        socket.set(null, null);
    }

    /** The chat list, showing the conversations of a signed-in user. */
    private ActivityChatList chatList(int clientUserId) {
        // Signs in as the given user, runs the list through its lifecycle and waits until the
        // conversation "Class 10 Morning" is on screen.
        signIn(clientUserId);
        ActivityChatList list = Robolectric.buildActivity(ActivityChatList.class).setup().get();
        idleUntil(() -> screenText(list).contains("Class 10 Morning"));
        return list;
    }

    /** The group chat as the chat list opens it. */
    private ActivityGroupChat groupChat(ActivityChatList list) {
        // Robolectric records the started intent instead of launching the activity, so the group
        // chat is built here from that intent, extras included.
        click(list.findViewById(R.id.rlMain));
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(ActivityGroupChat.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ActivityGroupChat.class, next).setup().get();
    }

    /**
     * Fails at once if the last started activity is of another class; otherwise it builds that
     * activity from the recorded intent.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Clicks and lets the main looper run (ButterKnife ignores a second click until it has). */
    private static void click(View v) {
        v.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static View storyItem(ActivityChatList list, int position) {
        // Waits until the story RecyclerView has laid out and bound the row at that position.
        idleUntil(() -> ((RecyclerView) list.findViewById(R.id.rv_story)).findViewHolderForAdapterPosition(position) != null);
        return ((RecyclerView) list.findViewById(R.id.rv_story)).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * User 3 sees the last message "Today's board" in the list before opening the chat.
     */
    @Test
    public void chatListOpensTheGroupChatWhereMessagesGoBothWays() throws Exception {
        ActivityChatList list = chatList(3);
        assertTrue(screenText(list).contains("Today's board"));
        ActivityGroupChat chat = groupChat(list);
        Map<String, Object> member = backend.store.where("conversation_users", "client_user_id", "3").get(0);
        // Opening the chat moves user 3's last_read_chat_id in the store to 4.
        idleUntil(() -> ((Number) member.get("last_read_chat_id")).intValue() == 4);
        idleUntil(() -> screenText(chat).contains("Welcome to the Class 10 group"));
        // The heading FragmentAllChats inserts from the conversation's unread count.
        assertTrue(screenText(chat).contains("3 unread messages"));

        ((EditText) chat.findViewById(R.id.etMsg)).setText("When is the test?");
        // The typed text goes out over the socket; the test waits for its chats row and for the
        // list's preview to change.
        click(chat.findViewById(R.id.ivSend));
        idleUntil(() -> !backend.store.where("chats", "text", "When is the test?").isEmpty());
        idleUntil(() -> screenText(list).contains("When is the test?"));

        // A second client connects to the app's socket URL as user 2, announces itself with
        // user-connected and sends into conversation 1.
        Socket teacher = IO.socket(app().getString(R.string.socket_url), new IO.Options()).connect();
        try {
            teacher.emit("user-connected", new JSONObject().put("client_user_id", "2"));
            teacher.emit("sendMessage", new JSONObject().put("sender_id", "2.0").put("text", "Friday at 10").put("type", "message")
                    .put("conversation_id", "1").put("attachments_array", new JSONArray()));
            // The pushed message must show both in the open chat and in the list behind it.
            idleUntil(() -> screenText(chat).contains("Friday at 10"));
            idleUntil(() -> screenText(list).contains("Friday at 10"));
        } finally {
            // Closed in finally so that a failed wait leaves no extra connection behind.
            teacher.close();
        }
    }

    @Test
    public void studentsCanNotWriteOnceStaffTurnMessagesOff() throws Exception {
        // User 2 opens the details through civProfile and turns switchMessage off; the store then
        // holds can_student_message as the string "false".
        ActivityGroupChat chat = groupChat(chatList(2));
        click(chat.findViewById(R.id.civProfile));
        ActivityGroupChatDetails details = next(chat, ActivityGroupChatDetails.class);
        idleUntil(() -> screenText(details).contains("3 participants"));
        ((SwitchCompat) details.findViewById(R.id.switchMessage)).setChecked(false);
        idleUntil(() -> "false".equals(backend.store.one("conversations", "conversation_id", "1").get("can_student_message")));

        // Drops user 2's socket before signing in as user 3, just as between tests.
        closeSocket();
        ActivityGroupChat studentChat = groupChat(chatList(3));
        idleUntil(() -> screenText(studentChat).contains("Welcome to the Class 10 group"));
        // For user 3 the message bar and the new post button are both hidden.
        assertEquals(View.GONE, studentChat.findViewById(R.id.rlMsg).getVisibility());
        assertEquals(View.GONE, studentChat.findViewById(R.id.btnNewPost).getVisibility());
    }

    @Test
    public void aPickedImageOpensInThePreviewBeforeItIsSent() throws Exception {
        ActivityGroupChat chat = groupChat(chatList(2));
        // ivAttachment shows the options panel; tvImage then starts the picker for a result.
        click(chat.findViewById(R.id.ivAttachment));
        assertTrue(chat.findViewById(R.id.tvImage).isShown());
        click(chat.findViewById(R.id.tvImage));
        File picked = new File(app().getCacheDir(), "notes.jpg");
        // Three bytes are enough, as the test only counts the preview's items.
        Files.write(picked.toPath(), new byte[] {1, 2, 3});
        // Answers the started picker with a file URI; the chat copies it and opens
        // FragmentPreviewImage over android.R.id.content.
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));
        idleUntil(() -> chat.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof FragmentPreviewImage);
        RecyclerView images = chat.getSupportFragmentManager().findFragmentById(android.R.id.content).getView().findViewById(R.id.rvImage);
        assertEquals(1, images.getAdapter().getItemCount());
    }

    @Test
    public void aPostOpensWithItsCommentsAndTakesANewOne() {
        // User 3 opens the post "Algebra test on Friday" through its title in rvPost.
        ActivityGroupChat chat = groupChat(chatList(3));
        idleUntil(() -> screenText(chat).contains("Algebra test on Friday"));
        click(chat.findViewById(R.id.rvPost).findViewById(R.id.tvLeftTitle));
        ActivityPostDetail post = next(chat, ActivityPostDetail.class);
        idleUntil(() -> screenText(post).contains("Is chapter 4 included?"));
        assertTrue(screenText(post).contains("Chapters 1 to 3"));

        // An empty comment is refused with a toast; after text is typed, exactly one matching
        // comment row is stored.
        click(post.findViewById(R.id.ivSend));
        assertEquals("Add a comment", ShadowToast.getTextOfLatestToast());
        ((EditText) post.findViewById(R.id.etAddComment)).setText("Thank you");
        click(post.findViewById(R.id.ivSend));
        idleUntil(() -> screenText(post).contains("Thank you"));
        assertEquals(1, backend.store.where("post_comments", "comment_text", "Thank you").size());

        TextView likes = post.findViewById(R.id.tvLikeCount);
        // A first tap likes and a second unlikes: the count goes to 1, then back to 0, and no
        // chat_reactions row is left.
        click(likes);
        idleUntil(() -> likes.getText().toString().equals("1"));
        click(likes);
        idleUntil(() -> likes.getText().toString().equals("0"));
        assertTrue(backend.store.table("chat_reactions").isEmpty());
    }

    @Test
    public void theAuthorDeletesHisPostWhichStaysMarkedDeleted() {
        // User 2, the author, deletes the post; a dialog appears and chat 2 stays in the table
        // with message_status "deleted".
        ActivityGroupChat chat = groupChat(chatList(2));
        idleUntil(() -> screenText(chat).contains("Algebra test on Friday"));
        click(chat.findViewById(R.id.rvPost).findViewById(R.id.tvLeftTitle));
        ActivityPostDetail post = next(chat, ActivityPostDetail.class);
        idleUntil(() -> screenText(post).contains("Chapters 1 to 3"));
        click(post.findViewById(R.id.ivDelete));
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("deleted", backend.store.one("chats", "chat_id", "2").get("message_status"));
    }

    @Test
    public void aTeacherWritesAPostButNotWithoutATitle() {
        ActivityGroupChat chat = groupChat(chatList(2));
        // User 2 sees btnNewPost; Post without a title only toasts, and with a title the screen
        // finishes after storing a chats row of type "post".
        idleUntil(() -> chat.findViewById(R.id.btnNewPost).isShown());
        click(chat.findViewById(R.id.btnNewPost));
        ActivityCreateNewPost create = next(chat, ActivityCreateNewPost.class);
        click(create.findViewById(R.id.btnPost));
        assertEquals("Enter a title", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.etTitle)).setText("Holiday on Monday");
        click(create.findViewById(R.id.btnPost));
        idleUntil(create::isFinishing);
        assertEquals("post", backend.store.one("chats", "title", "Holiday on Monday").get("type"));
    }

    @Test
    public void groupDetailsShowMembersAndOpenAllFiles() {
        // User 3's details list the group's files and members, while the message switch stays
        // hidden for him.
        ActivityGroupChat chat = groupChat(chatList(3));
        click(chat.findViewById(R.id.civProfile));
        ActivityGroupChatDetails details = next(chat, ActivityGroupChatDetails.class);
        idleUntil(() -> screenText(details).contains("syllabus.pdf"));
        assertTrue(screenText(details).contains("Sita Student"));
        assertFalse(details.findViewById(R.id.switchMessage).isShown());
        // ivMoreFile opens the full list of files.
        click(details.findViewById(R.id.ivMoreFile));
        ActivityAllFilesList files = next(details, ActivityAllFilesList.class);
        idleUntil(() -> screenText(files).contains("syllabus.pdf"));
    }

    @Test
    public void anotherUsersStoryOpensAndCountsTheView() throws Exception {
        String video = "http://localhost:18089/files/clip.mp4";
        // Adds a video story by user 2 with duration "0"; the HashMap makes a changeable copy,
        // since a Map.of map cannot be changed.
        backend.store.insert("statuses", "status_id", new HashMap<>(Map.of("client_user_id", 2.0, "client_id", 1.0, "file_url", video,
                "file_type", "video", "duration", "0", "status_text", "", "created_at", "1767243600")));
        // Makes Robolectric's MediaMetadataRetriever report 7000 ms for that video URL.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(video, new HashMap<>()), MediaMetadataRetriever.METADATA_KEY_DURATION, "7000");
        ActivityChatList list = chatList(3);
        idleUntil(() -> screenText(list).contains("Add story"));
        // Position 1 is the other user's story; position 0 is the signed-in user's own, which is
        // opened later to add one.
        click(storyItem(list, 1));
        StoryActivity story = next(list, StoryActivity.class);
        // The first item is the text "Revise formulas tonight"; skip moves on to the video, which
        // shows in the video view with the image view hidden.
        assertTrue(screenText(story).contains("Revise formulas tonight"));
        click(story.findViewById(R.id.skip));
        assertTrue(story.findViewById(R.id.video).isShown());
        assertFalse(story.findViewById(R.id.image).isShown());
        // Both items user 3 has seen are recorded in status_views.
        idleUntil(() -> backend.store.where("status_views", "client_user_id", "3").size() == 2);

        click(storyItem(list, 0));
        AddStoryActivity add = next(list, AddStoryActivity.class);
        // Share without a chosen photo or video only toasts.
        click(add.findViewById(R.id.btnShare));
        assertEquals("Choose a photo or a video", ShadowToast.getTextOfLatestToast());
        // a photo of one's own: uploaded to the S3 stand-in, then stored with its link
        click(add.findViewById(R.id.tvPickImage));
        // photo() supplies a URI of a red image as the picker's result.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(photo("story.jpg", Color.RED)));
        ((EditText) add.findViewById(R.id.etCaption)).setText("Lab day");
        // the upload's settings reach the screen from the stand-in after it opens; until then Share asks to check the network
        idleUntil(() -> {
            // Share is clicked again on every check until pbLoad shows, meaning the upload has
            // started.
            click(add.findViewById(R.id.btnShare));
            return add.findViewById(R.id.pbLoad).getVisibility() == View.VISIBLE;
        });
        // After the screen finishes, the stored status must be an image whose link serves a red
        // picture.
        idleUntil(add::isFinishing);
        Map<String, Object> mine = backend.store.one("statuses", "status_text", "Lab day");
        assertEquals("image", mine.get("file_type"));
        assertEquals("red", colourAt((String) mine.get("file_url")));
    }

    @Test
    public void theOwnerSeesWhoViewedHisStoryAndDeletesIt() {
        // Seeds a view of status 1 by user 3 before the owner opens the list.
        backend.store.table("status_views").add(new HashMap<>(Map.of("status_id", 1.0, "client_user_id", 3.0, "viewed_at", "1767240100")));
        ActivityChatList list = chatList(2);
        idleUntil(() -> screenText(list).contains("My story"));
        // Tapping the owner's own story opens a bottom sheet whose ll_rename row starts the
        // viewer.
        click(storyItem(list, 0));
        click(list.findViewById(R.id.bottom_sheet_story).findViewById(R.id.ll_rename));
        StoryActivity story = next(list, StoryActivity.class);
        idleUntil(() -> screenText(story).contains("Sita"));
        // seen_number counts the one seeded view.
        assertEquals("1", ((TextView) story.findViewById(R.id.seen_number)).getText().toString());
        click(story.findViewById(R.id.story_delete));
        // tv_assign confirms the deletion; the statuses table ends empty and the viewer starts
        // ActivityChatList.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_assign).performClick();
        idleUntil(() -> "Status Deleted".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(backend.store.table("statuses").isEmpty());
        assertEquals(ActivityChatList.class.getName(), shadowOf(story).getNextStartedActivity().getComponent().getClassName());
    }

    // the home's chat card opens the chat list; a message sent there reaches another member and shows its sender
    @Test
    public void theHomesChatCardOpensTheChatListAndAMessageReachesAnotherMember() throws Exception {
        // A thread-safe list, because socket callbacks add to it off the main thread.
        java.util.List<String> received = new java.util.concurrent.CopyOnWriteArrayList<>();
        Socket teacher = IO.socket(app().getString(R.string.socket_url), new IO.Options()).connect();
        // The listener is attached before user 3 signs in, so the message cannot arrive
        // unobserved.
        teacher.on("receiveMessage", args -> received.add(((JSONObject) args[0]).optString("text")));
        try {
            teacher.emit("user-connected", new JSONObject().put("client_user_id", "2"));
            signIn(3);
            // The home page is built with the "fromWhere" extra "chat"; its cv_chat card starts
            // the chat list.
            ActivityHomePage home = Robolectric.buildActivity(ActivityHomePage.class, new Intent().putExtra("fromWhere", "chat")).setup().get();
            click(home.findViewById(R.id.cv_chat));
            ActivityChatList list = next(home, ActivityChatList.class);
            idleUntil(() -> screenText(list).contains("Class 10 Morning"));
            ActivityGroupChat chat = groupChat(list);
            idleUntil(() -> screenText(chat).contains("Welcome to the Class 10 group"));
            ((EditText) chat.findViewById(R.id.etMsg)).setText("See you on Friday");
            click(chat.findViewById(R.id.ivSend));
            // The message reached the other member as a receiveMessage event.
            idleUntil(() -> received.contains("See you on Friday"));
            RecyclerView messages = chat.findViewById(R.id.rvChat);
            idleUntil(() -> screenText(chat).contains("See you on Friday"));
            // With the reversed layout position 0 is the newest row, and its tvRightName shows the
            // sender's name.
            assertEquals("Sita Student", text(messages.findViewHolderForAdapterPosition(0).itemView, R.id.tvRightName));
        } finally {
            teacher.close();
        }
    }

    // a document picked in the group chat goes to S3 and comes back as the message's attachment
    @Test
    public void aPickedDocumentIsUploadedAndSentAsAMessageAndDownloadedFromTheGroupsFiles() throws Exception {
        // User 2 picks a document through ivAttachment and tvDocument.
        ActivityGroupChat chat = groupChat(chatList(2));
        idleUntil(() -> screenText(chat).contains("Welcome to the Class 10 group"));
        click(chat.findViewById(R.id.ivAttachment));
        click(chat.findViewById(R.id.tvDocument));
        // The expected file name "timetable.pdf" is this URI's last path segment.
        Uri doc = Uri.parse("content://com.android.providers.downloads.documents/document/timetable.pdf");
        byte[] bytes = "%PDF-1.4 timetable".getBytes();
        // copy() reads its bytes from this registered stream.
        shadowOf(app().getContentResolver()).registerInputStream(doc, new ByteArrayInputStream(bytes));
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(doc));
        // Chat 5 is the row this upload's message adds.
        idleUntil(() -> backend.store.one("chats", "chat_id", "5") != null);
        // The attachment is stored under file_name, file_type and file_url, while sendMessage
        // sends name, type and url.
        Map<?, ?> file = ((List<Map<?, ?>>) backend.store.one("chats", "chat_id", "5").get("attachments_array")).get(0);
        assertEquals("timetable.pdf", file.get("file_name"));
        assertEquals("doc", file.get("file_type"));
        // Fetching the stored link must give back the exact bytes that were picked.
        try (InputStream in = new URL((String) file.get("file_url")).openStream()) {
            assertTrue(Arrays.equals(bytes, in.readAllBytes()));
        }
        idleUntil(() -> screenText(chat).contains("timetable.pdf"));

        // the group's files download it into Downloads and open it
        click(chat.findViewById(R.id.civProfile));
        ActivityGroupChatDetails details = next(chat, ActivityGroupChatDetails.class);
        click(details.findViewById(R.id.ivMoreFile));
        ActivityAllFilesList files = next(details, ActivityAllFilesList.class);
        idleUntil(() -> screenText(files).contains("timetable.pdf"));
        // Tapping the file's name starts a chooser to open it, besides the download.
        click(textView(files.getWindow().getDecorView(), "timetable.pdf"));
        idleUntil(() -> shadowOf(files).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(files).getNextStartedActivity().getAction());
        // the AWS SDK keeps its transfer listeners in statics, keyed by a transfer id that can repeat between tests, so an
        // earlier test's transfer can say "completed" here first (the chooser then comes before the file): wait for the file
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // Waits until exactly one file ending in the name is in Downloads, then compares its
        // bytes.
        idleUntil(() -> downloads.listFiles((dir, name) -> name.endsWith("timetable.pdf")).length == 1);
        assertTrue(Arrays.equals(bytes, Files.readAllBytes(downloads.listFiles((dir, name) -> name.endsWith("timetable.pdf"))[0].toPath())));
    }

    // a document that its app names with a folder is copied and sent under its own name
    @Test
    public void aDocumentNamedWithAFolderIsSentUnderItsOwnName() {
        ActivityGroupChat chat = groupChat(chatList(2));
        idleUntil(() -> screenText(chat).contains("Welcome to the Class 10 group"));
        click(chat.findViewById(R.id.ivAttachment));
        click(chat.findViewById(R.id.tvDocument));
        // Registers Documents under this authority, so the content resolver's query for the URI
        // reaches it.
        Robolectric.setupContentProvider(Documents.class, "com.example.documents");
        Uri doc = Uri.parse("content://com.example.documents/document/42");
        shadowOf(app().getContentResolver()).registerInputStream(doc, new ByteArrayInputStream("%PDF-1.4 week 1".getBytes()));
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(doc));
        idleUntil(() -> backend.store.one("chats", "chat_id", "5") != null);
        Map<?, ?> file = ((List<Map<?, ?>>) backend.store.one("chats", "chat_id", "5").get("attachments_array")).get(0);
        // copy() took DISPLAY_NAME "Week 1/timetable.pdf" and kept only the part after the slash.
        assertEquals("timetable.pdf", file.get("file_name"));
    }

    /** A documents app that names its one document with the folder it lies in. */
    public static class Documents extends ContactsProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Every query, whatever its URI or projection, gets one row with a single DISPLAY_NAME
            // column.
            MatrixCursor cursor = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[] {"Week 1/timetable.pdf"});
            return cursor;
        }
    }
}
