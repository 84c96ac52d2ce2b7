/*
 * Renders a list of question maps as read-only cards showing each question, its images, its
 * options and its correct answer. getItemViewType sorts rows by the "question_type" entry, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder fills the holder's header
 * fields, then hands its container layout to showQuestion, which rebuilds the content as new views
 * on every bind. Single and multiple choice questions take one of two rendering paths, chosen by
 * whether "created_at" is empty. Subjective questions use MathView for both question and answer.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.github.chrisbanes.photoview.PhotoView;
import com.gardanex.ingenium.yourcoaching.Helper.KrutidevToUnicode;
import com.gardanex.ingenium.yourcoaching.Helper.PicassoImageGetter;
import com.gardanex.ingenium.yourcoaching.R;
import com.squareup.picasso.provider.PicassoProvider;

import io.github.kexanie.library.MathView;

import java.util.ArrayList;
import java.util.Map;

public class AdapterQuestionList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * Each map is one question, read through keys such as "question_type", "question_answer",
     * "question_text", "question_image" and "option_array". The list is held by reference, so
     * changes to it by the caller show up here.
     */
    ArrayList<Map> mapQuestions;
    private LayoutInflater inflater;


    public AdapterQuestionList(Context context, ArrayList<Map> mapQuestions) {
        // With stable ids on, getItemId returns the position itself, so an item's id only stays
        // tied to its question while the list is not reordered or spliced.
        setHasStableIds(true);
        this.context = context;
        this.mapQuestions = mapQuestions;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Type 0 uses the objective layout, which has number and answer fields. Type 1 uses the
        // subjective layout, whose content goes into image_layout.
        switch (viewType) {
            case 0:
                View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_object_single_question, parent, false);
                viewHolder = new SingleViewHolder(view1);
                break;
            case 1:
                View view2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_object_subjective_question, parent, false);
                viewHolder = new SubjectiveViewHolder(view2);
                break;
        }
        return viewHolder;
    }


    @Override
    public int getItemViewType(int position) {
        //Returns zero by Default
        if (mapQuestions != null) {
            String questionType = (String) mapQuestions.get(position).get("question_type");
            // Anything but "single" or "multiple" goes to the subjective layout, including unknown
            // types; a missing type falls back to 0. For example "subjective" gives 1 and
            // "multiple" gives 0.
            if (questionType !=null   && !questionType.equals("single") && !questionType.equals("multiple"))
                return 1;
            else
                return 0;
        }
        return 0;
    }


    @Override
    public int getItemCount() {
        return mapQuestions.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This runs before the holder check, so every item needs a "question_answer" entry, even
        // subjective ones; calling toString on a missing entry throws. Brackets are stripped so a
        // list-like value such as "[A, C]" shows as "A, C". replaceAll treats "]" as a regex,
        // which still matches the literal bracket.
        String correctAnswer = mapQuestions.get(position).get("question_answer").toString();
        correctAnswer = correctAnswer.replace("[", "");
        correctAnswer = correctAnswer.replaceAll("]", "");
        // Subjective rows have no number or answer fields to fill; showQuestion writes both into
        // the container instead.
        if (holder instanceof SubjectiveViewHolder) {
            showQuestion(((SubjectiveViewHolder) holder).image_layout, position);
            return;
        }
        SingleViewHolder singleViewHolder = ((SingleViewHolder) holder);
        singleViewHolder.tv_correct_answer.setText("Answer: "+correctAnswer);
        ((SingleViewHolder) holder).tv_question_number.setText("Question " + (position + 1) + ". ");
        showQuestion(singleViewHolder.object_layout, position);
    }

    /**
     * The layout is emptied first because a recycled holder still carries the views added for its
     * previous position. A type that is neither single, multiple nor subjective leaves the layout
     * empty.
     */
    public void showQuestion(final LinearLayout layoutQuestionAnswer, final int position) {
        layoutQuestionAnswer.removeAllViews();
        // Parses the searchable XML resource only to obtain an AttributeSet for the
        // MathView(Context, AttributeSet) constructor used below.
        AttributeSet attrs = Xml.asAttributeSet(context.getResources().getXml(R.xml.searchable));
        // One LayoutParams instance is shared by every view added in this call, so each setMargins
        // call changes all of them. Every view ends with a 40-pixel top margin and weight 1.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);

        // Unlike getItemViewType, this needs a non-null question_type; toString on a missing entry
        // throws.
        String questionType = mapQuestions.get(position).get("question_type").toString();
        if (questionType.equals("single") || questionType.equals("multiple")) {

            ArrayList<Map> array_option_array = (ArrayList<Map>) mapQuestions.get(position).get("option_array");
            // An empty created_at selects the segmented question_text_array format with inline
            // base64 images. Otherwise the plain question_text and option_array are rendered as
            // one HTML document.
            if (TextUtils.isEmpty((String) mapQuestions.get(position).get("created_at"))) {
                TextView tv_question_text = new TextView(context);
                layoutParams.setMargins(0, 40, 0, 0);
                tv_question_text.setLayoutParams(layoutParams);
                tv_question_text.setTypeface(Typeface.DEFAULT_BOLD);
                tv_question_text.setTextSize(18);
                tv_question_text.setTextColor(ContextCompat.getColor(context, R.color.black));
                ArrayList<String> array_question_text = (ArrayList<String>) mapQuestions.get(position).get("question_text_array");
                ArrayList<Bitmap> bitmapImage = new ArrayList<>();
                ArrayList<String> arrayText = new ArrayList<>();
                // Even entries are HTML text, odd entries are base64-encoded images
                for (int k = 0; k < array_question_text.size(); k++) {
                    // Text chunks and images are split into two lists, each kept in order, so the
                    // second loop can consume them with separate counters.
                    if (k % 2 == 0) {
                        String str = array_question_text.get(k);
                        str.split("<img");
                        arrayText.add(str);
                    } else {
                        String b64 = array_question_text.get(k);
                        // Only the part before the first double quote is decoded, dropping
                        // whatever trails the base64 payload. decodeByteArray returns null if the
                        // bytes do not form an image.
                        byte[] encodeByte = Base64.decode(b64.split("\"")[0], Base64.DEFAULT);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
                        bitmapImage.add(bitmap);
                    }
                }

                // l walks bitmapImage and i walks arrayText, advancing on odd and even j
                // respectively. For [text0, image0, text1], j=0 reads arrayText[0], j=1 reads
                // bitmapImage[0] and j=2 reads arrayText[1].
                int l = 0;
                int i = 0;
                for (int j = 0; j < array_question_text.size(); j++) {
                    if (j % 2 == 0) {
                        // The question number is prepended once, before the first text chunk;
                        // position 0 shows "1.  ".
                        if (i == 0)
                            tv_question_text.append((position + 1) + ".  ");
                        String str = arrayText.get(i);
                        i++;
                        // Chunks that still hold img tags need an ImageGetter so Html.fromHtml can
                        // fetch those images through Picasso into the TextView. The API 24
                        // overload with FROM_HTML_MODE_LEGACY is used where available.
                        if (str.contains("<img")) {
                            Html.ImageGetter imageGetter = new PicassoImageGetter(tv_question_text);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                                tv_question_text.append((Spannable) Html.fromHtml(str, Html.FROM_HTML_MODE_LEGACY, imageGetter, null));
                            else
                                tv_question_text.append((Spannable) Html.fromHtml(str, imageGetter, null));
                        } else {
                            tv_question_text.append(Html.fromHtml(str));
                        }
                    } else {
                        // The bitmap is drawn over a single placeholder space: spanEnd is 1, so
                        // the ImageSpan covers index 0 to 1 and replaces that space with the
                        // image.
                        SpannableStringBuilder ssb = new SpannableStringBuilder();
                        ssb.append(" ");
                        int spanEnd = ssb.toString().length();
                        ssb.setSpan(new ImageSpan(bitmapImage.get(l)), spanEnd - 1, spanEnd, 0);
                        l++;
                        tv_question_text.append(ssb);
                    }
                }


                layoutQuestionAnswer.addView(tv_question_text);

                // The "question_image" entry must exist even when it is empty; an empty string
                // skips the PhotoView entirely.
                final String question_image = mapQuestions.get(position).get("question_image").toString();
                if (!TextUtils.isEmpty(question_image)) {
                    final PhotoView question_photoView = new PhotoView(context);
                    // An exception thrown while starting the Picasso load is only printed, and the
                    // PhotoView is still added, empty.
                    try {
                        if (question_image != null && !question_image.equalsIgnoreCase(""))
                            PicassoProvider.get().load(question_image).into(question_photoView);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    layoutQuestionAnswer.addView(question_photoView);
                }

                final MathView answer_text_view = new MathView(context, attrs);
                answer_text_view.setHorizontalScrollBarEnabled(true);
                answer_text_view.setHorizontalFadingEdgeEnabled(true);
                answer_text_view.setClickable(true);
                answer_text_view.setEnabled(true);
                answer_text_view.setVerticalScrollBarEnabled(true);
                answer_text_view.setEngine(1);
                layoutParams.setMargins(0, 40, 0, 0);
                answer_text_view.setLayoutParams(layoutParams);
                answer_text_view.setPadding(0, 20, 0, 0);
                String answer = mapQuestions.get(position).get("question_answer").toString();
                answer = answer.replace("[", "");
                answer = answer.replaceAll("]", "");
                // Text containing "Kruti Dev" is treated as legacy-font HTML. Html.fromHtml
                // flattens it to plain text, which KrutidevToUnicode then converts, so any markup
                // in such answers is lost. Other answers reach MathView with their markup intact.
                if (answer.contains("Kruti Dev")) {
                    answer_text_view.setText("Answer: " + KrutidevToUnicode.convertToUnicode(String.valueOf(Html.fromHtml(answer))));
                } else {
                    answer_text_view.setText("Answer: " + mapQuestions.get(position).get("question_answer").toString().replace("[", "").replaceAll("]", ""));
                }

                layoutQuestionAnswer.addView(answer_text_view);


            } else {
                // Here the whole question is assembled as one HTML string and handed to a single
                // MathView, which loads the referenced images itself.
                final MathView question_text_view = new MathView(context, attrs);
                question_text_view.getSettings().setLoadsImagesAutomatically(true);
                layoutParams.setMargins(0, 40, 0, 0);
                question_text_view.setLayoutParams(layoutParams);
                question_text_view.setEngine(1);
                ArrayList<Map> list_option_data = new ArrayList<>();
                // question_text and option_array must both be present; a null questionText fails
                // at contains and a null option list fails at size.
                String questionText = (String) mapQuestions.get(position).get("question_text");
                ArrayList<Map> array_option = (ArrayList<Map>) mapQuestions.get(position).get("option_array");

                StringBuilder question_data = new StringBuilder();

                if (questionText.contains("Kruti Dev")) {
                    question_data.append(KrutidevToUnicode.convertToUnicode(String.valueOf(Html.fromHtml(questionText))));
                } else {
                    question_data.append(questionText);
                }

                String question_image = mapQuestions.get(position).get("question_image").toString();
                // The question image is appended as an inline img tag scaled to at most the view
                // width, not as a separate PhotoView.
                if (!TextUtils.isEmpty(question_image)) {
                    question_data.append("<br /><html><body><style>img{display: inline; height: auto; max-width: 100%;}</style><img src=\"").append(question_image).append("\" /></body></html>");
                }

                // Options are lettered by their index, so index 0 gives "A" and index 2 gives "C".
                for (int val = 0; val < array_option.size(); val++) {
                    String label = "A";
                    Map map_option = array_option.get(val);
                    if (val >= 0 && val < 27)
                        label = String.valueOf((char) (val + 'A'));

                    String optionText = (String) map_option.get("text");
                    // Both branches add a second break, so each option starts on a new line after
                    // a blank one, followed by the bold, indented label.
                    question_data.append("<br />");
                    if (optionText.contains("Kruti Dev")) {
                        optionText = KrutidevToUnicode.convertToUnicode(String.valueOf(Html.fromHtml(optionText)));
                        question_data.append("<br />");
                        question_data.append("<B>&nbsp&nbsp&nbsp" + label + ". </B>").append(optionText);
                    } else {
                        optionText = (String) map_option.get("text");
                        question_data.append("<br />");
                        question_data.append("<B>&nbsp&nbsp&nbsp" + label + ". </B>").append(optionText);
                    }
                    String optionImage = (String) map_option.get("image");
                    // An option image, when present, follows its option text as a width-limited
                    // inline img.
                    if (!TextUtils.isEmpty(optionImage)) {
                        question_data.append("<br /><html><head></head><body><style>img{display: inline; height: auto; max-width: 100%;}</style><img src=\"").append(optionImage).append("\" alt=\"My emotion\"/></body></html>");
                    }

                }

                // A trailing break is added after the last option before the MathView renders the
                // document.
                question_text_view.setText(question_data.append("<br />").toString());


                layoutQuestionAnswer.addView(question_text_view);
            }
        }
        else if (questionType.equals("subjective")) {

            // Subjective questions show number and text in one MathView, then an optional zoomable
            // image, then the answer; the first row reads "1. ".
            final MathView tv_question_text = new MathView(context, attrs);
            tv_question_text.setHorizontalScrollBarEnabled(true);
            tv_question_text.setHorizontalFadingEdgeEnabled(true);
            tv_question_text.setClickable(true);
            tv_question_text.setEnabled(true);
            tv_question_text.setVerticalScrollBarEnabled(true);
            tv_question_text.setEngine(1);
            layoutParams.setMargins(0, 40, 0, 0);
            tv_question_text.setLayoutParams(layoutParams);
            String questionText = (String) mapQuestions.get(position).get("question_text");
            if(questionText.contains("Kruti Dev")){
                tv_question_text.setText((position + 1) + ". " + KrutidevToUnicode.convertToUnicode(String.valueOf(Html.fromHtml(questionText))) );
            } else{
                tv_question_text.setText((position + 1) + ". " + questionText);
            }
            layoutQuestionAnswer.addView(tv_question_text);
            final String question_image = mapQuestions.get(position).get("question_image").toString();
            if (!TextUtils.isEmpty(question_image)) {
                PhotoView question_photoView = new PhotoView(context);
                try {
                    if (question_image != null && !question_image.equalsIgnoreCase(""))
                        PicassoProvider.get().load(question_image).into(question_photoView);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                layoutQuestionAnswer.addView(question_photoView);
            }
            final MathView answer_text_view = new MathView(context, attrs);
            answer_text_view.setHorizontalScrollBarEnabled(true);
            answer_text_view.setHorizontalFadingEdgeEnabled(true);
            answer_text_view.setClickable(true);
            answer_text_view.setEnabled(true);
            answer_text_view.setVerticalScrollBarEnabled(true);
            answer_text_view.setEngine(1);
            layoutParams.setMargins(0, 40, 0, 0);
            answer_text_view.setLayoutParams(layoutParams);
            String answer = mapQuestions.get(position).get("question_answer").toString();
            answer = answer.replace("[", "");
            answer = answer.replaceAll("]", "");

            // Same Kruti Dev handling as objective answers: flattened to plain text, then
            // converted.
            if(answer.contains("Kruti Dev")){
                answer_text_view.setText("Answer: "+KrutidevToUnicode.convertToUnicode(String.valueOf(Html.fromHtml(answer))));
            } else{
                answer_text_view.setText("Answer: " + mapQuestions.get(position).get("question_answer").toString().replace("[", "").replaceAll("]", ""));
            }

            layoutQuestionAnswer.addView(answer_text_view);
        }
    }

    @Override
    public long getItemId(int position) {
        // Returning the position as the id keeps ids unique but ties them to the position, not to
        // the question.
        return position;
    }


    /**
     * Holder for view type 1; showQuestion fills its image_layout.
     */
    public static class SubjectiveViewHolder extends RecyclerView.ViewHolder {
        TextView tv_question_text, tv_question_answer;
        LinearLayout image_layout;

        public SubjectiveViewHolder(View itemView) {
            super(itemView);
            tv_question_text = itemView.findViewById(R.id.tv_question_text);
            tv_question_answer = itemView.findViewById(R.id.tv_question_answer);
            image_layout = itemView.findViewById(R.id.image_layout);
        }
    }


    /**
     * Holder for view type 0; onBindViewHolder sets the number and answer fields and showQuestion
     * fills object_layout.
     */
    public static class SingleViewHolder extends RecyclerView.ViewHolder {
        LinearLayout object_layout;
        TextView tv_question_number, tv_correct_answer;

        public SingleViewHolder(View itemView) {
            super(itemView);
            object_layout = itemView.findViewById(R.id.object_layout);
            tv_question_number = itemView.findViewById(R.id.tv_question_number);
            tv_correct_answer = itemView.findViewById(R.id.tv_correct_answer);
        }

    }

}
