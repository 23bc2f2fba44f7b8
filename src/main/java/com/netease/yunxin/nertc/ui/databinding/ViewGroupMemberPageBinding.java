/*
 * Binds a page layout that holds four member items and two Guidelines. bind finds each item's root
 * view by id and immediately wraps it in a ViewItemGroupMemberOnTheCallLayoutBinding, so the page
 * binding exposes nested bindings rather than raw views. The guidelines are bound as plain views.
 * A missing required id ends binding with a NullPointerException naming it.
 */
package com.netease.yunxin.nertc.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.netease.yunxin.nertc.ui.R;

public final class ViewGroupMemberPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a nested binding built from the view found under id item1, rather than that view itself;
   * item2 to item4 follow the same pattern.
   */
  @NonNull
  public final ViewItemGroupMemberOnTheCallLayoutBinding item1;

  @NonNull
  public final ViewItemGroupMemberOnTheCallLayoutBinding item2;

  @NonNull
  public final ViewItemGroupMemberOnTheCallLayoutBinding item3;

  @NonNull
  public final ViewItemGroupMemberOnTheCallLayoutBinding item4;

  @NonNull
  public final Guideline lineH;

  @NonNull
  public final Guideline lineV;

  private ViewGroupMemberPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewItemGroupMemberOnTheCallLayoutBinding item1,
      @NonNull ViewItemGroupMemberOnTheCallLayoutBinding item2,
      @NonNull ViewItemGroupMemberOnTheCallLayoutBinding item3,
      @NonNull ViewItemGroupMemberOnTheCallLayoutBinding item4, @NonNull Guideline lineH,
      @NonNull Guideline lineV) {
    this.rootView = rootView;
    this.item1 = item1;
    this.item2 = item2;
    this.item3 = item3;
    this.item4 = item4;
    this.lineH = lineH;
    this.lineV = lineV;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGroupMemberPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGroupMemberPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind sees the layout root. The explicit addView then attaches it,
    // which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_group_member_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGroupMemberPageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each item is found and then bound before the next id is looked up, so item1's nested
      // binding exists before item2 is even searched for.
      id = R.id.item1;
      View item1 = ViewBindings.findChildViewById(rootView, id);
      if (item1 == null) {
        break missingId;
      }
      // Binding is delegated to the found subview, so lookups for the item's own children run
      // within that subview rather than across the whole page.
      ViewItemGroupMemberOnTheCallLayoutBinding binding_item1 = ViewItemGroupMemberOnTheCallLayoutBinding.bind(item1);

      id = R.id.item2;
      View item2 = ViewBindings.findChildViewById(rootView, id);
      if (item2 == null) {
        break missingId;
      }
      ViewItemGroupMemberOnTheCallLayoutBinding binding_item2 = ViewItemGroupMemberOnTheCallLayoutBinding.bind(item2);

      id = R.id.item3;
      View item3 = ViewBindings.findChildViewById(rootView, id);
      if (item3 == null) {
        break missingId;
      }
      ViewItemGroupMemberOnTheCallLayoutBinding binding_item3 = ViewItemGroupMemberOnTheCallLayoutBinding.bind(item3);

      id = R.id.item4;
      View item4 = ViewBindings.findChildViewById(rootView, id);
      if (item4 == null) {
        break missingId;
      }
      ViewItemGroupMemberOnTheCallLayoutBinding binding_item4 = ViewItemGroupMemberOnTheCallLayoutBinding.bind(item4);

      id = R.id.lineH;
      Guideline lineH = ViewBindings.findChildViewById(rootView, id);
      if (lineH == null) {
        break missingId;
      }

      id = R.id.lineV;
      Guideline lineV = ViewBindings.findChildViewById(rootView, id);
      if (lineV == null) {
        break missingId;
      }

      // Receives the nested bindings rather than the raw item views, plus the two guidelines. The
      // cast of the root to ConstraintLayout happens only here, after all lookups.
      return new ViewGroupMemberPageBinding((ConstraintLayout) rootView, binding_item1,
          binding_item2, binding_item3, binding_item4, lineH, lineV);
    }
    // id still holds the last id assigned, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
