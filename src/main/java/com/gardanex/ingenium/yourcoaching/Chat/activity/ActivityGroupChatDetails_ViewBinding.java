/*
 * Binds ActivityGroupChatDetails to its layout with ButterKnife. Each view is looked up by id
 * under a root view, cast to the field's type and stored on the activity. Six of those views also
 * get a debounced click listener that forwards to the activity's single onClick. The binder keeps
 * the target and those six views so unbind can later clear the activity's fields and detach the
 * listeners. The binder must be built after the layout is set, and unbind may run only once.
 */
package com.gardanex.ingenium.yourcoaching.Chat.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardanex.ingenium.yourcoaching.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ActivityGroupChatDetails_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. unbind sets this to null, which is how it detects a
   * second call.
   */
  private ActivityGroupChatDetails target;

  /**
   * Kept apart from target.ivBack because unbind nulls the activity's fields before it removes
   * listeners. The same holds for the other five click-view fields.
   */
  private View ivBackClickView;

  private View profileImageClickView;

  private View ivMoreAudioClickView;

  private View ivMoreFileClickView;

  private View ivMoreMediaClickView;

  private View ivParticipantClickView;

  /**
   * Uses the window's decor view as the search root, so the whole window tree is searched. The
   * content view must already be set, or the first required lookup throws.
   */
  public ActivityGroupChatDetails_ViewBinding(ActivityGroupChatDetails target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivityGroupChatDetails_ViewBinding(ActivityGroupChatDetails target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, quoting this description, if no view with the
    // id exists under source. castView throws if the view found is not an ImageButton.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageButton.class);
    ivBackClickView = view;
    // ButterKnife's debouncing listener ignores any click that arrives before it has re-enabled
    // itself on the main thread after the previous one, so a fast double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every bound click lands in the same onClick, which has to tell the views apart by v's
        // id.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_image, "field 'profile_image' and method 'onClick'");
    target.profile_image = Utils.castView(view, R.id.profile_image, "field 'profile_image'", CircleImageView.class);
    profileImageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Plain bindings that find and cast in one step with no listener, so unbind only has to null
    // these fields.
    target.name_tv = Utils.findRequiredViewAsType(source, R.id.name, "field 'name_tv'", TextView.class);
    target.tvParticipantsCount = Utils.findRequiredViewAsType(source, R.id.tvParticipantsCount, "field 'tvParticipantsCount'", TextView.class);
    target.rcParticipantList = Utils.findRequiredViewAsType(source, R.id.rcParticipantList, "field 'rcParticipantList'", RecyclerView.class);
    target.rvMedia = Utils.findRequiredViewAsType(source, R.id.rvMedia, "field 'rvMedia'", RecyclerView.class);
    target.rvFileList = Utils.findRequiredViewAsType(source, R.id.rvFileList, "field 'rvFileList'", RecyclerView.class);
    target.rvAudioList = Utils.findRequiredViewAsType(source, R.id.rvAudioList, "field 'rvAudioList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ivMoreAudio, "field 'ivMoreAudio' and method 'onClick'");
    target.ivMoreAudio = Utils.castView(view, R.id.ivMoreAudio, "field 'ivMoreAudio'", ImageView.class);
    ivMoreAudioClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivMoreFile, "field 'ivMoreFile' and method 'onClick'");
    target.ivMoreFile = Utils.castView(view, R.id.ivMoreFile, "field 'ivMoreFile'", ImageView.class);
    ivMoreFileClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivMoreMedia, "field 'ivMoreMedia' and method 'onClick'");
    target.ivMoreMedia = Utils.castView(view, R.id.ivMoreMedia, "field 'ivMoreMedia'", ImageView.class);
    ivMoreMediaClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivParticipant, "field 'ivParticipant' and method 'onClick'");
    target.ivParticipant = Utils.castView(view, R.id.ivParticipant, "field 'ivParticipant'", ImageView.class);
    ivParticipantClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The switches are bound without listeners here, so any toggle handling must be attached by
    // the activity itself.
    target.switchNotification = Utils.findRequiredViewAsType(source, R.id.switchNotification, "field 'switchNotification'", SwitchCompat.class);
    target.switchMessage = Utils.findRequiredViewAsType(source, R.id.switchMessage, "field 'switchMessage'", SwitchCompat.class);
    target.switchPost = Utils.findRequiredViewAsType(source, R.id.switchPost, "field 'switchPost'", SwitchCompat.class);
    target.bottom_sheet = Utils.findRequiredViewAsType(source, R.id.bottom_sheet, "field 'bottom_sheet'", LinearLayout.class);
    target.pbLoad = Utils.findRequiredViewAsType(source, R.id.pbLoad, "field 'pbLoad'", ProgressBar.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
    target.tvPost = Utils.findRequiredViewAsType(source, R.id.tvPost, "field 'tvPost'", TextView.class);
    target.tvNotification = Utils.findRequiredViewAsType(source, R.id.tvNotification, "field 'tvNotification'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copies target into a local before clearing the field, so the rest of the method can still
    // reach the activity.
    ActivityGroupChatDetails target = this.target;
    // A second unbind finds target already null and fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.profile_image = null;
    target.name_tv = null;
    target.tvParticipantsCount = null;
    target.rcParticipantList = null;
    target.rvMedia = null;
    target.rvFileList = null;
    target.rvAudioList = null;
    target.ivMoreAudio = null;
    target.ivMoreFile = null;
    target.ivMoreMedia = null;
    target.ivParticipant = null;
    target.switchNotification = null;
    target.switchMessage = null;
    target.switchPost = null;
    target.bottom_sheet = null;
    target.pbLoad = null;
    target.tvMessage = null;
    target.tvPost = null;
    target.tvNotification = null;

    // Listeners are removed through the saved views because the matching activity fields were
    // nulled just above.
    ivBackClickView.setOnClickListener(null);
    ivBackClickView = null;
    profileImageClickView.setOnClickListener(null);
    profileImageClickView = null;
    ivMoreAudioClickView.setOnClickListener(null);
    ivMoreAudioClickView = null;
    ivMoreFileClickView.setOnClickListener(null);
    ivMoreFileClickView = null;
    ivMoreMediaClickView.setOnClickListener(null);
    ivMoreMediaClickView = null;
    ivParticipantClickView.setOnClickListener(null);
    ivParticipantClickView = null;
  }
}
