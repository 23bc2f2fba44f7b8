/*
 * Process-wide holder for the call-screen feature flags: CallKitAPIModule.initCallKit writes them,
 * and CustomP2PCallActivity reads them when it builds its UI config. The instance is created
 * lazily on first use with double-checked locking on a volatile field.
 */
package com.netease.yunxin.kit.call.dcloud;

public class Settings {
    /**
     * ===============音视频参数设置==================
     */
    private boolean enableFloatingWindow;
    private boolean enableAutoFloatingWindowWhenHome;
    private boolean enableForegroundService;
    /**
     * The switch buttons default to on, matching the module's own defaults, while the floating
     * window and foreground service stay off until initCallKit writes them.
     */
    private boolean enableAudio2Video = true;
    private boolean enableVideo2Audio = true;

    private static volatile Settings instance;


    private Settings() {

    }

    public static Settings getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both saw null from
            // creating two instances; volatile makes the finished instance visible to other
            // threads.
            synchronized (Settings.class) {
                if (instance == null) {
                    instance = new Settings();
                }
            }
        }
        return instance;
    }

    public boolean isEnableFloatingWindow() {
        return enableFloatingWindow;
    }

    public void setEnableFloatingWindow(boolean enableFloatingWindow) {
        this.enableFloatingWindow = enableFloatingWindow;
    }

    public boolean isEnableAutoFloatingWindowWhenHome() {
        return enableAutoFloatingWindowWhenHome;
    }

    public void setEnableAutoFloatingWindowWhenHome(boolean enableAutoFloatingWindowWhenHome) {
        this.enableAutoFloatingWindowWhenHome = enableAutoFloatingWindowWhenHome;
    }

    public boolean isEnableForegroundService() {
        return enableForegroundService;
    }

    public void setEnableForegroundService(boolean enableForegroundService) {
        this.enableForegroundService = enableForegroundService;
    }

    public boolean isEnableAudio2Video() {
        return enableAudio2Video;
    }

    public void setEnableAudio2Video(boolean enableAudio2Video) {
        this.enableAudio2Video = enableAudio2Video;
    }

    public boolean isEnableVideo2Audio() {
        return enableVideo2Audio;
    }

    public void setEnableVideo2Audio(boolean enableVideo2Audio) {
        this.enableVideo2Audio = enableVideo2Audio;
    }

}
