// Stand-in for FFmpegMediaMetadataRetriever (com.github.wseemann:FFmpegMediaMetadataRetriever; the served 1.0.14 AAR
// is JNI-only and cannot load on a JVM), which is not served here: only the members the app calls.
// Hands the work on to Android's own android.media.MediaMetadataRetriever.
package wseemann.media;

import android.media.MediaMetadataRetriever;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FFmpegMediaMetadataRetriever {

    public static final String METADATA_KEY_DURATION = "duration";

    private static final Map<String, Integer> KEYS = Map.of(
            METADATA_KEY_DURATION, MediaMetadataRetriever.METADATA_KEY_DURATION);

    private final MediaMetadataRetriever retriever = new MediaMetadataRetriever();

    /** A local path or an http(s) URL; IllegalArgumentException if it cannot be opened. */
    public void setDataSource(String path) throws IllegalArgumentException {
        if (path == null) {
            throw new IllegalArgumentException("no data source");
        }
        try {
            if (path.startsWith("http://") || path.startsWith("https://")) {
                retriever.setDataSource(path, new HashMap<>());
            } else {
                retriever.setDataSource(path);
            }
        } catch (RuntimeException e) {
            // Android reports an unreadable source as a plain RuntimeException
            throw e instanceof IllegalArgumentException ? e : new IllegalArgumentException(e.getMessage(), e);
        }
    }

    /** The value of a METADATA_KEY_* key, or null if the source has none. */
    public String extractMetadata(String key) {
        Integer androidKey = KEYS.get(key);
        return androidKey == null ? null : retriever.extractMetadata(androidKey);
    }

    public void release() {
        try {
            retriever.release();
        } catch (IOException e) {
            // nothing is left to free
        }
    }
}
