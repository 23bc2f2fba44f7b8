/*
 * Binds the views of the fragment_p2p_audio_on_the_call layout to typed final fields, so callers
 * reach them without searching the tree again. Both inflate overloads end in bind, and a caller
 * that already holds an inflated root can call bind directly. bind looks up the required children
 * by resource ID in a fixed order. It builds an instance only when every child is found, and
 * otherwise throws with the name of the first absent ID. The private constructor sets all fields
 * once, so an instance stays tied to a single view tree.
 */
package com.netease.yunxin.nertc.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.netease.yunxin.nertc.ui.R;

/**
 * Implements ViewBinding, so getRoot gives the host the top view to install. Instances come only
 * from bind, because the constructor is private.
 */
public final class FragmentP2pAudioOnTheCallBinding implements ViewBinding {
  /**
   * The inflated top view. bind stores this same object in clRoot as well, so both fields point at
   * one ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final FrameLayout flUserAvatar;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivCallChannelTypeChange;

  @NonNull
  public final ImageView ivFloatingWindow;

  @NonNull
  public final ImageView ivHangUp;

  @NonNull
  public final ImageView ivMuteAudio;

  @NonNull
  public final ImageView ivMuteSpeaker;

  @NonNull
  public final ImageView ivSwitchTipClose;

  @NonNull
  public final ImageView ivUserInnerAvatar;

  @NonNull
  public final LinearLayout llOnTheCallOperation;

  /**
   * A ConstraintLayout Group is a helper that refers to other views by ID rather than a container
   * holding them as children.
   */
  @NonNull
  public final Group switchTypeTipGroup;

  @NonNull
  public final TextView tvCountdown;

  @NonNull
  public final TextView tvOtherCallTip;

  @NonNull
  public final TextView tvSwitchTip;

  @NonNull
  public final TextView tvUserInnerAvatar;

  @NonNull
  public final TextView tvUserName;

  private FragmentP2pAudioOnTheCallBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRoot, @NonNull FrameLayout flUserAvatar, @NonNull ImageView ivBg,
      @NonNull ImageView ivCallChannelTypeChange, @NonNull ImageView ivFloatingWindow,
      @NonNull ImageView ivHangUp, @NonNull ImageView ivMuteAudio,
      @NonNull ImageView ivMuteSpeaker, @NonNull ImageView ivSwitchTipClose,
      @NonNull ImageView ivUserInnerAvatar, @NonNull LinearLayout llOnTheCallOperation,
      @NonNull Group switchTypeTipGroup, @NonNull TextView tvCountdown,
      @NonNull TextView tvOtherCallTip, @NonNull TextView tvSwitchTip,
      @NonNull TextView tvUserInnerAvatar, @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.flUserAvatar = flUserAvatar;
    this.ivBg = ivBg;
    this.ivCallChannelTypeChange = ivCallChannelTypeChange;
    this.ivFloatingWindow = ivFloatingWindow;
    this.ivHangUp = ivHangUp;
    this.ivMuteAudio = ivMuteAudio;
    this.ivMuteSpeaker = ivMuteSpeaker;
    this.ivSwitchTipClose = ivSwitchTipClose;
    this.ivUserInnerAvatar = ivUserInnerAvatar;
    this.llOnTheCallOperation = llOnTheCallOperation;
    this.switchTypeTipGroup = switchTypeTipGroup;
    this.tvCountdown = tvCountdown;
    this.tvOtherCallTip = tvOtherCallTip;
    this.tvSwitchTip = tvSwitchTip;
    this.tvUserInnerAvatar = tvUserInnerAvatar;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root's XML layout params are not resolved
   * against any parent.
   */
  @NonNull
  public static FragmentP2pAudioOnTheCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentP2pAudioOnTheCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here and attaching is done by hand below. Inflating with it
    // true would return the parent, not the layout root, and bind would then search and cast the
    // wrong view.
    View root = inflater.inflate(R.layout.fragment_p2p_audio_on_the_call, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    // The one-argument overload passes false, so its null parent is never used.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentP2pAudioOnTheCallBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it still names the view that was
    // missing.
    int id;
    // Labeled block: each failed lookup breaks out to the throw below, and only the path where all
    // 16 lookups succeed returns from inside it.
    missingId: {
      // The root itself serves as clRoot. The cast throws ClassCastException if the layout's top
      // view is not a ConstraintLayout.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      // Lookups follow field order. If both ivBg and ivHangUp are absent, ivBg is checked first
      // and is the one reported.
      id = R.id.flUserAvatar;
      FrameLayout flUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (flUserAvatar == null) {
        break missingId;
      }

      id = R.id.ivBg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.ivCallChannelTypeChange;
      ImageView ivCallChannelTypeChange = ViewBindings.findChildViewById(rootView, id);
      if (ivCallChannelTypeChange == null) {
        break missingId;
      }

      id = R.id.ivFloatingWindow;
      ImageView ivFloatingWindow = ViewBindings.findChildViewById(rootView, id);
      if (ivFloatingWindow == null) {
        break missingId;
      }

      id = R.id.ivHangUp;
      ImageView ivHangUp = ViewBindings.findChildViewById(rootView, id);
      if (ivHangUp == null) {
        break missingId;
      }

      id = R.id.ivMuteAudio;
      ImageView ivMuteAudio = ViewBindings.findChildViewById(rootView, id);
      if (ivMuteAudio == null) {
        break missingId;
      }

      id = R.id.ivMuteSpeaker;
      ImageView ivMuteSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (ivMuteSpeaker == null) {
        break missingId;
      }

      id = R.id.ivSwitchTipClose;
      ImageView ivSwitchTipClose = ViewBindings.findChildViewById(rootView, id);
      if (ivSwitchTipClose == null) {
        break missingId;
      }

      id = R.id.ivUserInnerAvatar;
      ImageView ivUserInnerAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivUserInnerAvatar == null) {
        break missingId;
      }

      id = R.id.llOnTheCallOperation;
      LinearLayout llOnTheCallOperation = ViewBindings.findChildViewById(rootView, id);
      if (llOnTheCallOperation == null) {
        break missingId;
      }

      id = R.id.switchTypeTipGroup;
      // findChildViewById is generic, so the assignment casts the result to Group. A view with
      // this ID but another class fails with ClassCastException instead of breaking to the
      // missing-ID path.
      Group switchTypeTipGroup = ViewBindings.findChildViewById(rootView, id);
      if (switchTypeTipGroup == null) {
        break missingId;
      }

      id = R.id.tvCountdown;
      TextView tvCountdown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdown == null) {
        break missingId;
      }

      id = R.id.tvOtherCallTip;
      TextView tvOtherCallTip = ViewBindings.findChildViewById(rootView, id);
      if (tvOtherCallTip == null) {
        break missingId;
      }

      id = R.id.tvSwitchTip;
      TextView tvSwitchTip = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitchTip == null) {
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

      // rootView is cast again rather than reusing clRoot. Both refer to the same object.
      return new FragmentP2pAudioOnTheCallBinding((ConstraintLayout) rootView, clRoot, flUserAvatar,
          ivBg, ivCallChannelTypeChange, ivFloatingWindow, ivHangUp, ivMuteAudio, ivMuteSpeaker,
          ivSwitchTipClose, ivUserInnerAvatar, llOnTheCallOperation, switchTypeTipGroup,
          tvCountdown, tvOtherCallTip, tvSwitchTip, tvUserInnerAvatar, tvUserName);
    }
    // getResourceName returns the full package:type/entry form, for example ending in
    // :id/tvCountdown when that view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    // An absent view surfaces as NullPointerException carrying that name, so no caller ever
    // receives a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
