package com.netease.yunxin.nertc.nertcvideocall.model;

/**
 * Maps an RTC uid back to an account id. CallExtension calls it with remote true for other
 * participants' uids.
 */
public interface BasicInfoProvider {

    /**
     * 根据uid获取accId
     *
     * @param rtcUid uid
     * @param remote 是否是远端用户
     */
    String getAccIdByRtcUid(long rtcUid, boolean remote);
}
