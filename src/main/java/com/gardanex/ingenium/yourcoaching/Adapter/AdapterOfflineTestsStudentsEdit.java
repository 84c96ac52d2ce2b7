/*
 * Builds an editable RecyclerView list where a teacher enters each student's offline test marks,
 * either one total or one field per subject. onBindViewHolder fills a row from the student's map
 * and then calls addEditFieldWithoutSubject or addEditField, which inflate edit fields into the
 * row's subject container. TextWatchers on those fields write the typed marks straight back into
 * the maps of mapArrayListStudents, and the "did not attempt" controls write attempt_status into
 * the same maps. The adapter's caller reads the edited data back through getArray or
 * getStudentsWithSubjectArray, which return that same list.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Helper.EditTextCustomClass;
import com.gardanex.ingenium.yourcoaching.R;
import com.squareup.picasso.provider.PicassoProvider;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Map;

/**
 * Adapter whose rows edit the student maps in place, so the list passed to the constructor is both
 * the input and the result.
 */
public class AdapterOfflineTestsStudentsEdit extends RecyclerView.Adapter<AdapterOfflineTestsStudentsEdit.IndexViewHolder> {
    private LayoutInflater inflater;
    Context context;

    /**
     * Each student map is read for first_name, last_name, profile_image, marks (a number string or
     * the sentinel "not filled"), attempt_status and, for subject tests, a subject_marks list of
     * per-subject maps.
     */
    ArrayList<Map> mapArrayListStudents;
    /**
     * Maximum marks per subject: each entry carries a Double subject_id and a string marks value
     * that addEditField parses as an int.
     */
    ArrayList<Map> subject_array;
    /**
     * Flag kept as a string and compared case-insensitively with "true" and "false", so any other
     * value takes the no-subject path when binding.
     */
    String has_subject;

    /**
     * Maximum for a test without subjects, kept as text and parsed with Integer.parseInt when a
     * typed value is checked against it.
     */
    String total_marks;

    /**
     * The context is cast to BaseActivity during binding, so it has to be a BaseActivity or
     * binding throws ClassCastException.
     */
    public AdapterOfflineTestsStudentsEdit(Context context, ArrayList<Map> mapArrayListStudents, String total_marks, String has_subject, ArrayList<Map> subject_array) {
        this.context = context;
        this.mapArrayListStudents = mapArrayListStudents;
        this.has_subject = has_subject;
        this.total_marks = total_marks;
        this.subject_array = subject_array;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public IndexViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = inflater.inflate(R.layout.adapter_edit_offline_marks, parent, false);
        final IndexViewHolder holder = new IndexViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final IndexViewHolder holder, final int position) {
        // All reads and writes for this row go through this position's map, so edits survive
        // scrolling and are visible to getArray.
        final Map map = mapArrayListStudents.get(position);

        String attempt_status = (String) map.get("attempt_status");
        String profile_image = (String) map.get("profile_image");
        String marks = (String) map.get("marks");
        // Label texts come from BaseActivity.getActivity by key rather than from string resources.
        holder.tv_not_attempted.setText(((BaseActivity) context).getActivity("not_attempted"));
        holder.tv_did_not_attempt.setText(((BaseActivity) context).getActivity("did_not_attempt"));

        // An image load is only started for a non-null, non-empty URL; otherwise the view keeps
        // its layout default, and any exception from the load call is printed and does not stop
        // binding.
        if (profile_image != null) {
            try {
                if (!profile_image.equals(""))
                    PicassoProvider.get().load(profile_image)
                            .placeholder(R.drawable.profile_male)
                            .error(R.drawable.profile_male)
                            .into(holder.profile_image);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        holder.tv_name.setText((String) map.get("first_name") + " " + (String) map.get("last_name"));
        // Shows "obtained/total" when marks exist, for example "42/50", or a grey "Enter marks"
        // for an unfilled test without subjects; the add methods called next rewrite this same
        // label.
        if (!marks.equalsIgnoreCase("not filled")) {
            holder.tv_total_marks.setText(marks + "/" + total_marks);
        } else if (has_subject.equalsIgnoreCase("false")) {
            holder.tv_total_marks.setText("Enter marks");
            holder.tv_total_marks.setTextColor(context.getResources().getColor(R.color.black_thirty_eight));
        }

        // Subject tests hand the student's own subject_marks list to addEditField, so the
        // per-subject edits land in the maps held by mapArrayListStudents.
        if (has_subject.equalsIgnoreCase("true"))
            addEditField((ArrayList<Map>) mapArrayListStudents.get(position).get("subject_marks"), context, holder.ll_subjects, holder.tv_total_marks, position);
        else
            addEditFieldWithoutSubject(mapArrayListStudents.get(position), context, holder.ll_subjects, holder.tv_total_marks, position);


        // A stored "not attempted" status hides the marks label, the fields and the button, and
        // shows the not-attempted bar instead.
        if (attempt_status.equalsIgnoreCase("not attempted")) {
            holder.tv_total_marks.setVisibility(View.GONE);
            holder.ll_subjects.setVisibility(View.GONE);
            holder.tv_did_not_attempt.setVisibility(View.GONE);
            holder.ll_not_attempted.setVisibility(View.VISIBLE);
        }

        // Marking absence only flips attempt_status and the visibility of views; any marks already
        // entered stay in the map.
        holder.tv_did_not_attempt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mapArrayListStudents.get(position).put("attempt_status", "not attempted");
                holder.tv_total_marks.setVisibility(View.GONE);
                holder.ll_subjects.setVisibility(View.GONE);
                holder.tv_did_not_attempt.setVisibility(View.GONE);
                holder.ll_not_attempted.setVisibility(View.VISIBLE);
            }
        });

