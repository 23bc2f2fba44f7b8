/*
 * Holds the values CallKitUI.init reads to set up the call engine, the incoming-call handling and
 * the call screens. A Builder collects them, and build copies them into final fields. Values left
 * unset keep the builder defaults: a DefaultIncomingCallEx, P2PCallFragmentActivity for both call
 * types, AUTO language, and zero, false or null for the rest.
 */
package com.netease.yunxin.nertc.ui;

import android.app.Activity;

import com.netease.yunxin.nertc.ui.base.UserInfoHelper;
import com.netease.yunxin.nertc.ui.p2p.P2PCallFragmentActivity;
import com.netease.yunxin.nertc.ui.service.DefaultIncomingCallEx;

/** What CallKitUI.init sets the engine and the call screens up with. */
public class CallKitUIOptions {
  /**
   * init passes this and the app key into the engine setup config.
   */
  public final long currentUserRtcUId;
  public final String rtcAppKey;
  /** A switch to video, or to audio, needs the peer's confirmation. */
  public final boolean audio2VideoConfirm;
  public final boolean video2AudioConfirm;
  /**
   * init consults this first on each incoming invite and opens the callee screen itself only when
   * it returns false.
   */
  public final DefaultIncomingCallEx incomingCallEx;
  /**
   * callIntent opens this activity for VIDEO calls and p2pAudioActivity for every other call type.
   */
  public final Class<? extends Activity> p2pVideoActivity;
  public final Class<? extends Activity> p2pAudioActivity;
  /**
   * Null by default, in which case the call screen keeps the peer's account as the shown name.
   */
  public final UserInfoHelper userInfoHelper;
  /**
   * EN and ZH_HANS select a fixed locale, and any other value follows the system locale, for the
   * call screens and the app resources.
   */
  public final NECallUILanguage language;
  public final String channel;
  public final String framework;

  /**
   * The values are copied here, so later changes to the builder do not reach an already built
   * object.
   */
  private CallKitUIOptions(Builder builder) {
    currentUserRtcUId = builder.currentUserRtcUId;
    rtcAppKey = builder.rtcAppKey;
    audio2VideoConfirm = builder.audio2VideoConfirm;
    video2AudioConfirm = builder.video2AudioConfirm;
    incomingCallEx = builder.incomingCallEx;
    p2pVideoActivity = builder.p2pVideoActivity;
    p2pAudioActivity = builder.p2pAudioActivity;
    userInfoHelper = builder.userInfoHelper;
    language = builder.language;
    channel = builder.channel;
    framework = builder.framework;
  }

  public static class Builder {
    private long currentUserRtcUId;
    private String rtcAppKey;
    private boolean audio2VideoConfirm;
    private boolean video2AudioConfirm;
    /**
     * It is created once per Builder, so several builds from the same builder share this one
     * instance.
     */
    private DefaultIncomingCallEx incomingCallEx = new DefaultIncomingCallEx();
    private Class<? extends Activity> p2pVideoActivity = P2PCallFragmentActivity.class;
    private Class<? extends Activity> p2pAudioActivity = P2PCallFragmentActivity.class;
    private UserInfoHelper userInfoHelper;
    private NECallUILanguage language = NECallUILanguage.AUTO;
    private String channel;
    private String framework;

    public Builder currentUserRtcUId(long currentUserRtcUId) {
      this.currentUserRtcUId = currentUserRtcUId;
      return this;
    }

    public Builder rtcAppKey(String rtcAppKey) {
      this.rtcAppKey = rtcAppKey;
      return this;
    }

    public Builder audio2VideoConfirm(boolean confirm) {
      audio2VideoConfirm = confirm;
      return this;
    }

    public Builder video2AudioConfirm(boolean confirm) {
      video2AudioConfirm = confirm;
      return this;
    }

    public Builder incomingCallEx(DefaultIncomingCallEx incomingCallEx) {
      this.incomingCallEx = incomingCallEx;
      return this;
    }

    public Builder p2pVideoActivity(Class<? extends Activity> activity) {
      p2pVideoActivity = activity;
      return this;
    }

    public Builder p2pAudioActivity(Class<? extends Activity> activity) {
      p2pAudioActivity = activity;
      return this;
    }

    public Builder userInfoHelper(UserInfoHelper userInfoHelper) {
      this.userInfoHelper = userInfoHelper;
      return this;
    }

    public Builder language(NECallUILanguage language) {
      this.language = language;
      return this;
    }

    public Builder channel(String channel) {
      this.channel = channel;
      return this;
    }

    public Builder framework(String framework) {
      this.framework = framework;
      return this;
    }

    /**
     * No value is checked here, so any null set or left in the builder reaches init as it is.
     */
    public CallKitUIOptions build() {
      return new CallKitUIOptions(this);
    }
  }
}
