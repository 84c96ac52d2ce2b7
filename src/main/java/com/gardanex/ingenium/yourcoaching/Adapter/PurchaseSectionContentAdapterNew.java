/*
 * Lists the content items of one course section as rows showing a number, title, type label, icon,
 * watch progress and, for some file types, a download button. Tapping a row marks it selected in
 * the lecture list adapter, tells the item-selection listener, and switches the panels the
 * activity passed in: the player for videos, or the document panel for tests and other files,
 * where tests also fetch their attempt status from the server. A download tap stores the file
 * name, link and extension in shared fields, then runs through a confirmation dialog, a storage
 * permission check and a progress dialog. A background thread then enqueues the file with the
 * system DownloadManager and polls it, posting progress back through a main-thread handler. The
 * casts in this class require the context to be both a BaseActivity and an
 * ActivityPurchasedCourseNew.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ui.PlayerView;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityHomePage;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Student.ActivityShowHomework;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.response.coursedetail.ContentArray;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.View.ActivityHomeWorkAttempt;
import com.gardanex.ingenium.yourcoaching.View.ActivityPurchasedCourseNew;
import com.gardanex.ingenium.yourcoaching.interfaces.ContentItemSelection;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adapter for the rows of a single section; sectionPosition says which section it shows, and the
 * views passed in belong to the hosting screen, so every row's click drives the same header,
 * player and document panel.
 */
