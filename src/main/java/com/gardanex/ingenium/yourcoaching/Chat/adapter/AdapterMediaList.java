/*
 * Shows a list of chat media items: images and galleries are loaded with Picasso, and every other
 * type gets a thumbnail with a video overlay. Tapping an item opens a fullscreen image preview or
 * an ExoPlayer video dialog, and both previews offer a download. checkForDownload works out a
 * local name in the public Downloads folder and opens that file if it already exists. Otherwise a
 * progress dialog asks the backend for the bucket, path, keys and client settings, and
 * downloadFromS3 fetches the object with TransferUtility into a ".part" file, renames it when done
 * and opens it through FileProvider. The Context must be an Activity for the permission request,
 * and an ActivityAllFilesList for the quality picker.
 */
package com.gardanex.ingenium.yourcoaching.Chat.adapter;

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
import com.gardanex.ingenium.yourcoaching.Chat.activity.ActivityAllFilesList;
import com.gardanex.ingenium.yourcoaching.Helper.CustomLoadControl;
import com.gardanex.ingenium.yourcoaching.Helper.TrackSelectionDialog;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.response.mediaresponse.Datum;
import com.gardanex.ingenium.yourcoaching.R;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.provider.PicassoProvider;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * RecyclerView adapter over a list of Datum items; the same Context is used for inflation,
 * dialogs, players and starting activities.
 */
