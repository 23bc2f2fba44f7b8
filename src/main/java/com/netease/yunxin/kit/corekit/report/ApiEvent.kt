/*
 * Records one API call for reporting. The start time is taken at construction, callers attach
 * parameters and ids through setters, and setResult stamps the end time and duration. toMap
 * flattens everything into a map under a fixed event id with high priority. A non-empty string
 * from setParamsForce replaces the Gson JSON of the parameter map.
 */
package com.netease.yunxin.kit.corekit.report

import com.google.gson.Gson

class ApiEvent(private val methodName: String) : Event {

    private val startTime = System.currentTimeMillis()
    private val params = mutableMapOf<String, Any>()//传递的参数
    private var privateParams: String? = null
    private var endTime: Long = 0
    private var duration: Long = 0
    private var code: Int = 0
    private var extension: String? = null
    private var userId: String? = null
    private var id1: String? = null//房间id或者群id
    private var id2: String? = null//其他id
    private var msg: String? = null

    override val eventId: String
        get() {
            return "XKit_API_Event"
        }

    override val priority: EventPriority
        get() {
            return EventPriority.HIGH
        }

    /**
     * Replaces any parameters added earlier instead of merging with them.
     */
    fun setParams(params: Map<String, Any>): ApiEvent {
        this.params.clear()
        this.params.putAll(params)
        return this
    }

    /**
     * Null values are dropped because the map holds only non-null values; an existing key is
     * overwritten.
     */
    fun addParam(key: String, value: Any?): ApiEvent {
        if (value != null) {
            params[key] = value
        }
        return this
    }

    fun setParamsForce(params: String) {
        this.privateParams = params
    }

    fun setUserId(userId: String?) {
        this.userId = userId
    }

    fun setExtension(extension: String?) {
        this.extension = extension
    }

    fun setId1(id1: String?) {
        this.id1 = id1
    }

    fun setId2(id2: String?) {
        this.id2 = id2
    }

    /**
     * Until this is called, endTime and duration stay 0 in toMap. Example: a start at 1000 and a
     * result at 1250 give a duration of 250.
     */
    fun setResult(code: Int, message: String? = null): ApiEvent {
        this.code = code
        msg = message
        endTime = System.currentTimeMillis()
        duration = endTime - startTime
        return this
    }

    override fun toMap(): Map<String, Any> {
        return mutableMapOf<String, Any>().apply {
            put("code", code)
            put("startTime", startTime)
            put("endTime", endTime)
            put("duration", duration)
            // timeStamp repeats startTime.
            put("timeStamp", startTime)
            put("methodName", methodName)
            putIfNotNull("userId", userId)
            putIfNotNull("id1", id1)
            putIfNotNull("id2", id2)
            putIfNotNull("extension", extension)
            putIfNotNull("message", msg)
            // The forced string wins over the map; the params key is left out when both are empty.
            if (!privateParams.isNullOrEmpty()) {
                put("params", privateParams!!)
            } else if (params.isNotEmpty()) {
                put("params", Gson().toJson(params))
            }
        }
    }
}
