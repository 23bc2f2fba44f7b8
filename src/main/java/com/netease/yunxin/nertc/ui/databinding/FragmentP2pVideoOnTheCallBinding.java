/*
 * Holds typed references to the views of the fragment_p2p_video_on_the_call layout so callers can
 * reach them without their own findViewById calls. Both inflate overloads end in bind. bind looks
 * up every required child by resource id and builds the instance only when all of them are found;
 * the first absent id makes it throw instead. Each field is final and points at the view found
 * during binding, so a binding stays tied to the one inflated tree it was built from.
 */
package com.netease.yunxin.nertc.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.netease.lava.nertc.sdk.video.NERtcVideoView;
import com.netease.yunxin.nertc.ui.R;

public final class FragmentP2pVideoOnTheCallBinding implements ViewBinding {
  /**
   * Root of the bound tree, exposed only through getRoot, which narrows the return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not a separate child: bind assigns the root itself here, so clRoot and getRoot() return the
   * same object.
   */
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final ImageView ivBigVideoShade;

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
  public final ImageView ivMuteVideo;

  @NonNull
  public final ImageView ivSmallVideoShade;

  @NonNull
  public final ImageView ivSwitchCamera;

  @NonNull
  public final ImageView ivSwitchTipClose;

  @NonNull
  public final ImageView ivVirtualBlur;

  @NonNull
  public final LinearLayout llOnTheCallOperation;

  @NonNull
  public final Group switchTypeTipGroup;

  @NonNull
  public final TextView tvCountdown;

  @NonNull
  public final TextView tvRemoteVideoCloseTip;

  @NonNull
  public final TextView tvSwitchTip;

  @NonNull
  public final NERtcVideoView videoViewBig;

  @NonNull
  public final NERtcVideoView videoViewSmall;

  /**
   * Private so instances come only from bind, which has already checked that every argument was
   * found and is non-null.
   */
  private FragmentP2pVideoOnTheCallBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRoot, @NonNull ImageView ivBigVideoShade,
      @NonNull ImageView ivCallChannelTypeChange, @NonNull ImageView ivFloatingWindow,
      @NonNull ImageView ivHangUp, @NonNull ImageView ivMuteAudio,
      @NonNull ImageView ivMuteSpeaker, @NonNull ImageView ivMuteVideo,
      @NonNull ImageView ivSmallVideoShade, @NonNull ImageView ivSwitchCamera,
      @NonNull ImageView ivSwitchTipClose, @NonNull ImageView ivVirtualBlur,
      @NonNull LinearLayout llOnTheCallOperation, @NonNull Group switchTypeTipGroup,
      @NonNull TextView tvCountdown, @NonNull TextView tvRemoteVideoCloseTip,
      @NonNull TextView tvSwitchTip, @NonNull NERtcVideoView videoViewBig,
      @NonNull NERtcVideoView videoViewSmall) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.ivBigVideoShade = ivBigVideoShade;
    this.ivCallChannelTypeChange = ivCallChannelTypeChange;
    this.ivFloatingWindow = ivFloatingWindow;
    this.ivHangUp = ivHangUp;
    this.ivMuteAudio = ivMuteAudio;
    this.ivMuteSpeaker = ivMuteSpeaker;
    this.ivMuteVideo = ivMuteVideo;
    this.ivSmallVideoShade = ivSmallVideoShade;
    this.ivSwitchCamera = ivSwitchCamera;
    this.ivSwitchTipClose = ivSwitchTipClose;
    this.ivVirtualBlur = ivVirtualBlur;
    this.llOnTheCallOperation = llOnTheCallOperation;
    this.switchTypeTipGroup = switchTypeTipGroup;
    this.tvCountdown = tvCountdown;
    this.tvRemoteVideoCloseTip = tvRemoteVideoCloseTip;
    this.tvSwitchTip = tvSwitchTip;
    this.videoViewBig = videoViewBig;
    this.videoViewSmall = videoViewSmall;
  }

  /**
   * Covariant override of ViewBinding.getRoot, letting callers use ConstraintLayout methods
   * without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root's layout_ attributes have no parent to build params from,
   * and the view stays detached until the caller adds it somewhere.
   */
  @NonNull
  public static FragmentP2pVideoOnTheCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentP2pVideoOnTheCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. attachToRoot
    // is always false, so the returned view is the layout's own root rather than the parent, and
    // attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_p2p_video_on_the_call, parent, false);
    // With attachToParent true the parent must be non-null, otherwise addView throws a
    // NullPointerException after inflation has already happened.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentP2pVideoOnTheCallBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it still holds the id that was not found, and
    // the error message names that view.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException rather than the missing-view exception.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      // Lookups run in field order and stop at the first miss. For example, if ivHangUp is absent,
      // ivMuteAudio and every later view are never looked up, and only ivHangUp is reported.
      id = R.id.ivBigVideoShade;
      ImageView ivBigVideoShade = ViewBindings.findChildViewById(rootView, id);
      if (ivBigVideoShade == null) {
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

      id = R.id.ivMuteVideo;
      ImageView ivMuteVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivMuteVideo == null) {
        break missingId;
      }

      id = R.id.ivSmallVideoShade;
      ImageView ivSmallVideoShade = ViewBindings.findChildViewById(rootView, id);
      if (ivSmallVideoShade == null) {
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

      // Unlike its neighbours, the id here is iv_virtual_blur rather than the field name, so
      // searching the layout for ivVirtualBlur will not find this view.
      id = R.id.iv_virtual_blur;
      ImageView ivVirtualBlur = ViewBindings.findChildViewById(rootView, id);
      if (ivVirtualBlur == null) {
        break missingId;
      }

      id = R.id.llOnTheCallOperation;
      LinearLayout llOnTheCallOperation = ViewBindings.findChildViewById(rootView, id);
      if (llOnTheCallOperation == null) {
        break missingId;
      }

      id = R.id.switchTypeTipGroup;
      Group switchTypeTipGroup = ViewBindings.findChildViewById(rootView, id);
      if (switchTypeTipGroup == null) {
        break missingId;
      }

      id = R.id.tvCountdown;
      TextView tvCountdown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdown == null) {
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

      id = R.id.videoViewBig;
      NERtcVideoView videoViewBig = ViewBindings.findChildViewById(rootView, id);
      if (videoViewBig == null) {
        break missingId;
      }

      id = R.id.videoViewSmall;
      NERtcVideoView videoViewSmall = ViewBindings.findChildViewById(rootView, id);
      if (videoViewSmall == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeeded. rootView is passed twice: once as the
      // private root and once as clRoot.
      return new FragmentP2pVideoOnTheCallBinding((ConstraintLayout) rootView, clRoot,
          ivBigVideoShade, ivCallChannelTypeChange, ivFloatingWindow, ivHangUp, ivMuteAudio,
          ivMuteSpeaker, ivMuteVideo, ivSmallVideoShade, ivSwitchCamera, ivSwitchTipClose,
          ivVirtualBlur, llOnTheCallOperation, switchTypeTipGroup, tvCountdown,
          tvRemoteVideoCloseTip, tvSwitchTip, videoViewBig, videoViewSmall);
    }
    // Turns the numeric id into its resource name, so the exception identifies the view by its
    // layout id rather than by a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Every missing required view ends here, so there is never a partial binding with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
