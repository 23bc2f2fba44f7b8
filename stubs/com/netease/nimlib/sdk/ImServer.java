// Stand-in for the IM cloud: one in-memory server per process, shared by all accounts. It hands out
// the services of a client, routes each event to the observers of the account it names and answers
// every request on the main looper.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.avsignalling.SignallingServer;
import com.netease.nimlib.sdk.avsignalling.SignallingService;
import com.netease.nimlib.sdk.avsignalling.SignallingServiceObserver;
import com.netease.nimlib.sdk.avsignalling.event.ChannelCommonEvent;
import com.netease.nimlib.sdk.avsignalling.event.InviteAckEvent;
import com.netease.nimlib.sdk.lifecycle.SdkLifecycleObserver;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.passthrough.GroupCallServer;
import com.netease.nimlib.sdk.passthrough.PassthroughService;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

public final class ImServer {
  public static final String SIGNAL_ONLINE = "signalOnline";
  public static final String SIGNAL_OFFLINE = "signalOffline";
  public static final String SIGNAL_OTHER_CLIENT_ACK = "signalOtherClientAck";
  static final String ONLINE_STATUS = "onlineStatus";
  static final String INIT_COMPLETE = "initComplete";
  static final String CUSTOM_NOTIFICATION = "customNotification";

  /** Request refused because the client has no account (nobody logged in). */
  public static final int CODE_NO_ACCOUNT = 403;
  static final int CODE_BAD_PARAM = 414;

  /** The client of NIMClient itself; an acted account's client is "@" + account. */
  static final String LOCAL = "#";

  private static final Handler MAIN = new Handler(Looper.getMainLooper());
  /** Observers by client and topic. */
  private static final Map<String, List<Observer<?>>> observers = new HashMap<>();
  /** Events kept for an account that was offline, by account and offline topic. */
  private static final Map<String, List<Supplier<?>>> kept = new HashMap<>();
  private static final Map<String, String> names = new HashMap<>();
  /** Bumped by reset, so that nothing posted before it is delivered after it. */
  private static int epoch;

  private ImServer() {}

  /** Runs r on the main looper, unless the server is reset in between. */
  public static void post(Runnable r) {
    int at;
    synchronized (ImServer.class) {
      at = epoch;
    }
    MAIN.post(() -> {
      synchronized (ImServer.class) {
        if (at != epoch) {
          return;
        }
      }
      r.run();
    });
  }

  /** The answer to a request: 200 gives onSuccess(value), any other code onFailed(code). */
  public static <T> AbortableFuture<T> reply(int code, T value) {
    Reply<T> reply = new Reply<>();
    post(() -> reply.deliver(code, value));
    return reply;
  }

  private static final class Reply<T> implements AbortableFuture<T> {
    private RequestCallback<T> callback;
    private boolean done;
    private int code;
    private T value;

    @Override
    public void setCallback(RequestCallback<T> callback) {
      boolean late;
      synchronized (this) {
        this.callback = callback;
        late = done;
      }
      if (late) {
        post(() -> answer(callback));
      }
    }

    void deliver(int code, T value) {
      RequestCallback<T> cb;
      synchronized (this) {
        this.code = code;
        this.value = value;
        done = true;
        cb = callback;
      }
      if (cb != null) {
        answer(cb);
      }
    }

    /**
     * Only onSuccess or onFailed is ever called from here, never onException, which the SDK calls
     * when a request throws.
     */
    private void answer(RequestCallback<T> cb) {
      if (code == 200) {
        cb.onSuccess(value);
      } else {
        cb.onFailed(code);
      }
    }
  }

  /** The account a client acts as now: an acted account, or the one logged in. */
  public static String accountOf(String client) {
    return LOCAL.equals(client) ? NIMClient.getCurrentAccount() : client.substring(1);
  }

  static synchronized void observe(
      String client, String topic, Observer<?> observer, boolean register) {
    if (observer == null) {
      return;
    }
    String key = client + "|" + topic;
    List<Observer<?>> list = observers.get(key);
    if (register) {
      if (list == null) {
        list = new ArrayList<>();
        observers.put(key, list);
      }
      if (!list.contains(observer)) {
        list.add(observer);
      }
    } else if (list != null) {
      list.remove(observer);
    }
  }

