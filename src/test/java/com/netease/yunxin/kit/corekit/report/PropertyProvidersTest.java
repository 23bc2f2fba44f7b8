/*
 * Checks the report property providers under Robolectric: the application and SDK version
 * providers give exactly their keys, the network provider wraps getNetworkType in a one-key map,
 * and getNetworkType follows the active network set on the ConnectivityManager shadow. XKitUtils
 * is initialised with the application before each test.
 */
package com.netease.yunxin.kit.corekit.report;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import com.netease.yunxin.kit.common.utils.XKitUtils;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class PropertyProvidersTest {

  @Before
  public void setUp() {
    XKitUtils.init(RuntimeEnvironment.getApplication());
  }

  /** DeviceInfoProvider is checked in XKitDeviceIdTest, which must read the device id first. */
  @Test
  public void providersGiveTheirKeys() {
    Map<String, Object> app = ApplicationInfoProvider.INSTANCE.provideProperties();
    assertEquals(new HashSet<>(Arrays.asList("packageId", "appName", "appVer")), app.keySet());
    assertEquals(RuntimeEnvironment.getApplication().getPackageName(), app.get("packageId"));

    Map<String, Object> sdk = SDKVersionsProvider.INSTANCE.provideProperties();
    assertEquals(new HashSet<>(Arrays.asList("imVersion", "nertcVersion")), sdk.keySet());

    // Compared against getNetworkType itself, so the test holds whatever network the environment
    // reports.
    assertEquals(
        Map.of("networkType", NetworkTypeProvider.INSTANCE.getNetworkType()),
        NetworkTypeProvider.INSTANCE.provideProperties());
  }

  @Test
  public void networkTypeFollowsTheActiveNetwork() {
    ConnectivityManager cm =
        (ConnectivityManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    // A connected mobile network of LTE subtype reads as "4G".
    shadowOf(cm)
        .setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE,
                TelephonyManager.NETWORK_TYPE_LTE,
                true,
                NetworkInfo.State.CONNECTED));
    assertEquals("4G", NetworkTypeProvider.INSTANCE.getNetworkType());
    // With no active network the type is "NONE".
    shadowOf(cm).setActiveNetworkInfo(null);
    assertEquals("NONE", NetworkTypeProvider.INSTANCE.getNetworkType());
  }
}
