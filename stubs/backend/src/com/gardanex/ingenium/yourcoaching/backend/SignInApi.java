package com.gardanex.ingenium.yourcoaching.backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Backend stand-in (see Backend): handlers of start, sign-in and the home screen. OTPs come from Store.newOtp (nothing sends SMS). */
final class SignInApi {
    private static final String[] ROLES = {"", "Student", "Parent", "Teacher", "Admin"};

    private SignInApi() {
    }

    static void register(Backend b) {
        home(b);
        Store s = b.store;
        // sends a code to the number and lists the accounts on it (same number, same institute)
        b.on("resendOtp", f -> {
            List<Map<String, Object>> accounts = new ArrayList<>();
            for (Map<String, Object> u : onNumber(s, f.get("contact_number"), f.get("country_code"), f.get("client_id"))) {
                Map<String, Object> info = new LinkedHashMap<>();
                for (String k : new String[] {"user_id", "username", "first_name", "last_name", "profile_image"}) info.put(k, u.get(k));
                info.put("user_status", status(u));
                info.put("role", ROLES[((Number) ((List<?>) u.get("role_array")).get(0)).intValue()]);
                accounts.add(info);
            }
            s.newOtp(f.get("contact_number"));
            return Backend.ok(Map.of("user_info", accounts));
        });
        // checks the code; a number with no account gets a new (pending) student account
        b.on("verifyOtpWithNumberLatest", f -> {
            if (!f.get("otp").equals(s.otp(f.get("contact_number")))) return Backend.ok(Map.of("verification_status", "wrong otp entered"));
            List<Map<String, Object>> on = onNumber(s, f.get("contact_number"), f.get("country_code"), f.get("client_id"));
            Map<String, Object> u = on.isEmpty() ? null : on.get(0);
            if (u == null) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("client_client_id", Store.num(f.get("client_id")));
                row.put("role_array", List.of(1.0));
                for (String k : new String[] {"first_name", "last_name", "profile_image", "email", "country_code"}) row.put(k, f.get(k));
                row.put("contact", f.get("contact_number"));
                row.put("username", f.get("contact_number"));
                u = s.insert("users", "client_user_id", row);
                u.put("user_id", u.get("client_user_id"));
            }
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("verification_status", "otp verified");
            r.put("user_id", u.get("user_id"));
            r.put("client_user_id", u.get("client_user_id"));
            r.put("user_status", status(u));
            r.put("username", u.get("username"));
            return Backend.ok(r);
        });
        b.on("sendOTPForCreatePassword", f -> {
            s.newOtp(f.get("mobile"));
            return Backend.ok(Map.of("status", "sending successful"));
        });
        b.on("verifyOTPOld", f -> Map.of("success", 1, "msg", Map.of("verification_status", checked(s, f))));
        // a verified number's account: the given user, else the guest that a public test made on the number
        b.on("verifyOTP", f -> {
            String status = checked(s, f);
            Map<String, Object> u = f.get("user_id") != null ? s.one("users", "user_id", f.get("user_id"))
                    : s.one("users", r -> String.valueOf(r.get("contact")).equals(f.get("contact_number")) && ((List<?>) r.get("role_array")).isEmpty());
            Map<String, Object> msg = new LinkedHashMap<>(Map.of("verification_status_boolean", status.equals("otp verified") ? 1 : 0, "verification_status", status));
            if (u != null && status.equals("otp verified")) msg.put("client_user_id", u.get("client_user_id"));
            return Map.of("success", 1, "msg", msg);
        });
        // a code to the account's number, for a forgotten password
        b.on("forgotPassword", f -> {
            Map<String, Object> u = s.one("users", "username", f.get("username"));
            if (u == null) return Backend.ok(Map.of("status", "Wrong username"));
            s.newOtp((String) u.get("contact"));
            return Backend.ok(Map.of("status", "sending successful", "contact", u.get("contact"), "country_code", u.get("country_code"), "user_id", u.get("user_id")));
        });
        // the usernames on a number would go out by SMS: here they are logged
        b.on("forgotUserName", f -> {
            List<Map<String, Object>> on = onNumber(s, f.get("mobile"), f.get("country_code"), f.get("client_id"));
            on.forEach(u -> System.out.println("[backend] username for " + f.get("mobile") + ": " + u.get("username")));
            return Map.of("success", 1, "result", on.isEmpty() ? "no user on this number" : "success");
        });
        b.on("changeUserPassword", f -> {
            Map<String, Object> u = s.one("users", "user_id", f.get("user_id"));
            if (u != null) u.put("password", f.get("password"));
            return Backend.ok(Map.of("protocol41", u != null));
        });
        b.on("changePassword", f -> {
            Map<String, Object> u = s.one("users", "user_id", f.get("user_id"));
            if (u == null) return Backend.fail(Map.of("status", "no such user"));
            u.put("password", f.get("password"));
            return Backend.ok(Map.of("status", "password changed"));
        });
        // the first password (and the chosen username) of a pending account
        b.on("signupAfterOtp", f -> {
            Map<String, Object> u = s.one("users", "user_id", f.get("user_id"));
            Map<String, Object> other = s.one("users", "username", f.get("username"));
            if (u == null || other != null && other != u) return Backend.ok(Map.of("status", "Username already taken"));
            u.put("username", f.get("username"));
            u.put("password", f.get("password"));
            return Backend.ok(Map.of("status", "signup successful", "user", withoutPassword(u)));
        });
        // a new device signs in; the user's other devices sign themselves out (logoutUser) when its login notification comes
        b.on("logInUser", f -> {
            Map<String, Object> u = s.one("users", "username", f.get("username"));
            if (u == null || !Store.same(u.get("client_client_id"), f.get("client_id"))) return Backend.ok(Map.of("status", "User does not exist. Login failed"));
            if (!f.get("password").equals(u.get("password"))) return Backend.ok(Map.of("status", "Wrong password. Login failed"));
            return Backend.ok(Map.of("status", "login successful", "token", s.newSession(u.get("client_user_id")), "user", withoutPassword(u)));
        });
        b.on("sendLoginNotification", f -> {
            if (s.session(f.get("token")) == null) return Map.of("success", 0, "session_status", false);
            Map<String, Object> n = new LinkedHashMap<>();
            for (String k : new String[] {"title", "message", "notification_type", "users", "topics", "client_user_id", "client_client_id"}) n.put(k, f.get(k));
            return Backend.ok(s.insert("notifications", "notification_id", n));
        });
        // like usernameCheck: success 1 when the value is free (no account has it)
        b.on("pinCheck", f -> s.where("users", u -> Store.same(u.get("pin"), f.get("pin"))
                && Store.same(u.get("client_client_id"), f.get("client_id"))).isEmpty() ? Backend.ok(null) : Backend.fail(null));
        b.on("usernameCheck", f -> s.one("users", "username", f.get("username")) == null ? Backend.ok(null) : Backend.fail(null));
        // the institute's public tests (StudentTestApi's tests with is_public "true") and their number of questions
        b.on("getPublicTestsOfCoaching", f -> {
            List<Map<String, Object>> tests = new ArrayList<>();
            for (Map<String, Object> t : s.where("tests", t -> "true".equals(t.get("is_public")) && Store.same(t.get("client_id"), f.get("client_id")))) {
                Map<String, Object> row = new LinkedHashMap<>(t);
                row.put("number_of_questions", String.valueOf(s.where("test_questions", "test_id", String.valueOf(t.get("test_id"))).size()));
                tests.add(row);
            }
            return Backend.ok(tests);
        });
        // the institute's page (ActivityClientAd, and its admin's display page): the sections kept on the institute's row, in their order
        b.on("getClientAd", f -> {
            Map<String, Object> client = s.one("clients", "client_id", f.get("client_id"));
            return client == null ? Backend.fail(null) : Backend.ok(client.get("client_ad"));
        });
        // a pending account found by its unique ID gets a code on its number
        b.on("signupByPin", f -> {
            for (Map<String, Object> u : s.where("users", "pin", f.get("pin"))) {
                if (Store.same(u.get("client_client_id"), f.get("client_id")) && "pending".equals(status(u))) {
                    s.newOtp((String) u.get("contact"));
                    return Backend.ok(Map.of("status", "sending successful", "user_id", u.get("user_id"), "contact", u.get("contact")));
                }
            }
            return Backend.ok(Map.of("status", "wrong unique id"));
        });
    }

    /** The home screen: recent notices, videos and attendance, admission counts, the institute's live-class and YouTube settings. */
    static void home(Backend b) {
        Store s = b.store;
        b.on("getRecentData", f -> {
            String me = s.session(f.get("token"));
            if (me == null || !Store.same(Double.valueOf(me), f.get("client_user_id"))) return Map.of("success", 0, "session_status", false);
            boolean admin = "true".equals(f.get("is_admin"));
            Map<String, Object> client = s.one("clients", "client_id", f.get("client_client_id"));
            List<Map<String, Object>> notices = new ArrayList<>();
            for (Map<String, Object> n : s.where("notices", "client_client_id", f.get("client_client_id"))) {
                if (!admin && !Store.same(n.get("client_user_client_user_id"), me) && !((List<?>) n.get("recipients")).contains(Double.valueOf(me))) continue;
                Map<String, Object> row = new LinkedHashMap<>(n);
                Map<String, Object> sender = s.one("users", "client_user_id", String.valueOf(n.get("client_user_client_user_id")));
                for (String k : new String[] {"first_name", "last_name", "profile_image"}) row.put(k, sender.get(k));
                row.remove("recipients");
                notices.add(0, row);
            }
            List<Map<String, Object>> videos = new ArrayList<>(s.where("videos", "client_client_id", f.get("client_client_id")));
            Collections.reverse(videos);
            List<Map<String, Object>> attendance = new ArrayList<>();
            for (Map<String, Object> batch : s.where("batches", "client_id", f.get("client_client_id"))) {
                String id = String.valueOf(batch.get("client_batch_id"));
                boolean mine = admin || s.where("batch_users", m -> Store.same(m.get("client_batch_id"), id) && Store.same(m.get("client_user_id"), me)).size() > 0;
                if (mine && !s.where("attendance", "client_batch_id", id).isEmpty()) attendance.add(batch);
            }
            Map<String, Object> admission = new LinkedHashMap<>();
            String[] roles = {"", "students", "", "teachers", "admins"};
            for (int role : new int[] {1, 3, 4}) {
                admission.put("active_" + roles[role], 0.0);
                admission.put("pending_" + roles[role], 0.0);
            }
            for (Map<String, Object> u : s.where("users", "client_client_id", f.get("client_client_id"))) {
                for (Object role : (List<?>) u.get("role_array")) {
                    int r = ((Number) role).intValue();
                    if (r != 2) admission.merge(status(u) + "_" + roles[r], 1.0, (x, y) -> (Double) x + (Double) y);
                }
            }
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("notice", notices.subList(0, Math.min(3, notices.size())));
            r.put("video", videos.subList(0, Math.min(3, videos.size())));
            r.put("attendance", attendance);
            r.put("admission", admission);
            r.put("live_class_platform", client.get("live_class_platform"));
            r.put("youtube", Map.of("method", client.get("youtube_method")));
            return Backend.ok(r);
        });
        // the YouTube Data API key the backend hands out
        b.on("getGCPCredentials", f -> Backend.ok(s.config("gcp_credentials")));
        // the IP lookup (settings: ip_api_url): here the device is where the institute is
        b.on("", f -> {
            // Unlike an IP lookup service, which answers from the caller's address, this always
            // gives the country, state and currency of the first row of clients, whichever
            // institute asks; with no clients row it throws.
            Map<String, Object> client = s.table("clients").get(0);
            return Map.of("location", Map.of("country", Map.of("name", client.get("country")), "region", Map.of("name", client.get("state"))),
                    "currency", Map.of("code", client.get("currency")));
        });
    }

    private static List<Map<String, Object>> onNumber(Store s, String contact, String countryCode, String clientId) {
        return s.where("users", u -> contact != null && contact.equals(u.get("contact")) && countryCode != null && countryCode.equals(u.get("country_code"))
                && Store.same(u.get("client_client_id"), clientId));
    }

    /** An account is pending until it has a password. */
    private static String status(Map<String, Object> u) {
        return u.get("password") == null ? "pending" : "active";
    }

    private static String checked(Store s, Map<String, String> f) {
        return f.get("otp").equals(s.otp(f.get("contact_number"))) ? "otp verified" : "wrong otp entered";
    }

    private static Map<String, Object> withoutPassword(Map<String, Object> u) {
        Map<String, Object> user = new LinkedHashMap<>(u);
        user.remove("password");
        user.putIfAbsent("user_user_id", u.get("user_id"));
        return user;
    }
}
