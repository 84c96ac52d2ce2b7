package com.gardanex.ingenium.yourcoaching.backend;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

/** Backend stand-in (see Backend): handlers of notice board and push notifications. */
final class NoticeApi {
    private NoticeApi() {
    }

    static void register(Backend b) {
        Store s = b.store;
        // notices the user sent, was sent, or (admins) all of the institute's, newest first, with the sender's name
        b.on("getAllNoticesOfUser", f -> {
            String me = s.session(f.get("token"));
            if (me == null || !Store.same(Double.valueOf(me), f.get("client_user_id"))) return Map.of("success", 0, "session_status", false);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> n : s.where("notices", "client_client_id", f.get("client_client_id"))) {
                if (!"true".equals(f.get("is_admin")) && !Store.same(n.get("client_user_client_user_id"), me)
                        && !((List<?>) n.get("recipients")).contains(Double.valueOf(me))) continue;
                Map<String, Object> row = new LinkedHashMap<>(n);
                Map<String, Object> sender = s.one("users", "client_user_id", String.valueOf(n.get("client_user_client_user_id")));
                for (String k : new String[] {"first_name", "last_name", "profile_image"}) row.put(k, sender.getOrDefault(k, ""));
                row.remove("recipients");
                out.add(0, row);
            }
            return Backend.ok(out);
        });
        // to everyone in the institute's active, inactive or both kinds of batches, and their parents
        Function<Map<String, String>, List<Map<String, Object>>> everyone = f -> recipients(s, f,
                batch -> "both".equals(f.get("user_type")) || batch.get("status").equals(f.get("user_type")), null);
        // to the students ("students") or their parents ("parents") of the chosen batches (ActivitySelectUserBatch)
        Function<Map<String, String>, List<Map<String, Object>>> ofBatches = f -> recipients(s, f, chosen(f), f.get("user_type"));
        b.on("sendNoticeToEveryoneLatest", f -> addNotice(s, f, everyone.apply(f), List.of(Map.of("name", "Everyone"))));
        b.on("sendNoticeToBatchesLatest", f -> {
            List<Map<String, Object>> sentTo = new ArrayList<>();
            for (Map<String, Object> batch : s.where("batches", chosen(f))) sentTo.add(Map.of("name", batch.get("batch_name")));
            return addNotice(s, f, ofBatches.apply(f), sentTo);
        });
        // the same as SMS: nothing sends SMS here, each message is kept in table "sms"
        b.on("sendNoticeMessageToEveryoneLatest", f -> sms(s, f, everyone.apply(f)));
        b.on("sendNoticeMessageToBatchesLatest", f -> sms(s, f, ofBatches.apply(f)));
        // the student's batches (getBatchesOfTeacher and getAllBatchesOfCoaching: AttendanceApi)
        b.on("getBatchesOfStudent", f -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> m : s.where("batch_users", "client_user_id", f.get("student_id"))) {
                out.add(s.one("batches", "client_batch_id", String.valueOf(m.get("client_batch_id"))));
            }
            return Backend.ok(out);
        });
        // signs one device out: its token's session ends (another sign-in may have ended it already)
        b.on("logoutUser", f -> {
            String me = s.session(f.get("token"));
            if (me != null && Store.same(Double.valueOf(me), f.get("client_user_id"))) s.endSession(f.get("token"));
            return Backend.ok(Map.of("client_user_id", Store.num(f.get("client_user_id"))));
        });
    }

    /** The batches of batch_array, a JSON list of ids. */
    private static Predicate<Map<String, Object>> chosen(Map<String, String> f) {
        List<?> ids = new Gson().fromJson(f.get("batch_array"), List.class);
        return batch -> ids.stream().anyMatch(id -> Store.same(batch.get("client_batch_id"), String.valueOf(id)));
    }

    private static Map<String, Object> addNotice(Store s, Map<String, String> f, List<Map<String, Object>> to, List<Map<String, Object>> sentTo) {
        Map<String, Object> n = new LinkedHashMap<>();
        n.put("client_client_id", Store.num(f.get("client_client_id")));
        n.put("client_user_client_user_id", Store.num(f.get("client_user_id")));
        n.put("title", f.get("title"));
        n.put("notice_text", f.get("notice_message"));
        n.put("user_type", f.get("user_type"));
        n.put("time_of_notice", Store.now());
        n.put("sent_array", sentTo);
        List<Object> ids = new ArrayList<>();
        for (Map<String, Object> u : to) ids.add(u.get("client_user_id"));
        n.put("recipients", ids);
        return Backend.ok(s.insert("notices", "notice_id", n));
    }

    private static Map<String, Object> sms(Store s, Map<String, String> f, List<Map<String, Object>> to) {
        List<Map<String, Object>> sent = new ArrayList<>();
        for (Map<String, Object> u : to) {
            sent.add(s.insert("sms", "sms_id", Map.of("contact", u.get("contact"), "text", f.get("app_name") + ": " + f.get("notice_message") + " - " + f.get("name"))));
        }
        return Backend.ok(sent);
    }

    /** Members of the institute's batches that pass the test: all of them and the students' parents (who null), the students, or their parents. */
    private static List<Map<String, Object>> recipients(Store s, Map<String, String> f, Predicate<Map<String, Object>> batchTest, String who) {
        List<Map<String, Object>> users = new ArrayList<>();
        for (Map<String, Object> batch : s.where("batches", "client_id", f.get("client_client_id"))) {
            if (!batchTest.test(batch)) continue;
            for (Map<String, Object> m : s.where("batch_users", "client_batch_id", String.valueOf(batch.get("client_batch_id")))) {
                Map<String, Object> u = s.one("users", "client_user_id", String.valueOf(m.get("client_user_id")));
                boolean student = ((List<?>) u.get("role_array")).contains(1.0);
                Map<String, Object> parent = student && u.get("parent_contact") != null ? s.one("users", "contact", (String) u.get("parent_contact")) : null;
                if ((who == null || "students".equals(who) && student) && !users.contains(u)) users.add(u);
                if ((who == null || "parents".equals(who)) && parent != null && !users.contains(parent)) users.add(parent);
            }
        }
        return users;
    }
}
