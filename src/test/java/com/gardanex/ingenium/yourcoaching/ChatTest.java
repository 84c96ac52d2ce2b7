package com.gardanex.ingenium.yourcoaching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.AddStoryActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.StoryActivity;
import com.gardanex.ingenium.yourcoaching.Chat.activity.ActivityAllFilesList;
import com.gardanex.ingenium.yourcoaching.Chat.activity.ActivityChatList;
import com.gardanex.ingenium.yourcoaching.Chat.activity.ActivityCreateNewPost;
import com.gardanex.ingenium.yourcoaching.Chat.activity.ActivityGroupChat;
import com.gardanex.ingenium.yourcoaching.Chat.activity.ActivityGroupChatDetails;
import com.gardanex.ingenium.yourcoaching.Chat.activity.ActivityPostDetail;
import com.gardanex.ingenium.yourcoaching.Helper.Socket1;

import io.socket.client.IO;
import io.socket.client.Socket;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

public class ChatTest extends ScreenTestBase {

    /** The app keeps one socket in statics; each test starts without the last test's. */
    @After
    public void closeSocket() throws Exception {
        if (ActivityChatList.socket != null) ActivityChatList.socket.close();
        ActivityChatList.socket = null;
        ActivityChatList.isSocketConnected = false;
        Field socket = Socket1.class.getDeclaredField("socket");
        socket.setAccessible(true);
        socket.set(null, null);
    }

    /** The chat list, showing the conversations of a signed-in user. */
    private ActivityChatList chatList(int clientUserId) {
        signIn(clientUserId);
        ActivityChatList list = Robolectric.buildActivity(ActivityChatList.class).setup().get();
        idleUntil(() -> screenText(list).contains("Class 10 Morning"));
        return list;
    }

