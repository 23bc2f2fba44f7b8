/*
 * Event that times an operation split into named steps, kept in the order they were first begun.
 * Each result set on the event is also passed to the latest step. toMap adds the steps as an
 * indexed list to the inherited map.
 */
package com.netease.yunxin.kit.corekit.report

class IntervalEvent(
    override val eventId: String,
    override val priority: EventPriority = EventPriority.NORMAL
) : TimeConsumingOperation(), Event {

    private var steps = LinkedHashMap<String, IntervalStep>()

    /**
     * A repeated name returns the existing step and keeps its original position, so currentStep is
     * the last newly added step, not the last one begun.
     */
    fun beginStep(name: String): IntervalStep {
        return if (steps.containsKey(name)) {
            steps[name]!!
        } else {
            val step = IntervalStep(name)
            steps[name] = step
            step
        }
    }

    fun currentStep(): IntervalStep? {
        return steps.values.lastOrNull()
    }

    fun getStep(name: String): IntervalStep? {
        return steps[name]
    }

    override fun setResult(
        code: Int,
        message: String?,
        requestId: String?,
        serverCost: Long
    ): TimeConsumingOperation {
        // Only the last step receives the result; earlier steps keep whatever result they already
        // had.
        currentStep()?.setResult(code, message, requestId, serverCost)
        return super.setResult(code, message, requestId, serverCost)
    }

    override fun toMap(): MutableMap<String, Any> {
        return super.toMap().apply {
            val values = steps.values
            if (values.isNotEmpty()) {
                val stepMaps = values.mapIndexed { index, intervalStep ->
                    intervalStep.toMap().apply {
                        put("index", index)
                    }
                }
                put("steps", stepMaps.toList())
            }
        }
    }
}
