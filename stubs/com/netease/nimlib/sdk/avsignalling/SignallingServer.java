// Stand-in for the IM cloud's signalling: channels with their members (account, RTC uid, RTC token)
// and invites, each event sent to the account it concerns. One instance serves one client.
package com.netease.nimlib.sdk.avsignalling;

import android.text.TextUtils;
import com.netease.nimlib.sdk.ImServer;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.avsignalling.builder.InviteParamBuilder;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelStatus;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import com.netease.nimlib.sdk.avsignalling.constant.SignallingEventType;
import com.netease.nimlib.sdk.avsignalling.event.CanceledInviteEvent;
import com.netease.nimlib.sdk.avsignalling.event.ChannelCloseEvent;
import com.netease.nimlib.sdk.avsignalling.event.ChannelCommonEvent;
import com.netease.nimlib.sdk.avsignalling.event.ControlEvent;
import com.netease.nimlib.sdk.avsignalling.event.InviteAckEvent;
import com.netease.nimlib.sdk.avsignalling.event.InvitedEvent;
import com.netease.nimlib.sdk.avsignalling.event.UserJoinEvent;
import com.netease.nimlib.sdk.avsignalling.model.CallExParam;
import com.netease.nimlib.sdk.avsignalling.model.CallExResult;
import com.netease.nimlib.sdk.avsignalling.model.ChannelBaseInfo;
import com.netease.nimlib.sdk.avsignalling.model.ChannelFullInfo;
import com.netease.nimlib.sdk.avsignalling.model.JoinAndAcceptParam;
import com.netease.nimlib.sdk.avsignalling.model.JoinAndAcceptResult;
import com.netease.nimlib.sdk.avsignalling.model.MemberInfo;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

public final class SignallingServer implements SignallingService {
  public static final int CODE_BAD_PARAM = 414;
  public static final int CODE_NO_CHANNEL = 10404;
  public static final int CODE_CHANNEL_EXISTS = 10405;
  public static final int CODE_NOT_MEMBER = 10406;
  public static final int CODE_ALREADY_MEMBER = 10407;
  public static final int CODE_NO_INVITE = 10408;
  public static final int CODE_INVITE_REJECTED = 10409;
  public static final int CODE_INVITE_ACCEPTED = 10410;

  /** Live and closed channels by id; every state change holds the server's lock. */
  private static final Map<String, Channel> channels = new HashMap<>();
  /** RTC uids given to members that bring none; never reused in the process. */
  private static long nextUid = 20001;

  private final String client;

  /** A client's service: ImServer's client key (the logged-in one, or "@" + an acted account). */
  public SignallingServer(String client) {
    this.client = client;
  }

  /** Drops every channel (NIMClient.reset). */
  public static void reset() {
    synchronized (ImServer.class) {
      channels.clear();
    }
  }

  /**
   * Channels in this stub never expire, and a closed channel stays in the map until reset. The IM
   * SDK's signalling channels lapse after a lifetime.
   */
  private static final class Channel {
    final String id = UUID.randomUUID().toString().replace("-", "");
    final String name;
    final ChannelType type;
    final String creator;
    boolean closed;
    final LinkedHashMap<String, MemberInfo> members = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final List<Invite> invites = new ArrayList<>();

    Channel(String name, ChannelType type, String creator) {
      this.name = name;
      this.type = type;
      this.creator = creator;
    }
  }

  private static final class Invite {
    final String from;
    final String to;
    final String requestId;
    /** Null while open; then ACCEPT, REJECT or CANCEL_INVITE. */
    SignallingEventType outcome;

    Invite(String from, String to, String requestId) {
      this.from = from;
      this.to = to;
      this.requestId = requestId;
    }
  }

  /** The channel as account sees it now: NORMAL while live, and account's own RTC token. */
  private static ChannelBaseInfo info(Channel c, String account) {
    synchronized (ImServer.class) {
      return new ChannelBaseInfo(c.id, c.name, c.type,
          c.closed ? ChannelStatus.INVALID : ChannelStatus.NORMAL, c.tokens.get(account), null);
    }
  }

  private static ChannelFullInfo full(Channel c, String account) {
    return new ChannelFullInfo(info(c, account), new ArrayList<>(c.members.values()));
  }

