// Stand-in for the YouTube Android Player API (YouTubeAndroidPlayerApi.jar, not on Maven), which is not served
// here: only the members the app calls.
// It is a plain ImageView: the app only shows and hides it and loads thumbnails into it with Picasso.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class YouTubeThumbnailView extends ImageView {

    public YouTubeThumbnailView(Context context) {
        super(context);
    }

    public YouTubeThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
