/*
 * Base for the group-call HTTP requests. toProxyData assembles zone, path, method, header and body
 * by calling overridable prepareFor hooks, so a subclass changes only the parts it needs. The
 * header map and JSON serialization are shared, while zone and body default to null and the method
 * code to 2. The static appKey and currentUserAccId are shared by every request and must be set
 * before one is built, or null ends up in paths and headers.
 */
package com.netease.yunxin.kit.call.group.internal.net.request;

import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.passthrough.model.PassthroughProxyData;
import com.netease.yunxin.kit.call.group.internal.net.InnerNetParamKey;
import com.netease.yunxin.nertc.nertcvideocall.utils.GsonUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class BaseRequest {
  public static String appKey;

  public static String currentUserAccId;

  public String prepareForZone() {
    return null;
  }

  public String prepareForPath() {
    return null;
  }

  public int prepareForMethod() {
    return 2;
  }

  public String prepareForHeader() {
    Map<String, String> header = prepareForHeaderWithMap();
    if (header != null) {
      return GsonUtils.toJson(header);
    }
    return null;
  }

  /**
   * Built fresh on each call from the static account, the RTC and IM SDK versions and the device
   * locale; because this map is never null, the header string is null only if a subclass overrides
   * this to return null.
   */
  public Map<String, String> prepareForHeaderWithMap() {
    Map<String, String> headerMap = new HashMap<>();
    headerMap.put(InnerNetParamKey.KEY_HEADER_USER, currentUserAccId);
    headerMap.put(InnerNetParamKey.KEY_HEADER_CLIENT_TYPE, "aos");
    headerMap.put(InnerNetParamKey.KEY_HEADER_VERSION_RTC, NERtcEx.version().versionName);
    headerMap.put(InnerNetParamKey.KEY_HEADER_VERSION_IM, NIMClient.getSDKVersion());
    headerMap.put(InnerNetParamKey.KEY_HEADER_ACCEPT_LANGUAGE, getLanguageCode());
    headerMap.put(InnerNetParamKey.KEY_HEADER_VERSION_GROUP_CALL, "2.6.0");
    headerMap.put(InnerNetParamKey.KEY_HEADER_CONTENT_TYPE, "application/json;charset=utf-8");
    return headerMap;
  }

  /**
   * A null body map, the default, yields a null body rather than an empty JSON object.
   */
  public String prepareForBody() {
    Map<String, Object> body = prepareForBodyWithMap();
    if (body != null) {
      return GsonUtils.toJson(body);
    }
    return null;
  }

  // 获取手机语言类型
  private String getLanguageCode() {
    // Reads the default locale at request time; a locale without a country gives a trailing
    // underscore, such as en_.
    Locale locale = Locale.getDefault();
    String language = locale.getLanguage();
    String country = locale.getCountry();
    return language + "_" + country;
  }

  public Map<String, Object> prepareForBodyWithMap() {
    return null;
  }

  public PassthroughProxyData toProxyData() {
    return new PassthroughProxyData(
        prepareForZone(),
        prepareForPath(),
        prepareForMethod(),
        prepareForHeader(),
        prepareForBody());
  }
}
