package com.gardanex.ingenium.yourcoaching.backend;

import static com.gardanex.ingenium.yourcoaching.backend.Store.now;
import static com.gardanex.ingenium.yourcoaching.backend.Store.num;
import static com.gardanex.ingenium.yourcoaching.backend.Store.str;

import java.net.URI;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Backend stand-in (see Backend): handlers of chat, posts, comments, stories. Chats are messages and posts of a conversation (table chats). */
final class ChatApi {
    private static final String[] COLORS = {"#1565C0", "#2E7D32", "#6A1B9A", "#C62828"};

    private ChatApi() {
    }

    static void register(Backend b) {
        Store s = b.store;
        // the conversations the user takes part in, newest message first, with the count of unread messages
        b.on("getConversationsOfUser", f -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> member : s.where("conversation_users", "client_user_id", f.get("client_user_id"))) {
                Map<String, Object> c = new LinkedHashMap<>(s.one("conversations", "conversation_id", str(member.get("conversation_id"))));
                List<Map<String, Object>> chats = s.where("chats", "conversation_id", str(c.get("conversation_id")));
                Map<String, Object> last = chats.isEmpty() ? Map.of("text", "", "type", "message") : chats.get(chats.size() - 1);
                c.put("last_message", Map.of("chat_id", last.getOrDefault("chat_id", 0.0), "text", last.get("text"), "type", last.get("type"), "file_type", fileType(last)));
                c.put("last_message_time", last.getOrDefault("sent_time", ""));
                c.put("unread_message_count", unread(chats, member, f.get("client_user_id")));
                out.add(c);
            }
            out.sort(Comparator.comparing(c -> -Store.num(String.valueOf(c.get("last_message_time")))));
            return Backend.ok(out);
        });
        // messages and posts of a conversation, newest first
        b.on("getChatsOfConversation", f -> Store.page(chats(s, f.get("conversation_id"), null, f.get("client_user_id")), f));
        b.on("getPostsOfConversation", f -> {
            Map<String, Object> json = Store.page(chats(s, f.get("conversation_id"), "post", f.get("client_user_id")), f);
            // the discussions tab reads next.page on every page: the last page names itself
            if (json.get("next") == null) json.put("next", Map.of("page", (int) Math.max(1, Store.num(f.get("page")))));
            return json;
        });
        b.on("getConversationDetails", f -> {
            if (s.one("conversations", "conversation_id", f.get("conversation_id")) == null) return Backend.fail(null);
            Map<String, Object> c = new LinkedHashMap<>(s.one("conversations", "conversation_id", f.get("conversation_id")));
            List<Map<String, Object>> people = new ArrayList<>();
            for (Map<String, Object> m : s.where("conversation_users", "conversation_id", f.get("conversation_id"))) {
                Map<String, Object> u = user(s, m.get("client_user_id"));
                people.add(Map.of("client_user_id", u.get("client_user_id"), "name", u.get("first_name") + " " + u.get("last_name"),
                        "profile_picture", u.getOrDefault("profile_image", "")));
                if (Store.same(m.get("client_user_id"), f.get("client_user_id"))) c.put("notification", m.get("notification"));
            }
            c.put("participants", people);
            c.put("media", attachments(s, f.get("conversation_id"), "image gallery video"));
            c.put("files", attachments(s, f.get("conversation_id"), "doc file"));
            c.put("audios", attachments(s, f.get("conversation_id"), "audio"));
            return Backend.ok(c);
        });
        // students' rights are the staff's to change; each member mutes the conversation for himself
        b.on("updateConversationSettings", f -> {
            Map<String, Object> member = member(s, f.get("conversation_id"), f.get("client_user_id"));
            if (member == null) return Backend.fail("not a member");
            member.put("notification", f.get("notification"));
            if (!isStudent(s, f.get("client_user_id"))) {
                Map<String, Object> c = s.one("conversations", "conversation_id", f.get("conversation_id"));
                c.put("can_student_message", f.get("can_student_message"));
                c.put("can_student_post", f.get("can_student_post"));
            }
            return Backend.ok(null);
        });
        b.on("addReactionToChat", f -> react(s, "chat_reactions", "chat_id", f.get("chat_id"), f));
        b.on("addReactionToComment", f -> react(s, "comment_reactions", "post_comments_id", f.get("comment_id"), f));
        // the sender, or staff, deletes a message: it stays in the conversation marked as deleted
        b.on("deleteChat", f -> {
            Map<String, Object> chat = s.one("chats", "chat_id", f.get("chat_id"));
            if (chat == null || !Store.same(chat.get("conversation_id"), f.get("conversation_id"))) return Backend.fail("no such chat");
            if (!Store.same(chat.get("client_user_client_user_id"), f.get("client_user_id")) && isStudent(s, f.get("client_user_id"))) {
                return Backend.fail("not allowed");
            }
            chat.put("message_status", "deleted");
            return Backend.ok(null);
        });
        b.on("getPostDetails", f -> {
            Map<String, Object> chat = s.one("chats", "chat_id", f.get("chat_id"));
            if (chat == null) return Backend.fail(null);
            Map<String, Object> post = chat(s, chat, f.get("client_user_id"));
            post.put("created_at", chat.get("sent_time"));
            post.put("no_of_comments", s.where("post_comments", c -> Store.same(c.get("chat_id"), f.get("chat_id")) && c.get("parent_comment_id") == null).size());
            post.put("comments", comments(s, f.get("chat_id"), null, f.get("client_user_id")));
            return Backend.ok(post);
        });
        b.on("getCommentsOfPost", f -> Backend.ok(comments(s, f.get("chat_id"), null, f.get("client_user_id"))));
        b.on("getRepliesOfComment", f -> Backend.ok(comments(s, null, f.get("parent_comment_id"), f.get("client_user_id"))));
        // a comment, or a reply when parent_comment_id is set; those watching the post or the comment get it at once
        b.on("addCommentToPost", f -> {
            if (f.getOrDefault("comment", "").isBlank() || s.one("chats", "chat_id", f.get("chat_id")) == null) return Backend.fail("no comment");
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("chat_id", Store.num(f.get("chat_id")));
            row.put("parent_comment_id", f.getOrDefault("parent_comment_id", "").isEmpty() ? null : Store.num(f.get("parent_comment_id")));
            row.put("comment_text", f.get("comment"));
            row.put("client_user_id", Store.num(f.get("client_user_id")));
            row.put("created_at", now());
            row = s.insert("post_comments", "post_comments_id", row);
            Map<String, Object> event = new LinkedHashMap<>(row);
            event.put("post_comments_id", (int) num(row.get("post_comments_id")));
            event.put("parent_comment_id", row.get("parent_comment_id") == null ? "" : String.valueOf((int) num(row.get("parent_comment_id"))));
            event.put("sent_by", sentBy(s, row.get("client_user_id")));
            if (row.get("parent_comment_id") == null) {
                b.chatSocket.emit("post_" + ChatSocket.id(f.get("chat_id")), "postComments", event, f.get("client_user_id"));
            } else {
                b.chatSocket.emit("comment_" + event.get("parent_comment_id"), "onReplyToComment", event, f.get("client_user_id"));
            }
            return Backend.ok(row);
        });
        b.on("getConversationMedia", f -> Store.page(byDate(attachments(s, f.get("conversation_id"), "image gallery video")), f));
        b.on("getConversationFiles", f -> Store.page(byDate(attachments(s, f.get("conversation_id"), "doc file")), f));
        b.on("getConversationAudioFiles", f -> Store.page(byDate(attachments(s, f.get("conversation_id"), "audio")), f));
        // an S3 object URL (https://host/bucket/path) as the bucket and the key the app downloads, with the S3 settings it downloads by
        b.on("getBucketAndPath", f -> {
            String path = URI.create(f.getOrDefault("url", "")).getPath().replaceFirst("^/", "");
            int slash = path.indexOf('/');
            if (slash < 0) return Backend.fail(null);
            Map<String, Object> answer = new LinkedHashMap<>(s.table("aws_configurations").get(0));
            answer.putAll(Map.of("bucket", path.substring(0, slash), "path", path.substring(slash + 1)));
            return Backend.ok(answer);
        });
        b.on("getAwsCredentialsWithBucketConfiguration", f -> Backend.ok(s.table("aws_configurations").get(0)));
        // stories: the user's own first (a stand-in entry when he has none), then those of the institute's other users
        b.on("getAllStatusForAUser", f -> {
            List<List<Map<String, Object>>> out = new ArrayList<>();
            List<Map<String, Object>> mine = stories(s, f.get("client_user_id"), f.get("client_user_id"));
            if (mine.isEmpty()) {
                Map<String, Object> me = userInfo(s, f.get("client_user_id"));
                me.put("status", "inactive");
                mine.add(me);
            }
            out.add(mine);
            for (Map<String, Object> u : s.where("users", "client_client_id", f.get("client_id"))) {
                if (Store.same(u.get("client_user_id"), f.get("client_user_id"))) continue;
                List<Map<String, Object>> theirs = stories(s, str(u.get("client_user_id")), f.get("client_user_id"));
                if (!theirs.isEmpty()) out.add(theirs);
            }
            return Backend.ok(out);
        });
        b.on("updateStatusViewState", f -> {
            Map<String, Object> status = s.one("statuses", "status_id", f.get("status_id"));
            if (status == null) return Backend.fail(null);
            if (!Store.same(status.get("client_user_id"), f.get("current_client_user_id")) && viewed(s, f.get("status_id"), f.get("current_client_user_id")) == null) {
                s.table("status_views").add(new LinkedHashMap<>(Map.of("status_id", status.get("status_id"),
                        "client_user_id", Store.num(f.get("current_client_user_id")), "viewed_at", now())));
            }
            return Backend.ok(null);
        });
        b.on("getAllViewersOfStatus", f -> {
            Map<String, Object> status = s.one("statuses", "status_id", f.get("status_id"));
            if (status == null || !Store.same(status.get("client_user_id"), f.get("current_client_user_id"))) return Backend.fail(null);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> v : s.where("status_views", "status_id", f.get("status_id"))) {
                Map<String, Object> viewer = userInfo(s, str(v.get("client_user_id")));
                viewer.put("last_name", user(s, v.get("client_user_id")).get("last_name"));
                viewer.put("viewed_at", v.get("viewed_at"));
                out.add(viewer);
            }
            return Backend.ok(out);
        });
        b.on("deleteStatus", f -> {
            Map<String, Object> status = s.one("statuses", "status_id", f.get("status_id"));
            if (status == null || !Store.same(status.get("client_user_id"), f.get("current_client_user_id"))) return Backend.fail(null);
            s.delete("statuses", "status_id", f.get("status_id"));
            s.delete("status_views", "status_id", f.get("status_id"));
            return Backend.ok(null);
        });
        b.on("addStatus", f -> {
            if (f.getOrDefault("file_url", "").isEmpty()) return Backend.fail("no file");
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("client_user_id", Store.num(f.get("client_user_id")));
            row.put("client_id", Store.num(f.get("client_id")));
            for (String k : new String[] {"file_url", "file_type", "duration", "status_text"}) row.put(k, f.getOrDefault(k, ""));
            row.put("created_at", now());
            return Backend.ok(s.insert("statuses", "status_id", row));
        });
    }

    /** Stores a message or a post sent over the socket; the stored row. */
    static Map<String, Object> send(Store s, Map<String, Object> data) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("conversation_id", num(data.get("conversation_id")));
        row.put("client_user_client_user_id", num(data.get("sender_id")));
        for (String k : new String[] {"type", "title", "text"}) row.put(k, String.valueOf(data.getOrDefault(k, "")));
        List<Map<String, Object>> files = new ArrayList<>();
        for (Object o : (List<?>) data.getOrDefault("attachments_array", List.of())) {
            Map<?, ?> a = (Map<?, ?>) o;
            files.add(Map.of("file_name", String.valueOf(a.get("name")), "file_type", String.valueOf(a.get("type")), "file_url", String.valueOf(a.get("url"))));
        }
        row.put("attachments_array", files);
        String primary = String.valueOf(data.getOrDefault("primary_chat_id", ""));
        row.put("primary_chat_id", primary.isEmpty() || primary.equals("null") ? null : num(primary));
        row.put("message_status", "sent");
        row.put("comments_enabled", String.valueOf(data.getOrDefault("comments_enabled", "true")));
        row.put("reactions_enabled", String.valueOf(data.getOrDefault("reactions_enabled", "true")));
        row.put("sent_time", now());
        return s.insert("chats", "chat_id", row);
    }

    /** A stored chat as the socket events carry it: whole-number ids, attachments under both key sets the app reads. */
    static Map<String, Object> event(Store s, Map<String, Object> row) {
        Map<String, Object> e = chat(s, row, null);
        e.put("chat_id", (int) num(row.get("chat_id")));
        e.put("conversation_id", (int) num(row.get("conversation_id")));
        e.put("sender_id", (int) num(row.get("client_user_client_user_id")));
        e.put("file_type", fileType(row));
        List<Map<String, Object>> files = new ArrayList<>();
        for (Map<?, ?> a : attachmentsOf(row)) {
            files.add(Map.of("name", a.get("file_name"), "type", a.get("file_type"), "url", a.get("file_url"),
                    "file_name", a.get("file_name"), "file_type", a.get("file_type"), "file_url", a.get("file_url")));
        }
        e.put("attachments_array", files);
        return e;
    }

    static Map<String, Object> member(Store s, String conversationId, String clientUserId) {
        for (Map<String, Object> m : s.where("conversation_users", "conversation_id", conversationId)) {
            if (Store.same(m.get("client_user_id"), clientUserId)) return m;
        }
        return null;
    }

    /** How many of a conversation's chats its member has not read, his own not counted. */
    static long unread(List<Map<String, Object>> chats, Map<String, Object> member, String clientUserId) {
        return chats.stream().filter(m -> num(m.get("chat_id")) > num(member.get("last_read_chat_id"))
                && !Store.same(m.get("client_user_client_user_id"), clientUserId)).count();
    }

    private static List<Map<String, Object>> chats(Store s, String conversationId, String type, String viewer) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : s.where("chats", "conversation_id", conversationId)) {
            if (type == null || type.equals(c.get("type"))) out.add(0, chat(s, c, viewer));
        }
        return out;
    }

    private static Map<String, Object> chat(Store s, Map<String, Object> row, String viewer) {
        Map<String, Object> c = new LinkedHashMap<>(row);
        Object sender = row.get("client_user_client_user_id");
        c.put("sent_by", sentBy(s, sender));
        c.put("user_color", COLORS[(int) num(sender) % COLORS.length]);
        reactions(s, c, "chat_reactions", "chat_id", str(row.get("chat_id")), viewer);
        if ("post".equals(row.get("type"))) {
            List<Map<String, Object>> comments = s.where("post_comments", m -> Store.same(m.get("chat_id"), str(row.get("chat_id"))) && m.get("parent_comment_id") == null);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("count", comments.size());
            if (!comments.isEmpty()) {
                Map<String, Object> last = comments.get(comments.size() - 1);
                info.put("comment", last.get("comment_text"));
                info.put("sent_by", sentBy(s, last.get("client_user_id")));
            }
            c.put("commentsInfo", info);
        }
        Map<String, Object> primary = row.get("primary_chat_id") == null ? null : s.one("chats", "chat_id", str(row.get("primary_chat_id")));
        if (primary != null) c.put("primaryChat", chat(s, primary, viewer));
        return c;
    }

    private static List<Map<String, Object>> comments(Store s, String chatId, String parentId, String viewer) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : s.table("post_comments")) {
            if (chatId != null ? !Store.same(row.get("chat_id"), chatId) || row.get("parent_comment_id") != null : !Store.same(row.get("parent_comment_id"), parentId)) continue;
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("post_comments_id", row.get("post_comments_id"));
            c.put("comment_text", row.get("comment_text"));
            c.put("created_at", row.get("created_at"));
            c.put("post_comments_post_comments_id", row.get("parent_comment_id"));
            c.put("sent_by", sentBy(s, row.get("client_user_id")));
            c.put("no_of_replies", s.where("post_comments", "parent_comment_id", str(row.get("post_comments_id"))).size());
            reactions(s, c, "comment_reactions", "post_comments_id", str(row.get("post_comments_id")), viewer);
            out.add(c);
        }
        return out;
    }

    private static void reactions(Store s, Map<String, Object> json, String table, String key, String id, String viewer) {
        List<Map<String, Object>> all = s.where(table, key, id);
        json.put("reactions", List.of(Map.of("reaction_id", 1, "reaction_name", "like", "no_of_reactions", all.size())));
        json.put("hasUserReacted", all.stream().anyMatch(r -> Store.same(r.get("client_user_id"), viewer)));
    }

    /** Likes, or takes the like back when the user already liked it. */
    private static Object react(Store s, String table, String key, String id, Map<String, String> f) {
        if (id == null || id.isEmpty()) return Backend.fail(null);
        boolean removed = s.table(table).removeIf(r -> Store.same(r.get(key), id) && Store.same(r.get("client_user_id"), f.get("client_user_id")));
        if (!removed) {
            s.table(table).add(new LinkedHashMap<>(Map.of(key, Store.num(id), "client_user_id", Store.num(f.get("client_user_id")), "reaction_id", 1.0)));
        }
        Map<String, Object> json = Backend.ok(null);
        json.put("no_of_reactions", s.where(table, key, id).size());
        json.put("hasUserReacted", !removed);
        return json;
    }

    /** Attachments of the conversation's live messages whose type is one of types, newest first. */
    private static List<Map<String, Object>> attachments(Store s, String conversationId, String types) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : s.where("chats", "conversation_id", conversationId)) {
            if ("deleted".equals(c.get("message_status"))) continue;
            for (Map<?, ?> a : attachmentsOf(c)) {
                if (!List.of(types.split(" ")).contains(String.valueOf(a.get("file_type")))) continue;
                out.add(0, new LinkedHashMap<>(Map.of("name", a.get("file_name"), "type", a.get("file_type"), "url", a.get("file_url"), "date", c.get("sent_time"))));
            }
        }
        return out;
    }

    /** Attachments grouped by day, as the files screen lists them. */
    private static List<Map<String, Object>> byDate(List<Map<String, Object>> files) {
        Map<String, List<Map<String, Object>>> days = new LinkedHashMap<>();
        for (Map<String, Object> a : files) {
            String day = java.time.Instant.ofEpochSecond((long) Store.num(String.valueOf(a.get("date")))).toString().substring(0, 10);
            days.computeIfAbsent(day, k -> new ArrayList<>()).add(a);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        days.forEach((day, data) -> out.add(Map.of("date", day, "data", data)));
        return out;
    }

    private static List<Map<String, Object>> stories(Store s, String ownerId, String viewer) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> st : s.where("statuses", "client_user_id", ownerId)) {
            Map<String, Object> story = userInfo(s, ownerId);
            story.putAll(st);
            story.put("status", "active");
            story.put("no_of_views", s.where("status_views", "status_id", str(st.get("status_id"))).size());
            story.put("view_status", viewed(s, str(st.get("status_id")), viewer) == null ? "not seen" : "seen");
            out.add(story);
        }
        return out;
    }

    private static Map<String, Object> viewed(Store s, String statusId, String viewer) {
        for (Map<String, Object> v : s.where("status_views", "status_id", statusId)) {
            if (Store.same(v.get("client_user_id"), viewer)) return v;
        }
        return null;
    }

    private static Map<String, Object> userInfo(Store s, String clientUserId) {
        Map<String, Object> u = user(s, clientUserId);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("client_user_id", u.get("client_user_id"));
        info.put("first_name", u.get("first_name"));
        info.put("profile_image", u.getOrDefault("profile_image", ""));
        return info;
    }

    static Map<String, Object> sentBy(Store s, Object clientUserId) {
        Map<String, Object> u = user(s, clientUserId);
        return Map.of("client_user_id", (int) num(u.get("client_user_id")), "first_name", u.get("first_name"), "last_name", u.get("last_name"),
                "display_picture", u.getOrDefault("profile_image", ""));
    }

    private static Map<String, Object> user(Store s, Object clientUserId) {
        return s.one("users", "client_user_id", str(clientUserId));
    }

    private static boolean isStudent(Store s, String clientUserId) {
        Map<String, Object> u = user(s, clientUserId);
        return u == null || ((List<?>) u.get("role_array")).stream().allMatch(r -> num(r) == 1);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<?, ?>> attachmentsOf(Map<String, Object> chat) {
        return (List<Map<?, ?>>) chat.getOrDefault("attachments_array", List.of());
    }

    private static String fileType(Map<String, Object> chat) {
        List<Map<?, ?>> files = attachmentsOf(chat);
        return files.isEmpty() ? "" : String.valueOf(files.get(0).get("file_type"));
    }
}
