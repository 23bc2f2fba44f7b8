/*
 * Exposes the views of the one-to-one call layout as typed final fields: Groups for call states,
 * buttons, tip texts, avatar views and three video views from the RTC SDK. The flow matches the
 * group-call binding: inflate loads the layout and hands the root to bind, bind resolves every
 * required child by id in a fixed order, and only when all are found does it call the private
 * constructor. The first missing child stops the build, and its resource name is reported in a
 * NullPointerException, so the layout and this class must keep the same ids and view types.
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

import com.netease.lava.nertc.sdk.video.NERtcVideoView;
import com.netease.yunxin.nertc.ui.R;

/**
 * Holds references only; it sets no listeners, text or visibility, so all behaviour on these views
 * lives in the code that uses the binding.
 */
public final class ActivityP2PcallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * These five Groups, plus switchTypeTipGroup and userInfoGroup, are ConstraintLayout helpers:
   * setting visibility on a Group applies it to every view the layout lists as its member, so one
   * call shows or hides a whole set of controls.
   */
  @NonNull
  public final Group calledOperationGroup;

  @NonNull
  public final Group calledSwitchGroup;

  @NonNull
  public final Group callerAudioOperationGroup;

  @NonNull
  public final Group callerOperationGroup;

  @NonNull
  public final Group callerSwitchGroup;

  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final FrameLayout flUserAvatar;

  @NonNull
  public final ImageView ivAccept;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivBigVideoShade;

  @NonNull
  public final ImageView ivCallChannelTypeChange;

  @NonNull
  public final ImageView ivCallMuteAudio;

  @NonNull
  public final ImageView ivCallSpeaker;

  @NonNull
  public final ImageView ivCallSwitchType;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final ImageView ivHangUp;

  @NonNull
  public final ImageView ivMuteAudio;

  @NonNull
  public final ImageView ivMuteSpeaker;

  @NonNull
  public final ImageView ivMuteVideo;

  @NonNull
  public final ImageView ivReject;

  @NonNull
  public final ImageView ivSmallVideoShade;

  @NonNull
  public final ImageView ivSwitchCamera;

  @NonNull
  public final ImageView ivSwitchType;

  @NonNull
  public final ImageView ivUserInnerAvatar;

  @NonNull
  public final LinearLayout llOnTheCallOperation;

  @NonNull
  public final Group switchTypeTipGroup;

  @NonNull
  public final TextView tvAcceptTip;

  @NonNull
  public final TextView tvCallMuteAudioTip;

  @NonNull
  public final TextView tvCallSpeakerTip;

  @NonNull
  public final TextView tvCallSwitchTypeDesc;

  @NonNull
  public final TextView tvCancelTip;

  @NonNull
  public final TextView tvConnectingTip;

  @NonNull
  public final TextView tvCountdown;

  @NonNull
  public final TextView tvOtherCallTip;

  @NonNull
  public final TextView tvRejectDesc;

  @NonNull
  public final TextView tvRemoteVideoCloseTip;

  @NonNull
  public final TextView tvSwitchTip;

  /**
   * Bound as an ImageView despite its prefix; if the layout element were of another class, bind
   * would fail with ClassCastException at its assignment.
   */
  @NonNull
  public final ImageView tvSwitchTipClose;

  @NonNull
  public final TextView tvSwitchTypeDesc;

  @NonNull
  public final TextView tvUserInnerAvatar;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final Group userInfoGroup;

  /**
   * The three video views use the SDK's own view type and are looked up like the rest; nothing in
   * this class starts rendering on them.
   */
  @NonNull
  public final NERtcVideoView videoViewBig;

  @NonNull
  public final NERtcVideoView videoViewPreview;

  @NonNull
  public final NERtcVideoView videoViewSmall;

  /**
   * Receives views that bind has already checked non-null. Many parameters share a type, so the
   * argument list in bind must keep exactly this order; a swap would still compile and silently
   * put views in the wrong fields.
   */
  private ActivityP2PcallBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group calledOperationGroup, @NonNull Group calledSwitchGroup,
      @NonNull Group callerAudioOperationGroup, @NonNull Group callerOperationGroup,
      @NonNull Group callerSwitchGroup, @NonNull ConstraintLayout clRoot,
      @NonNull FrameLayout flUserAvatar, @NonNull ImageView ivAccept, @NonNull ImageView ivBg,
      @NonNull ImageView ivBigVideoShade, @NonNull ImageView ivCallChannelTypeChange,
      @NonNull ImageView ivCallMuteAudio, @NonNull ImageView ivCallSpeaker,
      @NonNull ImageView ivCallSwitchType, @NonNull ImageView ivCancel,
      @NonNull ImageView ivHangUp, @NonNull ImageView ivMuteAudio,
      @NonNull ImageView ivMuteSpeaker, @NonNull ImageView ivMuteVideo,
      @NonNull ImageView ivReject, @NonNull ImageView ivSmallVideoShade,
      @NonNull ImageView ivSwitchCamera, @NonNull ImageView ivSwitchType,
      @NonNull ImageView ivUserInnerAvatar, @NonNull LinearLayout llOnTheCallOperation,
      @NonNull Group switchTypeTipGroup, @NonNull TextView tvAcceptTip,
      @NonNull TextView tvCallMuteAudioTip, @NonNull TextView tvCallSpeakerTip,
      @NonNull TextView tvCallSwitchTypeDesc, @NonNull TextView tvCancelTip,
      @NonNull TextView tvConnectingTip, @NonNull TextView tvCountdown,
      @NonNull TextView tvOtherCallTip, @NonNull TextView tvRejectDesc,
      @NonNull TextView tvRemoteVideoCloseTip, @NonNull TextView tvSwitchTip,
      @NonNull ImageView tvSwitchTipClose, @NonNull TextView tvSwitchTypeDesc,
      @NonNull TextView tvUserInnerAvatar, @NonNull TextView tvUserName,
      @NonNull Group userInfoGroup, @NonNull NERtcVideoView videoViewBig,
      @NonNull NERtcVideoView videoViewPreview, @NonNull NERtcVideoView videoViewSmall) {
    // Plain stores; no view is touched, so creating a binding changes nothing on screen.
    this.rootView = rootView;
    this.calledOperationGroup = calledOperationGroup;
    this.calledSwitchGroup = calledSwitchGroup;
    this.callerAudioOperationGroup = callerAudioOperationGroup;
    this.callerOperationGroup = callerOperationGroup;
    this.callerSwitchGroup = callerSwitchGroup;
    this.clRoot = clRoot;
    this.flUserAvatar = flUserAvatar;
    this.ivAccept = ivAccept;
    this.ivBg = ivBg;
    this.ivBigVideoShade = ivBigVideoShade;
    this.ivCallChannelTypeChange = ivCallChannelTypeChange;
    this.ivCallMuteAudio = ivCallMuteAudio;
    this.ivCallSpeaker = ivCallSpeaker;
    this.ivCallSwitchType = ivCallSwitchType;
    this.ivCancel = ivCancel;
    this.ivHangUp = ivHangUp;
    this.ivMuteAudio = ivMuteAudio;
    this.ivMuteSpeaker = ivMuteSpeaker;
    this.ivMuteVideo = ivMuteVideo;
    this.ivReject = ivReject;
    this.ivSmallVideoShade = ivSmallVideoShade;
    this.ivSwitchCamera = ivSwitchCamera;
    this.ivSwitchType = ivSwitchType;
    this.ivUserInnerAvatar = ivUserInnerAvatar;
    this.llOnTheCallOperation = llOnTheCallOperation;
    this.switchTypeTipGroup = switchTypeTipGroup;
    this.tvAcceptTip = tvAcceptTip;
    this.tvCallMuteAudioTip = tvCallMuteAudioTip;
    this.tvCallSpeakerTip = tvCallSpeakerTip;
    this.tvCallSwitchTypeDesc = tvCallSwitchTypeDesc;
    this.tvCancelTip = tvCancelTip;
    this.tvConnectingTip = tvConnectingTip;
    this.tvCountdown = tvCountdown;
    this.tvOtherCallTip = tvOtherCallTip;
    this.tvRejectDesc = tvRejectDesc;
    this.tvRemoteVideoCloseTip = tvRemoteVideoCloseTip;
    this.tvSwitchTip = tvSwitchTip;
    this.tvSwitchTipClose = tvSwitchTipClose;
    this.tvSwitchTypeDesc = tvSwitchTypeDesc;
    this.tvUserInnerAvatar = tvUserInnerAvatar;
    this.tvUserName = tvUserName;
    this.userInfoGroup = userInfoGroup;
    this.videoViewBig = videoViewBig;
    this.videoViewPreview = videoViewPreview;
    this.videoViewSmall = videoViewSmall;
  }

  /**
   * ViewBinding declares getRoot as returning View; this override narrows the type to
   * ConstraintLayout so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityP2PcallBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container: no parent layout params are applied and the root is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityP2PcallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach even when asked, so attaching happens once through
    // addView below, while parent still shapes the root's layout params. parent must not be null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_p2_pcall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so a layout missing a required id throws after the root has
    // already been added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityP2PcallBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The labeled block lets each failed lookup jump straight to the error code below with a
    // single break instead of nested ifs.
    missingId: {
      // Each lookup follows one pattern: record id, search for the child under rootView, and break
      // out on null with id still naming it. The cast to the field type is unchecked inside
      // findChildViewById, so an element of the wrong class surfaces as ClassCastException at the
      // assignment, not as the missing-view error.
      id = R.id.calledOperationGroup;
      Group calledOperationGroup = ViewBindings.findChildViewById(rootView, id);
      if (calledOperationGroup == null) {
        break missingId;
      }

      id = R.id.calledSwitchGroup;
      Group calledSwitchGroup = ViewBindings.findChildViewById(rootView, id);
      if (calledSwitchGroup == null) {
        break missingId;
      }

      id = R.id.callerAudioOperationGroup;
      Group callerAudioOperationGroup = ViewBindings.findChildViewById(rootView, id);
      if (callerAudioOperationGroup == null) {
        break missingId;
      }

      id = R.id.callerOperationGroup;
      Group callerOperationGroup = ViewBindings.findChildViewById(rootView, id);
      if (callerOperationGroup == null) {
        break missingId;
      }

      id = R.id.callerSwitchGroup;
      Group callerSwitchGroup = ViewBindings.findChildViewById(rootView, id);
      if (callerSwitchGroup == null) {
        break missingId;
      }

      // Here the root cast comes after the five Group lookups, unlike the group-call binding: with
      // a Group missing, the missing-view error is raised first; with all five present, a
      // non-ConstraintLayout root throws ClassCastException at this cast.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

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

      id = R.id.ivCallMuteAudio;
      ImageView ivCallMuteAudio = ViewBindings.findChildViewById(rootView, id);
      if (ivCallMuteAudio == null) {
        break missingId;
      }

      id = R.id.ivCallSpeaker;
      ImageView ivCallSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (ivCallSpeaker == null) {
        break missingId;
      }

      id = R.id.ivCallSwitchType;
      ImageView ivCallSwitchType = ViewBindings.findChildViewById(rootView, id);
      if (ivCallSwitchType == null) {
        break missingId;
      }

      id = R.id.ivCancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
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

      id = R.id.ivReject;
      ImageView ivReject = ViewBindings.findChildViewById(rootView, id);
      if (ivReject == null) {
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

      id = R.id.llOnTheCallOperation;
      LinearLayout llOnTheCallOperation = ViewBindings.findChildViewById(rootView, id);
      if (llOnTheCallOperation == null) {
        break missingId;
      }

      // Lookups run in the alphabetical order of the field names, which is why this Group sits
      // between llOnTheCallOperation and the text views; that order only decides which id is
      // reported when several are missing, e.g. with both ivAccept and tvUserName absent, the
      // error names ivAccept.
      id = R.id.switchTypeTipGroup;
      Group switchTypeTipGroup = ViewBindings.findChildViewById(rootView, id);
      if (switchTypeTipGroup == null) {
        break missingId;
      }

      id = R.id.tvAcceptTip;
      TextView tvAcceptTip = ViewBindings.findChildViewById(rootView, id);
      if (tvAcceptTip == null) {
        break missingId;
      }

      id = R.id.tvCallMuteAudioTip;
      TextView tvCallMuteAudioTip = ViewBindings.findChildViewById(rootView, id);
      if (tvCallMuteAudioTip == null) {
        break missingId;
      }

      id = R.id.tvCallSpeakerTip;
      TextView tvCallSpeakerTip = ViewBindings.findChildViewById(rootView, id);
      if (tvCallSpeakerTip == null) {
        break missingId;
      }

      id = R.id.tvCallSwitchTypeDesc;
      TextView tvCallSwitchTypeDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvCallSwitchTypeDesc == null) {
        break missingId;
      }

      id = R.id.tvCancelTip;
      TextView tvCancelTip = ViewBindings.findChildViewById(rootView, id);
      if (tvCancelTip == null) {
        break missingId;
      }

      id = R.id.tvConnectingTip;
      TextView tvConnectingTip = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectingTip == null) {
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

      id = R.id.tvSwitchTipClose;
      ImageView tvSwitchTipClose = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitchTipClose == null) {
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

      id = R.id.userInfoGroup;
      Group userInfoGroup = ViewBindings.findChildViewById(rootView, id);
      if (userInfoGroup == null) {
        break missingId;
      }

      // The video views are checked last, so one of them is reported only when every earlier id
      // resolved; a layout lacking only videoViewSmall fails after all other views were found.
      id = R.id.videoViewBig;
      NERtcVideoView videoViewBig = ViewBindings.findChildViewById(rootView, id);
      if (videoViewBig == null) {
        break missingId;
      }

      id = R.id.videoViewPreview;
      NERtcVideoView videoViewPreview = ViewBindings.findChildViewById(rootView, id);
      if (videoViewPreview == null) {
        break missingId;
      }

      id = R.id.videoViewSmall;
      NERtcVideoView videoViewSmall = ViewBindings.findChildViewById(rootView, id);
      if (videoViewSmall == null) {
        break missingId;
      }

      // All lookups succeeded; the root is cast again for the rootView parameter, giving the same
      // object already held as clRoot.
      return new ActivityP2PcallBinding((ConstraintLayout) rootView, calledOperationGroup,
          calledSwitchGroup, callerAudioOperationGroup, callerOperationGroup, callerSwitchGroup,
          clRoot, flUserAvatar, ivAccept, ivBg, ivBigVideoShade, ivCallChannelTypeChange,
          ivCallMuteAudio, ivCallSpeaker, ivCallSwitchType, ivCancel, ivHangUp, ivMuteAudio,
          ivMuteSpeaker, ivMuteVideo, ivReject, ivSmallVideoShade, ivSwitchCamera, ivSwitchType,
          ivUserInnerAvatar, llOnTheCallOperation, switchTypeTipGroup, tvAcceptTip,
          tvCallMuteAudioTip, tvCallSpeakerTip, tvCallSwitchTypeDesc, tvCancelTip, tvConnectingTip,
          tvCountdown, tvOtherCallTip, tvRejectDesc, tvRemoteVideoCloseTip, tvSwitchTip,
          tvSwitchTipClose, tvSwitchTypeDesc, tvUserInnerAvatar, tvUserName, userInfoGroup,
          videoViewBig, videoViewPreview, videoViewSmall);
    }
    // Reached only through a break. getResourceName returns the id's full package:type/entry name,
    // so the message shows exactly which element is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked NullPointerException is used, so callers are not forced to catch it and a
    // layout that does not match this class fails at bind time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
