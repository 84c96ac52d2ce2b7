/*
 * Holds one CRM question entry that Gson decodes from a JSON response, mapping each snake_case key
 * through @SerializedName onto a camelCase field. A single object carries both sides of the
 * exchange. The question side has English and Hindi wording, a type, option lists and a
 * placeholder. The answer side has the response text, its time and the ids linking the answer to
 * its question, client and client user. The option lists reuse the element types of the inquiry
 * form package, so both responses share one option JSON shape. Getters and setters pass values
 * straight through with no checks.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.crmquestions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Result {

    /**
     * Integer rather than int, so a missing or null crm_question_id stays null, and unboxing it
     * into an int throws NullPointerException.
     */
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
     * Explicitly null rather than empty, so if the JSON has no english_options key the list stays
     * null and callers must check it before iterating.
     */
    @SerializedName("english_options")
    @Expose
    private List<com.gardanex.ingenium.yourcoaching.Model.response.inquiryform.EnglishOption> englishOptions = null;
    @SerializedName("hindi_options")
    @Expose
    private List<com.gardanex.ingenium.yourcoaching.Model.response.inquiryform.HindiOption> hindiOptions = null;
    @SerializedName("placeholder")
    @Expose
    private String placeholder;
    @SerializedName("question_source")
    @Expose
    private String questionSource;

    @SerializedName("client_client_id")
    @Expose

    private Integer clientClientId;
    /**
     * The response-side ids below are Strings while clientClientId above is an Integer. Gson will
     * read a JSON number into a String field, but a non-numeric quoted value in an Integer field
     * makes deserialization fail.
     */
    @SerializedName("crm_question_response_id")
    @Expose

    private String crmQuestionResponseId;
    @SerializedName("crm_question_crm_question_id")
    @Expose
    private String crmQuestionCrmQuestionId;
    @SerializedName("client_user_client_user_id")
    @Expose

    private String clientUserClientUserId;
    @SerializedName("response")
    @Expose
    private String response;
    /**
     * Kept as the raw string from the JSON, with no date parsing here, so callers must parse it
     * themselves.
     */
    @SerializedName("response_time")
    @Expose
    private String responseTime;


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

    /**
     * Returns the stored list itself rather than a copy, so changes made through it alter this
     * object.
     */
    public List<com.gardanex.ingenium.yourcoaching.Model.response.inquiryform.EnglishOption> getEnglishOptions() {
        return englishOptions;
    }

    public void setEnglishOptions(List<com.gardanex.ingenium.yourcoaching.Model.response.inquiryform.EnglishOption> englishOptions) {
        this.englishOptions = englishOptions;
    }

    public List<com.gardanex.ingenium.yourcoaching.Model.response.inquiryform.HindiOption> getHindiOptions() {
        return hindiOptions;
    }

    public void setHindiOptions(List<com.gardanex.ingenium.yourcoaching.Model.response.inquiryform.HindiOption> hindiOptions) {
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

    public String getCrmQuestionResponseId() {
        return crmQuestionResponseId;
    }

    public void setCrmQuestionResponseId(String crmQuestionResponseId) {
        this.crmQuestionResponseId = crmQuestionResponseId;
    }

    public Object getCrmQuestionCrmQuestionId() {
        return crmQuestionCrmQuestionId;
    }

    public void setCrmQuestionCrmQuestionId(String crmQuestionCrmQuestionId) {
        this.crmQuestionCrmQuestionId = crmQuestionCrmQuestionId;
    }

    public Object getClientUserClientUserId() {
        return clientUserClientUserId;
    }

    public void setClientUserClientUserId(String clientUserClientUserId) {
        this.clientUserClientUserId = clientUserClientUserId;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getResponseTime() {
        return responseTime;
    }

    public void setResponseTime(String responseTime) {
        this.responseTime = responseTime;
    }
}
