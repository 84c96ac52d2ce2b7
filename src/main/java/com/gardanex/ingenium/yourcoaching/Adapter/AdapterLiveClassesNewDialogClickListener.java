/*
 * Forwards a click in a meeting dialog to AdapterLiveClassesNew.onZoomDialogSubmit, passing the
 * dialog, its input views, the stream Map and a progress bar captured at construction, plus the
 * clicked view. The listener keeps no state of its own and does no checking; all handling happens
 * in the adapter.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Map;

public final class AdapterLiveClassesNewDialogClickListener implements View.OnClickListener {
   public final AdapterLiveClassesNew adapter;
   public final LinearLayout ll_id_password;
   public final TextInputEditText etMeetingCode;
   public final TextInputLayout ipMeetingCode;
   public final TextInputEditText etPassCode;
   public final TextInputLayout ipPassCode;
   public final Dialog dialog;
   public final Map stream;
   public final ProgressBar pbLoad;
   public final TextInputEditText etMeetingLink;
   public final TextInputLayout ipMeetingLink;

   public AdapterLiveClassesNewDialogClickListener(AdapterLiveClassesNew adapter, LinearLayout ll_id_password, TextInputEditText etMeetingCode, TextInputLayout ipMeetingCode, TextInputEditText etPassCode, TextInputLayout ipPassCode, Dialog dialog, Map stream, ProgressBar pbLoad, TextInputEditText etMeetingLink, TextInputLayout ipMeetingLink) {
      this.adapter = adapter;
      this.ll_id_password = ll_id_password;
      this.etMeetingCode = etMeetingCode;
      this.ipMeetingCode = ipMeetingCode;
      this.etPassCode = etPassCode;
      this.ipPassCode = ipPassCode;
      this.dialog = dialog;
      this.stream = stream;
      this.pbLoad = pbLoad;
      this.etMeetingLink = etMeetingLink;
      this.ipMeetingLink = ipMeetingLink;
   }

   @Override
   public final void onClick(View view) {
      // Arguments go in the constructor's order with the clicked view last, so any change to
      // onZoomDialogSubmit's parameters must be mirrored here.
      this.adapter.onZoomDialogSubmit(this.ll_id_password, this.etMeetingCode, this.ipMeetingCode, this.etPassCode, this.ipPassCode, this.dialog, this.stream, this.pbLoad, this.etMeetingLink, this.ipMeetingLink, view);
   }
}
