package com.gardanex.ingenium.yourcoaching.backend;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Backend stand-in (see Backend): handlers of study bin, students corner, public page, invite. */
final class StudyBinApi {
    private StudyBinApi() {
    }

    static void register(Backend b) {
        Store s = b.store;
        // the study bin: the institute's top folder (parent_folder_id null), its folders and files
        b.on("getPrimaryFoldersAndFiles2", f -> {
            if (s.session(f.get("token")) == null) return Map.of("success", 0, "session_status", false);
            Map<String, Object> root = s.where("folders", r -> r.get("parent_folder_id") == null && Store.same(r.get("client_id"), f.get("client_id"))).get(0);
            Map<String, Object> result = contents(s, String.valueOf(root.get("folder_id")), false);
            result.put("client_folder_id", root.get("folder_id"));
            result.put("categories", categories(s, f.get("client_id"), false));
            return Backend.ok(result);
        });
        // students see only what is active
        b.on("getFoldersAndFilesForStudent", f -> {
            if (s.session(f.get("token")) == null) return Map.of("success", 0, "session_status", false);
            Map<String, Object> root = s.where("folders", r -> r.get("parent_folder_id") == null && Store.same(r.get("client_id"), f.get("client_id"))).get(0);
            Map<String, Object> result = contents(s, String.valueOf(root.get("folder_id")), true);
            result.put("categories", categories(s, f.get("client_id"), true));
            return Backend.ok(result);
        });
        b.on("getFoldersAndFilesOfFolder2", f -> {
            if (s.session(f.get("token")) == null) return Map.of("success", 0, "session_status", false);
            return Backend.ok(contents(s, f.get("current_folder_id"), Store.same(1.0, f.get("role_role_id"))));
        });
        // a file or folder in current_folder_id is copied (a folder with all it holds) or moved into dest_folder_id
        b.on("copyOrMoveFile", f -> {
            boolean file = "file".equals(f.get("file_or_folder"));
            String table = file ? "files" : "folders", parentKey = file ? "folder_id" : "parent_folder_id";
            Map<String, Object> item = s.one(table, file ? "file_id" : "folder_id", f.get("file_or_folder_id"));
            Map<String, Object> dest = s.one("folders", "folder_id", f.get("dest_folder_id"));
            if (item == null || dest == null || !Store.same(item.get(parentKey), f.get("current_folder_id"))) return Backend.fail("No such file or folder");
            for (Map<String, Object> d = dest; !file && d != null; d = s.one("folders", "folder_id", String.valueOf(d.get("parent_folder_id")))) {
                if (d == item) return Backend.fail("A folder cannot go inside itself");
            }
            if ("move".equals(f.get("action"))) item.put(parentKey, dest.get("folder_id"));
            else if (file) copy(s, "files", "file_id", item, "folder_id", dest.get("folder_id"));
            else copyFolder(s, item, dest.get("folder_id"));
            return Backend.ok(Map.of("file_or_folder_id", Store.num(f.get("file_or_folder_id"))));
        });
        // students corner: paper categories with their paper types, and the types this user opened lately
        b.on("getPaperCategory", f -> {
            String me = s.session(f.get("token"));
            if (me == null) return Map.of("success", 0, "session_status", false);
            List<Map<String, Object>> categories = new ArrayList<>();
            for (Map<String, Object> c : s.table("paper_categories")) {
                Map<String, Object> row = new LinkedHashMap<>(c);
                row.put("paper_type", s.where("paper_types", "category_id", String.valueOf(c.get("category_id"))));
                categories.add(row);
            }
            List<Object> recent = new ArrayList<>();
            for (Map<String, Object> a : s.where("paper_activity", "client_user_id", me)) {
                Map<String, Object> type = s.one("paper_types", "paper_type_id", String.valueOf(a.get("paper_type_id")));
                recent.remove(type);
                recent.add(0, type);
            }
            Map<String, Object> json = Backend.ok(categories);
            json.put("recent", recent);
            return json;
        });
        b.on("submitPaperActivity", f -> Backend.ok(List.of(s.insert("paper_activity", "paper_activity_id",
                Map.of("client_user_id", Store.num(f.get("client_user_id")), "paper_type_id", Store.num(f.get("paper_type_id")))))));
        // the papers of a type; by class (the one asked for, else the class of the user's batch), by subject if the type says so
        b.on("getPapers", f -> {
            Map<String, Object> type = s.one("paper_types", "paper_type_id", f.get("paper_type_id"));
            boolean byClass = Store.num(f.get("has_class")) == 1;
            String classId = f.get("class_id");
            if (byClass && classId == null) {
                Map<String, Object> member = s.one("batch_users", "client_user_id", f.get("client_user_id"));
                Map<String, Object> batch = member == null ? null : s.one("batches", "client_batch_id", String.valueOf(member.get("client_batch_id")));
                classId = String.valueOf((batch != null ? batch : s.table("classes").get(0)).get("class_id"));
            }
            String cls = classId;
            List<Map<String, Object>> papers = s.where("papers", p -> Store.same(p.get("paper_type_id"), f.get("paper_type_id"))
                    && (!byClass || Store.same(p.get("class_id"), cls)));
            boolean bySubject = Boolean.TRUE.equals(type.get("is_subject"));
            Map<String, Object> subjects = new LinkedHashMap<>();
            for (Map<String, Object> p : papers) ((List<Object>) subjects.computeIfAbsent((String) p.get("subject_name"), k -> new ArrayList<>())).add(p);
            Map<String, Object> json = Backend.ok(bySubject ? (papers.isEmpty() ? List.of() : List.of(subjects)) : papers);
            json.put("is_subject", bySubject);
            if (byClass) json.put("class_name", s.one("classes", "class_id", cls).get("class_name"));
            return json;
        });
        b.on("getClasses", f -> Backend.ok(s.table("classes")));
        // invitations: nothing sends SMS here, each message is kept in table "sms"
        b.on("sendMessage", f -> {
            List<Map<String, Object>> sent = new ArrayList<>();
            for (Object contact : new Gson().fromJson(f.get("contact_array"), List.class)) {
                sent.add(s.insert("sms", "sms_id", Map.of("contact", contact, "text", f.get("message"))));
            }
            return Backend.ok(sent);
        });
    }

