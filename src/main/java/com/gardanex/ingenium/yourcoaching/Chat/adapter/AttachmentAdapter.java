/*
 * Shows chat attachments in a RecyclerView, drawing an image, a video thumbnail or a file card
 * with the file's extension, chosen by each item's file type. Tapping a cell either opens the post
 * detail screen or previews and downloads the attachment; which one is fixed when each ViewHolder
 * is built, from whether chat_id is nonzero, and so by which constructor was used. Downloads start
 * in checkForDownload, which builds a local name in the public Downloads folder and opens an
 * existing file directly, or else shows a progress dialog. That dialog asks the backend for
 * bucket, path and S3 settings, downloadFromS3 fetches the object into a ".part" file and renames
 * it on completion, and openFile hands the result to a viewer app. Video previews get a fresh
 * ExoPlayer from setPlayer, which is released when their dialog is dismissed.
 */
package com.gardanex.ingenium.yourcoaching.Chat.adapter;

import static android.content.Intent.ACTION_VIEW;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtilityOptions;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpResponse;
import com.gardanex.ingenium.yourcoaching.Chat.activity.ActivityGroupChat;
import com.gardanex.ingenium.yourcoaching.Chat.activity.ActivityPostDetail;
import com.gardanex.ingenium.yourcoaching.Helper.CustomLoadControl;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.response.conversation.AttachmentsArray;
import com.gardanex.ingenium.yourcoaching.R;
import com.squareup.picasso.provider.PicassoProvider;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Binding and both click modes index straight into the one attachmentsList by adapter position, so
 * changes to that list must be reported to the adapter before positions are read again.
 */
