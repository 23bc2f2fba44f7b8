// Stand-in for the IM SDK's entry point: config, init, login state and services, all on the
// in-memory server (ImServer) shared by every account of the process.
package com.netease.nimlib.sdk;

import android.content.Context;
import android.text.TextUtils;
import com.netease.nimlib.sdk.auth.LoginInfo;

public final class NIMClient {
  private static final String SDK_VERSION = "1.0.0-stand-in";

  private static Context context;
  private static SDKOptions options;
  private static String account;
  /** Set by initSDK: true when config gave an app key. */
  private static Boolean initResult;

  private NIMClient() {}

  /** A LoginInfo with a non-empty account and token logs in at once. */
  public static void config(Context context, LoginInfo info, SDKOptions options) {
    synchronized (ImServer.class) {
      NIMClient.context = context;
      NIMClient.options = options;
    }
    if (info != null && logIn(info)) {
      ImServer.loggedIn(info.getAccount());
    }
  }

  /** Completes init once; the result reaches the SdkLifecycleObserver observers. */
  public static void initSDK() {
    Boolean result;
    synchronized (ImServer.class) {
      if (initResult != null) {
        return;
      }
      initResult = context != null && options != null && !TextUtils.isEmpty(options.appKey);
      result = initResult;
    }
    ImServer.deliverTo(ImServer.LOCAL, ImServer.INIT_COMPLETE, result);
  }

  public static String getCurrentAccount() {
    synchronized (ImServer.class) {
      return account;
    }
  }

  public static String getAppKey() {
    synchronized (ImServer.class) {
      return options == null ? null : options.appKey;
    }
  }

  /**
   * A fixed string here, not the version of an SDK build as the SDK gives.
   */
  public static String getSDKVersion() {
    return SDK_VERSION;
  }

  /** Services acting as the logged-in account (at the time of each call). */
  public static <T> T getService(Class<T> clazz) {
    return ImServer.service(clazz, ImServer.LOCAL);
  }

  /** Stand-in only: a client acting as account, to play another user in the same process. */
  public static Actor actAs(String account) {
    if (TextUtils.isEmpty(account)) {
      throw new IllegalArgumentException("actAs needs an account");
    }
    return new Actor(account);
  }

  /** Stand-in only: the services of an acted account; its observers receive that account's events. */
  public static final class Actor {
    private final String account;

    private Actor(String account) {
      this.account = account;
    }

    public <T> T getService(Class<T> clazz) {
      return ImServer.service(clazz, "@" + account);
    }
  }

  /** Stand-in only: sets the name the user directory gives for account. */
  public static void putUser(String account, String name) {
    ImServer.putUser(account, name);
  }

  /** Stand-in only: forgets the server state, login, init and every observer (for tests). */
  public static void reset() {
    synchronized (ImServer.class) {
      context = null;
      options = null;
      account = null;
      initResult = null;
      ImServer.reset();
    }
  }

  static boolean logIn(LoginInfo info) {
    if (info == null || TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
      return false;
    }
    synchronized (ImServer.class) {
      account = info.getAccount();
    }
    return true;
  }

  static boolean logOut() {
    synchronized (ImServer.class) {
      boolean was = account != null;
      account = null;
      return was;
    }
  }

  static Boolean initResult() {
    synchronized (ImServer.class) {
      return initResult;
    }
  }
}
