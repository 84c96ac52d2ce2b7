/*
 * Binds FragmentStudyBinCopy's toolbar, title, progress bar, list, container, scroll view and
 * empty-state text by id. The back button and the paste text also get click listeners that forward
 * to the same target.onClick, so that method must tell the two apart by the view it receives.
 * unbind clears the target first, so a second call throws, then nulls every bound field and
 * removes both listeners.
 */
package com.gardanex.ingenium.yourcoaching.View;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardanex.ingenium.yourcoaching.R;

public class FragmentStudyBinCopy_ViewBinding implements Unbinder {
  private FragmentStudyBinCopy target;

  /**
   * The raw views of the two clickable widgets are kept so that unbind can detach their listeners
   * after the matching target fields are nulled.
   */
  private View ivBackView;

  private View tvPasteView;

  public FragmentStudyBinCopy_ViewBinding(final FragmentStudyBinCopy target, View source) {
    this.target = target;

    View view;
    // The view is looked up once and used both for the field and as the listener host; the
    // description names both uses for the error message if the id is missing.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageButton.class);
    ivBackView = view;
    // Debouncing filters rapid repeated taps, so each back press reaches target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvPaste, "field 'tvPaste' and method 'onClick'");
    target.tvPaste = Utils.castView(view, R.id.tvPaste, "field 'tvPaste'", AppCompatTextView.class);
    tvPasteView = view;
    // The paste view routes to the same handler as the back button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ll_tool_bar = Utils.findRequiredViewAsType(source, R.id.ll_tool_bar, "field 'll_tool_bar'", LinearLayout.class);
    target.rl_title_bar = Utils.findRequiredViewAsType(source, R.id.rl_title_bar, "field 'rl_title_bar'", RelativeLayout.class);
    target.progress_bar_fields = Utils.findRequiredViewAsType(source, R.id.progress_bar_fields, "field 'progress_bar_fields'", ProgressBar.class);
    target.rv_students_corner = Utils.findRequiredViewAsType(source, R.id.rv_students_corner, "field 'rv_students_corner'", RecyclerView.class);
    target.ll_students_corner = Utils.findRequiredViewAsType(source, R.id.ll_students_corner, "field 'll_students_corner'", LinearLayout.class);
    target.nsv = Utils.findRequiredViewAsType(source, R.id.nsv, "field 'nsv'", NestedScrollView.class);
    target.tv_no_fields = Utils.findRequiredViewAsType(source, R.id.tv_no_fields, "field 'tv_no_fields'", TextView.class);
  }

  @Override
  public void unbind() {
    FragmentStudyBinCopy target = this.target;
    // A null target means unbind already ran, so calling it twice fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvPaste = null;
    target.ll_tool_bar = null;
    target.rl_title_bar = null;
    target.progress_bar_fields = null;
    target.rv_students_corner = null;
    target.ll_students_corner = null;
    target.nsv = null;
    target.tv_no_fields = null;

    // Removing the listeners drops the references the anonymous listeners hold to the fragment.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvPasteView.setOnClickListener(null);
    tvPasteView = null;
  }
}
