/*
 * Looks up the views of the live-class recording screen inside a given root view, stores each one
 * in a field of the activity, and routes taps on the close-search and back buttons to the
 * activity's single onClick method. The constructor must run after the activity's layout is set,
 * because each lookup is required and fails when its id is missing. unbind reverses the work: it
 * nulls every view field it filled and removes the two click listeners, and a second call throws.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardanex.ingenium.yourcoaching.R;

public class ActivityLiveClassRecording_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; it becomes null after unbind, which is how a repeated unbind
   * is detected.
   */
  private ActivityLiveClassRecording target;

  /**
   * Kept only so unbind can remove the click listener from the close-search icon.
   */
  private View ivCloseSearchView;

  /**
   * Kept only so unbind can remove the click listener from the back button.
   */
  private View ivBackView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set or every required lookup will fail.
   */
  public ActivityLiveClassRecording_ViewBinding(ActivityLiveClassRecording target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The source parameter lets a caller bind from any root view that contains these ids, not only
   * the activity window.
   */
  public ActivityLiveClassRecording_ViewBinding(final ActivityLiveClassRecording target,
      View source) {
    this.target = target;

    // Each required lookup throws IllegalStateException, naming the field in the quoted text, when
    // the id is absent or the view has a different type.
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", ImageView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.etSearchBatch = Utils.findRequiredViewAsType(source, R.id.et_search_batch, "field 'etSearchBatch'", EditText.class);
    // Reused for the two views that need both a field and a click listener, so each is looked up
    // once and then cast.
    View view;
    view = Utils.findRequiredView(source, R.id.iv_close_search, "field 'ivCloseSearch' and method 'onClick'");
    // castView checks the view found above against ImageView and uses the quoted description in
    // its error if the type does not match.
    target.ivCloseSearch = Utils.castView(view, R.id.iv_close_search, "field 'ivCloseSearch'", ImageView.class);
    ivCloseSearchView = view;
    // The debouncing listener ignores rapid repeat taps and then hands the view to the activity's
    // shared handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The handler receives the tapped view, so it must tell close-search from back by the
        // view, since both call the same method.
        target.onClick(v);
      }
    });
    target.llSearchBar = Utils.findRequiredViewAsType(source, R.id.ll_search_bar, "field 'llSearchBar'", LinearLayout.class);
    // Same look-up, cast and listener pattern as the close-search icon, but the cast here is to
    // ImageButton.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageButton.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // Plain field bindings from here to the end need no listener, so their lookups are not kept in
    // this object.
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageButton.class);
    target.llToolBar = Utils.findRequiredViewAsType(source, R.id.ll_tool_bar, "field 'llToolBar'", LinearLayout.class);
    target.rlTitleBar = Utils.findRequiredViewAsType(source, R.id.rl_title_bar, "field 'rlTitleBar'", RelativeLayout.class);
    target.rvFileList = Utils.findRequiredViewAsType(source, R.id.rvFileList, "field 'rvFileList'", RecyclerView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", TextView.class);
    target.pbLoad = Utils.findRequiredViewAsType(source, R.id.pbLoad, "field 'pbLoad'", ProgressBar.class);
    target.tvSharingFolderName = Utils.findRequiredViewAsType(source, R.id.tv_sharing_folder_name, "field 'tvSharingFolderName'", TextView.class);
    target.tvUnselected = Utils.findRequiredViewAsType(source, R.id.tv_unselected, "field 'tvUnselected'", TextView.class);
    target.tvSelected = Utils.findRequiredViewAsType(source, R.id.tv_selected, "field 'tvSelected'", TextView.class);
    target.cbSelectAll = Utils.findRequiredViewAsType(source, R.id.cb_select_all, "field 'cbSelectAll'", CheckBox.class);
    target.llUnselectedBatches = Utils.findRequiredViewAsType(source, R.id.ll_unselected_batches, "field 'llUnselectedBatches'", LinearLayout.class);
    target.llSelectedBatches = Utils.findRequiredViewAsType(source, R.id.ll_selected_batches, "field 'llSelectedBatches'", LinearLayout.class);
    target.tvCancelBatches = Utils.findRequiredViewAsType(source, R.id.tv_cancel_batches, "field 'tvCancelBatches'", TextView.class);
    target.tvDoneBatches = Utils.findRequiredViewAsType(source, R.id.tv_done_batches, "field 'tvDoneBatches'", TextView.class);
    // CardView is a separate AndroidX dependency; the layout element with this id must be that
    // class for the cast to succeed.
    target.cvSelectBatches = Utils.findRequiredViewAsType(source, R.id.cv_select_batches, "field 'cvSelectBatches'", CardView.class);
    target.tvFileFolderName = Utils.findRequiredViewAsType(source, R.id.tv_file_folder_name, "field 'tvFileFolderName'", TextView.class);
    // These two fields expect AppCompatTextView, so a plain TextView in the layout fails the type
    // check.
    target.tvTo = Utils.findRequiredViewAsType(source, R.id.tv_to, "field 'tvTo'", AppCompatTextView.class);
    target.tvSentTo = Utils.findRequiredViewAsType(source, R.id.tv_sent_to, "field 'tvSentTo'", AppCompatTextView.class);
    target.llSentTo = Utils.findRequiredViewAsType(source, R.id.ll_sent_to, "field 'llSentTo'", LinearLayout.class);
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tvShare'", TextView.class);
    target.llShare = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'llShare'", LinearLayout.class);
    target.tvDetails = Utils.findRequiredViewAsType(source, R.id.tv_details, "field 'tvDetails'", TextView.class);
    target.llDetails = Utils.findRequiredViewAsType(source, R.id.ll_details, "field 'llDetails'", LinearLayout.class);
    target.tvMove = Utils.findRequiredViewAsType(source, R.id.tv_move, "field 'tvMove'", TextView.class);
    target.llMove = Utils.findRequiredViewAsType(source, R.id.ll_move, "field 'llMove'", LinearLayout.class);
    target.tvCopy = Utils.findRequiredViewAsType(source, R.id.tv_copy, "field 'tvCopy'", TextView.class);
    target.llCopy = Utils.findRequiredViewAsType(source, R.id.ll_copy, "field 'llCopy'", LinearLayout.class);
    target.tvActiveInactive = Utils.findRequiredViewAsType(source, R.id.tv_active_inactive, "field 'tvActiveInactive'", TextView.class);
    target.llActiveInactive = Utils.findRequiredViewAsType(source, R.id.ll_active_inactive, "field 'llActiveInactive'", LinearLayout.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    target.llDelete = Utils.findRequiredViewAsType(source, R.id.ll_delete, "field 'llDelete'", LinearLayout.class);
    target.tvRename = Utils.findRequiredViewAsType(source, R.id.tv_rename, "field 'tvRename'", TextView.class);
    target.llRename = Utils.findRequiredViewAsType(source, R.id.ll_rename, "field 'llRename'", LinearLayout.class);
    // Last lookup; if any earlier lookup fails, the constructor stops there and leaves only some
    // fields set.
    target.bottomSheet = Utils.findRequiredViewAsType(source, R.id.bottom_sheet, "field 'bottomSheet'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copied to a local before the field is cleared so the rest of the method can still reach the
    // activity.
    ActivityLiveClassRecording target = this.target;
    // Makes unbind single-use: after the first call the field is null, so a second call fails
    // instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields drops its references to the views once they are no longer
    // in use.
    target.search = null;
    target.etSearch = null;
    target.etSearchBatch = null;
    target.ivCloseSearch = null;
    target.llSearchBar = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.ivSearch = null;
    target.llToolBar = null;
    target.rlTitleBar = null;
    target.rvFileList = null;
    target.tvNoData = null;
    target.pbLoad = null;
    target.tvSharingFolderName = null;
    target.tvUnselected = null;
    target.tvSelected = null;
    target.cbSelectAll = null;
    target.llUnselectedBatches = null;
    target.llSelectedBatches = null;
    target.tvCancelBatches = null;
    target.tvDoneBatches = null;
    target.cvSelectBatches = null;
    target.tvFileFolderName = null;
    target.tvTo = null;
    target.tvSentTo = null;
    target.llSentTo = null;
    target.tvShare = null;
    target.llShare = null;
    target.tvDetails = null;
    target.llDetails = null;
    target.tvMove = null;
    target.llMove = null;
    target.tvCopy = null;
    target.llCopy = null;
    target.tvActiveInactive = null;
    target.llActiveInactive = null;
    target.tvDelete = null;
    target.llDelete = null;
    target.tvRename = null;
    target.llRename = null;
    target.bottomSheet = null;

    // Removing the listener matters because it captures the activity; otherwise the view would
    // keep the activity reachable.
    ivCloseSearchView.setOnClickListener(null);
    ivCloseSearchView = null;
    // Same for the back button; both stored views are nulled after their listeners are cleared.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
