/*
 * Describes one inquiry-form question as Gson parses it from JSON. It carries the question id,
 * English and Hindi text, a type string, per-language option lists, a placeholder and a source,
 * plus fields for a user's reply. Each field takes its JSON key from @SerializedName. The fields
 * are read and written only through plain getters and setters, with no checks or conversion.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.inquiryform;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Result {

    @SerializedName("crm_question_id")
    @Expose
    private Integer crmQuestionId;
    @SerializedName("english_text")
    @Expose
    private String englishText;
    @SerializedName("hindi_text")
    @Expose
    private String hindiText;
    @SerializedName("question_type")
    @Expose
    private String questionType;
    /**
     * Both option lists start as null and stay null when the JSON has no matching key, so callers
     * must check for null as well as empty before iterating. The English and Hindi lists are
     * separate, and nothing here keeps their sizes or orders in step.
     */
    @SerializedName("english_options")
    @Expose
    private List<EnglishOption> englishOptions = null;
    @SerializedName("hindi_options")
    @Expose
    private List<HindiOption> hindiOptions = null;
    @SerializedName("placeholder")
    @Expose
    private String placeholder;
    @SerializedName("question_source")
    @Expose
    private String questionSource;
    /**
     * Unlike the Object-typed ids below, this id is an Integer, so a JSON number with a fractional
     * part makes Gson fail the whole parse.
     */
    @SerializedName("client_client_id")
    @Expose
    private Integer clientClientId;
    /**
     * The reply-related fields are typed Object, so Gson picks the runtime type from the JSON
     * value. A number becomes a Double, a string a String and an object a map, while JSON null or
     * a missing key leaves null. Callers must check the type before casting: an id of 12 arrives
     * as 12.0.
     */
    @SerializedName("crm_question_response_id")
    @Expose
    private Object crmQuestionResponseId;
    @SerializedName("crm_question_crm_question_id")
    @Expose
    private Object crmQuestionCrmQuestionId;
    @SerializedName("client_user_client_user_id")
    @Expose
    private Object clientUserClientUserId;
    @SerializedName("response")
    @Expose
    private Object response;
    @SerializedName("response_time")
    @Expose
    private Object responseTime;

    public Integer getCrmQuestionId() {
        return crmQuestionId;
    }

    public void setCrmQuestionId(Integer crmQuestionId) {
        this.crmQuestionId = crmQuestionId;
    }

    public String getEnglishText() {
        return englishText;
    }

    public void setEnglishText(String englishText) {
        this.englishText = englishText;
    }

    public String getHindiText() {
        return hindiText;
    }

    public void setHindiText(String hindiText) {
        this.hindiText = hindiText;
    }

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public List<EnglishOption> getEnglishOptions() {
        return englishOptions;
    }

    public void setEnglishOptions(List<EnglishOption> englishOptions) {
        this.englishOptions = englishOptions;
    }

    public List<HindiOption> getHindiOptions() {
        return hindiOptions;
    }

    public void setHindiOptions(List<HindiOption> hindiOptions) {
        this.hindiOptions = hindiOptions;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    public String getQuestionSource() {
        return questionSource;
    }

    public void setQuestionSource(String questionSource) {
        this.questionSource = questionSource;
    }

    public Integer getClientClientId() {
        return clientClientId;
    }

    public void setClientClientId(Integer clientClientId) {
        this.clientClientId = clientClientId;
    }

    public Object getCrmQuestionResponseId() {
        return crmQuestionResponseId;
    }

    public void setCrmQuestionResponseId(Object crmQuestionResponseId) {
        this.crmQuestionResponseId = crmQuestionResponseId;
    }

    public Object getCrmQuestionCrmQuestionId() {
        return crmQuestionCrmQuestionId;
    }

    public void setCrmQuestionCrmQuestionId(Object crmQuestionCrmQuestionId) {
        this.crmQuestionCrmQuestionId = crmQuestionCrmQuestionId;
    }

    public Object getClientUserClientUserId() {
        return clientUserClientUserId;
    }

    public void setClientUserClientUserId(Object clientUserClientUserId) {
        this.clientUserClientUserId = clientUserClientUserId;
    }

    public Object getResponse() {
        return response;
    }

    public void setResponse(Object response) {
        this.response = response;
    }

    public Object getResponseTime() {
        return responseTime;
    }

    public void setResponseTime(Object responseTime) {
        this.responseTime = responseTime;
    }

}
