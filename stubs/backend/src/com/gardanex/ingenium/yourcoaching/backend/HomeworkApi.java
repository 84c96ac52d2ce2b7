package com.gardanex.ingenium.yourcoaching.backend;

import static com.gardanex.ingenium.yourcoaching.backend.Store.now;
import static com.gardanex.ingenium.yourcoaching.backend.Store.str;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Backend stand-in (see Backend): handlers of a teacher's homework and tests. Tables: chapters (chapter_id, class_subject_id, chapter_name), questions
 * (StudentTestApi's, with chapter_id and class_subject_id), tests (StudentTestApi's; also client_user_id of the maker,
 * client_id, is_draft "1" saved / "0" sent, is_public), test_questions (testHasQuestions_id, test_id, question_id,
 * section_id and the marks of a question in a test), test_sections, question_reports, batch_notifications,
 * attachments (batch_array of ids), offline_tests (offline_test_id, test_name, total_marks, test_date, test_details,
 * batch_array of ids) and offline_test_marks (a student's marks of one: StudentTestApi reads them as they are).
 */
final class HomeworkApi {
    private static final Gson GSON = new Gson();

    private HomeworkApi() {
    }

    static void register(Backend b) {
        Store s = b.store;
        // the question bank: classes with their subjects, chapters of class subjects, questions of chapters
        b.on("getClassesForHomeworkCreator", f -> session(s, f, me -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Object classId : classesOf(s, me)) {
                Map<String, Object> row = new LinkedHashMap<>(s.one("classes", "class_id", str(classId)));
                row.put("subject_array", s.where("class_subjects", "class_id", str(classId)));
                out.add(row);
            }
            return Backend.ok(out);
        }));
        b.on("getClassSubjectOfTeacher", f -> session(s, f, me -> Backend.ok(classSubjects(s, classesOf(s, me)))));
        b.on("getClassSubjectOfCoaching", f -> session(s, f, me -> Backend.ok(classSubjects(s, classesOf(s, null)))));
        b.on("getChaptersOfClassSubject", f -> {
            List<String> subjects = ids(f.get("subject_id"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> cs : s.where("class_subjects", "class_id", f.get("class_id"))) {
                if (subjects.isEmpty() || has(subjects, cs.get("subject_id"))) out.addAll(s.where("chapters", "class_subject_id", str(cs.get("class_subject_id"))));
            }
            return Backend.ok(out);
        });
        b.on("getQuestionsOfChapters", f -> Backend.ok(s.where("questions", q -> has(ids(f.get("chapter_id")), q.get("chapter_id")))));
        b.on("addQuestionReport", f -> Backend.ok(s.insert("question_reports", "question_report_id", Map.of("question_id", Store.num(f.get("question_id")),
                "client_user_id", Store.num(f.get("client_user_id")), "description_array", GSON.fromJson(f.get("description_array"), List.class)))));
        // a paper is made a question at a time: the first one makes the test (a saved draft), the others join it
        b.on("addTestFromHomeWorkCreator", f -> {
            Map<String, Object> test = s.insert("tests", "test_id", new LinkedHashMap<>(Map.of("client_user_id", Store.num(f.get("client_user_id")),
                    "client_id", Store.num(f.get("client_id")), "test_type", "homework", "language_type", String.valueOf(f.get("language_type")),
                    "is_draft", "1", "batch_array", new ArrayList<>(), "question_array", new ArrayList<>(), "created_at", now())));
            test.put("test_name", "Assignment " + ((Number) test.get("test_id")).intValue());
            return addQuestions(s, test, f.get("question_id_array_string"));
        });
        b.on("addTestFromHomeWorkCreator2", f -> {
            Map<String, Object> test = s.one("tests", "test_id", f.get("test_id"));
            return test == null ? Backend.fail(null) : addQuestions(s, test, f.get("question_id_array_string"));
        });
        b.on("deleteQuestionFromTest", f -> {
            Map<String, Object> test = s.one("tests", "test_id", f.get("test_id"));
            if (test == null || !((List<?>) test.get("question_array")).removeIf(id -> Store.same(id, f.get("question_id")))) return Backend.fail(null);
            s.table("test_questions").removeIf(r -> Store.same(r.get("test_id"), f.get("test_id")) && Store.same(r.get("question_id"), f.get("question_id")));
            classify(s, test);
            return Backend.ok(null);
        });
        // a test's questions with their place in it (testHasQuestions_id), marks and section; or grouped by subject
        b.on("getTestQuestionsForHomeWorkCreator", f -> {
            Map<String, Object> test = s.one("tests", "test_id", f.get("test_id"));
            if (test == null) return Backend.fail(new ArrayList<>());
            Map<String, Object> json = Backend.ok(testQuestions(s, test));
            json.put("class_subject", test.get("class_subject"));
            json.put("chapter_array", test.get("chapter_array"));
            return json;
        });
        b.on("getTestQuestionsSubjectWiseForHomeWorkCreator", f -> {
            Map<String, Object> bySubject = new LinkedHashMap<>();
            for (Map<String, Object> q : testQuestions(s, s.one("tests", "test_id", f.get("test_id")))) {
                ((List<Object>) bySubject.computeIfAbsent(String.valueOf(q.get("subject_name")), k -> new ArrayList<>())).add(q);
            }
            return Backend.ok(bySubject);
        });
        b.on("addTestSection", f -> {
            List<Map<String, Object>> sections = new ArrayList<>();
            for (Object name : GSON.fromJson(f.get("passing_section_name_list"), List.class)) {
                sections.add(s.insert("test_sections", "section_id", Map.of("section_name", name, "client_user_id", Store.num(f.get("client_user_id")))));
            }
            return Backend.ok(sections);
        });
        b.on("updateMarksAndSectionsOfQuestionsInTest", f -> {
            for (Map<String, Object> m : (List<Map<String, Object>>) GSON.fromJson(f.get("test_marks_array_question_wise"), List.class)) {
                Map<String, Object> row = s.one("test_questions", "testHasQuestions_id", str(m.get("test_has_question_id")));
                if (row == null) return Backend.fail(null);
                row.put("section_id", Store.num(str(m.get("section_id"))));
                for (String k : new String[] {"question_positive_marks", "question_negative_marks", "question_unanswered_marks"}) row.put(k, m.get(k));
            }
            return Backend.ok(null);
        });
        // sending: a saved draft becomes sent; a test already sent is sent again as a copy
        b.on("addHomeworkAssignment1", f -> send(s, f));
        b.on("addDemoAssignment1", f -> send(s, f));
        b.on("addLiveAssignment1", f -> send(s, f));
        b.on("addLiveAssignmentWithAnalysisDate1", f -> send(s, f));
        // nothing sends push messages here: each one is kept
        b.on("sendNotificationForBatch", f -> Backend.ok(List.of(s.insert("batch_notifications", "notification_id", Map.of("message", f.get("message"),
                "title", f.get("title"), "notification_type", f.get("notification_type"), "batch_array", nums(f.get("batch_id_array")),
                "topic_array", GSON.fromJson(f.get("topic_array"), List.class), "client_user_id", Store.num(f.get("client_user_id")), "created_at", now())))));
        // saved and sent lists, filtered by class, batch, type, language and name
        b.on("getSavedHomeworksUsingLanguage", f -> session(s, f, me -> Backend.ok(tests(s, f, "1", null, f.get("class_id"), null, null, f.get("language_type")))));
        b.on("getSentAssignmentsUsingLanguage", f -> session(s, f, me -> Backend.ok(tests(s, f, "0", f.get("type"), f.get("class_id"), f.get("client_batch_id"), null, f.get("language_type")))));
        b.on("getSentAssignmentsUsingFilter2", f -> session(s, f, me -> Store.page(tests(s, f, "0", f.get("type"), f.get("class_id"), f.get("client_batch_id"), null, null), f)));
        b.on("searchInSentAssignments", f -> session(s, f, me -> Store.page(tests(s, f, "0", f.get("type"), f.get("class_id"), f.get("client_batch_id"), f.get("search_text"), null), f)));
        b.on("getSavedHomeworksOfClass", f -> Backend.ok(tests(s, f, "1", null, f.get("class_id"), null, null, null)));
        b.on("getSentHomeworksOfClassByTeacher", f -> Backend.ok(tests(s, f, "0", f.get("assignment_type"), f.get("class_id"), null, null, null)));
        b.on("getSentHomeworksOfBatchByTeacher", f -> Backend.ok(tests(s, f, "0", f.get("assignment_type"), null, f.get("client_batch_id"), null, null)));
        b.on("getClassWithBatchesOfTeacher", f -> {
            List<Map<String, Object>> out = new ArrayList<>();
            boolean admin = admin(s.one("users", "client_user_id", f.get("client_user_id"))); // an admin's classes hold all their batches
            List<Object> own = batchesOf(s, f.get("client_user_id"));
            for (Object classId : classesOf(s, f.get("client_user_id"))) {
                Map<String, Object> row = new LinkedHashMap<>(s.one("classes", "class_id", str(classId)));
                row.put("batch_array", s.where("batches", bt -> Store.same(bt.get("class_id"), str(classId)) && (admin || own.contains(bt.get("client_batch_id")))));
                out.add(row);
            }
            return Backend.ok(out);
        });
        b.on("deleteTest", f -> {
            s.delete("test_questions", "test_id", f.get("test_id"));
            return s.delete("tests", "test_id", f.get("test_id")) > 0 ? Backend.ok(null) : Backend.fail(null);
        });
        // offline tests: taken on paper, their marks entered here and sent to the students
        b.on("addOfflineTest", f -> {
            if (f.getOrDefault("test_name", "").trim().isEmpty() || !f.getOrDefault("total_marks", "").matches("[0-9]+") || nums(f.get("batch_array")).isEmpty()) return Backend.fail(null);
            return Backend.ok(s.insert("offline_tests", "offline_test_id", Map.of("client_user_id", Store.num(f.get("client_user_id")), "client_id", Store.num(f.get("client_id")),
                    "test_name", f.get("test_name"), "total_marks", f.get("total_marks"), "test_date", f.getOrDefault("test_date", ""), "test_details", f.getOrDefault("test_details", ""),
                    "batch_array", nums(f.get("batch_array")), "has_subject", "false", "subject_array", new ArrayList<>(), "created_at", now())));
        });
        b.on("getOrSearchOfflineTestsUsingFilter", f -> session(s, f, me -> Store.page(offlineTests(s, f, f.get("class_id"), f.get("client_batch_id"), f.get("search_text")), f)));
        b.on("getOfflineTestsOfClass", f -> Backend.ok(offlineTests(s, f, f.get("class_id"), null, null)));
        b.on("getOfflineTestsOfBatch", f -> Backend.ok(offlineTests(s, f, null, f.get("client_batch_id"), null)));
        b.on("getStudentsOfOfflineTest", f -> session(s, f, me -> {
            Map<String, Object> test = s.one("offline_tests", "offline_test_id", f.get("offline_test_id"));
            if (test == null) return Backend.fail(new ArrayList<>());
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> u : s.where("users", u -> ((List<?>) u.get("role_array")).contains(1.0) && inBatches(batchesOf(s, str(u.get("client_user_id"))), test))) {
                Map<String, Object> marks = marks(s, test, u.get("client_user_id"));
                Map<String, Object> row = new LinkedHashMap<>();
                for (String k : new String[] {"client_user_id", "first_name", "last_name", "profile_image"}) row.put(k, u.get(k));
                row.put("user_user_id", u.get("user_id"));
                for (String k : new String[] {"offline_test_status_id", "marks", "attempt_status", "status", "report_status", "subject_marks"}) {
                    row.put(k, marks == null ? Map.of("marks", "not filled", "attempt_status", "attempted", "status", "not sent", "report_status", "not sent",
                            "subject_marks", new ArrayList<>()).get(k) : marks.get(k));
                }
                out.add(row);
            }
            return Backend.ok(out);
        }));
        b.on("updateOfflineTestMarks", f -> {
            Map<String, Object> test = s.one("offline_tests", "offline_test_id", f.get("offline_test_id"));
            if (test == null) return Backend.fail(null);
            for (Map<String, Object> st : (List<Map<String, Object>>) GSON.fromJson(f.get("students"), List.class)) {
                if ("not filled".equals(st.get("marks")) && !"not attempted".equals(st.get("attempt_status"))) continue;
                Map<String, Object> row = marksRow(s, test, st.get("client_user_id"));
                row.put("marks", "not attempted".equals(st.get("attempt_status")) ? "0" : st.get("marks"));
                row.put("attempt_status", st.get("attempt_status"));
                row.put("subject_marks", st.getOrDefault("subject_marks", new ArrayList<>()));
            }
            return Backend.ok(null);
        });
        b.on("sendOfflineTestResult", f -> {
            Map<String, Object> test = s.one("offline_tests", "offline_test_id", f.get("offline_test_id"));
            if (test == null) return Backend.fail(null);
            for (Object id : (List<?>) GSON.fromJson(f.get("students"), List.class)) {
                Map<String, Object> row = marks(s, test, id);
                if (row == null) return Backend.fail("no marks for " + id);
                row.put("status", "sent");
                row.put("report_status", "sent");
            }
            return Backend.ok(null);
        });
        // attachments: photos (html of their links) or a file, sent to batches
        b.on("addAttachments", f -> {
            Map<String, Object> user = s.one("users", "client_user_id", f.get("client_user_id"));
            return Backend.ok(List.of(s.insert("attachments", "attachment_id", Map.of("attachment_name", f.get("test_name"), "attachment_url", f.get("attachment"),
                    "type", f.get("file_or_image"), "batch_array", nums(f.get("batch_array")), "client_user_id", user.get("client_user_id"),
                    "client_id", user.get("client_client_id"), "due_date", f.get("due_date"), "created_at", now()))));
        });
        b.on("getAttachmentsUsingFilter", f -> session(s, f, me -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> a : s.where("attachments", a -> mine(a, f, f.get("client_id")) && inFilter(s, a, f.get("class_id"), f.get("client_batch_id")))) out.add(0, view(s, a));
            return Backend.ok(out);
        }));
        b.on("deleteAttachment", f -> s.delete("attachments", "attachment_id", f.get("attachment_id")) > 0 ? Backend.ok(null) : Backend.fail(null));
    }

    /** Runs the handler for the signed-in user of the token, or answers that the session is over. */
    static Object session(Store s, Map<String, String> f, Function<String, Object> handler) {
        String me = s.session(f.get("token"));
        return me == null ? StudentTestApi.noSession() : handler.apply(me);
    }

    /** The ids in a list as the app sends them: JSON ["1.0"], toString [1.0, 2.0], or one id. */
    static List<String> ids(String list) {
        List<String> out = new ArrayList<>();
        Matcher m = Pattern.compile("\\d+(\\.\\d+)?").matcher(list == null ? "" : list);
        while (m.find()) out.add(m.group());
        return out;
    }

    static List<Double> nums(String list) {
        List<Double> out = new ArrayList<>();
        for (String id : ids(list)) out.add(Double.valueOf(id));
        return out;
    }

    static boolean has(List<String> ids, Object id) {
        for (String i : ids) if (Store.same(id, i)) return true;
        return false;
    }

    static List<Object> batchesOf(Store s, String clientUserId) {
        return StudentTestApi.batchesOf(s, clientUserId);
    }

    static boolean inBatches(List<Object> batches, Map<String, Object> row) {
        return StudentTestApi.inBatches(row, batches);
    }

    static boolean admin(Map<String, Object> user) {
        return user != null && ((List<?>) user.get("role_array")).contains(4.0);
    }

    /** The classes of a user's batches; all classes when the user is an admin (or null). */
    static List<Object> classesOf(Store s, String clientUserId) {
        Map<String, Object> user = clientUserId == null ? null : s.one("users", "client_user_id", clientUserId);
        LinkedHashSet<Object> out = new LinkedHashSet<>();
        if (user == null || admin(user)) {
            for (Map<String, Object> c : s.table("classes")) out.add(c.get("class_id"));
        } else {
            for (Object batch : batchesOf(s, clientUserId)) out.add(s.one("batches", "client_batch_id", str(batch)).get("class_id"));
        }
        return new ArrayList<>(out);
    }

    static List<Map<String, Object>> classSubjects(Store s, List<Object> classes) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object classId : classes) {
            for (Map<String, Object> cs : s.where("class_subjects", "class_id", str(classId))) {
                Map<String, Object> row = new LinkedHashMap<>(cs);
                row.put("class_name", s.one("classes", "class_id", str(classId)).get("class_name"));
                out.add(row);
            }
        }
        return out;
    }

    static Map<String, Object> addQuestions(Store s, Map<String, Object> test, String questionIds) {
        List<Object> questions = (List<Object>) test.get("question_array");
        for (Double id : nums(questionIds)) {
            if (s.one("questions", "question_id", str(id)) == null || questions.contains(id)) continue;
            questions.add(id);
            s.insert("test_questions", "testHasQuestions_id", Map.of("test_id", test.get("test_id"), "question_id", id,
                    "question_positive_marks", "1", "question_negative_marks", "0", "question_unanswered_marks", "0"));
        }
        classify(s, test);
        Map<String, Object> json = Backend.ok(null);
        json.put("test_id", test.get("test_id"));
        json.put("test_name", test.get("test_name"));
        return json;
    }

    /** The chapters, class and subjects of a test, from its questions. */
    static void classify(Store s, Map<String, Object> test) {
        LinkedHashSet<Object> chapters = new LinkedHashSet<>(), subjects = new LinkedHashSet<>(), classSubjects = new LinkedHashSet<>();
        Object classId = null;
        for (Map<String, Object> q : StudentTestApi.questionsOf(s, test)) {
            Map<String, Object> cs = s.one("class_subjects", "class_subject_id", str(q.get("class_subject_id")));
            chapters.add(q.get("chapter_id"));
            classSubjects.add(cs.get("class_subject_id"));
            subjects.add(cs.get("subject_id"));
            classId = cs.get("class_id");
        }
        test.put("chapter_array", new ArrayList<>(chapters));
        Map<String, Object> classSubject = new LinkedHashMap<>();
        classSubject.put("class_id", classId);
        classSubject.put("subject_array", new ArrayList<>(subjects));
        classSubject.put("class_subject_array", new ArrayList<>(classSubjects));
        test.put("class_subject", classSubject);
    }

    static List<Map<String, Object>> testQuestions(Store s, Map<String, Object> test) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> q : StudentTestApi.questionsOf(s, test)) {
            Map<String, Object> row = new LinkedHashMap<>(q);
            for (Map<String, Object> place : s.where("test_questions", r -> Store.same(r.get("test_id"), str(test.get("test_id"))) && Store.same(r.get("question_id"), str(q.get("question_id"))))) {
                row.putAll(place);
            }
            out.add(row);
        }
        return out;
    }

    static Object send(Store s, Map<String, String> f) {
        Map<String, Object> test = s.one("tests", "test_id", f.get("test_id"));
        if (test == null || nums(f.get("batch_array")).isEmpty()) return Backend.fail(null);
        if ("0".equals(test.get("is_draft"))) {
            Map<String, Object> copy = new LinkedHashMap<>(test);
            copy.remove("test_id");
            copy.put("question_array", new ArrayList<>((List<?>) test.get("question_array")));
            Map<String, Object> sent = s.insert("tests", "test_id", copy);
            for (Map<String, Object> r : s.where("test_questions", "test_id", str(test.get("test_id")))) {
                Map<String, Object> place = new LinkedHashMap<>(r);
                place.put("test_id", sent.get("test_id"));
                s.insert("test_questions", "testHasQuestions_id", place);
            }
            test = sent;
        }
        test.put("test_name", f.get("test_name"));
        test.put("test_type", f.get("assignment_type"));
        if (f.get("language_type") != null) test.put("language_type", f.get("language_type"));
        test.put("due_date", f.get("test_date"));
        test.put("test_start_time", f.getOrDefault("test_start_time", f.get("test_date")));
        test.put("duration", Store.num(f.get("duration")) / 1000);
        test.put("analysis_date", f.get("analysis_date"));
        test.put("is_public", f.get("is_public"));
        test.put("batch_array", nums(f.get("batch_array")));
        test.put("is_draft", "0");
        test.put("created_at", now());
        return Backend.ok(null);
    }

    /** The rows of the user (or of the institute for an admin) that pass the class and batch filters. */
    static boolean mine(Map<String, Object> row, Map<String, String> f, String clientId) {
        return "true".equals(f.get("is_admin")) ? Store.same(row.get("client_id"), clientId) : Store.same(row.get("client_user_id"), f.get("client_user_id"));
    }

    static boolean inFilter(Store s, Map<String, Object> row, String classId, String batchId) {
        if (batchId != null && !inBatches(List.of(batchId), row)) return false;
        if (classId == null) return true;
        for (Object batch : (List<?>) row.get("batch_array")) {
            if (Store.same(s.one("batches", "client_batch_id", str(batch)).get("class_id"), classId)) return true;
        }
        return row.get("class_subject") != null && Store.same(((Map<?, ?>) row.get("class_subject")).get("class_id"), classId);
    }

    static List<Map<String, Object>> tests(Store s, Map<String, String> f, String draft, String type, String classId, String batchId, String search, String language) {
        String clientId = f.containsKey("client_id") ? f.get("client_id") : f.get("client_client_id");
        Predicate<Map<String, Object>> keep = t -> draft.equals(t.get("is_draft")) && mine(t, f, clientId) && inFilter(s, t, classId, batchId)
                && (type == null || type.equalsIgnoreCase(String.valueOf(t.get("test_type"))))
                && (search == null || String.valueOf(t.get("test_name")).toLowerCase().contains(search.toLowerCase()))
                && (language == null || language.equals(t.get("language_type")) || "both".equals(t.get("language_type")));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> t : s.where("tests", keep)) out.add(0, view(s, t));
        return out;
    }

    static List<Map<String, Object>> offlineTests(Store s, Map<String, String> f, String classId, String batchId, String search) {
        String clientId = f.containsKey("client_id") ? f.get("client_id") : f.get("client_client_id");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> t : s.where("offline_tests", t -> mine(t, f, clientId) && inFilter(s, t, classId, batchId)
                && (search == null || String.valueOf(t.get("test_name")).toLowerCase().contains(search.toLowerCase())))) {
            out.add(0, view(s, t));
        }
        return out;
    }

    /** A row as the teacher's lists read it: with the maker's name and the batches by name. */
    static Map<String, Object> view(Store s, Map<String, Object> row) {
        Map<String, Object> out = new LinkedHashMap<>(row);
        Map<String, Object> maker = s.one("users", "client_user_id", str(row.get("client_user_id")));
        out.put("first_name", maker.get("first_name"));
        out.put("last_name", maker.get("last_name"));
        List<Object> names = new ArrayList<>();
        for (Object id : (List<?>) row.get("batch_array")) names.add(s.one("batches", "client_batch_id", str(id)).get("batch_name"));
        out.put("batch_array", names);
        return out;
    }

    static Map<String, Object> marks(Store s, Map<String, Object> test, Object clientUserId) {
        return s.one("offline_test_marks", r -> Store.same(r.get("offline_test_id"), str(test.get("offline_test_id")))
                && Store.same(r.get("client_user_id"), str(clientUserId)));
    }

    /** A student's row of an offline test, made the first time marks are entered; it carries the test as the student sees it. */
    static Map<String, Object> marksRow(Store s, Map<String, Object> test, Object clientUserId) {
        Map<String, Object> row = marks(s, test, clientUserId);
        if (row != null) return row;
        row = new LinkedHashMap<>(view(s, test));
        row.put("offline_test_id", test.get("offline_test_id"));
        row.put("client_user_id", Store.num(str(clientUserId)));
        List<Object> batches = batchesOf(s, str(clientUserId));
        for (Object batch : (List<?>) test.get("batch_array")) if (batches.contains(batch)) row.put("client_batch_id", batch);
        row.put("status", "not sent");
        row.put("report_status", "not sent");
        return s.insert("offline_test_marks", "offline_test_status_id", row);
    }
}
