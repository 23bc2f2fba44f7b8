// Stand-in for the maker's group-call server behind the IM passthrough proxy: keeps calls and
// members in memory, answers the group-call paths with JSON and sends the type 1 (invite),
// 2 (member change) and 3 (closed) custom notifications to members through the IM stand-in.
package com.netease.nimlib.sdk.passthrough;

import com.netease.nimlib.sdk.ImServer;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.passthrough.model.PassthroughProxyData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GroupCallServer implements PassthroughService {
  // Body codes of failed answers.
  public static final int CODE_BAD_REQUEST = 400;
  public static final int CODE_FORBIDDEN = 403;
  public static final int CODE_NOT_FOUND = 404;
  public static final int CODE_WRONG_STATE = 409;

  private static final int GET = 1;
  private static final int POST = 2;
  private static final int PUT = 3;
  private static final int WAITING = 1;
  private static final int JOINED = 2;
  private static final int LEFT = 3;
  private static final String PREFIX = "^/scene/groupCall/([^/]*)/call/([^/]*)";
  private static final Pattern CALL = Pattern.compile(PREFIX + "$");
  private static final Pattern INVITE = Pattern.compile(PREFIX + "/member/invite$");
  private static final Pattern JOIN = Pattern.compile(PREFIX + "/member/join$");
  private static final Pattern STATE =
      Pattern.compile(PREFIX + "/member/([^/]+)/state/(accept|reject|leave|hangup)$");
  private static final Pattern MEMBERS = Pattern.compile(PREFIX + "/members$");

  private static final GroupCallServer INSTANCE = new GroupCallServer();

  private final Map<String, Call> calls = new HashMap<>();
  private long nextUid = 10001;

  private static final class Member {
    final String accId;
    long uid;
    int state;

    Member(String accId, long uid, int state) {
      this.accId = accId;
      this.uid = uid;
      this.state = state;
    }
  }

  private static final class Call {
    String id;
    String caller;
    String groupId;
    int groupType;
    int inviteMode;
    int joinMode;
    int safeMode;
    int timeout;
    String extraInfo;
    String channelName;
    String token;
    long startTimestamp;
    // Caller first, then callees in invitation order; members that left stay with state 3.
    final Map<String, Member> members = new LinkedHashMap<>();
  }

  /** One answer: the response body and the notifications (account -> content) sent after it. */
  private static final class Answer {
    final JSONObject body = new JSONObject();
    final List<String[]> notifications = new ArrayList<>();
  }

  private static final class Failure extends Exception {
    final int code;

    Failure(int code, String msg) {
      super(msg);
      this.code = code;
    }
  }

  private GroupCallServer() {}

  public static GroupCallServer getInstance() {
    return INSTANCE;
  }

  /** Stand-in only: drops every call, for tests. */
  public synchronized void reset() {
    calls.clear();
    nextUid = 10001;
  }

  @Override
  public InvocationFuture<PassthroughProxyData> httpProxy(PassthroughProxyData data) {
    Answer answer = handle(data);
    String acting = userOf(data.getHeader());
    PassthroughProxyData response =
        new PassthroughProxyData(
            data.getZone(), data.getPath(), data.getMethod(), null, answer.body.toString());
    Future future = new Future();
    // The acting client gets its answer first; the notifications follow it.
    ImServer.post(
        () -> {
          if (future.callback != null) {
            future.callback.onSuccess(response);
          }
          for (String[] n : answer.notifications) {
            CustomNotification notification = new CustomNotification();
            notification.setSessionId(n[0]);
            notification.setContent(n[1]);
            NIMClient.actAs(acting)
                .getService(MsgService.class)
                .sendCustomNotification(notification);
          }
        });
    return future;
  }

  private static final class Future implements InvocationFuture<PassthroughProxyData> {
    RequestCallback<PassthroughProxyData> callback;

    @Override
    public void setCallback(RequestCallback<PassthroughProxyData> callback) {
      this.callback = callback;
    }
  }

  private synchronized Answer handle(PassthroughProxyData data) {
    Answer answer = new Answer();
    try {
      String user = userOf(data.getHeader());
      if (user.isEmpty()) {
        throw new Failure(CODE_BAD_REQUEST, "no user in header");
      }
      String path = data.getPath() == null ? "" : data.getPath();
      JSONObject body =
          data.getBody() == null || data.getBody().isEmpty()
              ? new JSONObject()
              : new JSONObject(data.getBody());
      JSONObject result;
      Matcher m;
      if (data.getMethod() == PUT && (m = CALL.matcher(path)).matches()) {
        result = create(m.group(2), user, body, answer);
      } else if (data.getMethod() == GET && (m = CALL.matcher(path)).matches()) {
        result = callInfo(find(m.group(2)));
      } else if (data.getMethod() == GET && (m = MEMBERS.matcher(path)).matches()) {
        result = memberInfo(find(m.group(2)));
      } else if (data.getMethod() == POST && (m = INVITE.matcher(path)).matches()) {
        result = invite(find(m.group(2)), user, body, answer);
      } else if (data.getMethod() == POST && (m = JOIN.matcher(path)).matches()) {
        result = join(find(m.group(2)), user, body, answer);
      } else if (data.getMethod() == POST && (m = STATE.matcher(path)).matches()) {
        if (!user.equals(m.group(3))) {
          throw new Failure(CODE_FORBIDDEN, "member is not the acting user");
        }
        result = update(find(m.group(2)), user, m.group(4), body, answer);
      } else {
        throw new Failure(CODE_NOT_FOUND, "no such path/method");
      }
      answer.body.put("code", 0);
      answer.body.put("data", result);
    } catch (Failure f) {
      answer.notifications.clear();
      putError(answer.body, f.code, f.getMessage());
    } catch (JSONException e) {
      answer.notifications.clear();
      putError(answer.body, CODE_BAD_REQUEST, e.getMessage());
    }
    return answer;
  }

  private JSONObject create(String callId, String caller, JSONObject body, Answer answer)
      throws Failure, JSONException {
    JSONArray callees = body.optJSONArray("calleeList");
    if (callees == null || callees.length() == 0) {
      throw new Failure(CODE_BAD_REQUEST, "empty calleeList");
    }
    if (callId.isEmpty()) {
      callId = UUID.randomUUID().toString().replace("-", "");
    } else if (calls.containsKey(callId)) {
      throw new Failure(CODE_WRONG_STATE, "call exists");
    }
    Call call = new Call();
    call.id = callId;
    call.caller = caller;
    call.groupId = body.optString("groupId", null);
    call.groupType = body.optInt("groupType");
    call.inviteMode = body.optInt("inviteMode");
    call.joinMode = body.optInt("joinMode");
    call.safeMode = body.optInt("safeMode");
    call.timeout = body.optInt("timeout", 30);
    call.extraInfo = body.optString("extraInfo", null);
    call.channelName = "group-" + callId;
    call.token = "token-" + UUID.randomUUID();
    call.startTimestamp = System.currentTimeMillis();
    long callerUid = body.optLong("callerUid");
    call.members.put(caller, new Member(caller, callerUid > 0 ? callerUid : nextUid++, JOINED));
    List<String> invited = addCallees(call, callees);
    calls.put(callId, call);
    invitations(call, invited, answer);
    JSONObject data = new JSONObject();
    data.put("callId", callId);
    data.put("callerUid", call.members.get(caller).uid);
    data.put("startTimestamp", call.startTimestamp);
    data.put("rtcToken", call.token);
    data.put("rtcChannelName", call.channelName);
    return data;
  }

  private JSONObject invite(Call call, String user, JSONObject body, Answer answer)
      throws Failure, JSONException {
    Member inviter = call.members.get(user);
    if (inviter == null || inviter.state != JOINED) {
      throw new Failure(CODE_WRONG_STATE, "inviter is not in the call");
    }
    if (call.inviteMode == 1 && !user.equals(call.caller)) {
      throw new Failure(CODE_FORBIDDEN, "only the caller may invite");
    }
    JSONArray callees = body.optJSONArray("calleeList");
    if (callees == null || callees.length() == 0) {
      throw new Failure(CODE_BAD_REQUEST, "empty calleeList");
    }
    List<String> before = active(call, null);
    List<String> invited = addCallees(call, callees);
    JSONArray changed = new JSONArray();
    for (String acc : invited) {
      changed.put(memberJson(call.members.get(acc), "invite", null));
    }
    if (changed.length() > 0) {
      memberChange(call, before, changed, answer);
    }
    invitations(call, invited, answer);
    return new JSONObject().put("callId", call.id);
  }

  private JSONObject join(Call call, String user, JSONObject body, Answer answer)
      throws Failure, JSONException {
    Member member = call.members.get(user);
    if (member != null && member.state == JOINED) {
      throw new Failure(CODE_WRONG_STATE, "already joined");
    }
    if (call.joinMode == 1 && member == null) {
      throw new Failure(CODE_FORBIDDEN, "only invited users may join");
    }
    long uid = body.optLong("currentUserUid");
    if (member == null) {
      member = new Member(user, 0, 0);
      call.members.put(user, member);
    }
    member.state = JOINED;
    member.uid = uid > 0 ? uid : nextUid++;
    memberChange(call, active(call, user), arrayOf(memberJson(member, "join", null)), answer);
    return callData(call);
  }

  private JSONObject update(Call call, String user, String op, JSONObject body, Answer answer)
      throws Failure, JSONException {
    Member member = call.members.get(user);
    int need = op.equals("accept") || op.equals("reject") ? WAITING : JOINED;
    if (member == null || member.state != need) {
      throw new Failure(CODE_WRONG_STATE, "cannot " + op + " in this state");
    }
    String reason = body.optString("reason", null);
    String action = op.equals("hangup") ? "leave" : op;
    if (op.equals("accept")) {
      long uid = body.optLong("currentUserUid");
      member.uid = uid > 0 ? uid : nextUid++;
      member.state = JOINED;
    } else {
      member.state = LEFT;
    }
    memberChange(call, active(call, user), arrayOf(memberJson(member, action, reason)), answer);
    if (op.equals("accept")) {
      return callData(call);
    }
    // The call ends when nobody is joined any more; those still waiting are told it closed.
    if (joinedCount(call) == 0) {
      calls.remove(call.id);
      JSONObject close = notification(call, 3).put("reason", reason == null ? op : reason);
      for (String acc : active(call, null)) {
        answer.notifications.add(new String[] {acc, close.toString()});
      }
    }
    return new JSONObject().put("callId", call.id);
  }

  private JSONObject callInfo(Call call) throws JSONException {
    JSONObject data = new JSONObject();
    data.put("callId", call.id);
    data.put("callerAccid", call.caller);
    data.put("callerUid", call.members.get(call.caller).uid);
    data.put("startTimestamp", call.startTimestamp);
    data.put("inviteMode", call.inviteMode);
    data.put("joinMode", call.joinMode);
    data.put("safeMode", call.safeMode);
    data.put("extraInfo", call.extraInfo);
    data.put("timeout", call.timeout);
    data.put("channelName", call.channelName);
    return data;
  }

  private JSONObject memberInfo(Call call) throws JSONException {
    Member caller = call.members.get(call.caller);
    JSONObject data = new JSONObject();
    data.put("callId", call.id);
    data.put("callerAccid", caller.accId);
    data.put("callerUid", caller.uid);
    data.put("callerState", caller.state);
    JSONArray members = new JSONArray();
    for (Member m : call.members.values()) {
      if (m != caller) {
        members.put(memberJson(m, null, null));
      }
    }
    data.put("members", members);
    return data;
  }

  /** The accept and join answer: the call and its members still in it (caller included). */
  private JSONObject callData(Call call) throws JSONException {
    Member caller = call.members.get(call.caller);
    JSONObject data = callInfo(call);
    data.put("callerState", caller.state);
    data.put("rtcToken", call.token);
    data.put("rtcChannelName", call.channelName);
    data.put("groupId", call.groupId);
    data.put("groupType", call.groupType);
    JSONArray members = new JSONArray();
    for (String acc : active(call, null)) {
      members.put(memberJson(call.members.get(acc), null, null));
    }
    data.put("members", members);
    return data;
  }

  /** Adds the accounts not yet waiting or joined (state 1); returns them. */
  private List<String> addCallees(Call call, JSONArray callees) {
    List<String> invited = new ArrayList<>();
    for (int i = 0; i < callees.length(); i++) {
      String acc = callees.optString(i);
      Member m = call.members.get(acc);
      if (acc.isEmpty() || invited.contains(acc) || (m != null && m.state != LEFT)) {
        continue;
      }
      call.members.put(acc, new Member(acc, 0, WAITING));
      invited.add(acc);
    }
    return invited;
  }

  private void invitations(Call call, List<String> invited, Answer answer) throws JSONException {
    JSONArray calleeList = new JSONArray();
    for (String acc : active(call, call.caller)) {
      calleeList.put(acc);
    }
    JSONObject invite = notification(call, 1);
    invite.put("callerAccid", call.caller);
    invite.put("calleeList", calleeList);
    invite.put("inviteMode", call.inviteMode);
    invite.put("joinMode", call.joinMode);
    invite.put("extraInfo", call.extraInfo);
    invite.put("timeout", call.timeout);
    invite.put("startTimestamp", call.startTimestamp);
    invite.put("inviteTimestamp", System.currentTimeMillis());
    invite.put("rtcChannelName", call.channelName);
    for (String acc : invited) {
      answer.notifications.add(new String[] {acc, invite.toString()});
    }
  }

  private void memberChange(Call call, List<String> to, JSONArray members, Answer answer)
      throws JSONException {
    String content = notification(call, 2).put("members", members).toString();
    for (String acc : to) {
      answer.notifications.add(new String[] {acc, content});
    }
  }

  private static JSONObject notification(Call call, int type) throws JSONException {
    return new JSONObject()
        .put("isFromCallKitServer", true)
        .put("type", type)
        .put("callId", call.id);
  }

  private static JSONObject memberJson(Member m, String action, String reason)
      throws JSONException {
    JSONObject json = new JSONObject();
    json.put("imAccid", m.accId);
    json.put("rtcUid", m.uid);
    json.put("state", m.state);
    json.put("action", action);
    json.put("reason", reason);
    return json;
  }

  private static JSONArray arrayOf(JSONObject o) {
    return new JSONArray().put(o);
  }

  /** Accounts waiting or joined, without {@code except}. */
  private static List<String> active(Call call, String except) {
    List<String> list = new ArrayList<>();
    for (Member m : call.members.values()) {
      if ((m.state == WAITING || m.state == JOINED) && !m.accId.equals(except)) {
        list.add(m.accId);
      }
    }
    return list;
  }

  private static int joinedCount(Call call) {
    int n = 0;
    for (Member m : call.members.values()) {
      if (m.state == JOINED) {
        n++;
      }
    }
    return n;
  }

  private Call find(String callId) throws Failure {
    Call call = calls.get(callId);
    if (call == null) {
      throw new Failure(CODE_NOT_FOUND, "no call " + callId);
    }
    return call;
  }

  private static String userOf(String header) {
    try {
      return header == null ? "" : new JSONObject(header).optString("user");
    } catch (JSONException e) {
      return "";
    }
  }

  private static void putError(JSONObject body, int code, String msg) {
    try {
      body.put("code", code);
      body.put("msg", msg);
    } catch (JSONException ignored) {
      // keys are constant
    }
  }
}
