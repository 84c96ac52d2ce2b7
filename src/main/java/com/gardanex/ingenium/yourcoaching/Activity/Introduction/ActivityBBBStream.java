/*
 * Loads the serverUrl extra in a web view with JavaScript and DOM storage on, and media allowed to
 * play without a tap. For every type but policy, a page's requests for the camera and microphone
 * are granted only when the asking origin matches the server's scheme, host and port. Subclasses
 * such as ActivityLiveStream rewrite serverUrl before this onCreate runs.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Introduction;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gardanex.ingenium.yourcoaching.R;

/** A page in a web view (extras serverUrl, type): a BigBlueButton or Jitsi class, the YouTube player page, the privacy policy. */
public class ActivityBBBStream extends BaseActivity {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.setWebViewClient(new WebViewClient());
        if (!"policy".equals(getIntent().getStringExtra("type"))) {
            // a class needs the camera and microphone the home screen asked for
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onPermissionRequest(PermissionRequest request) {
                    if (isServerOrigin(request.getOrigin())) request.grant(request.getResources());
                    else request.deny();
                }
            });
        }
        webView.loadUrl(getIntent().getStringExtra("serverUrl"));
    }

    /**
     * Path and query are ignored, so a query added to serverUrl does not affect matching. With no
     * port in either URL both ports are -1 and compare equal. The same host is denied under
     * another scheme or with a different explicit port.
     */
    private boolean isServerOrigin(Uri origin) {
        String serverUrl = getIntent().getStringExtra("serverUrl");
        if (origin == null || serverUrl == null) return false;
        Uri server = Uri.parse(serverUrl);
        return server.getScheme() != null && server.getScheme().equalsIgnoreCase(origin.getScheme())
                && server.getHost() != null && server.getHost().equalsIgnoreCase(origin.getHost())
                && server.getPort() == origin.getPort();
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first and leaves the screen only from the first
        // page.
        if (webView.canGoBack()) webView.goBack();
        else super.onBackPressed();
    }
}
