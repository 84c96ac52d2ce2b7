package com.gardanex.ingenium.yourcoaching.backend;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Backend stand-in (see Backend): handlers of admission, users and batches. */
final class AdmissionApi {
    private static final Gson GSON = new Gson();
    private static final long NAME_EDIT_GAP = 30L * 24 * 3600 * 1000;

    private AdmissionApi() {
    }

    @SuppressWarnings("unchecked")
    static void register(Backend b) {
        Store s = b.store;
        // users of the institute already on one of these numbers (the duplicate check before adding)
        b.on("getUsersOfContact", f -> {
            List<String> contacts = new ArrayList<>();
            for (Object c : GSON.fromJson(f.get("contact_list_string"), List.class)) contacts.add(str(c));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> u : users(s, f.get("client_client_id"))) if (contacts.contains(str(u.get("contact")))) out.add(view(s, u));
            return Backend.ok(out);
        });
        // admission: each user (new, or found by number) gets the role and joins the batches; a student's parent gets an account too
        b.on("addUsersInBatches", f -> {
            double role = "student".equals(f.get("user_type")) ? 1 : "teacher".equals(f.get("user_type")) ? 3 : 4;
            List<Object> batchIds = GSON.fromJson(f.get("batch_array"), List.class);
            List<Map<String, Object>> added = new ArrayList<>();
            for (Map<String, Object> d : (List<Map<String, Object>>) GSON.fromJson(f.get("user_details_json"), List.class)) {
                Map<String, Object> u = user(s, f.get("client_client_id"), str(d.get("contact")), str(d.get("country_code")),
                        (String) (d.get("name") != null ? d.get("name") : d.get("first_name")), role);
                if (d.get("email") != null && !"".equals(d.get("email"))) u.put("email", d.get("email"));
                if (d.get("last_name") != null && !"".equals(d.get("last_name"))) u.put("last_name", d.get("last_name"));
                if (role == 1 && d.get("parent_contact") != null && !"".equals(d.get("parent_contact"))) {
                    u.put("parent_name", d.get("parent_name"));
                    u.put("parent_contact", str(d.get("parent_contact")));
                    u.put("parent_country_code", str(d.get("parent_country_code")));
                    user(s, f.get("client_client_id"), str(d.get("parent_contact")), str(d.get("parent_country_code")), (String) d.get("parent_name"), 2);
                }
                for (Object id : batchIds) join(s, str(id), u.get("client_user_id"));
                // a lead moved from CRM (its crm_user_id) is an admission now
                Map<String, Object> lead = d.get("crm_user_id") == null ? null : s.one("crm_users", "crm_user_id", str(d.get("crm_user_id")));
                if (lead != null) {
                    lead.put("type", "admission");
                    lead.put("client_user_id", u.get("client_user_id"));
                    lead.put("user_id", u.get("user_id"));
                }
                if (f.get("fee_plan") != null) {
                    FeeApi.savePlan(s, (Double) u.get("client_user_id"), Store.num(f.get("client_user_id")), f.get("plan_type"), f.get("fee_plan"), null);
                }
                added.add(view(s, u));
            }
            return Backend.ok(added);
        });
        b.on("addAdmin", f -> Backend.ok(user(s, f.get("client_client_id"), f.get("user_mobile_number"), "91", f.get("user_first_name"), 4)));
        // the admission overview: every user of the institute with the ids of their batches
        b.on("getUsersOfCoaching", f -> {
            if (s.session(f.get("token")) == null) return noSession();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> u : users(s, f.get("client_client_id"))) {
                Map<String, Object> v = view(s, u);
                v.put("client_batch_ids", StudentTestApi.batchesOf(s, str(u.get("client_user_id"))));
                out.add(v);
            }
            return Backend.ok(out);
        });
        // a user's batches (current_batch, with the membership) and the institute's others (final_batch)
        b.on("getBatchInformationOfUser", f -> {
            if (s.session(f.get("token")) == null) return Map.of("success", 0);
            List<Map<String, Object>> current = new ArrayList<>(), others = new ArrayList<>();
            for (Map<String, Object> batch : s.where("batches", "client_id", f.get("client_client_id"))) {
                Map<String, Object> m = membership(s, str(batch.get("client_batch_id")), f.get("client_user_id"));
                Map<String, Object> v = batchView(s, batch);
                if (m != null) {
                    v.put("user_batch_id", m.get("user_batch_id"));
                    v.put("user_batch_status", m.get("status"));
                    current.add(v);
                } else {
                    others.add(v);
                }
            }
            return Backend.ok(Map.of("current_batch", current, "final_batch", others));
        });
        // batch_ids: the batches now chosen; user_batch_ids: the memberships given up
        b.on("changeBatchOfUser", f -> {
            for (Map<String, Object> m : (List<Map<String, Object>>) GSON.fromJson(f.get("user_batch_ids"), List.class)) {
                s.delete("batch_users", "user_batch_id", str(m.get("user_batch_id")));
            }
            for (Map<String, Object> batch : (List<Map<String, Object>>) GSON.fromJson(f.get("batch_ids"), List.class)) {
                join(s, str(batch.get("client_batch_id")), Store.num(f.get("client_user_id")));
            }
            return Backend.ok(null);
        });
        b.on("makeStudentActiveInactiveInBatch", f -> {
            Map<String, Object> m = membership(s, f.get("client_batch_id"), f.get("client_user_id"));
            if (m != null) m.put("status", f.get("status"));
            return Backend.ok(Map.of("affectedRows", m == null ? 0.0 : 1.0));
        });
        b.on("deleteUser", f -> deleteUsers(s, List.of(f.get("user_id")), "user_id") == 0 ? Backend.fail(null) : Backend.ok(null));
        b.on("bulkUserDelete", f -> {
            List<String> ids = new ArrayList<>();
            for (Map<String, Object> u : (List<Map<String, Object>>) GSON.fromJson(f.get("array"), List.class)) ids.add(str(u.get("client_user_id")));
            return deleteUsers(s, ids, "client_user_id") == 0 ? Backend.fail(null) : Backend.ok(null);
        });
        b.on("removeStudentFromAllBatch", f -> {
            s.delete("batch_users", "client_user_id", f.get("client_user_id"));
            return Backend.ok(null);
        });
        b.on("getLanguages", f -> Backend.ok(s.table("languages")));
        b.on("getAdmissionFormResponseOfSingleUser", f -> Backend.ok(s.where("admission_form_responses", r ->
                Store.same(r.get("client_user_id"), f.get("client_user_id")) && Store.same(r.get("client_id"), f.get("client_client_id")))));
        // a name can be changed again 30 days after its last change
        b.on("allowNameEdit", f -> {
            Map<String, Object> u = s.one("users", "user_id", f.get("user_id"));
            long wait = u.get("name_edited_at") == null ? 0 : ((Number) u.get("name_edited_at")).longValue() + NAME_EDIT_GAP - System.currentTimeMillis();
            return Backend.ok(Map.of("is_name_editable", wait <= 0, "time_remaining", (wait + 86_399_999) / 86_400_000 + " days"));
        });
        b.on("editProfileByAdmin", f -> {
            Map<String, Object> u = s.one("users", "user_id", f.get("user_id"));
            if (u == null) return Backend.fail(null);
            if (!f.get("first_name").equals(u.get("first_name")) || !f.get("last_name").equals(u.get("last_name"))) u.put("name_edited_at", (double) System.currentTimeMillis());
            for (String k : new String[] {"first_name", "last_name", "country_code", "email", "address", "gender", "parent_country_code", "parent_name"}) u.put(k, f.get(k));
            u.put("contact", f.get("phone"));
            u.put("parent_contact", f.get("parent_phone"));
            u.put("birthday", f.get("date_of_birth"));
            return Backend.ok(view(s, u));
        });
        // the institute's list of admitted numbers (white_list_id of the user added at admission)
        b.on("editUserWhitelistData", f -> {
            for (Map<String, Object> u : s.where("users", "white_list_id", f.get("white_list_id"))) {
                u.put("first_name", f.get("first_name"));
                u.put("contact", f.get("phone"));
                if (!f.get("parent_phone").isEmpty()) u.put("parent_contact", f.get("parent_phone"));
            }
            return Backend.ok(null);
        });
        b.on("editProfilePicture", f -> {
            Map<String, Object> u = s.one("users", "user_id", f.get("user_id"));
            if (u != null) u.put("profile_image", f.get("full_url"));
            return u == null ? Backend.fail(null) : Backend.ok(List.of(view(s, u)));
        });
        b.on("getTimeStamp", f -> Backend.ok(Map.of("time_stamp", (double) Store.seconds())));
        // batches: classes with their subjects, creating, details, renaming, status, deleting, members
        b.on("getAllClassesWithSubjects", f -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : s.table("classes")) {
                Map<String, Object> row = new LinkedHashMap<>(c);
                row.put("subject_array", s.where("class_subjects", "class_id", str(c.get("class_id"))));
                out.add(row);
            }
            return Backend.ok(out);
        });
        b.on("getSubjectsOfClass", f -> Backend.ok(s.where("class_subjects", "class_id", f.get("class_id"))));
        b.on("addBatch", f -> {
            Map<String, Object> subject = s.one("class_subjects", "class_subject_id", f.get("class_subject_id"));
            Map<String, Object> c = s.one("classes", "class_id", str(subject.get("class_id")));
            Map<String, Object> batch = new LinkedHashMap<>();
            batch.put("client_id", Store.num(f.get("client_client_id")));
            batch.put("batch_name", f.get("batch_name"));
            batch.put("class_id", c.get("class_id"));
            batch.put("class_name", c.get("class_name"));
            batch.put("class_subject_ids", List.of(subject.get("class_subject_id")));
            batch.put("status", "active");
            batch.put("created_at", (double) System.currentTimeMillis());
            return Backend.ok(List.of(s.insert("batches", "client_batch_id", batch)));
        });
        b.on("getBatchDetails", f -> {
            Map<String, Object> batch = s.one("batches", "client_batch_id", f.get("id"));
            Map<String, Object> details = batchView(s, batch);
            details.putIfAbsent("batch_type", "client_batch");
            details.put("class", batch.get("class_name"));
            details.put("created_at", String.valueOf(((Number) batch.get("created_at")).longValue() / 1000));
            List<Map<String, Object>> subjects = new ArrayList<>();
            for (Object id : (List<Object>) batch.getOrDefault("class_subject_ids", List.of())) subjects.add(s.one("class_subjects", "class_subject_id", str(id)));
            details.put("subject", subjects);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("batch", details);
            String[][] groups = {{"students", "1"}, {"teachers", "3"}, {"admins", "4"}};
            for (String[] g : groups) {
                List<Map<String, Object>> active = new ArrayList<>(), pending = new ArrayList<>();
                for (Map<String, Object> m : s.where("batch_users", "client_batch_id", f.get("id"))) {
                    Map<String, Object> u = s.one("users", "client_user_id", str(m.get("client_user_id")));
                    if (u == null || !((List<?>) u.get("role_array")).contains(Double.valueOf(g[1]))) continue;
                    Map<String, Object> v = view(s, u);
                    v.put("client_batch_client_batch_id", batch.get("client_batch_id"));
                    v.put("user_batch_status", m.get("status"));
                    ("inactive".equals(m.get("status")) ? pending : active).add(v);
                }
                result.put(g[0], Map.of("active", active, "pending", pending));
            }
            return Backend.ok(result);
        });
        b.on("EditBatch", f -> {
            Map<String, Object> batch = s.one("batches", "client_batch_id", f.get("client_batch_id"));
            if (batch == null) return Backend.fail(null);
            batch.put("batch_name", f.get("batch_name"));
            return Backend.ok(List.of(batch));
        });
        b.on("changeBatchStatus", f -> {
            Map<String, Object> batch = s.one("batches", "client_batch_id", f.get("client_batch_id"));
            if (batch == null) return Backend.fail(null);
            batch.put("status", f.get("status"));
            return Backend.ok(batch);
        });
        b.on("deleteBatch", f -> {
            if (s.delete("batches", "client_batch_id", f.get("client_batch_id")) == 0) return Backend.fail(null);
            s.delete("batch_users", "client_batch_id", f.get("client_batch_id"));
            return Backend.ok(null);
        });
        b.on("getFilters", f -> {
            List<Map<String, Object>> batches = new ArrayList<>();
            for (Map<String, Object> batch : s.where("batches", "client_id", f.get("client_id"))) batches.add(batchView(s, batch));
            List<Map<String, Object>> classes = new ArrayList<>(); // each class row carries its batches
            for (Map<String, Object> c : s.table("classes")) {
                Map<String, Object> v = new LinkedHashMap<>(c);
                List<Map<String, Object>> own = new ArrayList<>();
                for (Map<String, Object> x : batches) if (Store.same(x.get("class_id"), str(c.get("class_id")))) own.add(x);
                v.put("batch", own);
                classes.add(v);
            }
            return Backend.ok(Map.of("batch", batches, "class", classes));
        });
        // students of the institute not in batch_id, optionally only those of the batch client_batch_id, searched by name or number
        b.on("getAllStudentsNotInThisBatch", f -> {
            if (s.session(f.get("token")) == null) return noSession();
            String search = f.getOrDefault("search_text", "").toLowerCase();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> u : users(s, f.get("client_id"))) {
                String id = str(u.get("client_user_id"));
                String name = (u.get("first_name") + " " + u.get("last_name")).toLowerCase();
                if (((List<?>) u.get("role_array")).contains(1.0) && membership(s, f.get("batch_id"), id) == null
                        && (f.get("client_batch_id") == null || membership(s, f.get("client_batch_id"), id) != null)
                        && (name.contains(search) || str(u.get("contact")).contains(search))) out.add(view(s, u));
            }
            return Store.page(out, f);
        });
        b.on("addMultipleStudentsInBatch", f -> {
            for (Object id : GSON.fromJson(f.get("student_list_json"), List.class)) join(s, f.get("batch_id"), ((Number) id).doubleValue());
            return Backend.ok(null);
        });
    }

    private static Map<String, Object> noSession() {
        Map<String, Object> json = Backend.fail(new ArrayList<>());
        json.put("session_status", false);
        return json;
    }

    /** A number as the app shows it: whole numbers without ".0" (Gson reads JSON numbers as doubles). */
    static String str(Object o) {
        return o instanceof Number ? String.valueOf(((Number) o).longValue()) : String.valueOf(o);
    }

    private static List<Map<String, Object>> users(Store s, String clientId) {
        return s.where("users", "client_client_id", clientId);
    }

    /** The institute's user on this number, given the role (a new, pending account when there is none). */
    private static Map<String, Object> user(Store s, String clientId, String contact, String countryCode, String name, double role) {
        for (Map<String, Object> u : users(s, clientId)) {
            if (contact.equals(str(u.get("contact")))) {
                List<Object> roles = new ArrayList<>((List<?>) u.get("role_array"));
                if (!roles.contains(role)) roles.add(role);
                u.put("role_array", roles);
                return u;
            }
        }
        double pin = 100000;
        for (Map<String, Object> u : s.table("users")) if (u.get("pin") instanceof Number) pin = Math.max(pin, ((Number) u.get("pin")).doubleValue());
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("client_client_id", Store.num(clientId));
        row.put("role_array", new ArrayList<>(List.of(role)));
        row.put("first_name", name);
        row.put("last_name", "");
        row.put("contact", contact);
        row.put("country_code", countryCode);
        row.put("pin", pin + 1);
        row.put("status", "active");
        Map<String, Object> u = s.insert("users", "client_user_id", row);
        u.put("user_id", u.get("client_user_id"));
        u.put("white_list_id", u.get("client_user_id"));
        return u;
    }

    private static Map<String, Object> membership(Store s, String batchId, Object clientUserId) {
        for (Map<String, Object> m : s.where("batch_users", "client_batch_id", batchId)) {
            if (Store.same(m.get("client_user_id"), str(clientUserId))) return m;
        }
        return null;
    }

    private static void join(Store s, String batchId, Object clientUserId) {
        if (membership(s, batchId, clientUserId) != null) return;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("client_batch_id", Store.num(batchId));
        m.put("client_user_id", clientUserId);
        m.put("status", "active");
        s.insert("batch_users", "user_batch_id", m);
    }

    private static int deleteUsers(Store s, List<String> ids, String key) {
        int n = 0;
        for (String id : ids) {
            for (Map<String, Object> u : s.where("users", key, id)) s.delete("batch_users", "client_user_id", str(u.get("client_user_id")));
            n += s.delete("users", key, id);
        }
        return n;
    }

    /** A user as the app's lists read one: role_id "1,2", the sign-up state, no password. */
    static Map<String, Object> view(Store s, Map<String, Object> u) {
        Map<String, Object> v = new LinkedHashMap<>(u);
        v.remove("password");
        List<String> roles = new ArrayList<>();
        for (Object r : (List<?>) u.get("role_array")) roles.add(str(r));
        v.put("role_id", String.join(",", roles));
        v.put("user_status", u.get("password") == null ? "pending" : "active");
        v.put("user_user_id", u.get("user_id"));
        return v;
    }

    private static Map<String, Object> batchView(Store s, Map<String, Object> batch) {
        Map<String, Object> v = new LinkedHashMap<>(batch);
        v.put("batch_status", batch.get("status"));
        int students = 0;
        for (Map<String, Object> m : s.where("batch_users", "client_batch_id", str(batch.get("client_batch_id")))) {
            Map<String, Object> u = s.one("users", "client_user_id", str(m.get("client_user_id")));
            if (u != null && ((List<?>) u.get("role_array")).contains(1.0)) students++;
        }
        v.put("number_of_students", students);
        return v;
    }
}
