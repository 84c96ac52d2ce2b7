/*
 * Shows a date-grouped list of chat attachments and lets the user preview, download and open them.
 * Each row binds one Result: for "files" or "audios" it inflates one clickable line per item into
 * a LinearLayout, and for any other type it hands the items to a three-column AdapterMediaList
 * grid. A tap reaches checkForDownload, which builds a local name in the public Downloads folder
 * and either opens an existing file or runs openProgressDialog, getCredentialsForDownload and
 * downloadFromS3 in that order. The download goes to a ".part" file that is renamed and opened on
 * completion. Image and video previews open full-screen dialogs, and the video one drives an
 * ExoPlayer built by setPlayer and released when the dialog closes.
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.gardanex.ingenium.yourcoaching.Model.response.mediaresponse.Result;
import com.gardanex.ingenium.yourcoaching.R;
import com.squareup.picasso.provider.PicassoProvider;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdapterFiles extends RecyclerView.Adapter<AdapterFiles.ViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * One entry per row; each Result carries a date header plus its own list of attachment items,
     * and the row count is this list's size.
     */
    private List<Result> list;
    /**
     * Picks the row layout mode: "files" and "audios" (case-insensitive) build text rows, and any
     * other value builds a media grid. It also chooses the file or audio icon in addFileLayout.
     */
    private String type;

    // data is passed into the constructor
    public AdapterFiles(Context context, List<Result> list, String type) {
        // The context is also cast to ActivityAllFilesList in the permission request and the
        // track-selection dialog, so those paths need that activity as the context.
        this.mContext = context;
        this.list = list;
        this.type = type;
        this.mInflater = LayoutInflater.from(context);
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_file_content, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to views in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.tvDate.setText(list.get(position).getDate());

        // A recycled holder still holds the rows added for its previous position. Clearing llMain
        // first keeps rows from piling up across binds.
        if(type.equalsIgnoreCase("files") || type.equalsIgnoreCase("audios")) {
            holder.llMain.removeAllViews();
            // Adds one row per attachment of this group. An empty data list leaves llMain empty,
            // with only the date shown.
            for(int i=0;i<list.get(position).getData().size();i++)
                addFileLayout(holder.llMain, mContext, list.get(position).getData().get(i).getName(), list.get(position).getData().get(i).getType(), list.get(position).getData().get(i).getUrl(), list.get(position).getData().get(i).getDate());
        }else {

            // Scrolling is switched off in both directions so the nested grid lays out all of its
            // cells inside the outer list instead of scrolling on its own.
            holder.rvMedia.setLayoutManager(new GridLayoutManager(mContext, 3) {
                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }

                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });

            // A new layout manager and adapter are created on every bind, so a recycled holder
            // never shows the previous group's media.
            AdapterMediaList adapter = new AdapterMediaList(mContext, list.get(position).getData());
            holder.rvMedia.setAdapter(adapter);
        }
    }

    /**
     * Builds a single media tile: image types show the thumbnail view, and every other non-null
     * type shows the player area. A null type leaves the inflated default visibility.
     */
    private void addMediaLayout(LinearLayout llMain, Context mContext, String media_name, String mediaType, String media_url, String date) {

        // The container is cleared first, so each call leaves exactly one tile in llMain.
        llMain.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View addView = inflater.inflate(R.layout.item_chat_media, null);

        AppCompatImageView ivLeftImg = (AppCompatImageView) addView.findViewById(R.id.ivLeftImg);
        PlayerView exoPlayerView = (PlayerView) addView.findViewById(R.id.exoPlayerView);
        RelativeLayout rlVideo = (RelativeLayout) addView.findViewById(R.id.rlVideo);

        if (mediaType != null) {
            if (mediaType.equalsIgnoreCase("image") ||
                    mediaType.equalsIgnoreCase("gallery")) {
                ivLeftImg.setVisibility(View.VISIBLE);
                exoPlayerView.setVisibility(View.GONE);
                rlVideo.setVisibility(View.GONE);
            } else {
                ivLeftImg.setVisibility(View.GONE);
                exoPlayerView.setVisibility(View.VISIBLE);
                rlVideo.setVisibility(View.VISIBLE);
            }
        }
        // Both listeners are set whatever the type, but only the visible view can receive the tap.
        // Videos reach openVideoDialog and images reach openDialog.
        rlVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openVideoDialog(media_url, media_name, date);
            }
        });
        ivLeftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDialog(media_url, media_name, date);
            }
        });

        llMain.addView(addView);
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return list.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView tvDate;
        LinearLayout llMain;
        RecyclerView rvMedia;

        ViewHolder(View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.tvDate);
            llMain = itemView.findViewById(R.id.llMain);
            rvMedia = itemView.findViewById(R.id.rvMedia);
        }
    }

    /**
     * The icon depends on the adapter-wide field this.type, while the click passes the per-item
     * type parameter, which shadows that field, to checkForDownload for naming.
     */
    private void addFileLayout(LinearLayout llMain, Context mContext, String fileName, String type, String url, String date) {

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so layout params from the row XML root are not applied until
        // addView attaches it.
        View addView = inflater.inflate(R.layout.item_chat_file, null);

        AppCompatTextView tvFileName = addView.findViewById(R.id.tvFileName);

        if(this.type.equalsIgnoreCase("files"))
            tvFileName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_file_attachment, 0, 0, 0);
        else
            tvFileName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_audio, 0, 0, 0);
        tvFileName.setText(fileName);
        tvFileName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkForDownload(url, fileName, type, date);
            }
        });

        llMain.addView(addView);
    }

    /**
     * Works out the local file name, then opens the file when it already exists or starts a
     * download when it does not. The same name must reach openFile and downloadFromS3 so that a
     * later tap finds the finished file.
     */
    public void checkForDownload(String url, String attachment_name2, String type, String date) {

        String attachment_name = attachment_name2;

        // Renames by type, with date as a prefix. For date "5": "image" becomes "IMG5.jpg", and
        // "file" with name "my doc.pdf" becomes "FILE5mydoc.pdf" with spaces removed. A null or
        // unknown type keeps the given name.
        if(type != null) {
            if(type.equalsIgnoreCase("image")) {
                attachment_name = "IMG" + date + ".jpg";
            }else if(type.equalsIgnoreCase("video")) {
                attachment_name = "VID" + date + ".mp4";
            }else if(type.equalsIgnoreCase("file") || type.equalsIgnoreCase("doc")) {
                attachment_name = "FILE" + date + attachment_name.replace(" ", "");
            }else if(type.equalsIgnoreCase("audio")) {
                attachment_name = "AUD" + date + attachment_name.replace(" ", "");
            }
        }

        // The empty child name resolves to the public Downloads directory itself; it is created
        // when absent so the later file checks have a real parent.
        File folderPath = new File(Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "");

        if (!folderPath.exists()) {
            folderPath.mkdirs();
        }
        File myFile = new File(folderPath, attachment_name);

        // Blocks names that resolve outside Downloads. For example, "../x" yields a canonical path
        // outside the folder, and the method stops with a toast before touching the disk.
        if (!isInsideFolder(folderPath, myFile)) {
            Utility.showToast(mContext, "Something went wrong");
            return;
        }

        if (myFile.exists()) {
            // Below API 33 (TIRAMISU) an existing file is opened only after READ_EXTERNAL_STORAGE
            // is granted. Otherwise this tap only asks for it with request code 123, and the
            // result is delivered to the activity rather than opening the file here.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((ActivityAllFilesList)mContext,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        123);
            } else {
                openFile(attachment_name);
            }
        } else {
            // No local copy yet, so the download flow starts and opens the file itself once the
            // transfer completes.
            openProgressDialog(url, attachment_name, type, date);
        }
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links. The base gets a trailing
     * separator so a sibling such as "Download2/x" does not match the prefix "Download". Any
     * IOException while resolving counts as outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Full-screen image preview. Its download button reuses checkForDownload with type "image", so
     * the saved copy is named "IMG" + date + ".jpg" regardless of fileName.
     */
    private void openDialog(String imgUrl, String fileName, String date) {

        final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.preview_image);

        AppCompatImageView btnIvClose = (AppCompatImageView) dialog.findViewById(R.id.btnIvClose);
        AppCompatImageView iv_preview_image = (AppCompatImageView) dialog.findViewById(R.id.iv_preview_image);
        AppCompatImageView ivDownload = (AppCompatImageView) dialog.findViewById(R.id.ivDownload);
        ivDownload.setVisibility(View.VISIBLE);
        ivDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkForDownload(imgUrl, fileName, "image", date);
            }
        });

        // Picasso is asked to load only for a non-null, non-empty URL. Otherwise the image view
        // keeps whatever the layout gives it.
        if (imgUrl != null && !imgUrl.equalsIgnoreCase("")) {
            PicassoProvider.get().load(imgUrl).into(iv_preview_image);
        }

        btnIvClose.setOnClickListener(v -> {
            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * Full-screen video preview. The player is created only for a non-empty URL and freed through
     * the dismiss listener, so every way of closing the dialog releases it.
     */
    private void openVideoDialog(String url, String fileName, String date) {

        final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.preview_video);

        AppCompatImageView btnIvClose = (AppCompatImageView) dialog.findViewById(R.id.btnIvClose);
        AppCompatImageView ivDelete = (AppCompatImageView) dialog.findViewById(R.id.ivDelete);
        AppCompatImageView ivDownload = (AppCompatImageView) dialog.findViewById(R.id.ivDownload);
        // This preview has no delete action, so that button is hidden and only download and close
        // stay.
        ivDelete.setVisibility(View.GONE);
        ivDownload.setVisibility(View.VISIBLE);

        PlayerView exoPlayerView = dialog.findViewById(R.id.exoPlayerView);

        if (url != null && !url.equalsIgnoreCase("")) {
            setPlayer(exoPlayerView, url);
        }
        btnIvClose.setOnClickListener(v -> {
            dialog.dismiss();
        });

        // Dismissing before the download fires the dismiss listener, which stops and releases the
        // player, and then starts the "video" download named "VID" + date + ".mp4".
        ivDownload.setOnClickListener(v -> {
            dialog.dismiss();
            checkForDownload(url, fileName, "video", date);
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
     * The cast assumes setPlayer attached an ExoPlayer. When the URL was empty no player was set
     * and getPlayer returns null, which the check skips.
     */
    private void releasePlayer(PlayerView exoPlayerView) {
        ExoPlayer player = (ExoPlayer) exoPlayerView.getPlayer();
        if (player != null)
            player.release();
    }

    /**
     * Shows a non-cancelable progress dialog holding the file name and a percentage label, then
     * starts the credential request. The close button stays hidden until a failure path reveals
     * it, and on success downloadFromS3 dismisses the dialog itself.
     */
    public void openProgressDialog(String url, String fileName, String type, String date) {

        final Dialog dialog = new Dialog(mContext, R.style.DialogCustomTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.layout_upload_dialog);

        AppCompatTextView tvUpload = (AppCompatTextView) dialog.findViewById(R.id.tvUpload);
        tvUpload.setText("Downloading File...");
        AppCompatButton btnClose = (AppCompatButton) dialog.findViewById(R.id.btnClose);
        LinearLayout llMain = (LinearLayout) dialog.findViewById(R.id.llMain);

        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated with llMain as the parent but not attached, so the row gets llMain's layout
        // params and is added explicitly on the next line.
        View addView1 = inflater.inflate(R.layout.layout_text_view, llMain, false);

        AppCompatTextView tvFileName = addView1.findViewById(R.id.tvFileName);
        AppCompatTextView tvValue = addView1.findViewById(R.id.tvValue);

        llMain.addView(addView1);

        tvFileName.setText(fileName);

        // The request is enqueued before the dialog is shown. Retrofit delivers callbacks later on
        // the main thread, so the views passed here are only updated after show has run.
        getCredentialsForDownload(url, fileName, type, tvValue, btnClose, tvUpload, dialog, date);

        btnClose.setOnClickListener(v -> {
            dialog.dismiss();
        });

        btnClose.setVisibility(View.GONE);
        dialog.show();
    }

    /**
     * Asks the backend for the storage location and access data for download_url. A successful
     * body's result map goes to downloadFromS3, and any error reveals the close button so the
     * non-cancelable dialog can be left.
     */
    public void getCredentialsForDownload(final String download_url, final String fileName, String type, AppCompatTextView tvValue, AppCompatButton btnClose, AppCompatTextView tvUpload, Dialog dialog, String date) {

        Call<SignUpResponse> call = new RetroClient().getApiService(mContext).getBucketAndPath(download_url);
        call.enqueue(new Callback<SignUpResponse>() {
            @Override
            public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                // An HTTP error, or a success with an empty body, both end in the generic toast.
                if (response.body() != null && response.isSuccessful()) {
                    Map map = response.body().getResult();
                    // Catches the runtime failures of downloadFromS3, such as a missing numeric
                    // entry (NullPointerException), a non-numeric one (NumberFormatException), a
                    // non-string value (ClassCastException) or an unknown region name.
                    try {
                        downloadFromS3(map, fileName, type, tvValue, btnClose, tvUpload, dialog, date, download_url);
                    } catch (Exception e) {
                        e.printStackTrace();
                        btnClose.setVisibility(View.VISIBLE);
                        Utility.showToast(mContext, "Something went wrong");
                    }
                }else {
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
     * Builds an ExoPlayer with the custom load control and wires the custom controls inside
     * exoPlayerView. Then it prepares the URL and starts playback at once.
     */
    private void setPlayer(PlayerView exoPlayerView, String url) {

        DefaultTrackSelector trackSelector = new DefaultTrackSelector(mContext);

        ExoPlayer player = new ExoPlayer.Builder(mContext)
                .setTrackSelector(trackSelector)
                .setLoadControl(new CustomLoadControl())
                .build();

        exoPlayerView.setPlayer(player);

        // Items shown in the speed dialog. Their indices 0 to 4 map in the click handler to the
        // rates 0.25, 0.5, 1, 1.5 and 2.
        String [] speed = {"0.25x", "0.5x", "1x", "1.5x", "2x"};
        // One-element arrays let the anonymous listeners change values captured from this method,
        // which Java only allows for effectively final locals.
        long[] playBackPosition = {0};
        boolean[] isShowingTrackSelectionDialog = {false};

        ImageView fwd = exoPlayerView.findViewById(R.id.fwd);
        ImageView rew = exoPlayerView.findViewById(R.id.rew);
        ImageView settings = exoPlayerView.findViewById(R.id.exo_track_selection_view);
        ImageView exo_playback_speed = exoPlayerView.findViewById(R.id.exo_playback_speed);
        TextView speedtxt = exoPlayerView.findViewById(R.id.speed);
        ImageView fullscreen= exoPlayerView.findViewById(R.id.fullscreen);

        exo_playback_speed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder=new AlertDialog.Builder(mContext);
                builder.setTitle("Set Speed");
                builder.setItems(speed, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Every rate except normal shows a label on the player. Choosing index 2
                        // (1x) hides the label instead of writing "1X".
                        if(i==0){
                            speedtxt.setVisibility(View.VISIBLE);
                            speedtxt.setText("0.25X");
                            PlaybackParameters param = new PlaybackParameters(.25f);
                            player.setPlaybackParameters(param);
                        }
                        if(i==1){
                            speedtxt.setVisibility(View.VISIBLE);
                            speedtxt.setText("0.5X");
                            PlaybackParameters param = new PlaybackParameters(.5f);
                            player.setPlaybackParameters(param);
                        }
                        if(i==2){
                            speedtxt.setVisibility(View.GONE);
                            PlaybackParameters param = new PlaybackParameters(1f);
                            player.setPlaybackParameters(param);
                        }
                        if(i==3){
                            speedtxt.setVisibility(View.VISIBLE);
                            speedtxt.setText("1.5X");
                            PlaybackParameters param = new PlaybackParameters(1.5f);
                            player.setPlaybackParameters(param);
                        }
                        if(i==4){
                            speedtxt.setVisibility(View.VISIBLE);
                            speedtxt.setText("2X");
                            PlaybackParameters param = new PlaybackParameters(2.0f);
                            player.setPlaybackParameters(param);
                        }
                    }
                });
                builder.show();
            }
        });

        fwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips ahead 10 000 ms from the current position. No upper bound is applied here,
                // so the target is handed to seekTo as is.
                playBackPosition[0] = player.getCurrentPosition()+10*1000;
                player.seekTo(playBackPosition[0]);
            }
        });

        rew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back 10 000 ms and clamps at zero. From 4 000 ms the target is -6 000,
                // which becomes 0.
                playBackPosition[0] = player.getCurrentPosition()-10*1000;
                if(playBackPosition[0]<0)
                    playBackPosition[0]=0;
                player.seekTo(playBackPosition[0]);
            }
        });

        fullscreen.setVisibility(View.GONE);

        exoPlayerView.findViewById(R.id.exo_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                player.play();
            }
        });

        exoPlayerView.findViewById(R.id.exo_pause).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                player.pause();
            }
        });

        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag stops a second track dialog from opening while one is visible. It is
                // cleared in the dialog's dismiss listener, and nothing opens when the selector
                // has no selectable tracks.
                if (!isShowingTrackSelectionDialog[0]
                        && TrackSelectionDialog.willHaveContent(trackSelector)) {
                    isShowingTrackSelectionDialog[0] = true;
                    TrackSelectionDialog trackSelectionDialog =
                            TrackSelectionDialog.createForTrackSelector(
                                    trackSelector,
                                    /* onDismissListener= */ dismissedDialog -> isShowingTrackSelectionDialog[0] = false);
                    // The fragment manager comes from casting the context, so this needs an
                    // ActivityAllFilesList context.
                    trackSelectionDialog.show(((ActivityAllFilesList)mContext).getSupportFragmentManager(), /* tag= */ null);
                }
            }
        });
        player.setMediaItem(MediaItem.fromUri(url));
        player.prepare();
        player.setPlayWhenReady(true);
        // Seeks to window 0 at the stored position. That value is still 0 here because no listener
        // has run yet, so playback starts from the beginning.
        player.seekTo(0, playBackPosition[0]);
    }

    /**
     * Reads bucket, key, credentials, region, retry count and timeouts from the backend map, then
     * builds an S3 client and a TransferUtility with them. The object is downloaded into a ".part"
     * file beside the target, and the file is opened once the state reaches COMPLETED.
     */
    public void downloadFromS3(Map map, final String fileName, String type, AppCompatTextView tvValue, AppCompatButton btnClose, AppCompatTextView tvUpload, Dialog dialog, String date, String download_url) {
        AWSMobileClient.getInstance().initialize(mContext).execute();

        String BUCKET_NAME = (String) map.get("bucket");
        // Undoes the path encoding in a fixed order: first "+" becomes a space, then "%2B" becomes
        // "+". For example, "a+b%2Bc" becomes "a b+c". Reversing the steps would turn a decoded
        // plus into a space.
        String pathWithSpaces = ((String) map.get("path")).replace("+", " ");
        String key = pathWithSpaces.replace("%2B", "+");
        String access_key = (String) map.get("key");
        String secret_key = (String) map.get("secret");
        String region = (String) map.get("region");
        // These entries must be present numeric strings. A missing one throws NullPointerException
        // through requireNonNull, and a bad one throws NumberFormatException; both are caught in
        // getCredentialsForDownload.
        int max_error_retry = Integer.parseInt((String) Objects.requireNonNull(map.get("max_error_retry")));
        int connection_timeout = Integer.parseInt((String) Objects.requireNonNull(map.get("connection_timeout")));
        int socket_timeout = Integer.parseInt((String) Objects.requireNonNull(map.get("socket_timeout")));

        final ClientConfiguration ccfg = new ClientConfiguration()
                .withMaxErrorRetry(max_error_retry)
                .withConnectionTimeout(connection_timeout)
                .withSocketTimeout(socket_timeout);

        BasicAWSCredentials credentials = new BasicAWSCredentials(access_key, secret_key);

        AmazonS3Client s3Client = new AmazonS3Client(credentials, ccfg);
        // Regions.fromName needs a known region id, such as "us-east-1", and throws
        // IllegalArgumentException for others.
        s3Client.setRegion(Region.getRegion(Regions.fromName(region)));

        TransferUtilityOptions options = new TransferUtilityOptions();
        // One transfer thread runs the downloads, and the service check interval is 30 000 ms.
        options.setTransferThreadPoolSize(1);
        options.setTransferServiceCheckTimeInterval(30000);

        TransferUtility transferUtility =
                TransferUtility.builder()
                        .context(mContext)
                        .s3Client(s3Client)
                        .transferUtilityOptions(options)
                        .defaultBucket(BUCKET_NAME)
                        .build();

        File folderPath = new File(Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "");

        if (!folderPath.exists()) {
            folderPath.mkdirs();
        }

        File myFile = new File(folderPath, fileName);

        // Checked again here because downloadFromS3 is public and can be called without
        // checkForDownload's check. A name that escapes Downloads shows the close button and a
        // toast and starts nothing.
        if (!isInsideFolder(folderPath, myFile)) {
            btnClose.setVisibility(View.VISIBLE);
            Utility.showToast(mContext, "Something went wrong");
            return;
        }

        myFile.exists();

        Log.e("--->>>>", key);
        // Writing to "name.part" means the final name only appears once the transfer has
        // completed, so checkForDownload never treats a half-written file as present. Any leftover
        // part file from an earlier attempt is deleted first.
        File partFile = new File(folderPath, fileName + ".part");
        partFile.delete();
        TransferObserver downtransferObserver = transferUtility.download(key, partFile);

        downtransferObserver.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {

                if (TransferState.COMPLETED == state) {
                    // The rename happens before openFile, because openFile looks up the final name
                    // in Downloads.
                    partFile.renameTo(myFile);
                    btnClose.setVisibility(View.VISIBLE);
                    tvUpload.setText("Download Completed");
                    dialog.dismiss();
                    openFile(fileName);
                }
            }

            @Override
            public void onProgressChanged(int id, long current, long total) {
                // Float division gives a whole-number percent, for example 512 of 2048 bytes gives
                // 25%. When total is 0 the result is NaN or infinity, which the int cast maps to 0
                // or Integer.MAX_VALUE.
                float parcentage = (current / (float)total) * 100;
                int value = (int) parcentage;
                String complete = String.valueOf(value) + "%";

                tvValue.setText(complete);
            }

            @Override
            public void onError(int id, Exception ex) {

                // A failed transfer leaves the dialog open with the exception text in a long
                // toast, and the now visible button closes it.
                btnClose.setVisibility(View.VISIBLE);
                Toast.makeText(mContext, ex.toString(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Opens a file from public Downloads through a FileProvider content URI with a MIME type
     * guessed from the name. Any failure, such as a missing provider path or no matching viewer
     * app, ends in one toast.
     */
    public void openFile(String fileName) {

        String root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + File.separator + fileName;
        File file = new File(root);

        try {
            // files are shared with other apps through a content provider URI
            Uri photoURI = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName(), file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The checks use contains and the first match wins. So "report.docx" is caught by
            // ".doc", and a name such as "a.pdf.txt" gets the PDF type.
            if (fileName.toString().contains(".doc")
                    || fileName.toString().contains(".docx")) {
                // Word document
                intent.setDataAndType(photoURI, "application/msword");
            } else if (fileName.toString().contains(".pdf")) {
                // PDF file
                intent.setDataAndType(photoURI, "application/pdf");
            } else if (fileName.toString().contains(".ppt") || fileName.toString().contains(".pptx")) {
                // Powerpoint file
                intent.setDataAndType(photoURI, "application/vnd.ms-powerpoint");
            } else if (fileName.toString().contains(".xls") || fileName.toString().contains(".xlsx")) {
                // Excel file
                intent.setDataAndType(photoURI, "application/vnd.ms-excel");
            } else if (fileName.toString().contains(".zip")) {
                // ZIP file
                intent.setDataAndType(photoURI, "application/zip");
            } else if (fileName.toString().contains(".rar")) {
                // RAR file
                intent.setDataAndType(photoURI, "application/x-rar-compressed");
            } else if (fileName.toString().contains(".rtf")) {
                // RTF file
                intent.setDataAndType(photoURI, "application/rtf");
            } else if (fileName.toString().contains(".wav") || fileName.toString().contains(".mp3")) {
                // audio file
                intent.setDataAndType(photoURI, "audio/x-wav");
            } else if (fileName.toString().contains(".gif")) {
                // GIF file
                intent.setDataAndType(photoURI, "image/gif");
            } else if (fileName.toString().contains(".jpg") || fileName.toString().contains(".jpeg") ||
                    fileName.toString().contains(".png")) {
                // image file
                intent.setDataAndType(photoURI, "image/jpeg");
            } else if (fileName.toString().contains(".txt")) {
                // Text file
                intent.setDataAndType(photoURI, "text/plain");
            } else if (fileName.toString().contains(".3gp") || fileName.toString().contains(".mpg") ||
                    fileName.toString().contains(".mpeg") || fileName.toString().contains(".mpe") ||
                    fileName.toString().contains(".mp4") || fileName.toString().contains(".avi")) {
                // Video files
                intent.setDataAndType(photoURI, "video/*");
            } else {
                // unknown extension: let the user choose an application
                intent.setDataAndType(photoURI, "*/*");
            }

            // Lets the receiving app read the content URI without holding any storage permission.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            mContext.startActivity(intent);
        }catch (Exception ex) {
            Utility.showToast(mContext, "No application found which can open the file");
        }
    }
}
