/*
 * Chooses how to display one attachment from the attachment_url and type extras. An empty or
 * missing url shows the "no attachment" text; a value starting with "<" is treated as HTML and
 * rendered in the web view; an image type is loaded by Picasso into the zoomable PhotoView;
 * anything else is opened as a page in the web view with JavaScript enabled.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.R;
import com.squareup.picasso.provider.PicassoProvider;

/** Shows one attachment: an image, the html of sent photos, or a file page; extras attachment_url, attachment_name, type. */
public class ActivityShowAttachment extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_attachment);
        String url = getIntent().getStringExtra("attachment_url");
        // String.valueOf turns a missing type into "null", so toLowerCase never throws.
        String type = String.valueOf(getIntent().getStringExtra("type")).toLowerCase();
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("attachment_name"));
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        PhotoView photoView = findViewById(R.id.iv_attachment);
        WebView webView = findViewById(R.id.wv_attachment);
        if (url == null || url.isEmpty()) {
            findViewById(R.id.tv_no_attachment).setVisibility(View.VISIBLE);
        } else if (url.trim().startsWith("<")) {
            webView.setVisibility(View.VISIBLE);
            webView.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
        } else if (type.matches("\\.?(jpg|jpeg|png|gif|image)")) {
            photoView.setVisibility(View.VISIBLE);
            PicassoProvider.get().load(url).into(photoView);
        } else {
            webView.setVisibility(View.VISIBLE);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl(url);
        }
    }
}