public class AdapterMediaList extends RecyclerView.Adapter<AdapterMediaList.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Stored by reference, so getItemCount and every bind read whatever the caller's list holds at
     * that moment.
     */
    private List<Datum> list;

    public AdapterMediaList(Context mContext, List<Datum> list) {
        this.mContext = mContext;
        this.list = list;
        // The inflater is created once from the context and reused for every row.
        this.mInflater = LayoutInflater.from(mContext);
    }

    @NonNull
    @Override
    public AdapterMediaList.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        View view = mInflater.inflate(R.layout.item_chat_media, parent, false);
        return new AdapterMediaList.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterMediaList.ViewHolder holder, int position) {
        // Items with a null type skip all visibility and image setup, so a recycled holder keeps
        // the previous row's picture and overlay; the click listeners below are still replaced.
        if (list.get(position).getType() != null) {
            // "image" and "gallery" (any case) are shown as pictures; every other non-null type
            // goes to the thumbnail branch with the video overlay.
            if (list.get(position).getType().equalsIgnoreCase("image") || list.get(position).getType().equalsIgnoreCase("gallery")) {
                holder.ivLeftImg.setVisibility(View.VISIBLE);
                holder.exoPlayerView.setVisibility(View.GONE);
                holder.rlVideo.setVisibility(View.GONE);

                // Picasso failures are only printed so that one bad item cannot abort binding.
                try {
                    // A null or empty url leaves the image view untouched, so no placeholder is
                    // set either.
                    if (list.get(position).getUrl() != null && !list.get(position).getUrl().equalsIgnoreCase("")) {
                        // Memory and network caching are both disabled, so each bind fetches the
                        // image again; the placeholder shows while loading and on error.
                        PicassoProvider.get().load(list.get(position).getUrl())
                                .placeholder(R.drawable.image_place_holder)
                                .memoryPolicy(MemoryPolicy.NO_CACHE)
                                .networkPolicy(NetworkPolicy.NO_CACHE)
                                .error(R.drawable.image_place_holder)
                                .into(holder.ivLeftImg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // For non-image types the thumbnail is derived from the same url; the row's own
                // player view stays hidden and only the overlay marks it as a video.
                Utility.getThumbnail(holder.ivLeftImg, list.get(position).getUrl());
                holder.ivLeftImg.setVisibility(View.VISIBLE);
                holder.exoPlayerView.setVisibility(View.GONE);
                holder.rlVideo.setVisibility(View.VISIBLE);

            }
        }

        // Registered for every row, including image rows where rlVideo is GONE and cannot be
        // tapped; the url, name and date are read from the list at click time using the bind-time
        // position.
        holder.rlVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openVideoDialog(list.get(position).getUrl(), list.get(position).getName(), list.get(position).getDate());

            }
        });

        // Tapping the picture opens the image preview for whatever url the row holds, whatever its
        // type.
        holder.ivLeftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDialog(list.get(position).getUrl(), list.get(position).getName(), list.get(position).getDate());

            }
        });
    }

    @Override
    public int getItemCount() {
        // Read live on each call, so it must match the data the adapter was last notified about.
        return list.size();
    }

    /**
     * Caches the row's three views; the embedded PlayerView is only ever hidden by this adapter.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView ivLeftImg;
        RelativeLayout rlVideo;
        PlayerView exoPlayerView;

        ViewHolder(View itemView) {
            super(itemView);
            ivLeftImg = itemView.findViewById(R.id.ivLeftImg);
            exoPlayerView = itemView.findViewById(R.id.exoPlayerView);
            rlVideo = itemView.findViewById(R.id.rlVideo);
        }
    }

    /**
     * Builds the local file name from type and time. For example, "video" with time "1700" gives
     * "VID1700.mp4", and "file" with name "My Doc.pdf" gives "FILE1700MyDoc.pdf". Image and video
     * names drop the original name, and a null or unknown type keeps file_name unchanged. The
     * result decides between reopening and downloading.
     */
    public void checkForDownload(String url, String file_name, String type, String time) {
        if (type != null) {
            if (type.equalsIgnoreCase("image")) {

                file_name = "IMG" + time + ".jpg";
            } else if (type.equalsIgnoreCase("video")) {

                file_name = "VID" + time + ".mp4";
            } else if (type.equalsIgnoreCase("file") || type.equalsIgnoreCase("doc")) {

                file_name = "FILE" + time + file_name.replace(" ", "");
            } else if (type.equalsIgnoreCase("audio")) {

                file_name = "AUD" + time + file_name.replace(" ", "");
            }
        }
        // An empty child path yields the Downloads directory itself; mkdirs creates it when absent
        // and its result is not checked.
        File folder = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS), "");

        if (!folder.exists()) {
            folder.mkdirs();
        }

        File file_before_download = new File(folder, file_name);
        // An existing file is opened instead of being downloaded again. Below API 33 without
        // READ_EXTERNAL_STORAGE, it only requests the permission (request code 123) and returns,
        // so the user has to tap download again after granting it. The cast requires mContext to
        // be an Activity.
        if (file_before_download.exists()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((android.app.Activity)mContext, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
            } else {
                openFile(file_name);
            }

        } else
            openProgressDialog(url, file_name, type, time);

    }

    /**
     * Opens a fullscreen translucent image preview. Its download passes type "image", so the saved
     * name is always "IMG" + time + ".jpg" whatever the original name was.
     */
    private void openDialog(String imgUrl, String file_name, String time) {
        final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.preview_image);
        AppCompatImageView btnIvClose = dialog.findViewById(R.id.btnIvClose);
        AppCompatImageView ivPreviewImage = dialog.findViewById(R.id.iv_preview_image);
        AppCompatImageView ivDownload = dialog.findViewById(R.id.ivDownload);
        ivDownload.setVisibility(View.VISIBLE);

        ivDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkForDownload(imgUrl, file_name, "image", time);
            }
        });
        // Unlike the list rows, the preview uses Picasso's default caching policy.
        if (imgUrl != null && !imgUrl.equalsIgnoreCase("")) {
            PicassoProvider.get().load(imgUrl).into(ivPreviewImage);
        }

        btnIvClose.setOnClickListener(view -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Opens a fullscreen video preview whose player is built by setPlayer and released by the
     * dismiss listener. This covers every way out: the close button, back (the dialog is
     * cancelable) and download.
     */
    private void openVideoDialog(String videoUrl, String file_name, String time) {
        final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.preview_video);

        AppCompatImageView btnIvClose = dialog.findViewById(R.id.btnIvClose);
        AppCompatImageView ivDelete = dialog.findViewById(R.id.ivDelete);
        AppCompatImageView ivDownload = dialog.findViewById(R.id.ivDownload);
        // Deleting is not offered here; only download is shown.
        ivDelete.setVisibility(View.GONE);
        ivDownload.setVisibility(View.VISIBLE);

        PlayerView exoPlayerView = dialog.findViewById(R.id.exoPlayerView);

        // With a null or empty url no player is attached, so releasePlayer later finds none and
        // does nothing.
        if (videoUrl != null && !videoUrl.equalsIgnoreCase("")) {
            setPlayer(exoPlayerView, videoUrl, true);
        }

        btnIvClose.setOnClickListener(view -> {
            dialog.dismiss();
        });

        // The dialog is dismissed first, so the player is released before any progress dialog
        // appears; type "video" yields "VID" + time + ".mp4".
        ivDownload.setOnClickListener(view -> {
            dialog.dismiss();
            checkForDownload(videoUrl, file_name, "video", time);


        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                releasePlayer(exoPlayerView);
            }
        });
        dialog.show();
    }

    /**
     * The cast holds because setPlayer only attaches ExoPlayer instances; the view keeps its
     * reference to the released player.
     */
    private void releasePlayer(PlayerView exoPlayerView) {
        ExoPlayer player = (ExoPlayer) exoPlayerView.getPlayer();
        if (player != null) {
            player.release();
        }
    }

    /**
     * Builds a new ExoPlayer for each preview, using a DefaultTrackSelector and CustomLoadControl.
     * It wires the custom speed, seek, play, pause and quality controls found inside the
     * PlayerView's controller layout, then loads the url. One-element arrays hold mutable state
     * because the anonymous listeners can only capture effectively final locals.
     */
    private void setPlayer(PlayerView exoPlayerView, String videoUrl, boolean playWhenReady) {

        DefaultTrackSelector trackSelector = new DefaultTrackSelector(/* context= */ mContext);
        // Blocks a second quality dialog while one is open; the dialog's dismiss listener sets it
        // back to false.
        final boolean[] isShowingTrackSelectionDialog = {false};
        final ExoPlayer exoPlayer = new ExoPlayer.Builder(mContext)
                .setTrackSelector(trackSelector)
                .setLoadControl(new CustomLoadControl())
                .build();
        exoPlayerView.setPlayer(exoPlayer);

        // Labels are index-aligned with the which values handled in the speed dialog below.
        String[] speed = {"0.25x", "0.5x", "1x", "1.5x", "2x"};
        // Shared by the seek buttons and the initial seek; it starts at 0, so playback begins at
        // the start.
        long[] playbackPosition = {0};

        ImageView forward = exoPlayerView.findViewById(R.id.fwd);
        ImageView backward = exoPlayerView.findViewById(R.id.rew);
        ImageView quality = exoPlayerView.findViewById(R.id.exo_track_selection_view);
        ImageView playbackSpeed = exoPlayerView.findViewById(R.id.exo_playback_speed);
        TextView tvSpeed = exoPlayerView.findViewById(R.id.speed);
        ImageView fullscreen = exoPlayerView.findViewById(R.id.fullscreen);


        playbackSpeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
                dialog.setTitle("Set Speed");

                // which is the tapped index into speed, and each branch sets the matching rate;
                // index 2 (1x) hides the badge because normal speed needs no label.
                dialog.setItems(speed, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            tvSpeed.setVisibility(View.VISIBLE);
                            tvSpeed.setText("0.25X");
                            PlaybackParameters param = new PlaybackParameters(0.25f);
                            exoPlayer.setPlaybackParameters(param);

                        }
                        if (which == 1) {
                            tvSpeed.setVisibility(View.VISIBLE);
                            tvSpeed.setText("0.5X");
                            PlaybackParameters param = new PlaybackParameters(0.5f);
                            exoPlayer.setPlaybackParameters(param);

                        }
                        if (which == 2) {
                            tvSpeed.setVisibility(View.GONE);
                            PlaybackParameters param = new PlaybackParameters(1f);
                            exoPlayer.setPlaybackParameters(param);

                        }
                        if (which == 3) {
                            tvSpeed.setVisibility(View.VISIBLE);
                            tvSpeed.setText("1.5X");
                            PlaybackParameters param = new PlaybackParameters(1.5f);
                            exoPlayer.setPlaybackParameters(param);

                        }
                        if (which == 4) {
                            tvSpeed.setVisibility(View.VISIBLE);
                            tvSpeed.setText("2X");
                            PlaybackParameters param = new PlaybackParameters(2f);
                            exoPlayer.setPlaybackParameters(param);

                        }

                    }
                });
                dialog.show();

            }
        });

        forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Jumps ahead 10000 ms, so from 5000 ms it seeks to 15000 ms; no upper bound is
                // applied here.
                playbackPosition[0] = exoPlayer.getCurrentPosition() + 10000;
                exoPlayer.seekTo(playbackPosition[0]);
            }
        });

        backward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps back 10000 ms and clamps at 0, so from 4000 ms the result of -6000 becomes
                // 0.
                playbackPosition[0] = exoPlayer.getCurrentPosition() - 10000;
                if (playbackPosition[0] < 0)
                    playbackPosition[0] = 0;
                exoPlayer.seekTo(playbackPosition[0]);
            }
        });


        // Fullscreen is not offered inside this preview dialog.
        fullscreen.setVisibility(View.GONE);

        // Play and pause are bound directly to this player instance.
        exoPlayerView.findViewById(R.id.exo_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exoPlayer.play();
            }
        });
        exoPlayerView.findViewById(R.id.exo_pause).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exoPlayer.pause();
            }
        });


        quality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // willHaveContent checks that the selector has tracks to choose from. The fragment
                // manager comes from casting the context, so the host must be an
                // ActivityAllFilesList.
                if (!isShowingTrackSelectionDialog[0] && TrackSelectionDialog.willHaveContent(trackSelector)) {
                    isShowingTrackSelectionDialog[0] = true;
                    TrackSelectionDialog trackSelectionDialog =
                            TrackSelectionDialog.createForTrackSelector(
                                    trackSelector, /* onDismissListener= */ dismissedDialog -> isShowingTrackSelectionDialog[0] = false);
                    trackSelectionDialog.show(((ActivityAllFilesList) mContext).getSupportFragmentManager(), /* tag= */ null);
                }
            }
        });

        // Steps run in order: set the item, prepare, apply playWhenReady, then seek window 0 to
        // the shared position, which is still 0 at this point.
        MediaItem mediaItem = MediaItem.fromUri(videoUrl);
        exoPlayer.setMediaItem(mediaItem);
        exoPlayer.prepare();
        exoPlayer.setPlayWhenReady(playWhenReady);
        exoPlayer.seekTo(0, playbackPosition[0]);
    }


    /**
     * Shows a non-cancelable progress dialog built from the upload layout, with a name and
     * percentage row inflated into llMain. It starts the backend request before showing. The close
     * button stays hidden until a failure or completion path makes it visible.
     */
    public void openProgressDialog(String url, String file_name, String type, String time) {
        final Dialog dialog = new Dialog(mContext, R.style.DialogCustomTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.layout_upload_dialog);
        AppCompatTextView tvUpload = dialog.findViewById(R.id.tvUpload);
        tvUpload.setText("Downloading File...");
        AppCompatButton btnClose = dialog.findViewById(R.id.btnClose);
        LinearLayout llMainMedia = dialog.findViewById(R.id.llMain);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View V = inflater.inflate(R.layout.layout_text_view, llMainMedia, false);
        AppCompatTextView tvFileName = V.findViewById(R.id.tvFileName);
        AppCompatTextView tvValue = V.findViewById(R.id.tvValue);
        llMainMedia.addView(V);
        tvFileName.setText(file_name);
        // The request is enqueued before show, and its callbacks arrive later, so the dialog and
        // views already exist when they run.
        getCredentialsForDownload(url, file_name, type, tvValue, btnClose, tvUpload, dialog, time);
        btnClose.setOnClickListener(view -> {
            dialog.dismiss();
        });

        btnClose.setVisibility(View.GONE);
        dialog.show();

    }

    /**
     * Asks the backend where the file lives in storage and passes the returned map to
     * downloadFromS3. Any exception thrown while setting up the download shows the close button
     * and a toast. An unsuccessful response does the same, while a network failure only shows the
     * close button.
     */
    public void getCredentialsForDownload(String file_url, String file_name, String type,
                                          AppCompatTextView tvValue, AppCompatButton btnClose, AppCompatTextView tvUpload,
                                          Dialog dialog, String time) {
        new RetroClient().getApiService(mContext).getBucketAndPath(file_url).enqueue(new Callback<SignUpResponse>() {
            @Override
            public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                if (response.body() != null && response.isSuccessful()) {
                    // Raw Map from the response; downloadFromS3 casts each value it reads to
                    // String.
                    Map map = response.body().getResult();


                    try {
                        downloadFromS3(map, file_name, type, tvValue, btnClose, tvUpload, dialog, time, file_url);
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
                t.printStackTrace();
                btnClose.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Builds an S3 client from the server-supplied keys, region and client settings. It then
     * downloads the object at the decoded path into Downloads, drives the progress dialog from
     * transfer callbacks and opens the file on completion.
     */
    public void downloadFromS3(Map res, String file_name, String type, AppCompatTextView tvValue,
                               AppCompatButton btnClose, AppCompatTextView tvUpload, Dialog dialog, String time, String file_url) {
        AWSMobileClient.getInstance().initialize(mContext).execute();
        String bucket = (String) res.get("bucket");
        String file_path = (String) res.get("path");
        // Decodes the path in two steps, "+" to space and then "%2B" to "+". For example,
        // "a+b%2Bc.pdf" becomes "a b+c.pdf"; swapping the order would turn the decoded plus into a
        // space.
        String file_path2 = file_path.replace("+", " ");
        String replacesPath = file_path2.replace("%2B", "+");
        String access_key = (String) res.get("key");
        String secret_access = (String) res.get("secret");
        String region = (String) res.get("region");
        // These three settings must be present and be decimal strings. requireNonNull or parseInt
        // throws otherwise, and the caller's catch reports it.
        int max_error_retry = Integer.parseInt((String) Objects.requireNonNull(res.get("max_error_retry")));
        int connection_timeout = Integer.parseInt((String) Objects.requireNonNull(res.get("connection_timeout")));
        int socket_timeout = Integer.parseInt((String) Objects.requireNonNull(res.get("socket_timeout")));
        ClientConfiguration clientConfig = new ClientConfiguration();

        clientConfig.setMaxErrorRetry(max_error_retry);
        clientConfig.setConnectionTimeout(connection_timeout);
        clientConfig.setSocketTimeout(socket_timeout);
        BasicAWSCredentials credentials = new BasicAWSCredentials(access_key, secret_access);
        AmazonS3Client s3Client = new AmazonS3Client(credentials, clientConfig);
        // Regions.fromName throws for an unrecognised region name, which also lands in the
        // caller's catch.
        s3Client.setRegion(Region.getRegion(Regions.fromName(region)));
        TransferUtilityOptions transferUtilityOptions = new TransferUtilityOptions();
        // Transfers run on a single thread, and the service check interval is 30000 ms.
        transferUtilityOptions.setTransferThreadPoolSize(1);
        transferUtilityOptions.setTransferServiceCheckTimeInterval(30000);

        final TransferUtility transferUtility = TransferUtility.builder()
                .context(mContext)
                .s3Client(s3Client)
                .transferUtilityOptions(transferUtilityOptions)
                .defaultBucket(bucket)
                .build();

        File folder = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS), "");

        if (!folder.exists()) {
            folder.mkdirs();
        }

        File file_before_download = new File(folder, file_name);
        file_before_download.exists();
        Log.e("--->>>>", replacesPath);
        // Data is written to name + ".part" after deleting any stale part. The final name
        // therefore only appears after COMPLETED, so checkForDownload's exists test never mistakes
        // a partial file for a finished one.
        File partFile = new File(folder, file_name + ".part");
        partFile.delete();
        TransferObserver observer = transferUtility.download(replacesPath, partFile);
        observer.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                if (TransferState.COMPLETED == state) {
                    // The part file is renamed to the final name (the boolean result is ignored),
                    // then the dialog is dismissed and the file opened.
                    partFile.renameTo(file_before_download);
                    btnClose.setVisibility(View.VISIBLE);
                    tvUpload.setText("Download Completed");
                    dialog.dismiss();
                    openFile(file_name);

                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {


                // Float division avoids integer truncation: 512 of 2048 bytes gives 0.25 * 100,
                // shown as "25%".
                int percentage = (int) (bytesCurrent / (float) bytesTotal * 100);

                tvValue.setText(percentage + "%");
            }

            @Override
            public void onError(int id, Exception ex) {
                // On error the close button appears and the exception text is toasted; the dialog
                // stays open and the .part file is left in place.
                btnClose.setVisibility(View.VISIBLE);
                Toast.makeText(mContext, ex.toString(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Rebuilds the path in Downloads and gets a content Uri from FileProvider, with the package
     * name as the authority. It picks a MIME type by matching substrings of the name and lets the
     * system choose a viewer.
     */
    public void openFile(String file_name) {
        File file = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS).getPath() + File.separator + file_name);

        try {
            Uri docUri = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName(), file);
            Intent intent = new Intent(Intent.ACTION_VIEW);

            if (file_name.toString().contains(".doc") || file_name.toString().contains(".docx")) {
                // Word document
                intent.setDataAndType(docUri, "application/msword");
            } else if (file_name.toString().contains(".pdf")) {
                // PDF file
                intent.setDataAndType(docUri, "application/pdf");
            } else if (file_name.toString().contains(".ppt") || file_name.toString().contains(".pptx")) {
                // Powerpoint file
                intent.setDataAndType(docUri, "application/vnd.ms-powerpoint");
            } else if (file_name.toString().contains(".xls") || file_name.toString().contains(".xlsx")) {
                // Excel file
                intent.setDataAndType(docUri, "application/vnd.ms-excel");
            } else if (file_name.toString().contains(".zip")) {
                // ZIP file
                intent.setDataAndType(docUri, "application/zip");
            } else if (file_name.toString().contains(".rar")) {
                // RAR file
                intent.setDataAndType(docUri, "application/x-rar-compressed");
            } else if (file_name.toString().contains(".rtf")) {
                // RTF file
                intent.setDataAndType(docUri, "application/rtf");
            } else if (file_name.toString().contains(".wav") || file_name.toString().contains(".mp3")) {
                // WAV or MP3 audio file
                intent.setDataAndType(docUri, "audio/x-wav");
            } else if (file_name.toString().contains(".gif")) {
                // GIF file
                intent.setDataAndType(docUri, "image/gif");
            } else if (file_name.toString().contains(".jpg") || file_name.toString().contains(".jpeg") || file_name.toString().contains(".png")) {
                // JPG or PNG image
                intent.setDataAndType(docUri, "image/jpeg");
            } else if (file_name.toString().contains(".txt")) {
                // Text file
                intent.setDataAndType(docUri, "text/plain");
            } else if (file_name.toString().contains(".3gp") || file_name.toString().contains(".mpg") ||
                    file_name.toString().contains(".mpeg") || file_name.toString().contains(".mpe") || file_name.toString().contains(".mp4") || file_name.toString().contains(".avi")) {
                // Video files
                intent.setDataAndType(docUri, "video/*");
            } else {
                // The wildcard type lets any installed app offer to open the file.
                intent.setDataAndType(docUri, "*/*");
            }
            // The read grant lets the receiving app open the content Uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            mContext.startActivity(intent);
        } catch (Exception e) {
            // Any exception, including a missing handler activity or a FileProvider path error,
            // ends in this same toast.
            Utility.showToast(mContext, "No application found which can open the file");
        }

    }

}
