/*
 * Maps the fragment_p2p_video_callee layout onto final, typed view fields. Among them is a video
 * view from the imported RTC SDK, held alongside the plain Android widgets. Control runs from
 * either inflate overload, or from a caller's own root, into bind. bind checks 19 child IDs one
 * after another and constructs the binding only if all are present. A missing ID stops the
 * sequence at once and is reported by its resource name, so each returned instance has every field
 * non-null and fixed for its lifetime.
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

import com.netease.lava.nertc.sdk.video.NERtcVideoView;
import com.netease.yunxin.nertc.ui.R;

/**
 * The constructor is private, so bind is the single way to obtain an instance, and it enforces
 * that every view exists.
 */
public final class FragmentP2pVideoCalleeBinding implements ViewBinding {
  /**
   * Same object as clRoot. Keeping it private leaves getRoot as the ViewBinding entry point for
   * the host.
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
  public final ImageView ivSwitchCamera;

  @NonNull
  public final ImageView ivSwitchTipClose;

  @NonNull
  public final ImageView ivSwitchType;

  @NonNull
  public final ImageView ivUserInnerAvatar;

  /**
   * A Group only references other views by ID. Toggling its visibility affects those views, though
   * they are not its children.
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
  public final TextView tvRemoteVideoCloseTip;

  @NonNull
  public final TextView tvSwitchTip;

  @NonNull
  public final TextView tvSwitchTypeDesc;

  @NonNull
  public final TextView tvUserInnerAvatar;

  @NonNull
  public final TextView tvUserName;

  /**
   * Declared with the SDK's video view class. The layout must use that class for this ID, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final NERtcVideoView videoViewPreview;

  /**
   * Takes the root plus 20 child views. Argument order must match the call at the end of bind,
   * since many parameters share a type and a swap would still compile.
   */
  private FragmentP2pVideoCalleeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRoot, @NonNull FrameLayout flUserAvatar,
      @NonNull ImageView ivAccept, @NonNull ImageView ivBg, @NonNull ImageView ivReject,
      @NonNull ImageView ivSwitchCamera, @NonNull ImageView ivSwitchTipClose,
      @NonNull ImageView ivSwitchType, @NonNull ImageView ivUserInnerAvatar,
      @NonNull Group switchTypeTipGroup, @NonNull TextView tvAcceptTip,
      @NonNull TextView tvConnectingTip, @NonNull TextView tvOtherCallTip,
      @NonNull TextView tvRejectDesc, @NonNull TextView tvRemoteVideoCloseTip,
      @NonNull TextView tvSwitchTip, @NonNull TextView tvSwitchTypeDesc,
      @NonNull TextView tvUserInnerAvatar, @NonNull TextView tvUserName,
      @NonNull NERtcVideoView videoViewPreview) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.flUserAvatar = flUserAvatar;
    this.ivAccept = ivAccept;
    this.ivBg = ivBg;
    this.ivReject = ivReject;
    this.ivSwitchCamera = ivSwitchCamera;
    this.ivSwitchTipClose = ivSwitchTipClose;
    this.ivSwitchType = ivSwitchType;
    this.ivUserInnerAvatar = ivUserInnerAvatar;
    this.switchTypeTipGroup = switchTypeTipGroup;
    this.tvAcceptTip = tvAcceptTip;
    this.tvConnectingTip = tvConnectingTip;
    this.tvOtherCallTip = tvOtherCallTip;
    this.tvRejectDesc = tvRejectDesc;
    this.tvRemoteVideoCloseTip = tvRemoteVideoCloseTip;
    this.tvSwitchTip = tvSwitchTip;
    this.tvSwitchTypeDesc = tvSwitchTypeDesc;
    this.tvUserInnerAvatar = tvUserInnerAvatar;
    this.tvUserName = tvUserName;
    this.videoViewPreview = videoViewPreview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut that passes a null parent and attachToParent false, so the view is created detached
   * and its XML layout params are not resolved against any parent.
   */
  @NonNull
  public static FragmentP2pVideoCalleeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentP2pVideoCalleeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value as the layout's own root. That is
    // the view bind expects to cast to ConstraintLayout.
    View root = inflater.inflate(R.layout.fragment_p2p_video_callee, parent, false);
    // When true, parent must be non-null, or addView throws NullPointerException. The root is
    // attached before bind runs, so the binding sees the view already in its parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentP2pVideoCalleeBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so at the throw it holds exactly the ID that failed.
    int id;
    // Any break leaves this block and skips the return, making the code after it the failure path.
    missingId: {
      // Fails with ClassCastException if the inflated top view is not a ConstraintLayout, before
      // any child lookup runs.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      // Checks run in field order and stop at the first absence. A layout lacking only
      // videoViewPreview passes 18 lookups before breaking.
      id = R.id.flUserAvatar;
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

      id = R.id.ivSwitchCamera;
      ImageView ivSwitchCamera = ViewBindings.findChildViewById(rootView, id);
      if (ivSwitchCamera == null) {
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
      // The assignment casts the generic result to Group. An ID present on a different view class
      // fails with ClassCastException, not a missing-view error.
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

      id = R.id.tvRemoteVideoCloseTip;
      TextView tvRemoteVideoCloseTip = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoteVideoCloseTip == null) {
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

      id = R.id.videoViewPreview;
      // Checked last, so the SDK view's absence is reported only when every earlier ID was found.
      NERtcVideoView videoViewPreview = ViewBindings.findChildViewById(rootView, id);
      if (videoViewPreview == null) {
        break missingId;
      }

      // Reached only when all 19 lookups returned non-null. rootView and clRoot are passed as the
      // same object.
      return new FragmentP2pVideoCalleeBinding((ConstraintLayout) rootView, clRoot, flUserAvatar,
          ivAccept, ivBg, ivReject, ivSwitchCamera, ivSwitchTipClose, ivSwitchType,
          ivUserInnerAvatar, switchTypeTipGroup, tvAcceptTip, tvConnectingTip, tvOtherCallTip,
          tvRejectDesc, tvRemoteVideoCloseTip, tvSwitchTip, tvSwitchTypeDesc, tvUserInnerAvatar,
          tvUserName, videoViewPreview);
    }
    // Resolves the failing ID to its package:type/entry name, such as one ending in :id/ivAccept,
    // to make the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports absence as NullPointerException with the resolved name rather than returning null
    // from bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
