// Stand-in for the IM SDK's push client: keeps the vendor credentials and hands out this device's vendor push token.
package com.netease.nimlib.sdk.mixpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import java.util.UUID;

public final class NIMPushClient {
  /** Failure code when the kept config holds no credentials for the requested push type. */
  private static final int NO_CREDENTIALS = 414;
  /** This device's registration with the vendors: new for each process. */
  private static final String DEVICE_ID = UUID.randomUUID().toString();

  private static volatile MixPushConfig config;

  private NIMPushClient() {}

  public static void initPush(MixPushConfig mixPushConfig) {
    config = mixPushConfig;
  }

  // Not public in the SDK; callers reach it by reflection.
  private static void getPushToken(Context context, StatusBarNotificationConfig notificationConfig,
      int suggestPushType, IMixPushCallback<String> callback) {
    String token = tokenFor(config, suggestPushType);
    new Handler(Looper.getMainLooper()).post(() -> {
      if (token != null) {
        callback.onSuccess(token);
      } else {
        callback.onFailed(NO_CREDENTIALS);
      }
    });
  }

  // Push types: 5 xiaomi, 6 huawei, 7 meizu, 8 fcm, 9 vivo, 10 oppo, 11 honor; any other has no vendor.
  private static String tokenFor(MixPushConfig c, int type) {
    if (c == null) {
      return null;
    }
    switch (type) {
      case 5: return token("xiaomi", c.xmAppId, c.xmAppKey, c.xmCertificateName);
      case 6: return token("huawei", c.hwAppId, c.hwCertificateName);
      case 7: return token("meizu", c.mzAppId, c.mzAppKey, c.mzCertificateName);
      case 8: return token("fcm", c.fcmCertificateName);
      case 9: return token("vivo", c.vivoCertificateName);
      case 10: return token("oppo", c.oppoAppId, c.oppoAppKey, c.oppoAppSercet, c.oppoCertificateName);
      case 11: return token("honor", c.honorCertificateName);
      default: return null;
    }
  }

  /** The vendor's token for this device, or null when any of its credentials is missing. */
  private static String token(String vendor, String... credentials) {
    for (String credential : credentials) {
      if (TextUtils.isEmpty(credential)) {
        return null;
      }
    }
    // Built locally: for xiaomi with app id "a" this gives "xiaomi-a-<DEVICE_ID>". Real vendor
    // tokens are issued by that vendor's push service.
    return vendor + "-" + credentials[0] + "-" + DEVICE_ID;
  }
}
