/*
 * Collects an attachment name and either several images or one file. Each picked item is copied
 * into the app cache, and the copied File list, the name and an "image" or "file" flag are passed
 * to ActivitySendAttachment. pick starts a chooser with request code 1 for images or 2 for a file.
 * onActivityResult uses that code to set fileOrImage and rebuilds photoFileArray from the returned
 * URIs.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.R;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

/** Names an attachment and picks its photos (several) or its file (one), then goes on to choose the batches. */
public class ActivityAttachment extends BaseActivity {
    public static Activity fa;
    /**
     * Holds copies in the cache directory, not the picked URIs; the list is passed on as a
     * serializable extra, and each new pick replaces the previous set.
     */
    ArrayList<File> photoFileArray = new ArrayList<>();
    String fileOrImage = "image";
    EditText et_attachment_name;

    public ActivityAttachment() {
        fa = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attachment);
        ((TextView) findViewById(R.id.tv_title)).setText(getActivity("attachments"));
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        et_attachment_name = findViewById(R.id.et_attachment_name);
        findViewById(R.id.tv_add_photos).setOnClickListener(v -> pick("image/*", true));
        findViewById(R.id.tv_add_file).setOnClickListener(v -> pick("*/*", false));
        // Next checks the name first and the selection second, so only one complaint shows at a
        // time.
        findViewById(R.id.button_next).setOnClickListener(v -> {
            if (TextUtils.isEmpty(et_attachment_name.getText().toString().trim())) {
                et_attachment_name.setError(getActivity("error_required"));
            } else if (photoFileArray.isEmpty()) {
                Toast.makeText(this, "Select photos or a file", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(this, ActivitySendAttachment.class);
                intent.putExtra("homeworkName", et_attachment_name.getText().toString().trim());
                intent.putExtra("photoFileArray", photoFileArray);
                intent.putExtra("fileOrImage", fileOrImage);
                startActivity(intent);
            }
        });
    }

    void pick(String type, boolean multiple) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType(type).putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
        // The request code records which button started the chooser: 1 for the multi-image picker,
        // 2 for the single file picker.
        startActivityForResult(Intent.createChooser(intent, null), multiple ? 1 : 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) return;
        ArrayList<Uri> uris = new ArrayList<>();
        // A multiple selection arrives in ClipData and a single pick through getData; when both
        // are absent the list stays empty and the earlier selection is still cleared below.
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) uris.add(data.getClipData().getItemAt(i).getUri());
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        fileOrImage = requestCode == 1 ? "image" : "file";
        // The previous selection is dropped before copying starts, so a failed copy leaves only
        // the files copied before the error.
        photoFileArray.clear();
        StringBuilder names = new StringBuilder();
        try {
            for (Uri uri : uris) {
                // The time prefix keeps repeated picks of the same name apart. Every character
                // other than letters, digits, underscore, dot and hyphen becomes an underscore, so
                // "my file(1).pdf" is stored as "my_file_1_.pdf".
                File file = new File(getCacheDir(), System.currentTimeMillis() + "_" + uri.getLastPathSegment().replaceAll("[^\\w.-]", "_"));
                try (InputStream in = getContentResolver().openInputStream(uri)) {
                    Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                photoFileArray.add(file);
                names.append(uri.getLastPathSegment()).append('\n');
            }
        } catch (Exception e) {
            Toast.makeText(this, "Could not read the file", Toast.LENGTH_SHORT).show();
        }
        ((TextView) findViewById(R.id.tv_files)).setText(names.toString().trim());
    }
}
