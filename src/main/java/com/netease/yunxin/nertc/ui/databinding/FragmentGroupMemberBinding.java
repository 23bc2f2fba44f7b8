/*
 * Gives typed access to the fragment_group_member layout, whose entire tree is one RecyclerView.
 * inflate creates that view from the layout and hands it to bind, which wraps it. bind can also
 * wrap a view inflated elsewhere, as long as it is a RecyclerView.
 */
package com.netease.yunxin.nertc.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.netease.yunxin.nertc.ui.R;

public final class FragmentGroupMemberBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView rvItemUserGroup;

  private FragmentGroupMemberBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView rvItemUserGroup) {
    this.rootView = rootView;
    this.rvItemUserGroup = rvItemUserGroup;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGroupMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGroupMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false lets the parent provide layout parameters without adding the
    // view twice. The addView below attaches it only when asked, so passing true with a null
    // parent throws.
    View root = inflater.inflate(R.layout.fragment_group_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGroupMemberBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // rvItemUserGroup is the root view itself, so getRoot and this field return the same
    // RecyclerView. A root of another class fails this cast.
    RecyclerView rvItemUserGroup = (RecyclerView) rootView;

    return new FragmentGroupMemberBinding((RecyclerView) rootView, rvItemUserGroup);
  }
}
