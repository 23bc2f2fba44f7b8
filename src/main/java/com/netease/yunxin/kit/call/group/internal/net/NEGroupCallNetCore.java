/*
 * Sends a request through the IM SDK's pass-through HTTP proxy and turns the reply into a typed
 * response. The request is converted to PassthroughProxyData, logged, and handed to the proxy
 * service, which getService looks up once and caches. In the callback, a response object is built
 * by reflection from the result code, error and returned data. It is then parsed and passed to the
 * observer; with no observer the reply is only logged.
 */
package com.netease.yunxin.kit.call.group.internal.net;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.passthrough.PassthroughService;
import com.netease.nimlib.sdk.passthrough.model.PassthroughProxyData;
import com.netease.yunxin.kit.alog.ALog;
import com.netease.yunxin.kit.alog.ParameterMap;
import com.netease.yunxin.kit.call.NEResultObserver;
import com.netease.yunxin.kit.call.group.internal.net.request.BaseRequest;
import com.netease.yunxin.kit.call.group.internal.net.response.BaseResponse;

/** 网络请求工具 */
public final class NEGroupCallNetCore {
  private static final String TAG = "NEGroupCallNetCore";

  /**
   * Public so a service can be assigned ahead of time; when it is non-null, getService returns it
   * instead of querying NIMClient.
   */
  public static PassthroughService passthroughService;

  public static <T extends BaseResponse> void sendRequest(
      BaseRequest request, Class<T> clazz, NEResultObserver<T> observer) {
    ALog.d(
        TAG,
        new ParameterMap("sendRequest")
            .append("request", request)
            .append("clazz", clazz)
            .append("observer", observer)
            .toValue());
    PassthroughProxyData proxyData = request.toProxyData();
    ALog.d(
        TAG,
        new ParameterMap("sendRequest").append("data", getDataContent(proxyData)).toValue());
    getService()
        .httpProxy(proxyData)
        .setCallback(
            new RequestCallbackWrapper<PassthroughProxyData>() {
              @Override
              public void onResult(
                  int code,
                  PassthroughProxyData passthroughProxyData,
                  Throwable throwable) {
                ALog.d(
                    TAG,
                    new ParameterMap("sendRequest-result")
                        .append("code", code)
                        .append("result", getDataContent(passthroughProxyData))
                        .append("exception", throwable)
                        .toValue());
                if (observer == null) {
                  return;
                }
                try {
                  // The response class must have a public constructor taking exactly (int,
                  // Throwable, PassthroughProxyData); otherwise reflection throws, the error is
                  // logged and the observer is never called.
                  T response =
                      clazz
                          .getConstructor(
                              int.class, Throwable.class, PassthroughProxyData.class)
                          .newInstance(code, throwable, passthroughProxyData);
                  // Errors thrown by parse or by the observer itself land in the same catch, so
                  // they are logged rather than escaping the callback.
                  response.parse(passthroughProxyData);
                  observer.onResult(response);
                } catch (Throwable e) {
                  ALog.e(TAG, "sendRequest error.", e);
                }
              }
            });
  }

  /**
   * Formats the proxy data for logs and tolerates a null result.
   */
  private static String getDataContent(PassthroughProxyData data) {
    if (data == null) {
      return "PassthroughProxyData{}";
    }
    return "PassthroughProxyData{"
        + "path:"
        + data.getPath()
        + ",header:"
        + data.getHeader()
        + ",method:"
        + data.getMethod()
        + ",body:"
        + data.getBody()
        + '}';
  }

  /**
   * Synchronized, with the null check inside, so concurrent first calls perform a single lookup.
   */
  private synchronized static PassthroughService getService() {
    if (passthroughService != null) {
      return passthroughService;
    }
    passthroughService = NIMClient.getService(PassthroughService.class);
    return passthroughService;
  }
}
