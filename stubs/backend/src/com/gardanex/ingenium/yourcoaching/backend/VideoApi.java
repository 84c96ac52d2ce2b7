package com.gardanex.ingenium.yourcoaching.backend;

import static com.gardanex.ingenium.yourcoaching.backend.Store.now;
import static com.gardanex.ingenium.yourcoaching.backend.Store.seconds;

import com.google.gson.Gson;

import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Backend stand-in (see Backend): handlers of videos and live classes. Videos are YouTube ids shared with batches (table videos, views in video_views);
 * live classes (live_streams) run on Jitsi, BigBlueButton, Zoom, Meet or YouTube, hosts the app opens: the stand-in keeps
 * the class, its links and credentials (the institute's servers are settings of its clients row), attendance and chat.
 */
final class VideoApi {
    private static final Gson GSON = new Gson();

    private VideoApi() {
    }

    static void register(Backend b) {
        Store s = b.store;
        // the institute's videos (admins), else those of the user's batches or uploaded by him; class and batch filters
        b.on("getVideosUsingFilter", f -> {
            String me = s.session(f.get("token"));
            if (me == null) return Map.of("success", 0, "session_status", false);
            List<Object> mine = StudentTestApi.batchesOf(s, me);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> v : s.where("videos", "client_client_id", f.get("client_id"))) {
                List<Double> batches = ids(v.get("batch_array"));
                if (!"true".equals(f.get("is_admin")) && !Store.same(v.get("client_user_id"), me) && batches.stream().noneMatch(mine::contains)) continue;
                if (f.get("client_batch_id") != null && batches.stream().noneMatch(id -> Store.same(id, f.get("client_batch_id")))) continue;
                if (f.get("class_id") != null && batches.stream().noneMatch(id -> Store.same(batch(s, id).get("class_id"), f.get("class_id")))) continue;
                out.add(0, v);
            }
            Map<String, Object> json = Backend.ok(out);
            json.put("key", ((Map<?, ?>) s.config("gcp_credentials")).get("key"));
            return json;
        });
        // all videos, for the home screen to refresh their names and thumbnails from YouTube
        b.on("getAllVideos", f -> Backend.ok(s.table("videos")));
        // details of videos: those with a video_id are updated, the others are new (ActivityUploadVideo)
        b.on("addVideoDetails", f -> {
            for (Map<String, Object> v : GSON.<List<Map<String, Object>>>fromJson(f.get("array"), List.class)) {
                Map<String, Object> old = v.get("video_id") == null ? null : s.one("videos", "video_id", String.valueOf(v.get("video_id")));
                if (old != null) {
                    v.remove("video_id");
                    old.putAll(v);
                } else if (v.get("video_link") != null) {
                    v.put("client_client_id", Double.valueOf((String) v.get("client_client_id")));
                    v.put("client_user_id", Double.valueOf((String) v.get("client_user_id")));
                    v.put("created_at", now());
                    s.insert("videos", "video_id", v);
                }
            }
            return Backend.ok(null);
        });
        // a viewer played the video (the last time counts)
        b.on("addVideoStatus", f -> {
            if (s.one("videos", "video_id", f.get("video_id_database")) == null) return Backend.fail(null);
            s.table("video_views").removeIf(r -> Store.same(r.get("video_id"), f.get("video_id_database")) && Store.same(r.get("client_user_id"), f.get("user_id")));
            s.table("video_views").add(new LinkedHashMap<>(Map.of("video_id", Double.valueOf(f.get("video_id_database")),
                    "client_user_id", Double.valueOf(f.get("user_id")), "watched_at", now())));
            return Backend.ok(null);
        });
        b.on("deleteVideo", f -> {
            if (s.delete("videos", "video_id", f.get("video_id_database")) == 0) return Backend.fail(null);
            s.delete("video_views", "video_id", f.get("video_id_database"));
            return Backend.ok(null);
        });
        // the students of the video's batches: watched or not, and when
        b.on("getVideoAnalysis", f -> {
            Map<String, Object> v = s.one("videos", "video_id", f.get("video_id_database"));
            if (v == null) return Backend.fail(new ArrayList<>());
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> u : students(s, ids(v.get("batch_array")))) {
                Map<String, Object> view = s.one("video_views", r -> Store.same(r.get("video_id"), f.get("video_id_database"))
                        && r.get("client_user_id").equals(u.get("client_user_id")));
                Map<String, Object> row = person(u);
                row.put("status", view == null ? "Not watched" : "Watched");
                row.put("watched_at", view == null ? null : view.get("watched_at"));
                out.add(row);
            }
            return Backend.ok(out);
        });
        live(b);
        recordings(b);
    }

    /** Live classes: started now or scheduled, on a platform; started, joined, attended, deleted; a YouTube class's chat. */
    private static void live(Backend b) {
        Store s = b.store;
        // the user's ongoing class (live_array) and the others he may see: his own due within a day (the Live tab), later, others'
        b.on("getAllScheduledClassesForTeacher", f -> {
            String me = String.valueOf(Double.valueOf(f.get("client_user_id")));
            List<Object> mine = StudentTestApi.batchesOf(s, me);
            Map<String, List<Map<String, Object>>> lists = new LinkedHashMap<>();
            for (String k : new String[] {"live_array", "to_be_live_array", "scheduled_array", "others_array"}) lists.put(k, new ArrayList<>());
            List<Map<String, Object>> streams = s.where("live_streams", "client_client_id", f.get("client_id"));
            streams.sort(Comparator.comparingLong(r -> Long.parseLong((String) r.get("stream_start_time"))));
            for (Map<String, Object> r : streams) {
                boolean own = Store.same(r.get("client_user_id"), me);
                boolean active = "active".equals(r.get("stream_status"));
                if (active && seconds() > Long.parseLong((String) r.get("started_at")) + Long.parseLong((String) r.get("duration")) / 1000) continue;
                if (!own && !"true".equals(f.get("is_admin")) && ids(r.get("batch_ids")).stream().noneMatch(mine::contains)) continue;
                String list = !own ? "others_array" : active ? "live_array"
                        : Long.parseLong((String) r.get("stream_start_time")) - seconds() < 86400 ? "to_be_live_array" : "scheduled_array";
                lists.get(list).add(view(s, r));
            }
            Map<String, Object> result = new LinkedHashMap<>(lists);
            result.put("zoom_credentials", client(s, f.get("client_id")).get("zoom_credentials"));
            return Backend.ok(result);
        });
        // going live now (ActivityLiveClassSchedule), on each platform
        b.on("addLiveStreamLatest", f -> jitsi(s, start(s, f, "jitsi", f.get("client_user_id"), f.get("id_array"), f.get("client_client_id")), f.get("server_url")));
        b.on("addBigBlueButtonLiveStream", f -> bbb(s, start(s, f, "big_blue_button", f.get("client_user_id"), f.get("id_array"), f.get("client_client_id"))));
        b.on("addZoomMeeting", f -> zoom(start(s, f, "zoom", f.get("client_user_id"), f.get("id_array"), f.get("client_client_id")), f.get("meetcode"), f.get("passcode")));
        b.on("addGoogleMeeting", f -> meet(start(s, f, "meet", f.get("client_user_id"), f.get("id_array"), f.get("client_client_id")), f.get("meetcode")));
        b.on("startInstantYoutubeStream", f -> {
            Map<String, Object> r = start(s, f, "youtube", f.get("client_user_id"), f.get("id_array"), f.get("client_client_id"));
            r.put("meeting_id", f.get("meetcode"));
            return Map.of("success", 1, "youtube_stream_id", r.get("stream_id"));
        });
        b.on("scheduleLiveClass", f -> {
            Map<String, Object> r = stream(s, f.get("id"), f.get("user_id"), f.get("id_array"), f.get("client_client_id"));
            r.put("topic", f.get("topic"));
            r.put("stream_start_time", f.get("time"));
            r.put("frequency", f.get("frequency"));
            return Backend.ok(r);
        });
        // starting a scheduled class (AdapterLiveClassesNew)
        b.on("startAlphaStream", f -> scheduled(s, f, r -> jitsi(s, r, f.get("room_name"))));
        b.on("startBetaStream", f -> scheduled(s, f, r -> bbb(s, r)));
        b.on("startZoomStream", f -> scheduled(s, f, r -> zoom(r, f.get("meeting_id"), f.get("passcode"))));
        b.on("startGoogleStream", f -> scheduled(s, f, r -> meet(r, f.get("meeting_id"))));
        b.on("startYoutubeStream", f -> scheduled(s, f, r -> {
            r.put("meeting_id", f.get("meeting_id"));
            return meet(r, f.get("meeting_id"));
        }));
        // joining a BigBlueButton class: its meeting and the server's credentials (the app signs the join link)
        b.on("joinLiveStream", f -> {
            Map<String, Object> r = s.one("live_streams", "stream_id", f.get("stream_id"));
            return r == null || r.get("meeting_url") == null ? Backend.fail(new LinkedHashMap<>()) : bbb(s, r);
        });
        b.on("addLiveStreamAttendanceOfStudent", f -> {
            if (s.one("live_streams", "stream_id", f.get("stream_id")) == null) return Backend.fail(null);
            Map<String, Object> a = s.one("live_attendance", r -> Store.same(r.get("stream_id"), f.get("stream_id"))
                    && Store.same(r.get("client_user_id"), f.get("client_user_id")));
            if (a == null) a = s.insert("live_attendance", "live_attendance_id", new LinkedHashMap<>(Map.of("stream_id", Double.valueOf(f.get("stream_id")),
                    "client_user_id", Double.valueOf(f.get("client_user_id")), "type", f.get("type"), "join_count", 0.0)));
            a.put("join_count", (Double) a.get("join_count") + 1);
            return Backend.ok(null);
        });
        // the students of the class's batches: how often each joined
        b.on("getAttendanceOfStream", f -> {
            Map<String, Object> r = s.one("live_streams", "stream_id", f.get("stream_id"));
            if (r == null) return Backend.fail(new ArrayList<>());
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> u : students(s, ids(r.get("batch_ids")))) {
                double joins = s.where("live_attendance", a -> Store.same(a.get("stream_id"), f.get("stream_id")) && a.get("client_user_id").equals(u.get("client_user_id")))
                        .stream().mapToDouble(a -> (Double) a.get("join_count")).sum();
                Map<String, Object> row = person(u);
                row.put("join_count", joins);
                row.put("value", joins > 0 ? "P" : "A");
                out.add(row);
            }
            return Backend.ok(out);
        });
        // this time only: a repeating class moves to its next time, another one goes
        b.on("deleteLiveStreamLatest", f -> {
            Map<String, Object> r = s.one("live_streams", "stream_id", f.get("stream_id"));
            if (r == null) return Backend.fail(null);
            String frequency = String.valueOf(r.get("frequency"));
            if (!List.of("daily", "weekly", "monthly").contains(frequency)) return deleteStream(s, f.get("stream_id"));
            var at = Instant.ofEpochSecond(Long.parseLong((String) r.get("stream_start_time"))).atZone(ZoneId.systemDefault());
            at = frequency.equals("daily") ? at.plusDays(1) : frequency.equals("weekly") ? at.plusWeeks(1) : at.plusMonths(1);
            r.put("stream_start_time", String.valueOf(at.toEpochSecond()));
            r.put("stream_status", "scheduled");
            return Backend.ok(null);
        });
        b.on("deleteLiveStreamCompletely", f -> deleteStream(s, f.get("stream_id")));
        // a YouTube class's chat; a new comment goes to everyone watching it (socket room of joinLiveStream)
        b.on("getCommentsOfYoutubeLiveStream", f -> Backend.ok(s.where("live_comments", "stream_id", f.get("stream_id"))));
        b.on("addCommentYoutubeStream", f -> {
            if (s.one("live_streams", "stream_id", f.get("stream_id")) == null) return Backend.fail(null);
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("stream_id", Double.valueOf(f.get("stream_id")));
            c.put("client_user_id", Double.valueOf(f.get("client_user_id")));
            for (String k : new String[] {"first_name", "last_name", "profile_image"}) c.put(k, f.get(k));
            c.put("chat_text", f.get("msg"));
            c.put("created_at", now());
            s.insert("live_comments", "comment_id", c);
            b.chatSocket.emit("live_" + ChatSocket.id(c.get("stream_id")), "LiveStreamComments", c, "");
            return Backend.ok(c);
        });
    }

    /** Live-class recordings (BigBlueButton makes them; here they come from the seed): listed, renamed, shared, hidden. */
    private static void recordings(Backend b) {
        Store s = b.store;
        b.on("getRecordedLiveStreamOfCoachingLatest", f -> {
            String me = String.valueOf(Double.valueOf(f.get("client_user_id")));
            List<Object> mine = StudentTestApi.batchesOf(s, me);
            boolean student = ((List<?>) s.one("users", "client_user_id", me).get("role_array")).stream().allMatch(r -> (Double) r == 1);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> r : s.where("live_recordings", "client_client_id", f.get("client_id"))) {
                List<Double> batches = ids(r.get("batch_ids"));
                if ("deleted".equals(r.get("status")) || student && !"active".equals(r.get("status"))) continue;
                if (!"true".equals(f.get("is_admin")) && !Store.same(r.get("client_user_id"), me) && batches.stream().noneMatch(mine::contains)) continue;
                Map<String, Object> row = view(s, r);
                List<Map<String, Object>> current = new ArrayList<>(), others = new ArrayList<>();
                for (Map<String, Object> batch : s.where("batches", "client_id", f.get("client_id"))) {
                    Map<String, Object> item = new LinkedHashMap<>(Map.of("client_batch_id", batch.get("client_batch_id"), "batch_name", batch.get("batch_name")));
                    if (batches.contains((Double) batch.get("client_batch_id"))) item.put("batch_file_id", batch.get("client_batch_id"));
                    (item.containsKey("batch_file_id") ? current : others).add(item);
                }
                row.put("current_batch", current);
                row.put("final_batch", others);
                out.add(0, row);
            }
            return Backend.ok(out);
        });
        b.on("changeLiveRecordingFileStatus", f -> recording(s, f, r -> r.put("status", f.get("status"))));
        b.on("changeLiveRecordingFileName", f -> recording(s, f, r -> r.put("stream_name", f.get("file_name"))));
        // the batches it is shared with are those selected (unselect_batch: those it no longer is)
        b.on("shareRecordedStream", f -> recording(s, f, r -> {
            List<Double> ids = new ArrayList<>();
            for (Map<?, ?> batch : GSON.<List<Map<?, ?>>>fromJson(f.get("selected_batches"), List.class)) ids.add((Double) batch.get("client_batch_id"));
            r.put("batch_ids", ids);
        }));
        b.on("changeRecordingStatus", f -> {
            List<Map<String, Object>> rows = s.where("live_recordings", "stream_id", f.get("bbb_stream_id"));
            rows.forEach(r -> r.put("status", f.get("status")));
            return rows.isEmpty() ? Backend.fail(null) : Backend.ok(null);
        });
    }

    /** A recording is known by its teacher and time. */
    private static Map<String, Object> recording(Store s, Map<String, String> f, java.util.function.Consumer<Map<String, Object>> change) {
        Map<String, Object> r = s.one("live_recordings", x -> Store.same(x.get("client_user_id"), f.get("client_user_id"))
                && String.valueOf(x.get("created_at")).equals(f.get("created_at")));
        if (r == null) return Backend.fail(null);
        change.accept(r);
        return Backend.ok(null);
    }

    /** A new class on a platform for the batches of id_array (Gson JSON), by the user; scheduled until started. */
    private static Map<String, Object> stream(Store s, String type, String user, String idArray, String clientId) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("stream_type", type);
        r.put("client_client_id", Double.valueOf(clientId));
        r.put("client_user_id", Double.valueOf(user));
        r.put("batch_ids", GSON.fromJson(idArray, List.class));
        r.put("topic", "");
        r.put("frequency", "do_not_repeat");
        r.put("stream_status", "scheduled");
        r.put("stream_start_time", now());
        r.put("created_at", now());
        return s.insert("live_streams", "stream_id", r);
    }

    /** A class going live now, for the duration (ms) asked. */
    private static Map<String, Object> start(Store s, Map<String, String> f, String type, String user, String idArray, String clientId) {
        Map<String, Object> r = stream(s, type, user, idArray, clientId);
        r.put("duration", f.get("duration"));
        return active(r);
    }

    private static Map<String, Object> active(Map<String, Object> r) {
        r.put("stream_status", "active");
        r.put("started_at", now());
        r.putIfAbsent("duration", "43200000");
        return r;
    }

    /** Starts the scheduled class stream_id, then answers as the platform's start does. */
    private static Object scheduled(Store s, Map<String, String> f, java.util.function.Function<Map<String, Object>, Object> answer) {
        Map<String, Object> r = s.one("live_streams", "stream_id", f.get("stream_id"));
        if (r == null) return Backend.fail(new LinkedHashMap<>());
        return answer.apply(active(r));
    }

    /** A Jitsi room on the institute's server; rooms are open (no JWT). */
    private static Map<String, Object> jitsi(Store s, Map<String, Object> r, String room) {
        r.put("stream_link", room);
        r.put("server_url", client(s, String.valueOf(r.get("client_client_id"))).get("jitsi_server_url"));
        r.put("user_auth", "false");
        return Backend.ok(Map.of("server_url", r.get("server_url"), "user_auth", "false", "jwt_token", "", "stream_id", r.get("stream_id")));
    }

    /** A BigBlueButton meeting on the institute's server, with its passwords and the server's shared secret. */
    private static Map<String, Object> bbb(Store s, Map<String, Object> r) {
        Map<String, Object> client = client(s, String.valueOf(r.get("client_client_id")));
        r.putIfAbsent("meeting_id", "meeting-" + ChatSocket.id(r.get("stream_id")));
        r.putIfAbsent("attendee_password", UUID.randomUUID().toString().substring(0, 8));
        r.putIfAbsent("moderator_password", UUID.randomUUID().toString().substring(0, 8));
        r.put("meeting_url", client.get("bbb_server_url"));
        Map<String, Object> result = new LinkedHashMap<>();
        for (String k : new String[] {"meeting_id", "attendee_password", "moderator_password", "meeting_url"}) result.put(k, r.get(k));
        result.put("secret", client.get("bbb_secret"));
        return Backend.ok(result);
    }

    private static Map<String, Object> zoom(Map<String, Object> r, String meetingId, String password) {
        r.put("meeting_id", meetingId);
        r.put("password", password);
        return Map.of("success", 1, "zoom_stream_id", r.get("stream_id"), "zoom_meeting_id", meetingId, "password", password);
    }

    private static Map<String, Object> meet(Map<String, Object> r, String meetingId) {
        r.put("meeting_id", meetingId);
        return Map.of("success", 1, "meeting_id", meetingId, "google_meet_id", r.get("stream_id"));
    }

    private static Map<String, Object> deleteStream(Store s, String streamId) {
        if (s.delete("live_streams", "stream_id", streamId) == 0) return Backend.fail(null);
        s.delete("live_attendance", "stream_id", streamId);
        return Backend.ok(null);
    }

    /** A class or recording as the app shows it: its teacher's name, its batches' names, the time now. */
    private static Map<String, Object> view(Store s, Map<String, Object> r) {
        Map<String, Object> row = new LinkedHashMap<>(r);
        Map<String, Object> teacher = s.one("users", "client_user_id", String.valueOf(r.get("client_user_id")));
        row.put("first_name", teacher.get("first_name"));
        row.put("last_name", teacher.get("last_name"));
        List<String> names = new ArrayList<>();
        for (Double id : ids(r.get("batch_ids"))) names.add((String) batch(s, id).get("batch_name"));
        row.put("batch_array", names);
        row.put("current_time", (double) seconds());
        return row;
    }

    private static Map<String, Object> person(Map<String, Object> u) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (String k : new String[] {"client_user_id", "first_name", "last_name"}) row.put(k, u.get(k));
        row.put("profile_image", u.getOrDefault("profile_image", ""));
        return row;
    }

    /** The students of the batches. */
    private static List<Map<String, Object>> students(Store s, List<Double> batches) {
        return s.where("users", u -> ((List<?>) u.get("role_array")).contains(1.0) && StudentTestApi.batchesOf(s, String.valueOf(u.get("client_user_id"))).stream().anyMatch(batches::contains));
    }

    private static Map<String, Object> batch(Store s, Double id) {
        return s.one("batches", "client_batch_id", String.valueOf(id));
    }

    private static Map<String, Object> client(Store s, String clientId) {
        return s.one("clients", "client_id", clientId);
    }

    @SuppressWarnings("unchecked")
    private static List<Double> ids(Object list) {
        return list == null ? new ArrayList<>() : (List<Double>) list;
    }
}
