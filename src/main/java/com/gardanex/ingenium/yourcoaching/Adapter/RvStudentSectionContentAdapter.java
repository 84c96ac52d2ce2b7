/*
 * Shows a list of course section contents (tests, videos, YouTube links, images, documents) and,
 * when a row is tapped, reconfigures a shared preview panel outside the list: a PlayerView, play
 * and preview icons, title labels and a test status button, all handed in through the long
 * constructor. onBindViewHolder labels each row and attaches a click handler. The handler resets
 * the panel, notifies the ContentItemSelection listener, then does one of three things: loads a
 * video through setSource, asks the server for the test's attempt state through getTestStatus, or
 * just relabels the open button. setSource also hands the link list to the player fragment reached
 * through the context, so the host context must be an ActivityCourseNew. Role, client and user ids
 * are read from the "Mydata" shared preferences.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ui.PlayerView;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityHomePage;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Student.ActivityShowHomework;
import com.gardanex.ingenium.yourcoaching.Fragment.FragmentExoPlayerLatest;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.response.contentList.Result;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.View.ActivityCourseNew;
import com.gardanex.ingenium.yourcoaching.View.ActivityHomeWorkAttempt;
import com.gardanex.ingenium.yourcoaching.interfaces.ContentItemSelection;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Rows are bound from contentList by position, while every other view field belongs to the host
 * screen's preview panel and is changed by row clicks, not by binding.
 */
public class RvStudentSectionContentAdapter extends RecyclerView.Adapter<RvStudentSectionContentAdapter.ViewHolder> {

    AppCompatButton btnClose;
    private String download_url;
    AppCompatTextView tvUpload;
    AppCompatTextView tvValue;
    /**
     * The list is held by reference, not copied, so changes made by the caller show up after
     * notifyDataSetChanged.
     */
    private ArrayList<Result> contentList;
    private LayoutInflater mInflater;
    private ContentItemSelection mClickListener;
    private Context mContext;
    /**
     * When this equals "subscribed" (ignoring case), rows hide the lock and free markers; any
     * other value shows a lock or a free label per item.
     */
    private String type;
    private AppCompatTextView tvOpenDoc, tvCourseNameBelowPlayer;
    private String productionOrDevelopment;
    /**
     * The panel views from here on are shared by all rows, so the most recent tap decides what the
     * panel shows.
     */
    private PlayerView playerView;
    private RelativeLayout rlPlay, rlDoc;
    private AppCompatImageView ivPlay, ivPreview;
    /**
     * Holds the position of the last tapped YouTube, image or document row.
     */
    private int posi;
    private AppCompatTextView tvTestStatus, tv_preview_video, tvCourseName;
    private String sectionName;
    private AppCompatTextView tvOtherCourse;
    private String clientId;
    /**
     * Zero-based index of this section; it is shifted to one-based when building offline video
     * file names.
     */
    private int sectionPosition;
    private String roleId, video_name;
    private StudentSectionContentAdapter studentSectionContentAdapter;
    private FragmentExoPlayerLatest fragmentExoPlayerLatest;

    /**
     * This short form sets only the context, list and type. The panel views, listener and player
     * fragment stay null, while the row click handler relies on them.
     */
    public RvStudentSectionContentAdapter(
            Context context,
            ArrayList<Result> contentList,
            String type) {
        this.mContext = context;
        this.contentList = contentList;
        this.type = type;
        this.mInflater = LayoutInflater.from(context);
    }

