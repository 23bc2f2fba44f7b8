package com.netease.yunxin.kit.call.p2p;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.lava.nertc.sdk.video.NERtcVideoView;
import com.netease.yunxin.kit.call.NEResultObserver;
import com.netease.yunxin.kit.call.p2p.internal.NECallEngineImpl;
import com.netease.yunxin.kit.call.p2p.model.NECallConfig;
import com.netease.yunxin.kit.call.p2p.model.NECallEngineDelegate;
import com.netease.yunxin.kit.call.p2p.model.NECallInfo;
import com.netease.yunxin.kit.call.p2p.model.NERecordProvider;
import com.netease.yunxin.kit.call.p2p.model.NESetupConfig;
import com.netease.yunxin.kit.call.p2p.param.NECallParam;
import com.netease.yunxin.kit.call.p2p.param.NEHangupParam;
import com.netease.yunxin.kit.call.p2p.param.NESwitchParam;
import com.netease.yunxin.nertc.nertcvideocall.bean.CommonResult;

/**
 * NERtc P2P呼叫引擎
 */
public abstract class NECallEngine {
  /**
   * Protected so only subclasses such as NECallEngineImpl can be built; callers get the engine
   * through sharedInstance().
   */
  protected NECallEngine() {}

  /**
   * The JVM initializes Holder on first access, so the NECallEngineImpl is created lazily, once,
   * with class-initialization thread safety.
   */
  private static final class Holder {
    private static final NECallEngine INSTANCE = new NECallEngineImpl();
  }

  /**
   * sdk单例
   *
   * @return NECallEngine
   */
  public static synchronized NECallEngine sharedInstance() {
    // Always returns the same instance, so setup, delegates and call state are shared by every
    // caller in the process.
    return Holder.INSTANCE;
  }

  /**
   * 获取p2p组件版本
   *
   * @return 版本号
   */
  public static String getVersion() {
    // A fixed string, and static, so it can be read before setup() or without any engine instance.
    return NECallEngineImpl.CURRENT_VERSION;
  }

  /**
   * 初始化信令和音视频模块
   *
   * @param context 上下文
   * @param callConfig 设置SDK呼叫配置，见{@link NESetupConfig}
   */
  public abstract void setup(@NonNull Context context, @NonNull NESetupConfig callConfig);

  /**
   * 释放资源
   */
  public abstract void destroy();

  /**
   * 设置呼叫超时时间(毫秒)
   *
   * @param timeOutMills 超时时间(毫秒)
   */
  public abstract void setTimeout(long timeOutMills);

  /**
   * 发起呼叫
   *
   * @param callParam 呼叫参数，见 {@link NECallParam}
   * @param observer 呼叫结果回调
   */
  public abstract void call(@NonNull NECallParam callParam,
      @NonNull NEResultObserver<CommonResult<NECallInfo>> observer);

  /**
   * 接听通话
   *
   * @param observer 结果回调
   */
  public abstract void accept(@NonNull NEResultObserver<CommonResult<NECallInfo>> observer);

  /**
   * 主动挂断或拒绝通话
   *
   * @param hangupParam 挂断参数
   * @param observer 结果回调
   */
  public abstract void hangup(@NonNull NEHangupParam hangupParam,
      @NonNull NEResultObserver<CommonResult<Void>> observer);

  /**
   * 主动切换通话模式(音频&视频)
   *
   * @param switchParam 切换参数，参考 {@link NESwitchParam}
   * @param observer 结果回调
   */
  public abstract void switchCallType(@NonNull NESwitchParam switchParam,
      @NonNull NEResultObserver<CommonResult<Void>> observer);

  /**
   * 设置呼叫配置
   *
   * @param callConfig 通话配置
   */
  public abstract void setCallConfig(@NonNull NECallConfig callConfig);

  /**
   * 获取呼叫配置
   *
   * @return 呼叫配置
   */
  @NonNull
  public abstract NECallConfig getCallConfig();

  /**
   * 获取当前呼叫信息
   *
   * @return 当前呼叫信息
   */
  @Nullable
  public abstract NECallInfo getCallInfo();

  /**
   * 添加呼叫引擎代理，获取状态通知
   *
   * @param delegate add callback
   */
  public abstract void addCallDelegate(@NonNull NECallEngineDelegate delegate);

  /**
   * remove call callback
   *
   * @param delegate remove
   */
  public abstract void removeCallDelegate(@NonNull NECallEngineDelegate delegate);

  /**
   * 设置呼叫记录
   *
   * @param recordProvider 设置记录代理
   */
  public abstract void setCallRecordProvider(@Nullable NERecordProvider recordProvider);

  /**
   * 设置本地渲染视图
   *
   * @param videoView 本地渲染视图
   * @return 方法调用结果
   */
  public abstract int setupLocalView(@Nullable NERtcVideoView videoView);

  /**
   * 设置远端渲染视图
   *
   * @param videoView 远端渲染视图
   * @return 方法调用结果
   */
  public abstract int setupRemoteView(@Nullable NERtcVideoView videoView);

  /**
   * 开关本地音频发送
   *
   * @param mute true:不发送本地音频数据；false:发送本地音频数据
   * @return 方法调用结果
   */
  public abstract int muteLocalAudio(boolean mute);

  /**
   * 开关本地视频发送
   *
   * @param mute true:不发送本地视频数据；false:发送本地视频数据
   * @return 方法调用结果
   */
  public abstract int muteLocalVideo(boolean mute);

  /**
   * 暂停或继续采集本地视频数据
   *
   * @param enable true-开启 false-关闭
   * @return 方法调用结果
   */
  public abstract int enableLocalVideo(boolean enable);

  /**
   * 切换前置/后置摄像头
   */
  public abstract void switchCamera();
}
