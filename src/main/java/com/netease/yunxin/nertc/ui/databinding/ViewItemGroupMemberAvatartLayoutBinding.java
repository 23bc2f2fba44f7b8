/*
 * Binds the view_item_group_member_avatart_layout layout, a RelativeLayout root with one required
 * ImageView found under id iv_user. The inflate overloads end in bind, which throws a
 * NullPointerException naming iv_user if that child is absent.
 */
package com.netease.yunxin.nertc.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.netease.yunxin.nertc.ui.R;

public final class ViewItemGroupMemberAvatartLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Bound from the id iv_user, not from an id matching the field name.
   */
  @NonNull
  public final ImageView ivUser;

  private ViewItemGroupMemberAvatartLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivUser) {
    this.rootView = rootView;
    this.ivUser = ivUser;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewItemGroupMemberAvatartLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewItemGroupMemberAvatartLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_item_group_member_avatart_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewItemGroupMemberAvatartLayoutBinding bind(@NonNull View rootView) {
    // With only one view to find, the check throws inline instead of using the labeled-block
    // pattern of the larger bindings.
    int id = R.id.iv_user;
    ImageView ivUser = ViewBindings.findChildViewById(rootView, id);
    if (ivUser == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The RelativeLayout cast runs after the lookup, so a wrong root type fails with
    // ClassCastException even when iv_user exists.
    return new ViewItemGroupMemberAvatartLayoutBinding((RelativeLayout) rootView, ivUser);
  }
}
