/*
 * Lets the user post a story: a photo or a video, an optional caption, an upload to S3, then a
 * record saved on the backend. onCreate starts an asynchronous fetch of the upload settings into
 * awsConfig. Picking a file copies it into app storage and sets file, fileType and duration.
 * share() needs all of these, and sends the file through S3Upload. The resulting URL is passed to
 * addStatus, which returns to the chat list on success.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Introduction;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpResponse;
import com.gardanex.ingenium.yourcoaching.Chat.activity.ActivityChatList;
import com.gardanex.ingenium.yourcoaching.Helper.S3Upload;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.SuccessResponse;
import com.gardanex.ingenium.yourcoaching.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Adds a story: a photo (shown for 5 s) or a video with an optional caption, uploaded to S3 and saved with addStatus. */
public class AddStoryActivity extends BaseActivity {
    /**
     * Request code that lets onActivityResult tell this picker's result apart from any other.
     */
    private static final int PICK = 21;
    /**
     * Display time of a photo in milliseconds, kept as text because addStatus sends it as text; a
     * video replaces it with its own length.
     */
    private static final String PHOTO_DURATION = "5000";
    private ImageView ivPreview;
    private EditText etCaption;
    private ProgressBar pbLoad;
    private File file;
    private String fileType, duration;
    private Map awsConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_story);
        ivPreview = findViewById(R.id.ivPreview);
        etCaption = findViewById(R.id.etCaption);
        pbLoad = findViewById(R.id.pbLoad);
        findViewById(R.id.ivBack).setOnClickListener(v -> finish());
        findViewById(R.id.tvPickImage).setOnClickListener(v -> pick("image/*"));
        findViewById(R.id.tvPickVideo).setOnClickListener(v -> pick("video/*"));
        findViewById(R.id.btnShare).setOnClickListener(v -> share());
        // Fetched once, when the screen opens. If this call fails or returns no body, awsConfig
        // stays null and every share() shows the network error.
        new RetroClient().getApiService(this).getAwsCredentialsWithBucketConfiguration().enqueue(new Callback<SignUpResponse>() {
            @Override
            public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                if (response.body() != null) awsConfig = response.body().getResult();
            }

            @Override
            public void onFailure(Call<SignUpResponse> call, Throwable t) {
            }
        });
    }

    private void pick(String mime) {
        startActivityForResult(Intent.createChooser(new Intent(Intent.ACTION_GET_CONTENT).setType(mime), null), PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled picks, other request codes and results that carry no content URI.
        if (requestCode != PICK || resultCode != RESULT_OK || data == null || data.getData() == null) return;
        Uri uri = data.getData();
        String mime = getContentResolver().getType(uri);
        fileType = mime != null && mime.startsWith("video") ? "video" : "image";
        // The content is copied to a real file so MediaMetadataRetriever and Picasso can read it
        // by path. The timestamped name (for example story_123.mp4) also becomes the last part of
        // the S3 key in share().
        file = new File(getExternalFilesDir(null), "story_" + System.currentTimeMillis() + (fileType.equals("video") ? ".mp4" : ".jpg"));
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at end of stream; a read of 0 would also
            // stop the loop.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        } catch (IOException e) {
            // file already points at the new path here, so a failed copy also drops any earlier
            // pick, and share() then asks for a new one.
            file = null;
            Utility.showToast(this, "Can not read this file");
            return;
        }
        // Reset on every pick, so a photo picked after a video does not keep the video's length.
        duration = PHOTO_DURATION;
        if (fileType.equals("video")) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(file.getAbsolutePath());
                String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // The retriever gives the length as milliseconds in text, for example "15230". If
                // it returns null, the 5000 default is kept.
                if (ms != null) duration = ms;
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            // No video thumbnail is drawn; a placeholder stands in for the preview.
            ivPreview.setImageResource(R.drawable.image_place_holder);
        } else {
            Picasso.get().load(file).into(ivPreview);
        }
    }

    private void share() {
        if (file == null) {
            Utility.showToast(this, "Choose a photo or a video");
        } else if (awsConfig == null || !Utility.isNetworkConnectedSimple(this)) {
            Utility.showToast(this, getResources().getString(R.string.network_error_generic_msg));
        } else {
            pbLoad.setVisibility(View.VISIBLE);
            // If no id is stored, the key's own name is used as the fallback value.
            String clientUserId = getSharedPreferences("Mydata", MODE_PRIVATE).getString("client_user_id", "client_user_id");
            // Key layout: the production-or-development prefix, /Status/, the user id, then the
            // file name, e.g. prefix/Status/42/story_123.jpg. The progress bar stays visible until
            // addStatus gets an answer.
            S3Upload.upload(this, awsConfig, getProductionOrDevelopment() + "/Status/" + clientUserId + "/" + file.getName(), file, url -> addStatus(clientUserId, url));
        }
    }

    private void addStatus(String clientUserId, String url) {
        // The caption is trimmed and may be empty; duration and fileType come from the last
        // successful pick.
        new RetroClient().getApiService(this).addStatus(clientUserId, getClientId(), url, fileType, duration, etCaption.getText().toString().trim())
                .enqueue(new Callback<SuccessResponse>() {
                    @Override
                    public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                        pbLoad.setVisibility(View.GONE);
                        // Only a body whose success equals 1 counts; a missing body or any other
                        // value shows the failure toast.
                        if (response.body() != null && response.body().getSuccess() == 1) {
                            Utility.showToast(AddStoryActivity.this, "Story added");
                            // CLEAR_TOP removes any screens above an existing chat list in the
                            // back stack instead of stacking a new one on top.
                            startActivity(new Intent(AddStoryActivity.this, ActivityChatList.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            finish();
                        } else {
                            Utility.showToast(AddStoryActivity.this, "Story not added");
                        }
                    }

                    @Override
                    public void onFailure(Call<SuccessResponse> call, Throwable t) {
                        pbLoad.setVisibility(View.GONE);
                        Utility.showToast(AddStoryActivity.this, getResources().getString(R.string.generic_failure_msg));
                    }
                });
    }
}
