// Stand-in for the IM SDK's key-value pair (type only).
package com.netease.nimlib.sdk.util;

public class Entry<K, V> {}