  private static void send(
      String to, Channel c, boolean keep, Function<ChannelBaseInfo, ChannelCommonEvent> make) {
    ImServer.send(to, ImServer.SIGNAL_ONLINE, ImServer.SIGNAL_OFFLINE,
        () -> make.apply(info(c, to)), keep);
  }

  private static void sendToOthers(
      Channel c, String me, boolean keep, Function<ChannelBaseInfo, ChannelCommonEvent> make) {
    for (String account : new ArrayList<>(c.members.keySet())) {
      if (!account.equals(me)) {
        send(account, c, keep, make);
      }
    }
  }

  private static Channel live(String channelId) {
    Channel c = channelId == null ? null : channels.get(channelId);
    return c == null || c.closed ? null : c;
  }

  private static boolean nameTaken(String name) {
    for (Channel c : channels.values()) {
      if (!c.closed && c.name.equals(name)) {
        return true;
      }
    }
    return false;
  }

  private static Channel open(String name, ChannelType type, String creator) {
    Channel c = new Channel(
        TextUtils.isEmpty(name) ? UUID.randomUUID().toString() : name, type, creator);
    channels.put(c.id, c);
    return c;
  }

  /** Adds account with selfUid, or a new uid when it brings none, and a new RTC token. */
  private static MemberInfo join(Channel c, String account, Long selfUid) {
    long uid = selfUid != null && selfUid != 0 ? selfUid : nextUid++;
    MemberInfo member = new MemberInfo(account, uid);
    c.members.put(account, member);
    c.tokens.put(account, UUID.randomUUID().toString().replace("-", ""));
    return member;
  }

  private static Invite find(Channel c, String from, String to, String requestId) {
    for (Invite invite : c.invites) {
      if (TextUtils.equals(invite.from, from) && TextUtils.equals(invite.to, to)
          && TextUtils.equals(invite.requestId, requestId)) {
        return invite;
      }
    }
    return null;
  }

  /** Gives the open invite its outcome: 200, or why it cannot take one. */
  private static int settle(Invite invite, SignallingEventType outcome) {
    if (invite == null || invite.outcome == SignallingEventType.CANCEL_INVITE) {
      return CODE_NO_INVITE;
    }
    if (invite.outcome == SignallingEventType.ACCEPT) {
      return CODE_INVITE_ACCEPTED;
    }
    if (invite.outcome == SignallingEventType.REJECT) {
      return CODE_INVITE_REJECTED;
    }
    invite.outcome = outcome;
    return 200;
  }

  private static <T> InvocationFuture<T> fail(int code) {
    return ImServer.reply(code, null);
  }

  /**
   * This stub never stores ext, so the channel it creates carries no extension. The IM SDK keeps
   * the ext given at creation on the channel.
   */
  @Override
  public InvocationFuture<ChannelBaseInfo> create(ChannelType type, String channelName, String ext) {
    synchronized (ImServer.class) {
      String me = ImServer.accountOf(client);
      if (TextUtils.isEmpty(me)) {
        return fail(ImServer.CODE_NO_ACCOUNT);
      }
      if (type == null) {
        return fail(CODE_BAD_PARAM);
      }
      if (!TextUtils.isEmpty(channelName) && nameTaken(channelName)) {
        return fail(CODE_CHANNEL_EXISTS);
      }
      return ImServer.reply(200, info(open(channelName, type, me), me));
    }
  }

  @Override
  public InvocationFuture<CallExResult> callEx(CallExParam param) {
    synchronized (ImServer.class) {
      String me = ImServer.accountOf(client);
      if (TextUtils.isEmpty(me)) {
        return fail(ImServer.CODE_NO_ACCOUNT);
      }
      if (param == null || param.getChannelType() == null
          || TextUtils.isEmpty(param.getAccountId())) {
        return fail(CODE_BAD_PARAM);
      }
      String name = param.getNertcChannelName();
      if (!TextUtils.isEmpty(name) && nameTaken(name)) {
        return fail(CODE_CHANNEL_EXISTS);
      }
      Channel c = open(name, param.getChannelType(), me);
      join(c, me, param.getSelfUid());
      String to = param.getAccountId();
      c.invites.add(new Invite(me, to, param.getRequestId()));
      InvocationFuture<CallExResult> answer = ImServer.reply(200, new CallExResult(full(c, me)));
      send(to, c, Boolean.TRUE.equals(param.getOfflineEnabled()),
          info -> new InvitedEvent(info, me, param.getRequestId(), param.getCustomInfo()));
      return answer;
    }
  }