        holder.cross_not_attempted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cross button undoes absence by storing "attempted" and showing the marks
                // views again.
                mapArrayListStudents.get(position).put("attempt_status", "attempted");
                holder.tv_total_marks.setVisibility(View.VISIBLE);
                holder.ll_subjects.setVisibility(View.VISIBLE);
                holder.tv_did_not_attempt.setVisibility(View.VISIBLE);
                holder.ll_not_attempted.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Gives the edit field a floating label: with focus the hint text moves into textViewHint, and
     * on losing focus the hint comes back while the label hides if the field is empty.
     */
    public void setEditTextHintAspects(final EditTextCustomClass editText, final String hint, final TextView textViewHint) {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // An error state wins over the normal colour: the label turns red whether the
                    // field has focus or not.
                    if (editText.isHaveError()) {
                        editText.refreshDrawableState();
                        textViewHint.setTextColor(context.getResources().getColor(R.color.red));
                    } else {
                        // The focused colour is read from the theme's accentColor attribute, so it
                        // follows the active theme.
                        TypedValue typedValue = new TypedValue();
                        Resources.Theme theme = context.getTheme();
                        theme.resolveAttribute(R.attr.accentColor, typedValue, true);
                        @ColorInt int color = typedValue.data;
                        textViewHint.setTextColor(color);
                    }
                    textViewHint.setVisibility(View.VISIBLE);
                    editText.setHint("");
                } else {
                    if (editText.isHaveError()) {
                        editText.refreshDrawableState();
                        textViewHint.setTextColor(context.getResources().getColor(R.color.red));
                    } else
                        textViewHint.setTextColor(context.getResources().getColor(R.color.thirty_eight_percent_black));
                    // A field that still has text keeps its label visible after focus leaves, so
                    // the value stays described.
                    if (TextUtils.isEmpty(editText.getText())) {
                        textViewHint.setVisibility(View.INVISIBLE);
                    }
                    editText.setHint(hint);
                }
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Every position gets its own view type, so the RecyclerView only hands a row a holder built
     * for that same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return mapArrayListStudents.size();
    }

    /**
     * Caches the row's views once per inflated layout so binding does not repeat findViewById.
     */
    public class IndexViewHolder extends RecyclerView.ViewHolder {
        CircleImageView profile_image;
        TextView tv_name;
        TextView tv_total_marks;
        LinearLayout ll_subjects, ll_not_attempted, object_layout;
        TextView tv_not_attempted, tv_did_not_attempt;
        View cross_not_attempted;

        public IndexViewHolder(final View view) {
            super(view);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_total_marks = (TextView) view.findViewById(R.id.tv_total_marks);
            profile_image = (CircleImageView) view.findViewById(R.id.profile_image);
            ll_subjects = (LinearLayout) view.findViewById(R.id.ll_subjects);
            ll_not_attempted = (LinearLayout) view.findViewById(R.id.ll_not_attempted);
            tv_did_not_attempt = (TextView) view.findViewById(R.id.tv_did_not_attempt);
            tv_not_attempted = (TextView) view.findViewById(R.id.tv_not_attempted);
            cross_not_attempted = view.findViewById(R.id.cross_not_attempted);
        }
    }


    /**
     * Builds the single "marks obtained" field for a test without subjects and keeps the student's
     * marks value and the row's total label in step with it.
     */
    public void addEditFieldWithoutSubject(Map map, Context context, LinearLayout ll_subjects, final TextView tv_total_marks, final int position) {
        // Clears fields from a previous bind of this holder so they do not pile up.
        ll_subjects.removeAllViews();
        final View viewEditField = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.edit_offline_subject_marks, null);
        final EditTextCustomClass et_subject_marks = (EditTextCustomClass) viewEditField.findViewById(R.id.et_subject_marks);
        final TextView textView = (TextView) viewEditField.findViewById(R.id.tv_et_subject_marks_hint);
        final TextView tv_error_subject_marks = (TextView) viewEditField.findViewById(R.id.tv_error_subject_marks);
        String marks = (String) map.get("marks");
        final BaseActivity baseActivity = (BaseActivity) context;
        setEditTextHintAspects(et_subject_marks, baseActivity.getActivity("marks_obtained"), textView);
        et_subject_marks.setFocusable(true);
        et_subject_marks.setFocusableInTouchMode(true);
        et_subject_marks.setHint(baseActivity.getActivity("marks_obtained"));
        textView.setText(baseActivity.getActivity("marks_obtained"));

        et_subject_marks.setLines(1);
        et_subject_marks.setInputType(InputType.TYPE_CLASS_NUMBER);
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(R.attr.accentColor, typedValue, true);
        @ColorInt int color = typedValue.data;
        // The total label takes the theme accent colour here, replacing the grey set for "Enter
        // marks" in onBindViewHolder.
        tv_total_marks.setTextColor(color);
        // Prefills the field and shows its floating label when marks already exist; otherwise the
        // total label is left blank.
        if (!marks.equalsIgnoreCase("not filled")) {
            et_subject_marks.setText(marks);
            textView.setVisibility(View.VISIBLE);
            tv_total_marks.setText(marks + "/" + total_marks);
        } else {
            tv_total_marks.setText("");
        }

        if (viewEditField.getParent() != null)
            ((ViewGroup) viewEditField.getParent()).removeView(viewEditField);

        et_subject_marks.refreshDrawableState();
        ll_subjects.addView(viewEditField);
        // Each keystroke saves the value into the student's map at once, so no separate save step
        // reads the field.
        et_subject_marks.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    String finalMax_total_marks = total_marks;
                    // A value above the maximum is replaced by the maximum: with total_marks "50",
                    // typing "75" sets the text to "50", which fires this watcher again with "50",
                    // stores "50" and shows "50/50".
                    if (Float.parseFloat(s.toString()) > Integer.parseInt(total_marks)) {
                        finalMax_total_marks = (total_marks);
                        et_subject_marks.setText(total_marks);
                    } else
                        finalMax_total_marks = s.toString();
                    // Going through Integer.parseInt stores a normalised number, for example "007"
                    // is saved as "7".
                    mapArrayListStudents.get(position).put("marks", String.valueOf(Integer.parseInt(finalMax_total_marks)));
                    tv_total_marks.setText(finalMax_total_marks + "/" + total_marks);
                } else {
                    // Clearing the field puts the sentinel "not filled" back into the map and
                    // blanks the total label.
                    tv_total_marks.setText("");
                    mapArrayListStudents.get(position).put("marks", "not filled");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Builds one edit field per subject of the student and shows the sum of marks entered so far
     * against the combined maximum of all subjects.
     */
    public void addEditField(ArrayList<Map> arrayListSubjectSelected, Context context, LinearLayout ll_subjects, final TextView tv_total_marks, final int position) {
        ll_subjects.removeAllViews();

        // The combined maximum adds every subject's marks from subject_array, for example 40 and
        // 60 give 100.
        int max_total_marks = 0;
        for (int k = 0; k < subject_array.size(); k++)
            max_total_marks = max_total_marks + Integer.parseInt((String) subject_array.get(k).get("marks"));

        Boolean noMarksFilledForAnySubjectToday = true;
        int marksTotal = 0;      // add all subjects marks and store here

        // Each subject gets its own inflated field, whose watcher is tied to index j of the
        // student's subject list.
        for (int j = 0; j < arrayListSubjectSelected.size(); j++) {

            final View viewEditField = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.edit_offline_subject_marks, null);
            final EditTextCustomClass et_subject_marks = (EditTextCustomClass) viewEditField.findViewById(R.id.et_subject_marks);
            final TextView textView = (TextView) viewEditField.findViewById(R.id.tv_et_subject_marks_hint);
            final TextView tv_error_subject_marks = (TextView) viewEditField.findViewById(R.id.tv_error_subject_marks);
            String max_subject_marks;
            final String subject_name = (String) arrayListSubjectSelected.get(j).get("subject_name");
            String marks = (String) arrayListSubjectSelected.get(j).get("marks");

            final BaseActivity baseActivity = (BaseActivity) context;

            setEditTextHintAspects(et_subject_marks, baseActivity.getActivity("marks_obtained") + " (" + subject_name + ")", textView);
            et_subject_marks.setFocusable(true);
            et_subject_marks.setFocusableInTouchMode(true);
            et_subject_marks.setHint(baseActivity.getActivity("marks_obtained") + " (" + subject_name + ")");
            textView.setText(subject_name);

            et_subject_marks.setLines(1);
            et_subject_marks.setInputType(InputType.TYPE_CLASS_NUMBER);
            // The subject's maximum is found by matching subject_id against subject_array; the
            // last match wins, and the value stays null if none matches.
            Double subject_id = (Double) arrayListSubjectSelected.get(j).get("subject_id");
            max_subject_marks = null;
            for (int k = 0; k < subject_array.size(); k++) {
                if (((Double) subject_array.get(k).get("subject_id")).equals(subject_id))
                    max_subject_marks = (String) subject_array.get(k).get("marks");
            }
            // Subjects still marked "not filled" count neither toward the sum nor toward
            // noMarksFilledForAnySubjectToday.
            if (!marks.equalsIgnoreCase("not filled")) {
                noMarksFilledForAnySubjectToday = false;
                et_subject_marks.setText(marks);
                textView.setVisibility(View.VISIBLE);
                marksTotal = marksTotal + Integer.parseInt(marks);
            }

            if (viewEditField.getParent() != null)
                ((ViewGroup) viewEditField.getParent()).removeView(viewEditField);

            et_subject_marks.refreshDrawableState();
            ll_subjects.addView(viewEditField);

            checkEditTextMarks(et_subject_marks, max_subject_marks, arrayListSubjectSelected, position, j, tv_total_marks, max_total_marks);
        }

        // For example 20 and 15 entered out of 100 shows "35/100", while no entered subject leaves
        // the label blank.
        if (noMarksFilledForAnySubjectToday)
            tv_total_marks.setText("");
        else
            tv_total_marks.setText(marksTotal + "/" + max_total_marks);
    }

    /**
     * Attaches a watcher that caps one subject's value at that subject's maximum, stores it, then
     * recomputes the student's total from every subject.
     */
    public void checkEditTextMarks(final EditTextCustomClass et_subject_marks, final String finalMax_subject_marks, final ArrayList<Map> arrayListSubjectSelected, final int position, final int j, final TextView tv_total_marks, final int max_total_marks_all_subjects) {
        et_subject_marks.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    String final_marks = s.toString();
                    // A value over the cap is replaced by the cap: with a maximum of "40", typing
                    // "45" sets the text to "40", and the watcher runs again to store "40".
                    if (Float.parseFloat(s.toString()) > Integer.parseInt(finalMax_subject_marks)) {
                        final_marks = finalMax_subject_marks;
                        et_subject_marks.setText(finalMax_subject_marks);
                    }

                    arrayListSubjectSelected.get(j).put("marks", final_marks);
                    // With the list passed from onBindViewHolder, this lookup and
                    // arrayListSubjectSelected reach the same subject maps.
                    ArrayList<Map> arrayList = (ArrayList<Map>) mapArrayListStudents.get(position).get("subject_marks");
                    arrayList.get(j).put("marks", String.valueOf(Integer.parseInt(final_marks)));
                } else {
                    arrayListSubjectSelected.get(j).put("marks", "0");
                    ArrayList<Map> arrayList = (ArrayList<Map>) mapArrayListStudents.get(position).get("subject_marks");
                    arrayList.get(j).put("marks", "not filled");
                }

                // set here change in tv_total_marks
                boolean noMarksFilled = true;
                int newMarksTotal = 0;
                // The total is rebuilt from scratch over all subjects rather than adjusted by the
                // change, so it stays right whatever field was edited.
                for (int k = 0; k < arrayListSubjectSelected.size(); k++) {
                    String marks = (String) arrayListSubjectSelected.get(k).get("marks");
                    if (!marks.equalsIgnoreCase("not filled")) {
                        noMarksFilled = false;
                        newMarksTotal = newMarksTotal + Integer.parseInt(marks);
                    }
                }

                // The student's overall marks are replaced by the new sum, and this happens even
                // when every subject is unfilled, giving "0".
                mapArrayListStudents.get(position).put("marks", String.valueOf(newMarksTotal));

                if (noMarksFilled)
                    tv_total_marks.setText("");
                else
                    tv_total_marks.setText(newMarksTotal + "/" + max_total_marks_all_subjects);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    /**
     * Returns the adapter's own list, with the marks and attempt statuses as the watchers and
     * buttons left them.
     */
    public ArrayList<Map> getStudentsWithSubjectArray() {
        return mapArrayListStudents;
    }

    /**
     * Returns the same list object as getStudentsWithSubjectArray.
     */
    public ArrayList<Map> getArray() {
        return mapArrayListStudents;
    }
}
