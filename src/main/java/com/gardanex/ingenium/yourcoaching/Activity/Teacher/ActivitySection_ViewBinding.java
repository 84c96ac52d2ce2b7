/*
 * Connects an ActivitySection screen to the views in its layout. The constructor finds each
 * required view by resource id, casts it to the field's declared type and stores it on the target.
 * It also attaches debounced click listeners to four views, all of which forward to
 * target.onClick. Those four views are kept here as well, so unbind can detach their listeners.
 * unbind nulls every field it set, and a second call throws, so each binding is released exactly
 * once.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardanex.ingenium.yourcoaching.R;

public class ActivitySection_ViewBinding implements Unbinder {
  /**
   * The bound screen. It is set to null by unbind, which is how a repeated unbind is detected.
   */
  private ActivitySection target;

  /**
   * Holds the clicked view only so unbind can remove its listener. The matching field on the
   * target is cleared separately.
   */
  private View viewIvBack;

  private View viewIvMenu;

  private View viewIvSelectionCancel;

  private View viewIvTick;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set.
   * Otherwise every required lookup below fails.
   */
  public ActivitySection_ViewBinding(ActivitySection target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivitySection_ViewBinding(final ActivitySection target, View source) {
    this.target = target;

    View view;
    // The description string only feeds the error message thrown when the id is absent from the
    // layout.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageButton.class);
    viewIvBack = view;
    // Debouncing stops a quick double tap from running onClick twice for the same gesture.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All four listeners call the same onClick, so the target must tell the sources apart by
        // the clicked view's id.
        target.onClick(v);
      }
    });
    target.tvHeading = Utils.findRequiredViewAsType(source, R.id.tvHeading, "field 'tvHeading'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.ivMenu, "field 'ivMenu' and method 'onClick'");
    target.ivMenu = Utils.castView(view, R.id.ivMenu, "field 'ivMenu'", AppCompatImageView.class);
    viewIvMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", RelativeLayout.class);
    // Stored as a plain View, because no cast is requested for this field.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.tvAddNew = Utils.findRequiredViewAsType(source, R.id.tvAddNew, "field 'tvAddNew'", TextView.class);
    target.tvGallery = Utils.findRequiredViewAsType(source, R.id.tvGallery, "field 'tvGallery'", TextView.class);
    target.tvFile = Utils.findRequiredViewAsType(source, R.id.tvFile, "field 'tvFile'", TextView.class);
    target.tvAssignment = Utils.findRequiredViewAsType(source, R.id.tvAssignment, "field 'tvAssignment'", TextView.class);
    target.tvArticle = Utils.findRequiredViewAsType(source, R.id.tvArticle, "field 'tvArticle'", TextView.class);
    target.tvResources = Utils.findRequiredViewAsType(source, R.id.tvResources, "field 'tvResources'", TextView.class);
    target.tvLiveClass = Utils.findRequiredViewAsType(source, R.id.tvLiveClass, "field 'tvLiveClass'", TextView.class);
    target.bottom_sheet = Utils.findRequiredViewAsType(source, R.id.bottom_sheet, "field 'bottom_sheet'", LinearLayout.class);
    target.bottom_sheet_rename = Utils.findRequiredViewAsType(source, R.id.bottom_sheet_rename, "field 'bottom_sheet_rename'", LinearLayout.class);
    target.pbLoad = Utils.findRequiredViewAsType(source, R.id.pbLoad, "field 'pbLoad'", ProgressBar.class);
    target.menu = Utils.findRequiredViewAsType(source, R.id.menu, "field 'menu'", AppCompatImageView.class);
    target.rvContentList = Utils.findRequiredViewAsType(source, R.id.rvContentList, "field 'rvContentList'", RecyclerView.class);
    // The layout id uses underscores while the field is camel case. The description strings name
    // the field, not the id.
    view = Utils.findRequiredView(source, R.id.iv_selection_cancel, "field 'ivSelectionCancel' and method 'onClick'");
    target.ivSelectionCancel = Utils.castView(view, R.id.iv_selection_cancel, "field 'ivSelectionCancel'", ImageButton.class);
    viewIvSelectionCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTotalSelectedCount = Utils.findRequiredViewAsType(source, R.id.tv_total_selected_count, "field 'tvTotalSelectedCount'", TextView.class);
    target.llSelectionToolbar = Utils.findRequiredViewAsType(source, R.id.ll_selection_toolbar, "field 'llSelectionToolbar'", LinearLayout.class);
    target.tvFileFolderName = Utils.findRequiredViewAsType(source, R.id.tv_file_folder_name, "field 'tvFileFolderName'", TextView.class);
    target.tvTo = Utils.findRequiredViewAsType(source, R.id.tv_to, "field 'tvTo'", AppCompatTextView.class);
    target.tvSentTo = Utils.findRequiredViewAsType(source, R.id.tv_sent_to, "field 'tvSentTo'", AppCompatTextView.class);
    target.llSentTo = Utils.findRequiredViewAsType(source, R.id.ll_sent_to, "field 'llSentTo'", LinearLayout.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    target.llDelete = Utils.findRequiredViewAsType(source, R.id.ll_delete, "field 'llDelete'", LinearLayout.class);
    target.tvRename = Utils.findRequiredViewAsType(source, R.id.tv_rename, "field 'tvRename'", TextView.class);
    target.llRename = Utils.findRequiredViewAsType(source, R.id.ll_rename, "field 'llRename'", LinearLayout.class);
    // This view only gets a click handler and has no field on the target. That is why it is
    // fetched untyped, and viewIvTick is the only reference to it.
    view = Utils.findRequiredView(source, R.id.ivTick, "method 'onClick'");
    viewIvTick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ActivitySection target = this.target;
    // A second unbind finds target already null and fails here instead of touching views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields below, so the guard holds even if a later step throws.
    this.target = null;

    target.ivBack = null;
    target.tvHeading = null;
    target.ivMenu = null;
    target.header = null;
    target.view = null;
    target.tvAddNew = null;
    target.tvGallery = null;
    target.tvFile = null;
    target.tvAssignment = null;
    target.tvArticle = null;
    target.tvResources = null;
    target.tvLiveClass = null;
    target.bottom_sheet = null;
    target.bottom_sheet_rename = null;
    target.pbLoad = null;
    target.menu = null;
    target.rvContentList = null;
    target.ivSelectionCancel = null;
    target.tvTotalSelectedCount = null;
    target.llSelectionToolbar = null;
    target.tvFileFolderName = null;
    target.tvTo = null;
    target.tvSentTo = null;
    target.llSentTo = null;
    target.tvDelete = null;
    target.llDelete = null;
    target.tvRename = null;
    target.llRename = null;

    // Listeners are removed through the stored references rather than the target fields. Those
    // fields were nulled above, and ivTick never had one.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvMenu.setOnClickListener(null);
    viewIvMenu = null;
    viewIvSelectionCancel.setOnClickListener(null);
    viewIvSelectionCancel = null;
    // Without this, the tick view's listener would keep a reference to the activity after
    // unbinding.
    viewIvTick.setOnClickListener(null);
    viewIvTick = null;
  }
}
