/*
 * Holds a TextViewCustomClass reference together with an Integer question id, set in the
 * constructor and replaceable through the setters.
 */
package com.gardanex.ingenium.yourcoaching.Model;

import com.gardanex.ingenium.yourcoaching.Helper.TextViewCustomClass;

public class TextViewModel {
    private TextViewCustomClass tv;
    /**
     * Boxed Integer, so it may be null and should be compared with equals rather than ==.
     */
    private Integer crmQuestionId;

    public TextViewModel(TextViewCustomClass tv, Integer crmQuestionId) {
        this.tv = tv;
        this.crmQuestionId = crmQuestionId;
    }

    public TextViewCustomClass getTv() {
        return tv;
    }

    public void setTv(TextViewCustomClass tv) {
        this.tv = tv;
    }

    public Integer getCrmQuestionId() {
        return crmQuestionId;
    }

    public void setCrmQuestionId(Integer crmQuestionId) {
        this.crmQuestionId = crmQuestionId;
    }
}
