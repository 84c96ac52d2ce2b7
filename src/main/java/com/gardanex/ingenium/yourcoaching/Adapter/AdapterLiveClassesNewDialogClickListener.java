package com.gardanex.ingenium.yourcoaching.Adapter;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Map;

public final class AdapterLiveClassesNewDialogClickListener implements View.OnClickListener {
   public final AdapterLiveClassesNew f$0;
   public final LinearLayout f$1;
   public final TextInputEditText f$2;
   public final TextInputLayout f$3;
   public final TextInputEditText f$4;
   public final TextInputLayout f$5;
   public final Dialog f$6;
   public final Map f$7;
   public final ProgressBar f$8;
   public final TextInputEditText f$9;
   public final TextInputLayout f$10;

   public AdapterLiveClassesNewDialogClickListener(AdapterLiveClassesNew adapterLiveClassesNew, LinearLayout linearLayout, TextInputEditText textInputEditText, TextInputLayout textInputLayout, TextInputEditText textInputEditText2, TextInputLayout textInputLayout2, Dialog dialog, Map map, ProgressBar progressBar, TextInputEditText textInputEditText3, TextInputLayout textInputLayout3) {
      this.f$0 = adapterLiveClassesNew;
      this.f$1 = linearLayout;
      this.f$2 = textInputEditText;
      this.f$3 = textInputLayout;
      this.f$4 = textInputEditText2;
      this.f$5 = textInputLayout2;
      this.f$6 = dialog;
      this.f$7 = map;
      this.f$8 = progressBar;
      this.f$9 = textInputEditText3;
      this.f$10 = textInputLayout3;
   }

   @Override
   public final void onClick(View view) {
      this.f$0._lambda$openDialog$1$com_gardanex_ingenium_yourcoaching_Adapter_AdapterLiveClassesNew(this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, this.f$6, this.f$7, this.f$8, this.f$9, this.f$10, view);
   }
}
