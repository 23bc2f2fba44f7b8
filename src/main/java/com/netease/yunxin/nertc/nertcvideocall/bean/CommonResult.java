package com.netease.yunxin.nertc.nertcvideocall.bean;

/**
 * 通用结果. Signalling results carry the IM code (200 = OK), engine results carry 0 for
 * success; toCallResult turns the first kind into the second.
 */
public class CommonResult<T> {

    /**
     * 结果码
     */
    public final int code;

    /**
     * 结果描述
     */
    public final String msg;

    /**
     * 异常信息
     */
    public final Throwable throwable;

    /**
     * 结果数据
     */
    public final T data;

    /**
     * throwable and data are null.
     */
    public CommonResult(int code, String msg) {
        this(code, msg, null, null);
    }

    public CommonResult(int code, String msg, Throwable throwable, T data) {
        this.code = code;
        this.msg = msg;
        this.throwable = throwable;
        this.data = data;
    }

    /**
     * True for an engine success (0) and for a signalling success (200).
     */
    public boolean isSuccessful() {
        // Only 0 and 200 count as success; any other code, including other 2xx codes, is a
        // failure.
        return code == 0 || code == 200;
    }

    /**
     * 200 becomes 0 and every other code is kept, so applying it twice changes nothing.
     */
    public CommonResult<T> toCallResult() {
        // Any code other than 200 returns this same instance. For example, 200 gives a new result
        // with code 0, while 404 returns this.
        if (code != 200) {
            return this;
        }
        return new CommonResult<>(0, msg, throwable, data);
    }

    @Override
    public String toString() {
        return "CommonResult{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", throwable=" + throwable +
                ", data=" + data +
                '}';
    }
}
