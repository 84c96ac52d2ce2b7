/*
 * Shows a sample paper stored on the device as a PDF. Each page is drawn into a bitmap and stacked
 * as an ImageView in a vertical list. The file's folder is built from the intent extras. If the
 * file is missing or unreadable, a message replaces the pages.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Student;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Map;

/** Shows a downloaded sample paper (the PDF AdapterSamplePapers saved under PaperCategories), page by page. */
public class ActivityShowSamplePapers extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_sample_papers);
        // The map extra is required; its paper_name also names the PDF file.
        Map paper = (Map) getIntent().getSerializableExtra("sample_paper_map");
        String name = (String) paper.get("paper_name");
        ((TextView) findViewById(R.id.tv_title)).setText(name);
        // For example, type id 3 with hasClass "true" and class X gives
        // filesDir/PaperCategories/3/X/. With any other hasClass value, the class part is left
        // out.
        String folder = getFilesDir() + "/PaperCategories/" + getIntent().getStringExtra("paper_type_id") + "/"
                + ("true".equalsIgnoreCase(getIntent().getStringExtra("hasClass")) ? getIntent().getStringExtra("class_name") + "/" : "");
        LinearLayout llPages = findViewById(R.id.ll_pages);
        // The renderer owns the file descriptor and closes it when it closes at the end of this
        // block.
        try (PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(new File(folder, name + ".pdf"), ParcelFileDescriptor.MODE_READ_ONLY))) {
            for (int i = 0; i < renderer.getPageCount(); i++) {
                // PdfRenderer allows only one open page at a time, so each page is closed before
                // the next one opens.
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    // Drawn at twice the page size for sharper text; a 612x792 page gives a
                    // 1224x1584 bitmap.
                    Bitmap bitmap = Bitmap.createBitmap(page.getWidth() * 2, page.getHeight() * 2, Bitmap.Config.ARGB_8888);
                    // The page draws only its content, so the bitmap is first filled white;
                    // otherwise the background would stay transparent.
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    ImageView imageView = new ImageView(this);
                    // The view keeps the page's aspect ratio when it is scaled to the layout
                    // width.
                    imageView.setAdjustViewBounds(true);
                    imageView.setImageBitmap(bitmap);
                    llPages.addView(imageView);
                }
            }
        } catch (Exception e) {
            TextView tvNoData = findViewById(R.id.tv_no_data);
            // ParcelFileDescriptor.open throws FileNotFoundException when the PDF is absent. Any
            // other failure gets the general message, and pages drawn before it stay on screen.
            tvNoData.setText(e instanceof FileNotFoundException ? "The paper is not on this device: download it again" : "Could not open the paper");
            tvNoData.setVisibility(View.VISIBLE);
        }
    }
}
