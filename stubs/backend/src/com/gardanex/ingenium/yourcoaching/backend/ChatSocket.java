package com.gardanex.ingenium.yourcoaching.backend;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;

import java.util.Map;
import java.util.function.BiConsumer;

/**
 * The stand-in's socket.io server (netty-socketio) for the chat's real-time events: a client says who it
 * is (user-connected) and joins the rooms of its conversations, posts and comments; messages sent here are stored
 * like the HTTP handlers store, and go to the others in the conversation.
 */
public final class ChatSocket implements AutoCloseable {
    private final SocketIOServer server;

    ChatSocket(Store store, int port) {
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        config.getSocketConfig().setReuseAddress(true);
        server = new SocketIOServer(config);
        server.addConnectListener(c -> c.sendEvent("socket-connected", Map.of("socket_id", c.getSessionId().toString())));
        on(store, "user-connected", (c, d) -> {
            c.set("user", id(d.get("client_user_id")));
            for (Map<String, Object> m : store.where("conversation_users", "client_user_id", id(d.get("client_user_id")))) {
                c.joinRoom("conversation_" + id(m.get("conversation_id")));
            }
        });
        // opening a conversation: the user has read all of it
        on(store, "join", (c, d) -> {
            c.set("user", id(d.get("client_user_id")));
            c.joinRoom("conversation_" + id(d.get("conversation_id")));
            Map<String, Object> member = ChatApi.member(store, id(d.get("conversation_id")), id(d.get("client_user_id")));
            if (member == null) return;
            for (Map<String, Object> chat : store.where("chats", "conversation_id", id(d.get("conversation_id")))) {
                member.put("last_read_chat_id", Math.max(Store.num(member.get("last_read_chat_id")), Store.num(chat.get("chat_id"))));
            }
        });
        server.addEventListener("sendMessage", Map.class, (c, d, ack) -> {
            Map<String, Object> row;
            Map<String, Object> event;
            synchronized (store) {
                @SuppressWarnings("unchecked") Map<String, Object> data = d;
                row = ChatApi.send(store, data);
                event = ChatApi.event(store, row);
            }
            // the sender's answer: the stored message as the others get it, its sender (sent_by, user_color) too
            if (ack.isAckRequested()) ack.sendAckData(null, event);
            String sender = id(d.get("sender_id"));
            emit("conversation_" + id(d.get("conversation_id")), "post".equals(row.get("type")) ? "conversationPost" : "receiveMessage", event, sender);
            for (SocketIOClient other : server.getAllClients()) {
                if (sender.equals(other.get("user"))) other.sendEvent("MessageSent", event);
            }
        });
        on(store, "joinPost", (c, d) -> c.joinRoom("post_" + id(d.get("chat_id"))));
        on(store, "leave", (c, d) -> c.leaveRoom("post_" + id(d.get("chat_id"))));
        on(store, "watchComment", (c, d) -> c.joinRoom("comment_" + id(d.get("post_comments_id"))));
        on(store, "unWatchComment", (c, d) -> c.leaveRoom("comment_" + id(d.get("post_comments_id"))));
        // watching a YouTube live class: its new comments (VideoApi, addCommentYoutubeStream) come as LiveStreamComments
        on(store, "joinLiveStream", (c, d) -> c.joinRoom("live_" + id(d.get("stream_id"))));
        server.start();
    }

    @SuppressWarnings("unchecked")
    private void on(Store store, String event, BiConsumer<SocketIOClient, Map<String, Object>> handler) {
        server.addEventListener(event, Map.class, (c, d, ack) -> {
            synchronized (store) {
                handler.accept(c, d);
            }
        });
    }

    /** Sends an event to the clients in a room but those of the user who caused it (his screen already shows it). */
    void emit(String room, String event, Object data, String exceptUser) {
        for (SocketIOClient c : server.getRoomOperations(room).getClients()) {
            if (!id(exceptUser).equals(c.get("user"))) c.sendEvent(event, data);
        }
    }

    /** An id as a whole number ("3.0" and 3 are "3"). */
    static String id(Object o) {
        double n = Store.num(o);
        return o == null ? "" : n == Math.rint(n) ? String.valueOf((long) n) : String.valueOf(o);
    }

    @Override
    public void close() {
        server.stop();
    }
}
