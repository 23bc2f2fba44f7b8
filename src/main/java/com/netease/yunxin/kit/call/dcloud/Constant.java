/*
 * Holds the JSON keys that the JS side uses for options passed to CallKitAPIModule, plus the
 * channel and framework strings given to CallKit for reporting. It also holds the two result
 * codes: 200 for success and -1 for any failure the module detects itself. Login failures forward
 * the SDK's own code instead.
 */
package com.netease.yunxin.kit.call.dcloud;

public class Constant {
    public static final String KEY_ACCOUNT = "account";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_APP_KEY = "appKey";
    public static final String KEY_RTC_UID = "rtcUid";
    public static final String KEY_LANGUAGE = "language";
    public static final String KEY_ENABLE_FLOATING_WINDOW = "enableFloatingWindow";
    public static final String KEY_ENABLE_AUTO_FLOATING_WINDOW_WHEN_HOME = "enableAutoFloatingWindowWhenHome";
    public static final String KEY_ENABLE_FOREGROUND_SERVICE = "enableForegroundService";
    public static final String KEY_ENABLE_AUDIO2_VIDEO = "enableAudio2Video";
    public static final String KEY_ENABLE_VIDEO2_AUDIO = "enableVideo2Audio";
    public static final String KEY_ENABLE_AUDIO2_VIDEO_CONFIRM = "enableAudio2VideoConfirm";
    public static final String KEY_ENABLE_VIDEO2_AUDIO_CONFIRM = "enableVideo2AudioConfirm";
    public static final String KEY_CALLED_ACCOUNT = "calledAccount";
    public static final String KEY_CALL_TYPE = "type";
    public static final String KEY_RTC_CHANNEL_NAME = "rtcChannelName";
    public static final String REPORT_DATA_CHANNEL = "Dcloud";
    public static final String REPORT_DATA_FRAMEWORK = "UniApp";

    public static final int ERROR_CODE_SUCCESS = 200;
    /**
     * Every locally detected failure uses this one code, so JS tells them apart only by the
     * message text.
     */
    public static final int ERROR_CODE_UNKNOW = -1;

}
