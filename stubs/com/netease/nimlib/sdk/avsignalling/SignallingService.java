// Stand-in for the IM SDK's signalling service (channels, invites and control data between
// accounts), served by SignallingServer.
package com.netease.nimlib.sdk.avsignalling;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.avsignalling.builder.InviteParamBuilder;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import com.netease.nimlib.sdk.avsignalling.model.CallExParam;
import com.netease.nimlib.sdk.avsignalling.model.CallExResult;
import com.netease.nimlib.sdk.avsignalling.model.ChannelBaseInfo;
import com.netease.nimlib.sdk.avsignalling.model.ChannelFullInfo;
import com.netease.nimlib.sdk.avsignalling.model.JoinAndAcceptParam;
import com.netease.nimlib.sdk.avsignalling.model.JoinAndAcceptResult;

public interface SignallingService {
  InvocationFuture<ChannelBaseInfo> create(ChannelType type, String channelName, String ext);

  InvocationFuture<Void> close(String channelId, boolean offlineEnabled, String customInfo);

  InvocationFuture<ChannelFullInfo> join(String channelId, long selfUid, String customInfo,
      boolean offlineEnabled, String nertcChannelName, Long nertcTokenTtl,
      String nertcJoinRoomQueryParamMap);

  InvocationFuture<Void> leave(String channelId, boolean offlineEnabled, String customInfo);

  InvocationFuture<Void> invite(InviteParamBuilder param);

  InvocationFuture<Void> cancelInvite(InviteParamBuilder param);

  InvocationFuture<Void> rejectInvite(InviteParamBuilder param);

  InvocationFuture<Void> acceptInvite(InviteParamBuilder param);

  InvocationFuture<Void> sendControl(String channelId, String accountId, String customInfo);

  InvocationFuture<CallExResult> callEx(CallExParam param);

  InvocationFuture<JoinAndAcceptResult> joinAndAccept(JoinAndAcceptParam param);
}
