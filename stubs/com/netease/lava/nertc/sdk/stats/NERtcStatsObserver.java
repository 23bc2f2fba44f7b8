// Stand-in for the RTC SDK's statistics observer (type only: the stand-in reports no statistics).
package com.netease.lava.nertc.sdk.stats;

public interface NERtcStatsObserver {}