  @Override
  public InvocationFuture<Void> invite(InviteParamBuilder param) {
    synchronized (ImServer.class) {
      String me = ImServer.accountOf(client);
      if (TextUtils.isEmpty(me)) {
        return fail(ImServer.CODE_NO_ACCOUNT);
      }
      if (param == null || TextUtils.isEmpty(param.getAccount())) {
        return fail(CODE_BAD_PARAM);
      }
      Channel c = live(param.getChannelId());
      if (c == null) {
        return fail(CODE_NO_CHANNEL);
      }
      if (!c.members.containsKey(me)) {
        return fail(CODE_NOT_MEMBER);
      }
      c.invites.add(new Invite(me, param.getAccount(), param.getRequestId()));
      InvocationFuture<Void> answer = ImServer.reply(200, null);
      send(param.getAccount(), c, param.isOffline(),
          info -> new InvitedEvent(info, me, param.getRequestId(), param.getCustomInfo()));
      return answer;
    }
  }

  @Override
  public InvocationFuture<Void> cancelInvite(InviteParamBuilder param) {
    synchronized (ImServer.class) {
      String me = ImServer.accountOf(client);
      if (TextUtils.isEmpty(me)) {
        return fail(ImServer.CODE_NO_ACCOUNT);
      }
      if (param == null) {
        return fail(CODE_BAD_PARAM);
      }
      Channel c = live(param.getChannelId());
      if (c == null) {
        return fail(CODE_NO_CHANNEL);
      }
      int code = settle(find(c, me, param.getAccount(), param.getRequestId()),
          SignallingEventType.CANCEL_INVITE);
      if (code != 200) {
        return fail(code);
      }
      InvocationFuture<Void> answer = ImServer.reply(200, null);
      send(param.getAccount(), c, param.isOffline(),
          info -> new CanceledInviteEvent(info, me, param.getRequestId(), param.getCustomInfo()));
      return answer;
    }
  }

  @Override
  public InvocationFuture<Void> acceptInvite(InviteParamBuilder param) {
    return answerInvite(param, SignallingEventType.ACCEPT);
  }

  @Override
  public InvocationFuture<Void> rejectInvite(InviteParamBuilder param) {
    return answerInvite(param, SignallingEventType.REJECT);
  }

  /** The invitee answers the invite of param's account; the inviter hears of it. */
  private InvocationFuture<Void> answerInvite(InviteParamBuilder param, SignallingEventType ack) {
    synchronized (ImServer.class) {
      String me = ImServer.accountOf(client);
      if (TextUtils.isEmpty(me)) {
        return fail(ImServer.CODE_NO_ACCOUNT);
      }
      if (param == null) {
        return fail(CODE_BAD_PARAM);
      }
      Channel c = live(param.getChannelId());
      if (c == null) {
        return fail(CODE_NO_CHANNEL);
      }
      int code = settle(find(c, param.getAccount(), me, param.getRequestId()), ack);
      if (code != 200) {
        return fail(code);
      }
      InvocationFuture<Void> answer = ImServer.reply(200, null);
      send(param.getAccount(), c, param.isOffline(),
          info -> new InviteAckEvent(info, ack, me, param.getCustomInfo()));
      return answer;
    }
  }

  @Override
  public InvocationFuture<ChannelFullInfo> join(String channelId, long selfUid, String customInfo,
      boolean offlineEnabled, String nertcChannelName, Long nertcTokenTtl,
      String nertcJoinRoomQueryParamMap) {
    synchronized (ImServer.class) {
      String me = ImServer.accountOf(client);
      if (TextUtils.isEmpty(me)) {
        return fail(ImServer.CODE_NO_ACCOUNT);
      }
      Channel c = live(channelId);
      if (c == null) {
        return fail(CODE_NO_CHANNEL);
      }
      if (c.members.containsKey(me)) {
        return fail(CODE_ALREADY_MEMBER);
      }
      MemberInfo member = join(c, me, selfUid);
      InvocationFuture<ChannelFullInfo> answer = ImServer.reply(200, full(c, me));
      sendToOthers(c, me, offlineEnabled, info -> new UserJoinEvent(info, member, customInfo));
      return answer;
    }
  }

