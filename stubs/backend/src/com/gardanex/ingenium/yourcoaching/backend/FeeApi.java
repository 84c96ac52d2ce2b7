package com.gardanex.ingenium.yourcoaching.backend;

import com.google.gson.Gson;

import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Backend stand-in (see Backend): handlers of fees and payments. Table user_fees holds one row a fee (an installment, the monthly fee or a one-time
 * charge) of a student, or of no student for a plan an admin kept; rows of one plan share fee_plan_id. A fee is "due",
 * "pending" once handed to Cashfree; only Cashfree's confirmation, which never comes here, would make it "paid".
 */
final class FeeApi {
    private FeeApi() {
    }

    static void register(Backend b) {
        Store s = b.store;
        b.on("getFeeTags", f -> Backend.ok(s.table("fee_tags")));
        b.on("getRecentPlansOfUser", f -> Backend.ok(recentPlans(s, f.get("client_user_id"), false)));
        b.on("getRecentOneTimePlansOfUser", f -> Backend.ok(recentPlans(s, f.get("client_user_id"), true)));
        // the student's unpaid fees give way to the plan sent; fees paid, marked or waived stay
        b.on("saveFeePlanOfUser", f -> {
            String user = f.get("client_user_id");
            s.table("user_fees").removeIf(r -> !user.isEmpty() && Store.same(r.get("client_user_id"), user) && unpaid(r));
            savePlan(s, user.isEmpty() ? null : Store.num(user), Store.num(f.get("created_by")), f.get("plan_type"), f.get("plan_array"), f.get("one_time_array"));
            return Backend.ok(Map.of("client_user_id", user));
        });
        b.on("getFeesOfUser", f -> Backend.ok(s.where("user_fees", "client_user_id", f.get("client_user_id"))));
        b.on("getFeeDataOfBatches", f -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> batch : s.where("batches", "client_id", f.get("client_client_id"))) {
                long paid = 0, due = 0, paidStudents = 0;
                List<Map<String, Object>> students = students(s, batch.get("client_batch_id"));
                for (Map<String, Object> u : students) {
                    List<Map<String, Object>> fees = s.where("user_fees", "client_user_id", String.valueOf(u.get("client_user_id")));
                    if (!fees.isEmpty() && fees.stream().noneMatch(FeeApi::unpaid)) paidStudents++;
                    for (Map<String, Object> fee : fees) {
                        long amount = (long) Store.num((String) fee.get("amount"));
                        if (unpaid(fee)) due += amount;
                        else if (!"waived".equals(fee.get("status"))) paid += amount;
                    }
                }
                out.add(Map.of("client_batch_id", batch.get("client_batch_id"), "batch_name", batch.get("batch_name"),
                        "total_students", "" + students.size(), "total_paid_students", "" + paidStudents,
                        "total_paid_amount", "" + paid, "total_due_amount", "" + due));
            }
            return Backend.ok(out);
        });
        b.on("getFeeDataForBatch", f -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> u : students(s, f.get("client_batch_id"))) {
                String id = String.valueOf(u.get("client_user_id"));
                List<Map<String, Object>> fees = s.where("user_fees", "client_user_id", id);
                Map<String, Object> row = new LinkedHashMap<>();
                for (String k : new String[] {"client_user_id", "user_id", "first_name", "last_name", "contact", "country_code"}) row.put(k, u.get(k));
                row.put("profile_image", u.getOrDefault("profile_image", ""));
                row.put("is_fee", String.valueOf(!fees.isEmpty()));
                row.put("fee_status", fees.stream().anyMatch(FeeApi::unpaid) ? "due" : "paid");
                long wait = notifyWait(s, id);
                row.put("notify_status", String.valueOf(wait <= 0));
                row.put("time_remaining", String.valueOf(Math.max(0, wait)));
                out.add(row);
            }
            return Backend.ok(out);
        });
        // the batch's fees falling due from the month of "from" to the end of the month of "to" (epoch seconds)
        b.on("getFeeDataOfUsersOfBatch", f -> {
            long from = (long) Store.num(f.get("from"));
            long to = Instant.ofEpochSecond((long) Store.num(f.get("to"))).atZone(ZoneId.systemDefault()).plusMonths(1).toEpochSecond();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> u : students(s, f.get("client_batch_id"))) {
                for (Map<String, Object> fee : s.where("user_fees", "client_user_id", String.valueOf(u.get("client_user_id")))) {
                    long due = (long) Store.num((String) fee.get("due_date"));
                    if (due < from || due >= to) continue;
                    Map<String, Object> row = new LinkedHashMap<>();
                    for (String k : new String[] {"first_name", "last_name", "contact"}) row.put(k, u.get(k));
                    for (String k : new String[] {"name", "amount", "due_date", "status", "paid_at"}) row.put(k, fee.get(k));
                    out.add(row);
                }
            }
            return Backend.ok(out);
        });
        // a reminder at most once a day a student; nothing pushes notifications here, they are kept in fee_notifications
        b.on("notifyStudentForFee", f -> {
            if (notifyWait(s, f.get("receiver_id")) > 0) return Backend.fail(Map.of("message", "Already notified in the last 24 hours"));
            return Backend.ok(s.insert("fee_notifications", "fee_notification_id", Map.of("receiver_id", Store.num(f.get("receiver_id")),
                    "sender_id", Store.num(f.get("sender_id")), "title", f.get("title"), "topic", f.get("topic"), "time", (double) Store.seconds())));
        });
        b.on("getCashFreeAccountDetails", f -> {
            Map<String, Object> account = s.one("cashfree_accounts", "client_id", f.get("client_id"));
            if (account == null) return Backend.fail(vendorAnswer("ERROR", "404", "Vendor does not exist"));
            Map<String, Object> result = vendorAnswer("SUCCESS", "200", "Vendor details");
            result.put("vendorDetails", account.get("vendorDetails"));
            result.put("payment_gateway", account.get("payment_model"));
            return Backend.ok(result);
        });
        // what Cashfree would check of a payout account, then the institute's account is replaced
        b.on("editCashFreeAccountDetails", f -> {
            if (!f.get("ifsc_code").matches("[A-Z]{4}0[A-Z0-9]{6}")) return Backend.fail(vendorAnswer("ERROR", "422", "Invalid IFSC"));
            s.delete("cashfree_accounts", "client_id", f.get("client_id"));
            s.insert("cashfree_accounts", "cashfree_account_id", Map.of("client_id", Store.num(f.get("client_id")), "payment_model", f.get("payment_model"),
                    "vendorDetails", Map.of("email", f.get("email_id"), "phone", f.get("phone_number"), "bank", Map.of("accountHolder",
                            f.get("account_holder_name"), "accountNumber", f.get("account_number"), "ifsc", f.get("ifsc_code")))));
            return Backend.ok(vendorAnswer("SUCCESS", "200", "Vendor details saved"));
        });
        b.on("fetchOrderByIDForFee", f -> {
            Map<String, Object> fee = s.one("user_fees", "user_fee_id", f.get("user_fee_id"));
            return fee == null ? Backend.fail(Map.of("message", "No such fee")) : Backend.ok(fee);
        });
        // a Cashfree order for an unpaid fee, paid into the institute's payout account
        b.on("generateTokenForFeeOrder", f -> {
            Map<String, Object> fee = s.one("user_fees", "user_fee_id", f.get("user_fee_id"));
            if (fee == null || !unpaid(fee) || !Store.same(fee.get("client_user_id"), f.get("client_user_id"))) {
                return Backend.fail(Map.of("message", "Nothing to pay"));
            }
            Map<String, Object> user = s.one("users", "client_user_id", f.get("client_user_id"));
            if (s.one("cashfree_accounts", "client_id", String.valueOf(user.get("client_client_id"))) == null) {
                return Backend.fail(Map.of("message", "Your institute does not take fees online yet"));
            }
            fee.put("order_id", "fee_" + ((Number) fee.get("user_fee_id")).longValue() + "_" + Store.seconds());
            fee.put("status", "pending");
            return Backend.ok(Map.of("order_id", fee.get("order_id"), "amount", fee.get("amount"), "cftoken", UUID.randomUUID().toString(),
                    "appId", "backend-stand-in", "notifyUrl", ""));
        });
    }

    /** Stores a plan's fees (those not already kept: only unpaid ones are sent anew) and each one-time charge as a plan of its own. */
    static void savePlan(Store s, Double user, double createdBy, String planType, String planJson, String oneTimeJson) {
        Gson gson = new Gson();
        List<?> plan = planJson == null ? List.of() : gson.fromJson(planJson, List.class);
        List<?> oneTime = oneTimeJson == null ? List.of() : gson.fromJson(oneTimeJson, List.class);
        double base = s.table("user_fees").stream().mapToDouble(r -> (Double) r.get("fee_plan_id")).max().orElse(0) + 1;
        for (int i = 0; i < plan.size() + oneTime.size(); i++) {
            boolean inPlan = i < plan.size();
            Map<?, ?> item = (Map<?, ?>) (inPlan ? plan.get(i) : oneTime.get(i - plan.size()));
            if (item.get("status") != null && !unpaid(item)) continue;
            String type = inPlan ? planType : "oneTime";
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("fee_plan_id", inPlan && !"oneTime".equals(planType) ? base : base + 1 + i);
            row.put("client_user_id", user);
            row.put("created_by", createdBy);
            row.put("plan_type", type);
            row.put("name", "oneTime".equals(type) ? item.get("name") : "monthly".equals(type) ? "Monthly fee" : "Installment " + (i + 1));
            row.put("amount", item.get("amount"));
            row.put("due_date", item.get("due_date") == null ? "" : item.get("due_date"));
            row.put("status", "due");
            row.put("paid_at", "");
            row.put("order_id", "");
            s.insert("user_fees", "user_fee_id", row);
        }
    }

    /** The user's recent plans (newest first), each as {plan_type, plan_array} the way ActivityFeePlan fills its form from it. */
    private static List<Map<String, Object>> recentPlans(Store s, String user, boolean oneTime) {
        Map<Object, Map<String, Object>> plans = new LinkedHashMap<>();
        for (Map<String, Object> r : s.where("user_fees", "created_by", user)) {
            if ("oneTime".equals(r.get("plan_type")) != oneTime) continue;
            Map<String, Object> plan = plans.computeIfAbsent(r.get("fee_plan_id"), k -> new LinkedHashMap<>(Map.of("plan_type", r.get("plan_type"), "plan_array", new ArrayList<>())));
            ((List<Object>) plan.get("plan_array")).add(Map.of("name", r.get("name"), "amount", r.get("amount"), "due_date", r.get("due_date")));
        }
        List<Map<String, Object>> out = new ArrayList<>(plans.values());
        java.util.Collections.reverse(out);
        return out.subList(0, Math.min(5, out.size()));
    }

    private static List<Map<String, Object>> students(Store s, Object batchId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : s.where("batch_users", "client_batch_id", String.valueOf(batchId))) {
            Map<String, Object> u = s.one("users", "client_user_id", String.valueOf(m.get("client_user_id")));
            if (((List<?>) u.get("role_array")).contains(1.0)) out.add(u);
        }
        return out;
    }

    private static boolean unpaid(Map<?, ?> fee) {
        return "due".equals(fee.get("status")) || "pending".equals(fee.get("status"));
    }

    /** Seconds until the student may be reminded again (a day after the last reminder); 0 or less: now. */
    private static long notifyWait(Store s, String receiver) {
        double last = s.where("fee_notifications", "receiver_id", receiver).stream().mapToDouble(r -> (Double) r.get("time")).max().orElse(-1e12);
        return (long) last + 86400 - Store.seconds();
    }

    private static Map<String, Object> vendorAnswer(String status, String subCode, String message) {
        return new LinkedHashMap<>(Map.of("status", status, "subCode", subCode, "message", message));
    }
}
