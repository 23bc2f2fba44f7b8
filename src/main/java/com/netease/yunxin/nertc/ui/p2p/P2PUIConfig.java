/*
 * Holds the call screen's switches in final fields that are set once from a Builder. Callers chain
 * the builder's setters, each of which returns the same builder, and build() copies whatever
 * values the builder holds at that moment into a new config, so setter calls made later do not
 * change a config that was already built.
 */
package com.netease.yunxin.nertc.ui.p2p;

/** Options of the one-to-one call screen. The two switch buttons show by default. */
public class P2PUIConfig {
  public final boolean enableForegroundService;
  public final boolean enableFloatingWindow;
  public final boolean enableAutoFloatingWindowWhenHome;
  public final boolean showAudio2VideoSwitchOnTheCall;
  public final boolean showVideo2AudioSwitchOnTheCall;

  /**
   * Reachable only through Builder.build(), which passes itself in; every field is copied from it.
   */
  private P2PUIConfig(Builder builder) {
    enableForegroundService = builder.enableForegroundService;
    enableFloatingWindow = builder.enableFloatingWindow;
    enableAutoFloatingWindowWhenHome = builder.enableAutoFloatingWindowWhenHome;
    showAudio2VideoSwitchOnTheCall = builder.showAudio2VideoSwitchOnTheCall;
    showVideo2AudioSwitchOnTheCall = builder.showVideo2AudioSwitchOnTheCall;
  }

  public static class Builder {
    /**
     * The three enable flags start at Java's default of false, so the foreground service, the
     * floating window and the automatic floating window stay off unless a caller sets them, while
     * the two show flags start true.
     */
    private boolean enableForegroundService;
    private boolean enableFloatingWindow;
    private boolean enableAutoFloatingWindowWhenHome;
    private boolean showAudio2VideoSwitchOnTheCall = true;
    private boolean showVideo2AudioSwitchOnTheCall = true;

    public Builder enableForegroundService(boolean enable) {
      enableForegroundService = enable;
      return this;
    }

    public Builder enableFloatingWindow(boolean enable) {
      enableFloatingWindow = enable;
      return this;
    }

    public Builder enableAutoFloatingWindowWhenHome(boolean enable) {
      enableAutoFloatingWindowWhenHome = enable;
      return this;
    }

    public Builder showAudio2VideoSwitchOnTheCall(boolean show) {
      showAudio2VideoSwitchOnTheCall = show;
      return this;
    }

    public Builder showVideo2AudioSwitchOnTheCall(boolean show) {
      showVideo2AudioSwitchOnTheCall = show;
      return this;
    }

    public P2PUIConfig build() {
      return new P2PUIConfig(this);
    }
  }
}
