/*
 * Lists sample papers held as maps with "paper_name", "description" and "paper_link" keys, and
 * lets each row be downloaded as a PDF, opened offline or deleted. Every row's local file lives
 * under the app files directory at
 * PaperCategories/<paper_type_id>/[<class_name>/]<paper_name>.pdf, where the class segment is used
 * only when hasClass equals "true" in any letter case. onBindViewHolder, the delete branch of
 * onClick and DownloadTask each build this path on their own, so all three must change together. A
 * download runs in DownloadTask, which streams the link to that path, reports percent progress to
 * the row's ProgressBar and then swaps the row from its online controls to its offline ones.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Student.ActivityShowSamplePapers;
import com.gardanex.ingenium.yourcoaching.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;

public class AdapterSamplePapers extends RecyclerView.Adapter<AdapterSamplePapers.IndexViewHolder> {

    private LayoutInflater inflater;
    /**
     * Each map is read by key: "paper_name" and "description" for display, "paper_link" for
     * download, and the whole map is handed to the viewer.
     */
    private ArrayList<Map> sample_paper_array;
    Context context;
    private String class_name;
    private String paper_type_id;
    /**
     * A string flag, not a boolean; only a case-insensitive match on "true" adds the class_name
     * folder to file paths.
     */
    private String hasClass;

    public AdapterSamplePapers(Context context, ArrayList<Map> sample_paper_array, String paper_type_id, String hasClass, String class_name) {

        this.context = context;
        this.sample_paper_array = sample_paper_array;
        this.hasClass = hasClass;
        this.class_name = class_name;
        this.paper_type_id = paper_type_id;
        inflater = LayoutInflater.from(context);
    }

    public String getClassName()
    {
        return class_name;
    }

    /**
     * Compares canonical paths, so "..", "." and symbolic links are resolved before the check. The
     * trailing separator stops a sibling such as /files/PaperCategories/3x/a.pdf from matching the
     * folder /files/PaperCategories/3. An IOException returns false, which makes callers refuse
     * the delete or download.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public AdapterSamplePapers.IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_object_sample_papers, parent, false);// Inflate the layout
        return new AdapterSamplePapers.IndexViewHolder(view);
    }

    /**
     * Returning the position gives every row its own view type, so a holder is only ever rebound
     * to the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(AdapterSamplePapers.IndexViewHolder holder, int position) {

        final Map map = sample_paper_array.get(position);

        holder.tv_name.setText((String) map.get("paper_name"));

        holder.tv_description.setText("Description : " + (String) map.get("description"));

        // onClick casts tv_description's tag to Integer to look up the row's map, so that tag must
        // stay an Integer.
        holder.tv_name.setTag(String.valueOf(position));
        holder.tv_description.setTag(position);

        File paper_in_file;
        // For example, with paper_type_id "3", class_name "10" and a paper named "Maths", the path
        // is <filesDir>/PaperCategories/3/10/Maths.pdf.
        if (hasClass.equalsIgnoreCase("true"))
            paper_in_file = new File(context.getFilesDir() + "/PaperCategories/" + paper_type_id + "/" + class_name + "/" + holder.tv_name.getText().toString() + ".pdf");
        else
            paper_in_file = new File(context.getFilesDir() + "/PaperCategories/" + paper_type_id  + "/" + holder.tv_name.getText().toString() + ".pdf");

        // A row whose PDF is already saved starts with its offline controls (read, delete) instead
        // of the download control.
        if (paper_in_file.exists()) {
            holder.ll_online.setVisibility(View.GONE);
            holder.ll_offline.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return sample_paper_array.size();
    }

    @Override
    public long getItemId(int position) {return position;}

    /**
     * Holds one row's views and handles its download, delete and read-offline clicks through a
     * single listener.
     */
    public class IndexViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tv_name;
        TextView tv_description;
        ImageView iv_download;
        ImageView iv_read_offline;
        CircleImageView civ_delete;
        ProgressBar progressBar;
        LinearLayout object_layout;
        LinearLayout ll_offline;
        LinearLayout ll_online;
        LinearLayout ll_download;

        /**
         * The three action buttons and object_layout all share this holder as their click
         * listener.
         */
        public IndexViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_description = itemView.findViewById(R.id.tv_description);
            iv_download = itemView.findViewById(R.id.iv_download);
            iv_read_offline = itemView.findViewById(R.id.iv_read_offline);
            civ_delete = itemView.findViewById(R.id.civ_delete);
            progressBar = itemView.findViewById(R.id.progress_bar);
            iv_download.setOnClickListener(this);
            iv_read_offline.setOnClickListener(this);
            civ_delete.setOnClickListener(this);

            object_layout = itemView.findViewById(R.id.object_layout);
            ll_offline = itemView.findViewById(R.id.ll_offline);
            ll_online = itemView.findViewById(R.id.ll_online);
            ll_download = itemView.findViewById(R.id.ll_download);
            object_layout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                // The task receives this row's own views, so its progress and final state update
                // only this row. The saved file is named after the displayed paper name.
                case R.id.iv_download:
                    ll_download.setVisibility(View.VISIBLE);
                    ll_online.setVisibility(View.GONE);
                    final DownloadTask downloadTask = new DownloadTask(context, ll_download, progressBar, (String) tv_name.getText(), ll_online, ll_offline, hasClass, paper_type_id, class_name);
                    // The tag set in onBindViewHolder selects the map, and only its "paper_link"
                    // is passed as the task's single URL.
                    downloadTask.execute(new String[]{(String) sample_paper_array.get((Integer) tv_description.getTag()).get("paper_link")});
                    break;
                case R.id.civ_delete:

                    boolean deleted;
                    File paper_in_file;
                    File paper_folder;
                    if (hasClass.equalsIgnoreCase("true")) {
                        paper_folder = new File(context.getFilesDir() + "/PaperCategories/" + paper_type_id + "/" + class_name + "/");
                        paper_in_file = new File(context.getFilesDir() + "/PaperCategories/" + paper_type_id + "/" + class_name + "/" + tv_name.getText() + ".pdf");
                    } else {
                        paper_folder = new File(context.getFilesDir() + "/PaperCategories/" + paper_type_id + "/");
                        paper_in_file = new File(context.getFilesDir() + "/PaperCategories/" + paper_type_id  + "/" + tv_name.getText() + ".pdf");
                    }

                    // The && short-circuits, so nothing is deleted unless the file resolves inside
                    // the paper folder. If delete() returns false, the row keeps its offline
                    // controls.
                    deleted = isInsideFolder(paper_folder, paper_in_file) && paper_in_file.delete();
                    if (deleted)
                    {
                        ll_offline.setVisibility(View.GONE);
                        ll_online.setVisibility(View.VISIBLE);
                    }

                    break;
                case R.id.iv_read_offline:
                    Intent intent = new Intent(context, ActivityShowSamplePapers.class);
                    // The cast needs the stored map to implement Serializable, otherwise a
                    // ClassCastException is thrown here.
                    intent.putExtra("sample_paper_map", (Serializable) sample_paper_array.get((Integer) tv_description.getTag()));
                    intent.putExtra("online_or_offline", "Offline");
                    intent.putExtra("class_name", class_name);
                    intent.putExtra("paper_type_id", paper_type_id);
                    intent.putExtra("hasClass", hasClass);
                    // NEW_TASK lets the adapter start the activity from a context that may not be
                    // an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
            }
        }
    }

    /**
     * Takes a URL string, publishes integer percentages and returns null on success or an error
     * message. onPreExecute takes a wake lock and shows the download area, doInBackground writes
     * the file, and onPostExecute releases the lock and sets the row's final visibility.
     */
    private class DownloadTask extends AsyncTask<String, Integer, String> {

        private Context context;
        private PowerManager.WakeLock mWakeLock;
        ProgressBar progressBar;
        LinearLayout ll_download, ll_online, ll_offline;
        String file_name;
        String class_name;
        String paper_type_id;
        String hasClass;

        public DownloadTask(Context context, LinearLayout ll_download, ProgressBar progressBar, String file_name, LinearLayout ll_online, LinearLayout ll_offline, String hasClass, String paper_type_id, String class_name) {
            this.context = context;
            this.file_name = file_name;
            this.class_name = class_name;
            this.paper_type_id = paper_type_id;
            this.hasClass = hasClass;
            this.ll_download = ll_download;
            this.ll_online = ll_online;
            this.progressBar = progressBar;
            this.ll_offline = ll_offline;
        }

        @Override
        protected String doInBackground(String... sUrl) {

            InputStream input = null;
            FileOutputStream output = null;
            File target = null;
            HttpURLConnection connection = null;

            try {
                // Only the first URL is used; a malformed link throws here and is returned as its
                // toString() by the catch block.
                URL url = new URL(sUrl[0]);

                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                // expect HTTP 200 OK, so we don't mistakenly save error report
                // instead of the file
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage();
                }

                // this will be useful to display download percentage
                // might be -1: server did not report the length
                int fileLength = connection.getContentLength();

                // download the file
                input = connection.getInputStream();
                // The folder is created before the path check because canonical paths are resolved
                // against it. If it can't be created, the FileOutputStream constructor throws and
                // the catch block returns the message.
                if (hasClass.equalsIgnoreCase("true")) {
                    File folder = new File(context.getFilesDir() + "/PaperCategories/" + paper_type_id + "/" + class_name + "/");
                    if (!folder.exists())
                        folder.mkdirs();
                    target = new File(context.getFilesDir() + "/PaperCategories/" + paper_type_id + "/" + class_name + "/" + file_name + ".pdf");
                    // A paper name containing separators or ".." that leads outside the folder is
                    // rejected before any file is opened.
                    if (!isInsideFolder(folder, target))
                        return "Invalid file name";
                    output = new FileOutputStream(target);
                } else {
                    // Uses the parent-and-child File constructor, but the resulting path matches
                    // the string-built one used elsewhere.
                    File folder = new File(context.getFilesDir(), "/PaperCategories/" + paper_type_id + "/");
                    if (!folder.exists())
                        folder.mkdirs();
                    target = new File(context.getFilesDir() + "/PaperCategories/" + paper_type_id + "/" + file_name + ".pdf");
                    if (!isInsideFolder(folder, target))
                        return "Invalid file name";
                    output = new FileOutputStream(target);
                }

                byte data[] = new byte[4096];
                long total = 0;
                int count;
                // Copies in 4096-byte chunks until read() returns -1 at end of stream.
                while ((count = input.read(data)) != -1) {
                    // stop if the task was cancelled
                    if (isCancelled()) {
                        input.close();
                        return null;
                    }
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) // only if total length is known
                        publishProgress((int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }
            } catch (Exception e) {
                // A partly written file is removed only when the output stream was actually
                // opened, so a rejected name never deletes anything.
                if (output != null && target != null)
                    target.delete();
                return e.toString();
            } finally {
                // Runs on every return path, including the early error returns, so streams and the
                // connection are always closed.
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }

                if (connection != null)
                    connection.disconnect();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // A partial wake lock keeps the CPU running while the screen may be off during the
            // download; the class name is only its tag.
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
            mWakeLock.acquire();
            ll_download.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // if we get here, length is known, now set indeterminate to false
            progressBar.setIndeterminate(false);
            progressBar.setMax(100);
            progressBar.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(String result) {

            // Released first, so an error in the UI updates below can't leave the lock held.
            mWakeLock.release();
            ll_download.setVisibility(View.GONE);

            // On error the download area stays visible with both other layouts hidden. On success
            // only the offline controls show, matching what onBindViewHolder shows for an existing
            // file.
            if (result != null) {
                Toast.makeText(context, "Download error: " + result, Toast.LENGTH_LONG).show();
                ll_download.setVisibility(View.VISIBLE);
                ll_online.setVisibility(View.GONE);
                ll_offline.setVisibility(View.GONE);
            } else {
                Toast.makeText(context, "File downloaded", Toast.LENGTH_SHORT).show();
                ll_download.setVisibility(View.GONE);
                ll_online.setVisibility(View.GONE);
                ll_offline.setVisibility(View.VISIBLE);
            }
        }
    }
}
