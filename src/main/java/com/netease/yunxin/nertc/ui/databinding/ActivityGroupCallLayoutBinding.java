/*
 * Wraps an inflated group-call screen layout in an object that exposes its controls as typed
 * fields. Both inflate methods end in bind, and callers can also pass an already inflated root
 * straight to bind. bind looks up each required child by id, wraps the callee sub-layout in its
 * own binding, and only then builds the instance through the private constructor. The first lookup
 * that comes back null stops the build with an exception naming that id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.netease.yunxin.nertc.ui.R;

/**
 * Every field is final and set once by the private constructor, so an instance can only come from
 * bind, after each looked-up view was checked non-null.
 */
public final class ActivityGroupCallLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final ImageView ivHangUp;

  @NonNull
  public final ImageView ivInviteUsers;

  @NonNull
  public final ImageView ivMuteAudio;

  @NonNull
  public final ImageView ivMuteVideo;

  @NonNull
  public final ImageView ivSwitchCamera;

  @NonNull
  public final LinearLayout llOnTheCallOperation;

  @NonNull
  public final TextView tvCountdown;

  /**
   * Holds a nested binding instead of a raw View: bind passes the found child to
   * ViewGroupCalleeLayoutBinding.bind, and the callee layout's own views are reached through this
   * field.
   */
  @NonNull
  public final ViewGroupCalleeLayoutBinding viewCalleeLayout;

  @NonNull
  public final ViewPager2 vpMemberList;

  private ActivityGroupCallLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRoot, @NonNull ImageView ivHangUp,
      @NonNull ImageView ivInviteUsers, @NonNull ImageView ivMuteAudio,
      @NonNull ImageView ivMuteVideo, @NonNull ImageView ivSwitchCamera,
      @NonNull LinearLayout llOnTheCallOperation, @NonNull TextView tvCountdown,
      @NonNull ViewGroupCalleeLayoutBinding viewCalleeLayout, @NonNull ViewPager2 vpMemberList) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.ivHangUp = ivHangUp;
    this.ivInviteUsers = ivInviteUsers;
    this.ivMuteAudio = ivMuteAudio;
    this.ivMuteVideo = ivMuteVideo;
    this.ivSwitchCamera = ivSwitchCamera;
    this.llOnTheCallOperation = llOnTheCallOperation;
    this.tvCountdown = tvCountdown;
    this.viewCalleeLayout = viewCalleeLayout;
    this.vpMemberList = vpMemberList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupCallLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so the root gets no layout params from a parent and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupCallLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed here even when attaching is wanted, so the inflater only uses parent for
    // layout params and the attach happens once through addView below. parent must be non-null
    // whenever attachToParent is true, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_group_call_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupCallLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // clRoot is the root view itself, taken by cast instead of lookup; a root that is not a
      // ConstraintLayout fails here with ClassCastException before any child is checked.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      // id is set before each lookup, so a break still carries that view's id; e.g. with
      // ivInviteUsers absent, the message ends with its full resource name in package:type/entry
      // form, ending in id/ivInviteUsers.
      id = R.id.ivHangUp;
      ImageView ivHangUp = ViewBindings.findChildViewById(rootView, id);
      if (ivHangUp == null) {
        break missingId;
      }

      id = R.id.ivInviteUsers;
      ImageView ivInviteUsers = ViewBindings.findChildViewById(rootView, id);
      if (ivInviteUsers == null) {
        break missingId;
      }

      id = R.id.ivMuteAudio;
      ImageView ivMuteAudio = ViewBindings.findChildViewById(rootView, id);
      if (ivMuteAudio == null) {
        break missingId;
      }

      id = R.id.ivMuteVideo;
      ImageView ivMuteVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivMuteVideo == null) {
        break missingId;
      }

      id = R.id.ivSwitchCamera;
      ImageView ivSwitchCamera = ViewBindings.findChildViewById(rootView, id);
      if (ivSwitchCamera == null) {
        break missingId;
      }

      id = R.id.llOnTheCallOperation;
      LinearLayout llOnTheCallOperation = ViewBindings.findChildViewById(rootView, id);
      if (llOnTheCallOperation == null) {
        break missingId;
      }

      id = R.id.tvCountdown;
      TextView tvCountdown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdown == null) {
        break missingId;
      }

      id = R.id.viewCalleeLayout;
      View viewCalleeLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewCalleeLayout == null) {
        break missingId;
      }
      // The nested bind runs only once viewCalleeLayout has been found; anything it throws comes
      // from that call, not from the missingId path here.
      ViewGroupCalleeLayoutBinding binding_viewCalleeLayout = ViewGroupCalleeLayoutBinding.bind(viewCalleeLayout);

      id = R.id.vpMemberList;
      ViewPager2 vpMemberList = ViewBindings.findChildViewById(rootView, id);
      if (vpMemberList == null) {
        break missingId;
      }

      return new ActivityGroupCallLayoutBinding((ConstraintLayout) rootView, clRoot, ivHangUp,
          ivInviteUsers, ivMuteAudio, ivMuteVideo, ivSwitchCamera, llOnTheCallOperation,
          tvCountdown, binding_viewCalleeLayout, vpMemberList);
    }
    // Reached only through a break, so the resource name is looked up only when building has
    // already failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
