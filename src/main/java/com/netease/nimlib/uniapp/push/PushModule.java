/*
 * Exposes push registration to uni-app JavaScript. getDeviceToken takes a vendor push
 * configuration from the call's JSON, or failing that from the app manifest meta-data. It then
 * starts two vendor SDKs once per process, initialises NIMPushClient and asks it for a push token
 * through reflection. The token arrives through an IMixPushCallback and is passed through
 * PushCipher.encrypt and Base64 before it goes to the JavaScript callback; failures hand over the
 * empty string instead. The static isInit flag is shared by every module instance, so vendor
 * start-up runs once. showToast is a separate helper that shows a short toast.
 */
package com.netease.nimlib.uniapp.push;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.heytap.msp.push.HeytapPushManager;
import com.hihonor.push.sdk.HonorPushClient;
import com.netease.nimlib.sdk.NotificationFoldStyle;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.mixpush.IMixPushCallback;
import com.netease.nimlib.sdk.mixpush.MixPushConfig;
import com.netease.nimlib.sdk.mixpush.NIMPushClient;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.lang.reflect.Method;
import java.util.Arrays;

public class PushModule extends UniModule {
    
    private static final String TAG = "PushModule";
    

    /**
     * Process-wide flag that the first init call sets whatever its outcome, so vendor start-up is
     * not retried even if both SDK calls threw.
     */
    private static boolean isInit = false;

    @UniJSMethod(uiThread = true)
    public void addOpenNotificationListener(UniJSCallback callback){


    }

    @UniJSMethod(uiThread = true)
    public void getDeviceToken(JSONObject json, UniJSCallback callback){

        Log.i(TAG, "getDeviceToken json");
        try {

            // fastjson's getIntValue yields 0 when suggestPushType is absent, and the value is
            // passed unchanged as the int argument of the reflected getPushToken.
            int nimPushKind = json.getIntValue("suggestPushType");

            Context context = mWXSDKInstance.getContext();

            // 优先使用js传入的配置，没有则从manifest的meta-data读取
            MixPushConfig config = buildMixPushConfig(json);
            // Null here means the JSON had no config object, so the manifest supplies the
            // settings; that builder returns a config, possibly empty, rather than null.
            if(null == config) {
                config = buildMixPushConfig(context);
            }
            Log.i(TAG, "create NIMMessage Notification Channel finish");
            // Within this call the vendor SDKs are started before NIMPushClient.initPush, and both
            // come before the token request.
            init(context);

            NIMPushClient.initPush(config);
            Log.i(TAG, "init NIMPushClient finish");

            // Either callback method may run on a thread the SDK chooses; both move to AsyncTask's
            // background executor before invoking the JavaScript callback.
            getPushToken(context, nimPushKind, new IMixPushCallback<String>() {
                @Override
                public void onSuccess(String tokenCache) {
                    AsyncTask.execute(() -> {
                        Log.d(TAG, "tokenCache received");
                        String encrypt = "";
                        try {
                            // A null or empty token counts as no token and is answered with the
                            // empty string without touching the cipher.
                            if (tokenCache != null && !tokenCache.isEmpty()) {
                                PushCipher pushCipher = new PushCipher();
                                byte[] bytes = pushCipher.encrypt(tokenCache);
                                // NO_WRAP keeps the Base64 text free of line breaks, so the
                                // JavaScript side gets one unbroken string.
                                encrypt = Base64.encodeToString(bytes, Base64.NO_WRAP);
                                Log.d("NimLog.mixPush", "encode token = " + encrypt);
                                callback.invoke(encrypt);
                            } else {
                                callback.invoke("");
                            }
                        } catch (Throwable e) {
                            Log.i(TAG, "getDeviceToken exception = " + Arrays.toString(e.getStackTrace()));
                            // If encryption or encoding throws, encrypt still holds its initial
                            // empty string, so the caller receives the empty string.
                            callback.invoke(encrypt);
                        }
                    });

                }

                @Override
                public void onFailed(int code) {
                    AsyncTask.execute(() -> callback.invoke(""));
                }
            });
        }
        catch (Exception e) {
            // A failed setup answers with the empty string, like any other failure.
            Log.i(TAG, "getDeviceToken exception = " + Arrays.toString(e.getStackTrace()));
            callback.invoke("");
        }
    }

