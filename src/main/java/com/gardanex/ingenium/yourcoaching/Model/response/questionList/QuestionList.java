/*
 * Holds one question record read from JSON by Gson, with its text, image, options, marks, subject,
 * and the student's answer and time, and passes it between Android components as a Parcelable.
 * Gson fills the fields by their serialized names. writeToParcel and the Parcel constructor copy
 * all eighteen fields in one fixed sequence. That sequence, not declaration order, is the
 * contract: totalCount is declared second but written sixteenth, and the two lists go last. A new
 * field needs its write and its read at the same position in both methods.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.questionList;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Every field is a boxed or reference type, so any of them may be null when the JSON omits it;
 * writeValue and readValue carry null through a Parcel unchanged.
 */
public class QuestionList implements Parcelable
{

    @SerializedName("question_id")
    @Expose
    private Integer questionId;

    @SerializedName("total_count")
    @Expose
    private String totalCount;

    @SerializedName("question_text")
    @Expose
    private String questionText;
    /**
     * Typed as Object, so Gson stores whatever JSON value arrives; to be parceled it must remain a
     * type Parcel.writeValue can encode, or writeToParcel throws.
     */
    @SerializedName("hindi_text")
    @Expose
    private Object hindiText;
    @SerializedName("question_image")
    @Expose
    private String questionImage;

    /**
     * Marks are Double, so fractional values such as a negative mark of 0.25 survive parsing; a
     * missing mark stays null.
     */
    @SerializedName("question_positive_marks")
    @Expose
    private Double question_positive_marks;

    @SerializedName("question_negative_marks")
    @Expose
    private Double question_negative_marks;

    @SerializedName("question_type")
    @Expose
    private String questionType;
    @SerializedName("question_answer")
    @Expose
    private String questionAnswer;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("question_status")
    @Expose
    private String questionStatus;
    @SerializedName("student_answer")
    @Expose
    private String studentAnswer;
    @SerializedName("question_order")
    @Expose
    private String questionOrder;
    @SerializedName("time_taken")
    @Expose
    private String timeTaken;
    @SerializedName("subject_id")
    @Expose
    private Integer subjectId;
    @SerializedName("subject_name")
    @Expose
    private String subjectName;
    /**
     * Null when the JSON has no option_array, but after unparceling it is always a list, empty if
     * null was written.
     */
    @SerializedName("option_array")
    @Expose
    private List<OptionArray> optionArray = null;
    @SerializedName("question_text_array")
    @Expose
    private List<String> questionTextArray = null;

    /**
     * Reads values in exactly the order writeToParcel writes them, and each cast must match the
     * type written at that position; a shift of one step makes a cast fail or puts a value in the
     * wrong field.
     */
    @SuppressWarnings( {"unchecked"})
    protected QuestionList(Parcel in) {
        this.questionId = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.questionText = ((String) in.readValue((String.class.getClassLoader())));
        this.hindiText = in.readValue((Object.class.getClassLoader()));
        this.questionImage = ((String) in.readValue((String.class.getClassLoader())));
        this.questionType = ((String) in.readValue((String.class.getClassLoader())));
        this.questionAnswer = ((String) in.readValue((String.class.getClassLoader())));
        this.createdAt = ((String) in.readValue((String.class.getClassLoader())));
        // These four use the Object class loader, but readValue does not consult a loader for
        // String values, so they decode the same as the String reads around them.
        this.questionStatus = ((String) in.readValue((Object.class.getClassLoader())));
        this.studentAnswer = ((String) in.readValue((Object.class.getClassLoader())));
        this.questionOrder = ((String) in.readValue((Object.class.getClassLoader())));
        this.timeTaken = ((String) in.readValue((Object.class.getClassLoader())));
        this.subjectId = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.subjectName = ((String) in.readValue((String.class.getClassLoader())));
        this.question_positive_marks = ((Double) in.readValue((Double.class.getClassLoader())));
        this.question_negative_marks = ((Double) in.readValue((Double.class.getClassLoader())));

        // totalCount is read here, after the marks, because that is where writeToParcel puts it.
        this.totalCount = ((String) in.readValue((String.class.getClassLoader())));
        // Fresh lists are created first because readList only appends to an existing list; items
        // come back through OptionArray's class loader so Parcelable elements can be rebuilt.
        this.optionArray = new ArrayList<>();
        in.readList(this.optionArray, (OptionArray.class.getClassLoader()));
        this.questionTextArray = new ArrayList<>();
        in.readList(this.questionTextArray, (String.class.getClassLoader()));
    }

