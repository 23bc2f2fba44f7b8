/*
 * Checks that XKitDeviceId yields a 32-character lowercase hex id once XKitUtils is initialised
 * with the application, returns the same value when read again, stores it in the "xkit-deviceid"
 * preferences under KEY_DEVICE_ID, and that DeviceInfoProvider reports that id among exactly five
 * keys with platform "Android".
 */
package com.netease.yunxin.kit.corekit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import com.netease.yunxin.kit.common.utils.XKitUtils;
import com.netease.yunxin.kit.corekit.report.DeviceInfoProvider;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The id is computed once per process: no other test may read it (or DeviceInfoProvider). */
@RunWith(RobolectricTestRunner.class)
public class XKitDeviceIdTest {

  @Test
  public void deviceIdIsCreatedOnceStoredAndReported() {
    Context context = RuntimeEnvironment.getApplication();
    XKitUtils.init(context);
    String id = XKitDeviceId.INSTANCE.getValue();
    assertTrue(id, id.matches("[0-9a-f]{32}"));
    // A second read gives the same id, so it is not regenerated per call.
    assertEquals(id, XKitDeviceId.INSTANCE.getValue());
    assertEquals(
        id,
        context
            .getSharedPreferences("xkit-deviceid", Context.MODE_PRIVATE)
            .getString("KEY_DEVICE_ID", null));

    // Read after the id exists, so deviceId matches the stored value.
    Map<String, Object> device = DeviceInfoProvider.INSTANCE.provideProperties();
    assertEquals(
        new HashSet<>(Arrays.asList("deviceId", "model", "manufacturer", "osVer", "platform")),
        device.keySet());
    assertEquals(id, device.get("deviceId"));
    assertEquals("Android", device.get("platform"));
  }
}
