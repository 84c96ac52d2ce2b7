// Stand-in for Android Image Cropper (com.theartofdev.edmodo:android-image-cropper), which is not served here: only
// the members the app calls.
// It crops nothing: start() asks for ACTION_EDIT of the picked image, and the result gives back the Uri it carries.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public final class CropImage {

    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;

    /** String extra that carries the image Uri, both in the request and in the answer. */
    public static final String EXTRA_URI = "com.theartofdev.edmodo.cropper.URI";

    private static volatile Uri lastStarted;

    private CropImage() {
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** Reads the answer to start(): its EXTRA_URI extra, else its data, else the Uri that start() sent. */
    public static ActivityResult getActivityResult(Intent data) {
        String extra = data == null ? null : data.getStringExtra(EXTRA_URI);
        Uri uri = extra != null ? Uri.parse(extra) : data != null ? data.getData() : null;
        return new ActivityResult(uri != null ? uri : lastStarted);
    }

    public static final class ActivityBuilder {
        private final Uri uri;
        private boolean fixAspectRatio;
        private CropImageView.CropShape cropShape = CropImageView.CropShape.RECTANGLE;
        private int aspectRatioX = 1;
        private int aspectRatioY = 1;
        private boolean autoZoom = true;

        ActivityBuilder(Uri uri) {
            this.uri = uri;
        }

        public ActivityBuilder setFixAspectRatio(boolean fix) {
            fixAspectRatio = fix;
            return this;
        }

        public ActivityBuilder setCropShape(CropImageView.CropShape shape) {
            cropShape = shape;
            return this;
        }

        public ActivityBuilder setAspectRatio(int x, int y) {
            aspectRatioX = x;
            aspectRatioY = y;
            fixAspectRatio = true;
            return this;
        }

        public ActivityBuilder setAutoZoomEnabled(boolean enabled) {
            autoZoom = enabled;
            return this;
        }

        /** Asks for ACTION_EDIT of the image; the requested shape and ratio go along as extras. */
        public void start(Activity activity) {
            Intent intent = new Intent(Intent.ACTION_EDIT)
                    .setDataAndType(uri, "image/*")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                    .putExtra(EXTRA_URI, uri == null ? null : uri.toString())
                    .putExtra("cropShape", cropShape.name())
                    .putExtra("fixAspectRatio", fixAspectRatio)
                    .putExtra("aspectX", aspectRatioX)
                    .putExtra("aspectY", aspectRatioY)
                    .putExtra("autoZoom", autoZoom);
            lastStarted = uri;
            try {
                activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
            } catch (ActivityNotFoundException e) {
                Log.w("CropImage", "no app can edit " + uri, e);
            }
        }
    }

    public static final class ActivityResult {
        private final Uri uri;

        ActivityResult(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }
    }
}
