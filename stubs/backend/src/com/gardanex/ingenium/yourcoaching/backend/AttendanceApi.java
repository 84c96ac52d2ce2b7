package com.gardanex.ingenium.yourcoaching.backend;

import com.google.gson.Gson;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/** Backend stand-in (see Backend): handlers of attendance: the batches to mark, a day's marks per student (table attendance), notifying users and parents. */
final class AttendanceApi {
    private AttendanceApi() {
    }

    static void register(Backend b) {
        Store s = b.store;
        // a teacher's batches, or all of the institute's, each with its number of students (AdapterBatchList reads "count")
        b.on("getBatchesOfTeacher", f -> {
            if (s.session(f.get("token")) == null) return Map.of("success", 0, "session_status", false);
            return Backend.ok(withCount(s, s.where("batches", r -> !s.where("batch_users", u -> Store.same(u.get("client_batch_id"),
                    str(r.get("client_batch_id"))) && Store.same(u.get("client_user_id"), f.get("client_user_id"))).isEmpty())));
        });
        b.on("getAllBatchesOfCoaching", f -> Backend.ok(withCount(s, s.where("batches", "client_id", f.get("client_client_id")))));
        // the students of a batch with today's mark (present until marked), and whether today's sheet was submitted
        b.on("getStudentsOfBatch", f -> {
            String today = LocalDate.now().toString();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> u : students(s, f.get("client_batch_id"))) {
                Map<String, Object> mark = mark(s, f.get("client_batch_id"), u.get("client_user_id"), today);
                Map<String, Object> row = student(u);
                row.put("value", mark == null ? "P" : mark.get("value"));
                rows.add(row);
            }
            Map<String, Object> json = Backend.ok(rows);
            json.put("status", s.where("attendance", r -> Store.same(r.get("client_batch_id"), f.get("client_batch_id"))
                    && today.equals(r.get("date"))).isEmpty() ? "0" : "1");
            json.put("date", today);
            return json;
        });
        // stores today's marks of the batch; a second call updates them
        b.on("submitOrUpdateAttendance", f -> {
            if (s.one("batches", "client_batch_id", f.get("client_batch_id")) == null) return Backend.fail(null);
            String today = LocalDate.now().toString();
            List<Map<String, Object>> marks = new Gson().fromJson(f.get("attendance_array"), List.class);
            for (Map<String, Object> m : marks) {
                Map<String, Object> mark = mark(s, f.get("client_batch_id"), m.get("client_user_id"), today);
                if (mark == null) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("client_batch_id", Store.num(f.get("client_batch_id")));
                    row.put("client_user_id", m.get("client_user_id"));
                    row.put("date", today);
                    row.put("time_of_attendance", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
                    row.put("marked_by", Store.num(f.get("client_user_id")));
                    mark = s.insert("attendance", "attendance_id", row);
                }
                mark.put("value", m.get("value"));
            }
            return Backend.ok(Map.of("count", marks.size()));
        });
        // a push to the users' topics: nothing sends it, the store keeps it
        b.on("sendNotificationForUser", f -> {
            Map<String, Object> row = new LinkedHashMap<>();
            for (String key : new String[] {"message", "category", "notification_type", "client_client_id"}) row.put(key, f.get(key));
            List<Double> ids = new ArrayList<>();
            for (String id : f.get("student_ids").replaceAll("[\\[\\] ]", "").split(",")) ids.add(Store.num(id));
            row.put("users", ids);
            row.put("topics", new Gson().fromJson(f.get("topic_array"), List.class));
            row.put("sent_by", Store.num(f.get("client_user_id")));
            return Backend.ok(List.of(s.insert("notifications", "notification_id", row)));
        });
        // an SMS to each student's parent: nothing sends it, the store keeps it
        b.on("sendAttendanceMessageToParent", f -> {
            String status = Map.of("P", "present", "A", "absent", "L", "late").get(f.get("attendance_message"));
            List<Map<String, Object>> sent = new ArrayList<>();
            for (Map<String, Object> st : (List<Map<String, Object>>) new Gson().fromJson(f.get("student_array"), List.class)) {
                Map<String, Object> u = s.one("users", "user_id", str(st.get("user_user_id")));
                if (u == null || u.get("parent_contact") == null) continue;
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("contact", u.get("parent_contact"));
                row.put("country_code", u.get("parent_country_code"));
                row.put("text", "Dear parent, " + st.get("name") + ("1".equals(f.get("teacher_status")) ? "'s attendance is updated to " : " is marked ")
                        + status + " today. - " + f.get("company_name"));
                row.put("client_id", f.get("client_id"));
                sent.add(s.insert("sms", "sms_id", row));
            }
            return Backend.ok(sent);
        });
        // each student's marks on the batch's last five days, oldest first
        b.on("getAttendanceOfBatch", f -> {
            TreeSet<String> days = new TreeSet<>();
            for (Map<String, Object> r : s.where("attendance", "client_batch_id", f.get("client_batch_id"))) days.add((String) r.get("date"));
            while (days.size() > 5) days.pollFirst();
            List<List<Map<String, Object>>> result = new ArrayList<>();
            if (days.isEmpty()) return Backend.ok(result);
            for (Map<String, Object> u : students(s, f.get("client_batch_id"))) {
                List<Map<String, Object>> row = new ArrayList<>();
                for (String day : days) {
                    Map<String, Object> mark = mark(s, f.get("client_batch_id"), u.get("client_user_id"), day);
                    Map<String, Object> m = student(u);
                    m.put("value", mark == null ? "-" : mark.get("value"));
                    m.put("time_of_attendance", mark == null ? day : mark.get("time_of_attendance"));
                    row.add(m);
                }
                result.add(row);
            }
            return Backend.ok(result);
        });
        // the marks of one day (yyyy-MM-dd), one list a marked student
        b.on("getAttendanceOfBatchOfDate", f -> {
            List<List<Map<String, Object>>> result = new ArrayList<>();
            for (Map<String, Object> mark : s.where("attendance", r -> Store.same(r.get("client_batch_id"), f.get("client_batch_id"))
                    && r.get("date").equals(f.get("date")))) {
                Map<String, Object> m = student(s.one("users", "client_user_id", str(mark.get("client_user_id"))));
                m.put("value", mark.get("value"));
                m.put("time_of_attendance", mark.get("time_of_attendance"));
                result.add(List.of(m));
            }
            return Backend.ok(result);
        });
    }

    static String str(Object id) {
        return String.valueOf(id);
    }

    static List<Map<String, Object>> students(Store s, String batchId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> bu : s.where("batch_users", "client_batch_id", batchId)) {
            Map<String, Object> u = s.one("users", "client_user_id", str(bu.get("client_user_id")));
            if (u != null && ((List<?>) u.get("role_array")).contains(1.0) && !"inactive".equals(bu.get("status"))) out.add(u);
        }
        return out;
    }

    static Map<String, Object> mark(Store s, String batchId, Object clientUserId, String day) {
        return s.one("attendance", r -> Store.same(r.get("client_batch_id"), batchId)
                && Store.same(r.get("client_user_id"), str(clientUserId)) && day.equals(r.get("date")));
    }

    static Map<String, Object> student(Map<String, Object> u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("client_user_id", u.get("client_user_id"));
        m.put("user_user_id", u.get("user_id"));
        m.put("first_name", u.get("first_name"));
        m.put("last_name", u.get("last_name"));
        return m;
    }

    static List<Map<String, Object>> withCount(Store s, List<Map<String, Object>> batches) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : batches) {
            Map<String, Object> row = new LinkedHashMap<>(r);
            row.put("count", (double) students(s, str(r.get("client_batch_id"))).size());
            row.put("number_of_students", row.get("count"));
            row.put("batch_status", r.get("status"));
            out.add(row);
        }
        return out;
    }
}
