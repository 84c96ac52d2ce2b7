/*
 * Shows the questions picked earlier in the homework builder as a read-only preview, then passes
 * the homework on to the screen that sends it to batches. When the fragment becomes visible with
 * the builder's transfer flag set, it copies the test id, name and question ids from static fields
 * on ActivityHomeWorkCreator and renders every selected question into ll_questions. Rendering uses
 * two paths: native TextViews with inline base64 images, or one HTML string shown in a single
 * MathView that is added after all native views. The send button picks a batch request by role
 * and, on success, starts ActivitySendAssignment with the same set of extras.
 */
package com.gardanex.ingenium.yourcoaching.Fragment.Teacher;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.chrisbanes.photoview.PhotoView;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Model.BatchList;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityHomeWorkCreator;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivitySendAssignment;
import com.gardanex.ingenium.yourcoaching.Fragment.BaseFragment;
import com.gardanex.ingenium.yourcoaching.Helper.KrutidevToUnicode;
import com.gardanex.ingenium.yourcoaching.Helper.PicassoImageGetter;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;
import com.squareup.picasso.provider.PicassoProvider;

import io.github.kexanie.library.MathView;

import java.util.ArrayList;
import java.util.Map;

import org.webrtc.ContextUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The page that previews the chosen questions and hands the test over for sending; it only reads
 * the builder's static state and keeps its own copies in the fields below.
 */
public class FragmentHomeWorkCreator4 extends BaseFragment {
    Button send_btn;
    LinearLayout ll_questions;

    /**
     * Filled in onCreateView from the "Mydata" preferences; if a key is missing, its default is
     * the key name itself, so a missing role never matches "4.0".
     */
    String role_role_id, client_user_id, client_client_id, token;
    ApiService apiService;
    ProgressBar progress_bar;
    /**
     * Both start as "english"; current_language_type picks which map keys showQuestions reads, and
     * original_language_type is forwarded as an extra.
     */
    String current_language_type = "english";
    String original_language_type = "english";
    /**
     * Copied from the builder in setUserVisibleHint, so they stay null until the page has been
     * shown once with the transfer flag set.
     */
    String test_id, test_name;
    String ClassID, SubjectID, no_of_question, ChapterArray;
    Context context;
    String class_subject_id_list1;
    /**
     * Forwarded unchanged as the "fromWhere" extra so the send screen knows which flow opened it.
     */
    String fromWhere = "activityHomeWorkCreator";
    RetroClient retroClient = new RetroClient();
    /**
     * The question ids of the current selection as strings; rebuilt on each transfer and sent as
     * its toString() form.
     */
    ArrayList<String> question_array = new ArrayList<>();

    public FragmentHomeWorkCreator4() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        context = container.getContext();
        // The Retrofit service is built from the container's context; both send methods depend on
        // it, so it must exist before the button can be pressed.
        apiService = retroClient.getApiService(context);
        View view = inflater.inflate(R.layout.fragment_homework_creator4, container, false);
        ll_questions = view.findViewById(R.id.ll_questions);

        // These values are read once, when the view is created, so a change to the stored session
        // is only picked up after the view is rebuilt.
        SharedPreferences sharedPreferences = context.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        role_role_id = sharedPreferences.getString("role_role_id", "role_role_id");
        client_user_id = sharedPreferences.getString("client_user_id", "client_user_id");
        client_client_id = sharedPreferences.getString("client_client_id", "client_client_id");
        token = sharedPreferences.getString("token", "token");

