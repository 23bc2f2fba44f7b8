/*
 * Default NERecordProvider that logs each call record at API debug level and then turns it into a
 * P2P call order through CallOrderHelper.
 */
package com.netease.yunxin.kit.call.p2p.extra;

import com.netease.yunxin.kit.alog.ALog;
import com.netease.yunxin.kit.alog.ParameterMap;
import com.netease.yunxin.kit.call.p2p.model.NERecord;
import com.netease.yunxin.kit.call.p2p.model.NERecordProvider;
import com.netease.yunxin.nertc.nertcvideocall.utils.CallOrderHelper;

public class DefaultNERecordProvider implements NERecordProvider {
    private static final String LOG_TAG = "DefaultNERecordProvider";

    public DefaultNERecordProvider() {

    }

    @Override
    public void onRecordSend(NERecord record) {
        ALog.dApi(LOG_TAG, new ParameterMap("onRecordSend").append("record", record).toValue());
        // A null record is still logged, then ignored; only callType, accId and callState reach
        // sendP2POrder.
        if (record == null) {
            return;
        }
        CallOrderHelper.sendP2POrder(record.callType, record.accId, record.callState);
    }

}
