// Stand-in for the RTC SDK's video view: a plain View that keeps its render settings (no video is
// drawn in-process).
package com.netease.lava.nertc.sdk.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import com.netease.lava.api.IVideoRender;

public class NERtcVideoView extends View implements IVideoRender {
  private ScalingType scalingType = ScalingType.SCALE_ASPECT_BALANCED;
  private boolean zOrderMediaOverlay;

  public NERtcVideoView(Context context) {
    super(context);
  }

  public NERtcVideoView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setScalingType(ScalingType scalingType) {
    this.scalingType = scalingType;
  }

  public void setZOrderMediaOverlay(boolean isMediaOverlay) {
    zOrderMediaOverlay = isMediaOverlay;
  }
}
