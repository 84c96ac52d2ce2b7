/*
 * Loads a fixed learning-portal page into the layout's WebView, with JavaScript enabled.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Introduction;

import android.os.Bundle;
import android.webkit.WebView;

import com.gardanex.ingenium.yourcoaching.R;

public class ActivityWebView extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        WebView webView=findViewById(R.id.webView);
        // Set before loadUrl so that scripts run on the first load.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("https://www.learning-portal.example");

    }
}