    /** The group chat as the chat list opens it. */
    private ActivityGroupChat groupChat(ActivityChatList list) {
        list.findViewById(R.id.rlMain).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(ActivityGroupChat.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ActivityGroupChat.class, next).setup().get();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static View storyItem(ActivityChatList list, int position) {
        idleUntil(() -> ((RecyclerView) list.findViewById(R.id.rv_story)).findViewHolderForAdapterPosition(position) != null);
        return ((RecyclerView) list.findViewById(R.id.rv_story)).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void chatListOpensTheGroupChatWhereMessagesGoBothWays() throws Exception {
        ActivityChatList list = chatList(3);
        assertTrue(screenText(list).contains("Today's board"));
        ActivityGroupChat chat = groupChat(list);
        Map<String, Object> member = backend.store.where("conversation_users", "client_user_id", "3").get(0);
        idleUntil(() -> ((Number) member.get("last_read_chat_id")).intValue() == 4);
        idleUntil(() -> screenText(chat).contains("Welcome to the Class 10 group"));
        assertTrue(screenText(chat).contains("3 unread messages"));

        ((EditText) chat.findViewById(R.id.etMsg)).setText("When is the test?");
        chat.findViewById(R.id.ivSend).performClick();
        idleUntil(() -> !backend.store.where("chats", "text", "When is the test?").isEmpty());

        Socket teacher = IO.socket(app().getString(R.string.socket_url), new IO.Options());
        teacher.connect();
        teacher.emit("user-connected", new JSONObject().put("client_user_id", "2"));
        teacher.emit("sendMessage", new JSONObject().put("sender_id", "2.0").put("text", "Friday at 10").put("type", "message")
                .put("conversation_id", "1").put("attachments_array", new JSONArray()));
        idleUntil(() -> screenText(chat).contains("Friday at 10"));
        teacher.close();
    }

    @Test
    public void studentsCanNotWriteOnceStaffTurnMessagesOff() {
        ActivityGroupChat chat = groupChat(chatList(2));
        chat.findViewById(R.id.civProfile).performClick();
        ActivityGroupChatDetails details = next(chat, ActivityGroupChatDetails.class);
        idleUntil(() -> screenText(details).contains("3 participants"));
        ((SwitchCompat) details.findViewById(R.id.switchMessage)).setChecked(false);
        idleUntil(() -> "false".equals(backend.store.one("conversations", "conversation_id", "1").get("can_student_message")));

        closeSocketQuietly();
        ActivityGroupChat studentChat = groupChat(chatList(3));
        idleUntil(() -> screenText(studentChat).contains("Welcome to the Class 10 group"));
        assertEquals(View.GONE, studentChat.findViewById(R.id.rlMsg).getVisibility());
        assertEquals(View.GONE, studentChat.findViewById(R.id.btnNewPost).getVisibility());
    }

    @Test
    public void aPostOpensWithItsCommentsAndTakesANewOne() {
        ActivityGroupChat chat = groupChat(chatList(3));
        idleUntil(() -> screenText(chat).contains("Algebra test on Friday"));
        chat.findViewById(R.id.rvPost).findViewById(R.id.tvLeftTitle).performClick();
        ActivityPostDetail post = next(chat, ActivityPostDetail.class);
        idleUntil(() -> screenText(post).contains("Is chapter 4 included?"));
        assertTrue(screenText(post).contains("Chapters 1 to 3"));

        post.findViewById(R.id.ivSend).performClick();
        assertEquals("Add a comment", ShadowToast.getTextOfLatestToast());
        ((EditText) post.findViewById(R.id.etAddComment)).setText("Thank you");
        post.findViewById(R.id.ivSend).performClick();
        idleUntil(() -> screenText(post).contains("Thank you"));
        assertEquals(1, backend.store.where("post_comments", "comment_text", "Thank you").size());
    }

    @Test
    public void aTeacherWritesAPostButNotWithoutATitle() {
        ActivityGroupChat chat = groupChat(chatList(2));
        idleUntil(() -> chat.findViewById(R.id.btnNewPost) != null);
        chat.findViewById(R.id.btnNewPost).performClick();
        ActivityCreateNewPost create = next(chat, ActivityCreateNewPost.class);
        create.findViewById(R.id.btnPost).performClick();
        assertEquals("Enter a title", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.etTitle)).setText("Holiday on Monday");
        create.findViewById(R.id.btnPost).performClick();
        idleUntil(create::isFinishing);
        assertEquals("post", backend.store.one("chats", "title", "Holiday on Monday").get("type"));
    }

    @Test
    public void groupDetailsShowMembersAndOpenAllFiles() {
        ActivityGroupChat chat = groupChat(chatList(3));
        chat.findViewById(R.id.civProfile).performClick();
        ActivityGroupChatDetails details = next(chat, ActivityGroupChatDetails.class);
        idleUntil(() -> screenText(details).contains("syllabus.pdf"));
        assertTrue(screenText(details).contains("Sita Student"));
        assertFalse(details.findViewById(R.id.switchMessage).isShown());
        details.findViewById(R.id.ivMoreFile).performClick();
        ActivityAllFilesList files = next(details, ActivityAllFilesList.class);
        idleUntil(() -> screenText(files).contains("syllabus.pdf"));
    }

    @Test
    public void anotherUsersStoryOpensAndCountsTheView() {
        ActivityChatList list = chatList(3);
        assertTrue(screenText(list).contains("Add story"));
        storyItem(list, 1).performClick();
        StoryActivity story = next(list, StoryActivity.class);
        assertTrue(screenText(story).contains("Revise formulas tonight"));
        idleUntil(() -> backend.store.where("status_views", "client_user_id", "3").size() == 1);

        storyItem(list, 0).performClick();
        AddStoryActivity add = next(list, AddStoryActivity.class);
        add.findViewById(R.id.btnShare).performClick();
        assertEquals("Choose a photo or a video", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theOwnerSeesWhoViewedHisStoryAndDeletesIt() {
        backend.store.table("status_views").add(new java.util.HashMap<>(Map.of("status_id", 1.0, "client_user_id", 3.0, "viewed_at", "1767240100")));
        ActivityChatList list = chatList(2);
        assertTrue(screenText(list).contains("My story"));
        storyItem(list, 0).performClick();
        list.findViewById(R.id.ll_rename).performClick();
        StoryActivity story = next(list, StoryActivity.class);
        idleUntil(() -> screenText(story).contains("Sita"));
        assertEquals("1", ((android.widget.TextView) story.findViewById(R.id.seen_number)).getText().toString());
        story.findViewById(R.id.story_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_assign).performClick();
        idleUntil(() -> "Status Deleted".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(backend.store.table("statuses").isEmpty());
        assertEquals(ActivityChatList.class.getName(), shadowOf(story).getNextStartedActivity().getComponent().getClassName());
    }

    static void dump(View v, String indent) {
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "-";
        System.out.println("DEBUG " + indent + v.getClass().getSimpleName() + " " + id + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight()
                + (v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : ""));
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), indent + "  ");
    }

    @Test
    public void debugChat() throws Exception {
        ActivityGroupChat chat = groupChat(chatList(3));
        for (int i = 0; i < 100; i++) { shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(20); }
        dump(chat.getWindow().getDecorView(), "");
    }

    @Test
    public void debugSocket() throws Exception {
        Socket s = IO.socket(app().getString(R.string.socket_url), new IO.Options());
        for (String e : new String[] {Socket.EVENT_CONNECT, Socket.EVENT_CONNECT_ERROR, Socket.EVENT_DISCONNECT, "socket-connected", Socket.EVENT_ERROR, Socket.EVENT_CONNECT_TIMEOUT}) {
            s.on(e, a -> System.out.println("DEBUG event " + e + " " + java.util.Arrays.toString(a)));
        }
        s.connect();
        Thread.sleep(5000);
        System.out.println("DEBUG connected " + s.connected());
    }

    private void closeSocketQuietly() {
        try {
            closeSocket();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
