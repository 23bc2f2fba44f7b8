// Stand-in for the IM SDK's vendor push credentials (one group of fields per vendor).
package com.netease.nimlib.sdk.mixpush;

public class MixPushConfig {
  public String xmAppId;
  public String xmAppKey;
  public String xmCertificateName;
  public String hwAppId;
  public String hwCertificateName;
  public String mzAppId;
  public String mzAppKey;
  public String mzCertificateName;
  public String fcmCertificateName;
  public String vivoCertificateName;
  public String oppoAppId;
  public String oppoAppKey;
  public String oppoAppSercet;
  public String oppoCertificateName;
  public String honorCertificateName;
}
