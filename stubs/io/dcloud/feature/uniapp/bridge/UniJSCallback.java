// Stand-in for the uni-app runtime's JS callback: one answer to the JS caller.
package io.dcloud.feature.uniapp.bridge;

public interface UniJSCallback {
  void invoke(Object data);
}
