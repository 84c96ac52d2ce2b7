/*
 * Wires a GroupChatFragment to its layout: the constructor looks up each required view by id in
 * the given source view and casts it into the fragment's fields. For each of the seven clickable
 * views, it also installs a debouncing listener that forwards to the fragment's single
 * onClick(View). Those seven views are kept in private fields so unbind can detach their listeners
 * after the fragment's fields are cleared. unbind works once per instance, and the cleared target
 * reference marks that it has run.
 */
package com.gardanex.ingenium.yourcoaching.View;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.gardanex.ingenium.yourcoaching.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class GroupChatFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value means the bindings were already
   * released.
   */
  private GroupChatFragment target;

  /**
   * Own copies of the clickable views, needed because unbind nulls the target's fields before it
   * removes the listeners.
   */
  private View ivBackView;
  private View civProfileView;
  private View tvUserNameView;
  private View ivMenuView;
  private View ivSearchView;
  private View ivCloseSearchView;
  private View rlTopBarView;

  public GroupChatFragment_ViewBinding(final GroupChatFragment target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a click handler: the lookup result is cast
    // into the field and then given a listener.
    View view;
    // findRequiredView throws if the id is absent from source, naming this field and method in the
    // message, so a layout missing the view fails at bind time rather than later with a null
    // field.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageButton.class);
    ivBackView = view;
    // The debouncing listener ignores further clicks until it re-enables itself, so a quick double
    // tap calls onClick once; the same pattern repeats for each clickable view below.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view routes to this same onClick, which has to tell them apart by the
        // view it is passed.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.civProfile, "field 'civProfile' and method 'onClick'");
    target.civProfile = Utils.castView(view, R.id.civProfile, "field 'civProfile'", CircleImageView.class);
    civProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvUserName, "field 'tvUserName' and method 'onClick'");
    target.tvUserName = Utils.castView(view, R.id.tvUserName, "field 'tvUserName'", AppCompatTextView.class);
    tvUserNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views without a click handler are found and cast in one call and are not kept in this class.
    target.tvContact = Utils.findRequiredViewAsType(source, R.id.tv_contact, "field 'tvContact'", AppCompatTextView.class);
    target.tvStudentMsg = Utils.findRequiredViewAsType(source, R.id.tvStudentMsg, "field 'tvStudentMsg'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.ivMenu, "field 'ivMenu' and method 'onClick'");
    target.ivMenu = Utils.castView(view, R.id.ivMenu, "field 'ivMenu'", AppCompatImageView.class);
    ivMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSearch, "field 'ivSearch' and method 'onClick'");
    target.ivSearch = Utils.castView(view, R.id.ivSearch, "field 'ivSearch'", AppCompatImageView.class);
    ivSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlAppBar = Utils.findRequiredViewAsType(source, R.id.rlAppBar, "field 'rlAppBar'", RelativeLayout.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", AppCompatImageView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.ivCloseSearch, "field 'ivCloseSearch' and method 'onClick'");
    target.ivCloseSearch = Utils.castView(view, R.id.ivCloseSearch, "field 'ivCloseSearch'", AppCompatImageView.class);
    ivCloseSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llSearchBar = Utils.findRequiredViewAsType(source, R.id.llSearchBar, "field 'llSearchBar'", LinearLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    // The top bar container is clickable too and forwards to the same onClick as the views above.
    view = Utils.findRequiredView(source, R.id.rlTopBar, "field 'rlTopBar' and method 'onClick'");
    target.rlTopBar = Utils.castView(view, R.id.rlTopBar, "field 'rlTopBar'", RelativeLayout.class);
    rlTopBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Reads the target into a local before nulling the field, so the check and the clearing below
    // use the same reference.
    GroupChatFragment target = this.target;
    // A second unbind call finds the field already null and throws instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields lets the view hierarchy be freed while the fragment
    // object itself lives on.
    target.ivBack = null;
    target.civProfile = null;
    target.tvUserName = null;
    target.tvContact = null;
    target.tvStudentMsg = null;
    target.ivMenu = null;
    target.ivSearch = null;
    target.rlAppBar = null;
    target.search = null;
    target.etSearch = null;
    target.ivCloseSearch = null;
    target.llSearchBar = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.rlTopBar = null;

    // Listeners come off the retained view copies so the views stop holding the anonymous
    // listeners, each of which captures target.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    civProfileView.setOnClickListener(null);
    civProfileView = null;
    tvUserNameView.setOnClickListener(null);
    tvUserNameView = null;
    ivMenuView.setOnClickListener(null);
    ivMenuView = null;
    ivSearchView.setOnClickListener(null);
    ivSearchView = null;
    ivCloseSearchView.setOnClickListener(null);
    ivCloseSearchView = null;
    rlTopBarView.setOnClickListener(null);
    rlTopBarView = null;
  }
}
