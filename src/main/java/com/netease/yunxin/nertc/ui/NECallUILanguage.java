package com.netease.yunxin.nertc.ui;

/** Language of the call screens; AUTO follows the system. */
public enum NECallUILanguage {
  /**
   * Also what CallKitUI uses when no options are set.
   */
  AUTO,
  ZH_HANS,
  EN
}
