/*
 * Holds an EditTextCustomClass reference together with an Integer question id; both are set in the
 * constructor, can be replaced through the setters, and neither is checked for null.
 */
package com.gardanex.ingenium.yourcoaching.Model;

import com.gardanex.ingenium.yourcoaching.Helper.EditTextCustomClass;

public class EditTextModel {
    private EditTextCustomClass et_custom_type_name;
    /**
     * Boxed Integer, so it may be null; compare ids with equals, since == only matches reliably
     * inside Java's small cached range.
     */
    private Integer crmQuestionId;

    public EditTextModel(EditTextCustomClass et_custom_type_name, Integer crmQuestionId) {
        this.et_custom_type_name = et_custom_type_name;
        this.crmQuestionId = crmQuestionId;
    }

    public EditTextCustomClass getEt_custom_type_name() {
        return et_custom_type_name;
    }

    public void setEt_custom_type_name(EditTextCustomClass et_custom_type_name) {
        this.et_custom_type_name = et_custom_type_name;
    }

    public Integer getCrmQuestionId() {
        return crmQuestionId;
    }

    public void setCrmQuestionId(Integer crmQuestionId) {
        this.crmQuestionId = crmQuestionId;
    }
}
