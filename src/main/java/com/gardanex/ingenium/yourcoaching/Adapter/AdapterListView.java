/*
 * Renders a list of questions in a ListView, one row per map, each showing its number, its answer
 * with brackets removed, and a body built by showQuestion. getView reuses or inflates the row
 * layout, and showQuestion then clears and refills the row's container, so a recycled row never
 * keeps views from an earlier question. The body depends on question_type and, for single or
 * multiple questions, on whether created_at is empty: either a TextView assembled from alternating
 * HTML and base64 image pieces, or one MathView fed an HTML block of question, image and lettered
 * options. Subjective questions get a question MathView, an optional zoomable image and an answer
 * MathView, and any text containing "Kruti Dev" is passed through KrutidevToUnicode before
 * display.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.chrisbanes.photoview.PhotoView;
import com.gardanex.ingenium.yourcoaching.Helper.KrutidevToUnicode;
import com.gardanex.ingenium.yourcoaching.Helper.PicassoImageGetter;
import com.gardanex.ingenium.yourcoaching.R;
import com.squareup.picasso.provider.PicassoProvider;

import io.github.kexanie.library.MathView;

import java.util.ArrayList;
import java.util.Map;

/**
 * Question list adapter; all per-question data is read from the maps on each getView call, with
 * nothing cached per row.
 */
public class AdapterListView extends BaseAdapter {
    Context context;
    /**
     * Each map is expected to hold question_type, question_answer and question_image, plus the
     * keys its type branch reads.
     */
    ArrayList<Map> mapQuestions;
    private LayoutInflater inflater;

    public AdapterListView(Context context, ArrayList<Map> objects) {
        this.context = context;
        this.mapQuestions = objects;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mapQuestions.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the question map.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; its question container is emptied later in showQuestion.
        if (convertView == null) {
            convertView = this.inflater.inflate(
                    R.layout.adapter_object_single_question, null);
        }

        LinearLayout object_layout = (LinearLayout) convertView.findViewById(R.id.object_layout);
        TextView tv_question_number = (TextView) convertView.findViewById(R.id.tv_question_number);
        TextView tv_correct_answer = (TextView) convertView.findViewById(R.id.tv_correct_answer);

        // Brackets are stripped from the answer's text form, so a value shown as "[B, C]" becomes
        // "Answer: B, C".
        tv_correct_answer.setText("Answer: "+mapQuestions.get(position).get("question_answer").toString().replace("[", "").replaceAll("]", ""));
        tv_question_number.setText("Question "+((position+1))+". ");
        showQuestion(object_layout, position);


        return convertView;
    }

