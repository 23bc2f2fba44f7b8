// Stand-in for the RTC SDK's engine: rooms by channel name shared in the process, where each member
// hears the others join, leave, start or stop video and mute; callbacks come on the main looper.
package com.netease.lava.nertc.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import com.netease.lava.api.IVideoRender;
import com.netease.lava.nertc.sdk.stats.NERtcStatsObserver;
import com.netease.lava.nertc.sdk.video.NERtcVideoConfig;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Consumer;

public class NERtcEx extends NERtc {
  private static final int CODE_BAD_PARAM = 30003;
  /** Not initialised, not in a channel, or already in one. */
  private static final int CODE_WRONG_STATE = 30005;
  private static final int STATE_IDLE = 1;
  private static final int STATE_CONNECTED = 3;

  private static final Handler MAIN = new Handler(Looper.getMainLooper());
  private static final Map<String, Room> rooms = new HashMap<>();
  private static final Random random = new Random();
  private static NERtcEx instance;
  /** Bumped by reset, so that nothing posted before it is delivered after it. */
  private static int epoch;

  private static final class Room {
    final long channelId = 1 + random.nextInt(Integer.MAX_VALUE - 1);
    final LinkedHashMap<Long, NERtcEx> members = new LinkedHashMap<>();
  }

  private NERtcCallback callback;
  private boolean initialised;
  private Room room;
  private long uid;
  private boolean videoEnabled;
  private boolean audioEnabled = true;
  private boolean videoMuted;
  private boolean audioMuted;
  private boolean frontCamera = true;
  private final Map<String, Object> parameters = new HashMap<>();
  private NERtcVideoConfig videoConfig;
  private int audioProfile;
  private int audioScenario;
  private int channelProfile;
  private NERtcStatsObserver statsObserver;
  private IVideoRender localCanvas;
  private final Map<Long, IVideoRender> remoteCanvases = new HashMap<>();
  private final Map<Long, Integer> playbackVolumes = new HashMap<>();

  private NERtcEx() {}

  /** The local engine. */
  public static NERtcEx getInstance() {
    synchronized (NERtcEx.class) {
      if (instance == null) {
        instance = new NERtcEx();
      }
      return instance;
    }
  }

  /** Stand-in only: another engine, ready without init, to act as another uid in the rooms. */
  public static NERtcEx newPeer(NERtcCallback callback) {
    NERtcEx peer = new NERtcEx();
    peer.callback = callback;
    peer.initialised = true;
    return peer;
  }

  /** Stand-in only: empties the rooms and drops the local engine (for tests). */
  public static void reset() {
    synchronized (NERtcEx.class) {
      epoch++;
      rooms.clear();
      instance = null;
    }
  }

  /** Calls to's callback (as it is then) on the main looper. */
  private static void post(NERtcEx to, Consumer<NERtcCallback> call) {
    int at = epoch;
    MAIN.post(() -> {
      NERtcCallback cb;
      synchronized (NERtcEx.class) {
        if (at != epoch) {
          return;
        }
        cb = to.callback;
      }
      if (cb != null) {
        call.accept(cb);
      }
    });
  }

  private static void postEx(NERtcEx to, Consumer<NERtcCallbackEx> call) {
    post(to, cb -> {
      if (cb instanceof NERtcCallbackEx) {
        call.accept((NERtcCallbackEx) cb);
      }
    });
  }

  private List<NERtcEx> others() {
    List<NERtcEx> others = new ArrayList<>();
    if (room != null) {
      for (NERtcEx member : room.members.values()) {
        if (member != this) {
          others.add(member);
        }
      }
    }
    return others;
  }

  /** A rough video profile (0 lowest .. 4 highest) from the local video height. */
  private int videoProfile() {
    int h = videoConfig == null ? 0 : videoConfig.height;
    return h <= 180 ? 0 : h <= 360 ? 1 : h <= 480 ? 2 : h <= 720 ? 3 : 4;
  }

  /** Tells to what it must know of this member's media on meeting it. */
  private void announceTo(NERtcEx to) {
    long from = uid;
    if (videoEnabled) {
      int profile = videoProfile();
      post(to, cb -> cb.onUserVideoStart(from, profile));
    }
    if (videoMuted) {
      postEx(to, cb -> cb.onUserVideoMute(from, true));
    }
    if (audioMuted) {
      postEx(to, cb -> cb.onUserAudioMute(from, true));
    }
  }

  public void init(Context context, String appKey, NERtcCallback callback, NERtcOption option) {
    if (context == null || TextUtils.isEmpty(appKey) || callback == null) {
      throw new IllegalArgumentException("init needs a context, an app key and a callback");
    }
    synchronized (NERtcEx.class) {
      this.callback = callback;
      initialised = true;
    }
  }

  /** Leaves the channel (the others hear it) and forgets the init and every setting. */
  public void release() {
    synchronized (NERtcEx.class) {
      if (room != null) {
        leave();
      }
      callback = null;
      initialised = false;
      videoEnabled = false;
      audioEnabled = true;
      videoMuted = false;
      audioMuted = false;
      parameters.clear();
      videoConfig = null;
      statsObserver = null;
      localCanvas = null;
      remoteCanvases.clear();
      playbackVolumes.clear();
    }
  }

