/*
 * Callback interface that takes an NERecord through its one onRecordSend method.
 */
package com.netease.yunxin.kit.call.p2p.model;

public interface NERecordProvider {
    void onRecordSend(NERecord record);
}
