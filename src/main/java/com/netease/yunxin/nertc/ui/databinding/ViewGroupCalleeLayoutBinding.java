/*
 * Binds the ten required children of the view_group_callee_layout layout, rooted at a
 * ConstraintLayout, into final fields so callers reach them by name. The no-parent inflate
 * delegates to the three-argument one, which inflates, optionally attaches, then calls bind. bind
 * is also the entry point when the layout was inflated elsewhere. A missing child stops binding at
 * once with a NullPointerException naming its id, so no instance with a null field is ever
 * created.
 */
package com.netease.yunxin.nertc.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.netease.yunxin.nertc.ui.R;

public final class ViewGroupCalleeLayoutBinding implements ViewBinding {
  /**
   * The view handed to bind, cast to ConstraintLayout and exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivAccept;

  @NonNull
  public final ImageView ivReject;

  @NonNull
  public final ImageView ivUserAvatar;

  @NonNull
  public final ImageView ivUserAvatarBlur;

  /**
   * Only the RecyclerView itself is bound; nothing here sets its adapter or items, so that is left
   * to whoever uses the binding.
   */
  @NonNull
  public final RecyclerView rvUserAvatar;

  @NonNull
  public final TextView tvAcceptTip;

  @NonNull
  public final TextView tvOtherCallTip;

  @NonNull
  public final TextView tvOtherCount;

  @NonNull
  public final TextView tvRejectDesc;

  @NonNull
  public final TextView tvUserName;

  /**
   * Reachable only from bind, after every argument has been found.
   */
  private ViewGroupCalleeLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivAccept, @NonNull ImageView ivReject, @NonNull ImageView ivUserAvatar,
      @NonNull ImageView ivUserAvatarBlur, @NonNull RecyclerView rvUserAvatar,
      @NonNull TextView tvAcceptTip, @NonNull TextView tvOtherCallTip,
      @NonNull TextView tvOtherCount, @NonNull TextView tvRejectDesc,
      @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.ivAccept = ivAccept;
    this.ivReject = ivReject;
    this.ivUserAvatar = ivUserAvatar;
    this.ivUserAvatarBlur = ivUserAvatarBlur;
    this.rvUserAvatar = rvUserAvatar;
    this.tvAcceptTip = tvAcceptTip;
    this.tvOtherCallTip = tvOtherCallTip;
    this.tvOtherCount = tvOtherCount;
    this.tvRejectDesc = tvRejectDesc;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGroupCalleeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGroupCalleeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is the layout's root. Attaching is
    // left to the addView call, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_group_callee_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGroupCalleeLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block turns every failed lookup into a jump to the shared error path after it,
    // with id left holding the id that failed.
    missingId: {
      // Lookups follow field order. If tvOtherCount is missing, tvRejectDesc and tvUserName are
      // never looked up, and tvOtherCount is the one reported.
      id = R.id.ivAccept;
      ImageView ivAccept = ViewBindings.findChildViewById(rootView, id);
      if (ivAccept == null) {
        break missingId;
      }

      id = R.id.ivReject;
      ImageView ivReject = ViewBindings.findChildViewById(rootView, id);
      if (ivReject == null) {
        break missingId;
      }

      id = R.id.ivUserAvatar;
      ImageView ivUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivUserAvatar == null) {
        break missingId;
      }

      id = R.id.ivUserAvatarBlur;
      ImageView ivUserAvatarBlur = ViewBindings.findChildViewById(rootView, id);
      if (ivUserAvatarBlur == null) {
        break missingId;
      }

      id = R.id.rvUserAvatar;
      RecyclerView rvUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (rvUserAvatar == null) {
        break missingId;
      }

      id = R.id.tvAcceptTip;
      TextView tvAcceptTip = ViewBindings.findChildViewById(rootView, id);
      if (tvAcceptTip == null) {
        break missingId;
      }

      id = R.id.tvOtherCallTip;
      TextView tvOtherCallTip = ViewBindings.findChildViewById(rootView, id);
      if (tvOtherCallTip == null) {
        break missingId;
      }

      id = R.id.tvOtherCount;
      TextView tvOtherCount = ViewBindings.findChildViewById(rootView, id);
      if (tvOtherCount == null) {
        break missingId;
      }

      id = R.id.tvRejectDesc;
      TextView tvRejectDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvRejectDesc == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // The root is cast only now, so a root that is not a ConstraintLayout fails with
      // ClassCastException after all ten lookups succeed.
      return new ViewGroupCalleeLayoutBinding((ConstraintLayout) rootView, ivAccept, ivReject,
          ivUserAvatar, ivUserAvatarBlur, rvUserAvatar, tvAcceptTip, tvOtherCallTip, tvOtherCount,
          tvRejectDesc, tvUserName);
    }
    // Converts the failed id to its resource name so the message identifies the view by its layout
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