  public int joinChannel(String token, String channelName, long uid) {
    synchronized (NERtcEx.class) {
      if (!initialised || room != null) {
        return CODE_WRONG_STATE;
      }
      if (TextUtils.isEmpty(channelName) || uid == 0) {
        return CODE_BAD_PARAM;
      }
      Room joined = rooms.get(channelName);
      if (joined == null) {
        joined = new Room();
        rooms.put(channelName, joined);
      }
      if (joined.members.containsKey(uid)) {
        return CODE_WRONG_STATE;
      }
      joined.members.put(uid, this);
      room = joined;
      this.uid = uid;
      long start = SystemClock.elapsedRealtime();
      long channelId = joined.channelId;
      // The token is ignored and no server is reached: the room exists only in this process. The
      // real SDK joins a channel through its servers.
      post(this, cb -> cb.onJoinChannel(0, channelId, SystemClock.elapsedRealtime() - start, uid));
      for (NERtcEx other : others()) {
        long otherUid = other.uid;
        post(this, cb -> cb.onUserJoined(otherUid));
        other.announceTo(this);
        post(other, cb -> cb.onUserJoined(uid));
        announceTo(other);
      }
      return 0;
    }
  }

  public int leaveChannel() {
    synchronized (NERtcEx.class) {
      if (room == null) {
        return CODE_WRONG_STATE;
      }
      leave();
      post(this, cb -> cb.onLeaveChannel(0));
      return 0;
    }
  }

  private void leave() {
    long left = uid;
    for (NERtcEx other : others()) {
      post(other, cb -> cb.onUserLeave(left, 0));
    }
    room.members.remove(uid);
    if (room.members.isEmpty()) {
      rooms.values().remove(room);
    }
    room = null;
    uid = 0;
  }

  public int getConnectionState() {
    synchronized (NERtcEx.class) {
      return room == null ? STATE_IDLE : STATE_CONNECTED;
    }
  }

  public int enableLocalVideo(boolean enable) {
    synchronized (NERtcEx.class) {
      if (!initialised) {
        return CODE_WRONG_STATE;
      }
      if (videoEnabled != enable) {
        videoEnabled = enable;
        long from = uid;
        int profile = videoProfile();
        for (NERtcEx other : others()) {
          if (enable) {
            post(other, cb -> cb.onUserVideoStart(from, profile));
          } else {
            post(other, cb -> cb.onUserVideoStop(from));
          }
        }
      }
      return 0;
    }
  }

  public int muteLocalVideoStream(boolean mute) {
    synchronized (NERtcEx.class) {
      if (!initialised) {
        return CODE_WRONG_STATE;
      }
      if (videoMuted != mute) {
        videoMuted = mute;
        long from = uid;
        for (NERtcEx other : others()) {
          postEx(other, cb -> cb.onUserVideoMute(from, mute));
        }
      }
      return 0;
    }
  }

  public int muteLocalAudioStream(boolean mute) {
    synchronized (NERtcEx.class) {
      if (!initialised) {
        return CODE_WRONG_STATE;
      }
      if (audioMuted != mute) {
        audioMuted = mute;
        long from = uid;
        for (NERtcEx other : others()) {
          postEx(other, cb -> cb.onUserAudioMute(from, mute));
        }
      }
      return 0;
    }
  }

  public int enableLocalAudio(boolean enable) {
    synchronized (NERtcEx.class) {
      if (!initialised) {
        return CODE_WRONG_STATE;
      }
      audioEnabled = enable;
      return 0;
    }
  }

  /** Needs the local video on. */
  public int switchCamera() {
    synchronized (NERtcEx.class) {
      if (!initialised || !videoEnabled) {
        return CODE_WRONG_STATE;
      }
      frontCamera = !frontCamera;
      return 0;
    }
  }

  /** Null removes the canvas. */
  public int setupLocalVideoCanvas(IVideoRender render) {
    synchronized (NERtcEx.class) {
      if (!initialised) {
        return CODE_WRONG_STATE;
      }
      // The canvas is only stored and nothing is drawn on it, whereas the real SDK renders local
      // video into it.
      localCanvas = render;
      return 0;
    }
  }

  /** Null removes the canvas of uid. */
  public int setupRemoteVideoCanvas(IVideoRender render, long uid) {
    synchronized (NERtcEx.class) {
      if (!initialised) {
        return CODE_WRONG_STATE;
      }
      if (render == null) {
        remoteCanvases.remove(uid);
      } else {
        remoteCanvases.put(uid, render);
      }
      return 0;
    }
  }

  /** Volume 0..400 for a user in the same channel. */
  public int adjustUserPlaybackSignalVolume(long uid, int volume) {
    synchronized (NERtcEx.class) {
      if (volume < 0 || volume > 400) {
        return CODE_BAD_PARAM;
      }
      if (room == null || !room.members.containsKey(uid)) {
        return CODE_WRONG_STATE;
      }
      playbackVolumes.put(uid, volume);
      return 0;
    }
  }

  public int setParameters(NERtcParameters params) {
    synchronized (NERtcEx.class) {
      if (params == null) {
        return CODE_BAD_PARAM;
      }
      parameters.putAll(params.values);
      return 0;
    }
  }

  /** The value last set for key, or null. */
  public String getParameter(String key, String extra) {
    synchronized (NERtcEx.class) {
      Object value = parameters.get(key);
      return value == null ? null : value.toString();
    }
  }

  public int setAudioProfile(int profile, int scenario) {
    synchronized (NERtcEx.class) {
      audioProfile = profile;
      audioScenario = scenario;
      return 0;
    }
  }

  public int setLocalVideoConfig(NERtcVideoConfig config) {
    synchronized (NERtcEx.class) {
      if (config == null) {
        return CODE_BAD_PARAM;
      }
      videoConfig = config;
      return 0;
    }
  }

  /** Only outside a channel. */
  public int setChannelProfile(int profile) {
    synchronized (NERtcEx.class) {
      if (room != null) {
        return CODE_WRONG_STATE;
      }
      channelProfile = profile;
      return 0;
    }
  }

  public void setStatsObserver(NERtcStatsObserver observer) {
    synchronized (NERtcEx.class) {
      // The observer is only stored and never called, whereas the real SDK reports call statistics
      // to it.
      statsObserver = observer;
    }
  }
}
