/*
 * Shows a list of homework or test questions in a RecyclerView, one row per entry of
 * questionArrayListMap, with the student's marked option next to the correct one. The
 * constructor's lists are read by row position, so each must cover every row. onBindViewHolder
 * first removes the views that showQuestion added to ll_object on an earlier bind and empties the
 * image containers. It then calls showQuestion, which adds question and answer views chosen by
 * "question_type". Last, it fills the fixed views from the layout: number, text, four options,
 * their images, the correct option and the student's answer.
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
import java.util.List;
import java.util.Map;

public class AdapterShowHomeworkTestQuestions extends RecyclerView.Adapter<AdapterShowHomeworkTestQuestions.IndexViewHolder> {

    /**
     * Built once from the constructor's context; onCreateViewHolder inflates every row layout with
     * it.
     */
    private LayoutInflater inflater;
    Context context;
    List<String> Answers;
    List<String> StudentAnswers;
    List<String> QuestionsImages;
    /**
     * One map per question, and its size is the row count. The code reads the keys
     * "question_text", "question_type", "option_array", "created_at", "question_text_array",
     * "question_image" and "question_answer".
     */
    ArrayList<Map> questionArrayListMap;
    /**
     * For each question, a list of option maps holding "text", "image" and "option_text_array".
     * onBindViewHolder reads indexes 0 to 3, so each question needs at least four options.
     */
    ArrayList<ArrayList<Map>> optionArrayList = new ArrayList<ArrayList<Map>>();
    /**
     * For each question, segments that alternate between HTML text (even indexes) and base64 image
     * data (odd indexes).
     */
    ArrayList<ArrayList<String>> QuestionsTextArrayList = new ArrayList<ArrayList<String>>();


    /**
     * The lists are stored as given, not copied, so later changes to them by the caller show up in
     * rows bound after that.
     */
    public AdapterShowHomeworkTestQuestions(Context context, ArrayList<ArrayList<String>> QuestionsTextArrayList, ArrayList<ArrayList<Map>> arrayListOptionsArrayList, List<String> Answers, List<String> StudentAnswers, List<String> QuestionsImages, ArrayList<Map> questionArrayListMap) {

        this.context = context;
        this.optionArrayList = arrayListOptionsArrayList;
        this.QuestionsTextArrayList = QuestionsTextArrayList;
        this.Answers = Answers;
        this.StudentAnswers = StudentAnswers;
        this.QuestionsImages = QuestionsImages;
        this.questionArrayListMap = questionArrayListMap;
        inflater = LayoutInflater.from(context);
        // Stable ids come from getItemId, which returns the position.
        setHasStableIds(true);
    }

    @Override
    public IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_object_homework_test_question, parent, false);
        IndexViewHolder holder = new IndexViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final IndexViewHolder holder, int position) {

        // Removes only the children after ll_object_base_count, which were added by showQuestion
        // on an earlier bind of this holder. The layout's own children stay. Without this step,
        // each rebind would stack another copy of the question and answer views.
        holder.ll_object.removeViews(holder.ll_object_base_count, holder.ll_object.getChildCount() - holder.ll_object_base_count);
        holder.ll_question_image.removeAllViews();
        holder.ll_option_a_image.removeAllViews();
        holder.ll_option_b_image.removeAllViews();
        holder.ll_option_c_image.removeAllViews();
        holder.ll_option_d_image.removeAllViews();
        // Runs after the clearing above, so the views it appends land right after the layout's own
        // children.
        showQuestion(holder,position);
        // Numbers are 1-based: position 0 shows "Question: 1".
        holder.tv_question_no.setText(Html.fromHtml("Question: " + (position + 1)));

        // The position is stored as the view's tag, so code that holds only the view can find its
        // row.
        holder.tv_question_text.setTag(position);

        ArrayList<String> textArray = new ArrayList<>();
        textArray = QuestionsTextArrayList.get(position);

        String questionText = (String) questionArrayListMap.get(position).get("question_text");
        holder.tv_question_text.setText(questionText);

        ArrayList<Bitmap> textBitmap = new ArrayList<>();
        ArrayList<String> stringTexts = new ArrayList<>();

        // Even indexes hold text and odd indexes hold image data. For example, ["Find x ",
        // "<data>\" />", " if y=2"] gives text at 0 and 2 and an image at 1.
        for (int k = 0; k < textArray.size(); k++) {
            if (k % 2 == 0) {
                String text = textArray.get(k);

                // Keeps only the part before the first "<img". "Solve <img src=..." becomes "Solve
                // ", and text without the tag is kept whole.
                String[] stringsText = text.split("<img");

                stringTexts.add(stringsText[0]);

            } else {
                // Splitting on a double quote keeps only the characters before the first quote,
                // which drops the tail of the attribute before base64 decoding.
                byte[] decodedString = Base64.decode(textArray.get(k).split("\"")[0], Base64.DEFAULT);
                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                textBitmap.add(decodedByte);

            }
        }

        // Options are labelled A to D by their index in the list; any options beyond index 3 are
        // not shown here.
        setOptionText(holder.tv_option_a,optionArrayList.get(position).get(0),"A");
        setOptionText(holder.tv_option_b,optionArrayList.get(position).get(1),"B");
        setOptionText(holder.tv_option_c,optionArrayList.get(position).get(2),"C");
        setOptionText(holder.tv_option_d,optionArrayList.get(position).get(3),"D");



        // Html.fromHtml lets the answer string carry simple HTML markup.
        holder.tv_correct_option.setText(Html.fromHtml("Correct Option : " + Answers.get(position)));


        String optionAImage = (String) optionArrayList.get(position).get(0).get("image");
        String optionBImage = (String) optionArrayList.get(position).get(1).get("image");
        String optionCImage = (String) optionArrayList.get(position).get(2).get("image");
        String optionDImage = (String) optionArrayList.get(position).get(3).get("image");
        String questionImage = QuestionsImages.get(position);

        // A null or empty URL adds no view, so the container stays empty after the removeAllViews
        // above.
        if(!TextUtils.isEmpty(questionImage)) {
            PhotoView imageView = new PhotoView(context);
            try {
                if (questionImage != null && !questionImage.equalsIgnoreCase("")) {
                    // Picasso loads the image asynchronously into the PhotoView after it has been
                    // added. If load throws, the trace is printed and the empty PhotoView is still
                    // added.
                    PicassoProvider.get().load(questionImage).into(imageView);


                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.ll_question_image.addView(imageView);
        }


        // Option images follow the same pattern as the question image, each into its own container
        // cleared at the top of this method.
        if(!TextUtils.isEmpty(optionAImage)) {
            PhotoView imageView = new PhotoView(context);
            try {
                if (optionAImage != null && !optionAImage.equalsIgnoreCase("")) {
                    PicassoProvider.get().load(optionAImage).into(imageView);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.ll_option_a_image.addView(imageView);
        }


        if(!TextUtils.isEmpty(optionBImage)) {
            PhotoView imageView1 = new PhotoView(context);

            try {
                if (optionBImage != null && !optionBImage.equalsIgnoreCase("")) {
                    PicassoProvider.get().load(optionBImage).into(imageView1);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.ll_option_b_image.addView(imageView1);
        }


        if(!TextUtils.isEmpty(optionCImage)) {
            PhotoView imageView2 = new PhotoView(context);
            try {
                if (optionCImage != null && !optionCImage.equalsIgnoreCase("")) {
                    PicassoProvider.get().load(optionCImage).into(imageView2);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.ll_option_c_image.addView(imageView2);
        }



        if(!TextUtils.isEmpty(optionDImage)) {
            PhotoView imageView3 = new PhotoView(context);
            try {
                if (optionDImage != null && !optionDImage.equalsIgnoreCase("")) {
                    PicassoProvider.get().load(optionDImage).into(imageView3);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.ll_option_d_image.addView(imageView3);
        }



        // "E" marks an unanswered question. Any other value is shown as the marked option, and
        // each entry must be non-null for equals to be called.
        if(StudentAnswers.get(position).equals("E")) {
            holder.tv_your_option.setText("Didn't attempt");
        } else {
            holder.tv_your_option.setText("Option marked : " + StudentAnswers.get(position));
        }
    }

    /**
     * Writes the option letter and the option's "text" into the given MathView. Also walks
     * "option_text_array" with the same even-text, odd-base64 rule used in onBindViewHolder. The
     * map must hold that array, or the size() call fails.
     */
    public void setOptionText(MathView optionsTextView,Map optionMap,String optionIndex){
        ArrayList<String> textArray = new ArrayList<String>();
        textArray = (ArrayList<String>) optionMap.get("option_text_array");
        String optionText =  (String) optionMap.get("text");
        // Concatenating the Spanned result with a String calls toString(), so the MathView gets
        // plain "A. " followed by the option text, without the bold or big styling.
        optionsTextView.setText(Html.fromHtml("<big><B>"+optionIndex+". </B></big>")+optionText);

        ArrayList<Bitmap> imageBitmap = new ArrayList<Bitmap>();
        ArrayList<String> stringTexts = new ArrayList<String>();

        for (int k = 0; k < textArray.size(); k++) {
            if (k % 2 == 0) {
                String text = textArray.get(k);
                String[] stringsText = text.split("<img");
                stringTexts.add(text);
            } else {
                // Decodes the base64 data before the first double quote. BitmapFactory returns
                // null if the bytes are not a valid image.
                byte[] decodedString = Base64.decode(textArray.get(k).split("\"")[0], Base64.DEFAULT);
                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                imageBitmap.add(decodedByte);
            }
        }

    }


    @Override
    public int getItemCount() {
        // The row count comes only from questionArrayListMap; the other lists are read at the same
        // positions.
        return questionArrayListMap.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the stable id, so ids change if rows are inserted or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView reuses a holder only for the row at
        // that same position.
        return position;
    }

    /**
     * Holds the fixed views of one row and the count of ll_object's original children, which
     * onBindViewHolder uses to strip dynamic views.
     */
    public class IndexViewHolder extends RecyclerView.ViewHolder {

        TextView tv_question_no, tv_correct_option, tv_your_option;
        MathView tv_question_text;
        MathView tv_option_a, tv_option_b, tv_option_c, tv_option_d;
        LinearLayout ll_object;
        int ll_object_base_count;
        LinearLayout ll_question_image, ll_option_a_image, ll_option_b_image, ll_option_c_image, ll_option_d_image;
        public IndexViewHolder(View itemView) {
            super(itemView);


            tv_question_no = (TextView) itemView.findViewById(R.id.tv_question_no);
            tv_question_text = (MathView) itemView.findViewById(R.id.tv_question_text);

            tv_option_a = (MathView) itemView.findViewById(R.id.tv_option_a);
            tv_option_b = (MathView) itemView.findViewById(R.id.tv_option_b);
            tv_option_c = (MathView) itemView.findViewById(R.id.tv_option_c);
            tv_option_d = (MathView) itemView.findViewById(R.id.tv_option_d);

            ll_question_image = (LinearLayout) itemView.findViewById(R.id.ll_question_image);
            ll_option_a_image = (LinearLayout) itemView.findViewById(R.id.ll_option_a_image);
            ll_option_b_image = (LinearLayout) itemView.findViewById(R.id.ll_option_b_image);
            ll_option_c_image = (LinearLayout) itemView.findViewById(R.id.ll_option_c_image);
            ll_option_d_image = (LinearLayout) itemView.findViewById(R.id.ll_option_d_image);

            tv_correct_option = (TextView) itemView.findViewById(R.id.tv_correct_option);

            // The correct-option line is coloured once here, when the holder is created, not on
            // each bind.
            tv_correct_option.setTextColor(context.getResources().getColor(R.color.light_green));

            tv_your_option = (TextView) itemView.findViewById(R.id.tv_your_option);

            ll_object = (LinearLayout) itemView.findViewById(R.id.ll_object);
            // Read right after inflation, before any bind has added views, so it counts only the
            // children defined in the layout.
            ll_object_base_count = ll_object.getChildCount();

        }
    }
    /**
     * Appends to holder.ll_object the views for one question, chosen by "question_type". For
     * "single" and "multiple" it adds the question, an optional image and the answer. For
     * "subjective" it adds the question, the answer and an optional image. Any other type adds
     * nothing.
     */
    public void showQuestion(IndexViewHolder holder ,  int position   ){
        // The attributes from R.xml.searchable are passed to every MathView built in this method.
        AttributeSet as = Xml.asAttributeSet(context.getResources().getXml(R.xml.searchable));
        // This one LayoutParams object is shared by every view added in this call, so each
        // setMargins call changes it for all of them; each sets the same top margin of 40.
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);

        // toString() needs a non-null "question_type" in the map.
        String typeQuestion = questionArrayListMap.get(position).get("question_type").toString();
        ArrayList<Map> optionArray = new ArrayList<Map>();
        if(typeQuestion.equals("single") || typeQuestion.equals("multiple")){
            optionArray = (ArrayList<Map>) questionArrayListMap.get(position).get("option_array");
            String createdAt = (String) questionArrayListMap.get(position).get("created_at");

            // A non-empty "created_at" selects rendering "question_text" in a MathView. Otherwise
            // a TextView is built from "question_text_array" with inline images.
            if(!TextUtils.isEmpty(createdAt)){
                MathView mathView = new MathView(context,as);
                mathView.setHorizontalScrollBarEnabled(true);
                mathView.setHorizontalFadingEdgeEnabled(true);
                mathView.setClickable(true);
                mathView.setEnabled(true);
                mathView.setVerticalScrollBarEnabled(true);
                // setEngine(1) selects the MathView rendering engine; every MathView in this
                // method uses the same value.
                mathView.setEngine(1);
                lparams.setMargins(0, 40, 0, 0);
                mathView.setLayoutParams(lparams);

                String quesText = (String) questionArrayListMap.get(position).get("question_text");
                // Text containing this marker is first turned into a plain string by
                // Html.fromHtml, then converted by KrutidevToUnicode.convertToUnicode. Other text
                // goes to the MathView unchanged.
                if(quesText.contains("Kruti Dev")){
                    String question = KrutidevToUnicode.convertToUnicode(String.valueOf(Html.fromHtml(quesText)));
                    mathView.setText((position+1) + ". " +question);
                }else {
                    mathView.setText((position+1) + ". " +quesText);
                }
                holder.ll_object.addView(mathView);
            }else {
                final TextView tvQuestion = new TextView(context);
                lparams.setMargins(0, 40, 0, 0);
                tvQuestion.setLayoutParams(lparams);
                tvQuestion.setTypeface(Typeface.DEFAULT_BOLD);
                tvQuestion.setTextSize(18f);
                tvQuestion.setTextColor(ContextCompat.getColor(context, R.color.black));
                // Unlike the fields, this array comes from the question map itself, using the same
                // layout: text at even indexes and base64 images at odd indexes.
                ArrayList<String> questionTextArray = (ArrayList<String>) questionArrayListMap.get(position).get("question_text_array");
                ArrayList<Bitmap> questionBitmap = new ArrayList<Bitmap>();
                ArrayList<String> questionStringTexts = new ArrayList<String>();
                for (int k = 0; k < questionTextArray.size(); k++) {

                    if (k % 2 == 0) {
                        String text = questionTextArray.get(k);
                        String[] stringsText = text.split("<img");
                        // Unlike onBindViewHolder, the whole segment is kept here, "<img" tags
                        // included, so the second loop can pass them to PicassoImageGetter.
                        questionStringTexts.add(text);
                    } else {
                        byte[] decodedString = Base64.decode(questionTextArray.get(k).split("\"")[0], Base64.DEFAULT);
                        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        questionBitmap.add(decodedByte);
                    }
                }
                // m indexes questionBitmap and l indexes questionStringTexts. Each one moves
                // forward only on its own kind of segment, so both stay in step with the
                // alternating array.
                int m = 0;
                int l = 0;
                for (int k = 0; k < questionTextArray.size(); k++) {
                    if (k % 2 == 0) {
                        // The number prefix is added only before the first text segment. ["Q ",
                        // img, " end"] at position 0 gives "1.  Q ", then the image, then " end".
                        if (l == 0) {
                            tvQuestion.append((position + 1) + ".  ");
                        }

                        String text = questionStringTexts.get(l);

                        // Segments with an <img tag are parsed with PicassoImageGetter, which
                        // fetches the referenced images. The flagged overload is used on Android N
                        // and later, and the older one below it.
                        if (text.contains("<img")) {
                            PicassoImageGetter picassoImageGetter = new PicassoImageGetter(tvQuestion);
                            Spannable html;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                html = (Spannable) Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY, picassoImageGetter, null);
                            } else {
                                html = (Spannable) Html.fromHtml(text, picassoImageGetter, null);
                            }
                            tvQuestion.append(html);
                        } else {
                            tvQuestion.append(Html.fromHtml(text));

                        }
                        l = l + 1;
                    } else {
                        // A one-space builder carries the ImageSpan on range 0 to 1, so the
                        // decoded bitmap takes the place of that space when appended.
                        SpannableStringBuilder cs = new SpannableStringBuilder();
                        cs.append(" ");
                        int start = cs.toString().length();
                        cs.setSpan(new ImageSpan(questionBitmap.get(m)), start - 1, start, 0);
                        m = m + 1;
                        tvQuestion.append(cs);


                    }
                }
                holder.ll_object.addView(tvQuestion);
            }

            // toString() needs a "question_image" value in the map. An empty string adds no image
            // view.
            String question_image = questionArrayListMap.get(position).get("question_image").toString();
            if(!TextUtils.isEmpty(question_image)) {
                PhotoView imageView = new PhotoView(context);
                try {
                    if (question_image != null && !question_image.equalsIgnoreCase("")) {
                        PicassoProvider.get().load(question_image).into(imageView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder.ll_object.addView(imageView);
            }

            for (int j = 0; j < optionArray.size(); j++) {
                Map optionMap = optionArray.get(j);
                String optionValue = "";
                if (j >= 0 && j < 27) {
                    char c = (char) (65 + j);
                    optionValue = String.valueOf(c);
                }
            }
            MathView mathView = new MathView(context,as);
            mathView.setHorizontalScrollBarEnabled(true);
            mathView.setHorizontalFadingEdgeEnabled(true);
            mathView.setClickable(true);
            mathView.setEnabled(true);
            mathView.setVerticalScrollBarEnabled(true);
            mathView.setEngine(1);
            lparams.setMargins(0, 40, 0, 0);
            mathView.setLayoutParams(lparams);
            mathView.setPadding(0,20,0,0);
            // Removes every '[' and ']', so a list-like value such as "[A, C]" is shown as "A, C".
            String answer = questionArrayListMap.get(position).get("question_answer").toString().replace("[", "").replaceAll("]", "");
            // The same marker check as the question text decides whether the answer goes through
            // KrutidevToUnicode.
            if(answer.contains("Kruti Dev")){
                String header ="Answer: "+ KrutidevToUnicode.convertToUnicode(String.valueOf(Html.fromHtml(answer)));
                mathView.setText(header);
            }else {
                String header ="Answer: "+ questionArrayListMap.get(position).get("question_answer").toString().replace("[", "").replaceAll("]", "");
                mathView.setText(header);
            }
            holder.ll_object.addView(mathView);
        }else if(typeQuestion.equals("subjective")){
            MathView mathView = new MathView(context,as);
            mathView.setHorizontalScrollBarEnabled(true);
            mathView.setHorizontalFadingEdgeEnabled(true);
            mathView.setClickable(true);
            mathView.setEnabled(true);
            mathView.setVerticalScrollBarEnabled(true);
            mathView.setEngine(1);
            lparams.setMargins(0, 40, 0, 0);
            mathView.setLayoutParams(lparams);
            String quesText = (String) questionArrayListMap.get(position).get("question_text");
            if(quesText.contains("Kruti Dev")){
                String question = KrutidevToUnicode.convertToUnicode(String.valueOf(Html.fromHtml(quesText)));
                mathView.setText((position+1) + ". " +question);
            }else {
                mathView.setText((position+1) + ". " +quesText);
            }
            holder.ll_object.addView(mathView);
            // A second MathView keeps the answer apart from the question text; it uses the same
            // shared layout params.
            MathView mathView1 = new MathView(context,as);
            mathView1.setHorizontalScrollBarEnabled(true);
            mathView1.setHorizontalFadingEdgeEnabled(true);
            mathView1.setClickable(true);
            mathView1.setEnabled(true);
            mathView1.setVerticalScrollBarEnabled(true);
            mathView1.setEngine(1);
            lparams.setMargins(0, 40, 0, 0);
            mathView1.setLayoutParams(lparams);
            // The brackets are stripped here as for objective answers: "[x = 2]" becomes "x = 2".
            String quesAnswer = questionArrayListMap.get(position).get("question_answer").toString().replace("[","").replaceAll("]","");
            if(quesAnswer.contains("Kruti Dev")){
                String answer = KrutidevToUnicode.convertToUnicode(String.valueOf(Html.fromHtml(quesAnswer)));
                mathView1.setText("Answer: "+answer);
            }else {
                mathView1.setText("Answer: "+questionArrayListMap.get(position).get("question_answer").toString().replace("[","").replaceAll("]",""));
            }
            holder.ll_object.addView(mathView1);
            // As above, a non-empty "question_image" adds a PhotoView, but here it goes after the
            // answer view.
            String question_image = questionArrayListMap.get(position).get("question_image").toString();
            if(!TextUtils.isEmpty(question_image)) {
                PhotoView imageView = new PhotoView(context);
                try {
                    if (question_image != null && !question_image.equalsIgnoreCase("")) {
                        PicassoProvider.get().load(question_image).into(imageView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder.ll_object.addView(imageView);
            }
        }
    }
}
