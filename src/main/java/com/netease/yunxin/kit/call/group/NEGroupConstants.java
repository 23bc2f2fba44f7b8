package com.netease.yunxin.kit.call.group;

/**
 * 全局常量定义
 */
public @interface NEGroupConstants {

    /**
     * 错误码
     */
    @interface ErrorCode {

        /**
         * 成功
         */
        int OK = 0;


        /**
         * 执行动作的状态不对。
         */
        int STATE_ERROR = 30_001;


        /**
         * 群通话信息为空
         */
        int GROUP_CALL_INFO_EMPTY = 30_002;


        /**
         * 追加邀请失败，callId错误
         */
        int INVITE_WITH_WRONG_CALL_ID = 30_003;

        /**
         * 加入rtc失败
         */
        int JOIN_RTC_FAILED = 30_004;

        /**
         * 未初始化错误
         */
        int NOT_INIT_ERROR = 30_005;
    }


    /**
     * 群呼状态
     */
    @interface GroupCallState {

        /**
         * 空闲
         */
        int IDLE = 0;

        /**
         * 呼叫中
         */
        int CALL_OUT = 2;

        /**
         * 被邀请
         */
        int INVITED = 1;

        /**
         * 通话中
         */
        int ON_THE_CALL = 3;
    }

    /**
     * 邀请模式
     */
    @interface InviteMode {
        /**
         * 任意用户可邀请
         */
        int EVERYONE = 0;

        /**
         * 只有主叫方可邀请
         */
        int CALLER = 1;
    }


    /**
     * 加入模式
     */
    @interface JoinMode {

        /**
         * 所有人可加入
         */
        int EVERYONE = 0;

        /**
         * 只有被邀请者可加入
         */
        int ONLY_BE_INVITED = 1;
    }


    /**
     * 群类型
     */
    @interface GroupType {
        /**
         * 普通群类型
         */
        int NORMAL_TEAM = 1;

        /**
         * 高级群类型
         */
        int ADVANCE_TEAM = 2;

        /**
         * 聊天室类型
         */
        int CHAT_ROOM = 3;
    }

    /**
     * 动作id
     *
     * @see GroupCallLocalActionObserver
     */
    @interface ActionId {

        /**
         * 发起群呼
         */
        int CALL = 1;

        /**
         * 接听
         */
        int ACCEPT = 2;

        /**
         * 通话挂断
         */
        int HANGUP = 3;

        /**
         * 增加被邀请用户
         */
        int INVITE = 4;

        /**
         * 加入群呼
         */
        int JOIN = 5;

        /**
         * 查询群成员
         */
        int QUERY_MEMBERS = 6;


        /**
         * 查询群呼情况
         */
        int QUERY_INFO = 7;
    }


    /**
     * 推送模式
     */
    @interface PushMode {
        /**
         * 关闭推送
         */
        int OFF = 0;

        /**
         * 开启推送
         */
        int ON = 1;

        /**
         * 强制开启推送
         */
        int FORCE_ON = 2;
    }

    /**
     * 用户在群通话内的状态
     */
    @interface UserState {

        /**
         * 已加入
         */
        int JOINED = 2;

        /**
         * 等待接听。 主要指被叫方还未加入
         */
        int WAITING = 1;

        /**
         * 等待加入rtc
         */
        int JOIN_WAIT_RTC = 4;


        /**
         * 离开中
         */
        int LEAVING = 3;


    }


    /**
     * RTC安全模式
     */
    @interface RtcSafeMode {

        /**
         * 调试模式
         */
        int MODE_DEBUG = 0;

        /**
         * 安全模式
         */
        int MODE_SAFE = 1;

    }


    /**
     * 挂断原因
     */
    @interface HangupReason {

        /**
         * 对端接听
         */
        String PEER_ACCEPT = "peerAccept";

        /**
         * 对端拒绝
         */
        String PEER_REJECT = "peerReject";


        /**
         * 对端超时
         */
        String TIMEOUT = "timeout";

        /**
         * 对端忙线
         */
        String BUSY = "busy";
    }


    /**
     * 用户动作
     */
    @interface UserAction {

        /**
         * 主动离开
         */
        String LEAVE = "leave";

        /**
         * 拒绝
         */
        String REJECT = "reject";

        /**
         * 接听
         */
        String ACCEPT = "accept";

        /**
         * 加入
         */
        String JOIN = "join";
    }
}
