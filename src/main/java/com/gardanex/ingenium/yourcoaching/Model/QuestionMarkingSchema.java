/*
 * Groups three EditTextCustomClass references, for positive, negative and unanswered marks, so
 * they can be passed and read as one object.
 */
package com.gardanex.ingenium.yourcoaching.Model;

import com.gardanex.ingenium.yourcoaching.Helper.EditTextCustomClass;

public class QuestionMarkingSchema {
    /**
     * Package-private, unlike the private fields of the other models here, so classes in this
     * package can read and assign them without going through the getters and setters.
     */
    EditTextCustomClass question_positive_marks_et,question_negative_marks_et,question_unanswered_marks_et;

    /**
     * Arguments are stored as given with no null check; all three share one type, so swapping two
     * compiles silently, and callers must keep the positive, negative, unanswered order.
     */
    public QuestionMarkingSchema(EditTextCustomClass question_positive_marks_et, EditTextCustomClass question_negative_marks_et,EditTextCustomClass question_unanswered_marks_et)
    {
        this.question_positive_marks_et=question_positive_marks_et;
        this.question_negative_marks_et = question_negative_marks_et;
        this.question_unanswered_marks_et = question_unanswered_marks_et;
    }

    public EditTextCustomClass getQuestion_positive_marks_et() {
        return question_positive_marks_et;
    }

    public void setQuestion_positive_marks_et(EditTextCustomClass question_positive_marks_et) {
        this.question_positive_marks_et = question_positive_marks_et;
    }

    public EditTextCustomClass getQuestion_negative_marks_et() {
        return question_negative_marks_et;
    }

    public void setQuestion_negative_marks_et(EditTextCustomClass question_negative_marks_et) {
        this.question_negative_marks_et = question_negative_marks_et;
    }

    public EditTextCustomClass getQuestion_unanswered_marks_et() {
        return question_unanswered_marks_et;
    }

    public void setQuestion_unanswered_marks_et(EditTextCustomClass question_unanswered_marks_et) {
        this.question_unanswered_marks_et = question_unanswered_marks_et;
    }
}
