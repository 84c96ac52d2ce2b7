/*
 * Binds ActivityPostDetail to its layout with ButterKnife. Every view the activity needs is found
 * by id under a root view, cast to the field's declared type and assigned to the activity. Eight
 * of them (back, menu, like count, comment count, share, send and both delete controls) also get a
 * debounced listener that forwards to the activity's one onClick. The binder keeps the target and
 * those eight views so unbind can clear the activity's fields and remove the listeners. The binder
 * must be constructed after the content view is set, and unbind may run only once.
 */
package com.gardanex.ingenium.yourcoaching.Chat.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardanex.ingenium.yourcoaching.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ActivityPostDetail_ViewBinding implements Unbinder {
  /**
   * The bound activity. unbind nulls this field, which is what makes a repeated unbind throw.
   */
  private ActivityPostDetail target;

  /**
   * Each of these eight fields keeps a clicked view after the matching activity field is nulled,
   * so unbind can still detach its listener.
   */
  private View ivBackClickView;

  private View ivMenuClickView;

  private View tvLikeCountClickView;

  private View tvCommentCountClickView;

  private View ivShareClickView;

  private View ivSendClickView;

  private View ivDeleteClickView;

  private View tvDeleteClickView;

  /**
   * Searches from the window's decor view, so setContentView must already have run or the first
   * required lookup throws IllegalStateException.
   */
  public ActivityPostDetail_ViewBinding(ActivityPostDetail target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Accepts any root that contains all the ids. Lookups run in field order, so a missing or
   * mistyped view aborts binding partway, leaving the earlier fields set and the later ones null.
   */
  public ActivityPostDetail_ViewBinding(ActivityPostDetail target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description if the id is absent. castView fails if the view
    // is not an ImageButton.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageButton.class);
    ivBackClickView = view;
    // The debouncing listener drops clicks that arrive before it has re-enabled itself on the main
    // thread, so a quick double tap is delivered once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All eight listeners call the same onClick, which must branch on v's id.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivMenu, "field 'ivMenu' and method 'onClick'");
    target.ivMenu = Utils.castView(view, R.id.ivMenu, "field 'ivMenu'", AppCompatImageView.class);
    ivMenuClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // ivSearch is bound without a listener, unlike ivMenu, so taps on it reach onClick only if the
    // activity wires that up itself.
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.ivSearch, "field 'ivSearch'", AppCompatImageView.class);
    target.rlAppBar = Utils.findRequiredViewAsType(source, R.id.rlAppBar, "field 'rlAppBar'", RelativeLayout.class);
    target.civProfile = Utils.findRequiredViewAsType(source, R.id.civProfile, "field 'civProfile'", CircleImageView.class);
    target.tvLeftName = Utils.findRequiredViewAsType(source, R.id.tvLeftName, "field 'tvLeftName'", AppCompatTextView.class);
    target.tvLeftTitle = Utils.findRequiredViewAsType(source, R.id.tvLeftTitle, "field 'tvLeftTitle'", AppCompatTextView.class);
    target.tvLeftTitleDesc = Utils.findRequiredViewAsType(source, R.id.tvLeftTitleDesc, "field 'tvLeftTitleDesc'", AppCompatTextView.class);
    target.rvAttachmentLeft = Utils.findRequiredViewAsType(source, R.id.rvAttachmentLeft, "field 'rvAttachmentLeft'", RecyclerView.class);
    // The like and comment counters are TextViews that also act as buttons; onClick receives the
    // TextView itself as v.
    view = Utils.findRequiredView(source, R.id.tvLikeCount, "field 'tvLikeCount' and method 'onClick'");
    target.tvLikeCount = Utils.castView(view, R.id.tvLikeCount, "field 'tvLikeCount'", AppCompatTextView.class);
    tvLikeCountClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCommentCount, "field 'tvCommentCount' and method 'onClick'");
    target.tvCommentCount = Utils.castView(view, R.id.tvCommentCount, "field 'tvCommentCount'", AppCompatTextView.class);
    tvCommentCountClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivShare, "field 'ivShare' and method 'onClick'");
    target.ivShare = Utils.castView(view, R.id.ivShare, "field 'ivShare'", AppCompatImageView.class);
    ivShareClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlComment = Utils.findRequiredViewAsType(source, R.id.rlComment, "field 'rlComment'", LinearLayout.class);
    target.llLike = Utils.findRequiredViewAsType(source, R.id.llLike, "field 'llLike'", LinearLayout.class);
    target.llComment = Utils.findRequiredViewAsType(source, R.id.llComment, "field 'llComment'", LinearLayout.class);
    target.llComments = Utils.findRequiredViewAsType(source, R.id.llComments, "field 'llComments'", LinearLayout.class);
    target.pbLoad = Utils.findRequiredViewAsType(source, R.id.pbLoad, "field 'pbLoad'", ProgressBar.class);
    target.llAddCommentLayout = Utils.findRequiredViewAsType(source, R.id.llAddCommentLayout, "field 'llAddCommentLayout'", RelativeLayout.class);
    // Send is clickable while etAddComment below is bound without listeners, so onClick has to
    // read the comment text from that field itself.
    view = Utils.findRequiredView(source, R.id.ivSend, "field 'ivSend' and method 'onClick'");
    target.ivSend = Utils.castView(view, R.id.ivSend, "field 'ivSend'", AppCompatImageView.class);
    ivSendClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etAddComment = Utils.findRequiredViewAsType(source, R.id.etAddComment, "field 'etAddComment'", AppCompatEditText.class);
    target.tvDateTime = Utils.findRequiredViewAsType(source, R.id.tvDateTime, "field 'tvDateTime'", AppCompatTextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'tvCount'", AppCompatTextView.class);
    target.rvComment = Utils.findRequiredViewAsType(source, R.id.rvComment, "field 'rvComment'", RecyclerView.class);
    // ivDelete and tvDelete both forward to onClick with different ids, so that handler decides
    // whether they do the same thing.
    view = Utils.findRequiredView(source, R.id.ivDelete, "field 'ivDelete' and method 'onClick'");
    target.ivDelete = Utils.castView(view, R.id.ivDelete, "field 'ivDelete'", AppCompatImageView.class);
    ivDeleteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDelete, "field 'tvDelete' and method 'onClick'");
    target.tvDelete = Utils.castView(view, R.id.tvDelete, "field 'tvDelete'", AppCompatTextView.class);
    tvDeleteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Takes a local copy of target first so the activity can still be reached after the field is
    // cleared.
    ActivityPostDetail target = this.target;
    // A second unbind finds target already null and throws here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views; any use of them after
    // unbind will throw NullPointerException.
    target.ivBack = null;
    target.ivMenu = null;
    target.ivSearch = null;
    target.rlAppBar = null;
    target.civProfile = null;
    target.tvLeftName = null;
    target.tvLeftTitle = null;
    target.tvLeftTitleDesc = null;
    target.rvAttachmentLeft = null;
    target.tvLikeCount = null;
    target.tvCommentCount = null;
    target.ivShare = null;
    target.rlComment = null;
    target.llLike = null;
    target.llComment = null;
    target.llComments = null;
    target.pbLoad = null;
    target.llAddCommentLayout = null;
    target.ivSend = null;
    target.etAddComment = null;
    target.tvDateTime = null;
    target.tvCount = null;
    target.rvComment = null;
    target.ivDelete = null;
    target.tvDelete = null;

    // Listeners are cleared through the saved views, since the matching activity fields were
    // nulled above.
    ivBackClickView.setOnClickListener(null);
    ivBackClickView = null;
    ivMenuClickView.setOnClickListener(null);
    ivMenuClickView = null;
    tvLikeCountClickView.setOnClickListener(null);
    tvLikeCountClickView = null;
    tvCommentCountClickView.setOnClickListener(null);
    tvCommentCountClickView = null;
    ivShareClickView.setOnClickListener(null);
    ivShareClickView = null;
    ivSendClickView.setOnClickListener(null);
    ivSendClickView = null;
    ivDeleteClickView.setOnClickListener(null);
    ivDeleteClickView = null;
    tvDeleteClickView.setOnClickListener(null);
    tvDeleteClickView = null;
  }
}
