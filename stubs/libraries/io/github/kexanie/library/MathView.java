// Stand-in for MathView (io.github.kexanie.library:MathView), which is not served here: only the members the app calls.
// A WebView that shows its text as an HTML page, with the MathJax (engine 1) or KaTeX (engine 0) script that typesets
// the TeX in it when the device is online.
package io.github.kexanie.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.webkit.WebView;

public class MathView extends WebView {

    private static final int ENGINE_KATEX = 0;
    private static final int ENGINE_MATHJAX = 1;

    private String text = "";
    private int engine = ENGINE_KATEX;

    public MathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setBackgroundColor(Color.TRANSPARENT);
    }

    public void setEngine(int engine) {
        this.engine = engine == ENGINE_MATHJAX ? ENGINE_MATHJAX : ENGINE_KATEX;
        if (!text.isEmpty()) {
            setText(text);
        }
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        loadDataWithBaseURL(null, page(this.text), "text/html", "utf-8", null);
    }

    public String getText() {
        return text;
    }

    /** The text as a page; the typesetting scripts come after it so they find it in place. */
    private String page(String body) {
        String scripts = engine == ENGINE_MATHJAX
                ? "<script src=\"https://cdnjs.cloudflare.com/ajax/libs/mathjax/2.7.9/MathJax.js"
                        + "?config=TeX-MML-AM_CHTML\"></script>"
                : "<link rel=\"stylesheet\" href=\"https://cdn.jsdelivr.net/npm/katex@0.16.9/dist/katex.min.css\">"
                        + "<script src=\"https://cdn.jsdelivr.net/npm/katex@0.16.9/dist/katex.min.js\"></script>"
                        + "<script src=\"https://cdn.jsdelivr.net/npm/katex@0.16.9/dist/contrib/auto-render.min.js\">"
                        + "</script><script>renderMathInElement(document.body);</script>";
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"></head><body>"
                + body + scripts + "</body></html>";
    }
}