  /** Joins, then accepts; the accept's own outcome is the result's call status. */
  @Override
  public InvocationFuture<JoinAndAcceptResult> joinAndAccept(JoinAndAcceptParam param) {
    synchronized (ImServer.class) {
      String me = ImServer.accountOf(client);
      if (TextUtils.isEmpty(me)) {
        return fail(ImServer.CODE_NO_ACCOUNT);
      }
      if (param == null) {
        return fail(CODE_BAD_PARAM);
      }
      Channel c = live(param.getChannelId());
      if (c == null) {
        return fail(CODE_NO_CHANNEL);
      }
      if (c.members.containsKey(me)) {
        return fail(CODE_ALREADY_MEMBER);
      }
      MemberInfo member = join(c, me, param.getSelfUid());
      int status = settle(find(c, param.getAccount(), me, param.getRequestId()),
          SignallingEventType.ACCEPT);
      InvocationFuture<JoinAndAcceptResult> answer =
          ImServer.reply(200, new JoinAndAcceptResult(full(c, me), status));
      boolean keep = Boolean.TRUE.equals(param.getOfflineEnabled());
      sendToOthers(c, me, keep, info -> new UserJoinEvent(info, member, param.getCustomInfo()));
      if (status == 200) {
        send(param.getAccount(), c, keep, info -> new InviteAckEvent(
            info, SignallingEventType.ACCEPT, me, param.getCustomInfo()));
      }
      return answer;
    }
  }

  /**
   * This stub sends no event to the other members when one leaves, and it ignores offlineEnabled
   * and customInfo. The IM SDK's signalling instead tells the remaining members that a user left.
   */
  @Override
  public InvocationFuture<Void> leave(String channelId, boolean offlineEnabled, String customInfo) {
    synchronized (ImServer.class) {
      String me = ImServer.accountOf(client);
      if (TextUtils.isEmpty(me)) {
        return fail(ImServer.CODE_NO_ACCOUNT);
      }
      Channel c = live(channelId);
      if (c == null) {
        return fail(CODE_NO_CHANNEL);
      }
      if (c.members.remove(me) == null) {
        return fail(CODE_NOT_MEMBER);
      }
      c.tokens.remove(me);
      return ImServer.reply(200, null);
    }
  }

  /** The other members hear of the close while the channel is still live; then it is INVALID. */
  @Override
  public InvocationFuture<Void> close(String channelId, boolean offlineEnabled, String customInfo) {
    synchronized (ImServer.class) {
      String me = ImServer.accountOf(client);
      if (TextUtils.isEmpty(me)) {
        return fail(ImServer.CODE_NO_ACCOUNT);
      }
      Channel c = live(channelId);
      if (c == null) {
        return fail(CODE_NO_CHANNEL);
      }
      if (!c.members.containsKey(me) && !me.equals(c.creator)) {
        return fail(CODE_NOT_MEMBER);
      }
      InvocationFuture<Void> answer = ImServer.reply(200, null);
      sendToOthers(c, me, offlineEnabled, info -> new ChannelCloseEvent(info, me, customInfo));
      c.closed = true;
      return answer;
    }
  }

  @Override
  public InvocationFuture<Void> sendControl(String channelId, String accountId, String customInfo) {
    synchronized (ImServer.class) {
      String me = ImServer.accountOf(client);
      if (TextUtils.isEmpty(me)) {
        return fail(ImServer.CODE_NO_ACCOUNT);
      }
      if (TextUtils.isEmpty(accountId)) {
        return fail(CODE_BAD_PARAM);
      }
      Channel c = live(channelId);
      if (c == null) {
        return fail(CODE_NO_CHANNEL);
      }
      if (!c.members.containsKey(me)) {
        return fail(CODE_NOT_MEMBER);
      }
      InvocationFuture<Void> answer = ImServer.reply(200, null);
      send(accountId, c, false, info -> new ControlEvent(info, me, customInfo));
      return answer;
    }
  }
}
