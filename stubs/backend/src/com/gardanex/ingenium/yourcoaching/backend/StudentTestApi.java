package com.gardanex.ingenium.yourcoaching.backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.function.Predicate;

/**
 * Backend stand-in (see Backend): handlers of a student's homework, tests and analysis. Tables: tests (test_id, test_name, test_type, language_type,
 * created_at, due_date, test_start_time, duration, batch_array, question_array, chapter_array, class_subject),
 * questions (question_id, question_type, question_text, question_text_array, option_array, question_answer,
 * question_image, subject_name, chapter_name), test_attempts (one per test and user: answers, status, score),
 * attachments, test_orders (a paid test's order; nothing pays it here),
 * offline_test_marks (one per offline test and student), parent_reports; attendance (client_user_id, client_batch_id,
 * value, date yyyy-MM-dd) is AttendanceApi's.
 */
final class StudentTestApi {
    private StudentTestApi() {
    }

    static void register(Backend b) {
        Store s = b.store;
        b.on("getHomeworkOfStudent", f -> testsOfStudent(s, f, t -> is(t, "homework")));
        b.on("getAllTestOfStudent", f -> testsOfStudent(s, f, t -> is(t, "live test") || is(t, "demo test")));
        b.on("getAdaptiveHomeworkOfStudent", f -> testsOfStudent(s, f, t -> is(t, "adaptive homework")));
        b.on("getAttachmentsOfStudent", f -> {
            if (s.session(f.get("token")) == null) return noSession();
            List<Object> batches = batchesOf(s, f.get("client_user_id"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> a : s.where("attachments", a -> inBatches(a, batches))) {
                Map<String, Object> row = new LinkedHashMap<>(a);
                row.put("date", a.get("due_date"));
                rows.add(row);
            }
            return Backend.ok(rows);
        });
        b.on("getTestAvailability", f -> {
            Map<String, Object> test = s.one("tests", "test_id", f.get("test_id"));
            double start = Store.num((String) test.get("test_start_time")), now = Store.seconds();
            double duration = ((Number) test.get("duration")).doubleValue();
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("status", now < start ? "upcoming" : now < start + duration ? "live" : "over");
            result.put("test_start_time", test.get("test_start_time"));
            result.put("current_time", now);
            result.put("test_duration", duration);
            return Backend.ok(result);
        });
        b.on("getTestQuestions", f -> {
            Map<String, Object> test = s.one("tests", "test_id", f.get("test_id"));
            Map<String, Object> json = Backend.ok(questionsOf(s, test));
            json.put("class_subject", test.getOrDefault("class_subject", new LinkedHashMap<>()));
            json.put("chapter_array", test.getOrDefault("chapter_array", new ArrayList<>()));
            return json;
        });
        // the answers so far: kept per test and user, scored against the questions' answers
        b.on("studentTestActivity", f -> {
            Map<String, Object> test = s.one("tests", "test_id", f.get("test_id"));
            if (test == null) return Backend.fail(null);
            Map<String, Map<String, Object>> activity = new Gson().fromJson(f.get("final_json"), new TypeToken<Map<String, Map<String, Object>>>() {}.getType());
            Map<String, Object> answers = new LinkedHashMap<>();
            activity.forEach((id, a) -> answers.put(id, a.get("answer")));
            List<Map<String, Object>> questions = questionsOf(s, test);
            int correct = 0;
            for (Map<String, Object> q : questions) {
                if (normal(answers.get(String.valueOf(q.get("question_id")))).equals(normal(q.get("question_answer"))) && !normal(q.get("question_answer")).isEmpty()) correct++;
            }
            Map<String, Object> attempt = attempt(s, test.get("test_id"), f.get("client_user_id"));
            if (attempt == null) {
                attempt = s.insert("test_attempts", "attempt_id", Map.of("test_id", test.get("test_id"), "client_user_id", Store.num(f.get("client_user_id")), "status", "attempting"));
            }
            attempt.put("answers", answers);
            attempt.put("total_questions", (double) questions.size());
            attempt.put("correct_questions", (double) correct);
            attempt.put("activity_time", Store.now());
            return Backend.ok(Map.of("attempt_id", attempt.get("attempt_id")));
        });
        b.on("submitTest", f -> setStatus(s, f));
        b.on("updateTestStatus", f -> setStatus(s, f));
        b.on("getScoresOfTest", f -> Backend.ok(scores(s, s.one("tests", "test_id", f.get("test_id")))));
        // nothing sends SMS here: each parent's message is kept
        b.on("sendReportsToParent", f -> {
            List<Map<String, Object>> students = new Gson().fromJson(f.get("students"), new TypeToken<List<Map<String, Object>>>() {}.getType());
            List<Map<String, Object>> sent = new ArrayList<>();
            for (Map<String, Object> st : students) {
                Map<String, Object> user = s.one("users", "client_user_id", String.valueOf(st.get("client_user_id")));
                if (user == null || user.get("parent_contact") == null) continue;
                String marks = "attempted".equals(st.get("status")) ? st.get("score") + "/" + f.get("total_questions") : "not attempted";
                sent.add(s.insert("parent_reports", "report_id", Map.of("contact", user.get("parent_contact"),
                        "message", f.get("app_name") + ": " + st.get("first_name") + " " + st.get("last_name") + ", " + f.get("test_name") + ": " + marks)));
            }
            return Backend.ok(sent);
        });
        // public tests: a guest gives a number; a number of a user of the institute, or one that has submitted, is turned away.
        // A new number becomes a guest user (no roles, no name), whose attempts the institute sees by number.
        b.on("attemptPublicTest", f -> {
            List<Map<String, Object>> onNumber = s.where("users", u -> Store.same(u.get("client_client_id"), f.get("client_id")) && Store.same(u.get("contact"), f.get("contact")));
            Map<String, Object> guest = s.one("users", u -> onNumber.contains(u) && ((List<?>) u.get("role_array")).isEmpty());
            boolean isUser = onNumber.size() > (guest == null ? 0 : 1);
            Map<String, Object> attempt = guest == null ? null : attempt(s, f.get("test_id"), String.valueOf(guest.get("client_user_id")));
            boolean isAttempt = attempt != null && "submitted".equals(attempt.get("status"));
            if (!isUser && guest == null) {
                s.insert("users", "client_user_id", Map.of("client_client_id", Store.num(f.get("client_id")), "contact", f.get("contact"), "role_array", List.of()));
            }
            if (!isUser && !isAttempt) s.newOtp(f.get("contact"));
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("is_user", isUser);
            result.put("is_attempt", isAttempt);
            return Backend.ok(result);
        });
        // a public test is a test with is_public "true"; its public_test_id is its test_id
        b.on("deletePublicTest", f -> {
            Map<String, Object> test = s.one("tests", "test_id", f.get("attachment_id"));
            if (test == null || !"true".equals(test.get("is_public"))) return Backend.fail(null);
            s.delete("test_questions", "test_id", f.get("attachment_id"));
            s.delete("tests", "test_id", f.get("attachment_id"));
            return Backend.ok(null);
        });
        // a paid test needs an order; nothing pays it here, so it stays due. The checkout gets the institute's Razorpay key
        b.on("getTestStatusForStudent", f -> {
            Map<String, Object> test = s.one("tests", "test_id", f.get("test_id"));
            Map<String, Object> attempt = attempt(s, f.get("test_id"), f.get("client_user_id"));
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("is_attempt", attempt != null && "submitted".equals(attempt.get("status")) ? 1.0 : 0.0);
            result.put("test_id", test.get("test_id"));
            result.put("test_type", test.get("test_type"));
            result.put("language_type", test.get("language_type"));
            if ("true".equals(f.get("is_paid"))) {
                Map<String, Object> order = s.one("test_orders", r -> Store.same(r.get("test_id"), f.get("test_id")) && Store.same(r.get("client_user_id"), f.get("client_user_id")));
                if (order == null) {
                    order = s.insert("test_orders", "test_order_id", Map.of("test_id", test.get("test_id"), "client_user_id", Store.num(f.get("client_user_id")),
                            "amount", f.get("amount"), "status", "due"));
                    order.put("order_id", "order_" + ((Number) order.get("test_order_id")).intValue());
                }
                result.put("status", order.get("status"));
                result.put("order_id", order.get("order_id"));
                result.put("test_order_id", order.get("test_order_id"));
                Map<String, Object> account = s.one("razorpay_accounts", "client_id", String.valueOf(test.get("client_id")));
                result.put("key_id", account == null ? null : account.get("key_id"));
            } else {
                result.put("status", "free");
            }
            return Backend.ok(result);
        });
        b.on("fetchOrderByIDForTest", f -> {
            Map<String, Object> order = s.one("test_orders", "test_order_id", f.get("test_order_id"));
            if (order == null) return Backend.fail(null);
            Map<String, Object> test = s.one("tests", "test_id", String.valueOf(order.get("test_id")));
            Map<String, Object> result = new LinkedHashMap<>(order);
            result.put("test_type", test.get("test_type"));
            result.put("language_type", test.get("language_type"));
            return Backend.ok(result);
        });
        b.on("getOverallAnalysisOfStudent", f -> s.session(f.get("token")) == null ? noSession() : Backend.ok(studentAnalysis(s, f.get("student_id"))));
        b.on("getChapterwiseAnalysisOfStudent", f -> {
            Map<String, int[]> chapters = new LinkedHashMap<>();
            for (Map<String, Object> a : submitted(s, f.get("student_id"), t -> true, null)) {
                for (Map<String, Object> q : questionsOf(s, s.one("tests", "test_id", String.valueOf(a.get("test_id"))))) {
                    Object answer = ((Map<?, ?>) a.get("answers")).get(String.valueOf(q.get("question_id")));
                    if (normal(answer).isEmpty()) continue;
                    int[] c = chapters.computeIfAbsent((String) q.get("chapter_name"), k -> new int[2]);
                    c[1]++;
                    if (normal(answer).equals(normal(q.get("question_answer")))) c[0]++;
                }
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            chapters.forEach((name, c) -> rows.add(Map.of("chapter_name", name, "chapter_performance", String.valueOf(100 * c[0] / c[1]))));
            return Backend.ok(rows);
        });
        b.on("getAllSubmittedTestAnalysisOfStudent", f -> Backend.ok(submittedRows(s, f.get("student_id"), StudentTestApi::isTest, null)));
        b.on("getAllSubmittedBatchTestAnalysisOfStudent", f -> Backend.ok(submittedRows(s, f.get("student_id"), StudentTestApi::isTest, f.get("current_batch_id"))));
        b.on("getAllSubmittedHomeworkAnalysisOfStudent", f -> Backend.ok(submittedRows(s, f.get("student_id"), t -> !isTest(t), null)));
        b.on("getAllSubmittedBatchHomeworkAnalysisOfStudent", f -> Backend.ok(submittedRows(s, f.get("student_id"), t -> !isTest(t), f.get("current_batch_id"))));
        b.on("getAllOfflineTestAnalysisOfStudent", f -> Backend.ok(s.where("offline_test_marks", "client_user_id", f.get("student_id"))));
        b.on("getBatchOfflineAssignmentAnalysisOfStudent", f -> Backend.ok(s.where("offline_test_marks",
                r -> Store.same(r.get("client_user_id"), f.get("student_id")) && Store.same(r.get("client_batch_id"), f.get("current_batch_id")))));
        b.on("getBatchAttendanceAnalysisOfStudent", f -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> r : s.where("attendance", r -> Store.same(r.get("client_user_id"), f.get("student_id")) && Store.same(r.get("client_batch_id"), f.get("current_batch_id")))) {
                rows.add(Map.of("value", r.get("value"), "time_of_attendance", LocalDate.parse((String) r.get("date")).format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH))));
            }
            return Backend.ok(rows);
        });
    }

    static Map<String, Object> noSession() {
        Map<String, Object> json = Backend.ok(new ArrayList<>());
        json.put("session_status", false);
        return json;
    }

    static boolean is(Map<String, Object> test, String type) {
        return type.equalsIgnoreCase(String.valueOf(test.get("test_type")));
    }

    static boolean isTest(Map<String, Object> test) {
        return is(test, "live test") || is(test, "demo test");
    }

    /** The batches a user is in, by id. */
    static List<Object> batchesOf(Store s, String clientUserId) {
        List<Object> ids = new ArrayList<>();
        for (Map<String, Object> r : s.where("batch_users", "client_user_id", clientUserId)) ids.add(r.get("client_batch_id"));
        return ids;
    }

    static boolean inBatches(Map<String, Object> row, List<Object> batchIds) {
        for (Object id : (List<?>) row.getOrDefault("batch_array", new ArrayList<>())) {
            for (Object mine : batchIds) if (Store.num(String.valueOf(id)) == Store.num(String.valueOf(mine))) return true;
        }
        return false;
    }

    static Map<String, Object> testsOfStudent(Store s, Map<String, String> f, Predicate<Map<String, Object>> kind) {
        if (s.session(f.get("token")) == null) return noSession();
        List<Object> batches = batchesOf(s, f.get("client_user_id"));
        return Backend.ok(s.where("tests", t -> kind.test(t) && "0".equals(t.get("is_draft")) && inBatches(t, batches)));
    }

    static List<Map<String, Object>> questionsOf(Store s, Map<String, Object> test) {
        List<Map<String, Object>> questions = new ArrayList<>();
        for (Object id : (List<?>) test.getOrDefault("question_array", new ArrayList<>())) {
            Map<String, Object> q = s.one("questions", "question_id", String.valueOf(id));
            if (q != null) questions.add(q);
        }
        return questions;
    }

    /** An answer as the set of what was marked (letters or text), for comparing with the right one. */
    static TreeSet<String> normal(Object answer) {
        TreeSet<String> set = new TreeSet<>();
        if (answer instanceof List) for (Object a : (List<?>) answer) set.add(String.valueOf(a).trim().toUpperCase(Locale.ROOT));
        return set;
    }

    static Map<String, Object> attempt(Store s, Object testId, String clientUserId) {
        return s.one("test_attempts", r -> Store.same(r.get("test_id"), String.valueOf(testId)) && Store.same(r.get("client_user_id"), clientUserId));
    }

    static Object setStatus(Store s, Map<String, String> f) {
        Map<String, Object> attempt = attempt(s, f.get("test_id"), f.get("client_user_id"));
        if (attempt == null) return Backend.fail(null);
        attempt.put("status", f.get("status"));
        return Backend.ok(null);
    }

    /** A user's submitted attempts of the tests that pass the test, of one batch's tests when batchId is given. */
    static List<Map<String, Object>> submitted(Store s, String clientUserId, Predicate<Map<String, Object>> kind, String batchId) {
        return s.where("test_attempts", a -> {
            Map<String, Object> test = s.one("tests", "test_id", String.valueOf(a.get("test_id")));
            return Store.same(a.get("client_user_id"), clientUserId) && "submitted".equals(a.get("status")) && test != null && kind.test(test)
                    && (batchId == null || inBatches(test, List.of(batchId)));
        });
    }

    static List<Map<String, Object>> submittedRows(Store s, String clientUserId, Predicate<Map<String, Object>> kind, String batchId) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> a : submitted(s, clientUserId, kind, batchId)) {
            Map<String, Object> test = s.one("tests", "test_id", String.valueOf(a.get("test_id")));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("test_id", test.get("test_id"));
            row.put("test_name", test.get("test_name"));
            row.put("test_type", test.get("test_type"));
            row.put("language_type", test.get("language_type"));
            row.put("date", date((String) a.get("activity_time"), "dd MMM yyyy"));
            row.put("total_questions", a.get("total_questions"));
            row.put("correct_questions", a.get("correct_questions"));
            for (Map<String, Object> sc : scores(s, test)) if (Store.same(sc.get("client_user_id"), clientUserId)) row.put("rank", sc.get("rank"));
            rows.add(row);
        }
        return rows;
    }

    /** Everyone a test was sent to (its batches' students) or who took it, with score and rank among those who submitted. */
    static List<Map<String, Object>> scores(Store s, Map<String, Object> test) {
        List<Map<String, Object>> rows = new ArrayList<>();
        List<Object> batches = new ArrayList<>((List<?>) test.getOrDefault("batch_array", new ArrayList<>()));
        for (Map<String, Object> u : s.table("users")) {
            Map<String, Object> a = attempt(s, test.get("test_id"), String.valueOf(u.get("client_user_id")));
            boolean student = ((List<?>) u.get("role_array")).contains(1.0) && inBatches(Map.of("batch_array", batchesOf(s, String.valueOf(u.get("client_user_id")))), batches);
            if (!student && a == null) continue;
            boolean done = a != null && "submitted".equals(a.get("status"));
            Map<String, Object> row = new LinkedHashMap<>();
            for (String k : new String[]{"client_user_id", "first_name", "last_name", "contact", "email"}) row.put(k, u.get(k));
            row.put("user_user_id", u.get("user_id"));
            row.put("status", done ? "attempted" : "not attempted");
            row.put("score", done ? a.get("correct_questions") : 0.0);
            row.put("correct_questions", row.get("score"));
            row.put("total_questions", (double) questionsOf(s, test).size());
            row.put("total_marks", String.valueOf(((Number) row.get("score")).intValue()));
            row.put("activity_time", done ? a.get("activity_time") : null);
            row.put("answers", done ? a.get("answers") : null);
            row.put("test_id", test.get("test_id"));
            row.put("test_name", test.get("test_name"));
            row.put("language_type", test.get("language_type"));
            rows.add(row);
        }
        for (Map<String, Object> row : rows) {
            int rank = 1;
            for (Map<String, Object> other : rows) {
                if ("attempted".equals(other.get("status")) && ((Number) other.get("score")).doubleValue() > ((Number) row.get("score")).doubleValue()) rank++;
            }
            row.put("rank", "attempted".equals(row.get("status")) ? String.valueOf(rank) : "-");
        }
        return rows;
    }

    static String percent(int part, int whole) {
        return String.valueOf(Math.round(100.0 * part / whole));
    }

    /** A student's overall figures, as the analysis screens read them. */
    static Map<String, Object> studentAnalysis(Store s, String clientUserId) {
        List<Object> batches = batchesOf(s, clientUserId);
        List<Map<String, Object>> tests = s.where("tests", t -> isTest(t) && inBatches(t, batches));
        List<Map<String, Object>> homework = s.where("tests", t -> !isTest(t) && inBatches(t, batches));
        int testsDone = submitted(s, clientUserId, StudentTestApi::isTest, null).size(), homeworkDone = submitted(s, clientUserId, t -> !isTest(t), null).size();
        int answered = 0, correct = 0;
        for (Map<String, Object> a : submitted(s, clientUserId, t -> true, null)) {
            for (Object answer : ((Map<?, ?>) a.get("answers")).values()) if (!normal(answer).isEmpty()) answered++;
            correct += ((Number) a.get("correct_questions")).intValue();
        }
        List<Map<String, Object>> days = s.where("attendance", "client_user_id", clientUserId);
        int present = (int) days.stream().filter(d -> !"A".equalsIgnoreCase(String.valueOf(d.get("value")))).count();
        List<Map<String, Object>> offline = s.where("offline_test_marks", "client_user_id", clientUserId);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("attendance_percentage", days.isEmpty() ? "There are no attendance records yet" : percent(present, days.size()));
        result.put("performance", answered == 0 ? "Student has not attempted any questions yet" : percent(correct, answered));
        result.put("test_done", testsDone == 0 ? "Student has not completed any test yet" : percent(testsDone, tests.size()));
        result.put("homework_done", homeworkDone == 0 ? "Student has not completed any homework yet" : percent(homeworkDone, homework.size()));
        result.put("test_count", (double) tests.size());
        result.put("completed_test", (double) testsDone);
        result.put("homework_count", (double) homework.size());
        result.put("completed_homework", (double) homeworkDone);
        result.put("total_offline_test", (double) offline.size());
        result.put("completed_offline_test", (double) offline.stream().filter(o -> o.get("marks") != null && !"".equals(o.get("marks"))).count());
        return result;
    }

    static String date(String seconds, String pattern) {
        return seconds == null ? "" : new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date((long) Store.num(seconds) * 1000));
    }
}
