/*
 * Wraps the outcome of a passthrough proxy request, with the transport code, any error and the raw
 * proxy data fixed at construction. The constructor does not read the body, so callers must call
 * parse, which copies the JSON body's top-level "code" into dataCode. Subclasses call this parse
 * first and then read their own fields from the body's "data" object.
 */
package com.netease.yunxin.kit.call.group.internal.net.response;

import android.text.TextUtils;

import com.netease.nimlib.sdk.passthrough.model.PassthroughProxyData;
import com.netease.yunxin.kit.alog.ALog;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseResponse {
    private static final String TAG = "BaseResponse";
    public final int code;
    public final PassthroughProxyData proxyData;
    public final Throwable error;
    /**
     * Stays -1 until parse reads a non-empty, valid body. optInt yields 0 when the key is missing,
     * so a valid body without "code" counts as 0.
     */
    public int dataCode = -1;

    public BaseResponse(int code, Throwable error, PassthroughProxyData data) {
        this.code = code;
        this.error = error;
        this.proxyData = data;
    }

    public void parse(PassthroughProxyData proxyData) {
        if (proxyData != null && !TextUtils.isEmpty(proxyData.getBody())) {
            try {
                JSONObject json = new JSONObject(proxyData.getBody());
                dataCode = json.optInt("code");
            } catch (JSONException e) {
                ALog.e(TAG, "parse error.", e);
            }
        }
    }

    /**
     * Needs both the transport code and the body code. For example, code 200 with body {"code":0}
     * gives true, while code 200 with no parsed body leaves dataCode at -1 and gives false.
     */
    public boolean isSuccessfull() {
        return code == 200 && dataCode == 0;
    }

    @Override
    public String toString() {
        return "BaseResponse{"
                + "code="
                + code
                + ", error="
                + error
                + ", proxyData="
                + proxyData
                + ", dataCode="
                + dataCode
                + '}';
    }

    /**
     * Used by the subclass toString methods to list the proxy fields. A null argument gives the
     * empty braces form.
     */
    protected String getDataContent(PassthroughProxyData dataContent) {
        if (dataContent == null) {
            return "PassthroughProxyData{}";
        } else {
            return "PassthroughProxyData{"
                    + "path:"
                    + dataContent.getPath()
                    + ",header:"
                    + dataContent.getHeader()
                    + ",method:"
                    + dataContent.getMethod()
                    + ",body:"
                    + dataContent.getBody()
                    + "}";
        }
    }
}
