/*
 * Carries the settings for ending a call in one immutable object: every field is final and set
 * once by the constructor. Callers normally fill a Builder, then call build. Each Builder setter
 * stores one value and returns the same Builder, so calls can be chained. build copies the ten
 * values into a new TerminalOptions, and any value never set keeps its Builder default. toString
 * lists every field for logging.
 */
package com.netease.yunxin.kit.call.p2p.internal;

/**
 * 统一结束无应答、成员离开、会话结束、失败结束 统一处理
 */
class TerminalOptions {

    final String checkId;

    final int checkType;

    final int reasonCode;

    final int notifyReasonCode;

    final String extraInfo;

    final String reasonMessage;

    final boolean enableStateCheck;

    final boolean needRecord;

    final int terminalNotifyType;

    final int fromSignalType;

    /**
     * Parameters come in a different order from the field declarations: reasonMessage comes before
     * extraInfo here. Any positional caller must follow this order, as build does, or the two
     * strings end up swapped.
     */
    public TerminalOptions(
            String checkId,
            int checkType,
            int reasonCode,
            int notifyReasonCode,
            String reasonMessage,
            String extraInfo,
            boolean enableStateCheck,
            boolean needRecord,
            int terminalNotifyType,
            int fromSignalType) {
        this.checkId = checkId;
        this.checkType = checkType;
        this.reasonCode = reasonCode;
        this.notifyReasonCode = notifyReasonCode;
        this.extraInfo = extraInfo;
        this.reasonMessage = reasonMessage;
        this.enableStateCheck = enableStateCheck;
        this.needRecord = needRecord;
        this.terminalNotifyType = terminalNotifyType;
        this.fromSignalType = fromSignalType;
    }

    /**
     * The Builder is mutable and not synchronized. Each setter overwrites the previous value, so
     * calling one twice keeps only the last value.
     */
    static class Builder {
        private String checkId;

        /**
         * Defaults to CheckType.CALL_ID when checkType is never called.
         */
        private int checkType = CheckType.CALL_ID;

        /**
         * reasonCode and notifyReasonCode default to 0, and the String fields default to null,
         * unless they are set.
         */
        private int reasonCode;

        private int notifyReasonCode;

        private String extraInfo;

        private String reasonMessage;

        /**
         * Both boolean flags stay false unless their setters are called.
         */
        private boolean enableStateCheck = false;

        private boolean needRecord = false;

        /**
         * Defaults to TerminalNotifyType.FALL_BACK, and fromSignalType defaults to
         * FromSignalType.NONE.
         */
        private int terminalNotifyType = TerminalNotifyType.FALL_BACK;

        private int fromSignalType = FromSignalType.NONE;

        public Builder checkId(String checkId) {
            this.checkId = checkId;
            return this;
        }

        public Builder checkType(int checkType) {
            this.checkType = checkType;
            return this;
        }

        public Builder enableStateCheck(boolean enableStateCheck) {
            this.enableStateCheck = enableStateCheck;
            return this;
        }

        public Builder reasonCode(int reasonCode) {
            this.reasonCode = reasonCode;
            return this;
        }

        public Builder notifyReasonCode(int notifyReasonCode) {
            this.notifyReasonCode = notifyReasonCode;
            return this;
        }

        public Builder extraInfo(String extraInfo) {
            this.extraInfo = extraInfo;
            return this;
        }

        public Builder reasonMessage(String reasonMessage) {
            this.reasonMessage = reasonMessage;
            return this;
        }

        public Builder needRecord(boolean needRecord) {
            this.needRecord = needRecord;
            return this;
        }

        public Builder terminalNotifyType(int terminalNotifyType) {
            this.terminalNotifyType = terminalNotifyType;
            return this;
        }

        public Builder fromSignalType(int fromSignalType) {
            this.fromSignalType = fromSignalType;
            return this;
        }

        /**
         * Each call returns a new object built from the current values, so one Builder can produce
         * several TerminalOptions. Setter calls made later do not change objects already built.
         */
        public TerminalOptions build() {
            return new TerminalOptions(
                    checkId, checkType, reasonCode, notifyReasonCode, reasonMessage, extraInfo,
                    enableStateCheck, needRecord, terminalNotifyType, fromSignalType);
        }
    }

    @Override
    public String toString() {
        // String fields are wrapped in quotes, so a null value prints as 'null' inside the quotes.
        return "TerminalOptions{" +
                "checkId='" + checkId + '\'' +
                ", checkType=" + checkType +
                ", reasonCode=" + reasonCode +
                ", notifyReasonCode=" + notifyReasonCode +
                ", extraInfo='" + extraInfo + '\'' +
                ", reasonMessage='" + reasonMessage + '\'' +
                ", enableStateCheck=" + enableStateCheck +
                ", needRecord=" + needRecord +
                ", terminalNotifyType=" + terminalNotifyType +
                ", fromSignalType=" + fromSignalType +
                '}';
    }
}
