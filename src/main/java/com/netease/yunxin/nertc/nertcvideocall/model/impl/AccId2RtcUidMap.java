package com.netease.yunxin.nertc.nertcvideocall.model.impl;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * accId 与 rtcUid 的映射. The members recorded for the current call are the only source, so
 * useCache changes nothing. Unknown values give 0 or null.
 */
public class AccId2RtcUidMap {

    private final Map<String, Long> accIdToUid = new HashMap<>();

    private final Map<Long, String> uidToAccId = new HashMap<>();

    /**
     * An empty accId or a uid of 0 is never stored. 0 is what getRtcUid returns for an unknown
     * account.
     */
    public void record(String accId, long uid) {
        if (TextUtils.isEmpty(accId) || uid == 0) {
            return;
        }
        // Remapping an accId removes its old uid from the reverse map. For example, record("a", 1)
        // and then record("a", 2) leaves getAccId(1) returning null.
        Long oldUid = accIdToUid.put(accId, uid);
        if (oldUid != null) {
            uidToAccId.remove(oldUid);
        }
        uidToAccId.put(uid, accId);
    }

    /**
     * useCache is ignored. An unknown or null accId gives 0.
     */
    public long getRtcUid(String accId, boolean useCache) {
        Long uid = accIdToUid.get(accId);
        return uid == null ? 0 : uid;
    }

    public String getAccId(long uid, boolean useCache) {
        return uidToAccId.get(uid);
    }

    public void clear() {
        accIdToUid.clear();
        uidToAccId.clear();
    }

    /**
     * Copies the mappings of old into this one.
     */
    public void updateForNew(AccId2RtcUidMap old) {
        // A null old changes nothing. Entries not in old are kept, and for keys present in both,
        // the entry from old wins.
        if (old == null) {
            return;
        }
        accIdToUid.putAll(old.accIdToUid);
        uidToAccId.putAll(old.uidToAccId);
    }

    @Override
    public String toString() {
        return "AccId2RtcUidMap{" +
                "accIdToUid=" + accIdToUid +
                '}';
    }
}