    public RvStudentSectionContentAdapter(
            Context mContext,
            ArrayList<Result> contentList,
            String type,
            AppCompatTextView tvOpenDoc,
            String productionOrDevelopment,
            PlayerView playerView,
            RelativeLayout rlPlay,
            RelativeLayout rlDoc,
            AppCompatImageView ivPlay,
            AppCompatImageView ivPreview,
            AppCompatTextView tvTestStatus,
            AppCompatTextView tv_preview_video,
            AppCompatTextView tvCourseName,
            String sectionName,
            AppCompatTextView tvOtherCourse,
            int sectionPosition,
            StudentSectionContentAdapter studentSectionContentAdapter,
            AppCompatTextView tvCourseNameBelowPlayer,
            ContentItemSelection itemClickListener,
            FragmentExoPlayerLatest fragmentExoPlayerLatest) {
        // Reads through the mContext parameter, not the field, because the field is not assigned
        // yet at this point; a missing key yields the default string "role_role_id", which is not
        // "1.0".
        roleId = mContext.getSharedPreferences("Mydata", Context.MODE_PRIVATE)
                .getString("role_role_id", "role_role_id");
        this.mContext = mContext;
        this.contentList = contentList;
        this.type = type;
        this.mInflater = LayoutInflater.from(mContext);
        this.contentList = contentList;
        this.tvOpenDoc = tvOpenDoc;
        this.productionOrDevelopment = productionOrDevelopment;
        this.playerView = playerView;
        this.rlPlay = rlPlay;
        this.rlDoc = rlDoc;
        this.ivPlay = ivPlay;
        this.ivPreview = ivPreview;
        this.tvTestStatus = tvTestStatus;
        this.tv_preview_video = tv_preview_video;
        this.tvCourseName = tvCourseName;
        this.sectionName = sectionName;
        this.tvOtherCourse = tvOtherCourse;
        this.sectionPosition = sectionPosition;
        this.studentSectionContentAdapter = studentSectionContentAdapter;
        this.mClickListener = itemClickListener;
        this.tvCourseNameBelowPlayer = tvCourseNameBelowPlayer;
        this.mInflater = LayoutInflater.from(mContext);
        this.fragmentExoPlayerLatest = fragmentExoPlayerLatest;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView attach the row itself while still
        // applying the parent's layout params.
        View view = mInflater.inflate(R.layout.item_rv_student_section_content, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // clearViews has an empty body, so every visibility set below is the only reset a recycled
        // row gets.
        holder.clearViews();
        String fileType = contentList.get(position).getFileType();
        holder.tvContentTitle.setText(contentList.get(position).getName());
        // Tests show their test type as the badge instead of the file type. For example, "demo
        // test" becomes "MOCK TEST"; otherwise, for client id "620.0", any type shows "TEST"; in
        // all other cases the type is uppercased as it is.
        if (contentList.get(position).getContentType().equalsIgnoreCase("test")) {
            String testType = contentList.get(position).getTestType();
            // clientId is re-read from preferences on every bind of a test row and stored in a
            // field shared by all rows.
            clientId = mContext.getSharedPreferences("Mydata", Context.MODE_PRIVATE)
                    .getString("client_client_id", "client_client_id");
            if (testType.equalsIgnoreCase("demo test")) {
                testType = "mock test";
            } else if (clientId.equalsIgnoreCase("620.0")) {
                testType = "TEST";
            }
            holder.tvContentType.setText(testType.toUpperCase());
        } else {
            holder.tvContentType.setText(contentList.get(position).getFileType().toUpperCase());
        }
        // Subscribed content shows the progress bar. Unsubscribed content shows a lock icon when
        // the item is not free, and a "free" label when it is.
        if (type.equalsIgnoreCase("subscribed")) {
            holder.ivDownload.setVisibility(View.GONE);
            holder.tvFree.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.VISIBLE);
        } else {
            if (!contentList.get(position).getFree()) {
                holder.ivDownload.setImageResource(R.drawable.ic_lock_24);
                holder.ivDownload.setVisibility(View.VISIBLE);
                holder.tvFree.setVisibility(View.GONE);
            } else {
                // For free videos, ivDownload's visibility is left as the layout or a previous
                // bind set it; only non-video free items hide it.
                if (!fileType.equalsIgnoreCase("video")) {
                    holder.ivDownload.setVisibility(View.GONE);
                }
                holder.tvFree.setVisibility(View.VISIBLE);
            }
        }

        // The row icon depends on content type first. For "file" content, both "youtube" and
        // "video" file types get the video icon, and every other file or content type gets the
        // document icon.
        if (contentList.get(position).getContentType().equalsIgnoreCase("test")) {
            holder.ivFileImg.setImageResource(R.drawable.ic_test_24);
        } else if (contentList.get(position).getContentType().equalsIgnoreCase("file")) {
            if (contentList.get(position).getFileType().equalsIgnoreCase("youtube") ||
                    contentList.get(position).getFileType().equalsIgnoreCase("video")) {
                holder.ivFileImg.setImageResource(R.drawable.ic_video_24);
            } else {
                holder.ivFileImg.setImageResource(R.drawable.ic_document_24);
            }
        } else {
            holder.ivFileImg.setImageResource(R.drawable.ic_document_24);
        }
        // position is captured when the row is bound, so the handler reads whatever item sits at
        // that index when the tap happens.
        holder.rlSecItem.setOnClickListener(view -> {
            // Stops a video that is still playing before the panel is switched, so audio from the
            // previous item does not keep running under a document or test preview.
            if (playerView.getPlayer().isPlaying()) {
                playerView.getPlayer().stop();
            }
            // Resets the panel to its document look first; the branches below then only change
            // what differs, for example the video branch hides the preview and shows the player.
            ivPreview.setVisibility(View.VISIBLE);
            rlDoc.setVisibility(View.VISIBLE);
            tvCourseName.setVisibility(View.VISIBLE);
            tvOtherCourse.setVisibility(View.VISIBLE);
            tvOpenDoc.setVisibility(View.VISIBLE);
            ivPlay.setVisibility(View.INVISIBLE);
            playerView.setVisibility(View.INVISIBLE);
            tv_preview_video.setVisibility(View.INVISIBLE);
            tvCourseName.setText(sectionName);
            tvOtherCourse.setText(contentList.get(position).getName());
            // The listener is told about every tap, including locked items, before the panel is
            // adjusted below.
            if (mClickListener != null)
                mClickListener.onContentItemClick
                        (contentList.get(position).getFileLink(), fileType, contentList.get(position).getName(),
                                String.valueOf(contentList.get(position).getId()), contentList.get(position).getTestType(),
                                contentList.get(position).getLanguageType());
            // Locked items never load media or query test status; the open button just carries the
            // subscribe prompt.
            if (!contentList.get(position).getFree()) {
                tvOpenDoc.setText("Subscribe to course to view content");
                playerView.setVisibility(View.INVISIBLE);
                tvTestStatus.setVisibility(View.INVISIBLE);
            } else if (contentList.get(position).getContentType().equalsIgnoreCase("test")) {
                playerView.setVisibility(View.INVISIBLE);
                tvTestStatus.setVisibility(View.INVISIBLE);
                // Passes "view", so the server reply only updates labels and the re-attempt
                // button, and never launches an activity or dialog.
                getTestStatus(String.valueOf(contentList.get(position).getId()),
                        contentList.get(position).getTestType(),
                        contentList.get(position).getLanguageType(),
                        contentList.get(position).getName(),
                        "view");
            } else {
                // Accepts either the generic "video" type or one of several extensions stored as
                // the file type; matching ignores case.
                if (fileType.equalsIgnoreCase("video") || fileType.equalsIgnoreCase(".mp4") || fileType.equalsIgnoreCase(".mpeg")
                        || fileType.equalsIgnoreCase(".mpg") || fileType.equalsIgnoreCase(".ogg") || fileType.equalsIgnoreCase(".m4v")
                        || fileType.equalsIgnoreCase(".webm") || fileType.equalsIgnoreCase(".mkv")) {
                    ivPlay.setVisibility(View.GONE);
                    ivPreview.setVisibility(View.GONE);
                    playerView.setVisibility(View.VISIBLE);
                    rlDoc.setVisibility(View.INVISIBLE);
                    tvTestStatus.setVisibility(View.INVISIBLE);
                    tvOpenDoc.setText("Content Video");
                    // The extension is everything from the last dot of the link. For example, a
                    // link ending "lesson.MP4" gives ".MP4", which matches ".mp4" below. If the
                    // extension is not in the list, the player is shown but no new media is
                    // loaded.
                    String ext = contentList.get(position).getFileLink()
                            .substring(contentList.get(position).getFileLink().lastIndexOf("."));
                    if (ext.equalsIgnoreCase(".mp4") || ext.equalsIgnoreCase(".ogg") || ext.equalsIgnoreCase(".mpeg") || ext.equalsIgnoreCase(".mpg")
                            || ext.equalsIgnoreCase(".m4v") || ext.equalsIgnoreCase(".webm") || ext.equalsIgnoreCase(".mkv")) {
                        // Any role other than "1.0" always streams the remote link; only role
                        // "1.0" checks for a local copy first.
                        if (!roleId.equalsIgnoreCase("1.0")) {
                            setSource(playerView, contentList.get(position).getFileLink(), contentList.get(position).getFileLinkArray());
                        } else {
                            // look for a previously downloaded copy of this video
                            video_name = "Courses-" + contentList.get(position).getId() + "(Section-" + (sectionPosition + 1) + ", Content-" + (position + 1) + contentList.get(position).getName() + ")" + ext;
                            // Each character not allowed in file names on common file systems is
                            // swapped for a space, so the name matches the one a download would
                            // have saved.
                            video_name = video_name.replace(":", " ");
                            video_name = video_name.replace("/", " ");
                            video_name = video_name.replace("|", " ");
                            video_name = video_name.replace("?", " ");
                            video_name = video_name.replace("<", " ");
                            video_name = video_name.replace(">", " ");
                            String outputFile = "/" + ActivityHomePage.appName + "/" + video_name;
                            // Looks under the public Downloads folder in a subfolder named by
                            // ActivityHomePage.appName.
                            File output = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + outputFile);
                            if (output.exists()) {
                                Toast.makeText(mContext, "Playing offline", Toast.LENGTH_SHORT).show();
                                // When playing offline, the link list passed on holds just the
                                // local path, so the fragment sees only that one source.
                                setSource(playerView, output.getAbsolutePath(),
                                        new ArrayList<>(Collections.singleton(output.getAbsolutePath())));
                            } else {
                                setSource(playerView, contentList.get(position).getFileLink(),
                                        contentList.get(position).getFileLinkArray());
                            }
                        }
                    }
                } else if (fileType.equalsIgnoreCase("youtube")) {
                    tvOpenDoc.setText("Open Youtube");
                    // Non-video file rows only relabel the open button and remember the row;
                    // opening the item is left to whatever reads the listener callback or posi.
                    posi = position;
                    playerView.setVisibility(View.INVISIBLE);
                    tvTestStatus.setVisibility(View.INVISIBLE);
                } else if (fileType.equalsIgnoreCase("image")) {
                    tvOpenDoc.setText("Open Image");
                    posi = position;
                    playerView.setVisibility(View.INVISIBLE);
                    tvTestStatus.setVisibility(View.INVISIBLE);
                } else {
                    tvOpenDoc.setText("Open Document");
                    posi = position;
                    playerView.setVisibility(View.INVISIBLE);
                    tvTestStatus.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return contentList.size();
    }


    /**
     * Holds the row widgets, looked up once per inflated row so binding does not repeat
     * findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView tvContentTitle;
        AppCompatTextView tvContentType;
        AppCompatImageView ivFileImg;
        AppCompatImageView ivDownload;
        AppCompatTextView tvFree;
        ProgressBar progressBar;
        RelativeLayout rlSecItem;


        ViewHolder(View itemView) {
            super(itemView);

            tvContentTitle = itemView.findViewById(R.id.tvContentTitle);
            tvContentType = itemView.findViewById(R.id.tvContentType);
            ivFileImg = itemView.findViewById(R.id.ivFileImg);
            ivDownload = itemView.findViewById(R.id.iv_download);
            tvFree = itemView.findViewById(R.id.tvFree);
            progressBar = itemView.findViewById(R.id.progressBar);
            rlSecItem = itemView.findViewById(R.id.rlSecItem);

        }

        public void clearViews() {
        }

    }

    /**
     * Loads and starts videoLink on the panel's existing player, replacing any current item.
     * prepare must come after setMediaItem, and play only starts output once the source is ready.
     * The cast to ActivityCourseNew throws ClassCastException for any other host context.
     */
    public void setSource(PlayerView playerView, String videoLink, ArrayList<String> fileLinkArray) {
        MediaItem mediaItem = MediaItem.fromUri(videoLink);
        // Tells the adapter's own player fragment which link is current.
        fragmentExoPlayerLatest.setVideoUri(videoLink);
        playerView.getPlayer().setMediaItem(mediaItem);
        playerView.getPlayer().prepare();
        playerView.getPlayer().play();
        ((ActivityCourseNew) mContext).fragmentExoPlayerLatest.setFileLinkArray(fileLinkArray);
    }

    /**
     * Fetches whether the current user has already attempted a test and updates the panel to
     * match. With type "click", it also opens the attempt screen, or the submitted-homework screen
     * after a dialog; any other value only changes labels. A reply without a body or with success
     * other than 1 leaves the panel as the click handler set it.
     */
    private void getTestStatus(
            String test_id,
            String testType,
            String language_type,
            String testName,
            String type) {
        SharedPreferences prefs = mContext.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        String user_id = prefs.getString("client_user_id", "client_user_id");
        String username = prefs.getString("username", "username");

        // Without a connection no request is sent and only a toast is shown.
        if (Utility.isNetworkConnectedSimple(mContext)) {
            RetroClient retroClient = new RetroClient();
            Call<SignUpAfterOtpResponse> responseCall;
            // Sends the test id, the stored user id, "false", an empty string and the environment
            // value given to the constructor.
            responseCall = retroClient.getApiService(mContext).
                    getTestStatusForStudent(test_id, user_id, "false", "",
                            productionOrDevelopment);
            // enqueue runs the request off the main thread, and Retrofit on Android delivers the
            // callbacks on the main thread, so they may touch views directly.
            responseCall.enqueue(new Callback<SignUpAfterOtpResponse>() {
                @Override
                public void onResponse(Call<SignUpAfterOtpResponse> call,
                                       Response<SignUpAfterOtpResponse> response) {
                    if (response.body() != null && response.body().getSuccess() == 1) {
                        // The result is a map keyed by field name; the numeric is_attempt value is
                        // read as a Double, and exactly 1 counts as attempted.
                        double isAttempt = (Double) response.body().getResult().get("is_attempt");
                        if (isAttempt == 1) {
                            tvOpenDoc.setText("View Analysis");
                            tvTestStatus.setText("Re-Attempt Test");
                            // Each reply replaces the status button's listener, so the button
                            // always launches the test from the most recent reply.
                            tvTestStatus.setOnClickListener(view -> {
                                Intent intent = new Intent(mContext, ActivityHomeWorkAttempt.class);
                                intent.putExtra("fromWhere", "course");
                                intent.putExtra("test_id", test_id);
                                intent.putExtra("test_type", testType);
                                intent.putExtra("language_type", language_type);
                                mContext.startActivity(intent);
                            });
                            tvTestStatus.setVisibility(View.VISIBLE);
                            // In "click" mode an attempted test shows a dialog; choosing "Okay"
                            // opens the submitted homework for this user instead of a new attempt.
                            if (type.equalsIgnoreCase("click")) {
                                AlertDialog.Builder alertbox = new AlertDialog.Builder(mContext,
                                        R.style.AlertDialogCustomTheme);
                                alertbox.setTitle("You have already submitted this assignment.");
                                alertbox.setPositiveButton("Okay",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent intent = new Intent(mContext,
                                                        ActivityShowHomework.class);
                                                intent.putExtra("student_name", username);
                                                intent.putExtra("student_id", user_id);
                                                intent.putExtra("fromWhere", "student");
                                                intent.putExtra("test_id", test_id);
                                                intent.putExtra("test_name", testName);
                                                intent.putExtra("language_type", language_type);
                                                // NEW_TASK lets startActivity work even when the
                                                // context it is called on is not an Activity.
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                mContext.startActivity(intent);
                                                dialog.cancel();
                                            }
                                        });
                                // On cancel, the dialog is simply dismissed and nothing is opened.
                                alertbox.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(final DialogInterface dialog) {
                                        dialog.cancel();
                                    }
                                });
                                alertbox.show();
                            }
                        } else {
                            // For a test not yet attempted, the status button stays hidden from
                            // the click handler's reset; only "click" mode jumps straight into the
                            // attempt screen.
                            tvOpenDoc.setText("Attempt Test");
                            if (type.equalsIgnoreCase("click")) {
                                Intent intent = new Intent(mContext, ActivityHomeWorkAttempt.class);
                                intent.putExtra("fromWhere", "course");
                                intent.putExtra("test_id", test_id);
                                intent.putExtra("test_type", testType);
                                intent.putExtra("language_type", language_type);
                                mContext.startActivity(intent);
                            }
                        }
                    }
                }

                // Network or parsing failures leave the panel unchanged and only show a generic
                // failure toast.
                @Override
                public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                    t.printStackTrace();
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }
}