        send_btn = (Button) view.findViewById(R.id.button_send);
        send_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Role ids are compared as strings, so the stored value must be exactly "4.0" to
                // take the batch list for the whole client instead of the teacher's own batches.
                if (role_role_id.equals("4.0")) {
                    //only for coaching
                    sendForAdmin();

                } else {
                    //only for teacher
                    sendForTeacher();
                }

            }
        });
        return view;
    }

    /**
     * Used as the visibility hook of this page: content is loaded only when the page is shown and
     * the builder has raised its transfer flag.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){

            // trans34 equal to 1 means the builder has a new selection for this page; any other
            // value leaves the previously rendered questions as they are.
            if(ActivityHomeWorkCreator.trans34==1){
                test_id = ActivityHomeWorkCreator.test_id1;
                test_name = ActivityHomeWorkCreator.test_name1;

                question_array.clear();
                for (int i = 0; i < ActivityHomeWorkCreator.selected_question_map_list.size(); i++) {
                    // Each question_id in the map is cast to Double, so the stored strings carry a
                    // decimal part, for example an id parsed as 12 becomes "12.0".
                    question_array.add(String.valueOf((Double) ActivityHomeWorkCreator.selected_question_map_list.get(i).get("question_id")));
                }
                showQuestions(ActivityHomeWorkCreator.selected_question_map_list);
                // Clearing the flag after rendering stops the same selection from being rendered
                // again the next time the page becomes visible.
                ActivityHomeWorkCreator.trans34=0;
            }

        }
    }
    //only for coaching

    public void sendForAdmin() {

        // Loads every batch of the client, then opens the send screen with those batches; nothing
        // is opened until the response arrives.
        apiService.getAllBatchesOfCoaching(client_client_id).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                // With no body (for example an error status), the method returns without any
                // message and the button simply does nothing.
                if (response.body() == null) return;
                ArrayList<Map> mapArrayListBatchs = response.body().getResult();

                Intent intent = new Intent(context, ActivitySendAssignment.class);
                // The class-subject list and chapter array are read from the builder's static
                // fields when the response arrives, not when the button is pressed.
                class_subject_id_list1 = ActivityHomeWorkCreator.class_subject_id_list;
                ChapterArray = ActivityHomeWorkCreator.chap_array;
                intent.putExtra("test_id", test_id);
                intent.putExtra("test_name", test_name);
                intent.putExtra("original_language_type", original_language_type);
                intent.putExtra("mapArrayListBatchs", mapArrayListBatchs);
                // The list is sent as its string form, for example ids "12.0" and "15.0" become
                // the single extra "[12.0, 15.0]".
                intent.putExtra("question_array", question_array.toString());
                intent.putExtra("class_subject_id_list", class_subject_id_list1);
                intent.putExtra("chapter_array", ChapterArray);
                intent.putExtra("fromWhere", fromWhere);
                // A new-task flag is set because the intent is started from a callback using the
                // stored context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

            // Network failures are ignored, so the user gets no feedback and can only press the
            // button again.
            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
            }
        });

    }

    public void sendForTeacher() {

        // Loads only the batches of the logged-in teacher, sending the stored user id and token.
        apiService.getBatchesOfTeacher(client_user_id, token).enqueue(new Callback<BatchList>() {
            @Override
            public void onResponse(Call<BatchList> call, Response<BatchList> response) {
                if (response.body() == null) return;
                // A false session status means the token was rejected, so the user is logged out
                // instead of opening the send screen.
                if (response.body().getSession_status()) {

                    ArrayList<Map> mapArrayListBatchs = response.body().getResult();
                    Intent intent = new Intent(context, ActivitySendAssignment.class);
                    class_subject_id_list1 = ActivityHomeWorkCreator.class_subject_id_list;
                    ChapterArray = ActivityHomeWorkCreator.chap_array;
                    intent.putExtra("test_id", test_id);
                    intent.putExtra("test_name", test_name);
                    intent.putExtra("original_language_type", original_language_type);
                    intent.putExtra("mapArrayListBatchs", mapArrayListBatchs);
                    intent.putExtra("question_array", question_array.toString());
                    intent.putExtra("class_subject_id_list", class_subject_id_list1);
                    intent.putExtra("chapter_array", ChapterArray);
                    intent.putExtra("fromWhere", fromWhere);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    // Only this teacher path checks the session; the coaching path opens the send
                    // screen whenever a body is present.
                    Utility.logout(context, true);
                }
            }

            // As in sendForAdmin, failures are silently dropped.
            @Override
            public void onFailure(Call<BatchList> call, Throwable t) {
            }
        });
    }

    public void showQuestions(ArrayList<Map> selected_question_map_list) {

        // The attribute set and the params object are created once and shared by every view added
        // in this method, so each setMargins call changes the same object and all of them get a 40
        // top margin.
        @SuppressWarnings("ResourceType") AttributeSet attrs1 = Xml.asAttributeSet(context.getResources().getXml(R.xml.searchable));
        LinearLayout.LayoutParams params11 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 0.0f);
        // This single MathView receives all HTML built in mTextComponents and is added to
        // ll_questions only after the loop, so HTML-rendered questions always appear below any
        // natively rendered ones.
        MathView answer_mm_view = new MathView(context, attrs1);
        answer_mm_view.getSettings().setLoadsImagesAutomatically(true);
        params11.setMargins(0, 40, 0, 0);
        answer_mm_view.setLayoutParams(params11);

        answer_mm_view.setEngine(1);
        // Collects the HTML of every question that is not drawn natively; it is only read once,
        // after the loop ends.
        final StringBuilder mTextComponents = new StringBuilder();
        for (int i = 0; i < selected_question_map_list.size(); i++) {

            String question_type = selected_question_map_list.get(i).get("question_type").toString();
            // Choice questions go to one of two renderers depending on created_at; subjective
            // questions always use the HTML path, and any other type is skipped without output.
            if (question_type.equals("single") || question_type.equals("multiple"))  //multiple choice questions
            {
                ArrayList<Map> optionTextMapArrayList = (ArrayList<Map>) selected_question_map_list.get(i).get("option_array");
                String createsAt = (String) selected_question_map_list.get(i).get("created_at");

                // An empty or null created_at selects the native renderer that reads
                // question_text_array; a non-empty one selects the HTML renderer that reads
                // question_text and the language-specific keys.
                if (TextUtils.isEmpty(createsAt)) {
                    TextView question = new TextView(context);
                    params11.setMargins(0, 40, 0, 0);
                    question.setLayoutParams(params11);
                    question.setTypeface(Typeface.DEFAULT_BOLD);
                    question.setTextSize(18.0f);
                    question.setTextColor(ContextCompat.getColor(context, R.color.black));

                    // The array alternates text and images: even positions hold HTML text, odd
                    // positions hold base64 image data.
                    ArrayList<String> mList = (ArrayList<String>) selected_question_map_list.get(i).get("question_text_array");

                    ArrayList<Bitmap> bitmapArrayList = new ArrayList<>();
                    ArrayList<String> stringArrayList = new ArrayList<>();

                    // First pass splits the array into two ordered lists, for example ["What is ",
                    // "<base64>\"...", " here"] gives texts ["What is ", " here"] and one bitmap.
                    for (int s = 0; s < mList.size(); s++) {
                        if (s % 2 == 0) {
                            String mString = mList.get(s);
                            String mArray[] = mString.split("<img");
                            stringArrayList.add(mString);
                        } else {
                            String imgStr = mList.get(s);
                            // Only the part before the first double quote is decoded, so anything
                            // after the base64 data in that element is dropped.
                            String base64Array[] = imgStr.split("\"");
                            byte[] decodedString1 = Base64.decode(base64Array[0], Base64.DEFAULT);
                            Bitmap decodeImageImage1 = BitmapFactory.decodeByteArray(decodedString1, 0, decodedString1.length);
                            bitmapArrayList.add(decodeImageImage1);
                        }
                    }

                    int stringPos = 0;
                    int imagePos = 0;

                    // Second pass rebuilds the original order, taking the next text on even
                    // positions and the next bitmap on odd ones; stringPos and imagePos advance
                    // independently.
                    for (int s = 0; s < mList.size(); s++) {

                        if (s % 2 == 0) {
                            // The question number is prefixed only before the first text part, for
                            // example question index 0 starts with "1.  ".
                            if (stringPos == 0) {
                                question.append((i + 1) + ".  ");
                            }
                            String mString = stringArrayList.get(stringPos);
                            // Text that still contains an img tag is parsed with
                            // PicassoImageGetter so its images are fetched into this TextView;
                            // plain text goes through the simpler fromHtml call.
                            if (mString.contains("<img")) {
                                PicassoImageGetter imageGetter = new PicassoImageGetter(question);

                                Spannable htmlSpan;
                                // The flagged fromHtml overload only exists from Android N; older
                                // devices use the deprecated form with the same image getter.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    htmlSpan = (Spannable) Html.fromHtml(mString, Html.FROM_HTML_MODE_LEGACY, imageGetter, null);
                                } else {
                                    htmlSpan = (Spannable) Html.fromHtml(mString, imageGetter, null);
                                }

                                question.append(htmlSpan);
                            } else {
                                question.append(Html.fromHtml(mString));
                            }
                            stringPos = stringPos + 1;
                        } else {
                            // An ImageSpan must cover at least one character, so a single space is
                            // appended and the bitmap span is placed over it (start - 1 to start,
                            // that is 0 to 1).
                            SpannableStringBuilder builder = new SpannableStringBuilder();
                            builder.append(" ");
                            int start = builder.toString().length();
                            ImageSpan imageSpan = new ImageSpan(bitmapArrayList.get(imagePos));
                            builder.setSpan(imageSpan, start - 1, start, 0);
                            imagePos = imagePos + 1;
                            question.append(builder);

                        }
                    }

                    ll_questions.addView(question);
                    // The question view is added before its image, options and answer, which keeps
                    // each native question grouped in order within ll_questions.
                    String question_image = selected_question_map_list.get(i).get("question_image").toString();
                    if (!TextUtils.isEmpty(question_image)) {

                        // The picture is loaded asynchronously through Picasso into a zoomable
                        // PhotoView; the view is added to the layout straight away, even before
                        // the image arrives.
                        PhotoView photoView = new PhotoView(context);
                        try {
                            if (question_image != null && !question_image.equalsIgnoreCase("")) {
                                PicassoProvider.get().load(question_image)
                                        .into(photoView);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        ll_questions.addView(photoView);
                    }
                    // Options are lettered by position, 0 to A, 1 to B, 2 to C.
                    for (int opt = 0; opt < optionTextMapArrayList.size(); opt++) {
                        String option_char;
                        if (opt >= 0 && opt < 27) {
                            option_char = String.valueOf((char) ('A' + opt));
                        } else
                            option_char = "A";

                        // Called only inside the empty created_at branch, so from here
                        // addOptionToLayout always takes its TextView path.
                        addOptionToLayout(optionTextMapArrayList.get(opt), option_char, createsAt);
                    }
                    // The answer of a native question is shown in its own MathView below the
                    // options, separate from the shared HTML view.
                    MathView answer_mm_view1 = new MathView(context, attrs1);
                    answer_mm_view1.setHorizontalScrollBarEnabled(true);
                    answer_mm_view1.setHorizontalFadingEdgeEnabled(true);
                    answer_mm_view1.setClickable(true);
                    answer_mm_view1.setEnabled(true);
                    answer_mm_view1.setVerticalScrollBarEnabled(true);
                    answer_mm_view1.setEngine(1);
                    params11.setMargins(0, 40, 0, 0);
                    answer_mm_view1.setLayoutParams(params11);
                    answer_mm_view1.setPadding(0, 20, 0, 0);
                    // Brackets are stripped from the answer's string form, for example a list of
                    // "B" and "D" prints as "[B, D]" and becomes "B, D".
                    String answer = selected_question_map_list.get(i).get("question_answer").toString().replace("[", "").replaceAll("]", "");
                    //for Hindi
                    if (answer.contains("Kruti Dev")) {
                        // Answers holding the marker string are first turned into plain text by
                        // Html.fromHtml, which drops the tags, and then converted to Unicode
                        // before display.
                        String unicodetextAnswer = KrutidevToUnicode.convertToUnicode(String.valueOf(Html.fromHtml(answer)));
                        answer_mm_view1.setText("Answer: " + unicodetextAnswer);
                    } else
                        answer_mm_view1.setText("Answer: " + selected_question_map_list.get(i).get("question_answer").toString().replace("[", "").replaceAll("]", ""));
                    ll_questions.addView(answer_mm_view1);
                } else {// mathjax question format

                    String questionText;
                    ArrayList<Map> arrayListuestionOption;
                    // The language field picks both the text key and the option key; any value
                    // other than english or hindi renders an empty question with no options.
                    if (current_language_type.equalsIgnoreCase("english")) {
                        questionText = (String) selected_question_map_list.get(i).get("question_text");
                        arrayListuestionOption = (ArrayList<Map>) selected_question_map_list.get(i).get("option_array");
                    } else if (current_language_type.equalsIgnoreCase("hindi")) {
                        questionText = (String) selected_question_map_list.get(i).get("hindi_text");
                        arrayListuestionOption = (ArrayList<Map>) selected_question_map_list.get(i).get("hindi_option_array");
                    } else {
                        questionText = "";
                        arrayListuestionOption = new ArrayList<>();
                    }

                    //for hindi
                    if (questionText.contains("Kruti Dev")) {
                        // Converted text loses its HTML formatting because Html.fromHtml is
                        // applied before the Unicode conversion.
                        String unicodetext = KrutidevToUnicode.convertToUnicode(String.valueOf(Html.fromHtml(questionText)));

                        String question_text = "<B>Question " + (i + 1) + ". </B>";
                        mTextComponents.append(question_text);
                        mTextComponents.append("<br />");
                        mTextComponents.append(unicodetext);

                    } else {
                        String question_text = "<B>Question " + (i + 1) + ". </B>";
                        mTextComponents.append(question_text);
                        mTextComponents.append("<br />");
                        mTextComponents.append(questionText);
                    }
                    // The image URL is embedded as an img tag with inline CSS so wide pictures
                    // shrink to the MathView width.
                    if (!TextUtils.isEmpty(selected_question_map_list.get(i).get("question_image").toString())) {
                        String question_image = "<br /><html><body>" +
                                "<style>img{display: inline; height: auto; max-width: 100%;}</style>" +
                                "<img src=\"" + selected_question_map_list.get(i).get("question_image").toString() + "\" /></body></html>";
                        mTextComponents.append(question_image);
                    }


                    // Options use the same lettering as the native path, each placed on a new line
                    // with three non-breaking spaces before the bold letter.
                    for (int opt = 0; opt < arrayListuestionOption.size(); opt++) {
                        Map qOption = arrayListuestionOption.get(opt);
                        String option_char;
                        if (opt >= 0 && opt < 27) {
                            option_char = String.valueOf((char) ('A' + opt));
                        } else
                            option_char = "A";

                        String option_text_html = (String) qOption.get("text");

                        // Together with the break appended inside the branch, each option is
                        // preceded by two line breaks.
                        mTextComponents.append("<br />");
                        if (option_text_html.contains("Kruti Dev")) {
                            String unicodetext = KrutidevToUnicode.convertToUnicode(String.valueOf(Html.fromHtml(option_text_html)));
                            mTextComponents.append("<br />");
                            mTextComponents.append("<B>&nbsp&nbsp&nbsp" + option_char + ". </B>" + unicodetext);

                        } else {
                            mTextComponents.append("<br />");
                            mTextComponents.append("<B>&nbsp&nbsp&nbsp" + option_char + ". </B>" + option_text_html);
                        }

                        // An option picture is written as an HTML img tag right after that
                        // option's text.
                        String option_image = (String) qOption.get("image");
                        if (!TextUtils.isEmpty(option_image)) {

                            String image_text_html = "<br /><html><head></head><body><style>img{display: inline; height: auto; max-width: 100%;}</style><img src=\"" + option_image + "\" alt=\"My emotion\"/></body></html>";
                            mTextComponents.append(image_text_html);
                        }
                    }

                    mTextComponents.append("<br />");
                    // The answer uses the same bracket stripping as the native path, then gets a
                    // line break before and after it.
                    String answer = selected_question_map_list.get(i).get("question_answer").toString().replace("[", "").replaceAll("]", "");
                    //for Hindi
                    if (answer.contains("Kruti Dev")) {
                        String unicodetextAnswer = KrutidevToUnicode.convertToUnicode(String.valueOf((Html.fromHtml(answer))));
                        mTextComponents.append("<br />");
                        mTextComponents.append("Answer: " + unicodetextAnswer);
                        mTextComponents.append("<br />");
                    } else {
                        mTextComponents.append("<br />");
                        mTextComponents.append("Answer: " + answer);
                        mTextComponents.append("<br />");
                    }

                    // The solution text follows the same language choice as the question; an empty
                    // solution skips the "Solution:" heading altogether.
                    String solutionText;
                    if (current_language_type.equalsIgnoreCase("english")) {
                        solutionText = (String) selected_question_map_list.get(i).get("question_solution_text");
                    } else if (current_language_type.equalsIgnoreCase("hindi")) {
                        solutionText = (String) selected_question_map_list.get(i).get("hindi_solution_text");
                    } else {
                        solutionText = "";
                    }
                    if (!TextUtils.isEmpty(solutionText)) {
                        mTextComponents.append("Solution:");
                        mTextComponents.append("<br />");
                        //for Hindi
                        if (solutionText.contains("Kruti Dev")) {
                            String unicodetextSolution = KrutidevToUnicode.convertToUnicode(String.valueOf(Html.fromHtml(solutionText)));
                            mTextComponents.append(unicodetextSolution);
                        } else
                            mTextComponents.append(solutionText);
                    }
                    // The solution image is read from a single key for both languages, unlike the
                    // solution text.
                    String solutionImage = (String) selected_question_map_list.get(i).get("question_solution_image");
                    if (!TextUtils.isEmpty(solutionImage)) {
                        mTextComponents.append("<br />");
                        mTextComponents.append("Solution Image:");
                        String solImgT1 = "<br /><html><body><style>img{display: inline; height: auto; max-width: 100%;}</style><img src=\"" + solutionImage + "\" /></body></html>";
                        mTextComponents.append(solImgT1);
                    }
                    // Two breaks leave a blank line before the next question in the shared HTML.
                    mTextComponents.append("<br />");
                    mTextComponents.append("<br />");
                }

            } else if (question_type.equals("subjective")) {

                // Subjective questions have no options; only the question text, optional image and
                // answer are added to the shared HTML.
                String question_string = "";
                if (current_language_type.equalsIgnoreCase("english")) {
                    question_string = (String) selected_question_map_list.get(i).get("question_text");
                } else if (current_language_type.equalsIgnoreCase("hindi")) {
                    question_string = (String) selected_question_map_list.get(i).get("hindi_text");
                } else {
                    question_string = "";
                }

                if (question_string.contains("Kruti Dev")) {
                    String unicodetext = KrutidevToUnicode.convertToUnicode(String.valueOf(Html.fromHtml(question_string)));
                    String question_text = "<B>Question " + (i + 1) + ". </B>";
                    mTextComponents.append(question_text);
                    mTextComponents.append("<br />");
                    mTextComponents.append(unicodetext);
                } else {
                    String question_text = "<B>Question " + (i + 1) + ". </B>";
                    mTextComponents.append(question_text);
                    mTextComponents.append("<br />");
                    mTextComponents.append(question_string);
                }

                if (!TextUtils.isEmpty(selected_question_map_list.get(i).get("question_image").toString())) {
                    String question_image = "<br /><html><body>" +
                            "<style>img{display: inline; height: auto; max-width: 100%;}</style>" +
                            "<img src=\"" + selected_question_map_list.get(i).get("question_image").toString() + "\" /></body></html>";
                    mTextComponents.append(question_image);

                }

                mTextComponents.append("<br />");
                // Same bracket stripping as for choice answers; the plain branch adds two trailing
                // breaks to separate this question from the next.
                String answer = selected_question_map_list.get(i).get("question_answer").toString().replace("[", "").replaceAll("]", "");
                if (answer.contains("Kruti Dev")) {
                    String unicodetextAnswer = KrutidevToUnicode.convertToUnicode(String.valueOf(Html.fromHtml(answer)));
                    mTextComponents.append("<br />");
                    mTextComponents.append("Answer: " + unicodetextAnswer);
                } else {
                    mTextComponents.append("<br />");
                    mTextComponents.append("Answer: " + answer);
                    mTextComponents.append("<br />");
                    mTextComponents.append("<br />");

                }
            }
        }

        // The whole collected HTML is set in one call, so MathJax renders every HTML-path question
        // in a single view.
        String parsedHTMLText = String.valueOf(mTextComponents);
        answer_mm_view.setText(parsedHTMLText);

        Log.d("Mathjaxstring", parsedHTMLText);
        // The shared view is added even when no question used the HTML path, in which case it
        // holds an empty string.
        ll_questions.addView(answer_mm_view);
        ll_questions.setVisibility(View.VISIBLE);
    }

    // Adds one option either as text with inline base64 images or as a MathView, followed by its image if any
    public void addOptionToLayout(Map optionObj, String option_char, String createsAt) {
        // Unlike showQuestions, this method builds its own attribute set and a params object with
        // weight 1.0 on every call, using the application context obtained from ContextUtils.
        AttributeSet attrs1 = null;
        LinearLayout.LayoutParams params11 = null;
        attrs1 = Xml.asAttributeSet(ContextUtils.getApplicationContext().getResources().getXml(R.xml.searchable));
        params11 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        ArrayList<String> option_text_array = (ArrayList<String>) optionObj.get("option_text_array");
        // The same created_at rule as for the question chooses how the option is drawn: empty
        // means option_text_array with native views, otherwise the HTML "text" key in a MathView.
        if (TextUtils.isEmpty(createsAt)) {
            TextView optionView = new TextView(context);
            optionView.setTextSize(16);
            optionView.setPadding(40, 20, 0, 0);
            optionView.setTextColor(ContextCompat.getColor(context, R.color.grey));

            // Image Based String Support
            ArrayList<Bitmap> bitmapArrayList = new ArrayList<>();
            ArrayList<String> stringArrayList = new ArrayList<>();

            // Same even-text and odd-base64 layout as the question text; the two lists are filled
            // first and then consumed in order.
            for (int s = 0; s < option_text_array.size(); s++) {
                if (s % 2 == 0) {
                    String mString = option_text_array.get(s);
                    String mArray[] = mString.split("<img");
                    stringArrayList.add(mString);
                } else {
                    String imgStr = option_text_array.get(s);
                    String base64Array[] = imgStr.split("\"");
                    byte[] decodedString1 = Base64.decode(base64Array[0], Base64.DEFAULT);
                    Bitmap decodeImageImage1 = BitmapFactory.decodeByteArray(decodedString1, 0, decodedString1.length);
                    bitmapArrayList.add(decodeImageImage1);
                }
            }

            int stringPos = 0;
            int imagePos = 0;

            for (int s = 0; s < option_text_array.size(); s++) {

                if (s % 2 == 0) {
                    // The option letter is written once, before the first text part, for example
                    // "B. ".
                    if (stringPos == 0) {
                        optionView.append(option_char + ". ");
                    }
                    String mString = stringArrayList.get(stringPos);
                    if (mString.contains("<img")) {
                        PicassoImageGetter imageGetter = new PicassoImageGetter(optionView);

                        Spannable htmlSpan;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            htmlSpan = (Spannable) Html.fromHtml(mString, Html.FROM_HTML_MODE_LEGACY, imageGetter, null);
                        } else {
                            htmlSpan = (Spannable) Html.fromHtml(mString, imageGetter, null);
                        }

                        optionView.append(htmlSpan);
                    } else {
                        optionView.append(Html.fromHtml(mString));
                    }
                    stringPos = stringPos + 1;
                } else {
                    // The same single-space ImageSpan technique as in showQuestions places each
                    // decoded bitmap inline.
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    builder.append(" ");
                    int start = builder.toString().length();
                    ImageSpan imageSpan = new ImageSpan(bitmapArrayList.get(imagePos));
                    builder.setSpan(imageSpan, start - 1, start, 0);
                    imagePos = imagePos + 1;
                    optionView.append(builder);
                }
            }

            ll_questions.addView(optionView);


        } else {

            // MathView path: the bold, enlarged option letter is joined with the option's HTML so
            // the library renders the math.
            MathView optionView = new MathView(context, attrs1);
            optionView.setHorizontalScrollBarEnabled(true);
            optionView.setHorizontalFadingEdgeEnabled(true);
            optionView.setClickable(true);
            optionView.setEnabled(true);
            optionView.setVerticalScrollBarEnabled(true);
            optionView.setEngine(1);

            params11.setMargins(0, 40, 0, 0);
            optionView.setLayoutParams(params11);

            String option_string = (String) optionObj.get("text");
            // Option text holding the marker string is stripped of HTML and converted to Unicode
            // before the letter is put in front.
            if (option_string.contains("Kruti Dev")) {
                String option_text_hindi = KrutidevToUnicode.convertToUnicode(String.valueOf(Html.fromHtml(option_string)));

                optionView.setText("<big><B>" + option_char + ". </B></big>" + option_text_hindi);
            } else {
                optionView.setText("<big><B>" + option_char + ". </B></big>" + option_string);
            }
            ll_questions.addView(optionView);

        }
        // Any option picture is added last, below the option text in either path, as a PhotoView
        // filled asynchronously by Picasso.
        String imgUrl = (String) optionObj.get("image");
        if (!TextUtils.isEmpty(imgUrl)) {
            PhotoView imageView = new PhotoView(context);
            try {
                if (imgUrl != null && !imgUrl.equalsIgnoreCase("")) {
                    PicassoProvider.get().load(imgUrl)
                            .into(imageView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            ll_questions.addView(imageView);
        }
    }

}
