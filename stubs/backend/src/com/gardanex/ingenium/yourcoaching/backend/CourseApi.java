package com.gardanex.ingenium.yourcoaching.backend;

import static com.gardanex.ingenium.yourcoaching.backend.Store.str;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Backend stand-in (see Backend): handlers of courses for sale. Tables: courses (course_id, client_id, client_user_id of the maker, course_title,
 * course_description, course_display_image, course_type, course_price, discount_price, course_status "Incomplete" /
 * "Published", created_at, batch_ids, tag_array of {tag_id, tag_name, tag_type "learning" / "prerequisite"}, is_regional, regional_prices, template),
 * course_sections (section_id, course_id, section_name), section_contents (section_has_file_id, section_id, id of the
 * test or file, name, content_type, test_type, file_type, file_link, priority_order, is_free, is_downloadable, is_draft),
 * coupons (coupon_id, client_id, coupon_code, coupon_type, coupon_currency, price, valid_till, no_of_coupon, status
 * "current" while it is on courses, course_ids), course_subscriptions (course_id, client_user_id, paid, subscribed_at)
 * and states (country_name, state_name) of the regional prices' third-party API.
 */
final class CourseApi {
    private static final Gson GSON = new Gson();

    private CourseApi() {
    }

    static void register(Backend b) {
        Store s = b.store;
        // the institute's courses (or, for a teacher, his own): all, published, searched; by name or newest first
        b.on("getCoursesOfCoachingLatest3", f -> Store.page(courses(s, f, false), f));
        b.on("searchInCourses2", f -> Store.page(courses(s, f, false), f));
        b.on("getPublishedCoursesOfCoaching3", f -> Store.page(courses(s, f, true), f));
        b.on("searchInPublishedCourses2", f -> Store.page(courses(s, f, true), f));
        b.on("addCourse", f -> {
            Map<String, Object> user = s.one("users", "client_user_id", f.get("client_user_id"));
            if (user == null || f.getOrDefault("course_title", "").trim().isEmpty()) return Backend.fail(null);
            Map<String, Object> row = new LinkedHashMap<>(Map.of("client_id", user.get("client_client_id"), "client_user_id", user.get("client_user_id"),
                    "course_title", f.get("course_title").trim(), "course_description", "", "course_display_image", "", "course_type", "paid",
                    "course_price", 0.0, "discount_price", 0.0, "course_status", "Incomplete", "created_at", Store.now()));
            row.putAll(Map.of("batch_ids", new ArrayList<>(), "tag_array", new ArrayList<>(), "is_regional", false, "regional_prices", new ArrayList<>(), "template", ""));
            Map<String, Object> json = Backend.ok(null);
            json.put("course_id", s.insert("courses", "course_id", row).get("course_id"));
            return json;
        });
        // the editor's one save: description, prices, tags and prerequisites, regional prices; a course_status sent (publishing) is set too
        b.on("updateCourseInfo", f -> {
            Map<String, Object> course = s.one("courses", "course_id", f.get("course_id"));
            if (course == null) return Backend.fail(null);
            course.put("course_description", f.getOrDefault("course_description", "").trim());
            course.put("course_price", Store.num(f.get("course_price")));
            course.put("discount_price", Store.num(f.get("discount_price")));
            course.put("tag_array", tags((List<?>) course.getOrDefault("tag_array", List.of()), f));
            List<?> prices = GSON.fromJson(f.getOrDefault("regional_prices", "[]"), List.class);
            course.put("regional_prices", prices);
            course.put("is_regional", !prices.isEmpty());
            if (nullIfEmpty(f.get("course_status")) != null) course.put("course_status", f.get("course_status"));
            return Backend.ok(null);
        });
        b.on("getCourseDetailsStudent", f -> {
            Map<String, Object> course = s.one("courses", "course_id", f.get("course_id"));
            return course == null ? Backend.fail(null) : Backend.ok(detail(s, course));
        });
        // sections: added, renamed (a section_id is sent), deleted with their content
        b.on("addSectionToCourse", f -> {
            String name = f.getOrDefault("section_name", "").trim();
            Map<String, Object> section = s.one("course_sections", "section_id", f.get("section_id"));
            if (name.isEmpty() || s.one("courses", "course_id", f.get("course_id")) == null) return Backend.fail(null);
            if (section == null) section = s.insert("course_sections", "section_id", Map.of("course_id", Store.num(f.get("course_id")), "section_name", name));
            section.put("section_name", name);
            Map<String, Object> json = Backend.ok(null);
            json.put("section_id", section.get("section_id"));
            return json;
        });
        b.on("deleteSection", f -> {
            s.delete("section_contents", "section_id", f.get("section_id"));
            return s.delete("course_sections", "section_id", f.get("section_id")) > 0 ? Backend.ok(null) : Backend.fail(null);
        });
        b.on("getSectionContent", f -> Backend.ok(contents(s, f.get("section_id"))));
        // the tests a teacher may add to a section: his saved ones and those he sent (the institute's for an admin)
        b.on("getSavedHomeworksUsingFilters", f -> HomeworkApi.session(s, f, me -> Backend.ok(HomeworkApi.tests(s, f, "1", null, nullIfEmpty(f.get("class_id")), null, null, null))));
        b.on("getSentAssignmentsUsingFilter", f -> HomeworkApi.session(s, f, me -> Backend.ok(HomeworkApi.tests(s, f, "0", nullIfEmpty(f.get("type")),
                nullIfEmpty(f.get("class_id")), nullIfEmpty(f.get("client_batch_id")), null, null))));
        b.on("addSectionContentLatest", f -> {
            if (s.one("course_sections", "section_id", f.get("section_id")) == null) return Backend.fail(null);
            List<Map<String, Object>> picked = f.get("tests") == null ? new ArrayList<>() : GSON.fromJson(f.get("tests"), List.class);
            picked.sort(Comparator.comparingDouble(t -> ((Number) t.get("order")).doubleValue()));
            for (Map<String, Object> t : picked) {
                Map<String, Object> test = s.one("tests", "test_id", str(t.get("test_id")));
                if (test != null) addTest(s, f.get("section_id"), test.get("test_id"), test.get("test_name"), test.get("test_type"), test.get("language_type"), null, f.get("is_draft"));
            }
            return Backend.ok(null);
        });
        // a test made for the course from a saved or sent one (the marks step of the homework screens)
        b.on("addTestToCourse", f -> {
            if (s.one("course_sections", "section_id", f.get("section_id")) == null || s.one("tests", "test_id", f.get("test_id")) == null) return Backend.fail(null);
            addTest(s, f.get("section_id"), Store.num(f.get("test_id")), f.get("test_name"), f.get("assignment_type"), f.get("language_type"), f.get("duration"), f.get("is_draft"));
            return Backend.ok(null);
        });
        // coupons: the courses a coupon is on and the others it may be put on
        b.on("getCouponInformation", f -> {
            Map<String, Object> coupon = s.one("coupons", "coupon_id", f.get("coupon_id"));
            if (coupon == null) return Backend.fail(null);
            Map<String, Object> row = new LinkedHashMap<>(coupon);
            List<Object> on = (List<Object>) coupon.get("course_ids");
            List<Map<String, Object>> current = new ArrayList<>(), rest = new ArrayList<>();
            for (Map<String, Object> c : s.where("courses", c -> Store.same(c.get("client_id"), f.get("client_client_id")) && "Published".equals(c.get("course_status")))) {
                (on.contains(c.get("course_id")) ? current : rest).add(Map.of("course_id", c.get("course_id"), "course_title", c.get("course_title")));
            }
            row.put("current_courses", current);
            row.put("final_courses", rest);
            return Backend.ok(row);
        });
        b.on("addcouponToCourse", f -> {
            Map<String, Object> coupon = s.one("coupons", "coupon_id", f.get("coupon_id"));
            if (coupon == null) return Backend.fail(null);
            List<Object> ids = new ArrayList<>();
            for (Object c : GSON.fromJson(f.get("selected_course"), List.class)) ids.add(((Map<?, ?>) c).get("course_id"));
            coupon.put("course_ids", ids);
            coupon.put("status", ids.isEmpty() ? "final" : "current");
            return Backend.ok(null);
        });
        b.on("getCouponsOfCoaching", f -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> coupon : s.where("coupons", "client_id", f.get("client_id"))) out.add(0, coupon);
            return Backend.ok(out);
        });
        b.on("deleteCoupon", f -> s.delete("coupons", "coupon_id", f.get("coupon_id")) > 0 ? Backend.ok(null) : Backend.fail(null));
        // who bought a course, and what they paid
        b.on("getStatisticsOfCourse", f -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> sub : s.where("course_subscriptions", "course_id", f.get("id"))) {
                Map<String, Object> u = s.one("users", "client_user_id", str(sub.get("client_user_id")));
                Map<String, Object> row = new LinkedHashMap<>(sub);
                row.put("first_name", u.get("first_name"));
                row.put("last_name", u.get("last_name"));
                row.put("profile_img", u.get("profile_image"));
                out.add(0, row);
            }
            return Backend.ok(out);
        });
        // the home screen's courses: the published ones of a user's batches (or of none) he may buy, and those he bought
        b.on("getRecentCourses", f -> {
            List<Object> mine = StudentTestApi.batchesOf(s, f.get("client_user_id"));
            List<Map<String, Object>> assigned = new ArrayList<>(), subscribed = new ArrayList<>();
            for (Map<String, Object> c : s.where("courses", c -> Store.same(c.get("client_id"), f.get("client_client_id")) && "Published".equals(c.get("course_status")))) {
                Map<String, Object> row = new LinkedHashMap<>(c);
                row.put("prices_array", c.get("regional_prices"));
                row.put("batch_details_array", batches(s, c));
                boolean bought = s.where("course_subscriptions", r -> Store.same(r.get("course_id"), str(c.get("course_id"))) && Store.same(r.get("client_user_id"), f.get("client_user_id"))).size() > 0;
                List<?> to = (List<?>) c.get("batch_ids");
                if (bought) subscribed.add(0, row);
                else if (to.isEmpty() || to.stream().anyMatch(mine::contains)) assigned.add(0, row);
            }
            return Backend.ok(Map.of("assigned_courses", assigned, "subscribed_courses", subscribed));
        });
        // the regional prices' states API (regional_api_url): the states of a country, as a bare list
        b.on("getStates", f -> s.where("states", "country_name", f.get("country_id")));
    }

    private static String nullIfEmpty(String value) {
        return value == null || value.isEmpty() ? null : value;
    }

    /** A course's tags after a save: the deleted and emptied ones gone, the others renamed by their tag_id or added with a new one. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> tags(List<?> stored, Map<String, String> f) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object t : stored) out.add(new LinkedHashMap<>((Map<String, Object>) t));
        List<Object> gone = new ArrayList<>();
        for (Object t : GSON.fromJson(f.getOrDefault("deleted_tags", "[]"), List.class)) gone.add(((Map<?, ?>) t).get("tag_id"));
        for (String[] kind : new String[][] {{"tag_array", "learning"}, {"pre_requisite_array", "prerequisite"}}) {
            for (Object t : GSON.fromJson(f.getOrDefault(kind[0], "[]"), List.class)) {
                Object id = ((Map<?, ?>) t).get("tag_id"), name = ((Map<?, ?>) t).get("tag_name");
                if (name == null || name.toString().trim().isEmpty()) {
                    gone.add(id);
                    continue;
                }
                Map<String, Object> row = out.stream().filter(r -> id != null && id.equals(r.get("tag_id"))).findFirst().orElse(null);
                if (row == null) {
                    row = new LinkedHashMap<>(Map.of("tag_id", out.stream().mapToDouble(r -> Store.num(r.get("tag_id"))).max().orElse(0) + 1, "tag_type", kind[1]));
                    out.add(row);
                }
                row.put("tag_name", name.toString().trim());
            }
        }
        out.removeIf(r -> r.get("tag_id") != null && gone.contains(r.get("tag_id")));
        return out;
    }

    /** The courses of the request's institute (all for an admin, his own for a teacher) as the course lists read them. */
    private static List<Map<String, Object>> courses(Store s, Map<String, String> f, boolean published) {
        String search = f.getOrDefault("search_text", "").toLowerCase();
        Predicate<Map<String, Object>> keep = c -> Store.same(c.get("client_id"), f.get("client_id"))
                && ("true".equals(f.get("is_admin")) || Store.same(c.get("client_user_id"), f.get("client_user_id")))
                && (!published || "Published".equals(c.get("course_status"))) && String.valueOf(c.get("course_title")).toLowerCase().contains(search);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : s.where("courses", keep)) out.add(0, detail(s, c));
        if ("name".equals(f.get("sort_by"))) out.sort(Comparator.comparing(c -> String.valueOf(c.get("course_title")).toLowerCase()));
        return out;
    }

    /** A course with its batches and its sections, each with its content. */
    private static Map<String, Object> detail(Store s, Map<String, Object> course) {
        Map<String, Object> row = new LinkedHashMap<>(course);
        List<Map<String, Object>> sections = new ArrayList<>();
        for (Map<String, Object> sec : s.where("course_sections", "course_id", str(course.get("course_id")))) {
            Map<String, Object> out = new LinkedHashMap<>(sec);
            out.put("content_array", contents(s, str(sec.get("section_id"))));
            sections.add(out);
        }
        row.put("current_batch", batches(s, course));
        row.put("final_batch", new ArrayList<>());
        row.put("section_array", sections);
        return row;
    }

    private static List<Map<String, Object>> batches(Store s, Map<String, Object> course) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object id : (List<?>) course.get("batch_ids")) {
            Map<String, Object> batch = s.one("batches", "client_batch_id", str(id));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("batch_name", batch.get("batch_name"));
            row.put("client_batch_id", id);
            row.put("batch_status", batch.get("status"));
            out.add(row);
        }
        return out;
    }

    private static List<Map<String, Object>> contents(Store s, String sectionId) {
        List<Map<String, Object>> out = new ArrayList<>(s.where("section_contents", "section_id", sectionId));
        out.sort(Comparator.comparingDouble(c -> ((Number) c.get("priority_order")).doubleValue()));
        return out;
    }

    /** Puts a test at the end of a section's content. */
    private static void addTest(Store s, String sectionId, Object testId, Object name, Object type, Object language, String duration, String draft) {
        Map<String, Object> row = new LinkedHashMap<>(Map.of("section_id", Store.num(sectionId), "id", testId, "name", String.valueOf(name), "content_type", "test",
                "test_type", String.valueOf(type), "file_type", "", "file_link", "", "priority_order", (double) s.where("section_contents", "section_id", sectionId).size() + 1));
        row.putAll(Map.of("language_type", String.valueOf(language), "is_draft", String.valueOf(draft), "is_free", false, "is_downloadable", false, "file_link_array", new ArrayList<>()));
        row.put("test_duration", duration == null ? null : Store.num(duration));
        s.insert("section_contents", "section_has_file_id", row);
    }
}
