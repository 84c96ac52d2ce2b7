/*
 * Binds the chat fragment's layout views to its fields and sends clicks on eleven of them to the
 * fragment's single onClick(View) handler. The constructor looks up each view by id in the source
 * hierarchy and casts it to the field's type. For each clickable view it also keeps a reference in
 * one of view through view11, so unbind can detach that view's listener later. unbind may run only
 * once per binding: it nulls every fragment field, then clears the stored listeners, and a second
 * call throws IllegalStateException.
 */
package com.gardanex.ingenium.yourcoaching.Chat.fragment;

import android.view.View;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardanex.ingenium.yourcoaching.R;

import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

public class FragmentAllChats_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect a second call.
   */
  private FragmentAllChats target;

  /**
   * view through view11 hold the clickable views only so unbind can remove their listeners after
   * the fragment's own fields have been nulled.
   */
  private View view;

  private View view2;

  private View view3;

  private View view4;

  private View view5;

  private View view6;

  private View view7;

  private View view8;

  private View view9;

  private View view10;

  private View view11;

  /**
   * Each lookup fails immediately if the id is absent from source or the view has a different
   * type; the quoted description names the field, and the method if any, in that error.
   */
  public FragmentAllChats_ViewBinding(final FragmentAllChats target, View source) {
    this.target = target;

    target.rvChat = Utils.findRequiredViewAsType(source, R.id.rvChat, "field 'rvChat'", RecyclerView.class);
    // This fills the fragment's own field named view, which is separate from this binding's view
    // field assigned on the next line.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    // The view is looked up, stored and cast in that order because the same View object needs both
    // the typed fragment field and the listener.
    view = Utils.findRequiredView(source, R.id.ivAttachment, "field 'ivAttachment' and method 'onClick'");
    target.ivAttachment = Utils.castView(view, R.id.ivAttachment, "field 'ivAttachment'", AppCompatImageView.class);
    // A debouncing listener ignores a click that arrives before the previous click's re-enable has
    // run on the main thread, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view passes itself here, so the fragment's onClick must tell the eleven
        // sources apart by the clicked view.
        target.onClick(v);
      }
    });
    target.etMsg = Utils.findRequiredViewAsType(source, R.id.etMsg, "field 'etMsg'", AppCompatEditText.class);
    // ivemoji is only bound, with no listener here, so taps on it never reach onClick through this
    // class.
    target.ivemoji = Utils.findRequiredViewAsType(source, R.id.ivemoji, "field 'ivemoji'", AppCompatImageView.class);
    view2 = Utils.findRequiredView(source, R.id.ivCamera, "field 'ivCamera' and method 'onClick'");
    target.ivCamera = Utils.castView(view2, R.id.ivCamera, "field 'ivCamera'", AppCompatImageView.class);
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.cvTextMsg = Utils.findRequiredViewAsType(source, R.id.cvTextMsg, "field 'cvTextMsg'", CardView.class);
    view3 = Utils.findRequiredView(source, R.id.ivRecord, "field 'ivRecord' and method 'onClick'");
    target.ivRecord = Utils.castView(view3, R.id.ivRecord, "field 'ivRecord'", AppCompatImageView.class);
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view4 = Utils.findRequiredView(source, R.id.ivSend, "field 'ivSend' and method 'onClick'");
    target.ivSend = Utils.castView(view4, R.id.ivSend, "field 'ivSend'", AppCompatImageView.class);
    view4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // llTextMsg has no listener; only the four option text views below it are clickable.
    target.llTextMsg = Utils.findRequiredViewAsType(source, R.id.llTextMsg, "field 'llTextMsg'", LinearLayout.class);
    view5 = Utils.findRequiredView(source, R.id.tvImage, "field 'tvImage' and method 'onClick'");
    target.tvImage = Utils.castView(view5, R.id.tvImage, "field 'tvImage'", AppCompatTextView.class);
    view5.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view6 = Utils.findRequiredView(source, R.id.tvVideo, "field 'tvVideo' and method 'onClick'");
    target.tvVideo = Utils.castView(view6, R.id.tvVideo, "field 'tvVideo'", AppCompatTextView.class);
    view6.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view7 = Utils.findRequiredView(source, R.id.tvDocument, "field 'tvDocument' and method 'onClick'");
    target.tvDocument = Utils.castView(view7, R.id.tvDocument, "field 'tvDocument'", AppCompatTextView.class);
    view7.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view8 = Utils.findRequiredView(source, R.id.tvAudio, "field 'tvAudio' and method 'onClick'");
    target.tvAudio = Utils.castView(view8, R.id.tvAudio, "field 'tvAudio'", AppCompatTextView.class);
    view8.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // From here through chrono the views are bound without listeners and are not stored in this
    // binding's fields.
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", AppCompatTextView.class);
    target.llOptions = Utils.findRequiredViewAsType(source, R.id.llOptions, "field 'llOptions'", LinearLayout.class);
    target.llRecording = Utils.findRequiredViewAsType(source, R.id.llRecording, "field 'llRecording'", LinearLayout.class);
    target.pbLoad = Utils.findRequiredViewAsType(source, R.id.pbLoad, "field 'pbLoad'", ProgressBar.class);
    // The cast requires the layout to declare an EmojiconEditText from the emoji library at this
    // id; another widget type fails binding.
    target.etEmojicon = Utils.findRequiredViewAsType(source, R.id.etEmojicon, "field 'etEmojicon'", EmojiconEditText.class);
    target.rlMsg = Utils.findRequiredViewAsType(source, R.id.rlMsg, "field 'rlMsg'", RelativeLayout.class);
    target.llReply = Utils.findRequiredViewAsType(source, R.id.llReply, "field 'llReply'", LinearLayout.class);
    target.tvStudentMsg = Utils.findRequiredViewAsType(source, R.id.tvStudentMsg, "field 'tvStudentMsg'", AppCompatTextView.class);
    target.tvRecording = Utils.findRequiredViewAsType(source, R.id.tvRecording, "field 'tvRecording'", AppCompatTextView.class);
    target.tvRecordingDuration = Utils.findRequiredViewAsType(source, R.id.tvRecordingDuration, "field 'tvRecordingDuration'", AppCompatTextView.class);
    target.chrono = Utils.findRequiredViewAsType(source, R.id.chrono, "field 'chrono'", Chronometer.class);
    // The recording controls ivSendRecording, ivPlayPause and ivClose share the same onClick
    // handler as the message bar buttons.
    view9 = Utils.findRequiredView(source, R.id.ivSendRecording, "field 'ivSendRecording' and method 'onClick'");
    target.ivSendRecording = Utils.castView(view9, R.id.ivSendRecording, "field 'ivSendRecording'", AppCompatImageView.class);
    view9.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view10 = Utils.findRequiredView(source, R.id.ivPlayPause, "field 'ivPlayPause' and method 'onClick'");
    target.ivPlayPause = Utils.castView(view10, R.id.ivPlayPause, "field 'ivPlayPause'", AppCompatImageView.class);
    view10.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view11 = Utils.findRequiredView(source, R.id.ivClose, "field 'ivClose' and method 'onClick'");
    target.ivClose = Utils.castView(view11, R.id.ivClose, "field 'ivClose'", AppCompatImageView.class);
    view11.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy is taken so this.target can be cleared before the fragment's fields are reset.
    FragmentAllChats target = this.target;
    // Rejects a second unbind, since target is cleared only by the line below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the view hierarchy, so the views can
    // be freed while the fragment lives on.
    target.rvChat = null;
    target.view = null;
    target.ivAttachment = null;
    target.etMsg = null;
    target.ivemoji = null;
    target.ivCamera = null;
    target.cvTextMsg = null;
    target.ivRecord = null;
    target.ivSend = null;
    target.llTextMsg = null;
    target.tvImage = null;
    target.tvVideo = null;
    target.tvDocument = null;
    target.tvAudio = null;
    target.tvNoData = null;
    target.llOptions = null;
    target.llRecording = null;
    target.pbLoad = null;
    target.etEmojicon = null;
    target.rlMsg = null;
    target.llReply = null;
    target.tvStudentMsg = null;
    target.tvRecording = null;
    target.tvRecordingDuration = null;
    target.chrono = null;
    target.ivSendRecording = null;
    target.ivPlayPause = null;
    target.ivClose = null;

    // Each anonymous listener captures target, so a view that kept its listener would keep the
    // fragment reachable.
    view.setOnClickListener(null);
    view = null;
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
    view4.setOnClickListener(null);
    view4 = null;
    view5.setOnClickListener(null);
    view5 = null;
    view6.setOnClickListener(null);
    view6 = null;
    view7.setOnClickListener(null);
    view7 = null;
    view8.setOnClickListener(null);
    view8 = null;
    view9.setOnClickListener(null);
    view9 = null;
    view10.setOnClickListener(null);
    view10 = null;
    view11.setOnClickListener(null);
    view11 = null;
  }
}
