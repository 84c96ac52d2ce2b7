package com.gardanex.ingenium.yourcoaching.backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/** The backend stand-in's in-memory store: named tables of rows, ids kept as numbers like the app reads them. */
public final class Store {
    private final Map<String, Object> seed;
    private final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();
    private final Map<String, String> otps = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    @SuppressWarnings("unchecked")
    Store(String seedJson) {
        seed = new Gson().fromJson(seedJson, new TypeToken<Map<String, Object>>() {}.getType());
        ((Map<String, List<Map<String, Object>>>) seed.get("tables")).forEach((name, rows) -> tables.put(name, new ArrayList<>(rows)));
    }

    /** A value of the seed outside the tables (e.g. the UI texts). */
    public Object config(String key) {
        return seed.get(key);
    }

    public List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Adds a row, giving it the next number under idKey. */
    public Map<String, Object> insert(String table, String idKey, Map<String, Object> row) {
        double next = 1;
        for (Map<String, Object> r : table(table)) {
            if (r.get(idKey) instanceof Number) next = Math.max(next, ((Number) r.get(idKey)).doubleValue() + 1);
        }
        Map<String, Object> stored = new LinkedHashMap<>();
        stored.put(idKey, next);
        stored.putAll(row);
        stored.put(idKey, next);
        table(table).add(stored);
        return stored;
    }

    /** Synchronized on the store, as the handlers run: a test reads while a request writes. */
    public synchronized List<Map<String, Object>> where(String table, Predicate<Map<String, Object>> test) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : table(table)) if (test.test(r)) out.add(r);
        return out;
    }

    public List<Map<String, Object>> where(String table, String key, String value) {
        return where(table, r -> same(r.get(key), value));
    }

    public Map<String, Object> one(String table, String key, String value) {
        List<Map<String, Object>> rows = where(table, key, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The first row that passes the test, or null. */
    public Map<String, Object> one(String table, Predicate<Map<String, Object>> test) {
        List<Map<String, Object>> rows = where(table, test);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public int delete(String table, String key, String value) {
        int before = table(table).size();
        table(table).removeIf(r -> same(r.get(key), value));
        return before - table(table).size();
    }

    /** Whether a stored value equals what the app sent ("3.0" and 3 are the same id). */
    public static boolean same(Object stored, String sent) {
        if (stored == null || sent == null) return stored == null && sent == null;
        if (stored instanceof Number) {
            try {
                return ((Number) stored).doubleValue() == Double.parseDouble(sent);
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return String.valueOf(stored).equals(sent);
    }

    /** Makes a one-time code for a phone number; nothing sends SMS, so it is logged and kept for otp(). */
    public String newOtp(String contact) {
        String code = String.format("%04d", random.nextInt(10000));
        otps.put(contact, code);
        System.out.println("[backend] OTP for " + contact + ": " + code);
        return code;
    }

    public String otp(String contact) {
        return otps.get(contact);
    }

    /** Opens a session for a signed-in client user; the token is what the app sends back. */
    public String newSession(Object clientUserId) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        sessions.put(token, String.valueOf(clientUserId));
        return token;
    }

    /** The client_user_id of a token's session, or null when the token is not (or no longer) valid. */
    public String session(String token) {
        return token == null ? null : sessions.get(token);
    }

    /** Ends one token's session (a sign-out on one device). */
    public void endSession(String token) {
        sessions.remove(token);
    }

    public void endSessions(Object clientUserId) {
        sessions.values().removeIf(id -> id.equals(String.valueOf(clientUserId)));
    }

    /** One page of rows, with the count and next page the app's lists read. */
    public static Map<String, Object> page(List<?> rows, Map<String, String> form) {
        int page = Math.max(1, (int) num(form.getOrDefault("page", "1")));
        int limit = (int) num(form.getOrDefault("limit", "0"));
        List<?> slice = rows;
        if (limit > 0) slice = rows.subList(Math.min(rows.size(), (page - 1) * limit), Math.min(rows.size(), page * limit));
        Map<String, Object> json = Backend.ok(new ArrayList<>(slice));
        json.put("count", rows.size());
        json.put("next", limit > 0 && page * limit < rows.size() ? Map.of("page", page + 1) : null);
        return json;
    }

    public static double num(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    public static double num(Object o) {
        return o instanceof Number ? ((Number) o).doubleValue() : num(String.valueOf(o));
    }

    /** A stored value as the handlers look rows up by it (numbers as "3.0"). */
    public static String str(Object id) {
        return id instanceof Number ? String.valueOf(((Number) id).doubleValue()) : String.valueOf(id);
    }

    /** Now in epoch seconds, the app's time. */
    public static long seconds() {
        return System.currentTimeMillis() / 1000;
    }

    /** Now in epoch seconds as a string, where the app parses one. */
    public static String now() {
        return String.valueOf(seconds());
    }
}