public class PurchaseSectionContentAdapterNew extends RecyclerView.Adapter<PurchaseSectionContentAdapterNew
        .ViewHolder> {


    /**
     * Created when the adapter is built, so it posts to that thread's Looper; the download thread
     * uses it to touch dialog views, which may only be changed on the UI thread.
     */
    Handler mainHandler = new Handler();
    /**
     * Set by downloadFile each time a download starts; downloadId is the DownloadManager id it
     * returns, which the polling loop uses to find the download's status row.
     */
    DownloadManager.Request request;
    long downloadId;
    /**
     * Folder name under the public Downloads directory; the same name is used when saving a
     * download and when binding checks whether a file already exists there.
     */
    String appName = ActivityHomePage.appName;
    private LayoutInflater mInflater;
    private Context mContext;
    private ArrayList<ContentArray> contentList;
    /**
     * The views from here on, up to tvSectionName, belong to the hosting screen; the row click
     * listener and getTestStatus rewrite their text and visibility.
     */
    private AppCompatTextView tvOpenDoc;
    private String client_client_id;
    private String role_role_id;
    private String productionOrDevelopment;
    private RelativeLayout rlDoc;
    private AppCompatTextView tvTestStatus;
    private AppCompatTextView tvCourseName;
    private AppCompatTextView tvOtherCourse;
    private int sectionPosition;
    /**
     * Told of each row click with setSelectedSectionAndContent, so selection state is kept by the
     * parent list rather than here.
     */
    LectureListAdapterNew lectureListAdapter;
    private AppCompatImageView ivCourse;
    AppCompatButton btnClose;
    ContentItemSelection mClickListener;
    private AppCompatTextView tvSectionName;
    private String sectionName;
    /**
     * file_name, file_extension and download_url are shared state: the download icon's click
     * writes them, and showDialog, openProgressDialog and downloadFile read them later.
     * onBindViewHolder also overwrites file_name while binding, so the click handler rebuilds it
     * just before a download.
     */
    private String file_name;
    private String file_extension;
    private String download_url;
    /**
     * Set by openProgressDialog before the download thread starts, so downloadFile and
     * downloadEnded can update that dialog's label and percentage.
     */
    AppCompatTextView tvUpload;
    AppCompatTextView tvValue;
    /**
     * Records the position of the last clicked row that opened the document panel instead of the
     * player or a test.
     */
    private int posi;
    PlayerView playerView;

    /**
     * Stores the caller's list itself, not a copy, along with the screen views and callbacks. The
     * user's role id is read once here from the "Mydata" preferences; if it is missing, the key
     * name is stored instead, which never equals "1.0", so the local-download paths stay off.
     */
    public PurchaseSectionContentAdapterNew(Context context, ArrayList<ContentArray> contentList, AppCompatTextView tvOpenDoc,
                                            String productionOrDevelopment, PlayerView playerView, RelativeLayout rlDoc, AppCompatTextView tvTestStatus,
                                            AppCompatTextView tvCourseName, String sectionNamem,
                                            AppCompatTextView tvOtherCourse, int sectionPosition, LectureListAdapterNew lectureListAdapter, AppCompatImageView ivCourse,
                                            ContentItemSelection mClickListener, AppCompatTextView tvSectionName) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        role_role_id = sharedPreferences.getString("role_role_id", "role_role_id");
        mContext = context;
        this.contentList = contentList;
        this.tvOpenDoc = tvOpenDoc;
        this.productionOrDevelopment = productionOrDevelopment;
        this.playerView = playerView;
        this.rlDoc = rlDoc;
        this.tvTestStatus = tvTestStatus;
        this.tvCourseName = tvCourseName;
        this.sectionName = sectionNamem;
        this.tvOtherCourse = tvOtherCourse;
        this.sectionPosition = sectionPosition;
        this.lectureListAdapter = lectureListAdapter;
        this.ivCourse = ivCourse;
        this.mClickListener = mClickListener;
        this.tvSectionName = tvSectionName;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates without attaching (false), because RecyclerView attaches the row itself.
        View v = mInflater.inflate(R.layout.item_student_section_content_new, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Rows are recycled, so text and background from an earlier item are cleared before this
        // item's data is written.
        holder.clearViews();
        int pos = position + 1;
        // Numbering is 1-based: position 0 shows "1.".
        holder.tvno.setText(String.valueOf(pos) + ".");
        holder.tvContentTitle.setText(contentList.get(position).getName());
        holder.rlSecItem.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        String fileType = contentList.get(position).getFileType();
        Log.d("fileType", fileType);
        // Attaching the listener also makes the icon clickable again on a recycled row; branches
        // below may turn clicking off with setClickable(false) when the file is already on disk.
        holder.ivDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the extension from the last dot of the link, dot included; a link ending
                // in notes.pdf gives ".pdf".
                String extension = contentList.get(position).getFileLink().substring(contentList.get(position).getFileLink().lastIndexOf("."));
                // Builds the saved file name from the item id, the 1-based section and content
                // numbers, and the item name. For id 42, section index 0, position 2, name "Intro"
                // and ".pdf": "Courses-42(Section-1, Content-3Intro).pdf". The binding branches
                // build the same string, so this name matches the file they look for.
                file_name = "Courses-" + contentList.get(position).getId() + "(Section-" + (sectionPosition + 1) + ", Content-" + (position + 1)
                        + contentList.get(position).getName() + ")" + extension;
                file_name = getFileName(file_name);
                download_url = contentList.get(position).getFileLink();
                // getFileType returns null for types it does not map, so for those the
                // confirmation dialog never opens and nothing is downloaded.
                file_extension = getFileType(contentList.get(position).getFileType());

                if (file_extension != null) {
                    showDialog();
                }


            }
        });
        // For tests the label comes from the test type, not the file type.
        if (contentList.get(position).getContentType().equalsIgnoreCase("test")) {
            String testType = contentList.get(position).getTestType();
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
            // The client id is stored as a decimal string, so the compare below is a string
            // compare against "620.0".
            client_client_id = sharedPreferences.getString("client_client_id", "client_client_id");

            // A "demo test" always shows as "MOCK TEST". Any other type shows as "TEST" for that
            // one client id, and as its own uppercased name for every other client.
            if (testType.equalsIgnoreCase("demo test")) {
                testType = "mock test";
            } else {
                if (client_client_id.equalsIgnoreCase("620.0")) {
                    testType = "TEST";
                }
            }
            holder.tvContentType.setText(testType.toUpperCase());
        } else {
            holder.tvContentType.setText(fileType.toUpperCase());
        }

        // Chooses the row icon and whether the download icon shows, by content type and then by
        // file type. Only the "1.0" role checks whether the file is already in Downloads/appName.
        if (contentList.get(position).getContentType().equalsIgnoreCase("test")) {
            holder.ivFileImg.setImageResource(R.drawable.ic_test_24);
            holder.ivDownload.setVisibility(View.GONE);
        } else if (contentList.get(position).getContentType().equalsIgnoreCase("file")) {

            // YouTube and video items share the video icon and a duration label, but only "video"
            // gets a download icon.
            if (fileType.equalsIgnoreCase("youtube") || fileType.equalsIgnoreCase("video")) {
                String totalTimeStr = contentList.get(position).getTotalTime();

                // Cuts everything from the first dot, so "125.7" becomes "125", and Long.parseLong
                // then gets a whole number of seconds or units as stored.
                if (totalTimeStr != null && totalTimeStr.contains(".")) {
                    int idx = totalTimeStr.indexOf(".");
                    StringBuilder sb = new StringBuilder(totalTimeStr);
                    sb.replace(idx, totalTimeStr.length(), "");
                    totalTimeStr = sb.toString();
                }
                // With no total time, the label stays the plain file type set above.
                if (totalTimeStr != null && !totalTimeStr.isEmpty()) {
                    holder.tvContentType.setText(fileType.toUpperCase() + "-" + Utility.timeInHMS(mContext, Long.parseLong(totalTimeStr)));
                }
                holder.ivFileImg.setImageResource(R.drawable.ic_video_24);
                holder.ivDownload.setVisibility(View.GONE);
                if (fileType.equalsIgnoreCase("video")) {
                    holder.ivDownload.setVisibility(View.VISIBLE);
                    // For this role the download icon reflects isDownloadable. "false" hides it,
                    // and "true" shows a green check when the file exists or the download arrow
                    // when it does not. Null or any other value leaves the icon visible with
                    // whatever drawable it already has.
                    if (role_role_id.equalsIgnoreCase("1.0")) {
                        String extensionX = contentList.get(position).getFileLink().substring(contentList.get(position).getFileLink().lastIndexOf("."));
                        file_name = "Courses-" + contentList.get(position).getId() + "(Section-" + (sectionPosition + 1) + ", Content-" + (position + 1)
                                + contentList.get(position).getName() + ")" + extensionX;
                        file_name = getFileName(file_name);
                        if (contentList.get(position).getIsDownloadable() != null && contentList.get(position).getIsDownloadable().equalsIgnoreCase("false")) {
                            holder.ivDownload.setVisibility(View.GONE);
                        }
                        // This path must equal the destination downloadFile gives DownloadManager
                        // (Downloads/appName/file_name), or a finished download would not show as
                        // done.
                        String path = Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_DOWNLOADS).getPath() + "/" + appName + "/" + file_name;
                        File file = new File(path);
                        if ("true".equalsIgnoreCase(contentList.get(position).getIsDownloadable())) {
                            if (file.exists()) {
                                // The check icon is tinted with SRC_IN so the drawable takes the
                                // completed colour, and clicking is turned off so a saved file is
                                // not downloaded twice.
                                holder.ivDownload.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
                                holder.ivDownload.setColorFilter(ContextCompat.getColor(mContext, R.color.payment_complete_color), PorterDuff.Mode.SRC_IN);
                                holder.ivDownload.setClickable(false);
                            } else {
                                holder.ivDownload.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_file_download_black_24dp));
                                holder.ivDownload.setClickable(true);
                            }
                        }
                    }
                }

            } else {
                // Each file-type branch below repeats the video logic: set the type's icon, show
                // the download icon, and for the "1.0" role switch between the check and the
                // download arrow depending on whether the saved file exists. Both the dotted and
                // undotted spellings of the type are accepted.
                if (fileType.equalsIgnoreCase(".pdf") || fileType.equalsIgnoreCase("pdf")) {
                    holder.ivFileImg.setImageResource(R.drawable.ic_pdf);
                    holder.ivDownload.setVisibility(View.VISIBLE);

                    if (role_role_id.equalsIgnoreCase("1.0")) {
                        String extensionX = contentList.get(position).getFileLink().substring(contentList.get(position).getFileLink().lastIndexOf("."));
                        file_name = "Courses-" + contentList.get(position).getId() + "(Section-" + (sectionPosition + 1) + ", Content-" + (position + 1)
                                + contentList.get(position).getName() + ")" + extensionX;
                        file_name = getFileName(file_name);

                        if (contentList.get(position).getIsDownloadable() != null && contentList.get(position).getIsDownloadable().equalsIgnoreCase("false")) {
                            holder.ivDownload.setVisibility(View.GONE);
                        }
                        if ("true".equalsIgnoreCase(contentList.get(position).getIsDownloadable())) {
                            String path = Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_DOWNLOADS).getPath() + "/" + appName + "/" + file_name;
                            File file = new File(path);
                            if (file.exists()) {
                                holder.ivDownload.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
                                holder.ivDownload.setColorFilter(ContextCompat.getColor(mContext, R.color.payment_complete_color), PorterDuff.Mode.SRC_IN);
                                holder.ivDownload.setClickable(false);
                            } else {
                                holder.ivDownload.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_file_download_black_24dp));
                                holder.ivDownload.setClickable(true);
                            }
                        }
                    }

                } else if (fileType.equalsIgnoreCase(".text") || fileType.equalsIgnoreCase("text") || fileType.equalsIgnoreCase(".txt") || fileType.equalsIgnoreCase("txt")) {
                    holder.ivFileImg.setImageResource(R.drawable.ic_txt);
                    holder.ivDownload.setVisibility(View.VISIBLE);

                    if (role_role_id.equalsIgnoreCase("1.0")) {
                        String extensionX = contentList.get(position).getFileLink().substring(contentList.get(position).getFileLink().lastIndexOf("."));
                        file_name = "Courses-" + contentList.get(position).getId() + "(Section-" + (sectionPosition + 1) + ", Content-" + (position + 1)
                                + contentList.get(position).getName() + ")" + extensionX;
                        file_name = getFileName(file_name);
                        if (contentList.get(position).getIsDownloadable() != null && contentList.get(position).getIsDownloadable().equalsIgnoreCase("false")) {
                            holder.ivDownload.setVisibility(View.GONE);
                        }
                        if ("true".equalsIgnoreCase(contentList.get(position).getIsDownloadable())) {
                            String path = Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_DOWNLOADS).getPath() + "/" + appName + "/" + file_name;
                            File file = new File(path);
                            if (file.exists()) {
                                holder.ivDownload.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
                                holder.ivDownload.setColorFilter(ContextCompat.getColor(mContext, R.color.payment_complete_color), PorterDuff.Mode.SRC_IN);
                                holder.ivDownload.setClickable(false);
                            } else {
                                holder.ivDownload.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_file_download_black_24dp));
                                holder.ivDownload.setClickable(true);
                            }
                        }
                    }


                } else if (fileType.equalsIgnoreCase(".doc") || fileType.equalsIgnoreCase("doc")) {
                    holder.ivFileImg.setImageResource(R.drawable.ic_doc);
                    holder.ivDownload.setVisibility(View.VISIBLE);

                    if (role_role_id.equalsIgnoreCase("1.0")) {
                        String extensionX = contentList.get(position).getFileLink().substring(contentList.get(position).getFileLink().lastIndexOf("."));
                        file_name = "Courses-" + contentList.get(position).getId() + "(Section-" + (sectionPosition + 1) + ", Content-" + (position + 1)
                                + contentList.get(position).getName() + ")" + extensionX;
                        file_name = getFileName(file_name);
                        if (contentList.get(position).getIsDownloadable() != null && contentList.get(position).getIsDownloadable().equalsIgnoreCase("false")) {
                            holder.ivDownload.setVisibility(View.GONE);
                        }
                        if ("true".equalsIgnoreCase(contentList.get(position).getIsDownloadable())) {
                            String path = Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_DOWNLOADS).getPath() + "/" + appName + "/" + file_name;
                            File file = new File(path);
                            if (file.exists()) {
                                holder.ivDownload.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
                                holder.ivDownload.setColorFilter(ContextCompat.getColor(mContext, R.color.payment_complete_color), PorterDuff.Mode.SRC_IN);
                                holder.ivDownload.setClickable(false);
                            } else {
                                holder.ivDownload.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_file_download_black_24dp));
                                holder.ivDownload.setClickable(true);
                            }
                        }
                    }


                } else if (fileType.equalsIgnoreCase(".docx") || fileType.equalsIgnoreCase("docx")) {
                    holder.ivFileImg.setImageResource(R.drawable.ic_docx);
                    holder.ivDownload.setVisibility(View.VISIBLE);

                    if (role_role_id.equalsIgnoreCase("1.0")) {
                        String extensionX = contentList.get(position).getFileLink().substring(contentList.get(position).getFileLink().lastIndexOf("."));
                        file_name = "Courses-" + contentList.get(position).getId() + "(Section-" + (sectionPosition + 1) + ", Content-" + (position + 1)
                                + contentList.get(position).getName() + ")" + extensionX;
                        file_name = getFileName(file_name);
                        if (contentList.get(position).getIsDownloadable() != null && contentList.get(position).getIsDownloadable().equalsIgnoreCase("false")) {
                            holder.ivDownload.setVisibility(View.GONE);
                        }
                        if ("true".equalsIgnoreCase(contentList.get(position).getIsDownloadable())) {
                            String path = Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_DOWNLOADS).getPath() + "/" + appName + "/" + file_name;
                            File file = new File(path);
                            if (file.exists()) {
                                holder.ivDownload.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
                                holder.ivDownload.setColorFilter(ContextCompat.getColor(mContext, R.color.payment_complete_color), PorterDuff.Mode.SRC_IN);
                                holder.ivDownload.setClickable(false);
                            } else {
                                holder.ivDownload.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_file_download_black_24dp));
                                holder.ivDownload.setClickable(true);
                            }
                        }
                    }

                } else if (fileType.equalsIgnoreCase(".png") || fileType.equalsIgnoreCase("png")) {
                    holder.ivFileImg.setImageResource(R.drawable.ic_png);
                    holder.ivDownload.setVisibility(View.VISIBLE);

                    if (role_role_id.equalsIgnoreCase("1.0")) {
                        String extensionX = contentList.get(position).getFileLink().substring(contentList.get(position).getFileLink().lastIndexOf("."));
                        file_name = "Courses-" + contentList.get(position).getId() + "(Section-" + (sectionPosition + 1) + ", Content-" + (position + 1)
                                + contentList.get(position).getName() + ")" + extensionX;
                        file_name = getFileName(file_name);
                        if (contentList.get(position).getIsDownloadable() != null && contentList.get(position).getIsDownloadable().equalsIgnoreCase("false")) {
                            holder.ivDownload.setVisibility(View.GONE);
                        }
                        if ("true".equalsIgnoreCase(contentList.get(position).getIsDownloadable())) {
                            String path = Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_DOWNLOADS).getPath() + "/" + appName + "/" + file_name;
                            File file = new File(path);
                            if (file.exists()) {
                                holder.ivDownload.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
                                holder.ivDownload.setColorFilter(ContextCompat.getColor(mContext, R.color.payment_complete_color), PorterDuff.Mode.SRC_IN);
                                holder.ivDownload.setClickable(false);
                            } else {
                                holder.ivDownload.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_file_download_black_24dp));
                                holder.ivDownload.setClickable(true);
                            }
                        }
                    }

                } else if (fileType.equalsIgnoreCase(".xlsx") || fileType.equalsIgnoreCase("xlsx")) {
                    holder.ivFileImg.setImageResource(R.drawable.ic_xlsx);
                    holder.ivDownload.setVisibility(View.VISIBLE);

                    if (role_role_id.equalsIgnoreCase("1.0")) {
                        String extensionX = contentList.get(position).getFileLink().substring(contentList.get(position).getFileLink().lastIndexOf("."));
                        file_name = "Courses-" + contentList.get(position).getId() + "(Section-" + (sectionPosition + 1) + ", Content-" + (position + 1)
                                + contentList.get(position).getName() + ")" + extensionX;
                        file_name = getFileName(file_name);
                        if (contentList.get(position).getIsDownloadable() != null && contentList.get(position).getIsDownloadable().equalsIgnoreCase("false")) {
                            holder.ivDownload.setVisibility(View.GONE);
                        }
                        if ("true".equalsIgnoreCase(contentList.get(position).getIsDownloadable())) {
                            String path = Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_DOWNLOADS).getPath() + "/" + appName + "/" + file_name;
                            File file = new File(path);
                            if (file.exists()) {
                                holder.ivDownload.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
                                holder.ivDownload.setColorFilter(ContextCompat.getColor(mContext, R.color.payment_complete_color), PorterDuff.Mode.SRC_IN);
                                holder.ivDownload.setClickable(false);
                            } else {
                                holder.ivDownload.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_file_download_black_24dp));
                                holder.ivDownload.setClickable(true);
                            }
                        }
                    }


                } else if (fileType.equalsIgnoreCase(".jpg") || fileType.equalsIgnoreCase("jpg") || fileType.equalsIgnoreCase(".jpeg") || fileType.equalsIgnoreCase("jpeg")) {
                    holder.ivFileImg.setImageResource(R.drawable.ic_jpg);
                    holder.ivDownload.setVisibility(View.VISIBLE);

                    if (role_role_id.equalsIgnoreCase("1.0")) {
                        String extensionX = contentList.get(position).getFileLink().substring(contentList.get(position).getFileLink().lastIndexOf("."));
                        file_name = "Courses-" + contentList.get(position).getId() + "(Section-" + (sectionPosition + 1) + ", Content-" + (position + 1)
                                + contentList.get(position).getName() + ")" + extensionX;
                        file_name = getFileName(file_name);
                        if (contentList.get(position).getIsDownloadable() != null && contentList.get(position).getIsDownloadable().equalsIgnoreCase("false")) {
                            holder.ivDownload.setVisibility(View.GONE);
                        }
                        if ("true".equalsIgnoreCase(contentList.get(position).getIsDownloadable())) {
                            String path = Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_DOWNLOADS).getPath() + "/" + appName + "/" + file_name;
                            File file = new File(path);
                            if (file.exists()) {
                                holder.ivDownload.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
                                holder.ivDownload.setColorFilter(ContextCompat.getColor(mContext, R.color.payment_complete_color), PorterDuff.Mode.SRC_IN);
                                holder.ivDownload.setClickable(false);
                            } else {
                                holder.ivDownload.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_file_download_black_24dp));
                                holder.ivDownload.setClickable(true);
                            }
                        }
                    }


                } else if (fileType.equalsIgnoreCase(".pptx") || fileType.equalsIgnoreCase("pptx")) {
                    // This branch sets no type icon; only the download icon is handled.
                    holder.ivDownload.setVisibility(View.VISIBLE);

                    if (role_role_id.equalsIgnoreCase("1.0")) {
                        if (contentList.get(position).getIsDownloadable() != null && contentList.get(position).getIsDownloadable().equalsIgnoreCase("false")) {
                            holder.ivDownload.setVisibility(View.GONE);
                        }
                        String extensionX = contentList.get(position).getFileLink().substring(contentList.get(position).getFileLink().lastIndexOf("."));
                        file_name = "Courses-" + contentList.get(position).getId() + "(Section-" + (sectionPosition + 1) + ", Content-" + (position + 1)
                                + contentList.get(position).getName() + ")" + extensionX;
                        file_name = getFileName(file_name);
                        if ("true".equalsIgnoreCase(contentList.get(position).getIsDownloadable())) {
                            String path = Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_DOWNLOADS).getPath() + "/" + appName + "/" + file_name;
                            File file = new File(path);
                            if (file.exists()) {
                                holder.ivDownload.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
                                holder.ivDownload.setColorFilter(ContextCompat.getColor(mContext, R.color.payment_complete_color), PorterDuff.Mode.SRC_IN);
                                holder.ivDownload.setClickable(false);
                            } else {
                                holder.ivDownload.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_file_download_black_24dp));
                                holder.ivDownload.setClickable(true);
                            }
                        }
                    }

                } else if (fileType.equalsIgnoreCase(".ppt") || fileType.equalsIgnoreCase("ppt")) {
                    // Same as the pptx branch: download icon handling only, with no type icon set
                    // here.
                    holder.ivDownload.setVisibility(View.VISIBLE);
                    if (role_role_id.equalsIgnoreCase("1.0")) {
                        String extensionX = contentList.get(position).getFileLink().substring(contentList.get(position).getFileLink().lastIndexOf("."));
                        file_name = "Courses-" + contentList.get(position).getId() + "(Section-" + (sectionPosition + 1) + ", Content-" + (position + 1)
                                + contentList.get(position).getName() + ")" + extensionX;
                        file_name = getFileName(file_name);
                        if (contentList.get(position).getIsDownloadable() != null && contentList.get(position).getIsDownloadable().equalsIgnoreCase("false")) {
                            holder.ivDownload.setVisibility(View.GONE);
                        }
                        if ("true".equalsIgnoreCase(contentList.get(position).getIsDownloadable())) {
                            String path = Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_DOWNLOADS).getPath() + "/" + appName + "/" + file_name;
                            File file = new File(path);
                            if (file.exists()) {
                                holder.ivDownload.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
                                holder.ivDownload.setColorFilter(ContextCompat.getColor(mContext, R.color.payment_complete_color), PorterDuff.Mode.SRC_IN);
                                holder.ivDownload.setClickable(false);
                            } else {
                                holder.ivDownload.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_file_download_black_24dp));
                                holder.ivDownload.setClickable(true);
                            }
                        }
                    }


                } else if (fileType.equalsIgnoreCase("image")) {
                    holder.ivFileImg.setImageResource(R.drawable.ic_image_24dp);
                    holder.ivDownload.setVisibility(View.VISIBLE);

                    if (role_role_id.equalsIgnoreCase("1.0")) {
                        String extensionX = contentList.get(position).getFileLink().substring(contentList.get(position).getFileLink().lastIndexOf("."));
                        file_name = "Courses-" + contentList.get(position).getId() + "(Section-" + (sectionPosition + 1) + ", Content-" + (position + 1)
                                + contentList.get(position).getName() + ")" + extensionX;
                        file_name = getFileName(file_name);
                        if (contentList.get(position).getIsDownloadable() != null && contentList.get(position).getIsDownloadable().equalsIgnoreCase("false")) {
                            holder.ivDownload.setVisibility(View.GONE);
                        }
                        if ("true".equalsIgnoreCase(contentList.get(position).getIsDownloadable())) {
                            String path = Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_DOWNLOADS).getPath() + "/" + appName + "/" + file_name;
                            File file = new File(path);
                            if (file.exists()) {
                                holder.ivDownload.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
                                holder.ivDownload.setColorFilter(ContextCompat.getColor(mContext, R.color.payment_complete_color), PorterDuff.Mode.SRC_IN);
                                holder.ivDownload.setClickable(false);
                            } else {
                                holder.ivDownload.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_file_download_black_24dp));
                                holder.ivDownload.setClickable(true);
                            }
                        }

                    }

                } else {
                    // Unrecognised file types get the generic document icon and no download
                    // option.
                    holder.ivFileImg.setImageResource(R.drawable.ic_document_24);
                    holder.ivDownload.setVisibility(View.GONE);
                }
            }


        } else {
            // Content that is neither a test nor a file gets the generic icon and no download.
            holder.ivFileImg.setImageResource(R.drawable.ic_document_24);
            holder.ivDownload.setVisibility(View.GONE);
        }
        // The selected flag lives on the item, so the highlight follows the data through recycling
        // instead of staying with the view.
        if (contentList.get(position).getSelected()) {
            holder.rlSecItem.setBackgroundColor(mContext.getResources().getColor(R.color.fab_button_color));
        } else {
            holder.rlSecItem.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
        // Progress is watched time over total time as a whole percentage: finished "30" and total
        // "120" give 30 / 120 * 100 = 25. Null or empty values show 0.
        if (contentList.get(position).getFinishedTime() != null && contentList.get(position).getTotalTime() != null) {
            if ((contentList.get(position).getFinishedTime().equalsIgnoreCase("") || contentList.get(position).getTotalTime().equalsIgnoreCase(""))) {
                holder.progressBar.setProgress(0);
            } else {
                double watchedTime = Double.parseDouble(contentList.get(position).getFinishedTime());
                double totalTime = Double.parseDouble(contentList.get(position).getTotalTime());
                int percentage = (int) (watchedTime / totalTime * 100);
                holder.progressBar.setProgress(percentage);
            }
        } else {
            holder.progressBar.setProgress(0);
        }
        holder.progressBar.setMax(100);

        // A row click selects the item in the parent adapter, reports it to the listener in "view"
        // mode, copies section and item names into the header views, and then shows either the
        // test or document panel or the player.
        holder.rlSecItem.setOnClickListener(view -> {

            lectureListAdapter.setSelectedSectionAndContent(sectionPosition, position);
            if (mClickListener != null)
                mClickListener.onContentItemClick(position, contentList.get(position).getFileLink(),
                        fileType, String.valueOf(contentList.get(position).getId()),
                        contentList.get(position).getTestType(), contentList.get(position).getLanguageType(),
                        contentList.get(position).getName(), "view", contentList.get(position).getSectionHasFileId(), contentList.get(position).getTotalTime(), contentList.get(position).getFinishedTime());
            tvCourseName.setText(sectionName);
            tvOtherCourse.setText(contentList.get(position).getName());
            tvSectionName.setText(contentList.get(position).getName());
            // Tests open the document panel, and their status is fetched with type "view".
            // getTestStatus only navigates or shows its dialog for "click", so a row tap here just
            // updates the labels.
            if (contentList.get(position).getContentType().equalsIgnoreCase("test")) {
                rlDoc.setVisibility(View.VISIBLE);
                ivCourse.setVisibility(View.VISIBLE);
                playerView.setVisibility(View.INVISIBLE);
                tvTestStatus.setVisibility(View.INVISIBLE);

                getTestStatus(String.valueOf(contentList.get(position).getId()), contentList.get(position).getTestType(), contentList.get(position).getLanguageType(), contentList.get(position).getName(), "view");
            } else {
                // Matches the file type against "video" and dotted video extensions; the link's
                // own extension is then checked again, so a "video" item whose link has another
                // extension only gets its panels switched and nothing plays.
                if (fileType.equalsIgnoreCase("video") || fileType.equalsIgnoreCase(".mp4") || fileType.equalsIgnoreCase(".mpeg") || fileType.equalsIgnoreCase(".mpg") ||
                        fileType.equalsIgnoreCase(".ogg") || fileType.equalsIgnoreCase(".m4v") || fileType.equalsIgnoreCase(".webm") || fileType.equalsIgnoreCase(".mkv")) {
                    rlDoc.setVisibility(View.INVISIBLE);
                    ivCourse.setVisibility(View.INVISIBLE);
                    playerView.setVisibility(View.VISIBLE);
                    tvTestStatus.setVisibility(View.INVISIBLE);
                    String extension1 = contentList.get(position).getFileLink().substring(contentList.get(position).getFileLink().lastIndexOf("."));
                    if (extension1.equalsIgnoreCase(".mp4") || extension1.equalsIgnoreCase(".ogg") || extension1.equalsIgnoreCase(".mpeg") ||
                            extension1.equalsIgnoreCase(".mpg") || extension1.equalsIgnoreCase(".m4v") || extension1.equalsIgnoreCase(".webm") || extension1.equalsIgnoreCase(".mkv")) {
                        // Other roles always stream. The "1.0" role first looks for the saved copy
                        // under the same name and path used for downloading, and plays it from
                        // disk if present, passing a one-item list holding that path.
                        if (!role_role_id.equalsIgnoreCase("1.0")) {
                            setSource(playerView, contentList.get(position).getFileLink(), contentList.get(position).getFileLinkArray());

                        } else {
                            String extension2 = contentList.get(position).getFileLink().substring(contentList.get(position).getFileLink().lastIndexOf("."));
                            file_name = "Courses-" + contentList.get(position).getId() + "(Section-" + (sectionPosition + 1) + ", Content-" + (position + 1)
                                    + contentList.get(position).getName() + ")" + extension2;
                            file_name = getFileName(file_name);
                            String file_url = "/" + appName + "/" + file_name;
                            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + file_url);
                            if (file.exists()) {
                                Toast.makeText(mContext, "Playing offline", Toast.LENGTH_SHORT).show();
                                setSource(playerView, file.getAbsolutePath(), new ArrayList<>(Collections.singleton(file.getAbsolutePath())));
                            } else {
                                setSource(playerView, contentList.get(position).getFileLink(), contentList.get(position).getFileLinkArray());
                            }
                        }
                    }
                } else if (fileType.equalsIgnoreCase("youtube")) {
                    // YouTube, image and all other files share the document panel; only the button
                    // text differs.
                    tvOpenDoc.setText("Open Youtube");
                    posi = position;
                    rlDoc.setVisibility(View.VISIBLE);
                    ivCourse.setVisibility(View.VISIBLE);
                    playerView.setVisibility(View.INVISIBLE);
                    tvTestStatus.setVisibility(View.INVISIBLE);

                } else if (fileType.equalsIgnoreCase("image")) {
                    tvOpenDoc.setText("Open Image");
                    posi = position;
                    rlDoc.setVisibility(View.VISIBLE);
                    ivCourse.setVisibility(View.VISIBLE);
                    playerView.setVisibility(View.INVISIBLE);
                    tvTestStatus.setVisibility(View.INVISIBLE);

                } else {
                    tvOpenDoc.setText("Open Document");
                    posi = position;
                    rlDoc.setVisibility(View.VISIBLE);
                    ivCourse.setVisibility(View.VISIBLE);
                    playerView.setVisibility(View.INVISIBLE);
                    tvTestStatus.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Runs downloadFile off the UI thread, because its polling loop would otherwise block the
     * screen.
     */
    class downloadThread extends Thread {


        @Override
        public void run() {
            super.run();
            downloadFile();
        }
    }

    /**
     * First step of a download: on "yes" the dialog closes and the permission check runs. Button
     * labels come from BaseActivity.getActivity, so the context must be a BaseActivity.
     */
    public void showDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("Video will be downloaded in Internal App Course Directory. Are you sure?");
        builder.setPositiveButton(((BaseActivity) mContext).getActivity("yes"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                checkForReadPermission();
            }
        });
        builder.setNegativeButton(((BaseActivity) mContext).getActivity("cancel"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        // Buttons exist only once the dialog is shown, so their colours are set in the show
        // listener instead of after create().
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(mContext.getResources().getColor(R.color.red));
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(mContext.getResources().getColor(R.color.blue));
            }
        });
        dialog.show();
    }

    /**
     * Checks write access to external storage. If it is missing, it asks for it with request code
     * 123 on the hosting ActivityPurchasedCourseNew and returns; nothing here starts the download
     * after the user answers, so the download begins only when access was already granted.
     */
    public void checkForReadPermission() {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((ActivityPurchasedCourseNew) mContext, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);


        } else {
            openProgressDialog();
        }
    }

    /**
     * Shows a dialog the user cannot cancel, with the file name and a percentage field. The
     * dialog's views are stored in fields before the thread starts, because downloadFile and
     * downloadEnded write to them. The close button only dismisses the dialog and leaves the
     * download running.
     */
    public void openProgressDialog() {
        Dialog dialog = new Dialog(mContext, R.style.DialogCustomTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.layout_upload_dialog);

        tvUpload = (AppCompatTextView) dialog.findViewById(R.id.tvUpload);
        tvUpload.setText("Downloading File...");

        btnClose = (AppCompatButton) dialog.findViewById(R.id.btnClose);

        LinearLayout llMain = (LinearLayout) dialog.findViewById(R.id.llMain);
        final LayoutInflater factory = LayoutInflater.from(mContext);
        // The file-name row is inflated separately and added into the dialog's main layout, which
        // is where tvValue, the percentage field, comes from.
        View view = factory.inflate(R.layout.layout_text_view, llMain, false);

        AppCompatTextView tvFileName = (AppCompatTextView) view.findViewById(R.id.tvFileName);
        tvValue = (AppCompatTextView) view.findViewById(R.id.tvValue);

        llMain.addView(view);

        tvFileName.setText(file_name);

        dialog.show();

        downloadThread downloadThread = new downloadThread();
        downloadThread.start();

        btnClose.setOnClickListener(view1 -> dialog.dismiss());
    }

    // Runs on a background thread: enqueues the download and polls its progress until it succeeds, fails or is removed.
    public void downloadFile() {
        // mkdir creates only the last folder, so this needs the public Downloads directory to
        // exist already.
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/" + appName + "/";
        File folder = new File(path);
        if (!folder.exists()) {
            folder.mkdir();
            Log.d("QRGSaver", "Folder created");
        } else {
            Log.d("QRGSaver", "Folder Exists");
        }

        // The notification stays visible while the download runs, and metered networks are
        // allowed. Hiding the download from the Downloads app does not change where the file is
        // saved.
        request = new DownloadManager.Request(Uri.parse(download_url))
                .setTitle(file_name + file_extension)
                .setDescription(file_name + "is downloading...")
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                .setAllowedOverMetered(true)
                .setVisibleInDownloadsUi(false);

        // The destination is relative to public Downloads, giving Downloads/appName/file_name,
        // which is the path onBindViewHolder and the row click check.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, appName + "/" + file_name);
        request.allowScanningByMediaScanner();
        DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);

        downloadId = downloadManager.enqueue(request);

        boolean downloading = true;

        // Polls DownloadManager by id until the download succeeds, fails or no longer has a row.
        while (downloading) {

            DownloadManager.Query q = new DownloadManager.Query();
            q.setFilterById(downloadId);

            Cursor cursor = downloadManager.query(q);
            cursor.moveToFirst();

            // When the query returns no row, the download was removed, so the loop treats it as
            // cancelled and stops.
            if (cursor != null && cursor.moveToFirst()) {

                int statusIndex = 0;
                if (cursor.getColumnIndex(DownloadManager.COLUMN_STATUS) != -1) {
                    statusIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                }
                int totalSizeIndex = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                int downloadedIndex = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);

                // Byte counts are read as int, which limits them to int range.
                int downloadedData = cursor.getInt(downloadedIndex);

                int totalsize = cursor.getInt(totalSizeIndex);

                int downloadstatus = cursor.getInt(statusIndex);

                // Success and failure set the dialog text and stop the loop; any other status
                // keeps polling.
                if (downloadstatus == DownloadManager.STATUS_SUCCESSFUL) {
                    downloadEnded("File Downloaded");

                    downloading = false;
                } else if (downloadstatus == DownloadManager.STATUS_FAILED) {
                    downloadEnded("Download Failed");

                    downloading = false;
                }

                int dl_progress = (int) ((downloadedData * 100L) / totalsize);

                // The percentage is posted through mainHandler, since the dialog views must be
                // changed on the UI thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        tvValue.setText(dl_progress + "%");
                    }
                });

            } else {
                downloadEnded("Download Cancelled");

                downloading = false;
            }
            cursor.close();

        }

    }

    /** The download ended: the dialog says how and can be closed. */
    private void downloadEnded(String text) {
        // Posts to the UI thread: the close button appears and the title changes to the outcome
        // text ("File Downloaded", "Download Failed" or "Download Cancelled").
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                btnClose.setVisibility(View.VISIBLE);
                tvUpload.setText(text);
            }
        });
    }

    /**
     * Asks the server whether the signed-in student has attempted this test, using the user id and
     * name stored in the "Mydata" preferences. type "view" only updates the panel labels. type
     * "click" also opens either the submitted-homework screen or the attempt screen. Without a
     * network connection, nothing is requested and a toast is shown.
     */
    private void getTestStatus(String test_id, String testType, String languageType, String testName, String type) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        String client_user_id = sharedPreferences.getString("client_user_id", "client_user_id");
        String username = sharedPreferences.getString("username", "username");
        if (Utility.isNetworkConnectedSimple(mContext)) {

            Call<SignUpAfterOtpResponse> signUpAfterOtpResponseCall = new RetroClient().getApiService(mContext)
                    .getTestStatusForStudent(test_id, client_user_id, "false", "", productionOrDevelopment);

            signUpAfterOtpResponseCall.enqueue(new Callback<SignUpAfterOtpResponse>() {
                @Override
                public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {

                    if (response.body() != null && response.body().getSuccess() == 1) {

                        // The result is read as a map, and "is_attempt" is cast to Double, so it
                        // must arrive as a number; 1 means attempted.
                        if (((Double) response.body().getResult().get("is_attempt")) == 1) {
                            // For a test already attempted, the main button reads "View Analysis",
                            // and the status view becomes a visible "Re-Attempt Test" button that
                            // opens the attempt screen again.
                            tvOpenDoc.setText("View Analysis");
                            tvTestStatus.setText("Re-Attempt Test");
                            tvTestStatus.setOnClickListener(view -> {

                                Intent openAttempt = new Intent(mContext, ActivityHomeWorkAttempt.class);
                                openAttempt.putExtra("fromWhere", "course");
                                openAttempt.putExtra("test_id", test_id);
                                openAttempt.putExtra("test_type", testType);
                                openAttempt.putExtra("language_type", languageType);
                                mContext.startActivity(openAttempt);


                            });
                            tvTestStatus.setVisibility(View.VISIBLE);
                            if (type.equalsIgnoreCase("click")) {
                                // In "click" mode the user is told the test was already submitted,
                                // and "Okay" opens ActivityShowHomework with the student, test and
                                // language. The new-task flag lets the start work from a
                                // non-activity context.
                                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mContext, R.style.AlertDialogCustomTheme);
                                builder.setTitle("You have already submitted this assignment.");
                                builder.setPositiveButton("Okay", (dialog, which) -> {
                                    Intent viewHomework = new Intent(mContext, ActivityShowHomework.class);
                                    viewHomework.putExtra("student_name", username);
                                    viewHomework.putExtra("student_id", client_user_id);
                                    viewHomework.putExtra("fromWhere", "student");
                                    viewHomework.putExtra("test_id", test_id);

                                    viewHomework.putExtra("test_name", testName);
                                    viewHomework.putExtra("language_type", languageType);
                                    viewHomework.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mContext.startActivity(viewHomework);
                                    dialog.cancel();
                                });

                                builder.setOnCancelListener(
                                        dialog -> dialog
                                                .cancel());

                                builder.show();
                            }
                        } else {
                            // For a test not yet attempted, the button reads "Attempt Test", and
                            // only "click" mode opens the attempt screen right away.
                            tvOpenDoc.setText("Attempt Test");

                            if (type.equalsIgnoreCase("click")) {

                                Intent openAttempt = new Intent(mContext, ActivityHomeWorkAttempt.class);
                                openAttempt.putExtra("fromWhere", "course");
                                openAttempt.putExtra("test_id", test_id);
                                openAttempt.putExtra("test_type", testType);
                                openAttempt.putExtra("language_type", languageType);
                                mContext.startActivity(openAttempt);

                            }
                        }

                    }

                }

                @Override
                public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                    // Any request failure ends with a generic failure toast; the panel labels keep
                    // whatever they had.
                    t.printStackTrace();
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));

                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Holds one row's views; the layout must contain every id looked up here.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView tvContentTitle, tvContentType;
        AppCompatImageView ivFileImg, ivDownload;
        AppCompatTextView tvno;
        RelativeLayout rlSecItem;

        ProgressBar progressBar;

        ViewHolder(View itemView) {
            super(itemView);
            tvContentTitle = (AppCompatTextView) itemView.findViewById(R.id.tvContentTitle);
            tvContentType = (AppCompatTextView) itemView.findViewById(R.id.tvContentType);
            tvno = (AppCompatTextView) itemView.findViewById(R.id.tvno);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            rlSecItem = (RelativeLayout) itemView.findViewById(R.id.rlSecItem);
            ivFileImg = (AppCompatImageView) itemView.findViewById(R.id.ivFileImg);
            ivDownload = (AppCompatImageView) itemView.findViewById(R.id.iv_download);
        }

        /**
         * Resets the text fields and background; icons, download state and progress are set again
         * by each bind.
         */
        public void clearViews() {
            tvno.setText("");
            tvContentTitle.setText("");
            rlSecItem.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            tvContentType.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return contentList.size();
    }


    /**
     * Loads the link into the player already attached to the PlayerView and starts playback. It
     * then gives the whole link list to the activity's player fragment, so the context must be an
     * ActivityPurchasedCourseNew.
     */
    public void setSource(PlayerView playerView, String fileLink, ArrayList<String> fileLinkArray) {
        MediaItem mediaItem = MediaItem.fromUri(fileLink);
        playerView.getPlayer().setMediaItem(mediaItem);
        playerView.getPlayer().prepare();
        playerView.getPlayer().play();

        ((ActivityPurchasedCourseNew) mContext).fragmentExoPlayerLatest.setFileLinkArray(fileLinkArray);

    }

    /**
     * Maps a file type to the extension string used in the download title; the match ignores case
     * and accepts both dotted and undotted spellings. Examples: "video" gives ".mp4", "JPG" and
     * "image" give "jpeg". Results mix dotted and undotted forms, and any type not listed gives
     * null, which stops a download before the dialog.
     */
    public String getFileType(String type) {
        String file_type = "pptx";

        if (type.equalsIgnoreCase("video")) {
            file_type = ".mp4";
        } else if (type.equalsIgnoreCase(".pdf") || type.equalsIgnoreCase("pdf")) {
            file_type = ".pdf";
        } else if (type.equalsIgnoreCase(".text") || type.equalsIgnoreCase("text") || type.equalsIgnoreCase(".txt") || type.equalsIgnoreCase("txt")) {
            file_type = ".text";
        } else if (type.equalsIgnoreCase(".doc") || type.equalsIgnoreCase("doc")) {
            file_type = "doc";
        } else if (type.equalsIgnoreCase(".docx") || type.equalsIgnoreCase("docx")) {
            file_type = "docx";
        } else if (type.equalsIgnoreCase(".png") || type.equalsIgnoreCase("png")) {
            file_type = "png";
        } else if (type.equalsIgnoreCase(".xlsx") || type.equalsIgnoreCase("xlsx")) {
            file_type = "xlsx";
        } else if (type.equalsIgnoreCase(".jpg") || type.equalsIgnoreCase("jpg") || type.equalsIgnoreCase(".jpeg") || type.equalsIgnoreCase("jpeg")) {
            file_type = "jpeg";
        } else if (type.equalsIgnoreCase(".ppt") || type.equalsIgnoreCase("ppt")) {
            file_type = "ppt";
        } else if (type.equalsIgnoreCase(".pptx") || type.equalsIgnoreCase("pptx")) {
            file_type = "pptx";
        } else if (type.equalsIgnoreCase("image")) {
            file_type = "jpeg";
        } else {
            file_type = null;
        }

        return file_type;
    }

    /**
     * Replaces characters that cannot appear in file names with spaces, one for one, so the length
     * stays the same: "Part 1: A/B" becomes "Part 1  A B". Bind, click and download all run names
     * through this, so they agree on the saved path.
     */
    public String getFileName(String fileName) {
        String modifiedFilename = fileName.replace(":", " ").replace("/", " ").replace("|", " ").replace("?", " ").replace("<", " ").replace(">", " ");
        return modifiedFilename;
    }
}