    public void showQuestion(LinearLayout object_layout, int position){
        // Clearing first is what stops a recycled row from stacking views from earlier questions.
        object_layout.removeAllViews();
        // The attribute set read from this XML resource is passed to every MathView built below.
        XmlResourceParser parser = context.getResources().getXml(R.xml.searchable);
        AttributeSet attr = Xml.asAttributeSet(parser);

        // This single params object is given to every view added in the call, so each setMargins
        // below changes the margins of all of them.
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        String question_type = mapQuestions.get(position).get("question_type").toString();

        // Any other question_type adds nothing, so the row shows only its number and answer line.
        if(question_type.equals("single") || question_type.equals("multiple")) {

            ArrayList<Map> option_array = (ArrayList<Map>) mapQuestions.get(position).get("option_array");

            String created_at = (String) mapQuestions.get(position).get("created_at");
            // An empty or missing created_at selects the TextView layout built from
            // question_text_array; otherwise the HTML MathView layout is used.
            if (TextUtils.isEmpty(created_at)) {
                TextView textView = new TextView(context);
                ((LinearLayout.LayoutParams) params).setMargins(0, 40, 0, 0);
                textView.setLayoutParams(params);

                textView.setTypeface(Typeface.DEFAULT_BOLD);
                textView.setTextSize(18);
                textView.setTextColor(ContextCompat.getColor(context, R.color.black));

                ArrayList<String> question_text_array = (ArrayList<String>) mapQuestions.get(position).get("question_text_array");

                ArrayList<String> question_text_array_string = new ArrayList<>();
                ArrayList<Bitmap> question_text_array_images = new ArrayList<>();

                // Even entries hold HTML text, odd entries hold base64-encoded image data
                for (int k = 0; k < question_text_array.size(); k++) {
                    if (k % 2 == 0) {
                        String question_text = question_text_array.get(k);
                        String[] split_question_text = question_text.split("<img");
                        question_text_array_string.add(question_text);
                    } else {
                        String imageString = question_text_array.get(k);
                        // Only the text before the first double quote is decoded, so any attribute
                        // text after the data is dropped.
                        String[] split_Image = imageString.split("\"");
                        imageString = split_Image[0];
                        byte[] decodedString = Base64.decode(imageString, Base64.DEFAULT);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        question_text_array_images.add(bitmap);
                    }
                }

                // Separate counters walk the two lists built above, while j keeps the even/odd
                // order of the source array.
                int imageCount = 0, stringCount = 0;
                for (int j = 0; j < question_text_array.size(); j++) {
                    if (j % 2 == 0) {

                        // The question number is added once, before the first text piece.
                        if(stringCount==0)textView.append(((position+1))+".  ");
                        String textToSet = question_text_array_string.get(stringCount);

                        // Text containing an img tag is rendered with PicassoImageGetter so remote
                        // images load into the TextView; other text is plain HTML.
                        if(textToSet.contains("<img")){
                            PicassoImageGetter imageGetter = new PicassoImageGetter(textView);
                            // Android N and later need the mode flag version of Html.fromHtml;
                            // older releases use the form without it.
                            Spannable spanned = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                                    ? (Spannable)Html.fromHtml(textToSet, Html.FROM_HTML_MODE_LEGACY, imageGetter, null)
                                    : (Spannable)Html.fromHtml(textToSet, imageGetter, null);

                            textView.append(spanned);
                        }
                        else textView.append(Html.fromHtml(textToSet));
                        stringCount++;
                    } else {
                        SpannableStringBuilder spanText = new SpannableStringBuilder();
                        spanText.append(" ");
                        // The builder holds one space, so start is 1 and the image span covers
                        // range 0 to 1, replacing that space with the bitmap.
                        int start = spanText.toString().length();
                        ImageSpan span = new ImageSpan(question_text_array_images.get(imageCount));
                        spanText.setSpan(span, start - 1, start, 0);
                        imageCount++;
                        textView.append(spanText);
                    }
                }

                object_layout.addView(textView);

                String question_image = mapQuestions.get(position).get("question_image").toString();

                // A zoomable PhotoView is added only when an image URL is present, and Picasso
                // loads it in place.
                if (!TextUtils.isEmpty(question_image)) {
                    PhotoView photoView = new PhotoView(context);

                    if (question_image != null && !question_image.equalsIgnoreCase("")) {
                        try {
                            PicassoProvider.get()
                                    .load(question_image)
                                    .into(photoView);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    object_layout.addView(photoView);
                }

                // In this layout the answer is shown in a MathView under the question.
                MathView mathView = new MathView(context,attr);
                mathView.setHorizontalScrollBarEnabled(true);
                mathView.setHorizontalFadingEdgeEnabled(true);
                mathView.setClickable(true);
                mathView.setEnabled(true);
                mathView.setVerticalScrollBarEnabled(true);

                mathView.setEngine(1);

                ((LinearLayout.LayoutParams) params).setMargins(0, 40, 0, 0);
                mathView.setLayoutParams(params);
                mathView.setPadding(0, 20, 0, 0);

                // The same bracket stripping as in getView; converted text is used only when the
                // answer contains "Kruti Dev".
                String question_answer = mapQuestions.get(position).get("question_answer").toString().replace("[", "").replaceAll("]", "");
                if (question_answer.contains("Kruti Dev")) {
                    question_answer = Html.fromHtml(question_answer).toString();
                    question_answer = KrutidevToUnicode.convertToUnicode(question_answer);
                    mathView.setText("Answer: "+question_answer);
                } else {
                    mathView.setText("Answer: "+mapQuestions.get(position).get("question_answer").toString().replace("[", "").replaceAll("]", ""));
                }
                object_layout.addView(mathView);

            } else {

                // In this layout the question, its image and every option are joined into one HTML
                // string for a single MathView.
                MathView mathView = new MathView(context, attr);
                mathView.getSettings().setLoadsImagesAutomatically(true);

                ((LinearLayout.LayoutParams) params).setMargins(0, 40, 0, 0);
                mathView.setLayoutParams(params);

                mathView.setEngine(1);

                ArrayList<Map> option_array_mapped = new ArrayList<>();
                String question_text = (String) mapQuestions.get(position).get("question_text");

                option_array = (ArrayList<Map>) mapQuestions.get(position).get("option_array");

                StringBuilder stringBuilder = new StringBuilder();
                // Kruti Dev text is first reduced to plain text by Html.fromHtml, so any markup in
                // it is lost before conversion.
                if (question_text.contains("Kruti Dev")) {
                    question_text = Html.fromHtml(question_text).toString();
                    question_text = KrutidevToUnicode.convertToUnicode(question_text);
                    stringBuilder.append(question_text);
                } else {
                    stringBuilder.append(question_text);
                }

                String question_image = mapQuestions.get(position).get("question_image").toString();
                if (!TextUtils.isEmpty(question_image)) {

                    // The image is appended as an inline HTML img scaled to at most the view's
                    // width.
                    stringBuilder.append("<br /><html><body><style>img{display: inline; height: auto; max-width: 100%;}</style><img src=\"" + question_image + "\" /></body></html>");
                }

                for (int k = 0; k < option_array.size(); k++) {

                    Map optionMap = option_array.get(k);

                    String option = "A";

                    // Options are lettered from their index: 0 gives "A" and 2 gives "C"; indexes
                    // from 27 on keep the default "A".
                    if (k >= 0 && k < 27) {
                        option = String.valueOf((char) (65 + k));
                    }

                    String text = (String) optionMap.get("text");

                    // Both branches add a second break, so options are separated by two line
                    // breaks.
                    stringBuilder.append("<br />");

                    if (text.contains("Kruti Dev")) {
                        text = Html.fromHtml(text).toString();
                        text = KrutidevToUnicode.convertToUnicode(text);
                        stringBuilder.append("<br />");
                        stringBuilder.append("<B>&nbsp&nbsp&nbsp" + option + ". </B>" + text);
                    } else {
                        stringBuilder.append("<br />");
                        stringBuilder.append("<B>&nbsp&nbsp&nbsp" + option + ". </B>" + text);
                    }

                    String im = (String) optionMap.get("image");

                    // An option image is appended under its text only when the image value is
                    // non-empty.
                    if (!TextUtils.isEmpty(im)) {

                        stringBuilder.append("<br /><html><head></head><body><style>img{display: inline; height: auto; max-width: 100%;}</style><img src=\"" + im + "\" alt=\"My emotion\"/></body></html>");
                    }


                }

                stringBuilder.append("<br />");
                mathView.setText(stringBuilder.toString());

                object_layout.addView(mathView);
            }
        }
        else if (question_type.equals("subjective")){
            // Subjective questions show the numbered question text with no options, then an
            // optional image, then the answer.
            MathView mathView = new MathView(context,attr);
            mathView.setHorizontalScrollBarEnabled(true);
            mathView.setHorizontalFadingEdgeEnabled(true);
            mathView.setClickable(true);
            mathView.setEnabled(true);
            mathView.setVerticalScrollBarEnabled(true);
            mathView.setEngine(1);
            ((LinearLayout.LayoutParams) params).setMargins(0, 40, 0, 0);
            mathView.setLayoutParams(params);

            String question_text = (String) mapQuestions.get(position).get("question_text");
            if (question_text.contains("Kruti Dev")) {
                question_text = Html.fromHtml(question_text).toString();
                question_text = KrutidevToUnicode.convertToUnicode(question_text);
                // The number prefix is added in both branches, so numbering matches the row's
                // position.
                mathView.setText((position+1)+". "+question_text);
            } else {
                mathView.setText((position+1)+". "+question_text);
            }
            object_layout.addView(mathView);

            String question_image = mapQuestions.get(position).get("question_image").toString();

            if (!TextUtils.isEmpty(question_image)) {
                PhotoView photoView = new PhotoView(context);

                if (question_image != null && !question_image.equalsIgnoreCase("")) {
                    try {
                        PicassoProvider.get()
                                .load(question_image)
                                .into(photoView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                object_layout.addView(photoView);
            }

            // A second MathView holds the answer below the question and image.
            MathView mathView2 = new MathView(context,attr);
            mathView2.setHorizontalScrollBarEnabled(true);
            mathView2.setHorizontalFadingEdgeEnabled(true);
            mathView2.setClickable(true);
            mathView2.setEnabled(true);
            mathView2.setVerticalScrollBarEnabled(true);

            mathView2.setEngine(1);

            ((LinearLayout.LayoutParams) params).setMargins(0, 40, 0, 0);
            mathView2.setLayoutParams(params);

            // Bracket stripping and Kruti Dev conversion follow the same rules as for single and
            // multiple questions.
            String question_answer = mapQuestions.get(position).get("question_answer").toString().replace("[", "").replaceAll("]", "");
            if (question_answer.contains("Kruti Dev")) {
                question_answer = Html.fromHtml(question_answer).toString();
                question_answer = KrutidevToUnicode.convertToUnicode(question_answer);
                mathView2.setText("Answer: "+question_answer);
            } else {
                mathView2.setText("Answer: "+mapQuestions.get(position).get("question_answer").toString().replace("[", "").replaceAll("]", ""));
            }
            object_layout.addView(mathView2);
        }
    }

}
