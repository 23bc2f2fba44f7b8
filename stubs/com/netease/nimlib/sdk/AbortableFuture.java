// Stand-in for the IM SDK's pending request result of a request that could be aborted.
package com.netease.nimlib.sdk;

/**
 * No abort method here, unlike the SDK's AbortableFuture, which can abort the request.
 */
public interface AbortableFuture<T> extends InvocationFuture<T> {}
