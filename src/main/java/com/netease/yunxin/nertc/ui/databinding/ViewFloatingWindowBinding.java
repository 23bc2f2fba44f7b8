/*
 * Binds the views of the view_floating_window layout, whose root is a CardView, into one object of
 * final references. Both inflate overloads end in bind. bind looks up seven children in a fixed
 * order and throws on the first one that is absent, so a returned binding never holds a null view.
 */
package com.netease.yunxin.nertc.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.netease.lava.nertc.sdk.video.NERtcVideoView;
import com.netease.yunxin.nertc.ui.R;

public final class ViewFloatingWindowBinding implements ViewBinding {
  /**
   * Returned by getRoot as a CardView; it is the view passed to bind, not a child found by id.
   */
  @NonNull
  private final CardView rootView;

  /**
   * Typed as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View audioBg;

  @NonNull
  public final Group floatAudioGroup;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivPhoneIcon;

  @NonNull
  public final TextView tvAudioTip;

  @NonNull
  public final View videoBg;

  @NonNull
  public final NERtcVideoView videoViewSmall;

  private ViewFloatingWindowBinding(@NonNull CardView rootView, @NonNull View audioBg,
      @NonNull Group floatAudioGroup, @NonNull ImageView ivAvatar, @NonNull ImageView ivPhoneIcon,
      @NonNull TextView tvAudioTip, @NonNull View videoBg,
      @NonNull NERtcVideoView videoViewSmall) {
    this.rootView = rootView;
    this.audioBg = audioBg;
    this.floatAudioGroup = floatAudioGroup;
    this.ivAvatar = ivAvatar;
    this.ivPhoneIcon = ivPhoneIcon;
    this.tvAudioTip = tvAudioTip;
    this.videoBg = videoBg;
    this.videoViewSmall = videoViewSmall;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFloatingWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFloatingWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that bind gets the layout root; the parent only supplies
    // layout params. Attaching happens in the explicit addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_floating_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFloatingWindowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup so that a break leaves it naming the view that was not found.
      // For example, a missing tvAudioTip stops the search before videoBg is tried.
      id = R.id.audioBg;
      View audioBg = ViewBindings.findChildViewById(rootView, id);
      if (audioBg == null) {
        break missingId;
      }

      id = R.id.floatAudioGroup;
      Group floatAudioGroup = ViewBindings.findChildViewById(rootView, id);
      if (floatAudioGroup == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivPhoneIcon;
      ImageView ivPhoneIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoneIcon == null) {
        break missingId;
      }

      id = R.id.tvAudioTip;
      TextView tvAudioTip = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioTip == null) {
        break missingId;
      }

      id = R.id.videoBg;
      View videoBg = ViewBindings.findChildViewById(rootView, id);
      if (videoBg == null) {
        break missingId;
      }

      id = R.id.videoViewSmall;
      NERtcVideoView videoViewSmall = ViewBindings.findChildViewById(rootView, id);
      if (videoViewSmall == null) {
        break missingId;
      }

      // The CardView cast happens only here, after all lookups, so a wrong root type passes every
      // lookup and then fails with ClassCastException.
      return new ViewFloatingWindowBinding((CardView) rootView, audioBg, floatAudioGroup, ivAvatar,
          ivPhoneIcon, tvAudioTip, videoBg, videoViewSmall);
    }
    // Resolves the failed id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
