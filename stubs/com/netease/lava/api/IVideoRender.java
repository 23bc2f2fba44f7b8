// Stand-in for the RTC SDK's video renderer type and its scaling modes.
package com.netease.lava.api;

public interface IVideoRender {
  enum ScalingType {
    SCALE_ASPECT_FIT,
    SCALE_ASPECT_FILL,
    SCALE_ASPECT_BALANCED
  }
}
