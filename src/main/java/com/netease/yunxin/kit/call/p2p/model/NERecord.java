/*
 * Immutable record of one call for a user, pairing a call type with a call state; it is the value
 * NERecordProvider.onRecordSend receives.
 */
package com.netease.yunxin.kit.call.p2p.model;

public class NERecord {

      /** 用户 id */
      public final String accId;
      /**
       * 呼叫类型; {@link NECallType}
       */
      public final int callType;

      // 根据 {@link NERecordCallStatus}

      /**
       * 呼叫状态
       */
      public final int callState;

      /**
       * callState is stored unchecked, so any int is accepted, not only NERecordCallStatus values.
       */
      public NERecord(String accId, int callType, int callState) {
            this.accId = accId;
            this.callType = callType;
            this.callState = callState;
      }

      @Override
      public String toString() {
            return
                    "NERecordConfig{" + "accId='" + accId + '\'' + ", callType=" + callType + "\', callState=" + callState + '}';
      }
}
