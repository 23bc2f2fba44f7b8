package com.netease.yunxin.kit.call;

/**
 * NE回调观察者
 *
 * @param <T> 数据类型
 */
public interface NEResultObserver<T> {
  /**
   * 有数据回调
   *
   * @param data 数据
   */
  void onResult(T data);
}