    /** The folders and files in a folder (only the active ones for students), with the YouTube key the list reads. */
    private static Map<String, Object> contents(Store s, String folderId, boolean activeOnly) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("key", ((Map<?, ?>) s.config("gcp_credentials")).get("key"));
        result.put("folders", s.where("folders", r -> Store.same(r.get("parent_folder_id"), folderId) && (!activeOnly || "active".equals(r.get("status")))));
        result.put("files", s.where("files", r -> Store.same(r.get("folder_id"), folderId) && (!activeOnly || "active".equals(r.get("status")))));
        return result;
    }

    /** The document categories at the top of the study bin, with their number of files: "4" holds the live-class recordings, another one the files of the folder of its id. */
    private static List<Map<String, Object>> categories(Store s, String clientId, boolean activeOnly) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : s.table("doc_categories")) {
            Map<String, Object> row = new LinkedHashMap<>(c);
            row.put("no_of_files", "4".equals(c.get("category_id"))
                    ? s.where("live_recordings", r -> Store.same(r.get("client_client_id"), clientId) && (activeOnly ? "active".equals(r.get("status")) : !"deleted".equals(r.get("status")))).size()
                    : s.where("files", r -> Store.same(r.get("folder_id"), (String) c.get("category_id")) && (!activeOnly || "active".equals(r.get("status")))).size());
            out.add(row);
        }
        return out;
    }

    private static Map<String, Object> copy(Store s, String table, String idKey, Map<String, Object> row, String parentKey, Object parent) {
        Map<String, Object> copy = new LinkedHashMap<>(row);
        copy.put(parentKey, parent);
        return s.insert(table, idKey, copy);
    }

    private static void copyFolder(Store s, Map<String, Object> folder, Object parent) {
        String id = String.valueOf(folder.get("folder_id"));
        Object copyId = copy(s, "folders", "folder_id", folder, "parent_folder_id", parent).get("folder_id");
        for (Map<String, Object> file : s.where("files", "folder_id", id)) copy(s, "files", "file_id", file, "folder_id", copyId);
        for (Map<String, Object> sub : s.where("folders", "parent_folder_id", id)) copyFolder(s, sub, copyId);
    }
}
