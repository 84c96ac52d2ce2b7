package com.gardanex.ingenium.yourcoaching.backend;

import static com.gardanex.ingenium.yourcoaching.backend.Store.str;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Backend stand-in (see Backend): handlers of courses for students: browse, buy, study. Reads CourseApi's tables (courses, course_sections,
 * section_contents, coupons, course_subscriptions) and keeps course_reviews (course_id, client_user_id, rating,
 * review_text, created_at), course_orders (course_order_id, order_id, gateway, course_id, client_user_id, coupon_id,
 * amount, currency_code, status "created": only a gateway could mark one paid, and none answers here),
 * content_views (section_has_file_id, client_user_id, finished_time, total_time) and razorpay_accounts (client_id,
 * key_id, fee_account_id). A course subscribes for real only when it costs nothing, by itself or with a coupon.
 * getCourseDetailsStudent and getRecentCourses answer here in place of CourseApi's, with the student's side added.
 */
final class StudentCourseApi {
    private StudentCourseApi() {
    }

    static void register(Backend b) {
        Store s = b.store;
        b.on("getCoursesOfStudent", f -> Backend.ok(mine(s, f.get("client_user_id"), false)));
        b.on("getSubscribedCoursesOfStudent", f -> Backend.ok(mine(s, f.get("client_user_id"), true)));
        b.on("getRecentCourses", f -> Backend.ok(Map.of("assigned_courses", mine(s, f.get("client_user_id"), false),
                "subscribed_courses", mine(s, f.get("client_user_id"), true))));
        b.on("getPublishedCoursesOfCoachingStudent", f -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : published(s, f.get("client_id"))) out.add(row(s, c, null));
            return Backend.ok(out);
        });
        b.on("getCourseDetailsStudent", f -> {
            Map<String, Object> c = s.one("courses", "course_id", f.get("course_id"));
            return c == null ? Backend.fail(null) : Backend.ok(detail(s, c, f.get("client_user_id")));
        });
        b.on("getSectionContentStudent", f -> {
            // the field is named course_id, the app sends the section's id in it
            Map<String, Object> sec = s.one("course_sections", "section_id", f.get("course_id"));
            if (sec == null) return Backend.fail(null);
            Map<String, Object> c = s.one("courses", "course_id", str(sec.get("course_id")));
            return Backend.ok(contents(s, sec, f.get("client_user_id"), subscription(s, c, f.get("client_user_id")) != null));
        });
        b.on("updateCourseContentViewStatus", f -> {
            if (s.one("section_contents", "section_has_file_id", f.get("section_has_file_id")) == null) return Backend.fail(null);
            Map<String, Object> v = view(s, f.get("section_has_file_id"), f.get("client_user_id"));
            if (v == null) v = s.insert("content_views", "content_view_id", Map.of("section_has_file_id", Store.num(f.get("section_has_file_id")),
                    "client_user_id", Store.num(f.get("client_user_id")), "finished_time", "0"));
            // what was watched once stays watched
            v.put("finished_time", String.valueOf(Math.max(Store.num(str(v.get("finished_time"))), Store.num(f.get("finished_time")))));
            v.put("total_time", f.get("total_time"));
            return Backend.ok(null);
        });
        // reviews: one a student, written again to change it
        b.on("addCourseReview", f -> {
            int rating = (int) Store.num(f.get("rating"));
            String text = f.getOrDefault("review", "").trim();
            if (s.one("courses", "course_id", f.get("course_id")) == null || text.isEmpty() || rating < 1 || rating > 5) return Backend.fail(null);
            s.table("course_reviews").removeIf(r -> Store.same(r.get("course_id"), f.get("course_id")) && Store.same(r.get("client_user_id"), f.get("client_user_id")));
            s.insert("course_reviews", "course_review_id", Map.of("course_id", Store.num(f.get("course_id")), "client_user_id", Store.num(f.get("client_user_id")),
                    "rating", String.valueOf(rating), "review_text", text, "created_at", Store.now()));
            return Backend.ok(null);
        });
        b.on("getReviewsOfCourse", f -> {
            List<Map<String, Object>> byRating = reviews(s, f.get("course_id"));
            byRating.sort(Comparator.comparing(r -> -Store.num(str(r.get("rating")))));
            return Backend.ok(Map.of("date_wise", reviews(s, f.get("course_id")), "rating_wise", byRating, "rating", ratings(s, f.get("course_id"))));
        });
        // buying: a coupon checked, a course that costs nothing subscribed, an order made for a gateway to take the rest
        b.on("checkCouponCode", f -> {
            Map<String, Object> coupon = s.one("coupons", r -> Store.same(r.get("client_id"), f.get("client_id"))
                    && String.valueOf(r.get("coupon_code")).equalsIgnoreCase(f.getOrDefault("coupon_code", "").trim()));
            String problem = problem(s, coupon, f.get("course_id"));
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("coupon_status", String.valueOf(problem == null));
            if (problem == null) {
                String price = amount(coupon.get("price"));
                result.put("message", ("percent".equals(coupon.get("coupon_type")) ? price + "%" : coupon.get("coupon_currency") + " " + price) + " off applied");
                result.put("coupon_id", coupon.get("coupon_id"));
                result.put("price", price);
                result.put("coupon_type", coupon.get("coupon_type"));
            } else {
                result.put("message", problem);
            }
            return Backend.ok(result);
        });
        b.on("subscribeStudentToCourse", f -> {
            Map<String, Object> c = s.one("courses", "course_id", f.get("course_id"));
            if (c == null || s.one("users", "client_user_id", f.get("client_user_id")) == null || charge(s, c, f.get("coupon_id")) != 0) return Backend.fail(null);
            if (subscription(s, c, f.get("client_user_id")) == null) {
                Map<String, Object> sub = new LinkedHashMap<>(Map.of("course_id", c.get("course_id"), "client_user_id", Store.num(f.get("client_user_id")),
                        "paid", "0", "subscribed_at", Store.now()));
                sub.put("coupon_id", blank(f.get("coupon_id")) ? null : Store.num(f.get("coupon_id")));
                s.table("course_subscriptions").add(sub);
            }
            return Backend.ok(null);
        });
        b.on("createRazorpayCourseOrder", f -> {
            Map<String, Object> c = s.one("courses", "course_id", f.get("course_id"));
            return c == null || charge(s, c, f.get("coupon_id")) <= 0 ? Backend.fail(null) : Backend.ok(order(s, c, f, "razorpay"));
        });
        b.on("genrateTokenForCourseOrder", f -> {
            Map<String, Object> c = s.one("courses", "course_id", f.get("course_id"));
            if (c == null || charge(s, c, f.get("coupon_id")) <= 0) return Backend.fail(Map.of("message", "Nothing to pay"));
            if (s.one("cashfree_accounts", "client_id", str(c.get("client_id"))) == null) {
                return Backend.fail(Map.of("message", "Your institute does not take payments online yet"));
            }
            Map<String, Object> order = order(s, c, f, "cashfree");
            order.putAll(Map.of("cftoken", UUID.randomUUID().toString(), "appId", "backend-stand-in", "notifyUrl", ""));
            return Backend.ok(order);
        });
        b.on("getRazorPayCredentials", f -> {
            Map<String, Object> account = s.one("razorpay_accounts", "client_id", f.get("client_id"));
            return account == null ? Backend.fail(null) : Backend.ok(Map.of("key_id", account.get("key_id"), "fee_account_id", account.get("fee_account_id")));
        });
        b.on("fetchOrderByIDForCourse", f -> fetchOrder(s, f));
        b.on("fetchOrderByIDForCourseCashFree", f -> fetchOrder(s, f));
        b.on("updateEmailOfUser", f -> {
            Map<String, Object> user = s.one("users", "user_id", f.get("user_id"));
            if (user == null || !f.getOrDefault("email", "").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return Backend.fail(null);
            for (Map<String, Object> u : s.where("users", "user_id", f.get("user_id"))) u.put("email", f.get("email"));
            return Backend.ok(null);
        });
        // the course's own group chat, made on first use; the student joins it
        b.on("getConversationOfCourse", f -> {
            Map<String, Object> c = s.one("courses", "course_id", f.get("course_id"));
            if (c == null) return Backend.fail(null);
            Map<String, Object> conv = s.one("conversations", "course_id", f.get("course_id"));
            if (conv == null) {
                conv = s.insert("conversations", "conversation_id", Map.of("client_id", c.get("client_id"), "course_id", c.get("course_id"),
                        "name", c.get("course_title"), "display_picture", c.get("course_display_image"), "type", "group",
                        "can_student_message", "true", "can_student_post", "false"));
                s.insert("conversation_users", "conversation_user_id", Map.of("conversation_id", conv.get("conversation_id"), "client_user_id", c.get("client_user_id"),
                        "last_read_chat_id", 0.0, "notification", "true"));
            }
            if (ChatApi.member(s, str(conv.get("conversation_id")), f.get("client_user_id")) == null) {
                s.insert("conversation_users", "conversation_user_id", Map.of("conversation_id", conv.get("conversation_id"), "client_user_id", Store.num(f.get("client_user_id")),
                        "last_read_chat_id", 0.0, "notification", "true"));
            }
            Map<String, Object> out = new LinkedHashMap<>(conv);
            out.put("unread_message_count", String.valueOf(unread(s, conv, f.get("client_user_id"))));
            return Backend.ok(out);
        });
    }

    /** The published courses of the user's institute he bought, or (bought false) those he may buy: for all or for a batch of his. */
    private static List<Map<String, Object>> mine(Store s, String clientUserId, boolean bought) {
        Map<String, Object> user = s.one("users", "client_user_id", clientUserId);
        List<Map<String, Object>> out = new ArrayList<>();
        if (user == null) return out;
        List<Object> batches = StudentTestApi.batchesOf(s, clientUserId);
        for (Map<String, Object> c : published(s, str(user.get("client_client_id")))) {
            List<?> to = (List<?>) c.getOrDefault("batch_ids", new ArrayList<>());
            boolean open = to.isEmpty() || to.stream().anyMatch(batches::contains);
            if (bought ? subscription(s, c, clientUserId) != null : subscription(s, c, clientUserId) == null && open) out.add(0, row(s, c, clientUserId));
        }
        return out;
    }

    private static List<Map<String, Object>> published(Store s, String clientId) {
        return s.where("courses", c -> Store.same(c.get("client_id"), clientId) && "Published".equals(c.get("course_status")));
    }

    /** A course as the students' lists read it, with its votes and the user's progress. */
    private static Map<String, Object> row(Store s, Map<String, Object> c, String clientUserId) {
        Map<String, Object> row = new LinkedHashMap<>(c);
        List<Map<String, Object>> batches = new ArrayList<>();
        for (Object id : (List<?>) c.getOrDefault("batch_ids", new ArrayList<>())) {
            Map<String, Object> batch = s.one("batches", "client_batch_id", str(id));
            if (batch != null) batches.add(Map.of("batch_name", batch.get("batch_name"), "client_batch_id", id, "batch_status", String.valueOf(batch.get("status"))));
        }
        row.put("batch_details_array", batches);
        row.put("current_batch", batches);
        row.put("final_batch", new ArrayList<>());
        row.put("prices_array", c.getOrDefault("regional_prices", new ArrayList<>()));
        row.putIfAbsent("course_preview_video", "");
        List<Map<String, Object>> reviews = s.where("course_reviews", "course_id", str(c.get("course_id")));
        row.put("course_rating", String.valueOf(Math.round(reviews.stream().mapToDouble(r -> Store.num(str(r.get("rating")))).average().orElse(0))));
        row.put("total_votes", String.valueOf(reviews.size()));
        // the institute's course most bought
        long sold = sold(s, c);
        row.put("bestseller_tag", String.valueOf(sold > 0 && published(s, str(c.get("client_id"))).stream().allMatch(o -> sold(s, o) <= sold)));
        int done = 0, all = 0;
        for (Map<String, Object> sec : s.where("course_sections", "course_id", str(c.get("course_id")))) {
            for (Map<String, Object> item : contents(s, sec, clientUserId, true)) {
                all++;
                if ("true".equals(item.get("is_finished"))) done++;
            }
        }
        row.put("completed_percentage", all == 0 ? 0.0 : (double) Math.round(100.0 * done / all));
        return row;
    }

    private static long sold(Store s, Map<String, Object> c) {
        return s.where("course_subscriptions", "course_id", str(c.get("course_id"))).size();
    }

    /** The course page: sections with the student's progress, what the course holds, votes, reviews, whether a coupon may apply. */
    private static Map<String, Object> detail(Store s, Map<String, Object> c, String clientUserId) {
        Map<String, Object> row = row(s, c, clientUserId);
        Map<String, Object> sub = subscription(s, c, clientUserId);
        int[] kinds = new int[3];
        List<Map<String, Object>> sections = new ArrayList<>();
        for (Map<String, Object> sec : s.where("course_sections", "course_id", str(c.get("course_id")))) {
            List<Map<String, Object>> items = contents(s, sec, clientUserId, sub != null);
            int[] count = new int[3];
            long done = items.stream().filter(i -> "true".equals(i.get("is_finished"))).count();
            for (Map<String, Object> i : items) count[kind(i)]++;
            Map<String, Object> out = new LinkedHashMap<>(sec);
            out.put("content_array", items);
            out.put("videos", count[0]);
            out.put("documents", count[1]);
            out.put("tests", count[2]);
            out.put("completed_percentage", items.isEmpty() ? 0.0 : (double) Math.round(100.0 * done / items.size()));
            sections.add(out);
            for (int k = 0; k < 3; k++) kinds[k] += count[k];
        }
        String[] names = {"Videos", "Documents", "Tests"};
        List<Map<String, Object>> holds = new ArrayList<>();
        List<String> includes = new ArrayList<>();
        for (int k = 0; k < 3; k++) {
            if (kinds[k] == 0) continue;
            holds.add(Map.of("content_type", names[k], "count", kinds[k]));
            includes.add(kinds[k] + " " + names[k].toLowerCase());
        }
        row.put("section_array", sections);
        row.put("course_content", holds);
        row.put("course_includes", includes);
        row.put("ratings", ratings(s, str(c.get("course_id"))));
        row.put("reviews", reviews(s, str(c.get("course_id"))));
        row.put("is_coupon_available", String.valueOf(s.table("coupons").stream().anyMatch(k -> problem(s, k, str(c.get("course_id"))) == null)));
        row.putIfAbsent("allow_reviews", true);
        row.put("subscribed_at", sub == null ? null : sub.get("subscribed_at"));
        Map<String, Object> client = s.one("clients", "client_id", str(c.get("client_id")));
        row.put("client_name", client.get("client_name"));
        row.put("client_contact", client.get("contact"));
        row.put("client_email", client.get("email"));
        row.put("client_country_code", client.get("country_code"));
        row.put("payment_gateway", s.one("cashfree_accounts", "client_id", str(c.get("client_id"))) != null ? "cashfree" : "razorpay");
        Map<String, Object> conv = s.one("conversations", "course_id", str(c.get("course_id")));
        row.put("unread_message_count", conv == null ? 0 : unread(s, conv, clientUserId));
        return row;
    }

    /** 0 video, 1 document, 2 test. */
    private static int kind(Map<String, Object> item) {
        if ("test".equals(item.get("content_type"))) return 2;
        return "video".equals(item.get("file_type")) || "youtube".equals(item.get("file_type")) ? 0 : 1;
    }

    /** A section's content but its drafts, with what the student finished; links of paid content only for subscribers. */
    private static List<Map<String, Object>> contents(Store s, Map<String, Object> sec, String clientUserId, boolean subscribed) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> item : s.where("section_contents", "section_id", str(sec.get("section_id")))) {
            if ("true".equals(String.valueOf(item.get("is_draft")))) continue;
            Map<String, Object> row = new LinkedHashMap<>(item);
            Map<String, Object> v = clientUserId == null ? null : view(s, str(item.get("section_has_file_id")), clientUserId);
            row.put("finished_time", v == null ? "" : v.get("finished_time"));
            row.put("total_time", v == null ? "" : v.get("total_time"));
            row.put("is_finished", String.valueOf(v != null && Store.num(str(v.get("finished_time"))) >= Store.num(str(v.get("total_time")))));
            if (!subscribed && !Boolean.TRUE.equals(item.get("is_free"))) {
                row.put("file_link", "");
                row.put("file_link_array", new ArrayList<>());
            }
            out.add(row);
        }
        out.sort(Comparator.comparingDouble(i -> Store.num(str(i.get("priority_order")))));
        return out;
    }

    private static Map<String, Object> view(Store s, String sectionHasFileId, String clientUserId) {
        return s.one("content_views", v -> Store.same(v.get("section_has_file_id"), sectionHasFileId) && Store.same(v.get("client_user_id"), clientUserId));
    }

    static Map<String, Object> subscription(Store s, Map<String, Object> c, String clientUserId) {
        return c == null ? null : s.one("course_subscriptions", r -> Store.same(r.get("course_id"), str(c.get("course_id"))) && Store.same(r.get("client_user_id"), clientUserId));
    }

    /** Reviews of a course, newest first, with the names of their writers. */
    private static List<Map<String, Object>> reviews(Store s, String courseId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : s.where("course_reviews", "course_id", courseId)) {
            Map<String, Object> u = s.one("users", "client_user_id", str(r.get("client_user_id")));
            Map<String, Object> row = new LinkedHashMap<>(r);
            row.put("first_name", u.get("first_name"));
            row.put("last_name", u.get("last_name"));
            out.add(0, row);
        }
        return out;
    }

    /** How many votes each of 5..1 stars has. */
    private static List<Map<String, Object>> ratings(Store s, String courseId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (int star = 5; star > 0; star--) {
            String value = String.valueOf(star);
            out.add(Map.of("rating", value, "count", s.where("course_reviews", r -> Store.same(r.get("course_id"), courseId) && value.equals(r.get("rating"))).size()));
        }
        return out;
    }

    /** Why a coupon does not apply to a course, or null when it does. */
    private static String problem(Store s, Map<String, Object> coupon, String courseId) {
        if (coupon == null) return "Invalid coupon code";
        if (!"current".equals(coupon.get("status")) || ((List<?>) coupon.getOrDefault("course_ids", List.of())).stream().noneMatch(id -> Store.same(id, courseId))) {
            return "This coupon is not valid for this course";
        }
        if (Store.num(str(coupon.get("valid_till"))) < Store.seconds()) return "This coupon has expired";
        long used = s.where("course_subscriptions", r -> Store.same(r.get("coupon_id"), str(coupon.get("coupon_id")))).size();
        return used >= Store.num(str(coupon.get("no_of_coupon"))) ? "This coupon has been used up" : null;
    }

    /** What the student pays for a course: its price, less a coupon that applies (a coupon that does not is refused: -1). */
    private static double charge(Store s, Map<String, Object> c, String couponId) {
        double price = "free".equalsIgnoreCase(String.valueOf(c.get("course_type"))) ? 0 : price(s, c);
        if (blank(couponId)) return price;
        Map<String, Object> coupon = s.one("coupons", "coupon_id", couponId);
        if (problem(s, coupon, str(c.get("course_id"))) != null) return -1;
        double off = Store.num(str(coupon.get("price")));
        return Math.max(0, "percent".equals(coupon.get("coupon_type")) ? price - price * off / 100 : price - off);
    }

    /** The course's price where the IP lookup places every device (the institute's country and state), chosen as the course page
     * chooses it: a regional price of the state, else the last of the country, else the course's own. */
    private static double price(Store s, Map<String, Object> c) {
        Map<String, Object> client = s.one("clients", "client_id", str(c.get("client_id")));
        Object price = c.get("discount_price");
        for (Object o : Boolean.TRUE.equals(c.get("is_regional")) ? (List<?>) c.get("regional_prices") : List.of()) {
            Map<?, ?> r = (Map<?, ?>) o;
            if (!String.valueOf(client.get("country")).equalsIgnoreCase(String.valueOf(r.get("country_name"))) || Store.num(r.get("region_discount_price")) == 0) continue;
            price = r.get("region_discount_price");
            if (String.valueOf(client.get("state")).equalsIgnoreCase(String.valueOf(r.get("state_name")))) break;
        }
        return Store.num(price);
    }

    /** An order for a gateway to take the course's price (as the backend reckons it, not as the app sent it). */
    private static Map<String, Object> order(Store s, Map<String, Object> c, Map<String, String> f, String gateway) {
        Map<String, Object> row = new LinkedHashMap<>(Map.of("gateway", gateway, "course_id", c.get("course_id"), "client_user_id", Store.num(f.get("client_user_id")),
                "amount", amount(charge(s, c, f.get("coupon_id"))), "currency_code", String.valueOf(f.get("currency_code")), "status", "created", "created_at", Store.now()));
        row.put("coupon_id", blank(f.get("coupon_id")) ? null : Store.num(f.get("coupon_id")));
        Map<String, Object> order = s.insert("course_orders", "course_order_id", row);
        order.put("order_id", "order_course_" + ((Number) order.get("course_order_id")).intValue());
        return new LinkedHashMap<>(Map.of("order_id", order.get("order_id"), "course_order_id", order.get("course_order_id")));
    }

    private static Object fetchOrder(Store s, Map<String, String> f) {
        Map<String, Object> order = s.one("course_orders", "course_order_id", f.get("course_order_id"));
        return order == null || !Store.same(order.get("order_id"), f.get("order_id")) ? Backend.fail(null) : Backend.ok(new LinkedHashMap<>(order));
    }

    private static long unread(Store s, Map<String, Object> conv, String clientUserId) {
        Map<String, Object> m = ChatApi.member(s, str(conv.get("conversation_id")), clientUserId);
        return m == null ? 0 : ChatApi.unread(s.where("chats", "conversation_id", str(conv.get("conversation_id"))), m, clientUserId);
    }

    private static String amount(Object value) {
        double d = Store.num(value);
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    private static boolean blank(String value) {
        return value == null || value.trim().isEmpty();
    }
}
