/*
 * Binds the fragment_p2p_audio_callee layout, a ConstraintLayout tree, to public final fields that
 * callers use instead of repeated findViewById calls. inflate builds the tree and delegates to
 * bind. bind resolves sixteen child views by id in a fixed order and only then calls the private
 * constructor, so a binding never exists with a missing view. If any id is absent, bind throws
 * with that view's resource name rather than returning a partial result.
 */
package com.netease.yunxin.nertc.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.netease.yunxin.nertc.ui.R;

public final class FragmentP2pAudioCalleeBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as clRoot because bind passes the root view for
   * both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final FrameLayout flUserAvatar;

  @NonNull
  public final ImageView ivAccept;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivReject;

  @NonNull
  public final ImageView ivSwitchTipClose;

  @NonNull
  public final ImageView ivSwitchType;

  @NonNull
  public final ImageView ivUserInnerAvatar;

  /**
   * A ConstraintLayout Group draws nothing itself; it sets the visibility of the views it
   * references together, so the switch-type tip views can be shown or hidden through this one
   * field.
   */
  @NonNull
  public final Group switchTypeTipGroup;

  @NonNull
  public final TextView tvAcceptTip;

  @NonNull
  public final TextView tvConnectingTip;

  @NonNull
  public final TextView tvOtherCallTip;

  @NonNull
  public final TextView tvRejectDesc;

  @NonNull
  public final TextView tvSwitchTip;

  @NonNull
  public final TextView tvSwitchTypeDesc;

  @NonNull
  public final TextView tvUserInnerAvatar;

  @NonNull
  public final TextView tvUserName;

  /**
   * Private, so instances come only from bind, which has already null-checked every child. The
   * argument order here must match the call in bind, since many arguments share a type and a swap
   * would still compile.
   */
  private FragmentP2pAudioCalleeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRoot, @NonNull FrameLayout flUserAvatar,
      @NonNull ImageView ivAccept, @NonNull ImageView ivBg, @NonNull ImageView ivReject,
      @NonNull ImageView ivSwitchTipClose, @NonNull ImageView ivSwitchType,
      @NonNull ImageView ivUserInnerAvatar, @NonNull Group switchTypeTipGroup,
      @NonNull TextView tvAcceptTip, @NonNull TextView tvConnectingTip,
      @NonNull TextView tvOtherCallTip, @NonNull TextView tvRejectDesc,
      @NonNull TextView tvSwitchTip, @NonNull TextView tvSwitchTypeDesc,
      @NonNull TextView tvUserInnerAvatar, @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.flUserAvatar = flUserAvatar;
    this.ivAccept = ivAccept;
    this.ivBg = ivBg;
    this.ivReject = ivReject;
    this.ivSwitchTipClose = ivSwitchTipClose;
    this.ivSwitchType = ivSwitchType;
    this.ivUserInnerAvatar = ivUserInnerAvatar;
    this.switchTypeTipGroup = switchTypeTipGroup;
    this.tvAcceptTip = tvAcceptTip;
    this.tvConnectingTip = tvConnectingTip;
    this.tvOtherCallTip = tvOtherCallTip;
    this.tvRejectDesc = tvRejectDesc;
    this.tvSwitchTip = tvSwitchTip;
    this.tvSwitchTypeDesc = tvSwitchTypeDesc;
    this.tvUserInnerAvatar = tvUserInnerAvatar;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentP2pAudioCalleeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentP2pAudioCalleeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. The view is attached below when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_p2p_audio_callee, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentP2pAudioCalleeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block, skipping the constructor and reaching the throw
    // with id still set to the missing view. For example, if flUserAvatar and ivAccept exist but
    // ivBg does not, id holds R.id.ivBg and no later lookups run.
    missingId: {
      // The root is the clRoot view, so no lookup is needed. A root that is not a ConstraintLayout
      // throws ClassCastException before any id is checked.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      id = R.id.flUserAvatar;
      // findChildViewById returns null when no view under rootView has this id. Its result is cast
      // to the assignment type, so a view of a different class with this id fails with
      // ClassCastException rather than the missing-view error.
      FrameLayout flUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (flUserAvatar == null) {
        break missingId;
      }

      id = R.id.ivAccept;
      ImageView ivAccept = ViewBindings.findChildViewById(rootView, id);
      if (ivAccept == null) {
        break missingId;
      }

      id = R.id.ivBg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.ivReject;
      ImageView ivReject = ViewBindings.findChildViewById(rootView, id);
      if (ivReject == null) {
        break missingId;
      }

      id = R.id.ivSwitchTipClose;
      ImageView ivSwitchTipClose = ViewBindings.findChildViewById(rootView, id);
      if (ivSwitchTipClose == null) {
        break missingId;
      }

      id = R.id.ivSwitchType;
      ImageView ivSwitchType = ViewBindings.findChildViewById(rootView, id);
      if (ivSwitchType == null) {
        break missingId;
      }

      id = R.id.ivUserInnerAvatar;
      ImageView ivUserInnerAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivUserInnerAvatar == null) {
        break missingId;
      }

      id = R.id.switchTypeTipGroup;
      // The Group is looked up like any visible view, so a layout that omits it fails binding even
      // though it renders nothing.
      Group switchTypeTipGroup = ViewBindings.findChildViewById(rootView, id);
      if (switchTypeTipGroup == null) {
        break missingId;
      }

      id = R.id.tvAcceptTip;
      TextView tvAcceptTip = ViewBindings.findChildViewById(rootView, id);
      if (tvAcceptTip == null) {
        break missingId;
      }

      id = R.id.tvConnectingTip;
      TextView tvConnectingTip = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectingTip == null) {
        break missingId;
      }

      id = R.id.tvOtherCallTip;
      TextView tvOtherCallTip = ViewBindings.findChildViewById(rootView, id);
      if (tvOtherCallTip == null) {
        break missingId;
      }

      id = R.id.tvRejectDesc;
      TextView tvRejectDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvRejectDesc == null) {
        break missingId;
      }

      id = R.id.tvSwitchTip;
      TextView tvSwitchTip = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitchTip == null) {
        break missingId;
      }

      id = R.id.tvSwitchTypeDesc;
      TextView tvSwitchTypeDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitchTypeDesc == null) {
        break missingId;
      }

      id = R.id.tvUserInnerAvatar;
      TextView tvUserInnerAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tvUserInnerAvatar == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups returned non-null views. rootView is cast again to
      // the type already checked for clRoot.
      return new FragmentP2pAudioCalleeBinding((ConstraintLayout) rootView, clRoot, flUserAvatar,
          ivAccept, ivBg, ivReject, ivSwitchTipClose, ivSwitchType, ivUserInnerAvatar,
          switchTypeTipGroup, tvAcceptTip, tvConnectingTip, tvOtherCallTip, tvRejectDesc,
          tvSwitchTip, tvSwitchTypeDesc, tvUserInnerAvatar, tvUserName);
    }
    // getResourceName turns the numeric id into its full package:type/entry name so the message
    // identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as NullPointerException rather than an inflation exception, so code
    // that catches binding failures must catch this type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