public class AttachmentAdapter extends RecyclerView.Adapter<AttachmentAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private List<AttachmentsArray> attachmentsList;
    private Context mContext;
    private AppCompatTextView tvCount;
    /**
     * Seed for download file names; click handlers append the adapter position to it, so "t5" at
     * position 2 becomes "t52" and the same item maps to the same local file on later taps.
     */
    private String time;
    /**
     * Zero keeps the preview and download behaviour; any other value makes every cell open
     * ActivityPostDetail with this id as a string extra.
     */
    private int chat_id = 0;
    /**
     * Read only in checkForDownload: "post_detail" (case ignored) makes ActivityPostDetail the
     * permission host, any other value makes ActivityGroupChat the host.
     */
    private String types = "";

    private String conversation_id;
    private String clientUserId;

    /**
     * Preview constructor: chat_id stays 0, so taps preview or download, and conversation_id and
     * clientUserId stay null.
     */
    public AttachmentAdapter(Context context, List<AttachmentsArray> attachmentsList, String time, AppCompatTextView tvCount, String types) {
        this.mContext = context;
        this.attachmentsList = attachmentsList;
        this.time = time;
        this.tvCount = tvCount;
        this.types = types;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Post-link constructor: time and types keep their defaults, so with a nonzero chat_id the
     * cells only forward to the post detail screen.
     */
    public AttachmentAdapter(Context context, List<AttachmentsArray> attachmentsList, int chat_id, String conversationId, String clientUserId) {
        this.mContext = context;
        this.attachmentsList = attachmentsList;
        this.chat_id = chat_id;
        this.conversation_id = conversationId;
        this.clientUserId = clientUserId;
        this.mInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public AttachmentAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = mInflater.inflate(R.layout.item_attachment_content, parent, false);
        return new AttachmentAdapter.ViewHolder(view);
    }


    // binds the attachment data to the views of each cell
    @Override
    public void onBindViewHolder(@NonNull AttachmentAdapter.ViewHolder holder, int position) {
        // Image and gallery items show ivLeftImg; Picasso shows profile_male while loading and
        // image_place_holder if the load fails, and an empty or null URL skips the load.
        if (attachmentsList.get(position).getFileType().equalsIgnoreCase("image") || attachmentsList.get(position).getFileType().equalsIgnoreCase("gallery")){
            holder.ivLeftImg.setVisibility(View.VISIBLE);
            try {
                if (attachmentsList.get(position).getFileUrl() != null && !attachmentsList.get(position).getFileUrl().equalsIgnoreCase("")) {

                    PicassoProvider.get().load(attachmentsList.get(position).getFileUrl()).placeholder(R.drawable.profile_male)
                            .error(R.drawable.image_place_holder).into(holder.ivLeftImg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            holder.ivLeftImg.setVisibility(View.GONE);
        }
        // File and doc items show the card; the label is everything from the last dot, upper-cased
        // with the dot kept, so "report.v2.pdf" gives ".PDF", and a name without a dot shows the
        // raw file type instead.
        if (attachmentsList.get(position).getFileType().equalsIgnoreCase("file") || attachmentsList.get(position).getFileType().equalsIgnoreCase("doc")) {
            holder.rlAttachment.setVisibility(View.VISIBLE);
            holder.tvFileName.setText(attachmentsList.get(position).getFileName());
            int index = attachmentsList.get(position).getFileName().lastIndexOf(".");
            String type = index >= 0 ? attachmentsList.get(position).getFileName().substring(index) : null;
            if (type != null) {
                holder.tvType.setText(type.toUpperCase());
            } else {
                holder.tvType.setText(attachmentsList.get( position).getFileType());
            }
        }else {
            holder.rlAttachment.setVisibility(View.GONE);
        }
        // This check runs after the image branch, which hid ivLeftImg for videos, so it has to
        // come last to show the thumbnail again; the inline player view stays hidden here and
        // playback happens in the preview dialog.
        if (attachmentsList.get(position).getFileType().equalsIgnoreCase("video")){
            Utility.getThumbnail(holder.ivLeftImg,attachmentsList.get(position).getFileUrl());
            holder.ivLeftImg.setVisibility(View.VISIBLE);
            holder.exoPlayerView.setVisibility(View.GONE);
        }else {
            holder.exoPlayerView.setVisibility(View.GONE);
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return attachmentsList.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView ivLeftImg;
        RelativeLayout rlAttachment;
        AppCompatTextView tvFileName, tvType;
        PlayerView exoPlayerView;

        ViewHolder(View itemView) {
            super(itemView);
            ivLeftImg = itemView.findViewById(R.id.ivLeftImg);
            rlAttachment = itemView.findViewById(R.id.rlAttachment);
            tvFileName = itemView.findViewById(R.id.tvFileName);
            tvType = itemView.findViewById(R.id.tvType);
            exoPlayerView = itemView.findViewById(R.id.exoPlayerView);

            // The listener is chosen once, when the holder is created, from chat_id as set by the
            // constructor.
            if (chat_id != 0) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, ActivityPostDetail.class);
                        intent.putExtra("chat_id", String.valueOf(chat_id));
                        intent.putExtra("conversation_id", conversation_id);
                        intent.putExtra("client_user_id",clientUserId);
                        mContext.startActivity(intent);
                    }
                });
            } else {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e("------------>", "" + attachmentsList.get( getAdapterPosition()).getFileUrl());
                        // The position is read at click time; only "image", "video", "file" and
                        // "doc" have a branch, so tapping a "gallery" item does nothing.
                        if (attachmentsList.get(getAdapterPosition()).getFileType().equalsIgnoreCase("image")) {
                            // time plus position is passed so checkForDownload can build a stable
                            // per-item file name.
                            openDialog(attachmentsList.get(getAdapterPosition()).getFileUrl(), attachmentsList.get(getAdapterPosition()).getFileName(), time + getAdapterPosition());
                        } else if (attachmentsList.get(getAdapterPosition()).getFileType().equalsIgnoreCase("video")) {
                            openVideoDialog(attachmentsList.get(getAdapterPosition()).getFileUrl(), attachmentsList.get(getAdapterPosition()).getFileName(), time + getAdapterPosition());
                        } else if (attachmentsList.get( getAdapterPosition()).getFileType().equalsIgnoreCase("file") || attachmentsList.get( getAdapterPosition()).getFileType().equalsIgnoreCase("doc")) {
                            checkForDownload(attachmentsList.get( getAdapterPosition()).getFileUrl(), attachmentsList.get(getAdapterPosition()).getFileName(), "file", time + getAdapterPosition());
                        }
                    }
                });
            }
        }

        /**
         * Full-screen image preview; its download button passes type "image", so checkForDownload
         * names the file IMG<time>.jpg whatever fileName was.
         */
        private void openDialog(String imgUrl, String fileName, String time) {
            Dialog dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.preview_image);
            AppCompatImageView btnIvClose = dialog.findViewById(R.id.btnIvClose);
            AppCompatImageView iv_preview_image = dialog.findViewById(R.id.iv_preview_image);
            AppCompatImageView ivDownload = dialog.findViewById(R.id.ivDownload);
            ivDownload.setVisibility(View.VISIBLE);
            ivDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkForDownload(imgUrl, fileName, "image", time);
                }
            });
            // With an empty or null URL the preview opens without an image but the download button
            // still works.
            if (imgUrl != null && !imgUrl.equalsIgnoreCase("")) {
                PicassoProvider.get().load(imgUrl).into(iv_preview_image);
            }
            btnIvClose.setOnClickListener(v -> dialog.dismiss());
            dialog.show();
        }

        /**
         * Full-screen video preview that creates a player only when the URL is non-empty and
         * releases it on dismiss.
         */
        private void openVideoDialog(String videoUrl, String fileName, String time) {
            Dialog dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.preview_video);
            AppCompatImageView btnIvClose = dialog.findViewById(R.id.btnIvClose);
            AppCompatImageView ivDelete = dialog.findViewById(R.id.ivDelete);
            AppCompatImageView ivDownload = dialog.findViewById(R.id.ivDownload);
            ivDelete.setVisibility(View.GONE);
            ivDownload.setVisibility(View.VISIBLE);
            PlayerView exoPlayerView = dialog.findViewById(R.id.exoPlayerView);
            if (videoUrl != null && !videoUrl.equalsIgnoreCase("")) {
                setPlayer(exoPlayerView, videoUrl, true);
            }
            btnIvClose.setOnClickListener(v -> dialog.dismiss());
            // Dismissing first fires the dismiss listener, so the player is released before the
            // download dialog appears.
            ivDownload.setOnClickListener(v -> {
                dialog.dismiss();
                checkForDownload(videoUrl, fileName, "video", time);
            });
            // Runs on every dismissal, whether from the close button, back press (the dialog is
            // cancelable) or download, so the player is released once the preview closes.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    releasePlayer(exoPlayerView);
                }
            });
            dialog.show();
        }

        /**
         * The cast holds because setPlayer installs an ExoPlayer; the player is null when the URL
         * was empty and setPlayer never ran.
         */
        private void releasePlayer(PlayerView exoPlayerView) {
            ExoPlayer player = (ExoPlayer) exoPlayerView.getPlayer();
            if (player != null) {
                player.release();
            }
        }

        /**
         * Progress dialog for one download; it cannot be cancelled, so the close button is the
         * user's way out once it becomes visible on failure.
         */
        public void openProgressDialog(String download_url, String fileName, String type, String time) {
            final Dialog dialog = new Dialog(mContext, R.style.DialogCustomTheme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.layout_upload_dialog);

            AppCompatTextView tvUpload = (AppCompatTextView) dialog.findViewById(R.id.tvUpload);
            tvUpload.setText("Downloading File...");

            AppCompatButton btnClose = dialog.findViewById(R.id.btnClose);
            LinearLayout llMain = dialog.findViewById(R.id.llMain);

            // The row is inflated against llMain for its layout params, then added by hand.
            View uploadView = LayoutInflater.from(mContext).inflate(R.layout.layout_text_view, llMain, false);
            AppCompatTextView tvFileName = uploadView.findViewById(R.id.tvFileName);
            AppCompatTextView tvValue = uploadView.findViewById(R.id.tvValue);

            llMain.addView(uploadView);
            tvFileName.setText(fileName);
            // The request is enqueued asynchronously, so hiding btnClose below still happens
            // before any callback can make it visible again.
            getCredentialsForDownload(download_url, fileName, type, tvValue, btnClose, tvUpload, dialog, time);

            btnClose.setOnClickListener(v -> {
                dialog.dismiss();
            });
            btnClose.setVisibility(View.GONE);
            dialog.show();
        }


        /**
         * Asks the backend to resolve download_url into S3 bucket, path and client settings, then
         * hands them to downloadFromS3; Retrofit on Android delivers these callbacks on the main
         * thread, so they may touch the views directly.
         */
        public void getCredentialsForDownload(String download_url, String fileName, String type, AppCompatTextView tvValue, AppCompatButton btnClose, AppCompatTextView tvUpload, Dialog dialog, String time) {
            new RetroClient().getApiService(mContext).getBucketAndPath(download_url).enqueue(new Callback<SignUpResponse>() {
                @Override
                public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                    if (response.body() != null && response.isSuccessful()) {
                        // Raw map read by downloadFromS3 with string keys bucket, path, key,
                        // secret, region, max_error_retry, connection_timeout and socket_timeout.
                        Map result = response.body().getResult();
                        // Missing or malformed values make downloadFromS3 throw before the
                        // transfer starts; that is caught here, the close button is revealed and a
                        // toast is shown.
                        try {
                            downloadFromS3(result, fileName, type, tvValue, btnClose, tvUpload, dialog, time, download_url);
                        } catch (Exception e) {
                            e.printStackTrace();
                            btnClose.setVisibility(View.VISIBLE);
                            Utility.showToast(mContext, "Something went wrong");
                        }
                    } else {
                        btnClose.setVisibility(View.VISIBLE);
                        Utility.showToast(mContext, "Something went wrong");
                    }
                }

                @Override
                public void onFailure(Call<SignUpResponse> call, Throwable t) {
                    // A network failure reveals the close button so the dialog can be dismissed,
                    // without a toast.
                    t.printStackTrace();
                    btnClose.setVisibility(View.VISIBLE);
                }
            });
        }

        /**
         * Builds an S3 client from the settings in result on every call and downloads the object
         * at path into the public Downloads folder under fileName.
         */
        public void downloadFromS3(Map result, String fileName, String type, AppCompatTextView tvValue, AppCompatButton btnClose, AppCompatTextView tvUpload, Dialog dialog, String time, String download_url) {
            AWSMobileClient.getInstance().initialize(mContext).execute();
            String bucketName = (String) result.get("bucket");
            String path = (String) result.get("path");
            // Order matters: plus signs become spaces first, then "%2B" becomes a literal plus, so
            // "a+b%2Bc" turns into "a b+c" and the restored plus is not turned into a space.
            path = path.replace("+", " ").replace("%2B", "+");
            String s3Key = (String) result.get("key");
            String s3Secret = (String) result.get("secret");
            String region = (String) result.get("region");

            // The limits arrive as strings; requireNonNull turns a missing key into a
            // NullPointerException and parseInt rejects non-numbers, both caught by the caller.
            int s3MaxErrorRetry = Integer.parseInt(Objects.requireNonNull((String) result.get("max_error_retry")));
            int s3ConnectionTimeout = Integer.parseInt(Objects.requireNonNull((String) result.get("connection_timeout")));
            int s3SocketTimeout = Integer.parseInt(Objects.requireNonNull((String) result.get("socket_timeout")));


            ClientConfiguration clientconfig = new ClientConfiguration();
            clientconfig.setMaxErrorRetry(s3MaxErrorRetry);
            clientconfig.setConnectionTimeout(s3ConnectionTimeout);
            clientconfig.setSocketTimeout(s3SocketTimeout);

            BasicAWSCredentials awsCreds = new BasicAWSCredentials(s3Key, s3Secret);
            AmazonS3Client s3 = new AmazonS3Client(awsCreds, clientconfig);
            // Regions.fromName throws IllegalArgumentException for an unknown region name, which
            // the caller also catches.
            s3.setRegion(Region.getRegion(Regions.fromName(region)));
            TransferUtilityOptions options = new TransferUtilityOptions();
            // One transfer thread, and the service check interval is set to 30000 ms.
            options.setTransferThreadPoolSize(1);
            options.setTransferServiceCheckTimeInterval(30000);
            // Create a TransferUtility instance with the configured options
            TransferUtility transferUtility = TransferUtility.builder()
                    .context(mContext)
                    .s3Client(s3)
                    .transferUtilityOptions(options)
                    .defaultBucket(bucketName)
                    .build();


            // A child path of "" resolves to the Downloads directory itself.
            File fp = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "");

            if (!fp.exists()) {
                //noinspection ResultOfMethodCallIgnored
                fp.mkdirs();
            }


            File file = new File(fp, fileName);
            if (file.exists()) {
                //noinspection ResultOfMethodCallIgnored
                file.exists();
            }
            Log.e("--->>>>", path);
            // The transfer writes to "<fileName>.part" so that an unfinished download never sits
            // under the final name, which checkForDownload would treat as complete and open;
            // deleting it first drops leftovers from an earlier try.
            File partFile = new File(fp, fileName + ".part");
            partFile.delete();
            // Initiate the Download
            TransferObserver downloadObserver =
                    transferUtility.download(
                            path,
                            partFile
                    );
            // Attach a listener to the observer to get state update and progress notifications
            downloadObserver.setTransferListener(new TransferListener() {
                @Override
                public void onStateChanged(int id, TransferState state) {
                    // Only COMPLETED is handled here; failures arrive through onError and leave
                    // the dialog open.
                    if (TransferState.COMPLETED == state) {
                        // The rename has to happen before openFile, which rebuilds the path from
                        // fileName alone.
                        partFile.renameTo(file);
                        btnClose.setVisibility(View.VISIBLE);
                        tvUpload.setText("Download Completed");
                        dialog.dismiss();
                        openFile(fileName);
                    }
                }

                @Override
                public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                    // Float division then truncation to a whole percent: 512 of 2048 bytes shows
                    // "25%".
                    tvValue.setText((int) ((((float) bytesCurrent / (float) bytesTotal)) * 100) + "%");
                }

                @Override
                public void onError(int id, Exception ex) {
                    // Reveals the close button so the non-cancelable dialog can be dismissed after
                    // the error is shown.
                    btnClose.setVisibility(View.VISIBLE);
                    Toast.makeText(mContext, ex.toString(), Toast.LENGTH_LONG).show();
                }
            });
        }

        /**
         * Opens a file from the public Downloads folder in another app through a FileProvider URI
         * whose authority is the app's package name; getUriForFile throws IllegalArgumentException
         * when no provider covers the path, and that and a missing viewer activity both end in the
         * toast below.
         */
        public void openFile(String fileName) {
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + File.separator + fileName);
            try {
                Uri myUri = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName(), file);
                Intent intent = new Intent(ACTION_VIEW);

                // Types are matched by substring in this order and the first match wins:
                // "notes.docx" hits ".doc" and gets application/msword, "song.mp3" gets
                // audio/x-wav, "pic.png" gets image/jpeg, and "a.pdf.zip" gets application/pdf
                // because ".pdf" is checked before ".zip".
                if (fileName.toString().contains(".doc") || fileName.toString().contains(".docx")) {
                    // Word document
                    intent.setDataAndType(myUri, "application/msword");
                } else if (fileName.toString().contains(".pdf")) {
                    // PDF file
                    intent.setDataAndType(myUri, "application/pdf");
                } else if (fileName.toString().contains(".ppt") || fileName.toString().contains(".pptx")) {
                    // Powerpoint file
                    intent.setDataAndType(myUri, "application/vnd.ms-powerpoint");
                } else if (fileName.toString().contains(".xls") || fileName.toString().contains(".xlsx")) {
                    // Excel file
                    intent.setDataAndType(myUri, "application/vnd.ms-excel");
                } else if (fileName.toString().contains(".zip")) {
                    // ZIP file
                    intent.setDataAndType(myUri, "application/zip");
                } else if (fileName.toString().contains(".rar")) {
                    // RAR file
                    intent.setDataAndType(myUri, "application/x-rar-compressed");
                } else if (fileName.toString().contains(".rtf")) {
                    // RTF file
                    intent.setDataAndType(myUri, "application/rtf");
                } else if (fileName.toString().contains(".wav") || fileName.toString().contains(".mp3")) {
                    // Audio file
                    intent.setDataAndType(myUri, "audio/x-wav");
                } else if (fileName.toString().contains(".gif")) {
                    // GIF file
                    intent.setDataAndType(myUri, "image/gif");
                } else if (fileName.toString().contains(".jpg") || fileName.toString().contains(".jpeg") || fileName.toString().contains(".png")) {
                    // Image file
                    intent.setDataAndType(myUri, "image/jpeg");
                } else if (fileName.toString().contains(".txt")) {
                    // Text file
                    intent.setDataAndType(myUri, "text/plain");
                } else if (fileName.toString().contains(".3gp") || fileName.toString().contains(".mpg") || fileName.toString().contains(".mpeg") || fileName.toString().contains(".mpe") || fileName.toString().contains(".mp4") || fileName.toString().contains(".avi")) {
                    // Video files
                    intent.setDataAndType(myUri, "video/*");
                } else {
                    // Any other file type
                    intent.setDataAndType(myUri, "*/*");
                }
                // The receiving app can read the content URI only with this grant.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                mContext.startActivity(intent);
            } catch (Exception e) {
                Utility.showToast(mContext, "No application found which can open the file");
            }

        }

        /**
         * Maps an attachment to a local name and either opens an existing copy or starts a
         * download. Image becomes "IMG"+time+".jpg" and video "VID"+time+".mp4"; file, doc and
         * audio keep the last path segment with spaces removed behind "FILE" or "AUD", so time
         * "t52" and "docs/My Notes.pdf" give "FILEt52MyNotes.pdf"; any other type keeps fileName
         * as given.
         */
        public void checkForDownload(String download_url, String fileName, String type, String time) {
            if (type.equalsIgnoreCase("image")) {
                fileName = "IMG" + time + ".jpg";
            } else if (type.equalsIgnoreCase("video")) {
                fileName = "VID" + time + ".mp4";
            } else if (type.equalsIgnoreCase("file") || type.equalsIgnoreCase("doc")) {
                fileName = "FILE" + time + new File(fileName).getName().replace(" ", "");
            } else if (type.equalsIgnoreCase("audio")) {
                fileName = "AUD" + time + new File(fileName).getName().replace(" ", "");
            }

            File directory = new File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "");
            if (!directory.exists()) {
                //noinspection ResultOfMethodCallIgnored
                directory.mkdirs();
            }

            File file = new File(directory, fileName);
            // A file that already exists is opened without downloading, but below API 33 it first
            // needs READ_EXTERNAL_STORAGE; if that is not granted, a permission request goes to
            // the host activity and the file is not opened, so the user has to tap again after
            // granting.
            if (file.exists()) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                        && ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    if (types.equalsIgnoreCase("post_detail")) {
                        // mContext must really be an ActivityPostDetail or ActivityGroupChat,
                        // matching types, or this cast throws ClassCastException.
                        ActivityCompat.requestPermissions((ActivityPostDetail) mContext,
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                123);
                    } else {
                        ActivityCompat.requestPermissions((ActivityGroupChat) mContext,
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                123);
                    }

                } else {
                    openFile(fileName);
                }
            } else {
                // No local copy yet, so fetch it; the progress dialog carries the mapped fileName
                // through to downloadFromS3 and openFile.
                openProgressDialog(download_url, fileName, type, time);
            }
        }
    }
    /**
     * Creates a new ExoPlayer with CustomLoadControl for one preview and wires the custom
     * controller buttons; the ids looked up here must exist in the PlayerView's controller layout,
     * or setting their listeners throws NullPointerException. The caller owns the player and
     * releases it through releasePlayer.
     */
    private void setPlayer(PlayerView exoPlayerView, String path, boolean playWhenReady) {

        DefaultTrackSelector trackSelector = new DefaultTrackSelector(mContext);
        long playBackPosition = 0;
        ExoPlayer exoPlayer = new ExoPlayer.Builder(mContext)
                .setTrackSelector(trackSelector)
                .setLoadControl(new CustomLoadControl())
                .build();
        exoPlayerView.setPlayer(exoPlayer);
        // Dialog labels; the chosen index selects the speed set below.
        String[] speed = { "0.25x", "0.5x", "1x", "1.5x", "2x"};
        ImageView fwdButton = exoPlayerView.findViewById(R.id.fwd);
        ImageView rewButton = exoPlayerView.findViewById(R.id.rew);

        ImageView qualities = exoPlayerView.findViewById(R.id.exo_track_selection_view);
        ImageView exoSpeedButton = exoPlayerView.findViewById(R.id.exo_playback_speed);

        TextView speedTxt = exoPlayerView.findViewById(R.id.speed);

        ImageView exoFullScreen = exoPlayerView.findViewById(R.id.fullscreen);
        exoSpeedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("Set Speed");
                builder.setItems(speed, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // The index matches the speed array: i = 3 sets 1.5f and shows "1.5X",
                        // while i = 2 restores 1f and hides the label because normal speed needs
                        // no badge.
                        if (i == 0) {
                            speedTxt.setVisibility(View.VISIBLE);
                            speedTxt.setText("0.25X");
                            PlaybackParameters param = new PlaybackParameters(.25f);
                            exoPlayer.setPlaybackParameters(param);
                        }
                        if (i == 1) {
                            speedTxt.setVisibility(View.VISIBLE);
                            speedTxt.setText("0.5X");
                            PlaybackParameters param = new PlaybackParameters(.5f);
                            exoPlayer.setPlaybackParameters(param);
                        }
                        if (i == 2) {
                            speedTxt.setVisibility(View.GONE);
                            PlaybackParameters param = new PlaybackParameters(1f);
                            exoPlayer.setPlaybackParameters(param);
                        }
                        if (i == 3) {
                            speedTxt.setVisibility(View.VISIBLE);
                            speedTxt.setText("1.5X");
                            PlaybackParameters param = new PlaybackParameters(1.5f);
                            exoPlayer.setPlaybackParameters(param);
                        }
                        if (i == 4) {
                            speedTxt.setVisibility(View.VISIBLE);
                            speedTxt.setText("2X");
                            PlaybackParameters param = new PlaybackParameters(2f);
                            exoPlayer.setPlaybackParameters(param);
                        }
                    }
                });
                builder.show();
            }
        });
        fwdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long playBackPosition = exoPlayer.getCurrentPosition();
                // Skips 10 seconds ahead: a position of 42000 ms becomes 52000 ms.
                playBackPosition = playBackPosition + (1000 * 10);
                exoPlayer.seekTo(playBackPosition);
            }
        });
        rewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long playBackPosition = exoPlayer.getCurrentPosition();
                // Skips 10 seconds back and stops at the start: 4000 ms would become -6000 ms, so
                // it is clamped to 0.
                playBackPosition = playBackPosition - (1000 * 10);
                if(playBackPosition<0)
                    playBackPosition = 0;
                exoPlayer.seekTo(playBackPosition);
            }
        });


        // Full screen and track selection are not offered in this preview.
        exoFullScreen.setVisibility(View.GONE);
        qualities.setVisibility(View.GONE);


        ExoPlayer finalExoPlayer = exoPlayer;
        // These handlers take over the controller's play and pause buttons, so they call the
        // player directly.
        exoPlayerView.findViewById(R.id.exo_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalExoPlayer.play();
            }
        });

        ExoPlayer finalExoPlayer1 = exoPlayer;
        exoPlayerView.findViewById(R.id.exo_pause).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalExoPlayer1.pause();
            }
        });

        // The media is loaded after the controls are wired; seekTo(0, playBackPosition) starts the
        // first item at 0 ms because playBackPosition is still zero here.
        MediaItem mediaItem = MediaItem.fromUri(path);
        exoPlayer.setMediaItem(mediaItem);
        exoPlayer.prepare();
        exoPlayer.setPlayWhenReady(playWhenReady);
        exoPlayer.seekTo(0, playBackPosition);
    }
}
