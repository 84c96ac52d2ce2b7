// Stand-in for Android Image Cropper (com.theartofdev.edmodo:android-image-cropper), which is not served here: only
// the members the app calls.
// It holds only the crop shape the app passes to CropImage's builder.
package com.theartofdev.edmodo.cropper;

public final class CropImageView {

    private CropImageView() {
    }

    public enum CropShape {
        RECTANGLE, OVAL
    }
}
