/*
 * Runs one download off the main thread. doInBackground returns null on success or an error text
 * otherwise, and onPostExecute, back on the main thread, either logs that text or hands the saved
 * path to the listener. The target field carries the saved file from the first method to the
 * second.
 */
package com.gardanex.ingenium.yourcoaching.Service;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.gardanex.ingenium.yourcoaching.interfaces.ItemClickViewPositionListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL into files/attachments/&lt;last path segment&gt; (where the file lists look for offline copies);
 * on success tells the listener onItemClick(0, absolute path of the file).
 */
public class DownloadTask extends AsyncTask<String, Integer, String> {

    private static final String TAG = "DownloadTask";
    private final Context context;
    private final ItemClickViewPositionListener listener;
    private File target;

    public DownloadTask(Context context, ItemClickViewPositionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... sUrl) {
        HttpURLConnection connection = null;
        try {
            File folder = new File(context.getFilesDir(), "attachments");
            if (!folder.exists()) {
                folder.mkdirs();
            }
            target = new File(folder, sUrl[0].substring(sUrl[0].lastIndexOf('/') + 1));
            // Canonical paths resolve '.' and '..', so a last segment of '..' lands on the parent
            // of attachments and is refused. The trailing separator also rejects a target that
            // resolves to the folder itself.
            if (!target.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator)) {
                return "Invalid file name";
            }
            connection = (HttpURLConnection) new URL(sUrl[0]).openConnection();
            connection.connect();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "Server returned HTTP " + connection.getResponseCode() + " " + connection.getResponseMessage();
            }
            // Bytes go to a .part file first and are renamed only after the stream ends, so the
            // final name never points at a half-written file.
            File part = new File(folder, target.getName() + ".part");
            try (InputStream input = connection.getInputStream(); OutputStream output = new FileOutputStream(part)) {
                byte[] data = new byte[4096];
                int count;
                while ((count = input.read(data)) != -1) {
                    // Cancellation is checked once per 4096-byte chunk, so a cancelled task stops
                    // after at most one more read.
                    if (isCancelled()) {
                        return "cancelled";
                    }
                    output.write(data, 0, count);
                }
            }
            if (!part.renameTo(target)) {
                return "Could not save " + target;
            }
        } catch (Exception e) {
            return e.toString();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        // Only a null result means success. The listener may be null, in which case a finished
        // download reports nothing.
        if (result != null) {
            Log.e(TAG, "Download error: " + result);
        } else if (listener != null) {
            listener.onItemClick(0, target.getAbsolutePath());
        }
    }
}