  private static synchronized boolean registered(String client, String topic, Observer<?> o) {
    List<Observer<?>> list = observers.get(client + "|" + topic);
    return list != null && list.contains(o);
  }

  private static synchronized List<String> clientsOf(String account) {
    List<String> clients = new ArrayList<>();
    if (TextUtils.isEmpty(account)) {
      return clients;
    }
    if (account.equals(NIMClient.getCurrentAccount())) {
      clients.add(LOCAL);
    }
    for (String key : observers.keySet()) {
      if (key.startsWith("@" + account + "|") && !observers.get(key).isEmpty()) {
        clients.add("@" + account);
        break;
      }
    }
    return clients;
  }

  /** Online: logged in on NIMClient, or acted and listening through actAs. */
  static synchronized boolean online(String account) {
    return !clientsOf(account).isEmpty();
  }

  /** Posts event to the observers of topic that the client has now (and still has then). */
  static void deliverTo(String client, String topic, Object event) {
    List<Observer<?>> now;
    synchronized (ImServer.class) {
      List<Observer<?>> list = observers.get(client + "|" + topic);
      now = list == null ? new ArrayList<>() : new ArrayList<>(list);
    }
    for (Observer<?> o : now) {
      deliverTo(client, topic, o, event);
    }
  }

  @SuppressWarnings("unchecked")
  static void deliverTo(String client, String topic, Observer<?> o, Object event) {
    post(() -> {
      if (registered(client, topic, o)) {
        ((Observer<Object>) o).onEvent(event);
      }
    });
  }

  /** Sends event to every client of account (dropped when the account is offline). */
  public static void send(String account, String topic, Object event) {
    for (String client : clientsOf(account)) {
      deliverTo(client, topic, event);
    }
  }

  /**
   * Sends the event made by make to account; when the account is offline and keep is set, it is
   * kept and made again for offlineTopic's observers once the account is back.
   */
  public static void send(
      String account, String topic, String offlineTopic, Supplier<?> make, boolean keep) {
    synchronized (ImServer.class) {
      if (!online(account)) {
        if (keep && !TextUtils.isEmpty(account)) {
          String key = account + "|" + offlineTopic;
          List<Supplier<?>> list = kept.get(key);
          if (list == null) {
            list = new ArrayList<>();
            kept.put(key, list);
          }
          list.add(make);
        }
        return;
      }
    }
    send(account, topic, make.get());
  }

  /** Hands the events kept for account to its offline observers, as one ArrayList. */
  static void flushKept(String account) {
    List<String> keys = new ArrayList<>();
    synchronized (ImServer.class) {
      for (String key : kept.keySet()) {
        if (key.startsWith(account + "|")) {
          keys.add(key);
        }
      }
    }
    for (String key : keys) {
      String topic = key.substring(account.length() + 1);
      List<Supplier<?>> list;
      synchronized (ImServer.class) {
        list = hasObservers(account, topic) ? kept.remove(key) : null;
      }
      if (list == null) {
        continue;
      }
      post(() -> {
        ArrayList<Object> events = new ArrayList<>();
        for (Supplier<?> make : list) {
          events.add(make.get());
        }
        send(account, topic, events);
      });
    }
  }

  private static synchronized boolean hasObservers(String account, String topic) {
    for (String client : clientsOf(account)) {
      List<Observer<?>> list = observers.get(client + "|" + topic);
      if (list != null && !list.isEmpty()) {
        return true;
      }
    }
    return false;
  }

  static synchronized void putUser(String account, String name) {
    names.put(account, name);
  }

  private static synchronized NimUserInfo user(String account) {
    String name = names.get(account);
    if (name == null) {
      return null;
    }
    return () -> name;
  }

  static synchronized void reset() {
    epoch++;
    observers.clear();
    kept.clear();
    names.clear();
    SignallingServer.reset();
  }