    /**
     * No-argument constructor that Gson can use; every field, including both lists, starts null
     * until the JSON or a setter fills it.
     */
    public QuestionList() {
    }


    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public Integer getQuestionId() {
        return questionId;
    }

    public void setQuestionId(Integer questionId) {
        this.questionId = questionId;
    }

    public String getQuestionText() {
        return questionText;
    }

    public void setQuestionText(String questionText) {
        this.questionText = questionText;
    }

    public Object getHindiText() {
        return hindiText;
    }

    public void setHindiText(Object hindiText) {
        this.hindiText = hindiText;
    }

    public String getQuestionImage() {
        return questionImage;
    }

    public void setQuestionImage(String questionImage) {
        this.questionImage = questionImage;
    }

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public String getQuestionAnswer() {
        return questionAnswer;
    }

    public void setQuestionAnswer(String questionAnswer) {
        this.questionAnswer = questionAnswer;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getQuestionStatus() {
        return questionStatus;
    }

    public void setQuestionStatus(String questionStatus) {
        this.questionStatus = questionStatus;
    }

    public String getStudentAnswer() {
        return studentAnswer;
    }

    public void setStudentAnswer(String studentAnswer) {
        this.studentAnswer = studentAnswer;
    }

    public String getQuestionOrder() {
        return questionOrder;
    }

    public void setQuestionOrder(String questionOrder) {
        this.questionOrder = questionOrder;
    }

    public String getTimeTaken() {
        return timeTaken;
    }

    public void setTimeTaken(String timeTaken) {
        this.timeTaken = timeTaken;
    }

    public Integer getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(Integer subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes alter this question and
     * what a later writeToParcel writes.
     */
    public List<OptionArray> getOptionArray() {
        return optionArray;
    }

    public void setOptionArray(List<OptionArray> optionArray) {
        this.optionArray = optionArray;
    }

    public List<String> getQuestionTextArray() {
        return questionTextArray;
    }

    public void setQuestionTextArray(List<String> questionTextArray) {
        this.questionTextArray = questionTextArray;
    }

    public Double getQuestion_positive_marks() {
        return question_positive_marks;
    }

    public void setQuestion_positive_marks(Double question_positive_marks) {
        this.question_positive_marks = question_positive_marks;
    }

    public Double getQuestion_negative_marks() {
        return question_negative_marks;
    }

    public void setQuestion_negative_marks(Double question_negative_marks) {
        this.question_negative_marks = question_negative_marks;
    }

    /**
     * writeValue tags each value with its type, so nulls and boxed numbers round-trip; writeList
     * writes each list element through writeValue too.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(questionId);
        dest.writeValue(questionText);
        dest.writeValue(hindiText);
        dest.writeValue(questionImage);
        dest.writeValue(questionType);
        dest.writeValue(questionAnswer);
        dest.writeValue(createdAt);
        dest.writeValue(questionStatus);
        dest.writeValue(studentAnswer);
        dest.writeValue(questionOrder);
        dest.writeValue(timeTaken);
        dest.writeValue(subjectId);
        dest.writeValue(subjectName);
        dest.writeValue(question_positive_marks);
        dest.writeValue(question_negative_marks);
        dest.writeValue(totalCount);
        // Each OptionArray item must be a type writeValue accepts, such as a Parcelable, or
        // writing fails with a runtime exception.
        dest.writeList(optionArray);
        dest.writeList(questionTextArray);
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Android uses this creator to rebuild a QuestionList from a Parcel through the reading
     * constructor, and newArray to create typed arrays of null slots.
     */
    public static final Creator<QuestionList> CREATOR = new Creator<QuestionList>() {
        @Override
        public QuestionList createFromParcel(Parcel in) {
            return new QuestionList(in);
        }

        @Override
        public QuestionList[] newArray(int size) {
            return new QuestionList[size];
        }
    };

}