    @UniJSMethod(uiThread = true)
    public void showToast(String msg){
        // uiThread = true makes the bridge run this on the UI thread, where Toast display belongs.
        Toast.makeText(mWXSDKInstance.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    private static void init(Context context) {
        if(isInit) return;

        //厂商推送初始化注册
        try {
            // Each SDK start has its own try/catch on Throwable, so a missing class or a failure
            // in one does not stop the other SDK or the token request.
            HeytapPushManager.init(context, true);
            Log.i(TAG, "init OPPO PUSH finish");
        } catch (Throwable e) {
            Log.i(TAG, "init OPPO PUSH exception = " + e);
        }

        try {
            HonorPushClient.getInstance().init(context, false);
        } catch (Throwable e) {
            Log.i(TAG, "init Honor PUSH exception = " + e);
        }

        isInit = true;
    }


    private static MixPushConfig buildMixPushConfig(JSONObject json) {
        /**
         * 第三方推送配置，从js传入的json的config字段中读取
         * 没有config字段时返回null
         */
        MixPushConfig config = new MixPushConfig();


        // Only the nested config object is read, and getString returns null for absent keys inside
        // it, leaving that provider's fields unset.
        JSONObject jsonConfig = json.getJSONObject("config");
        if(jsonConfig == null){
            Log.i(TAG, "config not exist");
            return null;
        }

        config.xmAppId = jsonConfig.getString("xmAppId");
        config.xmAppKey = jsonConfig.getString("xmAppKey");
        config.xmCertificateName = jsonConfig.getString("xmCertificateName");

        config.hwAppId = jsonConfig.getString("hwAppId");
        config.hwCertificateName = jsonConfig.getString("hwCertificateName");

        config.mzAppId = jsonConfig.getString("mzAppId");
        config.mzAppKey = jsonConfig.getString("mzAppKey");
        config.mzCertificateName = jsonConfig.getString("mzCertificateName");

        config.fcmCertificateName = jsonConfig.getString("fcmCertificateName");

        config.vivoCertificateName = jsonConfig.getString("vivoCertificateName");

        config.oppoAppId = jsonConfig.getString("oppoAppId");
        config.oppoAppKey = jsonConfig.getString("oppoAppKey");
        // The JSON key is spelled oppoAppSecret while the config field is oppoAppSercet, so
        // callers must send the former.
        config.oppoAppSercet = jsonConfig.getString("oppoAppSecret");
        config.oppoCertificateName = jsonConfig.getString("oppoCertificateName");

        config.honorCertificateName = jsonConfig.getString("honorCertificateName");

        return config;
    }

    /**
     * 第三方推送配置，从应用的meta-data中读取
     * 小米
     *      appid 小米推送分配给应用的id
     *      appkey 小米推送分配给应用的id对应的key
     *      certificateName 小米推送后台上传推送证书的名称
     * 华为
     *      hwAppId 为华为推送分配给应用的id
     *      hwCertificateName 为华为推送后台上传推送证书的名称
     * 魅族
     *      mzAppId 为魅族推送分配给应用的id
     *      mzAppKey 为魅族推送分配给应用的id对应的key
     *      mzCertificateName 为魅族推送后台上传推送证书的名称
     * Google
     *      fcmCertificateName 为FCM证书名称
     * vivo
     *      vivoCertificateName 为vivo推送的证书名称
     * oppo
     *      oppoAppId 为oppo推送分配给应用的Id
     *      oppoAppKey 为oppo推送分配给应用的Id对应的key
     *      oppoAppSercet为oppo推送分配给应用的Id对应的密码
     *      oppoCertificateName 为oppo推送后台上传推送证书的名称
     * 荣耀
     *      honorCertificateName 为荣耀推送后台上传推送证书的名称
     *
     * 读取失败或没有meta-data时返回空配置
     * @param context
     * @return
     */
    private MixPushConfig buildMixPushConfig(Context context) throws PackageManager.NameNotFoundException {
        // The config is created before the try, so an exception part-way through still returns the
        // fields filled so far; this method returns a config object, not null.
        MixPushConfig config = new MixPushConfig();
        try{
            // GET_META_DATA is needed for ApplicationInfo.metaData to be filled; each key read
            // below is the name of a manifest meta-data entry.
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;

            if(metaData==null) {
                Log.i(TAG, "metaData not exist");
                return config;
            }

            config.xmAppId = metaData.getString("com.xiaomi.push.app_id");
            config.xmAppKey = metaData.getString("com.xiaomi.push.app_key");
            config.xmCertificateName = metaData.getString("com.xiaomi.push.certificate_name");

            config.hwAppId = metaData.getString("com.huawei.push.app_id");
            config.hwCertificateName = metaData.getString("com.huawei.push.certificate_name");

            config.mzAppId = metaData.getString("com.meizu.push.app_id");
            config.mzAppKey = metaData.getString("com.meizu.push.app_key");
            config.mzCertificateName = metaData.getString("com.meizu.push.certificate_name");

            config.fcmCertificateName = metaData.getString("com.fcm.push.certificate_name");

            config.vivoCertificateName = metaData.getString("com.vivo.push.certificate_name");

            config.oppoAppId = metaData.getString("com.oppo.push.app_id");
            config.oppoAppKey = metaData.getString("com.oppo.push.app_key");
            // The meta-data key is spelled app_sercet, which differs from the JSON key
            // oppoAppSecret.
            config.oppoAppSercet = metaData.getString("com.oppo.push.app_sercet");
            config.oppoCertificateName = metaData.getString("com.oppo.push.certificate_name");

            config.honorCertificateName = metaData.getString("com.honor.push.certificate_name");
        } catch (Exception e){
            Log.i(TAG, "buildMixPushConfig exception = " + Arrays.toString(e.getStackTrace()));
        }

        return config;
    }

    /**
     * Builds the status-bar settings passed into the reflected getPushToken; a fresh object is
     * made for each call.
     */
    private static StatusBarNotificationConfig loadStatusBarNotificationConfig() {
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        // 点击通知需要跳转到的界面
        config.notificationEntrance = null;

        // parseColor turns the hex string into an ARGB int and would throw
        // IllegalArgumentException on a malformed string.
        config.notificationColor = Color.parseColor("#3a9efb");

        // 设置状态栏通知折叠显示
        config.notificationFolded = true;

        config.notificationFoldStyle = NotificationFoldStyle.ALL;

        // 设置APP停止运行时是否还接收消息通知内容
        config.downTimeEnableNotification = true;

        //呼吸灯设置
        config.ledARGB = Color.GREEN;
        config.ledOnMs = 1000;
        config.ledOffMs = 1500;

        // 应用处于后台时设置是否显示桌面角标
        config.showBadge = true;
        return config;
    }

    // NIMPushClient.getPushToken 不是公开接口，通过反射调用
    private static void getPushToken(Context context, int suggestPushType, IMixPushCallback<String> callback) {
        // Without a callback there is nowhere to report the token, so the request is skipped
        // entirely.
        if (callback == null) {
            return;
        }
        // The method is looked up by name and exact parameter types; a signature change makes the
        // lookup throw, and that is answered as a failure.
        try {
            Method method = NIMPushClient.class.getDeclaredMethod("getPushToken", Context.class, StatusBarNotificationConfig.class, int.class, IMixPushCallback.class);
            method.setAccessible(true);
            // The receiver is null because the method is looked up as static; suggestPushType is
            // boxed into the Object array and unboxed by reflection to match the int parameter.
            method.invoke(null, new Object[]{context, loadStatusBarNotificationConfig(), suggestPushType, callback});
        }  catch (Throwable e) {
            Log.e(TAG, "getPushToken exception = " + e, e);
            // The -1 code is this module's signal for a reflection failure, and in getDeviceToken
            // it leads to an empty-string answer.
            callback.onFailed(-1);
        }
    }
}