  /** The services of a client: LOCAL acts as the logged-in account, "@" + account as that one. */
  static <T> T service(Class<T> clazz, String client) {
    if (clazz == SignallingService.class) {
      return clazz.cast(new SignallingServer(client));
    }
    if (clazz == SignallingServiceObserver.class) {
      return clazz.cast(new SignallingServiceObserver() {
        @Override
        public void observeOnlineNotification(
            Observer<ChannelCommonEvent> observer, boolean register) {
          observe(client, SIGNAL_ONLINE, observer, register);
        }

        @Override
        public void observeOfflineNotification(
            Observer<ArrayList<ChannelCommonEvent>> observer, boolean register) {
          observe(client, SIGNAL_OFFLINE, observer, register);
          String account = accountOf(client);
          if (register && !TextUtils.isEmpty(account)) {
            flushKept(account);
          }
        }

        @Override
        public void observeOtherClientInviteAckNotification(
            Observer<InviteAckEvent> observer, boolean register) {
          // One client per account here, so no other client ever answers.
          observe(client, SIGNAL_OTHER_CLIENT_ACK, observer, register);
        }
      });
    }
    if (clazz == MsgServiceObserve.class) {
      return clazz.cast((MsgServiceObserve) (observer, register) ->
          observe(client, CUSTOM_NOTIFICATION, observer, register));
    }
    if (clazz == MsgService.class) {
      return clazz.cast((MsgService) notification -> {
        String from = accountOf(client);
        if (TextUtils.isEmpty(from)) {
          return reply(CODE_NO_ACCOUNT, null);
        }
        if (notification == null || TextUtils.isEmpty(notification.getSessionId())) {
          return reply(CODE_BAD_PARAM, null);
        }
        notification.setFromAccount(from);
        InvocationFuture<Void> answer = reply(200, null);
        send(notification.getSessionId(), CUSTOM_NOTIFICATION, notification);
        return answer;
      });
    }
    if (clazz == UserService.class) {
      return clazz.cast(new UserService() {
        @Override
        public NimUserInfo getUserInfo(String account) {
          return user(account);
        }

        @Override
        public InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
          if (accounts == null) {
            return reply(CODE_BAD_PARAM, null);
          }
          List<NimUserInfo> found = new ArrayList<>();
          for (String account : accounts) {
            NimUserInfo info = user(account);
            if (info != null) {
              found.add(info);
            }
          }
          return reply(200, found);
        }
      });
    }
    if (clazz == AuthServiceObserver.class) {
      return clazz.cast((AuthServiceObserver) (observer, register) ->
          observe(client, ONLINE_STATUS, observer, register));
    }
    if (clazz == PassthroughService.class) {
      return clazz.cast(GroupCallServer.getInstance());
    }
    // Login and SDK init belong to NIMClient's own client only.
    if (LOCAL.equals(client) && clazz == AuthService.class) {
      return clazz.cast(new AuthService() {
        @Override
        public AbortableFuture<LoginInfo> login(LoginInfo info) {
          boolean ok = NIMClient.logIn(info);
          AbortableFuture<LoginInfo> answer = reply(ok ? 200 : 302, ok ? info : null);
          if (ok) {
            loggedIn(info.getAccount());
          }
          return answer;
        }

        @Override
        public void logout() {
          if (NIMClient.logOut()) {
            deliverTo(LOCAL, ONLINE_STATUS, StatusCode.UNLOGIN);
          }
        }
      });
    }
    if (LOCAL.equals(client) && clazz == SdkLifecycleObserver.class) {
      return clazz.cast((SdkLifecycleObserver) (observer, register) -> {
        observe(LOCAL, INIT_COMPLETE, observer, register);
        Boolean result = NIMClient.initResult();
        if (register && result != null) {
          deliverTo(LOCAL, INIT_COMPLETE, observer, result);
        }
      });
    }
    throw new IllegalArgumentException("no stand-in service " + clazz.getName() + " for " + client);
  }

  static void loggedIn(String account) {
    // Goes straight to LOGINED, with none of the interim states such as LOGINING or SYNCING that
    // the SDK reports first.
    deliverTo(LOCAL, ONLINE_STATUS, StatusCode.LOGINED);
    flushKept(account);
  }
}
