/*
 * Robolectric tests of PushModule as the host drives it. Each test asks for a device token with a
 * JSON request and a callback, runs the main looper until the callback fires, then Base64-decodes
 * and decrypts the answer and compares it with a vendor-credential-device id string. The tests
 * also check three more cases: a config that lacks the requested vendor must answer an empty
 * string, settings may come from manifest meta-data, and two requests in flight must each reach
 * only their own callback.
 */
package com.netease.nimlib.uniapp.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.mixpush.NIMPushClient;
import io.dcloud.feature.uniapp.AbsSDKInstance;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PushModuleTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private PushModule module;

    @Before
    public void setUp() {
        module = new PushModule();
        // Both instance fields point at one host instance that drops global events, since these
        // tests check only the callback answers.
        module.mUniSDKInstance = module.mWXSDKInstance = new AbsSDKInstance(app) {
            @Override
            public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {}
        };
    }

    /** Asks for a token; answers collects what the callback receives, done counts it down. */
    private void request(String json, List<Object> answers, CountDownLatch done) {
        module.getDeviceToken(JSONObject.parseObject(json), data -> {
            answers.add(data);
            done.countDown();
        });
    }

    private static void await(CountDownLatch done) throws InterruptedException {
        // Polls the latch every 10 ms for up to 5 seconds and idles the main looper between polls
        // so that answers posted there can run; the assertion fails if any expected answer has not
        // arrived by then.
        long end = System.currentTimeMillis() + 5000;
        while (!done.await(10, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
        }
        assertEquals(0, done.getCount());
        Thread.sleep(50); // room for a wrong extra answer to arrive
    }

    private static String decrypt(Object answer) throws Exception {
        // Undoes the module's encoding: Base64-decode the answer string, decrypt it with
        // PushCipher's transformation and key, then read the bytes as UTF-8. An answer that is not
        // a String fails the cast.
        Cipher cipher = Cipher.getInstance(PushCipher.TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(PushCipher.KEY, "AES"));
        return new String(cipher.doFinal(Base64.getDecoder().decode((String) answer)), StandardCharsets.UTF_8);
    }

    /** The stand-in's token for this device: vendor, its first credential and the process's device id. */
    private static String token(String vendor, String credential) throws Exception {
        // DEVICE_ID is a private static field, so it is read by reflection, and get(null) works
        // because the field is static. The expected token then uses the same device id as the code
        // under test.
        Field device = NIMPushClient.class.getDeclaredField("DEVICE_ID");
        device.setAccessible(true);
        return vendor + "-" + credential + "-" + device.get(null);
    }

    @Test
    public void getDeviceTokenAnswersEncryptedVendorToken() throws Exception {
        List<Object> answers = new ArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        request("{suggestPushType:5,config:{xmAppId:'2882303761',xmAppKey:'5121',xmCertificateName:'XM'}}",
                answers, done);
        await(done);
        // The test demands exactly one answer, and the 50 ms pause in await gives any second,
        // unwanted answer time to land.
        assertEquals(1, answers.size());
        assertEquals(token("xiaomi", "2882303761"), decrypt(answers.get(0)));
    }

    @Test
    public void getDeviceTokenAnswersEmptyWhenConfigLacksTheVendor() throws Exception {
        List<Object> answers = new ArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        // suggestPushType 6 is asked for while config carries only the keys used in the type-5
        // test, and the test expects exactly one empty-string answer.
        request("{suggestPushType:6,config:{xmAppId:'2882303761',xmAppKey:'5121',xmCertificateName:'XM'}}",
                answers, done);
        await(done);
        assertEquals(List.of(""), answers);
    }

    @Test
    public void getDeviceTokenWithoutConfigReadsManifestMetaData() throws Exception {
        Bundle metaData = new Bundle();
        metaData.putString("com.oppo.push.app_id", "30012");
        metaData.putString("com.oppo.push.app_key", "ok");
        metaData.putString("com.oppo.push.app_sercet", "os");
        metaData.putString("com.oppo.push.certificate_name", "OPPO");
        // Writes the keys into the shadow package info's meta-data, so the module, given no
        // config, must find them there; the expected token is built from the app_id entry.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;
        List<Object> answers = new ArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        request("{suggestPushType:10}", answers, done);
        await(done);
        assertEquals(token("oppo", "30012"), decrypt(answers.get(0)));
    }

    @Test
    public void concurrentRequestsAnswerThroughTheirOwnCallbacks() throws Exception {
        List<Object> first = new ArrayList<>();
        List<Object> second = new ArrayList<>();
        // One latch of two covers both requests, which are sent back to back before either is
        // awaited, so each list must hold just its own decrypted token.
        CountDownLatch done = new CountDownLatch(2);
        request("{suggestPushType:5,config:{xmAppId:'2882303761',xmAppKey:'5121',xmCertificateName:'XM'}}",
                first, done);
        request("{suggestPushType:6,config:{hwAppId:'104223451',hwCertificateName:'HW'}}", second, done);
        await(done);
        assertEquals(1, first.size());
        assertEquals(1, second.size());
        assertEquals(token("xiaomi", "2882303761"), decrypt(first.get(0)));
        assertEquals(token("huawei", "104223451"), decrypt(second.get(0)));
    }

    @Test
    public void showToastShowsTheMessage() {
        module.showToast("hello");
        // Idling the main looper lets any toast work posted there run before the latest toast is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }
}
