package com.gardanex.ingenium.yourcoaching.backend;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in (see Backend): handlers of CRM and enquiry forms. Table crm_users holds the institute's leads: type "inquiry" (an enquiry form,
 * verified by OTP) or "admission" (the admission form of a signed-in user, whose answers are kept in
 * admission_form_responses, one row an answer to a crm_questions row).
 */
final class CrmApi {
    private CrmApi() {
    }

    @SuppressWarnings("unchecked")
    static void register(Backend b) {
        Store s = b.store;
        b.on("getInquiriesOfClient", f -> page(s, f, "inquiry"));
        b.on("searchInquiriesOfClient", f -> page(s, f, "inquiry"));
        b.on("getAdmissionsOfClient", f -> page(s, f, "admission"));
        b.on("searchAdmissionsOfClient", f -> page(s, f, "admission"));
        b.on("getInquiryAndAdmissionDetailsOfClient", f -> Backend.ok(Map.of("inquiry", leads(s, f.get("client_client_id"), "inquiry", ""),
                "admission", leads(s, f.get("client_client_id"), "admission", ""))));
        // the classes the institute's enquiries are for, each with its subjects; "subject" lists them all
        b.on("getFiltersForCRM", f -> {
            List<Map<String, Object>> classes = new ArrayList<>();
            Map<Object, Map<String, Object>> all = new LinkedHashMap<>();
            List<Map<String, Object>> inquiries = leads(s, f.get("client_id"), "inquiry", "");
            for (Map<String, Object> c : s.table("classes")) {
                if (inquiries.stream().noneMatch(r -> c.get("class_id").equals(r.get("class_id")))) continue;
                List<Map<String, Object>> subjects = new ArrayList<>();
                for (Map<String, Object> cs : s.where("class_subjects", "class_id", String.valueOf(c.get("class_id")))) {
                    subjects.add(Map.of("subject_id", cs.get("subject_id"), "subject_name", cs.get("subject_name")));
                    all.putIfAbsent(cs.get("subject_id"), subjects.get(subjects.size() - 1));
                }
                classes.add(Map.of("class_id", c.get("class_id"), "class_name", c.get("class_name"), "subject", subjects));
            }
            return Backend.ok(Map.of("class", classes, "subject", new ArrayList<>(all.values())));
        });
        // enquiries for a class and a subject (client_batch_id carries the subject's id)
        b.on("getCRMUsersUsingFilter", f -> {
            if (s.session(f.get("token")) == null) {
                Map<String, Object> json = Backend.fail(new ArrayList<>());
                json.put("session_status", false);
                return json;
            }
            List<Map<String, Object>> rows = leads(s, f.get("client_id"), "inquiry", "");
            rows.removeIf(r -> f.get("class_id") != null && !Store.same(r.get("class_id"), f.get("class_id"))
                    || f.get("client_batch_id") != null && ((List<Object>) r.get("subject_array")).stream().noneMatch(id -> Store.same(id, f.get("client_batch_id"))));
            return Backend.ok(rows);
        });
        b.on("deleteUserFromCRM", f -> {
            int deleted = 0;
            for (Map<String, Object> u : (List<Map<String, Object>>) new Gson().fromJson(f.get("users_json"), List.class)) {
                deleted += s.delete("crm_users", "crm_user_id", String.valueOf(u.get("crm_user_id")));
            }
            return deleted == 0 ? Backend.fail(new ArrayList<>()) : Backend.ok(new ArrayList<>());
        });
        // the institute's public tests with their number of questions and of submissions
        b.on("getPublicTestAnalysisUsingFilter", f -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> t : s.where("tests", t -> "true".equals(t.get("is_public")) && Store.same(t.get("client_id"), f.get("client_client_id")))) {
                String id = String.valueOf(t.get("test_id"));
                Map<String, Object> row = new LinkedHashMap<>(t);
                row.put("public_test_id", t.get("test_id"));
                row.put("total_questions", (double) s.where("test_questions", "test_id", id).size());
                row.put("total_submission", (double) s.where("test_attempts", a -> Store.same(a.get("test_id"), id) && "submitted".equals(a.get("status"))).size());
                out.add(row);
            }
            return Backend.ok(out);
        });
        b.on("getAdmissionFormQuestions", f -> {
            Map<String, Object> json = Backend.ok(s.where("crm_questions", "client_client_id", f.get("client_id")));
            json.put("auto_approval", String.valueOf(s.one("clients", "client_id", f.get("client_id")).get("admission_auto_approval")));
            return json;
        });
        // the user's answers replace his earlier ones, and his admission comes first in the CRM again
        b.on("submitAdmissionFormLatest", f -> {
            String user = f.get("client_user_id"), client = f.get("client_id");
            s.table("admission_form_responses").removeIf(r -> Store.same(r.get("client_user_id"), user) && Store.same(r.get("client_id"), client));
            s.table("crm_users").removeIf(r -> "admission".equals(r.get("type")) && Store.same(r.get("client_user_id"), user) && Store.same(r.get("client_id"), client));
            for (Map<String, Object> a : (List<Map<String, Object>>) new Gson().fromJson(f.get("answers"), List.class)) {
                Map<String, Object> q = s.one("crm_questions", "crm_question_id", String.valueOf(a.get("crm_question_id")));
                s.insert("admission_form_responses", "admission_form_response_id", Map.of("client_user_id", Store.num(user), "client_id", Store.num(client),
                        "crm_question_id", q.get("crm_question_id"), "english_text", q.get("english_text"), "response", a.get("response"), "response_time", (double) Store.seconds()));
            }
            Map<String, Object> row = lead(f, "admission");
            row.put("client_user_id", Store.num(user));
            row.put("user_id", Store.num(f.get("user_id")));
            row.put("auto_approval", f.get("auto_approval"));
            return Backend.ok(s.insert("crm_users", "crm_user_id", row));
        });
        // an enquiry needs a code sent to its number; a number that already has an enquiry is turned away
        b.on("enterNumberAndSendOTPForCRM", f -> {
            String contact = number(f.get("contact"));
            if (!s.where("crm_users", r -> "inquiry".equals(r.get("type")) && Store.same(r.get("client_id"), f.get("client_id")) && contact.equals(r.get("contact"))).isEmpty()) {
                return Backend.ok(Map.of("status", "Already exists"));
            }
            s.newOtp(contact);
            return Backend.ok(Map.of("status", "sending successful"));
        });
        b.on("addUserInCRM", f -> {
            String code = s.otp(number(f.get("mobile_number")));
            if (code == null || !code.equals(f.get("otp"))) return Backend.ok(Map.of("status", "Otp Wrong"));
            Map<String, Object> row = lead(f, "inquiry");
            for (String k : new String[] {"gender", "school_name", "email", "address", "birthday"}) row.put(k, f.get(k));
            row.put("class_id", f.get("class_id") == null ? null : Store.num(f.get("class_id")));
            List<Double> subjects = new ArrayList<>();
            for (String id : f.getOrDefault("subject_id", "").replaceAll("[\\[\\] ]", "").split(",")) if (!id.isEmpty()) subjects.add(Store.num(id));
            row.put("subject_array", subjects);
            s.insert("crm_users", "crm_user_id", row);
            return Backend.ok(Map.of("status", "Otp Right"));
        });
        b.on("getAwsCredentials", f -> Backend.ok(s.table("aws_configurations").get(0)));
    }

    /** A lead from a form: the number may come as "+91-9876543210". */
    private static Map<String, Object> lead(Map<String, String> f, String type) {
        String mobile = f.getOrDefault("mobile_number", "");
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("client_id", Store.num(f.get("client_id")));
        row.put("type", type);
        for (String k : new String[] {"first_name", "last_name", "parent_name", "parent_contact"}) row.put(k, f.get(k));
        row.put("contact", number(mobile));
        row.put("country_code", mobile.matches("\\+\\d+-.*") ? mobile.substring(1, mobile.indexOf('-')) : "91");
        row.put("parent_country_code", "91");
        row.put("profile_image", f.getOrDefault("profile_image_url", ""));
        row.put("signup_time", (double) Store.seconds());
        return row;
    }

    private static String number(String mobile) {
        return mobile.substring(mobile.lastIndexOf('-') + 1);
    }

    /** The institute's leads of a type whose name or number holds the text; an admission carries its form's answers. */
    private static List<Map<String, Object>> leads(Store s, String clientId, String type, String text) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : s.where("crm_users", r -> type.equals(r.get("type")) && Store.same(r.get("client_id"), clientId))) {
            if (!(r.get("first_name") + " " + r.get("last_name") + " " + r.get("contact")).toLowerCase().contains(text.toLowerCase())) continue;
            Map<String, Object> row = new LinkedHashMap<>(r);
            if ("admission".equals(type)) {
                List<Map<String, Object>> answers = new ArrayList<>();
                for (Map<String, Object> a : s.where("admission_form_responses", a -> a.get("client_user_id").equals(r.get("client_user_id")) && a.get("client_id").equals(r.get("client_id")))) {
                    answers.add(Map.of("question", a.get("english_text"), "response", a.get("response")));
                }
                row.put("question_array", answers);
            }
            out.add(row);
        }
        out.sort(Comparator.comparing(r -> -(Double) r.get("signup_time")));
        return out;
    }

    /** One page of leads, newest first or by name (sort_by "name"), found by search_text when it is sent. */
    private static Map<String, Object> page(Store s, Map<String, String> f, String type) {
        List<Map<String, Object>> rows = leads(s, f.get("client_id"), type, f.getOrDefault("search_text", ""));
        if ("name".equals(f.get("sort_by"))) rows.sort(Comparator.comparing(r -> (r.get("first_name") + " " + r.get("last_name")).toLowerCase()));
        return Store.page(rows, f);
    }
}
